/*
 * Stand-in for the com.qs UI library's plist atlas, which no registry serves: a TextureAtlas whose
 * regions come from a TexturePacker .plist (cocos2d format) instead of a libGDX .atlas file.
 */
package com.qs.ui.plist;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;

public class PlistAtlas extends TextureAtlas {

    /** Adds one region per frame of the plist's "frames" dict; names drop the image extension. */
    public PlistAtlas(XmlReader.Element plist, Texture texture) {
        XmlReader.Element frames = PlistAtlasLoader.value(plist.getChildByName("dict"), "frames");
        for (int i = 0; i + 1 < frames.getChildCount(); i += 2) {
            String name = frames.getChild(i).getText();
            XmlReader.Element frame = frames.getChild(i + 1);
            XmlReader.Element rect = PlistAtlasLoader.value(frame, "frame");
            if (rect == null) rect = PlistAtlasLoader.value(frame, "textureRect");
            XmlReader.Element rotated = PlistAtlasLoader.value(frame, "rotated");
            if (rotated == null) rotated = PlistAtlasLoader.value(frame, "textureRotated");
            boolean rotate = rotated != null && rotated.getName().equals("true");
            // "{{x,y},{w,h}}": w and h are the unrotated size; a rotated frame lies h wide on the page.
            String[] v = rect.getText().replaceAll("[{} ]", "").split(",");
            int w = Integer.parseInt(v[2]), h = Integer.parseInt(v[3]);
            int dot = name.lastIndexOf('.');
            AtlasRegion region = addRegion(dot < 0 ? name : name.substring(0, dot), texture,
                    Integer.parseInt(v[0]), Integer.parseInt(v[1]), rotate ? h : w, rotate ? w : h);
            region.rotate = rotate;
            region.originalWidth = region.packedWidth = w;
            region.originalHeight = region.packedHeight = h;
        }
    }
}
