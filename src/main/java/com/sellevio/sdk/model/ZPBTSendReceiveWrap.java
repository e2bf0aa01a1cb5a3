package com.sellevio.sdk.model;

/**
 * 描述
 * 发送命令 与 回复数据进行验证
 */
public class ZPBTSendReceiveWrap {
    /**
     * Both fields start null. The pairing holds only as the code assigning them keeps it.
     */
    public ZPBTSendModel sendModel;
    public ZPBTReceiveModel receiveModel;
}
