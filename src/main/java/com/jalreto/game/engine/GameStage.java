package com.jalreto.game.engine;

/**
 * A screen of the game. The root stage gets onAction and onRender once a frame.
 */
public abstract class GameStage {

    public void onInitialize() {
    }

    public void onEnter() {
    }

    public abstract void onAction();

    public abstract void onRender();

    public void onBackButton() {
    }

    public void onCall(int id) {
    }

    // runs onCall(id) on the UI thread after the current frame
    public void call(int id) {
        Game.queueCall(this, id);
    }
}
