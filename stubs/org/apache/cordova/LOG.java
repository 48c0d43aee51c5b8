// Stand-in for Cordova's LOG helper: logs the formatted text with android.util.Log.
package org.apache.cordova;

import android.util.Log;

public class LOG {

    public static void d(String tag, String format, Object... args) {
        // Without arguments the text is logged as it is, so a '%' in a URL is not read as a format.
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
