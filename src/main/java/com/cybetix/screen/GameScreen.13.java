package com.cybetix.screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.group.LaunchGroup;
import com.cybetix.model.Mark;
import com.cybetix.utils.MyMathUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class GameScreen extends BaseScreen {
    private BubbleActor[][] bubbles;
    private BubbleActor currentBall;
    private LaunchGroup panelLaunchGp;
    private final Mark markInfo;
    int addAndSubCount;
    private int minH, maxH, maxL;

    private int[] snowDox, snowDoy;// 雪花偶数行偏移
    private int[] snowDjx, snowDjy;// 雪花奇数行偏移

    private boolean haveSubAddBall;
    // 处理特殊球的效果
    private void specialBall(BubbleActor dest) {

        float delay = 0f;
        switch (dest.getColorType()) {
            case DYEINGBUCKET://染色桶
                LinkedList<BubbleActor> dyeingBucket = getNeighborBubbles2(dest.getH(), dest.getL());
                for (int i = 0; i < dyeingBucket.size(); i++) {
                    BubbleActor ba = dyeingBucket.get(i);
                    if ((ba.getColorType() == LevelInfo.ColorType.DYEINGBUCKET || ba.getColorType() == LevelInfo.ColorType.DYEINGPLANE)
                            && !ba.isAnGhost() && ba.isDealSate()) {
                        ba.setState(BubbleState.DEAL);
                        addDealAction(ba);
                    }
                }
                break;
            case DYEINGPLANE://染色飞机
                dest.setPlangeAngleRotation1(dest.getPlaneAngleZ());
                LinkedList<BubbleActor> dyeingPlane2 = getDealPlane(dest.getPlaneAngle(), dest);
                for (int i = 0; i < dyeingPlane2.size(); i++) {
                    BubbleActor ba = dyeingPlane2.get(i);
                    if ((ba.getColorType() == LevelInfo.ColorType.DYEINGBUCKET || ba.getColorType() == LevelInfo.ColorType.DYEINGPLANE)
                            && !ba.isAnGhost() && ba.isDealSate()) {
                        ba.setState(BubbleState.DEAL);
                        addDealAction(ba);
                    }
                }
                break;
            case BURST://爆炸球
                // Same-colour bubbles around a burst are marked deal and cannot drop. Only direct
                // neighbours are queued for removal here.
                LinkedList<BubbleActor> sameColor = getSameColors(dest);
                for (int i = 0; i < sameColor.size(); i++) {
                    sameColor.get(i).setCanDrop(false);
                    sameColor.get(i).setDeal(true);
                }
                LinkedList<BubbleActor> bombBoom = getNeighborBubbles(dest.getH(), dest.getL());
                for (int i = 0; i < bombBoom.size(); i++) {
                    BubbleActor bubbleActor = bombBoom.get(i);
                    if (bubbleActor.isDealSate() && !bubbleActor.isAnGhost()) {
                        bubbleActor.setState(BubbleState.DEAL);
                        addDealAction(bubbleActor);
                    }
                }
                break;
            case SPIRITBOMB://精灵炸弹
                dest.setState(BubbleState.DEAL);
                // A spirit bomb makes up to three picks and stops at the first null target.
                for (int i = 0; i < 3; i++) {
                    BubbleActor spiritTarget = dealSpirit(dest, 1);
                    if (spiritTarget == null) {
                        break;
                    }
                    // With choice 1, a basic-coloured target brings in its same-colour group. Any
                    // other target is removed alone.
                    LinkedList<BubbleActor> spiritBubbles = dealSpirit2(spiritTarget, 1);
                    for (int j = 0; j < spiritBubbles.size(); j++) {
                        addDealAction(spiritBubbles.get(j));
                    }
                }
                break;
            case PLANE://飞机
            case CHANGEPLANE://可变换飞机
                dest.setPlangeAngleRotation1(dest.getPlaneAngleZ());
                LinkedList<BubbleActor> plane = getDealPlane(dest.getPlaneAngle(), dest);
                for (int i = 0; i < plane.size(); i++) {
                    BubbleActor ba = plane.get(i);
                    if (ba.isDealSate()&&!ba.isAnGhost()) {
                        // Each target's removal is delayed by its on-screen distance from the
                        // plane divided by 3150, so bubbles farther along the line go later. At
                        // 315 units away the delay is 0.1 s.
                        ba.addAction(Actions.delay(MyMathUtils.dis(new Vector2(ba.getX(1), ba.getY(1)), new Vector2(dest.getX(1), dest.getY(1))) / 3150.0F, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The state is checked again when the delayed action runs, because
                                // another effect may already have claimed this bubble during the
                                // wait.
                                if (!ba.isDealSate()) return;
                                ba.setState(BubbleState.DEAL);
                                ba.isImmediatelyDeal = true;
                                addDealAction(ba);
                            }
                        })));
                    }
                }
                break;
            case LASERBOMB://激光炸弹
                // Even rows hold 11 slots and odd rows 10, so the laser stops one slot earlier on
                // odd rows.
                int maxL = (dest.getH() % 2 == 0) ? 11 : 10;
                int left = dest.getL() - 1;
                int right = dest.getL() + 1;
                BubbleActor leftBubble;
                BubbleActor rightBubble;
                // The laser sweeps outward both ways in one loop, one step left and one step right
                // per pass, until both ends pass the row edge.
                while ((left >= 0 || right < maxL)) {
                    if (left >= 0) {
                        leftBubble = bubbles[dest.getH()][left--];
                        if (leftBubble == null || leftBubble.getColorType() == LevelInfo.ColorType.HOLE || leftBubble.getGhostType() == 2
                                || (leftBubble.getColorType() == LevelInfo.ColorType.COINBIG && leftBubble.isBigCoinCenter())) {
                            // A skipped left slot also skips the right step for that pass. The
                            // right side catches up on later passes, because the loop keeps
                            // running while either side is still in range.
                            continue;
                        }
                        if (leftBubble.isDealSate()&&!leftBubble.isAnGhost()) {
                            leftBubble.setState(BubbleState.DEAL);
                            addDealAction(leftBubble);
                        }
                    }
                    if (right < maxL) {
                        rightBubble = bubbles[dest.getH()][right++];
                        if (rightBubble == null || rightBubble.getColorType() == LevelInfo.ColorType.HOLE || rightBubble.getGhostType() == 2
                                || (rightBubble.getColorType() == LevelInfo.ColorType.COINBIG && rightBubble.isBigCoinCenter())) {
                            continue;
                        }
                        if (rightBubble.isDealSate()&&!rightBubble.isAnGhost()) {
                            rightBubble.setState(BubbleState.DEAL);
                            addDealAction(rightBubble);
                        }
                    }
                    if (bubbles == null) {
                        break;
                    }

                }
                break;
            case LIGHTNINGBOMB://闪电炸弹
                LinkedList<BubbleActor> dealLightNingBomb = getDealLightNingBomb(dest.getH(), dest.getL());
                for (int i = 0; i < dealLightNingBomb.size(); i++) {
                    BubbleActor bubbleActor = dealLightNingBomb.get(i);
                    // Lightning hits are spaced 1/25 s apart, so the 4th hit fires at 0.16 s.
                    delay += 1 / 25f;
                    bubbleActor.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            addDealAction(bubbleActor);
                        }
                    })));
                }
                break;
            case RAINBOWBOMB://彩虹炸弹
                getDealRainBowBomb(dest);
                break;
            case SNOWBOMB://雪花炸弹
                LinkedList<BubbleActor> dealSnowFlakeBomb = getDealSnowFlakeBomb(dest.getH(), dest.getL());
                for (int i = 0; i < dealSnowFlakeBomb.size(); i++) {
                    BubbleActor bubbleActor = dealSnowFlakeBomb.get(i);
                    if (bubbleActor != null) {
                        bubbleActor.setState(BubbleState.DEAL);
                        bubbleActor.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                addDealAction(bubbleActor);
                            }
                        })));
                        // Snow targets are released in batches of six, each batch 1/30 s after the
                        // one before.
                        if ((i + 1) % 6 == 0) {
                            delay += 1 / 30f;
                        }
                    }
                }
                break;
            case ICE://冰块
                addDealAction(dest);
                break;
            case COIN://金币
                addDealAction(dest);
                break;
            default:
                break;
        }
    }

    // 获取彩虹炸弹 颜色列表中随机颜色（已存在的颜色

    private LinkedList<BubbleActor> getDealRainBowBomb(BubbleActor rainBowBomb) {
        LevelInfo.ColorType dealColorType;
        if (rainBowBomb.isRainBowFindColor() || currentBall == null) {
            LinkedList<LevelInfo.ColorType> differentColor = getDifferentColor();
            // With no current ball, or when the bomb is set to find a colour, a random colour
            // still on the board is used. This fails if the board holds no basic colour at all.
            dealColorType = differentColor.get(MathUtils.random(differentColor.size() - 1));
        } else {
            dealColorType = currentBall.getColorType();
        }

        LinkedList<BubbleActor> dest = new LinkedList<>();
        int h = 0;
        // Only the bottom 11 rows, from minH up to minH-10, are searched. The lower bound is
        // clamped to 0.
        int minH = this.minH - 10 >= h ? this.minH - 10 : 0;
        for (int i = this.minH; i >= minH; i--) {
            for (int j = 0; j < 11; j++) {
                BubbleActor ba = bubbles[i][j];
                if (ba != null && ba.isDealSate() && (ba.getColorType() == dealColorType)) {
                    dest.add(ba);
                    ba.setDebug(true);
                }
            }
        }
        return dest;
    }

    // 获取分离的颜色
    private LinkedList<LevelInfo.ColorType> getDifferentColor() {
        LinkedList<LevelInfo.ColorType> colorTypes = new LinkedList<>();
        int h = 0;
        int minH = this.minH - 10 >= h ? this.minH - 10 : 0;
        for (int i = this.minH; i >= minH; i--) {
            for (int j = 0; j < 11; j++) {
                BubbleActor ba = bubbles[i][j];
                // Only colour numbers below 6 count as basic colours for the rainbow pick. Each
                // colour is listed once.
                if (ba != null && !colorTypes.contains(ba.getColorType()) && (ba.getColorType().getNumber() < 6)) {
                    colorTypes.add(ba.getColorType());
                }
            }
        }
        return colorTypes;
    }

    /*
     * 闪电炸弹
     * */
    private LinkedList<BubbleActor> getDealLightNingBomb(int h, int l) {
        LinkedList<BubbleActor> dest = new LinkedList<>();
        LinkedList<BubbleActor> neighborBubbles = getNeighborBubbles(h, l, 1);
        BubbleActor ran;

        int ran_count = 4;
        int currentLight = 0;
        // The chain grows from the starting cell to a neighbour of the last hit, with at most
        // ran_count steps. It stops early when the last hit has no neighbours.
        while (!neighborBubbles.isEmpty() && currentLight < ran_count) {
            ran = neighborBubbles.get(0);
            // When the first two neighbours share a row, one of the two is picked at random.
            // Otherwise the first neighbour is always taken.
            if (neighborBubbles.size() >= 2) {
                if (neighborBubbles.get(0).getH() == neighborBubbles.get(1).getH()) {
                    ran = neighborBubbles.get(MathUtils.random(1));
                }
            }
            ran.setState(BubbleState.DEAL);
            ran.setLightningDeal(true);
            dest.add(ran);
            currentLight++;
            if (ran.getColorType() == LevelInfo.ColorType.LIGHTNINGBOMB) {
                // Hitting another lightning bomb adds the steps still left in the current chain to
                // the limit and resets the counter. With a limit of 4 and a bomb as the 2nd hit,
                // the limit becomes 6 and counting restarts.
                ran_count += ran_count - currentLight;
                currentLight = 0;
            }
            neighborBubbles = getNeighborBubbles(ran.getH(), ran.getL());
        }
        //判断旋转角度
        for (int i = 0; i < dest.size(); i++) {
            BubbleActor bubbleActor = dest.get(i);
            BubbleActor neighbour;
            int subH, subL;
            if (i == 0) {
                neighbour = bubbles[h][l];
                if (neighbour == null) {
                    subH = subL = 0;
                } else {
                    subH = bubbleActor.getH() - neighbour.getH();
                    subL = bubbleActor.getL() - neighbour.getL();
                }
            } else {
                neighbour = dest.get(i - 1);
                subH = bubbleActor.getH() - neighbour.getH();
                subL = bubbleActor.getL() - neighbour.getL();
            }
            // The last bubble in the chain gets rotation -1, meaning it leads to no further
            // bubble.
            if (i == dest.size() - 1) {
                bubbleActor.setLightningRotation(-1);
            }
            // The rotation is set on the previous bubble and points toward the current one: 0 for
            // right, -180 for left, positive angles for a step up a row and negative angles for a
            // step down.
            if (subH == 0) {
                if (subL == -1) {// 左
                    neighbour.setLightningRotation(-180);

                } else if (subL == 1) {// 右
                    neighbour.setLightningRotation(0);

                }
            } else if (subH == -1) {
                // Odd rows sit half a cell off from even rows, so the same column offset means a
                // different diagonal depending on row parity.
                if (bubbleActor.getH() % 2 == 0) {
                    if (subL == 0) {
                        neighbour.setLightningRotation(120);
                    } else {
                        neighbour.setLightningRotation(60);
                    }
                } else {
                    if (subL == -1) {
                        neighbour.setLightningRotation(120);
                    } else {
                        neighbour.setLightningRotation(60);
                    }
                }
            } else if (subH == 1) {
                if (bubbleActor.getH() % 2 == 0) {
                    if (subL == 1) {
                        neighbour.setLightningRotation(-60);
                    } else {
                        neighbour.setLightningRotation(-120);
                    }
                } else {
                    if (subL == -1) {
                        neighbour.setLightningRotation(-120);
                    } else {
                        neighbour.setLightningRotation(-60);
                    }
                }
            }
        }
        return dest;
    }

    private LinkedList<BubbleActor> dealSpirit2(BubbleActor dest, int dealChoice) {
        dest.setState(BubbleState.DEAL);
        dest.setSpiritChoice(true);
        LinkedList<BubbleActor> sameColor = new LinkedList<>();
        // With choice 2, the target and all its neighbours are removed, with no colour match.
        if (dealChoice == 2) {
            sameColor = getNeighborBubbles(dest.getH(), dest.getL());
            sameColor.addFirst(dest);
            for (int i = 0; i < sameColor.size(); i++) {
                BubbleActor frogBomb = sameColor.get(i);
                frogBomb.setState(BubbleState.DEAL);
                frogBomb.setCanDrop(false);
                frogBomb.setSpiritChoice(true);
            }
        } else if (dest.getColorType().getNumber() < 6) {
            sameColor = getSameColors(dest);

            // If the target has a left colour, only group members with the same left colour are
            // kept. Those left out are still marked deal.
            if (dest.getLeftColor() != null) {
                List<BubbleActor> loseDelete = new ArrayList<>();
                for (int i = 0; i < sameColor.size(); i++) {
                    BubbleActor bubbleActor = sameColor.get(i);
                    if (bubbleActor.getLeftColor() == null || bubbleActor.getLeftColor() != dest.getLeftColor()) {
                        loseDelete.add(bubbleActor);
                        bubbleActor.setDeal(true);
                    }
                }
                sameColor.removeAll(loseDelete);
            }

            for (int i = 0; i < sameColor.size(); i++) {
                BubbleActor frogBomb = sameColor.get(i);
                frogBomb.setState(BubbleState.DEAL);
                frogBomb.setCanDrop(false);
                frogBomb.setSpiritChoice(true);
            }
        } else {
            sameColor = new LinkedList<>();
            sameColor.add(dest);
            dest.setCanDrop(false);
        }
        return sameColor;
    }

    private BubbleActor dealSpirit(BubbleActor dealBubbleActor,int dealChoice) {
        int h = 0;
        int minH = this.minH - 8 >= h ? this.minH - 8 : 0;
        int pos = dealBubbleActor.getPos();
        // A nonzero pos is moved one step forward before the search. A pos of 0 makes the first
        // loop skip every bubble, so the random pick is used.
        if (pos != 0) pos++;
        BubbleActor bombBubble = null;
        boolean randomBomb = true;
        randomLabel:
        for (int i = this.minH; i >= minH; i--) {
            for (int j = 0; j < this.maxL; j++) {
                if (bubbles[i][j] == null) {
                    continue;
                }
                if (bubbles[i][j] != null && !bubbles[i][j].isDealSate()) {
                    continue;
                }
                if (bubbles[i][j] == null) continue;
                if (bubbles[i][j].getColorType() == LevelInfo.ColorType.HOLE) continue;
                if (bubbles[i][j].getColorType() == LevelInfo.ColorType.COINBIG&& bubbles[i][j].isBigCoinCenter()) {
                    continue;
                }

                if (bubbles[i][j].getColorType() == LevelInfo.ColorType.CRYSTAL) continue;
                if (bubbles[i][j].isAnGhost()) continue;

                if (bubbles[i][j].isSpiritChoice()) continue;
                if (pos == 0) {
                    continue;
                }

                if (bubbles[i][j].getPos() == pos && (dealChoice == 0 || dealChoice == 2)) {
                    bombBubble = bubbles[i][j];
                    randomBomb = false;
                    break randomLabel;
                }
                if (dealChoice == 1) {
                    // With dealChoice 1 the target must have a pos from pos to pos+2 and must not
                    // already be chosen by a spirit bomb. The flag is set here so that later picks
                    // skip it.
                    if (pos <= bubbles[i][j].getPos() && bubbles[i][j].getPos() <= pos + 2 && !bubbles[i][j].isSpiritBombChoice()) {
                        bubbles[i][j].setSpiritBombChoice(true);
                        bombBubble = bubbles[i][j];
                        randomBomb = false;
                        break randomLabel;
                    }
                }
            }
        }
        // If no bubble matches by pos, a random bubble is taken from those canSpiritPos accepts,
        // leaving out ice. The result is null when none remain, which ends the spirit loop early.
        if (randomBomb) {
            Array<BubbleActor> canSpirtPos;
            canSpirtPos = new Array<>();
            for (int i = this.minH; i >= minH; i--) {
                for (int j = 0; j < this.maxL; j++) {
                    if (bubbles[i][j] == null) {
                        continue;
                    }
                    if (bubbles[i][j].canSpiritPos(bubbles[i][j])) {
                        canSpirtPos.add(bubbles[i][j]);
                    }
                }
            }
            if (canSpirtPos.size == 0) {
                return null;
            }

            /******************************** 检测随机球 删除冰块**********************************/
            Array<BubbleActor> removeBubble = new Array<>();

            for (int i = 0; i < canSpirtPos.size; i++) {
                if (canSpirtPos.get(i).getColorType() == LevelInfo.ColorType.ICE) {
                    removeBubble.add(canSpirtPos.get(i));
                }
            }
            canSpirtPos.removeAll(removeBubble, false);

            /******************************** 检测随机球 删除冰块**********************************/
            if (canSpirtPos.size == 0) {
                return null;
            }
            bombBubble = canSpirtPos.get(new Random().nextInt(canSpirtPos.size));
        }
        return bombBubble;
    }

    private void dealSubAddBall(BubbleActor test, float delay) {
        // 加球或扣球
        if (panelLaunchGp.getOldBallNum()==-100){
            panelLaunchGp.setOldBallNum(panelLaunchGp.getBallNum());
            haveSubAddBall=true;
        }
        if (test.getIsSubOrAdd() == 1) {
            // Subtracting takes two balls, but the count never goes below 0. The mark still
            // records the full -2.
            panelLaunchGp.setBallNum(getLaunchBallNum() - 2 > 0 ? getLaunchBallNum() - 2 : 0, false);
            markInfo.addOrSubNum -= 2;
            addAndSubCount += 2;
        }
        // Adding gives two balls but lowers addAndSubCount by only 1. A subtract raises it by 2.
        if (test.getIsSubOrAdd() == 2) {
            panelLaunchGp.setBallNum(getLaunchBallNum() + 2, false);
            markInfo.addOrSubNum += 2;
            addAndSubCount -= 1;
        }
    }

    private LinkedList<BubbleActor> getDealSnowFlakeBomb(int h, int l) {
        int snowx[], snowy[];
        LinkedList<BubbleActor> b = new LinkedList<>();
        // Snow offsets are chosen by row parity, because neighbours on offset rows sit at
        // different columns.
        if (h % 2 == 0) {
            snowx = snowDox;
            snowy = snowDoy;
        } else {
            snowx = snowDjx;
            snowy = snowDjy;
        }

        for (int i = 0; i < snowx.length; i++) {
            int al = h + snowx[i];
            int ll = l + snowy[i];
            // The width check uses the parity of the target row, not the source row.
            int maxL = al % 2 == 0 ? this.maxL : 10;
            // Offsets that land off the board are dropped. Cells in range are added even when
            // empty, which is why the snow bomb loop checks for null.
            if (al >= 0 && ll >= 0 && al < maxH && ll < maxL) {
                b.add(bubbles[al][ll]);
            }
        }
        return b;
    }

    /*
     * 获取飞机组需要攻击的球
     * direction 方向 0右边 1右斜 2左斜 3 左边
     * */
    private LinkedList<BubbleActor> getDealPlane(int direction, BubbleActor currentBall) {
        return getDealPlane(direction, currentBall.getH(), currentBall.getL());
    }

    // 根据 H l 获取 方向攻击的球
    private LinkedList<BubbleActor> getDealPlane(int direction, int h, int l) {
        LinkedList<BubbleActor> cllleBats = new LinkedList<>();
        int range = 10;
        // Plane scans reach only 10 rows above minH, clamped at row 0.
        int minH = this.minH - range >= 0 ? this.minH - range : 0;
        switch (direction) {
            case 0: // 右边
                // Horizontal scans stop at the row edge. Empty cells are passed over and not
                // collected.
                while (h >= minH) {
                    if (l < maxL - 1)
                        l++;
                    else {
                        break;
                    }
                    BubbleActor b = bubbles[h][l];
                    if (b == null) {
                        continue;
                    }
                    cllleBats.add(b);
                }
                break;
            case 1: // 右斜
                int jishu = 0;
                // The right diagonal first steps up one row, with no column change, when it starts
                // on an even row. The left diagonal does the same on an odd row.
                if (h % 2 == 0) {
                    h--;
                    if (h >= 0) {
                        BubbleActor b = bubbles[h][l];
                        if (b != null) {
                            cllleBats.add(b);
                        }
                    }
                }
                // A diagonal moves up one row per step but shifts a column only on every other
                // step. This follows the half-cell offset of alternating rows.
                while (h >= minH + 1) {
                    if (l < maxL - 1) {
                        if (jishu % 2 == 0) l++;
                    } else {
                        break;
                    }
                    h--;
                    jishu++;
                    if (h >= 0) {
                        BubbleActor b = bubbles[h][l];
                        if (b == null) {
                            continue;
                        }
                        cllleBats.add(b);
                    }
                }
                break;
            case 2: // 左斜
                int jishu1 = 0;
                if (h % 2 != 0) {
                    h--;
                    if (h >= 0) {
                        BubbleActor b = bubbles[h][l];
                        if (b != null) {
                            cllleBats.add(b);
                        }
                    }
                }
                while (h >= minH + 1) {
                    if (l >= 0) {
                        if (jishu1 % 2 == 0) l--;
                    } else {
                        break;
                    }
                    // Once l goes below 0, this continue loops back to the l >= 0 check, which
                    // breaks out of the loop.
                    if (l < 0) {
                        continue;
                    }
                    h--;
                    jishu1++;
                    if (h >= 0) {
                        BubbleActor b = bubbles[h][l];
                        if (b == null) {
                            continue;
                        }
                        cllleBats.add(b);
                    }
                }
                break;
            case 3: // 左边
                while (h >= minH) {
                    if (l >= 1)
                        l--;
                    else
                        break;
                    if (l < 0) {
                        continue;
                    }
                    BubbleActor b = bubbles[h][l];
                    if (b == null) {
                        continue;
                    }
                    cllleBats.add(b);
                }
                break;
        }
        return cllleBats;
    }

    // 相邻的水晶球染成当前球的颜色
    private void dealCrystal(BubbleActor data) {
        for (BubbleActor crystal : (LinkedList<BubbleActor>) crystalGetNeighborBubbles(data.getH(), data.getL(), LevelInfo.ColorType.CRYSTAL)) {
            // Crystals take the colour only when the source colour number is below WOOD. The left
            // colour is copied as well when the source has one.
            if (!crystal.isAnGhost() && data.getColorType().getNumber() < LevelInfo.ColorType.WOOD.getNumber()) {
                crystal.setCrystleReadyColor(data.getColorType());
                if (data.getLeftColor() != null) {
                    crystal.setLeftColor(data.getLeftColor());
                }
                state_BCOLORFULDYE_logic(crystal, 0.0F);
            }
        }
    }

    // 处理相邻的冰块和金币
    private void dealIceByNeighbor(BubbleActor data) {

        LinkedList<BubbleActor> iceActors = crystalGetNeighborBubbles(data.getH(), data.getL(), LevelInfo.ColorType.ICE);
        LinkedList<BubbleActor> coinActors = crystalGetNeighborBubbles(data.getH(), data.getL(), LevelInfo.ColorType.COIN);

        for (BubbleActor actor : iceActors
        ) {
            // Neighbouring ice is broken only when the source bubble has an ice count of 1 or
            // more. Neighbouring coins always break.
            if (data.getIceNum() >= 1)
                dealIce(actor);
        }
        for (BubbleActor actor : coinActors) {
            dealCoinBroken(actor);
        }
    }
}
