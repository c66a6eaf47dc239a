/*
 * Builds and drives the bottom bar of the game screen: a background, a banner, a cancel image and
 * four prop slots. Each slot is a Group of named children (board, prop image, lock tip, add
 * button, unlimited badge, count badge) that the other methods fetch with findActor, so those
 * names are lookup keys. A slot counts as unlocked when GuideInfo.LOCK_GUIDE for its index is at
 * most the current level in screenLogic.customNum, and initField refreshes every slot per level.
 * addPropListener sends taps to propBallListener, which either opens the shop or hands the prop to
 * the LaunchGroup and swaps the slots for the cancel image through showPropBall; the cancel
 * listener swaps them back. Slots 0 and 3 also carry a fill bar and a glow, driven by
 * setProcessDelay and the show/remove...Full methods.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ClipActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.dialog.GuideDialog;
import com.cybetix.dialog.ShopDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.listener.ButtonListener;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

public class DownGroup extends Group{
	private BubbleGame game;
	private Actor propCancel;
	/**
	 * Slot index doubles as the prop type used by the preferences, LOCK_GUIDE, soundName and name;
	 * the constructor gives 0 the "bomb" region, 1 "rainbow", 2 "Lase_ball" and 3 "rocket".
	 */
	private Group[] propBalls = new Group[4];
	/**
	 * Only slots 0 and 3 get a fill bar; setProcessDelay, showPropBall and the remove...Full
	 * methods read or reset these two.
	 */
	private ClipActor crossProcess1 = null;
	private ClipActor crossProcess2 = null;
	private boolean changeAlpha = false;
	/**
	 * Gate checked by propBallListener; initField sets it back to true for every level.
	 */
	public boolean canClickedProp = true;
	/**
	 * isTipBoom, isTipRadio and isTipGuide are armed by initField on a slot's unlock level and
	 * cleared once the matching guide dialog has been shown.
	 */
	private boolean isTipBoom;
	private boolean isTipRadio;
	private boolean isTipGuide;
	/**
	 * True for 0.3 s after the shop opens, so that repeated taps in that window do not open more
	 * shop dialogs.
	 */
	private boolean isClick = false;
	/**
	 * Last lock tip that was tapped, kept so that a tip on another slot can be hidden when a new
	 * one pops in.
	 */
	private Image unLockTipGroup;
	public DownGroup(BubbleGame game) {
		this.game = game;
		
		// The background is 10 px wider and taller than the group; with its bottom centre at -10
		// it overhangs 5 px on each side and 10 px below, and its top is flush with the group's
		// top.
		Image down = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("dwon"),120,120,80,1));
		down.setSize(720+10, GameConfig.bannerScreenHeight+115+10);
		setSize(down.getWidth()-10,down.getHeight()-10);
		addActor(down);
		down.setPosition(getWidth()/2, -10, Align.bottom);

		Image banner = new Image(AssetsUtil.getGameAtla().findRegion("banner"));
		banner.setPosition(getWidth()/2, GameConfig.bannerScreenHeight/2, Align.center);
		banner.setTouchable(Touchable.disabled);
		addActor(banner);
		if (GameConfig.isShowTest) {
			banner.setVisible(false);
		}
		
		propCancel = new Image(AssetsUtil.getGameAtla().findRegion("cancel"));
		// Starts untouchable; showPropBall(false, ...) enables it while a prop is armed.
		propCancel.setPosition(getWidth()/2, getHeight()-10, Align.top);
		addActor(propCancel);
		propCancel.setTouchable(Touchable.disabled);
		
		for (int i = 0; i < propBalls.length; i++) {
			Image board = new Image(AssetsUtil.getGameAtla().findRegion("prop_board"));
			board.setName("board");
			propBalls[i] = new Group();
			propBalls[i].setSize(board.getWidth(), board.getHeight());
			propBalls[i].setOrigin(Align.center);
			propBalls[i].addActor(board);
			// The null checks only matter on the first build; slots 1 and 2 get no fill bar.
			if (i == 0) {
				if (crossProcess1 == null) {
					crossProcess1 = new ClipActor(AssetsUtil.getGameAtla().findRegion("prop_board3"),true,5f,6f);
					crossProcess1.setPosition(propBalls[i].getWidth() / 2,
							propBalls[i].getHeight() / 2,
							Align.center);
				}
				propBalls[i].addActor(crossProcess1);
			} else if (i == 3) {
				if (crossProcess2 == null) {
					crossProcess2 = new ClipActor(AssetsUtil.getGameAtla().findRegion("prop_board3"),true,5f,6f);
					crossProcess2.setPosition(propBalls[i].getWidth() / 2,
							propBalls[i].getHeight() / 2,
							Align.center);
				}
				propBalls[i].addActor(crossProcess2);
			}
			addActor(propBalls[i]);
			// The add button, the unlimited badge and the count badge share one anchor, 13 px past
			// the right edge and 3 px below the slot; show(int) sets all three so that at most one
			// of them is visible.
			Image addBtn = new Image(AssetsUtil.getGameAtla().findRegion("add"));
			addBtn.setPosition(propBalls[i].getWidth()+13, -3, Align.bottomRight);
			addBtn.setName("addBtn");
			propBalls[i].addActor(addBtn);
			addBtn.setVisible(false);

			Image WuqiongImage = new Image(AssetsUtil.getGameAtla().findRegion("wuqiong"));
			WuqiongImage.setPosition(propBalls[i].getWidth()+13, -3, Align.bottomRight);
			WuqiongImage.setName("wuqiong");
			propBalls[i].addActor(WuqiongImage);
			WuqiongImage.setVisible(false);
			
			PropNumGroup propNumGroup = new PropNumGroup(0);
			propNumGroup.setPosition(propBalls[i].getWidth()+13, -3, Align.bottomRight);
			propNumGroup.setName("haveNum");
			propBalls[i].addActor(propNumGroup);
			propNumGroup.setVisible(false);
			
				
		}
		// Each prop image is named "propimg": show dims it on locked slots, and fullAction places
		// the glow directly beneath it.
		Image prop_boom = new Image(AssetsUtil.getGameAtla().findRegion("bomb"));
		propBalls[0].addActor(prop_boom);
		prop_boom.setName("propimg");
		prop_boom.setPosition(propBalls[0].getWidth() / 2, propBalls[0].getHeight() / 2, Align.center);
		
		Image prop_rainbow = new Image(AssetsUtil.getGameAtla().findRegion("rainbow"));
		propBalls[1].addActor(prop_rainbow);
		prop_rainbow.setName("propimg");
		prop_rainbow.setPosition(propBalls[1].getWidth() / 2, propBalls[1].getHeight() / 2, Align.center);
		
		Image prop_laznball = new Image(AssetsUtil.getGameAtla().findRegion("Lase_ball"));
		propBalls[2].addActor(prop_laznball);
		prop_laznball.setName("propimg");
		prop_laznball.setPosition(propBalls[2].getWidth() / 2, propBalls[2].getHeight() / 2, Align.center);
		
		Image prop_roket = new Image(AssetsUtil.getGameAtla().findRegion("rocket"));
		propBalls[3].addActor(prop_roket);
		prop_roket.setName("propimg");
		prop_roket.setPosition(propBalls[3].getWidth()/2, propBalls[3].getHeight()/2, Align.center);
		
		// Tips sit on the top edge of their slot and are untouchable, so a tap reaches the slot
		// group; their alpha is managed by show and by the tap handler.
		Image tip_boom = new Image(AssetsUtil.getGameAtla().findRegion("bombtip"));
		propBalls[0].addActor(tip_boom);
		tip_boom.setTouchable(Touchable.disabled);
		tip_boom.setName("tip");
		tip_boom.setPosition(propBalls[0].getWidth() / 2, propBalls[0].getHeight() , Align.bottom);
		
		Image tip_rainbow = new Image(AssetsUtil.getGameAtla().findRegion("rainbowtip"));
		propBalls[1].addActor(tip_rainbow);
		tip_rainbow.setTouchable(Touchable.disabled);
		tip_rainbow.setName("tip");
		tip_rainbow.setPosition(propBalls[1].getWidth() / 2, propBalls[1].getHeight(), Align.bottom);
		
		Image tip_laznball = new Image(AssetsUtil.getGameAtla().findRegion("laseballtip"));
		propBalls[2].addActor(tip_laznball);
		tip_laznball.setTouchable(Touchable.disabled);
		tip_laznball.setName("tip");
		tip_laznball.setPosition(propBalls[2].getWidth() / 2, propBalls[2].getHeight(), Align.bottom);
		
		Image tip_roket = new Image(AssetsUtil.getGameAtla().findRegion("rockettip"));
		propBalls[3].addActor(tip_roket);
		tip_roket.setTouchable(Touchable.disabled);
		tip_roket.setName("tip");
		tip_roket.setPosition(propBalls[3].getWidth()/2, propBalls[3].getHeight(), Align.bottom);
		
		
		// Slots 1 and 2 straddle the centre with a 20 px gap, and 0 and 3 sit 20 px outside them,
		// all with tops 10 px above the group. Slots 1 and 2 must be placed first because 0 reads
		// slot 1's x and 3 reads slot 2's right edge.
		propBalls[1].setPosition(getWidth() / 2 - 10, getHeight() + 10, Align.topRight);
		propBalls[2].setPosition(getWidth() / 2 + 10, getHeight() + 10, Align.topLeft);
		propBalls[0].setPosition(propBalls[1].getX() - 20, getHeight() + 10, Align.topRight);
		propBalls[3].setPosition(propBalls[2].getRight() + 20, getHeight() + 10, Align.topLeft);		
	}
	
	/**
	 * Reads customNum, so the level number must already be current when this runs.
	 */
	public void initField(){
		canClickedProp = true;
		int customNum = BubbleGame.getGame().screenLogic.customNum;
		// Shows the add button once a slot is unlocked; the show(i) loop below then replaces it
		// with the count badge when stock exists.
		if (customNum >= GuideInfo.LOCK_GUIDE[0]) {
			getPropBalls()[0].findActor("addBtn").setVisible(true);
		}
		if (customNum >= GuideInfo.LOCK_GUIDE[3]) {
			getPropBalls()[3].findActor("addBtn").setVisible(true);
		}
		for (int i = 0; i < 4; i++) {
			show(i);
		}
		// Clears the free counters, fill bars and glows left from a previous level.
		removeBoomFull();
		removeRadioFull();
		showPropBall(true, false);
		// When the level equals a slot's unlock level, the guide flags are armed. For example, if
		// LOCK_GUIDE[0] equals customNum, isTipGuide and isTipBoom become true and the bomb's add
		// button is hidden.
		for (int i = 0; i < GuideInfo.LOCK_GUIDE.length; i++) {
			if (customNum == GuideInfo.LOCK_GUIDE[i]) {
				isTipGuide = true;
				if (i == 0) {
					isTipBoom = true;
				} else if (i == 3) {
					isTipRadio = true;
				}
				if (i == 0 || i == 3) {
					propBalls[i].findActor("addBtn").setVisible(false);
				}
			}
		}
	}
	/**
	 * Each call adds another listener to every slot, so calling it twice would run each tap twice.
	 */
	public void addPropListener(final Mark markInfo, final LaunchGroup panelLaunchGp) {
		for (int i = 0; i < propBalls.length; i++) {
			final int finalIn = i;
			Group group = propBalls[i]; 
			group.setOrigin(Align.center);
			group.addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
					super.touchDown(event, x, y, pointer, button);
					// Writes the shared field isLock, which here means unlocked; touchUp reads it
					// for the same gesture, and locked slots do not shrink.
					isLock = GuideInfo.LOCK_GUIDE[finalIn] <= game.screenLogic.customNum;
					if(!isLock) return;
					group.addAction(Actions.scaleTo(0.9f, 0.9f, 0.05f)); 
				}
				@Override
				public void tap(InputEvent event, float x, float y, int pointer, int button) {
					super.tap(event, x, y, pointer, button);
					// Recomputed locally so tap does not depend on the shared field.
					boolean isLock = GuideInfo.LOCK_GUIDE[finalIn] <= game.screenLogic.customNum;
					// While isClick is true, taps on unlocked slots do nothing, because the else
					// branch only acts on locked slots.
					if (!isClick&&isLock) {
						if(game.screenLogic.isCourse){
							game.screenLogic.isCourse = false;
						}
						propBallListener(finalIn,true,markInfo,panelLaunchGp);
					}else{
						//				显示
						if (isLock == false) {
							Image tip = group.findActor("tip");
							if (unLockTipGroup != null&&unLockTipGroup != tip) {
								unLockTipGroup.getColor().a = 0;
								unLockTipGroup.clearActions();
							}
							unLockTipGroup = tip;
							unLockTipGroup.clearActions();
							unLockTipGroup.setOrigin(Align.bottom);
							if (unLockTipGroup.getColor().a==0) {
								setChangeAlpha(true);
								unLockTipGroup.getColor().a = 1;
								unLockTipGroup.setScale(0.0f);
								unLockTipGroup.addAction(Actions.parallel(
										Actions.parallel(Actions.scaleTo(1.0f, 1.0f,0.15f,new BseInterpolation(0.25f, 0, 0.75f, 1f)),
												Actions.alpha(1, 0.25f,new BseInterpolation(0.25f, 0, 0.75f, 1f)))
										,Actions.delay(2f,Actions.alpha(0, 0.1f))
										));
							} else {
								unLockTipGroup.getColor().a = 0;
							}
						}
					}
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// Bounce to 1.053, then 0.99, then 1, over about 0.047 s (0.03333 + 0.01 +
					// 0.004).
					if(!isLock) return;
					group.addAction(Actions.sequence(
							Actions.scaleTo(1.053f, 1.053f, 0.03333f,new BseInterpolation(0.25f, 0, 0.75f, 1f)), 
							Actions.scaleTo(0.99f, 0.99f, 0.01f,new BseInterpolation(0.25f, 0, 0.75f, 1f)),  
							Actions.scaleTo(1f, 1f, 0.004f,new BseInterpolation(0.25f, 0, 0.75f, 1f))
							));
				}
			});
		}
	}
	/**
	 * Shared by all four slot listeners and written in touchDown, so overlapping touches on two
	 * slots read whichever was written last.
	 */
	private boolean isLock;
	/**
	 * Does nothing unless the launcher's getStaticPanel is true and canClickedProp is set.
	 */
	public void propBallListener(int propType, boolean isHide, Mark markInfo, LaunchGroup panelLaunchGp) {
		if (!panelLaunchGp.getStaticPanel()) {
			return;
		}
		if (canClickedProp) {
			int haveNum = BubbleGamePreferences.getPreferences().getPropNum(propType);
			boolean isFull = false;
			// A slot is full at 20 free bomb counts (slot 0) or 7 free counts (slot 3); a full
			// slot is used even with zero stock.
			if(propType == 0 && markInfo.getFreeBoomNum() >= 20){
				isFull = true;
			}
			if(propType == 3 && markInfo.getFreeRadioNum() >= 7){
				isFull = true;
			}
			// Ends up true only for slots 1 and 2 on their unlock level, letting them be used with
			// zero stock (show displays the unlimited badge there).
			boolean isLockGuide = GuideInfo.LOCK_GUIDE[propType] == game.screenLogic.customNum;
			if (propType == 0 || propType == 3) {
				isLockGuide = false;
			}
			panelLaunchGp.setPropIsFull(isFull);
			markInfo.dropFlag = propType==0 && isFull;
			// The shop route is taken only with no stock, no full charge and no guide level.
			if (haveNum <= 0 && !isFull&&!isLockGuide) {
				ShopDialog shopDialog;
				// Opens the shop for item propType + 1; its callback refreshes this slot's badge
				// with the new count through show(int, int).
				shopDialog = new ShopDialog(game, propType + 1,new PanelDownListener() {
					@Override
					public void update(int type) {
						show(propType, type);
					}
				});
				// Up to and on the bomb's unlock level, an empty bomb shows a tip image instead of
				// the shop. The name lookup keeps only one tip at a time, it is skipped during the
				// guide, and it removes itself after 2.3 s. The dialog built above is not shown on
				// this path.
				if (game.screenLogic.customNum <= GuideInfo.LOCK_GUIDE[0] && propType == 0) {
					if (findActor("bombguidetips") == null) {
						if (game.getGameScreen().isInGuide() == false) {
							Image guideTips = new Image(AssetsUtil.getGameAtla().findRegion("bombguidetips"));
							guideTips.setPosition(getWidth() / 2, game.getGameScreen().getPanelLaunchGp().getY() + 180f, Align.bottom);
							guideTips.setName("bombguidetips");
							addActor(guideTips);
							guideTips.addAction(Actions.sequence(
									Actions.delay(2),
									Actions.fadeOut(0.3f),Actions.removeActor()));
						}
					}
					return;
				} else if (game.screenLogic.customNum <= GuideInfo.LOCK_GUIDE[3] && propType == 3) {
					if (findActor("roketguidetips") == null) {
						if (game.getGameScreen().isInGuide() == false) {
							Image guideTips = new Image(AssetsUtil.getGameAtla().findRegion("roketguidetips"));
							guideTips.setPosition(getWidth() / 2, game.getGameScreen().getPanelLaunchGp().getY() + 180f, Align.bottom);
							guideTips.setName("roketguidetips");
							addActor(guideTips);
							guideTips.addAction(Actions.sequence(
									Actions.delay(2), Actions.fadeOut(0.3f),Actions.removeActor()));
						}
					}
					return;
				}
				// isClick blocks further shop opens until a throwaway actor's 0.3 s delayed action
				// clears it and removes that actor.
				game.getGameScreen().getManager().showDialog(shopDialog);
				isClick = true;
				final Actor actor = new Actor();
				addActor(actor);
				actor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
					@Override
					public void run() {
						isClick = false;
						actor.remove();
					}
				})));
			} else {
				SoundPlayer.instance.playsound(soundName[propType],0.7f);
				// On the guide level, slots 1 and 2 stop here while isTipGuide is set, after the
				// sound but without entering prop mode.
				if (isTipGuide) {
					if (game.screenLogic.customNum == GuideInfo.LOCK_GUIDE[propType]&&(propType==1||propType==2)) {
						return ;
					}
				}
				// Puts the launcher into prop mode for this slot, then hides the slots and shows
				// the cancel image.
				panelLaunchGp.setChangeBubble(false);
				panelLaunchGp.setPropType(propType);
				panelLaunchGp.showHaloSpine(propType);
				panelLaunchGp.generatorProp(propType, false);
				showPropBall(false, isHide);
				// Only slots 0 and 3 reach here on their unlock level, so their first use there
				// opens the video guide.
				if (isTipGuide&&game.screenLogic.customNum==GuideInfo.LOCK_GUIDE[propType]) {
					showVideoGuide(propType);
				}
			}
		}
	}
	/**
	 * Shows GuideDialog mode 1 centred on the stage and logs the step. Clearing isTipGuide stops
	 * it repeating until initField arms it again.
	 */
	public void showVideoGuide(int propType){
		// Flurry统计--引导
		GuideDialog guideDialog = new GuideDialog(game,game.screenLogic.customNum,1);
		guideDialog.setName("guideDialog");
		game.getGameScreen().getStage().addActor(guideDialog);
		guideDialog.setPosition(GameConfig.gameWidth / 2, GameConfig.gameHight / 2, Align.center);
		FlurryUtils.guiding("guide_step", "" + GuideInfo.LOCK_GUIDE[propType]);
		isTipGuide = false;
	}

	/**
	 * Lets the shop report the new stock count for a slot.
	 */
	public interface PanelDownListener {
		void update(int type);
	}
	/**
	 * Sound for each slot, indexed like propBalls.
	 */
	String[] soundName = new String[]{Constant.SOUND11,Constant.SOUND12,Constant.SOUND13,Constant.SOUND14};
	/**
	 * Refreshes the badge after a purchase: the count badge for a nonzero count, otherwise the add
	 * button. The unlimited badge is left untouched.
	 */
	private void show(int num,int have){
		Actor addBtn = propBalls[num].findActor("addBtn");
		PropNumGroup haveNum = (PropNumGroup)propBalls[num].findActor("haveNum");
		if (have != 0) {
			haveNum.setVisible(true);
			addBtn.setVisible(false);
			haveNum.setTextNum(have);
		}else{
			addBtn.setVisible(true);
			haveNum.setVisible(false);
		}
	}
	public void show(int num){
		boolean LockGuide = GuideInfo.LOCK_GUIDE[num] <= game.screenLogic.customNum;
		Image board = (Image)propBalls[num].findActor("board");
		Image propimg = (Image)propBalls[num].findActor("propimg");
		Image tip = (Image)propBalls[num].findActor("tip");
		Image addBtn = (Image)propBalls[num].findActor("addBtn");
		Image Wuqiong = (Image)propBalls[num].findActor("wuqiong");
		PropNumGroup haveNum = (PropNumGroup)propBalls[num].findActor("haveNum");
		// LockGuide true means unlocked (unlock level at most the current level).
		if (LockGuide) {
			board.setDrawable(new TextureRegionDrawable(AssetsUtil.getGameAtla().findRegion("prop_board")));
			propimg.getColor().a = 1;
			tip.setVisible(false);
			// On the unlock level of slots 1 and 2, only the unlimited badge is shown, matching
			// the free use allowed by propBallListener.
			if (GuideInfo.LOCK_GUIDE[num] == game.screenLogic.customNum&&num!=0&&num!=3) {
				Wuqiong.setVisible(true);
				addBtn.setVisible(false);
				haveNum.setVisible(false);
			}else{
				if (BubbleGamePreferences.getPreferences().getPropNum(num) <= 0) {
					Wuqiong.setVisible(false);
					addBtn.setVisible(true);
					haveNum.setVisible(false);
				} else {
					Wuqiong.setVisible(false);
					addBtn.setVisible(false);
					haveNum.setVisible(true);
					haveNum.setTextNum(BubbleGamePreferences.getPreferences().getPropNum(num));
				}
			}
			
			// On the unlock level of slots 0 and 3, the add button stays hidden even with zero
			// stock.
			int customNum = BubbleGame.getGame().screenLogic.customNum;
			if((num == 0&&customNum == GuideInfo.LOCK_GUIDE[0])
					|| (num == 3&&customNum == GuideInfo.LOCK_GUIDE[3])){
				addBtn.setVisible(false);
			}
		
		}else{
			// Locked: grey board, half-transparent prop image, and the tip set visible but at
			// alpha 0, so the tap handler's alpha check starts from hidden.
			board.setDrawable(new TextureRegionDrawable(AssetsUtil.getGameAtla().findRegion("prop_board2_9")));
			propimg.getColor().a = 0.5f;
			tip.setVisible(true);
			tip.getColor().a = 0;
		}
	}
	/**
	 * The sound plays every time. The banner animation is skipped on either unlock level, when
	 * isShowHj is false, or after a win.
	 */
	public void showBoomFull(boolean isShowHj) {
		SoundPlayer.instance.playsound(Constant.SOUND15, 0.55f);
		if(game.screenLogic.customNum != GuideInfo.LOCK_GUIDE[0]
				&&game.screenLogic.customNum != GuideInfo.LOCK_GUIDE[3]
				&&isShowHj&&!game.screenLogic.gameWin){
			final MySpineActor daojvSpineActor = new MySpineActor(Constant.DAOJUSHOW);
			daojvSpineActor.getAnimationState().setAnimation(0, "bz2",false);
			game.getGameScreen().getGroup().addActor(daojvSpineActor);
			daojvSpineActor.setName("daojvSpine1");
			// x = gameWidth/2 + (720 - gameWidth)/2; for example, gameWidth 800 gives 400 - 40 =
			// 360, the centre of the 720-wide layout.
			daojvSpineActor.setPosition(GameConfig.gameWidth /2 + (720 - GameConfig.gameWidth)/2,
					GameConfig.gameHight/2,Align.center);
			// The one-shot animation removes and clears itself on completion.
			daojvSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry event) {
					super.complete(event);
					daojvSpineActor.clearSpineListeners();
					daojvSpineActor.remove();
					daojvSpineActor.clear();
				}
			});
			daojvSpineActor.setScale(1.0f);
		}
		fullAction(0);
		// On the bomb's unlock level, shows GuideDialog mode 2 once, after closing other dialogs;
		// it is skipped if the level has failed or been won.
		if(isTipBoom&&!game.getGameScreen().getMarkInfo().isFail()&&!game.screenLogic.gameWin){
			game.getGameScreen().getManager().closeDialogAll();
			GuideDialog guideDialog = new GuideDialog(game,game.screenLogic.customNum,2);
			game.getGameScreen().getStage().addActor(guideDialog);
			guideDialog.setPosition(GameConfig.gameWidth / 2, GameConfig.gameHight / 2, Align.center);
			isTipBoom = false;
		}
		// Hides whichever badge is showing (the add button at zero stock, otherwise the count),
		// leaving the slot clear while the glow is on.
		if (BubbleGamePreferences.getPreferences().getPropNum(0) == 0) {
			propBalls[0].findActor("addBtn").setVisible(false);
		} else {
			propBalls[0].findActor("haveNum").setVisible(false);
		}
		FlurryUtils.itemCollect(game.screenLogic.customNum, 1, 1, 5);
	}
	public void showBoomFull() {
		showBoomFull(true);
	}

	/**
	 * Acts only when the bomb slot is unlocked. show(0) refreshes the badges first, then the free
	 * counter, fill bar and glow are reset; the add button returns at zero stock even on the
	 * unlock level, where show(0) hides it.
	 */
	public void removeBoomFull() {
		if (GuideInfo.LOCK_GUIDE[0]<=game.screenLogic.customNum) {
			show(0);
			game.getGameScreen().getMarkInfo().clearFreeBoomNum();
			crossProcess1.setProgressNow(0f);
			Actor findActor = getPropBalls()[0].findActor("bottomLight");
			if (findActor !=null) {
				findActor.setVisible(false);				
			}
			if (BubbleGamePreferences.getPreferences().getPropNum(0) == 0) {
				propBalls[0].findActor("addBtn").setVisible(true);
			}
		}
		
	}

	/**
	 * Mirrors showBoomFull for slot 3, except that the sound plays only with the animation and the
	 * guide dialog has no fail or win check.
	 */
	public void showRadioFull(boolean isShowHj) {
		if(game.screenLogic.customNum != GuideInfo.LOCK_GUIDE[0]
				&&game.screenLogic.customNum != GuideInfo.LOCK_GUIDE[3]
				&&isShowHj&&!game.screenLogic.gameWin){		
			SoundPlayer.instance.playsound(Constant.SOUND15, 0.55f);
			final MySpineActor daojvSpineActor = new MySpineActor(Constant.DAOJUSHOW);
			daojvSpineActor.getAnimationState().setAnimation(0, "hj2",false);
			game.getGameScreen().getGroup().addActor(daojvSpineActor);
			daojvSpineActor.setName("daojvSpine2");
			daojvSpineActor.setPosition(GameConfig.gameWidth /2 + (720 - GameConfig.gameWidth)/2,
					GameConfig.gameHight/2,Align.center);
			daojvSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry event) {
					super.complete(event);
					daojvSpineActor.clearSpineListeners();
					daojvSpineActor.remove();
					daojvSpineActor.clear();
				}
			});
			daojvSpineActor.setScale(1.0f);
		}
		fullAction(3);
		if(isTipRadio){
			game.getGameScreen().getManager().closeDialogAll();
			GuideDialog guideDialog = new GuideDialog(game,game.screenLogic.customNum,2);
			game.getGameScreen().getStage().addActor(guideDialog);
			guideDialog.setPosition(GameConfig.gameWidth / 2, GameConfig.gameHight / 2, Align.center);
			isTipRadio = false;
		}
		if (BubbleGamePreferences.getPreferences().getPropNum(3) == 0) {
			propBalls[3].findActor("addBtn").setVisible(false);
		} else {
			propBalls[3].findActor("haveNum").setVisible(false);
		}
		FlurryUtils.itemCollect(game.screenLogic.customNum, 2, 1, 5);
	}

	public void showRadioFull() {
		showRadioFull(true);
	}

	/**
	 * Mirror of removeBoomFull for slot 3 and its fill bar.
	 */
	public void removeRadioFull() {
		if (GuideInfo.LOCK_GUIDE[3]<=game.screenLogic.customNum) {
			show(3);
			game.getGameScreen().getMarkInfo().clearFreeRadioNum();
			crossProcess2.setProgressNow(0f);
			Actor findActor = getPropBalls()[3].findActor("bottomLight");
			if (findActor !=null) {
				findActor.setVisible(false);
			}
			if (BubbleGamePreferences.getPreferences().getPropNum(3) == 0) {
				propBalls[3].findActor("addBtn").setVisible(true);
			}
			
		}
	}

	/**
	 * isShow true brings the slots back; false hides them and shows the cancel image. The cancel
	 * image is always hidden first. Nothing else happens when slot 2's visibility already equals
	 * isShow and the cancel image's previous visibility equals visible; slot 2 stands in for all
	 * four slots.
	 */
	public void showPropBall(final boolean isShow, final boolean visible) {
		boolean show = propBalls[2].isVisible();
		boolean show2 = propCancel.isVisible();
		propCancel.setVisible(false);
		propCancel.setTouchable(Touchable.disabled);
		if (show == isShow && show2 == visible) {
			return;
		}
		int customNum = BubbleGame.getGame().screenLogic.customNum;
		if (customNum == GuideInfo.LOCK_GUIDE[0]) {
			this.propBalls[0].findActor("addBtn").setVisible(false);
		}
		if (customNum == GuideInfo.LOCK_GUIDE[3]) {
			this.propBalls[3].findActor("addBtn").setVisible(false);
		}
		if (!isShow) {
			propCancel.clearActions();
			propCancel.setVisible(true);
			propCancel.setOrigin(Align.center);
			propCancel.setTouchable(Touchable.enabled);
			// Pulses the cancel image from 1 to 1.03 and back to 1 over 0.5 s.
			propCancel.addAction(Actions.sequence(Actions.scaleTo(1F, 1F, 0,new BseInterpolation(0.25f, 0, 0.75f, 1f)),
					Actions.visible(true),
					Actions.scaleTo(1.03f, 1.03f, 0.03f,new BseInterpolation(0.25f, 0, 0.75f, 1f)), Actions.scaleTo(1f, 1f, 0.47f)));
			// Slots vanish at once and stop taking input.
			for (final Group actor : propBalls) {
				actor.setVisible(false);
				actor.setTouchable(Touchable.disabled);
			}
		}else{
			propCancel.clearActions();
			propCancel.setVisible(false);
			for (final Group actor : propBalls) {
				actor.clearActions();
				// Each slot pops from scale 0 to 1 in 0.15 s and becomes touchable only
				// afterwards, so taps during the pop are ignored.
				actor.addAction(Actions.after(Actions.sequence(
						Actions.scaleTo(0, 0),
						Actions.visible(true),
						Actions.scaleTo(1, 1, 0.15f, Interpolation.exp10Out),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								actor.setTouchable(Touchable.enabled);
							}
						}))));
			}
		}
	}

	/**
	 * When isShow is true, logs the use before restoring the slots. A fill bar at exactly 1 means
	 * a full free charge was used, so it is reset and logged with method 2; otherwise stock is
	 * logged with method 1 and the id from name. The last argument is 2 for daily levels and 1
	 * otherwise.
	 */
	public void showPropBall(final boolean isShow, boolean isShowLast, int prop) {
		if (isShow) {
			if (prop == 0 && crossProcess1.getProgress()==1f) {
				removeBoomFull();
				FlurryUtils.itemUsed(game.screenLogic.customNum,
						1, 1, 2, game.screenLogic.dailyCustom ? 2
								: 1);
			} else if (prop == 3 && crossProcess2.getProgress()==1f) {
				removeRadioFull();
				FlurryUtils.itemUsed(game.screenLogic.customNum,
						2, 1, 2, game.screenLogic.dailyCustom ? 2
								: 1);
			} else {
				FlurryUtils.itemUsed(game.screenLogic.customNum,
						name[prop], 1, 1, game.screenLogic.dailyCustom ? 2
										: 1);
			}
		}
		showPropBall(isShow, isShowLast);
	}
	/**
	 * Analytics item id per slot: 0→1, 1→3, 2→4, 3→2, matching ids 1 and 2 used for slots 0 and 3
	 * in itemCollect.
	 */
	int[] name = new int[]{1,3,4,2};

	/**
	 * Call once, since each call adds another click listener.
	 */
	public void initCancelButton(final LaunchGroup panelLaunchGp){
		propCancel.addListener(new ButtonListener(1, game) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Disabled right away so that a second click cannot resume the launcher twice;
				// showPropBall then hides the cancel image.
				propCancel.setTouchable(Touchable.disabled);
				showPropBall(true, false);
				panelLaunchGp.resumeLaunchBall(true);
				panelLaunchGp.resumePropAction(true);
				game.getGameScreen().removeShake();
			}
		});
	}

	public Group[] getPropBalls() {
		return propBalls;
	}

	/**
	 * Only indexes 0 and 3 with an existing bar are handled. A time of 0 snaps the bar to 0 with
	 * setProgressNow and hides it; a positive time shows it and passes the value to setProgress.
	 * showPropBall treats a progress of 1 as full.
	 */
	public void setProcessDelay(int i,float time){
		if (i == 0 && crossProcess1 != null) {
			if (time == 0) {
				crossProcess1.setProgressNow(0);
			}
			crossProcess1.setVisible(time > 0);
			crossProcess1.setProgress(time);
		} else if(i == 3&&crossProcess2!=null){
			if (time == 0) {
				crossProcess2.setProgressNow(0);
			}
			crossProcess2.setVisible(time > 0);
			crossProcess2.setProgress(time);
		}
	}
	/**
	 * Creates the looping glow once per slot and afterwards only shows it again; the remove...Full
	 * methods hide it.
	 */
	private void fullAction(int i){
		if (getPropBalls()[i].findActor("bottomLight") == null) {
			MySpineActor mySpineActor = new MySpineActor("res/spine/daojuTip/st.json");
			propBalls[i].addActor(mySpineActor);
			mySpineActor.setName("bottomLight");
			mySpineActor.getAnimationState().setAnimation(0, "animation", true);
			mySpineActor.setPosition(propBalls[i].getWidth()/2, propBalls[i].getHeight()/2, Align.center);
			// Taking the prop image's z-index puts the glow just below the prop image and above
			// the board.
			mySpineActor.setZIndex(propBalls[i].findActor("propimg").getZIndex());
		} else {
			getPropBalls()[i].findActor("bottomLight").setVisible(true);
		}
	}
	/**
	 * Tip most recently popped in by a tap on a locked slot, or null before any such tap.
	 */
	public Image getUnLockTipGroup() {
		return unLockTipGroup;
	}
	/**
	 * Set to true when a lock tip pops in; nothing in this class resets it.
	 */
	public boolean isChangeAlpha() {
		return changeAlpha;
	}
	public void setChangeAlpha(boolean changeAlpha) {
		this.changeAlpha = changeAlpha;
	}
}
