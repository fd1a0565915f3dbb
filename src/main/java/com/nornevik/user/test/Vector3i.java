/*
 * An integer 3D vector whose fields start at zero with the no-argument constructor.
 */
package com.nornevik.user.test;

public class Vector3i {
    public int x,y,z;

    public Vector3i() {x=0;y=0;z=0;}
}
