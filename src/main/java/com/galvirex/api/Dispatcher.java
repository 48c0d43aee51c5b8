/*
 * Holds one process-wide map from method names to handlers; the application fills it at startup,
 * and each page message is routed through dispatch.
 */
package com.galvirex.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each message to the API handler registered under its method name: the handler's class name
 * less "ApiHandler", with its first letter in lower case.
 */
public class Dispatcher implements DispatcherInterface {

    private static final String API_HANDLER = "ApiHandler";
    private static Dispatcher sInstance;

    private final Map<String, ApiHandlerBase> mApiHandlers = new HashMap<String, ApiHandlerBase>();

    public static synchronized Dispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new Dispatcher();
        }
        return sInstance;
    }

    public void registerApiHandler(ApiHandlerBase apiHandler) {
        // For example SetNavigationBarButtonsApiHandler becomes SetNavigationBarButtons and then
        // setNavigationBarButtons; a second handler with the same name replaces the first.
        String name = apiHandler.getClass().getSimpleName().replace(API_HANDLER, "");
        mApiHandlers.put(Character.toLowerCase(name.charAt(0)) + name.substring(1), apiHandler);
    }

    public ApiHandlerBase getApiHandler(String method) {
        return mApiHandlers.get(method);
    }

    @Override
    public void dispatch(CallContextInterface callContext) {
        String method = callContext.getMessage().getString("method");
        // A message without a method, or with an unregistered one, is answered on its failure
        // callback, e.g. "Unknown method: null".
        ApiHandlerBase apiHandler = method == null ? null : getApiHandler(method);
        if (apiHandler == null) {
            callContext.fail("Unknown method: " + method);
        } else {
            apiHandler.call(callContext);
        }
    }
}
