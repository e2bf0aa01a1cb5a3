package com.garnoren.sellevio.Model;

import java.io.Serializable;

/**
 * A device handed to the updating screen in the "DeviceInfoList" extra, with its upgrade state.
 */
public class DeviceUpdateDataItem implements Serializable {
    public String deviceAddress;
    public String deviceName;
    /**
     * 0 waiting, 1 updating, 2 finished.
     */
    public int updateStatus;
}
