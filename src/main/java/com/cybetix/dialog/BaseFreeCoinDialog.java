/*
 * Dialog variant that animates its inner dialogGroup rather than the outer group and puts a gold
 * counter on the outer group. otherUI must run before close or goldAction, since both use goldBtn.
 * goldAction plays a coin animation and counts the gold label up, then either closes the dialog
 * through the screen's manager or re-enables touch.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.LabelAction;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.group.GoldTop;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.ViewportUtil;
import com.sellebex.Constant;

public class BaseFreeCoinDialog extends BaseDialog {
    protected GoldTop goldBtn;
    public BaseFreeCoinDialog(String sceneName, boolean animate) {
        super(sceneName);
        // With animate set, the inner group plays the same pop-in sequence that enterAnimation
        // applies to the outer group.
        if (animate){
            dialogGroup.setScale(scaletemp*0.8f);
            dialogGroup.getColor().a=0;
            dialogGroup.addAction(Actions.parallel(
                    Actions.sequence(Actions.scaleTo(scaletemp*0.2f,scaletemp*0.2f,0,new BseInterpolation(0f,0f,0.537f,0.98f)),
                            Actions.scaleTo(scaletemp*1.05f,scaletemp*1.05f,0.2f,new BseInterpolation(0.25f,0.0f,0.75f,1.0f)),
                            Actions.scaleTo(scaletemp*1f,scaletemp*1f,0.2667f)),
                    Actions.alpha(1, 0.2333f,new BseInterpolation(0.25f,0.0f,0.75f,1.0f))));
        }
    }

    protected void otherUI(){
        goldBtn = new GoldTop();
        goldBtn.addAction(Actions.sequence(Actions.alpha(0f,0f),Actions.alpha(1f,0.133f)));
        // Half of the world's extra width beyond 720 and extra height beyond 1280 pushes the
        // counter outward toward the corner; for a world 800 wide, x = 15 - 40 = -25.
        goldBtn.setPosition(
                     15-(ViewportUtil.getWorldWidth()-720)/2,getHeight()-15+(ViewportUtil.getWorldHight()-1280)/2, Align.topLeft);
        addSuperActor(goldBtn);
    };

    @Override
    public void close() {
        dialogGroup.setTouchable(Touchable.disabled);
        dialogGroup.setOrigin(Align.center);
        dialogGroup.clearActions();
        // Follows the timing shape of BaseDialog.close but runs on dialogGroup: a 0.1 s delay,
        // growth over 0.21 s and a shrink over 0.18 s, while the fade starts 0.2 s in and lasts
        // 0.2 s. remove() then detaches the whole outer dialog.
        dialogGroup.addAction(Actions.delay(0.1f,Actions.parallel(
                Actions.sequence( Actions.scaleTo(scaletemp*1f,scaletemp*1f,0,new BseInterpolation(0f,0f,0.537f,0.98f)),
                        Actions.scaleTo(scaletemp*1.05f,scaletemp*1.05f,0.21f,new BseInterpolation(0.25f,0.0f,0.995f,1.0f)),
                        Actions.scaleTo(scaletemp*0.1f,scaletemp*0.1f,0.18f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                remove();
                            }
                        })
                ),
                Actions.sequence(Actions.delay(0.2f,Actions.alpha(0f, 0.2f)))
        )));
        // After the same 0.1 s delay, the counter fades out over 0.233 s and removes itself.
        goldBtn.addAction(Actions.delay(0.1f,Actions.sequence(
                Actions.alpha(1f, 0f),Actions.alpha(0f, 0.233f),Actions.removeActor())));
    }

    protected void goldAction(final int num, final BaseFreeCoinDialog dialog, final boolean close){

        // Touch stays off for the whole sequence: 0.4 s before the coin animation, 1 s before
        // counting, 0.842 s of counting and 0.2 s more, about 2.44 s in total.
        dialogGroup.setTouchable(Touchable.disabled);
        dialogGroup.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
            @Override
            public void run() {
                MySpineActor goldSpine = new MySpineActor("res/spine/jinbi/getGold/skeleton.json");
                goldSpine.getAnimationState().setAnimation(0,"animation2",false);
                superAddActor(goldSpine);
                goldSpine.setPosition(goldBtn.getX(Align.center)+255,goldBtn.getY(Align.center)-580, Align.center);
                SoundPlayer.instance.playsound(Constant.SOUND16);
                final Label label = goldBtn.getGoldNum();
                label.setAlignment(Align.center);
                // For example, with 100 shown and num 50, the label is animated from 100 to 150.
                final int old = goldBtn.getNum();
                final int curr = old + num;

                label.addAction(Actions.sequence(Actions.delay(1f,
                                new LabelAction(label,old,curr,0.842f, Interpolation.linear)),
                        Actions.delay(0.2f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Closing goes through the screen's manager, which needs the baseScreen
                        // set by show; otherwise touch is restored so the dialog accepts taps
                        // again.
                        if (close){
                            baseScreen.getManager().closeDialog(dialog);
                        }else {
                            dialogGroup.setTouchable(Touchable.enabled);
                        }
                    }
                }))));

            }
        })));
    }

    @Override
    public void closeFrom() {}
}
