/*
 * Runs a season mode for 18 teams: it builds a random home-and-away fixture, simulates the matches
 * the player is not in, and builds four finals rounds from the ladder. Season state lives in
 * `fixture`, `teamStats`, `round`, `chosenTeam`, `difficulty` and the static `MaxRounds`.
 * `loadData` restores that state from the save slot or creates and saves a new season, and
 * `matchFinished` advances one round and saves again. `getLadder` ranks the teams for the ladder
 * screen and for finals seeding. Three screens share one state: `menuState` 0 is the round
 * summary, 1 is the fixture browser and 2 is the ladder. `touchDown` shows a button highlight, and
 * `touchUp` frees it and acts on the release.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class SeasonMenuState extends GameState {


    /**
     * Number of regular-season rounds, shared by every instance; `loadData` overwrites it from the
     * save. Finals use fixture indexes `MaxRounds` (quarters) up to `MaxRounds`+3 (grand final).
     */
    static int MaxRounds = 17;

    /**
     * `buttonpressed` is non-null only between a `touchDown` on a button band and the next
     * `touchUp`, which frees it.
     */
    Sprite menu, menu2, menu3,fixtureMenu,ladderMenu,ladderMenuBack,buttonpressed;
    SeasonSelectMenuState selectMenu;
    Fixture fixture;
    Random random = new Random();
    /**
     * Reset by `onResumed` and grown by `update`; `touchUp` ignores releases until it reaches 10.
     */
    float pauseTimer = 0;
    /**
     * Used as the folder name for every save file, so each slot keeps its own set of files.
     */
    int saveSlot = 0;
    /**
     * 0 shows the round summary, 1 the fixture browser and 2 the ladder; render and both touch
     * handlers branch on it.
     */
    int menuState = 0;
    int roundMenu = 0;//round currently shown in the fixture menu
    /**
     * Index into `fixture.rounds` of the round now being played; `matchFinished` raises it and
     * stops it at `MaxRounds`+4, which means the season is over.
     */
    int round = 0;
    /**
     * Team id (0 to 17) the player controls; `findNextMatch` looks for it in either slot of a
     * match.
     */
    int chosenTeam = 0;
    float ladderScroll = 0;
    /**
     * Runs from 1 to 5, because render reads `difficultyNames[difficulty-1]`.
     */
    int difficulty = 3;
    /**
     * Indexed by team id, so `teamStats[i].id` equals `i` for a season made by `createSeason`.
     */
    TeamStat[] teamStats = new TeamStat[18];
    String[] difficultyNames = {"super easy","easy","medium","hard","very hard"};


    public SeasonMenuState(GameEngine parent) {
        super("SeasonMenuState", parent);
    }


    /**
     * Must run before `touchUp` uses `selectMenu` to switch back to the season selection state.
     */
    void init() {
        selectMenu = (SeasonSelectMenuState) getGameEngine().findGameState("SeasonSelectMenuState");
    }

    @Override
    void onResumed() {
        // The fixture browser opens on the current round, clamped to the grand final because index
        // `MaxRounds`+4 holds an empty round.
        roundMenu = round;
        if (roundMenu > MaxRounds + 3) {
            roundMenu = MaxRounds + 3;
        }
        pauseTimer = 0;

        // In the semi-final round the player has no match after a qualifying-final win (a bye) or
        // after an elimination-final loss, so the round is simulated straight away.
        if (round == MaxRounds + 1 && findNextMatch() == null) {
            matchFinished(null);
        }

    }

    /**
     * Resets all 18 ladder entries to zero and builds `MaxRounds` rounds of 9 matches. Each round
     * takes its own random pairing of all 18 teams, so no team plays twice in one round, but the
     * same pairing can come up in several rounds.
     */
    void createSeason() {
        round = 0;
        for (int i = 0; i < teamStats.length; i++) {
            teamStats[i] = new TeamStat(i, 0, 0, 0, 0, 0, 0,true);
        }

        fixture = new Fixture();
        for (int i = 0; i < MaxRounds; i++) {
            fixture.rounds.add(new Round());
        }
        ArrayList<Integer> masterTeamList = new ArrayList<>();
        for (int j = 0; j < 18; j++) {
            masterTeamList.add(j);
        }

        for (int i = 0; i < MaxRounds; i++) {
            ArrayList<Integer> tempTeamList = new ArrayList<>(masterTeamList);
            ArrayList<Integer> randomTeamList = new ArrayList<>();
            for (int j = 0; j < 18; j++) {
                // Draws a random index and moves that team to the front of `randomTeamList` until
                // `tempTeamList` is empty, which gives a random permutation of ids 0 to 17.
                int pick = random.nextInt(tempTeamList.size());
                randomTeamList.add(0, tempTeamList.get(pick));
                tempTeamList.remove(pick);

            }
            // The generator is reseeded from the round index and the clock after each shuffle, so
            // the next round's shuffle and this round's day and weather draws use the new seed.
            random.setSeed(i + System.currentTimeMillis());
            // Pairs neighbours 0-1, 2-3, up to 16-17, so each round has 9 matches. `home` is
            // false, which makes team2 the home side in render. Day is a coin flip, and weather is
            // true in one draw out of three.
            for (int j = 0; j < 17; j += 2) {
                fixture.rounds.get(i).fixtureMatches.add(new FixtureMatch(randomTeamList.get(j), randomTeamList.get(j + 1), false, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
            }
        }
        // Logs the full draw, one round header followed by its matches by nickname.
        for (int i = 0; i < MaxRounds; i++) {
            Gdx.app.log("jazza", "Round " + (i + 1));
            for (int j = 0; j < fixture.rounds.get(i).fixtureMatches.size(); j++) {
                Gdx.app.log("jazza", Teams.teamProfiles[fixture.rounds.get(i).fixtureMatches.get(j).team1].nick + " v " + Teams.teamProfiles[fixture.rounds.get(i).fixtureMatches.get(j).team2].nick);
            }
        }

    }


    /**
     * Overwrites the slot's six files: fixture and team stats as JSON, and round, chosen team,
     * difficulty and `MaxRounds` as plain integers.
     */
    void saveData() {
        Json json = new Json();
        Gdx.files.local(saveSlot + "/fixture.txt").writeString(json.toJson(fixture), false);
        Gdx.files.local(saveSlot + "/teamstats.txt").writeString(json.toJson(teamStats), false);
        Gdx.files.local(saveSlot + "/round.txt").writeString(round + "", false);
        Gdx.files.local(saveSlot + "/team.txt").writeString(chosenTeam + "", false);
        Gdx.files.local(saveSlot + "/difficulty.txt").writeString(difficulty + "", false);
        Gdx.files.local(saveSlot + "/rounds.txt").writeString(MaxRounds + "", false);
    }

    /**
     * Restores a saved season when `fixture.txt` exists. If that file is missing, or reading
     * throws `GdxRuntimeException`, it starts a new season and saves it over the slot.
     */
    void loadData() {
        Json json = new Json();
        FileHandle file = Gdx.files.local(saveSlot + "/fixture.txt");
        if (file.exists()) {
            try {
                fixture = json.fromJson(Fixture.class, file.readString());

                //team stats
                json = new Json();
                // The element class is passed so the JSON array is read back as `TeamStat`
                // objects.
                teamStats = json.fromJson(TeamStat[].class, TeamStat.class, Gdx.files.local(saveSlot + "/teamstats.txt"));
                round = Integer.parseInt(Gdx.files.local(saveSlot + "/round.txt").readString());
                chosenTeam = Integer.parseInt(Gdx.files.local(saveSlot + "/team.txt").readString());

                FileHandle settingFile = Gdx.files.local(saveSlot + "/difficulty.txt");
                // When `difficulty.txt` is absent, the current `difficulty` value stays as it is.
                if (settingFile.exists()) {
                    difficulty = Integer.parseInt(settingFile.readString());
                }
                settingFile = Gdx.files.local(saveSlot + "/rounds.txt");
                if (settingFile.exists()) {
                    // Saves without `rounds.txt` load with 22 regular rounds, and the static value
                    // then holds for everything that follows.
                    MaxRounds = Integer.parseInt(settingFile.readString());
                }else{
                    MaxRounds = 22;
                }
                // Returning here keeps the `createSeason` and `saveData` below from replacing the
                // season that was just loaded.
                return;//exit before overwriting stuff
            } catch (GdxRuntimeException e) {
                e.printStackTrace();
            }

        }
        //save didnt exist? make a new one
        createSeason();
        saveData();
    }

    /**
     * Selection-sorts a copy of `teamStats`, so the array itself keeps its id order. Each pass
     * moves the best remaining team to `top`, which means 18 passes over a shrinking list.
     */
    ArrayList<TeamStat> getLadder() {
        ArrayList<TeamStat> teamStatsCopy = new ArrayList<>();
        Collections.addAll(teamStatsCopy, teamStats);

        ArrayList<TeamStat> top = new ArrayList<>();

        while (!teamStatsCopy.isEmpty()) {
            int topIndex = 0;
            for (int i = 0; i < teamStatsCopy.size(); i++) {
                int per1 = 0;
                int per2 = 0;
                // Percentage is points for divided by points against, times 100, truncated to an
                // int. For example 900 for and 800 against gives 112. A team with nothing against
                // gets 0.
                if (teamStatsCopy.get(i).pointsAgainst > 0) {
                    per1 = (int) (((float) teamStatsCopy.get(i).pointsFor / teamStatsCopy.get(i).pointsAgainst) * 100);
                }
                if (teamStatsCopy.get(topIndex).pointsAgainst > 0) {
                    per2 = (int) (((float) teamStatsCopy.get(topIndex).pointsFor / teamStatsCopy.get(topIndex).pointsAgainst) * 100);
                }
                // More wins ranks higher, and equal wins are ordered by percentage. Because both
                // comparisons are strict, a team with the same wins and percentage as the current
                // best keeps its lower position in the copy. Draws are not counted here.
                if ((teamStatsCopy.get(i).wins == teamStatsCopy.get(topIndex).wins && per1 > per2) || teamStatsCopy.get(i).wins > teamStatsCopy.get(topIndex).wins) {
                    topIndex = i;
                }
            }
            top.add(teamStatsCopy.get(topIndex));
            teamStatsCopy.remove(topIndex);//remove top guy
        }

        return top;
    }


    /**
     * Simulates every match in the current round except the player's, records the player's result
     * when `match` is given, then advances `round` and adds the next finals round. The ladder
     * changes only for rounds before `MaxRounds`, so finals results only decide who goes on.
     */
    void matchFinished(Match match) {

        FixtureMatch userMatch = findNextMatch();
        for (int i = 0; i < fixture.rounds.get(round).fixtureMatches.size(); i++) {
            FixtureMatch f = fixture.rounds.get(round).fixtureMatches.get(i);
            if (f != userMatch) {
                // Each score is 80 plus a normal draw times 30, truncated. For example a draw of
                // -0.5 gives 65. Scores are floored at 25.
                int score1 = 80 + (int)((float)(random.nextGaussian()) * 30);
                int score2 = 80 + (int)((float)(random.nextGaussian()) * 30);
                if(score1<25){
                    score1 = 25;
                }
                if(score2<25){
                    score2 = 25;
                }
                // Equal scores are split by one point so that every simulated match has a winner.
                if(score1==score2){
                    score1+=1;
                }
                int winner = Math.max(score1, score2);
                int loser = Math.min(score1, score2);
                // Team1 wins with probability skill1^4 / (skill1^4 + skill2^4). For example skills
                // 2 and 1 give weights 16 and 1, so team1 wins 16 times in 17. `nextInt` needs the
                // summed weight, cast to int, to be at least 1.
                int stronkMan = (random.nextInt((int) (Math.pow(Teams.teamProfiles[f.team1].skill,4)+Math.pow(Teams.teamProfiles[f.team2].skill,4))));
                if(stronkMan<Math.pow(Teams.teamProfiles[f.team1].skill,4)){
                    f.scoreteam1 = winner;
                    f.scoreteam2 = loser;
                    // Ladder stats are added only in the regular season; finals store just the
                    // scores.
                    if (round < MaxRounds) {
                        teamStats[f.team1].pointsFor += winner;
                        teamStats[f.team1].pointsAgainst += loser;
                        teamStats[f.team2].pointsFor += loser;
                        teamStats[f.team2].pointsAgainst += winner;
                        teamStats[f.team1].wins += 1;
                        teamStats[f.team2].losses += 1;
                    }
                }else{
                    f.scoreteam1 = loser;
                    f.scoreteam2 = winner;
                    if (round < MaxRounds) {
                        teamStats[f.team1].pointsFor += loser;
                        teamStats[f.team1].pointsAgainst += winner;
                        teamStats[f.team2].pointsFor += winner;
                        teamStats[f.team2].pointsAgainst += loser;
                        teamStats[f.team2].wins += 1;
                        teamStats[f.team1].losses += 1;
                    }
                }
               
            }
        }
        if (match != null) {

            // The played match reports `scoreTeam2` for its left side and `scoreTeam1` for its
            // right. The fixture slots are swapped when the left side, converted from 1-based to
            // 0-based, is team1.
            if (match.leftSideTeam - 1 == userMatch.team1) {
                userMatch.scoreteam1 = match.scoreTeam2;
                userMatch.scoreteam2 = match.scoreTeam1;
            } else {
                userMatch.scoreteam1 = match.scoreTeam1;
                userMatch.scoreteam2 = match.scoreTeam2;
            }
            if (round < MaxRounds) {
                // A forfeit gives the win to the right side and the loss to the left, whatever the
                // scores say. Equal scores with no forfeit count as a draw for both.
                if (match.forfeit) {
                    teamStats[match.rightSideTeam - 1].wins += 1;
                    teamStats[match.leftSideTeam - 1].losses += 1;
                } else if (match.scoreTeam2 > match.scoreTeam1) {
                    teamStats[match.leftSideTeam - 1].wins += 1;
                    teamStats[match.rightSideTeam - 1].losses += 1;
                } else if (match.scoreTeam1 > match.scoreTeam2) {
                    teamStats[match.rightSideTeam - 1].wins += 1;
                    teamStats[match.leftSideTeam - 1].losses += 1;
                }else {
                    teamStats[match.rightSideTeam - 1].draws += 1;
                    teamStats[match.leftSideTeam - 1].draws += 1;
                }
                // Points follow the same mapping: the right side scores `scoreTeam1` and concedes
                // `scoreTeam2`.
                teamStats[match.rightSideTeam - 1].pointsFor += match.scoreTeam1;
                teamStats[match.rightSideTeam - 1].pointsAgainst += match.scoreTeam2;
                teamStats[match.leftSideTeam - 1].pointsAgainst += match.scoreTeam1;
                teamStats[match.leftSideTeam - 1].pointsFor += match.scoreTeam2;
            }else if(match.forfeit){
                if (userMatch.team1 == chosenTeam) {
                    userMatch.scoreteam2 = 999999;
                }else{
                    userMatch.scoreteam1 = 999999;
                }
            }
            Gdx.app.log("jazza", "score: " + match.scoreTeam1 + " v " + match.scoreTeam2);
        }

        // `round` stops at `MaxRounds`+4, the season-over value.
        if(round < MaxRounds + 4){
            round++;
        }
        // A new round is appended on every call from `MaxRounds` on, so rounds sit at index
        // `MaxRounds`+k in order. The empty one appended when `round` reaches `MaxRounds`+4 keeps
        // `fixture.rounds.get(round)` in range for `findNextMatch`.
        if (round >= MaxRounds) {//make finals series
            Round fin = new Round();
            ArrayList<TeamStat> ladder = getLadder();
            fixture.rounds.add(fin);
            if (round == MaxRounds) {
                // Quarter finals by ladder place: 1st v 4th and 2nd v 3rd come first (qualifying),
                // then 5th v 8th and 6th v 7th (elimination).
                fin.fixtureMatches.add(new FixtureMatch(ladder.get(0).id, ladder.get(3).id, true, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
                fin.fixtureMatches.add(new FixtureMatch(ladder.get(1).id, ladder.get(2).id, true, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
                fin.fixtureMatches.add(new FixtureMatch(ladder.get(4).id, ladder.get(7).id, true, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
                fin.fixtureMatches.add(new FixtureMatch(ladder.get(5).id, ladder.get(6).id, true, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
            } else if (round == MaxRounds + 1) {//semis
                // Winners of the two elimination finals meet the losers of the two qualifying
                // finals. The qualifying winners get a bye. Winner checks use a strict `>`, so a
                // tied score sends team2 through.
                ArrayList<FixtureMatch> quarters = fixture.rounds.get(MaxRounds).fixtureMatches;
                int semiMatch1 = quarters.get(2).scoreteam1 > quarters.get(2).scoreteam2 ? quarters.get(2).team1 : quarters.get(2).team2;
                int semiMatch2 = quarters.get(3).scoreteam1 > quarters.get(3).scoreteam2 ? quarters.get(3).team1 : quarters.get(3).team2;
                int reMatch1 = quarters.get(0).scoreteam1 < quarters.get(0).scoreteam2 ? quarters.get(0).team1 : quarters.get(0).team2;
                int reMatch2 = quarters.get(1).scoreteam1 < quarters.get(1).scoreteam2 ? quarters.get(1).team1 : quarters.get(1).team2;
                fin.fixtureMatches.add(new FixtureMatch(reMatch1, semiMatch1, true, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
                fin.fixtureMatches.add(new FixtureMatch(reMatch2, semiMatch2, true, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
            } else if (round == MaxRounds + 2) {//grand prelim
                ArrayList<FixtureMatch> quarters = fixture.rounds.get(MaxRounds).fixtureMatches;
                ArrayList<FixtureMatch> semis = fixture.rounds.get(MaxRounds+1).fixtureMatches;
                int winner1 = quarters.get(0).scoreteam1 > quarters.get(0).scoreteam2 ? quarters.get(0).team1 : quarters.get(0).team2;
                int winner2 = quarters.get(1).scoreteam1 > quarters.get(1).scoreteam2 ? quarters.get(1).team1 : quarters.get(1).team2;
                int winner3 = semis.get(0).scoreteam1 > semis.get(0).scoreteam2 ? semis.get(0).team1 : semis.get(0).team2;
                int winner4 = semis.get(1).scoreteam1 > semis.get(1).scoreteam2 ? semis.get(1).team1 : semis.get(1).team2;
                fin.fixtureMatches.add(new FixtureMatch(winner1, winner3, true, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
                fin.fixtureMatches.add(new FixtureMatch(winner2, winner4, true, -1, -1,random.nextBoolean(),random.nextInt(3)==0));
            } else if(round == MaxRounds+3){//grand final
                ArrayList<FixtureMatch> semis = fixture.rounds.get(MaxRounds+2).fixtureMatches;
                int winner1 = semis.get(0).scoreteam1 > semis.get(0).scoreteam2 ? semis.get(0).team1 : semis.get(0).team2;
                int winner2 = semis.get(1).scoreteam1 > semis.get(1).scoreteam2 ? semis.get(1).team1 : semis.get(1).team2;
                fin.fixtureMatches.add(new FixtureMatch(winner1, winner2, true, -1, -1,true,random.nextInt(3)==0));
            }
        }
        // Saves after each round, so a reload resumes at the new `round`.
        saveData();
    }

    FixtureMatch findNextMatch(){
        return findNextMatch(round);
    }
    /**
     * Returns the first match in the given round that includes `chosenTeam`, or null when the
     * player has a bye, is out, or the round is empty. The round index must already exist in
     * `fixture.rounds`.
     */
    FixtureMatch findNextMatch(int round){
        for (int i = 0; i < fixture.rounds.get(round).fixtureMatches.size(); i++) {
            FixtureMatch f = fixture.rounds.get(round).fixtureMatches.get(i);
            if (f.team1 == chosenTeam || f.team2 == chosenTeam) {
                return f;
            }
        }
        return null;
    }

    /**
     * Frees the sprites built for the old size, then rebuilds them for the new screen size.
     */
    @Override
    void resize(int width, int height) {
        // The old size's sprites are freed before they are rebuilt.
        for (Sprite sprite : new Sprite[]{menu, menu2, menu3, fixtureMenu, ladderMenu, ladderMenuBack}) sprite.delete();
        graphicsSetup(getRenderEngine());
    }


    @Override
    void graphicsSetup(RenderEngine renderEngine) {
        // Builds each screen background centred on the screen with its own texture. `ladderMenu`
        // sits at depth -2, and `ladderMenuBack` starts a quarter of the way up and is moved by
        // `ladderScroll` in render.
        menu = new Sprite(new Vector3f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f, 0), new Vector2f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f), new Texture("season.png"));
        menu2 = new Sprite(new Vector3f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f, 0), new Vector2f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f), new Texture("seasonbye.png"));
        menu3 = new Sprite(new Vector3f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f, 0), new Vector2f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f), new Texture("seasonbye2.png"));
        fixtureMenu = new Sprite(new Vector3f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f, 0), new Vector2f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f), new Texture("fixturemenu.png"));
        ladderMenu = new Sprite(new Vector3f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f, -2), new Vector2f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f), new Texture("ladder.png"));
        ladderMenuBack = new Sprite(new Vector3f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 4.0f, 0), new Vector2f(renderEngine.screenWidth / 2.0f, renderEngine.screenHeight / 2.0f), new Texture("ladderback.png"));
    }

    /**
     * `r` only accumulates time, and `button1Pressed` is cleared each frame.
     */
    @Override
    void update(float delta) {

        r+=delta;
        pauseTimer += delta;
        if(button1Pressed){
            button1Pressed = false;
        }

    }
    float x = 0;
    float r = 0;
    boolean button1Pressed = false;
  

    @Override
    void render(RenderEngine renderEngine) {
        // Positions are given for a 1920x1080 layout and scaled by these factors. For example, at
        // 1280x720 both factors are 2/3, so x 960 becomes 640.
        float screenYfactor = getRenderEngine().screenHeight / 1080.0f;
        float screenXfactor = getRenderEngine().screenWidth / 1920.0f;
        renderEngine.clear(new Vector3f(0, 0, 0));

        // Indexed by `round` minus `MaxRounds`, 0 to 4, which covers every finals value `round`
        // can reach.
        String[] specialRoundNames = new String[]{"Quarter finals", "Semi finals", "Preliminaries", "Grand final", "Season Over"};
        if (menuState == 0) {
            String roundName = "ROUND " + (round + 1);
            if (round >= MaxRounds) {
                roundName = specialRoundNames[round - MaxRounds];
            }
            FixtureMatch userMatch = findNextMatch();
            // The background picks the match screen when the player has a game, the season-over
            // screen at `MaxRounds`+4, and the bye or eliminated screen otherwise.
            if (userMatch != null) {
                renderEngine.getRenderer2D().renderSprite(menu);
            } else if (round == MaxRounds + 4) {
                renderEngine.getRenderer2D().renderSprite(menu2);
            } else {
                renderEngine.getRenderer2D().renderSprite(menu3);
            }


            if (userMatch != null) {
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(960*screenXfactor,770*screenYfactor,-5), roundName, 1.1f*screenXfactor,false));
                // HOME GAME when the player is the home side: team1 if `home` is true, team2 if
                // not.
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(980*screenXfactor,710*screenYfactor,-5), ((userMatch.home &&userMatch.team1 == chosenTeam) || (!userMatch.home && userMatch.team2 == chosenTeam)   ? "HOME GAME" : "AWAY GAME"), 0.5f*screenXfactor,false));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1150*screenXfactor,580*screenYfactor,-5), Teams.teamProfiles[userMatch.team1].nick, 1.6f*screenXfactor,true));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1635*screenXfactor,580*screenYfactor,-5), Teams.teamProfiles[userMatch.team2].nick, 1.6f*screenXfactor,true));
                // The venue is the home side's ground, using the same `home` flag.
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1386*screenXfactor,448*screenYfactor,-5), Teams.teamProfiles[userMatch.home ? userMatch.team1 : userMatch.team2].home, 0.8f*screenXfactor,true));
                // `weather` false shows rain, and fine weather reads sunny by day and clear at
                // night.
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1612*screenXfactor,363*screenYfactor,-5), userMatch.weather ? ((userMatch.day) ? "sunny" : "clear") : "rain", 0.8f*screenXfactor,true));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1612*screenXfactor,312*screenYfactor,-5), userMatch.day ? "day" : "night", 0.8f*screenXfactor,true));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1612*screenXfactor,259*screenYfactor,-5), difficultyNames[difficulty-1], 0.8f*screenXfactor,true));

            } else if (round == MaxRounds + 4) {
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(960*screenXfactor,770*screenYfactor,-5), roundName, 1.1f*screenXfactor,false));
                // The champion is the winner of the grand final at index `MaxRounds`+3; a tied
                // score names team2.
                FixtureMatch userMatch2 = fixture.rounds.get(MaxRounds + 3).fixtureMatches.get(0);
                int winner = userMatch2.scoreteam1 > userMatch2.scoreteam2 ? userMatch2.team1 : userMatch2.team2;
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1385*screenXfactor,610*screenYfactor,-5), Teams.teamProfiles[winner].nick + " are\npremiers 2020", 1.0f*screenXfactor,true));
            } else if (round == MaxRounds + 1) {
                FixtureMatch finalsMatch = findNextMatch(MaxRounds);
                if (finalsMatch == null) {
                    renderEngine.getRenderer2D().renderText(new Text(new Vector3f(960*screenXfactor,770*screenYfactor,-5), "ELIMINATED", 1.1f*screenXfactor,false));
                    renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1385*screenXfactor,600*screenYfactor,-5), "You have been eliminated\nfrom the competition. press\n continue to see the\nresults of the finals.", 0.64f*screenXfactor,true));

                } else {
                    ArrayList<FixtureMatch> quarters = fixture.rounds.get(MaxRounds).fixtureMatches;
                    int semiMatch1 = quarters.get(0).scoreteam1 > quarters.get(0).scoreteam2 ? quarters.get(0).team1 : quarters.get(0).team2;
                    int semiMatch2 = quarters.get(1).scoreteam1 > quarters.get(1).scoreteam2 ? quarters.get(1).team1 : quarters.get(1).team2;
                    if (semiMatch1 != chosenTeam && semiMatch2 != chosenTeam) {
                        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(960*screenXfactor,770*screenYfactor,-5), "ELIMINATED", 1.1f*screenXfactor,false));
                        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1385*screenXfactor,600*screenYfactor,-5), "You have been eliminated\nfrom the competition. press\n continue to see the\nresults of the finals.", 0.64f*screenXfactor,true));
                    } else {
                        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(960*screenXfactor,770*screenYfactor,-5), "BYE ROUND", 1.1f*screenXfactor,false));
                        renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1385*screenXfactor,610*screenYfactor,-5), "You have a Bye round\nbecause you won your\nqualifier. press continue\nto see the results of\nthe next round.", 0.7f*screenXfactor,true));
                    }
                }

            } else if (round >= MaxRounds) {
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(960*screenXfactor,770*screenYfactor,-5), "ELIMINATED", 1.1f*screenXfactor,false));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1385*screenXfactor,600*screenYfactor,-5), "You have been eliminated\nfrom the competition. press\n continue to see the\nresults of the finals.", 0.64f*screenXfactor,true));

            }
            // Drawn last so the pressed highlight sits over the menu.
            if (buttonpressed != null) {
                renderEngine.getRenderer2D().renderSprite(buttonpressed);
            }
        } else if (menuState == 1) {
            String roundName = "ROUND " + (roundMenu + 1);
            if (roundMenu >= MaxRounds) {
                roundName = specialRoundNames[roundMenu - MaxRounds];
            }
            renderEngine.getRenderer2D().renderSprite(fixtureMenu);
            // A round is labelled RESULTS once its first match has a score, since every match in a
            // round gets its score in the same `matchFinished` call.
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(970*screenXfactor, 830*screenYfactor,-5), roundName + " " + (fixture.rounds.get(roundMenu).fixtureMatches.get(0).scoreteam1 != -1 ? "RESULTS" : ""), 1.0f*screenXfactor,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(450*screenXfactor, 743*screenYfactor,-5), "MATCH", 0.8f*screenXfactor,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(970*screenXfactor, 743*screenYfactor,-5), "HOME", 0.8f*screenXfactor,true));
            renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1500*screenXfactor, 743*screenYfactor,-5), "RESULTS", 0.8f*screenXfactor,true));
            for (int i = 0; i < fixture.rounds.get(roundMenu).fixtureMatches.size(); i++) {

                FixtureMatch fm = fixture.rounds.get(roundMenu).fixtureMatches.get(i);
                // Rows start at 680 in layout units and step down 62 per match. For example, the
                // ninth match (i = 8) is at 184.
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(450*screenXfactor, ((1080 - (400 + i * 62))*screenYfactor), -5),Teams.teamProfiles[fm.team1].nick + " v " + Teams.teamProfiles[fm.team2].nick, 0.8f*screenXfactor,true));
                // The home column is hidden for rounds with one match, which is the grand final.
                if (fixture.rounds.get(roundMenu).fixtureMatches.size() > 1) {
                    renderEngine.getRenderer2D().renderText(new Text(new Vector3f(970*screenXfactor, ((1080 - (400 + i * 62))*screenYfactor), -5), (fm.home ? Teams.teamProfiles[fm.team1] : Teams.teamProfiles[fm.team2]).nick, 0.8f*screenXfactor,true));
                }
                // A score of -1 means the match has not been played, so no result is drawn.
                if (fm.scoreteam1 != -1) {
                    renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1500*screenXfactor, ((1080 - (400 + i * 62))*screenYfactor), -5), fm.scoreteam1 + " v " + fm.scoreteam2, 0.8f*screenXfactor,true));
                }
            }
        } else if (menuState == 2) {
            // Scroll is clamped to between 1 and 350 scaled units. Drag and wheel handlers may
            // push it past either end, and this brings it back each frame.
            if(ladderScroll < 1){
                ladderScroll = 1;
            }
            if(ladderScroll > 350*screenYfactor){
                ladderScroll = 350*screenYfactor;
            }
            renderEngine.getRenderer2D().renderSprite(ladderMenu);
            // The background panel scrolls with the text rows, so the table moves as one.
            ladderMenuBack.pos.y = renderEngine.screenHeight / 4.0f+ladderScroll;
            renderEngine.getRenderer2D().renderSprite(ladderMenuBack);
            ArrayList<TeamStat> ladder = getLadder();
            for (int i = 0; i < ladder.size(); i++) {
                TeamStat teamStat = ladder.get(i);
                // Rows start at 780 layout units and step 58.5, with the scroll offset added. For
                // example, row 18 (i = 17) is at about -214.5 before scrolling, which is why the
                // table has to scroll.
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(150*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1),"" + (i + 1),0.55f*screenXfactor,false));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(415*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1), Teams.teamProfiles[teamStat.id].nick,0.55f*screenXfactor,false));
                // Games played is worked out as wins plus losses plus draws.
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1013*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1), (teamStat.wins + teamStat.losses + teamStat.draws) + "",0.55f*screenXfactor,true));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1132*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1), teamStat.wins + "",0.55f*screenXfactor,true));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1253*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1), teamStat.losses + "",0.55f*screenXfactor,true));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1373*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1), teamStat.draws + "",0.55f*screenXfactor,true));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1491*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1), teamStat.pointsFor + "",0.55f*screenXfactor,true));
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1600*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1), teamStat.pointsAgainst + "",0.55f*screenXfactor,true));
                // Shows the same truncated percentage `getLadder` ranks by, and "-" when nothing
                // has been conceded.
                renderEngine.getRenderer2D().renderText(new Text(new Vector3f(1717*screenXfactor,ladderScroll+ (1080 - (300 + i * 58.5f))*screenYfactor, -1), teamStat.pointsAgainst > 0 ? "" + (int) (((float) teamStat.pointsFor / teamStat.pointsAgainst) * 100) : "-",0.55f*screenXfactor,true));
            }
        }

    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        Vector2f newVec = new Vector2f(screenX, screenY);
        // Screen y grows downwards, so dragging down raises ladderScroll and moves the table up.
        // The step is measured from the previous drag event, or from where the finger went down.
        ladderScroll+= newVec.y-touchPos.y;
        touchPos = newVec;

        return false;
    }

    @Override
    public boolean scrolled(int amount) {

        // Each wheel step moves the table 12 pixels; render clamps the result.
        ladderScroll+=amount * 12;

        return false;
    }

    /**
     * Last pointer position, shared by `touchDown` and `touchDragged`.
     */
    Vector2f touchPos = new Vector2f();

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A drag scrolls from where the finger went down.
        touchPos = new Vector2f(screenX, screenY);
        // Logs the touch with y flipped to count from the bottom, matching the bands below.
        int width = getGameEngine().screenWidth;
        int height = getGameEngine().screenHeight;
        Gdx.app.log("jazza", screenX + " " + (height - screenY) + " " + width + " " + height);
        float screenYfactor = getRenderEngine().screenHeight / 1080.0f;
        float screenXfactor = getRenderEngine().screenWidth / 1920.0f;
        if (menuState == 0) {
            // Bands are tested with y counted from the bottom, while the highlight is placed with
            // y mirrored about 1080. For example, the band from 400 to 488 gets a highlight from
            // 592 to 680.
            if (screenX > 121*screenXfactor && screenX < 824*screenXfactor && (height - screenY) < 488*screenYfactor && (height - screenY) > 400*screenYfactor) {
                buttonpressed = new Sprite(new Vector3f(121*screenXfactor, (592*screenYfactor), -1), new Vector3f(824*screenXfactor, (680*screenYfactor), -1), new Texture("buttonpressed.png"));

            }
            if (screenX > 121*screenXfactor && screenX < 824*screenXfactor && (height - screenY) < 570*screenYfactor && (height - screenY) > 490*screenYfactor) {
                buttonpressed = new Sprite(new Vector3f(121*screenXfactor, (510*screenYfactor), -1), new Vector3f(824*screenXfactor, (590*screenYfactor), -1), new Texture("buttonpressed.png"));

            }
            if (screenX > 121*screenXfactor && screenX < 824*screenXfactor && (height - screenY) < 660*screenYfactor && (height - screenY) > 570*screenYfactor) {
                buttonpressed = new Sprite(new Vector3f(121*screenXfactor, (420*screenYfactor), -1), new Vector3f(824*screenXfactor, (510*screenYfactor), -1), new Texture("buttonpressed.png"));

            }
            if (screenX > 121*screenXfactor && screenX < 824*screenXfactor && (height - screenY) < 750*screenYfactor && (height - screenY) > 660*screenYfactor) {
                buttonpressed = new Sprite(new Vector3f(121*screenXfactor, (330*screenYfactor), -1), new Vector3f(824*screenXfactor, (420*screenYfactor), -1), new Texture("buttonpressed.png"));

            }
        }
        if(menuState == 1){
            // In the fixture browser, one band gets a highlight.
            if (screenX > 669*screenXfactor && screenX < 1282*screenXfactor && (height - screenY) < 941*screenYfactor && (height - screenY) > 800*screenYfactor) {
                buttonpressed = new Sprite(new Vector3f(669*screenXfactor, (139*screenYfactor), -1), new Vector3f(1282*screenXfactor, (280*screenYfactor), -1), new Texture("buttonpressed.png"));

            }
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        int width = getGameEngine().screenWidth;
        int height = getGameEngine().screenHeight;
        // Flips y so that it counts from the bottom, like the layout coordinates of the bands
        // below.
        screenY = height - screenY;
        float screenYfactor = getRenderEngine().screenHeight / 1080.0f;
        float screenXfactor = getRenderEngine().screenWidth / 1920.0f;
        if (buttonpressed != null) buttonpressed.delete();
        buttonpressed = null;
        // The highlight is freed first, and the release is then ignored until pauseTimer reaches
        // 10 after resuming.
        if (pauseTimer < 10) {
            return false;
        }
        // All bands use strict bounds, so a release exactly on a shared edge, such as 490, hits no
        // button.
        if (menuState == 0) {
            if (round < MaxRounds + 4) {
                // During the season the bands from top to bottom are: back to season select,
                // fixture, ladder, and play.
                if (screenX > 124*screenXfactor && screenX < 829*screenXfactor && screenY < 750*screenYfactor && screenY > 661*screenYfactor) {
                    selectMenu.setActive(true);
                    setActive(false);
                }
                // Play starts the player's match when there is one. Otherwise it simulates rounds
                // until the player has a match or the season ends.
                if (screenX > 124*screenXfactor && screenX < 829*screenXfactor && screenY < 490*screenYfactor && screenY > 400*screenYfactor) {
                    MatchMenuState matchMenu = (MatchMenuState) getGameEngine().findGameState("MatchMenuState");
                    matchMenu.quickMatch = false;
                    FixtureMatch userMatch = findNextMatch();
                    if (userMatch != null) {
                        // The player's team always goes into `team1` of the match menu, whichever
                        // slot it holds in the fixture.
                        matchMenu.team1 = userMatch.team1 == chosenTeam ? userMatch.team1 : userMatch.team2;
                        matchMenu.team2 = userMatch.team1 == chosenTeam ? userMatch.team2 : userMatch.team1;
                        matchMenu.difficulty = difficulty;
                        matchMenu.setActive(true);
                        setActive(false);
                        MainGameState mainGameState = (MainGameState) getGameEngine().findGameState("MainGameState");
                        // The chosen fixture's day and weather are copied to the match, with
                        // `weather` false meaning rain.
                        mainGameState.match.day = userMatch.day;
                        mainGameState.match.isRaining = !userMatch.weather;

                    } else {//catch up on all the games
                        // Each call simulates a full round and advances `round`. The bound on
                        // `round` stops the loop once the season is over, even though
                        // `findNextMatch` keeps returning null.
                        while (userMatch == null&& round < MaxRounds + 4) {
                            matchFinished(null);
                            userMatch = findNextMatch();
                        }
                        // Shows the fixture browser on the last round that was just simulated.
                        roundMenu = round - 1;
                        menuState = 1;
                    }
                }
                if (screenX > 124*screenXfactor && screenX < 829*screenXfactor && screenY < 661*screenYfactor && screenY > 571*screenYfactor) {
                    menuState = 1;
                    roundMenu = round;
                    if (roundMenu > MaxRounds + 3) {
                        roundMenu = MaxRounds + 3;
                    }

                }
                if (screenX > 124*screenXfactor && screenX < 829*screenXfactor && screenY < 571*screenYfactor && screenY > 490*screenYfactor) {
                    menuState = 2;
                }
            }else{
                // After the season the bands are ladder, fixture, then back to season select, in a
                // different order from the in-season menu.
                if (screenX > 124*screenXfactor && screenX < 829*screenXfactor && screenY < 490*screenYfactor && screenY > 400*screenYfactor) {
                    menuState = 2;
                }
                if (screenX > 124*screenXfactor && screenX < 829*screenXfactor && screenY < 571*screenYfactor && screenY > 490*screenYfactor) {
                    menuState = 1;
                    roundMenu = round;
                    if (roundMenu > MaxRounds + 3) {
                        roundMenu = MaxRounds + 3;
                    }

                }
                if (screenX > 124*screenXfactor && screenX < 829*screenXfactor && screenY < 661*screenYfactor && screenY > 571*screenYfactor) {
                    selectMenu.setActive(true);
                    setActive(false);
                }
            }
        } else if (menuState == 1) {

            // A bottom-left corner of 200x100 scaled units returns to the summary screen.
            if (screenX < 200*screenXfactor && screenY < 100*screenYfactor) {
                menuState = 0;
            }
            // Left and right arrows step through rounds, and the checks below wrap the index at
            // both ends.
            if (screenX > 120*screenXfactor && screenX < 300*screenXfactor && screenY < 306*screenYfactor && screenY > 190*screenYfactor) {
                roundMenu--;
            }
            if (screenX > 1600*screenXfactor && screenX < 1780*screenXfactor && screenY < 306*screenYfactor && screenY > 190*screenYfactor) {
                roundMenu++;
            }
            // The last round that can be shown is capped at the grand final. For example, with 17
            // regular rounds and the season over, there are 22 rounds but the cap is 20, so the
            // empty round 21 is never shown.
            int maxRounder = fixture.rounds.size() - 1;
            if (maxRounder > MaxRounds + 3) {
                maxRounder = MaxRounds + 3;
            }
            if (roundMenu < 0) {
                roundMenu = maxRounder;
            }
            // Moving past the last existing round or past the grand final wraps to round 0.
            if (roundMenu >= fixture.rounds.size()) {
                roundMenu = 0;
            }
            if (roundMenu > MaxRounds + 3) {
                roundMenu = 0;
            }
        } else if (menuState == 2) {
            if (screenX < 200*screenXfactor && screenY < 100*screenYfactor) {
                menuState = 0;
            }
        }

        return false;
    }


    /**
     * One scheduled match. Scores of -1 mean not yet played. `home` true makes team1 the home
     * side, and `weather` false means rain.
     */
    public static class FixtureMatch {
        int team1, team2;
        boolean home;
        int scoreteam1, scoreteam2;
        boolean day,weather;
        /**
         * Json creates instances through a no-argument constructor before it fills in the fields.
         */
        public FixtureMatch() {

        }

        public FixtureMatch(int team1, int team2, boolean home, int scoreteam1, int scoreteam2,boolean day,boolean weather) {

            this.team1 = team1;
            this.team2 = team2;
            this.home = home;
            this.scoreteam1 = scoreteam1;
            this.scoreteam2 = scoreteam2;
            this.day = day;
            this.weather = weather;
        }

    }


    /**
     * One round of the fixture, holding the matches in the order they were scheduled.
     */
    public static class Round {
        ArrayList<FixtureMatch> fixtureMatches = new ArrayList<>();

        public Round() {

        }

        public Round(ArrayList<FixtureMatch> fixtureMatches) {

        }
    }



    /**
     * The whole season. Rounds are indexed by round number, with finals appended after the regular
     * rounds.
     */
    public static class Fixture {
        ArrayList<Round> rounds = new ArrayList<>();

        public Fixture() {

        }

        public Fixture(ArrayList<Round> rounds) {
            this.rounds = rounds;

        }
    }

    /**
     * One team's ladder entry, saved as part of the team stats JSON. `id` is the team's index into
     * `Teams.teamProfiles`.
     */
    public static class TeamStat {
        public int wins;
        public int losses;
        public int draws;
        public int played;
        public int id;
        public int pointsFor;
        public int pointsAgainst;
        boolean hi = true;

        /**
         * Fields start at -1 and `hi` at false; Json overwrites whatever the saved file contains.
         */
        public TeamStat() {
            wins = -1;
            losses = -1;
            draws = -1;
            played = -1;
            id=-1;
            pointsFor=-1;
            pointsAgainst=-1;
            hi = false;
        }

        /**
         * The first argument is the team id, followed by the counts; `createSeason` passes zeros
         * for every count.
         */
        public TeamStat(int id,int wins, int losses, int draws, int played,int fors,int against,boolean hi) {
            this.wins = wins;
            this.losses = losses;
            this.id = id;
            this.draws = draws;
            this.played = played;
            this.pointsFor = fors;
            this.pointsAgainst = against;
            this.hi = hi;
        }



    }


}
