/*
 * Draws one full-width row of the pack selection screen as a clickable button, with one label on
 * the left and one on the right. Both labels are placed at the row's y and have the height
 * PackSelection.sizeBtn. An optional translucent white band is drawn behind them. The color
 * setters change the gradient of the label painters to recolor the row.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import android.graphics.Color;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.PackSelection;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Label;

public class PackLabel extends Button
{
	boolean rectangle = false;
	int nbVert;
	int nbOrange;
	
	Label lbl_gauche;
	Label lbl_droite;
	Label lbl_droite_moyen;
	
	/**
	 * pX shifts only the left label; pY positions both labels and the button, so getLabelY()
	 * returns pY.
	 */
	public PackLabel(String pGauche, String pDroite, int pX, int pY, boolean rect, int nbVert, int pOrange)
	{
		this.nbVert = nbVert;
		this.nbOrange = 0;
		
		lbl_gauche = new Label();
		lbl_gauche.setText(pGauche);
		lbl_gauche.setPainter(Values.getLabelPainter());
		lbl_gauche.setW(Values.SCREEN_WIDTH);
		lbl_gauche.setH(PackSelection.sizeBtn);
		// The left text starts 10 scaled units to the right of pX.
		lbl_gauche.setX(Game.scalei(10) + pX);
		lbl_gauche.setY(pY);
		lbl_gauche.setSize(35);
		lbl_gauche.setWordWrap(false);
		lbl_gauche.setVerticalAlign((byte) 0);
		lbl_gauche.setHorizontalAlign((byte) 1);
		
		lbl_droite = new Label();
		lbl_droite.setText(pDroite);
		lbl_droite.setPainter(Values.getLabelPainter());
		lbl_droite.setH(PackSelection.sizeBtn);
		lbl_droite.setW(Values.SCREEN_WIDTH);
		
		// The right label's box is a full screen wide but starts at -10 scaled, so it ends 10
		// units short of the right edge of the screen.
		lbl_droite.setX(Game.scalei(-10));
		lbl_droite.setY(pY);
		lbl_droite.setSize(35);
		lbl_droite.setWordWrap(false);
		lbl_droite.setVerticalAlign((byte) 0);
		lbl_droite.setHorizontalAlign((byte) 2);
		
		rectangle = rect;
		
		if(this.nbOrange>0)
		{
			lbl_droite.setText("+" + this.nbVert + "/100");
			
			lbl_droite_moyen = new Label();
			lbl_droite_moyen.setText("" + this.nbOrange);
			lbl_droite_moyen.setPainter(Values.getLabelPainter());
			
			lbl_droite_moyen.getPainter().setGradient1(0xFFFF8C00);
			lbl_droite_moyen.getPainter().setGradient2(0xFFA14300);
			
			lbl_droite_moyen.setH(PackSelection.sizeBtn);
			lbl_droite_moyen.setW(Values.SCREEN_WIDTH);
			lbl_droite_moyen.setY(pY);
			lbl_droite_moyen.setSize(35);
			lbl_droite_moyen.setWordWrap(false);
			lbl_droite_moyen.setVerticalAlign((byte) 0);
			lbl_droite_moyen.setHorizontalAlign((byte) 2);		
			lbl_droite_moyen.setX(lbl_droite.getX() - lbl_droite_moyen.getPainter().getTextBounds("" + this.nbVert).width() - (lbl_droite.getPainter().getTextWidth(lbl_droite.getText())));
		}
		
		// The button covers the whole row width, and its height is taken from the right label,
		// which is PackSelection.sizeBtn.
		setX(0);
		setY(pY);
		setW(Values.SCREEN_WIDTH);
		setH(lbl_droite.getH());
		super.setSound(App.soundHandler.Button);
		
	}
	
	@Override
	public void onAction()
	{
		super.onAction();
		
	}
	
	
	
	/**
	 * Greys both labels by switching their painters to a light-to-dark grey gradient.
	 */
	public void setGreyText()
	{
		lbl_droite.getPainter().setGradient1(0xFFCCCCCC);
		lbl_droite.getPainter().setGradient2(0xFF707070);
		lbl_gauche.getPainter().setGradient1(0xFFCCCCCC);
		lbl_gauche.getPainter().setGradient2(0xFF707070);
	}
	@Override
	public void onRender()
	{
		// The band is drawn before the labels so the text stays on top; its alpha of 120 out of
		// 255 lets the background show through.
		if(rectangle)
			Game.drawSolidRect(x, y, Values.SCREEN_WIDTH, PackSelection.sizeBtn, Color.argb(120, 255, 255, 255));
		lbl_gauche.onRender();
		lbl_droite.onRender();
		
		if(nbOrange>0)
		{
			lbl_droite_moyen.onRender();	
		}
	}
	
	public int getLabelY()
	{
		// The y position is truncated to an int.
		return (int) lbl_gauche.getY();
	}
	
	/**
	 * Like setGreyText, but with an orange gradient on both labels.
	 */
	public void setOrangeText()
	{
		lbl_gauche.getPainter().setGradient1(0xFFFF8C00);
		lbl_gauche.getPainter().setGradient2(0xFFA14300);
		lbl_droite.getPainter().setGradient1(0xFFFF8C00);
		lbl_droite.getPainter().setGradient2(0xFFA14300);
	
	}
	public void setBlueText()
	{
		lbl_gauche.getPainter().setGradient1(0xFF6F8FCA);
		lbl_gauche.getPainter().setGradient2(0xFF2B4A82);
		lbl_droite.getPainter().setGradient1(0xFF6F8FCA);
		lbl_droite.getPainter().setGradient2(0xFF2B4A82);
	}
}
