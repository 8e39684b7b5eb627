package com.jalreto.game.BubbleBlastBoxes;

import static org.junit.Assert.*;

import android.graphics.Color;


import com.jalreto.game.BubbleBlastBoxes.objets.Bloc;
import com.jalreto.game.BubbleBlastBoxes.stages.PackSelection;
import com.jalreto.game.BubbleBlastBoxes.stages.WorldSelector;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Label;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Jobs 4 to 8 of JOBS.md through App as it starts (touches in screen pixels, which are buffer
 * pixels here), and the challenge rules they rest on, played on boards set up in levelStage.
 */
public class ChallengeJobsTest extends Host {
    static final int[] o = null;

    static int[] p(int colour) {
        return new int[] {colour};
    }

    static int[] fixed(int colour, int kind) {
        return new int[] {colour, kind};
    }

    static int[] link(int colour, int id) {
        return new int[] {colour, 4, id};
    }

    /**
     * The lists' fling trackers and speeds are static: samples of an earlier test, taken on a clock
     * that restarts with each test, would fling the list on its first touch.
     */
    @Override
    protected void start() {
        super.start();
        try {
            for (Class<?> c : new Class<?>[] {PackSelection.class, WorldSelector.class}) {
                set(c, "_tracker", null);
                set(c, "_velocity", 0f);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static int top(Label label) throws Exception {
        return (int) get(label.getPainter(), "gradient1");
    }

    /** Home, Play, Challenge: the pack list. */
    void toPacks() {
        tap(240, 510);
        waitMs(300);
        tap(240, 455);
        waitMs(500);
    }

    /** Pack 1's level k, from home: its button is in the first row shown (the grid opens there). */
    void toLevel(int k) {
        toPacks();
        tap(240, 250);
        waitMs(500);
        tap(66 + 116 * (k % 4), 250);
        waitMs(1500);
    }

    /** Pack 1's first level after the tutorials whose solution has several moves, opened. */
    static int openLevelOfSeveralMoves() {
        boolean home = Values.SHOW_HOME;
        int pack = Values.PACK_SELECTED, level = Values.LEVEL_SELECTED;
        Values.SHOW_HOME = false;
        Values.PACK_SELECTED = 0;
        Values.LEVEL_SELECTED = 3;
        while (Values.getSolutionAct().length < 2) {
            Values.LEVEL_SELECTED++;
        }
        int k = Values.LEVEL_SELECTED;
        Values.SHOW_HOME = home;
        Values.PACK_SELECTED = pack;
        Values.LEVEL_SELECTED = level;
        for (int i = 0; i < k; i++) {
            Values.packs[0][i] = 2;
        }
        Values.packs[0][k] = 0;
        return k;
    }

    /** Screen point of the centre of the cell in row i, column j (the board is drawn at 90%). */
    int cx(int j) {
        return Math.round(Values.SCREEN_WIDTH / 2f
                + 0.9f * ((j + .5f) * Values.BlocWidth * levelStage.scaleValue - Values.SCREEN_WIDTH / 2f));
    }

    int cy(int i) {
        float b = Values.SCREEN_HEIGHT - Values.ESPACE_PUB;
        return Math.round(b + 0.9f * (levelStage.decallageY + (i + .5f) * Values.BlocHeight * levelStage.scaleValue - b));
    }

    /** Frames until the level-complete screen opens (at most 10 s of play). */
    void untilComplete() {
        for (int n = 0; n < 625 && !levelStage.OnfinLevelHUD; n++) {
            frame();
        }
        assertTrue(levelStage.OnfinLevelHUD);
    }

    /** Frames until no block has moved or faded for a few frames. */
    void settle() {
        for (int quiet = 0, n = 0; quiet < 5 && n < 400; n++) {
            frame();
            boolean busy = levelStage.nbMouv != 0;
            for (Bloc[] row : levelStage.blocs) {
                for (Bloc b : row) {
                    busy |= b != null && b.isFading();
                }
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Drags the block of row i, column j one cell towards (di, dj); the board then settles. */
    void move(int i, int j, int di, int dj) {
        drag(cx(j), cy(i), cx(j) + 100 * dj, cy(i) + 100 * di);
        settle();
    }

    /** Plays the level's own solution ({xa, ya, xb, yb}, y from the bottom row) by drags. */
    void playSolution(int moves) {
        int[][] solution = Values.getSolutionAct();
        for (int n = 0; n < moves; n++) {
            int[] m = solution[n];
            move(levelStage.level.length - 1 - m[1], m[0], m[0] != m[2] ? 0 : Integer.signum(m[1] - m[3]),
                    Integer.signum(m[2] - m[0]));
        }
    }

    /** A rule board of 5 x 5 given by its lowest rows, played as pack 1's level (lvl + 1) within max moves. */
    void board(int lvl, int max, int[][]... lowest) {
        int[][][] rows = new int[5][5][];
        for (int i = 0; i < lowest.length; i++) {
            rows[5 - lowest.length + i] = lowest[i].clone();  // the game writes into its rows
        }
        Values.SHOW_HOME = false;
        Values.MODE_JEU_SELECTED = 1;
        Values.PACK_SELECTED = 0;
        Values.LEVEL_SELECTED = lvl;
        App.levelStage.onEnter();
        levelStage.level = rows;
        levelStage.loadLevel();
        levelStage.coupMax = max;
        settle();
    }

    /** Rows from the top, '|' between them: '.' empty, else the colour, then M/m for the main and
     * other half of a linked pair, v/h/x for a block fixed vertically, horizontally, both ways. */
    static String board() {
        StringBuilder s = new StringBuilder();
        for (Bloc[] row : levelStage.blocs) {
            s.append(s.length() > 0 ? "|" : "");
            for (Bloc b : row) {
                s.append(b == null ? "." : b.getColor() + (b.linked ? (b.linkMain ? "M" : "m")
                        : b.getContrainte() > 0 ? "" + " vhx".charAt(b.getContrainte()) : ""));
            }
        }
        return s.toString();
    }

    @Test
    public void job4_packList() throws Exception {
        start();
        Values.packs[0][1] = 2;
        Values.packs[0][2] = 1;
        Values.packs[1][0] = 0;
        toPacks();
        assertSame(App.packSelection, current());
        Object[] rows = (Object[]) get(App.packSelection, "packs");
        assertEquals(60, rows.length);
        assertEquals("2/100", ((Label) get(rows[0], "lbl_droite")).getText());
        assertEquals(0xFFFF8C00, top((Label) get(rows[0], "lbl_droite")));  // some done over the moves
        assertEquals(0xFF6F8FCA, top((Label) get(rows[1], "lbl_droite")));  // open, none done
        assertEquals(0xFFCCCCCC, top((Label) get(rows[2], "lbl_droite")));  // locked
        drag(240, 600, 240, 300);
        float dragged = (float) get(App.packSelection, "scrollY");
        waitMs(300);
        float flung = (float) get(App.packSelection, "scrollY");
        assertTrue(dragged >= 300 && flung > dragged);
        drag(240, 100, 240, 700);
        waitMs(500);
        assertEquals(0f, (float) get(App.packSelection, "scrollY"), 0f);
        tap(240, 450);
        assertEquals(app.getString(R.string.puzzle_pack_unlock_rule), ShadowToast.getTextOfLatestToast());
        assertSame(App.packSelection, current());
        back();
        waitMs(500);
        assertSame(App.levelStage, current());
        assertTrue(Values.SHOW_HOME && levelStage.onModeJeuHud);
        tap(240, 455);
        waitMs(500);
        tap(240, 350);
        waitMs(500);
        assertSame(App.worldSelector, current());
        assertEquals(1, Values.PACK_SELECTED);
    }

    @Test
    public void job5_levelGrid() throws Exception {
        start();
        Values.packs[0][0] = 2;
        Values.packs[0][1] = 1;
        Values.packs[0][2] = 0;
        toPacks();
        tap(240, 250);
        waitMs(500);
        assertSame(App.worldSelector, current());
        Object[] buttons = (Object[]) get(App.worldSelector, "worlds");
        assertEquals(100, buttons.length);
        assertEquals("2/100", ((Label) get(App.worldSelector, "lbl_Pack2")).getText());
        int[] tops = {0xFF00DA0B, 0xFFFF8D00, 0xFF6F8FCA, 0xFFCCCCCC};  // within the moves, over, open, locked
        for (int i = 0; i < 4; i++) {
            assertEquals("" + (i + 1), ((Button) buttons[i]).getText());
            assertEquals(tops[i], top(((Button) buttons[i]).getLabel()));
        }
        drag(240, 600, 240, 500);
        assertTrue((float) get(App.worldSelector, "scrollY") > 0);
        drag(240, 300, 240, 700);
        waitMs(300);
        tap(414, 250);
        assertEquals(app.getString(R.string.puzzle_level_unlock_rule), ShadowToast.getTextOfLatestToast());
        back();
        waitMs(500);
        assertSame(App.packSelection, current());
        tap(240, 250);
        waitMs(500);
        tap(298, 250);
        waitMs(500);
        assertSame(App.levelStage, current());
        assertFalse(Values.SHOW_HOME);
        assertEquals(2, Values.LEVEL_SELECTED);
    }

    @Test
    public void job6_playChallengeLevel() throws Exception {
        start();
        int k = openLevelOfSeveralMoves();
        toLevel(k);
        assertSame(App.levelStage, current());
        assertEquals(k, Values.LEVEL_SELECTED);
        String start = board();
        playSolution(1);
        assertEquals("1/" + levelStage.coupMax, ((Label) get(levelStage.HUD, "lbl_nbCoup")).getText());
        assertNotEquals(start, board());
        tapOn(levelStage.HUD, "btn_replay");  // the bar's replay
        waitMs(500);
        assertEquals(0, levelStage.coupAct);
        assertEquals(start, board());
        playSolution(levelStage.coupMax);
        assertTrue(levelStage.OnfinLevelHUD);
        assertEquals(".....|.....|.....|.....|.....", board());
        assertEquals(2, prefs().getInt("Pack0Level" + k, -1));
        assertEquals(0, prefs().getInt("Pack0Level" + (k + 1), -1));
        Object end = get(levelStage.class, "endGameHUD");
        assertEquals(app.getString(R.string.res_win_level), ((Label) get(end, "lbl_Reussite")).getText());
        tapOn(end, "btn_replay");
        waitMs(500);
        assertFalse(levelStage.OnfinLevelHUD);
        assertEquals(start, board());
        playSolution(levelStage.coupMax);
        tapOn(get(levelStage.class, "endGameHUD"), "btn_next");
        waitMs(500);
        assertFalse(levelStage.OnfinLevelHUD);
        assertEquals(k + 1, Values.LEVEL_SELECTED);
        assertEquals(0, levelStage.coupAct);
    }

    @Test
    public void job7_tutorials() throws Exception {
        start();
        toLevel(0);
        for (int k = 0; k < 3; k++) {
            assertEquals(k, Values.LEVEL_SELECTED);
            waitMs(1600);
            assertTrue("tutorial popup " + k, levelStage.onPopup);
            tap(240, 400);
            assertFalse(levelStage.onPopup);
            waitMs(500);
            assertEquals(0, levelStage.coupAct);  // the hand fades in over the block
            assertTrue((int) get(App.levelStage, "alphaMain") > 0);
            untilComplete();  // the hand fades in and makes the move, the triple clears
            assertEquals(1, levelStage.coupAct);
            assertEquals(2, Values.packs[0][k]);
            tapOn(get(levelStage.class, "endGameHUD"), "btn_next");
            waitMs(400);
        }
        assertFalse(levelStage.onPopup);
        assertEquals(3, Values.LEVEL_SELECTED);
    }

    @Test
    public void job8_hint() throws Exception {
        start();
        int k = openLevelOfSeveralMoves();
        toLevel(k);
        tapOn(levelStage.HUD, "btn_Help");
        Object popup = get(levelStage.HUD, "hintPopup");
        assertEquals(app.getString(R.string.solve_rule), get(popup, "texte"));
        tapOn(popup, "btn_yes");
        assertEquals(0, Values.NB_SOLUTION);
        untilComplete();  // the solution plays from the start, a move every 500 ms
        assertEquals(levelStage.coupMax, levelStage.coupAct);
        tapOn(get(levelStage.class, "endGameHUD"), "btn_next");
        waitMs(1500);
        tapOn(levelStage.HUD, "btn_Help");
        popup = get(levelStage.HUD, "hintPopup");
        assertEquals(app.getString(R.string.solve_rule_wait, "0", "59"), get(popup, "texte"));
        assertNull(get(popup, "btn_no"));
        tapOn(popup, "btn_yes");  // OK
        assertFalse(levelStage.HUD.onPopup);
        assertFalse(Values.SOLUTIONS_INNAPP);
        assertEquals(0, levelStage.coupAct);
        Values.TIMER_UTILISATION_SOLUTION -= 3600 * 1000;  // an hour later
        tapOn(levelStage.HUD, "btn_Help");
        assertEquals(1, Values.NB_SOLUTION);
        popup = get(levelStage.HUD, "hintPopup");
        assertEquals(app.getString(R.string.solve_rule), get(popup, "texte"));
        tapOn(popup, "btn_no");
        assertFalse(levelStage.HUD.onPopup);
    }

    @Test
    public void fixedBlocksMoveOnlyTheirFreeWay() {
        start();
        board(5, 9,
                new int[][] {o, fixed(4, 1), fixed(5, 2), fixed(6, 3), p(6)},
                new int[][] {p(5), p(6), p(4), p(5), p(4)});
        String start = board();
        assertEquals(".....|.....|.....|.4v5h6x6|56454", start);
        move(3, 1, 1, 0);   // fixed vertically: not down
        move(4, 1, -1, 0);  // nor swapped from below
        move(3, 2, 0, 1);   // fixed horizontally: not sideways
        move(3, 3, 0, -1);  // fixed both ways: neither
        move(3, 3, 1, 0);
        move(3, 4, 0, -1);  // nor swapped from beside
        assertEquals(0, levelStage.coupAct);
        assertEquals(start, board());
        move(3, 1, 0, -1);  // sideways into the empty cell
        move(3, 2, 1, 0);   // down, swapping
        assertEquals(2, levelStage.coupAct);
        assertEquals(".....|.....|.....|4v.46x6|565h54", board());
        board(5, 9, new int[][] {fixed(1, 5), o, o, o, o}, new int[][] {p(2), o, o, o, o});
        frame();
        int coin = screen.getPixel(cx(0) + 22, cy(3) + 22);  // near the corner of its cell
        assertTrue(Color.red(coin) > 200 && Color.blue(coin) < 60);  // a coin fills its cell
    }

    @Test
    public void linkedPairsMoveAndFallWhole() {
        start();
        board(5, 9,
                new int[][] {o, o, p(3), o, o},
                new int[][] {o, link(2, 1), link(2, 1), p(3), p(3)},
                new int[][] {p(1), p(1), o, p(1), p(2)});
        move(3, 1, -1, 0);  // up under one block: the 3 comes down and falls, the pair falls back
        assertEquals(".....|.....|.....|.2M2m33|11312", board());
        move(4, 2, 0, 1);   // the 1s clear: the pair falls to the bottom row
        assertEquals(".....|.....|.....|...33|.2M2m32", board());
        move(4, 2, 0, 1);   // dragged by its right half: the 3 jumps over it, the pair and the 2 clear
        assertEquals(".....|.....|.....|.....|.3.33", board());
        assertEquals(3, levelStage.coupAct);
        board(5, 9,
                new int[][] {o, link(2, 1), o, o, o},
                new int[][] {o, link(2, 1), link(3, 2), link(3, 2), p(1)},
                new int[][] {p(3), p(1), p(2), o, p(1)});
        move(3, 2, 1, 0);   // down onto one block: the 2 comes up, the empty cell stays empty
        assertEquals(".....|.....|.2M...|.2m2.1|313M3m1", board());
        assertEquals(1, levelStage.coupAct);
    }

    @Test
    public void survivalBoardCountsItsMoves() throws Exception {
        start();
        Values.SHOW_HOME = false;
        Values.MODE_JEU_SELECTED = 3;
        Values.LEVEL_SELECTED = 5;
        App.levelStage.onEnter();
        settle();
        int x = (int) (2.5f * Values.BlocWidth * levelStage.scaleValue);  // no 90% view outside challenge
        int y = (int) (levelStage.decallageY + 2.5f * Values.BlocHeight * levelStage.scaleValue);
        drag(x, y, x, y - 100);  // the 2 up over a 4: three 4s in a row
        settle();
        assertEquals(1, levelStage.coupAct);
        assertTrue(((Label) get(levelStage.HUD, "lbl_nbCoup")).getText().startsWith("1/"));
        Values.MODE_JEU_SELECTED = 1;
    }

    @Test
    public void triplesWithLinkedBlocks() {
        start();
        board(5, 9,
                new int[][] {p(3), o, p(2), o, o},
                new int[][] {p(4), p(3), p(4), link(2, 1), p(4)},
                new int[][] {p(2), p(3), p(2), link(2, 1), p(2)});
        move(4, 0, 0, 1);   // 2 2 and half a vertical pair in a row: no triple
        assertEquals(".....|.....|3.2..|4342M4|3222m2", board());
        move(3, 2, 0, 1);   // pushed into the pair, which moves left under the 2: a vertical triple
        assertEquals(".....|.....|3....|43.44|32.22", board());
        assertEquals(2, levelStage.coupAct);
        assertFalse(levelStage.OnEchecHUD);
    }

    @Test
    public void ratingUnlockAndMoveLimit() throws Exception {
        start();
        int[][] oneMove = {p(1), o, p(1), p(1), o}, twoMoves = {p(1), o, p(1), o, p(1)};
        board(5, 1, oneMove);
        drag(cx(0), cy(4) - 35, cx(1), cy(4) - 35);  // held near its top edge
        settle();
        Object end = get(levelStage.class, "endGameHUD");
        assertEquals(app.getString(R.string.res_win_level), ((Label) get(end, "lbl_Reussite")).getText());
        assertEquals(2, prefs().getInt("Pack0Level5", -1));
        assertEquals(0, prefs().getInt("Pack0Level6", -1));  // the next level, unlocked and saved
        tapOn(end, "btn_next");
        board(6, 1, twoMoves);
        move(4, 0, 0, 1);
        assertFalse(levelStage.OnEchecHUD || levelStage.OnfinLevelHUD);
        move(4, 4, 0, -1);
        end = get(levelStage.class, "endGameHUD");
        assertEquals(app.getString(R.string.res_almost_win_level), ((Label) get(end, "lbl_Reussite")).getText());
        assertEquals(1, prefs().getInt("Pack0Level6", -1));
        assertEquals(0, prefs().getInt("Pack0Level7", -1));
        tapOn(end, "btn_replay");
        board(5, 1, twoMoves);
        move(4, 0, 0, 1);
        move(4, 4, 0, -1);
        assertTrue(levelStage.OnfinLevelHUD);
        assertEquals(2, prefs().getInt("Pack0Level5", -1));  // a rating within the moves is kept
        tapOn(get(levelStage.class, "endGameHUD"), "btn_next");
        board(7, 1, twoMoves);
        move(4, 0, 0, 1);
        move(4, 1, 0, -1);  // one move too many, the board not cleared: the failure screen
        assertTrue(levelStage.OnEchecHUD);
        assertFalse(Values.ECHEC_ORPHELIN);
        tapOn(get(levelStage.class, "echecHUD"), "btn_restart");
        assertFalse(levelStage.OnEchecHUD);
        assertEquals(0, levelStage.coupAct);
        assertEquals(-1, prefs().getInt("Pack0Level8", -1));
    }

    @Test
    public void aColourLeftWithOneOrTwoBlocksFails() throws Exception {
        start();
        board(5, 9,
                new int[][] {o, o, o, p(2), link(2, 1)},
                new int[][] {p(2), p(2), o, p(2), link(2, 1)});
        move(4, 3, 0, -1);  // four 2s clear, the pair stays
        assertEquals(".....|.....|.....|....2M|....2m", board());
        assertTrue(levelStage.OnEchecHUD && Values.ECHEC_ORPHELIN);
        assertEquals(4, (int) (Values.xOrphelin / (Values.BlocWidth * levelStage.scaleValue)));
        Object failure = get(levelStage.class, "echecHUD");
        assertTrue((boolean) get(failure, "hidehud"));
        waitMs(1500);  // the spotlight closes on the orphan, then the screen shows
        assertFalse((boolean) get(failure, "hidehud"));
        tapOn(failure, "btn_restart");
        assertFalse(levelStage.OnEchecHUD || Values.ECHEC_ORPHELIN);
        board(5, 9,
                new int[][] {p(1), o, o, p(1), o},
                new int[][] {p(1), p(1), o, p(1), o});
        move(4, 3, 0, -1);  // four 1s clear, one is left (the failure comes before it falls)
        assertEquals(".....|.....|.....|1....|.....", board());
        assertTrue(levelStage.OnEchecHUD && Values.ECHEC_ORPHELIN);
    }
}
