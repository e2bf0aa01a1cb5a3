/*
 * Tracks one pending reply to a sent Bluetooth command: it holds the reply data, the id the reply
 * is matched by and two callbacks, and start() arms a main-thread timer. If closeTimer is not
 * called first, timeoutAction fires the timeout callback, sets requestStatus and hands this model
 * to the completion callback.
 */
package com.sellevio.sdk.model;

import android.os.Handler;
import android.os.Looper;

import com.sellevio.sdk.util.LogUtil;

/**
 * 描述
 * 接收时需要验证的数据模型
 */
public class ZPBTReceiveModel {
    //region 公共属性
    public int requestStatus = 0;   // 请求状态 0-进行中；1-成功；-1-失败
    public String dataHex;          // 回调数据
    public String receiveId;        // 验证ID
    public OnCompleteHandler completeHandler;   // 完成回调
    public OnTimeoutHandler timeoutHandler;     // 超时回调
    /**
     * When true, start() waits 500 ms instead of 3000 ms, and an expiry reports requestStatus 0
     * rather than -1.
     */
    public boolean isActiveTimeout;
    /**
     * When true, start() arms no timer, so nothing in this model ever fires either callback.
     */
    public boolean isNoTimeout;
    public int multiDeviceX;            // 区分指令操作设备的标识
    public String prefixType;
    //endregion

    //region timer 相关 处理
    private Handler handler = null;
    private Runnable runnable = null;

    public ZPBTReceiveModel() {
        // Bound to the main looper, so timeoutAction and both callbacks run on the main thread
        // whichever thread calls start().
        handler = new Handler(Looper.getMainLooper());
    }

    public interface OnCompleteHandler {
        void onCompleteHandler(ZPBTReceiveModel receiveModel);
    }

    public interface OnTimeoutHandler {
        void onTimeoutHandler();
    }

    private void timeoutAction() {
        // The completion callback is reached only inside this check, so with no timeout handler
        // set an expiry just closes the timer.
        if (timeoutHandler != null) {
            timeoutHandler.onTimeoutHandler();
            LogUtil.log("-timeout-handler");

            if (completeHandler != null) {
                if (isActiveTimeout) {
                    // An active timeout leaves the status at 0 (in progress); a normal one marks
                    // it -1 (failed).
                    requestStatus = 0;
                } else {
                    requestStatus = -1;
                }
                completeHandler.onCompleteHandler(this);
            }
        }
        closeTimer();
    }

    /**
     * Does nothing until start() has stored a runnable.
     */
    public void closeTimer() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void start() {
        if (isNoTimeout) {
            LogUtil.log("没有超时情况");
            // 暂不作处理
        } else {
            // Example: with isActiveTimeout false the runnable fires after 3000 ms; with it true,
            // after 500 ms.
            long delayTimeX = 3000;
            if (isActiveTimeout) {
                delayTimeX = 500;
            }
            runnable = new Runnable() {
                @Override
                public void run() {
                    timeoutAction();
                }
            };
            handler.postDelayed(runnable, delayTimeX);
        }
    }
    //endregion

    @Override
    public String toString() {
        return "ZPBTReceiveModel{" +
                "requestStatus=" + requestStatus +
                ", dataHex='" + dataHex + '\'' +
                ", receiveId='" + receiveId + '\'' +
                ", isActiveTimeout=" + isActiveTimeout +
                ", isNoTimeout=" + isNoTimeout +
                ", multiDeviceX=" + multiDeviceX +
                ", prefixType='" + prefixType + '\'' +
                '}';
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public String getDataHex() {
        return dataHex;
    }

    public void setDataHex(String dataHex) {
        this.dataHex = dataHex;
    }

    public String getPrefixType() {
        return prefixType;
    }
}
