package com.pelvevex.clientandroid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Crop view for an avatar. It shows a bitmap behind a square frame centred in the view, whose
 * sides lie horizontalPadding pixels from the left and right edges. The user drags the picture
 * and pinches it to zoom; it always covers the whole frame. clip() returns the framed part.
 */
public class ClipImageLayout extends View {
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float minScale = 1f;
    private float lastX, lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalPadding = (int) (20 * density);
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, 2 * density));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Zoom stays between covering the frame and four times that.
                float target = Math.max(minScale, Math.min(minScale * 4, current * factor));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setBitmapResource(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitToFrame();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        fitToFrame();
    }

    /**
     * Returns the part of the picture inside the frame, at the frame's size on screen.
     */
    public Bitmap clip() {
        RectF frame = frame();
        int side = Math.max(1, (int) frame.width());
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(result);
            canvas.translate(-frame.left, -frame.top);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        return result;
    }

    /** The square crop frame in view coordinates. */
    private RectF frame() {
        float side = Math.max(0, getWidth() - 2 * horizontalPadding);
        float top = (getHeight() - side) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Scales the picture so that it just covers the frame, centred in it. */
    private void fitToFrame() {
        matrix.reset();
        RectF frame = frame();
        if (bitmap != null && frame.width() > 0) {
            minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.postScale(minScale, minScale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                    frame.centerY() - bitmap.getHeight() * minScale / 2);
        }
        invalidate();
    }

    /** Moves the picture back so that no edge of it lies inside the frame. */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF frame = frame();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0, dy = 0;
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            // Any change in the number of fingers restarts the drag from the current centre.
            lastX = centre(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1, true);
            lastY = centre(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1, false);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = centre(event, -1, true);
            float y = centre(event, -1, false);
            if (!scaleDetector.isInProgress()) {
                matrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                invalidate();
            }
            lastX = x;
            lastY = y;
        }
        return true;
    }

    /** The mean of the fingers' x (or y) positions, leaving out the finger at index skip. */
    private static float centre(MotionEvent event, int skip, boolean x) {
        float sum = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sum += x ? event.getX(i) : event.getY(i);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        // Dims everything outside the frame, then outlines the frame.
        RectF frame = frame();
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
