package com.lanreLio;

import android.app.Activity;

/**
 * Holds the pay agent and the game's callbacks. It hands each pay to the agent, gives a failed
 * first pay to the second-pay callback when the agent set one, and runs the quit flow.
 */
public class PayManager {

    public interface GameExitCallback {
        void onFinish();
    }

    public interface PayCallback {
        void onPayFinish(PayParams payParams);

        void onInitPayAgentFinish(BasePayAgent agent);
    }

    public interface PaySecondCallback {
        void onPay(PayParams params);
    }

    private static PayManager mInstance;

    private Activity mActivity;
    private BasePayAgent mPayAgent;
    private PayCallback mPayCallback;
    private GameExitCallback mGameExitCallback;
    private PaySecondCallback mPaySecondCallback;
    /**
     * With the default of 1 no failure is ever passed on, since the first pay already counts as 1
     * and 1 < 1 is false.
     */
    private int mSecondPay = 1;
    private Runnable mOpenExitGameCallback;
    private Runnable mCMExitGameCallback;

    public static synchronized PayManager getInstance() {
        if (mInstance == null) mInstance = new PayManager();
        return mInstance;
    }

    public void init(Activity activity, BasePayAgent agent) {
        mActivity = activity;
        mPayAgent = agent;
        agent.init(activity);
    }

    public BasePayAgent getPayAgent() {
        return mPayAgent;
    }

    /**
     * Needs init first; until then the agent and the activity are null.
     */
    public void pay(PayParams params) {
        mPayAgent.pay(mActivity, params);
    }

    public void setPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    public void setGameExitCallback(GameExitCallback callback) {
        mGameExitCallback = callback;
    }

    /** How many times a failed pay is tried in all, the first time included. */
    public void setSecondPay(int payTimes) {
        mSecondPay = payTimes;
    }

    public void setPaySecondCallback(PaySecondCallback callback) {
        mPaySecondCallback = callback;
    }

    void onInitPayAgentFinish(BasePayAgent agent) {
        if (mPayCallback != null) mPayCallback.onInitPayAgentFinish(agent);
    }

    void onPayFinish(PayParams params) {
        // Only a failure (result 1) is passed on, and only while the attempts so far are fewer
        // than the total. With mSecondPay 3, times 1 and 2 go to the second-pay callback and times
        // 3 is reported. Paid, cancelled and -2 are always reported.
        if (params.getPayResult() == 1 && params.getPayTimes() < mSecondPay && mPaySecondCallback != null) {
            mPaySecondCallback.onPay(params);
        } else if (mPayCallback != null) {
            mPayCallback.onPayFinish(params);
        }
    }

    /** The agent's quit dialog, when it set one, decides; without one the game exits. */
    public void setOpenExitGameCallback(Runnable callback) {
        mOpenExitGameCallback = callback;
    }

    public void openExitGame() {
        if (mOpenExitGameCallback != null) {
            mOpenExitGameCallback.run();
        } else {
            onConfirmExitGame();
        }
    }

    public void onConfirmExitGame() {
        // Without an exit callback a confirmed exit does nothing.
        if (mGameExitCallback != null) mGameExitCallback.onFinish();
    }

    /** The CM exit flow, which replaces a confirmed exit while one is set. */
    public void setCMExitGameCallback(Runnable callback) {
        mCMExitGameCallback = callback;
    }

    public boolean isOpenCMExitGameCallback() {
        return mCMExitGameCallback != null;
    }

    public void openCmExitGame() {
        // There is no null check here; ask isOpenCMExitGameCallback first.
        mCMExitGameCallback.run();
    }
}
