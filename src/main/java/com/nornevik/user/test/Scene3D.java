/*
 * Holds a scene's cameras, lights, background settings and shadow matrix. setShaderUniforms sends
 * them to a shader: the active camera, the light count, each light's position, colour and power,
 * and the shadow matrix. activeCamera must be set first, because the constructor sets only camera.
 * endRender clears lightsNeedUpdating and updateLights sets it again.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class Scene3D {
	float x = 0;
	
	private boolean lightsNeedUpdating = true, usesShadows = false;
	Matrix4 shadowMatrix;//for the shadow map
	
	public static class Light {
		Vector3f pos;
		float power;
		Vector3f color;
		
		public Light(Vector3f pos, float power, Vector3f color){
			this.pos = pos;
			this.power = power;
			this.color = color;
		}
	}
	
	Vector3f origin;
	public Camera camera;
	public Camera activeCamera;
	public ArrayList<Light> lights;
	World world;
	
	Scene3D(){
		origin = new Vector3f();
		this.camera = new Camera();
		lights = new ArrayList<Light>();
		world = new World();
		shadowMatrix = new Matrix4();
	}
	
	void beginRender(){
		
	}
	
	void endRender(){
		lightsNeedUpdating = false;
	}
	
	public void addLight(Light light){
		lights.add(light);
	}
	
	public void setCamera(Camera camera){
		this.camera = camera;
	}
	
	public void setActiveCamera(Camera camera){
		this.activeCamera = camera;
	}
	
	void setShaderUniforms(Shader shader){
		x += 0.1f;
		
		shader.bind();
		activeCamera.setShaderUniforms(shader);
		shader.setUniform1i("numLights", lights.size());
		for(int i = 0; i < lights.size(); i++){
			Vector3f lightPos = new Vector3f(lights.get(i).pos);
			// Positions are sent relative to origin. For example, a light at (1,2,3) with origin
			// (0,1,0) is sent as (1,3,3).
			lightPos.add(origin);
			// Uniform names are built per index, such as "lights[0].pos", so they must match the
			// shader's light array fields.
			shader.setUniformVec3("lights[" + Integer.toString(i) + "].pos", lightPos);
			shader.setUniformVec3("lights[" + Integer.toString(i) + "].color", lights.get(i).color);
			shader.setUniform1f("lights[" + Integer.toString(i) + "].power", lights.get(i).power);
		}
		shader.bind();
		shader.setMat4Uniform("shadow", shadowMatrix);
	}
	
	public void updateLights(){
		lightsNeedUpdating = true;
	}
	
	public void setUseShadows(boolean useShadows){
		usesShadows = useShadows;
	}
	
	/**
	 * An inner class, so each World belongs to its Scene3D. When noBackground is true, Renderer3D
	 * skips clearing the screen.
	 */
	public class World {
		Vector3f backgroundColor;
		boolean noBackground = false;
	}
}
