package com.norneVio;

/**
 * An ad source: the app id that the agent initialises its ad SDK with.
 */
public class ADSourceParam {

    private final String mAppId;

    public ADSourceParam(String appId) {
        // Set once here; a null app id is kept as given.
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
