/*
 * Stores the last 20 y positions and their uptime stamps in a ring buffer that overwrites the
 * oldest entry, and x is never kept. getYVelocity only returns what computeCurrentVelocity last
 * stored, so that call must come first.
 */
package com.jalreto.game.engine;

import android.os.SystemClock;

/**
 * Speed of the recent moves: from the oldest point of the last 100 ms to the newest.
 */
public class VelocityTracker {
    private static final int HORIZON = 100;
    private static final int SIZE = 20;

    private final float[] ys = new float[SIZE];
    private final long[] ts = new long[SIZE];
    private int count, last = -1;
    private float vy;

    public static VelocityTracker obtain() {
        return new VelocityTracker();
    }

    public void addMovement(float x, float y) {
        last = (last + 1) % SIZE;
        ys[last] = y;
        ts[last] = SystemClock.uptimeMillis();
        if (count < SIZE) {
            count++;
        }
    }

    // pixels per units ms
    public void computeCurrentVelocity(int units) {
        vy = 0;
        if (count < 2) {
            return;
        }
        int first = last;
        for (int i = 1; i < count; i++) {
            int k = (last - i + SIZE) % SIZE;
            // The walk stops at the first sample more than 100 ms older than the newest, so first
            // ends on the oldest sample still inside that window.
            if (ts[last] - ts[k] > HORIZON) {
                break;
            }
            first = k;
        }
        long dt = ts[last] - ts[first];
        if (dt > 0) {
            // Example: y going from 100 to 130 over 60 ms with units 1000 gives 30 * 1000 / 60 =
            // 500.
            vy = (ys[last] - ys[first]) * units / dt;
        }
    }

    public float getYVelocity() {
        return vy;
    }
}
