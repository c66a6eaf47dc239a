/*
 * Builds the daily-mission panel and animates its progress bar. When lock is false it shows one
 * image; when true it shows either a completed layout with refresh controls (daily count above 6)
 * or the current mission's icon, bar, counter, text and reward box. Callers use isGrowUp to load
 * old and stored progress into the fields, then starGrowUp to set startRun, after which draw moves
 * pregress by step each frame until it reaches targetPregress. reloadUI rebuilds every child
 * through init, while refreshProgress updates the existing widgets in place without animation.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.CutPercentActor2;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.Mission;
import com.cybetix.dialog.LoadingDialog;
import com.cybetix.dialog.MissionDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.listener.ButtonListener;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.Constant;

public class MissionGroup extends Group{

	private MySpineActor projindu;
	private MySpineActor projinduzhang;
	private MySpineActor projinduend;
	private BubbleGame bubbleGame;
	private boolean lock;
	private Label percrnt;
	private Label detail;
	private Image icon;
	private Image box;
	private CutPercentActor2 bar;
	/**
	 * Set by starGrowUp and cleared by draw once pregress reaches targetPregress; while true, each
	 * draw call moves the bar.
	 */
	private boolean startRun = false;
	/**
	 * Kept as a float so fractional per-frame steps add up; isGrowUp caps it at maxProgress.
	 */
	private float pregress;
	/**
	 * Set in isGrowUp so the bar reaches its target in 30 draw calls, e.g. from 2 to 8 gives 0.2
	 * per frame.
	 */
	private float step = 1f;
	private int targetPregress;
	private int maxProgress;
	/**
	 * Uncapped difference between stored progress and lastDailyProgress; returned by getGrowNum.
	 */
	private int getItemNum=0;
	
	
	/**
	 * lock is kept so reloadUI and refreshProgress follow the same branch that init chose.
	 */
	public MissionGroup(final BubbleGame bubbleGame,final boolean lock) {
		this.bubbleGame = bubbleGame;
		this.lock = lock;
		init();
	}
	
	/**
	 * The group's size is taken from the first image before anything else is placed, because later
	 * positions use getWidth and getHeight. Calling it again without clear would stack a second
	 * copy of every child, so reloadUI clears first.
	 */
	public void init() {
		if(!lock){
			Image img=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("mission2"));
			setSize(img.getWidth(), img.getHeight());
			img.setPosition(getWidth()/2, getHeight()/2, Align.center);
			addActor(img);
		}else{
			final Image bg=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("missionbg"));
			setSize(bg.getWidth(), bg.getHeight());
			addActor(bg);
			// Read once here; both the completed layout (above 6) and the box choice below depend
			// on it.
			int dailyNum=GameConfigure.getPreferences().getDailyProgress();
			TimeBorad timeBorad=new TimeBorad(new TimeBorad.TimesListener() {
				
				@Override
				public void reset() {
					// After a 1 second delay run through an action on bg, resets the daily data
					// with false and rebuilds the whole panel.
					bg.addAction(Actions.delay(1f,Actions.run(new Runnable() {
						
						@Override
						public void run() {
							bubbleGame.getCsv().resetDaily(false);
							reloadUI();
						}
					})));
				}
			});
			timeBorad.setPosition(getWidth()/2, getHeight()-8, Align.center);
			addActor(timeBorad);
			timeBorad.setScale(0.7f);
			// When the daily count exceeds 6, only the completion text and refresh controls are
			// built and the method returns early.
			if(dailyNum>6){
				Image completetext=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("completetext"));
				completetext.setPosition(30, getHeight()/2, Align.left);
				addActor(completetext);
				
				
				// refresh and refreshAnim share one position; the helper actor below keeps exactly
				// one of them visible.
				final Image refresh=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("refresh"));
				refresh.setPosition(getWidth()-30, getHeight()/2, Align.right);
				addActor(refresh);
				refresh.setVisible(false);
				final Image tip=new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("noadstips"));
				tip.setPosition(refresh.getX(Align.center), refresh.getTop()-5, Align.bottom);
				addActor(tip);
				tip.setTouchable(Touchable.disabled);
				// Alpha 0 marks the tip as hidden; the click handler on refreshAnim reads this
				// value to decide whether to show or hide it.
				tip.getColor().a=0;
				final Image refreshAnim=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("refreshAn"));
				refreshAnim.setPosition(getWidth()-30, getHeight()/2, Align.right);
				addActor(refreshAnim);
				refreshAnim.addListener(new ClickListener(){
					
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// Stopping the event keeps the touch from propagating to parent actors.
						event.stop();
						return super.touchDown(event, x, y, pointer, button);
					}

					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Clearing first stops an earlier fade-out from overriding the new show or
						// hide.
						tip.clearActions();
						tip.setOrigin(Align.bottom);
						// If hidden, it scales from 0 to 1 over 0.15 s and fades in over 0.25 s,
						// while a parallel 2 s delay then fades it out over 0.1 s; if shown, it is
						// hidden at once.
						if(tip.getColor().a==0){
							tip.setScale(0);
							tip.addAction(Actions.parallel(Actions.parallel(
									Actions.scaleTo(1, 1, 0.15f, new BseInterpolation(0.25f, 0f, 0.75f, 1f)),
									Actions.alpha(1, 0.25f, new BseInterpolation(0.25f, 0f, 0.75f, 1f))
									),
									Actions.delay(2f,Actions.alpha(0, 0.1f))
									)
							);
						}else{
							tip.getColor().a=0;
						}
					}
				});
				// Polls ad readiness in act every frame, so the two refresh images swap as soon as
				// readiness changes.
				Actor actor=new Actor(){
					@Override
					public void act(float delta) {
						super.act(delta);
						if(bubbleGame.getListener().isVideoAdsReady()){
							refresh.setVisible(true);
							refreshAnim.setVisible(false);
						}
						else{
							refresh.setVisible(false);
							refreshAnim.setVisible(true);
						}
					}
				};
				addActor(actor);
				refresh.addListener(new ButtonListener(4, BubbleGame.getGame()){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Only when the dialog's adClose callback fires is the daily data reset
						// with true, the panel rebuilt and the rewarded ad logged.
						bubbleGame.getLevelScreen().getManager().showDialog(new LoadingDialog(bubbleGame, new LoadingDialog.VideoCloseListener() {
								@Override
								public void adClose() {
									bubbleGame.getCsv().resetDaily(true);
									reloadUI();
									FlurryUtils.adShowT("rewarded", "4");
									FlurryUtils.supersetAd("rewarded", "");
								}
						}));
						
					}
					
					 public boolean touchDown(InputEvent event, float x,
		                        float y, int pointer, int button) {
			                event.stop();
		                	return super.touchDown(event, x, y, pointer, button);
		                }
				});
				
				// Returning here means icon, bar, percrnt, detail, projinduzhang and box are not
				// assigned in this layout.
				return;
			}
			final Mission mission=bubbleGame.getCsv().getMissionNow();
			icon=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("missionid"+mission.getMission_action_id()));
			icon.setSize(105, 105);
			icon.setPosition(15, getHeight()/2+5, Align.left);
			icon.setOrigin(Align.center);
			addActor(icon);
			Image progressbar3=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("progressbar3"));
			progressbar3.setPosition(getWidth()/2,getHeight()/2+5,Align.center);
			addActor(progressbar3);
			
			// Caps stored progress at the mission target so the counter never passes it, e.g. 12
			// against 10 shows 10/10.
			int misnum=GameConfigure.getPreferences().getDailyMissionProgress();
			if(misnum>mission.getMission_action_num())
				misnum=mission.getMission_action_num();
			bar=new CutPercentActor2(new TextureRegion(AssetsUtil.loadAtlas("res/level.atlas").findRegion("progressbar4")));
			bar.setPosition(progressbar3.getX(Align.center),progressbar3.getY(Align.center)+1.5f, Align.center);
			addActor(bar);
			// The *1f forces float division; int division would give 0 for every value below the
			// target. Example: 3 of 10 gives 0.3.
			bar.setPercnetNow(misnum*1f/mission.getMission_action_num());
			addActor(projindu=new MySpineActor(Constant.BOX_JINDU));
			projindu.setPosition(progressbar3.getX(Align.center), progressbar3.getY(Align.center)+2, Align.center);
			
			addActor(projinduzhang=new MySpineActor(Constant.BOX_JINDUBX));
			projinduzhang.setBoneMove(true, "all");
			// Placed at the bar's left edge; its bone is moved by bar width times percent plus 4
			// so it follows the filled end, and it is hidden at 0%.
			projinduzhang.setPosition(progressbar3.getX(), progressbar3.getY(Align.center)+1, Align.center);
			projinduzhang.getAnimationState().setAnimation(0,"2",true);
			projinduzhang.setBoneX(bar.getWidth()*bar.getPercent()+4);
			projinduzhang.setVisible(bar.getPercent()>0);
			
			percrnt=new Label(misnum+"/"+mission.getMission_action_num(),AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_48_1.fnt"));
			percrnt.setAlignment(Align.center);
			// Draws the 48 px font at 30 px.
			percrnt.setFontScale(30.f/48.f);
			percrnt.setPosition(progressbar3.getX(Align.center), progressbar3.getY(Align.center)+5, Align.center);
			addActor(percrnt);
			
			detail=new Label(mission.getMission_text(), AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
			detail.setAlignment(Align.center);
			detail.setFontScale(26.f/36.f);
			detail.setColor(0.08627451f,0.23529412f,0.61568627f,1.0f);
			addActor(detail);
			detail.setPosition(getWidth()/2,20,Align.bottom);
			addActor(projinduend=new MySpineActor(Constant.BOX_JINDUEND));
			projinduend.setPosition(progressbar3.getX(Align.center), progressbar3.getY(Align.center)+2, Align.center);
			// Stays hidden until draw reaches maxProgress.
			projinduend.setVisible(false);
			addListener(new ButtonListener(7, BubbleGame.getGame()){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					bubbleGame.getLevelScreen().getManager().showDialog(new MissionDialog(bubbleGame));
				}
			});
			// Counts 0 to 1 give wood, 2 to 4 blue, anything else purple; counts above 6 never get
			// here.
			if(dailyNum==0||dailyNum==1){
				box=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("wood_box"));
			}else if(dailyNum==2||dailyNum==3||dailyNum==4){
				box=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("blue_box"));
			}else{
				box=new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("purple_box"));
			}
			box.setOrigin(Align.center);
			box.setPosition(getWidth()-10, getHeight()/2+5, Align.right);
			box.setScale(0.75f);
			addActor(box);
		}
	}
	
	public void reloadUI(){
		clear();
		init();
	}
	
	/**
	 * Syncs the widgets to stored progress with no animation, returning early when lock is false
	 * or no mission is current; the box and icon use the same thresholds and region names as init.
	 */
	public void refreshProgress() {
		if(!lock)
			return;
		Mission mission=bubbleGame.getCsv().getMissionNow();
		if(mission==null)
			return;
		int misnum=GameConfigure.getPreferences().getDailyMissionProgress();
		int dailyNum=GameConfigure.getPreferences().getDailyProgress();
		if(misnum>mission.getMission_action_num())
			misnum=mission.getMission_action_num();
		bar.setPercnetNow(misnum*1f/mission.getMission_action_num());
		projinduzhang.setBoneX(bar.getWidth()*bar.getPercent()+4);
		projinduzhang.setVisible(bar.getPercent()>0);
		percrnt.setText(misnum+"/"+mission.getMission_action_num());
		detail.setText(mission.getMission_text());
		if(dailyNum==0||dailyNum==1){
			box.setDrawable(new TextureRegionDrawable(AssetsUtil.loadAtlas("res/level.atlas").findRegion("wood_box")));
		}else if(dailyNum==2||dailyNum==3||dailyNum==4){
			box.setDrawable(new TextureRegionDrawable(AssetsUtil.loadAtlas("res/level.atlas").findRegion("blue_box")));
		}else{
			box.setDrawable(new TextureRegionDrawable(AssetsUtil.loadAtlas("res/level.atlas").findRegion("purple_box")));
		}
		icon.setDrawable(new TextureRegionDrawable(AssetsUtil.loadAtlas("res/level.atlas").findRegion("missionid"+mission.getMission_action_id())));
	}
	
	/**
	 * Sets up an animation from lastDailyProgress to the stored progress and returns whether one
	 * is needed. Example: last 2, stored 5, target 10 gives pregress 2, step 0.1, getItemNum 3 and
	 * true. When the capped value equals maxProgress it returns true even if pregress already
	 * equals it, so draw still plays the completion effect.
	 */
	public boolean isGrowUp() {
		final Mission mission=bubbleGame.getCsv().getMissionNow();
		if(mission==null)
			return false;
		pregress=bubbleGame.screenLogic.lastDailyProgress;
		maxProgress=mission.getMission_action_num();
		pregress=pregress>maxProgress?maxProgress:pregress;
		targetPregress=GameConfigure.getPreferences().getDailyMissionProgress();
		// Must run before lastDailyProgress is overwritten below, and uses the uncapped stored
		// value.
		getItemNum=targetPregress-bubbleGame.screenLogic.lastDailyProgress;
		targetPregress=targetPregress>maxProgress?maxProgress:targetPregress;
		// Writing back the capped value makes a repeat call with unchanged progress return false,
		// unless the target is reached.
		bubbleGame.screenLogic.lastDailyProgress=targetPregress;
		if(targetPregress<maxProgress){
			if(pregress>=targetPregress)
				return false;
		}
		step=(targetPregress-pregress)/30f;
		bar.setPercnetNow(pregress*1f/maxProgress);
		projinduzhang.setBoneX(bar.getWidth()*bar.getPercent()+4);
		projinduzhang.setVisible(bar.getPercent()>0);
		percrnt.setText((int)pregress+"/"+maxProgress);
		
		return true;
	}
	
	/**
	 * Depends on a prior true result from isGrowUp, which sets step, pregress and targetPregress
	 * for draw.
	 */
	public void starGrowUp(){
		startRun=true;
		projindu.getAnimationState().setAnimation(0,"2",false);
		SoundPlayer.instance.playsound(Constant.SOUND_PROIN);
	}
	
	public int getGrowNum(){
		return getItemNum;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(startRun){
			pregress+=step;
			if(pregress>=targetPregress){
				pregress=targetPregress;
				if(targetPregress==maxProgress){
					projinduend.setVisible(true);
					SoundPlayer.instance.playsound(Constant.SOUND_PROOver);
					projinduend.setAnimation("2");
				}
				startRun=false;
			}
			bar.setPercnetNow(pregress*1f/maxProgress);
			projinduzhang.setBoneX(bar.getWidth()*bar.getPercent()+4);
			projinduzhang.setVisible(bar.getPercent()>0);
			// Floors the shown count, e.g. 4.7 shows 4.
			percrnt.setText((int)Math.floor(pregress)+"/"+maxProgress);
		}
	}

}
