package com.jalreto.game.engine;

import android.os.SystemClock;

/**
 * Frames drawn per second, counted by the frame loop.
 */
public class RenderCounter {
    private static int fps;
    private static int frames;
    private static long start = -1;

    // called by the frame loop once per frame
    static void frame() {
        long now = SystemClock.elapsedRealtime();
        if (start < 0) {
            start = now;
        }
        frames++;
        if (now - start >= 1000) {
            fps = (int) (frames * 1000L / (now - start));
            frames = 0;
            start = now;
        }
    }

    public static int getFPS() {
        return fps;
    }
}
