package com.daltetia.rollball.wb;

import com.daltetia.minigame.common.Utility;

/** A finished pay, for Unity; a pay with another result than these three has none. */
public class GoodsPayInfo {

    public enum PayResult {
        PaySuccess,
        PayError,
        PayCancel
    }

    public PayResult result;
    public String extendInfo;

    public String ToJson() {
        // result goes in as the enum constant's name, such as PaySuccess. A null result or
        // extendInfo leaves that name out.
        return Utility.ToJson("result", result, "extendInfo", extendInfo);
    }
}
