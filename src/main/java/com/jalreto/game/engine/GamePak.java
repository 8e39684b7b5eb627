package com.jalreto.game.engine;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game's data files: assets/pak/<index>, one plain file per index.
 */
public class GamePak {

    public static InputStream getStream(int index) throws IOException {
        return Game.getContext().getAssets().open("pak/" + index);
    }

    // for the players that read a file descriptor: sounds and music
    public static AssetFileDescriptor openFd(int index) throws IOException {
        return Game.getContext().getAssets().openFd("pak/" + index);
    }
}
