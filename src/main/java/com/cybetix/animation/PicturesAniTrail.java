/*
 * Plays a looping frame animation on a PictureTrail. act adds elapsed time, steps to the next
 * region once frameDuration is reached, wraps back to the first, and sets the current region
 * before the parent's act runs.
 */
package com.cybetix.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PicturesAniTrail extends PictureTrail {

	private TextureRegion[] regions;
	private int currentIndex = 0;
	private float frameTime = 0;
	private float frameDuration = 0.1f;

	/**
	 * 設置幀動畫材質
	 *
	 * @param regions 圖像幀
	 */
	public void setRegions(TextureRegion[] regions) {
		this.regions = regions;
		currentIndex = 0;
		frameTime = 0;
	}

	/**
	 * 設置幀動畫時長
	 *
	 * @param frameDuration 時長
	 */
	public void setFrameDuration(float frameDuration) {
		this.frameDuration = frameDuration;
	}

	@Override
	public void reset() {
		super.reset();
		regions = null;
		currentIndex = 0;
		frameDuration = 0.1f;
	}

	@Override
	public void act(float delta) {
		if (regions != null && regions.length > 0) {
			// Negative deltas are ignored so time never runs backward.
			frameTime += Math.max(delta, 0);
			if (frameTime >= frameDuration) {
				currentIndex++;
				if (currentIndex >= regions.length) {
					currentIndex = 0;
				}
				// Keeps the leftover time: with 0.1 per frame, 0.13 leaves 0.03. At most one frame
				// advances per call.
				frameTime %= frameDuration;
			}
			setRegion(regions[currentIndex]);
		}
		super.act(delta);
	}
}
