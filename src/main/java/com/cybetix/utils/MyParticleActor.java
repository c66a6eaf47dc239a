/*
 * Wraps a libGDX ParticleEffect in a scene2d actor so the effect follows the actor's position and
 * scale, advances each frame in act, optionally restarts when finished, and draws without
 * disturbing the batch's blend state. It is built from effect and image files, from an atlas, or
 * around an existing effect sized by one emitter's scale range.
 */
package com.cybetix.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class MyParticleActor extends Actor
{
	public ParticleEffect effect;
	
	protected Array<MyParticleActor.ParticleListener> particleListeners = new Array<MyParticleActor.ParticleListener>();
	
	protected boolean                                 loop;
	
	public MyParticleActor(String _path, String _image)
	{
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal(_path), Gdx.files.internal(_image));
		// Emitter blend cleanup is turned off here, which is why draw restores the batch blend
		// functions itself.
		effect.setEmittersCleanUpBlendFunction(false);
	}
	
	public MyParticleActor(String _path, TextureAtlas _atlas, String _imagesDir)
	{
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal(_path), _atlas, _imagesDir);
		effect.setEmittersCleanUpBlendFunction(false);
	}
	
	public MyParticleActor(ParticleEffect particleEffect, String emitterName)
	{
		super();
		this.effect = particleEffect;
		
		// emitterName must name an emitter in the effect, as findEmitter gives null otherwise. The
		// actor takes the larger of each axis's high scale bounds, and a zero height falls back to
		// the width.
		ParticleEmitter emitter = particleEffect.findEmitter(emitterName);
		
		float xUp = emitter.getXScale().getHighMax();
		float xLw = emitter.getXScale().getHighMin();
		
		if (xUp > xLw)
		{
			setWidth(xUp);
		}
		else
		{
			setWidth(xLw);
		}
		
		float yUp = emitter.getYScale().getHighMax();
		float yLw = emitter.getYScale().getHighMin();
		
		if (yUp > yLw)
		{
			setHeight(yUp);
		}
		else
		{
			setHeight(yLw);
		}
		
		if (getHeight() == 0)
		{
			setHeight(getWidth());
		}
	}
	
	@Override
	protected void positionChanged()
	{
		super.positionChanged();
		// Keeps the effect's emitters at the actor's position whenever it moves.
		effect.setPosition(getX(), getY());
	}
	
	@Override
	public void setScale(float scaleXY)
	{
		// scaleEffect multiplies the current scale, so the ratio is applied; e.g. going from 2 to
		// 3 scales the effect by 1.5.
		float oldScale = getScaleX();
		super.setScale(scaleXY);
		effect.scaleEffect(scaleXY / oldScale);
	}
	
	@Override
	public void setScale(float scaleX, float scaleY)
	{
		super.setScale(scaleX, scaleY);
		
		// Uniform scaling also scales particle motion; otherwise motion keeps scale 1.
		if (scaleX == scaleY)
		{
			effect.scaleEffect(scaleX, scaleY, scaleX);
		}
		else
		{
			effect.scaleEffect(scaleX, scaleY, 1);
		}
	}
	
	@Override
	public void act(float _dt)
	{
		super.act(_dt);
		effect.update(_dt);
		
		// A looping effect is reset and restarted once all its emitters complete.
		if (effect.isComplete() && loop)
		{
			effect.reset();
			effect.start();
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		
		// Blend functions are saved before and restored after drawing the effect, so later actors
		// draw with the batch's own blending.
		int blendSrcFunc = batch.getBlendSrcFunc();
		int blendDstFunc = batch.getBlendDstFunc();
		int blendSrcFuncAlpha = batch.getBlendSrcFuncAlpha();
		int blendDstFuncAlpha = batch.getBlendDstFuncAlpha();
		
		effect.draw(batch);
		
		batch.setBlendFunctionSeparate(blendSrcFunc, blendDstFunc, blendSrcFuncAlpha, blendDstFuncAlpha);
	}
	
	@Override
	public boolean remove()
	{
		return super.remove();
	}
	
	public void addParticleListener(ParticleListener listener)
	{
		particleListeners.add(listener);
	}
	
	public ParticleEffect getEffect()
	{
		return effect;
	}
	
	public void setLoop(boolean loop)
	{
		this.loop = loop;
	}
	
	public ParticleEffect getParticleEffect()
	{
		return effect;
	}
	
	public void start()
	{
		setVisible(true);
		
		if (effect != null)
		{
			effect.start();
		}
	}
	
	public interface ParticleListener
	{
		void finish();
	}
}
