package core.game.support.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Helpers for views laid over the game's screen.
 */
public class ViewUtil {
    /**
     * Adds a full-screen FrameLayout over the activity's content; views added to it without
     * layout params span its width and sit at the given gravity.
     */
    public static FrameLayout createContainer(Activity activity, final int gravity) {
        // This override is what lets addView without params use full width and the given gravity.
        FrameLayout container = new FrameLayout(activity) {
            @Override
            protected LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
            }
        };
        // addContentView lays the container over the existing content instead of replacing it.
        activity.addContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }
}
