package cn.ralmero.hsf.net.api;

import c.c.c_2;
import c.c.e;
import c.c.o;

import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.net.HttpResult;

import java.util.List;

import rx.g_2;

public interface CircleApi {

    @e
    @o(a = "circle/circle.php?a=az")
    g_2<HttpResult> deleteCircle(@c_2(a = "cid") String circleId, @c_2(a = "cuid") String userId);

    /**
     * 获取课堂主题列表
     *
     * @param classId 课堂分类id
     * @param userId  当前用户id
     * @param count   查询条数
     */
    @e
    @o(a = "circle/circle.php?a=gcl")
    g_2<HttpResult<List<CircleInfo>>> getClassCircles(@c_2(a = "cclass") String classId,
                                                      @c_2(a = "cuid") String userId, @c_2(a = "n") int count);

    @e
    @o(a = "circle/circle.php?a=ac")
    g_2<HttpResult> postCircle(@c_2(a = "cclass") String classId, @c_2(a = "cuid") String userId,
                               @c_2(a = "ctype") String type, @c_2(a = "ctext") String text,
                               @c_2(a = "cvalue") String imgUrl, @c_2(a = "cvideof") String videoUrl, @c_2(a = "creid") String creid);

    /**
     * 获取课堂主题详细信息
     *
     * @param circleId 主题id
     * @param userId   当前用户id
     */
    @e
    @o(a = "circle/circle.php?a=gc")
    g_2<HttpResult<CircleInfo>> getCircleInfo(@c_2(a = "cid") String circleId, @c_2(a = "cuid") String userId);

    /**
     * 获取课堂主题评论列表
     *
     * @param circleId 查询主题id
     * @param userId   当前用户id
     * @param count    查询条数
     */
    @e
    @o(a = "circle/circle.php?a=gcpl")
    g_2<HttpResult<List<CircleInfo>>> getCircleComments(@c_2(a = "cid") String circleId,
                                                        @c_2(a = "cuid") String userId, @c_2(a = "n") int count);

}
