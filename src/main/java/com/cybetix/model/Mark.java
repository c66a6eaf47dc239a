/*
 * Keeps one round's score and combo state. Pop combos count consecutive pops, choose a multiplier
 * from popComboMultiple and feed a free-radio counter, while dropCombo indexes dropComboMultiple.
 * init resets the round and comboFail breaks the current streak; the pop and drop fields carry
 * amounts and positions for display.
 */
package com.cybetix.model;

import com.cybetix.LevelInfo.ColorType;

public class Mark {
    public final int FREE_BOOM_NUM = 20;
    public final int FREE_RADIO_NUM = 7;
    public final int WINMark = 300;
    public float popX = 0;
    public float popY = 0;
    public float dropX = 0;
    public float dropY = 0;
    public boolean isShowPop = false;
    public int score = 0;
    public int popScore = 0;
    public int dropScore = 0;
    public int crownNum = 0;
    public boolean oneCrown = false;
    public boolean twoCrown = false;
    public boolean threeCrown = false;
    public int addOrSubNum = 0;
    public int dropCombo = 0;
    /**
     * Indexed by dropCombo and capped at the last entry, so combos of 2 or more give 6.
     */
    public int[] dropComboMultiple = new int[]{2, 4, 6};
    public boolean dropFlag = false;
    /**
     * The index equals popCombo, so the multiplier rises by one per combo up to 10.
     */
    public int[] popComboMultiple = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private boolean bounce;
    private int freeRadioNum = 0;
    private int freeBoomNum = 0;
    private int maxCombo;
    private int combo = 0;
    private int propType = -1;
    private final int ENMark = 10, DNMark = 20;
    private final int ESMark = 20, DSMark = 20;
    boolean isFail = false;
    private int popCombo = 0;

    public Mark() {

    }

    /**
     * Resets per-round counters but leaves popScore, dropScore, positions, isShowPop and bounce
     * unchanged.
     */
    public void init() {
        combo = 0;
        maxCombo = 0;
        score = 0;
        crownNum = 0;
        popCombo = 0;
        dropCombo=0;
        freeRadioNum = 0;
        addOrSubNum = 0;
        freeBoomNum = 0;
        oneCrown = false;
        twoCrown = false;
        threeCrown = false;
        propType = -1;
        isFail = false;
        dropFlag = false;
    }

    public int getMaxCombo() {
        return maxCombo;
    }

    public boolean isFail() {
        return isFail;
    }

    public void setFail(boolean f) {
        isFail = f;
    }


    public void clearDrop() {
        dropScore = 0;
        dropX = 0;
        dropY = 0;
    }

    public void setDrop(int dropscore, float dropX, float dropY) {
        this.dropScore = dropscore;
        this.dropX = dropX;
        this.dropY = dropY;
    }

    public int getFreeRadioNum() {
        return freeRadioNum;
    }

    public void addPopCombo() {
        this.popCombo++;
        addFreeRadioNum();
        // maxCombo is taken from combo before the increment, e.g. after three calls from zero,
        // combo is 3 and maxCombo is 2.
        this.maxCombo = this.maxCombo < this.combo ? this.combo : this.maxCombo;
        combo++;
    }

    public void addFreeRadioNum() {
        freeRadioNum++;
    }

    public void comboFail() {
        combo = 0;
        popCombo = 0;
        // A streak that reached FREE_RADIO_NUM (7) keeps its free-radio count; shorter streaks
        // lose it.
        if (freeRadioNum < FREE_RADIO_NUM)
            freeRadioNum = 0;
    }

    public void clearFreeRadioNum() {
        freeRadioNum = 0;
    }

    public void clearFreeBoomNum() {
        freeBoomNum = 0;
    }
    public int getPopCombo() {
        return popCombo;
    }

    public void clearPopCombo() {
        popCombo= 0;
    }

    public int getPopMarkMutiple() {
        // Values past the table return its last entry, e.g. popCombo 3 gives 3 and 15 gives 10.
        if (popCombo >= popComboMultiple.length) {
            return popComboMultiple[popComboMultiple.length - 1];
        } else {
            return popComboMultiple[popCombo];
        }
    }
    public int getDropMarkMutiple() {
        if (dropCombo >= dropComboMultiple.length) {
            return dropComboMultiple[dropComboMultiple.length - 1];
        } else {
            return dropComboMultiple[dropCombo];
        }
    }

    public boolean isBounce() {
        return bounce;
    }

    public void setBounce(boolean bounce) {
        this.bounce = bounce;
    }

    public int switchMark(ColorType colorType, boolean isSpecial) {
        boolean tag = false;
        // Returns ENMark (10) only for a special bubble whose color number is below 6; a null
        // color or any other case gives DNMark (20).
        if (colorType != null && colorType.getNumber() < 6) tag = true;
        else tag = false;
        if (isSpecial && tag)
            return ENMark;
        return DNMark;
    }

    public int getPropType() {
        return propType;
    }

    public void setPropType(int propType) {
        this.propType = propType;
    }

    public int getFreeBoomNum() {
        return freeBoomNum;
    }

    public void addFreeBoomNum(boolean addNum) {
        // true extends the free-boom count by one and false resets it to zero.
        if (addNum) {
            freeBoomNum++;
        } else {
            freeBoomNum = 0;
        }
    }

    public void setFreeRadioNum(int freeRadioNum) {
        this.freeRadioNum=freeRadioNum;
    }
    public void setFreeBoomNum(int freeBoomNum) {
        this.freeBoomNum=freeBoomNum;
    }
}
