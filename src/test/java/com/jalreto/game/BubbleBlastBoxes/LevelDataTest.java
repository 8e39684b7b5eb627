package com.jalreto.game.BubbleBlastBoxes;

import static org.junit.Assert.*;

import com.jalreto.game.BubbleBlastBoxes.objets.Bloc;
import com.jalreto.game.BubbleBlastBoxes.packs.packPresentation;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.engine.TouchScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/** The shipped level data, played by levelStage itself. */
public class LevelDataTest extends Host {

    @Before
    @Override
    public void start() {
        super.start();
    }

    /** levelStage's own logic for one step of the clock, without drawing. */
    static void tick() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        App.levelStage.onAction();
    }

    static boolean boardEmpty() {
        for (Bloc[] row : levelStage.blocs)
            for (Bloc b : row)
                if (b != null)
                    return false;
        return true;
    }

    @Test
    public void everySolutionClearsItsLevel() throws Exception {
        // Home demo: the presentation levels one after the other, each solved by levelStage.
        // The demo moves to the next level when checkVictoire sees the board empty.
        Values.MODE_JEU_SELECTED = 1;
        Values.SHOW_HOME = true;
        Values.LEVEL_SELECTED = 0;
        App.levelStage.onEnter();
        assertEquals(100, packPresentation.levels.length);
        assertEquals(100, packPresentation.solutions.length);
        for (int done = 0; done < 100; done++) {
            int shown = Values.LEVEL_SELECTED;
            boolean empty = boardEmpty();
            for (int t = 0; Values.LEVEL_SELECTED == shown; t++) {
                assertTrue("home level " + shown + " not solved", t < 400);
                empty = boardEmpty();
                tick();
            }
            assertTrue("home level " + shown + " left blocks", empty);
        }

        // Challenge packs: the hint's SolveLevel, as many moves as allowed, then an empty board.
        // Each win saves the preferences twice (two fsyncs); that is skipped here, it is not what
        // this test is about and would take most of its time.
        Field saving = Preferences.class.getDeclaredField("savingPrefs");
        saving.setAccessible(true);
        saving.set(null, true);
        try {
            Values.SHOW_HOME = false;
            for (int pack = 0; pack < Values.NB_PACKS; pack++) {
                if (pack >= 50) {
                    // packs 50..59 reuse paks 92..101 (Values.TPACKS), already played as 26..35
                    assertEquals(Values.TPACKS[pack - 24], Values.TPACKS[pack]);
                    continue;
                }
                for (int lvl = pack == 0 ? 3 : 0; lvl < 100; lvl++) {
                    String where = "pack " + pack + " level " + lvl;
                    Values.PACK_SELECTED = pack;
                    Values.LEVEL_SELECTED = lvl;
                    levelStage.OnfinLevelHUD = false;
                    levelStage.reset();
                    assertEquals(where, Values.getSolutionAct().length, levelStage.coupMax);
                    levelStage.SolveLevel();
                    for (int t = 0; !levelStage.OnfinLevelHUD; t++) {
                        assertFalse(where + " failed", levelStage.OnEchecHUD);
                        assertTrue(where + " not solved", t < 1000);
                        tick();
                    }
                    assertTrue(where + " left blocks", boardEmpty());
                    assertEquals(where, levelStage.coupMax, levelStage.coupAct);
                }
            }
        } finally {
            levelStage.OnfinLevelHUD = false;
            saving.set(null, false);
        }
    }

    @Test
    public void tutorialsClearTheirLevelsInOneMove() {
        int[][] scripted = {{0, 0, 1, 0}, {2, 0, 3, 0}, {3, 1, 2, 1}};
        Values.MODE_JEU_SELECTED = 1;
        Values.SHOW_HOME = false;
        Values.PACK_SELECTED = 0;
        for (int lvl = 0; lvl < 3; lvl++) {
            Values.LEVEL_SELECTED = lvl;
            levelStage.OnfinLevelHUD = false;
            App.levelStage.onEnter();
            assertArrayEquals(new int[][] {scripted[lvl]}, Values.getSolutionAct());
            // the tutorial popup, dismissed by a touch once it accepts one (after 1.5 s)
            for (int t = 0; !levelStage.onPopup; t++) {
                assertTrue(t < 50);
                tick();
            }
            for (int t = 0; t < 16; t++)
                tick();
            TouchScreen.eventDown = true;
            tick();
            TouchScreen.eventDown = false;
            assertFalse(levelStage.onPopup);
            // the hand makes the scripted move; the board clears
            for (int t = 0; !levelStage.OnfinLevelHUD; t++) {
                assertFalse(levelStage.OnEchecHUD);
                assertTrue("tutorial " + lvl + " not cleared", t < 100);
                tick();
            }
            assertTrue(boardEmpty());
            assertEquals(1, levelStage.coupAct);
        }
        levelStage.OnfinLevelHUD = false;
    }
}
