/*
 * Keeps a phone API key cached in preferences and refreshes it at most once per date. When the
 * presenter is built, it checks the stored key and its stored date. Only if the key is empty or
 * the date differs from DateUtils.getCurrentDate() does it request a new key and write both values
 * back.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.PhoneKey;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.UserApi;
import cn.ralmero.hsf.player.MarkerView;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.PreferenceStore;

/**
 * 获取Apikey
 */
public class ApiKeyPresenter extends BaseRequest<MarkerView> {

    public ApiKeyPresenter(Context context, MarkerView view, PreferenceStore prefs) {
        super(context, view, prefs);
        String key = this.prefs.getString("apiKey", (String) null);
        // A fetch runs when apiKey is null or empty, or when api_date does not equal today's date
        // string.
        if (TextUtils.isEmpty(key) || !TextUtils.equals(this.prefs.getString("api_date", (String) null), DateUtils.getCurrentDate())) {
            fetchApiKey();
        }
    }


    private void fetchApiKey() {
        ApiSubscriber<PhoneKey> subscriber = new ApiSubscriber<>(new ResultCallback<PhoneKey>() {
            @Override
            public void onResult(PhoneKey response) {
                // Both values come from the same response, so a later construction on the same
                // date skips the request.
                prefs.putString2("api_date", DateUtils.getCurrentDate());
                prefs.putString2("apiKey", response.getKey());
            }
        }, context, false);

        execute(apiFactory.create(UserApi.class).getPhoneKey().map(new ContentExtractor()), subscriber);
    }

}
