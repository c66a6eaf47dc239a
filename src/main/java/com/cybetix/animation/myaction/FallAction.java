/*
 * Drops its actor under gravity and, when change is set, adds one forced bounce; the action ends
 * once the actor is at or below y 380. Each act picks gravity from the phase, derives the step
 * from v² − u² = 2gs, moves the actor, then carries the new velocity into the next frame.
 */
package com.cybetix.animation.myaction;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;

//掉落动作
public class FallAction extends Action {

    private float vx = 0, vy = 0, vy1 = 0; // x轴和y轴方向的初始速度

    private float g; // 重力加速度
    float dis;
    private boolean begun;

    private boolean change = false;
    int curH,dropMaxH;

    /**
     * Sets curH, dropMaxH and change; dis keeps its previous value.
     */
    public void init(int curH,int dropMaxH,boolean change){
        this.curH = curH;
        this.dropMaxH = dropMaxH;
        this.change = change;
    }

    public void init(int curH,int dropMaxH,float dis,boolean change){
        this.curH = curH;
        this.dropMaxH = dropMaxH;
        this.change = change;
        this.dis = dis;
    }

    boolean up = false;
    boolean twoUp = false;

    @Override
    public boolean act(float delta) {
        if (!begun) {
            begin();
            begun = true;
        }

        //让其一定有一个时间跳动 一次
        if(up&&vy>=0){
            if(g > 0){
                g = -g;
            }
            vy1 = vy + g * delta;
        }else {
            g = 10000;
            up = false;
            vy1 = vy + g*delta;
        }

        // 计算位移 - 更新物体位置
        float dx = vx + MathUtils.random(dis);

        // The step is (vy1² − vy²)/(2g). Its sign is then forced by the phase: downward when g is
        // positive and upward when negative, whatever the signs of the velocities.
        float tan = (float) ((Math.pow(vy1, 2) - Math.pow(vy, 2)) / (2.0 * g));
        if(g > 0){
            if(tan >= 0){
                tan = - tan;
            }

        }else {
            if(tan <= 0){
                tan = - tan;
            }
        }

        // vx is 0 after begin, so the only sideways motion is a random jitter of 0 to dis per
        // frame.
        actor.moveBy(dx, tan);
        vy = vy1;

        // There is only one bounce. On the first landing with change set, g is solved from s = vt
        // + ½gt² so the actor covers 410 − y in 0.2 s at speed vy. The next landing, or any
        // landing without change, ends the action.
        if(actor.getY()<=380f) {
            if(!up && !twoUp && change) {
                up = true;
                twoUp = true;
                g = ((410f - actor.getY() - vy*0.2f) * 2f)/(float) Math.pow(0.2f, 2);
            }else{
                return true;
            }
        }
        return false;

    }


    private void begin() {
        g = 5000;
        vx = 0;
        vy = (float)Math.sqrt(5000.0 * 150.2) + (dropMaxH-curH)*50;
        begun = false;

        up = true;
        twoUp = false;
    }

    @Override
    public void restart() {
        super.restart();
        g = 5000;
        vx = 0;
        vy = (float)Math.sqrt(5000.0 * 150.2) + (dropMaxH-curH)*50;
        begun = false;

        up = true;
        twoUp = false;
    }

    @Override
    public void reset() {
        super.reset();
        g = 5000;
        vx = 0;
        vy = (float) Math.sqrt(5000.0 * 150.2 + (dropMaxH-curH)*50);
        begun = false;

        up = true;
        twoUp = false;
    }

}
