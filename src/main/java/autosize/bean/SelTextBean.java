/*
 * Holds the resource ids, drawable size and tint values of one selectable text item. There is a
 * normal (src) value and a selected (select) value for each of the four drawable sides and for the
 * background. The fields are public and are copied wholesale by updateBean; getResIds and toString
 * read them back.
 */
package autosize.bean;

public class SelTextBean {
    public int titleRes;
    public int srcDrawLeftResId;
    public int srcDrawTopResId;
    public int srcDrawBottomResId;
    public int srcDrawRightResId;

    public int selectDrawLeftResId;
    public int selectDrawTopResId;
    public int selectDrawBottomResId;
    public int selectDrawRightResId;

    public int backgroundResId;
    public int selectBackgroudResId;

    public int drawableWidth = -1;
    public int drawableHeight = -1;

    public int srcDTint = 0;
    public int selectDTint = 0;
    public int srcTTint = 0;
    public int selectTTint = 0;
    public boolean enabled = true;

    /**
     * Returns the eight drawable ids in the order left, top, bottom, right, normal set first and
     * selected set second, so index 4 is the selected left drawable; callers must rely on this
     * order, not on left, top, right, bottom.
     */
    public int[] getResIds() {
        return new int[]{srcDrawLeftResId, srcDrawTopResId, srcDrawBottomResId, srcDrawRightResId, selectDrawLeftResId, selectDrawTopResId, selectDrawBottomResId, selectDrawRightResId};
    }

    /**
     * Takes over every value of the given bean.
     */
    public void updateBean(SelTextBean bean) {
        // bean must not be null; every field is a primitive, so the copy shares no state with
        // bean.
        titleRes = bean.titleRes;
        srcDrawLeftResId = bean.srcDrawLeftResId;
        srcDrawTopResId = bean.srcDrawTopResId;
        srcDrawBottomResId = bean.srcDrawBottomResId;
        srcDrawRightResId = bean.srcDrawRightResId;
        selectDrawLeftResId = bean.selectDrawLeftResId;
        selectDrawTopResId = bean.selectDrawTopResId;
        selectDrawBottomResId = bean.selectDrawBottomResId;
        selectDrawRightResId = bean.selectDrawRightResId;
        backgroundResId = bean.backgroundResId;
        selectBackgroudResId = bean.selectBackgroudResId;
        drawableWidth = bean.drawableWidth;
        drawableHeight = bean.drawableHeight;
        srcDTint = bean.srcDTint;
        selectDTint = bean.selectDTint;
        srcTTint = bean.srcTTint;
        selectTTint = bean.selectTTint;
        enabled = bean.enabled;
    }

    @Override
    public String toString() {
        // Lists each side's normal and selected ids next to each other, an order that differs from
        // getResIds.
        return "SelTextBean{" +
                "titleRes=" + titleRes +
                ", srcDrawLeftResId=" + srcDrawLeftResId +
                ", selectDrawLeftResId=" + selectDrawLeftResId +
                ", srcDrawTopResId=" + srcDrawTopResId +
                ", selectDrawTopResId=" + selectDrawTopResId +
                ", srcDrawBottomResId=" + srcDrawBottomResId +
                ", selectDrawBottomResId=" + selectDrawBottomResId +
                ", srcDrawRightResId=" + srcDrawRightResId +
                ", selectDrawRightResId=" + selectDrawRightResId +
                ", backgroundResId=" + backgroundResId +
                ", selectBackgroudResId=" + selectBackgroudResId +
                ", drawableWidth=" + drawableWidth +
                ", drawableHeight=" + drawableHeight +
                ", srcDTint=" + srcDTint +
                ", selectDTint=" + selectDTint +
                ", srcTTint=" + srcTTint +
                ", selectTTint=" + selectTTint +
                '}';
    }
}
