/*
 * Stand-in for the com.qs UI library's plist atlas loader, which no registry serves: loads a
 * TexturePacker .plist and its page texture (metadata "textureFileName", beside the plist).
 */
package com.qs.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

public class PlistAtlasLoader extends AsynchronousAssetLoader<PlistAtlas, PlistAtlasLoader.PlistAtlasParameter> {

    public static class PlistAtlasParameter extends AssetLoaderParameters<PlistAtlas> {
        public boolean genMipMaps = false;
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Nearest;
    }

    private XmlReader.Element plist;
    private String texturePath;

    public PlistAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /** The element that follows {@code <key>key</key>} in a plist dict, or null. */
    static XmlReader.Element value(XmlReader.Element dict, String key) {
        for (int i = 0; i + 1 < dict.getChildCount(); i++) {
            if (dict.getChild(i).getName().equals("key") && key.equals(dict.getChild(i).getText())) return dict.getChild(i + 1);
        }
        return null;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistAtlasParameter parameter) {
        plist = new XmlReader().parse(file);
        XmlReader.Element metadata = value(plist.getChildByName("dict"), "metadata");
        FileHandle page = file.sibling(value(metadata, "textureFileName").getText());
        texturePath = page.path();
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        if (parameter != null) {
            textureParameter.genMipMaps = parameter.genMipMaps;
            textureParameter.minFilter = parameter.minFilter;
            textureParameter.magFilter = parameter.magFilter;
        }
        Array<AssetDescriptor> deps = new Array<>();
        deps.add(new AssetDescriptor<>(page, Texture.class, textureParameter));
        return deps;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
    }

    @Override
    public PlistAtlas loadSync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
        return new PlistAtlas(plist, manager.get(texturePath, Texture.class));
    }
}
