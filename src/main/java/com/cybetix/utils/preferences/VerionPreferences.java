/*
 * Keeps one boolean, OldVersion, in its own preferences store named preference, behind a lazily
 * built singleton.
 */
package com.cybetix.utils.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Disposable;

public class VerionPreferences implements Disposable {
	private static Preferences preferences;
	private static VerionPreferences instance;

	public VerionPreferences() {
		preferences = Gdx.app.getPreferences("preference");
	}
	
	public static VerionPreferences getPreferences() {
		if (instance == null) {
			instance = new VerionPreferences();
		}
		return instance;
	}
	
	public void dispose() {
		preferences = null;
		instance = null;
	}
	
	
	/**
	 * Reads false when the flag was never written.
	 */
	public boolean getOldVersion(){
		return preferences.getBoolean("OldVersion");
	}
	
	/**
	 * Flushes right after the write so the flag persists.
	 */
	public void setOldVersion(boolean f){
		preferences.putBoolean("OldVersion", f);
		preferences.flush();
	}
}
