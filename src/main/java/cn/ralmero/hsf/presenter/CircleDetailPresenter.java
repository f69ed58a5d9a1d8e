/*
 * Loads one circle and its paged comments through CircleApi, posts a circle entry, and relays
 * events it receives as a registered EventListener. Comment paging keeps pageIndex across calls: a
 * refresh zeroes it before the request and each successful page adds one, so two overlapping loads
 * would ask for the same offset.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ErrorCallback;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.CircleApi;
import cn.ralmero.hsf.player.CircleDetailView;
import cn.ralmero.hsf.player.EventListener;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.RxBus;

import java.util.List;

public class CircleDetailPresenter extends BaseRequest<CircleDetailView> implements EventListener {

    public static final int TYPE_ONE = 1;
    int pageIndex = 0;

    public CircleDetailPresenter(Context context, CircleDetailView view) {
        super(context, view);
        registerCallback(this);
    }

    public void loadCircleDetail(String circleId, String userId) {
        ApiSubscriber<CircleInfo> subscriber = new ApiSubscriber<>(new ResultCallback<CircleInfo>() {
            @Override
            public void onResult(CircleInfo info) {
                view.showCircleDetail(info);
            }
        }, context, false);

        execute(apiClient.create(CircleApi.class).getCircleInfo(circleId, userId)
                .map(new ContentExtractor()), subscriber);
    }

    /**
     * The offset is pageIndex * 20: after two successful loads, the third asks for offset 40.
     */
    public void loadCircleList(boolean isRefresh, String circleId, String userId) {
        if (isRefresh) {
            pageIndex = 0;
        }

        ApiSubscriber<List<CircleInfo>> subscriber = new ApiSubscriber<>(new ResultCallback<List<CircleInfo>>() {
            @Override
            public void onResult(List<CircleInfo> list) {
                pageIndex++;
                // A full page of 20 means more may follow; any shorter page ends paging.
                view.showCircleList(isRefresh, list, list.size() == 20);
            }
        }, context, false, new ErrorCallback() {
            @Override
            public void onError(String msg) {
                // Any error shows the empty state, even when loading a later page.
                view.showEmpty();
            }
        });

        execute(apiClient.create(CircleApi.class).getCircleComments(circleId, userId, pageIndex * 20)
                .map(new ContentExtractor()), subscriber);
    }

    public void saveCircle(String classId, String userId, String type,
                           String text, String imgUrl, String videoUrl, String circleId) {
        ApiSubscriber<Object> subscriber = new ApiSubscriber<>(new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
                // Success passes true; onEvent passes false to this same view method.
                view.showSaveResult(true);
            }
        }, context, false);

        execute(apiClient.create(CircleApi.class).postCircle(classId, userId, type,
                text, imgUrl, videoUrl, circleId).map(new ContentExtractor()), subscriber);
    }

    /**
     * Every eventId is handled alike. The value is tagged TYPE_ONE and addressed by
     * CircleListPresenter's class name, and TYPE_ONE is the id whose value that class's onEvent
     * casts to String.
     */
    @Override
    public void onEvent(int eventId, Object value) {
        RxBus.getInstance().dispatch(CircleListPresenter.class.getName(), new IndexedValue(TYPE_ONE, value));
        view.showSaveResult(false);
    }
}
