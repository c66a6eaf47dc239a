/*
 * Swings its actor along an arc of radius R about one of two fixed centers, then snaps it to the
 * target and finishes. On the first act, begin derives the angular speed, start angle and
 * mirroring from MOVE_STATE. Each later act turns elapsed time into an angle. reset clears begun
 * and totalTime so a pooled instance starts over.
 */
package com.cybetix.animation.myaction;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.cybetix.utils.MyMathUtils;

public class SwitchAction extends Action implements Pool.Poolable {

    static float R = 63f; // 半径
    /**
     * The centers work out to (65, 66.5) and, for state 0, (118, 98.5).
     */
    static Vector2 CENTER = new Vector2(65f, 35f + R * 0.5f); //圆心--正面
    static Vector2 CENTER_SP = new Vector2(118f, 170f - 40f - R * 0.5f);//圆心--爆炸蓝

    /**
     * Arc lengths in degrees, indexed by MOVE_STATE, which must therefore be 0 to 3.
     */
    static float[] degreeArr = {119, 119, 122, 119};

    int MOVE_STATE;

    private boolean begun;
    float beginX, beginY, targetX, targetY;
    float xSign, ySign, degreeAdd;

    float totalTime;
    float roSPEED = 500;
    private float roTime;

    @Override
    public boolean act(float delta) {
        if (!begun) {
            begin();
            begun = true;
        }
        totalTime += delta;
        float degree = roSPEED * totalTime;

        if(MOVE_STATE == 0) {
            beginX = CENTER_SP.x + xSign * R * MathUtils.sinDeg(degreeAdd + degree);
            beginY = CENTER_SP.y + ySign * R * MathUtils.cosDeg(degreeAdd + degree);
        }else {
            beginX = CENTER.x + xSign * R * MathUtils.sinDeg(degreeAdd + degree);
            beginY = CENTER.y + ySign * R * MathUtils.cosDeg(degreeAdd + degree);
        }


        beginX = MyMathUtils.conversionPoint(beginX);
        beginY = MyMathUtils.conversionPoint(beginY);


        actor.setPosition(beginX, beginY, Align.center);
        // Once the angle reaches the arc length, the computed point is replaced by the exact
        // target.
        if (degree >= degreeArr[MOVE_STATE]) {
            actor.setPosition(targetX, targetY, Align.center);
            return true;
        } else {
            return false;
        }
    }


    private void begin() {
        // Example: state 1 with roTime 0.5 gives 238 degrees per second, so the 119-degree arc
        // ends after 0.5 s.
        roSPEED = degreeArr[MOVE_STATE] / roTime;
        switch (MOVE_STATE) {
            // xSign and ySign mirror the circle, and degreeAdd picks where on it the arc begins.
            case 0:
                xSign = -1;
                ySign = 1;
                degreeAdd = 61;// 起始角度
                break;
            case 1:
                xSign = -1;
                ySign = 1;
                degreeAdd = 0;
                break;
            case 2:
                xSign = -1;
                ySign = 1;
                degreeAdd = 119;
                break;
            case 3:
                xSign = 1;
                ySign = -1;
                degreeAdd = 61;
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        begun = false;
        totalTime = 0;
    }

    void init(float beginX, float beginY, float targetX, float targetY, int MOVE_STATE, float roTime) {
        this.MOVE_STATE = MOVE_STATE;
        this.beginX = beginX;
        this.beginY = beginY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.roTime = roTime;
    }

    void updateCircle() {

    }
}
