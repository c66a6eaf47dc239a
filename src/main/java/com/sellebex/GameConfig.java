/*
 * Holds game-wide settings as static fields, with the 720 by 1280 standard size kept in final
 * constants beside the adjustable width and height.
 */
package com.sellebex;

import com.cybetix.actor.BubbleActor;

public abstract class GameConfig {

    /**
     * Start equal to the standard size but are not final, so code may resize them at run time.
     */
    public static float gameWidth = 720f;
    public static float gameHight = 1280f;

    public static int changeBgId;
    public static int performance=2;
    
    public static int isChangeBG=1;

    public static final float stdGameWidth = 720f;
    public static final float stdGameHight = 1280f;

    public static final float lineWidth=8f;
    //是否为宽屏
    public static boolean isWidthScreen;

    public static int sdkInt = 26;

    public static int abtest = 0;

    //关卡限制
    public static int maxCustomNum = 900;
    //当前最新通过的关卡
    public static int passLevelNum;

    public static float rocketLaunchDelayTime = 0.15f;

    /**
     * Six color names, at indexes 0 to 5.
     */
    public static String [] color={"red", "purple", "blue", "green", "yellow","pink"};

    public static final float INTERVAL = BubbleActor.INTERVAL;
    public static float bannerScreenHeight;
    public static boolean isDebug;
    public static boolean isShowTest;
    public static boolean isLongScreenshot;
    public static boolean isLongScreen;
}
