/*
 * Base for pop-up dialogs: an outer group the size of the standard game area, centred in the
 * world, wraps an inner dialogGroup that is built from a scene file or left blank. findActor and
 * addActor go to the inner group, while superAddActor and addSuperActor reach the outer one. show
 * fetches the current screen, blocks its input for delay seconds and plays the enter animation;
 * close plays the exit animation and removes the dialog. bubbleGame must be set before show,
 * because initDialogInstance reads the screen from it.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.group.BaseGroup;
import com.cybetix.screen.BaseScreen;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.CocosStartUtil;
import com.cybetix.utils.ViewportUtil;
import com.sellebex.GameConfig;

public abstract class BaseDialog extends BaseGroup {
	protected BubbleGame bubbleGame;
	protected BaseScreen baseScreen;
	protected Group dialogGroup;    //层展示层
	protected String TAG;    //弹窗标签
	protected float al = 0.77f; //背景遮罩
	protected float scaletemp = 1f; //弹窗的缩放大小，随屏幕高度调整
	protected boolean enableClose = true;   //背景遮罩点击是否可以关闭弹窗
	protected float delay = 0.35f;  //弹窗中点击无效的时间
	protected boolean shadowEnable = true;  //背景遮罩是否激活

	// 弹窗类型
	protected DialogManager.Type type = DialogManager.Type.closeOldShowCurr;
	// 验证是否有阴影
	protected boolean isShadow = true;
	//添加阴影出现时间 默认10帧
	protected float shadowTime = 0.1667f;


	/**
	 * 弹窗背景点击关闭之后 执行的回调
	 * 0.    不执行回调，不阻拦事件传递
	 * 1.    执行回调，阻拦事件传递
	 */
	public int shadowCloseType =0;
	/**
	 *
	 * @param sceneName 场景名称
	 */
	public BaseDialog(String sceneName){
		this.TAG = sceneName;
		if (sceneName == null){
			dialogGroup = new Group();
			dialogGroup.setSize(GameConfig.stdGameWidth,GameConfig.stdGameHight);
			dialogGroup.setOrigin(Align.center);
		}else {
			dialogGroup = CocosStartUtil.parseScene(sceneName);
		}
		// super.addActor is needed here because addActor below is redirected into dialogGroup
		// itself.
		super.addActor(dialogGroup);
		setSize(GameConfig.stdGameWidth,GameConfig.stdGameHight);
		dialogGroup.setPosition(getWidth()/2,getHeight()/2+ GameConfig.bannerScreenHeight/2,Align.center);
		setOrigin(Align.center);
		//同时更具屏幕大小设置减小缩放值 RevivalDialog不超过0.93,其他不超过1
		if (this instanceof RevivalDialog){
			scaletemp = Math.min(0.93f,ViewportUtil.getWorldHight()/GameConfig.stdGameHight);
		}else {
			scaletemp = Math.min(1f,ViewportUtil.getWorldHight()/GameConfig.stdGameHight);
		}

		setPosition(ViewportUtil.instance.viewport.getWorldWidth()/2, ViewportUtil.getWorldHight()/2, Align.center);
	}

	public boolean isEnableClose(){
		return enableClose;
	}

	/**缩小隐藏
	 */
	public void hide(){
		// Unlike close, this leaves the dialog attached and touchable.
		this.addAction(Actions.scaleTo(0f,0f,0.2f));
	}

	//从管理者中关掉本弹窗,或者其他弹窗
	public void closeFrom(){
    };

	protected void initDialogInstance(){
		 baseScreen = (BaseScreen)bubbleGame.getScreen();
	}

	public DialogManager.Type getType() {
		return type;
	}

	/**
	 * 弹出界面
	 */
	public void show() {
		initDialogInstance();
        baseScreen.inputEnable(false);
		// A delay of -1 skips the timer, so the input this method disabled stays off; otherwise a
		// helper actor turns input back on after delay seconds and removes itself.
		if (delay!=-1){
			Actor delayActor = new Actor();
			addActor(delayActor);
			delayActor.addAction(Actions.delay(delay,Actions.run(new Runnable() {
				@Override
				public void run() {
					baseScreen.inputEnable(true);
					delayActor.remove();
				}
			})));}
        enterAnimation();
	}

    /**
     * 动画进入
     */
    protected void enterAnimation(){
        setScale(scaletemp*0.8f);
        this.getColor().a=0;
        // The zero-duration first step snaps the scale to 0.2 of scaletemp, overriding the 0.8 set
        // above. The scale then overshoots to 1.05 over 0.2 s and settles to 1 over 0.2667 s,
        // while alpha rises to 1 over 0.2333 s.
        addAction(Actions.parallel(
                Actions.sequence(Actions.scaleTo(scaletemp*0.2f,scaletemp*0.2f,0, new BseInterpolation(0f,0f,0.537f,0.98f)),
                        Actions.scaleTo(scaletemp*1.05f,scaletemp*1.05f,0.2f,new BseInterpolation(0.25f,0.0f,0.75f,1.0f)),
                        Actions.scaleTo(scaletemp*1f,scaletemp*1f,0.2667f)),
                Actions.alpha(1, 0.2333f,new BseInterpolation(0.25f,0.0f,0.75f,1.0f))));
    }

	/**
	 * 弹窗关闭动画
	 */
	public void close() {
		setTouchable(Touchable.disabled);
		setOrigin(Align.center);
		// Clearing actions stops a running enter animation so it cannot fight the exit scaling.
		clearActions();
		// After 0.1 s the scale pops to 1.05 over 0.12 s and shrinks to 0.1 over 0.18 s. The fade
		// starts 0.15 s in and lasts 0.15 s, so both finish 0.4 s after close is called, when
		// remove() detaches the dialog.
		addAction(Actions.delay(0.1f, Actions.parallel(
				Actions.sequence(
						Actions.scaleTo(scaletemp*1f, scaletemp*1f, 0f,new BseInterpolation(0f,0f,0.537f,0.98f)),
						Actions.scaleTo(scaletemp*1.05f, scaletemp*1.05f, 0.12f,new BseInterpolation(0.25f,0.0f,0.995f,1.0f)),
						Actions.scaleTo(scaletemp*0.1f, scaletemp*0.1f, 0.18f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								remove();
							}
						}
                )),
				Actions.sequence(Actions.delay(0.15f, Actions.alpha(0f, 0.15f)))
		)));
	}

	public boolean isShadow() {
		return isShadow;
	}

	public float getShadowTime() {
		return shadowTime;
	}

	public int getShadowCloseType() {
		return shadowCloseType;
	}

	public void update(){}

	@Override public <T extends Actor> T findActor(String name) {
		return dialogGroup.findActor(name);
	}

	@Override public void addActor(Actor actor) {
		dialogGroup.addActor(actor);
	}

	public void superAddActor(Actor actor) {
		super.addActor(actor);
	}

	public void addSuperActor(Actor actor) {
		super.addActor(actor);
	}
}
