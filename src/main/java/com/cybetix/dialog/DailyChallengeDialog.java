/*
 * Shows the Daily Challenge start panel with a title, cup icon, instructions, a Play button and a
 * close button. The constructor stores the PlayListener and calls show() at once. Play disables
 * itself, closes the dialog through the level screen's manager and then calls the listener. The
 * close button only closes the dialog.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;

public class DailyChallengeDialog extends BaseDialog{
	/**
	 * Must not be null, since the Play handler calls it with no check.
	 */
	private PlayListener playListener;

	public DailyChallengeDialog(BubbleGame bubbleGame, PlayListener playListener) {
		super(null);
		this.bubbleGame = bubbleGame;
		this.playListener = playListener;
		show();
	}

	@Override
	public void show() {
		super.show();
		
		Image title = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg50"));
		title.setPosition(getWidth()/2, getHeight()/2, Align.center);
		dialogGroup.addActor(title);
		
		Label4 label = new Label4("Daily Challenge",
				AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
		label.setPosition(getWidth()/2, title.getTop()-25, Align.top);
		label.setAlignment(Align.center);
		label.setFontScale(0.8f);
		label.setModkern(2);
		dialogGroup.addActor(label);
		
		Image cupImg = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("icon"));
		cupImg.setPosition(getWidth()/2, title.getTop()-190, Align.top);
		dialogGroup.addActor(cupImg);
		
		Label4 title4=new Label4("Hit the Piggy bank to\ncomplete the level", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
		title4.setAlignment(Align.center);
		title4.setColor(35/255f, 99/255f, 207/255f, 1);
		title4.setModLineHeight(-20);
		title4.setPosition(getWidth() / 2, title.getY() + 230f, Align.bottom);
		addActor(title4);
		
		ButtonGroup play = new ButtonGroup("Play", 0, 0);
		play.setPosition(getWidth() / 2, title.getY() + 60, Align.bottom);
		dialogGroup.addActor(play);
		play.addListener(new ButtonListener(1, bubbleGame) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Disabled before closing, so repeated taps during the close cannot call play()
				// more than once.
				play.setTouchable(Touchable.disabled);
				bubbleGame.getLevelScreen().getManager().closeDialog(DailyChallengeDialog.this);
				// The dialog is closed first, so the callback runs after the close has been
				// requested.
				playListener.play();
			}
		});
		
		Image off0 = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"), 30, 30);
		off0.setPosition(title.getRight() - 86f, title.getTop() - 98f, Align.top | Align.right);
		dialogGroup.addActor(off0);
		off0.addListener(new ButtonListener(1, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Closes without calling the listener, so nothing starts.
				bubbleGame.getLevelScreen().getManager().closeDialog(DailyChallengeDialog.this);
			}
		});
	}

	/**
	 * 点击玩游戏的回调
	 */
	public interface PlayListener {
		/**
		 * Called at most once per dialog, because the Play button disables itself on the first
		 * tap.
		 */
		void play();
	}
}
