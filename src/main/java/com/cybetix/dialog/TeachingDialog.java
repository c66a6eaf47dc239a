/*
 * Shows a scrollable tutorial listing 23 special bubbles, with each row a TeachBtn built from an
 * icon region, a title and a two-line description. show() builds the whole layout: the board and
 * title, a tall group of rows inside a fixed-size ScrollPane, mask images over the pane's top and
 * bottom edges, and a close button. The close button asks the level screen's dialog manager to
 * close the dialog. The constructor calls show() once, and the content is built nowhere else.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ImageExpand;
import com.cybetix.group.TeachBtn;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;

public class TeachingDialog extends BaseDialog {
    private ScrollPane scrollPane;

    /**
     * The three arrays run in parallel: entry i of titles, img and texts together form row i. The
     * loop is sized by titles, so img and texts need at least as many entries, or it throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[]  titles = { "Potion", "Stone", "Butterfly", "TwoColor Bubble", "Butterfly Bomb", "Copy Bubble",
                                "Laser Bomb", "Cobweb", "Spray Tin", "Lightning Bomb", "Cloud", "Drill", "Chain",
                                "Whirl Drill", "Double Chain", "Random Bubble", "Swirl", "Jellyfish", "Ice Penguin",
                                "Ufo", "Propeller", "Plus Bubble", "Minus Bubble" };

    /**
     * Region names looked up in the balls atlas, numbered 1 to 23 in row order.
     */
    private String[]  img    = { "ball/newSpecial/1", "ball/newSpecial/2", "ball/newSpecial/3", "ball/newSpecial/4",
                                "ball/newSpecial/5", "ball/newSpecial/6", "ball/newSpecial/7", "ball/newSpecial/8",
                                "ball/newSpecial/9", "ball/newSpecial/10", "ball/newSpecial/11", "ball/newSpecial/12",
                                "ball/newSpecial/13", "ball/newSpecial/14", "ball/newSpecial/15", "ball/newSpecial/16",
                                "ball/newSpecial/17", "ball/newSpecial/18", "ball/newSpecial/19", "ball/newSpecial/20",
                                "ball/newSpecial/21", "ball/newSpecial/22", "ball/newSpecial/23" };
    /**
     * Each text carries its own line break, so each row shows its description on two lines.
     */
    private String[]  texts  = { "Potion can blow up the\nbubbles around it.", "The stone cannot be\nmatched try to drop it.",
                                "Match a group of bubbles\nin same color randomly.",
                                "Twocolor bubble can be\nmatched in 2 color.", "Butterfly bomb can\nsummon 3 butterflies.",
                                "Match beside the copy\nbubble to color it.", "Laser bomb can destroy\narow of bubbles.",
                                "Destroy the cobweb to\nmake the bubble fall.", "Spray tin can re-color\nthe bubbles around.",
                                "Release chain lightning\nto destroy bubbles.", "Match on or beside the\ncloud to blow up it away.",
                                "Drill can destroy a line of\nballs above it.", "Chain can protect the\nbubble once.",
                                "Whirl drill can change\ndirection each turn.",
                                "Double chain can protect\nthe bubble twice.", "The random bubble\nchanges color each round.",
                                "Bubbles shot at the swirl\nwill be absorbed.", "Jellyfish can only be\ndestroyed when glowing.",
                                "Multiple strikes to\ndestroy the Ice Penguin.",
                                "Destroy nearby bubbles\nwith the same color as it.", "Propellers won't fall. Try\nto eliminate them.",
                                "Shoot the plus bubble to\nincrease 2 shots.",
                                "Minus bubble will reduce\n2 shots. Try to make it fall." };
    /**
     * Content group placed inside the ScrollPane; its height sets how far the pane can scroll.
     */
    private Group     cs_Group;

    public TeachingDialog(final BubbleGame bubbleGame) {
        super(null);
        this.bubbleGame = bubbleGame;
        show();
    }

    @Override
    public void show() {
        // The base show() runs first, then the layout is added to dialogGroup.
        super.show();
        Image boardImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("teachboard"));
        boardImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialogGroup.addActor(boardImage);

        Label4 boardTile = new Label4("Tutorial", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        boardTile.setPosition(getWidth() / 2, boardImage.getTop() - 25, Align.top);
        boardTile.setAlignment(Align.center);
        boardTile.setModkern(2);
        dialogGroup.addActor(boardTile);

        cs_Group = new Group();
        // Height reserves 146 units per row plus a 30 margin: 23 rows give 146 * 23 + 30 = 3388.
        cs_Group.setSize(590, 146 * titles.length + 30);
        cs_Group.setX(getWidth() / 2, Align.center);
        TeachBtn teachBtn;
        for (int i = 0; i < titles.length; i++) {
            teachBtn = new TeachBtn(AssetsUtil.getBallsAtla().findRegion(img[i]), titles[i], texts[i]);
            // Rows are stacked downward from the group's top using the actual TeachBtn height plus
            // 30 spacing. With Y left at 0 the top equals the height, so row 0 starts 30 below
            // 3388 and row i sits a further (height + 30) * i lower.
            teachBtn.setPosition(cs_Group.getWidth() / 2, cs_Group.getTop() - (teachBtn.getHeight() + 30) * i - 30, Align.top);
            cs_Group.addActor(teachBtn);
        }

        // The pane shows a 590 by 720 window onto the 3388-high group, bottom-anchored at y 249
        // and shifted 5 right of centre.
        scrollPane = new ScrollPane(cs_Group);
        scrollPane.setSize(590, 720);
        scrollPane.setPosition(dialogGroup.getWidth() / 2 + 5, 249, Align.bottom);
        dialogGroup.addActor(scrollPane);

        // The masks are added after the pane so they draw over its top and bottom edges, where
        // rows scroll out of view.
        Image mask_Top = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("teachmask2"));
        mask_Top.setPosition(getWidth() / 2 - 1, boardImage.getTop() - 113, Align.top);
        dialogGroup.addActor(mask_Top);
        Image mask_Bottom = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("teachmask1"));
        mask_Bottom.setPosition(getWidth() / 2, boardImage.getY(), Align.bottom);
        dialogGroup.addActor(mask_Bottom);

        Image closeBtn = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"),30,30);
        closeBtn.setPosition(boardImage.getRight() - 81, boardImage.getTop() - 95, Align.topRight);
        dialogGroup.addActor(closeBtn);
        closeBtn.setTouchable(Touchable.enabled);
        closeBtn.addListener(new ButtonListener(6,BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Closing goes through getLevelScreen()'s dialog manager rather than through
                // whichever screen is current.
                bubbleGame.getLevelScreen().getManager().closeDialog(TeachingDialog.this);
            }
        });
    }

    /**
     * Delegates entirely to the base class close.
     */
    @Override
    public void close() {
        super.close();
    }
}
