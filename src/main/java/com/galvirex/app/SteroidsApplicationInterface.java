/*
 * Gives access to the application's description of its files and pages.
 */
package com.galvirex.app;

public interface SteroidsApplicationInterface {

    ApplicationDescriptionInterface getApplicationDescription();
}
