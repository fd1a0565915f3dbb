/*
 * A mutable 2D float vector used for positions, sizes and direction maths. The static helpers
 * derive new vectors and lengths without touching their arguments.
 */
package com.nornevik.user.test;

/**
 * Instance add, sub, subtract, mul and divide change this vector and return it for
 * chaining. The static forms return new vectors.
 */
public class Vector2f {
    public float x,y;

	public Vector2f() {
        x = 0.0f;
        y = 0.0f;
    }

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2f(Vector2f vector) {
        this.x = vector.x;
        this.y = vector.y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Divides per component; a zero component gives infinity or NaN, as float division does.
     */
    public Vector2f divide(Vector2f v) {
        x /= v.x;
        y /= v.y;
        return this;
    }

    public Vector2f add(Vector2f v)
    {
        x += v.x;
        y += v.y;
        return this;
    }

    public Vector2f sub(Vector2f v)
    {
        x -= v.x;
        y -= v.y;
        return this;
    }

    /**
     * Has the same effect as sub.
     */
    public Vector2f subtract(Vector2f v)
    {
        x -= v.x;
        y -= v.y;
        return this;
    }

    public static Vector2f subtract(Vector2f left, Vector2f right) {
        return new Vector2f(left.x - right.x, left.y - right.y);
    }

    public static Vector2f mul(Vector2f vector, float right) {
        return new Vector2f(vector.x * right, vector.y * right);
    }

    public static Vector2f add(Vector2f left, Vector2f right) {
        return new Vector2f(left.x + right.x, left.y + right.y);
    }

    public Vector2f mul(float scalar) {
        x *= scalar;
        y *= scalar;
        return this;
    }

    public Vector2f divide(float v) {
        x /= v;
        y /= v;
        return this;
    }

    public static Vector2f divide(Vector2f v, float d) {
        return new Vector2f(v.x / d, v.y / d);
    }

    /**
     * StrictMath gives the same result on every platform.
     */
    public static float length(Vector2f v) {
        return (float) (StrictMath.sqrt(v.x * v.x + v.y * v.y));
    }

    /**
     * Divides by the length, so a zero vector gives NaN components.
     */
    public static Vector2f normalize(Vector2f vector) {
        return divide(vector, length(vector));
    }

    public float length() {
        return length(this);
    }

    @Override
    public String toString() {
        return "x: " + x + " y: " + y;
    }
}
