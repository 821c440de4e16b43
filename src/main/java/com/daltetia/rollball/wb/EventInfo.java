package com.daltetia.rollball.wb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A statistics event from Unity: its type says whether it carries only an id, a label too, or
 * attributes. Another type, or none, is unknown.
 */
public class EventInfo {

    public static final int EventId = 1;
    public static final int Label = 2;
    public static final int Attributes = 3;

    public int type;
    public String eventId;
    public String eventLabel;
    /**
     * FromJson never clears this map, so a second call adds to the first call's attributes.
     */
    public HashMap<String, String> attributes = new HashMap<>();

    /** Leaves the type at 0, unknown, when the JSON can't be read. */
    public void FromJson(String json) {
        try {
            JSONObject event = new JSONObject(json);
            // optInt gives 0 for a missing or non-numeric type, which reads as unknown.
            type = event.optInt("type");
            // A missing id or label becomes an empty string rather than null.
            eventId = event.optString("eventId");
            eventLabel = event.optString("eventLabel");
            JSONObject attrs = event.optJSONObject("attributes");
            if (attrs != null) {
                for (Iterator<String> names = attrs.keys(); names.hasNext(); ) {
                    String name = names.next();
                    // Values are kept as text, so a number becomes its string form.
                    attributes.put(name, attrs.optString(name));
                }
            }
        } catch (JSONException e) {
            // Only the parse throws; the opt calls give defaults instead.
            type = 0;
        }
    }
}
