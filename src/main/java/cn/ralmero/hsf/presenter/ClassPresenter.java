/*
 * Updates the signed-in user's grade and class on the server and then shows the matching class,
 * chaining two requests. The edit reply is saved to prefs, and its class id drives a second fetch
 * whose result goes to ClassInfoView. loadClassInfo can also be called on its own with a known
 * class id. Neither request has an error callback, so no view method here is called on failure.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.ClassApi;
import cn.ralmero.hsf.net.api.SchoolApi;
import cn.ralmero.hsf.player.ClassInfoView;
import cn.ralmero.hsf.utils.PreferenceStore;

/**
 * 班级信息
 */
public class ClassPresenter extends BaseRequest<ClassInfoView> {
    public ClassPresenter(Context context, ClassInfoView view, PreferenceStore prefs) {
        super(context, view, prefs);
    }


    /**
     * Refreshes the user with grade and classNum, stores the result, and then loads that user's
     * class. prefs.getUserInfo() must return a user, because a null here throws before any request
     * is sent.
     */
    public void loadUserProfile(int grade, int classNum) {
        UserInfo userInfo = prefs.getUserInfo();

        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo response) {
                // Saving comes first, so prefs hold the updated user before the class request is
                // sent.
                prefs.saveUserInfo(response);
                //加载班级信息
                loadClassInfo(response.getClassId());

            }
        }, context, false);

        // schoolId is read from prefs at call time and may be null; it is passed on unchecked.
        execute(apiFactory.create(SchoolApi.class).editSchool(userInfo.getUserId(), userInfo.getYxToken(), prefs.getString("schoolId", null), grade, classNum).map(new ContentExtractor()), subscriber);
    }


    public void loadClassInfo(String classId) {
        ApiSubscriber<ClassInfo> subscriber = new ApiSubscriber<>(new ResultCallback<ClassInfo>() {
            @Override
            public void onResult(ClassInfo response) {
                view.showClassInfo(response);
            }
        }, context, false);

        execute(apiFactory.create(ClassApi.class).getClassInfo(classId).map(new ContentExtractor()), subscriber);
    }

}
