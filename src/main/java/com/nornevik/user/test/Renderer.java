/*
 * Empty per-pass hooks that Renderer3D calls on each renderer it registers.
 */
package com.nornevik.user.test;

public class Renderer {
	
	void init(RenderEngine renderEngine){
		
	}
	
	void renderShadows(Scene3D scene){
		
	}
	
	void renderEnvironmentMap(){
		
	}
	
	void prepare(){
		
	}
	
	void render(Scene3D scene){
		
	}
	
	void finish(){
		
	}
}
