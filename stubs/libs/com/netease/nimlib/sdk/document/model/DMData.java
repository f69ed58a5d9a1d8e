// Stand-in for the NetEase NIM SDK (document transcoding); not the vendor's code.
package com.netease.nimlib.sdk.document.model;

import java.io.Serializable;

/** A transcoded document: page n (from 1) is the image pageUrlPrefix + n + ".png". */
public class DMData implements Serializable {
    private final String docId;
    private final String docName;
    private final int pageNum;
    private final String pageUrlPrefix;

    public DMData(String docId, String docName, int pageNum, String pageUrlPrefix) {
        this.docId = docId;
        this.docName = docName;
        this.pageNum = pageNum;
        this.pageUrlPrefix = pageUrlPrefix;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getTransCodedUrl(int page, DMDocTransQuality quality) {
        return pageUrlPrefix + page + ".png";
    }
}
