package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.CircleInfo;

import java.util.List;

/**
 * View for CircleListPresenter; showLoadFailure is called when loading circles fails.
 */
public interface CircleListView {
    void showLiked(String circleId);

    /**
     * isMore is true when the page held exactly 20 circles.
     */
    void showCircles(boolean isRefresh, List<CircleInfo> list, boolean isMore);

    void showLoadFailure();

    void onCirclePosted(String classId);
}
