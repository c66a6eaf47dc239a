/*
 * Shows a short card announcing a newly unlocked game element: a gold backdrop, a title, the
 * element's name and its ball image pop in together, then the card closes itself 1.8 seconds later
 * through the game screen's dialog manager. The index passed in selects both the name, as
 * text[index], and the image region, as index + 1, so it has to fall within the 23 names. After
 * closing, a 0.4 second delay passes before the game screen's isHaveSuper is called.
 */
package com.cybetix.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.label.Label4;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;

public class NewElementsDialog extends BaseDialog {
    /**
     * Indexed by the constructor's index; entry 3 is the only name with a line break.
     */
    private String[] text = {"Potion", "Stone", "Butterfly","Two-Color\nBubble", "Butterfly Bomb", "Copy Bubble", "Laser Bomb", "Cobweb", "Spray Tin", "Lightning Bomb", "Cloud", "Drill", "Chain", "Whirl Drill", "Double Chain", "Random Bubble", "Swirl", "Jellyfish", "Ice Penguin", "Ufo", "Propeller", "Plus Bubble","Minus Bubble"};
    private Image bgImage;
    private Image title;
    private Image gold, img;
    private int index;

    public NewElementsDialog(BubbleGame bubbleGame, int index) {
        super(null);
        this.bubbleGame = bubbleGame;
        this.index = index;
        al = 0.55f;
        show();
    }

    @Override
    public void show() {
        super.show();
        gold = new Image(AssetsUtil.loadAtlas("res/dealBall.atlas").findRegion("ball/newSpecial/gold"));
        dialogGroup.addActor(gold);
        gold.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        title = new Image(AssetsUtil.loadAtlas("res/dealBall.atlas").findRegion("ball/newSpecial/title"));
        dialogGroup.addActor(title);
        title.setPosition(getWidth() / 2, gold.getY() + 305, Align.bottom);

        Label4 label4 = new Label4(text[index], AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_44_1.fnt"));
        label4.setAlignment(Align.center);
        label4.setModLineHeight(-20);
        label4.setPosition(getWidth() / 2, gold.getY() + 70, Align.bottom);
        addActor(label4);
        // the two-line name needs to sit lower
        if (index==3){
            label4.setY(label4.getY()-35);
        }
        // Names wider than 159 units at full scale are shrunk to 0.7 / 1.1, about 0.64.
        if (label4.getPrefWidth() > 159) {
            label4.setFontScale(0.7f / 1.1f);
        }

        img = new Image(AssetsUtil.getBallsAtla().findRegion("ball/newSpecial/" + (index + 1)));
        img.setPosition(getWidth() / 2 - 2, gold.getY() + 210, Align.center);
        dialogGroup.addActor(img);


        addJinChangAction();

        // The entrance animation ends at about 0.83 s, so the card rests fully shown for roughly a
        // second before closing.
        addAction(Actions.delay(1.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                bubbleGame.getGameScreen().getManager().closeDialog(NewElementsDialog.this);

            }
        })));

    }

    @Override
    public void close() {
        super.close();
        // A bare actor carries the 0.4 s delay and removes itself right after calling isHaveSuper.
        final Actor actor = new Actor();
        addActor(actor);
        actor.addAction(delay(0.4f, run(new Runnable() {
            @Override
            public void run() {
                bubbleGame.getGameScreen().isHaveSuper();
                actor.remove();
            }
        })));
    }

    private void addJinChangAction() {
        title.setOrigin(Align.center);
        // The title is held at 10% for about 0.07 s, overshoots to 110% over 0.2 s, dips to 90%
        // and settles at full size, about 0.83 s in all; the first branch of the parallel is
        // empty.
        title.addAction(parallel(sequence(

        ), sequence(
                scaleTo(0.1f, 0.1f, 0),
                scaleTo(0.1f, 0.1f, 0.0667f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(1.1f, 1.1f, 3 / 15f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(0.9f, 0.9f, 0.2666f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(1.0f, 1.0f, 0.3f))));

        gold.setOrigin(Align.center);
        // The backdrop starts at 1% and pops through 110% and 90% to full size, finishing near
        // 0.73 s, a little ahead of the title.
        gold.addAction(parallel(sequence(

        ), sequence(
                scaleTo(0.01f, 0.01f, 0, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(1.1f, 1.1f, 0.1667f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(0.9f, 0.9f, 0.2666f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(1.0f, 1.0f, 0.3f))));

        // The resting centre is captured first so every move in the bounce returns exactly to it.
        float x = img.getX(Align.center);
        float y = img.getY(Align.center);
        img.setOrigin(Align.center);
        // While scaling from 1% through 130% and 90% to full size, the image rises 5.63 units,
        // drops to 4.22 below rest and returns, both tracks lasting about 0.83 s.
        img.addAction(parallel(sequence(
                moveToAligned(x, y, Align.center, 0f),
                moveToAligned(x, y, Align.center, 0.1333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                moveToAligned(x, 5.63f + y, Align.center, 0.1667f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                moveToAligned(x, y - 4.22f, Align.center, 0.2333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                moveToAligned(x, y, Align.center, 0.3f)

        ), sequence(
                scaleTo(0.01f, 0.01f, 0f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(0.1f, 0.1f, 0.1333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(1.3f, 1.3f, 0.1667f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(0.9f, 0.9f, 0.2333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                scaleTo(1.0f, 1.0f, 0.3f))));
    }
}
