/*
 * Stores three independent boolean flags about the agreement in the private "protocol" preferences
 * file. Each getInstance call builds a new instance over the same file, so instances share state
 * only through that file. Every flag reads false until it is set.
 */
package game.sdk.base.util.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's answer to the user agreement and privacy policy, kept in SharedPreferences.
 */
public class ProtocolManager {
    private static final String AGREED = "protocol_agreed";
    private static final String CONFIRMED = "protocol_confirmed";
    private static final String PENDING = "protocol_pending";

    private final SharedPreferences prefs;

    private ProtocolManager(Context context) {
        // Uses the application context, so the instance holds no reference to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("protocol", Context.MODE_PRIVATE);
    }

    public static ProtocolManager getInstance(Context context) {
        return new ProtocolManager(context);
    }

    public boolean isAgreed() {
        return prefs.getBoolean(AGREED, false);
    }

    public void setAgreed(boolean agreed) {
        // apply writes to disk asynchronously, but later reads in the same process see the new
        // value at once.
        prefs.edit().putBoolean(AGREED, agreed).apply();
    }

    public boolean isConfirmed() {
        return prefs.getBoolean(CONFIRMED, false);
    }

    public void setConfirmed(boolean confirmed) {
        prefs.edit().putBoolean(CONFIRMED, confirmed).apply();
    }

    public boolean isPending() {
        return prefs.getBoolean(PENDING, false);
    }

    public void setPending(boolean pending) {
        prefs.edit().putBoolean(PENDING, pending).apply();
    }
}
