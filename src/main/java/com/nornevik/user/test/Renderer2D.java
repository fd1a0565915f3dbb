/*
 * Draws sprites, meshes and text in screen space through one shared 2D shader. openGLSetup must
 * run before any other method, because each of them binds that shader. It also sets texture unit
 * 0, white diffuse and identity model and view matrices. surfaceChanged then supplies the
 * orthographic projection.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.math.Matrix4;

public class Renderer2D {
	int screenWidth;
	int screenHeight;
	FontRenderer fontRenderer;
	Matrix4 model;
	Matrix4 view;
	Shader shader;
	
	Renderer2D(){
		fontRenderer = new FontRenderer();
	}
	
	void renderSprite(Sprite sprite){
		shader.bind();
		sprite.render(this);
	}
	
	void renderMesh(Mesh mesh){
		shader.bind();
		mesh.setShaderUniforms(shader);
		mesh.render(shader);
		shader.setUniform1i("textureEnabled", 1);//re-enable texturing for later draws
	}
	
	void renderText(Text text){
		shader.bind();
		fontRenderer.renderText(this, text);
	}
	
	void openGLSetup(){
		shader = new Shader(Util.readAsset("default2D.vs"), Util.readAsset("default2D.fs"));
		shader.bind();
		shader.setUniform1i("u_Texture", 0);
		shader.setUniform1i("textureEnabled", 1);
		setDiffuse(new Vector4f(1, 1, 1, 1));
		
		fontRenderer.openGLSetup();
		
		// This local shadows the field; setModel stores it in the field and uploads it.
		Matrix4 model = new Matrix4();
		model.idt();
		setModel(model);
		
		Matrix4 view = new Matrix4();
		view.idt();
		setView(view);
	}
	
	void surfaceChanged(int width, int height){
		screenWidth = width;
		screenHeight = height;
		
		Matrix4 ortho = new Matrix4();
		// Maps x from 0 to the width and y from 0 to the height in pixels, with the origin at the
		// bottom left, so a 800x600 surface puts (800,600) at the top right corner.
		ortho.setToOrtho(0, screenWidth, 0, screenHeight, 5f, -500);
		shader.bind();
		shader.setMat4Uniform("ortho", ortho);
	}
	
	void setModel(Matrix4 model){
		shader.bind();
		this.model = model;
		shader.setMat4Uniform("model", this.model);
	}
	
	void setView(Matrix4 view){
		shader.bind();
		this.view = view;
		shader.setMat4Uniform("view", this.view);
	}
	
	void setDiffuse(Vector4f diffuse){
		shader.bind();
		shader.setUniformVec4("diffuse", diffuse);
	}
}
