package com.dalnezo.sdk.activity;

import android.os.Bundle;

import core.game.support.util.PrefsHelper;

/**
 * The launcher activity: the game's activity layer, with the agreement gate and sign-in at start.
 */
public class AppActivity extends SdkActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first; getInstance returns null until init has run.
        PrefsHelper.init(this);
        showProtocol();
        miLogin();
    }
}
