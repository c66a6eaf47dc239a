package com.cybetix.screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.LevelInfo;
import com.cybetix.actor.AimCircle;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.LineActor;
import com.cybetix.actor.PropCircle;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.animation.spine.MySpineActorClipY;
import com.cybetix.animation.spine.MySpineGroup;
import com.cybetix.bean.PathInfo;
import com.cybetix.dialog.PropLaunchDialog;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.group.TopCoinGroup;
import com.cybetix.group.TopGroup;
import com.cybetix.listener.ButtonListener;
import com.cybetix.listener.ContorlLayer;
import com.cybetix.model.AnalysisLevel;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.pool.LabelPool;
import com.cybetix.pool.MySpinePool;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.ScreenGaussianBlurGroup;
import com.cybetix.utils.StringUtils;
import com.cybetix.utils.ViewportUtil;
import com.sellebex.GameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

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
    private int propType = -1;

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

}
