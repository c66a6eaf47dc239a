/*
 * Plays a particle effect as a scene2d actor, loaded through the shared asset manager in
 * AssetsUtil. Each constructor loads the file synchronously if it is not loaded yet, and the two
 * that take an atlas then call init to make a private, started copy. Each frame, draw moves the
 * effect to the actor's position and advances it by the frame time multiplied by speed, optionally
 * clipped to the actor's size. When removal on completion is enabled, act takes the actor off its
 * parent once the effect finishes, and dispose releases the path from the manager.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cybetix.utils.AssetsUtil;

public class EffectTool extends Actor {

    /**
     * Private copy made in init, so scaling or moving it leaves the cached asset and other actors
     * unchanged.
     */
    private ParticleEffect  effect;

    /**
     * Multiplies the frame delta in draw; with 0.5, a 0.016 s frame advances the effect by 0.008
     * s.
     */
    private float speed = 1f;

    /**
     * Set through setCompileRemove; act checks it every frame.
     */
    private boolean compileRmove;

    private AssetManager assetamnagerinstance;

    // 下边和裁切有关
    private float w;

    private float h;

    private boolean flag = false;

    /**
     * Asset manager key, shared by init and dispose.
     */
    private String path;

    public EffectTool(String path) {
        super();
        this.path = path;
        // 获取assetamnagerinstance实例对象
        assetamnagerinstance = AssetsUtil.assetManager;
        // finishLoading blocks until the file is loaded, so a later get on this path finds it.
        if (!assetamnagerinstance.isLoaded(path)) {
            assetamnagerinstance.load(path, ParticleEffect.class);
            assetamnagerinstance.finishLoading();
        }
    }

    public EffectTool(String path, String fileHandle) {
        super();
        this.path = path;
        // 获取assetamnagerinstance实例对象
        assetamnagerinstance = AssetsUtil.assetManager;
        if (!assetamnagerinstance.isLoaded(path)) {
            // Images for the effect are looked up as regions in this atlas.
            ParticleEffectLoader.ParticleEffectParameter params = new ParticleEffectLoader.ParticleEffectParameter();
            params.atlasFile = fileHandle;
            assetamnagerinstance.load(path, ParticleEffect.class, params);
            assetamnagerinstance.finishLoading();
        }
        init();
    }

    public EffectTool(String path, String fileHandle, String atlasPrefix) {
        super();
        this.path = path;
        // 获取assetamnagerinstance实例对象
        assetamnagerinstance = AssetsUtil.assetManager;
        if (!assetamnagerinstance.isLoaded(path)) {
            ParticleEffectLoader.ParticleEffectParameter params = new ParticleEffectLoader.ParticleEffectParameter();
            params.atlasFile = fileHandle;
            // The prefix is added to image names when their atlas regions are looked up.
            params.atlasPrefix = atlasPrefix;
            assetamnagerinstance.load(path, ParticleEffect.class, params);
            assetamnagerinstance.finishLoading();
        }
        init();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.compileRmove) {
            // Removal happens only once both the flag is set and the effect reports it is
            // complete.
            if (effect.isComplete())
                this.remove();
        }
    }

    /**
     * @param x
     * @param y
     */
    public void setEffectScale(float x, float y) {
        super.setScale(x, y);
        // Sizes are scaled by x and y, and the 1.0 motion factor leaves speed unchanged; scaling
        // multiplies the current values, so calling with 2 twice gives 4.
        effect.scaleEffect(x, y, 1.0f);
    }

    public void init() {

        effect = assetamnagerinstance.get(path);

        // Copies the emitters so this actor's changes stay off the instance the manager caches.
        effect = new ParticleEffect(effect);

        effect.reset();

        // Reset before start clears any previous particles, so emission begins fresh.
        effect.start();
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public boolean isComplate() {
        return effect.isComplete();
    }

    /**
     * @param scale
     */
    public void setScale(float scale) {
        super.setScale(scale);
        // Scales both size and motion, multiplying whatever scale was applied before.
        effect.scaleEffect(scale);
    }

    /**
     * @param x
     * @param y
     */
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Draw repositions the effect every frame as well.
        effect.setPosition(x, y);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void draw(Batch batch, float parentScale) {
        if (!isVisible())
            return;
        if (flag) {
            // Clipping uses the actor's width and height, set by the caller through setSize.
            w = getWidth();
            h = getHeight();
            // Clips in local coordinates; with a zero width or height nothing is drawn and the
            // effect does not advance that frame.
            if (clipBegin(0, 0, w, h)) {
                super.draw(batch, parentScale);
                // Blend functions are saved because effect emitters can change them while drawing.
                int srcf = batch.getBlendSrcFunc();
                int dstf = batch.getBlendDstFunc();
                effect.setPosition(getX(), getY());
                // Drawing also advances the effect, so it only runs while it is visible.
                effect.draw(batch, Gdx.graphics.getDeltaTime() * speed);
                batch.setBlendFunction(srcf, dstf);
                clipEnd();
            }
        } else {
            super.draw(batch, parentScale);
            int srcf = batch.getBlendSrcFunc();
            int dstf = batch.getBlendDstFunc();
            effect.setPosition(getX(), getY());
            effect.draw(batch, Gdx.graphics.getDeltaTime() * speed);
            batch.setBlendFunction(srcf, dstf);

        }
    }

    public void dispose() {
        try {
            // Unloading lowers the manager's reference count; exceptions, such as for a path no
            // longer loaded, are ignored.
            assetamnagerinstance.unload(path);
        } catch (Exception e) {}
    }

    public void setCompileRemove(boolean remove) {
        this.compileRmove = remove;
    }
    
}
