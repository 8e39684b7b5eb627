package com.jalreto.game.BubbleBlastBoxes;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

/**
 * The home screen's promo icon: bitmap 32 at its own size; a click opens the market search page.
 */
public class AppOfTheDay extends Button {

    public AppOfTheDay(int x, int y) {
        Bitmap icon = Game.getBitmap(32);
        setBackgrounds(icon, null, icon, null);
        setX(x);
        setY(y);
        setW(icon.getWidth());
        setH(icon.getHeight());
    }

    @Override
    public void onAction() {
        super.onAction();
        if (onClick) {
            App.other_games();
            App.analytics("Home/TopApp");
        }
    }
}
