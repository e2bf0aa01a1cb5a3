/*
 * Collects, as compile-time string constants, the hex headers written to the device and expected
 * back from it. They are grouped by feature: firmware and update, timelapse modes, preview and
 * video, stop motion, panorama and matrix, key points and slider types. Most commands come in a
 * plain form plus Pan and Linkage forms, and some preview and video commands add a 2PanAxis form
 * in the 55 range beside the 35 range. Many names share one value, so a header alone does not tell
 * modes apart, and values such as "3101-3103" hold several headers joined by '-'. Aliases such as
 * Rx_StartPreview point at other constants and change with them.
 */
package com.sellevio.sdk.constant;

/**
 * Hex command headers: Tx_ are sent to the device, Rx_ are matched in its replies.
 */
public interface ZPCmdHeader {
    //<editor-fold desc="firmware">
    String GetFirmwareVersion   = "fe04";
    //</editor-fold>

    //<editor-fold desc="ota">
    String GetRollingCode                   = "fe06";
    String Tx_SetUpdateMode                 = "4F5441";
    /**
     * Same value as Tx_SetUpdateMode, so the reply is recognised by the header that was sent.
     */
    String Rx_SetUpdateMode                 = "4F5441";
    String Tx_EnterOTAImage                 = "4F5442";
    String Tx_EnterOTA                      = "fe01";
    String Rx_EnterOTA                      = "fe0d0a";
    /**
     * This is Tx_HasUpdateImageNoPrefix with "00" in front, and Rx_HasUpdateImage further down
     * holds the same value.
     */
    String Tx_HasUpdateImage                = "00fe05";

    String Rx_HasUpdateImageNoPrefix               = "fe05";
    String Tx_HasUpdateImageNoPrefix               = "fe05";


    String Tx_CompleteOTA                   = "0D0A03FE0100";
    /**
     * Tx_CompleteOTA followed by twelve zero characters.
     */
    String Tx_CompleteOTA_Early             = "0D0A03FE0100000000000000";


    String Rx_QueryCalibrateStatus                 = "fe0901";
    String Tx_QueryCalibrateStatus                 = "fe0901";

    String Rx_StartCalibrate                       = "fe0902";
    String Tx_StartCalibrate                       = "fe0902";

    String Rx_QueryFwSettingPoint                  = "fe0800";
    String Tx_QueryFwSettingPoint                  = "fe0800";

    /**
     * Also a prefix of fe0800 above and fe0801 below, so a reply matched only by its start cannot
     * tell these three headers apart.
     */
    String Rx_SetFwSettingPointMode                = "fe08";
    String Tx_SetFwSettingPointMode                = "fe08";

    String Rx_ExitFwSettingPoint                   = "fe0801";
    String Tx_ExitFwSettingPoint                   = "fe0801";

    String Rx_GetSpeedLevel                        = "fe07";
    String Tx_GetSpeedLevel                        = "fe07";

    String GetBatteryPan        = "fe02";
    String GetBatterySlider     = "fd02";
    String CloseDevice          = "ff";



    String StopFlashing        = "fd03";
    //</editor-fold>

    //<editor-fold desc="timelapse">
    /**================ 1. timelapse ================*/
    String Tx_StartCustom                  = "210101";
    /**
     * Same values as Rx_StartSmart0500/0502 and TakeEnd1/TakeEnd2, so custom and smart starts
     * answer with identical headers.
     */
    String Rx_StartCustom0500              = "0500";
    String Rx_StartCustom0502              = "0502";
    String Tx_StartCustomLinkage           = "310101";



    String Tx_StartSmart            = "200101";
    /**
     * Equals Tx_StartCustomLinkage, so in linkage mode custom and smart start send the same
     * command.
     */
    String Tx_StartSmartLinkage     = "310101";
    String Rx_StartSmart0500        = "0500";
    String Rx_StartSmart0502        = "0502";

    String Tx_SetPhotoCustom                = "2102";
    /**
     * Pan setters share values across modes (photo 2002, FPS 2003, shutter 2004, interval 2005),
     * and these collide with Smart setters: 2002 is also Tx_SetFPSSmart, 2003 is
     * Tx_SetShutterTimeSmart and 2004 is Tx_SetIntervalTimeSmart.
     */
    String Tx_SetPhotoCustomPan             = "2002"; // 云台轴
    String Tx_SetPhotoCustomLinkage         = "3003"; // 联动

    /**
     * Unlike Tx_SetPhotoCustom, these carry four trailing zero characters in the constant itself.
     */
    String Tx_SetPhotoSmart                 = "20020000";
    String Tx_SetPhotoSmartLinkage          = "30030000";

    String Tx_SetIntervalTimeCustom         = "2105";
    String Tx_SetIntervalTimeCustomPan      = "2005"; // 云台轴
    /**
     * Linkage setters share one value per setting across custom, smart, camera and stop-motion
     * modes: photo 3003, FPS 3004, shutter 3005, interval 3006.
     */
    String Tx_SetIntervalTimeCustomLinkage  = "3006"; // 联动

    String Tx_SetIntervalTimeSmart          = "2004";
    String Tx_SetIntervalTimeSmartPan       = "2005"; // 云台轴
    String Tx_SetIntervalTimeSmartLinkage   = "3006"; // 联动

    String Tx_SetShutterTimeCustom          = "2104";
    String Tx_SetShutterTimeCustomPan       = "2004"; // 云台轴
    String Tx_SetShutterTimeCustomLinkage   = "3005";  // 联动
    String Tx_SetShutterTimeSmart           = "2003";
    String Tx_SetShutterTimeSmartPan        = "2004"; // 云台轴
    String Tx_SetShutterTimeSmartLinkage    = "3005";  // 联动

    String Tx_SetFPSCustom              = "2103";
    String Tx_SetFPSCustomPan           = "2003"; // 云台轴
    String Tx_SetFPSCustomLinkage       = "3004"; // 联动
    String Tx_SetFPSSmart               = "2002";
    String Tx_SetFPSSmartPan            = "2003"; // 云台轴
    String Tx_SetFPSSmartLinkage        = "3004"; // 联动

    /**
     * Custom and Smart stop use identical values on each axis variant: 200100, 240100 and 310100.
     */
    String Tx_StopCustom                = "200100";
    String Tx_StopCustomPan             = "240100"; // 云台轴
    String Tx_StopCustomLinkage         = "310100"; // 联动
    String Tx_StopSmart                 = "200100";
    String Tx_StopSmartPan              = "240100"; // 云台轴
    String Tx_StopSmartLinkage          = "310100"; // 联动

    String Tx_StartCamera               = "230101";
    String Tx_StartCameraLinkage        = "340101";
    String Tx_StartPreview              = "0401";
    /**
     * Loop forms differ from their one-shot forms only in the last character, 5 instead of 1, here
     * and for video and linkage (0605, 350105, 550105).
     */
    String Tx_StartPreviewLoop          = "0405";
    String Tx_StartPreviewLinkage       = "350101"; //影视
    String Tx_StartPreviewLinkageLoop   = "350105";

    //双云台轴
    String Tx_StartPreviewLinkage2PanAxis         = "550101"; //影视 双云台轴
    /**
     * The dual pan-axis forms repeat the 35xxxx linkage values with 55 in front instead.
     */
    String Tx_StartPreviewLinkageLoop2PanAxis     = "550105";

    /**
     * Camera stop ends in 02, while the other stop headers here end in 00.
     */
    String Tx_StopCamera     = "230102";
    String Tx_StopCameraLinkage = "340102";
    String Tx_StopPreview               = "0400";
    String Tx_StopPreviewLinkage        = "350100";

    //双云台轴
    String Tx_StopPreviewLinkage2PanAxis   = "550100"; //影视 双云台轴


    String Tx_SetPhotoCamera            = "2303";
    String Tx_SetPhotoCameraLinkage     = "3003";
    String Tx_SetPhotoCameraPan         = "2002";

    String Tx_SetIntervalTimeMatrix         = "4006";
    /**
     * Matrix and Panoramic constants hold the same value in every pair in this interface, so both
     * modes send identical headers.
     */
    String Tx_SetIntervalTimePanoramic      = "4006";
    String Tx_SetFPSCamera                  = "2304";
    String Tx_SetFPSCameraLinkage           = "3004";
    String Tx_SetFPSCameraPan               = "2003";
    String Tx_SetFPStopLinkage              = "3004";

    String Tx_StartVideo            = "0601";
    String Tx_StartVideoLinkage     = "350201";
    String Tx_StartVideoLoop        = "0605";
    String Tx_StartVideoLinkageLoop = "350205";
    /**
     * Same value as Tx_StartVideo; Rx_StartVideoUnion below joins it with ReachEnd.
     */
    String Rx_StartVideo0601        = "0601";

    //双云台轴
    String Tx_StartVideoLinkage2PanAxis         = "550201";
    String Tx_StartVideoLinkageLoop2PanAxis     = "550205";

    String Tx_StopVideo         = "0600";
    String Tx_StopVideoLinkage  = "350200";

    //双云台轴
    String Tx_StopVideoLinkage2PanAxis   = "550200";


    /**
     * Start and stop moving share "02", which is also PanStep, Rx_CleanPointPan and
     * Rx_GetPointStepPan, so the header cannot tell them apart.
     */
    String Tx_StartMoving       = "02";

    String Tx_StopMoving        = "02";
    //定格动画
    String Tx_SetPhotoStop      = "2204"; //定格照片
    String Tx_SetPhotoStopPan   = "2002"; // 云台轴
    String Tx_SetPhotoStopLinkage   = "3003"; // 联动


    String Tx_SetShutterTimeStop        = "2206";
    String Tx_SetShutterTimeStopPan     = "2004"; // 云台轴
    String Tx_SetShutterTimeStopLinkage = "3005";  // 联动

    String Tx_SetFPSStop        = "2205"; //定格
    String Tx_SetFPSStopPan     = "2003"; // 云台轴
    String Tx_SetFPSStopLinkage = "3004";  // 联动

    /**
     * Rx_GetPlayTime1 and Rx_GetPlayTime2 below equal PlayTimeLinkage and PlayTime.
     */
    String Tx_GetPlayTime1 = "3007";

    String Tx_GetPlayTime2 = "0703";

    String Rx_GetPlayTime1 = "3001";
    String Rx_GetPlayTime2 = "07";

    String DelayBackToStart1 = "3101";

    String DelayBackToStart2 = "3103";

    // both headers joined with '-'
    String DelayBackToStartUnion = "3101-3103";

    String DelayRemainPhoto1 = "2009";
    String DelayRemainPhoto2 = "2109";

    String Tx_BackToStartStop        = "330104";


    String StopBackToStart1 = "3301";

    String StopBackToStart2 = "3303";

    /**
     * Joins StopBackToStart1 and StopBackToStart2 with '-'.
     */
    String StopBackToStartUnion = "3301-3303";

    String Tx_BackToStartVideo = "350400"; //影视
    String Tx_BackToStartVideo2PanAxis = "550400"; //影视 双云台轴
    String VideoBackToStart1 = "3501";

    String VideoBackToStart2 = "3503";

    String VideoBackToStartUnion = "3501-3503";


    /**
     * Both equal VideoBackToStartUnion, the same single-axis reply strings used by
     * Rx_BackToStartVideo and Rx_BackToStartPreview.
     */
    String Rx_BackToStartPreview2PanAxis =  "3501-3503";
    String Rx_BackToStartVideo2PanAxis =  "3501-3503";


    /**
     * Same value as Tx_BackToStartVideo, and Tx_BackToStartCustom equals Tx_BackToStartSmart, so
     * each of these pairs sends one command.
     */
    String Tx_BackToStartPreview = "350400"; // 影视
    String Tx_BackToStartPreview2PanAxis = "550400";

    String Tx_BackToStartCamera   = "340104";
    String Tx_BackToStartCustom   = "310104";
    String Tx_BackToStartSmart   = "310104";

    String Rx_BackToStartVideo         = "3501-3503";

    String Rx_BackToStartPreview       = "3501-3503";
    /**
     * A single header rather than a '-' joined pair like its neighbours.
     */
    String Rx_BackToStartCamera        = "3401";
    String Rx_BackToStartStop          = "3301-3303"; //定格动画
    String Rx_BackToStartCustom        = "3101-3103";
    String Rx_BackToStartSmart         = "3101-3103";


    /**
     * Three characters long; the four start replies below are aliases of it, so changing this
     * value changes all of them.
     */
    String ReachEnd = "140";


    String Rx_StartPreview            = ReachEnd;
    String Rx_StartVideo              = ReachEnd;

    String Rx_StartPreviewLinkage    =  ReachEnd;
    String Rx_StartVideoLinkage      =  ReachEnd;

    String Rx_StartPanoramic = "0502";
    String Rx_startMatrix = "0502";

    //水平位置 垂直位置
    String Rx_GetPanDirection = "400402";
    /**
     * Prefix of PanDirectionH and PanDirectionV, which add 01 and 02.
     */
    String Tx_GetPanDirection = "400402";

    String XXModeReachShootLocation = "0509";
    String TakeEnd1 = "0500";
    String TakeEnd2 = "0502";

    String Tx_EnterStopLinkage = "330101";

    String Tx_SkipPhotoStopLinkage = "330207";

    String Tx_TakeStopLinkage = "330203";

    String Tx_ExitStopLinkage = "330102";

    /**
     * Starts with "03", which is also Tx_ReadPoint, KeyPointPrefix, SliderStep, Rx_GetPointStep
     * and Rx_CleanPoint.
     */
    String Rx_ReadPoint = "030";

    String PanStep = "02";

    String SliderStep = "03";

    String PanDirectionH = "40040201";

    String PanDirectionV = "40040202";

    /**
     * The wait-time reply and request and the remaining-time and remaining-photo headers (400410,
     * 400401, 400411, 400412) all share the prefix 4004.
     */
    String Rx_GetPCSWaitTimeMatrix              = "400410";
    String Rx_GetPCSWaitTimePanoramic           = "400410";

    String Tx_GetPCSWaitTimeMatrix              = "400401";
    String Tx_GetPCSWaitTimePanoramic           = "400401";

    String PanoramaMatrixRemainTimePhoto = "400411";
    String PanoramaMatrixRemainPhoto = "400412";

    String Tx_SetShutterTimeMatrix              = "4003";
    String Tx_SetShutterTimePanoramic           = "4003";

    String Tx_SetCMOSRatioFocalMatrix           = "4002";
    String Tx_SetCMOSRatioFocalPanoramic        = "4002";

    String Tx_GetPointStep = "0801";

    String Rx_GetPointStep = "03";

    String Rx_GetPointStepPan = "02";

    /**
     * Non-linkage stop motion uses 2201xx and 2202xx, and the linkage commands above use 3301xx
     * and 3302xx with the same last four characters: 0101 enter, 0102 exit, 0203 take, 0207 skip.
     */
    String Tx_SkipPhotoStop = "220207";

    /**
     * Rx_TakeStop, Rx_TakeCamera and Rx_SkipPhotoStop all hold 2207, so these replies look alike.
     */
    String Rx_TakeStop = "2207";
    String Tx_TakeStop = "220203";

    String Tx_EnterStop = "220101";

    String Tx_ExitStop = "220102";

    String Rx_TakeCamera = "2207";

    String Tx_TakeCamera = "230202";
    String Tx_TakeCameraLinkage = "340202";

    String Tx_SliderEVO = "800500";

    /**
     * HS variants end in 01 where the plain ones end in 00.
     */
    String Tx_Slider4HS = "800401";

    String Tx_Slider4 = "800400";

    String Tx_Slider3HS = "800301";

    String Tx_Slider3 = "800300";

    String Rx_SliderEVO = "800500";

    String Tx_SliderSingle = "8006";

    String Tx_SliderOther = "8002";

    /**
     * Prefix of every slider value above.
     */
    String Rx_SliderToPan = "800";

    String KeyPointPrefix = "03";

    String Tx_StartSmartPan = "240101";

    String Rx_HasUpdateImage = "00fe05";

    String PlayTimeLinkage = "3001";

    String PlayTime = "07";

    //移动点
    String Tx_ChangePointSpeed = "01";
    /**
     * Alias of Tx_ChangePointSpeed, so both change together.
     */
    String Rx_ChangePointSpeed = Tx_ChangePointSpeed;
    String Tx_ReadPoint = "03";
    String Tx_SwitchPoint = "00";
    String Rx_CleanPointPan = "02";
    /**
     * Tx_SwitchPoint, Tx_DeletePoint and Tx_CleanPoint are two, three and six zero characters,
     * each a prefix of the next.
     */
    String Tx_CleanPoint = "000000";
    String Rx_CleanPoint = "03";
    /**
     * Joins Rx_CleanPoint and Rx_CleanPointPan with '-'.
     */
    String Rx_CleanPointUnion = "03-02";
    String Tx_DeletePoint = "000";
    /**
     * Rx_CreatePoint followed by an underscore.
     */
    String Rx_CreatePointAndX = "100_";

    String Tx_ReadDeviceStatus = "0800";
    /**
     * Prefix of Tx_ReadDeviceStatus and Tx_GetPointStep (0800, 0801).
     */
    String Rx_ReadDeviceStatus = "08";

    String Rx_CreatePoint = "100";
    String Rx_CreatePoint_fw = "1f10";

    String Tx_StartMatrix = "400101";
    String Tx_StartPanoramic = "400101";

    String Tx_StopMatrix = "400100";
    String Tx_StopPanoramic = "400100";

    String Rx_StartVideoUnion = "0601-140";

    String Rx_SkipPhotoStop = "2207";

}
