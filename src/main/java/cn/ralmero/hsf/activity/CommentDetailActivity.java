/*
 * Shows one circle post with its replies and lets the user reply by text or through HomeworkPopup.
 * initData loads the post, and showCircleDetail places it at the top, then requests the first page
 * of replies for showCircleList to apply. Pull-to-refresh and each send reload page one. Reply
 * rows can open video, image and audio. The audio state kept across taps lets a new clip reset the
 * row that was playing before.
 */
package cn.ralmero.hsf.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.CircleAdapter2;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.player.CircleDetailView;
import cn.ralmero.hsf.presenter.CircleDetailPresenter;
import cn.ralmero.hsf.utils.AudioPlayer;
import cn.ralmero.hsf.utils.EndlessScrollListener;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.HomeworkPopup;
import cn.ralmero.hsf.view.LoadFooter;
import cn.ralmero.hsf.view.LoadHeader;
import cn.ralmero.hsf.view.TitleBar;
import cn.ralmero.hsf.view.VideoPopup;
import cn.ralmero.hsf.view.WebImagePopup;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

public class CommentDetailActivity extends BaseActivity implements CircleDetailView {

	@BindView(R.id.tb_comment) TitleBar tbComment;
	@BindView(R.id.rcv_comment) RecyclerView rcvComment;
	@BindView(R.id.et_comment_send_txt) EditText etCommentSendTxt;
	@BindView(R.id.sv_child_tab) SpringView svChildTab;

	private CircleAdapter2 commentAdapter;
	private CircleDetailPresenter commentPresenter;

	/**
	 * This flag mirrors the last page's hasMore value and is cleared as soon as a load-more is
	 * requested.
	 */
	private boolean hasMore = true;

	private String circleId;
	private String userId;
	private String classId;

	/**
	 * This popup is set only when a video is tapped, so onPause and onResume check it for null.
	 */
	VideoPopup replyPopup;
	WebImagePopup imagePopup;

	/**
	 * These fields track the clip now playing: whether it is running, its adapter position and the
	 * icon animating for it.
	 */
	boolean audioPlaying;
	int playingPosition;
	ImageView playingIcon;
	AudioPlayer audioPlayer;

	@SuppressWarnings("unused") @OnClick({ R.id.iv_comment_plus, R.id.tv_comment_send })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_comment_plus:
				new HomeworkPopup(context, circleId, classId).showAtLocation(
						(View) findViewById(R.id.activity_comment_detail), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_comment_send:
				// The trimmed text is tested, so input that is only whitespace counts as empty and
				// gets the toast. The same trimmed text is sent along with circleId.
				if (!TextUtils.isEmpty(etCommentSendTxt.getText().toString().trim())) {
					commentPresenter.saveCircle(classId, userId, "1",
							etCommentSendTxt.getText().toString().trim(), "", "", circleId);
				} else {
					ToastUtils.showShortToast(context, "请输入评论内容");
				}
				break;
			default:
				break;
		}
	}

	@Override protected void initView() {
		setContentView(R.layout.activity_comment_detail);
		// userId comes from preferences, while circleId and classId come from the intent. A
		// missing key gives null.
		circleId = getIntent().getStringExtra("circleId");
		userId = prefs.getString("userId", null);
		classId = getIntent().getStringExtra("classId");
	}

	@Override protected void initData() {
		audioPlayer = new AudioPlayer();

		tbComment.setOnTitleBarListener(CommentDetailActivity.this);

		commentPresenter = new CircleDetailPresenter(context, CommentDetailActivity.this);

		LinearLayoutManager manager =
				new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		rcvComment.setLayoutManager(manager);

		commentAdapter = new CircleAdapter2(context);
		rcvComment.setAdapter(commentAdapter);

		// Only the post is requested here. Replies follow from showCircleDetail.
		commentPresenter.loadCircleDetail(circleId, userId);

		imagePopup = new WebImagePopup(context);

		svChildTab.setHeader(new LoadHeader(context));
		svChildTab.setListener(new SpringView.OnFreshListener() {
			@Override public void onRefresh() {
				// Refresh reloads page one. Paging further comes from the EndlessScrollListener
				// set up in showCircleList.
				commentPresenter.loadCircleList(true, circleId, userId);
			}

			@Override public void onLoadmore() {

			}
		});

		commentAdapter.setOnCircleActionListener(new CircleAdapter2.CircleActionListener() {

			@Override public void onVideoClick(View view, String url) {
				replyPopup = new VideoPopup(context, url);
				replyPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}

			@Override public void onImageClick(String url) {
				showImage(url);
			}

			@Override public void onAudioClick(String url, final ImageView iv, int position) {

				// A tap on a different row while a clip plays resets the old row first. For
				// example, if row 2 is playing and row 5 is tapped, row 2's icon returns to
				// ic_audio and row 2 is redrawn.
				if (position != playingPosition) {
					if (audioPlaying) {
						audioPlaying = false;
						playingIcon.setImageResource(R.drawable.ic_audio);
						commentAdapter.notifyItemChanged(playingPosition);
					}
				}

				// The tapped icon animates until the completion callback restores the static image
				// and clears audioPlaying.
				iv.setImageResource(R.drawable.anim_audio);
				final AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();
				animation.start();
				audioPlayer.play(url, new MediaPlayer.OnCompletionListener() {
					@Override public void onCompletion(MediaPlayer mp) {
						audioPlaying = false;
						animation.stop();
						iv.setImageResource(R.drawable.ic_audio);
					}
				});
				// The state is recorded after play is called, so the next tap can compare against
				// this position.
				audioPlaying = true;
				playingPosition = position;
				playingIcon = iv;
			}
		});
	}

	@Override public void onPause() {
		super.onPause();
		if (replyPopup != null) {
			replyPopup.pausePlayback();
		}

		// The audio player is released on every pause, whether or not a clip was playing.
		audioPlayer.release();
	}

	@Override public void onResume() {
		super.onResume();
		if (replyPopup != null) {
			if (replyPopup.isShowing()) {
				replyPopup.resumePlayback();
			}
		}

		// Rows are redrawn on return only when the adapter holds items.
		if (commentAdapter != null && commentAdapter.getItemCount() != 0) {
			commentAdapter.notifyDataSetChanged();
		}
	}

	@Override public void showCircleDetail(CircleInfo circleInfo) {
		commentAdapter.setTopInfo(circleInfo);
		// Replies load only after the post arrives, so the top entry is set before any list page.
		commentPresenter.loadCircleList(true, circleId, userId);
	}

	@Override public void showCircleList(boolean isRefresh, List<CircleInfo> circleList,
	                                     boolean hasMore) {
		this.hasMore = hasMore;
		// The refresh indicator is stopped before the new rows are applied.
		svChildTab.onFinishFreshAndLoad();
		commentAdapter.setCircles(isRefresh, circleList);
		if (!this.hasMore) {
			svChildTab.onFinishFreshAndLoad();
			// On the last page, a LoadFooter is installed on the SpringView.
			svChildTab.setFooter(new LoadFooter(context));
		}
		// A new EndlessScrollListener is created for each page result and carries the latest
		// hasMore.
		new EndlessScrollListener(context, rcvComment, this.hasMore, true).setLoadMoreListener(
				new EndlessScrollListener.LoadMoreListener() {
					@Override public void onLoadMore() {
						commentPresenter.loadCircleList(false, circleId, userId);
						// hasMore stays false after a load-more fires, until the next
						// showCircleList sets it again.
						CommentDetailActivity.this.hasMore = false;
					}
				});
	}

	@Override public void showEmpty() {
		svChildTab.onFinishFreshAndLoad();
		svChildTab.setFooter(new LoadFooter(context));
	}

	@Override public void showSaveResult(boolean result) {
		if (result) {
			etCommentSendTxt.setText("");
			ScreenUtils.hideSoftInput(CommentDetailActivity.this);
		}
		// The list reloads from page one whether or not the save succeeded. Only a success clears
		// the input and hides the keyboard.
		commentPresenter.loadCircleList(true, circleId, userId);
	}

	private void showImage(String url) {
		// A tap while the popup is already showing is ignored, so images do not stack.
		if (null != imagePopup) {
			if (!imagePopup.isShowing()) {
				imagePopup.showImage(url, true);
				imagePopup.showAtLocation((View) findViewById(R.id.activity_comment_detail), Gravity.BOTTOM, 0,
						0);
			}
		}
	}

}
