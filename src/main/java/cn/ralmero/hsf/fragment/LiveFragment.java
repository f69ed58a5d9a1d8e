/*
 * Plays a class live stream in a CustomLiveTextureView. initData asks LivePresenter for the stream
 * address of the stored classId, and showLiveUrl either starts playback or, for an empty address,
 * posts an end event to CoursePresenter over RxBus. isLivePlaying keeps a second non-empty address
 * from restarting a stream that is already playing. endNotified is never cleared, so once the end
 * event has been sent, further empty addresses while idle send nothing. A stop while playing
 * always sends the event.
 */
package cn.ralmero.hsf.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.player.ErrorMessageView;
import cn.ralmero.hsf.presenter.CoursePresenter;
import cn.ralmero.hsf.presenter.LivePresenter;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.RxBus;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.CustomLiveTextureView;

import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * 直播
 */
public class LiveFragment extends BaseFragment implements ErrorMessageView {
    @BindView(R.id.video_live)
    CustomLiveTextureView videoLive;

    private LivePresenter presenter;
    private String liveUrl;
    private boolean isLivePlaying;
    private boolean firstPlay = true;
    private boolean endNotified;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initData() {
        presenter = new LivePresenter(context, this);
        videoLive.attachGestures(getActivity());
        presenter.loadLiveUrl(prefs.getString("classId",null));
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The maximum music volume is read once, and every stream start then scales it.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    AudioManager audioManager;
    int maxVolume;
    /**
     * An empty url means the live has ended, and any other text is used as the
     * stream URL.
     */
    @Override
    public void showLiveUrl(String url) {
        //播放或停止直播
        if (TextUtils.isEmpty(url)) {
            //停止播放
            if (isLivePlaying) {
                ToastUtils.showShortToast(context, "教学结束");
                // TYPE_FOUR is dispatched when the live ends. TYPE_FIVE below is dispatched when
                // playback starts.
                RxBus.getInstance().dispatch(CoursePresenter.class.getName(), new IndexedValue(CoursePresenter.TYPE_FOUR, null));
                isLivePlaying = false;
                endNotified = true;
            } else if (!endNotified) {
                RxBus.getInstance().dispatch(CoursePresenter.class.getName(), new IndexedValue(CoursePresenter.TYPE_FOUR, null));
                endNotified = true;
            }

        } else {
            // The local AVChat microphone is muted for every non-empty address, even when the
            // stream is already playing.
            if(!AVChatManager.getInstance().isLocalAudioMuted()){
                AVChatManager.getInstance().muteLocalAudio(true);
            }
            //开始播放
            if (!isLivePlaying) {
                videoLive.setUrl(url);
                // The cast truncates, so a maximum of 15 gives a volume of 12.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxVolume*0.8), 0);
                RxBus.getInstance().dispatch(CoursePresenter.class.getName(), new IndexedValue(CoursePresenter.TYPE_FIVE, null));
                // Only the first start plays directly. A stream that ended and then came back
                // resets the player before playing again.
                if (firstPlay) {
                    videoLive.play();
                    firstPlay = false;
                } else {
                    videoLive.resetPlayer();
                    videoLive.play();
                }
                isLivePlaying = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pause and resume go to the view only. isLivePlaying stays unchanged, so a new address
        // arriving after the fragment resumes does not restart the stream.
        videoLive.resumeInForeground();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoLive.pauseInBackground();
    }

    @Override
    public void onDestroyView() {
        // Released, paused or not, before super.onDestroyView unbinds videoLive; the live address
        // is no longer asked for.
        if (videoLive != null) {
            videoLive.release();
        }
        presenter.unsubscribe();
        super.onDestroyView();
    }
}
