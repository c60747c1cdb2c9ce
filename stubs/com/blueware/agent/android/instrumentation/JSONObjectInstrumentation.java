// Stand-in for com.blueware.agent.android.instrumentation.JSONObjectInstrumentation (OneAPM agent): passes straight through.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both calls delegate directly; toString throws on a null object.
 */
public class JSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
