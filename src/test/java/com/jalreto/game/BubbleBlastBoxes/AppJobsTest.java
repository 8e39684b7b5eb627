/*
 * Robolectric tests that drive the App's home screen, sound icon, mode choice, quit screen,
 * outside links, about dialog, rating prompt and saved progress, using taps, back presses and
 * frames from Host. Private state is read by reflection, and results are checked through shared
 * preferences, started intents, dialogs and toasts. Several tests restart the activity to show
 * that a value outlives it. Statics in Values and Preferences stay set across a restart, so before
 * checking what was saved, a test overwrites them in memory.
 */
package com.jalreto.game.BubbleBlastBoxes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;

import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.engine.BackgroundMusic;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** One test per job (JOBS.md numbers) through App as it starts, on the Host's frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppJobsTest extends Host {

    /**
     * Host's start, annotated here so that JUnit calls it before each test.
     */
    @Before
    @Override
    public void start() {
        super.start();
    }

    /**
     * Reads the field player of BackgroundMusic by reflection; job2 expects it to be null once
     * sound is off.
     */
    MediaPlayer music() throws Exception {
        return (MediaPlayer) get(BackgroundMusic.class, "player");
    }

    /**
     * Robolectric hands out each started intent once, so every call consumes one. A null result
     * means nothing new was started, which job15 relies on after the No button.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The latest dialog shown, cast to AlertDialog; both the about dialog and the rating dialog
     * are read through this.
     */
    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void job1_startShowsHomeAboutOnceAndCountsStarts() throws Exception {
        assertTrue(dialog().isShowing());
        assertSame(App.levelStage, current());
        assertTrue(Values.SHOW_HOME);
        assertTrue(music().isPlaying());
        assertEquals(1, prefs().getInt("prefStartCount", 0));
        assertFalse(prefs().getBoolean("AboutAtStart", true));
        // Remembers the demo's level, then steps up to 1250 frames until it changes; the bound
        // ends the loop even if the demo never advances.
        int level = Values.LEVEL_SELECTED;
        for (int i = 0; i < 1250 && Values.LEVEL_SELECTED == level; i++)
            frame(); // the demo board solves its level by itself, then shows the next
        assertNotEquals(level, Values.LEVEL_SELECTED);
        // After a restart the start count is 2, but the list of shown dialogs still holds only
        // one, because AboutAtStart was cleared by the first start.
        restart();
        assertEquals(2, prefs().getInt("prefStartCount", 0));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void job2_soundIconFlipsSoundAndIsKept() throws Exception {
        // Sound is on at start (job1 hears music), so one tap turns it off and leaves no music
        // player.
        tapOn(levelStage.homeHud, "btn_Settings");
        assertFalse(Game.getSoundEnable());
        assertNull(music());
        restart();
        assertFalse(Game.getSoundEnable());
        assertNull(music());
        // Reads Button's private up bitmap to check the icon: bitmap 57 while muted, and 58 again
        // once a second tap brings sound back.
        Object icon = get(levelStage.homeHud, "btn_Settings");
        Field up = Button.class.getDeclaredField("up");
        up.setAccessible(true);
        assertSame(Game.getBitmap(57), up.get(icon));
        tapOn(levelStage.homeHud, "btn_Settings");
        assertTrue(Game.getSoundEnable());
        assertTrue(music().isPlaying());
        assertSame(Game.getBitmap(58), up.get(icon));
    }

    @Test
    public void job3_playShowsModesAndBackReturnsHome() throws Exception {
        tapOn(levelStage.homeHud, "btn_Play");
        assertTrue(levelStage.onModeJeuHud);
        for (String b : new String[] { "btn_Challenge", "btn_Challenge_b", "btn_Arcade", "btn_Arcade_b" })
            assertTrue(((GameObject) get(levelStage.modeJeuHud, b)).visible);
        // On a fresh start the Challenge subtitle shows pack 1, level 1.
        assertEquals("Pack 1  -  Level 1", ((Button) get(levelStage.modeJeuHud, "btn_Challenge_b")).getText());
        back();
        assertFalse(levelStage.onModeJeuHud);
        assertTrue(Values.SHOW_HOME);
    }

    @Test
    public void job12_quitScreen() throws Exception {
        // Back on the home screen opens the quit screen rather than leaving; the 600 ms wait comes
        // before current() is read.
        back();
        waitMs(600);
        assertSame(App.quitScreen, current());
        tapOn(App.quitScreen, "btn_moreGame");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        tapOn(App.quitScreen, "btn_annule");
        waitMs(600);
        assertSame(App.levelStage, current());
        back();
        waitMs(600);
        // The confirm button finishes the activity.
        tapOn(App.quitScreen, "btn_valide");
        assertTrue(app.isFinishing());
    }

    @Test
    public void job13_outsideLinks() throws Exception {
        String market = app.getString(R.string.market);
        tapOn(levelStage.homeHud, "btn_MoreGame");
        assertTrue(started().getDataString().startsWith(market));
        tapOn(levelStage.homeHud, "btn_TopApp");
        assertTrue(started().getDataString().startsWith(market));
        tapOn(levelStage.homeHud, "btn_Facebook");
        assertEquals("https", started().getData().getScheme());
        tapOn(levelStage.homeHud, "btn_Share");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a send intent in a chooser; the share text is on the inner intent, not on
        // the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.res_share_txt), send.getStringExtra(Intent.EXTRA_TEXT));
        // no app on this device takes a market link
        shadowOf(app.getApplication()).checkActivities(true);
        // With checkActivities on, nothing resolves the market link, so More games shows the
        // not-found toast and starts nothing.
        tapOn(levelStage.homeHud, "btn_MoreGame");
        assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job14_aboutShowsTextAndCloses() {
        AlertDialog d = dialog();
        assertEquals(app.getString(R.string.about_title), shadowOf(d).getTitle());
        WebView web = d.findViewById(R.id.webAbout);
        assertEquals(app.getString(R.string.about), shadowOf(web).getLastLoadData().data);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(1);
        assertFalse(d.isShowing());
    }

    @Test
    public void job15_askForRating() throws Exception {
        // the pack-completed screen of a challenge pack
        Values.SHOW_HOME = false;
        // Sets the flags under which the end-of-pack screen is handled, without playing a pack.
        levelStage.onEndPackHud = true;
        tapOn(levelStage.endPackHUD, "btn_rate");
        AlertDialog d = dialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btnAskYes).performClick();
        assertFalse(d.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        tapOn(levelStage.endPackHUD, "btn_rate");
        d = dialog();
        // Ticking never-ask-again and then pressing No closes the dialog, starts nothing and saves
        // the choice; by then the asked count is 2, one for each time the prompt was opened.
        d.findViewById(R.id.chkNeverAskAgain).performClick();
        d.findViewById(R.id.btnAskNo).performClick();
        assertFalse(d.isShowing());
        assertNull(started());
        assertTrue(prefs().getBoolean("prefAsk4RateNeverAskAgain", false));
        assertEquals(2, prefs().getInt("prefAskedMarketCount", 0));
        tapOn(levelStage.endPackHUD, "btn_rate"); // not asked again: straight to the market page
        // No new dialog was opened: the latest one is still the closed one from before.
        assertSame(d, dialog());
        assertTrue(started().getDataString().startsWith("market://details"));
    }

    @Test
    public void job16_progressKeptAcrossRestart() throws Exception {
        // set_packs stores 2 at pack 0, level 5, as the later check on packs[0][5] confirms.
        Values.set_packs(0, 5, 2);
        Values.ARCADE_TOP_SCORE = 1234;
        Values.BEST_SCORE_PACK = 3;
        Values.NB_SOLUTION = 0;
        Values.TIMER_UTILISATION_SOLUTION = 42L;
        Preferences.prefLastVersion = "2.1";
        controller.pause().stop().destroy(); // pause saves
        // Overwrites every saved value in memory, so the checks after start pass only if the
        // values are reloaded from storage.
        Values.packs[0][5] = -1;
        Values.ARCADE_TOP_SCORE = Values.BEST_SCORE_PACK = Values.NB_SOLUTION = 9;
        Values.TIMER_UTILISATION_SOLUTION = 0;
        Preferences.prefLastVersion = "";
        start();
        assertEquals(2, Values.packs[0][5]);
        assertEquals(1234, Values.ARCADE_TOP_SCORE);
        assertEquals(3, Values.BEST_SCORE_PACK);
        assertEquals(0, Values.NB_SOLUTION);
        assertEquals(42L, Values.TIMER_UTILISATION_SOLUTION);
        assertEquals("2.1", Preferences.prefLastVersion);
        // Two starts in all: the one before the test and this one.
        assertEquals(2, Preferences.prefStartCount);
    }
}
