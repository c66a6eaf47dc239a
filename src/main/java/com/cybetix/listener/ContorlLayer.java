/*
 * Gesture listener that tracks whether a drag by the first pointer has come to rest. pan compares
 * each point with an anchor and moves the anchor whenever the touch strays. It sets stableState
 * once the touch stays near the anchor for more than 150 ms. While ispointers is true, pan and
 * touchUp are skipped. Each first-pointer touchDown clears it. The fields are protected for
 * subclasses to read and set.
 */
package com.cybetix.listener;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.cybetix.utils.MyMathUtils;

public class ContorlLayer extends ActorGestureListener {
    protected Vector2 touchDown = new Vector2();
    protected boolean stableState = false;
    protected long stableTime;

    protected boolean ispointers = false;

    public ContorlLayer(float halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay) {
        super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay);
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Touches from extra pointers never reach the parent gesture detector.
        if (pointer > 0)
            return;
        ispointers = false;
        super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        if (ispointers)
            return;
        // the touch counts as stable once it stays within a small radius for more than 150 ms
        float distance = MyMathUtils.pow2(touchDown.x - x) + MyMathUtils.pow2(touchDown.y - y);
        // The distance is squared, so the radius is about 2.45 units. Example: a move of 2 on both
        // axes gives 8, which is over 6. That resets the anchor and the timer and clears
        // stableState.
        if (distance > 6) {
            stableTime = System.currentTimeMillis();
            touchDown.set(x, y);
            stableState = false;
        } else if (System.currentTimeMillis() - stableTime > 150) {
            stableState = true;
        }
        super.pan(event, x, y, deltaX, deltaY);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (ispointers)
            return;
        super.touchUp(event, x, y, pointer, button);
    }
}
