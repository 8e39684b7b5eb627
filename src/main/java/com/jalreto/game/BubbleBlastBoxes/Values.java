/*
 * Holds the game's shared state as static fields: dimensions scaled through Game, settings flags,
 * the current mode, pack, level and difficulty, per-pack progress, and the loaded bitmaps. Levels
 * and solutions are int arrays deserialized from GamePak streams, loaded per pack on first request
 * and cached in static arrays. getLevelAct and getSolutionAct resolve the current selection into
 * one level or solution, taking them from packPresentation when the pack is -1. Most other members
 * are constants or plain flags that other screens read and write directly.
 */
package com.jalreto.game.BubbleBlastBoxes;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.jalreto.game.BubbleBlastBoxes.packs.packPresentation;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GamePak;
import com.jalreto.game.engine.Painter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Random;

public class Values {

    public final static String ID_MARKET_HINT = "bbboxes_hint";
    public static boolean BILLING_SUPPORTED = false;
    private static Painter labelPainter;

    // pak indices of the serialized level packs
    public static final int[] TPACKS = new int[] { 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85,
        86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109,
        110, 111, 112, 113, 114, 115, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101};
    // pak indices of the serialized solutions, one per pack
    public static final int[] TSOLUTIONS = new int [] {116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130,
        131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151,
        152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 142, 143, 144, 145, 146, 147, 148,
        149, 150, 151};

    public static final Random random = new Random(); // ------------------------ On charge une seule fois l'objet Random

    public static boolean SOLUTIONS_INNAPP = false;
    public static boolean HideBGA = false;

    public static final int VERTIVAL_ONLY = 2;
    public static final int HORIZONTAL_ONLY = 1;
    public static final int FIN_LEVEL = 5;
    public static final int ECHEC_LEVEL = 6;

    /* taille réelle des blocs images */
    public static int BlocWidth = Game.scalei(80);
    public static int BlocHeight = Game.scalei(80);
    public static int RealBigBlocHeight = Game.scalei(180);
    public static int RealBlocHeight = Game.scalei(80);
    public static int block_y_decallage;

    public static int DISTANCE_X = 50;
    public static int DISTANCE_Y = 50;
    public static int ECART_HOR = 20;
    public static int ECART_VERT = 20;
    public static int SCREEN_WIDTH = Game.getBufferWidth();
    public static int SCREEN_HEIGHT = Game.getBufferHeight();
    public static int ESPACE_PUB;
    public static final int X_LABEL_SETTINGS = Game.scalei(20);
    public static Bitmap[] COLORS;
    public static Bitmap textureEye;
    public static Bitmap[] EYES;
    public static Bitmap textureShadow;

    public static Typeface FONT;

    static {
        // Runs during class initialization, so ESPACE_PUB already holds 140 before any other code
        // reads it.
        ESPACE_PUB = 140;
    }

    public static boolean EFFECTS = false;
    public static boolean MUSIC = true;
    public static boolean VIBRATION = false;

    public static boolean HD_GRAPHICS = true;

    public static final int STAGE_MAIN = 1;
    public static final int MAIN_MENU = 2;
    public static final int SETTINGS = 4;
    public static final int TERRAIN = 5;
    public static final int WORLD_SELECTOR = 7;
    public static final int CHOIX_DIFFICULTE_ARCADE = 8;
    public static final int PACK_SELECTOR = 9;
    public static final int QUIT_SCREEN = 10;

    public static final int MODE_JEU_CHALLENGE = 1;
    public static final int MODE_JEU_ARCADE = 2;
    public static final int MODE_JEU_SELECT = 3;
    public static final int MODE_JEU_SURVIVAL = 3;


    public final static int TUTO_VERTICAL = 1;
    public final static int TUTO_HORIZONTAL = 2;
    public final static int TUTO_IMMOBILE = 3;

    public final static int TUTO_LEVEL_1 = 4;
    public final static int TUTO_LEVEL_2 = 5;
    public final static int TUTO_LEVEL_3 = 6;

    public static int MODE_JEU_SELECTED = -1; // 1 = challenge; 2 = arcade

    public static boolean SURVIVAL_OVER = true;

    public static int PACK_SELECTED = 0; // --------------------------------------------------------------------------------------------------------------------------------- -1 = packPresentation

    public static int LEVEL_SELECTED = 0;

    public static int DIFFICULTE_SELECTED = 1; // ---------------------------------------------------------------------------------------------- défaut = 1 = facile

    public static final int DIFFICULTE_FACILE = 1;
    public static final int DIFFICULTE_MOYEN = 2;
    public static final int DIFFICULTE_DIFFICILE = 3;

    /**
     * Derived from TPACKS, so adding a pack index there also grows the progress table and both
     * caches.
     */
    public final static int NB_PACKS = TPACKS.length;

    public static int BEST_SCORE_PACK = 0;
    public static int BEST_SCORE_LEVEL = 0;

    /**
     * One row per pack plus one spare, and 100 levels per row, which matches the wrap of
     * LEVEL_SELECTED above 99 in the getters.
     */
    public static int[][] packs = new int[NB_PACKS + 1][100];

    /**
     * Writes one cell and then passes its world and level to Preferences.savePartialPreferences,
     * so every change goes through the same save call.
     */
    public static void set_packs(int world, int level, int value) {
        packs[world][level] = value;
        Preferences.savePartialPreferences(world, level);
    }

    public static void loadBitmaps() {
        // Bitmap 33 is also EYES[0], so textureEye and the first eye share one bitmap.
        textureEye = Game.getBitmap(33);

        // Entry 0 is bitmap 0; entries 1 to 6 take every third bitmap from 1 (1, 4 to 16), entries
        // 7 to 12 every third from 2, and entries 13 to 18 every third from 3.
        COLORS = new Bitmap[19];
        COLORS[0] = Game.getBitmap(0);
        COLORS[1] = Game.getBitmap(1);
        COLORS[2] = Game.getBitmap(4);
        COLORS[3] = Game.getBitmap(7);
        COLORS[4] = Game.getBitmap(10);
        COLORS[5] = Game.getBitmap(13);
        COLORS[6] = Game.getBitmap(16);
        COLORS[7] = Game.getBitmap(2);
        COLORS[8] = Game.getBitmap(5);
        COLORS[9] = Game.getBitmap(8);
        COLORS[10] = Game.getBitmap(11);
        COLORS[11] = Game.getBitmap(14);
        COLORS[12] = Game.getBitmap(17);
        COLORS[13] = Game.getBitmap(3);
        COLORS[14] = Game.getBitmap(6);
        COLORS[15] = Game.getBitmap(9);
        COLORS[16] = Game.getBitmap(12);
        COLORS[17] = Game.getBitmap(15);
        COLORS[18] = Game.getBitmap(18);

        EYES = new Bitmap[7];
        EYES[0] = Game.getBitmap(33);
        EYES[1] = Game.getBitmap(34);
        EYES[2] = Game.getBitmap(35);
        EYES[3] = Game.getBitmap(36);
        EYES[4] = Game.getBitmap(37);
        EYES[5] = Game.getBitmap(38);
        EYES[6] = Game.getBitmap(39);

        textureShadow = Game.getBitmap(55);
    }

    public final static int BLUE = 2;
    public final static int GREEN = 3;
    public final static int RED = 1;
    public final static int YELLOW = 6;
    public final static int BROWN = 4;
    public final static int PURPLE = 5;

    public static final float PUB_CARREE_H = Game.screenTobufferY(Game.dpi(250f));
    public static final float PUB_CARREE_W = Game.screenTobufferX(Game.dpi(300f));
    public static final float PUB_RECTANGLE_H = Game.screenTobufferY(Game.dpi(50f));
    public static final float PUB_RECTANGLE_W = Game.screenTobufferX(Game.dpi(320f));
    public static int ARCADE_TOP_SCORE = 0;

    public final static int ARCADE_TIMER_FACILE = 10;
    public final static int ARCADE_TIMER_MOYEN = 10;
    public final static int ARCADE_TIMER_DIFFICILE = 5;
    public static int PROFONDEUR_BLOC_DEVANT = 1;
    public static int PROFONDEUR_BLOC_DERRIERE = 2;

    public static boolean SHOW_HOME = false;

    public static int NB_SOLUTION = 1;
    public static long TIMER_UTILISATION_SOLUTION = 0;

    /**
     * Computed once from the buffer size at class load; with a buffer 720 wide this starts at 360.
     */
    public static int xOrphelin = SCREEN_WIDTH / 2;
    public static int yOrphelin = SCREEN_HEIGHT / 2;
    public static boolean ECHEC_ORPHELIN = false;

    public static boolean TUTO_VERT_SEEN = false;
    public static boolean TUTO_HOR_SEEN = false;
    public static boolean TUTO_IMM_SEEN = false;

    public static Painter getLabelPainter() {
        // Returns a new Painter on each call, so callers can change their copy without affecting
        // others; it takes FONT as it is at call time.
        Painter p = new Painter();

        p.setUseGradient(true);
        p.setStrokeWidth(Game.scalei(6));
        p.setStrokeColor(0xFFFFFFFF);
        p.setGradient1(0xFF00DA0B);
        p.setGradient2(0xFF009207);
        p.setFontFace(Values.FONT);
        p.setFontSize(Game.scalei(55));

        return p;

    }

    public static void initLabelPainter() {
        // Applies the same settings as getLabelPainter, but to the single private painter instead
        // of a new one.
        labelPainter = new Painter();

        labelPainter.setUseGradient(true);
        labelPainter.setStrokeWidth(Game.scalei(6));
        labelPainter.setStrokeColor(0xFFFFFFFF);
        labelPainter.setGradient1(0xFF00DA0B);
        labelPainter.setGradient2(0xFF009207);
        labelPainter.setFontFace(Values.FONT);
        labelPainter.setFontSize(Game.scalei(55));

    }

    public final static int IMMOVIBLE = 3;
    public final static int LINKED = 4;

    public final static int LINK_VERTIVAL = 1;
    public final static int LINK_HORIZONTAL = 2;

    public final static int RIGHT = 1;
    public final static int LEFT = 2;
    public final static int UP = 3;
    public final static int DOWN = 4;

    /**
     * One slot per pack, null until that pack is first requested; getLevelAct fills it.
     */
    private static final int[][][][][] ALL_LEVELS = new int[NB_PACKS][][][][];

    private static final int[][][][] ALL_SOLUTION = new int[NB_PACKS][][][];

    /**
     * Returns every level of one pack, indexed by level first, read by Java deserialization from
     * the pak entry in TPACKS.
     */
    private static int[][][][] getlvl(int pack) {
        int[][][][] lvlAct;

        try {
            InputStream fichier = GamePak.getStream(TPACKS[pack]);

            ObjectInputStream ois = new ObjectInputStream(fichier);
            lvlAct = (int[][][][]) ois.readObject();

            fichier.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Checked exceptions are wrapped so callers need no handling; an unreadable pack fails
            // the current request with a RuntimeException.
            throw new RuntimeException(e);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return lvlAct;
    }

    /**
     * Same as getlvl but reads the TSOLUTIONS entry and returns one int[][] solution per level.
     */
    private static int[][][] getsol(int pack) {
        int[][][] solAct;

        try {
            InputStream fichier = GamePak.getStream(TSOLUTIONS[pack]);

            ObjectInputStream ois = new ObjectInputStream(fichier);
            solAct = (int[][][]) ois.readObject();

            fichier.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return solAct;
    }

    public static void setHD() {
        // Each call multiplies again, so it must run only once; compound assignment narrows the
        // product back to int, so any fraction is truncated.
        BlocWidth *= Game.getMultiplier();
        BlocHeight *= Game.getMultiplier();
        DISTANCE_X *= Game.getMultiplier();
        DISTANCE_Y *= Game.getMultiplier();
        ECART_HOR *= Game.getMultiplier();
        ECART_VERT *= Game.getMultiplier();
    }

    public static int[][][] getLevelAct() {

        // Also rewrites the shared LEVEL_SELECTED, so a request for level 100 loads level 0 and
        // leaves the selection at 0.
        if(LEVEL_SELECTED > 99) {
            LEVEL_SELECTED = 0;
        }
        // Overwrites PACK_SELECTED as well, so the presentation pack stays selected after
        // SHOW_HOME is cleared, until another pack is chosen.
        if(SHOW_HOME) {
            Values.PACK_SELECTED = -1;
        }

        if(PACK_SELECTED == -1) {
            return packPresentation.levels[LEVEL_SELECTED];
        }
        else {
            // Clamps only the upper bound: with 60 packs, a PACK_SELECTED of 75 loads pack 59.
            int i = Math.min(ALL_LEVELS.length - 1, PACK_SELECTED);

            // packs are loaded lazily and cached
            int[][][][] lvls = ALL_LEVELS[i];
            if(lvls == null) {
                // The first request for a pack deserializes the whole pack; later requests return
                // the cached array without reading the pak.
                lvls = getlvl(i);
                ALL_LEVELS[i] = lvls;
            }

            return lvls[LEVEL_SELECTED];
        }

    }

    public static int[][] getSolutionAct() {

        // Uses the same wrap and SHOW_HOME rules as getLevelAct, so both getters resolve to the
        // same pack and level.
        if(LEVEL_SELECTED > 99) {
            LEVEL_SELECTED = 0;
        }
        if(SHOW_HOME) {
            Values.PACK_SELECTED = -1;
        }

        if(PACK_SELECTED == -1) {
            return packPresentation.solutions[LEVEL_SELECTED];
        }
        else {
            // Clamped the same way as the level cache, so pack 75 also maps to solution pack 59.
            int i = Math.min(ALL_SOLUTION.length - 1, PACK_SELECTED);

            int[][][] sols = ALL_SOLUTION[i];
            // Solutions are cached on their own, separate from levels, so a pack's solutions are
            // read only when they are first asked for.
            if(sols == null) {
                sols = getsol(i);
                ALL_SOLUTION[i] = sols;
            }

            return sols[LEVEL_SELECTED];
        }

    }
}
