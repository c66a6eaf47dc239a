/*
 * Shared static values for the program: a fixed 720 by 1280 portrait screen size, mode codes,
 * default settings and lookup arrays.
 */
package com.sellebex;

public class Datas {
	public static final int ScreenWidth = 720;
	public static final int ScreenHeight = 1280;
	/**
	 * Unlike the screen size, this is not final, so it starts at 800 and can be reassigned at
	 * runtime.
	 */
	public static  int  maxCustomNum = 800;
	//默认为正常模式 A卷模式
	public final static int AMODE = 0;
	//B卷模式
	public final static int BMODE = 1;
	//C卷竖屏模式
	public final static int CMODE = 2;
	//可用内存检测。
	public static int availableMem = 256;
	//默认线宽
	public final static float lineWidth = 8f;
	//概率从高到底
	public static int[] OUTLINE_SHOOTER_PERCENT ={100,90,80,70,60,50,40,30,20,10,0};
	//等级最高
	public static int[] DDNA_LEVEL_ARR={102,109,137,194,232,235,237};
}
