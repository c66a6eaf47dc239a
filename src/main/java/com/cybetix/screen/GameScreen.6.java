package com.cybetix.screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.PathInfo;
import com.cybetix.group.LaunchGroup;
import com.cybetix.model.Level;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.GraphRandomUtil;
import com.cybetix.utils.MyMathUtils;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class GameScreen extends BaseScreen {

    private Group allBallGroup;
    private LaunchGroup panelLaunchGp;
    private Array<BubbleActor> gearList;
    private float topHeight;
    private BubbleActor[][] bubbles;
    public ArrayList<PathInfo> paths;
    public boolean canMove;
    private BubbleActor radarBubble;
    private boolean isAfterRadar;
    private Vector2 radarPos;

    private boolean moveOver;
    private boolean movedLaunch;
    private boolean showPropLaunch;
    private float moveDistance;
    private float tempDelta;
    private Vector2 tempPos;

    private int minH;
    private int maxH;
    private int maxL;

    private final Actor startDelayActor;
    private static final float startTopHeight = GameConfig.gameHight / 4f;

    /**
     * Neighbour offsets for odd rows as (row delta, column delta); odd rows pair with columns l
     * and l+1 in the rows above and below.
     */
    private static final int[] djx = {-1, -1, 0, 0, 1, 1};
    private static final int[] djy = {0, 1, -1, 1, 0, 1};
    /**
     * Neighbour offsets for even rows; even rows pair with columns l-1 and l in the rows above and
     * below, because the rows are staggered.
     */
    private static final int[] dox = {-1, -1, 0, 0, 1, 1};
    private static final int[] doy = {-1, 0, -1, 1, -1, 0};
    private final int[] neighbor_x;
    private final int[] neighbor_y;

    private boolean isShowNewElementsDialog;//是否打开了新元素弹窗
    private boolean isShowGuideDialog;
    private int firstGuideStep;

    private final ArrayList<BubbleActor> ranmdomGpsList;//用于随机颜色

    private LinkedList<BubbleActor> batArray;
    private LinkedList<String> emptyPos;

    /**
     * Colours the RANDOMCOLOR bubbles. State 2 tries a graph colouring first, and state 0 assigns
     * sorted runs of one colour. Any other state clears the list and leaves the bubbles as they
     * are.
     */
    private void initRandomColor(Level level) {
        int randomGpSize = ranmdomGpsList.size();
        int randomBallState = level.getRandomBallState();
        boolean useGraph = false;
        boolean useSort = false;
        int gpCount = 0;

        int allGpCount;
        switch (randomBallState) {

            case 2:
                // Only the first factor/10 entries of the list are used as seeds. For example, 20
                // entries with a factor of 5 gives 10 seeds.
                allGpCount = randomGpSize * level.getRandomBallFactor() / 10;
                useGraph = true;
                break;

            case 0:
                useSort = true;
                // The list is reversed so that seeding starts from its far end.
                Collections.reverse(ranmdomGpsList);
                allGpCount = randomGpSize * level.getRandomBallFactor() / 10;
                break;

            default:
                ranmdomGpsList.clear();
                return;

        }

        LinkedList<BubbleActor> nodes = new LinkedList<>();
        LinkedList<BubbleActor> randomColorGp = new LinkedList<>();
        ArrayList<LevelInfo.ColorType> colors = level.getAllColor();
        int colorIdx = MathUtils.random(colors.size() - 1);
        LevelInfo.ColorType curType = colors.get(colorIdx);

        // Each seed is flood-filled over neighbouring RANDOMCOLOR bubbles into one connected
        // group. Bubbles already taken by an earlier group are still counted against allGpCount.
        for (BubbleActor bubble : ranmdomGpsList) {
            gpCount++;
            if ((gpCount) > allGpCount) {
                return;
            }

            bubble.setDeal(false);
            nodes.add(bubble);
            randomColorGp.add(bubble);

            while (!nodes.isEmpty()) {
                BubbleActor poor = nodes.pop();
                LinkedList<BubbleActor> neighBubbs = getNeighborBubblesByState(poor.getH(), poor.getL(), LevelInfo.ColorType.RANDOMCOLOR);
                for (BubbleActor l_bubb : neighBubbs) {
                    l_bubb.setDeal(false);
                    // The contains check keeps the flood fill from queueing a bubble twice, which
                    // would otherwise loop around closed rings.
                    if (randomColorGp.contains(l_bubb)) {
                        continue;
                    }
                    nodes.add(l_bubb);
                    randomColorGp.add(l_bubb);
                }
                neighBubbs.clear();
            }
            //图论
            if (useGraph) {
                GraphRandomUtil.createGraph(randomColorGp, level.getAllColor(), bubbles);
                // If the graph search succeeds it has already coloured the group, so the group is
                // only marked done and the loop moves on. Otherwise the cycling fallback below
                // runs.
                if (GraphRandomUtil.DFS_random(0)) {
                    for (BubbleActor bubble2 : randomColorGp) {
                        bubble2.setDeal(true);
                    }
                    randomColorGp.clear();
                    continue;
                }
            }
            int perGpSize = 0;
            int eliminateNums = 0;
            int initPerGpsSize = 0;
            boolean isFirst = true;
            if (useSort) {
                Collections.sort(randomColorGp, new Comparator<BubbleActor>() {
                    @Override
                    public int compare(BubbleActor o1, BubbleActor o2) {
                        return o2.compareTo(o1);
                    }
                });
            }
            for (BubbleActor bubble2 : randomColorGp) {
                bubble2.setDeal(true);
                perGpSize++;
                eliminateNums++;
                bubble2.setColorType(curType);
                // isFirst is never cleared in graph mode, so every bubble moves to the next colour
                // in the list. Neighbours then differ whenever the palette is larger than their
                // overlap.
                if (isFirst && useGraph) {
                    curType = colors.get((++colorIdx) % colors.size());
                    continue;
                } else if (isFirst && useSort) {
                    isFirst = false;
                    // In sort mode each run of one colour is 3 to 5 bubbles long.
                    initPerGpsSize = MathUtils.random(3, 5);
                }

                if (eliminateNums == initPerGpsSize) {
                    // The colour only changes when more than one bubble remains. This keeps a lone
                    // leftover bubble from getting its own colour. For example, a group of 5 with
                    // a run of 4 leaves 1, so all 5 share a colour.
                    if (randomColorGp.size() - perGpSize > 1) {
                        curType = colors.get((++colorIdx) % colors.size());
                        eliminateNums = 0;
                        isFirst = true;
                    }
                }

            }
            // The next group starts on a fresh colour so that adjacent groups are less likely to
            // merge.
            curType = colors.get((++colorIdx) % colors.size());
            randomColorGp.clear();

        }
        ranmdomGpsList.clear();
    }

    private void startMoveAction() {
        canMove = true;
        moveOver = false;
        movedLaunch = false;
        showPropLaunch = false;
        isShowNewElementsDialog = false;
        isShowGuideDialog = false;
        firstGuideStep = 0;
        moveDistance = 0;
        tempDelta = 0;
        tempPos.set(0, startTopHeight);
        allBallGroup.clearActions();
        // The distance comes from the first bubble in the topmost non-empty row: its target y
        // minus its current centre y. Both loops stop at that first hit.
        for (BubbleActor[] row1 : bubbles) {
            boolean hasKill = false;
            for (BubbleActor bubbleActor : row1) {
                if (bubbleActor != null) {
                    hasKill = true;
                    moveDistance = bubbleActor.getRealPosition(topHeight).y - bubbleActor.getY(1);
                    break;
                }
            }
            if (hasKill) {
                break;
            }
        }
        // In screenshot mode every bubble jumps straight to its final place instead of scrolling
        // in.
        if (GameConfig.isLongScreenshot) {
            //截图模式
            for (BubbleActor[] row1 : bubbles) {
                for (BubbleActor bubbleActor : row1) {
                    if (bubbleActor != null) {
                        Vector2 pos = bubbleActor.getRealPosition(topHeight);
                        bubbleActor.setPosition(pos.x, pos.y, 1);
                    }
                }
            }
        }
        panelLaunchGp.setVisible(false);
        startDelayActor.clearActions();
    }

    /**
     * Returns true and stores radarBubble and radarPos when a settled radar bubble whose colour
     * matches the ready bubble lies near the aiming path. A launch prop disables this check.
     */
    private boolean isAfterRadar() {
        if (getLaunchPropType() != -1) {
            return false;
        }
        int minH = this.minH;
        // The scan covers at most 10 rows back from minH, stopping at row 0.
        int curH = minH - 10 > 0 ? (minH - 10) : 0;
        boolean isAfter = false;
        while (minH >= curH) {
            // The scan stops after the first row that contains a hit. Within that row, a later
            // match overwrites radarBubble.
            if (isAfter) {
                break;
            }
            for (int curL = 0; curL < this.maxL; curL++) {
                BubbleActor curBubble = bubbles[minH][curL];
                if (curBubble != null && curBubble.isDealSate()) {
                    if (curBubble.getColorType() == LevelInfo.ColorType.RADAR && getReadyBubble1().getColorType().getNumber() == curBubble.getRadarBallColor().getNumber()) {
                        Vector2 tempPos = new Vector2(curBubble.getX(Align.center), curBubble.getY(Align.center));
                        if (isAfter(tempPos)) {
                            radarBubble = curBubble;
                            isAfter = true;
                        }
                    }
                }

            }
            minH--;
        }
        return isAfter;
    }

    private boolean isAfter(Vector2 tempPos) {
        for (int i = 0; i < paths.size(); i++) {
            PathInfo curPath = paths.get(i);
            // The hit radius is 2R * 2 + R, and the first path segment within that radius wins.
            if (MyMathUtils.judge(tempPos, BubbleActor.get2R() * 2f + BubbleActor.getR(), curPath.startPos, curPath.endPos)) {
                radarPos = MyMathUtils.crossoverPoint(BubbleActor.get2R() * 2f + BubbleActor.getR(),
                        tempPos.x, tempPos.y, curPath.startPos.x, curPath.startPos.y, curPath.endPos.x, curPath.endPos.y, false);
                return true;
            }
        }
        return false;
    }

    private void batDropLogic() {
        if (batArray.size() == 0) {
            return;
        }
        // Touch is blocked until every flying bat has landed, and it is released in the landing
        // callback.
        banTouch(false);
        for (int i = 0; i < batArray.size(); i++) {
            final BubbleActor curActor = batArray.get(i);
            curActor.toFront();
            findBatPos(curActor);
        }
    }

    // Collects free cells next to settled bubbles; searches further down rows until one is found
    private void findBatPos() {
        // Candidates are added to emptyPos without clearing it first; the caller clears it after
        // picking one.
        int minH = this.minH;
        int curH = minH - 10 > 0 ? (minH - 10) : 0;
        while (minH >= curH) {
            // Even rows hold 11 cells and odd rows hold 10.
            int maxL = minH % 2 == 0 ? 11 : 10;
            for (int curL = 0; curL < maxL; curL++) {
                BubbleActor bubble = bubbles[minH][curL];
                if (bubble == null && isCanMoveBat(minH, curL)) {
                    emptyPos.add(minH + " " + curL);
                }
            }
            minH--;
        }
        int diff = 1;
        while (emptyPos.size() == 0) {
            if (this.minH + diff < this.maxH) {
                int maxL = (this.minH + diff) % 2 == 0 ? 11 : 10;
                for (int curL = 0; curL < maxL; curL++) {
                    BubbleActor bubble = bubbles[this.minH + diff][curL];
                    if (bubble == null && isCanMoveBat(this.minH + diff, curL)) {
                        emptyPos.add((this.minH + diff) + " " + curL);
                    }
                }
            }
            diff++;
        }
        // minH advances to the row where a free cell was finally found.
        this.minH = this.minH + diff - 1;
    }

    private boolean isCanMoveBat(int h, int l) {
        // Any free cell in row 0 qualifies, because that row hangs from the top.
        if (h == 0) {
            return true;
        }
        int[] deltaXarr;
        int[] deltaYarr;
        if (h % 2 == 0) {
            deltaXarr = dox;
            deltaYarr = doy;
        } else {
            deltaXarr = djx;
            deltaYarr = djy;
        }
        for (int i = 0; i < deltaXarr.length; i++) {
            int curBeforeH = h + deltaXarr[i];
            int curBeforeL = l + deltaYarr[i];

            int maxL = 0;
            if (curBeforeH % 2 == 0) {
                maxL = this.maxL;
            } else {
                maxL = 10;
            }

            // Offsets that fall outside the grid are skipped. Odd rows allow only 10 columns.
            if (curBeforeH < 0 || curBeforeL < 0 || curBeforeH >= this.maxH || curBeforeL >= maxL) {
                continue;
            }
            BubbleActor curBefore = bubbles[curBeforeH][curBeforeL];
            if (curBefore != null && curBefore.isDealSate()) {
                return true;
            }
        }
        return false;
    }

    private void findBatPos(final BubbleActor bubbleActor) {
        findBatPos();
        if (emptyPos.size() == 0) {
            emptyPos.add("0 " + (int) Math.random() * 12);
        }
        // A candidate is picked at random, and the list is cleared for the next bat.
        String[] nums = emptyPos.get((int) (Math.random() * emptyPos.size())).split(" ");
        emptyPos.clear();
        int h = Integer.parseInt(nums[0]);
        int l = Integer.parseInt(nums[1]);
        // The cell is claimed in the grid right away, before the flight. This stops the next bat
        // in the same pass from choosing it.
        if (bubbles[h][l] != null) {
            return;
        }
        bubbleActor.setState(BubbleState.BSTAY);
        bubbleActor.setH(h);
        bubbleActor.setL(l);
        bubbles[h][l] = bubbleActor;

        Vector2 target = bubbleActor.getRealPosition(topHeight);
        Vector2 from = new Vector2(bubbleActor.getX(), bubbleActor.getY());
        // Flight speed is 600 units per second. Short flights are raised to 0.383 s: 120 units
        // gives 0.2 s, which becomes 0.383 s, while 900 units gives 1.5 s.
        float duration = MyMathUtils.dis(from, target) / 600f;
        if (duration < 0.33333334f) {
            duration = 0.38333336f;
        }
        bubbleActor.addAction(Actions.moveToAligned(target.x, target.y, Align.center, duration, new BseInterpolation(0.25f, 0f, 0.75f, 1f)));
        final Actor delayActor = new Actor();
        allBallGroup.addActor(delayActor);
        delayActor.addAction(Actions.delay(duration, Actions.run(new Runnable() {

            @Override
            public void run() {
                bubbleActor.setState(BubbleState.BSTAY);
                // The landed bat is removed from batArray, so touch is only re-enabled once the
                // last bat in flight lands.
                for (int i = 0; i < batArray.size(); i++) {
                    if (bubbleActor.hashCode() == batArray.get(i).hashCode()) {
                        batArray.remove(i);
                    }
                }
                bubbleActor.getLuoxuanjiangFeiActor().setVisible(false);
                final MySpineActor mySpineActor = bubbleActor.getLuoxuanjiangActor();
                mySpineActor.setVisible(true);
                mySpineActor.getAnimationState().setAnimation(0, "out", false);

                final Actor spineActor = new Actor();
                allBallGroup.addActor(spineActor);
                // The "out" animation is given 1/3 s before the bat returns to "idle".
                spineActor.addAction(Actions.delay(0.33333334f, Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        if (batArray.size() == 0) {
                            banTouch(true);
                        }
                        mySpineActor.getAnimationState().setAnimation(0, "idle", false);
                        spineActor.remove();
                    }
                })));

                delayActor.remove();
            }
        })));
    }

    private void dealDropLogic() {
        dealDropLogic(false);
    }

    /**
     * Drops every bubble group that is no longer connected to the top row. A win skips all
     * dropping.
     */
    private void dealDropLogic(boolean isWin) {
        if (isWin) {
            return;
        }
        LinkedList<BubbleActor> nodes = new LinkedList<>();

        // Phase 1 flood-fills from the settled bubbles in row 0 and clears the deal flag on
        // everything they reach.
        for (int i = 0; i < bubbles[0].length; i++) {
            BubbleActor poor = bubbles[0][i];
            if (poor != null && poor.isDealSate()) {
                nodes.add(poor);
                poor.setDeal(false);
                while (!nodes.isEmpty()) {
                    poor = nodes.poll();
                    LinkedList<BubbleActor> neighBubbs = getNeighborBubblesByDeal(poor.getH(), poor.getL());
                    nodes.addAll(neighBubbs);
                }
                nodes.clear();
            }
        }

        LinkedList<BubbleActor> dealBubbles = new LinkedList<>();
        // Phase 2 collects the bubbles that still carry the flag, which are the unattached ones,
        // and then resets the flag on all bubbles.
        for (BubbleActor[] row : bubbles) {
            for (BubbleActor bubble : row) {
                if (bubble != null && bubble.isDeal() && bubble.isDealSate()) {
                    dealBubbles.add(bubble);
                }
                //初始化
                if (bubble != null) {
                    bubble.setDeal(true);
                }
            }
        }
        LinkedList<BubbleActor> tempNodes = new LinkedList<>();
        LinkedList<BubbleActor> tempdealBubbles = new LinkedList<>();
        // Phase 3 splits the unattached bubbles into connected groups and handles each group
        // separately.
        while (!dealBubbles.isEmpty()) {
            BubbleActor poor = dealBubbles.poll();
            if (poor == null) {
                break;
            }
            poor.setDeal(false);
            tempNodes.add(poor);
            tempdealBubbles.add(poor);
            int fishNetNums = 0;
            if (poor.isFishnet() && poor.getState() != BubbleState.DEAL) {
                fishNetNums++;
            }
            while (!tempNodes.isEmpty()) {
                poor = tempNodes.poll();
                updateNeighborArr(poor.getH(), poor.getL());
                for (int i = 0; i < neighbor_x.length; i++) {
                    int curBeforeH = neighbor_x[i];
                    int curBeforeL = neighbor_y[i];
                    int curMaxL = 0;
                    if (curBeforeH % 2 == 0) {
                        curMaxL = maxL;
                    } else {
                        curMaxL = maxL - 1;
                    }
                    if (curBeforeH < 0 || curBeforeL < 0 || curBeforeH >= maxH || curBeforeL >= curMaxL) {
                        continue;
                    }
                    if (bubbles[curBeforeH][curBeforeL] != null && bubbles[curBeforeH][curBeforeL].isDeal() && bubbles[curBeforeH][curBeforeL].isDealSate()) {
                        if (bubbles[curBeforeH][curBeforeL].isFishnet() && bubbles[curBeforeH][curBeforeL].getState() != BubbleState.DEAL) {
                            fishNetNums++;
                        }
                        bubbles[curBeforeH][curBeforeL].setDeal(false);
                        tempNodes.add(bubbles[curBeforeH][curBeforeL]);
                        tempdealBubbles.add(bubbles[curBeforeH][curBeforeL]);
                    }
                }
            }
            List<BubbleActor> dropBubbles = new ArrayList<>();
            for (BubbleActor option : tempdealBubbles) {
                dealBubbles.remove(option);
                // A group that mixes fishnet bubbles with other bubbles is held in place and does
                // not fall. The group falls only if it has no fishnets or consists entirely of
                // fishnets.
                if (fishNetNums != 0 && fishNetNums != tempdealBubbles.size()) {
                    option.setDeal(true);
                    continue;
                }
                if (option.isDealSate()) {
                    if (!option.isCanDrop()) {
                        continue;
                    }
                    //落下
                    if (option.isFishnet()) {
                        option.setState(BubbleState.DEAL);
                        addDealAction(option);
                    } else {
                        option.setState(BubbleState.BDROP);
                        dropBubbles.add(option);
                    }
                    // A bat leaves the grid, plays "in", and joins batArray once. It is placed
                    // again later by batDropLogic.
                    if (option.isBat()) {
                        boolean hasBat = false;
                        for (int j = 0; j < batArray.size(); j++) {
                            BubbleActor endActor = batArray.get(j);
                            if (option.hashCode() == endActor.hashCode()) {
                                hasBat = true;
                            }
                        }
                        if (!hasBat) {
                            bubbles[option.getH()][option.getL()] = null;
                            final MySpineActor mySpineActor = option.getLuoxuanjiangActor();
                            mySpineActor.getAnimationState().setAnimation(0, "in", false);
                            SoundPlayer.instance.playsound(Constant.SOUND20);
                            mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {

                                @Override
                                public void complete(AnimationState.TrackEntry entry) {
                                    super.complete(entry);
                                    option.getLuoxuanjiangFeiActor().setVisible(true);
                                    mySpineActor.setVisible(false);
                                    // The listener removes itself so that later animations on the
                                    // same actor do not run this code again.
                                    mySpineActor.clearSpineListeners();
                                }
                            });
                            batArray.add(option);
                        }
                    }
                }
                option.setDeal(true);
            }
            if (dropBubbles.size() != 0) {
                // The sort puts lower rows first (higher H) and then orders left to right.
                Collections.sort(dropBubbles, new Comparator<BubbleActor>() {
                    @Override
                    public int compare(BubbleActor o1, BubbleActor o2) {
                        if (o2.getH() - o1.getH() == 0) {
                            return o1.getL() - o2.getL();
                        }
                        return o2.getH() - o1.getH();
                    }
                });
                List<Float> randomRotateList = new ArrayList<>();
                for (int i = 0; i < dropBubbles.size(); i++) {
                    BubbleActor bubble = dropBubbles.get(i);
                    float rotate = 0;
                    int startNums = 0;
                    // The search steps outward from the bubble one column per side until it finds
                    // an empty side. It tilts 90 when the right side is empty first and -90 when
                    // the left side is. It stays 0 if the edge is reached first.
                    int endNums = bubble.getL() - 1;
                    int endNums1 = bubble.getL() + 1;
                    int maxH = 0;
                    if (bubble.getH() % 2 == 0) {
                        maxH = this.maxL;
                    } else {
                        maxH = 10;
                    }
                    while (endNums >= startNums && endNums1 <= maxH - 1) {
                        if (bubble.getH() % 2 == 0) {
                            if (bubbles[bubble.getH()][endNums] != null) {
                                if (bubbles[bubble.getH()][endNums1] == null) {
                                    rotate = 90;
                                    break;
                                }
                            } else {
                                rotate = -90;
                                break;
                            }
                        } else {
                            if (bubbles[bubble.getH()][endNums1] == null) {
                                rotate = 90;
                                break;
                            } else {
                                if (bubbles[bubble.getH()][endNums] == null) {
                                    rotate = -90;
                                    break;
                                }
                            }
                        }
                        endNums1++;
                        endNums--;

                    }
                    randomRotateList.add(rotate);
                }
                // After the descending sort, the last element has the smallest H, so bossH is the
                // highest row that falls.
                int bossH = dropBubbles.get(dropBubbles.size() - 1).getH();
                for (int i = 0; i < dropBubbles.size(); i++) {
                    dealDropAction(dropBubbles.get(i), !BubbleGame.getGame().screenLogic.gameWin, randomRotateList.get(i), bossH);
                }
            }
            dropBubbles.clear();
            tempdealBubbles.clear();
            tempNodes.clear();
        }
    }

    /**
     * Removes the cloud from the bubble and from every bubble next to it.
     */
    private void dealCloud(BubbleActor bubbleActor) {
        if (bubbleActor.isHaveCloud()) {
            bubbleActor.setHaveCloud(false);
        }
        LinkedList<BubbleActor> neighborBubbles = getNeighborBubbles(bubbleActor.getH(), bubbleActor.getL());
        for (int i = 0; i < neighborBubbles.size(); i++) {
            BubbleActor curMark = neighborBubbles.get(i);
            if (curMark.isHaveCloud()) {
                curMark.setHaveCloud(false);
            }
        }
    }

    //更新齿轮
    private void updateGear() {
        if (gearList.size == 0) {
            return;
        }
        for (int i = 0; i < gearList.size; i++) {
            BubbleActor gear = gearList.get(i);
            updateGear(gear);
        }
    }

    /**
     * Rotates a gear ring by one slot. The last node moves to the front, while the slot positions
     * in posList stay fixed.
     */
    private void updateGear(BubbleActor gear) {
        List<BubbleActor> gearNodeList = gear.getGearList();
        Array<String> posList = gear.getGearPosList();
        gearNodeList.add(0, gearNodeList.get(gearNodeList.size() - 1));
        gearNodeList.remove(gearNodeList.size() - 1);
        for (int i = 0; i < gearNodeList.size(); i++) {
            BubbleActor curActor = gearNodeList.get(i);
            String[] nums = posList.get(i).split(" ");
            if (curActor != null) {
                curActor.setDebug(true);
                curActor.setH(Integer.parseInt(nums[0]));
                curActor.setL(Integer.parseInt(nums[1]));
                // The grid is written slot by slot, so every cell in the ring is rewritten. An
                // empty slot clears its cell.
                bubbles[curActor.getH()][curActor.getL()] = curActor;
                curActor.setOrigin(Align.center);
                Vector2 pos = curActor.getRealPosition(topHeight);
                // Actions.after waits for the actions already running on the actor, so repeated
                // turns queue up instead of cutting each other short.
                curActor.addAction(Actions.after(Actions.moveToAligned(pos.x, pos.y, Align.center, 0.1f)));
            } else {
                bubbles[Integer.parseInt(nums[0])][Integer.parseInt(nums[1])] = null;
            }
        }
    }

}
