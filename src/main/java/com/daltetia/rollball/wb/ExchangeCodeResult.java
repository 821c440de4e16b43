/*
 * The answer to an exchange code, as JSON; a null message leaves its name out of it.
 */
package com.daltetia.rollball.wb;

import com.daltetia.minigame.common.Utility;

public class ExchangeCodeResult {

    public int price;
    public String message;
    public int state;

    public String ToJson() {
        return Utility.ToJson("price", price, "message", message, "state", state);
    }
}
