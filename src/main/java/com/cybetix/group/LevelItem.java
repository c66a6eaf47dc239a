/*
 * Builds one level entry for the level map. Its button image depends on the level index, on
 * whether that index is past nextLevelIndex, and on Level.levelState. It adds a centered number
 * label and a row of three start images above the button. Locked entries show a lock image and
 * hide the start row, and any positive state adds a kulou image. The levelBtn group holds the
 * button, the kulou image and the number, so setScaleTo scales them together. Each frame, act
 * checks the entry's stage position and dims it over the banner area.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.model.Level;
import com.cybetix.screen.LevelScreen;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.GameConfig;

public class LevelItem extends Group {

    /**
     * Names of levelBtn children whose actions setScaleTo clears; findActor must find each one, so
     * each name must be assigned in the constructor.
     */
    String[] scalToS = new String[]{"levelNumGroup"};
    private String[] buttonType = new String[]{
	    "button-01", "button-02", "button-03", "button-04", "button-05", "button-06", "button-07", "button-08"};

    private int index;

    private boolean keyButton;
    private Vector2 vector2 = new Vector2(0, 0);
    private LevelScreen levelScreen;
    private Group levelBtn;
    private Group start;
    private Label levelNum;
    private Image button;
    private Image boss;
    private int buttonBgId;

    public LevelItem(final LevelScreen levelScreen, int index, int nextLevelIndex) {
        this.levelScreen = levelScreen;

        this.index = index;
        setOrigin(Align.center);

        TextureAtlas atlas = AssetsUtil.assetManager.get("res/level.atlas");

        levelBtn = new Group();
        start = new Group();
        addActor(start);
        addActor(levelBtn);
        levelBtn.setName("levelBtn");
        start.setName("start");

        int levelState = Level.levelState(index);

        // Entries beyond nextLevelIndex are locked; a positive state still gets its kulou image
        // over the lock.
        if (index > nextLevelIndex) {
            button = new Image(atlas.findRegion("lock"));
            if (levelState > 0) {
                boss = new Image(atlas.findRegion("kulou"));
            }

            start.setVisible(false);
        } else {
            if (levelState > 0) {
                // State 2 uses boss_button2, and any other positive state uses boss_button.
                if (levelState == 2) {
                    button = new Image(atlas.findRegion("boss_button2"));
                } else {
                    button = new Image(atlas.findRegion("boss_button"));
                }
                boss = new Image(atlas.findRegion("kulou"));
            } else {
                // Each block of 32 levels shares a style, cycling through the eight: levels 1-32
                // use button-01, 33-64 use button-02, and level 257 wraps back to button-01.
                button = new Image(atlas.findRegion(buttonType[((index - 1) / 32) % buttonType.length]));
            }
        }
        // The entry takes the size of the chosen image, and every later position is derived from
        // it.
        setSize(button.getWidth(), button.getHeight());
        levelBtn.setSize(getWidth(), getHeight());

        levelBtn.addActor(button);
        levelBtn.setOrigin(Align.center);

        if (boss != null) {
            // Alignment 4 is bottom, so the kulou image is centered horizontally with its bottom
            // edge 6 pixels below the button.
            boss.setPosition(getWidth()/2, -6, 4);
            levelBtn.addActor(boss);
        }

        levelNum = new Label("", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_48_1.fnt"));
        levelNum.setName("levelNum");
        levelNum.setPosition(getWidth() / 2, getHeight() / 2 + 12, 1);
        Group group5 = new Group();
        // The label is first centered on the target point. The group is then placed on that point
        // and the label is recentered on the group's origin, so scaling the group keeps the number
        // centered.
        group5.setPosition(levelNum.getX(Align.center), levelNum.getY(Align.center), Align.center);
        group5.setOrigin(Align.center);
        levelNum.setPosition(0, 0, 1);
        levelNum.setText(index + "");
        levelNum.setAlignment(Align.center);
        group5.addActor(levelNum);
        group5.setName("levelNumGroup");
        levelBtn.addActor(group5);

        Image liang1 = new Image(getRegion(atlas, "startLiang1"));
        start.addActor(liang1);
        // The outer images sit 39 pixels either side of center at y 16, and the middle one is
        // raised to 27.
        liang1.setPosition(getWidth() / 2 - 39, 16, 1);
        liang1.setName("startLiang1");

        Image liang2 = new Image(getRegion(atlas, "startLiang2"));
        start.addActor(liang2);
        liang2.setName("startLiang2");
        liang2.setPosition(getWidth() / 2, 27, 1);

        Image liang3 = new Image(getRegion(atlas, "startLiang3"));
        start.addActor(liang3);
        liang3.setName("startLiang3");
        liang3.setPosition(getWidth() / 2 + 39, 16, 1);

        Image an1 = new Image(getRegion(atlas, "startAn1"));
        start.addActor(an1);
        // Each startAn image takes its partner's bottom-left corner and is added after it, so it
        // draws on top.
        an1.setPosition(liang1.getX(), liang1.getY());
        an1.setName("startAn1");

        Image an2 = new Image(getRegion(atlas, "startAn2"));
        start.addActor(an2);
        an2.setPosition(liang2.getX(), liang2.getY());
        an2.setName("startAn2");

        Image an3 = new Image(getRegion(atlas, "startAn3"));
        start.addActor(an3);
        an3.setName("startAn3");
        an3.setPosition(liang3.getX(), liang3.getY());
        // Placed at the button's height, so the row starts at the button's top edge.
        start.setPosition(0, getHeight());

    }

    private TextureAtlas.AtlasRegion getRegion(TextureAtlas atlas, String region) {
        return atlas.findRegion(region);
    }

   
    public Label getLevelNum() {
	return levelNum;
    }

    public void setScaleTo(boolean to) {
        for (int i = 0; i < scalToS.length; i++) {
            // Actions are cleared only on the named children, while the scale action goes on
            // levelBtn; with one name, each call adds one action.
            levelBtn.findActor(scalToS[i]).clearActions();
        }
        if (to) {
            for (int i = 0; i < scalToS.length; i++) {
                // Pressing shrinks the button to 90% in about 0.13 seconds, and releasing returns
                // it to full size in 0.2 seconds.
                levelBtn.addAction(Actions.scaleTo(0.9f, 0.9f, 0.13333334f));
            }
        } else {
            for (int i = 0; i < scalToS.length; i++) {
                levelBtn.addAction(Actions.scaleTo(1, 1, 0.2f));
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        vector2.x = vector2.y = 0;
        // The vector is reused and is zeroed first, because the previous frame's stage position is
        // still in it.
        vector2 = localToStageCoordinates(vector2);
        // fade items that sit over the banner area, leave far off-screen ones untouched
        if (!(vector2.y > GameConfig.gameHight + 200 || vector2.y < -180)) {
            // Inside the band, alpha is 0.5 below bannerScreenHeight plus 20 and 1 above it;
            // outside the band, alpha keeps its last value.
            if (vector2.y < GameConfig.bannerScreenHeight + 20) {
                getColor().a = 0.5f;
            } else {
                getColor().a = 1;
            }
        }
    }

}
