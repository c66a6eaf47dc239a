package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;

public class FreeCoinsDialog extends BaseFreeCoinDialog{

	/**
	 * Set on the first close click so that repeated taps cannot close the dialog twice.
	 */
	private boolean clickBtn = false;
	private Actor closeBtn;
	
	public FreeCoinsDialog(BubbleGame game) {
		super(null,true);
		// Sets the manager type to NotHideShowCurr, which is a different mode from FailDialog.
		this.type = DialogManager.Type.NotHideShowCurr;
		this.bubbleGame = game;
		initDialogInstance();
		otherUI();
		show();
	}
	
	@Override
	public void show() {
		// The coin display is shown read-only here: its "add" child is hidden and the display
		// takes no touches.
		goldBtn.findActor("add").setVisible(false);
		goldBtn.setTouchable(Touchable.disabled);
		Image bgImage=new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg10"));
		bgImage.setPosition(getWidth()/2, getHeight()/2, Align.center);
		dialogGroup.addActor(bgImage);
		Label4 titleLabel=new Label4("Free Coins", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
		titleLabel.setPosition(getWidth()/2, bgImage.getTop()-25, Align.top);
		titleLabel.setModkern(2);
		dialogGroup.addActor(titleLabel);
		
		Image coinImg=new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("coin50"));
		coinImg.setPosition(getWidth()/2, bgImage.getTop()-155,Align.top);
		dialogGroup.addActor(coinImg);
		
		Label4 descLabel=new Label4("Watch a short video to\nget Free Coins!",AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
		descLabel.setAlignment(Align.center);
		descLabel.setColor(35f/255f, 99f/255f, 207f/255f, 1);
		descLabel.setModLineHeight(-20);
		descLabel.setPosition(getWidth()/2, coinImg.getY()-10, Align.top);
		dialogGroup.addActor(descLabel);
		
		closeBtn = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"),30,30);
		closeBtn.setPosition(bgImage.getRight()-86, bgImage.getTop()-98, Align.topRight);
		dialogGroup.addActor(closeBtn);
		closeBtn.addListener(new ButtonListener(6,BubbleGame.getGame()) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(clickBtn) return;
				clickBtn = true;
				// Touch on the whole dialog is turned off before it closes, so no other button can
				// react during the close.
				FreeCoinsDialog.this.setTouchable(Touchable.disabled);
				baseScreen.getManager().closeDialog(FreeCoinsDialog.this);
			}
		});
		
		final ButtonGroup watchBtn = new ButtonGroup(0,AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("watch"), 4f);
		watchBtn.setPosition(getWidth()/2, bgImage.getY() + 65, Align.bottom);
		dialogGroup.addActor(watchBtn);
		// The button starts hidden; the polling actor below shows it on the first frame a video is
		// ready.
		watchBtn.setVisible(false);
		watchBtn.addListener(new ButtonListener(1,BubbleGame.getGame()) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.getManager().showDialog(new LoadingDialog(bubbleGame, new LoadingDialog.VideoCloseListener() {
					@Override
					public void adClose() {
						// Reward is applied after the ad closes: the stored gold goes up by 50
						// (e.g. 120 becomes 170), then the animation and ad logging run.
						int gold = BubbleGamePreferences.getPreferences().getGold() + 50;
						BubbleGamePreferences.getPreferences().setGold(gold);
						goldAction(50, FreeCoinsDialog.this, true);
                        FlurryUtils.adShowT("rewarded","2");
                        FlurryUtils.supersetAd("rewarded","");
                    }
				}));
			}
		});
		
		final ButtonGroup watchBtnAn = new ButtonGroup(9,AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("watchAn"), 4f);
		watchBtnAn.setPosition(getWidth()/2, bgImage.getY() + 65, Align.bottom);
		dialogGroup.addActor(watchBtnAn);
		
		final Image notip= new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("noadstips"));
		notip.setPosition(getWidth()/2, watchBtnAn.getTop()-5, Align.bottom);
		dialogGroup.addActor(notip);
		notip.getColor().a=0;
		notip.setTouchable(Touchable.disabled);
		watchBtnAn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Clearing pending actions first stops an earlier scheduled fade-out from hiding a
				// freshly shown tip.
				notip.clearActions();
				notip.setOrigin(Align.bottom);
				// A hidden tip grows from scale 0 to 1 in 0.15 s and fades in over 0.25 s, then
				// fades out after 2 s; tapping while it shows hides it at once.
				if(notip.getColor().a == 0){
					notip.setScale(0);
					notip.addAction(Actions.parallel(
							Actions.parallel(
									Actions.scaleTo(1,1,0.15f,new BseInterpolation(0.25f, 0, 0.75f, 1)),
									Actions.alpha(1, 0.25f,new BseInterpolation(0.25f, 0, 0.75f, 1))),
							Actions.delay(2,Actions.alpha(0,0.1f))));
				}else{
					notip.getColor().a=0;
				}
			}
		});
		
		// The check runs every frame, so the buttons swap as soon as ad availability changes, and
		// only one of the two is visible at a time.
		addActor(new Actor(){
			@Override
			public void act(float delta) {
				super.act(delta);
				if(bubbleGame.getListener().isVideoAdsReady()){
					watchBtn.setVisible(true);
					watchBtnAn.setVisible(false);
				}else{
					watchBtn.setVisible(false);
					watchBtnAn.setVisible(true);
				}
			}
		});
		
		
	}


	
	
}
