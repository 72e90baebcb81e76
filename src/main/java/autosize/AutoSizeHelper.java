/*
 * Shrinks a TextView's text size until its text fits within maxLines at the view's inner width,
 * and restores the original size when switched off. setEnabled(true) attaches a text watcher and a
 * layout listener that both call adjustTextSize, so every edit and every relayout refits the text.
 * adjustTextSize starts from maxTextSize each time, so the text can grow back after it gets
 * shorter. It calls the recursive searchTextSize only when the text overflows, clamps the result
 * to minTextSize and tells any listeners about a size change.
 */
package autosize;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class AutoSizeHelper {

    public TextView textView;

    public TextPaint textPaint;

    public TextWatcher textWatcher = new TextChangeWatcher();


    public View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();


    public ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * True only while adjustTextSize runs.
     */
    public boolean inAutoSize;

    public boolean enabled;

    /**
     * 1 for single-line views, otherwise the view's max lines, read once in the constructor;
     * adjustTextSize does nothing unless it is positive and not Integer.MAX_VALUE.
     */
    public int maxLines;

    /**
     * The view's text size in pixels when the helper was created; setEnabled(false) restores it,
     * and it serves as maxTextSize.
     */
    public float defaultTextSize;

    public float minTextSize;

    public float maxTextSize;

    /**
     * The search stops once the size range is narrower than this many pixels.
     */
    public float precision;

    public AutoSizeHelper(TextView textView) {
        // scaledDensity turns the 8sp minimum into pixels, giving 16 pixels at a scaled density of
        // 2.
        float density = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.textView = textView;
        textPaint = new TextPaint();
        float size = textView.getTextSize();
        if (defaultTextSize != size) {
            this.defaultTextSize = size;
        }
        TransformationMethod method = textView.getTransformationMethod();
        if (method instanceof SingleLineTransformationMethod) {
            this.maxLines = 1;
        } else {
            this.maxLines = textView.getMaxLines();
        }
        this.minTextSize = 8 * density;
        this.maxTextSize = defaultTextSize;
        this.precision = 0.5f;
    }


    // Binary search between low and high for the largest size that fits maxLines within targetWidth
    public static float searchTextSize(CharSequence text, TextPaint textPaint, float targetWidth, int maxLines, float low, float high, float precision, DisplayMetrics dm) {
        // Each call halves [low, high]. Too many lines moves the search to the lower half, too few
        // lines to the upper half, and exactly maxLines compares the widest line against
        // targetWidth. With low 0, high 48 and precision 0.5 the range shrinks 48, 24, 12, 6, 3,
        // 1.5, 0.75, 0.375, and a call at that last width returns low once its line count is at
        // least maxLines.
        float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;
        // COMPLEX_UNIT_PX returns the value unchanged, so mid is used directly as pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, dm));
        // For a single line no layout is built and lineCount stays 1, so only the measured width
        // decides; layout is read only when maxLines is not 1.
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }
        if (lineCount > maxLines) {
            if ((high - low) < precision) {
                return low;
            }
            return searchTextSize(text, textPaint, targetWidth, maxLines, low, mid, precision, dm);
        } else if (lineCount < maxLines) {
            return searchTextSize(text, textPaint, targetWidth, maxLines, mid, high, precision, dm);
        } else {
            float maxLineWidth = 0f;
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }
            if ((high - low) < precision) {
                return low;
            } else if (maxLineWidth > targetWidth) {
                return searchTextSize(text, textPaint, targetWidth, maxLines, low, mid, precision, dm);
            } else if (maxLineWidth < targetWidth) {
                return searchTextSize(text, textPaint, targetWidth, maxLines, mid, high, precision, dm);
            } else {
                // A widest line exactly as wide as the target fits, so mid is returned at once.
                return mid;
            }
        }
    }


    /**
     * Converts minTextSize from the given unit using the view's display metrics, or the system
     * metrics when there is no context, and refits the text only when the pixel value changes.
     */
    public AutoSizeHelper setMinTextSize(int unit, float minTextSize) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        float size = TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics());
        if (size != this.minTextSize) {
            this.minTextSize = size;
            adjustTextSize();
        }
        return this;
    }

    public AutoSizeHelper setEnabled(boolean enabled) {
        // A repeat call with the same state does nothing, so the listeners are never added twice.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                adjustTextSize();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                // Disabling restores the size captured at construction and discards any fitted
                // size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            }
        }
        return this;
    }


    public final void adjustTextSize() {
        float oldSize = textView.getTextSize();
        inAutoSize = true;
        float maxTextSize = this.maxTextSize;
        // Unbounded line limits leave the size untouched, and so does a view whose width minus
        // padding is not yet positive, such as before its first layout.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (targetWidth > 0) {
                CharSequence text = textView.getText();
                // Fits the text as it is displayed, for instance after a single-line
                // transformation.
                TransformationMethod method = textView.getTransformationMethod();
                if (method != null) {
                    text = method.getTransformation(text, textView);
                }
                Context context = textView.getContext();
                Resources r = Resources.getSystem();
                DisplayMetrics dm;
                if (context != null) {
                    r = context.getResources();
                }
                dm = r.getDisplayMetrics();
                // Copies the view's paint settings so the measurements match what the view draws.
                textPaint.set(textView.getPaint());
                textPaint.setTextSize(maxTextSize);
                // A single line that fits at maxTextSize falls through to the else branch, where
                // its one-line layout does not exceed maxLines, so the size stays at maxTextSize.
                if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)) {
                    maxTextSize = searchTextSize(text, textPaint, targetWidth, maxLines, 0, maxTextSize, precision, dm);
                } else {
                    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxTextSize, dm));
                    StaticLayout layout = new StaticLayout(text, textPaint, targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    if (layout.getLineCount() > maxLines) {
                        maxTextSize = searchTextSize(text, textPaint, targetWidth, maxLines, 0, maxTextSize, precision, dm);
                    }
                }
                // The search can go down to 0, so this clamp keeps the size at or above
                // minTextSize, even if the text then overflows.
                if (maxTextSize < minTextSize) {
                    maxTextSize = minTextSize;
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            }
        }
        inAutoSize = false;
        float newSize = textView.getTextSize();
        // Listeners receive the new size first and the old size second, and only when the applied
        // size actually changed.
        if (newSize != oldSize && listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChanged(newSize, oldSize);
            }
        }
    }

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float newSize, float oldSize);
    }


    public class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Refits the text on every edit; the other two callbacks do nothing.
            adjustTextSize();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Refits whenever the view is laid out again, which includes changes to its width.
            adjustTextSize();
        }
    }
}
