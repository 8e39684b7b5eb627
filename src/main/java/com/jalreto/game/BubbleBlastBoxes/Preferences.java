/*
 * Persists game settings and progress in the default SharedPreferences. LoadPreferences copies
 * stored values into the public static fields here, into Values and into Game's sound flag, and
 * the save methods write those values back. savePreferences writes every key, including all pack
 * and level entries. The pack and level overload writes one progress entry plus the scalar keys,
 * and the Context overload writes only the scalar keys. A static flag makes any save that starts
 * while another is running return without writing.
 */
package com.jalreto.game.BubbleBlastBoxes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalreto.game.engine.Game;

public class Preferences {
	// Config
	private static boolean savingPrefs = false;

	// attributs
	public static boolean prefAboutAtStart = false;
	public static String prefLastVersion = "";
	public static int prefStartCount = 0;
	public static int prefGameCount = 0;
	public static int prefAskedMarketCount = 0;
	public static boolean prefAsk4RateNeverAskAgain = false;

	/**
	 * Should run before any save, since the saves write back whatever the static fields hold and
	 * would otherwise replace stored values with the field initialisers.
	 */
	public static void LoadPreferences(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Read defaults differ from the field initialisers: a missing LastVersion becomes "0" and
		// a missing AboutAtStart becomes true.
		prefLastVersion = settings.getString("LastVersion", "0");
		prefAboutAtStart = settings.getBoolean("AboutAtStart", true);
		prefStartCount = settings.getInt("prefStartCount", 0);
		prefGameCount = settings.getInt("prefGameCount", 0);
		prefAskedMarketCount = settings.getInt("prefAskedMarketCount", 0);
		prefAsk4RateNeverAskAgain = settings.getBoolean("prefAsk4RateNeverAskAgain", false);
		Game.setSoundEnable(settings.getBoolean("Music", true));
		// Reads 100 levels for each pack under keys built as, for pack 2 level 15, "Pack2Level15";
		// a key never saved reads as -1, and each row of Values.packs must hold at least 100
		// entries.
		for (int x = 0; x < Values.NB_PACKS; x++) {
			for (int y = 0; y < 100; y++) {
				Values.packs[x][y] = settings.getInt("Pack" + x + "Level" + y,-1);
			}
		}
		// Ensures the first entry of pack 0 is not -1 after loading, even when nothing has been
		// stored yet.
		if(Values.packs[0][0]==-1){
			Values.packs[0][0] = 0;
		}
		Values.ARCADE_TOP_SCORE = settings.getInt("scoreArcade", 0);
		Values.BEST_SCORE_PACK = settings.getInt("BestPack", 0);
		Values.BEST_SCORE_LEVEL = settings.getInt("BestLevel", 0);
		Values.SOLUTIONS_INNAPP = settings.getBoolean("hintInApp", false);
		// With no stored value the hint count starts at 1, not 0.
		Values.NB_SOLUTION = settings.getInt("nbHint", 1);
		Values.TIMER_UTILISATION_SOLUTION = settings.getLong("timerHintL", 0);
	}

	/**
	 * Writes every key LoadPreferences reads, including all NB_PACKS times 100 progress entries,
	 * so its cost grows with the pack count.
	 */
	public static void savePreferences(Context context) {
		if (savingPrefs) {
			return;
		}
		savingPrefs = true;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("LastVersion", prefLastVersion);
		editor.putBoolean("AboutAtStart", prefAboutAtStart);
		editor.putInt("prefStartCount", prefStartCount);
		editor.putInt("prefGameCount", prefGameCount);
		editor.putInt("prefAskedMarketCount", prefAskedMarketCount);
		editor.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain);
		editor.putBoolean("Music", Game.getSoundEnable());
		for (int x = 0; x < Values.NB_PACKS; x++) {
			for (int y = 0; y < 100; y++) {
				editor.putInt("Pack" + x + "Level" + y, Values.packs[x][y]);
			}
		}
		editor.putInt("scoreArcade", Values.ARCADE_TOP_SCORE);
		editor.putInt("BestPack", Values.BEST_SCORE_PACK);
		editor.putInt("BestLevel", Values.BEST_SCORE_LEVEL);
		editor.putLong("timerHintL", Values.TIMER_UTILISATION_SOLUTION);
		editor.putInt("nbHint", Values.NB_SOLUTION);
		editor.putBoolean("hintInApp", Values.SOLUTIONS_INNAPP);
		// commit writes to storage synchronously on the calling thread before the flag is cleared.
		editor.commit();
		savingPrefs = false;
	}

	/**
	 * Saves the single entry Values.packs[pack][level] plus all scalar keys; pack and level must
	 * be valid indices into Values.packs, and the Context comes from Game rather than a parameter.
	 */
	public static void savePartialPreferences(int pack, int level) {
		if (savingPrefs) {
			return;
		}
		savingPrefs = true;
		Context context = Game.getContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("LastVersion", prefLastVersion);
		editor.putBoolean("AboutAtStart", prefAboutAtStart);
		editor.putInt("prefStartCount", prefStartCount);
		editor.putInt("prefGameCount", prefGameCount);
		editor.putInt("prefAskedMarketCount", prefAskedMarketCount);
		editor.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain);
		editor.putBoolean("Music", Game.getSoundEnable());
		editor.putInt("Pack" + pack + "Level" + level, Values.packs[pack][level]);
		editor.putInt("scoreArcade", Values.ARCADE_TOP_SCORE);
		editor.putInt("BestPack", Values.BEST_SCORE_PACK);
		editor.putInt("BestLevel", Values.BEST_SCORE_LEVEL);
		editor.putLong("timerHintL", Values.TIMER_UTILISATION_SOLUTION);
		editor.putInt("nbHint", Values.NB_SOLUTION);
		editor.putBoolean("hintInApp", Values.SOLUTIONS_INNAPP);
		editor.commit();
		savingPrefs = false;
	}

	/**
	 * Writes only the scalar keys, leaving every stored pack and level entry as it was.
	 */
	public static void savePartialPreferences(Context context) {
		if (savingPrefs) {
			return;
		}
		savingPrefs = true;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("LastVersion", prefLastVersion);
		editor.putBoolean("AboutAtStart", prefAboutAtStart);
		editor.putInt("prefStartCount", prefStartCount);
		editor.putInt("prefGameCount", prefGameCount);
		editor.putInt("prefAskedMarketCount", prefAskedMarketCount);
		editor.putBoolean("prefAsk4RateNeverAskAgain", prefAsk4RateNeverAskAgain);
		editor.putBoolean("Music", Game.getSoundEnable());
		editor.putInt("scoreArcade", Values.ARCADE_TOP_SCORE);
		editor.putInt("BestPack", Values.BEST_SCORE_PACK);
		editor.putInt("BestLevel", Values.BEST_SCORE_LEVEL);
		editor.putLong("timerHintL", Values.TIMER_UTILISATION_SOLUTION);
		editor.putInt("nbHint", Values.NB_SOLUTION);
		editor.putBoolean("hintInApp", Values.SOLUTIONS_INNAPP);
		editor.commit();
		savingPrefs = false;
	}
}
