/*
 * A scene2d Action that fades a looping Sound in. On its first act it starts the sound at volume
 * 0. Each frame it sets the volume to start plus (end minus start) times percent, where percent is
 * elapsed time over duration, optionally shaped by an Interpolation. Example: with duration 2 and
 * time 1, the volume is 0.1. At completion the volume is 0.2 and the id is dropped, so the sound
 * keeps playing at that level.
 */
package com.cybetix.music;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

public class SoundVolumIn extends Action {
	private boolean began, complete, reverse;
	private float duration, time;
	private float start, end;
	private Sound target;
	private long targetId;
	private Interpolation interpolation;

	public SoundVolumIn(Sound sound) {
		this.target = sound;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void begin() {
		targetId = target.play();
		target.setLooping(targetId, true);
		target.setVolume(targetId, 0f);
		began = true;
		start = 0f;
		end = 0.2f;
	}

	@Override
	public void reset() {
		super.reset();

		// Reset starts a new, non-looping playback and marks the action as begun, so the next act
		// skips begin.
		targetId = target.play();
		target.setVolume(targetId, 0f);
		began = true;
		start = 0f;
		end = 0.2f;
	}

	@Override
	public boolean act(float delta) {
		if (complete) {
			return true;
		}
		// Detaches the pool while stepping, so the action cannot be returned to its pool mid-act.
		Pool pool = getPool();
		setPool(null);
		try {
			if (!began) {
				begin();
				began = true;
			}
			time += delta;
			complete = time >= duration;
			float percent;
			if (complete) {
				percent = 1;
			} else {
				percent = time / duration;
				if (interpolation != null) {
					percent = interpolation.apply(percent);
				}
			}

			update(reverse ? 0.2f - percent : percent);
			if (complete) {
				end();

			}
			return complete;

		} finally {
			setPool(pool);
		}
	}

	public void end() {
		targetId = -1;
	}

	public void update(float percent) {
		if (targetId != -1) {
			target.setVolume(targetId, start + (end - start) * percent);
		}
	}
}
