/*
 * Decodes incoming hex data for a device that exchanges fixed 24-character hex frames, and pads
 * outgoing commands to that same width. Received strings go from onReceiveBTData to
 * parseReceiveData, which cuts them into whole frames. loopDeal then trims each frame to the
 * payload length its prefix calls for and hands it to the base handleReceive with an empty header.
 * Parsing runs inline with no queue and no state kept between calls, so a frame split across two
 * receipts is not rejoined. Both send paths right-pad dataHex with zeros to 24 characters before
 * delegating to the base class.
 */
package com.sellevio.sdk.device.helper;

import android.text.TextUtils;

import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;

import java.util.ArrayList;
import java.util.Map;

public class ZPDeviceRTPanHelper extends ZPDeviceRTBaseHelper {

    public ZPDeviceRTPanHelper() {

    }

    /**
     * Every frame from loopDeal reaches the base handler with an empty header string, and no
     * prefix is stripped, so the base class sees the prefix as part of the data.
     */
    private void handleReceiveData(String sourceData) {
        super.handleReceive(sourceData,"");
    }

    // The message prefix decides how many hex characters of the 24-character frame are payload
    private void loopDeal(String leftString) {
        if (leftString.startsWith("03")) {
            String sourceData = leftString.substring(0, 18);
            handleReceiveData(sourceData);
        } else if (leftString.startsWith("400402")) {
            String sourceData = leftString.substring(0, 8);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("400410")) {
            String sourceData = leftString;
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("400411")) {
            String sourceData = leftString.substring(0, 18);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("400412")) {
            String sourceData = leftString.substring(0, 10);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("fe010a")) {
            String sourceData = leftString;
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("3001")) {
            String sourceData = leftString.substring(0, 20);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("fe02")) {
            String sourceData = leftString;
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("2009")) {
            String sourceData = leftString.substring(0, 8);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("2007")) {
            String sourceData = leftString.substring(0, 8);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("3008")) {
            String sourceData = leftString.substring(0, 8);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("3009")) {
            String sourceData = leftString.substring(0, 10);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("2109")) {
            String sourceData = leftString.substring(0, 8);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("1001")) {
            String sourceData = leftString.substring(0, 6);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("1002")) {
            String sourceData = leftString.substring(0, 6);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("08")) {
            String sourceData = leftString.substring(0, 4);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("02")) {
            String sourceData = leftString.substring(0, 10);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("0101")) {
            String sourceData = leftString.substring(0, 6);
            handleReceiveData(sourceData);
        }
        else if (leftString.startsWith("1f10")) {
            String sourceData = leftString.substring(0, 20);
            handleReceiveData(sourceData);
        } else {
            String sourceData = leftString;
            handleReceiveData(sourceData);
        }
    }

    /**
     * Null, empty or shorter-than-24 input is ignored. Otherwise the string is cut into length/24
     * whole frames and any remainder is dropped: 50 characters give 2 frames and 2 discarded
     * characters. All frames are collected before any is dispatched, in arrival order.
     */
    private void parseReceiveData(String dataHexString) {
        if (!TextUtils.isEmpty(dataHexString)) {
            String leftString = dataHexString;
            if (leftString.length() >= 24) {
                ArrayList<String> arr = new ArrayList<>();
                int temp = leftString.length() / 24;
                for (int i = 0; i < temp; i++) {
                    String dd = leftString.substring(0, 24);
                    arr.add(dd);
                    leftString = leftString.substring(24);
                }
                for (String d : arr) {
                    loopDeal(d);
                }
            }
        }
    }

    @Override
    public void onReceiveBTData(Map<String, Object> receive) {
        super.onReceiveBTData(receive);
        String deviceAddress = (String) receive.get("deviceAddress");
        // The data entry is cast to String, so the map must hold a String or null there; null is
        // then ignored by parseReceiveData.
        String dataHexString = (String) receive.get("data");
        parseReceiveData(dataHexString);
    }

    @Override
    public void onReceiveBTDataOTA(Map<String, Object> receive) {
        super.onReceiveBTDataOTA(receive);
    }

    @Override
    public void sendCommandData(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandle) {
        // A null model sends nothing, and completeHandle is not invoked here.
        if (sendModel != null) {
            // Pads with zeros on the right up to 24 characters, so dataHex 1001 gets 20 zeros.
            // Longer input gives a negative count, the loop does not run and dataHex is sent
            // unchanged. The model is changed in place, and dataHex must not be null because its
            // length is read.
            int zeroCount = 24 - sendModel.dataHex.length();
            StringBuilder zeroString = new StringBuilder("");
            for (int i = 0; i < zeroCount; i++) {
                zeroString.append("0");
            }
            sendModel.dataHex = sendModel.dataHex + zeroString.toString();
            super.sendCommandData(sendModel, completeHandle);
        }
    }

    @Override
    public void sendCommandData2(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandle) {
        if (sendModel != null) {
            // Same zero padding as sendCommandData, then delegates to the base sendCommandData2
            // path.
            int zeroCount = 24 - sendModel.dataHex.length();
            StringBuilder zeroString = new StringBuilder("");
            for (int i = 0; i < zeroCount; i++) {
                zeroString.append("0");
            }
            sendModel.dataHex = sendModel.dataHex + zeroString.toString();
            super.sendCommandData2(sendModel, completeHandle);
        }
    }

    /**
     * There is no receive queue here; only the base class's sender thread is stopped.
     */
    @Override
    public void close() {
        super.close();
    }
}
