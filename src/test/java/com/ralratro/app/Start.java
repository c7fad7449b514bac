package com.ralratro.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app as its host does, runs it until it has routed
 * from the welcome screen, and prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity screen = Host.launch();
        Intent next = Host.nextStarted(15000);
        if (next != null) {
            screen = Host.start(next);
            Host.idle(2000);
        }
        System.out.println("Screen: " + Host.screen(screen));
    }
}
