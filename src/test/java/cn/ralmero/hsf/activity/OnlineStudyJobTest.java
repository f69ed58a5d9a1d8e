/*
 * Robolectric tests of OnlineStudyActivity, one scenario per test, grouped into sections D1 to D8:
 * entering, live, talking, whiteboard, lesson video, class file, chat and leaving. Every room is
 * built through an ActivityController kept in rooms, so closed can destroy it as the system would
 * and closeRooms can tear down any left open. closeRooms first waits for each room's pending
 * check-in, then for the server's room to empty, so no test's check-out meets the next test's
 * check-in. Helpers play the other participants (command, board, im) and read what the room did
 * (sentTo, members, videos, pixel, queued); native graphics let board pixels be read back.
 */
package cn.ralmero.hsf.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.SoundPlayer;
import cn.ralmero.hsf.view.CustomLiveTextureView;
import cn.ralmero.hsf.view.OnlineVideoTextureView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.MeetingCommandAttachment;
import com.netease.nim.uikit.api.model.chatroom.MeetingOptCommand;
import com.netease.nim.uikit.common.ui.ListInputLayout;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.rts.RTSManager2;

/**
 * The online classroom of class 1 (room 10001), entered from the course list as teacher (user 1),
 * student (user 2) or class manager (user 3); the other participants' messages, AV joins and
 * whiteboard data arrive through the IM stand-in's test hooks.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineStudyJobTest extends AppTestBase {

    private static final String ROOM = "10001";
    private static final String MANAGER = "13800000004";

    /**
     * Each room opened by open or by the synchronized test, keyed by its activity; closed and
     * closeRooms fetch the controller here to pause, stop and destroy it.
     */
    private final Map<Activity, ActivityController<OnlineStudyActivity>> rooms = new HashMap<>();

    @After
    public void closeRooms() throws ReflectiveOperationException {
        // a check-in still on its way is answered first: a room closed before the answer never checks out
        Field answered = OnlineStudyActivity.class.getDeclaredField("pendingCourseStatusUpdate");
        answered.setAccessible(true);
        for (Activity room : rooms.keySet()) {
            waitFor("the check-in's answer", () -> {
                try {
                    return room.isFinishing() || answered.getBoolean(room);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
        for (ActivityController<OnlineStudyActivity> room : rooms.values()) {
            // Rooms that closed already destroyed are skipped, so each controller is destroyed at
            // most once.
            if (!room.get().isDestroyed()) {
                room.pause().stop().destroy();
            }
        }
        // the next test's check-in is not to meet this one's check-out
        waitFor("the check-outs", () -> server.inRoom("1").isEmpty());
    }

    @Before
    public void enterSoundLasts300ms() {
        // Every media source reports 300 ms with no preparation delay, so the enter sound ends
        // quickly and the chat room entry follows within the test's runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    // ---- the way in and out

    private ClassListActivity courses(String phone) {
        Activity main = start(MainActivity.class, logIn(phone));
        run(500);
        click(main, R.id.tv_study_click);
        return next(main, ClassListActivity.class);
    }

    /** Taps the first course's video (or e-book) action and opens the classroom it asks for. */
    private OnlineStudyActivity open(ClassListActivity courses, int action) {
        RecyclerView rows = courses.findViewById(R.id.rcv_class_list);
        waitFor("the course list", () -> rows.getChildCount() > 1);
        // Row 1 is the first course; the action id picks its video or e-book button.
        rows.getChildAt(1).findViewById(action).performClick();
        ActivityController<OnlineStudyActivity> controller =
                Robolectric.buildActivity(OnlineStudyActivity.class, started(courses)).setup();
        rooms.put(controller.get(), controller);
        run(1000);
        return controller.get();
    }

    private OnlineStudyActivity enter(String phone, int action) {
        return open(courses(phone), action);
    }

    /** The room finished; the system destroys it. */
    private void closed(Activity room) {
        assertTrue(room.isFinishing());
        // The controller drives the lifecycle the system would after a finish; the 500 ms run lets
        // the check-out that follows go out.
        rooms.get(room).pause().stop().destroy();
        run(500);
    }

    // ---- what the others do and see

    private static ChatRoomService im() {
        return NIMClient.getService(ChatRoomService.class);
    }

    private static void command(String from, MeetingOptCommand command, String to) {
        // The command arrives as a room message from the sender with no text, its attachment
        // holding the command's value and the target account.
        im().receiveMessage(ROOM, from, null, new MeetingCommandAttachment(command.getValue(), to, null));
        run(200);
    }

    /** The meeting commands this device sent to the account, in order. */
    private static List<MeetingOptCommand> sentTo(String account) {
        List<MeetingOptCommand> commands = new ArrayList<>();
        for (IMMessage m : im().getRoomMessages(ROOM)) {
            // Text messages and commands to other accounts are skipped, and values are mapped back
            // with typeOfValue, keeping the room's message order.
            if (m.getAttachment() instanceof MeetingCommandAttachment
                    && account.equals(((MeetingCommandAttachment) m.getAttachment()).getToAccount())) {
                commands.add(MeetingOptCommand.typeOfValue(((MeetingCommandAttachment) m.getAttachment()).getCommand()));
            }
        }
        return commands;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The accounts in the room (its creator and its guests). */
    private static List<String> members() {
        List<String> accounts = new ArrayList<>();
        // Normal members and guests are fetched separately, up to 100 each from offset 0; a failed
        // fetch adds nothing, so the room then reads as empty.
        for (MemberQueryType type : new MemberQueryType[]{MemberQueryType.ONLINE_NORMAL, MemberQueryType.GUEST}) {
            im().fetchRoomMembers(ROOM, type, 0, 100).setCallback(new RequestCallback<List<ChatRoomMember>>() {
                public void onSuccess(List<ChatRoomMember> result) {
                    for (ChatRoomMember m : result) {
                        accounts.add(m.getAccount());
                    }
                }

                public void onFailed(int code) {
                }

                public void onException(Throwable exception) {
                }
            });
        }
        // The callbacks fill accounts, so the run comes before the list is returned.
        run(100);
        return accounts;
    }

    /** Whiteboard data from another account, as the rtskit sends it. */
    private static void board(String from, String json) {
        RTSManager2.getInstance().receiveData(ROOM, from, json);
        run(200);
    }

    /** The video renderers in a slot of the video wall (or the full-screen view). */
    private static int videos(Activity room, int id) {
        ViewGroup slot = room.findViewById(id);
        int count = 0;
        for (int i = 0; i < slot.getChildCount(); i++) {
            // Only AVChatSurfaceViewRenderer children are counted; any other child in the slot
            // adds 0.
            count += slot.getChildAt(i) instanceof AVChatSurfaceViewRenderer ? 1 : 0;
        }
        return count;
    }

    private static boolean checked(Activity room, int id) {
        return ((RadioButton) room.findViewById(id)).isChecked();
    }

    private static int visibility(Activity room, int id) {
        return room.findViewById(id).getVisibility();
    }

    private static void confirm(String question) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The question text is checked before the confirm button is clicked, so the wrong dialog
        // fails here instead of being confirmed.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_leave_desc)).getText().toString());
        dialog.findViewById(R.id.tv_exit_sure).performClick();
        run(300);
    }

    private static int pixel(View view, int x, int y) {
        // The view must already be laid out: createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void touch(View view, int action, float x, float y, long down) {
        // obtain takes the gesture's down time and the current time as event time; drag gives all
        // three events one down time so they form one gesture.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x1, y1, down);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2, down);
        touch(view, MotionEvent.ACTION_UP, x2, y2, down);
        run(400);
    }

    /** The colour the file host fills a seeded image with. */
    private static int seeded(String label) {
        // Keeps the low 24 bits of the label's hashCode and sets alpha to 0xff, so a hashCode of
        // 0x12345678 gives the opaque 0xff345678; the tests compare board pixels with this for a
        // page's label.
        return 0xff000000 | (label.hashCode() & 0xffffff);
    }

    // ---- D1 enter

    @Test
    public void aStudentEntersTheClassroomOfTheLesson() {
        OnlineStudyActivity room = enter(STUDENT, R.id.ll_class_video);

        assertEquals("线条的魔法", text(room, R.id.tv_class_name));
        // The room asks for the camera and microphone on entry.
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, shadowOf(room).getLastRequestedPermission().requestedPermissions);
        // the chat room is entered once the enter sound has played, then the check-in goes out
        assertEquals(Collections.singletonList("2"), members());
        assertEquals(Collections.singleton("2"), server.inRoom("1"));
        // no live: the whiteboard, read-only for a student
        assertTrue(checked(room, R.id.rb_doodle));
        assertEquals(View.VISIBLE, visibility(room, R.id.join_tip_text));
        assertEquals(View.GONE, visibility(room, R.id.ll_doodle_menu));

        room.onRequestPermissionsResult(100, new String[]{CAMERA, RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("无法开启直播，请到系统设置页面开启权限", toast());
    }

    @Test
    public void aNewStartWithAStoredUserLogsTheImInAgainAndEntersTheLesson() throws Exception {
        logIn(STUDENT);
        // a new process keeps the stored preferences and loses the IM's memory and the UI kit's account
        freshState();
        // The UI kit's account is cleared and the application's onCreate rerun, so the splash must
        // restore the IM login from the stored user.
        NimUIKit.setAccount(null);
        app.onCreate();
        MainActivity main = next(start(SplashActivity.class), MainActivity.class);
        run(500);
        click(main, R.id.tv_study_click);
        OnlineStudyActivity room = open(next(main, ClassListActivity.class), R.id.ll_class_video);

        waitFor("the check-in", () -> server.inRoom("1").contains("2"));
        assertEquals("2", NimUIKit.getAccount());
        assertFalse(room.isFinishing());
        // No other-device toast means the fresh IM login was not taken for a login elsewhere.
        assertNotEquals("检测到其他端登录", toast());
    }

    @Test
    public void kickOutsAndRefusedEntriesSayWhyAndLeave() {
        ClassListActivity courses = courses(STUDENT);
        OnlineStudyActivity room = open(courses, R.id.ll_class_video);
        im().kickMember(ROOM, "2", null);
        run(300);
        assertEquals("你被请出聊天", toast());
        closed(room);
        // A kicked student is also checked out on the server.
        assertTrue(server.inRoom("1").isEmpty());

        room = open(courses, R.id.ll_class_video);
        im().closeRoom(ROOM);
        run(300);
        assertEquals("主持人结束会议", toast());
        closed(room);
        // A room opened after the chat room was closed finishes at once, saying the room does not
        // exist.
        closed(open(courses, R.id.ll_class_video));
        assertEquals("该聊天室不存在", toast());

        // After an IM logout, entering shows the other-device toast, starts LoginActivity and
        // leaves no check-in on the server.
        NIMClient.getService(AuthService.class).logout();
        room = open(courses, R.id.ll_class_video);
        assertEquals("检测到其他端登录", toast());
        assertEquals(LoginActivity.class.getName(), started(room).getComponent().getClassName());
        closed(room);
        assertTrue(server.inRoom("1").isEmpty());
    }

    // ---- D2 live

    @Test
    public void theTeachersLiveHoldsTheRoomUntilTeachingEnds() {
        OnlineStudyActivity room = enter(STUDENT, R.id.ll_class_video);
        click(room, R.id.rb_live);
        assertEquals("远程教师不在线", toast());
        assertTrue(checked(room, R.id.rb_doodle));
        // a poll the server refuses (the key the app holds dated the day before) does not end the polling
        PreferenceStore.getInstance().putString("api_date", LocalDate.now().minusDays(1).toString());
        // Five seconds of polling under the stale key; the key is then restored so the next poll
        // can be answered.
        run(4000);
        run(1000);
        PreferenceStore.getInstance().putString("api_date", DateUtils.getCurrentDate());

        server.setLive("1", true);
        CustomLiveTextureView live = room.findViewById(R.id.video_live);
        waitFor("the live", live::isPlaying);
        assertTrue(checked(room, R.id.rb_live));
        // While the live plays, the student's microphone stays muted.
        assertTrue(AVChatManager.getInstance().isLocalAudioMuted());
        // Each other tab is refused during the live, and the live tab stays checked.
        for (int tab : new int[]{R.id.rb_doodle, R.id.rb_video, R.id.rb_class_file}) {
            click(room, tab);
            assertEquals("请认真听课", toast());
            assertTrue(checked(room, R.id.rb_live));
        }

        // the lock shows with the stream, hides after 5 s and comes back with a tap
        assertEquals(View.VISIBLE, visibility(room, R.id.view_media_controller_full));
        run(5000);
        assertEquals(View.GONE, visibility(room, R.id.view_media_controller_full));
        drag(live, live.getWidth() / 2f, live.getHeight() / 2f, live.getWidth() / 2f, live.getHeight() / 2f);
        assertEquals(View.VISIBLE, visibility(room, R.id.view_media_controller_full));
        click(room, R.id.iv_media_full_lock_land);
        // The lock's drawable is compared by the resource it was created from.
        assertEquals(R.drawable.ic_video_lock, shadowOf(((ImageView) room.findViewById(R.id.iv_media_full_lock_land)).getDrawable()).getCreatedFromResId());

        // down the right edge by half the swipe range: volume 50%; up the left edge by as much: brightness 100%
        float w = live.getWidth(), h = live.getHeight(), half = room.getResources().getDisplayMetrics().widthPixels * 9 / 32f;
        drag(live, w * 0.9f, h / 2, w * 0.9f, h / 2 + half);
        assertEquals("音量：50%", text(room, R.id.tv_volumn_text));
        // a slow swipe on down by half as much goes on from there: 25%
        long down = SystemClock.uptimeMillis();
        touch(live, MotionEvent.ACTION_DOWN, w * 0.9f, h / 2, down);
        // Three moves of half/6 each add up to half/2, so the slow swipe must sum its steps like
        // one drag: 50% less 25% gives 25%.
        for (float y : new float[]{h / 2 + half / 6, h / 2 + half / 3, h / 2 + half / 2}) {
            touch(live, MotionEvent.ACTION_MOVE, w * 0.9f, y, down);
        }
        touch(live, MotionEvent.ACTION_UP, w * 0.9f, h / 2 + half / 2, down);
        assertEquals("音量：25%", text(room, R.id.tv_volumn_text));
        drag(live, w * 0.2f, h / 2, w * 0.2f, h / 2 - half);
        assertEquals("亮度：100%", text(room, R.id.tv_volumn_text));
        // A brightness of 100% is written to the window as screenBrightness 1.0.
        assertEquals(1f, room.getWindow().getAttributes().screenBrightness, 0f);

        server.setLive("1", false);
        waitFor("the end of teaching", () -> "教学结束".equals(toast()));
        assertTrue(checked(room, R.id.rb_doodle));
        // Once teaching ends, the other tabs can be chosen again.
        click(room, R.id.rb_video);
        assertTrue(checked(room, R.id.rb_video));
    }

    @Test
    public void aRoomLeftDuringTheLiveLeavesNothingOfItsOwnRunning() throws ReflectiveOperationException {
        server.setLive("1", true);
        try {
            OnlineStudyActivity room = enter(STUDENT, R.id.ll_class_video);
            waitFor("the live", ((CustomLiveTextureView) room.findViewById(R.id.video_live))::isPlaying);
            click(room, R.id.iv_online_back);
            confirm("确定离开房间吗？");
            closed(room);
            // No callback posted by the room's nested classes is left on the main thread after it
            // is destroyed.
            assertEquals(0, queued(room));
            // The toast record is reset so the null check below sees only toasts shown after the
            // room closed.
            ShadowToast.reset();
            server.setLive("1", false);
            // the room asked for the live's address every 3 s; its end is not announced any more
            run(4000);
            assertNull(toast());
        } finally {
            // The live is switched off even if the test fails, so later tests do not start with it
            // on.
            server.setLive("1", false);
        }
    }

    /** The tasks of the room's own code still waiting on the main thread. */
    private static int queued(Activity room) throws ReflectiveOperationException {
        // Walks the main looper's queue through MessageQueue's private head mMessages and each
        // Message's next link.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // Counts only messages with a Runnable whose class name starts with the room class
            // name plus "$", its nested and anonymous classes; messages sent to a Handler without
            // a callback are not counted.
            count += m.getCallback() != null && m.getCallback().getClass().getName().startsWith(room.getClass().getName() + "$") ? 1 : 0;
        }
        return count;
    }

    // ---- D3 talk

    /** The app's sound pool, its sounds loaded as the device would. */
    private static ShadowSoundPool sounds() throws ReflectiveOperationException {
        // The static soundPool field of SoundPlayer is read by reflection; only the three sounds
        // listed are marked loaded.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(null));
        for (int sound : new int[]{R.raw.hands_up_pass, R.raw.enter_room, R.raw.hands_up_request}) {
            sounds.notifyResourceLoaded(sound, true);
        }
        return sounds;
    }

    @Test
    public void aStudentRaisesAHandAndTalksOnceAllowed() throws Exception {
        OnlineStudyActivity room = enter(STUDENT, R.id.ll_class_video);
        ShadowSoundPool sounds = sounds();
        // The teacher joining the AV call fills the first video slot once the wall opens.
        AVChatManager.getInstance().userJoined("1");
        click(room, R.id.iv_online_right);
        assertEquals(1, videos(room, R.id.fl_live_one));
        assertEquals(View.GONE, visibility(room, R.id.iv_switch_camera));
        assertEquals("举手发言", text(room, R.id.tv_audio_btn));

        // Three taps toggle: request, cancel, request again, each sent to the teacher account "1".
        click(room, R.id.iv_interaction);
        click(room, R.id.iv_interaction);
        click(room, R.id.iv_interaction);
        assertEquals(Arrays.asList(MeetingOptCommand.SPEAK_REQUEST, MeetingOptCommand.SPEAK_REQUEST_CANCEL,
                MeetingOptCommand.SPEAK_REQUEST), sentTo("1"));

        // The teacher's accept plays the pass sound, shows the camera switch and puts the
        // student's own video in the second slot.
        command("1", MeetingOptCommand.SPEAK_ACCEPT, "2");
        assertTrue(sounds.wasResourcePlayed(R.raw.hands_up_pass));
        assertEquals("按住交流", text(room, R.id.tv_audio_btn));
        assertEquals(View.VISIBLE, visibility(room, R.id.iv_switch_camera));
        assertEquals(1, videos(room, R.id.fl_live_two));
        View talk = room.findViewById(R.id.rl_touch_audio);
        long down = SystemClock.uptimeMillis();
        // While the talk area is held the microphone is open; letting go mutes it again.
        touch(talk, MotionEvent.ACTION_DOWN, 5, 5, down);
        assertEquals("按住说话", text(room, R.id.tv_audio_btn));
        assertFalse(AVChatManager.getInstance().isLocalAudioMuted());
        touch(talk, MotionEvent.ACTION_UP, 5, 5, down);
        assertEquals("按住交流", text(room, R.id.tv_audio_btn));
        assertTrue(AVChatManager.getInstance().isLocalAudioMuted());

        // The second slot's video goes full screen and back.
        click(room, R.id.full_screen_image2);
        assertEquals(View.VISIBLE, visibility(room, R.id.full_screen_layout));
        assertEquals(1, videos(room, R.id.full_screen_view));
        click(room, R.id.cancel_full_screen_image);
        assertEquals(View.GONE, visibility(room, R.id.full_screen_layout));

        click(room, R.id.iv_interaction);
        // Ending the talk sends a cancel to the teacher and takes the student's video off the
        // wall.
        confirm("确定结束通话吗？");
        assertEquals(MeetingOptCommand.SPEAK_REQUEST_CANCEL, last(sentTo("1")));
        assertEquals(0, videos(room, R.id.fl_live_two));
    }

    /** The member list's row of the nick, laid out as the panel shows it. */
    private static View row(Activity room, String nick) {
        ListView list = room.findViewById(R.id.chat_room_online_list);
        // The list is measured and laid out at 600x1200 so its adapter binds rows before they are
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (nick.equals(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A nick with no row fails the test here rather than returning null.
        throw new AssertionError("no row for " + nick);
    }

    private static String button(Activity room, String nick) {
        TextView button = row(room, nick).findViewById(R.id.audio_video_btn);
        // A hidden button reads as an empty string, so a row with no action can be told apart.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "";
    }

    @Test
    public void theTeacherAllowsAtMostThreeSpeakersEndsTalkingAndKicks() throws Exception {
        OnlineStudyActivity room = enter(TEACHER, R.id.ll_class_video);
        ShadowSoundPool sounds = sounds();
        assertEquals(View.GONE, visibility(room, R.id.iv_interaction));
        // Each of four students enters, joins the AV call and asks to speak.
        for (String student : new String[]{"2", "4", "5", "6"}) {
            im().memberEnter(ROOM, student, "学生" + student);
            AVChatManager.getInstance().userJoined(student);
            command(student, MeetingOptCommand.SPEAK_REQUEST, "1");
        }
        assertTrue(sounds.wasResourcePlayed(R.raw.hands_up_request));
        click(room, R.id.iv_online_right);
        assertEquals("允许互动", button(room, "学生2"));

        // Allowing all four in turn: the first three fill slots two to four, and the fourth is
        // refused with the full toast and gets no accept.
        for (String student : new String[]{"2", "4", "5", "6"}) {
            row(room, "学生" + student).findViewById(R.id.audio_video_btn).performClick();
            run(200);
        }
        assertEquals("互动人数已满！", toast());
        assertEquals(MeetingOptCommand.SPEAK_ACCEPT, last(sentTo("5")));
        assertFalse(sentTo("6").contains(MeetingOptCommand.SPEAK_ACCEPT));
        for (int wall : new int[]{R.id.fl_live_two, R.id.fl_live_three, R.id.fl_live_four}) {
            assertEquals(1, videos(room, wall));
        }

        assertEquals("结束互动", button(room, "学生2"));
        row(room, "学生2").findViewById(R.id.audio_video_btn).performClick();
        confirm("确定取消该用户的互动权限？");
        // Ending a speaker's turn needs a confirmation and sends a reject to that student.
        assertEquals(MeetingOptCommand.SPEAK_REJECT, last(sentTo("2")));
        // the first slot free, the third one's video still goes full screen
        click(room, R.id.full_screen_image4);
        assertEquals(1, videos(room, R.id.full_screen_view));
        click(room, R.id.cancel_full_screen_image);
        // With a slot free again, student 6 is now accepted.
        row(room, "学生6").findViewById(R.id.audio_video_btn).performClick();
        run(200);
        assertEquals(MeetingOptCommand.SPEAK_ACCEPT, last(sentTo("6")));

        // Tapping a name opens a menu dialog; its first item, the first child of the content
        // view's first child, removes the member from the room.
        row(room, "学生4").findViewById(R.id.user_name).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        run(300);
        assertEquals("请出会议成功", toast());
        assertFalse(members().contains("4"));
    }

    // ---- D4 whiteboard

    @Test
    public void theTeacherDrawsInTheChosenColourUndoesAndClears() {
        OnlineStudyActivity room = enter(TEACHER, R.id.ll_class_video);
        View board = room.findViewById(R.id.doodle_view);
        assertEquals(View.VISIBLE, visibility(room, R.id.ll_doodle_menu));
        assertEquals(View.GONE, visibility(room, R.id.join_tip_text));

        click(room, R.id.iv_doodle_color);
        assertEquals(View.VISIBLE, visibility(room, R.id.palette_layout));
        click(room, R.id.green_color_image);
        assertEquals(View.GONE, visibility(room, R.id.palette_layout));
        // The stroke runs from x 20 to 120 at y 60 and so passes the pixel checked at (70, 60).
        drag(board, 20, 60, 120, 60);
        int green = ContextCompat.getColor(room, R.color.color_green_7dd21f);
        assertEquals(green, pixel(board, 70, 60));
        click(room, R.id.iv_doodle_withdraw);
        // Undo removes the last stroke, leaving the board white.
        assertEquals(Color.WHITE, pixel(board, 70, 60));
        drag(board, 20, 60, 120, 60);
        click(room, R.id.iv_doodle_delete);
        // Clearing removes the new stroke as well.
        assertEquals(Color.WHITE, pixel(board, 70, 60));

        // the others' lines show in their colour
        board("2", "[{\"step\":1,\"x\":0.1,\"y\":0.5,\"rgb\":" + Color.BLUE + ",\"size\":3},"
                + "{\"step\":3,\"x\":0.6,\"y\":0.5,\"rgb\":" + Color.BLUE + ",\"size\":3}]");
        assertEquals(Color.BLUE, pixel(board, board.getWidth() * 3 / 10, board.getHeight() / 2));
    }

    @Test
    public void onlyTheTeacherManagersAndAllowedStudentsDraw() {
        ClassListActivity courses = courses(STUDENT);
        OnlineStudyActivity room = open(courses, R.id.ll_class_video);
        View board = room.findViewById(R.id.doodle_view);
        drag(board, 20, 60, 120, 60);
        // A student without permission draws nothing, and the tip stays shown.
        assertEquals(Color.WHITE, pixel(board, 70, 60));
        assertEquals(View.VISIBLE, visibility(room, R.id.join_tip_text));

        command("1", MeetingOptCommand.SPEAK_ACCEPT, "2");
        assertEquals(View.VISIBLE, visibility(room, R.id.ll_doodle_menu));
        drag(board, 20, 60, 120, 60);
        // An allowed student draws in blue_228bf7 without choosing a colour.
        assertEquals(ContextCompat.getColor(room, R.color.color_blue_228bf7), pixel(board, 70, 60));

        command("1", MeetingOptCommand.SPEAK_REJECT, "2");
        // The reject takes the drawing menu away again.
        assertEquals(View.GONE, visibility(room, R.id.ll_doodle_menu));
        assertEquals(View.VISIBLE, visibility(room, R.id.join_tip_text));

        // a grant ends with the lesson
        command("1", MeetingOptCommand.SPEAK_ACCEPT, "2");
        click(room, R.id.iv_online_back);
        confirm("确定离开房间吗？");
        closed(room);
        room = open(courses, R.id.ll_class_video);
        assertEquals(View.GONE, visibility(room, R.id.ll_doodle_menu));
        assertEquals(View.VISIBLE, visibility(room, R.id.join_tip_text));
    }

    @Test
    public void aClassManagerSharesAPhotoFromTheAlbumWithTheRoom() throws IOException {
        OnlineStudyActivity room = enter(MANAGER, R.id.ll_class_video);
        assertEquals(View.GONE, visibility(room, R.id.join_tip_text));
        allow(room); // the camera and microphone the room asks for at the entry
        click(room, R.id.iv_doodle_image);
        // Sharing a photo asks for the camera and external storage.
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, shadowOf(room).getLastRequestedPermission().requestedPermissions);
        allow(room);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        picker.findViewById(R.id.tv_doodle_photo).performClick();
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 400x300 red PNG written to the cache directory is returned as the picked image's file
        // Uri.
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the uploaded photo", () -> visibility(room, R.id.iv_doodle_close) == View.VISIBLE);
        View board = room.findViewById(R.id.doodle_view);
        int shown = pixel(board, board.getWidth() / 2, board.getHeight() / 2);
        // The colour is checked within bounds, red above 240 and green plus blue below 64, rather
        // than exactly, allowing for the photo's round trip before it is drawn.
        assertTrue(Color.red(shown) > 240 && Color.green(shown) + Color.blue(shown) < 64);

        click(room, R.id.iv_doodle_close);
        confirm("确定关闭文档，回到纯白板模式么？");
        // Closing the document after confirmation leaves a plain white board.
        assertEquals(Color.WHITE, pixel(board, board.getWidth() / 2, board.getHeight() / 2));
    }

    @Test
    public void theTeachersDocumentPagesAndPhotosReachTheStudents() {
        OnlineStudyActivity room = enter(STUDENT, R.id.ll_class_video);
        View board = room.findViewById(R.id.doodle_view);
        int x = board.getWidth() / 2, y = board.getHeight() / 2;

        // Page 1 of 3 shows "1/3" and the seeded colour of the document's first page.
        board("1", flip("doc-1", 1, 3));
        waitFor("page 1", () -> "1/3".equals(text(room, R.id.pages)));
        assertEquals(seeded("素描基础 1"), pixel(board, x, y));
        // A student gets no next-page button; page turns come from the teacher.
        assertEquals(View.GONE, visibility(room, R.id.next_page));
        board("1", flip("doc-1", 3, 3));
        waitFor("page 3", () -> "3/3".equals(text(room, R.id.pages)));
        assertEquals(seeded("素描基础 3"), pixel(board, x, y));
        // Page 0 of 0 closes the document: the page bar hides and the board turns white.
        board("1", flip("doc-1", 0, 0));
        assertEquals(View.GONE, visibility(room, R.id.pages_layout));
        assertEquals(Color.WHITE, pixel(board, x, y));

        board("1", "[{\"step\":7,\"url\":\"http://file.media.example/book/1/101/2.png\"}]");
        assertEquals(seeded("线条的魔法 2"), pixel(board, x, y));
        // A step 7 message with url "0" takes the image away again.
        board("1", "[{\"step\":7,\"url\":\"0\"}]");
        assertEquals(Color.WHITE, pixel(board, x, y));
    }

    @Test
    public void aDocumentChosenInThePickerShowsOnTheTeachersBoardPageByPage() {
        OnlineStudyActivity room = enter(TEACHER, R.id.ll_class_video);
        View board = room.findViewById(R.id.doodle_view);
        Intent request = new Intent(room, FileListActivity.class);
        // The file picker is started for request code 1000 and run by hand; its result is then fed
        // back to the room.
        room.startActivityForResult(request, 1000);
        FileListActivity picker = start(FileListActivity.class, request);
        RecyclerView documents = picker.findViewById(R.id.file_list);
        waitFor("the documents", () -> documents.getChildCount() == 2);
        documents.getChildAt(0).performClick();
        waitFor("the pages downloaded", picker::isFinishing);
        shadowOf(room).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The run gives the pages time to show before the first page is checked.
        run(1200);

        assertEquals("1/3", text(room, R.id.pages));
        assertEquals(seeded("素描基础 1"), pixel(board, board.getWidth() / 2, board.getHeight() / 2));
        click(room, R.id.next_page);
        assertEquals("2/3", text(room, R.id.pages));
        assertEquals(seeded("素描基础 2"), pixel(board, board.getWidth() / 2, board.getHeight() / 2));
    }

    private static String flip(String doc, int page, int pages) {
        // Builds a step 6 message, e.g. flip("doc-1", 3, 3) gives
        // [{"step":6,"docId":"doc-1","page":3,"pageCount":3,"type":1}].
        return "[{\"step\":6,\"docId\":\"" + doc + "\",\"page\":" + page + ",\"pageCount\":" + pages + ",\"type\":1}]";
    }

    // ---- D5 lesson video

    /** A student's room on the lesson video tab, the video started. */
    private OnlineStudyActivity playLessonVideo() {
        // A duration of 90000 ms is what shows as the total "01:30".
        ShadowMediaMetadataRetriever.addMetadata("http://file.media.example/book/1/101/lesson.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        OnlineStudyActivity room = enter(STUDENT, R.id.ll_class_video);
        click(room, R.id.rb_video);
        waitFor("the video", () -> "01:30".equals(text(room, R.id.tv_vod_media_land_total_time)));
        click(room, R.id.iv_media_play);
        return room;
    }

    @Test
    public void theLessonVideoPlaysPausesAndSeeks() {
        OnlineStudyActivity room = playLessonVideo();
        run(3000);
        assertEquals("00:02", text(room, R.id.tv_vod_media_land_play_time));

        // a swipe across a third of the screen previews 30 s on, and seeks there when let go
        View video = room.findViewById(R.id.video_player);
        float w = room.getResources().getDisplayMetrics().widthPixels, y = video.getHeight() / 2f;
        drag(video, w / 3, y, w * 2 / 3, y);
        // The pattern accepts 00:30 to 00:39 of 01:30, leaving room for the seconds already
        // played.
        assertTrue(text(room, R.id.tv_custom_vod_speed_text).matches("00:3\\d/01:30"));
        assertTrue(text(room, R.id.tv_vod_media_land_play_time).startsWith("00:3"));
        // the seek bar, dragged to two thirds: 01:00
        View bar = room.findViewById(R.id.seekbar_vod_media_land);
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() * 2 / 3f, bar.getHeight() / 2f);
        String at = text(room, R.id.tv_vod_media_land_play_time);
        // Two thirds of 90 s is 60 s; the pattern accepts 00:50 to 01:09 around where the drag
        // lands.
        assertTrue(at, at.matches("0(0:5\\d|1:0\\d)"));

        click(room, R.id.iv_vod_media_land_pause);
        run(2000);
        // While paused, the play time does not move.
        assertEquals(at, text(room, R.id.tv_vod_media_land_play_time));
        // a double tap plays on
        long down = SystemClock.uptimeMillis();
        touch(video, MotionEvent.ACTION_DOWN, w / 2, y, down);
        touch(video, MotionEvent.ACTION_UP, w / 2, y, down);
        run(100);
        touch(video, MotionEvent.ACTION_DOWN, w / 2, y, down + 100);
        touch(video, MotionEvent.ACTION_UP, w / 2, y, down + 100);
        run(2000);
        assertFalse(at.equals(text(room, R.id.tv_vod_media_land_play_time)));

        click(room, R.id.iv_online_back);
        // Back from the video tab returns to the whiteboard instead of leaving the room.
        assertTrue(checked(room, R.id.rb_doodle));
    }

    @Test
    public void theLessonVideoStopsWhenTheTeachersLiveTakesTheRoom() {
        OnlineStudyActivity room = playLessonVideo();
        OnlineVideoTextureView video = room.findViewById(R.id.video_player);
        waitFor("the video playing", video::isPlaying);

        server.setLive("1", true);
        waitFor("the live", ((CustomLiveTextureView) room.findViewById(R.id.video_live))::isPlaying);
        server.setLive("1", false);
        // The live took the room, so the lesson video stays stopped after the live ends.
        assertFalse(video.isPlaying());
    }

    @Test
    public void theVideoAndClassFileTabsOpenedBeforeTheLessonHasLoadedShowItOnceItArrives() {
        ShadowMediaMetadataRetriever.addMetadata("http://file.media.example/book/1/101/lesson.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        ClassListActivity courses = courses(STUDENT);
        RecyclerView rows = courses.findViewById(R.id.rcv_class_list);
        waitFor("the course list", () -> rows.getChildCount() > 1);
        rows.getChildAt(1).findViewById(R.id.ll_class_video).performClick();
        Intent toRoom = started(courses);
        OnlineStudyActivity room;
        // the server answers only once this block is left
        synchronized (server) {
            ActivityController<OnlineStudyActivity> controller = Robolectric.buildActivity(OnlineStudyActivity.class, toRoom).setup();
            room = controller.get();
            rooms.put(room, controller);
            click(room, R.id.rb_video);
            assertTrue(checked(room, R.id.rb_video));
            // The video tab is checked at once, before the lesson has loaded.
            click(room, R.id.rb_class_file);
        }
        waitFor("the video", () -> "01:30".equals(text(room, R.id.tv_vod_media_land_total_time)));
        click(room, R.id.rb_class_file);
        // Once the lesson arrives, the class file tab shows its two pages.
        assertEquals(2, ((ViewPager) room.findViewById(R.id.vp_book)).getAdapter().getCount());
    }

    // ---- D6 class file

    @Test
    public void theClassFilePagesTurnWithinTheirBounds() {
        OnlineStudyActivity room = enter(STUDENT, R.id.ll_class_ebook);
        // The e-book action opens the room on the class file tab.
        waitFor("the class file", () -> checked(room, R.id.rb_class_file));
        ViewPager pages = room.findViewById(R.id.vp_book);
        assertEquals(2, pages.getAdapter().getCount());
        click(room, R.id.tv_page_back);
        // Turning back from the first page or on from the last only shows a toast; the current
        // page stays within 0 and 1.
        assertEquals("已经是第一页", toast());
        click(room, R.id.tv_page_next);
        assertEquals(1, pages.getCurrentItem());
        click(room, R.id.tv_page_next);
        assertEquals("已经是最后一页", toast());
        click(room, R.id.tv_page_back);
        assertEquals(0, pages.getCurrentItem());
    }

    // ---- D7 chat

    @Test
    public void chatMessagesGoToTheRoomAndShow() {
        OnlineStudyActivity room = enter(STUDENT, R.id.ll_class_video);
        click(room, R.id.iv_online_left);
        assertEquals(View.VISIBLE, visibility(room, R.id.ll_left_chat));
        // The chat fragment's root view is the ListInputLayout holding the input, send button and
        // message list.
        ListInputLayout chat = (ListInputLayout) room.getSupportFragmentManager().findFragmentById(R.id.fragment_message).getView();
        chat.input.setText("老师好");
        chat.sendButton.performClick();
        im().receiveMessage(ROOM, "1", "同学们好", null);
        run(200);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < chat.listView.getAdapter().getCount(); i++) {
            lines.add((String) chat.listView.getAdapter().getItem(i));
        }
        // Each line is shown as "account: text", the student's own message first.
        assertEquals(Arrays.asList("2: 老师好", "1: 同学们好"), lines);
        assertEquals("老师好", im().getRoomMessages(ROOM).get(0).getContent());
    }

    // ---- D8 leave

    @Test
    public void leavingChecksOutOnlyAfterACheckIn() throws IOException {
        ClassListActivity courses = courses(STUDENT);
        OnlineStudyActivity room = open(courses, R.id.ll_class_video);
        // The accept gives the student a grant, which the permission cache must drop once the
        // student leaves.
        command("1", MeetingOptCommand.SPEAK_ACCEPT, "2");

        // A blacklisted second entry is refused, and closing it does not check out, so the first
        // room's check-in stays.
        im().blackList(ROOM, "2");
        OnlineStudyActivity refused = open(courses, R.id.ll_class_video);
        assertEquals("你已被拉入黑名单，不能再进入", toast());
        closed(refused);
        assertEquals(Collections.singleton("2"), server.inRoom("1"));

        click(room, R.id.iv_online_back);
        confirm("确定离开房间吗？");
        closed(room);
        assertTrue(server.inRoom("1").isEmpty());
        assertFalse(members().contains("2"));
        // Leaving drops the room's entry from ChatRoomMemberCache.
        assertNull(ChatRoomMemberCache.getInstance().getPermissionMems(ROOM));
        // the rooms left ask the server no more for the live
        long asked = liveAsks();
        run(4000);
        // No live request is logged in the four seconds after both rooms closed.
        assertEquals(asked, liveAsks());
    }

    /** How often the server's log shows the live asked for. */
    private static long liveAsks() throws IOException {
        // Counts the lines of the server's log file, relative to the working directory, that
        // contain the live request path.
        return Files.readAllLines(Paths.get("target/stub-server/server.log")).stream().filter(l -> l.contains("class.php?a=gls")).count();
    }
}
