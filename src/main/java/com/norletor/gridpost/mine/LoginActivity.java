/*
 * Hosts the login and register pages in a two-page pager and keeps the two tab labels coloured to
 * match the page shown. Tapping a label scrolls the pager, and a swipe reports back through the
 * page listener, so both paths end in selectTab.
 */
package com.norletor.gridpost.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norletor.gridpost.R;
import com.norletor.gridpost.fragment.LoginFragment;
import com.norletor.gridpost.fragment.RegisterFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Login screen: the pager tbMain holds the login page (0) and the register page (1), with a tab
 * for each. A login finishes it with result 109.
 */
public class LoginActivity extends SupportActivity implements View.OnClickListener {

    public ViewPager tbMain;
    public TextView tvTabLogin;
    public TextView tvTabRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        tbMain = findViewById(R.id.tb_main);
        tvTabLogin = findViewById(R.id.tv_tab_login);
        tvTabRegister = findViewById(R.id.tv_tab_register);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed
        // and the other stays at most started. getItem is only asked when the fragment manager
        // holds no fragment for that page, so after a recreation the restored pages are reused,
        // not rebuilt.
        tbMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the register page; getCount keeps positions to 0
                // and 1.
                return position == 0 ? new LoginFragment() : new RegisterFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        tbMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        tvTabLogin.setOnClickListener(this);
        tvTabRegister.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // ViewPager does not call onPageSelected for the page it starts on, so the first colouring
        // is done by hand.
        selectTab(0);
    }

    public final void selectTab(int position) {
        tvTabLogin.setTextColor(ContextCompat.getColor(this, position == 0 ? R.color.account_tab_on : R.color.account_tab_off));
        tvTabRegister.setTextColor(ContextCompat.getColor(this, position == 1 ? R.color.account_tab_on : R.color.account_tab_off));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tab_login) {
            tbMain.setCurrentItem(0, true);
        } else if (v.getId() == R.id.tv_tab_register) {
            tbMain.setCurrentItem(1, true);
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }
}
