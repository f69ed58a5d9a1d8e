// Stand-in for the NetEase NIM SDK (document transcoding); not the vendor's code.
package com.netease.nimlib.sdk.document;

import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.document.model.DMData;

import java.util.ArrayList;
import java.util.List;

/** Answers from the small list of transcoded documents below; their page images are on the file host. */
public class DocumentManager {
    private static final int CODE_NOT_FOUND = 404;
    private static final String FILE_HOST = "http://file.media.example/doc/";

    /** id, name, page count; page n is FILE_HOST + id + "/" + n + ".png". */
    private static final String[][] DOCUMENTS = {
            {"doc-1", "素描基础", "3"},
            {"doc-2", "色彩入门", "2"},
    };

    private static final DocumentManager instance = new DocumentManager();

    public static DocumentManager getInstance() {
        return instance;
    }

    public void querySingleDocumentData(String docId, RequestCallback<DMData> callback) {
        for (String[] doc : DOCUMENTS) {
            if (doc[0].equals(docId)) {
                MainThreadFuture.success(toData(doc)).setCallback(callback);
                return;
            }
        }
        MainThreadFuture.<DMData>failure(CODE_NOT_FOUND).setCallback(callback);
    }

    public void queryDocumentDataList(RequestCallback<List<DMData>> callback) {
        List<DMData> list = new ArrayList<>();
        for (String[] doc : DOCUMENTS) {
            list.add(toData(doc));
        }
        MainThreadFuture.success(list).setCallback(callback);
    }

    private static DMData toData(String[] doc) {
        return new DMData(doc[0], doc[1], Integer.parseInt(doc[2]), FILE_HOST + doc[0] + "/");
    }
}
