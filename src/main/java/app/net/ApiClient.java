package app.net;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.jni.JniUtils;

import j.k.e.k_2;
import j.k.e.l_2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import s.a0;
import s.d0;
import s.m_2;
import s.o_2;
import s.w_2;
import s.x;

import w.a;
import w.p_2;
import w.r_2;
import w.s.a.g_2;

public class ApiClient {
    public static ApiService apiService;
    // 每次请求都保存的 cookie
    public static HashMap<String, List<m_2>> cookieStore = new HashMap<>();

    public static ApiService getApiService() {
        if (apiService == null) {
            // 超时时间（秒）
            int timeout = 30;

            // Okhttp，用于封装 header参数，超时时间
            a0.a builder = new a0.a(new a0());
            builder.b(timeout, TimeUnit.SECONDS);
            builder.A = s.l0.b.a("timeout", timeout, TimeUnit.SECONDS);
            builder.a(10L, TimeUnit.SECONDS);
            // 保存 Cookie
            builder.j_3 = new o_2() {
                @Override
                public void a(w_2 url, List<m_2> cookies) {
                    // 按 host 保存，永久有效
                    cookieStore.put(url.e, cookies);
                }
                @Override
                public List<m_2> a(w_2 url) {
                    List<m_2> cookies = cookieStore.get (url.e);
                    return cookies != null ? cookies : new ArrayList<m_2>();
                }
            };
            // 自定义 interceptor 对 header 处理
            x headerInterceptor = chain -> {
                String language = "en";
                if(BaseApplication.isShowChinese()) {
                  language = "cn";
                }
                d0 original = chain.d();
                d0.a requestBuilder = new d0.a(original);
                // Header参数1
                requestBuilder.a("appId", JniUtils.akg());
                // Header参数2：语言
                requestBuilder.c.a("language", language);
                // Header参数3：token，每个请求都会带上
                requestBuilder.a("clientId", AppConfig.authToken);
                requestBuilder.a(original.c, original.e);

                return chain.a(requestBuilder.a());
            };
            builder.d_4.add(headerInterceptor);
            // 解析工具
            l_2 gsonBuilder = new l_2();
            gsonBuilder.o = true;
            k_2 gson = gsonBuilder.a();

            // 组装 Retrofit
            w.l_2 platform = w.l_2.a;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            // 服务器 URL
            r_2.a("http://api.example/", "baseUrl == null");
            w_2 baseUrl = w_2.b("http://api.example/");
            if (baseUrl == null) {
                throw new IllegalArgumentException("Illegal URL: http://api.example/");
            }
            r_2.a(baseUrl, "baseUrl == null");
            List<String> pathSegments = baseUrl.g;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            // 请求客户端
            a0 client = new a0(builder);
            r_2.a(client, "client == null");
            r_2.a(client, "factory == null");
            // 支持 response 返回
            g_2 callAdapterFactory = new g_2(null, false);
            r_2.a(callAdapterFactory, "factory == null");
            callAdapterFactories.add(callAdapterFactory);
            // 封装过的 gson
            GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
            r_2.a(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            Executor callbackExecutor = platform.a();
            ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
            allCallAdapterFactories.add(platform.a(callbackExecutor));
            ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1);
            allConverterFactories.add(new a());
            allConverterFactories.addAll(converterFactories);
            p_2 retrofit = new p_2(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
                    Collections.unmodifiableList(allCallAdapterFactories), callbackExecutor, false);

            // 这里得到ApiService类对象，用于下面的retrofit请求封装
            if (!ApiService.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            if (ApiService.class.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }
            if (retrofit.f) {
                w.l_2 methodPlatform = w.l_2.a;
                for (Method method : ApiService.class.getDeclaredMethods()) {
                    if (!methodPlatform.a(method)) {
                        retrofit.a(method);
                    }
                }
            }
            apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                    new Class[]{ApiService.class}, new w.o_2(retrofit, ApiService.class));
        }

        return apiService;
    }
}
