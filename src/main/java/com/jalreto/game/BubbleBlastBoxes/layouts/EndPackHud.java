/*
 * Shows the pack-complete screen: a title, a next button, and text buttons to share and to rate.
 * reset stacks them down the screen, with share placed a third of the way between the title and
 * next. onAction logs once when armed, then handles clicks: next either loads the next pack or
 * goes back to challenge mode on a random level once every pack is done.
 */
package com.jalreto.game.BubbleBlastBoxes.layouts;

import android.graphics.Bitmap;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.BubbleBlastBoxes.utils.MyButton;
import com.jalreto.game.BubbleBlastBoxes.utils.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

import java.util.Random;

public class EndPackHud extends GameObject {
	Bitmap texture_next;

	Button btn_next;
	MyButton btn_rate;
	MyButton btn_share;
	 
	 int decalY;
	
	Title lbl_Title;
	public boolean analyse = false;
	
	public EndPackHud() {
		reset();
	}

	public void reset() {
		if(Game.isHD()){
			decalY = 5;
		}else{
			decalY = -32;
		}
		lbl_Title = new Title();
		lbl_Title.setText(Game.getResString(R.string.res_pack_completed));
		lbl_Title.setSize(Game.scalei(36));
		
		texture_next = Game.getBitmap(46);
		btn_next = new Button();
		btn_next.setNinePatch(false);
		btn_next.setBackgrounds(texture_next, null, texture_next, null);
		btn_next.setX(Values.SCREEN_WIDTH/2-texture_next.getWidth()/2);
		// Next sits above the bottom area reserved by PUB_RECTANGLE_H, with a further scaled
		// margin of 50.
		btn_next.setY(Values.SCREEN_HEIGHT - Values.PUB_RECTANGLE_H - texture_next.getHeight() - Game.scalei(50));
		btn_next.setW(texture_next.getWidth());
		btn_next.setH(texture_next.getHeight());
		btn_next.setSound(App.soundHandler.Button);
		
		// Gap between the title's bottom and next's top, split into thirds; for example a title
		// ending at 200 and next at 800 give 200, which puts share at 400.
		int ecarty = (int)(btn_next.getY()-(lbl_Title.getY()+lbl_Title.getH()));
		
		ecarty = ecarty/3;
		
		btn_share = new MyButton(40,Game.getResString(R.string.res_share_title));
		btn_share.setNinePatch(false);
		btn_share.setW(Values.SCREEN_WIDTH);
		// The button is full width, and its height is the height of its measured text.
		btn_share.setH(btn_share.getPainter().getTextBounds(btn_share.getText()).height());
		btn_share.setX(0);
		btn_share.setY(lbl_Title.getY() + lbl_Title.getH() + ecarty);
		btn_share.setSound(App.soundHandler.Button);
		
		btn_rate = new MyButton(35,Game.getResString(R.string.res_rateme));
		btn_rate.setW(Values.SCREEN_WIDTH);
		btn_rate.setH(btn_rate.getPainter().getTextBounds(btn_rate.getText()).height());
		btn_rate.setX(0);
		btn_rate.setY(btn_share.getY()+btn_share.getH()+Game.scalei(50));
	}

	@Override
	public void onAction() {
		
		if(analyse){
			App.analytics("ModeJeuChallenge/FinPack/"+(Values.PACK_SELECTED+1));
			analyse = false;
		}
		btn_next.onAction();
		btn_rate.onAction();
		btn_share.onAction();
		if(btn_next.onClick)
		{
			App.analytics("ModeJeuChallenge/Pack/"+(Values.PACK_SELECTED+1)+"/Next");
			// Once PACK_SELECTED reaches NB_PACKS, the game switches to pack -1 with a random
			// level from 0 to 99 and SHOW_HOME set; the return skips the rate and share checks for
			// this frame.
			if(Values.PACK_SELECTED >= Values.NB_PACKS){
				Values.PACK_SELECTED = -1;
				Values.LEVEL_SELECTED  = new Random().nextInt(100); 
				Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;
				Values.SHOW_HOME = true;
				levelStage.onModeJeuHud = false;
				levelStage.reset();
				levelStage.onEndPackHud = false;
				return;
			}else{
				// Otherwise the stage reloads using the pack and level that FinLevelHud has
				// already advanced.
				levelStage.reset();
				levelStage.onEndPackHud = false;
			}
			
		}
		if(btn_rate.onClick){
			// Rate only raises a flag, which levelStage acts on.
			levelStage.mustshowrate = true;
		}
		if(btn_share.onClick){
			App.analytics("ModeJeuChallenge/FinPack/"+(Values.PACK_SELECTED+1)+"/Share");
			App.showShare();
		}
	}

	@Override
	public void onRender() {

		lbl_Title.onRender();
		btn_next.onRender();
		btn_rate.onRender();
		btn_share.onRender();
	}

}
