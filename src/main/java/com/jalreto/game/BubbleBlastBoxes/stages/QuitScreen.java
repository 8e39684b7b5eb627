/*
 * Shows the quit confirmation screen: a title and three full-width buttons stacked above the ad
 * space, for quitting, cancelling and other games. onEnter builds everything and sets ready last,
 * so onAction and onRender do nothing until it finishes. Cancel and the back button both reset the
 * shared Values to challenge mode on a random level, reset the home HUD and return to levelStage
 * with the home view shown.
 */
package com.jalreto.game.BubbleBlastBoxes.stages;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.utils.MyButton;
import com.jalreto.game.BubbleBlastBoxes.utils.Title;
import com.jalreto.game.engine.Game;

import java.util.Random;

public class QuitScreen extends MyGameStage {

	// Labels et boutons de l'écran
	Title lbl_Title;
	MyButton btn_valide;
	MyButton btn_annule;
	MyButton btn_moreGame;

	/**
	 * Computed through Game.scalef when the stage object is built, so the scale must already be
	 * set then.
	 */
	int buttonH = (int) Game.scalef(36);

	boolean ready = false;

	public int decalage_background() {
		return 0;
	}

	public void onInitialize() {
		this.onEnter();
	}

	public void onEnter() {

		ready = false;
		super.onEnter();
		Game.showSquare();
		call(1);
		Game.hideBanner();
		// initialisation du titre
		lbl_Title = new Title();
		lbl_Title.setText(Game.getResString(R.string.res_ask_quit));

		// initialisation du bouton
		btn_moreGame = new MyButton(35, Game.getResString(R.string.res_more_games));
		btn_moreGame.setNinePatch(false);
		btn_moreGame.setW(Values.SCREEN_WIDTH);
		btn_moreGame.setH(buttonH);
		btn_moreGame.setX(0);
		if (Game.isiDTGV()){
			btn_moreGame.visible=false;
		}
		btn_valide = new MyButton(35, Game.getResString(R.string.res_quit));
		btn_valide.setNinePatch(false);
		btn_valide.setW(Values.SCREEN_WIDTH);
		// Height is the measured text height of the yes string rather than buttonH.
		btn_valide.setH(Values.getLabelPainter().getTextBounds(Game.getResString(R.string.res_yes)).height());
		btn_valide.setX(0);

		btn_annule = new MyButton(35, Game.getResString(R.string.res_cancel));
		btn_annule.setNinePatch(false);
		btn_annule.setW(Values.SCREEN_WIDTH);
		btn_annule.setH(Values.getLabelPainter().getTextBounds(Game.getResString(R.string.res_no)).height());
		btn_annule.setX(0);

		// Rows sit relative to the ad space top minus buttonH: HD spaces them 55 scaled units
		// apart starting 30 above, others 35 apart starting 10 below.
		if (Game.isHD()) {
			btn_moreGame.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - buttonH - Game.scalei(30));
			btn_valide.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - buttonH+ Game.scalei(25));
			btn_annule.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - buttonH+ Game.scalei(80));
		} else {
			btn_moreGame.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - buttonH+ Game.scalei(10));
			btn_valide.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - buttonH+ Game.scalei(45));
			btn_annule.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - buttonH + Game.scalei(80));
		}

		ready = true;
	}

	public void onAction() { // Faire une autre action
		if (ready) {
			// All three buttons update every frame before any click is checked, so each keeps its
			// touch state current.
			btn_valide.onAction();
			btn_annule.onAction();
			btn_moreGame.onAction();
			if (btn_valide.onClick) {
				App.Quit();
				App.analytics("Quitscreen/Quit");
			}
			if (btn_annule.onClick) {
				Game.hideSquare();
				Values.PACK_SELECTED = -1;
				// nextInt(100) gives a level from 0 to 99.
				Values.LEVEL_SELECTED = new Random().nextInt(100);
				Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;
				levelStage.onModeJeuHud = false;
				Values.SHOW_HOME = true;
				levelStage.homeHud.reset();
				App.analytics("Quitscreen/Cancel");
				App.setStage(App.levelStage);
			}
			if (btn_moreGame.onClick) {
				App.other_games();
				App.analytics("Quitscreen/OtherGames");
			}
		}
	}

	public void onRender() {
		if (ready) {
			lbl_Title.onRender();
			btn_moreGame.onRender();
			// Drawn in this order, so later buttons paint over earlier ones where they overlap.
			btn_annule.onRender();
			btn_valide.onRender();
		}
	}

	public void onBackButton() {
		App.analytics("Quitscreen/BackButton");
		Game.hideSquare();
		Values.PACK_SELECTED = -1;
		Values.LEVEL_SELECTED = new Random().nextInt(100);
		Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;
		levelStage.onModeJeuHud = false;
		Values.SHOW_HOME = true;
		levelStage.homeHud.reset();
		App.setStage(App.levelStage);
	}

}
