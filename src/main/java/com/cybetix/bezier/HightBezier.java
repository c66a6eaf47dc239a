/*
 * Evaluates a quartic Bézier curve. addPoint stores five control points by reference and makes a
 * scratch vector, and valueAt then blends the points with Bernstein weights into the caller's
 * vector. valueAt needs addPoint to have run first, since it reads indices 0 to 4.
 */
package com.cybetix.bezier;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class HightBezier {
    /**
     * A scratch copy of the first point, so scaling it never changes a stored control point.
     */
    private Vector2 tmp;
    private ArrayList<Vector2> mControlPoints = new ArrayList<>();

    public  Vector2 valueAt(Vector2 pos, float t) {

        Vector2 v1 = mControlPoints.get(0);
        Vector2 v2 = mControlPoints.get(1);
        Vector2 v3 = mControlPoints.get(2);
        Vector2 v4 = mControlPoints.get(3);
        Vector2 v5 = mControlPoints.get(4);


        float omt = 1 - t;
        float omt2 = omt * omt;
        float t2 = t * t;



        // The weights are (1-t)^4, 4(1-t)^3t, 6(1-t)^2t^2, 4t^3(1-t) and t^4; at t = 0.5 they are
        // 1/16, 4/16, 6/16, 4/16 and 1/16, which sum to 1.
        pos.set(v1).scl(omt2 * omt2);
        pos.add( tmp.set(v2).scl(omt2     * 4 * omt      * t) );
        pos.add( tmp.set(v3).scl(omt2     * 6            * t2) );
        pos.add( tmp.set(v4).scl(4        * t2           * t * omt) );
        pos.add(tmp.set(v5).scl( t2 * t2));
        return pos;
    }

    public void addPoint(Vector2 v1, Vector2 v2, Vector2 v3, Vector2 v4, Vector2 v5) {
        mControlPoints.clear();
        mControlPoints.add(v1);
        mControlPoints.add(v2);
        mControlPoints.add(v3);
        mControlPoints.add(v4);
        mControlPoints.add(v5);
        tmp = v1.cpy();
    }

    public void clearPoint() {
        mControlPoints.clear();
    }
}
