/* Stand-in for RongCloud IM's RLog: error logging tagged with the caller's class. */
package io.rong.imkit;

import android.util.Log;

public class RLog {
    public static void e(Object caller, String tag, String msg) {
        Log.e(tag, (caller == null ? "" : caller.getClass().getSimpleName() + ": ") + msg);
    }
}
