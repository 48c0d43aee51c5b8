package com.galvirex.api;

import com.galvirex.json.AGJsonObject;
import com.galvirex.ui.webview.AGWebViewInterface;

/**
 * One message from a page, with the means to answer it.
 */
public interface CallContextInterface {

    AGWebViewInterface getWebView();

    AGJsonObject getMessage();

    /** Answers the message's success callback with {}. */
    void success();

    /** Answers the message's failure callback with {"message": message}. */
    void fail(String message);

    boolean hasFailed();

    /** Sends the given callback ID, such as a button's, to the page with {}. */
    void sendCallback(String callbackId);
}
