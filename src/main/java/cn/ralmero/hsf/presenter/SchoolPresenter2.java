/*
 * Loads the schools for a province and city and passes the unwrapped list to
 * SchoolListView.showSchools. Each call sends its own request, with no error callback and no
 * stored state, so every answer that arrives is shown on its own.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.SchoolInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.SchoolApi;
import cn.ralmero.hsf.player.SchoolListView;

import java.util.List;

/**
 * 学校列表
 */
public class SchoolPresenter2 extends BaseRequest<SchoolListView> {
    public SchoolPresenter2(Context context, SchoolListView view) {
        super(context, view);
    }


    /**
     * 获得学校列表
     */
    public void loadSchools(String province, String city) {
        ApiSubscriber<List<SchoolInfo>> subscriber = new ApiSubscriber<>(new ResultCallback<List<SchoolInfo>>() {
            @Override
            public void onResult(List<SchoolInfo> response) {
                view.showSchools(response);
            }
        }, context, false);

        // Both values are passed straight through and are not checked for null or empty here.
        execute(apiFactory.create(SchoolApi.class).getSchoolList(province, city).map(new ContentExtractor()), subscriber);
    }

}
