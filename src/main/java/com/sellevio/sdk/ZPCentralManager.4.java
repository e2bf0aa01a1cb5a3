package com.sellevio.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.device.ZPSliderSingleTypeDevice;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.LogUtil;
import com.sellevio.sdk.util.ZPOTATool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Coordinates requests across the devices: each public call fans out to the devices, counts their
 * replies, and merges them into one callback to the caller.
 */
public class ZPCentralManager {

    private Context context;
    private ZPBizCallback.RegisterDeviceCenterCallback deviceCenterCallback;





    /**
     * 创建点索引
     * 一般是一个点索引，就会创建一组点索引、速度
     */
    public void createPoint(final int index, final ZPBizCallback.CreatePointCallback callback) {
        // Creates a point on every connected device. Each device appends the new point to its
        // local lists before its hardware is asked, and the caller's callback fires once, after
        // the replies are counted. With no connected devices the loop never runs and the callback
        // is never called.
        final int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();
        // These are one-element arrays so the anonymous callbacks below can update them, since
        // captured locals must be effectively final.
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};

        // Collects every value from every device reply. Comma-separated values are split so each
        // piece is checked on its own.
        final List<String> retList = new ArrayList<>();

        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();
            List<ZPPointModel> models = (List<ZPPointModel>) basetypeDevice.pointsDict.get(1);
            int size = 0;
            if (models != null) {
                size = models.size();
            }
            LogUtil.log("-create--point--index:" + index + ",pointArray--count:" + size);
            //点索引是连续的
            if (index == size) {
                // Points stay contiguous: index must equal the current channel-1 count, so 0
                // creates the first point and only the next free slot is accepted. The new point
                // takes the device's current temp speed and step, and its flag starts at 0.
                ZPPointModel tmpModel = new ZPPointModel();

                tmpModel.pointSpeed = basetypeDevice.pointSpeedTemp;
                tmpModel.pointStep = basetypeDevice.pointStepTemp;
                tmpModel.pointIndex = index;
                tmpModel.pointFlag = 0;
                if(basetypeDevice.pointsDict.get(1) == null){
                    basetypeDevice.pointsDict.put(1, new ArrayList<ZPPointModel>());
                }
                basetypeDevice.pointsDict.get(1).add(tmpModel);

                //第二路,创建缓存
                if (basetypeDevice instanceof ZPSliderSingleTypeDevice) {
                    // A ZPSliderSingleTypeDevice keeps a second channel under key 2. It is built
                    // from the second temp speed and step with the same index, so both lists grow
                    // together.
                    ZPPointModel tmpModel2 = new ZPPointModel();

                    tmpModel2.pointSpeed = basetypeDevice.pointSpeedTemp2;
                    tmpModel2.pointStep = basetypeDevice.pointStepTemp2;
                    tmpModel2.pointIndex = index;
                    tmpModel2.pointFlag = 0;

                    if(basetypeDevice.pointsDict.get(2) == null){
                        basetypeDevice.pointsDict.put(2, new ArrayList<ZPPointModel>());
                    }

                    basetypeDevice.pointsDict.get(2).add(tmpModel2);
                }

                // The hardware call comes after the local append, so the lists checked in the
                // reply already hold the new point.
                basetypeDevice.createPoint(index, new ZPBizCallbackHW.CreatePointCallbackX() {
                    @Override
                    public void onResult(Map<String, String> dict, int resultIndex, int errorCode, String errMsg) {

                        if (dict != null) {
                            for (Iterator it = dict.keySet().iterator(); it.hasNext();) {
                                String key = (String) it.next();
                                String val = (String) dict.get(key);

                                if (val.contains(",")) {
                                    String[] spiltArray = val.split(",");
                                    Collections.addAll(retList, spiltArray);

                                } else {
                                    retList.add(val);
                                }
                            }
                        }

                        // Each failing reply overwrites the message, so only the last error
                        // reaches the caller. An empty message means no reply carried an error.
                        if (errorCode != 0) {
                            errorMessage[0] = errMsg;
                        }

                        curnNumber[0]++;
                        // The final step runs when the reply count reaches the device count read
                        // at the start, not the number of devices actually called.
                        if (curnNumber[0] >= deviceCount) {
                            // In multi-device mode the first-round error messages are not
                            // consulted. One value starting with "1001" from any device is enough
                            // to start the second round.
                            if(!isSingle){
                                //--第一步:是否存在以1001开头的返回值
                                boolean exist = false;
                                Iterator<String> i = retList.iterator();
                                while (i.hasNext()) {
                                    String s = i.next();
                                    if (s.startsWith("1001")) {
                                        exist = true;
                                        break;
                                    }
                                }

                                if (exist) {
                                    // The second round keeps its own counter and message, so
                                    // first-round errors do not carry over.
                                    final int[] curnNumber2 = {0};
                                    final String[] errorMessage2 = {""};

                                    ConcurrentHashMap<String, String> mapping = new ConcurrentHashMap<String, String>();
                                    Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                    while (iterator.hasNext()) {
                                        ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();

                                        List<ZPPointModel> tmpArray = (List<ZPPointModel>) basetypeDevice.pointsDict.get(1);
                                        if (tmpArray != null) {
                                            // The point appended above should sit at position
                                            // index. If the list holds fewer than index + 1
                                            // points, the call fails and the second round is
                                            // skipped for all devices.
                                            if (index >= tmpArray.size()) {
                                                //点索引异常
                                                if (callback != null) {
                                                    callback.onFailed(1, "点索引异常");
                                                }
                                                return;
                                            }

                                            ZPPointModel tmpModel = (ZPPointModel) tmpArray.get(index);
                                            String hexSpeed = ByteUtil.decimal2fitHex(tmpModel.pointSpeed, 4);

                                            // Every '0' character is removed from the device code,
                                            // e.g. "0102" becomes "12". A ZPSliderSingleTypeDevice
                                            // whose stripped code is still longer than one
                                            // character uses "1" for channel 1 here and "3" for
                                            // channel 2 below.
                                            String devCode = basetypeDevice.devCode.replace("0", "");
                                            if (devCode.length() > 1) {
                                                if (basetypeDevice instanceof ZPSliderSingleTypeDevice) {
                                                    devCode = "1";
                                                }
                                            }

                                            // The frame is "3001", then the code, the index twice
                                            // as decimal text, "0", the speed from decimal2fitHex
                                            // with width 4, and the step. For code "1" and index 2
                                            // it begins "3001" "1" "2" "2" "0". Index 12 adds
                                            // "1212", so the frame length grows with the index.
                                            StringBuilder sb = StringConcat.concat("3001", devCode)
                                                    .append(index)
                                                    .append(index)
                                                    .append("0")
                                                    .append(hexSpeed)
                                                    .append(tmpModel.pointStep);

                                            // Entries are keyed by the stripped code, so two
                                            // devices with the same stripped code leave only the
                                            // last frame in the map.
                                            mapping.put(devCode, sb.toString());
                                        }
                                        //写二路的扎点信息
                                        List<ZPPointModel> tmpArray2 = (List<ZPPointModel>) basetypeDevice.pointsDict.get(2);
                                        if (tmpArray2 != null) {
                                            if (index >= tmpArray2.size()) {
                                                //点索引异常
                                                if (callback != null) {
                                                    callback.onFailed(1, "点索引异常");
                                                }
                                                return;
                                            }
                                            ZPPointModel tmpModel = (ZPPointModel) tmpArray2.get(index);
                                            String hexSpeed = ByteUtil.decimal2fitHex(tmpModel.pointSpeed, 4);

                                            String devCode = basetypeDevice.devCode.replace("0", "");
                                            if (devCode.length() > 1) {
                                                if (basetypeDevice instanceof ZPSliderSingleTypeDevice) {
                                                    devCode = "3";
                                                }
                                            }

                                            StringBuilder sb = StringConcat.concat("3001", devCode)

                                                    .append(index)
                                                    .append(index)
                                                    .append("0")
                                                    .append(hexSpeed)
                                                    .append(tmpModel.pointStep);

                                            mapping.put(devCode, sb.toString());
                                        }
                                    }

                                    LogUtil.log("-create--mapping:" + mapping);
                                    // Every connected device receives the whole mapping, not just
                                    // its own frame.
                                    List<ZPBaseTypeDevice> devices = ZPConnectListeningManager.getInstance().getConnectDeviceList();
                                    for (ZPBaseTypeDevice basetypeDevice : devices) {
                                        basetypeDevice.createPointPeripheral(index, mapping, new ZPBizCallbackHW.CreatePointCallback() {
                                            @Override
                                            public void onResult(int index, int errorCode, String errMsg) {
                                                if (errorCode != 0) {
                                                    errorMessage2[0] = errMsg;
                                                }

                                                curnNumber2[0]++;
                                                // This finishes once as many second-round replies as
                                                // counted devices have arrived. The index passed on
                                                // is the reply's own parameter, which shadows the
                                                // requested index.
                                                if (curnNumber2[0] >= deviceCount) {
                                                    if (TextUtils.isEmpty(errorMessage2[0])) {
                                                        if (callback != null) {
                                                            callback.onSucceed(index);
                                                        }
                                                    } else {
                                                        if (callback != null) {
                                                            callback.onFailed(1, errorMessage2[0]);
                                                        }
                                                    }

                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // No value starts with "1001". The last point is removed from
                                    // both channels on every connected device, undoing the local
                                    // append, and the call fails.
                                    Iterator<ZPBaseTypeDevice> iterator2 = ConnectDeviceIterators.getConnectDeviceIterator();
                                    while (iterator2.hasNext()) {
                                        ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator2.next();

                                        List<ZPPointModel> models2 = (List<ZPPointModel>) basetypeDevice.pointsDict.get(1);
                                        if (models2 != null) {
                                            if (models2 != null && !models2.isEmpty()) {
                                                models2.remove(models2.size() - 1);
                                            }
                                        }

                                        List<ZPPointModel> models3 = (List<ZPPointModel>) basetypeDevice.pointsDict.get(2);
                                        if (models3 != null) {
                                            if (models3 != null && !models3.isEmpty()) {
                                                models3.remove(models3.size() - 1);
                                            }
                                        }
                                    }
                                    if (callback != null) {
                                        callback.onFailed(1, "定点步进异常");
                                    }
                                }
                            } else if (TextUtils.isEmpty(errorMessage[0])) {//--单例模式，没有异常信息
                                // Single-device check: with two or more values, one starting with
                                // "1001" is enough; a single value must start with "1001"; an
                                // empty list counts as correct.
                                boolean isCorrect = false;
                                if (retList.size() > 1) {
                                    Iterator<String> i = retList.iterator();
                                    while (i.hasNext()) {
                                        if (i.next().startsWith("1001")) {
                                            isCorrect = true;
                                            break;
                                        }
                                    }
                                } else {
                                    isCorrect = true;
                                    for (String s : retList) {
                                        if (!s.startsWith("1001")) {
                                            isCorrect = false;
                                        }
                                    }
                                }

                                if (isCorrect) {   //正确的流程
                                    if (callback != null) {
                                        // Reports the index from the device reply, not the
                                        // requested one.
                                        callback.onSucceed(resultIndex);
                                    }
                                } else {
                                    // The values were rejected, so the last point is removed from
                                    // both channels on every connected device before the call
                                    // fails.
                                    Iterator<ZPBaseTypeDevice> iterator2 = ConnectDeviceIterators.getConnectDeviceIterator();
                                    while (iterator2.hasNext()) {
                                        ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator2.next();

                                        List<ZPPointModel> models2 = (List<ZPPointModel>) basetypeDevice.pointsDict.get(1);
                                        if (models2 != null) {
                                            if (models2 != null && !models2.isEmpty()) {
                                                models2.remove(models2.size() - 1);
                                            }
                                        }

                                        List<ZPPointModel> models3 = (List<ZPPointModel>) basetypeDevice.pointsDict.get(2);
                                        if (models3 != null) {
                                            if (models3 != null && !models3.isEmpty()) {
                                                models3.remove(models3.size() - 1);
                                            }
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onFailed(1, "定点步进异常");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, errorMessage[0]);
                                }
                            }
                        }
                    }
                });

            } else {
                // A device out of step with index fails the call and stops the loop. Devices
                // already visited keep their appended point and their pending request.
                if (callback != null) {
                    callback.onFailed(1, "创建点索引异常");
                }
                //点索引异常
                return;
            }
        }
    }

    /**
     * 删除点索引
     */
    public void deletePoint(final int index, final ZPBizCallback.DeletePointCallback callback) {
        // Deletes a point on every connected device, but only the last point can be deleted. Each
        // connected device must already have a channel-1 list, or the size check cannot run.
        final int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {

            ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();
            List<ZPPointModel> models = (List<ZPPointModel>) basetypeDevice.pointsDict.get(1);

            LogUtil.log("-deletePoint--index:" + index + ",pointArray--count:" + basetypeDevice.pointsDict.size());
            //点索引是最后一条数据
            if ((index + 1) == models.size()) {
                //双滑轨，一路与二路都删除
                if (basetypeDevice.pointsDict.size() == 1) {
                    // pointsDict size counts channels, not points. With one channel only list 1 is
                    // trimmed, with two both are, and any other size trims nothing locally but
                    // still sends the delete.
                    if(basetypeDevice.pointsDict.get(1) != null){
                        basetypeDevice.pointsDict.get(1).remove(index);
                    }
                } else if (basetypeDevice.pointsDict.size() == 2) {
                    if(basetypeDevice.pointsDict.get(1) != null){
                        basetypeDevice.pointsDict.get(1).remove(index);
                    }
                    if(basetypeDevice.pointsDict.get(2) != null){
                        basetypeDevice.pointsDict.get(2).remove(index);
                    }
                }
                // The local lists are trimmed before the device replies and are not restored if it
                // reports an error.
                basetypeDevice.deletePoint(index, new ZPBizCallbackHW.DeletePointCallback() {
                    @Override
                    public void onResult(int resultIndex, int errorCode, String errMsg) {

                        if (errorCode != 0) {
                            errorMessage[0] = errMsg;
                        }

                        curnNumber[0]++;
                        if (curnNumber[0] >= deviceCount) {
                            if (TextUtils.isEmpty(errorMessage[0])) {
                                if (callback != null) {
                                    callback.onSucceed(index);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, errorMessage[0]);
                                }
                            }
                        }

                    }
                });
            } else {
                // A device whose last index differs fails the call and stops the loop. Devices
                // already visited have already been trimmed and asked to delete.
                if (callback != null) {
                    callback.onFailed(1, "删除索引点异常");
                }
                //点索引异常
                return;
            }
        }
    }



    /**
     * 退出设置点进程
     */
    public void exitFwSettingPointStatus(final ZPBizCallback.ExitFwSettingPointStatusCallback callback) {
        // Sends the request to every known device, not only connected ones. With none, the
        // callback never fires.
        final int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};
        final Map<String,String> retDict = new ConcurrentHashMap<>();

        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();
            basetypeDevice.exitFwSettingPointStatus(new ZPBizCallbackHW.ExitFwSettingPointStatusCallback() {
                @Override
                public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                    if (errorCode != 0) {
                        errorMessage[0] = errMsg;
                    }

                    curnNumber[0]++;

                    //装入新字典(只取第一项)
                    Iterator it = dict.keySet().iterator();
                    // Only the first entry of each reply is kept, and dict must not be null.
                    // Devices returning the same key overwrite each other in retDict.
                    if (it.hasNext()) {
                        String key = (String) it.next();
                        String val = (String) dict.get(key);
                        retDict.put(key, val);
                    }

                    if (curnNumber[0] >= deviceCount) {
                        if (TextUtils.isEmpty(errorMessage[0])) {
                            if (callback != null) {
                                callback.onSucceed(retDict);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, errorMessage[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 升级结束
     */
    public void exitUpgradeFirmware(String macAddress, final ZPBizCallback.ExitUpgradeFirmwareCallback callback) {
        if(TextUtils.isEmpty(macAddress)){
            if (callback != null) {
                callback.onFailed(1, "请求参数异常");
            }
            return;
        }
        // Devices are looked up by MAC in the connected-hardware dictionary; an unknown address
        // fails the same way as an empty one.
        ZPBaseTypeDevice t = (ZPBaseTypeDevice) ZPConnectListeningManager.getInstance().connectHWDevicesDict.get(macAddress);
        if(t == null){
            if (callback != null) {
                callback.onFailed(1, "请求参数异常");
            }
            return;
        }
        //取消升级
        t.updateInfo.startUpgradeFlag = false;
        // Both upgrade flags and the upgrade callback are cleared before the device is told to
        // exit.
        t.updateInfo.updateInterrupt=false;
        t.setUpgradeCallback(null);;

        t.exitUpgradeFirmware();
        // Success is reported right away, without waiting for any reply from the device.
        if (callback != null) {
            callback.onSucceed();
        }
    }


    /**
     * 检测设备版本
     */
    public void getFirmwareVersion(String macAddress, final ZPBizCallback.GetFirmwareVersionCallback callback) {

        final int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};
        final Map<String,String> retDict = new ConcurrentHashMap<>();

        // An empty MAC queries every known device; otherwise only the first device with that MAC
        // is asked.
        if(TextUtils.isEmpty(macAddress)){
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();
                basetypeDevice.getFirmwareVersion(macAddress, new ZPBizCallbackHW.GetFirmwareVersionCallback() {
                    @Override
                    public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                        if (errorCode != 0) {
                            errorMessage[0] = errMsg;
                        }

                        curnNumber[0]++;

                        //装入新字典(只取第一项)
                        Iterator it = dict.keySet().iterator();
                        if (it.hasNext()) {
                            String key = (String) it.next();
                            String val = (String) dict.get(key);
                            retDict.put(key, val);
                        }

                        if (curnNumber[0] >= deviceCount) {
                            if (TextUtils.isEmpty(errorMessage[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, errorMessage[0]);
                                }
                            }
                        }
                    }
                });
            }
        }else {
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice baseTypeDevice = (ZPBaseTypeDevice) iterator.next();
                if (macAddress.equals(baseTypeDevice.bluetoothDevice.getMacAddress())) {
                    baseTypeDevice.getFirmwareVersion(macAddress, new ZPBizCallbackHW.GetFirmwareVersionCallback() {
                        @Override
                        public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                            if (errorCode != 0) {
                                errorMessage[0] = errMsg;
                            }

                            curnNumber[0]++;

                            //装入新字典(只取第一项)
                            Iterator it = dict.keySet().iterator();
                            if (it.hasNext()) {
                                String key = (String) it.next();
                                String val = (String) dict.get(key);
                                retDict.put(key, val);
                            }

                            // The single-device request finishes on its first reply. If no device
                            // has the MAC, the callback never fires.
                            if (curnNumber[0] >= 1) {
                                if (TextUtils.isEmpty(errorMessage[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, errorMessage[0]);
                                    }
                                }
                            }
                        }
                    });
                    // Stops at the first match, so a second device with the same MAC is never
                    // asked.
                    break;
                }
            }
        }


    }



    /**
     * 查询是否有固件升级异常--继续升级
     */
    public void existUpgradeInterrupt(final ZPBizCallback.UpgradeInterruptCallback callback) {
        final int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};
        final List<String> retList = new ArrayList<>();

        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();

            LogUtil.log("existUpgradeInterrupt--existUpgradeInterrupt--first");
            basetypeDevice.existUpgradeInterrupt(new ZPBizCallbackHW.UpgradeInterruptCallback() {
                @Override
                public void onResult(String info, int errorCode, String errMsg) {

                    if (errorCode != 0) {
                        errorMessage[0] = errMsg;
                    }

                    curnNumber[0]++;

                    // Empty info is dropped, so the list can be shorter than the device count. It
                    // is empty when no device reports an interrupted upgrade.
                    if (!TextUtils.isEmpty(info)) {
                        retList.add(info);
                    }

                    if (curnNumber[0] >= deviceCount) {
                        if (TextUtils.isEmpty(errorMessage[0])) {
                            if (callback != null) {
                                callback.onSucceed(retList);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, errorMessage[0]);
                            }
                        }

                    }
                }
            });
        }

    }

    /**
     * 获取电池电量
     */
    public void getBattery(String macAddress, final ZPBizCallback.GetBatteryCallback callback) {
        final int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        // An empty MAC queries every known device and merges the first entry of each reply;
        // otherwise only the first device with that MAC is asked.
        if (TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();
                basetypeDevice.getBattery(macAddress, new ZPBizCallbackHW.GetBatteryCallback() {
                    @Override
                    public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                        if (errorCode != 0) {
                            errorMessage[0] = errMsg;
                        }

                        curnNumber[0]++;

                        //装入新字典(只取第一项)
                        Iterator it = dict.keySet().iterator();
                        if (it.hasNext()) {
                            String key = (String) it.next();
                            String val = dict.get(key);
                            retDict.put(key, val);
                        }

                        if (curnNumber[0] >= deviceCount) {
                            if (TextUtils.isEmpty(errorMessage[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, errorMessage[0]);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();

                if (macAddress.equals(basetypeDevice.bluetoothDevice.getMacAddress())) {
                    basetypeDevice.getBattery(macAddress, new ZPBizCallbackHW.GetBatteryCallback() {
                        @Override
                        public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                            if (errorCode != 0) {
                                errorMessage[0] = errMsg;
                            }

                            curnNumber[0]++;

                            //装入新字典(只取第一项)
                            Iterator it = dict.keySet().iterator();
                            if (it.hasNext()) {
                                String key = (String) it.next();
                                String val = dict.get(key);
                                retDict.put(key, val);
                            }

                            // The single-device request finishes on its first reply. If no device
                            // has the MAC, the callback never fires.
                            if (curnNumber[0] >= 1) {
                                if (TextUtils.isEmpty(errorMessage[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, errorMessage[0]);
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
            }
        }

    }

    public Context getContext() {
        return context;
    }

    public ZPBizCallback.RegisterDeviceCenterCallback getDeviceCenterCallback() {
        return deviceCenterCallback;
    }


    // --------------------------获取设备状态-------------------------------
    public String getDeviceList() {
        return ZPDefine.getInstance().getDeviceList();
    }

    /**
     * 获取所有设备的当前步数
     */
    public Map<String, String> getDevicesCurrentStep() {
        // Covers connected devices only and is keyed by MAC.
        Map<String, String> retDict = new HashMap<>();

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice basetypeDevice = (ZPBaseTypeDevice) iterator.next();

            // A ZPSliderSingleTypeDevice reports both channels as "step1,step2", e.g. "120,340".
            // Other devices report only the channel-1 step.
            if (basetypeDevice instanceof ZPSliderSingleTypeDevice) {
                retDict.put(basetypeDevice.bluetoothDevice.getMacAddress(), basetypeDevice.pointStepTemp + "," + basetypeDevice.pointStepTemp2);
            } else {
                retDict.put(basetypeDevice.bluetoothDevice.getMacAddress(), basetypeDevice.pointStepTemp);
            }
        }

        return retDict;
    }

    /**
     * 获取OTA文件目录
     */
    public String[] getOTAFileDir() {
        return ZPOTATool.getInstance().getFileTypeDirAll();
    }

}
