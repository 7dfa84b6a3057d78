/*
 * Answers every font request from a Lottie animation with one fixed typeface, whatever family is
 * asked for.
 */
package com.zenvenia.live.widget

import android.graphics.Typeface
import com.airbnb.lottie.FontAssetDelegate

class HomeworkMissionFontDelegate : FontAssetDelegate() {
    override fun fetchFont(fontFamily: String): Typeface {
        return Typeface.create("PingFang SC", Typeface.NORMAL)
    }
}
