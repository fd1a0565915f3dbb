/*
 * Plays quick matches through GameDriver to check the rules and controls of a match. playing()
 * starts a match from the match menu and runs frames until the first ball-up is over. The tests
 * then set the match's fields directly, such as the ball's place, the timers and the scores, and
 * run frames to see how the match reacts. Input goes in as keys held in GameDriver.keysHeld, as
 * touches at the HUD's places on the 1920x1080 screen, or through a proxy controller. Touch y is
 * counted from the top, while sprite positions are counted from the bottom.
 */
package com.nornevik.user.test;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;

import org.junit.Test;

import java.lang.reflect.Proxy;

/**
 * A quick match, played through the game: keyboard, touch and controller input at the HUD's own
 * places, and the match's rules.
 */
public class MatchTest {

	/**
	 * A quick match between teams 1 and 2 with the given quarter length, after its first ball-up.
	 */
	static GameDriver playing(int time) {
		// Difficulty 1 is the easiest choice on the menu.
		return playing(time, 1);
	}

	static GameDriver playing(int time, int difficulty) {
		GameDriver driver = MatchMenuTest.inQuickMatchMenu();
		MatchMenuState menu = driver.state("MatchMenuState");
		// Menu teams 0 and 1 become match teams 1 and 2, so the start tap at (940, 780) is never
		// refused.
		menu.team1 = 0;
		menu.team2 = 1;
		menu.time = time;
		menu.difficulty = difficulty;
		driver.tap(940, 780);
		openPlay(driver);
		return driver;
	}

	static void openPlay(GameDriver driver) {
		Match match = driver.game().match;
		// Play is open once the idle and pause timers are both below zero and the ruck timer is
		// below -90. The 3000-frame cap keeps a stuck match from looping forever.
		for (int i = 0; i < 3000 && !(match.idleTimer < 0 && match.pauseTimer < 0 && match.ruckTimer < -90); i++)
			driver.frames(1);
	}

	/**
	 * The player the user controls, kept as the user's while the test runs.
	 */
	static Player userPlayer(GameDriver driver) {
		// Pushed far negative so the user's player stays the same for the length of a test.
		driver.game().changePlayerTimer = -1e9f;
		return driver.game().match.clientPlayer;
	}

	/**
	 * How far the player moves along x (or z) over the frames, leaving out a stoppage's jump back.
	 */
	static float moved(GameDriver driver, Player player, int frames, boolean alongZ) {
		float sum = 0;
		for (int i = 0; i < frames; i++) {
			Vector3f before = new Vector3f(player.pos);
			driver.frames(1);
			float step = alongZ ? player.pos.z - before.z : player.pos.x - before.x;
			// A step of 0.5 or more in one frame is the player being put back at a stoppage, not
			// running. For example, a reset from z = -20 to z = 0 is left out, while a step of
			// 0.03 is added.
			if (Math.abs(step) < 0.5f) sum += step;
		}
		return sum;
	}

	/**
	 * Gives the ball to the user's player, clear of everyone else, and waits until it is in hand.
	 */
	static Player withTheBall(GameDriver driver) {
		Match match = driver.game().match;
		Player player = userPlayer(driver);
		match.giveBallToPlayer(player);
		match.fuckPlayersOff();
		// Waits up to 100 frames for the pickup, then 20 more frames so the carrier has settled
		// before any input.
		for (int i = 0; i < 100 && !match.pickedUp; i++) driver.frames(1);
		assertTrue(match.pickedUp);
		driver.frames(20);
		return player;
	}

	@Test
	public void theUsersPlayerMovesWithTheKeyboardTheJoystickAndSprints() {
		GameDriver driver = playing(0);
		Player player = userPlayer(driver);
		assertEquals("the user plays for the left side", driver.game().match.leftSideTeam, player.team);
		// Facing 0 gives the keys and the stick a known direction. From it, forward runs toward
		// -z.
		player.playerRot = 0;
		GameDriver.keysHeld.add(Input.Keys.W);
		assertTrue("W runs toward -z", moved(driver, player, 100, true) < -0.5f);
		GameDriver.keysHeld.add(Input.Keys.SHIFT_LEFT);
		driver.frames(20);
		assertTrue("shift sprints, which costs stamina", player.stamina < 1);
		GameDriver.keysHeld.clear();

		player.playerRot = 0;
		// The knob's rest is (210, 210) from the bottom, which is y = 870 as a touch from the top.
		// The drag moves the touch 120 pixels up the screen.
		driver.engine.touchDown(210, 1080 - 210, 1, 0);
		driver.engine.touchDragged(210, 1080 - 330, 1);
		assertTrue("the joystick dragged up runs toward -z", moved(driver, player, 100, true) < -0.5f);
		driver.engine.touchUp(210, 1080 - 330, 1, 0);
		driver.frames(1);
		// Once the touch is released, the knob's y is back at 210.
		assertEquals("released, the knob is back at rest", 210f, driver.game().joySprite1.pos.y, 0.01f);
	}

	@Test
	public void aResumeDropsAJoystickTouchHeldBeforeThePause() {
		GameDriver driver = playing(0);
		driver.engine.touchDown(210, 1080 - 210, 1, 0);
		driver.engine.touchDragged(210, 1080 - 260, 1);
		driver.frames(1);
		// While held, the knob follows the drag to 260.
		assertEquals(260f, driver.game().joySprite1.pos.y, 0.01f);
		// After resume(), a drag from the touch held before the pause no longer moves the knob.
		driver.game.resume();
		driver.engine.touchDragged(210, 1080 - 330, 1);
		driver.frames(1);
		assertEquals(210f, driver.game().joySprite1.pos.y, 0.01f);
	}

	@Test
	public void aPlayerTurnsToTheDirectionHeIsMovedInAndSettlesThere() {
		// Built without the engine. Only the match's pause timer is set before the player is
		// moved.
		Match match = new Match();
		match.pauseTimer = -1;
		Player player = new Player("Tom Smith", new Vector3f(), match, 1, true);
		player.playerRot = 90;
		// 600 steps of 0.2 toward (0, -1) turn the player from 90 to 0.
		for (int i = 0; i < 600; i++) {
			player.move(new Vector2f(0, -1), 0.2f, 2f, 10f);
			player.update(0.2f);
		}
		// Facing is compared in -180 to 180, so 359.5 is read as -0.5.
		float rot = player.playerRot > 180 ? player.playerRot - 360 : player.playerRot;
		assertEquals(0f, rot, 1f);
		Vector3f before = new Vector3f(player.pos);
		player.move(new Vector2f(0, -1), 1f, 2f, 10f);
		assertTrue(player.pos.z < before.z);
		// A move straight along -z barely changes x.
		assertEquals(before.x, player.pos.x, 0.02f);
	}

	@Test
	public void theRuckGaugeChargesAtABallUpAndSpaceLocksIt() {
		GameDriver driver = MatchMenuTest.inQuickMatchMenu();
		MatchMenuState menu = driver.state("MatchMenuState");
		menu.team2 = (menu.team1 + 1) % 18;
		driver.tap(940, 780);
		Match match = driver.game().match;
		// Waits until the ruck timer is down to 20. After that, the gauge still rises over the
		// next 5 frames until space locks it.
		for (int i = 0; i < 1000 && match.ruckTimer > 20; i++) driver.frames(1);
		float charged = match.team1RuckPower;
		driver.frames(5);
		assertTrue(match.team1RuckPower > charged);
		driver.press(Input.Keys.SPACE, 1);
		float locked = match.team1RuckPower;
		driver.frames(10);
		assertEquals(locked, match.team1RuckPower, 0f);
	}

	@Test
	public void theCarrierKicksByChargingAndReleasingTheKickButtonOrSpace() {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		Player player = withTheBall(driver);
		// (1710, 520) is the kick button. Holding it for 50 frames charges the gauge to about 110.
		driver.engine.touchDown(1710, 520, 0, 0);
		driver.frames(50);
		float gauge = driver.game().gaugePower;
		assertEquals(110f, gauge, 25f);
		driver.engine.touchUp(1710, 520, 0, 0);
		driver.frames(2);
		assertTrue(match.kick);
		// The kick power comes from the gauge: a gauge of 110 gives 0.35 + 110 / 3000, about
		// 0.387.
		assertEquals(0.35f + gauge / 3000f, match.kickPower, 0.0001f);
		for (int i = 0; i < 200 && match.footyOwner == player; i++) driver.frames(1);
		assertNull(match.footyOwner);
		// A kick leaves the foot on the full, is marked with the kicker's team, and rises.
		assertTrue(match.footy.onFull);
		assertEquals(player.team, match.footy.teamLastTouch);
		assertTrue(match.footy.vel.y > 0.3f);

		player = withTheBall(driver);
		// Holding space for 30 frames charges a kick in the same way.
		driver.press(Input.Keys.SPACE, 30);
		assertTrue(match.kick);
		for (int i = 0; i < 200 && match.footyOwner == player; i++) driver.frames(1);
		assertNull(match.footyOwner);
	}

	@Test
	public void theCarrierHandballsWithFOrTheHandballButton() {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		withTheBall(driver);
		driver.press(Input.Keys.F, 1);
		assertTrue(match.handBall);
		for (int i = 0; i < 200 && match.footyOwner != null; i++) driver.frames(1);
		// After a handball, teamLastTouch is -1 and the ball is not on the full, so no goal can
		// come from it.
		assertEquals("a handball cannot score a goal off the hand", -1, match.footy.teamLastTouch);
		assertFalse(match.footy.onFull);

		withTheBall(driver);
		// (1360, 870) is the handball button.
		driver.tap(1360, 870);
		assertTrue(match.handBall);
	}

	@Test
	public void aTackleCanBeAskedForAndEndsInHoldingTheBallOrABallUp() {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		Player user = userPlayer(driver);
		Player carrier = match.players.get(5);
		match.giveBallToPlayer(carrier);
		match.fuckPlayersOff();
		for (int i = 0; i < 100 && !match.pickedUp; i++) driver.frames(1);
		// Puts the carrier one facing step ahead of the user, at ground level, so a tackle can
		// reach.
		carrier.pos = new Vector3f(user.pos.x + user.dir.x, 0, user.pos.z + user.dir.y);
		match.footy.timeLastKick = 100;
		match.pickupTimer = 0;
		user.pickupTimer = 0;
		driver.frames(1);
		assertFalse(match.tackle);
		// (1710, 870) is the tackle button. The tackle only starts once it is asked for.
		driver.tap(1710, 870);
		assertTrue(match.tackle);
		assertEquals(match.leftSideTeam, match.tackler.team);
		assertSame(carrier, match.playerTackled);
		Player tackler = match.tackler;
		// Waits up to 2000 frames for the tackle to end. It ends with message 9, or with message
		// 10 and the ball in the tackler's hands.
		for (int i = 0; i < 2000 && match.tackle; i++) driver.frames(1);
		assertFalse(match.tackle);
		assertTrue(match.messageId == 9 || match.messageId == 10 && match.footyOwner == tackler);
	}

	@Test
	public void theAiSidesContestTheBallAndPlayOn() {
		// Difficulty 5 is the top of the menu's range.
		GameDriver driver = playing(0, 5);
		Match match = driver.game().match;
		boolean taken = false, kicked = false;
		for (int i = 0; i < 8000 && !(taken && kicked); i++) {
			driver.frames(1);
			// Succeeds only once a player other than the user's has held the ball and a kick has
			// just happened.
			taken |= match.footyOwner != null && match.footyOwner != match.clientPlayer;
			kicked |= match.footy.timeLastKick < 1;
		}
		assertTrue(taken);
		assertTrue(kicked);
	}

	/**
	 * Puts the ball, loose and still, at (x, z), last touched by the given side, with play open.
	 */
	static void ballAt(Match match, float x, float z, int team, boolean onFull) {
		match.footyOwner = null;
		match.footy.isHeld = false;
		// Puts the ball 1.5 above the ground with no velocity.
		match.footy.pos = new Vector3f(x, 1.5f, z);
		match.footy.vel.set();
		match.footy.teamLastTouch = team;
		match.footy.onFull = onFull;
		// Zero playOn and idleTimer, with the throw-in timer already past, leave nothing to hold
		// up the next frame's rule checks.
		match.playOn = 0;
		match.idleTimer = 0;
		match.throwInTimer = -10;
	}

	@Test
	public void aGoalNeedsTheScoringSidesOwnTouchElseItIsAPointAndAKickIn() {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		// At x = 70 between the posts, with the right side's touch, team 1 gets a goal: 6 points,
		// message 0, and a centre bounce after a pause.
		ballAt(match, 70, 0, match.rightSideTeam, false);
		driver.frames(1);
		assertEquals(6, match.scoreTeam1);
		assertEquals(1, match.team1Goals);
		assertEquals(0, match.messageId);
		assertEquals("back to a centre bounce", 0f, match.footy.pos.x, 0.5f);
		assertTrue(match.pauseTimer > 0);

		openPlay(driver);
		// At x = -70 and z = 2, the same touch scores a single point for team 2 with message 1.
		// Player 0 then kicks in from about x = -56.
		ballAt(match, -70, 2, match.rightSideTeam, false);
		driver.frames(1);
		assertEquals(1, match.scoreTeam2);
		assertEquals(1, match.team2Points);
		assertEquals(1, match.messageId);
		assertSame("the side at that end kicks in", match.players.get(0), match.footyOwner);
		assertEquals(-56f, match.players.get(0).pos.x, 1f);

		openPlay(driver);
		// At z = 10 the ball is wide of the goals, so even the left side's touch scores only a
		// point.
		ballAt(match, -70, 10, match.leftSideTeam, false);
		driver.frames(1);
		assertEquals("wide of the goals is a point, whoever kicked it", 2, match.scoreTeam2);
	}

	@Test
	public void outOfBoundsIsAThrowInAndOnTheFullAFreeKick() {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		// z = 48 is over the boundary. A bounced ball there gives a throw-in with message 5.
		ballAt(match, 0, 48, match.leftSideTeam, false);
		driver.frames(1);
		assertEquals(5, match.messageId);
		assertTrue(match.throwIn);
		for (int i = 0; i < 300 && match.throwIn; i++) driver.frames(1);
		// The throw-in sends the ball up and toward -z, back toward the centre, unless a player
		// has already taken it.
		assertTrue("thrown back in toward the centre", match.footy.vel.z < 0 && match.footy.vel.y > 0 || match.footyOwner != null);

		openPlay(driver);
		// On the full over the boundary at z = -48, the result is a free kick with message 6 to
		// player 0, and no score.
		ballAt(match, 0, -48, match.leftSideTeam, true);
		driver.frames(1);
		assertEquals(6, match.messageId);
		assertTrue(match.freeKickCam);
		assertSame("the other side gets the free kick", match.players.get(0), match.footyOwner);
		assertEquals(0, match.scoreTeam1 + match.scoreTeam2);
	}

	@Test
	public void aBallCaughtOnTheFullIsAMark() {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		Player player = userPlayer(driver);
		// The ball is placed on the full at chest height, just in front of the user's player, with
		// pickup allowed at once, so the catch counts as a mark (message 2).
		ballAt(match, player.pos.x + player.dir.x, player.pos.z + player.dir.y, match.rightSideTeam, true);
		match.footy.pos.y = 1.8f;
		match.footy.timeLastKick = 40;
		match.pickupTimer = 0;
		player.pickupTimer = 0;
		for (int i = 0; i < 100 && match.messageId != 2; i++) driver.frames(1);
		assertEquals(2, match.messageId);
		assertTrue(match.freeKickCam);
		assertNotNull(match.footyOwner);
		assertTrue(match.playOn > 0);
	}

	static void toTheSiren(GameDriver driver) {
		Match match = driver.game().match;
		int quarter = match.quarter;
		// Setting 72,000 (3600 × 20) makes the quarter end within the 6000 frames waited.
		match.quarterTimer = 3600 * 20;
		for (int i = 0; i < 6000 && match.quarter == quarter; i++) driver.frames(1);
		assertEquals(quarter + 1, match.quarter);
	}

	@Test
	public void theSirenEndsEachQuarterAndTheFourthEndsTheMatch() {
		GameDriver driver = playing(2);
		Match match = driver.game().match;
		match.scoreTeam1 = 7;
		match.team1Points = 7;
		match.scoreTeam2 = 12;
		match.team2Goals = 2;
		toTheSiren(driver);
		// A quarter's row is team 1's goals, points and total, then team 2's. For example, 0 goals
		// and 7 points make 7, and 2 goals make 12.
		assertArrayEquals(new int[]{match.team1Goals, match.team1Points, match.scoreTeam1, match.team2Goals, match.team2Points, match.scoreTeam2},
				match.quarterScores[0]);
		assertTrue(match.quarterScores[0][5] >= 12);
		// Message 7 ends a quarter. The quarter's end also asks for an interstitial and sets the
		// clock back to 0.
		assertEquals(7, match.messageId);
		assertTrue("an interstitial is asked for", driver.engine.showInterstitial);
		assertEquals(0f, match.quarterTimer, 0f);
		toTheSiren(driver);
		toTheSiren(driver);
		assertFalse(match.gameOver);
		// A 60-point lead for team 2 at the fourth siren gives message 3, and gameOver follows
		// within 2000 frames.
		match.scoreTeam1 = 0;
		match.scoreTeam2 = 60;
		toTheSiren(driver);
		assertEquals("you win", 3, match.messageId);
		for (int i = 0; i < 2000 && !match.gameOver; i++) driver.frames(1);
		assertTrue(match.gameOver);
	}

	@Test
	public void theLastQuartersSirenWaitsWhileScoresAreLevelAndALossIsShown() {
		GameDriver driver = playing(2);
		Match match = driver.game().match;
		match.quarter = 3;
		match.quarterTimer = 3600 * 20;
		// The scores are kept level every frame, so the fourth siren does not end the quarter over
		// these 500 frames.
		for (int i = 0; i < 500; i++) {
			match.scoreTeam1 = match.scoreTeam2;
			driver.frames(1);
		}
		assertEquals(3, match.quarter);
		// A 50-point lead for team 1 at the siren gives message 4.
		match.scoreTeam1 = match.scoreTeam2 + 50;
		toTheSiren(driver);
		assertEquals("you lose", 4, match.messageId);
	}

	@Test
	public void theCornerPausesAndResumesAndResumeOnThePauseMenuPlaysOn() {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		// (1860, 50) is the pause corner. The first tap pauses the match and the second resumes
		// it.
		driver.tap(1860, 50);
		assertTrue(match.paused);
		float clock = match.quarterTimer;
		driver.frames(50);
		assertEquals("the clock stops", clock, match.quarterTimer, 0f);
		driver.tap(1860, 50);
		assertFalse(match.paused);
		driver.tap(1860, 50);
		// With the match paused, (960, 435) is the pause menu's resume button.
		driver.tap(960, 435);
		assertFalse(match.paused);
	}

	@Test
	public void forfeitAsksFirstAndYesEndsTheMatchAsAForfeit() throws Exception {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		// This first tap at the forfeit button's place comes before the pause, when no pause menu
		// is shown.
		driver.tap(960, 557);
		driver.tap(1860, 50);
		// Started before the tap, because the dialog that the tap opens has to be answered by
		// another thread.
		GameDriver.DialogAnswer answer = new GameDriver.DialogAnswer("NO!!");
		driver.tap(960, 557);
		assertEquals("Are you sure you want to forfeit?", answer.seen());
		assertFalse(match.gameOver);
		assertFalse(match.forfeit);

		// "YES" ends the match as a forfeit and unpauses it. One more frame leaves for the match
		// menu.
		answer = new GameDriver.DialogAnswer("YES");
		driver.tap(960, 557);
		assertNotNull(answer.seen());
		assertTrue(match.forfeit);
		assertFalse(match.paused);
		driver.frames(1);
		assertTrue("the match is over and left", driver.state("MatchMenuState").isActive());
		assertFalse(driver.game().isActive());
	}

	@Test
	public void continueOnTheFinalScoreboardReturnsToTheMatchMenu() {
		GameDriver driver = playing(0);
		Match match = driver.game().match;
		GameDriver.Drawn drawn = driver.recordDrawing();
		driver.frames(1);
		// Reads the text drawn at 8.5% of the width (163.2) during play, then looks for the same
		// text at x = 575 on the final board.
		String besideTeam1Score = drawn.textAt(0.085f * 1920);
		// Moving the quarter to 4 ends the match within 5 frames.
		match.quarter = 4;
		driver.frames(5);
		assertTrue(match.gameOver);
		assertEquals("the final board names the side over its own scores", besideTeam1Score, drawn.textAt(575));
		// (960, 885) is the final board's continue button. After it, the match menu is active and
		// ads are enabled again.
		driver.tap(960, 885);
		driver.frames(1);
		assertTrue(driver.state("MatchMenuState").isActive());
		assertFalse(driver.game().isActive());
		assertTrue("ads are back in the menus", driver.engine.adEnabled);
	}

	@Test
	public void aControllersButtonOrPovMakesItPolledAndItsStickMovesThePlayer() {
		GameDriver driver = playing(0);
		float[] axes = new float[6];
		// The controller returns axis values from the axes array and empty answers for every other
		// call.
		Controller controller = (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[]{Controller.class},
				(proxy, method, args) -> method.getName().equals("getAxis") ? axes[(Integer) args[0]] : NoOpGL.emptyAnswer(method.getReturnType()));
		Player player = userPlayer(driver);
		player.playerRot = 270;
		// At a facing of 270, axis 3 pushed to 1 runs the player toward +x.
		axes[3] = 1;
		assertNull("not polled before it is used", driver.game().controller);
		// A POV event is enough for the controller to be stored and hasControllers to be set.
		driver.game().povMoved(controller, 0, PovDirection.center);
		assertSame(controller, driver.game().controller);
		assertTrue(driver.game().hasControllers);
		// Cleared so the movement that follows also rests on buttonDown.
		driver.game().hasControllers = false;
		driver.game().buttonDown(controller, 0);
		assertTrue("the stick pushed right runs toward +x", moved(driver, player, 100, false) > 0.5f);
	}
}
