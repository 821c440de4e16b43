/*
 * The outcome of opening an ad, as JSON with the three ints under their field names.
 */
package com.daltetia.rollball.wb;

import com.daltetia.minigame.common.Utility;

public class AdsOpenResult {

    public int adID;
    public int status;
    public int result;

    public String ToJson() {
        return Utility.ToJson("adID", adID, "status", status, "result", result);
    }
}
