package com.cybetix;

public enum BubbleState {
    /**
     * Bubble lifecycle states; the trailing comments name each state.
     */
    BSTAY,  //待命
    BWOODSTAY,//木块待命
    BCOLORFULDYE, //染色弹待命
    BHIT,   //击中动画
    BMOVE,  //生成动画
    DEAL,   //发射中
    BDROP,  //掉落
    BCOLORFUL, //弹跳
    BHOLE,//落入深渊
}
