/*
 * Moves its target from a start point to an end point along an arc of a circle of the given radius
 * that passes through both points. If the points are more than two radii apart, it moves in a
 * straight line instead. The start comes from setStartPosition, not from the actor, so begin does
 * nothing.
 */
package com.cybetix.animation.myaction;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

/**
 * 两点移动到 圆弧式移动
 */
public class MoveToActionCircle extends TemporalAction {
    private float startX, startY;
    private float endX, endY;
    private int alignment = Align.center;
    private boolean pointright;
    private float radius;

    @Override
    protected void begin() {
    }

    @Override
    protected void update(float progress) {
        float x, y;
        if (progress == 0) {
            x = startX;
            y = startY;
        } else if (progress == 1) {
            x = endX;
            y = endY;
        } else {
            // Centers equidistant from both points lie on x = temp − k·y. This divides by endX −
            // startX, so the two points need different x.
            double temp = (Math.pow(endX, 2) - Math.pow(startX, 2) + Math.pow(endY, 2) - Math.pow(startY, 2)) / 2.0 / (endX - startX);
            double k = (endY - startY) / (endX - startX);

            // Substituting that line into (x − startX)² + (y − startY)² = radius² gives a·y² + b·y
            // + c = 0. Its two roots are the two possible centers.
            double a = Math.pow(k, 2) + 1;
            double b1 = 2 * k * (startX - temp);
            double b2 = 2 * startY;
            double b = b1 - b2;
            double c1 = Math.pow((startX - temp), 2);
            double c2 = Math.pow(startY, 2);
            double c3 = Math.pow(radius, 2);
            double c = c1 + c2 - c3;

            double delta = b * b - 4 * a * c;

            double Y1 = (-b + Math.sqrt(delta)) / 2 / a;
            double X1 = temp - k * Y1;
            double Y2 = (-b - Math.sqrt(delta)) / 2 / a;
            double X2 = temp - k * Y2;

            // The law of cosines on the chord gives the central angle. Example: start (0,0), end
            // (2,0), radius 1 gives center (1,0) and angle π, and at progress 0.5 the point is
            // (1,−1).
            double arccos_MiddleX = (radius * radius + radius * radius - (startX - endX) * (startX - endX) - (startY - endY) * (startY - endY)) / (2 * radius * radius);
            double Angle_MiddleX = Math.acos(arccos_MiddleX);
            // pointright picks the center from the + root. Either way, the start point is rotated
            // counterclockwise about the chosen center by angle × progress.
            if (pointright) {
                x = (float) (X1 + (startX - X1) * Math.cos(Angle_MiddleX * progress) - (startY - Y1) * Math.sin(Angle_MiddleX * progress));
                y = (float) (Y1 + (startX - X1) * Math.sin(Angle_MiddleX * progress) + (startY - Y1) * Math.cos(Angle_MiddleX * progress));
            } else {
                x = (float) (X2 + (startX - X2) * Math.cos(Angle_MiddleX * progress) - (startY - Y2) * Math.sin(Angle_MiddleX * progress));
                y = (float) (Y2 + (startX - X2) * Math.sin(Angle_MiddleX * progress) + (startY - Y2) * Math.cos(Angle_MiddleX * progress));
            }
            double d = Math.sqrt(((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY)));
            // No circle of this radius fits beyond two radii, so this straight interpolation
            // overrides the arc result.
            if (d > 2 * radius) {
                x = startX + (endX - startX) * progress;
                y = startY + (endY - startY) * progress;
            }
        }
        target.setPosition(x, y, alignment);
    }

    @Override
    public void reset() {
        // Only the alignment is restored; start, end, radius and pointright keep their values
        // until set again.
        super.reset();
        alignment = Align.center;
    }

    public void setStartPosition(float Startx, float Starty) {
        this.startX = Startx;
        this.startY = Starty;
    }

    public void setRadius(float rad) {
        this.radius = rad;
    }

    public void setPosition(float x, float y) {
        this.endX = x;
        this.endY = y;

    }

    public void setPointright(boolean pointright) {
        this.pointright = pointright;
    }

    public void setPosition(float x, float y, int alignment) {
        this.endX = x;
        this.endY = y;
        this.alignment = alignment;
    }

    public float getX() {
        return endX;
    }

    public void setX(float x) {
        this.endX = x;
    }

    public float getY() {
        return endY;
    }

    public void setY(float y) {
        this.endY = y;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
