/*
 * Moves an actor along a five-point quartic Bézier curve as a TemporalAction, sampling it into a
 * reused vector on each update and placing the actor there by its bottom-left corner. Spine actors
 * are also turned along the path, and an optional second Spine actor and a PictureTrail follow the
 * same point. setBezier must be called before the action runs, since it builds the curve and sets
 * the alignment.
 */
package com.cybetix.bezier;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.PictureTrail;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.utils.MyMathUtils;

public class HightBezierMoveAction extends TemporalAction {
    private HightBezier bezier;
    Vector2 tempPosition = new Vector2();
    private boolean changeAngle = true;
    private int align;

    public void setBezier(Vector2 v0, Vector2 v1, Vector2 v2, Vector2 v3, Vector2 v4){
        bezier = new HightBezier();
        bezier.addPoint(v0,v1,v2,v3,v4);
        align = Align.bottomLeft;
    }
    float delayTime;
    public void setDelayTime(float time){
        this.delayTime = time;
    }
    PictureTrail pictureTrail;
    public void setPictureTrail(PictureTrail pictureTrail){
        this.pictureTrail = pictureTrail;
    }

    public void setChangeAngle(boolean change) {
        this.changeAngle = change;
    }
    /**
     * 跟随方向旋转
     */
    private MySpineActor xingxingSpine ;

    public void setXingxingSpine(MySpineActor xingxingSpine) {
        this.xingxingSpine = xingxingSpine;
        xingxingSpine.setOrigin(Align.center);
    }

    float angele = 0;
    @Override
    protected void update(float percent) {
        // With the default linear interpolation, percent runs from 0 to 1 over the duration, so
        // the actor starts on v0 and ends on v4.
        tempPosition = bezier.valueAt(tempPosition, percent);
        if (actor instanceof MySpineActor) {

            // The angle pairs the new point with the actor's centre as it stands before this
            // frame's setPosition, so it tracks the step just taken; the root bone is then rotated
            // by the angle minus 90.
            angele = MyMathUtils.getAngle(new Vector2(tempPosition.x, tempPosition.y), new Vector2(actor.getX(Align.center), actor.getY(Align.center)));

            if (xingxingSpine != null) {
                xingxingSpine.getSkeleton().getRootBone().setRotation(angele - 90);
                xingxingSpine.setPosition(tempPosition.x,tempPosition.y,align);
                xingxingSpine.setVisible(true);
            }
            if(changeAngle){
                ((MySpineActor) actor).getSkeleton().getRootBone().setRotation(angele - 90);
            }
            if(pictureTrail!=null){
                // The trail receives the curve point.
                pictureTrail.x = tempPosition.x;
                pictureTrail.y = tempPosition.y;
            }

        }else {
            if(pictureTrail!=null){
                // Outside the Spine branch, the trail stays hidden while time, which grows by
                // percent on each frame, is below delayTime.
                if (delayTime > time){
                    time += percent;
                    pictureTrail.setVisible(false);
                }else{
                    pictureTrail.setVisible(true);
                }
                if (pictureTrail!=null){
                    pictureTrail.x = tempPosition.x;
                    pictureTrail.y = tempPosition.y;
                }
            }
            }
        actor.setPosition(tempPosition.x, tempPosition.y,align);
    }
    float time = 0;
}
