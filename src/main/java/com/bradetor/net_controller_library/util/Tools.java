/*
 * Static helpers for the UI layer: dp-to-pixel conversion, bitmap masking into circles and rounded
 * corners, rotation and EXIF orientation, resolving a picked image uri to a file path, toasts
 * posted to the main thread, shrinking images for upload, and rounding numbers upwards. No helper
 * keeps state. The bitmap helpers return a new bitmap, except that rotating by a whole turn hands
 * back the input itself. Null bitmaps or bytes come back as null instead of throwing.
 */
package com.bradetor.net_controller_library.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Screen, bitmap, number and toast helpers.
 */
public class Tools {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, giving 28 rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Crops the bitmap to a centred circle. */
    public static Bitmap transCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The circle's diameter is the shorter side, so a 200 x 100 bitmap gives a 100 x 100
        // result.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask; SRC_IN then keeps only the bitmap pixels that fall
        // on it, leaving the corners transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // These offsets centre the square crop: for 200 x 100, left is 50 and top is 0, so the
        // source square spans x 50 to 150.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return out;
    }

    /** Rounds the corners of the bitmap with the given radius in dp. */
    public static Bitmap transBitmapWithCircle(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The radius is given in dp, so it is converted to pixels before the mask is drawn.
        float r = dp2px(context, radius);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // Any multiple of 360, including 0 and -360, returns the same bitmap object without
        // copying.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the rotated pixels; for 90 or 270 degrees the new bitmap has
        // width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Rotation recorded in the picture's EXIF data: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flips, transposes and unknown values all count as 0.
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF data cannot be read counts as upright.
            return 0;
        }
    }

    /** File path behind a picked image; a file: uri gives its own path. */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file: uri already carries the path, so the content resolver is not asked.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Asks the media provider for the DATA column; the cursor is closed whenever the query
        // returns one.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // When the query returns no cursor or no row, the uri's own path is used instead.
        return path == null ? uri.getPath() : path;
    }

    /** Shows a short toast on the main thread, from any thread. */
    public static void showToast(final String msg, final Context context) {
        if (context == null) {
            return;
        }
        // Posting to the main looper lets this be called from background threads; the toast
        // appears later, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Re-encodes image bytes as a JPEG no larger than 640 px on its long side. Bytes that are not
     * an image are returned unchanged.
     */
    public static byte[] getBytesByBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return bytes;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return bytes;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Only larger images shrink: 1280 x 960 scales by 0.5 to 640 x 480, while 600 x 400 keeps
        // its size but is still re-encoded as JPEG.
        if (longSide > 640) {
            float scale = 640f / longSide;
            // Each side is rounded and kept at least 1 px, so a very thin image never scales to
            // zero width or height.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return BitmapUtils.compressToBytes(bitmap);
    }

    public static Bitmap getBitmapByBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Rounds up to a whole number, so 10 / 3 gives 4. */
    public static int getMathInteger(double value) {
        // Negative values round toward zero, so -2.5 gives -2.
        return (int) Math.ceil(value);
    }

    /** Rounds up to scale decimals, so 33.331 with scale 2 gives 33.34. */
    public static double getCeil(double value, int scale) {
        // NaN and infinities have no BigDecimal form, so they are returned as they are.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 33.33 stays 33.33
        // instead of rising to 33.34 from binary error.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.CEILING).doubleValue();
    }
}
