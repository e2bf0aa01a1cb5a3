/*
 * Shows the connected Bluetooth devices in a two-column grid and starts a firmware update for the
 * one the user selects. init registers this screen as a Bluetooth state observer, reads
 * panSpecialType, builds the views, then fetches battery readings and communication versions into
 * batteryMap and the list models. The list is rebuilt from ZPConnectHelper on every resume and
 * shortly after each connect or disconnect event. Pressing enter checks the network, battery and
 * device type and, outside pan mode, queries the server's firmware info before handing the device
 * to DeviceUpdatingActivity through jmpActivity. The observer is removed again in onDestroy.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.garnoren.sellevio.Adapter.DeviceUpdateListAdapterV2;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.Model.BleDeviceUpdateModel;
import com.garnoren.sellevio.Model.DeviceUpdateDataItem;
import com.garnoren.sellevio.Model.ZPBluetoothDeviceModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.sellevio.sdk.util.ZPNetworkUtils;
import com.garnoren.sellevio.Utils.RecyclerViewSpacesItemDecoration;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.Utils.ZPFirmwareUtils;
import com.garnoren.sellevio.View.dialog.CommonDialog;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.listener.ZPBluetoothListener;
import com.garnoren.sellevio.states.ZPHardwareDeviceTypeApp;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.model.server.ZPFirmwareModel;
import com.sellevio.sdk.states.ZPDeviceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceUpdateListActivityV2 extends BaseActivity implements ZPBluetoothListener, View.OnClickListener {

    ImageView   topLeftIv;
    ImageView   topCenterIv;
    ImageView   topRightIv;
    RecyclerView rvDeviceType;

    /**
     * Shared with the adapter; it is only ever cleared and refilled in place, never reassigned, so
     * the instance handed to the adapter stays the one being updated.
     */
    private List<BleDeviceUpdateModel> updateList      = new ArrayList<>();
    private DeviceUpdateListAdapterV2 deviceListAdapter;
    private ACProgressFlower          dialog;
    private String                    hasUpdateImageCount = "";
    /**
     * Battery readings keyed by device MAC address, filled asynchronously by getData and read when
     * enter is pressed; values are hex strings.
     */
    private HashMap<String, String> batteryMap = new HashMap<>();

    /**
     * Read from the launching intent's "panSpecialType" extra and forwarded unchanged to
     * DeviceUpdatingActivity.
     */
    private int panSpecialType = 0; // 0. 默认  非0. 只显示 pan 设备

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_update_list_v2;
    }

    @Override
    public void init() {
        // initView must come before any list refresh, because it creates deviceListAdapter and
        // refreshDeviceList dereferences that without a null check.
        super.init();
        ZPBluetoothStateHelper.getInstance().addObserver(this);
        panSpecialType = getIntent().getIntExtra("panSpecialType",0);
        initView();
        initData();
        getData();
    }

    /**
     * Runs two independent async queries. Their results land in batteryMap and in the current
     * updateList models. Versions written here last only until the next refreshDeviceList, which
     * rebuilds the models from device.commVersion.
     */
    private void getData() {
        // Cleared first so readings from an earlier call do not linger; if the query then fails,
        // the map stays empty and the battery check on enter is skipped.
        batteryMap.clear();
        ZPCentralManager.getInstance().getBattery("", new ZPBizCallback.GetBatteryCallback() {
            @Override
            public void onSucceed(Map<String, String> model) {
                // putAll overwrites any existing reading for the same address.
                batteryMap.putAll(model);
            }
            @Override
            public void onFailed(int code, String msg) {

            }
        });

        // 缓存没有，调用接口获取设备通信版本
        ZPFirmwareUtils.getInstance().getFirmwareVersionIfEmpty(new ZPFirmwareUtils.OnGetFirmwareVersionListener() {
            @Override
            public void OnGetFirmwareVersion(Map<String,String> versionMap)
            {
                // A null or empty map leaves the models untouched and skips the redraw.
                if(versionMap != null && !versionMap.isEmpty()){
                    for(String key : versionMap.keySet()) {
                        if(TextUtils.isEmpty(key)){
                            continue;
                        }

                        // Each non-empty key updates only the first model with a matching
                        // deviceAddress; keys for devices not in the list are ignored.
                        for(BleDeviceUpdateModel model : updateList) {
                            if(key.equals(model.deviceAddress)){
                                model.deviceCommVersion = versionMap.get(key);
                                break;
                            }
                        }
                    }

                    // 更新列表
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(deviceListAdapter != null){
                                deviceListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped so an exception from the helper cannot escape onDestroy.
        try {
            ZPBluetoothStateHelper.getInstance().remove(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        hasUpdateImageCount = "0";//已更新完成数量
        updateList.clear();
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById();

        topRightIv.setVisibility(View.GONE);
        topLeftIv.setVisibility(View.VISIBLE);
        topCenterIv.setVisibility(View.VISIBLE);
        //设置RecyceView布局管理器
        GridLayoutManager layoutManage = new GridLayoutManager(this, 2);

        // Per-side spacing passed to RecyclerViewSpacesItemDecoration; bottom is 10dp converted
        // through Tools.dip2px, and left and right are zero.
        HashMap<String, Integer> spaceConfig = new HashMap<>();
        spaceConfig.put("top_decoration", 10);
        spaceConfig.put("bottom_decoration", Tools.dip2px(getApplicationContext(), 10f));
        spaceConfig.put("left_decoration", Tools.dip2px(getApplicationContext(), 0f));
        spaceConfig.put("right_decoration", Tools.dip2px(getApplicationContext(), 0f));
        rvDeviceType.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceConfig));

        rvDeviceType.setLayoutManager(layoutManage);
        //创建适配器
        deviceListAdapter = new DeviceUpdateListAdapterV2(updateList);
        //设置适配器
        rvDeviceType.setAdapter(deviceListAdapter);
    }

    /**
     * Besides binding the four fields, wires logBtn and tv_enter to onClick by id without keeping
     * references to them.
     */
    private void findViewById() {
        topLeftIv        = findViewById(R.id.top_left_iv);
        topCenterIv        = findViewById(R.id.top_center_iv);
        topRightIv       = findViewById(R.id.top_right_iv);
        rvDeviceType    = findViewById(R.id.rv_device_type);

        topLeftIv.setOnClickListener(this);
        topRightIv.setOnClickListener(this);
        topCenterIv.setOnClickListener(this);

        findViewById(R.id.logBtn).setOnClickListener(this);
        findViewById(R.id.tv_enter).setOnClickListener(this);
    }

    /**
     * Accumulates trace lines from the confirm dialog and jmpActivity; cleared on each enter
     * attempt that passes the network check and shown by logBtn.
     */
    private String logText = "";
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.logBtn) {
            TestLogActivity.launch(this, logText);
        } else if (id == R.id.top_left_iv) {
            finish();
        } else if (id != R.id.top_right_iv && id == R.id.tv_enter) {
            // Keeps the last selected index, so if items 0 and 2 are both selected, select ends at
            // 2; -1 means nothing is selected.
            int         select = -1;
            for(int i = 0 ; i < updateList.size(); i++) {
                if(updateList.get(i).isSelect){
                    select = i;
                }
            }
            if(select != -1) {
                LogUtilApp.log("--选择了：" + updateList.get(select).deviceName);

                long startTime = System.currentTimeMillis();
                // The network check comes before the battery and type checks; without a connection
                // the method shows a toast and returns.
                if (!ZPNetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.showCustomToast(this, getString(R.string.no_internet));
                    return;
                }
                LogUtilApp.log("执行了：" + (System.currentTimeMillis() - startTime));

                logText = "";
                final BleDeviceUpdateModel selectModel          = updateList.get(select);
                String                     currentSelectDeviceAddress = selectModel.deviceAddress;

                // Null when no reading exists for this address, in which case the battery check is
                // skipped.
                String batteryValue = batteryMap.get(currentSelectDeviceAddress);

                if(!TextUtils.isEmpty(batteryValue)) {
                    try {
                        // Parsed as base 16: "1E" gives 30 and passes, "1D" gives 29 and blocks
                        // the update. A parse failure is printed and treated as if there were no
                        // reading.
                        int battery = Integer.parseInt(batteryValue, 16);
                        if(battery < 30) {
                            ToastUtils.showCustomToast(this, getString(R.string.upgrade_low_battery));
                            return;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Slider2 and Sync devices get only an information dialog whose confirm button
                // does nothing, so no update is started for them.
                if(selectModel.type == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSlider2 ||
                        selectModel.type == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSync)
                {
                    String message = getResources().getString(R.string.ota_latest_version);

                    new CommonDialog.Builder(getContentActivityId())
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.comfier), new CommonDialog.OnClickEnterListener() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .create().show();
                }else{
                    if (panSpecialType != 0){ // pan 专用流程，不查询固件信息
                        jmpActivity(selectModel);
                    }else{
                        // Both query callbacks hide this loading dialog again.
                        showLoading();
                        String macAddress = updateList.get(select).deviceAddress;
                        ZPCentralManager.getInstance().queryFirmwareInfo(macAddress, new ZPBizCallback.QueryFirmwareCallback() {
                            @Override
                            public void onSucceed(ZPFirmwareModel model) {
                                LogUtilApp.log("---queryFirmwareInfo:" + model.toString());
                                LogUtilApp.log("执行了毫秒："+ (System.currentTimeMillis() - startTime));
                                hideLoading();
                                // The dialog and the jump are posted to the UI thread, because the
                                // query callback may arrive on another thread.
                                getContentActivityId().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // hasNew false means no newer firmware. The user must
                                        // confirm a re-upgrade, and cancel only writes a log line.
                                        // hasNew true jumps straight to the updating screen.
                                        if(!model.hasNew) {
                                            String message = getResources().getString(R.string.ota_latest_version_reupgrade);

                                            new CommonDialog.Builder(getContentActivityId())
                                                    .setMessage(message)
                                                    .setCancelable(false)
                                                    .setPositiveButton(getString(R.string.ota_confirm_upgrade), new CommonDialog.OnClickEnterListener() {
                                                        @Override
                                                        public void onClick() {
                                                            logText += "hbh--showHintDialog--AlertDialog--click\n";
                                                            jmpActivity(selectModel);
                                                        }
                                                    }).setNegativeButton(getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                                                @Override
                                                public void onClick() {
                                                    logText += "hbh--showHintDialog--AlertDialog--dimiss\n";
                                                }
                                            })
                                                    .create().show();
                                        }else {
                                            jmpActivity(selectModel);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                LogUtilApp.log("---queryFirmwareInfo-failed:" + msg);
                                // On failure the loading dialog is hidden and the server's message
                                // is shown; "" + msg turns a null message into the text "null".
                                hideLoading();
                                ToastUtils.showCustomToast(getContentActivityId(), "" + msg);
                            }
                        });
                    }
                }
            }else {
                LogUtilApp.log("--没有选择");
            }
        }
    }

    /**
     * 跳到固件升级activity
     * @param model 当前选择的设备
     */
    private void jmpActivity(BleDeviceUpdateModel model) {
        View viewById = findViewById(R.id.mainLayout);
        viewById.post(new Runnable() {
            @Override
            public void run() {
                DeviceUpdatingActivity.fromBG = viewById;
                logText += "hbh--to-activity\n";
                List<DeviceUpdateDataItem> deviceInfoList = new ArrayList<>();
                DeviceUpdateDataItem deviceUpdateDataItem = new DeviceUpdateDataItem();
                deviceUpdateDataItem.deviceAddress = model.deviceAddress;
                deviceUpdateDataItem.deviceName    = model.deviceName;
                deviceInfoList.add(deviceUpdateDataItem);
                Intent intent = new Intent(DeviceUpdateListActivityV2.this, DeviceUpdatingActivity.class);
                // The cast compiles because ArrayList implements Serializable;
                // DeviceUpdateDataItem must also be Serializable for the extra to be written.
                intent.putExtra("DeviceInfoList", (Serializable) deviceInfoList);
                intent.putExtra("panSpecialType", panSpecialType);
                DeviceUpdateListActivityV2.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = loading();
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers hideLoading being called before any showLoading.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 将连接成功的蓝牙设备加入到设备列表 updateList，并更新列表
     *
     * @param bluetoothDevices 未使用
     */
    private void refreshDeviceList(List<String> bluetoothDevices) {
        //连接成功，列表显示蓝牙设备
        updateList.clear();
        // A full rebuild: every model starts with isSelect false, so any refresh clears the user's
        // current pick.
        List<ZPBluetoothDeviceModel> devices = ZPConnectHelper.getInstance().getDevices();
        for (ZPBluetoothDeviceModel device : devices) {
            // With panSpecialType 0 every connected device is listed; otherwise only devices of
            // type ZPDeviceTypePan.
            if (panSpecialType == 0 || device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypePan) {
                BleDeviceUpdateModel bleDeviceUpdateModel = new BleDeviceUpdateModel();
                bleDeviceUpdateModel.isSelect = false;
                bleDeviceUpdateModel.imageUrl = device.bluetoothDevice.getImageUrl();
                bleDeviceUpdateModel.deviceAddress = device.bluetoothDevice.getMacAddress();
                bleDeviceUpdateModel.deviceCommVersion = device.commVersion;
                bleDeviceUpdateModel.deviceName = device.bluetoothDevice.getDeviceName();
                bleDeviceUpdateModel.deviceVersion = device.bluetoothDevice.getVersion();
                bleDeviceUpdateModel.ID = device.bluetoothDevice.getID();
                // Derived from the device name; onClick uses it to detect Slider2 and Sync
                // devices.
                bleDeviceUpdateModel.type = ZPHardwareDeviceTypeApp.hardwareDeviceTypeFromDeviceName(device.bluetoothDevice.getDeviceName());
                updateList.add(bleDeviceUpdateModel);
            }
        }
        //更新列表
        deviceListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so returning from DeviceUpdatingActivity shows the current
        // connections.
        refreshDeviceList(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void didConnectDevice(ZPDeviceType type, String macAddress) {
        // Connect and disconnect events both go through the delayed refresh rather than rebuilding
        // immediately.
        refreshDeviceDelay();
    }

    @Override
    public void didDisconnectDevice(ZPDeviceType type, String macAddress, String deviceName, boolean unexceptedDisconnect) {
        refreshDeviceDelay();
    }

    private void refreshDeviceDelay() {
        // A new single-thread scheduler is made per event. Calling shutdown right after schedule
        // still lets the already queued delayed task run, because that is the executor's default
        // policy, and the thread then ends.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The rebuild is posted to the UI thread because the scheduled task runs on the
                // executor's thread and the adapter must be notified on the UI thread.
                getContentActivityId().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDeviceList(null);
                    }
                });
            }
        }, 500, TimeUnit.MILLISECONDS);
        executor.shutdown();
    }

    @Override
    public void didReconnectFinish() {

    }

    @Override
    protected Activity getContentActivityId() {
        return this;
    }
}
