/*
 * A scene2d timed action that counts a Label4's text from start to end over the duration, with the
 * interpolation shaping progress. TemporalAction feeds update a percent; the shown integer only
 * moves toward end, and values of 1000 or more get a comma before a zero-padded three-digit
 * remainder.
 */
package com.cybetix.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.cybetix.label.Label4;

/**
 * 用于让label内的文字数字根据时间片段变化的类扩展<br>
 * 扩展的效果件{@link Label4}
 *
 */
public class Label4Action extends TemporalAction {

	private Label4 label;
	private float startValue, targetValue;
	private String nowString;
	private int now = 0;
	private boolean isMin;


	public Label4Action(Label4 label, float start, float end, float duration, Interpolation interpolation) {
		this.label = label;
		startValue = start;
		targetValue = end;
		// Counting down, now begins at start so Math.min can lower it; counting up, it begins at 0
		// for Math.max.
		if(start > end){
			now = (int) start;
			isMin = true;
		}
		setDuration(duration);
		setInterpolation(interpolation);
	}

	protected void update(float percent) {
		if(isMin){
			now = Math.min(now, (int) (startValue + (targetValue - startValue) * percent));
		}else{
			now = Math.max(now, (int) (startValue + (targetValue - startValue) * percent));
		}
		// For example 12345 gives "12,345" and 1005 gives "1,005".
		if(now/1000 > 0)
			nowString = now/1000 + "," + String.format("%03d", now%1000);
		else
			nowString = now%1000 + "";
		label.setText(nowString);
	}

	@Override
	public void reset () {
		super.reset();
		// Shows the raw float, e.g. 100 appears as "100.0".
		label.setText(startValue + "");
	}

}
