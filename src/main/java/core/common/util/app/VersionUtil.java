package core.common.util.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the app's version from its package info.
 */
public class VersionUtil {
    /**
     * The manifest's versionName, or an empty string when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic package info, which already carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
