/*
 * Draws a circle of radius 100 pixels centred in a Swing panel by chaining four cubic Bézier arcs,
 * one per quadrant. The centre is recomputed from the panel's current size on every paint, so the
 * circle stays centred when the window is resized, and main only builds a 300x300 window around
 * the panel.
 */
package com.cybetix.animation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.CubicCurve2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class BezierCircle extends JPanel{

	private static final long serialVersionUID = 1L;

	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);//抗锯齿

		//获得中心点的x和y坐标
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;

		//注意并不是将圆平均分成四等分
		//比如半径为100，不是间隔50为一等分
		//而是0.5522847498*半径的值为一等分
		//所以八条线的控制点都是距离端点一个0.5522847498*半径的位置
		int distance = (int) (0.5522847498 * 100);

		// Each arc starts and ends on an axis at radius 100 and places its two control points
		// distance away along the tangent at each end; the int cast truncates 55.228 to 55.
		CubicCurve2D.Double line1 = new CubicCurve2D.Double(
				centerX - 100, centerY, centerX - 100, centerY - distance,
				centerX - distance, centerY - 100, centerX, centerY - 100);
		CubicCurve2D.Double line2 = new CubicCurve2D.Double(
				centerX, centerY - 100, centerX + distance, centerY - 100,
				centerX + 100, centerY - distance, centerX + 100, centerY);
		CubicCurve2D.Double line3 = new CubicCurve2D.Double(
				centerX + 100, centerY, centerX + 100, centerY + distance,
				centerX + distance, centerY + 100, centerX, centerY + 100);
		CubicCurve2D.Double line4 = new CubicCurve2D.Double(
				centerX, centerY + 100, centerX - distance, centerY + 100,
				centerX - 100, centerY + distance, centerX - 100, centerY);
		// Screen y grows downward, so the arcs run left→top→right→bottom→left, each starting where
		// the previous ended, closing one loop.
		g2d.draw(line1);
		g2d.draw(line2);
		g2d.draw(line3);
		g2d.draw(line4);
	}

	public static void main(String[] args) {
		JFrame f = new JFrame("Bezier Circle");
		f.add(new BezierCircle());
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(300, 300);
		//setLocationRelativeTo()方法用来设置窗口相对于另一个组件的位置
		//如果组件目前没有显示或者为null，那么窗口将会显示于屏幕中央
		f.setLocationRelativeTo(null);
		// Shown last so the window appears already sized and centred.
		f.setVisible(true);
	}

}
