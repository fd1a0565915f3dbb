/*
 * Draws every player in the match as six meshes (head, body, two legs, two arms) plus an optional
 * ground shadow, reading the pose that Player.animate leaves in each Player. init must run first:
 * it fetches both shaders by name and loads the textures and meshes that render and renderShadows
 * index. Each part gets its own model matrix, rebuilt from the position raised by 1.2, yaw
 * playerRotRender, pitch playerRotRenderX, then that part's angle. renderShadows repeats the same
 * transforms with the shadow-pass shader and without binding the head and jumper textures.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public class PlayerRenderer extends Renderer {
	private Mesh[] player;
	private Mesh playerBody;
	private Mesh[] playerHeads;
	
	int current = 0;
	
	private Mesh shadowMesh;
	
	Texture[] bodytextures;
	Texture[] headtextures;
	Texture limbTexture;
	Texture shadowTexture;
	
	Shader playerShader;
	Shader shadowShader;
	
	Match match;
	
	public PlayerRenderer(Match match) {
		this.match = match;
	}
	
	public void init(RenderEngine engine) {
		shadowShader = engine.shaderManager.get("shadowPass");
		playerShader = engine.shaderManager.get("playerShader");
		
		bodytextures = new Texture[18];
		bodytextures[0] = new Texture("adelaide.png");
		bodytextures[1] = new Texture("brisbane.png");
		bodytextures[2] = new Texture("carlton.png");
		bodytextures[3] = new Texture("collingwood.png");
		bodytextures[4] = new Texture("essendon.png");
		bodytextures[5] = new Texture("fremantle.png");
		bodytextures[6] = new Texture("geelong.png");
		bodytextures[7] = new Texture("goldcoast.png");
		bodytextures[8] = new Texture("giants.png");
		bodytextures[9] = new Texture("hawthorn.png");
		bodytextures[10] = new Texture("melbourne.png");
		bodytextures[11] = new Texture("kangaroos.png");
		bodytextures[12] = new Texture("port.png");
		bodytextures[13] = new Texture("richmond.png");
		bodytextures[14] = new Texture("saints.png");
		bodytextures[15] = new Texture("sydney.png");
		bodytextures[16] = new Texture("eagles.png");
		bodytextures[17] = new Texture("bulldogs.png");
		
		headtextures = new Texture[1];
		headtextures[0] = new Texture("head.png");

		limbTexture = new Texture("limbs.png");
		
		// Slots 1 to 4 hold the left arm, right arm, left leg and right leg meshes that render
		// indexes. Slot 5 holds the walk mesh, and the other slots stay null.
		player = new Mesh[10];
		player[1] = ModelLoader.LoadMeshesFromOBJ("leftarm.obj").get(0);
		player[2] = ModelLoader.LoadMeshesFromOBJ("rightarm.obj").get(0);
		player[3] = ModelLoader.LoadMeshesFromOBJ("leftleg.obj").get(0);
		player[4] = ModelLoader.LoadMeshesFromOBJ("rightleg.obj").get(0);
		player[5] = ModelLoader.LoadMeshesFromOBJ("playerwalk.obj").get(0);
		playerBody = ModelLoader.LoadMeshesFromOBJ("playerbody.obj").get(0);
		
		// Only slots 0 to 3 are filled, so Player.head must stay between 0 and 3.
		playerHeads = new Mesh[5];
		playerHeads[0] = ModelLoader.LoadMeshesFromOBJ("playerhead.obj").get(0);
		playerHeads[1] = ModelLoader.LoadMeshesFromOBJ("playerhead2.obj").get(0);
		playerHeads[2] = ModelLoader.LoadMeshesFromOBJ("playerhead6.obj").get(0);
		playerHeads[3] = ModelLoader.LoadMeshesFromOBJ("playerhead5.obj").get(0);
		
		shadowMesh = ModelLoader.LoadMeshesFromOBJ("shadow.obj").get(0);
		// The shadow quad draws with the first texture of its own OBJ material.
		shadowTexture = shadowMesh.material.textures.get(0);
	}
	
	public void prepare() {
		
	}

	public final void render(Scene3D scene) {
		playerShader.bind();
		
		scene.setShaderUniforms(playerShader);
		playerShader.updateUniforms(scene);
		
		Matrix4 m = new Matrix4();
		
		MyGLUtils.setTexturesEnabled(playerShader, true);

		for (Player p : match.players) {
			// Unless the free-kick camera is on, players farther than 36 from the ball in the x-z
			// plane, as measured by Util.distance, are skipped.
			if (!match.freeKickCam) {
			Vector2f distVec = new Vector2f(match.footy.pos.x, match.footy.pos.z);
			Vector2f distVec2 = new Vector2f(p.pos.x, p.pos.z);
			float dist = Util.distance(distVec, distVec2);
			
			if (dist > 36) continue;
			}
			
			// setToTranslation replaces the whole matrix, so each part starts clean and no limb
			// inherits another's rotation. Matrix4.rotate takes degrees, which matches the angles
			// Player keeps.
			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);
			
			// bendRot tilts the head and body forward; the leg matrices below leave it out, so the
			// legs stay upright while the torso bends.
			m.rotate(1, 0, 0, p.bendRot);
			
			playerShader.setMat4Uniform("model", m);
			
			headtextures[0].bind();
			playerHeads[p.head].render(playerShader);
			
			// Teams.teamProfiles is indexed by team - 1, so team numbers here start at 1.
			Teams.teamProfiles[p.team-1].jumper.bind();
			playerBody.render(playerShader);
			
			limbTexture.bind();
			
			// teamColor is set after the head and body are drawn, so it reaches this player's
			// limbs and shadow quad.
			playerShader.setUniformVec3("teamColor", Teams.teamProfiles[p.team-1].color1);
			
			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);
			m.rotate(1, 0, 0, p.rotRightLeg);
			
			playerShader.setMat4Uniform("model", m);
			
			player[4].render(playerShader);

			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);
			m.rotate(1, 0, 0, p.rotLeftLeg);
			
			playerShader.setMat4Uniform("model", m);
			
			player[3].render(playerShader);
			
			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);

			m.rotate(1, 0, 0, p.bendRot);
			
			// The arms apply bendRot and then move 1 unit along the torso's bent up axis before
			// their own rotation. They therefore follow the bend and swing about that raised point
			// instead of the leg pivot.
			m.translate(0, 1, 0);
			
			m.rotate(1, 0, 0, p.rotLeftArm);
			
			playerShader.setMat4Uniform("model", m);
			
			player[1].render(playerShader);
			
			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);

			m.rotate(1, 0, 0, p.bendRot);
			
			m.translate(0, 1, 0);
			
			m.rotate(1, 0, 0, p.rotRightArm);
			
			playerShader.setMat4Uniform("model", m);
			
			player[2].render(playerShader);
			
			// The shadow quad is drawn only when RenderEngine.graphicsQuality is true, flat at y
			// 0.05 with no rotation, so it stays on the ground under a jumping player.
			if (RenderEngine.graphicsQuality) {
				m.setToTranslation(p.pos.x, 0.05f, p.pos.z);
				playerShader.setMat4Uniform("model", m);
				
				shadowTexture.bind();
				
				shadowMesh.render(playerShader);
			}
		}
	}
	
	public final void renderShadows(Scene3D scene) {
		shadowShader.bind();
		
		// Only the camera uniforms are set here, not the full scene uniforms that render uses.
		scene.activeCamera.setShaderUniforms(shadowShader);
		
		Matrix4 m = new Matrix4();
		
		// The loop mirrors render, with the same 36-unit cull and the same transforms, so the
		// shadow pass covers exactly the players drawn.
		for (Player p : match.players) {
			if (!match.freeKickCam) {
			Vector2f distVec = new Vector2f(match.footy.pos.x, match.footy.pos.z);
			Vector2f distVec2 = new Vector2f(p.pos.x, p.pos.z);
			float dist = Util.distance(distVec, distVec2);
			
			if (dist > 36) continue;
			}
			
			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);
			
			m.rotate(1, 0, 0, p.bendRot);
			
			shadowShader.setMat4Uniform("model", m);
			
			// The head and body share the torso matrix; no texture is bound before them, unlike in
			// render.
			playerHeads[p.head].render(shadowShader);
			playerBody.render(shadowShader);
			
			limbTexture.bind();
			
			shadowShader.setUniformVec3("teamColor", Teams.teamProfiles[p.team-1].color1);
			
			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);
			m.rotate(1, 0, 0, p.rotRightLeg);
			
			shadowShader.setMat4Uniform("model", m);
			
			player[4].render(shadowShader);

			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);
			m.rotate(1, 0, 0, p.rotLeftLeg);
			
			shadowShader.setMat4Uniform("model", m);
			
			player[3].render(shadowShader);
			
			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);

			m.rotate(1, 0, 0, p.bendRot);
			
			m.translate(0, 1, 0);
			
			m.rotate(1, 0, 0, p.rotLeftArm);
			
			shadowShader.setMat4Uniform("model", m);
			
			player[1].render(shadowShader);
			
			m.setToTranslation(p.pos.x, p.pos.y+1.2f, p.pos.z);
			m.rotate(0, 1, 0, p.playerRotRender);
			m.rotate(1, 0, 0, p.playerRotRenderX);

			m.rotate(1, 0, 0, p.bendRot);
			
			m.translate(0, 1, 0);
			
			m.rotate(1, 0, 0, p.rotRightArm);
			
			shadowShader.setMat4Uniform("model", m);
			
			player[2].render(shadowShader);
		}
	}
	
	public void finish() {
		
	}
}
