/*
 * Creates Spine attachments, looking up region and mesh images in one atlas under a name built
 * from atlasPrefix plus the attachment path; the other attachment kinds need no image and are
 * created bare.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.PointAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

public class PlistPrefixAttachmentLoader implements AttachmentLoader {

    private TextureAtlas atlas;
    private String atlasPrefix;

    public PlistPrefixAttachmentLoader(TextureAtlas atlas, String atlasPrefix) {
        if (atlas == null)
            throw new IllegalArgumentException("atlas cannot be null.");
        this.atlas = atlas;
        // A null prefix becomes empty so paths are looked up as given; with the prefix "ui/" and
        // the path "hero", the region searched is "ui/hero".
        this.atlasPrefix = atlasPrefix == null ? "" : atlasPrefix;
    }

    @Override
    public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
        // A missing region throws, which stops loading of the whole skeleton; the message shows
        // the path without the prefix.
        TextureAtlas.AtlasRegion region = atlas.findRegion(atlasPrefix+path);
        if (region == null)
            throw new RuntimeException("Region not found in atlas: " + path + " (region attachment: " + name + ")");
        RegionAttachment attachment = new RegionAttachment(name);
        attachment.setRegion(region);
        return attachment;
    }

    @Override
    public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
        TextureAtlas.AtlasRegion region = atlas.findRegion(atlasPrefix+path);
        if (region == null)
            throw new RuntimeException("Region not found in atlas: " + path + " (mesh attachment: " + name + ")");
        MeshAttachment attachment = new MeshAttachment(name);
        attachment.setRegion(region);
        return attachment;
    }

    /**
     * Bounding box, clipping, path and point attachments take no atlas region, so the prefix does
     * not apply to them.
     */
    @Override
    public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) {
        return new BoundingBoxAttachment(name);
    }

    @Override
    public ClippingAttachment newClippingAttachment(Skin skin, String name) {
        return new ClippingAttachment(name);
    }

    @Override
    public PathAttachment newPathAttachment(Skin skin, String name) {
        return new PathAttachment(name);
    }

    @Override
    public PointAttachment newPointAttachment(Skin skin, String name) {
        return new PointAttachment(name);
    }
}
