/*
 * A TextView that switches text color, background and four compound drawables between a normal
 * look and a selected look. Attributes are read once into the SelTextBean held in style, and
 * resolveStateDrawables turns its eight resource ids into the drawables array. The overridden
 * setSelected then applies one half of that array. setBean and setLeftDrawable change style,
 * rebuild the drawables and apply the current selection again, so the drawables must be resolved
 * before setSelected runs.
 */
package com.norletor.gridpost.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.util.helper.AppUtils;
import com.norletor.gridpost.R;
import autosize.bean.SelTextBean;

@SuppressLint("AppCompatCustomView")
public class SelTextView extends TextView {

    /**
     * When true, onLayout rewrites the padding after every layout pass so the content starts a
     * fixed distance above mid-height.
     */
    public boolean centerVertically;

    public SelTextBean style;


    public SelTextView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public SelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public SelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * For drawable ids and sizes, -1 means unset. For backgrounds and tints, 0 means unset, which
     * setSelected reads as "leave the current value".
     */
    public void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelTextView);
        style = new SelTextBean();
        style.srcDrawTopResId=     a.getResourceId(14, -1);
        style.selectDrawTopResId=     a.getResourceId(8, -1);
        style.srcDrawRightResId=     a.getResourceId(13, -1);
        style.selectDrawRightResId=     a.getResourceId(7, -1);
        style.srcDrawBottomResId=     a.getResourceId(11, -1);
        style.selectDrawBottomResId=     a.getResourceId(5, -1);
        style.srcDrawLeftResId=     a.getResourceId(12, -1);
        style.selectDrawLeftResId=     a.getResourceId(6, -1);
        style.drawableWidth=     a.getDimensionPixelSize(17,-1);
        style.drawableHeight=     a.getDimensionPixelSize(16,-1);
        style.backgroundResId=     a.getResourceId(0,0);
        style.selectBackgroudResId=     a.getResourceId(3,0);
        style.srcDTint =     a.getColor(10,0);
        style.selectDTint =     a.getColor(4,0);
        style.srcTTint =     a.getColor(15,0);
        style.selectTTint =     a.getColor(9,0);
        centerVertically=     a.getBoolean(2,false);
        // This must come before setSelected, because setSelected reads the drawables array this
        // call fills.
        resolveStateDrawables();
        setSelected(a.getBoolean(1,false));
        a.recycle();
        // Text containing <font> tags is rendered as HTML
        if (getText() != null && getText().toString().contains("</font>")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setText(Html.fromHtml(getText().toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                setText(Html.fromHtml(getText().toString()));
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (centerVertically) {
            // Worked case: with a height of 200 px and 30 dp converting to 60 px, padTop is 40.
            // Left, right and bottom padding are forced to 0.
            int padTop = getHeight() / 2 - (int) AppUtils.dpToPx(30.0F);
            setPadding(0, padTop, 0, 0);
        }
    }

    public void setBean(SelTextBean bean) {
        // A titleRes of 0 or -1 keeps the current text.
        if (bean.titleRes != 0 && bean.titleRes != -1) {
            setText(bean.titleRes);
        }
        style.updateBean(bean);
        resolveStateDrawables();
        // Applies the current state again so the new colors and drawables show without changing
        // the selection.
        setSelected(isSelected());
    }

    public void setLeftDrawable(int id) {
        style.srcDrawLeftResId = id;
        setBean(style);
    }

    /**
     * Indices 0–3 hold the normal drawables and 4–7 the selected ones, each passed to
     * setCompoundDrawables as left, top, right, bottom.
     */
    public Drawable[] drawables = new Drawable[8];

    @Override
    public void setSelected(boolean selected) {
        // If style.enabled is false, the normal text color and drawables are shown whatever
        // selected is, and the background is left as it is.
        if (style.enabled) {
            if (selected) {
                if (style.selectTTint != 0) {
                    setTextColor(style.selectTTint);
                }
                if (style.selectBackgroudResId != 0) {
                    setBackgroundResource(style.selectBackgroudResId);
                }
                setCompoundDrawables(drawables[4], drawables[5], drawables[6], drawables[7]);
            } else {
                if (style.srcTTint != 0) {
                    setTextColor(style.srcTTint);
                }
                if (style.backgroundResId != 0) {
                    setBackgroundResource(style.backgroundResId);
                }
                setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
        } else {
            if (style.srcTTint != 0) {
                setTextColor(style.srcTTint);
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        // Stores the flag even when the look ignores it, so isSelected still reports the requested
        // state.
        super.setSelected(selected);
    }

    public SelTextView resolveStateDrawables() {
        for (int i = 0; i < 8; i++) {
            Drawable drawable;
            // An id of 0 or -1 both mean no drawable for that slot.
            if (style.getResIds()[i] != 0 && style.getResIds()[i] != -1) {
                drawable = getResources().getDrawable(style.getResIds()[i], null);
            } else {
                drawable = null;
            }
            if (i < 4) {
                if (drawable != null && style.srcDTint != 0) {
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other users of the same resource.
                    DrawableCompat.wrap(drawable).mutate().setTint(style.srcDTint);
                }
            } else {
                // A missing selected drawable falls back to the normal one
                if (style.getResIds()[i] == -1 && style.getResIds()[i - 4] != -1) {
                    // The fallback runs only when the selected id is exactly -1, so an id of 0
                    // still leaves the slot empty.
                    drawable = getResources().getDrawable(style.getResIds()[i - 4], null);
                }
                if (drawable != null) {
                    int width = style.drawableWidth == -1 ? drawable.getIntrinsicWidth() : style.drawableWidth;
                    int height = style.drawableHeight == -1 ? drawable.getIntrinsicHeight() : style.drawableHeight;
                    drawable.setBounds(0, 0, width, height);
                    if (style.selectDTint != 0) {
                        DrawableCompat.wrap(drawable).mutate().setTint(style.selectDTint);
                    }
                }
            }
            if (drawable != null) {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                int width;
                int height;
                // Both sizes set gives exact bounds, and one size set keeps the aspect ratio.
                // Worked case: drawableWidth 48 with a 24×32 intrinsic size gives a ratio of 2, so
                // the bounds are 48×64. These bounds replace any bounds set above.
                if (style.drawableWidth != -1 && style.drawableHeight != -1) {
                    width = style.drawableWidth;
                    height = style.drawableHeight;
                } else if (style.drawableWidth != -1 && style.drawableHeight == -1) {
                    float ratio = style.drawableWidth * 1.0f / w;
                    width = style.drawableWidth;
                    height = (int) (ratio * h);
                } else if (style.drawableWidth == -1 && style.drawableHeight != -1) {
                    float ratio = style.drawableHeight * 1.0f / h;
                    height = style.drawableHeight;
                    width = (int) (ratio * w);
                } else {
                    width = w;
                    height = h;
                }
                drawable.setBounds(0, 0, width, height);
            }
            drawables[i] = drawable;
        }
        // Returns the view so calls can be chained.
        return this;
    }
}
