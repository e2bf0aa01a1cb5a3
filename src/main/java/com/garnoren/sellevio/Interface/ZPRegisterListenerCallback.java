package com.garnoren.sellevio.Interface;

/**
 * Receives the device-center events ZPReceiverListenerHelper passes on while a screen has set it.
 */
public interface ZPRegisterListenerCallback {
    void onReachLocationPoint(String deviceAddress);
}
