/*
 * Draws and updates the in-level interface: a replay button, and, depending on the selected game
 * mode, a help button, a move counter, a score label, a running chronometer and an animated clock.
 * The constructor builds only the widgets for the current mode; onAction is called each frame and
 * first resolves any open hint popup, returning early once one of its buttons is handled, then
 * processes replay, then refreshes the mode's labels. Elapsed time is kept in static fields shared
 * by all instances: debutLevel marks the start of the current running segment and tempAcc holds
 * the milliseconds banked before pauses, so pause() and finPause() must be called in pairs around
 * a pause.
 */
package com.jalreto.game.BubbleBlastBoxes.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Common;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.Painter;

import java.util.Date;

public class LevelInterface extends GameObject {
    /**
     * Milliseconds of play banked before the most recent pause; static, so it is reset by the
     * constructor and reset() rather than per object.
     */
    static float tempAcc = 0;
    public static AnimatedClockv2 horloge;
    /**
     * SystemClock.elapsedRealtime() value at which the current unpaused segment began; the
     * chronometer measures from here.
     */
    public static float debutLevel;
    /**
     * Last computed elapsed play time in milliseconds, read through getTimer() and getsecondes().
     */
    public static float timer;
    public boolean onTuto = false;
    /**
     * True while a hint popup is open; onAction and onRender only touch hintPopup when this is
     * set.
     */
    public boolean onPopup = false;
    /**
     * When also true, the popup's buttons are read as a purchase offer before the normal hint
     * handling.
     */
    public boolean onPopupBuy = false;
    Popup hintPopup;
    boolean ready = true;
    Painter painter;
    Bitmap textureReplayOn;
    Bitmap textureReplayOff;
    Button btn_replay;
    Bitmap textureHelp;
    Button btn_Help;
    Label lbl_nbCoup;
    Label lbl_score;
    Label lbl_timer;

    public LevelInterface() {
        tempAcc = 0;
        painter = new Painter();
        painter.setFontFace(Values.FONT);
        painter.setFontColor(Color.WHITE);
        painter.setStrokeColor(Color.BLACK);
        painter.setStrokeWidth(5f);
        painter.setFontSize(50f);
        // The clock is built from levelStage.timerPop, so that value must be set before this
        // object is created.
        horloge = new AnimatedClockv2(levelStage.timerPop, Game.scalei(5), Game.scalei(12));
        textureReplayOn = Game.getBitmap(52);
        btn_replay = new Button();
        btn_replay.setNinePatch(false);
        btn_replay.setBackgrounds(textureReplayOn, null, textureReplayOn, null);
        btn_replay.setY(Game.scalef(5));
        btn_replay.setW(textureReplayOn.getWidth());
        btn_replay.setH(textureReplayOn.getHeight());
        btn_replay.setSound(App.soundHandler.Button);
        // Challenge and survival share one layout: help at the top left, the replay button at the
        // top right, and a move counter centered at the top.
        if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE || Values.MODE_JEU_SELECTED == Values.MODE_JEU_SURVIVAL) {
            textureHelp = Game.getBitmap(42);

            btn_Help = new Button();
            btn_Help.setNinePatch(false);
            btn_Help.setBackgrounds(textureHelp, null, textureHelp, null);
            btn_Help.setX(Game.scalei(5));
            btn_Help.setY(Game.scalef(5));
            btn_Help.setW(textureHelp.getWidth());
            btn_Help.setH(textureHelp.getHeight());

            // The replay button's x uses the help texture's width, so both textures are assumed to
            // be the same width for it to sit 5 pixels from the right edge.
            btn_replay.setX(Values.SCREEN_WIDTH - 5 - textureHelp.getWidth());
            btn_Help.setSound(App.soundHandler.Button);

            lbl_nbCoup = new Label();
            lbl_nbCoup.setX(Values.SCREEN_WIDTH / 2);
            lbl_nbCoup.setY(Game.scalef(20));
            lbl_nbCoup.setColor(Color.BLACK);
            lbl_nbCoup.setSize(30);
            // Shows moves used over moves allowed, for example "3/5".
            lbl_nbCoup.setText(levelStage.coupAct + "/" + levelStage.coupMax);
            lbl_nbCoup.setTypeface(Values.FONT);
            lbl_nbCoup.setPainter(painter);
        } else if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE) {

            textureHelp = Game.getBitmap(42);

            btn_Help = new Button();
            btn_Help.setNinePatch(false);
            btn_Help.setBackgrounds(textureHelp, null, textureHelp, null);
            // In arcade the help button sits just left of replay; with a screen width of 1080 and
            // a texture width of 100, help goes at 1080 - 10 - 200 = 880 and replay at 1080 - 5 -
            // 100 = 975.
            btn_Help.setX((Values.SCREEN_WIDTH - 10 - (textureHelp.getWidth() * 2)));
            btn_Help.setY(Game.scalef(15));
            btn_Help.setW(textureHelp.getWidth());
            btn_Help.setH(textureHelp.getHeight());

            btn_replay.setX(Values.SCREEN_WIDTH - 5 - textureHelp.getWidth());

            lbl_score = new Label();
            lbl_score.setX(Values.SCREEN_WIDTH / 2);
            lbl_score.setY(Values.SCREEN_HEIGHT - Game.scalei(30));
            lbl_score.setTypeface(Values.FONT);
            lbl_score.setPainter(painter);
            if (!Game.isHD())
                lbl_score.getPainter().setFontSize(30);

            lbl_timer = new Label();

            lbl_timer.setText("");
            lbl_timer.setHeight(20);
            lbl_timer.setWidth(100);
            lbl_timer.setX(Game.scalef(34.666668f) + Game.scalei(10));
            lbl_timer.setY((Game.scalef(34.666668f) / 2f) + Game.scalei(10));
            lbl_timer.setColor(Color.BLACK);
            lbl_timer.setTypeface(Values.FONT);
            lbl_timer.setSize(25);

            lbl_score = new Label();

            lbl_score.setHeight(20);
            lbl_score.setX((Values.SCREEN_WIDTH / 2) - Game.scalei(10));
            lbl_score.setY(lbl_timer.getY());
            lbl_score.setTypeface(Values.FONT);
            lbl_score.setColor(Color.BLACK);
            lbl_score.setPainter(painter);

        }

        // Timing starts when the interface is built.
        debutLevel = SystemClock.elapsedRealtime();
    }

    public static float getTimer() {
        return timer;
    }

    /**
     * Restarts the chronometer from zero and rebuilds the clock from the current
     * levelStage.timerPop.
     */
    public void reset() {
        tempAcc = 0;
        horloge = new AnimatedClockv2(levelStage.timerPop, 0, Game.scalei(5));
        debutLevel = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAction() {

        // Popup handling comes first; when a popup button is resolved the method returns, so
        // replay and help are not processed in that frame. If no button was clicked, control falls
        // through to the rest of the method.
        if (onPopup && hintPopup != null) {
            hintPopup.onAction();
            // Purchase popup: yes or no both close the popup and clear the purchase flag; only
            // refusal is reported to analytics.
            if (onPopupBuy) {
                if (hintPopup.getYesBtnClick()) {
                    // Buy
                    hintPopup = null;
                    onPopup = false;
                    onPopupBuy = false;
                    if (Values.BILLING_SUPPORTED) {
                        Common.i("BBBoxesInApp", "Clicked");
                    }
                    return;
                }

                if (hintPopup.getNoBtnClick()) {
                    App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                            + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Fermeture/RefusAchat");
                    hintPopup = null;
                    onPopup = false;
                    onPopupBuy = false;
                    return;
                }
            }
            // A yes click solves the level only if a free hint is available or hints are unlocked
            // in-app; otherwise the popup just closes.
            if (hintPopup.getYesBtnClick() && (Values.NB_SOLUTION > 0 || Values.SOLUTIONS_INNAPP)) {
                if (Values.SOLUTIONS_INNAPP)
                    App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                            + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Fermeture/UseHint");
                else
                    App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                            + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Fermeture/UseHintFree");
                hintPopup = null;
                onPopup = false;
                levelStage.SolveLevel();
                // Using the hint consumes it and stamps the time, which starts the one-hour wait
                // checked the next time help is clicked.
                Values.NB_SOLUTION = 0;
                Values.TIMER_UTILISATION_SOLUTION = new Date().getTime();
                return;
            } else if (hintPopup.getYesBtnClick()) {
                App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                        + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Fermeture/inAppIndispo");
                hintPopup = null;
                onPopup = false;
                return;
            } else if (hintPopup.getNoBtnClick()) {
                if (Values.SOLUTIONS_INNAPP)
                    App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                            + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Fermeture/NoHint");
                else
                    App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                            + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Fermeture/NoHintFree");
                hintPopup = null;
                onPopup = false;
                return;
            }
        }

        // ReplayButton
        if (levelStage.coupAct != 0 && Values.MODE_JEU_SELECTED != Values.MODE_JEU_ARCADE)
            btn_replay.onAction();
        // The replay button is only updated once a move has been made and never in arcade. A click
        // reports analytics per mode, resets the stage and restarts the current timing segment.
        if (btn_replay.onClick) {
            switch (Values.MODE_JEU_SELECTED) {
                case Values.MODE_JEU_CHALLENGE:
                    App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                            + (Values.LEVEL_SELECTED + 1) + "/Replay");
                    break;
                case Values.MODE_JEU_ARCADE:
                    App.analytics("ModeJeuArcade/Replay");
                    break;
            }
            levelStage.reset();
            debutLevel = SystemClock.elapsedRealtime();
        }

        if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE) { // NiveauChallenge
            btn_Help.onAction();
            // The move counter is refreshed every frame, so it tracks levelStage without explicit
            // notification.
            lbl_nbCoup.setText(levelStage.coupAct + "/" + levelStage.coupMax);

            if (btn_Help.onClick) {
                onPopup = true;

                // Three hint cases: hints unlocked in-app, a free hint still available, or the
                // cooldown after the last use.
                if (Values.SOLUTIONS_INNAPP) {

                    App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                            + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Ouverture");
                    onPopup = true;

                    hintPopup = new Popup(true, Game.getResString(R.string.res_help),
                            Game.getResString(R.string.solve_rule_unlocked));

                } else if (Values.NB_SOLUTION == 1) {
                    App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                            + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Ouverture");
                    onPopup = true;

                    hintPopup = new Popup(true, Game.getResString(R.string.res_help),
                            Game.getResString(R.string.solve_rule));

                } else {

                    // Milliseconds since the last hint was used; a negative value is treated like
                    // an expired wait.
                    long temp = (new Date().getTime()) - Values.TIMER_UTILISATION_SOLUTION;
                    long one_hour = 3600000;
                    long one_min = 60000;

                    // Still waiting: the remaining time is shown. For example, 20 minutes after
                    // use, temp becomes 2400000, giving 0 hours and 40 minutes.
                    if (temp >= 0 && temp < one_hour) {
                        onPopup = true;
                        temp = one_hour - temp;
                        // Le temps d'attente n'est pas terminé
                        int int_heures = (int) (temp / one_hour);
                        int int_minutes = (int) (temp % one_hour / one_min);

                        String pattern = Game.getResString(R.string.solve_rule_wait);
                        String text = String.format(pattern, int_heures + "", int_minutes + "");

                        App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                                + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Ouverture");
                        hintPopup = new Popup(false, "Solution", text);

                    } else {
                        // After an hour or more, a fresh free hint is granted and offered.
                        onPopup = true;
                        Values.NB_SOLUTION = 1;
                        App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/"
                                + (Values.LEVEL_SELECTED + 1) + "/PopupHint/Ouverture");
                        hintPopup = new Popup(true, Game.getResString(R.string.res_help),
                                Game.getResString(R.string.solve_rule));

                    }
                }

            }
        } else if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE) { // NiveauArcade
            // The clock stops advancing while the stage is paused or showing its own popup.
            if (!levelStage.onPause && !levelStage.onPopup) {
                horloge.onAction();
            }
            // Score
            lbl_score.setText("" + levelStage.score);
            // Keeps the score right-aligned as it grows: with a screen width of 1080, a text width
            // of 120 and a margin of 10, x = 1080 - 60 - 10 = 1010.
            lbl_score.setX(Values.SCREEN_WIDTH - lbl_score.getPainter().getTextWidth(lbl_score.getText()) / 2
                    - Game.scalei(10));
            // Chronometre
            timer = tempAcc + SystemClock.elapsedRealtime() - debutLevel;
            // Formats as a zero-padded mm:ss; a timer of 125300 ms gives 125 s, so 2 minutes and 5
            // seconds, shown as "02:05".
            int minutes = ((int) (timer / 1000f) / 60);
            int secondes = ((int) (timer / 1000f) % 60);
            lbl_timer.setText(minutes / 10 + "" + minutes % 10 + ":" + secondes / 10 + "" + secondes % 10);

        } else if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_SURVIVAL) {
            lbl_nbCoup.setText(levelStage.coupAct + "/" + levelStage.coupMax);

        }

    }

    /**
     * Passes the new speed to the clock, after logging it.
     */
    public void updateClock(float pTimer) {

        Common.i("koufClock", "TIMER : " + pTimer);
        horloge.setVitesse(pTimer);

    }

    @Override
    public void onRender() {

        // Drawing mirrors onAction's mode branches, so a widget is only drawn in the modes where
        // it was built.
        if (ready) {
            // ReplayButton
            if (levelStage.coupAct != 0 && Values.MODE_JEU_SELECTED != Values.MODE_JEU_ARCADE)
                btn_replay.onRender();

            if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE) {
                btn_Help.onRender();
                lbl_nbCoup.onRender();
            } else if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE) {
                horloge.onRender();
                lbl_timer.onRender();
                lbl_score.onRender();
            }

            // The popup is drawn last so it covers the rest of the interface.
            if (onPopup && hintPopup != null)
                hintPopup.onRender();

        }
    }

    /**
     * lbl_nbCoup is built only in modes 1 and 3.
     */
    public void setNbCoup(String s) {
        lbl_nbCoup.setText(s);
    }

    /**
     * Truncates the last computed timer to whole seconds; for example, 1999 ms gives 1.
     */
    public static int getsecondes() {
        return (int) (timer / 1000f);
    }

    /**
     * While the level is being solved automatically, only replay and the labels are updated: help
     * and the popup are skipped. Otherwise the call delegates to the normal onAction().
     */
    public void onAction(boolean solving) {
        if (solving) {
            btn_replay.onAction();
            if (btn_replay.onClick) {
                levelStage.reset();
                debutLevel = SystemClock.elapsedRealtime();
            }

            if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE) {
                lbl_nbCoup.setText(levelStage.coupAct + "/" + levelStage.coupMax);
                // Here the timer counts only from debutLevel, without adding tempAcc.
                timer = SystemClock.elapsedRealtime() - debutLevel;
            } else if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE) {
                lbl_score.setText("" + levelStage.score);
                timer = SystemClock.elapsedRealtime() - debutLevel;
                int minutes = ((int) (timer / 1000f) / 60);
                int secondes = ((int) (timer / 1000f) % 60);
                lbl_timer.setText(minutes / 10 + "" + minutes % 10 + ":" + secondes / 10 + "" + secondes % 10);
            } else if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_SURVIVAL) {
                lbl_nbCoup.setText(levelStage.coupAct + "/" + levelStage.coupMax);
            }
        } else {
            onAction();
        }

    }

    /**
     * Banks the running segment into tempAcc and freezes the clock; it must be paired with
     * finPause().
     */
    public static void pause() {
        tempAcc += SystemClock.elapsedRealtime() - debutLevel;
        horloge.startPause();
    }

    public static void finPause() {
        // Starting a new segment at resume excludes the paused interval from the chronometer.
        debutLevel = SystemClock.elapsedRealtime();
        horloge.stopPause();
    }

}
