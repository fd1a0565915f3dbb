/*
 * Drives the match menu that Quick match opens, using the headless GameDriver and taps at the
 * menu's own hit boxes. The tests cover the arrows that step and wrap the teams, the difficulty
 * and the quarter length, as well as the back button and the start checks. They also check how the
 * menu choices become the match's settings. The graphics-quality buttons are checked for what they
 * write to graphics.txt, which grounds they reload and free, and the dialogs they show. Each test
 * starts a fresh driver through inQuickMatchMenu.
 */
package com.nornevik.user.test;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The match menu after Quick match. Its taps use the menu's own hit boxes on 1920x1080.
 */
public class MatchMenuTest {

	/**
	 * Gives the main menu 200 frames, taps Quick match at (455, 400), then gives the match menu
	 * 200 frames before any tap is made.
	 */
	static GameDriver inQuickMatchMenu() {
		GameDriver driver = GameDriver.start();
		driver.frames(200);
		driver.tap(455, 400);
		driver.frames(200);
		return driver;
	}

	@Test
	public void theArrowsStepTeamsDifficultyAndQuarterLengthAndWrapAround() {
		GameDriver driver = inQuickMatchMenu();
		MatchMenuState menu = driver.state("MatchMenuState");
		// Every value starts at one end of its range: teams 0 to 17, difficulty 1 to 5, time 0 to
		// 4.
		menu.team1 = 0;
		menu.team2 = 17;
		menu.difficulty = 1;
		menu.time = 0;
		// Each arrow steps past the end of its range and wraps. Team1 goes from 0 to 17, team2
		// from 17 to 0, difficulty from 1 to 5, and time from 0 to 4.
		driver.tap(90, 500);
		driver.tap(1800, 500);
		driver.tap(750, 640);
		driver.tap(750, 520);
		assertArrayEquals(new int[]{17, 0, 5, 4}, new int[]{menu.team1, menu.team2, menu.difficulty, menu.time});
		// The opposite arrows wrap each value back to where it started.
		driver.tap(570, 500);
		driver.tap(1320, 500);
		driver.tap(1150, 640);
		driver.tap(1150, 520);
		assertArrayEquals(new int[]{0, 17, 1, 0}, new int[]{menu.team1, menu.team2, menu.difficulty, menu.time});
	}

	@Test
	public void backReturnsToTheMainMenu() {
		GameDriver driver = inQuickMatchMenu();
		// (100, 60) is the back button near the top-left corner.
		driver.tap(100, 60);
		assertTrue(driver.state("MenuState").isActive());
		assertFalse(driver.state("MatchMenuState").isActive());
	}

	@Test
	public void startRefusesATeamAgainstItselfAndMovesTheSecondOn() {
		GameDriver driver = inQuickMatchMenu();
		MatchMenuState menu = driver.state("MatchMenuState");
		menu.team1 = 17;
		menu.team2 = 17;
		// With both teams at 17, start does not begin a match. It moves team2 on by one, wrapping
		// to 0, and the menu stays active.
		driver.tap(940, 780);
		assertEquals(0, menu.team2);
		assertTrue(menu.isActive());
		assertFalse(driver.game().isActive());
	}

	@Test
	public void startPlaysTheChosenTeamsDifficultyAndQuarterLength() {
		GameDriver driver = inQuickMatchMenu();
		MatchMenuState menu = driver.state("MatchMenuState");
		menu.team1 = 4;
		menu.team2 = 9;
		menu.difficulty = 2;
		menu.time = 3;
		driver.tap(940, 780);
		Match match = driver.game().match;
		assertTrue(driver.game().isActive());
		assertFalse(menu.isActive());
		// Menu teams are counted from 0 and match teams from 1, so menu teams 4 and 9 become sides
		// 5 and 10.
		assertEquals(5, match.leftSideTeam);
		assertEquals(10, match.rightSideTeam);
		// Difficulty 2 maps to (2/3)^2.6 + 0.4, about 0.748.
		assertEquals(Math.pow(2 / 3f, 2.6) + 0.4, match.difficulty, 0.0001);
		// Time 3 maps to 10-minute quarters.
		assertEquals(10, match.quarterMins);
		// The first player in the list belongs to the right side (10) and player 35 to the left
		// side (5).
		assertEquals(10, match.players.get(0).team);
		assertEquals(5, match.players.get(35).team);

		driver = inQuickMatchMenu();
		menu = driver.state("MatchMenuState");
		menu.difficulty = 1;
		// Team2 is set one past team1 so that start is not refused.
		menu.team2 = (menu.team1 + 1) % 18;
		driver.tap(940, 780);
		assertEquals("the easiest is raised to 0.5", 0.5f, driver.game().match.difficulty, 0f);
	}

	@Test
	public void theQualityButtonFlipsSavesAndReloadsTheGroundBehindAProgressDialog() throws Exception {
		// Records the title of each dialog window as it opens. A thread-safe list is used because
		// the AWT event thread adds to it while the test reads it.
		List<String> opened = new CopyOnWriteArrayList<>();
		Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
			if (event.getID() == WindowEvent.WINDOW_OPENED) opened.add(((Dialog) event.getSource()).getTitle());
		}, AWTEvent.WINDOW_EVENT_MASK);
		GameDriver driver = inQuickMatchMenu();
		Match match = driver.game().match;
		Model full = match.worldFull;
		// The number of live GL buffers before any switch, compared once both grounds have been
		// replaced.
		int buffers = NoOpGL.live(GameDriver.glCalls, "Buffer");
		assertTrue(RenderEngine.graphicsQuality);

		// (750, 380) picks performance. It writes "0" and loads only the simple ground, so
		// worldFull stays the same object.
		driver.tap(750, 380);
		assertFalse(RenderEngine.graphicsQuality);
		assertEquals("0", Gdx.files.local("graphics.txt").readString());
		assertSame("performance loads only the simple ground", full, match.worldFull);
		Model simple = match.world;
		// (1200, 380) picks quality. It writes "1" and replaces both grounds, and the buffer count
		// coming back to its first value shows that the replaced ones were freed.
		driver.tap(1200, 380);
		assertTrue(RenderEngine.graphicsQuality);
		assertEquals("1", Gdx.files.local("graphics.txt").readString());
		assertNotSame(full, match.worldFull);
		assertNotSame(simple, match.world);
		assertEquals("the replaced grounds are freed", buffers, NoOpGL.live(GameDriver.glCalls, "Buffer"));
		// Waits up to two seconds for the two dialogs to open, then checks that none is left
		// showing.
		for (int i = 0; i < 100 && opened.size() < 2; i++) Thread.sleep(20);
		assertEquals(2, opened.size());
		assertEquals("Reloading assets", opened.get(0));
		for (java.awt.Window window : java.awt.Window.getWindows()) assertFalse(window.isShowing());
	}
}
