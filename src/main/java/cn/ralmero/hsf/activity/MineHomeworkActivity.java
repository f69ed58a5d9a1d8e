/*
 * Lists the user's homework with pull-to-refresh and load-on-scroll, and plays each item's media.
 * initData builds the adapter and a presenter and asks for the first page. The presenter answers
 * through showHomeworks or showEmpty, which end the spring view's refresh and add a footer when
 * nothing more will load. Row taps open a video, hint or type popup, or play audio through one
 * shared AudioPlayer. The fields isPlaying, playingPosition and playingImage track which row's
 * icon is animating.
 */
package cn.ralmero.hsf.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.HomeworkAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.HomeworkInfo;
import cn.ralmero.hsf.player.HomeworkPageView;
import cn.ralmero.hsf.presenter.HomeworkPresenter2;
import cn.ralmero.hsf.utils.AudioPlayer;
import cn.ralmero.hsf.utils.EndlessScrollListener;
import cn.ralmero.hsf.view.HomeworkTypePopup;
import cn.ralmero.hsf.view.LoadFooter;
import cn.ralmero.hsf.view.LoadHeader;
import cn.ralmero.hsf.view.TitleBar;
import cn.ralmero.hsf.view.VideoPopup;
import cn.ralmero.hsf.view.WebImagePopup;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

public class MineHomeworkActivity extends BaseActivity implements HomeworkPageView {
    private HomeworkAdapter homeworkAdapter;
    @BindView(R.id.rcv_mine_work)
    RecyclerView rcvMineWork;
    @BindView(R.id.sv_mine_work)
    SpringView svMineWork;
    @BindView(R.id.tb_mine_work)
    TitleBar tbMineWork;
    /**
     * Copied from each showHomeworks result; onLoadMore clears it after asking for the next page.
     */
    private boolean hasMore = true;

    private HomeworkPresenter2 homeworkPresenter;
    private AudioPlayer audioPlayer;
    VideoPopup previewPopup;
    WebImagePopup tipPopup;

    private boolean isPlaying;
    /**
     * Adapter position of the row whose audio last started. It starts at 0, so a first tap on row
     * 0 skips the reset step, which is harmless because isPlaying is still false.
     */
    int playingPosition;
    private ImageView playingImage;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mine_homework);
    }

    @Override
    protected void initData() {
        tbMineWork.setOnTitleBarListener(this);
        audioPlayer = new AudioPlayer();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        rcvMineWork.setLayoutManager(layoutManager);
        homeworkAdapter = new HomeworkAdapter(context, false);
        rcvMineWork.setAdapter(homeworkAdapter);

        homeworkPresenter = new HomeworkPresenter2(context, this);
        // loadHomework gets true here and on pull-down, and false from onLoadMore. The userId
        // comes from preferences and is passed on even when null.
        homeworkPresenter.loadHomework(true, prefs.getString("userId", null));
        // Installs the pull header, the refresh listener and the row action listener.
        initRefresh();
    }

    private void initRefresh() {
        svMineWork.setHeader(new LoadHeader(context));
        svMineWork.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                homeworkPresenter.loadHomework(true, prefs.getString("userId", null));
            }

            @Override
            public void onLoadmore() {

            }
        });
        homeworkAdapter.setItemListener(new HomeworkAdapter.ItemListener() {
            @Override
            public void onVideoClick(View parent, String videoUrl) {
                previewPopup = new VideoPopup(context, videoUrl);
                previewPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onHintClick(String tipUrl) {
                showTip(tipUrl);
            }

            @Override
            public void onAudioClick(final String voiceUrl, final ImageView icon, int pos) {
                // Example: row 2 is playing and row 5 is tapped. Row 2's icon goes back to the
                // static image and row 2 is redrawn, then row 5 starts animating. isPlaying is
                // only true after playingImage was set, so playingImage is never null when it is
                // read here.
                if (pos != playingPosition) {
                    if (isPlaying) {
                        isPlaying = false;
                        playingImage.setImageResource(R.drawable.ic_audio);
                        homeworkAdapter.notifyItemChanged(playingPosition);
                    }
                }

                icon.setImageResource(R.drawable.anim_audio);
                final AnimationDrawable myAnim = (AnimationDrawable) icon.getDrawable();
                myAnim.start();

                // The completion listener holds this call's own icon and animation, so it resets
                // the row that started it and clears isPlaying.
                audioPlayer.play(voiceUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                        myAnim.stop();
                        icon.setImageResource(R.drawable.ic_audio);
                    }
                });
                isPlaying = true;
                playingPosition = pos;
                playingImage = icon;
            }

            @Override
            public void onTypeClick(String courseId, String url, String workId, String type) {
                new HomeworkTypePopup(context, courseId, url, workId, type, false)
                        .showAtLocation((View) findViewById(R.id.activity_mine_homework), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // previewPopup exists only after the first video tap, hence the null check. audioPlayer is
        // created in initData.
        if (previewPopup != null) {
            previewPopup.pausePlayback();
        }
        audioPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.resumePlayback();
        }
        // Rebinds every row on return; skipped before the adapter exists or while it holds no
        // items.
        if (homeworkAdapter != null && homeworkAdapter.getItemCount() != 0) {
            homeworkAdapter.notifyDataSetChanged();
        }
    }

    private void showTip(String tipUrl) {
        // One popup is created lazily and reused. A tap while it is already showing is ignored.
        if (tipPopup == null) {
            tipPopup = new WebImagePopup(context);
        }
        if (tipPopup != null && !tipPopup.isShowing()) {
            tipPopup.showImage(tipUrl, true);
            tipPopup.showAtLocation((View) findViewById(R.id.activity_mine_homework),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showHomeworks(boolean isRefresh,
                              List<HomeworkInfo> infos, boolean hasMore) {
        this.hasMore = hasMore;
        svMineWork.onFinishFreshAndLoad();
        homeworkAdapter.setHomeworks(isRefresh, infos);
        if (!this.hasMore) {
            svMineWork.onFinishFreshAndLoad();
            svMineWork.setFooter(new LoadFooter(context));
        }

        // A new EndlessScrollListener is built for each result and receives the hasMore value at
        // that moment. Setting the field in onLoadMore does not change the copy the listener
        // already holds.
        EndlessScrollListener scrollListener = new EndlessScrollListener(context,
                rcvMineWork, this.hasMore, true);
        scrollListener.setLoadMoreListener(new EndlessScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                homeworkPresenter.loadHomework(false,
                        prefs.getString("userId", null));
                MineHomeworkActivity.this.hasMore = false;
            }
        });
    }

    @Override
    public void showEmpty() {
        // Ends the refresh and adds the footer, as when the last page arrives. The adapter's rows
        // are left as they were.
        svMineWork.onFinishFreshAndLoad();
        svMineWork.setFooter(new LoadFooter(context));
    }
}
