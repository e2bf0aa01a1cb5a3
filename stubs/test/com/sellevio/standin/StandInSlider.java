// Stands in for a real ZP slider ("ZP-Micro3 Module", "ZP-Micro4 Module", "ZP-EVO D40/D60"): its GATT
// service, commands and replies that end with 0d0a82, battery, speed level, the firmware point mode
// with its point button, and the calibration of the EVO.
package com.sellevio.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class StandInSlider extends StandInMotionDevice {
    static final UUID SERVICE = UUID.fromString("00000001-1212-efde-1523-785fef13d123");
    static final UUID WRITE = UUID.fromString("0000f001-1212-efde-1523-785fef13d123");
    static final UUID NOTIFY = UUID.fromString("0000f004-1212-efde-1523-785fef13d123");
    private static final String END = "0d0a82";

    private boolean manualPointMode;
    private boolean calibrated = true;

    public StandInSlider(String macAddress, String name, String firmwareVersion) {
        super(macAddress, name, firmwareVersion);
    }

    public synchronized boolean isManualPointMode() {
        return manualPointMode;
    }

    public synchronized boolean isCalibrated() {
        return calibrated;
    }

    /** A slider that has not been calibrated yet asks for it (the EVO checks this before use). */
    public synchronized void setCalibrated(boolean calibrated) {
        this.calibrated = calibrated;
    }

    /** Someone moves the carriage by hand in manual point mode: the slider reports where it stands. */
    public void pushByHand(long newPosition) {
        press(out -> {
            stopJog();
            position = Math.max(0, Math.min(travel(), newPosition));
            if (manualPointMode) {
                reply(out, "1f10" + "0" + hex(points.size(), 1) + "00" + hex(pointSpeed, 4) + hex(position, 8));
            }
            return false;
        });
    }

    /** The point button: in manual point mode the slider takes its position as the next key point. */
    public void pressPointButton() {
        press(out -> {
            if (manualPointMode) {
                int index = points.size();
                points.add(new KeyPoint(index, pointSpeed, livePosition()));
                reply(out, "1f10" + "1" + hex(index, 1) + "00" + hex(pointSpeed, 4) + hex(livePosition(), 8));
            }
            return false;
        });
    }

    /** The speed button: the next of three speed levels (100, 70, 40 percent), reported to the app. */
    public void pressSpeedButton() {
        press(out -> {
            speedLevel = (speedLevel + 1) % 3;
            speedPercent = 100 - 30 * speedLevel;
            reply(out, "fe07" + hex(speedLevel, 2) + hex(speedPercent, 2));
            return false;
        });
    }

    @Override
    protected List<BluetoothGattService> services() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(service, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        characteristic(service, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        return Collections.singletonList(service);
    }

    @Override
    protected UUID serviceUuid() {
        return SERVICE;
    }

    @Override
    protected UUID notifyUuid() {
        return NOTIFY;
    }

    @Override
    protected String frame(String payload) {
        return payload + END;
    }

    @Override
    protected String unframe(String written) {
        return written.endsWith(END) ? written.substring(0, written.length() - END.length()) : written;
    }

    @Override
    protected String positionPrefix() {
        return "03";
    }

    @Override
    protected long travel() {
        return 1_000_000;
    }

    @Override
    protected boolean choosesUpgradeStage() {
        return true;
    }

    @Override
    protected String interruptFrame() {
        return upgradeStage == UPGRADE_IMAGE ? "00fe05" + hex(imagesWritten, 8) : "ff010a00" + hex(imagesWritten, 8);
    }

    @Override
    protected boolean answerOwn(String c, List<String> out) {
        if (c.startsWith("fd02")) {
            reply(out, "fd02" + hex(battery, 2));
        } else if (c.startsWith("fd03")) {
            reply(out, "fd0301");
        } else if (c.startsWith("fe0800")) {
            reply(out, "fe0800" + (manualPointMode ? "02" : "00"));
        } else if (c.startsWith("fe08")) {
            manualPointMode = "02".equals(c.substring(4, 6));
            reply(out, c.substring(0, 6) + (manualPointMode ? "02" : "00"));
        } else if (c.startsWith("fe0901")) {
            reply(out, "fe0901" + (CALIBRATING.equals(runningMode) ? "03" : calibrated ? "02" : "01"));
        } else if (c.startsWith("fe0902")) {
            calibrate();
        } else {
            return false;
        }
        return true;
    }

    /** The carriage runs to both ends and back to the start, then the slider reports success. */
    private void calibrate() {
        stop();
        runningMode = CALIBRATING;
        start(new Step() {
            private int steps;

            @Override
            public boolean run(List<String> out) {
                if (++steps < 10) {
                    position = steps % 2 == 1 ? travel() : 0;
                    return true;
                }
                position = 0;
                calibrated = true;
                runningMode = IDLE;
                reply(out, "fe0902" + "01");
                return false;
            }
        });
    }
}
