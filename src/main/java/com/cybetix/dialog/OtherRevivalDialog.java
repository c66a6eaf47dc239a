/*
 * Shows a revive offer after a level is lost and applies the chosen revive to the game screen.
 * show() builds a 720x1280 panel (group1) over a dim layer (shadow1), plus a hidden "tap to
 * return" overlay (group2) for looking at the board. The constructor's index picks one of three
 * "Play On" buttons: 0 is free, 1 costs 200 gold and 2 costs 400 gold. Tapping the visible button
 * runs pay(), which uses the bubble count computed in show() from the level's fail count; when
 * gold is short, a FreeCoinsDialog opens instead. Closing with the off button chains to a second
 * instance with hold set, or to FailDialog.
 */
package com.cybetix.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.actor.MissionFailImg;
import com.cybetix.actor.RevivalImg;
import com.cybetix.bean.GuideInfo;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.screen.BaseScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.GameConfig;

/**
 * Extends BaseFreeCoinDialog and uses its inherited bubbleGame, goldBtn, scaletemp and isShadow
 * members.
 */
public class OtherRevivalDialog extends BaseFreeCoinDialog {
	private Image shadow1;
	private Image shadow2;
	private Group group1;
	private Group group2;
	private Image tapBtn;
	private Group textGroup;
	//功能按钮失败进入不死，1 2 3
	private ButtonGroup [] buttons;
	/**
	 * Selects both the visible button and the payment branch: 0 free, 1 for 200 gold, 2 for 400
	 * gold; it must be 0, 1 or 2.
	 */
	private int index;
	//关卡编号
	private int levelNum;
	/**
	 * Default only; show() overwrites it from the fail count, and pay() adds this many bubbles.
	 */
	private int addBubblesNum = 5;
	private int missionnum;
	/**
	 * When true, the panel shows the mission failure image instead of the revive images, and
	 * closeFrom() goes straight to FailDialog.
	 */
	private boolean hold;
	/**
	 * Set while a coin dialog opened from goldBtn is pending, so repeated taps cannot stack
	 * dialogs; it is cleared 0.3 s after that dialog closes.
	 */
	private boolean clickGold = false;
	private Actor actor;
	/**
	 * index is assigned after otherUI() but before show(), because show() reads it to choose the
	 * button; assigning it later would leave 0 and always show the free button.
	 */
	public OtherRevivalDialog(BubbleGame bubbleGame,int index,int missionnum,boolean hold){
		super(null, false);
		this.bubbleGame = bubbleGame;
		// The level number is captured once and used for all LOCK_GUIDE threshold checks below.
		levelNum = bubbleGame.screenLogic.customNum;
		this.missionnum = missionnum;
		this.hold = hold;
		isShadow = false;
		initDialogInstance();
		otherUI();
		this.index = index;
		show();
	}

	@Override
	public void show(){
		// Kept false until the entry animation's final run step in JinRuAciton() sets it back to
		// true.
		bubbleGame.screenLogic.isBack = false;
		//群组
		group1 = new Group();
		// group1 uses the 720x1280 design size and a centered origin, so the pop-in and pop-out
		// scaling happens around the screen center.
		group1.setSize(720, 1280);
		group1.setOrigin(Align.center);
		addActor(group1);
		group1.setPosition(720 / 2, 1280 / 2, Align.center);

		shadow1 = new Image(AssetsUtil.loadTexture("white.png"));
		shadow1.setSize(GameConfig.gameWidth,GameConfig.gameHight);
		// Centers the full game-size layer on the 720x1280 layout; for example, a gameWidth of 800
		// gives x = (720-800)/2 = -40. Y is also lowered by half the banner height.
		shadow1.setX((720 - GameConfig.gameWidth)/2);
		shadow1.setY((1280 - GameConfig.gameHight)/2 - GameConfig.bannerScreenHeight /2);
		shadow1.setTouchable(Touchable.enabled);
		// Starts fully transparent and, being touchable, absorbs taps meant for the board behind
		// the dialog; the next action fades it to 0.7 alpha.
		shadow1.setColor(0, 0, 0, 0);
		shadow1.setOrigin(Align.center);
		addActor(shadow1);
		shadow1.toBack();
		//遮罩出现动画
		shadow1.addAction(alpha(0.7f, 0.1667f,new BseInterpolation(0.25f,0f,0.75f,1f)));

		//文字群组
		textGroup = new Group();
		Image text = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("seeTheBoard"));
		textGroup.setSize(text.getWidth(), text.getHeight());
		textGroup.addActor(text);
		group1.addActor(textGroup);

		// An invisible hit area over the lower half of the game area. It is added before the
		// background and buttons, so those later children receive taps first; taps that reach it
		// collapse the panel through hideWindow().
		actor = new Actor();
		actor.setSize(GameConfig.gameWidth, GameConfig.gameHight/2);
		actor.setPosition(0, (1280 - GameConfig.gameHight)/2);
		group1.addActor(actor);
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new ButtonListener(1, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hideWindow();
			}
		});
		
		// type selects the atlas variant for the background, the buttons and the close image; for
		// example, type 2 loads "dialogbg12".
		int type = Level.levelState(bubbleGame.screenLogic.customNum);
		//主背景
		Image mainbg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg1"+type));
		group1.addActor(mainbg);
		mainbg.setPosition(group1.getWidth()/2, group1.getHeight()/2+60, Align.center);
		
		//title
		Label4 label = new Label4("Combination", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
		label.setPosition(getWidth()/2, mainbg.getTop()-25, Align.top);
		label.setAlignment(Align.center);
		label.setFontScale(0.8f);
		label.setModkern(2);
		group1.addActor(label);
		
		// All three buttons are placed at the same spot; the loop further down leaves only the one
		// matching index visible.
		buttons = new ButtonGroup[3];
		//底部三个按钮
        buttons[0] = new ButtonGroup("Play On", type, 0);
        buttons[1] = new ButtonGroup("Play On      200", type, 1);
        buttons[2] = new ButtonGroup("Play On      400", type, 1);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setPosition(group1.getWidth() / 2, mainbg.getY()+65, Align.bottom);
			group1.addActor(buttons[i]);
		}
		
		//免费button
		Image free = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("free"));
		// The free badge sits at button 0's top-right corner and is later shown only when button 0
		// is.
		free.setPosition(buttons[0].getRight()+20, buttons[0].getTop()+20, Align.topRight);
		group1.addActor(free);
		
		// The fail count sets both the bubbles granted and the RevivalImg limit: above 3 gives 15
		// and 3, exactly 3 gives 10 and 2, and 2 or fewer gives 5 and 1. The initial limit of 3 is
		// overwritten in every branch.
		int failTime = GameConfigure.getPreferences().getlevelFailTimes(bubbleGame.screenLogic.customNum);
		int  limit = 3;
		if (failTime > 3) {
			addBubblesNum = 15;
			limit = 3;
		}else if (failTime > 2) {
			addBubblesNum = 10;
			limit = 2;
		}else {
			addBubblesNum = 5;
			limit = 1;
		}
		// The three revive images overlap at one position, and the loop below makes at most one
		// visible. With hold set they are never added to the panel.
		RevivalImg rev = new RevivalImg(1, limit);
		rev.setPosition(group1.getWidth()/2, mainbg.getY(Align.center)+45, Align.center);
		RevivalImg rev1 = new RevivalImg(2, limit);
		rev1.setPosition(group1.getWidth()/2, mainbg.getY(Align.center)+45, Align.center);
		RevivalImg rev2 = new RevivalImg(3, limit);
		rev2.setPosition(group1.getWidth()/2, mainbg.getY(Align.center)+45, Align.center);
		if (hold) {
			MissionFailImg failImg = new MissionFailImg(bubbleGame.getCsv().getMissionNow().getMission_action_id(), missionnum, type);
			failImg.setPosition(group1.getWidth()/2, mainbg.getY(Align.center)+85, Align.center);
			group1.addActor(failImg);
			failImg.setTouchable(Touchable.disabled);
		}else {
			group1.addActor(rev);
			group1.addActor(rev1);
			group1.addActor(rev2);
			rev.setTouchable(Touchable.disabled);
			rev1.setTouchable(Touchable.disabled);
			rev2.setTouchable(Touchable.disabled);
		}
		

		// Places the "see the board" text just below the background.
		textGroup.setPosition(group1.getWidth()/2, mainbg.getY()-15, Align.top);
		//遮罩群组
		group2 =new Group();
		group2.getColor().a = 0;
		group2.setTouchable(Touchable.disabled);
		group2.setSize(group1.getWidth(), group1.getHeight());
		addActor(group2);
		
		shadow2 = new Image(AssetsUtil.loadTexture("res/Masking.png"));
		shadow2.setSize(GameConfig.gameWidth,GameConfig.gameHight);
		shadow2.setX((720 - GameConfig.gameWidth)/2);
		shadow2.setY((1280 - GameConfig.gameHight)/2 - GameConfig.bannerScreenHeight /2);
		shadow2.setOrigin(Align.center);
		shadow2.setTouchable(Touchable.enabled);
		group2.addActor(shadow2);
		// A tap anywhere on the mask restores the panel, the same as tapping tapBtn.
		shadow2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				showWindow();
			}
		});
		
		//点屏幕图片
		tapBtn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("taptoreturn"));
		tapBtn.setOrigin(Align.center);
		tapBtn.setX((720 - GameConfig.gameWidth)/2+GameConfig.gameWidth/2, Align.center);
		tapBtn.setY((1280 - GameConfig.gameHight)/2 + 366);
		group2.addActor(tapBtn);
		tapBtn.setTouchable(Touchable.enabled);
		tapBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				showWindow();
			}
		});
		group2.setOrigin(Align.center);
    	
		//给弹板外框赋值监听
		goldBtn.setTouchable(Touchable.enabled);
		goldBtn.addListener(new ButtonListener(3, BubbleGame.getGame()) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (clickGold) {
					return;
				}
				clickGold = true;
				((BaseScreen) bubbleGame.getScreen()).getManager().showDialog(new FreeCoinsDialog(bubbleGame){
					@Override
					public void close() {
						super.close();
						// A temporary actor carries the 0.3 s delay that clears clickGold and then
						// removes itself; the gold counter is refreshed from stored gold right
						// away.
						Actor actor = new Actor();
						addActor(actor);
						actor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
							@Override
							public void run() {
								OtherRevivalDialog.this.clickGold = false;
								actor.remove();
							}
						})));
						OtherRevivalDialog.this.goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
					}
				});
			}
		});
		//这些按钮在判断里显示具体哪个相应yes
		Actor yes = null;
		// Revive image choice: for index 0 or 1, rev below LOCK_GUIDE[0], otherwise rev1. For
		// index 2, rev below LOCK_GUIDE[0], rev1 below LOCK_GUIDE[3], otherwise rev2. For example,
		// index 2 with a level between the two thresholds shows rev1.
		for (int i = 0; i < 3; i++) {
			if (index == i) {
				buttons[i].setVisible(true);
				yes = buttons[i];
				if (i <=1) {
					rev2.setVisible(false);
					if (levelNum<GuideInfo.LOCK_GUIDE[0]) {
						rev.setVisible(true);
						rev1.setVisible(false);
					}else {
						rev1.setVisible(true);
						rev.setVisible(false);
					}
				}else {
					if (levelNum<GuideInfo.LOCK_GUIDE[0]) {
						rev.setVisible(true);
						rev2.setVisible(false);
						rev1.setVisible(false);
					}else {
						if (levelNum<GuideInfo.LOCK_GUIDE[3]) {
							rev.setVisible(false);
							rev2.setVisible(false);
							rev1.setVisible(true);
						}else {
							rev.setVisible(false);
							rev2.setVisible(true);
							rev1.setVisible(false);
						}
					}
				}
			}else {
				buttons[i].setVisible(false);
			}
		}
		free.setVisible(buttons[0].isVisible());
		// yes stays null unless index is 0, 1 or 2, so any other index fails here.
		yes.setTouchable(Touchable.enabled);
		yes.addListener(new ButtonListener(1, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The free revive has no gold check; it also clears the level's first-fail flag
				// and counts the revive.
				if (index == 0) {
					pay();
					GameConfigure.getPreferences().setlevelFailFirst(false);
					bubbleGame.screenLogic.reviveNum++;
					FlurryUtils.revive(levelNum, 1, bubbleGame.screenLogic.reviveNum);
					//消耗免费复活币，购买道具
					if (levelNum>=GuideInfo.LOCK_GUIDE[0]) {
						FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,1, 1, 7);
					}
				}else {
					// Gold is read from preferences at tap time, so coins bought through the coin
					// dialog count on the next tap.
					int golds = BubbleGamePreferences.getPreferences().getGold();
					if (index == 1) {
						// For example, 250 gold saves and displays 50 and then revives. Below 200,
						// no revive happens and a coin dialog opens instead.
						if (golds >= 200) {
							golds = golds - 200;
							BubbleGamePreferences.getPreferences().setGold(golds);
							goldBtn.setGoldNum(golds);
							pay();
							bubbleGame.screenLogic.reviveNum++;
							FlurryUtils.revive(bubbleGame.screenLogic.customNum, 3, bubbleGame.screenLogic.reviveNum);
							FlurryUtils.resourceUsed(bubbleGame.screenLogic.customNum, 6, BubbleGamePreferences.getPreferences().getGold(), 6);
							//花费金币 购买道具
							if (levelNum>=GuideInfo.LOCK_GUIDE[0]) {
								FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,1, 1, 6);
							}	
						}else {
							bubbleGame.getGameScreen().getManager().showDialog(new FreeCoinsDialog(bubbleGame){
								@Override
								public void close() {
									super.close();
									Actor actor = new Actor();
									addActor(actor);
									actor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
										@Override
										public void run() {
											OtherRevivalDialog.this.clickGold = false;
											actor.remove();
										}
									})));
									OtherRevivalDialog.this.goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
								}
							});
						}
					}else if(index == 2){
						// Same as the 200 branch at 400 gold, but it also logs the second item
						// when the level has reached LOCK_GUIDE[3].
						if (golds >= 400) {
							golds = golds - 400;
							BubbleGamePreferences.getPreferences().setGold(golds);
							goldBtn.setGoldNum(golds);
							pay();
							bubbleGame.screenLogic.reviveNum++;
							FlurryUtils.revive(bubbleGame.screenLogic.customNum, 3, bubbleGame.screenLogic.reviveNum);
							FlurryUtils.resourceUsed(bubbleGame.screenLogic.customNum, 6, BubbleGamePreferences.getPreferences().getGold(), 6);
							//花费金币 购买道具
							if (levelNum>=GuideInfo.LOCK_GUIDE[0]) {
								FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,1, 1, 6);
							}
							if (levelNum>=GuideInfo.LOCK_GUIDE[3]) {
								FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,2, 1, 6);
							}
						}else {
							bubbleGame.getGameScreen().getManager().showDialog(new FreeCoinsDialog(bubbleGame){
								@Override
								public void close() {
									super.close();
									Actor actor = new Actor();
									addActor(actor);
									actor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
										@Override
										public void run() {
											OtherRevivalDialog.this.clickGold = false;
											actor.remove();
										}
									})));
									OtherRevivalDialog.this.goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
								}
							});
						}
					}
				}
			}
		});

		//功能单独模块close
		Image off = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off"+type), 30, 30);
		off.setPosition(mainbg.getRight()-86, mainbg.getTop()-98, Align.topRight);
		group1.addActor(off);
		// Unlike close(), this path goes through closeFrom(), which decides the follow-up dialog.
		off.addListener(new ButtonListener(6, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeFrom();
			}
		});

		// Runs only after every actor exists, because the entry animation touches textGroup,
		// goldBtn, group1 and shadow1.
		JinRuAciton();
	}
	
	@Override
	public void close(){
		// The dim layer fades after 0.1 s and removes itself. group1 snaps to scaletemp, bulges to
		// 1.05 and shrinks to 0.1 over 0.3 s, then re-enables back handling and removes the
		// dialog; it fades out from 0.15 s onward.
		bubbleGame.screenLogic.isBack = false;
		shadow1.addAction(sequence(delay(0.1f),alpha(0,0.22f),run(new Runnable() {
			@Override
			public void run() {
				shadow1.remove();
			}
		})));

		group1.setTouchable(Touchable.disabled);
		group1.setOrigin(Align.center);
		group1.clearActions();
		group1.addAction(parallel(sequence(scaleTo(scaletemp*1, scaletemp*1,0, new BseInterpolation(0f,0.0f,0.537f,0.98f)),
				scaleTo(scaletemp*1.05f, scaletemp*1.05f,0.12f, new BseInterpolation(0.25f,0f,0.995f,1f)),
				scaleTo(scaletemp*0.1f, scaletemp*0.1f,0.18f),
				run(new Runnable() {
					@Override
					public void run() {
						bubbleGame.screenLogic.isBack = true;
						remove();
					}
				})),
				sequence(delay(9/60f),alpha(0,9/60f))));
		
		TuiChangAction();
	}
	@Override
	public void closeFrom() {
		// If a mission count exists and this is not already the held instance, it opens a second
		// instance with index 1 and hold true (the 200-gold button with the mission image). That
		// instance's own closeFrom() then goes to FailDialog, so the chain has at most two revive
		// offers.
		super.closeFrom();
		setTouchable(Touchable.disabled);
		bubbleGame.getGameScreen().getManager().closeDialog(this);
		if (missionnum > 0 && !hold) {
			bubbleGame.getGameScreen().getManager().showDialog(new OtherRevivalDialog(bubbleGame,1,missionnum,true),0.4f);
		}else{
			bubbleGame.getGameScreen().getManager().showDialog(new FailDialog(bubbleGame),0.4f);
		}
	}

	private void pay() {
		//不死
		bubbleGame.getGameScreen().getManager().closeDialog(this);
		bubbleGame.getGameScreen().addBubbles(addBubblesNum);
		if (levelNum>=GuideInfo.LOCK_GUIDE[0]) {
			Mark mark = bubbleGame.getGameScreen().getMarkInfo();
            // Fills the free bomb slot to 20 and sets its progress bar to count/20, which is 1.0
            // when full.
            mark.setFreeBoomNum(20);
    		if (mark.getFreeBoomNum() == 20) {
    			bubbleGame.getGameScreen().getPanelDownGp().showBoomFull(false);
    		}
    		bubbleGame.getGameScreen().getPanelDownGp().setProcessDelay(0, (float)(mark.getFreeBoomNum()) / 20.0f);
		}
		// Only the 400-gold revive also fills the second slot, and only from LOCK_GUIDE[3] onward;
		// the early return ends pay() for lower levels.
		if (index == 2) {
			if (levelNum<GuideInfo.LOCK_GUIDE[3]) {
				return;
			}
    		Mark mark = bubbleGame.getGameScreen().getMarkInfo();
    		mark.setFreeRadioNum(7);
    		if (mark.getFreeRadioNum() == 7) {
    			bubbleGame.getGameScreen().getPanelDownGp().showRadioFull(false);
    		}
    		// The progress ratio uses 7 as the full count, so 7 gives 1.0.
    		bubbleGame.getGameScreen().getPanelDownGp().setProcessDelay(3, (float)(mark.getFreeRadioNum()) / 7.0f);
    		mark.addFreeRadioNum();
		}
	}

	/**
	 * Restores the panel after a peek at the board: the overlay stops taking taps, tapBtn bulges
	 * and shrinks while fading over about 0.3 s, and then JinRuAciton() replays the entry
	 * animation.
	 */
	private void showWindow(){
		group2.setTouchable(Touchable.disabled);
		group2.setOrigin(Align.center);
		group2.clearActions();
		tapBtn.addAction(parallel(sequence(scaleTo(1.07f, 1.07f,0.12f, new BseInterpolation(0.25f,0f,1.0f,1f)),
				scaleTo(0.12f, 0.12f,0.18f,new BseInterpolation(0.25f,0f,0.75f,1f))),
				sequence(delay(9/60f),alpha(0,9/60f,new BseInterpolation(0.25f,0f,0.75f,1f)),
						run(new Runnable() {

					@Override
					public void run() {
						JinRuAciton();
					}
				}))));
		shadow2.addAction(sequence(delay(9/60f),
				alpha(0,9/60f,new BseInterpolation(0.25f,0f,0.75f,1f))));
	}
	
	/**
	 * Collapses the panel with the same shrink as close(), but instead of removing the dialog it
	 * fades in the overlay. group2 becomes touchable only after tapBtn's bounce ends (0.233 + 0.2,
	 * about 0.43 s), so an early tap cannot restore the panel mid-animation.
	 */
	private void hideWindow(){
		group1.setTouchable(Touchable.disabled);
		group1.setOrigin(Align.center);
		group1.clearActions();
		group1.addAction(parallel(sequence(scaleTo(scaletemp*1, scaletemp*1,0, new BseInterpolation(0f,0.0f,0.537f,0.98f)),
				scaleTo(scaletemp*1.05f, scaletemp*1.05f,0.12f, new BseInterpolation(0.25f,0f,0.995f,1f)),
				scaleTo(scaletemp*0.1f, scaletemp*0.1f,0.18f),
			run(new Runnable() {

				@Override
				public void run() {
					group2.getColor().a = 1;
					tapBtn.addAction(parallel(sequence(
							scaleTo(1.053f, 1.053f,0.23333f, new BseInterpolation(0.25f,0f,0.75f,1f)),
					scaleTo(1f, 1f,12/60f,new BseInterpolation(0.25f,0f,0.75f,1f)),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							group2.setTouchable(Touchable.enabled);
						}
					})),
					alpha(1f,0.1667f, new BseInterpolation(0.25f,0f,0.75f,1f))));
					shadow2.addAction(alpha(1f,0.1667f, new BseInterpolation(0.25f,0f,0.75f,1f)));
				}
			})),
				sequence(delay(9/60f),alpha(0,9/60f))));
		// The dim layer fades to zero so the board is fully visible while collapsed.
		shadow1.addAction(sequence(delay(9/60f),
				alpha(0,0.12f,new BseInterpolation(0.25f,0f,0.75f,1f))));
		TuiChangAction();
	}
	
	/**
	 * The entry animation, used both on first show and after showWindow(). The text pops from 0.2
	 * to 1.05 to 1, and the gold counter fades in at the top-left of the visible world.
	 */
	private void JinRuAciton(){
		textGroup.setOrigin(Align.center);
		textGroup.addAction(parallel(sequence(alpha(0, 0), alpha(1f, 0.12f)),
				sequence(scaleTo(0.2f, 0.2f, 0),scaleTo(1.05f, 1.05f,0.18f, new BseInterpolation(0.25f,0f,0.75f,1f)),scaleTo(1f, 1f,12/60f))));

		// Offsets by half the extra world size; for example, a world width of 800 gives x = 15 -
		// 40 = -25, the left edge of the wider viewport.
		goldBtn.setPosition(15 - (ViewportUtil.getWorldWidth() - 720)/2, getHeight() - 15 + (ViewportUtil.getWorldHight() - 1280)/2, Align.topLeft);
		goldBtn.setVisible(true);
		goldBtn.addAction(sequence(alpha(0, 0), alpha(1.0f, 12/60f)));

		// group1 alpha is raised to 1 in parallel because hideWindow() and close() fade it to 0.
		// Touch and back handling return only when the scale sequence finishes, about 0.46 s
		// later.
		group1.addAction(parallel(sequence(scaleTo(scaletemp*0.2f, scaletemp*0.2f,0, new BseInterpolation(0f,0.0f,0.537f,0.98f)),
				scaleTo(scaletemp*1.05f, scaletemp*1.05f,12/60f, new BseInterpolation(0.25f,0f,0.75f,1f)),
				scaleTo(scaletemp*1f, scaletemp*1f,0.26f),
				run(new Runnable() {
					@Override
					public void run() {
						bubbleGame.screenLogic.isBack = true;
						group1.setTouchable(Touchable.enabled);
					}
				})),
				alpha(1f,0.18f,new BseInterpolation(0.25f,0f,0.75f,1f))));
		shadow1.addAction(alpha(0.7f, 0.12f, new BseInterpolation(0.25f,0f,0.75f,1f)));
	}
	
	/**
	 * The exit animation shared by close() and hideWindow(): the text fades over 0.2 s while
	 * bulging, and the gold counter fades over 0.23 s.
	 */
	private void TuiChangAction(){
		textGroup.setOrigin(Align.center);
		textGroup.addAction(parallel(sequence(alpha(1f, 0), alpha(0f, 12/60f)),
				sequence(scaleTo(1, 1,0),scaleTo(1.05f, 1.05f,0.12f, new BseInterpolation(0.25f,0f,0.75f,1f)),scaleTo(1f, 1f,0.18f))));

		goldBtn.addAction(sequence(alpha(1f, 0), alpha(0, 0.23f)));

	}

}
