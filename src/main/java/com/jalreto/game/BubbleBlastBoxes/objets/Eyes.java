/*
 * Drives a block's eye animation, which Bloc creates at its own position and calls onAction on
 * while animated. animate() starts a run of tempAnim milliseconds. Each tick moves realindex up
 * through the Values.EYES frames, holds the last one, then steps back down to 0. onRender draws
 * the current frame.
 */
package com.jalreto.game.BubbleBlastBoxes.objets;

import android.graphics.Paint;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.Common;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class Eyes extends GameObject{

	float tempAnim;
	float delay;
	long lastTick;
	long debut_anim;
	int index,realindex;
	int x,y;
	public boolean animated;

	/**Constructeur des yeux
	 * <p>
	 * @param pTime - temps que durera l'anime des yeux(en secondes)
	 * @param pX - x de rendu
	 * @param pY - y de rendu
	 * <p><b>utilisation :</b><br>
	 * Eyes eye1 = new Eyes(1, x, y);<br>
	 * <p>
	 */
	public Eyes(float pTime, int pX, int pY)
	{
		tempAnim = pTime*1000;
		// With pTime 1 and four frames, tempAnim is 1000 and delay is 125 ms. Frames then go 1, 2,
		// 3, hold 3, then 2, 1, 0, 0 over eight ticks.
		delay = tempAnim/((Values.EYES.length*2));
		index = 0;
		realindex = 0;
		x = pX;
		y =pY;
		animated = false;
		
	}
	
	@Override
	public void onAction(){
		if(animated){	
			Common.i("kouf", "1 : " + (SystemClock.elapsedRealtime() - lastTick) + "   2 : " + delay);
			if( SystemClock.elapsedRealtime() - lastTick >= delay){
				index ++;
				Common.i("kouf", "index:" + index);
				// Once index passes the frame count, the frames play back in reverse.
				if(index > Values.EYES.length){
					realindex--;
				}else if(index < Values.EYES.length)
					realindex = index;
				if(realindex<0)realindex=0;
				Common.i("kouf", "realindex:" + realindex);
				
				
				// This equals about lastTick + delay, so a late tick carries its lateness over and
				// the schedule does not drift.
				lastTick = SystemClock.elapsedRealtime()-(long) (SystemClock.elapsedRealtime() - lastTick - delay);
			}
			// After the full run, the eyes return to frame 0 and updates stop until animate() is
			// called again.
			if(SystemClock.elapsedRealtime() - debut_anim >= tempAnim){
				animated = false;
				realindex=0;
			}
			
		}
	}
	
	public void setVitesse(float pTimer){
		tempAnim = pTimer*1000;
		// This resets the tick clock and index but not debut_anim or animated.
		delay = tempAnim/Values.EYES.length;
		lastTick = SystemClock.elapsedRealtime();
		index = 0;
	}
	
	public void animate(){
		// A call made during a run is ignored, so it doesn't restart that run.
		if(!animated){
			animated = true;
			debut_anim = SystemClock.elapsedRealtime();
			lastTick = SystemClock.elapsedRealtime();
			realindex = 0;
			index = 0;
		}
	}
	
	//rendu des yeux
	@Override
	public void onRender() {
		// The modulo keeps the frame index inside the EYES array.
		Game.drawBitmap(Values.EYES[realindex%Values.EYES.length], x, y);
	}
	
	public void onRender(int pX ,int pY,int W , int H,Paint p){
		Game.drawBitmap(Values.EYES[realindex%Values.EYES.length], pX,
				 pY, W, H,
				 p);
		
				 
	}
}
