/*
 * Shows the 100 levels of the selected pack as a grid of four buttons per row, colored by each
 * level's state in Values.packs, and opens a level when an unlocked button is tapped. onEnter
 * builds the buttons, a title and a completed-count label, then sets the starting scroll and its
 * upper bound. onAction turns touches into drag and fling scrolling and hit-tests the buttons in
 * content coordinates. onRender draws the grid clipped above a bottom band and shifted by xAct and
 * scrollY, then draws the fixed overlays on top.
 */
package com.jalreto.game.BubbleBlastBoxes.stages;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.Toast;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Common;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.utils.PackLabel;
import com.jalreto.game.BubbleBlastBoxes.utils.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.VelocityTracker;

public class WorldSelector extends MyGameStage {
    PackLabel temp;
    Button[] worlds;
    int MARGIN_TOP;
    int decalY = Game.scalei(20);
    protected float scrollY;
    int maxY;
    Title lbl_Pack;
    Label lbl_Pack2;
    Bitmap texture_BGA;
    boolean ready = false;
    Bitmap textureLevel;
    /**
     * Static, so the touch and fling state is shared by all instances and the tracker is obtained
     * only once.
     */
    private static float lastTouchY;
    private static VelocityTracker _tracker;
    private static float _velocity;
    float yinit = 0;
    /**
     * Horizontal offset written by Transition during a slide and set to 0 when it ends; it starts
     * at SCREEN_WIDTH.
     */
    public static int xAct = Values.SCREEN_WIDTH;

    /**
     * Returns a negative vertical offset. scalei is applied inside and again to the difference,
     * and HD screens subtract two 56-unit bands instead of one. Transition eases its scenery
     * toward this value, and this stage draws texture_BGA at it.
     */
    @Override
    public int decalage_background() {
        if (Game.isHD()) {
            return Game.scalei((Game.scalei(772) - Values.SCREEN_HEIGHT - Game
                    .scalei(56 * 2))
                    * -1);
        } else {
            return Game.scalei((Game.scalei(772) - Values.SCREEN_HEIGHT - Game
                    .scalei(56)) * -1);
        }
    }

    @Override
    public void onInitialize() {
        onEnter();
    }

    @Override
    public synchronized void onEnter() {
        // ready stays false until the whole grid is rebuilt, so onAction and onRender skip any
        // frames in between.
        ready = false;
        Common.i("kouf", "ONENTERWORLDSELECTOR");
        Game.showBanner();
        Game.hideSquare();
        //TEXTURES
        textureLevel = Game.getBitmap(43);
        texture_BGA = Game.getBitmap(21);

        //LABELS
        if (Game.isHD()) {
            MARGIN_TOP = Game.scalei(130);
        } else {
            MARGIN_TOP = Game.scalei(200);
        }

        lbl_Pack = new Title();
        lbl_Pack.setText(Game.getResString(R.string.res_pack) + " "
                + (Values.PACK_SELECTED + 1));
        scrollY = 0;

        // An out-of-range pack index falls back to pack 0 before packs is indexed below.
        if (Values.PACK_SELECTED < 0
                || Values.PACK_SELECTED > Values.NB_PACKS) {
            Values.PACK_SELECTED = 0;
        }
        // Counts levels whose state is above 0; states -1 and 0 are not counted.
        int cpt = 0;
        for (int j = 0; j < 100; j++) {
            if (Values.packs[Values.PACK_SELECTED][j] > 0) {
                cpt++;
            }
        }

        //Completed levels counter
        lbl_Pack2 = new Label();
        lbl_Pack2.setPainter(Values.getLabelPainter());
        lbl_Pack2.getPainter().setFontSize(30);
        lbl_Pack2.getPainter().setStrokeWidth(3);
        lbl_Pack2.setX(Values.SCREEN_WIDTH / 2);
        lbl_Pack2.setY(Game.scalei(65));
        lbl_Pack2.setHorizontalAlign((byte) 0);
        lbl_Pack2.setText(cpt + "/100");
        lbl_Pack2.getPainter().setGradient1(0xFF00DA0B);
        lbl_Pack2.getPainter().setGradient2(0xFF009207);

        int nbBtnLig = 4;
        // Splits the leftover width into five equal gaps, one before each of the four columns and
        // one after the last. Example: width 480 and button width 100 give ecart = 16.
        int ecart = (Values.SCREEN_WIDTH - textureLevel.getWidth() * nbBtnLig)
                / (nbBtnLig + 1);

        //LEVEL BUTTONS
        worlds = new Button[100];
        for (int i = 0; i < 100; i++) {
            Button btn;
            btn = new Button();
            btn.setBackgrounds(textureLevel, null, textureLevel, null);
            btn.setNinePatch(false);
            // Column is i % 4 and row is i / 4. With ecart 16 and button width 100, i = 5 falls in
            // column 1, row 1: x = 100 + 2 × 16 = 132, and y = MARGIN_TOP + decalY + button
            // height.
            btn.setX(i % nbBtnLig * textureLevel.getWidth()
                    + (i % nbBtnLig + 1) * ecart);
            btn.setY(decalY * (i / nbBtnLig)
                    + textureLevel.getHeight() * (i / nbBtnLig) + MARGIN_TOP);
            btn.setW(textureLevel.getWidth());
            btn.setH(textureLevel.getHeight());
            btn.getLabel().setW(btn.getW());
            btn.getLabel().setH(btn.getH());
            btn.getLabel().getPainter().setFontFace(Values.FONT);
            btn.getLabel().getPainter().setStrokeWidth(Game.scalei(3));
            btn.getLabel().getPainter().setStrokeColor(Color.WHITE);
            btn.getLabel().getPainter().setFontSize(Game.scalei(30));
            btn.setText("" + (i + 1));
            btn.getLabel().getPainter().setUseGradient(true);
            btn.setSound(App.soundHandler.Button);
            // The state picks the label gradient; a value outside -1..2 keeps the painter's
            // default colors. Buttons in state -1 issue call(1) in onAction instead of opening the
            // level.
            switch (Values.packs[Values.PACK_SELECTED][i]) {
                case -1:
                    btn.getLabel().getPainter().setGradient1(0xFFCCCCCC);
                    btn.getLabel().getPainter().setGradient2(0xFFCCCCCC);
                    break;
                case 0:
                    btn.getLabel().getPainter().setGradient1(0xFF6F8FCA);
                    btn.getLabel().getPainter().setGradient2(0xFF2B4A82);
                    break;
                case 1:
                    btn.getLabel().getPainter().setGradient1(0xFFFF8D00);
                    btn.getLabel().getPainter().setGradient2(0xFFA14300);
                    break;
                case 2:
                    btn.getLabel().getPainter().setGradient1(0xFF00DA0B);
                    btn.getLabel().getPainter().setGradient2(0xFF009207);
                    break;
            }
            worlds[i] = btn;
            // index lets onAction map a clicked button back to its level slot.
            worlds[i].index = i;
        }

        if (_tracker == null) {
            _tracker = VelocityTracker.obtain();
        }
        // Starts scrolled to the row that holds slot cpt. For example, cpt 10 is row 2, so scrollY
        // = 2 × (decalY + button height). onAction clamps this to maxY on its first frame.
        scrollY = decalY * (cpt / nbBtnLig)
                + textureLevel.getHeight() * (cpt / nbBtnLig);

        //Max Bounds calculate
        maxY = (int) (worlds[worlds.length - 1].getY() + textureLevel
                .getHeight()) - Values.SCREEN_HEIGHT;

        // Extra room below the last row, so it can scroll up past the bottom edge by the ad
        // rectangle height plus 75 scaled units.
        maxY += (Values.PUB_RECTANGLE_H + Game.scalei(75));

        ready = true;

    }

    @Override
    public synchronized void onAction() {
        if (ready) {
            if (TouchScreen.eventUp) {
                _tracker.addMovement(TouchScreen.x, TouchScreen.y);
                // Velocity is in pixels per 100 ms. It is negated because dragging up gives a
                // negative y velocity but must increase scrollY.
                _tracker.computeCurrentVelocity(100);
                _velocity = -_tracker.getYVelocity();
            } else if (TouchScreen.eventDown) {
                _tracker.addMovement(TouchScreen.x, TouchScreen.y);
                lastTouchY = TouchScreen.y;
                // A new touch stops any fling that is running.
                _velocity = 0;
            } else if (TouchScreen.eventMoving) {
                _tracker.addMovement(TouchScreen.x, TouchScreen.y);
                // Dragging moves the content by the finger's change in y since the last event.
                scrollY += lastTouchY - TouchScreen.y;
                lastTouchY = TouchScreen.y;
            }

            // The fling decays to 0.8 of itself each frame and stops below 1. A starting velocity
            // of 10 adds 10, 8, 6.4 and so on, about 50 pixels in total.
            scrollY += _velocity;
            if (_velocity != 0) {
                _velocity *= 0.80f;
                if (Math.abs(_velocity) < 1) {
                    _velocity = 0;
                }
            }
            // Clamped after drag and fling, so scrollY stays within 0..maxY.
            if (scrollY < 0) {
                scrollY = 0;
            }
            if (scrollY > maxY) {
                scrollY = maxY;
            }

            if (TouchScreen.eventDown) {
                yinit = TouchScreen.y;
            }

            // On a release frame, buttons are hit-tested only if the finger moved at most 15 px
            // vertically since touch-down, so ending a drag does not open a level; on all other
            // frames they are always updated.
            if (!TouchScreen.eventUp || !(Math.abs(TouchScreen.y - yinit) > 15f)) {
                // Shifts the touch into content coordinates to match the buttons' layout; it is
                // undone after the loop so later code sees screen coordinates again.
                TouchScreen.y += scrollY;

                for (Button b : worlds) {
                    b.onAction();
                    if (b.onClick) {
                        if (Values.packs[Values.PACK_SELECTED][b.index] == -1) {
                            call(1);
                        } else {

                            // For an open level, the state only chooses the analytics suffix; then
                            // challenge mode is set and App switches to levelStage.
                            Values.LEVEL_SELECTED = b.index;

                            switch (Values.packs[Values.PACK_SELECTED][b.index]) {
                                case 0:
                                    App.analytics("Pack/"
                                            + (Values.PACK_SELECTED + 1)
                                            + "/LevelSelector/LevelSelected/"
                                            + (Values.LEVEL_SELECTED + 1) + "/FirstTime");

                                    break;
                                case 1:
                                    App.analytics("Pack/"
                                            + (Values.PACK_SELECTED + 1)
                                            + "/LevelSelector/LevelSelected/"
                                            + (Values.LEVEL_SELECTED + 1) + "/Moyen");
                                    break;
                                case 2:
                                    App.analytics("Pack/"
                                            + (Values.PACK_SELECTED + 1)
                                            + "/LevelSelector/LevelSelected/"
                                            + (Values.LEVEL_SELECTED + 1) + "/Parfait");
                                    break;

                            }
                            Values.SHOW_HOME = false;

                            Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;

                            App.setStage(App.levelStage);
                        }
                    }
                }

                TouchScreen.y -= scrollY;
            }
        }
    }

    @Override
    public void onRender() {
        if (ready) {

            Game.mCanvas.save();
            // Clips off a bottom band of 90 density units on tablets and 50 elsewhere, converted
            // to buffer pixels, so the grid is not drawn over that band.
            if (Game.isBigTablet() || Game.isTablet()) {
                int clipH = Game.dpiToBufferY(90);
                Common.i("kouf", "ClipH " + clipH);
                Common.i("kouf", "Density " + Game.getDensity());
                Common.i("kouf", "buffer  " + Game.bufferToScreenY(1));
                Game.clipRect(0, 0, Game.getBufferWidth(), Game.getBufferHeight() - clipH);

            } else {
                int clipH = Game.dpiToBufferY(50);
                Common.i("kouf", "ClipH " + clipH);
                Common.i("kouf", "Density " + Game.getDensity());
                Common.i("kouf", "buffer  " + Game.bufferToScreenY(1));
                Game.clipRect(0, 0, Game.getBufferWidth(), Game.getBufferHeight() - clipH);
            }
            // Buttons are laid out in content coordinates; this matrix moves them by the slide
            // offset and the scroll.
            Matrix matrix = new Matrix();
            matrix.setTranslate(xAct, -scrollY);
            Game.mCanvas.setMatrix(matrix);
            for (int i = 0; i < 100; i++) {
                worlds[i].onRender();
            }

            Game.clipClear();
            Game.mCanvas.restore();

            // Drawn after the grid and untransformed, so these cover the grid and stay fixed while
            // it scrolls; while HideBGA is set, Transition draws bitmap 48 instead.
            if (!Values.HideBGA) {
                Game.drawBitmap(texture_BGA, 0, decalage_background());
                Game.drawBitmap(Game.getBitmap(48), Game.scalef(182.66667f),
                        Game.scalef(66f) + decalage_background());
            }

            // Drawn last without the scroll matrix, so both labels stay in place over the grid.
            lbl_Pack.onRender();
            lbl_Pack2.onRender();

        }
    }

    @Override
    public void onBackButton() {
        App.analytics("Pack/" + (Values.PACK_SELECTED + 1)
                + "/LevelSelector/BackButton");
        // Back always returns to the pack selection stage.
        App.setStage(App.packSelection);
    }

    @Override
    public void onCall(int actionId) {
        // Shows the same unlock-rule toast for any action id.
        Toast.makeText(Game.getContext(),
                Game.getResString(R.string.puzzle_level_unlock_rule),
                Toast.LENGTH_SHORT).show();
    }

}
