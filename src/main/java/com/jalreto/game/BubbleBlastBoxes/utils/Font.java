package com.jalreto.game.BubbleBlastBoxes.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.jalreto.game.engine.Game;

/*
 * METHODE UTILE POUR CALCULER LA TAILLE DE LA POLICE EN FONCTION DE LA TAILLE
 * DU TEXTE
 */
public class Font {
    /**
     * Binary search for the largest size between 0 and maxTaille whose text bounds fit; a limit of
     * 0 or less is not checked.
     */
    public static float size(Typeface fonte, float maxTaille, String text, int lareurMax, int hauteurMax) {
        // maxTaille use scale ( maxTaille = Game.scalei(maxTaille) ) , for real
        // size please
        Paint p = new Paint();
        p.setTypeface(fonte);
        Rect bounds = new Rect();
        // If the text fits at maxTaille, min and max meet on the first pass and scaled maxTaille
        // is returned.
        float t = maxTaille;

        int len = text.length();
        float max = maxTaille;
        float min = 0;
        do {
            p.setTextSize(Game.scalei(t));
            p.getTextBounds(text, 0, len, bounds);

            if ((lareurMax > 0 && bounds.width() > lareurMax)
                    || (hauteurMax > 0 && bounds.height() > hauteurMax)) {
                max = t;
            } else {
                min = t;
            }
            t = (max + min) / 2;
        } while (max - min > 1);
        return Game.scalei(min);
    }
}
