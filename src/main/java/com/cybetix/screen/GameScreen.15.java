package com.cybetix.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cybetix.BubbleGame;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.myaction.MyActions;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.group.ScoreBoard;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.pool.LabelPool;
import com.cybetix.pool.MySpinePool;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.Layer;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;
import java.util.LinkedList;

/** 游戏界面 */
public class GameScreen extends BaseScreen {

	// 关卡游戏模型
	private Level level;
	// 游戏关卡编号
	private int levelNum;
	// 游戏元素的根节点
	private Group group;
	// 存储小球位置信息的二位数组
	private BubbleActor[][] bubbles;

	// 上中下三个面板定义
	private BaseTop panelUpGp;
	private DownGroup panelDownGp;
	private LaunchGroup panelLaunchGp;

	// 游戏中标记信息
	private final Mark markInfo;
	// 蝙蝠小球数组
	private LinkedList<BubbleActor> batArray;

	// 游戏背景图片
	private Image bg;

	public int lastI;

	// 延迟时间
	private float delayTime;
	// 胜利后的剩余小球数
	public int residueLaunchBallNum;

	// 小球区域的行列范围
	private int minH;
	private int maxH;
	private int maxL;

	// Spine动画对象池
	private MySpinePool mySpinePool;
	// 分数标签对象池
	private LabelPool scoreLabelPool;

	// 场上剩余小球个数
	public int getOverBallNum() {
		int count = 0;
		for (int i = 0; i < maxH; i++) {
			// The column count is fixed at 11 here, unlike isWin, which uses maxL.
			for (int j = 0; j < 11; j++) {
				if (bubbles[i][j] != null)
					count++;
			}
		}
		return count;
	}

	// 游戏时间
	public int getPlayTime() {
		return (int) playTime;
	}

	// 发射小球的数目
	private int getLaunchBallNum() {
		return panelLaunchGp.getBallNum();
	}

	// 发射小球的类型
	private int getLaunchPropType() {
		return panelLaunchGp.getPropType();
	}

	// 获取射门起点位置
	private Vector2 getStarPos() {
		return panelLaunchGp.getStartPos();
	}

	// 获取待发射的小球
	public BubbleActor getReadyBubble1() {
		return panelLaunchGp.getLaunchBall();
	}

	// 上次点击时间
	private long lastClickTime;

	public boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		// Taps less than 100 ms apart count as fast. Every call updates the timestamp, including
		// calls that return true.
		boolean isFastClick = (currentTime - lastClickTime) < 100;
		lastClickTime = currentTime;
		return isFastClick;
	}

	// 动物Spine
	private MySpineActor animalSpineActor;
	// 小球动画的Group
	private Group allBallGroup;
	// 胜利动画的速度系数
	private float winSpeed;

	boolean inPoseNow;
	
	// 计数combo数字
	int comboDrop;

	// 胜利的判断
	private boolean isWin() {
		// 仍有蝙蝠小球时未胜利
		if (batArray.size() > 0) {
			for (int i = 0; i < batArray.size(); i++) {
				if (batArray.get(i).isBat()
						&& batArray.get(i).getColorType().getNumber() < 6)
					return false;
			}
		}
		// Only rows 0 through minH are scanned, and only bubbles in the deal state are checked.
		// Any such bubble with a colour number below 6 blocks the win, whether or not it is a bat.
		for (int i = 0; i <= minH; i++) {
			for (int j = 0; j < maxL; j++) {
				if (bubbles[i][j] != null && bubbles[i][j].isDealSate()) {
					if (bubbles[i][j].isBat() && bubbles[i][j].getColorType().getNumber() < 6)
						return false;
					if (bubbles[i][j].getColorType().getNumber() < 6)
						return false;
				}
			}
		}
		// 金币关卡胜利后蝙蝠小球下落
		if (coinLevel) {
			for (int i = 0; i < batArray.size(); i++) {
				batArray.get(i).clearActions();
				dealDropAction(batArray.get(i),
						!BubbleGame.getGame().screenLogic.gameWin, 0, 0);
			}
		}

		return true;
	}

	/**
	 * 根据连击数播放文字动画和动物欢呼动画
	 */
	public void setDogAnimation() {

		/*
		 * 随着连击次数不同，调用spine动画
		 */
		if (comboDrop > 2)
			launchGuliciSpine("wonderful");
		else if (comboDrop > 1)
			launchGuliciSpine("magnificent");
		else if (comboDrop > 0)
			launchGuliciSpine("amazing");
		else
			launchGuliciSpine("nice");

		/*
		 * 动物未在播放动作时播放欢呼动画
		 */
		if (!inPoseNow) {
			// 随着连击次数不同，调用读取的动画
			if (comboDrop > 2)
				animalSpineActor.setAnimation("cheer4", false);
			else if (comboDrop > 1)
				animalSpineActor.setAnimation("cheer3", false);
			else if (comboDrop > 0)
				animalSpineActor.setAnimation("cheer2", false);
			else
				animalSpineActor.setAnimation("cheer1", false);

			// This flag is set before the listener is added, so a second combo during the cheer
			// does not restart the pose. It is cleared on the completion that restores idle.
			inPoseNow = true;

			// 动画完成后恢复idle动画
			animalSpineActor.getAnimationState().addListener(
					new AnimationState.AnimationStateAdapter() {
						public void complete(AnimationState.TrackEntry entry) {
							super.complete(entry);
							// The listeners are cleared on completion, so this one-shot adapter
							// does not fire again on the looping idle track.
							animalSpineActor.clearSpineListeners();
							inPoseNow = false;
							animalSpineActor.setAnimation("idle", true);
						}
					});
		}
	}

	// 游戏失败的判断，没球个数了
	private boolean isFail() {
		// The displayed label text is preferred over the launcher's own count. It must parse as an
		// integer; zero or less means failure.
		com.badlogic.gdx.utils.StringBuilder sb = panelLaunchGp.getBallNumLab().getText();
		if (sb != null)
			return Integer.parseInt(String.valueOf(sb)) > 0 ? false : true;
		return getLaunchBallNum() > 0 ? false : true;
	}

	// 是否金币关卡
	private boolean coinLevel;

	// 计算游戏胜利的表演
	private void gameWin(boolean isStoneReach) {
		bubbleGame.screenLogic.isBack = false;

		Actor tip5 = group.findActor("tip5");
		if (tip5 != null)
			tip5.remove();
		Actor tip10 = group.findActor("tip10");
		if (tip10 != null)
			tip10.remove();

		panelLaunchGp.hideHaloSpine();
		panelLaunchGp.clearReadyball();
		panelLaunchGp.setReadyBallBgVisible(4, false);
		
		// When isStoneReach is false, the win sequence starts only from inside the big-coin break
		// callback, 1.3 s later. If no big-coin centre is on the board, this branch schedules
		// nothing.
		if (!isStoneReach) {

			// 大金币破碎后再执行胜利动作
			for (BubbleActor actor[] : bubbles) {
				for (BubbleActor bubbleActor : actor) {
					if (bubbleActor != null
							&& bubbleActor.getColorType() == LevelInfo.ColorType.COINBIG
							&& bubbleActor.isBigCoinCenter()) {
						bubbleActor.toFront();
						final MySpineActor spine = bubbleActor
								.getCoinbigSpineActor();
						spine.remove();
						allBallGroup.addActor(spine);
						spine.setPosition(bubbleActor.getX(1),
								bubbleActor.getY(1), 1);
						spine.setAnimation("break");
						spine.getAnimationState().addListener(
								new AnimationState.AnimationStateAdapter() {
									public void complete(AnimationState.TrackEntry entry) {
										super.complete(entry);
										spine.clearSpineListeners();
										spine.remove();
									}
								});
						// breakHolder is an invisible actor added only to run the delayed actions
						// on the stage clock. It removes itself in the later of its two actions.
						final Actor breakHolder = new Actor();
						stage.addActor(breakHolder);
						breakHolder.addAction(Actions.delay(0.3f,
								Actions.run(new Runnable() {
									public void run() {
										SoundPlayer.instance.playsound(Constant.SOUND33, 0.8f);
									}
								})));
						breakHolder.addAction(Actions.delay(1.3f,
								Actions.run(new Runnable() {
									public void run() {
										// delayTime is set to 1.4 s here, and the same value is
										// passed to winAction as the settlement delay.
										delayTime = 1.4f;
										winFallAction(isStoneReach);
										winAction(delayTime);
										breakHolder.remove();
									}
								})));
					}

				}
			}

		} else
			winAction(winFallAction(isStoneReach) ? 1.5f : 0.5f);
	}

	private void winAction(float delaySecond) {
		panelLaunchGp.setReadyBallBgVisible(4, false);
		// 延迟后播放胜利结算动画
		final Actor het = new Actor();
		getStage().addActor(het);
		het.addAction(Actions.delay(delaySecond,
				Actions.run(new Runnable() {
					public void run() {
						winFountail();
						het.remove();
					}
				})));
	}

	// 胜利后剩余小球喷出并结算分数
	public void winFountail() {

		panelLaunchGp.clearReadyball();

		float beginx = panelLaunchGp.getX(1);
		float beginy = panelLaunchGp.getY(1);
		final int tempBallNum = getLaunchBallNum();
		residueLaunchBallNum = tempBallNum;

		Image shadow = Layer.getShadow();
		shadow.setColor(0, 0, 0, 0.77f);
		shadow.setPosition(group.getWidth() / 2, group.getHeight() / 2
				+ (GameConfig.gameHight - 1280.0f) / 2.0f, 1);
		group.addActor(shadow);
		final MySpineActor winbanner = new MySpineActor(
				"res/spine/win/settlement.json");
		winbanner.setPosition(group.getWidth() / 2, group.getHeight() / 2 + 250
				+ (GameConfig.gameHight - 1280.0f) / 2.0f, 1);
		winbanner.getAnimationState().setAnimation(0, "animation", false);
		SoundPlayer.instance.playsound(Constant.SOUND32, 0.3f);
		group.addActor(winbanner);

		final Image skip = new Image(AssetsUtil.getGameAtla().findRegion(
				"skip"));
		skip.setPosition(group.getWidth() / 2, group.getHeight() / 6, 1);
		skip.setOrigin(1);
		// Levels below 10 never show the skip button or attach the tap listener, so their sequence
		// always plays at full length.
		if (levelNum >= 10) {
			group.addActor(skip);
			shadow.addAction(Actions.delay(1, Actions
					.touchable(Touchable.enabled)));
			shadow.addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					skip.remove();
					winSpeed = 0.35f;
					// Skipping speeds up the banner by 1 / 0.35, about 2.86x. Every later delay
					// and duration is multiplied by winSpeed, so the whole sequence shrinks by the
					// same factor.
					winbanner.getAnimationState().setTimeScale(1 / winSpeed);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}
		skip.setTouchable(Touchable.disabled);
		skip.getColor().a = 0.0f;
		skip.addAction(Actions.sequence(Actions.delay(1), Actions.alpha(1,
				0.3f)));

		// This resets the speed to normal for every win. The tap listener can lower it only after
		// the shadow becomes touchable one second later.
		winSpeed = 1f;

		Image bigbg = new Image(AssetsUtil.loadTexture("image/bigbg1.png"));
		bigbg.setPosition(360, GameConfig.gameHight, 4);
		allBallGroup.addActor(bigbg);

		final Image cloud = new Image(AssetsUtil.loadTexture("image/bigcloud.png"));
		cloud.setPosition(bigbg.getX(1), bigbg.getY(1) + 200, 1);
		allBallGroup.addActor(cloud);

		final ScoreBoard scoreBoard = new ScoreBoard(markInfo, level);
		scoreBoard
				.setPosition(group.getWidth() / 2, group.getTop() - 5
						+ (GameConfig.gameHight - 1280.0f) + scoreBoard.getHeight(), 2);
		scoreBoard.setName("ScoreBoard");

		final MySpineActor starSpine = new MySpineActor(
				"res/spine/win/settlement_ball.json");
		group.addActor(starSpine);
		starSpine.setVisible(false);

		if (!inPoseNow)
			animalSpineActor.setAnimation("cheer3", false);

		winbanner.getAnimationState().addListener(
				new AnimationState.AnimationStateAdapter() {
					public void complete(AnimationState.TrackEntry entry) {
						super.complete(entry);
						winbanner.clearSpineListeners();
						skip.remove();
						shadow.remove();
						winbanner.remove();
						panelUpGp.setBallLab("0");
						// winSpeed is 1 only when the player did not tap to skip; a skipped run
						// sets it to 0.35 and leaves out the screen shake.
						if (winSpeed == 1) {
							shake(4, true);
						}
						starSpine.setPosition(group.getWidth() / 2,
								group.getHeight() / 2
										+ (GameConfig.gameHight - 1280.0f) / 2.0f + 10
										+ GameConfig.bannerScreenHeight - 100, 1);

						// The banner variant follows the same thresholds as the fountain height:
						// more than 20 balls, more than 10, or otherwise.
						if (tempBallNum > 20)
							starSpine.getAnimationState().setAnimation(0,
									"animation3", false);
						else if (tempBallNum > 10)
							starSpine.getAnimationState().setAnimation(0,
									"animation2", false);
						else
							starSpine.getAnimationState().setAnimation(0,
									"animation", false);
						starSpine.getAnimationState().setTimeScale(
								1 / winSpeed);
						starSpine.setName("win_movebg");
						starSpine.setVisible(true);
						scoreBoard.setFinallyscore(markInfo.score);
						starSpine.addAction(Actions.delay(1 * winSpeed,
								Actions.run(new Runnable() {
									public void run() {
										bg.addAction(Actions.moveBy(0,
												-GameConfig.gameHight, winSpeed * 1.7f,
												Interpolation.exp10Out));
										bigbg.addAction(Actions.moveBy(0,
												-(GameConfig.gameHight / 2.0f + bigbg
														.getHeight() / 2),
												winSpeed * 1.7f,
												Interpolation.exp10Out));
										cloud
												.addAction(Actions
														.moveBy(
																0,
																-(GameConfig.gameHight / 2.0f + bigbg
																		.getHeight() / 2),
																winSpeed * 1.7f,
																Interpolation.exp10Out));
										panelLaunchGp
												.addAction(Actions
														.moveBy(
																0,
																-(GameConfig.gameHight / 2.0f + bigbg
																		.getHeight() / 2),
																winSpeed * 1.7f,
																Interpolation.exp10Out));
										panelDownGp
												.addAction(Actions
														.moveBy(
																0,
																-(GameConfig.gameHight / 2.0f + bigbg
																		.getHeight() / 2),
																winSpeed * 1.7f,
																Interpolation.exp10Out));
										panelUpGp
												.addAction(Actions
														.parallel(
																Actions
																		.sequence(Actions
																				.alpha(
																						0,
																						winSpeed * 0.2f)),
																Actions
																		.sequence(
																				Actions
																						.moveTo(
																								panelUpGp
																										.getX(),
																								panelUpGp
																										.getY()
																										+ panelUpGp
																												.getHeight(),
																								winSpeed * 0.23f,
																								new BseInterpolation(
																										0.25f,
																										0,
																										0.75f,
																										1)))));
										// The score board slides in only for non-coin levels whose
										// score is still below getStartMark(3) and that have balls
										// left to convert.
										if (!coinLevel
												&& markInfo.score < level
														.getStartMark(3)
												&& tempBallNum > 0)
											bg.addAction(Actions.delay(
													winSpeed * 0.8f,
													Actions
															.run(new Runnable() {
																public void run() {
																	group
																			.addActor(scoreBoard);
																	scoreBoard
																			.addAction(Actions
																					.moveBy(
																							0,
																							-scoreBoard
																									.getHeight()
																									+ 5,
																							winSpeed * 0.1f));
																}
															})));
									}
								})));

						// The top row height grows with the leftover count, in steps of 1000, 1070
						// and 1100 for more than 10 or more than 20 balls, so bigger fountains
						// start higher.
						float sH = tempBallNum > 20 ? 1100
								: tempBallNum > 10 ? 1070 : 1000;
						// 左右两侧交替排布的横坐标
						float leftX = 390;
						float rightX = 330;
						lastI = 0;
						float lasttime = 0;
						// Each iteration launches one leftover ball; with tempBallNum 0 the loop
						// never runs, so no score is added and only showWinDlg fires after the 3 *
						// winSpeed delay.
						for (int i = 0; i < tempBallNum; i++) {
							float endx;
							// Odd indices walk left from x 390 and even indices walk right from x
							// 330, each stepping 65 to 110 px. When a side passes 35 or 685 it
							// restarts near the centre and the row drops 50 to 110 px, so the
							// balls fill rows from the top down.
							if (i % 2 == 1) {
								endx = leftX - MathUtils.random(65, 110);
								if (endx < 35) {
									endx = 390 - MathUtils.random(65, 110);
									sH -= MathUtils.random(50, 110);
								}
								leftX = endx;
							} else {
								endx = rightX + MathUtils.random(65, 110);
								if (endx > 685) {
									endx = 330 + MathUtils.random(65, 110);
									sH -= MathUtils.random(50, 110);
								}
								rightX = endx;
							}
							final float endy = MathUtils.random(sH - 40,
									sH + 40);
							

							final float scale = MathUtils
									.random(0.4f, 1.3f);

							final BubbleActor bubbleActor = panelLaunchGp
									.generatorBubble();
							bubbleActor.setBubbleActor(beginx, beginy,
									LevelInfo.ColorType.forNumber(MathUtils.random(5)));
							bubbleActor.setVisible(false);
							group.addActor(bubbleActor);
							bubbleActor.setScale(scale);

							final MySpineActor spineActor = mySpinePool
									.obtain();
							spineActor.setUpdateBlend(false);
							spineActor.init(
									BubbleActor.spikeSkinsNew[bubbleActor
											.getColorType().getNumber()],
									endx, endy);
							spineActor.setVisible(false);
							spineActor.setScale(1);
							group.addActor(spineActor);

							// The first ball gets the longest delay, (tempBallNum - 1) * 0.01; for
							// example, 12 balls give 0.11 s. Every other index except tempBallNum
							// - 2 gets a random 0 to tempBallNum hundredths, and index tempBallNum
							// - 2 keeps the 0.01 s default.
							float delayT = 0.01f;
							if (tempBallNum > 4) {
								if (i == 0)
									delayT = (tempBallNum - 1) * 0.01f;
								else if (i != tempBallNum - 2)
									delayT = MathUtils.random(0, tempBallNum) * 0.01f;
							} else
								delayT = MathUtils.random(0, tempBallNum) * 0.01f;
							// lastI records the ball with the largest delay, so it lands last.
							// Only that ball's landing schedules the single addScore(tempBallNum *
							// 300), which keeps the board from counting up more than once.
							if (delayT > lasttime) {
								lasttime = delayT;
								lastI = i;
							}
							final int finalIndex = i;
							bubbleActor.addAction(Actions.sequence(Actions
									.delay(winSpeed * 0.8f), 
									
									Actions.run(new Runnable() {
										public void run() {
											// This runs before the per-ball delay, so the launcher
											// counter drops by one for every ball even before that
											// ball becomes visible.
											panelLaunchGp.setBallNum(getLaunchBallNum() - 1);
										}
									}),
									Actions
											.delay(winSpeed * delayT),
									Actions.visible(true),
									Actions
											.moveToAligned(
													MathUtils.lerp(beginx,
															endx, 1),
													MathUtils.lerp(beginy,
															endy, 1),
													1,
													(delayT + 0.75f)
															* winSpeed,
													Interpolation.sineOut),

									Actions.run(new Runnable() {
										public void run() {
											generateMarkLabel(0, 300,
													bubbleActor.getX(1),
													bubbleActor.getY(1), true,
													true);
											spineActor.setVisible(true);
											spineActor.getSkeleton()
													.setToSetupPose();
											spineActor
													.getAnimationState()
													.setAnimation(
															0,
															"animation2",
															false);
											spineActor.setScale(scale);
											spineActor
													.getAnimationState()
													.addListener(
															new AnimationState.AnimationStateAdapter() {
																public void complete(
																		AnimationState.TrackEntry entry) {
																	super
																			.complete(entry);
																	// The pooled spine is freed on completion and then
																	// cleared and detached. The next obtain() calls init
																	// and setToSetupPose again, so stale state from this
																	// use does not carry over.
																	mySpinePool
																			.free(spineActor);
																	spineActor
																			.clear();
																	spineActor
																			.remove();
																	spineActor
																			.clearSpineListeners();
																}
															});
											final Label label = scoreLabelPool
													.obtain();
											label.setText(String
													.valueOf(300));
											label.setVisible(false);
											label.setAlignment(1);
											label.setPosition(bubbleActor
													.getX(1), bubbleActor
													.getY(1), 1);
											label.setFontScale(0.1f);
											getGroup().addActor(label);
											SequenceAction action = Actions
													.sequence(
															Actions
																	.visible(true),
															MyActions
																	.labelScaleTo(
																			1,
																			1,
																			winSpeed * 0.2f,
																			Interpolation.swingOut));
											action
													.addAction(Actions
															.delay(winSpeed * 0.3f));
											action
													.addAction(Actions
															.parallel(
																	Actions
																			.moveBy(
																					0,
																					40,
																					winSpeed * 0.2f,
																					Interpolation.swingOut),
																	Actions
																			.fadeOut(winSpeed * 0.2f)));
											label
													.addAction(Actions
															.sequence(
																	action,
																	Actions
																			.run(new Runnable() {
																				public void run() {
																					label
																							.remove();
																					// The label goes back to the pool only after its
																					// fade completes, so a label is never reused while
																					// it is still animating.
																					scoreLabelPool
																							.free(label);
																				}
																			})));
											// finalIndex is a per-iteration copy, because the
											// runnable runs later, after the loop has finished.
											if (finalIndex == lastI) {
												scoreBoard
														.addAction(Actions
																.delay(
																		winSpeed * 0.42f,
																		Actions.run(new Runnable() {
																			public void run() {
																				scoreBoard.addScore(tempBallNum
																						* 300,
																						winSpeed * 0.5f);
																				scoreBoard
																						.addAction(Actions
																								.sequence(
																										Actions
																												.delay(winSpeed * 1.2f),
																										Actions
																												.moveBy(
																														0,
																														scoreBoard
																																.getHeight(),
																														winSpeed * 0.2f),
																										Actions
																												.visible(false)));
																			}
																		})));
											}
										}
									}),

									Actions.removeActor()));
						}

						group.addAction(Actions.delay(3 * winSpeed,
								Actions.run(new Runnable() {
									public void run() {

										// If the board was attached, one more winSpeed is added
										// before the dialog, so the board's count-up and slide-out
										// can finish.
										if (scoreBoard.hasParent())
											group
													.addAction(Actions
															.delay(
																	1
																			* winSpeed,
																	Actions.run(new Runnable() {
																		public void run() {
																			showWinDlg(0);
																		}
																	})));
										else
											showWinDlg(0);

									}
								})));
					}
				});
	}

}
