/*
 * Holds a view and a projection matrix and pushes both to a shader as the view and projection
 * uniforms. fov chooses the projection: 1 or below gives orthographic, above 1 gives perspective.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.math.Matrix4;

public class Camera {
    public Matrix4 view, projection;
    private float fov;
    float x = 0;

    private void initMats() {
        view = new Matrix4();
        projection = new Matrix4();
    }

    public Camera() {
        initMats();
        // The default is a 70 degree perspective with aspect 1; the two-size constructors pass fov
        // 0 and so get orthographic.
        setProjection(70f,1f,1f);
    }
    public Camera(float fov, float width, float height) {
        initMats();
        setProjection(fov, width, height);
    }
    public Camera(float width, float height) {
        initMats();
        setProjection(0 , width, height);

    }
    public Camera(float width, float height, float near, float far) {
        initMats();
        setProjection(0 , width, height, near , far);
    }
    public void setProjection(float fov, float width, float height, float near, float far) {
        this.fov = fov;
        // The ortho box spans -width..width, so sizes are half-extents: width 4 gives 8 units
        // across.
        if(fov<=1)
            projection.setToOrtho(-width, width, -height, height, near, far);
        else
            projection.setToProjection(near, far, fov, width/height);
    }
    public void setProjection(float fov, float width, float height) {
        this.fov = fov;
        if(fov<=1)
            projection.setToOrtho(-width, width, -height, height, 5, 55f);
        else
            projection.setToProjection(.01f, 200f, fov, width/height);
    }
    /**
     * Reuses the stored fov, so only the extents or aspect change.
     */
    public void setProjection(float width, float height) {
        if(this.fov<=1)
            projection.setToOrtho(-width, width, -height, height, 5, 55f);
        else
            projection.setToProjection(.01f, 200f, this.fov, width/height);
    }

    Vector3f getPos() {
        Vector3f v = new Vector3f();
        // Sends the origin through a copy of the inverted view matrix, which yields the camera's
        // world position and leaves view unchanged.
        v.multiplyByMatrix(new Matrix4(view).inv());
        return v;
    }

    void setView(Matrix4 view2) {
        view = view2;
    }

    Matrix4 getProjection() {
        return projection;
    }

    boolean isPerspective() {
        // Tests fov > 0, so cameras built with fov 0 report false.
        return (fov>0);
    }
    void setShaderUniforms(Shader shader) {
        shader.setMat4Uniform("view", view);
        shader.setMat4Uniform("projection", projection);
    }
}
