/*
 * Stand-in for the com.qs UI library's scene loader, which no registry serves: loads a
 * ManagerUIEditor scene (JSON) with its images, and holds the shared loader parameters.
 */
package com.qs.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlasLoader;

public class ManagerUILoader extends AsynchronousAssetLoader<ManagerUIEditor, AssetLoaderParameters<ManagerUIEditor>> {

    /** Shared parameters for scene images, plist atlases and bitmap fonts. */
    public static TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
    public static PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter = new PlistAtlasLoader.PlistAtlasParameter();
    public static BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();

    private JsonValue root;

    public ManagerUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ManagerUIEditor> parameter) {
        root = new JsonReader().parse(file);
        Array<String> images = new Array<>();
        ManagerUIEditor.collectImages(root, folder(file), images);
        Array<AssetDescriptor> deps = new Array<>();
        for (String image : images) deps.add(new AssetDescriptor<>(image, Texture.class, textureParameter));
        return deps;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ManagerUIEditor> parameter) {
    }

    @Override
    public ManagerUIEditor loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ManagerUIEditor> parameter) {
        return new ManagerUIEditor(root, folder(file), manager);
    }

    private static String folder(FileHandle file) {
        String path = file.path();
        return path.substring(0, path.lastIndexOf('/') + 1);
    }
}
