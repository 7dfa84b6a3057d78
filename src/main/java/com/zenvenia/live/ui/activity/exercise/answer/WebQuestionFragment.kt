/*
 * Shows one exercise question as a web page or game inside WebQuestionLayout, and connects it to
 * ExerciseAnswerViewModel for checking answers and to a host Callback for loading, exiting and
 * moving on. onViewCreated must call bindListeners before loadArguments. loadArguments reads the
 * Bundle built by Factory.create, decides whether the disableClick overlay blocks input, loads the
 * page and starts observing both LiveData results. When the page reports an answer, exerciseData
 * is updated in place and a JSON payload goes to the view model. Its result triggers sound,
 * animation or toast feedback, then a NEXT_WHAT message passes the updated data to
 * listener.updateExercise. answerJson and the feedback fields carry state from submission to
 * result handling and to the retry dialog.
 */
package com.zenvenia.live.ui.activity.exercise.answer

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.json.GsonHolder
import base.common.app.callback.PkCloseCallback
import fendefen.student.app.mobile.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenvenia.live.bean.ExerciseIndexResponse
import com.zenvenia.live.bean.GatherData
import com.zenvenia.live.bean.ResponseBullet
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.bean.Voice
import com.zenvenia.live.bean.WebAnswer
import com.zenvenia.live.binding.FragmentExerciseQuestionBinding
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GameResourceManager
import com.zenvenia.live.manager.WebResourceManager
import com.zenvenia.live.player.SoundPlayer
import com.zenvenia.live.utils.ApiConfigManager
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.NetworkUtils
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.widget.AnswerResultAnimationView
import com.zenvenia.live.widget.ExerciseParseView
import com.zenvenia.live.widget.WebQuestionLayout
import com.zenvenia.live.widget.dialog.CommonDialog
import com.zenvenia.live.widget.dialog.DialogButtonListener
import java.lang.ref.WeakReference
import java.net.URLEncoder

class WebQuestionFragment : Fragment() {
    /**
     * lateinit, so every method that touches it, including release, needs onCreateView to have run
     * first.
     */
    private lateinit var viewBinding: FragmentExerciseQuestionBinding
    /**
     * Mutated in place when an answer is submitted, so later feedback, click checks and
     * updateExercise all see the new status and count.
     */
    private var exerciseData: ExerciseIndexResponse.ExerciseIndexData? = null

    /**
     * Set by the host. Every call goes through ?. so a missing listener just skips loading, exit
     * and next-question notifications.
     */
    var listener: Callback? = null
    private var dialog: CommonDialog? = null

    private var resultAnimationView: AnswerResultAnimationView? = null
    private var parseView: ExerciseParseView? = null

    /**
     * Private and never reassigned in this class, so scheduleNext posts with a 0 ms delay, which
     * means the next main-loop turn.
     */
    private var delaySeconds = 0f
    private var parsePresenter: SoundPlayer? = null

    /**
     * Read from the arguments and sent only for topicType "5", adjusted by the answer status.
     */
    private var correctNum = 0
    private val viewModel: ExerciseAnswerViewModel by viewModels()
    /**
     * The only message code handleDelayedMessage acts on. Both the feedback path and the error
     * path use it.
     */
    private val NEXT_WHAT = 1

    private var lessonId: String = ""
    private var classId: String = ""
    private var courseId: String = ""
    private var topicType = ""

    /**
     * The last payload built in onAnswerSubmitted. The retry button in the no-network dialog
     * resends this same string.
     */
    private var answerJson = ""

    /**
     * File names from the last WebAnswer, resolved against the sound asset folder when feedback is
     * played.
     */
    private var rightSound = ""
    private var wrongSound = ""

    /**
     * Only emptiness is tested, except for wrong answers in game type, which also compare against
     * "normalError" and "toastError".
     */
    private var rightAnimation = ""
    private var errorAnimation = ""

    private val handler = MessageHandler(this)

    /**
     * Carries course and lesson ids into every DataGatherManager report sent from onBuriedLog.
     */
    private var gatherData = GatherData()

    companion object Factory {
        fun create(
            lessonId: String,
            classId: String,
            courseId: String,
            topicType: String,
            data: ExerciseIndexResponse.ExerciseIndexData?,
            correctNum: Int
        ): WebQuestionFragment {
            // The Bundle keys here must match the keys read back in loadArguments. The arguments
            // survive fragment re-creation, unlike constructor parameters.
            val fragment = WebQuestionFragment()
            val args = Bundle()
            args.putString("lessonId",lessonId)
            args.putString("classId",classId)
            args.putString("courseId",courseId)
            args.putString("topicType",topicType)
            args.putParcelable("data", data)
            args.putInt("correctNum", correctNum)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Uses the looper of the thread that builds the fragment. It holds the fragment only through a
     * WeakReference, so a pending message cannot keep it alive, and a collected fragment just
     * drops the message.
     */
    private class MessageHandler(fragment: WebQuestionFragment) : Handler() {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return
            val data = msg.data
            fragment.handleDelayedMessage(msg, data)
        }
    }

    interface Callback {
        fun showLoading()
        fun hideLoading()
        fun onVideoPlayChanged(isPlaying: Boolean)
        fun updateExercise(data: ExerciseIndexResponse.ExerciseIndexData?)
        fun onExit()
    }

    /**
     * Needs viewBinding to be inflated, because it sets overlay visibility and loads the page.
     * Observers are tied to viewLifecycleOwner so they stop when the view is destroyed.
     */
    private fun loadArguments() {
        arguments?.run {
            lessonId = getString("lessonId", "")
            classId = getString("classId", "")
            courseId = getString("courseId", "")
            topicType = getString("topicType", "")
            exerciseData = getParcelable("data")
            correctNum = getInt("correctNum")
        }
        gatherData.course_id = courseId
        gatherData.lesson_id = lessonId
        parsePresenter = SoundPlayer()

        val dataCopy = exerciseData
        dataCopy?.run {
            when(topicType) {
                "3" -> {
                    // For game items (type 4), input is blocked once the item is answered
                    // correctly or three attempts are used. For example, count 3 with status "0"
                    // blocks, count 1 with status "1" blocks, and count 1 with status "0" stays
                    // open.
                    if (type == 4 && !(count < 3 && status != "1")) {
                        viewBinding.disableClick.visibility = View.VISIBLE
                    }
                }
                "4" -> {
                    // topicType "4" is read-only: input is always blocked and the parse view is
                    // shown at once.
                    viewBinding.disableClick.visibility = View.VISIBLE
                    showParse()
                }
                "5" -> { // 订正
                    if (status == "2") {
                        viewBinding.disableClick.visibility = View.VISIBLE
                    }
                }
            }
        }

        loadWebQuestion()

        viewModel.getChanceLiveData().observe(viewLifecycleOwner) {
            this.onResultLoaded(it)
        }
        viewModel.getAnswerLiveData().observe(viewLifecycleOwner) {
            this.onSubmitLoaded(it)
        }
    }

    /**
     * A null result means the request failed and opens the retry dialog. A non-success result
     * shows the server text from second, blocks input and moves on after 3000 ms.
     */
    private fun onResultLoaded(result: Pair<*, *>?) {
        listener?.hideLoading()
        result?.run {
            if (first == viewModel.getSuccessMessage()) {
                showAnswerFeedback()
            } else {
                ToastUtils.replaceToast(second as String)
                viewBinding.disableClick.visibility = View.VISIBLE
                // Removing first keeps a single pending NEXT_WHAT, so updateExercise fires only
                // once.
                handler.removeMessages(NEXT_WHAT)
                handler.sendEmptyMessageDelayed(NEXT_WHAT, 3000)
            }
        } ?: showNetError()
    }

    /**
     * Handles the submitAnswer LiveData the same way onResultLoaded handles checkChance. The two
     * stay separate because each is bound to its own observer.
     */
    private fun onSubmitLoaded(result: Pair<*, *>?) {
        listener?.hideLoading()
        result?.run {
            if (first == viewModel.getSuccessMessage()) {
                showAnswerFeedback()
            } else {
                ToastUtils.replaceToast(second as String)
                viewBinding.disableClick.visibility = View.VISIBLE
                handler.removeMessages(NEXT_WHAT)
                handler.sendEmptyMessageDelayed(NEXT_WHAT, 3000)
            }
        } ?: showNetError()
    }

    private fun bindListeners() {
        viewBinding.let {
            // The overlay catches taps only while visible, so onSubmitClick runs only when input
            // is blocked and explains why.
            it.disableClick.setOnClickListener(this::onSubmitClick)
            it.exerciseQuestionRetry.setRetryClickListener { onRetryClick() }
            it.exerciseQuestionRetry.setPageRetryBtnBackGround(ResourceUtils.getDrawable(R.drawable.bg_retry_lesson_btn))
            it.exerciseQuestionRetry.setPageRetryBtnTextColor(resources.getColorStateList(R.color.c_0b7fc7))
            it.exerciseQuestionRetry.setPageRetryInfoTextSize(ResourceUtils.getDimension(R.dimen.x30))
            it.exerciseQuestionRetry.setPageRetryBtnTextSize(ResourceUtils.getDimension(R.dimen.x38))
            it.exerciseQuestionLayout.webQuestionListener = object : WebQuestionLayout.EmptyWebQuestionListener() {

                override fun onAnswerSubmitted(
                    answer: String,
                    rightRate: Float,
                    rightNum: Int,
                    videoUrl: String?,
                    questionFolder: String?,
                    currentVoice: Voice?,
                ) {
                    // Without network nothing is parsed or changed, so exerciseData and answerJson
                    // keep their earlier values.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        val webAnswer = with(answer) { GsonHolder.getGson().fromJson(this, WebAnswer::class.java) }
                        val answerObj = JsonObject()

                        // Stored in fields because feedback runs later, when the view model result
                        // arrives.
                        rightSound = webAnswer.rightSound
                        wrongSound = webAnswer.wrongSound

                        rightAnimation = webAnswer.rightAnimation
                        errorAnimation = webAnswer.errorAnimation

                        answerObj.addProperty("answer", webAnswer.answer)
                        answerObj.addProperty("answerStatus", webAnswer.answerStatus)
                        answerObj.addProperty("lessonId", lessonId)
                        answerObj.addProperty("questionId", exerciseData?.id)
                        answerObj.addProperty("questionIndex", exerciseData?.index)
                        answerObj.addProperty("status", webAnswer.status)
                        answerObj.addProperty("studentId", UserInfo.getInstance().uid)

                        if (topicType == "3") {
                            answerObj.addProperty("courseId", courseId)
                            answerObj.addProperty("type", exerciseData?.type)
                        }

                        if (topicType == "5") {
                            // For example, correctNum 5 sends 4 when the page reports status "1",
                            // and 5 otherwise.
                            if (webAnswer.status == "1") {
                                answerObj.addProperty("correctNum", correctNum - 1)
                            } else {
                                answerObj.addProperty("correctNum", correctNum)
                            }
                            answerObj.addProperty("classId", classId)
                        }

                        answerJson = answerObj.toString()

                        // The status is written locally before the server replies.
                        // showAnswerFeedback later reads it, with "0" meaning wrong. A correct
                        // answer becomes "2" under topicType "5" and "1" otherwise, and count
                        // grows by one on every submission.
                        exerciseData?.let {
                            it.status = if (webAnswer.status == "1") {
                                if (topicType == "5") "2" else "1"
                            } else {
                                "0"
                            }
                            it.answerStatus = webAnswer.answerStatus
                            it.count = it.count + 1
                            it.userAnswer = webAnswer.answer
                        }

                        // Only "3" and "5" reach the view model. For other topic types the local
                        // data is still updated, but nothing is sent and no feedback follows.
                        when (topicType) {
                            "3" -> {
                                submitAnswer()
                            }

                            "5" -> {
                                sendAnswer()
                            }
                        }
                    } else {
                        ToastUtils.showNoNetToast()
                    }
                }

                override fun onWebLoaded() {
                    // Runs on both load completion and finish: the web layout is closed and the
                    // retry panel is shown instead.
                    it.exerciseQuestionLayout.close(true)
                    listener?.hideLoading()

                    it.exerciseQuestionRetry.show()
                }

                override fun onLoadFailed() {
                    // Triggers a new download of the course resources. The layout itself is not
                    // reloaded here.
                    WebResourceManager.getInstance().downloadCourseResources(courseId, false)
                }

                override fun onCountdownStarted() {
                    listener?.hideLoading()
                }

                override fun onFinish(showWelcome: Boolean) {
                    super.onFinish(showWelcome)
                    it.exerciseQuestionLayout.close(true)
                    listener?.hideLoading()
                    it.exerciseQuestionRetry.show()
                }

                override fun onIndexSuccess() {
                    exerciseData?.run {
                        var encoded = ""
                        // The JSON is URL-encoded, "+" becomes "%20", and the result is encoded
                        // again. A space therefore goes "+", then "%20", then "%2520", so the page
                        // must decode twice. If encoding throws, the script is still called with
                        // the initial value of encoded.
                        try {
                            val json = URLEncoder.encode(Gson().toJson(this), "utf-8")
                            encoded = URLEncoder.encode(Regex("\\+").replace(json, "%20"), "utf-8")
                        } catch (e: Exception) {
                        }
                        viewBinding.exerciseQuestionLayout.loadUrl("javascript:setHomeworkInfo('$encoded')")
                    }
                }

                //埋点部分
                override fun onBuriedLog(id: String, data: String) {

                    // Known ids go to their own report methods. Any other id goes to
                    // reportJsonPayload along with the id. With no exerciseData, id.toString()
                    // produces the text "null".
                    when (id) {
                        "3284" -> {
                            DataGatherManager.getInstance().reportSoeError3284(gatherData, exerciseData?.id.toString(), data, "")
                        }
                        "3242" -> {
                            DataGatherManager.getInstance().reportQuestionUrl3242(gatherData,"",exerciseData?.id.toString(), data)
                        }

                        "3243" -> {
                            DataGatherManager.getInstance().reportQuestionId3243(gatherData,"",exerciseData?.id.toString())
                        }

                        "3244" -> {
                            DataGatherManager.getInstance().reportQuestionParam3244(gatherData,"",exerciseData?.id.toString(),data)
                        }

                        "3245" -> {
                            DataGatherManager.getInstance().reportQuestionError3245(gatherData,"",exerciseData?.id.toString(),data)
                        }

                        "3246" -> {
                            DataGatherManager.getInstance().reportQuestionError3246(gatherData,"",exerciseData?.id.toString(),data)
                        }

                        else -> {
                            DataGatherManager.getInstance().reportJsonPayload(gatherData, id, data)
                        }
                    }


                }
            }
        }
    }

    /**
     * Explains a blocked tap. Under "3", status "1" takes precedence over the three-attempt limit.
     * Under "5", only status "2" shows a message. Under "4", and in every other case, taps are
     * ignored silently.
     */
    private fun onSubmitClick(view: View) {
        when(topicType) {
            "3" -> {
                exerciseData?.run {
                    if (status == "1") {
                        ToastUtils.replaceToast("小朋友，你已经作答正确，不需要再次作答哟～")
                    } else if (count >= 3) {
                        ToastUtils.replaceToast("小朋友，你的三次机会已经使用完毕，无法继续做答哟～")
                    }
                }
            }

            "4" -> {

            }

            "5" -> {
                exerciseData?.run {
                    if (status == "2") {
                        ToastUtils.replaceToast("小朋友，这道题目你已经订正正确，不需要再次订正啦～")
                    }
                }
            }
        }
    }

    /**
     * Shows loading before reloading. The retry panel stays hidden until onWebLoaded or onFinish
     * shows it again.
     */
    private fun onRetryClick() {
        listener?.showLoading()
        viewBinding.exerciseQuestionRetry.hide()
        loadWebQuestion()
    }

    /**
     * Returns false when exerciseData is null, so null data never counts as a game.
     */
    private fun isGameType(): Boolean {
        return exerciseData?.run {
            true == (this.type == 4)
        } ?: false
    }

    /**
     * Question type 3 uses the shared index.html in the cache plus the question URL. Every other
     * type is treated as a game and uses its folder. Both URLs get the same id, lesson, class and
     * topic parameters and are passed together, and the layout chooses between them.
     */
    private fun loadWebQuestion() {
        exerciseData?.run {
            val localUrl: String
            val webUrl: String
            if (type == 3) {
                localUrl = "file://" + FileUtils.qaCacheDir + FileUtils.webDir + "index.html"
                webUrl = ApiConfigManager.getQuestionUrl()
            } else { // 游戏
                localUrl = GameResourceManager.getInstance().getGameIndexUrl(this.folder)
                webUrl = ApiConfigManager.getWebUrl(this.folder)
            }
            viewBinding.exerciseQuestionLayout.topicType = topicType
            viewBinding.exerciseQuestionLayout.loadQuestionByUrl(
                ApiConfigManager.buildUrl(localUrl, this.id.toString(), lessonId, classId, topicType),
                ApiConfigManager.buildUrl(webUrl, this.id.toString(), lessonId, classId, topicType),
                this.type, this.id, courseId,
            )
        }
    }

    /**
     * The ViewStub is inflated only on the first call and the view is reused afterwards. Its
     * consumer calls onAnimationEnd, which in turn calls scheduleNext, so the animation's end is
     * what moves to the next question.
     */
    private fun showResultAnimation(type: AnswerResultAnimationView.AnswerType) {
        if (null == resultAnimationView) {
            resultAnimationView = viewBinding.vsAnswerResultAnimationView.inflate().
            findViewById<AnswerResultAnimationView>(R.id.answer_result_animationView).also { view ->
                view?.run {
                    consumer = PkCloseCallback(this@WebQuestionFragment::onAnimationEnd)
                }
            }
        }
        when (type) {
            AnswerResultAnimationView.AnswerType.RIGHT -> {
                resultAnimationView?.showRightAnswer(ResponseBullet())
            }

            AnswerResultAnimationView.AnswerType.WRONG -> {
                resultAnimationView?.showWrongAnswer(ResponseBullet())
            }

            else -> {
            }
        }
    }

    private fun onAnimationEnd() {
        scheduleNext()
    }

    /**
     * Runs after the server reply and uses the status set in onAnswerSubmitted. A wrong answer
     * under topicType "5" only shows a toast and plays a sound, so the user stays on the question.
     */
    private fun showAnswerFeedback() {
        exerciseData?.run {
            if (status == "0") { // 答错
                if (topicType == "5") {
                    ToastUtils.replaceToast("小朋友，题目订正错误，再试一次吧！")
                    playSound(resolveLocalPath(wrongSound))
                } else if (isGameType()) {
                    // count was already incremented on submission, so the third wrong game answer
                    // blocks input and moves on with no sound.
                    if (count >= 3) {
                        viewBinding.disableClick.visibility = View.VISIBLE
                        scheduleNext()
                    } else {
                        playSound(resolveLocalPath(wrongSound))
                        if (TextUtils.isEmpty(errorAnimation)) {
                            scheduleNext()
                        } else {
                            // Any other non-empty errorAnimation plays only the sound and does not
                            // schedule the next question.
                            if (errorAnimation == "normalError") {
                                showResultAnimation(AnswerResultAnimationView.AnswerType.WRONG)
                            } else if (errorAnimation == "toastError") {
                                // count counts attempts already made, so 1 gives "two" remaining
                                // and 2 gives "one". Other values give an empty word.
                                val chances = when (count) {
                                    1 -> "两"
                                    2 -> "一"
                                    else -> ""
                                }
                                ToastUtils.replaceToast("小朋友，你还有" + chances + "次作答机会，再试试吧！")
                            }
                        }
                    }
                } else {
                    playSound(resolveLocalPath(wrongSound))
                    if (TextUtils.isEmpty(errorAnimation)) {
                        scheduleNext()
                    } else {
                        showResultAnimation(AnswerResultAnimationView.AnswerType.WRONG)
                    }
                }
            } else {
                // Under "5", a correct correction blocks further input. Any non-empty
                // rightAnimation shows the RIGHT animation.
                if (topicType == "5") {
                    viewBinding.disableClick.visibility = View.VISIBLE
                }
                playSound(resolveLocalPath(rightSound))
                if (TextUtils.isEmpty(rightAnimation)) {
                    scheduleNext()
                } else {
                    showResultAnimation(AnswerResultAnimationView.AnswerType.RIGHT)
                }
            }
        }
    }

    /**
     * The ViewStub is inflated once. Video play-state changes from the parse view are forwarded to
     * the host via onVideoPlay.
     */
    private fun showParse() {
        if (null == parseView) {
            parseView = viewBinding.vsParse.inflate().findViewById<ExerciseParseView>(R.id.exercise_parse_parent).also { view ->
                view?.run {
                    videoListener = base.common.app.callback.Callback(this@WebQuestionFragment::onVideoPlay)
                }
            }
        }
        parseView?.buildParseUrl(courseId,exerciseData?.id.toString(),lessonId)
    }

    private fun onVideoPlay(isPlaying: Boolean) {
        listener?.run {
            onVideoPlayChanged(isPlaying)
        }
    }

    /**
     * Returns the full path only when the file exists under the current sound asset folder, and an
     * empty string otherwise. playSound skips empty names, so a missing file plays nothing.
     */
    private fun resolveLocalPath(filename: String): String {
        var localPath = ""
        val assets = WebResourceManager.getInstance().soundAsset
        if (null != assets) {
            val targetLocalPath =
                assets.folderPath + FileUtils.kejianSoundDir + filename
            localPath = if (FileUtils.isPathExists(targetLocalPath)) {
                targetLocalPath
            } else {
                ""
            }
        }
        return localPath
    }

    /**
     * The dialog is built once and reused. Its retry button resends the stored answerJson using
     * the request that matches topicType, and exit hands control to listener.onExit. The isShowing
     * check stops repeated failures from stacking show calls.
     */
    private fun showNetError() {
        if (null == dialog) {
            CommonDialog.Builder(context).also { builder ->
                builder.setTitle(resources.getString(R.string.have_not_net))
                builder.setNegativeText(resources.getString(R.string.exit))
                builder.setPositiveText(resources.getString(R.string.retry))
                builder.setListener(object : DialogButtonListener {
                    override fun onNegativeClick() {
                        dialog?.dismiss()
                        listener?.onExit()
                    }

                    override fun onPositiveClick() {
                        dialog?.dismiss()
                        when(topicType) {
                            "3" -> {
                                submitAnswer()
                            }

                            "5" -> { // 订正
                                sendAnswer()
                            }
                        }
                    }
                })
            }.also {
                dialog = it.create()
            }
        }
        if (dialog?.isShowing == false) {
            dialog?.show()
        }
    }

    private fun handleDelayedMessage(message: Message, bundle: Bundle) {
        when (message.what) {
            // Passes the already mutated exerciseData, so the host receives the new status, count
            // and userAnswer.
            NEXT_WHAT -> listener?.updateExercise(exerciseData)
            else -> {}
        }
    }

    private fun playSound(filename: String) {
        if (!TextUtils.isEmpty(filename)) {
            parsePresenter?.playEffect(filename)
        }
    }

    private fun scheduleNext() {
        // Clears any pending NEXT_WHAT first, so feedback and error paths that both schedule
        // produce one updateExercise.
        handler.removeMessages(NEXT_WHAT)
        handler.sendEmptyMessageDelayed(NEXT_WHAT, (delaySeconds * 1000).toLong())
    }

    /**
     * Topic type "3" goes through checkChance and "5" through submitAnswer. Their results arrive
     * at onResultLoaded and onSubmitLoaded respectively.
     */
    private fun submitAnswer() {
        listener?.showLoading()
        viewModel.checkChance(answerJson)
    }

    private fun sendAnswer() {
        listener?.showLoading()
        viewModel.submitAnswer(answerJson)
    }

    /**
     * Public and also called from onDestroy. Clearing the handler stops a queued NEXT_WHAT from
     * calling updateExercise after teardown.
     */
    fun release() {
        listener?.onVideoPlayChanged(true)
        viewBinding.exerciseQuestionLayout?.releaseAudio()
        parseView?.destroyWebView()
        parsePresenter?.releaseAll()
        handler.removeCallbacksAndMessages(null)
        viewBinding.exerciseQuestionLayout?.close(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = FragmentExerciseQuestionBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        // Must come after bindListeners so the web listener is in place before loadWebQuestion
        // starts loading.
        loadArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    override fun onPause() {
        super.onPause()
        // Audio is released on pause and stopSound is called on resume. Neither restarts playback.
        viewBinding.exerciseQuestionLayout?.releaseAudio()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.exerciseQuestionLayout?.stopSound()
    }
}
