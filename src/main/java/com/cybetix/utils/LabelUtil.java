/*
 * Lays out scene2d labels: centers and wraps one in given bounds, swaps a label for a Label3 or
 * Label4 copy with a spacing value, or fits its font scale to a width.
 */
package com.cybetix.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.label.Label3;
import com.cybetix.label.Label4;

/**
 * Label util.
 * 
 */
public class LabelUtil
{
	/**
	 * Sets the bounds, then centers the text and turns wrapping on; the Label4 overload does the
	 * same.
	 */
	public void setLabel(Label _label, float _x, float _y, float _width, float _height)
	{
		_label.setBounds(_x, _y, _width, _height);
		_label.setAlignment(Align.center);
		_label.setWrap(true);
	}
	
	public void setLabel(Label4 _label, float _x, float _y, float _width, float _height)
	{
		_label.setBounds(_x, _y, _width, _height);
		_label.setAlignment(Align.center);
		_label.setWrap(true);
	}
	
	/**
	 * Create label 3.
	 * 
	 * @param _label Original label.
	 * @param _modkern Spacing.
	 * @return label.
	 */
	public static Label3 createLabel3(Label _label, float _modkern)
	{
		// Copies text, style, name, color, size, position, alignment and font scale, so the new
		// label matches the original except for the spacing.
		Label3 label = new Label3(_label.getText(), _label.getStyle());
		
		label.setName(_label.getName());
		label.setColor(_label.getColor());
		
		label.setSize(_label.getWidth(), _label.getHeight());
		
		label.setPosition(_label.getX(), _label.getY());
		label.setAlignment(_label.getLabelAlign(), _label.getLineAlign());
		label.setModkern(_modkern);
		
		label.setFontScale(_label.getFontScaleX(), _label.getFontScaleY());
		
		// Inserting right after the original keeps its place in draw order before the original
		// leaves the tree; a label with no parent is only copied.
		if (_label.hasParent())
		{
			_label.getParent().addActorAfter(_label, label);
			_label.remove();
		}
		
		return label;
	}
	
	/**
	 * Create label.
	 * 
	 * @param _label Original label.
	 * @param _modkern Spacing.
	 * @return Label.
	 */
	public static Label4 createLabel4(Label _label, float _modkern)
	{
		Label4 label = new Label4(_label.getText(), _label.getStyle());
		
		label.setName(_label.getName());
		label.setColor(_label.getColor());
		
		label.setSize(_label.getWidth(), _label.getHeight());
		
		label.setPosition(_label.getX(), _label.getY());
		label.setAlignment(_label.getLabelAlign(), _label.getLineAlign());
		label.setModkern(_modkern);
		
		label.setFontScale(_label.getFontScaleX(), _label.getFontScaleY());
		
		if (_label.hasParent())
		{
			_label.getParent().addActorAfter(_label, label);
			_label.remove();
		}
		
		return label;
	}
	
	/**
	 * Ensure label width in specific range.
	 * 
	 * @param _label Label.
	 * @param _width Standard width.
	 * @param _maxScale Maximum scale.
	 */
	public static void ensureWidth(Label _label, float _width, float _maxScale)
	{
		// Measuring at scale 1 gives the unscaled text width; e.g. width 200, measured 400 and max
		// 1.2 give 0.5, while measured 100 gives 2, capped to 1.2.
		_label.setFontScale(1.0f);
		_label.layout();
		
		_label.setFontScale(Math.min(_width / _label.getGlyphLayout().width, _maxScale));
	}
}
