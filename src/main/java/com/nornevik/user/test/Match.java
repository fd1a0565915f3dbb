/*
 * Simulates and draws a football match between two sides of 18 players, where goals score six,
 * points one, and play runs over four timed quarters. init must run first to load sounds, models,
 * the 36 players and the ball. startGame then resets scores and clock, and update is called each
 * frame with a time step to advance AI, collisions, possession, kicks, handballs, tackles and
 * boundary rules. render and renderMenu draw the scene and the HUD. The input methods only raise
 * flags that the next update consumes. Shared countdowns (pauseTimer, idleTimer, playOn) and
 * footyOwner steer most branches.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Random;

public class Match {
	
	Footy footy;
	
	/**
	 * The player the user steers; the arrow and YOU label follow it, and AI movement skips it
	 * while it is on the ground (y at most 2).
	 */
	Player clientPlayer;
	
	/**
	 * world is the oval drawn in normal play; worldFull is the stadium, loaded only at high
	 * graphics quality and drawn while freeKickCam is set.
	 */
	Model world, worldFull;
	
	Sprite scoreBoard, scoreBoardFinal, pauseButton, playButton, messageSprite, rain;
	
	/**
	 * Indexed by messageId, so the order of the array built in init fixes each id, e.g. 7 is
	 * quarter end, 9 ball up and 10 holding the ball.
	 */
	Texture[] messages;
	
	//[quarter][team 1 goals, points, score, team 2 goals, points, score]
	int[][] quarterScores;
		
	Random random = new Random();
	
	/**
	 * Scores are in points, with a goal adding 6 and a point 1. rightSideTeam and leftSideTeam are
	 * team ids. Players 0 to 17 belong to the right side and 18 to 35 to the left. Index 0 and
	 * index NUM_PLAYERS_PER_TEAM are each side's centre player, used for ball-ups, kick-ins and
	 * standing the mark.
	 */
	int scoreTeam1 = 0, scoreTeam2 = 0, rightSideTeam = 6, leftSideTeam = 13, NUM_PLAYERS = 36, NUM_PLAYERS_PER_TEAM = NUM_PLAYERS/2, messageId = 0, team1Goals, team1Points,
			team2Goals, team2Points;

	
	/**
	 * Counts down in update; renderMenu shows messages[messageId] while it is not negative.
	 */
	float messageTimer = 0;
	
	RenderEngine renderEngine = null;
	GameEngine gameEngine;
	/**
	 * Player holding or gathering the ball, or null when it is loose; most branches of update key
	 * off it.
	 */
	Player footyOwner = null;
	boolean quarterCanEnd = false;
	/**
	 * False while the ball is still travelling to a new owner's hands, true once it is within
	 * reach; kicks and handballs only start when it is true.
	 */
	boolean pickedUp = false;
	/**
	 * Shared countdown set after bumps, smothers, throw-ins and pickups; while it is positive
	 * nobody can take the ball.
	 */
	float pickupTimer = 0;
	/**
	 * Wind-up time of the current kick; the ball leaves the foot once it passes 20.
	 */
	float ballKickTimer = 0;
	
	/**
	 * Ruck contest: team2RuckPower climbs toward targetRuckPower, and a bump at a ball-up goes to
	 * a side whose power is at least the other's. While ruckTimer is not negative the AI stands
	 * still.
	 */
	float team1RuckPower = 0, team2RuckPower = 0, targetRuckPower = 0, ruckTimer = 0;
	
	
	/**
	 * True while a kick or handball wind-up is running for footyOwner.
	 */
	boolean kick = false, handBall = false;
	
	float kickPower = 0;
	
	boolean throwIn = false;
	
	/**
	 * idleTimer freezes AI movement and the quarter clock after stoppages. While pauseTimer is
	 * zero or more, update stops before any simulation. handBallTimer is the handball wind-up,
	 * which releases the ball once it passes 20.
	 */
	float throwInTimer = 0, idleTimer = 0, pauseTimer = 0, handBallTimer = 0;
	
	boolean paused = false;
	
	/**
	 * Set to 20 after marks and free kicks, and it decays by 0.06 per unit of delta. While it is
	 * positive the AI holds still and the clock stops. At 16 or above the client's kick is
	 * cancelled. Above 10, a computer owner facing its goal kicks at once. From 20, the client may
	 * kick after about 67 units, and the forced computer kick ends after about 167.
	 */
	float playOn = 0;
	
	/**
	 * Clock in sixtieths of a displayed second; 72000 (shown as 20:00) makes the siren possible.
	 * It gains 20/quarterMins per unit of delta, so this takes 3600 units with quarterMins 1 and
	 * 7200 with 2.
	 */
	float quarterTimer = 0;
	
	/**
	 * quarter runs 0 to 3 during play and is 4 at full time, which also indexes the FT label.
	 */
	int quarter = 0, quarterMins=1;
	
	boolean gameOver = false;

	/**
	 * Above 1, the movement speed limit no longer rises (it is 2 times the capped value).
	 * Difficulty also raises tackle and kick chances, narrows the kick error of computer players
	 * and lifts the ruck target floor.
	 */
	float difficulty = 1;
	
	/**
	 * tackler brings down playerTackled, who held the ball when the tackle began.
	 */
	Player tackler = null, playerTackled = null, tackler2 = null;
	
	/**
	 * Grows while a tackle runs; it drives the fall animation and ends the tackle once it passes
	 * 60 with the tackled player tipped over.
	 */
	float tackleTime = 0;
	
	boolean tackle = false;
	
	/**
	 * Set at marks, free kicks, kick-ins and holding-the-ball decisions. render then draws the
	 * stadium and turns the arrow with the client, and renderMenu hides the YOU label. It clears
	 * once the ball is loose.
	 */
	boolean freeKickCam = false;
	
	ArrayList<Player> players = new ArrayList<Player>();
	
	boolean isRaining = false;
	
	/**
	 * Time since the owner gathered the ball; for the first 3 units any kick or handball in
	 * progress is dropped.
	 */
	float holdingBallTimer = 0;
	
	boolean day = true;
	
	boolean forfeit = false;
	
	private Sound kickSound, siren, grunt, crowd, loudCrowd, whistle;
	
	Match(){
		
	}
	
	
	/**
	 * time is in the same units as delta, since update subtracts delta from messageTimer.
	 */
	void showMessage(int messageId, int time)
	{
		this.messageId = messageId;
		messageTimer = time;
		
	}
	
	/**
	 * Must run before startGame and update, since it creates the sounds, models, players and ball
	 * that they use.
	 */
	void init(RenderEngine r, ModelRenderer renderer, GameEngine gameEngine)
	{
		this.gameEngine = gameEngine;
		
		kickSound = Gdx.audio.newSound(Gdx.files.internal("kicksound.wav"));
		
		siren = Gdx.audio.newSound(Gdx.files.internal("horn.wav"));
		
		grunt = Gdx.audio.newSound(Gdx.files.internal("grunt.wav"));
		
		crowd = Gdx.audio.newSound(Gdx.files.internal("crowd2.mp3"));
		
		loudCrowd = Gdx.audio.newSound(Gdx.files.internal("loudcrowd.mp3"));
		
		whistle = Gdx.audio.newSound(Gdx.files.internal("whistle.wav"));
		
		modelRenderer = renderer;
		
		arrow = new Model(ModelLoader.LoadMeshesFromOBJ("arrow.obj"),r.shaderManager.get("mainShader"),new Matrix4());
		
		arrow.renderShadow = false;
		
		initGraphics(r);
		
		// Name files are split on CRLF line ends, and names are picked from the first 100 lines,
		// so each file needs at least 100 lines.
		String[] firstNames = Util.readAsset("firstnames.txt").split("\r\n");
		
		String[] lastNames = Util.readAsset("lastnames.txt").split("\r\n");
		
		// Seventeen spots, one for each non-centre player of a side; the away side uses the same
		// spots shifted 3 along x.
		Vector3f[] startPositions = {
				new Vector3f(60,0,0),
				new Vector3f(57,0,-20),
				new Vector3f(57,0,20),
				
				new Vector3f(30,0,0),
				new Vector3f(33,0,-26),
				new Vector3f(33,0,26),
				
				new Vector3f(-60,0,0),
				new Vector3f(-57,0,-20),
				new Vector3f(-57,0,20),
				
				new Vector3f(-30,0,0),
				new Vector3f(-33,0,-26),
				new Vector3f(-33,0,26),
				
				new Vector3f(0,0,33),
				new Vector3f(0,0,-33),
				
				new Vector3f(-10,0,10),
				new Vector3f(-2,0,-11),
				new Vector3f(11,0,-6)
				
		};
		
		Player tempPlayer;
		
		//home team
		Vector3f goalie = new Vector3f(-4,0,0);
		
		// Each side's first player is its centre player, placed 4 units from the middle and facing
		// the other centre player.
		tempPlayer = new Player(firstNames[random.nextInt(100)] + lastNames[random.nextInt(100)],  goalie,this, rightSideTeam,false);
		tempPlayer.initGraphics(renderer);
		tempPlayer.playerRot = 270f;
		players.add(tempPlayer);
		
		// Home players fill indexes 1 to 17.
		for (int i = 0; i < NUM_PLAYERS_PER_TEAM-1; i++)
		{
			random.nextInt(120);
			tempPlayer = new Player(firstNames[random.nextInt(100)] + lastNames[random.nextInt(100)], startPositions[i],this,rightSideTeam,false);
			tempPlayer.initGraphics(renderer);
			tempPlayer.playerRot = 90f;
			players.add(tempPlayer);
		}
		
		//away team
		Vector3f goalie2 = new Vector3f(4,0,0);
		
		tempPlayer = new Player(firstNames[random.nextInt(100)] + lastNames[random.nextInt(100)],  goalie2,this, leftSideTeam,true);
		tempPlayer.initGraphics(renderer);
		tempPlayer.playerRot = 90f;
		players.add(tempPlayer);
		
		// Away players fill indexes 19 to 35 and face the opposite way.
		for (int i = 0; i < NUM_PLAYERS_PER_TEAM-1; i++)
		{
			tempPlayer = new Player(firstNames[random.nextInt(100)] + lastNames[random.nextInt(100)], startPositions[i].add(new Vector3f(3,0,0)),this, leftSideTeam,true);
			tempPlayer.initGraphics(renderer);
			tempPlayer.playerRot = 270f;
			players.add(tempPlayer);
		}
		
		// Index 15 belongs to rightSideTeam. MainGameState soon hands control to the leftSideTeam
		// player nearest the ball, the side the user plays for.
		clientPlayer = players.get(15);
		
		players.get(0).vel = 1f;
		players.get(NUM_PLAYERS_PER_TEAM).vel = 1f;
		
		// The ball starts 3 above the centre and moving upward, as in a bounce.
		footy = new Footy(new Vector3f(0,3f,0),this);
		footy.initGraphics(r);
		footy.vel.y = 0.5f;
		
		// resetPlayers measures distances from the ball, so it must run after footy exists.
		resetPlayers();
				
		quarterScores = new int[4][6];
		
		messages = new Texture[]{ new Texture("goal.png"), new Texture("point.png"), new Texture("mark.png"), new Texture("youwin.png"), new Texture("youlose.png"), new Texture("outofbounds.png"), new Texture("outofboundsonfull.png"), new Texture("quarterend.png"), new Texture("draw.png"),new Texture("ballup.png"),new Texture("holdingball.png")};
		messageSprite = new Sprite(new Vector3f(r.screenWidth/2f, r.screenHeight/2f, -3),
				new Vector2f(r.screenHeight/3f,r.screenHeight/3f), null);
		
		scoreBoard = new Sprite(new Vector3f(r.screenWidth * 0.233f, r.screenHeight * 0.9f, -3),
				new Vector2f(r.screenWidth/4f,r.screenHeight/45f), new Texture("scoreboard.png"));
		
		pauseButton = new Sprite(new Vector3f(r.screenWidth-40, r.screenHeight-40, -3),
				new Vector2f(40,40), new Texture("paused.png"));
		
		playButton = new Sprite(new Vector3f(r.screenWidth-40, r.screenHeight-40, -3),
				new Vector2f(40,40), new Texture("play.png"));
		
		rain = new Sprite(new Vector3f(r.screenWidth/2f, r.screenHeight/2f, 0),
				new Vector2f(r.screenWidth/2f,r.screenHeight/2f), new Texture("rain.png"));
		
		// Each rain layer starts half a screen up; renderMenu scrolls them down.
		rainOffset1 = r.screenHeight/2;
		
		rainOffset2 = r.screenHeight/2;
		
		rainOffset3 = r.screenHeight/2;
	}
	
	/**
	 * Can be called again to change quality, and the old meshes are freed first. At low quality
	 * worldFull is neither freed nor reloaded.
	 */
	void initGraphics(RenderEngine renderEngine)
	{
		this.renderEngine = renderEngine;
		
		Shader shader = renderEngine.shaderManager.get("mainShader");
		
		// A reload frees the buffers of the models it replaces.
		if (world != null) for (Mesh mesh : world.meshes) mesh.vertexData.delete();
		if (RenderEngine.graphicsQuality)
		{
			if (worldFull != null) for (Mesh mesh : worldFull.meshes) mesh.vertexData.delete();
			worldFull = new Model(ModelLoader.LoadMeshesFromOBJ("stadium2.obj"),shader,new Matrix4());
			world = new Model(ModelLoader.LoadMeshesFromOBJ("footyoval4.obj"),shader,new Matrix4());
		}
		else
		{
			world = new Model(ModelLoader.LoadMeshesFromOBJ("footyovalsimple.obj"),shader,new Matrix4());
		}
	}
	
	
	/**
	 * Resets a match after init. The wind drawn here has x in [-0.05, 0.05) and z in [-0.1, 0.1).
	 */
	void startGame()
	{
		footy.wind = new Vector3f(random.nextFloat()/10-0.05f,0,random.nextFloat()/5-0.1f);
		
		// The previous match's crowd loop stops before this one starts.
		crowd.stop();
		crowd.loop(0.08f);
		
		forfeit = false;
		
		//reset match
		messageTimer = 0;
		gameOver = false;
		this.scoreTeam1 = 0;
		this.scoreTeam2 = 0;
		
		quarter = 0;
		quarterTimer = 0;
		quarterScores = new int[4][6];
		
		team1Goals = 0; team2Goals = 0; team1Points = 0;
		team2Points = 0;
		
		idleTimer = 0;
		pauseTimer = 0;
		
		playOn = 0;
		
		renderEngine.getRenderer3D().scene3D.world.backgroundColor = day ? new Vector3f(0, 0.8f, 1) : new Vector3f(0.06f, 0.1f, 0.2f);
		
		resetCenter();
		
		// Team ids are reapplied by index half, so after this the first 18 players are the right
		// side team.
		for (int i = 0; i < NUM_PLAYERS_PER_TEAM; i++)
		{
			players.get(i).team = rightSideTeam;
		}
		
		siren.play(0.05f);
		
		for (int i = NUM_PLAYERS_PER_TEAM; i < NUM_PLAYERS; i++)
		{
			players.get(i).team = leftSideTeam;
		}
		
		clientPlayer = players.get(15);
			
	}
	
	/**
	 * Order matters. Timers tick first, then a user pause returns before anything moves and
	 * animation runs. A pauseTimer at zero or above then returns again. After that, the clock, AI,
	 * possession, tackles, boundary checks and input requests run in that order.
	 */
	void update(float delta)
	{
		pauseTimer-=delta;
		
		idleTimer-=delta;
		
		messageTimer-=delta;
		
		if (paused) return;
		
		for (Player p: players)
		{
			p.animate(delta, pauseTimer > 0);
		}
		
		
		// A kick pressed during the mark countdown or a pause is cancelled here, so it cannot fire
		// when play resumes.
		if (playOn >= 16 || pauseTimer > 0)
		{
			if (footyOwner == clientPlayer && footyOwner != null)
			{
				kick = false;
				beginKick = false;
				footyOwner.kick = false;
				ballKickTimer = 0;
			}
		}
		
		// Zero counts as paused, so the simulation waits until pauseTimer goes negative.
		if (pauseTimer >= 0) return;

		ruckTimer-=delta;
		
		// Growth speeds up as the power rises: at 0 it gains 8 per unit of delta, and at 100 it
		// gains 9.
		team2RuckPower += delta * (team2RuckPower / 100 + 8);
		
		if (team2RuckPower > targetRuckPower)
		{
			team2RuckPower = targetRuckPower;
		}
		
		if (team1RuckPower > 540)
		{
			team1RuckPower = -9999;
		}
		
		// After the fourth quarter the simulation stops here and gameOver is set.
		if (quarter >= 4)
		{
			gameOver = true;
			return;
		}
		
		// The clock runs only in open play, not while idleTimer or playOn is positive.
		if (idleTimer <= 0 && playOn <= 0)
		{
			quarterTimer+= (20f/(float) quarterMins) * delta;
			
			// Past 72000 there is a 1 in quarterMins*30 chance per update of a siren, so a quarter
			// ends a short random time after time is up. A drawn last quarter keeps going until
			// someone leads. The siren sounds only when the ball is held or nearly still
			// (|vx|+|vz| under 0.02).
			if (random.nextInt(quarterMins*30) == 0 && quarterTimer > 3600 * 20 && !(scoreTeam2 == scoreTeam1 && quarter >= 3) && quarter != 4)
			{
				if (footyOwner != null || Math.abs(footy.vel.x)+ Math.abs(footy.vel.z) < 0.02f)
				{
					Gdx.app.log("jazza", "siren");
					
					siren.play(0.05f);
					
					if (quarter < 4)
					resetCenter();
					
					
					footy.wind = new Vector3f(random.nextFloat()/10-0.05f,0,random.nextFloat()/5-0.1f);
					
					// Scores are cumulative, so each row holds the totals at that quarter's siren.
					quarterScores[quarter][2] = scoreTeam1;
					quarterScores[quarter][5] = scoreTeam2;
					quarterScores[quarter][0] = team1Goals;
					quarterScores[quarter][3] = team2Goals;
					quarterScores[quarter][1] = team1Points;
					quarterScores[quarter][4] = team2Points;
				
					quarter++;
					
					// Quarters of 2 minutes or less show an interstitial after about half the
					// breaks, picked at random; longer quarters show one after every break.
					if (quarterMins <= 2)
					{
						if (random.nextInt(2) == 0)
							gameEngine.showInterstitial = true;
					}
					else
					{
						gameEngine.showInterstitial = true;
					}
						
						
					showMessage(7,30);
					quarterTimer = 0;
					
					pauseTimer = 100;
					playOn = 0;
					
					idleTimer = 0;
					
					// After the fourth break the result shows over a 260-unit pause. The win
					// message goes to scoreTeam2 leading, because the left side team's scores land
					// in scoreTeam2.
					if (quarter >= 4)
					{
						pauseTimer = 260;
						
						if (scoreTeam1 < scoreTeam2) showMessage(3,100);
						if (scoreTeam1 > scoreTeam2) showMessage(4,180);
						if (scoreTeam1 == scoreTeam2) showMessage(8,180);
					}
				}
			}
		}
		
		for (Player p : players)
		{
			p.update(delta);
		}
		
		footy.update(delta);
		
		throwInTimer-=delta;
		
		if (throwIn)
		{
			footyOwner = null;
		}
		
		// Throw-in: the ball rises at 0.65 and moves a quarter unit inward toward the centre, and
		// nobody can take it for 30 units.
		if (throwIn && throwInTimer <= 0)
		{
			Vector2f vDir = Vector2f.normalize(new Vector2f(footy.pos.x, footy.pos.z));
			footy.vel.set(-vDir.x/4, 0.65f, -vDir.y/4);
			pickupTimer = 30;
			throwIn = false;
		}
		
		pickupTimer-=delta;
		
		playOn-= 0.06f * delta;
		
		if (footyOwner == null)
		{
			freeKickCam = false;
		}
		
		Gdx.app.log("mytag", idleTimer + "");
		
		// Per player: AI movement, separation from higher-indexed players, reaching for high
		// balls, then possession checks.
		for (int i = 0; i < players.size(); i++)
		{
			Player player = players.get(i);
			
			// Body tilt is only kept while a tackle runs.
			if (!tackle)
			{
				player.playerRotRenderX = 0;
			}
			
			//AI movement
			
			if ((player == clientPlayer && player.pos.y<=2) || player == tackler || (tackle && player == footyOwner) || player == tackler2 )
			{
				
			}
			else if (idleTimer > 0 || playOn > 0 || ruckTimer >= 0)
			{
				
			}
			else
			{
				// The AI moves players other than the client, the tacklers and a tackled owner,
				// and only in open play. The speed limit is twice the difficulty, capped at 2, or
				// 1.3 while airborne.
				float difficulty = this.difficulty >= 1 ? 1 : this.difficulty;
			
			float maxPlayerDifference = difficulty * 2;
			
			if (player.pos.y > 0.2f)
			{
				maxPlayerDifference = 1.3f;
			}
				
			if (player != footyOwner)
			{
				float footyDist = Util.distance(new Vector3f(player.pos), new Vector3f(footy.pos));
				
				// Counts teammates nearer the ball than this player.
				int closerPlayers = 0;
				
				for (int j = 0; j< players.size(); j++)
				{
					Player playersIter = players.get(j);
					
					if (playersIter != player && Util.distance(new Vector3f(
							playersIter.pos), new Vector3f(footy.pos)) < footyDist && playersIter.team == player.team)
					{
						closerPlayers++;
					}
				}
				
				// A player holds position during a tackle, or when a teammate is closer and either
				// a teammate owns the ball or enough teammates are closer. Enough means at least
				// (int)(1+difficulty/2), and either two or more, or this player within 8 of the
				// predicted bounce point. Otherwise it chases. At difficulty 1 the threshold is 1,
				// so with one closer teammate a player within 8 of the bounce point goes home, and
				// one beyond 8 chases.
				if (closerPlayers != 0 && (footyOwner != null ||
						(closerPlayers >= (int)(1+this.difficulty/2)
								&&
								(closerPlayers >= 2
										|| !(Util.distance(new Vector2f(player.pos.x,player.pos.z), new Vector2f(
												footy.calculatedBouncePos.x, footy.calculatedBouncePos.z)) > 8))))
						&& ((closerPlayers >= (int)(1+this.difficulty/2)
								&&
								(closerPlayers >= 2
										|| !(Util.distance(new Vector2f(player.pos.x,player.pos.z), new Vector2f(
												footy.calculatedBouncePos.x, footy.calculatedBouncePos.z)) > 8)))
								|| footyOwner.team == player.team) || tackle)
				{
					// to original pos
					
					if (Util.distance(new Vector3f(player.pos), new Vector3f(player.originalPos)) > 0.5f)
					{
						// Walks back until within 0.5 of the starting spot.
						player.move(Vector2f.normalize(new Vector2f(player.originalPos.x, player.originalPos.z).sub(new Vector2f(player.pos.x, player.pos.z))), delta,maxPlayerDifference,15);
					}
					else
					{
						float distance = Util.distance(new Vector3f(player.pos), new Vector3f());
					}
				}
				else if (idleTimer > 0 || playOn > 0)
				{
					
				}
				else//to ball pos else
				{
					// Runs toward where the ball is predicted to bounce.
					player.move(Vector2f.normalize(new Vector2f(footy.calculatedBouncePos.x,footy.calculatedBouncePos.z).sub(new Vector2f(player.pos.x, player.pos.z))), delta,maxPlayerDifference,6);
				}
			}
			else
			{
				// The owner runs at 80% of the speed limit toward the goal at x 69 or -69, unless
				// a kick is winding up or play is stopped.
				Vector2f originalGoalPos = player.goalDir ? new Vector2f(-69,0) : new Vector2f(69,0);


				if (!kick && idleTimer <= 0 && playOn <= 0)
				{
					player.move(Vector2f.normalize(originalGoalPos.sub(
							new Vector2f(player.pos.x, player.pos.z))), delta,maxPlayerDifference*0.8f,15);
					
				}
			}
			}
			
			// The tackler and the tackled player skip separation so they can stay locked together.
			if ((player == tackler || player == playerTackled) && tackle)
			{
				
			}
			else
			{
			//player-player collision
			for (int j = i+1; j < players.size(); j++)
			{

				Player player2 = players.get(j);
				
				float distance = Util.distance(new Vector3f(player2.pos), new Vector3f(player.pos));
				
				// Pairs closer than 1.85 are pushed apart equally, at most 0.1 each per update. At
				// distance 1.8 each moves 0.05, leaving 1.9. Each pair is visited once, because j
				// starts above i.
				if (distance < 1.85f)
				{
					float amount = 1.85f - distance;
					
					if (amount > 0.1f)
					{
						amount = 0.1f;
					}
					
					Vector2f collVec2 = Vector2f.normalize(new Vector2f(player2.pos.x, player2.pos.z).sub(new Vector2f(player.pos.x, player.pos.z))).mul(amount);
					
					Vector2f collVec3 = Vector2f.normalize(new Vector2f(player.pos.x, player.pos.z).sub(new Vector2f(player2.pos.x, player2.pos.z))).mul(amount);
					
					player.pos.add(new Vector3f(collVec3.x,0,collVec3.y));
					player2.pos.add(new Vector3f(collVec2.x,0,collVec2.y));
					
				}
			}
			
			//reach for a high or kicked ball
			
				if (footy.pos.y - player.pos.y > 3 || (ballKickTimer > 1 && player != footyOwner && pickupTimer > 0))
				{
			
			// Arms go up within 10 of a ball more than 3 above the player, or during a pickup
			// block after a kick. A grounded player within 3 horizontally of a falling ball above
			// 9 gets vel 0.15.
			if (Util.distance(player.pos, footy.pos) < 10)
			{
				if (player.rotRightArm < 130)
			{
					player.rotLeftArm = 130;
				player.rotRightArm = 130;
				
				if (player.pos.y < 0.1f && footy.pos.y > 9 && pickupTimer <= 0)
				{
					if (Util.distance(new Vector2f(footy.pos.x, footy.pos.z), new Vector2f(
							player.pos.x,player.pos.z)) < 3 && footy.vel.y < 0)
					{
						
						player.vel = 0.15f;
						
					}
					
				}
			}
			}
			}
			}
			
			// The hand point is one facing step ahead, raised by the right arm angle. At 45
			// degrees it is 1.8 up; at 130 it is about 3.2 up.
			Vector3f pBasePos = new Vector3f(player.pos).add(new Vector3f(player.dir.x, (player.rotRightArm-45)/60+1.8f, player.dir.y));
			
			float footyTargetDistance = Util.distance(new Vector2f(pBasePos.x,pBasePos.z),new Vector2f(footy.pos.x,footy.pos.z));
			
			float footyDistance = Util.distance(pBasePos, footy.pos);
			
			Gdx.app.log("myTag", pickupTimer + "pickup");
					
					// A player can touch the ball only when both the shared and its own pickup
					// timers have run out and the hand point is within 2.5. For 10 units after a
					// kick, players more than 0.7 away horizontally are left out.
					if (pickupTimer <= 0 && player.pickupTimer <= 0)
			if( footyDistance  < 2.5f )
					if (!((Util.distance(new Vector2f(player.pos.x, player.pos.z), new Vector2f(
							footy.pos.x,footy.pos.z)) > 0.7f) && footy.timeLastKick < 10)
				)
			{
					// Smother: a player within 1 horizontally, between 0.2 and 10 units after a
					// kick, sends the ball back at speed 0.5 with a small lift. Nobody can take it
					// for 40 units.
					if (Util.distance(new Vector2f(player.pos.x, player.pos.z), new Vector2f(
							footy.pos.x,footy.pos.z)) <= 1 && footy.timeLastKick > 0.2f && footy.timeLastKick < 10)
							
					{
						Gdx.app.log("jazza", "smother");
						
						footy.vel = Vector3f.divide(Vector3f.negative(Vector3f.normalize(footy.vel)),2);
						
						footy.vel.y = 0.06f;
						
						if (footy.pos.y < 0.5f)
						{
							footy.pos.y = 0.5f;
						}
						
						pickupTimer = 40;
						
					}
					else
				if (footyOwner != player)
			{
					
					
					// If the ball is held, only an opponent can act, and only by tackling.
					if (footyOwner != null)
					{
						
						if (footyOwner.team!= player.team)
						{
							//tackler
							
							if (random.nextInt((int)(90/delta/difficulty)) == 0
									|| beginTackle
									|| (tackle && tackler2 == null))
							{
								// A tackle starts on a chance near delta*difficulty/90 per update,
								// after tackle() is called, or while a tackle lacks a second
								// tackler. It needs the hand point within 1.5 of the ball
								// horizontally and the player not above 0.5.
								if (!(footyTargetDistance > 1.5f))
					{
						if (player != tackler && (!tackle || player != footyOwner) && !(player.pos.y > 0.5f))
						{
							
							// Only the first tackler starts the tackle, records both players and
							// plays the grunt.
							if (!tackle)
							{
								
								tackle = true;
								playerTackled = footyOwner;
								tackler = player;
								grunt.play();
								tackleTime = 0;
								
							}
							else if (tackler2 == null)
							{
								random.nextInt((int)(20/delta));
							}
							
						}
					}
							}
							
							
						}
					}
					else
					{
						// Loose ball: the client and airborne AI players always try for it. A
						// grounded AI player tries on a 1 in (int)(8/difficulty)+1 chance, which
						// is 1 in 9 at difficulty 1.
						if (((player.pos.y > 2 && player != clientPlayer) || player == clientPlayer || random.nextInt((int)(8/this.difficulty)+1) == 0))
					{
							if (footyDistance < 2)
					{
						
						//bump or take ball
						
						if (footy.pos.y > 5.5f)
						{
							//bump
							if (footyDistance < 0.6f && (player.team == leftSideTeam && team1RuckPower >= team2RuckPower
									|| player.team == rightSideTeam && team2RuckPower >= team1RuckPower))
							{
								// Bump: a ball above 5.5 and within 0.6 of the hand is knocked on
								// if this side's ruck power is at least the other's. It gains 0.35
								// upward plus a fifth of the facing direction with some noise. It
								// then counts as touched by nobody and cannot be taken for 35
								// units.
								pickupTimer = 35;
								footy.vel.y = 0.35f;
								footy.vel.add(new Vector3f(player.dir.x/5+(random.nextFloat()-0.5f)/12,0,player.dir.y/5+(random.nextFloat()-0.5f)/6));
								footyOwner = null;
								footy.onFull = false;
								footy.teamLastTouch = -1;
								
								kickSound.play();
							}
							
						}
						else
						{
							//take ball
							
							footyOwner = player;
							
							//bend
							
							if (footy.pos.y < 2)
							{
								// A low ball makes the new owner bend to gather it.
								player.bend();
							}
							
							
							// Gathering clears every kick and handball state, play-on and holding
							// time, and refills stamina.
							pickedUp = false;
							pickupTimer = 35;
							kick = false;
							ballKickTimer = 0;
							handBall = false;
							handBallTimer = 0;
							playOn = 0;
							
							beginKick = false;
							beginHandball = false;
							
							footyOwner.stamina = 100;
							
							holdingBallTimer = 0;
				
						}
					}
					}
					}
			}
			
			}
		}
			
		if (footyOwner != null)
		{
			
			
			// footyTarget is the point in front of the owner's hands. It is twice as far out while
			// the ball is still being gathered, and it sinks as a tackle goes on.
			footy.teamLastTouch = footyOwner.team;
			
			Vector3f footyTarget;
			
			if (!tackle)
			{
			   footyTarget = new Vector3f(footyOwner.pos)
					   .add(new Vector3f(footyOwner.dir.x / 2 * (pickedUp ? 1 : 2),
					(footyOwner.rotRightArm-45)/60+1.5f + footyOwner.bendRot/70,
							footyOwner.dir.y / 2 * (pickedUp ? 1 : 2)));
			}
			else
			{
				footyTarget = new Vector3f(footyOwner.pos)
						   .add(new Vector3f(footyOwner.dir.x / 2,
						1.5f - tackleTime/50,
								footyOwner.dir.y / 2));
			}
			
			footyOwner.holdingBall = true;
			
			if (pickedUp)
			{
				if (holdingBallTimer < 3)
				{
					kick = false;
					handBall = false;
				}
				
				holdingBallTimer+=delta;
				
				footy.pos = new Vector3f(footyTarget);
				
				// During a kick wind-up past 8 the ball drops toward the foot; at 17 it sits 1
				// lower.
				if (ballKickTimer > 8)
					footy.pos.y-=((ballKickTimer-8))/9;
				
				footy.vel.set();
				footy.spin = -30;
				footy.rot = -footyOwner.playerRot + 90;
				footy.isHeld = true;
				footyOwner.bend = false;
				footy.onFull = false;
			}
			else
			{
				
				tackle = false;
				
				footy.vel.set();
				kick = false;
				footyOwner.kick = false;
				footyOwner.handBall = false;
				handBall = false;
				
				// The ball moves toward the hands at 0.2 per unit of delta. It counts as gathered
				// within 0.41 of a point 0.3 above the target, and it is dropped if it is more
				// than 3 away.
				footy.pos.add(Vector3f.normalize(new Vector3f(footyTarget).sub(footy.pos)).mul(0.2f*delta));
				
				float footyDist = Util.distance(new Vector3f(footyTarget).add(new Vector3f(0, 0.3f, 0)), new Vector3f(footy.pos));
				
				if (footyDist  < 0.41f)
				{
					pickedUp = true;
					kick = false; handBall = false;
					
					// A mark is a ball caught on the full, kicked more than 28 units ago and above
					// 0.3. catcherPos saves the catcher's position because resetPlayers() moves
					// everyone back to originalPos.
					if (footy.onFull && footy.timeLastKick > 28 && footy.pos.y > 0.3f)
					{
						freeKickCam = true;
						
						Vector3f catcherPos = new Vector3f(footyOwner.pos);
						
						resetPlayers();
						
						footyOwner.pos = catcherPos;
						
						// playOn 20 and idleTimer 120 hold the AI and the clock while the kicker
						// lines up.
						playOn = 20;
						
						showMessage(2,30);
						whistle.play(0.6f);
						fuckPlayersOff();
						putManOnMark();
						
						idleTimer = 120;
						
					}
					
				}
				//drop ball
				else if (Util.distance(footyTarget,new Vector3f(footy.pos)) > 3)
				{
					footyOwner = null;
				}
			}
			
			
			
			
			// Kicks and handballs only release when play is not idle.
			if (footyOwner != null && idleTimer <= 0)
			{
			
			if (kick)
			{
				ballKickTimer+=delta;
				
				if (ballKickTimer > 20)
				{
					freeKickCam = false;
					
					// Computer kicks get a random sideways z error, scaled by kickPower and
					// divided by difficulty. At x 0 and z 0 the error is up to 99/300, about 0.33
					// of a direction unit. The client kicks straight along its facing. Lift is 1.3
					// times kickPower.
					if (footyOwner != clientPlayer)
					{
						footy.vel.set(
								footyOwner.dir.x * (kickPower),
								kickPower * 1.3f,
								(footyOwner.dir.y+random.nextInt(100)/(Math.min(footyOwner.pos.x*2,0)+300 + Math.abs(footyOwner.pos.z)/15) * (random.nextInt(2) == 0 ? 1 : -1) /difficulty)* kickPower
								);
					}
					else
					{
					footy.vel.set(
							footyOwner.dir.x * (kickPower),
							kickPower * 1.3f,
							footyOwner.dir.y * (kickPower)
							);
					}
					
					// The kicker cannot regather for 32 units, and onFull lets a catch become a
					// mark or an out-of-bounds kick count as on the full.
					footyOwner.pickupTimer = 32;
					
					footyOwner = null;
					
					kick = false;
					
					footy.onFull = true;
					footy.isHeld = false;
					
					playOn = 0;
					
					kickSound.play();
					
					footy.timeLastKick = 0;
					
					tackler = null;
					tackler2 = null;
					
					ballKickTimer = 0;
				}
				
			}else if (handBall)
			{
				handBallTimer+=delta;
				
				if (handBallTimer > 20)
				{
					freeKickCam = false;
					
					// A handball always leaves at 0.33 along the facing and 0.33 upward.
					footy.vel.set(
							footyOwner.dir.x * (0.33f),
							0.33f,
							footyOwner.dir.y * (0.33f)
							);
					
					footyOwner.pickupTimer = 32;
					
					footyOwner = null;
					
					handBall = false;
					
					footy.isHeld = false;
					
					// With last touch cleared, a handballed ball through the goals scores only a
					// point, and with onFull false it cannot be marked.
					footy.teamLastTouch = -1;
					
					footy.onFull = false;
					
					playOn = 0;
					
					kickSound.play();
					
					footy.timeLastKick = 0;
					
					ballKickTimer = 0;
					
					tackler = null;
					
					tackler2 = null;
					
				}
			}
			}
			
		}
		
		//tackle animation
		
		if (tackle && playerTackled != null && tackler != null && footyOwner != null)
		{
			
			// After 5 units both players tilt at a rate that grows with tackleTime. The tackled
			// player falls one way or the other depending on whether the two face within 60
			// degrees of each other.
			tackleTime+=delta;
			
			Gdx.app.log("jazza", "tackling " + holdingBallTimer);
			
			float vecDiff = Math.abs(playerTackled.playerRot - tackler.playerRot);
			
			if (tackleTime > 5){
			playerTackled.playerRotRenderX += (((vecDiff < 60 || vecDiff > 300) ? -3*delta*(0.7f+ (tackleTime/30)) :
				3*delta*(0.7f+ (tackleTime/30))));
			
			tackler.playerRotRenderX -= 3*delta*(0.7f+ (tackleTime/30));
			
			}
			
			if (tackler2 != null)
			{
				tackler2.playerRotRenderX -= 3*delta;
			}
			
			Quaternion q = new Quaternion((float)Math.cos(Math.toRadians(-tackler.playerRot + 180)),(float)Math.sin(Math.toRadians(-tackler.playerRot + 180)),0,0);
			
			Quaternion q2 = new Quaternion(playerTackled.dir.x, playerTackled.dir.y,0,0);
			
			Quaternion q3 = new Quaternion(-playerTackled.dir.x, -playerTackled.dir.y,0,0);
			
			Quaternion q00 = q2.mulThis(q);
			
			Quaternion q4 = q3.mulThis(q);
			
			
			
			if (Math.abs(q4.w) > 0.6f && Math.abs(q4.w) < 5)
			{
				// The tackled player's heading turns by q00.w while |q4.w| lies between 0.6 and 5,
				// with the sign set by the facing difference.
				playerTackled.playerRot+=Double.valueOf(q00.w) * delta * 5 * (tackleTime/10+1)* (((vecDiff < 90) || vecDiff > 300) ? 1 : -1);
			}
				
			Vector2f dir = Vector2f.normalize(new Vector2f( tackler.pos.x - playerTackled.pos.x,  tackler.pos.z - playerTackled.pos.z  ) );
			
			tackler.rotRightArm = 90;
			
			tackler.rotLeftArm = 90;
			
			//pause to give up ball
			
			if (Math.abs(playerTackled.playerRotRenderX) > 87)
			{
				// Once the tackled player tips past 87 degrees the tilts are held and the bend
				// eases back.
				playerTackled.playerRotRenderX = (vecDiff < 60 || vecDiff > 300) ? -87 : 87;
				
				tackler.playerRotRenderX = -77;
				
				if (tackler.bendRot < 0)
				{
					tackler.bendRot += 5*delta;
					playerTackled.bendRot += 5*delta;
				}
				
				// After 60 units, 2 in 3 tackles award the ball to the tackler for holding the
				// ball, with the field cleared and the mark stood. Otherwise there is a ball-up at
				// the ball's spot. Returning skips the boundary and input steps this update.
				if (tackleTime > 60)
				{
					
					
					playerTackled.playerRotRenderX = 0;
					tackler.playerRotRenderX = 0;
					tackle = false;
					
					if (random.nextInt(3) != 0)
					{
						freeKickCam = true;
						
						giveBallToPlayer(tackler);
						
						fuckPlayersOff();
						
						putManOnMark();
						
						showMessage(10, 30);
					
					idleTimer = 80;
					
					
					}
					else
					{
						fuckPlayersOff();
						
						resetTo(new Vector3f(footy.pos.x,0,footy.pos.z));
						
						showMessage(9, 30);
					}
					
					tackler = null;
					tackler2 = null;
					
					return;
				}
				
			}
			else
			{
				// Until the fall completes, both players bend further.
				tackler.bendRot -= 5*delta;
				playerTackled.bendRot -= 5*delta;
			}
			{
				// The tackler closes to within 0.4 at delta/8. After 10 units both sink below
				// ground level, the tackler to -0.3 and the tackled player to -0.6.
				float distance = Util.distance(new Vector2f(
						tackler.pos.x,tackler.pos.z), new Vector2f(playerTackled.pos.x, playerTackled.pos.z));
				
				if (distance > 0.4f)
				{
					
					Vector2f collVec = Vector2f.normalize(new Vector2f(playerTackled.pos.x, playerTackled.pos.z).sub(new Vector2f(tackler.pos.x, tackler.pos.z)));
					
					tackler.pos.add(new Vector3f(collVec.x,0,collVec.y).mul((delta/8)));
				}
				
				if (tackleTime > 10)
				{
					if (tackler.pos.y > -0.3f)
					{
					tackler.pos.y -= 0.2f * delta;
					}
					
					if (playerTackled.pos.y > -0.6f)
					{
						playerTackled.pos.y -= 0.2f * delta;
					}
				}
			}
		}
		
		if (footyOwner == null)
		{
			tackle = false;
		}
		
		//checking for ball leaving the field
		if ((Util.distance(new Vector2f(footy.pos.x, footy.pos.z*1.576087f),new Vector2f())
				> 72.5f || footy.pos.x > 66 || footy.pos.x < -66) && throwInTimer < -3 && playOn <= 0 && idleTimer <= 0)
		{
			
			// The ball is out past an ellipse of 72.5 along x and about 46 along z
			// (72.5/1.576087), or past 66 at either end. This is checked only in open play and at
			// least 3 units after a throw-in. Players are reset before the outcome is decided.
			resetPlayers();
			
			//team1Score/team2Score: a point that restarts with a kick-in, scored: restart from the centre otherwise
			boolean team1Score = false, team2Score = false, scored = false;
			
			//conditions:
			//goal/point
			//out of bounds
			//throw in
			
			if (Math.abs(footy.pos.z) < 5.5f)
			{
				// Within 5.5 of the centre line is the goal. A goal needs the side attacking that
				// end to have touched it last, with the ball loose; anything else is a point. The
				// x>66 end feeds scoreTeam1 and the x<-66 end feeds scoreTeam2.
				if (footy.pos.x > 66)
				{
					//right
					if (footy.teamLastTouch == rightSideTeam
							&& footyOwner == null)
					{
						//goal
						scoreTeam1+=6;
						loudCrowd.play(0.25f);
						team1Goals++;
					}
					else
					{
						scoreTeam1++;
						team1Score = true;
						team1Points++;
					}
				}
				else if (footy.pos.x < -66)
				{
					//left
					if (footy.teamLastTouch == leftSideTeam
							&& footyOwner == null)
					{
						//goal
						scoreTeam2 += 6;
						team2Goals++;
						
						loudCrowd.play(0.25f);
					}
					else
					{
						team2Points++;
						scoreTeam2++;
						team2Score = true;
					}
				}
				
				scored = true;
			}
			else if (Math.abs(footy.pos.z) < 16)
			{
				//point
				if (footy.pos.x > 66)
				{
					// Between 5.5 and 16 off centre always scores a point for the side attacking
					// that end.
					scoreTeam1++;
					team1Points++;
					team1Score = true;
				}
				else if (footy.pos.x < -66)
				{
					scoreTeam2++;
					team2Points++;
					team2Score = true;
				}
				
				scored = true;
			}
			else
			{
				//out of bounds
				
				Vector2f vDir = Vector2f.normalize(new Vector2f(footy.pos.x, footy.pos.z*1.5f));
				
				// The ball is placed on a 69 by 46 ellipse along its direction from the centre,
				// with z weighted by 1.5.
				footy.pos.set(vDir.x * 69,0,vDir.y * 46);
				
				footy.vel.set();
				
				whistle.play(0.6f);
				
				// Out on the full gives the other side's centre player a free kick just inside the
				// line (position divided by 1.06), facing the far goal at x 71 or -71. Otherwise a
				// throw-in follows after 30 units.
				if (footy.onFull)
				{
					freeKickCam = true;
					
					showMessage(6,30);
					
					playOn = 20;
					
					if (footy.teamLastTouch == leftSideTeam)
					{
						fuckPlayersOff();
						
						Player player = players.get(0);
						player.pos = Vector3f.divide(new Vector3f(footy.pos),1.06f);
						
						Vector2f aimVector = Vector2f.normalize(new Vector2f(71 - player.pos.x, 0 - player.pos.z));
						
						player.playerRot = -(float)Math.toDegrees(Math.atan2(aimVector.y, aimVector.x)) - 90;
						
						giveBallToPlayer(player);
						
					}
					
					if (footy.teamLastTouch == rightSideTeam)
					{
						fuckPlayersOff();
						
						Player player = players.get(NUM_PLAYERS_PER_TEAM);
						
						player.pos = Vector3f.divide(new Vector3f(footy.pos),1.06f);
						
						Vector2f aimVector = Vector2f.normalize(new Vector2f(-71 - player.pos.x, 0 - player.pos.z));
						
						player.playerRot = -(float)Math.toDegrees(Math.atan2(aimVector.y, aimVector.x)) - 90;
						
						giveBallToPlayer(player);
					}
					
					fuckPlayersOff();
					
					putManOnMark();
					
					idleTimer = 60;
					
				}
				else
				{
					showMessage(5,30);
					throwInTimer = 30;
					throwIn = true;
				}
			}
			
			// After a point, the centre player of the side defending that end kicks in from 56
			// units out, facing upfield.
			if (team1Score || team2Score) showMessage(1, 30);
			
			if (team2Score)
			{
				Player player = players.get(0);
				
				player.pos = new Vector3f(-56,0,0);
				player.playerRot = 270;
			
				giveBallToPlayer(player);
				
				fuckPlayersOff();
				
				putManOnMark();
				
				idleTimer = 60;
				
				pauseTimer = 0;
				
				freeKickCam = true;
				
				whistle.play(0.6f);
			}
			else if (team1Score)
			{
				Player player = players.get(NUM_PLAYERS_PER_TEAM);
				
				player.pos = new Vector3f(56,0,0);
				player.playerRot = 90;
			
				giveBallToPlayer(player);
				
				fuckPlayersOff();
				
				putManOnMark();
				
				idleTimer = 60;
				
				pauseTimer = 0;
				
				freeKickCam = true;
				whistle.play(0.6f);
			}
			else if (scored)
			{
				// A goal restarts from the centre with a 120-unit pause.
				showMessage(0,30);
				resetCenter();
				pauseTimer = 120;
			}
		
		}
		
		// A tackle request lasts one update.
		beginTackle = false;
		
		if (tackle && tackleTime > 10) kick = false;
		
		if (tackle && tackleTime > 10) handBall = false;
		
		// No kick or handball starts during a tackle.
		if (tackle) return;
		
		boolean kick2 = false;
		
		if (beginKick)
		{
			
			kick2 = true;
			beginKick = false;
		}
		
		// A computer owner kicks on a chance near delta*difficulty/90 per update, or at once while
		// playOn is above 10. It must face the goal it attacks: +x for the right side team, -x for
		// the left. At difficulty 1, kickPower ranges from 0.33 to about 0.51.
		if (footyOwner != null && (random.nextInt((int)((90/difficulty)/delta)) == 0 || playOn > 10)
				&& footyOwner != clientPlayer && !handBall && idleTimer <= 0 &&
				(footyOwner.dir.x > 0 && this.footyOwner.team == rightSideTeam
				|| footyOwner.dir.x < 0 && this.footyOwner.team == leftSideTeam))
		{
			int maxPower = (int)(100 + 30*difficulty);
			
			
			kickPower = 0.33f + random.nextInt(Math.min(maxPower, 130))/700f;
			
			kick2 = true;
		}
		
		Gdx.app.log("mytag", "dif:" + this.difficulty);
			
		
		
		// A computer owner more than 45 from the goal it attacks handballs on a chance near
		// delta/90 per update, when the ball is not on the full and play is live.
		if (footyOwner != null && footyOwner != clientPlayer && random.nextInt((int)(90/delta)) == 0 &&
				Util.distance(footy.pos, footyOwner.team == leftSideTeam ? new Vector3f(-69,0,0) : new Vector3f(69,0,0)) > 45
				&& !kick && !handBall && !footy.onFull && idleTimer <= 0)
		{
			beginHandball = true;
		}
		
		if (kick2)
		{
			
			// A kick request only starts a wind-up once the ball is in hand and no kick is
			// running; otherwise it is dropped. A handball request stays set until it can start.
			if (footyOwner != null && pickedUp)
			{
				if (!kick)
				{
					ballKickTimer = 0;
					kick = true;
					footyOwner.kick();
				}
			}
			
		}
		
		if (beginHandball)
		{
			if (footyOwner != null && pickedUp)
			{
				
				beginHandball = false;
				
				footyOwner.handBall();
				
				handBallTimer = 0;
			
			handBall = true;
			}
		}
		
	}
	
	/**
	 * Ball-up at the centre with a new wind.
	 */
	void resetCenter()
	{
		footy.wind = new Vector3f(random.nextFloat()/10-0.05f,0,random.nextFloat()/5-0.1f);
		
		resetTo(new Vector3f(0));
		
	}
	
	/**
	 * Sets up a ball-up at pos: it clears the tackle and the owner, bounces the ball up at 0.5,
	 * resets players and holds the AI for 50 units under a 30-unit pause. The centre players face
	 * each other, shifted by pos. targetRuckPower lands in [difficulty*120, 540); at difficulty 1
	 * that is 120 to 539.
	 */
	void resetTo(Vector3f pos)
	{
		tackler = null;
		tackler2 = null;
		
		tackle = false;
		
		footyOwner = null;
		
		

		footy.pos = new Vector3f(pos);

		footy.vel.set(0,0.5f,0);
		
		footy.onFull = false;
		
		resetPlayers();
		
		idleTimer = 50;
		
		ruckTimer = 34;
		
		team1RuckPower = 0;
		
		team2RuckPower = 0;
		
		targetRuckPower = difficulty * 120 + random.nextInt(540-(int)(difficulty*120)) ;
		
		pauseTimer = 30;
		
		players.get(0).vel = 0.25f;
		
		players.get(NUM_PLAYERS_PER_TEAM).vel = 0.25f;
		
		players.get(0).playerRot = 270;
		players.get(0).playerRotRender = 270;
		players.get(NUM_PLAYERS_PER_TEAM).playerRot = 90;
		players.get(NUM_PLAYERS_PER_TEAM).playerRotRender = 90;
		
		players.get(0).pos.add(new Vector3f(pos.x,0,pos.z));
		players.get(NUM_PLAYERS_PER_TEAM).pos.add(new Vector3f(pos.x,0,pos.z));
	}
	
	/**
	 * Places the ball at 1.5 up and half a facing step in front of the player, with every kick and
	 * handball state cleared.
	 */
	void giveBallToPlayer(Player player)
	{
		tackler = null;
		tackler2 = null;
		
		footyOwner = player;
		
		kick = false;
		ballKickTimer = 0;
		handBall = false;
		handBallTimer = 0;
		
		beginKick = false;
		beginHandball = false;
		
		footy.pos = new Vector3f(player.pos) ;
		
		Vector3f footyTarget = new Vector3f(footyOwner.pos)
				   .add(new Vector3f(footyOwner.dir.x / 2,1.5f,footyOwner.dir.y / 2));
		
		footy.pos = new Vector3f(footyTarget);
		
		footy.vel.set();
		footy.spin = -30;
		footy.rot = -footyOwner.playerRot + 90;
		footy.isHeld = true;
		footyOwner.bend = false;
		
	}
	
	/**
	 * Requires footyOwner to be set. The kicker's x is clamped to 50 from centre toward the goal
	 * it attacks, and the kicker faces that goal at x 69 or -69. The opposing centre player stands
	 * 13.5 along the same line toward goal, facing the kicker, or at its starting spot if that
	 * point is past 70.
	 */
	void putManOnMark()
	{
		kick = false;
		beginKick = false;
		playOn = 20;
		
		
		footyOwner.pos.y = 0;
		
		
		if (footyOwner.team == this.leftSideTeam)
		{
			
			if (footyOwner.pos.x < -50)
			{
				Gdx.app.log("jazza", "too far left");
				
				footyOwner.pos.x = -50;
				
				footy.pos.x = -50;
			}
			
			Vector2f aimVector = Vector2f.normalize(new Vector2f(-69 - footyOwner.pos.x, 0 - footyOwner.pos.z));
			
			footyOwner.playerRot = -(float)Math.toDegrees(Math.atan2(aimVector.y, aimVector.x)) - 90;
			
				
				Player markPlayer = players.get(0);
				
				markPlayer.pos.y = 0;
				
				markPlayer.playerRot = -(float)Math.toDegrees(Math.atan2(aimVector.y, aimVector.x)) + 90;
				
				Vector2f off = Vector2f.mul(aimVector, 13.5f);
				
				markPlayer.pos = new Vector3f(footyOwner.pos).add(new Vector3f(off.x, 0, off.y));
				
				if (markPlayer.pos.x < -70)
				{
					markPlayer.pos = new Vector3f(markPlayer.originalPos);
				}
			
		}
		else if (footyOwner.team == rightSideTeam)
		{
			Gdx.app.log("jazza", "at " + footyOwner.pos.x);
			
			if (footyOwner.pos.x > 50)
			{
			
			Gdx.app.log("jazza", "too far right");
			
			footyOwner.pos.x = 50;
			
			footy.pos.x = 50;
			}
			
			Vector2f aimVector = Vector2f.normalize(new Vector2f(69 - footyOwner.pos.x, 0 - footyOwner.pos.z));
			
			footyOwner.playerRot = -(float)Math.toDegrees(Math.atan2(aimVector.y, aimVector.x)) - 90;
		
			
				
				Player markPlayer = players.get(NUM_PLAYERS_PER_TEAM);
				
				markPlayer.pos.y = 0;
				
				markPlayer.playerRot = -(float)Math.toDegrees(Math.atan2(aimVector.y, aimVector.x)) + 90;
				
				Vector2f off = Vector2f.mul(aimVector, 13.5f);
				
				markPlayer.pos = new Vector3f(footyOwner.pos).add(new Vector3f(off.x, 0, off.y));
				
				if (markPlayer.pos.x > 70)
				{
					markPlayer.pos = new Vector3f(markPlayer.originalPos);
				}
			
		}
	}
	/**
	 * Returns players to their starting spots. Any player other than the two centre players that
	 * lands within 8 of the ball is redrawn at random in x -65 to 64 and z -25 to 24 until clear.
	 * Each player is then turned to face the ball.
	 */
	void resetPlayers()
	{

		tackler = null;
		tackler2 = null;
		
		for (Player p : players)
		{
			p.pos = new Vector3f(p.originalPos);
			
			while (p != players.get(0) && p != players.get(NUM_PLAYERS_PER_TEAM) && Util.distance(new Vector2f(footy.pos.x, footy.pos.z), new Vector2f(
					p.pos.x,p.pos.z)) < 8)
			{
				p.pos = new Vector3f(random.nextInt(130)-65,0,random.nextInt(50)-25);
			}
			
			Vector3f ballToPlayer = Vector3f.normalize(new Vector3f(p.pos).sub(footy.pos));
			
			p.playerRot = -(float)Math.toDegrees(Math.atan2(ballToPlayer.z, ballToPlayer.x)) + 90;
		}
	}
	
	/**
	 * For set kicks, moves every non-owner to at least 18 from the ball, using starting spots
	 * where possible and random spots otherwise.
	 */
	void fuckPlayersOff()
	{
		for (Player p : players)
		{
			if (p == footyOwner) continue;
			
			p.pos = new Vector3f(p.originalPos);
			
			while (Util.distance(new Vector2f(footy.pos.x, footy.pos.z), new Vector2f(
					p.pos.x,p.pos.z)) < 18)
			{
				p.pos = new Vector3f(random.nextInt(130)-65,0,random.nextInt(50)-25);
			}
		}
	}
	
	
	
	/**
	 * Requests set by the input methods and consumed in update.
	 */
	boolean beginKick = false, beginHandball = false;
	
	boolean beginTackle = false;
	
	
	/**
	 * Stores the client's kick power; the flag starts a wind-up in the next update once the ball
	 * is in hand.
	 */
	void beginKick(float power)
	{
		if (paused || pauseTimer > 0) return;
		
		kickPower = power;
		
		if (kickPower > 0.53f) kickPower = 0.25f;
		
		beginKick = true;
	}
	
	void beginHandball()
	{
		// Unlike kicks and tackles, handballs are also refused during idle stoppages.
		if (paused || pauseTimer > 0 || idleTimer > 0) return;
		
		beginHandball = true;
	}
	
	void tackle()
	{
		if (paused || pauseTimer > 0) return;
		
		// Any opponent close enough to the owner will try a tackle on the next update.
		beginTackle = true;
	}
	
	ModelRenderer modelRenderer;
	
	float x = -20;
	
	Model arrow;
	
	int rainOffset1, rainOffset2, rainOffset3;
	
	/**
	 * Submits players, the ground model, the ball and the client's arrow; the arrow turns with the
	 * client only on the free-kick camera.
	 */
	void render()
	{
		for (Player p : players)
		{
			p.render();
		}
		
		if (RenderEngine.graphicsQuality)
		{
			if (!freeKickCam)
		modelRenderer.submitModel(world);
			else
				modelRenderer.submitModel(worldFull);
		}
		else
		{
			modelRenderer.submitModel(world);
		}
		
		footy.render(modelRenderer);
		
		
		if (clientPlayer != null)
		{
			arrow.transform.setToTranslation(clientPlayer.pos.x, clientPlayer.pos.y, clientPlayer.pos.z);
			
			if (freeKickCam)
			{
				arrow.transform.rotate(new Vector3(0, 1, 0), clientPlayer.playerRot);
			}
		}
		
		modelRenderer.submitModel(arrow);
		
	}

	/**
	 * Rebuilds the HUD sprites at the new screen size.
	 */
	void resize(int width, int height) {
		
		Gdx.app.log("jazza", "reset menu");
		
		RenderEngine	r = gameEngine.getRenderEngine();
		
		// The old size's sprites are freed before they are rebuilt. The message sprite only
		// borrows its textures, so just its mesh goes.
		for (Sprite sprite : new Sprite[]{scoreBoard, pauseButton, playButton, rain}) sprite.delete();
		messageSprite.vertexData.delete();
		
		scoreBoard = new Sprite(new Vector3f(r.screenWidth * 0.245f, r.screenHeight * 0.9f, -3),
				new Vector2f(r.screenWidth/5f,r.screenHeight/45f), new Texture("scoreboard.png"));
		
		pauseButton = new Sprite(new Vector3f(r.screenWidth-40, r.screenHeight-40, -3),
				new Vector2f(40,40), new Texture("paused.png"));
		
		playButton = new Sprite(new Vector3f(r.screenWidth-40, r.screenHeight-40, -3),
				new Vector2f(40,40), new Texture("play.png"));
		
		messageSprite = new Sprite(new Vector3f(r.screenWidth/2f, r.screenHeight/2f, -3),
				new Vector2f(r.screenHeight/3f,r.screenHeight/3f), null);
		
		rain = new Sprite(new Vector3f(r.screenWidth/2f, r.screenHeight/2f, 0),
				new Vector2f(r.screenWidth/2f,r.screenHeight/2f), new Texture("rain.png"));
	}

	String[] quarters = {"1st", "2nd", "3rd", "4th", "FT"};
	
	void renderMenu(RenderEngine r,Camera camera) {
		
		// Text sizes scale with 0.6 of the screen width over 1080.
		float windowMultiplier = 0.6f *r.screenWidth / 1080;
		float windowHeightMultiplier = ((float)r.screenHeight / 1080);
		
		Renderer2D r2 = r.getRenderer2D();
		
		//top left

		r2.renderSprite(scoreBoard);
		
		r2.setDiffuse(new Vector4f(0,0,0, 1));
		
		
		
		//-------------- SCORES -------------------
		
		r2.renderText(new Text(new Vector3f(r.screenWidth * 0.15f, r.screenHeight * 0.9f, -5), scoreTeam1 + "",
				windowMultiplier * 0.6f,true));
		
		r2.renderText(new Text(new Vector3f(r.screenWidth * 0.285f, r.screenHeight * 0.9f, -5), scoreTeam2 + "",windowMultiplier * 0.6f,true));

		//-------------- TEAMS -------------------
		
		r2.setDiffuse(new Vector4f(1,1,1, 1));
		
		// Team ids start at 1, so they index teamProfiles after subtracting one.
		r2.renderText(new Text(new Vector3f(r.screenWidth * 0.085f, r.screenHeight * 0.9f, -5), Teams.teamProfiles[rightSideTeam-1].nick,windowMultiplier * 0.6f,true));
		
		r2.renderText(new Text(new Vector3f(r.screenWidth * 0.22f, r.screenHeight * 0.9f, -5),Teams.teamProfiles[leftSideTeam-1].nick,windowMultiplier * 0.6f,true));
		
		//-------------- TIME -------------------
		
		String quarterTimerText = ((int)(quarterTimer/60))%60 < 10? "0" + (((int)(quarterTimer/60))%60) : ((int)(quarterTimer/60))%60 + "";
		
		// The clock shows quarterTimer/3600 minutes and (quarterTimer/60) mod 60 seconds,
		// zero-padded: 72000 reads 20:00 and 3780 reads 1:03.
		r2.renderText(new Text(new Vector3f(r.screenWidth * 0.35f, r.screenHeight * 0.9f, -5), (int)quarterTimer/60/60 + ":" +
				quarterTimerText,
				windowMultiplier * 0.5f,true));
		
		
		//-------------- QUARTER -------------------
		
		r2.renderText(new Text(new Vector3f(r.screenWidth * 0.395f, r.screenHeight * 0.9f, -5), quarters[quarter],
				windowMultiplier * 0.5f,false));
		
		
		//-------------- MESSAGES -------------------
		
		if (messageTimer >= 0)
		{
			messageSprite.texture= messages[messageId];
			r2.renderSprite(messageSprite);
		}
		
		
		// Shown below 15 fps at high quality once 600 clock units have passed.
		if (gameEngine.fps < 15 && RenderEngine.graphicsQuality && quarterTimer > 600)
		{
			r2.renderText(new Text(new Vector3f(r.screenWidth * 0.5f, r.screenHeight * 0.97f, -5), 
					"You have a very low frame rate. consider playing on performance graphics setting"
					,windowMultiplier * 0.47f,true));
		}

		
		if (isRaining)
		{
			// Three passes of the rain sprite move down 10, 15 and 20 pixels a frame, staying
			// within 100 pixels of their bases.
			rain.pos.y = r.screenHeight/2f + (rainOffset1-=10) % 100;
			r2.renderSprite(rain);
			
			rain.pos.y = r.screenHeight/3f + (rainOffset2-=15) % 100;
			r2.renderSprite(rain);
			
			rain.pos.y = (rainOffset3-=20) % 100;
			r2.renderSprite(rain);
		}
		
		Matrix4 tempMat = new Matrix4().mul(camera.projection).mul(camera.view);
		
		if (clientPlayer!= null && !freeKickCam)
		{
			// The label sits 6.4 above the client, is projected to the screen and is kept 50
			// pixels inside the edges.
			Vector3f pos = new Vector3f(clientPlayer.pos.x, clientPlayer.pos.y + 6.4f, clientPlayer.pos.z);
			
			pos.multiplyByMatrix(tempMat);
			pos.z += 900;
			pos.z/=9;
			
			
			Vector3f finalPos = new Vector3f((pos.x/pos.z+1) * ((float)r.screenWidth/2), 
					(pos.y/pos.z+1) * ((float)r.screenHeight/2), -5);
			

			
			if (finalPos.x < 50) finalPos.x = 50;
			if (finalPos.y < 50) finalPos.y = 50;
			if (finalPos.x > r.screenWidth - 50) finalPos.x = r.screenWidth - 50;
			if (finalPos.y > r.screenHeight - 50) finalPos.y = r.screenHeight - 50;
		
			r2.renderText(new Text(finalPos, "YOU",windowHeightMultiplier * 0.8f, true));
		}
			//-------- PAUSE BUTTON --------------------
			
			if (paused)
			{
				// The play icon shows while paused, and the pause icon shows otherwise.
				r2.renderSprite(playButton);
			}
			else
			{
				r2.renderSprite(pauseButton);
			}
		
	}

}
