/*
 * Tests the screens that set a user's identity and class: a new user in portrait choosing teacher,
 * and a student changing class from the landscape home. pickCity, chooseSchool and chooseClass
 * drive the pickers in the order the form needs, the city first, since the landscape school row
 * refuses to open without it. chooseSchool runs the school list as its own activity and hands the
 * result back to the form by hand. Outcomes are checked in PreferenceStore and, through
 * serverUser, on the server via the app's own UserApi.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.MainActivity_Land;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.HttpUtils;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.utils.PreferenceStore;

public class NewUserJobTest extends AppTestBase {

    /** Picks the province and city in the picker the row opens. */
    private static void pickCity(Activity join, int row, int province, int city) {
        click(join, row);
        // The picker is a PopupWindow, taken as the latest one the application's shadow saw.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = (ListView) picker.findViewById(R.id.lv_province);
        // Positions are zero-based: (1, 1) picks the second province and its second city, (0, 0)
        // the first of each.
        provinces.performItemClick(null, province, province);
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, city, city);
        picker.findViewById(R.id.tv_picker_ok).performClick();
    }

    /** Opens the school list from the row, waits for the server's schools and taps the named one; answers the rows shown. */
    private List<String> chooseSchool(Activity join, int row, Class<? extends Activity> listType, String school) {
        click(join, row);
        // The row starts the school list for a result; the test starts that intent itself and
        // later feeds the list's result back with receiveResult.
        Intent request = started(join);
        Activity list = start(listType, request);
        RecyclerView schools = (RecyclerView) list.findViewById(R.id.rcy_school);
        waitFor("the schools", () -> schools.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < schools.getChildCount(); i++) {
            View item = schools.getChildAt(i);
            View index = item.findViewById(R.id.ll_school_top);
            // A row whose index header is visible is reported as "letter name", any other as the
            // name alone, so the caller can see where the headers fall.
            rows.add((index.getVisibility() == View.VISIBLE ? text(item, R.id.tv_school_index) + " " : "")
                    + text(item, R.id.tv_school_name));
            if (text(item, R.id.tv_school_name).equals(school)) {
                item.performClick();
            }
        }
        // If no row carried the named school nothing was clicked, and this check fails.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(join).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return rows;
    }

    private static void chooseClass(Activity join, int number) {
        GridView grid = (GridView) join.findViewById(R.id.grid_school_class);
        // Classes are numbered from 1 in the grid, so class n is the child at n-1.
        grid.getChildAt(number - 1).findViewById(R.id.radio_btn).performClick();
    }

    /** The user as the server now answers for it, read through the app's API. */
    private UserInfo serverUser(String userId) {
        // toBlocking().first() waits on the RxJava Observable for its first answer, so the
        // server's current state is read synchronously.
        return HttpUtils.getInstance(app).create(UserApi.class).getUserInfo(userId).toBlocking().first().getContent();
    }

    @Test
    public void aNewUserSaysTeacherAndIsSavedAsTheTeacherOfTheClassChosen() {
        Activity join = start(NewUserActivity.class, logIn("13900000008"));
        assertEquals("身份", text(join, R.id.tv_new_title));
        click(join, R.id.ll_job_teacher);
        assertEquals("班级信息", text(join, R.id.tv_new_title));

        pickCity(join, R.id.rl_school_city, 1, 1);
        assertEquals("河北省-保定市", text(join, R.id.tv_city_name));
        // a level and a class chosen at a training school do not stay with a primary school chosen next
        chooseSchool(join, R.id.rl_school_choose, SchoolListActivity.class, "保定丹青少儿美术");
        click(join, R.id.rb_first);
        chooseClass(join, 2);
        chooseSchool(join, R.id.rl_school_choose, SchoolListActivity.class, "保定市竞秀区实验小学");
        // After the primary school is chosen, rb_fourth carries a grade label and the earlier
        // level and class are gone, so confirming asks for complete information.
        assertEquals("四年级", text(join, R.id.rb_fourth));
        click(join, R.id.tv_school_confirm);
        assertEquals("请选择完整信息", toast());
        click(join, R.id.rb_third);
        chooseClass(join, 2);
        assertEquals("2班", text(join, R.id.tv_school_classnum));
        click(join, R.id.tv_school_confirm);

        assertEquals(MainActivity.class.getName(), started(join).getComponent().getClassName());
        UserInfo saved = serverUser(PreferenceStore.getInstance().getString("userId", null));
        // Choosing teacher is saved on the server as identity "2".
        assertEquals("2", saved.getIdentity());
        assertEquals(saved.getClassId(), PreferenceStore.getInstance().getString("classId", null));
        // gradeNum "3" comes from the third radio button chosen at the primary school.
        assertEquals("3", PreferenceStore.getInstance().getString("gradeNum", null));
        assertEquals("保定市竞秀区实验小学", PreferenceStore.getInstance().getString("schoolName", null));
    }

    @Test
    public void aStudentMovesToATrainingSchoolsClassFromTheLandscapeHome() {
        Activity home = start(MainActivity_Land.class, logIn(LoginActivity_Land.class, STUDENT));
        click(home, R.id.iv_setting_land);
        Activity join = next(home, NewUserActivity_Land.class);
        assertEquals("班级信息", text(join, R.id.tv_new_title));

        click(join, R.id.rl_new_land_school);
        // The school row refuses to open before a province and city are chosen.
        assertEquals("请选择省市", toast());
        pickCity(join, R.id.rl_new_land_province, 0, 0);
        assertEquals("北京市-北京市", text(join, R.id.tv_province_name));
        // grade four and a class chosen at a primary school, then a training school, which has no grade four
        chooseSchool(join, R.id.rl_new_land_school, SchoolListActivity_Land.class, "北京市朝阳区实验小学");
        click(join, R.id.rb_fourth);
        chooseClass(join, 1);
        // Two rows carry an index letter and two do not, so the header shows only on some rows.
        assertEquals(Arrays.asList("A 安定门少儿美术工作室", "B 北京市朝阳区实验小学", "北京青苗美术培训中心", "北京市海淀区育英小学"),
                chooseSchool(join, R.id.rl_new_land_school, SchoolListActivity_Land.class, "北京青苗美术培训中心"));
        // At the training school the first button reads a level, and the fourth button is hidden,
        // not just unchecked.
        assertEquals("初级", text(join, R.id.rb_first));
        assertFalse(join.findViewById(R.id.rb_fourth).isShown());
        click(join, R.id.tv_new_land_commit);
        assertEquals("请选择完整信息", toast());
        click(join, R.id.rb_first);
        chooseClass(join, 1);
        click(join, R.id.tv_new_land_commit);

        // The new home opens in a cleared task; the checks below show it is the only activity
        // left.
        Activity newHome = nextInClearedTask(join, MainActivity_Land.class);
        assertEquals("2", serverUser("2").getClassId());
        assertEquals("2", PreferenceStore.getInstance().getString("classId", null));
        // A training school's level is stored as gradeNum "101", unlike the plain grade "3" of the
        // primary school in the other test.
        assertEquals("101", PreferenceStore.getInstance().getString("gradeNum", null));
        // the one home left holds the new class, which the student is not authorised for
        assertEquals(Collections.singletonList(newHome), alive());
        click(newHome, R.id.tv_study_click);
        assertEquals("您没有权限进入", toast());
    }
}
