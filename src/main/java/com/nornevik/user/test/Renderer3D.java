/*
 * Runs the 3D drawing passes and owns the full-screen quads, the screen and shadow shaders, and a
 * 1024x1024 shadow environment map. renderScene clears to the world background unless noBackground
 * is set. It then runs every registered Renderer through prepare, render and finish, between the
 * scene's beginRender and endRender. openGLSetup must come before surfaceChanged, because
 * surfaceChanged binds the shadow map's depth texture. setScene must give a scene before
 * renderScene.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class Renderer3D {
	int screenWidth;
	int screenHeight;
	boolean surfaceHasChanged;
	VertexData screenMesh;
	VertexData screenMesh2;
	float screenRatio;
	int x = 0;
	Texture tex;
	Scene3D scene3D;
	RenderEngine renderEngine;
	
	EnvironmentMap shadowEnvironmentMap;
	
	Shader screenShader;
	Shader shadowPass;
	Shader horizontalBlur;
	Shader removeshadowbackground; 
	ArrayList<Shader> filters = new ArrayList<>();
	ArrayList<Renderer> renderers = new ArrayList<Renderer>();
	
	Renderer3D(RenderEngine renderEngine){
		this.renderEngine = renderEngine;
	}
	
	public void renderScene(){
		Vector3f backgroundColor = scene3D.world.backgroundColor;
		
		if(!scene3D.world.noBackground){
			renderEngine.clear(backgroundColor);
		}
		
		scene3D.beginRender();
		
		// Separate loops make every pass finish preparing before any pass draws, and finish only
		// after all have drawn.
		for(Renderer renderer : renderers){
			renderer.prepare();
		}
		
		for(Renderer renderer : renderers){
			renderer.render(scene3D);
		}
		
		for(Renderer renderer : renderers){
			renderer.finish();
		}
		
		scene3D.endRender();
	}
	
	void addRenderer(Renderer renderer){
		renderers.add(renderer);
		// A renderer is initialised as soon as it is added, with this engine's RenderEngine.
		renderer.init(renderEngine);
	}
	
	void setScene(Scene3D scene){
		scene3D = scene;
	}
	
	public void surfaceChanged(int width, int height){
		// The depth texture is bound again to unit 5 on each resize, where shaders expect to find
		// it.
		shadowEnvironmentMap.getDepthTexture().bind(5);
		
		screenWidth = width;
		screenHeight = height;
		
		screenRatio = (float) screenWidth/(float) screenHeight;
		surfaceHasChanged = true;
	}
	
	void addFilter(Shader shader){
		filters.add(shader);
	}
	
	public void openGLSetup(){
		screenShader = new Shader(Util.readAsset("screen.vs"), Util.readAsset("screen.fs"));
		screenShader.bind();
		screenShader.setUniform1i("u_Texture", 0);
		
		shadowPass = new Shader(Util.readAsset("shadow.vs"), Util.readAsset("shadow.fs"));
		shadowPass.bind();
		// Registered under "shadowPass" so other code can look it up through the engine; this
		// needs RenderEngine.init to have made the map already.
		renderEngine.shaderManager.put("shadowPass", shadowPass);
		
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		Vector2f screenMeshSize = new Vector2f(1, 1);
		// Two triangles covering clip space from -1 to 1 at depth 0, with texture coordinates
		// running 0 to 1 across the same corners.
		float[] vertices = new float[]{
				-screenMeshSize.x,-screenMeshSize.y,0,
				 screenMeshSize.x,-screenMeshSize.y,0,
				-screenMeshSize.x, screenMeshSize.y,0,
				
				-screenMeshSize.x, screenMeshSize.y,0,
				 screenMeshSize.x,-screenMeshSize.y,0,
				 screenMeshSize.x, screenMeshSize.y,0
		};
		float[] texCoords = new float[]{
			 0,0,
			 1,0,
			 0,1,
			 
			 0,1,
			 1,0,
			 1,1
		};
		screenMesh = new VertexData(vertices, texCoords);
		// The same quad at depth -0.8; its second triangle lists (-1,1), (1,1), (1,-1), the
		// reverse of screenMesh's order, and its texture coordinates follow that order.
		vertices = new float[]{
			-screenMeshSize.x,-screenMeshSize.y,-0.8f,
			 screenMeshSize.x,-screenMeshSize.y,-0.8f,
			-screenMeshSize.x, screenMeshSize.y,-0.8f,
			
			-screenMeshSize.x, screenMeshSize.y,-0.8f,
			 screenMeshSize.x, screenMeshSize.y,-0.8f,
			 screenMeshSize.x,-screenMeshSize.y,-0.8f,
		};
		texCoords = new float[]{
			 0,0,
			 1,0,
			 0,1,
			 
			 0,1,
			 1,1,
			 1,0
		};
		screenMesh2 = new VertexData(vertices, texCoords);
		
		shadowEnvironmentMap = new EnvironmentMap(new Camera(30, 30, -50, 120), 1024, 1024, true);
		shadowEnvironmentMap.getDepthTexture().bind(5);
	}
}
