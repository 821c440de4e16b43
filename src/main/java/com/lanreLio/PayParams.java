/*
 * Travels from the game to the agent and back. The caller fills in the id, price, description and
 * code, and the result and reason are set once the pay finishes. PayManager.onPayFinish then reads
 * the result and pay times to choose between the second-pay callback and the pay callback.
 */
package com.lanreLio;

import android.content.Context;

/**
 * One pay request and, once it has finished, its result: 0 paid, 1 failed, 2 cancelled, -2 the
 * agent had not been initialised. The pay times count the attempts, 1 for the first.
 */
public class PayParams {

    private Context mContext;
    private int mPayId;
    private int mPayPrice;
    private String mPayDesc;
    private String mPayCode;
    /**
     * Starts at 1 for the first attempt. PayManager hands a failed pay to the second-pay callback
     * only while this is below its total: with a total of 2, times 1 goes to the second pay and
     * times 2 goes to the pay callback.
     */
    private int mPayTimes = 1;
    private BasePayAgent mPayAgent;
    /**
     * Defaults to 0, which reads as paid, until a result is set.
     */
    private int mPayResult;
    private String mReason;
    private String mReasonCode;
    private String mUserdata;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public int getPayId() {
        return mPayId;
    }

    public void setPayId(int payId) {
        mPayId = payId;
    }

    /** In fen. */
    public int getPayPrice() {
        return mPayPrice;
    }

    public void setPayPrice(int payPrice) {
        mPayPrice = payPrice;
    }

    public String getPayDesc() {
        return mPayDesc;
    }

    public void setPayDesc(String payDesc) {
        mPayDesc = payDesc;
    }

    public String getPayCode() {
        return mPayCode;
    }

    public void setPayCode(String payCode) {
        mPayCode = payCode;
    }

    public int getPayTimes() {
        return mPayTimes;
    }

    public void setPayTimes(int payTimes) {
        mPayTimes = payTimes;
    }

    public void setPayAgent(BasePayAgent payAgent) {
        mPayAgent = payAgent;
    }

    public int getPayResult() {
        return mPayResult;
    }

    public void setPayResult(int payResult) {
        mPayResult = payResult;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public String getReasonCode() {
        return mReasonCode;
    }

    public void setReasonCode(String reasonCode) {
        mReasonCode = reasonCode;
    }

    public String getUserdata() {
        return mUserdata;
    }
}
