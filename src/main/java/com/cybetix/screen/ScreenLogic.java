/*
 * Holds per-session game state for the current level, such as its number, the daily-challenge
 * date, booster counts and win flags, shared through the game object. The constructor stamps
 * today's date, init clears the per-level flags, and gameWin records a win and may unlock the next
 * level in stored preferences.
 */
package com.cybetix.screen;

import com.cybetix.BubbleGame;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.GameConfig;

import java.util.Calendar;

public class ScreenLogic {
    public static final String TAG = "ScreenLogic";
    public BubbleGame game;
    public int customNum = 1;
    public int dailyCustomNum = 1;
    public boolean dailyCustom = false;
    public boolean isToday = false;
    public int dateYear = 2023;
    public int dateMonth = 1;
    public int dataDay = 1;
    public boolean finishCoinLevel = false;
    public int launchBallNum = 0;
    public boolean isNewCustom = false;
    public boolean isCourse = false;
    public boolean isBack = false;
    public boolean doublereward=true;
    public int reviveNum=0;
    public int lastDailyProgress=0;
    public int enterLevelNum=0;
    public int startMissionCustom=0;
    public boolean isShowPlay = false;
    /**
     * Booster counts are read from preferences once, when this object is built.
     */
    public int starTime=BubbleGamePreferences.getPreferences().getSuperStars();
    public int brushTime=BubbleGamePreferences.getPreferences().getSuperBrush();
    public boolean  stars=false;
    public boolean  brush=false;
    public boolean gameWin = false;
    public ScreenLogic(BubbleGame game) {
        this.game=game;
        Calendar cal = Calendar.getInstance();
        dateYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0.
        dateMonth = cal.get(Calendar.MONTH);
        dataDay = cal.get(Calendar.DATE);
    }



    public void init(){
        isNewCustom=false;
        gameWin = false;
    }


    public void gameWin(){
        // Unlocks only when the played level is at or beyond the stored progress and a next level
        // exists. Example: stored 5, playing 5, max 100 gives stored 6 and isNewCustom true;
        // replaying level 3 leaves progress at 5.
        if (BubbleGamePreferences.getPreferences().getCustomNum()<=customNum&&customNum+1<= GameConfig.maxCustomNum)
        {
            BubbleGamePreferences.getPreferences().setCustomNum(customNum+1);
            isNewCustom=true;
        }else {
            isNewCustom=false;
        }
        gameWin = true;
    }
}
