/*
 * Shows a video button that switches between two images depending on whether the game's listener
 * reports a video ad ready, and keeps that state in a flag readable through isReady. Both images
 * sit at the origin, and the group's size comes from the ready image.
 */
package com.cybetix.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cybetix.BubbleGame;
import com.cybetix.utils.AssetsUtil;

public class PlayVideo extends Group {
	private boolean isReady;
	private Image play;

	private Image playAn;

	public PlayVideo(final BubbleGame bubbleGame){
		play = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("buttonvideo"));
		setSize(play.getWidth(),play.getHeight());
		addActor(play);

		playAn = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("buttonvideoan"));
		addActor(playAn);

		// This invisible child polls the listener in act, so the images and flag update every
		// frame while the group is acting. Any value passed to setReady is overwritten on the next
		// frame.
		Actor actor = new Actor(){
			@Override
			public void act(float delta) {
				super.act(delta);
				if(bubbleGame.getListener().isVideoAdsReady()){
					isReady = true;
					play.setVisible(true);
					playAn.setVisible(false);
				}else {
					isReady = false;
					play.setVisible(false);
					playAn.setVisible(true);
				}
			}
		};

		addActor(actor);
	}

	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean ready) {
		isReady = ready;
	}
}
