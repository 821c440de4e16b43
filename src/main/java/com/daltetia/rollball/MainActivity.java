package com.daltetia.rollball;

import android.app.Activity;
import android.os.Bundle;

import com.daltetia.rollball.wb.WBServiceProvider;
import com.lanreLio.PayAgents.QihooAgent;
import com.lanreLio.PayManager;
import com.norneVio.ADAgents.Ad360Agent;
import com.norneVio.ADManager;

/**
 * The game's start. The bridge gets the app and this activity first, so that the callbacks it
 * registers are in place before the pay and ad agents start and report to them.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WBServiceProvider bridge = WBServiceProvider.GetInstance();
        // The application context lives as long as the process, unlike this activity, which is
        // handed over next.
        bridge.OnApplicationCreate(getApplicationContext());
        bridge.OnActivityStart(this);
        PayManager.getInstance().init(this, new QihooAgent());
        ADManager.getInstance().init(this, new Ad360Agent());
    }
}
