package com.galvirex.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON array of objects.
 */
public class AGJsonArray {

    private final JSONArray mJsonArray;

    AGJsonArray(JSONArray jsonArray) {
        mJsonArray = jsonArray;
    }

    public int length() {
        return mJsonArray.length();
    }

    /**
     * @return the object at index, or null when that element is not an object
     */
    public AGJsonObject getObject(int index) {
        Object value = mJsonArray.opt(index);
        return value instanceof JSONObject ? new AGJsonObject((JSONObject) value) : null;
    }
}
