/*
 * Shows the left part of a region as a percentage bar. setPercnet clamps the value to 0–1, crops
 * the region to that width, and draw stretches the drawn width to width × percent.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 提供游戏裁剪百分比的显示
 */
public class CutPercentActor extends Actor {
    private TextureRegion region; //纹理
    private float percent; //百分比

    public CutPercentActor(TextureRegion region) {
        this.region = region;
        setSize(this.region.getRegionWidth(), this.region.getRegionHeight());
    }

    public TextureRegion getRegion() {
        return region;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
        setSize(this.region.getRegionWidth(), this.region.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (region != null && isVisible()) {
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                    getWidth() * percent, getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    public void setPercnet(float value) {
        percent = MathUtils.clamp(value, 0f, 1f);
        // Example: a 200-wide actor at 0.3 crops the region to 60 pixels and draws it 60 wide.
        region.setRegion(region, 0, 0, (int) (getWidth() * percent), (int) (getHeight()));
    }

    public float getPercent() {
        return percent;
    }
}
