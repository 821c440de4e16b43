/*
 * Holds the fields of one pay request as plain strings: the caller fills them in through setters,
 * and whatever builds the request reads them back through getters. Nothing is checked or
 * converted. Each field stays null until it is set, an empty or malformed value is stored as
 * given, and a later set replaces the earlier value. An instance is mutable and takes no locks, so
 * it should be filled in completely before it is handed to another thread.
 */
package com.ralbeFen.Qihoo.payment;

/**
 * What a 360 pay request carries: the product, the amount in fen, the users and the app's own
 * order data.
 */
public class QihooPayInfo {

    private String mProductId;
    private String mProductName;
    /**
     * Kept as text rather than a number: nothing here parses, rounds or range-checks it, so the
     * caller must format the amount before setting it.
     */
    private String mMoneyAmount;
    private String mQihooUserId;
    private String mExchangeRate;
    private String mNotifyUri;
    private String mAppName;
    private String mAppUserName;
    private String mAppUserId;
    private String mAppExt1;
    private String mAppExt2;
    /**
     * Nothing here makes the order id unique; two requests carry the same id if the caller sets it
     * so.
     */
    private String mAppOrderId;

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public String getMoneyAmount() {
        return mMoneyAmount;
    }

    public void setMoneyAmount(String moneyAmount) {
        mMoneyAmount = moneyAmount;
    }

    public String getQihooUserId() {
        return mQihooUserId;
    }

    public void setQihooUserId(String qihooUserId) {
        mQihooUserId = qihooUserId;
    }

    public void setExchangeRate(String exchangeRate) {
        mExchangeRate = exchangeRate;
    }

    public String getNotifyUri() {
        return mNotifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        mNotifyUri = notifyUri;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppUserName() {
        return mAppUserName;
    }

    public void setAppUserName(String appUserName) {
        mAppUserName = appUserName;
    }

    public String getAppUserId() {
        return mAppUserId;
    }

    public void setAppUserId(String appUserId) {
        mAppUserId = appUserId;
    }

    public String getAppExt1() {
        return mAppExt1;
    }

    public void setAppExt1(String appExt1) {
        mAppExt1 = appExt1;
    }

    public String getAppExt2() {
        return mAppExt2;
    }

    public void setAppExt2(String appExt2) {
        mAppExt2 = appExt2;
    }

    public String getAppOrderId() {
        return mAppOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        mAppOrderId = appOrderId;
    }
}
