/*
 * Binds a list of AccountFunBean rows to item_account_function views. Each row's icon and text
 * come from the bean's resource ids, and the base adapter handles the list and view recycling.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;
import com.norletor.gridpost.bean.AccountFunBean;

import java.util.List;

public class AccountFunAdapter extends BaseQuickAdapter<AccountFunBean, BaseViewHolder> {

    public AccountFunAdapter(List<AccountFunBean> data) {
        super(R.layout.item_account_function, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AccountFunBean item) {
        helper.setImageResource(R.id.iv_item_account, item.getImageid());
        helper.setText(R.id.tv_item_account, item.getTitleid());
    }
}
