package com.sellevio.sdk.listener;

import com.sellevio.sdk.model.ZPPointModel;

import java.util.List;
import java.util.Map;

/**
 * Hardware
 */
public interface ZPBizCallbackHW {

    //region 设置镜像（升级）
    /**
     * @name 设置镜像（升级）
     */
    interface SetUpdateModeImage {
        /**
         * Every nested type here is implicitly public and static and declares exactly one abstract
         * method, so callers can pass lambdas. Adding a second abstract method to any of them
         * breaks those callers.
         */
        void onResult(String resultDevice, int status, String message);
    }
    //endregion

    //region 获取镜像是否大于已更新的（升级）
    /**
     * @name 获取镜像是否大于已更新的（升级）
     * @description 如果返回false，需要退出升级模式
     */
    interface GetHasUpdatedImage {
        /**
         * Takes the device string first, then status and message, in the same order as
         * SetUpdateModeImage and UpgradeInterruptCallback.
         */
        void onResult(String resultDevice, int status, String message);
    }
    //endregion

    //region 进入ota（升级）
    /**
     * @name 进入ota（升级）
     */
    interface EnterOTACallback {
        /**
         * Unlike the other upgrade callbacks, this one carries no device string, only status and
         * message.
         */
        void onResult(int status, String message);
    }
    //endregion

    //region 升级过程中 中断回调
    /**
     * @name 升级过程中 中断回调
     */
    interface UpgradeInterruptCallback {
        /**
         * Has the same parameters as the image callbacks above, so one implementation shape fits
         * all three.
         */
        void onResult(String resultDevice, int status, String message);
    }
    //endregion

    //region 进入拍照模式
    /**
     * @name 进入拍照模式
     */
    interface TakeCameraModeCallback {
        /**
         * The result map comes before status and message. Its keys are whatever the code invoking
         * this callback puts in it.
         */
        void onResult(Map<String, String> takeCameraModeInfo, int status, String message);
    }
    //endregion

    //region 结束拍照模式
    /**
     * @name 结束拍照模式
     */
    interface StopCameraModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region Back to Start 拍照模式
    /**
     * @name Back to Start 拍照模式
     */
    interface BackToStartCameraModeCallback {
        /**
         * Back to Start and start callbacks put a boolean ahead of status and message. The flag
         * and the status code are separate arguments, so a handler receives both.
         */
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 开始拍照
    /**
     * @name 开始拍照
     */
    interface StartCameraModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置拍摄张数
    /**
     * @name 设置拍摄张数
     */
    interface SetFPSCameraModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置延时
    /**
     * @name 设置延时
     */
    interface SetPhotoCameraModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 拍照框模式 之 跳过拍照
    /**
     * @name 拍照框模式 之 跳过拍照
     */
    interface SkipPhotoStopModeCallback {
        void onResult(Map<String, String> skipPhotoStopModeInfo, int status, String message);
    }
    //endregion

    //region 拍照框模式 之 延时拍摄
    /**
     * @name 拍照框模式 之 延时拍摄
     */
    interface TakeStopModeCallback {
        void onResult(Map<String, String> takeDelayModeInfo, int status, String message);
    }
    //endregion

    //region 结束拍照框模式
    /**
     * @name 结束拍照框模式
     */
    interface ExitStopModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 进入拍照框模式
    /**
     * @name 进入拍照框模式
     */
    interface EnterStopModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 拍照框模式 之 Back to Start
    /**
     * @name 拍照框模式 之 Back to Start
     */
    interface BackToStartStopModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 设置快门时间
    /**
     * @name 设置快门时间
     */
    interface SetShutterTimeStopModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置采集帧率
    /**
     * @name 设置采集帧率
     */
    interface SetFPSStopModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置拍摄张数
    /**
     * @name 设置拍摄张数
     */
    interface SetPhotoStopModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 结束矩阵模式 回调
    /**
     * @name 结束矩阵模式 回调
     */
    interface StopMatrixModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 开始矩阵模式 回调
    /**
     * @name 开始矩阵模式 回调
     */
    interface StartMatrixModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 获取最大拍摄时间 回调
    /**
     * @name 获取最大拍摄时间 回调
     */
    interface GetPCSWaitTimeMatrixModeCallback {
        /**
         * Follows the same order as the other map-carrying callbacks: map, then status, then
         * message.
         */
        void onResult(Map<String, String> getPCSWaitTimeMatrixModeInfo, int status, String message);
    }
    //endregion

    //region 设置间隔时间 回调
    /**
     * @name 设置间隔时间 回调
     */
    interface SetIntervalTimeMatrixModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置拍摄时间 回调
    /**
     * @name 设置拍摄时间 回调
     */
    interface SetShutterTimeMatrixModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置CMOS模式 回调
    /**
     * @name 设置CMOS模式 回调
     */
    interface SetCMOSMatrixModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 退出全景拍摄模式 回调
    /**
     * @name 退出全景拍摄模式 回调
     */
    interface StopPanoramicModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 进入全景拍摄模式 回调
    /**
     * @name 进入全景拍摄模式 回调
     */
    interface StartPanoramicModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 获取最大拍摄时间 之 完成拍摄 回调
    /**
     * @name 获取最大拍摄时间 之 完成拍摄 回调
     */
    interface GetPCSWaitTimePanoramicModeCallback {
        void onResult(Map<String, String> getPCSWaitTimePanoramicModeInfo, int status, String message);
    }
    //endregion

    //region 设置间隔时间 之 完成拍摄 回调
    /**
     * @name 设置间隔时间 之 完成拍摄 回调
     */
    interface SetIntervalTimePanoramicModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置快门时间 之 完成拍摄 回调
    /**
     * @name 设置快门时间 之 完成拍摄 回调
     */
    interface SetShutterTimePanoramicModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置CMOS模式 之 完成拍摄 回调
    /**
     * @name 设置CMOS模式 之 完成拍摄 回调
     */
    interface SetCMOSPanoramicModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 停止自定义模式 回调
    /**
     * @name 停止自定义模式 回调
     */
    interface StopCustomModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region Back to Start 回调
    /**
     * @name Back to Start 回调
     */
    interface BackToStartCustomModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 开始自定义模式 回调
    /**
     * @name 开始自定义模式 回调
     */
    interface StartCustomModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 设置间隔时间 回调
    /**
     * @name 设置间隔时间 回调
     */
    interface SetIntervalTimeCustomModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置快门时间 回调
    /**
     * @name 设置快门时间 回调
     */
    interface SetShutterTimeCustomModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置拍摄张数 回调
    /**
     * @name 设置拍摄张数 回调
     */
    interface SetFPSCustomModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置延时 回调
    /**
     * @name 设置延时 回调
     */
    interface SetPhotoCustomModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 关闭智能模式 回调
    /**
     * @name 关闭智能模式 回调
     */
    interface StopSmartModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region Back to Start 回调
    /**
     * @name Back to Start 回调
     */
    interface BackToStartSmartModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 进入智能模式 回调
    /**
     * @name 进入智能模式 回调
     */
    interface StartSmartModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 设置间隔时间 回调
    /**
     * @name 设置间隔时间 回调
     */
    interface SetIntervalTimeSmartModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置快门时间 回调
    /**
     * @name 设置快门时间 回调
     */
    interface SetShutterTimeSmartModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置拍摄张数 回调
    /**
     * @name 设置拍摄张数 回调
     */
    interface SetFPSSmartModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 设置延时 回调
    /**
     * @name 设置延时 回调
     */
    interface SetPhotoSmartModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region Stop Mode 拍摄 回调
    /**
     * @name Stop Mode 拍摄 回调
     */
    interface SendTakeStopModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 延时拍摄 回调
    /**
     * @name 延时拍摄 回调
     */
    interface SendTakeDelayModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 视频拍摄 回调
    /**
     * @name 视频拍摄 回调
     */
    interface SendTakeVideoModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 获取是否竖屏
    /**
     * @name 获取是否竖屏 回调
     */
    interface GetPanDirectionCallback {
        /**
         * takeWhat and index come before status and message, which makes this the only callback
         * here with a String and an int ahead of the status.
         */
        void onResult(String takeWhat, int index, int status, String message);
    }
    //endregion

    //region 停止视频模式 回调
    /**
     * @name 停止视频模式 回调
     */
    interface StopVideoModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region Back to Start 回调
    /**
     * @name Back to Start 回调
     */
    interface BackToStartVideoModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 开始视频模式 回调
    /**
     * @name 开始视频模式 回调
     */
    interface StartVideoModeCallback {
        /**
         * The int offset is the first argument. Status and message follow it.
         */
        void onResult(int offset, int status, String message);
    }
    //endregion

    //region 停止预览模式 回调
    /**
     * @name 停止预览模式 回调
     */
    interface StopPreviewModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 预览模式 Back to Start 回调
    /**
     * @name 预览模式 Back to Start 回调
     */
    interface BackToStartPreviewModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 开始预览模式 回调
    /**
     * @name 开始预览模式 回调
     */
    interface StartPreviewModeCallback {
        void onResult(boolean isSuccess, int status, String message);
    }
    //endregion

    //region 进入预览拍摄
    /**
     * @name 进入预览拍摄
     */
    interface LoopWithModeCallback {
        void onResult(int status, String message);
    }
    //endregion

    //region 修改点速度
    /**
     * @name 修改点速度
     */
    interface ChangePointSpeedCallback {
        void onResult(int status, String message);
    }

    //endregion

    //region 停止设备
    /**
     * @name 停止设备
     */
    interface StopMovingDeviceCallback {
        /**
         * The leading String is named result here, not resultDevice or resultMacAddress.
         */
        void onResult(String result, int status, String message);
    }

    //endregion

    //region 切换点已创建
    /**
     * @name 切换点已创建
     */
    interface SwitchPointCallback {
        void onResult(int status, String message);
    }

    //endregion

    //region 删除所有点
    /**
     * @name 删除所有点
     */
    interface CleanPointsCallback {
        void onResult(int status, String message);
    }

    //endregion

    //region 删除当前点
    /**
     * @name 删除当前点
     */
    interface DeletePointCallback {
        /**
         * The first int is named result, not status, and index sits between it and the message.
         * The argument order differs from CreatePointCallback.
         */
        void onResult(int result, int index, String message);
    }

    //endregion

    //region 创建点（不选择拍摄模式）
    /**
     * @name 创建点（不选择拍摄模式）
     */
    interface CreatePointCallbackX {
        /**
         * The X variant adds a result map ahead of the status and index that CreatePointCallback
         * reports. Both share the same region heading.
         */
        void onResult(Map<String, String> result, int status, int index, String message);
    }

    //endregion

    //region 创建点（不选择拍摄模式）
    /**
     * @name 创建点（不选择拍摄模式）
     */
    interface CreatePointCallback {
        /**
         * Status comes before index here, while DeletePointCallback puts its result before index
         * as well but names it differently.
         */
        void onResult(int status, int index, String message);
    }

    //endregion

    //region 读取所有点
    /**
     * @name 读取所有点
     */
    interface ReadPointsCallback {
        /**
         * Points arrive as a list of ZPPointModel together with status and message.
         */
        void onResult(List<ZPPointModel> resultList, int status, String message);
    }

    //endregion

    //region 获取当前点的步值
    /**
     * @name 获取当前点的步值
     */
    interface GetPointCurrentStepCallback extends BaseCompletionCallback {
    }

    //endregion

    //region 停止光闪
    /**
     * @name 停止光闪
     * @description <类似移动回调>
     */
    interface StopFlashingCallback {
        /**
         * Identifies the device by resultMacAddress rather than the resultDevice string used by
         * the upgrade callbacks. CloseDeviceCallback uses the same signature.
         */
        void onResult(String resultMacAddress, int status, String message);
    }
    //endregion

    //region 关机数据回调
    /**
     * @name 关机数据回调
     * @description <类似移动回调>
     */
    interface CloseDeviceCallback {
        void onResult(String resultMacAddress, int status, String message);
    }
    //endregion

    //region 读取滚动激活码 回调
    /**
     * 描述：读取滚动激活码
     */
    interface GetRollingCodeCallback {
        /**
         * Unlike ReadPointsCallback, the list holds plain Strings rather than models.
         */
        void onResult(List<String> resultList, int status, String message);
    }
    //endregion

    //region 发送道具信息
    /**
     * @name 发送道具信息
     */
    interface SendSliderTypeCallback {
        void onResult(int status, String message);
    }

    //endregion

    //region 设备固件版本回调描述
    /**
     * @name 获取设备固件版本
     */
    interface GetFirmwareVersionCallback extends BaseCompletionCallback {
    }
    //endregion

    //region 获取设备 播放时间
    /**
     * @name 获取设备 播放时间
     */
    interface GetPlayTimeCallback extends BaseCompletionCallback {
    }
    //endregion

    //region 获取设备 电量
    /**
     * @name 获取设备 电量
     */
    interface GetBatteryCallback extends BaseCompletionCallback {
    }
    //endregion

    //region F90 读取设备 信息描述
    /**
     * 描述
     * 电量、ID、时间、固件版本
     */
    interface ReadDeviceStatusCallback {
        /**
         * Has the same signature as BaseCompletionCallback but does not extend it, so the two
         * types are not interchangeable.
         */
        void onResult(Map<String, String> resultMap, int status, String message);
    }
    //endregion

    //region 设置手动设置 (Setting Point Mode)
    /**
     * @name 设置手动设置 (Setting Point Mode)
     */
    interface SetFwSettingPointModeCallback extends BaseCompletionCallback {
    }
    //endregion

    //region 退出手动设置 (Setting Point Mode)
    /**
     * @name 退出手动设置 (Setting Point Mode)
     */
    interface ExitFwSettingPointStatusCallback extends BaseCompletionCallback {
    }
    //endregion

    //region  查询 手动设置 (Setting Point Mode) 状态（是否处于手动设置模式）
    /**
     * @name 查询 手动设置 (Setting Point Mode) 状态
     */
    interface QueryFwSettingPointStatusCallback extends BaseCompletionCallback {
    }
    //endregion

    //region 获取速度等级值
    /**
     * @name 获取速度等级值
     */
    interface GetSpeedLevelCallback {
        /**
         * Declared separately with the BaseCompletionCallback signature. An implementation of one
         * cannot be passed where the other is expected.
         */
        void onResult(Map<String, String> resultMap, int status, String message);
    }
    //endregion

    //region 通用结果回调
    /**
     * @name 通用结果回调
     */
    interface BaseCompletionCallback {
        /**
         * This is the shared signature for every interface that extends this one: point step,
         * firmware version, play time, battery, setting point mode and calibration. Changing it
         * changes all of them at once.
         */
        void onResult(Map<String, String> resultMap, int status, String message);
    }
    //endregion

    //region 启动校准
    /**
     * @name 启动校准
     */
    interface StartCalibrateCallback extends BaseCompletionCallback {
    }
    //endregion

    //region 启动查询校准状态
    /**
     * @name 启动查询校准状态
     */
    interface QueryCalibrateStatusCallback  extends BaseCompletionCallback {
    }
    //endregion
}
