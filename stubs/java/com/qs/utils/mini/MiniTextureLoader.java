/*
 * Stand-in for the com.qs utilities' downscaling texture loader, which no registry serves: the
 * image is loaded at the given scale, and the texture keeps its logical size.
 */
package com.qs.utils.mini;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;

public class MiniTextureLoader extends TextureLoader {

    private final float scale;

    public MiniTextureLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        // Textures that already bring their data (atlas pages of the mini atlas loaders) are left as they are.
        if (parameter == null || parameter.textureData == null) {
            TextureParameter scaled = new TextureParameter();
            if (parameter != null) {
                scaled.format = parameter.format;
                scaled.genMipMaps = parameter.genMipMaps;
                scaled.minFilter = parameter.minFilter;
                scaled.magFilter = parameter.magFilter;
                scaled.wrapU = parameter.wrapU;
                scaled.wrapV = parameter.wrapV;
            }
            scaled.textureData = new MiniTextureData(file, scale, scaled.genMipMaps);
            parameter = scaled;
        }
        super.loadAsync(manager, fileName, file, parameter);
    }
}
