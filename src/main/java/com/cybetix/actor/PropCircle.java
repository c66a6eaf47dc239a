package com.cybetix.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cybetix.animation.spine.MySpineActor;
import com.sellebex.GameConfig;

/**
 * 道具类位置
 */
public class PropCircle extends MySpineActor {
	/**
	 * left padding
	 */
	public static final float LEFT = 2.5f;
	/**
	 * Radius
	 */
	public static final float r = 130f/4f;

	/**
	 * 图片
	 */
	private Image image;

	/**
	 * 行坐标
	 */
	private int h;
	/**
	 * 列坐标
	 */
	private int l;

	private boolean isHaveBall = false;

	private int dealOrder = 0;

	/**
	 * Hidden until the caller places and shows it.
	 */
	public PropCircle(){
		setVisible(false);
	}

	public int getDealOrder() {
		return dealOrder;
	}

	public void setDealOrder(int dealOrder) {
		this.dealOrder = dealOrder;
	}

	/**
	 * @param image 设置
	 */
	public void setCirlie(Image image){
		this.image = image;
	}
	/**
	 * 设置为特殊点
	 */
	public void setSpecialNum(){
		setAnimation("animation", true);
	}

	public boolean isHaveBall() {
		return isHaveBall;
	}

	public void setHaveBall(boolean isHaveBall) {
		this.isHaveBall = isHaveBall;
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

	/**
	 * set Horizontal Vertical Axis
	 * @param h 行坐标
	 * @param l 列坐标
	 * @param startPos YPosition
	 */
	public void setHLPos(int h,int l,float startPos){
		this.h = h;
		this.l = l;
		// odd rows are shifted by one radius
		float x = h % 2 == 0 ? l * 2 * r + LEFT + r : l * 2 * r + LEFT + 2 * r;
		x += 0.8f;
		// Each row steps down 2r = 65, less the 10 added back below, so rows are 55 apart.
		float opposit = h * 2 * r; // 对边
		float yPos = startPos - r - opposit + h * 10;
		//align center for spine
		yPos += (1280f - GameConfig.gameHight) / 2f;
		setPosition(x, yPos - LEFT);
	}
}
