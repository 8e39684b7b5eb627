package com.jalreto.game.BubbleBlastBoxes.stages;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.Toast;

import com.jalreto.game.BubbleBlastBoxes.App;
import com.jalreto.game.BubbleBlastBoxes.Common;
import com.jalreto.game.BubbleBlastBoxes.R;
import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.utils.PackLabel;
import com.jalreto.game.BubbleBlastBoxes.utils.Title;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.VelocityTracker;

public class PackSelection extends MyGameStage {

	Title lbl_Title; // Le titre de l'écran
	/**
	 * x translation applied to the whole pack list in onRender; starts at SCREEN_WIDTH.
	 */
	public static int xAct = Values.SCREEN_WIDTH;
	public static int sizeBtn;

	protected float scrollY = 0;
	private static float _velocity;
	private static float lastTouchY;
	private static VelocityTracker _tracker = null;
	float yinit = 0;
	int maxY;

	PackLabel[] packs; // Tableau comprenant les labels;

	Bitmap texture_BGA;

	boolean ready = false;

	public int decalage_background() {
		// Negative when the 772-unit background is taller than the screen plus a 112 (HD) or 56
		// margin; the result is scaled again by scalei.
		if (Game.isHD())
			return Game.scalei((Game.scalei(772) - Values.SCREEN_HEIGHT - Game.scalei(112)) * -1);
		else
			return Game.scalei((Game.scalei(772) - Values.SCREEN_HEIGHT - Game.scalei(56)) * -1);
	}

	/**
	 * State is built here and rebuilt on every entry through onEnter.
	 */
	public void onInitialize() { // initialisation des objets avnt entrer dans
								 // l'écran
		this.onEnter();
	}

	public void onEnter() {
		ready = false;
		Game.showBanner();
		Game.hideSquare();
		texture_BGA = Game.getBitmap(21);
		// Row spacing fits seven rows above the ad rectangle. Example: height 800, rectangle 100
		// gives 100.
		sizeBtn = (Values.SCREEN_HEIGHT - (int) Values.PUB_RECTANGLE_H) / 7;
		scrollY = 0;

		// Initialisation du titre
		lbl_Title = new Title();
		lbl_Title.setText(Game.getResString(R.string.res_pack));

		// Initialisation du tableau de label
		packs = new PackLabel[Values.NB_PACKS];

		// Pour chaque boutons de la liste
		for (int i = 0; i < packs.length; i++) {
			// On compte le nombre de réussites
			int cpt = 0;
			int cptO = 0;
			// Each pack has 100 levels: 2 solved in black, 1 solved in pink; -1 in slot 0 marks
			// the pack locked.
			for (int j = 0; j < 100; j++) {
				// Possibilitées résolues en noir
				if (Values.packs[i][j] == 2)
					++cpt;
				// Possibilitées résolues en rose
				if (Values.packs[i][j] == 1)
					++cptO;
			}

			int marginTop = 0;
			if (Game.isHD()) {
				marginTop = Game.scalei(130);
			} else {
				marginTop = Game.scalei(200);
			}

			// pair is true for even indexes, 0, 2, 4 and so on.
			boolean pair = false;
			if (i % 2 == 0) {
				pair = true;
			}

			// Le compteur total inclut aussi les réussites en rose
			if (cptO > 0)
				cpt = cpt + cptO;

			// On l'initialise avec les valeurs necessaires
			PackLabel temp = new PackLabel(Game.getResString(R.string.res_pack) + " " + (i + 1), "" + cpt + "/"
					+ 100, 0, sizeBtn * i + marginTop, pair, cpt, cptO);

			// Si le pack est verrouillé
			if (Values.packs[i][0] == -1) {
				temp.setGreyText();
			}
			// Si aucun niveau n'est résolu
			else if (cpt == 0) {
				temp.setBlueText();
			} else if (cptO > 0) {
				temp.setOrangeText();
			}

			// On n'oublie pas d'ajouter le bouton ŕ la liste
			packs[i] = temp;
			packs[i].index = i;
		}
		// Obtained once and kept in a static field across entries.
		if (_tracker == null) {
			_tracker = VelocityTracker.obtain();
		}
		// Scroll limit: the last row's bottom (63.33 scaled below its y) minus screen height, plus
		// the ad rectangle and a 75 margin.
		maxY = (int) (packs[packs.length - 1].getLabelY() + Game.scalef(63.333332F)) - Values.SCREEN_HEIGHT;
		maxY += Values.PUB_RECTANGLE_H + Game.scalei(75);
		ready = true;
	}

	public void onAction() {// action réalisées
		if (ready) {
			Game.hideSquare();

			if (TouchScreen.eventUp) {
				_tracker.addMovement(TouchScreen.x, TouchScreen.y);
				_tracker.computeCurrentVelocity(100);
				// Negated so an upward fling keeps scrolling the list down.
				_velocity = -_tracker.getYVelocity();
			} else if (TouchScreen.eventDown) {
				_tracker.addMovement(TouchScreen.x, TouchScreen.y);
				lastTouchY = TouchScreen.y;
				_velocity = 0;

			} else if (TouchScreen.eventMoving) {
				_tracker.addMovement(TouchScreen.x, TouchScreen.y);
				scrollY += (lastTouchY - TouchScreen.y);
				lastTouchY = TouchScreen.y;
			}
			scrollY += _velocity;
			if (_velocity != 0) {
				// Fling decays by 0.8 per frame and stops under 1. Example: 20, 16, 12.8, and so
				// on.
				_velocity *= 0.8F;
				if (Math.abs(_velocity) < 1f)
					_velocity = 0f;
			}
			// scrollY is clamped to 0..maxY after drags and flings.
			if (scrollY < 0)
				scrollY = 0;
			if (scrollY > maxY)
				scrollY = maxY;
			if (TouchScreen.eventDown)
				yinit = TouchScreen.y;

			// Un relâchement aprčs un défilement ne compte pas comme un clic
			if (TouchScreen.eventUp && Math.abs(TouchScreen.y - yinit) > 15) {
			} else {

				// Touch y is moved into list coordinates so hits match labels drawn at -scrollY.
				// TouchScreen.y is shared, so it is restored after the loop.
				TouchScreen.y += scrollY;

				// Pour chaque bouton de pack
				for (PackLabel b : packs) {
					b.onAction();

					if (b.onClick) // si un bouton est pressé
					{
						if (Values.packs[b.index][0] == -1) {
							// Locked pack: call(1) leads to onCall, which shows the unlock-rule
							// toast.
							call(1);
						} else {
							Values.PACK_SELECTED = b.index; // On sauvegarde l'index du
															// pack selectioné
															// dans la variable
															// globale
							App.analytics("PackSelection/PackSelected/"+(Values.PACK_SELECTED + 1));
							App.setStage(App.worldSelector);
						}
					}
				}
				TouchScreen.y -= scrollY;
			}
		}
	}

	// seuls les textes sont bougés, pas les autres objets ou classes
	public void onRender() {
		if (ready) {
			Game.mCanvas.save();
			// Clips a bottom strip, 90 dp on tablets and 50 otherwise, so scrolled labels never
			// draw there.
			if(Game.isBigTablet() || Game.isTablet()){
				int clipH =  Game.dpiToBufferY(90f);
				Common.i("kouf", "ClipH "+clipH);
				Common.i("kouf", "Density "+Game.getDensity());
				Common.i("kouf", "buffer  "+Game.bufferToScreenY(1));
				Game.clipRect(0, 0, Game.getBufferWidth(), Game.getBufferHeight() - clipH);
			}else
			{
				int clipH =  Game.dpiToBufferY(50f);
				Common.i("kouf", "ClipH "+clipH);
				Common.i("kouf", "Density "+Game.getDensity());
				Common.i("kouf", "buffer  "+Game.bufferToScreenY(1));
				Game.clipRect(0, 0, Game.getBufferWidth(), Game.getBufferHeight() - clipH);
			}

			
			// The translation is undone by restore, so background and title below are drawn
			// unscrolled and over the list.
			Matrix matrix = new Matrix();
			matrix.setTranslate(xAct, (-scrollY));
			Game.mCanvas.concat(matrix);


			for (int i = 0; i < packs.length; i++) {

				packs[i].onRender();
			}
			Game.clipClear();
			Game.mCanvas.restore();
			if (!Values.HideBGA) {
				Game.drawBitmap(texture_BGA, 0, decalage_background());
				Game.drawBitmap(Game.getBitmap(48), Game.scalef(182.66667F), Game.scalef(66.0F) + decalage_background());
			}
			lbl_Title.onRender();
		}
		
	}

	public void onBackButton() { // action effectué en cas de press du boutton
								 // de retour
		Values.SHOW_HOME = true;

		levelStage.onModeJeuHud = true;
		App.analytics("PackSelection/BackButton");
		App.setStage(App.levelStage);
	}

	public void onCall(int actionId) {
		Toast.makeText(Game.getContext(), Game.getResString(R.string.puzzle_pack_unlock_rule),
				Toast.LENGTH_SHORT).show();
	}

}
