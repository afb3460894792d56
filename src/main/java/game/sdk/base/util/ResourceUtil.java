/*
 * Resolves resource ids at run time by name and type within the app's own package, instead of
 * through generated R constants.
 */
package game.sdk.base.util;

import android.content.Context;

/**
 * Looks up the app's resource ids by name.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
