package com.cybetix.screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.LevelInfo;
import com.cybetix.actor.AimCircle;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.LineActor;
import com.cybetix.actor.PropCircle;
import com.cybetix.bean.PathInfo;
import com.cybetix.group.LaunchGroup;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.MyMathUtils;
import com.sellebex.GameConfig;

import java.util.ArrayList;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {
    // 偶数行与周围边的偏移
    private static final int[] dox;
    private static final int[] doy;
    // 奇数行与周围边的偏移
    private static final int[] djx;
    private static final int[] djy;
    private BubbleActor[][] bubbles;
    private AimCircle aimCircle;
    private LineActor lineActor;
    private Group showCircleBall;
    private LinkedList<Actor> circlesList;
    private LinkedList<PropCircle> propCirclesList;
    public ArrayList<PathInfo> paths;
    private Image bg;
    private BubbleActor radarBubble;
    private Vector2 radarPos;
    private boolean isAfterRadar;
    private int minH;
    private int maxH;
    private int maxL;
    private int colorfulNum;
    private float topHeight;
    private final int[] stayPosArr;
    private int targetH;
    private int targetL;
    private int selectH;
    private int selectL;
    private final int[] neighbor_x;
    private final int[] neighbor_y;

    private long dragTime;
    private Array<LevelInfo.ColorType> colorfulArray;
    private float bubble_cross_hight;
    private LaunchGroup panelLaunchGp;
    private Vector2 endPos;

    //计算引导线和停留位置
    public void getRayAndStayPos(boolean isRay3, boolean canRay) {
        lineActor.clearRay();
        if (!canRay) {
            lineActor.clearPool();
            return;
        }
        //计算起点到终点所有的ray
        if (isRay3) {
            ////计算射线的终点
            radarPos.setZero();
            // getRay3 must run first. isAfterRadar, updateStayPosArr and the paths list all read
            // the ray it has just built.
            lineActor.getRay3(getStarPos(), endPos, bubbles, topHeight, minH);
            isAfterRadar = isAfterRadar();
            //计算结束的target ---select位置
            lineActor.updateStayPosArr(stayPosArr);
            targetH = stayPosArr[0];
            targetL = stayPosArr[1];
            selectH = stayPosArr[2];
            selectL = stayPosArr[3];

            //重新设置点
            if (isAfterRadar) {
                // Walks backwards so that removing an entry does not shift the indexes still to be
                // visited. Segments that start above radarPos are dropped. The segment that
                // crosses it is cut short at the cell chosen by getRadarPos.
                for (int i = paths.size() - 1; i >= 0; --i) {
                    PathInfo path = paths.get(i);
                    if (path.startPos.y > radarPos.y) {
                        paths.remove(path);
                    } else if (path.endPos.y > radarPos.y) {
                        // Overwrites targetH/targetL and selectH/selectL only when a free cell is
                        // found. Otherwise the values from stayPosArr remain.
                        getRadarPos();
                        path.endPos = new Vector2(BubbleActor.getRealx(targetH, targetL), BubbleActor.calcY(topHeight, targetH));
                    }
                }
            }
            // 落点周围有气泡时不算穿过雷达
            if (!emptyOFAround(targetH, targetL)) {
                // Runs after the path trimming, so the paths may already be cut even though the
                // radar flag ends up false.
                isAfterRadar = false;
            }
        } else {
            //计算起点到终点所有的Ray---用于弹射道具
            lineActor.getRayRadio(getStarPos(), endPos, minH, panelLaunchGp.getReadyBubble1());
        }
    }
    //判断待发射区的气泡放在这里的话，四周是否为空
    public boolean emptyOFAround(int lastH, int lastL) {
        int[] ddx;
        int[] ddy;
        //按行的奇偶选择邻居偏移
        if (lastH % 2 == 0) {
            ddx = dox;
            ddy = doy;
        } else {
            ddx = djx;
            ddy = djy;
        }
        //4周是否为空
        for (int i = 0; i < neighbor_x.length; i++) {
            int neighbor_h = lastH + ddx[i];
            int neighbor_l = lastL + ddy[i];
            // Even rows have maxL columns and odd rows have 10.
            int neighbor_maxL = neighbor_h % 2 == 0 ? maxL : 10;
            //判断是不是有超出范围和没有气泡
            if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                if (bubbles[neighbor_h][neighbor_l] != null) {
                    return false;
                }
            }
        }
        return true;
    }
    //定位瞄准线最后一根线上雷达最近的一个泡泡
    private void getRadarPos() {
        float r = BubbleActor.r;
        // Converts the screen y back to a row index. The half of (1280 - gameHight) is the
        // letterbox offset that calcY adds.
        float bubblePosy = radarPos.y - (1280f - GameConfig.gameHight) / 2f - topHeight + r;
        int startH = (int) (bubblePosy / (BubbleActor.INTERVAL - 2 * r));
        int rowParity = startH % 2;
        // Odd rows sit one radius further right, so their column start is shifted by an extra r.
        float startLx = rowParity == 0 ? radarPos.x - BubbleActor.left - r : radarPos.x - BubbleActor.left - 2 * r;
        int startL = (int) (startLx / (2 * r));
        int[] ddx;
        int[] ddy;
        if (rowParity == 0) {
            ddx = dox;
            ddy = doy;
        } else {
            ddx = djx;
            ddy = djy;
        }

        float dis = Float.MAX_VALUE;
        int targeth = -1;
        int targetl = -1;
        for (int i = 0; i < djx.length; i++) {
            int maxL;
            int h = startH + ddx[i];
            int l = startL + ddy[i];
            // Odd rows are bounded by maxL - 1 here.
            maxL = (h % 2 == 0) ? this.maxL : (this.maxL - 1);
            if (h < 0 || l < 0 || h >= maxH || (l >= maxL)) {
                continue;
            }
            BubbleActor bubble = bubbles[h][l];
            if (bubble != null && bubble.getGhostType() != 2) {
                continue;
            }
            int[] ddx1;
            int[] ddy1;
            if (rowParity == 0) {
                ddx1 = bombdox;
                ddy1 = bombdoy;
            } else {
                ddx1 = bombdJx;
                ddy1 = bombdjy;
            }
            boolean isEnable = true;
            for (int k = 0; k < ddx1.length; k++) {
                // Rejects any candidate that lies on radarBubble's bomb pattern. The pattern is
                // chosen by the parity of the start row.
                if (h == radarBubble.getH() + ddx1[k] && l == radarBubble.getL() + ddy1[k]) {
                    isEnable = false;
                    break;
                }
            }
            if (!isEnable) {
                continue;
            }

            float bx = BubbleActor.getRealx(h, l);
            float by = BubbleActor.calcY(topHeight, h);
            // Squared distance is enough, because only the ordering of distances is used.
            float curDis = (radarPos.x - bx) * (radarPos.x - bx) + (radarPos.y - by) * (radarPos.y - by);
            if (curDis < dis) {
                dis = curDis;
                targeth = h;
                targetl = l;
            }
        }
        //只有找到了最近的位置才进行
        if (targeth != -1) {
            targetH = targeth;
            targetL = targetl;
            selectH = targeth;
            selectL = targetl;
        }
    }
    //处理surface拖动
    public boolean touchDownMove(float x, float y, boolean isForce) {
        endPos.set(x, y);
        boolean canRay = isCanGetRay();
        //获取射线的所有路线
        if (getLaunchPropType() != 3) {
            // Prop type 3 uses the straight ray, and its line is layered with the prop circles
            // rather than just above the background.
            lineActor.setZIndex(bg.getZIndex() + 1);
            getRayAndStayPos(true, canRay);
        } else {
            getRayAndStayPos(false, canRay);
            lineActor.setZIndex(showCircleBall.getZIndex());
        }
        //处理技能的可以效果
        dealProp(getLaunchPropType(), canRay, isForce);
        // Time of the last drag, in milliseconds.
        dragTime = System.nanoTime() / 1000000;
        lineActor.setPoint(0);
        lineActor.rmBaseBallPos(true);
        drawLine();
        return canRay;
    }

    //判断是否可以发射,同时修改角度---只有原地的时候才可以发射
    private boolean isCanGetRay() {
        //点击发射的可能
        Vector2 end = new Vector2(endPos.x, endPos.y);
        Vector2 center = new Vector2(panelLaunchGp.getStartPos().x, panelLaunchGp.getStartPos().y + BubbleActor.r);
        float angle = MyMathUtils.getAngle(end, center);
        //能够发射的条件
        if (!panelLaunchGp.getStaticPanel()) {
            return false;
        }
        //是否能发射
        if (angle < 8 || angle > 172) {
            return false;
        }
        //把顶部的球转到瞄准的角度
        panelLaunchGp.rotateTopBall(angle);
        return true;
    }

    //点中道具进行绘制的区域,两种情况是true的时候，直接绘制所有能触发的点
    private void dealProp(int propType, boolean canRay, boolean isForce) {
        //显示点的提示区域
        showPropCircle();
        //如果点击了进行了滑动就需要进行显示
        if (!canRay || !isForce) {
            return;
        }
        // Every type except 3 needs a landing cell inside the grid. Type 3 chooses its own target
        // in dealRadioCircle.
        if (propType != 3) {
            if (selectH < 0) {
                return;
            }
            if (selectH >= bubbles.length || selectL < 0 || selectL >= bubbles[selectH].length) {
                return;
            }
            if (targetH < 0 || targetH >= bubbles.length || targetL < 0 || targetL >= bubbles[targetH].length) {
                return;
            }
        }
        // Set to true before dispatching. Only the plain-ball case (-1) resets it from existsDeal.
        lineActor.setExistsDeal(true);
        switch (propType) {
            case 0:
                dealBombCircle();
                break;
            case 1:
                dealColorfulCircle();
                break;
            case 2:
                dealCrossCircle(selectH);
                break;
            case 3:
                dealRadioCircle();
                break;
            case -1:
                dealBaseBallCircle();
                break;
        }
    }

    //显示圆点的处理  普通球
    private void dealBaseBallCircle() {
        if (getReadyBubble1() == null) {
            return;
        }
        if (getReadyBubble1().getColorType() == null) {
            return;
        }
        int ballColor = getReadyBubble1().getColorType().getNumber();
        // Only colour numbers 0 to 5 are plain colours that can match.
        if (ballColor < 0 || ballColor > 5) {
            return;
        }
        //判断落点是否能消除
        boolean isExistsDeal = existsDeal(targetH, targetL, ballColor);
        lineActor.setExistsDeal(isExistsDeal);
        aimCircle.showAimCircle(getReadyBubble1().getColorType(), isExistsDeal);
        // After the radar, the circle goes at the end of the last trimmed path segment instead of
        // the grid cell.
        if (isAfterRadar) {
            if (paths.size() == 0) {
                return;
            }
            Vector2 target = paths.get(paths.size() - 1).endPos;
            aimCircle.setPosition(target.x, target.y, Align.center);
            aimCircle.toFront();
            return;
        }
        aimCircle.setPosition(BubbleActor.getRealx(targetH, targetL), BubbleActor.calcY(topHeight, targetH), Align.center);
        aimCircle.setZIndex(bg.getZIndex() + 1);
        updateNeighborArr(targetH, targetL);
        for (int k = 0; k < neighbor_x.length; k++) {
            int h = neighbor_x[k];
            int l = neighbor_y[k];
            int maxL = (h % 2 == 0) ? this.maxL : 10;
            if (h < 0 || l < 0 || h >= maxH || (l >= maxL)) {
                continue;
            }
            if (bubbles[h][l] == null || !bubbles[h][l].isDealSate()) {
                continue;
            }
            //没有触发的不显示
            if (!bubbles[h][l].isDeal()) {
                continue;
            }
            if (bubbles[h][l].getColorType() == LevelInfo.ColorType.CHANGEPLANE || bubbles[h][l].getColorType() == LevelInfo.ColorType.PLANE) {
                LinkedList<BubbleActor> sameColorList;
                sameColorList = getDealPlane(bubbles[h][l].getPlaneAngle(), bubbles[h][l]);
                for (BubbleActor item : sameColorList) {
                    int newh = item.getH();
                    int newl = item.getL();
                    addNewCircle(newh, newl, true, 0, false);
                }
            }
            if (bubbles[h][l].getColorType() == LevelInfo.ColorType.LASERBOMB) {
                dealCrossCircle(h);
            }
            //显示周围的点
            if (bubbles[h][l].getColorType() == LevelInfo.ColorType.BURST) {
                int[] ddx;
                int[] ddy;
                if (h % 2 == 0) {
                    ddx = dox;
                    ddy = doy;
                } else {
                    ddx = djx;
                    ddy = djy;
                }
                for (int i = 0; i < neighbor_x.length; i++) {
                    int neighbor_h = h + ddx[i];
                    int neighbor_l = l + ddy[i];
                    int neighbor_maxL = neighbor_h % 2 == 0 ? this.maxL : 10;
                    //判断是不是有超出范围和没有气泡
                    if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                        boolean isFillBack = bubbles[neighbor_h][neighbor_l] != null;
                        // The landing cell itself is skipped, so it gets no highlight of its own.
                        if (neighbor_h != targetH || neighbor_l != targetL) {
                            addNewCircle(neighbor_h, neighbor_l, isFillBack, 0, false);
                        }
                    }
                }
            }
        }
    }
    /**
     * 增加的特效
     *
     * @param h              行
     * @param l              列
     * @param isFillBack     这个位置上是否有球
     * @param isShowNumPath  处理顺序，这里没有用到
     * @param isShowNothing  是否加入道具圈的列表
     */
    private void addNewCircle(int h, int l, boolean isFillBack, int isShowNumPath, boolean isShowNothing) {
        BubbleActor bubble = bubbles[h][l];
        if (bubble != null && bubble.getColorType() == LevelInfo.ColorType.COINBIG && bubble.isBigCoinCenter()) {
            return;
        }
        Image pros = new Image(AssetsUtil.getGameAtla().findRegion("bright"));
        pros.setTouchable(Touchable.disabled);
        PropCircle propCircle = new PropCircle();
        propCircle.setCirlie(pros);
        propCircle.setHaveBall(isFillBack);
        if (isShowNothing) {
            propCirclesList.add(propCircle);
        }
        //同时更新到泡泡里面去
        if (bubbles[h][l] != null) {
            propCircle.setHLPos(h, l, topHeight);
            BubbleActor bubbleact = bubbles[h][l];
            bubbleact.addActor(pros);
            //设置中心点
            pros.setPosition(bubbleact.getWidth() / 2, bubbleact.getHeight() / 2, 1);
        } else {
            showCircleBall.addActor(pros);
            float r = BubbleActor.r;
            // Odd rows shift right by one radius. For example, an even row with l = 2 gives x = 5r
            // + 2.5.
            float x1 = (h % 2 == 0) ? (2 * l * r + 2.5f + r) : (2 * l * r + 2.5f + 2 * r);
            // Each row drops 2r - 10, which is the same row pitch that getRadarPos divides by.
            float y1 = topHeight - r - 2 * r * h + h * 10 + (1280f - GameConfig.gameHight) / 2f;
            pros.setPosition(x1, y1, 1);
        }
        circlesList.add(pros);
    }

    //显示圆点的处理  技能---整行
    private void dealCrossCircle(int h) {
        bubble_cross_hight = topHeight;
        int maxL = this.maxL;
        //奇数行的列数为10
        if (h % 2 != 0) {
            maxL = 10;
        }
        for (int i = 0; i < maxL; i++) {
            addNewCircle(h, i, bubbles[h][i] != null, 0, true);
        }
    }

    //显示圆点的处理  技能---炸弹  显示落点周围的点
    private void dealBombCircle() {
        // For the bomb, highlights the landing cell and every in-grid cell of the 18-offset bomb
        // pattern. The pattern set is chosen by row parity.
        int h = targetH;
        int l = targetL;
        int maxL;
        if (h < 0 || l < 0) {
            return;
        }
        //按行的奇偶选择炸弹范围的偏移
        int[] ddx;
        int[] ddy;
        if (h % 2 == 0) {
            ddx = bombdox;
            ddy = bombdoy;
        } else {
            ddx = bombdJx;
            ddy = bombdjy;
        }
        addNewCircle(h, l, bubbles[h][l] != null, 0, true);
        //周围的点都显示
        for (int i = 0; i < bombdox.length; i++) {
            int neighbor_h = h + ddx[i];
            int neighbor_l = l + ddy[i];
            maxL = neighbor_h % 2 == 0 ? this.maxL : 10;
            if (neighbor_h < 0 || neighbor_l < 0 || neighbor_h >= maxH || neighbor_l >= maxL) {
                continue;
            }
            addNewCircle(neighbor_h, neighbor_l, bubbles[neighbor_h][neighbor_l] != null, 0, true);
        }
    }
    //显示圆点的处理  技能---彩色球
    private void dealColorfulCircle() {
        LinkedList<BubbleActor> allHaveBlocks = new LinkedList<>();
        colorfulNum = 0;
        int h = targetH;
        int l = targetL;
        int[] ddx;
        int[] ddy;
        if (h % 2 == 0) {
            ddx = dox;
            ddy = doy;
        } else {
            ddx = djx;
            ddy = djy;
        }
        for (int i = 0; i < ddx.length; i++) {
            int neighbor_h = h + ddx[i];
            int neighbor_l = l + ddy[i];
            int neighbor_maxL = neighbor_h % 2 == 0 ? maxL : 10;
            //判断是不是有超出范围和没有气泡
            if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                if (bubbles[neighbor_h][neighbor_l] != null) {
                    if (bubbles[neighbor_h][neighbor_l].getColorType().getNumber() < 6) {
                        LevelInfo.ColorType colorType = bubbles[neighbor_h][neighbor_l].getColorType();
                        LevelInfo.ColorType left = bubbles[neighbor_h][neighbor_l].getLeftColor();
                        //记录全部的颜色类型
                        if (left != null) {
                            if (!colorfulArray.contains(left, true)) {
                                colorfulArray.add(left);
                            }
                        }
                        if (!colorfulArray.contains(colorType, true)) {
                            colorfulArray.add(colorType);
                        }
                    }
                }
            }
        }
        //包含所有的邻近点，画点，进行递归显示部分分块
        for (int i = 0; i < ddx.length; i++) {
            int neighbor_h = h + ddx[i];
            int neighbor_l = l + ddy[i];
            int neighbor_maxL = neighbor_h % 2 == 0 ? maxL : 10;
            //判断是不是有超出范围和没有气泡
            if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                if (bubbles[neighbor_h][neighbor_l] != null) {
                    //判断这个是什么颜色的
                    if (bubbles[neighbor_h][neighbor_l].getColorType().getNumber() < 6 && bubbles[neighbor_h][neighbor_l].getGhostType() != 2) {
                        int dealOrder = 1;
                        // The deal order is set to 1 before the search so that getSameColors can
                        // read it.
                        bubbles[neighbor_h][neighbor_l].setDealOrder(dealOrder);
                        //处理color
                        LinkedList<BubbleActor> sameColorList = getSameColors(bubbles[neighbor_h][neighbor_l], false);

                        for (BubbleActor item : sameColorList) {
                            allHaveBlocks.add(item);
                            addNewCircle(item.getH(), item.getL(), true, item.getDealOrder(), true);
                            //防止后面被更新覆盖,不能发一次就归零
                            item.setDealOrder(0);
                        }
                        colorfulNum++;
                    }
                }
            }
        }
        // Groups are marked as dealt only after all six neighbours have been searched.
        for (BubbleActor item : allHaveBlocks) {
            item.setDeal(true);
        }
        allHaveBlocks.clear();
    }
    //显示圆点的处理  技能---弹射道具
    private void dealRadioCircle() {
        if (paths.isEmpty()) {
            return;
        }
        // If no bubble is hit, the target stays at (0, 0).
        targetH = 0;
        targetL = 0;
        PathInfo firstpath = paths.get(0);
        float y = firstpath.endPos.y - topHeight + BubbleActor.getR() + (GameConfig.gameHight - 1280f) / 2f;
        int endH = MathUtils.floor(y / (10f - BubbleActor.get2R()));
        endH = endH < 0 ? 0 : endH;
        float angle1 = MyMathUtils.getAngle(firstpath.startPos, firstpath.endPos);
        // Horizontal shift that moves the line 8 units sideways when measured at right angles to
        // it. The k = 1 to 8 steps therefore cover roughly 64 units on each side.
        float jB = 8 / MathUtils.sinDeg(angle1);
        boolean isShow = false;
        // Scans from row minH up toward the row where the segment ends. minH must be a valid row
        // index.
        for (int h = minH; h >= endH; h--) {
            for (int i = 0; i < bubbles[h].length; i++) {
                if (bubbles[h][i] == null) {
                    continue;
                }
                for (int k = 1; k <= 8; k++) {
                    Vector2 js = lineActor.lineInterCircle(firstpath.startPos.x + k * jB, firstpath.startPos.y, firstpath.endPos.x + k * jB, firstpath.endPos.y, bubbles[h][i], topHeight);
                    Vector2 js1 = lineActor.lineInterCircle(firstpath.startPos.x - k * jB, firstpath.startPos.y, firstpath.endPos.x - k * jB, firstpath.endPos.y, bubbles[h][i], topHeight);
                    if (js != null || js1 != null) {
                        addNewCircle(h, i, true, 0, true);
                        //记录第一个被路线经过的气泡
                        if (!isShow) {
                            targetH = h;
                            targetL = i;
                            isShow = true;
                        }
                        // One hit is enough, so each bubble is highlighted at most once.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断把该颜色的球放在这个位置是否能够消除
     *
     * @param h      点击的区域的高度 --- x
     * @param l      点击的区域的长度 --- y
     * @param ballId 预备区域的主球编号
     * @return 是否能够消除
     */
    private boolean existsDeal(int h, int l, int ballId) {
        updateNeighborArr(h, l);
        int num = 0;
        for (int k = 0; k < neighbor_x.length; k++) {
            int neighbor_h = neighbor_x[k];
            int neighbor_l = neighbor_y[k];
            int neighbor_maxL = neighbor_h % 2 == 0 ? maxL : 10;
            //判断是不是有超出范围和没有气泡
            if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                if (bubbles[neighbor_h][neighbor_l] != null && bubbles[neighbor_h][neighbor_l].getColorType() != null) {
                    if (bubbles[neighbor_h][neighbor_l].getColorType().getNumber() == 11 && bubbles[neighbor_h][neighbor_l].getIceNum() == 1) {
                        // A single adjacent bubble of this kind is enough to clear.
                        return true;
                    }
                    if (bubbles[neighbor_h][neighbor_l].getLeftColor() != null) {
                        if (bubbles[neighbor_h][neighbor_l].getLeftColor().getNumber() == ballId || bubbles[neighbor_h][neighbor_l].getColorType().getNumber() == ballId) {
                            num++;
                        } else {
                            continue;
                        }
                    } else {
                        if (bubbles[neighbor_h][neighbor_l].getColorType().getNumber() == ballId) {
                            num++;
                        } else {
                            continue;
                        }
                    }
                } else {
                    continue;
                }
            } else {
                continue;
            }
            // Looks one ring further out from each matching neighbour. A second match there makes
            // a chain of three with the placed ball. The placed cell itself is empty, so it never
            // matches.
            int[] ddx;
            int[] ddy;
            if (neighbor_h % 2 == 0) {
                ddx = dox;
                ddy = doy;
            } else {
                ddx = djx;
                ddy = djy;
            }
            for (int j = 0; j < 6; j++) {
                int x = neighbor_h + ddx[j];
                int y = neighbor_l + ddy[j];
                neighbor_maxL = x % 2 == 0 ? maxL : 10;
                if (x < 0 || y < 0 || x >= maxH || (y >= neighbor_maxL)) {
                    continue;
                }
                //是不是用颜色,是不是用该颜色
                if (bubbles[x][y] != null && bubbles[x][y].getColorType() != null) {
                    if (bubbles[x][y].getColorType().getNumber() == ballId || (bubbles[x][y].getLeftColor() != null && bubbles[x][y].getLeftColor().getNumber() == ballId)) {
                        return true;
                    }
                }
            }
        }
        // Two direct matches plus the placed ball also make three.
        return num >= 2;
    }
    static {
        // Six hex neighbours: up-left, up-right, left, right, down-left, down-right. On an even
        // row, the cells above and below are columns l-1 and l. On an odd row they are l and l+1.
        // For example, the upper neighbours of (2,3) are (1,2) and (1,3), and those of (3,3) are
        // (2,3) and (2,4).
        int evenDeltas[][] = {{-1, -1, 0, 0, 1, 1}, {-1, 0, -1, 1, -1, 0}};
        dox = evenDeltas[0];
        doy = evenDeltas[1];
        int oddDeltas[][] = {{-1, -1, 0, 0, 1, 1}, {0, 1, -1, 1, 0, 1}};
        djx = oddDeltas[0];
        djy = oddDeltas[1];
    }
    /**
     * Bomb patterns for even (bombdox/bombdoy) and odd (bombdJx/bombdjy) rows. Each pair of arrays
     * must stay the same length and in step, index by index.
     */
    private static final int[] bombdox = {0, 0, -1, -1, 1, 1, 2, -2, 0, 0, -1, -1, 1, 1, 2, -2, +2, -2};
    private static final int[] bombdoy = {-1, 1, -1, 0, -1, 0, 0, 0, +2, -2, -2, +1, -2, 1, -1, -1, 1, 1};
    private static final int[] bombdJx = {0, 0, -1, -1, 1, 1, 0, 0, -2, -2, -2, 2, 2, 2, -1, 1, -1, 1};
    private static final int[] bombdjy = {-1, 1, 0, 1, 0, 1, -2, 2, -1, 0, +1, -1, 0, 1, -1, -1, 2, 2};
}
