/*
 * Starts the app and plays the whitespace-separated steps of the game.steps property through
 * Host's input helpers, printing each step name and then any new toast, dialog or started intent.
 */
package com.jalreto.game.BubbleBlastBoxes;

import org.junit.Test;

import java.util.Scanner;

/**
 * The start runner's Robolectric side, run by Start (not by surefire): plays the steps in the
 * game.steps property.
 */
public class Session extends Host {
    @Test
    public void play() throws Exception {
        start();
        // If the property is unset, no step runs; a missing or non-numeric argument makes Scanner
        // throw, which fails the test.
        Scanner s = new Scanner(System.getProperty("game.steps", ""));
        while (s.hasNext()) {
            String step = s.next();
            switch (step) {
                case "tap": tap(s.nextInt(), s.nextInt()); break;
                case "drag": drag(s.nextInt(), s.nextInt(), s.nextInt(), s.nextInt()); break;
                case "back": back(); break;
                case "wait": waitMs(s.nextInt()); break;
                case "restart": restart(); break;
                case "shot": shot(s.next()); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println("> " + step);
            report();
        }
    }
}
