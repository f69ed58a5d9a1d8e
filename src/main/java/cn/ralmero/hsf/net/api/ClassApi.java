/*
 * Retrofit service for class, exam and book data, each a form-encoded POST whose action is picked
 * by the a query parameter; the same action name, such as gc, means different calls on
 * class/class.php and book/book.php. joinClass and quitClass declare the raw HttpResult type, so
 * their content is untyped.
 */
package cn.ralmero.hsf.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import cn.ralmero.hsf.bean.BookInfo;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.CourseInfo;
import cn.ralmero.hsf.bean.LiveInfo;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.HttpResult;

import rx.Observable;

/**
 * Every method sends only ids as form fields and returns an Observable that runs the request when
 * subscribed.
 */
public interface ClassApi {
    /**
     * 获取课堂详细信息
     *
     * @param classId 班级id
     */
    @FormUrlEncoded
    @POST("class/class.php?a=gc")
    Observable<HttpResult<ClassInfo>> getClassInfo(@Field("cid") String classId);

    /**
     * 获取阅卷上传数据
     *
     * @param classId 教室id
     * @param userId
     */
    @FormUrlEncoded
    @POST("class/exam.php?a=ge")
    Observable<HttpResult<UpFileData>> getExamUpload(@Field("cid") String classId, @Field("uid") String userId);


    /**
     * 获取图书信息
     *
     * @param bookId
     */
    @FormUrlEncoded
    @POST("book/book.php?a=gb")
    Observable<HttpResult<BookInfo>> getBookInfo(@Field("bid") String bookId);

    /**
     * 加入班级
     *
     * @param classId 班级id
     * @param userId  用户id
     */
    @FormUrlEncoded
    @POST("class/class.php?a=in")
    Observable<HttpResult> joinClass(@Field("cid") String classId, @Field("uid") String userId);

    /**
     * 获取课程信息
     *
     * @param courseId
     */
    @FormUrlEncoded
    @POST("book/book.php?a=gc")
    Observable<HttpResult<CourseInfo>> getCourseInfo(@Field("cid") String courseId);

    /**
     * 退出班级
     *
     * @param classId 班级id
     * @param userId  用户id
     */
    @FormUrlEncoded
    @POST("class/class.php?a=out")
    Observable<HttpResult> quitClass(@Field("cid") String classId, @Field("uid") String userId);

    /**
     * 获取课堂直播列表
     *
     * @param classId 课堂id
     */
    @FormUrlEncoded
    @POST("class/class.php?a=gls")
    Observable<HttpResult<LiveInfo>> getLiveList(@Field("cid") String classId);


}
