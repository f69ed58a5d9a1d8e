/*
 * Callbacks for a homework task's text, paged homework lists, an empty state and the end of a
 * refresh.
 */
package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.HomeworkInfo;

import java.util.List;

public interface HomeworkListView {

    void showTask(String taskContent);

    void showHomeworks(boolean isRefresh, List<HomeworkInfo> list, boolean isMore);

    void showEmpty();

    void showRefreshDone();
}
