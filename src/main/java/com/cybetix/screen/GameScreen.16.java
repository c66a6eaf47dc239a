package com.cybetix.screen;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.AimCircle;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.LineActor;
import com.cybetix.animation.myaction.MyActions;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.Mission;
import com.cybetix.dialog.CollectDialog;
import com.cybetix.dialog.OtherRevivalDialog;
import com.cybetix.dialog.RateDialog;
import com.cybetix.dialog.RevivalDialog;
import com.cybetix.dialog.WinDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.pool.LabelPool;
import com.cybetix.utils.StringUtils;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import java.util.HashMap;
import java.util.Map;

public class GameScreen extends BaseScreen {

    private LabelPool scoreLabelPool;

    private BubbleActor[][] bubbles;
    private Group allBallGroup;
    private Level level;
    private BaseTop panelUpGp;
    private LineActor lineActor;
    private LaunchGroup panelLaunchGp;
    private DownGroup panelDownGp;
    private AimCircle aimCircle;
    private int levelNum;
    private boolean isLevelFirstPlay;
    private boolean coinLevel;
    private int coinsNum;
    private int minH;
    private boolean isRevival;
    private boolean isFirstFail;
    private boolean isRevival2;
    private int maxL;
    private final Mark markInfo;
    private GameState state;

    private void gameFail() {
        get_reviveParam();
        dealFail();
        panelLaunchGp.clearReadyball();
    }

    private HashMap<Integer, Integer> dealMissionMap;

    public void dealFail() {
        isFirstFail = GameConfigure.getPreferences().getlevelFailFirst();
        Mission mission = bubbleGame.getCsv().getMissionNow();
        int num = 0;
        if (mission != null)
            for (Map.Entry<Integer, Integer> entry : dealMissionMap.entrySet()) {
                if (entry.getKey() == mission.getMission_action_id())
                    num = entry.getValue();
            }
        // Double mode doubles the mission amount shown on the fail dialog, matching the doubling
        // applied on a win.
        if (StringUtils.inDouble())
            num = num * 2;

        SoundPlayer.instance.stopMuisc();
        SoundPlayer.instance.playsound(Constant.SOUND36, 0.7f);

        // On a first-ever failure, the OtherRevivalDialog in mode 0 is shown, and the revive flags
        // are left untouched.
        if (isFirstFail) {
            bubbleGame.getGameScreen().getManager().showDialog(new OtherRevivalDialog(bubbleGame, 0, num,false));
        } else {
            // Revival dialogs step forward: the first fail shows a RevivalDialog, the second shows
            // OtherRevivalDialog mode 1, and every later fail shows mode 2.
            if (isRevival) {
                if (!isRevival2) {
                    isRevival2 = true;
                    bubbleGame.getGameScreen().getManager().showDialog(new OtherRevivalDialog(bubbleGame, 1,num,false));
                } else
                    bubbleGame.getGameScreen().getManager().showDialog(new OtherRevivalDialog(bubbleGame, 2,num,false));
            } else {
                bubbleGame.getGameScreen().getManager().showDialog(new RevivalDialog(bubbleGame, 0,num,false));
                isRevival = true;
            }
        }
    }

    public void addBubbles(int num) {
        // Clears the fail mark so the game can continue after bubbles are granted. Normal
        // background music resumes before the new bubbles are added.
        if (markInfo.isFail())
            markInfo.setFail(false);

        SoundPlayer.instance.reLoopMuisc(Constant.SOUND2, 0.9f);
        panelLaunchGp.addBubbleNum(num, getStayColorList(false), level);
    }


    /**
     * Fills the shared revive_param array in place and returns that same array. The order is
     * level, crowns, first-play flag (1 or 0), score, and then the count of bubbles being cleared.
     */
    public int[] get_reviveParam() {
        int[] reviveParam = bubbleGame.revive_param;
        reviveParam[0] = BubbleGame.getGame().screenLogic.customNum;
        reviveParam[1] = markInfo.crownNum;
        reviveParam[2] = isLevelFirstPlay ? 1 : 0;
        reviveParam[3] = markInfo.score;
        int topH = minH;
        int bubbleNum = 0;
        // The row loop includes minH itself. Only bubbles in the DEAL state are counted in the
        // fifth revive value.
        for (int i = 0; i <= topH; ++i)
            for (int j = 0; j < maxL; ++j)
                if (bubbles[i][j] != null && bubbles[i][j].isDealSate())
                    ++bubbleNum;
        reviveParam[4] = bubbleNum;
        return bubbleGame.revive_param;
    }

    public enum GameState {
        ready,
        ballFly,
        ballFlyEnd,
        ballDeal,
        end
    }

    private void showWinDlg(float delayTime) {
        // Both panels are made touchable again before the win or collect dialog appears.
        panelDownGp.setTouchable(Touchable.enabled);
        panelUpGp.setTouchable(Touchable.enabled);
        if (coinLevel) {
            getManager().showDialogDelay(new CollectDialog(bubbleGame, coinsNum, delayTime), delayTime);
        } else {
            int i = BubbleGamePreferences.getPreferences().getCustomNum();
            // The double-reward flag is stored on screenLogic here, before mission progress is
            // credited, so later code reads the same value.
            bubbleGame.screenLogic.doublereward = StringUtils.inDouble();
            for (Map.Entry<Integer, Integer> entry : dealMissionMap.entrySet()) {
                if (bubbleGame.screenLogic.doublereward)
                    bubbleGame.getCsv().dealMission(entry.getKey(), entry.getValue() * 2, i);
                else
                    bubbleGame.getCsv().dealMission(entry.getKey(), entry.getValue(), i);
            }

            // The rate dialog replaces the win dialog only once, on level 5. It is told to show
            // the win dialog afterwards.
            if (!BubbleGamePreferences.getPreferences().showRate5() && levelNum == 5) {
                BubbleGamePreferences.getPreferences().showRate5(true);
                RateDialog rateDialog = new RateDialog(bubbleGame, 1);
                rateDialog.setShowWinDialog(true);
                getManager().showDialogDelay(rateDialog, delayTime);
            } else
                getManager().showDialogDelay(new WinDialog(bubbleGame, levelNum, delayTime), delayTime);
        }
    }


    private boolean winFallAction(boolean fullDisappear) {
        boolean bubbleFall = false;
        for (int h = 0; h <= minH; ++h) {
            for (int l = 0; l < maxL; l++) {
                final BubbleActor bubbleActor = bubbles[h][l];
                if (bubbleActor != null) {
                    // Existing actions are cleared first so any running animation cannot fight the
                    // drop animation.
                    bubbleActor.clearActions();
                    winDropAction(bubbles[h][l], fullDisappear);
                    if (!bubbleFall)
                        bubbleFall = true;
                }
            }
        }
        return bubbleFall;
    }

    private void winDropAction(final BubbleActor bubbleActor, boolean fullDisappear) {
        bubbleActor.toFront();
        // The grid cell is cleared before the animation starts, so later grid scans no longer see
        // this bubble while it is falling.
        bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
        if (bubbleActor.getGhostType() != 0) {
            shuimuSpine(bubbleActor);
        }
        if (fullDisappear) {
            bubbleActor.addAction(sequence(MyActions.fall(0, 0, true), Actions
                    .run(new Runnable() {
                        @Override
                        public void run() {
                            // The score for a falling bubble is added only when its fall ends,
                            // just before the actor is removed.
                            int mark = markInfo.switchMark(bubbleActor.getColorType(),
                                    false);
                            generateMarkLabel(0, mark, bubbleActor.getX(Align.center),
                                    bubbleActor.getY(Align.center),
                                    false,
                                    false);
                        }
                    }), Actions.removeActor()));
        } else {
            // Without fullDisappear, bubbles are marked DEAL, given the clear effect, and removed
            // from their parent immediately.
            bubbleActor.setState(BubbleState.DEAL);//消失状态
            addDealAction(bubbleActor);
            if (bubbleActor != null && bubbleActor.hasParent()) {
                bubbleActor.remove();
                bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            }
        }
    }

    private void updateMark() {
        if (markInfo.score >= level.getStartMark(1)) {
            markInfo.crownNum = 1;

            if (!markInfo.oneCrown) {
                markInfo.oneCrown = true;
                panelUpGp.showCrownAction(0);
                panelUpGp.setCrownCompleteState(-1);
            }
        }
        if (markInfo.score >= level.getStartMark(2)) {
            markInfo.crownNum = 2;
            if (!markInfo.twoCrown) {
                markInfo.twoCrown = true;
                // The second crown's animation is delayed by 0.25 s for each step of the current
                // crown completion state, so the crowns appear one after another.
                float delay = panelUpGp.getCrownCompleteState() * 0.25f;
                panelUpGp.setCrownCompleteState(-1);
                Actor actor = new Actor();
                getStage().addActor(actor);
                actor.addAction(sequence(delay(delay, run(new Runnable() {
                    @Override
                    public void run() {
                        panelUpGp.showCrownAction(1);
                    }
                })), removeActor()));
            }
        }
        // The thresholds are checked independently, so a single big score gain can award several
        // crowns in one call. crownNum ends at the highest crown reached.
        if (markInfo.score >= level.getStartMark(3)) {
            markInfo.crownNum = 3;
            if (!markInfo.threeCrown) {
                markInfo.threeCrown = true;
                panelUpGp.setCrownCompleteState(-1);
                float delay = panelUpGp.getCrownCompleteState() * 0.25f;
                Actor actor = new Actor();
                getStage().addActor(actor);
                actor.addAction(sequence(delay(delay, run(new Runnable() {
                    @Override
                    public void run() {
                        panelUpGp.showCrownAction(2);
                    }
                })), removeActor()));
            }
        }
        panelUpGp.setMarkText(String.valueOf(markInfo.score));
    }

    /**
     * Same thresholds as updateMark, but it shows the crowns straight away with no animation or
     * staggering. It is used when a max-combo score skips the label.
     */
    private void updateMark2() {
        if (markInfo.score >= level.getStartMark(1)) {
            markInfo.crownNum = 1;
            markInfo.oneCrown = true;
            panelUpGp.showCrown(0);
            panelUpGp.setCrownCompleteState(-1);
        }
        if (markInfo.score >= level.getStartMark(2)) {
            markInfo.crownNum = 2;
            markInfo.twoCrown = true;
            panelUpGp.showCrown(1);
            panelUpGp.setCrownCompleteState(-1);
        }
        if (markInfo.score >= level.getStartMark(3)) {
            markInfo.crownNum = 3;
            markInfo.threeCrown = true;
            panelUpGp.showCrown(2);
            panelUpGp.setCrownCompleteState(-1);
        }
        panelUpGp.setMarkText(String.valueOf(markInfo.score));
    }

    private void generateMarkLabel(float delay, int num, float x, float y,
                                   boolean isMul, boolean isComboMax) {
        // The score is added at once, but crowns and the progress bar update only when the label
        // animation reaches its run step, unless this is a max combo.
        markInfo.score += num;
        if (!isComboMax)
            labelAction(delay, x, y, generatorLabel(String.valueOf(num)),
                    isMul ? 1f : 1.2f, (run(new Runnable() {
                        @Override
                        public void run() {
                            if (coinLevel)
                                return;
                            // Progress is measured against 10/9 of the third-crown mark, so
                            // reaching the third crown fills the bar to 0.9. For example,
                            // getStartMark(3) = 900 gives a divisor of 1000, and a score of 450
                            // gives 0.45.
                            float score = markInfo.score / (level.getStartMark(3) * 1.0f * 10 / 9);
                            updateMark();
                            panelUpGp.updateProcess(score, false);
                        }
                    })));
        else {
            if (coinLevel)
                return;
            float score = markInfo.score / (level.getStartMark(3) * 1.0f * 10 / 9);
            updateMark2();
            panelUpGp.updateProcess(score, true);
        }
    }

    private Label generatorLabel(String mark) {
        Label scoreLabel = scoreLabelPool.obtain();
        scoreLabel.setText(mark);

        scoreLabel.setVisible(false);
        scoreLabel.setAlignment(Align.center);
        return scoreLabel;
    }

    void labelAction(float delay, float x, float y, final Label label, float markRate, Action action) {
        // Labels positioned above the centre of the top panel are not shown.
        if (y > panelUpGp.getY(Align.center))
            return;
        label.setPosition(x, y, Align.center);
        label.setFontScale(0.1f);
        getGroup().addActor(label);
        // Puts the label just below the down panel so that panel covers it.
        label.setZIndex(panelDownGp.getZIndex() - 1);

        SequenceAction sequenceAction = sequence(delay(delay), visible(true),
                MyActions.labelScaleTo(markRate, markRate, 0.2f, Interpolation.swingOut));
        if (action != null)
            sequenceAction.addAction(action);


        // The label holds at full size for 0.15 s, then rises 40 px while fading out over 0.2 s.
        sequenceAction.addAction(delay(0.15f));
        ParallelAction parallelAction = parallel(moveBy(0, 40, 0.2f, Interpolation.swingOut),
                fadeOut(0.2f));
        sequenceAction.addAction(parallelAction);
        label.addAction(sequence(sequenceAction, run(new Runnable() {
            @Override
            public void run() {
                // The label is removed from the stage before it goes back to the pool, so a reused
                // label never keeps a stale parent.
                label.remove();
                scoreLabelPool.free(label);
            }
        })));
    }

    public void reStartGame() {
        // The state is set to end before newGame runs, so the old round is treated as finished
        // while the new one is built.
        state = GameState.end;

        newGame(BubbleGame.getGame().screenLogic.customNum);
        // Leaving the tutorial also clears its aim line, ray and guide circle.
        if (bubbleGame.screenLogic.isCourse) {
            bubbleGame.screenLogic.isCourse = false;
            lineActor.clearPool();
            lineActor.clearRay();
            freeAllLine();
            aimCircle.setVisible(false);
        }
    }

    /*************************道具***************************************************************************************************************/
    MySpineActor[] spiritSpine;

    private boolean isSuperTogethe;

    private void superStars() {
        FlurryUtils.itemUsed(levelNum, 5, 1, 1, bubbleGame.screenLogic.dailyCustom ? 2 : 1);
        inputEnable(false);
        int minH2 = minH;
        // Searches only a window of up to 11 rows, from minH down to minH - 10, clamped at row 0.
        // For example, minH = 14 scans rows 14..4, and minH = 7 scans rows 7..0.
        if (minH2 - 10 > 0) {
            minH2 -= 10;
        } else
            minH2 = 0;
        Array<BubbleActor> notNullArray = new Array<>();
        for (int i = minH; i >= minH2; --i)
            for (int j = 0; j < maxL; ++j) {
                BubbleActor bubble = bubbles[i][j];
                if (bubble != null && bubble.canSpiritPos(bubble))
                    if (bubbles[i][j].getColorType() != LevelInfo.ColorType.SPIRITBOMB)
                        notNullArray.add(bubbles[i][j]);
            }
        Array<BubbleActor> choiceList = new Array<>();
        for (int i = 0; i < 3; i++) {
            // Picks three distinct bubbles by retrying until it finds one not yet marked as a
            // spirit. This needs at least three eligible bubbles in notNullArray; with fewer, the
            // retry loop never finishes.
            int ranInt = MathUtils.random(notNullArray.size - 1);
            while (notNullArray.get(ranInt).isSpirit())
                ranInt = MathUtils.random(notNullArray.size - 1);

            notNullArray.get(ranInt).setSpirit(true);
            choiceList.add(notNullArray.get(ranInt));
        }

        final MySpineActor pingziSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU22);
        pingziSpineActor.getAnimationState().setAnimation(0, "idle", false);//动画名字根据骨骼动画Name而定
        // The x value works out to 360 for any gameWidth: gameWidth/2 + (720 - gameWidth)/2 =
        // 720/2. The bottle therefore sits at the centre of a 720-wide layout.
        pingziSpineActor.setPosition(GameConfig.gameWidth / 2f + (720f - GameConfig.gameWidth) / 2f, GameConfig.gameHight / 2f, Align.center);
        allBallGroup.addActor(pingziSpineActor);

        for (int i = 0; i < 3; i++) {
            MySpineActor spiritPingZi = new MySpineActor(Constant.SPINE_JIGUANQIU3);
            spiritPingZi.getAnimationState().setAnimation(0, "daiji", true);
            // Same centring as the bottle, shifted 20 right and 20 down. All three spirit bottles
            // start at this one point and stay hidden until the bottle opens.
            spiritPingZi.setPosition(GameConfig.gameWidth / 2f + 20 + (720f - GameConfig.gameWidth) / 2f, GameConfig.gameHight / 2f - 20, Align.center);
            allBallGroup.addActor(spiritPingZi);
            spiritSpine[i] = spiritPingZi;
            spiritSpine[i].setVisible(false);
        }

        // Captured as final copies so the anonymous Runnables can read them after this method
        // returns. The brush flag is read now, not when the animation plays.
        final Array<BubbleActor> finalChoiceList = choiceList;
        final boolean isHaveBrush = bubbleGame.screenLogic.brush;
        pingziSpineActor.addAction(delay(0.5f, run(new Runnable() {
            @Override
            public void run() {
                pingziSpineActor.getAnimationState().setAnimation(0, "open", false);
                SoundPlayer.instance.playsound(Constant.SOUND19);

                final Actor actor1 = new Actor();
                stage.addActor(actor1);
                actor1.addAction(parallel(
                        delay(50 / 60f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                pingziSpineActor.remove();
                            }
                        })),
                        delay(0.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 3; i++) {
                                    MySpineActor spiritSpine1 = spiritSpine[i];
                                    spiritSpine1.setVisible(true);
                                    EffectTool eff = new EffectTool("res/lizi/hudiePingZi/hdtw");
                                    eff.init();
                                    eff.setPosition(spiritSpine1.getX(Align.center), spiritSpine1.getY(Align.center), Align.center);
                                    allBallGroup.addActor(eff);

                                    spiritSpine(eff, finalChoiceList.get(i), spiritSpine1, isHaveBrush);
                                }

                                // Attaches the spirit effect to each chosen bubble 1.4 s after the
                                // spirits fly out. The delay runs on the first chosen bubble, so
                                // it depends on that actor still being on stage.
                                finalChoiceList.get(0).addAction(delay(1.4f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < finalChoiceList.size; ++i) {
                                            MySpineActor spritSpine = new MySpineActor(Constant.SPINE_JIGUANQIU3);
                                            spritSpine.getAnimationState().setAnimation(0, "ball_2", true);
                                            spritSpine.setPosition(finalChoiceList.get(i).getX(Align.center), finalChoiceList.get(i).getY(Align.center), Align.center);
                                            allBallGroup.addActor(spritSpine);
                                            // Draws the effect just above its bubble. A radar
                                            // bubble brings it fully to the front, while a cloud
                                            // puts it just under the cloud so the cloud still
                                            // covers it.
                                            spritSpine.setZIndex(finalChoiceList.get(i).getZIndex() + 1);
                                            if (finalChoiceList.get(i).getColorType() == LevelInfo.ColorType.RADAR)
                                                spritSpine.toFront();
                                            if (finalChoiceList.get(i).isHaveCloud())
                                                spritSpine.setZIndex(finalChoiceList.get(i).getYunSpineActor().getZIndex() - 1);

                                            finalChoiceList.get(i).setSpiritSpineActor(spritSpine);

                                            // The flag is cleared before the call, so superBrush
                                            // runs at most once per superStars, even though this
                                            // sits inside the loop.
                                            if (isSuperTogethe) {
                                                isSuperTogethe = false;
                                                superBrush();
                                            }
                                        }
                                    }

                                })));

                                actor1.remove();
                            }
                        }))

                ));
            }
        })));
    }
}
