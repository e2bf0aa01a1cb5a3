package com.garnoren.sellevio.Model;

import com.garnoren.sellevio.states.ZPHardwareDeviceTypeApp;
import com.sellevio.sdk.model.ZPBluetoothDevice;

/**
 * A connected device as the app sees it: the SDK device, its hardware type parsed from the
 * device name, the pan direction and the communication firmware version.
 */
public class ZPBluetoothDeviceModel {
    public ZPBluetoothDevice bluetoothDevice;
    public ZPHardwareDeviceTypeApp type;
    /**
     * 1 for the horizontal pan, 2 for the vertical one, 0 while unknown.
     */
    public int panDirection;
    public String commVersion;
    /**
     * The device's speed level as the video mode last read it (0 low speed).
     */
    public int speedLevel;
}
