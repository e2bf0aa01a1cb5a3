/*
 * Home screen that shows the connection state of the slider, pan/tilt and synchronizer categories,
 * opens the selection screen for a category, and can clear all connections or confirm the current
 * selection. Connect and disconnect events arrive through the ZPBluetoothListener callbacks after
 * init registers this screen as an observer; each event is posted to the UI thread to update
 * labels, icons and the clear/done buttons. Confirming runs selectDoneProcess, a chain of
 * asynchronous checks that passes control forward through callbacks and ends in selectDone, which
 * opens DeviceControlActivity. On start, readLastConnectDevice restores the saved device list,
 * reconnects it and runs the same chain with isLastConnect true. onDestroy disconnects every
 * device on a worker thread, closes the SDK and, unless a language change is under way, stops the
 * service.
 */
package com.garnoren.sellevio.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.XXPermissions;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.Bluetooth.BtDisconnectModel;
import com.garnoren.sellevio.Bluetooth.BtDisconnectQueue;
import com.garnoren.sellevio.Interface.CommonCallback;
import com.garnoren.sellevio.Interface.HttpReqListener;
import com.garnoren.sellevio.Model.AppVersionModel;
import com.garnoren.sellevio.Model.ZPBluetoothDeviceModel;
import com.garnoren.sellevio.Model.ZPPointDataModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Service.BTSDKService;
import com.garnoren.sellevio.Utils.AppVersionUtils;
import com.garnoren.sellevio.Utils.Application;
import com.garnoren.sellevio.Utils.FinishActivityManager;
import com.garnoren.sellevio.Utils.GuidePageHelper;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.sellevio.sdk.util.ZPNetworkUtils;
import com.garnoren.sellevio.Utils.OkHttpUtils;
import com.garnoren.sellevio.Utils.SPUtils;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.View.dialog.CommonDialog;
import com.garnoren.sellevio.View.dialog.LoadingDialog;
import com.garnoren.sellevio.View.dialog.PanDirSameDialog;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.helper.ZPDeviceStatusHelper;
import com.garnoren.sellevio.listener.ZPBluetoothListener;
import com.garnoren.sellevio.listener.ZPDeviceActionCallback;
import com.garnoren.sellevio.states.ZPHardwareDeviceTypeApp;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.ZPConnectManager;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.constant.ZPUrlAPI;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.states.ZPDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Serves as both the Bluetooth state observer and the click listener for every clickable view
 * bound in findViewById, so onClick dispatches on the view id.
 */
public class MainActivity extends BaseActivity implements ZPBluetoothListener, View.OnClickListener {
    /**
     * Request code for the Bluetooth-enable screen, checked in onActivityResult; the guided
     * selection screen uses the literal 1000, so the two codes must stay different.
     */
    public static final int REQUEST_OPEN_BT_CODE = 1001;

    TextView tvSlideway;
    TextView tvPanTilt;
    TextView tvFollowFocus;
    TextView tvSynchronizer;
    LinearLayout llSlideway;
    LinearLayout llPanTilt;
    LinearLayout llFollowFocus;
    LinearLayout llSynchronizer;
    ImageView ivSlideway;
    ImageView ivPanTilt;
    ImageView ivFollowFocus;
    ImageView ivSynchronizer;
    ImageView ivHint;
    ImageView ivSettings;
    TextView tvClearSelection;
    TextView tvSelectionDone;
    LinearLayout llGuidance;
    /**
     * Entries of connected pan units in connection order, concatenated with no separator into the
     * pan label; add does no duplicate check, and initData empties the list.
     */
    private List<String> panConnectedList=new ArrayList<>();
    private ACProgressFlower dialog;
    private List<ZPPointDataModel> currentPointList = new ArrayList<>();
    /*
     *pan下方向存在相同，提示用户
     */
    private PanDirSameDialog dirSameDialog = null;

    /**
     * Progress dialog shown while startCalibrating waits for the device; the calibration callbacks
     * and selectDone dismiss it and set it to null, so null means no calibration dialog is open.
     */
    private LoadingDialog calibrateDialog = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected Activity getContentActivityId() {
        return this;
    }

    @Override
    public void init() {
        super.init();
        LogUtilApp.log("--mainActivity-init");
        initView();
        initData();
        checkLocationPermission();
        ZPBluetoothStateHelper.getInstance().addObserver(this);
        showGuidePage();
        readLastConnectDevice();

        //检查app版本
        checkAppVersion();
    }

    private void initView() {
        findViewById();
    }

    /**
     * Binds every view this screen updates and makes this activity the click handler of each
     * clickable one; onClick switches on these same ids.
     */
    private void findViewById() {
        tvSlideway = findViewById(R.id.tv_slideway);
        llSlideway = findViewById(R.id.ll_slideway);
        tvPanTilt = findViewById(R.id.tv_pan_tilt);
        llPanTilt = findViewById(R.id.ll_pan_tilt);
        tvFollowFocus = findViewById(R.id.tv_follow_focus);
        llFollowFocus = findViewById(R.id.ll_follow_focus);
        tvSynchronizer = findViewById(R.id.tv_synchronizer);
        llSynchronizer = findViewById(R.id.ll_synchronizer);
        tvClearSelection = findViewById(R.id.tv_clear_selection);
        tvSelectionDone = findViewById(R.id.tv_selection_done);

        ivSlideway = findViewById(R.id.iv_slideway);
        ivPanTilt = findViewById(R.id.iv_pan_tilt);
        ivFollowFocus = findViewById(R.id.iv_follow_focus);
        ivSynchronizer = findViewById(R.id.iv_synchronizer);
        ivHint = findViewById(R.id.iv_hint);
        ivSettings = findViewById(R.id.iv_settings);
        llGuidance = findViewById(R.id.ll_guidance);

        ivHint.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        llSlideway.setOnClickListener(this);
        llPanTilt.setOnClickListener(this);
        llFollowFocus.setOnClickListener(this);
        llSynchronizer.setOnClickListener(this);
        tvClearSelection.setOnClickListener(this);
        tvSelectionDone.setOnClickListener(this);
    }

    private void initData() {
        /*
         *切换语言，重新加载服务
         */
        if (Application.getInstance() != null && Application.getInstance().isLanguageChanging) {
            Application.getInstance().isLanguageChanging=false;
            Intent intent = new Intent(getApplicationContext(), BTSDKService.class);
            /*
             * 让服务进行初始化操作
             */
            intent.putExtra("reInitFlag", true);

            // From Android 8 a service started from the background must be started with
            // startForegroundService; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //android 8以上 用startForegroundService
                getApplicationContext().startForegroundService(intent);
            } else {
                getApplicationContext().startService(intent);
            }
        }

        //多一层保护，SDK未初始化时在这里初始化
        if (ZPSDKManager.getInstance().getContext() == null) {
            LogUtilApp.log("mainActivity---BT初始化多一层防护");
            ZPSDKManager.getInstance().init(getApplicationContext());
            ZPConnectHelper.getInstance().init(getApplicationContext());
        }

        //清空pan名字
        panConnectedList.clear();
    }



    /**
     * 检测定位权限是否开启
     */
    private void checkLocationPermission() {
        // Android 12.0 以下版本需要定位权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Coarse and fine location must both be granted; otherwise a dialog offers the app
            // settings page. Cancel does nothing, so the check appears again only on the next
            // init.
            if (!XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                String message = getString(R.string.open_location_permission);
                new CommonDialog.Builder(this)
                        .setMessage(message)
                        .setNegativeButton(getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .setPositiveButton(getString(R.string.settings), new CommonDialog.OnClickEnterListener() {
                            @Override
                            public void onClick() {
                                startAppSettings();
                            }
                        })
                        .create().show();
            }
        }
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void startAppSettings() {
        // ACTION_APPLICATION_DETAILS_SETTINGS takes a "package:" URI naming the app whose details
        // page is opened, here this app's own package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private void showGuidePage() {
        // Runs only while GuidePageHelper reports guide mode; tapping the highlighted area opens
        // slider selection with isGuide true through startActivityForResult, and onActivityResult
        // handles the reply under request code 1000.
        if (GuidePageHelper.getInstance().isGuide()) {
            GuidePageHelper.getInstance().showGuide(GuidePageHelper.GuidePageIndex.MainPage, llGuidance
                    , MainActivity.this
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jmp2SelectActivity(ZPDeviceType.ZPDeviceTypeSlider, true);
                        }
                    }
            );
        }
    }

    private boolean isActivityOnTop(Class<?> clz) {
        // Compares clz with the class name of the activity FinishActivityManager reports as
        // current, so the answer depends on that manager tracking which activity is in front.
        ComponentName topActivity = FinishActivityManager.getManager().currentActivity().getComponentName();
        String contextCls = topActivity.getClassName();
        return clz.getName().equals(contextCls);
    }


    @Override
    public void didReconnectFinish() {
        LogUtilApp.log("---onReconnectFinish--收到");
        /*
        *界面是否是首页，不是首页不需要处理选中完成的逻辑
         */
        if (isActivityOnTop(MainActivity.class)) {
            LogUtilApp.log("onReconnectFinish--在首页");
            if (!isShowLoading()) {
                selectDoneProcess(true);
            }
        }else{
            LogUtilApp.log("onReconnectFinish--不是在首页");
        }
    }

    /**
     * Lets readLastConnectDevice wait for getFirmwareVersion to finish before it starts the
     * confirm chain.
     */
    interface OnCompleteGetFirmwareListener{
        void onComplete();
    }

    /**
     * Calls the listener on both success and failure, so the caller's next step always runs; the
     * returned version map is not read here.
     */
    private void getFirmwareVersion(OnCompleteGetFirmwareListener listener){
        ZPCentralManager.getInstance().getFirmwareVersion("", new ZPBizCallback.GetFirmwareVersionCallback() {
            @Override
            public void onSucceed(Map<String, String> data) {
                if(listener != null)listener.onComplete();
            }

            @Override
            public void onFailed(int errorCode, String description) {
                if(listener != null)listener.onComplete();
            }
        });
    }

    @Override
    public void didConnectDevice(ZPDeviceType deviceType, String mac) {
        Activity activity = getContentActivityId();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    freshConnectUI(true, deviceType, mac);
                    enableUnableRemoveSelectButton();
                }
            });
        }
    }

    /*
     * 终端设备断开连接的回调
     */
    @Override
    public void didDisconnectDevice(ZPDeviceType deviceType, String mac, String reason, boolean manual) {
        Activity activity = getContentActivityId();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    freshConnectUI(false, deviceType, mac);
                    enableUnableRemoveSelectButton();
                }
            });
        }
    }

    /**
     * Sets the icon and label of the category that type selects; the follow-focus branches are
     * empty, so that category never changes. The pan label is the connected text formatted with an
     * empty name, followed by every entry in panConnectedList joined with no separator; for
     * entries A and B it reads prefix plus "AB".
     */
    private void freshConnectUI(boolean connect, ZPDeviceType type, String name){
        if (connect) {
            if (type == ZPDeviceType.ZPDeviceTypeSlider) {
                ivSlideway.setImageResource(R.mipmap.ic_slide_way_connected);
                tvSlideway.setText(String.format(getResources().getString(R.string.connected), name));
            } else if (type == ZPDeviceType.ZPDeviceTypePan) {
                ivPanTilt.setImageResource(R.mipmap.ic_pan_titl_connected);
                String tips=String.format(getResources().getString(R.string.connected), "");
                panConnectedList.add(name);
                StringBuilder strBuilder=new StringBuilder();
                for (String strName:panConnectedList) {
                    strBuilder.append(strName);
                }
                tips+=strBuilder.toString();
                tvPanTilt.setText(tips);
            } else if (type == ZPDeviceType.ZPDeviceTypeFollow) {

            } else if (type == ZPDeviceType.ZPDeviceTypeSynchronize) {
                ivSynchronizer.setImageResource(R.mipmap.ic_synchronizer_connected);
                tvSynchronizer.setText(String.format(getResources().getString(R.string.connected), name));
            }
        }else{
            if (type == ZPDeviceType.ZPDeviceTypeSlider) {
                ivSlideway.setImageResource(R.mipmap.ic_slide_way);
                tvSlideway.setText(getString(R.string.disconnected));
            } else if (type == ZPDeviceType.ZPDeviceTypePan) {
                // The formatted prefix also serves as a marker: if the pan label does not contain
                // it, the label is not in a connected state and there is nothing to remove.
                String tips=String.format(getResources().getString(R.string.connected), "");

                //原先没有连接，直接返回
                if(!tvPanTilt.getText().toString().contains(tips)){
                    return;
                }

                // Only the first entry equal to name is removed; the break right after remove
                // stops the for-each before it touches the changed list, which would otherwise
                // throw ConcurrentModificationException.
                for (String strName:panConnectedList) {
                    if(name.equals(strName)){
                        panConnectedList.remove(strName);
                        break;
                    }
                }
                StringBuilder strBuilder=new StringBuilder();
                for (String strName:panConnectedList) {
                    strBuilder.append(strName);
                }
                // With nothing left the pan shows as disconnected; otherwise the label is rebuilt
                // from the remaining entries. For example, with [A, B], disconnecting B leaves
                // prefix plus "A" and the connected icon.
                if(TextUtils.isEmpty(strBuilder)){
                    ivPanTilt.setImageResource(R.mipmap.ic_pan_titl);
                    tvPanTilt.setText(getString(R.string.disconnected));
                }else{
                    ivPanTilt.setImageResource(R.mipmap.ic_pan_titl_connected);
                    tvPanTilt.setText(tips+strBuilder);
                }
            } else if (type == ZPDeviceType.ZPDeviceTypeFollow) {

            } else if (type == ZPDeviceType.ZPDeviceTypeSynchronize) {
                ivSynchronizer.setImageResource(R.mipmap.ic_synchronizer);
                tvSynchronizer.setText(getString(R.string.disconnected));
            }
        }
    }

    /**
     * The clear and done buttons are both enabled, with white text, exactly when ZPConnectHelper
     * reports at least one connected device; otherwise they are disabled and greyed with c_999.
     */
    private void enableUnableRemoveSelectButton() {
        if (ZPConnectHelper.getInstance().getConnectDeviceList().size() > 0) {
            tvClearSelection.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            tvClearSelection.setEnabled(true);
        } else {
            tvClearSelection.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.c_999));
            tvClearSelection.setEnabled(false);
        }

        if (ZPConnectHelper.getInstance().getConnectDeviceList().size() > 0) {
            tvSelectionDone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            tvSelectionDone.setEnabled(true);
        } else {
            tvSelectionDone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.c_999));
            tvSelectionDone.setEnabled(false);
        }
    }

    /**
     * 处理打开蓝牙的结果和选择页面返回的引导状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //打开蓝牙
        if (requestCode == REQUEST_OPEN_BT_CODE) {
            //未打开
            if (resultCode != RESULT_OK) {
                //提示必须打开蓝牙
                ToastUtils.showCustomToast(this, getString(R.string.bt_not_open));
            }
        }

        // 1000 is the request code of the guided jmp2SelectActivity overload. When the guided
        // selection returns OK with isGuide true, the guide moves on to highlight the done button,
        // and tapping it runs the confirm chain with isLastConnect false.
        if (requestCode == 1000) {
            //如果是引导完成状态
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    boolean isGuide = data.getBooleanExtra("isGuide", false);
                    if (isGuide) {
                        GuidePageHelper.getInstance().showGuide(GuidePageHelper.GuidePageIndex.SelectDone, tvSelectionDone
                                , MainActivity.this
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectDoneProcess(false);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Opens the selection screen for one category without expecting a result, so the guide flow is
     * not involved.
     */
    private void jmp2SelectActivity(ZPDeviceType type) {
        Intent intent = new Intent(this, SelectedTypeActivityNew.class);
        intent.putExtra("deviceType", type);
        startActivity(intent);
    }


    /**
     * Guided variant: the isGuide extra tells the selection screen it is part of the guide, and
     * request code 1000 routes its reply to the guide branch of onActivityResult.
     */
    private void jmp2SelectActivity(ZPDeviceType type, boolean isGuide) {
        Intent intent = new Intent(this, SelectedTypeActivityNew.class);
        intent.putExtra("deviceType", type);
        intent.putExtra("isGuide", isGuide);
        startActivityForResult(intent, 1000);
    }

    /**
     * On confirm, the guide is restarted. With no known devices, the saved list and
     * ZPConnectHelper data are cleared at once; otherwise every connection is closed first and the
     * same clearing runs afterwards. The title parameter is not passed to the builder.
     */
    private void AlertGuide(String title, String message) {
        new CommonDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.comfier), new CommonDialog.OnClickEnterListener() {
                    @Override
                    public void onClick() {
                        //重新去检查设备是否连接
                        if (ZPConnectHelper.getInstance().getDevices().isEmpty()) {
                            UserSave.saveString(getApplicationContext(), "LastConnectDeviceList", "");
                            ZPConnectHelper.getInstance().clearData();
                            // 清除引导状态
                            GuidePageHelper.getInstance().resetGuide();
                            showGuidePage();
                        } else {
                            //所有设备需要断开连接
                            ZPConnectHelper.getInstance().isClosingDevice = true;
                            ZPCentralManager.getInstance().closeAllConnectDevice(new ZPBizCallback.CloseDeviceCallback() {
                                @Override
                                public void onSucceed(List<String> successList) {
                                    LogUtilApp.log("--closeAllConnectDevice-success");

                                    // Cleanup runs on the main thread 800 ms after the close
                                    // succeeds. The label reset loop must read getDevices before
                                    // clearData empties it, or no category would be reset.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //清除已连接的设备
                                            for (ZPBluetoothDeviceModel model : ZPConnectHelper.getInstance().getDevices()) {
                                                freshConnectUI(false, model.bluetoothDevice.getDeviceType(), model.bluetoothDevice.getDeviceName());
                                                // Single-slider devices are also passed by mac to
                                                // ZPConnectManager.removeDisconnect; other types
                                                // skip that call.
                                                if(model.type==ZPHardwareDeviceTypeApp.ZPHardwareDeviceSingleSlider){
                                                    ZPConnectManager.getInstance().removeDisconnect(model.bluetoothDevice.getMacAddress());
                                                }
                                            }


                                            BtDisconnectQueue.getInstance().clearData();
                                            // With the saved list emptied, readLastConnectDevice
                                            // returns early on the next start and attempts no
                                            // reconnection.
                                            UserSave.saveString(getApplicationContext(), "LastConnectDeviceList", "");
                                            ZPConnectHelper.getInstance().clearData();

                                            // 清除引导状态
                                            GuidePageHelper.getInstance().resetGuide();
                                            showGuidePage();
                                        }
                                    }, 800);
                                }

                                @Override
                                public void onFailed(int errorCode, String description) {
                                    LogUtilApp.log("--closeAllConnectDevice-failed");
                                    ZPConnectHelper.getInstance().isClosingDevice = false;
                                }
                            });
                        }

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                    @Override
                    public void onClick() {

                    }
                })
                .create().show();

    }

    @Override
    public void onClick(View v) {
        // The hint alert appears only when guide mode is off, because while the guide is active it
        // is already on screen.
        switch (v.getId()) {
            case R.id.iv_hint:
                //弹框提醒查看引导页
                if (!GuidePageHelper.getInstance().isGuide()) {
                   AlertGuide(getString(R.string.hint), getString(R.string.guide_hint11));
                }
                break;
            case R.id.iv_settings:
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                break;
            case R.id.ll_slideway:
                jmp2SelectActivity(ZPDeviceType.ZPDeviceTypeSlider);
                break;
            case R.id.ll_pan_tilt:
                jmp2SelectActivity(ZPDeviceType.ZPDeviceTypePan);
                break;
            case R.id.ll_follow_focus:
                //跟焦器不做处理
                break;
            case R.id.ll_synchronizer:
                jmp2SelectActivity(ZPDeviceType.ZPDeviceTypeSynchronize);
                break;
            case R.id.tv_clear_selection:
                // Returns early when nothing is connected; in that state
                // enableUnableRemoveSelectButton has normally disabled this button already.
                if(checkNoConnectDevices()){
                    LogUtilApp.log("没有连接的设备");
                    return;
                }

                // The addresses are copied first so the loop does not walk the live connected list
                // while disconnects change it. Devices are disconnected one at a time with a 100
                // ms pause, so three devices take about 300 ms on this worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> addressList=new ArrayList<>();
                        for (ZPBluetoothDevice device:ZPConnectHelper.getInstance().getConnectDeviceList()) {
                            addressList.add(new String(device.getMacAddress()));
                        }

                        int size=addressList.size();
                        for (int i = 0; i < size; i++) {
                            ZPConnectHelper.getInstance().disconnectDevice(addressList.get(i));
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                // These run on the UI thread right away and do not wait for the worker thread's
                // disconnects to finish.
                ZPConnectManager.getInstance().stopScan();
                BtDisconnectQueue.getInstance().clearData();
                break;
            case R.id.tv_selection_done:
                if(checkNoConnectDevices()){
                    LogUtilApp.log("没有连接的设备");
                    return;
                }

                selectDoneProcess(false);
                break;
        }
    }

    /*
    * 检测没有连接的设备
     */
    private boolean checkNoConnectDevices(){
        return ZPConnectHelper.getInstance().getConnectDeviceList().isEmpty();
    }

    /**
     * The reconnect queue, scanning and recorded pan up/down data are cleared before loading is
     * shown. Each step then either calls its callback, which starts the next step, or hides
     * loading and does not call back, which ends the chain silently. Every step shown here only
     * reports true. The status chosen by readDeviceStatus is carried through to selectDone.
     */
    private void selectDoneProcess(boolean isLastConnect) {
        BtDisconnectQueue.getInstance().clearData();
        ZPConnectHelper.getInstance().stopScan();
        ZPConnectHelper.getInstance().clearUpDownPans();
        //显示loading
        showLoading();
        existUpgradeInterrupt(new CommonCallback.UpgradeInterruptCallback() {
            @Override
            public void onComplete(boolean successFlag) {
                if (successFlag) {
                    readDeviceStatus(isLastConnect, new CommonCallback.ReadDeviceStatusCallback() {
                        @Override
                        public void onComplete(boolean successFlag, String devStatus) {
                            if (successFlag) {
                                checkSyncUpdate(new CommonCallback.CheckSyncUpdateCallback() {
                                    @Override
                                    public void onComplete(boolean successFlag) {
                                        if (successFlag) {
                                            getDirectionIfExistPan(new CommonCallback.GetDirectionIfExistPanCallback() {
                                                @Override
                                                public void onComplete(boolean successFlag) {
                                                    if (successFlag) {
                                                        checkCombination(new CommonCallback.CheckCombinationCallback() {
                                                            @Override
                                                            public void onComplete(boolean successFlag) {
                                                                if (successFlag) {
                                                                    checkCalibrate(new CommonCallback.CheckCalibrateCallback() {
                                                                        @Override
                                                                        public void onComplete(boolean successFlag) {
                                                                            if (successFlag) {
                                                                                selectDone(devStatus);
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 点击下一步，检测是否存在设备升级被中断，如果存在则提醒
     *
     * @param callback 回调
     */
    private void existUpgradeInterrupt(CommonCallback.UpgradeInterruptCallback callback) {
        // An empty list of interrupted upgrades continues the chain; a non-empty list shows a
        // toast on the UI thread and stops it. A failed query also stops the chain with no
        // message.
        ZPCentralManager.getInstance().existUpgradeInterrupt(new ZPBizCallback.UpgradeInterruptCallback() {
            @Override
            public void onSucceed(List<String> list) {
                LogUtilApp.log("dev---存在设备升级:" + list.size());
                if (list.isEmpty()) {
                    if (callback != null) {
                        callback.onComplete(true);
                    }
                } else {
                    //有升级被中断
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = getString(R.string.ota_interrupt_error_hint);
                            ToastUtils.showCustomToast(getContentActivityId(), message);
                        }
                    });
                    hideLoading();
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {
                hideLoading();
            }
        });
    }


    /**
     * The raw per-device map is stored in ZPDeviceStatusHelper before it is reduced to a single
     * status. The distinct values are gathered in a HashSet, so when they differ the starting
     * value is whichever one that set iterates first.
     */
    private void readDeviceStatus(boolean isLastConnect, CommonCallback.ReadDeviceStatusCallback callback) {
        LogUtilApp.e("readDeviceStatus");
        ZPCentralManager.getInstance().readDeviceStatus("", new ZPBizCallback.ReadDeviceStatusCallback() {
            @Override
            public void onSucceed(Map<String, String> data) {
                ZPDeviceStatusHelper.getInstance().setMap(data);
                LogUtilApp.log("---readDeviceStatus--onSucceed");
                LogUtilApp.log("---statuses:" + data);
                boolean isJmp = false;
                if (data != null && !data.isEmpty()) {
                    Set<String> statuses = new HashSet<>(data.values());
                    int size = statuses.size();
                    if (size <= 0) {
                        //隐藏loading
                        hideLoading();
                    } else {
                        String status = statuses.iterator().next();
                        // When every device reports the same value, that value is used as it is.
                        if (size != 1) {
                            //状态不一致时，按modeTag优先取对应状态
                            int modeTag = SPUtils.getInstance(MainActivity.this).getInt("modeTag", DeviceControlActivity.VIDEO);
                            String lockStatus="";
                            if(modeTag==DeviceControlActivity.PANORAMA){
                                lockStatus="0813";

                                if(statuses.contains(lockStatus)){
                                    status =lockStatus;
                                }
                            }else if(modeTag==DeviceControlActivity.MATRIX){
                                lockStatus="0814";

                                if(statuses.contains(lockStatus)){
                                    status=lockStatus;
                                }
                            }else{
                                // With at least two distinct values the loop always finds one that
                                // differs from status, so in this branch status always becomes
                                // "ffff"; for example, {"0813","0800"} in VIDEO mode gives "ffff".
                                for (String currStatus : statuses) {
                                    if (!status.equals(currStatus)) {
                                        LogUtilApp.log("设备状态不一致:" + isLastConnect);
                                        status = "ffff";
                                        break;
                                    }
                                }
                            }
                        }
                        LogUtilApp.log("---statuses-size:" + size + ",isLastConnect:" + isLastConnect + ",status" + status);
                        //是否是上次连接直接调转
                        if (isLastConnect) {
                            Set<String> statuses2 = new HashSet<>(data.values());
                            /*
                             *上次连接
                             *1、不是锁定状态，可以直接跳转
                             *2、锁定状态，解锁之后才能跳转
                             */
                            for (String currStatus : statuses2) {
                                if (!"0800".equalsIgnoreCase(currStatus) &&
                                        !"08ff".equalsIgnoreCase(currStatus)) {
                                    isJmp = true;
                                    break;
                                }
                            }
                            LogUtilApp.log("---statuses-isJmp:" + data);
                            if (isJmp) {
                                if (callback != null) {
                                    callback.onComplete(true, status);
                                }
                            } else {
                                //隐藏loading
                                hideLoading();
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(true, status);
                            }
                        }
                    }
                } else {
                    //隐藏loading
                    hideLoading();
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {
                LogUtilApp.log("---readDeviceStatus--onFailed：" + description);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //隐藏loading
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * A non-null, non-empty list of pans means their firmware must change: loading is hidden, the
     * chain stops and the update dialog opens. Otherwise the chain continues. Only onUpdatePan is
     * overridden, so the chain moves on only through that callback.
     */
    private void checkSyncUpdate(CommonCallback.CheckSyncUpdateCallback callback) {
        ZPCentralManager.getInstance().checkSyncUpdate(new ZPBizCallback.CheckSyncUpdateCallback() {
            @Override
            public void onUpdatePan(List<String> deviceList, boolean isUpgrade) {
                if (deviceList != null && !deviceList.isEmpty()) {
                    getContentActivityId().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //隐藏loading
                            MainActivity.this.hideLoading();
                            String message = isUpgrade ? getString(R.string.pan_update_version) : getString(R.string.pan_demote_version);
                            alertFirmUpdate(message, isUpgrade);
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onComplete(true);
                    }
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. Confirm opens the update list
     * with panSpecialType 1 for an upgrade and 2 for a downgrade; Cancel leaves the chain stopped
     * until done is tapped again.
     */
    private void alertFirmUpdate(String message, boolean isUpgrade) {
        new CommonDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.comfier), new CommonDialog.OnClickEnterListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(MainActivity.this, DeviceUpdateListActivityV2.class);
                        intent.putExtra("panSpecialType", isUpgrade ? 1 : 2);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .create().show();
    }

    /**
     * Runs only when a pan is connected. The first two map values, in iteration order, count as a
     * conflict if they are equal or either parses to 0: {"1","2"} is recorded and the chain
     * continues, while {"1","1"} or {"0","2"} opens the retry dialog. With fewer than two values
     * there is no conflict check and the directions are recorded.
     */
    private void getDirectionIfExistPan(CommonCallback.GetDirectionIfExistPanCallback callback) {
        LogUtilApp.e("getDirectionIfExistPan");
        if (ZPConnectHelper.getInstance().existPan()) {
            ZPCentralManager.getInstance().getPanDirection("", new ZPBizCallback.GetPanDirectionCallback() {
                @Override
                public void onSucceed(Map<String, String> data) {
                    if (data != null && !data.isEmpty()) {
                        List<String> directions = new ArrayList<>(data.values());
                        if (directions.size() >= 2 && (directions.get(0).equals(directions.get(1))
                                || Integer.parseInt(directions.get(0)) == 0
                                || Integer.parseInt(directions.get(1)) == 0)) {
                            hideLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dirSameDialog = new PanDirSameDialog(getContentActivityId(), new PanDirSameDialog.OnPanSameDirListener() {
                                        @Override
                                        public void onCancel() {
                                            LogUtilApp.log("--oncancel");
                                            if (dirSameDialog != null) {
                                                dirSameDialog.cancel();
                                            }
                                        }

                                        @Override
                                        public void onRetry() {
                                            LogUtilApp.log("--onRetry");
                                            if (dirSameDialog != null) {
                                                dirSameDialog.cancel();
                                            }
                                            showLoading();
                                            getDirectionIfExistPan(callback);
                                        }
                                    });
                                    dirSameDialog.show();
                                }
                            });
                        } else {
                            //记录上下结果
                            ZPConnectHelper.getInstance().updatePanDirection(data);
                            if (callback != null) {
                                callback.onComplete(true);
                            }
                        }
                    } else {
                        //隐藏loading
                        hideLoading();
                    }
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    LogUtilApp.log("---getPanDirection-onFailed:" + description);
                    //隐藏loading
                    hideLoading();
                }
            });
        } else {
            //不走pan
            if (callback != null) {
                callback.onComplete(true);
            }
        }
    }

    /**
     * Applies only when a single slider and a pan are both connected. More than one pan shows a
     * toast and stops the chain; otherwise the first pan's panDirection is set to 2 and
     * changePanDirection(true) is sent before the chain continues. In any other combination the
     * chain continues at once.
     */
    private void checkCombination(CommonCallback.CheckCombinationCallback callback) {
        LogUtilApp.e("checkCombination");
        //pan/tilt和sliderSingle进行连接
        if (ZPConnectHelper.getInstance().existSliderSingle() && ZPConnectHelper.getInstance().existPan()) {
            int count = 0;
            //pan不可多于一个
            for (ZPBluetoothDeviceModel model : ZPConnectHelper.getInstance().getDevices()) {
                if (model.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypePan) {
                    count++;
                }
            }

            if (count > 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String error = getResources().getString(R.string.device_connect_exception);
                        ToastUtils.showCustomToast(getContentActivityId(), error);
                    }
                });
                hideLoading();
                return;
            } else {
                for (ZPBluetoothDeviceModel model : ZPConnectHelper.getInstance().getDevices()) {
                    if (model.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypePan) {
                        //设置pan方向
                        model.panDirection = 2;
                        break;
                    }
                }
            }
            ZPCentralManager.getInstance().changePanDirection(true);
        }
        if (callback != null) {
            callback.onComplete(true);
        }
    }

    /**
     * An empty mac from getDeviceAddressWithEVO skips calibration. Otherwise the first returned
     * value decides: "01" asks the user before calibrating, "03" starts calibrating without
     * asking, and any other value continues the chain. Empty data or a failed query hides loading
     * and stops.
     */
    private void checkCalibrate(CommonCallback.CheckCalibrateCallback callback) {
        LogUtilApp.e("checkCalibrate");
        String mac = ZPConnectHelper.getInstance().getDeviceAddressWithEVO();
        if (!TextUtils.isEmpty(mac)) {
            ZPCentralManager.getInstance().queryCalibrateStatus(mac, new ZPBizCallback.QueryCalibrateStatusCallback() {
                @Override
                public void onSucceed(Map<String, String> data) {
                    LogUtilApp.e("checkCalibrate--onSuccess:"+data);
                    if(data!=null&&!data.isEmpty()){
                        List<String> statues = new ArrayList<>(data.values());
                        if (!statues.isEmpty()) {
                            String status = statues.get(0);
                            //未校准
                            if ("01".equals(status)) {
                                //隐藏loading
                                hideLoading();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message = getString(R.string.auto_calibrate_first);
                                        new CommonDialog.Builder(MainActivity.this)
                                                .setMessage(message)
                                                .setCancelable(false)
                                                .setPositiveButton(getString(R.string.comfier), new CommonDialog.OnClickEnterListener() {
                                                    @Override
                                                    public void onClick() {
                                                        startCalibrating(mac, callback);
                                                    }
                                                })
                                                .setNegativeButton(getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                                                    @Override
                                                    public void onClick() {
                                                    }
                                                })
                                                .create().show();
                                    }
                                });
                            } else if ("03".equals(status)) {
                                //隐藏loading
                                hideLoading();
                                startCalibrating(mac, callback);
                            } else {
                                if (callback != null) {
                                    callback.onComplete(true);
                                }
                            }
                        } else {
                            //隐藏loading
                            LogUtilApp.e("checkCalibrate--empty--1");
                            hideLoading();
                        }
                    }else{
                        LogUtilApp.e("checkCalibrate--empty");
                        //隐藏loading
                        hideLoading();
                    }
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    LogUtilApp.e("checkCalibrate--onFailed:"+errorCode+",description:"+description);
                    //隐藏loading
                    hideLoading();
                }
            });
        } else {
            if (callback != null) {
                callback.onComplete(true);
            }
        }
    }

    /**
     * The progress dialog is posted to the UI thread while startCalibrate is sent right away. A
     * "01" reply continues the chain to selectDone, and "02" shows a long toast. Any other reply,
     * empty data or a failure only closes the dialog, which leaves the chain stopped.
     */
    private void startCalibrating(String mac, CommonCallback.CheckCalibrateCallback callback) {
        //显示加载圈
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.Builder builder = new LoadingDialog.Builder(getContentActivityId())
                        .setMessage(getString(R.string.auto_calibrating))
                        .setCancelable(true) // 是否支持返回键取消
                        .setCancelOutside(false); // 是否支持点击外部取消

                calibrateDialog = builder.create();
                calibrateDialog.show();

            }
        });
        //通知pan开始校准
        ZPCentralManager.getInstance().startCalibrate(mac, new ZPBizCallback.StartCalibrateCallback() {
            @Override
            public void onSucceed(Map<String, String> data) {
                LogUtilApp.e("startCalibrate--onSuccess:" + data);
                //隐藏加载圈
                try {
                    if (calibrateDialog != null) {
                        calibrateDialog.dismiss();
                        calibrateDialog = null;
                    }
                    if (data != null && !data.isEmpty()) {
                        List<String> statues = new ArrayList<>(data.values());
                        if (!statues.isEmpty()) {
                            String status = statues.get(0);
                            if ("01".equals(status)) {
                                //成功
                                //进行下一步
                                if (callback != null) {
                                    callback.onComplete(true);
                                }
                            } else if ("02".equals(status)) {
                                //提示失败
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToastCenterLong(getBaseContext(), getString(R.string.auto_calibrate_fail_and_retry));
                                    }
                                });
                            }
                        }else{
                            LogUtilApp.e("startCalibrating--empty--1");
                        }
                    }else {
                        LogUtilApp.e("startCalibrating--empty");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {
                LogUtilApp.e("startCalibrating--onFailed:"+errorCode+",description:"+description);

                try {
                    if (calibrateDialog != null) {
                        calibrateDialog.dismiss();
                        calibrateDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Commits the selection with setData, hides loading and closes any leftover direction or
     * calibration dialog before the final SDK check. Only onComplete opens DeviceControlActivity
     * with devStatus; onFailed only logs, so a failure leaves the user on this screen.
     */
    private void selectDone(String devStatus) {
        LogUtilApp.e("selectDone:"+devStatus);
        ZPConnectHelper.getInstance().setData();
        hideLoading();
        //清理弹窗
        if (dirSameDialog != null) {
            dirSameDialog.cancel();
            dirSameDialog = null;
        }
        if(calibrateDialog!=null) {
            calibrateDialog.dismiss();
            calibrateDialog = null;
        }

        ZPCentralManager.getInstance().checkSelectDone(new ZPBizCallback.CheckSelectDoneCallback() {
            @Override
            public void onComplete() {
                LogUtilApp.log("onComplete:"+devStatus);
                Intent intent = new Intent(MainActivity.this, DeviceControlActivity.class);
                intent.putExtra("devStatus", devStatus);
                startActivity(intent);
            }

            @Override
            public void onSucceed(List<String> successList, boolean switchSuccess) {
                //可忽略
            }

            @Override
            public void onFailed(int errorCode, String description) {
                LogUtilApp.log("---checkSelectDone-onFailed:" + description);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The connected devices are saved through Application on every pause, not only when the
        // activity is destroyed.
        if (Application.getInstance() != null) {
            Application.getInstance().saveConnectDevice();
        }
    }

    /**
     * The saved JSON is parsed into devices and de-duplicated by mac through a TreeSet, which
     * keeps the first entry per mac in address order: [B, A, B2], with B2 sharing B's mac, becomes
     * [A, B]. Each device is queued as not connected. On success scanning stops, and after one
     * second the firmware versions are read and the confirm chain runs with isLastConnect true. A
     * parse error is caught, and then no reconnection is attempted.
     */
    private void readLastConnectDevice() {
        try {
            //读取上次连接设备
            String lastConnectDeviceJson = UserSave.getString(this, "LastConnectDeviceList");
            if (TextUtils.isEmpty(lastConnectDeviceJson)) {
                return;
            }
            List<ZPBluetoothDevice> bluetoothDevices = JSONObject.parseArray(lastConnectDeviceJson, ZPBluetoothDevice.class);
            if (bluetoothDevices == null || bluetoothDevices.isEmpty()) {
                return;
            }

            Set<String> macAddress = new TreeSet<>();
            for (ZPBluetoothDevice device : bluetoothDevices) {
                macAddress.add(device.getMacAddress());
            }

            List<ZPBluetoothDevice> currList=new ArrayList<>();
            for (String mac:macAddress) {
                for (ZPBluetoothDevice device : bluetoothDevices) {
                    if(mac.equals(device.getMacAddress())) {
                        currList.add(device);
                        break;
                    }
                }
            }

            List<BtDisconnectModel> validList = new ArrayList<>();
            for (ZPBluetoothDevice device : currList) {
                LogUtilApp.log("---last-connect-device:" + device.getMacAddress());
                BtDisconnectModel model = new BtDisconnectModel();
                model.address = device.getMacAddress();
                model.isConnected = false;
                validList.add(model);
            }

            showLoading();
            BtDisconnectQueue.getInstance().addLastConnectData(validList, new ZPDeviceActionCallback.ZPDeviceConnectLastCallback() {
                @Override
                public void onSucceed() {
                    LogUtilApp.log("--连接addLastConnectData--成功");
                    /*
                     *连接成功之后，停止扫描
                     */
                    ZPConnectHelper.getInstance().stopScan();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtilApp.log("--enter--selectDoneProcess");
                            getFirmwareVersion(new OnCompleteGetFirmwareListener() {
                                @Override
                                public void onComplete() {
                                    selectDoneProcess(true);
                                }
                            });
                        }
                    }, 1000);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    LogUtilApp.log("--连接addLastConnectData--失败:" + message);
                    /*
                     *连接失败之后，停止扫描
                     */
                    ZPConnectHelper.getInstance().stopScan();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtilApp.log("--mainActivity-destroy");
        // The observer is removed first, so disconnects started below no longer call back into
        // this activity's views.
        ZPBluetoothStateHelper.getInstance().remove(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    /*
                     *关闭消息队列
                     */
                    BtDisconnectQueue.getInstance().close();
                    List<String> addressList=new ArrayList<>();
                    for (ZPBluetoothDevice device:ZPConnectHelper.getInstance().getConnectDeviceList()) {
                        addressList.add(device.getMacAddress());
                    }

                    int size=addressList.size();
                    for (int i = 0; i < size; i++) {
                        ZPConnectHelper.getInstance().disconnectDevice(addressList.get(i));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    ZPConnectHelper.getInstance().close();
                    ZPSDKManager.getInstance().close();
                    /*
                     *切换了语言，不能销毁服务，会重新加载服务，不能停掉
                     */
                    if(Application.getInstance()==null|| !Application.getInstance().isLanguageChanging){
                        Intent intent=new Intent(MainActivity.this,BTSDKService.class);
                        stopService(intent);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    ///检查版本更新
    private void checkAppVersion(){
        // Skipped entirely without a network connection, so an offline start never shows the
        // update dialog.
        if(!ZPNetworkUtils.isNetworkConnected(this)){
            return;
        }

        Map<String, String> params = new HashMap<>();
        /*
         *通用参数
         * 1、data(加密的固定参数)
         * 2、sign(签名)
         */
        String data="NkSeu7ASO2AkbKcDMC8xxa49wOvscQHIWpSix8hWRNW9/HnYf4QVvYhNxLz4Rg9BleeUSP0fL6noRmW/p5KM/nO37L6fM82sh8C02mxBStSv064HcNfdxGkQDfvfANzH+WVzv+HYrsmwE3VNvLRZ6FEVFy9yLt2Vw9ap/LxancA=";
        String sign="41b9405b0c0e9f84d9ec0f604d68a55e9a0c7296c483e0de118a6cd1cbcdc9a6";

        params.put("data", data);
        params.put("sign",sign);

        // The reply goes to HttpReqListener; a failure is only logged.
        OkHttpUtils.getOkHttpUtils(this).doHttpPost2("",
                "OHekxzZma7+6a5P1WuwTq3ss//hBdi8HHHBJ7YP4hiBtdAc4M+o6TnCzvJheTMFP+qecjmLa7tZtn3yj9cxWXD7pkWTs2KZMVkGaSjhrKUHb6T7oeOpGrdy08b/TR8VnUb/HVTZqXL3IgdyHx5dWTGHO6HnDfO5jeTyn4cJP048=",
                ZPUrlAPI.url("https://app.vendor.example/api/getNewestVersionData"), params, new HttpReqListener() {
            @Override
            public void onFail(String s, String message) {
                LogUtilApp.log("---checkAppVersion-onFail:"+message);
            }

            @Override
            public void onSuccess(String s, String message) {
                LogUtilApp.log("---checkAppVersion-onSuccess:"+message);
                if(TextUtils.isEmpty(message)){
                    return;
                }

                // The reply is parsed into AppVersionModel and only versionStatus 0 is considered.
                // The dialog appears when compareVersion(local version name, versionNumber) is
                // negative. Any exception while parsing or reading fields is caught and printed,
                // so a malformed reply shows nothing.
                try {
                    AppVersionModel model=JSON.parseObject(message,AppVersionModel.class);
                    if(model==null){
                        return;
                    }

                    //正常版本
                    if(model.data.versionStatus!=0){
                        return;
                    }

                    String versionName=model.data.versionNumber;
                    int compareV = AppVersionUtils.compareVersion(AppVersionUtils.getLocalVersionName(MainActivity.this),versionName);
                    if (compareV < 0) {
                        showVersionDialog(model.data);
                    } else {
                        LogUtilApp.log("---没有更新");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showVersionDialog(AppVersionModel.AppVersionData data){
        // isFinish is true only when updateTypeStr equals the fixed label. It then decides
        // together whether there is a Cancel button and whether back or an outside tap closes the
        // dialog.
        boolean isFinish="一般更新".equals(data.updateTypeStr);
        CommonDialog.Builder builder=new CommonDialog.Builder(this);
        builder.setTitle(getString(R.string.check_update))
                .setMessage(data.updateDescription)
                .setPositiveButton(getString(R.string.comfier), new CommonDialog.OnClickEnterListener() {
                    @Override
                    public void onClick() {
                        // Confirm opens the download page through an ACTION_VIEW intent, which the
                        // system hands to an app that can show the URI.
                        Uri uri = Uri.parse("https://cn.vendor.example/zh/app-download/");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

        //一般更新才可以取消
        if(isFinish) {
            builder.setNegativeButton(getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                @Override
                public void onClick() {
                }
            });
        }

        // When isFinish is false, the dialog has no Cancel button and back and outside taps are
        // ignored, so the user can only confirm.
        Dialog dialog= builder.create();
        dialog.setCanceledOnTouchOutside(isFinish);
        dialog.setCancelable(isFinish);
        dialog.show();
    }

    private void test1(){
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the trim level; no memory is released here.
        LogUtilApp.log("---main---activity--onTrimMemory-level:"+level);
    }
}
