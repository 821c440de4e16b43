package com.bramelio.wechatpay.plugin.request.listener;

/**
 * Hears the pay server's answer to a sent message, or why none came, with the message's type.
 */
public interface PayRequestListener {

    void onRequestSuccess(int type, String answer);

    /**
     * As SendTask calls it, error is the text of the IOException that ended the send.
     */
    void onRequestFailed(int type, String error);
}
