package com.jalreto.game.engine;

public class MathUtils {

    // ease-in from a to b, t in 0..1
    public static float lerpAccelerate(float a, float b, float t) {
        return a + (b - a) * t * t;
    }

    // ease-out from a to b, t in 0..1
    public static float lerpDecelerate(float a, float b, float t) {
        float u = 1 - t;
        return a + (b - a) * (1 - u * u);
    }
}
