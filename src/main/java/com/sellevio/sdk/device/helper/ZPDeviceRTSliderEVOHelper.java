/*
 * Routes received data through a ZPReceiveQueue and tags outgoing commands with a fixed suffix.
 * Registration in the constructor ties the queue's output to onParseReceiveData. onReceiveBTData
 * supplies raw strings with produceData, and non-empty parsed strings are passed to the base
 * handleReceive with an empty header. OTA payloads skip the queue and go to handleReceiveOTA.
 * sendCommandData, sendCommandData2 and sendCommandDataAppendHeader all end with 0d0a82 appended
 * to dataHex. close stops the base class, then the queue.
 */
package com.sellevio.sdk.device.helper;

import android.text.TextUtils;

import com.sellevio.sdk.helper.ZPReceiveQueue;
import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;

import java.util.Map;

public class ZPDeviceRTSliderEVOHelper extends ZPDeviceRTBaseHelper implements ZPReceiveQueue.ZPParseReceiveDataCallback {

    private ZPReceiveQueue receiveQueue;

    public ZPDeviceRTSliderEVOHelper() {
        this.receiveQueue = new ZPReceiveQueue();
        this.receiveQueue.setParseReceiveData(this);
    }

    @Override
    public void close() {
        super.close();
        if (this.receiveQueue != null) {
            this.receiveQueue.close();
        }
    }

    @Override
    public void onParseReceiveData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        super.handleReceive(data,"");
    }

    @Override
    public void onReceiveBTData(Map<String, Object> receive) {
        super.onReceiveBTData(receive);
        String deviceAddress = (String) receive.get("deviceAddress");
        String receiveData = (String) receive.get("data");
        if (this.receiveQueue != null) {
            this.receiveQueue.produceData(receiveData);
        }
    }

    @Override
    public void onReceiveBTDataOTA(Map<String, Object> receive) {
        // Unlike normal data, OTA strings are handled immediately rather than queued.
        String deviceAddress = (String) receive.get("deviceAddress");
        String receiveData = (String) receive.get("data");
        super.handleReceiveOTA(receiveData);
    }

    @Override
    public void sendCommandData(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandle) {
        if (sendModel != null) {
            // The suffix is written into the caller's model, so a model sent twice carries it
            // twice.
            sendModel.dataHex = sendModel.dataHex+"0d0a82";
            super.sendCommandData(sendModel,completeHandle);
        }
    }

    @Override
    public void sendCommandData2(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandle) {
        if (sendModel != null) {
            sendModel.dataHex = sendModel.dataHex+"0d0a82";
            super.sendCommandData2(sendModel,completeHandle);
        }
    }

    @Override
    public void sendCommandDataAppendHeader(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandle) {
        if (sendModel != null) {
            // Adds no header of its own. It reuses this class's sendCommandData, so the result is
            // dataHex plus 0d0a82.
            sendCommandData(sendModel,completeHandle);
        }
    }
}
