// Stand-in for naver ImageCropView (com.naver.android.helloyako:imagecropview, JCenter only, not served), with the
// members of the app's own modified copy as CropActivity calls them: a picture
// under a crop frame of w x h square cells (3 columns by 1..7 rows, or a panorama strip), dragged to choose the part,
// with a mask over the frame: a mask picture, or coloured cells in one colour or a two-colour gradient. getCroppedImage()
// cuts the framed part of the picture at full resolution and paints the mask into it.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class ImageCropView extends View {
    /** Mask modes: cells in one colour, or in the gradient. */
    public static final int MASK_COLOR = 1003;
    public static final int MASK_GRADIENT = 1004;
    /** Pictures are decoded at most this many pixels on a side. */
    public static final int MAX_SIDE = 2048;

    /** The picture's width and height in pixels (0 before a picture is set). */
    public int imageWidth;
    public int imageHeight;

    private Bitmap picture;
    private int aspectWidth = 1;
    private int aspectHeight = 1;
    private int stripCount = 0;
    private Integer[] colorGrid;
    private Bitmap maskBmp;
    private int maskMode = MASK_COLOR;
    private int maskColor = Color.WHITE;
    private int shaderIndex = -1;
    private int startColor = Color.WHITE;
    private int endColor = Color.BLACK;
    private int maskAlpha = 255;
    /** The frame's centre in picture pixels. */
    private float centerX;
    private float centerY;
    private float lastX;
    private float lastY;

    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint();

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
    }

    /** Loads the picture from a file path or a content:// / file:// Uri string. */
    public void setImageFilePath(String path) {
        picture = null;
        imageWidth = 0;
        imageHeight = 0;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            picture = decode(path, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (picture != null) {
            imageWidth = picture.getWidth();
            imageHeight = picture.getHeight();
            centerX = imageWidth / 2f;
            centerY = imageHeight / 2f;
        }
        invalidate();
    }

    private Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        if (path == null) return null;
        if (!path.contains("://")) {
            return BitmapFactory.decodeFile(path, options);
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(path))) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Sets the frame to w columns by h rows of square cells; strips > 0 is a panorama of that many strips. */
    public void setAspectRatio(int w, int h, int strips) {
        aspectWidth = Math.max(1, w);
        aspectHeight = Math.max(1, h);
        stripCount = strips;
        invalidate();
    }

    public int getAspectRatioWidth() {
        return aspectWidth;
    }

    public int getAspectRatioHeight() {
        return aspectHeight;
    }

    public void setAspectRatioWidth(int w) {
        aspectWidth = Math.max(1, w);
        invalidate();
    }

    /** One flag per cell, row by row (0: the picture shows, else the mask paints it); no cells masked by default. */
    public Integer[] getColorGrid() {
        if (colorGrid != null) return colorGrid;
        Integer[] none = new Integer[aspectWidth * aspectHeight];
        java.util.Arrays.fill(none, 0);
        return none;
    }

    /** Masks the cells flagged in grid; replaces a mask picture. */
    public void setColorGrid(Integer[] grid) {
        colorGrid = grid;
        maskBmp = null;
        invalidate();
    }

    /** Lays a mask picture over the whole frame; replaces the masked cells. */
    public void setMaskBmp(Bitmap bitmap) {
        maskBmp = bitmap;
        colorGrid = null;
        invalidate();
    }

    /** Masked cells are painted in this colour. */
    public void setMaskColor(int color) {
        maskMode = MASK_COLOR;
        maskColor = color;
        invalidate();
    }

    /** Masked cells are painted with gradient preset shader (0..15) from start to end colour. */
    public void setMaskShader(int shader, int start, int end) {
        maskMode = MASK_GRADIENT;
        shaderIndex = shader;
        startColor = start;
        endColor = end;
        invalidate();
    }

    /** The mask's opacity, 0 (clear) to 255 (solid). */
    public void setMaskAlpha(int alpha) {
        maskAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    /** The framed part of the picture at full resolution, with the mask painted in; null without a picture. */
    public Bitmap getCroppedImage() {
        if (picture == null) return null;
        Rect src = pictureFrame();
        Bitmap out = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(picture, src, new Rect(0, 0, src.width(), src.height()), null);
        drawMask(canvas, new RectF(0, 0, src.width(), src.height()));
        return out;
    }

    /** The largest w:h rect inside the picture around the chosen centre, in picture pixels. */
    private Rect pictureFrame() {
        float ratio = aspectWidth / (float) aspectHeight;
        float fw = imageWidth;
        float fh = imageWidth / ratio;
        if (fh > imageHeight) {
            fh = imageHeight;
            fw = imageHeight * ratio;
        }
        centerX = Math.max(fw / 2, Math.min(imageWidth - fw / 2, centerX));
        centerY = Math.max(fh / 2, Math.min(imageHeight - fh / 2, centerY));
        int left = Math.round(centerX - fw / 2);
        int top = Math.round(centerY - fh / 2);
        return new Rect(left, top, Math.min(imageWidth, left + Math.max(1, Math.round(fw))), Math.min(imageHeight, top + Math.max(1, Math.round(fh))));
    }

    /** The largest w:h rect inside the view, centred, in view pixels. */
    private RectF viewFrame() {
        float ratio = aspectWidth / (float) aspectHeight;
        float pad = getPaddingLeft();
        float vw = getWidth() - 2 * pad;
        float vh = getHeight() - 2 * pad;
        float fw = vw;
        float fh = vw / ratio;
        if (fh > vh) {
            fh = vh;
            fw = vh * ratio;
        }
        float left = (getWidth() - fw) / 2;
        float top = (getHeight() - fh) / 2;
        return new RectF(left, top, left + fw, top + fh);
    }

    private void drawMask(Canvas canvas, RectF frame) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(maskAlpha);
        if (maskBmp != null) {
            canvas.drawBitmap(maskBmp, null, frame, paint);
            return;
        }
        if (colorGrid == null) return;
        if (maskMode == MASK_GRADIENT && shaderIndex >= 0) {
            paint.setShader(shader(frame));
        } else {
            paint.setColor(maskColor);
        }
        paint.setAlpha(maskAlpha);
        int cols = stripCount > 0 ? stripCount : aspectWidth;
        int rows = Math.max(1, (colorGrid.length + cols - 1) / cols);
        float cw = frame.width() / cols;
        float ch = frame.height() / rows;
        for (int i = 0; i < colorGrid.length; i++) {
            if (colorGrid[i] == null || colorGrid[i] == 0) continue;
            float l = frame.left + (i % cols) * cw;
            float t = frame.top + (i / cols) * ch;
            canvas.drawRect(l, t, l + cw, t + ch, paint);
        }
    }

    /** The 16 gradient presets of the mask colour panel, over the frame. */
    private Shader shader(RectF f) {
        int s = startColor;
        int e = endColor;
        float l = f.left, t = f.top, r = f.right, b = f.bottom;
        switch (shaderIndex) {
            case 0: return new LinearGradient(l, t, l, b, s, e, Shader.TileMode.CLAMP);
            case 1: return new LinearGradient(l, t, l, b, e, s, Shader.TileMode.CLAMP);
            case 2: return new LinearGradient(l, t, r, t, s, e, Shader.TileMode.CLAMP);
            case 3: return new LinearGradient(l, t, r, t, e, s, Shader.TileMode.CLAMP);
            case 4: return new LinearGradient(l, t, l, t + f.height() / 3, s, e, Shader.TileMode.MIRROR);
            case 5: return new LinearGradient(l, t, l, t + f.height() / 3, e, s, Shader.TileMode.MIRROR);
            case 6: return new LinearGradient(l, t, l + f.width() / 3, t, s, e, Shader.TileMode.MIRROR);
            case 7: return new LinearGradient(l, t, l + f.width() / 3, t, e, s, Shader.TileMode.MIRROR);
            case 8: return new RadialGradient(f.centerX(), f.centerY(), f.width() / 2, s, e, Shader.TileMode.CLAMP);
            case 9: return new RadialGradient(f.centerX(), f.centerY(), f.width() / 2, e, s, Shader.TileMode.CLAMP);
            case 10: return new LinearGradient(l, t, r, b, s, e, Shader.TileMode.CLAMP);
            case 11: return new LinearGradient(r, b, l, t, s, e, Shader.TileMode.CLAMP);
            case 12: return new LinearGradient(l, t, r, t, new int[]{e, s, e}, null, Shader.TileMode.CLAMP);
            case 13: return new LinearGradient(l, t, r, t, new int[]{s, e, s}, null, Shader.TileMode.CLAMP);
            case 14: return new LinearGradient(l, t, l, b, new int[]{e, s, e}, null, Shader.TileMode.CLAMP);
            default: return new LinearGradient(l, t, l, b, new int[]{s, e, s}, null, Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture == null) return;
        Rect src = pictureFrame();
        RectF frame = viewFrame();
        float scale = frame.width() / src.width();
        RectF whole = new RectF(frame.left - src.left * scale, frame.top - src.top * scale,
                frame.left + (imageWidth - src.left) * scale, frame.top + (imageHeight - src.top) * scale);
        canvas.drawBitmap(picture, null, whole, null);
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        drawMask(canvas, frame);
        int cols = stripCount > 0 ? stripCount : aspectWidth;
        for (int i = 1; i < cols; i++) {
            float x = frame.left + frame.width() * i / cols;
            canvas.drawLine(x, frame.top, x, frame.bottom, linePaint);
        }
        for (int i = 1; i < aspectHeight; i++) {
            float y = frame.top + frame.height() * i / aspectHeight;
            canvas.drawLine(frame.left, y, frame.right, y, linePaint);
        }
        canvas.drawRect(frame, linePaint);
    }

    /** Dragging moves the picture under the frame. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag is handled, with no pinch zoom as in the public view, so the
        // frame always covers the largest w:h part of the picture.
        if (picture == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = viewFrame().width() / pictureFrame().width();
                centerX -= (event.getX() - lastX) / scale;
                centerY -= (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
