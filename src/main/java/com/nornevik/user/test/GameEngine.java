/*
 * Drives a list of game states. It receives libGDX input, flips touch coordinates and passes them
 * to the active states. On each update it measures elapsed time as a scaled delta and steps every
 * active state in substeps. render counts frames per second and hands drawing to the RenderEngine.
 * update and render both do nothing until openGLSetup has run.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.Random;

public class GameEngine implements InputProcessor {

	boolean showInterstitial = false;

	public void showInterstitialAd() {showInterstitial = true;}

	boolean showRewardAd = false;

	public void showVideoRewardAd() {showRewardAd = true;}

	boolean adEnabled = true;

	boolean finishedLoading = false;

	boolean userRemovedAds = false;

	boolean startRemoveAdsPurchase = false;


	public GameEngine() {
		// Registering this object routes all libGDX input events here.
		Gdx.input.setInputProcessor(this);
		systemTimer = System.currentTimeMillis();
	}

	private ArrayList<GameState> gameStates = new ArrayList<>();

	public void addGameState(GameState gameState) {
		gameStates.add(gameState);
	}

	/**
	 * Returns the first state whose name matches, or null when none does.
	 */
	public GameState findGameState(String name) {
		for(GameState gameState : gameStates)
			if(gameState.name.equals(name))
				return gameState;
		return null;
	}

	ArrayList<GameState> getGameStates() {
		return gameStates;
	}

	public void onResume() {
		for(GameState gameState : getGameStates())
			gameState.onResumed();
	}


	int fpsCounter = 0;
	long fpsTimer;
	int fps = 0;
	int upsCounter = 60;
	long upsTimer;
	int ups = 60;
	float averageUps = 60;
	/**
	 * Frame time scaled so that 1.0 means one frame at 60 per second, shared statically.
	 */
	public static float Delta;
	long systemTimer = 0;
	String errorLog = "";
	long lastFrameTime;

	private Random random = new Random();

	/**
	 * Field initializers run before the constructor body, so these read the display size at
	 * construction; surfaceChanged keeps them current afterwards.
	 */
	int screenWidth = Gdx.graphics.getWidth();
	int screenHeight = Gdx.graphics.getHeight();
	public void surfaceChanged(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		renderEngine.surfaceChanged(width, height);
		for(GameState gameState : getGameStates())
			gameState.resize(width, height);
	}

	private RenderEngine renderEngine = new RenderEngine(this);

	public void openGLSetup() {
		renderEngine.openGLSetup();
		ready = true;
	}

	void init() {
		for (GameState gameState : gameStates)
			gameState.init();

		adEnabled = true;

		// Resetting the frame clock here keeps the first delta from covering the time spent before
		// init.
		systemTimer = System.currentTimeMillis();
		lastFrameTime = System.currentTimeMillis();
	}
	public void start() {
		init();
	}


	boolean ready = false;


	public void update() {
		if(!ready) return;
		upsCounter++;
		// The timers start at 0, so the first call already closes a one-second window.
		if(System.currentTimeMillis() - upsTimer > 1000) {
			ups = upsCounter;
			// Weighted mean that counts the latest second twice: from 60 with 30 ticks it becomes
			// (60 + 60) / 3 = 40.
			averageUps = (averageUps+(ups*2))/3;
			upsCounter = 0;
			upsTimer = System.currentTimeMillis();
		}



		//GET TIME DELTA TIME
		Delta = (System.currentTimeMillis()-lastFrameTime) / 16.666666f;
		// A 33 ms frame gives about 1.98; the clamp caps a long stall (200 ms, giving 12) at 6 and
		// keeps very short frames at no less than 0.2.
		if(Delta < 0.2) Delta = 0.2f;
		if(Delta > 6) Delta = 6;
		lastFrameTime = System.currentTimeMillis();

		for(GameState gameState : gameStates) {
			if(!gameState.isActive()) continue;
			// onBegin runs once, on the first update in which the state is active.
			if(!gameState.begun) {
				gameState.onBegin();
				gameState.begun = true;
			}
			// Splits Delta into 2 substeps above 50 fps, otherwise 3, so each state always
			// advances by the full Delta. A state that switches itself off stops there.
			if(fps > 50) {
				for (int q = 0; q < 2 && gameState.isActive(); q++) {
					gameState.update(Delta / 2.0f);
				}
			} else
			for(int q = 0; q < 3 && gameState.isActive(); q++) {
				gameState.update(Delta / 3.0f);
			}

		}

	}

	public void render() {
		if(!ready) return;
		fpsCounter++;
		// The fps counted here decides how many substeps update uses.
		if(System.currentTimeMillis() - fpsTimer > 1000) {
			fps = fpsCounter;
			fpsCounter = 0;
			fpsTimer = System.currentTimeMillis();
		}

		renderEngine.render();


	}

	int updateTime = 0;
	int renderTime = 0;

	RenderEngine getRenderEngine() { return renderEngine; }

	private Thread gameLoopThread;


	@Override public boolean keyDown(int keycode) {
		// Key events go to every state, active or not, while touch and scroll events skip inactive
		// ones.
		for(GameState gameState : getGameStates())
			gameState.keyDown(keycode);
		// Returning false tells libGDX the event was not consumed.
		return false;
	}

	@Override public boolean keyUp(int keycode) {
		for(GameState gameState : getGameStates())
			gameState.keyUp(keycode);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		for(GameState gameState : getGameStates()) {
			if(!gameState.isActive()) continue;
			// libGDX measures y from the top edge; subtracting it from screenHeight gives y
			// measured from the bottom.
			gameState.touchDown(screenX, screenHeight - screenY, pointer, button);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		for(GameState gameState : getGameStates()) {
			if(!gameState.isActive()) continue;
			gameState.touchUp(screenX, screenHeight - screenY, pointer, button);
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		for(GameState gameState : getGameStates()) {
			if(!gameState.isActive()) continue;
			gameState.touchDragged(screenX, screenHeight - screenY, pointer);
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		for(GameState gameState : getGameStates()) {
			if(!gameState.isActive()) continue;
			// Only the vertical scroll amount is passed on, truncated toward zero, so 0.5 becomes
			// 0.
			gameState.scrolled((int) amountY);
		}
		return false;
	}

}
