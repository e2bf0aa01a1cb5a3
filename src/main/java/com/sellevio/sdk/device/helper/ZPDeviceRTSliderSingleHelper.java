/*
 * Receives data through a ZPReceiveQueue and splits a two-character header off each parsed string.
 * Outgoing commands are built from an optional two-character prefix, the payload and a fixed
 * 0d0a82 suffix. onReceiveBTData hands raw strings to the queue via produceData. The queue,
 * registered in the constructor, returns them through onParseReceiveData, which passes header and
 * remainder separately to handleReceive. The header variants prepend 00 or 02, with
 * peripheralCodes also appended for peripherals, and then route through sendCommandData, which
 * adds the suffix. OTA data bypasses the queue.
 */
package com.sellevio.sdk.device.helper;

import android.text.TextUtils;

import com.sellevio.sdk.helper.ZPReceiveQueue;
import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;

import java.util.Map;

public class ZPDeviceRTSliderSingleHelper extends ZPDeviceRTBaseHelper implements ZPReceiveQueue.ZPParseReceiveDataCallback {

    private ZPReceiveQueue receiveQueue;

    public ZPDeviceRTSliderSingleHelper() {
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
        // At least three characters are required so the remainder is non-empty: 02abcd gives
        // header 02 and payload abcd, while a two-character string is dropped.
        if (data.length() < 3) {
            return;
        }
        String header = data.substring(0, 2);
        String leftString = data.substring(2);
        super.handleReceive(leftString,header);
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
        String deviceAddress = (String) receive.get("deviceAddress");
        String receiveData = (String) receive.get("data");
        // OTA strings keep their header and skip the queue.
        super.handleReceiveOTA(receiveData);
    }

    @Override
    public void sendCommandData(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandle) {
        if (sendModel != null) {
            // All three header variants below reach the base class through this method, so the
            // suffix always comes last.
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
            // Prefix 00, then the suffix from sendCommandData: a1 becomes 00a10d0a82.
            sendModel.dataHex = "00" + sendModel.dataHex;
            sendCommandData(sendModel,completeHandle);
        }
    }

    @Override
    public void sendCommandDataAppendHeaderPan(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandle) {
        if (sendModel != null) {
            // Same as the 00 variant but with prefix 02: a1 becomes 02a10d0a82.
            sendModel.dataHex = "02" + sendModel.dataHex;
            sendCommandData(sendModel,completeHandle);
        }
    }

    @Override
    public void sendCommandDataAppendHeaderPeripheral(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandle) {
        if (sendModel != null) {
            // peripheralCodes sits after the payload and before the suffix that sendCommandData
            // adds.
            sendModel.dataHex = "00" + sendModel.dataHex + sendModel.peripheralCodes;
            sendCommandData(sendModel,completeHandle);
        }
    }

}
