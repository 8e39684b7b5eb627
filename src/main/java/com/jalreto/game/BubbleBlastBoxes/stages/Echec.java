package com.jalreto.game.BubbleBlastBoxes.stages;

import android.graphics.Bitmap;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.utils.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Label;

import java.util.Random;

public class Echec extends MyGameStage {

	Title lbl_Title; //Le titre de l'écran
	Label lbl_txt; // Label affichant le texte principal
	Label lbl_coups; //Label affichant le nombre de coups possibles
	Button btn_restart; //bouton pour recommencer
	Bitmap textureRestart;
	/**
	 * onAction and onRender do nothing until onEnter has built every widget.
	 */
	boolean ready = false;

	public void onEnter() {
		// Cleared first and set only at the end, so no frame touches a half-built widget.
		ready = false;
		super.onEnter();
		//Initialisation du titre
		lbl_Title = new Title();
		lbl_Title.setText("OUPS !");
		//initialisation du texte
		lbl_txt = new Label();
		lbl_txt.setText("Plus de coups possibles\n Niveau faisable en :");
		lbl_txt.setTypeface(Values.FONT);
		lbl_txt.setX(Values.SCREEN_WIDTH / 2);
		lbl_txt.setY(Game.scalei(50));

		//initialisationd e l'affichage du nombre de coups possibles
		lbl_coups = new Label();
		// coupMax is read once on entry; later changes are not shown until the screen is entered
		// again.
		lbl_coups.setText("" + levelStage.coupMax + " coups !");
		lbl_coups.setTypeface(Values.FONT);
		lbl_coups.setX(Values.SCREEN_WIDTH / 2);
		lbl_coups.setY(Game.scalei(80));

		// init btn restart
		textureRestart = Game.getBitmap(52);
		btn_restart = new Button();
		btn_restart.setNinePatch(false);
		btn_restart.setBackgrounds(textureRestart, null, textureRestart, null);
		btn_restart.setW(textureRestart.getWidth());
		btn_restart.setH(textureRestart.getHeight());
		btn_restart.setX(Values.SCREEN_WIDTH / 2 - textureRestart.getWidth() / 2);
		btn_restart.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - textureRestart.getHeight() - Game.scalei(5));

		ready = true;
	}

	public void onAction() { // Si on appuie sur le bouton : on relance le niveau
		if (ready) {
			btn_restart.onAction();
			if (btn_restart.onClick) {
				// Cleared so levelStage opens in its level layout rather than the home layout.
				Values.SHOW_HOME = false;
				App.setStage(App.levelStage);
			}
		}
	}

	public void onRender() {
		if (ready) {
			FixedBackground.onRender();
			lbl_Title.onRender();
			lbl_txt.onRender();
			lbl_coups.onRender();
			btn_restart.onRender();
		}
	}

	public void onBackButton() { // action effectué en cas de press du boutton de retour
		// Back returns home: no pack (-1), a random level from 0 to 99, mode 1. Same reset as
		// QuitScreen without homeHud.reset().
		Values.PACK_SELECTED = -1;
		Values.LEVEL_SELECTED = new Random().nextInt(100);
		Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;
		levelStage.onModeJeuHud = false;
		Values.SHOW_HOME = true;
		App.setStage(App.levelStage);
	}

}
