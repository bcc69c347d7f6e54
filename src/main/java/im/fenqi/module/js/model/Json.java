package im.fenqi.module.js.model;

import org.json.JSONObject;

public class Json {

    /**
     * Unlike JSONObject.optString, a missing key and a JSON null both give fallback (org.json
     * turns null into the string "null").
     */
    public static String optString(JSONObject json, String key, String fallback) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return fallback;
        }
        return json.optString(key, fallback);
    }
}
