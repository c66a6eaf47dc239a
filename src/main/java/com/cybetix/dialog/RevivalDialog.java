/*
 * Shows the out-of-moves revive offer. It has a top panel whose paid button trades gold for extra
 * moves, a rewarded-video panel that grants 3 moves, and a close button that can lead to
 * FailDialog. The constructor calls show(), which builds everything, keeps group1 transparent
 * until delayTime passes and then plays the entrance. screenLogic.isBack is false while open and
 * close animations run. hideWindow and showWindow swap group1 for group2 so the player can look at
 * the board and come back, with TuiChangAction and JinRuAciton as the exit and entrance of the
 * inner pieces.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AddAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.actor.MissionFailImg;
import com.cybetix.actor.RevivalImg;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.model.Level;
import com.cybetix.screen.BaseScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.GameConfig;

public class RevivalDialog extends BaseFreeCoinDialog{
	
	private Group topDialog;
	private Image bg;
	private Image shadow1;
	private Image shadow2;

	/**
	 * Read only once, to set the ad panel's visibility; nothing in this class changes it.
	 */
	private boolean isAdv = true;
	
	private Group adv;
	private Actor closeBtn;
	/**
	 * Invisible hit area over the lower half of the game area; tapping it calls hideWindow so the
	 * board can be seen.
	 */
	Actor actor;
	
	/**进入动画*/
	private Group textGroup;
	
	/**
	 * Board-view overlay (mask plus tap-to-return image); starts transparent and untouchable,
	 * shown by hideWindow and hidden by showWindow.
	 */
	private Group group2;
	private Group group1;
	
	/**
	 * Suffix appended to atlas region names such as dialogbg1, move3bg, buttonmove3 and off, and
	 * passed to ButtonGroup and MissionFailImg.
	 */
	private int levelState;

	/**
	 * Whichever of the two Play On buttons payBtn200 selects; only this one gets the purchase
	 * listener and the entrance animation.
	 */
	private Actor buyBtn;
	
	private RevivalImg add5move;
	
	/**
	 * Picks the 200-gold button and price instead of the 100 one; read only inside show().
	 */
	public boolean payBtn200;
	/**
	 * Gold charged by the buy button; raised to 200 when payBtn200 is set.
	 */
	private int payGold = 100;
	private Image tapBtn;
	/**
	 * Stops goldBtn from opening a second FreeCoinsDialog; reset 0.3 s after that dialog closes.
	 */
	private boolean isClickGold = false;
	/**
	 * Moves granted by the paid revive, set in show() from the level's failure count to 5, 10 or
	 * 15.
	 */
	private int addBubbleNum = 5;
	
	/**
	 * When above zero and hold is false, the first close press shows a mission reminder instead of
	 * leaving.
	 */
	private int missionnum;
	
	/**
	 * Once true, the close button goes straight to closeFrom; the close listener sets it after its
	 * first reminder.
	 */
	private boolean hold;
	
	/**
	 * Seconds to wait before the entrance animation and otherUI run.
	 */
	private float delayTime;
	
	/**
	 * delayTime is stored before show() is called because show schedules the entrance with it.
	 */
	public RevivalDialog(BubbleGame bubbleGame,float delayTime,int missionnum,boolean hold) {
		super(null, false);
		this.bubbleGame = bubbleGame;
		this.missionnum = missionnum;
		this.hold = hold;
		
		initDialogInstance();
		
		this.delayTime = delayTime;
		isShadow=false;
		show();
	}

	@Override
	public void show() {
		// Back handling stays off until the entrance sequence below sets isBack true again.
		this.bubbleGame.screenLogic.isBack = false;
		
		levelState = Level.levelState(this.bubbleGame.screenLogic.customNum);
		
		// Holds the whole visible dialog in 720x1280 design space; untouchable until the entrance
		// animation finishes.
		group1 = new Group();
		group1.setSize(720, 1280);
		group1.setOrigin(Align.center);
		group1.setTouchable(Touchable.disabled);
		addActor(group1);
		group1.setPosition(720 / 2, 1280 / 2,Align.center);
		
		// Dim layer sized to the game area, centered on the design space and shifted down by half
		// the banner height. It starts fully transparent and fades to 70% black; being touchable,
		// it catches taps meant for actors beneath, and toBack keeps it behind the panels.
		shadow1 = new Image(AssetsUtil.loadTexture("white.png"));
		shadow1.setSize(GameConfig.gameWidth,GameConfig.gameHight);
		shadow1.setX((720-GameConfig.gameWidth)/2);
		shadow1.setY((1280-GameConfig.gameHight)/2-GameConfig.bannerScreenHeight/2);
		shadow1.setTouchable(Touchable.enabled);
		shadow1.setColor(0, 0, 0, 0);
		shadow1.setOrigin(Align.center);
		addActor(shadow1);
		shadow1.toBack();
		shadow1.addAction(Actions.alpha(0.7f, 0.1667f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)));
		
		//seeTheBoard
		Image textImg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("seeTheBoard"));
		textGroup = new Group();
		textGroup.setSize(textImg.getWidth(), textImg.getHeight());
		group1.addActor(textGroup);
		textGroup.addActor(textImg);

		actor = new Actor();
		actor.setSize(GameConfig.gameWidth, GameConfig.gameHight/2);
		actor.setPosition(0,(1280-GameConfig.gameHight)/2);
		group1.addActor(actor);
		
		topDialog = new Group();
		bg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg1"+levelState));
		topDialog.setSize(bg.getWidth(), bg.getHeight());
		group1.addActor(topDialog);
		// Top panel sits 150 units above the design-space center; the ad panel and the seeTheBoard
		// text are stacked below it by reading its Y.
		topDialog.setPosition(group1.getWidth()/2,group1.getHeight()/2+150,Align.center);
		topDialog.addActor(bg);
		
		Label4 textLabel = new Label4("Out Of Moves",AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
		textLabel.setPosition(getWidth()/2,bg.getTop()-25 ,Align.top);
		textLabel.setAlignment(Align.center);
		textLabel.setFontScale(0.8f);
		textLabel.setModkern(2);
		topDialog.addActor(textLabel);
		
		Image advBg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("move3bg"+levelState));
		adv = new Group();
		adv.setSize(advBg.getWidth(), advBg.getHeight());
		group1.addActor(adv);
		adv.addActor(advBg);
		// Ad panel's top edge goes 5 units below the top panel's bottom, then textGroup is placed
		// 15 below the ad panel.
		adv.setPosition(group1.getWidth()/2,topDialog.getY()-5, Align.top);
		
		textGroup.setPosition(group1.getWidth()/2,adv.getY()-15,Align.top);
		
		// Both price buttons are built at the same spot; payBtn200 decides which one is visible
		// and wired up.
		ButtonGroup buttonGroup = new ButtonGroup("Play On      100", levelState, 1);
		ButtonGroup buttonGroup1 = new ButtonGroup("Play On      200", levelState, 1);
		
		buttonGroup.setPosition(group1.getWidth()/2, bg.getY()+65, Align.bottom);
		buttonGroup1.setPosition(group1.getWidth()/2, bg.getY()+65, Align.bottom);
		
		buttonGroup1.setOrigin(Align.center);
		buttonGroup.setOrigin(Align.center);
		
		topDialog.addActor(buttonGroup);
		topDialog.addActor(buttonGroup1);
		
		// The failure count for this level picks the reward: more than 3 failures gives 15 moves,
		// exactly 3 gives 10, fewer gives 5. For example 4 failures builds RevivalImg(1, 3) and
		// sets addBubbleNum to 15.
		int faildNum = GameConfigure.getPreferences().getlevelFailTimes(this.bubbleGame.screenLogic.customNum);
		
		if(faildNum>3){
			add5move = new RevivalImg(1, 3);
			addBubbleNum = 15;
		}else if(faildNum>2){
			add5move = new RevivalImg(1, 2);
			addBubbleNum = 10;
			
		}else{
			add5move = new RevivalImg(1, 1);
			addBubbleNum = 5;
		}
		
		add5move.setPosition(group1.getWidth()/2, bg.getY(Align.center)+45, Align.center);
		topDialog.addActor(add5move);
		add5move.setTouchable(Touchable.disabled);
		
		// Two images in the same spot: buttomMove when a video is ready, buttomMove1An when not;
		// the per-frame actor added below toggles them.
		Image buttomMove = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonmove3"+levelState));

		Image buttomMove1An = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonmove3An"));
		buttomMove.setPosition(adv.getWidth()/2-54,advBg.getHeight()/2,Align.left);
		buttomMove1An.setPosition(adv.getWidth()/2-54,advBg.getHeight()/2,Align.left);
		buttomMove.setOrigin(Align.center);
		buttomMove1An.setOrigin(Align.center);
		
		adv.addActor(buttomMove1An);
		adv.addActor(buttomMove);
		
		actor.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				 hideWindow();//小黑图移动
			}
		
		});
		/*********************************************************/
		group2 = new Group();
		group2.getColor().a = 0;
		group2.setTouchable(Touchable.disabled);
		group2.setSize(group1.getWidth(), group1.getHeight());
		addActor(group2);
		
		// Board-view mask; tapping it or tapBtn restores the dialog through showWindow.
		shadow2 = new Image(AssetsUtil.loadTexture("res/Masking.png"));
		shadow2.setSize(GameConfig.gameWidth, GameConfig.gameHight);
		shadow2.setX((720-GameConfig.gameWidth)/2);
		shadow2.setY((1280-GameConfig.gameHight)/2-GameConfig.bannerScreenHeight/2);
		shadow2.setOrigin(Align.center);
		group2.addActor(shadow2);
		shadow2.setTouchable(Touchable.enabled);
		
		shadow2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				showWindow();//小黑图恢复
				
			}
		});
		
		tapBtn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("taptoreturn"));
		tapBtn.setOrigin(Align.center);
		// Centers tapBtn horizontally within the game area and places it 366 units above the game
		// area's bottom.
		tapBtn.setX(GameConfig.gameWidth/2 + (720-GameConfig.gameWidth)/2, Align.center);
		tapBtn.setY((1280-GameConfig.gameHight)/2+366);
		group2.addActor(tapBtn);
		tapBtn.setTouchable(Touchable.enabled);
		
		tapBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				showWindow();//小黑图恢复
				
			}
		
		});
		group2.setOrigin(Align.center);
		
		adv.setVisible(isAdv);
		
		buttonGroup.setVisible(!payBtn200);
		buttonGroup1.setVisible(payBtn200);
		closeBtn = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off"+levelState), 30, 30);
		closeBtn.setPosition(bg.getRight()-86, bg.getTop()-98, Align.topRight);
		topDialog.addActor(closeBtn);
		
		// With hold false and missionnum above zero, the first press swaps in the mission reminder
		// and sets hold. Any later press, or any press when hold is already true or missionnum is
		// zero or less, goes to closeFrom and the FailDialog.
		closeBtn.addListener(new ButtonListener(6,bubbleGame){//右上角关闭按钮
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (hold || missionnum <= 0) {
					closeFrom();
				} else {
					closeTopDialog();
					hold = true;
				}
			}
			
		});
		
		
		
		// Hidden at first; the per-frame actor decides which ad button shows.
		buttomMove.setVisible(false);
		buttomMove.addListener(new ButtonListener(1,bubbleGame){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Rewarded video path: when the ad closes, 3 moves are added rather than
				// addBubbleNum, the dialog closes, and the revive is logged with type 2 and the
				// new reviveNum.
				bubbleGame.getGameScreen().getManager().showDialog(new LoadingDialog(bubbleGame, new LoadingDialog.VideoCloseListener() {
					@Override
					public void adClose() {
						//广告所用次数
						FlurryUtils.adShowT("rewarded", "1");
						FlurryUtils.supersetAd("rewarded", "");
						bubbleGame.getGameScreen().addBubbles(3);
						bubbleGame.getGameScreen().getManager().closeDialog(RevivalDialog.this);
						bubbleGame.screenLogic.reviveNum ++;
						FlurryUtils.revive(bubbleGame.screenLogic.customNum, 2,bubbleGame.screenLogic.reviveNum);
						
					}
				}));
			}
		});
		
		
		// Tip shown when the unavailable ad button is tapped; it lives in dialogGroup, starts
		// transparent and ignores touches.
		Image noadstips = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("noadstips"));
		noadstips.setPosition(adv.getWidth() / 2 +160,adv.getTop()-20,Align.bottom);
		dialogGroup.addActor(noadstips);
		noadstips.getColor().a = 0;
		noadstips.setTouchable(Touchable.disabled);
		buttomMove1An.setTouchable(Touchable.enabled);
		buttomMove1An.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// clearActions restarts the pop on repeated taps: scale 0 to 1 in 0.15 s with
				// alpha at 1, then after 2 s a 0.1 s fade out.
				noadstips.clearActions();
				noadstips.getColor().a = 1;
				noadstips.setOrigin(Align.bottom);
				noadstips.setScale(0);
				noadstips.addAction(Actions.parallel(
						Actions.parallel(Actions.scaleTo(1, 1,0.15f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)),Actions.alpha(1f, 0.25f, new BseInterpolation(0.25f, 0f, 0.75f, 1f))),
						Actions.delay(2f,Actions.alpha(0f, 0.1f))
						));
			}
		
		});
		
		// Invisible actor whose act polls isVideoAdsReady every frame, so the ad button switches
		// as soon as readiness changes.
		addActor(new Actor(){
			@Override
			public void act(float delta) {
				super.act(delta);
				if(RevivalDialog.this.bubbleGame.getListener().isVideoAdsReady()){
					buttomMove.setVisible(true);
					buttomMove1An.setVisible(false);
				}else{
					buttomMove.setVisible(false);
					buttomMove1An.setVisible(true);
				}
			}
		});
		
		if(payBtn200){
			buyBtn = buttonGroup1;
			payGold = 200;
		}else {
			buyBtn = buttonGroup;
		}
		
		buyBtn.setTouchable(Touchable.enabled);
		// Touch is turned off on the click so a second tap cannot charge twice. It is turned back
		// on only when FreeCoinsDialog closes, because a successful purchase closes this dialog
		// anyway.
		buyBtn.addListener(new ButtonListener(1,bubbleGame){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyBtn.setTouchable(Touchable.disabled);
				
				// Example: 250 gold with payGold 100 leaves 150, which is stored and shown on
				// goldBtn; addBubbleNum moves are added, the dialog closes and the revive is
				// logged as type 3.
				if(BubbleGamePreferences.getPreferences().getGold()>=payGold){
					int num = BubbleGamePreferences.getPreferences().getGold()-payGold;
					BubbleGamePreferences.getPreferences().setGold(num);
					goldBtn.setGoldNum(num);
					bubbleGame.getGameScreen().addBubbles(addBubbleNum);
					bubbleGame.getGameScreen().getManager().closeDialog(RevivalDialog.this);
					
					bubbleGame.screenLogic.reviveNum ++;
					FlurryUtils.revive(bubbleGame.screenLogic.customNum, 3,bubbleGame.screenLogic.reviveNum);
					//金币使用情况
					FlurryUtils.resourceUsed(bubbleGame.screenLogic.customNum, 6,BubbleGamePreferences.getPreferences().getGold(),6);
				}else{
						// Not enough gold: offer free coins, and when that dialog closes refresh
						// the shown gold and re-enable the buy button so the player can retry.
						bubbleGame.getGameScreen().getManager().showDialog(new FreeCoinsDialog(bubbleGame){
							@Override
							public void close() {
								super.close();
								RevivalDialog.this.goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
								RevivalDialog.this.buyBtn.setTouchable(Touchable.enabled);
							}
						});
				}
			}
		});
		
		/***************************************************************************/
		group1.addAction(Actions.alpha(0));
		addAction(Actions.delay(delayTime,Actions.run(new Runnable(){

			@Override
			public void run() {
				otherUI();
				// goldBtn's listener is attached here, after otherUI, rather than when the rest of
				// the dialog is built.
				goldBtn.addListener(new ButtonListener(1,BubbleGame.getGame()){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if(isClickGold)return;
						isClickGold = true;
						((BaseScreen)(bubbleGame.getScreen())).getManager().showDialog(new FreeCoinsDialog(bubbleGame) {
							@Override
							public void close() {
								super.close();
								RevivalDialog.this.goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
								// Throwaway actor that delays the isClickGold reset by 0.3 s and
								// then removes itself.
								final Actor actor = new Actor();
								addActor(actor);
								actor.addAction(Actions.delay(0.3f,Actions.run(new Runnable() {
									@Override
									public void run() {
										RevivalDialog.this.isClickGold = false;
										actor.remove();
									}
								})));
							}
						});
					}
				});
				
				group1.addAction(Actions.alpha(1));
				JinRuAciton();
				// Entrance pop: snap to 0.2 times scaletemp, grow to 1.05 times over 0.3 s, settle
				// to 1 times over 0.3667 s, then re-enable back handling and touch. With scaletemp
				// 1 the scales are 0.2, 1.05, 1.0.
				group1.addAction(Actions.parallel(
						Actions.sequence(
								Actions.scaleTo(scaletemp*0.2f, scaletemp*0.2f,0,new BseInterpolation(0f, 0f, 0.537f, 0.98f)),
								Actions.scaleTo(scaletemp*1.05f, scaletemp*1.05f, 0.3f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
								Actions.scaleTo(scaletemp*1f, scaletemp*1f,0.3667f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										bubbleGame.screenLogic.isBack = true;
										group1.setTouchable(Touchable.enabled);
									}
								})
								),
								Actions.alpha(1,0.2333f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)))
						);
				
				shadow1.addAction(Actions.alpha(0.7f, 0.1667f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)));
			}
		})));
	}
	/**
	 * Called only from the close button. It shrinks the top panel, swaps the add-moves image for a
	 * MissionFailImg built from the current mission's action id and missionnum, then pops the
	 * panel back.
	 */
	public void closeTopDialog(){
		// Pop-back built first and appended to the sequence below after a 0.4 s pause; it restores
		// alpha and re-enables touch and back handling.
		ParallelAction action1 = Actions.parallel(//关闭结束后
				Actions.sequence(
				Actions.scaleTo(0.2f, 0.2f,0,new BseInterpolation(0f, 0f, 0.537f, 0.98f)),//小-变大
				Actions.scaleTo(1.05f, 1.05f, 0.3f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
				Actions.scaleTo(1f, 1f,0.3667f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						bubbleGame.screenLogic.isBack = true;
						topDialog.setTouchable(Touchable.enabled);
					}
				})
				),Actions.alpha(1, 0.2333f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)));
		// Touch is off during the swap so the buttons can't be pressed mid-animation; clearActions
		// drops any running panel animation.
		topDialog.setTouchable(Touchable.disabled);
		topDialog.setOrigin(Align.center);
		topDialog.clearActions();
		// Bounce to 1.1 in 0.12 s and shrink to 0.1 in 0.18 s while alpha fades out from 0.15 s
		// on, so the swap happens while the panel is small and invisible.
		topDialog.addAction(Actions.parallel(
				Actions.sequence(
						Actions.scaleTo(1.1f, 1.1f,0.12f,new BseInterpolation(0.25f, 0f, 0.995f, 1f)),
						Actions.scaleTo(0.1f, 0.1f,0.18f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								add5move.remove();
								bubbleGame.screenLogic.isBack = true;
								MissionFailImg missionFailImg = new MissionFailImg(bubbleGame.getCsv().getMissionNow().getMission_action_id(), missionnum, levelState);
								missionFailImg.setPosition(group1.getWidth()/2,bg.getY(Align.center)+85, Align.center);
								topDialog.addActor(missionFailImg);
								missionFailImg.setTouchable(Touchable.disabled);
							}
						}),
						Actions.delay(0.4f),
						action1),Actions.sequence(
								Actions.delay(0.15f,Actions.alpha(0, 0.15f)))
		));
	}
	@Override
	public void close() {
		this.bubbleGame.screenLogic.isBack = false;
		
		shadow1.addAction(Actions.sequence(
				Actions.delay(0.1f),
				Actions.alpha(0,0.22f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						shadow1.remove();
					}
				})
				));
		group1.setTouchable(Touchable.disabled);
		group1.setOrigin(Align.center);
		group1.clearActions();
		group1.addAction(Actions.parallel(
				Actions.sequence(
						Actions.scaleTo(scaletemp*1, scaletemp*1,0,new BseInterpolation(0f, 0f, 0.537f, 0.98f)),
						Actions.scaleTo(scaletemp*1.05f, scaletemp*1.05f, 0.12f,new BseInterpolation(0.25f, 0f, 0.995f, 1f)),
						Actions.scaleTo(scaletemp*0.1f, scaletemp*0.1f,0.18f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								bubbleGame.screenLogic.isBack = true;
								remove();
							}
						})
				),Actions.sequence(
						Actions.delay(0.15f,Actions.alpha(0, 0.15f)))
				));
		TuiChangAction();
	
	}

	@Override
	public void closeFrom() {
		super.closeFrom();
		setTouchable(Touchable.disabled);
		bubbleGame.getGameScreen().getManager().closeDialog(this);
		bubbleGame.getGameScreen().getManager().showDialog(new FailDialog(bubbleGame ), 0.4f);	

	}

	/**
	 * Leaves board view. group2 is made untouchable first so repeated taps are ignored. tapBtn
	 * bounces to 1.07, shrinks to 0.12 and snaps back to scale 1, and fades out from 0.2 s; when
	 * that fade ends the dialog pieces, the gold display and the dim layer return.
	 */
	private void showWindow() {
		
		group2.setTouchable(Touchable.disabled);

		group2.setOrigin(Align.center);
		group2.clearActions();
		tapBtn.addAction(Actions.parallel(
				Actions.sequence(
						Actions.scaleTo(1.07f, 1.07f, 0.15f,new BseInterpolation(0.25f, 0f, 1f, 1f)),
						Actions.scaleTo(0.12f, 0.12f,0.15f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
						Actions.scaleTo(1f, 1f,0)
				),
				Actions.sequence(
						Actions.delay(0.2f),
						Actions.alpha(0, 0.1f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								// 点黑图恢复
								JinRuAciton();
								// Puts goldBtn 15 units from the world's top-left corner in this
								// dialog's coordinates, correcting for world size beyond 720x1280.
								// For example a world 800 wide gives x = 15 - 40 = -25.
								goldBtn.setPosition(15-(ViewportUtil.getWorldWidth()-720)/2, getHeight()-15+(ViewportUtil.getWorldHight()-1280)/2, Align.topLeft);
								goldBtn.setVisible(true);
								goldBtn.addAction(Actions.sequence(Actions.alpha(0),Actions.alpha(1,0.233f)));
								group1.addAction(Actions.parallel(
										Actions.sequence(
												Actions.scaleTo(scaletemp*0.2f, scaletemp*0.2f,0,new BseInterpolation(0f, 0f, 0.537f, 0.98f)),//小-变大
												Actions.scaleTo(scaletemp*1.05f, scaletemp*1.05f,0.2f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
												Actions.scaleTo(scaletemp*1f, scaletemp*1f,0.26f),
												Actions.run(new Runnable() {
													@Override
													public void run() {		
														// 点黑图恢复的结束后通过点击
														group1.setTouchable(Touchable.enabled);
													}
												})),
										Actions.alpha(1,0.18f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)))
										);
								shadow1.addAction(Actions.alpha(0.7f, 0.18f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)));
							}
							
						        })
								)
						));
						// The mask fades out over the second half of tapBtn's shrink.
						shadow2.addAction(Actions.sequence(
							Actions.delay(0.15f),
							Actions.alpha(0, 0.15f,new BseInterpolation(0.25f, 0f, 0.75f, 1f))));
	
	}

	/**
	 * Enters board view: shrinks and fades group1 as close() does but keeps the dialog, then shows
	 * group2 and pops tapBtn in. group2 becomes touchable only after the pop, so an early tap
	 * cannot call showWindow mid-animation.
	 */
	private void hideWindow(){
	
		group1.setTouchable(Touchable.disabled);//点黑图移动
		group1.setOrigin(Align.center);
		group1.clearActions();
		group1.addAction(Actions.parallel(
				Actions.sequence(
						Actions.scaleTo(scaletemp*1, scaletemp*1,0,new BseInterpolation(0f, 0f, 0.537f, 0.98f)),
						Actions.scaleTo(scaletemp*1.05f, scaletemp*1.05f, 0.12f,new BseInterpolation(0.25f, 0f, 0.995f, 1f)),
						Actions.scaleTo(scaletemp*0.1f, scaletemp*0.1f,0.18f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								group2.getColor().a = 1;
								tapBtn.addAction(Actions.parallel(
										Actions.sequence(
												Actions.scaleTo(1.053f, 1.053f, 0.12f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
												Actions.scaleTo(1f, 1f,0.18f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
												Actions.run(new Runnable() {
													@Override
													public void run() {		
														group2.setTouchable(Touchable.enabled);
													}
												})),
												Actions.alpha(1,0.12f,new BseInterpolation(0.25f, 0f, 0.75f, 1f))
										)
										);
								shadow2.addAction(Actions.alpha(1, 0.12f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)));
							}
						})
				),Actions.sequence(
						Actions.delay(0.15f,Actions.alpha(0, 0.15f)))
				));
		// shadow1 fades fully out so the board is not dimmed while it is viewed.
		shadow1.addAction(Actions.sequence(//点黑图
				Actions.delay(0.15f),
				Actions.alpha(0, 0.12f,new BseInterpolation(0.25f, 0f, 0.75f, 1f))));
		TuiChangAction();
	}

	/**
	 * Entrance for the inner pieces, used by the delayed show sequence and by showWindow. adv
	 * scales from wherever TuiChangAction left it (0.1) up to 1.053 and back to 1, and when it
	 * finishes it re-enables touch on group1.
	 */
	private void JinRuAciton() {
		textGroup.setOrigin(Align.center);
		textGroup.addAction(Actions.parallel(
				Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.18f)),
				Actions.sequence(
						Actions.scaleTo(0.2f, 0.2f),
						Actions.scaleTo(1.05f, 1.05f, 0.2f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
						Actions.scaleTo(1f, 1f,0.26f)
				)));
		adv.setOrigin(Align.center);
		adv.addAction(Actions.parallel(
				Actions.sequence(
						Actions.scaleTo(1.053f, 1.053f, 0.2f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
						Actions.scaleTo(1f, 1f,0.26f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								group1.setTouchable(Touchable.enabled);
							}
						})
				),
				Actions.alpha(1, 0.18f,new BseInterpolation(0.25f, 0f, 0.75f, 1f))));
		// buyBtn starts at alpha 0 and full scale, then pulses to 1.05 while fading in.
		buyBtn.setOrigin(Align.center);
		buyBtn.addAction(Actions.parallel(
				Actions.sequence(
						Actions.alpha(0), 
						Actions.alpha(1, 0.1667f)),
				Actions.sequence(
						Actions.scaleTo(1f, 1f,0f),
						Actions.scaleTo(1.05f, 1.05f, 0.2f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
						Actions.scaleTo(1f, 1f,0.18f)
				)));
	
	}

	/**
	 * Exit counterpart of JinRuAciton: fades textGroup out over 0.12 s, shrinks and fades adv, and
	 * fades goldBtn to 0 over 0.2 s.
	 */
	private void TuiChangAction() {
		textGroup.setOrigin(Align.center);
		textGroup.addAction(Actions.parallel(
				Actions.sequence(Actions.alpha(1), Actions.alpha(0, 0.12f)),
				Actions.sequence(
						Actions.scaleTo(1f, 1f,0),
						Actions.scaleTo(1.05f, 1.05f, 0.12f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
						Actions.scaleTo(1f, 1f,0.18f))));
		adv.setOrigin(Align.center);
		// adv keeps full alpha for 0.15 s, then fades over 0.15 s, while it bounces to 1.05 and
		// shrinks to 0.1.
		AddAction action = Actions.addAction(Actions.parallel(
				Actions.sequence(Actions.alpha(1, 0.15f), Actions.alpha(0, 0.15f)),
				Actions.sequence(
						Actions.scaleTo(1f, 1f,0,new BseInterpolation(0f, 0f, 0.537f, 0.98f)),
						Actions.scaleTo(1.05f, 1.05f, 0.12f,new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
						Actions.scaleTo(0.1f, 0.1f,0.18f))));
		adv.addAction(action);
		goldBtn.addAction(Actions.sequence(Actions.alpha(1, 0),Actions.alpha(0,0.2f)));
	}

}
