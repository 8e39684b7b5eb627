package com.jalreto.game.engine;

/**
 * The touch of the current frame, in buffer pixels. At most one flag is true in a frame.
 */
public class TouchScreen {
    public static int x, y;
    public static boolean eventDown, eventMoving, eventUp;
}
