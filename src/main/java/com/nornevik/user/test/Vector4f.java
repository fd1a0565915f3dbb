package com.nornevik.user.test;

/**
 * Four floats with public mutable fields, used for colours with alpha.
 */
public class Vector4f {
    public float x,y,z,w;

    public Vector4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Vector4f(Vector4f vector) {
        this(vector.x, vector.y, vector.z, vector.w);
    }

    public Vector4f(Vector3f vector, float w) {
        this(vector.x, vector.y, vector.z, w);
    }
}
