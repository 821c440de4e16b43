package com.daltetia.rollball.wb;

import org.json.JSONException;
import org.json.JSONObject;

/** A product that Unity asks to buy. */
public class GoodsRequestInfo {

    public int productId;

    /** Leaves the product id at 0 when the JSON has none. */
    public void FromJson(String json) {
        try {
            // optInt also gives 0 for a non-numeric id, so 0 cannot be told apart from a broken
            // message.
            productId = new JSONObject(json).optInt("productId");
        } catch (JSONException e) {
            productId = 0;
        }
    }
}
