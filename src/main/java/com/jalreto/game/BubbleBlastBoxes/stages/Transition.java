/*
 * Draws a shared scenery layer behind whichever game stage is active, and slides from one stage to
 * the next when a new stage is set. The layer is a background bitmap, a bitmap that drifts across
 * the screen, and a tiled band that scrolls sideways. setStage shows the first stage at once; for
 * each later one it starts a 300 ms slide, with the old stage moving left off screen and the new
 * one following from the right. Each onAction frame moves the scenery clocks, eases the vertical
 * offset dec toward the stage's value, and then either advances the slide or runs the current
 * stage.
 */
package com.jalreto.game.BubbleBlastBoxes.stages;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.MathUtils;

public class Transition extends GameStage {
    MyGameStage current;
    MyGameStage next;
    /**
     * Slide progress from 0 to 1, measured from init_time over 300 ms.
     */
    float anim;
    int currentXinit;
    int nextXinit;
    /**
     * Start time shared by the slide and the dec easing; setStage resets it, so both clocks start
     * together.
     */
    long init_time;

    /**
     * Current vertical offset added to every scenery draw; next_dec is the target, taken from the
     * stage's decalage_background().
     */
    float dec = 0;
    float next_dec = 0;
    float previous_dec;
    float dec_time;

    /**
     * True while a slide runs: setStage ignores new stages, and the current stage gets no onAction
     * or back button until the slide ends.
     */
    boolean animated = false;

    Matrix matrix_current = new Matrix();
    Matrix matrix_next = new Matrix();
    int xCloud;
    int yCloud;

    boolean SHOW_CLOUD = true;
    float dec_nuage = Game.scalei(66);
    float xBoat;
    float yBoat;

    /**
     * -1 means the matching clock restarts on the next onAction.
     */
    long debut_anim_boat = -1;
    long debut_anim_cloud = -1;


    boolean ready = true;
    /**
     * Created on the first render with a shader on bitmap 47 and then reused; later renders only
     * move the shader's local matrix.
     */
    Paint paint;

    public void setStage(MyGameStage _stage) {
        try {
            if (!animated) {
                // First stage: shown at once with no slide, and dec equals next_dec so no easing
                // runs.
                if (current == null) {
                    _stage.onInitialize();
                    current = _stage;
                    animated = false;
                    init_time = SystemClock.elapsedRealtime();

                    dec = _stage.decalage_background();
                    next_dec = _stage.decalage_background();
                } else {
                    // Later stage: initialized before the slide starts, so it can already render
                    // while sliding in.
                    currentXinit = 0;
                    nextXinit = Values.SCREEN_WIDTH ;
                    init_time = SystemClock.elapsedRealtime();
                    _stage.onInitialize();
                    previous_dec = dec;
                    next_dec = _stage.decalage_background();
                    next = _stage;
                    animated = true;
                }
            }
        } catch (Exception ex) {
        }
    }

    Matrix cloudMatrix = new Matrix();

    @Override
    public void onAction() {
        try {
            if (ready) {
                // DECALAGE
                if (dec != next_dec) {
                    // Easing lasts 500 ms, so at 250 ms dec_time is 0.5. lerpDecelerate starts
                    // from the already moved dec each frame, so the remaining gap keeps shrinking;
                    // once 500 ms have passed, dec snaps to the target.
                    dec_time = (SystemClock.elapsedRealtime() - init_time) / 500f;
                    if (dec_time < 1) {
                        dec = MathUtils.lerpDecelerate(dec, next_dec, dec_time);
                    } else {
                        dec = next_dec;
                    }
                }

                // BOAT ANIMATION
                if (debut_anim_boat == -1) {
                    debut_anim_boat = SystemClock.elapsedRealtime();
                    xBoat = Game.scalef(Game.getBitmap(19).getWidth() * -1);
                    yBoat = Game.scalef(216.66667f);
                } else {
                    int wb = Game.getBitmap(19).getWidth();
                    // The bitmap crosses from fully left of the screen (x = -wb) to fully right (x
                    // = SCREEN_WIDTH) in 35 s. At 17.5 s animBoat is 0.5, giving xBoat = -wb +
                    // (SCREEN_WIDTH + 2wb)/2 = SCREEN_WIDTH/2. Setting the start back to -1
                    // restarts the pass on the next frame.
                    float animBoat = (SystemClock.elapsedRealtime() - debut_anim_boat) / 35000f;
                    xBoat = (wb * -1) + (Values.SCREEN_WIDTH + (wb * 2)) * animBoat;
                    if (animBoat >= 1) {
                        debut_anim_boat = -1;
                    }
                }

                // CLOUD ANIMATION
                if (SHOW_CLOUD) {
                    if (debut_anim_cloud == -1) {
                        debut_anim_cloud = SystemClock.elapsedRealtime();
                        xCloud = 0;
                        yCloud = 0;
                    } else {
                        long diff = SystemClock.elapsedRealtime() - debut_anim_cloud;
                        // animCloud grows from 0 up to the bitmap width and wraps every 80000 ×
                        // width ms; xCloud scales it by the width again, and onRender takes that
                        // modulo the width. Example with width 100: diff 40000 gives animCloud 0.5
                        // and xCloud 50.
                        float animCloud = (diff % (80000 * Game.getBitmap(47).getWidth())) / 80000f;
                        xCloud = (int) (Game.getBitmap(47).getWidth() * (animCloud));

                    }
                }

                if (animated) {
                    // HideBGA is raised while either side of the slide is the pack or world
                    // selector. onRender then draws bitmap 48 at a fixed spot, and WorldSelector
                    // skips its own copy, so that bitmap does not slide with the stage.
                    if (current == App.packSelection || current == App.worldSelector
                            || next == App.packSelection || next == App.worldSelector) {
                        Values.HideBGA = true;
                    } else {
                        Values.HideBGA = false;
                    }

                    // Example with SCREEN_WIDTH 480: at 150 ms anim is 0.5, so the current stage
                    // is drawn at x = -240 and the next at x = 240.
                    anim = (SystemClock.elapsedRealtime() - init_time) / 300f;
                    if (anim < 1)
                    {
                        matrix_current.setTranslate(currentXinit
                                - Values.SCREEN_WIDTH * anim, 0);
                        matrix_next.setTranslate((Values.SCREEN_WIDTH)
                                - Values.SCREEN_WIDTH * anim, 0);
                        // These stages also get the same offset through static fields because they
                        // place part of their content themselves; WorldSelector, for one,
                        // translates its buttons by xAct.
                        if (current == App.worldSelector) {
                            WorldSelector.xAct = (int) (currentXinit
                                    - Values.SCREEN_WIDTH * anim);
                        } else if (next == App.worldSelector) {
                            WorldSelector.xAct = (int) ((Values.SCREEN_WIDTH)
                                    - Values.SCREEN_WIDTH * anim);
                        }
                        if (current == App.packSelection) {
                            PackSelection.xAct = (int) (currentXinit
                                    - Values.SCREEN_WIDTH * anim);
                        } else if (next == App.packSelection) {
                            PackSelection.xAct = (int) ((Values.SCREEN_WIDTH)
                                    - Values.SCREEN_WIDTH * anim);
                        }
                        if (current == App.levelStage) {
                            levelStage.xMatrice = (int) (currentXinit
                                    - Values.SCREEN_WIDTH * anim);
                        } else if (next == App.levelStage) {
                            levelStage.xMatrice = (int) ((Values.SCREEN_WIDTH)
                                    - Values.SCREEN_WIDTH * anim);
                        }

                    } else {
                        // Finish: the offsets return to 0, the incoming stage becomes current, and
                        // HideBGA is cleared so the selectors draw their own bitmaps again.
                        anim = 1;
                        matrix_current.setTranslate(currentXinit
                                - Values.SCREEN_WIDTH * anim, 0);
                        matrix_next.setTranslate(Values.SCREEN_WIDTH * anim, 0);
                        if (current == App.worldSelector) {
                            WorldSelector.xAct = 0;
                        } else if (next == App.worldSelector) {
                            WorldSelector.xAct = 0;
                        }
                        if (current == App.packSelection) {
                            PackSelection.xAct = 0;
                        } else if (next == App.packSelection) {
                            PackSelection.xAct = 0;
                        }
                        if (current == App.levelStage) {
                            levelStage.xMatrice = 0;
                        } else if (next == App.levelStage) {
                            levelStage.xMatrice = 0;
                        }
                        animated = false;
                        current = next;
                        next = null;

                        Values.HideBGA = false;
                    }
                } else {
                    // Outside a slide only the current stage's logic runs; during a slide neither
                    // stage gets onAction.
                    if (!animated) {
                        if (current != null) {
                            current.onAction();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRender() {
        try {
            if (ready) {
                // BACKGROUND
                Game.drawBitmap(Game.getBitmap(22), 0, dec);

                // BOAT
                Game.drawBitmap(Game.getBitmap(19), xBoat, yBoat + dec);

                // CLOUD

                if (SHOW_CLOUD) {
                    Bitmap bmp = Game.getBitmap(47);
                    // The band is drawn as one full-width rectangle filled by the shader. The
                    // local matrix shifts the pattern; REPEAT tiles it sideways and CLAMP extends
                    // its edge rows vertically.
                    cloudMatrix.setTranslate(xCloud % bmp.getWidth(), dec_nuage + dec);
                    if (paint == null) {
                        paint = new Paint();
                        paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
                    }
                    paint.getShader().setLocalMatrix(cloudMatrix);
                    Game.drawRect(0, (int) (dec_nuage + dec), Values.SCREEN_WIDTH,
                            bmp.getHeight(), paint);

                } else {
                    // While the band is hidden, its clock is held at the current time, so the band
                    // restarts from x = 0 when shown again.
                    debut_anim_cloud = SystemClock.elapsedRealtime();
                    xCloud = 0;
                }
                // The selector stages draw this bitmap themselves unless HideBGA is set, so here
                // it is drawn only for other stages or during their slides.
                if (current != App.packSelection && current != App.worldSelector) {
                    Game.drawBitmap(Game.getBitmap(48),
                            Game.scalef(182.66667f),
                            Game.scalef(66f)
                                    + dec);

                }

                if (Values.HideBGA) {
                    Game.drawBitmap(Game.getBitmap(48),
                            Game.scalef(182.66667f),
                            Game.scalef(66f) + dec);
                }

                // STAGE
                if (!animated) {
                    if (current != null) {
                        current.onRender();
                    }

                } else if (animated && current != null && next != null) {
                    // setMatrix replaces the canvas transform with each stage's translation; the
                    // final setMatrix(null) returns it to identity so later drawing is not
                    // shifted.
                    Game.mCanvas.setMatrix(matrix_current);
                    Game.mCanvas.save();
                    if (current != null) {
                        current.onRender();
                    }
                    Game.mCanvas.restore();
                    Game.mCanvas.setMatrix(matrix_next);
                    Game.mCanvas.save();
                    if (next != null) {
                        next.onRender();
                    }
                    Game.mCanvas.restore();
                    Game.mCanvas.setMatrix(null);
                }

            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackButton() {
        try {
            // Ignored during a slide so that only a settled stage handles back.
            if ((!animated) && current != null) {
                App.soundHandler.playButton();
                current.onBackButton();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCall(int id) {
        try {
            // Id 1 opens the about screen; ids 6 and 7 are passed on to the current stage.
            if (id == 1) {
                App.showAbout(Game.getContext());
            }
            if (id == 6) {
                current.call(6);
            }
            if (id == 7) {
                current.call(7);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Swaps the current stage with no slide and without calling onInitialize. Because init_time is
     * not reset here, if the last setStage was more than 500 ms ago, dec jumps to the new value on
     * the next frame instead of easing.
     */
    public void forceStage(MyGameStage _stage) {
        try {
            current = _stage;
            next = null;
            next_dec = _stage.decalage_background();
        } catch (Exception ex) {
        }
    }
}
