package com.ralbeFen.Qihoo.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {

    /** Shows a spinning dialog that the user may cancel. */
    public static ProgressDialog show(Context context, String title, String message) {
        // The fourth argument makes it indeterminate; the fifth lets Back cancel it.
        return ProgressDialog.show(context, title, message, true, true);
    }
}
