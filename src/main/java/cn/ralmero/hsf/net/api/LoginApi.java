/*
 * Retrofit service for phone sign-in: send an SMS code, check it and log in, each a form-encoded
 * POST.
 */
package cn.ralmero.hsf.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.HttpResult;

import rx.Observable;

public interface LoginApi {
    /**
     * 发送验证码
     *
     * @param phone    手机号
     */
    @FormUrlEncoded
    @POST("public/sms.php?a=ssms")
    Observable<HttpResult> sendSms(@Field("p") String phone);

    /**
     * 验证手机验证码
     *
     * @param phone    手机号
     * @param code     验证码
     */
    @FormUrlEncoded
    @POST("public/sms.php?a=csms")
    Observable<HttpResult> checkSmsCode(@Field("p") String phone, @Field("c") String code);

    /**
     * Sends the same p and c fields as checkSmsCode but to the member login action, and the reply
     * carries UserInfo.
     */
    @FormUrlEncoded
    @POST("member/member.php?a=login")
    Observable<HttpResult<UserInfo>> login(@Field("p") String phone, @Field("c") String code);
}
