/*
 * Lists the strings of a given string-array resource as dialog rows. The first row gets a
 * top-rounded background, the last a bottom-rounded one and the rest a plain one, so the list
 * reads as a single rounded card.
 */
package app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;

import java.util.Arrays;

public class DialogListAdapter extends BaseQuickAdapter {

    public DialogListAdapter(Context context,
                             int stringArrayId) {
        super(R.layout.item_dialog_grild, null);

        String[] texts = context.getResources().getStringArray(stringArrayId);
        setList(Arrays.asList(texts));
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        String text = (String) item;
        // The first check wins, so a one-item list gets only the top background. With three items
        // the rows get top, content, bottom.
        if (holder.getLayoutPosition() == 0) {
            holder.setBackgroundResource(R.id.item_text, R.drawable.dialog_top_round);
        } else if (holder.getLayoutPosition() == getData().size() - 1) {
            holder.setBackgroundResource(R.id.item_text, R.drawable.dialog_bottom_round);
        } else {
            holder.setBackgroundResource(R.id.item_text, R.drawable.dialog_content_round);
        }

        holder.setText(R.id.item_text, text);
    }
}
