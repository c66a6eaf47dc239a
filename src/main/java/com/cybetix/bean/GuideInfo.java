/*
 * Static guide and level tables, with lookups over them.
 */
package com.cybetix.bean;

public class GuideInfo {
	
	public static int[] LOCK_GUIDE = {4, 13, 29, 8};
	
	public static int GUIDE_BOOM = 4;
	public static int GUIDE_COLORFUL = 13;
	public static int GUIDE_CROSS = 29;
	public static int GUIDE_RAYCOMBO = 8;
	
	public static int SUPPER_BRUSH = 41;
	public static int SUPPER_STAR = 31;
	
	public static int[] guanka = { 6, 11, 16, 21, 26, 31, 36, 41, 51, 61, 71, 81, 101, 121, 141, 161, 
		181, 201, 221, 241, 261, 281, 301};

	/**
	 * Checks the four LOCK_GUIDE entries for i from 0 to 3, then for i from 4 to 6 compares guide
	 * with i - 3. So it returns true for 4, 13, 29, 8, 1, 2 and 3, and false otherwise.
	 */
	public static boolean containGuide(int guide){
		for (int i = 0; i < 3 + 4; i++) {
			if (i < LOCK_GUIDE.length) {
				if (guide == LOCK_GUIDE[i]) {
					return true;
				}
			}else {
				if (guide == (i - 3)) {
					return true;
				}
			} 	
		}
		return false;
	}
	
	
	/**
	 * Returns the index of level in guanka, or -1; for example, 41 gives 7 and 42 gives -1.
	 */
	public static int contain(int level) {
		for (int i = 0; i < guanka.length; i++) {
			if (guanka[i] == level) {
				return i;
			}
		}
		return -1;
	}
}
