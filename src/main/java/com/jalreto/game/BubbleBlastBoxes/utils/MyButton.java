/*
 * Builds a text-only button drawn with a green gradient and a white outline, whose font size is
 * fitted to the given text, and which plays the shared button sound when pressed.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import android.graphics.Color;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Painter;

public class MyButton extends Button {
	
	public MyButton(int pFontSize, String pString) {
		setNinePatch(false);
		// With no background bitmaps, the button's look comes entirely from its painter settings
		// below.
		setBackgrounds(null, null, null, null);
		Painter paint = getPainter();
		paint.setUseGradient(true);
		paint.setStrokeWidth(Game.scalei(6));
		paint.setStrokeColor(Color.WHITE);
		paint.setGradient1(Color.rgb(0, 218, 11));
		paint.setGradient2(Color.rgb(0, 146, 7));
		
		// The font size comes from Font.size, given the requested size, the text, the screen width
		// and a scaled height, so the size must be computed before setText.
		paint.setFontSize(Font.size(Values.FONT, pFontSize, pString, Values.SCREEN_WIDTH, (int) Game.scalef(72.666664f)));
		setTypeface(Values.FONT);
		setText(pString);
		super.setSound(App.soundHandler.Button);
	}
	
	/**
	 * Overrides the stroke width set in the constructor, which scales 6 to the screen.
	 */
	public void setStrokeSize(int pSize) {
		getPainter().setStrokeWidth(pSize);
	}
}
