/*
 * Plays one video in an OnlineVideoTextureView. newInstance stores the url in the arguments,
 * initData reads it back into the player, and setUrl can swap it later. Pausing pauses the player,
 * and a later resume resets it.
 */
package cn.ralmero.hsf.fragment;

import android.os.Bundle;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.view.OnlineVideoTextureView;

public class OnlineVideoFragment extends BaseFragment {

    @BindView(R.id.video_player)
    OnlineVideoTextureView videoPlayer;
    String url;
    /**
     * True only until the first onPause; after that every onResume resets the player.
     */
    private boolean active = true;

    public static OnlineVideoFragment newInstance(String url) {
        OnlineVideoFragment fragment = new OnlineVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initData() {
        url = (String) getArguments().get("url");
        videoPlayer.bindActivity(getActivity());
        videoPlayer.setVideoUrl(url);
        videoPlayer.setVideoPath(url);
    }

    public void setUrl(String url) {
        this.url = url;
        videoPlayer.setVideoUrl(url);
        // A null url still reaches setVideoUrl but never setVideoPath; while playing, the path is
        // left as is and only the stored url changes.
        if (url != null) {
            if (!videoPlayer.isPlaying()) {
                videoPlayer.setVideoPath(url);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!active) {
            videoPlayer.resetPlayer();
        }
    }

    @Override
    public void onPause() {
        videoPlayer.pauseInBackground();
        active = false;
        super.onPause();
    }
}
