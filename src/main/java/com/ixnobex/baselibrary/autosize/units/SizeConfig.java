/*
 * Holds the design-draft dimensions and the matching options, exposed read-only through getters.
 * By default both width and height matching are on, no special unit is used, and sizes are
 * measured against the window rather than the device.
 */
package com.ixnobex.baselibrary.autosize.units;

/**
 * 保存尺寸参数
 *
 */
public class SizeConfig
{
    /**
     * 设计稿,宽-逻辑像素
     **/
    private float designWidth;
    /**
     * 设计稿,高-逻辑像素
     **/
    private float designHeight;
    /**
     * 宽度方向匹配
     **/
    private boolean widthSupported = true;
    /**
     * 高度方向匹配
     **/
    private boolean heightSupported = true;
    /**
     * 尺寸单位
     */
    private SizeUnit unit = SizeUnit.NONE;
    /**
     * 设备尺寸 > 窗口尺寸
     **/
    private boolean useDeviceSize = false;

    ///////////////////////////////////////////////////////////////////////////
    // getters
    ///////////////////////////////////////////////////////////////////////////

    public float getDesignHeight()
    {
        // Design sizes are 0 when not assigned.
        return designHeight;
    }

    public float getDesignWidth()
    {
        return designWidth;
    }

    public SizeUnit getUnit()
    {
        return unit;
    }

    public boolean isWidthSupported()
    {
        return widthSupported;
    }

    public boolean isHeightSupported()
    {
        return heightSupported;
    }

    public boolean isUseDeviceSize()
    {
        return useDeviceSize;
    }

}
