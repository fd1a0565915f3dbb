/*
 * Shows a grid of four saved-season slots and a create-season form, and hands the chosen slot to
 * the state found as "SeasonMenuState". loadData counts a slot as saved when the local file
 * "<i>/round.txt" exists, and reads its round and team from that file and from "<i>/team.txt".
 * Both touch handlers flip y to a bottom-left origin and scale a 1920x1080 layout to the screen
 * before testing tap regions. menuState picks which view render draws and which regions touchUp
 * checks. update only advances timers, and pauseTimer holds back all release handling for five
 * seconds after each resume.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

import java.util.Random;

public class SeasonSelectMenuState extends GameState {
    MenuState mainMenu;
    Sprite menu;
    Sprite menuCreateSeason;
    Sprite buttonpressed;
    /**
     * r collects elapsed seconds in update, and x is only zeroed in the constructor.
     */
    float x, r;
    Random random=new Random();
    /**
     * Seconds since the last onResumed; touchUp ignores every release until this reaches 5.
     */
    float pauseTimer=0;
    /**
     * 0 shows the four-slot grid; 1 shows the create form for the slot held in slot.
     */
    int menuState=0;

    /**
     * Index into difficultyNames (0..4); it is handed on as seasonDifficulty+1, giving 1..5.
     */
    int seasonDifficulty=2;
    String[] difficultyNames={"super easy", "easy", "medium", "hard", "very hard"};
    /**
     * Kept within 1..28 by touchUp.
     */
    int seasonLength=18;
    int chosenTeam=0;
    boolean button1Pressed=false;
    /**
     * round is zero-based and shown as round+1.
     */
    class Slot{
        int round;
        int team;
        public Slot(int ro, int te){
            round=ro;
            team=te;
        }
    }
    /**
     * Entry i mirrors local directory i; null means nothing is saved there.
     */
    Slot[] slots=new Slot[4];
    /**
     * Target slot for the create form, set when an empty slot is tapped.
     */
    int slot=0;//the slot

    public SeasonSelectMenuState(GameEngine ge) {
        super("SeasonSelectMenuState", ge);
        x=0;
        r=0;
    }

    @Override
    void init() {
        // The back region in touchUp reactivates this state.
        mainMenu=(MenuState)getGameEngine().findGameState("MenuState");
        loadData();
    }
    /**
     * Every entry is reset to null first, so a deleted directory empties its slot. team.txt is
     * read only when round.txt exists, and Integer.parseInt throws NumberFormatException if either
     * file holds non-numeric text.
     */
    void loadData(){//loads which slots are saved
        for(int i=0;i<4;i++) {
            slots[i] = null;
            FileHandle check=Gdx.files.local(i+"/round.txt");
            if(check.exists())
                slots[i] = new Slot(Integer.parseInt(check.readString()), Integer.parseInt(Gdx.files.local(i + "/team.txt").readString()));
        }
    }
    @Override
    void onResumed() {
        // Restarts the five-second input delay, returns to the grid and rereads the slots so saves
        // made elsewhere show up.
        pauseTimer=0;
        menuState=0;
        seasonDifficulty=1;
        chosenTeam=0;
        loadData();
    }

    @Override
    void resize(int width, int height) {
        // The old size's sprites are freed before they are rebuilt.
        menu.delete();
        menuCreateSeason.delete();
        graphicsSetup(getRenderEngine());
    }

    @Override
    void graphicsSetup(RenderEngine re) {
        // Both sprites are centred on the screen and sized from the current screen dimensions, so
        // resize rebuilds them to fit the new size.
        menu=new Sprite(new Vector3f(re.screenWidth/2.0f,re.screenHeight/2.0f, 0), new Vector2f(re.screenWidth/2.0f, re.screenHeight/2.0f), new Texture("menuslots.png"));
        menuCreateSeason=new Sprite(new Vector3f(re.screenWidth/2.0f,re.screenHeight/2.0f, 0), new Vector2f(re.screenWidth/2.0f, re.screenHeight/2.0f), new Texture("createseason2.png"));
    }

    @Override
    void update(float delta) {
        r += delta;
        pauseTimer += delta;
    }

    @Override
    void render(RenderEngine re) {
        float yScale;
        float xScale;
        // Layout numbers assume 1920x1080; at 1280x720 both scales are 0.667, so x 647 lands at
        // about 431 pixels.
        yScale=getRenderEngine().screenHeight/1080.0f;
        xScale=getRenderEngine().screenWidth/1920.0f;
        re.clear(new Vector3f());
        String[] stageNames={"Quarter finals", "Semi finals", "Preliminaries", "Grand final", "Season Over"};
        // touchUp moves chosenTeam and seasonDifficulty one step at a time, and these lines wrap
        // them: difficulty 4+1 becomes 0 and 0-1 becomes 4, so the arrows cycle instead of going
        // out of range.
        if(chosenTeam>=Teams.NUM_TEAMS)chosenTeam=0;
        if(chosenTeam<0)chosenTeam=Teams.NUM_TEAMS-1;
        if(seasonDifficulty<0)seasonDifficulty=4;
        if(seasonDifficulty>4)seasonDifficulty=0;
        if(menuState==0) {
            re.getRenderer2D().renderSprite(menu);
            // An empty slot shows the create label, and a filled one shows the team nick and its
            // round, e.g. a stored round 0 shows "ROUND 1".
            if(slots[0]==null)re.getRenderer2D().renderText(new Text(new Vector3f(647 * xScale, 690 * yScale, -1), "CREATE\nNEW GAME", 1.2f * xScale, true));
            else {
                // The stored team number indexes Teams.teamProfiles directly, so team.txt must
                // hold a valid index.
                re.getRenderer2D().renderText(new Text(new Vector3f(647 * xScale, 690 * yScale, -1), Teams.teamProfiles[slots[0].team].nick, 1.9f * xScale, true));
                String str="ROUND "+(slots[0].round+1);
                re.getRenderer2D().renderSprite(menu);
                re.getRenderer2D().renderText(new Text(new Vector3f(647*xScale, 602*yScale,-1), str, 0.8f*xScale, true));
            }
            if(slots[1]==null)re.getRenderer2D().renderText(new Text(new Vector3f(1300 * xScale, 690 * yScale, -1), "CREATE\nNEW GAME", 1.2f * xScale, true));
            else {
                re.getRenderer2D().renderText(new Text(new Vector3f(1300 * xScale, 690 * yScale, -1), Teams.teamProfiles[slots[1].team].nick, 1.9f * xScale, true));
                String str="ROUND "+(slots[1].round+1);
                re.getRenderer2D().renderSprite(menu);
                re.getRenderer2D().renderText(new Text(new Vector3f(1300*xScale, 602*yScale,-1), str, 0.8f*xScale, true));
            }
            if(slots[2]==null)re.getRenderer2D().renderText(new Text(new Vector3f(647*xScale, 310*yScale,-1), "CREATE\nNEW GAME", 1.2f*xScale, true));
            else {
                re.getRenderer2D().renderText(new Text(new Vector3f(647*xScale, 300*yScale,-1), Teams.teamProfiles[slots[2].team].nick, 1.9f*xScale, true));
                String str="ROUND "+(slots[2].round+1);
                re.getRenderer2D().renderSprite(menu);
                re.getRenderer2D().renderText(new Text(new Vector3f(647*xScale, 220*yScale,-1), str, 0.8f*xScale, true));
            }
            if(slots[3]==null)re.getRenderer2D().renderText(new Text(new Vector3f(1300 * xScale, 310 * yScale, -1), "CREATE\nNEW GAME", 1.2f * xScale, true));
            else {
                re.getRenderer2D().renderText(new Text(new Vector3f(1300 * xScale, 300 * yScale, -1), Teams.teamProfiles[slots[3].team].nick, 1.9f * xScale, true));
                String str="ROUND "+(slots[3].round+1);
                re.getRenderer2D().renderSprite(menu);
                re.getRenderer2D().renderText(new Text(new Vector3f(1300*xScale, 220*yScale,-1), str, 0.8f*xScale, true));
            }
        }
        else if(menuState==1){
            re.getRenderer2D().renderSprite(menuCreateSeason);
            // The index is valid here because the wrap above already ran.
            re.getRenderer2D().renderText(new Text(new Vector3f(971 * xScale, 545 * yScale, -1), difficultyNames[seasonDifficulty], 0.6f * xScale, true));
            re.getRenderer2D().renderText(new Text(new Vector3f(971 * xScale, 734 * yScale, -1), Teams.teamProfiles[chosenTeam].nick, 0.6f * xScale, true));
            re.getRenderer2D().renderText(new Text(new Vector3f(971 * xScale, 361 * yScale, -1), ""+seasonLength+" rounds", 0.6f * xScale, true));
        }
        // Drawn last so the highlight sits on top. touchDown sets it and touchUp clears it.
        if(buttonpressed!=null)
            re.getRenderer2D().renderSprite(buttonpressed);
    }
    /**
     * Does nothing for an empty slot. The listener captures the final slot parameter, and on "YES"
     * it deletes the whole slot directory, then loadData refreshes slots so the grid shows the
     * slot empty.
     */
    public void deletePrompt(final int slot){
        if(slots[slot]==null)return;
        GDXButtonDialog dialog = GDXDialogsSystem.install().newDialog(GDXButtonDialog.class);
        dialog.setTitle("Notice");
        dialog.setMessage("Are you sure you want to delete season slot "+(slot+1)+"?");
        dialog.setClickListener(new ButtonClickListener() {
            @Override
            public void click(int button) {
                if(button==0) {
                    Gdx.files.local("" + slot).deleteDirectory();
                    loadData();
                }
            }
        });
        // The order of addButton calls sets the index passed to click: "YES" is 0 and "NO!!" is 1.
        dialog.addButton("YES");
        dialog.addButton("NO!!");
        dialog.build().show();
    }
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        int width = getGameEngine().screenWidth;
        int height = getGameEngine().screenHeight;
        // Input y counts from the top; e.g. with height 1080, a tap at y=100 becomes 980 in layout
        // space.
        y = height - y;
        Gdx.app.log("applog", x+" "+y+" "+width+" "+height);
        float yScale;
        float xScale;
        yScale=getRenderEngine().screenHeight/1080.0f;
        xScale=getRenderEngine().screenWidth/1920.0f;
        // A later matching region overwrites an earlier one, and a tap outside all regions leaves
        // buttonpressed unchanged.
        if(menuState==0) {
            if (x > 349 * xScale && x < 942 * xScale && y < 569 * yScale && y > 223 * yScale)
                buttonpressed = new Sprite(new Vector3f(349 * xScale, 511 * yScale, -1), new Vector3f(942 * xScale, 857 * yScale, -1), new Texture("buttonpressed.png"));
            if (x > 1001 * xScale && x < 1593 * xScale && y < 569 * yScale && y > 223 * yScale)
                buttonpressed = new Sprite(new Vector3f(1001 * xScale, 511 * yScale, -1), new Vector3f(1593 * xScale, 857 * yScale, -1), new Texture("buttonpressed.png"));
            if (x > 349 * xScale && x < 942 * xScale && y < 954 * yScale && y > 600 * yScale)
                buttonpressed = new Sprite(new Vector3f(349 * xScale, 126 * yScale, -1), new Vector3f(942 * xScale, 480 * yScale, -1), new Texture("buttonpressed.png"));
            if (x > 1001 * xScale && x < 1593 * xScale && y < 954 * yScale && y > 600 * yScale)
                buttonpressed = new Sprite(new Vector3f(1001 * xScale, 126 * yScale, -1), new Vector3f(1593 * xScale, 480 * yScale, -1), new Texture("buttonpressed.png"));
        }
        if(menuState==1) {
            if (x > 669 * xScale && x < 1282 * xScale && y < 941 * yScale && y > 800 * yScale)
                buttonpressed = new Sprite(new Vector3f(669 * xScale, 139 * yScale, -1), new Vector3f(1282 * xScale, 280 * yScale, -1), new Texture("buttonpressed.png"));
        }
        // Returning false leaves the event marked as unhandled.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        int width = getGameEngine().screenWidth;
        int height = getGameEngine().screenHeight;
        y=height-y;
        float yScale;
        float xScale;
        yScale=getRenderEngine().screenHeight/1080.0f;
        xScale=getRenderEngine().screenWidth/1920.0f;
        // The highlight is freed on every release, including releases ignored by the pause
        // check.
        if (buttonpressed != null) buttonpressed.delete();
        buttonpressed=null;
        // The highlight is already cleared above, so a release during the delay still removes it.
        if(pauseTimer<5)return false;
        if(menuState==0) {
            // The bottom-left corner region (x<200, y<100 in layout units) switches back to the
            // main menu.
            if (x < 200 * xScale && y < 100 * yScale) {
                mainMenu.setActive(true);
                this.setActive(false);
            }
            // Each delete region sits just outside its slot's tap region, e.g. y 220–306 against
            // slot 0's 310–556, so a delete tap does not also open the slot.
            if (x > 826 * xScale && x < 940 * xScale && y < 306 * yScale && y > 220 * yScale)
                deletePrompt(0);
            if (x > 1480 * xScale && x < 1600 * xScale && y < 306 * yScale && y > 220 * yScale)
                deletePrompt(1);
            if (x > 826 * xScale && x < 940 * xScale && y < 686 * yScale && y > 604 * yScale)
                deletePrompt(2);
            if (x > 1480 * xScale && x < 1600 * xScale && y < 686 * yScale && y > 604 * yScale)
                deletePrompt(3);
            // An empty slot opens the create form aimed at that slot. A filled slot sets saveSlot
            // on SeasonMenuState before calling its loadData, then swaps which state is active.
            if (x > 344 * xScale && x < 940 * xScale && y < 556 * yScale && y > 310 * yScale) {
                if(slots[0]==null){
                    menuState=1;
                    slot=0;
                }
                else{
                    SeasonMenuState sta = (SeasonMenuState) getGameEngine().findGameState("SeasonMenuState");
                    sta.saveSlot =0;
                    sta.loadData();
                    sta.setActive(true);
                    this.setActive(false);
                }
            } //click 1
            if (x > 1000*xScale && x < 1600*xScale && y < 556*yScale && y > 310*yScale){
                if(slots[1]==null){
                    menuState=1;
                    slot=1;
                }
                else{
                    SeasonMenuState sta = (SeasonMenuState) getGameEngine().findGameState("SeasonMenuState");
                    sta.saveSlot =1;
                    sta.loadData();
                    sta.setActive(true);
                    this.setActive(false);
                }
            }
            if (x > 344*xScale && x < 940*xScale && y < 950*yScale && y > 690*yScale){
                if(slots[2]==null){
                    menuState=1;
                    slot=2;
                }
                else{
                    SeasonMenuState sta = (SeasonMenuState) getGameEngine().findGameState("SeasonMenuState");
                    sta.saveSlot =2;
                    sta.loadData();
                    sta.setActive(true);
                    this.setActive(false);
                }
            }
            if (x > 1000*xScale && x < 1600*xScale && y < 950*yScale && y > 690*yScale){
                if(slots[3]==null){
                    menuState=1;
                    slot=3;
                }
                else{
                    SeasonMenuState sta = (SeasonMenuState) getGameEngine().findGameState("SeasonMenuState");
                    sta.saveSlot =3;
                    sta.loadData();
                    sta.setActive(true);
                    this.setActive(false);
                }
            }
        }
        else if(menuState==1) {
            // Right arrows (x 1160–1280) increase and left arrows (x 666–772) decrease a value.
            // Rows are team at y 277–408, difficulty at 472–590 and length at 656–767.
            if (x > 1160*xScale && x < 1280*xScale && y < 408*yScale && y > 277*yScale) {
                chosenTeam += 1;
            }
            if (x > 666*xScale && x < 772*xScale && y < 408*yScale && y > 277*yScale) {
                chosenTeam-=1;
            }
            if (x > 1160*xScale && x < 1280*xScale && y < 590*yScale && y > 472*yScale) {
                seasonDifficulty=seasonDifficulty+1;
            }
            if (x > 666*xScale && x < 772*xScale && y < 590*yScale && y > 472*yScale) {
                seasonDifficulty=seasonDifficulty-1;
            }
            if (x > 1160*xScale && x < 1280*xScale && y < 767*yScale && y > 656*yScale) {
                seasonLength=seasonLength+1;
            }
            if (x > 666*xScale && x < 772*xScale && y < 767*yScale && y > 656*yScale) {
                seasonLength=seasonLength-1;
            }
            // Length is clamped rather than wrapped, e.g. 28+1 stays 28 and 1-1 stays 1.
            if(seasonLength<1)seasonLength=1;
            if(seasonLength>28)seasonLength=28;
            // The start region passes the slot, team and length, the length going into the static
            // MaxRounds. Difficulty goes over as seasonDifficulty+1, e.g. "medium" (index 2)
            // becomes 3.
            if (x > 666*xScale && x < 1277*xScale && y < 933*yScale && y > 802*yScale) {
                SeasonMenuState sta = (SeasonMenuState) getGameEngine().findGameState("SeasonMenuState");
                sta.saveSlot=slot;
                sta.chosenTeam=chosenTeam;
                SeasonMenuState.MaxRounds=seasonLength;
                sta.difficulty=seasonDifficulty+1;
                sta.loadData();
                sta.setActive(true);
                this.setActive(false);
            }
        }
        return false;
    }

    @Override
    public boolean scrolled(int i) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }
}
