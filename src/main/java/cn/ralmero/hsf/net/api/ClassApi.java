package cn.ralmero.hsf.net.api;

import c.c.c_2;
import c.c.e;
import c.c.o;

import cn.ralmero.hsf.bean.BookInfo;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.CourseInfo;
import cn.ralmero.hsf.bean.LiveInfo;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.HttpResult;

import rx.g_2;

public interface ClassApi {
    /**
     * 获取课堂详细信息
     *
     * @param classId 班级id
     */
    @e
    @o(a = "class/class.php?a=gc")
    g_2<HttpResult<ClassInfo>> getClassInfo(@c_2(a = "cid") String classId);

    /**
     * 获取阅卷上传数据
     *
     * @param classId 教室id
     * @param userId
     */
    @e
    @o(a = "class/exam.php?a=ge")
    g_2<HttpResult<UpFileData>> getExamUpload(@c_2(a = "cid") String classId, @c_2(a = "uid") String userId);


    /**
     * 获取图书信息
     *
     * @param bookId
     */
    @e
    @o(a = "book/book.php?a=gb")
    g_2<HttpResult<BookInfo>> getBookInfo(@c_2(a = "bid") String bookId);

    /**
     * 加入班级
     *
     * @param classId 班级id
     * @param userId  用户id
     */
    @e
    @o(a = "class/class.php?a=in")
    g_2<HttpResult> joinClass(@c_2(a = "cid") String classId, @c_2(a = "uid") String userId);

    /**
     * 获取课程信息
     *
     * @param courseId
     */
    @e
    @o(a = "book/book.php?a=gc")
    g_2<HttpResult<CourseInfo>> getCourseInfo(@c_2(a = "cid") String courseId);

    /**
     * 退出班级
     *
     * @param classId 班级id
     * @param userId  用户id
     */
    @e
    @o(a = "class/class.php?a=out")
    g_2<HttpResult> quitClass(@c_2(a = "cid") String classId, @c_2(a = "uid") String userId);

    /**
     * 获取课堂直播列表
     *
     * @param classId 课堂id
     */
    @e
    @o(a = "class/class.php?a=gls")
    g_2<HttpResult<LiveInfo>> getLiveList(@c_2(a = "cid") String classId);


}
