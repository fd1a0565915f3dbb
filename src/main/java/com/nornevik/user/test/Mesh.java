/*
 * Pairs a vertex buffer with an optional material. setShaderUniforms binds the shader and applies
 * the material only when one exists, and both render methods pass the buffer to the given shader.
 */
package com.nornevik.user.test;

public class Mesh {
    VertexDataBuffer vertexData;
    Material material;
    VertexDataBuffer getVertices() {
        return vertexData;
    }

    public Mesh (VertexDataBuffer vertexData,Material material) {
        this.vertexData = vertexData;
        this.material = material;
    }
    void setShaderUniforms(Shader shader) {

        if (material != null) {
            shader.bind();
            material.setShaderAttributes(shader);
        }
    }
    void render(Shader shader) {

        vertexData.draw( shader);

    }
   void renderOnlyVertices (Shader shader) {
        vertexData.drawOnlyVertices(shader);
    }
}
