/*
 * Lists the Bluetooth devices of one device type, taken from the launching intent, in a two-column
 * grid and lets the user connect or disconnect them. getData seeds dataList with the
 * already-connected devices of that type, starts a scan filtered by type that appends newly seen
 * devices, and schedules a scan stop 30 seconds later; the refresh button runs it again. Firmware
 * versions arrive asynchronously, from a utility lookup and from getFirmwareVersion after each
 * connect, and are written into the shared dataList entries before the adapter is told to redraw.
 * The activity registers as a Bluetooth state observer in init, and in onDestroy it removes
 * itself, stops scanning and cancels the pending stop.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.Adapter.DeviceTypeListAdapterNew;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.Bluetooth.BtDisconnectQueue;
import com.garnoren.sellevio.Model.BleDeviceModel;
import com.garnoren.sellevio.Model.ZPBluetoothDeviceModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.NoFastClickUtils;
import com.garnoren.sellevio.Utils.RecyclerViewSpacesItemDecoration;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.Utils.ZPFirmwareUtils;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.listener.ZPBluetoothListener;
import com.garnoren.sellevio.listener.ZPDeviceActionCallback;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.states.ZPDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectedTypeActivityNew extends BaseActivity implements View.OnClickListener, ZPBluetoothListener {

    ImageView topLeftIv,topCenterIv,topRightIv;
    RecyclerView rvDeviceType;
    LinearLayout llFocus;
    TextView tvDeviceType;
    /**
     * Bound to the main looper, so the delayed scan-stop task runs on the UI thread no matter
     * which thread posted it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the scan-stop task that is currently scheduled, so a refresh or onDestroy can cancel
     * it before a new one is posted; it stays null until the first getData call.
     */
    private Runnable mRunnable = null;

    private DeviceTypeListAdapterNew deviceTypeListAdapter;
    /**
     * Overwritten in init from the "deviceType" intent extra; both the connected-device filter and
     * the scan use this value.
     */
    private ZPDeviceType deviceType = ZPDeviceType.ZPDeviceTypeNone;
    //已经连接的设备
    private List<BleDeviceModel> hasConnectDevices = new ArrayList<>();
    //搜索到的
    private List<BleDeviceModel> dataList = new ArrayList<>();
    //是否第一次获取数据
    private boolean firstFlag = true;

    /**
     * Fired once a firmware version lookup ends, whether it succeeded or failed; the guide flow
     * uses it to close the activity only after the versions are written.
     */
    public interface OnGetFWVersionCompleteListener{
        void onGetFWVersionComplete();
    }

    @Override
    protected Activity getContentActivityId() {
        return SelectedTypeActivityNew.this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_selected_type_new;
    }

    @Override
    public void init() {
        super.init();

        // 清除 标记
        ZPConnectHelper.getInstance().isClosingDevice = false;

        deviceType = (ZPDeviceType) getIntent().getSerializableExtra("deviceType");

        // The disconnect queue is cleared before the activity starts observing Bluetooth state, so
        // its observer callbacks start from an empty queue.
        BtDisconnectQueue.getInstance().clearData();
        ZPBluetoothStateHelper.getInstance().addObserver(this);

        // Order matters: initView creates the adapter, getData then hands it the list, and
        // setListener attaches click handlers to it, so both later calls need the adapter to
        // exist.
        initView();
        getData();
        setListener();
    }

    private void initView() {
        findViewById();
        topLeftIv.setVisibility(View.VISIBLE);
        topCenterIv.setVisibility(View.VISIBLE);
        topRightIv.setVisibility(View.VISIBLE);
        topRightIv.setImageResource(R.mipmap.ic_refresh);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        HashMap<String, Integer> spcMap = new HashMap<>();
        // Only the top spacing is passed as a raw value; bottom, left and right are first
        // converted through Tools.dip2px.
        spcMap.put("top_decoration", 10);
        spcMap.put("bottom_decoration", Tools.dip2px(getApplicationContext(), 10));
        spcMap.put("left_decoration", Tools.dip2px(getApplicationContext(), 0));
        spcMap.put("right_decoration", Tools.dip2px(getApplicationContext(), 0));
        rvDeviceType.addItemDecoration(new RecyclerViewSpacesItemDecoration(spcMap));
        rvDeviceType.setLayoutManager(layoutManager);

        deviceTypeListAdapter = new DeviceTypeListAdapterNew();
        rvDeviceType.setAdapter(deviceTypeListAdapter);
    }

    /**
     * Only the back and refresh icons get click handlers here; the other views are just looked up.
     */
    private void findViewById() {
        topLeftIv = findViewById(R.id.top_left_iv);
        topCenterIv = findViewById(R.id.top_center_iv);
        tvDeviceType = findViewById(R.id.tv_device_type);
        rvDeviceType = findViewById(R.id.rv_device_type);

        //刷新
        topRightIv = findViewById(R.id.top_right_iv);
        //fw
        llFocus = findViewById(R.id.ll_focus);

        topLeftIv.setOnClickListener(this);
        topRightIv.setOnClickListener(this);
    }

    private void getData() {
        //把从工具查的FW版本赋值上去
        ZPFirmwareUtils.getInstance().getFirmwareVersionIfEmpty(new ZPFirmwareUtils.OnGetFirmwareVersionListener() {
            @Override
            public void OnGetFirmwareVersion(Map<String, String> map) {

                // A null or empty result leaves the list untouched and triggers no redraw.
                if (map == null || map.isEmpty()){
                    return;
                }

                Set<String> keySet = map.keySet();
                // Blank addresses are skipped, and each address updates only the first list entry
                // with the same address.
                for (String address : keySet) {

                    if (TextUtils.isEmpty(address)){
                        continue;
                    }
                    for (BleDeviceModel nearByDevice :
                            dataList) {
                        if (address.equals(nearByDevice.address)){
                            nearByDevice.commVersion = map.get(address);
                            break;
                        }
                    }
                }

                // The callback thread is not known here, so the adapter redraw is posted to the UI
                // thread.
                SelectedTypeActivityNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (deviceTypeListAdapter != null){
                            deviceTypeListAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
        //doc-获取该类型已经连接的设备
        hasConnectDevices.clear();
        // Connected devices of other types are skipped; each one that matches is copied into a new
        // BleDeviceModel marked isConnect = true, carrying its stored commVersion.
        List<ZPBluetoothDeviceModel> allConnectDevices = ZPConnectHelper.getInstance().getDevices();
        for (ZPBluetoothDeviceModel connnectDevice :
                allConnectDevices) {
            if (connnectDevice.bluetoothDevice.getDeviceType() == deviceType){
                BleDeviceModel model = new BleDeviceModel();
                model.address = connnectDevice.bluetoothDevice.getMacAddress();
                model.name = connnectDevice.bluetoothDevice.getDeviceName();
                model.imageUrl = connnectDevice.bluetoothDevice.getImageUrl();
                model.deviceType = connnectDevice.bluetoothDevice.getDeviceType();
                model.version = connnectDevice.bluetoothDevice.getVersion();
                model.commVersion = connnectDevice.commVersion;
                model.ID = connnectDevice.bluetoothDevice.getID();
                model.isConnect = true;
                hasConnectDevices.add(model);
            }
        }

        // The list is rebuilt from scratch on every call: connected devices come first, and scan
        // results are appended after them later.
        dataList.clear();
        //doc-添加已经连接的设备到列表
        dataList.addAll(hasConnectDevices);
        //doc----refresh-list
        deviceTypeListAdapter.setNewInstance(dataList);
        deviceTypeListAdapter.notifyDataSetChanged();

        //doc-开始扫描
        scanBluetooth();

        //doc-开始倒数30s搜索时间
        if (mRunnable != null){
            // Cancelling the previous timeout keeps repeated refreshes from stacking up several
            // scan stops; only the newest 30000 ms timer stays pending.
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                ZPConnectHelper.getInstance().stopScan();
                LogUtilApp.log("30s后台停止扫描");
            }
        };
        mHandler.postDelayed(mRunnable, 30000);
    }

    private void scanBluetooth() {

        // Each batch of scan results is merged into dataList by address, and the grid is redrawn
        // only when a new device was appended.
        ZPConnectHelper.getInstance().scanWithDeviceType(deviceType, new ZPDeviceActionCallback.ZPDeviceScanCallback() {
            @Override
            public void onSucceed(List<BleDeviceModel> nearbyDevices) {


                // An empty batch is ignored and does not use up firstFlag.
                if (nearbyDevices == null || nearbyDevices.isEmpty()){
                    return;
                }
                // firstFlag is set to false only once for the activity's lifetime, so this reset
                // back to the connected devices runs for the first non-empty batch only; on later
                // refreshes the rebuild in getData plays that role.
                if (firstFlag){
                    firstFlag = false;
                    dataList.clear();
                    dataList.addAll(hasConnectDevices);
                }
                if (nearbyDevices != null && !nearbyDevices.isEmpty()){
                    boolean needRefreshUi = false;
                    for (BleDeviceModel nearByDevice :
                            nearbyDevices) {

                        // Example: dataList holds connected device A and a batch holds A and B; A
                        // matches, keeps its entry and takes the scanned name, while B is appended
                        // and needRefreshUi becomes true.
                        boolean newDeviceFlag = true;
                        for (BleDeviceModel device :
                                dataList) {

                            // An entry with an empty address never matches, so it is appended as
                            // new.
                            if (!TextUtils.isEmpty(nearByDevice.address))
                            if (nearByDevice.address.equals(device.address)){

                                // A renamed entry is updated in place but does not cause a redraw
                                // by itself.
                                if (!nearByDevice.name.equals(device.name)){
                                    device.name = nearByDevice.name;
                                }
                                newDeviceFlag = false;
                                break;
                            }
                        }
                        if (newDeviceFlag){
                            dataList.add(nearByDevice);
                            needRefreshUi = true;
                        }
                    }

                    if (needRefreshUi){
                        //doc-刷新列表
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deviceTypeListAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                }

            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // A scan failure is only logged; the list keeps what it has.
                LogUtilApp.log("---onFailed-errCode:" + errCode + ":" + errMsg);
            }
        });
    }

    //检查连接设备的类型数量
    private boolean checkConnectDeviceCount(BleDeviceModel model){

        // This local variable hides the field, so the limit follows the tapped model's type and
        // not the page's type.
        ZPDeviceType deviceType = model.deviceType;
        List<ZPBluetoothDeviceModel> devices = ZPConnectHelper.getInstance().getDevices();
        int connectCount = 0;

        for (ZPBluetoothDeviceModel bleModel :
                devices) {

            if (deviceType == bleModel.bluetoothDevice.getDeviceType()){
                connectCount ++;
            }
        }

        boolean allowConnectDevice = false;
        if (deviceType == ZPDeviceType.ZPDeviceTypePan){
            allowConnectDevice = connectCount < 2;
        }else {
            allowConnectDevice = connectCount < 1;
        }
        return allowConnectDevice;
    }

    private void setListener() {

        //doc-set define click listener
        deviceTypeListAdapter.setOnClickDeviceListener(new DeviceTypeListAdapterNew.OnClickDeviceListener() {
            @Override
            public void onClickDevice(BleDeviceModel model) {

                if (model == null){
                    return;
                }

                // Taps that come too fast after the previous one, as judged by NoFastClickUtils,
                // are dropped.
                if (NoFastClickUtils.isFastClick()) {
                    LogUtilApp.log("connectDevice--快速点击--返回");
                    return;
                }
                // A connected entry is flipped to disconnected, and the loading view is hidden
                // right after the disconnect request is issued; no completion callback is awaited.
                if (model.isConnect){
                    LogUtilApp.log("connectDevice--点击了itemView--断开连接");
                    showLoading();
                    ZPConnectHelper.getInstance().disconnectDevice(model.address);
                    SelectedTypeActivityNew.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.isConnect = false;
                            deviceTypeListAdapter.notifyDataSetChanged();
                            hideLoading();
                        }
                    });
                }else {
                    LogUtilApp.log("connectDevice--点击了itemView--去连接");
                    boolean allowConnectDevice = checkConnectDeviceCount(model);
                    // When the limit for that type is reached, the tap returns quietly and no
                    // loading view is shown.
                    if (!allowConnectDevice){
                        return;
                    }

                    //连接设备
                    showLoading();
                    // onSucceed does nothing; the loading view stays up until onFailed or until
                    // the firmware lookup that follows onComplete ends.
                    ZPConnectHelper.getInstance().connectDevice(model.address, new ZPDeviceActionCallback.ZPDeviceConnectCallback() {
                        @Override
                        public void onSucceed(String macAddress) {

                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            LogUtilApp.log("connectDevice--onFailed:" + errCode + "," + errMsg);
                            hideLoading();
                        }

                        @Override
                        public void onComplete(String macAddress) {
                            LogUtilApp.log("connectDevice--onComplete:" + macAddress);
                            model.isConnect = true;
                            // A null listener means nothing happens after the version lookup
                            // beyond the list update.
                            getFirmwareVersion(macAddress,null);
                        }
                    });
                }

            }
            @Override
            public void onClickDeviceGuide(BleDeviceModel model) {

                showLoading();
                ZPConnectHelper.getInstance().connectDevice(model.address, new ZPDeviceActionCallback.ZPDeviceConnectCallback() {
                    @Override
                    public void onSucceed(String macAddress) {

                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete(String macAddress) {
                        model.isConnect = true;
                        getFirmwareVersion(macAddress, new OnGetFWVersionCompleteListener() {
                            @Override
                            public void onGetFWVersionComplete() {
                                Intent intent = new Intent();
                                intent.putExtra("isGuide", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * Hides the loading view and writes each returned version both into the connected-device
     * records in ZPConnectHelper and into the matching dataList entry, then posts a redraw. The
     * listener is called on failure too, so the guide flow finishes after any completed connect.
     */
    private void getFirmwareVersion(String macAddress,OnGetFWVersionCompleteListener listener){
        ZPCentralManager.getInstance().getFirmwareVersion(macAddress, new ZPBizCallback.GetFirmwareVersionCallback() {
            @Override
            public void onSucceed(Map<String, String> bleMacVersion) {
                hideLoading();
                LogUtilApp.log("---connectDevice--getFirmwareVersion:" + bleMacVersion);
                // Blank keys are skipped; each version goes to the first connected record and the
                // first list entry with that address.
                for (String key :
                        bleMacVersion.keySet()) {
                    if (TextUtils.isEmpty(key))
                        continue;

                    for (ZPBluetoothDeviceModel model :
                            ZPConnectHelper.getInstance().getDevices()) {

                        if (key.equals(model.bluetoothDevice.getMacAddress())) {
                            model.commVersion = bleMacVersion.get(key);
                            break;
                        }
                    }

                    for (BleDeviceModel deviceModelItem :
                            dataList) {

                        if (key.equals(deviceModelItem.address)) {
                            deviceModelItem.commVersion = bleMacVersion.get(key);
                            break;
                        }
                    }
                }

                SelectedTypeActivityNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (deviceTypeListAdapter != null){
                            deviceTypeListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // The listener is called straight from the SDK callback, not through
                // runOnUiThread.
                if (listener != null){
                    listener.onGetFWVersionComplete();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {

                hideLoading();
                LogUtilApp.log("---connectDevice--getFirmwareVersion--failed:" );
                SelectedTypeActivityNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (deviceTypeListAdapter != null){
                            deviceTypeListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                if (listener != null){
                    listener.onGetFWVersionComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.top_left_iv) {
            //返回
            finish();

        } else if (id == R.id.top_right_iv) {
            //刷新
            topRightIv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

            // Refreshing reruns the whole sequence: it rebuilds the list, rescans and restarts the
            // 30-second stop timer.
            getData();
        }
    }

    @Override
    public void didConnectDevice(ZPDeviceType deviceType, String deviceMacAddress) {

    }

    @Override
    public void didDisconnectDevice(ZPDeviceType deviceType, String deviceName, String macAddress, boolean isIntactive) {

        // When isIntactive is true, the list is left unchanged.
        if (isIntactive) {
            return;
        }
        // The first entry whose address matches case-insensitively is marked disconnected, and the
        // loop stops there.
        Iterator<BleDeviceModel> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            BleDeviceModel device = iterator.next();
            if (device.address.equalsIgnoreCase(macAddress)){
                device.isConnect = false;
                SelectedTypeActivityNew.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceTypeListAdapter.notifyDataSetChanged();
                        // The disconnect message template is filled with an empty string instead
                        // of a device name.
                        ToastUtils.showToastCenter(SelectedTypeActivityNew.this, String.format(getString(R.string.device_disconnect), ""));
                    }
                });
                break;
            }
        }
    }

    @Override
    public void didReconnectFinish() {

    }



    @Override
    protected void onResume() {
        super.onResume();

        // isConnectPage stays true only while this screen is in the foreground; onPause clears it.
        ZPConnectHelper.getInstance().isConnectPage = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZPConnectHelper.getInstance().isConnectPage = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtilApp.log("----SelectTypeActivity--destroy");

        //doc-取消 bluetooth 状态监听
        ZPBluetoothStateHelper.getInstance().remove(this);
        //doc-停止scan
        ZPConnectHelper.getInstance().stopScan();
        try {
            // The scan is already stopped above; this drops the pending 30-second task so it does
            // not run later.
            if (mRunnable != null){
                mHandler.removeCallbacks(mRunnable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
