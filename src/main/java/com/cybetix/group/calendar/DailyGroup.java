/*
 * Builds the daily-level page: a trophy button that opens ExhibitionHall, a CalendarGroup, a coin
 * counter, a progress bar with three CupGroup markers, and Play and rewarded-video buttons placed
 * on the same spot. When screenLogic.finishCoinLevel is set, the constructor shows the bar one day
 * short of the calendar's target and asks the calendar to collect the coin. getOneCoin then sets
 * startRun, which draw uses to grow the bar frame by frame and award any cup whose day is reached.
 * playGame stores the selected day in screenLogic and changes to the game screen after a fade.
 */
package com.cybetix.group.calendar;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.CutPercentActor2;
import com.cybetix.actor.PlayVideo;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.dialog.LoadingDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.ScreenChangeImg;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

public class DailyGroup extends Group {

    private BubbleGame bubbleGame;
    private CupGroup[] cupGroup;
    private Label coinText;
    private Image cupbutton;
    private CalendarGroup calendarGroup;
    private MySpineActor coin;
    private CutPercentActor2 bar;
    private MySpineActor barlight;
    private float preBar;
    private boolean startRun;
    private int targetBar;
    private int maxday;//本月的总天数
    private ButtonGroup play;
    private PlayVideo playVideo;
    private Image notip;

    public DailyGroup(final BubbleGame bubbleGame){

        this.bubbleGame = bubbleGame;
        setSize(GameConfig.gameWidth,GameConfig.gameHight);
        Image bg = new Image(AssetsUtil.loadTexture("image/newbg.png"));
        bg.setSize(GameConfig.gameWidth,GameConfig.gameHight);
        addActor(bg);

        cupbutton = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("trophy"));
        cupbutton.setPosition(40,getHeight()-40,Align.topLeft);
        cupbutton.setOrigin(Align.center);
        addActor(cupbutton);

        Label4 tit = new Label4("Daily Level", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        tit.setPosition(getWidth()/2,bg.getTop()-35, Align.top);
        tit.setModkern(2);
        tit.setAlignment(Align.center);
        addActor(tit);

        Image calendarboard = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("calendar_board"));
        calendarboard.setPosition(getWidth()/2,getHeight()/2,Align.center);
        addActor(calendarboard);

        // The calendar holds a reference to this group. It is added to the tree only after the
        // cups, which puts it in front of them.
        calendarGroup = new CalendarGroup(bubbleGame,this);
        calendarGroup.setPosition(getWidth()/2,calendarboard.getTop()-50,Align.top);



        coin = new MySpineActor(Constant.Daily_Coin2);
        coin.setPosition(calendarboard.getX()+125,calendarboard.getY()+325);
        coin.setAnimation("animation");
        addActor(coin);
        coinText = new Label("0/30", AssetsUtil.getLabelStyle("res/newfont/semi40.fnt"));
        coinText.setColor(177/255f, 69/255f, 21/255f, 1f);
        coinText.setAlignment(Align.center);
        coinText.setFontScale(0.75f);
        addActor(coinText);
        coinText.setPosition(coin.getX(Align.center),coin.getY()-20, Align.top);

        Image bar0 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("Progress"));
        bar0.setPosition(calendarboard.getX()+180,calendarboard.getY()+285);
        addActor(bar0);

        bar = new CutPercentActor2(new TextureRegion(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("Progress2")));
        bar.setPosition(bar0.getX(Align.center),bar0.getY(Align.center)+2,Align.center);
        addActor(bar);
        barlight = new MySpineActor(Constant.Daily_Jindu);
        barlight.setPosition(bar0.getX(Align.center),bar0.getY(Align.center)+2,Align.center);
        addActor(barlight);

        // The cups are first built for a 30-day month. Cup 2 is pinned near the bar's right end
        // here, while cups 0 and 1 get their x position only in resetCupPosition.
        cupGroup = new CupGroup[3];


        for (int i = 0; i < cupGroup.length; i++) {
            cupGroup[i] = new CupGroup(i,30);
            cupGroup[i].setY(bar0.getY());
            addActor(cupGroup[i]);
        }
        cupGroup[2].setX(bar0.getRight()-30,Align.center);
        addActor(calendarGroup);


        playVideo = new PlayVideo(bubbleGame);
        playVideo.setPosition(getWidth()/2,calendarboard.getY()+80,Align.bottom);
        addActor(playVideo);
        playVideo.setVisible(false);



        notip = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("noadstips"));
        notip.setPosition(getWidth()/2,playVideo.getTop()-5, Align.bottom);
        addActor(notip);
        notip.getColor().a=0;
        notip.setTouchable(Touchable.disabled);

        playVideo.addListener(new ButtonListener(5,bubbleGame){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // With an ad ready, a LoadingDialog is shown, and the daily level starts only from
                // its adClose callback. Otherwise the no-ads tip is toggled.
                if (playVideo.isReady()){
                    bubbleGame.getLevelScreen().getManager().showDialog(new LoadingDialog(bubbleGame, new LoadingDialog.VideoCloseListener() {
                        @Override
                        public void adClose() {
                            playGame();

                            FlurryUtils.adShowT("rewarded","5");
                            FlurryUtils.supersetAd("rewarded","");
                        }
                    }));
                }else {

                    // clearActions first stops any running tip animation. A tip at alpha 0 pops
                    // in; a tip that is partly or fully shown is hidden at once.
                    notip.clearActions();
                    notip.setOrigin(Align.bottom);
                    if (notip.getColor().a==0){

                        notip.setScale(0);
                        // All parts run in parallel: scale 0 to 1 over 0.15 s, alpha up to 1 over
                        // 0.25 s, and a 2 s delay followed by a 0.1 s fade. The tip is therefore
                        // gone about 2.1 s after the tap.
                        notip.addAction(Actions.parallel(
                                Actions.parallel(Actions.scaleTo(1,1,0.15f,new BseInterpolation(0.25f,0,0.75f,1)),
                                        Actions.alpha(1,0.25f,new BseInterpolation(0.25f,0,0.75f,1))),
                                Actions.delay(2,Actions.alpha(0,0.1f))
                        ));
                    }else {
                        notip.getColor().a=0;
                    }
                }
            }
        });


        play = new ButtonGroup("Play",0,0);
        play.setPosition(getWidth()/2,calendarboard.getY()+80,Align.bottom);
        play.setOrigin(Align.center);
        addActor(play);
        play.addListener(new ButtonListener(5,bubbleGame){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                playGame();
            }
        });


        cupbutton.addListener(new ButtonListener(1,bubbleGame){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ExhibitionHall exhibitionHall = new ExhibitionHall(bubbleGame);
                getStage().addActor(exhibitionHall);
                exhibitionHall.getColor().a=0;
                exhibitionHall.addAction(Actions.fadeIn(0.2f));
            }
        });

        // After a finished coin level, the bar starts one day before the calendar's target, so the
        // later animation fills exactly one day. Example: a target of 8 gives preBar 7 and a label
        // of 7/maxday. The maxday field is passed back in unchanged.
        if (bubbleGame.screenLogic.finishCoinLevel){
            calendarGroup.refreshPreDay();

            targetBar = calendarGroup.getTargetMonthDay();
            preBar = targetBar-1;
            resetCupPosition(maxday,targetBar-1);

            calendarGroup.collectCoin();

        }else {
            calendarGroup.refreshDate();

        }



    }

    /**
     * Root input is disabled at once and enabled again after 0.6 s, when the cover is brought to
     * the front, faded in over 0.2 s and told to show its animation. Play's centre is read in this
     * group's coordinates and used as stage coordinates, and the two match while this group sits
     * at the stage origin.
     */
    public void starGuide(){


        bubbleGame.getLevelScreen().getStage().getRoot().setTouchable(Touchable.disabled);
        final CircleCover circleCover = new CircleCover(play.getX(Align.center),play.getY(Align.center));
        circleCover.getColor().a=0;
        bubbleGame.getLevelScreen().getStage().addActor(circleCover);
        circleCover.addAction(Actions.sequence(
                Actions.delay(0.6f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bubbleGame.getLevelScreen().getStage().getRoot().setTouchable(Touchable.enabled);
                        circleCover.toFront();
                    }
                }),Actions.fadeIn(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        circleCover.showFinger();
                    }
                })
        ));
    }


    /**
     * Cups 0 and 1 are placed at the bar's 7- and 14-day marks plus 15. Example: a bar at x 100
     * with width 300 and maxday 30 puts cup 0 at 185 and cup 1 at 255. Day 13 then ticks cup 0 (13
     * > 6) but not cup 1 (13 > 13 is false), and fills the bar to 13/30.
     */
    public void resetCupPosition(int maxday,int day){

        this.maxday = maxday;
        coinText.setText(day+"/"+maxday);
        cupGroup[0].setX(bar.getX()+bar.getWidth()*7/maxday+15,Align.center);
        cupGroup[1].setX(bar.getX()+bar.getWidth()*14/maxday+15,Align.center);

        cupGroup[0].getCup(day>6);
        cupGroup[1].getCup(day>13);

        cupGroup[2].resetDay(maxday);
        cupGroup[2].getCup(day>=maxday);
        bar.setPercnetNow(day*1f/maxday);
    }

    public void playGame(){
        bubbleGame.screenLogic.customNum = 10;
        // Maps the selected month and day to a level number from 1 to 50. Example: month 3, day 5
        // gives (93 + 5) % 50 + 1 = 49.
        bubbleGame.screenLogic.dailyCustomNum = ((calendarGroup.getCurSelectMonth()*31  + calendarGroup.getCurSelectDay())%50)+1;
        bubbleGame.screenLogic.isToday = calendarGroup.isTodayEqualsSelectDay();
        FlurryUtils.dailyLevelStart(BubbleGame.getGame().screenLogic.dailyCustomNum,BubbleGamePreferences.getPreferences().getGold(),calendarGroup.isTodayEqualsSelectDay()?0:1);
        bubbleGame.screenLogic.dailyCustom = true;
        // With the flag cleared, the next DailyGroup built takes the refreshDate path unless the
        // flag is set again.
        bubbleGame.screenLogic.finishCoinLevel = false;
        Stage stage = bubbleGame.getLevelScreen().getStage();
        final ScreenChangeImg screenChangeImg = new ScreenChangeImg();
        stage.addActor(screenChangeImg);
        screenChangeImg.getColor().a=0;
        // The screen switch happens 1.7 s after the call: a 0.2 s fade-in of the cover, then a 1.5
        // s delay.
        screenChangeImg.addAction(Actions.sequence(Actions.fadeIn(0.2f),Actions.delay(1.5f,Actions.run(new Runnable() {
            @Override
            public void run() {
                bubbleGame.setScreen(bubbleGame.getGameScreen());
            }
        }))));

    }

    public String getTodayString(){
        return calendarGroup.getBasedayString();
    }

    /**
     * Type 0 shows Play, type 1 shows the video button, and any other value hides both. With
     * GameConfig.isDebug, every type is treated as 0, and the no-ads tip is hidden in every case.
     */
    public void resetButton(int type) {
        if (GameConfig.isDebug){
            type = 0;
        }

        notip.getColor().a=0;
        if (type == 0) {
            play.setVisible(true);
            playVideo.setVisible(false);
        }else if (type==1){
            play.setVisible(false);
            playVideo.setVisible(true);
        }else {
            play.setVisible(false);
            playVideo.setVisible(false);
        }
    }

    /**
     * When animation3 completes, barlight plays animation 2 once, and startRun lets draw begin
     * filling the bar.
     */
    public void getOneCoin(){
        coin.setAnimation("animation3");
        coin.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                coin.clearSpineListeners();
                barlight.setAnimation("2",false);
                startRun = true;
            }
        });
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // preBar grows by 0.02 per frame, so one day of progress takes 50 frames. The counter text
        // changes only at the end, when preBar is clamped to targetBar.
        if (startRun){
            preBar += 0.02f;
            if (preBar >= targetBar){
                preBar = targetBar;
                coinText.setText((int)preBar+"/"+maxday);
                startRun = false;
                // Each cup whose threshold equals the reached day plays its award animation. For
                // the month-end cup, the year-month key is also stored through setAllMonthCup.
                for (int i = 0; i < cupGroup.length; i++) {
                    if (cupGroup[i].getCupday() == targetBar){
                        cupGroup[i].setCupAnimation();
                        if (i == 2){
                            BubbleGamePreferences.getPreferences().setAllMonthCup(calendarGroup.getCurSelectYear()+"-"+calendarGroup.getCurSelectMonth(),true);
                        }
                    }
                }
            }
            // This runs on every frame while startRun is set, including the final one, so the bar
            // ends exactly at targetBar/maxday.
            bar.setPercnetNow(preBar/maxday);
        }
    }
}
