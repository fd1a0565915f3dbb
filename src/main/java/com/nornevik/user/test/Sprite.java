/*
 * Draws a textured quad built as two triangles: each constructor fills the mesh and keeps the
 * texture. render binds the renderer's shader, sets the tint and model matrix, binds the texture
 * to unit 0 and draws the mesh. The model matrix is built from pos, rot and scale unless transform
 * is set, in which case transform is used as is.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public class Sprite {
    Vector3f pos;
    VertexData vertexData;
    Texture texture;
    Vector2f size;
    Vector3f scale = new Vector3f(1.0f);
    float rot = 0.0f;
    Vector4f diffuse = new Vector4f(1.0f, 1.0f, 1.0f, 1.0f);
    /**
     * When not null, this is passed as the model matrix directly, so pos, rot and scale have no
     * effect.
     */
    Matrix4 transform = null;

    public Sprite(Vector3f pos, Texture texture, VertexData vd) {
        this.pos = new Vector3f(pos);
        this.texture = texture;
        this.vertexData = vd;
    }

    public Sprite(Vector3f pos, Vector2f size, Texture texture) {
        this.pos = new Vector3f(pos);
        this.size = new Vector2f(size);

        this.texture = texture;

        // The quad spans -size to +size on each axis, so its full extent is twice size: a size of
        // (10,5) gives a 20 by 10 quad centred on the model origin.
        float vertices[] = {
                -size.x,
                -size.y,
                0.0f,
                size.x,
                -size.y,
                0.0f,
                -size.x,
                size.y,
                0.0f,

                -size.x,
                size.y,
                0.0f,
                size.x,
                -size.y,
                0.0f,
                size.x,
                size.y,
                0.0f,
        };

        // v is 1 on the bottom vertices and 0 on the top ones, so the first row of the texture
        // data lands on the top edge.
        float tex[] = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,

                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f,
        };

        this.vertexData = new VertexData(vertices, tex);
    }

    public Sprite(Vector3f corner1, Vector3f corner2, Texture texture) {
        // Vertices sit at the corners' own x and y with z forced to 0, so the model translation
        // only moves the quad to z = -1.
        this.pos = new Vector3f(0,0,-1);

        this.texture = texture;

        float vertices[] = {
                corner1.x,
                corner1.y,
                0.0f,
                corner2.x,
                corner1.y,
                0.0f,
                corner1.x,
                corner2.y,
                0.0f,

                corner1.x,
                corner2.y,
                0.0f,
                corner2.x,
                corner1.y,
                0.0f,
                corner2.x,
                corner2.y,
                0.0f,
        };

        float tex[] = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,

                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f,
        };

        this.vertexData = new VertexData(vertices, tex);
    }

    public Sprite(Vector3f pos, Texture texture) {
        // The texture's pixel size becomes the half-extent, so a 64 by 32 texture yields a 128 by
        // 64 quad.
        this(pos, new Vector2f(texture.getWidth(), texture.getHeight()), texture);
        this.texture = texture;
    }

    /**
     * Frees the texture and the mesh, so the sprite must not be drawn afterwards.
     */
    void delete() {
        texture.dispose();
        vertexData.delete();
    }

    public void render(Renderer2D renderer) {
        renderer.shader.bind();
        renderer.setDiffuse(diffuse);
        // Unit 0 is selected before texture.bind, so the texture is bound to that unit.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        if(transform == null) {
            Matrix4 m = new Matrix4();
            m.setToTranslation(pos.x, pos.y, pos.z);
            // Each Matrix4 call multiplies on the right, so vertices are scaled first, then
            // rotated in degrees about z, then translated.
            m.rotate(0.0f, 0.0f, 1.0f, rot);
            m.scale(scale.x, scale.y, scale.z);
            renderer.setModel(m);
        } else {
            renderer.setModel(transform);
        }
        texture.bind();
        vertexData.draw(renderer.shader);
    }
}
