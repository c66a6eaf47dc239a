/*
 * Shows a countdown to local midnight, refreshed about once per second from act by reading the
 * clock and subtracting each HH:mm:ss field. Passing a listener picks a different board image and
 * makes the countdown call its reset when the display reads 00:00:01; with null, no callback is
 * made. The havereset flag and a delayed action keep that call from repeating.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeBorad extends Group {
    private Label timeLabel;
    private SimpleDateFormat simpleDateFormat;
    private Date date;
    private TimesListener timesListener;
    public TimeBorad(TimesListener listener) {
        timesListener=listener;
        Image image;
        if(timesListener==null){
            image = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("time_board"));
        }else{
            image = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("time_board2"));
        }
        setSize(image.getWidth(), image.getHeight());
        addActor(image);
        Image image2 = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("time_icon"));
        image2.setPosition(25, getHeight() / 2 + 3, Align.left);
        addActor(image2);
        date = new Date();
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        timeLabel = new Label("0:0:0", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_48_1.fnt"));
        timeLabel.setPosition(getWidth() / 2 + 25, getHeight() / 2 + 10, Align.center);
        timeLabel.setAlignment(Align.center);
        addActor(timeLabel);
        setOrigin(Align.center);
        // refresh the label on the first act
        addtimes=1;
    }
    /**
     * This holds the seconds since the last refresh and is set back to 0 after each update.
     */
    private float addtimes;
    @Override
    public void act(float delta) {
        super.act(delta);
        addtimes+=delta;
        if(addtimes>=1){
            // shows the time left until midnight
            date.setTime(System.currentTimeMillis());
            String format = simpleDateFormat.format(date);
            String[] split = format.split(":");
            StringBuilder stringBuilder=new StringBuilder();
            // Example: at 22:15:40 the hours give 24-22-1 = 1, the minutes 60-15-1 = 44 and the
            // seconds 60-40 = 20, shown as 01:44:20; hours and minutes drop one because the
            // seconds field already counts the partial minute.
            int i = 24 - Integer.parseInt(split[0])-1;
            // Pads single digits to two characters.
            if(i<10){
                stringBuilder.append("0"+i+":");
            }else{
                stringBuilder.append(i+":");
            }
            int i1 = 60 - Integer.parseInt(split[1])-1;
            if(i1<10){
                stringBuilder.append("0"+i1+":");
            }else{
                stringBuilder.append(i1+":");
            }
            int i2 = 60 - Integer.parseInt(split[2]);
            if(i2<10){
                stringBuilder.append("0"+i2);
            }else{
                stringBuilder.append(i2);
            }
            // This reading occurs during the last second before midnight, at 23:59:59.
            if(i==0&&i1==0&&i2==1){
                if(timesListener!=null){
                    if(!havereset){
                        timesListener.reset();
                        havereset=true;
                        // Clears the flag after three seconds of act time, so reset fires once
                        // near midnight and can fire again the next day.
                        addAction(Actions.delay(3,Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                havereset=false;
                            }
                        })));
                    }

                }
            }
            timeLabel.setText(stringBuilder);
            addtimes=0;
        }

    }

    private boolean havereset=false;

    public interface TimesListener{
        void reset();
    }
}
