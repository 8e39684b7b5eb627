/*
 * Builds and draws the game-mode choice screen: a centered logo, plus two large buttons, Challenge
 * and Arcade, each with a small caption button under it. The Challenge caption shows the next pack
 * and level, and the Arcade caption shows the arcade top score. The constructor calls reset, which
 * creates every button and computes all positions from the screen size and saved progress, so the
 * buttons exist before onAction or onRender touch them. onAction polls both main buttons each
 * frame and, on a click, writes the chosen mode into the shared Values and switches App's stage;
 * onRender only draws.
 */
package com.jalreto.game.BubbleBlastBoxes.layouts;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.BubbleBlastBoxes.utils.MyButton;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class ModeJeuSelectionHud extends GameObject {
	int xLogo;
	int yLogo;
	int yChallenge;
	int yArcade;
	float anim;
	boolean disparition = false;
	boolean apparition = false;
	Bitmap textureLogo;
	MyButton btn_Challenge, btn_Challenge_b, btn_Arcade, btn_Arcade_b;
	/**
	 * Main button size in screen pixels, scaled from a fixed design size.
	 */
	int texturebtnW = Game.scalei(160);
	int texturebtnH = (int) Game.scalef(72.666664f);
	int cible = 0;
	float debutanim;

	public ModeJeuSelectionHud() {
		reset();
	}

	@Override
	public void onAction() {

		btn_Challenge.onAction();
		btn_Arcade.onAction();
		// Challenge only records the mode here; the pack is picked on the packSelection stage.
		if (btn_Challenge.onClick) {
			App.analytics("ModeJeuSelection/Challenge");
			Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;
			App.setStage(App.packSelection);
		}
		if (btn_Arcade.onClick) {
			App.analytics("ModeJeuSelection/Arcade");
			Values.MODE_JEU_SELECTED = Values.MODE_JEU_ARCADE;
			// Arcade skips pack selection, forces easy difficulty and clears the home and mode-HUD
			// flags, so levelStage opens with neither shown.
			Values.DIFFICULTE_SELECTED = Values.DIFFICULTE_FACILE;
			Values.SHOW_HOME = false;
			levelStage.onModeJeuHud = false;
			App.setStage(App.levelStage);
		}
	}

	public void reset() {
		disparition = false;
		apparition = true;
		textureLogo = Game.getBitmap(44);
		xLogo = (Values.SCREEN_WIDTH - textureLogo.getWidth()) / 2;
		// Centers the logo vertically inside a top band scalei(143) tall.
		yLogo = (Game.scalei(143) - textureLogo.getHeight()) / 2;

		// Vertical gap between the two mode buttons, leaving room for the ad area
		int ecartY;
		// The leftover height is split into three equal gaps. Example at scale 1 with a 200
		// reserve, height 800 and button height 73: ecartY=(800-200-146)/3=151, so Arcade sits at
		// 800-151-73=576 and Challenge at 800-302-146+30=352.
		if (Game.getBufferHeight() > 720) {
			ecartY = (Values.SCREEN_HEIGHT - (int) Values.PUB_CARREE_H - (texturebtnH * 2)) / 3;
		} else {
			ecartY = (Values.SCREEN_HEIGHT - Game.scalei(200) - (texturebtnH * 2)) / 3;
		}

		btn_Challenge = new MyButton(40, Game.getResString(R.string.res_challenge));
		btn_Challenge.setX((Values.SCREEN_WIDTH / 2) - (texturebtnW / 2));
		btn_Challenge.setY(Values.SCREEN_HEIGHT - (ecartY * 2) - (texturebtnH * 2)
				+ Game.scalei(30));
		btn_Challenge.setW(texturebtnW);
		btn_Challenge.setH(texturebtnH);
		btn_Challenge.setTypeface(Values.FONT);

		// Adding 1 turns the zero-based best pack and level indices into the numbers shown to the
		// player.
		btn_Challenge_b = new MyButton(20, Game.getResString(R.string.res_pack)
				+ " " + (Values.BEST_SCORE_PACK + 1) + "  -  "
				+ Game.getResString(R.string.res_level) + " "
				+ (Values.BEST_SCORE_LEVEL + 1));
		btn_Challenge_b.setX(Values.SCREEN_WIDTH / 2);
		// Each caption sits directly under its main button, offset by that button's height.
		btn_Challenge_b.setY(btn_Challenge.getY() + btn_Challenge.getHeight());
		btn_Challenge_b.setStrokeSize(3);
		btn_Challenge_b.getPainter().setGradient1(0xFF6F8FCA);
		btn_Challenge_b.getPainter().setGradient2(0xFF2B4A82);

		btn_Arcade = new MyButton(40, Game.getResString(R.string.res_arcade));
		btn_Arcade.setX((Values.SCREEN_WIDTH / 2) - (texturebtnW / 2));
		btn_Arcade.setY(Values.SCREEN_HEIGHT - ecartY - texturebtnH);

		btn_Arcade.setW(texturebtnW);
		btn_Arcade.setH(texturebtnH);
		btn_Arcade.setTypeface(Values.FONT);
		
		btn_Arcade_b = new MyButton(20,
				"" + Values.ARCADE_TOP_SCORE);
		btn_Arcade_b.setX(Values.SCREEN_WIDTH / 2);
		btn_Arcade_b.setY(btn_Arcade.getY() + btn_Arcade.getHeight());
		btn_Arcade_b.setStrokeSize(3);
		btn_Arcade_b.getPainter().setGradient1(0xFF6F8FCA);
		btn_Arcade_b.getPainter().setGradient2(0xFF2B4A82);

		// Stores the start time in milliseconds since boot, taken from SystemClock.
		debutanim = SystemClock.elapsedRealtime();
	}

	@Override
	public void onRender() {
		Game.drawBitmap(Game.getBitmap(44), xLogo, yLogo);
		
		btn_Challenge.onRender();
		btn_Challenge_b.onRender();
		btn_Arcade.onRender();
		btn_Arcade_b.onRender();
	}
}
