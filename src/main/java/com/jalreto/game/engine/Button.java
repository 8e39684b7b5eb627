package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * A box with a centred Label and an up and a down bitmap. onClick is true for the one frame in
 * which a touch that went down inside the box comes up inside it.
 */
public class Button extends GameObject {
    public boolean onClick;

    private final Label label = new Label();
    private Bitmap up, down;
    private Sound sound;
    private boolean pressed;

    public Label getLabel() {
        return label;
    }

    public Painter getPainter() {
        return label.getPainter();
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setText(int resId) {
        label.setText(resId);
    }

    public String getText() {
        return label.getText();
    }

    public void setTypeface(Typeface face) {
        label.setTypeface(face);
    }

    // up and down bitmaps; the focused ones (2nd and 4th) are not used
    public void setBackgrounds(Bitmap up, Bitmap upFocused, Bitmap down, Bitmap downFocused) {
        this.up = up;
        this.down = down;
    }

    // every caller turns it off: the bitmaps are always stretched to w x h
    public void setNinePatch(boolean ninePatch) {
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    @Override
    public void onAction() {
        onClick = false;
        if (!visible) {
            pressed = false;
            return;
        }
        boolean inside = TouchScreen.x >= x && TouchScreen.x < x + w
                && TouchScreen.y >= y && TouchScreen.y < y + h;
        if (TouchScreen.eventDown) {
            pressed = inside;
        } else if (TouchScreen.eventUp) {
            if (pressed && inside) {
                onClick = true;
                if (sound != null && Game.getSoundEnable()) {
                    sound.play();
                }
            }
            pressed = false;
        }
    }

    @Override
    public void onRender() {
        if (!visible) {
            return;
        }
        Bitmap b = pressed ? down : up;
        if (b != null) {
            Game.drawBitmap(b, x, y, w, h);
        }
        label.setX(x);
        label.setY(y);
        label.setW(w);
        label.setH(h);
        label.onRender();
    }
}
