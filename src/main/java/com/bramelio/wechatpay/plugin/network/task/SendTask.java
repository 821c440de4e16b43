/*
 * Sends one message to the pay server off the main thread and reports back on it, in AsyncTask's
 * order. onPreExecute shows any bound dialog or loading view, doInBackground posts the message and
 * reads the whole answer, and onPostExecute hides them and calls the listener. A null answer means
 * failure, with mError giving the reason. Bind the views before execute.
 */
package com.bramelio.wechatpay.plugin.network.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.bramelio.wechatpay.plugin.request.listener.PayRequestListener;
import com.bramelio.wechatpay.plugin.util.PayLogger;
import com.bramelio.wechatpay.plugin.view.BramelioLoading;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one message of a type to the pay server, whose address is the setting
 * {@link #SERVER_URL_SETTING}, and hands the answer, or the failure, to the listener with the
 * type. A bound progress dialog or loading view shows while the message is under way.
 */
public class SendTask extends AsyncTask<String, Void, String> {

    /** A system property; without it the pay server is looked for on this machine. */
    public static final String SERVER_URL_SETTING = "bramelio.payserver.url";
    /**
     * Used when the property is unset; each send appends the type as a query, so type 3 adds
     * ?type=3.
     */
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8732/pay";

    private final PayRequestListener mListener;
    private final int mType;
    private ProgressDialog mProgressDialog;
    private BramelioLoading mLoadingView;
    private String mError;

    public SendTask(PayRequestListener listener, int type) {
        mListener = listener;
        mType = type;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        mProgressDialog = progressDialog;
    }

    public void setLoadingView(BramelioLoading loadingView) {
        mLoadingView = loadingView;
    }

    @Override
    protected void onPreExecute() {
        if (mProgressDialog != null) mProgressDialog.show();
        if (mLoadingView != null) mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... messages) {
        try {
            URL url = new URL(System.getProperty(SERVER_URL_SETTING, DEFAULT_SERVER_URL) + "?type=" + mType);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Makes the connection a POST with a body; without it getOutputStream throws.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // Only messages[0] is sent, so execute needs at least one message.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(messages[0].getBytes("UTF-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // A status of 400 or more makes getInputStream throw IOException, so server errors
            // take the failure path.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) answer.write(buffer, 0, n);
            }
            return answer.toString("UTF-8");
        } catch (IOException e) {
            mError = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        if (mProgressDialog != null) mProgressDialog.dismiss();
        if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
        PayLogger.debug("type " + mType + " answer: " + answer);
        // An empty answer still counts as success; only the null from a caught IOException fails.
        if (answer != null) {
            mListener.onRequestSuccess(mType, answer);
        } else {
            mListener.onRequestFailed(mType, mError);
        }
    }
}
