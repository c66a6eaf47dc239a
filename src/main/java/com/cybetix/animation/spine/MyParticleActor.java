/*
 * Holds a particle effect as a scene2d actor that is centred on the actor's bounds. While the
 * actor is visible, act moves and updates the effect; draw only renders it and then restores the
 * batch blend state. Constructors either copy a given effect, copy one loaded synchronously
 * through the shared asset manager, or keep a given effect as is and size the actor from one
 * emitter's scale ranges.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.cybetix.utils.AssetsUtil;

public class MyParticleActor extends Actor implements Disposable {

    public ParticleEffect particleEffect;

    public MyParticleActor(ParticleEffect particleEffect) {
        super();
        // A copy, so this actor's position and updates leave the caller's instance alone.
        this.particleEffect = new ParticleEffect(particleEffect);
    }

    public MyParticleActor(String path) {
        super();
        if (!AssetsUtil.assetManager.isLoaded(path)) {
            AssetsUtil.assetManager.load(path, ParticleEffect.class);
            AssetsUtil.assetManager.finishLoading();
        }
        this.particleEffect = new ParticleEffect(AssetsUtil.assetManager.get(path, ParticleEffect.class));
    }

    public MyParticleActor(ParticleEffect particleEffect, String emitterName) {
        super();
        // Not copied: the caller's instance is shared and moved by this actor.
        this.particleEffect = particleEffect;
        ParticleEmitter emitter = particleEffect.findEmitter(emitterName);
        float maxWidth = emitter.getXScale().getHighMax();
        float minWidth = emitter.getXScale().getHighMin();
        // Width is the larger high bound of the x-scale range.
        float width = maxWidth > minWidth ? maxWidth : minWidth;

        float maxHeigh = emitter.getYScale().getHighMax();
        float minHeigh = emitter.getYScale().getHighMin();
        float height = maxHeigh > minHeigh ? maxHeigh : minHeigh;
        // A zero height falls back to width; x-scale high 40..60 with y-scale 0..0 gives 60 by 60.
        height = height != 0 ? height : width;
        this.setSize(width, height);
    }

    public void reset() {
        particleEffect.reset();
    }

    public void setParticleEffect(ParticleEffect particleEffect) {
        this.particleEffect = particleEffect;
    }

    public ParticleEffect getParticleEffect() {
        return this.particleEffect;
    }

    public void start() {
        this.setVisible(true);
        if (particleEffect != null) {
            particleEffect.start();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isVisible()) {
            // Centred on the actor; at (100, 50) with size 60 by 60, the effect sits at (130, 80).
            particleEffect.setPosition(this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2);
            particleEffect.update(delta);
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        int srcFunc = batch.getBlendSrcFunc();
        int dstFunc = batch.getBlendDstFunc();
        // No update here; only act advances the effect.
        particleEffect.draw(batch);
        batch.setBlendFunction(srcFunc, dstFunc);
    }

    @Override
    public void dispose() {
        // Disposes whatever effect is held now, which may be an instance passed in by the caller.
        particleEffect.dispose();
    }
    
}
