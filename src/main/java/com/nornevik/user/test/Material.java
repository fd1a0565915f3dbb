/*
 * Holds a mesh's colours and texture list and loads them into a shader before drawing.
 * setShaderAttributes binds the shader, then binds each texture in the list, switching texture
 * units only when there is more than one. It turns texturing on or off depending on whether the
 * list is empty, and finally sets the diffuse and specular uniforms. setShaderAttributes reads
 * only the textures list, never the single texture field.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class Material {
    Vector4f diffuse;
    Vector3f specular;
    Texture texture;
    String name;
    /**
     * Entry i is bound to texture unit GL_TEXTURE0 + i when the list has more than one entry.
     */
    ArrayList<Texture> textures = new ArrayList<>();
    Shader shader;

    public Material(String name) {
        this.name = name;
    }

    public Material(Vector4f diffuse) {
        this.diffuse = diffuse;
        this.specular = new Vector3f();
    }

    public Material(Vector4f diffuse, Vector3f specular) {
        this.diffuse = diffuse;
        this.specular = specular;
    }

    public Material(Vector4f diffuse, Vector3f specular, Texture texture) {
        this.diffuse = diffuse;
        this.specular = specular;
        this.texture = texture;
    }

    public void setShaderAttributes(Shader shader) {
        shader.bind();
        for (int i = 0; i < textures.size(); i++) {
            // A lone texture is bound to whichever unit is currently active.
            if (textures.size() > 1) Gdx.gl.glActiveTexture(Gdx.gl.GL_TEXTURE0 + i);
            textures.get(i).bind();
        }
        // Unit 0 is made active again after a multi-texture bind.
        if (textures.size() > 1) Gdx.gl.glActiveTexture(Gdx.gl.GL_TEXTURE0);

        if (textures.size() == 0) MyGLUtils.setTexturesEnabled(shader, false);
        else MyGLUtils.setTexturesEnabled(shader, true);

        shader.setUniformVec4("diffuse", diffuse);
        shader.setUniformVec3("specular", specular);
    }

    /**
     * The new textures list holds the same Texture objects, but replacing an entry in one
     * material's list does not change the other's.
     */
    public Material(Material m) {
        this.diffuse = new Vector4f(m.diffuse);
        this.specular = new Vector3f(m.specular);
        this.texture = m.texture;
        this.name = m.name;
        this.textures.addAll(m.textures);
    }

    public void addTexture(Texture texture) {
        textures.add(texture);
    }

    public Vector4f getDiffuse() {
        return diffuse;
    }

    public void setDiffuse(Vector4f diffuse) {
        this.diffuse = diffuse;
    }

    public Vector3f getSpecular() {
        return specular;
    }

    public void setSpecular(Vector3f specular) {
        this.specular = specular;
    }
}
