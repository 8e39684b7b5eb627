/*
 * Checks engine behaviour the game rests on: Button clicks driven through TouchScreen's static
 * fields, real touches handed out one per frame, scaling on the 480x800 mdpi screen, and Label
 * alignment measured from its drawn red pixels. Only the click test runs without Host.start().
 */
package com.jalreto.game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.BubbleBlastBoxes.Host;

import org.junit.Test;

/** The engine rules that the game's jobs rest on, on the started App. */
public class EngineTest extends Host {

    /**
     * Sets TouchScreen's static state for one frame by hand, so Button.onAction can be driven
     * without the view; moving is always cleared.
     */
    static void touch(boolean down, boolean up, int x, int y) {
        TouchScreen.eventDown = down;
        TouchScreen.eventMoving = false;
        TouchScreen.eventUp = up;
        TouchScreen.x = x;
        TouchScreen.y = y;
    }

    @Test
    public void clickNeedsDownAndUpInsideAndLastsOneFrame() {
        // The button spans 100..150 on both axes, so (120,120) is inside and (10,10) and (300,300)
        // are outside.
        Button b = new Button();
        b.setX(100); b.setY(100); b.setW(50); b.setH(50);
        touch(true, false, 120, 120); b.onAction();
        assertFalse(b.onClick);
        touch(false, true, 120, 120); b.onAction();
        assertTrue(b.onClick);
        touch(false, false, 120, 120); b.onAction();
        assertFalse(b.onClick);
        // down outside, up inside
        touch(true, false, 10, 10); b.onAction();
        touch(false, true, 120, 120); b.onAction();
        assertFalse(b.onClick);
        // down inside, up outside
        touch(true, false, 120, 120); b.onAction();
        touch(false, true, 300, 300); b.onAction();
        assertFalse(b.onClick);
        // hidden: no input
        b.visible = false;
        touch(true, false, 120, 120); b.onAction();
        touch(false, true, 120, 120); b.onAction();
        assertFalse(b.onClick);
    }

    @Test
    public void touchesAreTakenOneAFrameInBufferPixels() {
        start();
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View v = app.getWindow().getDecorView();
        // Both events are dispatched before any frame, yet the first frame shows only the down at
        // (40,60) and the next only the up: queued touches are taken one per frame.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 40, 60, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 40, 60, 0));
        frame();
        assertTrue(TouchScreen.eventDown);
        assertFalse(TouchScreen.eventUp);
        assertEquals(40, TouchScreen.x);
        assertEquals(60, TouchScreen.y);
        frame();
        assertFalse(TouchScreen.eventDown);
        assertTrue(TouchScreen.eventUp);
        frame();
        assertFalse(TouchScreen.eventUp);
    }

    @Test
    public void designUnitsScaleToTheBuffer() {
        start();
        assertEquals(480, Game.getBufferWidth());
        assertEquals(800, Game.getBufferHeight());
        // On this mdpi 480x800 screen design units map one to one, so 80 stays 80 and bitmap 1 is
        // 80 pixels wide.
        assertEquals(80, Game.scalei(80));
        assertEquals(80, Game.getBitmap(1).getWidth());
        assertEquals(50, Game.dpiToBufferY(50));
    }

    @Test
    public void labelAlignsInItsBox() {
        start();
        Bitmap buffer = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The label is rendered after Game.mCanvas is pointed at a fresh bitmap, so redBox
        // measures only what this label drew.
        Game.mCanvas = new android.graphics.Canvas(buffer);
        Label l = new Label();
        l.getPainter().setFontColor(Color.RED);
        l.setText("MMMM");
        l.setX(100); l.setY(100); l.setW(300); l.setH(100);
        // With aligns 2 and 1 the text's right edge lands just inside x=400 (100+300) and its top
        // just below y=100; with 0 and 0 it is centred at (250,150).
        l.setHorizontalAlign((byte) 2);
        l.setVerticalAlign((byte) 1);
        l.onRender();
        int[] box = redBox(buffer);
        assertTrue("right edge near 400: " + box[2], box[2] <= 400 && box[2] > 390);
        assertTrue("top near 100: " + box[1], box[1] >= 100 && box[1] < 115);
        buffer.eraseColor(0);
        l.setHorizontalAlign((byte) 0);
        l.setVerticalAlign((byte) 0);
        l.onRender();
        box = redBox(buffer);
        assertEquals(250, (box[0] + box[2]) / 2, 3);
        assertEquals(150, (box[1] + box[3]) / 2, 4);
    }

    // left, top, right, bottom of the red pixels
    static int[] redBox(Bitmap b) {
        // The box starts inverted, so the first matching pixel sets all four bounds; with no red
        // pixel it stays {9999,9999,-1,-1}.
        int[] box = { 9999, 9999, -1, -1 };
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // A pixel counts only when both red and alpha exceed 128, so mostly transparent or
                // weakly red pixels are left out.
                if (Color.red(b.getPixel(x, y)) > 128 && Color.alpha(b.getPixel(x, y)) > 128) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }
}
