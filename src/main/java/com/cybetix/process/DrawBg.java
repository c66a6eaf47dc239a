/*
 * Contract for drawing a background at a position and for signalling that a process has completed.
 */
package com.cybetix.process;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface DrawBg {
    public void drawBg(Batch batch,float x,float y);
    public void processComplete();
}
