/*
 * obtain hands out a pooled or new actor and records it. free accepts only recorded actors and
 * lets the base pool call reset, which detaches the actor, forgets it and returns its skeleton,
 * animation and display state to defaults. freeComplete frees every recorded actor.
 */
package com.cybetix.pool;

import com.badlogic.gdx.utils.Pool;
import com.cybetix.BubbleGame;
import com.cybetix.animation.spine.MySpineActor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Pool of spine actors built from one shared SkeletonData. Like LabelPool it tracks every actor
 * currently handed out, so freeComplete can return all of them at once.
 */
public class MySpinePool extends Pool<MySpineActor> {
    private final SkeletonData skeletonData;
    private final AnimationStateData stateData;
    /**
     * Unordered, so removing an actor does not shift the rest. Lookups compare by identity.
     */
    private final com.badlogic.gdx.utils.Array<MySpineActor> obtained = new com.badlogic.gdx.utils.Array<>(false, 30);

    public MySpinePool(SkeletonData skeletonData, AnimationStateData stateData) {
        // The initial capacity is 30 and the maximum is Integer.MAX_VALUE, so no freed actor is
        // turned away for lack of room.
        super(30, 2147483647);
        this.skeletonData = skeletonData;
        this.stateData = stateData;
    }

    /**
     * Each actor gets its own Skeleton and AnimationState; the data and the mix times are shared.
     */
    @Override
    protected MySpineActor newObject() {
        MySpineActor actor = new MySpineActor();
        actor.setSkeleton(new Skeleton(skeletonData));
        actor.setAnimationState(new AnimationState(stateData));
        // Every actor shares the game's renderer.
        actor.setRenderer(BubbleGame.getRender());
        return actor;
    }

    public void freeComplete() {
        com.badlogic.gdx.utils.Array<MySpineActor> objects = obtained;
        // Walks backwards because each free removes the actor from obtained during reset.
        for (int i = objects.size - 1; i >= 0; i--) {
            free(objects.get(i));
        }
    }

    @Override
    public MySpineActor obtain() {
        // The actor is recorded whether it is new or reused; a reused actor was already reset when
        // it was freed.
        MySpineActor actor = super.obtain();
        obtained.add(actor);
        return actor;
    }

    @Override
    public void free(MySpineActor actor) {
        // Ignores actors this pool did not hand out or has already taken back, so a double free
        // cannot put a duplicate into the free list.
        if (obtained.indexOf(actor, true) == -1) {
            return;
        }
        super.free(actor);
    }

    @Override
    protected void reset(MySpineActor object) {
        // Removed from its parent first, so a freed actor is no longer drawn on the stage.
        object.remove();
        obtained.removeValue(object, true);
        // init() adds the click listener again on the next obtain, so the old one goes here.
        object.clearListeners();
        object.clearSpineListeners();
        object.getAnimationState().clearTracks();
        // The setup pose undoes bone and slot changes, such as the root bone rotation that
        // BezierMoveAction sets.
        object.getSkeleton().setToSetupPose();
        object.setVisible(true);
        object.setScale(1);
        // Only alpha is reset; the rest of the colour and the position carry over from the last
        // use.
        object.getColor().a = 1;
    }
}
