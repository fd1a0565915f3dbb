/*
 * Simulates and draws a ball. update advances a step-based physics model with gravity, drag,
 * ground bounces and a constant wind. Every so often it also predicts where an airborne ball will
 * come down by running the same physics ahead and then restoring the state. render, after
 * initGraphics has loaded the models, places the ball with its heading and spin and puts a shadow
 * at ground height below it.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.math.Matrix4;

import java.util.Random;

public class Footy {
    float spin;
    float rot;
    /**
     * Horizontal drift added on each step of calculatePhysics, only on an axis where the ball is
     * still moving.
     */
    Vector3f wind = new Vector3f(-0.06f, 0f, 0.04f);
    Model footyModel;
    Model shadow;
    Vector3f pos;
    /**
     * Predicted landing point; it equals the current position while the ball is low or held.
     */
    Vector3f calculatedBouncePos;
    Vector3f vel;
    boolean isHeld = false;
    int teamLastTouch = 0;
    Match match;
    boolean onFull = false;
    float timeLastKick = 0;
    private float bouncePosCalculateTimer = 0;

    Random random = new Random();
    boolean graphicsInitialized = false;

    Vector2f dir = new Vector2f();

    Footy(Vector3f pos, Match match) {
        this.match = match;
        this.pos = new Vector3f(pos);
        calculatedBouncePos = new Vector3f(pos);
        vel = new Vector3f();
    }
    public void initGraphics(RenderEngine re) {
        footyModel = new Model(ModelLoader.LoadMeshesFromOBJ("footy.obj"), re.shaderManager.get("mainShader"), new Matrix4());
        shadow = new Model(ModelLoader.LoadMeshesFromOBJ("shadow.obj"), re.shaderManager.get("mainShader"), new Matrix4());
    }

    public void update(float delta) {
        timeLastKick +=delta;
        bouncePosCalculateTimer += delta;
        Vector3f oldPos = new Vector3f(pos);
        Vector3f oldVel = new Vector3f(vel);
        boolean oldOnFull = onFull;
        if (pos.y > 0.6f && !isHeld) {
            // The look-ahead runs at most 400 steps with this call's delta and stops at the first
            // point below 0.8; if no step gets that low, the previous prediction stays. pos, vel
            // and onFull are put back afterwards because calculatePhysics changes them in place.
            if (bouncePosCalculateTimer > 15f)  { //calculate bounce pos
                bouncePosCalculateTimer = 0f;
                for (int l = 0; l < 400; l++) {
                    calculatePhysics(delta);
                    if(pos.y < 0.8f) {
                        calculatedBouncePos = new Vector3f(pos);
                        break;
                    }
                }
                pos = oldPos;
                vel = oldVel;
                onFull = oldOnFull;
            }

        } else {
            calculatedBouncePos = new Vector3f(pos);
        }
        calculatePhysics(delta);
        // Adding 0.001 to x keeps the vector non-zero when the ball is at rest.
        dir = Vector2f.normalize(new Vector2f(vel.x + 0.001f, vel.z));

        if(!isHeld) {
            // Heading in degrees from the velocity on the ground plane; it stays frozen while the
            // ball is held.
            rot = (float) Math.toDegrees(Math.atan2(dir.y, dir.x));
        }
        // The rolling angle grows with speed, and calculatePhysics resets it to zero when the ball
        // settles.
        spin -= Vector3f.length(vel) * delta * 40f;
    }

    public void calculatePhysics(float delta) {


            // Gravity and air drag apply only while the next position stays at or above the ground
            // height of 0.3.
            if(pos.y + vel.y >= 0.3f) {
                vel.y -= 0.009f * delta;
                vel.x /= 1.0f + 0.0075f * delta;
                vel.z /= 1.0f + 0.0075f * delta;
            }

            if (pos.y + vel.y < 0.3f) {
                onFull = false;
                pos.y = 0.3f;
                // A bounce returns half the vertical speed, so landing at -0.4 rebounds at 0.2; a
                // speed of 0.1 or less ends the bouncing.
                if (Math.abs(vel.y) > 0.1f) {
                    vel.y = -vel.y * (0.5f);

                } else {
                    vel.y = 0.0f;
                    spin = 0;
                }
                // Each ground contact divides horizontal speed by 1.2, cutting it by a sixth.
                vel.x /= 1.2f;
                vel.z /= 1.2f;
            }

            pos.y += vel.y * delta;

            Vector3f windVel = new Vector3f(0f, 0f, 0f);
            // Wind applies only when the speed on that axis exceeds 0.01, so a stopped ball does
            // not creep.
            windVel.x = (vel.x + (Math.abs(vel.x) > 0.01 ? wind.x : 0f)) * delta;
            windVel.z = (vel.z + (Math.abs(vel.z) > 0.01 ? wind.z : 0f)) * delta;
            pos.add(windVel);
    }

    public void render(ModelRenderer modelRenderer) {
        footyModel.transform.setToTranslation(pos.x, pos.y, pos.z);
        // Yaw turns the model to face its direction of travel, then spin rolls it about its own x
        // axis.
        footyModel.transform.rotate(0f, 1f, 0f, 90f-rot);
        footyModel.transform.rotate(1f, 0f, 0f, spin);
        modelRenderer.submitModel(footyModel);

        shadow.transform.setToTranslation(pos.x, 0f, pos.z);
        modelRenderer.submitModel(shadow);
    }
}
