/*
 * Draws one level button whose background, optional kulou badge and "Level N" label depend on the
 * state from Level.levelState, plus two Spine actors and an 1800-second countdown label. The
 * countdown runs from a start time in milliseconds kept in nowTimesMills and in
 * BubbleGamePreferences, so a rebuilt button picks it up again. While daojishi is set, act
 * refreshes the text once a second, and setTimeText calls showOut at 00:00. showIn plays the entry
 * animations and then starts a new countdown, while showOut plays the exit animation and restores
 * the plain layout.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.label.Label4;
import com.cybetix.model.Level;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.StringUtils;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.esotericsoftware.spine.AnimationState;

public class LevelButton extends Group {

    private Actor min30;
    private int levelstate;
    /**
     * Epoch milliseconds at which the current countdown began; it is loaded from preferences and
     * rewritten by showIn or when it lies in the future.
     */
    private long nowTimesMills;
    Label4 starnum;
    private MySpineActor reward;
    private MySpineActor reward2;
    /**
     * When true, act refreshes the countdown text; showOut clears it before its exit animation, so
     * ticking stops at once.
     */
    private boolean daojishi = false;
    private Label4 times;
    private float addtimes;
    private Image bg;

    public LevelButton(int level, Actor min30) {
        this.min30 = min30;
        levelstate = Level.levelState(level);
        nowTimesMills = BubbleGamePreferences.getPreferences().getDoubleRewardTime();
        reward = new MySpineActor(Constant.double_reward);
        // Added before the background, so this actor draws behind the button; reward2 is added
        // last and draws over everything.
        addActor(reward);
        bg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonbg" + levelstate));
        addActor(bg);
        setSize(bg.getWidth(), bg.getHeight());
        starnum = new Label4("Level " + level, AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));  
        starnum.setModkern(2);
        starnum.setAlignment(1);
        starnum.setPosition(getWidth() / 2, getHeight() / 2 + 10, 1);
        addActor(starnum);
        if (levelstate > 0) {
            Image kulou = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("kulou"));
            addActor(kulou);
            // Alignment 10 is top-left, so the badge's top-left corner sits 8 pixels below the
            // button's top edge.
            kulou.setPosition(0, getHeight() - 8,  10);
        }
        times = new Label4("00:00", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        times.setModkern(4);
        // Alignment 4 is bottom, so the timer's bottom edge sits 6 pixels above the button's
        // bottom.
        times.setPosition(getWidth() / 2, 6, 4);
        times.setAlignment(1);
        times.setFontScale(0.5f);
        addActor(times);
        reward2 = new MySpineActor(Constant.double_reward);
        reward2.setPosition(getWidth() / 2, 505);
        reward.setPosition(getWidth() / 2, 505);
        addActor(reward2);
        if (StringUtils.inDouble()) {
            daojishi = true;
            starnum.setY(getHeight() / 2 + 20, 1);
            // If the stored start is already 1800 seconds old, setTimeText calls showOut and
            // daojishi becomes false, so the lines below hide the timer and both actors.
            setTimeText();
        } else {
            daojishi = false;
            starnum.setY(getHeight() / 2 + 10, 1);
        }
        times.setVisible(daojishi);
        if (daojishi) {
            reward.setAnimation("show3", true);
            reward2.setAnimation("show2", true);
            if (levelstate < 3) {
                // States 3 and above keep their normal background; lower states switch to the
                // buttonbg3 variant, for example state 1 uses buttonbg31.
                bg.setDrawable(new TextureRegionDrawable(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonbg3" + levelstate)));
            }
        }  else {
            reward.setVisible(false);
            reward2.setVisible(false);
        }
    }

    /**
     * Chains reward2 through in, then down, then a looping show2; each completion handler calls
     * clearSpineListeners before it attaches the next handler.
     */
    public void showIn() {
        reward.setVisible(false);
        reward2.setVisible(true);
        reward2.setAnimation("in", false);

        reward2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                reward2.clearSpineListeners();
                reward2.setAnimation("down", false);
                reward2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        reward2.clearSpineListeners();
                        reward2.setAnimation("show2", true);
                    }
                });
                // Half a second after in finishes, the countdown restarts from the current time
                // and is saved, so a rebuilt button resumes it.
                reward2.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        reward.setVisible(true);
                        reward.setAnimation("show3", true);
                        nowTimesMills = System.currentTimeMillis();
                        BubbleGamePreferences.getPreferences().setDoubleRewardTime(nowTimesMills);
                        daojishi = true;
                        setTimeText();
                        times.setVisible(true);
                        starnum.setY(getHeight() / 2 + 20, 1);
                        if (levelstate < 3) {
                            bg.setDrawable(new TextureRegionDrawable(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonbg3" + levelstate)));
                        }
                    }
                })));
             }
        });
    }

    /**
     * daojishi is cleared at once, but the timer, the actors and the background stay until out
     * completes.
     */
    public void showOut() {
        daojishi = false;
        reward2.setAnimation("out", false);
        reward2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                reward2.clearSpineListeners();
                reward.setVisible(false);
                reward2.setVisible(false);
                times.setVisible(false);
                starnum.setY(getHeight() / 2 + 10, 1);
                if (levelstate < 3) {
                    bg.setDrawable(new TextureRegionDrawable(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonbg" + levelstate)));
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (daojishi) {
            addtimes += delta;
            // Time past one second is dropped: 63 frames of 0.016 give 1.008, which resets to 0.
            // The text stays accurate because it is recomputed from the clock.
            if (addtimes >= 1) {
                setTimeText();
                addtimes = 0;
            }
        }
    }

    public void setTimeText() {
        StringBuilder builder = new StringBuilder();
        //时间差转换为秒
        int temp = 1800 - (int) ((System.currentTimeMillis() - nowTimesMills) / 1000);
        // A start time in the future leaves more than 1800 seconds; it is reset to now and shown
        // as 30:00.
        if (temp > 1800) {
            BubbleGamePreferences.getPreferences().setDoubleRewardTime(System.currentTimeMillis());
            nowTimesMills = System.currentTimeMillis();
            temp = 1800;
        }
        // Example: 125000 ms elapsed gives temp 1675, min 27 and sec 55, shown as 27:55.
        int min = temp / 60;
        int sec = temp % 60;
        if (min > 9) {
            builder.append(min + ":");

        } else {
            builder.append("0" + min + ":");
        }
        if (sec > 9) {
            builder.append(sec);

        } else {
            builder.append("0" + sec);
        }
        // Any non-positive remainder leaves both min and sec at zero or below, so expiry calls
        // showOut.
        if (min < 1 && sec < 1) {
            showOut();
        }
        times.setText(builder.toString());
    }

}
