/*
 * Builds the daily mission dialog from stored daily progress and the current mission's count: a
 * progress bar with a count label, the mission icon, a reward box picked by the day reached, and a
 * scrollable list of seven daily missions beside a timeline of finished days. All layout happens
 * in show(), which the constructor calls only after bubbleGame is set, because show() reads the
 * CSV mission data through it. The close button returns the dialog to the level screen's dialog
 * manager to be closed.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.CutPercentActor2;
import com.cybetix.actor.ImageExpand;
import com.cybetix.bean.Mission;
import com.cybetix.group.CompleteMission;
import com.cybetix.group.OneMission;
import com.cybetix.group.TimeBorad;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.GameConfigure;

public class MissionDialog extends BaseDialog {
    private ScrollPane scrollPane;

    public MissionDialog(BubbleGame bubbleGame) {
        super(null);
        this.bubbleGame = bubbleGame;
        show();
    }

    @Override
    public void show() {
        super.show();
        int mission_action_speed = GameConfigure.getPreferences().getDailyMissionProgress();
        Mission mission = bubbleGame.getCsv().getMissionNow();
        int dailyProgress = GameConfigure.getPreferences().getDailyProgress();
        int[] dailyMission = bubbleGame.getCsv().getDailyMission();
        // With no current mission, the mission in slot 6 of today's table is shown instead and its
        // count is set to its target, so the bar reads full.
        if (mission == null) {
            mission = bubbleGame.getCsv().getMission(6, dailyMission[6]);
            mission_action_speed = mission.getMission_action_num();
        } else {
            // Caps the stored count at the target so the bar and label never pass 100%: for a
            // target of 10, a stored 12 shows as 10/10.
            if (mission_action_speed > mission.getMission_action_num()) mission_action_speed = mission.getMission_action_num();
        }
        Image background = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("missiondialog"));
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialogGroup.addActor(background);

        Label4 label = new Label4("Daily Mission", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        label.setPosition(getWidth() / 2, background.getTop() - 25, Align.top);
        label.setAlignment(Align.center);
        label.setFontScale(0.8f);
        label.setModkern(2);
        dialogGroup.addActor(label);

        Image progressBar = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("progressbar"));
        progressBar.setPosition(getWidth() / 2, background.getTop() - 175, Align.top);
        addActor(progressBar);
        CutPercentActor2 icon = new CutPercentActor2(new TextureRegion(AssetsUtil.loadAtlas("res/level.atlas").findRegion("progressbar2")));
        icon.setPosition(progressBar.getX(Align.center), progressBar.getY(Align.center) + 2, Align.center);
        // Float division gives the filled fraction: 3 of 5 actions yields 0.6.
        icon.setPercnetNow(mission_action_speed * 1.0f / mission.getMission_action_num());
        addActor(icon);
        Label progress = new Label(mission_action_speed + "" + "/" + mission.getMission_action_num(), AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_48_1.fnt"));
        progress.setAlignment(Align.center);
        progress.setFontScale(0.625f);
        progress.setPosition(progressBar.getX(Align.center), progressBar.getY(Align.center) + 5, Align.center);
        addActor(progress);

        // The icon region is named from the mission's action id, so each action id needs a
        // matching missionid region in level.atlas; the icon is right-aligned 15 units inside the
        // bar's left edge and drawn at 45% around its centre.
        Image missionId = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("missionid" + mission.getMission_action_id()));
        missionId.setPosition(progressBar.getX() + 15, progressBar.getY(Align.center), Align.right);
        missionId.setOrigin(Align.center);
        missionId.setScale(0.45f);
        addActor(missionId);
        Image dailybox;
        // The day count picks the reward box: 0–1 wood, 2–4 blue, 5–6 purple, and any other value,
        // negatives included, also falls to purple.
        switch (dailyProgress) {
            case 0:
            case 1:
                dailybox = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("wood_box"));
                break;
            case 2:
            case 3:
            case 4:
                dailybox = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("blue_box"));
                break;
            case 5:
            case 6:
                dailybox = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("purple_box"));
                break;
            default:
                dailybox = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("purple_box"));
        }
        dailybox.setOrigin(Align.center);
        dailybox.setPosition(progressBar.getRight() + 5, progressBar.getY(Align.center), Align.left);
        dailybox.setScale(0.8f);
        addActor(dailybox);
        OneMission[] missions = new OneMission[7];

        Group group = new Group();
        // The content is 1320 tall against the 580-high scroll pane below, so the list scrolls
        // vertically.
        group.setSize(620, 2 * 660);
        for (int i = 0; i < missions.length; i++) {
            // Each row gets its slot index, the day count and the mission listed for that slot in
            // today's table, so dailyMission needs at least seven entries.
            missions[i] = new OneMission(i, dailyProgress, bubbleGame.getCsv().getMission(i, dailyMission[i]));
            // Rows stack down from 15 below the group's top, each one row height plus 20 lower
            // than the last; with 130-high rows, row 2's top sits 15 + 2 * 150 = 315 below the
            // top.
            missions[i].setPosition(group.getWidth() / 2 + 40, group.getHeight() - (missions[i].getHeight() + 20) * i - 15, Align.top);
            group.addActor(missions[i]);
        }

        ScrollPane scrollPane1 = new ScrollPane(group);
        scrollPane1.setSize(group.getWidth(), 580);
        scrollPane1.setPosition(getWidth() / 2, background.getTop() - 260, Align.top);
        addActor(scrollPane1);
        // Layout must run before the scroll is set, since setScrollY clamps to the pane's
        // scrollable range, which is only known after layout.
        scrollPane1.validate();
        // Brings the current day near the top: day 4 gives (4 - 2) * 150 = 300, while days 0 to 2
        // give zero or less and clamp to the top; updateVisualScroll jumps there at once instead
        // of animating.
        scrollPane1.setScrollY((dailyProgress - 2) * 150);
        scrollPane1.updateVisualScroll();
        Image dailyline = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("dailyline"));
        dailyline.setPosition(getWidth() / 2, progressBar.getY() - 41, Align.bottom);
        addActor(dailyline);
        Image bar11 = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("bar11"));
        // The timeline rail, line and markers go into the scrolled group after the rows, so they
        // scroll with the list and draw over it.
        bar11.setPosition(80, group.getHeight() - 50, Align.topLeft);
        group.addActor(bar11);
        Image line = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("line"));
        // The line joins the markers of passed days at their 152-unit spacing: day 3 gives
        // clamp(2, 0, 6) * 152 = 304, reaching the third marker, and days 0 and 1 give zero
        // height.
        line.setHeight(MathUtils.clamp(dailyProgress - 1, 0, 6) * 152);
        line.setPosition(bar11.getX(Align.center), bar11.getTop() - 33, Align.top);
        group.addActor(line);
        Image[] points = new Image[7];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("point" + (i + 1)));
            points[i].setPosition(bar11.getX(Align.center), bar11.getTop() - i * 152 + 2, Align.top);
            group.addActor(points[i]);
            // Marker i shows only when the day count exceeds i, so day 3 reveals markers i = 0, 1
            // and 2.
            points[i].setVisible(dailyProgress > i ? true : false);
        }
        CompleteMission completeMission = new CompleteMission();
        completeMission.setPosition(group.getWidth() / 2, 80, Align.bottom);
        group.addActor(completeMission);

        Image shadow = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("dialogshadow"));
        // Shadow and timer board are added after the scroll pane so they draw above it; both
        // anchor their bottom to the background's bottom.
        shadow.setPosition(getWidth() / 2 - 18, background.getY(), Align.bottom);
        addActor(shadow);
        TimeBorad timeBorad = new TimeBorad(null);
        timeBorad.setPosition(getWidth() / 2, background.getY(), Align.bottom);
        addActor(timeBorad);
        Image close = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"), 30, 30);
        close.setPosition(background.getRight() - 86, background.getTop() - 98, Align.topRight);
        dialogGroup.addActor(close);
        close.setTouchable(Touchable.enabled);
        // The listener's own click handling runs first, then the level screen's manager closes
        // this dialog.
        close.addListener(new ButtonListener(6, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                bubbleGame.getLevelScreen().getManager().closeDialog(MissionDialog.this);
            }
        });
    }

    @Override
    public void close() {
        super.close();
    }
}
