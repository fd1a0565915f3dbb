/*
 * Holds one player's position, heading in degrees, stamina, and the limb, bend and pitch angles
 * that PlayerRenderer turns into model matrices. move and turn change heading and position unless
 * the shared Match state blocks them, and both set moving. update regains stamina, wraps
 * playerRot, applies gravity, recomputes dir, and clears moving and holdingBall. So animate only
 * sees those flags if it runs after the input calls and before update.
 */
package com.nornevik.user.test;

import java.util.Random;

public class Player {
	Vector3f pos;
	Vector3f originalPos;
	String name;
	float playerRot = 0;
	float pickupTimer = 0;
	Match match;
	int team = 0;
	int head = 0;
	StaticText nameText;
	float size = 1.0f;
	Random random;
	int animation = 0;
	float rotRightArm;
	float rotLeftArm;
	float rotRightLeg;
	float rotLeftLeg;
	Model leftArm;
	Model rightArm;
	Model leftLeg;
	Model rightLeg;
	Model playerModel;
	boolean holdingBall = false;
	boolean bend = false;
	boolean moving = false;
	boolean  kick = false;
	boolean handBall = false;
	boolean tackle = false;
	
	boolean goalDir = false;
	
	float stamina = 1;
	float bendRot;
	float playerRotRender;
	float playerRotRenderX;
	
	boolean graphicsInitialized = false;
	
	float walk;
	
	static Mesh[] player;
	static Mesh[] playerwalk;
	
	public void initGraphics(ModelRenderer modelRenderer) {		
		graphicsInitialized = true;
		
		nameText = new StaticText(name);
	}
	
	Player(String n, Vector3f startPos, Match m, int team, boolean goalDir) {
		this.random = new Random();
		this.match = m;
		this.name = n;
		this.pos = new Vector3f(startPos);
		
		// Small Z offset from the start position
		this.originalPos = new Vector3f(startPos.x, startPos.y, startPos.z+0.01f); 
		
		this.playerRot = 0;
		
		this.team = team;
		this.goalDir = goalDir;
		
		// Values 0 to 3 match the four filled slots of PlayerRenderer.playerHeads.
		this.head = random.nextInt(4);
	}
	
	void move(Vector2f direction, float delta, float speed, float rotInterp) {	
		// Stamina use
		if (speed > 2.41) {
			stamina -= 0.015f*delta;
		}
		lastFrameSprint = speed > 2.41;
		if (stamina < 0) stamina = 0;
		
		// A tackle freezes both heading and position, but the pause checks come only after the
		// turn below, so a paused player can still rotate.
		if (match.tackle) return;
		
		// The base turn rate is scaled by the w part of the direction quaternion times the
		// conjugate of the current heading quaternion, a value that depends on how the two line
		// up.
		rotInterp = new Quaternion(direction.x, -direction.y, 0, 0).mulThis(new Quaternion((float)Math.cos(Math.toRadians(this.playerRot)), (float)Math.sin(Math.toRadians(this.playerRot)), 0, 0).conjugate()).w * rotInterp;
		// Nonzero scales with magnitude below 1 are pushed out to ±1 so a small misalignment still
		// turns: 0.3 becomes 1 and -0.5 becomes -1, while 0 and 2 are kept.
		if (rotInterp > -1 && rotInterp < 0) rotInterp = -1;
		if (rotInterp < 1 && rotInterp > 0) rotInterp = 1;
		this.playerRot -= rotInterp * delta;

		if (match.pauseTimer >= 0 || match.paused || (match.tackle && (match.tackler == this || match.tackler2 == this || (match.footyOwner == this && match.tackle)))) return;
		
		// Cannot move if kicking
		if (match.footyOwner == this && match.kick) return;
		
		if (match.footyOwner == this) {
			match.playOn -= delta / 5;
		}
		
		// Step length is 0.05 × speed × delta; with speed 2 and delta 1 that is 0.1, and at
		// playerRot 90 the whole step goes toward negative x.
		float moveSpeed = 0.05f;
		moveSpeed *= speed;
		moveSpeed *= delta;
		
		this.pos.x -= Math.cos(Math.toRadians(playerRot-90))*moveSpeed;
		this.pos.z += Math.sin(Math.toRadians(playerRot-90))*moveSpeed;
		
		moving = true;
	}
	
	void turn(float amount, float delta) {
		if (match.pauseTimer >= 0 || match.paused || (match.tackle && (match.tackler == this || match.tackler2 == this || (match.footyOwner == this && match.tackle)))) return;

		this.playerRot += amount * delta;
		moving = true;
	}

	void bend() {
		bend = true;
	}

	void kick() {
		kick = true;
		kickAngle = 0;
	}
	
	void handBall() {
		handBall = true;
		handAngle = 0;
	}
	
	/**
	 * Moves start one fixed step of size speed toward end and snaps to end once within 1.2 steps.
	 * With start 0, end 10 and speed 4, the first call gives 4; the next gives 10, since 8 lies
	 * within 4.8 of the end. Equal start and end return end.
	 */
	float interpolate(float start, float end, float speed) {
		float interp = start + ((end-start > 0) ? 1 : -1) * speed;
		
		if (Math.abs(interp-end) < 1.2f*speed) interp = end;
		
		return interp;
	}
	
	Vector2f dir = new Vector2f();
	float vel = 0;
	
	float timer = 0;
	
	float kickAngle = 0;
	float handAngle = 0;
	
	public void update(float delta) {
		// Stamina
		if (match.footyOwner != this) {
			stamina += 0.01f*delta;
		}
		
		if (stamina > 1) stamina = 1;
		// This is a single correction, so playerRot must stay within one turn of the 0 to 360
		// range between updates.
		if (playerRot > 360) playerRot -= 360;
		if (playerRot < 0) playerRot += 360;
		
		playerRotRender = playerRot;
		
		pickupTimer -= delta;
		
		// Gravity to prevent players floating
		if (!(match.tackler == this || match.tackler2 == this || (match.footyOwner == this && match.tackle)) && match.ruckTimer < 0) {
			pos.y += vel * delta;
			vel -= delta * 0.005f;
			
			if (pos.y < 0) {
				pos.y = 0;
				vel = 0;
			}
		}
		
		dir = Vector2f.normalize(new Vector2f((float) Math.cos(Math.toRadians(-playerRot-90)), (float) Math.sin(Math.toRadians(-playerRot-90))));
		
		moving = false;
		holdingBall = false;
	}
	
	float playerRot2 = 0;
	
	void destroyGraphics() {
		
	}

	boolean lastFrameSprint = false;
	
	public void render() {		
	}
	
	void resetAnim() {
		bendRot = 0;
		rotRightArm = 0;
		rotLeftArm = 0;
		rotRightLeg = 0;
		rotLeftLeg = 0;
	}
	
	void animate(float delta, boolean sitting) {
		float animSpeed = 50;
		float walkAnim = (float)Math.cos((walk) / 10) * animSpeed;
		
		if (!sitting) {
			// The kick drives the right leg toward -70·cos(kickAngle), swinging it from -70 to +70
			// as kickAngle climbs 6 per delta unit. It ends past 180 degrees, about 30 delta units
			// later.
			if (kick) {
				float angle = (float)Math.cos(Math.toRadians(kickAngle)) * 70;
				rotRightLeg = interpolate(rotRightLeg, -angle, delta * 20);
				
				kickAngle += delta * 6;
				
				if (kickAngle > 180) kick = false;
			}
			
			if (handBall) {
				float angle = (float)Math.cos(Math.toRadians(handAngle)) * 70;
				rotLeftArm = interpolate(rotLeftArm, -angle, delta * 20);
				
				handAngle += 6 * delta;
				
				if (handAngle > 180) handBall = false;
			}
		} else {
			rotRightLeg = 0;
			rotLeftLeg = 0;
			
			playerRotRenderX = 0;
		}
		
		if (moving && !sitting) {			
			rotLeftLeg = interpolate(rotLeftLeg, walkAnim, delta * 8);
			if (!kick) rotRightLeg = interpolate(rotRightLeg, -walkAnim, delta * 8);
			
			if (!bend && !holdingBall) {
				if (!handBall) rotLeftArm = interpolate(rotLeftArm, -walkAnim, delta * 8);
				rotRightArm = interpolate(rotRightArm, walkAnim, delta * 8);
			}
		} else {
			// Idle animation
			
			if (!bend && !holdingBall) {
				if (!handBall) rotLeftArm = interpolate(rotLeftArm, 0, delta * 8);
				rotRightArm = interpolate(rotRightArm, 0, delta * 8);
			}
			
			rotLeftLeg = interpolate(rotLeftLeg, 0, delta * 3);
			if (!kick) rotRightLeg = interpolate(rotRightLeg, 0, delta * 3);
		}
		
		if (!bend && holdingBall) {
			rotLeftArm = interpolate(rotLeftArm, 30, delta * 3);
			rotRightArm = interpolate(rotRightArm, 30, delta * 3);
		}
		
		// A bend tips the torso 8 degrees per delta unit until bendRot passes -80; the else branch
		// then returns it to 0 at the same rate.
		if (bend) {
			rotLeftArm = interpolate(rotLeftArm, 100, delta * 9);
			rotRightArm = interpolate(rotRightArm, 100, delta * 9);
			
			bendRot -= 8 * delta;
			if (bendRot < -80) bend = false;
		} else {
			bendRot += 8.0f * delta;
			if (bendRot > 0) bendRot = 0;
		}
		
		walk += delta * 2;
	}
}
