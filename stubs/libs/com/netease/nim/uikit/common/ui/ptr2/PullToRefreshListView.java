// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.common.ui.ptr2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that starts a refresh when the user drags it past its first or last row. */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
    private OnRefreshListener2<ListView> listener;
    private boolean refreshing;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
        this.listener = listener;
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Any touch over-scroll refreshes here, with no loading view, unlike the library, which
        // waits for a pull past a threshold to be released.
        if (isTouchEvent && deltaY != 0 && listener != null && !refreshing) {
            refreshing = true;
            if (deltaY < 0) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
