/*
 * Drives a two-axis slider device (axis prefixes 01 and 02) over a Bluetooth GATT characteristic.
 * Nearly every command method builds a hex string into a ZPBTSendModel, hands it to the deviceRT
 * helper, and maps the reply's requestStatus to 0 or 1 for the caller's callback. The upgrade path
 * works in stages: startUpgradeFirmware picks the image or program stage after a one-second delay.
 * From then on every notification enters onReceiveBTData, which routes it to receiveDataImage,
 * receiveDataProgram and receiveDataCRC32; these send the next package, report progress and move
 * to the next stage. The upgrade state lives in the shared updateInfo, interruptType and executor
 * fields, while point commands share pointsDict, pointStepTemp/pointStepTemp2 and accStep between
 * request and reply handlers.
 */
package com.sellevio.sdk.device;

import android.text.TextUtils;

import com.sellevio.sdk.BuilderLogger;
import com.sellevio.sdk.ConnectDeviceIterators;
import com.sellevio.sdk.StringConcat;
import com.sellevio.sdk.device.helper.ZPDeviceRTSliderSingleHelper;
import com.sellevio.sdk.helper.ZPFWVersionHelper;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;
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
 * 滑轨-单电机
 */
public class ZPSliderSingleTypeDevice extends ZPBaseTypeDevice {

    /**
     * Monitor created in the constructor; only startMovingDevice synchronizes on it, so concurrent
     * calls build and send their speed commands one at a time instead of interleaving.
     */
    private final Object lock;
    /**
     * Counts axis-tagged step replies seen by cleanPoints and getPointCurrentStep. Both reset it
     * to 0 before sending, add 1 per reply tagged 01 or 02, and drop the "03-02" bridge entry from
     * deviceRT once it reaches 2.
     */
    private int accStep = 0;
    /**
     * Kept from startUpgradeFirmware because the image stage ends inside receiveDataCRC32, long
     * after that call returned, and upgradeProgram there needs the same callback to keep reporting
     * to the caller.
     */
    private ZPBizCallback.StartUpgradeFirmwareCallback startUpgradeCallback;

    //region 固件升级

    @Override
    public void startUpgradeFirmware(ZPBizCallback.StartUpgradeFirmwareCallback upgradeFwCallback, Map<String, String> mapErrorInfo) {
        // Stored before anything else so the CRC handler can reach the callback even if the first
        // reply arrives before the scheduled task runs.
        startUpgradeCallback = upgradeFwCallback;
        // Starting from InterruptNone makes the delayed task query the device. If onReceiveBTData
        // sees an interrupt report during the one-second wait, it overwrites this with
        // InterruptImage or InterruptProgram and the task resumes that stage directly.
        interruptType = InterruptType.InterruptNone;
        // Set before the task is scheduled, so replies that arrive during the delay already go to
        // the upgrade parsers in onReceiveBTData instead of the normal deviceRT path.
        updateInfo.startUpgradeFlag = true;
        // A single-thread scheduler runs the stage choice exactly once; calling shutdown right
        // after scheduling still lets the pending delayed task run under the default executor
        // policy, and then the thread ends.
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Picks the upgrade stage from interruptType as it stands after the delay; any
                // other value falls to default and starts nothing.
                switch (interruptType) {
                    // The device reported an interrupted image stage, so the caller is told images
                    // are pending and the image transfer resumes without re-reading the counts.
                    case InterruptImage: {
                        if (upgradeFwCallback != null) {
                            upgradeFwCallback.onHasImageUpdate();
                        }
                        upgradeImage(ZPSliderSingleTypeDevice.this, upgradeFwCallback);
                    }
                    break;
                    // An interrupted program stage skips the image check and goes straight to the
                    // program transfer.
                    case InterruptProgram: {
                        upgradeProgram(ZPSliderSingleTypeDevice.this, upgradeFwCallback);
                    }
                    break;
                    // No interrupt seen: checkImageUpdate reads both the finished and the total
                    // image count. Images are sent first when they differ, otherwise only the
                    // program is sent.
                    case InterruptNone: {
                        checkImageUpdate(new OnCheckImageUpdateListener() {
                            @Override
                            public void onCheckImageUpdate(boolean exist) {
                                LogUtil.log("needUpdate:" + exist);
                                if (exist) {
                                    if (upgradeFwCallback != null) {
                                        upgradeFwCallback.onHasImageUpdate();
                                    }
                                    upgradeImage(ZPSliderSingleTypeDevice.this, upgradeFwCallback);
                                } else {
                                    upgradeProgram(ZPSliderSingleTypeDevice.this, upgradeFwCallback);
                                }
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        // The one-second delay gives interrupt reports time to arrive and set interruptType before
        // the stage is chosen.
        executorService.schedule(runnable, 1000, TimeUnit.MILLISECONDS);
        executorService.shutdown();
    }

    @Override
    public void enterOTA(final ZPBizCallbackHW.EnterOTACallback enterOTACallback) {
        // Fixed command string sent as-is. Its receiveId "fe0d0a" is one of the prefixes
        // onReceiveBTData forwards to deviceRT.onReceiveBTDataOTA during an upgrade.
        String dataA = "00fe010d0a82";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "fe0d0a";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder sbAppend = new StringBuilder("--enterOTA--result:");
                BuilderLogger.appendAndLog(sbAppend, receiveModel.dataHex);
                if (enterOTACallback != null) {
                    // requestStatus 0 maps to result 0 with an empty message; any other status is
                    // reported as 1 with a timeout text.
                    if (receiveModel.requestStatus == 0) {
                        enterOTACallback.onResult(0, "");
                    } else {
                        enterOTACallback.onResult(1, "enterOTA time out");
                    }
                }
            }
        });
    }

    @Override
    public void startOTAImage() {
        // Header, then the image start address and the total image count written as 8 hex digits.
        // Both values come from getImageUpdateInfo through checkImageUpdate, so this must follow
        // that query.
        String dataA = "4F5442" + updateInfo.imageUpdateStartAddress + ByteUtil.decimal2fitHex(updateInfo.imageTotalUpdateCount, 8);
        // Passed through CommonTool.refillOrder before sending, as setUpdateMode also does with
        // its command.
        dataA = CommonTool.refillOrder(dataA);
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        // Sent with no completion handler and isNoTimeout set. The device's answers to the image
        // transfer come back as notifications that receiveDataImage and receiveDataCRC32 parse.
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataOTA(sendModel, null);
    }

    @Override
    public void setUpdateMode(boolean status, final ZPBizCallbackHW.SetUpdateModeImage mode) {
        // status true selects mode byte 02, false selects 01; receiveDataProgram uses true when it
        // resumes an interrupted image stage.
        String dataA = "4F5441" + (status ? "02" : "01");
        dataA = CommonTool.refillOrder(dataA);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        // The reply is awaited under "4F5441", a prefix that onReceiveBTData forwards to
        // deviceRT.onReceiveBTDataOTA when the message is 24 characters long.
        sendModel.receiveId = "4F5441";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder sbAppend = new StringBuilder("--setUpdateMode--result:");
                BuilderLogger.appendAndLog(sbAppend, receiveModel.dataHex);
                if (mode != null) {
                    if (receiveModel.requestStatus == 0) {
                        // The raw reply is passed to the callback on both paths, so the caller can
                        // inspect it even on a timeout.
                        mode.onResult(receiveModel.dataHex, 0, "");
                    } else {
                        mode.onResult(receiveModel.dataHex, 1, "setUpdateMode time out");
                    }
                }
            }
        });
    }

    @Override
    public void sendPackageDataOTA(int position) {
        // position indexes hexStringList directly with no range check here. Callers check it
        // against the list size or use 0 only after checking the list is not empty.
        String dataA = updateInfo.hexStringList.get(position);
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        // Sent without a handler; the device asks for the next package with a 24-character "fe"
        // message that receiveDataProgram turns into the next call to this method.
        this.deviceRT.sendCommandDataOTA2(sendModel);
    }

    @Override
    public void sendPackageDataOTAImage(int imgIndex, int position) {
        // imgCurrent is the 1-based number of this package across all images. With images of 50
        // and 40 packages, imgIndex 1 and position 4, imageIndexAccBegin is 50 and the log shows
        // 55.
        LogUtil.log("-sendPackageDataImageEntry-imgIndex:" + imgIndex + ",imgSubIndex:" + position + ",imgCurrent:" + (updateInfo.imageIndexAccBegin + position + 1) + ",imgTotal:" + updateInfo.imgTotal + ",imageIndexAccBegin:" + updateInfo.imageIndexAccBegin);
        // An image index or package position outside hexStringListImage is logged and dropped, so
        // a late or repeated device request cannot reach past the lists.
        if (imgIndex >= updateInfo.hexStringListImage.size() || position >= updateInfo.hexStringListImage.get(imgIndex).size()) {
            LogUtil.log("-sendPackageDataImageEntry--索引异常");
            return;
        }

        String dataA = updateInfo.hexStringListImage.get(imgIndex).get(position);
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataOTA2(sendModel);
    }

    @Override
    public void completeOTAImage(int imageIndex) {
        // Header, the CRC32 stored for this image, then the image number as 4 hex digits. The
        // number is 1-based, so image index 0 is sent as 1; receiveDataCRC32 reads that number
        // back from the CRC reply.
        String dataA = "0D0A03FE0100" + updateInfo.hexStringListImageCrc32.get(imageIndex) + ByteUtil.decimal2fitHex(imageIndex + 1, 4);
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        // The reply here is only logged; the pass or fail verdict comes later as an "ffff"
        // notification handled by receiveDataCRC32.
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder sbAppend = new StringBuilder("--completeOTAImage--result:");
                BuilderLogger.appendAndLog(sbAppend, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void completeOTA() {
        // Same frame as completeOTAImage, but with the total CRC32 and 0000 in the image-number
        // slot, marking the end of the program stage.
        String dataA = "0D0A03FE0100" + updateInfo.hexStringTotalCRC32 + "0000";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder sbAppend = new StringBuilder("--completeOTA--result:");
                BuilderLogger.appendAndLog(sbAppend, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void existUpgradeInterrupt(final ZPBizCallbackHW.UpgradeInterruptCallback interruptCallback) {
        // Clears the flag, then checks it once a second later. In that window onReceiveBTData sets
        // it to true if a 24-character interrupt report arrives, and the callback then receives
        // the device address.
        updateInfo.updateInterrupt = false;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (interruptCallback != null) {
                        // 中断时返回设备地址，否则返回空串
                        String macAddress = updateInfo.updateInterrupt ? bluetoothDevice.getMacAddress() : "";
                        interruptCallback.onResult(macAddress, 0, "");
                    }
                    // Cancels both the task and the Timer after the single run, so the Timer's
                    // thread does not stay alive.
                    cancel();
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Parses device requests during the program stage. Only 24-character messages are considered;
     * shorter or longer ones return at once.
     */
    private void receiveDataProgram(String message) {
        if (message.length() != 24) {
            return;
        }

        // A "fe" message with 01 at characters 6..8 asks for the package whose number sits at
        // characters 2..6, read through hexStringLittle and parsed as hex.
        if (message.substring(0, 2).equals("fe") && message.substring(6, 8).equals("01")) {
            int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(message.substring(2, 6)));
            int size = updateInfo.hexStringList.size();

            LogUtil.e("position-01:" + position + ",[" + size + "]");
            // With 120 packages, requests 0..119 send that package and report position/120 as
            // progress. A request for 120 equals the size and triggers completeOTA with 100
            // percent.
            if (position >= 0 && position < size) {
                sendPackageDataOTA(position);
                updateProgress(position, size);
            } else if (position == size && position > 0) {
                completeOTA();
                updateProgress(size, size);
            }
        } else if (message.substring(0, 2).equals("fe") && message.substring(6, 8).equals("02")) {
            int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(message.substring(2, 6))) - 1;
            LogUtil.e("position-02:" + position);
            int size = updateInfo.hexStringList.size();
            if (position >= 0 && position < size) {
                sendPackageDataOTA(position);
                updateProgress(position, size);
            }
        }

        // "ff010a" reports an interrupted transfer; characters 8..16 hold, in hex, how many images
        // the device already has.
        if (message.startsWith("ff010a")) {
            LogUtil.e("position-中断-size:");
            String str = message.substring(8, 16);
            long imageHasUpdateIndexDec = Long.parseLong(str, 16);
            LogUtil.log("imageHasUpdateIndex:" + str + ",imageHasUpdateIndexDec:" + imageHasUpdateIndexDec);

            // Resumes the image stage only while fewer images are done than the total, the image
            // data is loaded and the image list is not empty. Otherwise it falls back to
            // restarting the program from its first package.
            if (updateInfo.imageTotalUpdateCount > imageHasUpdateIndexDec && updateInfo.loadDataCompleteImage && !updateInfo.hexStringListImage.isEmpty()) {
                // executor works as a 4-second guard. While it is non-null, repeated interrupt
                // reports are ignored; the scheduled task sets it back to null after 4 seconds so
                // a later report can act again.
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(1);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            executor = null;
                        }
                    }, 4000, TimeUnit.MILLISECONDS);
                    executor.shutdown();

                    // Switches the device with mode byte 02 before the image header is sent; the
                    // reply is checked for length but drives nothing further.
                    setUpdateMode(true, new ZPBizCallbackHW.SetUpdateModeImage() {
                        @Override
                        public void onResult(String rpaResponse, int result, String message) {
                            if (TextUtils.isEmpty(rpaResponse) || rpaResponse.length() < 10) {
                                return;
                            }

                            String response = rpaResponse.substring(8, 10);
                        }
                    });

                    // The 100 ms and 200 ms delays order the resume after setUpdateMode: first the
                    // image header from startOTAImage, then the first package of the first
                    // unfinished image.
                    ScheduledExecutorService executorOTA = Executors.newScheduledThreadPool(1);
                    executorOTA.schedule(new Runnable() {
                        @Override
                        public void run() {
                            startOTAImage();
                        }
                    }, 100, TimeUnit.MILLISECONDS);
                    executorOTA.shutdown();
                    ScheduledExecutorService executorOTA2 = Executors.newScheduledThreadPool(1);
                    executorOTA2.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // imageHasUpdateIndexDec is the count of images already done, so it is
                            // also the 0-based index of the next image; sendDataImageByCheckError
                            // checks it against the list size.
                            sendDataImageByCheckError(imageHasUpdateIndexDec);
                        }
                    }, 200, TimeUnit.MILLISECONDS);
                    executorOTA2.shutdown();
                }
            } else if (updateInfo.loadDataComplete && !updateInfo.hexStringList.isEmpty()) {
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(1);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            executor = null;
                        }
                    }, 4000, TimeUnit.MILLISECONDS);
                    executor.shutdown();
                    // Only the first package is pushed; the rest follow from the device's "fe ...
                    // 01" requests.
                    sendPackageDataOTA(0);
                }
            }
        }
    }

    /**
     * Image-stage twin of receiveDataProgram. It works on the package list of the current image,
     * updateInfo.imgIndex, and ignores everything while the image list is empty.
     */
    private void receiveDataImage(String message) {
        if (message.length() != 24) {
            return;
        } else if (updateInfo.hexStringListImage.isEmpty()) {
            return;
        }

        if (message.substring(0, 2).equals("fe") && message.substring(6, 8).equals("01")) {
            try {
                int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(message.substring(2, 6)));
                // size is the package count of the current image only, not of all images.
                int size = updateInfo.hexStringListImage.get(updateInfo.imgIndex).size();
                LogUtil.e("position-01:" + position + ",all size:" + size);
                if (position >= 0 && position < size) {
                    // imgSubIndex is updated before sending so the state always names the package
                    // last requested.
                    updateInfo.imgSubIndex = position;
                    sendPackageDataOTAImage(updateInfo.imgIndex, position);
                    // Progress counts packages across all images. With imageIndexAccBegin 50,
                    // position 4 and imgTotal 120, the caller sees 55/120, about 45.8 percent.
                    updateProgressImage(updateInfo.imageIndexAccBegin + updateInfo.imgSubIndex + 1, updateInfo.imgTotal);
                } else if (position == size && position > 0) {
                    completeOTAImage(updateInfo.imgIndex);
                    updateProgressImage(updateInfo.imageIndexAccBegin + position, updateInfo.imgTotal);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.substring(0, 2).equals("fe") && message.substring(6, 8).equals("02")) {
            try {
                // Resend request with a 1-based number, converted to 0-based as in
                // receiveDataProgram. Only the package is sent again, progress is not reported.
                int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(message.substring(2, 6))) - 1;
                int size = updateInfo.hexStringListImage.get(updateInfo.imgIndex).size();
                LogUtil.e("position-02:" + position + ",all size:" + size);

                if (position >= 0 && position < size) {
                    updateInfo.imgSubIndex = position;
                    sendPackageDataOTAImage(updateInfo.imgIndex, position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // "00fe05" carries the finished-image count at characters 6..14. It is stored in
        // imageHasUpdateCount and the transfer resumes at that image, under the same 4-second
        // executor guard as the interrupt path.
        if (message.startsWith("00fe05")) {
            if (updateInfo.loadDataCompleteImage) {
                String str = message.substring(6, 14);
                long imageHasUpdateIndexDec = Long.parseLong(str, 16);
                updateInfo.imageHasUpdateCount = imageHasUpdateIndexDec;
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(1);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            executor = null;
                        }
                    }, 4000, TimeUnit.MILLISECONDS);
                    executor.shutdown();

                    sendDataImageByCheckError(imageHasUpdateIndexDec);
                }
            }
        }
    }

    /**
     * Restarts transmission at the first package of image imageIndex. An index equal to or past
     * the number of loaded images is logged and ignored; with three images, 3 is rejected.
     */
    private void sendDataImageByCheckError(long imageIndex) {
        int listSize = updateInfo.hexStringListImage.size();
        if (imageIndex >= listSize) {
            LogUtil.log("校验异常");
            return;
        }

        // Resets the position to the start of the chosen image before the package counter is
        // rebuilt.
        updateInfo.imgIndex = (int) imageIndex;
        updateInfo.imgSubIndex = 0;
        updateInfo.imageIndexAccBegin = 0;
        // imageIndexAccBegin becomes the total package count of all earlier images. With sizes 50,
        // 40 and 30 and imageIndex 2 it is 90, so progress continues from 91.
        for (int i = 0; i < listSize; i++) {
            if (i < imageIndex) {
                int listSubSize = updateInfo.hexStringListImage.get(i).size();
                updateInfo.imageIndexAccBegin = updateInfo.imageIndexAccBegin + listSubSize;
            }
        }

        // Only the first package is sent; the device's requests pull the rest through
        // receiveDataImage.
        sendPackageDataOTAImage(updateInfo.imgIndex, updateInfo.imgSubIndex);
    }

    /**
     * true means the stored firmware version is at or below 1.4.1. An empty commVersion, which
     * getFirmwareVersion has not filled yet, returns false, so the query is sent in that case.
     */
    private boolean lowerFwSettingPointVersion() {
        if (TextUtils.isEmpty(this.commVersion)) {
            return false;
        }

        ZPFWVersionHelper helper = ZPFWVersionHelper.getInstance();
        String fwVersion = this.commVersion;
        return helper.isLowerEqualVersion3Bit(fwVersion, "1.4.1");
    }

    @Override
    public void queryFwSettingPointStatus(final ZPBizCallbackHW.QueryFwSettingPointStatusCallback queryCallback) {
        // v1.4.1及以下版本不支持
        if (this.lowerFwSettingPointVersion()) {
            // Old firmware gets success with an empty map and no command is sent.
            if (queryCallback != null) {
                ConcurrentHashMap<String, String> result = new ConcurrentHashMap();
                queryCallback.onResult(result, 0, "");
            }

            return;
        }

        // The command is "fe0800" followed by peripheralCodes; the reply is awaited under
        // "fe0800".
        String dataA = "fe0800" + this.peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "fe0800";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--queryFwSettingPointStatus--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (queryCallback != null) {
                    ConcurrentHashMap<String, String> result = new ConcurrentHashMap();
                    if (receiveModel.requestStatus == 0) {
                        // A reply needs at least 8 characters; characters 6..8 are the status,
                        // returned under this device's address.
                        if (TextUtils.isEmpty(receiveModel.dataHex) || receiveModel.dataHex.length() < 8) {
                            String msg = "queryFwSettingPointStatus data length error";
                            queryCallback.onResult(result, 1, msg);
                            return;
                        }

                        result.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(6, 8));
                        queryCallback.onResult(result, 0, "");
                    } else {
                        String msg = "queryFwSettingPointStatus time out";
                        queryCallback.onResult(result, 1, msg);
                    }
                }
            }
        });
    }

    @Override
    public void exitFwSettingPointStatus(final ZPBizCallbackHW.ExitFwSettingPointStatusCallback exitCallback) {
        // Same exchange as queryFwSettingPointStatus with sub-command 01, but this one has no
        // firmware version check.
        String dataA = "fe0801" + this.peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "fe0801";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--exitFwSettingPointStatus--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (exitCallback != null) {
                    ConcurrentHashMap<String, String> result = new ConcurrentHashMap();
                    if (receiveModel.requestStatus == 0) {
                        if (TextUtils.isEmpty(receiveModel.dataHex) || receiveModel.dataHex.length() < 8) {
                            String msg = "exitFwSettingPointStatus data length error";
                            exitCallback.onResult(result, 1, msg);
                            return;
                        }

                        // Characters 6..8 of the reply are returned under the device address, as
                        // in the query.
                        result.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(6, 8));
                        exitCallback.onResult(result, 0, "");
                    } else {
                        String msg = "exitFwSettingPointStatus time out";
                        exitCallback.onResult(result, 1, msg);
                    }
                }
            }
        });
    }

    /**
     * Sends the percent as a double turned into text, e.g. 30 of 120 gives "25.0". The callers
     * shown call it only with size above 0.
     */
    private void updateProgress(int position, int size) {
        if (getUpgradeCallback() != null) {
            double percent = ((double) position) / ((double) size) * 100f;
            getUpgradeCallback().onUpdateProgress(percent + "");
        }
    }

    /**
     * Same formula for the image stage, where position is the package number across all images and
     * size is imgTotal.
     */
    private void updateProgressImage(int position, int size) {
        if (getUpgradeCallback() != null) {
            double percent = ((double) position) / ((double) size) * 100f;
            getUpgradeCallback().onUpdateProgressImage(percent + "");
        }
    }

    /**
     * Handles the device's CRC verdicts for both stages: characters 4..6 give the stage, 6..8 the
     * outcome, and 8..16 a value that depends on the stage.
     */
    private void receiveDataCRC32(String message) {
        // ffff开头为CRC32校验结果
        if (message.startsWith("ffff")) {
            String type = message.substring(4, 6);
            String result = message.substring(6, 8);
            String crc32 = message.substring(8, 16);

            // Type 01 is the program stage. Outcome 01 finishes the upgrade; outcome 02 starts the
            // program packages again from 0. An empty program list makes the message be ignored.
            if ("01".equals(type) && !updateInfo.hexStringList.isEmpty()) {
                // 程序
                if ("01".equals(result)) {
                    if (getUpgradeCallback() != null) {
                        getUpgradeCallback().onFinishUpdate();
                    }
                } else if ("02".equals(result)) {
                    // 重新发送数据包
                    sendPackageDataOTA(0);
                }
            } else if ("02".equals(type) && !updateInfo.hexStringListImage.isEmpty()) {
                // For image verdicts characters 8..16 are the image number that completeOTAImage
                // sent, which is 1-based, so it equals the number of images checked so far.
                String imageIndex = message.substring(8, 16);
                long imageIndexDec = Long.parseLong(imageIndex, 16);
                LogUtil.log("imageIndex:" + imageIndex);

                // 图片
                if ("01".equals(result)) {
                    try {
                        // When that number equals the count of loaded images, the last image
                        // passed. The list is cleared, which also makes receiveDataImage ignore
                        // later messages, and the program stage starts with the callback saved by
                        // startUpgradeFirmware.
                        if (imageIndexDec == updateInfo.hexStringListImage.size()) {
                            // 图片升级结束
                            updateInfo.hexStringListImage.clear();
                            upgradeProgram(ZPSliderSingleTypeDevice.this, startUpgradeCallback);
                        } else {
                            // Otherwise the finished image's package count is added to
                            // imageIndexAccBegin and the 1-based number becomes the next 0-based
                            // index. If image 0 with 50 packages passes, the reply carries 1,
                            // imageIndexAccBegin becomes 50 and imgIndex becomes 1.
                            int prefix = updateInfo.hexStringListImage.get(updateInfo.imgIndex).size();
                            updateInfo.imageIndexAccBegin = updateInfo.imageIndexAccBegin + prefix;
                            LogUtil.log("-imageIndexAccBegin:" + updateInfo.imageIndexAccBegin + ",imgTotal" + updateInfo.imgTotal);
                            int imageSubIndex = (int) imageIndexDec;
                            updateInfo.imgIndex = imageSubIndex;
                            updateInfo.imgSubIndex = 0;
                            sendPackageDataOTAImage(imageSubIndex, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("02".equals(result)) {
                    //重新发送数据包:先校验，再发包
                    sendDataImageByCheckError(imageIndexDec);
                }
            }
        }
    }

    @Override
    public void onReceiveBTData(Map<String, Object> dataInfo) {
        // Entry point for every notification from the device; an empty or missing "data" value is
        // dropped.
        String message = (String) dataInfo.get("data");
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Only 24-character messages with these two prefixes mark an interrupt. "ff010a" points to
        // the program stage and "00fe05" to the image stage; startUpgradeFirmware reads this
        // choice.
        if (message.length() == 24 && (message.startsWith("ff010a") || message.startsWith("00fe05"))) {
            updateInfo.updateInterrupt = true;
            if (message.startsWith("ff010a")) {
                interruptType = InterruptType.InterruptProgram;
            } else if (message.startsWith("00fe05")) {
                interruptType = InterruptType.InterruptImage;
            }
        }
        // During an upgrade with no interrupt known, both parsers see each message and each
        // filters by its own prefix and length rules. After an interrupt only the matching parser
        // runs.
        if (updateInfo.startUpgradeFlag) {
            if (interruptType == InterruptType.InterruptNone) {
                receiveDataImage(message);
                receiveDataProgram(message);
            } else if (interruptType == InterruptType.InterruptImage) {
                receiveDataImage(message);
            } else if (interruptType == InterruptType.InterruptProgram) {
                receiveDataProgram(message);
            }

            // CRC verdicts are checked on every message whatever the interrupt type.
            receiveDataCRC32(message);
            // Replies awaited by deviceRT are forwarded too. A 24-character message goes through
            // only with the "fe0d0a" or "4F5441" prefix, so a 24-character "00fe05" message is not
            // forwarded; "00fe05" messages of other lengths are.
            if (message.length() == 24) {
                if (message.startsWith("fe0d0a") ||
                        message.startsWith("4F5441")) {
                    if (deviceRT != null) {
                        deviceRT.onReceiveBTDataOTA(dataInfo);
                    }
                }
            } else if (message.startsWith("00fe05")) {
                if (deviceRT != null) {
                    deviceRT.onReceiveBTDataOTA(dataInfo);
                }
            }
        } else {
            // 升级中断
            if (updateInfo.updateInterrupt) {
                // 尚未进入升级状态
                LogUtil.log("-中断--尚未进入升级页");
            } else {
                // While updateInterrupt stays true and no upgrade is running, every message takes
                // the logging branch above instead of reaching deviceRT. existUpgradeInterrupt
                // clears the flag.
                if (deviceRT != null) {
                    deviceRT.onReceiveBTData(dataInfo);
                }
            }
        }
    }

    /**
     * A negative count, set by checkImageUpdate when the finished-count query fails, resets both
     * counts and the start address. The counts then match and no image update is reported.
     */
    private boolean toCheckImageUpdate() {
        if (updateInfo.imageHasUpdateCount < 0 || updateInfo.imageTotalUpdateCount < 0) {
            updateInfo.imageHasUpdateCount = 0;
            updateInfo.imageTotalUpdateCount = 0;
            updateInfo.imageUpdateStartAddress = "";
        }

        StringBuilder builder = new StringBuilder("-toCheckImageUpdate-updateInfo:");
        builder.append(updateInfo.imageHasUpdateCount).append(",").append(updateInfo.imageTotalUpdateCount).append(",");
        BuilderLogger.appendAndLog(builder, updateInfo.imageUpdateStartAddress);
        // Any difference counts as pending images: 3 done of 5 gives true, 5 of 5 gives false.
        return updateInfo.imageHasUpdateCount != updateInfo.imageTotalUpdateCount;
    }

    /**
     * Runs two asynchronous queries. The one-element array lets both anonymous handlers share one
     * counter, and whichever handler finishes second makes the decision and calls the listener.
     */
    private void checkImageUpdate(final OnCheckImageUpdateListener listener) {
        final int[] count = {0};
        getImageHasUpdateCount(new ZPBizCallbackHW.GetHasUpdatedImage() {
            @Override
            public void onResult(String dataHex, int error, String msg) {
                if (error == 0) {
                    // On success dataHex is the 8 hex characters from getImageHasUpdateCount,
                    // parsed as the finished-image count.
                    updateInfo.imageHasUpdateCount = Long.parseLong(dataHex, 16);
                } else {
                    updateInfo.imageHasUpdateCount = -1;
                }
                count[0] += 1;
                if (count[0] >= 2 && listener != null) {
                    boolean needUpdate = toCheckImageUpdate();
                    listener.onCheckImageUpdate(needUpdate);
                }
            }
        });

        // The base-class query supplies the total image count and the start address. Both stay in
        // updateInfo, where startOTAImage later uses them in its header.
        getImageUpdateInfo(bluetoothDevice.getID(), new ZPBaseTypeDevice.OnGetFirmwareUpdateInfoListener() {
            @Override
            public void onGetFirmwareUpdateInfo(long imageTotalCount, String startAddress) {
                updateInfo.imageTotalUpdateCount = imageTotalCount;
                updateInfo.imageUpdateStartAddress = startAddress;
                count[0] += 1;
                if (count[0] >= 2 && listener != null) {
                    boolean needUpdate = toCheckImageUpdate();
                    listener.onCheckImageUpdate(needUpdate);
                }
            }
        });
    }

    private void getImageHasUpdateCount(final ZPBizCallbackHW.GetHasUpdatedImage callback) {
        // Fixed query sent as-is. The reply must start with "00fe05", the same prefix
        // receiveDataImage treats as a resume point.
        String dataA = "00fe050d0a82";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "00fe05";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;

        this.deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder sbAppend = new StringBuilder("--getHasUpdatedImage--result:");
                BuilderLogger.appendAndLog(sbAppend, receiveModel.dataHex);
                if (callback != null) {
                    if (receiveModel.requestStatus == 0) {
                        // A reply that is empty, shorter than 14 characters or has the wrong
                        // prefix is an error, and the raw reply is passed back.
                        if (TextUtils.isEmpty(receiveModel.dataHex) || receiveModel.dataHex.length() < 14 || !receiveModel.dataHex.startsWith("00fe05")) {
                            callback.onResult(receiveModel.dataHex, 1, "getHasUpdatedImage 数据格式异常");
                            return;
                        }
                        // Characters 6..14 are the finished-image count as 8 hex digits;
                        // checkImageUpdate parses them.
                        String count = receiveModel.dataHex.substring(6, 14);
                        callback.onResult(count, 0, "");
                    } else {
                        callback.onResult(receiveModel.dataHex, 1, "getHasUpdatedImage time out");
                    }
                }
            }
        });
    }

    /**
     * Callback type for checkImageUpdate, which calls it once after both the finished count and
     * the total count have arrived.
     */
    public interface OnCheckImageUpdateListener {
        void onCheckImageUpdate(boolean needUpdate);
    }

    //endregion

    //region 点位

    public ZPSliderSingleTypeDevice() {
        // The GATT service, write and notify UUIDs this device class uses to reach the
        // characteristic.
        this.uuidService = "00000001-1212-efde-1523-785fef13d123";
        this.uuidWrite = "0000f001-1212-efde-1523-785fef13d123";
        this.uuidNotify = "0000f004-1212-efde-1523-785fef13d123";
        this.devCode = "0103";
        // Both axes start with a top speed of 1200. Their current point speed is that times
        // speedPercent / 100 in integer math, so 50 percent gives 600.
        this.maxSpeed = 1200;
        this.pointSpeedTemp = (maxSpeed * speedPercent) / 100;
        // Default step value for each axis until a step reply from cleanPoints or
        // getPointCurrentStep overwrites it.
        this.pointStepTemp = "0000000f";
        this.maxSpeed2 = 1200;
        this.pointSpeedTemp2 = (maxSpeed2 * speedPercent) / 100;
        this.pointStepTemp2 = "0000000f";

        // Each instance gets its own helper, and its bridge map starts empty.
        deviceRT = new ZPDeviceRTSliderSingleHelper();
        deviceRT.bridgeDict.clear();
        // Only the axis-2 point list is created here; methods that read pointsDict.get(1) check it
        // for null first.
        this.pointsDict.put(2, new ArrayList<ZPPointModel>());
        this.deviceType = ZPDeviceType.ZPDeviceTypeSlider;
        lock = new Object();
        // Axis 2 starts marked as not moving.
        startMovingDevDict.put(2, false);
    }

    @Override
    public void updateSpeedData() {
        // The base class updates its own speeds first; the axis-2 speed is then recomputed from
        // maxSpeed2 and the current speedPercent, e.g. 1200 at 25 percent gives 300.
        super.updateSpeedData();
        this.pointSpeedTemp2 = (maxSpeed2 * speedPercent) / 100;
    }

    @Override
    public void cleanPoints(final ZPBizCallbackHW.CleanPointsCallback cleanCallback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Clear command "000000", with the reply awaited under the combined id "03-02". The
        // handler then records which axis answered.
        sendModel.dataHex = "000000";
        sendModel.receiveId = "03-02";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        // Reset before sending so only replies to this request count toward the two needed.
        accStep = 0;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--cleanPoints--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (cleanCallback != null) {
                    if (receiveModel.requestStatus == 0) {
                        // prefixType tells which axis answered; characters 2..10 of the reply are
                        // that axis's step. The counting sits inside the callback null check, so
                        // with a null callback no step is stored.
                        if ("01".equals(receiveModel.prefixType)) {
                            pointStepTemp = receiveModel.dataHex.substring(2, 10);
                            accStep += 1;
                        } else if ("02".equals(receiveModel.prefixType)) {
                            pointStepTemp2 = receiveModel.dataHex.substring(2, 10);
                            accStep += 1;
                        }

                        // After both axes have answered, the "03-02" entry is removed from
                        // deviceRT.bridgeDict.
                        if (accStep >= 2) {
                            deviceRT.bridgeDict.remove("03-02");
                        }

                        cleanCallback.onResult(0, "");
                    } else {
                        String msg = "cleanPoints time out";
                        cleanCallback.onResult(1, msg);
                    }
                }
            }
        });
    }

    @Override
    public void changePointSpeed(int speed, final ZPBizCallbackHW.ChangePointSpeedCallback changeCallback) {
        // speed is a percentage of each axis's top speed: 50 gives 1200 * 50 / 100 = 600. Every
        // stored point on both axes takes the new value before anything is sent.
        pointSpeedTemp = (maxSpeed * speed) / 100;
        pointSpeedTemp2 = (maxSpeed2 * speed) / 100;
        if (pointsDict.get(1) != null) {
            for (ZPPointModel point1 : pointsDict.get(1)) {
                point1.pointSpeed = pointSpeedTemp;
            }
        }
        if (pointsDict.get(2) != null) {
            for (ZPPointModel point2 : pointsDict.get(2)) {
                point2.pointSpeed = pointSpeedTemp2;
            }
        }

        // 先发01再发02
        final String[] result = {""};
        // Shared counter for the two replies, held in an array so the anonymous handlers can
        // change it; result[0] keeps the last error text.
        final int[] accNum = {0};
        for (int x = 0; x < 2; x++) {
            // The axis speed is written as 4 hex digits, so 600 becomes 0x258, and "0101" goes in
            // front.
            String speedCode = x == 0 ? ByteUtil.decimal2fitHex(pointSpeedTemp, 4) : ByteUtil.decimal2fitHex(pointSpeedTemp2, 4);
            String dataA = StringConcatUtil.concat("0101", speedCode);
            // The axis prefix goes first: 01 on the first pass, 02 on the second.
            dataA = (x == 0 ? StringConcatUtil.concat("01", dataA) :
                    StringConcatUtil.concat("02", dataA));

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataA;
            sendModel.receiveId = "01";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;

            this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                    StringBuilder builder = new StringBuilder("--changePointSpeed--result:");
                    BuilderLogger.appendAndLog(builder, receiveModel.dataHex);

                    // A single failed reply is enough to make the combined result 1, whichever
                    // axis it came from.
                    if (receiveModel.requestStatus != 0) {
                        result[0] = "changePointSpeed time out";
                    }

                    accNum[0] += 1;
                    // The callback fires once, when the second reply is counted; an empty
                    // result[0] means both succeeded.
                    if (accNum[0] >= 2) {
                        if (TextUtils.isEmpty(result[0])) {
                            if (changeCallback != null) {
                                changeCallback.onResult(0, "");
                            }
                        } else {
                            if (changeCallback != null) {
                                changeCallback.onResult(1, result[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void changePointSpeedPeripheral(int speed, Map<String, String> commandDict, final ZPBizCallbackHW.ChangePointSpeedCallback changeCallback) {
        // A null or empty command map is rejected at once with result 1.
        if (commandDict == null || commandDict.isEmpty()) {
            String msg = "changePointSpeedPeripheral 参数异常";
            if (changeCallback != null) {
                changeCallback.onResult(1, msg);
            }
            return;
        }

        final int[] accRsNum = {0};
        // Every '0' is removed from peripheralCodes, and each remaining character is a key into
        // commandDict. For "0102" the keys are "1" and "2", so two commands are sent.
        String str = this.peripheralCodes.replace("0", "");
        int lenA = str.length();
        // With no non-zero code left there is nothing to send, and the caller gets an error
        // instead of waiting.
        if (lenA == 0) {
            if (changeCallback != null) {
                changeCallback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
            return;
        }
        for (int i = 0; i < lenA; i++) {
            String commandValue = commandDict.get(str.charAt(i) + "");
            ZPBTSendModel sendModel = new ZPBTSendModel();
            // The map's value is sent as the whole command, so the caller supplies the complete
            // hex string for each peripheral.
            sendModel.dataHex = commandValue;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = this.bluetoothGatt;
            sendModel.characteristic = this.characteristic;
            sendModel.deviceType = this.deviceType;
            sendModel.isActiveTimeout = true;
            this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                    StringBuilder builder = new StringBuilder("--changePointSpeedPeripheral--result:");
                    BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                    accRsNum[0] += 1;
                    // The callback fires once, after lenA replies, and its status comes from the
                    // last reply only.
                    if (accRsNum[0] >= lenA) {
                        if (changeCallback != null) {
                            if (receiveModel.requestStatus == 0) {
                                changeCallback.onResult(0, "");
                            } else {
                                String msg = "changePointSpeedPeripheral time out";
                                changeCallback.onResult(1, msg);
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public void switchPoint(int fromPoint, int toPoint, final ZPBizCallbackHW.SwitchPointCallback switchCallback) {
        // "00" followed by the source and target point as 2 hex digits each; switching from 1 to 3
        // sends "000103".
        String dataA = "00" + ByteUtil.decimal2fitHex(fromPoint, 2) + ByteUtil.decimal2fitHex(toPoint, 2);
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        // No receiveId is given and isActiveTimeout is set, so success depends only on the
        // requestStatus deviceRT reports.
        sendModel.isActiveTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--switchPoint--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);

                if (switchCallback != null) {
                    if (receiveModel.requestStatus == 0) {
                        switchCallback.onResult(0, "");
                    } else {
                        String msg = "switchPoint time out";
                        switchCallback.onResult(1, msg);
                    }
                }
            }
        });
    }

    @Override
    public void createPointPeripheral(int index, Map<String, String> commandDict, final ZPBizCallbackHW.CreatePointCallback creatdPointCallback) {
        // Same fan-out as changePointSpeedPeripheral: one command per non-zero character of
        // peripheralCodes, taken from the map, and a missing map is an error.
        if (commandDict == null || commandDict.isEmpty()) {
            String msg = "createPointPeripheral 参数异常";
            if (creatdPointCallback != null) {
                creatdPointCallback.onResult(index, 1, msg);
            }
            return;
        }

        final int[] accRsNum = {0};
        String str = this.peripheralCodes.replace("0", "");
        int lenA = str.length();
        // A code string made only of zeros leaves nothing to send and is reported as an error.
        if (lenA == 0) {
            if (creatdPointCallback != null) {
                creatdPointCallback.onResult(index, 1, "createPointPeripheral 参数异常");
            }
            return;
        }
        for (int i = 0; i < lenA; i++) {
            String commandValue = commandDict.get(str.charAt(i) + "");
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = commandValue;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = this.bluetoothGatt;
            sendModel.characteristic = this.characteristic;
            sendModel.deviceType = this.deviceType;
            sendModel.isActiveTimeout = true;
            this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                    StringBuilder builder = new StringBuilder("--createPointPeripheral--result:");
                    BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                    accRsNum[0] += 1;
                    // After as many replies as commands, the callback reports the status of the
                    // last reply, with index echoed back.
                    if (accRsNum[0] >= lenA) {
                        if (creatdPointCallback != null) {
                            if (receiveModel.requestStatus == 0) {
                                creatdPointCallback.onResult(index, 0, "");
                            } else {
                                String msg = "createPointPeripheral time out";
                                creatdPointCallback.onResult(index, 1, msg);
                            }

                        }
                    }
                }
            });
        }
    }

    @Override
    public void deletePoint(int index, final ZPBizCallbackHW.DeletePointCallback deleteCallback) {
        // Index 0 sends "000000"; any other index is written in decimal between "000" and "01", so
        // 3 sends "000301". Only single-digit indexes keep the command at 6 characters.
        String dataA = index == 0 ? "000000" : ("000" + index + "01");

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        // No receiveId is given and isActiveTimeout is set; the caller gets the index back with
        // the status.
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--deletePoint--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (deleteCallback != null) {
                    if (receiveModel.requestStatus == 0) {
                        deleteCallback.onResult(index, 0, "");
                    } else {
                        String msg = "deletePoint time out";
                        deleteCallback.onResult(index, 1, msg);
                    }
                }
            }
        });
    }

    @Override
    public void createPoint(final int index, final ZPBizCallbackHW.CreatePointCallbackX creatdPointCallback) {
        // sb collects both axis replies in arrival order, joined by commas; result and accNum let
        // the two handlers agree on one final result.
        final StringBuilder sb = new StringBuilder();
        final String[] result = {""};
        final int[] accNum = {0};
        for (int x = 0; x < 2; x++) {
            ZPPointModel point = new ZPPointModel();
            if (x == 0) {
                if (pointsDict.get(1) != null) {
                    // The saved point at index on each axis supplies speed and step. If an axis
                    // has no list, a new ZPPointModel with its default values is used instead.
                    point = pointsDict.get(1).get(index);
                }
            } else if (x == 1) {
                if (pointsDict.get(2) != null) {
                    point = pointsDict.get(2).get(index);
                }
            }
            // Rate is the point speed divided by 24 as 2 hex digits: 600 gives 25, sent as 19, and
            // 1200 gives 50, sent as 32.
            String rate = ByteUtil.decimal2fitHex(point.pointSpeed / 24, 2);
            // "1", the index twice in decimal, "0", the rate and the 8-digit step.
            // HexFormatter then adds speedPercent as 2 hex digits and the axis prefix goes in
            // front.
            StringBuilder commandBuilder = new StringBuilder("1").append(index).append(index).append("0").append(rate)
                    .append(point.pointStep);
            String command = HexFormatter.appendFitHex(speedPercent, 2, commandBuilder);
            command = (x == 0 ? StringConcatUtil.concat("01", command) :
                    StringConcatUtil.concat("02", command));

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = command;
            // Each axis gets its own receive id and multiDeviceX, so the reply for axis 1 is not
            // taken for axis 2.
            sendModel.receiveId = x == 0 ? "100_01" : "100_02";
            sendModel.multiDeviceX = x == 0 ? 1 : 2;
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;

            this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                    LogUtil.log("--createPoint--result:" + receiveModel.dataHex + "," + receiveModel.multiDeviceX);

                    // A failure on either axis marks the combined result as failed; the reply is
                    // still added to sb.
                    if (receiveModel.requestStatus != 0) {
                        result[0] = "createPoint time out";
                    }

                    if (sb.length() == 0) {
                        sb.append(receiveModel.dataHex);
                    } else {
                        sb.append("," + receiveModel.dataHex);
                    }

                    accNum[0] += 1;
                    // When the second reply is counted, success returns the device address mapped
                    // to both replies. Failure returns an empty map with the last error text.
                    if (accNum[0] >= 2) {
                        ConcurrentHashMap<String, String> rsInfo = new ConcurrentHashMap<>();
                        if (TextUtils.isEmpty(result[0])) {
                            if (creatdPointCallback != null) {
                                rsInfo.put(bluetoothDevice.getMacAddress(), sb.toString());
                                creatdPointCallback.onResult(rsInfo, index, 0, "");
                            }
                        } else {
                            if (creatdPointCallback != null) {
                                creatdPointCallback.onResult(rsInfo, index, 1, result[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void readPoints(int index, final ZPBizCallbackHW.ReadPointsCallback readCallback) {
        // The request is "03" plus the 1-based point number as 2 hex digits: index 0 sends "0301",
        // index 10 sends "030B".
        StringBuilder operateBuilder = new StringBuilder("03");
        int idx = index + 1;
        String operate = HexFormatter.appendFitHex(idx, 2, operateBuilder);
        // 先发01再发02
        final List<ZPPointModel> infoList = new ArrayList<>();
        final String[] result = {""};
        final int[] accNum = {0};
        // One request per axis with the axis prefix in front, 01 first and then 02, each waiting
        // on its own receive id.
        for (int x = 0; x < 2; x++) {
            String dataA = x == 0 ? StringConcatUtil.concat("01", operate) :
                    StringConcatUtil.concat("02", operate);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataA;
            if (x == 0) {
                sendModel.multiDeviceX = 1;
                // Receive ids differ only in the axis suffix, so each handler gets the reply of
                // its own axis.
                sendModel.receiveId = operate + "xx01";
            } else {
                sendModel.multiDeviceX = 2;
                sendModel.receiveId = operate + "xx02";
            }
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                    StringBuilder builder = new StringBuilder("--readPoints--result:");
                    BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                    if (receiveModel.requestStatus == 0) {
                        List<ZPPointModel> pointsArrayTemp = new ArrayList<>();
                        // multiDeviceX from the reply picks the axis list to update.
                        if (receiveModel.multiDeviceX == 1) {
                            pointsArrayTemp = pointsDict.get(1);
                        } else if (receiveModel.multiDeviceX == 2) {
                            pointsArrayTemp = pointsDict.get(2);
                        }

                        ZPPointModel info = new ZPPointModel();
                        // Reply layout: characters 2..4 are the point number in hex (1-based,
                        // hence the -1), 4..6 the flag, 6..10 the speed in hex, and the rest the
                        // step.
                        info.pointIndex = (int) ByteUtil.hexStr2decimal(receiveModel.dataHex.substring(2, 4)) - 1;
                        // The flag is parsed as decimal, unlike the hex fields around it.
                        info.pointFlag = Integer.parseInt(receiveModel.dataHex.substring(4, 6));
                        info.pointSpeed = (int) ByteUtil.hexStr2decimal(receiveModel.dataHex.substring(6, 10));
                        info.pointStep = receiveModel.dataHex.substring(10);

                        // 判断点位是否真实存在
                        if (!"00000000".equals(info.pointStep) && info.pointSpeed != 0) {
                            if (pointsArrayTemp != null) {
                                // 存储点位
                                if (index + 1 <= pointsArrayTemp.size()) {
                                    // An existing slot at index is replaced; otherwise the point
                                    // is appended. With two saved points and index 4 it lands at
                                    // position 2, not 4.
                                    pointsArrayTemp.set(index, info);
                                } else {
                                    pointsArrayTemp.add(info);
                                }
                            } else {
                                LogUtil.log(" List<ZPPointModel> pointsArrayTemp--null--error");
                            }
                        }
                        // Every parsed reply goes back to the caller, even when it describes an
                        // empty slot that was not saved.
                        infoList.add(info);
                    } else {
                        result[0] = "readPoints time out";
                    }

                    accNum[0] += 1;
                    // The caller hears once, after both axes, and gets a timeout error if either
                    // axis failed.
                    if (accNum[0] >= 2) {
                        if (TextUtils.isEmpty(result[0])) {
                            if (readCallback != null) {
                                readCallback.onResult(infoList, 0, "");
                            }
                        } else {
                            if (readCallback != null) {
                                readCallback.onResult(infoList, 1, result[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getPointCurrentStep(final String deviceAddress, final ZPBizCallbackHW.GetPointCurrentStepCallback stepCallback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Same step bookkeeping as cleanPoints with the query "0801". The raw reply is returned
        // under the address the caller passed, not read from bluetoothDevice.
        sendModel.dataHex = "0801";
        sendModel.receiveId = "03";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        accStep = 0;

        this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--getPointCurrentStep--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (stepCallback != null) {
                    ConcurrentHashMap<String, String> rsDict = new ConcurrentHashMap<>();
                    if (receiveModel.requestStatus == 0) {
                        if ("01".equals(receiveModel.prefixType)) {
                            pointStepTemp = receiveModel.dataHex.substring(2, 10);
                            accStep += 1;
                        } else if ("02".equals(receiveModel.prefixType)) {
                            pointStepTemp2 = receiveModel.dataHex.substring(2, 10);
                            accStep += 1;
                        }

                        // Both axes must have answered since this call's reset before the "03-02"
                        // bridge entry is removed.
                        if (accStep >= 2) {
                            deviceRT.bridgeDict.remove("03-02");
                        }

                        rsDict.put(deviceAddress, receiveModel.dataHex);
                        stepCallback.onResult(rsDict, 0, "");
                    } else {
                        String msg = "getPointCurrentStep time out";
                        stepCallback.onResult(rsDict, 1, msg);
                    }
                }
            }
        });
    }

    @Override
    public void startMovingDevice(int isUp, int deviceX, int time, int speedPercent) {
        synchronized (lock) {
            // Only the size of speedPercent is used, scaled by 0.9 and truncated, and never below
            // 1: 50 gives 45, 1 gives 1, -80 gives 72. The sign does not reach the command.
            int speedPercentTemp = (int) (Math.abs(speedPercent) * 0.9);
            if (speedPercentTemp <= 0) {
                speedPercentTemp = 1;
            }

            String timeHex = ByteUtil.decimal2fitHex(time, 2);
            // Speed is the share of maxSpeed as 4 hex digits: at 45 percent, 1200 * 45 / 100 =
            // 540, sent as 21C. maxSpeed is used for both axes here.
            String speedHex = ByteUtil.decimal2fitHex(maxSpeed * Math.abs(speedPercentTemp) / 100, 4);
            String command = "02" + timeHex + "00" + speedHex;

            LogUtil.log("speedHex--speedPercent:" + speedHex + "," + speedPercent + ",speedPercentTemp:" + speedPercentTemp);
            // deviceX 1 or 2 puts that axis prefix in front; any other value sends the command
            // with no prefix.
            if (deviceX == 1) {
                command = "01" + command;
            } else if (deviceX == 2) {
                command = "02" + command;
            }

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = command;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            // No handler is given, so the call returns without waiting for a reply.
            this.deviceRT.sendCommandData2(sendModel, null);
        }
    }

    @Override
    public void stopMovingDevice(int isUp, int deviceX, int time, final ZPBizCallbackHW.StopMovingDeviceCallback stopMovingCallback) {
        String timeHex = ByteUtil.decimal2fitHex(time, 2);
        // Same frame as startMovingDevice, with "00" plus a speed of 0000; "000000" fills both
        // fields.
        String command = "02" + timeHex + "000000";
        if (deviceX == 1) {
            command = StringConcatUtil.concat("01", command);
        } else if (deviceX == 2) {
            command = StringConcatUtil.concat("02", command);
        }

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = command;
        // Axis 1 waits for a reply under "03", any other deviceX under "02".
        sendModel.receiveId = deviceX == 1 ? "03" : "02";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--stopMovingDevice--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (stopMovingCallback != null) {
                    if (receiveModel.requestStatus == 0) {
                        // The reply must be longer than 2 characters; everything after the first
                        // two is returned as the point index.
                        if (TextUtils.isEmpty(receiveModel.dataHex) || receiveModel.dataHex.length() <= 2) {
                            stopMovingCallback.onResult(receiveModel.dataHex, 1, "stopMovingDevice error");
                            return;
                        }

                        String pointIndex = receiveModel.dataHex.substring(2);
                        stopMovingCallback.onResult(pointIndex, 0, "");
                    } else {
                        String msg = "stopMovingDevice time out";
                        stopMovingCallback.onResult("", 1, msg);
                    }
                }
            }
        });
    }
    //endregion

    @Override
    public void closeConnectDevice(String macAddress, final ZPBizCallbackHW.CloseDeviceCallback closeCallback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Sends "ff" with isActiveTimeout. The callback always gets 0 and the device address,
        // whatever requestStatus is.
        sendModel.dataHex = "ff";
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                LogUtil.log("closeConnectDevice--result");
                if (closeCallback != null) {
                    closeCallback.onResult(bluetoothDevice.getMacAddress(), 0, "");
                }
            }
        });
    }

    @Override
    public void getBattery(String macAddress, final ZPBizCallbackHW.GetBatteryCallback batteryCallback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // The battery value is characters 4..6 of a reply of at least 6 characters, returned under
        // the device address.
        sendModel.dataHex = "fd02";
        sendModel.receiveId = "fd02";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("getBattery--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (batteryCallback != null) {
                    ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                    if (receiveModel.requestStatus == 0) {
                        if (TextUtils.isEmpty(receiveModel.dataHex) || receiveModel.dataHex.length() < 6) {
                            batteryCallback.onResult(result, 1, "getBattery data length error");
                            return;
                        }

                        result.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(4, 6));
                        batteryCallback.onResult(result, 0, "");
                    } else {
                        batteryCallback.onResult(result, 1, "getBattery time out");
                    }
                }
            }
        });
    }

    @Override
    public void getFirmwareVersion(String macAddress, final ZPBizCallbackHW.GetFirmwareVersionCallback versionCallback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Characters 4..10 are the version, returned to the caller and stored in commVersion,
        // where lowerFwSettingPointVersion reads it.
        sendModel.dataHex = "fe04";
        sendModel.receiveId = "fe04";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("getFirmwareVersion--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (versionCallback != null) {
                    ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                    if (receiveModel.requestStatus == 0) {
                        if (TextUtils.isEmpty(receiveModel.dataHex) || receiveModel.dataHex.length() < 10) {
                            versionCallback.onResult(result, 1, "getFirmwareVersion data length error");
                            return;
                        }

                        result.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(4, 10));
                        commVersion = receiveModel.dataHex.substring(4, 10);
                        versionCallback.onResult(result, 0, "");
                    } else {
                        versionCallback.onResult(result, 1, "getFirmwareVersion time out");
                    }
                }
            }
        });
    }

    @Override
    public void getRollingCode(final ZPBizCallbackHW.GetRollingCodeCallback rollingCodeCallback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Query "fe06", with the reply awaited under the same prefix; on success the list holds
        // only this device's address.
        sendModel.dataHex = "fe06";
        sendModel.receiveId = "fe06";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("getRollingCode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (rollingCodeCallback != null) {
                    ArrayList<String> result = new ArrayList<>();
                    if (receiveModel.requestStatus == 0) {
                        // Success needs characters 4..6 to read as the hex byte 1. Anything
                        // else, or a short reply, is error 1 with an empty list.
                        if (!TextUtils.isEmpty(receiveModel.dataHex) && receiveModel.dataHex.length() >= 6
                                && Integer.parseInt(receiveModel.dataHex.substring(4, 6), 16) == 1) {
                            result.add(bluetoothDevice.getMacAddress());
                            rollingCodeCallback.onResult(result, 0, "");
                            return;
                        }
                        rollingCodeCallback.onResult(result, 1, "getRollingCode data error");
                    } else {
                        rollingCodeCallback.onResult(result, 1, "getRollingCode time out");
                    }
                }
            }
        });
    }

    @Override
    public void getSpeedLevel(String macAddress, final ZPBizCallbackHW.GetSpeedLevelCallback speedLevelCallback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Characters 4..6 become speedLevel on this device and 6..8 the speed percent; the reply
        // must be at least 8 characters long.
        sendModel.dataHex = "fe07";
        sendModel.receiveId = "fe07";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--getSpeedLevel--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (speedLevelCallback != null) {
                    ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                    if (receiveModel.requestStatus == 0) {
                        if (TextUtils.isEmpty(receiveModel.dataHex) || receiveModel.dataHex.length() < 8) {
                            speedLevelCallback.onResult(result, 1, "getSpeedLevel data length error");
                            return;
                        }

                        speedLevel = (int) ByteUtil.hexStr2decimal(receiveModel.dataHex.substring(4, 6));
                        int percent = (int) ByteUtil.hexStr2decimal(receiveModel.dataHex.substring(6, 8));
                        // 同步所有已连接设备的速度百分比
                        Iterator iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                        while (iterator.hasNext()) {
                            ZPBaseTypeDevice device = (ZPBaseTypeDevice) iterator.next();
                            // The percent is saved before updateSpeedData, because the
                            // recalculation reads it: at 50 percent the axis-2 speed here becomes
                            // 600.
                            device.savePointSpeedPercent(percent);
                            device.updateSpeedData();
                        }
                        // Both bytes, characters 4..8, go back to the caller under this device's
                        // address.
                        result.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(4, 8));
                        speedLevelCallback.onResult(result, 0, "");
                    } else {
                        speedLevelCallback.onResult(result, 1, "getSpeedLevel time out");
                    }
                }
            }
        });
    }

    @Override
    public void getPlayTime(String macAddress, final ZPBizCallbackHW.GetPlayTimeCallback playTimeCallback) {
        // Sent as "3007" plus peripheralCodes but awaited under "3001"; everything after the first
        // 4 reply characters is the play time.
        String dataA = "3007" + this.peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "3001";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--getPlayTime--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (playTimeCallback != null) {
                    ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                    if (receiveModel.requestStatus == 0) {
                        if (TextUtils.isEmpty(receiveModel.dataHex) || receiveModel.dataHex.length() <= 4) {
                            playTimeCallback.onResult(result, 1, "getPlayTime data length error");
                            return;
                        }

                        result.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(4));
                        playTimeCallback.onResult(result, 0, "");
                    } else {
                        playTimeCallback.onResult(result, 1, "getPlayTime time out");
                    }
                }
            }
        });
    }

    @Override
    public void readDeviceStatus(final String deviceAddress, final ZPBizCallbackHW.ReadDeviceStatusCallback statusCallback) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Query "0800" awaited under "08"; the whole reply is returned under the address the
        // caller passed.
        sendModel.dataHex = "0800";
        sendModel.receiveId = "08";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--readDeviceStatus--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (statusCallback != null) {
                    ConcurrentHashMap<String, String> result = new ConcurrentHashMap<>();
                    if (receiveModel.requestStatus == 0) {
                        result.put(deviceAddress, receiveModel.dataHex);
                        statusCallback.onResult(result, 0, "");
                    } else {
                        statusCallback.onResult(result, 1, "readDeviceStatus time out");
                    }
                }
            }
        });
    }

    @Override
    public void actionExitStopMode(boolean reset, final ZPBizCallbackHW.ExitStopModeCallback resultExitStopMode) {
        // Sends "330102" plus peripheralCodes; the callback reports 0 whatever the reply's status.
        String dataA = "330102" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionExitStopMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);

                if (resultExitStopMode != null) {
                    resultExitStopMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void actionLoopWithMode(int selectedMode, boolean isLoop, final ZPBizCallbackHW.LoopWithModeCallback resultLoopWithMode) {
        // Keeps isLoop on the device object; selectedMode is not read here.
        this.isLoop = isLoop;
    }

    @Override
    public void actionReadyStartStopMode(boolean reset, final ZPBizCallbackHW.EnterStopModeCallback resultEnterStopMode) {
        // Sends "330101" plus peripheralCodes and reports 0 to the callback after the handler
        // runs, whatever the status.
        String dataA = "330101" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = this.bluetoothGatt;
        sendModel.characteristic = this.characteristic;
        sendModel.deviceType = this.deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionReadyStartStopMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultEnterStopMode != null) {
                    resultEnterStopMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setFPSStopMode(int fps, boolean reset, final ZPBizCallbackHW.SetFPSStopModeCallback resultSetFPSStopMode) {
        // The frame rate is written as 2 hex digits between "3004" and peripheralCodes, so 25 fps
        // sends 19.
        String dataA = "3004" + ByteUtil.decimal2fitHex(fps, 2) + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setFPSStopMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetFPSStopMode != null) {
                    resultSetFPSStopMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setShutterTimeStopMode(String shutter, boolean isFill, boolean reset, final ZPBizCallbackHW.SetShutterTimeStopModeCallback resultSetShutterTimeStopMode) {
        // Shutter text becomes milliseconds. The variable named numerator holds the part after the
        // slash, so "1/250" gives 1 / 250 * 1000 = 4. "2" gives 2000 and "0.5" gives 500.
        int itemS = 0;
        if (shutter.contains("/")) {
            int idx = shutter.indexOf("/");
            String numerator = shutter.substring(idx + 1, shutter.length());
            String denominator = shutter.substring(0, idx);
            float valueA = Float.parseFloat(numerator);
            float valueB = Float.parseFloat(denominator);
            // A zero after the slash would divide by zero, so the caller gets result 1 and nothing
            // is sent.
            if (valueA == 0) {
                if (resultSetShutterTimeStopMode != null) {
                    String msg = "setShutterTimeStopMode 参数异常";
                    resultSetShutterTimeStopMode.onResult(1, msg);
                }
                return;
            }

            float ratio = valueB / valueA;
            itemS = (int) (ratio * 1000f);
        } else if (!shutter.contains(".")) {
            itemS = Integer.parseInt(shutter) * 1000;
        } else {
            float value = Float.parseFloat(shutter);
            itemS = (int) (value * 1000f);
        }

        // The millisecond value is written as 8 hex digits and then passed through
        // hexStringLittle, the same byte treatment the other multi-byte fields get.
        String valueHexLittle = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(itemS, 8));
        // isFill selects sub-code 10 instead of 00 after "3005"; peripheralCodes closes the frame.
        String dataA = isFill ? StringConcat.concat("300510", valueHexLittle).append(this.peripheralCodes).toString()
                : StringConcat.concat("300500", valueHexLittle).append(this.peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setShutterTimeStopMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetShutterTimeStopMode != null) {
                    resultSetShutterTimeStopMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setPhotoStopMode(int shutterNum, boolean reset, final ZPBizCallbackHW.SetPhotoStopModeCallback resultSetPhotoStopMode) {
        // "3003", then shutterNum as 4 hex digits from LittleHexFormatter, then peripheralCodes.
        String dataA = LittleHexFormatter.appendLittleHex(shutterNum, 4, new StringBuilder("3003")).append(this.peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setPhotoStopMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetPhotoStopMode != null) {
                    resultSetPhotoStopMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setIntervalTimeMatrixMode(int second, final ZPBizCallbackHW.SetIntervalTimeMatrixModeCallback resultSetIntervalTimeMatrixMode) {
        // "4006" plus the seconds as 4 hex digits through hexStringLittle. Unlike the "30xx"
        // commands, no peripheralCodes is added and the Pan send path is used.
        String dataA = "4006" + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(second, 4));

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setIntervalTimeMatrixMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetIntervalTimeMatrixMode != null) {
                    resultSetIntervalTimeMatrixMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setIntervalTimePanoramicMode(int second, final ZPBizCallbackHW.SetIntervalTimePanoramicModeCallback resultSetIntervalTimePanoramicMode) {
        // Same bytes and send path as setIntervalTimeMatrixMode; only the callback type differs.
        String dataA = "4006" + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(second, 4));

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setIntervalTimePanoramicMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetIntervalTimePanoramicMode != null) {
                    resultSetIntervalTimePanoramicMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void getPCSWaitTimeMatrixMode(final ZPBizCallbackHW.GetPCSWaitTimeMatrixModeCallback resultGetPCSWaitTimeMatrixMode) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Query "400401" awaited under "400410" on the Pan path; everything after the first 6
        // reply characters is returned.
        sendModel.dataHex = "400401";
        sendModel.receiveId = "400410";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--getPCSWaitTimeMatrixMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultGetPCSWaitTimeMatrixMode != null) {
                    ConcurrentHashMap<String, String> rsDict = new ConcurrentHashMap<>();
                    if (receiveModel.requestStatus == 0) {
                        rsDict.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(6));
                        resultGetPCSWaitTimeMatrixMode.onResult(rsDict, 0, "");
                    } else {
                        resultGetPCSWaitTimeMatrixMode.onResult(rsDict, 1, "getPCSWaitTimeMatrixMode time out");
                    }
                }
            }
        });
    }

    @Override
    public void getPCSWaitTimePanoramicMode(final ZPBizCallbackHW.GetPCSWaitTimePanoramicModeCallback resultGetPCSWaitTimePanoramicMode) {
        ZPBTSendModel sendModel = new ZPBTSendModel();
        // Same query and reply handling as getPCSWaitTimeMatrixMode.
        sendModel.dataHex = "400401";
        sendModel.receiveId = "400410";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--getPCSWaitTimePanoramicMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultGetPCSWaitTimePanoramicMode != null) {
                    ConcurrentHashMap<String, String> rsDict = new ConcurrentHashMap<>();
                    if (receiveModel.requestStatus == 0) {
                        rsDict.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(6));
                        resultGetPCSWaitTimePanoramicMode.onResult(rsDict, 0, "");
                    } else {
                        resultGetPCSWaitTimePanoramicMode.onResult(rsDict, 1, "getPCSWaitTimePanoramicMode time out");
                    }
                }
            }
        });
    }

    @Override
    public void setShutterTimeMatrixMode(String shutter, boolean isFill, final ZPBizCallbackHW.SetShutterTimeMatrixModeCallback resultSetShutterTimeMatrixMode) {
        // Same millisecond conversion as setShutterTimeStopMode; "1/60" gives 16 after truncation.
        int itemS = 0;
        if (shutter.contains("/")) {
            int idx = shutter.indexOf("/");
            String numerator = shutter.substring(idx + 1, shutter.length());
            String denominator = shutter.substring(0, idx);
            float valueA = Float.parseFloat(numerator);
            float valueB = Float.parseFloat(denominator);
            if (valueA == 0) {
                if (resultSetShutterTimeMatrixMode != null) {
                    String msg = "setShutterTimeMatrixMode 参数异常";
                    resultSetShutterTimeMatrixMode.onResult(1, msg);
                }
                return;
            }

            float ratio = valueB / valueA;
            itemS = (int) (ratio * 1000f);
        } else if (!shutter.contains(".")) {
            itemS = Integer.parseInt(shutter) * 1000;
        } else {
            float value = Float.parseFloat(shutter);
            itemS = (int) (value * 1000f);
        }

        String valueHexLittle = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(itemS, 8));
        // "4003" with sub-code 10 when isFill is set, else 00, then the value; no peripheralCodes
        // here, sent on the Pan path.
        String dataA = isFill ? StringConcatUtil.concat("400310", valueHexLittle) : StringConcatUtil.concat("400300", valueHexLittle);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setShutterTimeMatrixMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetShutterTimeMatrixMode != null) {
                    resultSetShutterTimeMatrixMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setShutterTimePanoramicMode(String shutter, boolean isFill, final ZPBizCallbackHW.SetShutterTimePanoramicModeCallback resultSetShutterTimePanoramicMode) {
        // Same conversion and bytes as setShutterTimeMatrixMode.
        int itemS = 0;
        if (shutter.contains("/")) {
            int idx = shutter.indexOf("/");
            String numerator = shutter.substring(idx + 1, shutter.length());
            String denominator = shutter.substring(0, idx);
            float valueA = Float.parseFloat(numerator);
            float valueB = Float.parseFloat(denominator);
            if (valueA == 0) {
                if (resultSetShutterTimePanoramicMode != null) {
                    String msg = "setShutterTimePanoramicMode 参数异常";
                    resultSetShutterTimePanoramicMode.onResult(1, msg);
                }
                return;
            }

            float ratio = valueB / valueA;
            itemS = (int) (ratio * 1000f);
        } else if (!shutter.contains(".")) {
            itemS = Integer.parseInt(shutter) * 1000;
        } else {
            float value = Float.parseFloat(shutter);
            itemS = (int) (value * 1000f);
        }

        String valueHexLittle = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(itemS, 8));
        String dataA = isFill ? StringConcatUtil.concat("400310", valueHexLittle) : StringConcatUtil.concat("400300", valueHexLittle);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setShutterTimePanoramicMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetShutterTimePanoramicMode != null) {
                    resultSetShutterTimePanoramicMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void actionTakeStopMode(boolean reset, final ZPBizCallbackHW.TakeStopModeCallback resultTakeStopMode) {
        // Sends "330203" plus peripheralCodes and waits under "2207".
        String dataA = "330203" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "2207";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                // LogAppender logs the reply and supplies the map. A reply shorter than 8
                // characters is error 1, otherwise characters 4.. are returned.
                ConcurrentHashMap<String, String> rsDict = LogAppender.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), receiveModel.dataHex);
                if (receiveModel.requestStatus == 0) {
                    if (receiveModel.dataHex == null || receiveModel.dataHex.length() < 8) {
                        String msg = "actionTakeStopMode 数据异常";
                        resultTakeStopMode.onResult(rsDict, 1, msg);
                        return;
                    }

                    // A reply of at least 8 characters is returned from character 4 on under this
                    // device's address.
                    rsDict.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(4));
                    resultTakeStopMode.onResult(rsDict, 0, "");
                } else {
                    String msg = "actionTakeStopMode time out";
                    resultTakeStopMode.onResult(rsDict, 1, msg);
                }
            }
        });
    }

    @Override
    public void setSkipPhotoStopMode(int num, boolean reset, final ZPBizCallbackHW.SkipPhotoStopModeCallback resultSkipPhotoStopMode) {
        // "330207", the skip count as 4 hex digits through hexStringLittle, then peripheralCodes;
        // the reply is handled like actionTakeStopMode's.
        String dataA = StringConcat.concat("330207", ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(num, 4)))
                .append(this.peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "2207";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                ConcurrentHashMap<String, String> rsDict = LogAppender.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), receiveModel.dataHex);
                if (receiveModel.requestStatus == 0) {
                    if (receiveModel.dataHex == null || receiveModel.dataHex.length() < 8) {
                        String msg = "setSkipPhotoStopMode 数据异常";
                        resultSkipPhotoStopMode.onResult(rsDict, 1, msg);
                        return;
                    }

                    rsDict.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(4));
                    resultSkipPhotoStopMode.onResult(rsDict, 0, "");
                } else {
                    String msg = "setSkipPhotoStopMode time out";
                    resultSkipPhotoStopMode.onResult(rsDict, 1, msg);
                }
            }
        });
    }

    @Override
    public void setFPSSmartMode(int fps, boolean reset, final ZPBizCallbackHW.SetFPSSmartModeCallback resultSetFPSSmartMode) {
        // Same "3004" frame as setFPSStopMode.
        String dataA = "3004" + ByteUtil.decimal2fitHex(fps, 2) + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setFPSSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetFPSSmartMode != null) {
                    resultSetFPSSmartMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setShutterTimeSmartMode(String shutter, boolean isFill, boolean reset, final ZPBizCallbackHW.SetShutterTimeSmartModeCallback resultSetShutterTimeSmartMode) {
        // Same millisecond conversion as setShutterTimeStopMode, but the text is parsed through
        // DataConvertUtils instead of Float.parseFloat and Integer.parseInt.
        int itemS = 0;
        if (shutter.contains("/")) {
            int idx = shutter.indexOf("/");
            String numerator = shutter.substring(idx + 1, shutter.length());
            String denominator = shutter.substring(0, idx);
            float valueA = DataConvertUtils.strToFloat(numerator);
            float valueB = DataConvertUtils.strToFloat(denominator);
            if (valueA == 0) {
                if (resultSetShutterTimeSmartMode != null) {
                    String msg = "setShutterTimeSmartMode 参数异常";
                    resultSetShutterTimeSmartMode.onResult(1, msg);
                }
                return;
            }

            float ratio = valueB / valueA;
            itemS = (int) (ratio * 1000f);
        } else if (!shutter.contains(".")) {
            itemS = DataConvertUtils.strToInt(shutter) * 1000;
        } else {
            float value = DataConvertUtils.strToFloat(shutter);
            itemS = (int) (value * 1000f);
        }

        // The same 8-digit value with hexStringLittle, framed as "3005" plus sub-code plus
        // peripheralCodes.
        String valueHexLittle = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(itemS, 8));
        String dataA = isFill ? StringConcat.concat("300510", valueHexLittle).append(this.peripheralCodes).toString()
                : StringConcat.concat("300500", valueHexLittle).append(this.peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setShutterTimeSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetShutterTimeSmartMode != null) {
                    resultSetShutterTimeSmartMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setIntervalTimeSmartMode(int second, boolean reset, final ZPBizCallbackHW.SetIntervalTimeSmartModeCallback resultSetIntervalTimeSmartMode) {
        // "3006", the seconds as 4 hex digits from LittleHexFormatter, then peripheralCodes.
        String dataA = LittleHexFormatter.appendLittleHex(second, 4, new StringBuilder("3006")).append(this.peripheralCodes).toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setIntervalTimeSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetIntervalTimeSmartMode != null) {
                    resultSetIntervalTimeSmartMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setPhotoSmartMode(int num, boolean reset, final ZPBizCallbackHW.SetPhotoSmartModeCallback resultSetPhotoSmartMode) {
        // The command is a fixed "30030000" followed by peripheralCodes.
        String dataA = "30030000" + this.peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setPhotoSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetPhotoSmartMode != null) {
                    resultSetPhotoSmartMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setCMOSRatioFocalMatrixMode(int ratio, String cmos, String focal, final ZPBizCallbackHW.SetCMOSMatrixModeCallback resultSetCMOSMatrixMode) {
        // "4002", the ratio as 4 hex digits through hexStringLittle, then the caller's cmos and
        // focal strings as given, then 01. The panoramic variant ends in 02 instead.
        String dataA = "4002" + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(ratio, 4));
        dataA = dataA + cmos + focal + "01";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setCMOSRatioFocalMatrixMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetCMOSMatrixMode != null) {
                    resultSetCMOSMatrixMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setCMOSRatioFocalPanoramicMode(int ratio, String cmos, String focal, final ZPBizCallbackHW.SetCMOSPanoramicModeCallback resultSetCMOSPanoramicMode) {
        // Identical to the matrix version except for the trailing 02.
        String dataA = "4002" + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(ratio, 4));
        dataA = dataA + cmos + focal + "02";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setCMOSRatioFocalPanoramicMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetCMOSPanoramicMode != null) {
                    resultSetCMOSPanoramicMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setFPSCameraMode(int fps, boolean reset, final ZPBizCallbackHW.SetFPSCameraModeCallback resultSetFPSCameraMode) {
        // Same "3004" frame as setFPSStopMode.
        String dataA = "3004" + ByteUtil.decimal2fitHex(fps, 2) + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setFPSCameraMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetFPSCameraMode != null) {
                    resultSetFPSCameraMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setFPSCustomMode(int fps, boolean reset, final ZPBizCallbackHW.SetFPSCustomModeCallback resultSetFPSCustomMode) {
        // Same "3004" frame as setFPSStopMode.
        String dataA = "3004" + ByteUtil.decimal2fitHex(fps, 2) + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setFPSCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetFPSCustomMode != null) {
                    resultSetFPSCustomMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setShutterTimeCustomMode(String shutter, boolean isFill, boolean reset, final ZPBizCallbackHW.SetShutterTimeCustomModeCallback resultSetShutterTimeCustomMode) {
        // Same conversion as setShutterTimeSmartMode, through DataConvertUtils; a zero after the
        // slash ends the call with result 1.
        int itemS = 0;
        if (shutter.contains("/")) {
            int idx = shutter.indexOf("/");
            String numerator = shutter.substring(idx + 1, shutter.length());
            String denominator = shutter.substring(0, idx);
            float valueA = DataConvertUtils.strToFloat(numerator);
            float valueB = DataConvertUtils.strToFloat(denominator);
            if (valueA == 0) {
                if (resultSetShutterTimeCustomMode != null) {
                    String msg = "setShutterTimeCustomMode 参数异常";
                    resultSetShutterTimeCustomMode.onResult(1, msg);
                }
                return;
            }
            float ratio = valueB / valueA;
            itemS = (int) (ratio * 1000f);
        } else if (!shutter.contains(".")) {
            itemS = DataConvertUtils.strToInt(shutter) * 1000;
        } else {
            float value = DataConvertUtils.strToFloat(shutter);
            itemS = (int) (value * 1000f);
        }

        String valueHexLittle = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(itemS, 8));
        String dataA = isFill ? StringConcat.concat("300510", valueHexLittle).append(this.peripheralCodes).toString()
                : StringConcat.concat("300500", valueHexLittle).append(this.peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setShutterTimeCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetShutterTimeCustomMode != null) {
                    resultSetShutterTimeCustomMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setIntervalTimeCustomMode(int second, boolean reset, final ZPBizCallbackHW.SetIntervalTimeCustomModeCallback resultSetIntervalTimeCustomMode) {
        // Same bytes as setIntervalTimeSmartMode.
        String dataA = LittleHexFormatter.appendLittleHex(second, 4, new StringBuilder("3006")).append(this.peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setIntervalTimeCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetIntervalTimeCustomMode != null) {
                    resultSetIntervalTimeCustomMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setPhotoCameraMode(int num, boolean reset, final ZPBizCallbackHW.SetPhotoCameraModeCallback resultSetPhotoCameraMode) {
        // Same "3003" frame as setPhotoStopMode, with num as the count.
        String dataA = LittleHexFormatter.appendLittleHex(num, 4, new StringBuilder("3003")).append(this.peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setPhotoCameraMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetPhotoCameraMode != null) {
                    resultSetPhotoCameraMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void setPhotoCustomMode(int num, boolean reset, final ZPBizCallbackHW.SetPhotoCustomModeCallback resultSetPhotoCustomMode) {
        // Same "3003" frame as setPhotoCameraMode.
        String dataA = LittleHexFormatter.appendLittleHex(num, 4, new StringBuilder("3003")).append(this.peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--setPhotoCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultSetPhotoCustomMode != null) {
                    resultSetPhotoCustomMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void actionTakeCameraMode(boolean reset, final ZPBizCallbackHW.TakeCameraModeCallback resultTakeCameraMode) {
        // Sends "340202" plus peripheralCodes and waits under "2207", handling the reply like
        // actionTakeStopMode.
        String dataA = "340202" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "2207";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                ConcurrentHashMap<String, String> rsDict = LogAppender.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), receiveModel.dataHex);
                if (receiveModel.requestStatus == 0) {
                    if (receiveModel.dataHex == null || receiveModel.dataHex.length() < 8) {
                        String msg = "actionTakeCameraMode 数据异常";
                        resultTakeCameraMode.onResult(rsDict, 1, msg);
                        return;
                    }

                    rsDict.put(bluetoothDevice.getMacAddress(), receiveModel.dataHex.substring(4));
                    resultTakeCameraMode.onResult(rsDict, 0, "");
                } else {
                    String msg = "actionTakeCameraMode time out";
                    resultTakeCameraMode.onResult(rsDict, 1, msg);
                }
            }
        });
    }

    @Override
    public void backToStartStopMode(final ZPBizCallbackHW.BackToStartStopModeCallback resultExitStopMode) {
        // Sends "330104" plus peripheralCodes with isNoTimeout and the combined receive id
        // "3301-3303". The callback gets true and 0 once the handler runs.
        String dataA = "330104" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "3301-3303";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--backToStartStopMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultExitStopMode != null) {
                    resultExitStopMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStopLinkageCameraMode(final ZPBizCallbackHW.StopCameraModeCallback resultStopCameraMode) {
        // Sends "340102" plus peripheralCodes; the callback gets 0 whatever the reply's status.
        String dataA = "340102" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopLinkageCameraMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStopCameraMode != null) {
                    resultStopCameraMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public boolean isSingleAndLowVersion(boolean justSingle) {
        // Returns false whatever justSingle is.
        return false;
    }

    @Override
    public void actionStartCameraMode(boolean reset, ZPBizCallbackHW.StartCameraModeCallback cameraModeCallback) {}

    @Override
    public void actionStartPreviewMode(boolean reset, ZPBizCallbackHW.StartPreviewModeCallback previewModeCallback) {}

    @Override
    public void actionStartVideoMode(boolean reset, ZPBizCallbackHW.StartVideoModeCallback videoModeCallback) {}

    @Override
    public void actionStopCameraMode(ZPBizCallbackHW.StopCameraModeCallback cameraModeCallback) {}

    @Override
    public void actionStopCustomMode(final ZPBizCallbackHW.StopCustomModeCallback customModeCallback) {
        // Sends "310100" plus peripheralCodes; the reply is only logged.
        String dataA = "310100" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void backToStartCustomMode(final ZPBizCallbackHW.BackToStartCustomModeCallback backToStartCustomModeCallback) {
        // Sends "310104" plus peripheralCodes and waits under "3101-3103" with isNoTimeout, then
        // reports true and 0.
        String dataA = "310104" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "3101-3103";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--backToStartCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (backToStartCustomModeCallback != null) {
                    backToStartCustomModeCallback.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStopPreviewMode(ZPBizCallbackHW.StopPreviewModeCallback previewModeCallback) {}

    @Override
    public void backToStartPreviewMode(final ZPBizCallbackHW.BackToStartPreviewModeCallback backPreviewMode) {
        // Sends "350400" plus peripheralCodes and waits under "3501-3503"; backToStartVideoMode
        // sends the same bytes.
        String dataA = "350400" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "3501-3503";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--backToStartPreviewMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (backPreviewMode != null) {
                    backPreviewMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void backToStartVideoMode(final ZPBizCallbackHW.BackToStartVideoModeCallback backVideoMode) {
        // Same command and receive id as backToStartPreviewMode.
        String dataA = "350400" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "3501-3503";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--backToStartVideoMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (backVideoMode != null) {
                    backVideoMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStopVideoMode(ZPBizCallbackHW.StopVideoModeCallback videoModeCallback) {}

    @Override
    public void actionStartMatrixMode(boolean reset, final ZPBizCallbackHW.StartMatrixModeCallback resultStartMatrixMode) {
        // Sends "400101" on the Pan path, with no peripheralCodes, and waits under "0502" with
        // isNoTimeout.
        String dataA = "400101";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartLinkageMatrixMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartMatrixMode != null) {
                    resultStartMatrixMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartPanoramicMode(boolean reset, final ZPBizCallbackHW.StartPanoramicModeCallback resultStartPanoramicMode) {
        // Same command and receive id as actionStartMatrixMode.
        String dataA = "400101";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartPanoramicMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartPanoramicMode != null) {
                    resultStartPanoramicMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartSmartMode(boolean reset, final ZPBizCallbackHW.StartSmartModeCallback resultStartSmartMode) {
        // Sends "310101" plus peripheralCodes and waits under "0502". The custom and linkage start
        // methods below send the same bytes.
        String dataA = "310101" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartSmartMode != null) {
                    resultStartSmartMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartCustomMode(boolean reset, final ZPBizCallbackHW.StartCustomModeCallback resultStartCustomMode) {
        // Same bytes and receive id as actionStartSmartMode.
        String dataA = "310101" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartCustomMode != null) {
                    resultStartCustomMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartLinkageSmartMode(boolean reset, final ZPBizCallbackHW.StartSmartModeCallback resultStartSmartMode) {
        // Same bytes and receive id as actionStartSmartMode.
        String dataA = "310101" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartLinkageSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartSmartMode != null) {
                    resultStartSmartMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartLinkageCustomMode(boolean reset, final ZPBizCallbackHW.StartCustomModeCallback resultStartCustomMode) {
        // Same bytes and receive id as actionStartSmartMode.
        String dataA = "310101" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartLinkageCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartCustomMode != null) {
                    resultStartCustomMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartLinkageCameraMode(boolean reset, final ZPBizCallbackHW.StartCameraModeCallback resultStartCameraMode) {
        // Sends "340101" plus peripheralCodes with isActiveTimeout and reports 0 after the handler
        // runs.
        String dataA = "340101" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartLinkageCameraMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartCameraMode != null) {
                    resultStartCameraMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void actionStartLinkagePreviewMode(boolean reset, final ZPBizCallbackHW.StartPreviewModeCallback resultStartPreviewMode) {
        // reset selects sub-code 05 instead of 01 after "3501"; the reply is awaited under "140"
        // with isNoTimeout.
        String dataA = (reset ? "350105" : "350101") + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartLinkagePreviewMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartPreviewMode != null) {
                    resultStartPreviewMode.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartLinkageVideoMode(boolean reset, final ZPBizCallbackHW.StartVideoModeCallback resultStartVideoMode) {
        // Like the preview start but with "3502" and the same 05/01 choice. The callback gets the
        // ordinal of StatusExit as its status.
        String dataA = (reset ? "350205" : "350201") + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStartLinkageVideoMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStartVideoMode != null) {
                    resultStartVideoMode.onResult(ZPStartModeListeningStatus.StatusExit.ordinal(), 0, "");
                }
            }
        });
    }

    @Override
    public void actionStopMatrixMode(final ZPBizCallbackHW.StopMatrixModeCallback resultStopMatrixMode) {
        // Sends "400100" on the Pan path; the reply is only logged.
        String dataA = "400100";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopLinkageMatrixMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void actionStopPanoramicMode(final ZPBizCallbackHW.StopPanoramicModeCallback resultStopPanoramicMode) {
        // Same command as actionStopMatrixMode; the reply is only logged.
        String dataA = "400100";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeaderPan(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopPanoramicMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void actionStopSmartMode(final ZPBizCallbackHW.StopSmartModeCallback resultStopSmartMode) {
        // Sends "310100" plus peripheralCodes, the same bytes as actionStopCustomMode; the reply
        // is only logged.
        String dataA = "310100" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void actionStopLinkageSmartMode(final ZPBizCallbackHW.StopSmartModeCallback resultStopSmartMode) {
        // Same bytes as actionStopSmartMode.
        String dataA = "310100" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopLinkageSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void actionStopLinkageCustomMode(final ZPBizCallbackHW.StopCustomModeCallback resultStopCustomMode) {
        // Same bytes as actionStopSmartMode.
        String dataA = "310100" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopLinkageCustomMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void actionStopLinkagePreviewMode(final ZPBizCallbackHW.StopPreviewModeCallback resultStopPreviewMode) {
        // Sends "350100" plus peripheralCodes and reports 0 to the callback once the handler runs.
        String dataA = "350100" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopLinkagePreviewMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if (resultStopPreviewMode != null) {
                    resultStopPreviewMode.onResult(0, "");
                }
            }
        });
    }

    @Override
    public void actionStopLinkageVideoMode(final ZPBizCallbackHW.StopVideoModeCallback resultStopVideoMode) {
        // Sends "350200" plus peripheralCodes; the reply is only logged.
        String dataA = "350200" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--actionStopLinkageVideoMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
            }
        });
    }

    @Override
    public void backToStartCameraMode(final ZPBizCallbackHW.BackToStartCameraModeCallback backToStartCameraModeCallback) {
        // Sends "340104" plus peripheralCodes and waits under "3401" with isNoTimeout, then
        // reports true and 0.
        String dataA = "340104" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "3401";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--backToStartCameraMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);

                if(backToStartCameraModeCallback != null) {
                    backToStartCameraModeCallback.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void backToStartSmartMode(final ZPBizCallbackHW.BackToStartSmartModeCallback backToStartSmartModeCallback) {
        // Same bytes and receive id as backToStartCustomMode.
        String dataA = "310104" + this.peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataA;
        sendModel.receiveId = "3101-3103";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receiveModel) {
                StringBuilder builder = new StringBuilder("--backToStartSmartMode--result:");
                BuilderLogger.appendAndLog(builder, receiveModel.dataHex);
                if(backToStartSmartModeCallback != null) {
                    backToStartSmartModeCallback.onResult(true, 0, "");
                }
            }
        });
    }
}
