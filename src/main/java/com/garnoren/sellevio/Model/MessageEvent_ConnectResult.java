/*
 * Carries a single connection-result flag, set through the constructor.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_ConnectResult {
    public boolean isConnect;

    public MessageEvent_ConnectResult(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
