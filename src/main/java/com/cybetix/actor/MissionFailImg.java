/*
 * Builds a group showing a mission icon, a "×N" count pinned to its bottom edge, and a warning
 * line hung below it in a colour picked by mission type. The group takes the icon's size, so both
 * labels are placed relative to the icon's bounds.
 */
package com.cybetix.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;

public class MissionFailImg extends Group {

    public MissionFailImg(int missionId, int missionNum, int missionType) {
        Image mapmis = new Image(AssetsUtil.loadAtlas("res/level.atlas").
                findRegion("missionid" + missionId));

        addActor(mapmis);
        setSize(mapmis.getWidth(), mapmis.getHeight());

        Label missionHaverLabel = new Label("×" + missionNum,
                AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
        missionHaverLabel.setAlignment(Align.center);

        missionHaverLabel.setFontScale(0.6f);
        // Anchors the label's bottom centre at the group's horizontal middle and bottom edge, so
        // the count overlaps the lower part of the icon.
        missionHaverLabel.setPosition(getWidth() / 2, 0, Align.bottom);
        addActor(missionHaverLabel);

        Label failMission = new Label("You will lost them.",
                AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
        // Types 1 and 2 each get their own tint; every other type value falls back to the third
        // colour.
        if (missionType == 1) {
            failMission.setColor(141f / 255f, 66f / 255f, 155f / 255f, 1);
        } else if (missionType == 2) {
            failMission.setColor(184f / 255f, 35f / 255f, 35f / 255f, 1);
        } else {
            failMission.setColor(35f / 255f, 99f / 255f, 207f / 255f, 1);
        }
        addActor(failMission);

        // Setting the top edge at -10 hangs the warning 10 units below the group's bottom, outside
        // its bounds.
        failMission.setPosition(getWidth() / 2, -10, Align.top);
    }
}
