/*
 * Defines action name strings under the com.sellevio. namespace for synced data, shooting
 * progress, firmware-created points, speed changes, remaining time and photos, and play wait time.
 */
package com.sellevio.sdk.constant;

public interface ZPCommonHeader {
    String ACTION_RECEIVER_SYNC_DATA                             = "com.sellevio.ACTION_RECEIVER_SYNC_DATA";
    /**
     * The value drops RECEIVER_ from the name, as do the two remaining-photo values below, so code
     * must use the constant rather than a string built from its name.
     */
    String ACTION_RECEIVER_XX_MODE_REACH_SHOOT_LOCATION          = "com.sellevio.ACTION_XX_MODE_REACH_SHOOT_LOCATION";
    String ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT                = "com.sellevio.ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT";
    String ACTION_RECEIVER_CREATE_POINT_BY_FIRMWARE              = "com.sellevio.ACTION_RECEIVER_CREATE_POINT_BY_FIRMWARE";
    String ACTION_RECEIVER_SWITCH_SPEED_LEVEL                    = "com.sellevio.ACTION_RECEIVER_SWITCH_SPEED_LEVEL";
    String ACTION_RECEIVER_PANORAMA_MATRIX_MODE_REMAIN_TIME      =   "com.sellevio.ACTION_RECEIVER_PANORAMA_MATRIX_MODE_REMAIN_TIME";
    String ACTION_RECEIVER_PANORAMA_MATRIX_MODE_REMAIN_PHOTO     =  "com.sellevio.ACTION_PANORAMA_MATRIX_MODE_REMAIN_PHOTO";
    String ACTION_RECEIVER_DELAY_MODE_REMAIN_PHOTO               =  "com.sellevio.ACTION_DELAY_MODE_REMAIN_PHOTO";
    String ACTION_RECEIVER_PLAY_WAIT_TIME                        =  "com.sellevio.ACTION_RECEIVER_PLAY_WAIT_TIME";

}
