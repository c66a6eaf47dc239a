/*
 * Animated progress bar built on ProcessActor. act grows innerRegionLength toward process ×
 * compareValue at v (400) units per second. draw crops the texture to that length, horizontally by
 * width or, with drawHeight, vertically by height. An optional DrawBg draws behind the bar and is
 * told when the animation reaches its target.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.cybetix.process.DrawBg;

/**
 * 进度条 按进度裁剪纹理绘制 可横向或纵向
 */
public class CrossProcessActor extends ProcessActor {
    private TextureRegion texture, texturec;
    private boolean drawHeight;
    DrawBg drawBg;

    public CrossProcessActor(DrawBg bg, TextureRegion texture, float deastX1, float deastY1) {
        this(texture, deastX1, deastY1);
        this.drawBg = bg;
    }

    public CrossProcessActor(TextureRegion texture, float deastX1, float deastY1) {
        this.texture = texture;
        // The filter is set on the whole shared texture, so it affects every region cut from it.
        this.texture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        texturec = new TextureRegion(this.texture);
        texturec.setRegion(this.texture);
        setSize(this.texture.getRegionWidth(), this.texture.getRegionHeight());
        setPosition(deastX1, deastY1, Align.center);
        drawHeight = false;
        // compareValue is the full bar length in pixels; the vertical constructor replaces it with
        // the region height.
        compareValue = this.texture.getRegionWidth();
        v = 400;
    }

    public CrossProcessActor(TextureRegion texture, float deastX1, float deastY1, boolean drawHeight) {
        this(texture, deastX1, deastY1);
        this.drawHeight = drawHeight;
        compareValue = this.texture.getRegionHeight();
    }

    public float getTWidth() {
        return texture.getRegionWidth();
    }

    float compareValue;
    /**
     * exX and exY offset where the bar is drawn; exX defaults to 4.
     */
    float exX = 4;
    float exY;

    public void setExX(float exX) {
        this.exX = exX;
    }

    public void setExY(float exY) {
        this.exY = exY;
    }

    public void setProcessComplete(float process) {
        this.process = process;
        // The length is set straight from the region width, so act has no gap to animate and does
        // not call processComplete for this jump when compareValue equals the width.
        innerRegionLength = this.process * texture.getRegionWidth();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Example: process 0.5 on a 200-wide bar gives a target of 100; from 0 at 400 per second
        // this takes 0.25 s. An overshoot on the last frame is clamped, and processComplete fires
        // once each time the target is reached.
        if (innerRegionLength < (process * (compareValue))) {
            innerRegionLength += delta * v;
            if (innerRegionLength >= (process * (compareValue))) {
                if (drawBg != null) {
                    drawBg.processComplete();
                }
                innerRegionLength = process * (compareValue);
            }

        }
    }

    public void setProcessNow(float process) {
        this.process = process;
        // Only values above 1 are clamped; the length jumps at once, with no callback.
        if (this.process >= 1f)
            this.process = 1f;
        innerRegionLength = this.process * (compareValue);
    }

    TextureRegion top = null;

    public void setTop() {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (drawBg != null) {
            drawBg.drawBg(batch, getX(), getY());
        }
        Color originColor = batch.getColor();
        // Alpha comes from the batch's alpha times parentAlpha; the actor's own alpha is not used.
        batch.setColor(getColor().r, getColor().g, getColor().b, originColor.a * (parentAlpha));
        if (drawHeight) {
            // Vertical mode crops the first rows of the region. The drawn rectangle grows upward
            // from getY(), and the 180° turn about its own centre keeps it in place while flipping
            // the image.
            texturec.setRegion(texture, 0, 0, texture.getRegionWidth(), (int) innerRegionLength);
            batch.draw(texturec, getX() + exX, getY() + exY, texture.getRegionWidth() / 2f, innerRegionLength / 2f, texture.getRegionWidth(), innerRegionLength, 0.99f, 0.99f, 180f);
        } else {
            texturec.setRegion(texture, 0, 0, (int) innerRegionLength, texture.getRegionHeight());
            batch.draw(texturec, getX() + exX, getY() + exY, innerRegionLength, texture.getRegionHeight());
            // A top cap is drawn at the fill end only past 10 pixels and below 95% progress, and
            // only when top is not null.
            if (top != null && innerRegionLength > 10 && process < 0.95f) {
                batch.draw(top, getX() + innerRegionLength + exX - 1, getY(), top.getRegionWidth(), texture.getRegionHeight());
            }
        }
        batch.setColor(originColor);
    }
}
