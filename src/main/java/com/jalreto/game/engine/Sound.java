package com.jalreto.game.engine;

import android.media.SoundPool;

/**
 * A short sound loaded into the game's SoundPool.
 */
public class Sound {
    private final SoundPool pool;
    private final int id;

    Sound(SoundPool pool, int id) {
        this.pool = pool;
        this.id = id;
    }

    public void play() {
        pool.play(id, 1f, 1f, 0, 0, 1f);
    }
}
