package com.ralbeFen.Qihoo.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 360 user that the app server found for an access token.
 */
public class QihooUserInfo {

    private final String mId;

    private QihooUserInfo(String id) {
        mId = id;
    }

    /** Null when the answer is not JSON. */
    public static QihooUserInfo parseJson(String json) {
        try {
            // optString gives "" for a missing id. So JSON without an id yields an object, not
            // null, and its isValid is false.
            return new QihooUserInfo(new JSONObject(json).optString("id"));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getId() {
        return mId;
    }

    /** False when the answer named no user. */
    public boolean isValid() {
        return !TextUtils.isEmpty(mId);
    }
}
