/*
 * Saves the user's school, grade and class, optionally with an identity, on the server using the
 * userId and yxToken from the stored UserInfo. On success the returned UserInfo and plain string
 * copies of the chosen values are written to preferences. The FinishView's onFinish is called only
 * after those writes, so without a success it is not called from here.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.SchoolApi;
import cn.ralmero.hsf.player.FinishView;
import cn.ralmero.hsf.utils.PreferenceStore;

public class SchoolPresenter extends BaseRequest<FinishView> {
    public SchoolPresenter(Context context, FinishView view, PreferenceStore pref) {
        super(context, view, pref);
    }

    public void saveSchoolIdentity(final String schoolId, final int level, final int classId, final String identify) {
        // A stored UserInfo is required, and its fields are read when the request is built, not
        // when it answers.
        UserInfo info = prefs.getUserInfo();
        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo data) {
                prefs.saveUserInfo(data);
                prefs.putString("schoolId", schoolId);
                // Ints are stored as strings, e.g. level 3 becomes "3".
                prefs.putString("gradeNum", String.valueOf(level));
                prefs.putString("classNum", String.valueOf(classId));
                prefs.putString("identity", identify);
                view.onFinish();
            }
        }, context, false);
        execute(apiClient.create(SchoolApi.class).editIdentity(info.getUserId(), info.getYxToken(), schoolId, level, classId, identify).map(new ContentExtractor()), subscriber);
    }

    public void saveSchoolInfo(final String schoolId, final int level, final int classId) {
        UserInfo info = prefs.getUserInfo();
        ApiSubscriber<UserInfo> subscriber = new ApiSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo data) {
                // Unlike saveSchoolIdentity, this leaves "identity" as it was.
                prefs.saveUserInfo(data);
                prefs.putString("schoolId", schoolId);
                prefs.putString("gradeNum", String.valueOf(level));
                prefs.putString("classNum", String.valueOf(classId));
                view.onFinish();
            }
        }, context, false);
        execute(apiClient.create(SchoolApi.class).editSchool(info.getUserId(), info.getYxToken(), schoolId, level, classId).map(new ContentExtractor()), subscriber);
    }
}
