/*
 * Draws a Spine skeleton whose clipping polygon, the clip attachment in slot clip, has its upper
 * edge raised clipHeight above its base on every frame, so changing clipHeight reveals more or
 * less of the art. The constructors that take a name or a skeleton need that slot and a
 * ClippingAttachment there, or the lookup or cast fails. draw does all the per-frame work: it
 * advances the animation by the graphics delta, writes the adjusted polygon into the slot's
 * deform, sets root scale and rotation from the actor, and renders. The animation therefore only
 * moves while the actor is drawn.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.FloatArray;
import com.cybetix.BubbleGame;
import com.cybetix.utils.AssetsUtil;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.ClippingAttachment;

public class MySpineActorClipY extends Actor {

    boolean clip;
    float clipHeight;
    /**
     * Working copy of the clip vertices that draw edits and copies into the slot's deform each
     * frame, with clipVertices index 1 kept as the base y.
     */
    FloatArray ourVer = new FloatArray();
    private SkeletonRenderer renderer;
    private Skeleton skeleton;
    AnimationState state;
    private AssetManager assetamnagerinstance;
    Slot clipSlot;
    ClippingAttachment clipAttachment;
    float[] clipVertices;

    /**
     * Leaves every field unset; setSkeleton, setRenderer and setAnimationState must be called
     * before draw.
     */
    public MySpineActorClipY() {
    }

    public MySpineActorClipY(SkeletonRenderer renderer, Skeleton skeleton, AnimationState state) {
        this.renderer = renderer;
        setSkeleton(skeleton);
        this.state = state;
    }

    public MySpineActorClipY(String name) {
        assetamnagerinstance = AssetsUtil.assetManager;
        if (!assetamnagerinstance.isLoaded(name)) {
            assetamnagerinstance.load(name, SkeletonData.class);
            assetamnagerinstance.finishLoading();
        }
        MySpineStatus spine = new MySpineStatus(AssetsUtil.getManager().get(name));

        renderer = BubbleGame.getRender();
        skeleton = spine.skeleton;
        state = spine.animationState;



        clipSlot = skeleton.findSlot("clip");

        clipAttachment = (ClippingAttachment) skeleton.getAttachment("clip", "clip");
        clipVertices = clipAttachment.getVertices();
        ourVer.addAll(clipVertices);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = skeleton.getColor();
        float oldAlpha = color.a;
        skeleton.getColor().a *= parentAlpha * getColor().a;

        int oldSrcColor, oldDstColor, oldSrcAlpha, oldDstAlpha;
        oldSrcColor = batch.getBlendSrcFunc();
        oldDstColor = batch.getBlendDstFunc();
        oldSrcAlpha = batch.getBlendSrcFuncAlpha();
        oldDstAlpha = batch.getBlendDstFuncAlpha();

        state.update(Gdx.graphics.getDeltaTime());
        state.apply(skeleton);

        // Indices 3 and 5 are the y values of the second and third vertex, and both become base y
        // plus clipHeight. For example, a base of -50 and a clipHeight of 30 give -20 for both.
        ourVer.set(3, clipVertices[1] + clipHeight);
        ourVer.set(5, ourVer.get(3));
        // When filled, the deform array is used in place of the attachment's own vertices, so the
        // adjusted shape applies through this slot.
        clipSlot.getDeform().clear();
        clipSlot.getDeform().addAll(ourVer);

        skeleton.setPosition(getX() + this.getWidth() / 2, getY() + this.getHeight() / 2);
        Bone root = skeleton.findBone("root");
        // Root scale and rotation are replaced by the actor's values, not multiplied, so any
        // authored root scale is overwritten here.
        root.setScale(getScaleX(), getScaleY());
        root.setRotation(getRotation());
        skeleton.updateWorldTransform();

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
        // Restores the color and alpha blend functions separately, since all four were saved.
        batch.setBlendFunctionSeparate(oldSrcColor, oldDstColor, oldSrcAlpha, oldDstAlpha);
        color.a = oldAlpha;
    }

    /**
     * Edits the attachment's own vertex array in place, unlike draw, which changes only the deform
     * copy; draw reads index 1 of this array as its base.
     */
    public void setPecentClip(float pecnet) {
        clipVertices[3] = clipVertices[1] + pecnet;
        clipVertices[5] = clipVertices[3];
    }

    public void setClipHeight(float height) {
        this.clipHeight = height;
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

        clipSlot = skeleton.findSlot("clip");
        clipAttachment = (ClippingAttachment) this.skeleton.getAttachment("clip", "clip");
        clipVertices = clipAttachment.getVertices();
        // addAll appends, so the working copy is cleared first to hold only this skeleton's
        // vertices.
        ourVer.clear();
        ourVer.addAll(clipVertices);

    }

    public AnimationState getAnimationState() {
        return state;
    }

    public void setAnimationState(AnimationState state) {
        this.state = state;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public interface ClipListener {
        void end();
    }
}
