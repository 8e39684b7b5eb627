package com.jalreto.game.BubbleBlastBoxes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.jalreto.game.engine.GameObject;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * App started on a 480x800 screen under Robolectric, driven one 16 ms frame at a time by touches
 * in screen pixels and the back key. The start runner and the tests build on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class Host {
    protected ActivityController<App> controller;
    protected App app;
    protected Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    protected String lastToast;
    protected Dialog lastDialog;

    protected void start() {
        // Paused, so that only our frames move the clock.
        ShadowChoreographer.setPaused(true);
        // A long track: each loop of a looping one doubles the shadow player's queued messages.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        controller = Robolectric.buildActivity(App.class).setup();
        app = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        frame();
    }

    /** A field of an object, or a static one of a class. */
    protected static Object get(Object owner, String name) throws Exception {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /** The stage on screen. */
    protected Object current() throws Exception {
        return get(App.transition, "current");
    }

    /** Taps the centre of a button held in a field (screen pixels are buffer pixels here). */
    protected void tapOn(Object owner, String name) throws Exception {
        GameObject b = (GameObject) get(owner, name);
        tap((int) (b.getX() + b.getW() / 2), (int) (b.getY() + b.getH() / 2));
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected void restart() {
        controller.pause().stop().destroy();
        start();
    }

    /** Runs one frame: the clock moves 16 ms, then the game view draws. */
    protected void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        app.getWindow().getDecorView().draw(new Canvas(screen));
    }

    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    protected void waitMs(int ms) {
        frames(Math.max(1, ms / 16));
    }

    protected void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        app.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
        frame();
    }

    protected void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    protected void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4f, y1 + (y2 - y1) * i / 4f);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(2);
    }

    protected void back() {
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    protected void shot(String file) throws Exception {
        frame();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints a new toast, a newly opened dialog and the intents the app started. */
    protected void report() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            ShadowAlertDialog alert = ShadowAlertDialog.getLatestAlertDialog() == dialog
                    ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()) : null;
            System.out.println("  dialog: " + (alert != null ? alert.getTitle() : dialog));
        }
        lastDialog = dialog;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("  intent: " + intent);
        }
    }
}
