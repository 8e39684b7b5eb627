/*
 * Runs the block puzzle board for three modes. reset builds a grid of small int arrays for the
 * selected mode: challenge copies the chosen level and its solution list, arcade fills random
 * rows, and survival uses a fixed layout. loadLevel then turns that grid into Bloc objects.
 * onAction runs once per frame and handles tutorials, touch drags, solution replay, fading,
 * gravity, triple checks and the arcade row timer, and onRender draws the grid, shadows and
 * overlays. The static level and blocs arrays describe the same board and every move method
 * updates both together. nbMouv and nbFade count running move and fade animations, and most game
 * steps wait until both are zero.
 */
package com.jalreto.game.BubbleBlastBoxes.stages;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.SystemClock;
import android.widget.Toast;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Common;
import com.jalreto.game.BubbleBlastBoxes.Preferences;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.layouts.EchecHud;
import com.jalreto.game.BubbleBlastBoxes.layouts.EndPackHud;
import com.jalreto.game.BubbleBlastBoxes.layouts.FinLevelHud;
import com.jalreto.game.BubbleBlastBoxes.layouts.ModeJeuSelectionHud;
import com.jalreto.game.BubbleBlastBoxes.layouts.PauseLayout;
import com.jalreto.game.BubbleBlastBoxes.objets.Bloc;
import com.jalreto.game.BubbleBlastBoxes.utils.HomeHUD;
import com.jalreto.game.BubbleBlastBoxes.utils.LevelInterface;
import com.jalreto.game.BubbleBlastBoxes.utils.Popup;
import com.jalreto.game.BubbleBlastBoxes.utils.PopupTuto;
import com.jalreto.game.BubbleBlastBoxes.utils.SoundHandler;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Painter;
import com.jalreto.game.engine.RenderCounter;
import com.jalreto.game.engine.TouchScreen;

import java.util.Random;

/**
 * Most state is static, so each call to reset or loadLevel rebuilds the one shared board that the
 * static move methods, gravity and getBloc read. Instance fields hold per-frame tutorial, combo,
 * warning-flash and arcade speed state.
 */
public class levelStage extends MyGameStage {
    
    /**
     * addLigne sets this after pushing a row in. onAction clears it once
     * LevelInterface.getsecondes() is no longer a multiple of timerPop, so the row timer fires at
     * most once for the same second value.
     */
    boolean	AddLigneDone = false;

    /**
     * When this is set, the next normal-play frame of onAction clears it and calls Game.hideSquare
     * before any other game logic.
     */
    boolean	grossePub = false;
    
    /**
     * The home screen draws the background shifted by Game.scalei(-168); levels use no shift.
     */
    @Override
    public int decalage_background() {
    	return Values.SHOW_HOME ? Game.scalei(-168) : 0;
    }

    /*
     * Chaque case d'un niveau est un tableau d'entiers : le premier élément
     * contient la couleur, le second indique s'il s'agit d'un bloc fixé
     * (1=vertical, 2=horizontal, 3=les deux) ou lié (4), le troisième indique
     * l'ID du lien s'il s'agit d'un bloc lié.
     */
    public static Bloc[][]	blocs;
    
    /**
     * reset sets this from Values.MODE_JEU_SELECTED. A selected mode that matches none of the
     * three cases leaves the previous value in place.
     */
    static State modeJeu;
    
    /**
     * An empty cell is a null entry. loadLevel and the move methods test cells with == against
     * this constant, and copy keeps null cells null.
     */
    static final int[] EMPTY_CELL = null;
    
    /**
     * The overlays are static and shared by every instance. reset builds new failure, level-end
     * and pack-end HUDs and a new pause layout each time. onInitialize creates the home and
     * mode-selection HUDs only when they are null.
     */
    private static PauseLayout				pause;
    public static LevelInterface			HUD;
	static EchecHud						echecHUD;
    static FinLevelHud						endGameHUD;
    public static EndPackHud   			    endPackHUD;
    public static HomeHUD 					homeHud;
    public static ModeJeuSelectionHud       modeJeuHud;
    
    /**
     * Time reference used to pace solver steps in onAction; 0 means no wait has started. The home
     * branch stores the current time, so its step runs at once. The in-game branch stores now plus
     * 500 ms.
     */
    private static long	solve_force_wait = 0;
    /**
     * Value of LevelInterface.getTimer() taken at the last solver step or at level load.
     */
    static float	lastSolveMove;
    static final int[]	scratch = new int[1];
    /**
     * Ratio of the on-screen column width to Values.BlocWidth. SCREEN_WIDTH divided by the column
     * count is integer division: 720 pixels over 7 columns gives 102, and with a BlocWidth of 60
     * the scale is 1.7.
     */
    public static float scaleValue;
    /**
     * Horizontal offset pre-translated into the challenge and home drawing matrices and into the
     * inverse touch mapping in getBloc. reset puts it back to 0.
     */
    public static int xMatrice;
    
    /**
     * Solution steps for the current challenge level, four numbers per step: start column, start
     * row counted from the bottom, end column, end row counted from the bottom. SolveLevel turns
     * each row into a grid index with level.length - 1 - value.
     */
    static int[][] solutions;
    
    /**
     * coupMax is the allowed move count; challenge mode sets it to the solution length. coupAct
     * counts each accepted move. Failure fires once coupAct reaches coupMax + 1 while the board
     * still has blocks, so a level cleared in exactly coupMax moves passes.
     */
    public static int	coupMax = 3;
    public static int	coupAct = 0;
    /**
     * Arcade bookkeeping: the start time of the run, a running sum of RenderCounter.getFPS() taken
     * about once per second, and last_fps, the time of the last sample.
     */
    static long		debut_arcade;
    static double 	fps;
    static long 	last_fps;

    /**
     * changement asks the idle branch of onAction to run gravity and the triple check; finAnim and
     * block removal set it. solving replays the stored solution one step at a time, and cptSolv is
     * the index of the next step.
     */
    static boolean	animation = false;
    static boolean	changement = false;
    static boolean	solving = false;
    static int		cptSolv = 0;
            
    /**
     * Cell builders for level layouts. Index 0 holds the color, index 1 the constraint and index 2
     * the link ID, matching the array lengths that loadLevel switches on.
     */
    static final int[]	plainCell (int color) {
        return new int[] { color };
    }

    /**
     * Stores HORIZONTAL_ONLY. moveUp and moveDown reject that constraint both for the block being
     * moved and for the block it would swap with, so this cell only travels sideways.
     */
    static final int[]	cellFixedVertically (int color) {
        return new int[] { color, Values.HORIZONTAL_ONLY };
    }

    /**
     * Stores VERTIVAL_ONLY, which moveLeft and moveRight reject, so this cell only travels up and
     * down.
     */
    static final int[]	cellFixedHorizontally (int color) {
        return new int[] { color, Values.VERTIVAL_ONLY };
    }

    /**
     * All four move methods reject IMMOVIBLE for unlinked blocks, both for the block being moved
     * and for its swap partner.
     */
    static final int[]	cellFixedBoth (int color) {
        return new int[] { color, Values.IMMOVIBLE };
    }

    /**
     * Both halves of a linked pair must carry the same linkID and sit next to each other.
     * loadLevel finds the partner by looking at the neighbouring cells.
     */
    static final int[]	linkedCell (int color, int linkID) {
        return new int[] { color, Values.LINKED, linkID };
    }

    /**
     * Color 0 with IMMOVIBLE. isEmpty ignores a Bloc whose color is 0, so a cell like this never
     * blocks victory.
     */
    static final int[]	blankFixedCell () {
        final int[] res = new int [2];
        res[1] = Values.IMMOVIBLE;
        return res;
    }
    
    /**
     * Grid of cells, rows from the top (index 0) down and columns from the left. iToY and jToX
     * turn the indices into unscaled positions. reset replaces this default for each mode, and the
     * move methods write into it alongside blocs.
     */
    public static int[][][] level = new int[][][] {
        new int[][] {
            EMPTY_CELL, EMPTY_CELL, EMPTY_CELL, EMPTY_CELL, EMPTY_CELL,
        },
        new int[][] {
            EMPTY_CELL, cellFixedVertically(1), plainCell(4), EMPTY_CELL, EMPTY_CELL,
        },
        new int[][] {
            EMPTY_CELL, plainCell(4), plainCell(2), plainCell(4), EMPTY_CELL,
        },
        new int[][] {
            EMPTY_CELL, plainCell(1), plainCell(4), plainCell(1), cellFixedBoth(2),
        },
        new int[][] {
            plainCell(4), plainCell(4), cellFixedHorizontally(2), plainCell(4), plainCell(4),
        },
    };
    
    /**
     * Deep copy: every row and every cell array is new, and null cells stay null. The move methods
     * write into level rows, so they never change the arrays returned by Values.getLevelAct().
     * Rows may differ in length.
     */
    static int[][][]	copy (final int[][][] src) {
        final int[][][] result = new int[src.length][][];
        for (int ix = 0; ix < src.length; ix++) {
            result[ix] = new int[src[ix].length][];
            for (int jx = 0; jx < src[ix].length; jx++) {
                if (src[ix][jx] == null)
                    result[ix][jx] = null;
                else {
                    result[ix][jx] = new int[src[ix][jx].length];
                    for (int kx = 0; kx < src[ix][jx].length; kx++)
                        result[ix][jx][kx] = src[ix][jx][kx];
                }
            }
        }
        return result;
    }
    
    /**
     * The block under the player's finger, or the one chosen by a tutorial or by SolveLevel. Every
     * move method acts on it and does nothing when it is null. finAnim clears it once nbMouv drops
     * to 0.
     */
    static Bloc		cible = null;

    static PopupTuto popup;

    Popup hintPopup;
    
	// Une couleur présente une ou deux fois seulement ne peut plus former de triple : échec
	public void checkOrphelin() {
		// Skipped while the failure HUD is already up, so the marker position is set only once.
		// Colors are counted at index color - 1, which covers colors 1 to 6.
		if (OnEchecHUD)
			return;
		final int[] cptColor = new int[6];
		for (int ix = blocs.length - 1; ix >= 0; ix--) {
			for(int jx = blocs[0].length-1; jx >= 0; jx--) {
				if (blocs[ix][jx] != null)
					cptColor[blocs[ix][jx].getColor() - 1]++;
			}
		}
		// The first color in index order with a count of 1 or 2 is used, and the scan from the
		// bottom-right picks which of its blocks gets the marker. A color with three or more
		// blocks, or with none, passes.
		for (int kx = 0; kx < cptColor.length; kx++) {
			if (cptColor[kx] == 1 || cptColor[kx] == 2) {
				Common.i("kouf", "K" + kx + "  cpt " + cptColor[kx]);
				for (int ix = blocs.length - 1; ix >= 0; ix--) {
					for (int jx = blocs[0].length - 1; jx >= 0; jx--) {
						if (blocs[ix][jx] != null && blocs[ix][jx].getColor() == kx + 1) {
							// The marker sits at the centre of the block: tempX plus half a scaled
							// block width. For example, tempX 120 with BlocWidth 60 and scale 1.7
							// gives 120 + 51 = 171. The y value also adds block_y_decallage,
							// scaled.
							Values.xOrphelin = (int)(blocs[ix][jx].tempX + (Values.BlocWidth * scaleValue) / 2f);
							Values.yOrphelin = (int)(blocs[ix][jx].tempY + Values.block_y_decallage * scaleValue + (Values.BlocHeight * scaleValue) / 2f);
							Values.ECHEC_ORPHELIN = true;
							echecHUD.reset();
							Game.hideBanner();
							Common.i("kouf", "PUB 4");
							// The failure HUD's analyse flag is only set outside the home screen.
							// Every place in this file that opens an end HUD follows the same
							// pattern.
							if (!Values.SHOW_HOME)
								echecHUD.analyse = true;
							OnEchecHUD = true;
							return;
						}
					}
				}
			}
		}
	}
    
    /**
     * Creates the home and mode-selection HUDs on first use. On the home screen it resets the one
     * that onModeJeuHud selects. onEnter, which rebuilds the board, runs before
     * super.onInitialize.
     */
    @Override
    public void onInitialize() {
    	Common.i("kouf", "CADEVRAITMARCHERLOL: " + onModeJeuHud + ", " + Values.SHOW_HOME);
    	if (homeHud == null)
    		homeHud = new HomeHUD();
    	if (homeHud != null && Values.SHOW_HOME && !onModeJeuHud) {
    		homeHud.reset();
    	}
        if (modeJeuHud == null) {
            modeJeuHud = new ModeJeuSelectionHud();
        }
        if (modeJeuHud != null && Values.SHOW_HOME && onModeJeuHud) {
            modeJeuHud.reset();
        }
    	onEnter();
    	super.onInitialize();
    	
    }
    @Override
    public void onEnter() {
    	// ready stays false while reset rebuilds the board, so onAction and onRender return at
    	// once in between. On the home screen every overlay and tutorial flag is cleared, so no
    	// HUD from the previous level stays up.
    	ready = false;
    	petitClignottement = false;
		grandClignottement = false;
    	if (!Values.SHOW_HOME)
			Game.showBanner();
    	else {
    		Game.hideBanner();
    		onEndPackHud = false;
			onFirstTuto = false;
			onPause = false;
			onPopup = false;
			onSecondTuto = false;
			onThirdTuto = false;
			OnEchecHUD = false;
			OnfinLevelHUD = false;
    	}
		reset();
		ready = true;
    }

    private static void loadArcadeLevel () {
        // Arcade start: 8 rows by 7 columns. Rows 1 to 4 get random colors 1 to 5 (nextInt(5) +
        // 1), and rows 0, 5, 6 and 7 stay empty. Only level is built here; the later loadLevel in
        // reset turns it into blocs, and because reset sets changement, gravity then pulls the
        // rows down.
        debut_arcade = SystemClock.elapsedRealtime();
        fps = 0;
        last_fps = 0;
        score = 0;
        lastTimer = 0;
        level = new int [8][7][];
        final Random r = new Random();
        for (int ix = 1; ix < 5; ix++) {
            for (int jx = 0; jx < 7; jx++) {
                level[ix][jx] = plainCell(r.nextInt(5) + 1);
            }
        }
        
    }

    /**
     * Rebuilds the whole board for the selected mode. It clears counters and flags, makes new
     * HUDs, fills level, calls loadLevel, then works out scaleValue and decallageY. It runs from
     * onEnter, and from onAction after a home-screen level is cleared.
     */
    public static void	reset () {
    	HUD = new LevelInterface();
    	
        coupAct = 0;
        animation = false;
        changement = false;
        nbMouv = 0;
        nbFade = 0;
        cptSolv = 0;
        solving = false;
        cible = null;
        lastSolveMove = 0.0f;
        xMatrice = 0;
        
        Values.ECHEC_ORPHELIN = false;
        OnEchecHUD = false;
        endGameHUD = new FinLevelHud();
        echecHUD = new EchecHud();
        endPackHUD = new EndPackHud();
        switch (Values.MODE_JEU_SELECTED) {
            case Values.MODE_JEU_CHALLENGE:
                modeJeu = State.CHALLENGE;
                break;
                
            case Values.MODE_JEU_ARCADE:
                modeJeu = State.ARCADE;
                break;
                    
            case Values.MODE_JEU_SURVIVAL:
                modeJeu = State.SURVIVAL;
                break;
        }
        // Challenge works on a copy, so the stored layout stays intact for SolveLevel to reload.
        // On the home screen solving starts at once and onAction plays the solution without a
        // first reload.
        if(modeJeu == State.CHALLENGE) {
            level = copy(Values.getLevelAct());
            solutions = Values.getSolutionAct();
            coupMax =  solutions.length;
            if (Values.SHOW_HOME) {
            	decallageY = -Game.scalei(10);
            	if (homeHud == null) {
            		homeHud = new HomeHUD();
            	}
	            solving = true;
            }
        } else if (modeJeu == State.ARCADE) {
            // Arcade forces the home flag off, starts a 10 second row timer shown on the HUD and
            // sets a 30 second speed-up period.
            Values.SHOW_HOME = false;
            loadArcadeLevel();
            HUD.reset();
            changement = true;
            decallageY = (int) (Values.SCREEN_HEIGHT - Values.ESPACE_PUB - (blocs.length) * (Values.BlocHeight * scaleValue));
            timerPop = 10;
    		HUD.updateClock(timerPop);
    		mustAddLine = false;
    		timerChangeSpeed = 30;
        } else if (modeJeu == State.SURVIVAL) {
            //initialisation du niveau survival
            level = new int[][][] {
            		new int[][] {
                                    EMPTY_CELL, EMPTY_CELL, EMPTY_CELL, EMPTY_CELL, EMPTY_CELL,
                            },
                            new int[][] {
                                    EMPTY_CELL, cellFixedVertically(1), plainCell(4), EMPTY_CELL, EMPTY_CELL,
                            },
                            new int[][] {
                                    EMPTY_CELL, plainCell(4), plainCell(2), plainCell(4), EMPTY_CELL,
                            },
                            new int[][] {
                                    EMPTY_CELL, plainCell(1), plainCell(4), plainCell(1), cellFixedBoth(2),
                            },
                            new int[][] {
                                    plainCell(4), plainCell(4), cellFixedHorizontally(2), plainCell(4), plainCell(4),
                            },
            };
        }
        loadLevel();
        
        won = false;
        HUD = new LevelInterface();
        lastSolveMove = 0.0f;
        pause = new PauseLayout();
        // Scale for every mode: 5 columns on a 720 pixel screen give a column width of 144, and
        // with BlocWidth 60 a scale of 2.4. decallageY then puts the bottom of the grid at
        // SCREEN_HEIGHT - ESPACE_PUB; for example 1280 - 100 - 8 rows × 60 × 1.7 = 364.
        final float columnWidth = Values.SCREEN_WIDTH / level[0].length;
        scaleValue = columnWidth / Values.BlocWidth;
        if (Values.SHOW_HOME) {
        	decallageY = -Game.scalei(10);
        } else {
        	decallageY = (int) (Values.SCREEN_HEIGHT - Values.ESPACE_PUB - (blocs.length) * (Values.BlocHeight * scaleValue));
        }
    }
    
    /**
     * Turns level into Bloc objects at their unscaled grid positions. The constructor depends on
     * the cell length: 1 for a plain block, 2 for a block with a constraint, 3 for a linked block.
     * nbMouv rises once per Bloc created; onAction treats a nonzero nbMouv as busy, and finAnim
     * brings it back down.
     */
    public static void 	loadLevel () {
    	finGameArcade = false;
    	nbMouv = 0;
    	coupAct = 0;
        blocs = new Bloc [level.length] [level[0].length];
    	
        for (int i = 0; i < level.length; i++) {
            for (int j = 0; j < level[0].length; j++) {
                if (level[i][j] == EMPTY_CELL) {
                    blocs[i][j] = null;
                    
                } else if (level[i][j].length == 1) {
                    blocs[i][j] = new Bloc(j, i, jToX(j), iToY(i), level[i][j][0]);
                    nbMouv++;
                } else if (level[i][j].length == 2) {
                    blocs[i][j] = new Bloc(j, i, jToX(j), iToY(i), level[i][j][0], level[i][j][1]);
                    nbMouv++;
                } else if (level[i][j].length == 3) {
                    //détection si c'est le premier du bloc vertical
                    if (i - 1 >= 0 && level[i - 1][j] != null && level[i - 1][j].length == 3 && level[i - 1][j][2] == level[i][j][2]) {
                        blocs[i][j] = new Bloc(j, i, jToX(j), iToY(i), level[i][j][0], level[i][j][1], false, Values.LINK_VERTIVAL, level[i][j][2]);
                        nbMouv++;
                    }
                    //détéction si c'est le dernier du bloc vertical
                    else if (i + 1 < level.length && level[i + 1][j] != null && level[i + 1][j].length == 3 && level[i + 1][j][2] == level[i][j][2]) {
                        blocs[i][j] = new Bloc(j, i, jToX(j), iToY(i), level[i][j][0], level[i][j][1], true, Values.LINK_VERTIVAL, level[i][j][2]);
                        nbMouv++;
                    }
                    //détection si c'est le premier du bloc hz
                    else if (j - 1 >= 0 && level[i][j - 1] != null && level[i][j - 1].length == 3 && level[i][j - 1][2] == level[i][j][2]) {
                        blocs[i][j] = new Bloc(j, i, jToX(j), iToY(i), level[i][j][0], level[i][j][1], false, Values.LINK_HORIZONTAL, level[i][j][2]);
                        nbMouv++;
                    }
                    //détéction si c'est le dernier du bloc hz
                    else if (j + 1 < level [0].length && level[i][j + 1] != null && level[i][j + 1].length == 3 && level[i][j + 1][2] == level[i][j][2]) {
                        blocs[i][j] = new Bloc(j, i, jToX(j), iToY(i), level[i][j][0], level[i][j][1], true, Values.LINK_HORIZONTAL, level[i][j][2]);
                        nbMouv++;
                    }
                }
            }
        }
        lastSolveMove = LevelInterface.getTimer();
        // In arcade the count is set back to 0, so play does not wait for the new blocks'
        // animations to finish.
        if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE) {
            nbMouv = 0;
        }

        if (!Values.SHOW_HOME) {
            final float columnWidth = Values.SCREEN_WIDTH / level[0].length;
            scaleValue = columnWidth / Values.BlocWidth;
	        decallageY = (int) (Values.SCREEN_HEIGHT - Values.ESPACE_PUB - (blocs.length) * (Values.BlocHeight * scaleValue));
        }
        if (Values.SHOW_HOME) {
        	decallageY = -Game.scalei(10);
        }

            // lancement des tutos des trois premiers niveaux du premier pack
            if (Values.PACK_SELECTED == 0 && Values.LEVEL_SELECTED == 0){
                    onFirstTuto = true;
                    showTuto = true;
                    move = true;
            } else if (Values.PACK_SELECTED == 0 && Values.LEVEL_SELECTED == 1){
                    onSecondTuto = true;
                    showTuto = true;
                    move = true;
            } else if (Values.PACK_SELECTED == 0 && Values.LEVEL_SELECTED == 2){
                    onThirdTuto = true;
                    showTuto = true;
                    move = true;
            }
    }
    
    
    /**
     * Runs one solver step per call. The first call made while solving is false reloads a fresh
     * copy of the level. Each later call moves cible one cell toward the step's end point, testing
     * columns before rows, and only once nbMouv is 0. With 5 rows, a stored row of 0 maps to ya =
     * 4, the bottom row.
     */
    public static void SolveLevel() {
        if (!solving) {
            level = copy(Values.getLevelAct());
            loadLevel();
            solving = true;
        }

        // Once the index has passed the last step, solving ends.
        if (cptSolv >= solutions.length) {
            solving = false;
        } else {
            final int xa = solutions[cptSolv][0];
            final int ya = level.length - 1 - solutions[cptSolv][1];
            final int xb = solutions[cptSolv][2];
            final int yb = level.length - 1 - solutions[cptSolv][3];
            
            cible = blocs[ya][xa];

            // While animations still run, cible is set but the step is neither made nor counted,
            // so the same step is tried again on the next call. Each step moves one cell, whatever
            // the distance between its two points.
            if (nbMouv <= 0) {
                if (xa > xb) {
                    moveLeft();
                    lastSolveMove = LevelInterface.getTimer();
                } else if (xb > xa) {
                    moveRight();
                    lastSolveMove = LevelInterface.getTimer();
                } else if (ya > yb) {
                    moveUp();
                    lastSolveMove = LevelInterface.getTimer();
                } else if (yb > ya) {
                    moveDown();
                    lastSolveMove = LevelInterface.getTimer();
                }
                cptSolv++;
                // After the last step cptSolv equals solutions.length, so solving ends on the
                // following call through the check above.
                if (cptSolv > solutions.length) {
                    solving = false;
                }
            }
        }
    }

    /**
     * Arcade pacing in seconds. timerPop is the gap between new rows, mustAddLine holds back a row
     * that is due until nothing moves, and timerChangeSpeed is the period after which the gap
     * shrinks.
     */
    public static int timerPop = 10; // valeur de temps en sec
    static boolean mustAddLine = false;
    static int timerChangeSpeed = 30; // valeur de temps en sec avant de changer la vitesse
    
    /**
     * Arcade combo banner state. niveauCombo (1 to 3) picks the text, debutCombo marks the start
     * of the 700 ms grow-and-fade animation, and paintCombo is created on first use.
     */
    boolean combo = false;
	int niveauCombo;
	long	debutCombo;
	String combotext;
	Painter paintCombo;
    
    @Override
    public void onAction () {
    	if (!ready)
    		return;
    	// Adds one getFPS() sample to fps for each elapsed second of arcade play.
    	if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE && SystemClock.elapsedRealtime() - last_fps > 1000) {
        	fps += RenderCounter.getFPS();
        	last_fps = SystemClock.elapsedRealtime();
        }
    	// addLigne sets finGameArcade when row 0 holds a block. Once the last move animation ends,
    	// the top score is kept if beaten, preferences are saved, the warning flashes are turned
    	// off and the failure HUD opens.
    	if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE && finGameArcade && !OnEchecHUD && nbMouv == 0) {
    		if (score > Values.ARCADE_TOP_SCORE) {
				Values.ARCADE_TOP_SCORE = score;
			}
			Preferences.savePreferences(Game.getContext());
			petitClignottement = false;
			grandClignottement = false;
			echecHUD.reset();
			Game.hideBanner();
			Common.i("kouf","PUB 2");
			if (!Values.SHOW_HOME)
				echecHUD.analyse = true;
    		OnEchecHUD = true;
    		return;
    	}
    	// Tutorial script. When the board has settled, the popup appears and the target is fixed.
    	// After the popup is touched, the hand fades in over 1000 ms (at 400 ms alpha is 255 × 0.4
    	// = 102). Then the target is moved, and once all animations stop the hand fades out over
    	// 500 ms (at 250 ms alpha is 127).
    	if (onFirstTuto) {
    		if (nbMouv == 0 && showTuto) {
    			popup = new PopupTuto(Values.TUTO_LEVEL_1);
    			onPopup = true;
    			showTuto = false;
    			targetTuto = blocs[4][0];
    			cible = blocs[4][0];
    		}
			if (!showTuto && !onPopup && move && SystemClock.elapsedRealtime() - tempo < 1000 && alphaMain <= 255) {
    			alphaMain = (int)(255f * ((SystemClock.elapsedRealtime() - tempo) / 1000f));
    			if (alphaMain > 255) {
    				alphaMain = 255;
    			}
    		}
    		// Automatic move of the target block. tempo restarts so that the fade-out below is
    		// measured from this point.
    		if (!showTuto && !onPopup && move && SystemClock.elapsedRealtime() - tempo >= 1000) {
    			cible = targetTuto;
    			moveRight();
    			move = false;
    			tempo = SystemClock.elapsedRealtime();
    		}
    		// Fade-out. Once alpha would drop below 0 it is held at 0 and the tutorial ends, which
    		// lets the player's drags through again.
    		if (onFirstTuto && !move && nbMouv == 0 && nbFade == 0) {
    			alphaMain = (int)(255f - 255f * ((SystemClock.elapsedRealtime() - tempo) / 500f));
    			if (alphaMain < 0) {
    				alphaMain = 0;
    				onFirstTuto = false;
    			}
    		}
    	} else if (onSecondTuto) {
    		if (nbMouv == 0 && showTuto) {
    			popup = new PopupTuto(Values.TUTO_LEVEL_2);
    			onPopup = true;
    			showTuto = false;
    			targetTuto = blocs[4][2];
    			cible = blocs[4][2];
    		}
    		// If no target is set yet, blocs[4][2] is taken so the automatic move below has a
    		// block to act on.
    		if (targetTuto == null) {
    			targetTuto = blocs[4][2];
    			cible = blocs[4][2];
    		}
			if (!showTuto && !onPopup && move && SystemClock.elapsedRealtime() - tempo < 1000 && alphaMain <= 255) {
    			alphaMain = (int)(255f * ((SystemClock.elapsedRealtime() - tempo) / 1000f));
    			if (alphaMain > 255) {
    				alphaMain = 255;
    			}
    		}
    		if (!showTuto && !onPopup && move && SystemClock.elapsedRealtime() - tempo >= 1000) {
    			if (targetTuto != null) {
	    			cible = targetTuto;
	    			moveRight();
    			}
    			move = false;
    			tempo = SystemClock.elapsedRealtime();
    		}
    		if (onSecondTuto && !move && nbMouv == 0 && nbFade == 0) {
    			alphaMain = (int)(255f - 255f * ((SystemClock.elapsedRealtime() - tempo) / 500f));
    			if (alphaMain < 0) {
    				alphaMain = 0;
    				onSecondTuto = false;
    			}
    		}
    	} else if (onThirdTuto) {
    		if (nbMouv == 0 && showTuto) {
    			popup = new PopupTuto(Values.TUTO_LEVEL_3);
    			onPopup = true;
    			showTuto = false;
    			targetTuto = blocs[3][3];
    			cible = blocs[3][3];
    		}
			if (!showTuto && !onPopup && move && SystemClock.elapsedRealtime() - tempo < 1000 && alphaMain <= 255) {
    			alphaMain = (int)(255f * ((SystemClock.elapsedRealtime() - tempo) / 1000f));
    			if (alphaMain > 255) {
    				alphaMain = 255;
    			}
    		}
    		// The third tutorial moves its target left instead of right.
    		if (!showTuto && !onPopup && move && SystemClock.elapsedRealtime() - tempo >= 1000) {
    			cible = targetTuto;
    			moveLeft();
    			move = false;
    			tempo = SystemClock.elapsedRealtime();
    		}
    		if (onThirdTuto && !move && nbMouv == 0 && nbFade == 0) {
    			alphaMain = (int)(255f - 255f * ((SystemClock.elapsedRealtime() - tempo) / 500f));
    			if (alphaMain < 0) {
    				alphaMain = 0;
    				onThirdTuto = false;
    			}
    		}
    	}
		// While a popup is up it takes all input. Touching it resumes the LevelInterface timer
		// and, during a tutorial, restarts tempo so the hand fade begins from the touch.
		if (onPopup) {
			popup.onAction();
			if (popup.touched) {
				LevelInterface.finPause();
				onPopup = false;
				if (onFirstTuto || onSecondTuto || onThirdTuto) {
					tempo = SystemClock.elapsedRealtime();
				}
			}
		} else {
			// On the home screen the mode-selection or home HUD runs. If that HUD turned SHOW_HOME
			// off, the rest of the frame is skipped and the level runs from the next frame.
			if (Values.SHOW_HOME) {
				if (onModeJeuHud)
					modeJeuHud.onAction();
				else
					homeHud.onAction();
				if (!Values.SHOW_HOME)
					return;
			}
			// Only one overlay receives input, checked in the order level end, failure, pack end.
			// The board logic runs only when none of them is up.
			if (OnfinLevelHUD) {
				endGameHUD.onAction();
			} else if (OnEchecHUD) {
				echecHUD.onAction();
			} else if (onEndPackHud) {
				endPackHUD.onAction();
				// onCall handles action id 4 with App.showAsk4Rate. The flag is cleared, so the
				// request is made once.
				if (mustshowrate) {
					call(4); //show ask to rate
					mustshowrate = false;
				}
			} else {
				if (grossePub) {
					grossePub = false;
					Game.hideSquare();
				}
				if (!won) {
					// On the home screen a cleared board advances LEVEL_SELECTED, and reset loads
					// that level at once and clears won.
					if (Values.SHOW_HOME && checkVictoire()) {
						Values.LEVEL_SELECTED++;
						reset();
					}
					// Arcade combos, checked once LevelInterface.timer exceeds 500. The number of
					// blocks fading at once picks the tier: 6 or more gives +250, 5 gives +175 and
					// 4 gives +100. A five-block clear therefore gives SUPER COMBO and 175 points,
					// and the combo flag blocks a second award until the banner finishes.
					if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE && LevelInterface.timer > 500) {
						if (nbFade >= 6 && !combo) {
							Common.i("koufCombo", "EXTRA COMBO");
							combo = true;
							debutCombo = SystemClock.elapsedRealtime();
							niveauCombo = 3;
							score += 250;
						} else if (nbFade >= 5 && !combo) {
							Common.i("koufCombo", "SUPER COMBO");
							combo = true;
							debutCombo = SystemClock.elapsedRealtime();
							niveauCombo = 2;
							score += 175;
						} else if (nbFade >= 4 && !combo) {
							Common.i("koufCombo", "COMBO");
							combo = true;
							debutCombo = SystemClock.elapsedRealtime();
							niveauCombo = 1;
							score += 100;
						}

						if (combo) {
							switch (niveauCombo) {
								case 1:
									combotext = Game.getResString(R.string.res_combo_good);
									break;
								case 2:
									combotext = Game.getResString(R.string.res_combo_great);
									break;
								default:
									combotext = Game.getResString(R.string.res_combo_excellent);
									break;
							}
							if (paintCombo == null) {
								paintCombo = new Painter();
								paintCombo.setAlpha(0);
								paintCombo.setUseGradient(true);
								paintCombo.setGradient1(0xFF00DA0B);
								paintCombo.setGradient2(0xFF009207);
								paintCombo.setStrokeWidth(3f);
								paintCombo.setStrokeColor(0xFFFFFFFF);
								paintCombo.setFontSize(10f);
								paintCombo.setFontFace(Values.FONT);
							}
							// The banner animation runs from 0 to 1 over 700 ms. At 350 ms alpha
							// is 127 and the font size is 10 + 100 × 0.5 = 60. At 1 the combo
							// ends.
							float animCombo = (SystemClock.elapsedRealtime() - debutCombo) / 700f;
							if (animCombo < 1f) {
								paintCombo.setAlpha((int)(255f * animCombo));
								paintCombo.setFontSize(10f + (10f * 10f) * animCombo);
							} else {
								combo = false;
							}
						}
						// Danger warning, active from 1000 ms into the level. Any block in row 1
						// gives the strong red flash; otherwise any block in row 2 gives the weak
						// one. The speed sound starts unless the game is paused. With rows 1 and 2
						// empty, both flashes and the sound stop.
						boolean noneActive = true;
						boolean end = false;
						for (int kx = 1; kx <= 2; kx++) {
							for (int jx = 0; jx < blocs[0].length; jx++) {
								if (blocs[kx][jx] != null && SystemClock.elapsedRealtime() - LevelInterface.debutLevel > 1000 && !OnEchecHUD) {
									if (!SoundHandler.playingSpeed && !onPause)
									{
										App.soundHandler.playSpeed();
									}
									noneActive = false;
									if (kx == 1) {
										grandClignottement = true;
										petitClignottement = false;
										end = true;
									}
									if (kx == 2 && !end) {
										petitClignottement = true;
										grandClignottement = false;
									}
								}
							}
						}
						if (noneActive) {
							if (SoundHandler.playingSpeed)
							{
								App.soundHandler.stopSpeed();
							}
							petitClignottement = false;
							grandClignottement = false;
						}
					}
					// While paused, only the pause layout runs and the board is left untouched.
					if (onPause)
						pause.onAction();
					else {
						int jx, ix;
						// Idle eye blink: with no eye animating and the board not cleared, a
						// 1-in-60 chance per frame starts one on a random block. checkVictoire is
						// not a pure test: on an empty board it sets won outside arcade and, in
						// challenge off the home screen, records progress. When it returns false
						// at least one block exists, so the random search finds one.
						if (countEye() == 0 && !checkVictoire() && Values.random.nextInt(60) == 1) {
							ix = Values.random.nextInt(blocs.length);
							jx = Values.random.nextInt(blocs[0].length);
							while (blocs[ix][jx] == null) {
								ix = Values.random.nextInt(blocs.length);
								jx = Values.random.nextInt(blocs[0].length);
							}
							blocs[ix][jx].eye.animate();
						} else {
							for (ix = 0; ix < blocs.length; ix++) {
								for (jx = 0; jx < blocs[0].length; jx++) {
									if (blocs[ix][jx] != null) {
										if (blocs[ix][jx].eye.animated) {
											blocs[ix][jx].eye.onAction();
										}
									}
								}
							}
						}
						// The level HUD runs only in regular levels, not on the home screen or in
						// the first three levels of pack 0. If the HUD opened its own popup, the
						// frame stops here.
						if (!OnfinLevelHUD && !Values.SHOW_HOME && !onFirstTuto && !onSecondTuto && !onThirdTuto && !(Values.PACK_SELECTED == 0 && (Values.LEVEL_SELECTED == 0 || Values.LEVEL_SELECTED == 1 || Values.LEVEL_SELECTED == 2))) {
							HUD.onAction(solving);
							if (HUD.onPopup)
								return;
						}
						// Fade phase. A fading block is removed once its alpha is 35 or less and
						// isOver is true. Each removal lowers nbFade, scores 25 in arcade (75 for
						// a triple) and sets changement so that gravity runs next.
						if (nbFade != 0) {
							for (ix = 0; ix < blocs.length; ix++) {
								for (jx = 0; jx < blocs[0].length; jx++) {
									if (blocs[ix][jx] != null) {
										if (blocs[ix][jx].isFading()) {
											blocs[ix][jx].onAction();
											if (blocs[ix][jx].getAlpha() <= 35) {
												if (blocs[ix][jx].isOver()) {
													level[ix][jx] = EMPTY_CELL;
													blocs[ix][jx] = null;
													nbFade--;
													if (modeJeu == State.ARCADE) {
														score += 25;
													}
													changement = true;
												}
											}
										}
									}
								}
							}
						} else if (nbMouv != 0) {
							for (ix = 0; ix < blocs.length; ix++) {
								for (jx = 0; jx < blocs[0].length; jx++) {
									if (blocs[ix][jx] != null) {
										blocs[ix][jx].onAction();
									}
								}
							}
						} else {
							// Idle phase, with nothing moving or fading. A cleared board in
							// challenge or survival opens the level-end HUD.
							if (modeJeu != State.ARCADE && checkVictoire() && (modeJeu == State.CHALLENGE || modeJeu == State.SURVIVAL)) {
								endGameHUD.reset();
								endPackHUD.reset();
								Game.hideBanner();
								Common.i("kouf","PUB 6");
								Game.showSquare();
								call(1);
								if (!Values.SHOW_HOME)
									endGameHUD.analyse = true;
								OnfinLevelHUD = true;
							}
							// Settle loop. gravity raises nbMouv for each block it drops. When
							// nothing fell and nothing fades, checkTriple runs; if it marked
							// blocks, nbFade is nonzero and the next pass ends the loop. The loop
							// ends only when an animation has started or no triple is found, and
							// finAnim sets changement again so the board settles once more
							// afterwards.
							if (changement) {
								boolean temp = true;
								while (temp) {
									changement = gravity();
									while (changement && nbMouv == 0 && nbFade == 0) {
										changement = gravity();
									}
									if (nbMouv == 0 && nbFade == 0) {
										temp = checkTriple();
									} else {
										temp = false;
									}
								}
							} else {
								// Touch down picks the block under the finger, with the screen y
								// shifted by decallageY into grid space. A block with constraint 5
								// is never taken. The start point is kept so drag distances can be
								// measured from it.
								if (TouchScreen.eventDown && cible == null) {
									cible = getBloc(TouchScreen.x, TouchScreen.y - decallageY);
									if (cible != null && cible.getContrainte() == 5)
										cible = null;
									if (cible != null) {
										lastTouchX = TouchScreen.x;
										lastTouchY = TouchScreen.y;
									}
								}

								// Drags are blocked during tutorials. Below the threshold, on the
								// dominant axis, the block only shows a preview offset. A non-main
								// linked half hands over to its main half (above for vertical,
								// left for horizontal), which matches how loadLevel assigned
								// linkMain. Past the threshold a move fires: with DISTANCE_X 40, a
								// drag of dx 55 and dy 10 calls moveRight.
								if (TouchScreen.eventMoving && cible != null && !onFirstTuto && !onSecondTuto && !onThirdTuto) {
									cible.z = 0;
									final int dx = TouchScreen.x - lastTouchX;
									final int dy = TouchScreen.y - lastTouchY;
									if (Math.abs(dy) < Values.DISTANCE_Y && Math.abs(dy) > Math.abs(dx)) {
										if (cible.linked && !cible.linkMain) {
											if (cible.linkOrientation == Values.LINK_VERTIVAL)
												cible = (blocs[cible.getLig() - 1][cible.getCol()]);
											else if (cible.linkOrientation == Values.LINK_HORIZONTAL)
												cible = (blocs[cible.getLig()][cible.getCol() - 1]);
										}
										cible.preAnim = true;
										cible.yAct = cible.y + dy;
										cible.xAct = cible.x;
									}

									if (Math.abs(dx) < Values.DISTANCE_X &&	Math.abs(dx) > Math.abs(dy)) {
										if (cible.linked && !cible.linkMain) {
											if (cible.linkOrientation == Values.LINK_VERTIVAL)
												cible = (blocs[cible.getLig() - 1][cible.getCol()]);
											else if (cible.linkOrientation == Values.LINK_HORIZONTAL)
												cible = (blocs[cible.getLig()][cible.getCol() - 1]);
										}
										cible.preAnim = true;
										cible.xAct = cible.x + dx;
										cible.yAct = cible.y;
									}

									// Dragging a plain block right into a linked neighbour instead
									// moves that linked block left, so the pair and the plain
									// block trade places. The left, down and up cases mirror this.
									if (dx > 0 && Math.abs(dx) > Values.DISTANCE_X) {
										//détecte le déplacement vers la droite
										if (!cible.linked && (cible.getCol() + 1 < blocs[0].length) && blocs[cible.getLig()][cible.getCol() + 1] != null && blocs[cible.getLig()][cible.getCol() + 1].linked) {
											cible.preAnim = false;
											cible = (blocs[cible.getLig()][cible.getCol() + 1]);
											moveLeft();
										} else {
											cible.preAnim = false;
											moveRight();
										}
									} else if (dx < 0 && Math.abs(dx) > Values.DISTANCE_X) {
										//détecte le déplacement vers la gauche
										if (!cible.linked && (cible.getCol() - 1 >= 0) &&
										blocs[cible.getLig()][cible.getCol() - 1] != null &&
										blocs[cible.getLig()][cible.getCol() - 1].linked) {
											cible.preAnim = false;
											cible = (blocs[cible.getLig()][cible.getCol() - 1]);
											App.soundHandler.playMove();
											moveRight();
										} else {
											cible.preAnim = false;
											moveLeft();
										}
									} else if (dy > 0 && Math.abs(dy) > Values.DISTANCE_Y) {
										//détéction du déplacement vers le bas
										cible.preAnim = false;
										if (!cible.linked && ((cible.getLig() + 1 < blocs.length) && blocs[cible.getLig() + 1][cible.getCol()].linked)) {
											cible.preAnim = false;
											cible = (blocs[cible.getLig() + 1][cible.getCol()]);
											moveUp();
										} else {
											moveDown();
										}
									} else if (dy < 0 && Math.abs(dy) > Values.DISTANCE_Y) {
										//détéction du déplacement vers le haut
										cible.preAnim = false;
										if (!cible.linked && (cible.getLig() - 1 >= 0)
										&& blocs[cible.getLig() - 1][cible.getCol()] != null
										&& blocs[cible.getLig() - 1][cible.getCol()].linked) {
											cible.preAnim = false;
											cible = (blocs[cible.getLig() - 1][cible.getCol()]);
											App.soundHandler.playMove();
											moveDown();
										} else {
											moveUp();
										}
									}
								}
								// On release the preview ends. cible is kept while a move
								// animates, and finAnim clears it at the end.
								if (TouchScreen.eventUp) {
									if (cible != null)
										cible.preAnim = false;
									if (nbMouv == 0) {
										cible = null;
									}
								}
							}
						}

						// Shadows are refreshed only for blocks with no block anywhere below them
						// in their column.
						for (ix = blocs.length - 1; ix >= 0; ix--) {
							for (jx = blocs[0].length - 1; jx >= 0; jx--) {
								if (blocs[ix][jx] != null && isOmbrable(ix, jx)) {
									if (blocs[ix][jx].tempY == 400)
										Common.i("koufdroid", "BROKED IT HERE i" + ix + " j" + jx);
									blocs[ix][jx].updateShadow();
								}
							}
						}
					}
					// Home-screen solver: solve_force_wait is set to now and checked at once, so a
					// step runs on every settled frame.
					if (Values.SHOW_HOME && solving && nbMouv == 0 && nbFade == 0 && !changement) {
						final long now = SystemClock.elapsedRealtime();
						if (solve_force_wait == 0) {
							solve_force_wait = now;
						}
						if (now - solve_force_wait >= 0) {
							SolveLevel();
							lastSolveMove = LevelInterface.getTimer();
							solve_force_wait = 0;
						}
					}
					// In-game solver: the first settled frame stores now + 500 ms, the step runs
					// once that time has passed, and then the wait resets.
					if (!won && solving && nbMouv == 0 && nbFade == 0 && !changement) {
						final long now = SystemClock.elapsedRealtime();
						if (solve_force_wait == 0) {
							solve_force_wait = 500 + now;
						}
						if (now - solve_force_wait >= 0) {
							SolveLevel();
							lastSolveMove = LevelInterface.getTimer();
							solve_force_wait = 0;
						}
					}
					// Out of moves. In challenge or survival, coupAct above coupMax with a
					// settled, non-empty board and no solver running opens the failure HUD. With
					// coupMax 3, this happens once a fourth move has been made and blocks remain.
					if ((modeJeu == State.CHALLENGE || modeJeu == State.SURVIVAL) && coupAct >= coupMax + 1 && nbMouv <= 0 && nbFade <= 0 && !changement && !checkVictoire() && (!solving) && (!OnEchecHUD)) {
						echecHUD.reset();
						Game.hideBanner();
						Common.i("kouf","PUB 1");
						Game.showSquare();
						call(1);
						if (!Values.SHOW_HOME)
							echecHUD.analyse = true;
						OnEchecHUD = true;
					}
					// A row that was held back because something was moving is added as soon as
					// all animations end and no block is held.
					if (mustAddLine && nbMouv == 0 && nbFade == 0 && cible == null) {
						mustAddLine = false;
						addLigne();
						lastTimer = LevelInterface.getsecondes();
						// Speed-up: the row gap drops by one second and the next speed-up period
						// becomes three times the new gap, for example 10 to 9 with a period of
						// 27. Without a speed-up, the HUD clock restarts instead.
						if (SpeedChangeNeeded) {
							timerPop--;
							timerChangeSpeed = timerPop * 3;
							HUD.updateClock(timerPop);
							SpeedChangeNeeded = false;
						} else {
							LevelInterface.horloge.resetClock();
						}
					}
					// Flags a speed-up when the elapsed seconds are a multiple of
					// timerChangeSpeed, once per such second thanks to changeSpeedDone, and only
					// while timerPop is above speedMax, so the gap stops at 5 seconds.
					if (modeJeu == State.ARCADE && LevelInterface.getsecondes() > 1
					&& LevelInterface.getsecondes() % timerChangeSpeed == 0
					&& !changeSpeedDone
					&& !SpeedChangeNeeded
					&& timerPop > speedMax) {
						SpeedChangeNeeded = true;
						changeSpeedDone = true;
					}
					if (changeSpeedDone && (LevelInterface.getsecondes() % timerChangeSpeed > 0))
						changeSpeedDone = false;
					// Row timer: once timerPop seconds have passed since lastTimer, a row is
					// added, or held back through mustAddLine when a move, a fade or a held block
					// is in the way. AddLigneDone prevents a second row within the same second.
					if (modeJeu == State.ARCADE && LevelInterface.getsecondes() > 1
					&& LevelInterface.getsecondes() - lastTimer >= timerPop
					&& !AddLigneDone) {
						if (nbMouv <= 0 && nbFade <= 0 && cible == null) {
							addLigne();
							lastTimer = LevelInterface.getsecondes();
							if (SpeedChangeNeeded) {
								timerPop--;
								timerChangeSpeed = timerPop * 3;
								HUD.updateClock(timerPop);
								SpeedChangeNeeded = false;
							} else {
								LevelInterface.horloge.resetClock();
							}
						} else {
							mustAddLine = true;
						}
					} else if (AddLigneDone && LevelInterface.getsecondes() % timerPop > 0) {
						AddLigneDone = false;
					}
					// The orphan check runs only in challenge off the home screen, and only on a
					// settled board.
					if (modeJeu == State.CHALLENGE && !Values.SHOW_HOME) {
						if (nbMouv == 0 && nbFade == 0) {
							checkOrphelin();
						}
					}
				}
			}
		}
    }
    
	/**
	 * Pushes every block one row up and adds a random bottom row. Columns are scanned top to
	 * bottom, so the cell above is already free when a block moves into it. A block already in row
	 * 0 makes jx - 1 negative and throws, and the catch then opens the failure HUD.
	 */
	private void addLigne() {
		try {
			boolean spec = false;
			int nbspec = -1;
			for (int ix = 0; ix < level[0].length; ix++) {
				for (int jx = 0; jx < level.length; jx++) {
					if (blocs[jx][ix] != null) {
						level[jx - 1][ix] = new int[] {blocs[jx][ix].getColor()};
						blocs[jx - 1][ix] = blocs[jx][ix];
						level[jx][ix] = EMPTY_CELL;
						blocs[jx][ix] = null;
						blocs[jx - 1][ix].profondeur = Values.PROFONDEUR_BLOC_DEVANT;
						blocs[jx - 1][ix].moveUp();
						nbMouv++;
					}
				}
			}

        // New bottom row. Each column has a 1-in-60 chance each of a vertical-only, a
        // horizontal-only or an immovable block, with at most one such block per row through spec;
        // otherwise it gets a plain block. Colors are 1 to 5. Each Bloc starts at row
        // level.length, one below the grid, and moveUp brings it into the last row (index 8 to 7
        // for 8 rows).
        final Random r = new Random();
			for (int ix = 0; ix < level[0].length; ix++) {
				int temp = r.nextInt(60);
				if (temp == 1 && !spec) {
					temp = r.nextInt(5);
					blocs[level.length - 1][ix] = new Bloc(ix, level.length, jToX(ix), iToY(level.length), temp + 1, Values.VERTIVAL_ONLY);
					level[level.length - 1][ix] = cellFixedHorizontally(temp + 1);
					spec = true;
					nbspec = 1;
				} else if (temp == 2 && !spec) {
					temp = r.nextInt(5);
					blocs[level.length - 1][ix] = new Bloc(ix, level.length, jToX(ix), iToY(level.length), temp + 1, Values.HORIZONTAL_ONLY);
					level[level.length - 1][ix] = cellFixedVertically(temp + 1);
					spec = true;
					nbspec = 2;
				} else if (temp == 3 && !spec) {
					temp = r.nextInt(5);
					blocs[level.length - 1][ix] = new Bloc(ix, level.length, jToX(ix), iToY(level.length), temp + 1, Values.IMMOVIBLE);
					level[level.length - 1][ix] = cellFixedBoth(temp + 1);
					spec = true;
					nbspec = 3;
				} else {
					temp = r.nextInt(5);
					blocs[level.length - 1][ix] = new Bloc(ix, level.length, jToX(ix), iToY(level.length), temp + 1);
					level[level.length - 1][ix] = plainCell(temp + 1);
				}
				blocs[level.length - 1][ix].moveUp();
				nbMouv++;
			}
			AddLigneDone = true;
			// Row 0 is scanned across 7 columns, the arcade width. Any block there ends the arcade
			// run once animations stop.
			for (int jx = 0; jx < 7; jx++) {
				if (blocs[0][jx] != null)
					finGameArcade = true;
			}
			// The first time each special kind appears, its tutorial popup opens and the level
			// timer pauses. The seen flag keeps that popup from showing again.
			if (spec) {
				if (nbspec == 1 && !Values.TUTO_VERT_SEEN) {
					popup = new PopupTuto(Values.TUTO_VERTICAL);
						onPopup = true;
						Values.TUTO_VERT_SEEN = true;
						LevelInterface.pause();
						return;
				} else if (nbspec == 2 && !Values.TUTO_HOR_SEEN) {
    				popup = new PopupTuto(Values.TUTO_HORIZONTAL);
    				onPopup = true;
    				Values.TUTO_HOR_SEEN = true;
					LevelInterface.pause();
					return;
				} else if (nbspec == 3 && !Values.TUTO_IMM_SEEN) {
					popup = new PopupTuto(Values.TUTO_IMMOBILE);
    				onPopup = true;
    				Values.TUTO_IMM_SEEN = true;
					LevelInterface.pause();
					return;
				}
			}
		} catch (Exception e) {
			if (blocs == null) {
				Common.i("koufdroid", "lesblocssontnuldoncc'estnormalquecaforceclose");
			}
			if (score > Values.ARCADE_TOP_SCORE) {
				Values.ARCADE_TOP_SCORE = score;
			}
			echecHUD.reset();
			Game.hideBanner();
			Common.i("kouf","PUB 2");
			if (!Values.SHOW_HOME)
				echecHUD.analyse = true;
			OnEchecHUD = true;
		}
    }

    /**
     * Bouge vers le bas : remet à jour les tableaux
     */
    private static void moveDown() {
    // Moves cible one row down. A plain block only swaps with an occupied cell below and never
    // drops into an empty one; gravity handles that. Each accepted move plays a sound, adds one to
    // coupAct and adds one to nbMouv per animated block.
    if(cible!=null){
			int Col = cible.getCol();
			int Lig = cible.getLig();
            
        if(!cible.linked){
				// déplacement pour les blocs sans liens
            if(cible.getContrainte() != Values.HORIZONTAL_ONLY && cible.getContrainte() != Values.IMMOVIBLE && Lig + 1 < level.length){
					if (level[Lig + 1][Col] != EMPTY_CELL) {
						final Bloc temp = blocs[Lig + 1][Col];
						if (temp.getContrainte() != Values.HORIZONTAL_ONLY && temp.getContrainte() != Values.IMMOVIBLE && temp.getContrainte() != 5) {
						level[Lig + 1][Col] = new int[] {cible.getColor()};
						blocs[Lig + 1][Col] = cible;
						level[Lig][Col] = new int[] {temp.getColor()};
						blocs[Lig][Col] = temp;
						App.soundHandler.playMove();
						cible.moveDown();
						temp.moveUp();
						nbMouv += 2;
						coupAct++;
						}
					}
            }
        }else{
				// déplacement pour les blocs avec liens
            if(cible.linkOrientation == Values.LINK_VERTIVAL){
					// déplacement des blocs verticaux    
                    if(cible.linkMain){
						// Vertical pair with its main half at Lig: the pair shifts down one row
						// and the block two rows below jumps up two rows into Lig. For example, a
						// pair in rows 1 and 2 with a block in row 3 ends with the block in row 1
						// and the pair in rows 2 and 3.
						if (Lig + 2 < level.length) {
                        	final Bloc temp = blocs[Lig + 1][Col];
                        	final Bloc temp2 = blocs[Lig + 2][Col];
                        	if (temp2 == null || temp2.getContrainte() != 5) {
                        	        	
                        		level[Lig + 1][Col] = new int[] {cible.getColor()};
                        		level[Lig + 2][Col] = new int[] {cible.getColor()};
                        		level[Lig][Col] = new int[] {blocs[Lig + 2][Col].getColor()};
                        		blocs[Lig + 1][Col] = cible;
                        		blocs[Lig + 2][Col] = temp;
                        		blocs[Lig][Col] = temp2;
                        		App.soundHandler.playMove();
                        		cible.moveDown();
                        		temp.moveDown();
                        		temp2.moveUp(2);
                        		nbMouv += 3;
								coupAct++;
                            }
                        } 
                    }else if(Lig + 1 < level.length){
                        	// Non-main half at Lig with its main half at Lig - 1: the same
                        	// rotation, with the block below moving up two rows.
                        	final Bloc temp = blocs[Lig - 1][Col];
                        	final Bloc temp2 = blocs[Lig + 1][Col];
                            	if (temp2 == null || temp2.getContrainte() != 5) {
								level[Lig + 1][Col] = new int[] {cible.getColor()};
                            	level[Lig - 1][Col] = new int[] {temp2.getColor()};
                                blocs[Lig + 1][Col] = cible;
                                blocs[Lig][Col] = temp;
                                blocs[Lig - 1][Col] = temp2;

                                App.soundHandler.playMove();
                                cible.moveDown();
                                temp.moveDown();
                                temp2.moveUp(2);
                                nbMouv += 3;
								coupAct++;
                            }
                        }
            }else if(cible.linkOrientation == Values.LINK_HORIZONTAL){
					// déplacement des blocs horizontaux
					if (Lig + 1 < level.length) {
						// Horizontal pair, main half at Col and partner at Col + 1: the pair drops
						// one row and the two cells below, which may be empty, rise into its
						// place. Only the blocks that exist are counted in nbMouv.
						if (cible.linkMain) {
					//cible	temp3
					//temp1: 		temp2:
					final Bloc temp1 =blocs[Lig +1][Col];
					final Bloc temp2 = blocs[Lig +1][Col +1];
					final Bloc temp3 = blocs[Lig][Col + 1];

                    if ((temp1 == null || temp1.getContrainte() != 5) && (temp2 == null || temp2.getContrainte() != 5)) {
					//1° place les colors dans la matrice
					level[Lig][Col] = level[Lig+1][Col];
					level[Lig][Col + 1] = level[Lig+1][Col + 1];
					level[Lig + 1][Col] = new int[] {cible.getColor()};
					level[Lig + 1][Col + 1] = new int[] {cible.getColor()};
					//2° déplace les blocs dans le tableau
					blocs[Lig + 1][Col] = cible;
					blocs[Lig + 1][Col + 1] =temp3;
					blocs[Lig][Col] = temp1;
					blocs[Lig][Col + 1] = temp2;

					App.soundHandler.playMove();
					cible.moveDown();
					
					if(temp1 != null){
						temp1.moveUp();
						nbMouv++;
					}
					if(temp2 != null){
						temp2.moveUp();
						nbMouv++;
					}
					
					temp3.moveDown();
					nbMouv += 2;
					coupAct++;
                }
            }else{
				// Non-main half: the partner sits at Col - 1, so the same exchange happens one
				// column to the left.
				final Bloc temp1 =blocs[Lig + 1][Col - 1];
				final Bloc temp2 = blocs[Lig + 1][Col];
				final Bloc temp3 = blocs[Lig][Col - 1];

				if ((temp1 == null || temp1.getContrainte() != 5) && (temp2 == null || temp2.getContrainte() != 5)) {
                //1° place les colors dans la matrice
                level[Lig][Col] = level[Lig + 1][Col];
                level[Lig][Col - 1] = level[Lig + 1][Col - 1];
                level[Lig + 1][Col] = new int[] {cible.getColor()};
                level[Lig + 1][Col - 1] = new int[] {cible.getColor()};
                //2° déplace les blocs dans le tableau
                blocs[Lig + 1][Col] = cible;
                blocs[Lig + 1][Col - 1] = temp3;
                blocs[Lig][Col] = temp2;
                blocs[Lig][Col - 1] = temp1;

                App.soundHandler.playMove();
                cible.moveDown();

                if (temp1 != null) {
                    temp1.moveUp();
                    nbMouv++;
                }
                if (temp2 != null) {
                    temp2.moveUp();
                    nbMouv++;
                }
                temp3.moveDown();
                nbMouv += 2;
				coupAct++;
            }
        }
        }
        }
    }
    }
    }

    /**
     * Bouge vers le haut : remet à jour les tableaux
     */
    private static void moveUp() {
    	// Moves cible one row up. A plain block only swaps with an occupied cell above, under the
    	// same constraint rules as moveDown.
    	if(cible!=null){
			int Col = cible.getCol();
			int Lig = cible.getLig();
        
        if(!cible.linked){
                // déplacement des blocs sans liens
                if(cible.getContrainte() != Values.HORIZONTAL_ONLY && cible.getContrainte() != Values.IMMOVIBLE && Lig - 1 >= 0){
					if (level[Lig - 1][Col] != EMPTY_CELL) {
						final Bloc temp = blocs[Lig - 1][Col];
						if (temp.getContrainte() != Values.HORIZONTAL_ONLY && temp.getContrainte() != Values.IMMOVIBLE && temp.getContrainte() != 5) {
                        //inverse la colors dans la matrice
						level[Lig - 1][Col] = new int[] {cible.getColor()};
						blocs[Lig - 1][Col] = cible;
						level[Lig][Col] = new int[] {temp.getColor()};
						blocs[Lig][Col] = temp;
						App.soundHandler.playMove();
						cible.moveUp();
						temp.moveDown();
						nbMouv += 2;
						coupAct++;
                    }
                }
            }
        }else{
                // déplacement des blocs avec liens
                if(cible.linkOrientation == Values.LINK_VERTIVAL){
                        // déplacement des blocs verticaux
                if(Lig - 1 >= 0 && level[Lig - 1][Col] != EMPTY_CELL){
					// Vertical main half: the block above jumps down two rows to below the pair,
					// and the pair rises one row.
					if (cible.linkMain) {
                        if(Lig - 1 >= 0)
                        {
    	                    final Bloc temp = blocs[Lig+1][Col];
	                        final Bloc temp2 = blocs[Lig-1][Col];
	                        if (temp2.getContrainte() != 5) {
                            level[Lig+1][Col] = level[Lig-1][Col];
                            level[Lig-1][Col] = new int[] {cible.getColor()};
                            blocs[Lig-1][Col] = cible;
                            blocs[Lig][Col] = temp;
                            blocs[Lig+1][Col] = temp2;
                            App.soundHandler.playMove();
                            cible.moveUp();
                            temp.moveUp();
                            temp2.moveDown(2);
                            nbMouv += 3;
							coupAct++;
                        }
                       }
                    } else if(!cible.linkMain && Lig - 2 >= 0)
                    {
                        // Non-main half: the block two rows above drops two rows into Lig, and the
                        // pair rises one row.
                        final Bloc temp = blocs[Lig - 1][Col];
                        final Bloc temp2 = blocs[Lig - 2][Col];
                        if (temp2 != null && temp2.getContrainte() != 5) {
                            level[Lig - 1][Col] = new int[] {cible.getColor()};
                            level[Lig - 2][Col] = new int[] {cible.getColor()};
                            level[Lig][Col] = new int[] {blocs[Lig - 2][Col].getColor()};
                            blocs[Lig - 1][Col] = cible;
                            blocs[Lig - 2][Col] = temp;
                            blocs[Lig][Col] = temp2;
                            App.soundHandler.playMove();
                            cible.moveUp();
                            temp.moveUp();
                            temp2.moveDown(2);
                            nbMouv += 3;
							coupAct++;
                        }
                    }
                }
            }else if(cible.linkOrientation == Values.LINK_HORIZONTAL){
                //déplacement des blocs horizontaux
					if (cible.linkMain && Lig - 1 >= 0 && ((level[Lig - 1][Col] != EMPTY_CELL) || (level[Lig - 1][Col + 1] != EMPTY_CELL))) {
						final Bloc temp1 = blocs[Lig - 1][Col];
						final Bloc temp2 = blocs[Lig - 1][Col + 1];
						final Bloc temp3 = blocs[Lig][Col + 1];

						if ((temp1 == null || temp1.getContrainte() != 5) && (temp2 == null || temp2.getContrainte() != 5)) {

							//1° place les colors dans la matrice
							level[Lig][Col] = level[Lig - 1][Col];
							level[Lig][Col + 1] = level[Lig - 1][Col + 1];
							level[Lig - 1][Col] = new int[] {cible.getColor()};
							level[Lig - 1][Col + 1] = new int[] {cible.getColor()};
							//2° déplace les blocs dans le tableau
							blocs[Lig - 1][Col] = cible;
							blocs[Lig - 1][Col + 1] = temp3;
							blocs[Lig][Col] = temp1;
							blocs[Lig][Col + 1] = temp2;

							App.soundHandler.playMove();
                    		cible.moveUp();

							if (temp1 != null) {
								temp1.moveDown();
								nbMouv++;
                    		}
                    		if (temp2 != null) {
								temp2.moveDown();
								nbMouv++;
							}
							temp3.moveUp();
							nbMouv += 2;
							coupAct++;
                }
            } else if (Lig - 1 >= 0 && ((level[Lig - 1][Col] != EMPTY_CELL) || (level[Lig - 1][Col - 1] != EMPTY_CELL))) {
						final Bloc temp1 = blocs[Lig - 1][Col - 1];
						final Bloc temp2 = blocs[Lig - 1][Col];
						final Bloc temp3 = blocs[Lig][Col - 1];
					if ((temp1 == null || temp1.getContrainte() != 5) && (temp2 == null || temp2.getContrainte() != 5)) {

                //1° place les colors dans la matrice
					level[Lig][Col] = level[Lig - 1][Col];
					level[Lig][Col - 1] = level[Lig - 1][Col - 1];
					level[Lig - 1][Col] = new int[] {cible.getColor()};
					level[Lig - 1][Col - 1] = new int[] {cible.getColor()};

                //2° déplace les blocs dans le tableau
                    blocs[Lig - 1][Col] = cible;
                    blocs[Lig - 1][Col - 1] = temp3;
                    blocs[Lig][Col] = temp2;
                    blocs[Lig][Col - 1] = temp1;

                    App.soundHandler.playMove();
                    cible.moveUp();

                    if(temp1 != null){
                        temp1.moveDown();
                        nbMouv++;
                    }
                    if(temp2 != null){
                        temp2.moveDown();
                        nbMouv++;
                    }
                    temp3.moveUp();
                    nbMouv += 2;
					coupAct++;
                }
            }
        }
    }
    }
}

    /**
     * Bouge vers la gauche : remet à jour les tableaux
     */
    private static void moveLeft(){
		// Moves cible one column left. Unlike up and down moves, a plain block slides into an
		// empty cell as a single animation. An occupied cell is swapped only when neither block is
		// fixed against sideways moves and neither has constraint 5.
		if (cible != null) {
			int Col = cible.getCol();
			int Lig = cible.getLig();

			if (!cible.linked) {
                //déplacement des blocs sans liens
                if(cible.getContrainte() != Values.VERTIVAL_ONLY && cible.getContrainte() != Values.IMMOVIBLE && cible.getContrainte() != 5 && Col - 1 >= 0){
					if (level[Lig][Col - 1] == EMPTY_CELL) {
						level[Lig][Col - 1] = new int[] {cible.getColor()};
						blocs[Lig][Col - 1] = cible;
						level[Lig][Col] = EMPTY_CELL;
						blocs[Lig][Col] = null;
						App.soundHandler.playMove();
						cible.moveLeft();
						nbMouv++;
						coupAct++;
					} else {
						final Bloc temp = blocs[Lig][Col - 1];

						if (temp.getContrainte() != Values.VERTIVAL_ONLY && temp.getContrainte() != Values.IMMOVIBLE && temp.getContrainte() != 5) {
							//inversion des blocs dans la matrice
							level[Lig][Col - 1] = new int[] {cible.getColor()};
							blocs[Lig][Col - 1] = cible;
							level[Lig][Col] = new int[] {temp.getColor()};
							blocs[Lig][Col] = temp;
							App.soundHandler.playMove();
							cible.moveLeft();
							temp.moveRight();
							nbMouv += 2;
							coupAct++;
                }
            }
        }
        }else {
                // déplacement avec liens
                if(cible.linkOrientation == Values.LINK_VERTIVAL && Col - 1 >= 0){
					// déplacement des blocs verticaux
					if (cible.linkMain) {
						// Vertical pair moving left: the pair shifts one column, and the cells to
						// its left, which may be empty, move right into the pair's column.
						Bloc temp1 = blocs[Lig][Col - 1];
						final Bloc temp2 = blocs[Lig + 1][Col - 1];
						final Bloc temp3 = blocs[Lig + 1][Col];
						if ((temp1 == null || temp1.getContrainte() != 5) && (temp2 == null || temp2.getContrainte() != 5)) {
						if(temp1 == null){
							level[Lig][Col] = EMPTY_CELL;
						}else{
							level[Lig][Col] = new int[] {temp1.getColor()};
                        }

                        if(temp2 == null){
                            level[Lig + 1][Col] = EMPTY_CELL;
                        }else{
							level[Lig + 1][Col] = new int[] {temp2.getColor()};
                        }

                        //détection si temp3 = null
                        if(temp3 == null){
							temp1 = new Bloc(Col, Lig + 1, jToX(Col), iToY(Lig + 1), -1);
                        }

						level[Lig][Col - 1] = new int[] {cible.getColor()};
						level[Lig + 1][Col - 1] = new int[] {cible.getColor()};

						blocs[Lig][Col - 1] = cible;
						blocs[Lig + 1][Col - 1] = temp3;
						blocs[Lig + 1][Col] = temp2;
						blocs[Lig][Col] = temp1;

						App.soundHandler.playMove();
						cible.moveLeft();
						temp3.moveLeft();
						nbMouv += 2;

						if (temp1 != null) {
								temp1.moveRight();
								nbMouv++;
							}
							if (temp2 != null) {
								temp2.moveRight();
								nbMouv++;
							}
							coupAct++;
						}
					} else {
						// Non-main half: the main half is at Lig - 1, so the exchange covers rows
						// Lig - 1 and Lig.
						final Bloc temp1 = blocs[Lig - 1][Col - 1];
						final Bloc temp2 = blocs[Lig][Col - 1];
						final Bloc temp3 = blocs[Lig - 1][Col];
						if ((temp1 == null || temp1.getContrainte() != 5) && (temp2 == null || temp2.getContrainte() != 5)) {

						if(temp1 == null){
                    		level[Lig - 1][Col] = EMPTY_CELL;
                    	}else{
							level[Lig - 1][Col] = new int[] {temp1.getColor()};
                        }

                        if(temp2 == null){
                            level[Lig][Col] = EMPTY_CELL;
                            }else{
							level[Lig][Col] = new int[] {temp2.getColor()};
                            }

						level[Lig][Col - 1] = new int[] {cible.getColor()};
						level[Lig - 1][Col - 1] = new int[] {cible.getColor()};

						blocs[Lig][Col - 1] = cible;
						blocs[Lig - 1][Col - 1] = temp3;
						blocs[Lig][Col] = temp2;
						blocs[Lig - 1][Col] = temp1;

						App.soundHandler.playMove();
						cible.moveLeft();
						temp3.moveLeft();
						nbMouv += 2;

						if (temp1 != null) {
								temp1.moveRight();
								nbMouv++;
							}
							if (temp2 != null) {
								temp2.moveRight();
								nbMouv++;
							}
							coupAct++;
						}
                	}
        		}else if(cible.linkOrientation == Values.LINK_HORIZONTAL){
                        // déplacement des blocs horizontaux
						if (cible.linkMain && Col - 1 >= 0) {
							// Horizontal pair moving left: the block at Col - 1 jumps two columns
							// right to Col + 1, and the pair shifts one column left.
							final Bloc temp1 = blocs[Lig][Col - 1];
			                final Bloc temp2 = blocs[Lig][Col + 1];
							if (temp1 == null || temp1.getContrainte() != 5) {
				                level[Lig][Col + 1] = level[Lig][Col - 1];
				                level[Lig][Col - 1] = new int[] {cible.getColor()};
				                blocs[Lig][Col - 1] = cible;
				                blocs[Lig][Col] = temp2;
				                blocs[Lig][Col + 1] = temp1;
				                App.soundHandler.playMove();
				                cible.moveLeft();
				                temp2.moveLeft();
				                nbMouv += 2;
				                if (temp1 != null) {
				                    temp1.moveRight(2);
				                    nbMouv++;
				                }
								coupAct++;
                    		}
				        } else if (!cible.linkMain && Col - 2 >= 0) {
							// Non-main half at Col: the block two columns to the left jumps to
							// Col, and the pair shifts one column left.
							final Bloc temp1 = blocs[Lig][Col - 2];
			                final Bloc temp2 = blocs[Lig][Col - 1];
							if (temp1 == null || temp1.getContrainte() != 5) {
				                level[Lig][Col] = level[Lig][Col - 2];
				                level[Lig][Col - 2] = new int[] {cible.getColor()};
				                blocs[Lig][Col - 1] = cible;
				                blocs[Lig][Col] = temp1;
				                blocs[Lig][Col - 2] = temp2;
				                App.soundHandler.playMove();
				                cible.moveLeft();
				                temp2.moveLeft();
				                nbMouv += 2;
				                if (temp1 != null) {
				                    temp1.moveRight(2);
				                    nbMouv++;
                    		}
							coupAct++;
                	}
        }    
    }
    }
    }
    }

    /**
     * Bouge vers la droite : remet à jour les tableaux
     */
    private static void moveRight() {
		// Mirror of moveLeft toward higher columns, with the same slide-into-empty and swap rules.
		if (cible != null) {
			int Col = cible.getCol();
			int Lig = cible.getLig();

			if (!cible.linked) {
                //déplacement des blocs sans liens
                if(cible.getContrainte() != Values.VERTIVAL_ONLY && cible.getContrainte() != Values.IMMOVIBLE && Col + 1 < level[0].length){
					if (level[Lig][Col + 1] == EMPTY_CELL) {
						level[Lig][Col + 1] = new int[] {cible.getColor()};
						blocs[Lig][Col + 1] = cible;
						level[Lig][Col] = EMPTY_CELL;
						blocs[Lig][Col] = null;
						App.soundHandler.playMove();
						cible.moveRight();
						nbMouv++;
						coupAct++;
                	}else{
						final Bloc temp = blocs[Lig][Col + 1];
						if(temp.getContrainte() != Values.VERTIVAL_ONLY && temp.getContrainte() != Values.IMMOVIBLE && temp.getContrainte() != 5){
							level[Lig][Col + 1] = new int[] {cible.getColor()};
	                        blocs[Lig][Col + 1] = cible;
	                        level[Lig][Col] = new int[] {temp.getColor()};
	                        blocs[Lig][Col] = temp;
	                        cible.moveRight();
	                        App.soundHandler.playMove();
	                        temp.moveLeft();
	                        nbMouv += 2;
							coupAct++;
                        }
                    }
                }
        	} else {
                //déplacement des blocs gérés par des liens
                if(cible.linkOrientation == Values.LINK_VERTIVAL && Col + 1 < level[0].length){
				// Vertical pair moving right: the cells on its right move left into the pair's
				// column.
				if (cible.linkMain) {
					Bloc temp1 = blocs[Lig][Col + 1];
					final Bloc temp2 = blocs[Lig + 1][Col + 1];
					final Bloc temp3 = blocs[Lig + 1][Col];
					if ((temp1 == null || temp1.getContrainte() != 5) && (temp2 == null || temp2.getContrainte() != 5)) {

						if (temp1 == null) {
							level[Lig][Col] = EMPTY_CELL;
						} else {
							level[Lig][Col] = new int[] {temp1.getColor()};
						}
						if (temp2 == null) {
							level[Lig + 1][Col] = EMPTY_CELL;
						} else {
							level[Lig + 1][Col] = new int[] {temp2.getColor()};
						}
						if (temp3 == null) {
							temp1 = new Bloc(Col, Lig + 1, jToX(Col), iToY(Lig + 1), -1);
						}

						level[Lig][Col + 1] = new int[] {cible.getColor()};
                        level[Lig + 1][Col + 1] = new int[] {cible.getColor()};

                        blocs[Lig][Col + 1] = cible;
                        blocs[Lig + 1][Col + 1] = temp3;
                        blocs[Lig + 1][Col] = temp2;
                        blocs[Lig][Col] = temp1;

                        cible.moveRight();
                        App.soundHandler.playMove();
                        temp3.moveRight();
                        nbMouv += 2;

                        if (temp1 != null) {
                            temp1.moveLeft();
                            nbMouv++;
                        }
                        if (temp2 != null) {
                            temp2.moveLeft();
                            nbMouv++;
                        }
						coupAct++;
                    }
                } else {
					final Bloc temp1 = blocs[Lig - 1][Col + 1];
					final Bloc temp2 = blocs[Lig][Col + 1];
					final Bloc temp3 = blocs[Lig - 1][Col];
					if ((temp1 == null || temp1.getContrainte() != 5) && (temp2 == null || temp2.getContrainte() != 5)) {

                        if(temp1 == null){
							level[Lig - 1][Col] = EMPTY_CELL;
                        }else{
							level[Lig - 1][Col] = new int[] {temp1.getColor()};
                        }
                        if(temp2 == null){
							level[Lig][Col] = EMPTY_CELL;
                        }else{
							level[Lig][Col] = new int[] {temp2.getColor()};
                        }

                        //déplacement de la matrice
						level[Lig][Col + 1] = new int[] {cible.getColor()};
						level[Lig - 1][Col + 1] = new int[] {cible.getColor()};

                        blocs[Lig][Col + 1] = cible;
                        blocs[Lig - 1][Col + 1] = temp3;
                        blocs[Lig][Col] = temp2;
                        blocs[Lig - 1][Col] = temp1;

                        cible.moveRight();
                        App.soundHandler.playMove();
                        temp3.moveRight();
                        nbMouv += 2;

                        if(temp1 != null){
                            temp1.moveLeft();
                            nbMouv++;
                        }
                        if(temp2 != null){
                            temp2.moveLeft();
                            nbMouv++;
                        }
						coupAct++;
                    }
                    }
                } else if(cible.linkOrientation == Values.LINK_HORIZONTAL){
						// Horizontal main half at Col needs two columns of room. The block at Col
						// + 2 jumps two columns left to Col, and the pair shifts one column right.
						if (cible.linkMain && Col + 2 < level[0].length) {
							final Bloc temp1 = blocs[Lig][Col + 2];
							final Bloc temp2 = blocs[Lig][Col + 1];
							if (temp1 == null || temp1.getContrainte() != 5) {
				                level[Lig][Col] = level[Lig][Col + 2];
				                level[Lig][Col + 2] = new int[] {cible.getColor()};
				                blocs[Lig][Col + 1] = cible;
				                blocs[Lig][Col] = temp1;
				                blocs[Lig][Col + 2] = temp2;
				                cible.moveRight();
				                temp2.moveRight();
				                App.soundHandler.playMove();
				                nbMouv += 2;
                				if (temp1 != null) {
				                    temp1.moveLeft(2);
				                    nbMouv++;
				                }
								coupAct++;
                    		}
				        } else if (!cible.linkMain && Col + 1 < level[0].length) {
							// Non-main half at Col with its main half at Col - 1: the block at Col
							// + 1 jumps to Col - 1.
							final Bloc temp1 = blocs[Lig][Col + 1];
							final Bloc temp2 = blocs[Lig][Col - 1];
			                if (temp1 == null || temp1.getContrainte() != 5) {
				                level[Lig][Col - 1] = level[Lig][Col + 1];
				                level[Lig][Col + 1] = new int[] {cible.getColor()};
				                blocs[Lig][Col + 1] = cible;
				                blocs[Lig][Col] = temp2;
				                blocs[Lig][Col - 1] = temp1;
				                cible.moveRight();
				                App.soundHandler.playMove();
				                temp2.moveRight();
				                nbMouv += 2;
				                if (temp1 != null) {
				                    temp1.moveLeft(2);
				                    nbMouv++;
				                }
				                coupAct++;
		                }
		            }
            }
        }
    }
    }

    /**
     * Dessine les blocs
     */
    @Override
    public void	onRender () {
    	// Draws from a copy of the blocs references, so changes to the static grid during drawing
    	// do not change which blocks this frame draws. Shadows come before blocks, overlays after
    	// them, and the popup last so it sits on top.
    	if (!ready)
    		return;
        final Bloc[][] blocs = new Bloc [levelStage.blocs.length] [levelStage.blocs[0].length];
        for (int i = 0; i < blocs.length; i++) {
            for (int j = 0; j < blocs[0].length; j++) {
                blocs[i][j] = levelStage.blocs[i][j];
            }
        }
        // The level HUD is hidden under any overlay and in the first three levels of pack 0.
        boolean noHUD = false;
        if (OnfinLevelHUD || OnEchecHUD || onPause || onEndPackHud) {
            noHUD = true;
        }
        
        if (Values.PACK_SELECTED == 0 && (Values.LEVEL_SELECTED == 0 || Values.LEVEL_SELECTED == 1 || Values.LEVEL_SELECTED == 2)) {
        	noHUD = true;
        }
        
		if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_ARCADE && OnEchecHUD) {
			echecHUD.onRender();
        }
                                
        if (!Values.SHOW_HOME) {
            // Challenge levels are drawn scaled to 90% around the point at the horizontal centre
            // and the top of the ESPACE_PUB band, after the xMatrice shift.
            if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE) {
				final Matrix matrix = new Matrix();
                matrix.setScale(0.9f, 0.9f, Values.SCREEN_WIDTH / 2, Values.SCREEN_HEIGHT - Values.ESPACE_PUB);
                matrix.preTranslate(xMatrice, 0);
                Game.mCanvas.save();
                Game.mCanvas.setMatrix(matrix);
            } else {
            	// Arcade: a red tint of alpha 30 or 60 follows the warning flags set in onAction,
            	// and a dashed red line marks the bottom of row 0.
            	Game.mCanvas.save();
            	if (petitClignottement)
            	{
            		Game.drawColor(Color.argb(30, 255, 0, 0));
            	}
            	else if (grandClignottement)
            	{
            		Game.drawColor(Color.argb(60, 255, 0, 0));
            	}
            	
            	if (dashPaint == null) {
            		dashPaint = new Paint();
            		dashPaint.setColor(Color.rgb(255, 0, 0));
            		dashPaint.setStrokeWidth(4.0f);
            		dashPaint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));
            	}
            	// The dash offset cycles from 0 to 30, the length of one dash plus one gap, so the
            	// pattern scrolls; at 1200 ms the offset is 24.
            	final float dec = SystemClock.elapsedRealtime()/ 50f % 30f;
                Game.mCanvas.drawLine(-30 + dec, decallageY + Values.BlocHeight * scaleValue, Values.SCREEN_WIDTH + 5 + dec, decallageY + Values.BlocHeight * scaleValue, dashPaint);
                
            }

            for (int i = blocs.length - 1; i >= 0; i--) {
                for (int j = blocs[0].length - 1; j >= 0; j--) {
                    if (blocs[i][j] != null && isOmbrable(i, j)) {
                    	blocs[i][j].renderShadow();
                    }
                }
            }
            
        	// Blocks are not drawn in the band from SCREEN_HEIGHT - ESPACE_PUB to the bottom of
        	// the screen, where new arcade rows start one row below the grid.
        	Rect hidden = new Rect (xMatrice, Values.SCREEN_HEIGHT - Values.ESPACE_PUB, xMatrice + Values.SCREEN_WIDTH, Values.SCREEN_HEIGHT);
            Game.mCanvas.clipRect(hidden, Region.Op.DIFFERENCE);
		        
            for (int i = blocs.length - 1; i >= 0; i--) {
                for (int j = blocs[0].length - 1; j >= 0; j--) {
                    if (blocs[i][j] != null) {
                        blocs[i][j].onRender();
                    }
                }
            }
	        
            if (combo) {
            	paintCombo.draw(combotext, (Values.SCREEN_WIDTH / 2) - (paintCombo.getTextWidth(combotext) / 2), Values.SCREEN_HEIGHT / 2);
            }
            // Tutorial hand. While the target is still before the threshold, the hand follows it
            // and stores its position. Past the threshold, the hand stays at the stored point
            // moved by half the vertical gap: a 40 pixel gap gives d = 20, fY = Ymain - 10 and fX
            // = Xmain + 5.
            if (onFirstTuto && targetTuto != null) {
            	final int fX;
            	final int fY;
            	if (targetTuto.tempX >= Values.BlocWidth * scaleValue) {
            		final int d = (targetTuto.tempY - Ymain) / 2;
            		fY = Ymain - (d/2);
            		fX = Xmain + (d / 4);
            	} else {
            		Xmain = targetTuto.tempX;
            		Ymain = targetTuto.tempY;
            		fX = Xmain;
            		fY = Ymain;
            	}
            	Game.drawBitmapAlpha(Game.getBitmap(41), fX, fY, alphaMain);
            }else if (onSecondTuto && targetTuto != null) {
            	final int fX;
            	final int fY;
            	// The second tutorial's threshold is three scaled block widths. The third uses the
            	// opposite test at two widths, since its target moves left.
            	if (targetTuto.tempX >= Values.BlocWidth * 3 * scaleValue) {
            		final int d = (targetTuto.tempY - Ymain) / 2;
            		fY = Ymain - (d/2);
            		fX = Xmain + (d / 4);
            	} else {
            		Xmain = targetTuto.tempX;
            		Ymain = targetTuto.tempY;
            		fX = Xmain;
            		fY = Ymain;
            	}
	            Game.drawBitmapAlpha(Game.getBitmap(41), fX, fY, alphaMain);
            }else if (onThirdTuto && targetTuto != null) {
            	final int fX;
            	final int fY;
            	if (targetTuto.tempX <= Values.BlocWidth * 2 * scaleValue) {
            		final int d = (targetTuto.tempY - Ymain) / 2;
            		fY = Ymain - (d/2);
            		fX = Xmain + (d / 4);
            	} else {
            		Xmain = targetTuto.tempX;
            		Ymain = targetTuto.tempY;
            		fX = Xmain;
            		fY = Ymain;
            	}
	            Game.drawBitmapAlpha(Game.getBitmap(41), fX, fY, alphaMain);
            }
            try {
                // Pairs with the save made for the challenge matrix or the arcade tint and clip.
                Game.mCanvas.restore();
            } catch (Exception e) {

            }

            if (!noHUD) {
                HUD.onRender();
            }
        } else {
        	// Home screen: setConcat(matrix, matrixB) applies the translation by xMatrice and a
        	// scaled 30 first, then the 75% scale about the bottom centre.
        	final Matrix matrix = new Matrix();
        	final Matrix matrixB = new Matrix();
            matrix.setScale(0.75f, 0.75f, Values.SCREEN_WIDTH / 2, Values.SCREEN_HEIGHT);
        	matrixB.setTranslate(xMatrice, Game.scalei(30));
        	matrix.setConcat(matrix, matrixB);
            Game.mCanvas.save();
            Game.mCanvas.setMatrix(matrix);

            // Home-screen shadows are drawn for bottom-row blocks only.
            for (int i = blocs.length - 1; i >= 0; i--) {
                for (int j = blocs[0].length - 1; j >= 0; j--) {
                    if (blocs[blocs.length - 1][j] != null && isOmbrable(blocs.length - 1, j)) {
                    	blocs[blocs.length - 1][j].renderShadowHome();
                    }
                }
            }
            
            for (int i = blocs.length - 1; i >= 0; i--) {
                for (int j = blocs[0].length - 1; j >= 0; j--) {
                    if (blocs[i][j] != null) {
                        blocs[i][j].onRender();
                    }
                }
            }
            Game.mCanvas.restore();
            
            if (onModeJeuHud)
            	modeJeuHud.onRender();
            else 
                homeHud.onRender();
        }
        // The end overlays are exclusive and drawn after the board, with pause last in the chain.
        if (OnfinLevelHUD) {
            endGameHUD.onRender();
        } else if (OnEchecHUD) {
            echecHUD.onRender();
        } else if (onEndPackHud) {
            endPackHUD.onRender();
        } else if (onPause) {
            pause.onRender();
        }

        if (onPopup) {
            popup.onRender();
        }
    }

    /**
     * True when no block sits in any lower row of column j. Rows grow downward, so a block in the
     * bottom row always gets a shadow.
     */
    private boolean	isOmbrable(final int i, final int j) {
        for (int k = i + 1; k < blocs.length; k++) {
            if (blocs[k][j] != null) {
                return (false);
            }
        }
        return (true);
    }

    /**
     * Indique la position y optimale en fonction de la ligne
     */
    public static int iToY(final int i) {
        // Unscaled: row 3 with BlocHeight 60 gives 180. Screen scaling is applied elsewhere
        // through scaleValue.
        return (Values.BlocHeight * i);
    }

    /**
     * Indique la position x optimale en fonction de la colonne
     */
    public static int jToX(final int j) {
        // Unscaled like iToY: column 2 with BlocWidth 60 gives 120.
        return (Values.BlocWidth * j);
    }

    /**
     * Permet d'obtenir un bloc en donnant les coordonnées
     */
    public static Bloc	getBloc(float pX, float pY) {
        // Undoes the 90% challenge-mode scale from onRender, so a screen touch maps back to grid
        // coordinates. Keep both matrices the same. The blocks are drawn decallageY lower inside
        // the scaled view, so that offset is put back before the inverse and taken off after it.
        if (Values.MODE_JEU_SELECTED == Values.MODE_JEU_CHALLENGE) {
        	final Matrix matrix = new Matrix();
            matrix.setScale(0.9f, 0.9f, Values.SCREEN_WIDTH / 2, Values.SCREEN_HEIGHT - Values.ESPACE_PUB);
            matrix.preTranslate(xMatrice, 0);
            Matrix inv = new Matrix();
            matrix.invert(inv);
            final float[] point = new float[] {pX,pY + decallageY};
            inv.mapPoints(point);
            pX = point[0];
            pY = point[1] - decallageY;
        }
        // Row and column come from dividing by the scaled block size: y 250 with BlocHeight 60 and
        // scale 2 gives row 2. The cast truncates toward zero, so a point less than one block
        // above or left of the grid still maps to row or column 0. Points further out return null.
        final int i = (int) (pY / (Values.BlocHeight * scaleValue));
        final int j = (int) (pX / (Values.BlocWidth * scaleValue));
        if (i >= 0 && j >= 0 && i < blocs.length && j < blocs[0].length) {
            return (blocs[i][j]);
        }
        return (null);
    }

    /**
     * Détermine la fin d'une animation
     */
    public static void	finAnim () {
        // Each call accounts for one finished animation. It lowers nbMouv, never below 0, sets
        // changement so the next idle frame settles the board, and frees cible once nothing moves.
        nbMouv--;
        changement = true;
        if (nbMouv <= 0) {
            cible = null;
        }
        if (nbMouv < 0) {
            nbMouv = 0;
        }
    }

    /**
     * Gère la gravité
     */
    public static boolean	gravity() {
    	// Drops blocks into empty cells below them. Rows are scanned from the second-last upward,
    	// and level is updated as each block moves, so blocks higher up see the cells freed below.
    	// A plain block over three empty rows falls 3 rows in one call, and tombe(3) animates it.
    	// Each fall adds one to nbMouv.
    	boolean moved = false;
    	for(int i = blocs.length-2; i >= 0; i--){
            for(int j = 0; j < blocs[0].length; j++){
            	int nbChute = 0;
            	boolean Vachuter = false;
            	// A horizontal pair's main half falls only when both cells below are empty. Its
            	// partner then follows: columns are scanned left to right, so the main half has
            	// already left the cell to the partner's left.
            	if(blocs[i][j] != null &&
            	level[i+1][j] == EMPTY_CELL &&
            	blocs[i][j].linked && blocs[i][j].linkOrientation == Values.LINK_HORIZONTAL && //C'est un block horizontal
            	blocs[i][j].linkMain && //c'est le principal
            	level[i+1][j+1] == EMPTY_CELL){ //et celui d'à coté chute aussi
                
            		Vachuter = true;
            	}else if(blocs[i][j] != null &&
            	level[i+1][j] == EMPTY_CELL &&
            	blocs[i][j].linked && blocs[i][j].linkOrientation == Values.LINK_HORIZONTAL && //C'est un block horizontal
            	blocs[i][j].linkMain == false && //c'est bien le secondaire
            	(blocs[i][j-1] == null || blocs[i][j-1].linkID != blocs[i][j].linkID)){// et c'est pas un bout de bloc principal
            		
            		Vachuter = true;
            	}else if(blocs[i][j] != null &&
            	blocs[i][j].linkOrientation != Values.LINK_HORIZONTAL &&
            	level[i+1][j] == EMPTY_CELL){
            		
            		Vachuter = true;
            	}
            	// A block with constraint 5 never falls.
            	if(blocs[i][j] != null &&
                blocs[i][j].getContrainte() == 5){
            		//l'element concerné a comme contrainte 5,
            		// il ne chutera donc pas
            		
            		Vachuter = false;
            	}
            	if (Vachuter) {
            			int c = i;
        				// For a non-main half, the do-while stops after one row: on the first
        				// check c - 1 equals i, the block's own cell with its own link ID.
        				// Non-main halves therefore drop one row per call and catch up on later
        				// settle passes.
        				if(blocs[i][j].linked && !blocs[i][j].linkMain){
	        		   		do {
	        		   			if (c+1 >= blocs.length || level[c+1][j] != EMPTY_CELL) {
	        		   				break;
	        		   			}
	        		   			nbChute++;
	        		   			c++;
	        		   		} while (blocs[c-1][j] == null || blocs[c-1][j].linkID != blocs[i][j].linkID);
        				} else {
    	        		   	while (c+1 < blocs.length && level[c+1][j] == EMPTY_CELL){
    	        		   		// A horizontal main half stops as soon as the cell under its
    	        		   		// partner is taken.
    	        		   		if(blocs[i][j].linkMain && blocs[i][j].linkOrientation == Values.LINK_HORIZONTAL && level[c+1][j+1] != EMPTY_CELL) {
    	        		   			break;
    	        		   		}
    	        		   		nbChute++;
    	        		   		c++;
    	        		   	}
        		   		}
        		   		
        		   		level[i + nbChute][j] = new int[] {blocs[i][j].getColor()};
        		   		blocs[i + nbChute][j] = blocs[i][j];
        		   		blocs[i + nbChute][j].tombe(nbChute);
        		   		level[i][j] = EMPTY_CELL;
        		   		blocs[i][j] = null;
                    
        		   		nbMouv++;
            	}
            }
        }
        return moved;
    }

    /**
     * Tutorial flags: which of the three scripted tutorials is running, whether its popup is still
     * due, and whether its automatic move is still pending.
     */
    static boolean	onFirstTuto = false;
    static boolean onSecondTuto = false;
    static boolean onThirdTuto = false;
    
    static boolean showTuto = false;
    static boolean move = true;
    int	xhand;
    int yHand;
    int lastTouchX;
	int lastTouchY;
	/**
	 * onAction checks mustshowrate while the pack-end HUD is open. score holds arcade points and
	 * is reset by loadArcadeLevel.
	 */
	public static boolean mustshowrate = false;
	public static int score = 0;
    
    /**
     * fonction qui checke les triples
     */
    public boolean checkTriple () {
	    int cptL = 0;
    	boolean find = false;
        for (int i = 0; i < level.length; i++) {
            for (int j = 0; j < level[0].length; j++) {
                boolean cont = true;
                final Bloc current = blocs[i][j];
                if (current != null) {
                    if (current.linked) {
                        cptL++;
                    }
                    if (i < level.length - 2) {
                        final Bloc h1 = blocs[i + 1][j];
                        final Bloc h2 = blocs[i + 2][j];
                        if (h1 != null && h1.getColor() == current.getColor() && h2 != null && h2.getColor() == current.getColor()) {
                            if (h1.linked) {
                            	cptL++;
                            }
                            if (h2.linked) {
                            	cptL++;
                            }
                            if (cptL == 1 && i+3 < level.length) {
                            	final Bloc h3 = blocs[i + 3][j];
                            	if (h3 != null && h3.linked)
                            		cptL++;
                            }
                            if (!blocs[current.getLig()][current.getCol()].isFading()) {
                                blocs[current.getLig()][current.getCol()].destroy();
                                App.soundHandler.playDestroy();
                                nbFade++;
                            }
                            if (!blocs[h1.getLig()][h1.getCol()].isFading()) {
                                blocs[h1.getLig()][h1.getCol()].destroy();
                                App.soundHandler.playDestroy();
                                nbFade++;
                            }
                            if (!blocs[h2.getLig()][h2.getCol()].isFading()) {
                                blocs[h2.getLig()][h2.getCol()].destroy();
                                App.soundHandler.playDestroy();
                                nbFade++;
                            }
                             find = true;
                        }
                    }
                    // Row runs are checked against linked halves. cptL counts the linked blocks
                    // among the three cells, plus a fourth cell when exactly one is linked. A
                    // count of 1 or 3 keeps the run, while 0 or 2 clears it. For example, colors
                    // 2, 2, 2 with the last one linked and the next cell linked give a count of 2,
                    // and the run is destroyed.
                    if (j < level[0].length - 2) {
                    	cptL = 0;
                        if (current.linked) {
                        	cptL++;
                        }
                        final Bloc d1 = blocs[i][j + 1];
                        final Bloc d2 = blocs[i][j + 2];
                        if (d1 != null && d1.getColor() == current.getColor() && d2 != null && d2.getColor() == current.getColor()) {
                            if (d1.linked) {
                            	cptL++;
                            }
                            if (d2.linked) {
                            	cptL++;
                            }
                            if (cptL == 1 && j+3 < level[0].length) {
                            	final Bloc d3 = blocs[i][j + 3];
                            	if (d3 != null && d3.linked)
                            		cptL++;
                            }
                            if (cptL == 1 || cptL == 3) {
                            	cont = false;
                            }
                            if (!blocs[current.getLig()][current.getCol()].isFading() && cont == true) {
                                blocs[current.getLig()][current.getCol()].destroy();
                                App.soundHandler.playDestroy();
                                nbFade++;
                            }
                            if (!blocs[d1.getLig()][d1.getCol()].isFading() && cont == true) {
                                blocs[d1.getLig()][d1.getCol()].destroy();
                                App.soundHandler.playDestroy();
                                nbFade++;
                            }
                            if (!blocs[d2.getLig()][d2.getCol()].isFading() && cont == true) {
                                blocs[d2.getLig()][d2.getCol()].destroy();
                                App.soundHandler.playDestroy();
                                nbFade++;
                            }
                            if (cont == true)
                            	find = true;
                        }
                    }
                }
            }
        }
        return find;
    }
    
    /**
     * Read by checkVictoire; returns true when no cell holds a block that counts.
     */
    private boolean isEmpty () {
        for (int i = 0; i < level.length; i++) {
            for (int j = 0; j < level[0].length; j++) {
                // A cell keeps the board from being empty only if its entry has one element with a
                // color other than -1, or two or three elements (fixed or linked), and its Bloc
                // exists with color other than 0.
                if (level[i][j] != EMPTY_CELL && (level[i][j].length == 1 && level[i][j][0] != -1 || level[i][j].length >= 2) && blocs[i][j] != null && blocs[i][j].getColor() != 0) {
                    return false;
                }
            }
        }
        return (true);
    }

    /**
     * Vérifie s'il n'y a plus de blocs
     */
    public boolean checkVictoire() {
    	boolean result = false;
        if (isEmpty()) {
            if (modeJeu == State.CHALLENGE && !Values.SHOW_HOME) {
	            if (coupAct <= coupMax) {
	            	Values.set_packs(Values.PACK_SELECTED, Values.LEVEL_SELECTED, 2);
	            } else if (coupAct > coupMax) {
	            	if (Values.packs[Values.PACK_SELECTED][Values.LEVEL_SELECTED] != 2) {
	            		Values.set_packs(Values.PACK_SELECTED, Values.LEVEL_SELECTED, 1);
	            	}
	            }
	            
	            // At level index 99, the next pack's level 0 is unlocked instead, and the
	            // best-progress marker moves to that pack with level 1.
	            if (Values.LEVEL_SELECTED == 99)
                    {
            			if(Values.packs[Values.PACK_SELECTED + 1][0] == -1) {
                            Values.set_packs(Values.PACK_SELECTED + 1, 0, 0);
            			}
            			if (Values.PACK_SELECTED + 1 > Values.BEST_SCORE_PACK) {
                            Values.BEST_SCORE_PACK = Values.PACK_SELECTED+1;
                            Values.BEST_SCORE_LEVEL = 1;
            			}
                    }
                else {
            			if (Values.packs[Values.PACK_SELECTED][Values.LEVEL_SELECTED + 1] == -1) {
                            Values.set_packs(Values.PACK_SELECTED, Values.LEVEL_SELECTED + 1, 0);
            			}
	            
            			// The best-progress values are raised only when the current pack, and then
            			// the current level, are at least as high.
            			if (Values.PACK_SELECTED >= Values.BEST_SCORE_PACK) {
	            			Values.BEST_SCORE_PACK = Values.PACK_SELECTED;
	            			if (Values.LEVEL_SELECTED >= Values.BEST_SCORE_LEVEL) {
	            				Values.BEST_SCORE_LEVEL = Values.LEVEL_SELECTED;
	            			}
            			}
            		}
	            Preferences.savePartialPreferences(Game.getContext());
            }
            if (modeJeu != State.ARCADE)
            	won = true;
            result = true;
        }
        return (result);
    }

    /**
     * checkVictoire sets this outside arcade. While it is true, onAction skips the game logic;
     * reset clears it.
     */
    static boolean	won = false;
    
    public void	randomColoration (final Bloc[][] tab) {
        int nbColor = 0;
        for (int i = 0; i < tab.length; i++) {
            for (int j = 0; j < tab[0].length; j++) {
                if (tab[i][j].getColor() > nbColor) {
                	nbColor = tab[i][j].getColor();
                }
            }
        }
    }

    @Override
    public void onBackButton() {
    	if (HUD.onPopup || onPopup) {
	    	return;
    	}
    	if (Values.SHOW_HOME) {
    		if (!onModeJeuHud) {
    			App.analytics("Home/BackButton");
	    		App.setStage(App.quitScreen);
    		} else if (onModeJeuHud) {
    			App.analytics("ModeJeuSelection/BackButton");
    			onModeJeuHud = false;
    			homeHud.reset();
    		} else {
    			App.setStage(App.quitScreen);
    		}
    	} else {
    		if (OnEchecHUD || OnfinLevelHUD || onEndPackHud) {
    			if (modeJeu == State.CHALLENGE) {
    				// A failure is logged under EchecBasique when coupAct exceeds coupMax, and
    				// under EchecOrphelin otherwise. A finished level is logged under Moyen or
    				// Parfait by the same test.
    				if (OnEchecHUD) {
    					if (coupAct > coupMax) {
    						App.analytics(
    								"ModeJeuChallenge/Echec/Pack/" +
   									(Values.PACK_SELECTED + 1)+ "/Level/" +
   									(Values.LEVEL_SELECTED + 1)+ "/EchecBasique" +
   									"/BackButton");
    					} else {
    						App.analytics(
    								"ModeJeuChallenge/Echec/Pack/" +
   									(Values.PACK_SELECTED + 1)+ "/Level/" +
   									(Values.LEVEL_SELECTED + 1)+ "/EchecOrphelin" +
   									"/BackButton");
    					}
    				} else if (OnfinLevelHUD) {
    					if (coupAct > coupMax) {
    						App.analytics(
    								"ModeJeuChallenge/FinLevel/Pack/" +
   									(Values.PACK_SELECTED + 1)+ "/Level/" +
   									(Values.LEVEL_SELECTED + 1)+ "/Moyen" +
   									"/BackButton");
    					} else {
    						App.analytics(
    								"ModeJeuChallenge/FinLevel/Pack/" +
   									(Values.PACK_SELECTED + 1)+ "/Level/" +
   									(Values.LEVEL_SELECTED + 1)+ "/Parfait" +
   									"/BackButton");
    					}
    				} else if (onEndPackHud) {
    						App.analytics(
    								"ModeJeuChallenge/FinPack/Pack/" +
   									(Values.PACK_SELECTED + 1)+ "" +
   									"/BackButton");
    					}
		    		OnfinLevelHUD = false;
		    		onEndPackHud = false;
		    		onModeJeuHud = false;
    				Game.showBanner();
    				Game.hideSquare();
		    		onPause = false;
	    			// WorldSelector.xAct is set to the screen width before the stage switch.
	    			WorldSelector.xAct = Values.SCREEN_WIDTH;
	    			App.setStage(App.worldSelector);
	    		} else {
	    			App.analytics(
	    					"ModeJeuArcade/Echec/MeilleurScore:" + Values.ARCADE_TOP_SCORE + "/score:" + score +
							"/BackButton");
					OnEchecHUD = false;
		    		OnfinLevelHUD = false;
		    		onEndPackHud = false;
		    		onModeJeuHud = false;
	    			onPause = false;
					Game.hideBanner();
					Game.hideSquare();
	    			// Arcade leaves to the home screen: the selection goes back to challenge with
	    			// PACK_SELECTED -1, and onEnter rebuilds the board before App.forceStage.
	    			Values.PACK_SELECTED = -1;
	    			Values.LEVEL_SELECTED = 0;
	    			Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;
	    			onModeJeuHud = false;
	    			Values.SHOW_HOME = true;
	    			onEnter();
	    			WorldSelector.xAct = Values.SCREEN_WIDTH;
	    			App.forceStage(App.levelStage);
	    		}
    		} else if (!onPause) {
    			// Entering pause stops the level timer through LevelInterface.pause; leaving pause
    			// resumes it with finPause.
    			onPause = true;
    			if (modeJeu == State.CHALLENGE) {
    				App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/" + (Values.LEVEL_SELECTED + 1) + "/EnterPause");
	    		} else {
	    			App.analytics("ModeJeuArcade/EnterPause");
	    		}
				Game.hideBanner();
				Common.i("kouf","PUB 3");
				Game.showSquare();
				call(1);
	    		LevelInterface.pause();
	    	} else {
	    		onPause = false;
	    		if (modeJeu == State.CHALLENGE) {
	    			App.analytics("ModeJeuChallenge/Pack/" + (Values.PACK_SELECTED + 1) + "/Level/" + (Values.LEVEL_SELECTED + 1) + "/Pause/Resume");
	    		} else {
	    			App.analytics("ModeJeuArcade/Pause/resume");
	    		}
				Game.showBanner();
				Game.hideSquare();
	    		LevelInterface.finPause();
	    	}
    	}
    }

	@Override
	public void onCall(int actionId) {
		// Action ids 2 and 3 show the hint purchase success and error toasts, and 4 shows the
		// rating request. Other ids do nothing.
		if (actionId == 2)
			Toast.makeText(Game.getContext(), Game.getResString(R.string.res_hint_bought), Toast.LENGTH_SHORT).show();
		if (actionId == 3)
			Toast.makeText(Game.getContext(), Game.getResString(R.string.res_hint_bought_error), Toast.LENGTH_SHORT).show();
		if (actionId == 4)
			App.showAsk4Rate(Game.getContext());
	}
	
	/**
	 * Game modes; reset maps Values.MODE_JEU_SELECTED onto these.
	 */
	enum 	State {
	    CHALLENGE,
	    ARCADE,
	    SURVIVAL,
	}

	public static void finpause() {
		LevelInterface.finPause();
	}

	/**
	 * Number of blocks whose eye animation is running. onAction starts a new blink only when this
	 * is 0, so that path starts one blink at a time.
	 */
	public int countEye() {
		int cpt = 0;
		for(int ix = 0; ix < blocs.length; ix++)
			for(int jx = 0; jx < blocs[0].length; jx++)
				if(blocs[ix][jx] != null)				
					if(blocs[ix][jx].eye.animated)
						cpt++;
		return cpt;
	}
	
	/**
	 * Screen y of the grid's top row. Touch y has it subtracted before getBloc, and the arcade
	 * danger line is drawn from it. On the home screen it is -Game.scalei(10).
	 */
	public static int decallageY;
	/**
	 * Set by addLigne when row 0 holds a block; cleared by loadLevel.
	 */
	static boolean finGameArcade = false;
		
	/**
	 * Created on the first arcade frame for the dashed danger line.
	 */
	Paint dashPaint;
	
	public static boolean onPause = false;
	
	/**
	 * Count of running move animations. The move methods, gravity and loadLevel raise it and
	 * finAnim lowers it. The game logic treats any nonzero value as busy.
	 */
	public static int nbMouv = 0;
	/**
	 * Count of fading blocks. checkTriple raises it and it drops as each faded block is removed.
	 * In arcade it is also the combo size.
	 */
	static int nbFade = 0;
	/**
	 * Overlay flags read by onAction to route input and by onRender to choose what to draw; at
	 * most one end overlay is handled per frame.
	 */
	public static boolean onPopup = false;
	public static boolean OnfinLevelHUD = false;
	public static boolean OnEchecHUD = false;
	public static boolean onEndPackHud = false;
	public static boolean onModeJeuHud = false;
	
	/**
	 * Arcade speed-up state. SpeedChangeNeeded waits for the next row to take effect, speedMax is
	 * the smallest row gap in seconds, and changeSpeedDone holds off a repeat within the same
	 * second.
	 */
	boolean SpeedChangeNeeded = false;
	int speedMax = 5;
	boolean changeSpeedDone = false;
	/**
	 * Value of the seconds counter when the last row was added.
	 */
	static float lastTimer = 0;
	
    float timeranimation = 800;
    
	/**
	 * False while onEnter rebuilds the board; onAction and onRender do nothing until it is true.
	 */
	boolean ready = false;

	/**
	 * Tutorial hand state: the stored start point, the fade start time, the current alpha from 0
	 * to 255, and the block the script moves.
	 */
	int		Xmain;
	int		Ymain;
	float 	tempo;

	int alphaMain = 0; 
	Bloc targetTuto;

	/**
	 * Arcade warning tints set by onAction: weak when row 2 is occupied, strong when row 1 is.
	 */
	boolean petitClignottement = false;
	boolean grandClignottement = false;
	float lastClignottement = -1;

}
