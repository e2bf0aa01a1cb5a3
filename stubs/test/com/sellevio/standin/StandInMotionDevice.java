// Stands in for what the real ZP sliders and the pan-tilt head share: one motor axis with its
// position and key points, the shooting modes (video, timelapse, stop motion, camera), the speed
// settings and the firmware update, answering each command payload from that state.
package com.sellevio.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public abstract class StandInMotionDevice extends StandInDevice {
    public static final String IDLE = "idle";
    public static final String JOG = "jog";
    public static final String PREVIEW = "preview";
    public static final String VIDEO = "video";
    public static final String SMART_TIMELAPSE = "smartTimelapse";
    public static final String CUSTOM_TIMELAPSE = "customTimelapse";
    public static final String STOP_MOTION = "stopMotion";
    public static final String CAMERA = "camera";
    public static final String PANORAMA = "panorama";
    public static final String MATRIX = "matrix";
    public static final String CALIBRATING = "calibrating";
    public static final String UPGRADING = "upgrading";
    public static final String UPGRADE_INTERRUPTED = "upgradeInterrupted";

    protected static final int SHOOT_STEPS = 20;
    protected static final int UPGRADE_PROGRAM = 1;
    protected static final int UPGRADE_IMAGE = 2;

    /** One key point as the device keeps it. */
    public static final class KeyPoint {
        public final int index;
        public final int speed;
        public final long step;

        KeyPoint(int index, int speed, long step) {
            this.index = index;
            this.speed = speed;
            this.step = step;
        }

        @Override
        public String toString() {
            return "KeyPoint{" + index + ", speed " + speed + ", step " + step + "}";
        }
    }

    /** A piece of a running mode, repeated every step until it returns false. */
    protected interface Step {
        boolean run(List<String> out);
    }

    protected String runningMode = IDLE;
    protected boolean loop;
    protected long position;
    protected final List<KeyPoint> points = new ArrayList<>();
    protected int pointSpeed = 1200;
    protected int speedLevel;
    protected int speedPercent = 100;
    protected int pictureCount;
    protected int fps = 25;
    protected int intervalMillis = 1000;
    protected int shutterMillis;
    protected int picturesTaken;
    protected int imagesWritten;
    protected String nextFirmwareVersion;
    /** The program image received in this update, packet number to data (hex). */
    private final java.util.Map<Integer, String> programImage = new java.util.TreeMap<>();
    private int jogDirection;
    private int jogSpeed;
    private long jogSince;
    protected int upgradeStage;
    private Step current;

    protected StandInMotionDevice(String macAddress, String name, String firmwareVersion) {
        super(macAddress, name, firmwareVersion);
    }

    /** A reply payload as it goes over the air. */
    protected abstract String frame(String payload);

    /** The command payload out of the written bytes. */
    protected abstract String unframe(String written);

    /** Start of the position reply: "03" for a slider axis, "02" for the pan axis. */
    protected abstract String positionPrefix();

    /** Last position the axis can reach, in steps. */
    protected abstract long travel();

    protected abstract UUID serviceUuid();

    protected abstract UUID notifyUuid();

    /** Commands only this kind of device knows; false when the command is none of them. */
    protected boolean answerOwn(String command, List<String> out) {
        return false;
    }

    /** Whether the app picks program or image update (4F5441) before the device asks for packets. */
    protected boolean choosesUpgradeStage() {
        return false;
    }

    /** What the device keeps saying after an update was cut off. */
    protected String interruptFrame() {
        return "fe010a";
    }

    // ---- state, for tests and the start command

    public synchronized String getRunningMode() {
        return runningMode;
    }

    public synchronized boolean isLoop() {
        return loop;
    }

    /** Puts the device in a mode, as if it had been started before the app connected. */
    public synchronized void setRunningMode(String mode, boolean loop) {
        current = null;
        runningMode = mode;
        this.loop = loop;
    }

    /** The status byte pair the device reports for "0800": "08" and the running mode. */
    public synchronized String getDeviceStatus() {
        return "08" + statusCode();
    }

    public synchronized long getPosition() {
        return livePosition();
    }

    public synchronized List<KeyPoint> getKeyPoints() {
        return new ArrayList<>(points);
    }

    public synchronized int getPointSpeed() {
        return pointSpeed;
    }

    public synchronized int getSpeedLevel() {
        return speedLevel;
    }

    public synchronized int getSpeedPercent() {
        return speedPercent;
    }

    public synchronized int getPictureCount() {
        return pictureCount;
    }

    public synchronized int getFps() {
        return fps;
    }

    public synchronized int getIntervalMillis() {
        return intervalMillis;
    }

    public synchronized int getShutterMillis() {
        return shutterMillis;
    }

    public synchronized int getPicturesTaken() {
        return picturesTaken;
    }

    /**
     * The version the device reports after its next completed firmware update; when not set, the
     * version is read from the first three bytes of the received program image.
     */
    public synchronized void setNextFirmwareVersion(String version) {
        nextFirmwareVersion = version;
    }

    // ---- the radio side

    @Override
    protected void onWrite(UUID characteristic, String written) {
        List<String> out = new ArrayList<>();
        synchronized (this) {
            String data = written.toLowerCase(Locale.ROOT);
            try {
                if (data.startsWith("0d0a")) {
                    firmwarePacket(data, out);
                } else {
                    String command = unframe(data);
                    if (!UPGRADE_INTERRUPTED.equals(runningMode) || command.startsWith("fe01") || command.startsWith("fe05")
                            || command.startsWith("4f54")) {
                        answer(command, out);
                    }
                }
            } catch (RuntimeException malformed) {
                // a frame the device cannot read goes unanswered
            }
        }
        transmit(out);
    }

    @Override
    protected synchronized void onNotificationsEnabled() {
        if (UPGRADE_INTERRUPTED.equals(getRunningMode())) {
            start(new Step() {
                private int count;

                @Override
                public boolean run(List<String> out) {
                    if (!UPGRADE_INTERRUPTED.equals(runningMode) || !isConnected()) {
                        return false;
                    }
                    if (count++ % 6 == 0) {
                        replyRaw(out, interruptFrame());
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected synchronized void onLinkLost() {
        stopJog();
        if (UPGRADING.equals(runningMode)) {
            current = null;
            runningMode = UPGRADE_INTERRUPTED;
        }
    }

    protected final void transmit(List<String> out) {
        for (String frame : out) {
            send(serviceUuid(), notifyUuid(), frame);
        }
    }

    protected final void reply(List<String> out, String payload) {
        out.add(frame(payload));
    }

    /** A frame of 24 hex digits with no end marker, as the update protocol uses. */
    protected final void replyRaw(List<String> out, String payload) {
        out.add(pad24(payload));
    }

    /** Runs a step every STEP_MILLIS on the radio thread, in place of the step running before. */
    protected final void start(Step step) {
        current = step;
        later(STEP_MILLIS, () -> tick(step));
    }

    private void tick(Step step) {
        List<String> out = new ArrayList<>();
        synchronized (this) {
            if (current != step) {
                return;
            }
            if (step.run(out)) {
                later(STEP_MILLIS, () -> tick(step));
            } else {
                current = null;
            }
        }
        transmit(out);
    }

    /** Runs a hardware action (a button, a hand on the carriage) on the radio thread. */
    protected final void press(Step action) {
        later(0, () -> {
            List<String> out = new ArrayList<>();
            synchronized (this) {
                action.run(out);
            }
            transmit(out);
        });
    }

    // ---- commands

    private void answer(String c, List<String> out) {
        if (answerOwn(c, out)) {
            return;
        }
        if (c.startsWith("fe04")) {
            reply(out, "fe04" + firmwareVersion);
        } else if (c.startsWith("fe06")) {
            reply(out, "fe0601");
        } else if (c.startsWith("fe07")) {
            reply(out, "fe07" + hex(speedLevel, 2) + hex(speedPercent, 2));
        } else if (c.startsWith("fe01")) {
            enterUpgrade(out);
        } else if (c.startsWith("fe05")) {
            replyRaw(out, "fe05" + hex(imagesWritten, 8));
        } else if (c.startsWith("4f5441")) {
            runningMode = UPGRADING;
            upgradeStage = "02".equals(c.substring(6, 8)) ? UPGRADE_IMAGE : UPGRADE_PROGRAM;
            replyRaw(out, c.substring(0, 8));
            if (upgradeStage == UPGRADE_PROGRAM) {
                askPacket(out, 0);
            }
        } else if (c.startsWith("4f5442")) {
            runningMode = UPGRADING;
            upgradeStage = UPGRADE_IMAGE;
            askPacket(out, 0);
        } else if (c.startsWith("ff")) {
            later(STEP_MILLIS, this::dropLink);
        } else if (c.startsWith("0800")) {
            reply(out, "08" + statusCode());
        } else if (c.startsWith("0801")) {
            reply(out, positionPrefix() + hex(livePosition(), 8));
        } else if (c.startsWith("0101")) {
            pointSpeed = (int) number(c.substring(4, 8));
            for (int i = 0; i < points.size(); i++) {
                points.set(i, new KeyPoint(i, pointSpeed, points.get(i).step));
            }
            reply(out, "010100");
        } else if (c.startsWith("02")) {
            jog((int) number(c.substring(2, 4)), (int) number(c.substring(6, 10)), out);
        } else if (c.startsWith("03")) {
            readPoint(c.substring(2, 4), out);
        } else if (c.startsWith("00")) {
            int from = (int) number(c.substring(2, 4));
            int to = (int) number(c.substring(4, 6));
            if (from == 0 && to == 0) {
                stopJog();
                points.clear();
                reply(out, positionPrefix() + hex(livePosition(), 8));
            } else if (to < points.size()) {
                long target = points.get(to).step;
                // A move to a key point sets the position in a single step after STEP_MILLIS.
                // There is no travel time, the point's stored speed is unused and no reply is
                // sent, whereas a physical axis needs time to cover the distance.
                start(o -> {
                    position = target;
                    return false;
                });
            }
        } else if (c.startsWith("1")) {
            createPoint(c, out);
        } else if (c.startsWith("3001")) {
            // the key points of the other devices of a linked shoot: nothing to answer
        } else if (c.startsWith("3003")) {
            pictureCount = (int) little(c.substring(4, 8));
        } else if (c.startsWith("3004")) {
            fps = (int) number(c.substring(4, 6));
        } else if (c.startsWith("3005")) {
            shutterMillis = (int) little(c.substring(6, 14));
        } else if (c.startsWith("3006")) {
            intervalMillis = (int) little(c.substring(4, 8)) * 1000; // the app sends seconds
        } else if (c.startsWith("3007")) {
            reply(out, "3001" + playAndWaitTime());
        } else if (c.startsWith("0703")) {
            reply(out, "07" + playAndWaitTime());
        } else if (c.startsWith("310101")) {
            shoot(pictureCount > 0 ? CUSTOM_TIMELAPSE : SMART_TIMELAPSE, "0502");
        } else if (c.startsWith("210101")) {
            shoot(CUSTOM_TIMELAPSE, "0500");
        } else if (c.startsWith("200101") || c.startsWith("240101")) {
            shoot(SMART_TIMELAPSE, "0500");
        } else if (c.startsWith("310104")) {
            backToStart("310301");
        } else if (c.startsWith("330101") || c.startsWith("220101")) {
            enter(STOP_MOTION);
        } else if (c.startsWith("330203") || c.startsWith("220203")) {
            take(1, out);
        } else if (c.startsWith("330207") || c.startsWith("220207")) {
            take((int) little(c.substring(6, 10)), out);
        } else if (c.startsWith("330104")) {
            backToStart("330301");
        } else if (c.startsWith("340101") || c.startsWith("230101")) {
            enter(CAMERA);
        } else if (c.startsWith("340202") || c.startsWith("230202")) {
            take(1, out);
        } else if (c.startsWith("340104")) {
            backToStart("340104");
        } else if (c.startsWith("350101") || c.startsWith("550101") || c.startsWith("0401")) {
            play(PREVIEW, false);
        } else if (c.startsWith("350105") || c.startsWith("550105") || c.startsWith("0405")) {
            play(PREVIEW, true);
        } else if (c.startsWith("350201") || c.startsWith("550201")) {
            play(VIDEO, false);
        } else if (c.startsWith("350205") || c.startsWith("550205")) {
            play(VIDEO, true);
        } else if (c.startsWith("0601") || c.startsWith("0605")) {
            reply(out, "060100");
            play(VIDEO, c.startsWith("0605"));
        } else if (c.startsWith("350400") || c.startsWith("550400")) {
            backToStart("350301");
        } else if (c.startsWith("310100") || c.startsWith("330102") || c.startsWith("340102")
                || c.startsWith("350100") || c.startsWith("350200") || c.startsWith("550100") || c.startsWith("550200")
                || c.startsWith("200100") || c.startsWith("240100") || c.startsWith("220102") || c.startsWith("230102")
                || c.startsWith("0400") || c.startsWith("0600")) {
            stop();
        } else {
            legacySetting(c);
        }
    }

    /** The settings of the older single-device commands, as a slider reads them. */
    protected void legacySetting(String c) {
        if (c.startsWith("2002")) {
            fps = (int) number(c.substring(4, 6));
        } else if (c.startsWith("2003")) {
            shutterMillis = (int) little(c.substring(6, 14));
        } else if (c.startsWith("2004")) {
            intervalMillis = (int) little(c.substring(4, 8)) * 1000; // the app sends seconds
        } else if (c.startsWith("2102") || c.startsWith("2204") || c.startsWith("2303")) {
            pictureCount = (int) little(c.substring(4, 8));
        } else if (c.startsWith("2103") || c.startsWith("2205") || c.startsWith("2304")) {
            fps = (int) number(c.substring(4, 6));
        } else if (c.startsWith("2104") || c.startsWith("2206")) {
            shutterMillis = (int) little(c.substring(6, 14));
        } else if (c.startsWith("2105")) {
            intervalMillis = (int) little(c.substring(4, 8)) * 1000; // the app sends seconds
        }
    }

    protected String statusCode() {
        switch (runningMode) {
            case PREVIEW:
                return loop ? "02" : "01";
            case VIDEO:
                return loop ? "07" : "08";
            case PANORAMA:
                return "13";
            case MATRIX:
                return "14";
            case STOP_MOTION:
                return "25";
            case CUSTOM_TIMELAPSE:
                return loop ? "44" : "33";
            case SMART_TIMELAPSE:
                return loop ? "54" : "53";
            case CAMERA:
                return "65";
            default:
                return "00";
        }
    }

    protected final long livePosition() {
        if (jogSpeed == 0) {
            return position;
        }
        // In this stub a jog has no motor behind it. The position is worked out from the time
        // since the jog began, at jogSpeed × 10 steps a second, and clamped to 0..travel(). For
        // example, speed 100 held for 2 s from position 500 in direction 1 gives 2500.
        long moved = jogSpeed * 10L * (System.nanoTime() - jogSince) / 1_000_000_000L;
        return Math.max(0, Math.min(travel(), position + (jogDirection == 2 ? -moved : moved)));
    }

    protected final void stopJog() {
        position = livePosition();
        jogSpeed = 0;
        if (JOG.equals(runningMode)) {
            runningMode = IDLE;
        }
    }

    private void jog(int direction, int speed, List<String> out) {
        stopJog();
        if (speed > 0) {
            current = null;
            runningMode = JOG;
            jogDirection = direction;
            jogSpeed = speed;
            jogSince = System.nanoTime();
        } else {
            reply(out, positionPrefix() + hex(position, 8));
        }
    }

    private void readPoint(String number, List<String> out) {
        int index = (int) number(number) - 1;
        if (index >= 0 && index < points.size()) {
            KeyPoint point = points.get(index);
            reply(out, "03" + number + "00" + hex(point.speed, 4) + hex(point.step, 8));
        } else {
            reply(out, "03" + number + "00" + "0000" + "00000000");
        }
    }

    /** "1", the point index twice in decimal, "0", speed / 24, the step, the speed percent. */
    private void createPoint(String c, List<String> out) {
        for (int digits = 1; digits <= 3; digits++) {
            String index = c.substring(1, 1 + digits);
            if (index.equals(c.substring(1 + digits, 1 + 2 * digits)) && c.charAt(1 + 2 * digits) == '0') {
                int at = 2 + 2 * digits;
                int pointNo = Integer.parseInt(index);
                KeyPoint point = new KeyPoint(pointNo, (int) number(c.substring(at, at + 2)) * 24,
                        number(c.substring(at + 2, at + 10)));
                if (pointNo < points.size()) {
                    points.set(pointNo, point);
                } else {
                    points.add(point);
                }
                reply(out, "1001" + hex(pointNo, 2));
                return;
            }
        }
    }

    private void enter(String mode) {
        stopJog();
        current = null;
        runningMode = mode;
        loop = false;
        picturesTaken = 0;
    }

    protected final void stop() {
        stopJog();
        current = null;
        runningMode = IDLE;
        loop = false;
    }

    private long firstStep() {
        return points.isEmpty() ? position : points.get(0).step;
    }

    private long lastStep() {
        return points.isEmpty() ? position : points.get(points.size() - 1).step;
    }

    private void backToStart(String arrived) {
        stopJog();
        if (!STOP_MOTION.equals(runningMode) && !CAMERA.equals(runningMode)) {
            runningMode = IDLE;
        }
        long target = firstStep();
        start(o -> {
            position = target;
            reply(o, arrived);
            return false;
        });
    }

    /** Moves along the key points, one point a step; a loop goes back and forth until stopped. */
    private void play(String mode, boolean loop) {
        stopJog();
        runningMode = mode;
        this.loop = loop;
        start(new Step() {
            private int next = 0;
            private int direction = 1;

            @Override
            public boolean run(List<String> out) {
                if (!points.isEmpty()) {
                    // Each step jumps straight to the next key point. A preview or video run
                    // therefore takes one STEP_MILLIS per point whatever the speed settings,
                    // unlike a physical axis that moves between points over time.
                    position = points.get(next).step;
                }
                if (next + direction < 0 || next + direction >= points.size()) {
                    if (!StandInMotionDevice.this.loop || points.size() < 2) {
                        runningMode = IDLE;
                        reply(out, "1400");
                        return false;
                    }
                    direction = -direction;
                }
                next += direction;
                return true;
            }
        });
    }

    private int pictures() {
        return pictureCount > 0 ? pictureCount : fps * 10;
    }

    /** Play time of the clip and the time the shoot takes, both in milliseconds. */
    private String playAndWaitTime() {
        int pictures = pictures();
        return hex(pictures * 1000L / Math.max(1, fps), 8) + hex((long) pictures * Math.max(intervalMillis, shutterMillis), 8);
    }

    /** A timelapse: pictures from the first key point to the last, then the end frame. */
    private void shoot(String mode, String end) {
        stopJog();
        runningMode = mode;
        loop = false;
        picturesTaken = 0;
        int total = pictures();
        long from = firstStep();
        long to = lastStep();
        String remainingPrefix = CUSTOM_TIMELAPSE.equals(mode) ? "2109" : "2009";
        int perStep = picturesPerStep(total);
        start(out -> {
            picturesTaken = Math.min(total, picturesTaken + perStep);
            position = from + (to - from) * picturesTaken / total;
            reply(out, "0509");
            int remaining = total - picturesTaken;
            reply(out, remainingPrefix + hex(remaining, 4));
            if (remaining <= 0) {
                runningMode = IDLE;
                reply(out, end);
                return false;
            }
            return true;
        });
    }

    /** The device's clock runs fast: any shoot is over within SHOOT_STEPS steps. */
    protected static int picturesPerStep(int total) {
        return Math.max(1, (total + SHOOT_STEPS - 1) / SHOOT_STEPS);
    }

    /** Stop motion and camera mode: a frame forward per picture, the frame count in the reply. */
    private void take(int frames, List<String> out) {
        long perFrame = (lastStep() - firstStep()) / Math.max(1, pictureCount);
        picturesTaken += frames;
        // The axis jumps forward perFrame × frames steps at once, clamped to 0..travel(), instead
        // of driving there. For example, points at 0 and 10000 with pictureCount 100 move 100
        // steps per frame.
        position = Math.max(0, Math.min(travel(), position + perFrame * frames));
        reply(out, "2207" + hex(picturesTaken, 4));
    }

    // ---- firmware update

    private void enterUpgrade(List<String> out) {
        stopJog();
        current = null;
        runningMode = UPGRADING;
        programImage.clear();
        replyRaw(out, "fe0d0a");
        if (!choosesUpgradeStage()) {
            upgradeStage = UPGRADE_PROGRAM;
            askPacket(out, 0);
        }
    }

    private void askPacket(List<String> out, int index) {
        replyRaw(out, "fe" + little4(index) + "01");
    }

    /** "0d0a", the data length, the packet number, the data, its CRC; or the end of a part. */
    private void firmwarePacket(String data, List<String> out) {
        if (UPGRADE_INTERRUPTED.equals(runningMode)) {
            runningMode = UPGRADING;
        } else if (!UPGRADING.equals(runningMode)) {
            return;
        }
        if (data.startsWith("0d0a03fe0100")) {
            if (upgradeStage == UPGRADE_IMAGE) {
                imagesWritten = (int) number(data.substring(20, 24));
                replyRaw(out, "ffff0201" + hex(imagesWritten, 8));
            } else {
                if (choosesUpgradeStage()) {
                    replyRaw(out, "ffff0101" + hex(0, 8));
                }
                if (nextFirmwareVersion != null) {
                    firmwareVersion = nextFirmwareVersion;
                } else if (programImage.containsKey(1) && programImage.get(1).length() >= 6) {
                    firmwareVersion = programImage.get(1).substring(0, 6);
                }
                programImage.clear();
                runningMode = IDLE;
                upgradeStage = 0;
                later(STEP_MILLIS * 4, this::dropLink);
            }
            return;
        }
        int length = (int) number(data.substring(4, 6));
        int packetNumber = (int) little(data.substring(6, 10));
        String body = data.substring(10, 10 + length * 2);
        long crc = little(data.substring(10 + length * 2, 18 + length * 2));
        if (crc == crc32Mpeg2(bytes(body))) {
            if (upgradeStage == UPGRADE_PROGRAM) {
                programImage.put(packetNumber, body);
            }
            askPacket(out, packetNumber);
        } else {
            replyRaw(out, "fe" + little4(packetNumber) + "02");
        }
    }

    /** CRC-32/MPEG-2: polynomial 04C11DB7, start FFFFFFFF, no reflection, no final XOR. */
    static long crc32Mpeg2(byte[] data) {
        int crc = 0xffffffff;
        for (byte b : data) {
            crc ^= (b & 0xff) << 24;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
            }
        }
        return crc & 0xffffffffL;
    }

    // ---- hex fields

    protected static String hex(long value, int digits) {
        String text = Long.toHexString(digits >= 16 ? value : value & ((1L << (digits * 4)) - 1));
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < digits; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    protected static long number(String hex) {
        return Long.parseLong(hex, 16);
    }

    /** Reads a field the app wrote low byte first (two or four bytes; a zero upper half keeps its place). */
    protected static long little(String hex) {
        if (hex.length() == 4) {
            return number(hex.substring(2, 4) + hex.substring(0, 2));
        }
        if (hex.startsWith("0000")) {
            return number(hex.substring(6, 8) + hex.substring(4, 6));
        }
        return number(hex.substring(6, 8) + hex.substring(4, 6) + hex.substring(2, 4) + hex.substring(0, 2));
    }

    protected static String little4(int value) {
        String text = hex(value, 4);
        return text.substring(2, 4) + text.substring(0, 2);
    }

    protected static String pad24(String payload) {
        StringBuilder sb = new StringBuilder(payload);
        while (sb.length() < 24) {
            sb.append('0');
        }
        return sb.toString();
    }
}
