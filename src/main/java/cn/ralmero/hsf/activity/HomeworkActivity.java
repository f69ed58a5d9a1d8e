/*
 * Lists the homework of one course in a RecyclerView inside a SpringView, fed by a
 * HomeworkPresenter that calls back into the HomeworkListView methods. Loading is chained:
 * initData asks for the task, showTask hands its url to the adapter and then requests the first
 * homework page, and later pages come from an endless-scroll listener or a pull-to-refresh reload.
 * The user counts as teacher when their stored id equals the stored teacher or either manager id,
 * and the adapter receives that flag. Item taps open video, hint image or type popups, or play
 * audio with one animated icon at a time; playback pauses in onPause.
 */
package cn.ralmero.hsf.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.HomeworkAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.HomeworkInfo;
import cn.ralmero.hsf.player.HomeworkListView;
import cn.ralmero.hsf.presenter.HomeworkPresenter;
import cn.ralmero.hsf.utils.AudioPlayer;
import cn.ralmero.hsf.utils.EndlessScrollListener;
import cn.ralmero.hsf.view.LoadFooter;
import cn.ralmero.hsf.view.LoadHeader;
import cn.ralmero.hsf.view.HomeworkTypePopup;
import cn.ralmero.hsf.view.TitleBar;
import cn.ralmero.hsf.view.VideoPopup;
import cn.ralmero.hsf.view.WebImagePopup;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

public class HomeworkActivity extends BaseActivity implements HomeworkListView {

    @BindView(R.id.tb_homework)
    TitleBar tbHomework;
    @BindView(R.id.rcv_homework)
    RecyclerView rcvHomework;
    @BindView(R.id.sv_homework)
    SpringView svHomework;
    private HomeworkPresenter presenter;
    private String courseId, userId;
    private boolean isTeacher, isAudioPlaying, hasMore = true;
    private HomeworkAdapter adapter;
    VideoPopup detailPopup;
    WebImagePopup hintPopup;
    AudioPlayer audioPlayer;
    int playingPosition;
    private ImageView playingIcon;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_homework);
        // courseId comes from the launching intent extra and userId from prefs, so either may be
        // null.
        courseId = getIntent().getStringExtra("courseId");
        userId = prefs.getString("userId", null);
    }

    @Override
    protected void initData() {
        tbHomework.setOnTitleBarListener(this);
        audioPlayer = new AudioPlayer();
        presenter = new HomeworkPresenter(context, this);
        presenter.loadTask(prefs.getString("classId", null), courseId, userId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvHomework.setLayoutManager(layoutManager);
        String teacherId = prefs.getString("teacherId", null);
        String managerId1 = prefs.getString("managerId1", null);
        String managerId2 = prefs.getString("managerId2", null);
        // TextUtils.equals returns true for two nulls, so a null userId matches any missing
        // teacher or manager id.
        if (TextUtils.equals(teacherId, userId) || TextUtils.equals(managerId1, userId) || TextUtils.equals(managerId2, userId)) {
            isTeacher = true;
        } else {
            isTeacher = false;
        }
        // isTeacher has to be decided before this line because it is handed to the adapter's
        // constructor.
        adapter = new HomeworkAdapter(context, isTeacher);
        rcvHomework.setAdapter(adapter);
        initRefresh();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The menu popup opens with empty url, work id and type and a true flag, unlike
        // onTypeClick, which passes the item's values and false.
        new HomeworkTypePopup(context, courseId, "", "", "", true).showAtLocation((View) findViewById(R.id.activity_homework), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showTask(String url) {
        adapter.setTask(url);
        // Homework loading is started only from here, after the task url arrives, rather than
        // directly in initData.
        presenter.loadHomeworks(true, prefs.getString("classId", null), courseId, userId);
    }

    @Override
    public void showHomeworks(boolean firstPage, List<HomeworkInfo> homeworkList, boolean hasMore) {
        this.hasMore = hasMore;
        svHomework.onFinishFreshAndLoad();
        adapter.setHomeworks(firstPage, homeworkList);
        if (!this.hasMore) {
            svHomework.onFinishFreshAndLoad();
            svHomework.setFooter(new LoadFooter(context));
        }
        // A fresh EndlessScrollListener is made for every delivered page with the current hasMore
        // value copied in; its load-more requests the next page with firstPage false.
        new EndlessScrollListener(context, rcvHomework, this.hasMore, true).setLoadMoreListener(new EndlessScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadHomeworks(false, prefs.getString("classId", null), courseId, userId);
                HomeworkActivity.this.hasMore = false;
            }
        });
    }


    @Override
    public void showEmpty() {
        // With no data, the refresh and load indicators stop and a LoadFooter replaces the footer,
        // as for the last page.
        svHomework.onFinishFreshAndLoad();
        svHomework.setFooter(new LoadFooter(context));
    }

    @Override
    public void showRefreshDone() {
        // After a refresh finishes, the list is reloaded from the first page.
        presenter.loadHomeworks(true, prefs.getString("classId", null), courseId, userId);

    }

    private void initRefresh() {
        svHomework.setHeader(new LoadHeader(context));
        svHomework.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadHomeworks(true, prefs.getString("classId", null), courseId, userId);
            }

            @Override
            public void onLoadmore() {

            }
        });
        adapter.setItemListener(new HomeworkAdapter.ItemListener() {
            @Override
            public void onVideoClick(View view, String videoUrl) {
                detailPopup = new VideoPopup(context, videoUrl);
                detailPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onHintClick(String url) {
                showHint(url);
            }

            @Override
            public void onAudioClick(final String url, final ImageView icon, final int position) {
                // Reset the icon of another item that is still playing
                if (position != playingPosition && isAudioPlaying) {
                    // playingIcon is non-null here because isAudioPlaying only becomes true
                    // together with playingIcon being set. Example: tapping item 3 while item 1
                    // plays resets item 1's icon and redraws it, then starts item 3; tapping item
                    // 1 again skips this branch.
                    isAudioPlaying = false;
                    playingIcon.setImageResource(R.drawable.ic_audio);
                    adapter.notifyItemChanged(playingPosition);
                }
                icon.setImageResource(R.drawable.anim_audio);
                // The cast requires anim_audio to yield an AnimationDrawable; any other drawable
                // throws ClassCastException.
                final AnimationDrawable animation = (AnimationDrawable) icon.getDrawable();
                animation.start();
                // The completion listener captures this item's own icon and animation, so it
                // resets them even after playingIcon has moved to another item.
                audioPlayer.play(url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isAudioPlaying = false;
                        animation.stop();
                        icon.setImageResource(R.drawable.ic_audio);
                    }
                });
                isAudioPlaying = true;
                playingPosition = position;
                playingIcon = icon;
            }

            @Override
            public void onTypeClick(String courseId, String url, String workId, String type) {
                new HomeworkTypePopup(context, courseId, url, workId, type, false).showAtLocation((View) findViewById(R.id.activity_homework), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void showHint(String url) {
        // The hint popup is built once and reused; a tap while it is already showing is ignored.
        if (hintPopup == null) {
            hintPopup = new WebImagePopup(context);
        }
        if (hintPopup != null && !hintPopup.isShowing()) {
            hintPopup.showImage(url, true);
            hintPopup.showAtLocation((View) findViewById(R.id.activity_homework), Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // detailPopup is only assigned after a video tap, so it may still be null.
        if (detailPopup != null) {
            detailPopup.pausePlayback();
        }
        audioPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailPopup != null && detailPopup.isShowing()) {
            detailPopup.resumePlayback();
        }
        // The full redraw on resume runs only when the adapter exists and holds items.
        if (adapter != null && adapter.getItemCount() != 0) {
            adapter.notifyDataSetChanged();
        }

    }
}
