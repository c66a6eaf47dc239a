package com.cybetix.screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.LineActor;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.MyMathUtils;
import com.cybetix.utils.ViewportUtil;
import com.sellebex.Constant;
import com.esotericsoftware.spine.AnimationState;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {
	public enum GameState {
		ready, // 牌面准备状态
		ballFly, // 球飞行状态
		ballFlyEnd, // 球飞行结束
		ballDeal, // 球处理状态
		end, // 胜利、失败
	}

	private final Mark markInfo;
	private Group allBallGroup;
	// 矩阵数据
	private BubbleActor[][] bubbles;
	private int minH, maxH, maxL;

	private DownGroup panelDownGp;
	private BaseTop panelUpGp;
	private float time;
	private int bombIndex;

	// 复消检测周围气泡数组
	private final int[] neighbor_x;
	private final int[] neighbor_y;
	private int[] neighbor2_x;
	private int[] neighbor2_y;

	private LinkedList<BubbleActor> batArray;
	private LinkedList<BubbleActor> linkedList;

	int dropNum;

	private GameState state;
	private BubbleActor currentBall;
	// 连接线条
	private LineActor lineActor;

	private boolean coinLevel;

	// 顶部高度
	private float topHeight;

	MySpineActor[] spiritSpine;

	private void dealSpiritBombAction(BubbleActor bubbleActor) {
		if (bubbleActor.getColorType() == LevelInfo.ColorType.SPIRITBOMB) {
			final MySpineActor spiritBomb = bubbleActor.getSpiritBombSpineActor();
			spiritBomb.getAnimationState().setAnimation(0, "boom", false);
			spiritBomb.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					super.complete(entry);
					spiritBomb.clearSpineListeners();
					spiritBomb.remove();
					spiritBomb.clear();
				}
			});
			// Three burst points around the bomb: one R above it, and two 2R to the left and
			// right, R below.
			float[] pos_x = new float[] { 0, -BubbleActor.get2R(), BubbleActor.get2R() };
			float[] pos_y = new float[] { BubbleActor.getR(), -BubbleActor.getR(), -BubbleActor.getR() };
			float delay = 0.4f;
			final Actor updateWindowActor = new Actor();
			allBallGroup.addActor(updateWindowActor);
			updateWindowActor.addAction(Actions.delay(delay, Actions.run(new Runnable() {
				@Override
				public void run() {
					updateWindow();
					updateWindowActor.remove();
				}
			})));
			for (int i = 0; i < 3; i++) {
				final int finalI = i;
				// The bursts start 0.02 seconds apart, and each one spawns a spirit that is sent
				// to a bubble chosen by dealSpirit.
				bubbleActor.addAction(Actions.delay(i * 0.02f, Actions.run(new Runnable() {
					@Override
					public void run() {
						final float x = bubbleActor.getX(Align.center) + pos_x[finalI];
						final float y = bubbleActor.getY(Align.center) + pos_y[finalI];
						final MySpineActor xiaochuSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU3_3);
						xiaochuSpineActor.getAnimationState().setAnimation(0, "play", false);
						xiaochuSpineActor.setPosition(x, y, Align.center);
						SoundPlayer.instance.playsound(Constant.SOUND18);
						allBallGroup.addActor(xiaochuSpineActor);
						xiaochuSpineActor.toFront();
						xiaochuSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
							@Override
							public void complete(AnimationState.TrackEntry entry) {
								super.complete(entry);
								MySpineActor spiritActor = new MySpineActor(Constant.SPINE_JIGUANQIU3);
								allBallGroup.addActor(spiritActor);
								spiritActor.setPosition(x, y, Align.center);
								spiritActor.getAnimationState().setAnimation(0, "daiji", true);
								EffectTool tool = new EffectTool("res/lizi/hudiePingZi/hdtw");
								tool.init();
								tool.setX(bubbleActor.getX(Align.center), Align.center);
								tool.setY(bubbleActor.getY(), Align.bottom);
								allBallGroup.addActor(tool);
								BubbleActor ba = dealSpirit(bubbleActor, 1);
								spiritSpine(tool, spiritActor, ba, 0);

								xiaochuSpineActor.clearSpineListeners();
								xiaochuSpineActor.remove();
								xiaochuSpineActor.clear();
							}
						});
					}
				})));
			}

			Actor removeActor = new Actor();
			stage.addActor(removeActor);
			// The bomb bubble leaves the list and the stage 1.7 seconds later, once the spirit
			// effects have had time to play; this helper actor is on the stage, not on
			// allBallGroup.
			removeActor.addAction(Actions.sequence(Actions.delay(1.7f, Actions.run(new Runnable() {
				@Override
				public void run() {
					linkedList.remove(bubbleActor);
					bubbleActor.remove();
				}
			})), Actions.removeActor()));
		}
	}

	private void dealFlowerAction(BubbleActor bubbleActor) {
		// A flower bomb whose real position is above the visible world loses its bomb flag and its
		// spine without firing.
		if (bubbleActor.isFlowerBomb() && bubbleActor.getRealPosition(topHeight).y > ViewportUtil.getWorldHight()) {
			bubbleActor.setFlowerBomb(false);
			MySpineActor spiritSpineActor2 = bubbleActor.getFlowerSpineActor();
			if (spiritSpineActor2 != null) {
				spiritSpineActor2.remove();
				spiritSpineActor2.clear();
			}
			return;
		}
		// The isDealFlowerSpine flag makes sure each flower bomb fires only once, even if it is
		// checked again in a later pass.
		if (bubbleActor.isFlowerBomb() && bubbleActor.isDealFlowerSpine() == false) {
			bubbleActor.setDealFlowerSpine(true);
			final Actor windowActor = new Actor();
			stage.addActor(windowActor);
			windowActor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
				@Override
				public void run() {
					updateWindow();
					windowActor.remove();
				}
			})));
			final MySpineActor mySpineActor = bubbleActor.getFlowerSpineActor();
			mySpineActor.toFront();
			mySpineActor.getAnimationState().setAnimation(0, "daiji", true);
			final MySpineActor xiaochuSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU3_3);
			allBallGroup.addActor(xiaochuSpineActor);
			SoundPlayer.instance.playsound(Constant.SOUND18);
			xiaochuSpineActor.setPosition(mySpineActor.getX(Align.center), mySpineActor.getY(Align.center),
					Align.center);
			xiaochuSpineActor.getAnimationState().setAnimation(0, "play", false);
			xiaochuSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					super.complete(entry);
					EffectTool tool = new EffectTool("res/lizi/hudiePingZi/hdtw");
					tool.init();
					tool.setX(bubbleActor.getX(Align.center), Align.center);
					tool.setY(bubbleActor.getY(), Align.bottom);
					allBallGroup.addActor(tool);
					BubbleActor ba = dealSpirit(bubbleActor, 2);
					spiritSpine(tool, mySpineActor, ba, 1);

					Actor removeActor = new Actor();
					stage.addActor(removeActor);
					// Removal from the list is delayed half a second after the burst, and the drop
					// logic runs again then, because the flower bubble may have been holding
					// others up.
					removeActor.addAction(Actions.sequence(Actions.delay(0.5F, Actions.run(new Runnable() {
						@Override
						public void run() {
							linkedList.remove(bubbleActor);
							dealDropLogic();
							removeActor.remove();
						}
					}))));

					xiaochuSpineActor.clearSpineListeners();
					xiaochuSpineActor.remove();
					xiaochuSpineActor.clear();
				}
			});
		}
	}

	private void checkDealEnd(float delta) {
		if (state != GameState.ready && state != GameState.end && state != GameState.ballFly) {
			// 检测球飞行逻辑处理是否完毕
			int coinCount = 0;
			// Only rows 0..minH are scanned, and every row uses maxL columns; any bubble still not
			// in its dealt state aborts the whole check, so the end-of-turn logic waits until
			// every bubble has settled.
			for (int i = 0; i <= minH; i++) {
				for (int j = 0; j < maxL; j++) {
					if (bubbles[i][j] != null && !bubbles[i][j].isDealSate()) {
						return;
					}
					if (bubbles[i][j] != null && bubbles[i][j].getColorType() == LevelInfo.ColorType.COINBIG) {
						coinCount++;
					}
				}
			}
			// On coin levels, fewer than 7 remaining big coins in the scanned rows counts as a win
			// even if isWin() is false; this branch runs before the linked-list settle check, so
			// pending eliminations are not waited for.
			if (coinLevel && (coinCount < 7 || isWin())) {
				panelUpGp.changeAlpha(false);
				getBubbleGame().screenLogic.gameWin = true;
				state = GameState.end;
				markInfo.setPropType(-1);
				panelDownGp.setTouchable(Touchable.disabled);
				panelUpGp.setTouchable(Touchable.disabled);
				this.bubbleGame.getGameScreen().getManager().closeDialogAll();
				gameWin(false);
				return;
			}
			// 球的消除掉落状态做出的反应
			if (linkedList.size() == 0) {
				bombIndex = 0;

				panelUpGp.changeAlpha(false);

				dealDropLogic();
				updateWindow(true);
				batDropLogic();
				updatePlaneChange();
				updateChangeBall(0, 0, 0);
				updateTransparent();
				cloudSheep();
				// Five or more bubbles dropped in this turn trigger the dog animation.
				if (dropNum >= 5) {
					setDogAnimation();
				}
				// Touch is banned again when no bat is waiting to move.
				if (batArray.size() == 0) {
					banTouch(true);
				}
				if (isFail()) {
					markInfo.setFail(true);
					state = GameState.end;
				}
				if (isWin()) {
					getBubbleGame().screenLogic.gameWin = true;
					state = GameState.end;
				}
				if (bubbleGame.screenLogic.gameWin) {
					markInfo.setPropType(-1);
					panelDownGp.setTouchable(Touchable.disabled);
					panelUpGp.setTouchable(Touchable.disabled);
					this.bubbleGame.getGameScreen().getManager().closeDialogAll();
					gameWin(true);
				} else if (markInfo.isFail()) {
					gameFail();
				}
				// This overwrites the end state set just above, so after a win or failure the
				// screen is back in ready; gameWin and gameFail are called before this reset.
				state = GameState.ready;
			} else if (linkedList.size() == 1) {
				time += delta;
				if (time > 2) {
					BubbleActor bubbleActor = linkedList.get(0);
					if (bubbleActor != null) {
						bubbleActor.remove();
						bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
					}
					linkedList.remove(0);
					time = 0;
				}
			} else {
				// time is reset whenever the list is not exactly one entry long, so the 2-second
				// timeout only counts continuous time with one entry.
				time = 0;
			}
		} else {
			time = 0;
		}
	}

	private void updateWindow(boolean needDrop) {
		// While the list still holds a dyeing bucket, the window neither moves nor refreshes; it
		// also stays still once a coin level has been won.
		if (!(bubbleGame.screenLogic.gameWin && coinLevel)) {
			for (int i = 0; i < linkedList.size(); i++) {
				if (linkedList.get(i).getColorType() == LevelInfo.ColorType.DYEINGBUCKET) {
					return;
				}
			}
			float topHeight = this.topHeight;
			int dir = dealMoveLogic();
			// dealMoveLogic may change this.topHeight; the local copy taken beforehand shows
			// whether it moved.
			if (this.topHeight != topHeight) {
				lineActor.moveScreenEge(dir);
				// Duration is one row step per unit of dir at 1000 units per second, e.g. dir = 2
				// moves 2 × (2R - INTERVAL) in 2 × (2R - INTERVAL) / 1000 seconds.
				float time = (Math.abs(dir * (BubbleActor.get2R() - BubbleActor.INTERVAL)) / 1000f);

				if (dir != 0) {
					dealMoveBallAction(dir, time);
					if (needDrop) {
						final Actor delayActor = new Actor();
						stage.addActor(delayActor);
						// Gears and magic hats only update after the row shift animation ends, so
						// they see the final positions.
						delayActor.addAction(Actions.delay(time, Actions.run(new Runnable() {
							@Override
							public void run() {
								updateGear();
								magicHatAddBubble();
								delayActor.remove();
							}
						})));

					}
				} else {
					correctPosition();
					if (needDrop) {
						updateGear();
						magicHatAddBubble();
					}
				}
			} else {
				if (needDrop) {
					updateGear();
					magicHatAddBubble();
				}
			}
		}

	}

	private void updateWindow() {
		updateWindow(false);
	}

	private MySpineActor getColorfulSpineActor(final float x, final float y) {
		final MySpineActor mySpineActor = new MySpineActor("res/spine/daoju/caihong/csxc.json");
		mySpineActor.init(null, x, y);
		// The rainbow effect is created hidden, and it removes itself when any of its animations
		// completes.
		mySpineActor.setVisible(false);
		mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				mySpineActor.clearSpineListeners();
				mySpineActor.remove();
			}
		});
		allBallGroup.addActor(mySpineActor);
		return mySpineActor;
	}

	// 状态处理逻辑
	private void state_BeatBack_logic(int _h, int _l, float value) {
		LinkedList<BubbleActor> bubbles = new LinkedList<BubbleActor>();
		updateNeighborArr2(_h, _l);
		for (int i = 0; i < neighbor2_x.length; i++) {
			int cur_h = neighbor2_x[i];
			int cur_l = neighbor2_y[i];
			// Odd rows are capped at 10 columns and even rows at maxL, matching the staggered
			// bubble grid.
			int maxL = (cur_h % 2 == 0 ? this.maxL : 10);
			if (cur_h >= 0 && cur_l >= 0 && cur_h < maxH && cur_l < maxL) {
				// 如果周围是空位置，或还没到碰撞处理状态就忽略
				BubbleActor b = this.bubbles[cur_h][cur_l];
				if (b != null && b.isDealSate()) {
					bubbles.add(this.bubbles[cur_h][cur_l]);
				}
			}
		}
		for (int i = 0; i < bubbles.size(); i++) {
			BubbleActor bubble = bubbles.get(i);
			Vector2 vector2 = null;
			if (markInfo.getPropType() != 3 && currentBall != null) {
				vector2 = currentBall.getRealPosition(topHeight);
			}
			bubble.setState(BubbleState.BSTAY);
			if (markInfo.getPropType() != 3 && vector2 != null) {
				float bubbleEndPoint_x = bubble.getX(Align.center);
				float bubbleEndPoint_y = bubble.getY(Align.center);
				float value1 = BubbleActor.getR() * value;
				Vector2 ballPoint = new Vector2(vector2.x, vector2.y);
				Vector2 BBPoint = new Vector2(bubbleEndPoint_x, bubbleEndPoint_y);
				float ang1 = MyMathUtils.getAngle(ballPoint, BBPoint);
				// The neighbour is pushed R × value away from the ball's landing point, along the
				// ball-to-bubble angle, before it springs back to its grid position.
				BBPoint.sub(MathUtils.cosDeg(ang1) * (value1), MathUtils.sinDeg(ang1) * value1);
				bubble.addAction(addPosMoveAction(bubble, BBPoint));
			} else {
				// With prop type 3, or with no current ball, the whole method exits and the
				// ballFlyEnd transition below is never scheduled.
				return;
			}
		}
		Actor actor = new Actor();
		getStage().addActor(actor);
		actor.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {

			@Override
			public void run() {
				// The state moves to ballFlyEnd 0.2 seconds later, after the 0.05 + 0.15 second
				// push-and-return moves.
				state = GameState.ballFlyEnd;
				actor.remove();
			}
		})));
	}

	private void state_DealBack_logic(final BubbleActor bubbleActor, float value) {
		int _h = bubbleActor.getH();
		int _l = bubbleActor.getL();
		LinkedList<BubbleActor> bubbles = new LinkedList<BubbleActor>();
		updateNeighborArr(_h, _l);
		for (int i = 0; i < neighbor_x.length; i++) {
			int cur_h = neighbor_x[i];
			int cur_l = neighbor_y[i];
			int maxL = (cur_h % 2 == 0 ? this.maxL : 10);
			if (cur_h >= 0 && cur_l >= 0 && cur_h < maxH && cur_l < maxL) {
				// 如果周围是空位置就忽略
				if (this.bubbles[cur_h][cur_l] != null) {
					bubbles.add(this.bubbles[cur_h][cur_l]);
				}
			}
		}
		for (int i = 0; i < bubbles.size(); i++) {
			final BubbleActor bubble = bubbles.get(i);
			// The isDealImpact flag stops a bubble from getting a second bump while its own bump
			// is running; the flag is cleared only when the 0.15-second move sequence finishes.
			if (bubble.isDealImpact() == false) {
				bubble.setDealImpact(true);
				Vector2 vector2 = null;
				if (markInfo.getPropType() != 3) {
					vector2 = currentBall.getRealPosition(topHeight);
				}
				if (markInfo.getPropType() != 3 && vector2 != null) {
					float bubbleEndPoint_x = bubble.getX(Align.center);
					float bubbleEndPoint_y = bubble.getY(Align.center);
					float value1 = BubbleActor.getR() * value;
					Vector2 ballPoint = new Vector2(vector2.x, vector2.y);
					Vector2 BBPoint = new Vector2(bubbleEndPoint_x, bubbleEndPoint_y);
					float ang1 = MyMathUtils.getAngle(ballPoint, BBPoint);
					BBPoint.sub(MathUtils.cosDeg(ang1) * (value1), MathUtils.sinDeg(ang1) * value1);
					bubble.addAction(Actions.sequence(
							Actions.sequence(
									Actions.moveToAligned(BBPoint.x, BBPoint.y, Align.center, 0.05F,
											Interpolation.pow2InInverse),
									Actions.moveToAligned(bubble.getRealPosition(topHeight).x,
											bubble.getRealPosition(topHeight).y, Align.center, 0.10F,
											Interpolation.pow2OutInverse)),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									bubble.setDealImpact(false);
								}
							})));
				} else {
					// Stops at the first bubble that cannot be bumped, leaving the remaining
					// neighbours unbumped.
					break;
				}
			}
		}
	}

	private Action addPosMoveAction(BubbleActor bubble, Vector2 BBPoint) {
		return Actions.sequence(
				Actions.moveToAligned(BBPoint.x, BBPoint.y, Align.center, 0.05F, Interpolation.pow2InInverse),
				Actions.moveToAligned(bubble.getRealPosition(topHeight).x, bubble.getRealPosition(topHeight).y,
						Align.center, 0.15F, Interpolation.pow2OutInverse));
	}
}
