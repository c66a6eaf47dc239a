/*
 * Wraps one Spine skeleton in a scene2d actor. A constructor loads the shared SkeletonData through
 * the asset manager if needed and builds a private Skeleton and AnimationState from it. act
 * advances and applies the animation, and draw places the skeleton at the actor's center, folds
 * the actor's scale and alpha into it, and renders it. Touches are tested against the region
 * attachments of the bones named in boneClick. hit records the matching entry in focusBoneIndex,
 * and xClickListener then forwards the touch to the listener at that same index in
 * boneClickListeners, so the two lists must stay parallel.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.actor.BubbleActor;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.util.ArrayList;
import java.util.HashMap;

public class MySpineActor extends Actor {

    protected boolean clip;
    protected SkeletonRenderer renderer;
    protected Skeleton skeleton;
    protected AnimationState state;
    /**
     * Time gathered across frames in low performance mode; act hands it to the animation in one
     * update once it passes the threshold.
     */
    private float stateTime;
    private boolean updateBlend = true;
    private Actor moveActor;
    private Bone moveBone;
    private float boneX;
    /**
     * Root bone scale as authored, captured at construction; draw multiplies the actor's scale
     * into it instead of replacing it.
     */
    private float rootBoneScaleX = 1.0f;
    private float rootBoneScaleY = 1.0f;
    /**
     * Indexed in parallel with boneClick: entry i handles touches that hit the bone named at
     * boneClick index i, and a null entry swallows the touch.
     */
    private final ArrayList<ClickListener> boneClickListeners = new ArrayList<ClickListener>();
    private final ArrayList<String> boneClick = new ArrayList<String>();
    /**
     * Optional per-bone factors that grow or shrink the touch box around its center before the hit
     * test.
     */
    private final HashMap<String, Vector2> boneTouchScale = new HashMap<String, Vector2>();
    /**
     * Scratch buffer for the four corners (x,y pairs) of one region attachment, reused on every
     * hit test.
     */
    private final float[] vertices = new float[8];
    private final Rectangle boundBox = new Rectangle();
    /**
     * Index into boneClick of the bone matched by the last hit call, or -1 when none matched;
     * written by hit and read by xClickListener.
     */
    private int focusBoneIndex = -1;

    public void setUpdateBlend(boolean update) {
        this.updateBlend = update;
    }

    /**
     * Plays once, without looping, on track 0, replacing whatever track 0 held.
     */
    public void setAnimation(String name) {
        getAnimationState().setAnimation(0, name, false);
    }

    /**
     * Because of Align.center, x and y name the actor's center.
     */
    public MySpineActor(String name, float x, float y, float scaleW, float scaleH) {
        this(name);
        setSize(scaleW, scaleH);
        setPosition(x, y, Align.center);
    }

    public MySpineActor(String name, String skin, float x, float y, float scaleW, float scaleH) {
        this(name, x, y, scaleW, scaleH);
        if (skin != null) {
            skeleton.setSkin(skin);
        }
    }

    private AssetManager assetamnagerinstance;
    private String path;

    public MySpineActor() {
    }

    /**
     * Loads synchronously: finishLoading blocks until this and any other queued assets are done.
     * Data already loaded is reused, and each actor gets its own Skeleton and AnimationState built
     * on that shared data.
     */
    public MySpineActor(String name) {
        this.path = name;

        assetamnagerinstance = AssetsUtil.assetManager;
        if (!assetamnagerinstance.isLoaded(name)) {
            assetamnagerinstance.load(name, SkeletonData.class);
            assetamnagerinstance.finishLoading();
        }
        MySpineStatus spine = new MySpineStatus(AssetsUtil.getManager().get(name));

        renderer = BubbleGame.getRender();
        skeleton = spine.skeleton;
        state = spine.animationState;
        movingBone = false;
        moveActorByBone = false;
        addListener(xClickListener);
        rootBoneScaleX = skeleton.getRootBone().getScaleX();
        rootBoneScaleY = skeleton.getRootBone().getScaleY();
    }

    /**
     * The atlas name only matters on first load; if the path is already in the manager, the cached
     * data is used whatever atlas is passed here.
     */
    public MySpineActor(String name, String atlasName) {
        this.path = name;

        assetamnagerinstance = AssetsUtil.assetManager;
        if (!assetamnagerinstance.isLoaded(name)) {
            SkeletonDataLoader.SkeletonDataParameter params = new SkeletonDataLoader.SkeletonDataParameter(1.0f);
            params.atlasFileName = atlasName;
            assetamnagerinstance.load(name, SkeletonData.class, params);
            assetamnagerinstance.finishLoading();
        }
        MySpineStatus spine = new MySpineStatus(AssetsUtil.getManager().get(name));

        renderer = BubbleGame.getRender();
        skeleton = spine.skeleton;
        state = spine.animationState;
        movingBone = false;
        moveActorByBone = false;
        addListener(xClickListener);
        rootBoneScaleX = skeleton.getRootBone().getScaleX();
        rootBoneScaleY = skeleton.getRootBone().getScaleY();
    }

    public MySpineActor(String name, String atlasName, String atlasPrefix) {
        this.path = name;

        assetamnagerinstance = AssetsUtil.assetManager;
        if (!assetamnagerinstance.isLoaded(name)) {
            SkeletonDataLoader.SkeletonDataParameter params = new SkeletonDataLoader.SkeletonDataParameter(1.0f);
            params.atlasFileName = atlasName;
            params.atlasPrefix = atlasPrefix;
            assetamnagerinstance.load(name, SkeletonData.class, params);
            assetamnagerinstance.finishLoading();
        }
        MySpineStatus spine = new MySpineStatus(AssetsUtil.getManager().get(name));

        renderer = BubbleGame.getRender();
        skeleton = spine.skeleton;
        state = spine.animationState;
        movingBone = false;
        moveActorByBone = false;
        addListener(xClickListener);
        rootBoneScaleX = skeleton.getRootBone().getScaleX();
        rootBoneScaleY = skeleton.getRootBone().getScaleY();
    }


    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Hidden actors do not advance their animation; in low performance mode the gathered time
        // is kept until the actor is visible again.
        if (!isVisible()) return;
        if (GameConfig.performance == 0) {
            // low performance mode: advance the animation in coarser steps
            stateTime += delta;
            // Example: with frames of 0.02 s the sum passes 0.0501 on the third frame, so the
            // animation advances by 0.06 s at once and the timer resets. Total animation time
            // still matches real time, only in fewer steps.
            if (stateTime > 0.0501f) {
                state.update(stateTime);
                state.apply(skeleton);
                stateTime = 0;
            }
        } else {
            state.update(delta);
            state.apply(skeleton);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Bones are tried in boneClick order and the first whose box contains the point wins; if
        // none match, the normal actor bounds decide.
        final Array<Slot> slots = skeleton.getSlots();
        focusBoneIndex = -1;
        for (int i = 0; i < boneClick.size(); i++) {
            final String bone = boneClick.get(i);
            final Bone b = skeleton.findBone(bone);
            RegionAttachment touchSlot = null;
            // Only the first slot on this bone that has any attachment is used; if that attachment
            // is not a region, the bone cannot be touched.
            for (int j = 0; j < slots.size; j++) {
                final Slot slot = slots.get(j);
                if (slot.getBone() == b && slot.getAttachment() != null) {
                    if (slot.getAttachment() instanceof RegionAttachment) {
                        touchSlot = (RegionAttachment) slot.getAttachment();
                    }
                    break;
                }
            }

            if (touchSlot != null) {
                touchSlot.computeWorldVertices(b, vertices, 0, 2);
                getBoundingRectangle(vertices, boundBox);
                // draw places the skeleton from getX and getY, so the world vertices are in the
                // parent's space; subtracting the actor position brings the box into the local
                // space that hit receives.
                boundBox.x -= getX();
                boundBox.y -= getY();
                if(boneTouchScale.containsKey(bone)){
                    final Vector2 scale = boneTouchScale.get(bone);
                    final float tw = boundBox.getWidth() * scale.x;
                    final float th = boundBox.getHeight() * scale.y;
                    // Scales the box about its center: a box 40 wide with scale.x 1.5 becomes 60
                    // wide, and its x moves left by 10.
                    boundBox.set(boundBox.x - (tw - boundBox.getWidth()) / 2, boundBox.y - (th - boundBox.getHeight()) / 2, tw, th);
                }
                if (boundBox.contains(touchTemp.set(x, y))) {
                    focusBoneIndex = i;
                    return this;
                }
            }
        }

        return super.hit(x, y, touchable);
    }

    private final ClickListener xClickListener = new ClickListener(){
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The index can point past the end when boneClickListeners is shorter than boneClick;
            // such touches are ignored.
            if(focusBoneIndex< 0 || focusBoneIndex>= boneClickListeners.size()) return;
            final ClickListener l = boneClickListeners.get(focusBoneIndex);
            if(l!=null){
                l.clicked(event, x, y);
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if(focusBoneIndex< 0 || focusBoneIndex>= boneClickListeners.size()) return false;
            final ClickListener l = boneClickListeners.get(focusBoneIndex);
            if(l!=null){
                l.touchDown(event, x, y, pointer, button);
            }
            // Returning true claims the touch so its touchUp comes back to this listener, even
            // when the entry is null.
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if(focusBoneIndex< 0 || focusBoneIndex>= boneClickListeners.size()) return;
            final ClickListener l = boneClickListeners.get(focusBoneIndex);
            if(l!=null){
                l.touchUp(event, x, y, pointer, button);
            }
        }
    };

    /**
     * Expects x,y pairs with at least one pair. For example, corners (0,0),(10,0),(10,5),(0,5)
     * give x 0, y 0, width 10 and height 5.
     */
    public static void getBoundingRectangle (float[] vertices, Rectangle out) {
        float minX = vertices[0];
        float minY = vertices[1];
        float maxX = vertices[0];
        float maxY = vertices[1];
        final int n = vertices.length;
        for (int i = 2; i < n; i += 2) {
            minX = Math.min(minX, vertices[i]);
            minY = Math.min(minY, vertices[i + 1]);
            maxX = Math.max(maxX, vertices[i]);
            maxY = Math.max(maxY, vertices[i + 1]);
        }
        out.x = minX;
        out.y = minY;
        out.width = maxX - minX;
        out.height = maxY - minY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = skeleton.getColor();
        float oldAlpha = color.a;
        // The skeleton color is multiplied for this draw only; the saved alpha is put back at the
        // end so the fade does not compound frame after frame.
        skeleton.getColor().a *= parentAlpha * getColor().a;

        int oldSrc = batch.getBlendSrcFunc();
        int oldDest = batch.getBlendDstFunc();
        skeleton.setPosition(getX() + this.getWidth() / 2, getY() + this.getHeight() / 2);
        // For example, an authored root scale of 0.5 with actor scaleX 2 draws at 1.0.
        skeleton.getRootBone().setScale(rootBoneScaleX * getScaleX(), getScaleY() * rootBoneScaleY);

        // Runs after act has applied the animation and before updateWorldTransform, so boneX
        // overrides that bone's animated local x on each frame.
        if (movingBone && moveBone != null) {
            moveBone.setX(boneX);
        }
        if (moveActorByBone && targetBone != null) {
            // Reads the bone's world position before this frame's updateWorldTransform, so it
            // reflects the last computed transform.
            moveActor.setPosition(targetBone.getWorldX() + 35, targetBone.getWorldY() - 70);
        }

        skeleton.updateWorldTransform();

        // Flushing before clipBegin keeps earlier batched sprites outside the clip, and flushing
        // before clipEnd draws the skeleton while the clip is active. clipBegin returns false for
        // an empty area, and then nothing is drawn.
        if (clip) {
            batch.flush();
            if (clipBegin()) {
                if (batch instanceof PolygonSpriteBatch) {
                    renderer.draw((PolygonSpriteBatch) batch, skeleton);
                } else {
                    renderer.draw(batch, skeleton);
                }
                batch.flush();
                clipEnd();
            }
        } else {
            if (batch instanceof PolygonSpriteBatch) {
                renderer.draw((PolygonSpriteBatch) batch, skeleton);
            } else {
                renderer.draw(batch, skeleton);
            }
        }
        batch.setBlendFunction(oldSrc, oldDest);
        color.a = oldAlpha;
    }


    private Bone targetBone;

    public void setBoneX(float boneX) {
        this.boneX = boneX;
    }

    private boolean movingBone = false;
    private boolean moveActorByBone = false;

    /**
     * An unknown name leaves moveBone null, and draw then skips the override.
     */
    public void setBoneMove(boolean movingBone, String name) {
        this.movingBone = movingBone;
        moveBone = skeleton.findBone(name);
    }

    /**
     * No call here turns this off; moveActor is repositioned on every draw from then on, and an
     * unknown bone name leaves targetBone null, which skips the move.
     */
    public void moveByBone(Actor actor, String name) {
        moveActor = actor;
        moveActorByBone = true;
        targetBone = skeleton.findBone(name);
    }

    public SkeletonRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(SkeletonRenderer renderer) {
        this.renderer = renderer;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
    }

    public AnimationState getAnimationState() {
        return state;
    }

    /**
     * Checks track 0 only; returns false when that track is empty.
     */
    public boolean checkCurrentAnimation(String animName) {
        AnimationState.TrackEntry currentAnimation = getAnimationState().getCurrent(0);
        return currentAnimation != null && animName.equals(currentAnimation.getAnimation().getName());
    }

    public void setAnimationState(AnimationState state) {
        this.state = state;
    }

    public void setAnimation(String name, boolean loop) {
        setAnimation(name, loop, 0);
    }

    public void setAnimation(String name, boolean loop, int track) {
        state.setAnimation(track, name, loop);
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public void init(String skin, float x, float y) {
        addListener(xClickListener);
        // Sizes the actor to BubbleActor.get2R on both sides and centers it on x and y; a null
        // skin keeps the current one.
        setSize(BubbleActor.get2R(), BubbleActor.get2R());
        setPosition(x, y, Align.center);
        if (skin != null) {
            skeleton.setSkin(skin);
        }
    }

    /**
     * Clears listeners on the animation state only, not the scene2d listeners or the bone click
     * listeners.
     */
    public void clearSpineListeners() {
        getAnimationState().clearListeners();
    }

    public Vector2 touchTemp = new Vector2();
}
