/*
 * Lists 16 shader previews indexed 0 to 15, telling each CustomShaderView its index. The row whose
 * index equals selectedIndex shows its selectView marker.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;
import com.norletor.gridpost.widget.CustomShaderView;

import java.util.ArrayList;

public class ShaderAdapter extends BaseQuickAdapter {

    /**
     * convert only reads this value, so after changing it the rows must be rebound, for example
     * with notifyDataSetChanged, for the marker to move.
     */
    public int selectedIndex = 0;

    public ShaderAdapter() {
        super(R.layout.item_shader, null);
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            list.add(i);
        }
        setNewInstance(list);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        Integer index = (Integer) o;
        LinearLayout item = holder.getView(R.id.item);
        CustomShaderView shaderView = holder.getView(R.id.item_shader);
        View select = holder.getView(R.id.selectView);
        shaderView.setSelectShaderPosition(index);
        if (index == selectedIndex) {
            select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's layout space.
            select.setVisibility(View.INVISIBLE);
        }
    }
}
