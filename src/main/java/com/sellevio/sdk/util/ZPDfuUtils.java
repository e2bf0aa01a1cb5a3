/*
 * Drives a Nordic DFU firmware update through one shared instance. startUpdate builds a
 * DfuServiceInitiator for the device address and zip path, starts ZPDfuService and keeps the
 * returned controller. pauseDevice, abortDevice and disposeDfu act through that controller only
 * when the service is found running and the controller is set, so pause and abort do nothing
 * before startUpdate or after disposeDfu. Progress arrives through a listener registered with
 * dfuProgressListener; disposeDfu unregisters it, so the same listener instance should be passed
 * to both.
 */
package com.sellevio.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sellevio.sdk.service.ZPDfuService;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class ZPDfuUtils {
    private static ZPDfuUtils dfuUtils;
    private DfuServiceInitiator starter;
    private DfuServiceController serviceController;

    /**
     * 返回一个系统中唯一单例
     */
    public static ZPDfuUtils getInstance() {
        if (dfuUtils == null) {
            synchronized (ZPDfuUtils.class) {//同步锁
                if (dfuUtils == null) {
                    dfuUtils = new ZPDfuUtils();
                }
            }
        }
        return dfuUtils;
    }

    /**
     * Compares the class name of each running service with ZPDfuService; on Android 8.0 and later
     * getRunningServices lists only the caller's own services, which still covers this check.
     */
    private boolean isDfuServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ZPDfuService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载升级-dfu升级
     */
    public void startUpdate(Context context, String address, String name, String path) {
        // A null path logs and returns without starting anything and without notifying the caller.
        if (path == null) {
            LogUtil.log("-没有路径");
            return;
        }
        // From Android 8.0 the service's notification needs a channel, so the channel is created
        // before the service starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(context);
        }
        final DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(name)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        this.starter = starter;

        //set the dfu file path
        starter.setZip(path);
        // The controller returned here is the only handle that the pause, abort and dispose
        // methods use.
        this.serviceController = starter.start(context, ZPDfuService.class);
    }

    /**
     * 废弃本次ota升级
     */
    public void disposeDfu(Context context, DfuProgressListener listener) {
        // Unregisters first so the listener gets no further events, then aborts and stops the
        // service, then drops both references.
        DfuServiceListenerHelper.unregisterProgressListener(context, listener);
        if (isDfuServiceRunning(context)) {
            DfuServiceController controller = this.serviceController;
            if (controller != null) {
                controller.abort();
                context.stopService(new Intent(context, ZPDfuService.class));
            }
        }
        if (starter != null) {
            starter = null;
        }
        if (serviceController != null) {
            serviceController = null;
        }
    }

    /**
     * 中断设备dfu升级
     */
    public void abortDevice(Context context) {
        if (isDfuServiceRunning(context)) {
            DfuServiceController controller = this.serviceController;
            if (controller != null) {
                controller.abort();
            }
        }
    }

    /**
     * 暂停设备dfu升级
     */
    public void pauseDevice(Context context) {
        if (isDfuServiceRunning(context)) {
            DfuServiceController controller = this.serviceController;
            if (controller != null) {
                controller.pause();
            }
        }
    }

    /**
     * 注册dfu进度监听器
     */
    public void dfuProgressListener(Context context, DfuProgressListener listener) {
        DfuServiceListenerHelper.registerProgressListener(context, listener);
    }

}
