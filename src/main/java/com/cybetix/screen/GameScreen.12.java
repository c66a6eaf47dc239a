package com.cybetix.screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.group.DownGroup;
import com.cybetix.model.Mark;
import com.cybetix.pool.MySpinePool;
import com.sellebex.GameConfig;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GameScreen extends BaseScreen {

	private MySpinePool mySpinePool;
	public   enum GameState {
		ready,
		ballFly,
		ballFlyEnd,
		ballDeal,
		end
	}
	
	private Group group,allBallGroup;
	private GameState state;
	private boolean coinLevel;
	private BubbleActor [][] bubbles;
	private LinkedList<BubbleActor> linkedList;
	private int levelNum;
	private int firstGuideStep;
	private int minH;
	private List<BubbleActor> dropBubbles;
	private Vector2 boomDest;
	int dropNum;
	private DownGroup panelDownGp;
	private HashMap<Integer, Integer> dealMissionMap;
	private float delayTime;
	private BubbleActor ghostHideBall;
	private final Mark markInfo;
	private BubbleActor currentBall;
	private boolean isAfterRadar;
	
	private void dealDropAction(final BubbleActor bubbleActor, boolean isShowScore, final float diffX, final int maxXPanel) {
		if (bubbleActor != null) {
			if (!bubbleActor.isBat()) {
				// The grid slot is cleared before the coin early returns, so even a big-coin
				// center or a coin leaves the grid here.
				bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
				// A big-coin center on a coin level gets no drop animation and stays out of
				// dropBubbles.
				if (coinLevel && bubbleActor.getColorType()== LevelInfo.ColorType.COINBIG && bubbleActor.isBigCoinCenter()) {
					return;
				}else if (coinLevel&&bubbleActor.getColorType()==LevelInfo.ColorType.COIN) {
					dealCoinBroken(bubbleActor);
					return;
				}
			   // Prop clicks stay disabled until the final step of this sequence sets
			   // canClickedProp back to true.
			   panelDownGp.canClickedProp = false;
			   bubbleActor.toFront();
			   bubbleActor.setCurrentAlpha(1);
			   // The boom target is copied now, so the fly-to-boom step uses the value boomDest
			   // holds at scheduling time.
			   final float boomX = boomDest.x;
			   final float boomY = boomDest.y;
			   if(bubbleActor.getGhostType()!=0) {
				   shuimuSpine(bubbleActor);				
			    }
			   if(bubbleActor.getColorType() == LevelInfo.ColorType.RADAR){
				   bubbleActor.getUfoSpineActor().getSkeleton().setSkin("default");
			   }
			   if (bubbleActor.isHaveCloud()) {
				   bubbleActor.getYunDealSpineActor().toFront();
				   bubbleActor.setHaveCloud(false);
			   }
			   if(bubbleActor.isSpirit()) {
				   bubbleActor.getSpiritSpineActor().toFront();
			   }
			   if(bubbleActor.getColorType()==LevelInfo.ColorType.CRYSTAL) {
					state_BCOLORFULDYE_logic(bubbleActor, 0);
			   }
				final SequenceAction action = Actions.sequence();
				// Keeps the landing point 30 units inside each screen edge; with diffX = 50 and X
				// = 700 on a width of 720, the result is 690.
				final float screenX = MathUtils.clamp(bubbleActor.getX() + diffX, 30, GameConfig.gameWidth-30);
				final float screenY = 380;
				// Key 9 counts dropped bubbles for mission tracking; a missing entry starts at 1.
				if (dealMissionMap.get(9) == null) {
					dealMissionMap.put(9, 1);
				}else {
					dealMissionMap.put(9, dealMissionMap.get(9)+1);
				}
				dropNum = dropNum + 1;
				// Rows further below maxXPanel start later, 0.03 s per row, so a falling cluster
				// peels off row by row.
				action.addAction(Actions.delay((bubbleActor.getH() - maxXPanel) * 0.03f));
				
				// The bubble hops up 80, falls to the landing point at y 380, then bounces up 200
				// while alpha is held at 1.
				action.addAction(Actions.sequence(
					Actions.moveBy(0,80, 0.15f,Interpolation.sineOut),
					Actions.moveTo(screenX, screenY, 0.25f, Interpolation.slowFast),
					Actions.parallel(Actions.moveBy(diffX/2, 200, 0.15f,Interpolation.sineOut),Actions.alpha(1, 0.15f))));
				  action.addAction(Actions.run(new Runnable() {
					public void run() {
							int score = markInfo.switchMark(bubbleActor.getColorType(), false);
							generateMarkLabel(0, score, bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), false, false);
					}
				}));
				// Only when a score is shown and the player has reached the first lock guide level
				// does the bubble fly to the boom target and fill the free-boom meter.
				if (isShowScore && getBubbleGame().screenLogic.customNum >= GuideInfo.LOCK_GUIDE[0]) {
					action.addAction(Actions.run(new Runnable() {
						public void run() {
							  Actor actor = new Actor();
							  stage.addActor(actor);
							  // The reparenting waits 1/6 s on a helper actor on the stage, not on
							  // the bubble's own sequence, so it runs beside the next steps.
							  actor.addAction(Actions.delay(1/6f,Actions.run(new Runnable() {
								  public void run() {
									  // The bubble is moved into group only during normal play; in
									  // a course or after a win it stays in allBallGroup.
									  if (!bubbleGame.screenLogic.isCourse && !bubbleGame.screenLogic.gameWin) {
										  allBallGroup.removeActor(bubbleActor);
										  group.addActor(bubbleActor);
										  // After reparenting, the bubble is placed at its center
										  // point with center alignment.
										  bubbleActor.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), Align.center);
										  if (bubbleActor.isSpirit()) {
											  allBallGroup.removeActor(bubbleActor.getSpiritSpineActor());
											  group.addActor(bubbleActor.getSpiritSpineActor());
											  bubbleActor.getSpiritSpineActor().setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), Align.center);
										  }
									   }
									   actor.remove();
								  }
							  })));
						}
					}));
					action.addAction(Actions.delay(0.1f));
				
					action.addAction(Actions.parallel(
						Actions.run(new Runnable() {
							public void run() {
								if (bubbleActor.isSpirit()) {
									bubbleActor.getSpiritSpineActor().addAction(Actions.scaleTo(0.4f, 0.4f,0.3f,Interpolation.linear));
								}
							}
						}),
						Actions.scaleTo(0.4f, 0.4f,0.3f,Interpolation.linear),
						Actions.moveToAligned(boomX, boomY,Align.bottomLeft, 0.3f,Interpolation.linear)));
				
				
					  action.addAction(Actions.run(new Runnable() {
						public void run() {
								// The meter tops out at 20, and nothing is added while dropFlag is
								// set; the bar fill is count/20, e.g. 15 gives 0.75.
								if (markInfo.getFreeBoomNum()<20 && !markInfo.dropFlag) {
									markInfo.addFreeBoomNum(true);
								if (markInfo.getFreeBoomNum() == 20) {
										panelDownGp.showBoomFull();
									}
									panelDownGp.setProcessDelay(0, (float)markInfo.getFreeBoomNum()/20);
								}
						}
					}));
				}
				action.addAction(Actions.run(new Runnable() {
					public void run() {
						bubbleActor.remove();
						bubbleActor.removeAllBallGroupSpine();
						panelDownGp.canClickedProp = true;
						dropBubbles.remove(bubbleActor);
					}
				}));
				bubbleActor.addAction(action);
				// The contains check keeps a bubble from being listed twice when it is dropped
				// again before its sequence ends.
				if (!dropBubbles.contains(bubbleActor)) {
					dropBubbles.add(bubbleActor);
				}
			}
		}
	}

	private void linkeRemove(BubbleActor bubbleActor) {
		  // Spirit and flower-bomb bubbles stay in linkedList; every other bubble is removed and
		  // the drop check runs again.
		  if (!bubbleActor.isSpirit()&&!bubbleActor.isFlowerBomb()){
			  linkedList.remove(bubbleActor);
			  dealDropLogic();
		 }
	}
	private MySpineActor getBallSpineActor(int index,float x,float y) {
			// Spines come from the pool hidden and at scale 1, so whatever state the last use left
			// is reset.
			MySpineActor ballSpine = mySpinePool.obtain();
			ballSpine.setUpdateBlend(false);
			ballSpine.init(BubbleActor.spikeSkinsNew[index], x, y);
			ballSpine.setVisible(false);
			ballSpine.setScale(1);
			allBallGroup.addActor(ballSpine);
			return ballSpine;
	}
	private void showScore(BubbleActor bubbleActor,float delayTime,float scoreX,float scoreY) {
		// The score shows at most once per bubble because the flag is cleared before the mark is
		// computed.
		if (!bubbleActor.isShowScore()) {
			return;
		}
		 bubbleActor.setShowScore(false);
		 int score = markInfo.switchMark(bubbleActor.getColorType(), true);
		 generateMarkLabel(delayTime, score, scoreX, scoreY, false,false);
	}

	// Only a normal shot (mode -1) that does not follow a radar is handled here
	private void dealBubbleLogic(int mode) {
		if (mode == -1 && !isAfterRadar) {
			// A group of 3 or more that includes the shot ball is eliminated; a smaller group is
			// only marked as dealt.
			LinkedList<BubbleActor> sameColors = getSameColors(currentBall);
			boolean isHaveEliminate;
			if (sameColors.size() >= 3) {
				sameColors.remove(currentBall);
				for (int i = 0; i < sameColors.size(); i++) {
					sameColors.get(i).setDeal(true);
				}
				// The order is set from the shot ball before currentBall leaves the group, and the
				// delay below steps 0.05 s per order rank.
				setDealOrder(currentBall);
				// Every bubble in rows 0 to minH is flagged as dealt across all 11 columns.
				for (int h = 0; h <= minH; h++) {
					for (int l = 0; l < 11; l++) {
						BubbleActor actor = bubbles[h][l];
						if (actor != null) {
							actor.setDeal(true);
						}
					}
				}
				for (int i = 0; i < sameColors.size(); i++) {
					final BubbleActor bubbleActor = sameColors.get(i);
					float delay = delayTime + bubbleActor.getDealOrder() * 0.05f + 0.033333335f;
					bubbleActor.setState(BubbleState.BSTAY);
					for (BubbleActor crystal : (LinkedList<BubbleActor>) crystalGetNeighborBubbles(bubbleActor.getH(), bubbleActor.getL(), LevelInfo.ColorType.CRYSTAL)) {
						// A crystal next to a popped bubble takes its color only when the color
						// ranks below WOOD and the crystal is not a hidden ghost.
						if (!crystal.isAnGhost() && bubbleActor.getColorType().getNumber() < LevelInfo.ColorType.WOOD.getNumber()) {
							crystal.setCrystleReadyColor(bubbleActor.getColorType());
							if (bubbleActor.getLeftColor() != null) {
								crystal.setLeftColor(bubbleActor.getLeftColor());
							}
						}
					}
					if (canDeal(bubbleActor)) {
						bubbleActor.setCanDrop(false);
					}
					bubbleActor.addAction(Actions.delay(delay, Actions.run(new Runnable() {
						public void run() {
							bubbleActor.setState(BubbleState.DEAL);
							addDealAction(bubbleActor);
						}
					})));
				}
				// The order is reset only after every delay has been computed from it.
				setInitDealOrder();
				markInfo.isShowPop = true;
				markInfo.addPopCombo();
				isHaveEliminate = true;
			} else {
				for (int i = 0; i < sameColors.size(); i++) {
					sameColors.get(i).setDeal(true);
				}
				isHaveEliminate = false;
			}
			final LinkedList<BubbleActor> bubbleActors = getNeighborBubbles(currentBall.getH(), currentBall.getL());
			for (int i = 0; i < bubbleActors.size(); i++) {
				final BubbleActor bubbleActor = bubbleActors.get(i);
				if (isSpecialBall(bubbleActor) && !bubbleActor.isAnGhost()) {
					bubbleActor.setState(BubbleState.DEAL);
					// Special balls next to the shot ball fire 0.05 s after the first pop.
					bubbleActor.addAction(Actions.delay(delayTime + 0.033333335f + 0.05f, Actions.run(new Runnable() {
						public void run() {
							// The first six color numbers turn off the rainbow's own color search.
							if (currentBall.getColorType().getNumber() < 6) {
								bubbleActor.setRainBowFindColor(false);
							}
							addDealAction(bubbleActor);
						}
					})));
					isHaveEliminate = true;
				}
				if (bubbleActor.getColorType() == LevelInfo.ColorType.ICE
						|| bubbleActor.getColorType() == LevelInfo.ColorType.COIN) {
					isHaveEliminate = true;
				}
				if (bubbleActor.getColorType() == LevelInfo.ColorType.RADAR
						|| bubbleActor.getColorType() == LevelInfo.ColorType.COINBIG
						|| bubbleActor.getColorType() == LevelInfo.ColorType.CLOUDSHEEP) {
					bubbleActor.addAction(Actions.delay(delayTime + 0.033333335f, Actions.run(new Runnable() {
						public void run() {
							bubbleActor.setState(BubbleState.DEAL);
							addDealAction(bubbleActor);
						}
					})));
					isHaveEliminate = true;
				}
			}
			// A shot that pops nothing, hits no special, ice or coin ball and sets off nothing
			// breaks the combo.
			if (!isHaveEliminate) {
				markInfo.comboFail();
			}
			final boolean isHaveEliminateFinal = isHaveEliminate;
			currentBall.addAction(Actions.delay(delayTime + 0.033333335f, Actions.run(new Runnable() {
				public void run() {
					// With nothing popped, a hole next to the shot ball swallows it, and its grid
					// slot goes back to the ball it covered; otherwise the shot only causes a
					// beat-back.
					if (!isHaveEliminateFinal) {
						for (int i = 0; i < bubbleActors.size(); i++) {
							BubbleActor neighbor = bubbleActors.get(i);
							if (neighbor.getColorType() == LevelInfo.ColorType.HOLE) {
								currentBall.setHeiDongBubble(neighbor);
								break;
							}
						}
						BubbleActor heiDongBubble = currentBall.getHeiDongBubble();
						if (heiDongBubble != null) {
							if (!heiDongBubble.isAnGhost()) {
								if (ghostHideBall != null) {
									bubbles[currentBall.getH()][currentBall.getL()] = ghostHideBall;
								} else {
									bubbles[currentBall.getH()][currentBall.getL()] = null;
								}
								heiDongBubble.addActor(currentBall);
								heiDongBubble.setIsChangeAlpha(false);
								heidongSpine(currentBall, heiDongBubble);
							} else if (ghostHideBall != null && ghostHideBall.getGhostType() != 0) {
								shuimuSpine(ghostHideBall);
							}
							// The state moves to ballFlyEnd only on the hole path; the beat-back
							// path leaves the state unchanged here.
							state = GameState.ballFlyEnd;
						} else {
							if (ghostHideBall != null) {
								if (ghostHideBall.getGhostType() != 0) {
									shuimuSpine(ghostHideBall);
								} else if (ghostHideBall.getColorType() == LevelInfo.ColorType.TRANSPARENT) {
									ghostHideBall.remove();
								}
							}
							state_BeatBack_logic(currentBall.getH(), currentBall.getL(), 0.125f);
						}
						dealCloud(currentBall);
						dealDropLogic();
						return;
					}
					state = GameState.ballDeal;
					addDealAction(currentBall);
					if (ghostHideBall != null) {
						if (ghostHideBall.getGhostType() != 0) {
							shuimuSpine(ghostHideBall);
						} else if (ghostHideBall.getColorType() == LevelInfo.ColorType.TRANSPARENT) {
							ghostHideBall.remove();
						}
					}
					// Level 1 shows guide 4 or 5, depending on which step of the first guide is
					// active.
					if (levelNum == 1) {
						if (firstGuideStep == 1) {
							showGuide(4);
						} else if (firstGuideStep == 3) {
							showGuide(5);
						}
					}
				}
			})));
		}
	}

	private boolean isSpecialBall(BubbleActor bubbleActor) {
		return 		  bubbleActor.getColorType()==LevelInfo.ColorType.DYEINGBUCKET
					 	||bubbleActor.getColorType()==LevelInfo.ColorType.SPIRITBOMB
						||bubbleActor.getColorType()==LevelInfo.ColorType.PLANE
						||bubbleActor.getColorType()==LevelInfo.ColorType.CHANGEPLANE
						||bubbleActor.getColorType()==LevelInfo.ColorType.DYEINGPLANE
						||bubbleActor.getColorType()==LevelInfo.ColorType.LIGHTNINGBOMB
						||bubbleActor.getColorType()==LevelInfo.ColorType.BURST
						||bubbleActor.getColorType()==LevelInfo.ColorType.LASERBOMB
						||bubbleActor.getColorType()==LevelInfo.ColorType.SNOWBOMB
						||bubbleActor.getColorType()==LevelInfo.ColorType.RAINBOWBOMB;
	}
}
