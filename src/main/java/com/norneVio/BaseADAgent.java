package com.norneVio;

import android.app.Activity;

/**
 * Base of the ad agents. ADManager initialises an agent with the activity, hands it the ad source
 * once its init has finished, and routes each ad param by its type to the matching call.
 */
public abstract class BaseADAgent {

    protected Activity mActivity;

    /**
     * Always returns true and never calls onInitFinish itself. An agent that does not call it
     * never has its ad source loaded.
     */
    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    /** An agent calls this when its init is done. */
    protected void onInitFinish() {
        // Hands this agent over, so the source is loaded into the agent that finished.
        ADManager.getInstance().onInitFinish(this);
    }

    public abstract String getAgentName();

    public abstract void loadAdSource(ADSourceParam sourceParam);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openSplash(ADParam adParam);

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);
}
