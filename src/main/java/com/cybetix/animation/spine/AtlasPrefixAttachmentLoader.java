/*
 * Adds only a constructor. The atlas and prefix go straight to the superclass, which does every
 * attachment lookup.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Resolves region and mesh attachments from a TextureAtlas, putting a fixed prefix before each
 * attachment path; the lookup is PlistPrefixAttachmentLoader's.
 */
public class AtlasPrefixAttachmentLoader extends PlistPrefixAttachmentLoader {

    public AtlasPrefixAttachmentLoader(TextureAtlas atlas, String atlasPrefix) {
        super(atlas, atlasPrefix);
    }
}
