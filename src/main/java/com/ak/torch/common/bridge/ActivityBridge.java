/*
 * Mirrors Activity's lifecycle, configuration, memory, key and saved-state callbacks one for one,
 * with the same parameters, so an activity can pass each on unchanged. onInit is the one extra
 * call, and it takes the activity itself rather than a lifecycle argument.
 */
package com.ak.torch.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The core's side of TorchActivity: the activity hands it each of its lifecycle calls.
 */
public interface ActivityBridge {

    void onInit(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    boolean dispatchKeyEvent(KeyEvent event);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);
}
