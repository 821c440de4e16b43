package com.bramelio.wechatpay.plugin.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A spinning loading indicator, hidden until a send shows it.
 */
public class BramelioLoading extends ProgressBar {

    public BramelioLoading(Context context) {
        super(context);
        // Starts gone, so nothing shows until a SendTask makes it visible.
        setVisibility(View.GONE);
    }
}
