/*
 * Full-screen tutorial overlay that picks a title, text and picture by tutorial type. It centres
 * the picture, puts the title above it and the wrapped text below it. It sets a touched flag for
 * the caller to poll once a touch arrives after a short delay.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.Painter;
import com.jalreto.game.engine.TouchScreen;

public class PopupTuto extends GameObject {

	Bitmap texture_tuto = Game.getBitmap(63);

	/**
	 * Defaults for bitmap 63; the constructor recomputes both from whichever bitmap it ends up
	 * with.
	 */
	int xTexture = Values.SCREEN_WIDTH / 2 - texture_tuto.getWidth() / 2;
	int yTexture = Values.SCREEN_HEIGHT / 2 - texture_tuto.getHeight() / 2;

	Title lbl_title = new Title();
	Label lbl_tuto = new Label();

	public boolean touched = false;

	Painter p;
	long debutTuto;

	public PopupTuto(int pTypeTuto) {
		// TUTO_HORIZONTAL shows tutorial01 and TUTO_VERTICAL shows tutorial02. Any other value
		// keeps bitmap 63 and sets no text.
		if (pTypeTuto == Values.TUTO_HORIZONTAL) {
			lbl_title.setText(R.string.tutorial01_title);
			lbl_tuto.setText(R.string.tutorial01_text);

			texture_tuto = Game.getBitmap(63);
		} else if (pTypeTuto == Values.TUTO_IMMOBILE) {
			lbl_title.setText(R.string.tutorial03_title);
			lbl_tuto.setText(R.string.tutorial03_text);

			texture_tuto = Game.getBitmap(64);
		} else if (pTypeTuto == Values.TUTO_VERTICAL) {
			lbl_title.setText(R.string.tutorial02_title);
			lbl_tuto.setText(R.string.tutorial02_text);

			texture_tuto = Game.getBitmap(65);

		} else if (pTypeTuto == Values.TUTO_LEVEL_1) {
			lbl_title.setText(R.string.tutorial04_title);
			lbl_tuto.setText(R.string.tutorial04_text);

			texture_tuto = Game.getBitmap(60);
			xTexture = 0;

		} else if (pTypeTuto == Values.TUTO_LEVEL_2) {
			lbl_title.setText(R.string.tutorial05_title);
			lbl_tuto.setText(R.string.tutorial05_text);

			texture_tuto = Game.getBitmap(61);
			xTexture = Values.SCREEN_WIDTH / 4;

		} else if (pTypeTuto == Values.TUTO_LEVEL_3) {
			lbl_title.setText(R.string.tutorial06_title);
			lbl_tuto.setText(R.string.tutorial06_text);

			texture_tuto = Game.getBitmap(62);
			xTexture = 0;
		}

		// Centres the picture on the chosen bitmap's own size, replacing any offset set in the
		// branches above.
		xTexture = Values.SCREEN_WIDTH / 2 - texture_tuto.getWidth() / 2;
		yTexture = Values.SCREEN_HEIGHT / 2 - texture_tuto.getHeight() / 2;

		lbl_title.setX(Values.SCREEN_WIDTH / 2);
		// Uses integer arithmetic: with yTexture 300, 300 / 3 * 2 = 200, which is two thirds of
		// the space above the picture.
		lbl_title.setY(yTexture / 3 * 2);
		lbl_title.setSize(Game.scalei(35));

		// A left margin of 12.5% and a width of 75% centre the text. On an 800-pixel screen, x =
		// 100 and w = 600.
		lbl_tuto.setX(Values.SCREEN_WIDTH * 0.25f / 2);
		lbl_tuto.setY(yTexture + texture_tuto.getHeight() + Game.scalei(20));
		lbl_tuto.setW((int) (Values.SCREEN_WIDTH * 0.75f));
		lbl_tuto.setWordWrap(true);

		p = new Painter();
		p.setFontFace(Values.FONT);
		p.setFontSize(Game.scalei(25));
		p.setFontColor(Color.GREEN);
		p.setStrokeColor(Color.BLACK);
		p.setStrokeWidth(5);

		lbl_tuto.setPainter(p);

		// Start time for the touch delay checked in onAction. elapsedRealtime keeps counting
		// through sleep and ignores wall-clock changes.
		debutTuto = SystemClock.elapsedRealtime();
	}

	@Override
	public void onAction() {
		// touches ignored during the first 1.5 seconds
		if (((SystemClock.elapsedRealtime() - debutTuto) > 1500)
				&& TouchScreen.eventDown) {
			// Nothing here resets it, so once set it stays true.
			touched = true;
		}
	}

	@Override
	public void onRender() {
		Game.drawColor(Color.argb(160, 0, 0, 0));
		lbl_title.onRender();
		Game.drawBitmap(texture_tuto, xTexture, yTexture);
		lbl_tuto.onRender();
	}
}
