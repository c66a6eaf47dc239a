package com.cybetix.screen;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.LevelInfo.ColorType;
import com.cybetix.actor.AimCircle;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.LineActor;
import com.cybetix.actor.PropCircle;
import com.cybetix.animation.LabelAction;
import com.cybetix.animation.PictureTrail;
import com.cybetix.animation.myaction.MyActions;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.animation.spine.MySpineActorClipY;
import com.cybetix.animation.spine.MySpineGroup;
import com.cybetix.animation.spine.SkeletonDataLoader;
import com.cybetix.bean.BubbleInfo;
import com.cybetix.bean.GuideInfo;
import com.cybetix.bean.Mission;
import com.cybetix.bean.MyPoint;
import com.cybetix.bean.PathInfo;
import com.cybetix.bean.TwoBubble;
import com.cybetix.bezier.BezierMoveAction;
import com.cybetix.dialog.BaseDialog;
import com.cybetix.dialog.CollectDialog;
import com.cybetix.dialog.GuideDialog;
import com.cybetix.dialog.NewElementsDialog;
import com.cybetix.dialog.OtherRevivalDialog;
import com.cybetix.dialog.PropLaunchDialog;
import com.cybetix.dialog.RateDialog;
import com.cybetix.dialog.RevivalDialog;
import com.cybetix.dialog.WinDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.group.ScoreBoard;
import com.cybetix.group.TopCoinGroup;
import com.cybetix.group.TopGroup;
import com.cybetix.listener.ButtonListener;
import com.cybetix.listener.ContorlLayer;
import com.cybetix.model.AnalysisLevel;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.pool.LabelPool;
import com.cybetix.pool.MySpinePool;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.GraphRandomUtil;
import com.cybetix.utils.Layer;
import com.cybetix.utils.MyMathUtils;
import com.cybetix.utils.ScreenGaussianBlurGroup;
import com.cybetix.utils.StringUtils;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.ui.loader.ManagerUILoader;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameScreen extends BaseScreen {

    public enum GameState {
        ready, ballFly, ballFlyEnd, ballDeal, end
    }

    /**
     * Four parallel offset tables of 18 entries each. Entry i of an x table pairs with entry i of
     * the matching y table, so any edit must keep each pair the same length and order.
     */
    private static final int[] bombdox = {0, 0, -1, -1, 1, 1, 2, -2, 0, 0, -1, -1, 1, 1, 2, -2, 2, -2};
    private static final int[] bombdoy = {-1, 1, -1, 0, -1, 0, 0, 0, 2, -2, -2, 1, -2, 1, -1, -1, 1, 1};
    private static final int[] bombdJx = {0, 0, -1, -1, 1, 1, 0, 0, -2, -2, -2, 2, 2, 2, -1, 1, -1, 1};
    private static final int[] bombdjy = {-1, 1, 0, 1, 0, 1, -2, 2, -1, 0, 1, -1, 0, 1, -1, -1, 2, 2};

    /**
     * PROP_NONE is -1, the same value as propType's initial value.
     */
    private int propType = PROP_NONE;

    private boolean isLevelFirstPlay;
    private boolean isFirstFail;
    private int levelNum;
    private int maxCoinNum;
    private boolean coinLevel;
    private float touchSecond;
    private float time = 0;
    private Action delayAllGroupAction;
    private ScrollPane scrollPane;

    public static final float FLY_TIME = 0.4f;
    private float winSpeed;

    /**************
     * 最小时间间隔
     *******************/
    private static final long MIN_DELAY_TIME = 100L;
    private MySpineActor animalSpineActor;
    private MySpineActor boomSpineActor;
    private MySpineActor crossSpineActor;
    private MySpineActor guliciSpineActor;
    private MySpineActor miaozhunSpineActor;
    private final float ball_yanci = 0.05f;

    private PropLaunchDialog propLaunchDialog;


    private LinkedList<PropCircle> propCirclesList;
    private boolean isRevival;
    private BubbleActor ghostHideBall;

    private final ArrayList<BubbleActor> ranmdomGpsList = new ArrayList<>(10);
    private Array<BubbleActor> spiritList = new Array<BubbleActor>();
    private Array<BubbleActor> flowerList = new Array<BubbleActor>();
    private Array<BubbleActor> fishnetList = new Array<BubbleActor>();
    private Array<BubbleActor> cloudList = new Array<BubbleActor>();
    private Array<BubbleActor> radarList = new Array<BubbleActor>();
    private Array<BubbleActor> transparentList = new Array<BubbleActor>();
    private Array<BubbleActor> gearList = new Array<>();
    private Array<BubbleActor> cloudSleepList = new Array<>();
    private final LinkedList<BubbleActor> propSignList = new LinkedList<BubbleActor>();

    private int colorfulNum = 0;

    private float topHeight = -1;
    private float bubble_cross_hight = -1;

    /**
     * The starting top height is a quarter of the game height.
     */
    private static final float startTopHeight = GameConfig.gameHight / 4.0f;
    private Group group;
    private BubbleActor[][] bubbles;
    private DownGroup panelDownGp;
    private BaseTop panelUpGp;

    private static final float moveV = 1000;
    Actor launchActor = new Actor();
    private LaunchGroup panelLaunchGp;
    // Six hex neighbours: up-left, up-right, left, right, down-left, down-right. On an even
    // row, the cells above and below are columns l-1 and l. On an odd row they are l and l+1.
    // For example, the upper neighbours of (2,3) are (1,2) and (1,3), and those of (3,3) are
    // (2,3) and (2,4).
    /**
     * Six paired neighbour offsets. djx[i] goes with djy[i], and dox[i] goes with doy[i], so both
     * pairs must stay the same length and order.
     */
    private final static int[] djx = {-1, -1, 0, 0, 1, 1};
    private final static int[] djy = {0, 1, -1, 1, 0, 1};

    private final static int[] dox = {-1, -1, 0, 0, 1, 1};
    private final static int[] doy = {-1, 0, -1, 1, -1, 0};


    /**
     * Four-slot scratch array, reused rather than reallocated.
     */
    private final int stayPosArr[] = new int[4];


    private int targetH = -1;
    private int targetL = -1;
    private int selectH = -1;
    private int selectL = -1;


    private int minH = -1;
    private int beforeMinH = -1;
    /**
     * maxH (500) and maxL (11, or 37 in test mode) set the grid dimensions used when the grid is
     * allocated in show().
     */
    private int maxH = 500;

    private int maxL = 11;

    /**
     * Balls stop 10 units below the top of the world height.
     */
    private float ballTopHeight = ViewportUtil.getWorldHight() - 10;
    private final int centerH = 8;


    private float tempDelta = 0;

    private float timeScale = 1;

    private Vector2 tempPos = new Vector2();

    private Level level;
    private Vector2 endPos;

    /**
     * This position works out to bannerScreenHeight + 34 on y, at x = 120.
     */
    private Vector2 boomDest = new Vector2(120, GameConfig.bannerScreenHeight + 134 - 100);

    private int[] neighbor2_x;
    private int[] neighbor2_y;


    private float moveDistance;

    /**
     * Scratch arrays sized for six neighbours, matching the six-entry offset tables above.
     */
    private final int neighbor_x[] = new int[6];
    private final int neighbor_y[] = new int[6];

    private Group[] propBalls;

    private String[] ufo = GameConfig.color;
    public boolean canMove = true;
    private float delayTime = 0;


    private Group showCircleBall;
    private final Mark markInfo = new Mark();
    private long lastClickTime = 0;

    private boolean keepEasy = true;
    private long dragTime = 0;
    private boolean movedLaunch = false;
    private boolean showPropLaunch = false;
    private boolean isShowNewElementsDialog = false;
    private boolean isShowGuideDialog = false;
    /**
     * Prop codes; propType holds one of these values.
     */
    public final static int PROP_NONE = -1;
    public final static int PROP_BOMB = 0;
    public final static int PROP_COLORFUL = 1;
    public final static int PROP_CROSS = 2;
    public final static int PROP_RADIAL = 3;

    private int coinsNum;
    private int bombIndex = 0;

    private BubbleActor currentBall;
    private BubbleActor radarBubble; // 雷达道具对应的道具球

    private final Actor startDelayActor = new Actor();
    private Group allBallGroup;
    private boolean isAfterRadar = false;

    private float panAngle;
    private Vector2 radarPos = new Vector2();

    private int dailyLevelNum;

    private MySpineGroup raySpineGroup;

    private LinkedList<BubbleActor> batArray = new LinkedList<>();
    public int lastI;
    private GameState state = GameState.ready;
    private Actor actorLinstener;
    private ContorlLayer contorlLayer;
    private AimCircle aimCircle;

    private Image bg = null;

    private Image bian1;
    private Image bian2;

    private List<BubbleActor> dropBubbles = new ArrayList<>();

    private HashMap<Integer, Integer> dealMissionMap = new HashMap<>();

    int addAndSubCount;

    public int residueLaunchBallNum;

    boolean isShake = false;
    boolean istouchUp = true;

    private LineActor lineActor;
    private List<MySpineActorClipY> linesSpine = new ArrayList<>();
    public ArrayList<PathInfo> paths;
    private Array<LevelInfo.ColorType> colorfulArray = new Array<>();
    private LinkedList<String> emptyPos = new LinkedList<>();

    private LinkedList<BubbleActor> linkedList = new LinkedList<>();
    /**
     * Paired offset tables of 18 entries each. Entry i of an x table pairs with entry i of its y
     * table.
     */
    private int[] snowDjx = {-1, -1, 0, 0, 1, 1, -2, -2, 0, 0, 2, 2, -3, -3, 0, 0, 3, 3};
    private int[] snowDjy = {0, 1, -1, 1, 0, 1, -1, 1, -2, 2, -1, 1, -1, 2, -3, 3, -1, 2};
    private int[] snowDox = {-1, -1, 0, 0, 1, 1, -2, -2, 0, 0, 2, 2, -3, -3, 0, 0, 3, 3};
    private int[] snowDoy = {-1, 0, -1, 1, -1, 0, -1, 1, -2, 2, -1, 1, -2, 1, -3, 3, -2, 1};


    private boolean haveSubAddBall = false;
    final ArrayList<LevelInfo.ColorType> remainColorList = new ArrayList<>();
    boolean inPoseNow = false;

    int comboDrop = 0;
    int dropNum = 0;
    private boolean isRevival2 = false;
    MySpineActor spiritSpine[] = new MySpineActor[3];

    private boolean isSuperTogethe = false;

    private AnalysisLevel AnsInstance;

    private LabelPool scoreLabelPool;
    private MySpinePool mySpinePool;


    private boolean inGuide = false; //是否处在指引当中
    private boolean moveOver = false;
    private int firstGuideStep = 0;

    private ScreenGaussianBlurGroup screenGaussianBlurGroup;
    private LinkedList<Actor> circlesList;


    public GameScreen(BubbleGame game) {
        super(game);
        // moveAllGroup() is skipped in long-screenshot mode, where the ball group is scrolled by
        // the ScrollPane instead.
        if (!GameConfig.isLongScreenshot) {
            moveAllGroup();
        }

        if (bubbleGame.isCanBanerADS()) {
            bubbleGame.getListener().showBanner(true);
        }
    }

    @Override
    public void show() {
        super.show();
        group = new Group();
        group.setSize(720f, 1280f);

        bg = new Image(AssetsUtil.loadTexture("image/bg.png"));
        bg.setSize(ViewportUtil.getWorldWidth(), ViewportUtil.getWorldHight());

        // Daily levels show a month-and-day label in a TopCoinGroup. Other levels show the level
        // number in a TopGroup.
        if (bubbleGame.screenLogic.dailyCustom) {
            String s = StringUtils.getMonthSub(bubbleGame.screenLogic.dateMonth) + " " + bubbleGame.screenLogic.dataDay;
            panelUpGp = new TopCoinGroup(s, bubbleGame);
        } else {
            panelUpGp = new TopGroup(bubbleGame.screenLogic.customNum, bubbleGame);
        }
        group.addActor(panelUpGp);
        // The top panel is anchored by its top edge to the top of the game height, horizontally
        // centred in the group.
        panelUpGp.setPosition(group.getWidth() / 2, GameConfig.gameHight, Align.top);
        panelLaunchGp = new LaunchGroup(bubbleGame);
        group.addActor(panelLaunchGp);
        endPos = new Vector2();

        if (GameConfig.isShowTest) {
            this.maxL = 37;
        }
        // The grid is allocated from maxH and maxL as they stand here, so maxL's test-mode
        // widening to 37 must come before this line. The grid size is fixed for this screen's
        // lifetime.
        bubbles = new BubbleActor[maxH][maxL];
        showCircleBall = new Group();
        allBallGroup = new Group();
        lineActor = new LineActor(this);
        paths = lineActor.getPaths();
        initPropCircles();
        initPool();
        panelDownGp = new DownGroup(bubbleGame);

        // The down panel is anchored by its bottom edge to y = 0, horizontally centred.
        panelDownGp.setPosition(group.getWidth() / 2, 0, Align.bottom);
        group.addActor(panelDownGp);

        // propBalls is taken from the down panel only after that panel is created. It stays null
        // until show() reaches this line.
        propBalls = panelDownGp.getPropBalls();

        panelDownGp.initCancelButton(panelLaunchGp);
        panelDownGp.addPropListener(markInfo, panelLaunchGp);
        actorLinstener = new Actor();
        actorLinstener.setName("GameScreenListener");
        actorLinstener.setSize(GameConfig.gameWidth, GameConfig.gameHight);

        screenLinstener();

        coinLevel = bubbleGame.screenLogic.dailyCustom;
        dailyLevelNum = bubbleGame.screenLogic.dailyCustomNum;
        newGame(BubbleGame.getGame().screenLogic.customNum);
        initRaySpine();
        initCrossSpine();
        initBoomSpine();
        initGuliciSpine();
        initMiaoZhunSpine();
        aimCircle = new AimCircle();
        aimCircle.setVisible(false);
        // contorlLayer is attached only after screenLinstener() and newGame(...) have run. Moving
        // this line earlier changes which listener instance, if any, gets added.
        actorLinstener.addListener(contorlLayer);

        stage.addActor(bg);
        group.addActor(aimCircle);
        group.addActor(lineActor);
        // In long-screenshot mode allBallGroup is not added here. It is instead added later as the
        // ScrollPane's content, so it gets only one parent.
        if (!GameConfig.isLongScreenshot) {
            group.addActor(allBallGroup);
        }
        group.addActor(actorLinstener);
        group.addActor(launchActor);
        group.addActor(startDelayActor);
        group.addActor(showCircleBall);

        // The order of these calls matters: the panels end up above the ball layer and aim line,
        // and the down panel is drawn topmost.
        panelLaunchGp.toFront();
        panelUpGp.toFront();
        panelDownGp.toFront();

        // This centres the 720-wide group horizontally in the wider game area. The listener actor
        // is then centred within the group's own 720 width.
        group.setX(GameConfig.gameWidth / 2f, Align.center);
        actorLinstener.setX(720 / 2, Align.center);

        // bg is sent to the back of the stage and then resized from the world size to the game
        // size. The second size is the one that stays.
        bg.toBack();
        bg.setSize(GameConfig.gameWidth, GameConfig.gameHight);
        stage.addActor(group);


        if (GameConfig.isLongScreenshot) {
            scrollPane = new ScrollPane(allBallGroup, new ScrollPane.ScrollPaneStyle());
            // topHeight starts at -1 and is only read here, after newGame(...) has run above. The
            // scroll content height therefore depends on that call having run first.
            allBallGroup.setSize(ViewportUtil.getWorldWidth(), topHeight);
            group.addActor(scrollPane);
            scrollPane.setSize(ViewportUtil.getWorldWidth(), ViewportUtil.getWorldHight());
            // Horizontal scrolling is disabled and vertical scrolling is kept, so the tall ball
            // group can only be scrolled up and down.
            scrollPane.setScrollingDisabled(true, false);
            allBallGroup.setPosition(scrollPane.getWidth() / 2, scrollPane.getHeight() / 2, Align.center);
        }

        if (GameConfig.isShowTest) {
            Actor actor = new Actor();
            actor.setSize(100, 100);
            getStage().addActor(actor);
            actor.setTouchable(Touchable.enabled);
            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The test background index cycles through 1 to 6, wrapping back to 1 after 6.
                    GameConfig.isChangeBG++;
                    if (GameConfig.isChangeBG > 6) GameConfig.isChangeBG = 1;
                    String s = "img" + GameConfig.isChangeBG + ".png";
                    // The old background is removed before the replacement is added, so only one
                    // background image stays attached.
                    bg.remove();
                    bg = new Image(AssetsUtil.loadTexture(s));
                    bg.setSize(GameConfig.gameWidth, GameConfig.gameHight);
                    group.addActor(bg);
                    bg.toBack();
                }
            });
        }


        // The two side images fill the space beyond the 720-wide play area. For example, with
        // gameWidth 800 each is (800 - 720) / 2 = 40 wide, and bian1 sits at x = -40.
        if (GameConfig.isWidthScreen && !GameConfig.isShowTest) {
            bian1 = new Image(AssetsUtil.getGameAtla().findRegion("bian1"));
            group.addActor(bian1);
            // Each side image is placed just above bg so it draws behind the rest of the group.
            bian1.setZIndex(bg.getZIndex() + 1);
            bian1.setSize((GameConfig.gameWidth - 720f) / 2f, GameConfig.gameHight);
            bian1.setX(-(GameConfig.gameWidth - 720f) / 2f);
            bian2 = new Image(AssetsUtil.getGameAtla().findRegion("bian1"));
            group.addActor(bian2);
            bian2.setX(group.getX(Align.right) - (GameConfig.gameWidth - 720f) / 2f);
            bian2.setZIndex(bg.getZIndex() + 1);
            bian2.setSize((GameConfig.gameWidth - 720f) / 2f, GameConfig.gameHight);
            // bian2 reuses the same region as bian1 and is rotated 180 degrees about its centre to
            // mirror it on the right side.
            bian2.setOrigin(Align.center);
            bian2.setRotation(180);
        }

        if (GameConfig.isLongScreenshot) {
            Actor a = new Actor();
            group.addActor(a);
            a.setSize(50f, 50f);
            // In long-screenshot mode this small corner actor jumps to the next level number on
            // each click.
            a.addListener(new ButtonListener(1, bubbleGame) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GameScreen.this.newGame(GameScreen.this.levelNum + 1);
                }
            });
        }

        stage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Every touch on the stage resets touchSecond. The call falls back to
                // InputListener's default touchDown, which returns false, so this listener never
                // claims the touch and gets no later events from it.
                touchSecond = 0;
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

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
		addSpecialSpines();
	}

	/**
	 * Attaches a looping Spine actor to each special ball and adds it to the bubble group. Each
	 * temporary list is cleared afterward, so calling this again only handles balls added since
	 * the last call.
	 */
	private void addSpecialSpines() {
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
								final MySpineActor  cancelLine = panelLaunchGp.findActor("guide_cancelLine");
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
		if(propType==PROP_RADIAL){
			return true;
		}
		// Any other shot needs both target coordinates set; -1 means no target was found.
		if(targetH ==-1  || targetL == -1 || targetL >maxL ){
			return false;
		}
		return true;
	}

    private float launchBall() {
        ghostHideBall = null;
        float launchDelay = 0;
        // Nothing is launched when there is no aim path, dealErr() fails or no ready ball exists;
        // the return value 0 then means no flight time.
        if (paths.size() == 0 || !dealErr() || getReadyBubble1() == null) return launchDelay;
        markInfo.setPropType(getLaunchPropType());
        markInfo.dropFlag = false;
        markInfo.setBounce(false);
        beforeMinH = minH;
        panelLaunchGp.hideHaloSpine();
        panelLaunchGp.showBaodian();
        panelLaunchGp.setReadyBallBgVisible(1, false);
        panelLaunchGp.uploadDdnaAndFlurry(propBalls);
        // 连续大量掉落时累计连击.
        if (dropNum > 4) {
            comboDrop++;
        } else {
            comboDrop = 0;
        }
        dropNum = 0;
        // 将待消球 -> 发射球.
        currentBall = new BubbleActor();
        currentBall.setLeftColor(null);
        // A prop ball (prop type 0 or more) takes precedence over its colour; a ball with neither
        // prop nor colour is not launched and returns a delay of 0.
        if (getReadyBubble1().getPropType() >= 0) {
            currentBall.setLaunchSpine(false);
            currentBall.setBubbleActor(this.getStarPos().x, getStarPos().y, getReadyBubble1().getPropType());
        } else if (getReadyBubble1().getColorType() != null) {
            currentBall.setBubbleActor(this.getStarPos().x, getStarPos().y, getReadyBubble1().getColorType());
        } else {
            return launchDelay;
        }
        // targetH == -2 marks a shot with no grid cell, such as one that leaves the board; it is
        // never written into bubbles below.
        currentBall.setH(targetH);
        currentBall.setL(targetL);

        final BubbleActor bubbleActor = panelLaunchGp.getReadyBubble1();

        // Prop type 3 removes the ready ball only after rocketLaunchDelayTime, via a throwaway
        // actor on the stage that removes itself once it has fired.
        if (getLaunchPropType() == 3) {
            final Actor actor = new Actor();
            stage.addActor(actor);
            actor.addAction(Actions.delay(GameConfig.rocketLaunchDelayTime, Actions.run(new Runnable() {
                @Override
                public void run() {
                    panelLaunchGp.removeActor(bubbleActor);
                    bubbleActor.remove();
                    actor.remove();
                }
            })));
        } else {
            panelLaunchGp.releaseLaunchball();
        }
        // Prop type 3 never flies along the path; only the ray effect plays, rotated from the
        // first path segment, and the caller waits the rocket delay plus 0.16 s.
        propType = getLaunchPropType();
        if (getLaunchPropType() == 3) {
            launchRaySpine(MyMathUtils.getAngle(paths.get(0).endPos, paths.get(0).startPos) - 90);
            SoundPlayer.instance.playsound(Constant.SOUND29, 0.8f);
            return GameConfig.rocketLaunchDelayTime + 0.16f;
        }
        if (targetH != -2) {
            // Only a plain ball (prop type -1) is written into the grid. If the cell is already
            // taken, the ball it replaces is kept in ghostHideBall. For a prop ball the grid stays
            // unchanged and the flying prop itself becomes ghostHideBall.
            if (bubbles[targetH][targetL] == null && getLaunchPropType() == -1) {
                bubbles[targetH][targetL] = currentBall;
            } else {
                ghostHideBall = getLaunchPropType() == -1 ? bubbles[targetH][targetL] : currentBall;
                if (getLaunchPropType() == -1) {
                    bubbles[targetH][targetL] = currentBall;
                } else {
                    bubbles[targetH][targetL] = bubbles[targetH][targetL];
                }
            }
            // minH tracks the deepest occupied row, and later row scans start from it; beforeMinH
            // holds its value from before this shot.
            if (targetH > minH) {
                minH = targetH;
            }
        }
        allBallGroup.addActor(currentBall);
        currentBall.toFront();
        boolean end = false;
        for (int i = 0; i < paths.size(); i++) {
            Vector2 v = paths.get(i).endPos;
            // After a radar shot a plain ball is set to DEAL and ends its flight early; the final
            // segment then keeps the raw path end instead of snapping to the grid cell.
            if (getLaunchPropType() == -1 && isAfterRadar) {
                currentBall.setState(BubbleState.DEAL);
                end = true;
            }
            if (i == paths.size() - 1 && targetH != -2 && !end) {
                v = currentBall.getRealPosition(topHeight);
            }
            // Each segment's time is its length at 4500 units per second, so a 900-unit segment
            // takes 0.2 s; launchDelay accumulates these so the segments play back to back.
            float time = MyMathUtils.dis(new Vector2(paths.get(i).startPos.x, paths.get(i).startPos.y), new Vector2(v.x, v.y)) / 4500.0f;
            if (i == paths.size() - 1) {
                final float finalVx = v.x;
                final float finalVy = v.y;
                final boolean finalIsEarlyEnd = end;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // This runs once, after the last segment lands, and is scheduled on
                        // launchActor so it fires at the total flight time.
                        BubbleActor ball = currentBall;
                        // 播放消除动画.
                        switch (markInfo.getPropType()) {
                            case -1:
                                // 当前没有道具的情况下
                                if (targetH == -2) {
                                    state = GameState.ballFlyEnd;
                                    ball.remove();
                                }
                                break;
                            case 0:
                                // 当前爆炸道具.
                                if (targetH != -2) {
                                    launchBoomSpine(currentBall.getX(1), currentBall.getY(1));
                                }
                                ball.remove();
                                state = GameState.ballFlyEnd;
                                break;
                            case 1:
                                // 当前彩俏球的情况下.
                                if (targetH != -2) {
                                    MySpineActor spineActor = getColorfulSpineActor(finalVx, finalVy);
                                    spineActor.setVisible(true);
                                    SoundPlayer.instance.playsound(Constant.SOUND28);
                                    spineActor.getAnimationState().setAnimation(0, "play", false);

                                }
                                ball.remove();
                                state = GameState.ballFlyEnd;
                                break;
                            case 2:
                                // 当前穿透球的情况下.
                                if (targetH != -2) {
                                    float y = BubbleActor.calcY(bubble_cross_hight, selectH);
                                    launchCrossSpine(y);
                                }
                                ball.remove();
                                state = GameState.ballFlyEnd;
                                break;
                            case -2:
                                break;
                        }
                        // Every prop that hits a grid cell scores as a red ball.
                        if (markInfo.getPropType() != -1 && targetH != -2) {
                            int getScore = markInfo.switchMark(LevelInfo.ColorType.RED, true);
                            generateMarkLabel(0, getScore, finalVx, finalVy, false, false);
                        }
                        // 球走到这里不继续走了.
                        if (getLaunchPropType() == -1 && finalIsEarlyEnd) {
                            state = GameState.ballDeal;
                            dealRadarCrossBall();
                        }
                    }
                };
                currentBall.addAction(Actions.sequence(Actions.delay(launchDelay, Actions.moveToAligned(v.x, v.y, Align.center, time))));
                // launchDelay here still excludes the last segment, so adding time gives the
                // moment the ball finishes moving.
                launchActor.addAction(Actions.delay(launchDelay + time, Actions.run(runnable)));
            } else {
                // Any segment other than the last means the path bounced off a wall.
                markInfo.setBounce(true);
                final float x = v.x;
                final float y = v.y;
                currentBall.addAction(Actions.delay(launchDelay, Actions.sequence(Actions.moveToAligned(v.x, v.y, Align.center, time), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (getLaunchPropType() == -1 && currentBall.getOriginColorStr() != null) {
                            MySpineActor mySpineActor;
                            mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU26, "res/dealBall.atlas", "ball/fantan_tx/");
                            mySpineActor.setOrigin(Align.center);
                            allBallGroup.addActor(mySpineActor);
                            // x between 36 and 684 counts as a bounce off the top wall; otherwise
                            // x above 320 means the right wall at 720 and anything lower the left
                            // wall at 0. The effect is rotated to face away from the wall it hit.
                            if (x > 36 && x < 684) {
                                // 上面.
                                mySpineActor.getSkeleton().getRootBone().setRotation(-90);
                                mySpineActor.setPosition(x, y + 25);
                            } else {
                                //右边.
                                if (x > 320) {
                                    mySpineActor.getSkeleton().getRootBone().setRotation(180);
                                    mySpineActor.setPosition(720, y);
                                } else {
                                    // 左边.
                                    mySpineActor.getSkeleton().getRootBone().setRotation(0);
                                    mySpineActor.setPosition(0, y);
                                }
                            }
                            // Key 8 counts wall bounces. On level 2 the first bounce shows the
                            // finger guide, and from the second bounce on the guide light is also
                            // removed.
                            if (dealMissionMap.get(8) == null) {
                                dealMissionMap.put(8, 1);
                            } else {
                                dealMissionMap.put(8, dealMissionMap.get(8) + 1);
                            }
                            if (levelNum == 2) {
                                if (dealMissionMap.get(8) > 0) {
                                    showfinger(true, false);
                                    if (dealMissionMap.get(8) > 1) {
                                        Actor actor = allBallGroup.findActor("guide_light");
                                        if (actor != null) {
                                            actor.remove();
                                        }
                                    }
                                }
                            }
                            // 皮肤颜色.
                            mySpineActor.getSkeleton().setSkin(currentBall.getOriginColorStr());
                            mySpineActor.getAnimationState().setAnimation(0, "animation", false);
                            mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                                @Override
                                public void complete(AnimationState.TrackEntry entry) {
                                    super.complete(entry);
                                    // The bounce effect is created per bounce, so it removes
                                    // itself and its listener once the animation completes.
                                    mySpineActor.clearSpineListeners();
                                    mySpineActor.remove();
                                }
                            });
                        }
                    }
                }))));
            }
            launchDelay += time;
        }
        return launchDelay;
    }

    private void dealRadarCrossBall() {
        final MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU1_1);
        int num = radarBubble.getRadarBallColor().getNumber();
        // The green animation is named "greeen2" and every other colour uses colour + "2"; this
        // spelling must match the skeleton data.
        String animation = ufo[num].equals("green") ? "greeen2" : ufo[num] + "2";
        mySpineActor.getAnimationState().setAnimation(0, animation, false);
        mySpineActor.setPosition(radarBubble.getX(1), radarBubble.getY(1), 1);
        allBallGroup.addActor(mySpineActor);
        mySpineActor.setOrigin(1);
        // The effect points from the launched ball toward the radar ball; the -90 offset converts
        // that angle into the skeleton's rotation.
        float degree = MyMathUtils.getAngle(new Vector2(currentBall.getX(1), currentBall.getY(1)), radarBubble.getRealPosition(topHeight));
        radarPos.setZero();
        currentBall.toFront();
        mySpineActor.getSkeleton().getRootBone().setRotation(degree - 90);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // The launched ball is dealt only after the radar effect completes.
                addDealAction(currentBall, false);
                mySpineActor.clearSpineListeners();
                mySpineActor.remove();
                mySpineActor.clear();
            }
        });
    }

    /**
     * @param paths 每组的操作路径.
     */
    private void dealTransparent(ArrayList<PathInfo> paths) {
        for (int k = 0; k < paths.size(); k++) {
            PathInfo pathInfo = paths.get(k);
            Vector2 start = pathInfo.startPos;
            Vector2 end = pathInfo.endPos;
            int dealOrder = 0;
            float moveTime = 0;
            // Rows are scanned from the deepest occupied row upward. dealOrder increases by one
            // per row, so rows farther up clear 0.035 s later each.
            for (int i = minH; i >= 0; i--) {
                dealOrder++;
                for (int j = 0; j < bubbles[i].length; j++) {
                    final BubbleActor bubbleActor = bubbles[i][j];
                    if (bubbleActor != null) {
                        if (bubbleActor.getColorType() == LevelInfo.ColorType.TRANSPARENT) {
                            if (MyMathUtils.judge(bubbleActor.getRealPosition(topHeight), BubbleActor.getR(), start, end)) {
                                // moveTime is taken from the first transparent ball hit on this
                                // segment, so every ball on the segment uses the same base delay.
                                if (moveTime == 0) {
                                    moveTime = MyMathUtils.dis(new Vector2(paths.get(k).startPos.x, paths.get(k).startPos.y), bubbleActor.getRealPosition(topHeight)) / 4500.0f;
                                }
                                bubbleActor.setDealOrder(dealOrder);
                                bubbleActor.addAction(Actions.delay(moveTime + bubbleActor.getDealOrder() * 0.035f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        bubbleActor.setState(BubbleState.DEAL);
                                        addDealAction(bubbleActor);
                                    }
                                })));
                            }
                        }
                    }
                }
            }
        }
    }

    private void dealLogic() {
        bubbleGame.screenLogic.launchBallNum++;
        // The number shown is the remaining launches minus the one just used, clamped so it never
        // goes below 0.
        panelLaunchGp.setBallNum(Math.max(0, getLaunchBallNum() - 1));
        markInfo.addOrSubNum = 0;
        dealPropLogic(markInfo.getPropType());
        dealBubbleLogic(markInfo.getPropType());
        updateRadioProp();
        currentBall.toBack();
    }

    private void updateRadioProp() {
        int curNum = markInfo.getFreeRadioNum();
        // The pop combo resets once it reaches 7.
        if (markInfo.getPopCombo() >= 7) {
            markInfo.clearPopCombo();
        }
        // 7 是免费雷达球的最大计数.
        if (curNum > 7) {
            return;
        }
        // The meter is shown only after the guide stage LOCK_GUIDE[3] is unlocked; at 7 it shows
        // as full and the count moves to 8, which blocks further updates.
        if (BubbleGame.getGame().screenLogic.customNum >= GuideInfo.LOCK_GUIDE[3]) {
            panelDownGp.setProcessDelay(3, (float) curNum / 7);
            if (curNum == 7) {
                panelDownGp.showRadioFull();
                markInfo.addFreeRadioNum();
            }
        }
    }

    /**
     * 初始化火箭.
     */
    private void initRaySpine() {
        // 发射发射效果.
        raySpineGroup = new MySpineGroup("res/spine/daoju/huojian/hj_xc.json");
        raySpineGroup.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // The effect is reused for every shot, so it is only hidden when finished and
                // never removed.
                raySpineGroup.setVisible(false);
            }
        });
        allBallGroup.addActor(raySpineGroup);
        raySpineGroup.setVisible(false);
        raySpineGroup.setPosition(getStarPos().x, getStarPos().y, Align.center);
        raySpineGroup.setName("raySpineGroup");
    }

    private void initCrossSpine() {
        crossSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU7_7, "res/dealBall.atlas", "ball/jiguangqiu/sd_xc/");
        crossSpineActor.setOrigin(Align.center);
        crossSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                crossSpineActor.setVisible(false);
            }
        });
        crossSpineActor.setVisible(false);
        allBallGroup.addActor(crossSpineActor);
        crossSpineActor.setName("crossSpineActor");
    }

    private void initGuliciSpine() {
        guliciSpineActor = new MySpineActor("res/spine/jiguan/gulici.json");
        guliciSpineActor.setOrigin(1);
        guliciSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                guliciSpineActor.setVisible(false);
            }
        });
        guliciSpineActor.setVisible(false);
        allBallGroup.addActor(guliciSpineActor);
        guliciSpineActor.setName("guliciSpineActor");

    }

    private void initBoomSpine() {
        // 发射发射效果.
        boomSpineActor = new MySpineActor("res/spine/daoju/zhadan/zd_xc.json");
        boomSpineActor.setOrigin(1);
        boomSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                boomSpineActor.setVisible(false);
            }
        });
        boomSpineActor.setVisible(false);
        allBallGroup.addActor(boomSpineActor);
        boomSpineActor.setName("boomSpineActor");
    }

    private void initGogSpine(float x, float y) {
        // Every 32 levels the animal changes, and the sequence repeats after 9 animals: level 1
        // gives 0, level 33 gives 1, and level 289 wraps back to 0.
        int name = (((levelNum - 1) / 32) % 9);
        if (name == 1) {
            animalSpineActor = new MySpineActor(Constant.GAME_ANIMATION[name], "res/spine/animation/ele_xuanguan.atlas");
        } else if (name == 7) {
            animalSpineActor = new MySpineActor(Constant.GAME_ANIMATION[name], "res/spine/animation/pig_xuanguan.atlas");
        } else if (name == 8) {
            animalSpineActor = new MySpineActor(Constant.GAME_ANIMATION[name], "res/spine/animation/laohu_xuanguan.atlas");
        } else {
            animalSpineActor = new MySpineActor(Constant.GAME_ANIMATION[name]);
        }
        allBallGroup.addActor(animalSpineActor);
        animalSpineActor.setPosition(x, y);
        // 0.53 is the default scale and applies to animals 0 and any index not listed below.
        animalSpineActor.setScale(0.53f);
        if (name == 1 || name == 2 || name == 3 || name == 6 || name == 7 || name == 8) {
            animalSpineActor.setScale(0.7f);
        } else if (name == 4) {
            animalSpineActor.setScale(0.6f);
        } else if (name == 5) {
            animalSpineActor.setScale(0.76f);
        }
        animalSpineActor.setAnimation("idle", true);
        animalSpineActor.setVisible(false);
        inPoseNow = false;
    }

    private void initMiaoZhunSpine() {
        miaozhunSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU27, "res/dealBall.atlas", "ball/miaozhun_tx1/");
        BubbleActor bubbleActor = getReadyBubble1();
        // The aim effect is placed just behind the ready ball so it draws underneath it.
        panelLaunchGp.addActorBefore(bubbleActor, miaozhunSpineActor);
        miaozhunSpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1));
        miaozhunSpineActor.setAnimation("animation", true);
        miaozhunSpineActor.setVisible(false);
    }

    /**
     * 发射激光.
     *
     * @param rotation
     */
    private void launchRaySpine(final float rotation) {
        final Actor actor = new Actor();
        stage.addActor(actor);
        actor.addAction(Actions.delay(GameConfig.rocketLaunchDelayTime, Actions.run(new Runnable() {
            @Override
            public void run() {
                raySpineGroup.setOrigin(Align.center);
                raySpineGroup.setRotation(rotation);
                raySpineGroup.setVisible(true);
                raySpineGroup.setAnimation("animation", false, 0);
                raySpineGroup.toFront();
                // If the effect was detached elsewhere, it is added back to allBallGroup;
                // findActor searches the group's children by name, and a name match on the group
                // itself is not found.
                if (raySpineGroup.findActor("raySpineGroup") == null) {
                    allBallGroup.addActor(raySpineGroup);
                }
                actor.remove();
            }
        })));
    }

    private void launchCrossSpine(float y) {
        crossSpineActor.setOrigin(Align.center);
        // x 360 is the board centre, half of its 720 width; the effect spans the whole row at the
        // given y.
        crossSpineActor.setPosition(360.0f, y);
        crossSpineActor.setVisible(true);
        crossSpineActor.toFront();
        crossSpineActor.getAnimationState().setAnimation(0, "animation2", false);
        SoundPlayer.instance.playsound(Constant.SOUND30, 0.6f);
        if (allBallGroup.findActor("crossSpineActor") == null) {
            allBallGroup.addActor(crossSpineActor);
        }
    }

    private void launchBoomSpine(float x, float y) {
        boomSpineActor.setOrigin(Align.center);
        boomSpineActor.setPosition(x, y);
        boomSpineActor.setVisible(true);
        boomSpineActor.toFront();
        boomSpineActor.getAnimationState().setAnimation(0, "animation", false);
        SoundPlayer.instance.playsound(Constant.SOUND31);
        if (allBallGroup.findActor("boomSpineActor") == null) {
            allBallGroup.addActor(boomSpineActor);
        }
    }

    private void launchGuliciSpine(String animation) {
        // The effect is fixed at the horizontal centre, at height 820.
        guliciSpineActor.setPosition(720 / 2, 820);
        guliciSpineActor.setVisible(true);
        guliciSpineActor.toFront();
        guliciSpineActor.getAnimationState().setAnimation(0, animation, false);
        if (allBallGroup.findActor("guliciSpineActor") == null) {
            allBallGroup.addActor(guliciSpineActor);
        }
    }

    //计算引导线和停留位置
    public void getRayAndStayPos(boolean isRay3, boolean canRay) {
        lineActor.clearRay();
        if (!canRay) {
            lineActor.clearPool();
            return;
        }
        //计算起点到终点所有的ray
        if (isRay3) {
            ////计算射线的终点
            radarPos.setZero();
            // getRay3 must run first. isAfterRadar, updateStayPosArr and the paths list all read
            // the ray it has just built.
            lineActor.getRay3(getStarPos(), endPos, bubbles, topHeight, minH);
            isAfterRadar = isAfterRadar();
            //计算结束的target ---select位置
            lineActor.updateStayPosArr(stayPosArr);
            targetH = stayPosArr[0];
            targetL = stayPosArr[1];
            selectH = stayPosArr[2];
            selectL = stayPosArr[3];

            //重新设置点
            if (isAfterRadar) {
                // Walks backwards so that removing an entry does not shift the indexes still to be
                // visited. Segments that start above radarPos are dropped. The segment that
                // crosses it is cut short at the cell chosen by getRadarPos.
                for (int i = paths.size() - 1; i >= 0; --i) {
                    PathInfo path = paths.get(i);
                    if (path.startPos.y > radarPos.y) {
                        paths.remove(path);
                    } else if (path.endPos.y > radarPos.y) {
                        // Overwrites targetH/targetL and selectH/selectL only when a free cell is
                        // found. Otherwise the values from stayPosArr remain.
                        getRadarPos();
                        path.endPos = new Vector2(BubbleActor.getRealx(targetH, targetL), BubbleActor.calcY(topHeight, targetH));
                    }
                }
            }
            // 落点周围有气泡时不算穿过雷达
            if (!emptyOFAround(targetH, targetL)) {
                // Runs after the path trimming, so the paths may already be cut even though the
                // radar flag ends up false.
                isAfterRadar = false;
            }
        } else {
            //计算起点到终点所有的Ray---用于弹射道具
            lineActor.getRayRadio(getStarPos(), endPos, minH, panelLaunchGp.getReadyBubble1());
        }
    }

    //判断待发射区的气泡放在这里的话，四周是否为空
    public boolean emptyOFAround(int lastH, int lastL) {
        int[] ddx;
        int[] ddy;
        //按行的奇偶选择邻居偏移
        if (lastH % 2 == 0) {
            ddx = dox;
            ddy = doy;
        } else {
            ddx = djx;
            ddy = djy;
        }
        //4周是否为空
        for (int i = 0; i < neighbor_x.length; i++) {
            int neighbor_h = lastH + ddx[i];
            int neighbor_l = lastL + ddy[i];
            // Even rows have maxL columns and odd rows have 10.
            int neighbor_maxL = neighbor_h % 2 == 0 ? maxL : 10;
            //判断是不是有超出范围和没有气泡
            if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                if (bubbles[neighbor_h][neighbor_l] != null) {
                    return false;
                }
            }
        }
        return true;
    }

    //定位瞄准线最后一根线上雷达最近的一个泡泡
    private void getRadarPos() {
        float r = BubbleActor.r;
        // Converts the screen y back to a row index. The half of (1280 - gameHight) is the
        // letterbox offset that calcY adds.
        float bubblePosy = radarPos.y - (1280f - GameConfig.gameHight) / 2f - topHeight + r;
        int startH = (int) (bubblePosy / (BubbleActor.INTERVAL - 2 * r));
        int rowParity = startH % 2;
        // Odd rows sit one radius further right, so their column start is shifted by an extra r.
        float startLx = rowParity == 0 ? radarPos.x - BubbleActor.left - r : radarPos.x - BubbleActor.left - 2 * r;
        int startL = (int) (startLx / (2 * r));
        int[] ddx;
        int[] ddy;
        if (rowParity == 0) {
            ddx = dox;
            ddy = doy;
        } else {
            ddx = djx;
            ddy = djy;
        }

        float dis = Float.MAX_VALUE;
        int targeth = -1;
        int targetl = -1;
        for (int i = 0; i < djx.length; i++) {
            int maxL;
            int h = startH + ddx[i];
            int l = startL + ddy[i];
            // Odd rows are bounded by maxL - 1 here.
            maxL = (h % 2 == 0) ? this.maxL : (this.maxL - 1);
            if (h < 0 || l < 0 || h >= maxH || (l >= maxL)) {
                continue;
            }
            BubbleActor bubble = bubbles[h][l];
            if (bubble != null && bubble.getGhostType() != BubbleActor.GHOSTHIDE) {
                continue;
            }
            int[] ddx1;
            int[] ddy1;
            if (rowParity == 0) {
                ddx1 = bombdox;
                ddy1 = bombdoy;
            } else {
                ddx1 = bombdJx;
                ddy1 = bombdjy;
            }
            boolean isEnable = true;
            for (int k = 0; k < ddx1.length; k++) {
                // Rejects any candidate that lies on radarBubble's bomb pattern. The pattern is
                // chosen by the parity of the start row.
                if (h == radarBubble.getH() + ddx1[k] && l == radarBubble.getL() + ddy1[k]) {
                    isEnable = false;
                    break;
                }
            }
            if (!isEnable) {
                continue;
            }

            float bx = BubbleActor.getRealx(h, l);
            float by = BubbleActor.calcY(topHeight, h);
            // Squared distance is enough, because only the ordering of distances is used.
            float curDis = (radarPos.x - bx) * (radarPos.x - bx) + (radarPos.y - by) * (radarPos.y - by);
            if (curDis < dis) {
                dis = curDis;
                targeth = h;
                targetl = l;
            }
        }
        //只有找到了最近的位置才进行
        if (targeth != -1) {
            targetH = targeth;
            targetL = targetl;
            selectH = targeth;
            selectL = targetl;
        }
    }

    //处理surface拖动
    public boolean touchDownMove(float x, float y, boolean isForce) {
        endPos.set(x, y);
        boolean canRay = isCanGetRay();
        //获取射线的所有路线
        if (getLaunchPropType() != 3) {
            // Prop type 3 uses the straight ray, and its line is layered with the prop circles
            // rather than just above the background.
            lineActor.setZIndex(bg.getZIndex() + 1);
            getRayAndStayPos(true, canRay);
        } else {
            getRayAndStayPos(false, canRay);
            lineActor.setZIndex(showCircleBall.getZIndex());
        }
        //处理技能的可以效果
        dealProp(getLaunchPropType(), canRay, isForce);
        // Time of the last drag, in milliseconds.
        dragTime = System.nanoTime() / 1000000;
        lineActor.setPoint(0);
        lineActor.rmBaseBallPos(true);
        drawLine();
        return canRay;
    }

    //判断是否可以发射,同时修改角度---只有原地的时候才可以发射
    private boolean isCanGetRay() {
        //点击发射的可能
        Vector2 end = new Vector2(endPos.x, endPos.y);
        Vector2 center = new Vector2(panelLaunchGp.getStartPos().x, panelLaunchGp.getStartPos().y + BubbleActor.r);
        float angle = MyMathUtils.getAngle(end, center);
        //能够发射的条件
        if (!panelLaunchGp.getStaticPanel()) {
            return false;
        }
        //是否能发射
        if (angle < 8 || angle > 172) {
            return false;
        }
        //把顶部的球转到瞄准的角度
        panelLaunchGp.rotateTopBall(angle);
        return true;
    }

    //点中道具进行绘制的区域,两种情况是true的时候，直接绘制所有能触发的点
    private void dealProp(int propType, boolean canRay, boolean isForce) {
        //显示点的提示区域
        showPropCircle();
        //如果点击了进行了滑动就需要进行显示
        if (!canRay || !isForce) {
            return;
        }
        // Every type except 3 needs a landing cell inside the grid. Type 3 chooses its own target
        // in dealRadioCircle.
        if (propType != PROP_RADIAL) {
            if (selectH < 0) {
                return;
            }
            if (selectH >= bubbles.length || selectL < 0 || selectL >= bubbles[selectH].length) {
                return;
            }
            if (targetH < 0 || targetH >= bubbles.length || targetL < 0 || targetL >= bubbles[targetH].length) {
                return;
            }
        }
        // Set to true before dispatching. Only the plain-ball case (-1) resets it from existsDeal.
        lineActor.setExistsDeal(true);
        switch (propType) {
            case 0:
                dealBombCircle();
                break;
            case 1:
                dealColorfulCircle();
                break;
            case 2:
                dealCrossCircle(selectH);
                break;
            case 3:
                dealRadioCircle();
                break;
            case -1:
                dealBaseBallCircle();
                break;
        }
    }

    //显示圆点的处理  普通球
    private void dealBaseBallCircle() {
        if (getReadyBubble1() == null) {
            return;
        }
        if (getReadyBubble1().getColorType() == null) {
            return;
        }
        int ballColor = getReadyBubble1().getColorType().getNumber();
        // Only colour numbers 0 to 5 are plain colours that can match.
        if (ballColor < 0 || ballColor > 5) {
            return;
        }
        //判断落点是否能消除
        boolean isExistsDeal = existsDeal(targetH, targetL, ballColor);
        lineActor.setExistsDeal(isExistsDeal);
        aimCircle.showAimCircle(getReadyBubble1().getColorType(), isExistsDeal);
        // After the radar, the circle goes at the end of the last trimmed path segment instead of
        // the grid cell.
        if (isAfterRadar) {
            if (paths.size() == 0) {
                return;
            }
            Vector2 target = paths.get(paths.size() - 1).endPos;
            aimCircle.setPosition(target.x, target.y, Align.center);
            aimCircle.toFront();
            return;
        }
        aimCircle.setPosition(BubbleActor.getRealx(targetH, targetL), BubbleActor.calcY(topHeight, targetH), Align.center);
        aimCircle.setZIndex(bg.getZIndex() + 1);
        updateNeighborArr(targetH, targetL);
        for (int k = 0; k < neighbor_x.length; k++) {
            int h = neighbor_x[k];
            int l = neighbor_y[k];
            int maxL = (h % 2 == 0) ? this.maxL : 10;
            if (h < 0 || l < 0 || h >= maxH || (l >= maxL)) {
                continue;
            }
            if (bubbles[h][l] == null || !bubbles[h][l].isDealSate()) {
                continue;
            }
            //没有触发的不显示
            if (!bubbles[h][l].isDeal()) {
                continue;
            }
            if (bubbles[h][l].getColorType() == LevelInfo.ColorType.CHANGEPLANE || bubbles[h][l].getColorType() == LevelInfo.ColorType.PLANE) {
                LinkedList<BubbleActor> sameColorList;
                sameColorList = getDealPlane(bubbles[h][l].getPlaneAngle(), bubbles[h][l]);
                for (BubbleActor item : sameColorList) {
                    int newh = item.getH();
                    int newl = item.getL();
                    addNewCircle(newh, newl, true, 0, false);
                }
            }
            if (bubbles[h][l].getColorType() == LevelInfo.ColorType.LASERBOMB) {
                dealCrossCircle(h);
            }
            //显示周围的点
            if (bubbles[h][l].getColorType() == LevelInfo.ColorType.BURST) {
                int[] ddx;
                int[] ddy;
                if (h % 2 == 0) {
                    ddx = dox;
                    ddy = doy;
                } else {
                    ddx = djx;
                    ddy = djy;
                }
                for (int i = 0; i < neighbor_x.length; i++) {
                    int neighbor_h = h + ddx[i];
                    int neighbor_l = l + ddy[i];
                    int neighbor_maxL = neighbor_h % 2 == 0 ? this.maxL : 10;
                    //判断是不是有超出范围和没有气泡
                    if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                        boolean isFillBack = bubbles[neighbor_h][neighbor_l] != null;
                        // The landing cell itself is skipped, so it gets no highlight of its own.
                        if (neighbor_h != targetH || neighbor_l != targetL) {
                            addNewCircle(neighbor_h, neighbor_l, isFillBack, 0, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 增加的特效
     *
     * @param h              行
     * @param l              列
     * @param isFillBack     这个位置上是否有球
     * @param isShowNumPath  处理顺序，这里没有用到
     * @param isShowNothing  是否加入道具圈的列表
     */
    private void addNewCircle(int h, int l, boolean isFillBack, int isShowNumPath, boolean isShowNothing) {
        BubbleActor bubble = bubbles[h][l];
        if (bubble != null && bubble.getColorType() == LevelInfo.ColorType.COINBIG && bubble.isBigCoinCenter()) {
            return;
        }
        Image pros = new Image(AssetsUtil.getGameAtla().findRegion("bright"));
        pros.setTouchable(Touchable.disabled);
        PropCircle propCircle = new PropCircle();
        propCircle.setCirlie(pros);
        propCircle.setHaveBall(isFillBack);
        if (isShowNothing) {
            propCirclesList.add(propCircle);
        }
        //同时更新到泡泡里面去
        if (bubbles[h][l] != null) {
            propCircle.setHLPos(h, l, topHeight);
            BubbleActor bubbleact = bubbles[h][l];
            bubbleact.addActor(pros);
            //设置中心点
            pros.setPosition(bubbleact.getWidth() / 2, bubbleact.getHeight() / 2, 1);
        } else {
            showCircleBall.addActor(pros);
            float r = BubbleActor.r;
            // Odd rows shift right by one radius. For example, an even row with l = 2 gives x = 5r
            // + 2.5.
            float x1 = (h % 2 == 0) ? (2 * l * r + 2.5f + r) : (2 * l * r + 2.5f + 2 * r);
            // Each row drops 2r - 10, which is the same row pitch that getRadarPos divides by.
            float y1 = topHeight - r - 2 * r * h + h * 10 + (1280f - GameConfig.gameHight) / 2f;
            pros.setPosition(x1, y1, 1);
        }
        circlesList.add(pros);
    }

    //显示圆点的处理  技能---整行
    private void dealCrossCircle(int h) {
        bubble_cross_hight = topHeight;
        int maxL = this.maxL;
        //奇数行的列数为10
        if (h % 2 != 0) {
            maxL = 10;
        }
        for (int i = 0; i < maxL; i++) {
            addNewCircle(h, i, bubbles[h][i] != null, 0, true);
        }
    }

    //显示圆点的处理  技能---炸弹  显示落点周围的点
    private void dealBombCircle() {
        // For the bomb, highlights the landing cell and every in-grid cell of the 18-offset bomb
        // pattern. The pattern set is chosen by row parity.
        int h = targetH;
        int l = targetL;
        int maxL;
        if (h < 0 || l < 0) {
            return;
        }
        //按行的奇偶选择炸弹范围的偏移
        int[] ddx;
        int[] ddy;
        if (h % 2 == 0) {
            ddx = bombdox;
            ddy = bombdoy;
        } else {
            ddx = bombdJx;
            ddy = bombdjy;
        }
        addNewCircle(h, l, bubbles[h][l] != null, 0, true);
        //周围的点都显示
        for (int i = 0; i < bombdox.length; i++) {
            int neighbor_h = h + ddx[i];
            int neighbor_l = l + ddy[i];
            maxL = neighbor_h % 2 == 0 ? this.maxL : 10;
            if (neighbor_h < 0 || neighbor_l < 0 || neighbor_h >= maxH || neighbor_l >= maxL) {
                continue;
            }
            addNewCircle(neighbor_h, neighbor_l, bubbles[neighbor_h][neighbor_l] != null, 0, true);
        }
    }

    //显示圆点的处理  技能---彩色球
    private void dealColorfulCircle() {
        LinkedList<BubbleActor> allHaveBlocks = new LinkedList<>();
        colorfulNum = 0;
        int h = targetH;
        int l = targetL;
        int[] ddx;
        int[] ddy;
        if (h % 2 == 0) {
            ddx = dox;
            ddy = doy;
        } else {
            ddx = djx;
            ddy = djy;
        }
        for (int i = 0; i < ddx.length; i++) {
            int neighbor_h = h + ddx[i];
            int neighbor_l = l + ddy[i];
            int neighbor_maxL = neighbor_h % 2 == 0 ? maxL : 10;
            //判断是不是有超出范围和没有气泡
            if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                if (bubbles[neighbor_h][neighbor_l] != null) {
                    if (bubbles[neighbor_h][neighbor_l].getColorType().getNumber() < 6) {
                        LevelInfo.ColorType colorType = bubbles[neighbor_h][neighbor_l].getColorType();
                        LevelInfo.ColorType left = bubbles[neighbor_h][neighbor_l].getLeftColor();
                        //记录全部的颜色类型
                        if (left != null) {
                            if (!colorfulArray.contains(left, true)) {
                                colorfulArray.add(left);
                            }
                        }
                        if (!colorfulArray.contains(colorType, true)) {
                            colorfulArray.add(colorType);
                        }
                    }
                }
            }
        }
        //包含所有的邻近点，画点，进行递归显示部分分块
        for (int i = 0; i < ddx.length; i++) {
            int neighbor_h = h + ddx[i];
            int neighbor_l = l + ddy[i];
            int neighbor_maxL = neighbor_h % 2 == 0 ? maxL : 10;
            //判断是不是有超出范围和没有气泡
            if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                if (bubbles[neighbor_h][neighbor_l] != null) {
                    //判断这个是什么颜色的
                    if (bubbles[neighbor_h][neighbor_l].getColorType().getNumber() < 6 && bubbles[neighbor_h][neighbor_l].getGhostType() != BubbleActor.GHOSTHIDE) {
                        int dealOrder = 1;
                        // The deal order is set to 1 before the search so that getSameColors can
                        // read it.
                        bubbles[neighbor_h][neighbor_l].setDealOrder(dealOrder);
                        //处理color
                        LinkedList<BubbleActor> sameColorList = getSameColors(bubbles[neighbor_h][neighbor_l], false);

                        for (BubbleActor item : sameColorList) {
                            allHaveBlocks.add(item);
                            addNewCircle(item.getH(), item.getL(), true, item.getDealOrder(), true);
                            //防止后面被更新覆盖,不能发一次就归零
                            item.setDealOrder(0);
                        }
                        colorfulNum++;
                    }
                }
            }
        }
        // Groups are marked as dealt only after all six neighbours have been searched.
        for (BubbleActor item : allHaveBlocks) {
            item.setDeal(true);
        }
        allHaveBlocks.clear();
    }

    //显示圆点的处理  技能---弹射道具
    private void dealRadioCircle() {
        if (paths.isEmpty()) {
            return;
        }
        // If no bubble is hit, the target stays at (0, 0).
        targetH = 0;
        targetL = 0;
        PathInfo firstpath = paths.get(0);
        float y = firstpath.endPos.y - topHeight + BubbleActor.getR() + (GameConfig.gameHight - 1280f) / 2f;
        int endH = MathUtils.floor(y / (10f - BubbleActor.get2R()));
        endH = endH < 0 ? 0 : endH;
        float angle1 = MyMathUtils.getAngle(firstpath.startPos, firstpath.endPos);
        // Horizontal shift that moves the line 8 units sideways when measured at right angles to
        // it. The k = 1 to 8 steps therefore cover roughly 64 units on each side.
        float jB = 8 / MathUtils.sinDeg(angle1);
        boolean isShow = false;
        // Scans from row minH up toward the row where the segment ends. minH must be a valid row
        // index.
        for (int h = minH; h >= endH; h--) {
            for (int i = 0; i < bubbles[h].length; i++) {
                if (bubbles[h][i] == null) {
                    continue;
                }
                for (int k = 1; k <= 8; k++) {
                    Vector2 js = lineActor.lineInterCircle(firstpath.startPos.x + k * jB, firstpath.startPos.y, firstpath.endPos.x + k * jB, firstpath.endPos.y, bubbles[h][i], topHeight);
                    Vector2 js1 = lineActor.lineInterCircle(firstpath.startPos.x - k * jB, firstpath.startPos.y, firstpath.endPos.x - k * jB, firstpath.endPos.y, bubbles[h][i], topHeight);
                    if (js != null || js1 != null) {
                        addNewCircle(h, i, true, 0, true);
                        //记录第一个被路线经过的气泡
                        if (!isShow) {
                            targetH = h;
                            targetL = i;
                            isShow = true;
                        }
                        // One hit is enough, so each bubble is highlighted at most once.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断把该颜色的球放在这个位置是否能够消除
     *
     * @param h      点击的区域的高度 --- x
     * @param l      点击的区域的长度 --- y
     * @param ballId 预备区域的主球编号
     * @return 是否能够消除
     */
    private boolean existsDeal(int h, int l, int ballId) {
        updateNeighborArr(h, l);
        int num = 0;
        for (int k = 0; k < neighbor_x.length; k++) {
            int neighbor_h = neighbor_x[k];
            int neighbor_l = neighbor_y[k];
            int neighbor_maxL = neighbor_h % 2 == 0 ? maxL : 10;
            //判断是不是有超出范围和没有气泡
            if (neighbor_h >= 0 && neighbor_l >= 0 && neighbor_h < maxH && neighbor_l < neighbor_maxL) {
                if (bubbles[neighbor_h][neighbor_l] != null && bubbles[neighbor_h][neighbor_l].getColorType() != null) {
                    if (bubbles[neighbor_h][neighbor_l].getColorType().getNumber() == 11 && bubbles[neighbor_h][neighbor_l].getIceNum() == 1) {
                        // A single adjacent bubble of this kind is enough to clear.
                        return true;
                    }
                    if (bubbles[neighbor_h][neighbor_l].getLeftColor() != null) {
                        if (bubbles[neighbor_h][neighbor_l].getLeftColor().getNumber() == ballId || bubbles[neighbor_h][neighbor_l].getColorType().getNumber() == ballId) {
                            num++;
                        } else {
                            continue;
                        }
                    } else {
                        if (bubbles[neighbor_h][neighbor_l].getColorType().getNumber() == ballId) {
                            num++;
                        } else {
                            continue;
                        }
                    }
                } else {
                    continue;
                }
            } else {
                continue;
            }
            // Looks one ring further out from each matching neighbour. A second match there makes
            // a chain of three with the placed ball. The placed cell itself is empty, so it never
            // matches.
            int[] ddx;
            int[] ddy;
            if (neighbor_h % 2 == 0) {
                ddx = dox;
                ddy = doy;
            } else {
                ddx = djx;
                ddy = djy;
            }
            for (int j = 0; j < 6; j++) {
                int x = neighbor_h + ddx[j];
                int y = neighbor_l + ddy[j];
                neighbor_maxL = x % 2 == 0 ? maxL : 10;
                if (x < 0 || y < 0 || x >= maxH || (y >= neighbor_maxL)) {
                    continue;
                }
                //是不是用颜色,是不是用该颜色
                if (bubbles[x][y] != null && bubbles[x][y].getColorType() != null) {
                    if (bubbles[x][y].getColorType().getNumber() == ballId || (bubbles[x][y].getLeftColor() != null && bubbles[x][y].getLeftColor().getNumber() == ballId)) {
                        return true;
                    }
                }
            }
        }
        // Two direct matches plus the placed ball also make three.
        return num >= 2;
    }

    /**
     * Colours the RANDOMCOLOR bubbles. State 2 tries a graph colouring first, and state 0 assigns
     * sorted runs of one colour. Any other state clears the list and leaves the bubbles as they
     * are.
     */
    private void initRandomColor(Level level) {
        int randomGpSize = ranmdomGpsList.size();
        int randomBallState = level.getRandomBallState();
        boolean useGraph = false;
        boolean useSort = false;
        int gpCount = 0;

        int allGpCount;
        switch (randomBallState) {

            case 2:
                // Only the first factor/10 entries of the list are used as seeds. For example, 20
                // entries with a factor of 5 gives 10 seeds.
                allGpCount = randomGpSize * level.getRandomBallFactor() / 10;
                useGraph = true;
                break;

            case 0:
                useSort = true;
                // The list is reversed so that seeding starts from its far end.
                Collections.reverse(ranmdomGpsList);
                allGpCount = randomGpSize * level.getRandomBallFactor() / 10;
                break;

            default:
                ranmdomGpsList.clear();
                return;

        }

        LinkedList<BubbleActor> nodes = new LinkedList<>();
        LinkedList<BubbleActor> randomColorGp = new LinkedList<>();
        ArrayList<LevelInfo.ColorType> colors = level.getAllColor();
        int colorIdx = MathUtils.random(colors.size() - 1);
        LevelInfo.ColorType curType = colors.get(colorIdx);

        // Each seed is flood-filled over neighbouring RANDOMCOLOR bubbles into one connected
        // group. Bubbles already taken by an earlier group are still counted against allGpCount.
        for (BubbleActor bubble : ranmdomGpsList) {
            gpCount++;
            if ((gpCount) > allGpCount) {
                return;
            }

            bubble.setDeal(false);
            nodes.add(bubble);
            randomColorGp.add(bubble);

            while (!nodes.isEmpty()) {
                BubbleActor node = nodes.pop();
                LinkedList<BubbleActor> neighBubbs = getNeighborBubblesByState(node.getH(), node.getL(), LevelInfo.ColorType.RANDOMCOLOR);
                for (BubbleActor l_bubb : neighBubbs) {
                    l_bubb.setDeal(false);
                    // The contains check keeps the flood fill from queueing a bubble twice, which
                    // would otherwise loop around closed rings.
                    if (randomColorGp.contains(l_bubb)) {
                        continue;
                    }
                    nodes.add(l_bubb);
                    randomColorGp.add(l_bubb);
                }
                neighBubbs.clear();
            }
            //图论
            if (useGraph) {
                GraphRandomUtil.createGraph(randomColorGp, level.getAllColor(), bubbles);
                // If the graph search succeeds it has already coloured the group, so the group is
                // only marked done and the loop moves on. Otherwise the cycling fallback below
                // runs.
                if (GraphRandomUtil.DFS_random(0)) {
                    for (BubbleActor bubble2 : randomColorGp) {
                        bubble2.setDeal(true);
                    }
                    randomColorGp.clear();
                    continue;
                }
            }
            int perGpSize = 0;
            int eliminateNums = 0;
            int initPerGpsSize = 0;
            boolean isFirst = true;
            if (useSort) {
                Collections.sort(randomColorGp, new Comparator<BubbleActor>() {
                    @Override
                    public int compare(BubbleActor o1, BubbleActor o2) {
                        return o2.compareTo(o1);
                    }
                });
            }
            for (BubbleActor bubble2 : randomColorGp) {
                bubble2.setDeal(true);
                perGpSize++;
                eliminateNums++;
                bubble2.setColorType(curType);
                // isFirst is never cleared in graph mode, so every bubble moves to the next colour
                // in the list. Neighbours then differ whenever the palette is larger than their
                // overlap.
                if (isFirst && useGraph) {
                    curType = colors.get((++colorIdx) % colors.size());
                    continue;
                } else if (isFirst && useSort) {
                    isFirst = false;
                    // In sort mode each run of one colour is 3 to 5 bubbles long.
                    initPerGpsSize = MathUtils.random(3, 5);
                }

                if (eliminateNums == initPerGpsSize) {
                    // The colour only changes when more than one bubble remains. This keeps a lone
                    // leftover bubble from getting its own colour. For example, a group of 5 with
                    // a run of 4 leaves 1, so all 5 share a colour.
                    if (randomColorGp.size() - perGpSize > 1) {
                        curType = colors.get((++colorIdx) % colors.size());
                        eliminateNums = 0;
                        isFirst = true;
                    }
                }

            }
            // The next group starts on a fresh colour so that adjacent groups are less likely to
            // merge.
            curType = colors.get((++colorIdx) % colors.size());
            randomColorGp.clear();

        }
        ranmdomGpsList.clear();
    }

    private void startMoveAction() {
        canMove = true;
        moveOver = false;
        movedLaunch = false;
        showPropLaunch = false;
        isShowNewElementsDialog = false;
        isShowGuideDialog = false;
        firstGuideStep = 0;
        moveDistance = 0;
        tempDelta = 0;
        tempPos.set(0, startTopHeight);
        allBallGroup.clearActions();
        // The distance comes from the first bubble in the topmost non-empty row: its target y
        // minus its current centre y. Both loops stop at that first hit.
        for (BubbleActor[] row1 : bubbles) {
            boolean hasKill = false;
            for (BubbleActor bubbleActor : row1) {
                if (bubbleActor != null) {
                    hasKill = true;
                    moveDistance = bubbleActor.getRealPosition(topHeight).y - bubbleActor.getY(1);
                    break;
                }
            }
            if (hasKill) {
                break;
            }
        }
        // In screenshot mode every bubble jumps straight to its final place instead of scrolling
        // in.
        if (GameConfig.isLongScreenshot) {
            //截图模式
            for (BubbleActor[] row1 : bubbles) {
                for (BubbleActor bubbleActor : row1) {
                    if (bubbleActor != null) {
                        Vector2 pos = bubbleActor.getRealPosition(topHeight);
                        bubbleActor.setPosition(pos.x, pos.y, 1);
                    }
                }
            }
        }
        panelLaunchGp.setVisible(false);
        startDelayActor.clearActions();
    }

    /**
     * Returns true and stores radarBubble and radarPos when a settled radar bubble whose colour
     * matches the ready bubble lies near the aiming path. A launch prop disables this check.
     */
    private boolean isAfterRadar() {
        if (getLaunchPropType() != -1) {
            return false;
        }
        int minH = this.minH;
        // The scan covers at most 10 rows back from minH, stopping at row 0.
        int curH = minH - 10 > 0 ? (minH - 10) : 0;
        boolean isAfter = false;
        while (minH >= curH) {
            // The scan stops after the first row that contains a hit. Within that row, a later
            // match overwrites radarBubble.
            if (isAfter) {
                break;
            }
            for (int curL = 0; curL < this.maxL; curL++) {
                BubbleActor curBubble = bubbles[minH][curL];
                if (curBubble != null && curBubble.isDealSate()) {
                    if (curBubble.getColorType() == LevelInfo.ColorType.RADAR && getReadyBubble1().getColorType().getNumber() == curBubble.getRadarBallColor().getNumber()) {
                        Vector2 tempPos = new Vector2(curBubble.getX(Align.center), curBubble.getY(Align.center));
                        if (isAfter(tempPos)) {
                            radarBubble = curBubble;
                            isAfter = true;
                        }
                    }
                }

            }
            minH--;
        }
        return isAfter;
    }

    private boolean isAfter(Vector2 tempPos) {
        for (int i = 0; i < paths.size(); i++) {
            PathInfo curPath = paths.get(i);
            // The hit radius is 2R * 2 + R, and the first path segment within that radius wins.
            if (MyMathUtils.judge(tempPos, BubbleActor.get2R() * 2f + BubbleActor.getR(), curPath.startPos, curPath.endPos)) {
                radarPos = MyMathUtils.crossoverPoint(BubbleActor.get2R() * 2f + BubbleActor.getR(),
                        tempPos.x, tempPos.y, curPath.startPos.x, curPath.startPos.y, curPath.endPos.x, curPath.endPos.y, false);
                return true;
            }
        }
        return false;
    }

    private void batDropLogic() {
        if (batArray.size() == 0) {
            return;
        }
        // Touch is blocked until every flying bat has landed, and it is released in the landing
        // callback.
        banTouch(false);
        for (int i = 0; i < batArray.size(); i++) {
            final BubbleActor curActor = batArray.get(i);
            curActor.toFront();
            findBatPos(curActor);
        }
    }

    // Collects free cells next to settled bubbles; searches further down rows until one is found
    private void findBatPos() {
        // Candidates are added to emptyPos without clearing it first; the caller clears it after
        // picking one.
        int minH = this.minH;
        int curH = minH - 10 > 0 ? (minH - 10) : 0;
        while (minH >= curH) {
            // Even rows hold 11 cells and odd rows hold 10.
            int maxL = minH % 2 == 0 ? 11 : 10;
            for (int curL = 0; curL < maxL; curL++) {
                BubbleActor bubble = bubbles[minH][curL];
                if (bubble == null && isCanMoveBat(minH, curL)) {
                    emptyPos.add(minH + " " + curL);
                }
            }
            minH--;
        }
        int diff = 1;
        while (emptyPos.size() == 0) {
            if (this.minH + diff < this.maxH) {
                int maxL = (this.minH + diff) % 2 == 0 ? 11 : 10;
                for (int curL = 0; curL < maxL; curL++) {
                    BubbleActor bubble = bubbles[this.minH + diff][curL];
                    if (bubble == null && isCanMoveBat(this.minH + diff, curL)) {
                        emptyPos.add((this.minH + diff) + " " + curL);
                    }
                }
            }
            diff++;
        }
        // minH advances to the row where a free cell was finally found.
        this.minH = this.minH + diff - 1;
    }

    private boolean isCanMoveBat(int h, int l) {
        // Any free cell in row 0 qualifies, because that row hangs from the top.
        if (h == 0) {
            return true;
        }
        int[] deltaXarr;
        int[] deltaYarr;
        if (h % 2 == 0) {
            deltaXarr = dox;
            deltaYarr = doy;
        } else {
            deltaXarr = djx;
            deltaYarr = djy;
        }
        for (int i = 0; i < deltaXarr.length; i++) {
            int curBeforeH = h + deltaXarr[i];
            int curBeforeL = l + deltaYarr[i];

            int maxL = 0;
            if (curBeforeH % 2 == 0) {
                maxL = this.maxL;
            } else {
                maxL = 10;
            }

            // Offsets that fall outside the grid are skipped. Odd rows allow only 10 columns.
            if (curBeforeH < 0 || curBeforeL < 0 || curBeforeH >= this.maxH || curBeforeL >= maxL) {
                continue;
            }
            BubbleActor curBefore = bubbles[curBeforeH][curBeforeL];
            if (curBefore != null && curBefore.isDealSate()) {
                return true;
            }
        }
        return false;
    }

    private void findBatPos(final BubbleActor bubbleActor) {
        findBatPos();
        if (emptyPos.size() == 0) {
            emptyPos.add("0 " + (int) Math.random() * 12);
        }
        // A candidate is picked at random, and the list is cleared for the next bat.
        String[] nums = emptyPos.get((int) (Math.random() * emptyPos.size())).split(" ");
        emptyPos.clear();
        int h = Integer.parseInt(nums[0]);
        int l = Integer.parseInt(nums[1]);
        // The cell is claimed in the grid right away, before the flight. This stops the next bat
        // in the same pass from choosing it.
        if (bubbles[h][l] != null) {
            return;
        }
        bubbleActor.setState(BubbleState.BSTAY);
        bubbleActor.setH(h);
        bubbleActor.setL(l);
        bubbles[h][l] = bubbleActor;

        Vector2 target = bubbleActor.getRealPosition(topHeight);
        Vector2 from = new Vector2(bubbleActor.getX(), bubbleActor.getY());
        // Flight speed is 600 units per second. Short flights are raised to 0.383 s: 120 units
        // gives 0.2 s, which becomes 0.383 s, while 900 units gives 1.5 s.
        float duration = MyMathUtils.dis(from, target) / 600f;
        if (duration < 0.33333334f) {
            duration = 0.38333336f;
        }
        bubbleActor.addAction(Actions.moveToAligned(target.x, target.y, Align.center, duration, new BseInterpolation(0.25f, 0f, 0.75f, 1f)));
        final Actor delayActor = new Actor();
        allBallGroup.addActor(delayActor);
        delayActor.addAction(Actions.delay(duration, Actions.run(new Runnable() {

            @Override
            public void run() {
                bubbleActor.setState(BubbleState.BSTAY);
                // The landed bat is removed from batArray, so touch is only re-enabled once the
                // last bat in flight lands.
                for (int i = 0; i < batArray.size(); i++) {
                    if (bubbleActor.hashCode() == batArray.get(i).hashCode()) {
                        batArray.remove(i);
                    }
                }
                bubbleActor.getLuoxuanjiangFeiActor().setVisible(false);
                final MySpineActor mySpineActor = bubbleActor.getLuoxuanjiangActor();
                mySpineActor.setVisible(true);
                mySpineActor.getAnimationState().setAnimation(0, "out", false);

                final Actor spineActor = new Actor();
                allBallGroup.addActor(spineActor);
                // The "out" animation is given 1/3 s before the bat returns to "idle".
                spineActor.addAction(Actions.delay(0.33333334f, Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        if (batArray.size() == 0) {
                            banTouch(true);
                        }
                        mySpineActor.getAnimationState().setAnimation(0, "idle", false);
                        spineActor.remove();
                    }
                })));

                delayActor.remove();
            }
        })));
    }

    private void dealDropLogic() {
        dealDropLogic(false);
    }

    /**
     * Drops every bubble group that is no longer connected to the top row. A win skips all
     * dropping.
     */
    private void dealDropLogic(boolean isWin) {
        if (isWin) {
            return;
        }
        LinkedList<BubbleActor> nodes = new LinkedList<>();

        // Phase 1 flood-fills from the settled bubbles in row 0 and clears the deal flag on
        // everything they reach.
        for (int i = 0; i < bubbles[0].length; i++) {
            BubbleActor node = bubbles[0][i];
            if (node != null && node.isDealSate()) {
                nodes.add(node);
                node.setDeal(false);
                while (!nodes.isEmpty()) {
                    node = nodes.poll();
                    LinkedList<BubbleActor> neighBubbs = getNeighborBubblesByDeal(node.getH(), node.getL());
                    nodes.addAll(neighBubbs);
                }
                nodes.clear();
            }
        }

        LinkedList<BubbleActor> dealBubbles = new LinkedList<>();
        // Phase 2 collects the bubbles that still carry the flag, which are the unattached ones,
        // and then resets the flag on all bubbles.
        for (BubbleActor[] row : bubbles) {
            for (BubbleActor bubble : row) {
                if (bubble != null && bubble.isDeal() && bubble.isDealSate()) {
                    dealBubbles.add(bubble);
                }
                //初始化
                if (bubble != null) {
                    bubble.setDeal(true);
                }
            }
        }
        LinkedList<BubbleActor> tempNodes = new LinkedList<>();
        LinkedList<BubbleActor> tempdealBubbles = new LinkedList<>();
        // Phase 3 splits the unattached bubbles into connected groups and handles each group
        // separately.
        while (!dealBubbles.isEmpty()) {
            BubbleActor node = dealBubbles.poll();
            if (node == null) {
                break;
            }
            node.setDeal(false);
            tempNodes.add(node);
            tempdealBubbles.add(node);
            int fishNetNums = 0;
            if (node.isFishnet() && node.getState() != BubbleState.DEAL) {
                fishNetNums++;
            }
            while (!tempNodes.isEmpty()) {
                node = tempNodes.poll();
                updateNeighborArr(node.getH(), node.getL());
                for (int i = 0; i < neighbor_x.length; i++) {
                    int curBeforeH = neighbor_x[i];
                    int curBeforeL = neighbor_y[i];
                    int curMaxL = 0;
                    if (curBeforeH % 2 == 0) {
                        curMaxL = maxL;
                    } else {
                        curMaxL = maxL - 1;
                    }
                    if (curBeforeH < 0 || curBeforeL < 0 || curBeforeH >= maxH || curBeforeL >= curMaxL) {
                        continue;
                    }
                    if (bubbles[curBeforeH][curBeforeL] != null && bubbles[curBeforeH][curBeforeL].isDeal() && bubbles[curBeforeH][curBeforeL].isDealSate()) {
                        if (bubbles[curBeforeH][curBeforeL].isFishnet() && bubbles[curBeforeH][curBeforeL].getState() != BubbleState.DEAL) {
                            fishNetNums++;
                        }
                        bubbles[curBeforeH][curBeforeL].setDeal(false);
                        tempNodes.add(bubbles[curBeforeH][curBeforeL]);
                        tempdealBubbles.add(bubbles[curBeforeH][curBeforeL]);
                    }
                }
            }
            List<BubbleActor> dropBubbles = new ArrayList<>();
            for (BubbleActor option : tempdealBubbles) {
                dealBubbles.remove(option);
                // A group that mixes fishnet bubbles with other bubbles is held in place and does
                // not fall. The group falls only if it has no fishnets or consists entirely of
                // fishnets.
                if (fishNetNums != 0 && fishNetNums != tempdealBubbles.size()) {
                    option.setDeal(true);
                    continue;
                }
                if (option.isDealSate()) {
                    if (!option.isCanDrop()) {
                        continue;
                    }
                    //落下
                    if (option.isFishnet()) {
                        option.setState(BubbleState.DEAL);
                        addDealAction(option);
                    } else {
                        option.setState(BubbleState.BDROP);
                        dropBubbles.add(option);
                    }
                    // A bat leaves the grid, plays "in", and joins batArray once. It is placed
                    // again later by batDropLogic.
                    if (option.isBat()) {
                        boolean hasBat = false;
                        for (int j = 0; j < batArray.size(); j++) {
                            BubbleActor endActor = batArray.get(j);
                            if (option.hashCode() == endActor.hashCode()) {
                                hasBat = true;
                            }
                        }
                        if (!hasBat) {
                            bubbles[option.getH()][option.getL()] = null;
                            final MySpineActor mySpineActor = option.getLuoxuanjiangActor();
                            mySpineActor.getAnimationState().setAnimation(0, "in", false);
                            SoundPlayer.instance.playsound(Constant.SOUND20);
                            mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {

                                @Override
                                public void complete(AnimationState.TrackEntry entry) {
                                    super.complete(entry);
                                    option.getLuoxuanjiangFeiActor().setVisible(true);
                                    mySpineActor.setVisible(false);
                                    // The listener removes itself so that later animations on the
                                    // same actor do not run this code again.
                                    mySpineActor.clearSpineListeners();
                                }
                            });
                            batArray.add(option);
                        }
                    }
                }
                option.setDeal(true);
            }
            if (dropBubbles.size() != 0) {
                // The sort puts lower rows first (higher H) and then orders left to right.
                Collections.sort(dropBubbles, new Comparator<BubbleActor>() {
                    @Override
                    public int compare(BubbleActor o1, BubbleActor o2) {
                        if (o2.getH() - o1.getH() == 0) {
                            return o1.getL() - o2.getL();
                        }
                        return o2.getH() - o1.getH();
                    }
                });
                List<Float> randomRotateList = new ArrayList<>();
                for (int i = 0; i < dropBubbles.size(); i++) {
                    BubbleActor bubble = dropBubbles.get(i);
                    float rotate = 0;
                    int startNums = 0;
                    // The search steps outward from the bubble one column per side until it finds
                    // an empty side. It tilts 90 when the right side is empty first and -90 when
                    // the left side is. It stays 0 if the edge is reached first.
                    int endNums = bubble.getL() - 1;
                    int endNums1 = bubble.getL() + 1;
                    int maxH = 0;
                    if (bubble.getH() % 2 == 0) {
                        maxH = this.maxL;
                    } else {
                        maxH = 10;
                    }
                    while (endNums >= startNums && endNums1 <= maxH - 1) {
                        if (bubble.getH() % 2 == 0) {
                            if (bubbles[bubble.getH()][endNums] != null) {
                                if (bubbles[bubble.getH()][endNums1] == null) {
                                    rotate = 90;
                                    break;
                                }
                            } else {
                                rotate = -90;
                                break;
                            }
                        } else {
                            if (bubbles[bubble.getH()][endNums1] == null) {
                                rotate = 90;
                                break;
                            } else {
                                if (bubbles[bubble.getH()][endNums] == null) {
                                    rotate = -90;
                                    break;
                                }
                            }
                        }
                        endNums1++;
                        endNums--;

                    }
                    randomRotateList.add(rotate);
                }
                // After the descending sort, the last element has the smallest H, so bossH is the
                // highest row that falls.
                int bossH = dropBubbles.get(dropBubbles.size() - 1).getH();
                for (int i = 0; i < dropBubbles.size(); i++) {
                    dealDropAction(dropBubbles.get(i), !BubbleGame.getGame().screenLogic.gameWin, randomRotateList.get(i), bossH);
                }
            }
            dropBubbles.clear();
            tempdealBubbles.clear();
            tempNodes.clear();
        }
    }

    /**
     * Removes the cloud from the bubble and from every bubble next to it.
     */
    private void dealCloud(BubbleActor bubbleActor) {
        if (bubbleActor.isHaveCloud()) {
            bubbleActor.setHaveCloud(false);
        }
        LinkedList<BubbleActor> neighborBubbles = getNeighborBubbles(bubbleActor.getH(), bubbleActor.getL());
        for (int i = 0; i < neighborBubbles.size(); i++) {
            BubbleActor curMark = neighborBubbles.get(i);
            if (curMark.isHaveCloud()) {
                curMark.setHaveCloud(false);
            }
        }
    }

    //更新齿轮
    private void updateGear() {
        if (gearList.size == 0) {
            return;
        }
        for (int i = 0; i < gearList.size; i++) {
            BubbleActor gear = gearList.get(i);
            updateGear(gear);
        }
    }

    /**
     * Rotates a gear ring by one slot. The last node moves to the front, while the slot positions
     * in posList stay fixed.
     */
    private void updateGear(BubbleActor gear) {
        List<BubbleActor> gearNodeList = gear.getGearList();
        Array<String> posList = gear.getGearPosList();
        // A node that has popped or dropped is no longer in its cell, and its slot turns empty.
        for (int i = 0; i < gearNodeList.size(); i++) {
            BubbleActor node = gearNodeList.get(i);
            if (node != null && bubbles[node.getH()][node.getL()] != node) gearNodeList.set(i, null);
        }
        gearNodeList.add(0, gearNodeList.get(gearNodeList.size() - 1));
        gearNodeList.remove(gearNodeList.size() - 1);
        for (int i = 0; i < gearNodeList.size(); i++) {
            BubbleActor curActor = gearNodeList.get(i);
            String[] nums = posList.get(i).split(" ");
            if (curActor != null) {
                curActor.setDebug(true);
                curActor.setH(Integer.parseInt(nums[0]));
                curActor.setL(Integer.parseInt(nums[1]));
                // The grid is written slot by slot, so every cell in the ring is rewritten. An
                // empty slot clears its cell.
                bubbles[curActor.getH()][curActor.getL()] = curActor;
                curActor.setOrigin(Align.center);
                Vector2 pos = curActor.getRealPosition(topHeight);
                // Actions.after waits for the actions already running on the actor, so repeated
                // turns queue up instead of cutting each other short.
                curActor.addAction(Actions.after(Actions.moveToAligned(pos.x, pos.y, Align.center, 0.1f)));
            } else {
                bubbles[Integer.parseInt(nums[0])][Integer.parseInt(nums[1])] = null;
            }
        }
    }

    /**
     * Cloud sheep cover bubbles with cloud within the ten rows at and above minH. Each sheep takes
     * up to two distinct candidates; with only one candidate left, index1 equals index2 and just
     * that one is covered.
     */
    private void cloudSheep() {
        if(cloudSleepList.size==0)return;
        int topMinH = minH;
        if(topMinH -  10>=0)topMinH-=10;
        else topMinH=0;
        List<BubbleActor> yunList = new LinkedList<>();
        // Rows run from minH down to minH-10, clamped at 0, across all 11 columns.
        for(int h=minH;h>=topMinH;h--){
            for(int l=0;l<11;l++){
                BubbleActor bubbleActor = bubbles[h][l];
                if(bubbleActor!=null&&!bubbleActor.isHaveCloud()&&bubbleActor.getColorType()!= LevelInfo.ColorType.CLOUDSHEEP){
                    yunList.add(bubbleActor);
                }
            }
        }
        label:
        for(int cloudIndex=0;cloudIndex<cloudSleepList.size;cloudIndex++){
            BubbleActor cloudSleep = cloudSleepList.get(cloudIndex);
            // Once candidates run out, or a sheep is no longer on the board, the remaining sheep
            // are skipped for this round too.
            if(yunList.size()<=0)break label;
            if(bubbles[cloudSleep.getH()][cloudSleep.getL()]==null)break label;
            MySpineActor xiaoniaoSpineActor = cloudSleep.getXiaoniaoSpineActor();
            if(xiaoniaoSpineActor!=null)xiaoniaoSpineActor.setAnimation("beiji1");
            int index1 = MathUtils.random(yunList.size() - 1);
            int index2 = MathUtils.random(yunList.size() - 1);
            // The retry loop runs only with two or more candidates; with one it would never end.
            if(yunList.size()>=2)
            while (index1 == index2){
                index2 = MathUtils.random(yunList.size() - 1);
            }

            BubbleActor bubbleActor1 = yunList.get(index1);
            // pick the second bubble before the first is removed, so its index still matches
            BubbleActor bubbleActor2 = index1!=index2 ? yunList.get(index2) : null;
            setYunSpine(bubbleActor1,cloudSleep);
            yunList.remove(bubbleActor1);
            if(index1!=index2){
                setYunSpine(bubbleActor2,cloudSleep);
                yunList.remove(bubbleActor2);
            }
        }
    }

    /**
     * Each call advances every magic hat by one. The first call plays the opening animation, and
     * the second drops two bubbles of one shared colour into a pair of adjacent empty cells, then
     * resets the hat to 0.
     */
    public void magicHatAddBubble() {
        List<BubbleActor> magicHatList = new ArrayList<>();
        List<MyPoint> myPointsList = new ArrayList<>();
        int topMinH = minH;
        if (topMinH - 10 >= 0) topMinH -= 10;
        else topMinH = 0;
        for (int i = minH; i >= topMinH; i--) {
            // Even rows hold maxL cells and odd rows 10, matching the staggered hex layout.
            int row = i % 2 == 0 ? maxL : 10;
            for (int j = 0; j < row; j++) {
                BubbleActor bubbleActor = bubbles[i][j];
                if(bubbleActor!=null&&bubbleActor.getColorType()== LevelInfo.ColorType.MAGICHAT)magicHatList.add(bubbleActor);
                // An empty cell is a drop target only if at least one of its six neighbours is
                // occupied, so new bubbles always attach to the cluster.
                if (bubbles[i][j] == null) {
                    boolean isAddNull = false;
                    int[] deltaX;
                    int[] deltaY;
                    if (i % 2 == 0) {
                        deltaX = dox;
                        deltaY = doy;
                    } else {
                        deltaX = djx;
                        deltaY = djy;
                    }
                    for (int k = 0; k < neighbor_x.length; k++) {
                        if(isAddNull)break;
                        int x = i + deltaX[k];
                        int y = j + deltaY[k];
                        // rowLower is the width of the neighbour's row, so a neighbour past the
                        // end of a shorter row is ignored.
                        int rowLower = (x % 2 == 0 ? maxL : 10);
                        if (x < 0 || y < 0) {
                            continue;
                        } else if (x >= maxH || y >= rowLower ) {
                            continue;
                        } else if (bubbles[x][y] == null) {
                            continue;
                        }
                        myPointsList.add(new MyPoint(i,j));
                        isAddNull = true;
                    }
                }
            }
        }
        List<TwoBubble> twoBubbleList = new ArrayList<>();
        for (int i = 0; i < myPointsList.size(); i++) {
            MyPoint myPoint1 = myPointsList.get(i);
            for (int j = i+1; j <myPointsList.size() ; j++) {
                MyPoint myPoint2 = myPointsList.get(j);
                int x1 = myPoint1.x;
                int x2 = myPoint2.x;
                int y1 = myPoint1.y;
                int y2 = myPoint2.y;
                // This accepts only nearby cell pairs. For example (4,3) and (5,3) give a
                // difference sum of -1 and pass, while (4,3) and (5,2) give 0 and pass, but (4,3)
                // and (5,4) give -2 and fail.
                if(Math.abs(x1-x2+y1-y2)<2&&Math.abs(x1-x2)<2&&Math.abs(y1-y2)<2){
                    twoBubbleList.add(new TwoBubble(x1,x2,y1,y2));
                    // Both points are taken out so neither cell is handed to two pairs.
                    myPointsList.remove(myPoint1);myPointsList.remove(myPoint2);
                    break;
                }
            }
        }

        for (int i = 0; i < magicHatList.size(); i++) {
            BubbleActor bubbleActor = magicHatList.get(i);
            MySpineActor magichatspine = bubbleActor.getMagichatSpineActor();
            if(magichatspine!=null){
                bubbleActor.setHatNum(bubbleActor.getHatNum()+1);
                 if(bubbleActor.getHatNum()==1){
                    magichatspine.setAnimation("1",false);
                    // When the opening "1" animation finishes, the listener is cleared so the idle
                    // "1_1" loop starts only once.
                    magichatspine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            magichatspine.clearSpineListeners();
                            magichatspine.setAnimation("1_1",true);
                        }
                    });
                } else if (bubbleActor.getHatNum()==2) {
                    magichatspine.setAnimation("2_1",false);
                    int index = MathUtils.random(0,twoBubbleList.size()-1);
                    // The colour is one of the first six plain colour types, shared by both new
                    // bubbles.
                    LevelInfo.ColorType colorType = LevelInfo.ColorType.forNumber(MathUtils.random(5));
                     TwoBubble twoBubble = twoBubbleList.get(index);
                    twoBubbleList.remove(index);
                    bubbleActor.setHatNum(0);

                    BubbleActor b1 = panelLaunchGp.generatorBubble();
                    b1.setH(twoBubble.getH1());b1.setL(twoBubble.getL1());
                    // Both bubbles start at the hat's centre and only fly to their target cells.
                    b1.setBubbleActor(bubbleActor.getX(1),bubbleActor.getY(1),colorType);
                    allBallGroup.addActor(b1);
                    b1.addAction(Actions.sequence(Actions.moveBy(0,25,0.2f),Actions.moveToAligned(twoBubble.getX1(),twoBubble.getY1(topHeight),
                            Align.center,0.3f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                           // The grid cell is filled only when the flight ends, so until then the
                           // board logic still treats the cell as empty.
                           bubbles[twoBubble.getH1()][twoBubble.getL1()]=b1;
                        }
                    })));

                    BubbleActor b2 = panelLaunchGp.generatorBubble();
                    b2.setBubbleActor(bubbleActor.getX(1),bubbleActor.getY(1),colorType);
                    // The second bubble stays hidden for 0.05 s, then follows the same path,
                    // giving a staggered launch.
                    allBallGroup.addActor(b2);b2.setVisible(false);
                    b2.setH(twoBubble.getH2());b2.setL(twoBubble.getL2());
                    b2.addAction(Actions.sequence(Actions.delay(0.05f),Actions.visible(true),Actions.moveBy(0,25,0.2f),
                            Actions.moveToAligned(twoBubble.getX2(),twoBubble.getY2(topHeight),
                                    Align.center,0.3f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                           bubbles[twoBubble.getH2()][twoBubble.getL2()]=b2;
                        }
                    })));
                }
            }
        }
    }

    /**
     * Attaches a cloud to a bubble after a 0.5 s delay. The cloud flies from the sheep to the
     * bubble in 0.15 s, and a second spine is placed for when the cloud is cleared.
     */
    private void setYunSpine(BubbleActor bubbleActor, BubbleActor cloudSleep) {
        Actor actor=new Actor();
        // A bare helper actor carries the delay and removes itself once the run has fired.
        stage.addActor(actor);
        actor.addAction(Actions.delay(0.5f,Actions.run(new Runnable() {
            @Override
            public void run() {
                // The flag is set only when the delay ends, so a bubble may be picked again before
                // then.
                bubbleActor.setHaveCloud(true);
                MySpineActor yunSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU16);
                yunSpineActor.getAnimationState().setAnimation(0,"animation",true);
                yunSpineActor.setPosition(cloudSleep.getX(Align.center),cloudSleep.getY(Align.center),Align.center);
                bubbleActor.setYunSpineActor(yunSpineActor);
                yunSpineActor.addAction(Actions.moveToAligned(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center),
                        Align.center,0.15f, new BseInterpolation(0.25f,0,0.75f,1)));
                MySpineActor yunDealSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU16_16);
                bubbleActor.setYunDealSpineActor(yunDealSpineActor);
                yunDealSpineActor.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center),Align.center);
                allBallGroup.addActor(yunSpineActor);
                allBallGroup.addActor(yunDealSpineActor);
                actor.remove();
            }
        })));
    }

    /**
     * Turns every active CHANGEPLANE bubble in the ten rows at and above minH one quarter step, in
     * the direction given by isFangxiang.
     */
    private void updatePlaneChange() {
        int minH = this.minH;
        if( minH - 10>0)minH-=10;
        else minH=0;
        for(int i=this.minH;i>=minH;i--){
            int j= i%2==0?11:10;
            for(int k=0;k<j;k++){
                BubbleActor b = bubbles[i][k];
                if(b!=null&&b.getColorType()== LevelInfo.ColorType.CHANGEPLANE&&b.isDealSate()){
                    int angle = b.getPlaneAngle();
                    // rotate one step, wrapping between 0 and 3
                    if(b.isFangxiang())angle = angle + 1 > 3 ? 0 : angle + 1;
                    else angle = angle - 1 >= 0 ? angle - 1 : 3;
                    b.setPlaneAngle(angle);
                }
            }
        }
    }

    /**
     * Resolves the board after a shot. Moving bubbles settle back to BSTAY, and dropped bubbles
     * are cleared from the grid and animated out. Settled bubbles flagged to change colour are
     * returned.
     */
    private ArrayList<BubbleActor> changeColorBall(float fartherdelayTime, int changeIndex, int changeIntervelNum) {
        ArrayList<BubbleActor> changeBallList = new ArrayList<>();
         for(int h=0;h<maxH;h++){
            for(int l=0;l<maxL;l++){
                BubbleActor b = this.bubbles[h][l];
                if(b!=null)
                 switch (b.getState()){
                     case BSTAY:
                     case BMOVE:
                         b.setState(BubbleState.BSTAY);
                         if(b.isChangeColor())changeBallList.add(bubbles[h][l]);
                       if(b.getGhostType()!=BubbleActor.GHOSTNO)b.addDelayGhost(fartherdelayTime+0.2f);
                         break;
                     case BDROP:
                         // The cell is cleared before the drop animation, so later scans no longer
                         // count the bubble.
                         bubbles[b.getH()][b.getL()]=null;
                         // Free boom points are counted only while the game is not yet won.
                         if(!BubbleGame.getGame().screenLogic.gameWin){
                             markInfo.getFreeBoomNum();
                         }
                         dealDropAction(b,!BubbleGame.getGame().screenLogic.gameWin,fartherdelayTime,changeIntervelNum);
                         break;
                     default:
                         break;
                 }
            }
        }
        return changeBallList;
    }

    private void updateChangeBall(final float fartherdelayTime, final int changeIndex, int changeIntervelNum) {
        panelUpGp.setBallLab(getOverBallNum()+"");
         ArrayList<BubbleActor> changeBallList= changeColorBall(fartherdelayTime, changeIndex, changeIntervelNum);
        // After a win or a loss, no launch ball or board colours are changed.
        if(BubbleGame.getGame().screenLogic.gameWin||markInfo.isFail())return;
        final ArrayList<LevelInfo.ColorType> colors=calcColorList(remainColorList);
        panelLaunchGp.changeBallProp(markInfo.getPropType(), getStayColorList(false),colors,level);
        setchangeBallColor(level, remainColorList, changeBallList,panelLaunchGp);
    }

    /**
     * Recolours the flagged bubbles using the two ready launch balls. In easy mode with matching
     * launch colours, that colour is added three more times to weight the random pick toward it.
     * Otherwise only the two launch colours are used. Outside easy mode, nothing is recoloured and
     * the list is just cleared.
     */
    public void setchangeBallColor(Level level,ArrayList<LevelInfo.ColorType> remainColorList,ArrayList<BubbleActor> changeColorList,LaunchGroup launchGroup) {
        LevelInfo.ColorType ball1Color = launchGroup.getReadyBallColortype(1);
        LevelInfo.ColorType ball2Color = launchGroup.getReadyBallColortype(2);
        if(changeColorList.isEmpty()||ball1Color==null||ball2Color==null){
            return;
        }
        // remainColorList is narrowed to colours still standing on the board before it is
        // weighted.
        getOnlyStayColorList(remainColorList);
        boolean isEasymodel = keepEasy;
        if(remainColorList.isEmpty()||!isEasymodel){
            changeColorList.clear();
            return;
        }
        if(isEasymodel){
            if(ball1Color==ball2Color){
                remainColorList.add(ball1Color);
                remainColorList.add(ball1Color);
                remainColorList.add(ball1Color);
            }else{
                remainColorList.clear();
                remainColorList.add(ball1Color);remainColorList.add(ball2Color);
            }
        }
        if(this.remainColorList.isEmpty()){
            remainColorList.add(ball2Color);
        }
        int index=0;
        for(BubbleActor b:changeColorList){
            if(isEasymodel){
                index = MathUtils.random(remainColorList.size() - 1);
                b.directUpdateChangeColor(remainColorList.get(index));
            }else{
                b.directUpdateChangeColor(remainColorList.get(++index%remainColorList.size()));
            }
        }
        changeColorList.clear();
    }

    /**
     * Returns how many rows the board should scroll. Rows up to 8 stay fixed. For example,
     * beforeMinH 12 and minH 6 give 8-12 = -4, minH 10 from 12 gives -2, and minH 14 from 12 gives
     * 2.
     */
    private int dealMoveLogic() {
        updateMinH();
        int diffence1 = 0;
        // Scrolling back down is capped at row 8.
        if(beforeMinH>8){
            if(minH<=8)diffence1=8-beforeMinH;
            else {
                diffence1=minH-beforeMinH;
            }
        }
        if(minH>beforeMinH&&minH>8){
             diffence1 = minH-beforeMinH;
        }
        updateTopHeight();
        return diffence1;
    }

    /**
     * The search starts at the current minH and walks upward, so minH only drops to the lowest row
     * that still holds an active bubble. If no bubble is found, minH stays as it was.
     */
    private void updateMinH() {
       for(int i=this.minH;i>=0;i--)
            for(int j=0;j<maxL;j++){
                BubbleActor b = this.bubbles[i][j];
                if(b!=null){
                    if(b.isDealSate()){
                        this.minH=i;
                        return;
                    }
                }
            }
    }

    public int getremainBallNum() {
        int remainNum = 0;
        for(BubbleActor[] arr:bubbles){
            for(BubbleActor b:arr){
                if(b!=null&&b.isDealSate()){
                    remainNum++;
                }
            }
        }
        return remainNum;
    }

    /**
     * Slides every standing bubble to its place for the current topHeight over fartherdelayTime. A
     * positive diffence marks the bubbles BMOVE until they land.
     */
    private void dealMoveBallAction(final int diffence, final float fartherdelayTime) {
        // A one-element array lets the lambdas share the flag, so the top cover is moved only once
        // for all bubbles.
        final boolean[] topzao = {false};
        for(BubbleActor[] arr:bubbles){
            for(final BubbleActor b:arr){
                if(b!=null&&(b.getState()== BubbleState.BSTAY||b.getState()==BubbleState.BMOVE)){
                    if(diffence>0)b.setState(BubbleState.BMOVE);
                    Vector2[] v2={b.getRealPosition(topHeight)};
                    b.addAction(Actions.delay(0,Actions.parallel(Actions.sequence(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            v2[0] =b.getRealPosition(topHeight);
                        }
                    }),Actions.moveToAligned(v2[0].x,v2[0].y, Align.center,fartherdelayTime, Interpolation.pow3Out),
                            Actions.run(()->b.setState(BubbleState.BSTAY))),  Actions.run(()->{
                            if(!topzao[0]){
                                topzao[0] = true;
                                Actor topzaoActor = allBallGroup.findActor("topzhao");
                                if(topzaoActor!=null){
                                    // 1280 is the design height. Half of any difference from the
                                    // real height is added so the cover lines up with the centred
                                    // board.
                                    float newH = topHeight+(1280f-GameConfig.gameHight)/2f;
                                    topzaoActor.setHeight(GameConfig.gameHight-newH);
                                    topzaoActor.addAction(Actions.moveToAligned(360f,newH, Align.bottom,fartherdelayTime, Interpolation.pow3Out));
                                }
                            }
                            }))));
                }
            }
        }

    }

    /**
     * Snaps standing bubbles to their grid positions without animation.
     */
    private void correctPosition() {
        for(BubbleActor[] arr:bubbles){
            for(BubbleActor b:arr){
                if(b!=null&&(b.getState()== BubbleState.BSTAY||b.getState()==BubbleState.BMOVE)){
                    Vector2 realPosition = b.getRealPosition(topHeight);
                    b.setPosition(realPosition.x,realPosition.y,Align.center);
                }
            }
        }
    }

    /**
     * Applies a used prop. propType -1 means none. Uses are counted in dealMissionMap under key
     * 11+propType.
     */
    private  void dealPropLogic(final int propType) {
        if(propType==PROP_NONE)return;
        if(dealMissionMap.get(11+propType)==null)dealMissionMap.put(11+propType,1);
        else dealMissionMap.put(11+propType,dealMissionMap.get(11+propType)+1);
        switch (propType) {
            // Prop 3 has the launch ball itself removed after delayTime, and the state then moves
            // to ballFlyEnd.
            case PROP_RADIAL:
                Actor actor1 = new Actor();
                actor1.addAction(Actions.delay(delayTime,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        currentBall.remove();
                        state=GameState.ballFlyEnd;
                    }
                })));

                stage.addActor(actor1);
                shake(6,true);
            break;
            case PROP_BOMB:
                currentBall.setState(BubbleState.DEAL);
                shake(5,true);
                break;
            default:
                currentBall.setState(BubbleState.DEAL);
                break;
        }
        dealColorful_Crystal(colorfulNum);
        Actor actor = new Actor();
        stage.addActor(actor);
        // The marked bubbles are handled only after delayTime, and the helper actor is removed
        // afterwards.
        actor.addAction(Actions.sequence(Actions.delay(delayTime,Actions.run(new Runnable() {
            @Override
            public void run() {
                // All targets are marked DEAL first, so every one is already in that state when
                // the deal actions start in the second pass. Holes, big coin centres and ghost
                // type 2 are left alone, and bubbles already gone from the grid are skipped.
                for (int i = propSignList.size()-1; i >=0; i--) {
                    BubbleActor b = propSignList.get(i);
                    if(b.getColorType()== LevelInfo.ColorType.HOLE||(b.getColorType()== LevelInfo.ColorType.COINBIG&&b.isBigCoinCenter()))continue;
                    if(b.getGhostType()==BubbleActor.GHOSTHIDE)continue;
                  if(bubbles[b.getH()][b.getL()]!=null)b.setState(BubbleState.DEAL);
                }
                for(int i=propSignList.size()-1;i>=0;i-- ){
                    BubbleActor b = propSignList.get(i);
                    if(b.getColorType()== LevelInfo.ColorType.HOLE||(b.getColorType()== LevelInfo.ColorType.COINBIG&&b.isBigCoinCenter()))continue;
                    if(b.getGhostType()==BubbleActor.GHOSTHIDE)continue;
                    if(bubbles[b.getH()][b.getL()]!=null) {
                        // Prop 1 plays a colourful burst on each target and removes it when the
                        // burst finishes.
                        if (propType == PROP_COLORFUL) {
                           final MySpineActor mySpineActor = getColorfulSpineActor(b.getX(Align.center), b.getY(Align.center));
                            mySpineActor.setVisible(true);
                            mySpineActor.getAnimationState().setAnimation(0,"play",false);
                            mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){

                                @Override
                                public void complete(AnimationState.TrackEntry entry) {
                                    super.complete(entry);
                                    mySpineActor.clearSpineListeners();
                                    mySpineActor.remove();
                                }
                            });
                        }
                        addDealAction(b);
                    }
                }
                propSignList.clear();
            }
        })),Actions.removeActor()));
        // This runs before the delayed action, so the list still holds this prop's targets.
        if(propSignList.size()!=0)markInfo.addPopCombo();
        markInfo.isShowPop=false;
        panelDownGp.showPropBall(true,false,propType);
        panelLaunchGp.resumeLaunchBall(false);
    }

    private void dealColorful_Crystal(int colorfulNum) {
        if(colorfulNum==0)return;
        LinkedList<BubbleActor> neighborList = new LinkedList<>();
        if(colorfulNum==1){
            for(BubbleActor b:propSignList){
                if(b!=null&&b.getColorType()!=null&&b.getColorType().getNumber()<6){
                    b.getColorType();
                    neighborList.addAll(getNeighborBubblesByState(b.getH(),b.getL(), LevelInfo.ColorType.CRYSTAL));
                }
            }
            neighborList.clear();
        }else{
             for(BubbleActor b:propSignList){
                if(b!=null)b.getColorType();
            }
            neighborList.clear();
        }
    }

    /**
     * Applies a pending crystal colour with a one-shot effect. With no pending colour, the bubble
     * is only set back to BSTAY.
     */
    private void state_BCOLORFULDYE_logic(final BubbleActor b, float fartherdelayTime) {
        b.setState(BubbleState.BSTAY);
        if(b.getCrystleReadyColor()==null)return;
        b.setColorInfo(b.getCrystleReadyColor());
        b.setColorType(b.getCrystleReadyColor());
        // The pending colour is cleared so the same dye is not applied twice.
        b.setCrystleReadyColor(null);
        final MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU8);
        mySpineActor.getAnimationState().setAnimation(0,"animation",false);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                mySpineActor.clearSpineListeners();
                mySpineActor.remove();
                mySpineActor.clear();
            }
        });
        b.addActor(mySpineActor);
        mySpineActor.setPosition(b.getWidth()/2,b.getHeight()/2,Align.center);
    }

    /**
     * 冰块套娃球破碎的效果
     *
     * @param bubbleActor
     */
    private void addBrokenEffect(BubbleActor bubbleActor) {
        int iceNum = bubbleActor.getIceNum();
        MySpineActor taowaSpineActor = bubbleActor.getTaowaSpineActor();
        MySpineActor dealTaoWaSpineActor = bubbleActor.getDealTaoWaSpineActor();
        taowaSpineActor.setVisible(false);
        dealTaoWaSpineActor.setVisible(true);
        // The effect path suffix is 3 - iceNum, so iceNum 0 loads "blue3", 1 loads "blue2" and 2
        // loads "blue1"; iceNum outside 0..2 still builds a path but plays no break animation or
        // sound below.
        EffectTool effectTool = new EffectTool("res/lizi/taowa/blue" + (4 - (iceNum + 1)), "res/dealBall.atlas", "ball/taowali/");
        effectTool.init();
        allBallGroup.addActor(effectTool);
        effectTool.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), Align.center);
        if (iceNum == 0) {
            dealTaoWaSpineActor.getAnimationState().setAnimation(0, "ice_3_2", false);
            SoundPlayer.instance.playsound(Constant.SOUND22, 0.5f);
        } else if (iceNum == 1) {
            dealTaoWaSpineActor.getAnimationState().setAnimation(0, "ice_2_2", false);
            SoundPlayer.instance.playsound(Constant.SOUND17, 0.5f);
        } else if (iceNum == 2) {
            dealTaoWaSpineActor.getAnimationState().setAnimation(0, "ice_1_2", false);
            SoundPlayer.instance.playsound(Constant.SOUND17, 0.5f);
        }

        dealTaoWaSpineActor.clearSpineListeners();
        dealTaoWaSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                                                                @Override
                                                                public void complete(AnimationState.TrackEntry trackEntry) {
                                                                    super.complete(trackEntry);
                                                                    // When iceNum is 0 this is the last ice layer: the
                                                                    // cracked shell is moved from the ball into
                                                                    // allBallGroup so it survives the ball's removal,
                                                                    // then drops to y 380 before the ball, shell, effect
                                                                    // and helper actor are all removed and the ball
                                                                    // leaves the linked list.
                                                                    if (iceNum == 0) {
                                                                        // toFront runs while the shell is still a child of
                                                                        // the ball; adding it to allBallGroup afterwards
                                                                        // also puts it on top there, because addActor
                                                                        // appends to the end of the group's children.
                                                                        dealTaoWaSpineActor.toFront();
                                                                        allBallGroup.addActor(dealTaoWaSpineActor);
                                                                        bubbleActor.removeActor(dealTaoWaSpineActor);
                                                                        // Position is set after reparenting so the shell is
                                                                        // placed in allBallGroup coordinates at the ball's
                                                                        // centre, not relative to the ball.
                                                                        dealTaoWaSpineActor.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), Align.center);
                                                                        // This bare actor exists only to run the timed
                                                                        // action on the stage, and it removes itself in the
                                                                        // final step.
                                                                        Actor actor = new Actor();
                                                                        stage.addActor(actor);
                                                                        actor.addAction(Actions.delay(0, Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                dealTaoWaSpineActor.getAnimationState().setAnimation(0, "ice_down1", true);
                                                                                dealTaoWaSpineActor.addAction(Actions.sequence(Actions.moveTo(dealTaoWaSpineActor.getX(), 380, 0.25f, Interpolation.slowFast), Actions.run(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        bubbleActor.remove();
                                                                                        dealTaoWaSpineActor.remove();
                                                                                        dealTaoWaSpineActor.clear();
                                                                                        effectTool.remove();
                                                                                        effectTool.clear();
                                                                                        linkeRemove(bubbleActor);
                                                                                        actor.remove();
                                                                                    }
                                                                                })));
                                                                            }
                                                                        })));
                                                                        // Listeners are cleared here so the looping
                                                                        // "ice_down1" does not fire this completion handler
                                                                        // again on every loop.
                                                                        dealTaoWaSpineActor.clearSpineListeners();
                                                                    } else {
                                                                        // For iceNum above 0 a second listener is attached
                                                                        // inside the first callback, so the shell is swapped
                                                                        // back to the intact spine only on the next
                                                                        // completion, after which all listeners are cleared.
                                                                        dealTaoWaSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                                                                            @Override
                                                                            public void complete(AnimationState.TrackEntry trackEntry) {
                                                                                super.complete(trackEntry);
                                                                                if (iceNum > 0) {
                                                                                    // An intact ball with iceNum 1 shows "ice_3" and one
                                                                                    // with iceNum 2 shows "ice_2".
                                                                                    taowaSpineActor.getAnimationState().setAnimation(0, "ice_" + (4 - iceNum), true);
                                                                                }
                                                                                effectTool.remove();
                                                                                effectTool.clear();
                                                                                dealTaoWaSpineActor.clearSpineListeners();
                                                                                taowaSpineActor.setVisible(true);
                                                                                dealTaoWaSpineActor.setVisible(false);
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }
        );
    }

    /**
     * 水母的动画
     *
     * @param actor
     */
    private void shuimuSpine(BubbleActor actor) {
        // A ghost type of 0 means no jellyfish animation plays.
        if (actor.getGhostType() == BubbleActor.GHOSTNO) {
            return;
        }
        // Any earlier hidden obstacle ball is taken off the board before the new one is shown.
        if (ghostHideBall != null) {
            ghostHideBall.remove();
            ghostHideBall.removeAllBallGroupSpine();
        }
        MySpineActor dajiSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU12_12);
        dajiSpineActor.getAnimationState().setAnimation(0, "daijishuimu_gai", false);
        allBallGroup.addActor(dajiSpineActor);
        dajiSpineActor.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        dajiSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                dajiSpineActor.remove();
                dajiSpineActor.clearSpineListeners();
            }
        });
        // The jellyfish swap waits about 0.267 s of the "daijishuimu_gai" animation before
        // replacing the old spine with the flying one.
        dajiSpineActor.addAction(Actions.delay(0.26666668f, Actions.run(() -> {
            MySpineActor shuimuSpineActor = actor.getShuimuSpineActor();
            shuimuSpineActor.remove();
            shuimuSpineActor.clear();
            final MySpineActor shuimuDaijiSpineActor = actor.getShuimuDaijiSpineActor();
            if (shuimuDaijiSpineActor == null) {
                return;
            }
            shuimuDaijiSpineActor.setVisible(true);
            shuimuDaijiSpineActor.getAnimationState().setAnimation(0, "animation2_gai", false);
            allBallGroup.addActor(shuimuDaijiSpineActor);
            shuimuDaijiSpineActor.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
            float w = ViewportUtil.getWorldHight();

            // Flight time scales with the distance to the top of the world: a ball 400 units below
            // the top flies for 2 s.
            float v1 = (w - actor.getY()) / 200;
            float x = actor.getX();
            float y = actor.getY();
            float x1 = actor.getX();
            float y1 = w + 200;
            float abs1 = Math.abs(y - y1);
            float l = 0;
            // The curve bows 100 units left or right at random; the second control point mirrors
            // the first, giving an S-shaped rise.
            if ((int) (Math.random() * 2) == 0) {
                l = -1 * 100;
            } else {
                l = 1 * 100;
            }
            float x2 = x;
            float y2 = y;
            float x3 = x - l;
            // The control points sit one quarter and three quarters of the way up the path, which
            // ends 200 units above the world top so the actor leaves the screen before removal.
            float y3 = y + abs1 / 4;
            float x4 = x1 + l;
            float y4 = y1 - abs1 / 4 * 3;
            float x5 = x1;
            float y5 = y1;

            BezierMoveAction bmac = new BezierMoveAction();
            bmac.setChangeAngle(false);
            bmac.setBezier(x2, y2, x3, y3, x4, y4, x5, y5);
            bmac.setDuration(v1);
            shuimuDaijiSpineActor.addAction(Actions.sequence(bmac, Actions.run(new Runnable() {
                @Override
                public void run() {
                    shuimuDaijiSpineActor.remove();
                    shuimuDaijiSpineActor.clear();
                }
            })));
        })));
    }

    /**
     * 闪电的动画
     *
     * @param actor
     */
    private void shandianSpine(BubbleActor actor) {
        // A lightning bomb ball is removed and leaves the linked list at once, unless it is a
        // spirit or flower bomb ball.
        actor.setLightningDeal(false);
        if (actor.getColorType() == LevelInfo.ColorType.LIGHTNINGBOMB) {
            actor.remove();
            if (!actor.isSpirit() && !actor.isFlowerBomb()) {
                linkedList.remove(actor);
            }
        }
        MySpineActor shandainSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU21);
        int lightningRotation = actor.getLightningRotation();
        // A rotation of -1 means no lightning beam is drawn; the spine built above is then never
        // added.
        if (lightningRotation == -1) {
            return;
        }
        float size = actor.getHeight() / 2;
        // The vertical offset for diagonal beams is the ball radius times sin 60°, plus 5; a
        // 60-unit ball gives 30 × 0.866 + 5 ≈ 31.
        float y = (float) (size * Math.sin(Math.toRadians(60))) + 5;
        if (lightningRotation == 0) {
            shandainSpineActor.setPosition(actor.getX(Align.right), actor.getY(Align.center), Align.center);
        } else if (lightningRotation == 60) {
            shandainSpineActor.setPosition(actor.getX(Align.right) - 10, actor.getY(Align.center) + y - 1, Align.center);
        } else if (lightningRotation == 120) {
            shandainSpineActor.setPosition(actor.getX(Align.left) + 15, actor.getY(Align.center) + y, Align.center);
        } else if (lightningRotation == -180) {
            shandainSpineActor.setPosition(actor.getX(Align.left), actor.getY(Align.center), Align.center);
        } else if (lightningRotation == -60) {
            shandainSpineActor.setPosition(actor.getX(Align.right) - 8, actor.getY(Align.center) - y, Align.center);
        } else if (lightningRotation == -120) {
            shandainSpineActor.setPosition(actor.getX(Align.left) + 8, actor.getY(Align.center) - y + 2, Align.center);
        }

        shandainSpineActor.getAnimationState().setAnimation(0, "chixu", false);
        // The root bone is rotated so one beam animation serves all six directions; a rotation
        // other than the six listed keeps its default position.
        shandainSpineActor.getSkeleton().getRootBone().setRotation(lightningRotation);
        allBallGroup.addActor(shandainSpineActor);
        shandainSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                shandainSpineActor.clearSpineListeners();
                shandainSpineActor.remove();
                shandainSpineActor.clear();
                // Drop handling starts only after the beam animation completes.
                dealDropLogic();
            }
        });
    }

    /**
     * 染色桶的喷漆动画，并给周围的球染色
     *
     * @param bubbleActor
     */
    private void addPenQiSpine(BubbleActor bubbleActor) {
        // Dropping runs at once here, before the animation, except for spirit and flower bomb
        // balls.
        if (!bubbleActor.isSpirit() && !bubbleActor.isFlowerBomb()) {
            dealDropLogic();
        }
        MySpineActor spine2 = new MySpineActor(Constant.SPINE_JIGUANQIU15);
        spine2.setPosition(bubbleActor.getX(Align.center) + 2, bubbleActor.getY(Align.center) + 10);
        spine2.setVisible(true);
        bubbleActor.setTuyaSpineActor(spine2);
        bubbleActor.remove();
        spine2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                spine2.clearSpineListeners();
                spine2.clear();
                spine2.remove();
                if (!bubbleActor.isSpirit() && !bubbleActor.isFlowerBomb()) {
                    linkedList.remove(bubbleActor);
                }
                //清空地图
                bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            }
        });
        // The index is the bucket's colour number, so it must be between 0 and 5.
        String[] aniName = {"animation", "animation5", "animation2", "animation3", "animation6", "animation4"};
        int colorNum = bubbleActor.getDyeingBucketBallColor().getNumber();
        spine2.getAnimationState().setAnimation(0, aniName[colorNum], false);
        SoundPlayer.instance.playsound(Constant.SOUND21);

        MySpineActor spine1 = new MySpineActor(Constant.SPINE_JIGUANQIU19);
        spine1.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center));
        spine1.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                spine1.clearSpineListeners();
                spine1.clear();
                spine1.remove();
            }
        });
        spine1.setVisible(true);
        spine1.getAnimationState().setAnimation(0, "animation", false);
        allBallGroup.addActor(spine1);
        allBallGroup.addActor(spine2);

        LinkedList<BubbleActor> neighborBubbles = getNeighborBubbles2(bubbleActor.getH(), bubbleActor.getL());
        for (int i = 0; i < neighborBubbles.size(); i++) {
            final BubbleActor bubble = neighborBubbles.get(i);
            if (bubble.getColorType() == LevelInfo.ColorType.DYEINGBUCKET) {
                continue;
            }
            //幽灵球不能染色
            if (bubble.isAnGhost()) continue;
            bubble.setDyeingBucketBallColor(bubbleActor.getDyeingBucketBallColor());
            bubble.setState(BubbleState.BSTAY);
            // Neighbours take the new colour after a 1 s delay so the change lines up with the
            // spray; a two-colour ball loses its left colour at the same time.
            bubble.addAction(Actions.delay(1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (bubble.getLeftColor() != null) {
                        bubble.setLeftColor(null);
                    }
                    bubble.setColorType(bubble.getDyeingBucketBallColor());
                }
            })));
        }


    }

    /**
     * Shrinks and fades a ball into the black hole over about 1.35 s, keeping it in the linked
     * list until it is removed after 1.6 s.
     */
    private void heidongSpine(BubbleActor bubbleActor, final BubbleActor heidongActor) {
        linkedList.add(bubbleActor);
        bubbleActor.setOrigin(Align.center);
        bubbleActor.addAction(Actions.parallel(
                Actions.sequence(Actions.scaleTo(1, 1, 0.1667f), Actions.scaleTo(0.691f, 0.691f, 0.55f), Actions.scaleTo(0.476f, 0.476f, 0.3333f), Actions.scaleTo(0.015f, 0.015f, 0.3f)),
                Actions.sequence(Actions.alpha(1, 1.2f), Actions.alpha(0.1f, 0))
        ));
        bubbleActor.addHeiDongSpine();
        bubbleActor.addAction(Actions.delay(1.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (bubbleActor.getHeidongxiruSpine() != null) {
                    bubbleActor.getHeidongxiruSpine().remove();
                }
                if (!heidongActor.isIschangAlpha()) {
                    //隐身吃球
                    heidongActor.setIsChangeAlpha(true);
                }
                // The ball leaves the linked list only at the end of the animation.
                linkedList.remove(bubbleActor);
                bubbleActor.remove();
            }
        })));
    }

    /**
     * 蝙蝠的动画
     *
     * @param bubbleActor
     */
    private void bianfuSpine(BubbleActor bubbleActor) {
        final MySpineActor mySpineActor = bubbleActor.getLuoxuanjiangActor();
        if (mySpineActor == null) {
            return;
        }
        allBallGroup.addActor(mySpineActor);
        mySpineActor.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center) + 18, Align.center);
        mySpineActor.getAnimationState().setAnimation(0, "in", false);
        SoundPlayer.instance.playsound(Constant.SOUND20);
        mySpineActor.toFront();
        Actor actor = new Actor();
        stage.addActor(actor);
        // The bat ball leaves batArray at once so it is no longer counted while its fly-away
        // animation is still running.
        if (batArray.contains(bubbleActor)) {
            batArray.remove(bubbleActor);
        }
        actor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                mySpineActor.toFront();
                mySpineActor.getAnimationState().setAnimation(0, "up", false);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry trackEntry) {
                        super.complete(trackEntry);
                        MySpineActor fei = bubbleActor.getLuoxuanjiangFeiActor();
                        allBallGroup.addActor(fei);
                        fei.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center) + 33, Align.center);
                        fei.setVisible(true);
                        // The bat flies out 50 units past whichever side of the centred 720-wide
                        // play area is farther from it; balls in columns above 5 leave on the
                        // left.
                        float x = GameConfig.gameWidth - (GameConfig.gameWidth - 720f) / 2f + 50;
                        if (bubbleActor.getL() > 5) {
                            x = -(GameConfig.gameWidth - 720f) / 2f - 50;
                        }
                        float y = 100 + (float) (Math.random() * GameConfig.gameHight);
                        // Speed is fixed at 1000 units per second horizontally, so a 500-unit
                        // flight takes 0.5 s.
                        fei.addAction(Actions.sequence(Actions.moveToAligned(x, y, Align.center, Math.abs(x - bubbleActor.getX(Align.center)) / 1000, new BseInterpolation(0.25f, 0, 0.75f, 1))
                                , Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        fei.remove();
                                        fei.clear();
                                    }
                                })
                        ));
                        actor.remove();
                        actor.remove();
                        mySpineActor.clearSpineListeners();
                        mySpineActor.remove();
                        mySpineActor.clear();
                    }
                });
            }
        })));
    }

    /**
     * 精灵的动画
     *
     * @param tool
     * @param mySpineActor
     * @param bubbleActor
     * @param type         精灵的类型
     */
    private void spiritSpine(EffectTool tool, final MySpineActor mySpineActor, final BubbleActor bubbleActor, final int type) {
        // A null target ball ends the spirit at once, removing both its spine and its effect.
        if (bubbleActor == null) {
            mySpineActor.remove();
            mySpineActor.clear();
            tool.remove();
            tool.clear();
            return;
        }
        BezierMoveAction bezierMoveAction = new BezierMoveAction();
        bezierMoveAction.setDuration(0.4f);
        Vector2 realPosition = bubbleActor.getRealPosition(topHeight);
        float pointx = mySpineActor.getX(Align.center);
        float pointy = mySpineActor.getY(Align.center);
        float endx = realPosition.x;
        float endy = realPosition.y;
        // Both the spirit and its effect follow the same curve to the ball, so the trail and
        // effect arrive together.
        PathInfo tangentPoint = MyMathUtils.getTangentPoint(new Vector2(pointx, pointy), new Vector2(endx, endy));
        Vector2 startPos = tangentPoint.startPos;
        Vector2 endPos = tangentPoint.endPos;
        PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setRegion(AssetsUtil.getBallsAtla().findRegion("ball/Tailing"));
        allBallGroup.addActor(pictureTrail);
        pictureTrail.toFront();
        bezierMoveAction.setPictureTrail(pictureTrail);
        bezierMoveAction.setBezier(pointx, pointy, startPos.x, startPos.y, endPos.x, endPos.y, endx, endy);
        bezierMoveAction.setInterpolation(new BseInterpolation(0.25f, 0, 0.75f, 1));
        mySpineActor.getSkeleton().getRootBone().setScale(1.2f);
        mySpineActor.addAction(Actions.sequence(bezierMoveAction, Actions.run(new Runnable() {
            @Override
            public void run() {
                //移动到球的位置
                LinkedList<BubbleActor> bubbleActors = dealSpirit2(bubbleActor, type);
                mySpineActor.remove();
                pictureTrail.remove();
                // Type 0 with a first ball of colour number 6 or more only clears that ball;
                // otherwise, and for type 1, every returned ball is cleared in turn.
                if (type == 0) {
                    if (bubbleActors.get(0).getColorType().getNumber() < 6) {
                        for (int i = 0; i < bubbleActors.size(); i++) {
                            final BubbleActor actor1 = bubbleActors.get(i);
                            // Each ball's clearing is delayed by its deal order times 0.05 s, so
                            // order 4 clears after 0.2 s and forms a ripple.
                            float v = actor1.getDealOrder() * 0.05f;
                            actor1.setState(BubbleState.BSTAY);
                            //判断是否可以去消除
                            if (canDeal(actor1) && !linkedList.contains(actor1)) {
                                linkedList.add(actor1);
                            }
                            Actor actor = new Actor();
                            stage.addActor(actor);
                            actor.addAction(Actions.delay(v, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    actor1.setState(BubbleState.DEAL);
                                    addDealAction(actor1);
                                    actor.remove();
                                }
                            })));
                        }
                    } else {
                        addDealAction(bubbleActors.get(0));
                    }
                } else if (type == 1) {
                    for (int i = 0; i < bubbleActors.size(); i++) {
                        final BubbleActor actor1 = bubbleActors.get(i);
                        float v = actor1.getDealOrder() * 0.05f;
                        actor1.setState(BubbleState.BSTAY);
                        //判断是否可以去消除
                        if (canDeal(actor1) && !linkedList.contains(actor1)) {
                            linkedList.add(actor1);
                        }
                        Actor actor = new Actor();
                        stage.addActor(actor);
                        actor.addAction(Actions.delay(v, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                actor1.setState(BubbleState.DEAL);
                                addDealAction(actor1);
                                actor.remove();
                            }
                        })));
                    }
                }
            }
        })));

        BezierMoveAction action = new BezierMoveAction();
        action.setDuration(0.4f);
        float pointx2 = tool.getX(Align.center);
        float pointy2 = tool.getY(Align.center);
        float endx2 = realPosition.x;
        float endy2 = realPosition.y;
        action.setBezier(pointx2, pointy2, startPos.x, startPos.y, endPos.x, endPos.y, endx2, endy2);
        tool.addAction(Actions.sequence(action, Actions.removeActor()));
    }

    //触发加减号动效方法
    private void jiajianhaoSpine(final BubbleActor ballActor, final int type) {
        final Group label = panelLaunchGp.getLabelGroup();
        final Label ballNumLab = panelLaunchGp.getBallNumLab();
        label.setOrigin(Align.center);
        final int time = 600;

        final TextureRegion textureRegion;
        if (type == 0) textureRegion = new TextureRegion(AssetsUtil.getGameAtla().findRegion("red1"));
        else textureRegion = new TextureRegion(AssetsUtil.getGameAtla().findRegion("green1"));

        // The flight time is the vertical distance divided by 600 units per second. For example,
        // 300 units gives 0.5 s. If the ball is below the launcher, h is negative, so the duration
        // is negative.
        float h = ballActor.getY(Align.center) - panelLaunchGp.getY(Align.center);
        final float actionTime = h / time;
        BezierMoveAction action = new BezierMoveAction();
        action.setDuration(actionTime);

        //起始点
        float beginX = ballActor.getX(Align.center);
        float beginY = ballActor.getY(Align.center);
        //结束点
        float endX = panelLaunchGp.getX(Align.center);
        float endY =  panelLaunchGp.getY(Align.center);
        PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setRegion(textureRegion);
        pictureTrail.setOverlay(true);
        allBallGroup.addActor(pictureTrail);
        pictureTrail.toFront();
        pictureTrail.setPosition(ballActor.getX(Align.center), ballActor.getY(Align.center), Align.center);
        // The control points bend 150 units to a randomly chosen side and 250 units below the
        // start, so repeated trails don't overlap.
        int randomInt = new Random().nextBoolean() ? 1 : -1;
        action.setPictureTrail(pictureTrail);
        action.setBezier(beginX, beginY,
                beginX + 150*randomInt, beginY - 250f,
                beginX + 150*randomInt, beginY - 250f,
                endX, endY);
        action.setDelayTime(0.1f);
        // The ball-count change is handled with the flight time, so the counter is ready when the
        // trail lands.
        dealSubAddBall(ballActor, actionTime);
        Color color = new Color();
        if (type == 0) {
            color.set(215f/255f, 41f/255f, 33f/255f, 1);
        } else if (type == 1) {
            color.set(0f/255f, 242f/255f, 30f/255f, 1);
        }
        Actor actor = new Actor();
        allBallGroup.addActor(actor);
        actor.setSize(50, 50);
        actor.setPosition(ballActor.getX(Align.center), ballActor.getY(Align.center),Align.center);
        actor.addAction(sequence(action, Actions.run(new Runnable() {
            @Override
            public void run() {
                MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU6);
                if (type == 0) {
                    mySpineActor.getAnimationState().setAnimation(0, "jian", false);
                } else if (type == 1) {
                    mySpineActor.getAnimationState().setAnimation(0, "jia", false);
                }
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        mySpineActor.clearSpineListeners();
                        mySpineActor.remove();
                        mySpineActor.clear();
                    }
                });
                BaseDialog back = bubbleGame.getGameScreen().getManager().getBack();
                if (back != null) {
                    // The spine is inserted just before the back dialog so the dialog stays on
                    // top. Without a dialog it goes on the stage top.
                    stage.getRoot().addActorBefore(back, mySpineActor);
                } else {
                    stage.addActor(mySpineActor);
                }
                // The launcher's centre is shifted by half of the width beyond 720, because the
                // spine goes on the stage and not inside the launcher's parent.
                mySpineActor.setPosition(panelLaunchGp.getX(Align.center) + ((GameConfig.gameWidth - 720f)/2f), panelLaunchGp.getY(Align.center), Align.center);
                pictureTrail.remove();
                panelLaunchGp.addAction(Actions.scaleTo(1.1f,1.1f, 0.2f, new BseInterpolation(0.25f, 0f ,0.75f, 1f)));
                label.addAction(sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ballNumLab.setColor(color);
                        // The count tick-up and the fail check run only when this round changed
                        // the ball count. The check waits for the count animation so the player
                        // sees the final number first.
                        if (haveSubAddBall) {
                            Label ballNumLab = panelLaunchGp.getBallNumLab();
                            if (ballNumLab != null) {
                                ballNumLab.addAction(sequence(new LabelAction(ballNumLab,panelLaunchGp.getOldBallNum(),panelLaunchGp.getBallNum(), 0.5f, Interpolation.linear), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // markInfo.isFail() keeps gameFail from running twice when
                                        // several trails land.
                                        if(isFail() && !markInfo.isFail()){
                                            markInfo.setFail(true);
                                            state = GameState.end;
                                            gameFail();
                                        }
                                    }
                                })));
                            }
                        }
                        haveSubAddBall = false;
                        // -100 marks the old ball count as consumed after the flag is reset.
                        panelLaunchGp.setOldBallNum(-100);
                    }
                }), Actions.scaleTo(1.4f,1.4f, 0.2f, new BseInterpolation(0.25f, 0f ,0.75f, 1f)), Actions.scaleTo(1f,1f, 0.1f, new BseInterpolation(0.25f, 0f ,0.75f, 1f)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The label and the launcher return to scale 1 and the label to
                                // white, ending the pulse started at scale 1.1 and 1.4.
                                panelLaunchGp.addAction(Actions.scaleTo(1f,1f, 0.1f));
                                ballNumLab.setColor(1, 1, 1, 1);
                            }
                        })));
                actor.remove();
            }
        })));
    }

    private void flowerSpine(final EffectTool tool, final MySpineActor mySpineActor, final LinkedList<BubbleActor> bubbles) {
        // With no targets, the spine and particle effect are removed and cleared at once and no
        // flight starts.
        if (bubbles == null || bubbles.size() == 0) {
            mySpineActor.remove();
            mySpineActor.clear();
            tool.remove();
            tool.clear();
            return;
        }
        final BezierMoveAction action = new BezierMoveAction();
        action.setDuration(0.4f);

        // Only the first bubble in the list sets the flight target. The rest are dealt when the
        // spine arrives.
        final BubbleActor bubble = bubbles.get(0);
        Vector2 realPosition = bubble.getRealPosition(topHeight);
        //起始点
        float beginX = mySpineActor.getX(1);
        float beginY = mySpineActor.getY(1);
        //结束点
        float endX = realPosition.x;
        float endY = realPosition.y;
        //寻找到一个点
        PathInfo bezierInfo = MyMathUtils.getTangentPoint(new Vector2(beginX, beginY),new Vector2(endX, endY));
        Vector2 startPos = bezierInfo.startPos;
        Vector2 endPos = bezierInfo.endPos;
        final PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setRegion(AssetsUtil.getBallsAtla().findRegion("ball/Tailing"));
        allBallGroup.addActor(pictureTrail);
        pictureTrail.toFront();
        action.setPictureTrail(pictureTrail);
        action.setBezier(beginX, beginY, startPos.x, startPos.y, endPos.x, endPos.y, endX, endY );
        action.setInterpolation(new BseInterpolation(0.25f, 0f ,0.75f, 1f));

        mySpineActor.getSkeleton().getRootBone().setScale(1.2f);

        mySpineActor.addAction(sequence(action, Actions.run(new Runnable() {
            @Override
            public void run() {
                mySpineActor.remove();
                pictureTrail.remove();
                for (int i = 0; i < bubbles.size(); i++) {
                    final BubbleActor bubble = bubbles.get(i);
                    // Each bubble's deal is delayed by its deal order times 0.05 s. Order 4, for
                    // example, waits 0.2 s, which makes a ripple.
                    float actionTime = (bubble.getDealOrder() * 0.05f);
                    // BSTAY holds the bubble until its delayed switch to DEAL.
                    bubble.setState(BubbleState.BSTAY);
                    if (canDeal(bubble)) {
                        // Bubbles that canDeal rejects are animated but not queued, and the
                        // contains check keeps the queue free of duplicates.
                        if (!linkedList.contains(bubble)) {
                            linkedList.add(bubble);
                        }
                    }
                    bubble.addAction(Actions.delay(actionTime, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            bubble.setState(BubbleState.DEAL);
                            addDealAction(bubble);
                        }
                    })));
                }
            }
        })));

        BezierMoveAction action2 = new BezierMoveAction();
        action2.setDuration(0.4f);
        //起始点
        float beginX2 = tool.getX(1);
        float beginY2 = tool.getY(1);
        //结束点
        float endX2 = realPosition.x;
        float endY2 = realPosition.y;
        action2.setBezier(beginX2, beginY2, startPos.x, startPos.y, endPos.x, endPos.y, endX2, endY2 );
        tool.addAction(sequence(action2, Actions.removeActor()));
    }

    private void spiritSpine(final EffectTool effectTool, final BubbleActor bubble, final MySpineActor mySpineActor, final boolean skipInput) {
        // A null target tears down both effects at once, and input is not re-enabled here.
        if (bubble == null) {
            mySpineActor.remove();
            mySpineActor.clear();
            effectTool.remove();
            effectTool.clear();
            return;
        }
        BezierMoveAction action = new BezierMoveAction();
        action.setDuration(1.4f);
        Vector2 realPosition = bubble.getRealPosition(topHeight);
        //起始点
        float beginX = mySpineActor.getX(1);
        float beginY = mySpineActor.getY(1);
        //结束点
        float endX = realPosition.x;
        float endY = realPosition.y;
        //寻找到一个点
        PathInfo bezierInfo = MyMathUtils.getTangentPoint(new Vector2(beginX, beginY),new Vector2(endX, endY));
        Vector2 startPos = bezierInfo.startPos;
        Vector2 endPos = bezierInfo.endPos;
        final PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setRegion(AssetsUtil.getBallsAtla().findRegion("ball/Tailing"));
        allBallGroup.addActor(pictureTrail);
        pictureTrail.toFront();
        action.setPictureTrail(pictureTrail);
        action.setBezier(beginX, beginY, startPos.x, startPos.y, endPos.x, endPos.y, endX, endY );
        action.setInterpolation(new BseInterpolation(0.25f, 0f ,0.75f, 1f));
        mySpineActor.getSkeleton().getRootBone().setScale(1.2f);
        mySpineActor.addAction(sequence(action, Actions.run(new Runnable() {
            @Override
            public void run() {
                pictureTrail.remove();
                mySpineActor.remove();
                // When skipInput is true, re-enabling input is left to the caller.
                if (!skipInput) inputEnable(true);
            }
        })));
        //粒子
        BezierMoveAction action2 = new BezierMoveAction();
        action2.setDuration(1.4f);
        //起始点
        float beginX2 = effectTool.getX(1);
        float beginY2 = effectTool.getY(1);
        //结束点
        float endX2 = realPosition.x;
        float endY2 = realPosition.y;
        action2.setBezier(beginX2, beginY2, startPos.x, startPos.y, endPos.x, endPos.y, endX2, endY2 );
        effectTool.addAction(sequence(action2, Actions.run(new Runnable() {
            @Override
            public void run() {
                effectTool.remove();
            }
        })));
    }

    /**
     * 钻头动效
     */
    private void zuantouSpine(final BubbleActor bubbleActor, boolean abovePlane) {
        MySpineActor zuantouSpineActor = bubbleActor.getZuantouSpineActor();
        if (zuantouSpineActor != null) {
            //播放炸毁的动画
            zuantouSpineActor.getAnimationState().setAnimation(0, "boom", false);
            // Below the plane the boom plays at 0.7 scale.
            if (!abovePlane) {
                zuantouSpineActor.setScale(0.7f);
            }
            zuantouSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    zuantouSpineActor.clearSpineListeners();
                    bubbleActor.remove();
                    // The grid slot is cleared only when the boom animation completes, so until
                    // then the bubble still occupies its [H][L] cell.
                    bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
                    float planeAngle = bubbleActor.getPlaneAngleZ();
                    SoundPlayer.instance.playsound(Constant.SOUND29, 0.8f);
                    float time;
                    float offset = 20;
                    float targetX = 0;
                    float targetY;
                    float distance;
                    //目标位置的计算
                    if (planeAngle == 0 || planeAngle == -180) {
                        targetY = bubbleActor.getY(1);
                        if (planeAngle == 0) {
                            targetX = -offset;
                        } else {
                            // The right-hand target x is gameHight + offset, not a width, so this
                            // edge comes from the height value.
                            targetX = GameConfig.gameHight + offset;
                        }
                    } else {
                        targetY = GameConfig.gameHight + offset;
                        // For a slanted flight the target sits on the line y = gameHight + 20, and
                        // x is shifted by dy / tan(angle). Example: at -60 degrees with dy = 100,
                        // tan is about 1.732, so x moves by about 57.7. Only -120 and -60 set
                        // targetX; any other non-horizontal angle leaves it at 0.
                        offset = (float) ((targetY - bubbleActor.getY(1)) / Math.tan(Math.toRadians(planeAngle)));
                        if (planeAngle == -120) {
                            targetX = bubbleActor.getX(1) + offset;
                        } else if (planeAngle == -60) {
                            targetX = bubbleActor.getX(1) + offset;
                        }
                    }
                    // The spine is re-parented into group at the bubble's real position, so it is
                    // drawn outside allBallGroup's transform during its flight.
                    zuantouSpineActor.setPosition(bubbleActor.getRealPosition(topHeight).x, bubbleActor.getRealPosition(topHeight).y, 1);
                    group.addActor(zuantouSpineActor);
                    // The effect goes one layer below panelUpGp so the top panel covers it. The
                    // index is clamped at 0 when the panel is at index 0.
                    zuantouSpineActor.setZIndex((panelUpGp.getZIndex() - 1) >=0 ? panelUpGp.getZIndex() - 1 : 0);
                    distance = MyMathUtils.dis(new Vector2(bubbleActor.getX(1), bubbleActor.getY(1)), new Vector2(targetX, targetY));
                    // The speed is a constant 3150 units per second. A 630-unit flight takes 0.2
                    // s, and a zero distance gives a zero-length move.
                    time = distance / 3150f;
                    zuantouSpineActor.addAction(parallel(
                            sequence(moveToAligned(targetX, targetY, Align.center, time), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    zuantouSpineActor.remove();
                                    zuantouSpineActor.clear();
                                    linkeRemove(bubbleActor);
                                }
                            }), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    zuantouSpineActor.toFront();
                                }
                            }))
                    ));

                    //动画轨迹
                    EffectTool zuantouTool = new EffectTool("res/lizi/zuantou/zty");
                    zuantouTool.init();
                    zuantouTool.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                    zuantouTool.setScale(1.5f);
                    allBallGroup.addActor(zuantouTool);
                    // The clamp uses "> 0", so an index of 1 maps to 0, the same as index 0.
                    zuantouTool.setZIndex((bubbleActor.getZIndex() - 1) > 0 ? bubbleActor.getZIndex() - 1 : 0);
                    zuantouTool.setSpeed(2);
                    // The trail runs 0.1 s longer than the spine's flight, so it reaches the
                    // target after the spine has been removed.
                    zuantouTool.addAction(sequence(moveToAligned(targetX, targetY, Align.center, time + 0.1f), Actions.removeActor()));
                }
            });
        }
    }

    /**
     * 喷气飞机的轨迹线动画
     */
    private void dyingplaneSpine(final BubbleActor bubbleActor) {
        MySpineActor penqiSpineActor = bubbleActor.getPenqiSpineActor();
        if (penqiSpineActor != null) {
            penqiSpineActor.getAnimationState().setAnimation(0, "xuli", false);
            penqiSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    penqiSpineActor.clearSpineListeners();
                    penqiSpineActor.getAnimationState().setAnimation(0, "boom", true);
                    bubbleActor.remove();
                    float planeAngle = bubbleActor.getPlaneAngleZ();
                    SoundPlayer.instance.playsound(Constant.SOUND29, 0.8f);
                    float time;
                    float offset = 20;
                    float targetX = 0;
                    float targetY;
                    float distance;
                    //目标位置的计算
                    if (planeAngle == 0 || planeAngle == -180) {
                        targetY = bubbleActor.getY(1);
                        if (planeAngle == 0) {
                            targetX = -offset;
                        } else {
                            targetX = GameConfig.gameHight + offset;
                        }
                    } else {
                        targetY = GameConfig.gameHight + offset;
                        // The slanted target comes from the same dy / tan(angle) step as the
                        // drill. Only -120 and -60 move targetX off 0.
                        offset = (float) ((targetY - bubbleActor.getY(1)) / Math.tan(Math.toRadians(planeAngle)));
                        if (planeAngle == -120) {
                            targetX = bubbleActor.getX(1) + offset;
                        } else if (planeAngle == -60) {
                            targetX = bubbleActor.getX(1) + offset;
                        }
                    }
                    penqiSpineActor.setPosition(bubbleActor.getRealPosition(topHeight).x, bubbleActor.getRealPosition(topHeight).y, 1);
                    group.addActor(penqiSpineActor);
                    penqiSpineActor.setZIndex((panelUpGp.getZIndex() - 1) >=0 ? panelUpGp.getZIndex() - 1 : 0);
                    distance = MyMathUtils.dis(new Vector2(bubbleActor.getX(1), bubbleActor.getY(1)), new Vector2(targetX, targetY));
                    time = distance / 3150f;
                    penqiSpineActor.addAction(parallel(
                            sequence(moveToAligned(targetX, targetY, Align.center, time),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    penqiSpineActor.remove();
                                    penqiSpineActor.clear();
                                    // Unlike the drill, the plane clears its grid slot only after
                                    // the flight ends, so the cell stays filled during the flight.
                                    bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
                                    linkeRemove(bubbleActor);
                                }
                            }), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    penqiSpineActor.toFront();
                                }
                            }))
                    ));

                    //动画轨迹
                    String[] planelizis = {"res/lizi/penqi/red_lizi", "res/lizi/penqi/purple_lizi", "res/lizi/penqi/blue_lizi"
                            , "res/lizi/penqi/green_lizi", "res/lizi/penqi/yellow_lizi", "res/lizi/penqi/pink_lizi"};
                    // getNumber() is used directly as an index into the six particle paths. It
                    // must be between 0 and 5, or the lookup throws.
                    int number = bubbleActor.getDyeingPlaneBallColor().getNumber();
                    EffectTool planeTool = new EffectTool(planelizis[number], "res/lizi/penqi/penqi.atlas");
                    planeTool.init();
                    planeTool.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                    allBallGroup.addActor(planeTool);
                    planeTool.setZIndex((bubbleActor.getZIndex() - 1) > 0 ? bubbleActor.getZIndex() - 1 : 0);
                    planeTool.setSpeed(2);
                    planeTool.addAction(sequence(moveToAligned(targetX, targetY, Align.center, time + 0.1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            planeTool.remove();
                        }
                    })));
                }
            });
            //牵线
            LinkedList<BubbleActor> dyingPlane = getDealPlane(bubbleActor.getPlaneAngle(), bubbleActor);
            for (int i = 0; i < dyingPlane.size(); i++) {
                final BubbleActor bubble = dyingPlane.get(i);
                // Planes and ghost bubbles keep their colour. Every other bubble on the plane's
                // line is put in BSTAY now and recoloured after 1 s.
                if (bubble.getColorType() == LevelInfo.ColorType.DYEINGPLANE || bubble.isAnGhost()) {
                    continue;
                }
                bubble.setDyeingPlaneBallColor(bubbleActor.getDyeingPlaneBallColor());
                bubble.setState(BubbleState.BSTAY);
                bubble.addAction(Actions.delay(1, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The left colour is cleared first, so the recolour leaves a single solid
                        // colour.
                        if (bubble.getLeftColor() != null) {
                            bubble.setLeftColor(null);
                        }
                        bubble.setColorType(bubble.getDyeingPlaneBallColor());
                    }
                })));
            }

        }
    }

    private void addDealAction(BubbleActor bubble, boolean check) {
        //道具球特殊处理
        if (bubble.getPropType() != -1) {
            // Prop balls are hidden and removed after their current actions and get no deal
            // animation or follow-up effects.
            bubble.addAction(Actions.after(sequence(Actions.visible(false), Actions.removeActor())));
            return;
        }
        dealAnimation(bubble, check);
        //处理中的球去掉渔网
        if (bubble.getState() == BubbleState.DEAL) {
            if (bubble.isFishnet()) {
                bubble.setFishnet(false);
            }
        }
        if (!isAfterRadar) {
            state_DealBack_logic(bubble, 0.2f);

            dealCrystal(bubble);
            dealCloud(bubble);
            dealIceByNeighbor(bubble);
        }
    }

    /**
     * This overload always checks, passing true to the two-argument form.
     */
    private void addDealAction(BubbleActor bubble) {
        addDealAction(bubble, true);
    }

    /**
     * A bubble is left out of the deal queue when it is a hole, the centre of a big coin, a ghost,
     * chained, or ice with 2 or more layers. Anything else can be dealt.
     */
    private boolean canDeal(BubbleActor currentBubble) {
        boolean add = true;
        if (currentBubble.getColorType() == LevelInfo.ColorType.HOLE) add = false;
        if (currentBubble.getColorType() == LevelInfo.ColorType.COINBIG && currentBubble.isBigCoinCenter()) add = false;
        if (currentBubble.isAnGhost()) add = false;
        if (currentBubble.getChainNum() >= 1) add = false;
        if (currentBubble.getIceNum() >= 2 && currentBubble.getColorType() == LevelInfo.ColorType.ICE) add = false;
        return add;
    }

    /**
     * Resolves one bubble being hit or cleared. The type checks run in a fixed order and each
     * branch returns, so moving a check changes behaviour. Hole, ghost and chained bubbles stay on
     * the board. Special types run their own effect. Plain colours fall through to the pooled
     * burst at the end.
     */
    private void dealAnimation(BubbleActor bubbleActor, boolean isShowScore){
        // Holes never pop. One that is already dropping keeps its BDROP state, so it is not pulled
        // back into the grid.
        if(bubbleActor.getColorType() == LevelInfo.ColorType.HOLE){
            if(bubbleActor.getState() != BubbleState.BDROP){
                bubbleActor.setState(BubbleState.BSTAY);
            }
            return;
        }
        // Only the centre cell of a big coin is handled here, and it stays in place.
        if(bubbleActor.getColorType() == LevelInfo.ColorType.COINBIG && bubbleActor.isBigCoinCenter()){
            bubbleActor.setState(BubbleState.BSTAY);
            return;
        }
        LevelInfo.ColorType colorType = bubbleActor.getColorType();
        LevelInfo.ColorType type = LevelInfo.ColorType.RADAR;
        int minZIndex = 0;
        // The radar and cloud-sheep branches are skipped when propType is 1. Those bubbles then go
        // through the later checks like any other bubble.
        if(colorType == type && propType != PROP_COLORFUL){
            dealSpiritAction(bubbleActor);
            dealFlowerAction(bubbleActor);
            MySpineActor ufoSpineActor = bubbleActor.getUfoSpineActor();
            ufoSpineActor.remove();
            dealDropLogic();
            MySpineActor radarSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU1_1);
            // The position is read from the ufo spine after it has left its parent. The actor
            // keeps its coordinates, so the replacement animation starts at the same spot.
            radarSpineActor.setPosition(ufoSpineActor.getX(1), ufoSpineActor.getY(1), 1);
            this.allBallGroup.addActor(radarSpineActor);
            radarSpineActor.getAnimationState().setAnimation(0, "animation_down", false);
            radarSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry1) {
                    super.complete(entry1);
                    radarSpineActor.remove();
                    radarSpineActor.clear();
                    radarSpineActor.clearSpineListeners();
                    bubbleActor.remove();
                    // The radar's grid cell is cleared only when the down animation completes.
                    // Until then the cell still holds this bubble.
                    GameScreen.this.bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
                }
            });
            return;
        }
        if(bubbleActor.getColorType() == LevelInfo.ColorType.CLOUDSHEEP && propType != PROP_COLORFUL){
            dealSpiritAction(bubbleActor);
            dealFlowerAction(bubbleActor);
            MySpineActor mySpineActor = bubbleActor.getXiaoniaoSpineActor();
            mySpineActor.remove();
            dealDropLogic();
            // Unlike the radar, the sheep's cell and its cloudSleepList entry are cleared at once,
            // before its hit animation plays.
            bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            cloudSleepList.removeValue(bubbleActor, true);
            MySpineActor sheepSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU33);
            sheepSpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
            this.allBallGroup.addActor(sheepSpineActor);
            // Columns above 5 play "beiji2" and the rest play "beiji3".
            if(bubbleActor.getL() > 5){
                sheepSpineActor.getAnimationState().setAnimation(0, "beiji2", false);
            }else{
                sheepSpineActor.getAnimationState().setAnimation(0, "beiji3", false);
            }
            sheepSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry1) {
                    super.complete(entry1);
                    sheepSpineActor.remove();
                    sheepSpineActor.clearSpineListeners();
                    bubbleActor.remove();
                }
            });
            return;
        }
        if(bubbleActor.isAnGhost()){
            if(bubbleActor.getState() != BubbleState.BDROP){
                bubbleActor.setState(BubbleState.BSTAY);
            }
            return;
        }
        // A chained bubble does not pop. Each hit removes one link, and the bubble only goes
        // through the normal path once getChainNum() is 0.
        if(bubbleActor.getChainNum() >= 1){
            bubbleActor.setState(BubbleState.BSTAY);
            bubbleActor.redChainNum();
            if(bubbleActor.isLightningDeal()){
                shandianSpine(bubbleActor);
            }
            return;
        }
        // Ice with layers left is handled by dealIce, and this call goes no further.
        if(bubbleActor.getIceNum() >= 1 && bubbleActor.getColorType() == LevelInfo.ColorType.ICE){
            dealIce(bubbleActor);
            return;
        }
        if(bubbleActor.getColorType() == LevelInfo.ColorType.COIN){
            dealCoinBroken(bubbleActor);
            return;
        }
        // Bubbles in linkedList are still being cleared. The check keeps a bubble from being added
        // twice when it is hit again before its removal runs.
        if(!linkedList.contains(bubbleActor)){
            linkedList.add(bubbleActor);
        }
        dealSpiritAction(bubbleActor);
        dealFlowerAction(bubbleActor);
        if(isShowScore){
            Vector2 realPosition = bubbleActor.getRealPosition(topHeight);
            showScore(bubbleActor, 0.3f, realPosition.x, realPosition.y);
        }
        bianfuSpine(bubbleActor);
        if(bubbleActor.getColorType() == LevelInfo.ColorType.DYEINGBUCKET){
            Actor bucketActor = new Actor();
            addActor(bucketActor);
            // The dyeing bucket's specialBall waits 0.5 s, which leaves time for the spray spine
            // added just below. The helper actor exists only to carry the delay and removes
            // itself.
            bucketActor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    GameScreen.this.specialBall(bubbleActor);
                    bucketActor.remove();
                }
            })));
            addPenQiSpine(bubbleActor);
            return;
        }
        if(bubbleActor.isLightningDeal()){
            shandianSpine(bubbleActor);
        }
        if(bubbleActor.getColorType() == LevelInfo.ColorType.LIGHTNINGBOMB){
            specialBall(bubbleActor);
            shandianSpine(bubbleActor);
            SoundPlayer.instance.playsound(Constant.SOUND23, 0.25f);
            // The lightning bomb frees its grid cell right away, without waiting for any
            // animation.
            bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            return;
        }
        if(bubbleActor.getColorType() != LevelInfo.ColorType.CHANGEPLANE
                && bubbleActor.getColorType() != LevelInfo.ColorType.PLANE){
            if(bubbleActor.getColorType() == LevelInfo.ColorType.DYEINGPLANE){
                dyingplaneSpine(bubbleActor);
                Actor dealActor = new Actor();
                addActor(dealActor);
                // The dyeing plane's specialBall is deferred 1.1333333 s, until after the
                // dyingplaneSpine effect started above.
                dealActor.addAction(Actions.delay(1.1333333f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.this.specialBall(bubbleActor);
                        dealActor.remove();
                    }
                })));
                return;
            }
            // The cell is cleared only when H is not negative and L lies within 0..maxL-1. A
            // bubble outside that range is never written back into the grid.
            if(bubbleActor.getH() >= 0 && bubbleActor.getL() < maxL && bubbleActor.getL() >= 0){
                bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            }
            if(bubbleActor.getGhostType() != BubbleActor.GHOSTNO){
                shuimuSpine(bubbleActor);
            }
            // Spirit bombs return here, after their grid cell has been cleared, and skip the
            // plus/minus and burst effects.
            if(bubbleActor.getColorType() == LevelInfo.ColorType.SPIRITBOMB){
                dealSpiritBombAction(bubbleActor);
                return;
            }
            if(bubbleActor.getIsSubOrAdd() == 1){
                jiajianhaoSpine(bubbleActor, 0);
            }
            if(bubbleActor.getIsSubOrAdd() == 2){
                jiajianhaoSpine(bubbleActor, 1);
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.WOOD){
                specialBall(bubbleActor);
                MySpineActor mySpineActor = bubbleActor.getShitouSpineActor();
                mySpineActor.getAnimationState().setAnimation(0, "posui", false);
                SoundPlayer.instance.playsound(Constant.SOUND25, 0.8f);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry1) {
                        super.complete(entry1);
                        mySpineActor.clearSpineListeners();
                        bubbleActor.remove();
                        mySpineActor.remove();
                        mySpineActor.clear();
                        GameScreen.this.linkeRemove(bubbleActor);
                    }
                });
                // The bubble is hidden while the breaking stone spine plays in its place. The
                // bubble is removed only when that animation completes.
                bubbleActor.setVisible(false);
                this.allBallGroup.addActor(mySpineActor);
                mySpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.TRANSPARENT){
                MySpineActor touming = bubbleActor.getToumingSpineActor();
                // If there is no transparent spine, nothing is scheduled, and the bubble is
                // neither removed nor taken out of linkedList here.
                if(touming != null){
                    touming.setAnimation("animation", false);
                    touming.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry1) {
                            super.complete(entry1);
                            bubbleActor.remove();
                            touming.clearSpineListeners();
                            touming.remove();
                            touming.clear();
                            GameScreen.this.linkeRemove(bubbleActor);
                        }
                    });
                }
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.BURST){
                // Only immediate bursts call specialBall at once. The others wait about 0.067 s,
                // and bombIndex counts each delayed burst.
                if(bubbleActor.isImmediatelyDeal){
                    specialBall(bubbleActor);
                }else{
                    bombIndex++;
                    Actor dealActor = new Actor();
                    stage.addActor(dealActor);
                    dealActor.addAction(Actions.delay(0.06666667f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            GameScreen.this.specialBall(bubbleActor);
                            dealActor.remove();
                        }
                    })));
                }
                shake(1, true);
                bubbleActor.getHuopingSpineActor().remove();
                MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU5_5, "res/dealBall.atlas",
                        "ball/huopingtexiao/");
                mySpineActor.getAnimationState().setAnimation(0, "baozha", false);
                SoundPlayer.instance.playsound(Constant.SOUND27);
                mySpineActor.toFront();
                group.addActor(mySpineActor);
                // keep the explosion just below the top panel
                mySpineActor.setZIndex(panelUpGp.getZIndex() - 1 >= 0 ? panelUpGp.getZIndex() - 1 : minZIndex);
                mySpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry1) {
                        super.complete(entry1);
                        bubbleActor.remove();
                        mySpineActor.remove();
                        mySpineActor.clear();
                        mySpineActor.clearSpineListeners();
                        // Spirit and flower-bomb bubbles are left in linkedList here.
                        // dealSpiritAction takes a spirit out once its own effect has run.
                        if(!bubbleActor.isSpirit() && !bubbleActor.isFlowerBomb()){
                            GameScreen.this.linkedList.remove(bubbleActor);
                        }
                    }
                });
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.SNOWBOMB){
                specialBall(bubbleActor);
                bubbleActor.remove();
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.RAINBOWBOMB){
                specialBall(bubbleActor);
                bubbleActor.remove();
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.LASERBOMB){
                Actor laserActor = new Actor();
                stage.addActor(laserActor);
                // The laser's specialBall runs after 0.01 s. Actions.removeActor then removes the
                // helper in the same sequence, so the Runnable does not need to remove it.
                laserActor.addAction(Actions.sequence(Actions.delay(0.01f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.this.specialBall(bubbleActor);
                    }
                })), Actions.removeActor()));
                MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU7_7, "res/dealBall.atlas",
                        "ball/jiguangqiu/sd_xc/");
                mySpineActor.getAnimationState().setAnimation(0, "animation2", false);
                SoundPlayer.instance.playsound(Constant.SOUND30, 0.6f);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry1) {
                        super.complete(entry1);
                        bubbleActor.remove();
                        mySpineActor.remove();
                        mySpineActor.clear();
                        mySpineActor.clearSpineListeners();
                        GameScreen.this.linkeRemove(bubbleActor);
                    }
                });
                bubbleActor.setVisible(false);
                this.allBallGroup.addActor(mySpineActor);
                mySpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.CRYSTAL){
                bubbleActor.setVisible(false);
                MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU8);
                mySpineActor.getAnimationState().setAnimation(0, "animation", false);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry1) {
                        super.complete(entry1);
                        mySpineActor.remove();
                        mySpineActor.clear();
                        mySpineActor.clearSpineListeners();
                        GameScreen.this.linkeRemove(bubbleActor);
                        bubbleActor.remove();
                    }
                });
                this.allBallGroup.addActor(mySpineActor);
                // The crystal effect is placed with getRealPosition(topHeight), not the bubble's
                // local centre like the other effects.
                Vector2 realPosition = bubbleActor.getRealPosition(topHeight);
                mySpineActor.setPosition(realPosition.x, realPosition.y, 1);
                return;
            }
            int number;
            // Colour numbers 0..5 are plain colours. Anything from 6 up uses burst spine 6 and is
            // not counted for the mission.
            if(bubbleActor.getColorType().getNumber() < 6){
                number = bubbleActor.getColorType().getNumber();
            }else{
                number = 6;
            }
            LevelInfo.ColorType leftColor = bubbleActor.getLeftColor();
            // For a two-colour bubble, the shot ball's colour wins when it is a plain colour
            // matching either side. Example: bubble colour 2, leftColor 4, shot ball 4 gives
            // number 4, so key 6 is counted.
            if(leftColor != null && leftColor.getNumber() != -1){
                BubbleActor shotBall = this.currentBall;
                if(shotBall != null && shotBall.getColorType() != null
                        && this.currentBall.getColorType().getNumber() < 6 && (this.currentBall.getColorType()
                        .getNumber() == bubbleActor.getColorType().getNumber()
                        || this.currentBall.getColorType().getNumber() == leftColor.getNumber())){
                    number = this.currentBall.getColorType().getNumber();
                }
            }
            if(number < 6){
                // count the color (key number + 2) and the total (key 10) for the mission
                HashMap<Integer, Integer> missionMap = this.dealMissionMap;
                // Example: number 3 adds one to key 5 and one to the total under key 10.
                int colorKey = number + 2;
                if(missionMap.get(colorKey) == null){
                    this.dealMissionMap.put(colorKey, 1);
                }else{
                    this.dealMissionMap.put(colorKey, this.dealMissionMap.get(colorKey).intValue() + 1);
                }
                if(this.dealMissionMap.get(10) == null){
                    this.dealMissionMap.put(10, 1);
                }else{
                    this.dealMissionMap.put(10, this.dealMissionMap.get(10).intValue() + 1);
                }
            }
            // This spine is taken from mySpinePool and goes back to the pool when its animation
            // completes.
            MySpineActor spineActor = getBallSpineActor(number, bubbleActor.getX(1), bubbleActor.getY(1));
            spineActor.setVisible(true);
            // A pooled spine can still hold the pose from its last use, so it is reset before the
            // burst animation is set.
            spineActor.getSkeleton().setToSetupPose();
            SoundPlayer.instance.playsound(Constant.SOUND9);
            spineActor.getAnimationState().setAnimation(0, "animation2", false);
            spineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry1) {
                    super.complete(entry1);
                    GameScreen.this.mySpinePool.free(spineActor);
                    spineActor.clearSpineListeners();
                    spineActor.remove();
                    spineActor.clear();
                }
            });
            // The bubble leaves the stage at once. It stays in linkedList for 0.28 s, while the
            // burst animation is still playing.
            bubbleActor.remove();
            Actor removeActor = new Actor();
            stage.addActor(removeActor);
            removeActor.addAction(Actions.delay(0.28f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    GameScreen.this.linkeRemove(bubbleActor);
                    removeActor.remove();
                }
            })));
            return;
        }
        // Plane and change-plane bubbles end up here. The boolean passed to zuantouSpine is true
        // only for PLANE, and specialBall follows about 0.267 s later.
        zuantouSpine(bubbleActor, bubbleActor.getColorType() == LevelInfo.ColorType.PLANE);
        Actor dealActor = new Actor();
        addActor(dealActor);
        dealActor.addAction(Actions.delay(0.26666668f, Actions.run(new Runnable() {
            @Override
            public void run() {
                GameScreen.this.specialBall(bubbleActor);
                dealActor.remove();
            }
        })));
        // shake the whole ball group: small rotation wobble together with a vertical jitter
        float x = this.allBallGroup.getX();
        float y = this.allBallGroup.getY();
        Group ballGroup = this.allBallGroup;
        // Each rotation swing takes 0.02 s out and 0.015 s back. Four swings last 0.14 s and
        // finish at rotation 0.
        SequenceAction action = Actions.sequence(Actions.rotateTo(0.1f, 0.02f), Actions.rotateTo(0.0f, 0.015f),
                Actions.rotateTo(-0.1f, 0.02f), Actions.rotateTo(0.0f, 0.015f), Actions.rotateTo(0.1f, 0.02f),
                Actions.rotateTo(0.0f, 0.015f), Actions.rotateTo(-0.1f, 0.02f), Actions.rotateTo(0.0f, 0.015f));
        // The vertical jitter is six 0.05 swings of 0.035 s each, 0.21 s in total, and it ends
        // back at the captured x, y.
        Action[] actions = new Action[12];
        float downY = y - 0.05f;
        actions[0] = Actions.moveTo(x, downY, 0.02f);
        actions[1] = Actions.moveTo(x, y, 0.015f);
        float upY = 0.05f + y;
        actions[2] = Actions.moveTo(x, upY, 0.02f);
        actions[3] = Actions.moveTo(x, y, 0.015f);
        actions[4] = Actions.moveTo(x, downY, 0.02f);
        actions[5] = Actions.moveTo(x, y, 0.015f);
        actions[6] = Actions.moveTo(x, upY, 0.02f);
        actions[7] = Actions.moveTo(x, y, 0.015f);
        actions[8] = Actions.moveTo(x, downY, 0.02f);
        actions[9] = Actions.moveTo(x, y, 0.015f);
        actions[10] = Actions.moveTo(x, upY, 0.02f);
        actions[11] = Actions.moveTo(x, y, 0.015f);
        ballGroup.addAction(Actions.parallel(action, Actions.sequence(actions)));
    }

    /**
     * Starts the spirit effect for a spirit bubble at most once. A spirit bubble that is not on
     * screen is stripped of its spirit instead.
     */
    private void dealSpiritAction(BubbleActor bubbleActor){
        // a spirit above the visible area just loses its spirit without the effect
        if(bubbleActor.isSpirit() && bubbleActor.getRealPosition(topHeight).y > ViewportUtil.getWorldHight()){
            bubbleActor.setSpirit(false);
            MySpineActor spiritSpineActor = bubbleActor.getSpiritSpineActor();
            if(spiritSpineActor != null){
                spiritSpineActor.remove();
                spiritSpineActor.clear();
            }
            return;
        }
        // The isDealSpiritSpine flag makes this branch run only on the first call for a given
        // bubble.
        if(bubbleActor.isSpirit() && !bubbleActor.isDealSpiritSpine()){
            bubbleActor.setDealSpiritSpine(true);
            Actor windowActor = new Actor();
            stage.addActor(windowActor);
            windowActor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    // updateWindow runs 0.5 s after the spirit is triggered, independent of the
                    // spine animation below.
                    GameScreen.this.updateWindow();
                    windowActor.remove();
                }
            })));
            MySpineActor mySpineActor = bubbleActor.getSpiritSpineActor();
            mySpineActor.toFront();
            mySpineActor.getAnimationState().setAnimation(0, "daiji", true);
            MySpineActor xiaochuSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU3_3);
            allBallGroup.addActor(xiaochuSpineActor);
            xiaochuSpineActor.setPosition(mySpineActor.getX(1), mySpineActor.getY(1), 1);
            xiaochuSpineActor.getAnimationState().setAnimation(0, "play", false);
            SoundPlayer.instance.playsound(Constant.SOUND18);
            xiaochuSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry2) {
                    super.complete(entry2);
                    EffectTool tool = new EffectTool("res/lizi/hudiePingZi/hdtw");
                    tool.init();
                    tool.setX(bubbleActor.getX(1), 1);
                    // The effect is centred on the bubble horizontally (align 1) and
                    // bottom-aligned (align 4) to the bubble's y.
                    tool.setY(bubbleActor.getY(), 4);
                    GameScreen.this.allBallGroup.addActor(tool);
                    // The target ball is found only after the release animation completes, so it
                    // reflects the board at that moment.
                    BubbleActor targetBall = GameScreen.this.dealSpirit(bubbleActor, 0);
                    GameScreen.this.spiritSpine(tool, mySpineActor, targetBall, 0);
                    Actor dropActor = new Actor();
                    GameScreen.this.stage.addActor(dropActor);
                    dropActor.addAction(Actions.sequence(Actions.delay(0.5f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The spirit bubble leaves linkedList 0.5 s after the release, and the
                            // drop check runs only then.
                            GameScreen.this.linkedList.remove(bubbleActor);
                            GameScreen.this.dealDropLogic();
                            dropActor.remove();
                        }
                    }))));
                    xiaochuSpineActor.clearSpineListeners();
                    xiaochuSpineActor.remove();
                    xiaochuSpineActor.clear();
                }
            });
        }
    }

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
			   if(bubbleActor.getGhostType()!=BubbleActor.GHOSTNO) {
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
							} else if (ghostHideBall != null && ghostHideBall.getGhostType() != BubbleActor.GHOSTNO) {
								shuimuSpine(ghostHideBall);
							}
							// The state moves to ballFlyEnd only on the hole path; the beat-back
							// path leaves the state unchanged here.
							state = GameState.ballFlyEnd;
						} else {
							if (ghostHideBall != null) {
								if (ghostHideBall.getGhostType() != BubbleActor.GHOSTNO) {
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
						if (ghostHideBall.getGhostType() != BubbleActor.GHOSTNO) {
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

    // 处理特殊球的效果
    private void specialBall(BubbleActor dest) {

        float delay = 0f;
        switch (dest.getColorType()) {
            case DYEINGBUCKET://染色桶
                LinkedList<BubbleActor> dyeingBucket = getNeighborBubbles2(dest.getH(), dest.getL());
                for (int i = 0; i < dyeingBucket.size(); i++) {
                    BubbleActor ba = dyeingBucket.get(i);
                    if ((ba.getColorType() == LevelInfo.ColorType.DYEINGBUCKET || ba.getColorType() == LevelInfo.ColorType.DYEINGPLANE)
                            && !ba.isAnGhost() && ba.isDealSate()) {
                        ba.setState(BubbleState.DEAL);
                        addDealAction(ba);
                    }
                }
                break;
            case DYEINGPLANE://染色飞机
                dest.setPlangeAngleRotation1(dest.getPlaneAngleZ());
                LinkedList<BubbleActor> dyeingPlane2 = getDealPlane(dest.getPlaneAngle(), dest);
                for (int i = 0; i < dyeingPlane2.size(); i++) {
                    BubbleActor ba = dyeingPlane2.get(i);
                    if ((ba.getColorType() == LevelInfo.ColorType.DYEINGBUCKET || ba.getColorType() == LevelInfo.ColorType.DYEINGPLANE)
                            && !ba.isAnGhost() && ba.isDealSate()) {
                        ba.setState(BubbleState.DEAL);
                        addDealAction(ba);
                    }
                }
                break;
            case BURST://爆炸球
                // Same-colour bubbles around a burst are marked deal and cannot drop. Only direct
                // neighbours are queued for removal here.
                LinkedList<BubbleActor> sameColor = getSameColors(dest);
                for (int i = 0; i < sameColor.size(); i++) {
                    sameColor.get(i).setCanDrop(false);
                    sameColor.get(i).setDeal(true);
                }
                LinkedList<BubbleActor> bombBoom = getNeighborBubbles(dest.getH(), dest.getL());
                for (int i = 0; i < bombBoom.size(); i++) {
                    BubbleActor bubbleActor = bombBoom.get(i);
                    if (bubbleActor.isDealSate() && !bubbleActor.isAnGhost()) {
                        bubbleActor.setState(BubbleState.DEAL);
                        addDealAction(bubbleActor);
                    }
                }
                break;
            case SPIRITBOMB://精灵炸弹
                dest.setState(BubbleState.DEAL);
                // A spirit bomb makes up to three picks and stops at the first null target.
                for (int i = 0; i < 3; i++) {
                    BubbleActor spiritTarget = dealSpirit(dest, 1);
                    if (spiritTarget == null) {
                        break;
                    }
                    // With choice 1, a basic-coloured target brings in its same-colour group. Any
                    // other target is removed alone.
                    LinkedList<BubbleActor> spiritBubbles = dealSpirit2(spiritTarget, 1);
                    for (int j = 0; j < spiritBubbles.size(); j++) {
                        addDealAction(spiritBubbles.get(j));
                    }
                }
                break;
            case PLANE://飞机
            case CHANGEPLANE://可变换飞机
                dest.setPlangeAngleRotation1(dest.getPlaneAngleZ());
                LinkedList<BubbleActor> plane = getDealPlane(dest.getPlaneAngle(), dest);
                for (int i = 0; i < plane.size(); i++) {
                    BubbleActor ba = plane.get(i);
                    if (ba.isDealSate()&&!ba.isAnGhost()) {
                        // Each target's removal is delayed by its on-screen distance from the
                        // plane divided by 3150, so bubbles farther along the line go later. At
                        // 315 units away the delay is 0.1 s.
                        ba.addAction(Actions.delay(MyMathUtils.dis(new Vector2(ba.getX(1), ba.getY(1)), new Vector2(dest.getX(1), dest.getY(1))) / 3150.0F, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The state is checked again when the delayed action runs, because
                                // another effect may already have claimed this bubble during the
                                // wait.
                                if (!ba.isDealSate()) return;
                                ba.setState(BubbleState.DEAL);
                                ba.isImmediatelyDeal = true;
                                addDealAction(ba);
                            }
                        })));
                    }
                }
                break;
            case LASERBOMB://激光炸弹
                // Even rows hold 11 slots and odd rows 10, so the laser stops one slot earlier on
                // odd rows.
                int maxL = (dest.getH() % 2 == 0) ? 11 : 10;
                int left = dest.getL() - 1;
                int right = dest.getL() + 1;
                BubbleActor leftBubble;
                BubbleActor rightBubble;
                // The laser sweeps outward both ways in one loop, one step left and one step right
                // per pass, until both ends pass the row edge.
                while ((left >= 0 || right < maxL)) {
                    if (left >= 0) {
                        leftBubble = bubbles[dest.getH()][left--];
                        if (leftBubble == null || leftBubble.getColorType() == LevelInfo.ColorType.HOLE || leftBubble.getGhostType() == BubbleActor.GHOSTHIDE
                                || (leftBubble.getColorType() == LevelInfo.ColorType.COINBIG && leftBubble.isBigCoinCenter())) {
                            // A skipped left slot also skips the right step for that pass. The
                            // right side catches up on later passes, because the loop keeps
                            // running while either side is still in range.
                            continue;
                        }
                        if (leftBubble.isDealSate()&&!leftBubble.isAnGhost()) {
                            leftBubble.setState(BubbleState.DEAL);
                            addDealAction(leftBubble);
                        }
                    }
                    if (right < maxL) {
                        rightBubble = bubbles[dest.getH()][right++];
                        if (rightBubble == null || rightBubble.getColorType() == LevelInfo.ColorType.HOLE || rightBubble.getGhostType() == BubbleActor.GHOSTHIDE
                                || (rightBubble.getColorType() == LevelInfo.ColorType.COINBIG && rightBubble.isBigCoinCenter())) {
                            continue;
                        }
                        if (rightBubble.isDealSate()&&!rightBubble.isAnGhost()) {
                            rightBubble.setState(BubbleState.DEAL);
                            addDealAction(rightBubble);
                        }
                    }
                    if (bubbles == null) {
                        break;
                    }

                }
                break;
            case LIGHTNINGBOMB://闪电炸弹
                LinkedList<BubbleActor> dealLightNingBomb = getDealLightNingBomb(dest.getH(), dest.getL());
                for (int i = 0; i < dealLightNingBomb.size(); i++) {
                    BubbleActor bubbleActor = dealLightNingBomb.get(i);
                    // Lightning hits are spaced 1/25 s apart, so the 4th hit fires at 0.16 s.
                    delay += 1 / 25f;
                    bubbleActor.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            addDealAction(bubbleActor);
                        }
                    })));
                }
                break;
            case RAINBOWBOMB://彩虹炸弹
                getDealRainBowBomb(dest);
                break;
            case SNOWBOMB://雪花炸弹
                LinkedList<BubbleActor> dealSnowFlakeBomb = getDealSnowFlakeBomb(dest.getH(), dest.getL());
                for (int i = 0; i < dealSnowFlakeBomb.size(); i++) {
                    BubbleActor bubbleActor = dealSnowFlakeBomb.get(i);
                    if (bubbleActor != null) {
                        bubbleActor.setState(BubbleState.DEAL);
                        bubbleActor.addAction(Actions.delay(delay, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                addDealAction(bubbleActor);
                            }
                        })));
                        // Snow targets are released in batches of six, each batch 1/30 s after the
                        // one before.
                        if ((i + 1) % 6 == 0) {
                            delay += 1 / 30f;
                        }
                    }
                }
                break;
            case ICE://冰块
                addDealAction(dest);
                break;
            case COIN://金币
                addDealAction(dest);
                break;
            default:
                break;
        }
    }

    // 获取彩虹炸弹 颜色列表中随机颜色（已存在的颜色

    private LinkedList<BubbleActor> getDealRainBowBomb(BubbleActor rainBowBomb) {
        LevelInfo.ColorType dealColorType;
        if (rainBowBomb.isRainBowFindColor() || currentBall == null) {
            LinkedList<LevelInfo.ColorType> differentColor = getDifferentColor();
            // With no current ball, or when the bomb is set to find a colour, a random colour
            // still on the board is used. This fails if the board holds no basic colour at all.
            dealColorType = differentColor.get(MathUtils.random(differentColor.size() - 1));
        } else {
            dealColorType = currentBall.getColorType();
        }

        LinkedList<BubbleActor> dest = new LinkedList<>();
        int h = 0;
        // Only the bottom 11 rows, from minH up to minH-10, are searched. The lower bound is
        // clamped to 0.
        int minH = this.minH - 10 >= h ? this.minH - 10 : 0;
        for (int i = this.minH; i >= minH; i--) {
            for (int j = 0; j < 11; j++) {
                BubbleActor ba = bubbles[i][j];
                if (ba != null && ba.isDealSate() && (ba.getColorType() == dealColorType)) {
                    dest.add(ba);
                    ba.setDebug(true);
                }
            }
        }
        return dest;
    }

    // 获取分离的颜色
    private LinkedList<LevelInfo.ColorType> getDifferentColor() {
        LinkedList<LevelInfo.ColorType> colorTypes = new LinkedList<>();
        int h = 0;
        int minH = this.minH - 10 >= h ? this.minH - 10 : 0;
        for (int i = this.minH; i >= minH; i--) {
            for (int j = 0; j < 11; j++) {
                BubbleActor ba = bubbles[i][j];
                // Only colour numbers below 6 count as basic colours for the rainbow pick. Each
                // colour is listed once.
                if (ba != null && !colorTypes.contains(ba.getColorType()) && (ba.getColorType().getNumber() < 6)) {
                    colorTypes.add(ba.getColorType());
                }
            }
        }
        return colorTypes;
    }

    /*
     * 闪电炸弹
     * */
    private LinkedList<BubbleActor> getDealLightNingBomb(int h, int l) {
        LinkedList<BubbleActor> dest = new LinkedList<>();
        LinkedList<BubbleActor> neighborBubbles = getNeighborBubbles(h, l, 1);
        BubbleActor ran;

        int ran_count = 4;
        int currentLight = 0;
        // The chain grows from the starting cell to a neighbour of the last hit, with at most
        // ran_count steps. It stops early when the last hit has no neighbours.
        while (!neighborBubbles.isEmpty() && currentLight < ran_count) {
            ran = neighborBubbles.get(0);
            // When the first two neighbours share a row, one of the two is picked at random.
            // Otherwise the first neighbour is always taken.
            if (neighborBubbles.size() >= 2) {
                if (neighborBubbles.get(0).getH() == neighborBubbles.get(1).getH()) {
                    ran = neighborBubbles.get(MathUtils.random(1));
                }
            }
            ran.setState(BubbleState.DEAL);
            ran.setLightningDeal(true);
            dest.add(ran);
            currentLight++;
            if (ran.getColorType() == LevelInfo.ColorType.LIGHTNINGBOMB) {
                // Hitting another lightning bomb adds the steps still left in the current chain to
                // the limit and resets the counter. With a limit of 4 and a bomb as the 2nd hit,
                // the limit becomes 6 and counting restarts.
                ran_count += ran_count - currentLight;
                currentLight = 0;
            }
            neighborBubbles = getNeighborBubbles(ran.getH(), ran.getL());
        }
        //判断旋转角度
        for (int i = 0; i < dest.size(); i++) {
            BubbleActor bubbleActor = dest.get(i);
            BubbleActor neighbour;
            int subH, subL;
            if (i == 0) {
                neighbour = bubbles[h][l];
                if (neighbour == null) {
                    subH = subL = 0;
                } else {
                    subH = bubbleActor.getH() - neighbour.getH();
                    subL = bubbleActor.getL() - neighbour.getL();
                }
            } else {
                neighbour = dest.get(i - 1);
                subH = bubbleActor.getH() - neighbour.getH();
                subL = bubbleActor.getL() - neighbour.getL();
            }
            // The last bubble in the chain gets rotation -1, meaning it leads to no further
            // bubble.
            if (i == dest.size() - 1) {
                bubbleActor.setLightningRotation(-1);
            }
            // The rotation is set on the previous bubble and points toward the current one: 0 for
            // right, -180 for left, positive angles for a step up a row and negative angles for a
            // step down.
            if (subH == 0) {
                if (subL == -1) {// 左
                    neighbour.setLightningRotation(-180);

                } else if (subL == 1) {// 右
                    neighbour.setLightningRotation(0);

                }
            } else if (subH == -1) {
                // Odd rows sit half a cell off from even rows, so the same column offset means a
                // different diagonal depending on row parity.
                if (bubbleActor.getH() % 2 == 0) {
                    if (subL == 0) {
                        neighbour.setLightningRotation(120);
                    } else {
                        neighbour.setLightningRotation(60);
                    }
                } else {
                    if (subL == -1) {
                        neighbour.setLightningRotation(120);
                    } else {
                        neighbour.setLightningRotation(60);
                    }
                }
            } else if (subH == 1) {
                if (bubbleActor.getH() % 2 == 0) {
                    if (subL == 1) {
                        neighbour.setLightningRotation(-60);
                    } else {
                        neighbour.setLightningRotation(-120);
                    }
                } else {
                    if (subL == -1) {
                        neighbour.setLightningRotation(-120);
                    } else {
                        neighbour.setLightningRotation(-60);
                    }
                }
            }
        }
        return dest;
    }

    private LinkedList<BubbleActor> dealSpirit2(BubbleActor dest, int dealChoice) {
        dest.setState(BubbleState.DEAL);
        dest.setSpiritChoice(true);
        LinkedList<BubbleActor> sameColor = new LinkedList<>();
        // With choice 2, the target and all its neighbours are removed, with no colour match.
        if (dealChoice == 2) {
            sameColor = getNeighborBubbles(dest.getH(), dest.getL());
            sameColor.addFirst(dest);
            for (int i = 0; i < sameColor.size(); i++) {
                BubbleActor frogBomb = sameColor.get(i);
                frogBomb.setState(BubbleState.DEAL);
                frogBomb.setCanDrop(false);
                frogBomb.setSpiritChoice(true);
            }
        } else if (dest.getColorType().getNumber() < 6) {
            sameColor = getSameColors(dest);

            // If the target has a left colour, only group members with the same left colour are
            // kept. Those left out are still marked deal.
            if (dest.getLeftColor() != null) {
                List<BubbleActor> loseDelete = new ArrayList<>();
                for (int i = 0; i < sameColor.size(); i++) {
                    BubbleActor bubbleActor = sameColor.get(i);
                    if (bubbleActor.getLeftColor() == null || bubbleActor.getLeftColor() != dest.getLeftColor()) {
                        loseDelete.add(bubbleActor);
                        bubbleActor.setDeal(true);
                    }
                }
                sameColor.removeAll(loseDelete);
            }

            for (int i = 0; i < sameColor.size(); i++) {
                BubbleActor frogBomb = sameColor.get(i);
                frogBomb.setState(BubbleState.DEAL);
                frogBomb.setCanDrop(false);
                frogBomb.setSpiritChoice(true);
            }
        } else {
            sameColor = new LinkedList<>();
            sameColor.add(dest);
            dest.setCanDrop(false);
        }
        return sameColor;
    }

    private BubbleActor dealSpirit(BubbleActor dealBubbleActor,int dealChoice) {
        int h = 0;
        int minH = this.minH - 8 >= h ? this.minH - 8 : 0;
        int pos = dealBubbleActor.getPos();
        // A nonzero pos is moved one step forward before the search. A pos of 0 makes the first
        // loop skip every bubble, so the random pick is used.
        if (pos != 0) pos++;
        BubbleActor bombBubble = null;
        boolean randomBomb = true;
        randomLabel:
        for (int i = this.minH; i >= minH; i--) {
            for (int j = 0; j < this.maxL; j++) {
                if (bubbles[i][j] == null) {
                    continue;
                }
                if (bubbles[i][j] != null && !bubbles[i][j].isDealSate()) {
                    continue;
                }
                if (bubbles[i][j] == null) continue;
                if (bubbles[i][j].getColorType() == LevelInfo.ColorType.HOLE) continue;
                if (bubbles[i][j].getColorType() == LevelInfo.ColorType.COINBIG&& bubbles[i][j].isBigCoinCenter()) {
                    continue;
                }

                if (bubbles[i][j].getColorType() == LevelInfo.ColorType.CRYSTAL) continue;
                if (bubbles[i][j].isAnGhost()) continue;

                if (bubbles[i][j].isSpiritChoice()) continue;
                if (pos == 0) {
                    continue;
                }

                if (bubbles[i][j].getPos() == pos && (dealChoice == 0 || dealChoice == 2)) {
                    bombBubble = bubbles[i][j];
                    randomBomb = false;
                    break randomLabel;
                }
                if (dealChoice == 1) {
                    // With dealChoice 1 the target must have a pos from pos to pos+2 and must not
                    // already be chosen by a spirit bomb. The flag is set here so that later picks
                    // skip it.
                    if (pos <= bubbles[i][j].getPos() && bubbles[i][j].getPos() <= pos + 2 && !bubbles[i][j].isSpiritBombChoice()) {
                        bubbles[i][j].setSpiritBombChoice(true);
                        bombBubble = bubbles[i][j];
                        randomBomb = false;
                        break randomLabel;
                    }
                }
            }
        }
        // If no bubble matches by pos, a random bubble is taken from those canSpiritPos accepts,
        // leaving out ice. The result is null when none remain, which ends the spirit loop early.
        if (randomBomb) {
            Array<BubbleActor> canSpirtPos;
            canSpirtPos = new Array<>();
            for (int i = this.minH; i >= minH; i--) {
                for (int j = 0; j < this.maxL; j++) {
                    if (bubbles[i][j] == null) {
                        continue;
                    }
                    if (bubbles[i][j].canSpiritPos(bubbles[i][j])) {
                        canSpirtPos.add(bubbles[i][j]);
                    }
                }
            }
            if (canSpirtPos.size == 0) {
                return null;
            }

            /******************************** 检测随机球 删除冰块**********************************/
            Array<BubbleActor> removeBubble = new Array<>();

            for (int i = 0; i < canSpirtPos.size; i++) {
                if (canSpirtPos.get(i).getColorType() == LevelInfo.ColorType.ICE) {
                    removeBubble.add(canSpirtPos.get(i));
                }
            }
            canSpirtPos.removeAll(removeBubble, false);

            /******************************** 检测随机球 删除冰块**********************************/
            if (canSpirtPos.size == 0) {
                return null;
            }
            bombBubble = canSpirtPos.get(new Random().nextInt(canSpirtPos.size));
        }
        return bombBubble;
    }

    private void dealSubAddBall(BubbleActor test, float delay) {
        // 加球或扣球
        if (panelLaunchGp.getOldBallNum()==-100){
            panelLaunchGp.setOldBallNum(panelLaunchGp.getBallNum());
            haveSubAddBall=true;
        }
        if (test.getIsSubOrAdd() == 1) {
            // Subtracting takes two balls, but the count never goes below 0. The mark still
            // records the full -2.
            panelLaunchGp.setBallNum(getLaunchBallNum() - 2 > 0 ? getLaunchBallNum() - 2 : 0, false);
            markInfo.addOrSubNum -= 2;
            addAndSubCount += 2;
        }
        // Adding gives two balls but lowers addAndSubCount by only 1. A subtract raises it by 2.
        if (test.getIsSubOrAdd() == 2) {
            panelLaunchGp.setBallNum(getLaunchBallNum() + 2, false);
            markInfo.addOrSubNum += 2;
            addAndSubCount -= 1;
        }
    }

    private LinkedList<BubbleActor> getDealSnowFlakeBomb(int h, int l) {
        int snowx[], snowy[];
        LinkedList<BubbleActor> b = new LinkedList<>();
        // Snow offsets are chosen by row parity, because neighbours on offset rows sit at
        // different columns.
        if (h % 2 == 0) {
            snowx = snowDox;
            snowy = snowDoy;
        } else {
            snowx = snowDjx;
            snowy = snowDjy;
        }

        for (int i = 0; i < snowx.length; i++) {
            int al = h + snowx[i];
            int ll = l + snowy[i];
            // The width check uses the parity of the target row, not the source row.
            int maxL = al % 2 == 0 ? this.maxL : 10;
            // Offsets that land off the board are dropped. Cells in range are added even when
            // empty, which is why the snow bomb loop checks for null.
            if (al >= 0 && ll >= 0 && al < maxH && ll < maxL) {
                b.add(bubbles[al][ll]);
            }
        }
        return b;
    }

    /*
     * 获取飞机组需要攻击的球
     * direction 方向 0右边 1右斜 2左斜 3 左边
     * */
    private LinkedList<BubbleActor> getDealPlane(int direction, BubbleActor currentBall) {
        return getDealPlane(direction, currentBall.getH(), currentBall.getL());
    }

    // 根据 H l 获取 方向攻击的球
    private LinkedList<BubbleActor> getDealPlane(int direction, int h, int l) {
        LinkedList<BubbleActor> hitBubbles = new LinkedList<>();
        int range = 10;
        // Plane scans reach only 10 rows above minH, clamped at row 0.
        int minH = this.minH - range >= 0 ? this.minH - range : 0;
        switch (direction) {
            case 0: // 右边
                // Horizontal scans stop at the row edge. Empty cells are passed over and not
                // collected.
                while (h >= minH) {
                    if (l < maxL - 1)
                        l++;
                    else {
                        break;
                    }
                    BubbleActor b = bubbles[h][l];
                    if (b == null) {
                        continue;
                    }
                    hitBubbles.add(b);
                }
                break;
            case 1: // 右斜
                int jishu = 0;
                // The right diagonal first steps up one row, with no column change, when it starts
                // on an even row. The left diagonal does the same on an odd row.
                if (h % 2 == 0) {
                    h--;
                    if (h >= 0) {
                        BubbleActor b = bubbles[h][l];
                        if (b != null) {
                            hitBubbles.add(b);
                        }
                    }
                }
                // A diagonal moves up one row per step but shifts a column only on every other
                // step. This follows the half-cell offset of alternating rows.
                while (h >= minH + 1) {
                    if (l < maxL - 1) {
                        if (jishu % 2 == 0) l++;
                    } else {
                        break;
                    }
                    h--;
                    jishu++;
                    if (h >= 0) {
                        BubbleActor b = bubbles[h][l];
                        if (b == null) {
                            continue;
                        }
                        hitBubbles.add(b);
                    }
                }
                break;
            case 2: // 左斜
                int jishu1 = 0;
                if (h % 2 != 0) {
                    h--;
                    if (h >= 0) {
                        BubbleActor b = bubbles[h][l];
                        if (b != null) {
                            hitBubbles.add(b);
                        }
                    }
                }
                while (h >= minH + 1) {
                    if (l >= 0) {
                        if (jishu1 % 2 == 0) l--;
                    } else {
                        break;
                    }
                    // Once l goes below 0, this continue loops back to the l >= 0 check, which
                    // breaks out of the loop.
                    if (l < 0) {
                        continue;
                    }
                    h--;
                    jishu1++;
                    if (h >= 0) {
                        BubbleActor b = bubbles[h][l];
                        if (b == null) {
                            continue;
                        }
                        hitBubbles.add(b);
                    }
                }
                break;
            case 3: // 左边
                while (h >= minH) {
                    if (l >= 1)
                        l--;
                    else
                        break;
                    if (l < 0) {
                        continue;
                    }
                    BubbleActor b = bubbles[h][l];
                    if (b == null) {
                        continue;
                    }
                    hitBubbles.add(b);
                }
                break;
        }
        return hitBubbles;
    }

    // 相邻的水晶球染成当前球的颜色
    private void dealCrystal(BubbleActor data) {
        for (BubbleActor crystal : (LinkedList<BubbleActor>) crystalGetNeighborBubbles(data.getH(), data.getL(), LevelInfo.ColorType.CRYSTAL)) {
            // Crystals take the colour only when the source colour number is below WOOD. The left
            // colour is copied as well when the source has one.
            if (!crystal.isAnGhost() && data.getColorType().getNumber() < LevelInfo.ColorType.WOOD.getNumber()) {
                crystal.setCrystleReadyColor(data.getColorType());
                if (data.getLeftColor() != null) {
                    crystal.setLeftColor(data.getLeftColor());
                }
                state_BCOLORFULDYE_logic(crystal, 0.0F);
            }
        }
    }

    // 处理相邻的冰块和金币
    private void dealIceByNeighbor(BubbleActor data) {

        LinkedList<BubbleActor> iceActors = crystalGetNeighborBubbles(data.getH(), data.getL(), LevelInfo.ColorType.ICE);
        LinkedList<BubbleActor> coinActors = crystalGetNeighborBubbles(data.getH(), data.getL(), LevelInfo.ColorType.COIN);

        for (BubbleActor actor : iceActors
        ) {
            // Neighbouring ice is broken only when the source bubble has an ice count of 1 or
            // more. Neighbouring coins always break.
            if (data.getIceNum() >= 1)
                dealIce(actor);
        }
        for (BubbleActor actor : coinActors) {
            dealCoinBroken(actor);
        }
    }

    public void dealIce(BubbleActor bubbleActor) {
        bubbleActor.subIceNum();
        // The bubble clears only when its ice count reaches 0. The broken-ice effect below plays
        // on every hit.
        if (bubbleActor.getIceNum() == 0) {
            bubbleActor.setState(BubbleState.DEAL);
            // This guard stops a bubble thawed twice in one pass from being queued twice.
            if (!linkedList.contains(bubbleActor)) {
                linkedList.add(bubbleActor);
            }
            Vector2 vector2 = bubbleActor.getRealPosition(topHeight);
            showScore(bubbleActor, 0.3f, vector2.x, vector2.y);
            bianfuSpine(bubbleActor);
            shuimuSpine(bubbleActor);

            if (bubbleActor.isLightningDeal()) {
                shandianSpine(bubbleActor);
            }
            dealSpiritAction(bubbleActor);
            dealFlowerAction(bubbleActor);
            // The grid slot is cleared only when the row and column index a valid cell, since a
            // negative row means the bubble is not on the grid.
            if (bubbleActor.getH() >= 0) {
                if (bubbleActor.getL() < maxL && bubbleActor.getL() >= 0) {
                    bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
                }
            }
        }
        addBrokenEffect(bubbleActor);
    }

    /**
     * 金币泡泡破碎，金币飞向进度条
     */
    public void dealCoinBroken(BubbleActor bubbleActor) {
        // The slot is cleared right away so neighbour searches no longer see this bubble. The
        // actor itself is removed later, when the spine animation completes.
        bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
        MySpineActor ballSpine = new MySpineActor(Constant.Daily_Coin, "res/dealBall.atlas",
                "ball/xiao_jinbi/");
        ballSpine.setAnimation("animation", false);
        ballSpine.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), Align.center);
        Image img = new Image(AssetsUtil.getBallsAtla().findRegion("ball/coins")) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The image is drawn at full alpha whatever the parent's alpha is.
                super.draw(batch, 1);
            }
        };
        panelUpGp.addActor(img);
        // This converts the bubble centre through stage space into panelUpGp's local space, so the
        // coin starts where the bubble was.
        Vector2 position = bubbleActor.localToStageCoordinates(new Vector2(bubbleActor.getWidth() / 2, bubbleActor.getHeight() / 2));
        Vector2 vector2 = panelUpGp.stageToLocalCoordinates(position);
        img.setPosition(vector2.x, vector2.y, Align.center);
        final Vector2 proActor = panelUpGp.getProActor();
        SoundPlayer.instance.playsound(Constant.SOUND35, 0.7f);
        img.addAction(Actions.sequence(Actions.moveTo(proActor.x + 7, proActor.y + 8, 0.6f, Interpolation.sineOut), Actions.removeActor()));
        bubbleActor.setVisible(false);
        ballSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                bubbleActor.remove();
                ballSpine.clearSpineListeners();
                ballSpine.remove();
                linkeRemove(bubbleActor);
            }
        });
        allBallGroup.addActor(ballSpine);
        coinsNum++;
        RunnableAction runnableAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                // Progress is the fraction of coins removed. Example: 3 of 12 gives 0.25. If
                // maxCoinNum is 0, float division gives Infinity or NaN.
                float percent = coinsNum * 1.0f / maxCoinNum;
                panelUpGp.updateProcess(percent, false);
            }
        });
        labelAction(0.3f, bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), generatorLabel("1"), 1.2f, runnableAction);
    }

    /**
     * 水晶边上的同颜色泡泡
     * 检查行列范围，防止数组越界
     *
     * @param h 行数
     * @param l 列数
     */
    private LinkedList crystalGetNeighborBubbles(int h, int l, LevelInfo.ColorType colorType) {
        // 找出六个与h,l行列相邻的球
        LinkedList list = new LinkedList();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            // Even rows allow columns below maxL and odd rows only below 10. This test and the x <
            // maxH row check keep the index inside bubbles.
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.getColorType() == colorType && !list.contains(bubbles[x][y])) {
                    list.add(bubbles[x][y]);
                }
            }
        }
        return list;
    }

    private LinkedList<BubbleActor> getNeighborBubbles(int h, int l) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDealSate()) {
                    list.add(bubbles[x][y]);
                }
            }
        }
        return list;
    }

    private void getNeighborBubblesGear(BubbleActor bubbleActor) {
        int h = bubbleActor.getH(), l = bubbleActor.getL();
        List<BubbleActor> list = new ArrayList<>();
        Array<String> arr = new Array<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {
            int x = neighbor_x[i];
            int y = neighbor_y[i];
            // The "x y" string is recorded before the bounds check, while list only gets in-range
            // cells. Near an edge, arr can hold more entries than list, and the indexes no longer
            // match.
            arr.add(x + " " + y);
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                list.add(bubbles[x][y]);
            }
        }
        // The list is only full when all six neighbours pass the bounds check. With fewer than six
        // entries, get(5) throws IndexOutOfBoundsException, so this expects a bubble away from the
        // grid edges. Null cells are still added, which keeps the positions aligned.
        BubbleActor temp26 = list.get(2);
        list.set(2, list.get(5));
        list.set(5, temp26);
        // The two swaps together move entries 2,3,5 into the order 5,2,3. The same permutation is
        // applied to arr, so setGearList and setGearPosList stay index-aligned.
        temp26 = list.get(2);
        list.set(2, list.get(3));
        list.set(3, temp26);
        String temp26Str = arr.get(2);
        arr.set(2, arr.get(5));
        arr.set(5, temp26Str);
        temp26Str = arr.get(2);
        arr.set(2, arr.get(3));
        arr.set(3, temp26Str);
        bubbleActor.setGearList(list);
        bubbleActor.setGearPosList(arr);
    }

    /**
     * 获取周围已经标记为待炸的
     */
    private LinkedList<BubbleActor> getNeighborBubblesDeal(int h, int l) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {
            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDeal()) {
                    // Clearing the deal flag here, before returning, marks the neighbour as
                    // visited. This stops the breadth-first walk in setDealOrder from queueing it
                    // a second time.
                    bubbles[x][y].setDeal(false);
                    list.add(bubbles[x][y]);
                }
            }
        }
        return list;
    }

    private LinkedList<BubbleActor> getNeighborBubbles(int h, int l, int n) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && !bubbleActor.isAnGhost()) {
                    // This skips holes and the centre of a big coin. The other cells of a big coin
                    // are still returned.
                    if (bubbles[x][y].isDealSate() && bubbles[x][y].getColorType() != LevelInfo.ColorType.HOLE
                            && (bubbles[x][y].getColorType() != LevelInfo.ColorType.COINBIG || !bubbles[x][y].isBigCoinCenter())) {
                        list.add(bubbles[x][y]);
                    }
                }
            }
        }
        return list;
    }

    private LinkedList<BubbleActor> getNeighborBubbles2(int h, int l) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr2(h, l);
        for (int i = 0; i < neighbor2_x.length; i++) {

            int x = neighbor2_x[i];
            int y = neighbor2_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDealSate()) {
                    // This keeps only colours numbered below WOOD, plus both dyeing types.
                    if (bubbles[x][y].getColorType().getNumber() < LevelInfo.ColorType.WOOD.getNumber()
                            || bubbles[x][y].getColorType() == LevelInfo.ColorType.DYEINGBUCKET
                            || bubbles[x][y].getColorType() == LevelInfo.ColorType.DYEINGPLANE) {
                        list.add(bubbles[x][y]);
                    }
                }
            }
        }
        return list;
    }

    private LinkedList<BubbleActor> getSameColors(BubbleActor bubbleActor) {
        return getSameColors(bubbleActor, true);
    }

    private LinkedList<BubbleActor> getSameColors(BubbleActor bubbleActor, boolean rainBow) {

        if (bubbleActor == null) {
            return null;
        }

        LinkedList<BubbleActor> result = new LinkedList<>();
        LinkedList<BubbleActor> ballMeetNext = new LinkedList<>();
        bubbleActor.setDealOrder(0);//起始点0
        // isDeal() true means "not yet visited". Clearing it on the start bubble and on every
        // queued bubble lets each bubble join the result once, which is what ends the loop.
        bubbleActor.setDeal(false);
        result.add(bubbleActor);
        ballMeetNext.add(bubbleActor);
        BubbleActor curActor;
        while (!result.isEmpty()) {
            curActor = result.poll();
            // Under the rainbow prop (type 1), a two-colour bubble is still kept in the result but
            // is not expanded further.
            if (getLaunchPropType() == 1 && curActor.getLeftColor() != null && rainBow) {
                continue;//彩虹道具下跳过双色泡泡
            }
            // With a launch prop (type not -1), each bubble matches on its own colour, so the
            // chain can change colour as it spreads. With a normal shot, everything matches the
            // shot bubble's colour.
            LinkedList<BubbleActor> resultNext = getNeighborBubblesByState(curActor.getH(), curActor.getL(), getLaunchPropType() != -1 ? curActor.getColorType() : bubbleActor.getColorType());
            //双色泡泡再按左侧颜色判断一次
            if (!rainBow) {
                if (curActor.getLeftColor() != null) {
                    LinkedList<BubbleActor> list =
                            getNeighborBubblesByState(curActor.getH(), curActor.getL(), curActor.getLeftColor()
                            );
                    resultNext.addAll(list);
                }
            }


            for (BubbleActor next : resultNext) {
                //且未被标记为待炸的泡泡
                if (next.isDeal() && next.getGhostType() != BubbleActor.GHOSTHIDE) {
                    next.setDeal(false);
                    // The deal order is the breadth-first distance from the start bubble. Example:
                    // a direct neighbour gets 1 and its own new neighbour gets 2. This lets
                    // removal be staggered by distance.
                    next.setDealOrder(curActor.getDealOrder() + 1);
                    result.add(next);
                    ballMeetNext.add(next);
                }
            }
        }
        // This returns every visited bubble, including the start. The result queue is empty by the
        // time the loop ends.
        return ballMeetNext;
    }

    private void setDealOrder(BubbleActor bubbleActor) {
        if (bubbleActor == null) {
            return;
        }
        LinkedList<BubbleActor> result = new LinkedList<>();
        bubbleActor.setDealOrder(0);//起始点0
        bubbleActor.setDeal(false);
        result.add(bubbleActor);
        while (!result.isEmpty()) {
            BubbleActor curActor = result.poll();
            LinkedList<BubbleActor> resultNext = getNeighborBubblesDeal(curActor.getH(), curActor.getL());
            for (BubbleActor next : resultNext) {
                if (next.getGhostType() != BubbleActor.GHOSTHIDE) {
                    next.setDeal(false);
                    next.setDealOrder(curActor.getDealOrder() + 1);
                    result.add(next);
                }
            }
        }
    }

    private void setInitDealOrder() {
        // This uses <= minH, so row minH is included. Columns 0 to 10 are read directly, so every
        // row array must have at least 11 entries.
        for (int i = 0; i <= minH; i++) {
            for (int j = 0; j < 11; j++) {
                BubbleActor actor = bubbles[i][j];
                if (actor != null) {
                    actor.setDealOrder(0);
                }
            }
        }
    }

    private LinkedList<BubbleActor> getNeighborBubblesByDeal(int h, int l) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);

        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDealSate() && bubbles[x][y].isDeal()) {
                    bubbles[x][y].setDeal(false);
                    list.add(bubbles[x][y]);
                }
            }
        }
        return list;
    }

    /**
     * 获取周围可处理且颜色匹配的泡泡
     *
     * @param h 行数
     * @param l 列数
     */
    private LinkedList<BubbleActor> getNeighborBubblesByState(int h, int l, LevelInfo.ColorType colorType) {
        LinkedList<BubbleActor> list = new LinkedList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {

            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                tempL = 10;
            }
            if (x >= 0 && y >= 0 && x < maxH && y < tempL) {
                BubbleActor bubbleActor = bubbles[x][y];
                if (bubbleActor != null && bubbleActor.isDealSate()) {

                    LevelInfo.ColorType typeLeft = bubbles[x][y].getLeftColor();
                    // A random-colour query matches only random bubbles that are not yet visited.
                    if (colorType == LevelInfo.ColorType.RANDOMCOLOR && bubbles[x][y].isRandom() && bubbles[x][y].isDeal()) {
                        list.add(bubbles[x][y]);
                    } else if (getLaunchPropType() == 1) {
                        // Under the rainbow prop, a bubble counts only if its main or left colour
                        // is in colorfulArray, and one of its two colours equals colorType.
                        if (colorfulArray.contains(bubbles[x][y].getColorType(), true)) {
                            if (bubbles[x][y].getColorType() == colorType) {
                                list.add(bubbles[x][y]);
                            } else if (typeLeft != null && typeLeft == colorType) {
                                list.add(bubbles[x][y]);
                            }
                        } else if (colorfulArray.contains(bubbles[x][y].getLeftColor(), true)) {
                            if (bubbles[x][y].getColorType() == colorType) {
                                list.add(bubbles[x][y]);
                            } else if (typeLeft != null && typeLeft == colorType) {
                                list.add(bubbles[x][y]);
                            }
                        }
                    } else if (bubbles[x][y].getColorType() == colorType) {
                        list.add(bubbles[x][y]);
                    } else if (getLaunchPropType() == -1 && typeLeft != null && typeLeft == colorType) {//普通球才会判断

                        list.add(bubbles[x][y]);
                    }
                }
            }
        }
        return list;
    }

    private void updateNeighborArr(int h, int l) {
        int[] dx;
        int[] dy;

        // Rows alternate offset: even rows use dox/doy and odd rows djx/djy, so the six neighbours
        // differ by row parity. Example: for (2,3) the neighbours are
        // (1,2),(1,3),(2,2),(2,4),(3,2),(3,3).
        if (h % 2 == 0) {
            dx = dox;
            dy = doy;
        } else {
            dx = djx;
            dy = djy;
        }
        // This writes into the shared neighbor_x/neighbor_y arrays, so each caller must read them
        // before calling any other neighbour lookup. A nested call would overwrite the current
        // cell's neighbours.
        for (int i = 0; i < 6; i++) {
            neighbor_x[i] = h + dx[i];
            neighbor_y[i] = l + dy[i];
        }
    }

    private void updateNeighborArr2(int h, int l) {
        boolean oddRow = (h % 2 != 0);
        int[] dx, dy;
        if (oddRow) {
            dx = new int[]{-2, -2, -2, -1, -1, -1, -1,
                    0, 0, 0, 0,
                    1, 1, 1, 1, 2, 2, 2};
            dy = new int[]{-1, 0, 1, -1, 0, 1, 2,
                    -2, -1, 1, 2,
                    -1, 0, 1, 2, -1, 0, 1};
        } else {
            dx = new int[]{0, 0, -1, -1, 1, 1, 0,
                    0, -1, -1, -2, -2, -2, 1, 1,
                    2, 2, 2};
            dy = new int[]{-1, 1, -1, 0, -1, 0, 2,
                    -2, -2, 1, -1, 0, 1, -2, 1,
                    -1, 0, 1};
        }
        // New arrays are built on every call because the odd-row and even-row offset tables hold
        // the same 18 entries but in a different order.
        neighbor2_x = new int[dx.length];
        neighbor2_y = new int[dx.length];
        for (int i = 0; i < dx.length; i++) {
            neighbor2_x[i] = h + dx[i];
            neighbor2_y[i] = l + dy[i];
        }

    }

    /**
     * 选取发射球可用的颜色
     */
    public ArrayList<LevelInfo.ColorType> calcColorList(ArrayList<LevelInfo.ColorType> oldlist) {

        return chooseColorList(0);
    }

    private ArrayList<LevelInfo.ColorType> chooseColorList(int num) {
        //先取边缘处的颜色，没有则取在场的颜色
        ArrayList<LevelInfo.ColorType> edgeColor = getEdgeColor();
        // If the open area touches no matching pair, all plain colours in the lower rows are used
        // instead.
        if (edgeColor.size() == 0) {

            edgeColor = getStayColorList(false);
        }
        return edgeColor;
    }

    private ArrayList<LevelInfo.ColorType> getEdgeColor() {
        int minHeight = minH;
        // Only the 10 rows above minH are looked at. Example: minH 14 starts at row 4, and minH 10
        // or less starts at row 0.
        if (minHeight > 10) {
            minHeight -= 10;
        } else {
            minHeight = 0;
        }
        ArrayList<MyPoint> choosePointList = new ArrayList<>();
        ArrayList<MyPoint> tPointList;
        ArrayList<LevelInfo.ColorType> chooseColorList = new ArrayList<>();

        LinkedList<BubbleActor> chooseActorList = new LinkedList<>();
        // The flood over empty cells starts at (minH, 5) and grows only within rows minHeight to
        // minH+1, so it covers the open space below and around the lowest bubbles.
        choosePointList.add(new MyPoint(minH, 5));
        //计算所有背景连片
        for (int i = 0; choosePointList.size() > i; i++) {
            tPointList = getNeighborPoints(choosePointList.get(i));
            for (int j = 0; j < tPointList.size(); j++) {
                MyPoint tPoint = tPointList.get(j);
                //只在高度范围内扩展空位
                if (tPoint.x < minHeight || tPoint.x > minH + 1) {
                    continue;
                }
                if (bubbles[tPoint.x][tPoint.y] == null && !choosePointList.contains(tPoint)) {
                    choosePointList.add(tPoint);
                }
            }
        }

        //背景片附近的泡泡队列
        for (int i = 0; i < choosePointList.size(); i++) {
            MyPoint tPoint = choosePointList.get(i);
            LinkedList<BubbleActor> tActorList = getNeighborBubbles(tPoint.x, tPoint.y);
            for (int j = 0; j < tActorList.size(); j++) {
                if (tActorList.get(j).getH() < minHeight || tActorList.get(j).getH() > minH) {
                    continue;
                }

                if (!chooseActorList.contains(tActorList.get(j))) {
                    chooseActorList.add(tActorList.get(j));
                }
            }
        }

        //删除没有形成连接的情况
        for (int i = 0; i < chooseActorList.size(); i++) {
            // Only plain colours (number below 6) count, and a colour is added only when the
            // bubble touches a neighbour of the same colour. A colour can be added more than once.
            if (chooseActorList.get(i).getColorType() == null ||
                    chooseActorList.get(i).getColorType().getNumber() >= 6) {
                continue;
            }
            LinkedList<BubbleActor> tActorList = getNeighborBubbles(chooseActorList.get(i).getH(), chooseActorList.get(i).getL());
            for (int j = 0; j < tActorList.size(); j++) {
                if (chooseActorList.get(i).getColorType() == tActorList.get(j).getColorType()) {
                    chooseColorList.add(chooseActorList.get(i).getColorType());
                    break;
                }
            }
        }
        return chooseColorList;
    }

    private ArrayList<MyPoint> getNeighborPoints(MyPoint point) {
        return getNeighborPoints(point.x, point.y);
    }

    private ArrayList<MyPoint> getNeighborPoints(int h, int l) {
        ArrayList<MyPoint> tPointList = new ArrayList<>();
        updateNeighborArr(h, l);
        for (int i = 0; i < neighbor_x.length; i++) {
            int x = neighbor_x[i];
            int y = neighbor_y[i];
            int tempL;
            if (x % 2 == 0) {
                tempL = maxL;
            } else {
                // Here odd rows allow maxL-1 columns, not the 10 used elsewhere, and there is no
                // upper row check. Callers keep the row bounded themselves.
                tempL = maxL - 1;
            }
            if (x >= 0 && y >= 0 && y < tempL) {
                if (bubbles[x][y] == null) {
                    tPointList.add(new MyPoint(x, y));
                }
            }
        }
        return tPointList;
    }

    private ArrayList<LevelInfo.ColorType> getOnlyStayColorList(ArrayList<LevelInfo.ColorType> returnColorList) {
        returnColorList.clear();
        int minHeight = minH;
        if (minHeight > 10) {
            minHeight -= 10;
        } else {
            minHeight = 0;
        }
        for (int i = minHeight; i <= minH; i++) {
            for (int j = 0; j < maxL; j++) {
                if (i < maxH) {
                    BubbleActor bubbleActor = bubbles[i][j];
                    // This keeps distinct colours numbered below 6 from the lower 10 rows, and
                    // clears the list that was passed in first.
                    boolean coinBubble = bubbleActor != null && bubbleActor.getColorType() != null;
                    if (coinBubble && !returnColorList.contains(bubbles[i][j].getColorType()) && bubbles[i][j].getColorType().getNumber() < 6) {
                        returnColorList.add(bubbles[i][j].getColorType());
                    }
                }
            }
        }
        return returnColorList;
    }

    /**
     * 在场普通颜色的列表（可重复）
     *
     * @param fromTop 为true时从第0行开始，否则只看最下面10行
     */
    private ArrayList<LevelInfo.ColorType> getStayColorList(boolean fromTop) {
        ArrayList<LevelInfo.ColorType> returnColorList = new ArrayList<>();
        int minHeight = minH;
        // Example: fromTop false with minH 15 scans rows 5 to 15. Duplicates are kept, so more
        // common colours appear more often in the list.
        if (minHeight > 10 && !fromTop) {
            minHeight -= 10;
        } else {
            minHeight = 0;
        }
        for (int i = minHeight; i <= minH; i++) {
            for (int j = 0; j < maxL; j++) {
                if (i < maxH) {
                    BubbleActor bubbleActor = bubbles[i][j];
                    if (bubbleActor != null && bubbleActor.getColorType() != null && bubbles[i][j].getColorType().getNumber() < 6) {
                        returnColorList.add(bubbles[i][j].getColorType());
                    }
                }
            }
        }
        return returnColorList;
    }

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

	public boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		// Taps less than 100 ms apart count as fast. Every call updates the timestamp, including
		// calls that return true.
		boolean isFastClick = (currentTime - lastClickTime) < 100;
		lastClickTime = currentTime;
		return isFastClick;
	}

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
		final Actor delayActor = new Actor();
		getStage().addActor(delayActor);
		delayActor.addAction(Actions.delay(delaySecond,
				Actions.run(new Runnable() {
					public void run() {
						winFountail();
						delayActor.remove();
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

    private void gameFail() {
        get_reviveParam();
        dealFail();
        panelLaunchGp.clearReadyball();
    }

    public void dealFail() {
        isFirstFail = GameConfigure.getPreferences().getlevelFailFirst();
        Mission mission = bubbleGame.getCsv().getMissionNow();
        int num = 0;
        if (mission != null)
            for (Map.Entry<Integer, Integer> entry : dealMissionMap.entrySet()) {
                if (entry.getKey() == mission.getMission_action_id())
                    num = entry.getValue();
            }
        // Double mode doubles the mission amount shown on the fail dialog, matching the doubling
        // applied on a win.
        if (StringUtils.inDouble())
            num = num * 2;

        SoundPlayer.instance.stopMuisc();
        SoundPlayer.instance.playsound(Constant.SOUND36, 0.7f);

        // On a first-ever failure, the OtherRevivalDialog in mode 0 is shown, and the revive flags
        // are left untouched.
        if (isFirstFail) {
            bubbleGame.getGameScreen().getManager().showDialog(new OtherRevivalDialog(bubbleGame, 0, num,false));
        } else {
            // Revival dialogs step forward: the first fail shows a RevivalDialog, the second shows
            // OtherRevivalDialog mode 1, and every later fail shows mode 2.
            if (isRevival) {
                if (!isRevival2) {
                    isRevival2 = true;
                    bubbleGame.getGameScreen().getManager().showDialog(new OtherRevivalDialog(bubbleGame, 1,num,false));
                } else
                    bubbleGame.getGameScreen().getManager().showDialog(new OtherRevivalDialog(bubbleGame, 2,num,false));
            } else {
                bubbleGame.getGameScreen().getManager().showDialog(new RevivalDialog(bubbleGame, 0,num,false));
                isRevival = true;
            }
        }
    }

    public void addBubbles(int num) {
        // Clears the fail mark so the game can continue after bubbles are granted. Normal
        // background music resumes before the new bubbles are added.
        if (markInfo.isFail())
            markInfo.setFail(false);

        SoundPlayer.instance.reLoopMuisc(Constant.SOUND2, 0.9f);
        panelLaunchGp.addBubbleNum(num, getStayColorList(false), level);
    }

    /**
     * Fills the shared revive_param array in place and returns that same array. The order is
     * level, crowns, first-play flag (1 or 0), score, and then the count of bubbles being cleared.
     */
    public int[] get_reviveParam() {
        int[] reviveParam = bubbleGame.revive_param;
        reviveParam[0] = BubbleGame.getGame().screenLogic.customNum;
        reviveParam[1] = markInfo.crownNum;
        reviveParam[2] = isLevelFirstPlay ? 1 : 0;
        reviveParam[3] = markInfo.score;
        int topH = minH;
        int bubbleNum = 0;
        // The row loop includes minH itself. Only bubbles in the DEAL state are counted in the
        // fifth revive value.
        for (int i = 0; i <= topH; ++i)
            for (int j = 0; j < maxL; ++j)
                if (bubbles[i][j] != null && bubbles[i][j].isDealSate())
                    ++bubbleNum;
        reviveParam[4] = bubbleNum;
        return bubbleGame.revive_param;
    }

    private void showWinDlg(float delayTime) {
        // Both panels are made touchable again before the win or collect dialog appears.
        panelDownGp.setTouchable(Touchable.enabled);
        panelUpGp.setTouchable(Touchable.enabled);
        if (coinLevel) {
            getManager().showDialogDelay(new CollectDialog(bubbleGame, coinsNum, delayTime), delayTime);
        } else {
            int i = BubbleGamePreferences.getPreferences().getCustomNum();
            // The double-reward flag is stored on screenLogic here, before mission progress is
            // credited, so later code reads the same value.
            bubbleGame.screenLogic.doublereward = StringUtils.inDouble();
            for (Map.Entry<Integer, Integer> entry : dealMissionMap.entrySet()) {
                if (bubbleGame.screenLogic.doublereward)
                    bubbleGame.getCsv().dealMission(entry.getKey(), entry.getValue() * 2, i);
                else
                    bubbleGame.getCsv().dealMission(entry.getKey(), entry.getValue(), i);
            }

            // The rate dialog replaces the win dialog only once, on level 5. It is told to show
            // the win dialog afterwards.
            if (!BubbleGamePreferences.getPreferences().showRate5() && levelNum == 5) {
                BubbleGamePreferences.getPreferences().showRate5(true);
                RateDialog rateDialog = new RateDialog(bubbleGame, 1);
                rateDialog.setShowWinDialog(true);
                getManager().showDialogDelay(rateDialog, delayTime);
            } else
                getManager().showDialogDelay(new WinDialog(bubbleGame, levelNum, delayTime), delayTime);
        }
    }

    private boolean winFallAction(boolean fullDisappear) {
        boolean bubbleFall = false;
        for (int h = 0; h <= minH; ++h) {
            for (int l = 0; l < maxL; l++) {
                final BubbleActor bubbleActor = bubbles[h][l];
                if (bubbleActor != null) {
                    // Existing actions are cleared first so any running animation cannot fight the
                    // drop animation.
                    bubbleActor.clearActions();
                    winDropAction(bubbles[h][l], fullDisappear);
                    if (!bubbleFall)
                        bubbleFall = true;
                }
            }
        }
        return bubbleFall;
    }

    private void winDropAction(final BubbleActor bubbleActor, boolean fullDisappear) {
        bubbleActor.toFront();
        // The grid cell is cleared before the animation starts, so later grid scans no longer see
        // this bubble while it is falling.
        bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
        if (bubbleActor.getGhostType() != BubbleActor.GHOSTNO) {
            shuimuSpine(bubbleActor);
        }
        if (fullDisappear) {
            bubbleActor.addAction(sequence(MyActions.fall(0, 0, true), Actions
                    .run(new Runnable() {
                        @Override
                        public void run() {
                            // The score for a falling bubble is added only when its fall ends,
                            // just before the actor is removed.
                            int mark = markInfo.switchMark(bubbleActor.getColorType(),
                                    false);
                            generateMarkLabel(0, mark, bubbleActor.getX(Align.center),
                                    bubbleActor.getY(Align.center),
                                    false,
                                    false);
                        }
                    }), Actions.removeActor()));
        } else {
            // Without fullDisappear, bubbles are marked DEAL, given the clear effect, and removed
            // from their parent immediately.
            bubbleActor.setState(BubbleState.DEAL);//消失状态
            addDealAction(bubbleActor);
            if (bubbleActor != null && bubbleActor.hasParent()) {
                bubbleActor.remove();
                bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            }
        }
    }

    private void updateMark() {
        if (markInfo.score >= level.getStartMark(1)) {
            markInfo.crownNum = 1;

            if (!markInfo.oneCrown) {
                markInfo.oneCrown = true;
                panelUpGp.showCrownAction(0);
                panelUpGp.setCrownCompleteState(-1);
            }
        }
        if (markInfo.score >= level.getStartMark(2)) {
            markInfo.crownNum = 2;
            if (!markInfo.twoCrown) {
                markInfo.twoCrown = true;
                // The second crown's animation is delayed by 0.25 s for each step of the current
                // crown completion state, so the crowns appear one after another.
                float delay = panelUpGp.getCrownCompleteState() * 0.25f;
                panelUpGp.setCrownCompleteState(-1);
                Actor actor = new Actor();
                getStage().addActor(actor);
                actor.addAction(sequence(delay(delay, run(new Runnable() {
                    @Override
                    public void run() {
                        panelUpGp.showCrownAction(1);
                    }
                })), removeActor()));
            }
        }
        // The thresholds are checked independently, so a single big score gain can award several
        // crowns in one call. crownNum ends at the highest crown reached.
        if (markInfo.score >= level.getStartMark(3)) {
            markInfo.crownNum = 3;
            if (!markInfo.threeCrown) {
                markInfo.threeCrown = true;
                panelUpGp.setCrownCompleteState(-1);
                float delay = panelUpGp.getCrownCompleteState() * 0.25f;
                Actor actor = new Actor();
                getStage().addActor(actor);
                actor.addAction(sequence(delay(delay, run(new Runnable() {
                    @Override
                    public void run() {
                        panelUpGp.showCrownAction(2);
                    }
                })), removeActor()));
            }
        }
        panelUpGp.setMarkText(String.valueOf(markInfo.score));
    }

    /**
     * Same thresholds as updateMark, but it shows the crowns straight away with no animation or
     * staggering. It is used when a max-combo score skips the label.
     */
    private void updateMark2() {
        if (markInfo.score >= level.getStartMark(1)) {
            markInfo.crownNum = 1;
            markInfo.oneCrown = true;
            panelUpGp.showCrown(0);
            panelUpGp.setCrownCompleteState(-1);
        }
        if (markInfo.score >= level.getStartMark(2)) {
            markInfo.crownNum = 2;
            markInfo.twoCrown = true;
            panelUpGp.showCrown(1);
            panelUpGp.setCrownCompleteState(-1);
        }
        if (markInfo.score >= level.getStartMark(3)) {
            markInfo.crownNum = 3;
            markInfo.threeCrown = true;
            panelUpGp.showCrown(2);
            panelUpGp.setCrownCompleteState(-1);
        }
        panelUpGp.setMarkText(String.valueOf(markInfo.score));
    }

    private void generateMarkLabel(float delay, int num, float x, float y,
                                   boolean isMul, boolean isComboMax) {
        // The score is added at once, but crowns and the progress bar update only when the label
        // animation reaches its run step, unless this is a max combo.
        markInfo.score += num;
        if (!isComboMax)
            labelAction(delay, x, y, generatorLabel(String.valueOf(num)),
                    isMul ? 1f : 1.2f, (run(new Runnable() {
                        @Override
                        public void run() {
                            if (coinLevel)
                                return;
                            // Progress is measured against 10/9 of the third-crown mark, so
                            // reaching the third crown fills the bar to 0.9. For example,
                            // getStartMark(3) = 900 gives a divisor of 1000, and a score of 450
                            // gives 0.45.
                            float score = markInfo.score / (level.getStartMark(3) * 1.0f * 10 / 9);
                            updateMark();
                            panelUpGp.updateProcess(score, false);
                        }
                    })));
        else {
            if (coinLevel)
                return;
            float score = markInfo.score / (level.getStartMark(3) * 1.0f * 10 / 9);
            updateMark2();
            panelUpGp.updateProcess(score, true);
        }
    }

    private Label generatorLabel(String mark) {
        Label scoreLabel = scoreLabelPool.obtain();
        scoreLabel.setText(mark);

        scoreLabel.setVisible(false);
        scoreLabel.setAlignment(Align.center);
        return scoreLabel;
    }

    void labelAction(float delay, float x, float y, final Label label, float markRate, Action action) {
        // Labels positioned above the centre of the top panel are not shown.
        if (y > panelUpGp.getY(Align.center))
            return;
        label.setPosition(x, y, Align.center);
        label.setFontScale(0.1f);
        getGroup().addActor(label);
        // Puts the label just below the down panel so that panel covers it.
        label.setZIndex(panelDownGp.getZIndex() - 1);

        SequenceAction sequenceAction = sequence(delay(delay), visible(true),
                MyActions.labelScaleTo(markRate, markRate, 0.2f, Interpolation.swingOut));
        if (action != null)
            sequenceAction.addAction(action);


        // The label holds at full size for 0.15 s, then rises 40 px while fading out over 0.2 s.
        sequenceAction.addAction(delay(0.15f));
        ParallelAction parallelAction = parallel(moveBy(0, 40, 0.2f, Interpolation.swingOut),
                fadeOut(0.2f));
        sequenceAction.addAction(parallelAction);
        label.addAction(sequence(sequenceAction, run(new Runnable() {
            @Override
            public void run() {
                // The label is removed from the stage before it goes back to the pool, so a reused
                // label never keeps a stale parent.
                label.remove();
                scoreLabelPool.free(label);
            }
        })));
    }

    public void reStartGame() {
        // The state is set to end before newGame runs, so the old round is treated as finished
        // while the new one is built.
        state = GameState.end;

        newGame(BubbleGame.getGame().screenLogic.customNum);
        // Leaving the tutorial also clears its aim line, ray and guide circle.
        if (bubbleGame.screenLogic.isCourse) {
            bubbleGame.screenLogic.isCourse = false;
            lineActor.clearPool();
            lineActor.clearRay();
            freeAllLine();
            aimCircle.setVisible(false);
        }
    }

    private void superStars() {
        FlurryUtils.itemUsed(levelNum, 5, 1, 1, bubbleGame.screenLogic.dailyCustom ? 2 : 1);
        inputEnable(false);
        int minH2 = minH;
        // Searches only a window of up to 11 rows, from minH down to minH - 10, clamped at row 0.
        // For example, minH = 14 scans rows 14..4, and minH = 7 scans rows 7..0.
        if (minH2 - 10 > 0) {
            minH2 -= 10;
        } else
            minH2 = 0;
        Array<BubbleActor> notNullArray = new Array<>();
        for (int i = minH; i >= minH2; --i)
            for (int j = 0; j < maxL; ++j) {
                BubbleActor bubble = bubbles[i][j];
                if (bubble != null && bubble.canSpiritPos(bubble))
                    if (bubbles[i][j].getColorType() != LevelInfo.ColorType.SPIRITBOMB)
                        notNullArray.add(bubbles[i][j]);
            }
        Array<BubbleActor> choiceList = new Array<>();
        for (int i = 0; i < 3; i++) {
            // Picks three distinct bubbles by retrying until it finds one not yet marked as a
            // spirit. This needs at least three eligible bubbles in notNullArray; with fewer, the
            // retry loop never finishes.
            int ranInt = MathUtils.random(notNullArray.size - 1);
            while (notNullArray.get(ranInt).isSpirit())
                ranInt = MathUtils.random(notNullArray.size - 1);

            notNullArray.get(ranInt).setSpirit(true);
            choiceList.add(notNullArray.get(ranInt));
        }

        final MySpineActor pingziSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU22);
        pingziSpineActor.getAnimationState().setAnimation(0, "idle", false);//动画名字根据骨骼动画Name而定
        // The x value works out to 360 for any gameWidth: gameWidth/2 + (720 - gameWidth)/2 =
        // 720/2. The bottle therefore sits at the centre of a 720-wide layout.
        pingziSpineActor.setPosition(GameConfig.gameWidth / 2f + (720f - GameConfig.gameWidth) / 2f, GameConfig.gameHight / 2f, Align.center);
        allBallGroup.addActor(pingziSpineActor);

        for (int i = 0; i < 3; i++) {
            MySpineActor spiritPingZi = new MySpineActor(Constant.SPINE_JIGUANQIU3);
            spiritPingZi.getAnimationState().setAnimation(0, "daiji", true);
            // Same centring as the bottle, shifted 20 right and 20 down. All three spirit bottles
            // start at this one point and stay hidden until the bottle opens.
            spiritPingZi.setPosition(GameConfig.gameWidth / 2f + 20 + (720f - GameConfig.gameWidth) / 2f, GameConfig.gameHight / 2f - 20, Align.center);
            allBallGroup.addActor(spiritPingZi);
            spiritSpine[i] = spiritPingZi;
            spiritSpine[i].setVisible(false);
        }

        // Captured as final copies so the anonymous Runnables can read them after this method
        // returns. The brush flag is read now, not when the animation plays.
        final Array<BubbleActor> finalChoiceList = choiceList;
        final boolean isHaveBrush = bubbleGame.screenLogic.brush;
        pingziSpineActor.addAction(delay(0.5f, run(new Runnable() {
            @Override
            public void run() {
                pingziSpineActor.getAnimationState().setAnimation(0, "open", false);
                SoundPlayer.instance.playsound(Constant.SOUND19);

                final Actor actor1 = new Actor();
                stage.addActor(actor1);
                actor1.addAction(parallel(
                        delay(50 / 60f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                pingziSpineActor.remove();
                            }
                        })),
                        delay(0.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 3; i++) {
                                    MySpineActor spiritSpine1 = spiritSpine[i];
                                    spiritSpine1.setVisible(true);
                                    EffectTool eff = new EffectTool("res/lizi/hudiePingZi/hdtw");
                                    eff.init();
                                    eff.setPosition(spiritSpine1.getX(Align.center), spiritSpine1.getY(Align.center), Align.center);
                                    allBallGroup.addActor(eff);

                                    spiritSpine(eff, finalChoiceList.get(i), spiritSpine1, isHaveBrush);
                                }

                                // Attaches the spirit effect to each chosen bubble 1.4 s after the
                                // spirits fly out. The delay runs on the first chosen bubble, so
                                // it depends on that actor still being on stage.
                                finalChoiceList.get(0).addAction(delay(1.4f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < finalChoiceList.size; ++i) {
                                            MySpineActor spritSpine = new MySpineActor(Constant.SPINE_JIGUANQIU3);
                                            spritSpine.getAnimationState().setAnimation(0, "ball_2", true);
                                            spritSpine.setPosition(finalChoiceList.get(i).getX(Align.center), finalChoiceList.get(i).getY(Align.center), Align.center);
                                            allBallGroup.addActor(spritSpine);
                                            // Draws the effect just above its bubble. A radar
                                            // bubble brings it fully to the front, while a cloud
                                            // puts it just under the cloud so the cloud still
                                            // covers it.
                                            spritSpine.setZIndex(finalChoiceList.get(i).getZIndex() + 1);
                                            if (finalChoiceList.get(i).getColorType() == LevelInfo.ColorType.RADAR)
                                                spritSpine.toFront();
                                            if (finalChoiceList.get(i).isHaveCloud())
                                                spritSpine.setZIndex(finalChoiceList.get(i).getYunSpineActor().getZIndex() - 1);

                                            finalChoiceList.get(i).setSpiritSpineActor(spritSpine);

                                            // The flag is cleared before the call, so superBrush
                                            // runs at most once per superStars, even though this
                                            // sits inside the loop.
                                            if (isSuperTogethe) {
                                                isSuperTogethe = false;
                                                superBrush();
                                            }
                                        }
                                    }

                                })));

                                actor1.remove();
                            }
                        }))

                ));
            }
        })));
    }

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
