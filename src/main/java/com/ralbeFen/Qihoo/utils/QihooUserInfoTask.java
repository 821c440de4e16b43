/*
 * Looks up a user id for an access token with one HTTP GET on a background AsyncTask. The server
 * address comes from the system property, or from the default when the property is unset. The
 * token and app key are URL-encoded into the query, the whole answer is read as UTF-8, and the
 * answer is parsed with QihooUserInfo.parseJson. The listener gets the result on the main thread
 * in onPostExecute, and gets null when the request fails or the answer is not JSON.
 */
package com.ralbeFen.Qihoo.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the game's app server which 360 user an access token belongs to. The server's address is
 * the setting {@link #SERVER_URL_SETTING}.
 */
public class QihooUserInfoTask {
    private static final String TAG = "QihooUserInfoTask";

    /** A system property; without it the app server is looked for on this machine. */
    public static final String SERVER_URL_SETTING = "qihoo.appserver.url";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8731/user_info";

    /**
     * Holds only the latest task: a second doRequest overwrites it, so doCancel reaches only the
     * newest request.
     */
    private AsyncTask<Void, Void, QihooUserInfo> mTask;

    public static QihooUserInfoTask newInstance() {
        return new QihooUserInfoTask();
    }

    public void doRequest(Context context, final String accessToken, final String appKey,
                          final QihooUserInfoListener listener) {
        mTask = new AsyncTask<Void, Void, QihooUserInfo>() {
            @Override
            protected QihooUserInfo doInBackground(Void... nothing) {
                try {
                    // String.valueOf turns a null app key into the text "null" before encoding, so
                    // the query then reads app_key=null.
                    URL url = new URL(System.getProperty(SERVER_URL_SETTING, DEFAULT_SERVER_URL)
                            + "?access_token=" + URLEncoder.encode(accessToken, "UTF-8")
                            + "&app_key=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8"));
                    StringBuilder answer = new StringBuilder();
                    // Lines are joined without separators; for a JSON answer this only drops
                    // whitespace between tokens.
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
                        for (String line; (line = in.readLine()) != null; ) answer.append(line);
                    }
                    return QihooUserInfo.parseJson(answer.toString());
                } catch (IOException e) {
                    Log.w(TAG, "user info request failed", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(QihooUserInfo userInfo) {
                // AsyncTask skips onPostExecute for a cancelled task, so the listener is not
                // called after doCancel.
                listener.onGotUserInfo(userInfo);
            }
        };
        mTask.execute();
    }

    /** A cancelled request reports nothing. */
    public void doCancel() {
        // Passing true also interrupts the background thread if it is already running.
        if (mTask != null) mTask.cancel(true);
    }
}
