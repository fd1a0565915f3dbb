/*
 * A shader whose samplers are fixed at construction: u_Texture reads texture unit 0 and shadowMap
 * reads unit 5.
 */
package com.nornevik.user.test;

public class ModelShader extends Shader
{
    public ModelShader(String vsPath, String fsPath)
    {
        super(vsPath, fsPath);

        bind();
        setUniform1i("shadowMap", 5);
        setUniform1i("u_Texture", 0);

    }

    @Override
    public void updateUniforms(Scene3D scene)
    {
        bind();
        scene.setShaderUniforms(this);
    }
}
