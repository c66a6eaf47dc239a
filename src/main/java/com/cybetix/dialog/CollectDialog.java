/*
 * Shows the reward dialog at the end of a daily coin level, grants a third of the collected coins
 * (rounded up) and then moves to the level screen. The constructor sets the reward and calls
 * show(), which may show an interstitial ad, records the day's completion in preferences, builds
 * the panel and starts the confetti and ribbon effects. Both the close and Collect buttons add the
 * reward to the saved gold, start the coin animation and after three seconds call goNextGame().
 * close() plays the shrink and fade-out and ends the ribbon animations, and closeFrom() takes the
 * other route back to the level screen.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.ScreenChangeImg;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.music.SoundPlayer;
import com.cybetix.screen.BaseScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

public class CollectDialog extends BaseFreeCoinDialog{
	
	private Group dialog;
	private Image bg;
	private Label4 scoreLable;
	private ButtonGroup collect;
	/**
	 * Reward shown as "+N" and added to the saved gold on either button tap.
	 */
	private int collectNum;
	private MySpineActor caidai1;
	private MySpineActor caidai2;
	/**
	 * Seconds to wait before the celebration sound plays.
	 */
	private float delayTime;
	/**
	 * Top confetti effect; it is only set once addJinChangAction's delayed step has run.
	 */
	private EffectTool effectTool;

	public CollectDialog(BubbleGame bubbleGame,int collectAll, float delayTime) {
		super(null, false);
		this.bubbleGame = bubbleGame;
		// A third of the collected amount, rounded up: 10 gives ceil(3.33) = 4, 9 gives 3 and 0
		// gives 0.
		this.collectNum = (int)Math.ceil(collectAll/3.0f);
		this.delayTime = delayTime;
		// Turns the back action off while the dialog is up, and re-enables input on the current
		// screen so the buttons can be tapped.
		bubbleGame.screenLogic.isBack = false;
		((BaseScreen) bubbleGame.getScreen()).inputEnable(true);
		otherUI();
		show();
	}
	@Override
	public void show() {
		super.show();
		
		// Alternates on each dialog: a count of 0 is raised to 1 and no ad is shown, while a count
		// above 0 shows the interstitial and resets it to 0, so every second dialog shows an ad.
		if(GameConfig.passLevelNum>0){
			bubbleGame.getListener().showInterstitialAds();
			FlurryUtils.adShowT("interstitial", "interstitial");
			FlurryUtils.supersetAd("interstitial", "");
			GameConfig.passLevelNum = 0;
		}else{
			GameConfig.passLevelNum++;
		}
		SoundPlayer.instance.setMusicVolume(0.35f);
		dialog = new Group();
		dialog.setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
		dialog.setOrigin(Align.center);
		dialogGroup.addActor(dialog);
		// Hides the add control on the gold display while this dialog is open.
		goldBtn.findActor("add").setVisible(false);
		
		// The completion is stored once per calendar day under a year-month-day key; only the
		// first completion of a day adds one to that month's count, stored under a year-month key.
		if (!GameConfig.isDebug) {
			bubbleGame.screenLogic.finishCoinLevel = true;
			String time = bubbleGame.screenLogic.dateYear + "-" + bubbleGame.screenLogic.dateMonth + "-"
					+ bubbleGame.screenLogic.dataDay;
			boolean isObtainCoin = BubbleGamePreferences.getPreferences().getObtainCoin(time);
			if (!isObtainCoin) {
				BubbleGamePreferences.getPreferences().setObatinCoin(time, true);
				String time2 = bubbleGame.screenLogic.dateYear + "-" + bubbleGame.screenLogic.dateMonth;
				int num = BubbleGamePreferences.getPreferences().getDialyCupNum(time2);
				BubbleGamePreferences.getPreferences().setDialyCupNum(time2, num+1);
			}
		}
		// Reports the level exit with the max coin count and remaining shots; the last value is 0
		// for today's challenge and 1 for any other day.
		FlurryUtils.dailyLevelExit(bubbleGame.screenLogic.dailyCustomNum, 1,
				bubbleGame.getGameScreen().getMaxCoinNum(), bubbleGame.getGameScreen().residueLaunchBallNum,
				bubbleGame.screenLogic.isToday ? 0 : 1);
		
		// A helper actor acts as a timer, so the sound plays delayTime seconds after the dialog
		// opens; the actor then removes itself.
		Actor actor = new Actor();
		addActor(actor);
		actor.addAction(Actions.delay(delayTime, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				SoundPlayer.instance.playsound(Constant.SOUND1, 0.7f);
				actor.remove();
			}
		})));
		
		bg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg10"));
		bg.setPosition(getWidth()/2, getHeight()/2, Align.center);
		dialog.addActor(bg);
		
		Image off0 = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"), 30, 30);
		off0.setPosition(bg.getRight()-86f, bg.getTop()-98f, Align.top|Align.right);
		
		Label4 title = new Label4("Congratulations!",
				AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
		title.setPosition(getWidth() / 2, bg.getTop()-30f, Align.top);
		title.setModkern(2);
		title.setAlignment(Align.center);
		title.setFontScale(0.8f);
		dialog.addActor(title);
		
		Image pigImg = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("pig"));
		pigImg.setPosition(getWidth() / 2, bg.getY(Align.center)+50f, Align.center);
		dialog.addActor(pigImg);
		
		Image coinsImg = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("coins"));
		coinsImg.setPosition(getWidth() / 2-70f, bg.getY()+200f, Align.bottom);
		dialog.addActor(coinsImg);
		
		off0.setOrigin(Align.center);
		dialog.addActor(off0);
		// The close button gives the same reward as Collect, so closing the dialog still grants
		// the coins.
		off0.addListener(new ButtonListener(6, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				bubbleGame.screenLogic.isBack = false;
				bubbleGame.getGameScreen().inputEnable(false);
				goldAction(collectNum, CollectDialog.this, true);
				// Gold is saved at tap time, before the three-second animation ends, so the reward
				// is kept even if the transition never finishes.
				int gold = BubbleGamePreferences.getPreferences().getGold() + collectNum;
				BubbleGamePreferences.getPreferences().setGold(gold);
				Actor actor = new Actor();
				// The timer actor goes on the stage rather than in this dialog, so it keeps
				// running even if the dialog is taken off the stage first.
				getStage().addActor(actor);
				actor.addAction(Actions.delay(3, Actions.run(new Runnable() {
					
					@Override
					public void run() {
						// After three seconds, restores back handling and input, then leaves for
						// the level screen.
						bubbleGame.screenLogic.isBack = true;
						bubbleGame.getGameScreen().inputEnable(true);
						goNextGame();
						actor.remove();
					}
				})));
			}
		});
		
		collect = new ButtonGroup("Collect", 0, 0);
		collect.setPosition(getWidth() / 2, bg.getY() + 60f, Align.bottom);
		dialog.addActor(collect);
		// Same steps as the close button's handler, but without calling super.clicked.
		collect.addListener(new ButtonListener(1, bubbleGame) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				bubbleGame.screenLogic.isBack = false;
				bubbleGame.getGameScreen().inputEnable(false);
				goldAction(collectNum, CollectDialog.this, true);
				int gold = BubbleGamePreferences.getPreferences().getGold() + collectNum;
				BubbleGamePreferences.getPreferences().setGold(gold);
				Actor actor = new Actor();
				getStage().addActor(actor);
				actor.addAction(Actions.delay(3, Actions.run(new Runnable() {
					
					@Override
					public void run() {
						bubbleGame.screenLogic.isBack = true;
						bubbleGame.getGameScreen().inputEnable(true);
						goNextGame();
						actor.remove();
					}
				})));
			}
		});
		
		scoreLable = new Label4("+" + collectNum,
				AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_3.fnt"));
		scoreLable.setAlignment(Align.center);
		// Placed just right of the coin image and centred on it vertically.
		scoreLable.setPosition(coinsImg.getRight()+10f, coinsImg.getY(Align.center)+5f, Align.left);
		scoreLable.setModkern(3);
		dialog.addActor(scoreLable);
		
		addJinChangAction();
		if (bubbleGame.isCanBanerADS()) {
			bubbleGame.getListener().showBanner(true);
		}
		
	}

	@Override
	public void close() {
		// Touch is disabled first so no button can fire again while the exit animation runs.
		setTouchable(Touchable.disabled);
		setOrigin(Align.center);
		clearActions();
		effectTool.remove();
		// Scales up to 1.07 times scaletemp over 0.1333 s, then shrinks to 0.12 over 0.3 s and
		// removes the dialog. A fade to zero alpha starts at 0.3 s and lasts 0.1 s, so it ends at
		// 0.4 s, before the shrink ends at 0.4333 s.
		dialog.addAction(Actions.parallel(
				Actions.sequence(Actions.scaleTo(scaletemp * 1.07f, scaletemp * 1.07f, 0.1333f,
						new BseInterpolation(0.25f, 0, 1, 1)),
						
						Actions.scaleTo(0.12f, 0.12f, 0.9f / 3f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								 remove();
							}
						})),
				Actions.sequence(Actions.delay(0.9f / 3f),
						Actions.alpha(0, 0.3f / 3f, new BseInterpolation(0.25f, 0, 0.75f, 1)))));
		// Each ribbon plays its "out" animation once and, when it completes, drops its listeners
		// and takes itself off the stage.
		if(caidai1!=null){
			caidai1.getAnimationState().setAnimation(0, "out", false);
			caidai1.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					super.complete(entry);
					caidai1.clearSpineListeners();
					caidai1.remove();
					caidai1.clear();
				}
			});
		}
		if(caidai2!=null){
			caidai2.getAnimationState().setAnimation(0, "out", false);
			caidai2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					super.complete(entry);
					caidai2.clearSpineListeners();
					caidai2.remove();
					caidai2.clear();
				}
			});
		}
	}

	@Override
	public void closeFrom() {
		super.closeFrom();
		// Back is blocked for 0.6 s, then a screen overlay fades in over 0.2 s and 1.5 s later the
		// level screen is set, about 2.3 s in all.
		baseScreen.getManager().closeDialog(this);
		bubbleGame.screenLogic.isBack = false;
		Actor actor = new Actor();
		getStage().addActor(actor);
		actor.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				bubbleGame.screenLogic.isBack = true;
				Stage stage = bubbleGame.getGameScreen().getStage();
				ScreenChangeImg screenChange = new ScreenChangeImg();
				stage.addActor(screenChange);
				screenChange.getColor().a=0;
				screenChange.addAction(Actions.sequence(Actions.fadeIn(0.2f),
						Actions.delay(1.5f, Actions.run(new Runnable() {
					
					@Override
					public void run() {
						bubbleGame.setScreen(bubbleGame.getLevelScreen());
					}
				}))));
				actor.remove();
			}
		})));
	}

	/**
	 * Closes this dialog and every other open dialog, sets isShowPlay, then fades in the overlay
	 * over 0.2 s and sets the level screen 1.5 s later.
	 */
	private void goNextGame(){
		bubbleGame.getGameScreen().getManager().closeDialog(this);
		bubbleGame.getGameScreen().getManager().closeDialogAll();
		bubbleGame.screenLogic.isShowPlay = true;
		Stage stage = bubbleGame.getGameScreen().getStage();
		ScreenChangeImg screenChange = new ScreenChangeImg();
		stage.addActor(screenChange);
		screenChange.getColor().a=0;
		screenChange.addAction(Actions.sequence(Actions.fadeIn(0.2f),
				Actions.delay(1.5f, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				bubbleGame.setScreen(bubbleGame.getLevelScreen());
			}
		}))));
	}
	
	/**
	 * After 0.1333 s, adds two side confetti bursts, a top confetti effect and two ribbon spine
	 * actors that play "in" once and then loop "show".
	 */
	private void addJinChangAction() {
		Actor actor = new Actor();
		addActor(actor);
		actor.addAction(Actions.delay(0.1333f, Actions.run(new Runnable() {

			@Override
			public void run() {
				EffectTool efLeft = new EffectTool("res/lizi/win/caidai/lihua",
						"res/lizi/win/caidai/caidai.atlas");
				addActor(efLeft);
				efLeft.init();
				efLeft.setSpeed(2.1f);
				// The side bursts sit at x = -20 and x = 740, both hung from 50 units below three
				// quarters of the world height.
				efLeft.setX(-20);
				efLeft.setY(ViewportUtil.getWorldHight() * 3f / 4f - 50, Align.top);

				EffectTool efRight = new EffectTool("res/lizi/win/caidai/lihua2",
						"res/lizi/win/caidai/caidai.atlas");
				addActor(efRight);
				efRight.init();
				efRight.setSpeed(2.1f);
				efRight.setX(740);
				efRight.setY(ViewportUtil.getWorldHight() * 3f / 4f - 50, Align.top);

				effectTool = new EffectTool("res/lizi/win/caidai/sd1",
						"res/lizi/win/caidai/caidai.atlas");
				addActor(effectTool);
				effectTool.setSpeed(1f);
				effectTool.init();
				effectTool.setX(getWidth() / 2, Align.center);
				effectTool.setY(ViewportUtil.getWorldHight(), Align.top);

				// The ribbon offsets scale with the screen size: with gameWidth 800, caidai1 sits
				// at x = -40 and caidai2 at x = 40. Both are moved down by half the banner height.
				caidai1 = new MySpineActor("res/spine/win/caidai/cai1.json",
						-(GameConfig.gameWidth - 720f) / 2f,
						(GameConfig.gameHight - 1280f) / 2f - GameConfig.bannerScreenHeight / 2f, 0, 0);
				caidai1.getAnimationState().setAnimation(0, "in", false);
				caidai1.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
					@Override
					public void complete(AnimationState.TrackEntry entry) {
						super.complete(entry);
						caidai1.getAnimationState().setAnimation(0, "show", true);
						// Listeners are cleared once "show" starts, so the looping animation does
						// not trigger this handler again.
						caidai1.clearSpineListeners();
					}
				});
				addActor(caidai1);
				// Sent to the back so the ribbons draw behind the dialog contents.
				caidai1.toBack();

				caidai2 = new MySpineActor("res/spine/win/caidai/cai2.json",
						(GameConfig.gameWidth - 720f) / 2f,
						(GameConfig.gameHight - 1280f) / 2f - GameConfig.bannerScreenHeight / 2f, 0, 0);
				caidai2.getAnimationState().setAnimation(0, "in", false);
				caidai2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
					@Override
					public void complete(AnimationState.TrackEntry entry) {
						super.complete(entry);
						caidai2.getAnimationState().setAnimation(0, "show", true);
						caidai2.clearSpineListeners();
					}
				});
				addActor(caidai2);
				caidai2.toBack();

			}
		})));
	}
}
