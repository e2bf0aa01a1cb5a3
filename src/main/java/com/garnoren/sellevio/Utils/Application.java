/*
 * Sets up process-wide services at startup and reacts to memory pressure. onCreate stores the
 * singleton, opens the GreenDao helper, installs the Fragmentation stack with errors only logged,
 * and starts KeyboardVisibleObserver. On a first launch, as reported by Tools.hasAppLaunched, it
 * also deletes the OTA directories and clears the Glide caches. onTrimMemory schedules toExitApp,
 * which a second later exits through FinishActivityManager unless KeyboardVisibleObserver reports
 * the app is in the foreground. saveConnectDevice stores the connected-device list as JSON under a
 * fixed preference key.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.garnoren.sellevio.DataBase.GreenDaoBaseManager;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.model.ZPBluetoothDevice;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Application extends android.app.Application {
    /**
     * Set in onCreate, so getInstance returns null before that point.
     */
    private static Application instance;

    public boolean isLanguageChanging = false;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        /**
         * init GreenDao
         * */
        GreenDaoBaseManager.initOpenHelper(this);


        // Exceptions from the fragment stack are logged instead of rethrown, and the floating
        // debug stack view is hidden.
        Fragmentation.builder()
                // 悬浮球 NONE：隐藏 ; 其他Mode:SHAKE: 摇一摇唤出
                .stackViewMode(Fragmentation.NONE)
                .debug(false)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        Log.e("Error", e.toString());
                    }
                })
                .install();


        // Initialised at startup, before any trim callback can reach toExitApp, which reads its
        // isForeground flag.
        KeyboardVisibleObserver.getInstance().init(this);

        /**
         * 首次启动时清理OTA文件和Glide缓存
         * */
        initAppVersionLaunched();

        LogUtilApp.log("--Application--onCreate");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install needs the base context to be attached first, so it follows the super
        // call.
        super.attachBaseContext(base);
        //分包
        MultiDex.install(this);
    }

    private void test() {
        float shutterTime = 12.5f;
        int i = (int) shutterTime;
        LogUtilApp.log("--shutterTimeInteger:" + i);
        ConcurrentHashMap<String, ZPBluetoothDevice> discoveryDeviceMap = new ConcurrentHashMap<>();

    }

    /**
     * A null or empty list is stored as an empty string, so readers see "" rather than "[]" when
     * nothing is connected.
     */
    public void saveConnectDevice() {
        List<ZPBluetoothDevice> connectDevice = ZPConnectHelper.getInstance().getConnectDeviceList();
        if (connectDevice == null || connectDevice.isEmpty()) {
            UserSave.saveString(this, "LastConnectDeviceList", "");
        } else {
            String json = JSON.toJSONString(connectDevice);
            LogUtilApp.log("--json:" + json);
            UserSave.saveString(this, "LastConnectDeviceList", json);
        }
    }

    private void initAppVersionLaunched() {
        try {
            // Everything below runs only when hasAppLaunched reports false. Any exception,
            // including one from deleting a directory, is caught and logged so startup continues.
            boolean has = Tools.hasAppLaunched(this);
            if (!has) {
                LogUtilApp.log("initAppVersionLaunched--0");

                //清除OTA文件
                String[] filePathList = ZPCentralManager.getInstance().getOTAFileDir();
                if (filePathList != null) {
                    for (String filePath : filePathList) {
                        File file = new File(filePath);
                        FileUtils.deleteDirectory(file);
                    }
                }

                // Glide requires clearMemory to run on the main thread and clearDiskCache to run
                // off it. The memory clear therefore happens here, and the disk clear is posted to
                // the RxJava io scheduler.
                Glide.get(this).clearMemory();
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .subscribe(o -> {
                            LogUtilApp.log("--Glide.get(this).clearDiskCache()");
                            Glide.get(this).clearDiskCache();
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Application getInstance() {
        return instance;
    }


    @Override
    public void onTrimMemory(int level) {
        /*
        int TRIM_MEMORY_COMPLETE=80; 内存不足，并且该进程在后台进程列表最后一个，马上就要被清理
        int TRIM_MEMORY_MODERATE=60; 内存不足，并且该进程在后台进程列表的中部。
        int TRIM_MEMORY_BACKGROUND=40; 内存不足，并且该进程是后台进程。
        int TRIM_MEMORY_UI_HIDDEN=20; 内存不足，并且该进程的UI已经不可见了
        int TRIM_MEMORY_RUNNING_CRITICAL=15; 内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存
        int TRIM_MEMORY_RUNNING_LOW=10; 内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存
        int TRIM_MEMORY_RUNNING_MODERATE=5; 内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存;
        * */
        switch (level) {

            // Levels 5, 10 and 15 arrive while the app is still running. Each one schedules
            // toExitApp, which exits only if the app is no longer in the foreground once the delay
            // has passed.
            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL: {  //回收 内存不足(后台进程不足5个,后台进程不足3个).并且该进程优先级比较高，需要清理内存
                LogUtilApp.log("onTrimMemory() app正常运行，系统可能根据LRU缓存规则杀掉缓存的进程了。");
                toExitApp();
            }
            break;

            // At UI_HIDDEN (20) the event is only logged, and no exit is scheduled.
            case TRIM_MEMORY_UI_HIDDEN: {
                LogUtilApp.log("onTrimMemory() app的所有ui被隐藏");
            }
            break;

            // Levels 40, 60 and 80 come with the process in the background list, and these also
            // schedule toExitApp.
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
            case TRIM_MEMORY_BACKGROUND: {
                LogUtilApp.log("onTrimMemory() 手机内存很低，系统开始杀app");
                toExitApp();
            }
            break;

        }
        super.onTrimMemory(level);
        LogUtilApp.log("---onTrimMemory-level:" + level);
    }

    private void toExitApp() {
        try {
            // The handler is bound to the main looper, so the foreground check and exitApp run on
            // the UI thread whatever thread delivered the trim callback.
            Handler handler = new Handler(Looper.getMainLooper());
            // The check runs 1000 ms later, so the app exits only if it is still not in the
            // foreground at that moment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtilApp.log("---onTrimMemory--toExitApp---isForeground:" + KeyboardVisibleObserver.getInstance().isForeground);
                    if (!KeyboardVisibleObserver.getInstance().isForeground) {
                        FinishActivityManager.getManager().exitApp();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
