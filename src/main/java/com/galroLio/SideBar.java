/*
 * Draws a column of 28 group labels, "HOT", A to Z and "#", each in an equal slice of the view's
 * height, and maps the finger's height to one of those slices. dispatchTouchEvent takes every
 * touch itself: while a finger is down it tints the background and marks the slice under it in
 * choose, so onDraw paints that label red and bold. It tells the listener and the preview TextView
 * only when the slice changes. Lifting or cancelling clears choose and hides the preview. The
 * listener and TextView are both optional.
 */
package com.galroLio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter column beside the venue list. Touching or sliding over it reports the group under
 * the finger and shows it large in the TextView given to setTextView.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Same order as the ranks PinyinComparator gives (HOT 0, A to Z 1 to 26, # 27), so the column
     * reads in list order.
     */
    private static final String[] LETTERS = { "HOT", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "#" };

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index into LETTERS of the highlighted label, or -1 while no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height, e.g. 560px / 28 = 20px.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(240, 68, 48) : Color.rgb(102, 102, 102));
            paint.setFakeBoldText(i == choose);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits half a text height below the slice's middle, e.g. i = 2, cell 20,
            // text 24 gives 40 + 22 = 62.
            canvas.drawText(LETTERS[i], x, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The finger's share of the height scaled to 28 and truncated, e.g. y 250 of 560 gives
        // 12.5, so 12, "L". A finger above the top or below the bottom can give an index out of
        // range.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(0x40000000);
            // A move inside the same slice calls nothing again; an out-of-range index is dropped.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                if (textView != null) {
                    textView.setText(LETTERS[index]);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
