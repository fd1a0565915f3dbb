/*
 * Runs a single match screen. It builds the 3D scene and the 2D HUD sprites, turns keyboard,
 * gamepad and on-screen touch input into calls on a shared Match, and draws the pitch, gauges,
 * wind arrow and final scoreboard. The touch, key and controller callbacks only set flags and
 * joystick fields. Update reads those after match.update and clears the one-shot ones, so each
 * press is acted on in a frame. graphicsSetup must run before update, render or resize, since all
 * three dereference match and the sprites. When a finished match is dismissed, update activates
 * the match or season menu state and deactivates this one.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

import java.util.Random;

/**
 * Registered as a controller listener in init; its gamepad callbacks only record which controller
 * update should poll.
 */
public class MainGameState extends GameState implements ControllerListener{

    Scene3D myScene;
    /**
     * Becomes true once any gamepad sends a button or POV event; every controller read in update
     * is guarded by it because controller stays null until then.
     */
    boolean hasControllers = false;
    /**
     * Side the human controls, compared with Player.goalDir when choosing a new client player;
     * graphicsSetup sets it to true.
     */
    boolean clientTeam = false;
    /**
     * Accumulates delta; once it passes 20, control moves to another player and it restarts from
     * zero.
     */
    float changePlayerTimer = 0;

    Sprite joySprite1;
    Sprite joySprite2;
    Sprite buttonSprite;
    Sprite button2Sprite;
    Sprite button3Sprite;
    Sprite button4Sprite;
    Sprite button5Sprite;
    Sprite pauseMenu;
    Sprite playAgain;
    Sprite scoreBoardFinal;
    Sprite powerGauge;
    Sprite powerGaugeIndicator;
    Sprite stamina;
    Sprite windArrow;
    Sprite controlsKeyboard;

    ModelRenderer modelRenderer;
    Match match;
    /**
     * Set by buttonDown and povMoved to the controller that last sent that input.
     */
    Controller controller;
    Vector2f scroll = new Vector2f(0,0);
    float zoom = 0.8f;
    boolean gameOver = false;
    boolean inMenu = false;
    /**
     * true selects the fixed on-screen joystick in touchDown; false instead tracks a free move
     * pointer in touchPos.
     */
    boolean controlType = true;

    Random random = new Random();

    /**
     * Kick power, kept in 0..570; it rises by 11 per unit of delta while the kick is held and
     * becomes a 0.35 + power/3000 kick strength on release.
     */
    float gaugePower = 0f;
    /**
     * Ruck power for the client's side, also capped at 570; ruckDone freezes it once the player
     * presses.
     */
    float ruckGaugePower = 0f;
    boolean ruckDone = false;
    boolean sprintLastFrame = false;
    float spareA = 0;
    float spareB = 0;
    float renderTime = 0;
    boolean tackleButton = false;
    boolean sprintButton = false;
    /**
     * One-frame flag from a touch on the sprint/play-on circle; update reads it for play-on and
     * for the ruck, then clears it.
     */
    boolean sprintButtonJustPressed = false;
    boolean handBallButton = false;
    /**
     * Set when a held kick is let go by touch, space key or gamepad button 0; update fires the
     * kick and clears it.
     */
    boolean kickButtonReleased = false;
    boolean kickButtonDown = false;
    boolean touchDown = false;
    private boolean joyStickIsDown = false;
    /**
     * Centre of the touch joystick base; touchDown resets it to 150·scale on both axes.
     */
    private Vector2f joystickOrigin = new Vector2f(150,150);
    /**
     * Drawn knob position: it follows the finger inside 60·scale of the origin and is clamped to
     * that ring further out.
     */
    private Vector2f joyPos = new Vector2f(150,150);
    private Vector2f joyDirection = new Vector2f();
    private Vector2f joyDirNormalized = new Vector2f();
    /**
     * Finger distance from joystickOrigin in pixels; update moves the player only above 32 and
     * turns in the free-kick view only above 45.
     */
    private float joyStickStrength = 0;
    /**
     * Pointer index that owns the joystick, or -1 when free; drags and releases from other
     * pointers leave the joystick alone.
     */
    private int joyStickPointerID = -1;
    private Vector2f touchPos;
    /**
     * Request to leave the finished match, set by the scoreboard button or a confirmed forfeit;
     * update acts on it once match.idleTimer is not positive.
     */
    boolean endGame = false;
    private int movePointerID = -1;

    public MainGameState(GameEngine gameEngine) {
        super("MainGameState",gameEngine);
    }

    void init(){
        // Controller callbacks arrive through this registration; hasControllers stays false until
        // one of them fires.
        Controllers.addListener(this);
        if(Controllers.getControllers().size==0){
            hasControllers = false;
        }
        viewPos = new Vector3f(0,30,69);
    }

    /**
     * Camera offset from the ball, rebuilt on each render from the free-kick state.
     */
    Vector3f viewPos;

    void onResumed(){
        // Clears any joystick grab and returns the knob to rest: on a 1080-pixel-high screen sf is
        // 1.4, so the knob goes to (210, 210).
        joyStickIsDown = false;
        joyStickPointerID = -1;
        float sf =(float)getRenderEngine().screenHeight/1080.0f*1.4f;
        joyPos.set(sf*150,sf*150);
    }

    void graphicsSetup(RenderEngine renderEngine) {

        GameEngine gameEngine = getGameEngine();

        Gdx.app.log("jazza","got to here 2");
        ModelShader shader = new ModelShader(Util.readAsset("player.vs"),Util.readAsset("player.fs"));
        renderEngine.shaderManager.put("playerShader",shader);
        shader = new ModelShader(Util.readAsset("main.vs"),Util.readAsset("main.fs"));
        renderEngine.shaderManager.put("mainShader",shader);
        Gdx.app.log("jazza","got to here 3");
        // match is created before PlayerRenderer because the renderer is given it, but match.init
        // runs only after the scene, camera and both renderers are wired into Renderer3D.
        match = new Match();

        modelRenderer = new ModelRenderer();

        renderEngine.getRenderer3D().addRenderer(modelRenderer);
        PlayerRenderer playerRenderer = new PlayerRenderer(match);
        renderEngine.getRenderer3D().addRenderer(playerRenderer);
        myScene = new Scene3D();
        myScene.world.backgroundColor = new Vector3f(0,0.8f,1.0f);
        myScene.addLight(new Scene3D.Light(new Vector3f(30,20,20),0.6f, new Vector3f(1,1,1)));
        Camera camera = new Camera();
        myScene.setCamera(camera);
        myScene.setActiveCamera(camera);
        Gdx.app.log("jazza","got to here 4");
        Renderer3D r = renderEngine.getRenderer3D();
        r.setScene(myScene);

        match.init(renderEngine,modelRenderer,gameEngine);

        // The human side is fixed to the team whose goalDir is true.
        clientTeam = true;

        Gdx.app.log("jazza","got to here 1");

        // HUD sprites are built last; resize rebuilds only these.
        graphicsSetup2D(renderEngine);
        Gdx.app.log("jazza","got to here 5");
    }

    void onSurfaceChanged(){

    }

    void graphicsSetup2D(RenderEngine renderEngine){

        // sf makes a 1080-pixel-high screen get 1.4 times the base sizes; touchDown and touchUp
        // compute the same factor as screenScale for their hit circles.
        float sf = (float)getRenderEngine().screenHeight/1080.0f*1.4f;
        joySprite1 = new Sprite(new Vector3f(sf*150,sf*150,-4),new Vector2f(sf*80,sf*80),new Texture("joystickback.png"));
        joySprite2 = new Sprite(new Vector3f(sf*150,sf*150,-3),new Vector2f(sf*100,sf*100),new Texture("joystickback.png"));

        // The kick button sits 150·sf from the right edge and 400·sf up; touchDown tests a 150·sf
        // radius around this same centre.
        buttonSprite = new Sprite(new Vector3f(getRenderEngine().screenWidth-sf*150, sf*400,-3), new Vector2f(sf*100,sf*100),new Texture("kick.png"));
        button2Sprite = new Sprite(new Vector3f(getRenderEngine().screenWidth-sf*400, sf*150,-3), new Vector2f(sf*100,sf*100),new Texture("handball.png"));

        // Sprint, tackle and play-on share one spot; render picks which one to draw from ball
        // ownership and the free-kick view.
        button3Sprite = new Sprite(new Vector3f(getRenderEngine().screenWidth-sf*150, sf*150,-3), new Vector2f(sf*100,sf*100),new Texture("sprint.png"));
        button4Sprite = new Sprite(new Vector3f(getRenderEngine().screenWidth-sf*150, sf*150,-3), new Vector2f(sf*100,sf*100),new Texture("tackle.png"));
        button5Sprite = new Sprite(new Vector3f(getRenderEngine().screenWidth-sf*150, sf*150,-3), new Vector2f(sf*100,sf*100),new Texture("playon.png"));
        // The scoreboard and pause menu are centred and sized in half-screen units, so they scale
        // along both axes.
        scoreBoardFinal = new Sprite(new Vector3f(renderEngine.screenWidth/2.0f,renderEngine.screenHeight/2.0f,0),new Vector2f(renderEngine.screenWidth/2.0f,renderEngine.screenHeight/2.0f), new Texture("finalscoreboard2.png"));
        pauseMenu = new Sprite(new Vector3f(renderEngine.screenWidth/2.0f,renderEngine.screenHeight/2.0f,-5),new Vector2f(renderEngine.screenWidth/2.0f,renderEngine.screenHeight/2.0f), new Texture("pausemenu.png"));
        windArrow = new Sprite(new Vector3f(renderEngine.screenWidth-60,renderEngine.screenHeight-130,-3),new Vector2f(60,60), new Texture("windarrow.png"));
        controlsKeyboard = new Sprite(new Vector3f(getRenderEngine().screenWidth-sf*150, sf*150,-3), new Vector2f(sf*150,sf*150),new Texture("controlskeyboard.png"));
        // The gauge is a fixed 200 by 12 pixels; render moves it to 20% of the height and slides
        // the indicator from screenWidth/2 - 200 across it.
        powerGauge = new Sprite(new Vector3f(getRenderEngine().screenWidth/2.0f, 150,-3), new Vector2f(200,12),new Texture("powerguagetexture2.png"));
        powerGaugeIndicator = new Sprite(new Vector3f(getRenderEngine().screenWidth/2.0f-300, 150,-4), new Vector2f(30,30),new Texture("gaugeindicator.png"));

    }

    void resize(int width, int height){
        // The old size's sprites are freed before they are rebuilt.
        for (Sprite sprite : new Sprite[]{joySprite1, joySprite2, buttonSprite, button2Sprite, button3Sprite, button4Sprite, button5Sprite,
                scoreBoardFinal, pauseMenu, windArrow, controlsKeyboard, powerGauge, powerGaugeIndicator}) sprite.delete();
        // The rebuilt sprites read the new screen size from the render engine.
        graphicsSetup2D(getRenderEngine());
        match.resize(width,height);
    }

    void startGame(){

        match.startGame();

    }

    void beginKick(){


    }

    static float x = 0;

    void update(float delta){

        Gdx.app.log("lol",""+match.footy.pos.toString());

        // Ads are kept off for as long as this state updates.
        getGameEngine().adEnabled = false;


        // endGame is cleared while play continues, so only a request made after the match ends
        // takes effect.
        if(!match.gameOver) endGame = false;
        // Leaving waits for the match's idleTimer to run out; the return skips match.update on
        // this final frame.
        if(match.gameOver&&match.idleTimer<=0&&endGame){
            endGame = false;

            // A quick match goes back to the match menu; otherwise the season menu gets the
            // finished match and menuState 1.
            if(((MatchMenuState)getGameEngine().findGameState("MatchMenuState")).quickMatch){
                getGameEngine().findGameState("MatchMenuState").setActive(true);
            }
            else{
                getGameEngine().findGameState("SeasonMenuState").setActive(true);
                ((SeasonMenuState)getGameEngine().findGameState("SeasonMenuState")).matchFinished(match);
                ((SeasonMenuState)getGameEngine().findGameState("SeasonMenuState")).menuState = 1;
            }

            Gdx.app.log("jazza","hi");
            this.setActive(false);

            return; }

        // The match advances before input is applied, so input acts on this frame's timers and
        // ball ownership.
        match.update(delta);

        // In the free-kick view the client only aims: A and D, the gamepad's axis 3 past a 0.2
        // dead zone, or a joystick pushed past 45 pixels each turn the player.
        if(match.freeKickCam){
            if (Gdx.input.isKeyPressed(Input.Keys.A)) {
                match.clientPlayer.turn(1.5f,delta);
            }
            if(hasControllers){
                if(Math.abs(controller.getAxis(3))>0.2f) {
                    match.clientPlayer.turn(controller.getAxis(3), delta);
                }
            }
            if (Gdx.input.isKeyPressed(Input.Keys.D)) {
                match.clientPlayer.turn(-1.5f,delta);
            }
            if(joyStickIsDown&&match.idleTimer<0&&match.pauseTimer<0){
                if(joyStickStrength>45) {
                    Vector2f joyDirNorm = new Vector2f(joyDirNormalized.x, -joyDirNormalized.y);
                    // Only the horizontal joystick component turns the player, at half rate; the y
                    // flip has no effect here.
                    match.clientPlayer.turn(-joyDirNorm.x / 2f, delta);
                }
            }
            // Play on: left shift, the on-screen play-on button (read through
            // sprintButtonJustPressed) or gamepad button 4 leaves the free-kick view, but only
            // after pauseTimer ends and while the client holds the ball.
            if(Gdx.input.isKeyJustPressed(Input.Keys.SHIFT_LEFT)||sprintButtonJustPressed||(hasControllers&&controller.getButton(4))) {
                if(match.pauseTimer<=0&&match.footyOwner==match.clientPlayer) match.freeKickCam = false;
            }

        }
        else{

            // Base speed 2.0; sprint input raises it to 3.1 only while the client still has
            // stamina.
            float maxSpeed = 2.0f;

            if (sprintButton||Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)||(hasControllers&&controller.getButton(5))) {
                if(match.clientPlayer.stamina>0) maxSpeed = 3.1f;
            }
            boolean js = false;
            if(hasControllers) {
                // Gamepad axes 3 and 2 past a 0.2 dead zone give the direction; strength is forced
                // to 46 so the stick counts as fully pushed.
                if (Math.abs(controller.getAxis(3)) > 0.2f || Math.abs(controller.getAxis(2)) > 0.2f) {
                    joyDirNormalized = Vector2f.normalize(new Vector2f(controller.getAxis(3), -controller.getAxis(2)));
                    joyStickStrength = 46f;
                    js = true;
                }
            }
            // The touch joystick counts only past 32 pixels from its origin; gamepad input (js)
            // skips that test.
            if((joyStickIsDown||js)&&(joyStickStrength>32f||js)) {
                if(joyDirNormalized!=null) {
                    // Negating y flips the touch direction and undoes the gamepad's earlier flip,
                    // giving the direction of (axis3, axis2).
                    Vector2f joyDirNorm = new Vector2f(joyDirNormalized.x, -joyDirNormalized.y);
                    // Movement waits until idleTimer and pauseTimer are negative and ruckTimer has
                    // fallen below -90; the last argument is 2 when the player's y is above 6,
                    // else 9.
                    if (match.idleTimer < 0 && match.pauseTimer < 0&&match.ruckTimer<-90)
                        match.clientPlayer.move(joyDirNorm, delta, maxSpeed, (match.clientPlayer.pos.y>6)?2f:9);
                }
            }
            // WASD builds a grid direction; S overrides W and D overrides A when both keys of a
            // pair are held.
            Vector2f move = new Vector2f(0,0);
            if(Gdx.input.isKeyPressed(Input.Keys.W)) {
                move.y = -1;
            }
            if(Gdx.input.isKeyPressed(Input.Keys.S)) {
                move.y = 1;
            }
            if(Gdx.input.isKeyPressed(Input.Keys.A)) {
                move.x = -1;
            }
            if(Gdx.input.isKeyPressed(Input.Keys.D)) {
                move.x = 1;
            }


            // In open play left shift also tackles, as do a fresh space press and gamepad button
            // 1; space also arms the kick gauge further down.
            if(Gdx.input.isKeyJustPressed(Input.Keys.SHIFT_LEFT)||Gdx.input.isKeyJustPressed(Input.Keys.SPACE)||(hasControllers&&controller.getButton(1))) {
                match.tackle();
            }

            if((move.x!=0||move.y!=0)&&match.idleTimer<0&&match.pauseTimer<0&&match.ruckTimer<-90) {
                // The grid direction goes through Vector2f.normalize, e.g. (1, -1) when W and D
                // are held.
                match.clientPlayer.move(Vector2f.normalize(move), delta, maxSpeed, 10f);

            }
        }

        changePlayerTimer+=delta;

        // periodically hand control to the team player closest to where the ball will land
        Player newClientPlayer = null;
        float shortestDist = 999999;
        for(int i = 0;i<match.players.size();i++) {
            Player p = match.players.get(i);
            // The distance test runs only on frames where the timer has passed 20; players whose
            // goalDir differs from clientTeam are skipped.
            if(changePlayerTimer>20) {
                float distanceFromFooty = Util.distance(new Vector2f(p.pos.x, p.pos.z), new Vector2f(match.footy.calculatedBouncePos.x, match.footy.calculatedBouncePos.z));
                if(distanceFromFooty<shortestDist&&p.goalDir==clientTeam) {
                    newClientPlayer = p;
                    shortestDist = distanceFromFooty;
                }
            }
        }

        if(changePlayerTimer>20){
            changePlayerTimer = 0;
            // If no player matches clientTeam, clientPlayer is set to null here.
            match.clientPlayer = newClientPlayer;
        }

        // Whoever holds the ball for leftSideTeam becomes the client at once, overriding the timed
        // choice.
        if(match.footyOwner!=null&&match.footyOwner.team==match.leftSideTeam) match.clientPlayer = match.footyOwner;

        // Any of these presses ends ruck charging for the current contest.
        if ( sprintButtonJustPressed||Gdx.input.isKeyJustPressed(Input.Keys.SPACE)||(hasControllers&&controller.getButton(0))){
            ruckDone = true;
        }

        // During a ruck (ruckTimer between -30 and 33) power grows faster as it builds: at 0 it
        // gains 8 per unit of delta, at 200 it gains 10. It caps at 570 and is copied to
        // team1RuckPower each frame.
        if(match.clientPlayer!=null&&match.ruckTimer>-30&&match.ruckTimer<33) {
            if(!ruckDone&&!match.paused) ruckGaugePower += (ruckGaugePower / 100f + 8f) * delta;
            if (ruckGaugePower > 570) ruckGaugePower = 570;
            match.team1RuckPower = ruckGaugePower;
        }
        else{
            // Outside the ruck window the power and the done flag reset, ready for the next
            // contest.
            ruckGaugePower = 0;
            ruckDone = false;
        }

        // Cleared only after both the play-on and the ruck checks have read it.
        if ( sprintButtonJustPressed) {

            sprintButtonJustPressed = false;
        }

        if (kickButtonDown) {
            // At 11 per unit of delta the gauge takes about 51.8 units to reach 570.
            gaugePower += delta * 11;
        }

        if (gaugePower > 570) gaugePower = 570;

        // Gamepad button 0 starts the gauge from 0 on its first held frame, and only while
        // idleTimer and pauseTimer are not positive.
        if (hasControllers&&controller.getButton(0)&&match.idleTimer<=0&&match.pauseTimer<=0) {
            if(!kickButtonDown) {
                gaugePower = 0;
            }
            kickButtonDown = true;
        }

        // Letting go of button 0 turns a held charge into a release.
        if (hasControllers&&!controller.getButton(0)&&kickButtonDown){
            kickButtonDown = false;
            kickButtonReleased = true;
        }

        if(kickButtonReleased){

            kickButtonReleased = false;
            if(match.clientPlayer == match.footyOwner){
                // Kick strength runs from 0.35 at zero power to 0.54 at the 570 cap; 285 power
                // gives 0.445. Only the ball holder kicks, but the gauge resets either way.
                match.beginKick(0.35f+gaugePower/3000f);
            }
            gaugePower =0;
        }

        if (hasControllers&&controller.getButton(2)) {
            handBallButton = true;
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.F)) {
            handBallButton = true;
        }

        // Handball requests from the gamepad, the F key or touch are consumed once and fire only
        // for the ball holder.
        if (handBallButton) {
            if(match.clientPlayer == match.footyOwner) {
                match.beginHandball();
            }
            handBallButton = false;
        }

        // Touch tackles fire whether or not the client holds the ball.
        if(tackleButton){
            match.tackle();
            tackleButton = false;
        }


        // Space arms the kick after this frame's release check, so a tap charges from the next
        // frame and fires on keyUp.
        if(Gdx.input.isKeyJustPressed(Input.Keys.SPACE)&&match.idleTimer<=0&&match.pauseTimer<=0) {
            gaugePower = 0;
            kickButtonDown = true;
        }

        scroll = new Vector2f(0,0);

    }

    void render(RenderEngine renderEngine) {
        // Counts frames, not time.
        renderTime++;
        Gdx.gl.glEnable(GL20.GL_CULL_FACE);

        // Layout numbers below are in 1920 by 1080 units and are scaled by these factors.
        float screenScale = ((float)getRenderEngine().screenHeight/1080);
        float screenScaleX = ((float)getRenderEngine().screenWidth/1920.0f);

        zoom = 10;
        // In the free-kick view the camera sits 15 units from the ball and 5 up, on a circle set
        // by the holder's playerRot; otherwise it uses a fixed (0, 45, 90) offset.
        if(match.freeKickCam&&match.footyOwner!=null) viewPos = new Vector3f(-(float)Math.cos(Math.toRadians(-match.footyOwner.playerRot-90))*15f,5,-(float)Math.sin(Math.toRadians(-match.footyOwner.playerRot-90))*15f);
        else viewPos = new Vector3f(0,45,90);
        // The free-kick view passes 30 as the first argument with 10 and 200 as the last two; the
        // normal view uses 9, 60 and 350.
        myScene.camera.setProjection((match.freeKickCam&&match.footyOwner!=null)?30:9,getRenderEngine().screenWidth,getRenderEngine().screenHeight,(match.freeKickCam&&match.footyOwner!=null)?10:60,(match.freeKickCam&&match.footyOwner!=null)?200:350);
        // The scene origin follows the ball along the ground, with y held at 0.
        myScene.origin = new Vector3f(match.footy.pos.x,0,match.footy.pos.z);

        Matrix4 view = new Matrix4();
        // Libgdx's rotate takes an axis then degrees, so the view tilts 9 degrees about x in the
        // free-kick view and 26 otherwise, then in that view also turns by -playerRot about y.
        view.rotate(1.0f,0,0,(match.freeKickCam)?9:26);
        if(match.freeKickCam&&match.footyOwner!=null) view.rotate(0.0f,1.0f,0,-match.footyOwner.playerRot);
        // The camera follows the ball's x and z fully but only a third of its height.
        view.translate(-viewPos.x-match.footy.pos.x, -viewPos.y-match.footy.pos.y/3f, -viewPos.z-match.footy.pos.z);

        match.render();

        // The view is set before renderScene draws with it.
        myScene.camera.setView(view);

            renderEngine.getRenderer3D().renderScene();

        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(20,100,-5),"Fps: "+Integer.toString(getGameEngine().fps),0.5f * screenScale,false));

        if(match.paused){
            getRenderEngine().getRenderer2D().renderSprite(pauseMenu);
        }

        if(!match.gameOver) match.renderMenu(renderEngine,myScene.camera);

        // The kick gauge shows only while charging and while the client holds the ball.
        if (kickButtonDown&&match.footyOwner==match.clientPlayer) {

            powerGauge.pos.y = renderEngine.screenHeight*0.2f;
            getRenderEngine().getRenderer2D().renderSprite(powerGauge);
            // The indicator goes from screenWidth/2 - 200 at zero power to +199 at 570, since 570
            // × 0.70 = 399.
            powerGaugeIndicator.pos.x = getRenderEngine().screenWidth/2.0f-200+gaugePower*0.70f;
            powerGaugeIndicator.pos.y = renderEngine.screenHeight*0.2f;
            getRenderEngine().getRenderer2D().renderSprite(powerGaugeIndicator);
        }

        // The ruck gauge window runs to 40, a little past the 33 at which update stops charging,
        // and puts both teams' indicators on one bar.
        if (match.clientPlayer!=null&&match.ruckTimer>-30&&match.ruckTimer<40&&!match.gameOver) {

            powerGauge.pos.y = renderEngine.screenHeight*0.2f;
            getRenderEngine().getRenderer2D().renderSprite(powerGauge);
            powerGaugeIndicator.pos.x = getRenderEngine().screenWidth/2.0f-200+match.team1RuckPower*0.70f;
            powerGaugeIndicator.pos.y = renderEngine.screenHeight*0.2f;
            getRenderEngine().getRenderer2D().renderSprite(powerGaugeIndicator);

            powerGaugeIndicator.pos.x = getRenderEngine().screenWidth/2.0f-200+match.team2RuckPower*0.70f;
            powerGaugeIndicator.pos.y = renderEngine.screenHeight*0.2f;
            getRenderEngine().getRenderer2D().renderSprite(powerGaugeIndicator);
        }

        getRenderEngine().getRenderer2D().renderSprite(windArrow);
        // atan2 of the wind's x and z gives its heading in degrees, which is negated and offset by
        // -90 for the arrow; wind along +x gives -90.
        windArrow.rot = -(float)Math.toDegrees(Math.atan2(Vector2f.normalize(new Vector2f(match.footy.wind.x,match.footy.wind.z)).y,Vector2f.normalize(new Vector2f(match.footy.wind.x,match.footy.wind.z)).x))-90;
        // In the free-kick view the arrow is turned by the holder's rotation to match the camera.
        if(match.freeKickCam&&match.footyOwner!=null) windArrow.rot += -match.footyOwner.playerRot;
        // Hue runs from 120 with no wind down to 0 at wind length 0.1; the text shows the same
        // length times 900, so 0.1 reads 90km.
        float windTextureHue = 120-Vector3f.length(match.footy.wind)*1200f;

        if(!match.gameOver) {
            getRenderEngine().getRenderer2D().setDiffuse(new Vector4f(Util.HSVtoRGB(windTextureHue, 100f, 100f), 1.0f));
            getRenderEngine().getRenderer2D().renderText(new Text(new Vector3f(renderEngine.screenWidth - 60, renderEngine.screenHeight-200, -3), ((int) (Vector3f.length(match.footy.wind) * 900) + "km"), screenScale * 0.65f, true));
            // Diffuse goes back to white so later sprites and text are not tinted.
            getRenderEngine().getRenderer2D().setDiffuse(new Vector4f(1.0f, 1.0f, 1.0f, 1.0f));
        }

        if(match.gameOver){
            getRenderEngine().getRenderer2D().renderSprite(scoreBoardFinal);

            // Team ids are 1-based; teamProfiles is indexed by team - 1. Each name stands over its
            // side's scores: team1's are rightSideTeam's, as on the match scoreboard.
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(screenScaleX*575,920*screenScale,-5),Teams.teamProfiles[match.rightSideTeam-1].nick, screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(screenScaleX*1292,920*screenScale,-5),Teams.teamProfiles[match.leftSideTeam-1].nick, screenScale * 0.8f,true));

            // quarterScores' first index picks the row, drawn top to bottom at heights 670, 557,
            // 444 and 339; the second index picks one of six columns from x 335 to 1530.
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(335*screenScaleX,670*screenScale,-5),""+match.quarterScores[0][0], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(335*screenScaleX,557*screenScale,-5),""+match.quarterScores[1][0], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(335*screenScaleX,444*screenScale,-5),""+match.quarterScores[2][0], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(335*screenScaleX,339*screenScale,-5),""+match.quarterScores[3][0], screenScale * 0.8f,true));

            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(525*screenScaleX,670*screenScale,-5),""+match.quarterScores[0][1], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(525*screenScaleX,557*screenScale,-5),""+match.quarterScores[1][1], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(525*screenScaleX,444*screenScale,-5),""+match.quarterScores[2][1], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(525*screenScaleX,339*screenScale,-5),""+match.quarterScores[3][1], screenScale * 0.8f,true));

            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(760*screenScaleX,670*screenScale,-5),""+match.quarterScores[0][2], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(760*screenScaleX,557*screenScale,-5),""+match.quarterScores[1][2], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(760*screenScaleX,444*screenScale,-5),""+match.quarterScores[2][2], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(760*screenScaleX,339*screenScale,-5),""+match.quarterScores[3][2], screenScale * 0.8f,true));

            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1110*screenScaleX,670*screenScale,-5),""+match.quarterScores[0][3], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1110*screenScaleX,557*screenScale,-5),""+match.quarterScores[1][3], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1110*screenScaleX,444*screenScale,-5),""+match.quarterScores[2][3], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1110*screenScaleX,339*screenScale,-5),""+match.quarterScores[3][3], screenScale * 0.8f,true));

            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1305*screenScaleX,670*screenScale,-5),""+match.quarterScores[0][4], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1305*screenScaleX,557*screenScale,-5),""+match.quarterScores[1][4], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1305*screenScaleX,444*screenScale,-5),""+match.quarterScores[2][4], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1305*screenScaleX,339*screenScale,-5),""+match.quarterScores[3][4], screenScale * 0.8f,true));

            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1530*screenScaleX,670*screenScale,-5),""+match.quarterScores[0][5], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1530*screenScaleX,557*screenScale,-5),""+match.quarterScores[1][5], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1530*screenScaleX,444*screenScale,-5),""+match.quarterScores[2][5], screenScale * 0.8f,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1530*screenScaleX,339*screenScale,-5),""+match.quarterScores[3][5], screenScale * 0.8f,true));


        }

        // Touch controls are drawn on every platform but desktop and are hidden once the match is
        // over.
        if(Gdx.app.getType()!= Application.ApplicationType.Desktop&&!match.gameOver){

            // The base is drawn at the joystick origin and the knob one layer in front of it at
            // joyPos.
            joySprite2.pos = new Vector3f(joystickOrigin.x, joystickOrigin.y,-4);
            getRenderEngine().getRenderer2D().renderSprite(joySprite2);
            joySprite1.pos = new Vector3f(joyPos.x, joyPos.y,-5);
            getRenderEngine().getRenderer2D().renderSprite(joySprite1);

            // With the ball, the kick and handball buttons show, plus play-on in the free-kick
            // view or sprint otherwise; without the ball only tackle is drawn.
            if(match.footyOwner==match.clientPlayer){
                getRenderEngine().getRenderer2D().renderSprite(buttonSprite);
                getRenderEngine().getRenderer2D().renderSprite(button2Sprite);


                if(match.freeKickCam) { getRenderEngine().getRenderer2D().renderSprite(button5Sprite); }
                else getRenderEngine().getRenderer2D().renderSprite(button3Sprite);

            }
            else {

                getRenderEngine().getRenderer2D().renderSprite(button4Sprite);
            }
        }

    }


    @Override
    public boolean keyDown(int keycode) {
        // Space presses are polled in update instead of handled here.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Releasing space fires a kick only if one was being charged.
        if(keycode==Input.Keys.SPACE){
            if(kickButtonDown) kickButtonReleased = true;
            kickButtonDown = false;
        }

        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Uses the HUD's 1.4-per-1080-pixel scale, so hit areas line up with the sprites from
        // graphicsSetup2D.
        float screenScale = (getRenderEngine().screenHeight/1080.0f)*1.4f;

        // With controlType false, the first free pointer becomes the move pointer and its position
        // is kept in touchPos.
        if(movePointerID==-1&&!gameOver&&!controlType) {
            touchDown = true;
            touchPos = new Vector2f(x,y);
            movePointerID = pointer;
        }


        // Only a touch with x in the left half and y under half the height, in the event's
        // coordinates, can grab the joystick, and only while no pointer holds it.
        if(x<getRenderEngine().screenWidth/2.0f&&y<getRenderEngine().screenHeight/2.0f) {
            if (joyStickPointerID == -1&&!gameOver&&controlType) {

                joystickOrigin = new Vector2f(screenScale*150,screenScale*150);
                joyDirection = new Vector2f(x-joystickOrigin.x, y-joystickOrigin.y);
                joyDirNormalized = Vector2f.normalize(joyDirection);
                // At scale 1.4 the knob follows the finger up to 84 pixels out and sits on that
                // ring up to 490; past 490 the stick is still grabbed but the knob stays where it
                // was.
                float len = Util.distance(new Vector2f(joystickOrigin.x, joystickOrigin.y), new Vector2f(x, y));
                joyStickStrength = len;
                if(len<(60*screenScale)){
                    joyPos.x = x;
                    joyPos.y = y;
                }
                else if(len<(350*screenScale)){
                    joyPos.x = joystickOrigin.x+joyDirNormalized.x*(60*screenScale);
                    joyPos.y = joystickOrigin.y+joyDirNormalized.y*(60*screenScale);
                }


                joyStickPointerID = pointer;
                joyStickIsDown = true;
            }
        }

        // Each button is a circle of radius 150·scale around its sprite centre; a kick touch
        // resets the gauge and arms it only when idleTimer and pauseTimer are not positive.
        if(Util.distance(new Vector2f(getRenderEngine().screenWidth-screenScale*150, screenScale*400),new Vector2f(x,y))<screenScale*150){
            gaugePower = 0;
            if (match.idleTimer <= 0&&match.pauseTimer<=0) kickButtonDown = true;
        }
        if(Util.distance(new Vector2f(getRenderEngine().screenWidth-screenScale*400, screenScale*150),new Vector2f(x,y))<screenScale*150){
            handBallButton = true;
        }

        // The tackle and sprint tests use the same centre, so one touch there sets both flags, and
        // sprintButtonJustPressed also serves as the play-on press.
        if(Util.distance(new Vector2f(getRenderEngine().screenWidth-screenScale*150, screenScale*150),new Vector2f(x,y))<screenScale*150){
            tackleButton = true;
        }

        if(Util.distance(new Vector2f(getRenderEngine().screenWidth-screenScale*150, screenScale*150),new Vector2f(x,y))<screenScale*150){
            sprintButton = true;
            sprintButtonJustPressed = true;
        }

        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        float screenScale = (getRenderEngine().screenHeight/1080.0f)*1.4f;
        float screenScaleY = ((float)getRenderEngine().screenHeight/1080f);
        float screenScaleX = ((float)getRenderEngine().screenWidth/1920f);

        // invertedY measures from the opposite edge, so the pause toggle is an 80·scale square at
        // the right edge on the y = screenHeight side.
        int invertedY = getRenderEngine().screenHeight - y;
        if(x>getGameEngine().screenWidth-80*screenScale&&invertedY<80*screenScale){
            match.paused = !match.paused;
        }

        // Lifting the joystick finger recentres the knob.
        if(pointer==joyStickPointerID) {
            joyStickIsDown = false;
            joyStickPointerID = -1;
            joyPos.set(screenScale*150,screenScale*150);
        }

        if(pointer==movePointerID) {
            touchDown = false;
            movePointerID = -1;
        }




        // Lifting over the kick circle fires a charged kick.
        if(Util.distance(new Vector2f(getRenderEngine().screenWidth-screenScale*150, screenScale*400),new Vector2f(x,y))<screenScale*150){
            if(kickButtonDown) kickButtonReleased = true;
            kickButtonDown = false;
        }

        // Any release on the right half stops sprinting, whichever finger lifts.
        if(x>getGameEngine().screenWidth/2.0f){
            sprintButton = false;
        }

        // Handball and tackle flags last only from a press until update reads them or any finger
        // lifts.
        handBallButton = false;
        tackleButton = false;

        // The continue button on the final scoreboard spans x 745–1183 and y 130–260 in 1920 by
        // 1080 units.
        if(match.gameOver&&x>screenScaleX*745&&x<screenScaleX*1183&&y<screenScaleY*260&&y>screenScaleY*130){
            endGame = true;
        }

        // resume button on the pause menu
        if(x>screenScaleX*745&&x<screenScaleX*1183&&y<screenScaleY*700&&y>screenScaleY*590){
            match.paused = false;
        }

        // The forfeit button sits just below resume, between 480 and 566, and works only while
        // paused.
        if(match.paused&&x>screenScaleX*745&&x<screenScaleX*1183&&y<screenScaleY*566&&y>screenScaleY*480){

            GDXButtonDialog dialog = GDXDialogsSystem.install().newDialog(GDXButtonDialog.class);
            dialog.setTitle("Notice");
            dialog.setMessage("Are you sure you want to forfeit?");

            dialog.setClickListener(new ButtonClickListener() {

                @Override
                public void click(int button) {

                    // Index 0 is the first button added, YES: the match ends as a forfeit, and the
                    // next update that finds idleTimer not positive leaves the state.
                    if (button == 0) {
                        match.paused = false;
                        match.gameOver = true;
                        match.forfeit = true;
                        endGame = true;
                    }

                }
            });

            dialog.addButton("YES");
            dialog.addButton("NO!!");
            dialog.build().show();
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        float screenScale = (getRenderEngine().screenHeight/1080.0f)*1.4f;

        // Only the pointer that started the move updates touchPos.
        if(touchDown&&pointer==movePointerID) {
            touchPos = new Vector2f(x, y);
        }


        // Drags map the finger to the knob as touchDown does, but a finger beyond 350·scale lets
        // go of the stick.
        if (joyStickIsDown&&pointer==joyStickPointerID) {
            joyDirection = new Vector2f(x-joystickOrigin.x, y-joystickOrigin.y);
            joyDirNormalized = Vector2f.normalize(joyDirection);

            float len = Util.distance(new Vector2f(joystickOrigin.x, joystickOrigin.y), new Vector2f(x, y));
            joyStickStrength = len;
            if(len<(60*screenScale)){
                joyPos.x = x;
                joyPos.y = y;
            }
            else if(len<(350*screenScale)){
                joyPos.x = joystickOrigin.x+joyDirNormalized.x*(60*screenScale);
                joyPos.y = joystickOrigin.y+joyDirNormalized.y*(60*screenScale);
            }
            else{
                // dragged too far away: release the joystick
                joyStickIsDown = false;
                joyStickPointerID = -1;
                joyPos.set(screenScale*150,screenScale*150);
            }

        }


        return false;
    }

    /**
     * Controllers are picked up on their first button or POV input instead, so connection events
     * are ignored.
     */
    @Override
    public void connected(Controller controller) {


    }

    /**
     * Nothing is reset on disconnect; hasControllers and controller keep their values.
     */
    @Override
    public void disconnected(Controller controller) {

    }

    @Override
    public boolean buttonDown(Controller controller, int buttonCode) {
        // The controller that last sent a button press becomes the one update polls.
        this.controller = controller;
        hasControllers = true;
        return false;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode) {
        return false;
    }

    /**
     * Axes are polled in update, so moving a stick alone does not set hasControllers.
     */
    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value) {
        return false;
    }

    @Override
    public boolean povMoved(Controller controller, int povCode, PovDirection value) {
        // A POV change adopts the controller the same way a button press does.
        this.controller = controller;
        hasControllers = true;

        return false;
    }

    @Override
    public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
        return false;
    }

}
