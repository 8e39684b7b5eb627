package com.jalreto.game.BubbleBlastBoxes;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: runs the game under Robolectric and plays the steps given as arguments
 * (see README). Robolectric loads Session in its own class loader, so the steps go through a
 * system property.
 */
public class Start {
    public static void main(String[] args) {
        System.setProperty("game.steps", String.join(" ", args));
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
