/*
 * Holds the SDK's fixed device-name strings and broadcast actions, and serves a JSON device
 * catalogue and device-type catalogue through one lazily created singleton. getDeviceList picks
 * the catalogue from three sources in turn: text set in memory by setServerDeviceList, then the
 * copy that setter persisted through SPUtils, then the built-in DeviceListCache.
 * getDeviceIdByDevName parses whichever text wins with fastjson and matches names exactly, so a
 * name constant here resolves to an id only if the chosen catalogue carries the identical string.
 * The type catalogue has no persisted layer: it is either what setServerDeviceTypeList stored in
 * memory or DeviceTypeListCache.
 */
package com.sellevio.sdk.constant;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.model.server.DeviceListData;
import com.sellevio.sdk.model.server.DeviceListModel;
import com.sellevio.sdk.util.SPUtils;

import java.util.List;

/**
 * The only instance state is the two server strings; every constant is static and needs no
 * instance.
 */
public class ZPDefine {
    /**
     * Kept as a two-character string rather than a number, so callers compare or concatenate it as
     * text.
     */
    public static final String PeripheralCode = "03";
    /**
     * The connect and disconnect actions do not share a prefix ("com.sellevio.zp." versus
     * "com.sellevio."). An IntentFilter must list each exact string, since a filter built from one
     * prefix would miss the other.
     */
    public static final String ACTION_RECEIVER_BT_CONNECT = "com.sellevio.zp.ACTION_RECEIVER_BT_CONNECT";
    public static final String ACTION_RECEIVER_BT_DISCONNECT = "com.sellevio.ACTION_RECEIVER_BT_DISCONNECT";

    /**
     * Names are compared with String.equals in getDeviceIdByDevName, so case, spacing and suffixes
     * such as "-HS" or "-Image" must match the catalogue's devName exactly; in the built-in list
     * "ZP-Micro3 Module-HS" resolves to id 38 while "ZP-Micro3 Module" resolves to 34.
     */
    public static final String SynchronizeName = "ZP-Sync Module";
    public static final String SliderSingleName = "ZP-AXIS Slider";
    public static final String SliderSingleImageName = "ZP-AXIS Slider-Image";
    public static final String Slider2Name = "ZP-Micro2 Module";
    public static final String Slider3Name = "ZP-Micro3 Module";
    public static final String Slider3HSName = "ZP-Micro3 Module-HS";
    public static final String Slider4Name = "ZP-Micro4 Module";
    public static final String Slider4NameImageName = "ZP-Micro4 Module-Image";
    public static final String Slider4NameImageNameTest = "ZP-Micro4 Module-Image-Test";
    public static final String Slider4NameImageNameTestH = "ZP-Micro4 Module-Image-TestH";
    /**
     * "ZP-Phocus GEN" has no entry in DeviceListCache, whose follow-focus entry is named
     * "ZP-FollowFocus Module", so looking it up returns "" unless a server or stored list supplies
     * that exact name.
     */
    public static final String FollowFocusName = "ZP-Phocus GEN";
    public static final String SliderEVOName = "ZP-EVO D40/D60";
    /**
     * The three Pan names differ only in surrounding spaces and are distinct keys: against the
     * built-in list, Pan2Name matches id 26, Pan3Name with one space each side matches id 37, and
     * Pan3NameB with two leading spaces matches nothing and yields "". Trimming these strings
     * would change which id is found.
     */
    public static final String Pan3Name = " PONS Pan ";
    public static final String Pan3NameB = "  PONS Pan ";
    public static final String Pan2Name = "PONS Pan";

    /**
     * Distinct single-bit values, so the two can be combined with | into 0x03 and each tested with
     * & without colliding.
     */
    public static final int MultiDevice1 = 0x01;
    public static final int MultiDevice2 = 0x02;

    /**
     * Held as six characters of lowercase hex text; String comparisons against it such as endsWith
     * are case-sensitive, so the same bytes rendered in uppercase hex would not match.
     */
    public static final String DataEndsWith= "0d0a82";


    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object;
     * without it another thread could see a non-null reference before the constructor's writes are
     * visible.
     */
    private static volatile ZPDefine instance;

    /**
     * An empty string means "not supplied": both getters test with TextUtils.isEmpty, so an empty
     * value falls through to the next source.
     */
    private String serverDeviceTypeList = "";
    /**
     * In-memory copy from setServerDeviceList; it starts empty in every new process, so after a
     * restart getDeviceList serves the persisted copy until the setter runs again.
     */
    private String serverDeviceList = "";

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private ZPDefine() {
    }

    /**
     * The first null test skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static ZPDefine getInstance() {
        if (instance == null) {
            synchronized (ZPDefine.class) {
                if (instance == null) {
                    instance = new ZPDefine();
                }
            }
        }
        return instance;
    }

    /**
     * Reads what saveServerDeviceList wrote under the same "localServerDeviceList" key, defaulting
     * to "" when nothing was saved; the context comes from the ZPSDKManager singleton on each
     * call.
     */
    private String getLocalServerDeviceList(){
        return SPUtils.getString("localServerDeviceList", "",  ZPSDKManager.getInstance().getContext());
    }

    /**
     * Writes under the key getLocalServerDeviceList reads; the two strings must stay identical or
     * the persisted fallback in getDeviceList is never found.
     */
    private void saveServerDeviceList(String string){
        SPUtils.putString("localServerDeviceList", string, ZPSDKManager.getInstance().getContext());
    }

    /**
     * Returns the catalogue id, as text, of the first entry whose devName equals devName exactly,
     * or "" when the name is null or empty, parsing yields null, the data list is null or empty,
     * or no entry matches. The catalogue is re-parsed from getDeviceList on every call, so a list
     * set through setServerDeviceList takes effect on the next lookup. Example with the built-in
     * list: "ZP-EVO D40/D60" gives "54" and "ZP-EVO D40/D60-Test" gives "55", because equals
     * accepts no prefixes.
     */
    public String getDeviceIdByDevName(String devName) {
        if (TextUtils.isEmpty(devName)) return "";
        // ZPDefine.getInstance() is this same object, since the private constructor runs only
        // inside getInstance. If the chosen text is not valid JSON, fastjson's parseObject throws
        // rather than returning null, so the null check below covers only text that parses to
        // nothing.
        DeviceListModel deviceListModel = JSON.parseObject(ZPDefine.getInstance().getDeviceList(), DeviceListModel.class);
        if (deviceListModel == null) return "";
        List<DeviceListData> data = deviceListModel.getData();
        if (data == null || data.isEmpty()) return "";
        for (DeviceListData data1 : data) {
            // devName is known to be non-empty here, so calling equals on it rather than on the
            // entry's name avoids a NullPointerException when an entry has no devName.
            if(devName.equals(data1.getDevName())){
                // Concatenating with "" turns the id into its decimal text, so id 52 becomes "52".
                return "" + data1.getId();
            }
        }
        // Same "" as for invalid input, so callers cannot tell an unknown name from an empty or
        // unparsable catalogue.
        return "";
    }

    /**
     * Built-in fallback catalogue shaped like the server response: code, msg, count and a data
     * array whose entries carry id, devType, devName, devAlias, devCode, an image address, addTime
     * and a category label. Its count of 26 equals the number of entries; ids are unique but not
     * contiguous (26, 27, 29, 32 and so on), which the lookup tolerates because it searches by
     * name. Several entries share devCode and devAlias, so only devName tells them apart. Each
     * devType value is an id in DeviceTypeListCache. When editing, keep every devName that a
     * constant above relies on, spaces included.
     */
    private static final String DeviceListCache = "{\n" +
            "    \"code\": 200,\n" +
            "    \"msg\": \"success\",\n" +
            "    \"count\": 26,\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"id\": 26,\n" +
            "            \"devType\": 181,\n" +
            "            \"devName\": \"PONS Pan\",\n" +
            "            \"devAlias\": \"SingleAxis\",\n" +
            "            \"devCode\": \"ZP-SingleAxis\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/8f21e7156a594e08a5413fd3f7aab952.jpg\",\n" +
            "            \"addTime\": \"2021-01-28 14:36:08\",\n" +
            "            \"dtDevType\": \"云台\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 27,\n" +
            "            \"devType\": 182,\n" +
            "            \"devName\": \"ZP-FollowFocus Module\",\n" +
            "            \"devAlias\": \"FollowFocus\",\n" +
            "            \"devCode\": \"ZP-FollowFocus\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/10eea39c0e2c46e593cd6cbf757d9b17.jpg\",\n" +
            "            \"addTime\": \"2021-01-28 14:37:21\",\n" +
            "            \"dtDevType\": \"跟焦器\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 29,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro2 Module\",\n" +
            "            \"devAlias\": \"ZP-Micro2\",\n" +
            "            \"devCode\": \"Micro2\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/3851101cc2b74b9987f385b978dfa27d.jpg\",\n" +
            "            \"addTime\": \"2021-03-15 16:20:00\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 32,\n" +
            "            \"devType\": 183,\n" +
            "            \"devName\": \"ZP-Sync Module\",\n" +
            "            \"devAlias\": \"Synchronize\",\n" +
            "            \"devCode\": \"ZP-Synchronize\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/148e851cab664bbca4e27726f2a4403f.jpg\",\n" +
            "            \"addTime\": \"2021-04-29 17:14:40\",\n" +
            "            \"dtDevType\": \"同步器\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 33,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro2 Module-N\",\n" +
            "            \"devAlias\": \"ZP-Micro2N\",\n" +
            "            \"devCode\": \"Micro2N\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/46901ab2c29943efa856f099a2f864dc.jpg\",\n" +
            "            \"addTime\": \"2021-08-21 10:03:29\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 34,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro3 Module\",\n" +
            "            \"devAlias\": \"ZP-Micro3\",\n" +
            "            \"devCode\": \"Micro3\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/576aa35b08204634aa8df6d31e06c9f2.jpg\",\n" +
            "            \"addTime\": \"2022-04-14 09:15:02\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 35,\n" +
            "            \"devType\": 181,\n" +
            "            \"devName\": \" PONS Pan-Test\",\n" +
            "            \"devAlias\": \"SingleAxis\",\n" +
            "            \"devCode\": \"ZP-SingleAxis\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/abd243e3d7b64b31b340e3aa4e569de9.jpg\",\n" +
            "            \"addTime\": \"2022-06-27 15:38:46\",\n" +
            "            \"dtDevType\": \"云台\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 37,\n" +
            "            \"devType\": 181,\n" +
            "            \"devName\": \" PONS Pan \",\n" +
            "            \"devAlias\": \"SingleAxis\",\n" +
            "            \"devCode\": \"ZP-SingleAxis\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/a2401abef1224f1d997a12f77015f1ae.jpg\",\n" +
            "            \"addTime\": \"2022-08-11 15:46:19\",\n" +
            "            \"dtDevType\": \"云台\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 38,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro3 Module-HS\",\n" +
            "            \"devAlias\": \"ZP-Micro3HS\",\n" +
            "            \"devCode\": \"Micro3HS\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/e0ac03d549054776a9c34e0751276398.jpg\",\n" +
            "            \"addTime\": \"2023-01-04 11:22:47\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 39,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro3 Module-Test\",\n" +
            "            \"devAlias\": \"ZP-Micro3\",\n" +
            "            \"devCode\": \"Micro3\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/374eb92df6e84711a992802d9dc88b38.jpg\",\n" +
            "            \"addTime\": \"2023-02-08 15:26:28\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 40,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-AXIS Slider\",\n" +
            "            \"devAlias\": \"ZP-AXIS\",\n" +
            "            \"devCode\": \"AXIS\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/78eaf07d29b04bc099d330974e3ebb63.jpg\",\n" +
            "            \"addTime\": \"2023-04-24 11:50:29\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 41,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-AXIS Slider-Test\",\n" +
            "            \"devAlias\": \"ZP-AXIS\",\n" +
            "            \"devCode\": \"AXIS\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/c266664cf41f4c9cb1e68019d83f15fc.jpg\",\n" +
            "            \"addTime\": \"2023-07-20 17:14:53\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 42,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-AXIS Slider-Image\",\n" +
            "            \"devAlias\": \"ZP-AXIS\",\n" +
            "            \"devCode\": \"AXIS\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/173830f80629468695cc8f90629bdf53.jpg\",\n" +
            "            \"addTime\": \"2023-07-25 08:41:45\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 43,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-AXIS Slider-TestA\",\n" +
            "            \"devAlias\": \"ZP-AXIS\",\n" +
            "            \"devCode\": \"AXIS\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/c7bd1a2484c2416ba401b3ca1197847d.jpg\",\n" +
            "            \"addTime\": \"2023-07-28 13:49:47\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 44,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-AXIS Slider-AP\",\n" +
            "            \"devAlias\": \"ZP-AXIS\",\n" +
            "            \"devCode\": \"AXIS\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/d96f9ae566724b2c86e2b6193dab3d2d.jpg\",\n" +
            "            \"addTime\": \"2023-10-13 14:49:41\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 45,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Slider-Test\",\n" +
            "            \"devAlias\": \"ZP-Slider-Test\",\n" +
            "            \"devCode\": \"Slider-Test\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/fee05b1b2688445aa1f9c46f81e7806c.jpg\",\n" +
            "            \"addTime\": \"2023-11-08 08:44:53\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 47,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro4 ModuleT\",\n" +
            "            \"devAlias\": \"ZP-Micro4\",\n" +
            "            \"devCode\": \"Micro4\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/899ae3b4754c40d0874ecfcab1fa84b9.jpg\",\n" +
            "            \"addTime\": \"2024-06-11 11:06:21\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 48,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro4 Module-Image\",\n" +
            "            \"devAlias\": \"ZP-Micro4\",\n" +
            "            \"devCode\": \"Micro4\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/f4109388d5314ea398c048ee2db2dd4f.jpg\",\n" +
            "            \"addTime\": \"2024-07-08 15:25:40\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 49,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro4 Module-Image-Test\",\n" +
            "            \"devAlias\": \"ZP-Micro4\",\n" +
            "            \"devCode\": \"Micro4\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/a1143fa6368943739bfa98fb110179ab.jpg\",\n" +
            "            \"addTime\": \"2024-07-26 08:43:22\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 50,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro4 ModuleTH\",\n" +
            "            \"devAlias\": \"ZP-Micro4\",\n" +
            "            \"devCode\": \"Micro4\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/58befcd34559439c8aad793d108e2dec.jpg\",\n" +
            "            \"addTime\": \"2024-08-17 09:55:37\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 51,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro4 Module-Image-TestH\",\n" +
            "            \"devAlias\": \"ZP-Micro4\",\n" +
            "            \"devCode\": \"Micro4\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/b9f794251263427584548d715b6d598d.jpg\",\n" +
            "            \"addTime\": \"2024-08-17 09:56:18\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 52,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Micro4 Module\",\n" +
            "            \"devAlias\": \"ZP-Micro4\",\n" +
            "            \"devCode\": \"Micro4\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/24b0acd1592343618328c0d8839a4da8.jpg\",\n" +
            "            \"addTime\": \"2024-10-14 13:51:56\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 53,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-Slider-Test01\",\n" +
            "            \"devAlias\": \"ZP-Slider-Test01\",\n" +
            "            \"devCode\": \"Slider-Test01\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/ca37961303194b98a2c99c9f8a2d0d1f.jpg\",\n" +
            "            \"addTime\": \"2024-12-20 11:42:08\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 54,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-EVO D40/D60\",\n" +
            "            \"devAlias\": \"ZP-EVO\",\n" +
            "            \"devCode\": \"EVO\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/f98e0433a99f4624a1ea00a11357cfbc.jpg\",\n" +
            "            \"addTime\": \"2025-02-17 10:08:23\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 55,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-EVO D40/D60-Test\",\n" +
            "            \"devAlias\": \"ZP-EVO\",\n" +
            "            \"devCode\": \"EVO\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/0d484800b1af4500b535b8d5ae2d329c.jpg\",\n" +
            "            \"addTime\": \"2025-07-09 10:35:05\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 56,\n" +
            "            \"devType\": 180,\n" +
            "            \"devName\": \"ZP-EVO D40/D60-TestA\",\n" +
            "            \"devAlias\": \"ZP-EVO\",\n" +
            "            \"devCode\": \"EVO\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/4f49a09c065d47d6aa0ed4d1dc563f8f.jpg\",\n" +
            "            \"addTime\": \"2025-07-09 10:35:49\",\n" +
            "            \"dtDevType\": \"滑轨\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * Built-in type catalogue of four entries with ids 180 to 183, the values that each
     * DeviceListCache entry's devType refers to; getDeviceTypeList returns it verbatim when no
     * server type list is held.
     */
    private static final String DeviceTypeListCache = "{\n" +
            "    \"code\": 200,\n" +
            "    \"msg\": \"success\",\n" +
            "    \"count\": 4,\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"id\": 180,\n" +
            "            \"devType\": \"滑轨\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/ba07472c9ace475db69ddc2585f27a30.jpeg\",\n" +
            "            \"addTime\": \"2021-01-21 14:48:00\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 181,\n" +
            "            \"devType\": \"云台\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/069e48cf60634eafb6b1e3d6757d21f7.jpeg\",\n" +
            "            \"addTime\": \"2021-01-28 14:27:57\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 182,\n" +
            "            \"devType\": \"跟焦器\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/15efab1cdc324ecbab70cb0210aeca1d.jpeg\",\n" +
            "            \"addTime\": \"2021-01-28 14:28:21\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"id\": 183,\n" +
            "            \"devType\": \"同步器\",\n" +
            "            \"devImg\": \"https://assets.example/upload/images/a12f6fd5e8224a2b823ec3477663bf02.jpeg\",\n" +
            "            \"addTime\": \"2021-01-28 14:28:34\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    // 优先使用服务器列表，其次本地保存的列表，最后使用内置缓存
    public String getDeviceList() {
        // The in-memory server list wins over the persisted copy; setServerDeviceList updates both
        // together, so within one process they agree.
        if (!TextUtils.isEmpty(serverDeviceList)) {
            return serverDeviceList;
        }

        // Read on each call while the in-memory list is empty, so a copy saved in an earlier run
        // serves lookups before a fresh server list is set.
        String localServerDeviceList = getLocalServerDeviceList();
        if (!TextUtils.isEmpty(localServerDeviceList)) {
            return localServerDeviceList;
        }

        // Reached only when neither source has text, so this method never returns an empty string.
        return DeviceListCache;
    }

    /**
     * Unlike getDeviceList there is no stored layer: a server type list lives only in memory, so
     * after a restart this returns DeviceTypeListCache until setServerDeviceTypeList runs.
     */
    public String getDeviceTypeList(){
        if (!TextUtils.isEmpty(serverDeviceTypeList)) {
            return serverDeviceTypeList;
        }

        return DeviceTypeListCache;
    }

    /**
     * Setting "" clears both the in-memory list and the stored copy, so getDeviceList falls back
     * to DeviceListCache. The text is not checked here; invalid JSON is kept and persisted and
     * surfaces only when getDeviceIdByDevName parses it.
     */
    public void setServerDeviceList(String serverDeviceList) {
        this.serverDeviceList = serverDeviceList;

        // Persisting after the field update means later getDeviceList calls in this process read
        // the field, while the stored copy serves the next process.
        saveServerDeviceList(serverDeviceList);
    }

    /**
     * Memory only: nothing is saved, so the value is lost when the process ends.
     */
    public void setServerDeviceTypeList(String serverDeviceTypeList) {
        this.serverDeviceTypeList = serverDeviceTypeList;
    }
}
