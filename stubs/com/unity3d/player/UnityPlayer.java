package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player, which is a whole engine and is not rebuilt here. It plays no game
 * and answers no message: it is a plain dark view, and each call is written to the log under the
 * tag "UnityPlayer" with its arguments. Unity's answers are played by calling MainActivity's
 * sceneLoaded, updateScore, levelWin and levelLost.
 */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";

    private final Bundle settings = new Bundle();

    public UnityPlayer(Activity activity) {
        super(activity);
        setBackgroundColor(0xFF000000);
        setFocusable(true);
        Log.i(TAG, "created");
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + argument + ")");
    }

    public FrameLayout getView() {
        return this;
    }

    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor8888) {
        Log.i(TAG, "init " + glesMode + " " + trueColor8888);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void configurationChanged(Configuration configuration) {
        Log.i(TAG, "configurationChanged " + configuration);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        Log.i(TAG, "onKeyMultiple " + keyCode + " " + repeatCount);
        // Takes every multi-key event as handled and passes it nowhere, whereas Unity's player
        // hands such events to its engine.
        return true;
    }
}
