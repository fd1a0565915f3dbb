/*
 * Render-to-texture target wrapping a FrameBuffer; its color and optional depth textures are
 * fetched once at construction. Calls go beginRender, draw, then endRender with the screen size to
 * restore the viewport.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLTexture;

public class EnvironmentMap {
    Camera camera;
    GLTexture texture;
    GLTexture depthTexture;
    FrameBuffer frameBuffer;

    EnvironmentMap(Camera camera, int width, int height, boolean hasDepthMap) {
        this.camera = camera;
        frameBuffer = new FrameBuffer(width,height,hasDepthMap);
        texture = frameBuffer.getTexture();
        depthTexture = frameBuffer.getDepthTexture();
    }

    void beginRender() {
        frameBuffer.bindFrameBuffer();
        // Each pass starts from color (0, 1, 1, 1) and a cleared depth buffer.
        Gdx.gl.glClearColor(0, 1f, 1f, 1);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_COLOR_BUFFER_BIT);
    }

    GLTexture getEnvironmentMapTexture() {
        return texture;
    }

    GLTexture getDepthTexture() {
        return depthTexture;
    }


    void endRender(int viewportWidth, int viewportHeight) {
        frameBuffer.unbindCurrentFrameBuffer(viewportWidth,viewportHeight);
    }
}
