/*
 * Stand-in for the com.qs UI library's downscaling plist atlas loader, which no registry serves:
 * the page is loaded at the given scale, and regions keep their logical size.
 */
package com.qs.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.qs.utils.mini.MiniTextureData;

public class MiniPlistAtlasLoader extends PlistAtlasLoader {

    private final float scale;

    public MiniPlistAtlasLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistAtlasParameter parameter) {
        return MiniTextureData.scalePages(super.getDependencies(fileName, file, parameter), scale);
    }
}
