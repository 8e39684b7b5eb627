/*
 * Drives a circular sweep whose filled share follows elapsed time. onAction turns the time since
 * lastTick, plus time banked in tempAcc, into a fraction of one turn lasting tempAnim
 * milliseconds. onRender then draws the green bitmap and covers that fraction with a red pie
 * wedge. startPause banks the time run so far and stopPause restarts the tick, so they pair up in
 * that order.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class AnimatedClockv2 extends GameObject {

    float progress;

    float anim;

    Bitmap green = Game.getBitmap(27);
    Bitmap red = Game.getBitmap(28);

    /**
     * Milliseconds banked by startPause and added to the live elapsed time, so a pause keeps
     * earlier progress.
     */
    float tempAcc = 0;
    float tempAnim;
    long lastTick;
    int x;
    int y;

    public AnimatedClockv2(long pTime, int pX, int pY) {
        // pTime is in seconds; onAction divides by this millisecond value.
        this.tempAnim = pTime * 1000;
        this.lastTick = 0;
        this.x = pX;
        this.y = pY;
    }

    @Override
    public void onAction() {

        // A zero tick means the clock has not started, so the first onAction sets the start time.
        if (lastTick == 0)
            lastTick = SystemClock.elapsedRealtime();

        anim = tempAcc + (SystemClock.elapsedRealtime() - lastTick);

        // Example: with tempAnim 2000 and 2500 ms elapsed this gives 1.25, which the wrap below
        // turns into 0.25, with lastTick set to now minus 500.
        anim = anim / tempAnim;

        // After a full turn the overshoot is kept: the banked time restarts and the start tick is
        // set back by the overshoot.
        if (anim > 1) {
            tempAcc = 0;
            anim = anim - 1;
            lastTick = SystemClock.elapsedRealtime() - (long) (anim * tempAnim);
        }

        progress = anim;

    }

    public void startPause() {
        tempAcc += (SystemClock.elapsedRealtime() - lastTick);
    }

    public void stopPause() {
        lastTick = SystemClock.elapsedRealtime();
    }

    /**
     * @param pTimer  : le temps en seconde que doit prendre une rotation.
     */
    public void setVitesse(float pTimer) {
        this.tempAnim = pTimer * 1000;
        lastTick = SystemClock.elapsedRealtime();
        this.tempAcc = 0;
        this.anim = 0;
        this.index = 0;
    }
    
    public void resetClock(){
        lastTick = SystemClock.elapsedRealtime();
        this.tempAcc = 0;
        this.anim = 0;
    }

    @Override
    public void onRender() {
        Game.drawBitmap(this.green, x, y);

        Path path = new Path();
        path.moveTo(x + (red.getWidth() / 2), y + (red.getHeight() / 2));
        path.lineTo(x + (red.getWidth() / 2), y - (red.getHeight()));
        // The oval spans three bitmap sizes around the bitmap centre, so the wedge reaches past
        // the bitmap. Its 270-degree start is straight up, where the line ends, and the sweep
        // grows clockwise with progress.
        path.arcTo(new RectF(x - red.getWidth(), y - red.getHeight(),
                x + (red.getWidth() * 2), y + (red.getHeight() * 2)), 270, (360 * progress));
        path.close();

        Paint paint = new Paint();

        // The translation lines the red texture up with the green image drawn at x, y, offset by
        // one pixel; CLAMP repeats edge pixels where the wedge goes past the bitmap.
        BitmapShader shader = new BitmapShader(this.red,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix localM = new Matrix();
        localM.setTranslate(x - 1, y - 1);
        shader.setLocalMatrix(localM);
        paint.setShader(shader);

        Game.mCanvas.drawPath(path, paint);

    }

}
