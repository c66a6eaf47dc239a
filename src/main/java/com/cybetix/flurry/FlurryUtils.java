/*
 * Builds analytics events for the game: each public reporting method packs its arguments into a
 * new string-to-string map under fixed keys and passes it, with an event name, to dispatchEvent.
 * dispatchEvent chooses the route by the libGDX application type. On Android the map goes to the
 * FlurryListener registered through setListener, on Desktop it is printed to standard output, and
 * on any other platform it is discarded. Numbers are converted with + "", so they arrive as
 * decimal strings. The only shared state is the static listener and the prop lookup table used by
 * resourceUsed.
 */
package com.cybetix.flurry;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.cybetix.utils.preferences.BubbleGamePreferences;

import java.util.HashMap;
import java.util.Map;

/** 事件打点管理类 */
public class FlurryUtils {
    // resourceUsed 中 use_for 的上报值映射
    static int[] prop = {1, 3, 4, 2, 5, 6, 7};

    /**
     * 游戏开始事件（参数：5） adID game_start_times max_level days_since_install days_active
     */
    public static void gameStart(String adID, int game_start_times, int max_level, int days_since_install, int days_active) {
        // Every value is stored as a string because the listener contract takes Map<String,
        // String>; the map is new on each call, so no event shares entries with another.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("adID", adID);
        parameter.put("game_start_times", game_start_times + "");
        parameter.put("max_level", max_level + "");
        parameter.put("days_since_install", days_since_install + "");
        parameter.put("days_active", days_active + "");
        dispatchEvent(parameter, "game_start");
    }

    /**
     * 广告上报（参数 :2） ad_type 广告类型 ad_point 广告位
     */
    public static void adShowT(String aType, String adPoint) {
        // Strings are stored as given, so a null aType or adPoint becomes a null map value, which
        // Desktop prints as null.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("ad_type", aType);
        parameter.put("ad_point", adPoint);
        dispatchEvent(parameter, "ad_show");
    }

    /**
     * 上报距首次启动的天数（最多30），以 ad 为参数名
     */
    public static void supersetAd(String ad, String scene) {
        // Days since the stored first-launch time, computed by chaTime on whole UTC days; the
        // result is turned into a string and parsed back below only to cap it.
        String dd = "" + chaTime(BubbleGamePreferences.getPreferences().getFirstTime(), System.currentTimeMillis());
        // Caps the value at 30, so 45 days reports "30". Values of 30 or less pass through
        // unchanged, including negatives when the stored time is later than now.
        if (Integer.parseInt(dd) > 30) {
            dd = "30";
        }
        Map<String, String> parameter = new HashMap<>();
        // The caller's ad string is the key and the day count is the value, so each call sends a
        // single pair.
        parameter.put(ad, dd);
        dispatchEvent(parameter, "supersetAd");
    }

    /**
     * 间隔日期函数
     */
    public static int chaTime(long person, long ai) {
        // Converts both millisecond timestamps to day numbers counted from the epoch in UTC by
        // integer division; the +1 on each side cancels in the subtraction. For example, person =
        // 86,400,000 (day 2) and ai = 3 × 86,400,000 + 5 (day 4) give 2, while two times in the
        // same UTC day give 0 even when they are hours apart.
        long startday = person / 1000 / 60 / 60 / 24 + 1;
        long endday = ai / 1000 / 60 / 60 / 24 + 1;
        return (int) (endday - startday);
    }

    /**
     * 关卡开始事件（参数 ：3） levelID coins complete_times
     */
    public static void levelStart(int levelID, int coins, int complete_times) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("levelID", levelID + "");
        parameter.put("coins", coins + "");
        parameter.put("complete_times", complete_times + "");
        dispatchEvent(parameter, "level_start");
    }

    /**
     * 关卡结束事件（参数：8） levelID result score coins stars complete_times left_ball time_cost
     */
    public static void levelExit(int levelID, int result, int score, int coins, int stars, int complete_times, int left_ball, int time_cost) {
        // Eight ints go into one map, so the event always carries exactly these eight keys.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("levelID", levelID + "");
        parameter.put("result", result + "");
        parameter.put("score", score + "");
        parameter.put("coins", coins + "");
        parameter.put("stars", stars + "");
        parameter.put("complete_times", complete_times + "");
        parameter.put("left_ball", left_ball + "");
        parameter.put("time_cost", time_cost + "");
        dispatchEvent(parameter, "level_exit");
    }

    /**
     * 道具获得（参数：4） levelID item_name item_amount collect_from
     */
    public static void itemCollect(int levelID, int item_name, int item_amount, int collect_from) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("levelID", levelID + "");
        parameter.put("item_name", item_name + "");
        parameter.put("item_amount", item_amount + "");
        parameter.put("collect_from", collect_from + "");
        dispatchEvent(parameter, "item_collect");
    }

    /**
     * 道具消耗（参数：5） levelID item_name item_amount collect_from used_condition
     */
    public static void itemUsed(int levelID, int item_name, int item_amount, int collect_from, int used_condition) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("levelID", levelID + "");
        parameter.put("item_name", item_name + "");
        parameter.put("item_amount", item_amount + "");
        parameter.put("collect_from", collect_from + "");
        parameter.put("used_condition", used_condition + "");
        dispatchEvent(parameter, "item_used");
    }

    /**
     * 资源获得（参数 ：4） levelID resource_name resource_amount collect_from
     */
    public static void resourceCollect(int levelID, String resource_name, int resource_amount, int collect_from) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("levelID", levelID + "");
        parameter.put("resource_name", resource_name);
        parameter.put("resource_amount", resource_amount + "");
        parameter.put("collect_from", collect_from + "");
        dispatchEvent(parameter, "resource_collect");
    }

    /**
     * 资源消耗（参数：4） levelID resource_name resource_amount use_for
     */
    public static void resourceUsed(int levelID, int resource_name, int resource_amount, int use_for) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("levelID", levelID + "");
        parameter.put("resource_name", resource_name + "");
        parameter.put("resource_amount", resource_amount + "");
        // use_for is sent as its mapped value from prop, not as passed.
        parameter.put("use_for", prop[use_for] + "");
        dispatchEvent(parameter, "resource_used");
    }

    /**
     * 复活事件（参数：3） levelID type time
     */
    public static void revive(int levelID, int type, int time) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("levelID", levelID + "");
        parameter.put("type", type + "");
        parameter.put("time", time + "");
        dispatchEvent(parameter, "revive");
    }

    /** 日常任务事件 daily_round mission_group mission_id start_level_id complete_level_id start_count */
    public static void dailyMissionStart(int daily_round,int mission_group,int mission_id,int start_level_id) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("daily_round", daily_round + "");
        parameter.put("mission_group", mission_group + "");
        parameter.put("mission_id", mission_id + "");
        parameter.put("start_level_id", start_level_id + "");
        dispatchEvent(parameter, "daily_mission_start");
    }


    /**
     * Repeats the start event's daily_round, mission_group, mission_id and start_level_id keys and
     * adds the completion level and start count, so a completion carries the same identifying
     * fields as its start.
     */
    public static void dailyMissionComplete(int daily_round,int mission_group,int mission_id,int start_level_id,int complete_level_id,int start_count) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("daily_round", daily_round + "");
        parameter.put("mission_group", mission_group + "");
        parameter.put("mission_id", mission_id + "");
        parameter.put("start_level_id", start_level_id + "");
        parameter.put("complete_level_id", complete_level_id + "");
        parameter.put("start_count", start_count + "");
        dispatchEvent(parameter, "daily_mission_complete");
    }

    /** 日常关卡事件 coinlevel_id coins state */
    public static void dailyLevelStart(int coinlevel_id,int coins,int state) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("coinlevel_id", coinlevel_id + "");
        parameter.put("coins", coins + "");
        parameter.put("state", state + "");
        dispatchEvent(parameter, "daily_level_start");
    }

    /**
     * Shares the coinlevel_id and state keys with dailyLevelStart; the coin amount is sent under
     * coins_collect rather than coins.
     */
    public static void dailyLevelExit(int coinlevel_id,int result,int coins_collect,int left_ball,int state) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("coinlevel_id", coinlevel_id + "");
        parameter.put("result", result + "");
        parameter.put("coins_collect", coins_collect + "");
        parameter.put("left_ball", left_ball + "");
        parameter.put("state", state + "");
        dispatchEvent(parameter, "daily_level_exit");
    }

    /**
     * 关卡意见反馈事件：result LevelId
     */
    public static void level_opinion(int result, int LevelId) {
        Map<String, String> parameter = new HashMap<>();
        // The key here is spelled LevelId, unlike levelID in the other level events, so the
        // receiver sees a different parameter name.
        parameter.put("LevelId", LevelId + "");
        parameter.put("result", result + "");
        dispatchEvent(parameter, "level_opinion");
    }

    /**
     * 引导事件，以 operate 为参数名，bagging_field 为参数值
     */
    public static void guiding(String operate, String bagging_field) {
        Map<String, String> parameter = new HashMap<>();
        // The caller supplies the key, so the event carries exactly one pair whose name varies
        // from call to call.
        parameter.put(operate, bagging_field);
        dispatchEvent(parameter, "guiding");
    }

    /**
     * Stays null until setListener is called; events sent on Android before then are silently
     * dropped.
     */
    private static FlurryListener listener;

    /**
     * 给Flurry接口设置set
     */
    public static void setListener(FlurryListener listener) {
        // Replaces any previous listener; passing null stops Android delivery again.
        FlurryUtils.listener = listener;
    }

    /** 调用安卓接口 */
    private static void dispatchEvent(Map<String, String> parameter, String flag) {
        // The platform type is read on each call, and Android and Desktop are the only types
        // handled.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            if (listener != null) {
                // The flag is the event name chosen by the public method, and the map is passed as
                // built.
                listener.logEvent(flag, parameter);
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // 下面程序用于调试
            System.out.println(flag + "     " + parameter.toString());
        }
    }

    /**
     * Callback that the platform layer implements to receive each event name with its string
     * parameters; it is invoked only on Android and only after setListener.
     */
    public interface FlurryListener {
        void logEvent(String flag, Map<String, String> parameter);
    }

}
