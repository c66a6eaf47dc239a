package com.cybetix.animation.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Holds a Skeleton and AnimationState made fresh from one SkeletonData.
 */
public class MySpineStatus {
    public SkeletonData skeletondata;
    public Skeleton skeleton;
    public AnimationStateData animationStateData;
    public AnimationState animationState;

    private TextureAtlas atlas;

    public MySpineStatus(SkeletonData skeletondata) {
        this.skeletondata = skeletondata;

        skeleton = new Skeleton(this.skeletondata);
        animationStateData = new AnimationStateData(skeletondata);
        animationState = new AnimationState(animationStateData);
    }

    /**
     * Loads the atlas and JSON directly, bypassing the asset manager; this object then owns the
     * atlas, and dispose releases it.
     */
    public MySpineStatus(String atlasName, String animationName, float scale) {
        atlas = new TextureAtlas(Gdx.files.internal(atlasName));
        SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(scale);
        skeletondata = json.readSkeletonData(Gdx.files.internal(animationName));
        skeleton = new Skeleton(skeletondata);
        animationStateData = new AnimationStateData(skeletondata);
        animationState = new AnimationState(animationStateData);
    }

    public void dispose() {
        // Only the atlas/json constructor owns an atlas; skeleton data from the asset manager is shared.
        if (atlas != null) {
            atlas.dispose();
        }
    }

}
