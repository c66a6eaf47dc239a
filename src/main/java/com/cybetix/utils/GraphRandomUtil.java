/*
 * Assigns random colors to a set of bubbles so that no two touching bubbles share a color, by
 * backtracking over a neighbor graph. createGraph must run first: it shuffles the palette, marks
 * every listed bubble RANDOMCOLOR, and builds one GraphRandom per bubble. Each GraphRandom's chain
 * lists the bubble's hex neighbors, either as indexes into the list or as fixed-color entries with
 * index -1. DFS_random(0) then walks the bubbles in list order, trying each palette color and
 * keeping it when checkPointIColorJ accepts it. All state is static and shared, so each run
 * overwrites the previous one.
 */
package com.cybetix.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.cybetix.LevelInfo;
import com.cybetix.LevelInfo.ColorType;
import com.cybetix.actor.BubbleActor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Graph coloring util.
 * 
 */
public class GraphRandomUtil
{
	/**
	 * Number of bubbles being colored; DFS_random reports success when its index reaches this.
	 */
	static int vertexSize;
	
	//颜色链表
	static ArrayList<LevelInfo.ColorType> colorArray = new ArrayList<LevelInfo.ColorType>();
	
	//图的链表
	static ArrayList<GraphRandom> graphRandoms = new ArrayList<GraphRandom>();
	
	/**
	 * Scratch arrays of neighbor rows and columns, reused by every getRandomNeighbor call.
	 */
	private static final int neighbor_x[] = new int[6];
	private static final int neighbor_y[] = new int[6];
	
	/**
	 * Row and column offsets for the neighbors of a bubble in an odd row.
	 */
	private static final int djx[] = { 0, 0, -1, -1, 1, 1 };
	private static final int djy[] = { -1, 1, 0, 1, 0, 1 };
	
	/** 偶数 */
	private static final int dox[] = { 0, 0, -1, -1, 1, 1 };
	private static final int doy[] = { -1, 1, -1, 0, -1, 0 };
	
	/**
	 * Scratch flags, one per palette color, cleared and refilled by each colorEnableNum call.
	 */
	static Boolean[] useColorList;
	
	/**
	 * Set once a full coloring is found; the recursion reads it, not return values, to unwind.
	 */
	static boolean findout = false;
	
	/**
	 * Create graph for randomize colors.
	 * 
	 * @param _bubbles Bubbles.
	 * @param _colorList Colors.
	 * @param _bubbleArray Elements in the stage.
	 */
	public static void createGraph(LinkedList<BubbleActor> _bubbles, ArrayList<ColorType> _colorList, BubbleActor[][] _bubbleArray)
	{
		findout = false;
		graphRandoms.clear();
		colorArray.clear();
		// The boxed Boolean array starts as nulls; colorEnableNum fills it with false before
		// reading it.
		useColorList = new Boolean[_colorList.size()];
		vertexSize = _bubbles.size();//图的点的个数
		colorArray.addAll(_colorList);//颜色链表
		
		//随机打乱颜色
		for (int i = 0; i < _colorList.size(); i++)
		{
			// Swaps each slot with a random slot in [0, size-1] inclusive, so a slot may swap with
			// itself and DFS tries colors in a new order each run.
			int index = MathUtils.random(_colorList.size() - 1);
			LevelInfo.ColorType info = colorArray.get(i);
			colorArray.set(i, colorArray.get(index));
			colorArray.set(index, info);
		}
		
		LinkedList<BubbleActor> hexinfoList = new LinkedList<BubbleActor>();
		
		for (BubbleActor hexInfo : _bubbles)
		{
			// Marking every listed bubble uncolored first lets the later checks tell settled
			// bubbles from ones still to be colored.
			hexInfo.setColorInfo(ColorType.RANDOMCOLOR);
			// Index i of graphRandoms matches the i-th bubble of _bubbles, the same index that
			// indexOf returns below.
			graphRandoms.add(new GraphRandom(hexInfo, null));
		}
		
		int index = 0;
		
		for (BubbleActor hexInfo : _bubbles)
		{
			VertexRandom vertexRandom = graphRandoms.get(index).nextVertex;
			
			getRandomNeighbor(hexInfo.getH(), hexInfo.getL(), hexinfoList, _bubbleArray);
			
			for (BubbleActor hexInfo2 : hexinfoList)
			{
				// -1 means the neighbor is outside the set being colored, so its current color is
				// treated as fixed.
				int temp = _bubbles.indexOf(hexInfo2);
				
				if (temp == -1)
				{
					int tempColor = hexInfo2.getColorType() == null ? -1 : hexInfo2.getColorType().getNumber();
					
					// Outside neighbors are dropped when they have no color, or a color other than
					// RANDOMCOLOR numbered 6 or more; the rest stay in the chain.
					if (hexInfo2.getColorType() == null || (hexInfo2.getColorType() != ColorType.RANDOMCOLOR && tempColor >= 6))
					{
						continue;
					}
				}
				
				// The first neighbor becomes the chain head; later ones are appended through
				// vertexRandom, which tracks the tail.
				if (vertexRandom == null)//第一次生成链表
				{
					int tempInt = -1;
					if (temp == -1)
					{
						tempInt = hexInfo2.getColorType().getNumber();
					}
					// Outside neighbors store their color number with index -1; listed neighbors
					// store their list index with -1 as the color.
					graphRandoms.get(index).nextVertex = new VertexRandom(_bubbles.indexOf(hexInfo2), null, tempInt);
					vertexRandom = graphRandoms.get(index).nextVertex;
				}
				else
				{
					int tempInt = -1;
					if (temp == -1)
					{
						tempInt = hexInfo2.getColorType().getNumber();
					}
					
					vertexRandom.next = new VertexRandom(_bubbles.indexOf(hexInfo2), null, tempInt);
					vertexRandom = vertexRandom.next;
				}
			}
			index++;
		}
	}
	
	/**
	 * 得到周边点.
	 * 
	 * @param _h Row.
	 * @param _l Column.
	 * @param _list Receives the neighbors.
	 * @param _bubbleArray Elements in the stage.
	 */
	private static void getRandomNeighbor(int _h, int _l, LinkedList<BubbleActor> _list, BubbleActor[][] _bubbleArray)
	{
		_list.clear();
		int[] base, baseOffly;
		// Row parity picks the offset tables; e.g. even row 2, column 3 gives (2,2), (2,4), (1,2),
		// (1,3), (3,2) and (3,3).
		if (_h % 2 == 0)
		{
			base = dox;
			baseOffly = doy;
		}
		else
		{
			base = djx;
			baseOffly = djy;
		}
		for (int i = 0; i < 6; i++)
		{
			neighbor_x[i] = base[i] + _h;
			neighbor_y[i] = baseOffly[i] + _l;
		}
		for (int i = 0; i < neighbor_x.length; i++)
		{
			int h = neighbor_x[i];
			int l = neighbor_y[i];
			// Even rows accept columns 0 to 10 and odd rows 0 to 9; rows must be below 500.
			int end = 10;
			
			if (h % 2 == 0)
			{
				end++;
			}
			
			if (h >= 0 && l >= 0 && h < 500 && l < end)
			{
				BubbleActor hexInfo = _bubbleArray[h][l];
				if (hexInfo != null)
				{
					_list.add(hexInfo);
				}
			}
		}
	}
	
	/**
	 * 允许的颜色个数.
	 * 
	 * @param vi Vertex index.
	 * @return Number of active colors.
	 */
	static int colorEnableNum(int vi)
	{
		// Counts how many palette colors vertex vi may still take. Fixed entries (-1) and vertices
		// whose color number is below 6 report 1. An uncolored vertex reports the palette size
		// minus the distinct colors among its neighbors; e.g. 4 colors with neighbors A, A, B and
		// one uncolored gives 4 - 2 = 2.
		int num = 0;
		Arrays.fill(useColorList, false);
		
		if (vi == -1)
		{
			return 1;
		}
		else
		{
			if (graphRandoms.get(vi).node.getColorType().getNumber() < 6)
			{
				return 1;
			}
			else
			{
				VertexRandom vertexRandom = graphRandoms.get(vi).nextVertex;
				while (vertexRandom != null)
				{
					ColorType colorType;
					if (vertexRandom.index == -1)
					{
						colorType = ColorType.forNumber(vertexRandom.colorNumber);
					}
					else
					{
						colorType = graphRandoms.get(vertexRandom.index).node.getColorType();
					}
					
					int index = colorArray.indexOf(colorType);
					// Uncolored neighbors constrain nothing and are not counted.
					if (colorType == ColorType.RANDOMCOLOR)
					{
						vertexRandom = vertexRandom.next;
						continue;
					}
					
					if (!useColorList[index])
					{
						useColorList[index] = true;
						num++;
					}
					
					vertexRandom = vertexRandom.next;
				}
				
				return colorArray.size() - num;// 允许的颜色个数
			}
		}
	}
	
	/**
	 * 颜色查找：false表示可以用这种颜色，true表示颜色已用过.
	 * 
	 * @param vi Vertex index.
	 * @param cj Vertex entry.
	 * @param color Color number.
	 * @return True if the color is already used.
	 */
	static boolean colorP(int vi, VertexRandom cj, int color)
	{
		if (vi == -1)//如果是固定颜色
		{
			if (cj.colorNumber != color)
			{
				return false;// 可以用这种颜色
			}
			else
			{
				return true;
			}
		}
		else
		{
			// For a vertex that already has a color, the answer is whether that color equals
			// color; for an uncolored one, whether any colored neighbor already has it.
			if (graphRandoms.get(vi).node.getColorType() != ColorType.RANDOMCOLOR)
			{
				if (graphRandoms.get(vi).node.getColorType().getNumber() != color)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
			else
			{
				boolean flag = false;
				
				VertexRandom vertexRandom = graphRandoms.get(vi).nextVertex;
				
				while (vertexRandom != null)
				{
					ColorType colorType;
					if (vertexRandom.index == -1)
					{
						colorType = ColorType.forNumber(vertexRandom.colorNumber);
					}
					else
					{
						colorType = graphRandoms.get(vertexRandom.index).node.getColorType();
					}
					
					// Null and RANDOMCOLOR neighbors hold no color yet, so they are skipped.
					if (colorType == null)
					{
						vertexRandom = vertexRandom.next;
						continue;
					}
					
					if (colorType == ColorType.RANDOMCOLOR)
					{
						vertexRandom = vertexRandom.next;
						continue;
					}
					
					if (colorType.getNumber() == color)
					{
						flag = true;// 表示颜色已用过
						break;
					}
					
					vertexRandom = vertexRandom.next;
				}
				
				if (flag == false)//如果颜色没用过
				{
					return false;// 可以用这种颜色
				}
				else
				{
					return true;// 颜色已用
				}
			}
		}
	}
	
	/** 颜色的种类 */
	static int colorKind(int vi, VertexRandom cj)
	{
		if (vi == -1)//如果是固定颜色
		{
			return cj.colorNumber;
		}
		else
		{
			// -1 marks a vertex with no usable color yet.
			ColorType colorType = graphRandoms.get(vi).node.getColorType();
			if (colorType == null || colorType == ColorType.RANDOMCOLOR)
			{
				return -1;
			}
			else
			{
				return colorType.getNumber();
			}
		}
	}
	
	/**
	 * 深度优先遍历.
	 * 
	 * @param vj Vertex index.
	 * @return True if find out a solution.
	 */
	public static boolean DFS_random(int vj)
	{
		// Reaching vertexSize means every bubble got an accepted color; with an empty list the
		// first call succeeds at once.
		if (vj == vertexSize)
		{
			findout = true;
			Gdx.app.log("random", "success");
			return true;
		}
		
		// Colors are tried in the shuffled palette order; the color is set before the check
		// because checkPointIColorJ and colorP read node colors.
		for (ColorType colorType : colorArray)
		{
			// The color stays set while trying; the next loop pass overwrites it, and it is
			// cleared when every color fails.
			graphRandoms.get(vj).node.setColorType(colorType);
			
			if (checkPointIColorJ(vj, colorType.getNumber()))
			{
				// The return value is ignored; success is detected through findout right after.
				DFS_random(vj + 1);
			}
			if (findout)
			{
				return true;
			}
		}
		
		// When no color fits, the bubble is reset to RANDOMCOLOR so earlier vertices see it as
		// uncolored while they try their next color.
		graphRandoms.get(vj).node.setColorType(ColorType.RANDOMCOLOR);
		
		if (vj == 0)
		{
			Gdx.app.log("random", "fail");
		}
		return false;
	}
	
	/**
	 * Accepts _colorNumber for vertex _index, whose node already holds that color, only while each
	 * neighbor keeps a choice. A neighbor with no options left rejects it, and so does a neighbor
	 * with one option that colorP reports as taken by _colorNumber.
	 */
	static boolean checkPointIColorJ(int _index, int _colorNumber)
	{
		VertexRandom vertexRandom = graphRandoms.get(_index).nextVertex;
		while (vertexRandom != null)
		{
			int vis = vertexRandom.index;
			
			if (colorEnableNum(vis) == 0)
			{
				return false;
			}
			
			if (colorEnableNum(vis) == 1)//remain only one
			{
				if (colorP(vis, vertexRandom, _colorNumber))
				{
					return false;
				}
			}
			
			// For a neighbor with one option, color becomes the first palette color colorP reports
			// for it (0 if none); for a colored neighbor that is its own color. The loop below
			// rejects when another neighbor of it already has that color, or has one option that
			// clashes with it.
			if (colorEnableNum(vis) == 1)//remain only one
			{
				int color = 0;
				for (int i = 0; i < colorArray.size(); i++)
				{
					if (colorP(vis, vertexRandom, colorArray.get(i).getNumber()))
					{
						color = colorArray.get(i).getNumber();
						break;
					}
				}
				
				// Fixed entries have no chain of their own to inspect.
				if (vis == -1)
				{
					vertexRandom = vertexRandom.next;
					continue;
				}
				
				VertexRandom vertexRandom2 = graphRandoms.get(vis).nextVertex;
				while (vertexRandom2 != null)
				{
					int viis = vertexRandom2.index;
					if (viis == _index)//skip the vertex being colored
					{
						vertexRandom2 = vertexRandom2.next;
						continue;
					}
					
					if (colorKind(viis, vertexRandom2) == color)
					{
						return false;
					}
					
					if (colorEnableNum(viis) == 1 && colorP(viis, vertexRandom2, color))
					{
						return false;
					}
					vertexRandom2 = vertexRandom2.next;
				}
			}
			
			vertexRandom = vertexRandom.next;
		}
		
		return true;
	}
}
