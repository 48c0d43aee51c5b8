// Stand-in for Cordova's native-to-JS message queue. The project ships no Cordova plugins, so no
// message is ever queued and a reset has nothing to drop.
package org.apache.cordova;

public class NativeToJsMessageQueue {

    public void reset() {
    }
}
