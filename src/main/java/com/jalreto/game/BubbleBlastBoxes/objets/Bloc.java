package com.jalreto.game.BubbleBlastBoxes.objets;

import android.graphics.Paint;
import android.os.SystemClock;

import com.jalreto.game.BubbleBlastBoxes.Values;
import com.jalreto.game.BubbleBlastBoxes.stages.levelStage;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.MathUtils;

/**
 * A block on the level grid. x and y are unscaled grid coordinates (col * BlocWidth, lig *
 * BlocHeight). tempX and tempY are the same values multiplied by scaleValue for drawing.
 */
public class Bloc extends GameObject {

	//variable qui sert à faire les animations de déplacement des blocs
	private boolean mouvement = false;
	//variable qui sert à faire les animations de destruction des blocs
	private boolean fading = false;
	//variable du taux d'avancement de l'animation
	float factor = 0;
	//variable d'alpha d'affichage du bloc
	private int alpha = 255;
	//variable de contrainte
	//-1 = rien, 1, 2, 3 = surcouches, 4 = bigBloc, 5 = coin
	private int contrainte = -1;
	//position en x du bloc
	public int x;
	//position en y du bloc
	public int y;
	public int tempX;
	public int tempY;
	//variable de profondeur du bloc
	public int profondeur = Values.PROFONDEUR_BLOC_DERRIERE;
	//true si le bloc a un contrainte de link avec un autre
	public boolean linked = false;
	//1 si contrainte avec le bloc d'en haut, 2 si horizontale
	public int linkOrientation = -1;
	//si c'est le bloc principal des deux liés
	public boolean linkMain = false;
	//id entre deux blocs linked
	public int linkID = -1;
	//numéro de colonne/ligne dans la grille du bloc
	int col, lig;
	//coordonnées initiales du blocs (servent à faire les animations)
	private int xinit;
	private int yinit;
	private int xTarget;
	private int yTarget;
	long debut_anim;
	int direction;
	Particles particules;
	private int color;
	long debut_fade;
	Shadow ombre;
	int ratio;
	public float scaleValue;
	float bitmapWidth, bitmapHeight;
	float bitmapX, bitmapY;
	public int xAct;//x de rendu
	public int yAct;//y de rendu
	public Eyes eye;
	public boolean preAnim = false;
	
	/** Constructeur d'un bloc
	 * <p>
	 * @param pCol - colonne de celui ci dans la grille
	 * @param pLig - ligne de celui ci dans la grille
	 * @param pX - x de rendu
	 * @param pY - y de rendu
	 * @param pColor - couleur du bloc
	 * <p>
	 */
	public Bloc(int pCol, int pLig, int pX, int pY, int pColor) {
		col = pCol;
		lig = pLig;
		// Outside mode 2 the block starts a zero-length slide (xinit equals xTarget, direction 1).
		// It does not move, but when the slide ends levelStage.finAnim() is still called.
		if(Values.MODE_JEU_SELECTED!=Values.MODE_JEU_ARCADE){
			x = pX;
			y = pY;
			xAct = x;
			yAct = y;
			xinit = x;
			xTarget = pX;
			yTarget = pY;
			factor = 0;
			debut_anim = SystemClock.elapsedRealtime();
			mouvement = true;
			direction = Values.RIGHT;
		}else{
			x = pX;
			y = pY;
			xAct = x;
			yAct = y;
			xTarget = pX;
			yTarget = pY;
		}
		xTarget = pX;
		yTarget = pY;
		contrainte = -1;
		color = pColor;
		// This is the screen width of one column, and scaleValue maps BlocWidth units onto it. For
		// example, 480 px over 8 columns gives 60, and a BlocWidth of 80 then gives 0.75.
		// levelStage.level must already hold at least one row.
		float columnWidth = Values.SCREEN_WIDTH/levelStage.level[0].length;
		scaleValue = columnWidth / Values.BlocWidth;
		ombre = new Shadow();
		eye = new Eyes(1,x,y);
	}
	
	/**Constructeur d'un bloc avec contrainte
	 * <p>
	 * @param pCol - colonne de celui ci dans la grille
	 * @param pLig - ligne de celui ci dans la grille
	 * @param pX - x de rendu
	 * @param pY - y de rendu
	 * @param pColor - couleur du bloc
	 * @param pContrainte - contrainte du bloc
	 * <p>
	 */
	public Bloc(int pCol, int pLig, int pX, int pY, int pColor, int pContrainte) {
		col = pCol;
		lig = pLig;
		
		if(Values.MODE_JEU_SELECTED!=Values.MODE_JEU_ARCADE){
			x = pX;
			y = pY;
			xAct = x;
			yAct = y;
			xinit = x;
			xTarget = pX;
			yTarget = pY;
			factor = 0;
			// Starting one second ahead keeps factor negative at first. This block's entry slide,
			// and its finAnim call, therefore end 1300 ms after creation instead of 300.
			debut_anim = 1000+SystemClock.elapsedRealtime();
			mouvement = true;
			direction = Values.RIGHT;
		}else{
			x = pX;
			y = pY;
			xAct = x;
			yAct = y;
			xTarget = pX;
			yTarget = pY;
		}
		color = pColor;
		contrainte = pContrainte;
		float columnWidth = Values.SCREEN_WIDTH/levelStage.level[0].length;
		scaleValue = columnWidth / Values.BlocWidth;
		ombre = new Shadow();
		eye = new Eyes(1,x,y);
	}
	/**Constructeur d'un bloc 'link'
	 * <p>
	 * @param pCol - colonne de celui ci dans la grille
	 * @param pLig - ligne de celui ci dans la grille
	 * @param pX - x de rendu
	 * @param pY - y de rendu
	 * @param pColor - couleur du bloc
	 * @param pContrainte - contrainte du bloc (ignorée, toujours 4)
	 * @param pLinkMain - true si c'est le bloc principal
	 * @param pOrientation - orientation de la contrainte (1 = haut, 2 = horizontale)
	 * @param pLinkId - id des deux blocs liés
	 * <p>
	 */
	public Bloc(int pCol, int pLig, int pX, int pY, int pColor, int pContrainte, boolean pLinkMain, int pOrientation, int pLinkId) {
		col = pCol;
		lig = pLig;
		if(Values.MODE_JEU_SELECTED!=Values.MODE_JEU_ARCADE){
			x = pX;
			y = pY;
			xAct = x;
			yAct = y;
			xinit = x;
			xTarget = pX;
			yTarget = pY;
			factor = 0;
			debut_anim = SystemClock.elapsedRealtime();
			mouvement = true;
			direction = Values.RIGHT;
		}else{
			x = pX;
			y = pY;
			xAct = x;
			yAct = y;
			xTarget = pX;
			yTarget = pY;
		}
		color = pColor;
		// pContrainte is ignored. A linked block always has contrainte 4.
		contrainte = Values.LINKED;
		linked = true;
		linkMain = pLinkMain;
		linkID = pLinkId;
		float columnWidth = Values.SCREEN_WIDTH/levelStage.level[0].length;
		linkOrientation = pOrientation;
		scaleValue = columnWidth / Values.BlocWidth;
		ombre = new Shadow();
		eye = new Eyes(1,x,y);
	}

	/**Logique du bloc
	 */
	@Override
	public void onAction() {
		long ecoule,duree;
		if(eye.animated)
			eye.onAction();
		if(particules != null)
			particules.onAction();
		// While preAnim is set, the drawn position xAct/yAct stays frozen. Otherwise it follows
		// x/y every frame.
		if(!preAnim){
			xAct = x;
			yAct = y;
		}
		long current_time = SystemClock.elapsedRealtime();
		if (fading) {//si on est en destruction
			// This path needs particules, which only destroy() creates. Particle progress 0.5
			// gives alpha 127, and progress 1 gives 0.
			alpha=(int) (255-particules.anim*255);
			if(alpha<0)alpha=0;
		}else {
			if (mouvement) {//si on est en déplacement
				// Mode 2 slides take half as long.
				if(Values.MODE_JEU_SELECTED==Values.MODE_JEU_ARCADE)
					duree = 150;
				else 
					duree = 300;
				ecoule = current_time - debut_anim;
				// Example: 150 ms into a 300 ms slide gives factor 0.5.
				factor = (float)ecoule / duree;
				if(factor<1f){
					// Directions as set by the move methods: 1 right, 2 left, 3 up, 4 down.
					switch (direction) {//selon la direction dans laquelle le blocs se deplace
						case Values.RIGHT:
							x=(int) MathUtils.lerpAccelerate(xinit, xTarget, factor);
							break;
						case Values.LEFT:
							x=(int) MathUtils.lerpAccelerate(xinit, xTarget, factor);
							break;
						case Values.UP:
							y=(int) MathUtils.lerpAccelerate(yinit, yTarget, factor);
							break;
						case Values.DOWN:
							y=(int) MathUtils.lerpAccelerate(yinit, yTarget, factor);
							break;
					}
				}
				else{
					// The slide has ended. The block snaps to the exact cell of col/lig, which
					// removes lerp rounding. xinit/yinit are reset so the next move starts here.
					factor = 0;
					mouvement = false;
					profondeur = Values.PROFONDEUR_BLOC_DERRIERE;
					levelStage.finAnim();
					switch (direction) {
						case Values.RIGHT:
							x = col * Values.BlocWidth;
							break;
						case Values.LEFT:
							x = col * Values.BlocWidth;
							break;
						case Values.UP:
							y = lig * Values.BlocHeight;
							break;
						case Values.DOWN:
							y = lig * Values.BlocHeight;
							break;
					}
					xAct = x;
					yAct = y;
					xinit = x;
					yinit = y;
				}
			}
			else{
				// At rest the position is always rebuilt from col/lig, so setCoord moves the block
				// instantly.
				x = col * Values.BlocWidth;
				y = lig * Values.BlocHeight;
			}
		}
		// The shadow and destroy() read these scaled values.
		tempX = (int) (x*scaleValue);
		tempY = (int) (y*scaleValue);
	}
	
	public void updateShadow(){
		// The lower block of a vertical link follows the x of the block one row up, so lig must be
		// at least 1. The shadow sits at the bottom edge of the cell, (lig + 1) * BlocHeight.
		if(linked && !linkMain && linkOrientation == Values.LINK_VERTIVAL && levelStage.blocs[lig - 1][col] != null)
			ombre.onAction(levelStage.blocs[lig - 1][col].tempX, (int) ((lig + 1) * Values.BlocHeight*scaleValue));
		else
			ombre.onAction(tempX, (int) ((lig + 1) * Values.BlocHeight*scaleValue));
	}
	
	public void renderShadow(){
		if(alpha==0)
			ratio = 0;
		else
			try {
				// Integer division: alpha 255 or 128 gives 1, 100 gives 2, 1 gives 255. Zero is
				// handled above.
				ratio = 255/alpha;
			} catch (Exception e) {
				ratio = 0;
			}
		ombre.updateX((int) (xAct*scaleValue));
		if(fading)
			ombre.onRender(alpha, ratio);
		else
			ombre.onRender(alpha);
	}
	
	public void renderShadowHome(){
		if(alpha==0)
			ratio = 0;
		else
			ratio = 255/alpha;
		ombre.updateX((int) (xAct*scaleValue));
		if(fading)
			ombre.onRenderHome(y*scaleValue+Values.BlocHeight*scaleValue,alpha, ratio);
		else
			ombre.onRenderHome(y*scaleValue+Values.BlocHeight*scaleValue);
		
	}

	
	/**
	 * Dimensions de rendu du bloc
	 */
	@Override
	public void onRender() {
		// Fading shrinks the bitmap in whole steps of 255 / alpha. For example, alpha 100 draws it
		// at half size, and alpha 0 draws it at size zero. alpha is expected to stay in 0..255.
		tempX = (int)(xAct*scaleValue);
		if(alpha==0){
			bitmapWidth = 0;
			bitmapHeight = 0;
			ratio = 0;
		}
		else{ 
			ratio = 255/alpha;
			// The main block of a pair uses the taller RealBigBlocHeight.
			if (contrainte == Values.LINKED && linkMain){
				bitmapWidth = ((Values.BlocWidth*scaleValue)/(255/alpha));
				bitmapHeight = ((Values.RealBigBlocHeight*scaleValue)/(255/alpha));
			}else{
				bitmapWidth = ((Values.BlocWidth*scaleValue)/(255/alpha));
				bitmapHeight = ((Values.RealBlocHeight*scaleValue)/(255/alpha));
			}
		}
		// Centres the shrunk bitmap in the cell: offset = (full size - shrunk size) / 2.
		if (fading){
			if (contrainte == Values.LINKED && linkMain){
				bitmapX = tempX+((Values.BlocWidth*scaleValue)-bitmapWidth)/2;
				bitmapY = tempY+((Values.RealBigBlocHeight*scaleValue)-bitmapHeight)/2;
			}else{
				bitmapX = tempX+((Values.BlocWidth*scaleValue)-bitmapWidth)/2;
				bitmapY = tempY+((Values.RealBlocHeight*scaleValue)-bitmapHeight)/2;
			}
		}else{
			bitmapX = tempX;
			bitmapY = tempY;
		}
		
		
		// preAnim draws from xAct and the tempY of the last onAction, without
		// levelStage.decallageY.
		if(preAnim){
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			if (contrainte == Values.LINKED) {
				// Only the main block of a link draws. The other block draws nothing.
				if (linkMain) {
					switch (linkOrientation) {
					case Values.LINK_VERTIVAL:
						Game.drawBitmap(Values.COLORS[color + 12], (int)bitmapX, (int)bitmapY, (int)bitmapWidth,(int)bitmapHeight, paint);
						eye.onRender((int)bitmapX, (int)bitmapY, (int)((Values.textureEye.getWidth()*scaleValue)/ratio),
								(int) ((Values.textureEye.getHeight()*scaleValue)/ratio),paint);
						break;
					case Values.LINK_HORIZONTAL:
						// The horizontal link picture is drawn at double width from tempX and does
						// not shrink while fading.
						Game.drawBitmap(Values.COLORS[color + 6], tempX, tempY,(int)( Values.BlocWidth * 2*scaleValue),(int)(Values.RealBlocHeight*scaleValue), paint);
						eye.onRender(tempX+Values.COLORS[color + 6].getWidth()/2-Values.textureEye.getWidth()/2, tempY,(int)(Values.textureEye.getWidth()*scaleValue),(int)(Values.textureEye.getHeight()*scaleValue),paint);
						
						break;
					}
				}
			} else if (contrainte == 5) {
				// A coin block always uses COLORS[0] whatever its colour, and has no eyes.
				Game.drawBitmap(Values.COLORS[0], tempX, tempY,(int) (Values.BlocWidth*scaleValue),(int) (Values.RealBlocHeight*scaleValue),paint);
			} else {
				Game.drawBitmap(Values.COLORS[color], (int)bitmapX,(int) bitmapY,(int) bitmapWidth,(int) bitmapHeight, paint);
				eye.onRender((int)bitmapX,(int) bitmapY, (int)((Values.textureEye.getWidth()*scaleValue)/ratio),
						(int) ((Values.textureEye.getHeight()*scaleValue)/ratio),paint);
				// Overlays 1 to 3 are drawn on top of the block at the same size.
				switch (contrainte) {
				case Values.HORIZONTAL_ONLY:
					Game.drawBitmap(Game.getBitmap(30), (int)bitmapX, (int)bitmapY,(int) bitmapWidth,(int) bitmapHeight, paint);
					break;
				case Values.VERTIVAL_ONLY:
					Game.drawBitmap(Game.getBitmap(31), (int)bitmapX, (int)bitmapY,(int) bitmapWidth,(int) bitmapHeight, paint);
					break;
				case Values.IMMOVIBLE:
					Game.drawBitmap(Game.getBitmap(29), (int)bitmapX, (int)bitmapY,(int) bitmapWidth,(int) bitmapHeight, paint);
					break;
				}
			}
		}else{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
		
			// This path recomputes position from x rather than xAct and adds the level's vertical
			// offset. The bitmap position is then rebuilt because tempY changed.
			tempX = (int) (x*scaleValue);
			tempY = (int) ((y*scaleValue)+levelStage.decallageY);
			if (fading){
				if (contrainte == Values.LINKED && linkMain){
					bitmapX = tempX+((Values.BlocWidth*scaleValue)-bitmapWidth)/2;
					bitmapY = tempY+((Values.RealBigBlocHeight*scaleValue)-bitmapHeight)/2;
				}else{
					bitmapX = tempX+((Values.BlocWidth*scaleValue)-bitmapWidth)/2;
					bitmapY = tempY+((Values.RealBlocHeight*scaleValue)-bitmapHeight)/2;
				}
				
				
			}else{
				bitmapX = tempX;
				bitmapY = tempY;
			}
			if (contrainte == Values.LINKED) {
				if (linkMain) {
					switch (linkOrientation) {
					case Values.LINK_VERTIVAL:
						Game.drawBitmap(Values.COLORS[color + 12], (int)bitmapX, (int)bitmapY, (int)bitmapWidth,(int)bitmapHeight, paint);
						eye.onRender((int)bitmapX, (int)bitmapY, (int)((Values.textureEye.getWidth()*scaleValue)/ratio),
								 (int)((Values.textureEye.getHeight()*scaleValue)/ratio),paint);
						break;
					case Values.LINK_HORIZONTAL:
						Game.drawBitmap(Values.COLORS[color + 6], tempX, tempY,(int)( Values.BlocWidth * 2*scaleValue),(int)(Values.RealBlocHeight*scaleValue), paint);
						eye.onRender(tempX+Values.COLORS[color + 6].getWidth()/2-Values.textureEye.getWidth()/2, tempY,(int)(Values.textureEye.getWidth()*scaleValue),(int)(Values.textureEye.getHeight()*scaleValue),paint);
						break;
					}
				}
			} else if (contrainte == 5) {
				Game.drawBitmap(Values.COLORS[0], tempX, tempY,(int) (Values.BlocWidth*scaleValue),(int) (Values.RealBlocHeight*scaleValue),paint);
			} else {
				Game.drawBitmap(Values.COLORS[color], (int)bitmapX, (int)bitmapY, (int)bitmapWidth,(int) bitmapHeight, paint);
				eye.onRender((int)bitmapX, (int)bitmapY, (int)((Values.textureEye.getWidth()*scaleValue)/ratio),
						 (int)((Values.textureEye.getHeight()*scaleValue)/ratio),paint);
				switch (contrainte) {
				case Values.HORIZONTAL_ONLY:
					Game.drawBitmap(Game.getBitmap(30), (int)bitmapX, (int)bitmapY,(int) bitmapWidth,(int) bitmapHeight, paint);
					break;
				case Values.VERTIVAL_ONLY:
					Game.drawBitmap(Game.getBitmap(31), (int)bitmapX, (int)bitmapY,(int) bitmapWidth,(int) bitmapHeight, paint);
					break;
				case Values.IMMOVIBLE:
					Game.drawBitmap(Game.getBitmap(29), (int)bitmapX, (int)bitmapY,(int) bitmapWidth,(int) bitmapHeight, paint);
					break;
				}
			}
		}
	}

	/**Savoir si l'animation de destruction du bloc est terminée
	 * 
	 * @return true si la destruction du bloc est terminée
	 */
	public boolean isOver(){
		// Returns false until destroy() has been called.
		if(particules != null)
			return particules.over;
		else 
			return false;
	}


	/**Action pour faire bouger le bloc vers la droite
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].moveRight();<br>
	 * <p>
	 */
	public void moveRight() {
		// xTarget is taken from x before x is reset to xAct. col changes at once, so the grid
		// already holds the destination while the block slides.
		yTarget = y;
		xTarget = x+Values.BlocWidth;
		xinit = xAct;
		x = xAct;
		mouvement = true;
		direction = Values.RIGHT;
		factor = 0;
		col++;
		debut_anim = SystemClock.elapsedRealtime();
	}
	
	/**Action pour faire bouger le bloc vers la droite de nbCases case(s)
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].moveRight(2);<br>
	 * <p>
	 */
	public void moveRight(int nbCases) {
		// Example: nbCases 2 with BlocWidth 80 targets x + 160 and adds 2 to col.
		yTarget = y;
		xTarget = x+(Values.BlocWidth*nbCases);
		xinit = xAct;
		x = xAct;
		mouvement = true;
		direction = Values.RIGHT;
		factor = 0;
		col+=nbCases;
		debut_anim = SystemClock.elapsedRealtime();
	}
	
	/**Action pour faire bouger le bloc vers la gauche
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].moveLeft();<br>
	 * <p>
	 */
	public void moveLeft() {
		yTarget = y;
		xTarget = x-Values.BlocWidth;
		xinit = xAct;
		x = xAct;
		mouvement = true;
		direction = Values.LEFT;
		factor = 0;
		col--;
		debut_anim = SystemClock.elapsedRealtime();
	}
	
	/**Action pour faire bouger le bloc vers la gauche de nbCases case(s)
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].moveLeft(2);<br>
	 * <p>
	 */
	public void moveLeft(int nbCase) {
		yTarget = y;
		xTarget = x-(Values.BlocWidth*nbCase);
		xinit = xAct;
		x = xAct;
		mouvement = true;
		direction = Values.LEFT;
		factor = 0;
		col-=nbCase;
		debut_anim = SystemClock.elapsedRealtime();
	}

	/**Action pour faire bouger le bloc vers le bas
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].moveDown();<br>
	 * <p>
	 */
	public void moveDown() {
		xTarget = x;
		yTarget = y+(Values.BlocHeight);
		yinit = yAct;
		y = yAct;
		mouvement = true;
		direction = Values.DOWN;
		factor = 0;
		lig++;
		debut_anim = SystemClock.elapsedRealtime();
	}
	
	/**Action pour faire bouger le bloc vers le bas de nbCases
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].moveDown(2);<br>
	 * <p>
	 */
	public void moveDown(int nbCase) {
		xTarget = x;
		yTarget = y+(Values.BlocHeight*nbCase);
		yinit = yAct;
		y = yAct;
		mouvement = true;
		direction = Values.DOWN;
		factor = 0;
		lig+=nbCase;
		debut_anim = SystemClock.elapsedRealtime();
	}
	
	/**Action pour faire bouger le bloc vers le haut
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].moveUp();<br>
	 * <p>
	 */
	public void moveUp() {
		xTarget = x;
		yTarget = y-(Values.BlocHeight);
		yinit = yAct;
		y = yAct;
		mouvement = true;
		direction = Values.UP;
		factor = 0;
		lig--;
		debut_anim = SystemClock.elapsedRealtime();
	}
	
	/**Action pour faire bouger le bloc vers le haut de nbCases case(s)
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].moveUp(2);<br>
	 * <p>
	 */
	public void moveUp(int nbCase) {
		xTarget = x;
		yTarget = y-(Values.BlocHeight*nbCase);
		yinit = yAct;
		y = yAct;
		mouvement = true;
		direction = Values.UP;
		factor = 0;
		lig-=nbCase;
		debut_anim = SystemClock.elapsedRealtime();
	}
	
	/**Action pour faire tomber un bloc
	 * <p><b>Utilisation:</b><br>
	 * Bloc[i][j].tombe(1);<br>
	 * <p>
	 */
	public void tombe(int pDecalage) {
		// Unlike moveDown, the fall starts from y, not from the drawn yAct.
		xTarget = x;
		yTarget = y+(Values.BlocHeight*pDecalage);
		yinit = y;
		mouvement = true;
		direction = Values.DOWN;
		factor = 0;
		lig+=pDecalage;
		debut_anim = SystemClock.elapsedRealtime();
	}

	/**Actualiser les coordonnées dans la grille
	 * @param pLig - nouvelle ligne du bloc
	 * @param pCol - nouvelle colonne du bloc
	 */
	public void setCoord(int pLig, int pCol) {
		// Argument order is row then column, the reverse of the constructors.
		col = pCol;
		lig = pLig;
	}

	public int getCol() {
		return col;
	}

	public int getLig() {
		return lig;
	}

	public int getColor() {
		return color;
	}

	/**
	 * The particles start at the current scaled position. From then on, onAction takes alpha from
	 * them instead of moving the block.
	 */
	public void destroy() {
		fading = true;
		debut_fade = SystemClock.elapsedRealtime();
		particules = new Particles(tempX, tempY);
	}
	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	public boolean isFading() {
		return fading;
	}

	public void setFading(boolean fading) {
		this.fading = fading;
	}

	public int getContrainte(){
		return contrainte;
	}
	
	public void setContrainte(int pContrainte){
		contrainte = pContrainte;
	}

}
