/*
 * Callbacks for one circle's detail, its paged comment list, an empty state and the save outcome.
 */
package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.CircleInfo;

import java.util.List;

public interface CircleDetailView {

    void showCircleDetail(CircleInfo circleInfo);

    void showSaveResult(boolean isComplete);

    void showCircleList(boolean isRefresh,List<CircleInfo> list,boolean isMore);

    void showEmpty();
}
