package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.CircleInfo;

import java.util.List;

/**
 * View for CircleListPresenter; initStatusBar is called when loading circles fails.
 */
public interface CircleListView {
    void showToast(String s);

    /**
     * isMore is true when the page held exactly 20 circles.
     */
    void showCircles(boolean isRefresh, List<CircleInfo> list, boolean isMore);

    void initStatusBar();

    void showJoinResult(String msg);
}
