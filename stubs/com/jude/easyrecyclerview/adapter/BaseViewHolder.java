// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude:easyrecyclerview, not served): a ViewHolder that inflates
// its own layout and binds one item in setData.
package com.jude.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** Finds a view in this row. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    /** Binds the row to its item; subclasses fill the views. */
    public void setData(M data) {
    }
}
