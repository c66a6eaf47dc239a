/*
 * Gives buttons press feedback. On a first-pointer touch down that the parent listener accepts, it
 * scales the actor to a per-type size, plays a sound and shakes. On touch up it eases the actor
 * back to full size. A press that starts soon after the last release gets no feedback, but the
 * click itself still goes through.
 */
package com.cybetix.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.BseInterpolation;
import com.sellebex.Constant;

public class ButtonListener extends MClickListener {

    private BubbleGame bubbleGame;

    private long lastTouchTime;

    /**
     * Milliseconds. A press that begins less than this long after the previous touch up skips the
     * animation, sound and shake.
     */
    private int touchInterval = 100;

    private int state = 0;

    private float touchDowntime = 0.08f;
    private float touchUptime = 0.08f;

    private int type;
    private float targetScale;

    public ButtonListener(int type, BubbleGame bubbleGame) {
        super();
        this.bubbleGame = bubbleGame;

        this.type = type;
        // Type 2 keeps a scale of 1, which turns off the scale animation in both touchDown and
        // touchUp.
        if (type == 1)
            targetScale = 0.9f;
        else if (type == 2)
            targetScale = 1.0f;
        else if (type == 3)
            targetScale = 0.85f;
        else if (type == 4)
            targetScale = 0.93f;
        else if (type == 5)
            targetScale = 0.92f;
        else if (type == 6) {
            targetScale = 0.8f;

            // Type 6 presses faster (0.03 s) than it releases (0.08 s). Every other type uses 0.08
            // s for both.
            touchDowntime = 0.03f;
            touchUptime = 0.08f;
        } else if (type == 7)
            targetScale = 0.96f;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Only the first pointer is handled. Extra fingers are rejected before the parent listener
        // sees them.
        if (pointer > 0)
            return false;
        boolean ret = super.touchDown(event, x, y, pointer, button);
        long ts = System.currentTimeMillis();
        // Example: a release at 1000 ms and a press at 1050 ms give a gap of 50, which is under
        // 100. The parent's result is returned with no feedback. lastTouchTime starts at 0, so the
        // first press always passes.
        if (ts > lastTouchTime && (ts - lastTouchTime) < touchInterval) {
            return ret;
        }
        if (ret) {
            state = 0;
            if (targetScale != 1.0f) {
                Actor actor = event.getListenerActor();
                // Centring the origin makes the actor shrink around its middle rather than its
                // corner.
                actor.setOrigin(Align.center);
                actor.addAction(Actions.scaleTo(targetScale, targetScale, touchDowntime));
            }
            SoundPlayer.instance.playsound(Constant.SOUND4);

            SoundPlayer.instance.shake(5);
        }
        return ret;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        if (state == 0 && targetScale != 1.0f) {
            Actor actor = event.getListenerActor();
            actor.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, touchUptime, new BseInterpolation(0.25f, 0f, 0.75f, 1f))));
        }
        // Recorded on every release, including ones whose press skipped the feedback, so rapid
        // taps keep extending the quiet window.
        lastTouchTime = System.currentTimeMillis();
    }
}
