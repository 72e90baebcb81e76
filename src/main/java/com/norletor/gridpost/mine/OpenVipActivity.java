package com.norletor.gridpost.mine;

import android.os.Bundle;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.google.UpgradeVipFragment;

import app.ui.fragments.OpenVipFragment;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * The VIP screen opened from the Me page (tv_open): on the Google channel the Play subscription
 * screen, elsewhere the server's VIP packages with Alipay / WeChat pay.
 */
public class OpenVipActivity extends SupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // After a recreation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            // The channel is read only on a first start; after a recreation the fragment restored
            // by the fragment manager stays, whichever screen it was.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, BaseApplication.isGoogleChannel()
                            ? UpgradeVipFragment.newInstance() : OpenVipFragment.Companion.newInstance())
                    .commit();
        }
    }
}
