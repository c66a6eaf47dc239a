/*
 * Builds the two power-up slots (the star and the brush) inside two groups that the caller
 * supplies, and keeps them in step with BubbleGamePreferences. For each slot, init compares
 * customNum with a GuideInfo threshold and builds either a locked board or an unlocked board. A
 * locked board only shows a tip bubble when clicked. An unlocked board carries an icon, a
 * highlight frame, a timer and four badges that share one spot. Clicking an unlocked board toggles
 * a selection flag, which callers read through the getters, or opens SuperShopDialog when no stock
 * is left. act must run every frame so the wuqiong timers count down and switch back to the stock
 * badge at 0:00, and showFirstAnimation plays the slot's first reveal.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.dialog.BaseDialog;
import com.cybetix.dialog.SuperShopDialog;
import com.cybetix.listener.ButtonListener;
import com.cybetix.screen.BaseScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.esotericsoftware.spine.AnimationState;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/*
功能描述：超级星星和超级画笔组件按钮
**/
public class OpenChoiceButton extends Actor {
    /**
     * A slot is locked while customNum is below this threshold, and unlocked once customNum is
     * equal to it or above.
     */
    private int wuqiong1index = GuideInfo.SUPPER_STAR;//无穷1的关卡id
    private int wuqiong2index = GuideInfo.SUPPER_BRUSH;//无穷2的关卡id
    /**
     * Selection flags that board clicks toggle. In the wuqiong state they are loaded from the
     * saved choice instead.
     */
    private boolean isStarClick = false, isBrushClick = false;//是否点击了选择框
    /**
     * True while the saved getSuperStars value is nonzero; act sets it back to false when the
     * countdown reaches 0:00.
     */
    public boolean wuqiong1 = false;//是否中无穷状态
    private boolean wuqiong2 = false;//是否中无穷状态
    private Image fram, img1;//选择框,主图片
    private Image fram2, img2;//选择框,主图片
    private Image choice, choice2, wq, wq2, addBtn, addBtn2;//选择按钮,无穷,加号
    private Image framChoice, framChoice2;//选择背景
    /**
     * The locked-slot tip that was clicked last, or null before any click; showing one tip reads
     * it to hide the other tip at once.
     */
    private Image unLockTipgroup;
    /**
     * Set to true whenever a tip starts to show; nothing in this class sets it back except
     * setChangeAlpha.
     */
    private boolean changeAlpha = false;//提示显示后为true
    private Group group1, group2;
    private int customNum;
    private Label starTimeLabel, brushTimeLabel;
    private PropNumGroup numBtn, numBtn2;//道具数字组件
    /**
     * Cached stock counts, read at construction and read again on each board click and each time
     * the shop closes.
     */
    private int starNum;
    private int brushNum;
    private Group timeBtn, timeBtn2;

    /**
     * The counts must be read before init, because init uses them to choose between the add badge
     * and the number badge.
     */
    public OpenChoiceButton(int customNum, Group group1, Group group2, BubbleGame bubbleGame) {
        this.group1 = group1;
        this.group2 = group2;
        this.customNum = customNum;
        this.bubbleGame = bubbleGame;
        starNum = BubbleGamePreferences.getPreferences().getSuperStarsNum();
        brushNum = BubbleGamePreferences.getPreferences().getSuperBrushNum();
        init();
    }

    /**
     * Declared after the constructor but assigned there before init runs, so init can use it.
     */
    private BubbleGame bubbleGame;

    public void init() {
            // Both selection flags on screenLogic are cleared each time the slots are built.
            bubbleGame.screenLogic.stars = false;
            bubbleGame.screenLogic.brush = false;
            /**
             * 选择框,超级星星,数字,无穷
             */
            if (customNum < wuqiong1index) {//上锁
                // Locked star slot (customNum below SUPPER_STAR): a dimmed board and a bottle at
                // half alpha, with no selection logic.
                Image bageImg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("prop_board2"));
                Image imgY = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("bottle"));
                bageImg.setPosition(group1.getWidth() / 2, group1.getHeight() / 2, Align.center);
                imgY.setPosition(group1.getWidth() / 2,group1.getHeight()/2,Align.center);
                imgY.getColor().a=0.5f;
                // The bottle ignores touches so clicks pass through to the board's listener below.
                imgY.setTouchable(Touchable.disabled);
                //提示组件
                Image tip1 = new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("superstartip"));
                group1.addActor(bageImg);
                group1.addActor(imgY);
                group1.addActor(tip1);
                // The tip sits 10 units above the group's top edge and starts hidden at alpha 0.
                tip1.setPosition(group1.getWidth() / 2, group1.getHeight()+10, Align.bottom);
                tip1.setTouchable(Touchable.disabled);
                tip1.getColor().a=0;
                bageImg.addListener(new ButtonListener(2, bubbleGame) {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Only one tip shows at a time: the other slot's tip is hidden at once.
                        if (unLockTipgroup != tip1 && unLockTipgroup != null) {
                                unLockTipgroup.getColor().a = 0;
                        }
                        tip1.setOrigin(Align.bottom);//缩放基准点
                        // Clearing actions first stops any running fade. A tip caught part way
                        // through fading out still has alpha above 0, so it takes the hide branch.
                        tip1.clearActions();
                        if (tip1.getColor().a == 0) {
                            setChangeAlpha(true);
                            tip1.getColor().a = 1;
                            tip1.setScale(0);
                            // Scales up from 0 to full size in 0.15s and fades in over 0.25s. The
                            // delay runs in parallel, so the fade-out to 0 over 0.1s starts 2s
                            // after the click.
                            tip1.addAction(parallel(parallel(scaleTo(1f, 1f, 0.15f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                                    alpha(1f, 0.25f, new BseInterpolation(0.25f, 0, 0.75f, 1))), delay(2f, alpha(0f, 0.1f))));
                        } else {
                            // A second click while the tip is visible hides it straight away.
                            tip1.getColor().a=0;
                        }
                        unLockTipgroup = tip1;
                    }
                });
            } else {//解锁
                // Unlocked star slot: board, hidden highlight frame, bottle icon, timer and
                // badges.
                fram = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("prop_board1"));
                fram.setPosition(group1.getWidth() / 2, group1.getHeight() / 2, Align.center);
                group1.addActor(fram);

                framChoice = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("chiocebg"));
                group1.addActor(framChoice);
                framChoice.setPosition(group1.getWidth() / 2, group1.getHeight() / 2, Align.center);
                framChoice.setVisible(false);

                img1 = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("bottle"));
                group1.addActor(img1);
                // The icon sits 5 units above centre. act lowers it by 5 when the wuqiong
                // countdown ends.
                img1.setPosition(group1.getWidth() / 2, group1.getHeight() / 2 + 5, Align.center);

                /**
                 * 创建计时器
                 */
                timeBtn = new Group();
                // An empty image used only to give the timer group its 100x40 size.
                Image timeBg = new Image();
                timeBg.setSize(100, 40);
                timeBtn.setSize(timeBg.getWidth(), timeBg.getHeight());
                timeBtn.addActor(timeBg);
                // The placeholder text is overwritten by act on every frame while the slot is in
                // the wuqiong state.
                starTimeLabel = new Label("3:00", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_30_4.fnt"));
                starTimeLabel.setAlignment(Align.center);
                starTimeLabel.setPosition(timeBtn.getWidth() / 2, 0, Align.bottom);
                timeBtn.addActor(starTimeLabel);
                group1.addActor(timeBtn);
                timeBtn.setVisible(false);
                timeBtn.setPosition(group1.getWidth() / 2, -2, Align.bottom);

                // Any nonzero saved value means the slot is in the timed wuqiong state.
                wuqiong1 = BubbleGamePreferences.getPreferences().getSuperStars() == 0 ? false : true;
                //道具数量提示
                numBtn = new PropNumGroup(starNum);
                group1.addActor(numBtn);
                // numBtn, choice, wq and addBtn all share this bottom-right spot; visibility
                // decides which one shows.
                numBtn.setPosition(group1.getWidth() + 5, -20, Align.bottom);
                numBtn.setVisible(false);
                //选择按钮
                choice = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("choice"));
                choice.setPosition(group1.getWidth() + 5, -20, Align.bottom);
                group1.addActor(choice);
                choice.setVisible(false);
                //无穷图片
                wq = new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("wuqiong"));
                wq.setPosition(group1.getWidth() + 5, -20, Align.bottom);
                group1.addActor(wq);
                wq.setVisible(false);
                addBtn = new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("add"));
                addBtn.setPosition(group1.getWidth() + 5, -20, Align.bottom);
                group1.addActor(addBtn);
                addBtn.setVisible(false);
                // In the wuqiong state the timer and the wq badge show, and the highlight follows
                // the saved choice.
                if (wuqiong1) {
                    timeBtn.setVisible(true);
                    isStarClick = BubbleGamePreferences.getPreferences().getSuperStartChoice();
                    framChoice.setVisible(isStarClick);
                    choice.setVisible(false);
                    wq.setVisible(true);
                } else {
                    timeBtn.setVisible(false);
                    // Otherwise the add badge shows for zero stock and the count badge shows for
                    // any other count.
                    if (starNum == 0) {
                        addBtn.setVisible(true);
                    } else if (starNum != 0) {
                        numBtn.setVisible(true);
                    }
                }
                group1.addListener(new ButtonListener(1, bubbleGame) {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Clicks are ignored in the wuqiong state, so the saved selection cannot
                        // be changed.
                        if (wuqiong1) {
                            return;//无穷时不能点击
                        }
                        // The flag is toggled first, then the stock is read again from preferences
                        // to decide what the click means.
                        isStarClick = !isStarClick;
                        starNum = BubbleGamePreferences.getPreferences().getSuperStarsNum();
                        // The choice mark follows the toggled flag only when there is stock.
                        if (starNum != 0 || wuqiong1) {
                            choice.setVisible(isStarClick);
                            if (wuqiong1) {
                                BubbleGamePreferences.getPreferences().setSuperStartChoice(false);
                                wq.setVisible(!isStarClick);
                            }
                        }
                        // With no stock the selection is forced off and the shop (type 1) opens. A
                        // purchase does not select the slot, so the user has to click again.
                        if (starNum == 0 && !wuqiong1) {
                            isStarClick = false;
                            ((BaseScreen) bubbleGame.getScreen()).getManager().showDialog(new SuperShopDialog(bubbleGame, 1) {
                                @Override
                                public void close() {
                                    super.close();
                                    // After the shop closes, the count is read again. If it is now
                                    // positive, the add badge is swapped for the count badge
                                    // showing the new number.
                                    starNum = BubbleGamePreferences.getPreferences().getSuperStarsNum();
                                    if (starNum > 0) {
                                        addBtn.setVisible(false);
                                        numBtn.setVisible(true);
                                        numBtn.setTextNum(starNum);
                                    }
                                }
                            });
                        }
                        // The highlight frame always ends up matching the final flag, including
                        // after the shop path forced it to false.
                        framChoice.setVisible(isStarClick);
                    }
                });

            }
            // The brush slot is checked separately from the star slot, with its own threshold
            // SUPPER_BRUSH.
            if (customNum >= wuqiong2index) {//解锁
                fram2 = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("prop_board1"));
                fram2.setPosition(group2.getWidth() / 2, group2.getHeight() / 2, Align.center);
                group2.addActor(fram2);

                framChoice2 = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("chiocebg"));
                group2.addActor(framChoice2);
                framChoice2.setPosition(group2.getWidth() / 2, group2.getHeight() / 2, Align.center);
                framChoice2.setVisible(false);

                // Brush icon, raised 5 units like the star icon. act lowers it by 6 when the
                // countdown ends.
                img2 = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("colorpray"));
                group2.addActor(img2);
                img2.setPosition(group2.getWidth() / 2, group2.getHeight() / 2 + 5, Align.center);
                //道具数量提示
                numBtn2 = new PropNumGroup(brushNum);
                group2.addActor(numBtn2);
                numBtn2.setPosition(group2.getWidth() + 5, -20, Align.bottom);
                numBtn2.setVisible(false);
                /**
                 * 创建计时器
                 */
                timeBtn2 = new Group();
                Image timeBg2 = new Image();
                timeBg2.setSize(100, 40);
                timeBtn2.setSize(timeBg2.getWidth(), timeBg2.getHeight());
                timeBtn2.addActor(timeBg2);
                brushTimeLabel = new Label("3:00", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_30_4.fnt"));
                brushTimeLabel.setAlignment(Align.center);
                brushTimeLabel.setPosition(timeBtn2.getWidth() / 2, 0, Align.bottom);
                timeBtn2.addActor(brushTimeLabel);
                timeBtn2.setVisible(false);
                group2.addActor(timeBtn2);
                timeBtn2.setPosition(group2.getWidth() / 2, -2, Align.bottom);
                //选择按钮
                choice2 = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("choice"));
                choice2.setPosition(group2.getWidth() + 5, -20, Align.bottom);
                group2.addActor(choice2);
                choice2.setVisible(false);

                wq2 = new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("wuqiong"));
                wq2.setPosition(group2.getWidth() + 5, -20, Align.bottom);
                group2.addActor(wq2);
                wq2.setVisible(false);

                addBtn2 = new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("add"));
                addBtn2.setPosition(group2.getWidth() + 5, -20, Align.bottom);
                group2.addActor(addBtn2);
                addBtn2.setVisible(false);

                // The same nonzero test as for the star, against the saved getSuperBrush value.
                wuqiong2 = BubbleGamePreferences.getPreferences().getSuperBrush() == 0 ? false : true;
                if (wuqiong2) {
                    timeBtn2.setVisible(true);
                    isBrushClick = BubbleGamePreferences.getPreferences().getSuperBrushChoice();
                    framChoice2.setVisible(isBrushClick);
                    choice2.setVisible(false);
                    wq2.setVisible(true);
                } else {
                    timeBtn2.setVisible(false);
                    // Same badge choice as the star slot: the add badge for zero stock, the count
                    // badge otherwise.
                    if (brushNum == 0) {//有个商店图片
                        addBtn2.setVisible(true);
                    } else if (brushNum != 0) {
                        numBtn2.setVisible(true);
                    }
                }

                group2.addListener(new ButtonListener(1, bubbleGame) {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Same flow as the star listener, using the brush fields and shop type 2.
                        if (wuqiong2) {
                            return;//无穷时不能点击
                        }
                        isBrushClick = !isBrushClick;
                        brushNum = BubbleGamePreferences.getPreferences().getSuperBrushNum();
                        if (brushNum != 0 || wuqiong2) {
                            choice2.setVisible(isBrushClick);
                            if (wuqiong2) {
                                BubbleGamePreferences.getPreferences().setSuperBrushChoice(false);
                                wq2.setVisible(!isBrushClick);
                            }
                        }
                        if (brushNum == 0 && !wuqiong2) {
                            isBrushClick = false;
                            ((BaseScreen) bubbleGame.getScreen()).getManager().showDialog(new SuperShopDialog(bubbleGame, 2) {
                                @Override
                                public void close() {
                                    super.close();
                                    // On shop close, a positive brush count replaces the add badge
                                    // with the count badge.
                                    brushNum = BubbleGamePreferences.getPreferences().getSuperBrushNum();
                                    if (brushNum > 0) {
                                        addBtn2.setVisible(false);
                                        numBtn2.setVisible(true);
                                        numBtn2.setTextNum(brushNum);
                                    }
                                }
                            });
                        }
                        framChoice2.setVisible(isBrushClick);
                    }
                });
            } else {//上锁
                // Locked brush slot. This local img1 hides the img1 field, which keeps the star
                // icon or stays null.
                Image img1 = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("prop_board2"));
                Image imgY = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("colorpray"));
                img1.setPosition(group2.getWidth() / 2, group2.getHeight() / 2, Align.center);
                imgY.setPosition(group2.getWidth() / 2,group2.getHeight()/2,Align.center);
                imgY.getColor().a=0.5f;
                imgY.setTouchable(Touchable.disabled);
                /**提示*/
                Image tip2 = new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("superbrushtip"));
                group2.addActor(img1);
                group2.addActor(imgY);
                group2.addActor(tip2);
                tip2.setPosition(group2.getWidth() / 2, group2.getHeight()+10, Align.bottom);
                tip2.getColor().a=0;
                tip2.setTouchable(Touchable.disabled);
                // Same toggle logic as the locked star tip, sharing unLockTipgroup so the two tips
                // hide each other.
                img1.addListener(new ButtonListener(2, bubbleGame) {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (unLockTipgroup != tip2 && unLockTipgroup != null) {
                            unLockTipgroup.getColor().a = 0;
                        }
                        tip2.clearActions();
                        tip2.setOrigin(Align.bottom);
                        if (tip2.getColor().a == 0) {
                            setChangeAlpha(true);
                            tip2.getColor().a = 1;
                            tip2.setScale(0);
                            // The fade-in here lasts 0.15s, where the star tip uses 0.25s; the 2s
                            // delay before the fade-out is the same.
                            tip2.addAction(parallel(parallel(scaleTo(1f, 1f, 0.15f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                                    alpha(1f, 0.15f, new BseInterpolation(0.25f, 0, 0.75f, 1))), delay(2f, alpha(0f, 0.1f))));
                        } else {
                            tip2.getColor().a=0;
                        }
                        unLockTipgroup = tip2;

                    }
                });
            }
    }
    /**
     * Reflects the latest click, or the saved choice when the slot started in the wuqiong state.
     * It stays false for a locked slot.
     */
    public boolean isStarClick() {
        return isStarClick;
    }

    public boolean isBrushClick() {
        return isBrushClick;
    }

    public boolean isWuqiong1() {
        return wuqiong1;
    }

    public boolean isWuqiong2() {
        return wuqiong2;
    }

    /**
     * Returns the cached count from construction or from the last click or shop close, not a fresh
     * read of preferences.
     */
    public int getStarNum() {
        return starNum;
    }

    public int getBrushNum() {
        return brushNum;
    }

    /**
     * @description:星星和刷子的第一次出现动画
     */
    public void showFirstAnimation(final int index, final BaseDialog dialog) {
        // Index 1 picks the star slot; any other index picks the brush slot.
        Image fram = null, img = null;
        if (index == 1) {
            fram = framChoice;
            img = img1;
        } else {
            fram = framChoice2;
            img = img2;
        }
        // The fields stay null for a locked slot, so nothing is animated.
        if (fram == null || img == null) {
            return;
        }
        // A spine effect centred on the slot's group plays over the reveal.
        final MySpineActor mySpineActor = new MySpineActor(Constant.SUPERWINDOW);
        if (index == 1) {
            group1.addActor(mySpineActor);
            mySpineActor.setPosition(group1.getWidth()/2,group1.getHeight()/2,Align.center);
        } else {
            group2.addActor(mySpineActor);
            mySpineActor.setPosition(group2.getWidth()/2,group2.getHeight()/2,Align.center);
        }

        // The dialog stops taking touches until the frame animation ends. That is about 1.0733s of
        // delay plus 0.40008s of fade-in, so roughly 1.47s after the call.
        dialog.setTouchable(Touchable.disabled);
        fram.setOrigin(Align.center);
        fram.getColor().a=0;
        fram.clearActions();
        // After the delay the frame jumps to scale 0.401 and grows to full size over 0.12s.
        // Alongside this its alpha rises to 1 over 0.40008s, and then the runnable runs.
        fram.addAction(delay(1.0733f, parallel(sequence(scaleTo(0.401f, 0.401f, 0), scaleTo(1f, 1f, 0.120000005f)),
                sequence(alpha(1f,0.40008003f), run(new Runnable() {
                    @Override
                    public void run() {
                        // The countdown permission is saved for the revealed slot, and then the
                        // dialog takes touches again.
                        switch (index){
                            case 1:
                                BubbleGamePreferences.getPreferences().setCanSuperStarsCountdown(true);
                                break;
                            case 2:
                                BubbleGamePreferences.getPreferences().setCanSuperBrushCountdown(true);
                                break;
                        }
                        dialog.setTouchable(Touchable.enabled);
                    }
                })))));
        // The icon starts invisible. At 1s, superChoiceButton shows the wq badge and the timer,
        // and the spine animation plays once; then the icon fades in over 0.40008s.
        final Image finalImg1 = img;
        finalImg1.setVisible(true);
        finalImg1.getColor().a=0;
        finalImg1.addAction(sequence(delay(1f), run(new Runnable() {
            @Override
            public void run() {
                OpenChoiceButton.this.superChoiceButton(index, true);
                mySpineActor.setAnimation("animation", false);
               // When the spine animation completes, the listener clears the actor's listeners and
               // removes it from its group.
               mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
                   @Override
                   public void complete(AnimationState.TrackEntry entry) {
                       super.complete(entry);
                       mySpineActor.clearSpineListeners();
                       mySpineActor.remove();
                   }
               });

            }
        }),fadeIn(0.40008003f)));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The saved value is read as remaining seconds and split into minutes and seconds. For
        // example, 125 gives m=2 and s=5, shown as "2:05".
        if (wuqiong1) {
            int star = BubbleGamePreferences.getPreferences().getSuperStars();
            int m = star / 60;
            int s = star - (m * 60);
            starTimeLabel.setText(m + ":" + String.format("%02d", s));
            // At 0:00 the slot leaves the wuqiong state. The timer and wq badge are hidden, the
            // icon drops 5 units, and the count badge shows the current stock.
            if (m == 0 && s == 0) {
                wuqiong1 = false;
                if (timeBtn != null) {
                    timeBtn.setVisible(false);
                    wq.setVisible(false);
                    img1.setY(img1.getY() - 5);
                    numBtn.setVisible(true);
                    numBtn.setTextNum(BubbleGamePreferences.getPreferences().getSuperStarsNum());
                }
            }
        }
        if (wuqiong2) {
            // This local variable hides the brushNum field and holds the remaining brush seconds,
            // not the stock.
            int brushNum = BubbleGamePreferences.getPreferences().getSuperBrush();
            int m = brushNum / 60;
            int s = brushNum - (m * 60);
            brushTimeLabel.setText(m + ":" + String.format("%02d", s));
            if (m == 0 && s == 0) {
                wuqiong2 = false;
                if (timeBtn2 != null) {
                    timeBtn2.setVisible(false);
                    wq2.setVisible(false);
                    // The brush icon is lowered by 6 units.
                    img2.setY(img2.getY() - 6);
                    numBtn2.setVisible(true);
                    numBtn2.setTextNum(BubbleGamePreferences.getPreferences().getSuperBrushNum());
                }
            }
        }
    }

    /**
     * 显现无穷图标
     */
    public void superChoiceButton(int index, boolean visible) {
        // For index 1 this does nothing when img1 is null, that is, when the star slot was never
        // unlocked.
        if (index == 1) {
            if (img1 != null) {
                img1.setVisible(visible);
                wq.setVisible(visible);
                timeBtn.setVisible(visible);
                // When showing, the choice mark and the timer flash from alpha 0.8 back to 1.
                if (visible) {
                    setAlpha(choice);
                    setAlpha(timeBtn);
                }
                // The highlight frame and the board are made visible whatever value visible has.
                framChoice.setVisible(true);
                fram.setVisible(true);
            }
        } else if (index == 2) {
            if (img2 != null) {
                img2.setVisible(visible);
                wq2.setVisible(visible);
                timeBtn2.setVisible(visible);
                if (visible) {
                    setAlpha(choice2);
                    setAlpha(timeBtn2);
                }
                framChoice2.setVisible(true);
                fram2.setVisible(true);
            }
        }
    }
    /**
     * Sets alpha to 0.8 at once, then eases it back to 1 over 0.1s.
     */
    private void setAlpha(Actor actor){
        actor.addAction(sequence(alpha(0.8f,0f),alpha(1f,0.1f,new BseInterpolation(0.25f,0,0.75f,1))));
    }

    /**
     * The tip shown by the last locked-slot click, or null if no locked slot has been clicked.
     */
    public Image getUnLockTipgroup() {
        return unLockTipgroup;
    }

    public boolean isChangeAlpha() {
        return changeAlpha;
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

}
