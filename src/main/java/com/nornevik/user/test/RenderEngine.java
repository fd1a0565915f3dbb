/*
 * Holds the shader maps and the 2D and 3D renderers, sets up OpenGL state, and each frame asks the
 * game states to draw themselves. openGLSetup must run first: it enables blending and depth
 * testing, loads the graphics-quality setting and fresh shader maps, builds both renderers, lets
 * every game state do its graphics setup, and then marks the engine as finished loading.
 * surfaceChanged passes a new size to the viewport and both renderers, so it needs those renderers
 * already built.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.util.HashMap;

public class RenderEngine {
	public HashMap<String, Shader> shaderManager;
	GameEngine gameEngine;
	/**
	 * Static, so every RenderEngine instance shares the one setting; it starts true when no saved
	 * value exists.
	 */
	static boolean graphicsQuality = true;
	public static HashMap<String, Shader> commonFilters;
	
	public void init(){
		// Read from the same local file that Util.writeFile saves it to.
		String val = Gdx.files.local("graphics.txt").exists() ? Gdx.files.local("graphics.txt").readString() : "";
		if(!val.isEmpty()){
			// "0" turns quality off and any other integer turns it on; text that is not an integer
			// makes parseInt throw NumberFormatException.
			graphicsQuality = Integer.parseInt(val) != 0;
		}else {Util.writeFile("graphics.txt", "1");}
		// Both maps are replaced here, so anything put in them earlier is lost; openGLSetup calls
		// init before Renderer3D registers its shadow shader, which keeps that entry.
		shaderManager = new HashMap<>();
		commonFilters = new HashMap<>();
	}
	
	public Shader getDefaultShader(){
		return shaderManager.get("defaultShader");
	}
	
	public RenderEngine(GameEngine engine){
		gameEngine = engine;
	}
	
	int screenWidth;
	int screenHeight;
	float screenRatio;
	
	private Renderer2D renderer2D;
	private Renderer3D renderer3D;
	
	private Scene3D scene3D;
	void setScene3D(Scene3D scene){
		scene3D = scene;
	}
	
	void setScene2D(Renderer2D renderer){
		renderer2D = renderer;
	}
	
	public void clear(Vector3f color){
		Gdx.gl.glClearColor(color.x, color.y, color.z, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}
	
	public void clear(Vector3f color, float alpha){
		Gdx.gl.glClearColor(color.x, color.y, color.z, alpha);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}
	
	public void render(){
		// States draw in the order the game engine returns them, so later states paint over
		// earlier ones.
		for(GameState state : gameEngine.getGameStates()){
			if(state.isActive() || state.renderInactive){
				state.render(this);
			}
		}
	}
	
	public void surfaceChanged(int width, int height){
		screenWidth = width;
		screenHeight = height;
		// For example, 1920x1080 gives about 1.78; without the float casts, integer division would
		// give 1.
		screenRatio = (float) screenWidth/(float) screenHeight;
		
		Gdx.gl.glViewport(0, 0, width, height);
		renderer3D.surfaceChanged(width, height);
		renderer2D.surfaceChanged(width, height);
	}
	
	public void openGLSetup(){
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);//standard blending mode
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);//activate texture 0
		
		init();
		
		Gdx.app.log("jazza", "got to here 7");
		renderer2D = new Renderer2D();
		renderer2D.openGLSetup();
		
		renderer3D = new Renderer3D(this);
		renderer3D.openGLSetup();
		
		for(GameState state : gameEngine.getGameStates()){
			state.graphicsSetup(this);
		}
		
		gameEngine.finishedLoading = true;
	}
	
	Renderer2D getRenderer2D(){
		return renderer2D;
	}
	
	Renderer3D getRenderer3D(){
		return renderer3D;
	}
}
