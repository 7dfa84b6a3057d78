/*
 * Runs an exercise session for one lesson. It loads an index of items through ExerciseViewModel,
 * then either steps through the items one WebQuestionFragment at a time or shows an
 * ExerciseResultView summary. The mode string decides which view and list apply: "3" while
 * answering, "" on the summary, "4" when reviewing one item from the summary, and "5" when redoing
 * items whose status is "0", which uses wrongList instead of progressList. Each fragment reports
 * back through updateExercise, which stores the returned item and then advances, opens the answer
 * sheet or returns to the summary. A successful submit triggers requestIndex, and that reload
 * decides what is shown next.
 */
package com.zenvenia.live.ui.activity.exercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import fendefen.student.app.mobile.R

import com.zenvenia.live.bean.ExerciseIndexResponse
import com.zenvenia.live.binding.ActivityExerciseBinding
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.ui.activity.BaseViewModelActivity
import com.zenvenia.live.ui.activity.exercise.answer.WebQuestionFragment
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.widget.ExerciseResultView
import com.zenvenia.live.widget.dialog.AnswerSheetDialog
import com.zenvenia.live.widget.dialog.CommonDialog
import com.zenvenia.live.widget.dialog.DialogButtonListener

import java.lang.ref.WeakReference

class ExerciseActivity : BaseViewModelActivity<ExerciseViewModel>(),
    View.OnClickListener, WebQuestionFragment.Callback {
    /**
     * Starts the screen for a result with request code 1002. onExit also passes 1002 as the result
     * code. Null extras are read back as empty strings by readIntentExtras.
     */
    companion object Launcher {
        @JvmStatic
        fun start(
            context: Activity, title: String?, classId: String?,
            courseId: String?, lessonId: String?
        ) {
            val intent = Intent(
                context,
                ExerciseActivity::class.java
            )
            intent.putExtra("title", title)
            intent.putExtra("classId", classId)
            intent.putExtra("courseId", courseId)
            intent.putExtra("lessonId", lessonId)
            context.startActivityForResult(intent, 1002)
        }
    }

    /**
     * Message code for the delayed index reload that is scheduled 3000 ms after a failed submit.
     */
    private val retryWhat = 0x01
    private val viewModel: ExerciseViewModel by viewModels()
    private var resultView: ExerciseResultView? = null
    private var netErrorDialog: CommonDialog? = null
    private var exitDialog: CommonDialog? = null
    private var currentFragment: WebQuestionFragment? = null
    private var classId = ""
    private var title = ""
    private var courseId = ""
    private var lessonId = ""
    /**
     * Holds the last loaded response. requestIndex resets it, and updateExercise writes
     * progressList back into it in mode "5".
     */
    private var exerciseIndex: ExerciseIndexResponse = ExerciseIndexResponse()
    /**
     * Items in server order. currentIndex points into this list in every mode except "5".
     */
    private var progressList = ArrayList<ExerciseIndexResponse.ExerciseIndexData>()
    /**
     * Subset of progressList with status "0". It is rebuilt each time the summary opens redo mode
     * "5", and currentIndex then points into it.
     */
    private var wrongList = ArrayList<ExerciseIndexResponse.ExerciseIndexData>()
    private var currentIndex = 0

    /**
     * 标识当前模式，
     * 4 单个条目视图
     * 5 重做错误条目视图
     */
    private var mode = ""
    private var answerSheetDialog: AnswerSheetDialog? = null
    /**
     * Set when an in-progress index contains a status "-1" item. Once no such item remains,
     * updateExercise opens the answer sheet a single time.
     */
    private var hasFailedItem = false
    private val handler = ResultHandler(this)

    /**
     * Holds the activity only weakly, so a pending delayed retry cannot keep a finished activity
     * reachable. If the activity is gone, the message is dropped.
     */
    private class ResultHandler(activity: ExerciseActivity) :
        Handler() {
        private val activityRef =
            WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            val bundle = msg.data
            activity.handleMessage(msg, bundle)
        }
    }

    private fun handleMessage(msg: Message, bundle: Bundle?) {
        when (msg.what) {
            retryWhat -> {
                requestIndex()
            }

        }
    }

    /**
     * 显示答题卡dialog
     */
    private fun showAnswerSheet() {
        // The dialog is built once and reused. Later calls hand it the current progressList again
        // so it reflects answers given since.
        if (answerSheetDialog == null) {
            answerSheetDialog = AnswerSheetDialog(context, progressList)
            answerSheetDialog?.listener = object : AnswerSheetDialog.AnswerSheetListener {
                override fun onSubmit() {
                    showLoading2()
                    // Sends the total item count as a string. The outcome arrives through
                    // getResultLiveData, which is observed in setupViewModel.
                    viewModel.submitWork(classId, progressList.size.toString(), lessonId)
                }

                override fun onItemSelected(index: Int) {
                    // Picking the item already on screen does nothing, so the same fragment is not
                    // rebuilt.
                    if (currentIndex != index) {
                        currentIndex = index
                        showCurrentQuestion()
                    }

                }
            }
        } else
            answerSheetDialog?.setQuestions(progressList)
        answerSheetDialog?.let {
            // No dialog is shown once the activity is finishing.
            if (!isFinishing) {
                it.show()
            }
        }
    }

    private fun showExitDialog() {
        // Built lazily once. Confirming dismisses the dialog and leaves through onExit, returning
        // the refresh flag.
        if (exitDialog == null) {
            val builder =
                CommonDialog.Builder(this)
            builder.setTitle("小朋友，退出后未提交的题目，将不保留做题记录，是否继续？")
            builder.setNegativeText(resources.getString(R.string.cancel))
            builder.setPositiveText(resources.getString(R.string.sure))
            builder.setListener(object : DialogButtonListener {
                override fun onNegativeClick() {
                    exitDialog?.dismiss()
                }

                override fun onPositiveClick() {
                    exitDialog?.dismiss()
                    onExit()
                }
            })
            exitDialog = builder.create()
        }
        if (exitDialog != null && !exitDialog!!.isShowing) {
            exitDialog!!.show()
        }
    }

    /**
     * Null data is ignored. In mode "5", errorCount is the number of wrongList items still at
     * status "0"; for example, 3 redo items with one changed to another status gives 2. In every
     * other mode it stays 0.
     */
    private fun loadQuestion(data: ExerciseIndexResponse.ExerciseIndexData?) {
        if (data == null)
            return
        var errorCount = 0
        if (mode == "5") {
            wrongList.forEach {
                if (it.status == "0") {
                    errorCount++
                }
            }
        }
        // The old fragment is released before a new one replaces it in the container through
        // showFragment.
        currentFragment?.release()
        currentFragment = WebQuestionFragment.Factory.create(
            lessonId, classId, courseId,
            mode, data, errorCount
        )
        currentFragment?.listener = this
        showLoading2()
        showFragment(currentFragment)
    }

    /**
     * The retry button repeats the same submitWork call as the answer sheet's submit.
     */
    private fun showNetErrorDialog() {
        if (netErrorDialog == null) {
            val builder =
                CommonDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.have_not_net))
            builder.setNegativeText(resources.getString(R.string.cancel))
            builder.setPositiveText(resources.getString(R.string.retry))
            builder.setListener(object : DialogButtonListener {
                override fun onNegativeClick() {
                    netErrorDialog?.dismiss()
                }

                override fun onPositiveClick() {
                    netErrorDialog?.dismiss()
                    showLoading2()
                    viewModel.submitWork(classId, progressList.size.toString(), lessonId)
                }
            })
            netErrorDialog = builder.create()
        }
        if (netErrorDialog != null && !netErrorDialog!!.isShowing) {
            netErrorDialog!!.show()
        }
    }

    /**
     * Returns from modes "4" and "5" to the summary. In mode "5" a reload is requested first. The
     * stale summary is shown right away, and handleIndexResponse later refreshes the summary and
     * resets mode from the new data.
     */
    private fun restartExercise() {
        if (mode == "5") {
            requestIndex()
        }
        mode = ""
        removeFragment()
        showTitle(title)
        if (resultView != null)
            resultView?.show()
    }

    /**
     * Picks the list by mode and requires currentIndex to be within that list. The previous arrow
     * is hidden at position 0 and the next arrow on the last position. In mode "5" the counter
     * shows the position among redo items, such as "2/3". Otherwise it shows the item's own index
     * field over the total, so an item with index 4 out of 10 shows "4/10".
     */
    private fun showCurrentQuestion() {
        val indexData: ExerciseIndexResponse.ExerciseIndexData? = if (mode == "5") {
            if (currentIndex == 0) {
                viewBinding.switchLastQuestionIv.visibility = View.INVISIBLE
            } else {
                viewBinding.switchLastQuestionIv.visibility = View.VISIBLE
            }
            viewBinding.questionIndexTv.visibility = View.VISIBLE
            if (currentIndex + 1 == wrongList.size) {
                viewBinding.switchNextQuestionIv.visibility = View.INVISIBLE
            } else {
                viewBinding.switchNextQuestionIv.visibility = View.VISIBLE
            }
            viewBinding.questionIndexTv.text = "${currentIndex + 1}/${wrongList.size}"
            wrongList[currentIndex]
        } else {

            if (currentIndex == 0) {
                viewBinding.switchLastQuestionIv.visibility = View.INVISIBLE
            } else {
                viewBinding.switchLastQuestionIv.visibility = View.VISIBLE
            }
            viewBinding.questionIndexTv.visibility = View.VISIBLE
            if (currentIndex + 1 == progressList.size) {
                viewBinding.switchNextQuestionIv.visibility = View.INVISIBLE
            } else {
                viewBinding.switchNextQuestionIv.visibility = View.VISIBLE
            }
            viewBinding.questionIndexTv.text = "${progressList[currentIndex].index}/${progressList.size}"
            progressList[currentIndex]
        }
        loadQuestion(indexData)
    }

    /**
     * Mode "3" asks for confirmation before leaving. Modes "4" and "5" go back to the summary. The
     * summary and any other mode exit directly.
     */
    private fun handleBack() {
        when (mode) {
            "3" -> showExitDialog()
            "5", "4" -> restartExercise()
            else -> onExit()
        }

    }

    /**
     * A null response shows the retry page, and an empty progress shows noneTv. Both set mode "3",
     * so the back action then asks for confirmation. Otherwise exerciseStatus 10 resumes answering
     * and any other status shows the summary.
     */
    private fun handleIndexResponse(model: ExerciseIndexResponse?) {
        if (model == null) {
            resultView?.visibility = View.GONE
            viewBinding.pageRetry.show()
            viewBinding.noneTv.visibility = View.GONE
            mode = "3"
            showTitle(title)
            viewBinding.answerSheetIv.visibility = View.GONE
        } else {
            val progress = model.progress
            if (progress.isNullOrEmpty()) {
                resultView?.visibility = View.GONE
                viewBinding.pageRetry.hide()
                viewBinding.noneTv.visibility = View.VISIBLE
                mode = "3"
                showTitle(title)
                viewBinding.answerSheetIv.visibility = View.GONE
                return
            }
            resultView?.visibility = View.GONE
            viewBinding.pageRetry.hide()
            viewBinding.noneTv.visibility = View.GONE
            exerciseIndex = model
            exerciseIndex.progress?.let {
                // Appends rather than replaces. This relies on requestIndex having cleared
                // progressList before the request, or items would be duplicated.
                progressList.addAll(it)
            }
            when (model.exerciseStatus) {
                10 -> {
                    progressList.forEachIndexed { index, it ->
                        if (it.status == "-1") {
                            hasFailedItem = true
                        }
                        // Resumes at the position whose index field equals cur. If no item
                        // matches, currentIndex keeps its previous value.
                        if (it.index == exerciseIndex.cur) {
                            currentIndex = index
                        }
                    }
                    mode = "3"
                    viewBinding.answerSheetIv.visibility = View.VISIBLE
                    showCurrentQuestion()
                }
                else -> {
                    mode = ""
                    hasFailedItem = false
                    removeFragment()
                    showTitle(title)
                    showResultView(exerciseIndex)
                    viewBinding.answerSheetIv.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Clears the response and progressList before the request, so the response handler starts from
     * an empty list. The retry and empty views are hidden while loading.
     */
    private fun requestIndex() {
        showLoading2()
        exerciseIndex = ExerciseIndexResponse()
        progressList.clear()
        viewModel.loadExerciseIndex(classId, courseId, lessonId)
        viewBinding.pageRetry.hide()
        viewBinding.noneTv.visibility = View.GONE
    }

    /**
     * Bounds-checked against the list for the current mode. On the last item nothing happens.
     */
    private fun goNextQuestion() {
        val next = currentIndex + 1
        if (mode == "5") {
            if (next < wrongList.size) {
                currentIndex = next
                showCurrentQuestion()
            }
        } else {
            if (next < progressList.size) {
                currentIndex = next
                showCurrentQuestion()
            }
        }
    }

    private fun setupViewModel() {
        requestIndex()
        viewModel.saveOption(courseId, true)
        // Each index response hides the loading indicator, including responses requested after a
        // successful submit.
        viewModel.getExerciseIndexLiveData().observe(this) {
            hideLoading2()
            handleIndexResponse(it)
        }
        viewModel.getResultLiveData().observe(this) {
            if (it == null) {
                hideLoading2()
                showNetErrorDialog()
            } else {
                // Success is detected by comparing the first value with getSuccessMessage. It
                // leaves loading shown and reloads the index, and that response then decides
                // between the summary and further answering.
                if (it.first == viewModel.getSuccessMessage()) {
                    requestIndex()
                } else {
                    hideLoading2()
                    ToastUtils.replaceToast(it.second as String)
                    // On failure the second value is shown as a toast. The index is requested
                    // again after 3000 ms through the weakly held handler.
                    handler.sendEmptyMessageDelayed(retryWhat, 3000)
                }
            }
        }
    }

    /**
     * The result view is inflated from its stub only once, and its listener is attached only at
     * that time. Later calls just show it and pass new data.
     */
    private fun showResultView(model: ExerciseIndexResponse?) {
        if (resultView == null) {
            resultView = viewBinding.vsExerciseResult.inflate()?.run {
                return@run findViewById<ExerciseResultView?>(R.id.exercise_result_view)
            }
            resultView?.exerciseQuestionListener = object :
                ExerciseResultView.ExerciseQuestionListener {
                // Reviews a single item. Here index is a position in progressList, not an item id.
                override fun onShowParse(index: Int) {
                    mode = "4"
                    resultView?.hide()
                    currentIndex = index
                    showCurrentQuestion()
                }

                // Enters redo mode. wrongList is rebuilt from status "0" items, and the starting
                // position is the item whose id equals the given value. If no id matches,
                // currentIndex keeps its old value.
                override fun onQuestionClick(index: Int) {
                    mode = "5"
                    resultView?.hide()
                    wrongList.clear()
                    progressList.forEach {
                        if (it.status == "0") {
                            wrongList.add(it)
                        }
                    }
                    for ((mIndex, data) in wrongList.withIndex()) {
                        if (data.id == index) {
                            currentIndex = mIndex
                            break
                        }
                    }
                    showCurrentQuestion()
                }
            }
        }
        resultView?.visibility = View.VISIBLE
        resultView?.setData(model)
    }

    /**
     * Hides both arrows and shows the title where the counter normally sits. An empty title hides
     * the counter too.
     */
    private fun showTitle(title: String) {
        viewBinding.switchLastQuestionIv.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(title)) {
            viewBinding.questionIndexTv.visibility = View.INVISIBLE
        } else {
            viewBinding.questionIndexTv.visibility = View.VISIBLE
            viewBinding.questionIndexTv.text = title
        }
        viewBinding.switchNextQuestionIv.visibility = View.INVISIBLE
    }

    /**
     * The fragment is removed, but currentFragment keeps the reference, so a later release call in
     * loadQuestion or onExit still reaches it.
     */
    private fun removeFragment() {
        currentFragment?.let {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
    }

    private fun readIntentExtras() {
        intent?.let {
            title = it.getStringExtra("title") ?: ""
            classId = it.getStringExtra("classId") ?: ""
            courseId = it.getStringExtra("courseId") ?: ""
            lessonId = it.getStringExtra("lessonId") ?: ""
        }
    }

    private lateinit var viewBinding: ActivityExerciseBinding
    /**
     * Extras must be read before setupViewModel, because the first request uses classId, courseId
     * and lessonId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityExerciseBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        readIntentExtras()
        setupListeners()
        setupViewModel()
    }

    private fun setupListeners() {
        viewBinding.backIv.setOnClickListener(this)
        viewBinding.switchLastQuestionIv.setOnClickListener(this)
        viewBinding.switchNextQuestionIv.setOnClickListener(this)
        viewBinding.answerSheetIv.setOnClickListener(this)
        // Reports a page event with the value 2, then requests the index again.
        viewBinding.pageRetry.setRetryClickListener {
            DataGatherManager.getInstance().reportPage3261(
                GatherDataManager.getInstance().gatherData,
                2
            )
            requestIndex()
        }
        viewBinding.pageRetry.setPageRetryBtnBackGround(
            ResourceUtils.getDrawable(R.drawable.bg_retry_lesson_btn))
        viewBinding.pageRetry.setPageRetryBtnTextColor(resources.getColorStateList(R.color.c_0b7fc7))
        viewBinding.pageRetry.setPageRetryInfoTextSize(ResourceUtils.getDimension(R.dimen.x30))
        viewBinding.pageRetry.setPageRetryBtnTextSize(ResourceUtils.getDimension(R.dimen.x38))
    }

    private fun showFragment(fragment: Fragment?) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Throws if fragment is null. loadQuestion always passes the fragment it has just created.
        fragmentTransaction.replace(R.id.exercise_content_fl, fragment!!)
        fragmentTransaction.commit()
    }

    override fun hideLoading() {
        hideLoading2()
    }

    override fun showLoading() {
        showLoading2()
    }

    /**
     * The back button is visible only while the fragment reports that playback is running.
     */
    override fun onVideoPlayChanged(isPlaying: Boolean) {
        if (isPlaying) {
            viewBinding.backIv.visibility = View.VISIBLE
        } else {
            viewBinding.backIv.visibility = View.GONE
        }
    }

    /**
     * In mode "5", the returned item is located in progressList by id; if no id matches, position
     * 0 is overwritten. The item is also written into wrongList at currentIndex. In other modes it
     * replaces progressList[currentIndex].
     */
    override fun updateExercise(data: ExerciseIndexResponse.ExerciseIndexData?) {
        if (data != null) {
            if (mode == "5") {
                var mIndex = 0
                progressList.forEachIndexed { index, it ->
                    if (it.id == data.id) {
                        mIndex = index
                    }
                }
                progressList[mIndex] = data
                wrongList[currentIndex] = data
            } else {
                progressList[currentIndex] = data
            }
        }
        if (mode == "5") {
            // The summary is refreshed with the updated list. Redo continues while any redo item
            // is still at status "0"; once none are, it returns to the summary. At the last redo
            // item goNextQuestion does nothing.
            exerciseIndex.progress = progressList
            resultView?.setData(exerciseIndex)
            val han = wrongList.any { it ->
                it.status == "0"
            }
            if (han) {
                goNextQuestion()
            } else {
                restartExercise()
            }
        } else {
            // Only after failed items existed and none of them is left
            val allSubmitted = if (hasFailedItem) {
                progressList.none {
                    it.status == "-1"
                }
            } else {
                false
            }
            if (allSubmitted) {
                hasFailedItem = false
                showAnswerSheet()
            } else {
                goNextQuestion()
            }
        }
    }

    /**
     * Releases the fragment and returns force_refresh true with result code 1002 before finishing.
     */
    override fun onExit() {
        currentFragment?.release()

        val intent = Intent()
        intent.putExtra("force_refresh", true)
        setResult(1002, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.exercise_back_iv -> {
                handleBack()
            }
            R.id.exercise_switch_last_question_iv -> {
                // Moves back one item. At position 0 nothing happens.
                val next = currentIndex - 1
                if (next >= 0) {
                    currentIndex = next
                    showCurrentQuestion()
                }
            }
            R.id.exercise_switch_next_question_iv -> {
                goNextQuestion()
            }
            R.id.exercise_answer_sheet_iv -> {
                showAnswerSheet()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed here, so leaving the screen only happens through
        // handleBack's paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
