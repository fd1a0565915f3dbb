/*
 * Static helpers for vector distances, blending two angles and converting HSV colours to RGB, plus
 * text file access through libGDX file handles: readAsset reads internal assets and writeFile
 * writes to local storage.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Util {

    public static float distance(Vector3f v1, Vector3f v2) {
        return (float) Math.sqrt((v1.x - v2.x)*(v1.x - v2.x) + (v1.y - v2.y)*(v1.y - v2.y) + (v1.z - v2.z)*(v1.z - v2.z));
    }

    public static float distance(Vector2f v1, Vector2f v2) {
        return (float) Math.sqrt((v1.x - v2.x)*(v1.x - v2.x) + (v1.y - v2.y)*(v1.y - v2.y));
    }

    /**
     * Returns the absolute difference on each axis, since the square root of a square is its
     * magnitude; (1,5) and (4,1) give (3,4).
     */
    public static Vector2f distance2(Vector2f v1, Vector2f v2) {
        return new Vector2f((float) Math.sqrt((v1.x - v2.x)*(v1.x - v2.x)), (float) Math.sqrt((v1.y - v2.y)*(v1.y - v2.y)));
    }

    /**
     * Adds the unit vectors of both angles and takes atan2 of the sum. Dividing by a positive
     * distance does not change the direction, so the result is the bisecting angle in degrees: 0
     * and 90 give 45. A negative distance turns the result by 180.
     */
    public static float interpolateAngle(float angle1, float angle2, float distance) {
        Vector2f total = new Vector2f((float) Math.cos(Math.toRadians(angle1)), (float) Math.sin(Math.toRadians(angle1))).add(new Vector2f((float) Math.cos(Math.toRadians(angle2)), (float) Math.sin(Math.toRadians(angle2)))).divide(distance);
        return (float) Math.toDegrees(Math.atan2(total.y, total.x));
    }

    /**
     * Returns an empty string when the read throws GdxRuntimeException, such as for a missing
     * asset, so callers cannot tell that case from an empty file.
     */
    public static String readAsset(String filename) {
        Gdx.app.log("jazza", "reading" + filename);
        FileHandle file = Gdx.files.internal(filename);
        String out = "";
        try {
            out = file.readString();
        } catch (GdxRuntimeException e) {
            return out;
        }
        return out;
    }

    public static void writeFile(String name, String contents) {
        FileHandle file = Gdx.files.local(name);
        // false means overwrite, so any existing contents are replaced.
        file.writeString(contents, false);
    }

    /**
     * Hue is in degrees, clamped to 0-360, and 360 is red like 0. Saturation and value are
     * percentages, clamped to 0-100. The result is RGB in 0-1. For example, hue 120 at 100/100
     * gives k = 2, f = 0, p = t = 0, so the result is (0,1,0).
     */
    public static Vector3f HSVtoRGB(float hue, float saturation, float value) {
        // Clamping and then % 360 maps 360 to 0, so k below is always 0 to 5.
        hue = Math.max(0.0f, Math.min(360.0f, hue)) % 360.0f;
        saturation = Math.max(0.0f, Math.min(100.0f, saturation));
        value = Math.max(0.0f, Math.min(100.0f, value));

        saturation /= 100.0f;
        value /= 100.0f;

        // Zero saturation is grey, so hue is ignored.
        if(saturation == 0.0f) {
            return new Vector3f(value, value, value);
        } else {
            hue /= 60.0f;
            int k = (int) Math.floor(hue);
            float f = hue - (float) k;
            float p = value * (1.0f - saturation);
            float q = value * (1.0f - (saturation * f));
            float t = value * (1.0f - (saturation * (1.0f - f)));

            if(k == 0) {
                return new Vector3f(value, t, p);
            } else if(k == 1) {
                return new Vector3f(q, value, p);
            } else if(k == 2) {
                return new Vector3f(p, value, t);
            } else if(k == 3) {
                return new Vector3f(p, q, value);
            } else if(k == 4) {
                return new Vector3f(t, p, value);
            } else {
                // k is 5 here, covering hue 300 up to 360.
                return new Vector3f(value, p, q);
            }
        }
    }
}
