package com.zenvenia.live.utils.camera

import android.util.Size

/**
 * Size with width and height that are automatically
 * exchanged based on orientation
 */
class SmartSize(width: Int, height: Int) {
    private val size = Size(width, height)
    /**
     * The sides do not depend on orientation: SmartSize(480, 640) and SmartSize(640, 480) both
     * give long 640 and short 480. getSize keeps the original order.
     */
    private val longSide = Math.max(size.width, size.height)
    private val shortSide = Math.min(size.width, size.height)

    fun getLongSide() = longSide
    fun getShortSide() = shortSide
    fun getSize() = size

    override fun toString() = "SmartSize(${longSide}x${shortSide})"
}
