package cn.ralmero.hsf.net.api;

import c.c.c_2;
import c.c.e;
import c.c.l;
import c.c.o;
import c.c.q;

import cn.ralmero.hsf.bean.HomeWorkDetail;
import cn.ralmero.hsf.bean.HomeworkInfo;
import cn.ralmero.hsf.bean.UpFileData;
import cn.ralmero.hsf.net.HttpResult;

import java.util.List;

import okhttp3.MultipartBody;

import rx.g_2;

public interface HomeworkApi {

    @e
    @o(a = "class/task.php?a=gclbi")
    g_2<HttpResult<List<HomeworkInfo>>> getHomeworkList(@c_2(a = "cuid") String uId, @c_2(a = "n") int count);

    @e
    @o(a = "class/task.php?a=gc")
    g_2<HttpResult<HomeWorkDetail>> getHomeworkDetail(@c_2(a = "cid") String circleId,
                                                      @c_2(a = "cbid") String cbidId, @c_2(a = "cuid") String userId);

    @e
    @o(a = "class/task.php?a=gcl")
    g_2<HttpResult<List<HomeworkInfo>>> getTaskList(@c_2(a = "cclass") String classId,
                                                  @c_2(a = "cbclass") String courseId, @c_2(a = "cuid") String userId,
                                                  @c_2(a = "n") int count);

    @e
    @o(a = "class/task.php?a=at")
    g_2<HttpResult> submitHomework(@c_2(a = "cclass") String classId,
                                   @c_2(a = "cbclass") String courseId, @c_2(a = "cuid") String userId,
                                   @c_2(a = "ctype") String type, @c_2(a = "ctext") String text,
                                   @c_2(a = "cvalue") String imgUrl, @c_2(a = "cvideof") String videoUrl);


    @l
    @o(a = "upload.php?c0=artv&f=hsftaskimg&app=1")
    g_2<HttpResult<UpFileData>> uploadTaskImage(@q MultipartBody.Part file);

    @e
    @o(a = "class/task.php?a=rt")
    g_2<HttpResult> replyHomework(@c_2(a = "cid") String circleId, @c_2(a = "cruid") String cruid,
                               @c_2(a = "crtype") String crtype, @c_2(a = "crtext") String crtext,
                               @c_2(a = "crvalue") String crvalue, @c_2(a = "crvideof") String crvideof, @c_2(a = "cscore") String score);

}
