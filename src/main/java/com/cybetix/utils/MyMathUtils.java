/*
 * Geometry helpers for bubble paths and collisions: angles between points, distances, rounding,
 * circle tests against points and segments, line-circle intersection, and two offset points built
 * from a start and an end. The collision and offset helpers size themselves from BubbleActor
 * radii. All methods are static and keep no state.
 */
package com.cybetix.utils;

import com.badlogic.gdx.math.Vector2;
import com.cybetix.actor.BubbleActor;
import com.cybetix.bean.PathInfo;

/**
 * Math util.
 * 
 */
public class MyMathUtils
{
	/**
	 * 角度计算
	 * 
	 * @param v1 First point.
	 * @param v2 Second point.
	 * @return Angle in degrees, 0-360.
	 */
	public static float getAngle(Vector2 v1, Vector2 v2)
	{
		// Measures the direction from v2 to v1 and folds atan2's (-180, 180] into [0, 360); e.g.
		// v1 (0,-1) and v2 (0,0) give -90, returned as 270.
		float dx = v1.x - v2.x;
		float dy = v1.y - v2.y;
		
		float angles = (float) Math.toDegrees(Math.atan2(dy, dx));// 角度换算
		
		if (angles < 0)
		{
			angles += 360;
		}
		return angles;
	}
	
	/** 角度差 */
	public static float getAngleCha(double value1, double value2)
	{
		// The difference is truncated to a whole number; e.g. 10.7 and 3.2 give 7.
		return (int) Math.abs(value1 - value2);
	}
	
	/** 转化为两位小数 */
	public static float conversionPoint(float data)
	{
		// Math.round on a float returns an int; e.g. 1.236 becomes 124, then 1.24.
		return (float) (Math.round(data * 100)) / 100;
	}
	
	/** 平方 */
	public static float pow2(float data)
	{
		return (float) Math.pow(data, 2);
	}
	
	/** 两个点之间的距离 */
	public static float dis(Vector2 vec1, Vector2 vec2)
	{
		return (float) Math.sqrt(pow2(vec1.x - vec2.x) + pow2(vec1.y - vec2.y));
	}
	
	/**
	 * 判断两个点是否相交（圆）.
	 * 
	 * @param vec1 First circle.
	 * @param vec2 Second circle.
	 * @return True if two circles intersect.
	 */
	public static boolean intersectRound(Vector2 vec1, Vector2 vec2)
	{
		// Two centers count as touching when their distance is at most BubbleActor.r.
		float boundarys = BubbleActor.r;
		boolean isImpact = false;
		float x1 = vec1.x;//重心位置
		float y1 = vec1.y;
		float x2 = vec2.x;
		float y2 = vec2.y;
		
		float pro = (float) Math.pow((x1 - x2), 2) + (float) Math.pow((y1 - y2), 2);
		if ((float) Math.sqrt(pro) <= boundarys)
		{
			isImpact = true;
		}
		
		return isImpact;
	}
	
	/** 判断圆心到线段的距离 */
	public static boolean judge(Vector2 point, float radius, Vector2 startPosi, Vector2 endPosi)
	{
		// Returns true when the segment crosses the circle's edge: false if both ends lie inside,
		// true if exactly one does.
		int isExistStartPosiToPointLen = 0;
		int isExistEndPosiToPointLen = 0;
		float startPosiToPointLen = (startPosi.x - point.x) * (startPosi.x - point.x) + (startPosi.y - point.y) * (startPosi.y - point.y);
		if (startPosiToPointLen <= radius * radius)
		{
			isExistStartPosiToPointLen = 1;
		}
		float endPosiToPointLen = (endPosi.x - point.x) * (endPosi.x - point.x) + (endPosi.y - point.y) * (endPosi.y - point.y);
		if (endPosiToPointLen <= radius * radius)
		{
			isExistEndPosiToPointLen = 1;
		}
		if (isExistStartPosiToPointLen != 0 && isExistEndPosiToPointLen != 0)
		{
			return false;
		}
		else if (isExistStartPosiToPointLen == 0 && isExistEndPosiToPointLen == 0)
		{
			// With both ends outside, the squared value of Ax+By+C is compared with (A²+B²)r² to
			// avoid a square root. The foot of the perpendicular must then fall strictly between
			// the ends, shown by two positive dot products.
			double lineA = startPosi.y - endPosi.y;
			double lineB = endPosi.x - startPosi.x;
			double lineC = startPosi.x * endPosi.y - endPosi.x * startPosi.y;
			double rz1 = lineA * point.x;
			double rz2 = lineB * point.y;
			double distanceFormDian2Linexy = (rz1 + rz2 + lineC);
			if (distanceFormDian2Linexy * distanceFormDian2Linexy > (lineA * lineA + lineB * lineB) * (double) radius * (double) radius)
			{
				return false;
			}
			else
			{
				double dotpr1 = (point.x - startPosi.x) * (endPosi.x - startPosi.x) + (point.y - startPosi.y) * (endPosi.y - startPosi.y);
				double dotpr2 = (point.x - endPosi.x) * (startPosi.x - endPosi.x) + (point.y - endPosi.y) * (startPosi.y - endPosi.y);
				if (dotpr1 > 0.0 && dotpr2 > 0.0)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * 直线与圆交点的坐标.
	 * 
	 * @param e 半径
	 * @param g 圆心X
	 * @param h 圆心Y
	 * @param c 直线的起始x坐标
	 * @param d 直线的起始y坐标
	 * @param m 直线的终点x坐标
	 * @param n 直线的终点y坐标
	 * @param high 为true时取y较大的交点，否则取离起点较近的交点
	 * @return 交点.
	 */
	public static Vector2 crossoverPoint(float e, float g, float h, float c, float d, float m, float n, boolean high)
	{
		// A vertical line would make the slope divide by zero, so its start x is nudged by 0.1.
		if (c == m)
		{
			c += 0.1f;
		}
		// 直线公式y=b+kx
		float k = (d - n) / (c - m);// 直线斜率
		float b = (d - k * c);// 初始的b
		
		// t is the discriminant from substituting y = b + kx into the circle; if the line misses
		// the circle, t is negative and sqrt yields NaN coordinates.
		double t = (Math.pow(e, 2) - Math.pow(g, 2) - Math.pow((b - h), 2)) * (1 + Math.pow(k, 2)) + Math.pow((b * k - g - k * h), 2);
		
		float q = (float) (Math.sqrt(t) - b * k + g + k * h) / ((float) Math.pow(k, 2) + 1);
		float w = b + k * q;
		
		float q2 = (float) (-Math.sqrt(t) - b * k + g + k * h) / ((float) Math.pow(k, 2) + 1);
		float w2 = b + k * q2;
		
		// Chooses between the two roots: the one nearer the start point, or, with high set, the
		// one with the larger y; ties go to the second root.
		if (!high)//判断那个是坐标大的
		{
			if (Math.sqrt((q - c) * (q - c) + (w - d) * (w - d)) < Math.sqrt((q2 - c) * (q2 - c) + (w2 - d) * (w2 - d)))
			{
			}
			else
			{
				q = q2;
				w = w2;
			}
		}
		else
		{
			if (w > w2)
			{
			}
			else
			{
				q = q2;
				w = w2;
			}
		}
		
		return new Vector2(q, w);
	}
	
	/** 求切点坐标 */
	public static PathInfo getTangentPoint(Vector2 vecStart, Vector2 vecEnd)
	{
		// Builds two points offset from vecStart and vecEnd across their main direction. That
		// direction is bucketed into near +x, near -x, near vertical or diagonal.
		PathInfo info = new PathInfo();
		
		float len = dis(vecStart, vecEnd) / 2;// 两个点之间的距离的一半
		float angle = getAngle(vecEnd, vecStart);
		
		if (angle == 90)
		{
			angle = 90.1f;
		}
		if (angle == 270)
		{
			angle = 270.1f;
		}
		
		float xs = 0;
		float ys = 0;
		float xe = 0;
		float ye = 0;
		
		// Half-distances below 3R (2R plus R) are raised to that; close points get both offsets on
		// the same side, farther ones on opposite sides.
		if (len < BubbleActor.get2R() + BubbleActor.getR())// 两个点距离太近
		{
			len = BubbleActor.get2R() + BubbleActor.getR();
			
			if (angle < 20 && angle >= 0 || angle > 340 && angle <= 360)// x轴正
			{
				xs = vecStart.x;
				ys = vecStart.y - len;
				
				xe = vecEnd.x;
				ye = vecEnd.y - len;
			}
			else if (angle > 160 && angle < 200)// x轴负
			{
				xs = vecStart.x;
				ys = vecStart.y + len;
				
				xe = vecEnd.x;
				ye = vecEnd.y + len;
			}
			else if (angle > 70 && angle < 110 || angle > 250 && angle < 290)// y轴
			{
				xs = vecStart.x - len;
				ys = vecStart.y;
				
				xe = vecEnd.x - len;
				ye = vecEnd.y;
			}
			else
			{
				xs = vecStart.x;
				ys = vecEnd.y - len;
				
				xe = vecEnd.x;
				ye = vecStart.y - len;
			}
		}
		else
		{
			// E.g. start (0,0) and end (400,0), with 200 at least 3R: the angle is 0, so the
			// points are (0,-200) and (400,200).
			if (angle < 20 && angle >= 0 || angle > 340 && angle <= 360)// x轴正
			{
				xs = vecStart.x;
				ys = vecStart.y - len;
				
				xe = vecEnd.x;
				ye = vecEnd.y + len;
			}
			else if (angle > 160 && angle < 200)// x轴负
			{
				xs = vecStart.x;
				ys = vecStart.y + len;
				
				xe = vecEnd.x;
				ye = vecEnd.y - len;
			}
			else if (angle > 70 && angle < 110 || angle > 250 && angle < 290)// y轴
			{
				xs = vecStart.x - len;
				ys = vecStart.y;
				
				xe = vecEnd.x + len;
				ye = vecEnd.y;
			}
			else
			{
				// Diagonal directions take the two other corners of the box spanned by the points.
				xs = vecStart.x;
				ys = vecEnd.y;
				
				xe = vecEnd.x;
				ye = vecStart.y;
			}
		}
		
		info.set(new Vector2(xs, ys), new Vector2(xe, ye));
		
		return info;
	}
	
	public static float getAcuteAngle(float _angle)
	{
		// Angles above 90 are mirrored about 90; e.g. 120 gives 60.
		return _angle > 90.0f ? 180.0f - _angle : _angle;
	}
}
