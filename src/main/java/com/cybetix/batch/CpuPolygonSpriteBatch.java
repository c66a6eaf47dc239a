/*
 * Adds no behaviour; the no-argument constructor uses PolygonSpriteBatch's default buffer size.
 */
package com.cybetix.batch;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * The game's one batch. It is a PolygonSpriteBatch, since Spine meshes draw only on one.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {

    public CpuPolygonSpriteBatch() {
        super();
    }
}
