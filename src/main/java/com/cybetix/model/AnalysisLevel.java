/*
 * Chooses the colour of the next bubble by simulating shots on a staggered grid of BubbleActor
 * cells. getBestStrategy sweeps aim points through a LineActor to collect landing cells and their
 * hit counts. It then scores each cell for every candidate colour by the bubbles it would clear
 * and drop, and keeps each colour's best result in colorProfitList. updateResColorList picks one
 * colour from that list under a ColorLevel, which calcColorLevel derives by comparing progress
 * against the window that updateEdge sets. The searches share the grid and mark visited bubbles
 * through each bubble's searched flag, which calcDeal_Drop restores after every simulated shot.
 */
package com.cybetix.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FlushablePool;
import com.cybetix.BubbleGame;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.LineActor;
import com.cybetix.bean.MyPoint;
import com.cybetix.bean.PathInfo;
import com.cybetix.utils.MyMathUtils;
import com.cybetix.utils.preferences.BubbleGamePreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 离实际游戏更贴近的线路分析方案
 */
public class AnalysisLevel {

    /**
     * Upper bound on historyColorList: updateResColorList drops the oldest entry before adding
     * once this many are stored, so at most seven colours are remembered.
     */
    private final int MAX_STORE = 7;
    private final int MAX_BAD_BALL_COUNT = 1;
    /**
     * Created lazily by getInstance on first use.
     */
    private static AnalysisLevel analysisLevel;

    /**
     * Difficulty bands with a weight exposed by getNumber; uploadLevelInfo produces only
     * V_DIFFICULT, DIFFICULT, ACCURACY, GENERAL, FACILI and V_FACILI.
     */
    public enum LevelType {
        /**
         * 关卡类型
         */
        V_DIFFICULT(10), N_DIFFICULT(9), DIFFICULT(8), ACCURACY(5), GENERAL(4), N_FACILI(2), FACILI(1), V_FACILI(0);

        private final int value;

        LevelType(int value) {
            this.value = value;
        }

        // Returns the int value of this level type
        public final int getNumber() {
            return this.value;
        }
    }

    /**
     * Classifies a level by its edge window, with getLRedge x as the lower bound and y as the
     * upper. An upper bound below -0.25 gives V_DIFFICULT, a window inside [-0.25,-0.15)
     * DIFFICULT, one inside [-0.15,0.15] ACCURACY, one inside (0.15,0.25] FACILI, and a lower
     * bound above 0.25 V_FACILI. A window crossing a band boundary, e.g. [-0.2, 0.1], matches none
     * of these and stays GENERAL.
     */
    public static LevelType uploadLevelInfo(Level level) {
        LevelType levelType = LevelType.GENERAL;
        float minValue = level.getLRedge().x;
        float maxValue = level.getLRedge().y;
        // Past level 20, while the stored victory count is -1 or lower, both edges move up by the
        // same amount, so the window keeps its width.
        if (level.getLevelNum() > 20 && BubbleGamePreferences.getPreferences().getVictoryCount() <= -1) {
            int addCount = 5;
            // The shift is addCount spread over the level's ball count, as in updateEdge.
            float num = addCount / (float) level.getBallNum();
            minValue += MyMathUtils.conversionPoint(num);
            maxValue += MyMathUtils.conversionPoint(num);
        }
        Math.round((minValue + maxValue) / 2 * 100);
        Math.round((maxValue - minValue) / 2 * 100);
        if (maxValue < -0.25) {
            levelType = LevelType.V_DIFFICULT;
        } else if (minValue >= -0.25 && maxValue < -0.15) {
            levelType = LevelType.DIFFICULT;
        } else if (minValue >= -0.15 && maxValue <= 0.15) {
            levelType = LevelType.ACCURACY;
        } else if (minValue > 0.15 && maxValue <= 0.25) {
            levelType = LevelType.FACILI;
        } else if (minValue > 0.25) {
            levelType = LevelType.V_FACILI;
        }
        return levelType;
    }

    /**
     * Neighbour offsets on the staggered grid: the dj arrays are row and column offsets for odd
     * rows, the do arrays for even rows. An even row's neighbours above and below sit at columns
     * l-1 and l, an odd row's at l and l+1; both include l-1 and l+1 in the same row.
     */
    private static final int[] djx_normal = { 0, 0, -1, -1, 1, 1 }, djy_normal = { -1, 1, 0, 1, 0, 1 };
    private static final int[] dox_normal = { 0, 0, -1, -1, 1, 1 }, doy_normal = { -1, 1, -1, 0, -1, 0 };

    /**
     * The same adjacent-cell offsets, read by dealColorfulCircle.
     */
    private static final int[] djx = { 0, 0, -1, -1, 1, 1 }, djy = { -1, 1, 0, 1, 0, 1 };
    private static final int[] dox = { 0, 0, -1, -1, 1, 1 }, doy = { -1, 1, -1, 0, -1, 0 };
    /**
     * Eighteen-cell offsets for dealBombCircle, again split by row parity; the first six entries
     * equal the adjacent-cell offsets and the other twelve lie further out.
     */
    private static final int[] bombdJx = { 0, 0, -1, -1, 1, 1, 0, 0, -2, -2, -2, 2, 2, 2, -1, 1, -1, 1 }, bombdjy = { -1, 1, 0, 1, 0, 1, -2, 2, -1, 0, 1, -1, 0, 1, -1, -1, 2, 2 };
    private static final int[] bombdox = { 0, 0, -1, -1, 1, 1, 2, -2, 0, 0, -1, -1, 1, 1, 2, -2, 2, -2 }, bombdoy = { -1, 1, -1, 0, -1, 0, 0, 0, 2, -2, -2, 1, -2, 1, -1, -1, 1, 1 };
    /**
     * Pool for landing-point cells. Every point calcDropPoint obtains, whether or not it ends up
     * in a list, is handed back by the flush in initValue. Points in myPointArrayList and
     * selectArrList are therefore valid only until the next getBestStrategy call.
     */
    private final FlushablePool<MyPoint> myPointPool = new FlushablePool<MyPoint>(32, 64) {
        @Override
        protected MyPoint newObject() {
            return new MyPoint();
        }

        // Zeroing the coordinates means a reused point never carries an old cell.
        @Override
        protected void reset(MyPoint object) {
            super.reset(object);
            object.x = 0;
            object.y = 0;
        }
    };

    /**
     * Selection mode read by updateResColorList: EASY sorts toward the highest profit and WORST
     * toward the lowest, while other values keep the order in which the colours were scored.
     */
    public enum ColorLevel {EASY, MIDDLE, WORST, BAD, NONE, BANLAUNCH}

    /**
     * Best profit per colour, indexed by ColorType.getNumber(), so only colours numbered 0 to 5
     * can be scored. It is zeroed in initValue, so a colour whose every landing cell scores 0 or
     * less records 0.
     */
    private final float[] maxProfit = new float[6];
    /**
     * Output of updateNeighborArr: the absolute row and column of the six cells around the last
     * queried cell, overwritten by every neighbour search.
     */
    private final int[] neighbor_x_normal = new int[6], neighbor_y_normal = new int[6];
    /**
     * Grid bounds: at most maxH rows, with maxL cells in even rows and maxL - 1 in odd rows.
     */
    private final int maxH = 500, maxL = 11;
    /**
     * Reused target position for dealRadioCircle.
     */
    private Vector2 endPosRadio = new Vector2();
    /**
     * When true, getLevelDeal keeps clears shorter than three; initValue resets it to false.
     */
    private boolean propBall = false;
    /**
     * Written by getLevelDrop for the last simulated landing cell.
     */
    private boolean winLevel = false;
    /**
     * A ray whose path list has BOUNCE_HAVE or more segments is recorded as 2 in reachList,
     * otherwise as 1.
     */
    private final int BOUNCE_NO = 1, BOUNCE_HAVE = 2;//反弹墙壁次数

    /**
     * In calcAllColumn a cell's score times PROFIT_FACTOR is divided by its coefficient times
     * TOUGH_FACTOR.
     */
    private float TOUGH_FACTOR = 0.3f;     //难度比例系数
    private float PROFIT_FACTOR = 0.7f;    //收益比例系数

    /**
     * Per-bubble adjustment in calcDeal_Drop: a cleared bubble whose getIsSubOrAdd is 2 adds 2,
     * one whose value is 1 subtracts 50, which outweighs most clears.
     */
    private final int ADD_PROFIT = 2, SUB_PROFIT = -50;//星球加减分
    final int INTERVAL_COUNT = 3;

    /**
     * minValue and maxValue form the judging window set by updateEdge; judgeValue is the last
     * value calcColorLevel tested against it.
     */
    float minValue, maxValue, judgeValue = 0f;
    //目标炮点单元格大小
    private float DELTA_X = 1.0f;
    /**
     * minAngle, in degrees, sets how far above the start position the sweep line of calcDropPoint
     * lies.
     */
    private float minAngle = 8, maxAngle = 172;
    private float topHeight;
    /**
     * Horizontal sweep bounds for aim points, each inset from its wall by the bubble radius.
     */
    private final float LEFT = BubbleActor.r + 2.5f, RIGHT = 717.5f - BubbleActor.r;

    /**
     * Grid under analysis, indexed by row then column and set by getBestStrategy; searches cover
     * rows minTempLine to tempMinH.
     */
    private BubbleActor[][] bubbles;
    /**
     * Filled by LineActor.updateStayPosArr: entries 0 and 1 are the landing row and column,
     * entries 2 and 3 a second cell that is kept in selectArrList.
     */
    private int[] dropArr = new int[4];

    public static AnalysisLevel getInstance() {
        if (analysisLevel == null) {
            analysisLevel = new AnalysisLevel();
        }
        return analysisLevel;
    }

    /**
     * Log buffer, written to edge.txt only when recordLog is true.
     */
    StringBuilder str = new StringBuilder();
    int[] candidatePropArr = {0, 3, 1, 2};
    /**
     * Switches on the edge.txt and app-log output in calcAllColumn, updateResColorList,
     * calcDropPoint and calcColorLevel.
     */
    private boolean recordLog = false;//日志记录


    private AnalysisLevel() {
    }

    /**
     * Resets per-analysis state at the start of getBestStrategy. colorLevel returns to NONE here,
     * so the field does not keep a value from calcColorLevel across this call.
     */
    public void initValue() {
        Arrays.fill(maxProfit, 0);
        selectArrList.clear();
        myPointArrayList.clear();
        reachList.clear();
        coefficient.clear();
        judgeValue = 0f;
        propBall = false;
        winLevel = false;
        colorLevel = ColorLevel.NONE;
        //回收所有资源
        myPointPool.flush();
    }

    /**
     * Derives the judging window from the level's edge pair. The full range [-1,1] is kept as it
     * is and skips the stuck-point shift. Otherwise, past level 10 with launch at -1 or lower,
     * both edges rise by conversionPoint(5 / ball count); for example, 50 balls gives 0.1 before
     * conversion. Then StuckPoint.calcMoveEdge() is subtracted from both edges and each is floored
     * at -1, with no upper clamp.
     */
    public void updateEdge(Level level, int launch) {
        StuckPoint.setBelongStuck(level.isStuckPoint());

        int levelNum = level.getLevelNum();
        Vector2 v = level.getLRedge();
        minValue = v.x;
        maxValue = v.y;
        if (minValue == -1f && maxValue == 1f) {
            return;
        } else {
            //关卡过滤器
            if (levelNum > 10 && launch <= -1) {
                int addCount = 5;
                float num = addCount / (float) level.getBallNum();
                minValue += MyMathUtils.conversionPoint(num);
                maxValue += MyMathUtils.conversionPoint(num);
            }
            //是否为卡点关
            float value = StuckPoint.calcMoveEdge();
            minValue = Math.max(-1f, minValue - value);
            maxValue = Math.max(-1f, maxValue - value);
        }
    }

    public float getLeft() {
        return minValue;
    }

    public float getRight() {
        return maxValue;
    }

    // 分析关卡数据
    LinkedList<LevelInfo.ColorType> historyColorList = new LinkedList<LevelInfo.ColorType>();
    /**
     * dealList collects the bubbles a simulated shot clears, dropList those left hanging, and
     * dealAllList those reached from the first window row or held by a fishnet; calcDeal_Drop
     * empties all three after each landing cell.
     */
    LinkedList<BubbleActor> dealList = new LinkedList<BubbleActor>();
    LinkedList<BubbleActor> dropList = new LinkedList<BubbleActor>();
    LinkedList<BubbleActor> dealAllList = new LinkedList<BubbleActor>();
    /**
     * First row of the search window: tempMinH minus 10, but not below 0.
     */
    private int minTempLine;
    /**
     * Scratch queues for the breadth-first searches; getLevelDeal and getLevelDrop clear them on
     * entry.
     */
    LinkedList<BubbleActor> linkedList = new LinkedList<BubbleActor>();
    LinkedList<BubbleActor> bubbleActors = new LinkedList<BubbleActor>();

    /**
     * Fishnet bubbles queued by getLevelCloudStay.
     */
    LinkedList<BubbleActor> cloudList = new LinkedList<BubbleActor>();


    private ColorLevel colorLevel;
    /**
     * drawLineActor, tempMinH and startpos are set by getBestStrategy and later read by the
     * searches and dealRadioCircle.
     */
    private LineActor drawLineActor;
    private Vector2 crossPoint;
    private int tempMinH;
    private Vector2 startpos;

    /**
     * Simulates shots for each colour and fills colorProfitList, which updateResColorList then
     * reads; the returned list is the argument, unchanged. It collects the landing cells and how
     * many aim points hit each, turns that count into a coefficient, and then scores every cell
     * per colour. If no aim reaches a usable cell, it returns before colorProfitList is rebuilt.
     */
    public ArrayList<LevelInfo.ColorType> getBestStrategy(ArrayList<LevelInfo.ColorType> colorTypeArrayList,
                                                          BubbleActor[][] bubbleArr, Vector2 startpos,
                                                          int tempMinH, float topHeight, LineActor drawLineActor) {
        initValue();
        // 距离顶部边界的距离
        this.topHeight = topHeight;
        this.drawLineActor = drawLineActor;
        this.tempMinH = tempMinH;
        // Example: tempMinH 12 gives minTempLine 2, and tempMinH 4 gives 0.
        this.minTempLine = Math.max(0, tempMinH - 10);
        this.bubbles = bubbleArr;
        this.startpos = startpos;

        str.delete(0, str.length());

        // calcDropPoint reads this.bubbles and minTempLine, so both are assigned first.
        calcDropPoint(myPointArrayList, reachList, startpos, drawLineActor, topHeight, tempMinH);
        if (myPointArrayList.size() <= 0) {
            return colorTypeArrayList;
        }
        //生成一个测试BubbleActor，主要是获取消除掉落等一些属性用的
        BubbleActor testBA = new BubbleActor();
        testBA.setX(startpos.x, 1);
        testBA.setY(startpos.y, 1);
        //落点信息数组 获得着弹落点情况
        int len0 = myPointArrayList.size();
        int[][] infoMatrix = new int[len0][6];//0-消除，1-掉落，2-杀伤力，3-反弹，4.h 5.l
        for (int i = 0; i < len0; i++) {
            // getCrossValue buckets the hit count into 1 to 6, so the reciprocal below runs from 1
            // (up to 5 hits) down to 1/6 (over 55), and cells that more aims reach earn a larger
            // profit later.
            infoMatrix[i][2] = getCrossValue(pointMap.get(myPointArrayList.get(i)));
            //是否反弹 1为没反弹，2为反弹
            infoMatrix[i][3] = reachList.get(i);
            infoMatrix[i][4] = myPointArrayList.get(i).x;
            infoMatrix[i][5] = myPointArrayList.get(i).y;
            float temp = 1f / infoMatrix[i][2];  //杀伤力的倒数
            // Index i of coefficient matches index i of myPointArrayList and infoMatrix.
            coefficient.add(temp);
        }
        pointMap.clear();

        // Emptied here because initValue does not touch it.
        colorProfitList.clear();
        //计算主要颜色
        for (LevelInfo.ColorType aColorTypeArrayList : colorTypeArrayList) {
            //分析得出某种颜色落点的最大收益
            calcAllColumn(tempMinH, testBA, len0, infoMatrix, aColorTypeArrayList);
        }
        return colorTypeArrayList;
    }


    /**
     * One entry per scored colour, in the order of the colours passed to getBestStrategy until
     * updateResColorList sorts it.
     */
    List<ColorProfit> colorProfitList = new ArrayList<ColorProfit>();
    /**
     * reachList is parallel to myPointArrayList; pointMap counts aims per landing cell and matches
     * keys by MyPoint equality.
     */
    ArrayList<Integer> reachList = new ArrayList<Integer>(32);          //是否反弹
    ArrayList<MyPoint> myPointArrayList = new ArrayList<MyPoint>(32);
    ArrayList<MyPoint> selectArrList = new ArrayList<MyPoint>(32);
    ArrayList<Float> coefficient = new ArrayList<Float>(32);  //比例系数
    HashMap<MyPoint, Integer> pointMap = new HashMap<MyPoint, Integer>(32);

    /**
     * Reduces colorTypeArrayList to one chosen colour and records that colour in historyColorList.
     * With no scores it picks a random colour number from 0 to 5, because MathUtils.random(5) is
     * inclusive. Otherwise it takes the first entry after sorting for EASY or WORST.
     */
    public ArrayList<LevelInfo.ColorType> updateResColorList(ColorLevel level, ArrayList<LevelInfo.ColorType> colorTypeArrayList, int num, int losscount) {
        LevelInfo.ColorType colorType = null;
        if (colorProfitList.isEmpty()) { //避免无法出球情况
            colorType = LevelInfo.ColorType.forNumber(MathUtils.random(5));
            colorTypeArrayList.clear();
            colorTypeArrayList.add(colorType);
        } else {
            if (ColorLevel.EASY == level) {
                // ColorProfit orders by ascending profit, so this reversed comparator puts the
                // largest profit first.
                Collections.sort(colorProfitList, new Comparator<ColorProfit>() {
                    @Override
                    public int compare(ColorProfit p1, ColorProfit p2) {
                        return p2.compareTo(p1);
                    }
                });
            } else if (ColorLevel.WORST == level) {
                Collections.sort(colorProfitList, new Comparator<ColorProfit>() {
                    @Override
                    public int compare(ColorProfit p1, ColorProfit p2) {
                        return p1.compareTo(p2);
                    }
                });
            }
            colorType = colorProfitList.get(0).colorType;
            // When the sum is 0, no colour gained anything and the pick below becomes random.
            float totalProfit = 0;
            for (ColorProfit colorProfit : colorProfitList) {
                totalProfit += colorProfit.profit;
            }
            int k = 0;
            if (ColorLevel.EASY == level) {
                // 同一颜色连续出现时，改选其他有消除的颜色
                int maxNums = 0;
                if (historyColorList.size() >= 1) {
                    for (int j = historyColorList.size() - 1; j > 0; j--) {
                        LevelInfo.ColorType type = historyColorList.get(j);
                        if (type == null) {
                            break;
                        }
                        if (type == colorType) {
                            maxNums++;
                        } else {
                            break;
                        }
                    }
                }
                // On a repeat, the choice switches to the first other colour in sorted order whose
                // best cell scored non-zero, and k tracks its position; if no such colour exists,
                // the top colour stays.
                if (maxNums >= 1) {
                    k = -1;
                    boolean isLimitC = true;
                    for (ColorProfit colorProfit : colorProfitList) {
                        k++;
                        if (colorProfit.dealNum == 0) {
                            continue;
                        }
                        if (colorProfitList.get(0).getColorType() != colorProfit.getColorType()) {
                            colorType = colorProfit.colorType;
                            isLimitC = false;
                            break;
                        }
                    }

                    if (isLimitC) {
                        k = 0;
                    }
                }
            }
            if (totalProfit == 0) {
                // Example: with four colours all at 0 profit, k is uniform in 0..3 and overrides
                // any EASY switch.
                k = MathUtils.random(0, colorProfitList.size() - 1);
                colorType = colorProfitList.get(k).colorType;
            }
            // Trimming before the add keeps the history at MAX_STORE entries at most.
            if (historyColorList.size() >= MAX_STORE) {
                historyColorList.removeFirst();
            }
            if (recordLog) {
                String type = (level == ColorLevel.EASY ? "\n高收益： " : "\n低收益： ");
                str.append(type);
                str.append("\n出球历史:");
                str.append(historyColorList.toString());
            }
            historyColorList.add(colorType);
            colorTypeArrayList.clear();
            colorTypeArrayList.add(colorType);
            if (recordLog) {
                str.append("\n本次颜色:");
                str.append(colorTypeArrayList.toString());
                str.append("\n----------\n");
                Gdx.files.local("edge.txt").writeString(str.toString(), true, "UTF-8");
            }
        }
        return colorTypeArrayList;
    }

    //分析得出某种颜色落点的最大收益
    private void calcAllColumn(int tempMinH, BubbleActor testBA, int len, int[][] infoMatrix, LevelInfo.ColorType colorType) {
        testBA.setColorType(colorType);
        //再计算每个落点的收益
        for (int i = 0; i < len; i++) {
            int[] probe = infoMatrix[i];
            // infoMatrix is shared by all colours, so the per-colour columns are reset before each
            // cell is rescored.
            probe[0] = probe[1] = 0;
            calcDeal_Drop(i, infoMatrix, testBA);
        }
        int number = colorType.getNumber();
        //收益 = 得分 * PROFIT_FACTOR / (杀伤力倒数 * TOUGH_FACTOR)
        float profit = 0;
        int index = 0;
        for (int k = 0; k < len; k++) {
            profit = MyMathUtils.conversionPoint((infoMatrix[k][1] * PROFIT_FACTOR) / (coefficient.get(k) * TOUGH_FACTOR)); //计算落点的收益值
            if (maxProfit[number] < profit) {
                maxProfit[number] = profit;
                index = k;
            }
        }
        if (recordLog) {
            str.append("\n颜色: " + colorType.toString() + "." + "最佳落点：倒数第" + (tempMinH - infoMatrix[index][4] + 1) + "行--" + infoMatrix[index][5]
                    + "列. " + "收益为：" + maxProfit[colorType.getNumber()]);
        }
        // dealNum receives the best cell's score rather than a count of cleared bubbles;
        // updateResColorList uses it to skip colours that score nothing.
        colorProfitList.add(new ColorProfit(infoMatrix[index][1], maxProfit[colorType.getNumber()], colorType));
    }

    /**
     * Scores one landing cell: it clears the same-colour cluster around the test bubble, finds
     * what would fall, and writes deal + drop + 2 per bonus bubble - 50 per penalty bubble into
     * column 1. Example: 4 cleared, one of them a penalty bubble, plus 3 dropped gives 4 + 3 - 50
     * = -43. Every bubble unmarked during the search is then marked again, so the next cell or
     * colour sees an unchanged grid.
     */
    private void calcDeal_Drop(int i, int[][] infoMatrix, BubbleActor testBA) {
        testBA.setH(infoMatrix[i][4]);
        testBA.setL(infoMatrix[i][5]);

        int subCount = 0;
        int addCount = 0;
        getLevelDeal(dealList, testBA, linkedList, bubbleActors);
        // getLevelDrop tests the field dealList filled just above; a clear that getLevelDeal
        // rejected leaves it empty, and then nothing is counted as dropping.
        getLevelDrop(dropList, dealAllList, linkedList, bubbleActors);
        for (BubbleActor actor : dealList) {
            if (actor.getIsSubOrAdd() == 1) {
                subCount++;
            }
            if (actor.getIsSubOrAdd() == 2) {
                addCount++;
            }
            actor.setBubbleSearchd(true);
        }
        // Dropped bubbles stay marked during the search, so only the cleared and attached ones
        // need restoring.
        for (BubbleActor actor : dealAllList) {
            actor.setBubbleSearchd(true);
        }
        infoMatrix[i][1] = dealList.size() + dropList.size() + subCount * SUB_PROFIT + addCount * ADD_PROFIT;

        //减少无意义的消除掉落
        if (dealList.size() <= 2 && dropList.size() == 0) {
            infoMatrix[i][1] = 0;
        }
        dealList.clear();
        dropList.clear();
        dealAllList.clear();
    }

    /**
     * Takes fishnet bubbles that were neither cleared nor reached from the first window row, which
     * are still marked, and floods outward from each through other marked bubbles. The bubbles it
     * reaches are added to the given list, the caller's dealAllList, so they count as held up
     * rather than dropped. A fishnet joins the list only when it reached at least one bubble; an
     * isolated one stays marked and is later counted as falling.
     */
    private void getLevelCloudStay(LinkedList<BubbleActor> dealList, LinkedList<BubbleActor> tempList,
                                   LinkedList<BubbleActor> linkedList) {

        cloudList.clear();
        //先把范围内仍在搜索状态的鱼网球加到链表里
        for (int pos = minTempLine; pos <= tempMinH; pos++) {
            // Even rows hold maxL cells and odd rows maxL - 1.
            int len = pos % 2 == 0 ? maxL : maxL - 1;
            for (int i = 0; i < len; i++) {
                BubbleActor bubble = bubbles[pos][i];
                if (bubble == null) {
                    continue;
                }
                if ((bubble.isFishnet() && bubble.isBubbleSearchd())) {
                    cloudList.add(bubble);
                }
            }
        }

        while (!cloudList.isEmpty()) {
            //以其中一个cloud为中心点去搜索
            BubbleActor cloudBubble = cloudList.poll();
            linkedList.add(cloudBubble);
            int dealCount = 0;
            while (!linkedList.isEmpty()) {
                BubbleActor actor = linkedList.poll();
                tempList.clear();
                getLevelNeighBySearchState(actor.getH(), actor.getL(), tempList);
                for (BubbleActor neigBubble : tempList) {
                    dealCount++;
                    neigBubble.setBubbleSearchd(false);
                    linkedList.add(neigBubble);
                    dealList.add(neigBubble);
                }
            }
            if (dealCount > 0) {
                cloudBubble.setBubbleSearchd(false);
                dealList.add(cloudBubble);
            }
        }
    }


    /**
     * Sweeps aim points along a line from x = LEFT to RIGHT in DELTA_X steps, casting each through
     * drawLineActor and reading its landing cell. A new cell is taken from the pool and appended
     * to myPointArrayList, with its bounce flag in reachList; a repeated cell only raises its
     * count in pointMap. Aims whose path passes near an active radar bubble, or that land in a row
     * before minLine, are skipped.
     */
    public void calcDropPoint(ArrayList<MyPoint> myPointArrayList, ArrayList<Integer> reachList, Vector2 startpos,
                              LineActor drawLineActor, float topHeight, int tempMinH) {
        // The aim line rises tan(minAngle) per unit of horizontal distance from the start, plus 5;
        // for example, 100 units away gives about 14 units up plus 5.
        float delta = (float) Math.abs(Math.tan(Math.toRadians(minAngle)));
        float x = (startpos.x - LEFT);
        Vector2 testPos = new Vector2(LEFT, startpos.y + x * delta + 5);
        // One probe is reused for every lookup; only pooled copies are stored, since the probe
        // changes each step.
        MyPoint pointe = new MyPoint(0, 0);
        long time = System.currentTimeMillis();
        // When minTempLine exceeds 5 (tempMinH above 15), every row is accepted; otherwise rows
        // before tempMinH - 5 are rejected, e.g. tempMinH 12 gives 7.
        int minLine = minTempLine > 5 ? 0 : tempMinH - 5;
        for (float i = LEFT; i < RIGHT; i += DELTA_X) {
            testPos.x = i;
            drawLineActor.clearRay();
            drawLineActor.getRay3(startpos, testPos, this.bubbles, topHeight, tempMinH);
            drawLineActor.updateStayPosArr(dropArr);
            pointe.x = dropArr[0];
            pointe.y = dropArr[1];
            if (isAfterRadar(tempMinH, drawLineActor.getPaths())) {
                continue;
            }
            // Lookups go through MyPoint equality, so the probe matches the stored point for the
            // same cell.
            int value = pointMap.containsKey(pointe) ? pointMap.get(pointe) : 0;
            if (pointe.x < minLine) {
                continue;
            }
            if (myPointArrayList.contains(pointe)) {
                // HashMap.put with an equal key keeps the stored key and replaces only the count.
                pointMap.put(pointe, ++value);
            } else {
                MyPoint point = myPointPool.obtain();
                point.setPosPoint(dropArr[0], dropArr[1]);
                myPointArrayList.add(point);
                // This point is taken from the pool even when selectArrList already holds an equal
                // cell; the flush in initValue reclaims it either way.
                MyPoint e = myPointPool.obtain();
                e.setPosPoint(dropArr[2], dropArr[3]);
                if (!selectArrList.contains(e)) {
                    selectArrList.add(e);
                }
                int reach = 1; //是否反弹
                if (drawLineActor.getPaths().size() >= BOUNCE_HAVE) {
                    reach = 2;
                }
                reachList.add(reach);
                pointMap.put(point, ++value);
            }
        }
        if (recordLog) {
            long costTime = System.currentTimeMillis() - time;
            Gdx.app.log("calc_cross", costTime + "--" + myPointArrayList.size() + "pos \n");
        }
    }

    /**
     * Checks the active radar bubbles in rows tempMinH back to tempMinH - 10 (not below 0) and
     * reports whether any of them lies within reach of the aim path; after a hit the scan stops at
     * the next row.
     */
    private boolean isAfterRadar(int tempMinH, ArrayList<PathInfo> paths) {
        boolean isAfter = false;
        //只检查最小行往上10行以内的球
        int minLine = tempMinH - 10;
        int tempMaxH = minLine <= 0 ? 0 : minLine;
        for (int i = tempMinH; i >= tempMaxH; i--) {
            if (isAfter) {
                break;
            }
            for (int j = 0; j < 11; j++) {
                BubbleActor bubble = bubbles[i][j];
                if (bubble == null) {
                    continue;
                }
                if (!bubble.isDealSate()) {
                    continue;
                }
                if (bubble.getColorType() != LevelInfo.ColorType.RADAR) {
                    continue;
                }
                Vector2 radarPos = new Vector2(bubble.getX(1), bubble.getY(1));
                if (isAfter(radarPos, paths)) {
                    isAfter = true;
                }
            }
        }
        return isAfter;
    }

    private boolean isAfter(Vector2 radarPos, ArrayList<PathInfo> paths) {
        for (int i = 0; i < paths.size(); i++) {
            PathInfo pathInfo = paths.get(i);
            // A radar counts as reached when MyMathUtils.judge accepts it against a path segment
            // with margin r + 2 × 2R; the first such segment answers true.
            boolean isAfter = MyMathUtils.judge(radarPos, BubbleActor.getR() + (2 * BubbleActor.get2R()), pathInfo.startPos, pathInfo.endPos);
            if (isAfter) {
                return true;
            }
        }
        return false;
    }

    /**
     * Breadth-first flood from testBA's cell over bubbles whose colour, or leftColor, matches
     * testBA's colour. Each bubble found is unmarked so it is visited only once, and ghost-hidden
     * bubbles are not entered. Fishnet bubbles adjacent to the start cell join the clear whatever
     * their colour. A clear of fewer than three, with no fishnet and propBall off, is undone: the
     * flags go back to true and dealList is emptied, including entries that were already in it.
     */
    public void getLevelDeal(LinkedList<BubbleActor> dealList, BubbleActor testBA, LinkedList<BubbleActor> tempList, LinkedList<BubbleActor> linkedList) {
        if (testBA == null) {
            return;
        }
        testBA.setBubbleSearchd(false);
        tempList.clear();
        linkedList.clear();
        linkedList.add(testBA);
        dealList.add(testBA);
        BubbleActor neigBubble;
        BubbleActor bubble;
        int h, l;
        while (!linkedList.isEmpty()) {
            bubble = linkedList.poll();
            tempList.clear();
            getLevelNeighByColor(bubble.getH(), bubble.getL(), testBA.getColorType(), tempList);
            for (int j = 0; j < tempList.size(); j++) {
                neigBubble = tempList.get(j);
                if (neigBubble.isBubbleSearchd() && neigBubble.getGhostType() != BubbleActor.GHOSTHIDE) {  //排除幻影球
                    neigBubble.setBubbleSearchd(false);
                    linkedList.add(neigBubble);
                    dealList.add(neigBubble);
                }
            }
        }
        //相邻的鱼网球一起消除
        boolean hasFish = false;
        updateNeighborArr(testBA.getH(), testBA.getL());
        for (int i = 0; i < neighbor_x_normal.length; i++) {
            h = neighbor_x_normal[i];
            l = neighbor_y_normal[i];
            int temp = (h % 2 == 0 ? maxL : maxL - 1);
            if (h >= 0 && l >= 0 && l < temp) {
                bubble = bubbles[h][l];
                if (bubble != null && bubble.isFishnet()) {
                    bubble.setBubbleSearchd(false);
                    dealList.add(bubble);
                    hasFish = true;
                }
            }
        }
        //不足3个且没有鱼网时视为无效消除
        if (dealList.size() < 3 && !hasFish && !propBall) {
            for (BubbleActor testBA2 : dealList) {  //恢复原样，为无效处理
                testBA2.setBubbleSearchd(true);
            }
            dealList.clear();
        }
    }

    /**
     * Needs getLevelDeal to have unmarked the cleared bubbles first. From each still-marked bubble
     * in row minTempLine it floods through marked neighbours, unmarks them and collects them into
     * dealAllList as attached; count tallies those with a colour number under 6. Fishnet-held
     * groups are then added by getLevelCloudStay. Anything in rows minTempLine..tempMinH still
     * marked afterwards is unattached and goes to dropList. The returned queue is empty when the
     * method finishes.
     */
    public LinkedList<BubbleActor> getLevelDrop(LinkedList<BubbleActor> dropList, LinkedList<BubbleActor> dealAllList, LinkedList<BubbleActor> tempList,
                                                LinkedList<BubbleActor> dealedList) {
        tempList.clear();
        dealedList.clear();
        // This tests the field dealList, not a parameter: with no valid clear, nothing falls and
        // dropList stays empty.
        if (dealList.isEmpty()) {
            return dealedList;
        }
        BubbleActor bubble;
        BubbleActor neigBubble;
        LevelInfo.ColorType colorType;
        int count = 0;     //颜色编号小于6的球数
        for (int i = 0; i < bubbles[minTempLine].length; i++) {
            bubble = bubbles[minTempLine][i];
            if (bubble == null) {
                continue;
            }
            if (bubble.isBubbleSearchd()) {
                colorType = bubble.getColorType();
                if (colorType.getNumber() < 6) {
                    count++;
                }
                dealedList.add(bubble);
                bubble.setBubbleSearchd(false);
                dealAllList.add(bubble);
                while (!dealedList.isEmpty()) {
                    bubble = dealedList.poll();
                    tempList.clear();
                    getLevelNeighBySearchState(bubble.getH(), bubble.getL(), tempList);
                    for (int j = 0; j < tempList.size(); j++) {
                        neigBubble = tempList.get(j);
                        colorType = neigBubble.getColorType();
                        if (colorType.getNumber() < 6) {
                            count++;
                        }
                        neigBubble.setBubbleSearchd(false);
                    }
                    dealAllList.addAll(tempList);
                    dealedList.addAll(tempList);
                }
                dealedList.clear();
            }
        }
        int size = dealAllList.size();
        getLevelCloudStay(dealAllList, tempList, dealedList);
        // A growing dealAllList means getLevelCloudStay found a fishnet group, which rules out
        // winLevel even when count is 0.
        if (dealAllList.size() <= size
                && count <= 0) {//满足条件，过关
            winLevel = true;
        } else {
            winLevel = false;
        }
        //仍在搜索状态的球即为掉落
        for (int pos = minTempLine; pos <= tempMinH; pos++) {
            int len = pos % 2 == 0 ? maxL : maxL - 1;
            for (int i = 0; i < len; i++) {
                bubble = bubbles[pos][i];
                if (bubble == null) {
                    continue;
                }
                if (bubble.isBubbleSearchd()) {
                    dropList.add(bubble);
                }
            }
        }
        return dealedList;
    }


    /**
     * Appends to bubbleList, without clearing it, each marked neighbour of (h, l) within rows
     * minTempLine..maxH-1 and the row's width whose colour or leftColor equals colorType.
     */
    private LinkedList<BubbleActor> getLevelNeighByColor(int h, int l, LevelInfo.ColorType colorType,
                                                         LinkedList<BubbleActor> bubbleList) {
        updateNeighborArr(h, l);
        int x_i, y_i;
        for (int i = 0; i < neighbor_x_normal.length; i++) {
            x_i = neighbor_x_normal[i];
            y_i = neighbor_y_normal[i];
            int temp = (x_i % 2 == 0 ? maxL : maxL - 1);
            if (x_i < minTempLine || y_i < 0 || x_i >= maxH || y_i >= temp) {
                continue;
            }
            if (bubbles[x_i][y_i] == null || !bubbles[x_i][y_i].isBubbleSearchd()) {
                continue;
            }
            if (bubbles[x_i][y_i].getColorType() == colorType) {
                bubbleList.add(bubbles[x_i][y_i]);
            } else {
                //是否为彩球
                LevelInfo.ColorType leftColor = bubbles[x_i][y_i].getLeftColor();
                if (leftColor != null && leftColor == colorType) {
                    bubbleList.add(bubbles[x_i][y_i]);
                }
            }
        }
        return bubbleList;
    }

    /**
     * Same bounds and marked test as getLevelNeighByColor, without the colour filter.
     */
    private void getLevelNeighBySearchState(int h, int l, LinkedList<BubbleActor> bubbleList) {
        updateNeighborArr(h, l);
        int x_i, y_i;
        for (int i = 0; i < neighbor_x_normal.length; i++) {
            x_i = neighbor_x_normal[i];
            y_i = neighbor_y_normal[i];
            int temp = (x_i % 2 == 0 ? maxL : maxL - 1);
            if (x_i < minTempLine || y_i < 0 || x_i > maxH - 1 || y_i > temp - 1) {
                continue;
            }
            if (bubbles[x_i][y_i] == null || !bubbles[x_i][y_i].isBubbleSearchd()) {
                continue;
            }
            bubbleList.add(bubbles[x_i][y_i]);
        }
    }

    //获取相邻的六个周边位置（不一定有球），形成二维数组位置
    private void updateNeighborArr(int h, int l) {
        // Example: h = 3, l = 4 (an odd row) gives (3,3), (3,5), (2,4), (2,5), (4,4), (4,5);
        // results may fall outside the grid, and callers check the bounds.
        int[] x_arr = h % 2 == 0 ? dox_normal : djx_normal;
        int[] y_arr = h % 2 == 0 ? doy_normal : djy_normal;
        for (int i = 0; i < 6; i++) {
            //偏移量为相对位置  neighbor为绝对位置
            neighbor_x_normal[i] = x_arr[i] + h;
            neighbor_y_normal[i] = y_arr[i] + l;
        }
    }

    /**
     * 清空出球历史
     */
    public void clearHistory() {
        historyColorList.clear();
    }


    /**
     * Sets judgeValue = ballNum / getBallNum() - size / getBubbles().size(), the share of shots
     * left minus the share of bubbles left, clamped to [-1, 1] and converted. Example: 15 of 30
     * shots and 40 of 100 bubbles left gives 0.5 - 0.4 = 0.1. Below minValue it returns EASY only
     * while ballNum is under 67% of the starting bubble count, otherwise NONE; above maxValue it
     * returns WORST; inside the window it returns NONE. The window is the one updateEdge last set.
     */
    public ColorLevel calcColorLevel(Level level, int ballNum, int size) {
        if (!level.getReadyBalls().isEmpty() || BubbleGame.getGame().isBadPhone()) {
            return colorLevel = ColorLevel.NONE;
        }
        if (level.getLRedge().x == -1f && level.getLRedge().y == 1f) {
            return colorLevel = ColorLevel.NONE;
        }
        int total = level.getBubbles().size();
        int count = level.getBallNum();
        judgeValue = -size / (float) total + ballNum / (float) count;

        judgeValue = MathUtils.clamp(judgeValue, -1f, 1f);
        judgeValue = MyMathUtils.conversionPoint(judgeValue);
        if (judgeValue < minValue) {
            if (ballNum < total * 0.67f) {
                colorLevel = ColorLevel.EASY;
            } else {
                colorLevel = ColorLevel.NONE;
            }
        }
        if (judgeValue > maxValue) {
            colorLevel = ColorLevel.WORST;
        }
        if (judgeValue >= minValue && judgeValue <= maxValue) {
            colorLevel = ColorLevel.NONE;
        }

        if (recordLog) {
            FileHandle file = Gdx.files.local("edge.txt");
            file.writeString("\n初始球数 " + total + "  " + "当前球数 " + size + "  " + "初始子弹 " + count + " " + "当前子弹 " + ballNum +
                    "\n" + colorLevel + " " + "判定值:" + judgeValue +
                    " " + "区间:" + "[" + minValue + "," + maxValue + "]", true, "utf-8");
        }
        return colorLevel;
    }


    /**
     * Clears the bomb area around hl: every occupied cell at the eighteen offsets except WOOD and
     * HOLE, whatever its searched flag; a negative row or column returns at once.
     */
    private void dealBombCircle(BubbleActor[][] bubbles, MyPoint hl, LinkedList<BubbleActor> dealList) {
        int h = hl.x, l = hl.y;
        if (h < 0 || l < 0) {
            return;
        }
        int[] x_arr = h % 2 == 0 ? bombdox : bombdJx;
        int[] y_arr = h % 2 == 0 ? bombdoy : bombdjy;
        int h_i, l_i;
        BubbleActor bubble;
        // Both parity tables have 18 entries, so bombdox.length fits whichever pair was picked.
        for (int i = 0; i < bombdox.length; i++) {
            h_i = x_arr[i] + h;
            l_i = y_arr[i] + l;
            if (isInvalidPos(h_i, l_i, h_i % 2 == 0 ? maxL : maxL - 1, maxH, bubbles)) {
                continue;
            }
            bubble = bubbles[h_i][l_i];
            if (bubble.getColorType() == LevelInfo.ColorType.WOOD) {
                continue;
            }
            if (bubble.getColorType() == LevelInfo.ColorType.HOLE) {
                continue;  //陷阱不消除
            }
            dealList.add(bubble);
            bubble.setBubbleSearchd(false);
        }
    }

    /**
     * Clears around a colourful hit, taking only those of the six neighbours still marked and not
     * ghost-hidden. ICE and CRYSTAL are taken directly, and a basic colour with a leftColor is
     * taken alone. A plain basic colour starts getLevelDeal from that bubble, so its whole cluster
     * is added. Other types are left in place.
     */
    private void dealColorfulCircle(BubbleActor[][] bubbles, MyPoint hl, LinkedList<BubbleActor> dealList) {
        int h_i, l_i;
        int h = hl.x, l = hl.y;
        BubbleActor bubble2, bubble;
        int[] x_arr = h % 2 == 0 ? dox : djx;
        int[] y_arr = h % 2 == 0 ? doy : djy;
        for (int i = 0; i < x_arr.length; i++) {
            h_i = x_arr[i] + h;
            l_i = y_arr[i] + l;
            if (isInvalidPos(h_i, l_i, h_i % 2 == 0 ? maxL : maxL - 1, maxH, bubbles)) {
                continue;
            }
            bubble = bubbles[h_i][l_i];
            if (!bubble.isBubbleSearchd() || bubble.getGhostType() == BubbleActor.GHOSTHIDE) {
                continue;
            }
            switch (bubble.getColorType()) {
                case ICE:
                case CRYSTAL:
                    bubble.setBubbleSearchd(false);
                    dealList.add(bubble);
                    break;
                case RED:
                case GREEN:
                case DBLUE:
                case CBLUE:
                case PURPLE:
                case ORANGE:
                    if (bubble.getLeftColor() != null) {
                        bubble.setBubbleSearchd(false);
                        dealList.add(bubble);
                    } else {
                        getLevelDeal(dealList, bubble, linkedList, bubbleActors);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the whole row h: every occupied cell except ghost-hidden, WOOD and HOLE, whatever its
     * searched flag, across the row's width for its parity.
     */
    private void dealCrossCircle(BubbleActor[][] bubbles, MyPoint hl, LinkedList<BubbleActor> dealList) {
        int h = hl.x, l = hl.y;
        int h_i, l_i = 0;
        h_i = h;   //hi永远不变
        BubbleActor bubble;
        int temp = (h_i % 2 == 0 ? maxL : maxL - 1);
        for (int i = 0; i < temp; i++) {
            l_i = i;
            if (isInvalidPos(h_i, l_i, temp, maxH, bubbles)) {
                continue;
            }
            bubble = bubbles[h_i][l_i];
            //幻影球不消除
            if (bubble.getGhostType() == BubbleActor.GHOSTHIDE) {
                continue;
            }
            if (bubble.getColorType() == LevelInfo.ColorType.WOOD) {
                continue;
            }
            if (bubble.getColorType() == LevelInfo.ColorType.HOLE) {
                continue;  //陷阱不消除
            }
            dealList.add(bubbles[h_i][l_i]);
            bubbles[h_i][l_i].setBubbleSearchd(false);
        }
    }

    /**
     * Acts on the bubble at hl; an empty or out-of-range cell returns at once. A plain bubble
     * other than CRYSTAL (no leftColor, or leftColor equal to its colour) with a colour number
     * under 6 takes every plain bubble of that colour in rows minTempLine..tempMinH. A plain
     * bubble numbered 6 or more takes nothing, and a colourful or CRYSTAL bubble takes only
     * itself.
     */
    private void dealSameCircle(BubbleActor[][] bubbles, MyPoint hl, LinkedList<BubbleActor> dealList) {
        int h = hl.x, l = hl.y;
        boolean isInvalid = isInvalidPos(h, l, h % 2 == 0 ? maxL : maxL - 1, maxH, bubbles);
        if (isInvalid) {
            return;
        }
        BubbleActor bubble = bubbles[h][l];
        LevelInfo.ColorType colorType = bubbles[h][l].getColorType();
        LevelInfo.ColorType colorType2 = bubbles[h][l].getLeftColor();
        if ((colorType2 == null || colorType2 == colorType) && colorType != LevelInfo.ColorType.CRYSTAL) { //非彩球、非水晶球时消除全场同色球

            if (colorType.getNumber() < 6) {
                for (int h_i = tempMinH; h_i >= minTempLine; h_i--) {
                    for (int l_i = 0; l_i < maxL; l_i++) {
                        bubble = bubbles[h_i][l_i];
                        if (bubble == null) {
                            continue;
                        }
                        if (bubble.getColorType() == colorType
                                && bubbles[h_i][l_i].getLeftColor() == null) {
                            dealList.add(bubbles[h_i][l_i]);
                            bubbles[h_i][l_i].setBubbleSearchd(false);
                        }
                    }
                }
            }
        } else {
            bubble.setBubbleSearchd(false);
            dealList.add(bubble);
        }
    }

    /**
     * Clears a beam from startpos toward the cell in myPoint; the beam's end comes from
     * drawLineActor.getRadioEdgePos, and a null end clears nothing. Two lines parallel to the
     * beam, shifted horizontally by ±8 / sin(alf), are tested against every bubble in rows
     * tempMinH back to minH. Any bubble that either line intersects is taken, whatever its flag.
     */
    private void dealRadioCircle(BubbleActor[][] bubbleArr, MyPoint myPoint, LinkedList<BubbleActor> dealList) {
        endPosRadio.set(BubbleActor.getRealx(myPoint.x, myPoint.y), BubbleActor.calcY(topHeight, myPoint.x));
        crossPoint = drawLineActor.getRadioEdgePos(startpos, endPosRadio);
        if (crossPoint == null) {
            return;
        }
        // Converts the end's height below topHeight into a row index using a row pitch of 2R - 10,
        // floored and clamped at 0, so rows before the beam's end are skipped.
        int minH = MathUtils.floor(
                (topHeight - crossPoint.y - BubbleActor.getR()) / (BubbleActor.get2R() - 10)
        );
        minH = Math.max(minH, 0);
        float alf = MyMathUtils.getAngle(startpos, endPosRadio);
        float len = 8;
        float deltaX = len / MathUtils.sinDeg(alf);
        Vector2 crossLeftPos;
        Vector2 crossRightPos;
        BubbleActor bubble;
        for (int h_i = tempMinH; h_i >= minH; h_i--) {
            for (int l_i = 0; l_i < bubbleArr[h_i].length; l_i++) {
                bubble = bubbleArr[h_i][l_i];
                if (bubble == null) {
                    continue;
                }
                crossLeftPos = drawLineActor.lineInterCircle(startpos.x + deltaX, startpos.y, crossPoint.x + deltaX, crossPoint.y,
                        bubble, topHeight);
                crossRightPos = drawLineActor.lineInterCircle(startpos.x - deltaX, startpos.y, crossPoint.x - deltaX, crossPoint.y,
                        bubble, topHeight);
                if (crossLeftPos != null || crossRightPos != null) {
                    dealList.add(bubbleArr[h_i][l_i]);
                    bubbleArr[h_i][l_i].setBubbleSearchd(false);
                }
            }
        }
    }

    /**
     * x is the row, checked against maxR, and y the column, checked against maxC; an empty cell
     * also counts as invalid, so callers may dereference the cell when this returns false.
     */
    boolean isInvalidPos(int x, int y, int maxC, int maxR, BubbleActor[][] bubbleArr) {
        return x < 0 || y < 0 || x >= maxR || y >= maxC || bubbleArr[x][y] == null;
    }

    /**
     * Buckets how many aim points land on a cell: up to 5 gives 1, 6-15 gives 2, 16-25 gives 3,
     * 26-40 gives 4, 41-55 gives 5, and more gives 6.
     */
    private int getCrossValue(int count) {
        if (count > 55) {
            return 6;
        } else if (count > 40) {
            return 5;
        } else if (count > 25) {
            return 4;
        } else if (count > 15) {
            return 3;
        } else if (count > 5) {
            return 2;
        }
        return 1;
    }


    /**
     * Best result of one colour: dealNum is its best cell's score and profit the converted profit;
     * the natural order is ascending profit.
     */
    class ColorProfit implements Comparable {
        int dealNum;
        float profit;
        LevelInfo.ColorType colorType;

        public ColorProfit(int dealNum, float profit, LevelInfo.ColorType colorType) {
            this.dealNum = dealNum;
            this.profit = profit;
            this.colorType = colorType;
        }

        @Override
        public int compareTo(Object o) {
            if (o instanceof ColorProfit) {
                ColorProfit colorProfit = (ColorProfit) o;
                if (profit > colorProfit.getProfit()) {
                    return 1;
                } else if (profit < colorProfit.getProfit()) {
                    return -1;
                }
            }
            return 0;
        }

        public float getProfit() {
            return profit;
        }

        public LevelInfo.ColorType getColorType() {
            return colorType;
        }

        @Override
        public String toString() {
            return "{" +
                    "profit=" + profit +
                    ", colorType=" + colorType.toString() +
                    '}';
        }
    }
}
