/*
 * Shows the documents returned by the document manager's list query in a plain one-line list. A
 * tap downloads every page of the chosen document at medium quality before handing it back.
 * initData binds the list, then replaces the documents field when the query succeeds and refreshes
 * the adapter; until then the list is empty. selectDocument gathers page paths in a map shared by
 * all of its download callbacks, and the callback that completes the last page sets the result and
 * finishes the screen.
 */
package cn.ralmero.hsf.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.view.TitleBar;

import com.netease.nim.rtskit.model.Document;
import com.netease.nim.rtskit.model.FileDownloadStatusEnum;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.document.DocumentManager;
import com.netease.nimlib.sdk.document.model.DMData;
import com.netease.nimlib.sdk.document.model.DMDocTransQuality;
import com.netease.nimlib.sdk.nos.NosService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the transcoded documents. A tap returns the chosen one, its pages downloaded, as a
 * Document under "EXTRA_DATA_DOC".
 */
public class FileListActivity extends BaseActivity {

    @BindView(R.id.tb_file_list)
    TitleBar tbFileList;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    /**
     * Starts empty, so getItemCount is 0 before the query answers; onSuccess swaps in the returned
     * list rather than copying into this one.
     */
    private List<DMData> documents = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_file_list);
    }

    @Override
    protected void initData() {
        // The screen itself handles the title bar, so its back button finishes it through
        // BaseActivity.
        tbFileList.setOnTitleBarListener(this);
        fileList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final FileAdapter adapter = new FileAdapter();
        fileList.setAdapter(adapter);
        DocumentManager.getInstance().queryDocumentDataList(new RequestCallback<List<DMData>>() {
            @Override
            public void onSuccess(List<DMData> result) {
                documents = result;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Downloads each page as the members' board downloads a flipped one (same file names), then
     * answers the document with its pages. A page that fails leaves the list open for another tap.
     */
    private void selectDocument(final DMData data) {
        // Keyed by page number, so pages may finish in any order and the map's size counts how
        // many are done.
        final Map<Integer, String> pathMap = new HashMap<>();
        for (int page = 1; page <= data.getPageNum(); page++) {
            // A final copy of the loop counter, which the callback below captures.
            final int pageNum = page;
            // For example, page 2 of a document named lesson is written to a file named lesson2 in
            // the file storage area.
            final String path = StorageUtil.getWritePath(data.getDocName() + pageNum, StorageType.TYPE_FILE);
            NIMClient.getService(NosService.class).download(data.getTransCodedUrl(pageNum, DMDocTransQuality.MEDIUM), null, path)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            pathMap.put(pageNum, path);
                            // Only the download that brings the count up to the page number builds
                            // the result. With 3 pages, the third success to arrive does it,
                            // whichever page that is.
                            if (pathMap.size() == data.getPageNum()) {
                                Intent intent = new Intent();
                                intent.putExtra("EXTRA_DATA_DOC", new Document(data, pathMap, FileDownloadStatusEnum.Complete));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
        }
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Android's one-line item layout, whose root is the TextView cast in onBindViewHolder.
            View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DMData data = documents.get(position);
            ((TextView) holder.itemView).setText(data.getDocName());
            // The click listener is set again on every bind, since a recycled row may now show
            // another document.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectDocument(data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return documents.size();
        }
    }
}
