/*
 * Start and end positions of a path segment, whose points can be shifted vertically by whole
 * lines.
 */
package com.cybetix.bean;

import com.badlogic.gdx.math.Vector2;
import com.cybetix.actor.BubbleActor;
import com.sellebex.GameConfig;

public class PathInfo {
	public Vector2 startPos;
	public Vector2 endPos;
	
	public PathInfo(Vector2 startPos, Vector2 endPos) {
		super();
		this.startPos = startPos;
		this.endPos = endPos;
	}
	
	public PathInfo(float startX,float startY,float endX,float endY){
		startPos = new Vector2(startX,startY);
		endPos = new Vector2(endX,endY);
	}
	
	public PathInfo() {
		this.startPos = new Vector2();
		this.endPos = new Vector2();
	}
	
	public void set(float startX,float startY,float endX,float endY){
		startPos.set(startX, startY);
		endPos.set(endX, endY);
	}
	
	/**
	 * Stores the given vectors themselves, as the two-vector constructor does, so later moves
	 * change the caller's vectors; the float overload writes into the current ones instead.
	 */
	public void set(Vector2 startPos,Vector2 endPos){
		this.startPos = startPos;
		this.endPos = endPos;
	}
	
	/**
	 * Adds line times (BubbleActor.get2R() - GameConfig.INTERVAL) to y. A negative line moves the
	 * point the other way, and 0 leaves it unchanged.
	 */
	public void endMove(int line){
		float h = BubbleActor.get2R() - GameConfig.INTERVAL;
		endPos.add(0, h * line);
	}
	
	public void startMove(int line){
		float h = BubbleActor.get2R() - GameConfig.INTERVAL;
		startPos.add(0, h * line);
	}
	
	@Override
	public String toString() {
		return startPos.toString() + "--" + endPos.toString();
	}
}
