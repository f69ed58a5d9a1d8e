/*
 * Retrofit service for circle topics: every call is a form-encoded POST to circle/circle.php with
 * the action chosen by the a query parameter, and each returns an Observable of the HttpResult
 * wrapper.
 */
package cn.ralmero.hsf.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.net.HttpResult;

import java.util.List;

import rx.Observable;

public interface CircleApi {

    /**
     * Sends the topic id and the current user id; declared with the raw HttpResult type, so its
     * content is untyped.
     */
    @FormUrlEncoded
    @POST("circle/circle.php?a=az")
    Observable<HttpResult> likeCircle(@Field("cid") String circleId, @Field("cuid") String userId);

    /**
     * 获取课堂主题列表
     *
     * @param classId 课堂分类id
     * @param userId  当前用户id
     * @param count   查询条数
     */
    @FormUrlEncoded
    @POST("circle/circle.php?a=gcl")
    Observable<HttpResult<List<CircleInfo>>> getClassCircles(@Field("cclass") String classId,
                                                      @Field("cuid") String userId, @Field("n") int count);

    @FormUrlEncoded
    @POST("circle/circle.php?a=ac")
    Observable<HttpResult> postCircle(@Field("cclass") String classId, @Field("cuid") String userId,
                               @Field("ctype") String type, @Field("ctext") String text,
                               @Field("cvalue") String imgUrl, @Field("cvideof") String videoUrl, @Field("creid") String creid);

    /**
     * 获取课堂主题详细信息
     *
     * @param circleId 主题id
     * @param userId   当前用户id
     */
    @FormUrlEncoded
    @POST("circle/circle.php?a=gc")
    Observable<HttpResult<CircleInfo>> getCircleInfo(@Field("cid") String circleId, @Field("cuid") String userId);

    /**
     * 获取课堂主题评论列表
     *
     * @param circleId 查询主题id
     * @param userId   当前用户id
     * @param count    查询条数
     */
    @FormUrlEncoded
    @POST("circle/circle.php?a=gcpl")
    Observable<HttpResult<List<CircleInfo>>> getCircleComments(@Field("cid") String circleId,
                                                        @Field("cuid") String userId, @Field("n") int count);

}
