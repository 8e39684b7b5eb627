package com.jalreto.game.BubbleBlastBoxes.layouts;

/**
 * Wrapping a value in s leaves it as it is: s(12) is 12.
 */
public final class LayoutUtils {

    /**
     * Returns the input value unchanged.
     */
    public static int s(int value) {
        return value;
    }
}
