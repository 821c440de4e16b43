/*
 * An ad's new status, as JSON with adID and status as ints.
 */
package com.daltetia.rollball.wb;

import com.daltetia.minigame.common.Utility;

public class AdsStatusChanged {

    public int adID;
    public int status;

    public String ToJson() {
        return Utility.ToJson("adID", adID, "status", status);
    }
}
