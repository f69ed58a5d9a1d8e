/*
 * Exercises the friend features reached from the mine tab: the friend screen with its recent
 * sessions and contacts, search by phone, the add-friend menu, and adding a friend by QR code in
 * both directions. Tests seed the NIM services obtained from NIMClient.getService (friends, sent
 * messages, other online clients) and then act through the UI. The private helpers chain the
 * navigation, mineTab to addMenu to search, or mineTab to scanner. chatOpened starts the
 * ChatActivity that a screen launched and reads its lines. QR tests either read back the code the
 * app renders, or build a code with ZXing and feed it to the scanner as a camera preview frame
 * through show.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.PreferenceStore;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.session.ChatActivity;
import com.netease.nim.uikit.common.ui.ListInputLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class FriendJobTest extends AppTestBase {

    /**
     * This is the size of the fake preview frame. show places a square code at column 200 and row
     * 100 inside it.
     */
    private static final int FRAME_WIDTH = 640, FRAME_HEIGHT = 480;

    /** The student logged in, on the mine tab of the home screen. */
    private MainActivity mineTab() {
        MainActivity main = start(MainActivity.class, logIn(STUDENT));
        click(main, R.id.tab3_layout);
        return main;
    }

    /** The add-friend menu, opened from the friend screen of the mine tab. */
    private AddFriendActivity addMenu() {
        MainActivity main = mineTab();
        click(main, R.id.ll_mine_friend);
        FriendActivity friends = next(main, FriendActivity.class);
        click(friends, R.id.iv_friend_add);
        return next(friends, AddFriendActivity.class);
    }

    private SearchFriendActivity search() {
        AddFriendActivity add = addMenu();
        click(add, R.id.tv_friend_search);
        return next(add, SearchFriendActivity.class);
    }

    /** Searches the phone and waits for the answer to show the given view. */
    private void searchFor(SearchFriendActivity search, String phone, int shown) {
        type(search, R.id.et_search, phone);
        click(search, R.id.iv_search);
        waitFor("the search answer", () -> search.findViewById(shown).getVisibility() == View.VISIBLE);
    }

    /** The lines of the chat the activity opened, for the account. */
    private List<String> chatOpened(Activity from, String account) {
        // started(from) returns the last intent the activity started. The chat is then built from
        // that same intent.
        Intent intent = started(from);
        assertEquals(account, intent.getStringExtra("account"));
        ChatActivity chat = start(ChatActivity.class, intent);
        // The chat's list is found as the first child of the content root, cast to
        // ListInputLayout.
        return lines(((ListInputLayout) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).listView);
    }

    /**
     * Turns each adapter item into a line with String.valueOf, for example "1: 老师好". An empty
     * adapter gives an empty list.
     */
    private static List<String> lines(ListView list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return lines;
    }

    /**
     * Walks the tree depth first, collecting every view whose id is view_red_point, the root
     * included.
     */
    private static List<View> redPoints(View view) {
        List<View> points = new ArrayList<>();
        if (view.getId() == R.id.view_red_point) {
            points.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                points.addAll(redPoints(((ViewGroup) view).getChildAt(i)));
            }
        }
        return points;
    }

    /** The student's scanner, opened from the QR icon of the mine tab, on a device with a camera. */
    private QrScanActivity scanner() {
        // Registering camera 0 gives the scanner a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = mineTab();
        click(main, R.id.iv_mine_qr);
        return next(main, QrScanActivity.class);
    }

    /**
     * This relies on the code's ImageView holding a BitmapDrawable.
     */
    private static Bitmap codeShown(QrCodeActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
    }

    /**
     * Pixels are returned row by row, with the stride equal to the width.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * ZXing encodes the text into a 200 by 200 matrix. Entry i maps to column i % 200 and row i /
     * 200, black where the module is set.
     */
    private static int[] pixels(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        return pixels;
    }

    /** Shows the square code to the scanner's camera: a white NV21 preview frame with the code's luminance in its middle. */
    private static void show(QrScanActivity scanner, int[] code) throws ReflectiveOperationException {
        // QRCodeView's private camera field is read by reflection, because the preview callback
        // has to be invoked on that Camera instance.
        Field field = QRCodeView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner.findViewById(R.id.zxing_view));
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is set to match the frame built below.
        parameters.setPreviewSize(FRAME_WIDTH, FRAME_HEIGHT);
        camera.setParameters(parameters);
        // An NV21 frame is a luma plane of width × height bytes followed by interleaved chroma of
        // half that size: 640 × 480 × 3 / 2 = 460800 bytes.
        byte[] frame = new byte[FRAME_WIDTH * FRAME_HEIGHT * 3 / 2];
        // Luma 255 everywhere and neutral chroma 128 give a plain white frame.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, FRAME_WIDTH * FRAME_HEIGHT, frame.length, (byte) 128);
        // The code is assumed square: 40000 pixels give a side of 200.
        int side = (int) Math.sqrt(code.length);
        for (int i = 0; i < code.length; i++) {
            int c = code[i];
            // This uses the 0.299, 0.587 and 0.114 luma weights in thousandths, so black maps to 0
            // and white to 255.
            int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            // Pixel i lands at row 100 + i / side and column 200 + i % side. A 200-pixel code
            // covers rows 100 to 299 and columns 200 to 399, and any code stays inside the luma
            // plane only while its side is at most 380.
            frame[(100 + i / side) * FRAME_WIDTH + 200 + i % side] = (byte) luminance;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // run gives the scanner time to decode the frame and act on the result.
        run(100);
    }

    @Test
    public void theFriendScreenShowsSessionsAndContactsClearsTheRedPointAndKicksOtherClients() {
        MainActivity main = mineTab();
        // Seeding a friend, a message to it and an extra online client fills both lists and the
        // other-clients list before the screen opens.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("1", VerifyType.DIRECT_ADD));
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("1", SessionTypeEnum.P2P, "老师好"), false);
        NIMClient.getService(AuthServiceObserver.class).otherClients.add(new OnlineClient());
        // Two red points are expected on the home window. They are forced visible so that clearing
        // them can be observed.
        List<View> points = redPoints(main.getWindow().getDecorView());
        assertEquals(2, points.size());
        for (View point : points) {
            point.setVisibility(View.VISIBLE);
        }

        click(main, R.id.ll_mine_friend);
        FriendActivity friends = next(main, FriendActivity.class);

        for (View point : points) {
            assertEquals(View.GONE, point.getVisibility());
        }
        // Opening the friend screen empties the other-clients list.
        assertTrue(NIMClient.getService(AuthServiceObserver.class).otherClients.isEmpty());
        List<Fragment> pages = friends.getSupportFragmentManager().getFragments();
        for (Fragment page : pages) {
            ListInputLayout layout = (ListInputLayout) page.getView();
            if (page instanceof RecentContactsFragment) {
                // Each page's root view is a ListInputLayout. The recent page shows account and
                // text, the contacts page only the account.
                assertEquals(Arrays.asList("1: 老师好"), lines(layout.listView));
            } else {
                assertTrue(page instanceof ContactsFragment);
                assertEquals(Arrays.asList("1"), lines(layout.listView));
            }
        }
        // Exactly two pages exist, so the loop above covered both.
        assertEquals(2, pages.size());
        ViewPager pager = friends.findViewById(R.id.vp_friend);
        // Tab and pager stay in step both ways: a tab click moves the pager, and moving the pager
        // selects the tab.
        friends.findViewById(R.id.tv_tab_contacts).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(friends.findViewById(R.id.tv_tab_recent).isSelected());
    }

    @Test
    public void anotherUserLoggedInOnTheDeviceSeesOnlyOwnConversations() {
        MainActivity main = mineTab();
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage("1", SessionTypeEnum.P2P, "老师好"), false);
        click(main, R.id.iv_mine_enter);
        Activity settings = next(main, PersonalSettingActivity.class);
        click(settings, R.id.tv_personal_logout);
        // Confirming the logout dialog logs the student out before the other phone logs in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_sure).performClick();

        // A different phone logs in on the same device. The student's message to account 1 must
        // not appear in its recent list.
        main = start(MainActivity.class, logIn("13800000004"));
        click(main, R.id.tab3_layout);
        click(main, R.id.ll_mine_friend);
        FriendActivity friends = next(main, FriendActivity.class);

        ListInputLayout recent = (ListInputLayout) fragment(friends, RecentContactsFragment.class).getView();
        assertEquals(new ArrayList<String>(), lines(recent.listView));
    }

    @Test
    public void theAddFriendMenuOpensSearchScanAndMyCode() {
        AddFriendActivity add = addMenu();

        // The menu stays open after each click, so every item is checked through the intent it
        // starts.
        click(add, R.id.tv_friend_search);
        assertEquals(SearchFriendActivity.class.getName(), started(add).getComponent().getClassName());
        click(add, R.id.ll_friend_scan);
        assertEquals(QrScanActivity.class.getName(), started(add).getComponent().getClassName());
        click(add, R.id.ll_friend_code);
        assertEquals(QrCodeActivity.class.getName(), started(add).getComponent().getClassName());
    }

    @Test
    public void aUserFoundByPhoneIsAddedGreetedAndChattedWith() {
        SearchFriendActivity search = search();
        searchFor(search, TEACHER, R.id.rl_item_friend);

        assertEquals("王老师", text(search, R.id.tv_friend_name));
        click(search, R.id.iv_friend_add);
        // Adding someone who is not yet a friend sends a greeting from account 2, which is the
        // only line in the chat that opens.
        assertEquals(Arrays.asList("2: 你好，我是李小雨"), chatOpened(search, "1"));
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("1"));
    }

    @Test
    public void aBlankSearchAsksNothingANumberOfNoUserShowsTheErrorAndAFriendIsChattedWithoutAGreeting() {
        SearchFriendActivity search = search();
        // Account 1 is made a friend first, so the later add opens the chat without sending a
        // greeting.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("1", VerifyType.DIRECT_ADD));

        // Input of spaces alone starts no search: after a second, neither the error nor a result
        // is shown.
        type(search, R.id.et_search, "  ");
        click(search, R.id.iv_search);
        run(1000);
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_error).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rl_item_friend).getVisibility());

        // This phone belongs to no user, so the error view appears along with the toast.
        searchFor(search, "13800000009", R.id.tv_search_error);
        assertEquals("用户不存在", toast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_error).getVisibility());

        searchFor(search, TEACHER, R.id.rl_item_friend);
        // A successful search hides the error left by the previous one.
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_error).getVisibility());
        click(search, R.id.iv_friend_add);
        assertEquals(Arrays.asList(), chatOpened(search, "1"));
    }

    @Test
    public void myCodeHoldsMyPhoneEncodedIn200dpOfTheAppColour() throws Exception {
        QrScanActivity scanner = scanner();
        click(scanner, R.id.tv_qr_code);
        QrCodeActivity code = next(scanner, QrCodeActivity.class);

        assertEquals("李小雨", text(code, R.id.tv_code_name));
        Bitmap bitmap = codeShown(code);
        // The side is 200 dp converted to pixels at the current density and rounded.
        int side = Math.round(200 * code.getResources().getDisplayMetrics().density);
        assertEquals(side, bitmap.getWidth());
        assertEquals(side, bitmap.getHeight());
        int[] pixels = pixels(bitmap);
        HashSet<Integer> colours = new HashSet<>();
        for (int pixel : pixels) {
            colours.add(pixel);
        }
        // The set must hold exactly two colours, white and the app colour c347776.
        assertEquals(new HashSet<>(Arrays.asList(Color.WHITE, code.getResources().getColor(R.color.c347776))), colours);
        // ZXing decodes the rendered pixels back to text. The expected text is hsf001 followed by
        // the worked digits: 13800000002 + 5 = 13800000007, × 7 = 96600000049, + 8 = 96600000057,
        // × 9 = 869400000513.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(side, side, pixels)))).getText();
        // ((13800000002 + 5) * 7 + 8) * 9
        assertEquals("hsf001869400000513", text);
    }

    @Test
    public void anotherUsersScannedCodeAddsGreetsAndOpensTheChat() throws Exception {
        // The teacher logs in so that QrCodeActivity renders the teacher's code. Clearing the
        // stored user info afterwards lets the scanner helper log the student in afresh.
        logIn(TEACHER);
        // the teacher's device shows the teacher's code
        QrCodeActivity teacherCode = start(QrCodeActivity.class);
        // The rendered bitmap's pixels are passed to show as they are, so its side decides the
        // code's size in the frame.
        int[] code = pixels(codeShown(teacherCode));
        // the student's device is another one
        PreferenceStore.getInstance().clearUserInfo();
        QrScanActivity scanner = scanner();

        show(scanner, code);

        assertEquals(Arrays.asList("2: 你好，我是李小雨"), chatOpened(scanner, "1"));
        // After a successful scan the scanner closes itself.
        assertTrue(scanner.isFinishing());
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("1"));
    }

    @Test
    public void aCodeOfNoUserResumesScanningAndDigitsAloneFindAFriendWithoutAGreeting() throws Exception {
        QrScanActivity scanner = scanner();
        // Account 1 is already a friend here, so the last scan must open the chat without a
        // greeting.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("1", VerifyType.DIRECT_ADD));

        // a web link is no user's code
        show(scanner, pixels("http://example.com/"));
        // the code of 13800000009, a phone no user has
        show(scanner, pixels("hsf001869400000954"));
        // The scanner keeps accepting codes after the rejected ones. The unknown phone's lookup
        // ends in the error toast.
        waitFor("the lookup's answer", () -> "用户不存在".equals(toast()));
        // the teacher's phone as QrCodeActivity encodes it, without the prefix: ((13800000001 + 5) * 7 + 8) * 9
        show(scanner, pixels("869400000450"));

        // The digits alone resolve to the teacher, already a friend, so the chat opens with no
        // lines.
        assertEquals(Arrays.asList(), chatOpened(scanner, "1"));
    }
}
