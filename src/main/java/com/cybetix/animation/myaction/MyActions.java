/*
 * Static factories that take each custom action from its pool through Actions.action and fill in
 * its parameters before returning it.
 */
package com.cybetix.animation.myaction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

public class MyActions {

    //缩放Label
    public static LabelOrNoLabelScaleToAction labelScaleTo (float x, float y) {
        // A duration of 0 makes the scale finish on the first act.
        return labelScaleTo(x, y, 0, null);
    }

    public static LabelOrNoLabelScaleToAction labelScaleTo (float x, float y, float duration) {
        return labelScaleTo(x, y, duration, null);
    }

    /** Scales the actor to a specified size by modifying its scaleX and scaleY. */
    static public LabelOrNoLabelScaleToAction labelScaleTo (float x, float y, float duration, Interpolation interpolation) {
        LabelOrNoLabelScaleToAction action = Actions.action(LabelOrNoLabelScaleToAction.class);
        action.setScale(x, y);
        action.setDuration(duration);
        // A null interpolation leaves percent linear in TemporalAction.
        action.setInterpolation(interpolation);
        return action;
    }

    //自定义移除动作
    public static MyRemoveAction remove(Pool pool) {
        // When it runs, the returned action frees its target, not itself, into the given pool.
        MyRemoveAction action = Actions.action(MyRemoveAction.class);
        action.setFlushablePool(pool);
        return action;
    }

    //下落动作
    public static FallAction fall(int curH,int dropMaxH,boolean change) {
        FallAction action = Actions.action(FallAction.class);
        action.init(curH,dropMaxH,change);
        return action;
    }

    public static FallAction fall(int curH,int dropMaxH,float dis,boolean change) {
        FallAction action = Actions.action(FallAction.class);
        action.init(curH,dropMaxH,dis,change);
        return action;
    }

    //移动
    public static SwitchAction moveBall(float beginX, float beginY, float targetX, float targetY, int MOVE_STATE, float roTime) {
        // MOVE_STATE selects the arc and must be 0 to 3. roTime is the number of seconds the arc
        // takes. The begin coordinates are overwritten on the first frame.
        SwitchAction action = Actions.action(SwitchAction.class);
        action.init(beginX, beginY, targetX, targetY, MOVE_STATE, roTime);
        return action;
    }

    /**
     * 移动圆圈
     */
    static public MoveToActionCircle moveToCircle(float startX, float startY, float endX, float endY, float duration, float radius, boolean pointright, Interpolation interpolation) {
        // Setting the end before the start is harmless, because the arc is computed only in
        // update. If start and end are more than 2 × radius apart, the move is a straight line.
        MoveToActionCircle action = Actions.action(MoveToActionCircle.class);
        action.setPosition(endX, endY);
        action.setPointright(pointright);
        action.setStartPosition(startX, startY);
        action.setDuration(duration);
        action.setRadius(radius);
        action.setInterpolation(interpolation);
        return action;
    }
}
