/*
 * Builds and runs the home screen. reset loads the logo and icon textures and derives vertical and
 * horizontal gaps from the screen size. It stacks the play and more-games buttons under the logo
 * and spaces four small buttons along the bottom edge. Each onAction updates all six buttons, then
 * reacts to their onClick flags: it opens the level stage's mode HUD, toggles sound with a
 * matching texture, or calls App for outside actions and analytics events. onRender draws the logo
 * first, then the buttons over it.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.AppOfTheDay;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class HomeHUD extends GameObject {

    /**
     * Scaled size of the two main buttons; their height also enters the vertical gap sum in reset.
     */
    int texturebtnW = Game.scalei(160);
    int texturebtnH = (int) Game.scalef(72.666664F);

    MyButton btn_Play;
    MyButton btn_MoreGame;
    Button btn_Settings;
    Button btn_Facebook;
    Button btn_Share;
    AppOfTheDay btn_TopApp;

    boolean disparition = false;
    boolean apparition = false;
    int cible = 0;
    float anim;
    Bitmap textureSettingsOn, textureSettingsOff, textureShareOn,
            textureFacebookOn, textureTopAppOn;
            
    int xLogo, yLogo;

    Bitmap textureLogo;

    float debutanim;

    public HomeHUD() {
        reset();

    }

    /**
     * Recreates every button from scratch, so a second call discards the old buttons and reads the
     * sound setting again.
     */
    public void reset() {
        disparition = false;
        apparition = true;
        textureSettingsOn = Game.getBitmap(58);
        textureSettingsOff = Game.getBitmap(57);
        textureShareOn = Game.getBitmap(56);
        textureFacebookOn = Game.getBitmap(40);
        textureTopAppOn = Game.getBitmap(32);
        textureLogo = Game.getBitmap(44);
        
        xLogo = (Values.SCREEN_WIDTH - textureLogo.getWidth()) / 2;
        // Centres the logo vertically inside a top band scalei(143) high.
        yLogo = (Game.scalei(143) - textureLogo.getHeight()) / 2;

        // Four icons across the width leave five equal gaps. Example: width 480 with icons 80 wide
        // gives (480 - 320) / 5 = 32.
        int ecartXBottom = (Values.SCREEN_WIDTH - ((textureShareOn.getWidth() * 4))) / 5;

        // Splits the height left over into three gaps. That height excludes the logo, the bottom
        // row, both main buttons and a fixed scalei(90) margin.
        int ecartY = (Values.SCREEN_HEIGHT - Game.scalei(90) - textureFacebookOn.getHeight()
                - textureLogo.getHeight() - (texturebtnH * 2)) / 3;

        btn_Play = new MyButton(60, Game.getResString(R.string.res_play));
        btn_Play.setX((Values.SCREEN_WIDTH / 2) - (texturebtnW / 2));
        // Play sits below the logo, two gaps and the margin, lowered by a further scalei(25).
        btn_Play.setY(textureLogo.getHeight() + ecartY * 2 + Game.scalei(90)
                + Game.scalei(25));
        btn_Play.setW(texturebtnW);
        btn_Play.setH(texturebtnH);
        
        btn_MoreGame = new MyButton(35, Game.getResString(R.string.res_more_games));
        btn_MoreGame.setX((Values.SCREEN_WIDTH / 2) - (texturebtnW / 2));
        // More games sits one gap and one button height below where play would sit without the
        // extra scalei(25).
        btn_MoreGame.setY(textureLogo.getHeight() + ecartY * 3 + texturebtnH
                + Game.scalei(90));
        btn_MoreGame.setW(texturebtnW);
        btn_MoreGame.setH(texturebtnH);
        btn_MoreGame.setTypeface(Values.FONT);

        // AppOfTheDay takes the first bottom slot, one gap from the left edge and scalei(5) above
        // the screen bottom.
        btn_TopApp = new AppOfTheDay(ecartXBottom, Values.SCREEN_HEIGHT
                - textureTopAppOn.getHeight() - Game.scalei(5));

        btn_Settings = new Button();
        btn_Settings.setNinePatch(false);
        // The texture reflects the sound setting at build time, passed in both non-null slots.
        if (Game.getSoundEnable())
            btn_Settings.setBackgrounds(this.textureSettingsOn, null,
                    this.textureSettingsOn, null);
        else
            btn_Settings.setBackgrounds(this.textureSettingsOff, null,
                    this.textureSettingsOff, null);
        btn_Settings.setW(this.textureSettingsOn.getWidth());
        btn_Settings.setH(this.textureSettingsOn.getHeight());
        btn_Settings
                .setX(ecartXBottom * 4 + textureTopAppOn.getWidth() * 3);
        btn_Settings.setY(Values.SCREEN_HEIGHT - textureTopAppOn.getHeight()
                - Game.scalei(5));
        btn_Settings.setTypeface(Values.FONT);

        btn_Share = new Button();
        btn_Share.setNinePatch(false);
        btn_Share.setBackgrounds(this.textureShareOn, null, this.textureShareOn,
                null);
        btn_Share.setW(this.textureShareOn.getWidth());
        btn_Share.setH(this.textureShareOn.getHeight());
        btn_Share.setX(ecartXBottom * 3 + textureTopAppOn.getWidth() * 2);
        btn_Share.setY(Values.SCREEN_HEIGHT - textureTopAppOn.getHeight()
                - Game.scalei(5));
        btn_Share.setTypeface(Values.FONT);

        btn_Facebook = new Button();
        btn_Facebook.setNinePatch(false);
        btn_Facebook.setBackgrounds(this.textureFacebookOn, null,
                this.textureFacebookOn, null);
        btn_Facebook.setW(this.textureFacebookOn.getWidth());
        btn_Facebook.setH(this.textureFacebookOn.getHeight());
        btn_Facebook.setX(ecartXBottom * 2 + textureTopAppOn.getWidth());
        btn_Facebook.setY(Values.SCREEN_HEIGHT - textureTopAppOn.getHeight()
                - Game.scalei(5));
        btn_Facebook.setTypeface(Values.FONT);

        debutanim = SystemClock.elapsedRealtime();
        
        // In this mode only play and settings stay visible.
        if (Game.isiDTGV()){
            btn_Facebook.visible = false;
            btn_Share.visible = false;
            btn_MoreGame.visible = false;
            btn_TopApp.visible = false;  
        }
    }

    @Override
    public void onAction() {
        // Every button is updated first, so the checks below read the flags these calls leave for
        // this frame.
        this.btn_Play.onAction();
        this.btn_MoreGame.onAction();
        this.btn_Settings.onAction();
        this.btn_Share.onAction();
        this.btn_Facebook.onAction();
        this.btn_TopApp.onAction();
        

        // Only flags levelStage and resets its mode HUD; this HUD keeps running and drawing.
        if (this.btn_Play.onClick) {
            levelStage.onModeJeuHud = true;
            levelStage.modeJeuHud.reset();
            App.analytics("Home/Play");

        }

        if (this.btn_MoreGame.onClick) {
            App.more_games();
            App.analytics("Home/MoreGames");

        }

        // The setting is flipped first and then read back, so the branch follows the new state for
        // both music and texture.
        if (this.btn_Settings.onClick) {
            Game.hideBanner();
            Game.setSoundEnable(!Game.getSoundEnable());
            if (Game.getSoundEnable()) {
                App.soundHandler.playHome();
                this.btn_Settings.setBackgrounds(this.textureSettingsOn, null,
                        this.textureSettingsOn, null);
                App.analytics("Home/SoundEnable");
            }
            else{
                App.soundHandler.stopHome();
                this.btn_Settings.setBackgrounds(textureSettingsOff, null,
                        this.textureSettingsOff, null);
                App.analytics("Home/SoundDisable");
            }

        }

        if (this.btn_Facebook.onClick) {
            App.facebook();
            App.analytics("Home/Facebook");
        }

        if (this.btn_Share.onClick) {
            App.showShare();
            App.analytics("Home/Share");
        }
    }

    @Override
    public void onRender() {
        Game.drawBitmap(textureLogo, xLogo, yLogo);
        this.btn_Play.onRender();
        this.btn_MoreGame.onRender();
        this.btn_TopApp.onRender();
        this.btn_Settings.onRender();
        this.btn_Share.onRender();
        this.btn_Facebook.onRender();
    }
}
