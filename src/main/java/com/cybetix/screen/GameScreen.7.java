package com.cybetix.screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.MyPoint;
import com.cybetix.bean.TwoBubble;
import com.cybetix.group.BaseTop;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.model.Level;
import com.cybetix.model.Mark;
import com.cybetix.utils.BseInterpolation;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

// Bubble board logic of the game screen: cloud and magic hat effects,
// row shifting and repositioning, colour changes of bubbles and launch balls, and prop handling.
public class GameScreen extends BaseScreen{
   // neighbour offsets (row, column) for odd rows
   private static final int[] djx = {-1, -1,  0, 0, 1,  1};
   private static final int[] djy = { 0,  1, -1, 1, 0,  1};
   // neighbour offsets (row, column) for even rows
   private static final int[] dox = {-1, -1,  0, 0, 1,  1};
   private  static final int[] doy = {-1,  0, -1, 1, -1,  0};
   private Group allBallGroup;
   private BubbleActor [][] bubbles;
   private BubbleActor currentBall;
   private Level level;
   private DownGroup panelDownGp;
   private LaunchGroup panelLaunchGp;
   private BaseTop panelUpGp;
   private int minH;
   private int beforeMinH;
   private int maxH;
   private int maxL;
   private Array<BubbleActor> cloudSleepList;
   private final LinkedList<BubbleActor> propSignList;
   private int colorfulNum;
   private float topHeight;
   private final int [] neighbor_x;
   private float delayTime;
   private final  Mark markInfo;
   private boolean keepEasy;
    private GameState state;
   private HashMap<Integer, Integer> dealMissionMap;
    final ArrayList<LevelInfo.ColorType> remainColorList;
    public enum GameState {
        ready,ballFly,ballFlyEnd,ballDeal,end
    }
    /**
     * Cloud sheep cover bubbles with cloud within the ten rows at and above minH. Each sheep takes
     * up to two distinct candidates; with only one candidate left, index1 equals index2 and just
     * that one is covered.
     */
    private void cloudSheep() {
        if(cloudSleepList.size==0)return;
        int topMinH = minH;
        if(topMinH -  10>=0)topMinH-=10;
        else topMinH=0;
        List<BubbleActor> yunList = new LinkedList<>();
        // Rows run from minH down to minH-10, clamped at 0, across all 11 columns.
        for(int h=minH;h>=topMinH;h--){
            for(int l=0;l<11;l++){
                BubbleActor bubbleActor = bubbles[h][l];
                if(bubbleActor!=null&&!bubbleActor.isHaveCloud()&&bubbleActor.getColorType()!= LevelInfo.ColorType.CLOUDSHEEP){
                    yunList.add(bubbleActor);
                }
            }
        }
        label:
        for(int cloudIndex=0;cloudIndex<cloudSleepList.size;cloudIndex++){
            BubbleActor cloudSleep = cloudSleepList.get(cloudIndex);
            // Once candidates run out, or a sheep is no longer on the board, the remaining sheep
            // are skipped for this round too.
            if(yunList.size()<=0)break label;
            if(bubbles[cloudSleep.getH()][cloudSleep.getL()]==null)break label;
            MySpineActor xiaoniaoSpineActor = cloudSleep.getXiaoniaoSpineActor();
            if(xiaoniaoSpineActor!=null)xiaoniaoSpineActor.setAnimation("beiji1");
            int index1 = MathUtils.random(yunList.size() - 1);
            int index2 = MathUtils.random(yunList.size() - 1);
            // The retry loop runs only with two or more candidates; with one it would never end.
            if(yunList.size()>=2)
            while (index1 == index2){
                index2 = MathUtils.random(yunList.size() - 1);
            }

            BubbleActor bubbleActor1 = yunList.get(index1);
            // pick the second bubble before the first is removed, so its index still matches
            BubbleActor bubbleActor2 = index1!=index2 ? yunList.get(index2) : null;
            setYunSpine(bubbleActor1,cloudSleep);
            yunList.remove(bubbleActor1);
            if(index1!=index2){
                setYunSpine(bubbleActor2,cloudSleep);
                yunList.remove(bubbleActor2);
            }
        }
    }

    /**
     * Each call advances every magic hat by one. The first call plays the opening animation, and
     * the second drops two bubbles of one shared colour into a pair of adjacent empty cells, then
     * resets the hat to 0.
     */
    public void magicHatAddBubble() {
        List<BubbleActor> magicHatList = new ArrayList<>();
        List<MyPoint> myPointsList = new ArrayList<>();
        int topMinH = minH;
        if (topMinH - 10 >= 0) topMinH -= 10;
        else topMinH = 0;
        for (int i = minH; i >= topMinH; i--) {
            // Even rows hold maxL cells and odd rows 10, matching the staggered hex layout.
            int row = i % 2 == 0 ? maxL : 10;
            for (int j = 0; j < row; j++) {
                BubbleActor bubbleActor = bubbles[i][j];
                if(bubbleActor!=null&&bubbleActor.getColorType()== LevelInfo.ColorType.MAGICHAT)magicHatList.add(bubbleActor);
                // An empty cell is a drop target only if at least one of its six neighbours is
                // occupied, so new bubbles always attach to the cluster.
                if (bubbles[i][j] == null) {
                    boolean isAddNull = false;
                    int[] deltaX;
                    int[] deltaY;
                    if (i % 2 == 0) {
                        deltaX = dox;
                        deltaY = doy;
                    } else {
                        deltaX = djx;
                        deltaY = djy;
                    }
                    for (int k = 0; k < neighbor_x.length; k++) {
                        if(isAddNull)break;
                        int x = i + deltaX[k];
                        int y = j + deltaY[k];
                        // rowLower is the width of the neighbour's row, so a neighbour past the
                        // end of a shorter row is ignored.
                        int rowLower = (x % 2 == 0 ? maxL : 10);
                        if (x < 0 || y < 0) {
                            continue;
                        } else if (x >= maxH || y >= rowLower ) {
                            continue;
                        } else if (bubbles[x][y] == null) {
                            continue;
                        }
                        myPointsList.add(new MyPoint(i,j));
                        isAddNull = true;
                    }
                }
            }
        }
        List<TwoBubble> twoBubbleList = new ArrayList<>();
        for (int i = 0; i < myPointsList.size(); i++) {
            MyPoint myPoint1 = myPointsList.get(i);
            for (int j = i+1; j <myPointsList.size() ; j++) {
                MyPoint myPoint2 = myPointsList.get(j);
                int x1 = myPoint1.x;
                int x2 = myPoint2.x;
                int y1 = myPoint1.y;
                int y2 = myPoint2.y;
                // This accepts only nearby cell pairs. For example (4,3) and (5,3) give a
                // difference sum of -1 and pass, while (4,3) and (5,2) give 0 and pass, but (4,3)
                // and (5,4) give -2 and fail.
                if(Math.abs(x1-x2+y1-y2)<2&&Math.abs(x1-x2)<2&&Math.abs(y1-y2)<2){
                    twoBubbleList.add(new TwoBubble(x1,x2,y1,y2));
                    // Both points are taken out so neither cell is handed to two pairs.
                    myPointsList.remove(myPoint1);myPointsList.remove(myPoint2);
                    break;
                }
            }
        }

        for (int i = 0; i < magicHatList.size(); i++) {
            BubbleActor bubbleActor = magicHatList.get(i);
            MySpineActor magichatspine = bubbleActor.getMagichatSpineActor();
            if(magichatspine!=null){
                bubbleActor.setHatNum(bubbleActor.getHatNum()+1);
                 if(bubbleActor.getHatNum()==1){
                    magichatspine.setAnimation("1",false);
                    // When the opening "1" animation finishes, the listener is cleared so the idle
                    // "1_1" loop starts only once.
                    magichatspine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            magichatspine.clearSpineListeners();
                            magichatspine.setAnimation("1_1",true);
                        }
                    });
                } else if (bubbleActor.getHatNum()==2) {
                    magichatspine.setAnimation("2_1",false);
                    int index = MathUtils.random(0,twoBubbleList.size()-1);
                    // The colour is one of the first six plain colour types, shared by both new
                    // bubbles.
                    LevelInfo.ColorType colorType = LevelInfo.ColorType.forNumber(MathUtils.random(5));
                     TwoBubble twoBubble = twoBubbleList.get(index);
                    twoBubbleList.remove(index);
                    bubbleActor.setHatNum(0);

                    BubbleActor b1 = panelLaunchGp.generatorBubble();
                    b1.setH(twoBubble.getH1());b1.setL(twoBubble.getL1());
                    // Both bubbles start at the hat's centre and only fly to their target cells.
                    b1.setBubbleActor(bubbleActor.getX(1),bubbleActor.getY(1),colorType);
                    allBallGroup.addActor(b1);
                    b1.addAction(Actions.sequence(Actions.moveBy(0,25,0.2f),Actions.moveToAligned(twoBubble.getX1(),twoBubble.getY1(topHeight),
                            Align.center,0.3f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                           // The grid cell is filled only when the flight ends, so until then the
                           // board logic still treats the cell as empty.
                           bubbles[twoBubble.getH1()][twoBubble.getL1()]=b1;
                        }
                    })));

                    BubbleActor b2 = panelLaunchGp.generatorBubble();
                    b2.setBubbleActor(bubbleActor.getX(1),bubbleActor.getY(1),colorType);
                    // The second bubble stays hidden for 0.05 s, then follows the same path,
                    // giving a staggered launch.
                    allBallGroup.addActor(b2);b2.setVisible(false);
                    b2.setH(twoBubble.getH2());b2.setL(twoBubble.getL2());
                    b2.addAction(Actions.sequence(Actions.delay(0.05f),Actions.visible(true),Actions.moveBy(0,25,0.2f),
                            Actions.moveToAligned(twoBubble.getX2(),twoBubble.getY2(topHeight),
                                    Align.center,0.3f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                           bubbles[twoBubble.getH2()][twoBubble.getL2()]=b2;
                        }
                    })));
                }
            }
        }
    }
    /**
     * Attaches a cloud to a bubble after a 0.5 s delay. The cloud flies from the sheep to the
     * bubble in 0.15 s, and a second spine is placed for when the cloud is cleared.
     */
    private void setYunSpine(BubbleActor bubbleActor, BubbleActor cloudSleep) {
        Actor actor=new Actor();
        // A bare helper actor carries the delay and removes itself once the run has fired.
        stage.addActor(actor);
        actor.addAction(Actions.delay(0.5f,Actions.run(new Runnable() {
            @Override
            public void run() {
                // The flag is set only when the delay ends, so a bubble may be picked again before
                // then.
                bubbleActor.setHaveCloud(true);
                MySpineActor yunSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU16);
                yunSpineActor.getAnimationState().setAnimation(0,"animation",true);
                yunSpineActor.setPosition(cloudSleep.getX(Align.center),cloudSleep.getY(Align.center),Align.center);
                bubbleActor.setYunSpineActor(yunSpineActor);
                yunSpineActor.addAction(Actions.moveToAligned(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center),
                        Align.center,0.15f, new BseInterpolation(0.25f,0,0.75f,1)));
                MySpineActor yunDealSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU16_16);
                bubbleActor.setYunDealSpineActor(yunDealSpineActor);
                yunDealSpineActor.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center),Align.center);
                allBallGroup.addActor(yunSpineActor);
                allBallGroup.addActor(yunDealSpineActor);
                actor.remove();
            }
        })));
    }

    /**
     * Turns every active CHANGEPLANE bubble in the ten rows at and above minH one quarter step, in
     * the direction given by isFangxiang.
     */
    private void updatePlaneChange() {
        int minH = this.minH;
        if( minH - 10>0)minH-=10;
        else minH=0;
        for(int i=this.minH;i>=minH;i--){
            int j= i%2==0?11:10;
            for(int k=0;k<j;k++){
                BubbleActor b = bubbles[i][k];
                if(b!=null&&b.getColorType()== LevelInfo.ColorType.CHANGEPLANE&&b.isDealSate()){
                    int angle = b.getPlaneAngle();
                    // rotate one step, wrapping between 0 and 3
                    if(b.isFangxiang())angle = angle + 1 > 3 ? 0 : angle + 1;
                    else angle = angle - 1 >= 0 ? angle - 1 : 3;
                    b.setPlaneAngle(angle);
                }
            }
        }
    }



    /**
     * Resolves the board after a shot. Moving bubbles settle back to BSTAY, and dropped bubbles
     * are cleared from the grid and animated out. Settled bubbles flagged to change colour are
     * returned.
     */
    private ArrayList<BubbleActor> changeColorBall(float fartherdelayTime, int changeIndex, int changeIntervelNum) {
        ArrayList<BubbleActor> changeBallList = new ArrayList<>();
         for(int h=0;h<maxH;h++){
            for(int l=0;l<maxL;l++){
                BubbleActor b = this.bubbles[h][l];
                if(b!=null)
                 switch (b.getState()){
                     case BSTAY:
                     case BMOVE:
                         b.setState(BubbleState.BSTAY);
                         if(b.isChangeColor())changeBallList.add(bubbles[h][l]);
                       if(b.getGhostType()!=0)b.addDelayGhost(fartherdelayTime+0.2f);
                         break;
                     case BDROP:
                         // The cell is cleared before the drop animation, so later scans no longer
                         // count the bubble.
                         bubbles[b.getH()][b.getL()]=null;
                         // Free boom points are counted only while the game is not yet won.
                         if(!BubbleGame.getGame().screenLogic.gameWin){
                             markInfo.getFreeBoomNum();
                         }
                         dealDropAction(b,!BubbleGame.getGame().screenLogic.gameWin,fartherdelayTime,changeIntervelNum);
                         break;
                     default:
                         break;
                 }
            }
        }
        return changeBallList;
    }


    private void updateChangeBall(final float fartherdelayTime, final int changeIndex, int changeIntervelNum) {
        panelUpGp.setBallLab(getOverBallNum()+"");
         ArrayList<BubbleActor> changeBallList= changeColorBall(fartherdelayTime, changeIndex, changeIntervelNum);
        // After a win or a loss, no launch ball or board colours are changed.
        if(BubbleGame.getGame().screenLogic.gameWin||markInfo.isFail())return;
        final ArrayList<LevelInfo.ColorType> colors=calcColorList(remainColorList);
        panelLaunchGp.changeBallProp(markInfo.getPropType(), getStayColorList(false),colors,level);
        setchangeBallColor(level, remainColorList, changeBallList,panelLaunchGp);
    }

    /**
     * Recolours the flagged bubbles using the two ready launch balls. In easy mode with matching
     * launch colours, that colour is added three more times to weight the random pick toward it.
     * Otherwise only the two launch colours are used. Outside easy mode, nothing is recoloured and
     * the list is just cleared.
     */
    public void setchangeBallColor(Level level,ArrayList<LevelInfo.ColorType> remainColorList,ArrayList<BubbleActor> changeColorList,LaunchGroup launchGroup) {
        LevelInfo.ColorType ball1Color = launchGroup.getReadyBallColortype(1);
        LevelInfo.ColorType ball2Color = launchGroup.getReadyBallColortype(2);
        if(changeColorList.isEmpty()||ball1Color==null||ball2Color==null){
            return;
        }
        // remainColorList is narrowed to colours still standing on the board before it is
        // weighted.
        getOnlyStayColorList(remainColorList);
        boolean isEasymodel = keepEasy;
        if(remainColorList.isEmpty()||!isEasymodel){
            changeColorList.clear();
            return;
        }
        if(isEasymodel){
            if(ball1Color==ball2Color){
                remainColorList.add(ball1Color);
                remainColorList.add(ball1Color);
                remainColorList.add(ball1Color);
            }else{
                remainColorList.clear();
                remainColorList.add(ball1Color);remainColorList.add(ball2Color);
            }
        }
        if(this.remainColorList.isEmpty()){
            remainColorList.add(ball2Color);
        }
        int index=0;
        for(BubbleActor b:changeColorList){
            if(isEasymodel){
                index = MathUtils.random(remainColorList.size() - 1);
                b.directUpdateChangeColor(remainColorList.get(index));
            }else{
                b.directUpdateChangeColor(remainColorList.get(++index%remainColorList.size()));
            }
        }
        changeColorList.clear();
    }

    /**
     * Returns how many rows the board should scroll. Rows up to 8 stay fixed. For example,
     * beforeMinH 12 and minH 6 give 8-12 = -4, minH 10 from 12 gives -2, and minH 14 from 12 gives
     * 2.
     */
    private int dealMoveLogic() {
        updateMinH();
        int diffence1 = 0;
        // Scrolling back down is capped at row 8.
        if(beforeMinH>8){
            if(minH<=8)diffence1=8-beforeMinH;
            else {
                diffence1=minH-beforeMinH;
            }
        }
        if(minH>beforeMinH&&minH>8){
             diffence1 = minH-beforeMinH;
        }
        updateTopHeight();
        return diffence1;
    }

    /**
     * The search starts at the current minH and walks upward, so minH only drops to the lowest row
     * that still holds an active bubble. If no bubble is found, minH stays as it was.
     */
    private void updateMinH() {
       for(int i=this.minH;i>=0;i--)
            for(int j=0;j<maxL;j++){
                BubbleActor b = this.bubbles[i][j];
                if(b!=null){
                    if(b.isDealSate()){
                        this.minH=i;
                        return;
                    }
                }
            }
    }

    public int getremainBallNum() {
        int remainNum = 0;
        for(BubbleActor[] arr:bubbles){
            for(BubbleActor b:arr){
                if(b!=null&&b.isDealSate()){
                    remainNum++;
                }
            }
        }
        return remainNum;
    }


    /**
     * Slides every standing bubble to its place for the current topHeight over fartherdelayTime. A
     * positive diffence marks the bubbles BMOVE until they land.
     */
    private void dealMoveBallAction(final int diffence, final float fartherdelayTime) {
        // A one-element array lets the lambdas share the flag, so the top cover is moved only once
        // for all bubbles.
        final boolean[] topzao = {false};
        for(BubbleActor[] arr:bubbles){
            for(final BubbleActor b:arr){
                if(b!=null&&(b.getState()== BubbleState.BSTAY||b.getState()==BubbleState.BMOVE)){
                    if(diffence>0)b.setState(BubbleState.BMOVE);
                    Vector2[] v2={b.getRealPosition(topHeight)};
                    b.addAction(Actions.delay(0,Actions.parallel(Actions.sequence(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            v2[0] =b.getRealPosition(topHeight);
                        }
                    }),Actions.moveToAligned(v2[0].x,v2[0].y, Align.center,fartherdelayTime, Interpolation.pow3Out),
                            Actions.run(()->b.setState(BubbleState.BSTAY))),  Actions.run(()->{
                            if(!topzao[0]){
                                topzao[0] = true;
                                Actor topzaoActor = allBallGroup.findActor("topzhao");
                                if(topzaoActor!=null){
                                    // 1280 is the design height. Half of any difference from the
                                    // real height is added so the cover lines up with the centred
                                    // board.
                                    float newH = topHeight+(1280f-GameConfig.gameHight)/2f;
                                    topzaoActor.setHeight(GameConfig.gameHight-newH);
                                    topzaoActor.addAction(Actions.moveToAligned(360f,newH, Align.bottom,fartherdelayTime, Interpolation.pow3Out));
                                }
                            }
                            }))));
                }
            }
        }

    }


    /**
     * Snaps standing bubbles to their grid positions without animation.
     */
    private void correctPosition() {
        for(BubbleActor[] arr:bubbles){
            for(BubbleActor b:arr){
                if(b!=null&&(b.getState()== BubbleState.BSTAY||b.getState()==BubbleState.BMOVE)){
                    Vector2 realPosition = b.getRealPosition(topHeight);
                    b.setPosition(realPosition.x,realPosition.y,Align.center);
                }
            }
        }
    }

    /**
     * Applies a used prop. propType -1 means none. Uses are counted in dealMissionMap under key
     * 11+propType.
     */
    private  void dealPropLogic(final int propType) {
        if(propType==-1)return;
        if(dealMissionMap.get(11+propType)==null)dealMissionMap.put(11+propType,1);
        else dealMissionMap.put(11+propType,dealMissionMap.get(11+propType)+1);
        switch (propType) {
            // Prop 3 has the launch ball itself removed after delayTime, and the state then moves
            // to ballFlyEnd.
            case 3:
                Actor actor1 = new Actor();
                actor1.addAction(Actions.delay(delayTime,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        currentBall.remove();
                        state=GameState.ballFlyEnd;
                    }
                })));

                stage.addActor(actor1);
                shake(6,true);
            break;
            case 0:
                currentBall.setState(BubbleState.DEAL);
                shake(5,true);
                break;
            default:
                currentBall.setState(BubbleState.DEAL);
                break;
        }
        dealColorful_Crystal(colorfulNum);
        Actor actor = new Actor();
        stage.addActor(actor);
        // The marked bubbles are handled only after delayTime, and the helper actor is removed
        // afterwards.
        actor.addAction(Actions.sequence(Actions.delay(delayTime,Actions.run(new Runnable() {
            @Override
            public void run() {
                // All targets are marked DEAL first, so every one is already in that state when
                // the deal actions start in the second pass. Holes, big coin centres and ghost
                // type 2 are left alone, and bubbles already gone from the grid are skipped.
                for (int i = propSignList.size()-1; i >=0; i--) {
                    BubbleActor b = propSignList.get(i);
                    if(b.getColorType()== LevelInfo.ColorType.HOLE||(b.getColorType()== LevelInfo.ColorType.COINBIG&&b.isBigCoinCenter()))continue;
                    if(b.getGhostType()==2)continue;
                  if(bubbles[b.getH()][b.getL()]!=null)b.setState(BubbleState.DEAL);
                }
                for(int i=propSignList.size()-1;i>=0;i-- ){
                    BubbleActor b = propSignList.get(i);
                    if(b.getColorType()== LevelInfo.ColorType.HOLE||(b.getColorType()== LevelInfo.ColorType.COINBIG&&b.isBigCoinCenter()))continue;
                    if(b.getGhostType()==2)continue;
                    if(bubbles[b.getH()][b.getL()]!=null) {
                        // Prop 1 plays a colourful burst on each target and removes it when the
                        // burst finishes.
                        if (propType == 1) {
                           final MySpineActor mySpineActor = getColorfulSpineActor(b.getX(Align.center), b.getY(Align.center));
                            mySpineActor.setVisible(true);
                            mySpineActor.getAnimationState().setAnimation(0,"play",false);
                            mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){

                                @Override
                                public void complete(AnimationState.TrackEntry entry) {
                                    super.complete(entry);
                                    mySpineActor.clearSpineListeners();
                                    mySpineActor.remove();
                                }
                            });
                        }
                        addDealAction(b);
                    }
                }
                propSignList.clear();
            }
        })),Actions.removeActor()));
        // This runs before the delayed action, so the list still holds this prop's targets.
        if(propSignList.size()!=0)markInfo.addPopCombo();
        markInfo.isShowPop=false;
        panelDownGp.showPropBall(true,false,propType);
        panelLaunchGp.resumeLaunchBall(false);
    }

    private void dealColorful_Crystal(int colorfulNum) {
        if(colorfulNum==0)return;
        LinkedList<BubbleActor> neighborList = new LinkedList<>();
        if(colorfulNum==1){
            for(BubbleActor b:propSignList){
                if(b!=null&&b.getColorType()!=null&&b.getColorType().getNumber()<6){
                    b.getColorType();
                    neighborList.addAll(getNeighborBubblesByState(b.getH(),b.getL(), LevelInfo.ColorType.CRYSTAL));
                }
            }
            neighborList.clear();
        }else{
             for(BubbleActor b:propSignList){
                if(b!=null)b.getColorType();
            }
            neighborList.clear();
        }
    }

    /**
     * Applies a pending crystal colour with a one-shot effect. With no pending colour, the bubble
     * is only set back to BSTAY.
     */
    private void state_BCOLORFULDYE_logic(final BubbleActor b, float fartherdelayTime) {
        b.setState(BubbleState.BSTAY);
        if(b.getCrystleReadyColor()==null)return;
        b.setColorInfo(b.getCrystleReadyColor());
        b.setColorType(b.getCrystleReadyColor());
        // The pending colour is cleared so the same dye is not applied twice.
        b.setCrystleReadyColor(null);
        final MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU8);
        mySpineActor.getAnimationState().setAnimation(0,"animation",false);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                mySpineActor.clearSpineListeners();
                mySpineActor.remove();
                mySpineActor.clear();
            }
        });
        b.addActor(mySpineActor);
        mySpineActor.setPosition(b.getWidth()/2,b.getHeight()/2,Align.center);
    }

}
