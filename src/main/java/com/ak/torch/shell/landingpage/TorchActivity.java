/*
 * Hosts a landing page whose behavior lives in the loaded core. onCreate gets the CoreBridge, asks
 * it for an ActivityBridge chosen by the integer "type" extra, and hands this activity to it.
 * Later lifecycle, configuration and memory callbacks run the Activity default first and are then
 * forwarded; key events go to the bridge alone when it exists. When the core or the bridge is
 * missing, the activity behaves as a plain empty Activity.
 */
package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.shell.core.CoreBridge;
import com.ak.torch.shell.core.CoreBridgeFactory;

public class TorchActivity extends Activity {

    /**
     * Stays null if the core did not load or returned no bridge, which is why each callback checks
     * it.
     */
    private ActivityBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // If no bridge is cached yet, this loads the core on the main thread, including the wait
        // for the file lock.
        CoreBridge core = CoreBridgeFactory.getCoreBridge(this);

        if (core != null) {

            int type = getIntent().getIntExtra("type", -1);

            // -1 is the default when the extra is absent, so a launch without a type closes the
            // activity.
            if (type == -1) {
                finish();
                return;
            }

            // The returned object must be an ActivityBridge, or the cast throws.
            bridge = (ActivityBridge) core.invoke(3102001, "", type);

        }

        if (bridge != null) {
            // onInit runs before onCreate, so the bridge already holds the activity when creation
            // is forwarded.
            bridge.onInit(this);
        }

        if (bridge != null) {
            bridge.onCreate(savedInstanceState);
        }

    }

    @Override
    protected void onDestroy() {

        // Here and in the other callbacks, super runs before forwarding, so the bridge acts after
        // the framework step.
        super.onDestroy();

        if (bridge != null) {

            bridge.onDestroy();

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (bridge != null) {

            bridge.onNewIntent(intent);

        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        if (bridge != null) {

            bridge.onResume();

        }

    }

    @Override
    protected void onPause() {

        super.onPause();

        if (bridge != null) {

            bridge.onPause();

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (bridge != null) {

            bridge.onConfigurationChanged(newConfig);

        }

    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();

        if (bridge != null) {

            bridge.onLowMemory();

        }

    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);

        if (bridge != null) {

            bridge.onTrimMemory(level);

        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // With a bridge, its result alone decides whether the event was handled, and super is not
        // called.
        return bridge != null ? bridge.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);

    }

    @Override
    protected void onStart() {

        super.onStart();

        if (bridge != null) {

            bridge.onStart();

        }

    }

    @Override
    protected void onRestart() {

        super.onRestart();

        if (bridge != null) {

            bridge.onRestart();

        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        if (bridge != null) {

            bridge.onRestoreInstanceState(savedInstanceState);

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (bridge != null) {

            bridge.onSaveInstanceState(outState);

        }

    }

    @Override
    protected void onStop() {

        super.onStop();

        if (bridge != null) {

            bridge.onStop();

        }

    }

}
