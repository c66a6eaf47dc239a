package com.cybetix.screen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.LevelInfo.ColorType;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.LineActor;
import com.cybetix.actor.PropCircle;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.BubbleInfo;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.model.Level;
import com.cybetix.music.SoundPlayer;
import com.cybetix.pool.LabelPool;
import com.cybetix.pool.MySpinePool;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GameScreen extends BaseScreen {

	/** 顶部结束线初始高度 */
	private static final float startTopHeight = GameConfig.gameHight / 4;

	/** 总容器渲染组(有添加组块按图层而不是泡泡) */
	private Group group;
	/** 所有泡泡渲染组 */
	private Group allBallGroup;

	/** 泡泡容器 */
	private BubbleActor[][] bubbles;
	
	/** 当前关卡 */
	private Level level;

	private LineActor lineActor;
	private LinkedList<PropCircle> propCirclesList;

	private LinkedList<Actor> circlesList;
	
	/** 底部面板 */
	private DownGroup panelDownGp;
	/** 顶部面板 */
	private BaseTop panelUpGp;
	/** 发射堡台面板 */
	private LaunchGroup panelLaunchGp;

	private final ArrayList<BubbleActor> ranmdomGpsList;
	private Array<BubbleActor> spiritList;
	private Array<BubbleActor> flowerList;
	private Array<BubbleActor> fishnetList;
	private Array<BubbleActor> cloudList;
	private Array<BubbleActor> radarList;
	private Array<BubbleActor> transparentList;
	private Array<BubbleActor> gearList;
	private Array<BubbleActor> cloudSleepList;
	
	private int minH;
	private float topHeight;

	/** 当前关数 */
	private int levelNum;

	/** Spine动画对象池 */
	private MySpinePool mySpinePool;

	/** 当前关卡是否为首次进入 */
	private boolean isLevelFirstPlay=false;
	private boolean isRevival;

	/** 每日关卡号 */
	private int dailyLevelNum = 0;

	/** 是否是金币关 */
	private boolean coinLevel;
	/**金币关最大数量**/
	private int maxCoinNum; 
	/** UFO */
	private String[] ufo;
	private LinkedList<BubbleActor> batArray;
	private Image bg;
	private LabelPool scoreLabelPool;
	
	/**
	 * Shakes either the whole screen group or only the bubble group. type 1 is a single random
	 * jitter of up to 3 units; type 6 is a longer 3-unit pattern at 1/70 s per step; type 5 is a
	 * shorter 4-unit pattern at 1/40 s; type 4 is 1-unit steps that end with a 5-unit burst. Any
	 * other type sets isShake and adds no action, so every later shake call is ignored until
	 * something clears isShake.
	 */
	public void shake(final int type,boolean mainGroupShake){
		// The flag is cleared only by the final run action of a sequence. If those actions are
		// cleared before they finish, isShake stays true and every later shake is dropped.
		if (isShake) {//防止重复抖动
			return;
		}
		isShake = true;
		Group group ;
		if (mainGroupShake) {
			group = this.group;
		}else {
			group = allBallGroup;
		}
		// The center origin has no effect on moveTo. It only matters to scale or rotate actions,
		// such as the rotateTo in removeShake.
		group.setOrigin(Align.center);
		// Both groups are cleared whichever one shakes, so a shake cancels all pending actions on
		// either group, not only earlier shakes.
		this.group.clearActions();
		allBallGroup.clearActions();
		// Every step is an absolute moveTo relative to this start position, and each pattern ends
		// back at it. If the start is read while the group is still mid-move, that offset becomes
		// the new rest position.
		float startX = group.getX();
		float startY = group.getY();
		if (type ==1) {
			group.addAction(Actions.sequence(
							Actions.moveTo(startX + MathUtils.random(-3, 3),startY+MathUtils.random(-3, 3),1/60f),
							Actions.moveTo(startX, startY, 1/60f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						isShake = false;
					}
				})
			));
		}else if (type ==6) {
			// A pattern's length is its step count times this interval. Here that is 36 moves at
			// 1/70 s, about 0.51 s.
			float time = 1/70f;
			group.addAction(Actions.sequence(
					Actions.moveTo(startX, startY+3,time),
					Actions.moveTo(startX+3, startY +3,time),
					Actions.moveTo(startX, startY,time),
					Actions.moveTo(startX-3, startY-3,time),
					Actions.moveTo(startX, startY -3,time),	
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX, startY+3,time),
					Actions.moveTo(startX-3, startY + 3,time),
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX+3, startY-3,time),	
					Actions.moveTo(startX+3, startY,time),
					Actions.moveTo(startX, startY,time),
					
					Actions.moveTo(startX, startY+3,time),
					Actions.moveTo(startX+3, startY +3,time),
					Actions.moveTo(startX, startY,time),
					Actions.moveTo(startX-3, startY-3,time),
					Actions.moveTo(startX, startY -3,time),	
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX, startY+3,time),
					Actions.moveTo(startX-3, startY + 3,time),
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX+3, startY-3,time),	
					Actions.moveTo(startX+3, startY,time),
					Actions.moveTo(startX, startY,time),
					
					Actions.moveTo(startX-3, startY,time),
					Actions.moveTo(startX-3, startY+3,time),
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX+3, startY-3,time),	
					Actions.moveTo(startX+3, startY,time),
					Actions.moveTo(startX, startY,time),
					
					
					Actions.moveTo(startX, startY+3,time),
					Actions.moveTo(startX+3, startY +3,time),
					Actions.moveTo(startX, startY,time),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							isShake = false;
						}
					})
				));
		}else if (type ==5) {
			// 12 moves at 1/40 s, about 0.3 s.
			float time = 1/40f;
			group.addAction(Actions.sequence(
					Actions.moveTo(startX, startY+4,time),
					Actions.moveTo(startX+4, startY +4,time),
					Actions.moveTo(startX, startY,time),
					Actions.moveTo(startX-4, startY-4,time),
					Actions.moveTo(startX, startY -4,time),	
					Actions.moveTo(startX, startY,time),	
					
					Actions.moveTo(startX, startY+4,time),
					Actions.moveTo(startX-4, startY + 4,time),
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX+4, startY-4,time),	
					Actions.moveTo(startX+4, startY,time),
					Actions.moveTo(startX, startY,time),
				
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							isShake = false;
						}
					})
					));
		}else if (type ==4) {
			// 42 moves at 1/60 s, about 0.7 s.
			float time = 1/60f;
			group.addAction(Actions.sequence(
					Actions.moveTo(startX, startY+1,time),
					Actions.moveTo(startX+1, startY +1,time),
					Actions.moveTo(startX, startY,time),
					Actions.moveTo(startX-1, startY-1,time),
					Actions.moveTo(startX, startY -1,time),	
					Actions.moveTo(startX, startY,time),	
					
					Actions.moveTo(startX, startY+1,time),
					Actions.moveTo(startX-1, startY + 1,time),
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX+1, startY-1,time),	
					Actions.moveTo(startX+1, startY,time),
					Actions.moveTo(startX, startY,time),
					
					
					Actions.moveTo(startX, startY+1,time),
					Actions.moveTo(startX+1, startY +1,time),
					Actions.moveTo(startX, startY,time),
					Actions.moveTo(startX-1, startY-1,time),
					Actions.moveTo(startX, startY -1,time),	
					Actions.moveTo(startX, startY,time),	
					
					Actions.moveTo(startX, startY+1,time),
					Actions.moveTo(startX-1, startY + 1,time),
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX+1, startY-1,time),	
					Actions.moveTo(startX+1, startY,time),
					Actions.moveTo(startX, startY,time),
					
					Actions.moveTo(startX-1, startY,time),
					Actions.moveTo(startX-1, startY+1,time),
					Actions.moveTo(startX, startY,time),	
					Actions.moveTo(startX+1, startY-1,time),	
					Actions.moveTo(startX+1, startY,time),
					Actions.moveTo(startX, startY,time),
					
					Actions.moveTo(startX, startY+1,time),
					Actions.moveTo(startX+1, startY +1,time),
					Actions.moveTo(startX, startY,time),
					
					
					Actions.moveTo(startX, startY+5,time),
					Actions.moveTo(startX+5, startY +5,time),
					Actions.moveTo(startX, startY,time),
					Actions.moveTo(startX-5, startY-5,time),
					Actions.moveTo(startX, startY -5,time),	
					Actions.moveTo(startX, startY,time),	
					
					Actions.moveTo(startX, startY+5,time),
					Actions.moveTo(startX-5, startY + 5,time),
					Actions.moveTo(startX, startY,time),	
					
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							isShake = false;
						}
					})
					));
		}
	}

	boolean isShake;
	
	/**
	 * Cancels any running action on the bubble group and eases it back to zero rotation at its
	 * current position over 0.03 s. It does not reset isShake.
	 */
	public void removeShake(){
		// The target position is read before clearActions, so the group settles wherever it
		// currently is rather than at a stored origin.
		float startX = allBallGroup.getX();
		float startY = allBallGroup.getY();
		allBallGroup.clearActions();
		float angle = 0;
		allBallGroup.addAction(Actions.parallel(Actions.rotateTo(angle,0.03f),
				Actions.moveTo(startX, startY,0.03f))
				);
	}

	/** 下一关 */
	public void nextGame() {
		// The shared level counter is advanced before loading, so the next level number persists
		// on screenLogic.
		++BubbleGame.getGame().screenLogic.customNum;
		newGame(BubbleGame.getGame().screenLogic.customNum);
	}

	/**
	 * Rebuilds the board for the given level. Old balls are cleared and the fields reset before
	 * the level is loaded, then actors are created from the level's bubble infos. The order
	 * matters: minH and maxCol must be known before updateTopHeight and the test-mode scaling run.
	 */
	public void newGame(int levelNum) {
		this.levelNum = levelNum;	
		this.dailyLevelNum =bubbleGame.screenLogic.dailyCustomNum;
		bubbleGame.screenLogic.enterLevelNum++;
		bg.setY(GameConfig.gameHight/2, Align.center);
		Actor win_moveBg = group.findActor("win_movebg");
		Actor ScoreBoard = group.findActor("ScoreBoard");
		
		if (win_moveBg!=null) {
			win_moveBg.remove();
		}
		if (ScoreBoard!=null) {
			ScoreBoard.remove();
		}
		SoundPlayer.instance.reLoopMuisc(Constant.SOUND2, 0.9f);
		FlurryUtils.levelStart(levelNum, BubbleGamePreferences.getPreferences().getGold(),GameConfigure.getPreferences().getWinNum(this.levelNum));
		clearBalls();
		panelDownGp.setVisible(false);
		panelUpGp.setVisible(false);

		// Coin levels load by the daily level number, not by levelNum.
		if (coinLevel) {
			level = Level.loadLevel(dailyLevelNum, true);
		}else {
			level = Level.loadLevel(levelNum,false);
		}
		initAllField();
		initLevelVersion(level);
		panelLaunchGp.initReadyBall(level);
		panelUpGp.setStarPos(level.getStartMark());
		batArray.clear();
		// maxCol starts at -1, so an empty level leaves it at -1. The scale divisors below are
		// then computed from that value.
		int maxCol = -1;
		for (BubbleInfo bubbleInfo : level.getBubbles()) {
			// minH actually ends up holding the largest row index seen, because the comparison
			// keeps the maximum.
			if (bubbleInfo.getH() > minH) {
				minH = bubbleInfo.getH();
			}
			if (bubbleInfo.getL() > maxCol) {
				maxCol = bubbleInfo.getL();
			}
		}
		updateTopHeight();//重置顶部线的高度
		for (final BubbleInfo bubbleInfo : level.getBubbles()) {
			// In test mode, some levels shift every column left and rescale the static BubbleActor
			// geometry so the widest row fits 11 columns. For example, with maxCol 12 the default
			// branch gives s = 11/13 ≈ 0.846, so r ≈ 27.65. The geometry is static and is
			// rewritten for every bubble, so it applies to all BubbleActors created afterward.
			if (GameConfig.isShowTest && !coinLevel) {
				if (levelNum == 632 || levelNum == 633|| levelNum == 643) {
					// The column shift changes the BubbleInfo itself. If a Level instance were
					// reused, the shift would be applied again.
					bubbleInfo.setL(bubbleInfo.getL() - 2);
					float s = (float)11 /(maxCol -1);
					BubbleActor.r = 32.68182f * s;
					BubbleActor.left = 2.5f*s;
					BubbleActor.INTERVAL = 10 *s;
				}else if (levelNum == 646 || levelNum == 637|| levelNum == 644) {
					bubbleInfo.setL(bubbleInfo.getL() - 3);
					float s = (float)11 /(maxCol -2);
					BubbleActor.r = 32.68182f * s;
					BubbleActor.left = 2.5f*s;
					BubbleActor.INTERVAL = 10 *s;
				}else if (levelNum == 0) {
					bubbleInfo.setL(bubbleInfo.getL() - 5);
					float s = (float)11 /(maxCol -4);
					BubbleActor.r = 32.68182f * s;
					BubbleActor.left = 2.5f*s;
					BubbleActor.INTERVAL = 10*s;
				}else if (!(levelNum == 602 ||levelNum == 603 ||
						levelNum == 605 ||
						levelNum == 606 ||
						levelNum == 607 ||
						levelNum == 608 ||
						levelNum == 608 ||
						levelNum == 609 ||
						levelNum == 612 ||
						levelNum == 614 ||
						levelNum == 615 ||
						levelNum == 616 ||
						levelNum == 617 ||
						levelNum == 618 ||
						levelNum == 619 ||
						levelNum == 620 ||
						levelNum == 624 ||
					levelNum >= 630 && levelNum <= 646 &&  levelNum != 632 &&  levelNum != 633 &&  levelNum != 634 &&  levelNum != 639 &&  levelNum != 640 &&  levelNum != 641 &&  levelNum != 642
							&&  levelNum != 643 &&  levelNum != 635 
						|| levelNum == 653 || levelNum == 651 ||levelNum == 652)) {
					float s = (float)11 /(maxCol +1);
					BubbleActor.r = 32.68182f * s;
					BubbleActor.left = 2.5f*s;
					BubbleActor.INTERVAL = 10 *s;
				} else if (levelNum == 636) {
					bubbleInfo.setL(bubbleInfo.getL() - 1);
					float s = (float)11 /(maxCol +1);
					BubbleActor.r = 32.68182f * s;
					BubbleActor.left = 2.5f*s;
					BubbleActor.INTERVAL = 10 *s;
				}else {
					bubbleInfo.setL(bubbleInfo.getL() - 1);
					float s = (float)11 /(maxCol );
					BubbleActor.r = 32.68182f * s;
					BubbleActor.left = 2.5f*s;
					BubbleActor.INTERVAL = 10 *s;
				}
			}

			BubbleActor tmpBall = new BubbleActor();
			// Each actor is placed using the constant startTopHeight, not the current topHeight.
			// startMoveAction runs after this.
			tmpBall.setBubbleActor(bubbleInfo,bubbleInfo.getH(), bubbleInfo.getL(),startTopHeight, bubbleInfo.getColor(),level.getAllColor());

			if (bubbleInfo.isRandomGps()) {
				ranmdomGpsList.add(tmpBall);
			}
			if (bubbleInfo.isFishnet()) {
				fishnetList.add(tmpBall);
			}
			if (bubbleInfo.isHaveCloud()) {
				cloudList.add(tmpBall);
			}
			if (bubbleInfo.isSpirit()) {
				spiritList.add(tmpBall);
			}
			if (bubbleInfo.isFlower()) {
				flowerList.add(tmpBall);
			}
			if (tmpBall.getColorType() == ColorType.RADAR ) {
				radarList.add(tmpBall);
			}
			if (tmpBall.getColorType() == ColorType.MIRROR) {
				transparentList.add(tmpBall);
			}
			if (tmpBall.getColorType() == ColorType.CLOUDSHEEP) {
				cloudSleepList.add(tmpBall);
			}
			// The position is taken from the level data, so duplicate (H, L) pairs overwrite each
			// other in the grid, yet both actors are still added to the group. A row or column
			// outside the array bounds throws.
			bubbles[bubbleInfo.getH()][bubbleInfo.getL()] = tmpBall;
			allBallGroup.addActor(tmpBall);
		}
		// Gear and coin handling runs only after every ball is in the grid, because the neighbor
		// lookups need the full board.
		for (BubbleActor[] bubbleActors : bubbles) {
			for (BubbleActor bubbleActor : bubbleActors ) {
				if (bubbleActor !=null) {
					if (bubbleActor.getColorType() == ColorType.GEAR) {
						gearList.add(bubbleActor);
						getNeighborBubblesGear(bubbleActor);
					}
					if (bubbleActor.getColorType() == ColorType.COIN) {
						// maxCoinNum is increased here without being reset in this method. Any
						// reset has to come from initAllField or clearBalls.
						maxCoinNum ++;
					}
					if (bubbleActor.getColorType() == ColorType.COINBIG) {
						List<BubbleActor> neighbors = getNeighborBubbles(bubbleActor.getH(), bubbleActor.getL());
						// A big coin becomes the center only when at least six neighbors exist and
						// all of them are COINBIG. toFront draws it above its ring.
						if (neighbors.size()>=6) {
							boolean isCenter = true;
							for (BubbleActor bubbleActor2 : neighbors) {
								if (bubbleActor2.getColorType() != ColorType.COINBIG) {
									isCenter = false;
									break;
								}
							}
							if (isCenter) {
								bubbleActor.setBigCoinCenter(true);
								bubbleActor.toFront();
							}
						}
					}
				}
			}
		}

		initRandomColor(level);

		startMoveAction();
		lineActor.initScreenEdg(panelLaunchGp.getStartPos().y, topHeight);
		String overBallText = getOverBallNum() +"";
		panelUpGp.getBallLab().setText(overBallText);
		panelLaunchGp.setBallNum(level.getBallNum());
		panelLaunchGp.updateBallNum();
		initGogSpine(panelLaunchGp.getRight()+84, panelLaunchGp.getY()+15);
		
		// Mirror balls take the color of the first ready ball. This requires initReadyBall to have
		// run earlier in this method.
		ColorType tmpColorType = panelLaunchGp.getReadyBubble1().getColorType();
		for (int i = 0; i < transparentList.size; i++) {
			BubbleActor bubbleActor = transparentList.get(i);
			bubbleActor.setColorType(tmpColorType);
		}
		// Spine effects are attached last, after positions are final, because each effect is
		// placed at its ball's center.
		addSpicen();
	}

	/**
	 * Attaches a looping Spine actor to each special ball and adds it to the bubble group. Each
	 * temporary list is cleared afterward, so calling this again only handles balls added since
	 * the last call.
	 */
	private void addSpicen() {
		for (int i = 0; i < spiritList.size; i++) {
			BubbleActor bubbleActor = spiritList.get(i);
			MySpineActor spineActor = new MySpineActor(Constant.SPINE_JIGUANQIU3);
			spineActor.getAnimationState().setAnimation(0, "ball_2",true);
			spineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1),1);
			allBallGroup.addActor(spineActor);
			bubbleActor.setSpiritSpineActor(spineActor);
		}
		spiritList.clear();
		
		for (int i = 0; i < flowerList.size; i++) {
			BubbleActor bubbleActor = flowerList.get(i);
			MySpineActor spineActor = new MySpineActor(Constant.SPINE_JIGUANQIU3);
			spineActor.getAnimationState().setAnimation(0, "ball_2",true);
			spineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1),1);
			allBallGroup.addActor(spineActor);
			bubbleActor.setFlowerSpineActor(spineActor);
		}
		flowerList.clear();
		
		for (int i = 0; i < fishnetList.size; i++) {
			BubbleActor bubbleActor = fishnetList.get(i);
			MySpineActor spineActor = new MySpineActor(Constant.SPINE_JIGUANQIU17_17);
			spineActor.getAnimationState().setAnimation(0, "daiji",true);
			spineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1),1);
			bubbleActor.setZhizhuwangSpineActor(spineActor);
			allBallGroup.addActor(spineActor);
		}
		fishnetList.clear();
		
		for (int i = 0; i < radarList.size; i++) {
			BubbleActor bubbleActor = radarList.get(i);
			MySpineActor spineActor = new MySpineActor(Constant.SPINE_JIGUANQIU1);
			spineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1),1);
			int number  = bubbleActor.getRadarBallColor().getNumber();
			// The skin is chosen by the radar color's number. The number must be a valid index
			// into ufo.
			spineActor.getSkeleton().setSkin(ufo[number]);
			spineActor.getAnimationState().setAnimation(0, "animation",true);
			bubbleActor.setUfoSpineActor(spineActor);
			allBallGroup.addActor(spineActor);
		}
		radarList.clear();
		
		for (int i = 0; i < cloudList.size; i++) {
			BubbleActor bubbleActor = cloudList.get(i);
			MySpineActor spineActor = new MySpineActor(Constant.SPINE_JIGUANQIU16);//yun
			spineActor.getAnimationState().setAnimation(0, "animation",true);
			spineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1),1);
			bubbleActor.setYunSpineActor(spineActor);
			// Cloud balls get two actors: the looping cloud, and a second one placed at the same
			// spot with no animation set here.
			MySpineActor spineActorDeal = new MySpineActor(Constant.SPINE_JIGUANQIU16_16);
			bubbleActor.setYunDealSpineActor(spineActorDeal);
			spineActorDeal.setPosition(bubbleActor.getX(1), bubbleActor.getY(1),1);
			allBallGroup.addActor(spineActor);
			allBallGroup.addActor(spineActorDeal);
		}
		cloudList.clear();
	}

	/** 记录关卡开始次数,并判断是否首次进入该关卡 */
	private void initLevelVersion(Level level) {
		isRevival = false;
		int levelNum = level.getLevelNum();
		boolean getlevelStartFirst = GameConfigure.getPreferences().getlevelStartFirst(levelNum);//是否首次开始该关卡
		int num = GameConfigure.getPreferences().getKeyLevelStartCount(levelNum)+1;
		GameConfigure.getPreferences().setKeyLevelStartCount(levelNum, num);
		if (getlevelStartFirst) {
			isLevelFirstPlay = true;
			GameConfigure.getPreferences().setlevelStartFirst(levelNum, false);
		}else {
			isLevelFirstPlay = false;
		}
	}
	/**
	 * Returns the ready balls, and every Spine and score label still held, to their pools.
	 */
	public void clearPool() {
		panelLaunchGp.clearReadyball();//释放发射的三个球
		mySpinePool.freeComplete();
		scoreLabelPool.freeComplete();
	}
	
	private void initPropCircles(){
		propCirclesList = new LinkedList<>();
		circlesList = new LinkedList<>();
	}
}
