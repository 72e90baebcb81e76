/*
 * Shows agreement text in a WebView. The IS_USER_AGREE extra picks the layout in onCreate, and
 * onResume loads a bundled HTML page chosen by BaseApplication.isShowChinese().
 */
package com.norletor.gridpost.mine;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;

import me.yokeyword.fragmentation.SupportActivity;

public class UserAgreeActivity extends SupportActivity {

    @BindView(R.id.webView)
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, which gives the privacy layout.
        boolean isUserAgree = getIntent().getBooleanExtra("IS_USER_AGREE", false);
        if (isUserAgree) {
            setContentView(R.layout.fragment_user_agreement);
        } else {
            setContentView(R.layout.fragment_privacy_policy);
        }
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView is bound optionally, so it is null when the inflated layout lacks it, and
        // loading is then skipped.
        if (null != webView) {
            if (BaseApplication.isShowChinese()) {
                webView.loadUrl("file:///android_asset/html/privacy_policy.htm");
            } else {
                webView.loadUrl("file:///android_asset/html/privacy_policyen.htm");
            }
        }
    }
}
