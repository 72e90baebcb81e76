/*
 * Binds UserInfoActivity's fourteen view fields from the root view and makes the back view finish
 * the activity. Every lookup is required, so a layout lacking any of these ids throws from the
 * constructor with a message naming the field. unbind nulls every field, detaches the back
 * listener and clears target, and it works only once.
 */
package com.norletor.gridpost.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    public UserInfoActivity target;

    /**
     * The activity has no field for back, so the view is held here for unbind to detach its
     * listener.
     */
    public View backView;

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View view) {
        this.target = target;

        target.tvNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvPhoneStatus = Utils.findRequiredViewAsType(view, R.id.tv_phone_status, "field 'tvPhoneStatus'", TextView.class);
        target.tvWxStatus = Utils.findRequiredViewAsType(view, R.id.tv_wx_status, "field 'tvWxStatus'", TextView.class);
        target.tvQqStatus = Utils.findRequiredViewAsType(view, R.id.tv_qq_status, "field 'tvQqStatus'", TextView.class);
        target.tvLoginOut = Utils.findRequiredViewAsType(view, R.id.tv_loginOut, "field 'tvLoginOut'", TextView.class);
        target.llResetPsd = Utils.findRequiredViewAsType(view, R.id.ll_reset_psd, "field 'llResetPsd'", LinearLayout.class);
        target.llBindWx = Utils.findRequiredViewAsType(view, R.id.ll_bind_wx, "field 'llBindWx'", LinearLayout.class);
        target.llBindQq = Utils.findRequiredViewAsType(view, R.id.ll_bind_qq, "field 'llBindQq'", LinearLayout.class);
        target.llResetHead = Utils.findRequiredViewAsType(view, R.id.ll_reset_head, "field 'llResetHead'", LinearLayout.class);
        target.llResetName = Utils.findRequiredViewAsType(view, R.id.ll_reset_name, "field 'llResetName'", LinearLayout.class);
        target.llResetPhone = Utils.findRequiredViewAsType(view, R.id.ll_reset_phone, "field 'llResetPhone'", LinearLayout.class);
        target.llLogout = Utils.findRequiredViewAsType(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);

        backView = Utils.findRequiredView(view, R.id.back, "method 'back'");
        // Ignores a repeat click until the main thread re-enables clicks, so a quick double tap
        // calls finish only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the null check above turns a repeat call into an
        // IllegalStateException.
        this.target = null;

        target.tvNickname = null;
        target.tvPhone = null;
        target.tvPhoneStatus = null;
        target.tvWxStatus = null;
        target.tvQqStatus = null;
        target.tvLoginOut = null;
        target.llResetPsd = null;
        target.llBindWx = null;
        target.llBindQq = null;
        target.llResetHead = null;
        target.llResetName = null;
        target.llResetPhone = null;
        target.llLogout = null;
        target.ivAvatar = null;

        // Removing the listener drops the view's path to the activity, which the anonymous
        // listener holds through its captured target.
        backView.setOnClickListener(null);
        backView = null;
    }
}
