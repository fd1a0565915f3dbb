/*
 * Collects the models submitted for the current pass and draws them twice: once with each model's
 * own shader, and once with the shared shadow shader for visible models that cast shadows. init
 * must run before submitModel because it creates the list, and finish empties the list, so models
 * are submitted again after each finish.
 */
package com.nornevik.user.test;

import java.util.ArrayList;

public class ModelRenderer extends Renderer
{

    ArrayList<Model> models;

    Shader shadowShader;


    void submitModel(Model model)
    {
        models.add(model);
    }

    @Override
    public void init(RenderEngine engine)
    {
        models = new ArrayList<>();
        shadowShader = engine.shaderManager.get("shadowPass");
    }

    @Override
    public void finish()
    {
        models.clear();
    }

    @Override
    public void prepare()
    {

    }

    @Override
    public final void render(Scene3D scene)
    {
        for (Model model : models)
        {
            if (!model.visible)
            {
                continue;
            }

            // The shader is bound and given the scene uniforms before the model matrix is set.
            // Each mesh then sets its own material uniforms before drawing.
            model.modelShader.bind();

            model.modelShader.updateUniforms(scene);
            model.modelShader.setMat4Uniform("model", model.transform);

            for (Mesh mesh : model.meshes)
            {
                mesh.setShaderUniforms(model.modelShader);
                mesh.render(model.modelShader);
            }
        }
    }


    @Override
    public final void renderShadows(Scene3D scene)
    {
        for(Model model : models){

            if(!model.visible){
                continue;
            }
            if(!model.renderShadow){
                continue;
            }

            scene.activeCamera.setShaderUniforms(shadowShader);
            shadowShader.updateUniforms(scene);
            shadowShader.setMat4Uniform("model", model.transform);

            for(Mesh mesh : model.meshes){
                mesh.render(shadowShader);
            }

        }


    }

}
