/*
 * Plays the season mode through the game's screens with GameDriver: the slot screen, the new
 * season form, creating and saving a season, reopening it from its slot, deleting a slot, playing
 * a round, paging the fixture, the ladder and the finals. The helpers chain together: inSlots
 * reaches the slot screen, newSeason creates a season in a tapped slot and waits on its round
 * screen, and playRound plays the user's match to its end with set scores. The tests then read
 * state from the screen objects and from saved files in a folder named by slot number.
 */
package com.nornevik.user.test;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The season slots and a season, through the game's screens.
 */
public class SeasonTest {

	static GameDriver inSlots() {
		GameDriver driver = GameDriver.start();
		// 200 frames get past the main menu's tap delay, (455, 800) is the season button, and 30
		// more frames run before any slot tap.
		driver.frames(200);
		driver.tap(455, 800);
		driver.frames(30);
		return driver;
	}

	/**
	 * Creates a season in the slot at (x, y) on the slot screen, and waits on its round screen.
	 */
	static SeasonMenuState newSeason(GameDriver driver, int x, int y, int rounds, int team, int difficulty) {
		// Slots form a 2x2 grid, with x 640 on the left, 1300 on the right, y 430 on top and 820
		// below. They are numbered 0 and 1 on top and 2 and 3 below, and an empty slot switches
		// the screen to menuState 1, the form.
		SeasonSelectMenuState select = driver.state("SeasonSelectMenuState");
		driver.tap(x, y);
		assertEquals(1, select.menuState);
		// The form's values are set directly instead of stepped with the arrows, then (970, 870)
		// is Start.
		select.seasonLength = rounds;
		select.chosenTeam = team;
		select.seasonDifficulty = difficulty;
		driver.tap(970, 870);
		SeasonMenuState season = driver.state("SeasonMenuState");
		assertTrue(season.isActive());
		driver.frames(60);
		return season;
	}

	/**
	 * Plays the user's match of this round through the game: Play, Start, and the final siren with
	 * the given score for the user and the opponent, then Continue.
	 */
	static void playRound(GameDriver driver, int userScore, int opponentScore) {
		// (470, 445) is Play on the season screen, and 200 frames pass on the match menu before
		// (940, 780) is Start.
		driver.tap(470, 445);
		driver.frames(200);
		driver.tap(940, 780);
		Match match = driver.game().match;
		// Frames run until the match is over and its idle timer has run out, capped at 1000 so a
		// match that never ends cannot loop forever.
		match.quarter = 4;
		for (int i = 0; i < 1000 && !(match.gameOver && match.idleTimer <= 0); i++) driver.frames(1);
		// Scores are written after the end of the match and before Continue at (960, 885), so the
		// season records these values.
		match.scoreTeam2 = userScore;
		match.scoreTeam1 = opponentScore;
		driver.tap(960, 885);
		driver.frames(60);
	}

	/**
	 * Serialized with libGDX Json, so objects can be compared as strings with each other and with
	 * the saved files.
	 */
	static String saved(Object value) {
		return new Json().toJson(value);
	}

	@Test
	public void anEmptySlotOpensTheNewSeasonFormWhoseArrowsStepAndWrap() {
		GameDriver driver = inSlots();
		SeasonSelectMenuState select = driver.state("SeasonSelectMenuState");
		int textures = NoOpGL.live(GameDriver.glCalls, "Texture");
		// The bottom-right slot is empty, so it opens the form for slot 3.
		driver.tap(1300, 820);
		assertEquals("the press highlight is freed", textures, NoOpGL.live(GameDriver.glCalls, "Texture"));
		assertEquals(1, select.menuState);
		assertEquals(3, select.slot);
		// Back arrows sit at x 720 and forward arrows at 1220, with rows y 340 for team, 530 for
		// difficulty and 710 for length.
		driver.tap(720, 340);
		driver.tap(720, 530);
		driver.tap(720, 530);
		assertEquals(17, select.chosenTeam);
		assertEquals(4, select.seasonDifficulty);
		driver.tap(1220, 340);
		driver.tap(1220, 530);
		assertEquals(0, select.chosenTeam);
		assertEquals(0, select.seasonDifficulty);
		// Teams wrap between 0 and 17 and difficulty between 0 and 4, but length stops at 28 and 1
		// and does not wrap.
		select.seasonLength = 28;
		driver.tap(1220, 710);
		assertEquals(28, select.seasonLength);
		select.seasonLength = 1;
		driver.tap(720, 710);
		assertEquals(1, select.seasonLength);
		driver.tap(1220, 710);
		assertEquals(2, select.seasonLength);
	}

	@Test
	public void startCreatesTheSeasonInItsSlotSavesItAndOpensIt() {
		GameDriver driver = inSlots();
		SeasonSelectMenuState select = driver.state("SeasonSelectMenuState");
		// Slot 2, 5 rounds, team 6, form difficulty 3, which the season stores one higher, as 4.
		SeasonMenuState season = newSeason(driver, 640, 820, 5, 6, 3);
		assertFalse(select.isActive());
		assertEquals(2, season.saveSlot);
		assertEquals(6, season.chosenTeam);
		assertEquals(4, season.difficulty);
		// MaxRounds is static, so it holds the length of the season last created or loaded.
		assertEquals(5, SeasonMenuState.MaxRounds);
		assertEquals(5, season.fixture.rounds.size());
		// 18 teams give 9 matches each round.
		for (SeasonMenuState.Round round : season.fixture.rounds) assertEquals(9, round.fixtureMatches.size());
		assertEquals(6, season.findNextMatch().team1 == 6 ? season.findNextMatch().team1 : season.findNextMatch().team2);
		// Worked example: in folder 2, round.txt starts at 0, rounds.txt holds the length and
		// fixture.txt the fixture as Json.
		assertEquals("0", Gdx.files.local("2/round.txt").readString());
		assertEquals("5", Gdx.files.local("2/rounds.txt").readString());
		assertEquals(saved(season.fixture), Gdx.files.local("2/fixture.txt").readString());
	}

	@Test
	public void aFilledSlotOpensItsSeasonAsSavedAndBackReturnsToTheMainMenu() {
		GameDriver driver = inSlots();
		SeasonMenuState season = newSeason(driver, 1300, 430, 3, 0, 1);
		// Slot 1, 3 rounds, one round played.
		playRound(driver, 30, 20);
		String fixture = saved(season.fixture), stats = saved(season.teamStats);
		int round = season.round;
		// From the round results, (100, 50) goes back to the season screen, and (470, 700) goes to
		// the slot screen.
		driver.tap(100, 50);
		driver.tap(470, 700);
		SeasonSelectMenuState select = driver.state("SeasonSelectMenuState");
		assertTrue(select.isActive());
		driver.frames(30);
		// After 30 frames the slot screen has read the slots: slot 0 is empty and slot 1 is at the
		// played round.
		assertNull(select.slots[0]);
		assertEquals(round, select.slots[1].round);
		// Both are cleared so the assertions below show that they are read back from the saved
		// files.
		SeasonMenuState.MaxRounds = 17;
		season.fixture = null;
		driver.tap(1300, 430);
		assertTrue(season.isActive());
		assertEquals(1, season.saveSlot);
		assertEquals(round, season.round);
		assertEquals(3, SeasonMenuState.MaxRounds);
		assertEquals(fixture, saved(season.fixture));
		assertEquals(stats, saved(season.teamStats));

		// From the season, (470, 700) reaches the slot screen, where back (100, 50) leads to the
		// main menu.
		driver.frames(60);
		driver.tap(470, 700);
		driver.frames(30);
		driver.tap(100, 50);
		assertTrue(driver.state("MenuState").isActive());
	}

	@Test
	public void deleteAsksFirstAndYesEmptiesTheSlotWhileAnEmptySlotAsksNothing() throws Exception {
		GameDriver driver = inSlots();
		newSeason(driver, 640, 430, 2, 0, 1);
		driver.tap(470, 700);
		driver.frames(30);
		SeasonSelectMenuState select = driver.state("SeasonSelectMenuState");
		GameDriver.DialogAnswer answer = new GameDriver.DialogAnswer("NO!!");
		// (880, 260) deletes slot 0, and the question counts slots from 1. Only YES clears the
		// slot and removes its folder.
		driver.tap(880, 260);
		assertEquals("Are you sure you want to delete season slot 1?", answer.seen());
		assertNotNull(select.slots[0]);
		answer = new GameDriver.DialogAnswer("YES");
		driver.tap(880, 260);
		assertNotNull(answer.seen());
		assertNull(select.slots[0]);
		assertFalse(Gdx.files.local("0").exists());
		answer = new GameDriver.DialogAnswer("YES");
		// This spot belongs to an empty slot, so no dialog is shown.
		driver.tap(1540, 645);
		assertNull(answer.seen());
	}

	@Test
	public void playSetsUpTheSeasonMatchAndTheResultIsRecordedWithTheRestOfTheRound() {
		GameDriver driver = inSlots();
		// Slot 0, 4 rounds, team 9, form difficulty 4, so the season difficulty is 5.
		SeasonMenuState season = newSeason(driver, 640, 430, 4, 9, 4);
		SeasonMenuState.FixtureMatch userMatch = season.findNextMatch();
		int opponent = userMatch.team1 == 9 ? userMatch.team2 : userMatch.team1;

		// Play opens the match menu in season mode with the user's team and opponent from the
		// fixture.
		driver.tap(470, 445);
		MatchMenuState menu = driver.state("MatchMenuState");
		assertTrue(menu.isActive());
		assertFalse(menu.quickMatch);
		assertEquals(9, menu.team1);
		assertEquals(opponent, menu.team2);
		assertEquals(5, menu.difficulty);
		// The match takes its day from the fixture, and isRaining is the opposite of the fixture's
		// weather flag.
		assertEquals(userMatch.day, driver.game().match.day);
		assertEquals(!userMatch.weather, driver.game().match.isRaining);
		driver.frames(200);
		driver.tap(90, 500);
		driver.tap(750, 640);
		assertEquals("the season's teams and difficulty stay", 9, menu.team1);
		assertEquals(5, menu.difficulty);
		driver.tap(100, 60);
		assertTrue("back returns to the season", season.isActive());
		driver.frames(60);

		playRound(driver, 40, 12);
		assertTrue(season.isActive());
		// Continue shows the round's results at page 0 and advances round to 1.
		assertEquals(1, season.menuState);
		assertEquals(1, season.round);
		assertEquals("the round's results are shown", 0, season.roundMenu);
		assertEquals(40, userMatch.team1 == 9 ? userMatch.scoreteam1 : userMatch.scoreteam2);
		assertEquals(12, userMatch.team1 == 9 ? userMatch.scoreteam2 : userMatch.scoreteam1);
		// The other matches of the round get results too, each with no draw.
		for (SeasonMenuState.FixtureMatch match : season.fixture.rounds.get(0).fixtureMatches)
			assertTrue(match.scoreteam1 >= 0 && match.scoreteam1 != match.scoreteam2);
		assertEquals(1, season.teamStats[9].wins);
		assertEquals(40, season.teamStats[9].pointsFor);
		assertEquals(1, season.teamStats[opponent].losses);
		int wins = 0;
		// 9 matches give 9 wins across the teams.
		for (SeasonMenuState.TeamStat stat : season.teamStats) wins += stat.wins;
		assertEquals(9, wins);
		assertEquals("1", Gdx.files.local("0/round.txt").readString());
	}

	@Test
	public void theFixturePagesThroughTheRoundsAndWraps() {
		GameDriver driver = inSlots();
		SeasonMenuState season = newSeason(driver, 640, 430, 6, 0, 1);
		// (470, 615) opens the fixture, (1690, 250) steps forward and (210, 250) back. With 6
		// rounds, going back twice from 1 passes 0 to reach 5, and forward from 5 wraps to 0.
		driver.tap(470, 615);
		assertEquals(1, season.menuState);
		assertEquals(0, season.roundMenu);
		driver.tap(1690, 250);
		assertEquals(1, season.roundMenu);
		driver.tap(210, 250);
		driver.tap(210, 250);
		assertEquals(5, season.roundMenu);
		driver.tap(1690, 250);
		assertEquals(0, season.roundMenu);
		driver.tap(100, 50);
		assertEquals(0, season.menuState);
	}

	@Test
	public void theLadderOrdersByWinsThenPercentageAndScrollsWithinItsBounds() {
		GameDriver driver = inSlots();
		SeasonMenuState season = newSeason(driver, 640, 430, 2, 0, 1);
		// Teams 7 and 3 tie on 2 wins, and 7 leads on 150/100 = 150% against 100/200 = 50%. Team
		// 1's 0 against ranks it as having no percentage, and all 18 teams are listed.
		season.teamStats[3].wins = 2;
		season.teamStats[3].pointsFor = 100;
		season.teamStats[3].pointsAgainst = 200;
		season.teamStats[7].wins = 2;
		season.teamStats[7].pointsFor = 150;
		season.teamStats[7].pointsAgainst = 100;
		season.teamStats[1].wins = 1;
		season.teamStats[1].pointsFor = 90;
		List<Integer> order = new ArrayList<>();
		for (SeasonMenuState.TeamStat stat : season.getLadder()) order.add(stat.id);
		assertEquals(Integer.valueOf(7), order.get(0));
		assertEquals(Integer.valueOf(3), order.get(1));
		assertEquals("nothing against counts as no percentage", Integer.valueOf(1), order.get(2));
		assertEquals(18, order.size());

		// (470, 530) opens the ladder, menuState 2.
		driver.tap(470, 530);
		assertEquals(2, season.menuState);
		float top = season.ladderScroll;
		// A scroll of 3 moves ladderScroll by 36, so each step is 12.
		driver.engine.scrolled(0, 3);
		driver.frames(1);
		assertEquals(top + 36, season.ladderScroll, 0f);
		// The finger moves 100 pixels up the screen, which adds 100.
		driver.engine.touchDown(500, 600, 0, 0);
		driver.engine.touchDragged(500, 500, 0);
		driver.frames(1);
		assertEquals("a drag scrolls by as far as the finger moved", top + 136, season.ladderScroll, 0f);
		driver.engine.touchUp(500, 500, 0, 0);
		// The scroll is clamped to 350 at the bottom and to 1 at the top.
		driver.engine.scrolled(0, 100);
		driver.frames(1);
		assertEquals(350f, season.ladderScroll, 0f);
		driver.engine.scrolled(0, -100);
		driver.frames(1);
		assertEquals(1f, season.ladderScroll, 0f);
		driver.tap(100, 50);
		assertEquals(0, season.menuState);
	}

	@Test
	public void afterTheLastRoundTheFinalsLeadToThePremiers() {
		GameDriver driver = inSlots();
		// With one round, round index 1 is already the first week of finals.
		SeasonMenuState season = newSeason(driver, 640, 430, 1, 0, 1);
		// Team i has 10 * i wins, so the user's team 0 is last and out of the finals.
		for (SeasonMenuState.TeamStat stat : season.teamStats) stat.wins = 10 * stat.id;
		// The user loses 10 to 50. The top 8 are teams 17 down to 10, so the quarters are 1st v
		// 4th, 2nd v 3rd, 5th v 8th and 6th v 7th. The user is not in them, so there is no next
		// match.
		playRound(driver, 10, 50);
		assertEquals(1, season.round);
		List<SeasonMenuState.FixtureMatch> quarters = season.fixture.rounds.get(1).fixtureMatches;
		int[][] pairs = {{17, 14}, {16, 15}, {13, 10}, {12, 11}};
		for (int i = 0; i < 4; i++) {
			assertEquals(pairs[i][0], quarters.get(i).team1);
			assertEquals(pairs[i][1], quarters.get(i).team2);
		}
		assertNull(season.findNextMatch());

		// With no user match, back and Play play the remaining finals through to the end.
		driver.tap(100, 50);
		driver.tap(470, 445);
		assertEquals("played through to the end", 5, season.round);
		assertEquals(1, season.menuState);
		assertEquals(4, season.roundMenu);
		List<SeasonMenuState.FixtureMatch> semis = season.fixture.rounds.get(2).fixtureMatches;
		// Each semi pits the loser of quarter 0 or 1 against the winner of quarter 2 or 3. Each
		// prelim pits the winner of quarter 0 or 1 against a semi winner. The two prelim winners
		// meet in a grand final played by day.
		assertEquals(loser(quarters.get(0)), semis.get(0).team1);
		assertEquals(winner(quarters.get(2)), semis.get(0).team2);
		assertEquals(loser(quarters.get(1)), semis.get(1).team1);
		assertEquals(winner(quarters.get(3)), semis.get(1).team2);
		List<SeasonMenuState.FixtureMatch> prelims = season.fixture.rounds.get(3).fixtureMatches;
		assertEquals(winner(quarters.get(0)), prelims.get(0).team1);
		assertEquals(winner(semis.get(0)), prelims.get(0).team2);
		assertEquals(winner(quarters.get(1)), prelims.get(1).team1);
		assertEquals(winner(semis.get(1)), prelims.get(1).team2);
		SeasonMenuState.FixtureMatch grandFinal = season.fixture.rounds.get(4).fixtureMatches.get(0);
		assertEquals(winner(prelims.get(0)), grandFinal.team1);
		assertEquals(winner(prelims.get(1)), grandFinal.team2);
		assertTrue(grandFinal.day);
		assertTrue(grandFinal.scoreteam1 >= 0);
		assertEquals("season over", 6, season.fixture.rounds.size());
	}

	@Test
	public void aQualifyingFinalWinnerHasTheSemisPlayedWhenBackInTheSeason() {
		GameDriver driver = inSlots();
		SeasonMenuState season = newSeason(driver, 640, 430, 1, 0, 1);
		// The user's team 0 tops the ladder and meets 4th in the first qualifying final.
		for (SeasonMenuState.TeamStat stat : season.teamStats) stat.wins = 10 * (18 - stat.id);
		// The user wins round 0 and meets 4th in the first qualifying final, then wins that as
		// well.
		playRound(driver, 50, 10);
		assertEquals(0, season.findNextMatch().team1);
		driver.tap(100, 50);
		playRound(driver, 50, 10);
		assertEquals(2, season.round);
		assertNull("a bye in the semis", season.findNextMatch());
		// With no user match in the semis, resume plays that round, moving to round 3, where the
		// user has a preliminary final.
		driver.game.resume();
		assertEquals(3, season.round);
		assertEquals("the user plays a preliminary final", 0, season.findNextMatch().team1);
	}

	/**
	 * A draw counts team2 as the winner and team1 as the loser.
	 */
	static int winner(SeasonMenuState.FixtureMatch match) {
		return match.scoreteam1 > match.scoreteam2 ? match.team1 : match.team2;
	}

	static int loser(SeasonMenuState.FixtureMatch match) {
		return match.scoreteam1 > match.scoreteam2 ? match.team2 : match.team1;
	}
}
