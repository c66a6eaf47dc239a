package com.cybetix.screen;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.LevelInfo;
import com.cybetix.actor.AimCircle;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.LineActor;
import com.cybetix.actor.PropCircle;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.animation.spine.SkeletonDataLoader;
import com.cybetix.bean.PathInfo;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.listener.ContorlLayer;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.pool.LabelPool;
import com.cybetix.pool.MySpinePool;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.ui.loader.ManagerUILoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GameScreen extends BaseScreen {
	
	private Actor actorLinstener;
	private AimCircle aimCircle;
	private Group allBallGroup;
	private BubbleActor[][] bubbles;
	private LinkedList<Actor> circlesList;
	private int coinsNum;
	private ContorlLayer contorlLayer;
	private Group group;
	private int levelNum;
	private LineActor lineActor;
	private DownGroup panelDownGp;
	private LaunchGroup panelLaunchGp;
	private BaseTop panelUpGp;
	public ArrayList<PathInfo> paths;
	private LinkedList<PropCircle> propCirclesList;
	private Group showCircleBall;
	private float touchSecond;
	private final ArrayList<BubbleActor> ranmdomGpsList;
	private Array<BubbleActor> transparentList;
	private Array<BubbleActor> gearList;
	private Array<BubbleActor> cloudSleepList;
	private final LinkedList<BubbleActor> propSignList;
	private int colorfulNum;
	private int targetH;
	private int targetL;
	private int selectH;
	private int selectL;
	private float timeScale;
	public boolean canMove;
	private float delayTime;
	private final Mark markInfo;
	private long lastClickTime;
	private long dragTime;
	private GameState state;
	private List<BubbleActor> dropBubbles;
	private HashMap<Integer, Integer> dealMissionMap;
	boolean istouchUp;
	private LinkedList<BubbleActor> linkedList;
	int comboDrop;
	int dropNum;
	private int minH,maxH,maxL;
	private BubbleActor currentBall;
	private float ballTopHeight;//用于记录顶部球的位置
	
	public static enum GameState {
		ready,ballFly,ballFlyEnd, ballDeal,end
	}
	private float topHeight;
	private MySpineActor miaozhunSpineActor;
	private MySpinePool mySpinePool;
	private LabelPool scoreLabelPool;// 分数lab缓冲池
	private Vector2 endPos;
	//旋转角
	private float panAngle;

	private void initPool( ) {
		AssetManager manager = AssetsUtil.assetManager;// 加载球球资源

		// Loads synchronously with finishLoading, so the pool below can read the skeleton data at
		// once, at the cost of a blocking load the first time.
		if (!manager.isLoaded("res/spine/daoju/qiu/ppxc_2.json")) {
			SkeletonDataLoader.SkeletonDataParameter skeletonDataParameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/ppxc_2/");
			manager.load("res/spine/daoju/qiu/ppxc_2.json", SkeletonData.class, skeletonDataParameter);
			manager.finishLoading();
		}
		SkeletonData skeletonData = (SkeletonData) manager.get("res/spine/daoju/qiu/ppxc_2.json");
		mySpinePool = new MySpinePool(skeletonData, new AnimationStateData(skeletonData));
		// 加载分数字体资源
		if (!manager.isLoaded("res/newfont/Baloo2-SemiBold_34_2.fnt", BitmapFont.class)) {
			manager.load("res/newfont/Baloo2-SemiBold_34_2.fnt", BitmapFont.class, ManagerUILoader.bitmapFontParameter);
			manager.finishLoading();
		}
		scoreLabelPool = new LabelPool(AssetsUtil.getManager().get("res/newfont/Baloo2-SemiBold_34_2.fnt", BitmapFont.class));
	}
	
	/**
	 * Resets per-level state. The screenLogic fields are set after screenLogic.init() so those
	 * values are the ones that remain.
	 */
	private void initAllField() {
		clearPool();
		markInfo.init();
		transparentList.clear();
		gearList.clear();
		dealMissionMap.clear();
		cloudSleepList.clear();
		BubbleGame.getGame().screenLogic.init();
		bubbleGame.screenLogic.customNum = levelNum;
		bubbleGame.screenLogic.launchBallNum = 0;
		bubbleGame.screenLogic.reviveNum = 0;
		currentBall = null;
		selectH = -1;
		selectL = -1;
		targetH = -1;
		targetL = -1;
		minH = -1;
		// Upper row bound used by signPropRemove when it validates prop-circle rows.
		maxH = 500;
		// -1 marks topHeight as unset; updateTopHeight checks for it on long screens.
		topHeight = -1;
		colorfulNum = 0;
		timeScale =1;
		coinsNum = 0;
		playTime = 0;
		comboDrop = 0;
		dropNum = 0;
		ranmdomGpsList.clear();
		panelLaunchGp.initField(levelNum);
		panelUpGp.initField(levelNum);
		panelUpGp.initField();
		panelDownGp.initField();
	    lineActor.initField();
	    linkedList.clear();
		showCircleBall.clearChildren();
		lastClickTime = System.currentTimeMillis();
	}
	
	private void updateTopHeight(){
		if(minH>8){
			// Once more than 8 rows are in use, the top moves by one ball diameter per extra row,
			// less GameConfig.INTERVAL for each row, plus ballTopHeight.
			topHeight = ((minH-8)*BubbleActor.get2R()- GameConfig.INTERVAL*minH)+ballTopHeight;
			if(GameConfig.isLongScreen){
				// Top panel position less 20, shifted by half the gap between 1280 and the real
				// game height so it lands in the same coordinate space as topHeight.
				float newTop =panelUpGp.getY(4)-20-(1280-GameConfig.gameHight)/2;
				// On long screens topHeight is never lower than the panel limit.
				if(topHeight<newTop){
					 topHeight = newTop;
				}
			}
			
		}else{
			
			if(GameConfig.isLongScreen){
				float newTop =panelUpGp.getY(4)-20-(1280-GameConfig.gameHight)/2;//取小
				// With 8 rows or fewer, the smaller value is kept, and an unset topHeight always
				// takes the panel limit.
				if(topHeight>newTop || topHeight==-1 ){
					 topHeight = newTop;
				}
			}else{
				topHeight = ballTopHeight-90;
			}
			
		}
	}
	
	private void  clearBalls()
	{  
		
		if(dropBubbles.size() != 0)
		{
			for(int i = 0; i < dropBubbles.size(); i++){
				BubbleActor ba = dropBubbles.get(i);
				ba.remove();
				if(ba.getSpiritSpineActor() != null){
					ba.getSpiritSpineActor().remove();
				}
			}
		}
		
		// Clears rows 0 through minH inclusive; when minH is -1, no row is touched.
		for(int i=0 ; i<=minH;i++)
		{
			for(int j=0; j<maxL; j++)
			  {
				  if(bubbles[i][j] != null)
				  {
					  bubbles[i][j] = null;
				  }
			  }
		}
		allBallGroup.clear();
		allBallGroup.setPosition(0, 0);
		
		Actor fSpine = group.findActor("daojvSpine1");
	    if(fSpine != null)
	    	fSpine.remove();
		Actor fSpine2 = group.findActor("daojvSpine2");
		if(fSpine2 != null)
        	fSpine2.remove();
	}
	private void screenLinstener() {
		contorlLayer = new ContorlLayer(10,0.2f,100,0.15f) {
			private boolean preCangetRay ;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Image unLockTipGroup = panelDownGp.getUnLockTipGroup();
				if(unLockTipGroup!=null && unLockTipGroup.getColor().a==1f){
					unLockTipGroup.getColor().a = 0.0f;
				}
				
				// While the board is moving, a touch only speeds things up to 1.5x. istouchUp
				// stays false so pan and touchUp ignore the rest of this gesture.
				if (canMove) {
					timeScale =1.5f;
					istouchUp = false;
					return;
				}
				istouchUp = true;
				// Only the first pointer aims; extra fingers are ignored.
				if(pointer>0){
					return;
				}
				 // Shifts x into the 720-wide design space. For example, with gameWidth 640, x
				 // grows by 40.
				 x += (720 - GameConfig.gameWidth) / 2;
				 super.touchDown(event, x, y, pointer, button);
				  // The first real touch ends the tutorial ray and frees its line pieces.
				  if (bubbleGame.screenLogic.isCourse) {
					   bubbleGame.screenLogic.isCourse = false;
					   lineActor.clearRay();
					   lineActor.clearPool();
					   freeAllLine();
				    }
				 
				  if(!panelLaunchGp.isLaunchPanelEdg(x, y)){
					  panelUpGp.changeAlpha(true);
					}
				
				// Remembers whether the touch-down position could produce a ray, so pan can tell
				// when the aim is dragged off into the cancel area.
				preCangetRay = touchDownMove(x, y,true);
				// 更新准星Spine
				if(getLaunchPropType()==-1 && getReadyBubble1()!=null && getReadyBubble1().getOriginColorStr()!=null && lineActor.getPaths().size()>0){
					miaozhunSpineActor.getSkeleton().getRootBone().setRotation(lineActor.getStartAngle()-90);
					miaozhunSpineActor.setVisible(true);
					miaozhunSpineActor.getSkeleton().setSkin(getReadyBubble1().getOriginColorStr());	
				}else{
					miaozhunSpineActor.setVisible(false);
				}
				
				if(levelNum==5 && !BubbleGamePreferences.getPreferences().getCancelLine() && panelLaunchGp.findActor("guide_cancelLine")==null){
					MySpineActor cancelLine = new MySpineActor(Constant.GUIDE_7);
					panelLaunchGp.addActor(cancelLine);
					cancelLine.setPosition(panelLaunchGp.getWidth()/2, panelLaunchGp.getHeight(), 4);
					cancelLine.setAnimation("animation", true);
					cancelLine.setName("guide_cancelLine");
				}
				if(levelNum==2){
					if(lineActor.getPaths().size()>1){			
						showfinger(false,false);
					}else{				
						showfinger(false,true);
					}
				}
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				if( canMove || !istouchUp)
					return;
					// Plays a shake only after the aim angle has turned more than 8 degrees since
					// the last one, not on every pan event.
					if( Math.abs(panAngle- lineActor.getStartAngle())>8){
						SoundPlayer.instance.shake(1);
						panAngle =lineActor.getStartAngle();
					}
					touchSecond = 0f;
					x += (720 - GameConfig.gameWidth) / 2;
					super.pan(event, x, y, deltaX, deltaY);
					// 收起
					panelUpGp.changeAlpha(true);
					if( !stableState && !canMove){
						endPos.set(x,y);
						boolean canGetRay = isCanGetRay();
						// On early levels, dragging from a valid aim to an invalid one counts as
						// learning the cancel gesture. The flag is stored once, and the level 5
						// hint plays its closing animation and then removes itself.
						if(levelNum<6 && preCangetRay && !canGetRay){
							if(!BubbleGamePreferences.getPreferences().getCancelLine()){
								BubbleGamePreferences.getPreferences().setCancelLine(true);
							}
							if(levelNum==5){
								final MySpineActor  cancelLine = (MySpineActor)panelLaunchGp.findActor("guide_cancelLine");
								if(cancelLine!=null){
									cancelLine.setAnimation("animation2", false);
									cancelLine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
										@Override
										public void complete(AnimationState.TrackEntry entry) {
											super.complete(entry);
											cancelLine.remove();
										}
									});	
								}
							}
						}
						preCangetRay = canGetRay;
						// 辅助线
						getRayAndStayPos(getLaunchPropType()!=3,canGetRay);
				
						// Milliseconds since dragTime, converted to seconds, drive the line
						// animation.
						lineActor.setPoint((System.nanoTime() / 1000000L - dragTime) / 1000.0f);
						lineActor.rmBaseBallPos(getLaunchPropType() == -1);
						drawLine();
						// 更新准星Spine
						if(getLaunchPropType()==-1 && getReadyBubble1()!=null && getReadyBubble1().getOriginColorStr()!=null && lineActor.getPaths().size()>0){
							miaozhunSpineActor.getSkeleton().getRootBone().setRotation(lineActor.getStartAngle()-90);
							miaozhunSpineActor.setVisible(true);
							miaozhunSpineActor.getSkeleton().setSkin(getReadyBubble1().getOriginColorStr());	
						}else{
							miaozhunSpineActor.setVisible(false);
						}
						if(levelNum==2){
							if(lineActor.getPaths().size()>1){			
								showfinger(false,false);
							}else{				
								showfinger(false,true);
							}
						}
						dealProp(getLaunchPropType(),canGetRay,true);
						
					}
						
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Offsets x before any early return, so the base control always gets design-space
				// coordinates.
				x += (720 - GameConfig.gameWidth) / 2;
				super.touchUp(event, x, y, pointer, button);
				if (canMove || pointer>0 || !istouchUp)
					return;
				
				if(levelNum==5 && panelLaunchGp.findActor("guide_cancelLine")!=null){
					panelLaunchGp.findActor("guide_cancelLine").remove();
				}
				// The fast-click check must run before lastClickTime is updated, or it would
				// compare against this same click.
				boolean isFastClick = isFastClick();
				lastClickTime = System.currentTimeMillis();
				boolean isLaunchPanelEdg = panelLaunchGp.isLaunchPanelEdg(x, y);
				// A tap on the launch panel swaps the ready bubbles, and transparent bubbles are
				// recoloured to the new front color.
				if(!isFastClick&&isLaunchPanelEdg){
					if(panelLaunchGp.changeBubbleOrder()){
						updateTransparent();
					}
				}
				
				if (!isFastClick && !isLaunchPanelEdg) {
					signPropRemove();
					showPropCircle();
					aimCircle.setVisible(false);
					// A positive delayTime means a ball was launched and gives its flight time.
					// Otherwise nothing was fired, so the top ball turns back and touch is
					// re-enabled.
					delayTime = launchBall();			
					if (delayTime > 0) {
						dealTransparent(paths);
					}
					lineActor.clearRay();
					freeAllLine();
					lineActor.clearPool();
					// Touch stays disabled while a launched ball is in flight.
					banTouch(false);
					if (delayTime > 0) {
						state = GameState.ballFly;
						dealLogic();
					} else {
						panelLaunchGp.rotateTopBall(65);
						banTouch(true);
					}
				}
				
				if(isFastClick){
					signPropRemove();
					showPropCircle();
				}
				// A throwaway actor carries the delayed action. Once the flight plus 0.1s has
				// passed, the top panel is restored if linkedList is empty, and then the actor
				// removes itself.
				final Actor audioActor = new Actor();
				stage.addActor(audioActor);
				audioActor.addAction(Actions.delay(delayTime + 0.1f, Actions.run(new Runnable() {
					
					@Override
					public void run() {
						if(linkedList.size()==0){
							panelUpGp.changeAlpha(false);
						}
						audioActor.remove();
					}
				})));
				BubbleActor readyBubble1 = panelLaunchGp.getReadyBubble1();
				if(readyBubble1!=null){
					readyBubble1.setOrigin(Align.center);
					readyBubble1.addAction(Actions.rotateTo(0, 0.1f));
				}
				// 清空辅助线
				lineActor.clearRay();
				freeAllLine();
				lineActor.clearPool();
				miaozhunSpineActor.setVisible(false);
			};

		};
	}
	public  void updateTransparent(){
		if(panelLaunchGp.getReadyBubble1() !=null){
			LevelInfo.ColorType readBubbleColor = panelLaunchGp.getReadyBubble1().getColorType();
			if(readBubbleColor!=null){
				for(int i=0;i<transparentList.size;i++){
					BubbleActor ba = transparentList.get(i);
					ba.updateChangeColor(readBubbleColor);
				}
			}
		}
	}
	
	public void banTouch(boolean isCan) {
		actorLinstener.setTouchable(isCan ? Touchable.enabled : Touchable.disabled);
	}
	public  void signPropRemove() {
		int len = propCirclesList.size() ;
		// Walks the list from the end down to index 0.
		while (--len >= 0) {
			PropCircle propCircle = propCirclesList.get(len);
			if (propCircle.isHaveBall()) {
				int h = propCircle.getH();
				int l = propCircle.getL();
				// Even rows have maxL columns and odd rows have 10; out-of-range cells are skipped
				// rather than indexed.
				int cloL = h%2 == 0? maxL : 10;
				if (h < 0 || l < 0 || h >= maxH || l >= cloL) {continue;};
				BubbleActor be = bubbles[h][l];
				if(be!=null){
					// Each marked bubble takes the circle's deal order and is queued in
					// propSignList.
					be.setDealOrder(propCircle.getDealOrder());
					propSignList.add(bubbles[h][l]);
				}
			}
		}
	}
	/**
	 * Removes all prop and aim circles and empties both lists, so signPropRemove must run before
	 * this.
	 */
	public  void showPropCircle() {
		int len = propCirclesList.size();
		while (--len >= 0) {
			PropCircle propCircle = propCirclesList.get(len);
			propCircle.remove();
		}
		propCirclesList.clear();
		
		for (int i = 0, l = circlesList.size(); i < l; i++) {
			Actor remove = circlesList.get(i);
			remove.remove();
		}
		circlesList.clear();
		
		aimCircle.setVisible(false);
	}
	
	private boolean dealErr(){
		int propType = getLaunchPropType();
		// Prop type 3 needs no target cell, so it always passes.
		if(propType==3){
			return true;
		}
		// Any other shot needs both target coordinates set; -1 means no target was found.
		if(targetH ==-1  || targetL == -1 || targetL >maxL ){
			return false;
		}
		return true;
	}

	

	
}
