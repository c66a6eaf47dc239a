/*
 * Same percentage bar as CutPercentActor, but setPercnet only sets a target that act moves toward
 * at speed per second. setPercnetNow jumps to a value at once, and it is the only way to lower the
 * bar.
 */
package com.cybetix.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 提供游戏裁剪百分比的显示 与上面不同的是这里的百分比逐渐变化
 */
public class CutPercentActor2 extends Actor {
    private TextureRegion region; //纹理
    private float percent; //百分比
    private float targetpertcent;//目标百分比
    private float speed = 1;

    public CutPercentActor2(TextureRegion region) {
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
        targetpertcent = MathUtils.clamp(value, 0f, 1f);
    }

    public void setPercnetNow(float value) {
        // Setting both values makes act see no gap, so nothing is animated afterwards.
        targetpertcent = percent = MathUtils.clamp(value, 0f, 1f);
        region.setRegion(region, 0, 0, (int) (getWidth() * percent), (int) (getHeight()));
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only increases are animated; a target below the current percent is ignored. The step
        // uses the frame delta from Gdx.graphics, not the delta passed in. Example: at speed 1,
        // going from 0.2 to 0.5 takes 0.3 s.
        if (targetpertcent > percent) {
            percent += Gdx.graphics.getDeltaTime() * speed;
            if (percent >= targetpertcent) {
                percent = targetpertcent;
            }
            // Re-crops every frame while rising, so the region always matches the drawn width.
            region.setRegion(region, 0, 0, (int) (getWidth() * percent), (int) (getHeight()));
        }
    }

    public float getPercent() {
        return percent;
    }
}
