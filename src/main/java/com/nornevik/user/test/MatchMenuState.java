/*
 * Runs the pre-match menu, where the player picks two teams, a difficulty, the quarter length and
 * the graphics quality, then starts a match. touchUp maps released touches in scaled screen
 * regions to button flags. update applies each flag once and wraps the team, difficulty and time
 * indices back into range. render draws the background, the current choices as text, and two
 * spinning player models dressed in the chosen teams' jumpers. A tap on the start region copies
 * the choices into the main game's match and switches control to the main game state.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXProgressDialog;

import java.util.ArrayList;
import java.util.Random;

public class MatchMenuState extends GameState {
    /**
     * Meshes of the menu player model; before each player is drawn, texture slot 0 of the first
     * mesh's material is replaced with a team jumper.
     */
    ArrayList<Mesh> playerMesh;
    Mesh footyMesh;
    Sprite menu;
    Sprite menu2;
    Sprite play;
    boolean startMenu = true;
    Sprite playAgain;
    Random random = new Random();
    /**
     * When true, the team and difficulty buttons take effect and the difficulty is drawn; when
     * false, only the time buttons work and the back button leads to the season menu.
     */
    boolean quickMatch = true;
    /**
     * Accumulated deltaTime since the state resumed; touchUp ignores every tap until this passes
     * 30.
     */
    float pauseTimer = 0;
    /**
     * Highlight sprite created on touchDown over the start region and deleted on any touchUp.
     */
    Sprite buttonpressed;
    Matrix4 transform = new Matrix4();
    float menuY = 0;
    /**
     * team1 and team2 are 0-based indices into Teams.teamProfiles, kept within 0..NUM_TEAMS-1 by
     * update.
     */
    int team1 = 0;
    int team2 = 0;
    /**
     * 1-based, from 1 to 5, so the matching name is difficultyNames[difficulty - 1].
     */
    int difficulty = 1;
    String[] difficultyNames = {"very easy", "easy", "medium", "hard", "impossible"};
    /**
     * Minutes per quarter, selected by the index time.
     */
    int[] times = {1, 2, 5, 10, 20};
    int time = 0;
    boolean notRestarted = false;

    float x = 0;
    /**
     * Accumulated deltaTime, used as the rotation angle of both player models.
     */
    float r = 0;

    /**
     * Button flags are set in touchUp and cleared by update on its next call, so each tap moves
     * its value by exactly one step.
     */
    boolean button1Pressed = false;
    boolean button2Pressed = false;
    boolean button3Pressed = false;
    boolean button4Pressed = false;
    boolean button5Pressed = false;
    boolean button6Pressed = false;
    boolean button7Pressed = false;
    boolean button8Pressed = false;
    boolean button9Pressed = false;
    boolean button10Pressed = false;

    MainGameState mainGame;

    public MatchMenuState(GameEngine gameEngine) {
        super("MatchMenuState", gameEngine);
    }

    @Override
    void init() {
        // Cached so that touchUp can write the match settings and start the game.
        mainGame = (MainGameState) getGameEngine().findGameState("MainGameState");
    }

    @Override
    void onResumed() {
        getGameEngine().adEnabled = true;
        // Restarting the timer makes taps ignored again for a while after each return to this
        // menu.
        pauseTimer = 0;
        menuY = 0;
    }

    @Override
    void onPaused() {
        startMenu = false;
    }

    @Override
    void graphicsSetup(RenderEngine renderEngine) {
        playerMesh = ModelLoader.LoadMeshesFromOBJ("playermenuj.obj");
        footyMesh = ModelLoader.LoadMeshesFromOBJ("footy.obj").get(0);

        graphicsSetup2D(renderEngine);

        Gdx.gl.glEnable(Gdx.gl.GL_CULL_FACE);

        // Random starting teams may be equal; the start tap handles that case.
        team1 = random.nextInt(Teams.NUM_TEAMS);
        team2 = random.nextInt(Teams.NUM_TEAMS);
    }

    void graphicsSetup2D(RenderEngine renderEngine) {
        menu = new Sprite(new Vector3f(renderEngine.screenWidth / 2f, renderEngine.screenHeight / 2f, 0), new Vector2f(renderEngine.screenWidth / 2f, renderEngine.screenHeight / 2f), new Texture("menu3.png"));
        menu2 = new Sprite(new Vector3f(renderEngine.screenWidth / 2f, renderEngine.screenHeight / 2f, 0), new Vector2f(renderEngine.screenWidth / 2f, renderEngine.screenHeight / 2f), new Texture("menu4.png"));
    }

    @Override
    void resize(int width, int height) {
        super.resize(width, height);
        // The old size's sprites are freed before they are rebuilt.
        menu.delete();
        menu2.delete();
        graphicsSetup2D(getRenderEngine());
    }

    void onSurfaceChanged() {

    }

    @Override
    void update(float deltaTime) {
        r += deltaTime;

        pauseTimer += deltaTime;

        // Team and difficulty changes apply only in quick-match mode.
        if (quickMatch) {
            if (button1Pressed) {
                team1--;
                button1Pressed = false;
            }
            if (button2Pressed) {
                team1++;
                button2Pressed = false;
            }
            if (button3Pressed) {
                team2--;
                button3Pressed = false;
            }
            if (button4Pressed) {
                team2++;
                button4Pressed = false;
            }
            if (button5Pressed) {
                difficulty--;
                button5Pressed = false;
            }
            if (button6Pressed) {
                difficulty++;
                button6Pressed = false;
            }
        }

        if (button7Pressed) {
            time--;
            button7Pressed = false;
        }
        if (button8Pressed) {
            time++;
            button8Pressed = false;
        }

        // Wrapping covers a single step past either end, which is all one update can cause; e.g.
        // difficulty 0 becomes 5, time -1 becomes 4, and team1 equal to NUM_TEAMS becomes 0.
        if (difficulty < 1) difficulty = 5;
        if (difficulty > 5) difficulty = 1;
        if (time < 0) time = times.length - 1;
        if (time >= times.length) time = 0;
        if (team1 < 0) team1 += Teams.NUM_TEAMS;
        if (team1 >= Teams.NUM_TEAMS) team1 -= Teams.NUM_TEAMS;
        if (team2 < 0) team2 += Teams.NUM_TEAMS;
        if (team2 >= Teams.NUM_TEAMS) team2 -= Teams.NUM_TEAMS;
    }

    @Override
    void render(RenderEngine renderEngine) {
        // Layout is scaled from a 2048x1080 reference; on a 1024-wide screen scale is 0.5, so 0.8f
        // text is drawn at 0.4.
        float scale = getRenderEngine().screenWidth / 2048f;
        float scaleY = getRenderEngine().screenHeight / 1080f;
        int screenWidth = getRenderEngine().screenWidth;

        renderEngine.clear(new Vector3f());
        Gdx.gl.glEnable(Gdx.gl.GL_DEPTH_TEST);

        if (quickMatch) renderEngine.getRenderer2D().renderSprite(menu);
        else renderEngine.getRenderer2D().renderSprite(menu2);

        // Team nicknames sit at 40% and 60% of the screen width.
        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth * 0.4f, 947f * scaleY, -5), Teams.teamProfiles[team1].nick, 0.8f * scale, true));
        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth * 0.6f, 947f * scaleY, -5), Teams.teamProfiles[team2].nick, 0.8f * scale, true));

        String quality = renderEngine.graphicsQuality ? "best" : "performance";

        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth / 2f, 714f * scaleY, -5), quality, 0.8f * scale, true));
        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth / 2f, 680f * scaleY, -5), "GRAPHICS QUALITY", 0.4f * scale, true));
        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth / 2f, 575f * scaleY, -5), times[time] + " mins", 0.8f * scale, true));
        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth / 2f, 542f * scaleY, -5), "per quarter", 0.4f * scale, true));
        // difficulty - 1 turns the 1-based level into an array index.
        if (quickMatch)
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth / 2f, 434f * scaleY, -5), difficultyNames[difficulty - 1], 0.8f * scale, true));


        // rotating player models wearing each selected team's jumper
        transform.setToTranslation(370 * scale, renderEngine.screenHeight / 2.4f, -3);
        // x and y are scaled to the model size on screen, and the negative z scale mirrors depth.
        transform.scale(120 * scale, 120 * scale, -1);
        transform.rotate(0, 1, 0, r);
        renderEngine.getRenderer2D().setModel(transform);
        // Both players share one mesh list, so the jumper must be set right before each draw; the
        // material's textures list must already hold an entry 0.
        playerMesh.get(0).material.textures.set(0, Teams.teamProfiles[team1].jumper);
        for (Mesh mesh : playerMesh) {
            renderEngine.getRenderer2D().renderMesh(mesh);
        }

        // Second player, on the right side of the 2048-wide reference layout.
        transform.setToTranslation(1640 * scale, renderEngine.screenHeight / 2.4f, -3);
        transform.scale(120 * scale, 120 * scale, -1);
        transform.rotate(0, 1, 0, r);
        renderEngine.getRenderer2D().setModel(transform);
        playerMesh.get(0).material.textures.set(0, Teams.teamProfiles[team2].jumper);
        for (Mesh mesh : playerMesh) {
            renderEngine.getRenderer2D().renderMesh(mesh);
        }

        // Drawn last, so the highlight sits above the menu.
        if (buttonpressed != null) {
            renderEngine.getRenderer2D().renderSprite(buttonpressed);
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // width and height are only used in the log line.
        int width = getGameEngine().screenWidth;
        int height = getGameEngine().screenHeight;

        // flip so that y is measured from the bottom of the screen
        y = height - y;

        Gdx.app.log("devtag", x + " " + y + " " + width + " " + height);

        float scaleY = getRenderEngine().screenHeight / 1080f;
        // touchDown scales against a 1920x1080 reference, whereas touchUp uses 2048x1152.
        float scaleX = getRenderEngine().screenWidth / 1920f;

        if (x > 718 * scaleX && x < 1185 * scaleX && y < 853 * scaleY && y > 740 * scaleY) {
            buttonpressed = new Sprite(new Vector3f(718 * scaleX, 227f * scaleY, -1), new Vector3f(1185 * scaleX, 340f * scaleY, -1), new Texture("buttonpressed.png"));
        }

        // Returning false reports the event as unhandled to the libGDX input pipeline.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        int width = getGameEngine().screenWidth;
        int height = getGameEngine().screenHeight;

        // flip so that y is measured from the bottom of the screen
        y = height - y;

        Gdx.app.log("devtag", x + " " + y + " " + width + " " + height);

        // The highlight is removed on every release, whether or not the finger is still on the
        // button.
        if (buttonpressed != null) buttonpressed.delete();
        buttonpressed = null;

        // Hit regions are scaled from a 2048x1152 reference; e.g. on a 1024x576 screen the back
        // corner is x < 150, y < 65.
        float scrX = getGameEngine().screenWidth / 2048f;
        float scrY = getGameEngine().screenHeight / 1152f;

        if (pauseTimer > 30) {
            // Bottom-left corner returns to the menu this state was reached from.
            if (x < 300 * scrX && y < 130 * scrY) {
                if (quickMatch) getGameEngine().findGameState("MenuState").setActive(true);
                else getGameEngine().findGameState("SeasonMenuState").setActive(true);
                setActive(false);
            }

            // Tall arrow columns: buttons 1 and 2 flank team1 on the left, buttons 3 and 4 flank
            // team2 on the right.
            if (x > 1365 * scrX && x < 1455 * scrX && y < 840 * scrY && y > 250 * scrY) {
                button3Pressed = true;
            }
            if (x > 45 * scrX && x < 140 * scrX && y < 840 * scrY && y > 250 * scrY) {
                button1Pressed = true;
            }

            if (x > 560 * scrX && x < 650 * scrX && y < 840 * scrY && y > 250 * scrY) {
                button2Pressed = true;
            }
            if (x > 1878 * scrX && x < 1973 * scrX && y < 840 * scrY && y > 250 * scrY) {
                button4Pressed = true;
            }

            // The difficulty arrows share one row, and the time arrows use the same x ranges one
            // row lower.
            if (x > 740 * scrX && x < 860 * scrX && y < 740 * scrY && y > 620 * scrY) {
                button5Pressed = true;
            }
            if (x > 1150 * scrX && x < 1300 * scrX && y < 740 * scrY && y > 620 * scrY) {
                button6Pressed = true;
            }
            if (x > 740 * scrX && x < 860 * scrX && y < 620 * scrY && y > 480 * scrY) {
                button7Pressed = true;
            }
            if (x > 1150 * scrX && x < 1300 * scrX && y < 620 * scrY && y > 480 * scrY) {
                button8Pressed = true;
            }
            if (x > 740 * scrX && x < 860 * scrX && y < 500 * scrY && y > 320 * scrY
                    || x > 1150 * scrX && x < 1300 * scrX && y < 500 * scrY && y > 320 * scrY) {
                // The new quality is saved as "1" or "0" so it persists.
                getRenderEngine().graphicsQuality = !getRenderEngine().graphicsQuality;
                Util.writeFile("graphics.txt", getRenderEngine().graphicsQuality ? "1" : "0");

                // The dialog is shown while the match graphics are rebuilt in the same call, then
                // dismissed.
                GDXProgressDialog dialog = GDXDialogsSystem.install().newDialog(GDXProgressDialog.class);
                dialog.setTitle("Reloading assets");
                dialog.setMessage("Reloading assets");
                dialog.build().show();

                mainGame.match.initGraphics(getRenderEngine());

                dialog.dismiss();
                notRestarted = true;
            }

            if (x > 790 * scrX && x < 1218 * scrX && y < 900 * scrY && y > 770 * scrY) {
                // Equal teams do not start a match; team2 moves to the next team, wrapping e.g.
                // NUM_TEAMS-1 to 0, and another tap is needed.
                if (team1 == team2) {
                    team2++;
                    team2 %= Teams.NUM_TEAMS;
                    return false;
                }

                mainGame.setActive(true);
                // The match numbers its teams from 1, so the 0-based indices are shifted.
                mainGame.match.leftSideTeam = team1 + 1;
                mainGame.match.rightSideTeam = team2 + 1;
                // Maps level d to (d/3)^2.6 + 0.4: d=1 gives about 0.46, raised to 0.5 by the next
                // line; d=3 gives 1.4 and d=5 about 4.17.
                mainGame.match.difficulty = (float) Math.pow(difficulty / 3f, 2.6) + 0.4f;
                if (mainGame.match.difficulty < 0.5f) mainGame.match.difficulty = 0.5f;
                mainGame.match.quarterMins = times[time];
                // All match settings are written before startGame, which may read them.
                mainGame.startGame();
                setActive(false);
            }
        }
        return false;
    }

}
