/*
 * Part of the stand-ins for the com.qs downscaling loaders, which no registry serves: an image
 * held at a smaller scale that reports its full size, so texture regions keep their logical size.
 */
package com.qs.utils.mini;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.Array;

public class MiniTextureData extends PixmapTextureData {

    private final int width, height;

    public MiniTextureData(FileHandle file, float scale, boolean useMipMaps) {
        this(new Pixmap(file), scale, useMipMaps);
    }

    private MiniTextureData(Pixmap full, float scale, boolean useMipMaps) {
        super(scaled(full, scale), null, useMipMaps, true);
        width = full.getWidth();
        height = full.getHeight();
        full.dispose();
    }

    private static Pixmap scaled(Pixmap full, float scale) {
        Pixmap small = new Pixmap(Math.max(1, Math.round(full.getWidth() * scale)), Math.max(1, Math.round(full.getHeight() * scale)), full.getFormat());
        small.setFilter(Pixmap.Filter.BiLinear);
        small.drawPixmap(full, 0, 0, full.getWidth(), full.getHeight(), 0, 0, small.getWidth(), small.getHeight());
        return small;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Makes every texture dependency load its file through a scaled MiniTextureData. */
    static public Array<AssetDescriptor> scalePages(Array<AssetDescriptor> deps, float scale) {
        for (AssetDescriptor dep : deps) {
            TextureLoader.TextureParameter parameter = (TextureLoader.TextureParameter) dep.params;
            parameter.textureData = new MiniTextureData(dep.file, scale, parameter.genMipMaps);
        }
        return deps;
    }
}
