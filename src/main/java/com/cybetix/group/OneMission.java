/*
 * Builds one tile for a mission list: a board, a box chosen by the slot index num, a completed
 * stamp, and the mission's reward icon with its count. Tiles whose num is below dailyNum show the
 * stamp, reward and count and hide the box; the others show only the box.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.bean.Mission;
import com.cybetix.utils.AssetsUtil;

public class OneMission extends Group{

	
	public OneMission(int num,int dailyNum,Mission mission) {
		Image box_board=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("box_board"));
		setSize(box_board.getWidth(), box_board.getHeight());
		addActor(box_board);
		Image box;
		// Same thresholds as the mission panel: 0 to 1 wood, 2 to 4 blue, otherwise purple.
		if(num==0||num==1){
			box=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("wood_box"));
		}else if(num==2||num==3||num==4){
			box=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("blue_box"));
		}else{
			box=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("purple_box"));
		}
		addActor(box);
		box.setPosition(getWidth()/2, getHeight()/2, Align.center);
		Image completed=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("completed"));
		completed.setPosition(getWidth()+30, 0,Align.bottomRight);
		addActor(completed);
		Image rewardImg;
		// Reward ids 2 to 7 pick their own regions; any other id shows the coin.
		int rewardid=mission.getReward_id();
		if(rewardid==2){
			rewardImg=new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("bomb"));
		}else if(rewardid==3){
			rewardImg=new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("rainbow"));
		}else if(rewardid==4){
			rewardImg=new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("Lase_ball"));
		}else if(rewardid==5){
			rewardImg=new Image(AssetsUtil.loadAtlas("res/game.atlas").findRegion("rocket"));
		}else if(rewardid==6){
			rewardImg=new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("bottle"));
		}else if(rewardid==7){
			rewardImg=new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("colorpray"));
		}else{
			rewardImg=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("coin"));
		}
		rewardImg.setPosition(getWidth()/2, getHeight()/2, Align.center);
		addActor(rewardImg);
		Label label=new Label("x"+mission.getReward_num(), AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
		label.setAlignment(Align.center);
		label.setFontScale(57f/120f);
		// Sizing to the preferred size after scaling makes the position below use the scaled text
		// size.
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		label.setPosition(rewardImg.getX(Align.center)+8, 25);
		addActor(label);
		// Example: dailyNum 3 marks slots 0, 1 and 2 as completed.
		if(dailyNum>num){
			box.setVisible(false);
		}else{
			completed.setVisible(false);
			rewardImg.setVisible(false);
			label.setVisible(false);
		}
	}

	
}
