package core.game.support.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's own settings, kept in SharedPreferences. The launcher activity hands it a context
 * with init before anything reads it.
 */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context, so the helper does not hold the launching activity. A
        // second init replaces the instance.
        instance = new PrefsHelper(context.getApplicationContext());
    }

    public static PrefsHelper getInstance() {
        // Null until init has run.
        return instance;
    }

    public long getLong(String key) {
        // A key that was never written reads as 0.
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
