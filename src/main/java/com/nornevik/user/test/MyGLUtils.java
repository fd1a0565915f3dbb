package com.nornevik.user.test;

public class MyGLUtils {

    /**
     * The shader must already be bound, since the uniform goes to the current program.
     */
    static void setTexturesEnabled(Shader shader, boolean enabled) {
        shader.setUniform1i("textureEnabled", enabled ? 1 : 0);
    }
}
