/*
 * Lazy initializer for the display service; the safe cast returns null when it is unavailable.
 */
package com.zenvenia.live.widget.media

import android.content.Context
import android.hardware.display.DisplayManager

internal class DisplayManagerProvider(private val context: Context) : Function0<DisplayManager?> {
    override fun invoke(): DisplayManager? =
        context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
}
