/*
 * Shows the failure screen over the level: a darkened overlay with a title, a move or score label
 * and a restart button. reset builds and places these widgets for the current mode. In orphan mode
 * onAction shrinks a clear circle around the orphan block, and in arcade mode it shrinks a clear
 * band at the top of the board. Until that shrinking ends the widgets stay hidden, and onRender
 * draws the overlay around that hole. A restart click hands control back to levelStage by clearing
 * its flag and resetting it.
 */
package com.jalreto.game.BubbleBlastBoxes.layouts;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Common;
import com.jalreto.game.BubbleBlastBoxes.Preferences;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.BubbleBlastBoxes.utils.SoundHandler;
import com.jalreto.game.BubbleBlastBoxes.utils.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public class EchecHud extends GameObject {
	Bitmap textureRestart;
	Button btn_restart;
	Title lbl_Title;
	Label lbl_coups;
	/**
	 * cx and cy are the centre of the clear circle in orphan mode, and in arcade mode cy is the
	 * top of the clear band; reset replaces both with Values.xOrphelin and Values.yOrphelin.
	 */
	float cx = Game.getBufferWidth()/2.0f;
	float cy = Game.getBufferHeight()/2.0f;
	/**
	 * r is the circle radius that shrinks each frame, and h is the bottom edge of the arcade band;
	 * h is set only here and not in reset.
	 */
	float r = Game.getBufferHeight()/2.0f;
	float h = Game.getBufferHeight();
	/**
	 * One-shot flag: while true, the next onAction logs the failure, plays its sound and counts
	 * the game, then clears it.
	 */
	public boolean analyse = false;
	/**
	 * When true, onRender skips the title, label and button and draws only the overlay.
	 */
	boolean hidehud = true;
	/**
	 * Unscaled lift of the restart button above the bottom edge, passed through Game.scalei: 20 on
	 * HD, 0 otherwise.
	 */
	int decalY;
	
	public EchecHud() {
		reset();
	}

	/**
	 * Every widget is built here, so the constructor calls it and onAction and onRender depend on
	 * it having run.
	 */
	public void reset() {
		r = Game.getBufferHeight()/2.0f;
		// An orphan failure starts with widgets hidden, so they appear only once the circle
		// reaches its final size.
		if(Values.ECHEC_ORPHELIN)
		{
			hidehud = true ;
		}else{
			hidehud = false ;
		}
		if(Game.isHD()){
			decalY = 20;
		}else{
			decalY = 0;
		}
	
		lbl_Title = new Title();
		if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE && !Values.SHOW_HOME){

				lbl_Title.setText(Game.getResString(R.string.res_fail));
			
		}else {
			lbl_Title.setText(Game.getResString(R.string.res_fail));
		}
		lbl_coups = new Label();
		lbl_coups.setPainter(Values.getLabelPainter());
		lbl_coups.getPainter().setFontSize(60);
		lbl_coups.getPainter().setStrokeWidth(3);
		// In challenge mode the label shows moves used over the limit, for example "12/10", and
		// the button sits in the bottom-right corner.
		if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE){
			lbl_coups.getPainter().setGradient1(0xffdd000b);
			lbl_coups.getPainter().setGradient2(0xff920007);
			lbl_coups.setText(levelStage.coupAct + "/" + levelStage.coupMax);
			textureRestart = Game.getBitmap(54);
			btn_restart = new Button();
			btn_restart.setNinePatch(false);
			btn_restart.setBackgrounds(textureRestart, null, textureRestart, null);
			btn_restart.setW(textureRestart.getWidth());
			btn_restart.setH(textureRestart.getHeight());
			btn_restart.setX(Values.SCREEN_WIDTH-textureRestart.getWidth()-Game.scalei(20));
			btn_restart.setY(Values.SCREEN_HEIGHT-textureRestart.getHeight()-Game.scalei(decalY));
			// The label is centred in the space left of the button, for example (720 - 120 - 20) /
			// 2 = 290 with a 720-wide screen, a 120-wide texture and a scaled margin of 20, and it
			// sits level with the button's middle.
			lbl_coups.setX((Values.SCREEN_WIDTH-textureRestart.getWidth()-Game.scalei(20))/2);
			lbl_coups.setY(btn_restart.getY()+textureRestart.getHeight()/2);
		}else{
			lbl_coups.getPainter().setGradient1(0xff00da0b);
			lbl_coups.getPainter().setGradient2(0xff009207);
			if(Game.isHD()){
				lbl_coups.setX(Values.SCREEN_WIDTH/2);			
				lbl_coups.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB - Game.scalei(30));
				lbl_coups.getPainter().setFontSize(40);
			}
			if(!Game.isHD()){
				lbl_coups.setY(Values.SCREEN_HEIGHT - Values.ESPACE_PUB);		
				lbl_coups.getPainter().setFontSize(30);
				lbl_coups.setX(Values.SCREEN_WIDTH/2);
				lbl_coups.setInterline(5);
			}
			// Otherwise the label shows two lines, the score and the arcade best score, and the
			// button is centred horizontally.
			lbl_coups.setText(Game.getResString(R.string.res_score) + " : " + levelStage.score + "\n" + Game.getResString(R.string.res_best_score)+ " : " + Values.ARCADE_TOP_SCORE);
			textureRestart = Game.getBitmap(53);
			btn_restart = new Button();
			btn_restart.setNinePatch(false);
			btn_restart.setBackgrounds(textureRestart, null, textureRestart, null);
			btn_restart.setW(textureRestart.getWidth());
			btn_restart.setH(textureRestart.getHeight());
			btn_restart.setX(Values.SCREEN_WIDTH/2-textureRestart.getWidth()/2);
			btn_restart.setY(Values.SCREEN_HEIGHT-textureRestart.getHeight()-Game.scalei(decalY));
		}
		
		
		
		btn_restart.setSound(App.soundHandler.Button);
		
		
		cx = Values.xOrphelin;
		cy = Values.yOrphelin;
	}

	@Override
	public void onAction() {
		
		if(SoundHandler.playingSpeed){
			App.soundHandler.stopSpeed();
			
		}
		// Because analyse is cleared at the end, this block runs once each time the screen is
		// armed.
		if(analyse){
			if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE && !Values.SHOW_HOME){
				App.soundHandler.playRetry();
				// More moves than allowed is logged as a basic failure; any other challenge
				// failure is logged as an orphan failure.
				if(levelStage.coupAct > levelStage.coupMax){
					App.analytics("ModeJeuChallenge/Echec/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/EchecBasique");
				}else{
					App.analytics("ModeJeuChallenge/Echec/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/EchecOrphelin");
				}
			}else if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE){
				// A score equal to the best also plays the record sound.
				if(levelStage.score >= Values.ARCADE_TOP_SCORE){
					App.soundHandler.playRecord();
				}else{
					App.soundHandler.playTimeUp();
				}
				App.analytics("ModeJeuArcade/Echec/MeilleurScore:"+Values.ARCADE_TOP_SCORE+"/score:"+levelStage.score);
			}
			Preferences.prefGameCount++;
			analyse = false;
		}
		
		// The button has to update its state before onClick is read.
		btn_restart.onAction();
		if(btn_restart.onClick) {
			if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE){
				if(levelStage.coupAct > levelStage.coupMax){
					App.analytics("ModeJeuChallenge/Echec/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/EchecBasique/Replay");
				}else{
					App.analytics("ModeJeuChallenge/Echec/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/EchecOrphelin/Replay");
				}
			}else{
				App.analytics("ModeJeuArcade/Echec/MeilleurScore:"+Values.ARCADE_TOP_SCORE+"/score:"+levelStage.score+"/Replay");
			}
				
			Common.i("koufkof", "hjhohoho");
			// Clearing these flags before levelStage.reset closes this screen and restarts the
			// level.
			Values.SHOW_HOME = false;
			levelStage.OnEchecHUD = false;
			
			hidehud = true ;
			Game.hideSquare();
			Game.showBanner();
			levelStage.reset();
			
		}else if(Values.ECHEC_ORPHELIN){
			// shrink the spotlight circle down to the orphan block
			if(r > Values.BlocWidth/1.5f ){
				r-= 5;
				hidehud = true ;
				Game.hideSquare();
			}
			// The radius drops 5 per frame, so r = 400 with a target of 60 lands exactly on 60
			// after 68 frames and this branch shows the widgets; the hidehud test makes it fire
			// only once.
			if(r == Values.BlocWidth/1.5f && hidehud){
				hidehud = false ;
				Common.i("koufdroid", "fincercleorphelin");
				Game.showSquare();
			}
			// If a step jumps past the target, r is clamped to it and the widgets are shown.
			if(r < Values.BlocWidth/1.5f){
				r = Values.BlocWidth/1.5f;
				hidehud = false ;
				Common.i("koufdroid", "fincercleorphelin");
				Game.showSquare();
			}
		}else if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE){
			// The arcade band runs from decallageY down to h, and h drops 10 per frame until it
			// reaches BlocHeight × scaleValue + decallageY.
			cx = 0;
			cy = levelStage.decallageY;
			if(h > Values.BlocHeight*levelStage.scaleValue+levelStage.decallageY ){
				h-= 10;
				hidehud = true ;
				Game.hideSquare();
			}
			if(h == Values.BlocHeight*levelStage.scaleValue+levelStage.decallageY && hidehud){
				hidehud = false ;
				Common.i("kouf", "parici111");
				Game.showSquare();
			}
			if(h < Values.BlocHeight*levelStage.scaleValue+levelStage.decallageY){
				h = Values.BlocHeight*levelStage.scaleValue+levelStage.decallageY;
				hidehud = false ;
				Common.i("kouf", "parici111222");
				Game.showSquare();
			}
		}

	}

	@Override
	public void onRender() {
		if(Values.ECHEC_ORPHELIN){
			if(r > Values.BlocWidth/1.5f ){
				hidehud = true ;
			}
			Path path = new Path();
			path.addCircle(cx, cy, r, Path.Direction.CCW);
			Paint paint  = new Paint();
			paint.setColor(Color.argb(150, 0, 0, 0));
			Game.mCanvas.save();
			// With DIFFERENCE clipping the paint covers everything except the circle, and save and
			// restore keep the clip from affecting later drawing.
			Game.mCanvas.clipPath(path, Region.Op.DIFFERENCE);
			Game.drawPaint(paint);
			Game.mCanvas.restore();
		}else if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE){
			if(h > Values.BlocHeight*levelStage.scaleValue+levelStage.decallageY ){
				hidehud = true ;
			}
			Path path = new Path();
			// The clear rectangle spans the full width, from cy down to h.
			path.addRect(0, cy, Values.SCREEN_WIDTH, h ,Path.Direction.CCW);
			Paint paint2  = new Paint();
			paint2.setColor(Color.argb(150, 0, 0, 0));
			Game.mCanvas.save();
			Game.mCanvas.clipPath(path, Region.Op.DIFFERENCE);
			Game.drawPaint(paint2);
			Game.mCanvas.restore();
		}else{
			Game.drawColor(Color.argb(150, 0, 0, 0));
		}
		// The widgets are drawn after the overlay, so they appear on top of it.
		if(!hidehud){
			lbl_Title.onRender();
			lbl_coups.onRender();
			btn_restart.onRender();
		}
	}

}
