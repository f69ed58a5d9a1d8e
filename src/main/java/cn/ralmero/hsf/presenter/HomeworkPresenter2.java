/*
 * Loads the user's homework list in pages of 20, tracking the next page in page and handing each
 * batch to the HomeworkPageView, or showing the empty state on failure.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.HomeworkInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.HomeworkApi;
import cn.ralmero.hsf.player.HomeworkPageView;

import java.util.List;

public class HomeworkPresenter2 extends BaseRequest<HomeworkPageView> {

    int page = 0;

    public HomeworkPresenter2(Context context, HomeworkPageView userView) {
        super(context, userView);
    }

    public void loadHomework(final boolean isUp, String userId) {
        if (isUp) {
            // A refresh restarts at offset 0, while a load-more keeps the current page.
            page = 0;
        }
        ApiSubscriber<List<HomeworkInfo>> subscriber = new ApiSubscriber<>(new ResultCallback<List<HomeworkInfo>>() {
            @Override
            public void onResult(List<HomeworkInfo> data) {
                page++;
                // A full page of exactly 20 means more may follow, and 19 or fewer ends paging.
                // After two successful loads page is 2, so the next request asks for offset 40.
                boolean isMore = data.size() == 20;
                view.showHomeworks(isUp, data, isMore);
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String text) {
                view.showEmpty();
            }
        });

        execute(apiClient.create(HomeworkApi.class).getHomeworkList(userId, page * 20).map(new ContentExtractor()), subscriber);
    }
}
