/*
 * Groups meshes under one shader and one transform, with shadow and visibility flags both on by
 * default. The single-mesh overload wraps its mesh in a new list, while the list overload keeps
 * the caller's list, so later changes to that list show up in the model.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

class Model {
    ArrayList<Mesh> meshes;
    Shader modelShader;
    Matrix4 transform;
    boolean renderShadow= true;
    boolean visible =true;

    /**
     * Leaves meshes, shader and transform null until an initModel call.
     */
    Model() {

    }
    Model(Mesh mesh, Shader shader, Matrix4 transform){
        this.initModel(mesh, shader, transform);
    }

    Model(ArrayList<Mesh> meshes, Shader shader, Matrix4 transform) {
        this.initModel(meshes, shader, transform);
    }

    void initModel(ArrayList<Mesh> meshes, Shader shader, Matrix4 transform) {

        this.meshes = meshes;
        this.modelShader = shader;
        this.transform = transform;

    }

    public void initModel(Mesh mesh, Shader shader, Matrix4 transform) {
        meshes = new ArrayList<>();
        meshes.add(mesh);
        this.modelShader = shader;
        this.transform = transform;
    }
}
