package com.jalreto.game.engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One looping music from the pak at a time.
 */
public class BackgroundMusic {
    private static MediaPlayer player;

    // replaces what plays
    public static void play(int pakIndex) {
        stop();
        try {
            AssetFileDescriptor afd = GamePak.openFd(pakIndex);
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
