/*
 * Holds a progress value capped at 1, plus a speed and an inner length, for use through the
 * Process interface. Drawing adds nothing beyond the base actor.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cybetix.process.Process;

public class ProcessActor extends Actor implements Process{
	float process = 0;
	float v = 240;
	float innerRegionLength = 0;
	public ProcessActor(){
	}
	public void init(){
		setProcess(0);
		innerRegionLength = 0;
	}
	public void setProcess(float p){
		process = p;
		// Only the upper bound is enforced: 1.5 becomes 1, while negative values are kept as
		// given.
		if(process>=1){
			process = 1;
		}
	}
	public float getProcess(){
		return process;
	}
	public void setV(float f){
		v = f;
	}
	public float getInnerRegionLength(){
		return innerRegionLength;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
