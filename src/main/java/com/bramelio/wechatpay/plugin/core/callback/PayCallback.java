package com.bramelio.wechatpay.plugin.core.callback;

/**
 * The plugin caller's side of a pay request, which a requester keeps for its subclass to report to.
 */
public interface PayCallback {
}
