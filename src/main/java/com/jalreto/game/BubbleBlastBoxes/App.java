package com.jalreto.game.BubbleBlastBoxes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.jalreto.game.BubbleBlastBoxes.stages.MyGameStage;
import com.jalreto.game.BubbleBlastBoxes.stages.PackSelection;
import com.jalreto.game.BubbleBlastBoxes.stages.QuitScreen;
import com.jalreto.game.BubbleBlastBoxes.stages.Transition;
import com.jalreto.game.BubbleBlastBoxes.stages.WorldSelector;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.BubbleBlastBoxes.utils.SoundHandler;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;

/**
 * The launcher activity: builds the stages under one Transition and holds the outside links.
 */
public class App extends Game {

    public static SoundHandler soundHandler;
    public static levelStage levelStage;
    public static WorldSelector worldSelector;
    public static PackSelection packSelection;
    public static QuitScreen quitScreen;
    static Transition transition;

    // Set by onPause, so the resume that follows the start does not restart the music.
    boolean paused = false;

    @Override
    protected GameStage startGame() {
        Preferences.LoadPreferences(this);
        Values.FONT = Typeface.DEFAULT_BOLD;
        Values.loadBitmaps();
        soundHandler = new SoundHandler();

        // Statics outlive the activity: the HUDs are rebuilt for this start (the field
        // levelStage hides the class name here, hence the full name).
        com.jalreto.game.BubbleBlastBoxes.stages.levelStage.homeHud = null;
        com.jalreto.game.BubbleBlastBoxes.stages.levelStage.modeJeuHud = null;
        com.jalreto.game.BubbleBlastBoxes.stages.levelStage.onModeJeuHud = false;
        levelStage = new levelStage();
        worldSelector = new WorldSelector();
        packSelection = new PackSelection();
        quitScreen = new QuitScreen();
        transition = new Transition();

        // Home: a random demo level of the presentation pack.
        Values.PACK_SELECTED = -1;
        Values.LEVEL_SELECTED = Values.random.nextInt(100);
        Values.MODE_JEU_SELECTED = Values.MODE_JEU_CHALLENGE;
        Values.SHOW_HOME = true;
        transition.setStage(levelStage);
        soundHandler.playHome();

        Preferences.prefStartCount++;
        if (Preferences.prefAboutAtStart) {
            transition.call(1);
            Preferences.prefAboutAtStart = false;
        }
        Preferences.savePreferences(this);
        return transition;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        Preferences.savePreferences(this);
        soundHandler.stopHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            soundHandler.playHome();
        }
        paused = false;
    }

    public static void setStage(MyGameStage stage) {
        transition.setStage(stage);
    }

    public static void forceStage(MyGameStage stage) {
        transition.forceStage(stage);
    }

    // No analytics service: the path goes to the log.
    public static void analytics(String path) {
        Common.i("analytics", path);
    }

    public static void Quit() {
        ((Activity) Game.getContext()).finish();
    }

    // Market search by the maker's part of the package name (com.<maker>.…).
    public static void other_games() {
        String maker = Game.getContext().getPackageName().split("\\.")[1];
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(Game.getResString(R.string.market) + maker)));
    }

    public static void more_games() {
        other_games();
    }

    // The game's web page; example.com is the reserved placeholder domain.
    public static void facebook() {
        open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.com/" + Game.getContext().getPackageName())));
    }

    public static void showShare() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, Game.getResString(R.string.res_share_subject));
        send.putExtra(Intent.EXTRA_TEXT, Game.getResString(R.string.res_share_txt));
        open(Intent.createChooser(send, Game.getResString(R.string.res_share_title)));
    }

    // The market page of this game.
    static void rate() {
        open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + Game.getContext().getPackageName())));
    }

    static void open(Intent intent) {
        Context context = Game.getContext();
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAbout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.about, null);
        WebView web = view.findViewById(R.id.webAbout);
        web.loadData(context.getString(R.string.about), "text/html", "utf-8");
        new AlertDialog.Builder(context)
                .setTitle(R.string.about_title)
                .setView(view)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    /**
     * The rating dialog. Once "never ask again" is saved, the market page opens without asking.
     */
    public static void showAsk4Rate(final Context context) {
        if (Preferences.prefAsk4RateNeverAskAgain) {
            rate();
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.ask4rate, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.btnAskYes).setOnClickListener(v -> {
            dialog.dismiss();
            rate();
        });
        view.findViewById(R.id.btnAskNo).setOnClickListener(v -> dialog.dismiss());
        CheckBox never = view.findViewById(R.id.chkNeverAskAgain);
        never.setOnCheckedChangeListener((b, checked) -> {
            Preferences.prefAsk4RateNeverAskAgain = checked;
            Preferences.savePartialPreferences(context);
        });
        Preferences.prefAskedMarketCount++;
        Preferences.savePartialPreferences(context);
        dialog.show();
    }
}
