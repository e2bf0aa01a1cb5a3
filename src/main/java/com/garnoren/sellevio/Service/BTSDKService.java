/*
 * Runs the Bluetooth SDK setup inside a foreground service. onCreate first checks the Android 12+
 * Bluetooth runtime permissions and stops the service if any of them is denied. Otherwise, on
 * Android 8+, it posts a notification and promotes the service to the foreground. onStartCommand
 * then initialises ZPSDKManager and ZPConnectHelper with the application context once per service
 * instance, or again when a start intent sets reInitFlag. The isInit flag is the only state
 * carried from one start request to the next.
 */
package com.garnoren.sellevio.Service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.sellevio.sdk.ZPSDKManager;

public class BTSDKService extends Service {
    public final static String ACTION_START_BLUETOOTH_SDK_COMPLETE = "ACTION_START_BLUETOOTH_SDK_COMPLETE";

    /**
     * Set once initialisation has run in this instance. A new instance created after destruction
     * starts at false, so its first start initialises both SDK parts again.
     */
    private boolean isInit = false;

    final private static String CHANNEL_ID = "12345";
    final private static int NOTIFICATION_ID = 12345;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtilApp.log("BTSDKService--onCreate");
        // From Android 12 (S) the scan, connect and advertise permissions are granted at runtime.
        // A single denial ends the service before any notification is built, so startForeground is
        // never reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
            int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
            int permission3 = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE);
            if (permission1 == PackageManager.PERMISSION_DENIED
                    || permission2 == PackageManager.PERMISSION_DENIED
                    || permission3 == PackageManager.PERMISSION_DENIED) {
                // stopSelf only requests the stop, so the return is what keeps the notification
                // and foreground code below from running.
                stopSelf();
                return;
            }
        }

        // Notification channels exist only from Android 8 (O). Below that, the service is never
        // moved to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID
                    , "Bluetooth Service Channel"
                    , NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Bluetooth Service")
                    .setContentText("running")
                    .setSmallIcon(R.mipmap.ic_logo).build();

            // The type stays 0 on Android 10 only. From Android 11 (R) the service declares the
            // connected-device foreground type.
            int startType = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startType = ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE;
            }

            // The startForeground overload that takes a service type exists from Android 10 (Q).
            // Older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, startType);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtilApp.log("BTSDKService--onStartCommand");
        // A start intent carrying reInitFlag=true clears isInit, so the block below runs again
        // even though this instance has already initialised.
        if (intent.getBooleanExtra("reInitFlag", false)) {
            LogUtilApp.log("BTSDKService--onStartCommand---reInitFlag");
            isInit = false;
        }
        if (!isInit) {
            LogUtilApp.log("BTSDKService--onStartCommand--init");
            isInit = true;
            ZPSDKManager.getInstance().init(getApplicationContext());
            ZPConnectHelper.getInstance().init(getApplicationContext());
        }
        // The system does not recreate this service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LogUtilApp.log("BTSDKService--onDestroy");

            // Passing true removes the foreground notification as the service ends, rather than
            // leaving it shown.
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives bind requests no interface, so the service is driven only by start
        // intents.
        return null;
    }
}
