/*
 * Turns a string into one mesh of 50 by 50 quads, one per character, textured from a font atlas
 * laid out as 10 columns by 5 rows. The constructor runs generateMesh once, so the mesh reflects
 * text as it was on that run. Text is upper-cased first. The first glyph is centred on the origin,
 * each glyph moves the pen 50 units right, and each newline starts a row 50 units lower at x = 0.
 */
package com.nornevik.user.test;

public class StaticText {
    String text;
    VertexData mesh;

    public StaticText(String text) {
        this.text = text;
        generateMesh();
    }

    void generateMesh() {
        // Sized for every character including newlines; newlines produce no quad, so their slots
        // stay zero at the end of the arrays as zero-area triangles.
        float vertices[] = new float[this.text.length() * 18];
        float tex[] = new float[this.text.length() * 12];

        Vector2f pos = new Vector2f();

        int currentChar = 0;
        String text = this.text.toUpperCase();
        String lines[] = text.split("\n");

        for(int i = 0; i < lines.length; i++) {
            String line = lines[i];
            for(int j = 0; j < lines[i].length(); j++) {
                // index of the glyph in the 10x5 font atlas
                int texChar = 19;
                // The <= '9' and <= 'Z' checks limit these branches to ASCII digits and capital
                // letters, and any character not matched keeps index 19. Letters map from 20
                // upward, so 'C' becomes 22.
                if(Character.isDigit(line.charAt(j)) && line.charAt(j) <= '9') {
                    texChar = line.charAt(j) - '0';
                } else if(Character.isLetter(line.charAt(j)) && line.charAt(j) <= 'Z') {
                    texChar = line.charAt(j) - 'A' + 20;
                } else if(lines[i].charAt(j) == ':') {
                    texChar = 10;
                } else if(lines[i].charAt(j) == '!') {
                    texChar = 11;
                } else if(lines[i].charAt(j) == '.' || lines[i].charAt(j) == '-') {
                    texChar = 12;
                } else if(lines[i].charAt(j) == '$') {
                    texChar = 13;
                } else if(lines[i].charAt(j) == '/') {
                    texChar = 14;

                } else if(lines[i].charAt(j) == ',') {
                    texChar = 15;
                }

                float tempVertices[] = {
                        pos.x + -25.0f,
                        pos.y + -25.0f,
                        0.0f,
                        pos.x + 25.0f,
                        pos.y + -25.0f,
                        0.0f,
                        pos.x + -25.0f,
                        pos.y + 25.0f,
                        0.0f,

                        pos.x + -25.0f,
                        pos.y + 25.0f,
                        0.0f,
                        pos.x + 25.0f,
                        pos.y + -25.0f,
                        0.0f,
                        pos.x + 25.0f,
                        pos.y + 25.0f,
                        0.0f,
                };

                System.arraycopy(tempVertices, 0, vertices, currentChar * 18, 18);
                // Column is index % 10 and row is index / 10, with each cell 0.1 wide and 0.2
                // tall; index 22 gives u = 0.2 and v = 0.4.
                float vectorX = (texChar % 10) / 10.0f;
                float vectorY = (texChar / 10) / 5.0f;
                // The larger v goes on the bottom vertices, flipping the cell vertically as the
                // sprite quads do.
                float tempTex[] = {

                        0.0f + vectorX, 0.2f + vectorY,
                        0.1f + vectorX, 0.2f + vectorY,
                        0.0f + vectorX, 0.0f + vectorY,

                        0.0f + vectorX, 0.0f + vectorY,
                        0.1f + vectorX, 0.2f + vectorY,
                        0.1f + vectorX, 0.0f + vectorY,

                };

                System.arraycopy(tempTex, 0, tex, currentChar * 12, 12);
                pos.x += 50.0f;

                currentChar++;
            }
            pos.y -= 50.0f;
            pos.x = 0.0f;
        }
        mesh = new VertexData(vertices,tex);
    }

    void delete() {
        mesh.delete();
    }
}
