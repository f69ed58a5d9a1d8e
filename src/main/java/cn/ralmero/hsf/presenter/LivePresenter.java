/*
 * Requests a live stream's play URL and shows it. It then keeps re-requesting it every few seconds
 * through a CountDownTimer whose onFinish calls loadLiveUrl again. The timer field holds the
 * latest timer so unsubscribe can cancel it and end the cycle.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.LiveInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.ClassApi;
import cn.ralmero.hsf.player.ErrorMessageView;

public class LivePresenter extends BaseRequest<ErrorMessageView> {
    private CountDownTimer timer;

    public LivePresenter(Context context, ErrorMessageView userView) {
        super(context, userView);
    }

    /**
     * 请求播放地址
     */
    public void loadLiveUrl(final String liveId) {
        // Each answer, a failed one too, schedules the same request 3 s later; a success first
        // shows the URL. Polling stops at unsubscribe.
        ApiSubscriber<LiveInfo> subscriber = new ApiSubscriber<LiveInfo>(new ResultCallback<LiveInfo>() {
            @Override
            public void onResult(LiveInfo data) {
                view.showLiveUrl(data.getLiveUrl());
                startPolling(3 * 1000, 1000, liveId);
            }
        }, context, false) {
            @Override
            public void onError(Throwable e) {
                // Default error handling runs first, then the next request is scheduled so that a
                // failure does not end polling.
                super.onError(e);
                startPolling(3 * 1000, 1000, liveId);
            }
        };

        execute(apiClient.create(ClassApi.class).getLiveList(liveId).map(new ContentExtractor()), subscriber);
    }

    /**
     * 播放地址轮询
     */
    public void startPolling(long millisInFuture, long countDownInterval, String liveId) {
        // Replaces the field each time. onTick is empty, so only the end of millisInFuture
        // triggers anything and countDownInterval has no visible effect.
        timer = new PollTimer(millisInFuture, countDownInterval, liveId);
        timer.start();
    }

    /**
     * Also stops the polling.
     */
    @Override
    public void unsubscribe() {
        // timer stays null until the first answer schedules a poll.
        if (timer != null) {
            timer.cancel();
        }
        super.unsubscribe();
    }

    private class PollTimer extends CountDownTimer {

        private String liveId;

        public PollTimer(long millisInFuture, long countDownInterval, String id) {
            super(millisInFuture, countDownInterval);
            liveId = id;
        }

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            // Starts a new request with the same id, which on its answer schedules the next timer.
            loadLiveUrl(liveId);
        }
    }
}
