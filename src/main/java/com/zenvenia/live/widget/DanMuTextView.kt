/*
 * Shows bullet text in a text view in three forms: a gift line with an inline icon, text with a
 * solid or vertical gradient color, and a three-part colored reward line. loadGiftIcon fetches the
 * icon through Glide and hands the result, or the default drawable on failure, to showGiftText.
 * showGiftText builds the span directly on the main thread and otherwise posts setGiftSpan to the
 * main handler. setGradientText clears the shader and typeface left by earlier calls before it
 * applies new colors, so the view can be reused.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import fendefen.student.app.mobile.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenvenia.live.LiveApp
import com.zenvenia.live.parser.CenteredImageSpan
import kotlin.math.abs

class DanMuTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The same x28 size sets both the Glide request size and the icon bounds in the span.
     */
    private val iconSize = resources.getDimension(R.dimen.x28).toInt()

    /**
     * Runs on the main thread when posted by showGiftText; it builds the same span as that
     * method's direct path.
     */
    private fun setGiftSpan(nick: String?, icon: Drawable) {
        val spannableString = SpannableString(
            context.getString(
                R.string.live_gift_bullet_text, nick
            )
        )
        // The icon replaces characters 0 to 3 of the formatted text, so that text must be at least
        // three characters long. Setting bounds changes the passed drawable itself.
        spannableString.setSpan(
            CenteredImageSpan(icon.apply {
                setBounds(0, 0, iconSize, iconSize)
            }, 2),
            0,
            3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text = spannableString
    }

    fun showGiftText(icon: Drawable?, nick: String?) {
        // A null icon, such as one from a failed load, falls back to the bundled gift drawable.
        val icon = icon ?: resources.getDrawable(R.drawable.icon_bullet_gift)
        // The text is changed in place only on the main thread; calls from other threads, such as
        // load callbacks, are posted to the main handler.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val spannableString = SpannableString(
                context.getString(
                    R.string.live_gift_bullet_text, nick
                )
            )
            spannableString.setSpan(
                CenteredImageSpan(icon.apply {
                    setBounds(0, 0, iconSize, iconSize)
                }, 2),
                0,
                3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text = spannableString
        } else {
            LiveApp.getMainHandler().post {
                setGiftSpan(nick, icon)
            }
        }
    }

    fun loadGiftIcon(iconUrl: String?, nick: String?) {
        try {
            // The request is submitted for an iconSize by iconSize image; the result reaches the
            // view only through the listener, never through a view target.
            Glide.with(context)
                .load(iconUrl)
                .error(R.drawable.icon_bullet_gift)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        showGiftText(null, nick)
                        // Returning false lets Glide continue its normal failure handling after
                        // the default icon is shown.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        showGiftText(resource, nick)
                        return false
                    }
                })
                .submit(iconSize, iconSize)
        } catch (ex: Exception) {
            // Any exception while building or submitting the request still shows the line with the
            // default icon.
            showGiftText(null, nick)
        }
    }


    /**
     * 设置渐变字
     * @param text 文本
     * @param colors 渐变色
     * @param typeface typeface
     * */
    fun setGradientText(text: String?, colors: List<String?>?, typeface: Typeface?) {
        // Text, spacing, typeface, shader and color are reset first, so an earlier gradient or
        // font does not carry over.
        setText(text)
        setLineSpacing(0f, 1f)
        paint.typeface = null
        paint.shader = null
        setTextColor(Color.WHITE)
        // A null or empty color list leaves plain white text.
        if (colors.isNullOrEmpty())
            return
        // A custom typeface also tightens the line spacing multiplier to 0.86.
        if (typeface != null) {
            setTypeface(typeface)
            setLineSpacing(0f, 0.86f)
        }
        // If the single color fails to parse, the text stays white.
        if (colors.size == 1) {         //单色
            try {
                val color = Color.parseColor(colors[0])
                setTextColor(color)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        } else {            //多色
            // Unparseable entries are dropped. If none parse, the text stays white; if one parses,
            // it becomes a solid color.
            val colorList: MutableList<Int> = ArrayList<Int>()
            colors.forEach {
                try {
                    val color = Color.parseColor(it)
                    colorList.add(color)
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
            }
            if (colorList.size > 0) {
                val target = colorList.toIntArray()
                if (target.size == 1) {
                    setTextColor(target[0])
                } else {
                    val mode = Shader.TileMode.REPEAT
                    val fontMetrics = paint.fontMetrics
                    // Without a custom typeface, the gradient starts below the top padding, at the
                    // gap between the font's top and ascent; with one, it starts at 0.
                    val baseWithPadding =
                        if (typeface == null) abs((fontMetrics.top - fontMetrics.ascent).toDouble())
                            .toFloat() else 0f
                    // The gradient is vertical, spans one line height with evenly spaced colors,
                    // and REPEAT repeats it on each following line.
                    val gradient = LinearGradient(
                        0f, baseWithPadding, 0f,
                        baseWithPadding + lineHeight,
                        target,
                        null, mode
                    )
                    paint.setShader(gradient)
                }

            }
        }

    }

    /**
     * 设置红包文字
     * @param activityName 活动名称
     * @param rewardNum 红包金额
     * @param nick 昵称
     * */
    fun setColoredText(activityName: String?, rewardNum: String?, nick: String?) {
        // A null or empty part leaves the current text unchanged.
        if (activityName == null || rewardNum == null || nick == null)
            return
        if (TextUtils.isEmpty(activityName) || TextUtils.isEmpty(rewardNum) || TextUtils.isEmpty(nick)) {
            return
        }
        // Example: "AB", "10" and "Z" build AB"10"Z, seven characters long. The white span covers
        // 0–3 (AB"), the color span covers 3–5 (10) and the closing white span covers 5–7 ("Z).
        val str = "$activityName\"$rewardNum\"$nick"
        val spannableString = SpannableStringBuilder(str)
        val white = ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_ffffff))
        val color = ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_FFC200))
        val whiteEnd = ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_ffffff))
        // The first white span includes the opening quote, and the last one begins at the closing
        // quote, so only the reward amount is colored.
        spannableString.setSpan(white, 0, activityName.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            color, activityName.length + 1, activityName.length + 1 + rewardNum.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            whiteEnd, activityName.length + 1 + rewardNum.length, activityName.length + 1 + rewardNum.length + nick.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setText(spannableString)
    }

}
