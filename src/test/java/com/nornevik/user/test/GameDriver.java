package com.nornevik.user.test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the game as its host does, on libGDX's headless backend with the no-op GL and the
 * 1920x1080 screen: create(), then render() frames, and input through GameEngine's
 * InputProcessor methods (touch y from the top). Each start has no graphics.txt and no season
 * slots. Stand-ins here: the update server answers updateReply (null: the request fails), opened
 * pages are recorded, and held keys are the ones the test presses.
 */
class GameDriver {
	static String updateReply = "12";
	static final List<String> openedPages = new ArrayList<>();
	static boolean exited = false;
	static Application.ApplicationType type = Application.ApplicationType.HeadlessDesktop;
	static final List<String> glCalls = new ArrayList<>();
	static final Set<Integer> keysHeld = new HashSet<>(), keysJustPressed = new HashSet<>();
	private static HeadlessApplication app;

	final MyGdxGame game = new MyGdxGame();
	GameEngine engine;

	static GameDriver start() {
		if (app == null) {
			app = new HeadlessApplication(new ApplicationAdapter() {}) {
				@Override
				public ApplicationType getType() {
					return type;
				}

				@Override
				public void exit() {
					exited = true;
				}
			};
		}
		useStandIns();
		Gdx.files.local("graphics.txt").delete();
		for (int slot = 0; slot < 4; slot++) Gdx.files.local("" + slot).deleteDirectory();
		GameDriver driver = new GameDriver();
		driver.game.create();
		driver.engine = driver.game.gameEngine;
		driver.frames(1);
		return driver;
	}

	static void useStandIns() {
		Gdx.app.setLogLevel(Application.LOG_ERROR);
		glCalls.clear();
		Gdx.gl = Gdx.gl20 = NoOpGL.recording(glCalls);
		Gdx.graphics = new Screen1080();
		Gdx.input = new MockInput() {
			@Override
			public boolean isKeyPressed(int key) {
				return keysHeld.contains(key);
			}

			@Override
			public boolean isKeyJustPressed(int key) {
				return keysJustPressed.contains(key);
			}
		};
		Gdx.net = net();
	}

	static Net net() {
		return (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, (proxy, method, args) -> {
			if (method.getName().equals("openURI")) return openedPages.add((String) args[0]);
			if (method.getName().equals("sendHttpRequest")) {
				Net.HttpResponseListener listener = (Net.HttpResponseListener) args[1];
				if (updateReply == null) listener.failed(new IOException("no network"));
				else listener.handleHttpResponse((Net.HttpResponse) Proxy.newProxyInstance(Net.class.getClassLoader(),
						new Class<?>[]{Net.HttpResponse.class}, (p, m, a) -> m.getName().equals("getResultAsString") ? updateReply : null));
			}
			return NoOpGL.emptyAnswer(method.getReturnType());
		});
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) game.render();
	}

	/**
	 * A tap at (x, y) on the 1920x1080 screen, y counted from the top.
	 */
	void tap(int x, int y) {
		engine.touchDown(x, y, 0, 0);
		frames(1);
		engine.touchUp(x, y, 0, 0);
		frames(1);
	}

	/**
	 * Holds the key for the given frames, then releases it; it counts as just pressed in the first.
	 */
	void press(int key, int heldFrames) {
		keysHeld.add(key);
		keysJustPressed.add(key);
		engine.keyDown(key);
		frames(1);
		keysJustPressed.remove(key);
		frames(heldFrames - 1);
		keysHeld.remove(key);
		engine.keyUp(key);
		frames(1);
	}

	@SuppressWarnings("unchecked")
	<T extends GameState> T state(String name) {
		return (T) engine.findGameState(name);
	}

	MainGameState game() {
		return state("MainGameState");
	}

	/**
	 * Puts a 2D renderer in the game's place that keeps the sprites and texts it is asked to draw.
	 */
	Drawn recordDrawing() {
		Drawn drawn = new Drawn();
		drawn.openGLSetup();
		engine.getRenderEngine().setScene2D(drawn);
		return drawn;
	}

	static class Drawn extends Renderer2D {
		final List<Sprite> sprites = new ArrayList<>();
		final List<Text> texts = new ArrayList<>();

		@Override
		void renderSprite(Sprite sprite) {
			sprites.add(sprite);
		}

		@Override
		void renderText(Text text) {
			texts.add(text);
		}

		String textAt(float x) {
			for (Text text : texts) if (Math.abs(text.pos.x - x) < 1) return text.text;
			return null;
		}
	}

	/**
	 * Answers the next dialog that the game opens by clicking the named button, as the player does.
	 * seen() stops waiting and tells whether a dialog showed, with its message.
	 */
	static class DialogAnswer extends Thread {
		private final String button;
		private volatile boolean stop = false;
		volatile String message = null;

		DialogAnswer(String button) {
			this.button = button;
			setDaemon(true);
			start();
		}

		@Override
		public void run() {
			try {
				for (int tries = 0; tries < 1000 && !stop && message == null; tries++) {
					for (Window window : Window.getWindows()) {
						if (!(window instanceof JDialog) || !window.isShowing()) continue;
						JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
						AbstractButton picked = find(window, button);
						if (picked == null || pane.getValue() != JOptionPane.UNINITIALIZED_VALUE) continue;
						// A click before the dialog has finished showing would be lost, as a player's would.
						Thread.sleep(200);
						message = pane.getMessage().toString();
						SwingUtilities.invokeLater(picked::doClick);
					}
					Thread.sleep(20);
				}
			} catch (InterruptedException e) {
				return;
			}
		}

		private static AbstractButton find(java.awt.Container container, String text) {
			for (java.awt.Component component : container.getComponents()) {
				if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
					return (AbstractButton) component;
				if (component instanceof java.awt.Container) {
					AbstractButton found = find((java.awt.Container) component, text);
					if (found != null) return found;
				}
			}
			return null;
		}

		String seen() throws InterruptedException {
			stop = true;
			join();
			return message;
		}
	}
}
