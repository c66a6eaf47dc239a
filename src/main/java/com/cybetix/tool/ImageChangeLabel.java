/*
 * Builds a Label in a bitmap font, loading the font and its atlas first if needed. When given an
 * actor, it swaps that actor for the label at the same centre.
 */
package com.cybetix.tool;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;

public class ImageChangeLabel {
    /* 用 label 替换控件
     * @Param alterNative 被替换的控件，可为 null
     * @Param name 字体文件路径
     * @Param atlasName 字体所用图集
     */
    public static Label imageChangeLabel(Actor alterNative, String name, String atlasName)
    {
        if(!AssetsUtil.assetManager.isLoaded(name))
        {
            BitmapFontLoader.BitmapFontParameter bmpParam = new BitmapFontLoader.BitmapFontParameter();
            bmpParam.atlasName = atlasName;
            AssetsUtil.assetManager.load(name, BitmapFont.class, bmpParam);
            // Blocks until every queued asset is loaded, so the get below finds the font.
            AssetsUtil.assetManager.finishLoading();
        }

        BitmapFont bitmapFont = AssetsUtil.assetManager.get(name, BitmapFont.class);

        Label label = new Label("", new Label.LabelStyle(){{font = bitmapFont;}});

        if(alterNative == null)
        {
            return label;
        }
        // The replaced actor must already have a parent, or the next line fails.
        Group parent = alterNative.getParent();
        parent.addActor(label);
        label.setAlignment(Align.center);
        // Both share a parent, so the actor's centre is already in the label's coordinates.
        label.setPosition(alterNative.getX(Align.center), alterNative.getY(Align.center), Align.center);
        label.setName(alterNative.getName());
        // Renamed so a lookup by the old name finds the label, not the hidden actor.
        alterNative.setName("-1");
        alterNative.setVisible(false);

        return label;
    }
}
