/*
 * Runs a firmware update for one Bluetooth LE device chosen on the previous screen and shows each
 * step as a line in a status list. initData reads the device from the intent, finds its stored
 * service and write UUIDs and its live connection, and writes an initial command. It also
 * registers for BLE replies through EventBus and for DFU progress. fetchUpgradeInfo asks the
 * server for the firmware URL, downloads the zip if it is not yet on external storage, and checks
 * its header. It then either starts DFU directly or waits for the device's acknowledgement first.
 * onMessageEvent answers the device's packet requests from the packets list, and the
 * DfuProgressListener callbacks append progress, completion and error lines.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.garnoren.sellevio.Adapter.UpdateStatusAdapter;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.Callback.HttpCallback;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDao;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDbManager;
import com.garnoren.sellevio.Model.ConnectedDeviceListData;
import com.garnoren.sellevio.Model.ConnectedDeviceListModel;
import com.garnoren.sellevio.Model.DeviceUpdateListData;
import com.garnoren.sellevio.Model.DeviceUpdateListModel;
import com.garnoren.sellevio.Model.MessageEvent_GetBleData;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.DfuUpdateManager;
import com.garnoren.sellevio.Utils.DownloadCallback;
import com.garnoren.sellevio.Utils.DownloadUtil;
import com.garnoren.sellevio.Utils.HexUtil;
import com.garnoren.sellevio.Utils.HttpUtil;
import com.garnoren.sellevio.Utils.SpaceItemDecoration;

import f.v.t;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceUpdateActivity extends BaseActivity implements DfuProgressListener {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.rv_device)
    public RecyclerView rvDevice;

    /**
     * Rows of the status screen, at fixed positions. fetchUpgradeInfo puts Connecting at 0 and
     * Starting... at 1, onDfuProcessStarted inserts rows 2 and 3, and onProgressChanged rewrites
     * row 3. Error, disconnect and completion lines are appended at the end.
     */
    public List<String> statusList = new ArrayList<>();
    public UpdateStatusAdapter adapter;

    public int deviceId;
    public String deviceName;
    public String deviceMac;

    /**
     * Stays null when no device currently connected through BleManager has deviceMac.
     * fetchUpgradeInfo then hands the zip to DfuUpdateManager straight away instead of waiting for
     * an acknowledgement.
     */
    public BleDevice bleDevice = null;

    public String serviceUuid = "";
    /**
     * Empty until initData finds a UUID containing 0000ff02 among the stored device's other UUIDs.
     * It is used for the initial write and for every packet write.
     */
    public String writeUuid = "";

    /**
     * Hex strings, one per packet, indexed by the packet number the device asks for in
     * onMessageEvent.
     */
    public List<String> packets=new ArrayList<>();

    /**
     * Set in onMessageEvent on any reply that begins with fe0d or fe01. Both the delayed check in
     * fetchUpgradeInfo and the resend rule require it.
     */
    public boolean ackReceived = false; // 是否收到硬件响应
    /**
     * retryCount counts the resend replies since the last packet request. retryAllowed turns false
     * once the count exceeds 5, and the next packet request restores both.
     */
    public boolean retryAllowed = true;
    public int retryCount = 0;

    public byte[] dataBuffer;
    public String deviceAddress;


    @Override
    public int getLayoutId() {
        return R.layout.activity_device_update;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {
        // Registration comes before the initial write below so that the device's reply can reach
        // onMessageEvent. onDestroy unregisters.
        EventBus.getDefault().register(this);

        //获取携带的设备信息
        DeviceUpdateListData deviceInfo = getIntent().getParcelableExtra("DeviceInfo");
        // Without the DeviceInfo extra, deviceId, deviceName and deviceMac keep their defaults of
        // 0 and null, and the query and requests below run with those.
        if (deviceInfo != null) {
            deviceId = deviceInfo.getDeviceId();
            deviceName = deviceInfo.getDeviceName();
            deviceMac = deviceInfo.getDeviceMac();

            t.D1(getApplicationContext(), "UpdateDeviceId", deviceId);
            t.E1(getApplicationContext(), "UpdateDeviceName", deviceName);
            t.E1(getApplicationContext(), "UpdateDeviceMac", deviceMac);
        }

        /**
         * 判断下载文件储存的文件夹是否存在，不存在则创建
         */
        String updateFilePath = Environment.getExternalStorageDirectory() + "/SelleVioUpdateZip/PanBin";
        // The same PanBin folder is the target path that startFileUpdate passes on.
        File zipPath = new File(updateFilePath);
        if (!zipPath.exists()) {
            zipPath.mkdirs();
        }

        //根据设备Mac，在数据库中查找已连接的设备
        ConnectedDeviceListModel connectedDevice = new ConnectedDeviceListModelDbManager().getAbstractDao().queryBuilder()
                .where(ConnectedDeviceListModelDao
                                .Properties
                                .DeviceMac
                                .eq(deviceMac),
                        ConnectedDeviceListModelDao
                                .Properties
                                .DeviceType
                                .eq(2),
                        ConnectedDeviceListModelDao
                                .Properties
                                .DeviceStatus
                                .eq(1))
                .unique();

        // greenDAO's unique() returns null when no row has this MAC together with DeviceType 2 and
        // DeviceStatus 1, and it throws when several rows match. With null, no UUIDs are read, no
        // command is written and bleDevice stays null.
        if (connectedDevice != null) {
            ConnectedDeviceListData connectInfo = connectedDevice.getDatas();

            serviceUuid= connectInfo.getUuid_service();
            // Every other UUID is scanned. If several contain 0000ff02 the last one wins; if none
            // does, writeUuid stays empty.
            for (int i = 0; i < connectInfo.getUuid_other().size(); i++) {
                if (connectInfo.getUuid_other().get(i).contains("0000ff02")){
                    writeUuid= connectInfo.getUuid_other().get(i);
                }
            }

            //获取已连接设备
            List<BleDevice> mBleDeviceList = BleManager.getInstance().getAllConnectedDevice();
            if (isNotEmpty(mBleDeviceList)) {
                for (int i = 0; i < mBleDeviceList.size(); i++) {
                    // A later connected device with the same MAC replaces an earlier match. With
                    // no match, bleDevice stays null.
                    if (deviceMac.equals(mBleDeviceList.get(i).getMac())) {
                        bleDevice = mBleDeviceList.get(i);
                    }
                }
            }

            // This command is written only when the database row exists. A reply beginning fe01 or
            // fe0d later sets ackReceived, which fetchUpgradeInfo checks.
            byte[] datas = HexUtil.hexToBytes(t.B1("fe01"));
            BleManager.getInstance().write(
                    bleDevice,
                    serviceUuid,
                    writeUuid,
                    //硬件设备指令，写模式用
                    datas,
                    true, false, 10L,
                    new StartCommandWriteCallback());

        }


        //设置适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        HashMap<String, Integer> decorationMaps = new HashMap<>();
        decorationMaps.put("top_decoration", 0);
        decorationMaps.put("bottom_decoration", t.B(getApplicationContext(), 5));
        decorationMaps.put("left_decoration", t.B(getApplicationContext(), 10));
        decorationMaps.put("right_decoration", t.B(getApplicationContext(), 10));
        rvDevice.addItemDecoration(new SpaceItemDecoration(decorationMaps));
        rvDevice.setLayoutManager(linearLayoutManager);
        // The adapter is built on statusList itself, so later steps change that same list and then
        // pass it to adapter.w.
        adapter = new UpdateStatusAdapter(R.layout.item_update_device, statusList);
        rvDevice.setAdapter(adapter);

        // Register listener in your activity
        DfuUpdateManager.getInstance();
        // Registered with the application context and removed in onDestroy with the same context,
        // so the two calls pair up.
        DfuServiceListenerHelper.registerProgressListener(getApplicationContext(), this);
    }

    /**
     * The outcome of the initial write does not steer the update: success only logs the current
     * and total counts, and fetchUpgradeInfo waits on ackReceived instead.
     */
    class StartCommandWriteCallback extends BleWriteCallback {

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            Log.e("current---", current + "");
            Log.e("total---", total + "");

        }

        @Override
        public void onWriteFailure(BleException exception) {

        }
    }

    /**
     * 第一步：获取设备升级文件信息
     */
    @Override
    public void fetchUpgradeInfo() {
        HashMap<String, String> upgradeMap = new HashMap<>();

        upgradeMap.put("method", "getOTA");
        upgradeMap.put("devId", String.valueOf(deviceId));

        HttpUtil.getInstance(this).request("getUpgradeAddress", "https://203.0.113.10:801", upgradeMap, new HttpCallback() {
            @Override
            public void onSuccess(String TAG, String json) {
                DeviceUpdateListModel deviceUpgradeModel = JSON.parseObject(json, DeviceUpdateListModel.class);

                // An unparseable reply, or one whose upgrade URL makes t.J0 return true, ends this
                // attempt with an error line.
                if (deviceUpgradeModel == null || t.J0(deviceUpgradeModel.getData().getUpgradeUrl())) {
                    statusList.add("UpdateError, Please Try Again");
                    adapter.w(statusList);
                } else {
                    // Inserted at the front, ahead of any error lines already in the list from
                    // earlier attempts.
                    statusList.add(0, "Connecting");
                    adapter.w(statusList);

                    String upgradeUrl = deviceUpgradeModel.getData().getUpgradeUrl();
                    // The local name is the URL's last path segment, so a file already saved under
                    // that name is reused instead of being fetched again.
                    String filePath = Environment.getExternalStorageDirectory() + "/SelleVioUpdateZip/" + getFileName(DeviceUpdateActivity.this, upgradeUrl);

                    File file = new File(filePath);
                    // Only an existing file is checked and used here; a missing one is downloaded
                    // in the else branch instead.
                    if (file.exists()) {
                        try {
                            // 读取文件头
                            String fileData = t.i(t.A1(filePath));
                            // The first 8 characters of fileData are compared with the signature
                            // below. A shorter string makes substring throw, and the catch turns
                            // that into an error line.
                            String dataHead = fileData.substring(0, 8);
                            //zip文件头，以此判断是否可以进行下一步
                            String standardPacketData = "504b0304";
                            if (dataHead.equals(standardPacketData)) {
                                statusList.add(1, "Starting...");
                                adapter.w(statusList);

                                // Without a live BleManager connection, the zip goes straight to
                                // DfuUpdateManager with the device's MAC and name. With one, the
                                // device must have acknowledged first.
                                if (bleDevice == null) {
                                    DfuUpdateManager.getInstance().startUpdate(getApplicationContext(), deviceMac, deviceName, filePath);
                                } else {
                                    // The chain is built with 2000 milliseconds and
                                    // AndroidSchedulers.mainThread(). The consumer below then
                                    // reads ackReceived as it stands at that point.
                                    j.a.a.b.e.j(2000L, TimeUnit.MILLISECONDS)
                                            .i(j.a.a.g.a.b)
                                            .d(AndroidSchedulers.mainThread())
                                            .f(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) {
                                                    // If no reply starting fe0d or fe01 has arrived, the
                                                    // file is not handed on and the attempt ends with an
                                                    // error line.
                                                    if (ackReceived){
                                                        startFileUpdate(DeviceUpdateActivity.this, filePath);
                                                    } else {
                                                        statusList.add("UpdateError, Please Try Again");
                                                        adapter.w(statusList);
                                                    }
                                                }
                                            }, j.a.a.f.b.a.d, j.a.a.f.b.a.b);
                                }
                            } else {
                                statusList.add("UpdateError, Please Try Again");
                                adapter.w(statusList);
                            }

                        } catch (Exception e) {
                            Log.e("读取文件流Error", e.toString());
                            statusList.add("UpdateError, Please Try Again");
                            adapter.w(statusList);
                        }
                    } else {
                        downloadUpgradeFile(DeviceUpdateActivity.this, upgradeUrl);
                    }
                }
            }

            @Override
            public void onFailure(String TAG, String error) {
                t.H1(error);
                statusList.add("UpdateError, Please Try Again");
                adapter.w(statusList);
            }
        });
    }

    /**
     * 获取文件名
     */
    public static String getFileName(DeviceUpdateActivity activity, String url) {
        // Example: a/b/panel.zip gives panel.zip. A URL with no slash is returned whole, because
        // lastIndexOf gives -1 and substring then starts at 0.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 处理下载的升级文件
     */
    public static void startFileUpdate(DeviceUpdateActivity activity, String zipFilePath) {
        //目标路径
        String savePath = Environment.getExternalStorageDirectory() + "/SelleVioUpdateZip/PanBin";

        // Static, so it reaches the screen only through the activity argument. It passes the zip
        // path, the PanBin folder that initData creates and an UpgradeUnzipListener for that same
        // folder to i.j.a.b.a.
        i.j.a.b.a(zipFilePath, savePath, new UpgradeUnzipListener(activity,savePath));
    }

    /**
     * 下载设备升级文件
     */
    public static void downloadUpgradeFile(DeviceUpdateActivity activity, String downloadUrl) {
        // The shared DownloadUtil is created on first use by assigning its static field directly.
        if (DownloadUtil.instance == null) {
            DownloadUtil.instance = new DownloadUtil();
        }
        DownloadUtil downloadUtil = DownloadUtil.instance;
        UpgradeDownloadListener listener = new UpgradeDownloadListener(activity, downloadUrl);

        Request request = new Request.Builder().url(downloadUrl).build();
        // OkHttp's enqueue runs the call asynchronously. DownloadCallback receives the listener,
        // the /SelleVioUpdateZip folder name that fetchUpgradeInfo looks in, and the URL.
        downloadUtil.okHttpClient.newCall(request).enqueue(new DownloadCallback(downloadUtil, listener, "/SelleVioUpdateZip", downloadUrl));
    }

    /**
     * Converts one hex packet to bytes and writes it to the current device over the service and
     * write UUIDs. delay_step is passed with TimeUnit.MILLISECONDS, and every caller in
     * onMessageEvent passes 0. Write success and failure are not acted on.
     */
    public final void sendPacketDelayed(String s, int delay_step, int i, int size) {
        byte[] dataB = HexUtil.hexToBytes(s);
        j.a.a.b.e.j(delay_step, TimeUnit.MILLISECONDS)
                .i(j.a.a.g.a.b)
                .d(AndroidSchedulers.mainThread())
                .e(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        BleManager.getInstance().write(
                                bleDevice,
                                serviceUuid,
                                writeUuid,
                                //硬件设备指令，写模式用
                                dataB,
                                true, false, 10L,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {

                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                    }
                });

    }

    /**
     * 接收蓝牙数据
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_GetBleData messageEvent) {
        // ThreadMode.POSTING delivers on the thread that posted the event, so the fields below
        // change on that thread.
        String bleReceive = messageEvent.getDatas();

        if (!t.J0(bleReceive)) {

            // Any reply of at least 4 characters that starts with fe0d or fe01 counts as an
            // acknowledgement, whatever its length.
            if (bleReceive.substring(0, 4).equals("fe0d") || bleReceive.substring(0, 4).equals("fe01")) {
                ackReceived = true; // 收到硬件响应
            }

            // Packet replies are exactly 24 characters: fe at positions 0–1, a 4-character packet
            // number at 2–5 and a 2-character type at 6–7.
            if (bleReceive.length() == 24) {
                // Type 01 sends the packet at the number's own index and resets the retry state.
                // An index at or past the end of packets is ignored.
                if (bleReceive.substring(0, 2).equals("fe") && bleReceive.substring(6, 8).equals("01")) {
                    // 包序号
                    String dString = bleReceive.substring(2, 6);
                    int index = (int) t.y0(t.z0(dString));
                    Log.e("01---", index + "");
                    if (index < packets.size()) {
                        //延时后发送
                        retryCount = 0;
                        retryAllowed = true;
                        sendPacketDelayed(packets.get(index), 0, index, packets.size());
                    }
                }
                if (bleReceive.substring(0, 2).equals("fe") && bleReceive.substring(6, 8).equals("02")) {
                    // 包序号
                    String dString = bleReceive.substring(2, 6);
                    // Type 02 uses the number minus one, so a number of 3 sends packets.get(2).
                    int index = (int) t.y0(t.z0(dString)) - 1;
                    Log.e("02---", index + "");

                    if (index < packets.size()) {
                        // 延时后发送
                        retryCount = 0;
                        retryAllowed = true;
                        sendPacketDelayed(packets.get(index), 0, index, packets.size());
                    }
                }
                // Each of the two fixed replies below asks for packets.get(0) again. The first
                // five since the last packet request resend it if ackReceived is set; the sixth
                // pushes retryCount to 6 and blocks further resends.
                if (isNotEmpty(packets)) {
                    if (bleReceive.equals("fe010a010000000093170008") || bleReceive.equals("fe010a020000000093170008")) {
                        //重传次数不可大于5
                        retryCount++;
                        if (retryCount > 5) {
                            retryAllowed = false;
                        }
                        //重传
                        if (retryAllowed && ackReceived) {
                            sendPacketDelayed(packets.get(0), 0, 0, packets.size());
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from initData; without this, EventBus would keep this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
        DfuServiceListenerHelper.unregisterProgressListener(getApplicationContext(), this);
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {

    }

    @Override
    public void onDeviceConnected(String deviceAddress) {

    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {

    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        // These indexed inserts need at least two rows already present, which the Connecting and
        // Starting... rows provide; List.add at a larger index throws IndexOutOfBoundsException.
        statusList.add(2, "Uploading");
        statusList.add(3, "Uploading...0%");
        adapter.w(statusList);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {

    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        // Rewrites row 3, the Uploading...0% row added when the process started. For example, 42
        // gives Uploading...42%.
        adapter.v(3, "Uploading..." + percent + "%");
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {

    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        // Appended at the end, after whatever rows are already present.
        statusList.add("Disconnecting");
        adapter.w(statusList);
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {

    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        statusList.add("Completed");
        adapter.w(statusList);
    }

    @Override
    public void onDfuAborted(String deviceAddress) {

    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        // Every DFU error, whatever its code, type or message, adds the same retry line.
        statusList.add("UpdateError, Please Try Again");
        adapter.w(statusList);
    }

}
