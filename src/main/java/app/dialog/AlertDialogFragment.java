/*
 * Builds an alert dialog whose layout is chosen by an integer style. Callers set the public text,
 * resource, item and callback fields before showing it, and onCreateView reads those fields to
 * fill in or hide views. onCreate overwrites dialogStyle from the arguments whenever they exist,
 * so the style given to newInstance survives recreation. Cancel, confirm and item clicks go to the
 * callbacks along with the fragment, and the base class's show re-adds the fragment on each call.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.gridpost.R;

import app.util.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * For title, message, cancel and confirm, a nonzero resource id takes precedence over the
     * matching text field in setTextOrHide.
     */
    @StringRes public int titleResId;
    public CharSequence titleText;
    public TextView titleView;

    @StringRes public int messageResId;
    public CharSequence messageText;
    public TextView messageView;
    public EditText inputView;

    @StringRes public int cancelResId;
    public TextView cancelView;

    @StringRes public int confirmResId;
    public TextView confirmView;
    /**
     * Used as-is when there are no arguments; onCreateView switches on it to decide which views
     * are shown.
     */
    public int dialogStyle = 1003;

    public LinearLayout buttonLayout;
    public RecyclerView recyclerView;
    public FrameLayout contentLayout;
    /** Style 1005's own content, shown in contentLayout. */
    public View contentView;

    // bottom
    public RelativeLayout bottomLayout;

    public SheetAdapter itemAdapter;
    /**
     * Item labels for styles 1004 and 2048. Resource-id items are listed before text items.
     */
    public String[] itemTexts = null;
    public int[] itemResIds = null;

    public View messageHeaderView;

    public View rootView;
    public DialogCallback callback;
    public OnItemClickCallback itemClickListener;

    //是否可以点击边界外围取消dialog
    public boolean cancelOnTouchOutside = true;
    /**
     * When false, onCreateView installs a key listener that consumes the back key.
     */
    public boolean backAllowed = true;

    /**
     * Inflated in onCreateView. Unless the style is 1006, it must contain every view id looked up
     * there.
     */
    public int layoutId = R.layout.dialog_alert;


    /**
     * Stores the style in the arguments Bundle so it is restored in onCreate() after the fragment is
     * recreated.
     */
    public static AlertDialogFragment newInstance(int style) {
        Bundle args = new Bundle();
        args.putInt("DIALOG_STYLE", style);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            // getInt returns 0 when the key is absent. 0 matches no style case, so only the shared
            // setup runs.
            this.dialogStyle = bundle.getInt("DIALOG_STYLE");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, null, false);

        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (!backAllowed) {
            getDialog().setOnKeyListener(new BackKeyListener(this));
        }

        // Style 1006 returns the inflated layout untouched, so no view fields are assigned and no
        // click listeners are set.
        if (dialogStyle == 1006) {
            return rootView;
        }

        contentLayout = rootView.findViewById(R.id.contentLayout);

        titleView = rootView.findViewById(R.id.dialog_title);
        messageHeaderView = rootView.findViewById(R.id.dialog_msg_hd);
        messageView = rootView.findViewById(R.id.dialog_message);
        inputView = rootView.findViewById(R.id.et_input);
        cancelView = rootView.findViewById(R.id.dialog_cancel);
        confirmView = rootView.findViewById(R.id.dialog_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.dialog_btn_list_view);
        buttonLayout = rootView.findViewById(R.id.btnLinearLayout);
        bottomLayout = rootView.findViewById(R.id.rv_dialog_bottom);

        if (null != getDialog()) {

            getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
            if (!backAllowed) {
                // This replaces the BackKeyListener set above. Both listeners consume only the
                // back key.
                getDialog().setOnKeyListener(new DismissKeyListener(this));
            }

            // Title and cancel keep their layout text when unset, while an unset message is hidden
            // together with its header view.
            setTextOrHide(titleResId, titleText, titleView, false);
            setTextOrHide(messageResId, messageText, messageView, true);
            setTextOrHide(cancelResId, null, cancelView, false);
        }
        // Styles 1003, 1005 and 1002 hide this again, so any unlisted style keeps it visible along
        // with the input field.
        bottomLayout.setVisibility(View.VISIBLE);
        switch (dialogStyle) {
            case 1003 :
                setTextOrHide(confirmResId, null, confirmView, false);
                bottomLayout.setVisibility(View.GONE);
                inputView.setVisibility(View.GONE);
                break;
            // Style 1001 keeps both the input field and the bottom layout, so callbacks can read
            // the entered text from inputView.
            case 1001 :
                setTextOrHide(confirmResId, null, confirmView, false);
                break;
            case 1005 :
                setTextOrHide(confirmResId, null, confirmView, false);
                inputView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                // the custom content, when one was set
                if (contentView != null) {
                    // contentView must not already have a parent, because addView rejects a child
                    // attached elsewhere.
                    contentLayout.addView(contentView);
                }
                break;
            case 1004 :
                setupItemList(false);
                break;
            case 2048:
                setupItemList(true);
                break;
            // Style 1002 shows only the cancel button, which gets the same background as the last
            // sheet row.
            case 1002 :
                inputView.setVisibility(View.GONE);
                confirmView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                cancelView.setBackgroundResource(R.drawable.btn_press_white_to_grey_b);
                break;
            default :
                break;
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 设置弹出框大小
         * */
        try {
            if (null != getDialog()) {
                WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
                layoutParams.windowAnimations = R.style.CustomDialogAnim;

                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The width is 80% of the activity's decor view (a 1080 px decor gives 864 px),
                // and the height wraps content. Any exception here is printed, and the dialog
                // keeps its default size.
                float width = getActivity().getWindow().getDecorView().getWidth();
                getDialog().getWindow().setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Replaces the button row with a RecyclerView of ItemData rows, all colored blue_400.
     */
    public final void setupItemList(boolean isVertical) {

        buttonLayout.setVisibility(View.GONE);
        inputView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        itemAdapter = new SheetAdapter();

        List<ItemData> itemDataList = new ArrayList<>();
        if (itemResIds != null) {
            for (int i = 0; i < itemResIds.length; i++) {
                ItemData itemData = new ItemData();
                itemData.resId = itemResIds[i];
                itemData.color = AppUtils.getColorCompat(R.color.blue_400);
                itemDataList.add(itemData);
            }
        }
        if (itemTexts != null) {
            for (int i = 0; i < itemTexts.length; i++) {
                ItemData itemData = new ItemData();
                itemData.text = itemTexts[i];
                itemData.color = AppUtils.getColorCompat(R.color.blue_400);
                itemDataList.add(itemData);
            }
        }

        if (isVertical) {
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        else {
            // The column count equals the item count, so the horizontal style puts every item on
            // one row; three items give three columns.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), itemDataList.size()));
        }

        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setList(itemDataList);
        // Without an item callback a tap just dismisses; with one, dismissing is left to the
        // callback.
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(AlertDialogFragment.this, position);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Fills textView from resId if nonzero, otherwise from text if non-null. If neither is set, it
     * hides the view only when defaultHide is true, and then also hides messageHeaderView, which
     * must already be looked up.
     */
    public void setTextOrHide(int resId, CharSequence text, TextView textView, boolean defaultHide) {
        if (resId != 0) {
            textView.setText(resId);
        } else if (text != null) {
            textView.setText(text);
        } else if (defaultHide) {

            textView.setVisibility(View.GONE);
            messageHeaderView.setVisibility(View.GONE);
        }
    }

    public static class ItemData {
        public String text;
        public int resId;
        public int color;
    }

    /**
     * type receives dialogStyle, and editText is inputView, which may be hidden for the current
     * style.
     */
    public interface DialogCallback {
        void onCancel(DialogFragment dialog, int type, EditText editText);
        void onConfirm(DialogFragment dialog, int type, EditText editText);
    }

    public interface OnItemClickCallback {
        void onItemClick(DialogFragment dialog, int position);
    }

    public class SheetAdapter extends BaseQuickAdapter<ItemData, BaseViewHolder> {
        public SheetAdapter() {
            super(R.layout.item_alert_sheet, null);
        }

        @Override
        public void convert(BaseViewHolder helper, ItemData item) {
            helper.setTextColor(R.id.item_title, item.color);
            // A resId of 0 or below falls back to text. With neither set, setText is not called,
            // so a reused holder keeps its previous text.
            if(item.resId > 0)
                helper.setText(R.id.item_title, item.resId);
            else if(item.text != null)
                helper.setText(R.id.item_title, item.text);

            // last item
            if(helper.getLayoutPosition() == getItemCount() - 1) {
                // The last row gets a different background from the rest.
                helper.setBackgroundResource(R.id.item_title, R.drawable.btn_press_white_to_grey_b);
            }
            else {
                helper.setBackgroundResource(R.id.item_title, R.drawable.btn_press_white_to_grey);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // Cancel always dismisses after notifying the callback. Confirm dismisses only
                // when no callback is set, so a confirm callback must dismiss the dialog itself.
                if(callback != null) {
                    callback.onCancel(this, dialogStyle, inputView);
                }
                super.dismiss();
                break;
            case R.id.dialog_confirm:
                if(callback != null) {
                    callback.onConfirm(this, dialogStyle, inputView);
                }
                else {
                    super.dismiss();
                }
                break;

        }
    }

}
