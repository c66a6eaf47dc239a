/*
 * Builds a full world-size image of the white texture that ignores touches, for covering the
 * screen.
 */
package com.cybetix.utils;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Layer
{
	public static Image getShadow()
	{
		Image shadow = new Image(AssetsUtil.loadTexture("white.png"));
		shadow.setSize(ViewportUtil.getWorldWidth(), ViewportUtil.getWorldHight());
		shadow.setTouchable(Touchable.disabled);
		return shadow;
	}
}
