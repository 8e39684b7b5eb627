/*
 * Shows the level-complete screen. In challenge mode reset builds a title and a move-count label,
 * yellow when the level was finished over the move limit and green when it was within it, plus
 * replay and next buttons. onAction logs and plays the win sound once, then handles replay, which
 * resets the level, or next, which advances LEVEL_SELECTED. After level 99 next moves on to the
 * next pack and hands control to the pack-complete screen. onRender dims the screen and draws the
 * widgets for the current mode.
 */
package com.jalreto.game.BubbleBlastBoxes.layouts;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Common;
import com.jalreto.game.BubbleBlastBoxes.Preferences;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.BubbleBlastBoxes.utils.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public class FinLevelHud extends GameObject {
	Bitmap textureReplay;
	Bitmap textureNext;
	Bitmap textureEasy;
	Bitmap textureFond;
	Bitmap textureHard;
	Bitmap textureMedium;
	Bitmap textureShare;
	Button btn_next, btn_replay;
	Title lbl_Reussite;
	Label lbl_Coups,lbl_Time,lbl_score;
	/**
	 * Despite its name, decalX is used as a vertical lift for the buttons, passed through scalei:
	 * 20 on HD, 0 otherwise.
	 */
	int decalX;
	
	Label lbl_lvl,lbl_Bonus,lbl_New;
	
	Label lbl_Used;
	
	Bitmap textureClock;
	
	/**
	 * One-shot flag: the next onAction logs the result, plays the sound and counts the game, then
	 * clears it.
	 */
	public boolean analyse = false;
	
	public FinLevelHud() {
		reset();
	}

	public void reset() {
		if(Game.isHD()){
			decalX = 20;
		}else{
			decalX = 0;
		}
		
		lbl_Reussite = new Title();
		
		
		// The labels and buttons are created only in challenge mode.
		if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE){
			lbl_Coups = new Label();
			lbl_Coups.setPainter(Values.getLabelPainter());
			// More moves than the limit means the level was finished, but not within par.
			if(levelStage.coupAct > levelStage.coupMax){
				lbl_Coups.getPainter().setGradient1(0xffdddd0b);
				lbl_Coups.getPainter().setGradient2(0xff929207);
			}else{
			lbl_Coups.getPainter().setGradient1(0xff00da0b);
			lbl_Coups.getPainter().setGradient2(0xff009207);
			}
			
			textureReplay = Game.getBitmap(53);
			textureNext = Game.getBitmap(46);
			btn_replay = new Button();
			btn_replay.setNinePatch(false);
			btn_replay.setBackgrounds(textureReplay, null, textureReplay, null);
			btn_replay.setW(textureReplay.getWidth());
			btn_replay.setH(textureReplay.getHeight());
			
			btn_replay.setY(Values.SCREEN_HEIGHT - textureReplay.getHeight()-Game.scalei(decalX));
			btn_replay.setSound(App.soundHandler.Button);
			
			btn_next = new Button();
			btn_next.setNinePatch(false);
			btn_next.setBackgrounds(textureNext, null, textureNext, null);
			btn_next.setW(textureNext.getWidth());
			btn_next.setH(textureNext.getHeight());
			btn_next.setY(Values.SCREEN_HEIGHT - textureNext.getHeight()-Game.scalei(decalX));
			btn_next.setSound(App.soundHandler.Button);
			
			
			
			
			
			lbl_Coups.getPainter().setFontSize(60);
			lbl_Coups.getPainter().setStrokeWidth(Game.scalei(4));
			lbl_Coups.setText(levelStage.coupAct + "/" + levelStage.coupMax);
			if(levelStage.coupAct > levelStage.coupMax){
				lbl_Reussite.setText(Game.getResString(R.string.res_almost_win_level));
				lbl_Reussite.getPainter().setGradient1(0xffdddd0b);
				lbl_Reussite.getPainter().setGradient2(0xff929207);				
			}else{
				lbl_Reussite.setText(Game.getResString(R.string.res_win_level));
				lbl_Reussite.getPainter().setGradient1(0xff00da0b);
				lbl_Reussite.getPainter().setGradient2(0xff009207);
			}
			// Next is placed at the right edge minus a scaled margin of 20, and replay is centred
			// in the space left of it.
			btn_next.setX(Values.SCREEN_WIDTH-textureNext.getWidth()-Game.scalei(20));
			btn_replay.setX((Values.SCREEN_WIDTH-textureNext.getWidth()-Game.scalei(20))/2-textureReplay.getWidth()/2);
			// For example, a 720-wide screen, a 120-wide next texture and a margin of 20 give a
			// centre of 290; a 100-wide replay then starts at 240, and the label is centred at x
			// 290, half a texture height above the button's top.
			lbl_Coups.setX(btn_replay.getX()+textureReplay.getWidth()/2);
			lbl_Coups.setY(btn_replay.getY()-textureReplay.getHeight()/2);
		}
	}

	@Override
	public void onAction() {
		// Both outcomes play the same winning sound and differ only in the analytics path.
		if(analyse){
			if(levelStage.coupAct > levelStage.coupMax){
				App.analytics("ModeJeuChallenge/FinLevel/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/Moyen");
				App.soundHandler.playWinning();
			}else{
				App.analytics("ModeJeuChallenge/FinLevel/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/Parfait");
				App.soundHandler.playWinning();
			}
			
			Preferences.prefGameCount++;
			analyse = false;
		}
		
		// Replay is checked first; when it is clicked, next is not polled in that frame.
		btn_replay.onAction();
		if(btn_replay.onClick)
		{
			if(levelStage.coupAct > levelStage.coupMax){
				App.analytics("ModeJeuChallenge/FinLevel/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/Moyen/Replay");
			}else{
				App.analytics("ModeJeuChallenge/FinLevel/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/Parfait/Replay");
			}
			// The flag is cleared before the reset so that the stage leaves this screen.
			levelStage.OnfinLevelHUD = false;
			levelStage.reset();
			Game.hideSquare();
			Game.showBanner();
		}else if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE){
			btn_next.onAction();
			if(btn_next.onClick)
			{
				if(levelStage.coupAct > levelStage.coupMax){
					App.analytics("ModeJeuChallenge/FinLevel/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/Moyen/Next");
				}else{
					App.analytics("ModeJeuChallenge/FinLevel/Pack/"+(Values.PACK_SELECTED+1)+"/Level/"+(Values.LEVEL_SELECTED+1)+"/Parfait/Next");
				}				
				Common.d("koufdrdoi", "hahaha");
				// Levels are counted from 0, while analytics reports them from 1.
				Values.LEVEL_SELECTED++;
				// past the last level of the pack: show the end-of-pack screen
				if(Values.LEVEL_SELECTED>99){
					// For example, level 99 becomes 100, so the pack advances and the level wraps
					// to 0; the stage itself is reset later by EndPackHud's next button.
					Values.PACK_SELECTED++;
					Values.LEVEL_SELECTED = 0;
					levelStage.onEndPackHud= true;
					// The pack-complete screen logs its analytics only when the home flow is not
					// active.
					if(!Values.SHOW_HOME){
						levelStage.endPackHUD.analyse = true;
					}
					levelStage.OnfinLevelHUD = false;
					Game.hideSquare();
					Game.showBanner();
				}else{
					levelStage.reset();
					levelStage.OnfinLevelHUD = false;
					Game.hideSquare();
					Game.showBanner();
				}
				
			}
			
		}
		
	}

	@Override
	public void onRender() {
		
			// The dim is drawn first so that the widgets sit on top of it.
			Game.drawColor(Color.argb(150, 0, 0, 0));
		lbl_Reussite.onRender();
		if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE){
			btn_replay.onRender();
			btn_next.onRender();
			lbl_Coups.onRender();
		}else if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE){
			lbl_score.onRender();
			lbl_Time.onRender();
			lbl_Coups.onRender();
		}else if(Values.MODE_JEU_SELECTED == Values.MODE_JEU_SURVIVAL){
			textureClock = Game.getBitmap(42);
			lbl_lvl.onRender();
			// Once survival is over, the screen shows the used time, the bonus and replay;
			// otherwise it shows three clock-marked time labels and next.
			if(Values.SURVIVAL_OVER){
				Game.drawBitmap(textureClock, Game.scalei(5),lbl_Used.y-lbl_Used.getHeight()/2);
				lbl_Used.onRender();
				btn_replay.onRender();
				lbl_Bonus.onRender();				
			}else{
				Game.drawBitmap(textureClock, Game.scalei(5),lbl_Used.y-lbl_Used.getHeight()/2);
				Game.drawBitmap(textureClock, Game.scalei(5),lbl_Bonus.y-lbl_Bonus.getHeight()/2);
				Game.drawBitmap(textureClock, Game.scalei(5),lbl_New.y-lbl_New.getHeight()/2);
				lbl_Used.onRender();
				lbl_Bonus.onRender();
				lbl_New.onRender();
				btn_next.onRender();
			}
		}
	}
	
}
