/*
 * Builds one Retrofit instance for the API base URL whose HTTP client passes every response
 * through ProgressInterceptor, so reading any response body reports progress to the given
 * listener.
 */
package cn.ralmero.hsf.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class ApiClient {

    private Retrofit retrofit;

    /**
     * 超时时间
     */
    private static final int TIMEOUT_SECONDS = 15;

    public ApiClient(ProgressListener progressListener) {
        ProgressInterceptor progressInterceptor = new ProgressInterceptor(progressListener);
        // Failed connections are retried, and connecting gives up after TIMEOUT_SECONDS; read and
        // write timeouts stay at OkHttp's defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpUtils.API_BASE_URL)
                .client(okHttpClient)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
