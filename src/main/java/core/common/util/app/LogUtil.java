package core.common.util.app;

import android.util.Log;

/**
 * Writes the game's log lines to the Android log.
 */
public class LogUtil {
    /**
     * Both levels pass tag and message to Log unchanged.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
