package com.jalreto.game.engine;

public class FixedBackground {

    // the background bitmap 22 at the top left
    public static void onRender() {
        Game.drawBitmap(Game.getBitmap(22), 0, 0);
    }
}
