/*
 * Times a block's destruction. anim rises from 0 to 1 after a random start delay, Bloc fades its
 * alpha from anim, and isOver reads over.
 */
package com.jalreto.game.BubbleBlastBoxes.objets;

import android.graphics.Paint;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.engine.GameObject;

public class Particles  extends GameObject {

	public static final float tempAnim = 500;
	boolean over=false;
	int x,y;
	long init;
	float anim;
	int index;
	Paint paint;
	float scale;
	
	public Particles(int pX, int pY){
		
		x = pX;
		y = pY;
		
		// Starts are staggered by 0 to 199 ms.
		init = (int)(200f * Values.random.nextFloat()) + SystemClock.elapsedRealtime();
		anim = 0;
		index = -1;
		paint = new Paint();
		paint.setAntiAlias(true);
		scale = levelStage.scaleValue - Values.random.nextInt(40) / 75f;
	}
	
	@Override
	public void onAction(){
		float duree;
		long current = SystemClock.elapsedRealtime();
		if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE)
			duree = 350f;
		else
			duree = 500;
		// Outside arcade mode, 250 ms after init gives anim = 0.5.
		anim = (current - init) / duree;
		
		if(anim < 0) {
			anim = 0;
			index = -1;
		}
		else if(anim > 1) {
			anim = 1;
			over = true;
		}
	}
	@Override
	public void onRender() {
	}

}
