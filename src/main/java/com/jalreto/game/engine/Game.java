package com.jalreto.game.engine;

// Ads: no ad service here; showBanner/hideBanner/showSquare/hideSquare only keep a shown/hidden state.

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity that runs the game: one off-screen buffer drawn through mCanvas in buffer pixels,
 * a View whose onDraw runs one frame, and the pak's bitmaps and sounds.
 * Design units are those of a 480-wide screen; the buffer is as large as the screen.
 */
public abstract class Game extends Activity {
    private static final float DESIGN_WIDTH = 480f;

    public static Canvas mCanvas;

    private static Game instance;
    private static int screenWidth, screenHeight;
    private static int bufferWidth, bufferHeight;
    private static float scale = 1f;
    private static float density = 1f;
    private static float smallestWidthDp;

    private static boolean soundEnable = true;
    private static boolean bannerShown, squareShown;

    private static Bitmap buffer;
    private static SoundPool soundPool;
    private static final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

    private static GameStage root;
    // stage calls waiting for the end of the frame
    private static final ArrayList<GameStage> callStages = new ArrayList<GameStage>();
    private static final ArrayList<Integer> callIds = new ArrayList<Integer>();

    private static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private static final Paint solidPaint = new Paint();
    // reused by every stretched draw of the frame
    private static final RectF bitmapRect = new RectF();

    // the App's start: builds the stages and returns the root stage
    protected abstract GameStage startGame();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // sizes first: Values reads them when its class loads
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        smallestWidthDp = Math.min(screenWidth, screenHeight) / density;
        bufferWidth = screenWidth;
        bufferHeight = screenHeight;
        scale = bufferWidth / DESIGN_WIDTH;

        buffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(buffer);
        bitmaps.clear();
        callStages.clear();
        callIds.clear();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(8)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();

        setContentView(new FrameView(this));
        root = startGame();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            root.onBackButton();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // one frame: touch, action, queued calls, render
    static void frame() {
        FrameView.nextTouch();
        root.onAction();
        runCalls();

        // the background's bottom colour, where the background does not reach
        buffer.eraseColor(0xFF123C46);
        int count = mCanvas.save();
        root.onRender();
        mCanvas.restoreToCount(count);
        RenderCounter.frame();
    }

    static void queueCall(GameStage stage, int id) {
        callStages.add(stage);
        callIds.add(id);
    }

    // calls made while running are run too
    private static void runCalls() {
        for (int i = 0; i < callStages.size(); i++) {
            callStages.get(i).onCall(callIds.get(i));
        }
        callStages.clear();
        callIds.clear();
    }

    // ---- context and sizes

    public static Context getContext() {
        return instance;
    }

    public static int getBufferWidth() {
        return bufferWidth;
    }

    public static int getBufferHeight() {
        return bufferHeight;
    }

    // design units to buffer pixels
    public static int scalei(float v) {
        return (int) (v * scale);
    }

    public static float scalef(float v) {
        return v * scale;
    }

    // pak art is already scaled to the buffer: no extra factor
    public static float getMultiplier() {
        return 1f;
    }

    // a buffer wider than the design width
    public static boolean isHD() {
        return bufferWidth > DESIGN_WIDTH;
    }

    public static boolean isTablet() {
        return smallestWidthDp >= 600;
    }

    public static boolean isBigTablet() {
        return smallestWidthDp >= 720;
    }

    // partner edition switch: off in this build
    public static boolean isiDTGV() {
        return false;
    }

    public static float getDensity() {
        return density;
    }

    // dp to screen pixels
    public static float dpi(float dp) {
        return dp * density;
    }

    public static float screenTobufferX(float x) {
        return x * bufferWidth / screenWidth;
    }

    public static float screenTobufferY(float y) {
        return y * bufferHeight / screenHeight;
    }

    public static int dpiToBufferY(float dp) {
        return (int) screenTobufferY(dpi(dp));
    }

    public static float bufferToScreenY(float y) {
        return y * screenHeight / bufferHeight;
    }

    // ---- resources

    // pak bitmap n, decoded once, scaled from design size to buffer pixels
    public static Bitmap getBitmap(int n) {
        Bitmap b = bitmaps.get(n);
        if (b == null) {
            try {
                InputStream in = GamePak.getStream(n);
                b = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            if (scale != 1f) {
                b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)),
                        Math.max(1, Math.round(b.getHeight() * scale)), true);
            }
            bitmaps.put(n, b);
        }
        return b;
    }

    // pak sound n, loaded into the SoundPool
    public static Sound getSound(int n) {
        try {
            AssetFileDescriptor afd = GamePak.openFd(n);
            int id = soundPool.load(afd, 1);
            afd.close();
            return new Sound(soundPool, id);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getResString(int id) {
        return instance.getString(id);
    }

    public static boolean getSoundEnable() {
        return soundEnable;
    }

    public static void setSoundEnable(boolean enable) {
        soundEnable = enable;
    }

    // ---- ads (state only)

    public static void showBanner() {
        bannerShown = true;
    }

    public static void hideBanner() {
        bannerShown = false;
    }

    public static void showSquare() {
        squareShown = true;
    }

    public static void hideSquare() {
        squareShown = false;
    }

    // ---- drawing into the buffer

    public static void drawBitmap(Bitmap b, float x, float y) {
        mCanvas.drawBitmap(b, x, y, null);
    }

    // stretched to w x h
    public static void drawBitmap(Bitmap b, float x, float y, float w, float h) {
        drawBitmap(b, x, y, w, h, bitmapPaint);
    }

    public static void drawBitmap(Bitmap b, float x, float y, float w, float h, Paint paint) {
        bitmapRect.set(x, y, x + w, y + h);
        mCanvas.drawBitmap(b, null, bitmapRect, paint);
    }

    public static void drawBitmapAlpha(Bitmap b, float x, float y, int alpha) {
        Paint p = new Paint();
        p.setAlpha(alpha);
        mCanvas.drawBitmap(b, x, y, p);
    }

    public static void drawColor(int color) {
        mCanvas.drawColor(color);
    }

    public static void drawRect(float x, float y, float w, float h, Paint paint) {
        mCanvas.drawRect(x, y, x + w, y + h, paint);
    }

    public static void drawSolidRect(float x, float y, float w, float h, int color) {
        solidPaint.setColor(color);
        drawRect(x, y, w, h, solidPaint);
    }

    public static void drawPaint(Paint paint) {
        mCanvas.drawPaint(paint);
    }

    // saves the canvas, then clips; clipClear restores it
    public static void clipRect(float left, float top, float right, float bottom) {
        mCanvas.save();
        mCanvas.clipRect(left, top, right, bottom);
    }

    public static void clipClear() {
        mCanvas.restore();
    }

    /**
     * The frame loop: each onDraw runs one frame and asks for the next. Touches are queued and
     * handed to TouchScreen one per frame, in buffer pixels.
     */
    static class FrameView extends View {
        private static final ArrayDeque<int[]> touches = new ArrayDeque<int[]>();
        private final Rect dst = new Rect();

        FrameView(Context context) {
            super(context);
            touches.clear();
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            int action = e.getActionMasked();
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                    && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return true;
            }
            int x = (int) (e.getX() * bufferWidth / getWidth());
            int y = (int) (e.getY() * bufferHeight / getHeight());
            touches.add(new int[] { action, x, y });
            return true;
        }

        static void nextTouch() {
            TouchScreen.eventDown = false;
            TouchScreen.eventMoving = false;
            TouchScreen.eventUp = false;
            int[] t = touches.poll();
            if (t == null) {
                return;
            }
            TouchScreen.x = t[1];
            TouchScreen.y = t[2];
            switch (t[0]) {
                case MotionEvent.ACTION_DOWN:
                    TouchScreen.eventDown = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    TouchScreen.eventMoving = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    TouchScreen.eventUp = true;
                    break;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            frame();
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(buffer, null, dst, bitmapPaint);
            invalidate();
        }
    }
}
