// Stand-in for the Cocos2d-x engine's script bridge (org.cocos2dx.lib), which is not rebuilt
// here: there is no script engine, so the script handed to it is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
