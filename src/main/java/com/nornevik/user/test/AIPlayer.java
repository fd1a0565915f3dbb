/*
 * A computer-driven Player: each frame it first runs the normal Player update, then lets its
 * controller steer it.
 */
package com.nornevik.user.test;

public class AIPlayer extends Player {
    private AIPlayerController aipc;

    public AIPlayer(String username, Vector3f pos, Match match) {
        super(username, pos,match,0, true);
        aipc = new AIPlayerController(this);
    }


    @Override
    public void update(float delta) {
        super.update(delta);
        aipc.update(delta, match);
    }
}
