/*
 * Runs the firmware update pipeline. getDfuVersion asks the server for the latest package and
 * checks that the reply names a version and a .zip URL, and startDownLoadZipProcess saves that
 * zip. startUnZipFile restores the zip header bytes, extracts into getUnZipPath and reports the
 * path of a .bin file. startGenerateData or startGenerateDataImage then cuts that .bin into
 * CRC-tagged packets stored in a ZPFWUpdateInfo. Every file path hangs off pathPrefix, the app's
 * external files directory taken from ZPSDKManager's context.
 */
package com.sellevio.sdk.util;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garnoren.sellevio.Utils.FileUtils;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.constant.ZPUrlAPI;
import com.sellevio.sdk.model.ZPFWUpdateInfo;
import com.sellevio.sdk.model.server.DeviceUpdateListModel;
import com.sellevio.sdk.states.ZPHardwareDeviceType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ZPOTATool {
    private static final String DirCommon = "/VendorUpdateZip";
    private static final String DirMicro3 = "/VendorUpdateZip/Micro3";
    private static final String DirPan3 = "/VendorUpdateZip/Pan3";
    private static final String DirPan2 = "/VendorUpdateZip/Pan2";

    /**
     * Cached external files directory; it stays empty while ZPSDKManager has no context or the
     * directory is unavailable.
     */
    private String pathPrefix = "";

    private static volatile ZPOTATool instance;

    private ZPOTATool() {
        // Tries to fill the cache early; if that fails, getPathPrefix retries on each later call,
        // because an empty value is never treated as cached.
        getPathPrefix();
    }

    /**
     * 获取实例对象
     */
    public static ZPOTATool getInstance() {
        if (instance == null) {
            synchronized (ZPOTATool.class) {
                if (instance == null) {
                    instance = new ZPOTATool();
                }
            }
        }
        return instance;
    }

    private String getPathPrefix() {
        if (!TextUtils.isEmpty(this.pathPrefix)) return this.pathPrefix;
        try {
            if (ZPSDKManager.getInstance().getContext() != null && ZPSDKManager.getInstance().getContext().getExternalFilesDir("") != null) {
                this.pathPrefix = ZPSDKManager.getInstance().getContext().getExternalFilesDir("").getAbsolutePath();
                return this.pathPrefix;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.pathPrefix = "";
        return this.pathPrefix;
    }

    /**
     * 获取分类下载文件的SD卡路径
     */
    public String getFileTypeDirShort(ZPHardwareDeviceType type) {
        // With an empty prefix this yields the bare /VendorUpdateZip path, whereas
        // getFileTypeDirAll returns null in that case.
        return getPathPrefix() + DirCommon;
    }

    /**
     * 获取所有zip下载路径
     */
    public String[] getFileTypeDirAll() {
        if (TextUtils.isEmpty(getPathPrefix())) return null;
        return new String[]{getPathPrefix() + DirCommon};
    }

    /**
     * 获取zip解压后的路径
     */
    public String getUnZipPath() {
        return getPathPrefix() + DirCommon + "/ZipBin";
    }

    /**
     * 从服务器获取ota版本信息
     */
    public void getDfuVersion(String deviceNo, OnDfuVersionListener listener) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("method", "getOTA");
        parameters.put("devId", deviceNo);
        // Posts method=getOTA with the device number to the URL built from ZPUrlAPI.GetOTAHost;
        // listeners get code 1 when the reply fails checkServerResponse, and code 2 with the
        // transport error text.
        HttpClientUtils.post(ZPUrlAPI.url(ZPUrlAPI.GetOTAHost), parameters, new HttpClientUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("getDfuVersion--onSuccess:" + result);
                DeviceUpdateListModel deviceUpdateListModel = JSON.parseObject(result, DeviceUpdateListModel.class);
                boolean checkResult = checkServerResponse(deviceUpdateListModel);
                if (!checkResult) {
                    if (listener != null)
                        listener.onError(1, "ota_backend_server_error");
                } else {
                    if (listener != null)
                        listener.onSuccess(deviceUpdateListModel);
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.log("getDfuVersion-error:" + error);
                if (listener != null)
                    listener.onError(2, error);
            }
        });
    }

    /**
     * 检查服务器数据是否正确
     */
    private boolean checkServerResponse(DeviceUpdateListModel deviceUpdateListModel) {
        if (deviceUpdateListModel == null)
            return false;
        if (deviceUpdateListModel.getData() == null)
            return false;
        boolean empty = TextUtils.isEmpty(deviceUpdateListModel.getData().getVersion());
        boolean empty2 = TextUtils.isEmpty(deviceUpdateListModel.getData().getUpgradeUrl());
        if (empty || empty2)
            return false;
        // The comparison ignores case, so both .zip and .ZIP pass, while a URL with anything after
        // .zip, such as a query string, fails.
        if (!deviceUpdateListModel.getData().getUpgradeUrl().toLowerCase().endsWith(".zip"))
            return false;
        return true;
    }

    public interface OnDfuVersionListener {
        void onSuccess(DeviceUpdateListModel result);
        void onError(int code, String message);
    }

    /**
     * 开始下载zip文件
     */
    public void startDownLoadZipProcess(String url, String zipPath, OnDownLoadProcessListener listener) {
        // Only forwards results; the error is concatenated onto an empty string, so a null error
        // arrives as the text "null".
        HttpClientUtils.download(url, zipPath, new HttpClientUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                if (listener != null)
                    listener.onSuccess(result);
            }

            @Override
            public void onError(String error) {
                if (listener != null)
                    listener.onError("" + error);
            }
        });
    }

    public interface OnDownLoadProcessListener {
        void onSuccess(String zipPath);
        void onError(String error);
    }

    /**
     * 开始替换zip文件头
     */
    public void startReplaceFile(String zipPath, OnUnZipListener listener) {
        try {
            // Restores the header in place without extracting, and reports success with an empty
            // string.
            replaceHeader(zipPath);
            if (listener != null)
                listener.onSuccess("");
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onError("" + e.getLocalizedMessage());
        }
    }

    /**
     * 开始解压zip并且读取固件路径
     */
    public void startUnZipFile(String zipPath, OnUnZipListener listener) {
        try {
            // Restores the header itself before extracting, so it does not depend on
            // startReplaceFile having run; only exceptions thrown synchronously reach the catch,
            // while extraction results come later through the listener.
            replaceHeader(zipPath);
            unZip(zipPath, listener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onError("" + e.getLocalizedMessage());
        }
    }

    /**
     * 替换zip文件头
     */
    private void replaceHeader(String zipPath) throws Exception {
        LogUtil.log("dealZipFile-filePath:" + zipPath);
        // The whole file is read into memory and turned into a hex string of two characters per
        // byte.
        String hex = FileUtils.bytesToHex(FileUtils.readStream(zipPath));
        // every masked signature that starts on a whole byte
        StringBuilder restored = new StringBuilder(hex);
        // Searches the unmodified hex while editing the copy; both strings are 8 characters long,
        // so indices in the two stay aligned. An odd index, such as a match at 3, would straddle
        // two bytes, so only even indices are replaced.
        for (int i = hex.indexOf("9e0583aa"); i >= 0; i = hex.indexOf("9e0583aa", i + 1)) {
            if (i % 2 == 0) restored.replace(i, i + 8, "504b0304");
        }
        hex = restored.toString();
        FileUtils.writeByteToFile(zipPath, FileUtils.hexToByteArray(hex));
    }

    /**
     * 解压zip并且读取固件路径
     */
    public interface OnUnZipListener {
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * 解压zip文件,返回解压目录的路径
     */
    private void unZip(String zipPath, OnUnZipListener listener) {
        final String unZipPath = getUnZipPath();
        // Clears the previous extraction so that a stale .bin from an older package cannot be
        // picked up, then recreates the directory.
        FileUtils.deleteDirectory(new File(unZipPath));
        LogUtil.log("filePath--unZipPath:" + zipPath + ":" + unZipPath);
        File unZipDir = new File(unZipPath);
        if (!unZipDir.exists()) {
            unZipDir.mkdirs();
        }
        ZipManager.unzip(zipPath, unZipPath, new IZipCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean success) {
                LogUtil.log("--解压:" + success);
                // new Handler() binds to the Looper of the thread that runs onFinish, which must
                // have one; the result is checked 500 ms later on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failed unzip and a missing .bin both give an empty path and are
                        // reported as the same "unzip file error".
                        String binPath = checkFirmwareValid(success, unZipPath);
                        if (TextUtils.isEmpty(binPath)) {
                            if (listener != null)
                                listener.onError("unzip file error");
                        } else {
                            if (listener != null)
                                listener.onSuccess(binPath);
                        }
                    }
                }, 500);
            }

            @Override
            public void onProgress(int percentDone) {
            }
        });
    }

    /**
     * 判断固件文件是否是正确的
     */
    private String checkFirmwareValid(boolean success, String unZipPath) {
        if (!success) return "";
        // Only top-level entries are scanned, and any name containing .bin matches; when several
        // match, the last in listFiles order wins, and File.listFiles does not guarantee any
        // order.
        File[] unZipFiles = new File(unZipPath).listFiles();
        String binPath = "";
        if (unZipFiles != null) {
            for (File f : unZipFiles) {
                if (f.getName().contains(".bin")) {
                    binPath = f.getAbsolutePath();
                }
            }
        }
        if (TextUtils.isEmpty(binPath)) {
            return "";
        } else {
            return binPath;
        }
    }

    /**
     * 开始生成升级指令
     */
    public void startGenerateData(String binPath, ZPFWUpdateInfo zpFWUpdateInfo, OnGenerateDataListener listener) {
        try {
            // 1. 从bin文件读取升级每级固件数据
            String data = ByteUtil.bytes2HexStr(FileUtils.readStream(binPath));
            // 2. 每级+ CRC32
            int dataLen = data.length();
            // Example: a 300-byte bin gives 600 hex characters, so fiftyCount is 2 and leftLen is
            // 88, which yields two full packets and one 44-byte packet.
            int fiftyCount = dataLen / 256;
            int leftLen = dataLen % 256;

            // 清空所有数据
            zpFWUpdateInfo.hexStringList.clear();
            // Runs fiftyCount + 1 times; the extra pass emits a packet only when leftLen is not
            // zero, so a bin whose size is a multiple of 128 bytes gets no empty trailing packet,
            // and an empty bin gets no packets.
            for (int j = 0; j <= fiftyCount; j++) {
                // Packet numbers start at 1, are written as 4 hex digits and are passed through
                // hexStringLittle.
                String lo = ByteUtil.decimal2fitHex(j+1, 4);
                lo = ByteUtil.hexStringLittle(lo);
                // A full packet is header + payload + CRC, with 80 as the third header byte; 0x80
                // is 128, the payload byte count.
                String head = "0d0a80" + lo;
                if (j < fiftyCount) {
                    String sub = data.substring(j * 256, (j+1)*256);
                    String каждый = head + sub;
                    // The CRC covers only the payload, not the header, and is appended as 8 hex
                    // digits after hexStringLittle.
                    long crcI = ZPOTATool.CRC32_MPEG2(ByteUtil.toByteArray(sub));
                    String crcNew = ByteUtil.decimal2fitHex(crcI, 8);
                    crcNew = ByteUtil.hexStringLittle(crcNew);
                    каждый = каждый + crcNew;
                    zpFWUpdateInfo.hexStringList.add(каждый);
                } else if (leftLen != 0) {
                    // 剩余不足256字符的数据
                    String sub = data.substring(j * 256, data.length());
                    // In the last packet the third byte is the payload length in bytes (44 in the
                    // 300-byte example), and the sequence number follows it.
                    head = "0d0a" + ByteUtil.decimal2fitHex(leftLen/2, 2);
                    String каждый = head + lo + sub;
                    long crcI = ZPOTATool.CRC32_MPEG2(ByteUtil.toByteArray(sub));
                    String crcNew = ByteUtil.decimal2fitHex(crcI, 8);
                    crcNew = ByteUtil.hexStringLittle(crcNew);
                    каждый = каждый + crcNew;
                    zpFWUpdateInfo.hexStringList.add(каждый);
                }
            }
            // This field holds "0000" plus the packet count in four lowercase hex digits, not a
            // CRC: for example, 00000003 for three packets.
            zpFWUpdateInfo.hexStringTotalCRC32 = "0000" + String.format("%04x", zpFWUpdateInfo.hexStringList.size());
            LogUtil.log("总校验值:" + zpFWUpdateInfo.hexStringTotalCRC32);
            if (listener != null)
                listener.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onError(e.getLocalizedMessage());
        }
    }

    /**
     * 按0d0a82分段生成升级指令
     */
    public void startGenerateDataImage(String binPath, ZPFWUpdateInfo zpFWUpdateInfo, OnGenerateDataListener listener) {
        try {
            // 1. 从bin文件读取升级每级固件数据
            String data = ByteUtil.bytes2HexStr(FileUtils.readStream(binPath));
            // Lowercase is needed because splitAtBytes matches the lowercase separator literally.
            data = data.toLowerCase();

            // 清空所有数据
            zpFWUpdateInfo.hexStringListImage.clear();
            zpFWUpdateInfo.hexStringListImageCrc32.clear();

            // Separators are dropped, and each segment is packetised on its own, with numbering
            // restarting at 1; an empty segment yields an empty packet list with count 00000000.
            String[] dataArray = splitAtBytes(data, "0d0a82");

            for (int k = 0; k < dataArray.length; k++) {
                String current = dataArray[k];

                // 2. 每级+ CRC32
                int dataLen = current.length();
                int fiftyCount = dataLen / 256;
                int leftLen = dataLen % 256;

                ArrayList<String> hexStringList = new ArrayList<>();

                for (int j = 0; j <= fiftyCount; j++) {
                    if (j < fiftyCount) {
                        String lo1 = ByteUtil.decimal2fitHex(j + 1, 4);
                        lo1 = ByteUtil.hexStringLittle(lo1);
                        String head1 = "0d0a80" + lo1;
                        String sub = current.substring(j * 256, (j + 1) * 256);
                        String каждый1 = head1 + sub;
                        long crcI1 = ZPOTATool.CRC32_MPEG2(ByteUtil.toByteArray(sub));
                        String crcNew1 = ByteUtil.decimal2fitHex(crcI1, 8);
                        crcNew1 = ByteUtil.hexStringLittle(crcNew1);
                        каждый1 = каждый1 + crcNew1;
                        hexStringList.add(каждый1);
                    } else if (j * 256 < current.length()) {
                        // 剩余不足256字符的数据
                        String sub = current.substring(j * 256, current.length());
                        String lo = ByteUtil.decimal2fitHex(j + 1, 4);
                        lo = ByteUtil.hexStringLittle(lo);
                        String head = "0d0a" + ByteUtil.decimal2fitHex(leftLen / 2, 2);
                        String каждый = head + lo + sub;
                        // 进行8倍数补齐
                        int yu = sub.length() % 8;
                        // The CRC is taken over the remainder padded with '0' characters to a
                        // multiple of 8 hex characters, but the packet built above carries the
                        // unpadded data: for example, 10 characters get 6 zeros, so the CRC spans
                        // 8 bytes while the packet holds 5.
                        if (yu != 0) {
                            int lenC = 8 - yu;
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < lenC; i++) {
                                stringBuilder.append("0");
                            }
                            sub += stringBuilder.toString();
                        }
                        long crcI = ZPOTATool.CRC32_MPEG2(ByteUtil.toByteArray(sub));
                        String crcNew = ByteUtil.decimal2fitHex(crcI, 8);
                        crcNew = ByteUtil.hexStringLittle(crcNew);
                        каждый = каждый + crcNew;
                        hexStringList.add(каждый);
                    }
                }
                // hexStringListImage and hexStringListImageCrc32 are filled in step, so index k in
                // both refers to the same segment.
                zpFWUpdateInfo.hexStringListImage.add(hexStringList);
                String total = "0000" + String.format("%04x", hexStringList.size());
                zpFWUpdateInfo.hexStringListImageCrc32.add(total);
                if (k == 0) {
                    LogUtil.log("-hexString:" + total + "," + hexStringList.size() + ",");
                }
            }

            if (listener != null)
                listener.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onError(e.getLocalizedMessage());
        }
    }

    /**
     * Splits hex text at each occurrence of sep that starts on a byte boundary (an even index) and
     * drops the separators; a match at an odd index is skipped, and the search resumes one
     * character later. With no aligned match the whole input comes back as one element. Otherwise
     * trailing empty segments are removed but a leading one stays, so "0d0a82aa0d0a82" gives ["",
     * "aa"].
     */
    private static String[] splitAtBytes(String data, String sep) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        int idx = data.indexOf(sep);
        while (idx >= 0) {
            int from = idx + 1;
            if (idx % 2 == 0) {
                parts.add(data.substring(start, idx));
                start = idx + sep.length();
                from = start;
            }
            idx = data.indexOf(sep, from);
        }
        if (parts.isEmpty()) return new String[]{data};
        parts.add(data.substring(start));
        while (!parts.isEmpty() && parts.get(parts.size() - 1).isEmpty()) {
            parts.remove(parts.size() - 1);
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Bitwise CRC-32/MPEG-2: polynomial 0x04C11DB7, an initial value of all ones, bits fed most
     * significant first, no reflection and no final XOR.
     */
    private static long CRC32_MPEG2(byte[] data) {
        long crc_32_value = 0xFFFFFFFFL;
        long POLYNOMIAL = 0x4C11DB7;
        long nBit = 0L;
        for (int j = 0; j < data.length; j++) {
            for (int i = 0; i < 8; i++) {
                // Java's >> binds tighter than &, so this reads bit 7 - i of the byte; sign
                // extension of negative bytes does not affect it, since at most 7 bits are
                // shifted.
                nBit = ((data[j] >> (7 - i) & 1) == 1 ? 1 : 0);
                long topBit = (((crc_32_value >> 31) & 1) == 1 ? 1 : 0);
                // Shifting a long lets bits pile up above bit 31; they never feed back, because
                // the top bit is read at bit 31 and the final mask keeps only the low 32 bits.
                crc_32_value = crc_32_value << 1;
                if ((nBit ^ topBit) != 0) crc_32_value = crc_32_value ^ POLYNOMIAL;
            }
        }
        return crc_32_value & 0xFFFFFFFFL;
    }

    /**
     * 生成升级指令的回调
     */
    public interface OnGenerateDataListener {
        void onSuccess();
        void onError(String error);
    }

}
