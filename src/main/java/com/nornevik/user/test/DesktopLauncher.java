/*
 * Starts the game on the desktop through libGDX's LWJGL3 backend, running MyGdxGame in a 1280x720
 * window titled Footy.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Footy");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new MyGdxGame(), config);
    }
}
