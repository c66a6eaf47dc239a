/*
 * Tweens an actor's scale toward endX/endY. For a Label it uses the font scale instead of the
 * actor scale, so the text itself resizes. begin records the start from the same property that
 * update writes.
 */
package com.cybetix.animation.myaction;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

//改变Label或者非Label的Actor的缩放
public class LabelOrNoLabelScaleToAction extends TemporalAction {

    private float startX, startY;
    private float endX, endY;

    @Override
    protected void begin() {

        if (target instanceof Label) {
            startX = ((Label) target).getFontScaleX();
            startY = ((Label) target).getFontScaleY();
        } else {
            startX = target.getScaleX();
            startY = target.getScaleY();
        }
    }

    @Override
    protected void update(float percent) {

        // Linear blend by percent, which TemporalAction has already passed through the
        // interpolation: going from 1 to 2, a percent of 0.5 gives 1.5.
        if (target instanceof Label) {
            ((Label) target).setFontScale(startX + (endX - startX) * percent,startY + (endY - startY)
                    * percent);
        } else {
            target.setScale(startX + (endX - startX) * percent,startY + (endY - startY)
                    * percent);
        }
    }

    public void setScale (float x, float y) {
        endX = x;
        endY = y;
    }

    public void setScale (float scale) {
        endX = scale;
        endY = scale;
    }

    /**
     * These x/y accessors read and write the target scale, not a position.
     */
    public float getX () {
        return endX;
    }

    public void setX (float x) {
        this.endX = x;
    }

    public float getY () {
        return endY;
    }

    public void setY (float y) {
        this.endY = y;
    }

}
