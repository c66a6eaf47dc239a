/*
 * Puts one MySpineActor inside a Group so it can be moved, scaled or rotated as a group, and
 * forwards renderer, skeleton and animation calls to that child. Unlike
 * MySpineActor.setAnimation(String), setAnimation(String) here loops.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public class MySpineGroup extends Group {

    protected MySpineActor actor;

    public MySpineGroup(String path) {
        actor = new MySpineActor(path);
        addActor(actor);
    }

    /**
     * Group and child share one size, and the child sits at the group's origin. Both origins are
     * centered so scaling or rotating pivots on the middle, and x, y place the group's center.
     */
    public MySpineGroup(String path, float x, float y, float scaleW, float scaleH) {
        actor = new MySpineActor(path);
        addActor(actor);
        actor.setOrigin(Align.center);
        actor.setSize(scaleW, scaleH);

        setSize(scaleW, scaleH);
        setOrigin(Align.center);
        setPosition(x, y, Align.center);
    }

    public SkeletonRenderer getRenderer() {
        return actor.getRenderer();
    }

    public void setRenderer(SkeletonRenderer renderer) {
        actor.setRenderer(renderer);
    }

    public Skeleton getSkeleton() {
        return actor.getSkeleton();
    }

    public void setSkeleton(Skeleton skeleton) {
        actor.setSkeleton(skeleton);
    }

    public AnimationState getAnimationState() {
        return actor.getAnimationState();
    }

    public void setAnimation(String name) {
        actor.setAnimation(name, true, 0);
    }

    public void setAnimation(String name, boolean loop) {
        actor.setAnimation(name, loop, 0);
    }

    public void setAnimation(String name, boolean loop, int track) {
        actor.setAnimation(name, loop, track);
    }

    public void setAnimationState(AnimationState state) {
        actor.setAnimationState(state);
    }

    public void setClip(boolean clip) {
        actor.setClip(clip);
    }

    public MySpineActor getActor() {
        return actor;
    }
}
