/*
 * Draws a progress bar as part of one texture region. setProgress or setProgressNow sets the
 * target, act moves the shown progress towards it each frame, and draw crops a working copy of the
 * region to that progress inside the pad frame and draws it at the actor's position. Only act
 * changes the shown value after setProgress, so the fill animates only while the actor is acted.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 道具格的进度填充: draws the region clipped to the progress, bottom to top when vertical, otherwise
 * left to right. padX and padY leave a frame of the region outside the fill.
 */
public class ClipActor extends Actor {
    private final TextureRegion region;
    private final TextureRegion clipRegion;
    private final boolean vertical;
    private final int padX, padY;
    /**
     * The value drawn, from 0 to 1. It rises towards target by at most speed per second of act
     * time.
     */
    private float progress;// 显示的进度
    private float target;// 目标进度
    /**
     * At 1 an empty bar fills completely in one second, and going from 0.25 to 0.75 takes half a
     * second.
     */
    private float speed = 1;// 每秒填充量

    public ClipActor(TextureRegion region, boolean vertical, float padX, float padY) {
        this.region = region;
        // clipRegion is a working copy re-cropped every draw so the source region stays intact.
        this.clipRegion = new TextureRegion(region);
        this.vertical = vertical;
        // The pads are truncated to whole pixels because the crop works in region pixels, so 2.7
        // becomes 2.
        this.padX = (int) padX;
        this.padY = (int) padY;
        // The actor is the size of the whole region, frame included, though only the fill is
        // drawn.
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    /**
     * Fills towards the value (clamped to 0..1) at speed per second; a lower value is shown at once.
     */
    public void setProgress(float progress) {
        target = MathUtils.clamp(progress, 0f, 1f);
    }

    /**
     * Sets the shown value and the target together, so the change appears on the next draw with no
     * fill animation.
     */
    public void setProgressNow(float progress) {
        target = this.progress = MathUtils.clamp(progress, 0f, 1f);
    }

    /**
     * The target, not the value being shown, so a check right after setProgress already sees it.
     */
    public float getProgress() {
        return target;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // When rising, it steps by delta*speed and stops at target so it never overshoots: with
        // delta 0.016 and speed 1, going from 0.5 to 0.51 gives 0.516, which is clamped to 0.51.
        if (progress < target) {
            progress += delta * speed;
            if (progress > target) {
                progress = target;
            }
        } else {
            // When equal or falling, it jumps straight to the target.
            progress = target;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The inner size inside the frame: a 100x20 region with padX 4 and padY 2 gives 92x16.
        int fullW = region.getRegionWidth() - 2 * padX;
        int fullH = region.getRegionHeight() - 2 * padY;
        // Only the filling axis scales, so at progress 0.5 horizontal this gives w 46 and h 16.
        // The casts truncate, so a very small progress can give 0.
        int w = vertical ? fullW : (int) (fullW * progress);
        int h = vertical ? (int) (fullH * progress) : fullH;
        // Nothing is drawn at zero width or height, which also happens when the pads take the
        // whole region.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Region rows count from the top, so a vertical fill takes the bottom h rows inside the frame.
        clipRegion.setRegion(region, padX, vertical ? padY + fullH - h : padY, w, h);
        // getColor returns the batch's own object, so the packed value is what gets put back.
        float oldColor = batch.getPackedColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, batch.getColor().a * getColor().a * parentAlpha);
        // Drawn at the actor's position offset by the pads, at w by h, so the crop is not
        // stretched. The actor's scale and rotation are not applied.
        batch.draw(clipRegion, getX() + padX, getY() + padY, w, h);
        batch.setPackedColor(oldColor);
    }
}
