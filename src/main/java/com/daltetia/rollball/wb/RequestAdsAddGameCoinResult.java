/*
 * The result of asking for game coins for an ad, as JSON of its four fields; a null reason leaves
 * that name out.
 */
package com.daltetia.rollball.wb;

import com.daltetia.minigame.common.Utility;

public class RequestAdsAddGameCoinResult {

    public int adID;
    public int result;
    public int num;
    public String reason;

    public String ToJson() {
        return Utility.ToJson("adID", adID, "result", result, "num", num, "reason", reason);
    }
}
