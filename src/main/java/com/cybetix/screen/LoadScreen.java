/*
 * Shows a loading scene with spine animations and a progress bar. It first blocks until already
 * queued assets finish, then starts the main asset load through AssetsUtil.load. Each render reads
 * the asset manager's progress into the label, the bar fill and the particle bone, and calls
 * AssetsUtil.update(5). When that reports true, the block sets up banner height and daily mission
 * data. After a 0.2 second delay it switches to the game screen on a first game, or to the level
 * screen otherwise. On hide, the four loading spine files are unloaded.
 */
package com.cybetix.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.CutPercentActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.label.Label4;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadScreen extends BaseScreen {
    private CutPercentActor loadingProcess;
    private com.cybetix.animation.spine.MySpineActor proSpiner;
    private Label4 jindu;
    /**
     * Latches the one-time post-load work in render so it runs only on the first frame that
     * loading completes.
     */
    private boolean isLoad=false;
    public LoadScreen(BubbleGame bubbleGame) {
        super(bubbleGame);
    }
    private int poseIndex;
    @Override
    public void show() {
        super.show();
        MySpineActor loading =new MySpineActor("res/spine/loadingSpine/loading.json");
        loading.getAnimationState().setAnimation(0,"animation",true);
        loading.setPosition(stage.getWidth()/2,stage.getHeight()/2,Align.center);
        // Uses the larger of the two scale ratios so the background covers the screen. An 800x1280
        // game gives 800/720 ≈ 1.11 against 1.0, so the scale is 1.11.
        loading.setScale(GameConfig.gameWidth/720f>GameConfig.gameHight/1280f?GameConfig.gameWidth/720f:GameConfig.gameHight/1280f);
        addActor(loading);

        jindu = new Label4("",AssetsUtil.getLabelStyle("res/newfont/bold30.fnt"));
        jindu.setModkern(1);
        jindu.setY(160,Align.bottom);
        addActor(jindu);

        TextureAtlas atlas= AssetsUtil.loadAtlas("res/load.atlas");
        Image bar1=new Image(atlas.findRegion("bar1"));
        bar1.setPosition(stage.getWidth()/2,90, Align.bottom);
        addActor(bar1);

        loadingProcess=new CutPercentActor(new TextureRegion(atlas.findRegion("bar2")));
        // The fill sits 4 units inside the bar frame.
        loadingProcess.setPosition(bar1.getX()+4,bar1.getY()+4);
        addActor(loadingProcess);

        Image bar3=new Image(atlas.findRegion("bar3"));
        bar3.setPosition(stage.getWidth()/2,bar1.getTop()-7, Align.top);
        addActor(bar3);
        // The label's x depends on bar1, so it can only be set after bar1 has been positioned.
        jindu.setX(bar1.getX()+45, Align.left);

        MySpineActor xiaoyou =new MySpineActor("res/spine/loadingSpine/0_loadingl.json");
        xiaoyou.getAnimationState().setAnimation(0,"animation",false);
        xiaoyou.setPosition(stage.getWidth()/2,stage.getHeight()-220, Align.top);
        addActor(xiaoyou);

        proSpiner =new MySpineActor("res/spine/loadingSpine/jindutiaolizi1.json");
        proSpiner.getAnimationState().setAnimation(0,"2",true);
        // The particle actor starts at the fill's left edge. render then moves its bone by the
        // fill width times the percentage, so it tracks the end of the fill.
        proSpiner.setPosition(loadingProcess.getX(),bar1.getY(Align.center));
        proSpiner.setBoneMove(true,"all");
        addActor(proSpiner);

        MySpineActor dog =new MySpineActor("res/spine/loadingSpine/dog_loading.json");
        poseIndex= MathUtils.random(0,3);
        dog.getAnimationState().setAnimation(0,"pose"+poseIndex,false);
        dog.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Cycles the dog through poses 0 to 3 on each completion, wrapping back to 0 after
                // pose 3.
                poseIndex++;
                poseIndex=poseIndex>3?0:poseIndex;
                dog.getAnimationState().setAnimation(0,"pose"+poseIndex,false);
            }
        });
        dog.setPosition(stage.getWidth()/2,stage.getHeight()/2-50, Align.center);
        addActor(dog);
        // Finishes any queued loads before AssetsUtil.load adds the main assets, so getProgress in
        // render measures only that second batch.
        AssetsUtil.assetManager.finishLoading();
        BubbleGamePreferences.getPreferences().setPalyGameNum();
        AssetsUtil.load();

    }
    @Override
    public void render(float delta) {
        super.render(delta);
        if(!isLoad){
            // getProgress is 0 to 1. It is shown as an integer percentage and fed back to the bar
            // as a fraction, so 0.456 displays "45%" and a 0.456 fill.
            float adventureConfigProgress=AssetsUtil.assetManager.getProgress()*100;
            jindu.setAlignment(Align.left);
            jindu.setText("Cleaning the bubble...("+(int)(adventureConfigProgress)+"%)");
            loadingProcess.setPercnet(adventureConfigProgress/100);
            proSpiner.setBoneX(loadingProcess.getWidth()*loadingProcess.getPercent());
            if(AssetsUtil.update(5)) {
                jindu.setText("Cleaning the bubble...(100%)");
                loadingProcess.setPercnet(1);
                proSpiner.setBoneX(loadingProcess.getWidth());
                bubbleGame.getCsv().getDailyMission();
                // Converts the banner height from screen pixels to world units and clamps it to 80
                // to 160. For example, 100 px on a 2560-pixel-tall screen with a 1280 world height
                // gives 50, which is clamped to 80.
                GameConfig.bannerScreenHeight = MathUtils.clamp(GameConfig.bannerScreenHeight * stage.getViewport().getWorldHeight() / Gdx.graphics.getHeight(), 80, 160);
                bubbleGame.screenLogic.lastDailyProgress= GameConfigure.getPreferences().getDailyMissionProgress();
                int dailyMissionNow=GameConfigure.getPreferences().getDailyProgress();
                bubbleGame.screenLogic.startMissionCustom= BubbleGamePreferences.getPreferences().getCustomNum();
                // A daily mission start is logged only while fewer than 7 missions are done,
                // reporting the next one as dailyMissionNow + 1.
                if(dailyMissionNow<7) {
                    FlurryUtils.dailyMissionStart(GameConfigure.getPreferences().getRefreshDaily(new SimpleDateFormat("yyyy-MM-dd").format((new Date()))),dailyMissionNow+1,bubbleGame.getCsv().getMissionNow().getMission_action_id(),bubbleGame.screenLogic.startMissionCustom);
                }
                // A temporary actor carries the delayed action so the screen switch runs on the
                // stage's update after the full bar has been shown; it removes itself when done.
                Actor r=new Actor();
                stage.addActor(r);
                r.addAction(Actions.delay(0.2f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bubbleGame.getListener().requestNotificationPermisssion();
                        // The first-game flag is cleared after the switch, so later launches go to
                        // the level screen.
                        if(BubbleGamePreferences.getPreferences().isFirstGame()) {
                            bubbleGame.setScreen(bubbleGame.getGameScreen());
                            BubbleGamePreferences.getPreferences().setFirstGame(false);
                        }else{
                            bubbleGame.screenLogic.isShowPlay=true;
                            bubbleGame.setScreen(bubbleGame.getLevelScreen());
                        }
                        r.remove();
                    }
                })));

                isLoad=true;
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        AssetsUtil.assetManager.unload("res/spine/loadingSpine/loading.json");
        AssetsUtil.assetManager.unload("res/spine/loadingSpine/0_loadingl.json");
        AssetsUtil.assetManager.unload("res/spine/loadingSpine/jindutiaolizi1.json");
        AssetsUtil.assetManager.unload("res/spine/loadingSpine/dog_loading.json");
    }
}
