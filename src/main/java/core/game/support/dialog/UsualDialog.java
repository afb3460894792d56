/*
 * A bare Dialog subclass that adds nothing to the platform dialog.
 */
package core.game.support.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain prompt dialog.
 */
public class UsualDialog extends Dialog {
    public UsualDialog(Context context) {
        super(context);
    }
}
