package com.zenvenia.live.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves along the quadratic Bezier curve from the start to the end value through a control point.
 */
public class PointFEvaluator implements TypeEvaluator<PointF> {
    private final PointF control;

    public PointFEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        PointF point = new PointF();
        point.x = u * u * start.x + 2 * t * u * control.x + t * t * end.x;
        point.y = u * u * start.y + 2 * t * u * control.y + t * t * end.y;
        return point;
    }
}
