/*
 * Persists player progress and settings, such as levels reached, items, coins, sound and music
 * switches and daily flags, as typed entries in a named libGDX preferences store. A lazily built
 * singleton holds the static store. Every setter goes through a private put helper that flushes
 * immediately, and the public getters pass a default that is used when the key is absent. Some
 * setters have side effects: setCustomNum can turn on the day-coin tutorial, and setSound and
 * setMusic push the new value to SoundPlayer. GameConfigure.setStar keeps the star total under
 * KEYAllStar up to date.
 */
package com.cybetix.utils.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Disposable;
import com.cybetix.music.SoundPlayer;

public class BubbleGamePreferences implements Disposable {
	private static Preferences preferences;

	private static BubbleGamePreferences instance;

	/**
	 * Assigns the shared static store, so each construction reopens it; getPreferences reuses a
	 * single instance.
	 */
	public BubbleGamePreferences() {
		preferences = Gdx.app.getPreferences("BubbleGamePreferences");
	}

	public static BubbleGamePreferences getPreferences() {
		if (instance == null) {
			instance = new BubbleGamePreferences();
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
     * Each put helper flushes right away, so every call costs a disk write but the value survives
     * an abrupt exit.
     */
    private void putInteger(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }

	private void putLong(String key, long value) {
		preferences.putLong(key, value);
		preferences.flush();
	}

	private long getLong(String key, long a) {
		return preferences.getLong(key, a);
	}


	private void putString(String key, String value) {
		preferences.putString(key, value);
		preferences.flush();
	}

	public String getString(String key, String a){
		return preferences.getString(key, a);
	}


	private void putBoolean(String key, boolean value) {
		preferences.putBoolean(key, value);
		preferences.flush();
	}

	/**
	 * Without a default, libGDX returns 0 for a missing key.
	 */
	private int getInt(String key) {
		return preferences.getInteger(key);
	}

	private int getInt(String key, int a) {
		return preferences.getInteger(key, a);
	}

	private boolean getBoolean(String key, boolean a) {
		return preferences.getBoolean(key, a);
	}

	private boolean getBoolean(String key) {
		return preferences.getBoolean(key);
	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	public boolean isFirstGame(){
    	return getBoolean("ISFIRSTGAME", true);

	}

    public void setFirstGame(boolean d){
    	putBoolean("ISFIRSTGAME", d);
    }		

	public int getCustomNum(){
		return getInt("KEY_CUSTOMNUM", 1);
	}

	/**
	 * Reaching exactly 20 also turns on the day-coin tutorial flag; other values leave that flag
	 * untouched.
	 */
	public void setCustomNum(Integer n){
		putInteger("KEY_CUSTOMNUM", n);
		if(n == 20)
			setDayCoinTutorial(true);
	}

	public int getDailyCustomNum(){
		return getInt("DAILY_CUSTOMNUM", 1);
	}

	/**
	 * Values above 50 wrap back to 1 before storing: 51 is stored as 1, and 50 is stored as 50.
	 * Lower bounds are not checked.
	 */
	public void setDailyCustomNum(Integer n){
		if (n > 50){
			n = 1;
		}
		putInteger("DAILY_CUSTOMNUM", n);
	}
	
	public int getVictoryCount(){
		return getInt("VICTORY_COUNT",0);
	}
	public void setVictoryCount(int n){
		putInteger("VICTORY_COUNT",n);
	}

	public int getStuckPointScore(){
		return getInt("stuckPoint", 0);
	}

	/**
	 * Adds v to the stored total instead of replacing it, so a call with 5 on a total of 12 leaves
	 * 17, and a negative v lowers it.
	 */
	public void updateStuckPoint(int v){
		int score = getStuckPointScore() + v;
		putInteger("stuckPoint", score);
	}

	/**
	 * Each item index has its own key: a = 3 reads propNum3, which defaults to 0.
	 */
	public int getPropNum(int a){
		int propnum = 0;
		propnum = getInt("propNum" + a, 0);
		return propnum;
	}

	/**
	 * Negative counts are ignored, and the stored value stays as it was.
	 */
	public void setPropNum(int a, int propnum){
		if(propnum < 0) return;
		putInteger("propNum" + a, propnum);
	}

    public void setSuperStars(int superStars) {
        putInteger("SUPERSTARS", superStars);
    }

    /**
     * Defaults to 180 until first set; getSuperBrush uses the same default.
     */
    public int getSuperStars() {
		return getInt("SUPERSTARS", 180);
    }

    public boolean getCanSuperStarsCountdown() {
        return getBoolean("CANSUPERSTARSCountdown", false);
    }

    public void setCanSuperStarsCountdown(boolean f) {
        putBoolean("CANSUPERSTARSCountdown", f);
    }

	public void setSuperBrush(int superBrush) {
		putInteger("SUPERBRUSH", superBrush);
	}

	public int getSuperBrush() {
		return getInt("SUPERBRUSH", 180);
	}

	public boolean getCanSuperBrushCountdown() {
		return getBoolean("CANSUPERBRUSHCountdown", false);
	}

	public void setCanSuperBrushCountdown(boolean f) {
		putBoolean("CANSUPERBRUSHCountdown", f);
	}


	public void setSuperStarsNum(int superStarsNum){
        putInteger("SUPERSTARSNUM", superStarsNum);
    }
    public int getSuperStarsNum(){
    	return getInt("SUPERSTARSNUM", 0);
    }

	public void setSuperBrushNum(int superBrushNum){
		putInteger("SUPERBRUSHNUM", superBrushNum);
	}
	
	public int getSuperBrushNum(){
		return getInt("SUPERBRUSHNUM", 0);
    }


    public boolean getSound(){
    	return getBoolean("KEYSOUND", true);
    }

    /**
     * Stores the switch and tells SoundPlayer at once, so playback follows the saved value;
     * SoundPlayer.instance must already exist.
     */
    public void setSound(boolean d){
    	putBoolean("KEYSOUND", d);
    	SoundPlayer.instance.changesound(d);
    }

	public boolean getMusic(){
    	return getBoolean("KEYMUSIC", true);
    }

    public void setMusic(boolean d){
    	putBoolean("KEYMUSIC", d);
    	SoundPlayer.instance.changemusic(d);
    }

	public boolean getShake(){
		return getBoolean("KEYSHAKE",true);
	}

	public void setShake(boolean d){
		putBoolean("KEYSHAKE",d);
	}


	public boolean initNotifications(){
		return getBoolean("Notifications",true);
	}

	public void setNotifications(boolean d){
		putBoolean("Notifications",d);
	}

    public void setGold(int k){
    	putInteger("KEYGOLD",k);
    }
    /**
     * A new player starts with 200 coins.
     */
    public int getGold(){
    	return getInt("KEYGOLD", 200);
    }

    public boolean goldChange(){
        return getBoolean("KEYGOLDCHANGE",false);
    }

    public void setGoldChange(boolean d){
		putBoolean("KEYGOLDCHANGE",d);
    }

    public void setAllStar(int St){
        putInteger("KEYAllStar",St);
    }

    public int getAllStar(){
    	return getInt("KEYAllStar", 0);
    }

    public boolean getSuperStartChoice(){
        return getBoolean("SuperStartChoice",true);
    }
    
    public void setSuperStartChoice(boolean d){
    	putBoolean("SuperStartChoice", d);
    }

	public boolean getSuperBrushChoice(){
		return getBoolean("SuperBrushChoice",true);
	}

	public void setSuperBrushChoice(boolean d){
		putBoolean("SuperBrushChoice", d);
	}

	public boolean showRate5(){
		return getBoolean("KEYSHOWRATE5",false);
	}

	public void showRate5(boolean d){
    	putBoolean("KEYSHOWRATE5", d);
    }
	
	public void setGiveShanDian(boolean f){
		putBoolean("GIVESHANDIAN", f);
	}
	
	public boolean getGiveShanDian(){
		return getBoolean("GIVESHANDIAN", false);
	}
	
	public void setGiveCaiHong(boolean f){
		putBoolean("GIVECAIHONG", f);
	}
	
	public boolean getGiveCaiHong(){
		return getBoolean("GIVECAIHONG", false);
	}

	public void setCancelLine(boolean f){
		putBoolean("CancelLine", f);
	}

	public boolean getCancelLine(){
		return getBoolean("CancelLine", false);
	}

	/**
	 * Increments rather than sets: each call adds one to KEYPLAYGAMENUM.
	 */
	public void setPalyGameNum(){
		putInteger("KEYPLAYGAMENUM", (getPalyGameNum()+1));
	}

	public int getPalyGameNum(){
		return getInt("KEYPLAYGAMENUM", 0);
	}

	/**
	 * Event-scoped keys append the event name, so each event keeps a separate cup count and month
	 * flag.
	 */
	public void setDialyCupNum(String event, int cupNum){
		putInteger("DialyCupNum"+event, cupNum);
	}

	public int getDialyCupNum(String event){
		return getInt("DialyCupNum"+event, 0);
	}

	public void setAllMonthCup(String event, boolean f){
		putBoolean("AllMonthCup"+event, f);
	}

	public boolean getAllMonthCup(String event){
		return getBoolean("AllMonthCup"+event, false);
	}

	/**
	 * Keyed per day string; setObatinCoin must receive the same string for the flag to match.
	 */
	public boolean getObtainCoin(String day){
		return getBoolean("Day"+day, false);
	}

	public void setObatinCoin(String day, boolean f){
		putBoolean("Day"+day, f);
	}

	public boolean getDayCoinTutorial(){
		return getBoolean("DayCoinTutorial", false);
	}
	public void setDayCoinTutorial(boolean d){
		putBoolean("DayCoinTutorial", d);
	}

	public boolean getFirstInToday(String day){
		return getBoolean("FirstIn"+day, false);
	}
	public void setFirstInToday(String day, boolean d){
		putBoolean("FirstIn"+day, d);
	}

	public boolean getStartDoubleReward(){
		return getBoolean("StartDoubleReward", false);
	}
	public void setStartDoubleReward(boolean d){
		putBoolean("StartDoubleReward", d);
	}
	public void setDoubleRewardTime(long d){
		putLong("DoubleRewardTime", d);
	}
	public long getDoubleRewardTime(){
		return getLong("DoubleRewardTime", 0);
	}

	public void setFirstTime(long d){
		putLong("FIRSTTIME", d);
	}

	/**
	 * Records the time lazily, with 0 meaning unset: the first call stores the current millis, and
	 * later calls return that same value.
	 */
	public long getFirstTime(){
    	long t = getLong("FIRSTTIME", 0);
    	if(t == 0){
    		t = System.currentTimeMillis();
    		setFirstTime(t);
    	}
    	return t;
	}
}
