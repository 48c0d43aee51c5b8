package com.galvirex.app;

import android.app.Application;

/**
 * The folder of files that the user's use of the app has written. They take precedence over the
 * bundled files.
 */
public class UserFiles {

    private final Application mApplication;

    public UserFiles(Application application) {
        mApplication = application;
    }

    public String getFullPath() {
        return mApplication.getFilesDir().getAbsolutePath() + "/userFiles";
    }
}
