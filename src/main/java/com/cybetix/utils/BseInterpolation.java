/*
 * Eases progress along a cubic Bezier from (0,0) to (1,1) with two control points, as a libGDX
 * Interpolation. setCurve samples the curve at t = 0.1 to 0.9 into nine x, y pairs, and apply
 * interpolates linearly between them; setStepped instead installs a fixed table read by index.
 */
package com.cybetix.utils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public class BseInterpolation extends Interpolation {

    private float[] curves = new float[18];
    private int type = 0;

    float cx1, cy1, cx2, cy2;

    public BseInterpolation() {

    }

    public BseInterpolation(float cx1, float cy1, float cx2, float cy2) {
        setCurve(cx1, cy1, cx2, cy2);
    }

    /**
     * The control points are stored here and sampled into curves.
     */
    public BseInterpolation(float[] cps) {
        cx1 = cps[0];
        cy1 = cps[1];
        cx2 = cps[2];
        cy2 = cps[3];
        setCurve(cx1, cy1, cx2, cy2);
    }

    @Override
    public float apply(float a) {
        return getCurvePercent(a);
    }

    /**
     * Step is 0.1: the 0.03 and 0.006 factors are 3·0.1² and 6·0.1³. For (0,0,1,1) the first x is
     * 0.03 − 0.002 = 0.028, matching 3t² − 2t³ at t = 0.1.
     */
    public void setCurve(float cx1, float cy1, float cx2, float cy2) {
        // samples the bezier curve into 9 points by forward differencing
        float tmpx = (-cx1 * 2 + cx2) * 0.03f;
        float tmpy = (-cy1 * 2 + cy2) * 0.03f;
        float dddfx = ((cx1 - cx2) * 3 + 1) * 0.006f;
        float dddfy = ((cy1 - cy2) * 3 + 1) * 0.006f;

        float x = cx1 * 0.3f + tmpx + dddfx * 0.16666667f;
        float ddfy = 2 * tmpy + dddfy;
        float ddfx = tmpx * 2 + dddfx;
        float y = cy1 * 0.3f + tmpy + 0.16666667f * dddfy;

        float dfy = y;
        float dfx = x;
        for (int i = 0; i < 18; i += 2) {
            curves[i] = x;
            curves[i + 1] = y;
            dfx += ddfx;
            dfy += ddfy;
            ddfx += dddfx;
            ddfy += dddfy;
            x += dfx;
            y += dfy;
        }
    }


    public float getCurvePercent(float percent) {
        // Stepped mode: with the 20-entry table, percent 0.5 gives n = 10 and returns curves[10];
        // percent 1 gives n = 20, capped to curves[19].
        if (type == 1) {
            int len = curves.length;
            int n = (int) (len * percent);
            return n > 19 ? curves[19] : curves[n];
        }
        percent = MathUtils.clamp(percent, 0, 1);
        float dfx = 0;
        int i;
        // Finds the first sample whose x reaches percent and interpolates y between it and the
        // previous sample, or the origin for the first sample.
        for (i = 0; i < curves.length; i += 2) {
            dfx = curves[i];
            if (dfx >= percent) {
                float prevX, prevY;
                if (i == 0) {
                    prevX = 0;
                    prevY = 0;
                } else {
                    prevX = curves[i - 2];
                    prevY = curves[i - 1];
                }
                return prevY + (curves[i + 1] - prevY) * (percent - prevX) / (dfx - prevX);
            }
        }

        // Past the last sample (x about 0.972 on the linear curve) the line runs on to (1,1), so
        // percent 1 returns 1.
        float prevX = curves[i - 2], prevY = curves[i - 1];
        return prevY + (1 - prevY) * (percent - prevX) / (1 - prevX);
    }

    /**
     * Restores linear mode with a straight-line curve; step is not used.
     */
    public void setLinear(int step) {
        type = 0;
        // curves is replaced because setStepped installed a 20-entry array while setCurve writes
        // 18; the (0,0,1,1) curve gives y = x at every sample, so apply returns its clamped input.
        curves = new float[18];
        setCurve(0, 0, 1, 1);
    }

    public void setStepped(int step) {
        type = 1;
        curves = new float[]{
                0f, 0.0099369995f, 0.03772f, 0.039775997f, 0.11936f, 0.08955899f, 0.23364f, 0.15932798f,
                0.36927998f, 0.24912497f, 0.515f, 0.35899195f, 0.65952f, 0.48897094f, 0.79155993f, 0.6391039f,
                0.89983994f, 0.80943286f, 0.9730799f, 1f
        };
    }

    @Override
    public String toString() {
        return "BseInterpolation{ "+cx1+"F,"+cy1+"F,"+cx2+"F,"+cy2+"F}";
    }
}
