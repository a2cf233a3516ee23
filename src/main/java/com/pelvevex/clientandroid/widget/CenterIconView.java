/*
 * Draws one bitmap centered on the screen, using the app-wide width and height rather than the
 * view's own size. The static fields hold the bitmap and its last drawn top-left offset.
 */
package com.pelvevex.clientandroid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;

@Deprecated
public class CenterIconView extends View
{

    public static int h;
    public static Bitmap mBitmap;
    public static int w;

    public CenterIconView(Context context)
    {
        super(context);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_big);
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int centerX = MyApplication.width / 2;
        int centerY = MyApplication.height / 2;
        // For example, a width of 1080 and a bitmap 100 wide give w = 540 - 50 = 490.
        w = centerX - mBitmap.getWidth() / 2;
        h = centerY - mBitmap.getHeight() / 2;
        canvas.drawBitmap(mBitmap, w, h, null);

    }
}
