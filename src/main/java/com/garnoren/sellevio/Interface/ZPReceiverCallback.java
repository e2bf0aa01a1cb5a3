package com.garnoren.sellevio.Interface;

/**
 * Receives the broadcasts ZPReceiverHelper listens to, with the broadcast's action and its raw
 * "data" extra.
 */
public interface ZPReceiverCallback {
    void onReceive(String action, String data);
}
