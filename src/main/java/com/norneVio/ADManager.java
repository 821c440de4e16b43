/*
 * Keeps one shared manager that routes each ad param to a single agent according to the param's
 * type string. init stores the agent and starts it. When the agent finishes, it calls back into
 * onInitFinish, which loads the ad source only if setADSourceParam ran before that point. After
 * that, loadAd, openAd and closeAd each switch on the type and call the matching agent method.
 * Status changes and open results travel the other way: ADParam calls into this manager, which
 * forwards them to the registered callback.
 */
package com.norneVio;

import android.app.Activity;
import android.util.Log;

/**
 * Holds the ad agent, its ad source and the callback that hears about every ad param, and routes
 * each param's load, open and close by its type to the agent.
 */
public class ADManager {
    private static final String TAG = "ADManager";

    /**
     * Receives the status changes and open results that ADParam reports through this manager.
     */
    public interface AdParamCallback {
        void onStatusChanged(ADParam adParam, int status);

        void onRequestAddGameCoin(ADParam adParam, int addResult, int num, String reason);

        void onOpenResult(ADParam adParam, int openResult);
    }

    /**
     * Created lazily by the synchronized getInstance, so ADParam and the agents all reach the same
     * manager.
     */
    private static ADManager mInstance;

    /**
     * Set only by init; every load, open and close goes to this agent, so init must run before any
     * of them.
     */
    private BaseADAgent mAgent;
    /**
     * Read only in onInitFinish, so a source set after the agent has reported back is never loaded
     * by this path.
     */
    private ADSourceParam mSourceParam;
    /**
     * May stay null; the forwarding methods then drop each report.
     */
    private AdParamCallback mCallback;

    public static synchronized ADManager getInstance() {
        if (mInstance == null) mInstance = new ADManager();
        return mInstance;
    }

    public void setAdParamCallback(AdParamCallback callback) {
        mCallback = callback;
    }

    /** The agent loads this source when its init finishes. */
    public void setADSourceParam(ADSourceParam sourceParam) {
        mSourceParam = sourceParam;
    }

    /**
     * The agent is stored before its init runs, so it is already the routing target if it reports
     * back during init.
     */
    public void init(Activity activity, BaseADAgent agent) {
        mAgent = agent;
        agent.init(activity);
    }

    /**
     * Reached through BaseADAgent.onInitFinish, and loads the agent passed in rather than the
     * stored one.
     */
    void onInitFinish(BaseADAgent agent) {
        Log.d(TAG, "agent ready: " + agent.getAgentName());
        if (mSourceParam != null) agent.loadAdSource(mSourceParam);
    }

    /**
     * Matched against the type strings, so a param of type "plaque" goes to loadIntersitial; any
     * type not listed is only logged.
     */
    public void loadAd(ADParam adParam) {
        switch (adParam.getType()) {
            case ADParam.TYPE_SPLASH:
                mAgent.loadSplash(adParam);
                break;
            case ADParam.TYPE_BANNER:
                mAgent.loadBanner(adParam);
                break;
            case ADParam.TYPE_INTERSTITIAL:
                mAgent.loadIntersitial(adParam);
                break;
            case ADParam.TYPE_VIDEO:
                mAgent.loadVideo(adParam);
                break;
            case ADParam.TYPE_OFFERWALL:
                mAgent.loadOfferWall(adParam);
                break;
            default:
                Log.d(TAG, "no ad type " + adParam.getType());
        }
    }

    /**
     * Uses the same type mapping as loadAd, calling each type's open method instead.
     */
    public void openAd(ADParam adParam) {
        switch (adParam.getType()) {
            case ADParam.TYPE_SPLASH:
                mAgent.openSplash(adParam);
                break;
            case ADParam.TYPE_BANNER:
                mAgent.openBanner(adParam);
                break;
            case ADParam.TYPE_INTERSTITIAL:
                mAgent.openIntersitial(adParam);
                break;
            case ADParam.TYPE_VIDEO:
                mAgent.openVideo(adParam);
                break;
            case ADParam.TYPE_OFFERWALL:
                mAgent.openOfferWall(adParam);
                break;
            default:
                Log.d(TAG, "no ad type " + adParam.getType());
        }
    }

    /** Splashes and offer walls have no close. */
    public void closeAd(ADParam adParam) {
        // Only the banner, interstitial and video types have a close call here; a splash or wall
        // param reaches the default branch and is only logged.
        switch (adParam.getType()) {
            case ADParam.TYPE_BANNER:
                mAgent.closeBanner(adParam);
                break;
            case ADParam.TYPE_INTERSTITIAL:
                mAgent.closeIntersitial(adParam);
                break;
            case ADParam.TYPE_VIDEO:
                mAgent.closeVideo(adParam);
                break;
            default:
                Log.d(TAG, "no close for ad type " + adParam.getType());
        }
    }

    /**
     * Ad statistics: the event is 0 for a load, 1 for a show, 2 for a click; the result is 1 for
     * success, 0 for failure.
     */
    public void onADTJ(ADParam adParam, int event, int result) {
        // Only logs the numbers; neither value is checked against the ranges given above.
        Log.d(TAG, "onADTJ " + adParam.getId() + ": " + event + "/" + result);
    }

    /**
     * ADParam has already stored the new status when this runs, so the callback sees it in
     * getStatus.
     */
    void onStatusChanged(ADParam adParam, int status) {
        if (mCallback != null) mCallback.onStatusChanged(adParam, status);
    }

    /**
     * Called from openSuccess and openFail; a successful open has already set the opened status.
     */
    void onOpenResult(ADParam adParam, int openResult) {
        if (mCallback != null) mCallback.onOpenResult(adParam, openResult);
    }
}
