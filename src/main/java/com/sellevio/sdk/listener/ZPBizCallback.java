/*
 * Groups the asynchronous result contracts for the SDK's device operations as nested interfaces.
 * Most pair an onSucceed carrying the operation's result, often a Map<String, String> of fields or
 * a list of strings, with onFailed(errCode, errMsg). The preview, custom, smart and video start
 * callbacks extend StartXXModeCallback and report through onListening(status) instead of
 * onSucceed. The matrix and panoramic start callbacks fold success and error into one onResult. A
 * few, such as the firmware upgrade and registration callbacks, report several stages or an event
 * rather than a single outcome.
 */
package com.sellevio.sdk.listener;

import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.model.server.ZPFirmwareModel;

import java.util.List;
import java.util.Map;

public interface ZPBizCallback {
    /**
     * Has two success paths: onSucceed passes the progress list with an isAllComplete flag, and
     * onComplete signals completion separately. Implementations need to handle both, since the
     * interface does not say whether onComplete follows an onSucceed whose flag is true.
     */
    interface CheckSelectDoneCallback{
        void onSucceed(List<String> progress, boolean isAllComplete);
        void onFailed(int errCode, String errMsg);

        //all selected!
        void onComplete();

    }

    /**
     * Has no failure method and only delivers a list of user IDs and a syncUpdate flag.
     */
    interface CheckSyncUpdateCallback{
        void onUpdatePan(List<String> userId, boolean syncUpdate);
    }

    /**
     * Adds no methods, so an implementation only handles onListening and onFailed from
     * StartXXModeCallback.
     */
    interface StartPreviewModeCallback extends StartXXModeCallback{
    }

    /**
     * Base contract for the mode-start callbacks: onListening reports an int status rather than a
     * plain success, and onFailed reports the error.
     */
    interface StartXXModeCallback{
        void onListening(int status);

        void onFailed(int errCode, String errMsg);
    }

    interface LoopWithModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface QueryCalibrateStatusCallback{
        void onSucceed(Map<String, String> statusMap);

        void onFailed(int errCode, String errMsg);
    }

    interface StartCalibrateCallback{
        void onSucceed(Map<String, String> statusMap);

        void onFailed(int errCode, String errMsg);
    }


    interface QueryFirmwareCallback{
        void onSucceed(ZPFirmwareModel firmwareModel);

        void onFailed(int errCode, String errMsg);
    }


    /**
     * Declares separate start, progress, image-progress, image-available and finish notifications
     * besides onFailed, so an implementation has to handle each stage. Two of these stages receive
     * a string path.
     */
    interface StartUpgradeFirmwareCallback{
        void onStartUpdate();
        void onUpdateProgress(String imagePath);
        void onUpdateProgressImage(String imagePath);
        void onHasImageUpdate();
        void onFinishUpdate();

        void onFailed(int errCode, String errMsg);
    }


    interface ExitUpgradeFirmwareCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    /**
     * onSucceed passes the received data as a list of strings.
     */
    interface UpgradeInterruptCallback{
        void onSucceed(List<String> receivedData);

        void onFailed(int errCode, String errMsg);
    }

    interface StopMovingDeviceCallback{
        void onSucceed(String nodeID);

        void onFailed(int errCode, String errMsg);
    }

    //Timelapse,Stop mode
    interface TakeCameraModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface StartCameraModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SetFPSCameraModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SetPhotoCameraModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SkipPhotoStopModeCallback {
        void onSucceed(Map<String, String> result);

        void onFailed(int errCode, String errMsg);
    }

    interface TakeStopModeCallback {
        void onSucceed(Map<String, String> result);

        void onFailed(int errCode, String errMsg);
    }

    interface ExitStopModeCallback
    {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface ReadyStartStopModeCallback
    {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }
    interface SetShutterTimeStopModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SetFPSStopModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SetPhotoStopModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface StopMatrixModeCallback {
        /**
         * Success carries an int stop mode rather than no data.
         */
        void onSucceed(int stopMode);

        void onFailed(int errCode, String errMsg);
    }

    /**
     * Unlike the paired callbacks, success and failure share one method: aBoolean gives the
     * outcome and errCode and errMsg accompany it.
     */
    interface StartMatrixModeCallback {
        void onResult(boolean aBoolean, int errCode, String errMsg);
    }

    interface GetPCSWaitTimeMatrixModeCallback {
        void onSucceed(Map<String, String> result);

        void onFailed(int errCode, String errMsg);
    }

    interface SetIntervalTimeMatrixModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SetShutterTimeMatrixModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SetCMOSMatrixModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }


    /**
     * Mirrors StopMatrixModeCallback but returns an int run mode on success.
     */
    interface StopPanoramicModeCallback {
        void onSucceed(int runMode);

        void onFailed(int errCode, String errMsg);
    }


    /**
     * Same single-method shape as StartMatrixModeCallback, with success and error in one call.
     */
    interface StartPanoramicModeCallback {
        void onResult(boolean aBoolean, int errCode, String errMsg);
    }

    interface GetPCSWaitTimePanoramicModeCallback {
        void onSucceed(Map<String, String> result);

        void onFailed(int errCode, String errMsg);
    }

    interface SetIntervalTimePanoramicModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SetShutterTimePanoramicModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    interface SetCMOSPanoramicModeCallback {
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }


    interface SwitchPointCallback{

        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }


    //custom mode
    interface StartCustomModeCallback extends StartXXModeCallback{
    }
    /**
     * Like the other setter callbacks in this interface, success carries no data and failure
     * carries a code and message.
     */
    interface SetIntervalTimeCustomModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }
    interface SetShutterTimeCustomModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }
    interface SetFPSCustomModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }
    interface SetPhotoCustomModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }


    //smart mode
    interface StartSmartModeCallback extends StartXXModeCallback{
    }
    interface SetIntervalTimeSmartModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }
    interface SetShutterTimeSmartModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }
    interface SetFPSSmartModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }
    interface SetPhotoSmartModeCallback{
        void onSucceed();

        void onFailed(int errCode, String errMsg);
    }

    /**
     * Video start also reports through onListening, inherited from StartXXModeCallback.
     */
    interface StartVideoModeCallback extends StartXXModeCallback{
    }


    interface GetFirmwareVersionCallback{
        void onSucceed(Map<String, String> firmware_version);
        void onFailed(int errCode, String errMsg);
    }



    interface GetBatteryCallback{
        void onSucceed(Map<String, String> state);
        void onFailed(int errCode, String errMsg);
    }


    interface GetSpeedLevelCallback{
        void onSucceed(Map<String, String> state);
        void onFailed(int errCode, String errMsg);
    }

    /**
     * Delivers the rolling code as a list of strings rather than as a map.
     */
    interface GetRollingCodeCallback
    {
        void onSucceed(List<String> rollingCode);
        void onFailed(int errCode, String errMsg);
    }

    interface GetPointCurrentStepCallback{
        void onSucceed(Map<String, String> state);
        void onFailed(int errCode, String errMsg);
    }

    interface GetPlayTimeCallback{
        void onSucceed(Map<String, String> state);
        void onFailed(int errCode, String errMsg);
    }

    interface ReadDeviceStatusCallback{
        void onSucceed(Map<String, String> state);
        void onFailed(int errCode, String errMsg);
    }

    interface StopFlashingCallback{
        void onSucceed();
        void onFailed(int errCode, String errMsg);
    }

    /**
     * onSucceed passes a list of strings instead of a map.
     */
    interface CloseDeviceCallback{
        void onSucceed(List<String> list);
        void onFailed(int errCode, String errMsg);
    }

    interface SendSliderTypeCallback{
        void onSucceed();
        void onFailed(int errCode, String errMsg);
    }


    /**
     * onSucceed passes a step count together with points grouped by a String key into lists of
     * ZPPointModel.
     */
    interface ReadPointsCallback{
        void onSucceed(int steps, Map<String, List<ZPPointModel>> stepPoints);
        void onFailed(int errCode, String errMsg);
    }

    /**
     * Create and delete both report an int steps value on success.
     */
    interface CreatePointCallback{
        void onSucceed(int steps);
        void onFailed(int errCode, String errMsg);
    }


    interface DeletePointCallback{
        void onSucceed(int steps);
        void onFailed(int errCode, String errMsg);

    }

    interface CleanPointsCallback{
        void onSucceed();
        void onFailed(int errCode, String errMsg);
    }


    interface ChangePointSpeedCallback{
        void onSucceed();
        void onFailed(int errCode, String errMsg);
    }


    interface QueryFwSettingPointStatusCallback{
        void onSucceed(Map<String, String> modelDict);
        void onFailed(int errCode, String errMsg);
    }

    interface ExitFwSettingPointStatusCallback{
        void onSucceed(Map<String, String> modelDict);
        void onFailed(int errCode, String errMsg);
    }

    interface SetFwSettingPointModeCallback{
        void onSucceed(Map<String, String> success);
        void onFailed(int errCode, String errMsg);
    }

    interface GetPanDirectionCallback{
        void onSucceed(Map<String, String> direction);
        void onFailed(int errCode, String errMsg);
    }
    /**
     * Has only an event method that takes a device ID, with no success and failure pair.
     */
    interface RegisterDeviceCenterCallback{
        void onReachShootLocation(String deviceID);
    }
}
