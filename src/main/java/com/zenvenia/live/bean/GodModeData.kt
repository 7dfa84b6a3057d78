package com.zenvenia.live.bean

import android.graphics.Bitmap

/**
 * rightTxt defaults to an empty string but can still be set to null.
 */
data class GodModeData(
    var type: Int,
    var leftTxt: String,
    var rightTxt: String? = "",
    var bitmap: Bitmap?
)
