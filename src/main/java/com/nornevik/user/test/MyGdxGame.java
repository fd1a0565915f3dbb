/*
 * libGDX application entry point that builds the GameEngine, registers its game states and passes
 * lifecycle calls on to it. OpenGL setup is put off until the first render call. After that, each
 * frame runs update and then render and records how many milliseconds each took.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;

public class MyGdxGame extends ApplicationAdapter
{

    public static int GameVersion = 12;

    GameEngine gameEngine;

    private boolean graphicsInitialized = false;

    @Override
    public void create()
    {
        gameEngine = new GameEngine();

        // MainGameState is added first and switched off only after start() returns, while the
        // three later menu states are switched off before they are added.
        MainGameState gameState = new MainGameState(gameEngine);
        gameEngine.addGameState(gameState);


        //add main menu state
        MenuState menuState = new MenuState(gameEngine);
        gameEngine.addGameState(menuState);


        //add match menu state
        MatchMenuState matchMenuState = new MatchMenuState(gameEngine);
        matchMenuState.setActive(false);
        gameEngine.addGameState(matchMenuState);

        //add season select menu state
        SeasonSelectMenuState seasonSelectMenuState = new SeasonSelectMenuState(gameEngine);
        seasonSelectMenuState.setActive(false);
        gameEngine.addGameState(seasonSelectMenuState);

        //add season menu state
        SeasonMenuState seasonMenuState = new SeasonMenuState(gameEngine);
        seasonMenuState.setActive(false);
        gameEngine.addGameState(seasonMenuState);

        gameEngine.start();
        gameState.setActive(false);


    }


    @Override
    public void resume()
    {
        gameEngine.onResume();
    }

    @Override
    public void resize(int width, int height)
    {
        // Resizes that arrive before the 3D renderer exists are ignored, and the size is read from
        // Gdx.graphics rather than from the parameters.
        if (gameEngine.getRenderEngine().getRenderer3D() == null)
        {
            return;
        }
        gameEngine.surfaceChanged(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }


    /**
     * The flag makes OpenGL setup and the first surfaceChanged run exactly once, on the first
     * frame.
     */
    private void initGraphics()
    {
        if (graphicsInitialized)
        {
            return;
        }
        graphicsInitialized = true;

        gameEngine.openGLSetup();
        gameEngine.surfaceChanged(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void render()
    {
        initGraphics();

        long startCheckpoint = System.currentTimeMillis();
        gameEngine.update();
        long elapsed = System.currentTimeMillis();
        // Wall-clock difference in milliseconds, cast to int.
        gameEngine.updateTime = (int)(elapsed - startCheckpoint);

        startCheckpoint = System.currentTimeMillis();
        gameEngine.render();
        elapsed = System.currentTimeMillis();
        gameEngine.renderTime = (int)(elapsed - startCheckpoint);
    }

    @Override
    public void dispose()
    {

    }


    void init()
    {

    }
}
