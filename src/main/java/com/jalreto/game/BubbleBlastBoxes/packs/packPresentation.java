package com.jalreto.game.BubbleBlastBoxes.packs;

/** Levels of the home screen demo, with their solutions (same order). */
public class packPresentation {
    public static int[][][][] levels = {
        {{null,null,null,null,null},{null,{5},{4},{5},null},{null,{3},{3},{1},{4}},{null,{1},{4},{4},{1}},{null,{3},{5},{4},{4}}},
        {{null,null,null,null,null},{null,null,null,null,null},{null,{6},{6},null,null},{null,{4},{4},{6},null},{{6},{4},{6},{6},null}},
        {{null,null,null,null,null},{null,null,null,null,{5}},{null,null,{5},null,{4}},{{5},null,{5},{4},{4}},{{1},{5},{1},{1},{5}}},
        {{null,null,null,null,null},{null,null,null,null,{5}},{null,null,null,null,{2}},{{2},{6},{2},{2},{5}},{{6},{2},{6},{2},{5}}},
    };
    public static int[][][] solutions = {
        {{4,1,4,2},{1,1,2,1},{2,0,2,1}},
        {{0,0,1,0}},
        {{1,0,0,0},{0,0,1,0},{4,0,3,0}},
        {{4,2,3,2},{1,0,1,1}},
    };
}
