// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.common.ui.ptr2;

import android.view.View;

/** A view (T) the user pulls past its top or bottom to refresh. */
public interface PullToRefreshBase<T extends View> {
    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    void setOnRefreshListener(OnRefreshListener2<T> listener);

    /** Ends the refresh; the next pull starts another. */
    void onRefreshComplete();
}
