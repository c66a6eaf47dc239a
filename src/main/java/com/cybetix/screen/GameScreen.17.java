package com.cybetix.screen;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.bean.PathInfo;
import com.cybetix.dialog.GuideDialog;
import com.cybetix.dialog.NewElementsDialog;
import com.cybetix.dialog.PropLaunchDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.ScreenGaussianBlurGroup;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 游戏主逻辑
 *
 */
public class GameScreen extends BaseScreen {
	private int levelNum;

	public boolean canMove;
	private float moveDistance;
	private float tempDelta;

	private GameState state;

	private LaunchGroup panelLaunchGp;
	private BaseTop panelUpGp;
	private DownGroup panelDownGp;
	private final Mark markInfo;
	private BubbleActor[][] bubbles;

	private float topHeight;
	private int minH;
	private boolean isSuperTogethe;

	private MySpineActor animalSpineActor;

	private boolean movedLaunch, showPropLaunch,coinLevel;
	private PropLaunchDialog propLaunchDialog;

	private Group group;
	private int maxCoinNum;
	public ArrayList<PathInfo> paths;
	private ScreenGaussianBlurGroup screenGaussianBlurGroup;
	private boolean inGuide;
	private boolean moveOver;
	private int firstGuideStep;
	private Group allBallGroup;
	private Vector2 tempPos;

	private float timeScale;
	private final Actor startDelayActor;
	private Action delayAllGroupAction;

	public enum GameState {
		ready, ballFly, ballFlyEnd, ballDeal,end
	}
	private float touchSecond;
	private List<BubbleActor> dropBubbles;
	public List<BubbleActor> getDropBubbles(){
		return dropBubbles;
	}



	public BaseTop getPanelUp() {
		return panelUpGp;
	}
	public DownGroup getPanelDownGp() {
		return panelDownGp;
	}
	public Group getCircleGroup() {
		return panelLaunchGp;
	}

	public LaunchGroup getPanelLaunchGp() {
		return panelLaunchGp;
	}
	public Group getPanelDown(){
		return panelDownGp;
	}




	public Mark getMarkInfo() {
		return markInfo;
	}

	public Group getGroup() {
		return group;
	}

	public int getMaxCoinNum() {
		return maxCoinNum;
	}

	public ArrayList<PathInfo> getPaths() {
		return paths;
	}

	public boolean isInGuide() {
		return inGuide;
	}

	public void setScreenGaussianBlur(boolean booleans) {
		if (screenGaussianBlurGroup == null) return;
		// The opposite flag is cleared first, so appear and disappear are never both set.
		if (booleans) {
			screenGaussianBlurGroup.setGaussianCanDisappear(false);
			screenGaussianBlurGroup.setGaussianCanAppear(true);
		} else {
			screenGaussianBlurGroup.setGaussianCanAppear(false);
			screenGaussianBlurGroup.setGaussianCanDisappear(true);
		}
	}

	/**
	 * 向上滑动地图
	 */
	private void moveAllGroup() {
		// The action returns false on every frame, so it stays on the stage for the rest of the
		// screen's life. Once canMove is false it only zeroes tempDelta. While moving, each frame
		// advances by delta * timeScale * 1.4.
		inputEnable(false);
			  delayAllGroupAction= new Action() {
				@Override
				public boolean act(float delta) {
					if (!canMove) {
						tempDelta = 0;
						return false;
					}
					tempDelta = (delta * timeScale*1.4f);
					initMove(tempDelta);
					return false;
				}
			};
        stage.addAction(delayAllGroupAction);

	}

	private void initMove(float delta) {

		if (!canMove) {
			allBallGroup.setTouchable(Touchable.enabled);
			return;
		}

		// Level 1 jumps straight to moveDistance - 1.9. That is already within the 2-unit finish
		// test below, so the finish block runs on the first frame and no prop dialog is created.
		if (levelNum == 1) {
			tempPos.y = moveDistance - 2 + 0.1f;
			panelLaunchGp.setVisible(true);
			panelDownGp.setVisible(false);
			panelLaunchGp.setY((GameConfig.gameHight - 1280f) / 2f+ 223 + GameConfig.bannerScreenHeight -100f  );
		}else {
			bubbleGame.screenLogic.isBack = false;
			allBallGroup.setTouchable(Touchable.disabled);
			// The scroll speed is 1000 units per second of scaled time. The launcher slides in
			// once fewer than 150 units remain.
			tempPos.y += 1000 * delta;
			if (!movedLaunch && moveDistance - tempPos.y < 150) {
				movedLaunch = true;
				if (GameConfig.isShowTest){
					panelLaunchGp.setVisible(false);
					}else {
					panelLaunchGp.setVisible(true);
					}
				panelLaunchGp.moveCircleGroup(200, 0.4f);
			}

			// This fires when tempPos.y passes half of moveDistance. For example, with a
			// moveDistance of 800 it fires at y > 400. The flag keeps it to one dialog per screen.
			if (!showPropLaunch && moveDistance - tempPos.y < moveDistance / 2f) {
				showPropLaunch = true;
				propLaunchDialog = new PropLaunchDialog(bubbleGame, Level.levelState(levelNum),coinLevel);
				bubbleGame.getGameScreen().getManager().showDialog(propLaunchDialog);
			}
		}


		// This is the finish step. Bubbles are given their resting positions and the group offset
		// is reset to 0, so the map ends where the scroll left it.
		if (moveDistance - tempPos.y < 2) {
			inputEnable(true);
			canMove = false;

			if (GameConfig.isShowTest){
				panelUpGp.setVisible(false);
				panelDownGp.setVisible(false);
			}else {
				panelUpGp.setVisible(true);
				if (levelNum!=1){
					panelDownGp.setVisible(true);
				}
			}

			panelUpGp.getColor().a = 1;
			panelUpGp.setPosition(group.getWidth() / 2f,GameConfig.gameHight , 2);
			// The panel jumps 42.28 up instantly, then slides back over 0.23s while fading in over
			// 0.2s.
			panelUpGp.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0),
					Actions.alpha(1, 0.2f)), Actions.sequence(
					Actions.moveTo(panelUpGp.getX(), panelUpGp.getY() + 42.28f, 0),
					Actions.moveTo(panelUpGp.getX(), panelUpGp.getY() + 42.28f, 0, new BseInterpolation(0, 0, 0.539f, 0.98f)),
					Actions.moveTo(panelUpGp.getX(), panelUpGp.getY(), 0.23f, new BseInterpolation(0.25f, 0, 0.75f, 1f)))));

			panelDownGp.setY(0);
			// This mirrors the top panel, starting 83.2 below its resting place.
			panelDownGp.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0),
					Actions.alpha(1, 0.2f)), Actions.sequence(
					Actions.moveTo(panelDownGp	.getX(), panelDownGp.getY() - 83.23f, 0),
					Actions.moveTo(panelDownGp.getX(), panelDownGp.getY() - 83.2f, 0, new BseInterpolation(0, 0, 0.539f, 0.98f)),
					Actions.moveTo(panelDownGp.getX(), panelDownGp.getY(), 0.23f, new BseInterpolation(0.25f, 0, 0.75f, 1f)))));

			startDelayActor.addAction(Actions.sequence(Actions.delay(0.25f,Actions.run(new Runnable() {
                @Override
                public void run() {
                    // A dialog is closed only if one was shown. On level 1 none was shown.
                    if (showPropLaunch) {
                        bubbleGame.getGameScreen().getManager().closeDialog(propLaunchDialog);
                    }
					bubbleGame.screenLogic.isBack = true;
					}
            }))));


			animalSpineActor.setVisible(true);
			animalSpineActor.setY( (GameConfig.gameHight - 1280f) / 2f + 223+GameConfig.bannerScreenHeight-100f +15f   );

			for (BubbleActor[] bs : bubbles) {
				for (BubbleActor b : bs) {
					if (b != null) {
						Vector2 realPosition;
						if (GameConfig.isShowTest){
							realPosition = b.getRealPosition(ViewportUtil.getWorldHight() - 1280f + 1180);
							}else {
							realPosition = b.getRealPosition(topHeight);
							}
						b.setPosition(realPosition.x, realPosition.y, 1);
					}
				}
			}
			allBallGroup.clearActions();
			allBallGroup.setPosition(0, 0);

			if (!GameConfig.isShowTest){
				Image topZhao=new Image(AssetsUtil.getGameAtla().findRegion("topZhao"));
				allBallGroup.addActor(topZhao);
				topZhao.setWidth(GameConfig.gameWidth);
				topZhao.toFront();
				// With gameHight 1280 the offset term is zero, so yy equals topHeight. The mask
				// then covers from topHeight to the top of the screen.
				float yy=topHeight+(1280f-GameConfig.gameHight)/2f;
				topZhao.setPosition(360f, yy,Align.bottom);
				topZhao.setHeight(GameConfig.gameHight-yy);
				topZhao.setName("topzhao");
				}
			banTouch(true);
			return;
		}

		allBallGroup.setPosition(0, tempPos.y);
	}



	private void superBrush() {

		FlurryUtils.itemUsed(levelNum, 6, 1, 1, bubbleGame.screenLogic.dailyCustom?2:1);
		inputEnable(false);

		// x is 3 to 5. Together with the neighbouring columns used below, this touches columns 2
		// to 6.
		int x = MathUtils.random(4, 6)-1;
		int dir = MathUtils.random(1, 2);

		int y = minH+1;

		float bx = BubbleActor.left + x * 2 * BubbleActor.r;
		float by;
		// Even rows are offset by one radius and odd rows by two. For example, with x = 3 on an
		// even row, bx = left + 7r.
		if (y % 2 == 0) {
			bx+=BubbleActor.r;
		} else {
			bx+=BubbleActor.r*2;
		}
		by = topHeight - BubbleActor.r * 2 * y - BubbleActor.r + y * BubbleActor.INTERVAL+(1280f-GameConfig.gameHight)/2f;

		MySpineActor actor = new MySpineActor(Constant.SPINE_JIGUANQIU20);
		SoundPlayer.instance.playsound(Constant.SOUND21);
		actor.getAnimationState().setTimeScale(1.2f);
		actor.getSkeleton().getRootBone().setPosition(bx, by);
		actor.setOrigin(Align.center);
		if (dir==1){
			actor.getSkeleton().getRootBone().setRotation(20);
			actor.getAnimationState().setAnimation(0, "animation", true);
		}

		if (dir==2){
			actor.getSkeleton().getRootBone().setRotation(-20);
			actor.getAnimationState().setAnimation(0, "animation2", true);
		}

		actor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				actor.clearSpineListeners();
				actor.remove();
				actor.clear();
			}
		});
		final MySpineActor mySpineActor=actor;
		Actor temp = new Actor();
		stage.addActor(temp);
		temp.addAction(Actions.delay(0.7f,Actions.run(new Runnable() {
			@Override
			public void run() {
				// The colour is read when the delay ends, 0.7s after the effect starts, not when
				// the brush was triggered.
				LevelInfo.ColorType colorType = panelLaunchGp.getReadyBubble1().getColorType();
				boolean[] hasDeals=new boolean[3];
				// 以x为中心的左中右三列
				for (int i = -1; i < 2; i++) {
					float durition = 0;
					final LinkedList<BubbleActor> deals = getDealPlane(dir, minH + 1, x+i);
					for (int j = 0; j < deals.size(); j++) {
						// Each bubble further along a column starts 0.05s later than the one
						// before, which staggers the recolouring.
						durition += 0.05f;
						final BubbleActor bubbleActor = deals.get(j);
						// Only colour numbers below 6 and CRYSTAL are repainted. Any other bubble
						// is skipped and does not count as a deal.
						if (bubbleActor.getColorType().getNumber()<6||bubbleActor.getColorType()== LevelInfo.ColorType.CRYSTAL){
							hasDeals[i+1]=true;
							bubbleActor.addAction(Actions.delay(durition,Actions.run(new Runnable() {
								@Override
								public void run() {
									if (bubbleActor.getLeftColor()!=null){
										bubbleActor.setLeftColor(null);
                                        }
									bubbleActor.setColorType(colorType);
									final MySpineActor actor = new MySpineActor(Constant.SPINE_JIGUANQIU19);
									actor.setPosition(bubbleActor.getX(Align.center),bubbleActor.getY(Align.center),Align.center);
									allBallGroup.addActor(actor);
									actor.getAnimationState().setAnimation(0, "animation", false);
									actor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
										@Override
										public void complete(AnimationState.TrackEntry entry) {
											super.complete(entry);
											actor.clearSpineListeners();
											actor.remove();
											actor.clear();
											// Input comes back as each recolour effect ends, so
											// the first finished effect re-enables it.
											inputEnable(true);
										}
									});
								}
							})));
						}
					}
				}
				boolean result=true;
				for (int i = 0; i < 3; i++) {
					if (hasDeals[i]){
						result=false;
					}
				}
				// Input is re-enabled here only when no column repainted anything. Otherwise the
				// effect listeners above re-enable it.
				inputEnable(result);
			}
		})));

		allBallGroup.addActor(mySpineActor);

	}


	/**
	 * 判断游戏内是否有super item出现
	 */
	public void isHaveSuper() {
		if (GameConfig.isShowTest){
			return;
		}
		// When both stars and brush are pending, only stars runs. Brush is dropped and
		// isSuperTogethe records the pairing.
		if (bubbleGame.screenLogic.stars) {
			superStars();
			if (bubbleGame.screenLogic.brush) {
				isSuperTogethe = true;
				bubbleGame.screenLogic.brush = false;
			}
		}
		if (bubbleGame.screenLogic.brush) {
			superBrush();
		}
		// Both flags are cleared, so each super item runs once per call.
		bubbleGame.screenLogic.stars = false;
		bubbleGame.screenLogic.brush = false;
	}


	@Override
	public void render(float delta) {
		// This runs once, on the first frame after the map scroll ends. moveOver stays true from
		// then on.
		if (!canMove&&!moveOver) {
			moveOver = true;
			int index = GuideInfo.contain(levelNum);
			// A new-element dialog takes priority. In that case no guide is shown and isHaveSuper
			// is not called from here.
			if (index != -1) {

				Actor actor = new Actor();
				stage.addActor(actor);
				actor.addAction(Actions.delay(0.35f,Actions.run(new Runnable() {
					@Override
					public void run() {
						bubbleGame.getGameScreen().getManager().showDialog(new NewElementsDialog(bubbleGame, index));
						actor.remove();
					}
				})));

			}else{
				if (GuideInfo.containGuide(levelNum)) {
					if (levelNum==3){
						showGuide(3);
					}else {
						showGuide(0);
					}
				}
				isHaveSuper();
			}
			
			// Three props are granted once per install, guarded by the saved flag, on the level
			// after the matching guide level.
			if (levelNum == GuideInfo.GUIDE_COLORFUL+1&&!BubbleGamePreferences.getPreferences().getGiveCaiHong()) {
				BubbleGamePreferences.getPreferences().setPropNum(1,BubbleGamePreferences.getPreferences().getPropNum(1) + 3);
				BubbleGamePreferences.getPreferences().setGiveCaiHong(true);
				getPropReward3(1);
				FlurryUtils.itemCollect(levelNum, 3, 3, 1);
				}else if(levelNum == GuideInfo.GUIDE_CROSS+1&&!BubbleGamePreferences.getPreferences().getGiveShanDian()){
				BubbleGamePreferences.getPreferences().setPropNum(2, BubbleGamePreferences.getPreferences().getPropNum(2)+3);
				BubbleGamePreferences.getPreferences().setGiveShanDian(true);
				getPropReward3(2);
				FlurryUtils.itemCollect(levelNum, 4, 3, 1);
				}
			
			canMove = false;
			}
		if (state !=GameState.end&&animalSpineActor!=null){
			touchSecond+=delta;
			// Every 6 seconds outside the end state, one "wait" animation plays unless one is
			// already running.
			if (touchSecond>6){
				touchSecond=0;
				if (!inPoseNow){
					inPoseNow=true;
					animalSpineActor.setAnimation("wait",false);
					animalSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
						@Override
						public void complete(AnimationState.TrackEntry entry) {
							super.complete(entry);
							// This clears every spine listener on the actor, not only this one,
							// before returning to the looping idle animation.
							animalSpineActor.clearSpineListeners();
							inPoseNow=false;
							animalSpineActor.setAnimation("idle",true);
						}

						});
				}
			}
		}
		checkDealEnd(delta);

		super.render(delta);
	}

	boolean inPoseNow;

	public void getPropReward3(final int index) {
		final MySpineActor reward3 = new MySpineActor(Constant.GUIDE_8);
		// The effect is placed 430 above the top of the down panel. When it completes it is
		// removed and the panel shows the prop.
		panelDownGp.addActor(reward3);
		reward3.setPosition(panelDownGp.getWidth()/2,panelDownGp.getHeight()+430);
		if (index==1){
			reward3.setAnimation("animation");
			}else {
			reward3.setAnimation("animation2");
			}
		reward3.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void complete(AnimationState.TrackEntry entry){
				super.complete(entry);
				reward3.remove();
				panelDownGp.show(index);
				}
			});
	}



	public void showGuide(final int guideType) {

		inGuide = true;
		// firstGuideStep counts every guide shown, including chained ones.
		firstGuideStep ++;
		inputEnable(false);

		final GuideDialog guideDialog = new GuideDialog(bubbleGame,
				levelNum, guideType) {
			@Override
			public void close() {
				super.close();
				inGuide = false;
				// On level 1, closing guide 4 opens guide 3 after 0.15s.
				if (GameScreen.this.levelNum == 1 && guideType == 4) {
					Actor temp = new Actor();
					stage.addActor(temp);
					temp.addAction(Actions.delay(0.15f,Actions.run(new Runnable() {
						@Override
						public void run() {
							showGuide(3);
						}
					})));
				}
				if (GameScreen.this.levelNum == 1 && guideType == 5) {
						panelDownGp.setVisible(true);
						// The panel starts one panel height below its current y and slides up into
						// place over 0.2s.
						panelDownGp.setY(panelDownGp.getY()-panelDownGp.getHeight());
						panelDownGp.addAction(Actions.moveBy(0,panelDownGp.getHeight(),0.2f));
				}
			}
		};

		// The dialog is added after a 0.15s delay on group, so it depends on group's actions
		// running.
		group.addAction(Actions.delay(0.15f, Actions.run(new Runnable()
        {
			@Override
			public void run()
			{
				stage.addActor(guideDialog);
				guideDialog.setPosition(GameConfig.gameWidth / 2f,	GameConfig.gameHight / 2f, 1);
			}
		})));

		// On level 3, guide 3 closes itself after 2.5s and hands over to guide 0.
		if (levelNum == 3 && guideType == 3) {
			final Actor temp = new Actor();
			stage.addActor(temp);
			temp.addAction(Actions.delay(2.5f,Actions.run(new Runnable() {
				@Override
				public void run() {
					bubbleGame.getGameScreen().getManager().closeDialog(guideDialog);
					showGuide(0);
				}
			})));
		}

		if (levelNum == 2 && guideType == 0) {
			Actor temp = new Actor();
			stage.addActor(temp);
			temp.addAction(Actions.delay(0.5f,Actions.run(new Runnable() {
				@Override
				public void run() {
					MySpineActor actor = new MySpineActor(Constant.GUIDE_6);
					// The light and both fingers are children of allBallGroup and are found by
					// these names later.
					allBallGroup.addActor(actor);
					actor.setPosition(360f,  GameConfig.gameHight / 2);
					actor.setScaleY(1.3f);
					actor.setAnimation("animation", true);
					actor.setName("guide_light");

					MySpineActor actor1 = new MySpineActor(Constant.GUIDES[0]);
					actor1.getAnimationState().setAnimation(0, "dianji", true);
					actor1.getSkeleton().getRootBone().setRotation(-90);
					actor1.setPosition(30, GameConfig.gameHight / 2+130);
					actor1.setName("guide_finger1");
					allBallGroup.addActor(actor1);
					MySpineActor actor2 = new MySpineActor(Constant.GUIDES[0]);
					actor2.getAnimationState().setAnimation(0, "dianji4", true);
					actor2.getSkeleton().getRootBone().setRotation(-90);
					actor2.setPosition(690, GameConfig.gameHight / 2+130);
					actor2.setName("guide_finger2");
					allBallGroup.addActor(actor2);
				}
			})));
		}
	}


	public void showfinger(boolean remove,boolean state) {
		Actor actor = allBallGroup.findActor("guide_finger1");
		Actor actor2 = allBallGroup.findActor("guide_finger2");
		// Nothing changes unless both fingers exist.
		if (actor == null || actor2 == null) return;
		if (remove) {
			actor.remove();
			actor2.remove();
		}else {
			actor.setVisible(state);
			actor2.setVisible(state);
		}
	}


	@Override
	public void back() {
	super.back();
	}

	public void drawLine(){}
	public void freeAllLine(){}

}
