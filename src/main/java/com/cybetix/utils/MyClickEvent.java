/*
 * Holds empty touch down, up and cancel hooks for subclasses to override.
 */
package com.cybetix.utils;

public class MyClickEvent
{
	public void touchDown()
	{}
	
	public void touchUp()
	{}
	
	public void touchCanel()
	{}
}
