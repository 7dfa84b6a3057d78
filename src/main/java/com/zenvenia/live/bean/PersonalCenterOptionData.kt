/*
 * Holds one option row: a type code, two texts and an optional bitmap.
 */
package com.zenvenia.live.bean

import android.graphics.Bitmap

data class PersonalCenterOptionData(
    var type: Int,
    var leftTxt: String,
    /**默认无内容*/
    var rightTxt: String? = "",
    var bitmap: Bitmap?
)
