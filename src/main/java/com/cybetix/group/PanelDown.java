/*
 * Runs the bottom panel of a bubble level: four prop slots and a cancel button. init finds the
 * slots, centres each on its "Panel_n" marker and adds charge meters to slots 0 and 3. initField
 * then sets lock, count and boss states from the level number (screenLogic.customNum) against
 * GuideInfo.LOCK_GUIDE. A tap on an unlocked slot opens the shop when the slot has no stock.
 * Otherwise it arms the prop in LaunchGroup, hides the slots and shows cancel until cancel is
 * clicked or showPropBall(true, …) brings the slots back.
 */
package com.cybetix.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ClipActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.dialog.GuideDialog;
import com.cybetix.dialog.ShopDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.listener.ButtonListener;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.MyClickEvent;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

/**
 * Expects this order: constructor, then init, then initField, then addPropListener and
 * initCancelButton; most methods read g and the actors found in init.
 */
public class PanelDown implements MemberAct {
	
	/**
	 * Slot index is the prop index used by getPropNum, LOCK_GUIDE, soundName and name; slots 0 and
	 * 3 are the ones with charge meters.
	 */
	private Group[] propBalls = new Group[4];
	private Group panelDown;
	private BubbleGame g;
	/**
	 * Charge meters for slots 0 and 3; a progress of exactly 1 is read in showPropBall(visible, b,
	 * type) as "full".
	 */
	private ClipActor crossProcess1 = null, crossProcess2 = null;
	
	/**
	 * isLock is written in touchDown and read in touchUp, so the press and release scaling happen
	 * only for unlocked slots. The three isTip flags are set in initField on a slot's unlock level
	 * and cleared once their guide dialog is shown.
	 */
	private boolean isLock, isTipGuide, isTipBoom, isTipRadio;
	private Group unLockTipGroup;
	private int clickType = 0;
	private boolean changeAlpha = false;
	public boolean canClickedProp = true;
	/**
	 * True for 0.3 s after the shop opens; tap ignores unlocked slots while it is set, so a quick
	 * second tap cannot open another shop.
	 */
	private boolean isClick = false;
	private Actor cancel;
	
	//道具音效
	String[] soundName = new String[]{
			Constant.SOUND11,Constant.SOUND12,
			Constant.SOUND13,Constant.SOUND14};
	/**
	 * Per-slot id passed to FlurryUtils.itemUsed for a normal use: slot 0 reports 1, slot 1
	 * reports 3, slot 2 reports 4 and slot 3 reports 2.
	 */
	int[] name = new int[]{1, 3, 4, 2};
	
	//底部panel高度
	public static float BOTTOM_HEIGHT = 170;
	float forgetY = 325;//遗忘道具图片高出bUtton的高度
	/**
	 * Shrinks as the world grows taller than 1280: with BOTTOM_HEIGHT 170 and a world height of
	 * 1480, it is 170 - 200 * 0.8 = 10.
	 */
	float propimgY;//道具图片离底部panel的高度
	
	public PanelDown() {
		if (BubbleGame.getGame().isBadPhone()) {
			forgetY = 330;
			BOTTOM_HEIGHT = 185;
		}

		//满分屏或全面屏，道具图片离底部panel的高度
		propimgY = BOTTOM_HEIGHT - (ViewportUtil.getWorldHight() - 1280.0f) * 0.8f;
	}
	
	@Override
	public void init(Group gp, Object obj) {
		g = (BubbleGame) obj;
		
		panelDown = (Group) gp.findActor("bottom");

		cancel = panelDown.findActor("cancel");//取消按钮
		// Leaving cancel visible means the first showPropBall(true, false) from initField does not
		// hit its no-change early return, because cancel's visibility (true) differs from b
		// (false).
		cancel.setVisible(true);
		cancel.setTouchable(Touchable.disabled);

		for (int i = 0; i < propBalls.length; i++) {

			Group ball = gp.findActor("bombBtn_" + (i + 1));
			Actor b = panelDown.findActor("Panel_" + (i + 1));

			// The slot's centre is placed 10 units right of its panel marker's centre.
			ball.setPosition(b.getX(Align.center) + 10, b.getY(Align.center), Align.center);

			Group l = ball.findActor("lock");
			propBalls[i] = ball;

			//炸弹
			if (i == 0) {

				// The meters are built only once, so a second init call reuses them and re-adds
				// them to the new "lock" group.
				if (crossProcess1 == null) {
					crossProcess1 = new ClipActor(AssetsUtil.getGameAtla().findRegion("prop_board3"), true, 8, 6);
					crossProcess1.setPosition(l.getY(Align.center), l.getY(Align.center) + 1, Align.center);
				}
				l.addActor(crossProcess1);
			}

			//万能球
			else if (i == 3) {
				if (crossProcess2 == null) {
					crossProcess2 = new ClipActor(AssetsUtil.getGameAtla().findRegion("prop_board3"), true, 8, 6);
					crossProcess2.setPosition(l.getY(Align.center), l.getY(Align.center) + 1, Align.center);
				}
				l.addActor(crossProcess2);
			}
			// Keeps the lock's "img" drawn above the meter just added.
			l.findActor("img").toFront();

			for (int j = 0; j < 4; j++) {
				Actor img = ball.findActor("img" + (j + 1));
				// Each slot shows only its own icon: slot i shows img(i + 1) and hides the other
				// three.
				img.setVisible((i == j) ? true : false);
			}
		}
		addField();
	}

	@Override
	public void initField() {
		canClickedProp = true;
		// LOCK_GUIDE is indexed by slot here and below, so this loop needs it to have no more than
		// four entries.
		int customNum = BubbleGame.getGame().screenLogic.customNum;
		boolean isBoss = Level.isBoss(customNum);
		if (customNum >= GuideInfo.LOCK_GUIDE[0]) {
			getPropBalls()[0].findActor("addBtn").setVisible(true);
		}

		if (customNum >= GuideInfo.LOCK_GUIDE[3]) {
			getPropBalls()[3].findActor("addBtn").setVisible(true);
		}
		for (int i = 0; i < 4; i++) {
			show(i);
		}

		// Resets both charge meters and their glow for the new level; each call returns early
		// while its slot is still locked.
		removeBoomFull();
		removeRadioFull();

		showPropBall(true, false);

		// On the level that unlocks slot i, its guide dialog is queued. Slots 0 and 3 also hide
		// their add button, so the first use goes through the guide.
		for (int i = 0; i < GuideInfo.LOCK_GUIDE.length; i++) {
			if (customNum == GuideInfo.LOCK_GUIDE[i]) {
				isTipGuide = true;
				if (i == 0)
					isTipBoom = true;
				else if (i == 3)
					isTipRadio = true;
				if (i == 0 || i == 3)
					getPropBalls()[i].findActor("addBtn").setVisible(false);
			}

			// Boss levels swap each frame, lock and centre image for its boss variant.
			getPropBalls()[i].findActor("framBoss").setVisible(isBoss);
			getPropBalls()[i].findActor("fram").setVisible(!isBoss);
			getPropBalls()[i].findActor("unLockBoss").setVisible(isBoss);
			getPropBalls()[i].findActor("unLock1").setVisible(!isBoss);
			getPropBalls()[i].findActor("centerBoss").setVisible(isBoss);
			getPropBalls()[i].findActor("center").setVisible(!isBoss);
		}

	}

	@Override
	public void addField() {
		for (int i = 0; i < propBalls.length; i++) {
			panelDown.addActor(propBalls[i]);
		}
	}

	public void addPropListener(final Mark markInfo, final LaunchGroup panelLaunchGp) {
		for (int i = 0; i < propBalls.length; i++) {
			final int finalIn = i;
			final Group group = propBalls[finalIn];
			group.setOrigin(Align.center);
			
			group.addListener(new ActorGestureListener() {

				public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
					super.touchDown(event, x, y, pointer, button);
					// Unlock test: a slot is usable once the level number reaches its LOCK_GUIDE
					// entry.
					isLock = GuideInfo.LOCK_GUIDE[finalIn] <= g.screenLogic.customNum;
					if (!isLock) {
						return;
					}
					group.addAction(Actions.scaleTo(0.9f, 0.9f, 0.05f));
				}

				public void tap(InputEvent event, float x, float y, int count, int button) {
					super.tap(event, x, y, count, button);
					boolean unlock = GuideInfo.LOCK_GUIDE[finalIn] <= g.screenLogic.customNum;
					if (isClick || !unlock) {
						if (!unlock) {
							Group tipLock = group.findActor("unLock");
							// Only one lock tip is shown at a time: a tip already open on another
							// slot is hidden at once.
							if (unLockTipGroup != null && unLockTipGroup != tipLock) {
								unLockTipGroup.findActor("tip").getColor().a = 0;
								unLockTipGroup.findActor("tip").clearActions();
							}
							unLockTipGroup = tipLock;

							Group tip = tipLock.findActor("tip");
							tip.clearActions();
							tip.setOrigin(Align.bottom);
							// A tap toggles the tip. A hidden tip pops from scale 0 to 1 in 0.15 s
							// and fades in, then fades out 0.1 s after a 2 s delay. A visible tip
							// is hidden.
							if (tip.getColor().a == 0) {
								setChangeAlpha(true);
								tip.getColor().a = 1;
								tip.setScale(0f);
								
								tip.addAction(Actions.parallel(Actions.parallel(Actions.scaleTo(1, 1, 0.15f, new BseInterpolation(0.25f, 0, 0.75f, 1)), 
										Actions.alpha(1, 0.25f, new BseInterpolation(0.25f, 0, 0.75f, 1))), Actions.delay(2, Actions.alpha(0, 0.1f))));
							} else {
								tip.getColor().a = 0;
							}
						}
						return;
					}

					// Any prop tap ends the tutorial state before the prop is handled.
					if (g.screenLogic.isCourse) {
						g.screenLogic.isCourse = false;
					}
					propBallListener(finalIn, true, markInfo, panelLaunchGp);
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					if (!isLock) {
						return;
					}
					// Release bounce: 1.053 over about 0.033 s, then 0.99 over 0.01 s, then 1 over
					// 0.004 s.
					group.addAction(Actions.sequence(
							// 按下效果
							Actions.scaleTo(1.053f, 1.053f, 0.2f * 1 / 6f,
									new BseInterpolation(0.25f, 0, 0.75f, 1)),
							Actions.scaleTo(0.99f, 0.99f, 1 / 100f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
							Actions.scaleTo(1, 1, 0.6f / 150f, new BseInterpolation(0.25f, 0, 0.75f, 1))));
				}
			});
        }
	}
	
	public interface PanelDownListener{
		public void update(int num);

	}

	/**
	 * Decides between opening the shop and arming the prop. It does nothing unless LaunchGroup
	 * reports a static panel and canClickedProp is set.
	 */
	public void propBallListener(final int index, boolean isClick, Mark markInfo, LaunchGroup panelLaunchGp) {

		LaunchGroup panelLaunch = panelLaunchGp;
		if (!panelLaunch.getStaticPanel() || !canClickedProp) {
			return;
		}

		int propNum = BubbleGamePreferences.getPreferences().getPropNum(index);

		// 相应道具的进度条是否达到最大值，冰箱液的进度条是否达到最大值
		boolean isFull = (index == 0
				&& markInfo.getFreeBoomNum() >= 20)
				|| (index == 3 && markInfo
						.getFreeRadioNum() >= 7);
		// 道具是否被锁上了，引导弹出式
		boolean isIceBomb = GuideInfo.LOCK_GUIDE[index] == g.screenLogic.customNum && index != 0 && index != 3;

		panelLaunch.setPropIsFull(isFull);
		// dropFlag is set only for a full slot 0; any other prop clears it.
		markInfo.dropFlag = index == 0 ? isFull : false;

		// 道具个数不足时弹出商店
		if (!isFull && propNum <= 0 && !isIceBomb) {
			// The callback refreshes this slot's count badge with the count passed back.
			final ShopDialog dialog = new ShopDialog(g, index + 1,
					new DownGroup.PanelDownListener() {

						@Override
						public void update(int num) {
							show(index, num);
						}
					});
			//首个炸弹道具引导
			if(g.screenLogic.customNum <= GuideInfo.LOCK_GUIDE[0] && index == 0){
				return;
			}

			if(g.screenLogic.customNum <= GuideInfo.LOCK_GUIDE[3] && index == 3){
				return;
			}

			g.getGameScreen().getManager().showDialog(dialog);
			// The parameter isClick hides the field, so the field must be named through this.
			this.isClick = true;
			// A throwaway actor on the panel carries the 0.3 s delay that clears isClick and then
			// removes itself.
			final Actor temp = new Actor();
			panelDown.addActor(temp);
			temp.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {

				@Override
				public void run() {
					PanelDown.this.isClick = false;
					temp.remove();
				}
			})));
			return;
		}

		panelLaunch.setChangeBubble(false);
		panelLaunch.setPropType(index);
		panelLaunch.showHaloSpine(index);
		panelLaunch.generatorProp(index, false);
		// Hides the slots and shows cancel while the prop is armed.
		showPropBall(false, isClick);
		SoundPlayer.instance.playsound(soundName[index], 0.7f);

		// On the unlock level the guide dialog for this slot opens after the first use, and the
		// flag stops it from opening again.
		if (isTipGuide && g.screenLogic.customNum == GuideInfo.LOCK_GUIDE[index]) {

			GuideDialog dialog = new GuideDialog(g, index, 1);
			g.getGameScreen().getStage().addActor(dialog);
			dialog.setPosition(GameConfig.gameWidth / 2.0f,
					GameConfig.gameHight / 2.0f, Align.center);
			FlurryUtils
					.guiding("guide_step", GuideInfo.LOCK_GUIDE[index] + "");
			isTipGuide = false;
		}
	}

	/**
	 * Shop callback view: a non-zero count shows the badge with that number; zero shows the add
	 * button instead.
	 */
	private void show(int i, int num) {
		Group group = propBalls[i];

		Actor tianjia = group.findActor("addBtn");
		Group group2 = group.findActor("haveNum");

		if (num != 0) {
			group2.setVisible(true);
			tianjia.setVisible(false);
			Label text = (Label) group2.findActor("num");
			text.setText(num + "");
		} else {
			tianjia.setVisible(true);
			group2.setVisible(false);
		}
	}

	/**
	 * Rebuilds one slot's whole state from the lock test and the stored count.
	 */
	public void show(int i) {
		Group group = propBalls[i];
		// 是否解锁
		boolean isUnLock = GuideInfo.LOCK_GUIDE[i] <= g.screenLogic.customNum;

		group.findActor("unLock").setVisible(!isUnLock);
		group.findActor("wuqiong").setVisible(isUnLock);
		group.findActor("haveNum").setVisible(isUnLock);
		group.findActor("addBtn").setVisible(isUnLock);

		Group group2 = group.findActor("lock");
		group2.setVisible(isUnLock);
		Actor tipBg = group2.findActor("tipBg");
		tipBg.setVisible(false);
		group.setTouchable(Touchable.enabled);

		// 未解锁
		if (!isUnLock) {
			Group numGp = group.findActor("unLock");
			Group tip = numGp.findActor("tip");
			tip.getColor().a = 0;
			Group num = tip.findActor("num");

			// The lock tip holds one child per level number; only the child named after this
			// slot's unlock level stays visible, so an entry of 12 shows the child "12".
			SnapshotArray<Actor> array = num.getChildren();
			for (int k = 0; k < array.size; k++) {
				if (array.get(k).getName().equals(GuideInfo.LOCK_GUIDE[i] + "")) {
					array.get(k).setVisible(true);
				} else {
					array.get(k).setVisible(false);
				}
			}
			return;
		}

		Actor wuqiong = group.findActor("wuqiong");
		Actor tianjia = group.findActor("addBtn");
		Group haveNum = group.findActor("haveNum");

		//解锁时要被引导使用且不是炸弹或者万能球
		boolean isIceBomb = GuideInfo.LOCK_GUIDE[i] == g.screenLogic.customNum && i != 0 && i != 3;

		// A free guided use shows the "wuqiong" marker instead of a count or add button.
		if (isIceBomb) {
			wuqiong.setVisible(true);
			tianjia.setVisible(false);
			haveNum.setVisible(false);
		} else if(BubbleGamePreferences.getPreferences().getPropNum(i) > 0) {//拥有道具个数大于0
			wuqiong.setVisible(false);
			tianjia.setVisible(false);
			haveNum.setVisible(true);
			Label text = haveNum.findActor("num");
			text.setText(BubbleGamePreferences.getPreferences().getPropNum(i) + "");
		}else {//拥有道具个数为0
			wuqiong.setVisible(false);
			tianjia.setVisible(true);
			haveNum.setVisible(false);
		}

		int customNum = BubbleGame.getGame().screenLogic.customNum;
		// On the unlock level of slot 0 or 3, the add button stays hidden whatever the stock.
		if (i == 0 && customNum == GuideInfo.LOCK_GUIDE[0]) {
			getPropBalls()[i].findActor("addBtn").setVisible(false);
		}
		if (i == 3 && customNum == GuideInfo.LOCK_GUIDE[3]) {
			getPropBalls()[i].findActor("addBtn").setVisible(false);
		}

	}

	/**
	 * Plays the full-meter sound and shows the glow. The centre spine plays only outside both
	 * unlock levels, when hasParticle is set and the level is not won. The guide dialog opens once
	 * if isTipBoom is set and the level has not failed.
	 */
	public void showBoomFull(boolean hasParticle) {
		SoundPlayer.instance.playsound(Constant.SOUND15, 0.55f);

		if (g.screenLogic.customNum != GuideInfo.LOCK_GUIDE[0]  &&g.screenLogic.customNum != GuideInfo.LOCK_GUIDE[3]
				&& hasParticle && !g.screenLogic.gameWin) {
			final MySpineActor daoJvShow = new MySpineActor(Constant.DAOJUSHOW);
			daoJvShow.getAnimationState().setAnimation(0, "bz2", false);
			g.getGameScreen().getGroup().addActor(daoJvShow);
			daoJvShow.setName("daojvSpine1");
			// x is always 360: gameWidth / 2 + (720 - gameWidth) / 2 cancels gameWidth out.
			daoJvShow.setPosition(
					GameConfig.gameWidth / 2.0f
							+ (720.0f - GameConfig.gameWidth) / 2.0f,
					GameConfig.gameHight / 2.0f, Align.center);
			daoJvShow.getAnimationState().addListener(
					new AnimationState.AnimationStateAdapter() {
						@Override
						public void complete(AnimationState.TrackEntry entry) {
							super.complete(entry);
							// Listeners are cleared before removal so the one-shot animation
							// leaves nothing attached after it completes.
							daoJvShow.clearSpineListeners();
							daoJvShow.remove();
							daoJvShow.clear();
						}
					});
			daoJvShow.setScale(1);
		}

		fullAction(0);

		if (isTipBoom && !g.getGameScreen().getMarkInfo().isFail() && !g.screenLogic.gameWin) {
			g.getGameScreen().getManager().closeDialogAll();
			GuideDialog dialog = new GuideDialog(g, 0, 2);
			g.getGameScreen().getStage().addActor(dialog);
			dialog.setPosition(GameConfig.gameWidth / 2.0f,
					GameConfig.gameHight / 2.0f, Align.center);
			isTipBoom = false;
		}
		
		// With a full meter, the count badge or add button is hidden, depending on which one
		// show(0) left visible.
		if (BubbleGamePreferences.getPreferences().getPropNum(0) == 0) {
			propBalls[0].findActor("addBtn").setVisible(false);
		} else {
			propBalls[0].findActor("haveNum").setVisible(false);
		}

		FlurryUtils.itemCollect(g.screenLogic.customNum, 1, 1, 5);

	}

	public void showBoomFull() {
		showBoomFull(true);
	}

	/**
	 * Undoes showBoomFull: restores slot 0, clears the free-boom counter, sets the meter to 0 and
	 * hides the glow.
	 */
	public void removeBoomFull() {// 移除炸弹满时动画
		if (GuideInfo.LOCK_GUIDE[0] > g.screenLogic.customNum) {
			return;
		}

		show(0);
		Mark markInfo = g.getGameScreen().getMarkInfo();
		markInfo.clearFreeBoomNum();
		crossProcess1.setProgressNow(0);
		Actor effect = getPropBalls()[0].findActor("bottomLight");
		if (effect != null) {
			effect.setVisible(false);
		}
		if (BubbleGamePreferences.getPreferences().getPropNum(0) == 0) {
			propBalls[0].findActor("addBtn").setVisible(true);
		}
	}

	/**
	 * Same flow as showBoomFull for slot 3, except the sound plays only together with the spine
	 * and the guide has no fail or win check.
	 */
	public void showRadioFull(boolean hasParticle) {

		if (g.screenLogic.customNum != GuideInfo.LOCK_GUIDE[0]
				&& g.screenLogic.customNum != GuideInfo.LOCK_GUIDE[3]
				&& hasParticle && !g.screenLogic.gameWin) {
			SoundPlayer.instance.playsound(Constant.SOUND15, 0.55f);
			final MySpineActor radioVictory = new MySpineActor(
					Constant.DAOJUSHOW);
			radioVictory.getAnimationState().setAnimation(0, "hj2", false);
			g.getGameScreen().getGroup().addActor(radioVictory);
			radioVictory.setName("daojvSpine2");

			radioVictory.setPosition(
					GameConfig.gameWidth / 2.0f
							+ (720.0f - GameConfig.gameWidth) / 2.0f,
					GameConfig.gameHight / 2.0f, Align.center);
			radioVictory.getAnimationState().addListener(
					new AnimationState.AnimationStateAdapter() {
						@Override
						public void complete(AnimationState.TrackEntry entry) {
							super.complete(entry);
							radioVictory.clearSpineListeners();
							radioVictory.remove();
							radioVictory.clear();
						}
					});

			radioVictory.setScale(1);
		}

		fullAction(3);

		if (isTipRadio) {
			g.getGameScreen().getManager().closeDialogAll();
			GuideDialog dialog = new GuideDialog(g, 3, 2);
			g.getGameScreen().getStage().addActor(dialog);
			dialog.setPosition(GameConfig.gameWidth / 2.0f,
					GameConfig.gameHight / 2.0f, Align.center);
			isTipRadio = false;
		}

		if (BubbleGamePreferences.getPreferences().getPropNum(3) == 0) {
			propBalls[3].findActor("addBtn").setVisible(false);
		} else {
			propBalls[3].findActor("haveNum").setVisible(false);
		}

		FlurryUtils.itemCollect(g.screenLogic.customNum, 2, 1, 5);
	}

	public void showRadioFull() {
		showRadioFull(true);
	}

	public void removeRadioFull() {

		if (GuideInfo.LOCK_GUIDE[3] > g.screenLogic.customNum) {
			return;
		}

		show(3);
		Mark markInfo = g.getGameScreen().getMarkInfo();
		markInfo.clearFreeRadioNum();
		crossProcess2.setProgressNow(0);

		Actor effect = getPropBalls()[3].findActor("bottomLight");
		if (effect != null) {
			effect.setVisible(false);
		}
		
		if (BubbleGamePreferences.getPreferences().getPropNum(3) == 0) {
			propBalls[3].findActor("addBtn").setVisible(true);
		}
	}

	/**
	 * The visibility of propBalls[2] stands for that of all slots. When neither the slots nor
	 * cancel would change, the method only disables cancel and returns.
	 */
	public void showPropBall(boolean visible, boolean b) {
		boolean v0 = propBalls[2].isVisible();
		boolean v1 = cancel.isVisible();

		cancel.setVisible(false);
		cancel.setTouchable(Touchable.disabled);

		if (v0 == visible && v1 == b)
			return;

		int customNum = BubbleGame.getGame().screenLogic.customNum;
		if (customNum == GuideInfo.LOCK_GUIDE[0]) {
			getPropBalls()[0].findActor("addBtn").setVisible(false);
		}
		if (customNum == GuideInfo.LOCK_GUIDE[3]) {
			getPropBalls()[3].findActor("addBtn").setVisible(false);
		}
		if (!visible) {

			if (cancel.getActions().size != 0) {
				cancel.clearActions();
			}
			cancel.setVisible(true);
			cancel.setOrigin(Align.center);
			cancel.setTouchable(Touchable.enabled);
			// The first step lasts 0 s and snaps cancel to scale 1; it then grows to 1.03 over
			// 0.03 s and settles back over 0.47 s.
			cancel.addAction(Actions.sequence(
					Actions.scaleTo(1, 1, 0 * 3 / 6f, new BseInterpolation(
							0.25f, 0, 0.75f, 1)), Actions.visible(true),
					Actions.scaleTo(1.03f, 1.03f, 3 / 100f,
							new BseInterpolation(0.25f, 0, 0.75f, 1)),
					Actions.scaleTo(1, 1, 47 / 100f)));

			// While a prop is armed, every slot is hidden and untouchable.
			for (final Group group : propBalls) {
				group.setVisible(false);
				group.setTouchable(Touchable.disabled);
			}
		} else {
			if (cancel.getActions().size != 0) {
				cancel.clearActions();
			}
			cancel.setVisible(false);
			for (final Group group : propBalls) {
				if (group.getActions().size != 0) {
					group.clearActions();
				}
				// Each slot pops from scale 0 and becomes touchable only in the final step, so it
				// cannot be tapped while it grows back.
				group.addAction(Actions.after(Actions.sequence(
						Actions.scaleTo(0, 0),
						Actions.visible(true),
						Actions.scaleTo(1, 1, 0.15f, Interpolation.exp10Out),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								group.setTouchable(Touchable.enabled);
							}
						}))));
			}
		}
	}

	/**
	 * Logs the prop just used before the slots return. A meter at exactly 1 means the free charge
	 * was spent, so it is reset and logged with source 2; any other use logs the slot id from
	 * name[]. A daily level logs 2 and a normal one logs 1.
	 */
	public void showPropBall(boolean visible, boolean b, int type) {
		if ((visible)) {

			if (type == 0 && crossProcess1.getProgress() == 1) {
				removeBoomFull();
				FlurryUtils.itemUsed(g.screenLogic.customNum, 1, 1, 2,
						g.screenLogic.dailyCustom ? 2 : 1);
			} else if (type == 3 && crossProcess2.getProgress() == 1) {
				removeRadioFull();
				FlurryUtils.itemUsed(g.screenLogic.customNum, 2, 1, 2, g.screenLogic.dailyCustom ? 2 : 1);
			} else {
				FlurryUtils.itemUsed(g.screenLogic.customNum, name[type], 1, 1,
						!g.screenLogic.dailyCustom ? 1 : 2);
			}
		}
		showPropBall(visible, b);
	}

	/**
	 * The glow is created once per slot and reused by later calls, which only make it visible
	 * again.
	 */
	private void fullAction(int type) {

		if (getPropBalls()[type].findActor("bottomLight") == null) {

			MySpineActor effect = new MySpineActor(
					"res/spine/daojuTip/st.json");

			Group lock = (Group) getPropBalls()[type].findActor("lock");
			lock.addActor(effect);

			effect.setName("bottomLight");
			effect.getAnimationState().setAnimation(0, "animation", true);
			effect.setPosition(lock.getWidth() / 2, lock.getHeight() / 2 + 2,
					Align.center);
			// Moving the glow to img's index places it just under img inside the lock group.
			effect.setZIndex(lock.findActor("img").getZIndex());
		} else {
			getPropBalls()[type].findActor("bottomLight").setVisible(true);
		}
	}

	public void initCancelButton(final LaunchGroup panelLaunchGp, final MyClickEvent startPathTracingCallback) {
		cancel.addListener(new ButtonListener(1, g) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Disabling cancel first keeps a second click from running this again before the
				// slots return.
				cancel.setTouchable(Touchable.disabled);
				showPropBall(true, false);
				panelLaunchGp.resumeLaunchBall(true);
				panelLaunchGp.resumePropAction(true);
				g.getGameScreen().removeShake();
			}
		});
	}
	
	public Group[] getPropBalls() {
		return propBalls;
	}

	/**
	 * 显示道具进度条
	 * @param type 道具类型:0.炸弹   3.万能球
	 * @param progress:0-1
	 */
	public void setProcessDelay(int type, float progress) {
		// A progress of zero also calls setProgressNow(0) and hides the meter; any positive value
		// shows it. Types other than 0 and 3 are ignored.
		if (type == 0 && crossProcess1 != null) {
			if (progress == 0)
				crossProcess1.setProgressNow(0);
			crossProcess1.setVisible(progress > 0);
			crossProcess1.setProgress(progress);
		}else if (type == 3 && crossProcess2 != null) {
			if (progress == 0)
				crossProcess2.setProgressNow(0);
			crossProcess2.setVisible(progress > 0);
			crossProcess2.setProgress(progress);
		}
	}

	public Group getUnLockTipGroup() {
		return unLockTipGroup;
	}

	public boolean isChangeAlpha() {
		return changeAlpha;
	}

	public void setChangeAlpha(boolean changeAlpha) {
		this.changeAlpha = changeAlpha;
	}
}
