/*
 * Base stage giving empty action and render hooks and a zero background offset to override.
 */
package com.jalreto.game.BubbleBlastBoxes.stages;

import com.jalreto.game.engine.GameStage;

public abstract class MyGameStage extends GameStage {

	public int decalage_background() {
		return 0;
	}

	public void onRender() {
	}

	public void onAction() {

	}

}
