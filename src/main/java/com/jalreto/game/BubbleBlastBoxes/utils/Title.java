/*
 * Orange-gradient label placed at mid-width near the top of the screen. Its font size is
 * recomputed through Font.size for each new text, from the screen width and the text's measured
 * height, before the text is stored.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Label;

public class Title extends Label {
	public Title() {
		setPainter(Values.getLabelPainter());
		getPainter().setGradient1(0xFFFF8D00);
		getPainter().setGradient2(0xFFA14300);
		setX(Values.SCREEN_WIDTH / 2);
		setY(Game.scalef(30));
	}

	@Override
	public void setText(String text) {
		getPainter().setFontSize(
				Font.size(Values.FONT, getPainter().getFontSize(), text,
						Values.SCREEN_WIDTH, getPainter().getTextBounds(text)
								.height()));
		super.setText(text);
	}

	@Override
	public void setColor(int pColor) {
		this.getPainter().setFontColor(pColor);
	}
}
