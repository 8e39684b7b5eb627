package com.jalreto.game.engine;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game's data files: assets/pak/<index>, one plain file per index.
 */
public class GamePak {

    public static InputStream getStream(int index) throws IOException {
        return Game.getContext().getAssets().open("pak/" + index);
    }
}
