package com.galvirex.app;

import java.util.Map;

/**
 * Where the application's files lie and how its pages are set up.
 */
public interface ApplicationDescriptionInterface {

    /** The asset folder of the bundled application. */
    String getSteroidsApplicationRelativePath();

    /** The storage folder of the application's own files. */
    String getApplicationFullPath();

    /** The asset folder of Cordova's files. */
    String getCordovaDir();

    /** The storage folder of Cordova's files. */
    String getCordovaFullPath();

    /** JavaScript run on each page once it has finished loading. */
    String getInitialEvalJsString();

    Map<String, String> getExtraResponseHeaders();
}
