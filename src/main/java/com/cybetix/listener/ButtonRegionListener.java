/*
 * Plays a click sound when the parent click listener accepts a touch down. It brackets each press
 * with two hook methods that do nothing here: setTouchRegion on press and releaseRegion on
 * release. Subclasses override them to react.
 */
package com.cybetix.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cybetix.music.SoundPlayer;
import com.sellebex.Constant;

public class ButtonRegionListener extends ClickListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean ret = super.touchDown(event, x, y, pointer, button);
        if (ret) {
            setTouchRegion();

            SoundPlayer.instance.playsound(Constant.SOUND4);
        }
        return ret;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        // Called after every touch up, even when the matching touch down was not accepted.
        releaseRegion();
    }

    public void setTouchRegion() {

    }

    public void releaseRegion() {

    }
}
