/*
 * Shows the settings dialog with a close button, a rate-us button and four toggles for sound,
 * music, vibration and notifications. Each toggle starts from the value read from
 * BubbleGamePreferences when the dialog was created. A click flips the local field, updates the
 * icon through setBright and writes the new value back at once, so nothing is saved on close.
 * Choosing rate-us closes this dialog and opens a RateDialog. close() then skips BaseDialog's
 * close and removes the dialog directly.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.group.ImgGroup;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;

public class SettingDialog extends BaseDialog {
	/**
	 * Field initialisers run before the constructor body, so these values are read once per dialog
	 * and reflect preferences at creation time.
	 */
	private boolean soundOn = BubbleGamePreferences.getPreferences().getSound();
	private boolean musicOn = BubbleGamePreferences.getPreferences().getMusic();
	private boolean shakeOn = BubbleGamePreferences.getPreferences().getShake();
	private boolean notificationsOn = BubbleGamePreferences.getPreferences().initNotifications();
	
	/**
	 * If either flag is set, close() calls remove() instead of BaseDialog.close().
	 */
	private boolean clickedRate;
	private boolean clickedTutorial;
	
	public SettingDialog(BubbleGame bubbleGame) {
		super(null);
		this.bubbleGame = bubbleGame;
		// All content is built inside show(), so the constructor relies on this call for the
		// dialog to have any widgets.
		show();
	}
	
	
	@Override
	public void show() {
		super.show();
		//背景
		Image dialogbg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg10"));
		dialogbg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		dialogGroup.addActor(dialogbg);
		//标题
		Label4 title = new Label4("Setting",AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
		title.setPosition(getWidth()/2, dialogbg.getTop()-25, Align.top);
		title.setAlignment(Align.center);
		title.setModkern(2);
		dialogGroup.addActor(title);
		//关闭
		Image back = new ImageExpand( AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"), 30, 30);
		back.setPosition(dialogbg.getRight()-86, dialogbg.getTop() - 98, Align.topRight);
		dialogGroup.addActor(back);
		back.addListener(new ButtonListener(6, BubbleGame.getGame()) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				SettingDialog.this.bubbleGame.getLevelScreen().getManager().closeDialog(SettingDialog.this);
			}
		});
		//RATE US
		ButtonGroup rateUsBtn = new ButtonGroup(0, AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("rateus"), 4f);
		rateUsBtn.setPosition(getWidth()/2, dialogbg.getY() + 125,Align.bottom);
		dialogGroup.addActor(rateUsBtn);
		rateUsBtn.addListener(new ButtonListener(5, BubbleGame.getGame()) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Set before closeDialog so that any later close() on this dialog takes the direct
				// remove() branch while RateDialog opens.
				clickedRate = true;
				SettingDialog.this.bubbleGame.getLevelScreen().getManager().closeDialog(SettingDialog.this);
				SettingDialog.this.bubbleGame.getLevelScreen().getManager().showDialog(new RateDialog(SettingDialog.this.bubbleGame, 1));
			}
		});
		//声音
		final ImgGroup sound = new ImgGroup(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("sound_big"),
				AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("sound2_big") );
		// The icon starts in the state matching the stored preference.
		sound.setBright(soundOn);
		sound.addListener(new ButtonListener(3, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The field is flipped first so the icon and the saved value always agree; music,
				// vibration and notifications follow the same pattern.
				soundOn = !soundOn;
				sound.setBright(soundOn);
				BubbleGamePreferences.getPreferences().setSound(soundOn);
			}
		});
		//音乐
		final ImgGroup music = new ImgGroup(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("music_big"),
				AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("music2_big") );
		music.setBright(musicOn);
		music.addListener(new ButtonListener(3, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				musicOn = !musicOn;
				music.setBright(musicOn);
				BubbleGamePreferences.getPreferences().setMusic(musicOn);
			}
		});
		//震动
		final ImgGroup shake = new ImgGroup(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("Vibration_big"),
				AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("Vibration2_big") );
		shake.setBright(shakeOn);
		shake.addListener(new ButtonListener(3, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shakeOn = !shakeOn;
				shake.setBright(shakeOn);
				BubbleGamePreferences.getPreferences().setShake(shakeOn);
			}
		});
		//通知
		final ImgGroup notifications = new ImgGroup(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("notification_big"),
				AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("notification_big-1") );
		notifications.setBright(notificationsOn);
		notifications.addListener(new ButtonListener(3, bubbleGame) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				notificationsOn = !notificationsOn;
				notifications.setBright(notificationsOn);
				BubbleGamePreferences.getPreferences().setNotifications(notificationsOn);
			}
		});
		
		// Music and vibration flank the centre with a 4 px gap. Sound and notifications read
		// music.getX() and shake.getRight(), so those two must be positioned first. Each outer
		// icon sits a further 4 px out, all bottoms at dialogbg.getY() + 300.
		music.setPosition(getWidth()/2 - 2, dialogbg.getY() + 300,Align.bottomRight);
		shake.setPosition(getWidth()/2 + 2, dialogbg.getY() + 300,Align.bottomLeft);
		sound.setPosition(music.getX() - 4, dialogbg.getY() + 300,Align.bottomRight);
		notifications.setPosition(shake.getRight() + 4, dialogbg.getY() + 300,Align.bottomLeft);
		
		dialogGroup.addActor(sound);
		dialogGroup.addActor(music);
		dialogGroup.addActor(shake);
		dialogGroup.addActor(notifications);
	}
	
	
	@Override
	public void close() {
		// Rate or tutorial exits bypass the base close and simply detach the dialog from the
		// stage.
		if (clickedRate || clickedTutorial){
			remove();
		}else {
			super.close();
		}
	}
	
}
