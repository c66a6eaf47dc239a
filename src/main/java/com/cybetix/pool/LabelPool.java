/*
 * Pools scene2d Labels that each own a LabelStyle taken from a second pool of styles, all built
 * with the font passed to the constructor. obtain records every label it hands out in a tracking
 * array, and free ignores any label that is not in that array. When a label is freed, reset
 * detaches it from its parent, drops it from tracking, swaps in a fresh style and restores scale,
 * visibility and alpha. freeComplete returns every tracked label in one call.
 */
package com.cybetix.pool;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;

public class LabelPool extends Pool<Label>{
    public BitmapFont font;
    private final com.badlogic.gdx.utils.Array<Label> obtained = new com.badlogic.gdx.utils.Array<>(false, 30);
    private final Pool<Label.LabelStyle> stylePool;
    public LabelPool(BitmapFont font){
        // Starts with room for 30 labels, and the maximum of Integer.MAX_VALUE means freed labels
        // are kept for reuse rather than discarded.
        super(30, 2147483647);
        this.stylePool = new Pool<Label.LabelStyle>() {
            @Override
            protected Label.LabelStyle newObject() {
                Label.LabelStyle style=new Label.LabelStyle();
                style.font=font;
                return style;
            }
        };
    }
    @Override
    protected Label newObject() {
        return new Label("",this.stylePool.obtain());
    }

    /**
     * Each free triggers reset, which removes the label from the tracking array, so the array
     * shrinks inside the loop and walking from the end keeps the indices valid.
     */
    public void freeComplete(){
        com.badlogic.gdx.utils.Array<Label> objects = obtained;
        for (int i=objects.size-1;i>=0;i--){//遍历数组时倒序遍历
            free(objects.get(i));
        }
    }
    @Override
    public Label obtain () {
        Label label = super.obtain();
        obtained.add(label);
        return label;
    }
    @Override
    public void free (Label label) {
        // This guard keeps a label that was never obtained, or was already freed, from entering
        // the free list twice.
        if ( obtained.indexOf(label,false)==-1){
            return;
        }
        super.free(label);
    }

    @Override
    protected void reset(Label object) {
        object.remove();
        obtained.removeValue(object,true);
        // The old style goes back to the style pool and a separate one is fetched, so a recycled
        // label never shares its style with another live label.
        stylePool.free(object.getStyle());
        object.setStyle(stylePool.obtain());
        object.setFontScale(1);
        object.setVisible(true);
        object.setColor(object.getColor().r,object.getColor().g,object.getColor().b,1);
    }
}
