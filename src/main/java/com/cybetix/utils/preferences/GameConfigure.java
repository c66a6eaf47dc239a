/*
 * Stores per-level records (stars, first-start and first-win flags, start, win and fail counts,
 * gift flags) and daily mission state in a separate preferences store named
 * GameConfigurePreferences. A level key is a prefix plus the level number, and a day key is a
 * prefix plus a date string. A lazily built singleton owns the static store. Setting a level's
 * stars also updates the overall star total kept in BubbleGamePreferences, so the two stores agree
 * only when stars change through setStar.
 */
package com.cybetix.utils.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Disposable;

public class GameConfigure implements Disposable {
	private static Preferences preferences;

	private static GameConfigure instance;

	public GameConfigure() {
		preferences = Gdx.app.getPreferences("GameConfigurePreferences");
	}
	
	public static GameConfigure getPreferences() {
		if (instance == null) {
			instance = new GameConfigure();
		}
		return instance;
	}
	
	public void dispose() {
		preferences = null;
		instance = null;
	}
	
    private void putInteger(String key, int value) {
    	preferences.putInteger(key, value);
    	preferences.flush();
    }

	private void putString(String key, String value) {
		preferences.putString(key, value);
		preferences.flush();
	}
	
	private void putBoolean(String key, boolean value) {
    	preferences.putBoolean(key, value);
    	preferences.flush();
    }
	
	private int getInt(String key) {
		return preferences.getInteger(key);
	}
	
	private int getInt(String key, int a) {
		return preferences.getInteger(key, a);
	}

	private boolean getBoolean(String key, boolean a) {
		return preferences.getBoolean(key, a);
	}
	
	private boolean getBoolean(String key){
		return preferences.getBoolean(key);
	}
	
	public boolean contains(String key){
		return preferences.contains(key);
	}

	/**
	 * Reads the total from BubbleGamePreferences; this store holds only the per-level stars.
	 */
	public int getAllStar() {
		return 	BubbleGamePreferences.getPreferences().getAllStar();
	}

	/**
	 * The old count must be read before the new one is written, or the difference would be 0.
	 * Example: with a total of 10 and level 5 at 2 stars, setting 3 gives a diff of 1 and a total
	 * of 11; setting 1 instead gives a diff of -1 and a total of 9.
	 */
	public void setStar(int key, int star) {
		// add the change in this level's stars to the overall total
		int diff = star - getStar(key);
		BubbleGamePreferences.getPreferences().setAllStar(getAllStar() + diff);
		putInteger("KEYSTAR" + key , star);
	}

	public int getStar(int key) {
		int star = 0;
		star = getInt("KEYSTAR" + key,0);
		return star;
	}

	public boolean getlevelStartFirst(int key){
		return getBoolean("KEYISFIRST" + key, true);
	}

	public void setlevelStartFirst(int key, boolean d){
		putBoolean("KEYISFIRST" + key, d);
	}

	/**
	 * No default is passed, so a level that was never started reads as 0.
	 */
	public int getKeyLevelStartCount(int key) {
		return getInt("KEYNUM" + key);
	}

	public void setKeyLevelStartCount(int key, int count) {
		putInteger("KEYNUM" + key, count);
	}

	public int getWinNum(int key) {
		return getInt("WinNum" + key, 0);
	}

	public void setWinNum(int key, int count) {
		putInteger("WinNum" + key, count);
	}

	public boolean getlevelWinFirst(int key){
		return getBoolean("KEYWINFIRST" + key, true);
	}

	public void setlevelWinFirst(int key, boolean d){
		putBoolean("KEYWINFIRST" + key, d);
	}

	/**
	 * A single flag shared by all levels, unlike the per-level first-start and first-win flags.
	 */
	public boolean getlevelFailFirst(){
		return getBoolean("KEYFAILFIRST", true);
	}

	public void setlevelFailFirst(boolean f){
		putBoolean("KEYFAILFIRST", f);
	}


	public int getlevelFailTimes(int key) {
		return getInt("KEYFAILTIMES" + key,0);
	}

	public void setlevelFailTimes(int key, int fail) {
		putInteger("KEYFAILTIMES" + key , fail);
	}

	public boolean getlevelGift(int key){
		return getBoolean("KEYLEVEGIFT" + key, false);
	}

	public void setlevelGift(int key, boolean gift){
		putBoolean("KEYLEVEGIFT" + key, gift);
	}

	/**
	 * The daily methods call the store directly and flush after each write, as the put helpers do.
	 */
	public int getDailyProgress() {
		return preferences.getInteger("DailyProgress", 0);
	}
	public void setDailyProgress(int k) {
		preferences.putInteger("DailyProgress", k);
		preferences.flush();
	}

	/**
	 * Returns the literal string "null", not a Java null, when no mission was saved for that day.
	 */
	public String getDailyMission(String day) {
		return preferences.getString("DailyMission_"+day, "null");
	}
	public void setDailyMission(String day, String s) {
		preferences.putString("DailyMission_"+day, s);
		preferences.flush();
	}

	public int getDailyMissionProgress() {
		return preferences.getInteger("DailyMissionProgress", 0);
	}
	public void setDailyMissionProgress(int k) {
		preferences.putInteger("DailyMissionProgress", k);
		preferences.flush();
	}

	public String getCompleteDailyGift() {
		return preferences.getString("CompleteDailyGift", "null");
	}
	public void setCompleteDailyGift(String s) {
		preferences.putString("CompleteDailyGift", s);
		preferences.flush();
	}

	/**
	 * Counts are kept per day, so a new date string starts again at 0.
	 */
	public int getRefreshDaily(String today) {
		return preferences.getInteger("RefreshDaily_"+today, 0);
	}
	public void setRefreshDaily(String today, int k) {
		preferences.putInteger("RefreshDaily_"+today, k);
		preferences.flush();
	}

	public int getVideoCoinTimes(String today){
		return preferences.getInteger("VideoCoinTimes"+today, 0);
	}
	public void setVideoCoinTimes(String today, int k){
		preferences.putInteger("VideoCoinTimes"+today, k);
		preferences.flush();
	}
}
