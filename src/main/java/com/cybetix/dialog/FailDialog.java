/*
 * Shows the level-failed dialog, optionally after an interstitial ad, and lets the player either
 * retry the level or leave to the level-select screen. The constructor fixes the level number and
 * decides whether to delay show(), which builds the artwork and themes it by the level's
 * difficulty state. The close button logs exit code 0 and runs closeFrom(), which fades in a
 * transition image before switching screens. Retry logs exit code 2 and goes through
 * reStartGame(), whose canRestart flag (armed in show()) lets only the first click restart.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.ScreenChangeImg;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.model.Level;
import com.cybetix.screen.BaseScreen;
import com.cybetix.screen.GameScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

public class FailDialog extends BaseDialog{
	/**
	 * Level number used for the difficulty theme, the fail counter and analytics; set through
	 * setCustomNum so it is clamped.
	 */
	private int customNum = 1;
	/**
	 * Difficulty state from Level.levelState; it is appended to atlas region names, so each value
	 * needs matching regions.
	 */
	private int levelState;
	/**
	 * Stays false until show() runs, so a retry cannot fire before the dialog is built.
	 */
	private  boolean canRestart = false;
	public FailDialog(BubbleGame game) {
		super(null);
		this.bubbleGame = game;
		customNum = game.screenLogic.customNum;
		this.setCustomNum(customNum);
		((BaseScreen)game.getScreen()).inputEnable(true);
		// With an interstitial pending, the dialog stays hidden; the ad opens after 0.3 s and the
		// dialog appears and builds 0.1 s later, about 0.4 s in total.
		if(game.getListener().isInterstitialAds()) {
            FlurryUtils.adShowT("interstitial","interstitial");
            FlurryUtils.supersetAd("interstitial","");
			Actor delayActor=new Actor();
			addActor(delayActor);
			delayActor.addAction(Actions.sequence(Actions.delay(0.3f, Actions.run(new Runnable() {
				public void run() {
					game.getListener().showInterstitialAds();
				}
			})),Actions.delay(0.1f, Actions.run(new Runnable() {
				public void run() {
					FailDialog.this.setVisible(true);
					// The helper actor only drives the timed sequence, so it is removed once the
					// dialog has been built.
					delayActor.remove();
					show();
				}
			}))));
			this.setVisible(false);
		}else {
			show();
		}
	}
		
	@Override
	public void show() {
		super.show();
		MySpineActor ms=new MySpineActor(Constant.DIALOGQIU);
		ms.setPosition(getWidth()/2, getHeight()/2-80, Align.center);
		dialogGroup.addActor(ms);
		ms.setAnimation("animation", true);
		levelState = Level.levelState(customNum);
		// Each time the dialog is shown, the stored fail count for this level goes up by one, e.g.
		// 3 becomes 4.
		GameConfigure.getPreferences().setlevelFailTimes(customNum, GameConfigure.getPreferences().getlevelFailTimes(customNum)+1);
		Image bgImage=new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg1"+levelState));
		Label4 titleLabel=new Label4("Level "+customNum, AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
		Image closeImg=new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off"+levelState),30,30);
		Image starImg= new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("star3"+levelState));
		Image almostImg= new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("almostpassed"+levelState));
		Label4 ballLabel;
		// Only the font changes with the state: state 2 uses the _3 font, state 1 the _2 font, and
		// any other value the _4 font.
		if(levelState==2) {
			ballLabel = new Label4("There are still "+bubbleGame.getGameScreen().getOverBallNum()+" Balls left",
					AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_30_3.fnt"));
		}else if(levelState==1) {
			ballLabel = new Label4("There are still "+bubbleGame.getGameScreen().getOverBallNum()+" Balls left",
					AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_30_2.fnt"));
		}else{
			ballLabel = new Label4("There are still "+bubbleGame.getGameScreen().getOverBallNum()+" Balls left",
					AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_30_4.fnt"));
		}
		bgImage.setPosition(getWidth()/2, getHeight()/2, Align.center);
		// The difficulty badge appears only for states above zero; state 2 or higher sits 18 px
		// below the panel top and state 1 sits 25 px below.
		if(levelState>0){
			Image hardImg= new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("hard"+levelState));
			if(levelState>1){
				hardImg.setPosition(getWidth()/2,bgImage.getTop()-18, Align.top);
			}else {
				hardImg.setPosition(getWidth()/2,bgImage.getTop()-25, Align.top);
			}
			// The badge is added before bgImage, so it is drawn behind the panel.
			dialogGroup.addActor(hardImg);
		}
		
		dialogGroup.addActor(bgImage);
		dialogGroup.addActor(titleLabel);
		dialogGroup.addActor(starImg);
		dialogGroup.addActor(closeImg);
		dialogGroup.addActor(almostImg);
		dialogGroup.addActor(ballLabel);
		// Children are placed after being added; their positions are read off bgImage, which is
		// positioned above, before the badge.
		titleLabel.setPosition(getWidth()/2, bgImage.getTop()-25, Align.top);
		titleLabel.setModkern(2);
		starImg.setPosition(getWidth()/2, bgImage.getY()+365, Align.bottom);
		closeImg.setPosition(bgImage.getRight()-86, bgImage.getTop()-98, Align.topRight);
		almostImg.setPosition(getWidth()/2, bgImage.getY()+220, Align.bottom);
		ballLabel.setModkern(2);
		ballLabel.setAlignment(Align.center);
		ballLabel.setPosition(getWidth()/2, almostImg.getY()+30, Align.bottom);
		
		final ButtonGroup retryBtn=new ButtonGroup("Retry",levelState,0);
		retryBtn.setPosition(getWidth()/2,bgImage.getY()+65,Align.bottom);
		dialogGroup.addActor(retryBtn);

		canRestart = true;
		closeImg.setTouchable(Touchable.enabled);
		closeImg.addListener(new ButtonListener(6,bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				FlurryUtils.levelExit(customNum, 0, bubbleGame.getGameScreen().getMarkInfo().score,
						BubbleGamePreferences.getPreferences().getGold(), bubbleGame.getGameScreen().getMarkInfo().crownNum,
						GameConfigure.getPreferences().getWinNum(customNum), bubbleGame.getGameScreen().getOverBallNum(),
                        bubbleGame.getGameScreen().getPlayTime());
				FlurryUtils.dailyLevelExit(bubbleGame.screenLogic.dailyCustomNum,0,bubbleGame.getGameScreen().getMaxCoinNum()
						,bubbleGame.getGameScreen().getOverBallNum(),bubbleGame.screenLogic.isToday?0:1);
				closeFrom();
			}
		});
		// The retry button starts fully transparent and is faded in by the delayed action below.
		retryBtn.getColor().a=0;
		retryBtn.addListener(new ButtonListener(1,bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				FlurryUtils.levelExit(customNum, 2, bubbleGame.getGameScreen().getMarkInfo().score,
						BubbleGamePreferences.getPreferences().getGold(), bubbleGame.getGameScreen().getMarkInfo().crownNum,
						GameConfigure.getPreferences().getWinNum(customNum), bubbleGame.getGameScreen().getOverBallNum(),
                        bubbleGame.getGameScreen().getPlayTime());
				FlurryUtils.dailyLevelExit(bubbleGame.screenLogic.dailyCustomNum,2,bubbleGame.getGameScreen().getMaxCoinNum()
						,bubbleGame.getGameScreen().getOverBallNum(),bubbleGame.screenLogic.isToday?0:1);
				reStartGame();
			}
		});
		Actor act=new Actor();
		addActor(act);
		// After 0.2 s the retry button fades to full opacity over 0.1 s and is made touchable.
		act.addAction(Actions.delay(0.2f,Actions.run(new Runnable() {
			public void run() {
				retryBtn.addAction(Actions.alpha(1,0.1f));
				retryBtn.setTouchable(Touchable.enabled);
				act.remove();
			}
		})));
	}

	@Override
	public void close() {
		super.close();
	}


	@Override
	public void closeFrom() {
		super.closeFrom();
		// The dialog is handed back to the game screen's manager first, and isBack is held false
		// while the transition runs.
		bubbleGame.getGameScreen().getManager().closeDialog(this);
		bubbleGame.screenLogic.isBack=false;
		Actor act=new Actor();
		this.getStage().addActor(act);
		// After 0.6 s isBack is restored, a transition image fades in over 0.2 s, and 1.5 s later
		// the level screen is set, about 2.3 s after the click.
		act.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
			public void run() {
				bubbleGame.screenLogic.isBack=true;
				Stage stage = bubbleGame.getGameScreen().getStage();
                ScreenChangeImg img = new ScreenChangeImg();
                stage.addActor(img);
                img.getColor().a = 0;
                img.addAction(Actions.sequence(Actions.fadeIn(0.2f),Actions.delay(1.5f,Actions.run(new Runnable(){
                	public void run() {
                		bubbleGame.setScreen(bubbleGame.getLevelScreen());
                	}
                }))));
				act.remove();
			}
		})));
	}

	public void setCustomNum(int customNum) {
		// Caps the level at GameConfig.maxCustomNum; for example, if the cap were 100, an input of
		// 120 would be stored as 100.
		this.customNum = customNum>GameConfig.maxCustomNum? GameConfig.maxCustomNum:customNum;
	}

	private void reStartGame() {
		//防止重复重新开始游戏
		if(!canRestart){
			return;
		}
		canRestart = false;
		Screen screen = BubbleGame.getGame().getScreen();
		// The restart call is made only when the active screen is a GameScreen, but the dialog is
		// closed through the game screen's manager in either case.
		if(screen instanceof  GameScreen){
			((GameScreen)screen).reStartGame();
		}
		bubbleGame.getGameScreen().getManager().closeDialog(FailDialog.this);
	}
}
