/*
 * Reads the bundled application.json asset once, at construction, and keeps its start-up script
 * and extra response headers. The folder paths come from the app's files directory and two fixed
 * folder names. Construction fails with IllegalStateException when the asset is missing or is not
 * valid JSON, so the application's onCreate, which builds this object, throws as well.
 */
package com.galvirex.app;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The application's description, read from the asset application.json.
 */
public class ApplicationDescription implements ApplicationDescriptionInterface {

    private static final String APPLICATION_JSON = "application.json";
    private static final String APPLICATION = "application";
    private static final String CORDOVA = "cordova";

    private final String mFilesDir;
    private final String mInitialEvalJsString;
    private final Map<String, String> mExtraResponseHeaders = new HashMap<String, String>();

    public ApplicationDescription(Context context) {
        mFilesDir = context.getFilesDir().getAbsolutePath();
        // try-with-resources closes the asset stream on every path, including when parsing throws.
        try (InputStream stream = context.getAssets().open(APPLICATION_JSON)) {
            JSONObject description = new JSONObject(IOUtils.toString(stream, AGWebViewClientBase.ENCODING));
            mInitialEvalJsString = description.optString("initialEvalJsString");
            JSONObject headers = description.optJSONObject("extraResponseHeaders");
            if (headers != null) {
                // Copies every name and value of extraResponseHeaders into the map; without that
                // object the map stays empty.
                for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
                    String name = names.next();
                    mExtraResponseHeaders.put(name, headers.getString(name));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(APPLICATION_JSON + " cannot be read", e);
        }
    }

    @Override
    public String getSteroidsApplicationRelativePath() {
        return APPLICATION;
    }

    @Override
    public String getApplicationFullPath() {
        // E.g. with files directory <files> this gives <files>/application; getCordovaFullPath
        // builds <files>/cordova the same way.
        return mFilesDir + "/" + APPLICATION;
    }

    @Override
    public String getCordovaDir() {
        return CORDOVA;
    }

    @Override
    public String getCordovaFullPath() {
        return mFilesDir + "/" + CORDOVA;
    }

    @Override
    public String getInitialEvalJsString() {
        return mInitialEvalJsString;
    }

    @Override
    public Map<String, String> getExtraResponseHeaders() {
        return mExtraResponseHeaders;
    }
}
