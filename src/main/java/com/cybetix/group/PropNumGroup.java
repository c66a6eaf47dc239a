/*
 * A badge image with a number label centred on it, 4 units above the middle, for showing prop
 * counts.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;

/*
功能描述：道具里面的数字组件
**/
public class PropNumGroup extends Group {
    private Label numLabel;
    public PropNumGroup(int num){
        Image img=new Image(AssetsUtil.getGameAtla().findRegion("quantity"));
        this.setSize(img.getWidth(),img.getHeight());
        this.addActor(img);
        numLabel=new Label(""+num,AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_26_1.fnt"));
        numLabel.setAlignment(Align.center);
        this.addActor(numLabel);
        numLabel.setPosition(this.getWidth()/2,this.getHeight()/2+4,Align.center);
    }
    /**
     * Replaces only the text; the badge keeps the size of its image whatever the number.
     */
    public void setTextNum(int num){
        numLabel.setText(num);
    }
}
