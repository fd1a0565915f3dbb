/*
 * Runs the main menu. It draws a background image chosen by platform, a scrolling message ticker,
 * and a highlight over whichever button is held. Touch points are flipped to a bottom-left origin
 * and tested against rectangles laid out for a 1920x1080 reference screen, scaled to the current
 * size. touchDown only places the highlight. touchUp frees the highlight and, once pauseTimer
 * passes 30, switches state, opens a link, flags the remove-ads purchase or exits. onBegin fetches
 * a remote version number and offers an update dialog when it is higher than the running one.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.net.HttpRequestBuilder;

import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

import java.util.Random;

public class MenuState extends GameState {
    Sprite menu;
    Sprite desktopmenu;
    Sprite buttonpressed;

    boolean startMenu = true;
    Random random = new Random();
    /**
     * Summed from update deltas and reset to zero in onResumed; touchUp ignores button actions
     * until it exceeds 30.
     */
    float pauseTimer = 0;

    Matrix4 transform = new Matrix4();
    /**
     * Horizontal offset of the ticker text, never positive: nextInt(6000) starts it in -5999..0,
     * update moves it left by 3 per unit of delta, and it wraps to 0 once below -7200.
     */
    float x = 0;
    float r = 0;
    boolean button1Pressed = false;
    /**
     * Cached by name in init, so init must run before any touchUp that starts a quick match.
     */
    MatchMenuState matchMenu;
    public MenuState(GameEngine g) {
        super("MenuState",g);
    }

    void init() {
        // The cast throws ClassCastException if the state registered under this name is not a
        // MatchMenuState.
        matchMenu=(MatchMenuState)getGameEngine().findGameState("MatchMenuState");
        x = -random.nextInt(6000);
    }

    void onResumed() {
        getGameEngine().adEnabled = true;
        // Restarting the timer blocks touchUp actions again after every resume until it passes 30.
        pauseTimer =0;
        // Each resume gives the ticker a new random starting offset.
        x = -random.nextInt(6000);


    }

    void onSurfaceChanged() {


    }

    void onPaused() {
        startMenu = false;
    }

    void onBegin() {
        // The request is asynchronous, and the listener below runs when it completes; the body is
        // read as a plain integer version.
        Net.HttpRequest httpRequest = new HttpRequestBuilder().newRequest().method( "GET" ).url( "https://downloads.example/version.txt" ).build();
        Gdx.net.sendHttpRequest( httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    // A non-numeric body throws NumberFormatException, which is caught below, so
                    // no dialog appears; an equal or lower remote version also shows nothing.
                    if (MyGdxGame.GameVersion< Integer.parseInt(httpResponse.getResultAsString())) {
                        GDXButtonDialog dialog = GDXDialogsSystem.install().newDialog(GDXButtonDialog.class);
                        dialog.setTitle("Message");
                        dialog.setMessage("An Update is Available, with lots of cool features! Do you want to update???");
                        dialog.setClickListener(new ButtonClickListener() {

                            @Override
                            public void click(int button) {

                                // Button indices follow the addButton order below: 0 is YES and
                                // opens the store page, 1 is NO and only dismisses.
                                switch (button) {
                                    case 0:
                                        Gdx.net.openURI("https://store.example/apps/details?id=com.example.game");
                                        break;

                                    case 1:
                                        break;
                                }
                            }
                        });
                        dialog.addButton("YES");
                        dialog.addButton("NO!!");
                        dialog.build().show();
                    }
                }catch(NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Network failure and cancellation are ignored, so the menu works without the version
            // check.
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {

            }
        } );
    }
    void graphicsSetup(RenderEngine renderEngine) {
        // Both sprites are centred and sized from the current screen dimensions, so they are
        // rebuilt whenever the size changes.
        menu = new Sprite(new Vector3f(renderEngine.screenWidth / 2f, renderEngine.screenHeight / 2f, 0f), new Vector2f(renderEngine.screenWidth / 2f, renderEngine.screenHeight / 2f),
                new Texture("mainmenu2.png"));

        desktopmenu = new Sprite(new Vector3f(renderEngine.screenWidth / 2f, renderEngine.screenHeight / 2f, 0f), new Vector2f(renderEngine.screenWidth / 2f, renderEngine.screenHeight / 2f),
                new Texture("mainmenudesktop.png"));

    }

    void resize(int w, int h) {
        // The old size's sprites are freed before they are rebuilt.
        menu.delete();
        desktopmenu.delete();
        graphicsSetup(getRenderEngine());

    }
    void update(float delta) {


        r += delta;
        pauseTimer += delta;
        if (button1Pressed) {
            button1Pressed = false;

        }

        x = x - 3 * delta;
        if (x < -7200) {
            x = 0;
        }


    }
    void render(RenderEngine renderEngine) {

        // yscale follows screen height and xscale follows screen width. Every reference coordinate
        // below uses them the same way.
        float yscale = getRenderEngine().screenHeight / 1080f;
        float xscale = getRenderEngine().screenWidth / 1920f;

        renderEngine.clear(new Vector3f());

          // Non-desktop platforms draw the mobile background. The desktop image has a different
          // right column, matched by separate hit boxes in touchUp.
          if (Gdx.app.getType() != Application.ApplicationType.Desktop) {

              renderEngine.getRenderer2D().renderSprite(menu);
          } else {
              renderEngine.getRenderer2D().renderSprite(desktopmenu);

          }


        // The highlight exists only between a touchDown inside a button and the next touchUp.
        if(buttonpressed!=null)
        renderEngine.getRenderer2D().renderSprite(buttonpressed);
        // The text starts at screenWidth + x. At 1920 wide it slides from 1920 to -5280 as x falls
        // to -7200, then jumps back to the right edge.
        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth+x, 935f*yscale,-1f), "Thanks for playing my game!                          Please consider removing ads for only 1 dollar to support further development!                          Game now available for PC, with controller support!                                 Season mode has been released!                             Please leave a review if u like this game!",0.53f*xscale,false));


    }

    public boolean touchDown(int x, int y, int pointer, int button) {


        int screenWidth = getGameEngine().screenWidth;
        int screenHeight = getGameEngine().screenHeight;
        // Input y grows downward, so it is flipped to the bottom-left origin the rectangles use.
        int newY = screenHeight - y;


        Gdx.app.log("devlog", x + " " + newY + " " + screenWidth + " " + screenHeight);
        // Example: on 1280x720 both scales are 0.667, so the first button spans x 107..500 and
        // flipped y 156..389.
        float yscale = getRenderEngine().screenHeight / 1080f;
        float xscale = getRenderEngine().screenWidth / 1920f;

        if(x>161f*xscale&&x<750f*xscale&&newY<583f*yscale&&newY>234f*yscale)
        {
            // Highlight corners use a top-down frame that mirrors the hit box: 497 is 1080-583 and
            // 846 is 1080-234.
            buttonpressed = new Sprite(new Vector3f(159f*xscale, 497f*yscale, -1), new Vector3f(746 * xscale, 846 * yscale, -1),
                    new Texture("buttonpressed.png"));

            Gdx.app.log("myTag", "hi");


        }
        if(x>161f*xscale&&x<750f*xscale&&newY<968f*yscale&&newY>632f*yscale)
        {
            buttonpressed = new Sprite(new Vector3f(159f*xscale, 112f*yscale, -1), new Vector3f(746 * xscale, 452 * yscale, -1),
                    new Texture("buttonpressed.png"));


        }


        // Right-column rows stack upward from 317. Strict comparisons leave shared edges such as y
        // 400 in neither row, so at most one region matches.
        if(x>857f*xscale&&x<1771f*xscale&&newY<400f*yscale&&newY>317f*yscale)
        {
            buttonpressed = new Sprite(new Vector3f(857f*xscale, 680 * yscale, -1), new Vector3f(1771f * xscale, 763 * yscale, -1),
                    new Texture("buttonpressed.png"));


        }

        if(x>857f*xscale&&x<1771f*xscale&&newY<482f*yscale&&newY>400f*yscale)
        {
            buttonpressed = new Sprite(new Vector3f(857f*xscale, 598 * yscale, -1), new Vector3f(1771f * xscale, 680 * yscale, -1),
                    new Texture("buttonpressed.png"));


        }

        if(x>857f*xscale&&x<1771f*xscale&&newY<567f*yscale&&newY>482f*yscale)
        {
            buttonpressed = new Sprite(new Vector3f(857f*xscale, 513 * yscale, -1), new Vector3f(1771f * xscale, 600 * yscale, -1),
                    new Texture("buttonpressed.png"));


        }

        // The two extra rows exist only on the mobile layout.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {

            if(x>857f*xscale&&x<1771f*xscale&&newY<653f*yscale&&newY>567f*yscale)
            {
                buttonpressed = new Sprite(new Vector3f(857f*xscale, 427 * yscale, -1), new Vector3f(1771f * xscale, 513 * yscale, -1),
                        new Texture("buttonpressed.png"));


            }

            if(x>857f*xscale&&x<1771f*xscale&&newY<746f*yscale&&newY>653f*yscale)
            {
                buttonpressed = new Sprite(new Vector3f(857f*xscale, 334 * yscale, -1), new Vector3f(1771f * xscale, 427 * yscale, -1),
                        new Texture("buttonpressed.png"));


            }
        }

        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        int screenWidth = getGameEngine().screenWidth;
        int screenHeight = getGameEngine().screenHeight;

        int newY = screenHeight - y;


        Gdx.app.log("devlog", x + " " + newY + " " + screenWidth + " " + screenHeight);
        // The highlight is freed on every release, even when the release lands outside every
        // button.
        if (buttonpressed != null) buttonpressed.delete();
        buttonpressed = null;
        float yscale = getRenderEngine().screenHeight / 1080f;
        float xscale = getRenderEngine().screenWidth / 1920f;

        // The highlight is already cleared above, so a release before the timer passes 30 does
        // nothing else.
        if(pauseTimer>30) {
            if (x > 161f * xscale && x < 750f * xscale && newY < 583f * yscale && newY > 234f * yscale) {
                // The next state is activated and this one deactivated. Later checks still run in
                // this call, but no other region overlaps this one.
                matchMenu.setActive(true);
                matchMenu.quickMatch = true;
                setActive(false);
            }
            if (x > 161f * xscale && x < 750f * xscale && newY < 968f * yscale && newY > 632f * yscale) {

                // Looked up by name on each release, unlike matchMenu, which is cached in init.
                getGameEngine().findGameState("SeasonSelectMenuState").setActive(true);
                setActive(false);
            }

            // Mobile and desktop place different actions in the right column, so the same point
            // can mean different things.
            if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                if (x > 857f * xscale && x < 1771f * xscale && newY < 400f * yscale && newY > 317f * yscale) {

                    Gdx.net.openURI("https://store.example/apps/developer?id=example-dev");
                    // Each link or purchase branch returns at once, so no later region is tested
                    // in this call.
                    return false;
                }

                if (x > 857f * xscale && x < 1771f * xscale && newY < 482f * yscale && newY > 400f * yscale) {


                    Gdx.net.openURI("https://store.example/apps/details?id=com.example.game");
                    return false;
                }

                if (x > 857f * xscale && x < 1771f * xscale && newY < 567f * yscale && newY > 482f * yscale) {


                    // Only sets the engine's flag; this state makes no purchase call itself.
                    getGameEngine().startRemoveAdsPurchase = true;
                    return false;


                }
                if (x > 857f * xscale && x < 1771f * xscale && newY < 653f * yscale && newY > 567f * yscale) {

                    Gdx.net.openURI("https://games.example/pc-version");
                    return false;

                    }
                if (x > 857f * xscale && x < 1771f * xscale && newY < 746f * yscale && newY > 653f * yscale) {

                    Gdx.app.exit();

                }
            }
                else {

                    // Desktop rows sit at 300..377 and 377..462, and the exit row is narrowed to x
                    // 900..1759.
                    if (x > 857f * xscale && x < 1771f * xscale && newY < 377f * yscale && newY > 300f * yscale) {

                        Gdx.net.openURI("https://store.example/apps/developer?id=example-dev");
                        return false;
                    }


                    if (x > 900f * xscale && x < 1759f * xscale && newY < 462f * yscale && newY > 377f * yscale) {

                        Gdx.app.exit();

                    }
                }

        }
        return false;
    }
}
