package com.cybetix.screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.MyPoint;
import com.cybetix.group.BaseTop;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.Constant;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GameScreen extends BaseScreen {

    //游戏地图 最小高度、最大高度、最大列数
    private int minH;
    private int maxH;
    private int maxL;
    /**
     * 奇数横排 相对拍摄参照方向 周围6个泡泡奇数横排和偶数横排偏移计算
     */
    private static final int[] djx = {-1, -1, 0, 0, 1, 1};
    private static final int[] djy = {0, 1, -1, 1, 0, 1};
    private static final int[] dox = {-1, -1, 0, 0, 1, 1};
    private static final int[] doy = {-1, 0, -1, 1, -1, 0};
    private final int[] neighbor_x;
    private final int[] neighbor_y;
    //蜂窝形排列 第2圈泡泡位置
    private int[] neighbor2_x;
    private int[] neighbor2_y;
    private Array<LevelInfo.ColorType> colorfulArray;
    private float topHeight;

    private LinkedList<BubbleActor> linkedList;//用来保存待处理的球
    private Group allBallGroup;
    private BubbleActor[][] bubbles;
    private int maxCoinNum;//总金币数量
    private int coinsNum;//移除的金币数量
    private BaseTop panelUpGp;

    public void dealIce(BubbleActor bubbleActor) {
        bubbleActor.subIceNum();
        // The bubble clears only when its ice count reaches 0. The broken-ice effect below plays
        // on every hit.
        if (bubbleActor.getIceNum() == 0) {
            bubbleActor.setState(BubbleState.DEAL);
            // This guard stops a bubble thawed twice in one pass from being queued twice.
            if (!linkedList.contains(bubbleActor)) {
                linkedList.add(bubbleActor);
            }
            Vector2 vector2 = bubbleActor.getRealPosition(topHeight);
            showScore(bubbleActor, 0.3f, vector2.x, vector2.y);
            bianfuSpine(bubbleActor);
            shuimuSpine(bubbleActor);

            if (bubbleActor.isLightningDeal()) {
                shandianSpine(bubbleActor);
            }
            dealSpiritAction(bubbleActor);
            dealFlowerAction(bubbleActor);
            // The grid slot is cleared only when the row and column index a valid cell, since a
            // negative row means the bubble is not on the grid.
            if (bubbleActor.getH() >= 0) {
                if (bubbleActor.getL() < maxL && bubbleActor.getL() >= 0) {
                    bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
                }
            }
        }
        addBrokenEffect(bubbleActor);
    }


    /**
     * 金币泡泡破碎，金币飞向进度条
     */
    public void dealCoinBroken(BubbleActor bubbleActor) {
        // The slot is cleared right away so neighbour searches no longer see this bubble. The
        // actor itself is removed later, when the spine animation completes.
        bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
        MySpineActor ballSpine = new MySpineActor(Constant.Daily_Coin, "res/dealBall.atlas",
                "ball/xiao_jinbi/");
        ballSpine.setAnimation("animation", false);
        ballSpine.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), Align.center);
        Image img = new Image(AssetsUtil.getBallsAtla().findRegion("ball/coins")) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The image is drawn at full alpha whatever the parent's alpha is.
                super.draw(batch, 1);
            }
        };
        panelUpGp.addActor(img);
        // This converts the bubble centre through stage space into panelUpGp's local space, so the
        // coin starts where the bubble was.
        Vector2 position = bubbleActor.localToStageCoordinates(new Vector2(bubbleActor.getWidth() / 2, bubbleActor.getHeight() / 2));
        Vector2 vector2 = panelUpGp.stageToLocalCoordinates(position);
        img.setPosition(vector2.x, vector2.y, Align.center);
        final Vector2 proActor = panelUpGp.getProActor();
        SoundPlayer.instance.playsound(Constant.SOUND35, 0.7f);
        img.addAction(Actions.sequence(Actions.moveTo(proActor.x + 7, proActor.y + 8, 0.6f, Interpolation.sineOut), Actions.removeActor()));
        bubbleActor.setVisible(false);
        ballSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                bubbleActor.remove();
                ballSpine.clearSpineListeners();
                ballSpine.remove();
                linkeRemove(bubbleActor);
            }
        });
        allBallGroup.addActor(ballSpine);
        coinsNum++;
        RunnableAction runnableAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                // Progress is the fraction of coins removed. Example: 3 of 12 gives 0.25. If
                // maxCoinNum is 0, float division gives Infinity or NaN.
                float percent = coinsNum * 1.0f / maxCoinNum;
                panelUpGp.updateProcess(percent, false);
            }
        });
        labelAction(0.3f, bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), generatorLabel("1"), 1.2f, runnableAction);
    }

    /**
     * 水晶边上的同颜色泡泡
     * 检查行列范围，防止数组越界
     *
     * @param h 行数
     * @param l 列数
     */
    private LinkedList crystalGetNeighborBubbles(int h, int l, LevelInfo.ColorType colorType) {
        // 找出六个与h,l行列相邻的球
        LinkedList list = new LinkedList();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            // Even rows allow columns below maxL and odd rows only below 10. This test and the x <
            // maxH row check keep the index inside bubbles.
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.getColorType() == colorType && !list.contains(bubbles[x][y])) {
                    list.add(bubbles[x][y]);
                }
            }
        }
        return list;
    }

    private LinkedList<BubbleActor> getNeighborBubbles(int h, int l) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDealSate()) {
                    list.add(bubbles[x][y]);
                }
            }
        }
        return list;
    }

    private void getNeighborBubblesGear(BubbleActor bubbleActor) {
        int h = bubbleActor.getH(), l = bubbleActor.getL();
        List<BubbleActor> list = new ArrayList<>();
        Array<String> arr = new Array<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {
            int x = neighbor_x[i];
            int y = neighbor_y[i];
            // The "x y" string is recorded before the bounds check, while list only gets in-range
            // cells. Near an edge, arr can hold more entries than list, and the indexes no longer
            // match.
            arr.add(x + " " + y);
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                list.add(bubbles[x][y]);
            }
        }
        // The list is only full when all six neighbours pass the bounds check. With fewer than six
        // entries, get(5) throws IndexOutOfBoundsException, so this expects a bubble away from the
        // grid edges. Null cells are still added, which keeps the positions aligned.
        BubbleActor temp26 = list.get(2);
        list.set(2, list.get(5));
        list.set(5, temp26);
        // The two swaps together move entries 2,3,5 into the order 5,2,3. The same permutation is
        // applied to arr, so setGearList and setGearPosList stay index-aligned.
        temp26 = list.get(2);
        list.set(2, list.get(3));
        list.set(3, temp26);
        String temp26Str = arr.get(2);
        arr.set(2, arr.get(5));
        arr.set(5, temp26Str);
        temp26Str = arr.get(2);
        arr.set(2, arr.get(3));
        arr.set(3, temp26Str);
        bubbleActor.setGearList(list);
        bubbleActor.setGearPosList(arr);
    }

    /**
     * 获取周围已经标记为待炸的
     */
    private LinkedList<BubbleActor> getNeighborBubblesDeal(int h, int l) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {
            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDeal()) {
                    // Clearing the deal flag here, before returning, marks the neighbour as
                    // visited. This stops the breadth-first walk in setDealOrder from queueing it
                    // a second time.
                    bubbles[x][y].setDeal(false);
                    list.add(bubbles[x][y]);
                }
            }
        }
        return list;
    }

    private LinkedList<BubbleActor> getNeighborBubbles(int h, int l, int n) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && !bubbleActor.isAnGhost()) {
                    // This skips holes and the centre of a big coin. The other cells of a big coin
                    // are still returned.
                    if (bubbles[x][y].isDealSate() && bubbles[x][y].getColorType() != LevelInfo.ColorType.HOLE
                            && (bubbles[x][y].getColorType() != LevelInfo.ColorType.COINBIG || !bubbles[x][y].isBigCoinCenter())) {
                        list.add(bubbles[x][y]);
                    }
                }
            }
        }
        return list;
    }

    private LinkedList<BubbleActor> getNeighborBubbles2(int h, int l) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr2(h, l);
        for (int i = 0; i < neighbor2_x.length; i++) {

            int x = neighbor2_x[i];
            int y = neighbor2_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDealSate()) {
                    // This keeps only colours numbered below WOOD, plus both dyeing types.
                    if (bubbles[x][y].getColorType().getNumber() < LevelInfo.ColorType.WOOD.getNumber()
                            || bubbles[x][y].getColorType() == LevelInfo.ColorType.DYEINGBUCKET
                            || bubbles[x][y].getColorType() == LevelInfo.ColorType.DYEINGPLANE) {
                        list.add(bubbles[x][y]);
                    }
                }
            }
        }
        return list;
    }

    private LinkedList<BubbleActor> getSameColors(BubbleActor bubbleActor) {
        return getSameColors(bubbleActor, true);
    }

    private LinkedList<BubbleActor> getSameColors(BubbleActor bubbleActor, boolean rainBow) {

        if (bubbleActor == null) {
            return null;
        }

        LinkedList<BubbleActor> result = new LinkedList<>();
        LinkedList<BubbleActor> ballMeetNext = new LinkedList<>();
        bubbleActor.setDealOrder(0);//起始点0
        // isDeal() true means "not yet visited". Clearing it on the start bubble and on every
        // queued bubble lets each bubble join the result once, which is what ends the loop.
        bubbleActor.setDeal(false);
        result.add(bubbleActor);
        ballMeetNext.add(bubbleActor);
        BubbleActor curActor;
        while (!result.isEmpty()) {
            curActor = result.poll();
            // Under the rainbow prop (type 1), a two-colour bubble is still kept in the result but
            // is not expanded further.
            if (getLaunchPropType() == 1 && curActor.getLeftColor() != null && rainBow) {
                continue;//彩虹道具下跳过双色泡泡
            }
            // With a launch prop (type not -1), each bubble matches on its own colour, so the
            // chain can change colour as it spreads. With a normal shot, everything matches the
            // shot bubble's colour.
            LinkedList<BubbleActor> resultNext = getNeighborBubblesByState(curActor.getH(), curActor.getL(), getLaunchPropType() != -1 ? curActor.getColorType() : bubbleActor.getColorType());
            //双色泡泡再按左侧颜色判断一次
            if (!rainBow) {
                if (curActor.getLeftColor() != null) {
                    LinkedList<BubbleActor> list =
                            getNeighborBubblesByState(curActor.getH(), curActor.getL(), curActor.getLeftColor()
                            );
                    resultNext.addAll(list);
                }
            }


            for (BubbleActor next : resultNext) {
                //且未被标记为待炸的泡泡
                if (next.isDeal() && next.getGhostType() != 2) {
                    next.setDeal(false);
                    // The deal order is the breadth-first distance from the start bubble. Example:
                    // a direct neighbour gets 1 and its own new neighbour gets 2. This lets
                    // removal be staggered by distance.
                    next.setDealOrder(curActor.getDealOrder() + 1);
                    result.add(next);
                    ballMeetNext.add(next);
                }
            }
        }
        // This returns every visited bubble, including the start. The result queue is empty by the
        // time the loop ends.
        return ballMeetNext;
    }

    private void setDealOrder(BubbleActor bubbleActor) {
        if (bubbleActor == null) {
            return;
        }
        LinkedList<BubbleActor> result = new LinkedList<>();
        bubbleActor.setDealOrder(0);//起始点0
        bubbleActor.setDeal(false);
        result.add(bubbleActor);
        while (!result.isEmpty()) {
            BubbleActor curActor = result.poll();
            LinkedList<BubbleActor> resultNext = getNeighborBubblesDeal(curActor.getH(), curActor.getL());
            for (BubbleActor next : resultNext) {
                if (next.getGhostType() != 2) {
                    next.setDeal(false);
                    next.setDealOrder(curActor.getDealOrder() + 1);
                    result.add(next);
                }
            }
        }
    }

    private void setInitDealOrder() {
        // This uses <= minH, so row minH is included. Columns 0 to 10 are read directly, so every
        // row array must have at least 11 entries.
        for (int i = 0; i <= minH; i++) {
            for (int j = 0; j < 11; j++) {
                BubbleActor actor = bubbles[i][j];
                if (actor != null) {
                    actor.setDealOrder(0);
                }
            }
        }
    }

    private LinkedList<BubbleActor> getNeighborBubblesByDeal(int h, int l) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);

        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDealSate() && bubbles[x][y].isDeal()) {
                    bubbles[x][y].setDeal(false);
                    list.add(bubbles[x][y]);
                }
            }
        }
        return list;
    }

    /**
     * 获取周围可处理且颜色匹配的泡泡
     *
     * @param h 行数
     * @param l 列数
     */
    private LinkedList<BubbleActor> getNeighborBubblesByState(int h, int l, LevelInfo.ColorType colorType) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDealSate()) {

                    LevelInfo.ColorType typeLeft = bubbles[x][y].getLeftColor();
                    // A random-colour query matches only random bubbles that are not yet visited.
                    if (colorType == LevelInfo.ColorType.RANDOMCOLOR && bubbles[x][y].isRandom() && bubbles[x][y].isDeal()) {
                        list.add(bubbles[x][y]);
                    } else if (getLaunchPropType() == 1) {
                        // Under the rainbow prop, a bubble counts only if its main or left colour
                        // is in colorfulArray, and one of its two colours equals colorType.
                        if (colorfulArray.contains(bubbles[x][y].getColorType(), true)) {
                            if (bubbles[x][y].getColorType() == colorType) {
                                list.add(bubbles[x][y]);
                            } else if (typeLeft != null && typeLeft == colorType) {
                                list.add(bubbles[x][y]);
                            }
                        } else if (colorfulArray.contains(bubbles[x][y].getLeftColor(), true)) {
                            if (bubbles[x][y].getColorType() == colorType) {
                                list.add(bubbles[x][y]);
                            } else if (typeLeft != null && typeLeft == colorType) {
                                list.add(bubbles[x][y]);
                            }
                        }
                    } else if (bubbles[x][y].getColorType() == colorType) {
                        list.add(bubbles[x][y]);
                    } else if (getLaunchPropType() == -1 && typeLeft != null && typeLeft == colorType) {//普通球才会判断

                        list.add(bubbles[x][y]);
                    }
                }
            }
        }
        return list;
    }

    private void updateNeighborArr(int h, int l) {
        int[] dx;
        int[] dy;

        // Rows alternate offset: even rows use dox/doy and odd rows djx/djy, so the six neighbours
        // differ by row parity. Example: for (2,3) the neighbours are
        // (1,2),(1,3),(2,2),(2,4),(3,2),(3,3).
        if (h % 2 == 0) {
            dx = dox;
            dy = doy;
        } else {
            dx = djx;
            dy = djy;
        }
        // This writes into the shared neighbor_x/neighbor_y arrays, so each caller must read them
        // before calling any other neighbour lookup. A nested call would overwrite the current
        // cell's neighbours.
        for (int i = 0; i < 6; i++) {
            neighbor_x[i] = h + dx[i];
            neighbor_y[i] = l + dy[i];
        }
    }

    private void updateNeighborArr2(int h, int l) {
        boolean oddRow = (h % 2 != 0);
        int[] dx, dy;
        if (oddRow) {
            dx = new int[]{-2, -2, -2, -1, -1, -1, -1,
                    0, 0, 0, 0,
                    1, 1, 1, 1, 2, 2, 2};
            dy = new int[]{-1, 0, 1, -1, 0, 1, 2,
                    -2, -1, 1, 2,
                    -1, 0, 1, 2, -1, 0, 1};
        } else {
            dx = new int[]{0, 0, -1, -1, 1, 1, 0,
                    0, -1, -1, -2, -2, -2, 1, 1,
                    2, 2, 2};
            dy = new int[]{-1, 1, -1, 0, -1, 0, 2,
                    -2, -2, 1, -1, 0, 1, -2, 1,
                    -1, 0, 1};
        }
        // New arrays are built on every call because the odd-row and even-row offset tables hold
        // the same 18 entries but in a different order.
        neighbor2_x = new int[dx.length];
        neighbor2_y = new int[dx.length];
        for (int i = 0; i < dx.length; i++) {
            neighbor2_x[i] = h + dx[i];
            neighbor2_y[i] = l + dy[i];
        }

    }


    /**
     * 选取发射球可用的颜色
     */
    public ArrayList<LevelInfo.ColorType> calcColorList(ArrayList<LevelInfo.ColorType> oldlist) {

        ArrayList<LevelInfo.ColorType> chooseColorList = chooseColorList(0);
        return chooseColorList;
    }

    private ArrayList<LevelInfo.ColorType> chooseColorList(int num) {
        //先取边缘处的颜色，没有则取在场的颜色
        ArrayList<LevelInfo.ColorType> edgeColor = getEdgeColor();
        // If the open area touches no matching pair, all plain colours in the lower rows are used
        // instead.
        if (edgeColor.size() == 0) {

            edgeColor = getStayColorList(false);
        }
        return edgeColor;
    }

    private ArrayList<LevelInfo.ColorType> getEdgeColor() {
        int minHeight = minH;
        // Only the 10 rows above minH are looked at. Example: minH 14 starts at row 4, and minH 10
        // or less starts at row 0.
        if (minHeight > 10) {
            minHeight -= 10;
        } else {
            minHeight = 0;
        }
        ArrayList<MyPoint> choosePointList = new ArrayList<>();
        ArrayList<MyPoint> tPointList;
        ArrayList<LevelInfo.ColorType> chooseColorList = new ArrayList<>();

        LinkedList<BubbleActor> chooseActorList = new LinkedList<>();
        // The flood over empty cells starts at (minH, 5) and grows only within rows minHeight to
        // minH+1, so it covers the open space below and around the lowest bubbles.
        choosePointList.add(new MyPoint(minH, 5));
        //计算所有背景连片
        for (int i = 0; choosePointList.size() > i; i++) {
            tPointList = getNeighborPoints(choosePointList.get(i));
            for (int j = 0; j < tPointList.size(); j++) {
                MyPoint tPoint = tPointList.get(j);
                //只在高度范围内扩展空位
                if (tPoint.x < minHeight || tPoint.x > minH + 1) {
                    continue;
                }
                if (bubbles[tPoint.x][tPoint.y] == null && !choosePointList.contains(tPoint)) {
                    choosePointList.add(tPoint);
                }
            }
        }

        //背景片附近的泡泡队列
        for (int i = 0; i < choosePointList.size(); i++) {
            MyPoint tPoint = choosePointList.get(i);
            LinkedList<BubbleActor> tActorList = getNeighborBubbles(tPoint.x, tPoint.y);
            for (int j = 0; j < tActorList.size(); j++) {
                if (tActorList.get(j).getH() < minHeight || tActorList.get(j).getH() > minH) {
                    continue;
                }

                if (!chooseActorList.contains(tActorList.get(j))) {
                    chooseActorList.add(tActorList.get(j));
                }
            }
        }

        //删除没有形成连接的情况
        for (int i = 0; i < chooseActorList.size(); i++) {
            // Only plain colours (number below 6) count, and a colour is added only when the
            // bubble touches a neighbour of the same colour. A colour can be added more than once.
            if (chooseActorList.get(i).getColorType() == null ||
                    chooseActorList.get(i).getColorType().getNumber() >= 6) {
                continue;
            }
            LinkedList<BubbleActor> tActorList = getNeighborBubbles(chooseActorList.get(i).getH(), chooseActorList.get(i).getL());
            for (int j = 0; j < tActorList.size(); j++) {
                if (chooseActorList.get(i).getColorType() == tActorList.get(j).getColorType()) {
                    chooseColorList.add(chooseActorList.get(i).getColorType());
                    break;
                }
            }
        }
        return chooseColorList;
    }

    private ArrayList<MyPoint> getNeighborPoints(MyPoint point) {
        return getNeighborPoints(point.x, point.y);
    }

    private ArrayList<MyPoint> getNeighborPoints(int h, int l) {
        ArrayList<MyPoint> tPointList = new ArrayList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {
            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                // Here odd rows allow maxL-1 columns, not the 10 used elsewhere, and there is no
                // upper row check. Callers keep the row bounded themselves.
                tempL = maxL - 1;
            }
            if (x >= 0 && y >= 0 && y < tempL) {
                if (bubbles[x][y] == null) {
                    tPointList.add(new MyPoint(x, y));
                }
            }
        }
        return tPointList;
    }

    private ArrayList<LevelInfo.ColorType> getOnlyStayColorList(ArrayList<LevelInfo.ColorType> returnColorList) {
        returnColorList.clear();
        int minHeight = minH;
        if (minHeight > 10) {
            minHeight -= 10;
        } else {
            minHeight = 0;
        }
        for (int i = minHeight; i <= minH; i++) {
            for (int j = 0; j < maxL; j++) {
                if (i < maxH) {
                    BubbleActor bubbleActor = bubbles[i][j];
                    // This keeps distinct colours numbered below 6 from the lower 10 rows, and
                    // clears the list that was passed in first.
                    boolean coinBubble = bubbleActor != null && bubbleActor.getColorType() != null;
                    if (coinBubble && !returnColorList.contains(bubbles[i][j].getColorType()) && bubbles[i][j].getColorType().getNumber() < 6) {
                        returnColorList.add(bubbles[i][j].getColorType());
                    }
                }
            }
        }
        return returnColorList;
    }

    /**
     * 在场普通颜色的列表（可重复）
     *
     * @param fromTop 为true时从第0行开始，否则只看最下面10行
     */
    private ArrayList<LevelInfo.ColorType> getStayColorList(boolean fromTop) {
        ArrayList<LevelInfo.ColorType> returnColorList = new ArrayList<>();
        int minHeight = minH;
        // Example: fromTop false with minH 15 scans rows 5 to 15. Duplicates are kept, so more
        // common colours appear more often in the list.
        if (minHeight > 10 && !fromTop) {
            minHeight -= 10;
        } else {
            minHeight = 0;
        }
        for (int i = minHeight; i <= minH; i++) {
            for (int j = 0; j < maxL; j++) {
                if (i < maxH) {
                    BubbleActor bubbleActor = bubbles[i][j];
                    if (bubbleActor != null && bubbleActor.getColorType() != null && bubbles[i][j].getColorType().getNumber() < 6) {
                        returnColorList.add(bubbles[i][j].getColorType());
                    }
                }
            }
        }
        return returnColorList;
    }
}
