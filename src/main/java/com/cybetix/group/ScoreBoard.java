/*
 * Shows a level's score as a number, a horizontal progress bar and three stars placed along the
 * bar at the level's star thresholds. The constructor lays everything out from the Mark's current
 * score and shows the stars already earned, without effects. addScore starts a frame-driven
 * animation. The label counts up through a LabelAction while draw moves nowscore forward by a
 * fixed step each frame and updates the bar. As each threshold is crossed, draw shows that star
 * and plays its spine burst once. Each bar update divides the score by ten ninths of the third
 * threshold.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.actor.CutPercentActor2;
import com.cybetix.animation.LabelAction;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.utils.AssetsUtil;

public class ScoreBoard extends Group{
    private Mark markInfo;
    private CutPercentActor2 crossProcessActor;
    private Label score;
    private Level level;
    /**
     * These are the filled stars, hidden until reached; star[i] pairs with starEndSpine[i] and
     * with the threshold getStartMark(i+1).
     */
    private Image[] star;
    private MySpineActor[] starEndSpine;
    public ScoreBoard(Mark markInfo, Level level){
        this.markInfo=markInfo;
        this.level=level;
        finallyscore=markInfo.score;
        Image imgbackGround = new Image(AssetsUtil.getGameAtla().findRegion("proboard"));
        setSize(imgbackGround.getWidth(),imgbackGround.getHeight());
        addActor(imgbackGround);
        crossProcessActor = new CutPercentActor2(new TextureRegion(AssetsUtil.getGameAtla().findRegion("boardbar")));

        crossProcessActor.setPosition(150,42);
        addActor(crossProcessActor);
        star=new Image[3];
        Image[] starAn=new Image[3];
        starEndSpine=new MySpineActor[3];
        for (int i=0;i<star.length;i++){
            star[i]=new Image(AssetsUtil.getGameAtla().findRegion("star"));
            starAn[i]=new Image(AssetsUtil.getGameAtla().findRegion("starAn"));
            star[i].setY(26);
            starAn[i].setY(26);
            starEndSpine[i]=new MySpineActor("res/spine/topStar/fankui/p_fk.json");
            starEndSpine[i].setSize(52,41);
            addActor(starAn[i]);
            // starAn is added before star, so it is drawn beneath it and stays visible as the
            // empty slot while star is hidden; the spine burst is drawn on top.
            addActor(star[i]);
            addActor(starEndSpine[i]);
            star[i].setVisible(false);
            starEndSpine[i].setVisible(false);
        }
        int[] starmark=level.getStartMark();
        // the bar's full width stands for the third star mark scaled by 10/9
        float width=crossProcessActor.getWidth();
        // Example: with marks 1000, 2000 and 3000, a bar width of 300 and a left edge of 150, this
        // gives 1000*9/30000*300+150 = 240, which puts the first star at 30% of the bar.
        float x1= starmark[0]*9/(starmark[2]*10f)*width+crossProcessActor.getX(Align.left);
        star[0].setX(x1,Align.center);
        starAn[0].setX(x1,Align.center);
        starEndSpine[0].setPosition(star[0].getX(Align.center),star[0].getY(Align.center),Align.center);
        float x2= starmark[1]*9/(starmark[2]*10f)*width+crossProcessActor.getX(Align.left);

        star[1].setX(x2,Align.center);
        starAn[1].setX(x2,Align.center);
        starEndSpine[1].setPosition(star[1].getX(Align.center),star[1].getY(Align.center),Align.center);
        // This is the formula above applied to the third mark, which reduces to 0.9 of the width.
        float x3= width*0.9f+crossProcessActor.getX(Align.left);

        star[2].setX(x3,Align.center);
        starAn[2].setX(x3,Align.center);
        starEndSpine[2].setPosition(star[2].getX(Align.center),star[2].getY(Align.center),Align.center);

        score=new Label(markInfo.score+"",AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
        score.setAlignment(Align.center);
        score.setPosition(90,getHeight()/2+14,Align.center);
        score.setFontScale(30/36f);
        addActor(score);
        // With a third mark of 3000 the bar's full scale is 3333.3, so a score of 1500 fills 0.45
        // of it.
        crossProcessActor.setPercnetNow(markInfo.score/(level.getStartMark(3)*1.0f*10/9));

        //进度刷新下星星
        if(markInfo.score>=level.getStartMark(1)){
            star[0].setVisible(true);
        }
        if(markInfo.score>=level.getStartMark(2)){
            star[1].setVisible(true);
        }
        if(markInfo.score>=level.getStartMark(3)){
            star[2].setVisible(true);
        }
    }
    private int finallyscore;

    /**
     * addScore overwrites this value, so it changes where draw stops only when set after addScore
     * while the animation runs.
     */
    public void setFinallyscore(int finallyscore) {
        this.finallyscore = finallyscore;
    }

    private int nowscore;
    private boolean action=false;
    private int addscoredelat;
    public void addScore(int addscore,float times){
        action=true;
        // Rewinds to the score before the gain, so markInfo.score must already include addscore
        // when this is called.
        nowscore=markInfo.score-addscore;
        addscoredelat= (int) (addscore/(30*times));
        finallyscore=markInfo.score;
        // The label counts to the uncapped score in half a second whatever times is, while the bar
        // below is capped and paced by times.
        score.addAction(new LabelAction(score,nowscore,finallyscore,0.5f, Interpolation.linear));
        // Caps the bar's target at full scale, for example 3333 for a third mark of 3000, so the
        // bar stops at 100% even if the score passes it.
        finallyscore=Math.min(finallyscore, (int) (level.getStartMark(3)*1.0f*10/9));
        // The bar advances once per draw, so times is roughly seconds at 30 frames per second: 300
        // points over 1 second gives 10 per frame. If the gap is smaller than 30*times, the step
        // is raised to 1 so the bar still finishes.
        addscoredelat= Math.max(1, (int) ((finallyscore-nowscore)/(30*times)));
        // Snaps the bar back to the starting score before draw moves it forward.
        float x=nowscore/(level.getStartMark(3)*1.0f*10/9);
        crossProcessActor.setPercnetNow(x);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(action){
            // The step is tied to draw calls, so the bar's speed follows the frame rate.
            nowscore+=addscoredelat;
            // Clamps the last step so the bar never overshoots the target, and ends the animation.
            if(nowscore>=finallyscore){
                nowscore=finallyscore;
                action=false;
            }
            float x=nowscore/(level.getStartMark(3)*1.0f*10/9);
            crossProcessActor.setPercnetNow(x);

            // The isVisible check makes each burst play once and skips stars the constructor
            // already showed.
            if(!star[0].isVisible()&&nowscore>=level.getStartMark(1)){
                star[0].setVisible(true);
                starEndSpine[0].setVisible(true);
                starEndSpine[0].getAnimationState().setAnimation(0,"animation",false);
            }
            if(!star[1].isVisible()&&nowscore>=level.getStartMark(2)){
                star[1].setVisible(true);
                starEndSpine[1].setVisible(true);
                starEndSpine[1].getAnimationState().setAnimation(0,"animation",false);

            }
            if(!star[2].isVisible()&&nowscore>=level.getStartMark(3)){
                star[2].setVisible(true);
                starEndSpine[2].setVisible(true);
                starEndSpine[2].getAnimationState().setAnimation(0,"animation",false);

            }
        }
    }

    public void setMarkText(String markText) {
    }
}
