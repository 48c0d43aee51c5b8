/*
 * Takes page messages in and sends callback results, by ID, back to the page.
 */
package com.galvirex.api.webview;

import com.galvirex.json.AGJsonObject;

public interface WebViewBridgeInterface {

    void send(String jsonMessage);

    void registerHandler(String handlerFunctionName);

    void sendCallback(String callBackId, AGJsonObject parameters);
}
