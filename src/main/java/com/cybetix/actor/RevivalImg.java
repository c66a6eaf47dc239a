/*
 * Builds the revival reward graphic: type 1 shows extra moves, type 2 adds a firebomb and type 3
 * adds a firebomb and a rocket. Each shows icons, a spine counter and a text block. A multiple of
 * 1 or 2 picks 5 or 10 moves, and any other value picks 15. For multiples above 1, the counter
 * changes animation partway through and the text fades in later. Other type values leave the group
 * empty. Children are laid out around the origin, and the group's size is never set.
 */
package com.cybetix.actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.label.Label4;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.Constant;

public class RevivalImg extends Group {

	public RevivalImg(int type,int multiple){
		if(type == 1){
			Image stepCn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("addball"));
			// Centring on (0,0) means this layout is built around the group's origin, not its
			// lower-left corner.
			stepCn.setPosition(0,0,Align.center);
			addActor(stepCn);

			// The counter starts on its base animation and is switched later only when multiple is
			// above 1.
			MySpineActor stepnum = new MySpineActor(Constant.FAILNUM);
			stepnum.setAnimation("animation");

			Label4 title4;
			if(multiple == 1){
				title4 = new Label4("Add 5 Moves", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
			}else if(multiple == 2){
				title4 = new Label4("Add 10 Moves", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
			}else{
				title4 = new Label4("Add 15 Moves", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
			}

			addActor(title4);
			addActor(stepnum);

			title4.setPosition(0, -100,Align.center);

			// Anchoring the top-left at (60,-40) puts the counter right of and below the icon's
			// centre.
			stepnum.setPosition(60,-40,Align.topLeft);

			// For multiple 2 or more, the text starts fully transparent and fades in over 0.2s
			// after 1.4s. The counter switches at 0.7s, so it always changes first. For example,
			// with multiple 3 the counter plays animation4 at 0.7s and the text is fully visible
			// at 1.6s.
			if(multiple>1){
				title4.getColor().a = 0;
				title4.addAction(delay(1.4f,fadeIn(0.2f)));

				stepnum.addAction(Actions.delay(0.7f,Actions.run(new Runnable() {
					@Override
					public void run() {
						// A multiple of 2 gives animation2, and 3 or more gives animation4.
						if(multiple>2)
							stepnum.setAnimation("animation4");
						else
							stepnum.setAnimation("animation2");
					}
				})));
			}
		}else if(type == 2){
			//添加的火焰弹
			Image comBombCn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("addbomb"));
			// The bomb sits 120 right of centre and the ball 120 left, mirroring each other.
			comBombCn.setPosition(120,-10,Align.center);
			addActor(comBombCn);
			//添加的球
			Image stepCn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("addball"));
			// Scales the ball to the bomb's width while keeping its aspect ratio. For example,
			// with a bomb 100 wide, an 80×60 ball becomes 100×75.
			stepCn.setSize(comBombCn.getWidth(),comBombCn.getWidth() * stepCn.getHeight()/stepCn.getWidth());
			stepCn.setPosition(-120,0,Align.center);
			addActor(stepCn);

			MySpineActor stepnum = new MySpineActor(Constant.FAILNUM);
			stepnum.setAnimation("animation");

			Label4 title4;
			Label title5;
			// The "×1" firebomb label is identical for every multiple; only the move count in the
			// text varies.
			if(multiple == 1){
				title4 = new Label4("Add 5 Moves\nAdd 1 Firebomb", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
				title5 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
			}else if(multiple == 2){
				title4 = new Label4("Add 10 Moves\nAdd 1 Firebomb", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
				title5 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
			}else{
				title4 = new Label4("Add 15 Moves\nAdd 1 Firebomb", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
				title5 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
			}

			addActor(title4);
			addActor(stepnum);
			addActor(title5);

			title4.setAlignment(Align.center);
			title5.setAlignment(Align.center);
			title4.setFontScale(0.75f);
			title5.setFontScale(0.9f);
			title4.setModLineHeight(-18);


			// The text's top edge sits at -40, placing the two-line block below the icon row.
			title4.setPosition(0, -40,Align.top);

			// The counter and "×1" are offset from their icons' current centres, so they must be
			// placed after the icons are sized and positioned.
			stepnum.setPosition(stepCn.getX(Align.center) + 75,stepCn.getY(Align.center) - 30);
			title5.setPosition(comBombCn.getX(Align.center) + 30, comBombCn.getY(Align.center) - 50);

			// Uses the same delays and animation choice as the type 1 branch.
			if(multiple>1){
				title4.getColor().a = 0;
				title4.addAction(delay(1.4f,fadeIn(0.2f)));

				stepnum.addAction(Actions.delay(0.7f,Actions.run(new Runnable() {
					@Override
					public void run() {
						if(multiple>2)
							stepnum.setAnimation("animation4");
						else
							stepnum.setAnimation("animation2");
					}
				})));
			}
		}else if(type == 3){
			//添加的火箭
			Image rocketCn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("addrocket"));
			// Three icons are spread 170 apart: rocket on the right, bomb in the middle raised by
			// 20, ball on the left raised by 26.
			rocketCn.setPosition(170,-5,Align.center);
			addActor(rocketCn);
			//添加的火焰弹
			Image bombCn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("addbomb"));
			// The bomb is scaled to 130 wide and the ball to 120, each keeping its aspect ratio;
			// the rocket keeps its native size.
			bombCn.setSize(130,bombCn.getHeight() * 130/bombCn.getWidth());
			bombCn.setPosition(0,20,Align.center);
			addActor(bombCn);
			//添加的球
			Image stepCn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("addball"));
			stepCn.setSize(120,stepCn.getHeight() * 120/stepCn.getWidth());
			stepCn.setPosition(-170,26,Align.center);
			addActor(stepCn);

			MySpineActor stepnum = new MySpineActor(Constant.FAILNUM);
			stepnum.setAnimation("animation");

			Label4 title4;
			Label title5;
			Label title6;
			if(multiple == 1){
				title4 = new Label4("Add 5 Moves\nAdd 1 Firebomb\nAdd 1 Rocket", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
				title5 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
				title6 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
			}else if(multiple == 2){
				title4 = new Label4("Add 10 Moves\nAdd 1 Firebomb\nAdd 1 Rocket", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
				title5 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
				title6 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
			}else{
				title4 = new Label4("Add 15 Moves\nAdd 1 Firebomb\nAdd 1 Rocket", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_48_4.fnt"));
				title5 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
				title6 = new Label("×1", AssetsUtil.
						getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
			}


			addActor(title4);
			addActor(stepnum);
			addActor(title5);
			addActor(title6);

			title4.setAlignment(Align.center);
			title5.setAlignment(Align.center);
			title6.setAlignment(Align.center);
			title4.setFontScale(0.75f);
			title5.setFontScale(0.9f);
			title6.setFontScale(0.9f);
			title4.setModLineHeight(-18);


			// With three lines, the text's top is set at 15, higher than in type 2.
			title4.setPosition(0, 15,Align.top);

			stepnum.setPosition(stepCn.getX(Align.center) + 55,stepCn.getY(Align.center)-20);

			title5.setPosition(bombCn.getX(Align.center) + 10, bombCn.getY(Align.center) - 40);

			// Each "×1" is offset from its own icon's centre, so moving an icon moves its count.
			title6.setPosition(rocketCn.getX(Align.center) + 10, rocketCn.getY(Align.center) - 15);

			// Uses the same fade and animation timing as the other two types.
			if(multiple>1){
				title4.getColor().a = 0;
				title4.addAction(delay(1.4f,fadeIn(0.2f)));

				stepnum.addAction(Actions.delay(0.7f,Actions.run(new Runnable() {
					@Override
					public void run() {
						if(multiple>2)
							stepnum.setAnimation("animation4");
						else
							stepnum.setAnimation("animation2");
					}
				})));
			}
		}
	}
}
