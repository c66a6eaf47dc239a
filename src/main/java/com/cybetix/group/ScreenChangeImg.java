/*
 * Builds a full-screen transition: it stops the music, stretches a background to the game size,
 * and adds a looping loading spine centred at height 210 plus a looping animation chosen by
 * GameConfig.changeBgId.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

public class ScreenChangeImg extends Group{
    public ScreenChangeImg(){
        SoundPlayer.instance.stopMuisc();
        int changeBgId= GameConfig.changeBgId;
        Image image=new Image(AssetsUtil.loadTexture("image/zhuanchangbg.png"));
        image.setSize(GameConfig.gameWidth,GameConfig.gameHight);
        addActor(image);
        setSize((image.getWidth()),(image.getHeight()));
        MySpineActor loadingSpineActor=new MySpineActor(Constant.LOADINGSCREEN);
        loadingSpineActor.getAnimationState().setAnimation(0,"animation",true);
        addActor(loadingSpineActor);
        loadingSpineActor.setPosition(getWidth()/2,210,Align.center);
        MySpineActor image2=new MySpineActor(Constant.ZC_ANIMATION[changeBgId]);
        image2.setAnimation("animation",true);
        image2.setPosition(getWidth()/2,getHeight()/2,Align.center);
        addActor(image2);
        // Advances the shared index so the next instance shows the next animation, wrapping to 0
        // after the last entry; with three entries, 2 becomes 0.
        changeBgId++;
        if(changeBgId>=Constant.ZC_ANIMATION.length){
            GameConfig.changeBgId=0;
        }else{
            GameConfig.changeBgId=changeBgId;
        }
    }

}
