/*
 * Routes a page message to the handler registered for its method.
 */
package com.galvirex.api;

public interface DispatcherInterface {

    void dispatch(CallContextInterface callContext);
}
