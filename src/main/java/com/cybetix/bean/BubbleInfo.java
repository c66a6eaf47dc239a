/*
 * Mutable record for one bubble. It holds two int coordinates, h and l, given to both
 * constructors; a main ColorType; extra colour slots for the left, dyeing-bucket, dyeing-plane and
 * radar balls; and many boolean flags and counters read and written through plain getters and
 * setters. Nothing here checks or links the fields: each setter only stores its value.
 */
package com.cybetix.bean;

import com.cybetix.LevelInfo.ColorType;

public class BubbleInfo {
	/**
	 * An int kind code starting at 0; this class gives no meaning to any other value.
	 */
	private int ghostType = 0;
	private boolean isChangeColor = false;
	private boolean isHoleShow = false;
	private int h;
	private int l;
	private ColorType color;
	/**
	 * These four colour slots start null and are filled only by their setters, so readers should
	 * expect null for a bubble that never got one.
	 */
	private ColorType leftBallColor;
	private ColorType dyeingBucketBallColor;
	private ColorType dyeingPlaneBallColor;
	private ColorType radarBallColor;
	/**
	 * Starts at 2 rather than 0, so a bubble that never calls setWoodNum still reports 2.
	 */
	private int woodNum = 2;
	
	/**
	 * An int, not a boolean, despite the "is" prefix; it starts at 0, and setIsSubOrAdd stores any
	 * value unchanged.
	 */
	private int isSubOrAdd = 0;

	private boolean isDye = false;// 是否是染色体
	
	private boolean isRandomGps = false;
	
	private boolean isChain = false;//是不是一个锁链包覆的星星
	private boolean isDoubleChain = false;
	
	private boolean isSpirit = false;
	
	private boolean isFlower = false;
	
	/**
	 * Stored as an int, so a fractional angle cannot be kept here.
	 */
	private int planeAngle = 0;//飞机的角度
	private boolean fangxiang = false;//方向
	private int pos = 0;
	
	private boolean isFishnet = false;
	private boolean isBat = false;//是否是蝙蝠包裹的球
	
	private boolean haveCloud = false;//云
	
	/**
	 * Leaves color null; use the three-argument form or setColor when a colour is needed.
	 */
	public BubbleInfo(int h, int l) {
		this.h = h;
		this.l = l;
	}
	public BubbleInfo(int h, int l, ColorType color) {
		this.h = h;
		this.l = l;
		this.color = color;
	}
	
	public boolean isRandomGps() {
		return isRandomGps;
	}
	public void setRandomGps(boolean isRandomGps) {
		this.isRandomGps = isRandomGps;
	}
	public ColorType getLeftBallColor() {
		return leftBallColor;
	}
	public void setLeftBallColor(ColorType leftBallColor) {
		this.leftBallColor = leftBallColor;
	}
	
	public ColorType getDyeingBucketBallColor() {
		return dyeingBucketBallColor;
	}
	public void setDyeingBucketBallColor(ColorType dyeingBucketBallColor) {
		this.dyeingBucketBallColor = dyeingBucketBallColor;
	}
	
	public ColorType getDyeingPlaneBallColor() {
		return dyeingPlaneBallColor;
	}
	public void setDyeingPlaneBallColor(ColorType dyeingPlaneBallColor) {
		this.dyeingPlaneBallColor = dyeingPlaneBallColor;
	}
	
	public ColorType getRadarBallColor() {
		return radarBallColor;
	}
	public void setRadarBallColor(ColorType radarBallColor) {
		this.radarBallColor = radarBallColor;
	}
	public void setWoodNum(int woodNum){
		this.woodNum = woodNum;
	}
	public int getWoodNum(){
		return woodNum;
	}
	public int getGhostType() {
		return ghostType;
	}
	public void setGhostType(int ghostType) {
		this.ghostType = ghostType;
	}
	public boolean isChangeColor() {
		return isChangeColor;
	}
	public void setChangeColor(boolean isChangeColor) {
		this.isChangeColor = isChangeColor;
	}
	public boolean isHoleShow() {
		return isHoleShow;
	}
	public void setHoleShow(boolean isHoleShow) {
		this.isHoleShow = isHoleShow;
	}
	public int getH() {
		return h;
	}
	public void setH(int h) {
		this.h = h;
	}
	public int getL() {
		return l;
	}
	public void setL(int l) {
		this.l = l;
	}
	public ColorType getColor() {
		return color;
	}
	public void setColor(ColorType color) {
		this.color = color;
	}
	
	public int getIsSubOrAdd() {
		return isSubOrAdd;
	}
	public void setIsSubOrAdd(int isSubOrAdd) {
		this.isSubOrAdd = isSubOrAdd;
	}
	
	public boolean isDye() {
		return isDye;
	}
	public void setDye(boolean isDye) {
		this.isDye = isDye;
	}
	public boolean isChain() {
		return isChain;
	}
	public void setChain(boolean isChain) {
		this.isChain = isChain;
	}
	
	
	public boolean isDoubleChain() {
		return isDoubleChain;
	}
	public void setDoubleChain(boolean isDoubleChain) {
		this.isDoubleChain = isDoubleChain;
	}
	
	public boolean isSpirit() {
		return isSpirit;
	}
	public void setSpirit(boolean isSpirit) {
		this.isSpirit = isSpirit;
	}
	
	
	public boolean isFlower() {
		return isFlower;
	}
	public void setFlower(boolean isFlower) {
		this.isFlower = isFlower;
	}
	
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public boolean isFishnet() {
		return isFishnet;
	}
	public void setFishnet(boolean isFishnet) {
		this.isFishnet = isFishnet;
	}
	public boolean isBat() {
		return isBat;
	}
	public void setBat(boolean isBat) {
		this.isBat = isBat;
	}
	public boolean isHaveCloud() {
		return haveCloud;
	}
	public void setHaveCloud(boolean haveCloud) {
		this.haveCloud = haveCloud;
	}
	
	public int getPlaneAngle() {
		return planeAngle;
	}
	public void setPlaneAngle(int planeAngle) {
		this.planeAngle = planeAngle;
	}
	
	
	public boolean isFangxiang() {
		return fangxiang;
	}
	public void setFangxiang(boolean fangxiang) {
		this.fangxiang = fangxiang;
	}
	/**
	 * Prints only h, l and color, for example "BubbleInfo{h=3, l=5, color=null}" for a bubble
	 * built with the two-argument constructor. Flags are left out, so two bubbles that differ only
	 * in flags print the same; equals is not overridden, so comparison stays by identity.
	 */
	@Override
	public String toString() {
		return "BubbleInfo{" +
				"h=" + h +
				", l=" + l +
				", color=" + color +
				'}';
	}
}
