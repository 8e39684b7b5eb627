/*
 * Robolectric tests that play the pause, end-of-pack and arcade jobs through taps, drags and
 * frames from Host, reading levelStage's statics and private members by reflection. The helpers
 * turn board cells into screen points: challenge boards are drawn at 90% about the bottom centre,
 * while arcade boards are seven columns wide and unscaled. The board helper waits until moves,
 * fades and any combo banner are over, then replaces levelStage.level, reloads it and backdates
 * the level clock so that the next row rise can be timed. Each test marks the tutorials seen or
 * unseen beforehand, so their popups appear or stay away as needed.
 */
package com.jalreto.game.BubbleBlastBoxes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.objets.Bloc;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.BubbleBlastBoxes.utils.LevelInterface;
import com.jalreto.game.BubbleBlastBoxes.utils.SoundHandler;
import com.jalreto.game.engine.Label;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 9 (pause), 10 (end of pack) and 11 (arcade) through App as it starts, and the arcade rules
 * they rest on: row timing and speed steps, scoring and combos, game over, special-block tutorials.
 */
public class ArcadeJobsTest extends Host {

    /** Home: Play, then Challenge or Arcade. */
    void play(String mode) throws Exception {
        // The waits let each screen take over before the next tap lands on it.
        waitMs(1000);
        tapOn(levelStage.homeHud, "btn_Play");
        waitMs(800);
        tapOn(levelStage.modeJeuHud, mode);
        waitMs(1000);
    }

    /** Screen centre of a challenge cell: the board is drawn at 90 % about the bottom centre. */
    static int[] cell(int col, int row) {
        // Cell size is the screen width divided by the column count; with a width of 480 and 5
        // columns it is 96, so column 0's centre x of 48 maps to 240 + 0.9 * (48 - 240) = 67.2,
        // which becomes 67.
        float size = Values.SCREEN_WIDTH / (float) levelStage.level[0].length;
        // bottom is the screen height less ESPACE_PUB, the line the vertical scaling holds fixed.
        float bottom = Values.SCREEN_HEIGHT - Values.ESPACE_PUB;
        float x = (col + .5f) * size, y = levelStage.decallageY + (row + .5f) * size;
        return new int[] {(int) (240 + .9f * (x - 240)), (int) (bottom + .9f * (y - bottom))};
    }

    /** Drags an arcade block (no scaling) by one cell. */
    void dragArcade(int col, int row, int dx, int dy) {
        // At a width of 480 each cell is 68 px, so column 2 is centred at x = 170 and a one-cell
        // drag moves 68 px.
        int size = Values.SCREEN_WIDTH / 7;
        int x = col * size + size / 2, y = levelStage.decallageY + row * size + size / 2;
        drag(x, y, x + dx * size, y + dy * size);
    }

    /** Arcade board once the current one and its banner are idle: rows from the bottom up. */
    void board(int ms, int[]... rows) throws Exception {
        // Waits until no block moves, none fades and no combo is up, so nothing from the old board
        // is still running when it is replaced.
        while (levelStage.nbMouv != 0 || (int) get(levelStage.class, "nbFade") != 0
                || (boolean) get(App.levelStage, "combo")) {
            frame();
        }
        // Eight rows of seven: rows[0] goes to row 7, the bottom, and a 0 in a cell leaves that
        // cell null.
        levelStage.level = new int[8][7][];
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < 7; c++) {
                levelStage.level[7 - r][c] = rows[r][c] == 0 ? null : new int[] {rows[r][c]};
            }
        }
        levelStage.loadLevel();
        frames(2); // a pending settle pass runs before touches are read again
        // The score is reset after the reload, so each case counts only the effect of its own
        // move.
        levelStage.score = 0;
        // Backdates the level start by ms so the row timer reads as if ms had already passed;
        // board(9500, ...) leaves half a second before the 10 s rise.
        LevelInterface.debutLevel = SystemClock.elapsedRealtime() - ms;
    }

    static void tutorialsSeen(boolean seen) {
        Values.TUTO_VERT_SEEN = Values.TUTO_HOR_SEEN = Values.TUTO_IMM_SEEN = seen;
    }

    @Test
    public void job9_backPausesAndResumes_quitGoesToTheLevelGridOrHome_moreGames() throws Exception {
        start();
        // Opens level 5 (index 4) of pack 1 so that its grid button can be tapped.
        Values.packs[0][4] = 0;
        play("btn_Challenge");
        tap(240, 200); // pack 1
        waitMs(800);
        tap(66, 370); // level 5
        waitMs(1500);
        assertEquals(4, Values.LEVEL_SELECTED);
        Object pause = get(levelStage.class, "pause");
        // Back toggles the pause screen: the first press opens it and the second closes it.
        back();
        assertTrue(levelStage.onPause);
        back();
        assertFalse(levelStage.onPause);
        back();
        tapOn(pause, "btn_moreGame");
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://search"));
        tapOn(pause, "btn_continu");
        assertFalse(levelStage.onPause);
        back();
        tapOn(pause, "btn_home");
        waitMs(800);
        assertSame(App.worldSelector, current());

        back(); // pack list, then the mode choice, then Arcade
        waitMs(800);
        back();
        waitMs(800);
        tapOn(levelStage.modeJeuHud, "btn_Arcade");
        waitMs(1500);
        back();
        // The timer is read right after pausing; after 3 s paused it must still be within 200 ms
        // of this value.
        float clock = LevelInterface.timer;
        waitMs(3000);
        tapOn(get(levelStage.class, "pause"), "btn_continu");
        assertEquals(clock, LevelInterface.timer, 200); // the clock stood still while paused
        back();
        tapOn(get(levelStage.class, "pause"), "btn_home");
        waitMs(800);
        assertTrue(Values.SHOW_HOME);
        assertFalse(levelStage.onModeJeuHud);
        assertSame(App.levelStage, current());
    }

    @Test
    public void job10_afterLevel100_packCompletedWithShareRateAndNextPack() throws Exception {
        start();
        // Opens level 100 so that its button on the grid can be tapped.
        Values.packs[0][99] = 0;
        play("btn_Challenge");
        tap(240, 200);
        waitMs(800);
        // Seven long upward drags scroll the grid to its end, where level 100's button sits at
        // (414, 624).
        for (int i = 0; i < 7; i++) {
            drag(240, 700, 240, 250); // to the end of the grid
        }
        waitMs(1500);
        tap(414, 624); // level 100
        waitMs(1500);
        assertEquals(99, Values.LEVEL_SELECTED);
        int rows = levelStage.level.length;
        // Solution moves are {xa, ya, xb, yb} with y counted from the bottom, so rows - 1 - y
        // turns y into a board row before cell() gives a screen point.
        for (int[] m : Values.getSolutionAct()) {
            int[] a = cell(m[0], rows - 1 - m[1]), b = cell(m[2], rows - 1 - m[3]);
            drag(a[0], a[1], b[0], b[1]);
            waitMs(1500);
        }
        assertTrue(levelStage.OnfinLevelHUD);
        tapOn(get(levelStage.class, "endGameHUD"), "btn_next");
        assertTrue(levelStage.onEndPackHud);
        assertEquals(0, Values.packs[1][0]); // the next pack is open

        tapOn(levelStage.endPackHUD, "btn_share");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        tapOn(levelStage.endPackHUD, "btn_rate");
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.btnAskYes));
        rate.dismiss();
        tapOn(levelStage.endPackHUD, "btn_next");
        waitMs(1500);
        assertFalse(levelStage.onEndPackHud);
        assertEquals(1, Values.PACK_SELECTED);
        assertEquals(0, Values.LEVEL_SELECTED);
        // The next pack's first level allows as many moves as its solution has.
        assertEquals(Values.getSolutionAct().length, levelStage.coupMax);
    }

    @Test
    public void job11_arcadeRunsUntilARow0Block_failureShowsAndSavesTheBest_replayRestarts()
            throws Exception {
        start();
        // The tutorials are marked unseen, so special blocks bring popups, which the loop then
        // dismisses.
        tutorialsSeen(false);
        play("btn_Arcade");
        // Sky colour before play; a red rise at this pixel later reveals the warning tint.
        int sky = screen.getPixel(470, 150);
        boolean tint = false, music = false;
        // At most 150 s at 60 frames a second, stopping as soon as the failure screen opens.
        for (int i = 0; i < 150 * 60 && !levelStage.OnEchecHUD; i++) {
            frame();
            if (levelStage.onPopup) { // a special block's tutorial: dismissed once it takes touches
                waitMs(1600);
                tap(240, 400);
            }
            // Both flags are or-ed over every frame because the speed music and the tint are on
            // only in some frames.
            music |= SoundHandler.playingSpeed;
            tint |= Color.red(screen.getPixel(470, 150)) > Color.red(sky) + 10;
        }
        assertTrue(levelStage.OnEchecHUD);
        // Index 0 is the top row, which the game ended with a block in.
        assertTrue(Arrays.stream(levelStage.blocs[0]).anyMatch(b -> b != null));
        assertTrue(tint);
        assertTrue(music);
        int score = levelStage.score;
        // The first score is also the best, kept in Values and saved under scoreArcade.
        assertEquals(score, Values.ARCADE_TOP_SCORE);
        assertEquals(score, prefs().getInt("scoreArcade", -1));
        waitMs(2500);
        Object failed = get(levelStage.class, "echecHUD");
        assertTrue(((Label) get(failed, "lbl_coups")).getText().endsWith(" : " + score + "\n"
                + app.getString(R.string.res_best_score) + " : " + score));
        assertFalse(SoundHandler.playingSpeed);
        tapOn(failed, "btn_restart");
        assertFalse(levelStage.OnEchecHUD);
        assertTrue(Arrays.stream(levelStage.blocs[0]).allMatch(b -> b == null));
        // Replay sets the row interval back to 10.
        assertEquals(10, levelStage.timerPop);
    }

    @Test
    public void arcadeRowsRiseEvery10s_eachSpeedStepOneSecondSooner() throws Exception {
        start();
        tutorialsSeen(true);
        play("btn_Arcade");
        List<String> rises = new ArrayList<>();
        float last = 0;
        for (int i = 0; i < 60 * 60 && rises.size() < 6; i++) {
            frame();
            // lastTimer changes when a row rises; each change records the rise second and the
            // timerPop then in force.
            float t = (float) get(levelStage.class, "lastTimer");
            if (t != last) {
                last = t;
                rises.add((int) t + ":" + levelStage.timerPop);
            }
            // Clears rows 0 to 5 only while nothing moves or fades, so the game never fails during
            // the count.
            if (levelStage.nbMouv == 0 && (int) get(levelStage.class, "nbFade") == 0) {
                for (int r = 0; r < 6; r++) { // keep the board low
                    Arrays.fill(levelStage.blocs[r], null);
                    Arrays.fill(levelStage.level[r], null);
                }
            }
        }
        // Rises come at 10 and 20; at 30 timerPop drops to 9, so the next rises come at 39 and 48,
        // and at 57 it drops to 8.
        assertEquals(Arrays.asList("10:10", "20:10", "30:9", "39:9", "48:9", "57:8"), rises);
    }

    @Test
    public void arcadeScores25ABlock_combosOf4_5_6AddTheirBonusAndBanner() throws Exception {
        start();
        tutorialsSeen(true);
        play("btn_Arcade");
        Object[][] cases = {
            // bottom row, the row above, move of block (2, 7), score, banner
            {new int[] {1, 1, 2, 1, 3, 4, 5}, new int[7], 1, 0, 75, null},
            {new int[] {1, 1, 2, 1, 3, 4, 5}, new int[] {0, 0, 1, 0, 0, 0, 0}, 0, -1, 200, R.string.res_combo_good},
            {new int[] {1, 1, 2, 1, 1, 3, 4}, new int[] {0, 0, 1, 0, 0, 0, 0}, 0, -1, 300, R.string.res_combo_great},
            {new int[] {1, 1, 2, 1, 2, 2, 3}, new int[7], 1, 0, 400, R.string.res_combo_excellent},
        };
        // Six 1s from the last case give 6 * 25 = 150 plus a 250 bonus, making 400; four and five
        // blocks give 100 + 100 and 125 + 175.
        for (Object[] c : cases) {
            board(1000, (int[]) c[0], (int[]) c[1]);
            dragArcade(2, 7, (int) c[2], (int) c[3]);
            String banner = null;
            for (int i = 0; i < 90; i++) {
                frame();
                // combo is polled on each of the 90 frames because the banner is up only for a
                // while; the last text seen is kept.
                if ((boolean) get(App.levelStage, "combo")) {
                    banner = (String) get(App.levelStage, "combotext");
                }
            }
            assertEquals(c[4], levelStage.score);
            assertEquals(c[5] == null ? null : app.getString((int) c[5]), banner);
        }
    }

    @Test
    public void arcadeBlockInRow1Warns_inRow0EndsTheGame_aHigherBestScoreStays() throws Exception {
        start();
        tutorialsSeen(true);
        play("btn_Arcade");
        Values.ARCADE_TOP_SCORE = 5000;
        int[][] rows = new int[6][7];
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                // Row 0 reads 1 3 5 2 4 1 3: neighbours across differ by 2 mod 5 and neighbours up
                // and down differ by 1.
                rows[r][c] = (r + 2 * c) % 5 + 1; // no three alike in a line
            }
        }
        board(9500, rows); // rows 2..7 full, a row due in half a second
        waitMs(1500);
        assertFalse(levelStage.OnEchecHUD);
        assertTrue((boolean) get(App.levelStage, "grandClignottement")); // row 1 reached: red tint
        assertTrue(SoundHandler.playingSpeed);
        // Moves the clock from about 11 s to 19.5 s, so the 20 s rise comes within the wait and,
        // with row 1 full, pushes a block into row 0.
        LevelInterface.debutLevel -= 8500;
        waitMs(1500);
        assertTrue(levelStage.OnEchecHUD);
        // The earlier best of 5000 beats this game's score, so neither the kept value nor the
        // saved one changes.
        assertEquals(5000, Values.ARCADE_TOP_SCORE);
        assertEquals(5000, prefs().getInt("scoreArcade", -1));
    }

    @Test
    public void firstSpecialBlockOfEachKindShowsItsTutorialOnce() throws Exception {
        start();
        play("btn_Arcade");
        tutorialsSeen(false);
        // addLigne is private; calling it adds one row at row 7 without waiting for the timer.
        Method addLigne = levelStage.class.getDeclaredMethod("addLigne");
        addLigne.setAccessible(true);
        int[] texts = {0, R.string.tutorial01_text, R.string.tutorial02_text, R.string.tutorial03_text};
        int[] seen = new int[4];
        // Runs until each kind from 1 to 3 has appeared at least twice, up to 500 rows; seen[0] is
        // skipped because kind 0 brings no tutorial.
        for (int i = 0; i < 500 && Arrays.stream(seen).skip(1).anyMatch(n -> n < 2); i++) {
            // Emptying the board and the popup flag before each row keeps the board from filling
            // and lets each row's popup be judged on its own.
            for (Bloc[] r : levelStage.blocs) {
                Arrays.fill(r, null);
            }
            for (int[][] r : levelStage.level) {
                Arrays.fill(r, null);
            }
            levelStage.onPopup = false;
            addLigne.invoke(App.levelStage);
            levelStage.nbMouv = 0;
            // The row's highest getContrainte value picks the kind under test; a row with several
            // kinds counts only the highest.
            int kind = Arrays.stream(levelStage.blocs[7]).mapToInt(Bloc::getContrainte).max().getAsInt();
            if (kind > 0) {
                // seen[kind]++ == 0 holds only for the first row of a kind, so the popup must open
                // then and never again.
                assertEquals(seen[kind]++ == 0, levelStage.onPopup);
                if (levelStage.onPopup) {
                    Label text = (Label) get(get(levelStage.class, "popup"), "lbl_tuto");
                    // texts is indexed by kind from 1 to 3, and index 0 is never read.
                    assertEquals(app.getString(texts[kind]), text.getText());
                    // finPause ends the popup's pause before the next row.
                    LevelInterface.finPause();
                }
            }
        }
        // Meeting each kind once sets that kind's seen flag, so all three must now be set.
        assertTrue(Values.TUTO_VERT_SEEN && Values.TUTO_HOR_SEEN && Values.TUTO_IMM_SEEN);
    }
}
