package com.nornevik.user.test;

/**
 * x, y, z and w with public mutable fields. Callers put a 2D direction in x and y and read the w
 * of a product to steer.
 */
public class Quaternion {
    public float x,y,z,w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Sets this to the Hamilton product this * q and returns this.
     */
    public Quaternion mulThis(Quaternion q) {
        float nw = w * q.w - x * q.x - y * q.y - z * q.z;
        float nx = w * q.x + x * q.w + y * q.z - z * q.y;
        float ny = w * q.y - x * q.z + y * q.w + z * q.x;
        float nz = w * q.z + x * q.y - y * q.x + z * q.w;
        x = nx;
        y = ny;
        z = nz;
        w = nw;
        return this;
    }

    public Quaternion conjugate() {
        return new Quaternion(-x, -y, -z, w);
    }
}
