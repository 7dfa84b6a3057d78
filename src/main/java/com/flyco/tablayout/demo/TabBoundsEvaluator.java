package com.flyco.tablayout.demo;

import android.animation.TypeEvaluator;

public class TabBoundsEvaluator implements TypeEvaluator<TabBounds> {
    @Override
    public TabBounds evaluate(float fraction, TabBounds startValue, TabBounds endValue) {
        TabBounds bounds = new TabBounds();
        bounds.left = startValue.left + fraction * (endValue.left - startValue.left);
        bounds.right = startValue.right + fraction * (endValue.right - startValue.right);
        return bounds;
    }
}
