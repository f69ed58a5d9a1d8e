/*
 * Holds one process-wide OkHttp builder whose interceptor adds the stored daily key as a form
 * field k, and builds Retrofit services from it for the API host or the file host. Every create or
 * createUpload call builds a fresh client and Retrofit instance from that shared builder, with
 * scalar and Gson converters and an RxJava call adapter.
 */
package cn.ralmero.hsf.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.PreferenceStore;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpUtils {

    public static final String API_BASE_URL = "http://io.app.example/api1/";
    public static final String FILE_BASE_URL = "http://file.media.example/";
    public static final String WEB_BASE_URL = "http://www.media.example/";
    private static final String TAG = "HttpUtils";
    public static final String CLASS_URL_FORMAT = "http://io.app.example/class1/%1$s.html";
    private static final int CONNECT_TIMEOUT = 5;
    private static HttpUtils instance;
    /**
     * Overwritten by every buildRetrofit call, so it holds only the most recently built instance.
     */
    private Retrofit retrofit;

    /**
     * Configured once in the constructor; each buildRetrofit builds a new client from it, so the
     * timeouts and the interceptor apply to every service.
     */
    private OkHttpClient.Builder httpClientBuilder;

    private HttpUtils(Context context) {
        httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        httpClientBuilder.retryOnConnectionFailure(true);
        // Adds the daily api key and rebuilds form or multipart bodies before sending
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                FormBody.Builder formBuilder = new FormBody.Builder();
                // The caller's body is read before the request may be replaced with the key form,
                // so the branches below still copy the original fields.
                RequestBody oldBody = originalRequest.body();
                String apiKey = PreferenceStore.getInstance().getString("apiKey", null);
                String apiDate = PreferenceStore.getInstance().getString("api_date", null);
                // The key is sent only when one is stored and its stored date equals today's date
                // from DateUtils; otherwise formBuilder stays empty.
                if (!TextUtils.isEmpty(apiKey)) {
                    if (TextUtils.equals(apiDate, DateUtils.getCurrentDate())) {
                        formBuilder.add("k", apiKey);
                        // From here the request is a POST whose body holds only the key; the
                        // branches below replace that body again.
                        originalRequest = originalRequest.newBuilder().post(formBuilder.build()).build();
                    }
                }
                // Form bodies are rebuilt with the key first, e.g. key abc plus field a=1 gives
                // k=abc&a=1; with no key the same fields are copied unchanged.
                if (oldBody instanceof FormBody) {
                    for (int i = 0, size = ((FormBody) oldBody).size(); i < size; i++) {
                        formBuilder.add(((FormBody) oldBody).name(i),
                                ((FormBody) oldBody).value(i));
                    }
                    originalRequest = originalRequest.newBuilder().post(formBuilder.build()).build();
                } else if (oldBody instanceof MultipartBody) {
                    // Multipart bodies are rebuilt as form-data, with the key as a leading part
                    // and every original part copied in order.
                    MultipartBody.Builder partBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    // The key, when added above, goes along as a part of its own.
                    FormBody keyBody = formBuilder.build();
                    for (int i = 0; i < keyBody.size(); i++) {
                        partBuilder.addFormDataPart(keyBody.name(i), keyBody.value(i));
                    }
                    int size = ((MultipartBody) oldBody).size();
                    List<MultipartBody.Part> parts = ((MultipartBody) oldBody).parts();
                    for (int i = 0; i < size; i++) {
                        partBuilder.addPart(parts.get(i));
                    }
                    originalRequest = originalRequest.newBuilder().post(partBuilder.build()).build();
                }
                return chain.proceed(originalRequest);
            }
        });

    }

    private Retrofit buildRetrofit(boolean baseApi) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Scalars is registered first, so String and primitive types use it and all other types
        // fall through to Gson.
        builder.client(httpClientBuilder.build()).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        if (baseApi) {
            builder.baseUrl(API_BASE_URL);
        } else {
            builder.baseUrl(FILE_BASE_URL);
        }
        retrofit = builder.build();
        return retrofit;
    }

    /**
     * Each call builds a new client and Retrofit; create targets the API host and createUpload the
     * file host.
     */
    public <T> T create(Class<T> serviceClass) {
        return buildRetrofit(true).create(serviceClass);
    }

    public <T> T createUpload(Class<T> serviceClass) {
        return buildRetrofit(false).create(serviceClass);
    }

    /**
     * Synchronized lazy creation; later calls return the first instance and ignore their context
     * argument.
     */
    public synchronized static HttpUtils getInstance(Context context) {
        if (null == instance) {
            instance = new HttpUtils(context);
        }

        return instance;
    }

}
