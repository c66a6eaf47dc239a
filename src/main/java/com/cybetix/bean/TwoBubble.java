/*
 * An immutable holder for two cell coordinates. The position getters convert on every call through
 * BubbleActor's static helpers, so the y values follow whatever top height is passed in.
 */
package com.cybetix.bean;

import com.cybetix.actor.BubbleActor;

/**
 * Two neighbouring empty cells (row h, column l) that a magic hat fills. The x and y getters give
 * the cell centres as BubbleActor places its bubbles.
 */
public class TwoBubble {
	private final int h1;
	private final int h2;
	private final int l1;
	private final int l2;

	/**
	 * The arguments are both rows first, then both columns, unlike the getters, which pair values
	 * by cell.
	 */
	public TwoBubble(int h1, int h2, int l1, int l2) {
		this.h1 = h1;
		this.h2 = h2;
		this.l1 = l1;
		this.l2 = l2;
	}

	public int getH1() {
		return h1;
	}

	public int getL1() {
		return l1;
	}

	public int getH2() {
		return h2;
	}

	public int getL2() {
		return l2;
	}

	public float getX1() {
		return BubbleActor.getRealx(h1, l1);
	}

	public float getX2() {
		return BubbleActor.getRealx(h2, l2);
	}

	/**
	 * @param topHeight the board's current top height, as GameScreen passes it to calcY
	 */
	public float getY1(float topHeight) {
		return BubbleActor.calcY(topHeight, h1);
	}

	public float getY2(float topHeight) {
		return BubbleActor.calcY(topHeight, h2);
	}
}
