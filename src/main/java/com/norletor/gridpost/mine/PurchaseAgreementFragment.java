/*
 * Fragment with a fixed layout and no data or events; every init hook except initWidgets is empty.
 */
package com.norletor.gridpost.mine;

import com.norletor.gridpost.R;

import app.ui.fragments.BaseFragment;

/**
 * The purchase notes, shown over TermsAgreementActivity; back pops it.
 */
public class PurchaseAgreementFragment extends BaseFragment {

    public static PurchaseAgreementFragment newInstance() {
        return new PurchaseAgreementFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchase_agreement;
    }

    @Override
    public void initWidgets() {
        // rootView is already inflated from getLayoutId here; pop() takes the top fragment off its
        // stack, which is this one while it shows.
        rootView.findViewById(R.id.back).setOnClickListener(v -> pop());
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean needsEventBus() {
        return false;
    }
}
