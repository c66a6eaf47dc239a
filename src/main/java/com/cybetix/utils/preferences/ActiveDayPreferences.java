/*
 * Counts the distinct calendar days on which setActiveDay is called, by storing a marker key named
 * after today's date and raising a counter the first time each date is seen. A lazily built
 * singleton owns the static store, opened under the same name BubbleGamePreferences uses, so the
 * date keys and the counter sit beside the game keys.
 */
package com.cybetix.utils.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Disposable;

import java.text.SimpleDateFormat;

public class ActiveDayPreferences implements Disposable {
	private static Preferences preferences;

	private static ActiveDayPreferences instance;
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public ActiveDayPreferences() {
		preferences = Gdx.app.getPreferences("BubbleGamePreferences");
	}

	public static ActiveDayPreferences getPreferences() {
		if (instance == null) {
			instance = new ActiveDayPreferences();
		}
		return instance;
	}

	/**
	 * Clears the shared static store and the instance, so the next getPreferences builds a new
	 * one.
	 */
	public void dispose() {
		preferences = null;
		instance = null;
	}


	/**
	 * Each write is flushed at once so it survives an abrupt exit.
	 */
	private void putString(String key, String value) {
		preferences.putString(key, value);
		preferences.flush();
	}

	public String getString(String s, String a){
		return preferences.getString(s, a);
	}



    private void putInteger(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }

    static private int getInt(String key, int a) {
        return preferences.getInteger(key, a);
    }


    /**
     * Example: the first call on a day stores the date key and raises the count from 4 to 5; later
     * calls that day find the key and return.
     */
    public void setActiveDay(){
    	String time = day(System.currentTimeMillis());
    	if(preferences.contains(time))
    		return;
    	//这里计算活跃天数
    	putString(time, "a");
    	setActiveDatNum(getActiveDatNum()+1);
    }

    public void setActiveDatNum(int num){
    	putInteger("ActiveDatNum", num);
    }

    public int getActiveDatNum(){
    	return getInt("ActiveDatNum", 0);
    }

	public boolean contains() {
		String time = day(System.currentTimeMillis());
		return preferences.contains(time);
	}

	/**
	 * Formats in the default time zone, so a new day starts at local midnight.
	 */
	public static String day(long time) {
		if(sdf==null) sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time).toString();
	}
}
