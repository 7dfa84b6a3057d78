/*
 * Shows homework photos from URLs passed in an Intent, in a swipeable pager with a title bar and
 * an optional bottom action button. onCreate calls getData first, which reads the extras, sets
 * button visibility by type and reports the page URL. initPhotoPager then uses those fields to
 * build the adapter, indicator, click handlers and title padding. Tapping a page slides the title
 * bar in or out, and the bottom panel too unless the type is 8. The action button reports an
 * event, opens the camera screen through CaptureIntents and finishes this screen.
 */
package com.zenvenia.live.ui.activity.media

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.constraintlayout.widget.ConstraintLayout

import fendefen.student.app.mobile.R

import com.zenvenia.live.interpolator.EaseInOutCubicInterpolator
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.binding.WatchPictureBinding
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.manager.camera.CaptureIntents
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.widget.banner.view.BannerViewPager
import com.zenvenia.live.widget.customphotoView.PhotoPagerAdapter
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils
import com.ixnobex.baselibrary.utils.ViewUtils

class WatchPictureActivity : BaseActivity() {

    private lateinit var binding: WatchPictureBinding

    private var homeworkUrlList: ArrayList<String>? = null
    private var banner: BannerViewPager? = null
    private var homeworkRequest: HomeworkRequest? = null
    /**
     * Read once when the activity is built; it is the same dimension that applyCompactTitleLayout
     * sets as the title height, so sliding by it moves the bar fully above its resting place.
     */
    private val headHeight: Int = ResourceUtils.getDimension(R.dimen.x123).toInt()

    // 2: resubmit, 4: correction, 8: no action buttons
    private var homeworkType: Int = 8

    /**
     * Null when the extra is missing or of another type; it supplies the title, the status used in
     * reporting, and the URL reported on open.
     */
    private var homeworkCapture: HomeworkCapture? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = WatchPictureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // getData must run first, because initPhotoPager reads the list and capture fields it
        // fills in.
        getData()
        initPhotoPager()
    }

    private fun initPhotoPager() {
        // Without a URL list no adapter is set, so no page taps arrive and the title bar never
        // toggles.
        if (homeworkUrlList != null) {
            banner = binding.photoPager
            banner?.adapter = PhotoPagerAdapter(homeworkUrlList!!, this) { position ->
                onPageClick(position)
            }
            // The indicator is bound only after the adapter is set, so it can read the page count.
            banner?.let { binding.mIndicator.setViewPager(it) }

        }
        if (homeworkCapture != null) {
            binding.titleText.text = homeworkCapture!!.title
        }
        binding.ivBack.setOnClickListener { view ->
            onBackClick(view)
        }
        binding.reSubmitButton.setOnClickListener { view ->
            onSubmitClick(view)
        }
        if (ViewUtils.isImmersive(this)) {
            // The height is read now but applied later, inside the posted runnable, once the title
            // view is attached and laid out.
            val statusBarHeight = StatusBarUtils.getStatusBarHeight()
            binding.viewTitle.post {
                applyTopPadding(statusBarHeight)
            }
        } else {
            binding.viewTitle.post {
                applyCompactTitleLayout()
            }
        }
    }

    private fun onPageClick(position: Int) {
        // The title bar's visibility serves as the shown or hidden flag. The hide animation sets
        // it to GONE only when it ends, so a tap during that animation still counts as shown.
        if (binding.viewTitle.visibility == View.GONE) {
            // Type 8 has no action buttons, so only the title bar moves.
            if (homeworkType != 8) {
                slideInPanels()
            }
            animateTitleBar(true)
        } else {
            if (homeworkType != 8) {
                hideControls()
            }
            animateTitleBar(false)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSubmitClick(view: View) {
        if (homeworkCapture != null) {
            // Reports with a fixed value of 1 and the capture's status before leaving. This is
            // skipped when no capture was passed, but the camera screen still opens.
            DataGatherManager.getInstance().reportPageType3527(GatherDataManager.getInstance().gatherData, 1, homeworkCapture!!.homeworkStatus)
        }
        launchNextStep()
    }

    private fun applyTopPadding(topPadding: Int) {
        binding.viewTitle.setPadding(0, topPadding, 0, 0)
    }

    private fun applyCompactTitleLayout() {
        // The cast requires viewTitle to sit directly in a ConstraintLayout; any other parent
        // makes it throw ClassCastException.
        val layoutParams = binding.viewTitle.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = ResourceUtils.getDimension(R.dimen.x123).toInt()
        binding.viewTitle.setPadding(0, ResourceUtils.getDimension(R.dimen.x35).toInt(), 0, 0)
        // Assigning the params back is what makes the new height take effect in the next layout
        // pass.
        binding.viewTitle.layoutParams = layoutParams
    }

    private fun getData() {
        if (intent != null) {
            // With no extra the default is 8, so the screen opens with no action buttons.
            homeworkType = intent.getIntExtra("homeworkType", 8)
            // The safe cast yields null instead of throwing when the extra is missing or of the
            // wrong class.
            homeworkCapture = intent.getSerializableExtra("homeworkCapture") as? HomeworkCapture
            homeworkRequest = intent.getSerializableExtra("homeworkRequest") as? HomeworkRequest
            homeworkUrlList = intent.getStringArrayListExtra("homeworkUrlList")
            // Only 2, 4 and 8 change the buttons; any other value leaves the visibility set in the
            // layout.
            applyHomeworkType(homeworkType)
            homeworkCapture?.apply {
                // Reports the capture's url on open; this is skipped when there is no capture.
                DataGatherManager.getInstance().reportPageUrl3526(GatherDataManager.getInstance().gatherData, 1, url)
            }

        }


    }

    private fun applyHomeworkType(type: Int) {
        homeworkType = type
        when (homeworkType) {
            8 -> hideActionButtons()
            2 -> showResubmitButton()
            4 -> showCorrectionButton()
        }
    }


    /**动画进入*/
    private fun slideInPanels() {
        binding.submitView.visibility = View.VISIBLE
        binding.reSubmitButton.visibility = View.VISIBLE
        binding.mIndicator.visibility = View.VISIBLE
        // Vertically this moves from one full own height below (1f) to the resting place (0f), so
        // the panel rises into view.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        animation.interpolator = EaseInOutCubicInterpolator()
        animation.duration = 300
        // fillAfter keeps the views at their final, resting position after the 300 ms ease.
        animation.fillAfter = true
        binding.reSubmitButton.startAnimation(animation)
        binding.submitView.startAnimation(animation)
    }


    /**动画退出*/
    private fun hideControls() {
        // The indicator disappears at once; only the button and panel slide out.
        binding.mIndicator.visibility = View.GONE
        // This is the reverse of slideInPanels: it moves from the resting place down by one own
        // height.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f
        )
        animation.interpolator = EaseInOutCubicInterpolator()
        // The views snap back when the animation ends, but they are already GONE by then, so no
        // jump is seen.
        animation.fillAfter = false
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Hiding only at the end of the animation lets the slide-out be seen before the
                // views go.
                binding.submitView.visibility = View.GONE
                binding.reSubmitButton.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        animation.duration = 300
        binding.submitView.startAnimation(animation)
        binding.reSubmitButton.startAnimation(animation)
    }
    private fun showCorrectionButton() {
        binding.submitView.visibility = View.VISIBLE
        binding.reSubmitButton.visibility = View.VISIBLE
        // The correction and resubmit modes use the same button and differ only in its text.
        binding.reSubmitButton.setText(R.string.homework_watch_picture_correction)
    }

    private fun showResubmitButton() {
        binding.submitView.visibility = View.VISIBLE
        binding.reSubmitButton.visibility = View.VISIBLE
        binding.reSubmitButton.setText(R.string.homework_watch_picture_resubmit)
    }

    private fun hideActionButtons() {
        binding.reSubmitButton.visibility = View.GONE
        binding.submitView.visibility = View.GONE
    }

    private fun launchNextStep() {
        startActivity(
            CaptureIntents.createCameraIntent(
                this,
                homeworkCapture,
                homeworkRequest
            )
        )
        // Finishing removes this screen from the back stack, so leaving the camera screen does not
        // return here.
        finish()
    }

    private class AnimationEndListener internal constructor(
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }

    /**
     * animation to change the title bar layout.
     *
     * @param show YES,makes it to be displayed.else,NO
     */
    fun animateTitleBar(show: Boolean) {
        if (show) {
            // The bar is made visible before the animation starts, so it is seen sliding down from
            // -headHeight.
            binding.viewTitle.visibility = View.VISIBLE
            // For example, if headHeight were 123 px, translationY would run from -123 to 0 over
            // 300 ms.
            val tranStart = ObjectAnimator.ofFloat(
                binding.viewTitle, "translationY",
                -headHeight.toFloat(), 0f
            )
            tranStart.removeAllListeners()
            tranStart.interpolator = AccelerateDecelerateInterpolator()
            tranStart.duration = 300
            tranStart.addListener(AnimationEndListener())
            tranStart.start()
        } else {
            val tranEnd = ObjectAnimator.ofFloat(
                binding.viewTitle,
                "translationY",
                0f,
                -headHeight.toFloat()
            )
            tranEnd.removeAllListeners()
            tranEnd.interpolator = AccelerateDecelerateInterpolator()
            tranEnd.duration = 300
            tranEnd.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Setting GONE only here is what onPageClick later reads as the hidden state.
                    binding.viewTitle.visibility = View.GONE
                }
            })
            tranEnd.start()
        }
    }

    companion object {
        /**
         * The keys must match the ones getData reads; the capture and request travel as
         * serializable extras and the URL list as a string ArrayList.
         */
        fun createIntent(
            ctx: Context,
            homeworkType: Int,
            homeworkCapture: HomeworkCapture,
            homeworkRequest: HomeworkRequest?,
            urlList: ArrayList<String>
        ): Intent {
            val intent = Intent(ctx, WatchPictureActivity::class.java)
            intent.putExtra("homeworkType", homeworkType)
            intent.putExtra("homeworkCapture", homeworkCapture)
            intent.putExtra("homeworkRequest", homeworkRequest)
            intent.putExtra("homeworkUrlList", urlList)
            return intent
        }
    }
}
