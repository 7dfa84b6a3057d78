/*
 * Lazy initializer that builds the DeviceOrientationListener tied to the given layout and context.
 */
package com.zenvenia.live.widget.media

import android.content.Context

internal class OrientationListenerProvider(
    private val context: Context,
    private val layout: CameraXPictureLayout
) : Function0<DeviceOrientationListener> {
    override fun invoke(): DeviceOrientationListener {
        return DeviceOrientationListener(layout,context)
    }
}
