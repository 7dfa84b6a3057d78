/*
 * Plays the result overlays for an answered question: a right, wrong or no-participation banner in
 * the answer-status area, a badge animation in the badge area, or a voice-assessment result. The
 * public show methods make this view visible, clear the children of both areas through resetViews,
 * fill in texts and start a Lottie animation. When the answer-status animation ends its listener
 * calls consumer.onClose() and then hide; the badge animation's end and the voice result listener
 * call hide alone, which resets the areas and sets the whole view GONE. The binding is inflated
 * once from init, and every method reaches it through binding?.let.
 */
package com.zenvenia.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import base.common.app.callback.PkCloseCallback
import app.log.Logger
import fendefen.student.app.mobile.R
import com.airbnb.lottie.FontAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.TextDelegate
import com.zenvenia.live.bean.ResponseBullet
import com.zenvenia.live.binding.ViewAnswerResultBinding
import com.ixnobex.baselibrary.utils.TextCheckUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class AnswerResultAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: ViewAnswerResultBinding? = null
    /**
     * Notified only when an answer-status animation finishes, before hide runs; badge and voice
     * results never call it.
     */
    var consumer: PkCloseCallback? = null

    init {
        initView()
    }

    enum class AnswerType {
        RIGHT, //答对
        WRONG, //答错
        NO_PARTICIPATE, //未参与答题
        BADGE, //徽章
        ISE, //语音测评
    }

    /**
     * hide does not notify consumer, so calling it directly closes the overlay silently.
     */
    fun hide() {
        // 隐藏所有视图
        resetViews()
        visibility = View.GONE
    }

    /**
     * iseResultView and questionBadgeView keep their own visibility here, which lets
     * showVoiceResult make the result view visible before calling this.
     */
    private fun resetViews() {
        binding?.let {
            hideAllViews()
            it.clAnswerStatus.visibility = View.GONE
            it.clQuestionBadge.visibility = View.GONE
        }
    }

    /**
     * A running animation is cancelled, the new file and text delegate are set and playback
     * starts; only then are old listeners swapped for one that closes the overlay, so only this
     * call's listener remains for the end of this run.
     */
    private fun playLottie(animJsonPath: String, answerType: String) {
        binding?.let {
            it.lavAnswerStatus?.let {
                if (it.isAnimating()) {
                    it.cancelAnimation()
                }
                it.visibility = View.VISIBLE
                it.setAnimation(animJsonPath)
                it.setFontAssetDelegate(DefaultTypefaceDelegate())
                val textDelegate = TextDelegate(it)
                // The text "#answerType" inside the animation is replaced by the localized result
                // string passed in.
                textDelegate.setText("#answerType", answerType)
                it.setTextDelegate(textDelegate)
                it.playAnimation()
                it.removeAllAnimatorListeners()
                it.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        consumer?.onClose()
                        hide()
                    }
                })
            }
        }
    }

    /**
     * Both delegates ignore the requested family and return the same typeface for every font the
     * animation asks for.
     */
    private class BadgeTypefaceDelegate : FontAssetDelegate() {
        override fun fetchFont(fontFamily: String): Typeface {
            return Typeface.create("PingFang SC", Typeface.NORMAL)
        }
    }

    private class DefaultTypefaceDelegate : FontAssetDelegate() {
        override fun fetchFont(fontFamily: String): Typeface {
            return Typeface.create("PingFang SC", Typeface.NORMAL)
        }
    }

    /**
     * Stops only the answer-status animation; the badge animation is stopped in showBadge or
     * reset.
     */
    private fun hideAllViews() {
        binding?.let {
            if (it.lavAnswerStatus.isAnimating()) {
                it.lavAnswerStatus.cancelAnimation()
            }
            if (it.lavAnswerStatus.isAnimating()) {
                it.lavAnswerStatus.cancelAnimation()
            }
            it.ivAnswerRightCoin.visibility = View.GONE
            it.ivAnswerRightEnergy.visibility = View.GONE
            it.itemAnswerResultYou.visibility = View.GONE
            it.itemAnswerResultRight.visibility = View.GONE
            it.itemAnswerWrongEnergy.visibility = View.GONE
            it.tvAnswerNoParticipate.visibility = View.GONE
        }
    }

    private fun showNoParticipateView() {
        visibility = View.VISIBLE
        binding?.let {
            resetViews()
            it.clAnswerStatus.visibility = View.VISIBLE
            //未答题动画
            val answerType = resources.getString(R.string.answer_no_participate_text)
            playLottie(
                "lottie/live/answer_no_participate.zip",
                answerType
            )
            it.tvAnswerNoParticipate.visibility = View.VISIBLE
        }
    }

    private fun showRight(coin: Int, score: Int) {
        visibility = View.VISIBLE
        binding?.let {
            resetViews()
            it.clAnswerStatus.visibility = View.VISIBLE
            //答对动画
            val answerType = resources.getString(R.string.answer_right_text)
            playLottie(
                "lottie/live/answer_right.zip",
                answerType
            )
            it.ivAnswerRightCoin.visibility = View.GONE
            it.ivAnswerRightCoin.setText("")
            // Energy appears only for a positive score: 3 shows "+3", while 0 or a negative value
            // hides the row and clears its text.
            val isShowEnergy = score > 0
            if (isShowEnergy) {
                it.ivAnswerRightEnergy.visibility = View.VISIBLE
                it.ivAnswerRightEnergy.setText(String.format("+%s",score))
            } else {
                it.ivAnswerRightEnergy.visibility = View.GONE
                it.ivAnswerRightEnergy.setText("")
            }
        }
    }

    /**
     * @param questionType  1是单选 2是多选 6 判断题 非这三种隐藏 你的答案 正确答案View
     */
    private fun showWrong(
        answer: String?,
        rightAnswer: String?,
        score: Int,
        questionType: Int?,
        qtype: String?
    ) {
        visibility = View.VISIBLE
        binding?.let {
            resetViews()
            it.clAnswerStatus.visibility = View.VISIBLE
            //答错动画
            val answerType = resources.getString(R.string.answer_wrong_text)
            playLottie(
                "lottie/live/answer_wrong.zip",
                answerType
            )
            // Answers are shown for question types 1 and 2, and for type 6 unless qtype is "4"; a
            // null type hides them. Type 6 with qtype "4", or type 3, shows only the banner and
            // the energy row.
            val isShowAnswer = ((null != questionType) && (1 == questionType || 2 == questionType)
                    || ((null != questionType) && (6 == questionType) && ("4" != qtype)))
            if (isShowAnswer) {
                it.itemAnswerResultYou.visibility = View.VISIBLE
                it.itemAnswerResultRight.visibility = View.VISIBLE

                // A null answer is formatted as an empty string instead of the word null.
                it.itemAnswerResultYou.setText(resources.getString(
                    R.string.answer_your_answer,
                    answer ?: ""
                ))
                it.itemAnswerResultRight.setText(resources.getString(
                    R.string.answer_right_answer,
                    rightAnswer ?: ""
                ))
            } else {
                it.itemAnswerResultYou.visibility = View.GONE
                it.itemAnswerResultRight.visibility = View.GONE
            }

            val isShowScore = score > 0
            if (isShowScore) {
                it.itemAnswerWrongEnergy.visibility = View.VISIBLE
                it.itemAnswerWrongEnergy.setText(String.format("+%s",score))
            } else {
                it.itemAnswerWrongEnergy.visibility = View.GONE
                it.itemAnswerWrongEnergy.setText("")
            }
        }
    }

    /**
     * 显示徽章动画
     *
     * @param successNum 成功数
     * @param badgeName 徽章名称，中文超过5个字时使用小字号
     * @param jsonPath 动画文件地址
     * @param imagePath 动画图片目录，为空时按jsonPath直接加载动画
     * @param coin 金币数
     * @param score 能量值
     */
    fun showBadge(
        successNum: Int,
        badgeName: String,
        jsonPath: String,
        imagePath: String?,
        coin: Int,
        score: Int
    ) {
        visibility = View.VISIBLE
        binding?.let {
            resetViews()
            it.clQuestionBadge.visibility = View.VISIBLE
            // Coin and energy both go through R.string.ise_result_coin and show only when
            // positive.
            if (coin > 0) {
                it.ivQuestionBadgeCoin.visibility = View.VISIBLE
                it.ivQuestionBadgeCoin.setText(resources.getString(R.string.ise_result_coin, coin))
            } else {
                it.ivQuestionBadgeCoin.visibility = View.GONE
                it.ivQuestionBadgeCoin.setText("")
            }

            if (score > 0) {
                it.ivQuestionBadgeEnergy.visibility = View.VISIBLE
                it.ivQuestionBadgeEnergy.setText(resources.getString(R.string.ise_result_coin, score))
            } else {
                it.ivQuestionBadgeEnergy.visibility = View.GONE
                it.ivQuestionBadgeEnergy.setText("")
            }
            val badgeView = it.questionBadgeView
            if (badgeView.isAnimating()) {
                badgeView.cancelAnimation()
            }
            // Listeners are dropped before the new one is added, so only this call's listener runs
            // when this badge run ends.
            badgeView.removeAllAnimatorListeners()
            badgeView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    badgeView.visibility = View.GONE
                    it.clQuestionBadge.visibility = View.GONE
                    hide()
                }
            })
            badgeView.visibility = View.VISIBLE
            badgeView.setFontAssetDelegate(BadgeTypefaceDelegate())
            val textDelegate = TextDelegate(it.questionBadgeView)

            // 上面文字
            textDelegate.setText("successNum", successNum.toString())

            // 下面文字
            textDelegate.setText("zhTitleSmall", "")
            textDelegate.setText("zhTitleBig", "")
            textDelegate.setText("enTitleSmall", "")
            textDelegate.setText("enTitleBig", "")
            // Chinese names longer than 5 characters use the small Chinese title and others the
            // big one; names without Chinese switch to the small title above 12 characters. A
            // 6-character Chinese name goes to zhTitleSmall, a 12-letter English one to
            // enTitleBig.
            if (TextCheckUtils.containsChinese(badgeName)) {
                if (badgeName.length > 5) {
                    textDelegate.setText("zhTitleSmall", badgeName)
                } else {
                    textDelegate.setText("zhTitleBig", badgeName)
                }
            } else {
                // 长度超过12字，字体变小
                if (badgeName.length > 12) {
                    textDelegate.setText("enTitleSmall", badgeName)
                } else {
                    textDelegate.setText("enTitleBig", badgeName)
                }
            }
            badgeView.setTextDelegate(textDelegate)
            // A repeat count of 0 plays the badge once, so the end listener fires after a single
            // pass.
            badgeView.setRepeatCount(0)
            // An empty or null imagePath means jsonPath names an animation that
            // LottieAnimationView loads from the app's assets; otherwise jsonPath is a file on
            // disk, read below with its images taken from imagePath.
            if (TextUtils.isEmpty(imagePath)) {
                badgeView.setAnimation(jsonPath)
                badgeView.setFailureListener { e -> logLocalLoadError(e) }
                badgeView.playAnimation()
            } else {
                val jsonFile = File(jsonPath)
                var jsonStream: FileInputStream? = null
                try {
                    // If the file is missing the stack trace is printed and setup stops without
                    // starting an animation.
                    jsonStream = FileInputStream(jsonFile)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return@let
                }

                // 用于解析zip中的图片
                badgeView.setImageAssetDelegate { asset ->
                    decodeAssetBitmap(
                        imagePath,
                        asset
                    )
                }
                // Parsing runs as a Lottie task; a null cache key keeps the result out of Lottie's
                // cache, and on success applyComposition sets and plays it.
                val lc = LottieCompositionFactory.fromJsonInputStream(jsonStream, null)
                lc.addListener { composition -> applyComposition(badgeView, composition) }
                lc.addFailureListener { e -> logNetworkLoadError(e) }
            }
        }
    }

    /**
     * 取消语音测评弹窗
     */
    fun cancelIseResult() {
        binding?.let {
            it.iseResultView.dismiss()
        }
    }

    /**
     * 显示语音结果
     */
    fun showVoiceResult(bullet: ResponseBullet?) {
        visibility = View.VISIBLE
        // A missing bullet or voice payload returns here after the view has already been made
        // visible.
        if (bullet == null || bullet.getVoice() == null) {
            return
        }
        binding?.let {
            val iseResultView = it.iseResultView
            iseResultView.visibility = View.VISIBLE
            // The result view's listener closes the whole overlay through hide.
            iseResultView.setListener { hide() }
            resetViews()
            val socketVoiceAssess = bullet.getVoice()
            //学生总分
            val studentScore = bullet.getStudent_score()
            // The result view gets the voice payload, the bullet's coin and the student's total
            // score.
            iseResultView.showResult(socketVoiceAssess, bullet.coin, studentScore)
        }
    }

    fun initView() {
        setBackgroundColor(Color.TRANSPARENT)
        // clipChildren = false lets child views such as the animations draw outside their own
        // bounds.
        clipChildren = false
        binding = ViewAnswerResultBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * 展示未参与答题结果
     */
    fun showNoParticipate() {
        showNoParticipateView()
    }

    fun showRightAnswer(data: ResponseBullet?) {
        // A null bullet leaves the view unchanged.
        data?.let {
            showRight(data.coin, data.getStudent_score())
        }
    }

    fun showWrongAnswer(data: ResponseBullet?) {
        data?.let {
            showWrong(
                data.getAnswer(),
                data.getRight_answer(),
                data.getStudent_score(),
                data.question_type,
                data.qtype
            )
        }
    }

    /**
     * 重置 重置后停止动画
     */
    fun reset() {
        // Stops the badge animation and dismisses the voice result, but leaves this view's
        // visibility and the answer-status animation as they are.
        binding?.let {
            it.questionBadgeView.cancelAnimation()
        }
        cancelIseResult()
    }

    companion object {
        private fun applyComposition(questionBadgeView: LottieAnimationView, composition: LottieComposition) {
            questionBadgeView.setComposition(composition)
            questionBadgeView.playAnimation()
        }

        //网络动画加载失败
        private fun logNetworkLoadError(e: Throwable) {
            Logger.verbose("网络连对加载失败")
        }

        // 本地动画加载失败
        private fun logLocalLoadError(e: Throwable) {
            Logger.verbose("本地连对加载失败")
        }

        // 从图片目录解码动画资源图片
        private fun decodeAssetBitmap(imagePath: String?, asset: LottieImageAsset): Bitmap? {
            val options = BitmapFactory.Options()
            // RGB_565 stores 2 bytes per pixel and drops alpha, so a 100 x 100 image takes 20,000
            // bytes instead of 40,000.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            val animationOpenRootPath = imagePath
            // decodeFile returns null when the file is missing or can't be decoded, and that null
            // is handed to Lottie.
            return BitmapFactory.decodeFile(animationOpenRootPath + asset.getFileName(), options)
        }
    }
}
