/*
 * Validates the raw JSON strings the server returns for the device list and the device type list
 * before they are cached. Each check parses the string with fastjson into its list model and
 * rejects a missing or empty list. It then rejects the whole payload if any single entry has a
 * zero id or a missing required field. Any exception during parsing or checking also yields false.
 */
package com.sellevio.sdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sellevio.sdk.model.server.DeviceListData;
import com.sellevio.sdk.model.server.DeviceListModel;
import com.sellevio.sdk.model.server.DeviceTypeListData;
import com.sellevio.sdk.model.server.DeviceTypeListModel;

import java.util.List;

public class ZPDeviceDataUtils {

    /**
     * 检查网络的设备数据是否合法
     */
    public static boolean checkDeviceListValid(String serverDeviceListStr) {
        if (TextUtils.isEmpty(serverDeviceListStr)) {
            return false;
        }
        try {
            // Malformed JSON, or a null model that makes getData throw, ends in the catch below
            // and returns false.
            DeviceListModel devModel = JSON.parseObject(serverDeviceListStr, DeviceListModel.class);
            List<DeviceListData> devList = devModel.getData();
            if (devList == null || devList.isEmpty())
                return false;
            // The check is all-or-nothing: for example, a list of 20 devices in which only the
            // last lacks devImg is rejected entirely.
            for (DeviceListData d:devList) {
                boolean empty1 = d.getId() == 0;
                boolean empty2 = (d.getDevType()) == 0;
                boolean empty3 = TextUtils.isEmpty(d.getDevName());
                boolean empty4 = TextUtils.isEmpty(d.getDevAlias());
                boolean empty5 = TextUtils.isEmpty(d.getDevCode());
                boolean empty6 = TextUtils.isEmpty(d.getDevImg());
                boolean empty7 = TextUtils.isEmpty(d.getAddTime());
                boolean empty8 = TextUtils.isEmpty(d.getDtDevType());
                //有任意一个检查到为空
                if (empty1 || empty2 || empty3 || empty4 || empty5 || empty6 || empty7 || empty8) {
                    return false;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 检查网络的设备类型数据是否合法
     */
    public static boolean checkDeviceTypeValid(String serverDeviceTypeListStr) {
        if (TextUtils.isEmpty(serverDeviceTypeListStr)) {
            return false;
        }
        try {
            DeviceTypeListModel devTypeModel = JSON.parseObject(serverDeviceTypeListStr, DeviceTypeListModel.class);
            List<DeviceTypeListData> devTypeList = devTypeModel.getData();
            if (devTypeList == null || devTypeList.isEmpty())
                return false;
            // Type entries need a nonzero id and a non-empty devType, devImg and addTime; here
            // devType is checked as a string, unlike the numeric devType of device entries.
            for (DeviceTypeListData d:devTypeList) {
                boolean empty1 = d.getId() == 0;
                boolean empty2 = TextUtils.isEmpty(d.getDevType());
                boolean empty3 = TextUtils.isEmpty(d.getDevImg());
                boolean empty4 = TextUtils.isEmpty(d.getAddTime());
                //有任意一个检查到为空
                if (empty1 || empty2 || empty3 || empty4) {
                    return false;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
