/*
 * Lazily builds one shared Retrofit ApiService and caches it in a static field. The OkHttp client
 * keeps cookies in an in-memory map keyed by host. An interceptor stamps appId, language and
 * clientId headers on every call. Replies are decoded by the custom GsonConverterFactory. The base
 * URL comes from the "api.base.url" system property, with a built-in default when it is unset.
 */
package app.net;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.jni.JniUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    /**
     * Null until the first getApiService call. Because the field is public, setting it back to
     * null makes the next call build a new client.
     */
    public static ApiService apiService;
    // 每次请求都保存的 cookie
    public static HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    public static ApiService getApiService() {
        // Builds only on the first call; every later call skips to the return and reuses the same
        // client, cookie jar and interceptor.
        if (apiService == null) {
            // 超时时间（秒）
            int timeout = 30;

            // Okhttp，用于封装 header参数，超时时间
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(timeout, TimeUnit.SECONDS);
            builder.writeTimeout(timeout, TimeUnit.SECONDS);
            // Connecting gets 10 seconds, while reading and writing each get the 30 seconds set
            // just above.
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            // 保存 Cookie
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // 按 host 保存，永久有效
                    cookieStore.put(url.host(), cookies);
                }
                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    // Cookies are looked up by host only, so every path and port on one host
                    // shares them. An unknown host gets an empty list rather than null.
                    List<Cookie> cookies = cookieStore.get (url.host());
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            });
            // 自定义 interceptor 对 header 处理
            Interceptor headerInterceptor = chain -> {
                // Falls back to "en" and switches to "cn" only when
                // BaseApplication.isShowChinese() is true; this is checked again on every request.
                String language = "en";
                if(BaseApplication.isShowChinese()) {
                  language = "cn";
                }
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                // Header参数1
                requestBuilder.header("appId", JniUtils.akg());
                // Header参数2：语言
                requestBuilder.header("language", language);
                // Header参数3：token，每个请求都会带上
                requestBuilder.header("clientId", AppConfig.authToken);
                // OkHttp's header() replaces any earlier value with the same name and rejects a
                // null value. So AppConfig.authToken and the appId must be non-null before any
                // request runs.
                requestBuilder.method(original.method(), original.body());

                return chain.proceed(requestBuilder.build());
            };
            // Added as an application interceptor, so the headers are applied once per call,
            // before OkHttp's own retry and redirect handling.
            builder.addInterceptor(headerInterceptor);
            // 解析工具
            Gson gson = new GsonBuilder().setLenient().create();

            // 组装 Retrofit，服务器 URL
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "http://api.example/"))
                    // 请求客户端
                    .client(builder.build())
                    // 支持 response 返回
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // 封装过的 gson
                    .addConverterFactory(new GsonConverterFactory(gson))
                    .build();

            // 这里得到ApiService类对象，用于下面的retrofit请求封装
            apiService = retrofit.create(ApiService.class);
        }

        return apiService;
    }
}
