/*
 * Callbacks for a paged homework list and for its empty state.
 */
package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.HomeworkInfo;

import java.util.List;

public interface HomeworkPageView {

    void showHomeworks(boolean isRefresh, List<HomeworkInfo> list, boolean isMore);

    void showEmpty();
}
