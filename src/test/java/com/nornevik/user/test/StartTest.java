/*
 * Checks start-up through GameDriver: loading finishes with only the main menu active and each
 * screen's meshes built, each shader binds its attribute locations just before it links, and the
 * OBJ loader splits faces by material and takes textures by file name. It also checks that text
 * with letters or digits lacking a glyph renders without throwing.
 */
package com.nornevik.user.test;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest {

	@Test
	public void theGameLoadsAndShowsTheMainMenu() {
		GameDriver driver = GameDriver.start();
		driver.frames(5);

		assertTrue(driver.engine.finishedLoading);
		// The state's name is the assertion message, so a failure names the screen.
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

	@Test
	public void eachShaderBindsItsAttributeLocationsBeforeItLinks() {
		GameDriver.start();
		List<String> calls = GameDriver.glCalls;
		assertTrue(calls.contains("glLinkProgram"));
		// Every glLinkProgram in the recorded GL calls must come directly after a
		// glBindAttribLocation.
		for (int i = 0; i < calls.size(); i++)
			if (calls.get(i).equals("glLinkProgram")) assertEquals("glBindAttribLocation", calls.get(i - 1));
	}

	@Test
	public void aModelTakesItsTextureByFileNameAndFacesAboveTheFirstMaterialJoinIt() {
		GameDriver.start();
		// The file is copied under the name that the material's map_Kd gives.
		Gdx.files.internal("carlton.png").copyTo(Gdx.files.local("Carlton.png"));
		Gdx.files.local("part.mtl").writeString("newmtl shirt\nKd 1 0 0\nKs 0 0 0\nmap_Kd Carlton.png\nnewmtl skin\nKd 0 0 1\nKs 0 0 0\n", false);
		Gdx.files.local("part.obj").writeString("v 0 0 0\nv 1 0 0\nv 0 1 0\nvn 0 0 1\nf 1//1 2//1 3//1\nusemtl shirt\nf 1//1 2//1 3//1\n"
				+ "usemtl skin\nf 3//1 2//1 1//1\n", false);
		// The face before the first usemtl joins the shirt mesh, so that mesh has two faces and
		// its texture.
		ArrayList<Mesh> meshes = ModelLoader.LoadMeshesFromOBJ("part.obj");
		assertEquals(1, meshes.get(0).material.textures.size());
		assertEquals("two faces", 18, meshes.get(0).vertexData.verticesArray.length);
		// The skin face lists vertex 3, at (0, 1, 0), first, so the skin mesh's first y is 1.
		assertEquals(1f, meshes.get(1).vertexData.verticesArray[1], 0f);
	}

	@Test
	public void aLetterOrDigitWithoutAGlyphIsSkippedWhenTextIsDrawn() {
		GameDriver driver = GameDriver.start();
		// The test passes only if renderText does not throw on the accented letter and the
		// non-Latin digit.
		driver.engine.getRenderEngine().getRenderer2D().renderText(new Text(new Vector3f(), "José ٣", 1f, false));
	}
}
