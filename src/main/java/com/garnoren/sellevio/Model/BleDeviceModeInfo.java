/*
 * Holds the state kept for one BLE device: the BleDevice, the service and write UUID strings, and
 * a list of DeviceItem entries. Each entry has its own type, category and pan direction, plus a
 * separate group of flags for each capture mode. All fields are public and mutable, with defaults
 * set in the declarations. A fresh instance therefore has empty strings, an empty item list and
 * the None enum values.
 */
package com.garnoren.sellevio.Model;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceModeInfo {
    public BleDevice bleDevice;
    /**
     * Empty string, not null, until set, so string operations on a new instance need no null
     * check.
     */
    public String uuid_service = "";
    public String uuid_write = "";
    public List<DeviceItem> deviceItem = new ArrayList<>();

    @Override
    public String toString() {
        // bleDevice is left out of the text, which begins with "{, ".
        return "BleDeviceModeInfo{, uuid_service='" + this.uuid_service + '\'' + ", uuid_write='" + this.uuid_write + '\'' + ", deviceItem=" + this.deviceItem + '}';
    }

    public enum PanDirectionType {
        None,
        PanH,
        PanV,
        PanHV
    }

    public static class DevStatusCamera {
        public boolean xToStart;
    }

    public static class DevStatusStop {
        public boolean xToStart;
        public boolean xToTake;
    }

    public static class DeviceItem {
        public String devCode = "";
        public String peripheralCodes = "";
        public int panPosition;
        public BleDeviceType type = BleDeviceType.None;
        public BleDevCategory category = BleDevCategory.DevNone;
        public PanDirectionType panDirType = PanDirectionType.None;
        /**
         * Each item gets its own new status objects, so changing one item's flags never affects
         * another.
         */
        public DevStatus status = new DevStatus();
        public DevStatusSmart statusSmart = new DevStatusSmart();
        public DevStatusCustom statusCustom = new DevStatusCustom();
        public DevStatusStop statusStop = new DevStatusStop();
        public DevStatusCamera statusCamera = new DevStatusCamera();
        public DevStatusPanorama statusPanorama = new DevStatusPanorama();
        public DevStatusMatrix statusMatrix = new DevStatusMatrix();

        @Override
        public String toString() {
            // Only the general status is printed; the six mode-specific status objects are left
            // out.
            return "DeviceItem{devCode='" + this.devCode + '\'' + ", peripheralCodes='" + this.peripheralCodes + '\'' + ", panPosition=" + this.panPosition + ", type=" + this.type + ", category=" + this.category + ", panDirType=" + this.panDirType + ", status=" + this.status + '}';
        }
    }

    public static class DevStatusSmart {
        public boolean xToStart;
        public boolean xToTake;
        public boolean xToTakePhotoComplete;
    }

    public static class DevStatusCustom {
        public boolean xToStart;
        public boolean xToTake;
        public boolean xToTakePhotoComplete;
    }

    public static class DevStatusPanorama {
        public boolean xToTakePhotoComplete;
    }

    public static class DevStatusMatrix {
        public boolean xToTakePhotoComplete;
    }

    public static class DevStatus {
        public boolean xToStart;
        public boolean xToClearPosition = false;
        /**
         * canMakeX is the only flag that starts true; every other flag here starts false.
         */
        public boolean canMakeX = true;
        public boolean xFinishR = false;
        public boolean getXPointFinish = false;
        public boolean xFinish = false;

        @Override
        public String toString() {
            return "DevStatus{getXPointFinish=" + this.getXPointFinish + ", xToClearPosition=" + this.xToClearPosition + ", xToStart=" + this.xToStart + ", xFinishR=" + this.xFinishR + ", xFinish=" + this.xFinish + ", canMakeX=" + this.canMakeX + '}';
        }
    }
}
