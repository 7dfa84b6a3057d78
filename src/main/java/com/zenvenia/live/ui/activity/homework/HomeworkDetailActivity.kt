/*
 * Shows a lesson's homework groups in a list and starts a capture for the item a student taps. For
 * a normal lesson it reads ids from the intent extras and fetches the detail through the view
 * model on each resume. For a mission it shows a parcelled detail at once and never fetches. Each
 * item goes through launchHomework, which builds a capture and a request from the item's latest
 * submission and hands them to HomeworkLauncher, sometimes through a choice dialog. In mission
 * mode a submit-success event marks the launched item done locally and asks for the reward once
 * all items are done.
 */
package com.zenvenia.live.ui.activity.homework

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.EventBus
import com.ixnobex.baselibrary.aidl.GodIntent
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkDetail
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.bean.HomeworkResponse
import com.zenvenia.live.bean.NewStuLessonData
import com.zenvenia.live.binding.HomeworkDetailBinding
import com.zenvenia.live.manager.camera.HomeworkLauncher
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.widget.HomeworkDetailGroupView
import com.zenvenia.live.widget.HomeworkMissionView
import com.zenvenia.live.widget.dialog.HomeworkCacheDialogFragment
import com.zenvenia.live.widget.dialog.HomeworkCaptureDialog

class HomeworkDetailActivity : BaseActivity() {

    private lateinit var binding: HomeworkDetailBinding
    private val viewModel: HomeworkViewModel by viewModels()
    /**
     * Backs the adapter; showDetail clears and refills it.
     */
    private val groups = ArrayList<HomeworkDetail.BaseInfoList>()
    private var detail: HomeworkDetail? = null
    private var lessonIndex = ""
    private var classId = ""
    private var lessonId = ""
    private var smallClassId = ""
    private var subject = ""
    private var beginTime = ""
    private var gradeName = ""
    private var isMission = false
    /**
     * The item last passed to launchHomework; onEvent updates it when a submit succeeds.
     */
    private var launched: HomeworkDetail.HomeworkList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeworkDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras become empty strings. start() for a mission puts none of the ids, so
        // classId stays empty and onResume never fetches.
        lessonIndex = intent.getStringExtra(LESSON_INDEX) ?: ""
        classId = intent.getStringExtra(CLASS_ID) ?: ""
        lessonId = intent.getStringExtra(LESSON_ID) ?: ""
        smallClassId = intent.getStringExtra(SMALL_CLASS_ID) ?: ""
        subject = intent.getStringExtra(SUBJECT) ?: ""
        beginTime = intent.getStringExtra(BEGIN_TIME) ?: ""
        gradeName = intent.getStringExtra(GRADE_NAME) ?: ""
        isMission = intent.getBooleanExtra(IS_MISSION, false)
        binding.titleTv.text = intent.getStringExtra(TITLE) ?: ""
        binding.secondTitleTv.text = beginTime
        binding.backBtn.setOnClickListener { finish() }
        binding.cacheIv.setOnClickListener {
            HomeworkCacheDialogFragment().show(supportFragmentManager, "homework_cache")
        }
        binding.pageRetryView.setRetryClickListener { requestDetail() }
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = GroupAdapter()
        binding.missionView.visibility = if (isMission) View.VISIBLE else View.GONE
        binding.missionView.setHomeworkMissionViewListener(object : HomeworkMissionView.OnHomeworkMissionListener {
            override fun onConfirm() {
                // Launches the first item of the first group; with no groups or no items, nothing
                // happens.
                groups.firstOrNull()?.homeworkList?.firstOrNull()?.let { launchHomework(it) }
            }

            override fun onCancel() {
                finish()
            }

            override fun onFinished() {
                binding.missionView.visibility = View.GONE
            }
        })
        // The same method handles fetched and parcelled details; a null value shows the retry
        // view.
        viewModel.getHomeworkDetail().observe(this) { showDetail(it) }
        viewModel.getAddCoinResult().observe(this) {
            // Passes the coin result on as a bus event for other screens.
            EventBus.post(GodIntent().setAction("homework_add_coin").apply { putExtra("addCoinData", it) })
        }
        EventBus.register("homework_submit_success", this)
        val given: HomeworkDetail? = intent.getParcelableExtra(DETAIL)
        if (given != null) {
            // The parcelled detail's lessonIndex wins when it is present, so a retry request uses
            // it.
            lessonIndex = given.lessonIndex ?: lessonIndex
            showDetail(given)
        }
    }

    override fun onEvent(event: GodIntent?) {
        if (isMission && event?.action == "homework_submit_success") {
            // A mission's capture stays on the device: the item's submit list is replaced by it.
            val response = event.getSerializableExtra("homeworkResponseData") as? HomeworkResponse
            launched?.apply {
                homeworkSubmitList = arrayListOf(HomeworkDetail.HomeworkSubmitList().also { it.url = response?.url })
                // Status 3 is what the all-done check below tests for.
                homeworkStatus = 3
                isFakeSubmitList = true
            }
            binding.listView.adapter?.notifyDataSetChanged()
            // the mission's reward is asked for once its every item is handed in
            if (groups.all { g -> g.homeworkList.orEmpty().all { it.homeworkStatus == 3 } }) viewModel.requestNewHomework()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the detail is fetched
        // again on return from a capture.
        if (classId.isNotEmpty()) {
            requestDetail()
        }
    }

    private fun requestDetail() {
        viewModel.requestHomeworkDetail(lessonIndex, smallClassId, classId)
    }

    private fun showDetail(value: HomeworkDetail?) {
        detail = value
        // Clearing first means a null result leaves an empty list behind the retry view.
        groups.clear()
        if (value == null) {
            binding.pageRetryView.show()
        } else {
            binding.pageRetryView.hide()
            value.baseInfoList?.let { groups.addAll(it) }
        }
        binding.listView.adapter?.notifyDataSetChanged()
    }

    private fun launchHomework(homework: HomeworkDetail.HomeworkList) {
        launched = homework
        // Empty when nothing has been submitted, so last is null. The capture then starts with no
        // url, a duration of 0 and the item's first media type.
        val submitList = homework.homeworkSubmitList ?: ArrayList()
        val last = submitList.lastOrNull()
        val capture = HomeworkCapture()
        capture.homeworkStatus = homework.homeworkStatus
        capture.subject = subject
        capture.beginTime = beginTime
        capture.gradeName = gradeName
        capture.setIsMission(isMission)
        // Submissions from this page are kept in HomeworkSubmitCache (the cache button lists them).
        capture.needCache = true
        // Urls of all submissions in order, skipping nulls.
        capture.urlList = ArrayList(submitList.mapNotNull { it.url })
        capture.url = last?.url
        capture.mediaDuration = last?.mediaDuration?.toLong() ?: 0L
        capture.answerMediaType = last?.answerMediaType ?: homework.mediaType?.firstOrNull()
        val request = HomeworkRequest()
        request.classId = classId
        request.lessonId = lessonId
        request.lessonIndex = lessonIndex
        request.smallClassId = smallClassId
        request.qrCode = homework.qrCode
        request.type = homework.type
        // Null on a first answer, which has no earlier submission.
        request.submitId = last?.submitId
        // A video/audio homework not yet answered lets the student pick how to answer.
        if (request.type == "3" && last == null && (homework.mediaType?.size ?: 0) > 1) {
            // For example, type "3" with no submission and two media types opens the dialog; a
            // single media type goes straight to HomeworkLauncher.
            val dialog = HomeworkCaptureDialog(this, capture, request)
            dialog.setListener { dialog.dismiss() }
            // Launches with the capture and request the dialog hands back, not necessarily the
            // ones passed in.
            dialog.setPresenter { chosenCapture, chosenRequest ->
                dialog.dismiss()
                HomeworkLauncher.launch(this, chosenCapture, chosenRequest)
            }
            dialog.show()
            return
        }
        HomeworkLauncher.launch(this, capture, request)
    }

    private inner class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = HomeworkDetailGroupView(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int {
            return groups.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as HomeworkDetailGroupView
            // A group with no list shows no items.
            val homeworkList = groups[position].homeworkList ?: ArrayList()
            // Each item's latest comments show together; with none, the page's image comments.
            val latest = homeworkList.mapNotNull { it.homeworkSubmitList?.lastOrNull()?.comments }
            // Merges in list order: two items whose latest submissions carry 1 and 2 text comments
            // give 3 texts.
            val comments = if (latest.isEmpty()) detail?.imgComments else HomeworkDetail.Comments().apply {
                txt = ArrayList(latest.flatMap { it.txt.orEmpty() })
                image = ArrayList(latest.flatMap { it.image.orEmpty() })
                audio = ArrayList(latest.flatMap { it.audio.orEmpty() })
            }
            view.showComments(homeworkList, comments, false, subject)
            // The listener is replaced on every bind, so a recycled view launches items of the
            // group it now shows.
            view.setHomeworkDetailGroupViewListener(object : HomeworkDetailGroupView.OnHomeworkDetailGroupListener {
                override fun onHomeworkClick(homeworkList: HomeworkDetail.HomeworkList) {
                    launchHomework(homeworkList)
                }
            })
        }
    }

    companion object {
        private const val LESSON_INDEX = "lessonIndex"
        private const val CLASS_ID = "classId"
        private const val LESSON_ID = "lessonId"
        private const val SMALL_CLASS_ID = "smallClassId"
        private const val SUBJECT = "subject"
        private const val EXPERIENCE = "experience"
        private const val COIN = "coin"
        private const val SORT = "sort"
        private const val TITLE = "title"
        private const val BEGIN_TIME = "beginTime"
        private const val GRADE_NAME = "gradeName"
        private const val IS_NEWEST = "isNewest"
        private const val HOMEWORK_STATUS = "homeworkStatus"
        private const val IS_MISSION = "isMission"
        private const val DETAIL = "detail"

        /**
         * Entry for a normal lesson: it passes the ids, so onResume fetches the detail.
         */
        @JvmStatic
        fun startLesson(
            activity: Activity, lessonIndex: String?, classId: String?, lessonId: String?, smallClassId: String?,
            subject: String?, experience: String?, coin: Int, sort: String?, title: String?, beginTime: String?,
            gradeName: String?, isNewest: Boolean, homeworkStatus: String?
        ) {
            val intent = Intent(activity, HomeworkDetailActivity::class.java)
            intent.putExtra(LESSON_INDEX, lessonIndex)
            intent.putExtra(CLASS_ID, classId)
            intent.putExtra(LESSON_ID, lessonId)
            intent.putExtra(SMALL_CLASS_ID, smallClassId)
            intent.putExtra(SUBJECT, subject)
            intent.putExtra(EXPERIENCE, experience)
            intent.putExtra(COIN, coin)
            intent.putExtra(SORT, sort)
            intent.putExtra(TITLE, title)
            intent.putExtra(BEGIN_TIME, beginTime)
            intent.putExtra(GRADE_NAME, gradeName)
            intent.putExtra(IS_NEWEST, isNewest)
            intent.putExtra(HOMEWORK_STATUS, homeworkStatus)
            activity.startActivity(intent)
        }

        /**
         * Entry for a mission: it passes the detail itself and no ids, so the page shows it
         * without fetching.
         */
        @JvmStatic
        fun start(context: Context, homework: NewStuLessonData.Homework) {
            val intent = Intent(context, HomeworkDetailActivity::class.java)
            intent.putExtra(TITLE, homework.title)
            intent.putExtra(BEGIN_TIME, homework.beginTime)
            intent.putExtra(GRADE_NAME, homework.gradeName)
            intent.putExtra(SORT, homework.sort)
            intent.putExtra(IS_MISSION, true)
            intent.putExtra(DETAIL, homework.detail)
            context.startActivity(intent)
        }
    }
}
