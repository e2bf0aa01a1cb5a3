/*
 * Drives a slider device over a Bluetooth GATT link. Each command method builds a hex frame, fills
 * a ZPBTSendModel with the shared gatt, characteristic and device type, and passes it to the
 * deviceRT helper; the helper's completion handler turns the reply into a callback result, usually
 * keyed by the connected device's MAC address. Notifications enter through onReceiveBTData, which
 * forwards them to the helper or, while updateInfo.startUpgradeFlag is set, routes them to the
 * firmware upgrade handlers. The upgrade runs over the package lists in updateInfo in two phases,
 * image packages (one list per image) and then program packages: the device requests each package
 * by position, and "ffff" verdict frames move to the next image, restart, switch phase or finish.
 * startUpgradeFirmware sets the flag first and waits one second before choosing a phase, so
 * interrupt frames that arrive in that second can steer the choice.
 */
package com.sellevio.sdk.device;

import android.text.TextUtils;

import com.sellevio.sdk.BuilderLogger;
import com.sellevio.sdk.ConnectDeviceIterators;
import com.sellevio.sdk.device.helper.ZPDeviceRTSlider4Helper;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;
import com.sellevio.sdk.model.ZPFWUpdateInfo;
import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.states.ZPStartModeListeningStatus;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.CommonTool;
import com.sellevio.sdk.util.DataConvertUtils;
import com.sellevio.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Slider model of ZPBaseTypeDevice. Apart from the command methods, it keeps the upgrade cursor in
 * the inherited updateInfo (imgIndex, imgSubIndex, imageIndexAccBegin) and the inherited
 * interruptType, which onReceiveBTData writes and startUpgradeFirmware reads. The inherited
 * executor field also acts as a four-second guard: while it is non-null, further resume triggers
 * start nothing, so one resume cannot overlap another.
 */
public class ZPSlider4TypeDevice extends ZPBaseTypeDevice {

    // number of step replies received in getPointCurrentStep
    private int                                  accStep        = 0;
    /**
     * Saved by startUpgradeFirmware. receiveDataCRC32 runs later from a notification, after every
     * image has been verified, and passes this same callback to upgradeProgram.
     */
    private ZPBizCallback.StartUpgradeFirmwareCallback startUpgradeCallback;
    /**
     * Monitor held by startMovingDevice, so move frames from concurrent callers are built and
     * handed to the helper one at a time.
     */
    private final Object                         lock           = new Object();

    /**
     * Sets the per-model values that inherited code reads: the GATT identifiers, devCode,
     * maxSpeed, and the starting point speed and step. It then attaches a new
     * ZPDeviceRTSlider4Helper, through which every frame below is sent and every reply is matched.
     */
    public ZPSlider4TypeDevice() {
        uuidService = "00000001-1212-efde-1523-785fef13d123";
        uuidWrite = "0000f001-1212-efde-1523-785fef13d123";
        uuidNotify = "0000f004-1212-efde-1523-785fef13d123";
        devCode = "01";
        // Full-scale speed. startMovingDevice and changePointSpeed scale it by a percent, and
        // createPoint divides the stored point speed by 24 when writing a point.
        maxSpeed = 1200;
        // Integer arithmetic on the inherited speedPercent: 50 percent gives 1200 * 50 / 100 =
        // 600, and 33 percent gives 39600 / 100 = 396, with any remainder dropped.
        pointSpeedTemp = maxSpeed * speedPercent / 100;
        // Starting step string. cleanPoints and getPointCurrentStep overwrite it with the eight
        // characters at positions 2 to 10 of a device reply.
        pointStepTemp = "0000000f";
        deviceRT = new ZPDeviceRTSlider4Helper();
        // Empties the helper's bridgeDict before any command is sent. getPointCurrentStep later
        // removes its "03-02" entry from this same map.
        deviceRT.bridgeDict.clear();
        deviceType = ZPDeviceType.ZPDeviceTypeSlider;
    }

    /**
     * Receives the verdict of checkImageUpdate. The value is true when the image count the device
     * reports differs from the total, meaning the image phase must run before the program phase.
     */
    public interface OnCheckImageUpdateListener {
         void onCheckImageUpdate(boolean isToUpdate);
    }

    // Decides only after both the update count and the update info have replied
    private void checkImageUpdate(OnCheckImageUpdateListener listener) {
        // A one-element array, so both anonymous callbacks can increment the same counter.
        // Whichever reply raises it to 2 asks toCheckImageUpdate for the verdict and calls the
        // listener. Both updateInfo fields the verdict reads have been written by then.
        final int[] pamResultCount = {0};
        // First of two queries, both issued at once. Neither waits for the other, and the replies
        // may arrive in either order.
        getImageHasUpdateCount(new ZPBizCallbackHW.GetHasUpdatedImage() {
            @Override
            public void onResult(String imageHasUpdateCountHex, int requestStatus, String requestErrorMsg) {
                if (requestStatus == 0){
                    // The count arrives as eight hex characters, so "0000000a" becomes 10. On
                    // failure, -1 is stored instead; toCheckImageUpdate reads that as a failed
                    // query.
                    updateInfo.imageHasUpdateCount = Long.parseLong(imageHasUpdateCountHex,16);
                }else {
                    updateInfo.imageHasUpdateCount = -1;
                }
                pamResultCount[0]++;
                if (pamResultCount[0]>=2){
                    if (listener != null){
                        boolean isToUpdate = toCheckImageUpdate();
                        listener.onCheckImageUpdate(isToUpdate);
                    }
                }
            }
        });
        // Second query. It supplies the total image count and the start address; startOTAImage
        // later sends both to the device when images are resumed.
        getImageUpdateInfo(bluetoothDevice.getID(), new OnGetFirmwareUpdateInfoListener() {
            @Override
            public void onGetFirmwareUpdateInfo(long imageTotalUpdateCount, String imageUpdateStartAddress) {
                updateInfo.imageTotalUpdateCount = imageTotalUpdateCount;
                updateInfo.imageUpdateStartAddress = imageUpdateStartAddress;
                pamResultCount[0]++;
                if (pamResultCount[0]>=2){
                    if (listener != null){
                        boolean isToUpdate = toCheckImageUpdate();
                        listener.onCheckImageUpdate(isToUpdate);
                    }
                }
            }
        });


    }

    /**
     * Asks the device, over the OTA send path, how many images it already holds. The helper
     * matches a reply beginning "fe05". The callback receives the eight characters that follow
     * that header with status 0, or the raw reply with status 1 when the reply is short, has
     * another prefix, or times out.
     */
    private void getImageHasUpdateCount(ZPBizCallbackHW.GetHasUpdatedImage callback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = "fe050d0a82";
        sendModel.receiveId = "fe05";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getHasUpdatedImage--result--m4:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        // Twelve characters are needed: four for the "fe05" header and eight for
                        // the count. For example, "fe0500000003" yields "00000003".
                        if (model.dataHex != null && model.dataHex.length() >= 12 && model.dataHex.startsWith("fe05") ) {
                            callback.onResult(model.dataHex.substring(4,12), 0, "");
                        }else {
                            callback.onResult(model.dataHex, 1, "getHasUpdatedImage 数据格式异常");
                        }
                    } else {
                        callback.onResult(model.dataHex, 1, "getHasUpdatedImage time out");
                    }
                }
            }
        });
    }

    /**
     * Single entry point for notifications. A 24-character frame beginning "ff010a" or "00fe05"
     * marks an interrupted program or image upgrade in updateInfo and interruptType, whether or
     * not an upgrade is running. This is how existUpgradeInterrupt and startUpgradeFirmware learn
     * of an interruption. During an upgrade, frames go to the image, program and CRC handlers and
     * some go to the helper's OTA receiver; otherwise they reach the helper's normal path, unless
     * an interruption has been flagged.
     */
    @Override
    public void onReceiveBTData(Map<String, Object> callbackData) {
        String receiveDataTemp = (String) callbackData.get("data");
        // Null or empty payloads stop here, before any of the substring calls below could run on
        // them.
        if (TextUtils.isEmpty(receiveDataTemp)) {
            return;
        }
        // 24 hex characters is the fixed frame length used by the upgrade handlers. Interrupt
        // frames of any other length are not recognised.
        if (receiveDataTemp.length() == 24
                && ( receiveDataTemp.startsWith("ff010a") ||  receiveDataTemp.startsWith("00fe05")) ) {
            // Within this class, only existUpgradeInterrupt clears this flag. While it stays set
            // and no upgrade is active, incoming frames are only logged and never reach the
            // helper.
            updateInfo.updateInterrupt = true;
            if ( receiveDataTemp.startsWith("ff010a") ){
                // The later interrupt type overwrites the earlier one, so if both kinds arrive,
                // the last frame decides which phase is resumed.
                interruptType = InterruptType.InterruptProgram;
            }else  if ( receiveDataTemp.startsWith("00fe05") ){
                interruptType = InterruptType.InterruptImage;
            }
        }
        // Everything from here to the end of the branch runs only after startUpgradeFirmware has
        // set the flag. Until then, interrupt frames only set the markers above.
        if (updateInfo.startUpgradeFlag) {
            // With no interruption seen, both handlers get every frame because either phase may be
            // running. Each handler filters on its own state; for example, receiveDataImage does
            // nothing once the image list is empty. After an interruption, only the interrupted
            // phase's handler is fed.
            if (interruptType ==  InterruptType.InterruptNone){
                receiveDataImage(receiveDataTemp);
                receiveDataProgram(receiveDataTemp);
            }else if (interruptType == InterruptType.InterruptImage){
                receiveDataImage(receiveDataTemp);
            }else if (interruptType == InterruptType.InterruptProgram){
                receiveDataProgram(receiveDataTemp);
            }
            // total CRC32 check replies
            receiveDataCRC32(receiveDataTemp);
            // OTA replies that pending commands wait for are forwarded: 24-character "fe0d0a"
            // frames answer enterOTA, and "4F5441" frames answer setUpdateMode. A 24-character
            // "fe05" frame is not forwarded, since it matches neither prefix. So during an
            // upgrade, the reply getImageHasUpdateCount waits for reaches the helper only when its
            // length is not 24.
            if (receiveDataTemp.length() == 24) {
                if (receiveDataTemp.startsWith("fe0d0a")
                        || receiveDataTemp.startsWith("4F5441")) {
                    if (deviceRT != null) {
                        deviceRT.onReceiveBTDataOTA(callbackData);
                    }
                }
            }else  if (receiveDataTemp.startsWith("fe05")) {
                    if (deviceRT != null) {
                        deviceRT.onReceiveBTDataOTA(callbackData);
                    }
                }
        } else if (updateInfo.updateInterrupt) {
            // interrupted upgrade, but the upgrade page has not been entered yet
            LogUtil.log("-中断--尚未进入升级页");
        } else if (deviceRT != null) {
            // 正常
            deviceRT.onReceiveBTData(callbackData);
        }
    }

    /**
     * Handles the OTA replies of the program upgrade.
     *
     * @param data received hex data
     */
    private void receiveDataProgram(String data) {
        // Program frames are 24 characters: "fe", then a two-byte position at characters 2 to 6
        // read through hexStringLittle and hexStr2decimal, then a kind byte at characters 6 to 8.
        // Kind "01" requests the package at that position. With eight packages, position 2 sends
        // package 2 and reports 25 percent. Position 8 equals the list size, so completeOTA sends
        // the total CRC and progress reaches 100.
        if (data.length() == 24) {
            if (data.substring(0, 2).equals("fe")
                    && data.substring(6, 8).equals("01")) {
                int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(data.substring(2, 6)));
                int entrySize = updateInfo.hexStringList.size();
                LogUtil.e("position-01:" + position + ",[" + entrySize + "]");
                // In-range positions send a package. The completion branch also requires position
                // > 0, so an empty package list with a reported position of 0 is not treated as
                // finished.
                if (position >= 0 && position < entrySize) {
                    // No reply is awaited for the package itself. The device's next "01" frame
                    // asks for whatever it needs next, which may be the same package again.
                    sendPackageDataOTA(position);
                    updateProgress(position, entrySize);
                } else if (position == entrySize && position > 0) {
                    // 固件发送到最后一个index正式,发送完毕
                    completeOTA();
                    updateProgress(entrySize, entrySize);
                }
            } else if (data.substring(0, 2).equals("fe")
                    && data.substring(6, 8).equals("02")) {
                // Kind "02" carries a 1-based position, so one is subtracted before resending.
                // With eight packages, a reported 3 resends package 2 and reports 25 percent.
                String start = data.substring(2, 6);
                String hexStrEvenLittle = ByteUtil.hexStringLittle(start);
                int position = (int) ByteUtil.hexStr2decimal(hexStrEvenLittle) - 1;
                LogUtil.e("position-02:" + position);
                int entrySize = updateInfo.hexStringList.size();
                if (position >= 0 && position < entrySize) {
                    sendPackageDataOTA(position);
                    updateProgress(position, entrySize);
                }
            }
            // An "ff010a" frame announces an interrupted program upgrade. Characters 8 to 16 are
            // parsed directly as hex, without the hexStringLittle step applied to positions, into
            // the image index the device stopped at.
            if (data.startsWith("ff010a")) {
                LogUtil.e("position-中断-size:");
                String hexLittle1 = data.substring(8, 16);
                long imageHasUpdateIndexDec1 = Long.parseLong(hexLittle1,16);
                LogUtil.log("imageHasUpdateIndex:"+hexLittle1+",imageHasUpdateIndexDec:"+imageHasUpdateIndexDec1);
                // If that index is below the total image count and image packages are loaded, the
                // image phase resumes first; otherwise the program phase restarts. With a total of
                // 5, a reported 2 resumes images at index 2, while a reported 5 falls through to
                // the program branch.
                if (updateInfo.imageTotalUpdateCount > imageHasUpdateIndexDec1
                        && updateInfo.loadDataCompleteImage && !updateInfo.hexStringListImage.isEmpty()){
                    // The executor field is the guard. It stays non-null for four seconds after a
                    // resume begins, so further interrupt frames in that window start nothing. The
                    // first task scheduled here shuts the executor down and clears the field after
                    // 4000 ms, which re-arms the guard.
                    if (executor == null) {
                        executor = Executors.newScheduledThreadPool(1);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                executor.shutdown();
                                executor = null;
                            }
                        }, 4000, TimeUnit.MILLISECONDS);
                        // Order matters: update mode is switched to image immediately,
                        // startOTAImage follows at 100 ms, and sending from the reported image
                        // follows at 200 ms. The last two run on the same single-thread executor
                        // in delay order, so the announcement always precedes the first package.
                        setUpdateMode(true, new ZPBizCallbackHW.SetUpdateModeImage() {
                            @Override
                            public void onResult(String msg, int requestStatus, String requestErrorMsg) {
                                if (!TextUtils.isEmpty(msg) && msg.length()>=10){
                                    msg.substring(8,10);
                                }
                            }
                        });
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                startOTAImage();
                            }
                        }, 100, TimeUnit.MILLISECONDS);
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                sendDataImageByCheckError(imageHasUpdateIndexDec1);
                            }
                        }, 200, TimeUnit.MILLISECONDS);
                    }
                }else {
                    // Program resume needs loaded, non-empty program packages. Under the same
                    // four-second guard, it restarts from package 0 and relies on the device's
                    // "01" frames for the rest.
                    if (updateInfo.loadDataComplete && !updateInfo.hexStringList.isEmpty()) {
                        if (executor == null) {
                            executor = Executors.newScheduledThreadPool(1);
                            executor.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    executor.shutdown();
                                    executor = null;
                                }
                            }, 4000, TimeUnit.MILLISECONDS);
                            //发送第一个index开始
                            sendPackageDataOTA(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the OTA replies of the image upgrade.
     *
     * @param data received hex data
     */
    private void receiveDataImage(String data) {
        // Image frames use the same 24-character layout as program frames, but positions index the
        // sub-packages of the current image, updateInfo.imgIndex. Nothing is handled once
        // hexStringListImage is empty, which receiveDataCRC32 arranges after the last image is
        // verified.
        if (data.length() == 24 && !updateInfo.hexStringListImage.isEmpty()) {
            if (data.substring(0, 2).equals("fe") && data.substring(6, 8).equals("01")) {
                try {
                    // Position is decoded exactly as in receiveDataProgram: characters 2 to 6
                    // through hexStringLittle and hexStr2decimal.
                    int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(data.substring(2, 6)));
                    int imgIndex = updateInfo.imgIndex;
                    // get throws when imgIndex is past the end of the image list. The catch below
                    // swallows that, and any parse error, so such a frame is only printed.
                    int entrySize = updateInfo.hexStringListImage.get(imgIndex).size();
                    LogUtil.e("position-01:" + position + ",all size:" + entrySize);
                    if (position >= 0 && position < entrySize) {
                        // Stored before sending so that the log in sendPackageDataOTAImage and the
                        // progress value below both use the requested position.
                        updateInfo.imgSubIndex = position;
                        sendPackageDataOTAImage(imgIndex,position);
                        // Overall progress counts the packages of earlier images. With two images
                        // of 4 packages each, imgIndex 1, imageIndexAccBegin 4, position 1 and
                        // imgTotal 8, progress is (4 + 1 + 1) / 8, or 75 percent. A position equal
                        // to the image's size instead sends that image's CRC through
                        // completeOTAImage.
                        updateProgressImage(updateInfo.imageIndexAccBegin + updateInfo.imgSubIndex + 1, updateInfo.imgTotal);
                    } else if (position == entrySize && position > 0) {
                        // 固件发送到最后一个index正式,发送完毕
                        completeOTAImage(updateInfo.imgIndex);
                        updateProgressImage(updateInfo.imageIndexAccBegin + position, updateInfo.imgTotal);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data.substring(0, 2).equals("fe")
                    && data.substring(6, 8).equals("02")) {

                try {
                    String hexLittle = data.substring(2, 6);
                    // As with program frames, kind "02" carries a 1-based position. The
                    // sub-package is resent, but progress is not updated.
                    int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(hexLittle)) - 1;
                    int imgIndex = updateInfo.imgIndex;
                    int imgSize = updateInfo.hexStringListImage.get(imgIndex).size();
                    LogUtil.e("position-02:" + position + ",all size:" + imgSize);
                    if (position >= 0 && position < imgSize) {
                        updateInfo.imgSubIndex = position;
                        sendPackageDataOTAImage(imgIndex,position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // A "00fe05" frame reports an interrupted image upgrade. It is handled only when image
            // data is loaded; the resume runs under the same four-second executor guard as the
            // program path.
            if (data.startsWith("00fe05") && updateInfo.loadDataCompleteImage) {
                String hexLittle1 = data.substring(6, 14);
                // Characters 6 to 14 are read as plain hex into the image to restart from. The
                // same value is kept as imageHasUpdateCount, so later checks see the device's
                // latest count.
                long imageHasUpdateIndexDec1 = Long.parseLong(hexLittle1, 16);
                updateInfo.imageHasUpdateCount = imageHasUpdateIndexDec1;
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(1);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            executor.shutdown();
                            executor = null;
                        }
                    }, 4000, TimeUnit.MILLISECONDS);
                    sendDataImageByCheckError(imageHasUpdateIndexDec1);
                }
            }
        }
    }

    /**
     * Reports progress as the decimal text of a double percentage: 3 of 8 gives "37.5", and 8 of 8
     * gives "100.0". The callers in receiveDataProgram only reach this with a positive entrySize,
     * so the division never sees zero.
     */
    private void updateProgress(int position, int entrySize) {
        if (getUpgradeCallback() != null) {
            getUpgradeCallback().onUpdateProgress((((position) * 1.00 / entrySize) * 100) + "");
        }
    }

    /**
     * Same formula for the image phase, reported through onUpdateProgressImage. Its denominator is
     * the imgTotal passed by receiveDataImage.
     */
    private void updateProgressImage(int position, int entrySize) {
        if (getUpgradeCallback() != null) {
            getUpgradeCallback().onUpdateProgressImage((((position) * 1.00 / entrySize) * 100) + "");
        }
    }

    /**
     * Restarts the image phase at a given image. imgIndex moves there, imgSubIndex returns to 0,
     * and imageIndexAccBegin is rebuilt as the package count of all earlier images, so progress
     * continues from the right base. With images of 4, 6 and 5 packages and index 2,
     * imageIndexAccBegin becomes 10 and package 0 of image 2 is sent.
     */
    private void sendDataImageByCheckError(long imageHasUpdateIndexDec) {
        int imgAll = updateInfo.hexStringListImage.size();
        // An index at or beyond the number of images is only logged; the cursor is left unchanged
        // and nothing is sent.
        if (imageHasUpdateIndexDec >= imgAll) {
            LogUtil.log("校验异常");
        } else {
            updateInfo.imgIndex = (int) imageHasUpdateIndexDec;
            updateInfo.imgSubIndex = 0;
            updateInfo.imageIndexAccBegin = 0;
            // The loop adds only the sizes of images before the target index, which is the same as
            // summing the first imageHasUpdateIndexDec lists.
            for (int s = 0; s < imgAll; s++) {
                if (s < imageHasUpdateIndexDec) {
                    updateInfo.imageIndexAccBegin += updateInfo.hexStringListImage.get(s).size();
                }
            }
            sendPackageDataOTAImage(updateInfo.imgIndex,updateInfo.imgSubIndex);
        }
    }

    /**
     * Handles verdict frames beginning with "ffff". Characters 4 to 6 choose the program ("01") or
     * image ("02") phase, 6 to 8 hold the status, and 8 to 16 hold an image index in plain hex.
     * These frames are checked on every upgrade notification, whatever interruptType says.
     */
    private void receiveDataCRC32(String data) {
        if (data.startsWith("ffff")) {
            // ota升级固件数据校验合，ff母分包crc校验
            String isBGorImage = data.substring(4, 6);
            String status = data.substring(6, 8);
            String imageHex = data.substring(8, 16);
            if ("01".equals(isBGorImage)) {
                if (!updateInfo.hexStringList.isEmpty()) {
                    // Program success ends the upgrade through onFinishUpdate. Program failure
                    // resends package 0, and the device's "01" requests then drive the whole
                    // transfer again.
                    if ("01".equals(status)) {
                        //代表设备收到整个数据流后，校验成功
                        if (getUpgradeCallback() != null) {
                            getUpgradeCallback().onFinishUpdate();
                        }
                    } else if ("02".equals(status)) {
                        //代表整个数据流后，校验失败，重新发第一条
                        sendPackageDataOTA(0);
                    }
                }
            } else if ("02".equals(isBGorImage)) {
                // The image branch acts only while image packages remain. After the final verdict
                // the list is cleared, so repeated verdict frames are ignored.
                if (!updateInfo.hexStringListImage.isEmpty()) {
                    // After a verified image, the reported index is treated as the next image to
                    // send. A value equal to the number of images therefore means all images are
                    // done.
                    long imageIndex = Long.parseLong(imageHex, 16);
                    LogUtil.log("imageIndex:" + imageHex);
                    // Status "01" advances. Status "02" resends from the start of the reported
                    // image through sendDataImageByCheckError, which recomputes imageIndexAccBegin
                    // from scratch instead of adding to it.
                    if ("01".equals(status)) {
                        //代表设备收到整个数据流后，校验成功

                        try {
                            // 还需要比较是否全部完成
                            if (imageIndex == updateInfo.hexStringListImage.size()) {
                                // all images done, continue with the program upgrade
                                updateInfo.hexStringListImage.clear();
                                // The image list is cleared first, so receiveDataImage and the
                                // image branch above ignore later frames. The program phase then
                                // starts with the callback saved by startUpgradeFirmware.
                                upgradeProgram(this,startUpgradeCallback);
                            } else {
                                // 累加位置
                                updateInfo.imageIndexAccBegin += updateInfo.hexStringListImage.get(updateInfo.imgIndex).size();
                                LogUtil.log("-imageIndexAccBegin:"+updateInfo.imageIndexAccBegin+",imgTotal"+updateInfo.imgTotal);
                                // imageIndexAccBegin must grow by the finished image's size before
                                // imgIndex moves, or the wrong image's size would be added. With
                                // three images of 4 packages each, a verdict of 1 after image 0
                                // adds 4 and moves to image 1; a verdict of 3 later switches to
                                // the program phase.
                                updateInfo.imgIndex = (int) imageIndex;
                                updateInfo.imgSubIndex = 0;
                                sendPackageDataOTAImage(updateInfo.imgIndex,updateInfo.imgSubIndex);
                            }
                        }
                        catch (Exception e){ e.printStackTrace(); }
                    } else if ("02".equals(status)) {
                        //代表设备收到整个数据流后，校验失败
                        sendDataImageByCheckError(imageIndex);
                    }
                }
            }
        }
    }

    /**
     * Decides whether the image phase is needed. After a failed query, both counts are reset to 0
     * and the address to empty, so the comparison yields false and the upgrade goes straight to
     * the program phase. With 3 of 5 images held the result is true; with 5 of 5 it is false.
     */
    private boolean toCheckImageUpdate() {
        ZPFWUpdateInfo info = updateInfo;
        // a negative count means the query failed
        if (info.imageHasUpdateCount < 0 || info.imageTotalUpdateCount < 0) {
            info.imageHasUpdateCount = 0;
            info.imageTotalUpdateCount = 0;
            info.imageUpdateStartAddress = "";
        }
        BuilderLogger.appendAndLog(new StringBuilder("-toCheckImageUpdate-updateInfo:").append(updateInfo.imageHasUpdateCount).append(",").append(updateInfo.imageTotalUpdateCount).append(","), updateInfo.imageUpdateStartAddress);
        return info.imageHasUpdateCount != info.imageTotalUpdateCount;
    }



    /**
     * Starts an upgrade. interruptType is reset to none so that any interrupt frame arriving in
     * the next second picks the path. A program interruption continues the program phase. An image
     * interruption reports onHasImageUpdate and continues with images. Otherwise, the two queries
     * of checkImageUpdate decide.
     */
    @Override
    public void startUpgradeFirmware(final ZPBizCallback.StartUpgradeFirmwareCallback callback, Map<String, String> addressDict) {
        this.startUpgradeCallback = callback;
        interruptType = InterruptType.InterruptNone;
        // Set before the delay so that replies to the checkImageUpdate queries, and any resume
        // frames, pass through the upgrade branch of onReceiveBTData rather than the normal path.
        updateInfo.startUpgradeFlag = true;
        // 延时1秒开始查询update
        ScheduledExecutorService delayPool = Executors.newScheduledThreadPool(1);
        delayPool.schedule(new Runnable() {
            @Override
            public void run() {
                switch (interruptType){
                    case InterruptProgram:
                        // 直接开始
                        upgradeProgram(ZPSlider4TypeDevice.this, callback);
                        break;
                    case InterruptImage:
                        if (callback != null){
                            callback.onHasImageUpdate();
                        }
                        upgradeImage(ZPSlider4TypeDevice.this, callback);
                        break;
                    case InterruptNone:
                        // checkImageUpdate sends both queries now. Its listener runs later from a
                        // reply callback, choosing images (after onHasImageUpdate) when the counts
                        // differ and the program phase when they match.
                        checkImageUpdate(new OnCheckImageUpdateListener() {
                            @Override
                            public void onCheckImageUpdate(boolean isToUpdate) {
                                LogUtil.log("needUpdate:" + isToUpdate);
                                if (isToUpdate) {
                                    if (callback != null){
                                        callback.onHasImageUpdate();
                                    }
                                    upgradeImage(ZPSlider4TypeDevice.this, callback);
                                } else {
                                    upgradeProgram(ZPSlider4TypeDevice.this, callback);
                                }
                            }
                        });
                        break;
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
        // Shutting down right after scheduling still lets the delayed task run, because a
        // ScheduledThreadPoolExecutor keeps pending delayed tasks after shutdown by default. The
        // pool's thread ends once that task finishes.
        delayPool.shutdown();
    }

    /**
     * Stops motion by sending the same move frame layout as startMovingDevice with the speed field
     * zeroed: "02", roundAndStep as two hex characters, then zeros. The reply matched by id "03"
     * is returned from character 2 onward. A reply of two characters or fewer gives status 1; a
     * timeout gives status 1 with an empty string.
     */
    @Override
    public void stopMovingDevice(int id, int wheelType, int roundAndStep, ZPBizCallbackHW.StopMovingDeviceCallback callback) {
        String executePlanHex = "02";
        String speedHex = ByteUtil.decimal2fitHex(roundAndStep, 2) + "000000";
        String dataHex = executePlanHex + speedHex;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "03";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--stopMovingDevice--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 2) {
                            callback.onResult(model.dataHex.substring(2), 0, "");
                        } else {
                            callback.onResult(model.dataHex, 1, "stopMovingDevice error");
                        }
                    } else {
                        callback.onResult("", 1, "stopMovingDevice time out");
                    }
                }
            }
        });
    }

    /**
     * Sends "00" followed by the start and end point numbers as two hex characters each, with
     * header appending done by the helper. No reply id is given, so only requestStatus decides
     * between status 0 and the timeout message.
     */
    @Override
    public void switchPoint(int startPoint, int endPoint, final ZPBizCallbackHW.SwitchPointCallback callback) {
        String executePlanHex = "00";
        String startPointHex = ByteUtil.decimal2fitHex(startPoint, 2);
        String endPointHex = ByteUtil.decimal2fitHex(endPoint, 2);
        String dataHex = executePlanHex + startPointHex + endPointHex;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--switchPoint--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "switchPoint time out");
                    }
                }
            }
        });
    }

    /**
     * Sends "fd02" and takes the battery value as the two characters after the four-character
     * reply header, passed on as hex text without conversion. The result map is keyed by the
     * connected device's MAC, not by the macAddress argument. On any failure the map is empty.
     */
    @Override
    public void getBattery(String macAddress, final ZPBizCallbackHW.GetBatteryCallback callback) {
        String headerHex = "fd";
        String functionTypeHex = "02";
        String dataHex = headerHex + functionTypeHex;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "fd02";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getBattery--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> resultHashMap = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 6) {
                            String battery = model.dataHex.substring(4, 6);
                            resultHashMap.put(bluetoothDevice.getMacAddress(), battery);
                            callback.onResult(resultHashMap, 0, "");
                        } else {
                            callback.onResult(resultHashMap, 1, "getBattery data length error");
                        }
                    } else {
                        callback.onResult(resultHashMap, 1, "getBattery time out");
                    }
                }
            }
        });
    }

    /**
     * Sends "fe04". Characters 4 to 10 of the reply are both returned and kept in commVersion. A
     * reply under ten characters gives status 1 and leaves commVersion unchanged.
     */
    @Override
    public void getFirmwareVersion(String macAddress, final ZPBizCallbackHW.GetFirmwareVersionCallback callback) {
        String headerHex = "fe";
        String functionTypeHex = "04";
        String dataHex = headerHex + functionTypeHex;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "fe04";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getFirmwareVersion--result:"), model.dataHex);
                if (callback != null) {

                    ConcurrentHashMap<String, String> resultHashMap = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 10) {
                            resultHashMap.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4, 10));
                            commVersion = model.dataHex.substring(4, 10);
                            callback.onResult(resultHashMap, 0, "");
                        } else {
                            callback.onResult(resultHashMap, 1, "getFirmwareVersion data length error");
                        }
                    } else {
                        callback.onResult(resultHashMap, 1, "getFirmwareVersion time out");
                    }
                }
            }
        });
    }

    /**
     * Sends "fe06" and waits for reply id "fe06". On success, the result list holds only this
     * device's MAC; on a bad flag, a short reply or a timeout, the list is empty and the status is
     * 1.
     */
    @Override
    public void getRollingCode(final ZPBizCallbackHW.GetRollingCodeCallback callback) {
        String headerHex = "fe";
        String functionTypeHex = "06";
        String dataHex = headerHex + functionTypeHex;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "fe06";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getRollingCode--result:"), model.dataHex);
                if (callback != null) {
                    ArrayList<String> resultHashMap = new ArrayList<>();
                    if (model.requestStatus == 0) {
                        // Success only when characters 4 to 6, read as hex, equal 1.
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 6
                                && Integer.parseInt(model.dataHex.substring(4, 6), 16) == 1) {
                            resultHashMap.add(bluetoothDevice.getMacAddress());
                            callback.onResult(resultHashMap, 0, "");
                        } else {
                            callback.onResult(resultHashMap, 1, "getRollingCode data error");
                        }

                    } else {
                        callback.onResult(resultHashMap, 1, "getRollingCode time out");
                    }
                }
            }
        });
    }

    /**
     * Sends "fe07". Characters 4 to 6 become speedLevel on this device. Characters 6 to 8, read as
     * hex, are saved as the point speed percent on every connected device, each of which then runs
     * updateSpeedData, so one reply here changes point speed across all connections. The callback
     * receives characters 4 to 8 as raw text.
     */
    @Override
    public void getSpeedLevel(String macAddress, final ZPBizCallbackHW.GetSpeedLevelCallback callback) {
        String headerHex = "fe";
        String functionTypeHex = "07";
        String dataHex = headerHex + functionTypeHex;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "fe07";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getSpeedLevel--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> resultHashMap = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            speedLevel = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(4, 6));
                            int level = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(6, 8));
                            Iterator deviceIterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (deviceIterator.hasNext()) {
                                ZPBaseTypeDevice dev = (ZPBaseTypeDevice) deviceIterator.next();
                                dev.savePointSpeedPercent(level);
                                dev.updateSpeedData();

                            }
                            resultHashMap.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4, 8));
                            callback.onResult(resultHashMap, 0, "");
                        } else {
                            callback.onResult(resultHashMap, 1, "getSpeedLevel data length error");
                        }
                    } else {
                        callback.onResult(resultHashMap, 1, "getSpeedLevel time out");
                    }
                }
            }
        });
    }

    /**
     * Sends the fixed OTA entry frame through the OTA send path and waits for reply id "fe0d0a".
     * While an upgrade is active, onReceiveBTData forwards 24-character frames with that prefix to
     * the helper's OTA receiver so this wait can end.
     */
    @Override
    public void enterOTA(final ZPBizCallbackHW.EnterOTACallback callback) { //进入OTA升级模式
        String dataHex = "fe010d0a82";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "fe0d0a";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--enterOTA--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "enterOTA time out");
                    }
                }
            }
        });
    }

    /**
     * Tells the device that every program package has been sent, appending
     * updateInfo.hexStringTotalCRC32 and "0000" where completeOTAImage puts an image number. The
     * reply here is only logged; success or a restart follows from the "ffff" frames handled in
     * receiveDataCRC32.
     */
    @Override
    public void completeOTA() {
        String dataHex = "0D0A03FE0100" + updateInfo.hexStringTotalCRC32 + "0000";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--completeOTA--result:"), model.dataHex);
            }
        });
    }

    /**
     * Same closing frame for one image: its own CRC from hexStringListImageCrc32, followed by its
     * 1-based number as four hex characters, so imgIndex 0 goes out as number 1. get throws if no
     * CRC is held for that index.
     */
    @Override
    public void completeOTAImage(int imgIndex) {
        String dataHex = "0D0A03FE0100" + updateInfo.hexStringListImageCrc32.get(imgIndex)
                + ByteUtil.decimal2fitHex(imgIndex + 1, 4);
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--completeOTAImage--result:"), model.dataHex);
            }
        });
    }

    /**
     * Clears the interrupt flag, waits one second, then reports this device's MAC if an interrupt
     * frame set the flag again in the meantime, or an empty string if not. Status is 0 in both
     * cases. The task cancels itself and its Timer, so the timer thread ends after this single
     * run.
     */
    @Override
    public void existUpgradeInterrupt(final ZPBizCallbackHW.UpgradeInterruptCallback callback) {
        updateInfo.updateInterrupt = false;
        final Timer timer = new Timer();
        // after one second, report this device if an interrupt reply arrived meanwhile
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onResult(updateInfo.updateInterrupt ? bluetoothDevice.getMacAddress() : "", 0, "");
                    }
                    cancel();
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Sends one program package by index, with no bounds check. In this class, callers either
     * range-check the index first or send 0 after finding the list non-empty. No reply is awaited;
     * the device's next request arrives as a frame for receiveDataProgram.
     */
    @Override
    public void sendPackageDataOTA(int position) {
        String dataHex = updateInfo.hexStringList.get(position);
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataOTA2(sendModel);
    }

    /**
     * Sends one sub-package of an image after checking both indexes against hexStringListImage.
     * Out-of-range indexes are only logged. The logged current count is imageIndexAccBegin +
     * imgSubIndex + 1, the same figure receiveDataImage uses for progress.
     */
    @Override
    public void sendPackageDataOTAImage(int imgIndex, int imgSubIndex) {
        LogUtil.log("-sendPackageDataImageEntry-imgIndex:" + imgIndex + ",imgSubIndex:" + imgSubIndex + ",imgCurrent:"
                + (updateInfo.imageIndexAccBegin + imgSubIndex + 1) + ",imgTotal:" + updateInfo.imgTotal + ",imageIndexAccBegin:"
                + updateInfo.imageIndexAccBegin);
        if (imgIndex < updateInfo.hexStringListImage.size() && imgSubIndex < updateInfo.hexStringListImage.get(imgIndex).size()) {
            String dataHex = updateInfo.hexStringListImage.get(imgIndex).get(imgSubIndex);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandDataOTA2(sendModel);
            return;
        }
        LogUtil.log("-sendPackageDataImageEntry--索引异常");
    }

    /**
     * Switches the device's upgrade target: "4F5441" followed by "02" for images or "01" for the
     * program, passed through CommonTool.refillOrder before sending. Its reply, id "4F5441",
     * reaches the helper during an upgrade because onReceiveBTData forwards 24-character frames
     * with that prefix.
     */
    @Override
    public void setUpdateMode(boolean isImage, final ZPBizCallbackHW.SetUpdateModeImage callback) {
        String dataHex = CommonTool.refillOrder("4F5441".concat(isImage ? "02" : "01"));
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "4F5441";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setUpdateMode--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(model.dataHex, 0, "");
                    } else {
                        callback.onResult(model.dataHex, 1, "setUpdateMode time out");
                    }
                }
            }
        });
    }

    /**
     * Announces the image transfer with updateInfo's start address and total image count, the
     * count as eight hex characters, passed through CommonTool.refillOrder. With isNoTimeout set
     * and no handler, nothing waits for a reply. In the resume path, the first package follows 100
     * ms later.
     */
    @Override
    public void startOTAImage() {
        String dataHex = CommonTool.refillOrder("4F5442" + updateInfo.imageUpdateStartAddress
                + ByteUtil.decimal2fitHex(updateInfo.imageTotalUpdateCount, 8));
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataOTA(sendModel, null);
    }

    /**
     * Converts a shutter time in seconds to milliseconds. "a/b" gives a / b * 1000, so "1/4" gives
     * 250. A plain integer gives value * 1000, so "2" gives 2000. A decimal gives value * 1000
     * truncated, so "0.5" gives 500. A zero denominator returns status 1 before anything is sent.
     */
    @Override
    public void setShutterTimeSmartMode(String time, boolean isPeripheralCodes,boolean fromX, final ZPBizCallbackHW.SetShutterTimeSmartModeCallback callback) {
        int shutterTimeInt = 0;
        if (time.contains("/")) {
            // 查看当前是否是 /的方式，
            int index = time.indexOf("/");
            String f2 = time.substring(index + 1, time.length());
            String f1 = time.substring(0, index);
            float beiZFloatValue = DataConvertUtils.strToFloat(f2);
            float shiZFloatValue = DataConvertUtils.strToFloat(f1);
            if (beiZFloatValue == 0) {
                if (callback != null) {
                    callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                }
                return;
            }
            shutterTimeInt = (int) ((shiZFloatValue / beiZFloatValue) * 1000);
        } else if (!time.contains(".")) {
            int beiZIntValue = DataConvertUtils.strToInt(time);
            shutterTimeInt = beiZIntValue * 1000;
        } else {
            float shiZFloatValue = DataConvertUtils.strToFloat(time);
            shutterTimeInt = (int) (shiZFloatValue * 1000);
        }
        // The millisecond value becomes eight hex characters, passed through hexStringLittle, and
        // is placed after "300500", or after "300510" when isPeripheralCodes is set, with
        // peripheralCodes appended last.
        String singleTime = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
        String singleTimeLast = ByteUtil.hexStringLittle(singleTime);
        String shutterTimeHex = "300500";
        if (isPeripheralCodes){
            shutterTimeHex = "300510";
        }
        String dataHex = new StringBuilder().append(shutterTimeHex).append(singleTimeLast).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Builds exactly the same frame as setShutterTimeSmartMode, using the same parsing rules
     * through DataConvertUtils; only the log text and error message differ.
     */
    @Override
    public void setShutterTimeCustomMode(String time, boolean isPeripheralCodes,boolean fromX, final ZPBizCallbackHW.SetShutterTimeCustomModeCallback callback) {

        int shutterTimeInt = 0;
        if (time.contains("/")) {
            int index = time.indexOf("/");
            String f2 = time.substring(index + 1, time.length());
            String f1 = time.substring(0, index);
            float beiZFloatValue = DataConvertUtils.strToFloat(f2);
            float shiZFloatValue = DataConvertUtils.strToFloat(f1);
            if (beiZFloatValue == 0) {
                if (callback != null) {
                    callback.onResult(1, "setShutterTimeCustomMode 参数异常");
                }
                return;
            }
            shutterTimeInt = (int) ((shiZFloatValue / beiZFloatValue) * 1000);

        } else if (!time.contains(".")) {
            int beiZIntValue = DataConvertUtils.strToInt(time);
            shutterTimeInt = beiZIntValue * 1000;
        } else {
            float shiZFloatValue = DataConvertUtils.strToFloat(time);
            shutterTimeInt = (int) (shiZFloatValue * 1000);
        }
        String singleTime = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
        String singleTimeLast = ByteUtil.hexStringLittle(singleTime);
        String shutterTimeHex = "300500";
        if (isPeripheralCodes){
            shutterTimeHex = "300510";
        }
        String dataHex = new StringBuilder().append(shutterTimeHex).append(singleTimeLast).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same frame as the other shutter setters, but parsing uses Float.parseFloat and
     * Integer.parseInt directly. Non-numeric text therefore throws NumberFormatException to the
     * caller instead of going through DataConvertUtils.
     */
    @Override
    public void setShutterTimeStopMode(String time, boolean isPeripheralCodes,boolean fromX, final ZPBizCallbackHW.SetShutterTimeStopModeCallback callback) {
        int shutterTimeInt = 0;
        if (time.contains("/")) {
            int index = time.indexOf("/");
            String f2 = time.substring(index + 1, time.length());
            String f1 = time.substring(0, index);
            float beiZFloatValue = Float.parseFloat(f2);
            float shiZFloatValue = Float.parseFloat(f1);
            if (beiZFloatValue == 0) {
                if (callback != null) {
                    callback.onResult(1, "setShutterTimeStopMode 参数异常");
                }
                return;
            }
            shutterTimeInt = (int) ((shiZFloatValue / beiZFloatValue) * 1000);
        } else if (!time.contains(".")) {
            shutterTimeInt = Integer.parseInt(time) * 1000;
        } else {
            float shiZFloatValue = Float.parseFloat(time);
            shutterTimeInt = (int) (shiZFloatValue * 1000);
        }
        String singleTime = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
        String singleTimeLast = ByteUtil.hexStringLittle(singleTime);
        String shutterTimeHex = "300500";
        if (isPeripheralCodes){
            shutterTimeHex = "300510";
        }
        String dataHex = new StringBuilder().append(shutterTimeHex).append(singleTimeLast).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeStopMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Only records the loop flag on this object. No frame is sent, and the callback is not
     * invoked.
     */
    @Override
    public void actionLoopWithMode(int deviceId, boolean loop, final ZPBizCallbackHW.LoopWithModeCallback callback) {
        isLoop = loop;
    }

    @Override
    public void actionStartCameraMode(boolean isPeripheralCodes, final ZPBizCallbackHW.StartCameraModeCallback callback) {
    }

    @Override
    public void actionStopCameraMode(final ZPBizCallbackHW.StopCameraModeCallback callback) {
    }

    /**
     * Sends "340104" plus peripheralCodes and waits, with no timeout, for reply id "3401". Once
     * the helper completes, the callback reports true with status 0.
     */
    @Override
    public void backToStartCameraMode(final ZPBizCallbackHW.BackToStartCameraModeCallback callback) {
        String dataHex = "340104" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3401";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartPreviewMode(boolean isPeripheralCodes, final ZPBizCallbackHW.StartPreviewModeCallback callback) {
    }

    @Override
    public void actionStopPreviewMode(final ZPBizCallbackHW.StopPreviewModeCallback callback) {
    }

    /**
     * Sends "350400" plus peripheralCodes with no timeout. The receiveId "3501-3503" is passed to
     * the helper as written.
     */
    @Override
    public void backToStartPreviewMode(final ZPBizCallbackHW.BackToStartPreviewModeCallback callback) {
        String dataHex = "350400" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3501-3503";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartPreviewMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartVideoMode(boolean isPeripheralCodes, final ZPBizCallbackHW.StartVideoModeCallback callback) {
    }

    @Override
    public void actionStopVideoMode(final ZPBizCallbackHW.StopVideoModeCallback callback) {
    }

    /**
     * Sends the same frame and reply id as backToStartPreviewMode, so the device cannot tell the
     * two calls apart.
     */
    @Override
    public void backToStartVideoMode(final ZPBizCallbackHW.BackToStartVideoModeCallback callback) {
        String dataHex = "350400" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3501-3503";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartVideoMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Sends "3401" with operation "01" and peripheralCodes. Unlike the preview and video starts
     * below, isNeedStorage does not change the frame here.
     */
    @Override
    public void actionStartLinkageCameraMode(boolean isNeedStorage, final ZPBizCallbackHW.StartCameraModeCallback callback) {
        String dataHex = "3401" + "01" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Operation "01" starts preview, or "05" when isNeedStorage is set. The reply id is "140", and
     * no timeout applies, so the callback fires only when a matching reply completes.
     */
    @Override
    public void actionStartLinkagePreviewMode(boolean isNeedStorage, final ZPBizCallbackHW.StartPreviewModeCallback callback) {
        String dataHex = "3501" + "01" + peripheralCodes;
        if (isNeedStorage) {
            dataHex = "3501" + "05" + peripheralCodes;
        }
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkagePreviewMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Same rule as the preview start, under prefix "3502". The callback reports the ordinal of
     * ZPStartModeListeningStatus.StatusExit.
     */
    @Override
    public void actionStartLinkageVideoMode(boolean isNeedStorage, final ZPBizCallbackHW.StartVideoModeCallback callback) {
        String dataHex = "3502" + "01" + peripheralCodes;
        if (isNeedStorage) {
            dataHex = "3502" + "05" + peripheralCodes;
        }
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageVideoMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(ZPStartModeListeningStatus.StatusExit.ordinal(), 0, "");
                }
            }
        });
    }

    /**
     * Operation "02" under "3401" ends the linkage camera mode. The preview and video stops use
     * operation "00" under their own prefixes.
     */
    @Override
    public void actionStopLinkageCameraMode(final ZPBizCallbackHW.StopCameraModeCallback callback) {
        String dataHex = "3401" + "02" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Operation "00" under "3501" ends linkage preview. Only requestStatus is ignored here; the
     * callback reports 0 on completion.
     */
    @Override
    public void actionStopLinkagePreviewMode(final ZPBizCallbackHW.StopPreviewModeCallback callback) {
        String dataHex = "3501" + "00" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkagePreviewMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Operation "00" under "3502" ends linkage video. The reply is only logged.
     */
    @Override
    public void actionStopLinkageVideoMode(final ZPBizCallbackHW.StopVideoModeCallback callback) {
        String dataHex = "3502" + "00" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageVideoMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Smart and custom starts, linkage or not, all send "3101" with "01" and wait with no timeout
     * for reply id "0502". The isPeripheralCodes argument does not change the frame.
     */
    @Override
    public void actionStartSmartMode(boolean isPeripheralCodes, final ZPBizCallbackHW.StartSmartModeCallback callback) {
        String dataHex = "3101" + "01" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Identical frame and reply id to actionStartSmartMode.
     */
    @Override
    public void actionStartLinkageSmartMode(boolean isPeripheralCodes, final ZPBizCallbackHW.StartSmartModeCallback callback) {
        String dataHex = "3101" + "01" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Smart and custom stops, linkage or not, all send "3101" with "00", and their replies are
     * only logged.
     */
    @Override
    public void actionStopSmartMode(final ZPBizCallbackHW.StopSmartModeCallback callback) {
        String dataHex = "3101" + "00" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopSmartMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Identical frame and reply id to actionStartSmartMode.
     */
    @Override
    public void actionStartCustomMode(boolean isPeripheralCodes, final ZPBizCallbackHW.StartCustomModeCallback callback) {
        String dataHex = "3101" + "01" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Identical frame and reply id to actionStartSmartMode.
     */
    @Override
    public void actionStartLinkageCustomMode(boolean isPeripheralCodes, final ZPBizCallbackHW.StartCustomModeCallback callback) {
        String dataHex = "3101" + "01" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Same stop frame as actionStopSmartMode.
     */
    @Override
    public void actionStopCustomMode(final ZPBizCallbackHW.StopCustomModeCallback callback) {
        String dataHex = "3101" + "00" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopCustomMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Same stop frame as actionStopSmartMode.
     */
    @Override
    public void actionStopLinkageSmartMode(final ZPBizCallbackHW.StopSmartModeCallback callback) {
        String dataHex = "3101" + "00" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageSmartMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Same stop frame as actionStopSmartMode.
     */
    @Override
    public void actionStopLinkageCustomMode(final ZPBizCallbackHW.StopCustomModeCallback callback) {
        String dataHex = "3101" + "00" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageCustomMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Stop-mode control under "3301": "01" readies the mode, "02" exits it, and "04" in
     * backToStartStopMode returns to its start.
     */
    @Override
    public void actionReadyStartStopMode(boolean isPeripheralCodes, final ZPBizCallbackHW.EnterStopModeCallback callback) {
        String dataHex = "3301" + "01" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionReadyStartStopMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends "3301" with "02"; the callback reports 0 once the helper completes.
     */
    @Override
    public void actionExitStopMode(boolean isPeripheralCodes, final ZPBizCallbackHW.ExitStopModeCallback callback) {
        String dataHex = "3301" + "02" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionExitStopMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Takes a shot in stop mode with "3302" and "03", waiting for reply id "2207". On success, the
     * map holds everything after character 4, keyed by this device's MAC. A reply shorter than
     * eight characters gives status 1.
     */
    @Override
    public void actionTakeStopMode(boolean isPeripheralCodes, final ZPBizCallbackHW.TakeStopModeCallback callback) {
        String dataHex = "3302" + "03" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "2207";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                BuilderLogger.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), model.dataHex);
                if (model.requestStatus == 0) {
                    if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                        result.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                        callback.onResult(result, 0, "");
                    } else {
                        callback.onResult(result, 1, "actionTakeStopMode 数据异常");
                    }
                } else {
                    callback.onResult(result, 1, "actionTakeStopMode time out");
                }
            }
        });
    }

    /**
     * Same exchange as actionTakeStopMode, for camera mode, with "3402" and "02".
     */
    @Override
    public void actionTakeCameraMode(boolean isPeripheralCodes, final ZPBizCallbackHW.TakeCameraModeCallback callback) {
        String dataHex = "3402" + "02" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "2207";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                BuilderLogger.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), model.dataHex);
                if (model.requestStatus == 0) {
                    if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                        result.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                        callback.onResult(result, 0, "");
                    } else {
                        callback.onResult(result, 1, "actionTakeCameraMode 数据异常");
                    }
                } else {
                    callback.onResult(result, 1, "actionTakeCameraMode time out");
                }
            }
        });
    }

    /**
     * Sends "3301" with "04", matching replies through the id "3301-3303" with no timeout.
     */
    @Override
    public void backToStartStopMode(final ZPBizCallbackHW.BackToStartStopModeCallback callback) {
        String dataHex = "3301" + "04" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3301-3303";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartStopMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Smart and custom modes share "3101" with "04" to return to the start, matching replies
     * through the id "3101-3103" with no timeout.
     */
    @Override
    public void backToStartSmartMode(final ZPBizCallbackHW.BackToStartSmartModeCallback callback) {
        String dataHex = "3101" + "04" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3101-3103";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Identical frame and reply id to backToStartSmartMode.
     */
    @Override
    public void backToStartCustomMode(final ZPBizCallbackHW.BackToStartCustomModeCallback callback) {
        String dataHex = "3101" + "04" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3101-3103";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Sets the skip-photo count in stop mode. The frequency becomes four hex characters, passed
     * through hexStringLittle, placed after "3302" and "07". The reply is handled as in
     * actionTakeStopMode.
     */
    @Override
    public void setSkipPhotoStopMode(int photoFrequency, boolean isPeripheralCodes, final ZPBizCallbackHW.SkipPhotoStopModeCallback callback) {
        String photoFloquencyHex = ByteUtil.decimal2fitHex(photoFrequency, 4);
        String photoFloquencyLittleHex = ByteUtil.hexStringLittle(photoFloquencyHex);
        String takeStopModeHex = "3302";
        String takeStopModeSkipPhotoHex = "07";
        String dataHex = new StringBuilder().append(takeStopModeHex).append(takeStopModeSkipPhotoHex).append(photoFloquencyLittleHex).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "2207";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                BuilderLogger.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), model.dataHex);
                if (model.requestStatus == 0) {
                    if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                        result.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                        callback.onResult(result, 0, "");
                    } else {
                        callback.onResult(result, 1, "setSkipPhotoStopMode 数据异常");
                    }
                } else {
                    callback.onResult(result, 1, "setSkipPhotoStopMode time out");
                }
            }
        });
    }

    /**
     * Sends "3007" with peripheralCodes and waits for reply id "3001". Everything after the
     * four-character header is returned, so a reply of four characters or fewer gives status 1.
     */
    @Override
    public void getPlayTime(String macAddress, final ZPBizCallbackHW.GetPlayTimeCallback callback) {
        String dataHex = "3007" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3001";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPlayTime--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> resultHashMap = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 4) {
                            resultHashMap.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(resultHashMap, 0, "");
                        } else {
                            callback.onResult(resultHashMap, 1, "getPlayTime data length error");
                        }
                    } else {
                        callback.onResult(resultHashMap, 1, "getPlayTime time out");
                    }
                }
            }
        });
    }

    /**
     * Appends camerasType to "3003" through LittleHexFormatter.appendLittleHex at width 4, then
     * peripheralCodes. The custom and stop variants send the same frame.
     */
    @Override
    public void setPhotoCameraMode(int camerasType, boolean isPeripheralCodes, final ZPBizCallbackHW.SetPhotoCameraModeCallback callback) {
        String photoCameraType = "3003";
        String dataHex = LittleHexFormatter.appendLittleHex(camerasType, 4, new StringBuilder(photoCameraType)).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same frame as setPhotoCameraMode.
     */
    @Override
    public void setPhotoCustomMode(int camerasType, boolean isPeripheralCodes, final ZPBizCallbackHW.SetPhotoCustomModeCallback callback) {
        String photoCameraType = "3003";
        String dataHex = LittleHexFormatter.appendLittleHex(camerasType, 4, new StringBuilder(photoCameraType)).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same frame as setPhotoCameraMode.
     */
    @Override
    public void setPhotoStopMode(int camerasType, boolean isPeripheralCodes, final ZPBizCallbackHW.SetPhotoStopModeCallback callback) {
        String photoCameraType = "3003";
        String dataHex = LittleHexFormatter.appendLittleHex(camerasType, 4, new StringBuilder(photoCameraType)).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setPhotoStopMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Unlike the other photo setters, this one always sends "0000" as the camera type, so
     * camerasType has no effect on the frame.
     */
    @Override
    public void setPhotoSmartMode(int camerasType, boolean isPeripheralCodes, final ZPBizCallbackHW.SetPhotoSmartModeCallback callback) {
        String cameraTypeLitteHex = "0000";
        String photoCameraType = "3003";
        String dataHex = new StringBuilder().append(photoCameraType).append(cameraTypeLitteHex).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setPhotoSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Writes the interval as a four-character value after "3006" through LittleHexFormatter; the
     * custom variant builds the same frame.
     */
    @Override
    public void setIntervalTimeSmartMode(int photoFloquency, boolean isPeripheralCodes, final ZPBizCallbackHW.SetIntervalTimeSmartModeCallback callback) {
        String intervalTimeCustomModeHex = "3006";
        String dataHex = LittleHexFormatter.appendLittleHex(photoFloquency, 4, new StringBuilder(intervalTimeCustomModeHex)).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same frame as setIntervalTimeSmartMode.
     */
    @Override
    public void setIntervalTimeCustomMode(int photoFloquency, boolean isPeripheralCodes, final ZPBizCallbackHW.SetIntervalTimeCustomModeCallback callback) {
        String intervalTimeCustomModeHex = "3006";
        String dataHex = LittleHexFormatter.appendLittleHex(photoFloquency, 4, new StringBuilder(intervalTimeCustomModeHex)).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Writes fps as two hex characters after "3004", with no byte reordering. The custom, stop and
     * smart variants send the same frame.
     */
    @Override
    public void setFPSCameraMode(int fps, boolean isPeripheralCodes, final ZPBizCallbackHW.SetFPSCameraModeCallback callback) {
        String fpsHex = ByteUtil.decimal2fitHex(fps, 2);
        String fpsCameraHex = "3004";
        String dataHex = new StringBuilder().append(fpsCameraHex).append(fpsHex).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFPSCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same frame as setFPSCameraMode.
     */
    @Override
    public void setFPSCustomMode(int fps, boolean isPeripheralCodes, final ZPBizCallbackHW.SetFPSCustomModeCallback callback) {
        String fpsHex = ByteUtil.decimal2fitHex(fps, 2);
        String fpsCameraHex = "3004";
        String dataHex = new StringBuilder().append(fpsCameraHex).append(fpsHex).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFPSCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same frame as setFPSCameraMode.
     */
    @Override
    public void setFPSStopMode(int fps, boolean isPeripheralCodes, final ZPBizCallbackHW.SetFPSStopModeCallback callback) {
        String fpsHex = ByteUtil.decimal2fitHex(fps, 2);
        String fpsCameraHex = "3004";
        String dataHex = new StringBuilder().append(fpsCameraHex).append(fpsHex).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFPSStopMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same frame as setFPSCameraMode.
     */
    @Override
    public void setFPSSmartMode(int fps, boolean isPeripheralCodes, final ZPBizCallbackHW.SetFPSSmartModeCallback callback) {
        String fpsHex = ByteUtil.decimal2fitHex(fps, 2);
        String fpsCameraHex = "3004";
        String dataHex = new StringBuilder().append(fpsCameraHex).append(fpsHex).append(peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFPSSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Reads one stored point. pointNo is 0-based here and sent 1-based, so pointNo 0 is requested
     * as point 1. A valid reply updates the list under key 1 of pointsDict. The point is returned
     * in the callback list even when it is judged invalid and not stored.
     */
    @Override
    public void readPoints(final int pointNo, final ZPBizCallbackHW.ReadPointsCallback callback) {
        String execCodeHex = "03";
        String dataHex = HexFormatter.appendFitHex(pointNo + 1, 2, new StringBuilder(execCodeHex));
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        // The receiveId is the sent frame (1-based point number in hex) with "xx" appended.
        sendModel.receiveId = dataHex + "xx";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readPoints--result:"), model.dataHex);
                if (callback != null) {
                    ArrayList<ZPPointModel> readPointsTemp = new ArrayList<>();
                    if (model.requestStatus == 0) {
                        //对点操作
                        List<ZPPointModel> pointsArrayTemp = pointsDict.get(1);
                        ZPPointModel point = new ZPPointModel();
                        // Reply layout: characters 2 to 4 give the hex point number, which is
                        // 1-based on the device and stored 0-based; characters 4 to 6 give the
                        // flag; 6 to 10 give the hex speed; the rest is the step string.
                        point.pointIndex = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(2, 4)) - 1;
                        // The flag is parsed as decimal text, unlike the hex fields around it, so
                        // a non-digit flag throws here.
                        point.pointFlag = Integer.parseInt(model.dataHex.substring(4, 6));
                        point.pointSpeed = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(6, 10));
                        //pointStep
                        point.pointStep = model.dataHex.substring(10);
                        // An all-zero step or a zero speed marks an invalid point. The point is
                        // still returned, but pointsDict is left alone.
                        if ("00000000".equals(point.pointStep) || point.pointSpeed == 0) {
                            //插件判断点无效
                        } else {
                            if (pointsArrayTemp != null) {
                                // A point already held at pointNo is replaced; otherwise the point
                                // is appended, landing at index pointNo only when the list holds
                                // exactly pointNo entries. With two stored points, pointNo 1
                                // replaces index 1, and pointNo 2 appends at index 2.
                                if (pointNo + 1 <= pointsArrayTemp.size()) {
                                    //修改旧点
                                    pointsArrayTemp.set(pointNo, point);
                                } else {
                                    pointsArrayTemp.add(point);
                                }

                            } else {
                                LogUtil.log(" List<ZPPointModel> pointsArrayTemp--null--error");
                            }
                        }
                        readPointsTemp.add(point);
                        callback.onResult(readPointsTemp, 0, "");
                    } else {
                        callback.onResult(readPointsTemp, 1, "readPoints time out");
                    }
                }
            }
        });
    }

    /**
     * Sends one frame per peripheral. Zero characters are stripped from peripheralCodes, and each
     * remaining character is looked up in peripherals to get that frame, so codes "0102" become
     * "12" and send the frames for keys "1" and "2". A null or empty map, or codes with no
     * non-zero character, give status 1 without sending anything.
     */
    @Override
    public void createPointPeripheral(final int pointNo, Map<String, String> peripherals, final ZPBizCallbackHW.CreatePointCallback callback) {
        if (peripherals == null || peripherals.isEmpty()) {
            if (callback != null) {
                callback.onResult(pointNo, 1, "createPointPeripheral 参数异常");
            }
            return;
        }
        // Shared reply counter. The callback fires from the reply that brings it to deviceSize,
        // and its status comes from that last reply alone.
        final int[] pamResultCount = {0};
        String peripheralCodesTemp = peripheralCodes.replace("0", "");
        final int deviceSize = peripheralCodesTemp.length();
        if (deviceSize == 0) {
            if (callback != null) {
                callback.onResult(pointNo, 1, "createPointPeripheral 参数异常");
            }
            return;
        }
        for (int i = 0; i < deviceSize; i++) {
            String deviceIdTemp = peripheralCodesTemp.charAt(i) + "";
            String dataHex = peripherals.get(deviceIdTemp);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--createPointPeripheral--result:"), model.dataHex);
                    pamResultCount[0]++;
                    if (pamResultCount[0] >= deviceSize) {
                        if (callback != null) {
                            if (model.requestStatus == 0) {
                                callback.onResult(pointNo, 0, "");
                            } else {
                                callback.onResult(pointNo, 1, "createPointPeripheral time out");
                            }
                        }
                    }
                }
            });
        }


    }

    /**
     * Writes the point at pointNo from the list under key 1 of pointsDict. The frame is "1",
     * pointNo written twice as decimal text, flag "0", the point speed divided by 24 as two hex
     * characters, the step string, and speedPercent through HexFormatter at width 2. With speed
     * 1200 and pointNo 2, the speed field holds 50 and the operation part reads "22". A missing
     * list gives status 2 without sending.
     */
    @Override
    public void createPoint(final int pointNo, final ZPBizCallbackHW.CreatePointCallbackX callback) {
        List<ZPPointModel> pointsArrayTemp = pointsDict.get(1);
        if (pointsArrayTemp != null) {
            // get throws IndexOutOfBoundsException for a pointNo beyond the end of the stored
            // list.
            ZPPointModel point = pointsArrayTemp.get(pointNo);

            String execCodeHex = "1";

            // Decimal concatenation, so single-digit point numbers give two characters, while
            // larger numbers give more.
            String operaCodeHex = "" + pointNo + "" + pointNo;

            String pointFlagHex = "0";//0:有效

            String pointSpeedHex = ByteUtil.decimal2fitHex(point.pointSpeed / 24, 2);

            String pointStepHex = point.pointStep;

            String dataHex = HexFormatter.appendFitHex(speedPercent, 2,
                    new StringBuilder().append(execCodeHex).append(operaCodeHex).append(pointFlagHex).append(pointSpeedHex).append(pointStepHex));
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "100";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;

            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--createPoint--result:"), model.dataHex);
                    if (callback != null) {
                        ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                        if (model.requestStatus == 0) {
                            result.put(bluetoothDevice.getMacAddress(), model.dataHex);
                            callback.onResult(result, pointNo, 0, "");
                        } else {
                            callback.onResult(result, pointNo, 1, "createPoint time out");
                        }
                    }
                }
            });
        } else {
            LogUtil.log("-创建点异常");
            ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
            if (callback != null) {
                callback.onResult(result, pointNo, 2, "createPoint error");
            }
        }
    }

    /**
     * pointNo 0 sends "000000", the same payload cleanPoints sends, though here through the
     * header-appending path with no reply id. Any other point sends "000", the point number in
     * decimal, then "01", so pointNo 3 gives "000301". Only requestStatus decides the result.
     */
    @Override
    public void deletePoint(final int pointNo, final ZPBizCallbackHW.DeletePointCallback callback) {
        String dataHex = "000000";
        if (pointNo != 0) {
            dataHex = "000" + pointNo + "01";
        }
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--deletePoint--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(pointNo, 0, "");
                    } else {
                        callback.onResult(pointNo, 1, "deletePoint time out");
                    }
                }
            }
        });
    }

    /**
     * Sends a move frame: "02", roundAndStep as two hex characters, "00", then the speed as four
     * hex characters. Speed is maxSpeed scaled by the magnitude of the speedPercent parameter,
     * which hides the inherited field, so -50 and 50 both give 1200 * 50 / 100 = 600. The frame
     * goes through sendCommandData2 with no handler, so the caller receives no result.
     */
    @Override
    public void startMovingDevice(int id, int wheelType, int roundAndStep, int speedPercent) {
        synchronized (lock) {
            int speedPercentTemp = Math.abs(speedPercent);
            String executePlanHex = "02";
            String roundAndStepHex = ByteUtil.decimal2fitHex(roundAndStep, 2);
            String reserveHex = "00";
            String speedHex = ByteUtil.decimal2fitHex((maxSpeed * Math.abs(speedPercentTemp) / 100), 4);
            String dataHex = executePlanHex + roundAndStepHex + reserveHex + speedHex;
            LogUtil.log("speedHex--speedPercent:" + speedHex + "," + speedPercent + ",speedPercentTemp:" + speedPercentTemp);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData2(sendModel, null);
        }
    }

    /**
     * "fe08" with operation "00" queries the point-setting state, and exitFwSettingPointStatus
     * sends "01". The status returned is characters 6 to 8 of the reply matched by id "fe0800".
     */
    @Override
    public void queryFwSettingPointStatus(final ZPBizCallbackHW.QueryFwSettingPointStatusCallback callback) {
        String execCodeHex = "fe08";
        String operaCodeHex = "00";
        String dataHex = new StringBuilder().append(execCodeHex).append(operaCodeHex).append(peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "fe0800";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--queryFwSettingPointStatus--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> resultHashMap = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            resultHashMap.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(6, 8));
                            callback.onResult(resultHashMap, 0, "");
                        } else {
                            callback.onResult(resultHashMap, 1, "queryFwSettingPointStatus data length error");
                        }
                    } else {
                        callback.onResult(resultHashMap, 1, "queryFwSettingPointStatus time out");
                    }
                }
            }
        });
    }

    /**
     * Sends "ff". The completion handler reports this device's MAC with status 0, not the
     * macAddress argument.
     */
    @Override
    public void closeConnectDevice(String macAddress, final ZPBizCallbackHW.CloseDeviceCallback callback) {
        String dataHex = "ff";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                LogUtil.log("closeConnectDevice--result");
                if (callback != null) {
                    callback.onResult(bluetoothDevice.getMacAddress(), 0, "");
                }
            }
        });
    }

    /**
     * Recomputes pointSpeedTemp from the given percent, copies it into every point under key 1 of
     * pointsDict, and sends "0101" followed by the speed as four hex characters, waiting for reply
     * id "01". At 25 percent the speed is 1200 * 25 / 100 = 300. The inherited speedPercent field
     * is hidden by the parameter and left unchanged.
     */
    @Override
    public void changePointSpeed(int speedPercent, final ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        pointSpeedTemp = maxSpeed * speedPercent / 100;

        if (pointsDict.get(1) != null) {
            List<ZPPointModel> pointsArray = pointsDict.get(1);
            for (ZPPointModel point : pointsArray
                    ) {
                // Every stored point takes the new speed, so a later createPoint at 25 percent
                // writes 300 / 24 = 12 into its speed field.
                point.pointSpeed = pointSpeedTemp;
            }
        }
        String dataHex = StringConcatUtil.concat("0101", ByteUtil.decimal2fitHex(pointSpeedTemp, 4));
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "01";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeed--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "changePointSpeed time out");
                    }

                }
            }
        });
    }

    /**
     * Fans out one frame per non-zero character of peripheralCodes, as createPointPeripheral does.
     * The frames come ready-made from peripherals, so the speedPercent argument does not enter
     * them.
     */
    @Override
    public void changePointSpeedPeripheral(int speedPercent, Map<String, String> peripherals, final ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        if (peripherals == null || peripherals.isEmpty()) {
            if (callback != null) {
                callback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
            return;
        }
        final int[] pamResultCount = {0};
        String peripheralCodesTemp = peripheralCodes.replace("0", "");
        final int deviceSize = peripheralCodesTemp.length();
        if (deviceSize == 0) {
            if (callback != null) {
                callback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
            return;
        }
        for (int i = 0; i < deviceSize; i++) {
            String deviceIdTemp = peripheralCodesTemp.charAt(i) + "";
            String dataHex = peripherals.get(deviceIdTemp);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeedPeripheral--result:"), model.dataHex);
                    pamResultCount[0]++;
                    if (pamResultCount[0] >= deviceSize) {
                        if (callback != null) {
                            if (model.requestStatus == 0) {
                                callback.onResult(0, "");
                            } else {
                                callback.onResult(1, "changePointSpeedPeripheral time out");
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Sends "000000" and waits for reply id "03". On success, characters 2 to 10 of the reply
     * become pointStepTemp, so the reply must hold at least ten characters.
     */
    @Override
    public void cleanPoints(final ZPBizCallbackHW.CleanPointsCallback callback) {
        String dataHex = "000000";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "03";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--cleanPoints--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        pointStepTemp = model.dataHex.substring(2, 10);
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "cleanPoints time out");
                    }
                }
            }
        });
    }

    /**
     * Sends "0801" after resetting accStep. A reply with prefixType "01" sets pointStepTemp, and
     * one with "02" sets pointStepTemp2, each from characters 2 to 10. The callback runs for each
     * completed reply, keyed by the macAddress argument rather than this device's MAC.
     */
    @Override
    public void getPointCurrentStep(final String macAddress, final ZPBizCallbackHW.GetPointCurrentStepCallback callback) {
        String dataHex = "0801";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "03";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        accStep = 0;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPointCurrentStep--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> resultHashMap = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if ("01".equals(model.prefixType)){
                            pointStepTemp = model.dataHex.substring(2, 10);
                            accStep++;
                        }else if ("02".equals(model.prefixType)){
                            pointStepTemp2 = model.dataHex.substring(2, 10);
                            accStep++;
                        }
                        // Once two step replies have been counted, the "03-02" entry leaves the
                        // helper's bridgeDict. Because accStep is reset before every send, each
                        // call counts afresh.
                        if (accStep>=2){
                            deviceRT.bridgeDict.remove("03-02");
                        }
                        resultHashMap.put(macAddress, model.dataHex);
                        callback.onResult(resultHashMap, 0, "");
                    } else {
                        callback.onResult(resultHashMap, 1, "getPointCurrentStep time out");
                    }
                }
            }
        });
    }

    /**
     * Sends "fe08" with operation "01" and waits for reply id "fe0801". As in
     * queryFwSettingPointStatus, characters 6 to 8 are returned, keyed by this device's MAC.
     */
    @Override
    public void exitFwSettingPointStatus(final ZPBizCallbackHW.ExitFwSettingPointStatusCallback callback) {
        String execCodeHex = "fe08";
        String operaCodeHex = "01";
        String dataHex = new StringBuilder().append(execCodeHex).append(operaCodeHex).append(peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "fe0801";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--exitFwSettingPointStatus--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> resultHashMap = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            resultHashMap.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(6, 8));
                            callback.onResult(resultHashMap, 0, "");
                        } else {
                            callback.onResult(resultHashMap, 1, "exitFwSettingPointStatus data length error");
                        }
                    } else {
                        callback.onResult(resultHashMap, 1, "exitFwSettingPointStatus time out");
                    }
                }
            }
        });

    }

    /**
     * Sends "0800" and returns the whole reply matched by id "08", keyed by the macAddress
     * argument.
     */
    @Override
    public void readDeviceStatus(String macAddress, final ZPBizCallbackHW.ReadDeviceStatusCallback callback) {
        String dataHex = "0800";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "08";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readDeviceStatus--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> resultHashMap = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        resultHashMap.put(macAddress, model.dataHex);
                        callback.onResult(resultHashMap, 0, "");
                    } else {
                        callback.onResult(resultHashMap, 1, "readDeviceStatus time out");
                    }
                }
            }
        });

    }

    /**
     * This model never reports itself as single and low-version, and the log argument is not read.
     */
    @Override
    public boolean isSingleAndLowVersion(boolean log) {
        return false;
    }

}
