/*
 * Builds a full-screen trophy page with a title, a year banner and two YearHall panels for 2023
 * and 2024 placed side by side, with 2024 starting one screen width to the right. The arrow
 * buttons slide both panels together by the group's width and swap which banner and which arrow
 * are visible. Only one move in each direction is offered at a time. The close button fades the
 * page out and removes it from its parent.
 */
package com.cybetix.group.calendar;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ImageExpand;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.GameConfig;

public class ExhibitionHall extends Group {

    public ExhibitionHall(final BubbleGame bubbleGame){

        Image bg = new Image(AssetsUtil.loadTexture("image/newbg.png"));
        bg.setSize(GameConfig.gameWidth,GameConfig.gameHight);
        setSize(bg.getWidth(),bg.getHeight());
        addActor(bg);


        Label4 tit = new Label4("Exhibition Hall", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        tit.setPosition(getWidth()/2,bg.getTop()-22, Align.top);
        tit.setModkern(2f);
        tit.setAlignment(Align.center);
        tit.setFontScale(0.80f);
        addActor(tit);


        // Both banners share one position, and one is shown at a time to match the panel on
        // screen.
        final Image nian2023 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("nian2023"));
        nian2023.setPosition(getWidth()/2,getHeight()-155, Align.top);
        addActor(nian2023);

        final Image nian2024 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("nian2024"));
        nian2024.setPosition(getWidth()/2,getHeight()-155, Align.top);
        addActor(nian2024);
        nian2024.setVisible(false);


        // The right arrow reuses the same region turned 180 degrees about its centre. The left
        // arrow starts hidden because the 2023 panel is already in view.
        final Image left = new ImageExpand(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("arrow"),15);
        left.setPosition(50,getHeight()-150,Align.topLeft);
        left.setOrigin(Align.center);
        addActor(left);
        final Image right = new ImageExpand(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("arrow"),15);
        right.setPosition(getWidth()-50,getHeight()-150,Align.topRight);
        right.setOrigin(Align.center);
        right.setRotation(180);
        addActor(right);
        left.setVisible(false);




        // Both panels sit at the group's height minus 1200. The 2023 panel starts at x 0 and fills
        // the screen, while the 2024 panel waits just past the right edge.
        final YearHall yearHall2023 = new YearHall(2023);
        yearHall2023.setY(getHeight()-1200);
        addActor(yearHall2023);


        final YearHall yearHall2024 = new YearHall(2024);
        yearHall2024.setY(getHeight()-1200);
        yearHall2024.setX(getWidth());
        addActor(yearHall2024);


        left.addListener(new ButtonListener(1,bubbleGame){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Hiding the tapped arrow at once means it cannot take a second tap during the 0.4
                // s slide. The 2023 panel therefore stays at either 0 or minus the width.
                left.setVisible(false);
                right.setVisible(true);
                nian2023.setVisible(true);
                nian2024.setVisible(false);

                yearHall2023.addAction(Actions.moveBy(getWidth(),0,0.4f,Interpolation.sineOut));
                yearHall2024.addAction(Actions.moveBy(getWidth(),0,0.4f,Interpolation.sineOut));


            }
        });


        right.addListener(new ButtonListener(1,bubbleGame){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                right.setVisible(false);
                left.setVisible(true);
                nian2023.setVisible(false);
                nian2024.setVisible(true);

                yearHall2023.addAction(Actions.moveBy(-getWidth(),0,0.4f,Interpolation.sineOut));
                yearHall2024.addAction(Actions.moveBy(-getWidth(),0,0.4f,Interpolation.sineOut));


            }
        });

        Image close = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("XX"));
        close.setPosition(getWidth()-40,getHeight()-40,Align.topRight);
        addActor(close);
        close.setOrigin(Align.center);
        close.addListener(new ButtonListener(1,bubbleGame){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The page removes itself after the 0.2 s fade, so each trophy tap in DailyGroup
                // builds a new one.
                addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.removeActor()));

            }
        });





    }
}
