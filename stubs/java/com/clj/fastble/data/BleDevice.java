// Stand-in for the FastBle library (com.clj.fastble.data.BleDevice), which no registry serves.
// The app's live models (Model/BleDeviceModeInfo, Model/MessageEvent_Reconnect) only hold a
// reference of this type; no member of it is used, so it has none.
package com.clj.fastble.data;

public class BleDevice {
}
