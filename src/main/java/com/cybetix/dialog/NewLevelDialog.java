/*
 * Shows a new-level celebration: a centred picture, a Great button that pops in after 0.3 seconds,
 * and three confetti effects. All actors are created in the constructor before show() is called at
 * its end. Tapping the button shrinks and fades it and closes the dialog through the level
 * screen's manager.
 */
package com.cybetix.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.ViewportUtil;

public class NewLevelDialog extends BaseDialog {

    private ButtonGroup button;

    public NewLevelDialog(BubbleGame bubbleGame) {
        super(null);
        this.bubbleGame = bubbleGame;

        Image image = new Image(AssetsUtil.loadTexture("res/game/newlevel.png"));
        image.setPosition(getWidth()/2,getHeight()/2,Align.center);
        addActor(image);

        // The button sits 410 below the picture's centre; its centred origin makes the scale
        // animations grow and shrink it in place.
        button = new ButtonGroup("Great",0,0);
        button.setPosition(image.getX(Align.center),image.getY(Align.center)-410,Align.center);
        button.setOrigin(Align.center);
        button.addListener(new ButtonListener(5,bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // After a 0.1 s wait three tracks run together: a pulse to 105% then a shrink to
                // 10% that removes the button after 0.3 s, a fade starting 0.15 s in, and the
                // close request 0.1 s in, so closing is asked about 0.2 s after the tap, before
                // the shrink ends.
                button.addAction(delay(0.1f,parallel(sequence(
                        scaleTo(scaletemp * 1f, scaletemp * 1f, 0, new BseInterpolation(0, 0, 0.537f, 0.98f)),
                        scaleTo(scaletemp * 1.05f, scaletemp * 1.05f, 0.12f, new BseInterpolation(0.25f, 0, 0.995f, 1)),
                        scaleTo(scaletemp * 0.1f, scaletemp * 0.1f, 0.18f),
                        Actions.removeActor()
                ), sequence(
                        delay(0.15f,alpha(0.0f,0.15f))
                ),delay(0.1f,run(new Runnable() {
                    @Override
                    public void run() {
                        bubbleGame.getLevelScreen().getManager().closeDialog(NewLevelDialog.this);
                    }
                })))));
            }
        });
        addActor(button);
        // Kept hidden at 20% scale until the 0.3 s delay, then it appears, overshoots to 105% and
        // settles at full size.
        button.setVisible(false);
        button.setScale(0.2f);
        button.addAction(sequence(delay(0.3f),
                Actions.visible(true),
                scaleTo(1.05f, 1.05f, 0.233333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(1.0f, 1.0f, 0.333f)));

        // The two side effects sit at x -20 and x 740 with their tops 50 below three quarters of
        // the world height, playing at 2.1 times speed; the third is centred horizontally with its
        // top 50 above the world height.
        EffectTool xue1 = new EffectTool("res/lizi/win/caidai/lihua","res/lizi/win/caidai/caidai.atlas");
        addActor(xue1);
        xue1.init();
        xue1.setSpeed(2.1f);
        xue1.setX(-20);
        xue1.setY(3*ViewportUtil.getWorldHight()/4-50,Align.top);

        EffectTool xue2 = new EffectTool("res/lizi/win/caidai/lihua2","res/lizi/win/caidai/caidai.atlas");
        addActor(xue2);
        xue2.init();
        xue2.setSpeed(2.1f);
        xue2.setX(740);
        xue2.setY(3*ViewportUtil.getWorldHight()/4-50,Align.top);

        EffectTool xue3 = new EffectTool("res/lizi/win/caidai/sd1","res/lizi/win/caidai/caidai.atlas");
        addActor(xue3);
        xue3.setSpeed(1f);
        xue3.init();
        xue3.setX(getWidth()/2,Align.center);
        xue3.setY(ViewportUtil.getWorldHight()+50,Align.top);

        show();
    }


}
