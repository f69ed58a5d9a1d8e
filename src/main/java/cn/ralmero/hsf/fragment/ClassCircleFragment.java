/*
 * Shows a paged, pull-to-refresh list of circle posts for the class whose id is stored in prefs,
 * and handles likes, images, video and voice clips for each item. CircleListPresenter fetches the
 * pages and answers through the CircleListView callbacks. showCircles replaces or extends
 * circleList and the adapter, showLoadFailure ends the spinner, showLiked updates the liked item
 * locally, and onCirclePosted reloads the list. circleList is the local copy that the like check
 * and the like update search by circle id. The voice handler keeps playing state across clicks, so
 * starting one clip resets the icon of the clip started before it.
 */
package cn.ralmero.hsf.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.CircleAdapter;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.player.CircleListView;
import cn.ralmero.hsf.presenter.CircleListPresenter;
import cn.ralmero.hsf.utils.AudioPlayer;
import cn.ralmero.hsf.utils.EndlessScrollListener;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.LoadFooter;
import cn.ralmero.hsf.view.LoadHeader;
import cn.ralmero.hsf.view.VideoPopup;
import cn.ralmero.hsf.view.WebImagePopup;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

public class ClassCircleFragment extends BaseFragment implements CircleListView {
    @BindView(R.id.rcv_circle)
    RecyclerView rcvCircle;
    @BindView(R.id.sv_child_tab)
    SpringView svChildTab;
    @BindView(R.id.tv_circle_nodata)
    TextView tvCircleNoData;

    private String userId;
    private String classId;
    private CircleListPresenter presenter;
    private CircleAdapter adapter;
    /**
     * Set from each response's isMore and cleared after every load-more request. The scroll
     * listener only ever receives its starting value.
     */
    private boolean hasMore = true;

    VideoPopup inputPopup;
    WebImagePopup detailPopup;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_circle;
    }
    /**
     * Shared by the voice click handler and its completion callback. isPlaying is true from a
     * clip's start until it completes or another item's clip starts. playingPosition and
     * playingIcon point at the item last started, and playingPosition starts at 0.
     */
    private boolean isPlaying ;
    AudioPlayer audioPlayer;
    ImageView playingIcon;
    int playingPosition;
    @Override
    protected void initData() {

        // Both ids are read once here. classId is read again in onResume, but userId is not.
        userId = prefs.getString("userId", null);
        classId = prefs.getString("classId", null);

        detailPopup = new WebImagePopup(context);
        audioPlayer = new AudioPlayer();
        presenter = new CircleListPresenter(context, this);
        //列表
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvCircle.setLayoutManager(mLayoutManager);

        adapter = new CircleAdapter(context, prefs);
        rcvCircle.setAdapter(adapter);

        //加载数据
        presenter.loadCircles(true, classId, userId);
        //下拉刷新
        svChildTab.setHeader(new LoadHeader(context));
        svChildTab.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for the first page, so showCircles replaces circleList
                // rather than extending it.
                presenter.loadCircles(true, classId, userId);
            }
            @Override
            public void onLoadmore() {
            }
        });

        // The listener receives hasMore's value at this moment and stays attached, so every scroll
        // to the end of the list asks for the next page.
        EndlessScrollListener scrollListener = new EndlessScrollListener(context, rcvCircle, hasMore, false);
        scrollListener.setLoadMoreListener(new EndlessScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadCircles(false, classId, userId);
                hasMore = false;
            }
        });
        //设置列表点击事件
        adapter.setListener(new CircleAdapter.CircleListener() {
            @Override
            public void onVideoClick(View view, String url) {
                inputPopup = new VideoPopup(context, url);
                inputPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onZanClick(String circleId) {
                //查询是否用点赞了
                if (circleList != null) {
                    for (int i = 0; i < circleList.size(); i++) {
                        if (TextUtils.equals(circleList.get(i).getCircleId(), circleId)) {
                            String userList = circleList.get(i).getZanUserIdList();
                            //点赞
                            if (!("|" + userList + "|").contains("|" + prefs.getString("userId", null) + "|")) {
                                presenter.likeCircle(circleId, userId);
                            } else {
                                ToastUtils.showShortToast(context, "已经点过赞了");
                            }
                            // The loop stops at the first item whose circle id matches, whether or
                            // not a like is sent.
                            break;
                        }
                    }
                }
            }

            @Override
            public void onImageClick(String cover) {
                // A tap is ignored while the popup is already showing, so the same popup is never
                // shown twice.
                if (detailPopup != null && !detailPopup.isShowing()) {
                    detailPopup.showImage(cover, true);
                    detailPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onAudioClick(String audioUrl, final ImageView icon, final int position) {
                final AnimationDrawable drawable;
                // isPlaying is set together with playingIcon, so playingIcon is never null when
                // this branch runs. A first tap on item 0 skips the branch because playingPosition
                // starts at 0.
                if (position != playingPosition && isPlaying) {
                    isPlaying = false;
                    //点击的条目是其他语音，且正在播放时，停止上一段语音播放
                    playingIcon.setImageResource(R.drawable.ic_audio);
                    // Besides resetting the icon directly, the previous row is rebound through the
                    // adapter.
                    adapter.notifyItemChanged(playingPosition);
                }
                    icon.setImageResource(R.drawable.anim_audio);
                    // The cast depends on anim_audio being an animation drawable. drawable is
                    // final so that the completion callback stops this clip's own animation.
                    drawable = (AnimationDrawable)icon.getDrawable();
                    drawable.start();
                audioPlayer.play(audioUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                        drawable.stop();
                        icon.setImageResource(R.drawable.ic_audio);
                    }
                });
                // The state is recorded after play is called, so the next tap is compared against
                // this item.
                isPlaying = true;
                playingPosition = position;
                playingIcon = icon;
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // The video popup is paused only if one was created. The voice clip is stopped outright
        // and onResume does not restart it.
        if (inputPopup != null) {
            inputPopup.pausePlayback();
        }
        audioPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // classId is read again so that later loads use a class chosen while the fragment was
        // away. The list itself is not reloaded here.
        classId = prefs.getString("classId", null);
        if (inputPopup != null && inputPopup.isShowing()) {
            inputPopup.resumePlayback();
        }
        // All rows are rebound only when the adapter has items.
        if(adapter != null && adapter.getItemCount() != 0)
            adapter.notifyDataSetChanged();
    }

    List<CircleInfo> circleList;

    @Override
    public void showCircles(boolean isFirstPage, List<CircleInfo> list, boolean isMore) {
        // A later page is added to the first, so like lookups see every page shown.
        if (isFirstPage)
            circleList = list;
        else
            circleList.addAll(list);
        // hasMore follows the latest response, but the scroll listener keeps requesting pages
        // regardless.
        hasMore = isMore;
        svChildTab.onFinishFreshAndLoad();

        adapter.appendCircles(isFirstPage, list);
        // On the last page the spinner is finished and LoadFooter is set as the footer.
        if (!isMore) {
            svChildTab.onFinishFreshAndLoad();
            svChildTab.setFooter(new LoadFooter(context));
        }
        // The empty text depends on the adapter's total count, not on list, so an empty later page
        // keeps it hidden while earlier items remain.
        if (adapter.getItemCount() == 0)
            tvCircleNoData.setVisibility(View.VISIBLE);
        else
            tvCircleNoData.setVisibility(View.GONE);
    }

    @Override
    public void showLoadFailure() {
        svChildTab.onFinishFreshAndLoad();
        // The footer is set on failure as well, and items already shown stay in the adapter.
        svChildTab.setFooter(new LoadFooter(context));
        if (adapter.getItemCount() == 0)
            tvCircleNoData.setVisibility(View.VISIBLE);
        else
            tvCircleNoData.setVisibility(View.GONE);
    }

    @Override
    public void showLiked(String id) {
        for (int i = 0; i < circleList.size(); i++) {
            if (TextUtils.equals(circleList.get(i).getCircleId(), id)) {
                String likeName = circleList.get(i).getZanList();
                // The new id list puts the current user first: userId "7" and the list "3|5" give
                // "7|3|5". An empty list gives "7|", and the check in onZanClick still finds "|7|"
                // inside "|7||".
                String likeUserId = userId + "|" + circleList.get(i).getZanUserIdList();
                // Nicknames are added in front with a comma, so the list "A" becomes "B,A" when
                // user B likes the item.
                if (likeName.length() == 0) {
                    //添加第一个用户
                    likeName = prefs.getString("nickName", null);
                } else {
                    //添加第二第三个用户
                    likeName = prefs.getString("nickName", null) + "," + likeName;
                }
                circleList.get(i).setZanList(likeName);
                circleList.get(i).setZanUserIdList(likeUserId);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onCirclePosted(String postedClassId) {
        // Any postedClassId other than "0" reloads the first page.
        if (!TextUtils.equals(postedClassId, "0")) {
            //刷新列表
            presenter.loadCircles(true, classId, userId);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created in initData, so it is null if the fragment is destroyed before
        // initData runs.
        if (presenter != null)
            presenter.unsubscribe();
    }
}
