/*
 * Firmware-update service built on the Nordic DFU library. Its progress notification opens
 * DeviceUpdateActivity, and the library's debug logging is turned on.
 */
package com.garnoren.sellevio.Service;

import android.app.Activity;

import com.garnoren.sellevio.Activity.DeviceUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    public Class<? extends Activity> getNotificationTarget() {
        return DeviceUpdateActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isDebug() {
        return true;
    }
}
