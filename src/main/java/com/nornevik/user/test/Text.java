/*
 * Describes text to place at pos with a scale and optional centring, backed either by a prebuilt
 * StaticText or by a raw string; each constructor fills only one of the two.
 */
package com.nornevik.user.test;

public class Text {

    StaticText staticText = null;
    Vector3f pos;
    float scale;
    boolean centerText;
    String text;


    public Text(Vector3f pos, StaticText staticText, float scale, boolean centerText) {
        this.staticText = staticText;
        this.pos = pos;
        this.scale = scale;
        this.centerText = centerText;
    }

    public Text(Vector3f pos, String text, float scale, boolean centerText) {
        this.text = text;
        this.pos = pos;
        this.scale = scale;
        this.centerText = centerText;
    }
}
