/*
 * Fetches the full device list and device type list from the server and caches each in ZPDefine
 * only when ZPDeviceDataUtils accepts it. Neither request calls back to the caller: a failed
 * request or a rejected payload only logs, and ZPDefine keeps whatever it already held.
 */
package com.sellevio.sdk.util;

import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.constant.ZPUrlAPI;

public class ZPServerTool {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ZPServerTool instance;

    private ZPServerTool() {
    }

    /**
     * 获取sdk实例对象
     */
    public static ZPServerTool getInstance() {
        if (instance == null) {
            synchronized (ZPServerTool.class) {
                if (instance == null) {
                    instance = new ZPServerTool();
                }
            }
        }
        return instance;
    }

    /**
     * 设置服务器设备列表数据
     */
    public void getDeviceData() {
        // Posts with null parameters; the raw response string, not a parsed model, is what gets
        // stored.
        HttpClientUtils.post(ZPUrlAPI.url(ZPUrlAPI.GetAllDevice), null, new HttpClientUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("GetAllDevice--success");
                // The try wraps the validator and the setter, so an exception here is logged
                // rather than thrown into the HTTP callback.
                try {
                    boolean isValid = ZPDeviceDataUtils.checkDeviceListValid(result);
                    if (isValid) {
                        ZPDefine.getInstance().setServerDeviceList(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.log("GetAllDevice--onError");
            }
        });
    }

    /**
     * 设置服务器设备类型列表数据
     */
    public void getDeviceTypeData() {
        HttpClientUtils.post(ZPUrlAPI.url(ZPUrlAPI.GetAllDeviceType), null, new HttpClientUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("GetAllDevice--success");
                try {
                    // Same flow as getDeviceData, using the type-list validator and setter.
                    boolean isValid = ZPDeviceDataUtils.checkDeviceTypeValid(result);
                    if (isValid) {
                        ZPDefine.getInstance().setServerDeviceTypeList(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.log("GetAllDeviceType--onError");
            }
        });
    }
}
