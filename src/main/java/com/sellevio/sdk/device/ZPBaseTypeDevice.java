/*
 * Base device model for the Bluetooth SDK. It holds a device's GATT handles, characteristic UUIDs,
 * speed settings, point cache and firmware-update state, and gives a default body for each device
 * command. Each command method here only answers its callback at once when that callback is
 * non-null, and nothing is sent to hardware: most report code 1 with the text "error,no implement
 * class", and a few report code 0 with an empty message. The firmware and image upgrade paths do
 * real work. Each one chains asynchronous steps through small listener interfaces: URL lookup,
 * then download, then unzip or replace, then data generation into updateInfo, and any failing step
 * ends the chain by calling onFailed on the caller's callback. Once the data is ready, enterOTA,
 * setUpdateMode and startOTAImage are called on the device object that was passed in, so their
 * behavior comes from that instance, while the point speed percent is kept through SPUtils and
 * combined with maxSpeed by updateSpeedData.
 */
package com.sellevio.sdk.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.device.helper.ZPDeviceRTBaseHelper;
import com.sellevio.sdk.helper.ZPFWVersionHelper;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.model.ZPFWUpdateInfo;
import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.model.server.DeviceUpdateListModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.states.ZPHardwareDeviceType;
import com.sellevio.sdk.util.LogUtil;
import com.sellevio.sdk.util.SPUtils;
import com.sellevio.sdk.util.ZPOTATool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ZPBaseTypeDevice {
  /**
   * Public and not set here. Nothing in this class reads the UUID fields, the characteristics or
   * the GATT handles below.
   */
  public String uuidService; // 可变
  public String uuidWrite; // 可变
  public String uuidWrite2; // 可变
  public String uuidNotify; // 可变
  public boolean isLoop;
  public ZPBluetoothDevice bluetoothDevice; // 设备信息
  public BluetoothGattCharacteristic characteristic;
  public BluetoothGattCharacteristic characteristic2;
  public BluetoothGatt bluetoothGatt; // 连接通道
  public String devCode;
  public int maxSpeed;
  public String pointStepTemp; // 拍摄间距
  public int pointSpeedTemp; // 拍摄的速度
  /**
   * Starts as InterruptNone and is never reassigned in this class. The upgrade chains check
   * updateInfo.updateInterrupt instead.
   */
  protected InterruptType interruptType = InterruptType.InterruptNone; // 升级过程中断开连接, 重连标志
  /**
   * Reached only through the getter and setter below. The upgrade methods use the callback passed
   * to them, not this field.
   */
  private ZPBizCallback.StartUpgradeFirmwareCallback upgradeCallback; // 升级时, 界面回调
  public ZPDeviceType deviceType;
  public ZPHardwareDeviceType deviceTypeSpec; // 硬件设备类型
  public int speedLevel = 0; // 速度档位
  public String commVersion = ""; // 通讯协议版本
  public ZPDeviceRTBaseHelper deviceRT = null;
  public ScheduledExecutorService executor = null;
  /**
   * Shared state of one upgrade run. The upgrade methods reset its flags and store the download
   * URL in it, ZPOTATool fills it with package data, and upgradeImage reads hexStringListImage
   * from it to count packets.
   */
  public ZPFWUpdateInfo updateInfo = new ZPFWUpdateInfo(); // 固件升级数据
  /**
   * Field initialisers run before the constructor body, so ZPSDKManager must already hold a
   * context when any device is created. With no saved value this starts at 100.
   */
  public int speedPercent = readPointSpeedPercent();

  public int maxSpeed2; // 转轴最大轴速2
  public int pointSpeedTemp2;
  public String pointStepTemp2;

  /**
   * Point lists keyed by device index. The constructor seeds index 1 with an empty list, so a
   * lookup for index 1 finds a list rather than null.
   */
  public HashMap<Integer, List<ZPPointModel>> pointsDict = new HashMap<>(); // 点位缓存
  public BluetoothGattCharacteristic characteristicBattery;
  public BluetoothGatt bluetoothGattBattery; // 连接通道
  public String peripheralCodes = ""; // 外设连接编码
  public String uuidServiceBattery = "";
  public String uuidWriteBattery = "";

  /**
   * Moving flag per device index, seeded by the constructor with index 1 set to false.
   */
  public HashMap<Integer, Boolean> startMovingDevDict = new HashMap<>();

  public ZPBaseTypeDevice() {
    List<ZPPointModel> points = new ArrayList();
    pointsDict.put(1, points);

    // Repeats the field initialisers, so these three fields stay empty strings either way.
    peripheralCodes = "";
    uuidServiceBattery = "";
    uuidWriteBattery = "";
    startMovingDevDict.put(1, false);
  }

  /**
   * The OTA hooks here have empty bodies, and nothing in this class calls completeOTA,
   * sendPackageDataOTA or completeOTAImage.
   */
  public void completeOTA() {
  }
  public void sendPackageDataOTA(int position) {}

  public void completeOTAImage(int index) {

  }

  // 通用验证单轴低版本
  public boolean isSingleAndLowVersion(boolean verify) {
    // Short-circuits when verify is false: the firmware helper is not consulted and the result is
    // false. The result is true only when verify is set and the helper reports a lower firmware
    // version for bluetoothDevice.
    if (verify && ZPFWVersionHelper.getInstance().checkLowerFWVersion(bluetoothDevice)) { // 不支持可用api
      return true;
    }
    return false;
  }

  // 获取不支持的错误提示语
  private String getErrorHint() {
    // Message that every default body passes along with code 1. Seeing it means the call was
    // answered by this class without reaching a device.
    return "error,no implement class";
  }

  public ZPBizCallback.StartUpgradeFirmwareCallback getUpgradeCallback() {
    return upgradeCallback;
  }

  public void setUpgradeCallback(ZPBizCallback.StartUpgradeFirmwareCallback upgradeCallback) {
    this.upgradeCallback = upgradeCallback;
  }

  public void actionStartPreviewMode(boolean isBeginHead, ZPBizCallbackHW.StartPreviewModeCallback callback) {
    // Default start commands that carry a boolean report true next to code 1, so the flag alone
    // does not signal success; judge by the code.
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(true, 1, getErrorHint());
    }
  }

  public void setFPSSmartMode(int fps, boolean isAdd, ZPBizCallbackHW.SetFPSSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void setFPSStopMode(int fps, boolean isAdd, ZPBizCallbackHW.SetFPSStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void setPhotoStopMode(int i, boolean isAdd, ZPBizCallbackHW.SetPhotoStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void setPhotoSmartMode(int i, boolean isDelay, ZPBizCallbackHW.SetPhotoSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void setPhotoCustomMode(int i, boolean isDelay, ZPBizCallbackHW.SetPhotoCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void setShutterTimeStopMode(String shutterTime, boolean isBeginHead, boolean fpsLock, ZPBizCallbackHW.SetShutterTimeStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void readPoints(int deviceIndex, ZPBizCallbackHW.ReadPointsCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      // An empty anonymous ArrayList subclass, so a non-null callback always gets a non-null empty
      // list.
      callback.onResult(new ArrayList<ZPPointModel>() {

      }, 1, getErrorHint());
    }
  }

  public void setFwSettingPointMode(int point, ZPBizCallbackHW.SetFwSettingPointModeCallback callback) {
    if (callback != null) {
      // Unlike most defaults, this reports code 0 with an empty map and an empty message. Callers
      // that test the code therefore see success, though nothing reached the device.
      callback.onResult(new ConcurrentHashMap<>(), 0, "");
    }
  }

  public void exitFwSettingPointStatus(ZPBizCallbackHW.ExitFwSettingPointStatusCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 0, "");
    }
  }

  public void queryFwSettingPointStatus(ZPBizCallbackHW.QueryFwSettingPointStatusCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 0, "");
    }
  }
  public void createPoint(final int deviceIndex, ZPBizCallbackHW.CreatePointCallbackX callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 0, 1, getErrorHint());
    }
  }

  public void switchPoint(final int deviceIndex, int point, ZPBizCallbackHW.SwitchPointCallback callback ) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(1, getErrorHint());
    }
  }

  public void cleanPoints(ZPBizCallbackHW.CleanPointsCallback callback) {
    if (callback != null) {
      Map<String, String> payLoad = new ConcurrentHashMap<>();
      callback.onResult(1, getErrorHint());
    }
  }

  public void deletePoint(final int point, ZPBizCallbackHW.DeletePointCallback callback) {
    if (callback != null) {
      Map<String, String> payLoad = new ConcurrentHashMap<>();
      callback.onResult(0, 1, getErrorHint());
    }
  }

  public void getRollingCode(ZPBizCallbackHW.GetRollingCodeCallback callback) {
    if (callback != null) {
      // The empty lists and maps handed out by the defaults are created per call, so a caller may
      // change them without affecting this object.
      callback.onResult(new ArrayList<>(), 1, getErrorHint());
    }
  }

  public void getBattery(final String deviceCode, ZPBizCallbackHW.GetBatteryCallback callback ) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }

  public void setSkipPhotoStopMode(int i, boolean isDelay, ZPBizCallbackHW.SkipPhotoStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }
  public void actionStartSmartMode(boolean isBeginHead, ZPBizCallbackHW.StartSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void actionExitStopMode(boolean isReadyStart, ZPBizCallbackHW.ExitStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionLoopWithMode(int mode, boolean isLoop, ZPBizCallbackHW.LoopWithModeCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStopSmartMode(ZPBizCallbackHW.StopSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionReadyStartStopMode(boolean isReadyStart, ZPBizCallbackHW.EnterStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStopPreviewMode(ZPBizCallbackHW.StopPreviewModeCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStartVideoMode(boolean isBeginHead, ZPBizCallbackHW.StartVideoModeCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(0, 1, getErrorHint());
    }
  }
  public void actionStopVideoMode(ZPBizCallbackHW.StopVideoModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void getPlayTime(String jsonStr, ZPBizCallbackHW.GetPlayTimeCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }

  public void actionTakeStopMode(boolean isSingle, ZPBizCallbackHW.TakeStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }
  public void actionTakeCameraMode(boolean isSingle, ZPBizCallbackHW.TakeCameraModeCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }
  public void actionStartLinkageCustomMode(boolean isLeft, ZPBizCallbackHW.StartCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void actionStopLinkageCustomMode(ZPBizCallbackHW.StopCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStartCustomMode(boolean isLeft, ZPBizCallbackHW.StartCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void actionStopCustomMode(ZPBizCallbackHW.StopCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionTakeSyncDeviceStopMode(ZPBizCallbackHW.SendTakeStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionTakeSyncDeviceVideoMode(ZPBizCallbackHW.SendTakeVideoModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionTakeSyncDeviceDelayMode(ZPBizCallbackHW.SendTakeDelayModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void backToStartCustomMode(ZPBizCallbackHW.BackToStartCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void backToStartStopMode(ZPBizCallbackHW.BackToStartStopModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void backToStartCameraMode(ZPBizCallbackHW.BackToStartCameraModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void backToStartSmartMode(ZPBizCallbackHW.BackToStartSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void backToStartVideoMode(ZPBizCallbackHW.BackToStartVideoModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }

  public void backToStartPreviewMode(ZPBizCallbackHW.BackToStartPreviewModeCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(true, 1, getErrorHint());
    }
  }

  /************************ 外设时指定设备编码 *********************************/
  public void changePointSpeedPeripheral(final int pointSpeedPercent, Map<String, String> deviceDict, ZPBizCallbackHW.ChangePointSpeedCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(1, getErrorHint());
    }
  }

  // 外设版点位关键帧设置接口
  public void createPointPeripheral(final int deviceIndex, Map<String, String> deviceDict, ZPBizCallbackHW.CreatePointCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(0, 1, getErrorHint());
    }
  }

  public void readDeviceStatus(String deviceCode, ZPBizCallbackHW.ReadDeviceStatusCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }

  // 停止设备闪灯
  public void stopFlashing(final String deviceCode, ZPBizCallbackHW.StopFlashingCallback callback) {
    if (callback != null) {
      // Echoes the given device code back unchanged, next to code 1 and the hint.
      callback.onResult(deviceCode, 1, getErrorHint());
    }
  }

  // 读取点位进度
  public void getPointCurrentStep(String deviceCode, ZPBizCallbackHW.GetPointCurrentStepCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }
  // 关闭设备连接
  public void closeConnectDevice(String deviceCode, ZPBizCallbackHW.CloseDeviceCallback callback) {
    if (callback != null) {
      callback.onResult(deviceCode, 1, getErrorHint());
    }
  }

  // 正在升级图片时断开蓝牙, 重连后是否存在中断数据
  public void existUpgradeInterrupt(ZPBizCallbackHW.UpgradeInterruptCallback callback) {
    if (callback != null) {
      callback.onResult("", 1, getErrorHint());
    }
  }
  /**
   * Empty here. The updateInfo flags, such as startUpgradeFlag, keep whatever values the upgrade
   * methods last set.
   */
  public void exitUpgradeFirmware() {
  }

  // 速度档位
  public void getSpeedLevel(String deviceCode, ZPBizCallbackHW.GetSpeedLevelCallback callback) {
    if (callback != null) {
      // Also answers code 0 with an empty map, as the point-setting queries do.
      callback.onResult(new ConcurrentHashMap<>(), 0, "");
    }
  }

  // 手机端发送滑轨类型到转轴
  public void sendSliderTypeToPan(ZPBaseTypeDevice panDevice, ZPBizCallbackHW.SendSliderTypeCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(1, getErrorHint());
    }
  }
  // 获取转轴方向
  public void getPanDirection(String paramJSON, ZPBizCallbackHW.GetPanDirectionCallback callback) {
    if (callback != null) {
      callback.onResult("", 0, 1, getErrorHint());
    }
  }
  // 相机模块启动视频拍摄模式
  public void actionStartCameraMode(boolean isIGES4, ZPBizCallbackHW.StartCameraModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 相机模块停止视频拍摄模式
  public void actionStopCameraMode(ZPBizCallbackHW.StopCameraModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStartLinkageCameraMode(boolean isIGES4, ZPBizCallbackHW.StartCameraModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStopLinkageCameraMode(ZPBizCallbackHW.StopCameraModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStartLinkageVideoMode(boolean isIGES4, ZPBizCallbackHW.StartVideoModeCallback callback) {
    if (callback != null) {
      callback.onResult(0, 1, getErrorHint());
    }
  }
  public void actionStopLinkageVideoMode(ZPBizCallbackHW.StopVideoModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStartMatrixMode(boolean isBeginHead, ZPBizCallbackHW.StartMatrixModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void actionStopMatrixMode(ZPBizCallbackHW.StopMatrixModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void actionStartPanoramicMode(boolean isBeginHead, ZPBizCallbackHW.StartPanoramicModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  public void actionStopPanoramicMode(ZPBizCallbackHW.StopPanoramicModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 相机模块照片拍摄模式
  public void setPhotoCameraMode(int timeVar, boolean variable, ZPBizCallbackHW.SetPhotoCameraModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 相机启动智能拍摄
  public void actionStartLinkageSmartMode(boolean isIGES4, ZPBizCallbackHW.StartSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(true, 1, getErrorHint());
    }
  }
  // 相机模块停止智能拍摄模式
  public void actionStopLinkageSmartMode(ZPBizCallbackHW.StopSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 相机模块开始预览模式
  public void actionStartLinkagePreviewMode(boolean isIGES4, ZPBizCallbackHW.StartPreviewModeCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(true, 1, getErrorHint());
    }
  }
  // 相机模块结束预览模式
  public void actionStopLinkagePreviewMode(ZPBizCallbackHW.StopPreviewModeCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(1, getErrorHint());
    }
  }

  // 下载固件压缩包
  final void downloadDfu(String deviceName, String fileUrl, ZPBizCallback.StartUpgradeFirmwareCallback callback, OnDownloadFirmwareListener listener) {
    // The device name selects the hardware type, and the type picks the short directory the zip is
    // downloaded into.
    ZPHardwareDeviceType type = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
    String fileTypeDirShort = ZPOTATool.getInstance().getFileTypeDirShort(type);
    ZPOTATool.getInstance().startDownLoadZipProcess(fileUrl, fileTypeDirShort, new ZPOTATool.OnDownLoadProcessListener() {
      @Override
      public void onSuccess(String filePath) {
        // A reported success counts only if the file is actually on disk. Otherwise the chain ends
        // with onFailed code 1 and the listener is never called.
        if (new File(filePath).exists()) {
          if (listener != null) {
            listener.onDownloadFinish(filePath);
          }
        } else {
          if (callback != null) {
            callback.onFailed(1, "download file no exist");
          }
        }
      }

      @Override
      public void onError(String msg) {
        // Download errors are the only upgrade failure reported with code 2. Every other step
        // fails with code 1, so a caller can tell a download problem apart.
        if (callback != null) {
          callback.onFailed(2, msg);
        }
      }
    });
  }

  // 生成程序升级数据
  final void generateFirmwareData(String fileSrcPath, ZPBaseTypeDevice device, ZPBizCallback.StartUpgradeFirmwareCallback callback, OnGenerateDataFirmwareListener listener) {
    // Fills the passed device's updateInfo, not this object's. The listener only learns that
    // generation finished and receives no data.
    ZPOTATool.getInstance().startGenerateData(fileSrcPath, device.updateInfo, new ZPOTATool.OnGenerateDataListener() {
      @Override
      public void onSuccess() {
        if (listener != null) {
          listener.onGenerateDataFinish();
        }
      }

      @Override
      public void onError(String msg) {
        if (callback != null) {
          callback.onFailed(1, msg);
        }
      }
    });
  }

  // 生成图片升级数据
  final void generateFirmwareDataImage(String fileSrcPath, ZPBaseTypeDevice device, ZPBizCallback.StartUpgradeFirmwareCallback callback, OnGenerateDataFirmwareListener listener) {
    // Same flow as generateFirmwareData but through the image generator. upgradeImage then reads
    // hexStringListImage from updateInfo to count packets.
    ZPOTATool.getInstance().startGenerateDataImage(fileSrcPath, device.updateInfo, new ZPOTATool.OnGenerateDataListener() {
      @Override
      public void onSuccess() {
        if (listener != null) {
          listener.onGenerateDataFinish();
        }
      }

      @Override
      public void onError(String msg) {
        if (callback != null) {
          callback.onFailed(1, msg);
        }
      }
    });
  }

  // 远程获取固件下载地址
  private void getFirmwareUrl(String deviceId, ZPBizCallback.StartUpgradeFirmwareCallback callback, OnGetFirmwareUrlListener listener) {
    ZPOTATool.getInstance().getDfuVersion(deviceId, new ZPOTATool.OnDfuVersionListener() {
      @Override
      public void onSuccess(DeviceUpdateListModel model) {
        // A null model yields an empty URL. That URL is still passed to the listener rather than
        // reported as a failure.
        String url = model != null ? model.getData().getUpgradeUrl() : "";
        if (listener != null) {
          listener.onGetUrlFinish(url);
        }
      }

      @Override
      public void onError(int code, String msg) {
        if (callback != null) {
          // Lookup errors collapse to code 1: the lookup's own code is dropped and only its
          // message is kept.
          callback.onFailed(1, msg);
        }
      }
    });
  }

  // 替换固件文件
  private void replaceFirmware(String zipFilePath, ZPBizCallback.StartUpgradeFirmwareCallback callback, OnUnzipFirmwareListener listener) {
    // Uses ZPOTATool's replace step in place of unzipping. Only upgradeProgramNordic calls this.
    ZPOTATool.getInstance().startReplaceFile(zipFilePath, new ZPOTATool.OnUnZipListener() {
      @Override
      public void onSuccess(String filePath) {
        if (listener != null) {
          listener.onUnzipFinish(filePath);
        }
      }

      @Override
      public void onError(String msg) {
        if (callback != null) {
          callback.onFailed(1, msg);
        }
      }
    });
  }

  // 解压固件文件
  final void unZipFirmware(String zipFilePath, ZPBizCallback.StartUpgradeFirmwareCallback callback, OnUnzipFirmwareListener listener) {
    // The listener gets the path of the unpacked source, which generateFirmwareData then reads.
    ZPOTATool.getInstance().startUnZipFile(zipFilePath, new ZPOTATool.OnUnZipListener() {
      @Override
      public void onSuccess(String filePath) {
        if (listener != null) {
          listener.onUnzipFinish(filePath);
        }
      }

      @Override
      public void onError(String msg) {
        if (callback != null) {
          callback.onFailed(1, msg);
        }
      }
    });
  }

  // 获取图片升级信息: 版本号形如 x+版本+长度(16进制)
  public void getImageUpdateInfo(String deviceId, OnGetFirmwareUpdateInfoListener listener) {
    ZPOTATool.getInstance().getDfuVersion(deviceId, new ZPOTATool.OnDfuVersionListener() {
      @Override
      public void onError(int code, String msg) {
        // A failed lookup is reported as size -1 with an empty version. This keeps it distinct
        // from the size 0 used when the version text cannot be parsed.
        if (listener != null) {
          listener.onGetFirmwareUpdateInfo(-1L, "");
        }
      }

      @Override
      public void onSuccess(DeviceUpdateListModel model) {
        String fwVersion = "";
        long fileSize = 0L;
        try {
          // Worked case: the version x+0x0102+0x1F40 splits into three parts, giving version 0102
          // and size 1F40 read as hex, 8000. Text without a plus leaves size 0 and an empty
          // version.
          String version = model.getData().getVersion();
          if (version.contains("+")) {
            String[] parts = version.split("\\+");
            fwVersion = parts[1].replace("0x", "");
            fileSize = Long.parseLong(parts[2].replace("0x", ""), 16);
          }
        } catch (Exception e) {
          // A null model or data, fewer than three parts, or a size that is not hex all end here.
          // Both values are reset, so a half-parsed result is never passed on.
          e.printStackTrace();
          fwVersion = "";
          fileSize = 0L;
        } finally {
          // Reporting from finally means the listener is called exactly once per successful
          // lookup, whatever the parse outcome.
          if (listener != null) {
            listener.onGetFirmwareUpdateInfo(fileSize, fwVersion);
          }
        }
      }
    });
  }

  public void upgradeProgram(ZPBaseTypeDevice device, ZPBizCallback.StartUpgradeFirmwareCallback callback) {
    // Read before any asynchronous step, so device.bluetoothDevice must be non-null when this is
    // called. The name later picks the download directory.
    String deviceName = device.bluetoothDevice.getDeviceName();
    // Both flags are reset before onStartUpdate, so an interrupt left over from an earlier run
    // cannot stop this one.
    device.updateInfo.updateInterrupt = false; // 初始化中断状态
    device.updateInfo.startUpgradeFlag = true; //启动升级标志

    // 通知界面开始升级
    if (callback != null) {
      callback.onStartUpdate();
    }
    // Looks the URL up by the device's own ID. Any step below that fails calls callback.onFailed
    // and the chain stops there.
    getFirmwareUrl(device.bluetoothDevice.getID(),
      callback, new OnGetFirmwareUrlListener() {
        @Override
        public void onGetUrlFinish(String url) {
          device.updateInfo.fileUrl = url;
          LogUtil.log("-getFirmwareUrl--finish");
          // 1.远程获取下载文件地址
          // 2.下载文件, 异步
          downloadDfu(deviceName, url, callback, new OnDownloadFirmwareListener() {
            @Override
            public void onDownloadFinish(String url) {
              // 3.解压文件
              LogUtil.log("-onDownloadFinish--finish");
              unZipFirmware(url, callback, new OnUnzipFirmwareListener() {
                @Override
                public void onUnzipFinish(String fileSrcPath) {
                  // 4.处理数据流
                  LogUtil.log("-onUnzipFinish--finish");
                  generateFirmwareData(fileSrcPath, device, callback, new OnGenerateDataFirmwareListener() {
                    @Override
                    public void onGenerateDataFinish() {
                      // 5.开始升级
                      LogUtil.log("-onGenerateDataFinish--finish");
                      // Set even when the run was interrupted, so the flag records that the data
                      // exists although OTA may not be entered.
                      device.updateInfo.loadDataComplete = true;
                      // updateInterrupt may have been set during the asynchronous download and
                      // decode. If so, the chain stops here quietly, without calling onFailed.
                      if (device.updateInfo.updateInterrupt == false) { // 未中断, 继续第6步进入OTA
                        // The empty callbacks here discard the results of enterOTA and
                        // setUpdateMode, so neither success nor failure of those steps reaches the
                        // caller from this method.
                        device.enterOTA(new ZPBizCallbackHW.EnterOTACallback() {
                          @Override
                          public void onResult(int i, String s) {}
                        });

                        // A fresh single-thread scheduler runs setUpdateMode(false) 200 ms after
                        // enterOTA. Calling shutdown right after scheduling still lets the delayed
                        // task run under the default ScheduledThreadPoolExecutor policy, and the
                        // thread then ends.
                        final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
                        executor.schedule(new Runnable() {
                          @Override
                          public void run() {
                            // 延迟设置升级模式
                            device.setUpdateMode(false, new ZPBizCallbackHW.SetUpdateModeImage(){
                              @Override
                              public void onResult(String panDeviceCode, int i, String s){
                              }
                            });
                          }
                        }, 200, TimeUnit.MILLISECONDS);
                        executor.shutdown();
                      }
                    }
                  });
                }
              });
            }
          });
        }
      });
  }

  // 按指定设备编码获取地址升级程序
  public void upgradeProgramSpecial(ZPBaseTypeDevice device, String deviceId, ZPBizCallback.StartUpgradeFirmwareCallback callback) {
    // Same chain as upgradeProgram, except that the URL lookup uses the given deviceId. The
    // download directory still comes from the device's Bluetooth name.
    String deviceName = device.bluetoothDevice.getDeviceName();
    device.updateInfo.updateInterrupt = false; // 初始化中断状态
    device.updateInfo.startUpgradeFlag = true; //启动升级标志

    if (callback != null) {
      callback.onStartUpdate();
    }
    getFirmwareUrl(deviceId,
      callback, new OnGetFirmwareUrlListener() {
        @Override
        public void onGetUrlFinish(String url) {
          device.updateInfo.fileUrl = url;
          LogUtil.log("-getFirmwareUrl--finish");
          downloadDfu(deviceName, url, callback, new OnDownloadFirmwareListener() {
            @Override
            public void onDownloadFinish(String zipFilePath) {
              LogUtil.log("-onDownloadFinish--finish");
              unZipFirmware(zipFilePath, callback, new OnUnzipFirmwareListener() {
                @Override
                public void onUnzipFinish(String fileSrcPath) {
                  LogUtil.log("-onUnzipFinish--finish");
                  generateFirmwareData(fileSrcPath, device, callback, new OnGenerateDataFirmwareListener() {
                    @Override
                    public void onGenerateDataFinish() {
                      LogUtil.log("-onGenerateDataFinish--finish");
                      device.updateInfo.loadDataComplete = true;
                      // As in upgradeProgram: an interrupt flagged during download or decode skips
                      // OTA entry without a failure callback.
                      if (device.updateInfo.updateInterrupt == false) {
                        device.enterOTA(new ZPBizCallbackHW.EnterOTACallback() {
                          @Override
                          public void onResult(int i, String s) {}
                        });

                        final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
                        executor.schedule(new Runnable() {
                          @Override
                          public void run() {
                            device.setUpdateMode(false, new ZPBizCallbackHW.SetUpdateModeImage(){
                              @Override
                              public void onResult(String panDeviceCode, int i, String s){
                              }
                            });
                          }
                        }, 200, TimeUnit.MILLISECONDS);
                        executor.shutdown();
                      }
                    }
                  });
                }
              });
            }
          });
        }
      });
  }

  // Nordic 升级: 下载并替换固件文件后回调文件路径
  public void upgradeProgramNordic(ZPBaseTypeDevice device, ZPBizCallback.StartUpgradeFirmwareCallback callback, OnReadyDataNordicListener listener) {
    // Shares the lookup and download steps with upgradeProgram, but replaces the firmware file
    // instead of unzipping and decoding it. It never calls enterOTA or setUpdateMode; what happens
    // next is left to the listener.
    String deviceName = device.bluetoothDevice.getDeviceName();
    device.updateInfo.updateInterrupt = false; // 初始化中断状态
    device.updateInfo.startUpgradeFlag = true; //启动升级标志

    if (callback != null) {
      callback.onStartUpdate();
    }
    getFirmwareUrl(device.bluetoothDevice.getID(),
      callback, new OnGetFirmwareUrlListener() {
        @Override
        public void onGetUrlFinish(String url) {
          device.updateInfo.fileUrl = url;
          LogUtil.log("-getFirmwareUrl--finish");
          downloadDfu(deviceName, url, callback, new OnDownloadFirmwareListener() {
            @Override
            public void onDownloadFinish(String zipFilePath) {
              LogUtil.log("-onDownloadFinish--finish");
              replaceFirmware(zipFilePath, callback, new OnUnzipFirmwareListener() {
                @Override
                public void onUnzipFinish(String filePath) {
                  LogUtil.log("-replaceFirmware--finish");
                  if (listener != null) {
                    // Hands on the downloaded zip path, not the path that the replace step
                    // reported.
                    listener.onReadyDataFinish(zipFilePath);
                  }
                }
              });
            }
          });
        }
      });
  }

  public void setUpdateMode(boolean updateMode, ZPBizCallbackHW.SetUpdateModeImage callback) {
    if (callback != null) {
      // The default reports code 1. The upgrade chains call this on the passed device and ignore
      // the answer.
      callback.onResult("", 1, getErrorHint());
    }
  }

  // 获取固件当前版本
  public void getFirmwareVersion(String paramJSON, final ZPBizCallbackHW.GetFirmwareVersionCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }

  // 升级程序
  public void startUpgradeFirmware(ZPBizCallback.StartUpgradeFirmwareCallback callback, Map<String, String> paramDic) {
    if (callback != null) {
      // The default fails at once through onFailed with code 1, without ever calling
      // onStartUpdate.
      callback.onFailed(1, getErrorHint());
    }
  }

  // 查询校准状态
  public void queryCalibrateStatus(final ZPBizCallbackHW.QueryCalibrateStatusCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 0, "");
    }
  }

  // 开始校准
  public void startCalibrate(final ZPBizCallbackHW.StartCalibrateCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 0, "");
    }
  }

  // 接收蓝牙数据
  public void onReceiveBTData(Map<String, Object> result) {
    // Only logs the payload; nothing in this class parses device replies.
    LogUtil.log("-onReceiveBTData:" + result);
  }

  // 进入OTA
  public void enterOTA(final ZPBizCallbackHW.EnterOTACallback callback) {

    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }

  // 启动OTA
  public void startOTAImage() {

  }

  // 发送数据包
  public void sendPackageDataOTAImage(int paramIndex, int wMaxDataNum) {

  }

  public void upgradeImage(ZPBaseTypeDevice device, ZPBizCallback.StartUpgradeFirmwareCallback callback) {
    // Image upgrade. It works like upgradeProgram, but the URL comes from a per-model image ID,
    // the result is stored in imageFileUrl and the image fields of updateInfo, and OTA is started
    // by a timed call to startOTAImage.
    String deviceName = device.bluetoothDevice.getDeviceName();
    device.updateInfo.updateInterrupt = false; // 初始化中断状态
    device.updateInfo.startUpgradeFlag = true; //启动升级标志

    // 通知界面开始升级
    if (callback != null) {
      callback.onStartUpdate();
    }

    // 获取图片升级的设备编码
    String paramID = getUpgradeImageDeviceId(device);
    // By this point onStartUpdate has already been sent and startUpgradeFlag is true. Returning
    // here clears the flag and sends onFailed, so the callback sees the upgrade end.
    if (TextUtils.isEmpty(paramID)) { // 未检测到对应的图片编码
      LogUtil.log("\u56fe\u7247\u5347\u7ea7deviceId\u4e3a\u7a7a");
      device.updateInfo.startUpgradeFlag = false;
      if (callback != null) {
        callback.onFailed(1, "image device id is empty");
      }
      return; // 停止执行
    }

    // The lookup uses the image ID rather than the device's own ID, so the address fetched is the
    // one tied to that image ID.
    getFirmwareUrl(paramID,
      callback, new OnGetFirmwareUrlListener() {
        @Override
        public void onGetUrlFinish(String url) {
          device.updateInfo.imageFileUrl = url;
          // 1.远程获取下载文件地址
          // 2.下载文件, 异步
          downloadDfu(deviceName, url, callback, new OnDownloadFirmwareListener() {
            @Override
            public void onDownloadFinish(String url) {
              // 3.解压文件
              unZipFirmware(url, callback, new OnUnzipFirmwareListener() {
                @Override
                public void onUnzipFinish(String fileSrcPath) {
                  // 4.处理数据流
                  generateFirmwareDataImage(fileSrcPath, device, callback, new OnGenerateDataFirmwareListener() {
                    @Override
                    public void onGenerateDataFinish() {
                      // 5.开始升级
                      // 计算图片总包数
                      device.updateInfo.imgTotal = 0;
                      // Sums packet counts across all image lists; for example, lists of 120 and
                      // 80 packets give imgTotal 200. The reset to 0 first keeps a repeated run
                      // from adding to the old total.
                      for (List<String> imagePackages : device.updateInfo.hexStringListImage) {
                        int imgPackage = imagePackages.size();
                        device.updateInfo.imgTotal += imgPackage;
                      }
                      // 图片数据加载完成
                      device.updateInfo.loadDataCompleteImage = true;
                      if (device.updateInfo.updateInterrupt == false) { // 未中断, 继续第6步进入OTA
                        device.enterOTA(new ZPBizCallbackHW.EnterOTACallback() {
                          @Override
                          public void onResult(int i, String s) {}
                        });

                        // Timeline from here: enterOTA runs now, setUpdateMode(true) at 500 ms,
                        // and startOTAImage at 800 ms. The two schedulers are independent, so only
                        // these delays keep the calls in order.
                        final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
                        executor.schedule(new Runnable() {
                          @Override
                          public void run() {
                            // 延迟设置升级模式
                            device.setUpdateMode(true, new ZPBizCallbackHW.SetUpdateModeImage(){
                              @Override
                              public void onResult(String panDeviceCode, int i, String s){
                              }
                            });
                          }
                        }, 500, TimeUnit.MILLISECONDS);
                        executor.shutdown();

                        // 开启OTA升级
                        final ScheduledExecutorService otaStartExecutor = Executors.newScheduledThreadPool(1);
                        otaStartExecutor.schedule(new Runnable() {
                          @Override
                          public void run() {
                            device.startOTAImage();
                          }
                        }, 800, TimeUnit.MILLISECONDS);
                        otaStartExecutor.shutdown();
                      }
                    }
                  });
                }
              });
            }
          });
        }
      });
  }

  private String getUpgradeImageDeviceId(ZPBaseTypeDevice devcieType) {
    // A null device gives an empty ID, which upgradeImage turns into onFailed code 1.
    if (devcieType == null) {
      return "";
    }
    if (devcieType instanceof ZPSliderSingleTypeDevice) { // 单轴图片编码
      return ZPDefine.getInstance().getDeviceIdByDevName("ZP-AXIS Slider-Image");
    } else if (devcieType instanceof ZPSlider4TypeDevice) {
      // ModuleTH must be tested before ModuleT. Every name containing ModuleTH also contains
      // ModuleT, and would otherwise get the Test image ID.
      if (devcieType.bluetoothDevice.getDeviceName().contains("ModuleTH")) {
        LogUtil.log("Slider4NameImageName--include--testH");
        return ZPDefine.getInstance().getDeviceIdByDevName("ZP-Micro4 Module-Image-TestH");
      }
      if (devcieType.bluetoothDevice.getDeviceName().contains("ModuleT")) {
        LogUtil.log("Slider4NameImageName--include--test");
        return ZPDefine.getInstance().getDeviceIdByDevName("ZP-Micro4 Module-Image-Test");
      }
      LogUtil.log("Slider4NameImageName--exclude--test");
      return ZPDefine.getInstance().getDeviceIdByDevName("ZP-Micro4 Module-Image");
    } else {
      // Any other device type has no image ID, so upgradeImage stops with onFailed code 1.
      return "";
    }
  }

  // 轴行程移动
  public void startMovingDevice(int direction, int point, int movingDistance, int movingTime) {

  }

  // 转轴停止移动
  public void stopMovingDevice(int direction, int delayTime, int distance, ZPBizCallbackHW.StopMovingDeviceCallback callback) {
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult("", 1, getErrorHint());
    }
  }

  // 切换转轴方向
  public void changePanDirection(boolean cloConverse) {

  }
  public void changePointSpeed(final int pointSpeedPercent, ZPBizCallbackHW.ChangePointSpeedCallback callback) {
    // The default ignores the percent. The saved value changes only through savePointSpeedPercent.
    if (callback != null) {
      Map<String, String> paramDic = new ConcurrentHashMap<>();
      callback.onResult(1, getErrorHint());
    }
  }

  /**
   * Used by both unZipFirmware and replaceFirmware to pass on the resulting path.
   */
  public interface OnUnzipFirmwareListener {
    void onUnzipFinish(String filePath);
  }

  public interface OnGenerateDataFirmwareListener {
    void onGenerateDataFinish();
  }

  /**
   * Called only after the downloaded file has been confirmed to exist.
   */
  public interface OnDownloadFirmwareListener {
    void onDownloadFinish(String zipFilePath);
  }

  /**
   * Last step of upgradeProgramNordic; it receives the downloaded zip path.
   */
  public interface OnReadyDataNordicListener {
    void onReadyDataFinish(String zipFilePath);
  }

  /**
   * May receive an empty URL when the lookup returns no model.
   */
  public interface OnGetFirmwareUrlListener {
    void onGetUrlFinish(String url);
  }

  /**
   * Gets -1 and empty text when the lookup fails, and 0 and empty text when the version cannot be
   * parsed.
   */
  public interface OnGetFirmwareUpdateInfoListener {
    void onGetFirmwareUpdateInfo(long fileSize, String version);
  }

  // 升级中断类型
  public enum InterruptType {
    /**
     * Default of interruptType. InterruptImage and InterruptProgram are never assigned in this
     * class.
     */
    InterruptNone,
    InterruptImage,
    InterruptProgram
  }

  public void setFPSCameraMode(int curFps, boolean isLock, ZPBizCallbackHW.SetFPSCameraModeCallback callback) {
    // Like the setters above, the camera, custom, smart, matrix and panoramic defaults from here
    // on ignore their arguments and answer code 1 with the shared hint.
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  public void setFPSCustomMode(int curFps, boolean isLock, ZPBizCallbackHW.SetFPSCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 设置自定义模式快门时间
  public void setShutterTimeCustomMode(String shutterTime, boolean isAdd, boolean isSetTop, ZPBizCallbackHW.SetShutterTimeCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 设置间隔时间, 秒, 自定义模式
  public void setIntervalTimeCustomMode(int seconds, boolean isSetTop, ZPBizCallbackHW.SetIntervalTimeCustomModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 设置快门时间
  public void setShutterTimeSmartMode(String shutterTime, boolean isAdd, boolean isSetTop, ZPBizCallbackHW.SetShutterTimeSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 设置间隔时间
  public void setIntervalTimeSmartMode(int seconds, boolean isSetTop, ZPBizCallbackHW.SetIntervalTimeSmartModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 设置快门时间
  public void setShutterTimeMatrixMode(String shutterTime, boolean isAdd, ZPBizCallbackHW.SetShutterTimeMatrixModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }

  // 设置间隔时间
  public void setIntervalTimeMatrixMode(int seconds, ZPBizCallbackHW.SetIntervalTimeMatrixModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }

  // 设置画幅和焦距
  public void setCMOSRatioFocalMatrixMode(int width, String frontZoomRatio, String backZoomRatio, ZPBizCallbackHW.SetCMOSMatrixModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }
  // 设置快门时间
  public void setShutterTimePanoramicMode(String shutterTime, boolean isAdd, ZPBizCallbackHW.SetShutterTimePanoramicModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }

  // 设置间隔时间
  public void setIntervalTimePanoramicMode(int seconds, ZPBizCallbackHW.SetIntervalTimePanoramicModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }

  // 设置画幅和焦距
  public void setCMOSRatioFocalPanoramicMode(int width, String frontZoomRatio, String backZoomRatio, ZPBizCallbackHW.SetCMOSPanoramicModeCallback callback) {
    if (callback != null) {
      callback.onResult(1, getErrorHint());
    }
  }

  // 读取PCS等待时间
  public void getPCSWaitTimeMatrixMode(ZPBizCallbackHW.GetPCSWaitTimeMatrixModeCallback callback) {
    // The PCS readers answer an empty map with code 1, so no wait time is ever reported by
    // default.
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }

  // 读取PCS等待时间
  public void getPCSWaitTimePanoramicMode(ZPBizCallbackHW.GetPCSWaitTimePanoramicModeCallback callback) {
    if (callback != null) {
      callback.onResult(new ConcurrentHashMap<>(), 1, getErrorHint());
    }
  }

  public int readPointSpeedPercent() {
    // Reads the saved percent under the key pointSpeedPercent, or 100 when nothing is saved. The
    // context comes from ZPSDKManager.
    int percent = SPUtils.getInt("pointSpeedPercent", 100, ZPSDKManager.getInstance().getContext());

    return percent;
  }

  public void savePointSpeedPercent(int percent) {
    // Only persists the value. Call updateSpeedData afterwards so that speedPercent and
    // pointSpeedTemp pick it up.
    SPUtils.putInt("pointSpeedPercent", percent, ZPSDKManager.getInstance().getContext());
  }

  // 更新点位速度
  public void updateSpeedData() {
    speedPercent = readPointSpeedPercent();
    // Multiplying before dividing keeps integer precision. For example, maxSpeed 3000 at 45
    // percent gives 135000 / 100 = 1350, and maxSpeed 7 at 50 percent gives 350 / 100 = 3, with
    // the fraction dropped. maxSpeed2 and pointSpeedTemp2 are not touched.
    pointSpeedTemp = maxSpeed * speedPercent / 100; // 最终传入的速度保存
  }
}
