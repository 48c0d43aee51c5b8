/*
 * Wraps an org.json object. Every getter goes through one path walk that steps into nested objects
 * by name and maps JSON null to null. Objects taken out wrap the same inner object, so a put on
 * one changes its parent too.
 */
package com.galvirex.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose getters take dotted paths, such as "parameters.navigationBar", and return
 * null when any part of the path is absent.
 */
public class AGJsonObject {

    private final JSONObject mJsonObject;

    public AGJsonObject() {
        this(new JSONObject());
    }

    public AGJsonObject(String json) {
        try {
            mJsonObject = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON: " + json, e);
        }
    }

    AGJsonObject(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public void put(String name, Object value) {
        try {
            // A wrapper is unwrapped so that the inner JSONObject goes into the tree, where the
            // path getters can step into it.
            mJsonObject.put(name, value instanceof AGJsonObject ? ((AGJsonObject) value).mJsonObject : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON value for " + name + ": " + value, e);
        }
    }

    private Object get(String path) {
        Object value = mJsonObject;
        // The dot is escaped because split takes a regular expression, where a bare dot would
        // match every character.
        for (String name : path.split("\\.")) {
            // E.g. "callbacks.success" on {"callbacks":"x"} stops here, since "x" is not an
            // object.
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(name);
        }
        return value == JSONObject.NULL ? null : value;
    }

    public AGJsonObject getObject(String path) {
        Object value = get(path);
        return value instanceof JSONObject ? new AGJsonObject((JSONObject) value) : null;
    }

    public AGJsonArray getArray(String path) {
        Object value = get(path);
        return value instanceof JSONArray ? new AGJsonArray((JSONArray) value) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        // Any value becomes text: 3 gives "3", and a nested object gives its JSON.
        return value == null ? null : value.toString();
    }

    public Boolean getBoolean(String path) {
        Object value = get(path);
        // Only a real boolean counts; the string "true" gives null.
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public Double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    @Override
    public String toString() {
        return mJsonObject.toString();
    }
}
