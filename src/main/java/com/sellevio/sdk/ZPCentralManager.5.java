package com.sellevio.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.server.DeviceUpdateListModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.util.ZPOTATool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends one query to several devices and merges their asynchronous replies into a single callback.
 * Every failure reported from this class uses code 1.
 */
public class ZPCentralManager {
    private Context context;

    //查询因为DwellTime而等待时间矩阵模式
    public void getPCSWaitTimeMatrixMode(final ZPBizCallback.GetPCSWaitTimeMatrixModeCallback callback) {

        // Taken once before any request is sent; replies are counted against this number.
        final int size = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList().size();

        // Anonymous callbacks can only capture effectively final locals, so the reply counter, the
        // last error and the merged results live in one-element holders shared by every reply of
        // this call.
        int[] count = new int[]{0};
        // Success is decided by this string, not by the reply codes: it stays empty until a reply
        // with a non-zero code stores its message, and each later failure overwrites it, so only
        // the last failure message is reported.
        String[] existError = new String[]{""};
        // Concurrent map because replies arrive from device callbacks; a later reply with the same
        // key overwrites an earlier one.
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        // This query needs exactly two devices in the pan list. Any other count fails at once and
        // no device is asked.
        if (size != 2) {
            if (callback != null) {
                callback.onFailed(1, "getPCSWaitTimeMatrixMode 异常");
            }
        } else {
            for (ZPBaseTypeDevice owner : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
                owner.getPCSWaitTimeMatrixMode(new ZPBizCallbackHW.GetPCSWaitTimeMatrixModeCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {
                        // Failed replies are still counted below, so one failing device does not
                        // stop the callback from firing.
                        if (code != 0) {
                            existError[0] = msg;
                        }
                        count[0]++;

                        // only the first entry of each reply is taken
                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        // An empty reply map adds nothing but has already been counted.
                        if (iterator.hasNext()) {
                            String key = iterator.next();
                            retDict.put(key, retDictRet.get(key));
                        }

                        // The merged result is reported once the count reaches the device total
                        // taken before the requests went out, whether the earlier replies passed
                        // or failed.
                        if (count[0] >= size) {
                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, existError[0]);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    //查询因为DwellTime而等待时间全景模式
    public void getPCSWaitTimePanoramicMode(final ZPBizCallback.GetPCSWaitTimePanoramicModeCallback callback) {

        final int size = ZPConnectListeningManager.getInstance().getConnectPanHDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        // This query needs exactly one device in this list. Any other count fails at once and no
        // device is asked.
        if (size != 1) {
            if (callback != null) {
                callback.onFailed(1, "getPCSWaitTimePanoramicMode 异常");
            }
        } else {
            for (ZPBaseTypeDevice owner : ZPConnectListeningManager.getInstance().getConnectPanHDeviceList()) {
                owner.getPCSWaitTimePanoramicMode(new ZPBizCallbackHW.GetPCSWaitTimePanoramicModeCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }
                        count[0]++;

                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        if (iterator.hasNext()) {
                            String key = iterator.next();
                            retDict.put(key, retDictRet.get(key));
                        }

                        if (count[0] >= size) {
                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, existError[0]);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 查詢轉盤指針所處的方向
     *
     * @param callback 回調結果
     */
    public void getPanDirection(String macAddress, final ZPBizCallback.GetPanDirectionCallback callback) {

        // Counts connected pan devices only; other device types are skipped here and in the loops
        // below.
        final int[] size = {0};

        Iterator<ZPBaseTypeDevice> it = ConnectDeviceIterators.getConnectDeviceIterator();
        while (it.hasNext()) {

            ZPBaseTypeDevice owner = it.next();

            if (owner.deviceType == ZPDeviceType.ZPDeviceTypePan) {
                size[0]++;
            }

        }

        // With no pan device connected, fail and return before any request is sent.
        if (size[0] == 0) {
            if (callback != null) {
                callback.onFailed(1, "getPanDirection 异常");
            }
            return;
        }

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it2 = ConnectDeviceIterators.getConnectDeviceIterator();
            while (it2.hasNext()) {
                ZPBaseTypeDevice owner = it2.next();
                // Only the first pan device whose address matches is asked; the break below stops
                // the search. If no pan device matches, no request is sent and the callback is not
                // called.
                if (owner.deviceType == ZPDeviceType.ZPDeviceTypePan && macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.getPanDirection(owner.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.GetPanDirectionCallback() {
                        @Override
                        public void onResult(String macAddress, int value, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;
                            // Keyed by the address the device reports in its reply, with the value
                            // stored as a decimal string.
                            retDict.put(macAddress, value + "");
                            // A single device was asked, so its one reply completes the call.
                            if (count[0] >= 1) {
                                if (TextUtils.isEmpty(existError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }
                        }
                    });
                    // Only one device is queried in this branch.
                    break;
                }
            }
        } else {
            Iterator<ZPBaseTypeDevice> it2 = ConnectDeviceIterators.getConnectDeviceIterator();
            while (it2.hasNext()) {
                ZPBaseTypeDevice owner = it2.next();
                if (owner.deviceType == ZPDeviceType.ZPDeviceTypePan) {
                    owner.getPanDirection(owner.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.GetPanDirectionCallback() {
                        @Override
                        public void onResult(String macAddress, int value, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;
                            retDict.put(macAddress, value + "");
                            // Completes after as many replies as pan devices were counted above.
                            if (count[0] >= size[0]) {
                                if (TextUtils.isEmpty(existError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 查詢轉盤已經旋轉的時間
     *
     * @param callback 回調結果
     */
    public void getPlayTime(String macAddress, final ZPBizCallback.GetPlayTimeCallback callback) {

        // Counts every connected device, of any type.
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it = ConnectDeviceIterators.getConnectDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                // Matches on address alone, so a device of any type can answer.
                if (macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.getPlayTime(macAddress, new ZPBizCallbackHW.GetPlayTimeCallback() {
                        @Override
                        public void onResult(Map<String, String> retDictRet, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;

                            Iterator<String> iterator = retDictRet.keySet().iterator();
                            if (iterator.hasNext()) {
                                String k = iterator.next();
                                retDict.put(k, retDictRet.get(k));
                            }

                            if (count[0] >= size) {
                                if (TextUtils.isEmpty(existError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }

                        }
                    });
                    // Only the first device with this address is asked.
                    break;
                }
            }
        } else {
            // With no connected device the loop sends nothing and the callback is not called.
            Iterator<ZPBaseTypeDevice> it = ConnectDeviceIterators.getConnectDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                // The address passed to each device is the same null or empty value that chose
                // this branch.
                owner.getPlayTime(macAddress, new ZPBizCallbackHW.GetPlayTimeCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }
                        count[0]++;

                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        if (iterator.hasNext()) {
                            String k = iterator.next();
                            retDict.put(k, retDictRet.get(k));
                        }

                        if (count[0] >= size) {

                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    // partial results still count as success
                                    if (!retDict.isEmpty()) {
                                        callback.onSucceed(retDict);
                                    } else {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * 查询Point步进电机信息
     */
    public void getPointStep(String macAddress, final ZPBizCallback.GetPointCurrentStepCallback callback) {

        // Every connected device is asked whatever the address is; the address is only passed
        // through to each device.
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        // With no connected device nothing is sent and the callback is not called.
        Iterator<ZPBaseTypeDevice> it = ConnectDeviceIterators.getConnectDeviceIterator();
        while (it.hasNext()) {
            ZPBaseTypeDevice owner = it.next();
            owner.getPointCurrentStep(macAddress, new ZPBizCallbackHW.GetPointCurrentStepCallback() {
                @Override
                public void onResult(Map<String, String> retDictRet, int code, String msg) {
                    if (code != 0) {
                        existError[0] = msg;
                    }
                    count[0]++;

                    Iterator<String> iterator = retDictRet.keySet().iterator();
                    if (iterator.hasNext()) {
                        String k = iterator.next();
                        retDict.put(k, retDictRet.get(k));
                    }

                    if (count[0] >= size) {

                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed(retDict);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 获取转盘当前的动态令牌code
     */
    public void getRollingCode(String macAddress, final ZPBizCallback.GetRollingCodeCallback callback) {
        // The total counts the connected list, while requests go to the devices from the
        // all-device iterator below.
        final int size = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        // Replies are appended in arrival order, and duplicates are kept.
        final List<String> retList = new ArrayList<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                if (macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.getRollingCode(new ZPBizCallbackHW.GetRollingCodeCallback() {
                        @Override
                        public void onResult(List<String> retListRet, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;

                            // The whole reply list is appended, unlike the map queries, which keep
                            // only the first entry of each reply.
                            retList.addAll(retListRet);

                            // One matching device was asked, so its single reply completes the
                            // call.
                            if (count[0] >= 1) {

                                if (TextUtils.isEmpty(existError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retList);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }

                        }
                    });
                    // Stops at the first device with this address; if none matches, no request is
                    // sent and the callback is not called.
                    break;
                }
            }
        } else {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                owner.getRollingCode(new ZPBizCallbackHW.GetRollingCodeCallback() {
                    @Override
                    public void onResult(List<String> retListRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }
                        count[0]++;

                        retList.addAll(retListRet);

                        // With no device in the list nothing is sent and the callback is not
                        // called.
                        if (count[0] >= size) {
                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retList);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, existError[0]);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 查询转盘速度等级
     *
     * @param callback 回调结果
     */
    public void getSpeedLevel(String macAddress, final ZPBizCallback.GetSpeedLevelCallback callback) {
        final int size = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                if (macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    // The address is passed on to the device as well as used to pick it.
                    owner.getSpeedLevel(macAddress, new ZPBizCallbackHW.GetSpeedLevelCallback() {
                        @Override
                        public void onResult(Map<String, String> retDictRet, int code, String msg) {

                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;

                            Iterator<String> iterator = retDictRet.keySet().iterator();
                            if (iterator.hasNext()) {
                                String k = iterator.next();
                                retDict.put(k, retDictRet.get(k));
                            }

                            // One matching device was asked, so its single reply completes the
                            // call.
                            if (count[0] >= 1) {

                                if (TextUtils.isEmpty(existError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }

                        }
                    });
                    // Stops at the first device with this address; if none matches, the callback
                    // is not called.
                    break;
                }
            }

        } else {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                owner.getSpeedLevel(macAddress, new ZPBizCallbackHW.GetSpeedLevelCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {

                        if (code != 0) {
                            existError[0] = msg;
                        }
                        count[0]++;

                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        if (iterator.hasNext()) {
                            String k = iterator.next();
                            retDict.put(k, retDictRet.get(k));
                        }

                        if (count[0] >= size) {

                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, existError[0]);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Keeps the application context, so the manager does not hold on to the caller's Activity.
        // The argument must not be null.
        this.context = context.getApplicationContext();
    }

    /**
     * 查询转盘校准状态
     */
    public void queryCalibrateStatus(String macAddress, final ZPBizCallback.QueryCalibrateStatusCallback callback) {
        final int size = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                if (macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.queryCalibrateStatus(new ZPBizCallbackHW.QueryCalibrateStatusCallback() {
                        @Override
                        public void onResult(Map<String, String> retDictRet, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;

                            Iterator<String> iterator = retDictRet.keySet().iterator();
                            if (iterator.hasNext()) {
                                String k = iterator.next();
                                retDict.put(k, retDictRet.get(k));
                            }

                            // One matching device was asked, so its single reply completes the
                            // call.
                            if (count[0] >= 1) {

                                if (TextUtils.isEmpty(existError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }

                        }
                    });
                    // Stops at the first device with this address; if none matches, the callback
                    // is not called.
                    break;
                }
            }

        } else {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                owner.queryCalibrateStatus(new ZPBizCallbackHW.QueryCalibrateStatusCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }
                        count[0]++;

                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        if (iterator.hasNext()) {
                            String k = iterator.next();
                            retDict.put(k, retDictRet.get(k));
                        }

                        if (count[0] >= size) {

                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, existError[0]);
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * 获取当前Device固件版本号
     *
     * @param macAddress mac地址
     * @param callback   回调MODEL
     */
    public void queryFirmwareInfo(String macAddress, final ZPBizCallback.QueryFirmwareCallback callback) {
        // A null or empty address fails at once and no lookup is made.
        if (TextUtils.isEmpty(macAddress)) {
            if (callback != null) {
                callback.onFailed(1, "请求参数异常");
            }
            return;
        }

        Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
        while (it.hasNext()) {
            ZPBaseTypeDevice owner = it.next();
            if (owner.bluetoothDevice.getMacAddress().equals(macAddress)) {

                final ZPBaseTypeDevice dev = owner;
                String id = dev.bluetoothDevice.getID();
                // Pan devices look up their firmware id by name rather than using the id from the
                // Bluetooth device. Names containing "test" in any letter case use their own name;
                // all others use the fixed name below, spaces included.
                if (dev.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypePan) {
                    if (dev.bluetoothDevice.getDeviceName().toLowerCase().contains("test")) {
                        id = ZPDefine.getInstance().getDeviceIdByDevName(dev.bluetoothDevice.getDeviceName());
                    } else {
                        id = ZPDefine.getInstance().getDeviceIdByDevName(" PONS Pan ");
                    }
                }

                // The server lookup is asynchronous. On success the device, the server's version
                // and the caller's callback go to toCheckDfuVersion, and on error the server's
                // message is passed on with code 1.
                ZPOTATool.getInstance().getDfuVersion(id, new ZPOTATool.OnDfuVersionListener() {
                    @Override
                    public void onSuccess(DeviceUpdateListModel deviceUpdateListModel) {
                        //真正对比版本号
                        toCheckDfuVersion(dev, deviceUpdateListModel.getData().getVersion(), callback);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFailed(1, message);
                        }
                    }
                });
                // Only the first device with this address is checked, and returning here skips the
                // not-found failure below.
                return;
            }
        }

        // Reached only when no listed device has the requested address.
        if (callback != null) {
            callback.onFailed(1, "请求参数异常");
        }
    }

    /***
     * 查询设备固件设置固件点状态
     */
    public void queryFwSettingPointStatus(final ZPBizCallback.QueryFwSettingPointStatusCallback callback) {
        // Every device is asked; there is no address filter.
        final int size = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
        while (it.hasNext()) {
            ZPBaseTypeDevice owner = it.next();

            owner.queryFwSettingPointStatus(new ZPBizCallbackHW.QueryFwSettingPointStatusCallback() {
                @Override
                public void onResult(Map<String, String> retDictRet, int code, String msg) {
                    if (code != 0) {
                        existError[0] = msg;
                    }
                    count[0]++;

                    // Only the first entry of each reply map is merged.
                    Iterator<String> iterator = retDictRet.keySet().iterator();
                    if (iterator.hasNext()) {
                        String k = iterator.next();
                        retDict.put(k, retDictRet.get(k));
                    }

                    // With no device in the list nothing is sent and the callback is not called.
                    if (count[0] >= size) {

                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed(retDict);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }
}
