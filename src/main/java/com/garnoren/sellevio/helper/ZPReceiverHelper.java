/*
 * Listens for the firmware broadcast that asks for a marker point, then either hands it to an app
 * callback or creates the point itself through the SDK. init registers the receiver on the
 * application context. The receiver checks the action, reads the "data" string extra and passes
 * both to handleReceiveData. With no callback set, the character at index 1 of data becomes the
 * point index for ZPCentralManager.createPoint. close unregisters the receiver, and the singleton
 * keeps the context and the callback between calls.
 */
package com.garnoren.sellevio.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.garnoren.sellevio.Interface.ZPReceiverCallback;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.util.ByteUtil;

public class ZPReceiverHelper {

    private static ZPReceiverHelper sInstance;
    private Context mContext;
    private ZPReceiverCallback receiverCallback;

    /**
     * Creates the one shared instance lazily, checking again inside the class lock so that two
     * threads racing on first use still construct only one.
     */
    public static ZPReceiverHelper getInstance() {
        if (sInstance == null) {
            synchronized (ZPReceiverHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZPReceiverHelper();
                }
            }
        }
        return sInstance;
    }

    private ZPReceiverHelper() {
    }


    /**
     * Replaces any earlier callback. Passing null makes later broadcasts create the point in the
     * background instead of forwarding them.
     */
    public void setReceiverCallback(ZPReceiverCallback receiverCallback) {
        this.receiverCallback = receiverCallback;
    }


    public void init(Context mContext) {
        // The application context is kept so the registration is not tied to the lifetime of the
        // Context passed in.
        this.mContext = mContext.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellevio.ACTION_RECEIVER_CREATE_POINT_BY_FIRMWARE");//固件内部触发创建标记点
        // The exported-flag overload exists only from API 33; with RECEIVER_NOT_EXPORTED,
        // broadcasts from other apps are not delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.mContext.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtilApp.log("ZPConnectHelper-ACTION_RECEIVER_CREATE_POINT_BY_FIRMWARE--收到");
            // 处理接收到的广播
// 获取传递的数据
            if ("com.sellevio.ACTION_RECEIVER_CREATE_POINT_BY_FIRMWARE".equals(action)) {
                // May be null when the extra is absent; handleReceiveData rejects that case.
                String data = intent.getStringExtra("data");
                handleReceiveData(action, data);
            }
        }
    };


    private void handleReceiveData(String action, String data) {
        LogUtilApp.log("handleReceiveData----receiverCallback:" + receiverCallback + ",data:" + data);
        // At least two characters are required because the background path reads data.substring(1,
        // 2); a one-character string would otherwise throw.
        if (TextUtils.isEmpty(data) == true || data.length() < 2) {
            LogUtilApp.log("RECEIVER_CREATE_POINT_BY_FIRMWARE-helper--data:" + data);
            return;
        }
        if (receiverCallback == null) {
            //后台创建标记点
            String hexStr = data.substring(1, 2);
            long hexStrDecimal = ByteUtil.hexStr2decimal(hexStr);
            int pointIndex = (int) hexStrDecimal;
            // The outcome is only logged, with no retry and no report back to the sender.
            ZPCentralManager.getInstance().createPoint(pointIndex, new ZPBizCallback.CreatePointCallback() {
                @Override
                public void onSucceed(int i) {
                    LogUtilApp.log("createPoint--backend--success-pointIndex:" + i);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    LogUtilApp.log("createPoint--backend--onFailed:" + errCode + "," + errMsg);
                }
            });
        } else {
            // The callback receives the raw action and data, with no length check beyond the one
            // above and no parsing.
            this.receiverCallback.onReceive(action, data);
        }
    }


    public void close() {
        // Exceptions are caught and printed, including calling close before init (mContext is
        // null) or unregistering twice.
        try {
            if (broadcastReceiver != null) {
                mContext.unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
