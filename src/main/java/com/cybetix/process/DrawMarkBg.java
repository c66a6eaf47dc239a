/*
 * Draws one fixed texture region at its own size at the given position; completing a process needs
 * no work here.
 */
package com.cybetix.process;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DrawMarkBg implements DrawBg {
    private TextureRegion texturebg;
    public DrawMarkBg(TextureRegion texture){
        this.texturebg=texture;
    }
    @Override
    public void drawBg(Batch batch, float x, float y) {
        batch.draw(texturebg,x,y);
    }

    @Override
    public void processComplete() {

    }
}
