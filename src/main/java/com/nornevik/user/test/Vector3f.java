package com.nornevik.user.test;

import com.badlogic.gdx.math.Matrix4;

/**
 * Instance add, sub, mul, set and multiplyByMatrix change this vector and return it for chaining.
 * The static forms return new vectors.
 */
public class Vector3f {
    public float x,y,z;

    public Vector3f() {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
    }

    public Vector3f(float v) {
        x = v;
        y = v;
        z = v;
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3f(Vector3f vector) {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
    }

    public void set() {
        set(0.0f, 0.0f, 0.0f);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3f add(Vector3f v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector3f sub(Vector3f v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public Vector3f mul(float scalar) {
        x *= scalar;
        y *= scalar;
        z *= scalar;
        return this;
    }

    /**
     * Treats this vector as the point (x, y, z, 1) and keeps the transformed x, y and z, with no
     * divide by w.
     */
    public Vector3f multiplyByMatrix(Matrix4 matrix) {
        float[] m = matrix.val;
        float nx = m[Matrix4.M00] * x + m[Matrix4.M01] * y + m[Matrix4.M02] * z + m[Matrix4.M03];
        float ny = m[Matrix4.M10] * x + m[Matrix4.M11] * y + m[Matrix4.M12] * z + m[Matrix4.M13];
        float nz = m[Matrix4.M20] * x + m[Matrix4.M21] * y + m[Matrix4.M22] * z + m[Matrix4.M23];
        set(nx, ny, nz);
        return this;
    }

    public static float length(Vector3f v) {
        return (float) (StrictMath.sqrt(v.x * v.x + v.y * v.y + v.z * v.z));
    }

    public static Vector3f divide(Vector3f v, float d) {
        return new Vector3f(v.x / d, v.y / d, v.z / d);
    }

    /**
     * A zero-length vector gives NaN components (0/0).
     */
    public static Vector3f normalize(Vector3f vector) {
        return divide(vector, length(vector));
    }

    public static Vector3f negative(Vector3f v) {
        return new Vector3f(-v.x, -v.y, -v.z);
    }

    @Override
    public String toString() {
        return "x: " + x + " y: " + y + " z: " + z;
    }
}
