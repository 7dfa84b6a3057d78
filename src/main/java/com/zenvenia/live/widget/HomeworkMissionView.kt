/*
 * Runs a homework mission overlay. animateFromView takes a snapshot of a source view, places the
 * copy at the source's screen position, and shows a character animation and the guide bubble for
 * the given step. showMascot plays the mascot animation with the first guide audio. Tapping the
 * copy stops VideoPlayer and reports onConfirm, and the back button reports onCancel. The guide
 * text tap and the end of the praise animation both report onFinished. showCorrectAnimation and
 * showRightAnswer replace the copy, the character and the bubbles with the praise animation, and
 * the praise animation's end listener hides it again.
 */
package com.zenvenia.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import fendefen.student.app.mobile.R
import com.airbnb.lottie.TextDelegate
import com.zenvenia.live.binding.ViewHomeworkMissionBinding
import com.zenvenia.live.manager.VideoPlayer
import com.zenvenia.live.utils.ResourceUtils

class HomeworkMissionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewHomeworkMissionBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: OnHomeworkMissionListener? = null

    interface OnHomeworkMissionListener {
        fun onConfirm()

        fun onCancel()

        fun onFinished()
    }

    init {
        // If the font asset cannot be loaded, the exception is swallowed and both bubbles keep
        // their default typeface.
        try {
            val fontRight = Typeface.createFromAsset(context.assets, "fonts/course.otf")
            binding.homeworkMissionGuideRightTv.typeface = fontRight
            val fontLeft = Typeface.createFromAsset(context.assets, "fonts/course.otf")
            binding.homeworkMissionGuideLeftTv.typeface = fontLeft
        } catch (_: Exception) {
        }
        binding.homeworkMissionItemV.setOnClickListener(::onConfirmClick)
        binding.homeworkMissionBackBtn.setOnClickListener(::onCancelClick)
        // This callback fires only after every repeat, so with a repeat count of 4 the praise
        // plays five times before it is hidden and onFinished is reported.
        binding.homeworkMissionPraiseLav.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.homeworkMissionPraiseLav.visibility = GONE
                binding.homeworkCorrectTv.visibility = GONE
                listener?.onFinished()
            }
        })
        binding.homeworkMissionGuideTv.setOnClickListener(::onDismissClick)
    }

    /**
     * This array is initialized after the init block has run, so init must not read it.
     * playGuideAudio accepts indices 0 to 3, and any other index throws.
     */
    private val audioFiles = arrayOf(
        "homework_guide_first.mp3",
        "homework_guide_second.mp3",
        "homework_guide_third.mp3",
        "homework_guide_fourth.mp3"
    )

    private fun onConfirmClick(view: View) {
        // The player is released before onConfirm, so any guide audio stops before the host
        // reacts. With no listener set, the tap does nothing.
        if (listener != null) {
            VideoPlayer.instance.release()
            listener?.onConfirm()
        }
    }

    private fun onCancelClick(view: View) {
        if (listener != null) {
            listener?.onCancel()
        }
    }

    private fun onDismissClick(view: View) {
        binding.homeworkMissionGuideIv.visibility = GONE
        binding.homeworkMissionGuideTv.visibility = GONE
        listener?.onFinished()
    }

    /**
     * The snapshot, the character and both bubbles are hidden first so that only the praise
     * animation shows. A non-empty text replaces the animation text keyed #answerType.
     */
    private fun playLottie(path: String, toCharSequence: String, repeatCount: Int) {
        binding.homeworkMissionItemCharacterPeopleLav.visibility = GONE
        binding.homeworkMissionItemV.visibility = GONE
        binding.homeworkMissionGuideRightLl.visibility = GONE
        binding.homeworkMissionGuideLeftLl.visibility = GONE

        binding.homeworkMissionPraiseLav.visibility = VISIBLE
        binding.homeworkMissionPraiseLav.repeatCount = repeatCount
        binding.homeworkMissionPraiseLav.setAnimation(path)
        binding.homeworkMissionPraiseLav.setFontAssetDelegate(HomeworkMissionFontDelegate())
        if (!TextUtils.isEmpty(toCharSequence)) {
            val textDelegate = TextDelegate(binding.homeworkMissionPraiseLav)
            textDelegate.setText("#answerType", toCharSequence)
            binding.homeworkMissionPraiseLav.setTextDelegate(textDelegate)
        }
        binding.homeworkMissionPraiseLav.playAnimation()
    }

    /**
     * Step 0 shows the right bubble and leaves its text unchanged. Steps 1 and 2 show the left
     * bubble, each with its own text and margins. Any other step changes nothing, so the bubbles
     * keep the state of the previous step.
     */
    private fun applyGuideStep(step: Int) {
        when (step) {
            0 -> {
                binding.homeworkMissionGuideRightLl.visibility = View.VISIBLE
                binding.homeworkMissionGuideLeftLl.visibility = View.GONE
            }
            1 -> {
                binding.homeworkMissionGuideRightLl.visibility = View.GONE
                binding.homeworkMissionGuideLeftLl.visibility = View.VISIBLE
                binding.homeworkMissionGuideLeftTv.text = resources.getText(R.string.homework_mission_guide_second)
                // Assigning the params back requests a new layout, which applies the changed
                // margins.
                val layoutParams = binding.homeworkMissionGuideLeftLl.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.rightMargin = ResourceUtils.getDimension(R.dimen.x215).toInt()
                layoutParams.bottomMargin = ResourceUtils.getDimension(R.dimen.x192).toInt()
                binding.homeworkMissionGuideLeftLl.layoutParams = layoutParams
            }
            2 -> {
                binding.homeworkMissionGuideRightLl.visibility = View.GONE
                binding.homeworkMissionGuideLeftLl.visibility = View.VISIBLE
                binding.homeworkMissionGuideLeftTv.text = resources.getText(R.string.homework_mission_guide_third)
                val layoutParams = binding.homeworkMissionGuideLeftLl.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.rightMargin = ResourceUtils.getDimension(R.dimen.x235).toInt()
                layoutParams.bottomMargin = ResourceUtils.getDimension(R.dimen.x180).toInt()
                binding.homeworkMissionGuideLeftLl.layoutParams = layoutParams
            }
        }
    }

    fun showCorrectAnimation() {
        playLottie("lottie/mission/correct_homework.zip", "", 4)
        // This is set after playLottie, which does not touch it, and the praise end listener hides
        // it again.
        binding.homeworkCorrectTv.visibility = VISIBLE
    }

    fun playGuideAudio(index: Int) {
        // The path is the folder prefix plus the file name. For example, index 1 plays
        // voice/mission/homework/homework_guide_second.mp3.
        VideoPlayer.instance.playAsset(context, "voice/mission/homework/" + audioFiles[index], null)
    }

    fun showRightAnswer() {
        playLottie("lottie/live/answer_right.zip", "你太棒了", 0)
    }

    fun resetAnimations() {
        binding.homeworkMissionItemCharacterPeopleLav.cancelAnimation()
        binding.homeworkMissionPraiseLav.cancelAnimation()
    }

    // Snapshots the given view and shows the copy at the same screen position
    fun animateFromView(index: Int, view: View?) {
        if (view == null) return
        // The drawing cache is copied with createBitmap before the cache is turned off, because
        // turning it off discards the cached bitmap. If no cache can be built, the method returns
        // and the overlay stays as it was.
        view.isDrawingCacheEnabled = true
        val drawingCache = view.drawingCache ?: return
        val copy = Bitmap.createBitmap(drawingCache)
        view.isDrawingCacheEnabled = false
        if (copy == null || copy.isRecycled) return
        val xy = IntArray(2)
        view.getLocationOnScreen(xy)
        binding.homeworkMissionPraiseLav.visibility = GONE
        binding.homeworkCorrectTv.visibility = GONE
        binding.homeworkMissionItemV.visibility = VISIBLE
        binding.homeworkMissionItemCharacterPeopleLav.visibility = VISIBLE
        binding.homeworkMissionItemV.setBitmap(copy, xy)
        // The screen coordinates become the left and top margins, so the copy lines up with its
        // source when the overlay's own origin is at the screen's top-left corner.
        val layoutParams = binding.homeworkMissionItemV.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = xy[0]
        layoutParams.topMargin = xy[1]
        binding.homeworkMissionItemV.layoutParams = layoutParams
        // The same index selects the guide step, so only 0 to 2 change the bubbles.
        applyGuideStep(index)
    }

    fun showMascot() {
        binding.homeworkMissionGuideIv.visibility = View.VISIBLE
        binding.homeworkMissionGuideTv.visibility = View.VISIBLE

        binding.homeworkMissionItemCharacterPeopleLav.setAnimation("lottie/mission/limi.zip")

        binding.homeworkMissionItemCharacterPeopleLav.playAnimation()

        // Only the first guide clip plays here. Later clips need playGuideAudio called with their
        // index.
        playGuideAudio(0)
    }

    fun setHomeworkMissionViewListener(homeworkMissionViewListener: OnHomeworkMissionListener) {
        listener = homeworkMissionViewListener
    }
}
