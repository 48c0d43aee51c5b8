// Stand-in for Cordova's plugin manager. The project ships no Cordova plugins, so there is none to
// reset and none to hand a message to; messages are only logged.
package org.apache.cordova;

public class PluginManager {

    private static final String TAG = PluginManager.class.getName();

    public void onReset() {
    }

    public void postMessage(String id, Object data) {
        LOG.d(TAG, "postMessage(%s, %s): no plugin to receive it", id, data);
    }
}
