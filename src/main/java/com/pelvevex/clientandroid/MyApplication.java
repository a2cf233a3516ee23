/*
 * Sets up process-wide state when the app starts and keeps it in static fields that other classes
 * read. onCreate configures the image loaders and push service, stores the context, then calls
 * init, which records screen metrics and the SDK level and starts the update check, the location
 * lookup and several background fetches. The fetch callbacks fill in fields such as
 * ballInfoItemEntities, hasNewVersion and the location fields later, so readers may see their
 * defaults until the callbacks run. Activities register through addActivity so onTerminate can
 * finish them all before the process exits.
 */
package com.pelvevex.clientandroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.pelvevex.clientandroid.utils.LocationTools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.imagedownload.BitmapCache;
import com.bradetor.net_controller_library.imagedownload.ImageDownloader;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallInfoItemEntity;
import com.bradetor.net_controller_library.model.BallInfoListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the listener for the city-list request, whose result is ignored by the empty
 * onFetch at the end.
 */
public class MyApplication extends Application implements FetchEntryListener {
    public static float density;
    public static int width;
    public static int height;
    public static int mySdkVersion;
    public static String version;
    public static Context mContext;
    public static ImageDownloader downloader;
    public static ArrayList<BallInfoItemEntity> ballInfoItemEntities;
    public static double lontitude;
    public static double latitude;
    /**
     * Default city, kept unless the location callback supplies a city.
     */
    public static String city = "北京";
    public static String address;
    public static boolean hot = false;
    /**
     * Set to null by onDestroy, which is why addActivity checks for null before adding.
     */
    public List<Activity> activitiesManager = new ArrayList<>();
    public static boolean hasNewVersion;
    public static boolean hasNewMessage;


    @Override
    public void onCreate() {
        super.onCreate();
        configImageLoader();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // mContext must be set before init, because initImageDownloader and downloadCache pass it
        // to their helpers.
        mContext = this;
        init();
    }

    private void configImageLoader() {
        // Runs background loads below normal priority, names disk files by MD5, keeps only one
        // size of each image in memory and serves the newest request first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheFileCount(100) // 缓存的文件数量
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Ignores a null activity, and ignores every call once onDestroy has cleared the list.
     */
    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activitiesManager == null) {
            return;
        }
        activitiesManager.add(activity);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Finishes every registered activity before the list is cleared and the process is stopped
        // with System.exit.
        for (Activity activity : activitiesManager) {
            if (activity != null) {
                activity.finish();
            }
        }
        onDestroy();
        System.exit(0);
    }

    private void onDestroy() {
        activitiesManager = null;
    }

    /**
     * Reads the installed version name, then starts an update check whose result only arrives
     * later through the listener.
     */
    private void getVersionName() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = info.versionName;
        UmengUpdateAgent.forceUpdate(this);
        // Auto popup is off, so the listener only records the result and shows nothing itself.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        hasNewVersion = true;
                        break;
                    // Status 2 turns off the Wi-Fi-only limit and checks again, so the second
                    // check can run over mobile data.
                    case 2: // none wifi: check again over any network
                        UmengUpdateAgent.setUpdateOnlyWifi(false);
                        UmengUpdateAgent.forceUpdate(MyApplication.this.getApplicationContext());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void init() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dMetrics = new DisplayMetrics();
        // width and height come from the default display's metrics, while density is read from the
        // resources.
        display.getMetrics(dMetrics);
        width = dMetrics.widthPixels;
        height = dMetrics.heightPixels;
        density = getResources().getDisplayMetrics().density;
        mySdkVersion = Build.VERSION.SDK_INT;
        // Replaces the list created at field initialization, dropping any activities registered
        // before init ran.
        activitiesManager = new ArrayList<Activity>();
        getVersionName();
        initImageDownloader();
        initLocationService();
        downloadCache();
    }

    private void downloadCache() {
        // The TaskController singleton is created from this context on first use and reused by the
        // calls below.
        TaskController.getInstance(this).getVenueListCacheListFromDB(this, "", "", "afterDelete");
        SharedPreferenceUtils.readInfo(mContext, "longpassword");
        Object objuserName = SharedPreferenceUtils.readInfo(mContext, ConstData.UserInfo[10]);
        Object objPwd = SharedPreferenceUtils.readInfo(mContext, "pwdlong");
        // Resets one stored user field to "0" on every launch, before any login attempt.
        SharedPreferenceUtils.storeInfo(this, ConstData.UserInfo[13], "0");//每次开启APP时，将用户停留为0
        // Auto-login runs only when both stored values exist. On success it requests user info
        // through a callback that does nothing with the result.
        if (objPwd != null && objuserName != null) {
            String pwd = (String) objPwd;
            String userName = (String) objuserName;
            TaskController.getInstance(this).login(new FetchEntryListener() {

                @Override
                public void onFetch(Entity entity) {
                    if (entity != null && entity instanceof StatusEntity) {
                        StatusEntity login = (StatusEntity) entity;
                        if (login.success) {
                            TaskController.getInstance(MyApplication.this).getUserInfo(new FetchEntryListener() {

                                @Override
                                public void onFetch(Entity entity) {

                                }
                            });
                        }
                    }
                }
            }, userName, pwd);
        }
        // The ball-info and city-list requests are sent whether or not a login was attempted.
        initBallInfo();
        TaskController.getInstance(MyApplication.this)
                .getCityList(MyApplication.this);
    }

    private void initBallInfo() {
        TaskController.getInstance(this).getBallInfos(
                new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {
                        if (entity != null) {
                            BallInfoListEntity ballInfoListEntity = (BallInfoListEntity) entity;
                            // Overwrites the shared list on each non-null result; the cast assumes
                            // the entity is a BallInfoListEntity.
                            ballInfoItemEntities = ballInfoListEntity.getBallInfoItemEntities();
                        }
                    }
                });
    }

    private void initLocationService() {
        LocationTools.getInstance(this, new LocationTools.FetchLatLong() {
            @Override
            public void fetch(double lat, double lng, String addr, String cit) {
                latitude = lat;
                lontitude = lng;
                address = addr;
                // An empty address replaces the received coordinates with fixed fallback values
                // and resets the address and city to defaults.
                if (TextUtils.isEmpty(addr)) {
                    latitude = 39.915599;
                    lontitude = 116.403909;
                    address = "北京市";
                    city = "北京";
                }
                // A non-null city overrides the default even after the fallback, with every "市"
                // removed, so "北京市" becomes "北京".
                if (cit != null) {
                    city = cit.replace("市", "");
                }
                LogHelper.print("==city" + cit);
                LogHelper.print("==latitude +  lontitude " + latitude + " + " + lontitude);
            }
        });

    }

    private void initImageDownloader() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass(); // 以M为单位
        // Example: a memory class of 64 gives 67108864 bytes, and dividing by 8 gives an LRU cache
        // of 8388608 bytes (8 MB).
        int memSize = memClass * 1024 * 1024; // 以字节为单位
        int defaultLruCacheSize = memSize / 8;
        downloader = ImageDownloader.getImageDownloader(mContext, new ImageDownloader.DownloadConfig(BitmapCache.CacheType.LRU, defaultLruCacheSize));// LRU缓存策略
    }

    @Override
    public void onFetch(Entity entity) {

    }
}
