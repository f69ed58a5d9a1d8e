/*
 * Loads a homework task's text and a paged list of homework entries through HomeworkApi and feeds
 * them to HomeworkListView. For the list, a refresh zeroes pageIndex, each successful page adds
 * one, and each request asks for offset pageIndex * 20. As a registered EventListener, any event
 * tells the view the refresh is done.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.HomeWorkDetail;
import cn.ralmero.hsf.bean.HomeworkInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.HomeworkApi;
import cn.ralmero.hsf.player.EventListener;
import cn.ralmero.hsf.player.HomeworkListView;

import java.util.List;

public class HomeworkPresenter extends BaseRequest<HomeworkListView> implements EventListener {
    public static int EVENT_REFRESH = 1;
    /**
     * Starts at 0 and counts the pages loaded successfully since the last refresh.
     */
    private int pageIndex;

    public HomeworkPresenter(Context context, HomeworkListView view) {
        super(context, view);
        registerCallback(this);
    }

    @Override
    public void onEvent(int eventId, Object value) {
        // eventId and value are both ignored.
        view.showRefreshDone();
    }

    public void loadTask(String classId, String courseId, String userId) {
        ApiSubscriber<HomeWorkDetail> subscriber = new ApiSubscriber<>(new ResultCallback<HomeWorkDetail>() {
            @Override
            public void onResult(HomeWorkDetail detail) {
                // Only the task text from the detail reaches the view.
                view.showTask(detail.getTask());
            }
        }, context, false);

        execute(apiClient.create(HomeworkApi.class).getHomeworkDetail(classId, courseId, userId)
                .map(new ContentExtractor()), subscriber);
    }

    public void loadHomeworks(final boolean isRefresh, String classId, String courseId, String userId) {
        if (isRefresh) {
            pageIndex = 0;
        }

        ApiSubscriber<List<HomeworkInfo>> subscriber = new ApiSubscriber<>(new ResultCallback<List<HomeworkInfo>>() {
            @Override
            public void onResult(List<HomeworkInfo> list) {
                pageIndex++;
                // A page of 20 entries sets isMore, and after pages at offsets 0 and 20 the next
                // request uses offset 40; fewer than 20 entries mark the end.
                view.showHomeworks(isRefresh, list, list.size() == 20);
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String msg) {
                // An error shows the empty state whatever page was being loaded.
                view.showEmpty();
            }
        });

        execute(apiClient.create(HomeworkApi.class).getTaskList(classId, courseId, userId, pageIndex * 20)
                .map(new ContentExtractor()), subscriber);
    }


}
