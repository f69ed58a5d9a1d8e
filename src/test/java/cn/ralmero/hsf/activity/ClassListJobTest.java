/*
 * Drives the course list as the logged-in student, in portrait and in landscape, and checks the
 * rows it shows and the intents its taps start. courseList is the shared portrait setup. It logs
 * in, waits for the home screen's class title, taps through, and waits until the list has laid out
 * exactly three rows: a header with the student's details, then two lessons. Each test reads row
 * views by child index. It then checks either the OnlineStudyActivity intent, through
 * assertLesson, or the exam page that the assessment tap loads into WebActivity.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.MainActivity_Land;
import cn.ralmero.hsf.R;

public class ClassListJobTest extends AppTestBase {

    @Test
    public void aLessonChosenInTheCourseListOpensTheClassroomWithItsCourseAndRoom() {
        // Rows are read by child index, so these positions hold only because courseList waited for
        // exactly three laid-out children.
        ClassListActivity list = courseList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rcv_class_list);
        // Row 0 is the student header, with school and class joined in one view; the landscape
        // screen splits them across two views.
        assertEquals("李小雨", text(rows.getChildAt(0), R.id.tv_mine_name));
        assertEquals("北京市朝阳区实验小学 3年级2班", text(rows.getChildAt(0), R.id.tv_mine_school));
        assertEquals("线条的魔法", text(rows.getChildAt(1), R.id.tv_class_name));
        assertEquals("冷色与暖色", text(rows.getChildAt(2), R.id.tv_class_name));
        // The badge is identified by the resource its drawable was created from, which
        // Robolectric's shadow drawable records.
        assertBadge(rows.getChildAt(2), R.drawable.class2);

        // The video entry and the ebook entry start the same screen and differ only in the isEbook
        // extra. Both carry the same room id.
        rows.getChildAt(1).findViewById(R.id.ll_class_video).performClick();
        // started(list) returns the intent most recently started from the list, so each
        // assertLesson must directly follow its own click.
        assertLesson(started(list), "101", "线条的魔法", false);
        rows.getChildAt(2).findViewById(R.id.ll_class_ebook).performClick();
        assertLesson(started(list), "102", "冷色与暖色", true);
    }

    @Test
    public void aLessonChosenInTheLandscapeCourseListOpensTheClassroom() {
        MainActivity home = start(MainActivity.class, logIn(STUDENT));
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(home, R.id.iv_change_land);
        MainActivity_Land land = next(home, MainActivity_Land.class);
        // waitFor polls until the title has been filled in, so the study entry is tapped only
        // after the class data has arrived.
        waitFor("the class", () -> !text(land, R.id.tv_study_title).isEmpty());
        click(land, R.id.tv_study_click);
        ClassListActivity_Land list = next(land, ClassListActivity_Land.class);
        assertEquals("李小雨", text(list, R.id.tv_study_name));
        assertEquals("北京市朝阳区实验小学", text(list, R.id.tv_study_school));
        assertEquals("3年级2班", text(list, R.id.tv_study_classnum));
        assertEquals("少儿美术 三年级上册", text(list, R.id.tv_book_name));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rcv_class_land);
        // The landscape list has no header row, since the student details sit in separate views.
        // The second lesson is therefore at index 1 here, not 2.
        waitFor("the courses", () -> rows.getChildCount() == 2);
        assertEquals("冷色与暖色", text(rows.getChildAt(1), R.id.tv_class_name));
        assertBadge(rows.getChildAt(1), R.drawable.class2);

        rows.getChildAt(1).findViewById(R.id.iv_class_study).performClick();
        // This is the same course the portrait ebook tap opens, but the study icon starts it with
        // isEbook false.
        assertLesson(started(list), "102", "冷色与暖色", false);
        click(list, R.id.iv_class_back);
        assertTrue(list.isFinishing());
    }

    @Test
    public void theAssessmentOfALessonOpensItsExamPage() {
        ClassListActivity list = courseList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rcv_class_list);
        rows.getChildAt(2).findViewById(R.id.ll_class_question).performClick();
        WebActivity web = next(list, WebActivity.class);
        // The title is read by position, as the toolbar's second child.
        assertEquals("测评", ((TextView) ((ViewGroup) web.findViewById(R.id.tb_web)).getChildAt(1)).getText().toString());
        WebView page = (WebView) web.findViewById(R.id.wv_web);
        waitFor("the exam page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The cid is the course id 102 of the third row, and the uid is 2.
        assertEquals("http://file.media.example/html/exam.html?cid=102&uid=2", shadowOf(page).getLastLoadedUrl());
    }

    private ClassListActivity courseList() {
        MainActivity home = start(MainActivity.class, logIn(STUDENT));
        waitFor("the class", () -> !text(home, R.id.tv_study_title).isEmpty());
        click(home, R.id.tv_study_click);
        ClassListActivity list = next(home, ClassListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rcv_class_list);
        // One header plus two lessons makes three children. Anything fewer means the data has not
        // all arrived.
        waitFor("the banner and courses", () -> rows.getChildCount() == 3);
        return list;
    }

    /**
     * Checks an intent to OnlineStudyActivity carrying the lesson's id, name, ebook flag and the
     * fixed room 10001.
     */
    private static void assertLesson(Intent lesson, String courseId, String courseName, boolean isEbook) {
        assertEquals(OnlineStudyActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(courseId, lesson.getStringExtra("courseId"));
        assertEquals(courseName, lesson.getStringExtra("courseName"));
        // The default is the opposite of the expected flag, so a missing extra fails instead of
        // passing by coincidence.
        assertEquals(isEbook, lesson.getBooleanExtra("isEbook", !isEbook));
        assertEquals("10001", lesson.getStringExtra("roomId"));
    }

    private static void assertBadge(View row, int drawable) {
        assertEquals(drawable, shadowOf(((ImageView) row.findViewById(R.id.iv_class_num)).getDrawable()).getCreatedFromResId());
    }
}
