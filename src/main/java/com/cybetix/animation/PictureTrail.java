/*
 * Keeps a short history of head positions and draws it as a ribbon of textured quads. act appends
 * the head each frame and drops the oldest point when full. draw turns each pair of neighbouring
 * points into a quad whose half-width, alpha and u coordinate grow from the oldest point to the
 * head. The owner writes x and y each frame, and reset clears the head and region so the next use
 * starts fresh. Nothing is drawn without a region or with fewer than two points.
 */
package com.cybetix.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;

/**
 * Fading trail drawn with a texture region through the last positions of its head. A move action
 * writes the head into x and y every frame; the points are in the parent's coordinates, so the
 * trail goes into the same group as the actor it follows. TailActor is the untextured version.
 */
public class PictureTrail extends Actor implements Pool.Poolable {
    /**
     * Head of the trail. NaN until the move action first writes it, so no segment is drawn from 0,0.
     */
    public float x = Float.NaN, y = Float.NaN;
    private TextureRegion region;
    private boolean overlay;
    private final FloatArray points = new FloatArray();// x,y pairs, oldest first
    private int length = 12;// 保留的点数
    /**
     * Two floats per kept point, sized once from length.
     */
    private final float[] normals = new float[length * 2];
    /**
     * Scratch space for one quad: four vertices of five floats each (x, y, packed colour, u, v),
     * the layout Batch.draw(texture, float[], offset, count) takes.
     */
    private final float[] quad = new float[20];

    /**
     * Only keeps the reference, so it can be called every frame.
     */
    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    /**
     * true draws the trail additively (GL_SRC_ALPHA, GL_ONE), so it brightens what lies under it.
     */
    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A hidden trail starts again from the head once it is shown.
        if (!isVisible() || Float.isNaN(x) || Float.isNaN(y)) {
            points.clear();
            return;
        }
        int n = points.size;
        // An unchanged head is never stored twice.
        if (n >= 2 && points.get(n - 2) == x && points.get(n - 1) == y) {
            // The head stands still, so the tail catches up one point per frame.
            if (n > 2) {
                points.removeRange(0, 1);
            }
            return;
        }
        // The trail is full at length points, which is 24 floats with length 12.
        if (n >= length * 2) {
            points.removeRange(0, 1);
        }
        points.add(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int n = points.size / 2;
        // A ribbon needs at least one segment, so a single point draws nothing.
        if (region == null || n < 2) {
            return;
        }
        float[] p = points.items;
        // A unit normal per point, from its two neighbours, so neighbouring quads share an edge.
        for (int i = 0; i < n; i++) {
            // Each end point uses itself as one of its neighbours, so the first normal follows the
            // first segment and the last normal follows the last segment.
            int a = Math.max(i - 1, 0), b = Math.min(i + 1, n - 1);
            float dx = p[b * 2] - p[a * 2], dy = p[b * 2 + 1] - p[a * 2 + 1];
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            // Neighbours at the same place give no direction, so the previous normal is reused, or
            // (0,1) for the first point.
            if (len == 0) {
                normals[i * 2] = i > 0 ? normals[i * 2 - 2] : 0;
                normals[i * 2 + 1] = i > 0 ? normals[i * 2 - 1] : 1;
            } else {
                // The direction is rotated 90 degrees anticlockwise: direction (1,0) gives normal
                // (0,1).
                normals[i * 2] = -dy / len;
                normals[i * 2 + 1] = dx / len;
            }
        }
        // Saved so the additive mode can be undone after the trail. Without overlay, blending is
        // left as found.
        int oldSrc = batch.getBlendSrcFunc();
        int oldDest = batch.getBlendDstFunc();
        if (overlay) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }
        Color color = getColor();
        // The region's height is the ribbon's full width at the head.
        float half = region.getRegionHeight() / 2f;
        float u = region.getU(), u2 = region.getU2(), v = region.getV(), v2 = region.getV2();
        for (int i = 1; i < n; i++) {
            // t runs from 0 at the oldest point to 1 at the head: width, alpha and u follow it.
            float t1 = (i - 1) / (float) (n - 1), t2 = i / (float) (n - 1);
            // With 12 points and half 8, the last segment runs from half-width 8*10/11, about 7.3,
            // to 8 at the head. The oldest point has width 0 and alpha 0.
            float w1 = half * t1, w2 = half * t2;
            float c1 = Color.toFloatBits(color.r, color.g, color.b, color.a * parentAlpha * t1);
            float c2 = Color.toFloatBits(color.r, color.g, color.b, color.a * parentAlpha * t2);
            // u spans the region along the whole trail, so the region's left edge sits at the
            // oldest point and its right edge at the head.
            float ua = u + (u2 - u) * t1, ub = u + (u2 - u) * t2;
            float x1 = p[i * 2 - 2], y1 = p[i * 2 - 1], x2 = p[i * 2], y2 = p[i * 2 + 1];
            float nx1 = normals[i * 2 - 2] * w1, ny1 = normals[i * 2 - 1] * w1;
            // Each end is offset by plus and minus its scaled normal to get the quad's corners.
            // The set calls below write the corners in order around the quad, with v on the plus
            // side and v2 on the minus side.
            float nx2 = normals[i * 2] * w2, ny2 = normals[i * 2 + 1] * w2;
            set(0, x1 + nx1, y1 + ny1, c1, ua, v);
            set(5, x2 + nx2, y2 + ny2, c2, ub, v);
            set(10, x2 - nx2, y2 - ny2, c2, ub, v2);
            set(15, x1 - nx1, y1 - ny1, c1, ua, v2);
            batch.draw(region.getTexture(), quad, 0, 20);
        }
        if (overlay) {
            batch.setBlendFunction(oldSrc, oldDest);
        }
    }

    /**
     * Writes one vertex at float offset i, which is 0, 5, 10 or 15 for the four corners.
     */
    private void set(int i, float px, float py, float color, float pu, float pv) {
        quad[i] = px;
        quad[i + 1] = py;
        quad[i + 2] = color;
        quad[i + 3] = pu;
        quad[i + 4] = pv;
    }

    @Override
    public void reset() {
        points.clear();
        // The head goes back to NaN so the next use draws no segment from the old position.
        x = Float.NaN;
        y = Float.NaN;
        region = null;
        overlay = false;
    }
}
