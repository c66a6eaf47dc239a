/*
 * A scene2d Action that fades a Sound out from volume 1 to 0. On first act it starts playback at
 * 0, then each update sets the volume to 1 minus percent, where percent is time over duration.
 * Example: at a quarter of the duration the volume is 0.75. It finishes at 0 and drops the id, and
 * it neither loops nor detaches its pool.
 */
package com.cybetix.music;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;

public class SoundVolumOut extends Action {
	private boolean began, complete, reverse;
	private float duration, time;
	private float start, end;
	private Sound target;
	private long targetId;
	private Interpolation interpolation;

	public SoundVolumOut(Sound sound) {
		this.target = sound;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void begin() {
		targetId = target.play();
		target.setVolume(targetId, 0f);
		began = true;
		start = 1;
		end = 0;
	}

	@Override
	public void reset() {
		super.reset();

		targetId = target.play();
		target.setVolume(targetId, 0f);
		began = true;
		start = 1;
		end = 0;
	}

	@Override
	public boolean act(float delta) {
		if (complete) {
			return true;
		}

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
			percent = 0;
			// Once begun, end is 0, so this test holds for any time above minus duration and
			// percent is normally time over duration.
			if (time > end - duration) {
				percent = time / duration;
			}

			if (interpolation != null) {
				percent = interpolation.apply(percent);
			}
		}

		update(reverse ? 1 - percent : percent);
		if (complete) {
			end();

		}
		return complete;
	}

	public void end() {
		targetId = -1;
	}

	public void update(float percent) {
		if (targetId != -1) {
			target.setVolume(targetId, start - (start - end) * percent);
		}
	}

}
