package app.net;

import android.content.Context;

/**
 * Static values read on every request by ApiClient's header interceptor.
 */
public class AppConfig {
    // 全局 context
    public static Context appContext;
    // Token 用于做请求头参数 clientId
    public static String authToken;
}
