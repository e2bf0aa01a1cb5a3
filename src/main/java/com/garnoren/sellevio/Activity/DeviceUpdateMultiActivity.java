/*
 * Runs firmware updates for a list of BLE devices one at a time and shows progress lines in a
 * RecyclerView. initData reads the device list and upgrade flags from the intent, fills
 * progressList with one -1 per device, and calls updateCurrentDevice for index 0. nextDevice moves
 * currentFileIndex on and repeats. For each device, updateCurrentDevice finds the stored service
 * and write UUIDs and the bonded BleDevice with the same MAC, sends an opening command, and then
 * either prepares a local Pan zip or asks the server for an upgrade address. Device replies reach
 * onMessageEvent, which sets isOta and answers packet requests by indexing into dataPackets, so
 * currentBleDevice, serviceUuid and writeUuid must already be set for the device being updated.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.activity.FirmwareUnzipCallback;
import app.main.activity.PacketWriteCallback;
import app.main.activity.PanBinUnzipCallback;
import app.main.activity.PanZipCopyTask;
import app.main.activity.UpgradeAddressCallback;
import app.main.adapter.UpdateLogAdapter;
import app.main.ble.BleReceiverManager;
import app.main.util.FirmwareUnzipper;
import app.main.util.HexUtils;
import app.main.util.RequestManager;
import app.main.util.SpacesItemDecoration;
import app.zip.core.ZipUtils;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDao;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDbManager;
import com.garnoren.sellevio.Model.ConnectedDeviceListData;
import com.garnoren.sellevio.Model.ConnectedDeviceListModel;
import com.garnoren.sellevio.Model.DeviceUpdateListData;
import com.garnoren.sellevio.Model.MessageEvent_GetBleData;
import com.garnoren.sellevio.R;

import d.e.a.c.k_2;

import i.a.a.b.e;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import n.a.a.c;

import org.greenrobot.eventbus.ThreadMode;

import shared.util.CommonUtils;

public class DeviceUpdateMultiActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.rvDevice)
    public RecyclerView rvDevice;
    /**
     * Log lines shown by logAdapter. Each step appends to this list and then hands the whole list
     * back through setLogList.
     */
    public List<String> logList = new ArrayList<>();
    public UpdateLogAdapter logAdapter;
    /**
     * These four fields are copied from deviceInfoList at currentFileIndex and also saved to
     * preferences by updateCurrentDevice.
     */
    public int currentDeviceId;
    public int currentDeviceType;
    public String currentDeviceName;
    public String currentDeviceMac;
    /**
     * Stays null until a bonded device with the same MAC is found. sendPacket writes to it without
     * checking for null.
     */
    public BleDevice currentBleDevice = null;
    /**
     * Set per device from the stored connection record. sendPacket and the opening command both
     * write to this pair of UUIDs.
     */
    public String serviceUuid = "";
    public String writeUuid = "";
    /**
     * Hex-string packets, indexed by the packet number the device asks for in onMessageEvent.
     * startSending always begins at index 0.
     */
    public List<String> dataPackets = new ArrayList<>();
    public String updateSourcePath;
    /**
     * Set to true when a received frame starts with fe0d or fe01. It gates both the delayed unzip
     * in prepareUpdateFile and the resend in onMessageEvent.
     */
    public boolean isOta = false;
    public byte[] firmwareBytes;
    /**
     * Read from the intent in initData. isDowngrade is read only when this is true, and it picks
     * the Pan2 or the Pan3 zip folder.
     */
    public boolean isPanUpgrade = false;
    public boolean isDowngrade = false;
    /**
     * Position in deviceInfoList of the device being updated. Once it reaches the list size,
     * updateCurrentDevice does nothing.
     */
    public int currentFileIndex = 0;
    public List<DeviceUpdateListData> deviceInfoList;
    /**
     * Holds one entry per device, each starting at -1.
     */
    public List<Integer> progressList = new ArrayList<>();
    public int unusedCounter = 0;
    /**
     * canRetry turns false once retryCount passes 5. Both are reset by startSending and by every
     * packet request.
     */
    public boolean canRetry = true;
    public int retryCount = 0;
    /**
     * Makes startSending a no-op while a transfer is running. nextDevice clears it for the next
     * device.
     */
    public boolean isSending = false;
    /**
     * Stays -1 until the device first asks for a packet. The resend branch in onMessageEvent needs
     * it to be 0 or higher.
     */
    public int currentPacketIndex = -1;

    public static void callPrepareUpdateFile(DeviceUpdateMultiActivity activity, String path) {
        activity.prepareUpdateFile(path);
    }

    /**
     * Picks the extract folder by device name: Pan2 and Pan3 names get their own subfolder, and
     * other names use the base AcmeUpdateZip folder. A Pan2 match is checked first.
     */
    public static String getUpdateDir(DeviceUpdateMultiActivity activity) {
        String dir;
        if (CommonUtils.isPan2Device(activity.currentDeviceName)) {
            dir = activity.getApplicationContext().getExternalFilesDir("") + "/AcmeUpdateZip/Pan2";
        } else if (CommonUtils.isPan3Device(activity.currentDeviceName)) {
            dir = activity.getApplicationContext().getExternalFilesDir("") + "/AcmeUpdateZip/Pan3";
        } else {
            dir = activity.getApplicationContext().getExternalFilesDir("") + "/AcmeUpdateZip";
        }
        // currentDeviceName must be non-null here, because indexOf is called on it.
        System.out.println("jdoe---dir--deviceName:" + dir + "<>" + activity.currentDeviceName + "<>"
                + activity.currentDeviceName.indexOf(" "));
        return dir;
    }

    /**
     * zip file decompression functionality
     */
    public static void unzipFirmware(DeviceUpdateMultiActivity activity, String updateFilePath) {
        // Makes the same three-way folder choice as getUpdateDir, but the path is relative,
        // without the external-files prefix.
        String unzipPath;
        if (CommonUtils.isPan2Device(activity.currentDeviceName)) {
            unzipPath = "/AcmeUpdateZip/Pan2";
        } else if (CommonUtils.isPan3Device(activity.currentDeviceName)) {
            unzipPath = "/AcmeUpdateZip/Pan3";
        } else {
            unzipPath = "/AcmeUpdateZip";
        }
        // Creates the shared unzipper on first use and reuses it on later calls.
        if (FirmwareUnzipper.instance == null) {
            FirmwareUnzipper.instance = new FirmwareUnzipper();
        }
        FirmwareUnzipper.instance.unzip(updateFilePath, unzipPath, new FirmwareUnzipCallback(activity, updateFilePath));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_update_multi;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initData() {
        // Paired with c.b().m(this) in onDestroy.
        c.b().k(this);
        // receiverStatus is true while the activity is shown. onPause, onResume and onDestroy
        // switch it with the activity's state.
        BleReceiverManager.getInstance(this).receiverStatus = true;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Item spacing: 0 on top, 5dp below, and 10dp on the left and right, each converted to
        // pixels.
        HashMap<String, Integer> spValues = new HashMap<>();
        spValues.put("top_decoration", 0);
        spValues.put("bottom_decoration", CommonUtils.dp2px(getApplicationContext(), 5));
        spValues.put("left_decoration", CommonUtils.dp2px(getApplicationContext(), 10));
        spValues.put("right_decoration", CommonUtils.dp2px(getApplicationContext(), 10));
        rvDevice.h(new SpacesItemDecoration(spValues));
        rvDevice.setLayoutManager(linearLayoutManager);
        logAdapter = new UpdateLogAdapter(R.layout.item_device_update_log, logList);
        rvDevice.setAdapter(logAdapter);
        // Null when the extra is missing. In that case the block below is skipped and no update
        // starts.
        deviceInfoList = getIntent().getParcelableArrayListExtra("DeviceInfoList");
        isPanUpgrade = getIntent().getBooleanExtra("PanUpOrDowngradeVersion", false);
        CommonUtils.saveBoolean(getApplicationContext(), "PanUpOrDowngradeVersion", isPanUpgrade);
        if (isPanUpgrade) {
            // When the flag is not a Pan upgrade, isDowngrade keeps its default of false and is
            // not saved.
            isDowngrade = getIntent().getBooleanExtra("DowngradeVersion", false);
            CommonUtils.saveBoolean(getApplicationContext(), "DowngradeVersion", isDowngrade);
        }
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            int size = deviceInfoList.size();
            // One -1 per device. For example, three devices give [-1, -1, -1].
            progressList.clear();
            for (int i = 0; i < size; i++) {
                progressList.add(-1);
            }

            for (DeviceUpdateListData deviceUpdateListData : deviceInfoList) {
                System.out.println("jdoe--info:" + deviceUpdateListData.getDeviceMac());
            }
            isSending = false;
            currentFileIndex = 0;
            updateCurrentDevice();
        }
    }

    /**
     * Sets up two chains. The first rewrites the file at path in place, and the second, given a
     * 1500 ms delay, unzips that file into PanBin when isOta is set.
     */
    public final void prepareUpdateFile(String path) {
        e.c("").h(i.a.a.g.a.b).d(i.a.a.a.a.a.b()).e(new i.a.a.e.c() {
            @Override
            public void a(Object o) throws IOException {
                logList.add("Starting...");
                logAdapter.setLogList(logList);
                byte[] bytes = CommonUtils.readFileBytes(path);
                // Restore the standard zip signatures in the hex dump
                String bytesStr = CommonUtils.bytesToHexString(bytes);
                // every masked signature that starts on a whole byte
                StringBuilder restored = new StringBuilder(bytesStr);
                // Each hex byte is two characters, so only a match at an even index lines up with
                // real bytes. Searching again from i + 1 also finds overlapping matches. The
                // replacement is also 8 characters, so indices in bytesStr still line up with
                // restored. For example, in "009e0583aa" the match at index 2 is replaced, but a
                // match at index 1 would be skipped.
                for (int i = bytesStr.indexOf("9e0583aa"); i >= 0; i = bytesStr.indexOf("9e0583aa", i + 1)) {
                    if (i % 2 == 0) restored.replace(i, i + 8, "504b0304");
                }
                bytesStr = restored.toString();

                // Write the restored bytes back to the same file
                firmwareBytes = CommonUtils.hexStringToBytes(bytesStr);
                CommonUtils.writeBytesToFile(path, firmwareBytes);
                System.out.println("jdoe---isOTA:" + isOta);
            }
        }, i.a.a.f.b.a.d, i.a.a.f.b.a.b);
        // The unzip below reads the file at path, so it depends on the rewrite above having
        // finished.
        e.i(1500L, TimeUnit.MILLISECONDS).h(i.a.a.g.a.b).d(i.a.a.a.a.a.b()).e(new i.a.a.e.c() {
            @Override
            public void a(Object o) {
                // When isOta is still false at this point, the chain does nothing.
                if (isOta) {
                    String filePath = path;
                    String unPackPath = getApplicationContext().getExternalFilesDir("") + "/AcmeUpdateZip/PanBin";
                    //Delete previously existing files
                    deleteFile(new File(unPackPath));
                    System.out.println("jdoe--filePath--unZipPath:" + filePath + ":" + unPackPath);
                    File unPackFile = new File(unPackPath);
                    if (!unPackFile.exists()) {
                        unPackFile.mkdirs();
                    }
                    //Decompression functionality
                    ZipUtils.unzipFile(filePath, unPackPath, new PanBinUnzipCallback(DeviceUpdateMultiActivity.this, unPackPath));

                }
            }
        }, i.a.a.f.b.a.d, i.a.a.f.b.a.b);
    }

    /**
     * Deletes recursively, depth first: files and subfolders go before their parent, since a
     * directory still holding entries cannot be deleted. Any exception is printed and swallowed,
     * which can leave the delete partly done.
     */
    public final void deleteFile(File file) {
        try {
            if (!file.exists()) {
                return;
            } else {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // listFiles returns null on an I/O error. In that case, as with an empty
                    // folder, only the folder itself is deleted.
                    if (files == null || files.length == 0) {
                        file.delete();
                        return;
                    }
                    for (File item : files) {
                        if (item.isFile()) {
                            item.delete();
                        } else if (item.isDirectory()) {
                            deleteFile(item);
                        }
                    }
                    file.delete();

                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the packets and the sending flag so startSending can run for the next device. Past
     * the last device, updateCurrentDevice does nothing.
     */
    public void nextDevice(Long step) {
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            dataPackets.clear();
            isSending = false;
            currentFileIndex++;
            updateCurrentDevice();
        }
    }

    /**
     * Converts hex to bytes and writes them to the given characteristic. Reply bytes are only
     * logged. bleDevice must be non-null because b() is called on it, and both callers check that.
     */
    public final void sendData(BleDevice bleDevice, String serviceUuid, String uuid_type, String data, boolean needAppend) {
        System.out.println("jdoe---sendData-update1:" + data + ",uuid_type:" + uuid_type + ":" + bleDevice.b());
        byte[] bytes = HexUtils.hexToBytes(data);
        // Callers pass true for Type1 devices and false for Pan devices, whose command is already
        // built by buildPanCommand.
        if (needAppend) {
            bytes = CommonUtils.appendDeviceData(bleDevice, bytes);
            System.out.println("jdoe---sendData-append:" + HexUtils.bytesToHex(bytes) + ",uuid_type:" + uuid_type);
        }
        d.e.a.a.a_2.a.j(bleDevice, serviceUuid, uuid_type, bytes, true, false, 10, new k_2() {
            @Override
            public void b(int status, int heartBeat, byte[] bytes) {
                String datas = CommonUtils.bytesToLogString(bytes);
                Log.e("DeviceUpdateSendData", datas);
            }

            @Override
            public void a(d.e.a.e.a s) {

            }
        });
    }

    /**
     * The hex is converted before the write is scheduled. The write goes to the shared
     * currentBleDevice, serviceUuid and writeUuid, so these must match the device being updated.
     */
    public final void sendPacket(String data, int delay, int currentIndex, int packetIndex) {
        System.out.println("jdoe---sendData-update2:" + data + ",uuid_type:");
        byte[] bytes = HexUtils.hexToBytes(data);
        e.i(delay, TimeUnit.MILLISECONDS).h(i.a.a.g.a.b).d(i.a.a.a.a.a.b()).e(new i.a.a.e.c() {
            @Override
            public void a(Object o) {
                d.e.a.a.a_2.a.j(currentBleDevice, serviceUuid, writeUuid, bytes, true, false, 10, new PacketWriteCallback(this));
            }
        }, i.a.a.f.b.a.d, i.a.a.f.b.a.b);

    }

    public final void startSending() {
        // Guard so a second start request does nothing while a transfer is running or when there
        // are no packets. It also resets the retry state for a new attempt.
        if (isSending || dataPackets.isEmpty()) return;

        isSending = true;
        retryCount = 0;
        canRetry = true;

        // Starts sending from the first packet
        sendPacket(dataPackets.get(0), 0, 0, dataPackets.size());
    }

    public final void updateCurrentDevice() {
        // An index past the end means every device has been handled, and the method returns
        // without doing anything.
        if (deviceInfoList == null || deviceInfoList.isEmpty()) return;

        if (currentFileIndex < deviceInfoList.size()) {
            currentDeviceId = deviceInfoList.get(currentFileIndex).getDeviceId();
            currentDeviceType = deviceInfoList.get(currentFileIndex).getDeviceType();
            currentDeviceName = deviceInfoList.get(currentFileIndex).getDeviceName();
            currentDeviceMac = deviceInfoList.get(currentFileIndex).getDeviceMac();
            // Cleared so a device from an earlier round is never reused when no bonded match is
            // found this time.
            currentBleDevice = null;

            CommonUtils.saveInt(getApplicationContext(), "UpdateDeviceId", currentDeviceId);
            CommonUtils.saveInt(getApplicationContext(), "UpdateDeviceType", currentDeviceType);
            CommonUtils.saveString(getApplicationContext(), "UpdateDeviceName", currentDeviceName);
            CommonUtils.saveString(getApplicationContext(), "UpdateDeviceMac", currentDeviceMac);

            System.out.println("jdoe--deviceMac:"+currentDeviceMac);
            // Names containing "Pan" are checked first and use the DeviceType 2 record with a
            // write UUID containing 0000ff02. Type1 names use the DeviceType 1 record and
            // 0000f001.
            if (TextUtils.isEmpty(currentDeviceName) == false && CommonUtils.containsText(currentDeviceName, "Pan")) {
                // unique() gives null when no connected record matches, and then no opening
                // command is sent.
                ConnectedDeviceListModel deviceDo = new ConnectedDeviceListModelDbManager().getAbstractDao().queryBuilder().where(ConnectedDeviceListModelDao.Properties.DeviceMac.eq(currentDeviceMac), ConnectedDeviceListModelDao.Properties.DeviceType.eq(2), ConnectedDeviceListModelDao.Properties.DeviceStatus.eq(1)).unique();
                if (deviceDo != null) {
                    ConnectedDeviceListData datas = deviceDo.getDatas();
                    serviceUuid = datas.getUuid_service();
                    // When more than one entry matches, the last one wins.
                    for (int i = 0; i < datas.getUuid_other().size(); i++) {
                        if (datas.getUuid_other().get(i).contains("0000ff02")) {
                            writeUuid = datas.getUuid_other().get(i);
                        }
                    }
                    List<BleDevice> bondDevice = d.e.a.a.a_2.a.e();
                    if (isNotEmpty(bondDevice)) {
                        // When more than one bonded device has this MAC, the last one wins.
                        for (int i = 0; i < bondDevice.size(); i++) {
                            if (currentDeviceMac.equals(bondDevice.get(i).b())) {
                                currentBleDevice = bondDevice.get(i);
                            }
                        }
                    }
                    System.out.println("jdoe--uuid_service2--uuid_write2:" + serviceUuid + "," + writeUuid);
                    if (currentBleDevice != null) {
                        sendData(currentBleDevice, serviceUuid, writeUuid, CommonUtils.buildPanCommand("fe01"), false);
                    }
                }
            } else if (CommonUtils.isType1Device(currentDeviceName)) {
                // Same lookup as the Pan branch, but with DeviceType 1 and a different write UUID.
                ConnectedDeviceListModel deviceDo = new ConnectedDeviceListModelDbManager().getAbstractDao().queryBuilder().where(ConnectedDeviceListModelDao.Properties.DeviceMac.eq(currentDeviceMac), ConnectedDeviceListModelDao.Properties.DeviceType.eq(1), ConnectedDeviceListModelDao.Properties.DeviceStatus.eq(1)).unique();
                if (deviceDo != null) {
                    ConnectedDeviceListData datas = deviceDo.getDatas();
                    serviceUuid = datas.getUuid_service();
                    for (int i = 0; i < datas.getUuid_other().size(); i++) {
                        if (datas.getUuid_other().get(i).contains("0000f001")) {
                            writeUuid = datas.getUuid_other().get(i);
                        }
                    }
                    List<BleDevice> bondDevice = d.e.a.a.a_2.a.e();
                    if (isNotEmpty(bondDevice)) {
                        for (int i = 0; i < bondDevice.size(); i++) {
                            if (currentDeviceMac.equals(bondDevice.get(i).b())) {
                                currentBleDevice = bondDevice.get(i);
                            }
                        }
                    }
                    System.out.println("jdoe--uuid_service2--uuid_write2:" + serviceUuid + "," + writeUuid);
                    if (currentBleDevice != null) {
                        sendData(currentBleDevice, serviceUuid, writeUuid, "fe01", true);
                    }
                }
            }
            // Runs whether or not a device branch above matched. Pan upgrades use a local zip, and
            // other updates ask the server.
            if (isPanUpgrade) {
                String panZipPath = "";
                e.c("").h(i.a.a.g.a.b).d(i.a.a.a.a.a.b()).e(new i.a.a.e.c() {
                    @Override
                    public void a(Object o) {
                        logList.add("Mac: " + currentDeviceMac);
                        logList.add("Connecting");
                        logAdapter.setLogList(logList);
                    }
                }, i.a.a.f.b.a.d, i.a.a.f.b.a.b);
                String panFolderPath;
                String panFielNmae;
                // A downgrade uses the Pan2 folder and zip name, and anything else uses Pan3.
                if (isDowngrade) {
                    panFolderPath = getApplicationContext().getExternalFilesDir("") + "/AcmeUpdateZip/Pan2";
                    panFielNmae = "AC-PS-E1-pan2.zip";
                } else {
                    panFolderPath = getApplicationContext().getExternalFilesDir("") + "/AcmeUpdateZip/Pan3";
                    panFielNmae = "AC-PS-E1-pan3.zip";
                }
                File mFile = new File(panFolderPath);
                if (!mFile.exists()) {
                    mFile.mkdirs();
                }
                // When the path exists but is not a folder, nothing is prepared or copied.
                if (mFile.isDirectory()) {
                    File[] files = mFile.listFiles();
                    if (files != null && files.length != 0) {
                        // contains(".zip") matches anywhere in the name. When several files match,
                        // the last one listed is used.
                        for (File file : files) {
                            if (file.getName().contains(".zip")) {
                                String filePath = file.getAbsolutePath();
                                panZipPath = filePath;
                                System.out.println("jdoe--panFilePath:" + panZipPath);
                            }
                        }
                        // A zip found on disk is prepared directly. Otherwise PanZipCopyTask gets
                        // the expected file name and folder.
                        if (!panZipPath.isEmpty()) {
                            prepareUpdateFile(panZipPath);
                        } else {
                            e.c("").h(i.a.a.g.a.b).e(new PanZipCopyTask(this, panFielNmae, panFolderPath), i.a.a.f.b.a.d, i.a.a.f.b.a.b);
                        }
                    } else {
                        e.c("").h(i.a.a.g.a.b).e(new PanZipCopyTask(this, panFielNmae, panFolderPath), i.a.a.f.b.a.d, i.a.a.f.b.a.b);
                    }
                }
            } else {
                // Sends the current device id with method getOTA. The reply is handled by
                // UpgradeAddressCallback.
                HashMap<String, String> params = new HashMap<>();
                params.put("method", "getOTA");
                params.put("devId", String.valueOf(currentDeviceId));
                RequestManager.getInstance(this).postRequest("getUpgradeAddress", "https://203.0.113.10:801", params, new UpgradeAddressCallback(this));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData and turns receiverStatus off.
        c.b().m(this);
        BleReceiverManager.getInstance(this).receiverStatus = false;
    }

    @n.a.a.m(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MessageEvent_GetBleData event) {
        String datas = event.getDatas();
        if (!CommonUtils.isEmpty(datas)) {
            // substring(0, 4) throws when the non-empty data is shorter than 4 characters.
            if (datas.substring(0, 4).equals("fe0d") || datas.substring(0, 4).equals("fe01")) {
                isOta = true;
                System.out.println("jdoe---isOTA-event:" + isOta);
            }
            // Anything over 24 characters is cut down to a single frame starting at "fe".
            if (datas.length() > 24) {
                //If the device returns extra data
                datas = CommonUtils.trimToFrame(datas, "fe");
            }
            // A frame is 24 hex characters (12 bytes). Characters 0–1 are "fe", 2–5 are a packet
            // number, and 6–7 are the request kind.
            if (datas.length() == 24) {
                if (datas.substring(0, 2).equals("fe") && datas.substring(6, 8).equals("01")) {
                    // Kind 01 counts from zero. For example, "fe000301…" gives packetUnit 3 and
                    // sends dataPackets[3]. A number equal to the list size (and above 0) sends
                    // the closing frame, and a larger number is ignored.
                    int packetUnit = (int) CommonUtils.hexToLong(CommonUtils.normalizeHex(datas.substring(2, 6)));
                    Log.e("01---", packetUnit + ",all size:" + dataPackets.size());
                    if (packetUnit < dataPackets.size()) {
                        currentPacketIndex = packetUnit;
                        retryCount = 0;
                        canRetry = true;
                        sendPacket(dataPackets.get(packetUnit), 0, packetUnit, dataPackets.size());
                    } else if (packetUnit == dataPackets.size() && packetUnit > 0) {
                        sendPacket("0D0A03FE0100000000000000",0,100,100);
                    }
                }
                if (datas.substring(0, 2).equals("fe") && datas.substring(6, 8).equals("02")) {
                    int packetUnit = (int) CommonUtils.hexToLong(CommonUtils.normalizeHex(datas.substring(2, 6)));
                    // Kind 02 counts from one, so it is shifted down. For example, "fe000302…"
                    // sends dataPackets[2].
                    packetUnit--;
                    Log.e("02---", packetUnit + ",all size:" + dataPackets.size());
                    if (packetUnit < dataPackets.size()) {
                        currentPacketIndex = packetUnit;
                        retryCount = 0;
                        canRetry = true;
                        sendPacket(dataPackets.get(packetUnit), 0, packetUnit, dataPackets.size());
                    } else if (packetUnit == dataPackets.size() && packetUnit > 0) {
                        sendPacket("0D0A03FE0100000000000000",0,100,100);
                    }
                }
                //After device acknowledgement: start sending data sequentially
                if (datas.substring(0, 6).equals("fe010a")) {
                    startSending();
                }
                // Resend from the first packet, at most five times
                if (isNotEmpty(dataPackets) && currentPacketIndex >= 0 && datas.startsWith("fe010a20")) {
                    retryCount++;
                    if (retryCount > 5) {
                        canRetry = false;
                    }
                    if (canRetry && isOta) {
                        // Reset to the first packet and resend
                        sendPacket(dataPackets.get(0), 0, 0, dataPackets.size());
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the receiver while the activity is not in the foreground. onResume turns it back
        // on.
        BleReceiverManager.getInstance(this).receiverStatus = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        BleReceiverManager.getInstance(this).receiverStatus = true;
    }
}
