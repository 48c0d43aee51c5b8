/*
 * Sets up the process as the application object. On creation it reads the application description
 * and registers the title bar and transition handlers with the shared dispatcher, passing itself
 * so each handler can later reach the view stack. The view stack is set from outside after
 * creation, so anything that asks for it before then gets null.
 */
package com.galvirex.android.application;

import android.app.Application;

import com.galvirex.api.Dispatcher;
import com.galvirex.api.app.titlebar.SetNavigationBarButtonsApiHandler;
import com.galvirex.api.app.transitions.PerformTransitionPushApiHandler;
import com.galvirex.api.app.transitions.RemoveStaticContainerFromLayerApiHandler;
import com.galvirex.app.ApplicationDescription;
import com.galvirex.app.ApplicationDescriptionInterface;
import com.galvirex.app.SteroidsApplicationInterface;
import com.galvirex.ui.ViewStackInterface;

public class AGAndroidApplication extends Application implements AGAndroidApplicationInterface, SteroidsApplicationInterface {

    private ApplicationDescriptionInterface mApplicationDescription;
    private ViewStackInterface mViewStack;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationDescription = new ApplicationDescription(this);

        // Handlers are found by class name, so after this registration their methods can be called
        // from any page message that reaches the dispatcher.
        Dispatcher dispatcher = Dispatcher.getInstance();
        dispatcher.registerApiHandler(new SetNavigationBarButtonsApiHandler(this));
        dispatcher.registerApiHandler(new PerformTransitionPushApiHandler(this));
        dispatcher.registerApiHandler(new RemoveStaticContainerFromLayerApiHandler(this));
    }

    @Override
    public SteroidsApplicationInterface getSteroidsApplication() {
        return this;
    }

    @Override
    public ApplicationDescriptionInterface getApplicationDescription() {
        return mApplicationDescription;
    }

    @Override
    public ViewStackInterface getViewStack() {
        return mViewStack;
    }

    public void setViewStack(ViewStackInterface viewStack) {
        mViewStack = viewStack;
    }
}
