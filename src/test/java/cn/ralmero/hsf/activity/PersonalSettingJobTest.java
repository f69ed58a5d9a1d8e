/*
 * Robolectric tests that drive the personal settings screen against a live test server and check
 * both the screen and the server records through api(). Most tests sign in, open the mine tab,
 * enter the settings through settings(), then follow a flow: showing the profile, changing the
 * avatar by camera or album through the cropper, changing the nickname, or moving to another
 * school and class. Robolectric does not return activity results by itself, so each test passes
 * the started intent and the child's result code and data back with receiveResult, in the same
 * order the app would. The fields main and toSettings tie settings(), mine() and backToMine()
 * together.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.fragment.MineFragment;
import cn.ralmero.hsf.utils.PreferenceStore;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalSettingJobTest extends AppTestBase {

    /**
     * Set only by settings(), and read by mine() and backToMine(), so those helpers work only
     * after settings() has run in the same test.
     */
    private MainActivity main;
    private Intent toSettings;

    /**
     * The settings, opened from the mine tab of the home screen. The server lives as long as the
     * class: the nickname is changed on the teacher, the rest on the student.
     */
    private PersonalSettingActivity settings(String phone) {
        main = start(MainActivity.class, logIn(phone));
        click(main, R.id.tab3_layout);
        // Waiting for the class text means the profile has loaded before the entry arrow is
        // tapped, so the settings open with filled-in data.
        waitFor("the class", () -> text(mine(), R.id.tv_mine_school).contains("班"));
        click(mine().findViewById(R.id.iv_mine_enter));
        // Kept so backToMine can hand the settings' result back to the home screen under the
        // intent that started them.
        toSettings = started(main);
        return start(PersonalSettingActivity.class, toSettings);
    }

    private View mine() {
        return fragment(main, MineFragment.class).getView();
    }

    @Test
    public void settingsShowTheProfileAndOpenEachRow() {
        PersonalSettingActivity settings = settings(STUDENT);

        assertEquals("李小雨", text(settings, R.id.tv_personal_name));
        assertEquals(STUDENT, text(settings, R.id.tv_personal_phone));
        assertEquals("1.1.8", text(settings, R.id.tv_setting_version));
        assertEquals(Build.MODEL, text(settings, R.id.tv_setting_device));
        waitFor("the picture", () -> ((ImageView) settings.findViewById(R.id.iv_personal_header)).getDrawable() != null);

        click(settings, R.id.rl_personal_name);
        assertEquals(ChangeInfoActivity.class.getName(), started(settings).getComponent().getClassName());
        click(settings, R.id.rl_psersonal_change);
        Intent change = started(settings);
        assertEquals(NewUserActivity.class.getName(), change.getComponent().getClassName());
        assertFalse(change.getBooleanExtra("isNewUser", true));
        click(settings, R.id.tv_personal_logout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // A plain back press must still answer the home screen with RESULT_OK.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedUploadedAndStored() throws Exception {
        PersonalSettingActivity settings = settings(STUDENT);
        click(settings, R.id.rl_change_head);
        // Request code 2 and these permission names are fed back by hand, because the shadow only
        // records the request and never answers it.
        String[] perms = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        // the camera allowed and the storage refused: no picker yet
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // One grant and one denial must not open the picker popup, so the popup appears only when
        // every requested permission is granted.
        settings.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getLatestPopupWindow());
        shadowOf(app).grantPermissions(perms);
        settings.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.tv_pop_camera));

        Intent camera = started(settings);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the external cache dir under the last segment of the camera's
        // output uri, standing in for what a camera would save there.
        picture(new File(app.getExternalCacheDir(), photo.getLastPathSegment()), 800, 600, Color.RED);
        // The result carries no data, so the settings must read the photo from the uri they handed
        // to the camera.
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        CropperActivity cropper = crop(settings);
        shadowOf(settings).receiveResult(cropper.getIntent(), shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The stored head image starts under "/seed/", so its change shows that the upload
        // finished and the new address was saved.
        waitFor("the new picture", () -> !PreferenceStore.getInstance().getUserInfo().getHeadImg().contains("/seed/"));

        String url = PreferenceStore.getInstance().getUserInfo().getHeadImg();
        assertTrue(url, url.startsWith("http://file.media.example/artv/userheadimg/"));
        assertTrue(api("member/member.php?a=gminfo&uid=2").contains("\"headImg\":\"" + url + "\""));
        Bitmap avatar;
        try (InputStream in = new URL(url).openStream()) {
            avatar = BitmapFactory.decodeStream(in);
        }
        // An 800 by 600 red photo comes back from the server as 300 by 300, and the center pixel
        // stays red within 8 levels despite JPEG loss.
        assertEquals(300, avatar.getWidth());
        assertEquals(300, avatar.getHeight());
        assertEquals(0xff, Color.red(avatar.getPixel(150, 150)), 8);
        assertEquals(0, Color.green(avatar.getPixel(150, 150)), 8);
    }

    /** Any picture from the album, wide or tall, is cut to the square frame and kept within 300 by 300. */
    @Test
    public void theCropIsSquareAndAtMost300By300() throws Exception {
        PersonalSettingActivity settings = settings(STUDENT);
        // Both permissions are granted before the loop, so every tap opens the popup at once
        // without a permission callback.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One wide picture and one tall one; the tall one is only 240 wide, yet the result is
        // still 300 by 300, so the crop is resized to exactly that size in both directions.
        for (int[] size : new int[][]{{1600, 900}, {240, 700}}) {
            click(settings, R.id.rl_change_head);
            click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_picture));
            Intent album = started(settings);
            assertEquals(Intent.ACTION_PICK, album.getAction());
            File file = new File(app.getExternalCacheDir(), size[0] + ".jpg");
            picture(file, size[0], size[1], Color.BLUE);
            shadowOf(settings).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // The cropped file is found in the external cache dir by the last segment of the uri
            // the cropper returns.
            Uri crop = shadowOf(crop(settings)).getResultIntent().getParcelableExtra("crop_image_uri");
            Bitmap avatar = BitmapFactory.decodeFile(new File(app.getExternalCacheDir(), crop.getLastPathSegment()).getPath());
            assertEquals(300, avatar.getWidth());
            assertEquals(300, avatar.getHeight());
            assertEquals(0xff, Color.blue(avatar.getPixel(150, 150)), 8);
        }
    }

    @Test
    public void aNewNicknameIsSavedAndShownBack() throws Exception {
        PersonalSettingActivity settings = settings(TEACHER);
        click(settings, R.id.rl_personal_name);
        Intent toChange = started(settings);
        ChangeInfoActivity change = start(ChangeInfoActivity.class, toChange);
        type(change, R.id.et_change_info, "王老师二");
        click(save(change));
        // The screen finishing is the sign that the server has answered the save.
        waitFor("the answer", change::isFinishing);
        assertEquals("修改成功", toast());

        // The result has no data, so the settings must refresh the name from the result code
        // alone.
        shadowOf(settings).receiveResult(toChange, shadowOf(change).getResultCode(), null);
        assertEquals("王老师二", text(settings, R.id.tv_personal_name));
        backToMine(settings);
        assertEquals("王老师二", text(mine(), R.id.tv_mine_name));
        // The teacher's record is uid 1, and the student's is uid 2.
        assertTrue(api("member/member.php?a=gminfo&uid=1").contains("\"nickName\":\"王老师二\""));
    }

    /** The clear button empties the field; an empty or blank name and the reserved name are refused here. */
    @Test
    public void theNicknameChecks() throws Exception {
        // The change screen is started directly here, so main is never set and backToMine must not
        // be used in this test.
        logIn(STUDENT);
        ChangeInfoActivity change = start(ChangeInfoActivity.class);
        type(change, R.id.et_change_info, "小雨");
        click(change, R.id.iv_change_close);
        assertEquals("", text(change, R.id.et_change_info));
        click(save(change));
        assertEquals("名字不能为空", toast());
        type(change, R.id.et_change_info, "   ");
        click(save(change));
        assertEquals("名字不能为空", toast());

        type(change, R.id.et_change_info, "美术影音");
        click(save(change));
        // A taken name is refused with a toast and the field is cleared.
        assertEquals("该昵称已被使用，请重新输入", toast());
        assertEquals("", text(change, R.id.et_change_info));
        // After 500 ms the screen is still open and the server keeps the old name, so nothing was
        // sent.
        run(500);
        assertFalse(change.isFinishing());
        assertTrue(api("member/member.php?a=gminfo&uid=2").contains("\"nickName\":\"李小雨\""));
    }

    @Test
    public void aStudentMovesToAnotherSchoolAndClass() throws Exception {
        PersonalSettingActivity settings = settings(STUDENT);
        click(settings, R.id.rl_psersonal_change);
        NewUserActivity change = next(settings, NewUserActivity.class);
        assertEquals("班级信息", text(change, R.id.tv_new_title));
        click(change, R.id.rl_school_city);
        // Confirms the city picker with whatever it shows first.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_picker_ok));
        click(change, R.id.rl_school_choose);
        Intent toList = started(change);
        SchoolListActivity list = start(SchoolListActivity.class, toList);
        waitFor("the schools", () -> withText(list.findViewById(R.id.rcy_school), "北京青苗美术培训中心") != null);
        // The click goes to the parent of the matching text, which is the row holding the
        // listener.
        click((View) withText(list.findViewById(R.id.rcy_school), "北京青苗美术培训中心").getParent());
        shadowOf(change).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The second level together with the third class is expected on the server as gradeNum 102
        // and classNum 3.
        click(change, R.id.rb_second);
        click(withText(change.findViewById(R.id.grid_school_class), "3班"));
        click(change, R.id.tv_school_confirm);
        waitFor("the answer", change::isFinishing);
        assertEquals("修改成功", toast());

        backToMine(settings);
        waitFor("the new class", () -> text(mine(), R.id.tv_mine_school).equals("北京青苗美术培训中心 中级3班"));
        // The class id is read after the home screen has refreshed the stored user info.
        String classId = PreferenceStore.getInstance().getUserInfo().getClassId();
        assertTrue(api("member/member.php?a=gminfo&uid=2").contains("\"classId\":\"" + classId + "\""));
        assertTrue(api("class/class.php?a=gc&cid=" + classId).contains("\"schoolId\":\"2\",\"schoolName\":\"北京青苗美术培训中心\",\"classNum\":\"3\",\"gradeNum\":\"102\""));
    }

    /** Leaves the settings by their back button; the home screen gets their answer. */
    private void backToMine(PersonalSettingActivity settings) {
        settings.onBackClick();
        // Hands the settings' result code to the home screen under the intent that opened them,
        // then runs 100 ms so the mine tab can reload.
        shadowOf(main).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
        run(100);
    }

    /** The title bar's right-hand button. */
    private static View save(Activity activity) {
        // Depends on the title bar layout: its third child is the right-hand button.
        return ((ViewGroup) activity.findViewById(R.id.tb_change)).getChildAt(2);
    }

    /** Uses the photo in the cropper the settings started. */
    private CropperActivity crop(PersonalSettingActivity settings) {
        // The cropper is started from the intent the settings launched, so it gets the same source
        // and output extras.
        CropperActivity cropper = start(CropperActivity.class, started(settings));
        click(cropper, R.id.btn_usephoto);
        waitFor("the crop", cropper::isFinishing);
        return cropper;
    }

    private static void picture(File file, int width, int height, int color) throws Exception {
        // A single-colour ARGB_8888 bitmap saved as JPEG at quality 100 keeps its colour close
        // enough for the tests' tolerance of 8.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
