/*
 * Builds the pre-level dialog for one level number and starts it with show(). Level.levelState
 * picks the suffix for most atlas regions and the "Select booster" colour, and most pieces are
 * placed relative to bg. Two booster slots are handled by an OpenChoiceButton built in setInfo.
 * Clicking Play locks level-screen input, spends any selected boosters, flags them on screenLogic
 * and calls closeDialogAll. After 0.55s it fades in a transition overlay that switches to the game
 * screen 1.5s later. A click anywhere on dialogGroup can hide a visible unlock tip.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.OpenChoiceButton;
import com.cybetix.group.ScreenChangeImg;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.model.Level;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

public class ReadyGoDialog extends BaseDialog {
	private Group group1,group2;
	private int customNum = 1;
	/**
	 * Appended to atlas region names (dialogbg5, popall, hard, star3, off) so each level state
	 * gets its own art; the label colour treats 1 and 2 specially and every other value alike.
	 */
	private int levelstate;
	private Image bg;
	/**
	 * Guards Play against repeated clicks; nothing here resets it, so Play acts once per dialog
	 * instance.
	 */
	private boolean clickPlayBtn = false;
	private OpenChoiceButton openChoiceButton;
	
	
	public ReadyGoDialog(BubbleGame game,int customNum) {
		super(null);
		this.bubbleGame = game;
		// Clamped before Level.levelState and the title read it, so a number above
		// GameConfig.maxCustomNum shows and plays as the maximum level.
		this.setCustomNum(customNum);
		MySpineActor blast = new MySpineActor(Constant.DIALOGQIU);
		blast.setPosition(getWidth() / 2, getHeight()/2, Align.center);
		dialogGroup.addActor(blast);
		blast.setAnimation( "animation", true);
		
		
		levelstate =  Level.levelState(this.customNum);
		
		bg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg5" + levelstate));
		bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		dialogGroup.addActor(bg);
		
		Image up = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("popall" + levelstate));
		up.setPosition(getWidth() / 2, bg.getY(Align.center) + 54, Align.center);
		// Added to the dialog itself rather than dialogGroup, so the dialogGroup shift below does
		// not move it.
		addActor(up);
		
		
		Label4 title = new Label4("Level " + this.customNum, AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
		title.setModkern(4f);
		title.setAlignment(Align.center);
		title.setPosition(getWidth()/2, bg.getTop() - 30,Align.top);
		addActor(title);
		// No difficulty badge for state 0; for states above 1 the badge sits 18 px below bg's top
		// instead of 25.
		if(levelstate > 0){
			Image leftbar = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("hard"+levelstate));
			if (levelstate > 1) {
				leftbar.setPosition(getWidth()/2, bg.getTop() - 18 ,Align.top);
			}else {
				leftbar.setPosition(getWidth()/2, bg.getTop() - 25 ,Align.top);
			}
			dialogGroup.addActor(leftbar);
		}
		
		Image star = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("star3"+ levelstate));
		star.setPosition(getWidth()/2, bg.getTop() - 135 , Align.top);
		dialogGroup.addActor(star);
       
		
		Label label3 = new Label("Select booster",AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
		label3.setPosition(getWidth()/2, getHeight()/2-40, Align.center);
		if (levelstate == 1) {
			label3.setColor(141/255f, 66/255f, 155/255f,1f);
		}else if(levelstate == 2){
			label3.setColor(184/255f, 35/255f, 35/255f,1f);
		}else {
			label3.setColor(35/255f, 99/255f, 207/255f,1f);
		}
		dialogGroup.addActor(label3);
		
		// All three star images are created and positioned, but only the first starNum are added;
		// with starNum 2, bigstar1 and bigstar2 show and bigstar3 stays off-stage.
		int starNum = GameConfigure.getPreferences().getStar(this.customNum);
		Image starImgs[] = new Image[3];
		for (int i = 0; i < starImgs.length; i++) {
			starImgs[i] = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("bigstar" + (i+1)));
			if (i < starNum) {
				dialogGroup.addActor(starImgs[i]);
			}
		}
		
		// Left and right stars hang 2 px outside the frame's bottom corners and the middle one is
		// top-centred on the frame.
		starImgs[0].setPosition(star.getX() - 2,star.getY() - 2);
		starImgs[1].setPosition(star.getX(Align.center),star.getTop(),Align.top);
		starImgs[2].setPosition(star.getRight() + 2,star.getY() - 2,Align.bottomRight);
		
		// Centres dialogGroup and raises it by half the banner height; its children keep their
		// local coordinates, while up, title, group1, group2 and openChoiceButton sit on the
		// dialog and are not shifted.
		dialogGroup.setPosition(getWidth()/2, getHeight()/2 +GameConfig.bannerScreenHeight/2, Align.center);
		// Must run before any click can arrive, because the Play and dialogGroup listeners
		// dereference openChoiceButton.
		setInfo();
		
		//PLAY
		ButtonGroup playBtn = new ButtonGroup("Play", levelstate, 0);
		playBtn.setPosition(getWidth()/2, bg.getY()+60,Align.bottom);
		dialogGroup.addActor(playBtn);
		playBtn.addListener(new ButtonListener(5, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (clickPlayBtn) {
					return;
				}
				clickPlayBtn = true;
				// Hosts the delayed action on the stage rather than on this dialog, so the
				// closeDialogAll call below does not cancel it; it removes itself once the action
				// runs.
				final Actor rateUsactor = new Actor();
				getStage().addActor(rateUsactor);
				
				bubbleGame.screenLogic.isBack = false;
				// Input stays off for the 0.55s delay and is turned back on inside the runnable.
				bubbleGame.getLevelScreen().inputEnable(false);
				rateUsactor.addAction(Actions.delay(0.55f, Actions.run(new Runnable() {
					@Override
					public void run() {
						bubbleGame.getLevelScreen().inputEnable(true);
						BubbleGame.getGame().screenLogic.customNum = ReadyGoDialog.this.customNum;
						bubbleGame.screenLogic.dailyCustom = false;
						bubbleGame.screenLogic.finishCoinLevel = false;
						Stage stage = bubbleGame.getLevelScreen().getStage();
						ScreenChangeImg group = new ScreenChangeImg();
						stage.addActor( group);
						// Starts fully transparent so the 0.2s fade-in is visible; the screen
						// switch then comes 1.7s after the overlay appears, about 2.25s after the
						// click.
						group.getColor().a = 0;
						group.addAction(Actions.sequence(Actions.fadeIn(.2f),Actions.delay(1.5f, Actions.run(new Runnable() {
							@Override
							public void run() {
								bubbleGame.setScreen(bubbleGame.getGameScreen());
							}
						}))));
						rateUsactor.remove();
					}
				})));
				
				// A selected booster is spent only when its Wuqiong flag is false, e.g. a star
				// count of 3 is stored as 2; screenLogic is flagged either way.
				if(openChoiceButton.isStarClick()){
					if (!openChoiceButton.isWuqiong1()) {
						BubbleGamePreferences.getPreferences().setSuperStarsNum(openChoiceButton.getStarNum() - 1);
					}
					bubbleGame.screenLogic.stars = true;
				}
				if (openChoiceButton.isBrushClick()) {
					if (!openChoiceButton.isWuqiong2()) {
						BubbleGamePreferences.getPreferences().setSuperBrushNum(openChoiceButton.getBrushNum() - 1);
					}
					bubbleGame.screenLogic.brush = true;
				}
				
				// Runs at once, before the delayed runnable, so the dialog is gone while the
				// transition plays.
				bubbleGame.getLevelScreen().getManager().closeDialogAll();
				
			}
		});
		
		
		
		//关闭
		Image back = new ImageExpand( AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off"+ levelstate), 30, 30);
		back.setPosition(bg.getRight()-86, bg.getTop() - 98, Align.topRight);
		back.setOrigin(Align.center);
		dialogGroup.addActor(back);
		back.addListener(new ButtonListener(6, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				bubbleGame.getLevelScreen().getManager().closeDialog(ReadyGoDialog.this);
			}
		});
		
		setListener();
		show();
	}
	
	@Override
	public void show(){
		super.show();
	}
	@Override
	public void close() {
		super.close();
	}
	
	private void setListener() {
		dialogGroup.setTouchable(Touchable.enabled);
		// Makes the whole panel clickable so taps outside the boosters still reach this listener.
		dialogGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Image image = openChoiceButton.getUnLockTipgroup();
				if (image != null && image.getColor().a == 1f) {
					// When changeAlpha is set, the click only clears it and leaves the tip shown;
					// the next click with the tip fully opaque hides it.
					if (openChoiceButton.isChangeAlpha()) {
						openChoiceButton.setChangeAlpha(false);
					}else {
						image.getColor().a = 0f;
					}
				}
				super.clicked(event, x, y);
			}
			
		});
	}
	
	
	
	/**
	 * Places two 100x100 slots at y=460, ending 38 px left of centre and starting 38 px right of
	 * it, leaving a 76 px gap; OpenChoiceButton fills them.
	 */
	public void setInfo(){
		group1 = new Group();
		group1.setSize(100,100);
		group1.setPosition(getWidth() / 2 - 38, 460,Align.bottomRight);
		addActor(group1);
		group2 = new Group();
		group2.setSize(100,100);
		group2.setPosition(getWidth() / 2 + 38, 460,Align.bottomLeft);
		addActor(group2);
		
		openChoiceButton = new OpenChoiceButton(customNum,group1,group2,bubbleGame);
		addActor(openChoiceButton);
		
		// Runs the booster guide only for a first win on one of the two guide levels; type 2 means
		// brush and 1 means star.
		if (GameConfigure.getPreferences().getlevelWinFirst(customNum) && ( customNum == GuideInfo.SUPPER_BRUSH || customNum ==GuideInfo.SUPPER_STAR)) {
			int type;
			if(customNum == GuideInfo.SUPPER_BRUSH){
				type = 2;
			}else {
				type = 1;
			}
			int choiceNum = 0;
			if(type == 1){
				choiceNum =  BubbleGamePreferences.getPreferences().getSuperStars();
			}else {
				choiceNum =BubbleGamePreferences.getPreferences().getSuperBrush();
			}
			// Any stored booster count other than exactly 180 skips the guide, its analytics event
			// and the preselection.
			if(choiceNum != 180)return;
			FlurryUtils.guiding("guide_step", customNum + "");
			openChoiceButton.superChoiceButton(type, false);
			openChoiceButton.showFirstAnimation(type,ReadyGoDialog.this);
		}
	}
	
	
	
	
	public void setCustomNum(int customNum) {
		// Caps the level at GameConfig.maxCustomNum; smaller values, zero and negatives pass
		// through unchanged.
		this.customNum = customNum > GameConfig.maxCustomNum ? GameConfig.maxCustomNum : customNum;
	}
	
}
