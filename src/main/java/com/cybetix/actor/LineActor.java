/*
 * Computes the aiming trajectory of a shot in a hex-grid bubble game and draws it as a row of
 * coloured dots. getRay3, or the single-segment getRayRadio, fills paths with PathInfo segments
 * that bounce between the LEFT and RIGHT limits. getRay3 tests each segment against the bubble
 * grid through pointOnTwoLine2, isPointOnCirCle2 and lineInterCircle, and leaves the hit cell in
 * selectH/selectL and the landing cell in targetH/targetL. setPoint then places Pos dots every
 * lineInterval along those segments. act animates the dots, pulsing their scale or sliding them
 * along the path depending on newPointer, and draw renders them in the ready bubble's colour.
 * clearRay must run before a new ray is built, because it empties paths and flushes the pools that
 * supplied segments and hit-point vectors.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FlushablePool;
import com.badlogic.gdx.utils.Pool;
import com.cybetix.LevelInfo;
import com.cybetix.bean.PathInfo;
import com.cybetix.group.MemberAct;
import com.cybetix.screen.GameScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.MyMathUtils;
import com.sellebex.GameConfig;

import java.util.ArrayList;

public class LineActor extends Actor implements MemberAct {
    // 这里改变点的间隔
    private float lineInterval = 22;

    /**
     * Y reference that BubbleActor.calcY turns into row centres; set by getRay3 and initScreenEdg.
     */
    private float topHeight;

    // 点的移速
    private final float moveSpeed = 130;

    /**
     * Where the dotted line really ends: the last dot's position on the final segment, which can
     * differ from that segment's endPos; the movers treat it as the end of the loop.
     */
    private final Vector2 breakPoint = new Vector2();

    // paths移动之后，就存储在pos中，轨迹点
    private final ArrayList<Pos> pos = new ArrayList<>();
    private boolean existsDeal = true;
    /**
     * Horizontal limits for a ball centre, each one bubble radius inside a wall, so wall bounces
     * are computed for the centre rather than the edge.
     */
    private final float LEFT = BubbleActor.r + 2.5f;
    private final float RIGHT = 717.5f - BubbleActor.r;

    /**
     * Grid size used for bounds checks: up to 500 rows, with 11 columns on even rows and maxL - 1
     * = 10 on odd rows.
     */
    private final int maxH = 500;
    private final int maxL = 11;
    /**
     * Hex neighbour offsets, row first, column second. For an odd row the neighbours are the same
     * row at l-1 and l+1 and the rows above and below at l and l+1; even rows use l-1 and l on the
     * adjacent rows.
     */
    private final int[] oddOffsetX = {0, 0, -1, -1, 1, 1};
    private final int[] oddOffsetY = {-1, 1, 0, 1, 0, 1};
    private final int[] evenOffsetX = {0, 0, -1, -1, 1, 1};
    private final int[] evenOffsetY = {-1, 1, -1, 0, -1, 0};
    //边界，左右上
    private final PathInfo leftEdg = new PathInfo();
    private final PathInfo rightEdg = new PathInfo();
    private final PathInfo topEdg = new PathInfo();
    /**
     * Vertical screen bounds, reset to 0..1280 by initField and replaced by initScreenEdg.
     */
    private float TOP = 1280f;
    private float BOTTOM = 0f;
    private final float EPS = 0.00001f;
    /**
     * Selects the dot style: true keeps dots fixed and pulses their scale, false makes them crawl
     * along the path and widens their spacing to 40 in initField.
     */
    private boolean newPointer = true;
    //射线集合
    private final ArrayList<PathInfo> paths = new ArrayList<>();
    /**
     * Row/column outputs of the collision test on the right-shifted (arr1) and left-shifted (arr2)
     * copies of a segment; getDropPoint compares their rows afterwards.
     */
    int[] arr1 = new int[2];
    int[] arr2 = new int[2];

    /**
     * Row/column output of the collision test on the unshifted segment.
     */
    int[] arr3 = new int[2];
    /**
     * Cell the ball will occupy; set to the hit cell by the collision tests, then moved to a free
     * neighbour by getDropPoint, or -2 while a ceiling reflection is traced.
     */
    public int targetH = -1;
    public int targetL = -1;
    /**
     * Cell of the bubble actually struck, copied from targetH/targetL before getDropPoint changes
     * them.
     */
    private int selectH = -1;
    private int selectL = -1;

    Circle baseBallCircle = new Circle();
    long last_move_time = 0;

    /**
     * Dots are recycled through this pool; setPoint, rmBaseBallPos and clearPool return every dot
     * they drop.
     */
    private final Pool<Pos> posPool;
    private final FlushablePool<Vector2> vector2Pool;
    private final FlushablePool<PathInfo> pathPool;

    /**
     * Maps a prop type 0..3 to an index into colors, so prop bubbles draw their line with one of
     * the six colour textures.
     */
    int[] propNums = new int[]{0, 4, 1, 5};

    /**
     * Set while tracing a path that reflects off the ceiling; it switches isPointOnCirCle2 to its
     * reflection scan and disables the near-vertical shortcut.
     */
    private boolean isTopReflex = false;
    /**
     * Y where the current ceiling-reflected leg meets a wall; 0 means that leg reaches the bottom,
     * which ends the reflection loop in getRay3.
     */
    private float topGao = 0;
    private final TextureRegion[] colors;

    private Vector2 topFirstPos = new Vector2();

    private final GameScreen gameSceen;

    public LineActor(GameScreen game) {
        this.gameSceen = game;

        posPool = new Pool<Pos>() {
            @Override
            protected Pos newObject() {
                return new Pos();
            }
        };

        // Vectors obtained here (intersection and hit points) are all reclaimed together by flush
        // in clearRay, so a caller must not keep one across rays.
        vector2Pool = new FlushablePool<Vector2>(256, 512) {
            @Override
            protected Vector2 newObject() {
                return new Vector2();
            }

            @Override
            protected void reset(Vector2 object) {
                super.reset(object);
                object.set(0, 0);
            }
        };

        pathPool = new FlushablePool<PathInfo>(10, 20) {
            @Override
            protected PathInfo newObject() {
                return new PathInfo();
            }

            @Override
            protected void reset(PathInfo object) {
                super.reset(object);
                if (object.startPos != null) object.startPos.set(0, 0);
                if (object.endPos != null) object.endPos.set(0, 0);
            }
        };
        // One dot texture per colour, indexed 0..5 in the order of GameConfig.color; draw clamps
        // its index into this range.
        colors = new TextureRegion[6];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = new TextureRegion(AssetsUtil.getBallsAtla().findRegion("ball/lineDian/" + com.sellebex.GameConfig.color[i]));
        }
    }

    /**
     * Resets the vertical bounds and the current ray before a level; crawling dots get a wider
     * 40-unit spacing.
     */
    @Override
    public void initField() {
        TOP = 1280f;
        BOTTOM = 0;
        clearRay();
        if (!newPointer) {
            this.lineInterval = 40f;
        }
    }

    @Override
    public void addField() {
    }

    @Override
    public void init(Group mActors, Object mIntent) {

    }

    /**
     * Returns every dot to posPool, walking from the end, then empties the list.
     */
    public void clearPool() {
        for (int i = pos.size() - 1; i >= 0; i--) {
            Pos pos = this.pos.get(i);
            posPool.free(pos);
        }
        pos.clear();
    }

    /**
     * 随着ray画出路径点
     */
    public void setPoint(float delta) {
        // Nothing to lay out without a ray. Dots are spaced along all segments as one continuous
        // path: yu_dis carries the distance still owed from the previous segment, so spacing stays
        // even across bounces.
        if (paths.size() <= 0) return;

        boolean isEmpty = pos.isEmpty();
        int posSize = pos.size(), temp = 0;
        float sum_dale = 0, yu_dis = 0;

        for (int i = 0; i < paths.size(); i++) {
            Vector2 startPos = paths.get(i).startPos;
            Vector2 endPos = paths.get(i).endPos;

            float endx = endPos.x;
            float endy = endPos.y;
            float angle = MyMathUtils.getAngle(endPos, startPos);
            float sin = MathUtils.sinDeg(angle);
            float cos = MathUtils.cosDeg(angle);

            // Shifting the segment start by yu_dis along the direction makes the first dot on this
            // segment sit exactly one interval after the last dot on the previous one.
            float edge = yu_dis * cos;
            float edge2 = yu_dis * sin;
            float dis = MyMathUtils.dis(new Vector2(startPos.x + edge, startPos.y + edge2), new Vector2(endPos.x, endPos.y));

            // Number of full intervals that fit; j runs from 0 to line, so a segment of length 100
            // with spacing 22 gets 5 dots at 0, 22, 44, 66 and 88.
            int line = MathUtils.floor(dis / lineInterval);
            //把原来的最后一次的投掷点，改为策力的边界点
            if (i == paths.size() - 1) {
                // On the final segment a leftover above 20 earns one extra dot past the end, and
                // the endpoint is snapped to the last dot. With spacing 22, a leftover of 21
                // rounds up while a leftover of 20 is dropped. The snapped point becomes
                // breakPoint.
                if (dis % lineInterval > 20f) {
                    line++;
                }
                endx = startPos.x + (yu_dis + line * lineInterval) * cos;
                endy = startPos.y + (yu_dis + line * lineInterval) * sin;
                breakPoint.set(endx, endy);
                dis = MyMathUtils.dis(new Vector2(startPos.x + edge, startPos.y + edge2), new Vector2(endx, endy));
            }

            for (int j = 0; j <= line; j++, temp++) {
                // Existing dots are reused by running index temp and only re-positioned; new ones
                // come from the pool only once the old list is exhausted.
                if (isEmpty || temp >= posSize) {
                    Pos obtain = posPool.obtain();
                    obtain.init(startPos.x + (yu_dis + lineInterval * j) * cos, startPos.y + (yu_dis + lineInterval * j) * sin, endx, endy, angle, i);
                    if (!newPointer) {
                        pos.add(obtain);
                    } else {
                        // New dots copy the pulse phase of dot 0 (even index) or dot 1 (odd
                        // index), so the alternating pattern stays in step with dots already on
                        // screen. A fresh list starts even dots at full size and odd ones at 0.4.
                        int flag = temp % 2;
                        if (flag == 0) {
                            if (isEmpty) obtain.setScaleAndState(1f, 1);
                            else obtain.setScaleAndState(pos.get(0).scale, pos.get(0).scaleState);
                        }
                        if (flag == 1) {
                            if (isEmpty) obtain.setScaleAndState(0.4f, 0);
                            else obtain.setScaleAndState(pos.get(1).scale, pos.get(1).scaleState);
                        }
                        pos.add(obtain);
                    }
                } else {
                    Pos obtain = pos.get(temp);
                    obtain.init(startPos.x + (yu_dis + lineInterval * j) * cos, startPos.y + (yu_dis + lineInterval * j) * sin, endx, endy, angle, i);
                }
            }

            sum_dale += (yu_dis + dis);
            // Distance the next segment must skip: with spacing 22 and a leftover of 12 after the
            // last dot, the next segment's first dot lies 10 past its start.
            yu_dis = lineInterval - (dis - line * lineInterval);
        }

        // Dots left over from a longer previous path are removed from the end and returned to the
        // pool.
        for (int i = posSize - 1; i >= temp; i--) {
            Pos remove = pos.remove(i);
            posPool.free(remove);
        }
        if (!newPointer) movePos(delta, sum_dale);
    }

    /**
     * Only acts when asked to and when a landing cell exists. It looks at the last three dots,
     * newest first, and always drops the very last one plus any of the others that fall inside a
     * circle of radius r + 0.5 around the landing cell, so dots do not overlap the landing spot.
     */
    public void rmBaseBallPos(boolean ignoreDit) {
        if (!ignoreDit) return;
        if (this.targetH < 0 || this.targetL < 0) return;
        baseBallCircle.set(BubbleActor.getRealx(this.targetH, this.targetL), BubbleActor.calcY(topHeight, this.targetH), BubbleActor.r + 0.5f);
        for (int i = pos.size() - 1, count = 1; i >= 0 && count < 4; i--, count++) {
            Pos pos = this.pos.get(i);
            if (baseBallCircle.contains(pos.x, pos.y) || count == 1) {
                Pos remove = this.pos.remove(i);
                posPool.free(remove);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float a = getColor().a;
        int type = 0;

        if (gameSceen != null) {
            if (gameSceen.getReadyBubble1() == null) return;

            // Colour index: a plain bubble (prop type -1) with a colour uses that colour's number,
            // a prop bubble maps through propNums, anything else uses 0, and the result is clamped
            // to 0..5.
            type = MathUtils.clamp(gameSceen.getReadyBubble1().getPropType() == -1 && gameSceen.getReadyBubble1().getColorType() != null ? gameSceen.getReadyBubble1().getColorType().getNumber() : (gameSceen.getReadyBubble1().getPropType() > -1 ? propNums[gameSceen.getReadyBubble1().getPropType()] : 0), 0, 5);
        }

        // Each dot is drawn centred on its position at a fixed scale of 1, tinted with the actor's
        // colour.
        for (Pos p : pos) {
            drawCircleC(batch, colors[type], p.x, p.y, 1f);
        }
    }

    /**
     * Returns a new vector with the last dot's position, or null when no dots exist.
     */
    public Vector2 getlastPos() {
        if (pos.size() > 0) {
            return new Vector2(pos.get(pos.size() - 1).x, pos.get(pos.size() - 1).y);
        }
        return null;
    }

    public void setExistsDeal(boolean existsDeal) {
        this.existsDeal = existsDeal;
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // Animation is throttled by wall-clock time to at most one step every 16 ms, regardless of
        // delta.
        if (System.currentTimeMillis() - last_move_time < 16) return;
        if (!newPointer) updatePot(delta);
        else updateScalePot(delta);
        last_move_time = System.currentTimeMillis();
    }

    /**
     * Only dot 0 is advanced: its scale grows to 1 and then shrinks to 0.4, switching direction at
     * each limit; every other dot derives its scale from dot 0.
     */
    private void updateScalePot(float delta) {
        if (pos.isEmpty()) return;
        float conversionPoint = MyMathUtils.conversionPoint(delta * 1.4f);
        Pos p = pos.get(0);
        if (p.scaleState == 0) {
            p.scale += conversionPoint;
            if (p.scale > 1) p.setScaleAndState(1f, 1);
        } else {
            p.scale -= conversionPoint;
            if (p.scale < 0.4f) p.setScaleAndState(0.4f, 0);
        }

        // Even dots copy dot 0 and odd dots take 1.4 minus its scale, so neighbours pulse in
        // antiphase: dot 0 at 0.6 gives odd dots 0.8.
        for (int i = 1; i < pos.size(); i++) {
            if (i % 2 == 0) pos.get(i).setScaleAndState(p.scale, p.scaleState);
            else pos.get(i).setScaleAndState(1.4f - p.scale, ~p.scaleState);
        }
    }

    /**
     * Crawling mode: each dot moves moveSpeed units per second along its angle, which is about
     * 2.08 units for a 16 ms step.
     */
    private void updatePot(float delta) {
        if (pos.isEmpty() || paths.isEmpty()) return;
        for (int i = 0; i < pos.size(); i++) {
            Pos pos = this.pos.get(i);
            float dis_y = pos.y + delta * moveSpeed * MathUtils.sinDeg(pos.angle);

            // Passing the current segment's end y mirrors the angle (a wall bounce) and moves on
            // to the next segment. After the last segment the dot jumps back to the shooter with
            // the first segment's angle, so the dots loop forever.
            if (dis_y > pos.vy) {
                pos.angle = 180 - pos.angle;
                if (pos.currentI >= paths.size() - 1) {
                    pos.currentI = 0;
                    pos.x = paths.get(0).startPos.x;
                    pos.y = paths.get(0).startPos.y;
                    pos.angle = MyMathUtils.getAngle(paths.get(0).endPos, paths.get(0).startPos);
                } else pos.currentI++;

                // The last segment ends at breakPoint rather than its endPos, matching where
                // setPoint stopped placing dots.
                if (pos.currentI == paths.size() - 1) {
                    pos.vx = breakPoint.x;
                    pos.vy = breakPoint.y;
                } else {
                    pos.vx = paths.get(pos.currentI).endPos.x;
                    pos.vy = paths.get(pos.currentI).endPos.y;
                }
            }
            // The move uses the angle just updated, so a dot that bounced already travels in its
            // new direction this step.
            pos.x += delta * moveSpeed * MathUtils.cosDeg(pos.angle);
            pos.y += delta * moveSpeed * MathUtils.sinDeg(pos.angle);
        }
    }

    /**
     * Re-places every dot after a rebuild: each is pushed moveSpeed * delta further along the path
     * and mapped back onto the segment that contains its new height.
     */
    private void movePos(float delta, float sum_dis) {
        if (delta == 0 || paths.size() == 0) return;
        // 每一帧每个点移动的距离
        float timeNeed = delta * moveSpeed;
        if (timeNeed >= sum_dis) {
            // An advance longer than the whole path is reduced to the remainder; for a 300-unit
            // path an advance of 700 becomes 100.
            timeNeed -= sum_dis * MathUtils.floor(timeNeed / sum_dis);
        }
        float breakY = breakPoint.y;
        float topCurrentY = paths.get(0).startPos.y;
        for (Pos p : pos) {

            float touchY = p.y + MathUtils.sinDeg(p.angle) * timeNeed;

            // A height beyond breakPoint wraps to the first segment's start by the overshoot,
            // which keeps the dots cycling from the shooter.
            if (touchY > breakY) touchY = (touchY - breakY) + topCurrentY;
            int index = this.findIndex(touchY);
            float angle = MyMathUtils.getAngle(paths.get(index).endPos, paths.get(index).startPos);

            float v = touchY - paths.get(index).startPos.y;
            // The x coordinate is rebuilt from the height on the chosen segment as start.x + dy /
            // tan(angle). This relies on every segment rising, so that height alone identifies a
            // point on the path.
            p.x = paths.get(index).startPos.x + (float) (v / Math.tan(Math.toRadians(angle)));
            p.y = paths.get(index).startPos.y + v;
            if (index == paths.size() - 1) {
                p.vx = breakPoint.x;
                p.vy = breakPoint.y;
            } else {
                p.vx = paths.get(index).endPos.x;
                p.vy = paths.get(index).endPos.y;
            }

            p.currentI = index;
            p.angle = angle;
        }
    }

    /**
     * Binary search over paths by height, assuming segments are ordered bottom to top. comparePath
     * reports -1 below a segment, 1 above it and 0 inside; when no segment matches, the lower
     * bound i is returned.
     */
    int findIndex(float num) {
        ArrayList<PathInfo> arr = this.paths;
        int i = 0;
        int j = arr.size() - 1;
        int k = 0;
        while (i < j) {
            k = (i + j) / 2;
            if (comparePath(num, arr.get(k)) == 1) {
                i = k + 1;
            } else if (comparePath(num, arr.get(k)) == -1) {
                j = k - 1;
            } else {
                return k;
            }
        }
        return i;
    }

    int comparePath(float num, PathInfo path) {
        if (num < path.startPos.y) {
            return -1;
        } else if (num > path.endPos.y) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Draws the region centred on (x, y), with the actor's rotation and the given uniform scale,
     * tinted by the actor's colour including alpha.
     */
    private void drawCircleC(Batch batch, TextureRegion ballBg, float x, float y, float scale) {
        Color c = batch.getColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
        batch.draw(ballBg, x - ballBg.getRegionWidth() / 2f, y - ballBg.getRegionHeight() / 2f, getOriginX() + ballBg.getRegionWidth() / 2f, getOriginY() + ballBg.getRegionHeight() / 2f, ballBg.getRegionWidth(),
                ballBg.getRegionHeight(), scale, scale, getRotation());
        batch.setColor(c);
    }

    /**
     * Same as drawCircleC, but passes the actor's Color object to the batch instead of its
     * components.
     */
    private void drawCircleBg(Batch batch, TextureRegion ballBg, float x, float y, float scale) {
        Color c = batch.getColor();
        batch.setColor(getColor());
        batch.draw(ballBg, x - ballBg.getRegionWidth() / 2f, y - ballBg.getRegionHeight() / 2f, getOriginX() + ballBg.getRegionWidth() / 2f, getOriginY() + ballBg.getRegionHeight() / 2f, ballBg.getRegionWidth(),
                ballBg.getRegionHeight(), scale, scale, getRotation());
        batch.setColor(c);
    }

    /**
     * Draws a straight textured line by tiling the region along it. Every tile is placed on a
     * horizontal strip through the segment's midpoint and given an origin at that midpoint, so one
     * rotation by the vector's angle lines all tiles up.
     */
    private void drawStaticLine(Batch batch, TextureRegion region, float startX, float startY, float endX, float endY, Color color, float scale) {
        Color c = batch.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * scale);
        Vector2 vector = new Vector2(startX, startY).sub(endX, endY);

        float len = vector.len();
        float angle = vector.angle();
        int regionHeight = region.getRegionHeight();

        // Full tiles needed: a length of 100 with a 30-pixel region gives 3 tiles and a remainder
        // of 10, drawn as a partial tile 11 pixels wide; each tile is one pixel wider so no gaps
        // show.
        int count = (int) (len / region.getRegionWidth());

        // 余数
        float x_yushu = len - count * region.getRegionWidth();
        for (int i = 0; i < count; i++) {
            batch.draw(region, (startX + endX) / 2 - len / 2 + i * region.getRegionWidth(),
                    (startY + endY) / 2 - (regionHeight / 2f), len / 2 - i * region.getRegionWidth(), (region.getRegionHeight() / 2f), region.getRegionWidth() + 1, regionHeight, getScaleX(), getScaleY(), angle);
        }
        batch.draw(new TextureRegion(region, 0, 0, (int) (x_yushu + 1), regionHeight),
                (startX + endX) / 2 - len / 2 + count * region.getRegionWidth(),
                (startY + endY) / 2 - (regionHeight / 2f), len / 2 - count * region.getRegionWidth(), (region.getRegionHeight() / 2f), x_yushu + 1, regionHeight, getScaleX(), getScaleY(), angle);

        batch.setColor(c);

    }

    /**
     * 每次落点之后，清楚上次已经发射的轨迹数据，为下次计算准备
     */
    public void clearRay() {
        this.paths.clear();
        // Flushing hands every pooled PathInfo and Vector2 back at once; segments created with new
        // rather than from the pool are simply dropped with the list.
        this.pathPool.flush();
        this.vector2Pool.flush();
    }

    /**
     * Builds a single straight aiming segment with no bounce or collision test, and turns
     * landBubble to face the aim.
     */
    public void getRayRadio(Vector2 startPos, Vector2 touchPos, int targetH, BubbleActor landBubble) {
        {
            float startX = startPos.x, startY = startPos.y;
            // Ceiling height: with targetH above 10 it is the top of the play area, which is
            // centred vertically in a 1280 screen; otherwise it is one radius below topHeight plus
            // the same margin.
            float HH = targetH - 10 > 0 ? (GameConfig.gameHight + (1280f - GameConfig.gameHight) / 2f) : (topHeight - BubbleActor.r + (1280f - GameConfig.gameHight) / 2f);

            float angle = MyMathUtils.getAngle(touchPos, startPos);
            int k = 132;
            // Nudging exactly 90 degrees keeps tan finite, so a straight-up aim still gives a
            // usable slope.
            if (angle == 90) {
                angle = 90.2f;
            }
            landBubble.setOrigin(Align.center);
            // With k = 132 the bubble's rotation is the aim angle minus 97 degrees.
            landBubble.setRotation(angle - (float) k + 35f);
            float lineK = (float) Math.tan(Math.toRadians(angle));
            float lineB = startY - (lineK * startX);
            PathInfo radioLine = new PathInfo();
            // Picks the wall the aim heads for: the left edge of the play area when aiming left of
            // vertical, otherwise its right edge, with the play area centred in a 720 width.
            float radioX = angle > 90f ? 0f + (720f - GameConfig.gameWidth) / 2f : GameConfig.gameWidth + (720f - GameConfig.gameWidth) / 2f;
            float radioY = radioX * lineK + lineB;

            // If the line reaches that wall below the ceiling, the segment ends at the wall;
            // otherwise it ends where y = kx + b meets the ceiling, at x = (HH - b) / k.
            if (radioY <= HH) {
                radioLine.set(startX, startY, radioX, radioY);
                this.paths.add(radioLine);
            } else {
                float x = (HH - lineB) / lineK;
                float y = HH;
                radioLine.set(startX, startY, x, y);
                this.paths.add(radioLine);
            }
        }
    }

    /**
     * Traces the full shot. The ball zig-zags between LEFT and RIGHT up to COLLISION_Y, and each
     * leg is tested for a bubble hit, stopping at the first one. A shot reaching the top with no
     * hit is assigned a cell in row landH. If that cell has no solid neighbour, the path is
     * reflected off the ceiling and traced back down. Each finished leg is copied into paths.
     */
    public void getRay3(Vector2 startPos, Vector2 touchPos, BubbleActor[][] actors, float topHeight, int targetH) {
        // 重置轨迹
        this.isTopReflex = false;
        this.topHeight = topHeight;
        // 计算落点边界值，落点时候的Y轴坐标
        float COLLISION_Y = targetH - 10 > 0 ? (GameConfig.gameHight + (1280f - GameConfig.gameHight) / 2f) :
                (topHeight - 2 * BubbleActor.r * 0 - BubbleActor.r + 0 * GameConfig.INTERVAL + (1280f - GameConfig.gameHight) / 2f);
        // 没有打中泡泡时落点所在的行
        int landH = targetH - 10 > 0 ? (targetH - 10) : 0;
        /*轨迹线一路到底落点*/
        float startX = startPos.x;
        // COLLISION_Y uses the same ceiling rule as getRayRadio, and landH is the row a shot lands
        // in when it hits nothing (targetH - 10, or 0).
        float startY = startPos.y;

        // 最左边距离墙壁距离
        float xxDisa = startX - LEFT;
        // xxDisa is the horizontal run to the left limit; HHDisa is the rise still available
        // before the ceiling.
        float HHDisa = COLLISION_Y - startY;

        // True when aiming to the right of vertical; this decides which wall the odd-numbered
        // bounces use.
        boolean falg = MyMathUtils.getAngle(touchPos, startPos) < 90;
        //线段斜率
        float toX = touchPos.x, toY = touchPos.y;
        double angle = Math.atan2(toY - startY, toX - startX);
        float k = (float) Math.abs(Math.tan(angle));

        // 线段 k=dis (1+2)i, 新的k（2i+1）顶点，偶数，奇数坐标
        float ii = MyMathUtils.conversionPoint(k * xxDisa);
        PathInfo line = pathPool.obtain();
        line.set(startX, startY, startX, startY);
        // 线段交点
        int count = MathUtils.floorPositive((HHDisa + ii) / (2 * ii));
        boolean isLand = false;
        for (int i = 1; i <= count; i++) {

            float dy = startY + ((i * 2 - 1) * ii);
            float x = LEFT;
            float y = MyMathUtils.conversionPoint(dy);

            // Walls alternate: aiming right sends odd bounces to RIGHT and even ones to LEFT, and
            // aiming left does the reverse.
            if (falg && i % 2 == 1) {
                x = RIGHT;
            } else if (!falg && i % 2 == 0) {
                x = RIGHT;
            }
            //设置落点，并且计算是否打中BubbleActor
            line.startPos.set(line.endPos.x, line.endPos.y);
            line.endPos.set(x, y);
            // A hit ends the trace. The struck cell is saved in selectH/selectL, getDropPoint
            // moves targetH/targetL to a free neighbour, and the leg is cut at the contact point.
            Vector2 test = pointOnTwoLine2(line.startPos, line.endPos, actors, targetH);
            if (test != null) {

                this.selectH = this.targetH;
                this.selectL = this.targetL;

                getDropPoint(test, actors);
                line.endPos.set(test);
                isLand = true;
            }
            // The working line is reused for every leg, so a separate pooled copy is stored in
            // paths.
            PathInfo line2 = pathPool.obtain();
            line2.set(line.startPos.x, line.startPos.y, line.endPos.x, line.endPos.y);
            this.paths.add(line2);
            if (isLand) break;
        }

        // With no hit on any bounce leg, one more leg runs from the last bounce (or the shooter)
        // up to the ceiling.
        if (!isLand) {
            // 最后延长线计算，1、反弹回天花板 2、反弹后直接打人
            if (this.paths.isEmpty() || this.paths.get(this.paths.size() - 1).endPos.y < COLLISION_Y) {
                // The final leg slopes back to the left after a right-wall bounce and also when
                // there was no bounce and the aim is left; otherwise it keeps slope k.
                float lineK = line.endPos.x == RIGHT || line.endPos.x == startPos.x && !falg ? -k : k;

                // TOPX is where the final leg meets the ceiling, from x = (y - y0) / slope + x0.
                float TOPX = MyMathUtils.conversionPoint((COLLISION_Y - line.endPos.y) / lineK + line.endPos.x);
                float TOPY = COLLISION_Y;

                line.startPos.set(line.endPos);
                line.endPos.set(TOPX, TOPY);
                Vector2 test = pointOnTwoLine2(line.startPos, line.endPos, actors, targetH);
                if (test != null) {
                    this.selectH = this.targetH;
                    this.selectL = this.targetL;
                    getDropPoint(test, actors);
                    line.endPos.set(test);
                    this.paths.add(new PathInfo(line.startPos.x, line.startPos.y, line.endPos.x, line.endPos.y));
                } else {
                    this.paths.add(new PathInfo(line.startPos.x, line.startPos.y, line.endPos.x, line.endPos.y));
                    // Missing every bubble, the ball takes row landH and the column under TOPX,
                    // with columns 2r wide.
                    this.targetH = landH;
                    this.targetL = (int) Math.floor(TOPX / BubbleActor.get2R());
                    this.selectH = this.targetH;
                    this.selectL = this.targetL;
                    BubbleActor bubbleActor = actors[this.selectH][this.selectL];
                    // If that cell is already filled by a solid bubble, the column moves one step
                    // toward the side of the cell centre that TOPX lies on.
                    if (bubbleActor != null &&
                        bubbleActor.getGhostType() != BubbleActor.GHOSTHIDE &&
                        actors[this.targetH][this.targetL].getColorType() != LevelInfo.ColorType.TRANSPARENT) {
                        if (TOPX < BubbleActor.left + BubbleActor.r + this.targetL * BubbleActor.get2R()) {
                            this.targetL--;
                        } else {
                            this.targetL++;
                        }
                    }

                    // With no solid neighbour the ball would not stick, so the path is reflected
                    // off the ceiling. Targets are marked -2 until a reflected leg hits something.
                    if (!getNeighborBubbles(this.targetH, this.targetL, actors)) {
                        this.isTopReflex = true;
                        this.targetH = -2;
                        this.targetL = -2;
                        // getTopReflex sets topFirstPos and topGao. Its result (true when the
                        // first reflected leg reaches the bottom without touching a wall) limits
                        // the loop below to one more leg.
                        boolean dis = getTopReflex(startPos, line);
                        line.startPos.set(line.endPos);
                        line.endPos.set(this.topFirstPos.x, this.topFirstPos.y);
                        // Reflected legs run downward, so the collision test is given the leg
                        // reversed, from its lower end to its upper end.
                        Vector2 endPos = pointOnTwoLine2(line.endPos, line.startPos, actors, targetH);
                        if (endPos != null) {
                            this.selectH = this.targetH;
                            this.selectL = this.targetL;

                            getDropPoint(endPos, actors);
                            line.endPos.set(endPos);
                            isLand = true;
                        }
                        PathInfo line2 = pathPool.obtain();
                        line2.set(line.startPos.x, line.startPos.y, line.endPos.x, line.endPos.y);
                        this.paths.add(line2);
                        if (isLand) return;
                        int len = dis ? 1 : count;
                        // Follows further wall bounces of the reflected ray until a hit, until a
                        // leg reaches the bottom (topGao becomes 0), or until len + 1 legs have
                        // been traced.
                        for (int i = 0; i <= len && this.topGao != 0; i++) {
                            float angle2 = MyMathUtils.getAngle(line.startPos, line.endPos);
                            if (angle2 == 90) angle2 = 91;
                            // Mirroring the leg's angle to 180 - angle gives the slope after the
                            // wall bounce; a leg at 90 degrees is nudged to 91 so tan stays
                            // finite.
                            float lineK2 = (float) Math.tan(Math.toRadians(180f - angle2));
                            float lineB2 = line.endPos.y - lineK2 * line.endPos.x;
                            float lineX;
                            if (angle2 < 90) {
                                lineX = RIGHT;
                                this.topGao = lineK2 * lineX + lineB2;
                            } else {
                                lineX = LEFT;
                                this.topGao = lineK2 * lineX + lineB2;
                            }
                            // A wall crossing below y = 0 is replaced by the point where the line
                            // meets y = 0, x = -b / k, and topGao = 0 ends the loop after this
                            // leg.
                            if (this.topGao < 0) {
                                lineX = (0 - lineB2) / lineK2;
                                this.topGao = 0;
                            }

                            line.startPos.set(line.endPos);
                            line.endPos.set(lineX, this.topGao);
                            Vector2 test2 = pointOnTwoLine2(line.endPos, line.startPos, actors, targetH);
                            if (test2 != null) {
                                this.selectH = this.targetH;
                                this.selectL = this.targetL;
                                getDropPoint(test2, actors);
                                line.endPos.set(test2);
                                isLand = true;
                            }
                            PathInfo line3 = pathPool.obtain();
                            line3.set(line.startPos.x, line.startPos.y, line.endPos.x, line.endPos.y);
                            this.paths.add(line3);
                            if (isLand) break;
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any in-grid hex neighbour of (h, l) holds a bubble that is non-null, not a ghost
     * (isAnGhost) and not transparent. Neighbours outside the grid are skipped; columns are
     * limited per row parity.
     */
    private boolean getNeighborBubbles(int h, int l, BubbleActor[][] actors) {
        int[] x1;
        int[] y1;
        if (h % 2 == 0) {
            x1 = evenOffsetX;
            y1 = evenOffsetY;
        } else {
            x1 = oddOffsetX;
            y1 = oddOffsetY;
        }
        int[] xx = new int[6];
        int[] yy = new int[6];
        for (int i = 0; i < 6; i++) {
            xx[i] = x1[i] + h;
            yy[i] = y1[i] + l;
        }
        for (int i = 0; i < 6; i++) {
            int x3 = xx[i];
            int y3 = yy[i];
            int maxL2 = x3 % 2 == 0 ? maxL : maxL - 1;
            if (x3 < 0 || y3 < 0 || x3 >= maxH || y3 >= maxL2) {
                continue;
            }
            BubbleActor ball = actors[x3][y3];
            if (ball != null &&
                !ball.isAnGhost() &&
                actors[x3][y3].getColorType() != LevelInfo.ColorType.TRANSPARENT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reflects the last leg off the ceiling and stores in topFirstPos where the reflected ray
     * first meets a wall or y = 0, and in topGao that point's y.
     */
    private boolean getTopReflex(Vector2 startPos, PathInfo line) {
        float angle2 = MyMathUtils.getAngle(line.endPos, line.startPos);
        if (angle2 == 90) angle2 = 91;
        float lineK2 = 0, lineB2 = 0;
        boolean flag = false;
        float lineX = 0;
        // When the leg starts at the shooter, mirroring doubles its horizontal run. Starting at x
        // = 360 with the ceiling point at 400, the reflected ray reaches the bottom at 440. If
        // that x stays inside the limits it is used with y = 0 and true is returned; otherwise the
        // ray meets the wall first, at the y given by the mirrored line.
        if (startPos.x == line.startPos.x && startPos.y == line.startPos.y) {
            if (angle2 < 90) {
                float dis = (line.endPos.x - startPos.x) * 2;
                float ddx = startPos.x + dis;
                flag = ddx <= RIGHT;
                lineX = flag ? startPos.x + dis : RIGHT;
                if (flag) {
                    this.topGao = 0;
                } else {
                    lineK2 = (float) Math.tan(Math.toRadians(180f - angle2));
                    lineB2 = line.endPos.y - lineK2 * line.endPos.x;
                    this.topGao = lineK2 * RIGHT + lineB2;
                }
            } else {
                float dis = (startPos.x - line.endPos.x) * 2;
                float ddx = startPos.x - dis;
                flag = ddx >= LEFT;
                lineX = flag ? startPos.x - dis : LEFT;
                if (flag) {
                    this.topGao = 0;
                } else {
                    lineK2 = (float) Math.tan(Math.toRadians(180f - angle2));
                    lineB2 = line.endPos.y - lineK2 * line.endPos.x;
                    this.topGao = lineK2 * LEFT + lineB2;
                }
            }
        } else {
            // A leg that started at a wall always reflects toward a wall: RIGHT for angles below
            // 90, LEFT otherwise, at the height the mirrored line has there.
            lineK2 = (float) Math.tan(Math.toRadians(180f - angle2));
            lineB2 = line.endPos.y - lineK2 * line.endPos.x;
            if (angle2 < 90) {
                lineX = RIGHT;
                this.topGao = lineK2 * RIGHT + lineB2;
            } else {
                lineX = LEFT;
                this.topGao = lineK2 * LEFT + lineB2;
            }
        }

        this.topFirstPos.set(lineX, this.topGao);
        return flag;
    }

    // 获取射线和边界的交点，依次判定上、左、右边界
    public Vector2 getRadioEdgePos(Vector2 startPos, Vector2 touchPos) {
        // The edges are tested as unbounded lines in the order top, left, right; so any
        // non-horizontal aim gets the top-edge crossing unless that crossing equals startPos.
        Vector2 vector2 = findLine2LineIntersection2D(startPos, touchPos, topEdg.startPos, topEdg.endPos);
        if (vector2 != null) return vector2;
        vector2 = findLine2LineIntersection2D(startPos, touchPos, leftEdg.startPos, leftEdg.endPos);
        if (vector2 != null) return vector2;
        vector2 = findLine2LineIntersection2D(startPos, touchPos, rightEdg.startPos, rightEdg.endPos);
        if (vector2 != null) return vector2;
        return null;
    }

    /**
     * 两条直线相交点
     */
    public Vector2 findLine2LineIntersection2D(Vector2 l1p1, Vector2 l1p2, Vector2 l2p1, Vector2 l2p2) {
        // Standard determinant form for the crossing of the line through l1p1 and l1p2 with the
        // line through l2p1 and l2p2.
        float x_result = (l1p1.x * l1p2.y - l1p1.y * l1p2.x) * (l2p1.x - l2p2.x) - (l1p1.x - l1p2.x) * (l2p1.x * l2p2.y - l2p1.y * l2p2.x);
        float y_result = (l1p1.x * l1p2.y - l1p1.y * l1p2.x) * (l2p1.y - l2p2.y) - (l1p1.y - l1p2.y) * (l2p1.x * l2p2.y - l2p1.y * l2p2.x);
        float divider = (l1p1.x - l1p2.x) * (l2p1.y - l2p2.y) - (l1p1.y - l1p2.y) * (l2p1.x - l2p2.x);
        Vector2 point = null;
        // A zero divider means parallel lines, so no point is returned; a result equal to l1p1 is
        // also reported as null.
        if (divider != 0) {
            point = vector2Pool.obtain();
            point.set(MyMathUtils.conversionPoint(x_result / divider * 1.0f), MyMathUtils.conversionPoint(y_result / divider * 1.0f));
            if (point.equals(l1p1)) {
                point = null;
            }
        }
        return point;
    }

    // 射线角度
    public float getStartAngle() {
        // Angle of the first segment, from the shooter toward its end; 0 when no ray exists.
        if (paths == null || paths.size() == 0) {
            return 0f;
        }
        Vector2 startPos = paths.get(0).startPos;
        return MyMathUtils.getAngle(paths.get(0).endPos, startPos);
    }

    /**
     * 获取落点
     *
     * @param beTouchedPos 交点
     */
    public void getDropPoint(Vector2 beTouchedPos, BubbleActor[][] actors) {
        // On entry targetH/targetL hold the struck cell; on exit they hold the free neighbour
        // nearest the contact point. When both shifted-line hits lie in the struck row, the
        // contact point is lowered by 1 unit, which tips near-ties toward a lower neighbour. This
        // changes the caller's vector.
        if (this.targetH == arr1[0] && arr1[0] == arr2[0]) {
            beTouchedPos.y -= 1f;
        }

        int x = this.targetH;
        int y = this.targetL;
        int[] xx;
        int[] yy;
        if (x % 2 == 0) {
            xx = evenOffsetX;
            yy = evenOffsetY;
        } else {
            xx = oddOffsetX;
            yy = oddOffsetY;
        }
        float min_dis_h = Float.MAX_VALUE;
        int min_dis_i = -1;
        int min_dis_j = -1;
        // Scans the six neighbours, skipping cells outside the grid and cells holding a solid
        // bubble; empty, hidden-ghost and transparent cells are candidates.
        for (int i = 0; i < oddOffsetX.length; i++) {
            int x3 = xx[i] + x;
            int y3 = yy[i] + y;
            int maxL2 = x3 % 2 == 0 ? maxL : maxL - 1;
            if (x3 < 0 || y3 < 0 || x3 >= maxH || y3 >= maxL2) {
                continue;
            }
            BubbleActor actor = actors[x3][y3];
            if (actor != null &&
                actor.getGhostType() != BubbleActor.GHOSTHIDE &&
                actors[x3][y3].getColorType() != LevelInfo.ColorType.TRANSPARENT) {
                continue;
            }
            float dis_i = beTouchedPos.x - BubbleActor.getRealx(x3, y3);
            float dis_j = beTouchedPos.y - BubbleActor.calcY(topHeight, x3);
            float dis = dis_i * dis_i + dis_j * dis_j;
            // Squared distance to the neighbour's centre is enough for comparison, and a strict
            // less-than keeps the first of equal candidates.
            if (dis < min_dis_h) {
                min_dis_i = x3;
                min_dis_j = y3;
                min_dis_h = dis;
            }
        }
        // With no free neighbour the target stays on the struck cell.
        if (min_dis_i != -1) {
            this.targetH = min_dis_i;
            this.targetL = min_dis_j;
        }
    }

    /**
     * 获取碰撞点：先判定射线本身，再判定向左右平移后的两条线
     */
    public Vector2 pointOnTwoLine2(Vector2 pointStart, Vector2 pointEnd, BubbleActor[][] actors, int targetH) {
        // Tests the segment itself first, then two copies shifted sideways so that they model the
        // ball's width. Hits are reported in targetH/targetL and in arr1, arr2 or arr3.
        float dy = 8f;
        float sin = MathUtils.sinDeg(MyMathUtils.getAngle(pointStart, pointEnd));
        // Shifting a line horizontally by dx = 8 / sin(angle) moves it 8 units perpendicular to
        // itself; at 90 degrees dx is 8 and at 30 degrees it is 16.
        float dx = dy / sin;

        Vector2 test1 = isPointOnCirCle2(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y, arr3, actors, targetH);

        if (test1 != null) {
            this.targetH = arr3[0];
            this.targetL = arr3[1];
            return test1;
        }


        Vector2 test2 = isPointOnCirCle2(pointStart.x + dx, pointStart.y, pointEnd.x + dx, pointEnd.y, arr1, actors, targetH);
        Vector2 test3 = isPointOnCirCle2(pointStart.x - dx, pointStart.y, pointEnd.x - dx, pointEnd.y, arr2, actors, targetH);
        // When both side lines hit, the one whose row index is larger wins; in the same row, the
        // one whose contact x is closer to the start wins.
        if (test2 != null && test3 != null) {
            if (arr1[0] > arr2[0]) {
                this.targetH = arr1[0];
                this.targetL = arr1[1];
                // The contact point is shifted back by dx so it lies on the unshifted segment.
                test2.x -= dx;
                return test2;
            } else if (arr1[0] < arr2[0]) {
                this.targetH = arr2[0];
                this.targetL = arr2[1];
                test3.x += dx;
                return test3;
            } else {
                // 在同一排，选离start点最近的位置
                if (Math.abs(test3.x - pointStart.x) < Math.abs(test2.x - pointStart.x)) {
                    this.targetH = arr2[0];
                    this.targetL = arr2[1];
                    test3.x += dx;
                    return test3;
                } else {
                    this.targetH = arr1[0];
                    this.targetL = arr1[1];
                    test2.x -= dx;
                    return test2;
                }
            }
        } else if (test3 != null) {
            this.targetH = arr2[0];
            this.targetL = arr2[1];
            test3.x += dx;
            return test3;
        } else if (test2 != null) {
            this.targetH = arr1[0];
            this.targetL = arr1[1];
            test2.x -= dx;
            return test2;
        }

        return null;
    }

    /**
     * Finds the bubble first struck by a ball of radius r moving along the segment, filling arr
     * and targetH/targetL. It returns null when the segment ends below the band of rows up to
     * targetH.
     */
    private Vector2 isPointOnCirCle2(float startX, float startY, float endX, float endY, int[] arr, BubbleActor[][] actors, int targetH) {
        float dis = BubbleActor.calcY(topHeight, targetH) - 2 * BubbleActor.r;
        if (dis > endY) return null;
        Vector2 testp = null;
        // Nearly vertical segments are widened to a 2-unit horizontal run so the slope below stays
        // finite.
        if (Math.abs(endX - startX) <= 2) endX = endX + 2;
        float angle = MyMathUtils.getAngle(new Vector2(endX, endY), new Vector2(startX, startY));
        // Between 85 and 95 degrees the slope is too steep for the band test, so the brute-force
        // scan is used instead, except while tracing a ceiling reflection.
        if (angle > 85 && angle < 95f && !isTopReflex) {
            return isPointOnCirCle(startX, startY, endX, endY, arr, actors, targetH);
        }
        boolean t = angle < 90;
        float K = (float) Math.tan(angle);
        K = (endY - startY) / (endX - startX);
        float B = startY - K * startX;
        // r0 is the vertical half-width of the strip a ball of radius r sweeps along a line of
        // this slope, r / |cos|, and maxY and minY are that strip's intercepts.
        float r0 = Math.abs(BubbleActor.r / MathUtils.cosDeg(angle));
        float maxY = B + r0;
        float minY = B - r0;
        int startLine = 0, endLine = 0;
        // Rows are scanned from targetH toward 0. startLine is the first row whose top reaches
        // startY, and endLine the last row reached before a row lies wholly above endY.
        for (int i = targetH; i >= 0; i--) {
            float min_v_y = BubbleActor.calcY(topHeight, i);
            if (startLine == 0 && min_v_y + BubbleActor.r >= startY) {
                startLine = i;
            }
            if (min_v_y - BubbleActor.r > endY) {
                break;
            }
            endLine = i;
        }

        {
            if (isTopReflex) {
                int maxP = startLine;
                //向右或向左
                t = angle >= 90f;
                // Reflection mode tests every solid cell in the row range with MyMathUtils.judge.
                // When aiming left of vertical the row scan stops at its first hit, and maxP stops
                // later rows beyond the last hit row.
                for (int i = endLine; i <= startLine && i <= maxP; i++) {
                    int maxL2 = i % 2 == 0 ? maxL : maxL - 1;
                    for (int j = 0; j < maxL2; j++) {
                        if (actors[i][j] != null &&
                            actors[i][j].getGhostType() != BubbleActor.GHOSTHIDE &&
                            actors[i][j].getColorType() != LevelInfo.ColorType.TRANSPARENT) {
                            boolean is = MyMathUtils.judge(actors[i][j].getRealPosition(topHeight), BubbleActor.r, new Vector2(startX, startY), new Vector2(endX, endY));
                            if (is) {
                                arr[0] = i;
                                arr[1] = j;
                                this.targetH = i;
                                this.targetL = j;
                                Vector2 realPosition = actors[i][j].getRealPosition(topHeight);
                                testp = MyMathUtils.crossoverPoint(BubbleActor.r, realPosition.x, realPosition.y, startX, startY, endX, endY, true);
                                maxP = i;
                                if (t) break;
                            }
                        }
                    }
                }
            } else {
                float min_dis = Float.MAX_VALUE;
                int min_i = -1;

                int count_i = 0;
                int count_j = 0;

                // Normal mode scans from startLine toward endLine and stops once past the row of
                // the first hit, since hits further along cannot come first.
                for (int i = startLine; i >= endLine && i >= min_i; i--) {
                    int maxL2 = i % 2 == 0 ? maxL : maxL - 1;
                    float dd = BubbleActor.calcY(topHeight, i);

                    for (int j = 0; j < maxL2; j++) {
                        if (actors[i][j] == null ||
                            actors[i][j].getGhostType() == BubbleActor.GHOSTHIDE ||
                            actors[i][j].getColorType() == LevelInfo.ColorType.TRANSPARENT) {
                            continue;
                        }
                        // After a cell was found fully above the strip, columns on its far side
                        // are skipped: lower columns when aiming right, higher ones when aiming
                        // left.
                        if (count_i != 0 && j < count_j && t) continue;
                        if (count_i != 0 && j > count_j && !t) continue;


                        float realx = BubbleActor.getRealx(i, j);

                        // The strip's upper edge is below this row's centre at the cell's x, so
                        // the cell cannot be touched; its column is remembered for the skip above.
                        if (K * realx + maxY < dd) {
                            count_j = j;
                            count_i = 1;
                            j = count_j;
                            continue;
                        }

                        // When aiming right, once the strip's lower edge is above the row centre,
                        // the remaining columns to the right cannot be touched either.
                        if (K * realx + minY > dd && t) break;

                        Vector2 hit = lineInterCircle(startX, startY, endX, endY, actors[i][j], topHeight);

                        if (hit == null) continue;
                        float dis1 = Math.abs(realx - startX);
                        // Among real contacts, the bubble whose centre is horizontally closest to
                        // the start is kept.
                        if (min_dis > dis1) {
                            arr[0] = i;
                            arr[1] = j;
                            this.targetH = i;
                            this.targetL = j;
                            testp = hit;
                            min_dis = dis1;
                        }
                        min_i = i;
                    }
                }
            }

        }
        return testp;
    }


    /**
     * Brute-force check of every solid bubble from row mines2 down to row 0. After the first row
     * with a hit, only that row is compared and every later row stops at its first solid bubble.
     */
    private Vector2 isPointOnCirCle(float startX, float startY, float endX, float endY, int[] arr, BubbleActor[][] actors, int mines2) {
        Vector2 testp = null;
        // 穿透算法扩展，从startY到endY 都可以完全
        float min_dis = Float.MAX_VALUE;
        int min_i = -1;
        for (int i = mines2; i >= 0; i--) {
            for (int j = 0; j < actors[i].length; j++) {
                if (actors[i][j] == null) continue;
                if (actors[i][j].getGhostType() == BubbleActor.GHOSTHIDE)
                    continue;
                if (actors[i][j].getColorType() == LevelInfo.ColorType.TRANSPARENT)
                    continue;
                BubbleActor bubbleActor = actors[i][j];
                if (i < min_i) {
                    break;
                } else if (i == min_i || min_i == -1) {
                    Vector2 hit = lineInterCircle(startX, startY, endX, endY, bubbleActor, topHeight);
                    if (hit == null) continue;
                    // Ties within the row are settled by the bubble actor's own centre x, not the
                    // grid position used elsewhere.
                    float dis1 = Math.abs(bubbleActor.getX(Align.center) - startX);
                    if (min_dis > dis1) {
                        arr[0] = i;
                        arr[1] = j;
                        this.targetH = i;
                        this.targetL = j;
                        testp = hit;
                        min_dis = dis1;
                    }
                    min_i = i;
                }
            }
        }
        return testp;
    }

    /**
     * 求线段和圆的交点
     */

    public Vector2 lineInterCircle(float startX, float startY, float endX, float endY, BubbleActor bubbleActor, float topHeight) {

        Vector2 circle = new Vector2();

        circle.set(bubbleActor.getRealPosition(topHeight));


        double r2 = Math.pow(BubbleActor.r, 2);


        float dx = endX - startX;
        float dy = endY - startY;

        float length = (float) Math.sqrt(dx * dx + dy * dy);

        Vector2 unitDirection = new Vector2();
        unitDirection.x = dx / length;
        unitDirection.y = dy / length;

        Vector2 originToCircle = new Vector2();
        originToCircle.x = circle.x - startX;
        originToCircle.y = circle.y - startY;

        // Projection of the start-to-centre vector on the segment direction; the squared distance
        // from the centre to the line is then |v|² - projection².
        float projection = originToCircle.x * unitDirection.x + originToCircle.y * unitDirection.y;

        Vector2 closestPoint = null;
        Vector2 closestPoint2 = null;
        // A distance greater than the radius means the line misses the circle.
        if ((r2 - (originToCircle.x * originToCircle.x + originToCircle.y * originToCircle.y - projection * projection)) < 0) {
            return null; // 没有交点
        }

        float distance1 = (float) Math.sqrt((r2 - (originToCircle.x * originToCircle.x + originToCircle.y * originToCircle.y - projection * projection)));
        float distance2 = (float) Math.sqrt((r2 - (originToCircle.x * originToCircle.x + originToCircle.y * originToCircle.y - projection * projection)));
        float rayDistanceToCollision = projection - distance1;
        float rayDistanceToCollision2 = projection + distance2;

        // Entry and exit distances are kept only if they lie on the segment, between 0 and its
        // length within EPS.
        if ((rayDistanceToCollision - 0 > -EPS && rayDistanceToCollision - length < EPS)) {
            closestPoint = vector2Pool.obtain();
            closestPoint.x = startX + unitDirection.x * rayDistanceToCollision;
            closestPoint.y = startY + unitDirection.y * rayDistanceToCollision;

        }
        if ((rayDistanceToCollision2 - 0 > -EPS && rayDistanceToCollision2 - length < EPS)) {
            closestPoint2 = vector2Pool.obtain();
            closestPoint2.x = startX + unitDirection.x * rayDistanceToCollision2;
            closestPoint2.y = startY + unitDirection.y * rayDistanceToCollision2;

        }
        // When both points lie on the segment, the one with the smaller y is returned; the vectors
        // come from vector2Pool and are reclaimed by clearRay.
        if (closestPoint != null && closestPoint2 != null) {
            if (closestPoint.y < closestPoint2.y) {
                return closestPoint;
            } else {
                return closestPoint2;
            }
        } else {
            if (closestPoint == null) {
                return closestPoint2;
            } else {
                return closestPoint;
            }
        }
    }

    /**
     * True when r lies on the segment pq: the cross product must be exactly zero and r inside the
     * bounding box of p and q.
     */
    private boolean onSegment(Vector2 p, Vector2 q, Vector2 r) {
        return (r.x - p.x) * (q.y - p.y) == (q.x - p.x) * (r.y - p.y) &&
                Math.min(p.x, q.x) <= r.x && r.x <= Math.max(p.x, q.x) &&
                Math.min(p.y, q.y) <= r.y && r.y <= Math.max(p.y, q.y);
    }

    /**
     * Copies landing cell then struck cell into arr, which needs at least four slots.
     */
    public void updateStayPosArr(int[] arr) {
        arr[0] = this.targetH;
        arr[1] = this.targetL;
        arr[2] = this.selectH;
        arr[3] = this.selectL;
    }

    /**
     * Rebuilds the left, right and top limit lines for the given vertical range and uses nowTop as
     * topHeight for row positions.
     */
    public void initScreenEdg(float nowBottom, float nowTop) {
        topHeight = nowTop;
        TOP = nowTop;
        BOTTOM = nowBottom;
        leftEdg.set(LEFT, nowBottom, LEFT, nowTop);
        rightEdg.set(RIGHT, BOTTOM, RIGHT, TOP);
        topEdg.set(LEFT, TOP, RIGHT, TOP);
    }

    /**
     * Passes dis to endMove on all three edges and also to startMove on the top edge.
     */
    public void moveScreenEge(int dis) {
        rightEdg.endMove(dis);
        leftEdg.endMove(dis);
        topEdg.endMove(dis);
        topEdg.startMove(dis);
    }

    /**
     * Returns the live list, which clearRay empties and whose pooled entries it reclaims.
     */
    public ArrayList<PathInfo> getPaths() {
        return paths;
    }

    /**
     * One dot: its position, the end of its current segment (vx, vy), its travel angle, the
     * segment index, and its pulse scale with its direction.
     */
    static class Pos implements Pool.Poolable {
        float vx, vy, x, y, angle;
        int currentI;
        float scale = 1f;
        int scaleState;

        public void init(float x, float y, float vx, float vy, float angle, int currentI) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.angle = angle;
            this.currentI = currentI;
        }

        @Override
        public void reset() {
            // The pulse fields scale and scaleState are left as they are by reset.
            this.x = this.y = this.vx = this.vy = this.angle = this.currentI = 0;
        }

        public void setScaleAndState(float scale, int state) {
            this.scale = scale;
            this.scaleState = state;
        }
    }
}
