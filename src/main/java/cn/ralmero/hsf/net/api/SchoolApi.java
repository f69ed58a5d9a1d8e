package cn.ralmero.hsf.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import cn.ralmero.hsf.bean.SchoolInfo;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.HttpResult;

import java.util.List;

import rx.Observable;

public interface SchoolApi {
    @FormUrlEncoded
    @POST("school/school.php?a=gsl")
    Observable<HttpResult<List<SchoolInfo>>> getSchoolList(@Field("p") String province, @Field("c") String city);


    /**
     * 编辑昵称
     *
     * @param userId     用户id
     * @param token      用户token
     * @param uNickname  用户昵称
     */
    @FormUrlEncoded
    @POST("member/member.php?a=edit")
    Observable<HttpResult<UserInfo>> editNickname(@Field("uid") String userId, @Field("token") String token, @Field("unickname") String uNickname);

    /**
     * 编辑学校
     *
     * @param userId    用户id
     * @param token     用户token
     * @param schoolId  学校id
     * @param grade     学校年级
     * @param schoolClass 学校班级
     */
    @FormUrlEncoded
    @POST("member/member.php?a=edit")
    Observable<HttpResult<UserInfo>> editSchool(@Field("uid") String userId, @Field("token") String token, @Field("sid") String schoolId, @Field("grade") int grade, @Field("class") int schoolClass);

    /**
     * 编辑身份
     *
     * @param userId    用户id
     * @param token     用户token
     * @param sId       学校id
     * @param grade     学校年级
     * @param schoolClass 学校班级
     * @param uIdentity 用户标识
     */
    @FormUrlEncoded
    @POST("member/member.php?a=edit")
    Observable<HttpResult<UserInfo>> editIdentity(@Field("uid") String userId, @Field("token") String token, @Field("sid") String sId, @Field("grade") int grade, @Field("class") int schoolClass, @Field("uidentity") String uIdentity);

    /**
     * 帮助页面1
     *
     */
    @POST("public/help.php?a=gh1")
    Observable<HttpResult<UpFileData>> getHelpPage1();

    /**
     * 帮助页面2
     *
     */
    @POST("public/help.php?a=gh2")
    Observable<HttpResult<UpFileData>> getHelpPage2();

    /**
     * 编辑头像
     *
     * @param userId    用户id
     * @param token     用户token
     * @param uHeadImg  用户头像
     */
    @FormUrlEncoded
    @POST("member/member.php?a=edit")
    Observable<HttpResult<UserInfo>> editHeadImage(@Field("uid") String userId, @Field("token") String token, @Field("uheadimg") String uHeadImg);

}
