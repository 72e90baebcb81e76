/*
 * Connects a MinePage to its inflated view by looking up twelve views by id and storing them in
 * the page's fields. unbind clears those fields and throws if called again. No click listeners are
 * set here, so MinePage attaches its own.
 */
package com.norletor.gridpost.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;

public class MinePage_ViewBinding implements Unbinder {
  public MinePage target;

  public MinePage_ViewBinding(MinePage target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has a different class, naming
    // the field in the message.
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rvMine = Utils.findRequiredViewAsType(source, R.id.rv_mine, "field 'rvMine'", RecyclerView.class);
    target.tvNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_name_detail, "field 'tvNameDetail'", TextView.class);
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
    target.tvVipDetail = Utils.findRequiredViewAsType(source, R.id.tv_vip_detail, "field 'tvVipDetail'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.llToLogin = Utils.findRequiredViewAsType(source, R.id.ll_to_login, "field 'llToLogin'", LinearLayout.class);
    target.ivVipUser = Utils.findRequiredViewAsType(source, R.id.iv_vip_user, "field 'ivVipUser'", ImageView.class);
    target.tvLoginNow = Utils.findRequiredViewAsType(source, R.id.tv_login_now, "field 'tvLoginNow'", TextView.class);
    // userAvatar is bound as a plain View, so no class check is made for it.
    target.userAvatar = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
  }

  @Override
  public void unbind() {
    MinePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second call hit the check above.
    this.target = null;

    target.ivCode = null;
    target.ivHead = null;
    target.tvName = null;
    target.rvMine = null;
    target.tvNameDetail = null;
    target.tvVipName = null;
    target.tvVipDetail = null;
    target.tvOpen = null;
    target.llToLogin = null;
    target.ivVipUser = null;
    target.tvLoginNow = null;
    target.userAvatar = null;
  }
}
