/*
 * Runs a firmware update through the Nordic DFU library's DfuBaseService. It names
 * ZPDfuNotificationActivity as the screen the DFU notification opens and returns true from
 * isDebug, which turns on the library's debug output.
 */
package com.sellevio.sdk.service;

import android.app.Activity;

import com.sellevio.sdk.activity.ZPDfuNotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class ZPDfuService extends DfuBaseService {
  @Override
  public Class<? extends Activity> getNotificationTarget() {
    // 点击DFU通知时打开的界面
    return ZPDfuNotificationActivity.class;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean isDebug(){
    return  true;
  }
}
