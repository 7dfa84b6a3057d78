/*
 * Contract for a source that reports whether scaling is on and the factor to apply.
 */
package com.ixnobex.baselibrary.autosize.provider;

/**
 * 尺寸生成器
 */
public interface SizeProvider {
    boolean isEnabled();
    float getScale();
}
