package cn.ralmero.hsf.net.api;

import c.c.c_2;
import c.c.e;
import c.c.o;

import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.HttpResult;

import rx.g_2;

public interface LoginApi {
    /**
     * 发送验证码
     *
     * @param phoneKey 手机号
     */
    @e
    @o(a = "public/sms.php?a=ssms")
    g_2<HttpResult> sendSms(@c_2(a = "p") String phoneKey);

    /**
     * 验证手机验证码
     *
     * @param phoneKey 手机号
     * @param code     验证码
     */
    @e
    @o(a = "public/sms.php?a=csms")
    g_2<HttpResult> checkSmsCode(@c_2(a = "p") String phoneKey, @c_2(a = "c") String code);

    @e
    @o(a = "member/member.php?a=login")
    g_2<HttpResult<UserInfo>> login(@c_2(a = "p") String phoneKey, @c_2(a = "c") String code);
}
