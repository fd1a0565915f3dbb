package com.nornevik.user.test;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

	@Test
	public void theGameLoadsAndShowsTheMainMenu() {
		GameDriver driver = GameDriver.start();
		driver.frames(5);

		assertTrue(driver.engine.finishedLoading);
		for (GameState state : driver.engine.getGameStates())
			assertEquals(state.name, state.name.equals("MenuState"), state.isActive());
		MenuState menu = driver.state("MenuState");
		assertNotNull(menu.menu);
		assertNotNull(((MatchMenuState) driver.state("MatchMenuState")).playerMesh);
		assertNotNull(((SeasonSelectMenuState) driver.state("SeasonSelectMenuState")).menuCreateSeason);
		assertNotNull(((SeasonMenuState) driver.state("SeasonMenuState")).ladderMenu);
		assertEquals(36, driver.game().match.players.size());
		assertNotNull(driver.game().joySprite1);
		// The quality is read from graphics.txt, which a first start writes.
		assertEquals("1", com.badlogic.gdx.Gdx.files.local("graphics.txt").readString());
	}
}
