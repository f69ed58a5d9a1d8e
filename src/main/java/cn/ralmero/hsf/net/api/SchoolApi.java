package cn.ralmero.hsf.net.api;

import c.c.c_2;
import c.c.e;
import c.c.o;

import cn.ralmero.hsf.bean.SchoolInfo;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.HttpResult;

import java.util.List;

import rx.g_2;

public interface SchoolApi {
    @e
    @o(a = "school/school.php?a=gsl")
    g_2<HttpResult<List<SchoolInfo>>> getSchoolList(@c_2(a = "p") String province, @c_2(a = "c") String city);


    /**
     * 编辑昵称
     *
     * @param userId     用户id
     * @param token      用户token
     * @param uNickname  用户昵称
     */
    @e
    @o(a = "member/member.php?a=edit")
    g_2<HttpResult<UserInfo>> editNickname(@c_2(a = "uid") String userId, @c_2(a = "token") String token, @c_2(a = "unickname") String uNickname);

    /**
     * 编辑学校
     *
     * @param userId    用户id
     * @param token     用户token
     * @param schoolId  学校id
     * @param grade     学校年级
     * @param schoolClass 学校班级
     */
    @e
    @o(a = "member/member.php?a=edit")
    g_2<HttpResult<UserInfo>> editSchool(@c_2(a = "uid") String userId, @c_2(a = "token") String token, @c_2(a = "sid") String schoolId, @c_2(a = "grade") int grade, @c_2(a = "class") int schoolClass);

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
    @e
    @o(a = "member/member.php?a=edit")
    g_2<HttpResult<UserInfo>> editIdentity(@c_2(a = "uid") String userId, @c_2(a = "token") String token, @c_2(a = "sid") String sId, @c_2(a = "grade") int grade, @c_2(a = "class") int schoolClass, @c_2(a = "uidentity") String uIdentity);

    /**
     * 帮助页面1
     *
     */
    @o(a = "public/help.php?a=gh1")
    g_2<HttpResult<UpFileData>> getHelpPage1();

    /**
     * 帮助页面2
     *
     */
    @o(a = "public/help.php?a=gh2")
    g_2<HttpResult<UpFileData>> getHelpPage2();

    /**
     * 编辑头像
     *
     * @param userId    用户id
     * @param token     用户token
     * @param uHeadImg  用户头像
     */
    @e
    @o(a = "member/member.php?a=edit")
    g_2<HttpResult<UserInfo>> editHeadImage(@c_2(a = "uid") String userId, @c_2(a = "token") String token, @c_2(a = "uheadimg") String uHeadImg);

}
