/*
 * Stand-in for the com.qs utilities' downscaling atlas loader, which no registry serves: the
 * pages are loaded at the given scale, and regions keep their logical size.
 */
package com.qs.utils.mini;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class MiniTextureAtlasLoader extends TextureAtlasLoader {

    private final float scale;

    public MiniTextureAtlasLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
        return MiniTextureData.scalePages(super.getDependencies(fileName, atlasFile, parameter), scale);
    }
}
