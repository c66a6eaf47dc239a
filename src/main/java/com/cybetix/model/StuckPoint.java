/*
 * Keeps a persisted stuck-point score in BubbleGamePreferences and derives difficulty aids from
 * it. A static flag set through setBelongStuck changes updates: while it is set, gains subtract
 * the whole stored score and losses are skipped. calcMoveEdge reads the score only while the flag
 * is set.
 */
package com.cybetix.model;

import com.cybetix.utils.preferences.BubbleGamePreferences;

public class StuckPoint {
	private static boolean belongStuck;
	
	public static void setBelongStuck(boolean isstuck){
		belongStuck=isstuck;
	}
	
	private static final int ADD_SCORE=0;
	private static final int ADD_SCORE_BONUS=1;
	private static final int SUB_SCORE=2;
	private static final int KEEP_SCORE=3;
	private static final int RESET_SCORE=4;
	/**
	 * Example: with the flag set and a stored score of 7, type 0 or 1 becomes a reset and passes
	 * -7; type 2 returns without writing.
	 */
	public static void updateStuckScore(int type){
		//重置分数
		if (belongStuck&&(type==ADD_SCORE_BONUS||type==ADD_SCORE)) type=RESET_SCORE;
		//保持分数
		if (belongStuck&&type==SUB_SCORE) type=KEEP_SCORE;
		int stuckScore=BubbleGamePreferences.getPreferences().getStuckPointScore();
		int addscore=0;
		switch (type) {
		case ADD_SCORE:
			addscore=1;
			break;
		case ADD_SCORE_BONUS:
			addscore=2;
			break;
		case SUB_SCORE:
			addscore=-1;
			break;
		case KEEP_SCORE:
			return;
		case RESET_SCORE:
			addscore=stuckScore*-1;
			break;
		default:
			return;
		}
		BubbleGamePreferences.getPreferences().updateStuckPoint(addscore);
	}
	
	public static float calcMoveEdge(){
		if (!belongStuck){
			return 0f;
		}
		int score=BubbleGamePreferences.getPreferences().getStuckPointScore();
		// Score 10 or more gives 0.5, 6 to 9 gives 0.25, and 5 or below, negatives included, gives
		// 0.1.
		if (score>=10){
			return 0.5f;
		}else if (score>5){
			return 0.25f;
		}else {
			return 0.1f;
		}
	}
	
	public static boolean changeEasy(){
		if (BubbleGamePreferences.getPreferences().getVictoryCount()<=-5){
			return true;
		}
		return false;
	}
	
}
