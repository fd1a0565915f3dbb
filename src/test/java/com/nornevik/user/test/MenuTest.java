/*
 * Drives the game through GameDriver to check the main menu: which screen or page each tap opens,
 * the purchase and exit buttons, the desktop layout, the press highlight, the scrolling banner,
 * the tap delay after the menu shows, the update check at start, and rebuilding screens on resize.
 * GameDriver and Screen1080 keep their settings in static fields, so reset restores them before
 * each test. Tap coordinates are 1920x1080 pixels: the resize test taps (455, 400) scaled to
 * 1280x720 as (303, 267).
 */
package com.nornevik.user.test;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/**
 * The main menu, the update check when it first shows, and window changes.
 */
public class MenuTest {
	/**
	 * The page list is compared with this value exactly, after a store button tap or a yes to the
	 * update offer.
	 */
	static final String STORE = "https://store.example/apps/details?id=com.example.game";
	static final String DEVELOPER = "https://store.example/apps/developer?id=example-dev";

	@Before
	public void reset() {
		// These fields are static and outlive each test, so without clearing them a page or an
		// exit from one test would show up in the next.
		GameDriver.openedPages.clear();
		GameDriver.exited = false;
		// A served 12 equals the game's version, so no update dialog appears unless a test sets a
		// higher one.
		GameDriver.updateReply = "12";
		// HeadlessDesktop gets the full side column of buttons, while Desktop gets the reduced
		// one.
		GameDriver.type = Application.ApplicationType.HeadlessDesktop;
		Screen1080.width = 1920;
		Screen1080.height = 1080;
	}

	@Test
	public void quickMatchOpensTheMatchMenuInQuickMatchMode() {
		GameDriver driver = GameDriver.start();
		// 200 frames get past the delay after the menu appears, during which taps do nothing.
		driver.frames(200);
		MatchMenuState matchMenu = driver.state("MatchMenuState");
		// Cleared first so the assertion below shows that the tap set it.
		matchMenu.quickMatch = false;
		driver.tap(455, 400);
		assertTrue(matchMenu.isActive());
		assertTrue(matchMenu.quickMatch);
		assertFalse(driver.state("MenuState").isActive());
	}

	@Test
	public void seasonOpensTheSeasonSlots() {
		GameDriver driver = GameDriver.start();
		driver.frames(200);
		driver.tap(455, 800);
		assertTrue(driver.state("SeasonSelectMenuState").isActive());
		assertFalse(driver.state("MenuState").isActive());
	}

	@Test
	public void theSideButtonsOpenPagesStartTheRemoveAdsPurchaseAndExit() {
		GameDriver driver = GameDriver.start();
		driver.frames(200);
		// At x 1300, y 358 is the developer page, 441 the store and 610 the PC page, and
		// openedPages keeps the order of the taps.
		driver.tap(1300, 358);
		driver.tap(1300, 441);
		driver.tap(1300, 610);
		assertEquals(Arrays.asList(DEVELOPER, STORE, "https://games.example/pc-version"), GameDriver.openedPages);
		// Only the button at y 524 starts the purchase.
		assertFalse(driver.engine.startRemoveAdsPurchase);
		driver.tap(1300, 524);
		assertTrue(driver.engine.startRemoveAdsPurchase);
		assertFalse(GameDriver.exited);
		driver.tap(1300, 700);
		assertTrue(GameDriver.exited);
		assertTrue(driver.state("MenuState").isActive());
	}

	@Test
	public void theDesktopLayoutHasOnlyTheDeveloperPageAndExit() {
		GameDriver driver = GameDriver.start();
		GameDriver.type = Application.ApplicationType.Desktop;
		// The recorder collects the sprites drawn in the frames that follow, so it is set up
		// before they run.
		GameDriver.Drawn drawn = driver.recordDrawing();
		driver.frames(200);
		MenuState menu = driver.state("MenuState");
		assertTrue(drawn.sprites.contains(menu.desktopmenu));
		assertFalse(drawn.sprites.contains(menu.menu));
		// On this layout the PC page and remove ads spots do nothing, and the developer page and
		// exit buttons sit higher, at y 340 and 420.
		driver.tap(1300, 610);
		driver.tap(1300, 524);
		assertTrue(GameDriver.openedPages.isEmpty());
		assertFalse(driver.engine.startRemoveAdsPurchase);
		driver.tap(1300, 340);
		assertEquals(Arrays.asList(DEVELOPER), GameDriver.openedPages);
		driver.tap(1300, 420);
		assertTrue(GameDriver.exited);
	}

	@Test
	public void aPressHighlightsItsButtonUntilReleased() {
		GameDriver driver = GameDriver.start();
		MenuState menu = driver.state("MenuState");
		assertNull(menu.buttonpressed);
		driver.engine.touchDown(455, 400, 0, 0);
		// The first vertex places the highlight: the quick match press puts it at (159, 497), and
		// a second touchDown on exit replaces it, at y 334.
		assertEquals(159f, menu.buttonpressed.vertexData.verticesArray[0], 0.01f);
		assertEquals(497f, menu.buttonpressed.vertexData.verticesArray[1], 0.01f);
		driver.engine.touchDown(1300, 700, 0, 0);
		assertEquals(334f, menu.buttonpressed.vertexData.verticesArray[1], 0.01f);
		// A release anywhere, even off every button, clears the highlight.
		driver.engine.touchUp(5, 5, 0, 0);
		assertNull(menu.buttonpressed);
		// Live GL textures and buffers are counted from the recorded calls: a full tap makes a
		// highlight and frees it, so the counts come back the same.
		int textures = NoOpGL.live(GameDriver.glCalls, "Texture"), buffers = NoOpGL.live(GameDriver.glCalls, "Buffer");
		driver.tap(1300, 358);
		assertEquals("each highlight is freed", textures, NoOpGL.live(GameDriver.glCalls, "Texture"));
		assertEquals(buffers, NoOpGL.live(GameDriver.glCalls, "Buffer"));
	}

	@Test
	public void theBannerScrollsLeftAndStartsOverAtTheEnd() {
		GameDriver driver = GameDriver.start();
		MenuState menu = driver.state("MenuState");
		// From -100, ten frames move the banner about 6 further left.
		menu.x = -100;
		driver.frames(10);
		assertEquals(-106f, menu.x, 0.5f);
		// One frame past -7200 wraps x back to about 0.
		menu.x = -7199.9f;
		driver.frames(1);
		assertEquals(0f, menu.x, 1f);
	}

	@Test
	public void aTapRightAfterTheMenuAppearsDoesNothing() {
		GameDriver driver = GameDriver.start();
		// Both taps fall inside the delay, so neither opens the match menu nor the store page.
		driver.tap(455, 400);
		driver.tap(1300, 441);
		assertTrue(driver.state("MenuState").isActive());
		assertTrue(GameDriver.openedPages.isEmpty());
		driver.frames(200);
		// 200 frames end the delay, but resume starts it again, so this tap is ignored as well.
		driver.game.resume();
		driver.tap(455, 400);
		assertTrue("a resume re-arms the delay", driver.state("MenuState").isActive());
	}

	@Test
	public void aHigherServedVersionOffersAnUpdateWhoseYesOpensTheStore() throws Exception {
		// 13 is above the game's 12, so start shows a dialog containing Update, and YES opens the
		// store page once.
		GameDriver.updateReply = "13";
		GameDriver.DialogAnswer answer = new GameDriver.DialogAnswer("YES");
		GameDriver.start();
		assertTrue(answer.seen().contains("Update"));
		assertEquals(Arrays.asList(STORE), GameDriver.openedPages);

		// Any answer but YES leaves openedPages alone, so it still holds only the first entry.
		answer = new GameDriver.DialogAnswer("NO!!");
		GameDriver.start();
		assertNotNull(answer.seen());
		assertEquals(1, GameDriver.openedPages.size());
	}

	@Test
	public void anEqualVersionABadReplyOrNoNetworkOfferNothing() throws Exception {
		// The loop shares one openedPages, so the final check covers all three replies.
		for (String reply : new String[]{"12", "not a version", null}) {
			GameDriver.updateReply = reply;
			GameDriver.DialogAnswer answer = new GameDriver.DialogAnswer("YES");
			GameDriver driver = GameDriver.start();
			driver.frames(5);
			assertNull(reply, answer.seen());
			assertTrue(driver.state("MenuState").isActive());
		}
		assertTrue(GameDriver.openedPages.isEmpty());
	}

	@Test
	public void aResizeRebuildsEachScreenForTheNewSize() {
		GameDriver driver = GameDriver.start();
		driver.frames(200);
		// Set before resize so Gdx.graphics reports the same 1280x720 that the call passes.
		Screen1080.width = 1280;
		Screen1080.height = 720;
		driver.game.resize(1280, 720);
		driver.frames(1);
		assertEquals(720, driver.engine.screenHeight);
		MenuState menu = driver.state("MenuState");
		// Worked example: half the width, 640, centres the menu and the match menu, and half the
		// height, 360, centres the season menu. The pause button sits 40 from the right edge. The
		// button sprite's x is 1280 - 1.4 * 150 * 720/1080 = 1280 - 140 = 1140.
		assertEquals(640f, menu.menu.vertexData.verticesArray[3], 0.01f);
		assertEquals(640f, ((MatchMenuState) driver.state("MatchMenuState")).menu.pos.x, 0.01f);
		assertEquals(360f, ((SeasonMenuState) driver.state("SeasonMenuState")).menu.pos.y, 0.01f);
		assertEquals(1240f, driver.game().match.pauseButton.pos.x, 0.01f);
		assertEquals(1280f - 1.4f * 720 / 1080 * 150, driver.game().buttonSprite.pos.x, 0.01f);
		// The quick match button, scaled to the new size.
		driver.tap(303, 267);
		assertTrue(driver.state("MatchMenuState").isActive());
	}
}
