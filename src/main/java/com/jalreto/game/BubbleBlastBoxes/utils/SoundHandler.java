/*
 * Loads the game's sound effects once and plays each one only while sound is enabled. It also
 * switches the background music between a home track and a faster track.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import com.jalreto.game.engine.BackgroundMusic;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Sound;

public final class SoundHandler {
	public Sound
		Button,
		Move,
		Record,
		Retry,
		TimeUp,
		Winning,
		Destroy;

	/**
	 * Static, so every instance sees whether the fast track is playing; it is set only when that
	 * track really started.
	 */
	public static boolean playingSpeed = false;

	public SoundHandler() {
		Button = Game.getSound(167);
		Move = Game.getSound(169);
		Record = Game.getSound(171);
		Retry = Game.getSound(172);
		TimeUp = Game.getSound(173);
		Winning = Game.getSound(174);
		Destroy = Game.getSound(168);
	}

	public void playRetry() {
		if (Game.getSoundEnable()) {
			Retry.play();
		}
	}

	public void playButton() {
		if (Game.getSoundEnable()) {
			Button.play();
		}
	}

	public void playMove() {
		if (Game.getSoundEnable()) {
			Move.play();
		}
	}

	public void playRecord() {
		if (Game.getSoundEnable()) {
			Record.play();
		}
	}

	public void playTimeUp() {
		if (Game.getSoundEnable()) {
			TimeUp.play();
		}
	}

	public void playWinning() {
		if (Game.getSoundEnable()) {
			Winning.play();
		}
	}

	public void playDestroy() {
		if (Game.getSoundEnable()) {
			Destroy.play();
		}
	}

	public void playHome() {
		// While the fast track plays, stopSpeed stops it, clears the flag and calls back here, and
		// that second call starts the home track.
		if (playingSpeed) {
			stopSpeed();
		} else {
			if (Game.getSoundEnable()) {
				BackgroundMusic.play(166);
			}
		}
	}

	public void stopHome() {
		BackgroundMusic.stop();
	}

	public void playSpeed() {
		if (Game.getSoundEnable()) {
			BackgroundMusic.play(170);
			playingSpeed = true;
		}
	}

	public void stopSpeed() {
		// Does nothing unless the fast track is playing, which also ends the recursion with
		// playHome.
		if (playingSpeed) {
			BackgroundMusic.stop();
			playingSpeed = false;
			playHome();
		}
	}
}
