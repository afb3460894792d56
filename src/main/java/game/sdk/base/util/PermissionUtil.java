/*
 * Finds which of a set of runtime permissions the app process lacks and asks for them.
 * hasPermissions is true only when getDeniedPermissions finds none. requestPermissions asks the
 * activity, whose answer arrives in onRequestPermissionsResult with the given request code.
 */
package game.sdk.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions asked for once the player has agreed to the protocol.
 */
public class PermissionUtil {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasPermissions(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions).length == 0;
    }

    /**
     * Keeps the input order; an empty input gives an empty array, which makes hasPermissions true.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checks against this process's own pid and uid, so the result is what the app itself
            // holds.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested, because permissions there are granted at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
