package cn.ralmero.hsf.net.api;

import c.c.c_2;
import c.c.e;
import c.c.f;
import c.c.l;
import c.c.o;
import c.c.q;
import c.c.w;
import c.c.x;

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

import rx.g_2;

public interface UserApi {
    @e
    @o(a = "member/member.php?a=gminfo")
    g_2<HttpResult<UserInfo>> getUserInfo(@c_2(a = "uid") String userId);

    @e
    @o(a = "public/tongji.php?a=tj")
    g_2<HttpResult> reportStats(@c_2(a = "uid") String userId, @c_2(a = "nm") int netMode,
                                @c_2(a = "dm") String deviceModel, @c_2(a = "dv") String deviceVersion,
                                @c_2(a = "ds") String deviceSize, @c_2(a = "on") String osName,
                                @c_2(a = "ov") String osVersion, @c_2(a = "cv") int clientVer);

    @e
    @o(a = "public/feedback.php?a=fb")
    g_2<HttpResult> submitFeedback(@c_2(a = "uid") String userId, @c_2(a = "c") String content);

    @l
    @o(a = "upload.php?c0=artv&f=hsfbbimg&app=1")
    g_2<HttpResult<UpFileData>> uploadBbImage(@q MultipartBody.Part file);

    @o(a = "public/app.php?a=gav")
    g_2<HttpResult<VersionNum>> getVersionNum();

    @e
    @o(a = "member/member.php?a=gminfobp")
    g_2<HttpResult<UserInfo>> getUserInfoByPhone(@c_2(a = "p") String phoneKey);

    @l
    @o(a = "upload.php?c0=artv&f=userheadimg&app=1")
    g_2<HttpResult<UpFileData>> uploadUserHead(@q MultipartBody.Part file);

    @f
    @w
    Call<ResponseBody> downloadFile(@x String url);

    @o(a = "public/app.php?a=gau")
    g_2<HttpResult<VersionAddress>> getVersionAddress();

    /**
     * 上传课堂讨论图片
     */
    @l
    @o(a = "upload.php?c0=artv&f=hsfcircleimg&app=1")
    g_2<HttpResult<UpFileData>> uploadCircleImage(@q MultipartBody.Part file);

    @o(a = "public/app.php?a=gad")
    g_2<HttpResult<VersionDes>> getVersionDesc();

    @o(a = "member/member.php?a=gysxy")
    g_2<HttpResult<DealBean>> getAgreement();

    @o(a = "public/oss-sts/sts.php")
    g_2<AliyunOss> getOssSts();

    @o(a = "public/pass.php?a=gp&k=YOUR_PASS_KEY")
    g_2<HttpResult<PhoneKey>> getPhoneKey();

}
