/*
 * Circles its actor endlessly around a point 100 below the given start, at 250 degrees per second.
 * For a Spine actor, it also turns the skeleton to face along its motion.
 */
package com.cybetix.animation.myaction;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.utils.MyMathUtils;

public class SpiritAction extends Action {

    private float endX, endY;
    private int align;
    private float r = 100F;
    private float jiaodu = 0;
    Vector2 tempPosition = new Vector2();
    Vector2 startV = new Vector2();
    Vector2 endV = new Vector2();
    private Vector2 vector1;
    private Vector2 vector2;
    private float startX;
    private float startY;
    private Bezier<Vector2> vector2Bezier;


    public SpiritAction(Vector2 start, Vector2 end) {
        vector1 = start;
        vector2 = end;
        startX = start.x;
        startY = start.y - 100;
        init();

    }

    @Override
    public boolean act(float delta) {

        jiaodu = jiaodu + delta * 250;
        // The center positions before and after the move give the heading, which feeds the
        // root-bone rotation below.
        startV.set(actor.getX(Align.center), actor.getY(Align.center));
        // Using sin for x and cos for y starts the orbit at the top and turns clockwise.
        // setPosition places the bottom-left corner here, while the heading is measured from the
        // center.
        actor.setPosition(startX + (float) Math.sin(Math.toRadians(jiaodu)) * r, startY + (float) Math.cos(Math.toRadians(jiaodu)) * r);
        endV.set(actor.getX(Align.center), actor.getY(Align.center));
        if (actor instanceof MySpineActor) {
            MyMathUtils.getAngle(endV, startV);
            ((MySpineActor) actor).setScale(2f);
            ((MySpineActor) actor).getSkeleton().getRootBone().setRotation(MyMathUtils.getAngle(endV, startV) - 90);
        }
        return false;
    }

    @Override
    public void restart() {
        super.restart();
    }

    public void init() {
    }
}
