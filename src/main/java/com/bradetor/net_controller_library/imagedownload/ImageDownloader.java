/*
 * Loads remote images into views or listeners through a process-wide singleton. Every download
 * overload fills in defaults and passes to the seven-argument form, which checks the memory cache
 * synchronously. On a miss it shows a placeholder and starts a LoadTask on a bounded thread pool.
 * LoadTask fetches the image from disk or network via BitmapCache, stores it in memory, then
 * reports it and draws it on the UI thread. The view's tag carries the requested URL, so a late
 * result is drawn only if the view still wants it.
 */
package com.bradetor.net_controller_library.imagedownload;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageDownloader {

    private Context mContext;

    private Executor executor;
    private BitmapCache cache;
    /**
     * Created by the first getImageDownloader call; the config passed in later calls is ignored.
     */
    private static ImageDownloader instance;

    private ImageDownloader(DownloadConfig config) {
        init(config);
    }

    public static synchronized ImageDownloader getImageDownloader(Context context, DownloadConfig config) {
        if (instance == null) {
            instance = new ImageDownloader(config);
        }
        // Each call replaces the stored context with the application context, so the singleton
        // does not hold on to an Activity.
        instance.setContext(context);
        return instance;
    }

    private void setContext(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    private void init(DownloadConfig config) {
        cache = new BitmapCache(config);
        // Worked numbers with the fixed threadCount of 5: tasks 1 to 5 get core threads, 6 to 15
        // wait in the queue of 10, and 16 to 20 start extra threads up to 10. A 21st task while
        // all are busy is rejected, and extra threads end after 1 second idle.
        executor = new ThreadPoolExecutor(config.threadCount,
                10, 1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(10),
                new ThreadFactory() {
                    final AtomicInteger mCount = new AtomicInteger(1);

                    public Thread newThread(Runnable r) {
                        return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
                    }
                });
    }

    /**
     * Overloads default to no view or listener, placeholder -1 (none, since setPlaceHolder needs a
     * positive id), CENTER placeholder scaling, downLoad true and imgType 0.
     */
    public void download(String url) {
        download(null, url, null, -1,
                ImageView.ScaleType.CENTER, true, 0);
    }

    public void download(View view, String url) {
        download(view, url, null, -1,
                ImageView.ScaleType.CENTER, true, 0);
    }

    public void download(View view, String url, int placeholder, int imgType) {
        download(view, url, null, placeholder,
                ImageView.ScaleType.CENTER, true, imgType);
    }

    public void download(String url, ImageDownloadStateListener listener) {
        download(null, url, listener, -1,
                ImageView.ScaleType.CENTER, true, 0);
    }

    public void download(String url, ImageDownloadStateListener listener, int imgType) {
        download(null, url, listener, -1,
                ImageView.ScaleType.CENTER, true, imgType);
    }

    public void download(View view, String url, int placeholder) {
        download(view, url, null, placeholder,
                ImageView.ScaleType.CENTER, true, 0);
    }

    public void download(View view, String url, int placeholder, ImageView.ScaleType placeScaleType, int imgType) {
        download(view, url, null, placeholder,
                placeScaleType, true, imgType);
    }

    public void download(View view, String url, int placeholder, ImageView.ScaleType placeScaleType) {
        download(view, url, null, placeholder,
                placeScaleType, true, 0);
    }

    public void download(View view, String url, int placeholder, boolean downLoad) {
        download(view, url, null, placeholder,
                ImageView.ScaleType.CENTER, downLoad, 0);
    }

    public void download(View view, String url, int placeholder, boolean downLoad, int imgType) {
        download(view, url, null, placeholder,
                ImageView.ScaleType.CENTER, downLoad, imgType);
    }

    @SuppressLint("InlinedApi")
    public void download(View view, String url, ImageDownloadStateListener listener,
                         int placeholder, ImageView.ScaleType placeScaleType, boolean downLoad, int imgType) {

        if (TextUtils.isEmpty(url)) {
            callback(listener, null, ImageDownloadStateListener.LOAD_ERROR, url);
            return;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        if (view != null) {
            // Tagging the view before any async work lets setBitmapForView skip a result once the
            // view has been reused for another URL.
            view.setTag(url);
        }
        // LOADING is reported even on a memory hit; in that case LOAD_SUCCESS follows on the same
        // thread before this method returns.
        callback(listener, null, ImageDownloadStateListener.LOADING, url);
        Bitmap bitmap = null;
        if (cache != null) {
            bitmap = cache.getBitmapFromMemoryCache(url);
        }

        if (bitmap != null) {
            setBitmapForView(view, bitmap, url);
            callback(listener, bitmap, ImageDownloadStateListener.LOAD_SUCCESS, url);
        } else {
            setPlaceHolder(view, placeholder, placeScaleType);
            LoadTask mTask = new LoadTask(view, listener, imgType);
            try {
                // When the pool rejects the task, a fresh LoadTask runs on AsyncTask's default
                // executor, because an AsyncTask instance may be executed only once.
                mTask.executeOnExecutor(executor, url);
            } catch (RejectedExecutionException e) {
                new LoadTask(view, listener, imgType).execute(url);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Drops the entry from memory only; the saved file stays, so the next download reads it from
     * disk.
     */
    public void remove(String url) {
        cache.removeBitmapFromMemoryCache(url);
    }

    public void removeAll() {
        cache.clearMemoryCache();
    }

    /**
     * Does nothing unless placeholder is positive and view is non-null. An ImageView gets the
     * image and scale type; any other view gets a background.
     */
    private void setPlaceHolder(View view, int placeholder, ImageView.ScaleType placeScaleType) {
        if (placeholder > 0 && view != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(placeScaleType);
                ((ImageView) view).setImageResource(placeholder);
            } else {
                view.setBackgroundResource(placeholder);
            }
        }
    }

    private void callback(ImageDownloadStateListener listener, Bitmap bitmap, int status, String path) {
        if (listener != null) {
            if (status == ImageDownloadStateListener.LOADING) {
                listener.loading();
            } else if (status == ImageDownloadStateListener.LOAD_SUCCESS) {
                // A recycled bitmap is reported as null rather than passed on.
                listener.loadSuccess((bitmap != null && bitmap.isRecycled())
                        ? null : bitmap, path);
            } else {
                // Any status other than LOADING and LOAD_SUCCESS, such as LOAD_ERROR, maps to
                // loadFailed.
                listener.loadFailed();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    private void setBitmapForView(View view, Bitmap bitmap, String path) {
        // Draws only when the view's tag still equals path, as set by the download call that
        // started this load.
        if (view != null
                && bitmap != null
                && !TextUtils.isEmpty(path)
                && !bitmap.isRecycled()
                && view.getTag() != null
                && view.getTag().toString().equals(path)) {
            if (view instanceof ImageView) {
                ImageView imageView = ((ImageView) view);
                // A ScaleType stored under the R.id.scale_type tag wins; otherwise FIT_XY replaces
                // the scaling used for the placeholder.
                if (imageView.getTag(R.id.scale_type) instanceof ImageView.ScaleType) {
                    imageView.setScaleType((ImageView.ScaleType) imageView.getTag(R.id.scale_type));
                } else {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                imageView.setImageBitmap(bitmap);
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    /**
     * threadCount is fixed at 5 and becomes the pool's core size; memorySize only matters for the
     * LRU cache type.
     */
    public static class DownloadConfig {
        public final BitmapCache.CacheType cacheType;
        public final int memorySize;
        public final int threadCount;

        public DownloadConfig(BitmapCache.CacheType cacheType, int memorySize) {
            this.cacheType = cacheType;
            this.memorySize = memorySize;
            this.threadCount = 5;
        }
    }

    /**
     * Receives the prefixed URL as its single parameter and keeps it in path for onPostExecute.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private class LoadTask extends AsyncTask<Object, Void, Bitmap> {

        private final View view;
        private final ImageDownloadStateListener listener;
        private String path;
        private int imgType;

        public LoadTask(View view, ImageDownloadStateListener listener, int imgType) {
            this.view = view;
            this.listener = listener;
            this.imgType = imgType;
        }


        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap bitmap = null;
            if (params != null && (params[0] instanceof String)) {
                path = (String) params[0];

                if (bitmap == null && !isCancelled() && cache != null) { //download
                    bitmap = cache.getBitmapFromDiscCache(path, imgType);
                }

                if (bitmap != null && cache != null) {
                    // Filling the memory cache lets the next download of this URL succeed
                    // synchronously, without a task.
                    cache.addToMemoryCahce(path, bitmap);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (this.isCancelled()) {
                bitmap = null;
                callback(listener, bitmap, ImageDownloadStateListener.LOAD_ERROR, this.path);
            }
            if (bitmap != null) {
                // The listener hears of success before the view is updated.
                callback(listener, bitmap, ImageDownloadStateListener.LOAD_SUCCESS, this.path);
                setBitmapForView(this.view, bitmap, this.path);
            } else {
                callback(listener, bitmap, ImageDownloadStateListener.LOAD_ERROR, this.path);
            }
        }
    }
}
