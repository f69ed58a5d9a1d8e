/*
 * Runs one online lesson screen: it plays an entry sound, then enters a chat room and, once
 * entered, joins the class through the presenter, creates the audio-video room, wires the layout's
 * audio and message fragments and opens a whiteboard data session. The centre area holds one of
 * four fragments (live, doodle, lesson video, class file), switched by hiding the current one and
 * adding or showing the next. Presenter and video callbacks such as onLiveStarted and onLiveEnded
 * drive the live mode that locks the tabs, and uiHandler auto-hides the title bar and tabs until a
 * touch brings them back. Chat room, kick-out and account observers are registered in initData,
 * and onDestroy unregisters them and leaves the chat room, audio-video room and whiteboard
 * session.
 */
package cn.ralmero.hsf.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.CourseInfo;
import cn.ralmero.hsf.dialog.LoadingDialog;
import cn.ralmero.hsf.dialog.MessageDialog;
import cn.ralmero.hsf.fragment.LiveFragment;
import cn.ralmero.hsf.fragment.OnlineAudioFragment;
import cn.ralmero.hsf.fragment.OnlineClassFragment;
import cn.ralmero.hsf.fragment.OnlineDoodleFragment;
import cn.ralmero.hsf.fragment.OnlineVideoFragment;
import cn.ralmero.hsf.player.VideoCallView;
import cn.ralmero.hsf.presenter.CoursePresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ToastUtils;

import com.netease.nim.rtskit.doodle.Transaction;
import com.netease.nim.rtskit.doodle.TransactionCenter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.helper.VideoListener;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSCallback;
import com.netease.nimlib.sdk.rts.RTSChannelStateObserver;
import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.tencent.android.tpush.XGPushManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's VideoCallView and as a VideoListener for per-account video events. The
 * content fragments are created lazily on first use and then kept, so each is added to the
 * container at most once.
 */
public class OnlineStudyActivity extends BaseActivity implements VideoCallView, VideoListener {
    @BindView(R.id.cancel_full_screen_image)
    ImageView cancelFullScreenImage;
    @BindView(R.id.full_screen_view)
    FrameLayout fullScreenView;
    @BindView(R.id.full_screen_layout)
    FrameLayout fullScreenLayout;
    @BindView(R.id.ll_right_live)
    LinearLayout llRightLive;
    @BindView(R.id.ll_left_chat)
    LinearLayout llLeftChat;
    @BindView(R.id.iv_switch_camera)
    ImageView ivSwitchCamera;
    @BindView(R.id.activity_online_study)
    RelativeLayout activityOnlineStudy;
    @BindView(R.id.rb_live)
    RadioButton rbLive;
    @BindView(R.id.rb_doodle)
    RadioButton rbDoodle;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rb_class_file)
    RadioButton rbClassFile;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.rl_online_titlebar)
    RelativeLayout rlOnlineTitlebar;
    @BindView(R.id.tv_page_back)
    TextView tvPageBack;
    @BindView(R.id.tv_page_next)
    TextView tvPageNext;
    @BindView(R.id.ll_online_bottom)
    LinearLayout llOnlineBottom;
    @BindView(R.id.fl_online)
    FrameLayout flOnline;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_online_status)
    TextView tvOnlineStatus;

    /**
     * Tags given when a fragment is added to fl_online; switchFragment decides whether a switch is
     * needed by class name, not by tag.
     */
    private static final String LIVE_FRAGMENT_TAG = "liveFragment";
    private static final String DOODLE_FRAGMENT_TAG = "doodleFragment";
    private static final String VIDEO_FRAGMENT_TAG = "videoFragment";
    private static final String CLASS_FRAGMENT_TAG = "classFragment";

    /**
     * The fragment now shown in fl_online; it is null only until showLiveFragment runs in
     * initData.
     */
    private Fragment currentFragment;
    private LiveFragment liveFragment;
    private OnlineDoodleFragment doodleFragment;
    /**
     * Not created here: initFragments looks it up in the layout by id after the chat room is
     * entered, so it stays null before that and every use checks for null.
     */
    private OnlineAudioFragment audioFragment;
    private OnlineVideoFragment videoFragment;
    private OnlineClassFragment classFragment;

    /**
     * Null until the presenter delivers showCourse; the video and class-file fragments depend on
     * it.
     */
    private CourseInfo courseInfo;

    /**
     * Read from the intent, default false; together with autoOpenClassFile it makes the first end
     * of a live open the class file instead of the whiteboard.
     */
    private boolean isEbook;
    /**
     * Set to true only on a successful room entry when teacherId equals the logged-in account, and
     * never set back to false.
     */
    private boolean isHost;

    /**
     * Compared with NimUIKit.getAccount() to decide teacher-only behaviour: the host flag, the
     * initial whiteboard sync and the kick-out message.
     */
    private String teacherId;

    /**
     * Used as the chat room id, the audio-video room name and the whiteboard session name; the
     * intent extra wins and the stored value is only a fallback for an empty extra.
     */
    private String roomId;
    private ChatRoomInfo roomInfo;

    private ChatRoomMessageFragment messageFragment;
    private LoadingDialog loadingDialog;

    /**
     * what codes handled by uiHandler: hiding the controls turns on window full screen, showing
     * them turns it off.
     */
    private static final int MSG_HIDE_CONTROLS = 0x0000;
    private static final int MSG_SHOW_CONTROLS = 0x0001;

    private CoursePresenter presenter;

    private final  int requestCode = 100;
    String[] permissions;

    /**
     * Set on the first code-1000 failure so that the login screen is started at most once.
     */
    boolean loggedOut;

    /**
     * True until the teacher's first successful data connection; that connection sends the
     * clearing and flip transactions, and later reconnects only report the network change.
     */
    private boolean initialSyncPending = true;
    /**
     * onLiveStarted sets this to true and onLiveEnded sets it back to false. While it is true, the doodle,
     * video and class-file tabs are refused and the radio snaps back to live.
     */
    private boolean isLiveMode = false;
    /**
     * One-shot: cleared by the first onLiveEnded that takes the class-file branch.
     */
    private boolean autoOpenClassFile = true;
    /**
     * onAnswerSubmitted sets this. onDestroy reads it once, sends the course status update and clears it.
     */
    private boolean pendingCourseStatusUpdate = false;

    @Override
    protected void initView() {
        // Every view bound with @BindView comes from this layout.
        setContentView(R.layout.activity_online_study);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The intent's roomId is read first; the stored one is only used when the extra is missing
        // or empty.
        roomId = getIntent().getStringExtra("roomId");
        if (TextUtils.isEmpty(roomId))
            roomId = prefs.getString("roomId",null);

        // The course id only goes to loadCourse; its result comes back asynchronously through
        // showCourse.
        String courseId  = (String) getIntent().getExtras().get("courseId");
        String courseName = getIntent().getStringExtra("courseName");

        tvClassName.setText(courseName);

        isEbook = intent.getBooleanExtra("isEbook",false);

        teacherId  = prefs.getString("teacherId",null);

        // Shown before the presenter exists so currentFragment is set from the start; the live tab
        // is the initial content.
        showLiveFragment();

        presenter = new CoursePresenter(context, this);
        presenter.loadCourse(courseId);

        loadingDialog = new LoadingDialog(context);

        permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
        // Asks for camera and microphone; a denial only shows a toast, and the lesson screen
        // carries on.
        requestPermissions();

        // Paired with registerObservers(false) in onDestroy; the same observer fields must be used
        // for both calls.
        registerObservers(true);
        // The controls hide 5 s after opening unless a touch schedules a show first.
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);

        // Room entry is deferred until the entry sound has finished: onCompletion enters the chat
        // room and then releases the player.
        final MediaPlayer mediaPlayer = MediaPlayer.create(context,R.raw.enter_room);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                enterChatRoom();
                mediaPlayer.release();
            }
        });
    }

    /**
     * Every result goes to both the message fragment and the whiteboard fragment, whatever the
     * request code; each fragment picks out its own requests.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null)
            messageFragment.onActivityResult(requestCode, resultCode, data);

        if (doodleFragment!=null)
            doodleFragment.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * The title bar is always hidden; the bottom page bar is touched only on the class-file tab
     * because the other show methods already keep it GONE.
     */
    public void hideControls() {
        rlOnlineTitlebar.setVisibility(View.GONE);
        if (rbClassFile.isChecked()) {
            llOnlineBottom.setVisibility(View.GONE);
        }
    }

    /**
     * The tab group stays hidden on the video and class-file tabs; the back button restores it
     * when it returns to the whiteboard.
     */
    public void showControls() {
        rlOnlineTitlebar.setVisibility(View.VISIBLE);
        if (rbClassFile.isChecked()){
            llOnlineBottom.setVisibility(View.VISIBLE);
        }
        if (rbVideo.isChecked() || rbClassFile.isChecked())
            rgTab.setVisibility(View.GONE);
        else
            rgTab.setVisibility(View.VISIBLE);

    }

    /**
     * While either side panel is hidden, each finger lift queues a show; the event is still
     * dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (llLeftChat.getVisibility() == View.GONE || llRightLive.getVisibility() == View.GONE){
            if (ev.getAction() == MotionEvent.ACTION_UP)
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Show clears pending show messages and schedules a hide in 2 s; for example, a tap at t = 0
     * shows the controls and hides them again at t = 2 s. Hide drops any further queued hides.
     */
    private Handler uiHandler = new Handler() {
        // The handler is created with the activity, so messages run on the main thread where the
        // views may be touched.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    hideControls();
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case MSG_SHOW_CONTROLS:
                    showControls();
                    uiHandler.removeMessages(MSG_SHOW_CONTROLS);
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 2000);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One click handler for the panel arrows, the four tabs, back, the page buttons, camera switch
     * and leaving full screen.
     */
    @OnClick({R.id.iv_to_left, R.id.iv_to_right,
            R.id.iv_online_left, R.id.iv_online_right, R.id.rb_live, R.id.rb_doodle,
            R.id.rb_video, R.id.rb_class_file, R.id.iv_online_back,
            R.id.tv_page_back,R.id.tv_page_next,R.id.iv_switch_camera,R.id.cancel_full_screen_image})
    public void onClick(View view) {
        switch (view.getId()) {
            // On the video or class-file tab, back returns to the whiteboard tab and pauses the
            // lesson video; on the other tabs it opens the leave dialog.
            case R.id.iv_online_back:
                if (rbVideo.isChecked() || rbClassFile.isChecked()){
                    rgTab.setVisibility(View.VISIBLE);
                    if (rbVideo.isChecked() && videoFragment!=null)
                        videoFragment.onPause();
                    rbDoodle.setChecked(true);
                    showDoodleFragment();
                }else
                    onBackPressed();
                break;
            case R.id.rb_live:
                // The radio group has already checked the live button when this runs, so outside
                // live mode the check is moved back to whichever fragment is visible.
                if (isLiveMode) {
                    showLiveFragment();
                    ((RadioButton) view).setChecked(true);
                    if (videoFragment!=null)
                        videoFragment.onPause();
                }else{
                    ToastUtils.showShortToast(context, "远程教师不在线");
                    if (doodleFragment!=null && doodleFragment.isVisible())
                        rbDoodle.setChecked(true);
                    else if (videoFragment!=null && videoFragment.isVisible())
                        rbVideo.setChecked(true);
                    else if (classFragment!=null && classFragment.isVisible())
                        rbClassFile.setChecked(true);
                }
                break;
            case R.id.rb_doodle:
                // During a live the tab is refused and live is re-checked. The lesson video is
                // paused in both cases, so it never plays behind the whiteboard.
                if (isLiveMode){
                    ToastUtils.showShortToast(context,"请认真听课");
                    rbLive.setChecked(true);
                }else {
                    showDoodleFragment();
                    ((RadioButton) view).setChecked(true);
                }
                if (videoFragment!=null)
                    videoFragment.onPause();
                break;
            case R.id.rb_video:
                // Refused during a live; otherwise shows the video fragment, which
                // showVideoFragment resumes if it already exists.
                if (isLiveMode){
                    ToastUtils.showShortToast(context,"请认真听课");
                    rbLive.setChecked(true);
                } else {
                    showVideoFragment();
                    ((RadioButton) view).setChecked(true);
                }
                break;
            case R.id.rb_class_file:
                // Refused during a live; outside it, showClassFragment does nothing until the
                // course has loaded, and the lesson video is paused either way.
                if (isLiveMode){
                    ToastUtils.showShortToast(context,"请认真听课");
                    rbLive.setChecked(true);
                }else {
                    showClassFragment();
                    ((RadioButton) view).setChecked(true);
                }
                if (videoFragment!=null)
                    videoFragment.onPause();
                break;
            // Opening the chat panel closes the live panel first and releases its video views, so
            // the two side panels are never open together.
            case R.id.iv_online_left:
                if (llRightLive.getVisibility() == View.VISIBLE) {
                    llRightLive.setVisibility(View.GONE);
                    if (audioFragment!=null)
                        audioFragment.releaseVideoViews();
                }
                llLeftChat.setVisibility(View.VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                break;
            // The mirror of the chat panel case: the chat panel is closed before the live panel
            // opens.
            case R.id.iv_online_right:
                if (llLeftChat.getVisibility() == View.VISIBLE) {
                    llLeftChat.setVisibility(View.GONE);
                    if (audioFragment!=null)
                        audioFragment.releaseVideoViews();
                }
                llRightLive.setVisibility(View.VISIBLE);
                // Rendering is turned back on before the views are restored, because iv_to_right
                // and onLiveStarted turn it off.
                if (audioFragment!=null) {
                    audioFragment.setRenderEnabled(true);
                    audioFragment.restoreVideoViews();
                }
                // The camera switch shows only when the member cache grants this account
                // permission in this room; onSpeakPermissionChanged keeps it in step.
                if (ChatRoomMemberCache.getInstance().hasPermission(roomId, NimUIKit.getAccount()))
                    ivSwitchCamera.setVisibility(View.VISIBLE);
                else
                    ivSwitchCamera.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                break;
            // Closes the chat panel and brings the system bars back.
            case R.id.iv_to_left:
                llLeftChat.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
            // Video views are released and rendering turned off before the live panel hides;
            // opening it again with iv_online_right turns rendering back on.
            case R.id.iv_to_right:
                if (audioFragment != null) {
                    audioFragment.releaseVideoViews();
                    audioFragment.setRenderEnabled(false);
                }
                llRightLive.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
            case R.id.tv_page_back:
                // Page buttons act only on the class-file tab; afterwards the root layout asks its
                // parents not to intercept the touch.
                if (rbClassFile.isChecked()){
                    classFragment.goToPreviousPage();
                    activityOnlineStudy.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case R.id.tv_page_next:
                if (rbClassFile.isChecked()){
                    classFragment.goToNextPage();
                    activityOnlineStudy.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case R.id.iv_switch_camera:
                if (audioFragment!=null)
                    audioFragment.switchCamera();
                break;
            // Takes the renderer out of the full-screen frame and lets the audio fragment place it
            // again; with no stored renderer only the layout is hidden.
            case R.id.cancel_full_screen_image:
                cancelFullScreenImage.setVisibility(View.GONE);
                fullScreenLayout.setVisibility(View.GONE);
                if (fullScreenRenderer != null){
                    if (fullScreenRenderer.getParent() != null){
                        ((ViewGroup)fullScreenRenderer.getParent()).removeView(fullScreenRenderer);
                    }
                    if (audioFragment != null)
                        audioFragment.showFullScreenVideo();
                }
                break;

        }
    }

    /**
     * The video fragment only gets a URL at creation, so a fragment created before the course
     * loaded receives the URL here.
     */
    @Override
    public void showCourse(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
        if (videoFragment != null)
            videoFragment.setUrl(courseInfo.getVideoUrl());
    }

    /**
     * Refreshes the whiteboard tools and the camera switch with the member cache's permission for
     * this account.
     */
    @Override
    public void onSpeakPermissionChanged() {
        if (doodleFragment!=null)
            doodleFragment.updateDrawingTools();
        if (ChatRoomMemberCache.getInstance().hasPermission(roomId, NimUIKit.getAccount()))
            ivSwitchCamera.setVisibility(View.VISIBLE);
        else
            ivSwitchCamera.setVisibility(View.GONE);
    }

    /**
     * The renderer most recently given to showRemoteVideo; it stays null when that call got null.
     */
    AVChatSurfaceViewRenderer fullScreenRenderer;

    /**
     * A View can have only one parent, so the renderer is detached before it is added to the
     * full-screen frame. A null argument gets an empty new renderer, but fullScreenRenderer keeps
     * the null.
     */
    @Override
    public void showRemoteVideo(AVChatSurfaceViewRenderer view) {
        fullScreenRenderer = view;
        fullScreenLayout.setVisibility(View.VISIBLE);
        cancelFullScreenImage.setVisibility(View.VISIBLE);

        if (view == null)
            view = new AVChatSurfaceViewRenderer(context);

        if (view.getParent()!=null)
            ((ViewGroup)view.getParent()).removeView(view);

        fullScreenView.addView(view);
        // Lets this surface be drawn above other video surfaces that share the window.
        view.setZOrderMediaOverlay(true);
    }

    @Override
    public void hideFullScreenVideo() {
        cancelFullScreenImage.setVisibility(View.GONE);
        fullScreenLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves live mode and unmutes the host's microphone. For an e-book course the first end opens
     * the class file and clears autoOpenClassFile; every later end, and every end in other
     * courses, opens the whiteboard.
     */
    @Override
    public void onLiveEnded() {
        isLiveMode = false;
        if (isHost)
            AVChatManager.getInstance().muteLocalAudio(false);
        if (isEbook && autoOpenClassFile){
            autoOpenClassFile = false;
            showClassFragment();
            rbClassFile.setChecked(true);
        }else {
            showDoodleFragment();
            rbDoodle.setChecked(true);
        }
    }

    /**
     * Forces the live tab, closes both side panels and leaves full-screen video, so the live fills
     * the screen.
     */
    @Override
    public void onLiveStarted() {
        isLiveMode = true;

        if (!rbLive.isChecked()) {
            showLiveFragment();
            rbLive.setChecked(true);
            // As a tap on the live tab does: the lesson video does not play on under the live.
            if (videoFragment!=null)
                videoFragment.onPause();
        }

        if (llLeftChat.getVisibility() == View.VISIBLE)
            llLeftChat.setVisibility(View.GONE);

        // Rendering is turned off as well as the views released, matching iv_to_right;
        // iv_online_right turns it back on.
        if (llRightLive.getVisibility() == View.VISIBLE){
            llRightLive.setVisibility(View.GONE);
            if (audioFragment!=null) {
                audioFragment.releaseVideoViews();
                audioFragment.setRenderEnabled(false);
            }
        }

        // Same steps as the cancel_full_screen_image click.
        if (fullScreenLayout.getVisibility()==View.VISIBLE){
            cancelFullScreenImage.setVisibility(View.GONE);
            fullScreenLayout.setVisibility(View.GONE);
            if (fullScreenRenderer != null){
                if (fullScreenRenderer.getParent() != null){
                    ((ViewGroup)fullScreenRenderer.getParent()).removeView(fullScreenRenderer);
                }
                if (audioFragment != null)
                    audioFragment.showFullScreenVideo();
            }
        }
    }

    /**
     * Starts or stops the local camera preview. Views are restored only while the live panel is
     * open, since a closed panel has released them.
     */
    @Override
    public void setVideoPreviewEnabled(boolean state) {
       if (state){
           AVChatManager.getInstance().startVideoPreview();
           if (audioFragment!=null && llRightLive.getVisibility() == View.VISIBLE)
               audioFragment.restoreVideoViews();
       }else {
           AVChatManager.getInstance().stopVideoPreview();
           if (audioFragment!=null)
               audioFragment.releaseVideoViews();
       }
    }

    /**
     * Only records the answer; the course status update is sent once, from onDestroy.
     */
    @Override
    public void onAnswerSubmitted() {
        pendingCourseStatusUpdate = true;
    }

    /**
     * true subscribes and false unsubscribes the three observer fields below with the chat room
     * and auth services.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(accountStatusObserver, register);
    }

    /**
     * Shows the loading dialog while connecting or logging in, and only if it is not already
     * showing, so repeated events give one toast. Logged in hides the offline label; not logged in
     * or a broken network shows it. Both go through onOnlineStatusChanged.
     */
    Observer<ChatRoomStatusChangeData> onlineStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            if (data.status == StatusCode.CONNECTING) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                    ToastUtils.showShortToast(context, "连接中...");
                }
            } else if (data.status == StatusCode.UNLOGIN) {
                // An enter error of 13002 ends the screen after exiting the room; any other
                // not-logged-in status stays on screen and marks it offline.
                if (NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId) == 13002) {
                    ToastUtils.showShortToast(context, "聊天室连接状态异常");
                    NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
                    finish();
                } else {
                    ToastUtils.showShortToast(context, "未登录");
                    onOnlineStatusChanged(false);
                }
            } else if (data.status == StatusCode.LOGINING) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                    ToastUtils.showShortToast(context, "登陆中...");
                }
            } else if (data.status == StatusCode.LOGINED) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                onOnlineStatusChanged(true);
            } else if (data.status == StatusCode.NET_BROKEN) {
                ToastUtils.showShortToast(context, "当前网络不可用");
                onOnlineStatusChanged(false);
            }
        }
    };

    /**
     * Every kick-out reason finishes the screen; only the message differs, and the room-invalid
     * message is skipped for the teacher.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent kickOutEvent) {
            if (kickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                if (!TextUtils.equals(teacherId, NimUIKit.getAccount()))
                    ToastUtils.showShortToast(context, "主持人结束会议");
            } else if (kickOutEvent.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
                ToastUtils.showShortToast(context, "你被请出聊天");
            } else {
                ToastUtils.showShortToast(context, "被踢出聊天室，原因：" + kickOutEvent.getReason());
            }
            finish();
        }
    };

    /**
     * When the SDK will not log in again on its own, the session is torn down: exit the room, log
     * out, remove the push account, clear stored user and class data, open login, finish.
     */
    Observer<StatusCode> accountStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            if (statusCode.wontAutoLogin()) {
                NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
                NIMClient.getService(AuthService.class).logout();
                ToastUtils.showShortToast(context, "检测到其他端登录");
                XGPushManager.delAccount(getApplicationContext(), prefs.getUserInfo().getPhone());
                prefs.clearUserInfo();
                prefs.clearClassInfo();
                prefs.remove2("is_screen_landscape");
                ActivityNavigator.startLoginActivity(context);
                finish();
            }
        }
    };

    /**
     * 进入聊天室
     */
    private void enterChatRoom() {
        // Cancelling the loading dialog aborts the entry only while the request is pending;
        // hideLoading nulls the future when any result arrives, so later cancels do nothing.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (enterRoomFuture != null) {
                    enterRoomFuture.abort();
                    hideLoading();
                    finish();
                }
            }
        });
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        // The future is kept so the cancel listener above can abort it.
        enterRoomFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterRoomFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                presenter.joinClass(prefs.getString("classId", null), prefs.getString("userId", null));
                hideLoading();
                roomInfo = result.getRoomInfo();
                if (messageFragment == null) {
                    messageFragment = (ChatRoomMessageFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_message);
                }
                ChatRoomMember m = result.getMember();
                // The member gets the room id before it is cached, so the cached member belongs to
                // this room.
                m.setRoomId(roomInfo.getRoomId());
                ChatRoomMemberCache.getInstance().saveMyMember(m);


                if (TextUtils.equals(teacherId, NimUIKit.getAccount())) {
                    isHost = true;
                }
                createAVChatRoom();
                initFragments();
                setRoomInfoToDoodle(roomInfo);
                createRtsSession();
                registerRtsObservers(roomInfo.getRoomId(), true);
            }

            @Override
            public void onFailed(int code) {
                hideLoading();
                if (code == 13003) {
                    ToastUtils.showShortToast(context, "你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastUtils.showShortToast(context, "该聊天室不存在");
                } else if (code == 1000) {
                    ToastUtils.showShortToast(context, "检测到其他端登录");
                    XGPushManager.delAccount(getApplicationContext(), prefs.getUserInfo().getPhone());
                    NIMClient.getService(AuthService.class).logout();
                    prefs.clearUserInfo();
                    prefs.clearClassInfo();
                    prefs.remove2("is_screen_landscape");
                    // Guards against starting the login screen twice if this branch runs more than
                    // once.
                    if (!loggedOut) {
                        loggedOut = true;
                        ActivityNavigator.startLoginActivity(context);
                    }
                }
                finish();
            }

            @Override
            public void onException(Throwable exception) {
                hideLoading();
                finish();
            }
        });
    }

    /**
     * The audio and message fragments come from the layout, not from fl_online. If either is not
     * yet found, the lookup repeats every 50 ms until both exist, then the audio fragment gets the
     * room and host flag.
     */
    private void initFragments() {
        // live
        audioFragment = (OnlineAudioFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_audio);

        if (messageFragment == null) {
            messageFragment = (ChatRoomMessageFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_message);
        }

        if (audioFragment!=null && messageFragment!=null) {

            audioFragment.initRoom(roomInfo, isHost);

            ModuleProxy audioProxy = new ModuleProxy() {
                @Override
                public boolean sendMessage(IMMessage imMessage) {
                    return false;
                }

                @Override
                public void onInputPanelExpand() {
                }

                @Override
                public void shouldCollapseInputPanel() {
                    if (messageFragment != null) {
                        messageFragment.shouldCollapseInputPanel();
                    }
                }

                @Override
                public boolean isLongClickEnabled() {
                    return false;
                }

                @Override
                public void onItemFooterClick(IMMessage message) {

                }
            };
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFragments();
                }
            },50);
        }
    }

    /**
     * Uses roomId for both room arguments; every result is ignored.
     */
    public void createAVChatRoom(){
        AVChatManager.getInstance().createRoom(roomId, roomId, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * 注册channel相关监听
     *
     * @param roomId
     * @param register
     */
    private void registerRtsObservers(String roomId, boolean register) {
        // The same call with false detaches both observers; onDestroy does that with the roomId
        // field.
        RTSManager2.getInstance().observeChannelState(roomId, channelStateObserver, register);
        RTSManager2.getInstance().observeReceiveData(roomId, dataObserver, register);
    }

    /**
     * create && join 房间
     */
    private void createRtsSession() {
        // The session is named after the room's id. Success and failure both go on to join; only
        // an exception stops it.
        RTSManager2.getInstance().createSession(roomInfo.getRoomId(), roomInfo.getRoomId(), new RTSCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                joinRtsSession();
            }

            @Override
            public void onFailed(int i) {
                joinRtsSession();
            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    private void joinRtsSession() {
        // After joining, the teacher and the class's two managers get whiteboard drawing enabled
        // in the member cache and the tools refreshed; other members keep the default.
        RTSManager2.getInstance().joinSession(roomInfo.getRoomId(), true, new RTSCallback<RTSData>() {
            @Override
            public void onSuccess(RTSData rtsData) {
                String manager1 = prefs.getClassInfo().getManagerId1();
                String manager2 = prefs.getClassInfo().getManagerId2();
                String myId = prefs.getString("userId",null);
                if (TextUtils.equals(teacherId,NimUIKit.getAccount())
                        || TextUtils.equals(myId,manager1)
                        || TextUtils.equals(myId,manager2)) {
                    ChatRoomMemberCache.getInstance().setRTSOpen(true);
                    if (doodleFragment!=null)
                        doodleFragment.updateDrawingTools();
                }
            }

            @Override
            public void onFailed(int i) {
                Log.e("doodle ==== ", i + "");
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("doodle ==== ", "" + throwable.getMessage());
            }
        });
    }

    private RTSChannelStateObserver channelStateObserver = new RTSChannelStateObserver() {

        @Override
        public void onConnectResult(String channelName, RTSTunnelType type, long channelId, int code, String errMsg) {
            // Any code other than 200 leaves the session. On 200 only the teacher acts: the first
            // connection clears its own drawing and sends a flip transaction; later connections
            // report a network change.
            if (code != 200) {
                RTSManager2.getInstance().leaveSession(roomId, null);
            } else {
                List<Transaction> list = new ArrayList<>(1);
                if (TextUtils.equals(teacherId, NimUIKit.getAccount())){
                    if (initialSyncPending) {
                        initialSyncPending = false;
                        list.add(new Transaction().makeClearSelfTransaction());
                        list.add(new Transaction().makeFlipTranscation("", 0, 0, 1));
                        TransactionCenter.getInstance().sendToRemote(roomId, null, list);
                    } else {
                        TransactionCenter.getInstance().onNetWorkChange(roomId, true);
                    }
                }
            }
        }

        @Override
        public void onChannelEstablished(String channelName, RTSTunnelType type) {

        }

        @Override
        public void onUserJoin(String account, RTSTunnelType type, String channelName) {

        }

        @Override
        public void onUserLeave(String account, RTSTunnelType type, String channelName, int event) {

        }

        // Only a lost DATA tunnel ends the session and the screen.
        @Override
        public void onDisconnectServer(String channelName, RTSTunnelType type) {
            if (type == RTSTunnelType.DATA) {
                ToastUtils.showShortToast(context, "通道断开，自动结束会话");
                RTSManager2.getInstance().leaveSession(channelName, null);
                finish();
            }
        }

        @Override
        public void onError(String channelName, RTSTunnelType type, int error) {
        }

        @Override
        public void onNetworkStatusChange(String address, RTSTunnelType type, int quality) {

        }
    };

    /**
     * Turns the first getLength bytes of each packet into a UTF-8 string and passes it, with the
     * sender's account, to TransactionCenter for this room.
     */
    private Observer<RTSTunData> dataObserver = new Observer<RTSTunData>() {

        @Override
        public void onEvent(RTSTunData rtsTunData) {

            String data = null;
            try {
                // UTF-8 is a charset every Java platform supports, so the catch below does not run
                // in practice; if it did, data would stay null.
                data = new String(rtsTunData.getData(), 0, rtsTunData.getLength(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            TransactionCenter.getInstance().onReceive(roomId, rtsTunData.getAccount(), data);
        }
    };

    /**
     * doodleFragment is created only by showDoodleFragment. Until then this polls every 50 ms, as
     * long as the screen lives: onDestroy removes the pending poll with uiHandler's messages.
     */
    private void setRoomInfoToDoodle(final ChatRoomInfo roomInfo) {
        if (doodleFragment != null) {
            doodleFragment.setRoomInfo(roomInfo.getRoomId(), roomInfo);
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRoomInfoToDoodle(roomInfo);
                }
            }, 50);
        }
    }

    /**
     * Does nothing when the requested fragment has the same class as the current one. Otherwise it
     * hides the current fragment, adds the new one on first use or shows it again later, and asks
     * for landscape.
     */
    private void switchFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (currentFragment == null || !TextUtils.equals(fragment.getClass().getName(), currentFragment.getClass().getName())) {
            if (currentFragment != null)
                transaction.hide(currentFragment);
            if (!fragment.isAdded()) { // 先判断是否被add过
                transaction.add(R.id.fl_online, fragment, tag); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.show(fragment); // 隐藏当前的fragment，显示下一个
            }
            // Allowing state loss keeps a switch triggered by a callback after onSaveInstanceState
            // from throwing.
            transaction.commitAllowingStateLoss();

            currentFragment = fragment;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Any orientation change other than landscape is pushed back to landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Hides the bottom page bar, which only the class-file tab shows.
     */
    private void showLiveFragment(){
        if (liveFragment==null)
            liveFragment = new LiveFragment();
        switchFragment(liveFragment,LIVE_FRAGMENT_TAG);
        llOnlineBottom.setVisibility(View.GONE);
    }

    private void showDoodleFragment(){
        if (doodleFragment==null)
            doodleFragment = new OnlineDoodleFragment();
        switchFragment(doodleFragment,DOODLE_FRAGMENT_TAG);
        llOnlineBottom.setVisibility(View.GONE);
    }

    /**
     * An existing video fragment is resumed by hand, because tab changes pause it by calling
     * onPause directly.
     */
    private void showVideoFragment(){
        if (videoFragment==null)
            // Before the course has loaded the url is null; showCourse hands it on later.
            videoFragment = OnlineVideoFragment.newInstance(courseInfo == null ? null : courseInfo.getVideoUrl());
        else
            videoFragment.onResume();
        switchFragment(videoFragment,VIDEO_FRAGMENT_TAG);
        llOnlineBottom.setVisibility(View.GONE);
    }

    private void showClassFragment(){
        // Before the course has loaded there are no pages to show; a tap after it opens them.
        if (courseInfo == null)
            return;
        // The fragment is built once from the course loaded at that time.
        if (classFragment==null)
            classFragment = OnlineClassFragment.newInstance(courseInfo);
        switchFragment(classFragment,CLASS_FRAGMENT_TAG);
        llOnlineBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the offline label when offline and hides it when online. In both cases it refetches
     * room info and re-initialises the message fragment with the room id.
     */
    private void onOnlineStatusChanged(boolean isOnline) {
        tvOnlineStatus.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {

            @Override
            public void onSuccess(ChatRoomInfo result) {
                roomInfo = result;
                if (messageFragment==null)
                    messageFragment = (ChatRoomMessageFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_message);
                messageFragment.init(roomInfo.getRoomId());
            }

            @Override
            public void onFailed(int code) {
                Log.e("message === ", code + "");
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Results arrive in onRequestPermissionsResult, which passes them to MPermission and so to the
     * annotated methods below.
     */
    private void requestPermissions() {
        MPermission.with(this)
                .setRequestCode(requestCode)
                .permissions(permissions)
                .request();
    }

    /**
     * Only a toast; the lesson continues without camera or microphone.
     */
    @OnMPermissionDenied(100)
    public void onPermissionDenied() {
        List<String> permissionsRejected = MPermission.getDeniedPermissions(this, permissions);
        ToastUtils.showShortToast(context, "您拒绝了音视频权限，无法开启直播");
    }

    @OnMPermissionNeverAskAgain(100)
    public void onPermissionNeverAskAgain() {
        ToastUtils.showShortToast(context, "无法开启直播，请到系统设置页面开启权限");
    }


    /**
     * MPermission reads the request code and calls the method annotated with it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Clearing the future disables the loading dialog's cancel action.
     */
    private void hideLoading() {
        enterRoomFuture = null;
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private AbortableFuture<EnterChatRoomResultData> enterRoomFuture;

    /**
     * The pending course status goes out before the presenter is detached. Clearing uiHandler
     * drops queued show and hide messages and setRoomInfoToDoodle's polling before the channels
     * are left.
     */
    @Override
    protected void onDestroy() {
        if (pendingCourseStatusUpdate) {
            presenter.updateCourseStatus(prefs.getString("classId", null), prefs.getString("userId", null));
            pendingCourseStatusUpdate = false;
        }
        presenter.detachView();
        uiHandler.removeCallbacksAndMessages(null);
        registerObservers(false);
        // The whiteboard observers are detached only for a non-empty roomId, while the channels
        // are left for any non-null roomId.
        if (!TextUtils.isEmpty(roomId)) {
            registerRtsObservers(roomId, false);
        }
        if (roomId != null) {
            leaveAllChannels();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    /**
     * Leaving stops the camera preview and video before finish; exiting the rooms and sessions is
     * left to onDestroy.
     */
    private void showLeaveDialog() {
        final MessageDialog dialog = new MessageDialog(context);
        dialog.show("确定离开房间吗？", "离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Exits the chat room, leaves the audio-video room, turns off RTC, leaves the whiteboard
     * session and clears the member cache for the room; every callback result is ignored.
     */
    private void leaveAllChannels() {
        ChatRoomService service = NIMClient.getService(ChatRoomService.class);
        service.exitChatRoom(roomId);
        AVChatManager.getInstance().leaveRoom2(roomId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
        AVChatManager.getInstance().disableRtc();
        RTSManager2.getInstance().leaveSession(roomId, new RTSCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
    }

    /**
     * ************************** video and audio *****************************
     */
    @Override
    public void onVideoShow(String account) {
        // A user's video is added only while the audio fragment is visible; removal below happens
        // whenever the fragment exists.
        if (audioFragment != null && audioFragment.isVisible())
            audioFragment.addVideoForUser(account);
    }

    @Override
    public void onVideoHide(String account) {
        if (audioFragment!=null)
            audioFragment.removeVideoForUser(account);
    }

    @Override
    public void onKickOutSuccess(String account) {

    }

    @Override
    public void onUserLeave(String account) {

    }

    /**
     * Passes the confirmation on to both the whiteboard and the audio fragment, each only if it
     * exists.
     */
    @Override
    public void onAcceptConfirm() {
        if (doodleFragment!=null)
            doodleFragment.onAcceptConfirm();
        if (audioFragment != null)
            audioFragment.onAcceptConfirm();
    }
}
