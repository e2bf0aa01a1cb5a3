/*
 * Holds mutable state for a firmware update: interrupt and progress flags, file URLs, hex strings
 * with their CRC32 values, and image counters and indexes. Every field is public and starts as
 * empty, false or 0.
 */
package com.sellevio.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @name model
 */
public class ZPFWUpdateInfo {
    // 升级标志
    public boolean updateInterrupt = false;
    public boolean startUpgradeFlag = false;
    public boolean loadDataComplete = false;

    // 升级文件Url地址
    public String fileUrl = "";

    // 升级Crc32
    public List<String> hexStringList = new ArrayList<>();
    public String hexStringTotalCRC32 = "";

    // 升级镜像文件信息
    public String imageFileUrl = "";
    /**
     * These two counters are longs, unlike the int index fields below.
     */
    public long imageHasUpdateCount = 0;
    public long imageTotalUpdateCount = 0;
    public String imageUpdateStartAddress = "";
    public boolean loadDataCompleteImage = false;

    /**
     * A list of lists, so hex strings can be grouped per image, next to a flat list of CRC32
     * strings.
     */
    public List<List<String>> hexStringListImage = new ArrayList<>();
    public List<String> hexStringListImageCrc32 = new ArrayList<>();

    // 升级镜像序号
    public int imgIndex = 0;
    public int imgSubIndex = 0;
    public int imageIndexAccBegin = 0;

    // 升级总步数
    public int imgTotal = 0;
}
