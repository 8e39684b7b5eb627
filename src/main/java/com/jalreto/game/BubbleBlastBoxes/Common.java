package com.jalreto.game.BubbleBlastBoxes;

import android.util.Log;

/**
 * Logging shortcuts.
 */
public class Common {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
