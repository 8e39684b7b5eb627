package com.jalreto.game.engine;

/**
 * A drawable thing with a box (x, y, w, h) in buffer pixels.
 */
public abstract class GameObject {
    public float x, y;
    protected float w, h;
    public boolean visible = true;
    public int index;
    // depth, set by callers; the engine does not use it
    public int z;

    public abstract void onAction();

    public abstract void onRender();

    public float getX() { return x; }
    public float getY() { return y; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }

    public float getW() { return w; }
    public float getH() { return h; }
    public void setW(float w) { this.w = w; }
    public void setH(float h) { this.h = h; }

    public float getWidth() { return w; }
    public float getHeight() { return h; }
    public void setWidth(float w) { this.w = w; }
    public void setHeight(float h) { this.h = h; }
}
