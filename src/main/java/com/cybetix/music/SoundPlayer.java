/*
 * Plays looping background music and one-shot effects, and vibrates the device for some effects.
 * init creates the shared instance, and the music and sound flags gate playback; changemusic and
 * changesound can flip them later. Music is a single libGDX Music track streamed from an internal
 * file and replaced when a different name is requested. Effects are Sound assets fetched from the
 * AssetsUtil manager and played on the game's async executor. Several effects are throttled by
 * their own timestamps, so rapid repeats play once.
 */
package com.cybetix.music;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.cybetix.BubbleGame;
import com.cybetix.screen.GameScreen;
import com.cybetix.screen.LevelScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;

public class SoundPlayer {

	boolean music, sound;

	public SoundPlayer(boolean music, boolean sound) {
		this.music = music;
		this.sound = sound;
	}

	Music musicplaying;
	String musicplayingname;

	public void loopMuisc(final String musicname, final float volume) {
		// Asking for the track already recorded as playing leaves playback untouched, so repeated
		// calls do not restart it.
		if (musicname != null && musicname.equals(musicplayingname)) {
			return;
		}

		// A null or empty name, or music turned off, frees any current track and clears the
		// recorded name, so a later request for the same track loads it again.
		if (musicname == null || musicname.equals("") || !music) {
			if (musicplaying != null) {
				musicplaying.stop();
				musicplaying.dispose();
			}

			musicplayingname = "";
			musicplaying = null;
			return;
		}
		try {
			if (musicplaying != null) {
				musicplaying.stop();
				musicplaying.dispose();
				musicplaying = null;
			}
			musicplaying = Gdx.audio.newMusic(Gdx.files.internal(musicname));
			musicplayingname = musicname;
		} catch (Exception e) {
			return;
		}
		musicplaying.setLooping(true);

		musicplaying.setVolume(volume);
		musicplaying.play();
	}

	/**
	 * Unlike loopMuisc, this always disposes and reloads the track, even when the same name is
	 * already playing.
	 */
	public void reLoopMuisc(final String musicname, final float volume) {

		try {
			if (musicplaying != null) {
				musicplaying.stop();
				musicplaying.dispose();
				musicplaying = null;
			}

			if (!music) {
				musicplayingname = "";
				musicplaying = null;
				return;
			}

			musicplaying = Gdx.audio.newMusic(Gdx.files.internal(musicname));
			musicplayingname = musicname;
		} catch (Exception e) {
			return;
		}
		musicplaying.setLooping(true);

		musicplaying.setVolume(volume);
		musicplaying.play();
	}

	/**
	 * Pauses rather than stops, then disposes the track and drops the reference.
	 */
	public void stopMuisc() {
		if (musicplaying != null) {
			musicplaying.pause();
			musicplaying.dispose();
			musicplayingname = "";
			musicplaying = null;
		}
	}

	public void setMusicVolume(float volume) {
		// Only a playing track takes the new volume; a paused one keeps its old level.
		if (musicplaying != null && musicplaying.isPlaying()) {
			musicplaying.setVolume(volume);
		}
	}

	/**
	 * One timestamp shared by both vibration kinds, so either kind delays the other.
	 */
	private long lastShakeTime = 0;

	public void playShake(String sdstr) {
		long nowtime = System.currentTimeMillis();
		if (!BubbleGamePreferences.getPreferences().getShake()) {
			return;
		}
		// A name containing "bubble_pop" vibrates at most every 60 ms and one containing "daoju"
		// at most every 100 ms. Example: an item effect 80 ms after a pop vibration is skipped.
		if (sdstr.contains("bubble_pop") && Math.abs(nowtime - lastShakeTime) >= 60) {
			Gdx.input.vibrate(5);
			lastShakeTime = nowtime;
			return;
		}
		if (sdstr.contains("daoju") && Math.abs(nowtime - lastShakeTime) >= 100) {
			Gdx.input.vibrate(5);
			lastShakeTime = nowtime;
		}

	}

	public void shake(int time) {
		if (!BubbleGamePreferences.getPreferences().getShake()) {
			return;
		}
		Gdx.input.vibrate(time);
	}

	public void shake(long milliseconds[], int repeat) {
		if (!BubbleGamePreferences.getPreferences().getShake()) {
			return;
		}
		Gdx.input.vibrate(milliseconds, repeat);
	}

	public void playsound(String sdstr, float volume) {

		// Vibration runs before the sound check, so it follows the shake preference even when
		// sound is off.
		playShake(sdstr);

		if (!sound) {
			return;
		}
		if (sdstr.equals(Constant.SOUND9)) {
			// Throttled effects need more than 100 ms between plays, 450 ms for SOUND17 and 150 ms
			// for the rest. A request inside the window is dropped, not queued.
			if (Math.abs(System.currentTimeMillis() - lastPopTimes) > 100) {
				asyncPlaySound(sdstr, volume);
				lastPopTimes = System.currentTimeMillis();
			}
		} else if (sdstr.equals(Constant.SOUND17)) {
			if (Math.abs(System.currentTimeMillis() - lastIceTimes) > 450) {
				asyncPlaySound(sdstr, volume);
				lastIceTimes = System.currentTimeMillis();
			}
		} else if (sdstr.equals(Constant.SOUND20)) {
			if (Math.abs(System.currentTimeMillis() - lastFlyTimes) > 150) {
				asyncPlaySound(sdstr, volume);
				lastFlyTimes = System.currentTimeMillis();
			}
		} else if (sdstr.equals(Constant.SOUND25)) {
			if (Math.abs(System.currentTimeMillis() - lastStoneTimes) > 150) {
				asyncPlaySound(sdstr, volume);
				lastStoneTimes = System.currentTimeMillis();
			}
		} else if (sdstr.equals(Constant.SOUND26)) {
			if (Math.abs(System.currentTimeMillis() - lastChainTimes) > 150) {
				asyncPlaySound(sdstr, volume);
				lastChainTimes = System.currentTimeMillis();
			}
		} else if (sdstr.equals(Constant.SOUND27)) {
			if (Math.abs(System.currentTimeMillis() - lastYaoTimes) > 150) {
				asyncPlaySound(sdstr, volume);
				lastYaoTimes = System.currentTimeMillis();
			}
		} else if (sdstr.equals(Constant.SOUND18)) {
			if (Math.abs(System.currentTimeMillis() - lastHuDieTimes) > 150) {
				asyncPlaySound(sdstr, volume);
				lastHuDieTimes = System.currentTimeMillis();
			}
		} else {
			asyncPlaySound(sdstr, volume);
		}
	}

	public void playsound(String sdstr) {
		playsound(sdstr, 1f);
	}

	void asyncPlaySound(final String sdstr, final float volume) {
		// An effect that the asset manager has not loaded is skipped silently.
		if (!AssetsUtil.getManager().isLoaded(sdstr)) {
			return;
		}

		BubbleGame.getGame().getAsyncExecutor().submit(new AsyncTask<Void>() {
			public Void call() throws Exception {
				AssetsUtil.getManager().get(sdstr, Sound.class).play(volume);
				return null;
			}
		});

	}

	private long lastPopTimes = 0; // 上次播放冒泡的时间
	private long lastIceTimes = 0;// 上次播放冰冻声音的时间
	private long lastFlyTimes = 0;// 上次播放风的时间
	private long lastStoneTimes = 0;// 上次播放石头时间
	private long lastChainTimes = 0;// 上次播放链子声音
	private long lastYaoTimes = 0;// 上次播放摇动的声音
	private long lastHuDieTimes = 0;// 上次播放蝴蝶的声音

	/**
	 * Stops every playing instance of the named Sound, and only when sound is enabled and the
	 * asset is loaded.
	 */
	public void stopSound(String name) {
		if (!sound) {
			return;
		}
		if (AssetsUtil.getManager().isLoaded(name)) {
			AssetsUtil.getManager().get(name, Sound.class).stop();
		}
	}

	public void update() {

	}

	/**
	 * Turning music off pauses the track but keeps it, so turning it back on resumes where it
	 * stopped. With no track, the screen type picks one: LevelScreen plays SOUND3, GameScreen
	 * plays SOUND2, and other screens play nothing.
	 */
	public void changemusic(boolean b) {
		this.music = b;
		if (!music) {
			if (musicplaying != null) {
				try {
					musicplaying.pause();
				} catch (Exception e) {
				}
			}

		} else if (musicplaying != null) {
			musicplaying.play();
		} else {
			if (BubbleGame.getGame().getScreen() instanceof LevelScreen) {
				loopMuisc(Constant.SOUND3, 0.95f);
			} else if (BubbleGame.getGame().getScreen() instanceof GameScreen) {
				loopMuisc(Constant.SOUND2, 0.95f);
			}
		}
	}

	public void changesound(boolean b) {
		this.sound = b;
	}

	public static SoundPlayer instance;

	/**
	 * Each call replaces the shared instance with a fresh one that holds no track.
	 */
	public static void init(boolean music, boolean sound) {
		instance = new SoundPlayer(music, sound);
	}

	/**
	 * Frees the current track but, unlike stopMuisc, leaves the reference and recorded name in
	 * place.
	 */
	public void disposeMusic() {
		if (musicplaying != null) {
			musicplaying.dispose();
		}
	}

}
