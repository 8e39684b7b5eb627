/*
 * Draws a modal dialog centred on screen, made of a dark overlay, a top bitmap, a middle bitmap
 * stretched to fit the message, a bottom bitmap, a title, a wrapped message, and either an OK
 * button or Yes and No buttons. The constructor sizes the box from the message length, then places
 * every label and button relative to the box origin. Callers run onAction so the buttons take
 * input, poll the click getters, and call onRender each frame.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public class Popup extends GameObject {

	/**
	 * Number of middle-bitmap heights in the box; it is a float so that the one-line case can be
	 * 1.5.
	 */
	float nbMidTexture;
	int textureH = Game.scalei(40);
	int textureW = Game.scalei(80);
	int x = 0;
	int y = 0;

	Bitmap textureHaut = Game.getBitmap(51);
	Bitmap textureBas = Game.getBitmap(49);
	Bitmap textureCentre = Game.getBitmap(50);

	Boolean yesnoQ;
	String texte;

	Label lbl_title, lbl_texte;
	MyButton btn_yes, btn_no;

	public Popup(boolean pYesnoQ,
            String pTitle,
            String pTexte)
	{
		
		yesnoQ = pYesnoQ;

		texte = pTexte;
		// This must run before the layout below, because it sets nbMidTexture and the x and y
		// origin that every position adds to.
		traitementTexte();

		lbl_title = new Label();
		lbl_title.setPainter(Values.getLabelPainter());
		lbl_title.getPainter().setFontSize(Game.scalei(25));
		lbl_title.getPainter().setStrokeWidth(2);
		lbl_title.getPainter().setGradient1(0xFFFF8D00);
		lbl_title.getPainter().setGradient2(0xFFA14300);
		lbl_title.setText(pTitle);
		lbl_title.setX(x + textureHaut.getWidth() / 2);
		lbl_title.setY(y + Game.scalei(36));

		lbl_texte = new Label();
		lbl_texte.setPainter(Values.getLabelPainter());
		lbl_texte.getPainter().setFontSize(Game.scalei(23));
		lbl_texte.getPainter().setStrokeWidth(0);
		lbl_texte.getPainter().setGradient1(0xFF6F8FCA);
		lbl_texte.getPainter().setGradient2(0xFF2B4A82);
		lbl_texte.setText(texte);
		lbl_texte.setX(x + Game.scalei(5));
		lbl_texte.setY(y + (textureHaut.getHeight() + textureBas.getHeight() + textureCentre.getHeight()) / 1.5f);
		lbl_texte.setW(textureCentre.getWidth() - Game.scalei(10));
		lbl_texte.setWordWrap(true);

		btn_yes = new MyButton(30, Game.getResString(R.string.res_yes));
		btn_yes.setW(textureW);
		btn_yes.setH(textureH);

		if (yesnoQ == true) {
			// Leaves equal gaps left of, between and right of the buttons. With a 400-pixel centre
			// and 80-pixel buttons, (400 - 160) / 3 = 80, so Yes sits at x + 80 and No at x + 240.
			int ecart = (textureCentre.getWidth() - (textureW * 2)) / 3;

			btn_no = new MyButton(30, Game.getResString(R.string.res_no));
			btn_no.setW(textureW);
			btn_no.setH(textureH);

			btn_no.setX(x + ecart * 2 + btn_yes.getW());
			// Bottom of the box minus one button height, so the buttons rest on its lower edge.
			btn_no.setY(y
					+ (textureHaut.getHeight()
							+ this.nbMidTexture * textureCentre.getHeight() + textureBas
								.getHeight()) - textureH);

			btn_yes.setX(x + ecart);
			btn_yes.setY(y
					+ (textureHaut.getHeight()
							+ this.nbMidTexture * textureCentre.getHeight() + textureBas
								.getHeight()) - textureH);
		} else {
			btn_yes.setText(Game.getResString(R.string.res_ok));
			btn_yes.setX(x + (textureHaut.getWidth() / 2) - (textureW / 2));
			btn_yes.setY(y
					+ (textureHaut.getHeight()
							+ this.nbMidTexture * textureCentre.getHeight() + textureBas
								.getHeight()) - textureH);
		}
	}

	public void traitementTexte() {
		// string sur 2 lignes = 63 caractères max (ligne), avec lbl_texte.getX
		// = 5
		this.nbMidTexture = ((texte.length() / 63) + 1);
		if (this.nbMidTexture == 1)
			this.nbMidTexture = 1.5f;

		x = (Values.SCREEN_WIDTH - textureHaut.getWidth()) / 2;
		y = (int) ((Values.SCREEN_HEIGHT - (textureHaut.getHeight()
				+ textureBas.getHeight() + this.nbMidTexture * textureCentre
					.getHeight())) / 2);
	}

	@Override
	public void onAction() {
		btn_yes.onAction();
		if (yesnoQ == true) {
			btn_no.onAction();
		}
	}

	public boolean getYesBtnClick() {
		return btn_yes.onClick;
	}

	public boolean getNoBtnClick() {
		// False when the popup was built without a No button.
		return ((btn_no != null) ? btn_no.onClick : false);
	}

	@Override
	public void onRender() {
		Game.drawColor(Color.argb(160, 0, 0, 0));
		Game.drawBitmap(textureHaut, x, y);
		// The same stretched height the constructor uses for the button row, so the bottom bitmap
		// lines up under it.
		int height = (int) (textureCentre.getHeight() * this.nbMidTexture);
		Game.drawBitmap(textureCentre, x, y + textureHaut.getHeight(),
				textureCentre.getWidth(), height);
		Game.drawBitmap(textureBas, x, y + textureHaut.getHeight() + height);
		lbl_title.onRender();
		lbl_texte.onRender();
		btn_yes.onRender();
		if (yesnoQ == true) {
			btn_no.onRender();
		}
	}
}
