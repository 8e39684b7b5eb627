/*
 * Draws the shared shadow bitmap under a block, sized and faded by the block's depth. The
 * constructor stores the bitmap in Values.textureShadow and fixes the centre line cy: mid-screen
 * on the home view, or just above the ad space otherwise. onAction(int,int) must run before
 * rendering, as it sets x, w, h and alpha; the render variants only narrow the width or lower the
 * alpha.
 */
package com.jalreto.game.BubbleBlastBoxes.objets;

import android.graphics.Paint;

import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class Shadow extends GameObject{

	int xBloc;
	int yBloc;

	float x; //location de la texture ŕ l'écran en x
	float y; //location de la texture ŕ l'écran en y

	float w;  //taille de la texture ŕ l'écran en width
	float h;  //taille de la texture ŕ l'écran en height

	int cx; //position du centre de la texture en x
	int cy; // " " " " " en y

	Paint paint ;

	public Shadow() {
		Values.textureShadow = Game.getBitmap(55);
		paint = new Paint();

			if (Values.SHOW_HOME)
			{
				y= Values.SCREEN_HEIGHT/2 -  Values.ESPACE_PUB + Values.textureShadow.getHeight()/2 - Game.scalei(10) ;
				cy = (int) (y +(Values.textureShadow.getHeight())/2);
			}else
			{
				y=  Values.SCREEN_HEIGHT-  Values.ESPACE_PUB + (Values.textureShadow.getHeight())/4 ;
				if (!Game.isHD())
					y += Values.textureShadow.getHeight()/4;
				cy = (int) (y +(Values.textureShadow.getHeight())/4);
			}
	}// constructeur de shadow

	@Override
	public void onAction() {

	}

	public void onAction(int pXbloc,int pYbloc) { //action effectué si le bloc est en état de déplacement
		xBloc = pXbloc;
		yBloc = Values.BlocHeight  + pYbloc  ;



		// Ratio rises with depth and is capped at 1 but not floored: BlocHeight 100 plus pYbloc
		// 200 gives 0.5, a shadow half the block width.
		float ratio = (float) (yBloc)/600;
		if (ratio > 1)
			ratio = 1;
		w = Values.BlocWidth*levelStage.scaleValue*ratio;
		if (!Game.isHD())
			w *= 1.5;
		h = Values.textureShadow.getHeight()*levelStage.scaleValue*ratio;
		// Centres the shadow under the block's middle.
		x  = xBloc+Values.BlocWidth*levelStage.scaleValue/2 - w/2;

		int alpha = (int) (255 * ratio);
		if(alpha < 0) alpha = 0;
		// Halved: ratio 0.5 gives 127, then 63.
		paint.setAlpha((int) (alpha*0.5f));
	}

	public void updateX(int pX){

	}

	public void updateY(int pY){
		y = pY;
	}

	@Override
	public void onRender() {
		Game.drawBitmap(Values.textureShadow, (int)x,(int)(cy - h/2),(int) w, (int) h,paint);
	}

	public void onRender(int pAlpha) {
		// Only ever lowers alpha, and the lowered value stays on the paint until the next
		// onAction(int,int).
		if(paint.getAlpha() > pAlpha) paint.setAlpha(pAlpha);
		Game.drawBitmap(Values.textureShadow, (int)x,(int)(cy - h/2),(int) w, (int) h,paint);
	}

	public void onRender(float ratio) {
		// Narrows to w/ratio and shifts by half the lost width, keeping the centre: w 100 and
		// ratio 2 draw 50 wide from x+25.
		float dx = w - w/ratio;
		dx /= 2;

		Game.drawBitmap(Values.textureShadow, (int)(x+dx),(int)(cy - h/2),(int) (w/ratio), (int) h,paint);
	}

	public void onRender(int pAlpha, float ratio) {
		if(paint.getAlpha() > pAlpha) paint.setAlpha(pAlpha);
		float dx = w - w/ratio;
		dx /= 2;

		Game.drawBitmap(Values.textureShadow, (int)(x+dx),(int)(cy - h/2),(int) (w/ratio), (int) h,paint);
	}

	public void onRenderHome(float pY) {

		// Draws 1.5 times wider, shifted left by w/4 to stay centred.
		Game.drawBitmap(Values.textureShadow, (int)(x - (w*1.5f-w)/2),(int)(cy - h/2),(int) (w*1.5f), (int) h,paint);
	}


	public void onRenderHome(float pY, int pAlpha, float ratio) {
		if(paint.getAlpha() > pAlpha) paint.setAlpha(pAlpha);
		float dx = w*1.5f - w*1.5f/ratio;
		dx /= 2;

		Game.drawBitmap(Values.textureShadow, (int)(x - (w*1.5f-w)/2 + dx),(int)(cy - h/2),(int) (w*1.5f/ratio), (int) h,paint);
	}


}
