/*
 * Draws text with a bitmap font sheet laid out as a grid of 10 columns by 5 rows, with one quad
 * per cell. openGLSetup must run first, because it loads the sheet and builds one textured quad
 * per cell in fontMap. renderText binds the renderer's shader and the sheet on texture unit 0. It
 * then either draws a prebuilt mesh held by the text object at one transform, or walks the string
 * line by line, setting a model matrix for each character and drawing the quad for its glyph.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

public class FontRenderer {

    /**
     * Glyph quads indexed by cell: digits use 0-9, punctuation 10-15 and letters A-Z 20-45;
     * renderText never picks the other cells.
     */
    private VertexData[] fontMap = new VertexData[50];
    private Texture fontSpriteSheet;


    public void openGLSetup() {
        fontSpriteSheet = new Texture("fontsheet8.png");
        int count = 0;
        for (int i = 0; i < fontMap.length; i++) {
            // Each glyph is a 50 by 50 square centred on the origin, made of two triangles; scale
            // and position come later from the model matrix.
            float[] vertices = new float[] {-25f, -25f, 0f, 25f, -25f, 0f, -25f, 25f, 0f, -25f, 25f, 0f, 25f, -25f, 0f, 25f, 25f, 0f,};

            // Cell i sits at column i%10 and row i/10, each column a tenth of the sheet's width
            // and each row a fifth of its height; for i = 23, u = 0.3 and v = 0.4, which is the
            // cell of letter D.
            float u = ((float)i%10f) / 10f;
            float v = (float)(i/10) / 5f;
            // The quad's lower corners take v + 0.2 and its upper corners take v, so the cell
            // appears upright when v = 0 is the top of the image, as in libGDX textures.
            float textureUV[] = new float[] {
                    u + 0f, v + 0.2f,
                    u + 0.1f, v + 0.2f,
                    u + 0f, v + 0f,
                    u + 0f, v + 0f,
                    u + 0.1f, v + 0.2f,
                    u + 0.1f, v + 0f
            };
            fontMap[count] = new VertexData(vertices, textureUV);
            count++;
        }
    }

    public void renderText(Renderer2D renderer, Text t) {
        Shader s = renderer.shader;
        s.bind();

        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        fontSpriteSheet.bind();
        Matrix4 textTransform = new Matrix4();
        Vector3f screenPosition = new Vector3f(t.pos);
        float scale = t.scale;

        if(t.staticText != null) {
            if(t.centerText) {
                // Shifts left by half the string's width at 50 units per character, then back
                // right by half a glyph because each quad is centred on its position; 4 characters
                // at scale 1 start at x - 75.
                textTransform.setToTranslation(screenPosition.x - t.staticText.text.length() * 25f * scale + 25f * scale, screenPosition.y, screenPosition.z);
            } else {
                textTransform.setToTranslation(screenPosition.x, screenPosition.y, screenPosition.z);
            }
            textTransform.scale(scale, scale, 1f);
            renderer.setModel(textTransform);
            t.staticText.mesh.draw(s);
        } else {

            String[] strings = t.text.toUpperCase().split("\n");

            for (int k = 0; k < strings.length; k++) {
                String str = strings[k];
                // A period or comma adds no width and every other character adds 23, so this total
                // is the half-width of the line in centred mode.
                float numMonospaceCharacters = 0f;
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) == '.' || str.charAt(i) == ',') {
                        numMonospaceCharacters += 0f;
                    } else {
                        numMonospaceCharacters += 23f;
                    }
                }

                float dcaccum = 0f;

                for (int i = 0; i < str.length(); i++) {
                    float dc = 0f;
                    // A character that follows a period or comma gets no advance here, so the
                    // punctuation tucks against the glyph before it; the half step added after the
                    // transform is set then pushes later characters along.
                    if (i !=  0 && (str.charAt(i-1) == '.' || str.charAt(i-1) == ',')) {
                        dc = 0f;
                    } else {
                        dc = 23f;
                    }

                    dcaccum += dc;
                    if(t.centerText) {
                        // Centred glyphs sit 46 units apart. For "AB", numMonospaceCharacters is
                        // 46, so A lands at x - 23 and B at x + 23, centred on x.
                        textTransform.setToTranslation(screenPosition.x - dc * scale + dcaccum*2f*scale - numMonospaceCharacters*scale, screenPosition.y, screenPosition.z);
                    } else {
                        // Left-aligned glyphs sit 50 units apart, the first one a full glyph width
                        // to the right of the position.
                        textTransform.setToTranslation(screenPosition.x + 50f * scale + i * 50f * scale, screenPosition.y, screenPosition.z);
                    }
                    dcaccum += (23f - dc) / 2f;
                    textTransform.scale(scale, scale, 1f);
                    renderer.setModel(textTransform);
                    // The upper bounds keep non-ASCII digits and letters out of the array; a
                    // character that matches no branch, such as a space, draws nothing but still
                    // takes its slot.
                    if (Character.isDigit(str.charAt(i)) && str.charAt(i) <= '9') {
                        fontMap[(int)(str.charAt(i)) - 48].draw(s);
                    } else if (Character.isLetter(str.charAt(i)) && str.charAt(i) <= 'Z') {
                        // Subtracting 'A' and adding 20 maps A to cell 20 and Z to cell 45.
                        fontMap[(int)(str.charAt(i)) - 65 + 20].draw(s);
                    } else if (str.charAt(i) == ':') {
                        fontMap[10].draw(s);
                    } else if (str.charAt(i) == '!') {
                        fontMap[11].draw(s);
                    } else if (str.charAt(i) == '.') {
                        fontMap[12].draw(s);
                    } else if (str.charAt(i) == '-') {
                        fontMap[12].draw(s);
                    } else if (str.charAt(i) == '$') {
                        fontMap[13].draw(s);
                    } else if (str.charAt(i) == '/') {
                        fontMap[14].draw(s);
                    } else if (str.charAt(i) == ',') {
                        fontMap[15].draw(s);
                    }
                }
                // Each new line starts 70 units lower, scaled.
                screenPosition.y -= 70f * scale;
            }
        }
    }

}
