/*
 * Loads a Spine skeleton through the libGDX AssetManager, reading either JSON or binary skeleton
 * data whose attachments come from a TextureAtlas or a PlistAtlas. getDependencies runs first: it
 * fills the shared info object with the atlas path, prefix, type and scale, and declares the atlas
 * as a dependency. loadAsync then fetches that loaded atlas and parses the skeleton into info, and
 * loadSync hands the result back. Because all three calls share the one info field, they must run
 * in that order for one file before another file starts.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.qs.ui.plist.PlistAtlas;

public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {
	public enum SkeletonType {
		json,
		binary
	}
	/**
	 * Options for one load. Leaving skeltype null lets the file extension pick the format, and
	 * scale stays 1 unless a constructor sets it.
	 */
	public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
		public SkeletonType skeltype;
		public float scale = 1;
		public String atlasFileName;
		public String atlasPrefix;
		
		public SkeletonDataParameter (String atlasFileName) {
			this.atlasFileName = atlasFileName;
		}
		
		public SkeletonDataParameter (String atlasFileName, String atlasPrefix) {
			this.atlasFileName = atlasFileName;
			this.atlasPrefix = atlasPrefix;
		}
		
		public SkeletonDataParameter (float scale) {
			this.scale = scale;
		}
		
		public SkeletonDataParameter (String atlasFileName, float scale) {
			this.atlasFileName = atlasFileName;
			this.scale = scale;
		}
	}
	
	public static class SkeletonDataLoaderInfo {
		public float scale;
		public String atlasFileName;
		public SkeletonData skeletonData;
		public SkeletonType skeltype;
		public String atlasPrefix;
	}
	
	/**
	 * Carries state from getDependencies to loadAsync and loadSync; there is one instance per
	 * loader, and each getDependencies call overwrites it.
	 */
	SkeletonDataLoaderInfo info = new SkeletonDataLoaderInfo();

	public SkeletonDataLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
		info.skeletonData = new SkeletonData();
		AttachmentLoader attachmentLoader;
		// The atlas type chosen here must match the one registered as a dependency, because
		// manager.get throws if the asset was not loaded under that type. Both checks use the same
		// case-sensitive ".atlas" suffix.
		if(info.atlasFileName.endsWith(".atlas")){
			TextureAtlas atlas = manager.get(info.atlasFileName, TextureAtlas.class);
			// A null or empty prefix falls back to the plain atlas loader, while the plist route
			// passes the prefix on as is.
			if(info.atlasPrefix != null && !info.atlasPrefix.equals("")){
				attachmentLoader = new AtlasPrefixAttachmentLoader(atlas, info.atlasPrefix);
			}else{
				attachmentLoader = new AtlasAttachmentLoader(atlas);
			}
		}else{
			PlistAtlas atlas = manager.get(info.atlasFileName, PlistAtlas.class);
			attachmentLoader = new PlistPrefixAttachmentLoader(atlas, info.atlasPrefix);
		}

		if(info.skeltype.equals(SkeletonType.json)){
			SkeletonJson json = new SkeletonJson(attachmentLoader);
			json.setScale(info.scale);
			info.skeletonData = json.readSkeletonData(file);
		}else if(info.skeltype.equals(SkeletonType.binary)){
			SkeletonBinary binary = new SkeletonBinary(attachmentLoader);
			binary.setScale(info.scale);
			info.skeletonData = binary.readSkeletonData(file);
		}else{
			throw new GdxRuntimeException("SPINE ERROR");
		}
	}

	@Override
	public SkeletonData loadSync (AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
		return info.skeletonData;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, SkeletonDataParameter parameter) {
		Array<AssetDescriptor> deps = new Array();
		// With these defaults, "dir/hero.json" gives atlas "dir/hero.atlas" and json type, and any
		// other extension, such as ".skel", is read as binary.
		info.atlasFileName = file.pathWithoutExtension() + ".atlas";
		info.atlasPrefix = null;
		if(file.extension().equalsIgnoreCase("json")){
			info.skeltype = SkeletonType.json;
		}else {
			info.skeltype = SkeletonType.binary;
		}
		info.scale = 1;
		
		// A parameter overrides the atlas only when it is non-empty and the type only when it is
		// non-null, but it always replaces scale and prefix. So a parameter built from an atlas
		// name alone sets the prefix to null and the scale to 1.
		if (parameter != null) {
			if (parameter.atlasFileName != null && parameter.atlasFileName.length() > 0) info.atlasFileName = parameter.atlasFileName;
			if(parameter.skeltype != null) info.skeltype = parameter.skeltype;
			info.scale = parameter.scale;
			info.atlasPrefix = parameter.atlasPrefix;
		}
		if(info.atlasFileName.endsWith(".atlas")){
			deps.add(new AssetDescriptor(info.atlasFileName, TextureAtlas.class));	
			
		}else{
			deps.add(new AssetDescriptor(info.atlasFileName, PlistAtlas.class));	
		}
		return deps;
	}
}
