package core.game.support.protocol.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The start's view of the agreement: whether the gate was shown, and whether the player has
 * agreed to both documents. ProtocolDialog's one agree button covers both, so both answers come
 * from the agreement that it stores.
 */
public class ProtocolManager {
    private final SharedPreferences prefs;
    private final game.sdk.base.util.data.ProtocolManager agreement;

    private ProtocolManager(Context context) {
        // This is the same "protocol" file the agreement store uses, so the displayed flag sits
        // beside its keys.
        prefs = context.getApplicationContext().getSharedPreferences("protocol", Context.MODE_PRIVATE);
        agreement = game.sdk.base.util.data.ProtocolManager.getInstance(context);
    }

    public static ProtocolManager getInstance(Context context) {
        // Returns a new wrapper on every call. The state lives in the preferences file, so all
        // instances read the same values.
        return new ProtocolManager(context);
    }

    public void setProtocolDisplayed(boolean displayed) {
        prefs.edit().putBoolean("protocol_displayed", displayed).apply();
    }

    public boolean isUserAgreed() {
        return agreement.isAgreed();
    }

    /**
     * Reads the same flag as isUserAgreed, because one agree answers both documents.
     */
    public boolean isPrivacyAgreed() {
        return agreement.isAgreed();
    }

    /**
     * This channel requires the agreement before play.
     */
    public boolean isProtocolRequired() {
        return true;
    }
}
