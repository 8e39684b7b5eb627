/*
 * Pause overlay drawn over a running level: it dims the screen and shows a title and three
 * full-width buttons (continue, quit level, more games). The constructor stacks the buttons upward
 * from the ad space, with spacing that depends on whether the display is HD. onAction is polled
 * each frame; it stops any speed sound, then handles each clicked button. Each handler logs an
 * analytics path built from the current mode, pack and level, then changes levelStage's static
 * flags or the App stage. The flags cleared on quit decide which HUD levelStage shows next.
 */
package com.jalreto.game.BubbleBlastBoxes.layouts;

import android.graphics.Color;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.WorldSelector;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.BubbleBlastBoxes.utils.MyButton;
import com.jalreto.game.BubbleBlastBoxes.utils.SoundHandler;
import com.jalreto.game.BubbleBlastBoxes.utils.Title;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class PauseLayout extends GameObject {
	Title lbl_Title;
	MyButton btn_home;
	MyButton btn_continu;
	MyButton btn_moreGame;
	/**
	 * Shared height of all three rows, scaled from a fixed design size.
	 */
	int resumeH = (int) Game.scalef(34.666668f);

	public PauseLayout() {
		lbl_Title = new Title();
		lbl_Title.setText(Game.getResString(R.string.res_pause));
		btn_continu = new MyButton(30,Game.getResString(R.string.res_continue));
		btn_continu.setW(Values.SCREEN_WIDTH);
		btn_continu.setH(resumeH);
		btn_continu.setX(0);
		btn_home = new MyButton(30,Game.getResString(R.string.res_quit_level));
		btn_home.setW(Values.SCREEN_WIDTH);
		btn_home.setH(resumeH);
		btn_home.setX(0);
		
		btn_moreGame = new MyButton(30,Game.getResString(R.string.res_more_games));
		btn_moreGame.setW(Values.SCREEN_WIDTH);
		btn_moreGame.setH(resumeH);
		btn_moreGame.setX(0);
		
		
		// Offsets are relative to the line just above the ad space. HD uses +80, +25 and -30,
		// giving 55-unit steps; other displays use +80, +45 and +10, giving 35-unit steps.
		if (Game.isHD()) {
			btn_continu.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - resumeH+ Game.scalei(80));
			btn_home.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - resumeH + Game.scalei(25));
			btn_moreGame.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB
					- resumeH - Game.scalei(30));
					
		} else {
			btn_continu.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - resumeH + Game.scalei(80));
			btn_home.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - resumeH + Game.scalei(45));
			btn_moreGame.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - resumeH + Game.scalei(10));
		}
		if (Game.isiDTGV()) {
			btn_moreGame.visible = false;
		}
	}

	@Override
	public void onAction() {
		// Stops the speed sound before handling the buttons, so it does not keep playing while
		// paused.
		if (SoundHandler.playingSpeed) {
			App.soundHandler.stopSpeed();
		}
		btn_continu.onAction();
		btn_home.onAction();
		btn_moreGame.onAction();
		if (btn_continu.onClick) {
			switch (Values.MODE_JEU_SELECTED) {
			case Values.MODE_JEU_CHALLENGE:
				// Pack and level indices are zero-based, so 1 is added for the logged path.
				App.analytics("ModeJeuChallenge/Pack/"
						+ (Values.PACK_SELECTED + 1) + "/Level/"
						+ (Values.LEVEL_SELECTED + 1) + "/Pause/Resume");
				break;
			case Values.MODE_JEU_ARCADE:
				App.analytics("ModeJeuArcade/Pause/Resume");
				break;

			default:
				break;
			}
			Game.hideSquare();
			Game.showBanner();
			// onPause is cleared before finpause runs, so levelStage resumes with the overlay flag
			// already off.
			levelStage.onPause = false;
			levelStage.finpause();
		}
		if (btn_home.onClick) {
			Game.hideSquare(); 
			// Arcade quit resets the level and every HUD flag. It sets the pack to -1, the level
			// to 0 and the mode back to Challenge, with SHOW_HOME true, so levelStage returns to
			// its home view. xAct is set to the screen width before the stage switch.
			if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE) {
				App.analytics("ModeJeuArcade/Pause/Abandonner");
				levelStage.reset();
				levelStage.OnEchecHUD = false;
				levelStage.OnfinLevelHUD = false;
				levelStage.onEndPackHud = false;
				levelStage.onModeJeuHud = false;
				levelStage.onPause = false;
				Values.PACK_SELECTED = -1;
				Values.LEVEL_SELECTED = 0;
				Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;
				levelStage.onModeJeuHud = false;
				Values.SHOW_HOME = true;
				WorldSelector.xAct = Values.SCREEN_WIDTH;
				App.setStage(App.levelStage);
			} else {
				// Challenge quit keeps the pack and level selection and returns to the world
				// selector after clearing the HUD flags.
				App.analytics("ModeJeuChallenge/Pack/"
						+ (Values.PACK_SELECTED + 1) + "/Level/"
						+ (Values.LEVEL_SELECTED + 1) + "/Pause/Abandonner");
				levelStage.OnEchecHUD = false;
				levelStage.OnfinLevelHUD = false;
				levelStage.onEndPackHud = false;
				levelStage.onModeJeuHud = false;
				levelStage.onPause = false;
				App.setStage(App.worldSelector);
			}
		}
		if (btn_moreGame.onClick) {
			switch (Values.MODE_JEU_SELECTED) {
			case Values.MODE_JEU_CHALLENGE:
				App.analytics("ModeJeuChallenge/Pack/"
						+ (Values.PACK_SELECTED + 1) + "/Level/"
						+ (Values.LEVEL_SELECTED + 1) + "/Pause/OtherGames");
				break;
			case Values.MODE_JEU_ARCADE:
				App.analytics("ModeJeuArcade/Pause/OtherGames");
				break;

			default:
				break;
			}
			App.other_games();
		}
	}

	@Override
	public void onRender() {
		// Alpha 125 of 255 gives a roughly half-transparent black veil over the paused level.
		Game.drawColor(Color.argb(125, 0, 0, 0));
		lbl_Title.onRender();
		btn_continu.onRender();
		btn_home.onRender();
		btn_moreGame.onRender();

	}

}
