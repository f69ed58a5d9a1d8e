/*
 * Loads a class's circles page by page through CircleApi, likes a circle, and, as a registered
 * EventListener, tells the view when a circle was posted. pageIndex is zeroed on refresh and
 * advanced on each successful response, and each request asks for offset pageIndex * 20.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.HttpResult;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.CircleApi;
import cn.ralmero.hsf.player.CircleListView;
import cn.ralmero.hsf.player.EventListener;

import java.util.List;

public class CircleListPresenter extends BaseRequest<CircleListView> implements EventListener {

    public static final int TYPE_ONE = 1;
    int pageIndex = 0;

    /**
     * Event ids other than TYPE_ONE are ignored.
     */
    @Override
    public void onEvent(int eventId, Object value) {
        switch (eventId) {
            case TYPE_ONE:
                view.onCirclePosted((String) value);
                break;
            default:
                break;
        }
    }

    public CircleListPresenter(Context context, CircleListView view) {
        super(context, view);
        // After registering, TYPE_ONE events carry a String that is passed to onCirclePosted.
        registerCallback(this);
    }

    public void loadCircles(boolean isRefresh, String classId, String userId) {
        if (isRefresh) {
            pageIndex = 0;
        }
        ApiSubscriber<List<CircleInfo>> subscriber = new ApiSubscriber<>(new ResultCallback<List<CircleInfo>>() {
            @Override
            public void onResult(List<CircleInfo> list) {
                // pageIndex advances even for an empty or null page, but such a page calls no view
                // method.
                pageIndex++;

                if (list != null && list.size() > 0) {
                    // isMore is true only for exactly 20 rows; after 20 rows at pageIndex 0, the
                    // next call asks for offset 20.
                    view.showCircles(isRefresh, list, list.size() == 20);
                }
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String msg) {
                // Any failure, on the first page or a later one, calls showLoadFailure.
                view.showLoadFailure();
            }
        });

        execute(apiClient.create(CircleApi.class).getClassCircles(classId, userId, pageIndex * 20)
                .map(new ContentExtractor()), subscriber);

    }

    public void likeCircle(final String circleId, String userId) {
        ApiSubscriber<HttpResult> subscriber = new ApiSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult result) {
                view.showLiked(circleId);
            }
        }, context, false);

        // The raw HttpResult is not mapped, so any successful call reaches showLiked with the
        // captured circleId.
        execute(apiClient.create(CircleApi.class).likeCircle(circleId, userId), subscriber);
    }
}
