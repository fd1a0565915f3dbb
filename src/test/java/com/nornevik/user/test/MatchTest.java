package com.nornevik.user.test;

import static org.junit.Assert.*;

import org.junit.Test;

public class MatchTest {

	static GameDriver playing() {
		GameDriver driver = GameDriver.start();
		driver.frames(200);
		driver.tap(455, 400);
		driver.frames(200);
		driver.tap(940, 780);
		long t = System.currentTimeMillis();
		int n = 0;
		while (driver.game().match.ruckTimer >= -90 && n < 5000) { driver.frames(1); n++; }
		System.err.println("frames " + n + " ms " + (System.currentTimeMillis() - t));
		return driver;
	}

	@Test
	public void timing() {
		GameDriver d = playing();
		assertTrue(d.game().isActive());
	}
}
