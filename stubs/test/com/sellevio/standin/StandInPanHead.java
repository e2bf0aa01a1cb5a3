// Stands in for the real pan-tilt head ("PONS Pan", " PONS Pan "): one motor unit, mounted level to pan
// or upright to tilt, on a GATT characteristic that carries commands and replies of 24 hex digits;
// besides the shared modes it shoots panoramas and matrices and learns which slider it works with.
package com.sellevio.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class StandInPanHead extends StandInMotionDevice {
    static final UUID SERVICE = UUID.fromString("0000f001-1212-efde-1523-785fef13d123");
    static final UUID CHARACTERISTIC = UUID.fromString("0000ff02-1212-efde-1523-785fef13d123");
    /** Sensor width and height in millimetres, in the order of the app's sensor codes 01 to 0C. */
    private static final double[][] SENSORS = {{36, 24}, {28.7, 19}, {22.3, 14.9}, {23.6, 15.7}, {20.7, 13.8},
            {17.3, 13}, {13.2, 8.8}, {12.8, 9.6}, {10.7, 8}, {8.8, 6.6}, {7.6, 5.7}, {6.17, 4.55}};
    /** Picture ratios 01 to 07: 3:2, 4:3, 1:1, 16:9, then the upright 2:3, 3:4, 9:16. */
    private static final double[] RATIOS = {3.0 / 2, 4.0 / 3, 1, 16.0 / 9, 2.0 / 3, 3.0 / 4, 9.0 / 16};
    /** Pictures overlap by a third of the field of view. */
    private static final double OVERLAP = 1.0 / 3;

    private boolean upright;
    private String sliderType = "";
    private int focalLength = 50;
    private int sensor = 1;
    private int ratio = 1;
    private boolean matrix;
    private int panoramaShutterMillis;
    private int panoramaIntervalMillis = 1000;

    public StandInPanHead(String macAddress, String name, String firmwareVersion) {
        super(macAddress, name, firmwareVersion);
    }

    /** Mounted upright the unit tilts; it reports direction 2 instead of 1. */
    public synchronized void setUpright(boolean upright) {
        this.upright = upright;
    }

    /** The slider-type command last received ("8002", "800400", "800500" ...), "" before any. */
    public synchronized String getSliderType() {
        return sliderType;
    }

    @Override
    protected List<BluetoothGattService> services() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(service, CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        return Collections.singletonList(service);
    }

    @Override
    protected UUID serviceUuid() {
        return SERVICE;
    }

    @Override
    protected UUID notifyUuid() {
        return CHARACTERISTIC;
    }

    @Override
    protected String frame(String payload) {
        return pad24(payload);
    }

    @Override
    protected String unframe(String written) {
        return written;
    }

    @Override
    protected String positionPrefix() {
        return "02";
    }

    @Override
    protected long travel() {
        return 0x7fffffffL;
    }

    @Override
    protected boolean answerOwn(String c, List<String> out) {
        if (c.startsWith("fe02")) {
            reply(out, "fe02" + hex(battery, 2));
        } else if (c.startsWith("400402")) {
            reply(out, "400402" + (upright ? "02" : "01"));
        } else if (c.startsWith("400401")) {
            int horizontal = pictures(true);
            int vertical = matrix ? pictures(false) : 1;
            long wait = (long) horizontal * vertical * (panoramaShutterMillis + panoramaIntervalMillis);
            reply(out, "400410" + hex(wait, 8) + hex(horizontal, 4) + hex(vertical, 4));
        } else if (c.startsWith("4002")) {
            focalLength = Math.max(1, (int) little(c.substring(4, 8)));
            sensor = (int) number(c.substring(8, 10));
            ratio = (int) number(c.substring(10, 12));
            matrix = "01".equals(c.substring(12, 14));
        } else if (c.startsWith("4003")) {
            panoramaShutterMillis = (int) little(c.substring(6, 14));
        } else if (c.startsWith("4006")) {
            panoramaIntervalMillis = (int) little(c.substring(4, 8)) * 1000; // the app sends seconds
        } else if (c.startsWith("400101")) {
            shootPanorama();
        } else if (c.startsWith("400100")) {
            stop();
        } else if (c.startsWith("80")) {
            sliderType = c.startsWith("8002") || c.startsWith("8006") ? c.substring(0, 4) : c.substring(0, 6);
            reply(out, sliderType);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void legacySetting(String c) {
        if (c.startsWith("2002")) {
            pictureCount = (int) little(c.substring(4, 8));
        } else if (c.startsWith("2003")) {
            fps = (int) number(c.substring(4, 6));
        } else if (c.startsWith("2004")) {
            shutterMillis = (int) little(c.substring(6, 14));
        } else if (c.startsWith("2005")) {
            intervalMillis = (int) little(c.substring(4, 8)) * 1000; // the app sends seconds
        } else {
            super.legacySetting(c);
        }
    }

    /**
     * Pictures across the sweep: 360 degrees across for a panorama, 180 across and 90 up for a
     * matrix, each picture seeing the lens's field of view less the overlap.
     */
    private int pictures(boolean across) {
        double[] size = SENSORS[Math.max(1, Math.min(SENSORS.length, sensor)) - 1];
        double shape = RATIOS[Math.max(1, Math.min(RATIOS.length, ratio)) - 1];
        double longSide = Math.min(size[0], size[1] * Math.max(shape, 1 / shape));
        double shortSide = longSide / Math.max(shape, 1 / shape);
        double width = shape >= 1 ? longSide : shortSide;
        double height = shape >= 1 ? shortSide : longSide;
        double side = across ? width : height;
        double view = Math.toDegrees(2 * Math.atan(side / (2.0 * focalLength)));
        double sweep = across ? (matrix ? 180 : 360) : 90;
        return (int) Math.ceil(sweep / (view * (1 - OVERLAP)));
    }

    /** Pictures turning between them, counting down; the end frame when all are taken. */
    private void shootPanorama() {
        stop();
        runningMode = matrix ? MATRIX : PANORAMA;
        picturesTaken = 0;
        int total = matrix ? pictures(true) * pictures(false) : pictures(true);
        int each = panoramaShutterMillis + panoramaIntervalMillis;
        int perStep = picturesPerStep(total);
        start(out -> {
            picturesTaken = Math.min(total, picturesTaken + perStep);
            position = (position + 10_000L * perStep) & travel();
            int remaining = total - picturesTaken;
            reply(out, "400412" + hex(remaining, 4));
            reply(out, "400411" + hex(remaining, 4) + hex((long) remaining * each, 8));
            if (remaining <= 0) {
                runningMode = IDLE;
                reply(out, "0502");
                return false;
            }
            return true;
        });
    }
}
