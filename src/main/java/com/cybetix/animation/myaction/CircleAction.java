/*
 * Moves its actor back and forth between x 180 and 540 while y follows a cosine wave, pausing at
 * each turn after the first, and never reports itself finished. begin seeds the state on the first
 * act, and restart clears begun so the next act starts again from x 150.
 */
package com.cybetix.animation.myaction;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;
import com.sellebex.GameConfig;

public class CircleAction extends Action {

    private boolean begun;
    float temp, tempi, dis_y;
    boolean isAfter = false;
    long later = 120L;

    boolean isFirst = false;
    @Override
    public boolean act(float delta) {
        if (!begun) {
            isFirst = false;
            begin();
            begun = true;
        }

        // Clamping at either end flips tempi. The first endpoint reached after begin only sets
        // isFirst (x 150 is clamped to 180), and every later one starts the pause.
        if (temp <= 180) {
            temp = 180;
            tempi = 1;
            if (!isFirst) {
                isFirst = true;
            } else {
                isAfter = true;
            }
        } else if (temp >= 540) {
            temp =540;
            tempi = -1;
            if (!isFirst) {
                isFirst = true;
            } else {
                isAfter = true;
            }
        }

        if(isAfter) {
            if ((later -= delta) > 0) {
                return false;
            } else {
                isAfter = false;
                later = 120L;
            }
        }

        temp += tempi * delta * 150;
        // Example: at x 360 the cosine term is cos 0 = 1, so y is 560 plus half of any
        // GameConfig.gameHight above 1280.
        dis_y = 480 + (GameConfig.gameHight - 1280f) / 2 + 80 * (MathUtils.cosDeg((temp - 360) * 0.35f));
        actor.setPosition(temp, dis_y, Align.center);
        return false;
    }

    @Override
    public void restart() {
        super.restart();
        begun = false;
    }

    private void begin() {
        temp = 150;
        tempi = 1;
        dis_y = 0;
    }
}
