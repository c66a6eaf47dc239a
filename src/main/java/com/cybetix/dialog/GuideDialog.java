/*
 * Shows tutorial overlays on the game screen, choosing content from the level number and a guide
 * type. The constructor stores both values and calls show(). After a short delay, show() runs
 * init(), which lifts the targeted game actor (the launcher or a prop ball) above the dialog layer
 * and blurs the screen. It then hands off to choiceUI, showTip, showTeaching or levelShaowGuide.
 * Each branch builds a panel and label inside dialogGroup, often with a dark shadow and a Spine
 * pointer. It then waits for a tap, or for the shared flag bubbleGame.screenLogic.isCourse to turn
 * false, before asking a screen manager to close the dialog. close() removes the blur, animates
 * the panel out and returns any lifted launcher to the game layer.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.animation.myaction.CircleAction;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.bean.PathInfo;
import com.cybetix.group.LaunchGroup;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.screen.GameScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;

/**
 * The fields pos, group, shadow and origianY carry actors and positions from the setup methods to
 * the teardown in close() and closeBottomGroup().
 */
public class GuideDialog extends BaseDialog {
    /**
     * Launcher group taken out of the game layer and put on the stage while a launcher guide is
     * showing. It is set by init() for level 3 type 0 and by levelShaowGuide(5), and close() puts
     * it back.
     */
    private Group pos;
    /**
     * Holder for pointer or hand animations added to the stage root. close() fades it out and
     * removes it when it is non-null for levels 1 to 3.
     */
    private Group group;
    private int levelNum;//哪一关
    /**
     * Slope of the line through the first aiming path's start and end points, computed in
     * makeLine's polling action.
     */
    private float lineSlope;
    /**
     * Set to -1 when lineSlope is positive and to 1 otherwise.
     */
    private float lineDirection;
    /**
     * Y value where the aiming line meets x = 0, derived as startY - slope * startX.
     */
    private float lineIntercept;
    private float lineOffset;
    /**
     * Vertical offset subtracted from the tip panel and label in showStartTip and from the lifted
     * prop ball's y in init(), so the two stay aligned.
     */
    float dialogY = 60;
    /**
     * Indexed by guideType 0 to 3 in showStartTip, in the same order as GuideInfo.LOCK_GUIDE.
     */
    String[] startTipText = new String[]{"Drop 20+ bubbles\nto charge the Bomb!",
            "Rainbow is unlocked.\nUnlimited use on this level only!",
            "Lightning is unlocked.\nUnlimited use on this level only!",
            "Pop bubbles 7 times in a row,\nyou can get the Missile!"};
    /**
     * Full-screen dimming image made by addShadow(). Every close path fades it out after 0.3 s and
     * then removes it.
     */
    private Image shadow;
    /**
     * Last x of the circling helper actor in makeLine. It starts at -1 so that the first frame
     * always counts as movement.
     */
    private float handPos = -1;
    /**
     * True while the circling actor is moving. When the actor stops, this flag allows exactly one
     * recompute of the line values, and that recompute is retried while no path exists yet.
     */
    private boolean handMoev;
    /**
     * Y position of the lifted prop ball before init() moved it. The close paths restore it.
     */
    float origianY;
    private float startY;
    private int type = 0;//关卡指引的类型：0/3：关卡引导 1：道具介绍 2：道具使用教学 4：关卡目标指引 5：剩余步数指引

    /**
     * The level number and type must be stored before show() queues the build, because the delayed
     * runnable reads both.
     */
    public GuideDialog(BubbleGame bubbleGame, int levelNum, int type) {
        super(null);
        // Clears the inherited isShadow flag. This class adds its own dimming image through
        // addShadow(int) instead.
        isShadow = false;
        this.levelNum = levelNum;
        this.bubbleGame = bubbleGame;
        this.type = type;
        show();
        // Called with true right after the build is queued, before any guide content exists.
        bubbleGame.getGameScreen().inputEnable(true);
    }

    @Override
    public void show() {
        // The prop introduction (type 1) is built on the next act with no delay, and every other
        // type waits 0.3 s. Because the work runs inside an action, nothing is built until this
        // dialog is acting on a stage.
        addAction(Actions.delay(type == 1 ? 0f : 0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                init();
                // Types 0 and 3 share choiceUI. There, only the level 1 text and the level 3
                // layout depend on the type.
                if (type == 0 || type == 3) {
                    choiceUI();
                } else if (type == 1) {
                    showTip();
                } else if (type == 2) {
                    showTeaching();
                } else if (type == 4 || type == 5) {//目标指引和剩余步数指引
                    levelShaowGuide(type);
                }
            }
        })));
    }

    /**
     * 弹窗显示需要做处理的地方
     */
    private void init() {
        if (levelNum <= 2) return;//若是第1,2关就不进行以下操作
        Group group = bubbleGame.getGameScreen().getGroup();
        if (type == 0) {
            if (levelNum == 3) {//第3关发射器引导指引
                LaunchGroup panelLaunchGp = bubbleGame.getGameScreen().getPanelLaunchGp();
                // The launcher is removed from the game group and added directly to the stage, so
                // it draws outside the game layer. Setting its z-index to one below this dialog
                // then places it just under the overlay.
                group.removeActor(panelLaunchGp);
                pos = panelLaunchGp;
                bubbleGame.getGameScreen().getStage().addActor(panelLaunchGp);
                pos.setZIndex(getZIndex() - 1);
            } else {//道具属性指引
                int guideType = 0;
                // Finds the index whose LOCK_GUIDE entry equals the level. If several match, the
                // last one wins. If none matches, guideType stays 0, which selects the first prop
                // ball.
                for (int i = 0; i < 4; i++) {
                    if (GuideInfo.LOCK_GUIDE[i] == levelNum) guideType = i;
                }
                Group propBall = bubbleGame.getGameScreen().getPanelDownGp().getPropBalls()[guideType];
                // The prop ball is reparented into this dialog so it draws above the shadow, and
                // its current y is saved in origianY so the close paths can put it back.
                propBall.toFront();
                group.removeActor(propBall);
                addActor(propBall);
                origianY = propBall.getY();
                // The ball's vertical centre becomes its new bottom y, shifted down by dialogY
                // plus fixed pixel offsets and corrected for the screen height and the banner
                // height. For example, with gameHight 1280 and bannerScreenHeight 0, the new y is
                // centreY - 60 - 12 + 15, which is centreY - 57.
                propBall.setY(propBall.getY(1) - dialogY - 12 - (GameConfig.gameHight - 1280) / 2f - GameConfig.bannerScreenHeight / 2f + 15);
            }
        } else if (type == 2) {
            // The prop usage lesson (type 2) lifts the prop ball exactly as the type 0 prop branch
            // does.
            int guideType = 0;
            for (int i = 0; i < 4; i++) {
                if (GuideInfo.LOCK_GUIDE[i] == levelNum) guideType = i;
            }
            Group propBall = bubbleGame.getGameScreen().getPanelDownGp().getPropBalls()[guideType];
            propBall.toFront();
            group.removeActor(propBall);
            addActor(propBall);
            origianY = propBall.getY();
            propBall.setY(propBall.getY(1) - dialogY - 12 - (GameConfig.gameHight - 1280) / 2f - GameConfig.bannerScreenHeight / 2f + 15);
        }
        bubbleGame.getGameScreen().setScreenGaussianBlur(true);
    }

    /**
     * Places the dimming image according to the mode: 0 puts it in the game group, 1 puts it at
     * the back of the circle group, and 2 puts it at the back of this dialog. Every mode then
     * fades it to 0.8 alpha over 0.15 s. Because it is touchable, taps on dimmed areas hit the
     * shadow instead of the actors beneath it.
     */
    private void addShadow(int type) {
        shadow = addShadow();
        if (type == 0) {//加到游戏层
            // Centres the image vertically with a correction of (1280 - gameHight) / 2. For
            // example, a 1400-high screen gives an offset of -60.
            shadow.setPosition(getWidth() / 2, getHeight() / 2 + (1280f - GameConfig.gameHight) / 2f, 1);
            BubbleGame.getGame().getGameScreen().getGroup().addActor(shadow);

        } else if (type == 1) {//加到发射器所在层的底部
            Group group = BubbleGame.getGame().getGameScreen().getCircleGroup();
            group.addActor(shadow);
            shadow.toBack();
            shadow.setPosition(group.getWidth() / 2, group.getHeight() / 2, 1);
        } else if (type == 2) {
            shadow.setPosition(getWidth() / 2, getHeight() / 2 + (1280f - GameConfig.gameHight) / 2f, 1);
            addActor(shadow);
            shadow.toBack();
        }
        shadow.setTouchable(Touchable.enabled);
        shadow.addAction(Actions.alpha(0.8f, 0.15f));
    }

    private Image addShadow() {
        Image shadow = new Image(AssetsUtil.loadTexture("white.png"));
        // Making the image ten times the screen size keeps the whole view covered whatever offset
        // the chosen parent applies.
        shadow.setSize(GameConfig.gameWidth * 10, GameConfig.gameHight * 10);
        shadow.setTouchable(Touchable.enabled);
        // Starts fully transparent so the alpha action in addShadow(int) can fade it in.
        shadow.setColor(0, 0, 0, 0);
        shadow.setName("shadow");
        return shadow;
    }

    /**
     * Builds the basic tips: an aiming or matching hint for levels 1 and 2, a launcher switch hint
     * or a no-match notice for level 3, and a prop unlock tip for each LOCK_GUIDE level.
     */
    private void choiceUI() {
        if (levelNum == 1 || levelNum == 2) {//如果是第1,2关引导逻辑和弹窗显示逻辑
            // NinePatch keeps 80 px on the left and right and 65 px on the top and bottom
            // unstretched, so the panel can be resized to 585 by 143 without distorting its
            // corners.
            Image image = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("panel"), 80, 80, 65, 65));
            image.setSize(585, 143);
            image.setPosition(getWidth() / 2, getHeight() / 2 + 340, 1);
            dialogGroup.addActor(image);
            Label4 label;
            if (levelNum == 1) {
                if (type == 0) {
                    label = new Label4("Drag to aim,release to shoot!", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
                } else {
                    label = new Label4("More than 2 bubbles can be\nmatched by same color.", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
                }
            } else {
                label = new Label4("Bounce off walls to\ndrop bubbles!", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
            }
            // A negative line-height modifier tightens the spacing of the two-line messages.
            label.setModLineHeight(-24);
            label.setColor(0.7411765f, 0.34117648f, 0.19215687f, 1f);
            label.setAlignment(1);
            label.setPosition(image.getX(1), image.getY(1), 1);
            dialogGroup.addActor(label);
            // Pop-in effect: alpha goes from 0 to 1 over 0.1666 s, while the scale snaps to 0.2,
            // grows to 1.1 over 0.2336 s and settles back to 1.
            dialogGroup.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.1666f)),
                    Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0f, new BseInterpolation(0.0f, 0.0f, 0.537f, 0.98f)), Actions.scaleTo(1.1f, 1.1f,
                            0.2336f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)), Actions.scaleTo(1, 1, 0.267f))));
            // A helper actor runs the timing. After 0.1 s it makes the dialog untouchable, so
            // drags reach the game, and sets isCourse. The second action then polls every frame
            // and returns true only after isCourse becomes false, at which point it has already
            // closed the dialog.
            Actor actor = new Actor();
            addActor(actor);
            actor.addAction(Actions.sequence(Actions.delay(0.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    GuideDialog.this.setTouchable(Touchable.disabled);
                    bubbleGame.screenLogic.isCourse = true;
                }
            })), new Action() {
                @Override
                public boolean act(float delta) {
                    if (!bubbleGame.screenLogic.isCourse) {
                        bubbleGame.getGameScreen().getManager().closeDialog(GuideDialog.this);
                        return true;
                    } else {
                        return false;
                    }
                }
            }));
            // makeLine only adds content when the level is 1.
            makeLine(this.levelNum);
        } else if (levelNum == 3) {
            if (type == 0) {//第3关发射器切换泡泡指引
                Group group = new Group();
                Image image = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("panel"), 80, 80, 65, 65));
                image.setSize(560, 143);
                Image arrow = new Image(AssetsUtil.getGameAtla().findRegion("panelarrow"));
                group.addActor(image);
                group.addActor(arrow);
                group.setSize(image.getWidth(), image.getHeight());
                // Align value 4 is the bottom, so the scale bounce grows upward from the bottom
                // edge, where the arrow sits.
                group.setOrigin(4);
                // The arrow is anchored by its bottom centre at the panel's horizontal middle, 7
                // px above the panel's bottom.
                arrow.setPosition(image.getWidth() / 2, 7, 4);
                Label4 label = new Label4("Tap here to switch bubbles.", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
                label.setAlignment(1);
                label.setColor(0.7411765f, 0.34117648f, 0.19215687f, 1f);
                label.setPosition(image.getX(1), image.getY(1), 1);
                group.addActor(label);
                // Adding (gameWidth - 720) / 2 shifts the panel for screens wider than 720. The
                // bottom edge sits 420 px above the 1280-based origin, plus the banner height,
                // minus 100.
                group.setPosition(getWidth() / 2 + (GameConfig.gameWidth - 720) / 2, (GameConfig.gameHight - 1280) / 2f + 420 + GameConfig.bannerScreenHeight - 100, 4);
                dialogGroup.addActor(group);
                // Bounce-in: the scale goes to 1.04, then 0.99, then 1 over about 0.27 s, all
                // multiplied by scaletemp, while alpha rises to 1.
                group.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(scaletemp * 1.04f, scaletemp * 1.04f, 0.13333f,
                        new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)), Actions.scaleTo(scaletemp * 0.99f, scaletemp * 0.99f,
                        0.1f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)), Actions.scaleTo(scaletemp * 1f, scaletemp * 1f,
                        0.04f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f))), Actions.alpha(1f, 0.1667f,
                        new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f))));
                // Mode 1 puts the shadow behind the launcher's circle group, so the launcher
                // itself stays visible above the dimming.
                addShadow(1);
                this.group = new Group();
                bubbleGame.getGameScreen().getStage().getRoot().addActor(this.group);
                {

                    // Looping tap animation, with the root bone rotated -90 degrees so it points
                    // at the launcher.
                    MySpineActor actor = new MySpineActor(Constant.GUIDES[0]);
                    actor.getAnimationState().setAnimation(0, "dianji", true);
                    actor.getSkeleton().getRootBone().setRotation(-90);
                    this.group.addActor(actor);

                }
                // Shifts the lifted launcher right by half the extra screen width. close()
                // subtracts the same amount when it returns the launcher to the game group.
                pos.setX(pos.getX(1) + (GameConfig.gameWidth - 720) / 2, 1);
                this.group.setPosition(pos.getX(1) + 50, pos.getY(1), 1);
                // dialogGroup is stretched over the whole screen and offset to the screen's
                // corner, so taps anywhere reach its listener.
                dialogGroup.setTouchable(Touchable.enabled);
                dialogGroup.setSize(GameConfig.gameWidth, GameConfig.gameHight);
                dialogGroup.setX(-(GameConfig.gameWidth - 720) / 2);
                dialogGroup.setY((1280f - GameConfig.gameHight) / 2f);
                dialogGroup.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        LaunchGroup panelLaunchGp = BubbleGame.getGame().getGameScreen().getPanelLaunchGp();
                        // Uses libGDX alignments (8 left, 16 right, 4 bottom, 2 top) to test
                        // whether the release point lies inside the launcher's bounds. Releases
                        // outside those bounds leave the guide open.
                        boolean isClick = x > pos.getX(8) && x < pos.getX(16) && y > pos.getY(4) && y < pos.getY(2);
                        if (isClick) {
                            // Performs the launcher's bubble swap that the guide asks for, then
                            // closes the dialog and fades the shadow out after 0.3 s.
                            panelLaunchGp.changeBubbleOrder();
                            bubbleGame.getGameScreen().getManager().closeDialog(GuideDialog.this);
                            shadow.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1667f), Actions.removeActor()));
                        }
                        super.touchUp(event, x, y, pointer, button);
                    }
                });
            } else {//第3关场上没有匹配颜色时的提示
                Image image = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("panel"), 80, 80, 65, 65));
                image.setSize(585, 200);
                image.setPosition(getWidth() / 2, getHeight() / 2 - 100, 1);
                dialogGroup.addActor(image);
                Label4 label = new Label4("There are no matching\ncolors on the field.", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
                label.setModLineHeight(-24);
                label.setColor(0.7411765f, 0.34117648f, 0.19215687f, 1f);
                label.setAlignment(1);
                label.setPosition(image.getX(1), image.getY(1), 1);
                dialogGroup.addActor(label);
                dialogGroup.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.1666f)),
                        Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0f, new BseInterpolation(0.0f, 0.0f, 0.537f, 0.98f)),
                                Actions.scaleTo(1.1f, 1.1f, 0.2336f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)), Actions.scaleTo(1, 1, 0.267f))));
            }
        } else if (levelNum == GuideInfo.LOCK_GUIDE[0]) {//第1个道具解锁引导：炸弹
            showStartTip(0);
        } else if (levelNum == GuideInfo.LOCK_GUIDE[1]) {//第2个道具解锁引导：彩虹
            showStartTip(1);
        } else if (levelNum == GuideInfo.LOCK_GUIDE[2]) {//第3个道具解锁引导：闪电
            showStartTip(2);
        } else if (levelNum == GuideInfo.LOCK_GUIDE[3]) {//第4个道具解锁引导：导弹
            showStartTip(3);
        }
    }

    /**
     * 关卡目标指引和剩余步数指引
     * 4：目标指引 5：剩余步数指引
     */
    public void levelShaowGuide(int type) {
        // Goal guide: shows a panel, a sample ball with a count label and an arrow. A tap anywhere
        // closes it.
        if (type == 4) {//关卡目标指引
            Group group = new Group();
            Image image = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("panel"), 80, 80, 65, 65));
            image.setSize(560, 143);
            group.setSize(image.getWidth(), image.getHeight());

            group.addActor(image);
            Label4 label = new Label4("The goal of this level is\nto pop all the bubbles.", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
            label.setAlignment(1);
            label.setModLineHeight(-24);
            label.setColor(0.7411765f, 0.34117648f, 0.19215687f, 1f);
            label.setPosition(image.getX(1), image.getY(1), 1);
            group.addActor(label);
            group.setOrigin(1);
            // Align 4 anchors the panel's bottom centre 800 px above the 1280-based origin,
            // corrected for the screen height and the banner.
            group.setPosition(getWidth() / 2 + (GameConfig.gameWidth - 720) / 2, (GameConfig.gameHight - 1280) / 2f + 800
                    + GameConfig.bannerScreenHeight - 100, 4);
            dialogGroup.addActor(group);
            group.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(scaletemp * 1.04f, scaletemp * 1.04f, 0.13333f,
                    new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)), Actions.scaleTo(scaletemp * 0.99f, scaletemp * 0.99f,
                    0.1f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)), Actions.scaleTo(scaletemp * 1f, scaletemp * 1f,
                    0.04f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f))), Actions.alpha(1f, 0.1667f,
                    new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f))));
            // Mode 0 puts the shadow in the game group, while the sample ball group sits on the
            // stage root and is brought to the front above it.
            addShadow(0);
            this.group = new Group();
            bubbleGame.getGameScreen().getStage().getRoot().addActor(this.group);
            this.group.toFront();
            {
                Image ball = new Image(AssetsUtil.getGameAtla().findRegion("ball"));
                this.group.addActor(ball);
                this.group.setSize(ball.getWidth(), ball.getHeight());
                Label scoreLabel = new Label("198", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
                scoreLabel.setAlignment(1);
                // 0.7777777777777778 is 28/36, so the 36-pixel font renders at about 28 px.
                scoreLabel.setFontScale(0.7777777777777778f);
                this.group.addActor(scoreLabel);
                scoreLabel.setPosition(ball.getX(1) + 22, ball.getY(1) + 4, 1);
                MySpineActor actor = new MySpineActor(Constant.GUIDES[0]);
                actor.getAnimationState().setAnimation(0, "jiantou", true);
                actor.setScale(0.7f);
                actor.setPosition(-20, 30);
                actor.getSkeleton().getRootBone().setRotation(90);
                this.group.addActor(actor);
            }
            // Align 2 places the group's top edge 16 px below the top of the screen, 200 px right
            // of centre.
            this.group.setPosition(GameConfig.gameWidth / 2 + 200, GameConfig.gameHight - 16, 2);
            dialogGroup.setTouchable(Touchable.enabled);
            dialogGroup.setSize(GameConfig.gameWidth, GameConfig.gameHight);
            dialogGroup.setX(-(GameConfig.gameWidth - 720) / 2);
            dialogGroup.setY((1280f - GameConfig.gameHight) / 2f);
            // Unlike the level 3 launcher guide, any click on the full-screen dialogGroup closes
            // this guide.
            dialogGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    bubbleGame.getGameScreen().getManager().closeDialog(GuideDialog.this);
                    shadow.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1667f), Actions.removeActor()));
                }
            });
        } else if (type == 5) {//剩余步数指引
            // Lifts the launcher onto the stage exactly as init() does for level 3, so it shows
            // above the dialog's dimming.
            Group bottomGp = bubbleGame.getGameScreen().getGroup();
            LaunchGroup panelLaunchGp = bubbleGame.getGameScreen().getPanelLaunchGp();
            bottomGp.removeActor(panelLaunchGp);
            pos = panelLaunchGp;
            bubbleGame.getGameScreen().getStage().addActor(panelLaunchGp);
            pos.setZIndex(getZIndex() - 1);

            Group group = new Group();
            Image image = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("panel"), 80, 80, 65, 65));
            image.setSize(560, 143);
            group.addActor(image);
            group.setSize(image.getWidth(), image.getHeight());
            // Align 1 is the centre, so this bubble scales around its middle, unlike the level 3
            // panel, which scales from its bottom.
            group.setOrigin(1);
            Label4 label = new Label4("Here you'll see how many\nmoves you have left.", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
            label.setAlignment(1);
            label.setModLineHeight(-24);
            label.setColor(0.7411765f, 0.34117648f, 0.19215687f, 1f);
            label.setPosition(image.getX(1), image.getY(1), 1);

            group.addActor(label);
            group.setPosition(getWidth() / 2 + (GameConfig.gameWidth - 720) / 2, (GameConfig.gameHight - 1280) / 2f + 420
                    + GameConfig.bannerScreenHeight - 100, 4);
            dialogGroup.addActor(group);
            group.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(scaletemp * 1.04f, scaletemp * 1.04f, 0.13333f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)),
                    Actions.scaleTo(scaletemp * 0.99f, scaletemp * 0.99f, 0.1f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)),
                    Actions.scaleTo(scaletemp * 1f, scaletemp * 1f, 0.04f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f))),
                    Actions.alpha(1f, 0.1667f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f))));
            addShadow(1);
            this.group = new Group();
            bubbleGame.getGameScreen().getStage().getRoot().addActor(this.group);
            pos.setX(pos.getX(1) + (GameConfig.gameWidth - 720) / 2, 1);
            this.group.setPosition(pos.getX(1) + 50, pos.getY(1), 1);
            dialogGroup.setTouchable(Touchable.enabled);
            dialogGroup.setSize(GameConfig.gameWidth, GameConfig.gameHight);
            dialogGroup.setX(-(GameConfig.gameWidth - 720) / 2);
            dialogGroup.setY((1280f - GameConfig.gameHight) / 2f);
            dialogGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    bubbleGame.getGameScreen().getManager().closeDialog(GuideDialog.this);
                    shadow.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1667f), Actions.removeActor()));
                }
            });
        }
    }

    /**
     * @param guideType 哪个道具的引导
     */
    private void showStartTip(int guideType) {
        // Setting isCourse here lets the polling action below close the tip once other game code
        // clears the flag.
        bubbleGame.screenLogic.isCourse = true;
        Image image = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("panel"), 80, 80, 65, 65));
        image.setSize(570, 143);
        image.setPosition(getWidth() / 2, getHeight() / 2 - 100, 1);
        dialogGroup.addActor(image);
        // Moves the panel down by dialogY, the same amount init() applied to the lifted prop ball.
        image.setY(image.getY() - dialogY);
        Group bombBtn = bubbleGame.getGameScreen().getPanelDownGp().getPropBalls()[guideType];
        MySpineActor spineActor = new MySpineActor(Constant.GUIDES[0]);

        // The bomb and missile tips (indices 0 and 3) use a bouncing arrow above the ball. The
        // rainbow and lightning tips use a smaller, rotated tap hand on the ball's right side.
        if ((guideType == 0 || guideType == 3)) {
            spineActor.getAnimationState().setAnimation(0, "jiantou", true);
            spineActor.setPosition(bombBtn.getWidth() / 2 - 2, bombBtn.getHeight());
        } else {
            spineActor.getAnimationState().setAnimation(0, "dianji", true);
            spineActor.getSkeleton().getRootBone().setRotation(-90);
            spineActor.setScale(0.7f);
            spineActor.setPosition(bombBtn.getWidth() - 25, bombBtn.getHeight() / 3 + 30);
        }
        // Polls every frame. When isCourse turns false, it restores the ball and closes, and
        // returning true removes the action.
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (!bubbleGame.screenLogic.isCourse) {
                    closeBottomGroup(spineActor, bombBtn, guideType);
                    return true;
                } else {
                    return false;
                }
            }
        });
        bombBtn.addActor(spineActor);
        addShadow(0);
        bombBtn.toFront();
        dialogGroup.setTouchable(Touchable.enabled);
        // A tap anywhere on dialogGroup also closes the tip. For rainbow and lightning (indices 1
        // and 2), it additionally starts the panel's video guide.
        dialogGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeBottomGroup(spineActor, bombBtn, guideType);
                //第2、3个道具显示视频引导
                if (guideType == 1 || guideType == 2) {
                    bubbleGame.getGameScreen().getPanelDownGp().showVideoGuide(guideType);
                }
            }
        });
        Label4 lable = new Label4(startTipText[guideType], AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
        lable.setAlignment(1);
        lable.setOrigin(1);
        lable.setModLineHeight(-20);
        lable.setColor(0.7411765f, 0.34117648f, 0.19215687f, 1f);
        // The label is centred at the same point as the panel: 100 px below the middle, minus
        // dialogY.
        lable.setPosition(getWidth() / 2, getHeight() / 2 - 100 - dialogY, 1);
        dialogGroup.addActor(lable);
    }

    /**
     * 关闭引导
     *
     * @param actor      指引动画
     * @param group      引导的按钮
     * @param guideType  引导类型：0:第一个道具... ...3：第四个道具
     */
    private void closeBottomGroup(MySpineActor actor, Group group, int guideType) {
        group.setY(origianY);
        bubbleGame.getGameScreen().getPanelDown().addActor(group);
        actor.remove();
        bubbleGame.getGameScreen().getManager().closeDialog(this);
        shadow.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1667f), Actions.removeActor()));
        group.setTouchable(Touchable.enabled);
    }

    /**
     * Prop introduction card: runs the base show(), then puts a dimming layer inside the dialog,
     * the prop's own Spine animation, a description and a Play button.
     */
    private void showTip() {
        super.show();
        addShadow(2);
        String[] animationName = new String[]{"zhadna", "caihong", "shandian", "huojian"};
        // guide_index is the LOCK_GUIDE index plus 1, because GUIDES[0] is the pointer skeleton
        // used by the other guides. A level missing from LOCK_GUIDE keeps the default of 1, which
        // is the first prop.
        int guide_index = 1;
        for (int i = 0; i < 4; i++) {
            if (levelNum == GuideInfo.LOCK_GUIDE[i]) {
                guide_index = i + 1;
            }
        }
        MySpineActor spineActor = new MySpineActor(Constant.GUIDES[guide_index]);
        addActor(spineActor);
        // Animation names are indexed by guide_index - 1 in the same prop order as the text array
        // below.
        spineActor.getAnimationState().setAnimation(0, animationName[guide_index - 1], true);
        spineActor.setPosition(getWidth() / 2, getHeight() / 2 + 65, 1);
        Label4 label4;
        if (levelNum == 1) {
            label4 = new Label4("Rainbow will eliminate the\nbubble on contact", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_48_3.fnt"));
        } else {
            String[] text = new String[]{"Bursts everything around it!", "Rainbow can be matched\nwith any color!",
                    "Lightning Bubbles remove\na row of bubbles!", "Blasts everything in its way!"};
            label4 = new Label4(text[guide_index - 1], AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_48_3.fnt"));
        }
        label4.setAlignment(1);
        label4.setFontScale(0.8333333333f);
        label4.setModLineHeight(-24);
        dialogGroup.addActor(label4);
        label4.setX(getWidth() / 2, 1);
        // Align 2 places the label's top edge 425 px above the spine actor. Index 1 and index 4
        // use 405 instead.
        label4.setY(spineActor.getY() + 425, 2);
        if (guide_index == 1 || guide_index == 4) {
            label4.setY(spineActor.getY() + 405, 2);
        }

        ButtonGroup playBtn = new ButtonGroup("Play", 0, 0);
        // Align 4 places the button's bottom centre 600 px below the spine actor.
        playBtn.setPosition(getWidth() / 2, spineActor.getY() - 600, 4);
        dialogGroup.addActor(playBtn);
        playBtn.setOrigin(1);
        playBtn.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // After a 0.1 s delay, the button grows to 1.05, shrinks to 0.1 and removes
                // itself, while fading from 0.15 s later. The dialog is closed through the level
                // screen's manager 0.2 s after the click.
                playBtn.addAction(Actions.delay(0.1f, Actions.parallel(Actions.sequence(Actions.scaleTo(GuideDialog.this.scaletemp * 1, GuideDialog.this.scaletemp * 1,
                        0.0f, new BseInterpolation(0.0f, 0.0f, 0.537f, 0.98f)), Actions.scaleTo(GuideDialog.this.scaletemp * 1.05f, GuideDialog.this.scaletemp * 1.05f, 0.12f,
                        new BseInterpolation(0.25f, 0.0f, 0.995f, 1.0f)), Actions.scaleTo(GuideDialog.this.scaletemp * 0.1f, GuideDialog.this.scaletemp * 0.1f, 0.18f),
                        Actions.removeActor()), Actions.sequence(Actions.delay(0.15f, Actions.alpha(0, 0.15f))), Actions.delay(0.1f,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                GuideDialog.this.bubbleGame.getLevelScreen().getManager().closeDialog(GuideDialog.this);
                            }
                        })))));

            }
        });
    }

    /**
     * 类似于使用道具时的教学
     */
    private void showTeaching() {
        bubbleGame.screenLogic.isCourse = true;
        if (levelNum == GuideInfo.LOCK_GUIDE[0]) {
            Image image = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("panel"), 80, 80, 65, 65));
            image.setSize(527, 143);
            image.setPosition(getWidth() / 2, getHeight() / 2 - 100, 1);
            dialogGroup.addActor(image);
            MySpineActor spineActor = new MySpineActor(Constant.GUIDES[0]);
            spineActor.getAnimationState().setAnimation(0, "dianji", true);
            spineActor.getSkeleton().getRootBone().setRotation(-90);
            Group bombBtn = bubbleGame.getGameScreen().getPanelDownGp().getPropBalls()[0];
            bombBtn.addActor(spineActor);
            addShadow(0);
            bombBtn.toFront();
            // Positioned after the ball is brought to the front. The offsets are relative to the
            // ball, because the spine actor is the ball's child.
            spineActor.setPosition(bombBtn.getWidth() - 20, bombBtn.getHeight() / 3);
            // Does the same restore as closeBottomGroup, but inline, using the bomb's own ball
            // reference.
            addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (!bubbleGame.screenLogic.isCourse) {
                        bombBtn.setY(origianY);
                        bubbleGame.getGameScreen().getPanelDown().addActor(bombBtn);
                        spineActor.remove();
                        bubbleGame.getGameScreen().getManager().closeDialog(GuideDialog.this);
                        shadow.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1667f), Actions.removeActor()));
                        bombBtn.setTouchable(Touchable.enabled);
                        return true;
                    } else {
                        return false;
                    }
                }
            });


            spineActor.setVisible(true);
            Label4 lable = new Label4("Tap here to use the Bomb!", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
            lable.setPosition(image.getX(1), image.getY(1), 1);
            lable.setColor(0.7411765f, 0.34117648f, 0.19215687f, 1f);
            dialogGroup.addActor(lable);
            lable.setAlignment(1);
            lable.setOrigin(1);
        } else if (levelNum == GuideInfo.LOCK_GUIDE[3]) {
            Image image = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("panel"), 80, 80, 65, 65));
            image.setSize(560, 143);
            image.setPosition(getWidth() / 2, getHeight() / 2 - 100, 1);
            dialogGroup.addActor(image);
            MySpineActor spineActor = new MySpineActor(Constant.GUIDES[0]);
            spineActor.getAnimationState().setAnimation(0, "dianji", true);
            spineActor.getSkeleton().getRootBone().setRotation(-90);
            Group rockBtn = bubbleGame.getGameScreen().getPanelDownGp().getPropBalls()[3];
            rockBtn.addActor(spineActor);
            addShadow(0);
            rockBtn.toFront();
            spineActor.setPosition(rockBtn.getWidth() - 20, rockBtn.getHeight() / 3);
            // Same inline restore as the bomb branch, applied to prop ball 3.
            addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (!bubbleGame.screenLogic.isCourse) {
                        rockBtn.setY(origianY);
                        bubbleGame.getGameScreen().getPanelDown().addActor(rockBtn);
                        spineActor.remove();
                        bubbleGame.getGameScreen().getManager().closeDialog(GuideDialog.this);
                        shadow.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1667f), Actions.removeActor()));
                        rockBtn.setTouchable(Touchable.enabled);
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            Label4 lable = new Label4("Tap here to use Missile!", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
            lable.setPosition(image.getX(1), image.getY(1), 1);
            lable.setModLineHeight(-10);
            lable.setColor(0.7411765f, 0.34117648f, 0.19215687f, 1f);
            dialogGroup.addActor(lable);
            lable.setAlignment(1);
            lable.setOrigin(1);
        }
    }

    /**
     * 第1关显示拖动瞄准的箭头和手势指引
     *
     * @param levelNum
     */
    private void makeLine(int levelNum) {
        if (levelNum == 1) {
            Actor actor = new Actor();
            addActor(actor);
            actor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    MySpineActor leftright = new MySpineActor("res/spine/steer/jiantou_zhiyin.json");
                    leftright.setX(getWidth() / 2, 1);
                    leftright.setY(530 - GameConfig.bannerScreenHeight / 2f);
                    leftright.setAnimation("animation");
                    addActor(leftright);
                    // The arrow plays "animation" once. On completion, its listeners are cleared
                    // so the handler fires only once, and it switches to looping "animation2".
                    leftright.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            leftright.clearSpineListeners();
                            leftright.setAnimation("animation2", true);
                        }
                    });
                    final Image hand = new Image(AssetsUtil.getGameAtla().findRegion("hand"));
                    hand.setOrigin(1);
                    hand.setVisible(false);
                    final Actor aa = new Actor();
                    addActor(aa);
                    aa.toBack();
                    aa.setOrigin(1);
                    // A 10 by 10 untouchable group on the stage root carries the hand, so the hand
                    // never blocks touches.
                    group = new Group();
                    group.setTouchable(Touchable.disabled);
                    group.setSize(10, 10);
                    group.addActor(hand);
                    bubbleGame.getGameScreen().getStage().getRoot().addActor(group);
                    hand.setPosition(0, -hand.getHeight());
                    aa.setName("aa");
                    // CircleAction moves aa, and the parallel custom action observes it each
                    // frame. The custom action finishes only when isCourse turns false.
                    aa.addAction(Actions.delay(0.11f, Actions.parallel(Actions.action(CircleAction.class),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    if (!bubbleGame.screenLogic.isCourse) {
                                        return true;
                                    } else {
                                        // An unchanged x means aa has stopped. On the first
                                        // stopped frame, handMoev is still true, so the first
                                        // path's line is computed once. If no path exists yet,
                                        // handMoev is set back to true so the next frame retries.
                                        if (handPos == aa.getX()) {
                                            if (handMoev) {
                                                handMoev = false;
                                                ArrayList<PathInfo> paths = bubbleGame.getGameScreen().getPaths();
                                                if (paths.size() == 0) {
                                                    handMoev = true;
                                                } else {
                                                    PathInfo info = paths.get(0);
                                                    Vector2 startPos = info.startPos;
                                                    Vector2 endPos = info.endPos;
                                                    // Adds half the extra screen width directly to the
                                                    // path's own vectors before deriving the line. For
                                                    // example, start (100,200) and end (300,600) give
                                                    // slope 2, intercept 0 and direction -1.
                                                    startPos.x += (GameConfig.gameWidth - 720) / 2;
                                                    endPos.x += (GameConfig.gameWidth - 720) / 2;
                                                    lineSlope = (startPos.y - endPos.y) / (startPos.x - endPos.x);
                                                    lineIntercept = startPos.y - lineSlope * startPos.x;
                                                    lineDirection = lineSlope > 0 ? -1 : 1;
                                                }
                                            }
                                            handPos = aa.getX();
                                            return false;
                                        }
                                        // While aa moves, the hand becomes visible and follows
                                        // aa's centre, and that same point is passed to
                                        // touchDownMove as a drag.
                                        group.clearActions();
                                        handMoev = true;
                                        handPos = aa.getX();
                                        hand.setVisible(true);
                                        ((GameScreen) bubbleGame.getScreen()).touchDownMove(aa.getX(1), aa.getY(1), true);
                                        group.setPosition(aa.getX(1) + (GameConfig.gameWidth - 720) / 2, aa.getY(1), 1);
                                        return false;
                                    }
                                }
                            })));
                    // Removes the helper actor whose only job was to carry the 0.5 s delay.
                    actor.remove();
                }
            })));


        }
    }


    @Override
    public void close() {
        Actor actor = new Actor();
        addActor(actor);
        actor.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                bubbleGame.getGameScreen().setScreenGaussianBlur(false);
            }
        })));
        if (type == 1 || type == 2) {
            super.close();//道具介绍/使用引导
        } else {
            if (levelNum == 1 || levelNum == 2 || levelNum == 3) {//引导动画消失
                if (group != null) {
                    group.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));
                }
                // The level 1 basic guide skips the shrink animation. It fades the whole dialog
                // out over 0.2 s, removes it, and returns early.
                if (levelNum == 1 && (type == 0 || type == 3)) {
                    setTouchable(Touchable.disabled);
                    addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                    return;
                }
                dialogGroup.setTouchable(Touchable.disabled);
                dialogGroup.setOrigin(1);
                // Clears any running pop-in so the exit scale actions do not fight it.
                dialogGroup.clearActions();

                // The panel swells to 1.07 and shrinks to 0.12 over 0.3 s before removal, while
                // its alpha drops over 0.05 s starting at 0.2 s.
                dialogGroup.addAction(Actions.parallel(
                        Actions.sequence(Actions.scaleTo(scaletemp * 1.07f, scaletemp * 1.07f, 0.1333f,
                                new BseInterpolation(0.25f, 0.0f, 1.0f, 1.0f)),
                                Actions.scaleTo(0.12f, 0.12f, 0.3f,
                                        new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                remove();
                                // Returns the launcher to the game group and subtracts the
                                // horizontal shift added when it was lifted. Bringing the top and
                                // bottom panels to the front restores their draw order above it.
                                if ((levelNum == 3 && type == 0) || (levelNum == 1 && type == 5)) {//发射器移回游戏层
                                    bubbleGame.getGameScreen().getGroup().addActor(pos);
                                    pos.setX(pos.getX(1) - (GameConfig.gameWidth - 720) / 2, 1);
                                    bubbleGame.getGameScreen().getPanelDown().toFront();
                                    bubbleGame.getGameScreen().getPanelUp().toFront();
                                }
                            }
                        })), Actions.sequence(Actions.delay(0.2f), Actions.alpha(0f, 0.05f, new BseInterpolation(0.25f, 0.0f, 0.75f, 1.0f)))));

            } else {
                // For the GUIDE_COLORFUL and GUIDE_CROSS levels, the launcher's bubble is made
                // visible again before the base close.
                if (levelNum == GuideInfo.GUIDE_COLORFUL || levelNum == GuideInfo.GUIDE_CROSS) {//引导退出时，将发射器泡泡显示
                    bubbleGame.getGameScreen().getPanelLaunchGp().visBubble(true);
                }
                super.close();
            }
        }
    }

    public int getGuideType() {
        return type;
    }
}
