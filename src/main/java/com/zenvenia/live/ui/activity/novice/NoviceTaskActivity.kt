/*
 * Shows up to three novice tasks (watch a lesson, follow an official account, do homework) in a
 * grid and opens the matching screen when one is tapped. onCreate loads the font, reads the intent
 * extras, builds the views and wires the listeners, and each onResume asks NoviceTaskViewModel for
 * fresh data. A successful result goes through handleSuccess, bindData and refreshList, which set
 * the adapter items, choose the span count and decoration, and play a one-time opening Lottie
 * before marking the first unchecked task. A coin reward that arrives over EventBus is stored and
 * shown on the next resume. Header and adapter row animations are paused in onStop and released in
 * onDestroy.
 */
package com.zenvenia.live.ui.activity.novice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.event.EventBus
import app.log.Logger
import app.resource.Status
import fendefen.student.app.mobile.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.bumptech.glide.Glide
import com.zenvenia.live.adapter.NoviceTaskAdapter
import com.zenvenia.live.bean.AddCoinData
import com.zenvenia.live.bean.LessonInfo
import com.zenvenia.live.bean.NewStuLessonData
import com.zenvenia.live.bean.NoviceTaskData
import com.zenvenia.live.bean.WebSocketConnection
import com.zenvenia.live.binding.ActivityNoviceTaskBinding
import com.zenvenia.live.decoration.GridSpacingItemDecoration
import com.zenvenia.live.factory.ServiceFactory
import com.zenvenia.live.ui.activity.BaseViewModelActivity
import com.zenvenia.live.ui.activity.homework.HomeworkDetailActivity
import com.zenvenia.live.ui.activity.live.LiveActivity
import com.zenvenia.live.ui.activity.mission.FollowOfficialAccountsActivity
import com.zenvenia.live.utils.DeviceInfoUtils
import com.zenvenia.live.utils.LottieLoader
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.widget.LiMiShimmerView
import com.ixnobex.baselibrary.aidl.GodIntent

class NoviceTaskActivity : BaseViewModelActivity<NoviceTaskViewModel>(), View.OnClickListener {

    /**
     * Only the back button id is handled here, and any other id is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.lesson_back_btn -> finish()
        }
    }

    /**
     * bindData clears and refills this same list, and refreshList passes it to the adapter.
     */
    private var taskList: MutableList<NoviceTaskData<*>> = ArrayList()
    private val adapter by lazy { NoviceTaskAdapter(typeface) }
    private var itemDecoration: GridSpacingItemDecoration? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Stays true until the opening animation has been started once.
     */
    private var firstRefresh = true
    private var classId: String? = null
    private var subject: String? = null
    private var grade: String? = null
    private var classType: Int = 0
    /**
     * Holds the first task with isCheck 0, checked in the order watch, follow, homework, and
     * bindData resets it on every bind.
     */
    private var pendingTask: NoviceTaskData<*>? = null
    /**
     * Written by onEvent and consumed by showCoinReward, which sets it back to null.
     */
    private var coinData: AddCoinData? = null
    private var lottieView: LottieAnimationView? = null
    private var typeface: Typeface? = null
    /**
     * Holds the value from DeviceInfoUtils.getTotalMemoryGb(), and setupHeader uses it to choose
     * between the static and the animated header.
     */
    private var screenScale: Double = 0.0

    private val binding by lazy { ActivityNoviceTaskBinding.inflate(layoutInflater) }
    private val viewModel: NoviceTaskViewModel by viewModels {
        ServiceFactory.createNoviceViewModelFactory()
    }

    override fun initView() {
        EventBus.register("homework_add_coin", this)
    }

    /**
     * Only stores the reward; onResume displays it, so a reward that arrives while another screen
     * is in front appears when the user comes back.
     */
    override fun onEvent(event: GodIntent?) {
        when (event?.action) {
            "homework_add_coin" -> coinData = event?.getSerializableExtra("addCoinData") as? AddCoinData
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must run before setupViews, because the lazy adapter captures typeface on first access
        // there.
        loadTypeface()
        readIntentExtras()
        setupViews()
        bindListeners()
    }

    /**
     * Reloads on every resume, so a task finished on another screen shows its new state on return,
     * and only then shows any pending coin reward.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        coinData?.let { showCoinReward(it) }
    }

    override fun onStart() {
        binding.lessonBgIv.resumeAnimation()
        if (lottieView?.isAnimating() == false) {
            lottieView?.resumeAnimation()
        }
        super.onStart()
    }

    override fun onStop() {
        binding.lessonBgIv.pauseAnimation()
        if (lottieView?.isAnimating() == true) {
            lottieView?.pauseAnimation()
        }
        super.onStop()
    }

    override fun onDestroy() {
        binding.addCoinView.hide()
        binding.lessonBgIv.cancelAnimation()
        lottieView?.let {
            if (it.isAnimating()) {
                it.cancelAnimation()
            }
        }
        super.onDestroy()
        // Runs after super.onDestroy, clearing the animators and shimmer views the adapter still
        // holds.
        releaseAnimations()
    }

    /**
     * The three-column grid and the x120 spacing set here only cover the time before data arrives,
     * because updateLayoutSpan replaces both once tasks are bound.
     */
    private fun setupViews() {
        screenScale = DeviceInfoUtils.getTotalMemoryGb()
        setupHeader()
        val spanCount = 3
        layoutManager = GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false)
        layoutManager?.let { binding.lessonContentRv.layoutManager = it }
        itemDecoration = GridSpacingItemDecoration.Builder(this).apply {
            setEdgeWidth(ResourceUtils.getDimension(R.dimen.x350).toInt())
            setSpacing(
                ResourceUtils.getDimension(R.dimen.x120).toInt(),
                ResourceUtils.getDimension(R.dimen.x120).toInt()
            )
            setTopSpacing(ResourceUtils.getDimension(R.dimen.x78).toInt())
            setBottomSpacing(ResourceUtils.getDimension(R.dimen.x73).toInt())
        }.build()
        itemDecoration?.let { binding.lessonContentRv.addItemDecoration(it) }
        binding.lessonContentRv.adapter = adapter
        typeface?.let { binding.lessonTitleTv.typeface = it }
        // When a row of view type 2 is recycled, its animator is cancelled and removed from
        // adapter.animators, its translation is reset, and its shimmer is stopped and dropped, so
        // the reused holder does not carry another item's animation.
        binding.lessonContentRv.setRecyclerListener {
            val viewType = it.itemViewType
            if (viewType == 2) {
                val root = it.itemView.findViewById<View>(R.id.cl_item_view) as ConstraintLayout
                val animators = adapter.animators
                if (!animators.isNullOrEmpty()) {
                    val currentAnimator = animators[it]
                    if (currentAnimator != null) {
                        currentAnimator.cancel()
                        animators.remove(it)
                        root.translationY = 0f
                        root.clearAnimation()
                    }
                }
                val shimmerView = it.itemView.findViewById<View>(R.id.shimmer_view) as LiMiShimmerView
                shimmerView.stopShimmer()
                val shimmerViews = adapter.shimmerViews
                if (!shimmerViews.isNullOrEmpty() && shimmerViews.contains(shimmerView)) {
                    shimmerViews.remove(shimmerView)
                }
            }
        }

        // LOADING shows the loader, SUCCESS binds the data, and ERROR swaps the list for the retry
        // view.
        viewModel.lessonLiveData.observe(this) { res ->
            when (res.status) {
                Status.LOADING -> showLoading2()
                Status.SUCCESS -> handleSuccess(res.data)
                Status.ERROR -> handleError()
            }
        }

        // The retry view hides itself before reloading, and the next LOADING or result then
        // decides what is visible.
        binding.novicePageRetry.setRetryClickListener {
            binding.novicePageRetry.hide()
            loadData()
        }
        binding.novicePageRetry.hide()
    }

    /**
     * 两个任务时使用大尺寸条目，否则使用小尺寸条目
     */
    private fun updateDecoration(twoColumns: Boolean) {
        // The old decoration is removed first, because adding a second one would stack its offsets
        // on top of the first.
        if (binding.lessonContentRv.itemDecorationCount != 0) {
            itemDecoration?.let { binding.lessonContentRv.removeItemDecoration(it) }
        }
        // Both branches share the x350 edge and the x74 and x69 top and bottom spacing, and differ
        // only in item spacing: x276 for two columns, x125 otherwise.
        if (twoColumns) {
            itemDecoration = GridSpacingItemDecoration.Builder(this).apply {
                setEdgeWidth(ResourceUtils.getDimension(R.dimen.x350).toInt())
                setSpacing(
                    ResourceUtils.getDimension(R.dimen.x276).toInt(),
                    ResourceUtils.getDimension(R.dimen.x276).toInt()
                )
                setTopSpacing(ResourceUtils.getDimension(R.dimen.x74).toInt())
                setBottomSpacing(ResourceUtils.getDimension(R.dimen.x69).toInt())
            }.build()
        } else {
            itemDecoration = GridSpacingItemDecoration.Builder(this).apply {
                setEdgeWidth(ResourceUtils.getDimension(R.dimen.x350).toInt())
                setSpacing(
                    ResourceUtils.getDimension(R.dimen.x125).toInt(),
                    ResourceUtils.getDimension(R.dimen.x125).toInt()
                )
                setTopSpacing(ResourceUtils.getDimension(R.dimen.x74).toInt())
                setBottomSpacing(ResourceUtils.getDimension(R.dimen.x69).toInt())
            }.build()
        }
        itemDecoration?.let { binding.lessonContentRv.addItemDecoration(it) }
    }

    /**
     * For example, a value of 2.0, or any device below API 21, gets the static Glide image, while
     * 3.0 on API 21 or later gets the Lottie background from the assets "novice" folder plus a
     * root background colour.
     */
    private fun setupHeader() {
        binding.lessonBgIv.setVisibility(View.GONE)
        binding.lessonBgIv.setRenderMode(RenderMode.AUTOMATIC)
        if (screenScale <= 2.0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            binding.ivLesson.setVisibility(View.VISIBLE)
            Glide.with(this).load(R.drawable.icon_bg_novice_task).centerCrop().placeholder(R.drawable.icon_bg_novice_task).into(binding.ivLesson)
        } else {
            binding.ivLesson.setVisibility(View.GONE)
            binding.lessonBgIv.setVisibility(View.VISIBLE)
            binding.rootLayout.setBackground(ResourceUtils.getDrawable(R.color.c_26BED4))
            binding.lessonBgIv.setImageAssetsFolder("novice/images")
            binding.lessonBgIv.setAnimation("novice/data.json")
            binding.lessonBgIv.playAnimation()
        }
    }

    /**
     * Sets jumpType 2 on the pending task, if there is one, then redraws every row so the change
     * becomes visible.
     */
    private fun refreshAdapter() {
        pendingTask?.let {
            it.jumpType = 2
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新列表布局
     */
    private fun refreshList() {
        // The order is items first, then spans and decoration for the new count, then the
        // first-time animation, which ends in refreshAdapter.
        adapter.setItems(taskList)
        updateLayoutSpan(taskList)
        playOpeningAnimation()
    }

    /**
     * 重新计算列数
     */
    private fun updateLayoutSpan(items: List<NoviceTaskData<*>>?) {
        // An empty or null list leaves the previous span count and decoration in place.
        if (items.isNullOrEmpty()) {
            return
        }

        layoutManager?.let {
            // For example, one task gives one column, two tasks give two columns with the wide
            // spacing, and three tasks give three columns.
            when (items.size) {
                1 -> {
                    updateDecoration(false)
                    it.spanCount = 1
                }
                2 -> {
                    updateDecoration(true)
                    it.spanCount = 2
                }
                else -> {
                    updateDecoration(false)
                    it.spanCount = 3
                }
            }
        }
    }

    /**
     * 首次展示时播放开场动画，之后只刷新列表
     */
    private fun playOpeningAnimation() {
        // Every bind after the first skips the animation and only marks and redraws.
        if (!firstRefresh) {
            refreshAdapter()
            return
        }
        // Cleared before loading starts, so a second successful result that arrives during the
        // load goes down the refreshAdapter path instead of starting the animation again.
        firstRefresh = false
        LottieLoader.loadLottie(
            this@NoviceTaskActivity,
            "novice/opening.zip"
        ) {
            binding.lavOpening.setComposition(it!!)
            binding.lavOpening.playAnimation()
            // The opening view is hidden and the pending task is marked only when the animation
            // ends, so the highlight appears after the opening.
            binding.lavOpening.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.lavOpening.cancelAnimation()
                    // Removing the listeners keeps this callback from running again if the view is
                    // replayed.
                    binding.lavOpening.removeAllAnimatorListeners()
                    binding.lavOpening.setVisibility(View.GONE)
                    refreshAdapter()
                }
            })
        }

    }

    /**
     * 加载字体
     */
    private fun loadTypeface() {
        // If the asset can't be read, typeface stays null, and setupViews keeps the default title
        // font.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(ResourceUtils.getAssetManager(), "fonts/course.otf")
            } catch (exception: Exception) {
            }
        }
    }

    /**
     * Null data does nothing at all. Otherwise the list is rebuilt in a fixed order with taskType
     * 1, 2 and 4, which the click handler switches on. For example, watch with isCheck 1, follow
     * with 0 and homework with 0 makes the follow task pending.
     */
    private fun bindData(data: NewStuLessonData?) {
        data?.run {
            // Despite its name, this hides the retry view and makes the list visible.
            showLoading()
            pendingTask = null
            taskList.clear()
            this.watchLesson?.let {
                val task = NoviceTaskData<NewStuLessonData.WatchLesson>()
                task.coin = it.coin
                task.isCheck = it.isCheck
                task.taskType = 1
                if (task.isCheck == 0 && pendingTask == null) {
                    pendingTask = task
                }
                task.sourceData = it
                taskList.add(task)
            }
            this.concernKetangWechat?.let {
                val task = NoviceTaskData<NewStuLessonData.ConcernKetangWechat>()
                task.coin = it.coin
                task.isCheck = it.isCheck
                task.taskType = 2
                if (task.isCheck == 0 && pendingTask == null) {
                    pendingTask = task
                }
                task.sourceData = it
                taskList.add(task)
            }
            this.homework?.let {
                val task = NoviceTaskData<NewStuLessonData.Homework>()
                task.coin = it.coin
                task.isCheck = it.isCheck
                task.taskType = 4
                if (task.isCheck == 0 && pendingTask == null) {
                    pendingTask = task
                }
                task.sourceData = it
                taskList.add(task)
            }
            refreshList()
        }
    }

    private fun bindListeners() {
        binding.lessonBackBtn.setOnClickListener(this)
        // The action depends on taskType; the follow task (2) and the homework task (4) ignore
        // taps once isComplete is true, while the watch task (1) always opens the live screen.
        adapter.setItemClickListener { _, data ->
            when (data.taskType) {
                1 -> {
                    val item = data.sourceData as NewStuLessonData.WatchLesson
                    val lessonInfos = item.lessonInfos
                    // Without lesson info or with an empty lesson list, a toast is shown and
                    // nothing is launched.
                    if (lessonInfos == null || lessonInfos.lessonList.isNullOrEmpty()) {
                        ToastUtils.showShortToast("暂无新手课课时信息")
                        return@setItemClickListener
                    }
                    val intent = Intent(context, LiveActivity::class.java)
                    // Only the first lesson in lessonList is used.
                    val lessonInfo: LessonInfo = item.lessonInfos.lessonList.get(0)
                    // A null fakeLive becomes "0", both on the lesson info and in the separate
                    // extra below.
                    lessonInfo.fakeLive = item.lessonInfos.fakeLive ?: "0"
                    intent.putExtra("lesson_info", lessonInfo)
                    intent.putExtra("small_class_id", item.lessonInfos.smallClassId)
                    // Both socket URLs travel together in one WebSocketConnection extra.
                    intent.putExtra("webSocketUrl", WebSocketConnection().also {
                        it.websocket = item.lessonInfos.websocketUrl
                        it.wss = item.lessonInfos.wssUrl
                    })
                    intent.putExtra("subject", subject)
                    intent.putExtra("grade", grade)
                    intent.putExtra("connect_wheat", item.lessonInfos.isConnectWheat)
                    intent.putExtra("class_id", classId)
                    intent.putExtra("classType", classType)
                    intent.putExtra("new_player", item.lessonInfos.isLiveNewPlayer)
                    intent.putExtra("rePlayValue", item.rePlayValue)
                    intent.putExtra("new_watch_coin", item.isCheckCoin)
                    intent.putExtra("fakeLive", item.lessonInfos.fakeLive ?: "0")
                    Logger.error("NoviceTaskActivity启动LiveActivity: fakeLive=${item.lessonInfos.fakeLive ?: "0"}, classType=$classType")
                    startActivity(intent)
                }

                2 -> {
                    if (!data.isComplete) {
                        FollowOfficialAccountsActivity.start(this)
                    }
                }

                4 -> {
                    if (!data.isComplete) {
                        val item = data.sourceData as NewStuLessonData.Homework
                        HomeworkDetailActivity.start(this, item)
                    }
                }
            }
        }
    }

    /**
     * Does nothing while classId is null. firstLoad is true only on the first call, and it becomes
     * the view model's offline flag, so the first request runs at once and later ones wait 1000
     * ms.
     */
    private fun loadData() {
        classId?.let {
            viewModel.loadLessons(it, firstLoad)
            firstLoad = false
        }
    }

    /**
     * Shows the retry view and hides the list, which stays hidden until retry or a new success
     * calls showLoading.
     */
    private fun handleError() {
        hideLoading2()
        binding.novicePageRetry.show()
        binding.lessonContentRv.setVisibility(View.GONE)
    }

    private fun showLoading() {
        binding.novicePageRetry.hide()
        binding.lessonContentRv.setVisibility(View.VISIBLE)
    }

    private fun handleSuccess(data: NewStuLessonData?) {
        hideLoading2()
        bindData(data)
    }

    /**
     * A missing string extra becomes an empty string and a missing classType becomes 0, so classId
     * is non-null whenever there is an intent.
     */
    private fun readIntentExtras() {
        intent?.let {
            classId = it.getStringExtra("classId") ?: ""
            subject = it.getStringExtra("subject") ?: ""
            grade = it.getStringExtra("grade") ?: ""
            classType = it.getIntExtra("classType", 0)
        }
    }

    private var firstLoad = true

    /**
     * Clearing coinData after showing it keeps the same reward from appearing again on the next
     * resume.
     */
    private fun showCoinReward(addCoinData: AddCoinData?) {
        addCoinData?.let {
            // 更新金币UI
            binding.addCoinView.show(it.coinCount.toString(), "任务完成")
            coinData = null
        }
    }

    /**
     * 释放适配器中的动画资源
     */
    private fun releaseAnimations() {
        // 释放动画
        adapter.animators?.let { animators ->
            if (animators.isNotEmpty()) {
                // Each row's item view is returned to translationY 0 before its animator is
                // cancelled, and the map is then emptied.
                animators.forEach { (key, value) ->
                    key?.itemView?.let {
                        it.findViewById<View?>(R.id.cl_item_view)?.let {
                            it.translationY = 0f
                            it.clearAnimation()
                        }
                    }
                    value?.cancel()
                }
                animators.clear()
            }
        }

        // Every shimmer is stopped before the list is cleared.
        adapter.shimmerViews?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    it?.stopShimmer()
                }
                it.clear()
            }
        }
    }
}
