package com.zenvenia.live.utils.camera

import android.hardware.camera2.params.StreamConfigurationMap
import android.media.MediaRecorder
import android.util.Size

private val defaultSize = SmartSize(640, 480)

// 16:9 ratio, 1920 X 1080 size.
private val videoAspectRatioLimit = SmartSize(1920, 1080)

private val videoSelectMinSize = Size(1080, 1920)

/**
 * Returns an exact 640x480 in either orientation, else the smallest 4:3 size above 320*480 pixels,
 * else the smallest size of any ratio above that. Returns null if none qualify.
 */
fun chooseOptimalSize(config: StreamConfigurationMap): Size? {

    // 1. Target size
    val screenSize = defaultSize

    // 2. Get all available sizes and sort them by area from small to large
    val allSizes = config.getOutputSizes(MediaRecorder::class.java)
        .sortedWith(Comparator { o1, o2 ->
            compareValues(
                o1.height * o1.width,
                o2.height * o2.width
            )
        })
        .map { SmartSize(it.width, it.height) }

    // 3. Keep sizes with a 4:3 aspect ratio
    val validSizes = allSizes
        .filter { it.getLongSide().toFloat() / it.getShortSide() == 4f / 3f }

    // 4. Prefer the target size, then a 4:3 size above 320x480, then any size above 320x480
    return (validSizes.firstOrNull {
        // Comparing long and short sides makes 480x640 match as well.
        it.getLongSide() == screenSize.getLongSide() && it.getShortSide() == screenSize.getShortSide()
    }?.getSize() ?: validSizes.firstOrNull {
        // The threshold is 320*480 = 153,600 pixels. Sizes are sorted by ascending area, so the
        // first match is the smallest larger one.
        it.getLongSide() * it.getShortSide() > 320 * 480
    }?.getSize()) ?: allSizes.firstOrNull {
        it.getLongSide() * it.getShortSide() > 320 * 480
    }?.getSize()
}
