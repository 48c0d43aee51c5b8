/*
 * Loads build.properties from the classpath root once, into a lazily built singleton, and reads
 * the version name from it.
 */
package com.galvirex.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The properties of the build, read once from the shipped build.properties.
 */
public class BuildProperties {

    private static BuildProperties sInstance;
    private final Properties mProperties = new Properties();

    private BuildProperties() {
        // try-with-resources closes the stream, and an IOException becomes an
        // IllegalStateException on the first getInstance call.
        try (InputStream stream = BuildProperties.class.getResourceAsStream("/build.properties")) {
            mProperties.load(stream);
        } catch (IOException e) {
            throw new IllegalStateException("build.properties cannot be read", e);
        }
    }

    /**
     * Synchronized, so concurrent first calls still build just one instance.
     */
    public static synchronized BuildProperties getInstance() {
        if (sInstance == null) {
            sInstance = new BuildProperties();
        }
        return sInstance;
    }

    public String getVersionName() {
        // Null when the file has no versionName key.
        return mProperties.getProperty("versionName");
    }
}
