/*
 * Runs the audio and video side of a live course room: it joins the room's RTC channel, keeps a
 * paged and sorted list of chat room members, and shows the teacher's video in a main frame plus
 * up to three permitted students in side slots. initRoom must run once the views are bound; it
 * registers the observers, configures the camera and role, and joins the channel, and onDestroy
 * unregisters them. Permission, hands-up and slot state live in the shared ChatRoomMemberCache per
 * room id, so the member, meeting-command and AV callbacks all read and write the same data. The
 * slot map (slot index to account) is the single source that setupVideoRenders, attachUserVideo
 * and removeUserVideo rebuild views from. Full-screen video is handed to CoursePresenter through
 * RxBus rather than shown here.
 */
package cn.ralmero.hsf.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.MeetingMemberAdapter;
import cn.ralmero.hsf.adapter.OnlinePeopleViewHolder;
import cn.ralmero.hsf.base.BaseFragment;
import cn.ralmero.hsf.dialog.MessageDialog;
import cn.ralmero.hsf.presenter.CoursePresenter;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.RxBus;
import cn.ralmero.hsf.utils.SoundPlayer;
import cn.ralmero.hsf.utils.ToastUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.chatroom.MeetingOptCommand;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshBase;
import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshListView;
import com.netease.nim.uikit.helper.VideoListener;
import com.netease.nim.uikit.impl.MsgHelper;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Online course audio/video room fragment.
 */
public class OnlineAudioFragment extends BaseFragment implements TAdapterDelegate, VideoListener, AVChatStateObserver {

    /**
     * Number of members requested per page; when online members fill less than this, the rest of
     * the page is requested from guests.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Sort rank per member type, lowest first: creator 0, admin 1, normal 2, limited 3, guest 4;
     * used by MEMBER_ORDER.
     */
    private static Map<MemberType, Integer> MEMBER_TYPE_RANK = new HashMap<>();
    /**
     * Orders list items by MEMBER_TYPE_RANK and is built in the static block below.
     */
    private static Comparator<MeetingMemberAdapter.MemberItem> MEMBER_ORDER;

    @BindView(R.id.full_screen_image)
    ImageView fullScreenImage;
    @BindView(R.id.full_screen_image2)
    ImageView fullScreenImage2;
    @BindView(R.id.full_screen_image3)
    ImageView fullScreenImage3;
    @BindView(R.id.full_screen_image4)
    ImageView fullScreenImage4;
    @BindView(R.id.iv_interaction)
    ImageView ivInteraction;
    @BindView(R.id.fl_live_one)
    FrameLayout flLiveOne;
    @BindView(R.id.fl_live_two)
    FrameLayout flLiveTwo;
    @BindView(R.id.fl_live_three)
    FrameLayout flLiveThree;
    @BindView(R.id.fl_live_four)
    FrameLayout flLiveFour;
    @BindView(R.id.rl_touch_audio)
    RelativeLayout rlTouchAudio;
    @BindView(R.id.tv_audio_btn)
    TextView tvAudioBtn;
    @BindView(R.id.chat_room_online_list)
    PullToRefreshListView rcvMember;

    /**
     * The host activity, cast in onAttach; told when an AV user leaves.
     */
    private VideoListener videoListener;
    private MeetingMemberAdapter adapter;
    private ChatRoomInfo roomInfo;
    private String roomId;
    private boolean isHost;
    /**
     * Created once in initRoom and reused, so repeated initRoom calls do not install a second
     * capturer.
     */
    private AVChatCameraCapturer cameraCapturer;
    /**
     * Read from preferences in initData; compared against accounts everywhere to tell the teacher
     * apart from students.
     */
    private String teacherId; // current host teacher account
    /**
     * Side video slots 0 to 2, filled in initData; the same index addresses placeholderImages and
     * the keys of the cached slot map.
     */
    private ViewGroup[] videoContainers = new ViewGroup[3];
    /**
     * Clickable overlays for slots 0 to 2; a visible one means the slot holds a video.
     */
    private ImageView[] placeholderImages = new ImageView[3];

    /**
     * Accounts known to be in the AV channel; video is only attached for accounts listed here, so
     * a permitted member shows no video until they join.
     */
    private List<String> joinedAccounts = new ArrayList<>();
    /**
     * Single renderer reused for the teacher's video, created lazily in attachTeacherVideo or
     * restoreVideoViews.
     */
    AVChatSurfaceViewRenderer teacherRenderer;

    // set once the member permission list has been received
    private boolean hasReceivedStatus = false;

    /**
     * Backing list of the member adapter; kept sorted by addMembers.
     */
    private List<MeetingMemberAdapter.MemberItem> memberItems = new ArrayList<>();
    /**
     * Account to list item index, used to replace an existing item when the same member arrives
     * again instead of adding a duplicate.
     */
    private Map<String, MeetingMemberAdapter.MemberItem> memberItemMap = new ConcurrentHashMap<>();
    /**
     * Paging cursor for online members: the update time of the last online member received.
     */
    private long onlineUpdateTime = 0;
    /**
     * Paging cursor for guests: the enter time of the last guest received.
     */
    private long guestEnterTime = 0;
    /**
     * False while online members are being paged, true once they ran out and guests are paged;
     * addMembers uses it to pick which cursor to advance.
     */
    private boolean isQueryingGuests = false;

    /**
     * Handles meeting commands relayed by ChatRoomMemberCache; most handlers drop commands whose
     * room id is not the current room.
     */
    ChatRoomMemberCache.MeetingControlObserver meetingControlObserver = new ChatRoomMemberCache.MeetingControlObserver() {

        @Override
        public void onAccept(String roomId) {
            if (isForeignRoom(roomId)) {
                return;
            }

            // Plays sound index 1 from SoundPlayer.
            SoundPlayer.play(1);

            // Leaves the audience role and turns on local video while keeping the microphone
            // muted; the push-to-talk touch handler unmutes it only while pressed.
            AVChatManager.getInstance().enableAudienceRole(false);
            AVChatManager.getInstance().muteLocalAudio(true);
            AVChatManager.getInstance().muteLocalVideo(false);

            ChatRoomMemberCache.getInstance().setRTSOpen(true);

            // Puts the local user's own video into a free side slot.
            addVideoForUser(prefs.getString("userId", null));

            ChatRoomMemberCache.getInstance().savePermissionMemberbyId(OnlineAudioFragment.this.roomId, NimUIKit.getAccount());

            updateInteractionButtons();
            // Tells CoursePresenter to refresh with a TYPE_ONE event that carries no value.
            RxBus.getInstance().dispatch(CoursePresenter.class.getName(),
                    new IndexedValue(CoursePresenter.TYPE_ONE, null));
            adapter.notifyDataSetChanged();

            // notify everyone
            MsgHelper.getInstance().sendCustomMsg(OnlineAudioFragment.this.roomId, MeetingOptCommand.ALL_STATUS);
        }

        @Override
        public void onReject(String roomId) {
            removeVideoForUser(NimUIKit.getAccount());

            ChatRoomMemberCache.getInstance().removePermissionMem(OnlineAudioFragment.this.roomId, NimUIKit.getAccount());
            updateInteractionButtons();
            RxBus.getInstance().dispatch(CoursePresenter.class.getName(),
                    new IndexedValue(CoursePresenter.TYPE_ONE, null));
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPermissionResponse(String roomId, List<String> accounts) {
            if (isForeignRoom(roomId)) {
                return;
            }

            for (String account : accounts) {
                ChatRoomMemberCache.getInstance().savePermissionMemberbyId(roomId, account);
                addVideoForUser(account);
            }
        }

        @Override
        public void onSaveMemberPermission(String roomId, List<String> accounts) {
            if (isForeignRoom(roomId)) {
                return;
            }

            // apply authorized members
            applyPermissionList(accounts);
        }

        @Override
        public void onSendMyPermission(String roomId, String fromAccount) {
            if (isForeignRoom(roomId)) {
                return;
            }

            if (ChatRoomMemberCache.getInstance().hasPermission(roomId, prefs.getString("userId", null))) {
                List<String> result = new ArrayList<>(1);
                result.add(prefs.getString("userId", null));
                MsgHelper.getInstance().sendP2PCustomNotification(roomId, MeetingOptCommand.STATUS_RESPONSE.getValue(),
                        fromAccount, result);
            }
        }

        @Override
        public void onHandsUp(String roomId, String account) {
            if (isForeignRoom(roomId)) {
                return;
            }

            SoundPlayer.play(3);
            ChatRoomMemberCache.getInstance().saveMemberHandsUpDown(OnlineAudioFragment.this.roomId, account, true);

            // hands-up changes require fresh member list
            resetPaging();
            loadMembers();
        }

        @Override
        public void onHandsDown(String roomId, String account) {
            if (isForeignRoom(roomId)) {
                return;
            }

            adapter.notifyDataSetChanged();
            updateInteractionButtons();

            ChatRoomMemberCache.getInstance().saveMemberHandsUpDown(roomId, account, false);
            if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account)) {
                revokePermission(account);
            }
        }

        @Override
        public void onStatusNotify(String roomId, List<String> accounts) {
            if (isForeignRoom(roomId)) {
                return;
            }

            syncPermissions(accounts);

            updateInteractionButtons();
            RxBus.getInstance().dispatch(CoursePresenter.class.getName(),
                    new IndexedValue(CoursePresenter.TYPE_ONE, null));
        }
    };

    /**
     * Tracks chat room members entering and leaving.
     */
    ChatRoomMemberCache.RoomMemberChangedObserver roomMemberObserver = new ChatRoomMemberCache.RoomMemberChangedObserver() {

        @Override
        public void onRoomMemberIn(ChatRoomMember member) {
            List<ChatRoomMember> members = new ArrayList<>();
            members.add(member);
            addMembers(members);
            if (!joinedAccounts.contains(member.getAccount())) {
                joinedAccounts.add(member.getAccount());
            }

            attachTeacherVideo(member.getAccount());

            // the host sends the current permission list to a newly joined member
            if (TextUtils.equals(NimUIKit.getAccount(), teacherId)
                    && !TextUtils.equals(member.getAccount(), NimUIKit.getAccount())) {
                MsgHelper.getInstance().sendP2PCustomNotification(
                        roomId,
                        MeetingOptCommand.ALL_STATUS.getValue(),
                        member.getAccount(),
                        ChatRoomMemberCache.getInstance().getPermissionMems(roomId));
            }

            // When the teacher enters, the local hands-up flag is cleared.
            if (member.getAccount().equals(teacherId)) {
                ChatRoomMemberCache.getInstance().saveMyHandsUpDown(OnlineAudioFragment.this.roomId, false);
            }

            // On the teacher's own client, a teacher re-entry clears every raised hand and asks
            // the room for its current status.
            if (TextUtils.equals(member.getAccount(), teacherId) && TextUtils.equals(NimUIKit.getAccount(), teacherId)) {
                ChatRoomMemberCache.getInstance().clearAllHandsUp(OnlineAudioFragment.this.roomId);
                requestStatus();
            }
        }

        @Override
        public void onRoomMemberExit(ChatRoomMember member) {
            if (member == null) {
                return;
            }

            if (ChatRoomMemberCache.getInstance().hasPermission(roomId, member.getAccount())) {
                revokePermission(member.getAccount());
            }

            if (TextUtils.equals(teacherId, NimUIKit.getAccount())) { // remove on teacher side
                ChatRoomMemberCache.getInstance().removePermissionMem(OnlineAudioFragment.this.roomId, member.getAccount());
            }

            // Removing inside the for-each loop is followed by break, so the iterator is not
            // advanced after the change.
            for (MeetingMemberAdapter.MemberItem i : memberItems) {
                if (i.getMember().getAccount().equals(member.getAccount())) {
                    memberItems.remove(i);
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Listens for room info notifications; registered and unregistered with the other observers.
     */
    ChatRoomMemberCache.RoomInfoChangedObserver roomInfoObserver = new ChatRoomMemberCache.RoomInfoChangedObserver() {
        @Override
        public void onRoomInfoUpdate(IMMessage message) {
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
            if (attachment != null && attachment.getExtension() != null) {
                Map<String, Object> ext = attachment.getExtension();
            }
        }
    };

    static {
        MEMBER_TYPE_RANK.put(MemberType.CREATOR, 0);
        MEMBER_TYPE_RANK.put(MemberType.ADMIN, 1);
        MEMBER_TYPE_RANK.put(MemberType.NORMAL, 2);
        MEMBER_TYPE_RANK.put(MemberType.LIMITED, 3);
        MEMBER_TYPE_RANK.put(MemberType.GUEST, 4);

        MEMBER_ORDER = new Comparator<MeetingMemberAdapter.MemberItem>() {
            @Override
            public int compare(MeetingMemberAdapter.MemberItem i1, MeetingMemberAdapter.MemberItem i2) {
                return compareItems(i1, i2);
            }

            // Null items sort after all non-null items; otherwise the rank difference decides,
            // e.g. a creator (0) against a guest (4) gives -4, so the creator comes first.
            public int compareItems(MeetingMemberAdapter.MemberItem i1, MeetingMemberAdapter.MemberItem i2) {
                if (i1 == null) {
                    return 1;
                }

                if (i2 == null) {
                    return -1;
                }

                return MEMBER_TYPE_RANK.get(i1.getMember().getMemberType()) - MEMBER_TYPE_RANK.get(i2.getMember().getMemberType());
            }
        };
    }

    /**
     * The host activity must implement VideoListener, otherwise the cast below throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        videoListener = (VideoListener) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio;
    }

    /**
     * Prepares the fragment after its views are bound; the room itself is set up later by
     * initRoom.
     */
    @Override
    protected void initData() {

        // teacherId must be stored before any member or AV callback arrives, since those compare
        // accounts against it.
        teacherId = prefs.getString("teacherId", null);

        // if no permission list is received within 5 seconds, request status once
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasReceivedStatus) {
                    requestStatus();
                }
            }
        }, 1000 * 5);

        // init video layout
        videoContainers[0] = flLiveTwo;
        videoContainers[1] = flLiveThree;
        videoContainers[2] = flLiveFour;

        // init placeholders
        placeholderImages[0] = fullScreenImage2;
        placeholderImages[1] = fullScreenImage3;
        placeholderImages[2] = fullScreenImage4;

        // The fragment is passed as both adapter delegate and VideoListener, so the adapter's
        // video callbacks land in onVideoShow and onVideoHide.
        adapter = new MeetingMemberAdapter(getActivity(), memberItems, this, this);
        rcvMember.setAdapter(adapter);
        // Only pull-up is handled: it loads the next page from the current cursors without
        // resetting them.
        rcvMember.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMembers();
            }
        });
    }

    /**
     * The three side placeholders open slots 0 to 2 in full screen; the main full-screen image
     * closes full screen.
     */
    @OnClick({R.id.full_screen_image2, R.id.full_screen_image3, R.id.full_screen_image4, R.id.full_screen_image, R.id.iv_interaction})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.full_screen_image:
                hideFullScreen();
                break;
            case R.id.full_screen_image2:
                showUserFullScreen(0);
                break;
            case R.id.full_screen_image3:
                showUserFullScreen(1);
                break;
            case R.id.full_screen_image4:
                showUserFullScreen(2);
                break;
            case R.id.iv_interaction:
                // The icon is updated after the click handler has changed the hands-up state.
                handleInteractionClick();
                updateInteractionIcon();
                break;
        }
    }

    /**
     * The host sees neither control; a permitted student sees the hold-to-talk style; any other
     * student sees the raise-hand style.
     */
    public void updateInteractionButtons() {
        if (isHost) {
            ivInteraction.setVisibility(View.GONE);
            tvAudioBtn.setVisibility(View.GONE);
        } else {
            if (ChatRoomMemberCache.getInstance().hasPermission(roomId, NimUIKit.getAccount())) {
                ivInteraction.setVisibility(View.VISIBLE);
                tvAudioBtn.setVisibility(View.VISIBLE);
                ivInteraction.setImageResource(R.drawable.ic_offline_connect);
                tvAudioBtn.setBackgroundResource(R.drawable.shape_audio_touch);
                tvAudioBtn.setText("按住交流");
                tvAudioBtn.setTextColor(Color.WHITE);
            } else {
                ivInteraction.setVisibility(View.VISIBLE);
                tvAudioBtn.setVisibility(View.VISIBLE);
                ivInteraction.setImageResource(R.drawable.ic_online_connect);
                tvAudioBtn.setBackgroundResource(R.drawable.shape_hands_up);
                tvAudioBtn.setText("举手发言");
                tvAudioBtn.setTextColor(ContextCompat.getColor(context, R.color.c828282));
            }
        }
    }

    /**
     * Three-way toggle: a permitted user is asked to end the call, a user with a raised hand
     * withdraws the request, and anyone else sends a speak request to the teacher.
     */
    private void handleInteractionClick() {
        if (ChatRoomMemberCache.getInstance().hasPermission(roomId, prefs.getString("userId", null))) {
            showEndCallDialog();
        } else if (ChatRoomMemberCache.getInstance().isMyHandsUp(roomId)) {
            // Withdrawing also frees any video slot held by the local user.
            MsgHelper.getInstance().sendP2PCustomNotification(roomId, MeetingOptCommand.SPEAK_REQUEST_CANCEL.getValue(),
                    teacherId, null);
            ChatRoomMemberCache.getInstance().saveMyHandsUpDown(roomId, false);
            removeVideoForUser(NimUIKit.getAccount());
        } else {
            MsgHelper.getInstance().sendP2PCustomNotification(roomId, MeetingOptCommand.SPEAK_REQUEST.getValue(),
                    teacherId, null);
            ChatRoomMemberCache.getInstance().saveMyHandsUpDown(roomId, true);
        }
    }

    /**
     * On confirm, the local user withdraws, frees their slot, marks RTS as closed, refreshes
     * CoursePresenter and resets the icon.
     */
    private void showEndCallDialog() {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show("确定结束通话吗？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgHelper.getInstance().sendP2PCustomNotification(roomId, MeetingOptCommand.SPEAK_REQUEST_CANCEL.getValue(),
                        teacherId, null);
                ChatRoomMemberCache.getInstance().saveMyHandsUpDown(roomId, false);
                removeVideoForUser(NimUIKit.getAccount());
                ChatRoomMemberCache.getInstance().setRTSOpen(false);
                RxBus.getInstance().dispatch(CoursePresenter.class.getName(),
                        new IndexedValue(CoursePresenter.TYPE_ONE, null));
                ivInteraction.setImageResource(R.drawable.ic_online_connect);
                messageDialog.dismiss();
            }
        });
    }

    /**
     * While the local hand is raised, both later branches set the same offline icon, so the icon
     * effectively follows the hands-up flag alone.
     */
    private void updateInteractionIcon() {
        if (!ChatRoomMemberCache.getInstance().isMyHandsUp(roomId)) {
            ivInteraction.setImageResource(R.drawable.ic_online_connect);
        } else if (ChatRoomMemberCache.getInstance().isMyHandsUp(roomId)
                && !ChatRoomMemberCache.getInstance().hasPermission(roomId, prefs.getString("userId", null))) {
            ivInteraction.setImageResource(R.drawable.ic_offline_connect);
        } else if (ChatRoomMemberCache.getInstance().hasPermission(roomId, prefs.getString("userId", null))) {
            ivInteraction.setImageResource(R.drawable.ic_offline_connect);
        }
    }

    /**
     * Detaches the teacher renderer from its current parent and empties the side slots, leaving
     * the cached slot map intact so restoreVideoViews can rebuild them.
     */
    public void releaseVideoViews() {
        if (teacherRenderer != null) {
            if (teacherRenderer.getParent() != null) {
                ((ViewGroup) teacherRenderer.getParent()).removeView(teacherRenderer);
            }
        }

        clearAllVideoViews();
    }

    /**
     * Rebuilds the side slots from the cached slot map and, if the teacher is in the channel, puts
     * the teacher renderer back into the main frame.
     */
    public void restoreVideoViews() {
        setupVideoRenders();

        if (joinedAccounts != null && joinedAccounts.contains(teacherId)) {
            if (teacherRenderer == null) {
                teacherRenderer = new AVChatSurfaceViewRenderer(getActivity());
            }
            showInMainView(teacherRenderer);
        }
    }

    /**
     * The same flag adds or removes this fragment from the AV state callbacks and from all three
     * cache observers, so initRoom and onDestroy stay paired.
     */
    private void registerObservers(boolean register) {
        AVChatManager.getInstance().observeAVChatState(this, register);

        ChatRoomMemberCache.getInstance().registerMeetingControlObserver(meetingControlObserver, register);
        ChatRoomMemberCache.getInstance().registerRoomMemberChangedObserver(roomMemberObserver, register);
        ChatRoomMemberCache.getInstance().registerRoomInfoChangedObserver(roomInfoObserver, register);

    }

    /**
     * Sets up the room in order: store room data, register observers, enable RTC and video, pick
     * role settings, join the channel, then build the UI from the cached state.
     */
    public void initRoom(ChatRoomInfo roomInfo, boolean isHost) {
        this.roomInfo = roomInfo;
        roomId = roomInfo.getRoomId();
        this.isHost = isHost;

        registerObservers(true);

        // Video quality is set to level 3 before video is enabled.
        AVChatManager.getInstance().enableRtc();
        // video quality
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_QUALITY, 3);

        AVChatManager.getInstance().enableVideo();

        // The capturer is set up only on the first call.
        if (cameraCapturer == null) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        }

        // The host previews its own camera and records itself as a permitted member; other users
        // only set the role value 1.
        if (isHost) {
            // Uses teacherRenderer as the local render target.
            AVChatManager.getInstance().setupLocalVideoRender(teacherRenderer, false, 2);
            AVChatManager.getInstance().startVideoPreview();

            // set local account role
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION, 3);

            ChatRoomMemberCache.getInstance().savePermissionMemberbyId(roomId, teacherId);
        } else {
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 1);
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION, 3);
        }

        joinAVChatRoom();

        updateInteractionButtons();
        updateInteractionIcon();

        // setup video renders for all members
        setupVideoRenders();

        // initialize member list
        reloadRoom();

        // Push-to-talk: pressing unmutes the microphone and releasing mutes it again, but only for
        // a user who holds permission; returning true keeps the gesture so ACTION_UP is delivered
        // here.
        rlTouchAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ChatRoomMemberCache.getInstance().hasPermission(roomId, NimUIKit.getAccount())) {
                        AVChatManager.getInstance().muteLocalAudio(false);
                        tvAudioBtn.setBackgroundResource(R.drawable.shape_audio_talk);
                        tvAudioBtn.setText("按住说话");
                        tvAudioBtn.setTextColor(ContextCompat.getColor(context, R.color.c828282));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (ChatRoomMemberCache.getInstance().hasPermission(roomId, NimUIKit.getAccount())) {
                        tvAudioBtn.setBackgroundResource(R.drawable.shape_audio_touch);
                        tvAudioBtn.setText("按住交流");
                        tvAudioBtn.setTextColor(Color.WHITE);
                        AVChatManager.getInstance().muteLocalAudio(true);
                    }
                }
                return true;
            }
        });
    }

    public void switchCamera() {
        if (cameraCapturer != null) {
            cameraCapturer.switchCamera();
        }
    }

    /**
     * Joins the AV room named by roomId as a video session; the result arrives on the callback.
     */
    public void joinAVChatRoom() {
        AVChatManager.getInstance().joinRoom2(roomId, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                enableSpeakerReport(avChatData);
            }

            // Turns on speaker reporting once the join succeeds, which drives onReportSpeaker.
            public void enableSpeakerReport(AVChatData data) {
                // after successful join, enable the speaking event report
                AVChatParameters parameters = new AVChatParameters();
                parameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);
                AVChatManager.getInstance().setParameters(parameters);
            }

            @Override
            public void onFailed(int code) {
                // Failures are only logged with their code.
                Log.e("audio === ", code + "");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShortToast(context, "异常" + exception.getMessage());
            }
        });
    }

    /**
     * Creates a new renderer for every entry of the cached slot map and attaches it to that slot;
     * the local user's entry uses the local render call, other entries the remote one.
     */
    public void setupVideoRenders() {
        final Map<Integer, String> imageMap = ChatRoomMemberCache.getInstance().getImageMap(roomId);
        if (imageMap != null) {
            for (Map.Entry<Integer, String> entry : imageMap.entrySet()) {
                final AVChatSurfaceViewRenderer surfaceView = new AVChatSurfaceViewRenderer(getActivity());
                if (TextUtils.equals(prefs.getUserInfo().getUserId(), entry.getValue())) {
                    AVChatManager.getInstance().setupLocalVideoRender(surfaceView, false, 2);
                } else {
                    AVChatManager.getInstance().setupRemoteVideoRender(entry.getValue(), surfaceView, false, 2);
                }
                // The map key is used directly as an index, so keys must stay within 0 to 2.
                attachViewTo(surfaceView, videoContainers[entry.getKey()]);

                // show placeholder
                showPlaceholder(entry.getKey());
            }
        }
    }

    public void showPlaceholder(int i) {
        placeholderImages[i].setVisibility(View.VISIBLE);
    }

    /**
     * Empties every side slot and hides its placeholder without changing the cached slot map.
     */
    public void clearAllVideoViews() {
        for (int i = 0; i < videoContainers.length; i++) {
            videoContainers[i].removeAllViews();
            placeholderImages[i].setVisibility(View.GONE);
        }
    }

    /**
     * Gives the account the lowest free slot, e.g. with slots 0 and 2 taken it gets slot 1.
     */
    private void attachUserVideo(Map<Integer, String> imageMap, String account) {
        // Nothing happens for an account that has not joined the channel, for the teacher, for an
        // account already in a slot, or when all three slots are taken.
        if (joinedAccounts == null || !joinedAccounts.contains(account)
                || teacherId.equals(account) || imageMap.containsValue(account)
                || imageMap.size() >= 3) {
            return;
        }

        // Only the first free slot is tried; the method returns after it whether or not setup
        // worked.
        for (int i = 0; i <= 2; i++) {
            if (!imageMap.containsKey(i)) {
                AVChatSurfaceViewRenderer surfaceView = new AVChatSurfaceViewRenderer(getActivity());
                boolean success = false;
                try {
                    if (TextUtils.equals(prefs.getString("userId", null), account)) {
                        success = AVChatManager.getInstance().setupLocalVideoRender(surfaceView, false, 2);
                    } else {
                        success = AVChatManager.getInstance().setupRemoteVideoRender(account, surfaceView, false, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The map is updated only when the SDK reports a successful render setup, so a
                // failure leaves the slot free.
                if (success && surfaceView != null) {
                    imageMap.put(i, account);
                    attachViewTo(surfaceView, videoContainers[i]);
                    showPlaceholder(i);
                }

                return;
            }
        }
    }

    /**
     * Moves the view into the main frame; it is first removed from any current parent because a
     * view that still has a parent cannot be added elsewhere.
     */
    private void showInMainView(SurfaceView surfaceView) {
        if (surfaceView != null) {
            if (surfaceView.getParent() != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
        }
        flLiveOne.addView(surfaceView);
        // Places this surface above other surfaces in the window, so it stays visible over another
        // video surface.
        surfaceView.setZOrderMediaOverlay(true);
    }

    /**
     * Returns the teacher's video from full screen to the main frame and rebuilds the side slots.
     */
    public void showFullScreenVideo() {
        // Shows the control whose click calls hideFullScreen.
        fullScreenImage.setVisibility(View.VISIBLE);

        if (teacherRenderer != null) {
            // switch parent
            if (teacherRenderer.getParent() != null) {
                ((ViewGroup) teacherRenderer.getParent()).removeView(teacherRenderer);
            }

            // set up teacher video render
            setupUserRender(teacherId, 2);

            // display teacher view
            showInMainView(teacherRenderer);

            // refresh the other views
            setupVideoRenders();
        }
    }

    /**
     * Sends the teacher renderer to CoursePresenter with a TYPE_TWO event, after setting it up
     * with third argument 0 instead of 2, and empties the side slots.
     */
    private void hideFullScreen() {
        fullScreenImage.setVisibility(View.GONE);

        // set up teacher render for the full-screen view
        setupUserRender(teacherId, 0);

        // hand the teacher renderer over to the course page
        RxBus.getInstance().dispatch(CoursePresenter.class.getName(),
                new IndexedValue(CoursePresenter.TYPE_TWO, teacherRenderer));

        clearAllVideoViews();
    }

    /**
     * Builds a new renderer for the account in the given slot and hands it to CoursePresenter for
     * full screen; an empty slot index does nothing.
     */
    private void showUserFullScreen(int index) {
        final Map<Integer, String> imageMap = ChatRoomMemberCache.getInstance().getImageMap(roomId);
        if (imageMap != null) {
            for (Map.Entry<Integer, String> entry : imageMap.entrySet()) {
                if (index == entry.getKey()) {
                    final AVChatSurfaceViewRenderer surfaceView = new AVChatSurfaceViewRenderer(getActivity());

                    if (TextUtils.equals(prefs.getUserInfo().getUserId(), entry.getValue())) {
                        AVChatManager.getInstance().setupLocalVideoRender(surfaceView, false, 0);
                    } else {
                        AVChatManager.getInstance().setupRemoteVideoRender(entry.getValue(), surfaceView, false, 0);
                    }

                    RxBus.getInstance().dispatch(CoursePresenter.class.getName(),
                            new IndexedValue(CoursePresenter.TYPE_TWO, surfaceView));

                    // clear all original views
                    clearAllVideoViews();
                    return;
                }
            }
        }
    }

    /**
     * Same reparenting as showInMainView, for a side slot container; a null view is skipped.
     */
    private void attachViewTo(SurfaceView surfaceView, ViewGroup videoContainer) {
        if (surfaceView != null) {
            if (surfaceView.getParent() != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            videoContainer.addView(surfaceView);
            surfaceView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Frees the first slot held by the account; the iterator's remove keeps the loop free of
     * ConcurrentModificationException.
     */
    private void removeUserVideo(Map<Integer, String> imageMap, String account) {
        Iterator<Map.Entry<Integer, String>> it = imageMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            if (entry.getValue().equals(account)) {
                videoContainers[entry.getKey()].removeAllViews();
                placeholderImages[entry.getKey()].setVisibility(View.GONE);
                it.remove();
                break;
            }
        }
    }

    /**
     * Starts the member list over from the first page of online members.
     */
    public void reloadRoom() {
        resetPaging();
        loadMembers();
    }

    /**
     * Clears the list, the account index and both cursors and returns to the online phase; callers
     * follow it with loadMembers.
     */
    private void resetPaging() {
        onlineUpdateTime = 0;
        guestEnterTime = 0;
        memberItems.clear();
        memberItemMap.clear();
        isQueryingGuests = false;
    }

    /**
     * Continues whichever phase is current from that phase's cursor.
     */
    private void loadMembers() {
        if (!isQueryingGuests) {
            fetchMembers(MemberQueryType.ONLINE_NORMAL, onlineUpdateTime, 0);
        } else {
            fetchMembers(MemberQueryType.GUEST, guestEnterTime, 0);
        }
    }

    /**
     * Requests at most PAGE_SIZE - loadedCount members after timeTag; e.g. 40 online members
     * returned gives a follow-up guest request for 60.
     */
    private void fetchMembers(MemberQueryType queryType, long timeTag, int loadedCount) {
        ChatRoomMemberCache.getInstance().fetchRoomMembers(roomId, queryType, timeTag, (PAGE_SIZE - loadedCount), new SimpleCallback<List<ChatRoomMember>>() {
            @Override
            public void onResult(boolean success, List<ChatRoomMember> result, int code) {
                if (success) {
                    // The callback can arrive after the fragment is detached; the result is then
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    addMembers(result);

                    // A short online page means online members are exhausted; the flag is set
                    // before the guest request so its results advance guestEnterTime.
                    if (queryType == MemberQueryType.ONLINE_NORMAL && result.size() < PAGE_SIZE) {
                        isQueryingGuests = true;

                        // fill the rest of the page with guests
                        fetchMembers(MemberQueryType.GUEST, guestEnterTime, result.size());
                    }
                }

                // The pull refresh is finished whether or not the request succeeded.
                scheduleRefreshComplete();
            }
        });
    }

    /**
     * Finish the list refresh shortly after the list updates.
     */
    private void scheduleRefreshComplete() {
        // Posted 50 ms later on the main thread, so the list view has handled notifyDataSetChanged
        // first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rcvMember.onRefreshComplete();
            }
        }, 50);
    }

    /**
     * Merges a batch into the list, advancing the cursor of the current phase to the last member's
     * time in the batch.
     */
    private void addMembers(List<ChatRoomMember> members) {
        for (ChatRoomMember member : members) {
            if (!isQueryingGuests) {
                onlineUpdateTime = member.getUpdateTime();
            } else {
                guestEnterTime = member.getEnterTime();
            }

            // A member already listed is replaced by a fresh item, so repeated pages or enter
            // events never duplicate an account.
            if (memberItemMap.containsKey(member.getAccount())) {
                // remove old
                memberItems.remove(memberItemMap.get(member.getAccount()));
            }

            MeetingMemberAdapter.MemberItem memberItem = new MeetingMemberAdapter.MemberItem(teacherId, member);
            memberItemMap.put(member.getAccount(), memberItem);
            memberItems.add(memberItem);
        }

        // new data
        Collections.sort(memberItems, MEMBER_ORDER);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true before a room is set up and for any other room id.
     */
    private boolean isForeignRoom(String roomId) {
        // ignore commands whose roomId doesn't match the current roomId
        return TextUtils.isEmpty(this.roomId) || !this.roomId.equals(roomId);
    }

    /**
     * Marks that the host list arrived, which cancels the delayed status request from initData.
     */
    private void applyPermissionList(List<String> account) {
        hasReceivedStatus = true;
        syncPermissions(account);
    }

    /**
     * Sync the local permission list with the given accounts.
     */
    public void syncPermissions(List<String> accounts) {

        // Copied so the cache list is not iterated while entries are removed from it.
        List<String> savedAll = new ArrayList<>();
        if (ChatRoomMemberCache.getInstance().getPermissionMems(roomId) != null) {
            savedAll.addAll(ChatRoomMemberCache.getInstance().getPermissionMems(roomId));
        }

        // if local list contains members not on the host list, revoke their permission
        for (String account : savedAll) {
            // The teacher's own permission is never revoked here.
            if (account.equals(teacherId)) {
                continue;
            }
            if (accounts.contains(account)) {
                ChatRoomMemberCache.getInstance().savePermissionMemberbyId(roomId, account);
                addVideoForUser(account);
            } else {
                ChatRoomMemberCache.getInstance().removePermissionMem(roomId, account);
                removeVideoForUser(account);
            }
        }

        // add new members on the host list
        accounts.removeAll(savedAll);
        for (String account : accounts) {
            ChatRoomMemberCache.getInstance().savePermissionMemberbyId(roomId, account);
            // A teacher entry is recorded but gets no side slot, since the teacher uses the main
            // frame.
            if (account.equals(teacherId)) {
                continue;
            }
            addVideoForUser(account);
        }
    }

    /**
     * Withdraws permission and video for one account; for the teacher this also empties the main
     * frame.
     */
    private void revokePermission(String account) {
        ChatRoomMemberCache.getInstance().removePermissionMem(roomId, account);

        if (account.equals(teacherId)) {
            flLiveOne.removeAllViews();
        }

        removeVideoForUser(account);

        // the host broadcasts the full status after removing another member's permission
        if (TextUtils.equals(teacherId, NimUIKit.getAccount()) && !account.equals(NimUIKit.getAccount())) {
            MsgHelper.getInstance().sendCustomMsg(roomId, MeetingOptCommand.ALL_STATUS);
        }
    }

    /**
     * Loads the cached slot map, or a new one, lets attachUserVideo change it, and saves it back
     * so the assignment persists.
     */
    public void addVideoForUser(String account) {
        Map<Integer, String> imageMap = ChatRoomMemberCache.getInstance().getImageMap(roomId);
        if (imageMap == null) {
            imageMap = new HashMap<>();
        }
        attachUserVideo(imageMap, account);
        ChatRoomMemberCache.getInstance().saveImageMap(roomId, imageMap);
    }

    @Override
    public void onVideoShow(String account) {
        addVideoForUser(account);
    }

    @Override
    public void onVideoHide(String account) {
        removeVideoForUser(account);
    }

    /**
     * Does nothing when the room has no slot map yet; otherwise frees the slot and, for the local
     * account, switches to audience mode.
     */
    public void removeVideoForUser(String account) {
        Map<Integer, String> imageMap = ChatRoomMemberCache.getInstance().getImageMap(roomId);
        if (imageMap != null) {
            removeUserVideo(imageMap, account);
            becomeAudience(account);
        }
    }

    @Override
    public void onKickOutSuccess(String account) {
        ChatRoomMemberCache.getInstance().removeHandsUpMem(roomId, account);
        for (MeetingMemberAdapter.MemberItem i : memberItems) {
            if (i.getMember().getAccount().equals(account)) {
                memberItems.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserLeave(String account) {

    }

    @Override
    public void onAcceptConfirm() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Ask the room members for the current status.
     */
    private void requestStatus() {
        MsgHelper.getInstance().sendCustomMsg(roomId, MeetingOptCommand.GET_STATUS);
    }

    /**
     * Only acts when the account has joined and is the teacher; the renderer goes to the main
     * frame only if setup succeeded and rendering is enabled.
     */
    private void attachTeacherVideo(String account) {
        if (joinedAccounts == null || !joinedAccounts.contains(account)) {
            return;
        }

        if (account.equals(teacherId)) {
            if (teacherRenderer == null) {
                teacherRenderer = new AVChatSurfaceViewRenderer(getActivity());
            }

            boolean success = setupUserRender(account, 2);
            if (success && teacherRenderer != null && renderEnabled) {
                showInMainView(teacherRenderer);

                // Seeing the teacher's video also records the teacher as a permitted member.
                ChatRoomMemberCache.getInstance().savePermissionMemberbyId(roomId, teacherId);
            }
        }
    }

    /**
     * Whether the teacher video is shown in the main view.
     */
    boolean renderEnabled = true;

    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    /**
     * Always targets teacherRenderer; an empty account or a thrown exception yields false.
     */
    private boolean setupUserRender(String account, int type) {
        boolean success = false;
        if (!TextUtils.isEmpty(account)) {
            try {
                if (account.equals(prefs.getString("userId", null))) {
                    success = AVChatManager.getInstance().setupLocalVideoRender(teacherRenderer, false, type);
                } else {
                    success = AVChatManager.getInstance().setupRemoteVideoRender(account, teacherRenderer, false, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Only the local account is affected: the microphone is muted and the audience role enabled.
     */
    private void becomeAudience(String account) {
        if (account.equals(prefs.getString("userId", null))) {
            AVChatManager.getInstance().muteLocalAudio(true);
            AVChatManager.getInstance().enableAudienceRole(true);
            AVChatManager.getInstance().muteLocalVideo(false);
        }
    }

    /**
     * Unregisters everything initRoom registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        registerObservers(false);
    }

    // =========== AVChatStateObserver ===========

    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {
    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {
    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
    }

    @Override
    public void onAudioMixingEvent(int reason) {

    }

    /**
     * The local account is marked joined; a permitted non-teacher account named by the callback
     * gets a side slot.
     */
    @Override
    public void onJoinedChannel(int code, String account, String event, int elapsed) {
        if (!joinedAccounts.contains(NimUIKit.getAccount())) {
            joinedAccounts.add(NimUIKit.getAccount());
        }

        // someone with permission joined
        if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account) && !TextUtils.equals(account, teacherId)) {
            addVideoForUser(account);
        }
    }

    /**
     * A joined remote user may be the teacher, shown in the main frame, or a permitted student,
     * given a side slot.
     */
    @Override
    public void onUserJoined(String account) {
        if (!joinedAccounts.contains(account)) {
            joinedAccounts.add(account);
        }

        attachTeacherVideo(account);

        // someone with permission joined
        if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account) && !TextUtils.equals(account, teacherId)) {
            addVideoForUser(account);
        }
    }

    /**
     * Clears a leaving user's video, drops their permission, informs the host activity and forgets
     * that they joined.
     */
    @Override
    public void onUserLeave(String account, int event) {
        // remove video when a member with permission leaves
        if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account) && !account.equals(teacherId)) {
            removeVideoForUser(account);
        } else if (TextUtils.equals(account, teacherId)) {
            flLiveOne.removeAllViews();
        }

        ChatRoomMemberCache.getInstance().removePermissionMem(roomId, account);
        videoListener.onUserLeave(account);
        joinedAccounts.remove(account);
    }

    /**
     * The local user left the channel: frees their slot if they held permission and drops their
     * permission.
     */
    @Override
    public void onLeaveChannel() {
        String account = prefs.getString("userId", null);
        joinedAccounts.remove(account);
        if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account)) {
            removeVideoForUser(account);
        }
        ChatRoomMemberCache.getInstance().removePermissionMem(roomId, account);
    }

    @Override
    public void onProtocolIncompatible(int i) {
    }

    @Override
    public void onDisconnectServer(int i) {
    }

    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {
    }

    /**
     * Marks the local user joined and shows their video in the main frame if they are the teacher.
     */
    @Override
    public void onCallEstablished() {
        if (!joinedAccounts.contains(NimUIKit.getAccount())) {
            joinedAccounts.add(NimUIKit.getAccount());
        }

        attachTeacherVideo(prefs.getString("userId", null));
    }

    @Override
    public void onDeviceEvent(int code, String desc) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {
    }

    @Override
    public void onFirstVideoFrameRendered(String s) {
    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int width, int height, int frameRate) {
    }

    @Override
    public void onVideoFpsReported(String s, int i) {

    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybe) {
        return false;
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int device) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats stats) {
    }

    @Override
    public void onLiveEvent(int event) {
    }

    // =========== TAdapterDelegate ===========

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int i) {
        return OnlinePeopleViewHolder.class;
    }

    /**
     * Every position is reported as disabled to the adapter.
     */
    @Override
    public boolean enabled(int i) {
        return false;
    }
}
