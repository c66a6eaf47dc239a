/*
 * A TemporalAction that animates a scene2d Label's number from start to end over the duration.
 * Each update interpolates a value, clamps it so it never moves back against the counting
 * direction, and formats it with a comma after the thousands.
 */
package com.cybetix.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelAction extends TemporalAction {

	private Label label;
	private float startValue, targetValue;
	private String nowString;
	private int now = 0;
	private boolean isMin;


	public LabelAction(Label label, float start, float end, float duration, Interpolation interpolation) {
		this.label = label;
		startValue = start;
		targetValue = end;
		if(start > end){
			now = (int) start;
			isMin = true;
		}
		setDuration(duration);
		setInterpolation(interpolation);
	}

	protected void update(float percent) {
		if(isMin){
			// Math.min keeps a falling count from rising again even if the interpolation
			// overshoots.
			now = Math.min(now, (int) (startValue + (targetValue - startValue) * percent));
		}else{
			now = Math.max(now, (int) (startValue + (targetValue - startValue) * percent));
		}
		// 2050 becomes "2,050"; 999 stays "999".
		if(now/1000 > 0)
			nowString = now/1000 + "," + String.format("%03d", now%1000);
		else
			nowString = now%1000 + "";
		label.setText(nowString);
	}

	@Override
	public void reset () {
		super.reset();
		label.setText(startValue + "");
	}

}
