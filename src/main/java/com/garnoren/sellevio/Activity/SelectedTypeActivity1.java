/*
 * Lists the Bluetooth LE devices of one device type in a two-column grid and connects to or
 * disconnects from them on request. The type is chosen by the ActivityTag extra. init groups the
 * offline device list by type id, picks the type, binds the adapter to the shared bleDevices list
 * and starts the first scan. The scan callbacks in startScan admit only devices whose names appear
 * in the selected type's list. Requests arrive through onMessageEvent; connectDevice's success
 * callback records the device in the database, finds its service and characteristic UUIDs, and
 * starts enableNotify, which enables one characteristic after another. The flags isScanning,
 * isResumed, isDisconnect and isDialogShowing are shared by these callbacks and the lifecycle
 * methods, and decide whether results are shown, toasts appear, reconnects are posted and the
 * screen closes.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.clj.fastble.data.BleDevice;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDao;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDbManager;
import com.garnoren.sellevio.Model.ConnectedDeviceListData;
import com.garnoren.sellevio.Model.ConnectedDeviceListModel;
import com.garnoren.sellevio.Model.DeviceListData;
import com.garnoren.sellevio.Model.DeviceListModel;
import com.garnoren.sellevio.Model.DeviceTypeListData;
import com.garnoren.sellevio.Model.DeviceTypeListModel;
import com.garnoren.sellevio.Model.MessageEvent_ConnectedBLE;
import com.garnoren.sellevio.Model.MessageEvent_GetBleData;
import com.garnoren.sellevio.Model.MessageEvent_Reconnect;
import com.garnoren.sellevio.Model.MessageEvent_RefreshMainPage;
import com.garnoren.sellevio.R;

import f.v.t;

import h.a.a.c;

import i.e.a.a.a_2;
import i.e.a.c.e;
import i.e.a.c.i_2;
import i.e.a.f.f_2;
import app.common.core.callback.DeviceVersionCallback;
import app.common.core.callback.BleWriteResultCallback;
import app.common.core.adapter.DeviceTypeAdapter;
import app.common.core.util.ActivityStack;
import app.common.core.util.ByteUtil;
import app.common.core.util.HttpHelper;
import app.common.core.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import n.a.a.m_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The LeScanCallback method onLeScan only logs named devices; the list on screen is filled by the
 * callbacks passed to a_2.a.i in startScan.
 */
public class SelectedTypeActivity1 extends BaseActivity implements BluetoothAdapter.LeScanCallback {

    @BindView(R.id.top_left_iv)
    public ImageView topLeftIv;
    @BindView(R.id.top_center_iv)
    public ImageView topCenterIv;
    @BindView(R.id.top_right_iv)
    public ImageView topRightIv;
    @BindView(R.id.rv_device_type)
    public RecyclerView rvDeviceType;

    /**
     * Built with the same bleDevices list object that the scan callbacks fill, so adding to that
     * list changes the adapter's data before updateDevices or refresh is called.
     */
    public DeviceTypeAdapter adapter;
    /**
     * Emptied when a scan starts, then seeded from a_2.a.e() and grown by each scanned device
     * whose name matches an entry in devices.
     */
    public ArrayList<BleDevice> bleDevices = new ArrayList<>();

    /**
     * Offline devices of the selected type; init replaces null with an empty list, so the scan
     * loops can read its size without a null check.
     */
    public List<DeviceListData> devices;
    public List<DeviceTypeListData> deviceTypes;
    /**
     * 1 to 4 for the Slide, Pan, TT and Balance tags, in that order; it stays 0 when the tag
     * matches none of them.
     */
    public int deviceKind;
    /**
     * The connect and disconnect callbacks compare this id with the ids at positions 0 to 3 of
     * deviceTypes to set typeIndex.
     */
    public int selectedTypeId;
    /**
     * Set by each connect or disconnect event; startScan uses it as the name to auto-connect, and
     * the refresh events carry it.
     */
    public String deviceName = "";
    /**
     * Either from the intent extras or, when t.J0 holds for either extra, both from t.t0, so the
     * two lists come from the same source.
     */
    public String offlineTypeJson, offlineDeviceJson;
    public String activityTag = "";
    public c loadingDialog;//Dialog类以及自定义一个dialog弹框时使用
    /**
     * Maps a type id to the offline devices of that type; a type with no matching device gets no
     * entry.
     */
    public HashMap<Integer, List<DeviceListData>> devicesByType = new HashMap<>();

    /**
     * Set in the close path of onMessageEvent and cleared by the next disconnect callback. While
     * true, the disconnect callback posts no reconnect.
     */
    public boolean isDisconnect = false;//用户主动断开设备时置为true
    /**
     * Set to true when the NewbieGuide preference key "3" is not 1, and not reset anywhere in this
     * class, so it stays true until the activity is recreated.
     */
    public boolean isNewbie = false;

    public ConnectedDeviceListModelDbManager dbManager;
    /**
     * True between onResume and onPause; it gates the "no device found" toasts and decides whether
     * a failed connect posts a reconnect event.
     */
    public boolean isResumed = false;
    /**
     * True while the update dialog is open; enableNotify checks it so that the screen does not
     * close under the dialog.
     */
    public boolean isDialogShowing = false;
    /**
     * Starts true. onPause clears it and onResume sets it back; after the close path clears it,
     * only the open event or a granted Bluetooth request lets scan results into the list again.
     */
    public boolean isScanning = true;

    /**
     * 1 to 4, taken from the position of selectedTypeId among the first four types when a
     * connection succeeds or drops; it is 0 until then.
     */
    public int typeIndex;

    /**
     * Found by a substring match on characteristic UUIDs in the connect callback; the notify chain
     * in enableNotify starts here.
     */
    public String notifyCharUuid = null;

    /**
     * Second link of the notify chain; for typeIndex 2 it is taken from a different UUID fragment
     * than for the other types.
     */
    public String writeCharUuid = null;

    /**
     * Set only in the branch for types other than 2, so with typeIndex 2 it keeps its earlier
     * value, which is null if it was never set.
     */
    public String charUuid3 = null;

    public String charUuid4 = null;

    /**
     * Compared with the version stored for the device being connected; when the two differ, the
     * update dialog is shown.
     */
    public String firmwareVersion;

    //记录BLE设备的Mac和固件version
    public HashMap<String, String> macVersions = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_selected_type1;
    }

    @Override
    public void init() {
        // All three top icons are shown, and the right one becomes the refresh button handled in
        // onViewClicked.
        topLeftIv.setVisibility(View.VISIBLE);
        topCenterIv.setVisibility(View.VISIBLE);
        topRightIv.setVisibility(View.VISIBLE);
        topRightIv.setImageResource(R.drawable.refresh);

        // Paired with the n.a.a.c.b().m(this) call in onDestroy; onMessageEvent is the annotated
        // handler on this class.
        n.a.a.c.b().k(this);//订阅
        ActivityStack.getInstance().addActivity(SelectedTypeActivity1.this);
        loadingDialog = getLoadingDialog();

        //接收对象获取需要传递的Intent数据
        Intent intent = getIntent();
        activityTag = intent.getStringExtra("ActivityTag");
        offlineTypeJson = intent.getStringExtra("OfflineTypeJson");
        offlineDeviceJson = intent.getStringExtra("OfflineDeviceJson");
        dbManager = new ConnectedDeviceListModelDbManager();

        // When t.J0 holds for either extra, both values are replaced, so a type list from the
        // intent is not mixed with a stored device list.
        if (t.J0(offlineTypeJson) || t.J0(offlineDeviceJson)) {
            offlineTypeJson = t.t0(getApplicationContext(), "DeviceTypeList");
            offlineDeviceJson = t.t0(getApplicationContext(), "DeviceList");
        }

        //json字符串转对象
        DeviceTypeListModel typeModels = JSON.parseObject(offlineTypeJson, DeviceTypeListModel.class);
        deviceTypes = typeModels.getData();

        DeviceListModel deviceModels = JSON.parseObject(offlineDeviceJson, DeviceListModel.class);
        List<DeviceListData> deviceDate = deviceModels.getData();

        // Groups devices by comparing each type's devType with each device's dtDevType. The put
        // sits inside the match, so with types A and B and two devices of type A, the map holds A
        // mapped to both devices and has no key for B.
        if (isNotEmpty(deviceTypes) && isNotEmpty(deviceDate)) {
            for (int i = 0; i < deviceTypes.size(); i++) {//遍历设备类型
                List<DeviceListData> list = new ArrayList<>();
                for (int m = 0; m < deviceDate.size(); m++) {
                    if (deviceTypes.get(i).getDevType().equals(deviceDate.get(m).getDtDevType())) {
                        list.add(deviceDate.get(m));//满足条件加入
                        devicesByType.put(deviceTypes.get(i).getId(), list);//将每一个不同类型设备的list按对应Id存入map
                    }
                }
            }
        }

        //赋值,对象赋值
        if (activityTag.equals(getString(R.string.SlideBluetooth))) {
            selectedTypeId = deviceTypes.get(0).getId();
            devices = devicesByType.get(selectedTypeId);
            deviceKind = 1;

        } else if (activityTag.equals(getString(R.string.PanBluetooth))) {
            selectedTypeId = deviceTypes.get(1).getId();
            devices = devicesByType.get(selectedTypeId);
            deviceKind = 2;

        } else if (activityTag.equals(getString(R.string.TTBluetooth))) {
            selectedTypeId = deviceTypes.get(2).getId();
            devices = devicesByType.get(selectedTypeId);
            deviceKind = 3;

        } else if (activityTag.equals(getString(R.string.BalanceBluetooth))) {
            selectedTypeId = deviceTypes.get(3).getId();
            devices = devicesByType.get(selectedTypeId);
            deviceKind = 4;
        }
        // A type without devices, or a tag that matches no branch, leaves devices null; an empty
        // list keeps the scan and adapter code working.
        if (devices == null) {
            devices = new ArrayList<>();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(SelectedTypeActivity1.this, 2);//网格LayoutManager

        HashMap<String, Integer> recyclerViewParams = new HashMap<>();//自定义recyclerViewParams
        // The top spacing is passed as the raw 10, while the other three values go through t.B
        // with the application context.
        recyclerViewParams.put("top_decoration", 10);
        recyclerViewParams.put("bottom_decoration", t.B(getApplicationContext(), 10.0f));
        recyclerViewParams.put("left_decoration", t.B(getApplicationContext(), 0.0f));
        recyclerViewParams.put("right_decoration", t.B(getApplicationContext(), 0.0f));
        rvDeviceType.addItemDecoration(new SpaceItemDecoration(recyclerViewParams));//添加自定义的分割线
        rvDeviceType.setLayoutManager(gridLayoutManager);

        //adapter实例化
        adapter = new DeviceTypeAdapter(SelectedTypeActivity1.this, R.layout.item_ble_device, bleDevices, devices, dbManager, deviceKind);
        rvDeviceType.setAdapter(adapter);

        //获取“ZP-Micro2 Module”设备的服务器ID,用于POST到服务器获取固件版本
        List<DeviceListData> dataList = JSON.parseObject(offlineDeviceJson, DeviceListModel.class).getData();
        int getDeviceId = 0;//设备ID
        if (isNotEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getDevName().equals("ZP-Micro2 Module")) {
                    getDeviceId = dataList.get(i).getId();

                    //begin:POST服务器获取固件Version
                    HashMap<String, String> postParams = new HashMap<>();
                    postParams.put("method", "getOTA");
                    postParams.put("devId", String.valueOf(getDeviceId));

                    HttpHelper.getInstance(SelectedTypeActivity1.this).post("getDeviceVersion", "http://203.0.113.10:801",
                            postParams, new DeviceVersionCallback(SelectedTypeActivity1.this));
                    //end
                }
            }
        }

        // The "First" argument keeps the scan-finished callback from clearing the list and
        // toasting on the scan made at entry.
        startScan("First");
    }

    @OnClick({R.id.top_left_iv, R.id.top_right_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_iv://返回
                finish();//finish()使活动销毁
                break;

            // Refreshing passes an empty name, so this scan has no device to connect to
            // automatically.
            case R.id.top_right_iv://刷新
                topRightIv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                startScan("");
                break;
        }
    }

    //处理连接/断开BLE设备的事件
    @m_2(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_ConnectedBLE messageEvent) {
        // Stored before the Bluetooth check, so the scan and connect callbacks use the name from
        // the latest event even if Bluetooth has to be switched on first.
        deviceName = messageEvent.getDeviceName();
        String deviceMac = messageEvent.getDeviceMac();

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Three paths: Bluetooth off asks the user to enable it; open connects by MAC, or rescans
        // for the name when the MAC is empty by t.J0; close disconnects the matching device.
        if (bluetoothAdapter.isEnabled()) {
            if (messageEvent.isOpen()) {
                if (!t.J0(deviceMac)) {
                    loadingDialog.show();
                    connectDevice(true, false, deviceMac);
                } else {
                    loadingDialog.show();
                    isScanning = true;
                    f_2.b.a.a();//停止扫描
                    startScan(deviceName);
                }

            } else {
                // isDisconnect is set before the disconnect call so that the disconnect callback
                // skips its reconnect. isScanning is cleared so that later scan results stay out
                // of the list, and a device seen again under deviceName is disconnected and its
                // record deleted.
                if (!t.J0(deviceMac)) {
                    isDisconnect = true;

                    List<BleDevice> list = a_2.a.e();//已连接的设备

                    if (isNotEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).b().equals(deviceMac)) {//匹配设备Mac
                                loadingDialog.dismiss();
                                isScanning = false;
                                f_2.b.a.a();

                                a_2.a.c(list.get(i));//断开已连接的蓝牙
                                deleteConnectedDevice(deviceMac);

                                n.a.a.c.b().g(new MessageEvent_Reconnect(true));
                            }
                        }
                    }
                }
            }
        } else {
            // Request code 1001 is checked in onActivityResult, where a granted request restarts
            // scanning.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//弹窗:请求打开蓝牙
            startActivityForResult(enableBtIntent, 1001);
        }
    }

    //开始扫描设备
    public final void startScan(String deviceName) {
        // Starts a scan through a_2.a.i. The i_2 callback gets b once with the start result, a for
        // each device reported, and c with the final result list.
        a_2.a.i(new i_2() {
            @Override
            public void b(boolean success) {
                Log.e("onScanStarted", success + "");
                if (success) {
                    // On a successful start, the list is rebuilt from a_2.a.e(), the list that
                    // onMessageEvent searches for connected devices, keeping only entries whose
                    // name matches an offline device of this type.
                    bleDevices.clear();
                    macVersions.clear();
                    adapter.updateDevices(bleDevices);

                    List<BleDevice> list = a_2.a.e();//BLE设备列表
                    if (isNotEmpty(list)) {
                        // devices is empty, not null, when the selected type has no device in the
                        // offline list.
                        for (int i = 0; i < devices.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (devices.get(i).getDevName().equals(list.get(j).c())) {
                                    bleDevices.add(list.get(j));
                                }
                            }
                        }

                        // The first entry is dropped only when its b field is null and at least
                        // two entries exist, so a single entry stays even with a null b.
                        if (isNotEmpty(bleDevices) && bleDevices.size() > 1) {
                            if (bleDevices.get(0).b == null) {
                                bleDevices.remove(0);//移除首个空设备
                            }
                        }
                        adapter.updateDevices(bleDevices);//更新BLE列表
                        adapter.refresh();//刷新BLE列表
                    }
                }
            }

            @Override
            public void c(List<BleDevice> scanResultList) {
                // The dialog closes on every scan end. The list is refreshed only while scanning.
                // When resumed, not scanning and not the entry scan, the list is emptied and a
                // toast says nothing was found.
                loadingDialog.dismiss();//关闭正在扫描的Dialog
                if (isScanning) {

                    adapter.updateDevices(bleDevices);
                    adapter.refresh();
                }

                try {
                    if (isResumed && !isScanning && !deviceName.equals("First")) {//进入Activity时的首次扫描不弹窗提示
                        bleDevices.clear();
                        macVersions.clear();
                        adapter.resetDevices(bleDevices);//重新加载(刷新)List<BleDevice>
                        Toast.makeText(getApplicationContext(), getText(R.string.FoundNoDevice).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("ToastError", e.toString());
                }
            }

            @Override
            public void a(BleDevice bleDevice) {//扫描到BLE设备的回调
                Log.e("onScanning", "true");

                if (bleDevice != null) {
                    Log.e("扫描到设备名", bleDevice.c());
                    Log.e("扫描到设备Mac", bleDevice.b());
                }

                // A reported device counts only with a non-empty name by t.J0. It is added once
                // per matching entry in devices, so two offline entries with the same name add it
                // twice.
                if (bleDevice != null && !t.J0(bleDevice.c())) {//满足非空的条件
                    if (isScanning) {
                        for (int i = 0; i < devices.size(); i++) {
                            if (devices.get(i).getDevName().equals(bleDevice.c())) {
                                bleDevices.add(bleDevice);

                                Log.e("onScanning", bleDevice.c());//扫描到的BLE的设备名称

                                // The Slide version is also saved under SlideDeviceVersion;
                                // connectDevice reads it back as remoteVersion when a Pan device
                                // connects. A scan record without the marker makes parseVersion
                                // throw, and the catch skips the version for that device.
                                if (activityTag.equals(getString(R.string.SlideBluetooth))) {
                                    try {
                                        String slideVersion = parseVersion(SelectedTypeActivity1.this, 1, bleDevice.c);
                                        t.E1(getApplicationContext(), "SlideDeviceVersion", slideVersion);
                                        Log.e("getSlideVersion", slideVersion);
                                        macVersions.put(bleDevice.b(), slideVersion);
                                    } catch (Exception e) {
                                        Log.e("getSlideVersionError", e.toString());
                                    }
                                }

                                if (activityTag.equals(getString(R.string.PanBluetooth))) {
                                    try {
                                        String panVersion = parseVersion(SelectedTypeActivity1.this, 2, bleDevice.c);
                                        Log.e("getPanVersion", panVersion);
                                        macVersions.put(bleDevice.b(), panVersion);
                                    } catch (Exception e) {
                                        Log.e("getPanVersionError", e.toString());
                                    }
                                }
                            }
                        }

                        if (isNotEmpty(bleDevices) && bleDevices.size() > 1) {
                            if (bleDevices.get(0).b == null) {
                                bleDevices.remove(0);//移除首个空设备
                            }
                        }

                        adapter.updateDevices(bleDevices);//更新BLE列表
                        adapter.refresh();//刷新BLE列表
                    }

                    // The target name acts in both states: while scanning the device is connected
                    // by MAC; after a close or onPause the device is disconnected and its database
                    // row removed.
                    if (bleDevice.c().equals(deviceName)) {//扫描到目标设备名:扫描中则连接,否则断开并删除记录
                        if (isScanning) {
                            connectDevice(true, false, (bleDevice).b());
                        } else {
                            a_2.a.c(bleDevice);//断开已连接的蓝牙
                            deleteConnectedDevice((bleDevice).b());
                        }
                    }
                }
            }
        });
    }

    //连接蓝牙方法
    public final void connectDevice(boolean checkUpdate, boolean checkVersion, String bleDeviceMac) {
        // For the Pan tag, any stored row with type 1 and status 1 enables an update check. If
        // UpdateHint3 is not "true" and checkUpdate is set, a mismatch between the stored Slide
        // version and firmwareVersion opens the dialog and returns without connecting. The dialog
        // buttons call again with checkUpdate false, so that call skips the check.
        if (activityTag.equals(getString(R.string.PanBluetooth))) {
            List<ConnectedDeviceListModel> balanceBle = dbManager.getAbstractDao().queryBuilder().where(
                    ConnectedDeviceListModelDao.Properties.DeviceType.eq(1),
                    ConnectedDeviceListModelDao.Properties.DeviceStatus.eq(1)).build().list();
            if (isNotEmpty(balanceBle)) {
                String hint3 = t.t0(getApplicationContext(), "UpdateHint3");
                String remoteVersion = t.t0(getApplicationContext(), "SlideDeviceVersion");

                if ((t.J0(hint3) || !hint3.equals("true")) && checkUpdate) {
                    if (!remoteVersion.equals(firmwareVersion)) {
                        //版本不一致时提示升级
                        showUpdateDialog(checkVersion, bleDeviceMac, getString(R.string.BluetoothUpdateHint));
                        return;
                    }
                }
            }
        }

        // Callback c handles a failed connection, d a successful one and e a dropped one; f has no
        // body.
        a_2.a.b(bleDeviceMac, new i.e.a.c.b() {
            @Override
            public void c(BleDevice bleDevice, i.e.a.e.a exception) {
                loadingDialog.dismiss();

                Log.e("Select连接失败", bleDevice.b() + "，" + exception.toString());
                // A failure while the screen is paused posts a reconnect event carrying the
                // typeIndex from the last success or drop.
                if (!isResumed) {
                    n.a.a.c.b().g(new MessageEvent_Reconnect(typeIndex, bleDevice, false, false));
                }

                f_2.b.a.a();//停止扫描
                adapter.refresh();

                try {
                    // checkVersion is false on the connection started by onMessageEvent, and the
                    // dialog passes the same value back, so the toast depends mainly on isResumed.
                    if (!checkVersion && isResumed) {
                        bleDevices.clear();
                        macVersions.clear();
                        adapter.resetDevices(bleDevices);//重新加载(刷新)List<BleDevice>
                        Toast.makeText(getApplicationContext(), getText(R.string.FoundNoDevice).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("ToastError", e.toString());
                }
            }

            @Override
            public void d(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                loadingDialog.dismiss();

                // For the Slide tag, unless UpdateHint2 is "true" or checkUpdate is false, the
                // MAC's scanned version is compared with firmwareVersion. The break stops the loop
                // after its first pass, so this is a single lookup. The dialog is shown, but the
                // connection continues.
                if (activityTag.equals(getString(R.string.SlideBluetooth))) {
                    String hint2 = t.t0(getApplicationContext(), "UpdateHint2");//用户是否关闭了升级提示；true,表关闭了

                    if ((t.J0(hint2) || !hint2.equals("true")) && checkUpdate) {
                        if (macVersions != null && macVersions.size() != 0) {
                            for (int m = 0; m < macVersions.size(); m++) {
                                String bleVersion = macVersions.get(bleDeviceMac);

                                if (bleVersion != null && !bleVersion.equals(firmwareVersion)) {
                                    showUpdateDialog(checkVersion, bleDeviceMac, getString(R.string.BluetoothUpdateHint));
                                }
                                break;
                            }
                        }

                    }
                }

                t.H1(getText(R.string.ConnectionSuccessful).toString());

                // typeIndex is taken from the position of selectedTypeId among the first four
                // types. Only the first type also reports the NewbieGuide state in its refresh
                // event.
                if (selectedTypeId == deviceTypes.get(0).getId()) {
                    typeIndex = 1;

                    //Preference:NewbieGuide保存
                    SharedPreferences createGroup = getApplicationContext().getSharedPreferences("NewbieGuide", MODE_PRIVATE);
                    int createStatus = createGroup.getInt("3", 0);
                    if (createStatus != 1) {//页面还没提示过
                        isNewbie = true;
                    }

                    if (isNewbie) {
                        n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, true, true));//TYPE,NAME;
                    } else {
                        n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, true, false));//TYPE,NAME;
                    }

                } else if (selectedTypeId == deviceTypes.get(1).getId()) {
                    typeIndex = 2;
                    n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, true));//TYPE,NAME;

                } else if (selectedTypeId == deviceTypes.get(2).getId()) {
                    typeIndex = 3;
                    n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, true));//TYPE,NAME;

                } else if (selectedTypeId == deviceTypes.get(3).getId()) {
                    typeIndex = 4;
                    n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, true));//TYPE,NAME;
                }

                // For typeIndex 2 the service is found by one UUID fragment, for other types by
                // another. When none matches, index stays 0 and bleServiceUuid stays empty, yet
                // the characteristics are read from the first service.
                List<BluetoothGattService> bluetoothGattServices = a_2.a.f(bleDevice);
                String bleServiceUuid = "";
                ArrayList<String> bleCharUuids = new ArrayList<>();

                if (typeIndex == 2) {
                    int index = 0;
                    for (int k = 0; k < bluetoothGattServices.size(); k++) {
                        if (bluetoothGattServices.get(k).getUuid().toString().contains("0000f001")) {
                            index = k;
                            bleServiceUuid = bluetoothGattServices.get(k).getUuid().toString();
                            break;
                        }
                    }

                    List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = bluetoothGattServices.get(index).getCharacteristics();

                    // Every characteristic UUID goes into bleCharUuids, which is stored with the
                    // connection record. Only the notify and write UUIDs are taken for this type.
                    for (int m = 0; m < bluetoothGattCharacteristics.size(); m++) {
                        bleCharUuids.add(bluetoothGattCharacteristics.get(m).getUuid().toString());
                        if (bluetoothGattCharacteristics.get(m).getUuid().toString().contains("0000ff02")) {
                            notifyCharUuid = bluetoothGattCharacteristics.get(m).getUuid().toString();
                        }
                        if (bluetoothGattCharacteristics.get(m).getUuid().toString().contains("0000ff04")) {
                            writeCharUuid = bluetoothGattCharacteristics.get(m).getUuid().toString();
                        }
                    }

                } else {
                    int index = 0;
                    for (int k = 0; k < bluetoothGattServices.size(); k++) {
                        if (bluetoothGattServices.get(k).getUuid().toString().contains("00000001")) {
                            index = k;
                            bleServiceUuid = bluetoothGattServices.get(k).getUuid().toString();
                            break;
                        }
                    }

                    List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = bluetoothGattServices.get(index).getCharacteristics();
                    for (int m = 0; m < bluetoothGattCharacteristics.size(); m++) {
                        bleCharUuids.add(bluetoothGattCharacteristics.get(m).getUuid().toString());
                        if (bluetoothGattCharacteristics.get(m).getUuid().toString().contains("0000f001")) {
                            notifyCharUuid = bluetoothGattCharacteristics.get(m).getUuid().toString();
                        }
                        if (bluetoothGattCharacteristics.get(m).getUuid().toString().contains("0000f002")) {
                            writeCharUuid = bluetoothGattCharacteristics.get(m).getUuid().toString();
                        }
                        if (bluetoothGattCharacteristics.get(m).getUuid().toString().contains("0000f003")) {
                            charUuid3 = bluetoothGattCharacteristics.get(m).getUuid().toString();
                        }
                        if (bluetoothGattCharacteristics.get(m).getUuid().toString().contains("0000f004")) {
                            charUuid4 = bluetoothGattCharacteristics.get(m).getUuid().toString();
                        }
                    }
                }

                // A known MAC only has its status set to 1. A new MAC gets a row with typeIndex,
                // deviceName, status 1 and the service and characteristic UUIDs found above.
                ConnectedDeviceListModel dbModel = (ConnectedDeviceListModel) dbManager.getAbstractDao().queryBuilder().where(
                        ConnectedDeviceListModelDao.Properties.DeviceMac.eq(bleDevice.b())).build().unique();

                if (dbModel != null) {
                    dbModel.setDeviceStatus(1);//已连接
                    dbManager.update(dbModel);//更新

                } else {
                    dbManager.insert(new ConnectedDeviceListModel(null, typeIndex, deviceName, bleDevice.b(), 1, 0, "", new ConnectedDeviceListData(bleServiceUuid, bleDevice.b(), bleCharUuids)));//录库
                }

                // Starts the notify chain with the first characteristic; each later step is
                // started from enableNotify's success callback.
                enableNotify(typeIndex, bleDevice, bleServiceUuid, notifyCharUuid);
            }

            @Override
            public void e(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                loadingDialog.dismiss();

                //操作数据库:deviceStatus从1改成0
                ConnectedDeviceListModel dbModel = (ConnectedDeviceListModel) dbManager.getAbstractDao().queryBuilder().where(
                        ConnectedDeviceListModelDao.Properties.DeviceMac.eq(bleDevice.b())).build().unique();
                // The status drops to 0 only for a MAC already in the database; a device without a
                // row is left as is.
                if (dbModel != null) {
                    dbModel.setDeviceStatus(0);
                    dbManager.update(dbModel);//更新
                }

                if (selectedTypeId == deviceTypes.get(0).getId()) {
                    typeIndex = 1;
                    n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, false));

                } else if (selectedTypeId == deviceTypes.get(1).getId()) {
                    typeIndex = 2;
                    n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, false));

                } else if (selectedTypeId == deviceTypes.get(2).getId()) {
                    typeIndex = 3;
                    n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, false));

                } else if (selectedTypeId == deviceTypes.get(3).getId()) {
                    typeIndex = 4;
                    n.a.a.c.b().g(new MessageEvent_RefreshMainPage(typeIndex, deviceName, false));
                }

                // A drop closes the control screen whatever its cause; the reconnect below also
                // closes this screen.
                ActivityStack.getInstance().finishActivity(DeviceControlActivity.class);

                t.H1(String.format(getResources().getString(R.string.BleDisconnect), bleDevice.c()));
                Log.e("Selected + isDisconnect", isDisconnect + "");
                Log.e("Selected + isActive", isActiveDisConnected + "");

                // A reconnect is posted only when neither the close path nor the callback marks
                // the disconnect as deliberate. Resetting isDisconnect afterwards means one close
                // suppresses one reconnect.
                if (!isDisconnect && !isActiveDisConnected) {
                    Log.e("Selected + 重连开始", bleDevice.c());//BLE设备Name
                    n.a.a.c.b().g(new MessageEvent_Reconnect(typeIndex, bleDevice, false, true));
                    ActivityStack.getInstance().finishActivity(SelectedTypeActivity1.class);
                }
                isDisconnect = false;
            }

            @Override
            public void f() {
            }
        });
    }

    //删除数据库中已连接的BLE设备
    public final void deleteConnectedDevice(String deviceMac) {
        List<ConnectedDeviceListModel> dbList = dbManager.getAbstractDao().queryBuilder().where(
                ConnectedDeviceListModelDao.Properties.DeviceMac.eq(deviceMac)).build().list();

        if (isNotEmpty(dbList)) {
            dbManager.delete(dbList.get(0));
        }
    }

    //依次打开各特征的通知
    public final void enableNotify(int typeIndex, BleDevice bleDevice, String bleServiceUuid, String bleCharUuid) {
        a_2.a.h(bleDevice, bleServiceUuid, bleCharUuid, new e() {
            @Override
            public void a(byte[] data) {
                String message = ByteUtil.bytesToString(data);
                if (!t.J0(message)) {
                    n.a.a.c.b().g(new MessageEvent_GetBleData(bleDevice.b(), message));
                }
            }

            @Override
            public void b(i.e.a.e.a exception) {
            }

            @Override
            public void c() {
                Log.e("通知状态（Selected）", "成功打开" + bleCharUuid);

                // After the first link succeeds, the screen closes unless the update dialog is
                // open or the service UUID starts with the typeIndex-2 fragment. Only the
                // typeIndex-2 search looks for that fragment, so the screen stays open for a found
                // type-2 service.
                if (bleCharUuid.equals(notifyCharUuid)) {
                    enableNotify(typeIndex, bleDevice, bleServiceUuid, writeCharUuid);
                    if (!isDialogShowing) {
                        if (!bleServiceUuid.substring(0, 8).equals("0000f001")) {
                            finish();
                        }
                    }
                }

                if (bleCharUuid.equals(writeCharUuid)) {
                    enableNotify(typeIndex, bleDevice, bleServiceUuid, charUuid3);
                }

                if (bleCharUuid.equals(charUuid3)) {
                    enableNotify(typeIndex, bleDevice, bleServiceUuid, charUuid4);
                }

                // For typeIndex 2, once the notify characteristic is enabled, a fixed command is
                // written to that same characteristic; BleWriteResultCallback gets the result.
                if (typeIndex == 2 && bleCharUuid.equals(notifyCharUuid)) {//typeIndex为2时,通知打开后写入指令"40040201"
                    a_2.a.j(bleDevice, bleServiceUuid, notifyCharUuid, ByteUtil.toBytes(t.B1("40040201")), true, false, 10L, new BleWriteResultCallback(SelectedTypeActivity1.this, bleDevice));
                }
            }
        });
    }

    //从广播数据中解析版本号;type==2时两段顺序相反
    public static String parseVersion(SelectedTypeActivity1 SelectedTypeActivity, int type, byte[] scanRecord) {

        String getVersions = null;
        if (scanRecord != null && scanRecord.length >= 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < scanRecord.length; i++) {
                String hex = Integer.toHexString(scanRecord[i] & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
            getVersions = builder.toString().trim();
        }

        // indexOf returns -1 when the marker is absent, and substring then throws; the scan
        // callback catches that per device.
        String index = getVersions.substring(getVersions.indexOf("009ff"));//从“009ff”标记处截取
        String indexS1 = index.substring(5, 7);
        String indexS2 = index.substring(7, 9);
        if (type == 2) {
            return t.y0(indexS1) + "." + t.y0(indexS2);
        }
        return t.y0(indexS2) + "." + t.y0(indexS1);
    }

    //弹窗===检查更新OTA升级
    public final void showUpdateDialog(boolean checkUpdate, String bleDeviceMac, String message) {
        isDialogShowing = true;//弹出OTA升级弹窗flag

        new AlertDialog.Builder(SelectedTypeActivity1.this)
                .setMessage(message)
                .setTitle(R.string.UpdateHint)
                .setIcon(R.drawable.logo)
                .setCancelable(false)//不能点击外部或返回键取消

                .setPositiveButton(getText(R.string.Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDialogShowing = false;

                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();//显示
                        }

                        if (activityTag.equals(getString(R.string.SlideBluetooth))) {
                            finish();
                        }

                        if (activityTag.equals(getString(R.string.PanBluetooth))) {
                            connectDevice(false, checkUpdate, bleDeviceMac);
                        }
                    }
                })

                .setNegativeButton(getText(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDialogShowing = false;

                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();//显示
                        }

                        if (activityTag.equals(getString(R.string.SlideBluetooth))) {
                            // Cancel saves "true" under the hint key of the tag, which the update
                            // checks in connectDevice read, so later connections of that tag skip
                            // the dialog.
                            t.E1(getApplicationContext(), "UpdateHint2", "true");
                            finish();
                        }

                        if (activityTag.equals(getString(R.string.PanBluetooth))) {
                            t.E1(getApplicationContext(), "UpdateHint3", "true");//用户取消了本次升级
                            connectDevice(false, checkUpdate, bleDeviceMac);
                        }
                    }
                })

                .create()
                .show();//弹窗显示
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request made in onMessageEvent. Granting it sets isScanning and scans with
        // no target name, so the device from the event is not connected automatically.
        if (requestCode == 1001) {//请求打开蓝牙
            if (resultCode == Activity.RESULT_OK) {
                isScanning = true;
                startScan("");
            } else {
                t.H1(getText(R.string.OpenNoBluetooth).toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the k call made in init, so events are no longer delivered to this destroyed
        // activity.
        super.onDestroy();
        //取消订阅
        n.a.a.c.b().m(this);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Logs only devices with a name that t.J0 does not flag; nothing here changes the list.
        if (device != null && !t.J0(device.getName())) {
            Log.e("Name：", device.getName() + " Rssi：" + rssi);
        }
    }

    @Override
    public Activity getActivity() {
        return SelectedTypeActivity1.this;
    }

    @Override
    public void onPause() {
        // Clearing isScanning keeps results out of the list while paused; the call on f_2.b.a is
        // the same one the close path makes.
        super.onPause();
        isResumed = false;
        isScanning = false;
        f_2.b.a.a();//停止扫描
    }

    @Override
    public void onResume() {
        // Setting isScanning here also undoes a close that cleared it, so after a pause and
        // resume, scan results and auto-connect work again.
        super.onResume();
        isResumed = true;
        isScanning = true;
    }
}
