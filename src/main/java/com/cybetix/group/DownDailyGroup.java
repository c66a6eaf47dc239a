/*
 * Two-tab bottom bar with home on the left half and daily on the right. Each tab has two images
 * stacked at the same point; setSelect shows one image of each pair and slides the half-width
 * current highlight to the selected side. The constructor leaves the bar in the home-selected
 * state: home and dailybutton2 visible, current at x 0.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.GameConfig;

public class DownDailyGroup extends Group {
	private Image home2, dailybutton2, home, dailybutton, current;
	private boolean ishome = true;// 默认选中home
	public DownDailyGroup() {
		Image bk = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("down_board"));
		bk.setSize(GameConfig.gameWidth, bk.getHeight());
		addActor(bk);
		setSize(bk.getWidth(), bk.getHeight());
		current = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("current"));
		// Half the bar's width, so the highlight covers exactly one tab.
		current.setWidth(getWidth() / 2);
		addActor(current);
		home = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("home"));
		// The tabs are centred at one quarter and three quarters of the width, 70 px up.
		home.setPosition(getWidth() / 4, 70, Align.center);
		addActor(home);

		home2 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("home2"));
		home2.setPosition(getWidth() / 4, 70, Align.center);
		addActor(home2);

		dailybutton = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("dailybutton"));
		dailybutton.setPosition(getWidth()*3/4, 70, Align.center);
		addActor(dailybutton);

		dailybutton2 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("dailybutton2"));
		dailybutton2.setPosition(getWidth()*3/4, 70, Align.center);
		addActor(dailybutton2);

		home2.setVisible(false);
		dailybutton.setVisible(false);
	}

	/**true选中home，false选中每日*/
	public void setSelect(boolean i) {
		// true shows home and dailybutton2 and moves current to x 0; false shows home2 and
		// dailybutton and moves current to half the width.
		ishome = i;
		home.setVisible(i);
		home2.setVisible(!i);
		dailybutton.setVisible(!i);
		dailybutton2.setVisible(i);
		if (i){
			current.setX(0);
		}else {
			current.setX(getWidth()/2);
		}
	}

	public boolean isIshome() {
		return ishome;
	}

	/**
	 * Only updates the flag; the images and the highlight stay unchanged until setSelect runs.
	 */
	public void setIshome(boolean ishome) {
		this.ishome = ishome;
	}
}
