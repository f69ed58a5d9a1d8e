/*
 * Retrofit service for homework tasks: form-encoded POSTs to class/task.php list, fetch, submit
 * and reply to tasks, and a multipart POST uploads a task image.
 */
package cn.ralmero.hsf.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import cn.ralmero.hsf.bean.HomeWorkDetail;
import cn.ralmero.hsf.bean.HomeworkInfo;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.HttpResult;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public interface HomeworkApi {

    /**
     * Lists homework for one user; n sets how many items are asked for.
     */
    @FormUrlEncoded
    @POST("class/task.php?a=gclbi")
    Observable<HttpResult<List<HomeworkInfo>>> getHomeworkList(@Field("cuid") String userId, @Field("n") int count);

    /**
     * Takes class, course and user ids as the cid, cbid and cuid fields.
     */
    @FormUrlEncoded
    @POST("class/task.php?a=gc")
    Observable<HttpResult<HomeWorkDetail>> getHomeworkDetail(@Field("cid") String classId,
                                                      @Field("cbid") String courseId, @Field("cuid") String userId);

    /**
     * Lists tasks for one class and course, with n as the count.
     */
    @FormUrlEncoded
    @POST("class/task.php?a=gcl")
    Observable<HttpResult<List<HomeworkInfo>>> getTaskList(@Field("cclass") String classId,
                                                  @Field("cbclass") String courseId, @Field("cuid") String userId,
                                                  @Field("n") int count);

    /**
     * Null media fields are left out of the body by Retrofit.
     */
    @FormUrlEncoded
    @POST("class/task.php?a=at")
    Observable<HttpResult> submitHomework(@Field("cclass") String classId,
                                   @Field("cbclass") String courseId, @Field("cuid") String userId,
                                   @Field("ctype") String type, @Field("ctext") String text,
                                   @Field("cvalue") String imgUrl, @Field("cvideof") String videoUrl);


    /**
     * The query string is fixed in the path; the single part carries the file, and the reply holds
     * UpFileData.
     */
    @Multipart
    @POST("upload.php?c0=artv&f=hsftaskimg&app=1")
    Observable<HttpResult<UpFileData>> uploadTaskImage(@Part MultipartBody.Part file);

    /**
     * Reply fields use the cr prefix, and the score is sent as a string.
     */
    @FormUrlEncoded
    @POST("class/task.php?a=rt")
    Observable<HttpResult> replyHomework(@Field("cid") String homeworkId, @Field("cruid") String userId,
                               @Field("crtype") String type, @Field("crtext") String text,
                               @Field("crvalue") String imgUrl, @Field("crvideof") String videoUrl, @Field("cscore") String score);

}
