/*
 * One-shot action that hands its target back to a caller-supplied pool and finishes in the same
 * act; with no pool set it just finishes.
 */
package com.cybetix.animation.myaction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

//自定义移除动作
public class MyRemoveAction extends Action {

    Pool flushablePool;

    public void setFlushablePool(Pool flushablePool) {
        this.flushablePool = flushablePool;
    }

    @Override
    public boolean act(float delta) {
        if (flushablePool != null)
            flushablePool.free(target);
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the reference stops a pooled instance from freeing into an earlier pool.
        this.flushablePool = null;
    }

    @Override
    public void restart() {
        super.restart();
        this.flushablePool = null;
    }

}
