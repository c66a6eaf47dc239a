/*
 * Draws the aiming marker: a ball-sized region tinted by the actor's colour. Colour codes 0–5 pick
 * a ring region named from GameConfig.color, and other codes use the red ball. When existDeal is
 * false the marker is drawn at 60% alpha.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.cybetix.LevelInfo;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.GameConfig;

public class AimCircle extends Actor {
    TextureRegion aimCircle;
    String[] color = GameConfig.color;
    boolean existDeal = true;

    public AimCircle() {
        super();
        aimCircle = AssetsUtil.getBallsAtla().findRegion("ball/red");
        setSize(65, 65);
        setOrigin(Align.center);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The copy keeps the earlier tint so it can be restored after setColor.
        Color originColor = batch.getColor().cpy();
        float alpha = 1;
        if (!existDeal) {
            alpha = 0.6f;
        }
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * alpha);
        // Drawn at the ball diameter from BubbleActor.get2R, not at the 65×65 actor size.
        batch.draw(aimCircle, getX(), getY(), BubbleActor.get2R(), BubbleActor.get2R());
        batch.setColor(originColor);
    }

    public void showAimCircle(LevelInfo.ColorType ballType, boolean flag) {
        if (ballType.getNumber() < 0 || ballType.getNumber() > 5) {
            setVisible(false);
        }
        existDeal = flag;
        // For example, GREEN (3) loads "ball/lineQuan/" + color[3].
        if (ballType.getNumber() < 6) {
            aimCircle = AssetsUtil.getBallsAtla().findRegion("ball/lineQuan/" + color[ballType.getNumber()]);
        } else {
            aimCircle = AssetsUtil.getBallsAtla().findRegion("ball/red");
        }
        setVisible(true);
    }
}
