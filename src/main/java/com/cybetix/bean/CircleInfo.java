/*
 * Poolable motion record; init fills a fresh or reused instance, and reset clears it when a libGDX
 * Pool takes it back.
 */
package com.cybetix.bean;

import com.badlogic.gdx.utils.Pool;

public class CircleInfo implements Pool.Poolable {
	public float x;
	public float y;
	public float vx;
	public float vy;
	public int currentI;
	public float scale = 1;
	public int scaleState;
	public float angle;

	public CircleInfo() {
	}

	public void init(float x, float y, float vx, float vy, float angle, int currentI) {
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.angle = angle;
		this.currentI = currentI;
	}
	
	/**
	 * scale and scaleState are left untouched, so a reused object keeps its last scale until
	 * setScaleAndState is called.
	 */
	@Override
	public void reset() {
		this.x = 0;
		this.y = 0;
		this.vx = 0;
		this.vy = 0;
		this.angle = 0;
		this.currentI = 0;
	}

	/**
	 *
	 * @param scale			当前
	 * @param scaleState	增长or减少
	 */
	public void setScaleAndState(float scale,int scaleState){
		this.scale = scale;
		this.scaleState =  scaleState;
	}

}
