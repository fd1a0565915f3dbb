package com.nornevik.user.test;

/**
 * Base of every screen. A state starts active; setActive calls onResumed when it turns on and
 * onPaused when it turns off. Every hook does nothing unless a state overrides it.
 */
public class GameState {
	String name;
	/**
	 * Set by GameEngine once onBegin has run, on the first update in which the state is active.
	 */
	boolean begun = false;
	/**
	 * When true, RenderEngine draws the state even while it is inactive.
	 */
	boolean renderInactive = false;
	private boolean active = true;
	private GameEngine gameEngine;

	public GameState(String name, GameEngine gameEngine) {
		this.name = name;
		this.gameEngine = gameEngine;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		if (active) onResumed();
		else onPaused();
	}

	GameEngine getGameEngine() {
		return gameEngine;
	}

	RenderEngine getRenderEngine() {
		return gameEngine.getRenderEngine();
	}

	void init() {
	}

	void onResumed() {
	}

	void onPaused() {
	}

	void onBegin() {
	}

	void graphicsSetup(RenderEngine renderEngine) {
	}

	void resize(int width, int height) {
	}

	void update(float delta) {
	}

	void render(RenderEngine renderEngine) {
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	public boolean scrolled(int amount) {
		return false;
	}
}
