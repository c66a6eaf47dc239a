/*
 * Loads the daily mission table from a CSV file into lists grouped by slot id. It picks, for each
 * calendar day, one mission index per slot across seven slots. The picks are stored in preferences
 * as an underscore-joined string keyed by the date. getDailyMission creates the set on first use
 * each day, and resetDaily forces a new one. Both reset the daily progress counters. getMissionNow
 * and dealMission read the current slot from saved progress. loadDaily must run first, or every
 * lookup finds no list.
 */
package com.cybetix.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.csvreader.CsvReader;
import com.cybetix.BubbleGame;
import com.cybetix.bean.Mission;
import com.cybetix.utils.StringUtils;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class Csv {
    public BubbleGame game;
    /**
     * Keys are the ids from column 1. The daily methods read keys 1 to 7 and draw indexes 0 to 9,
     * so each slot needs at least ten rows.
     */
    private HashMap<Integer,ArrayList<Mission>> missions;

    public Csv(BubbleGame game) {
        this.game = game;
        this.missions = new HashMap<Integer,ArrayList<Mission>>();
    }

    public void loadDaily() {
        CsvReader reader = new CsvReader(Gdx.files.internal("customData/daily mission.csv").read(), Charset.forName("UTF-8"));

        try {
            // Skips the header row.
            reader.skipLine();
            while (reader.readRecord()) {
                String cmdStartFlag = reader.get(0);
                // Only rows whose first column is "***" are mission data. All other rows are
                // passed over.
                if (!cmdStartFlag.equals("***"))
                    continue;
                Mission mission = new Mission();
                int mission_id=Integer.valueOf(reader.get(1));
                mission.setMission_id(mission_id);
                ArrayList<Mission> mis=missions.get(mission_id);
                if(mis==null){
                    mis=new ArrayList<Mission>();
                    missions.put(mission_id,mis);
                }
                // The mission is added before its fields are filled, so the list keeps file order.
                mis.add(mission);
                mission.setMission_action_id(Integer.valueOf(reader.get(2)));
                mission.setMission_action_num(Integer.valueOf(reader.get(3)));
                mission.setReward_id(Integer.valueOf(reader.get(4)));
                mission.setReward_num(Integer.valueOf(reader.get(5)));
                mission.setMission_text(reader.get(6));
            }
        } catch (Exception e) {
        }
    }


    public int[] getDailyMission(){
        String string="";
        Date d=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String data=sdf.format(d);
        string=GameConfigure.getPreferences().getDailyMission(data);
        // A stored value of the text "null" means no set exists for today's date. A new set is
        // drawn and the progress counters and completed gift are reset.
        if(string.equals("null")){
            // The double-reward timer is cleared only when StringUtils.inDouble() reports false.
            if(!StringUtils.inDouble()){
                BubbleGamePreferences.getPreferences().setDoubleRewardTime(0L);
                BubbleGamePreferences.getPreferences().setStartDoubleReward(false);
            }
            GameConfigure.getPreferences().setDailyProgress(0);
            GameConfigure.getPreferences().setDailyMissionProgress(0);
            GameConfigure.getPreferences().setCompleteDailyGift("null");
            game.screenLogic.lastDailyProgress = 0;
            StringBuffer stringBuffer=new StringBuffer();
            HashSet<Integer> flags=new HashSet<Integer>();
            // Slot i draws from the list with key i+1.
            for(int i=0;i<7;++i){
                if(i!=0){
                    int random= MathUtils.random(0, 9);
                    // Redraws until the action id is not yet used, so no two slots in one day
                    // share an action.
                    while (flags.contains(missions.get(i+1).get(random).getMission_action_id())){
                        random= MathUtils.random(0, 9);
                    }
                    flags.add(missions.get(i+1).get(random).getMission_action_id());
                    // The last index gets no trailing separator, giving seven fields such as
                    // "3_0_7_2_9_1_5".
                    if(i==6){
                        stringBuffer.append(random);
                    }else{
                        stringBuffer.append(random+"_");
                    }

                }else{
                    // The first slot needs no duplicate check because the set is still empty.
                    int random= MathUtils.random(0, 9);
                    stringBuffer.append(random+"_");
                    flags.add(missions.get(i+1).get(random).getMission_action_id());
                }

            }
            string=stringBuffer.toString();
            GameConfigure.getPreferences().setDailyMission(data,string);
        }

        // Position i of the result is an index into the list for slot i+1.
        String[] strings=string.split("_");
        int[] missionId=new int[7];
        for(int i=0;i<strings.length;++i){
            int id=Integer.parseInt(strings[i]);
            missionId[i]=id;
        }

        return missionId;
    }

    public void resetDaily(boolean changed){
        Date d=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String data=sdf.format(d);
        // When changed is true, the day's refresh count goes up by one. In both cases the counters
        // reset and a new set is drawn.
        if(changed){
            GameConfigure.getPreferences().setRefreshDaily(data,GameConfigure.getPreferences().getRefreshDaily(data)+1);
        }

        GameConfigure.getPreferences().setDailyProgress(0);
        GameConfigure.getPreferences().setDailyMissionProgress(0);
        game.screenLogic.lastDailyProgress = 0;
        GameConfigure.getPreferences().setCompleteDailyGift("null");
        StringBuffer stringBuffer=new StringBuffer();
        if(!StringUtils.inDouble()){
            BubbleGamePreferences.getPreferences().setDoubleRewardTime(0L);
            BubbleGamePreferences.getPreferences().setStartDoubleReward(false);
        }
        HashSet<Integer> flags=new HashSet<Integer>();
        for(int i=0;i<7;++i){
            if(i!=0){
                int random= MathUtils.random(0, 9);
                while (flags.contains(missions.get(i+1).get(random).getMission_action_id())){
                    random= MathUtils.random(0, 9);
                }
                flags.add(missions.get(i+1).get(random).getMission_action_id());
                if(i==6){
                    stringBuffer.append(random);
                }else{
                    stringBuffer.append(random+"_");
                }

            }else{
                int random= MathUtils.random(0, 9);
                stringBuffer.append(random+"_");
                flags.add(missions.get(i+1).get(random).getMission_action_id());
            }

        }
        // Overwrites today's stored set, so the next getDailyMission returns it instead of drawing
        // again.
        GameConfigure.getPreferences().setDailyMission(data,stringBuffer.toString());
    }

    public Mission getMissionNow(){
        int progress = GameConfigure.getPreferences().getDailyProgress();
        // Progress 7 means all seven slots are done, so there is no current mission.
        if (progress > 6) {
            return null;
        }
        int[] missionIds=getDailyMission();
        // Example: with progress 2 and a stored set of "3_0_7_...", this returns
        // missions.get(3).get(7).
        return missions.get(progress+1).get(missionIds[progress]);
    }

    /**
     * s is the zero-based slot and i the index within that slot's list.
     */
    public Mission getMission(int s,int i){
        return missions.get(s+1).get(i);
    }

    public void dealMission(int id,int num,int progress){
        // Counts only when the caller's progress is at least 7. The current mission then gains num
        // when its action id equals id.
        if(progress>=7){
            Mission mission=getMissionNow();

            if(mission==null){
                return;
            }
            if(mission.getMission_action_id() ==id) {
                int now=GameConfigure.getPreferences().getDailyMissionProgress();
                GameConfigure.getPreferences().setDailyMissionProgress(now+num);
            }
        }
    }
}
