// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not rebuilt here:
// there is no GL surface, and tasks for the GL thread run on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
