/*
 * A level-select button that uses bitmap 43 as both its normal and pressed background. It shows
 * the level number in white-stroked text and plays the button sound. setColor picks the text
 * colour from a state value.
 */
package com.jalreto.game.BubbleBlastBoxes.objets;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Painter;

public class LevelButton extends Button{
	/*
	 * Button facade pratique toute prete
	 * Juste y intégrer un texte.
	 */
	
	Bitmap texture_Btn = Game.getBitmap(43);
	Painter paint;
	
	public LevelButton(int pNumero){
		// The texture field is initialised before this body runs, so its size is already available
		// here.
		setWidth(texture_Btn.getWidth());
		setH(texture_Btn.getHeight());
		setBackgrounds(texture_Btn, null, texture_Btn, null);
		paint = getPainter();
		paint.setStrokeWidth(Game.scalei(6));
		paint.setStrokeColor(Color.WHITE);
		paint.setFontSize(Game.scalei(25));
		setTypeface(Values.FONT);
		setText(""+pNumero);
		super.setSound(App.soundHandler.Button);
	}
	
	public void setColor(int pState){
		// States outside -1 to 2 leave the font colour unchanged.
		switch (pState) {
		case -1:
			paint.setFontColor(Color.RED);
			break;
		case 0:
			paint.setFontColor(Color.BLUE);
			break;
		case 1:
			paint.setFontColor(Color.YELLOW);
			break;
		case 2:
			paint.setFontColor(Color.GREEN);
			break;
		}
	}

	public void setNumero(int pnum){
		setText(pnum);
	}
}
