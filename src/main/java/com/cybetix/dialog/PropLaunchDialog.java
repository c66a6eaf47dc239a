/*
 * Shows a banner built from two atlas regions that pops in above the screen centre and shrinks
 * away on close. The constructor picks the regions, sizes the group to the background and calls
 * show() for the entry animation; close() replaces any running actions with the exit animation and
 * removes the dialog when it ends.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;

public class PropLaunchDialog extends BaseDialog {
    private Group group;


    public PropLaunchDialog(BubbleGame bubbleGame, int text,boolean special) {
        super(null);
        this.bubbleGame = bubbleGame;
        al = 0;

        Image bg1,bg2;
        // special uses background 0 with the hitpiggy overlay; otherwise text selects both regions
        // by suffix, e.g. 2 gives popallbg2 and popalltext2.
        if (special){
            bg1 = new Image(AssetsUtil.getGameAtla().findRegion("popallbg" + 0));
            bg2 = new Image(AssetsUtil.getGameAtla().findRegion("hitpiggy"));
        }else {
            bg1 = new Image(AssetsUtil.getGameAtla().findRegion("popallbg" + text));
            bg2 = new Image(AssetsUtil.getGameAtla().findRegion("popalltext" + text));
        }
        group = new Group();
        group.setSize(bg1.getWidth(),bg1.getHeight());
        group.addActor(bg1);
        group.addActor(bg2);
        bg2.setPosition(group.getWidth() / 2 , group.getHeight() / 2 , Align.center);
        group.setOrigin(Align.center);
        dialogGroup.addActor(group);
        group.setPosition(getWidth() / 2 , getHeight() / 2 + 180,Align.center);

        show();
    }

    @Override
    public void show() {
        // The 0.8 scale is replaced at once by the zero-length step to 0.2; the group then grows
        // to 1.05 in 0.2 s and settles at 1, fading in over 0.2333 s.
        group.setScale(0.8f);
        group.getColor().a = 0;
        group.addAction(Actions.parallel(
                Actions.sequence(Actions.scaleTo(0.2f,0.2f,0/30f,new BseInterpolation(0,0,0.537f,0.98f)),Actions.scaleTo(1.05f,1.05f,6f/30f,new BseInterpolation(0.25f,0,0.75f,1)),Actions.scaleTo(1f,1f,0.2667f)),
                Actions.alpha(1,0.2333f,new BseInterpolation(0.25f,0,0.75f,1))));
    }

    @Override
    public void close() {
        group.setTouchable(Touchable.disabled);
        group.setOrigin(Align.center);
        group.clearActions();
        // After 0.1 s the group grows to 1.05 and shrinks to 0.1, 0.3 s in all, then removes the
        // dialog; the fade waits 0.15 s and lasts 0.15 s, so it ends as the removal runs.
        group.addAction(Actions.delay(3f/30f,Actions.parallel(
                Actions.sequence(Actions.scaleTo(1,1,0/30f,new BseInterpolation(0,0,0.537f,0.98f)),Actions.scaleTo(1.05f,1.05f,0.12f,new BseInterpolation(0.25f,0,0.995f,1)),Actions.scaleTo(0.1f,0.1f,0.18f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                })),
                Actions.sequence(Actions.delay(4.5f/30f,Actions.alpha(0,4.5f/30f))))));
    }
}
