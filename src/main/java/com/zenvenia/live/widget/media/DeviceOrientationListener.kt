/*
 * Turns the device's physical tilt into a Surface rotation and pushes it into the layout's
 * imageCapture, so saved photos follow how the phone is held.
 */
package com.zenvenia.live.widget.media

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface

class DeviceOrientationListener(
    private val layout: CameraXPictureLayout,
    context: Context
) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }

        // Each 90° band maps inversely; for example, 90° becomes ROTATION_270.
        val rotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        layout.imageCapture?.setTargetRotation(rotation)
    }
}
