/*
 * Draws a tapering trail behind a moving point. setPoint keeps the last five distinct positions,
 * and draw joins each neighbouring pair with a quad textured by white.png and tinted translucent
 * white. Quads are built from newest to oldest, each reusing the previous quad's far edge so the
 * strip stays connected. clear and clearTailArray both empty the history; clear also forgets the
 * last point.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cybetix.utils.AssetsUtil;

import java.util.ArrayList;

public class TailActor extends Actor {
    Color color;
    Color oldColor;
    private final ArrayList<Vector2> tailArray = new ArrayList<>();
    private final Vector2 up = new Vector2(0, 0);
    private final Vector2 down = new Vector2(0, 0);
    private int length = 5;// 渐变个数
    private float width = 30f;// 渐变宽度
    private float oldx, oldy;
    private final Color tailColor = new Color(1, 1, 1, 0.3f);
    Vector2 currentPoint, previousPoint;
    private Vector2 upTmp1 = new Vector2(), downTmp1 = new Vector2(), upTmp2 = new Vector2(), downTmp2 = new Vector2(),
            tmp = new Vector2();
    float[] tmpArr = new float[20];

    /**
     * Field initializers, including texture's declared further down, run before this body, so
     * texture is already loaded here.
     */
    public TailActor() {
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    public void setPoint(float x, float y) {
        // Repeats of the last accepted point are ignored. Because oldx and oldy start at 0 and
        // clear resets them, a point exactly at (0,0) right after a reset is dropped.
        if (oldx == x && y == oldy) {
            return;
        }
        // Removes the oldest point once length points are stored, so the list never grows past
        // five.
        if (tailArray.size() >= length) {
            tailArray.remove(0);
        }
        oldx = x;
        oldy = y;
        tailArray.add(new Vector2(x, y));
    }

    private Texture texture = AssetsUtil.loadTexture("white.png");

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // A zero edge means no previous quad exists, so the first, newest segment computes its own
        // near edge.
        up.set(0, 0);
        down.set(0, 0);
        // i is the index of the newer point of each pair and scales that quad's width. With five
        // points, i runs 4 down to 1.
        for (int i = tailArray.size() - 1; i >= 0; i--) {
            int before = i - 1;
            if (before >= 0) {
                currentPoint = tailArray.get(i);
                previousPoint = tailArray.get(before);

                color = tailColor;
                // The batch tint is saved and restored around each quad so later drawing keeps its
                // own colour.
                oldColor = batch.getColor();
                batch.setColor(color);
                drawTexture(currentPoint, previousPoint, i, color);
                // Twenty floats describe four vertices, each with x, y, packed colour, u and v.
                batch.draw(texture, tmpArr, 0, 20);
                batch.setColor(oldColor);
            }
        }
    }

    public void clearTailArray() {
        tailArray.clear();
    }

    private void drawTexture(Vector2 p1, Vector2 p2, int i, Color color) {
        // (p2.y-p1.y, p1.x-p2.x) is perpendicular to the segment p1→p2; normalising it gives a
        // unit offset direction for the quad's edges.
        tmp.set(p2.y - p1.y, p1.x - p2.x);
        tmp.nor();

        // The half-width is 30·0.4·i/4 = 3i, so the newest quad (i=4) is 12 wide on each side and
        // the oldest (i=1) is 3.
        float size = width * 0.4f * i / (length - 1);
        float x = tmp.x * size;
        float y = tmp.y * size;
        upTmp1.set(0, 0);
        downTmp1.set(0, 0);
        // Only the first quad derives its near edge from p1; later quads reuse the stored edge so
        // adjacent quads share vertices. A stored edge exactly at (0,0) would be treated as
        // absent.
        if (up.epsilonEquals(0, 0) && down.epsilonEquals(0, 0)) {
            upTmp1.set(p1.x + x, p1.y + y);
            downTmp1.set(p1.x - x, p1.y - y);
        } else {
            upTmp1.set(up);
            downTmp1.set(down);
        }
        upTmp2.set(p2.x + x, p2.y + y);
        downTmp2.set(p2.x - x, p2.y - y);

        // Keeps this quad's far edge as the near edge of the next, older quad.
        up.set(upTmp2);
        down.set(downTmp2);

        // The vertices go in the order up1, up2, down2, down1, with texture coordinates (0,0),
        // (1,0), (1,1) and (0,1), tracing the quad's outline.
        tmpArr[0] = upTmp1.x;// x1
        tmpArr[1] = upTmp1.y;// y1
        tmpArr[2] = color.toFloatBits();
        tmpArr[3] = 0;
        tmpArr[4] = 0;

        tmpArr[5] = upTmp2.x;
        tmpArr[6] = upTmp2.y;
        tmpArr[7] = color.toFloatBits();

        tmpArr[8] = 1;
        tmpArr[9] = 0;

        tmpArr[10] = downTmp2.x;
        tmpArr[11] = downTmp2.y;
        tmpArr[12] = color.toFloatBits();

        tmpArr[13] = 1;
        tmpArr[14] = 1;

        tmpArr[15] = downTmp1.x;
        tmpArr[16] = downTmp1.y;
        tmpArr[17] = color.toFloatBits();

        tmpArr[18] = 0;
        tmpArr[19] = 1;

    }

    @Override
    public void clear() {
        if (tailArray != null) {
            tailArray.clear();
        }
        // Resetting the last point means the next setPoint is accepted even if it repeats the
        // previous position.
        oldx = 0;
        oldy = 0;
    }
}
