/*
 * Each update computes the curve point for the interpolated percent. For a MySpineActor it can
 * also turn the actor and a companion spine to face the direction of travel. It then feeds the
 * point to a trail as its new head and finally centres the actor on the point. setBezier must be
 * called before the first update; the trail, the companion and the delay are optional.
 */
package com.cybetix.bezier;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.PictureTrail;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.utils.MyMathUtils;

/**
 * Moves the actor along a cubic Bezier over the action's duration, placing its centre on the
 * curve. HightBezierMoveAction is the five-point version.
 */
public class BezierMoveAction extends TemporalAction {
    /**
     * Bezier.cubic uses tmp as scratch space and writes its result into tempPosition.
     */
    private final Vector2 p0 = new Vector2(), p1 = new Vector2(), p2 = new Vector2(), p3 = new Vector2();
    private final Vector2 tmp = new Vector2();
    Vector2 tempPosition = new Vector2();
    private boolean changeAngle = true;

    /**
     * Start point, two control points and end point. Must be called before the action runs.
     */
    public void setBezier(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        p0.set(x0, y0);
        p1.set(x1, y1);
        p2.set(x2, y2);
        p3.set(x3, y3);
    }

    float delayTime;

    /**
     * Keeps the trail hidden for the first time seconds of the move.
     */
    public void setDelayTime(float time) {
        this.delayTime = time;
    }

    PictureTrail pictureTrail;

    public void setPictureTrail(PictureTrail pictureTrail) {
        this.pictureTrail = pictureTrail;
    }

    public void setChangeAngle(boolean change) {
        this.changeAngle = change;
    }

    /**
     * 跟随方向旋转
     */
    private MySpineActor xingxingSpine;

    /**
     * setOrigin reads the companion's current width and height, so the companion must already have
     * its size.
     */
    public void setXingxingSpine(MySpineActor xingxingSpine) {
        this.xingxingSpine = xingxingSpine;
        xingxingSpine.setOrigin(Align.center);
    }

    /**
     * The heading in degrees from the last update, shared by the actor and the companion spine.
     */
    float angele = 0;

    @Override
    protected void update(float percent) {
        // percent already has the action's interpolation applied by TemporalAction.
        Bezier.cubic(tempPosition, percent, p0, p1, p2, p3, tmp);
        if (actor instanceof MySpineActor) {
            // The heading runs from the actor's current centre to the new curve point, so it is
            // read before setPosition at the end of this method moves the actor.
            angele = MyMathUtils.getAngle(new Vector2(tempPosition.x, tempPosition.y), new Vector2(actor.getX(Align.center), actor.getY(Align.center)));
            if (xingxingSpine != null) {
                // The -90 offset assumes the skeleton's root bone points up at rotation 0.
                xingxingSpine.getSkeleton().getRootBone().setRotation(angele - 90);
                xingxingSpine.setPosition(tempPosition.x, tempPosition.y, Align.center);
                // The companion is shown from the first update on, and nothing in this action
                // hides it again.
                xingxingSpine.setVisible(true);
            }
            // With changeAngle false the actor keeps its own rotation, while the companion still
            // turns.
            if (changeAngle) {
                ((MySpineActor) actor).getSkeleton().getRootBone().setRotation(angele - 90);
            }
        }
        if (pictureTrail != null) {
            // With no delay, the trail's visibility is left as the caller set it.
            if (delayTime > 0) {
                // With a delay of 0.2 in a 0.6 second move, the trail stays hidden for the first
                // 0.2 seconds, which makes it clear its points. It then starts again from the
                // current head.
                pictureTrail.setVisible(getTime() >= delayTime);
            }
            pictureTrail.x = tempPosition.x;
            pictureTrail.y = tempPosition.y;
        }
        actor.setPosition(tempPosition.x, tempPosition.y, Align.center);
    }
}
