/*
 * Checks what the Android launcher does around the game: the splash, the banner, interstitials,
 * the remove-ads purchase, and the graphics setting read at start. Two clocks drive each test, and
 * their order matters. wait() advances the main looper, where the launcher's posted view changes
 * and polling run. glThread() renders frames on the game itself. Each test first lets the splash
 * time pass, then loads the game with one frame, then lets the main thread react to the flags the
 * game sets.
 */
package com.nornevik.user.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

/**
 * AndroidLauncher as its onCreate builds it, in Robolectric. The test plays the GL thread's part:
 * it calls create() and render() on the launcher's own game, with the no-op GL.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	ActivityController<AndroidLauncher> controller;
	AndroidLauncher launcher;
	ViewGroup layout;

	@Before
	public void startLauncher() {
		// graphicsQuality is static, so it is reset before each test. A value written by an
		// earlier test does not carry over, and the test that reads graphics.txt can only pass if
		// the read really turns it off.
		RenderEngine.graphicsQuality = true;
		// setup() takes the activity through create, start and resume, as a launch would.
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		// Runs the main-looper tasks already due, so the layout exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The content view's first child is the launcher's own layout, which holds the splash, the
		// banner and later the game's view.
		layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
	}

	void glThread(int frames) {
		// gameEngine stays null until create() has run, so create runs only on the first call,
		// however many calls follow.
		if (launcher.myGdxGame.gameEngine == null) {
			// With the no-op GL set, create() runs without a real GL context.
			Gdx.gl = Gdx.gl20 = NoOpGL.create();
			// GameDriver.net() answers the update request with GameDriver.updateReply and records
			// opened pages.
			Gdx.net = GameDriver.net();
			launcher.myGdxGame.create();
		}
		for (int i = 0; i < frames; i++) launcher.myGdxGame.render();
	}

	void wait(int millis) {
		// Moves the looper's clock on by the given time and runs every task that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	<T extends View> T child(Class<T> type) {
		// Returns the first child of the layout of the given type, or null if none is present.
		for (int i = 0; i < layout.getChildCount(); i++)
			if (type.isInstance(layout.getChildAt(i))) return type.cast(layout.getChildAt(i));
		return null;
	}

	boolean logged(String tag, String message) {
		// Compares only whole messages, so "ready" does not match a longer message that contains
		// it.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message)) return true;
		return false;
	}

	@Test
	public void theSplashCoversTheGameUntilItHasLoaded() {
		assertNotNull(child(LinearLayout.class));
		assertEquals(2, layout.getChildCount());
		// Until the game view is posted, the layout holds two children: the splash and one other
		// view.
		wait(1000);
		assertEquals("the game's view is added after a second", 3, layout.getChildCount());
		wait(3000);
		// Four seconds alone do not remove the splash. It waits for the game to report that it has
		// loaded.
		assertNotNull("still loading", child(LinearLayout.class));
		assertFalse(logged("myTag", "ready"));

		// One frame runs create() and finishes loading. Within the next 300 ms the main thread
		// removes the splash and starts the store connection, which logs "ready".
		glThread(1);
		assertTrue(launcher.myGdxGame.gameEngine.finishedLoading);
		wait(300);
		assertNull(child(LinearLayout.class));
		assertTrue("the store connection started", logged("myTag", "ready"));
	}

	void loadGame() {
		// One second adds the game's view, one frame loads the game, and three seconds let the
		// main-thread work that follows loading run.
		wait(1000);
		glThread(1);
		wait(3000);
	}

	@Test
	public void theBannerShowsOnlyWhileTheGameAllowsAds() {
		loadGame();
		AdView banner = child(AdView.class);
		assertEquals(View.VISIBLE, banner.getVisibility());

		GameEngine engine = launcher.myGdxGame.gameEngine;
		// The two rounds of 200 frames and the two taps follow MatchMenuTest.inQuickMatchMenu: the
		// menu runs, Quick match is tapped, and the match menu runs.
		glThread(200);
		engine.touchDown(455, 400, 0, 0);
		engine.touchUp(455, 400, 0, 0);
		glThread(200);
		MatchMenuState menu = (MatchMenuState) engine.findGameState("MatchMenuState");
		// Sets the second team one past the first, wrapping at 18, because start refuses a team
		// against itself.
		menu.team2 = (menu.team1 + 1) % 18;
		engine.touchDown(940, 780, 0, 0);
		engine.touchUp(940, 780, 0, 0);
		glThread(2);
		assertTrue("a match is on", engine.findGameState("MainGameState").isActive());
		wait(300);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void anInterstitialShowsWhenTheGameAsksAndTheNextOneLoads() {
		loadGame();
		GameEngine engine = launcher.myGdxGame.gameEngine;
		// The game only raises showInterstitial. The flag reads false 300 ms later only if the
		// launcher polled it, showed an ad and cleared it.
		engine.showInterstitialAd();
		wait(300);
		assertFalse("shown and closed", engine.showInterstitial);
		// A second request is also cleared, which needs the ad after the first to have loaded.
		engine.showInterstitialAd();
		wait(300);
		assertFalse("the next one had loaded", engine.showInterstitial);
	}

	@Test
	public void removeAdsStartsTheStorePurchaseAndAPaidOneRemovesTheAds() {
		loadGame();
		GameEngine engine = launcher.myGdxGame.gameEngine;
		assertFalse("the store owns no purchase", engine.userRemovedAds);
		glThread(200);
		// (1300, 524) is the remove-ads button on the main menu. The tap only raises
		// startRemoveAdsPurchase, and the launcher picks it up on the main thread.
		engine.touchDown(1300, 524, 0, 0);
		engine.touchUp(1300, 524, 0, 0);
		assertTrue(engine.startRemoveAdsPurchase);
		wait(300);
		assertFalse(engine.startRemoveAdsPurchase);
		// Under Robolectric the billing flow ends as a user cancellation, so no ads are removed
		// and the banner stays.
		assertTrue("the billing flow ran", logged("myTag", "user cancelled purchase"));
		assertFalse(engine.userRemovedAds);
		assertEquals(View.VISIBLE, child(AdView.class).getVisibility());

		// An OK result with one purchase is what turns the ads off. After it, the banner is hidden
		// and interstitial requests are cleared without showing.
		launcher.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(new Purchase()));
		engine.showInterstitialAd();
		wait(300);
		assertEquals(View.GONE, child(AdView.class).getVisibility());
		assertFalse("the request is dropped", engine.showInterstitial);
	}

	@Test
	public void theGameIsNoLongerPolledOnceTheActivityIsDestroyed() {
		loadGame();
		GameEngine engine = launcher.myGdxGame.gameEngine;
		// After destroy, a raised flag stays raised, which shows that nothing polls the game any
		// more.
		controller.pause().stop().destroy();
		engine.startRemoveAdsPurchase = true;
		wait(300);
		assertTrue(engine.startRemoveAdsPurchase);
	}

	@Test
	public void theSavedGraphicsQualityIsReadBackAtStart() {
		// graphics.txt is written before create(), so the first glThread frame reads "0" and turns
		// graphicsQuality off, even though startLauncher set it on.
		Gdx.files.local("graphics.txt").writeString("0", false);
		glThread(1);
		assertFalse(RenderEngine.graphicsQuality);
	}
}
