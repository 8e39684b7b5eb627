/*
 * Builds a Bloc grid from a level array whose cells hold null, [color] or [color, constraint].
 * Cells of any other length stay null.
 */
package com.jalreto.game.BubbleBlastBoxes.objets;

import com.jalreto.game.BubbleBlastBoxes.Values;

public class Niveau {

	public int[][][] level;
	int[][] solutions;
	
	public Bloc[][] blocs;
	
	public Niveau(int[][][] pLevel, int[][] pSolutions){
		// Array clone copies only the outer array, so inner rows stay shared.
		level = pLevel.clone();
		solutions = pSolutions.clone();
		
		loadLevel();
	}
	
	public Niveau(int[][][] pLevel){
		level = pLevel;
		
		loadLevel();
	}
	
	public void loadLevel(){
		// The width comes from row 0, so all rows must be that long. Bloc's constructors also read
		// levelStage.level.
		blocs = new Bloc[level.length][level[0].length] ;
		
		for(int i=0;i<level.length;i++){
			for(int j=0;j<level[0].length;j++){
				if(level[i][j] == null)
					blocs[i][j] = null;
				else if(level[i][j].length ==1){
					blocs[i][j] = new Bloc(j,i,jToX(j),iToY(i), level[i][j][0]);
				}//bloc simple a une case
				else if(level[i][j].length == 2){
					blocs[i][j] = new Bloc(j,i,jToX(j),iToY(i), level[i][j][0], level[i][j][1]);
				}//bloc avec contrainte
			}
		}
	}
	
	public int iToY(int pI){
		return Values.BlocHeight*pI;
	}
	
	public int jToX(int pJ){
		return Values.BlocWidth*pJ;
	}
	
}
