/*
 * Steers one Player each frame: it sometimes picks a target position, turns the heading toward it,
 * and walks forward until within 6 units. The heading lives in playerRot2 and is copied onto the
 * player at the end of every update.
 */
package com.nornevik.user.test;

import java.util.Random;

public class AIPlayerController {
    int frame = 0;
    Player player;
    Vector3f targetPos;
    Random random = new Random();
    boolean newTarget = false;
    float newTargetTimer = 15f;
    float playerRot2 = 0;
    AIPlayerController(Player p) {
        player = p;
        targetPos = new Vector3f(1,1,1);
        newTarget = true;

    }

    public void update(float delta, Match match) {
        float distanceToPos = Util.distance(player.pos,targetPos);
        // Because && binds before ||, this means "close to the target, or a rare double chance".
        // delta must be at most 80 so every nextInt bound stays positive.
        if (distanceToPos <= 7.5f || random.nextInt((int)(80/delta)) == 2
                && random.nextInt((int)(1000/delta)) == 2) {
            newTargetTimer += delta;
        }



        // newTarget starts true, so the first update always picks a target.
        if ((random.nextInt((int)(300/delta))) == 0 && newTargetTimer >= 15f || newTarget) {
            int select;
            // Example: size 1.0 draws from 8 values, so 2 chase the client, 1 scans the players
            // and 5 keep the old target.
            if (player.size < 1.3f)
                select = random.nextInt(8);
            else
                select = random.nextInt(5);
            if (select <= 1) {
                // The target then shares the client's position object, so it follows the client as
                // it moves.
                if (player.size/match.clientPlayer.size > 1.4f)
                    targetPos = match.clientPlayer.pos;
                else
                    select = 2;
            }
            if (select > 1 && select <=2) {
                boolean foundPlayer = false;
                // Each smaller player overwrites targetPos, so the last match in the list wins.
                for (Player p : match.players)
                    if (p != player && p != null) {
                        if (player.size  / p.size > 1.4f) {
                            targetPos = new Vector3f(p.pos);
                            foundPlayer = true;
                        }
                    }

            }

            newTarget = false;
            newTargetTimer = 0;
        }

            // The xz direction to the target is multiplied by the conjugate of a quaternion built
            // from the current heading. The result's w then turns playerRot2 at a rate of 8 per
            // unit delta.
            Vector2f movingTo = Vector2f.normalize(new Vector2f(targetPos.x - player.pos.x, targetPos.z - player.pos.z));
            Quaternion m = new Quaternion(movingTo.x,movingTo.y, 0,0);


            m = m.mulThis(new Quaternion((float) Math.cos(Math.toRadians(-playerRot2-0f)),
                    (float) Math.sin(Math.toRadians(-playerRot2-0f)), 0, 0).conjugate());


        playerRot2+= m.w * 8f * delta;


        if (distanceToPos > 6f) {

            float playerSpeed = 0.1f*delta;

            // Example: playerRot2 = 90 gives angle 0, so the step is +0.1*delta along x.
            Vector3f velocity = new Vector3f((float) Math.cos(-Math.toRadians(playerRot2 - 90)) * playerSpeed, 0f, (float) Math.sin(-Math.toRadians(playerRot2 - 90)) * playerSpeed);

            if (velocity.x != 0)
                player.pos.x += velocity.x;
            if (velocity.z != 0)
                player.pos.z += velocity.z;


        }

        player.playerRot = playerRot2;
        player.playerRotRender = player.playerRot+180;
    }
}
