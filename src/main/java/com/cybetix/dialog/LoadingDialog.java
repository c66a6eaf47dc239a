/*
 * Shows a dark overlay with a looping spine animation for 28/15 s, about 1.87 s. After that it
 * asks the game listener to play a video ad, registers a runnable that passes the ad's close on to
 * the caller's VideoCloseListener, and closes itself through the screen's dialog manager. isBack
 * is cleared in the constructor and set back to true only when the close animation finishes. close
 * fades the shadow and shrinks the spine actor before removing the dialog.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

public class LoadingDialog extends BaseDialog {

    private MySpineActor mySpineActor;

    private Image shadow1;



    /**
     * Callback fired when the video ad's close runnable runs; a null listener is allowed and
     * skipped.
     */
    public interface VideoCloseListener{
        void adClose();
    }

    private VideoCloseListener videoCloseListener;


    public LoadingDialog(BubbleGame bubbleGame, VideoCloseListener videoCloseListener) {
        super(null);
        this.bubbleGame = bubbleGame;
        isShadow = false;
        this.videoCloseListener = videoCloseListener;

        // Stays false while the dialog is up; the close animation restores it at its end.
        bubbleGame.screenLogic.isBack = false;

        type = DialogManager.Type.NotHideShowCurr;

        show();
    }




    @Override
    public void show() {
        initDialogInstance();

        shadow1 = new Image(AssetsUtil.loadTexture("white.png"));
        // Covers the full game size centred on the 720x1280 layout; for example, gameWidth 800
        // gives x = (720-800)/2 = -40.
        shadow1.setSize(GameConfig.gameWidth, GameConfig.gameHight);
        shadow1.setX((720-GameConfig.gameWidth)/2);
        shadow1.setY((1280-GameConfig.gameHight)/2);
        shadow1.setTouchable(Touchable.enabled);
        shadow1.setColor(0, 0, 0, 0);
        shadow1.setOrigin(Align.center);

        superAddActor(shadow1);
        shadow1.toBack();

        shadow1.addAction(Actions.alpha(0.7f, 0.1667f,new BseInterpolation(0.25f, 0.0f, 0.75f, 1f)));

        mySpineActor = new MySpineActor(Constant.LOADINGADV);
        mySpineActor.getAnimationState().setAnimation(0,"animation",true);
        addActor(mySpineActor);

        mySpineActor.setPosition(getWidth()/2,getHeight()/2,Align.center);
        mySpineActor.setOrigin(Align.center);

        // A bare actor exists only to carry the timed action, and it removes itself once that
        // action has run.
        final Actor actor = new Actor();
        addActor(actor);
        actor.addAction(Actions.delay(28f/15f,Actions.run(new Runnable() {
            @Override
            public void run() {
                bubbleGame.getListener().showVideoAds();
                bubbleGame.getListener().videoCloseRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if(videoCloseListener!=null){
                            videoCloseListener.adClose();
                        }
                    }
                });
                // The runnable keeps a reference to this dialog's listener, so the callback still
                // works after the dialog has closed here.
                baseScreen.getManager().closeDialog(LoadingDialog.this);
                actor.remove();
            }
        })));
    }

    @Override
    public void close() {
        // The shadow waits 0.2 s, fades out in 0.04 s, then removes itself.
        shadow1.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(0f, 0.04f,new BseInterpolation(0.25f, 0.0f, 0.75f, 1f)), Actions.run(new Runnable() {
            @Override
            public void run() {
                shadow1.remove();
            }
        })));
        // The spine actor grows to 1.07 times scaletemp over 0.1333 s, then shrinks to 0.12 over
        // 0.3 s, and only then restores isBack and removes the dialog, about 0.433 s in. Its alpha
        // fade runs alongside, from 0.2 s to 0.24 s.
        mySpineActor.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(scaletemp * 1.07f, scaletemp * 1.07f, 0.1333f, new BseInterpolation(0.25f, 0.0f, 1f, 1f)),
                Actions.scaleTo(0.12f, 0.12f, 0.3f,new BseInterpolation(0.25f, 0.0f, 0.75f, 1f)), Actions.run(new Runnable() {
            @Override
            public void run() {
                bubbleGame.screenLogic.isBack = true;
                remove();
            }
        })),Actions.sequence(Actions.delay(0.2f), Actions.alpha(0f, 0.04f,new BseInterpolation(0.25f, 0.0f, 0.75f, 1f)))));
    }
}
