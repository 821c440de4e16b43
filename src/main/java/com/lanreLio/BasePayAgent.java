package com.lanreLio;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the pay agents. PayManager initialises an agent with the activity and hands it each pay;
 * the agent reports its finished init and each finished pay back to PayManager.
 */
public abstract class BasePayAgent {

    /**
     * Null until initFeeInfo runs.
     */
    protected FeeInfo mFeeInfo;
    /**
     * Set only by onInitFinish and never cleared.
     */
    private boolean mInitFinished;

    public abstract boolean init(Activity activity);

    public abstract void pay(Activity activity, PayParams params);

    public abstract String getFeeInfoFileName();

    public abstract int getPayAttribute();

    public abstract int getPayType();

    /** An agent's init either has finished or not; none fails. */
    public boolean isInited() {
        return mInitFinished;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public FeeInfo getFeeInfo() {
        return mFeeInfo;
    }

    protected void initFeeInfo(Context context) {
        // Reads the asset named by getFeeInfoFileName, so that name must be ready when this is
        // called.
        mFeeInfo = new FeeInfo(context, getFeeInfoFileName());
    }

    protected void onInitFinish() {
        mInitFinished = true;
        // The flag is set before PayManager is told, so isInited() is already true during that
        // call.
        PayManager.getInstance().onInitPayAgentFinish(this);
    }

    protected void onPayFinish(PayParams params) {
        PayManager.getInstance().onPayFinish(params);
    }
}
