/*
 * Retrofit service for member, statistics, feedback, upload, app-version and agreement calls; most
 * return an Observable of HttpResult, while downloadFile returns a plain Call and getOssSts an
 * unwrapped AliyunOss.
 */
package cn.ralmero.hsf.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import cn.ralmero.hsf.bean.AliyunOss;
import cn.ralmero.hsf.bean.DealBean;
import cn.ralmero.hsf.bean.PhoneKey;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.bean.VersionAddress;
import cn.ralmero.hsf.bean.VersionDes;
import cn.ralmero.hsf.bean.VersionNum;
import cn.ralmero.hsf.net.HttpResult;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

import rx.Observable;

public interface UserApi {
    @FormUrlEncoded
    @POST("member/member.php?a=gminfo")
    Observable<HttpResult<UserInfo>> getUserInfo(@Field("uid") String userId);

    /**
     * Sends device and client details; netMode and clientVer go as numbers, the rest as strings.
     */
    @FormUrlEncoded
    @POST("public/tongji.php?a=tj")
    Observable<HttpResult> reportStats(@Field("uid") String userId, @Field("nm") int netMode,
                                @Field("dm") String deviceModel, @Field("dv") String deviceVersion,
                                @Field("ds") String deviceSize, @Field("on") String osName,
                                @Field("ov") String osVersion, @Field("cv") int clientVer);

    @FormUrlEncoded
    @POST("public/feedback.php?a=fb")
    Observable<HttpResult> submitFeedback(@Field("uid") String userId, @Field("c") String content);

    /**
     * The three image uploads here differ only in the f value fixed in their path.
     */
    @Multipart
    @POST("upload.php?c0=artv&f=hsfbbimg&app=1")
    Observable<HttpResult<UpFileData>> uploadBbImage(@Part MultipartBody.Part file);

    /**
     * Has no parameters, so Retrofit sends the POST with an empty body.
     */
    @POST("public/app.php?a=gav")
    Observable<HttpResult<VersionNum>> getVersionNum();

    @FormUrlEncoded
    @POST("member/member.php?a=gminfobp")
    Observable<HttpResult<UserInfo>> getUserInfoByPhone(@Field("p") String phone);

    @Multipart
    @POST("upload.php?c0=artv&f=userheadimg&app=1")
    Observable<HttpResult<UpFileData>> uploadUserHead(@Part MultipartBody.Part file);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @POST("public/app.php?a=gau")
    Observable<HttpResult<VersionAddress>> getVersionAddress();

    /**
     * 上传课堂讨论图片
     */
    @Multipart
    @POST("upload.php?c0=artv&f=hsfcircleimg&app=1")
    Observable<HttpResult<UpFileData>> uploadCircleImage(@Part MultipartBody.Part file);

    @POST("public/app.php?a=gad")
    Observable<HttpResult<VersionDes>> getVersionDesc();

    @POST("member/member.php?a=gysxy")
    Observable<HttpResult<DealBean>> getAgreement();

    /**
     * Returns AliyunOss directly, not inside HttpResult, so ContentExtractor does not apply to it.
     */
    @POST("public/oss-sts/sts.php")
    Observable<AliyunOss> getOssSts();

    @POST("public/pass.php?a=gp&k=YOUR_PASS_KEY")
    Observable<HttpResult<PhoneKey>> getPhoneKey();

}
