/*
 * Lets the user pick a new avatar image or headwear item from two tabbed grids, and shows the
 * current pair at the top. The calling screen passes both current image paths as extras through
 * createIntent. onCreate reads those extras, builds the tabs and adapters, then observes the
 * AvatarViewModel's LiveData. Selecting a tab fetches that tab's list if none is held yet.
 * Selecting an unchecked grid item asks the view model to upload it, and the view model answers
 * with a new URL, a loading state, or a retry action that drives the network error dialog.
 */
package com.zenvenia.live.ui.activity.avator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import fendefen.student.app.mobile.R
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvenia.live.adapter.AvatarAdapter
import com.zenvenia.live.adapter.HeadWearAdapter
import com.zenvenia.live.api.LoadingState
import com.zenvenia.live.bean.AvatorData
import com.zenvenia.live.bean.HeadWearData
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.binding.ActivityRecommendavatorBinding
import com.zenvenia.live.decoration.SpaceItemDecoration
import com.zenvenia.live.factory.ServiceFactory
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.ui.activity.BaseViewModelActivity
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.widget.dialog.CommonDialog
import com.zenvenia.live.widget.dialog.DialogButtonListener
import com.ixnobex.baselibrary.utils.TextCheckUtils
import com.zenvenia.live.utils.ImageLoader

class AvatarActivity : BaseViewModelActivity<AvatarViewModel>() {

    companion object Launcher {
        /**
         * The extra keys must match the ones read back in showUserImages, otherwise both images
         * fall back to empty paths.
         */
        fun createIntent(context: Context, imgPath: String, headWearImgPath: String): Intent = Intent(context, AvatarActivity::class.java).apply {
            putExtra("imgPath", imgPath)
            putExtra("headWearImgPath", headWearImgPath)
        }
    }

    /**
     * Built on the first network error and reused afterwards, so its button listener reads
     * pendingRetry at click time instead of capturing one retry action.
     */
    private var netErrorDialog: CommonDialog? = null

    // Action run by the dialog's retry button; replaced on every network error.
    private var pendingRetry: (() -> Unit)? = null

    private lateinit var mViewBinding: ActivityRecommendavatorBinding
    private lateinit var mAdapter: AvatarAdapter
    private lateinit var mHeadWearAdapter: HeadWearAdapter

    private var tabEntities: ArrayList<CustomTabEntity>? = null
    /**
     * These two lists tell the tab listener whether a list is already loaded; headWearList is also
     * the backing list handed to the head-wear adapter.
     */
    private var headWearList: ArrayList<HeadWearData>? = ArrayList()
    private var avatarList: List<AvatorData>? = ArrayList()

    /**
     * viewModels calls SharedFactoryProvider lazily on first access, so the factory is only
     * created when the view model is first needed.
     */
    private val viewModel: AvatarViewModel by viewModels(factoryProducer = SharedFactoryProvider)

    private val tabSelectListener = object : OnTabSelectListener {
        // Shows one grid and hides the other by tab position, and fetches only while nothing is
        // held for that tab. After one successful head-wear load the list always holds at least
        // the leading entry, so it is not fetched again. An empty avatar response leaves
        // avatarList empty, so the avatar list is fetched again on each selection of the first
        // tab.
        override fun onTabSelect(position: Int) {
            when (position) {
                0 -> {
                    mViewBinding.recyclerView.visibility = View.VISIBLE
                    mViewBinding.headWearRecyclerView.visibility = View.GONE
                    if (avatarList.isNullOrEmpty()) viewModel.loadAvatarList()
                }
                1 -> {
                    mViewBinding.recyclerView.visibility = View.GONE
                    mViewBinding.headWearRecyclerView.visibility = View.VISIBLE
                    if (headWearList.isNullOrEmpty()) viewModel.loadHeadWearList()
                }
            }
        }

        override fun onTabReselect(position: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before showUserImages and initViews, which both read
        // mViewBinding; reading the lateinit property earlier throws.
        mViewBinding = ActivityRecommendavatorBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        showUserImages()
        initViews()

        // Observers are registered after initViews, so both adapters are initialised before any
        // list callback can reach them.
        viewModel.avatarListLiveData.observe(this) { onAvatarListChanged(it) }
        viewModel.headWearListLiveData.observe(this) { onHeadWearListChanged(it) }
        viewModel.loadingLiveData.observe(this) { onLoadingStateChanged(it) }
        viewModel.avatarUrlLiveData.observe(this) { onAvatarUrlChanged(it) }
        viewModel.headAvatarUrlLiveData.observe(this) { onHeadAvatarUrlChanged(it) }
        viewModel.retryLiveData.observe(this) { onRetryChanged(it) }
    }

    private fun initViews() {
        // Order matters: index 0 drives the avatar grid and index 1 the head-wear grid in
        // tabSelectListener.
        tabEntities = ArrayList<CustomTabEntity>()
        val avatorTab = AvatorTab()
        avatorTab.title = "头像"
        val headWearTab = AvatorTab()
        headWearTab.title = "头饰"
        tabEntities?.add(0, avatorTab)
        tabEntities?.add(1, headWearTab)
        setupTabs(tabEntities)
        mViewBinding.underLineTabLayout.setCurrentTab(0)

        mViewBinding.ivBack.setOnClickListener { finishWithResult(it) }

        mAdapter = AvatarAdapter(this)
        // The avatar grid uses five columns; the head-wear grid starts at four and
        // onHeadWearListChanged may switch it to two.
        mViewBinding.recyclerView.layoutManager = GridLayoutManager(this, 5)
        mViewBinding.recyclerView.adapter = mAdapter
        mViewBinding.recyclerView.addItemDecoration(SpaceItemDecoration(this))
        mAdapter.setOnAvatarSelectedListener { onAvatarSelected(it) }

        mHeadWearAdapter = HeadWearAdapter(this)
        mViewBinding.headWearRecyclerView.layoutManager = GridLayoutManager(this, 4)
        mViewBinding.headWearRecyclerView.adapter = mHeadWearAdapter
        mHeadWearAdapter.setListener { onHeadWearSelected(it) }
    }

    private fun finishWithResult(view: View) {
        // Reports result code 1 with an empty intent to the caller before closing.
        setResult(1, Intent())
        finish()
    }

    private fun onAvatarSelected(data: AvatorData) {
        // Already-checked items are ignored, so tapping the current avatar sends neither a report
        // nor an upload.
        if (!data.isChecked()) {
            DataGatherManager.getInstance().reportName3213(null, data.image_name)
            viewModel.uploadAvatar(data.avatar_url, data.image_name)
        }
    }

    private fun onHeadWearSelected(data: HeadWearData) {
        // Choosing the leading entry sends id 0 with an empty URL; on success that empty URL comes
        // back and hides the headwear overlay.
        if (!data.isChecked()) {
            DataGatherManager.getInstance().reportId3539(null, data.id)
            viewModel.uploadHeadWear(data.id, data.imageUrl)
        }
    }

    private fun showUserImages() {
        val intent = intent
        // Missing extras become empty strings. A blank head-wear path hides the overlay instead of
        // loading it, while the avatar is always loaded, with the default head drawable passed as
        // both fallback images.
        val imgPath: String = intent?.getStringExtra("imgPath") ?: ""
        val headWearImgPath: String = intent?.getStringExtra("headWearImgPath") ?: ""

        ImageLoader.loadWithPlaceholders(mViewBinding.ivAvatar.context, imgPath, R.drawable.ic_course_default_head, R.drawable.ic_course_default_head, mViewBinding.ivAvatar)
        if (TextCheckUtils.isBlank(headWearImgPath)) {
            mViewBinding.ivTire.visibility = View.GONE
        } else {
            mViewBinding.ivTire.visibility = View.VISIBLE
            ImageLoader.loadWithPlaceholders(mViewBinding.ivTire.context, headWearImgPath, R.drawable.icon_tire, R.drawable.icon_tire, mViewBinding.ivTire)
        }
    }

    private fun onAvatarListChanged(list: List<AvatorData>) {
        // Kept so the tab listener can tell that a list has arrived.
        avatarList = list
        mAdapter.setItems(list)
    }

    private fun onHeadWearListChanged(list: List<HeadWearData>) {
        // Clearing first stops the leading entry and old items from piling up when a list is
        // delivered again.
        headWearList?.clear()
        // Leading "no headwear" entry, checked when the user currently wears none
        val noHeadWearData = HeadWearData()
        noHeadWearData.image = R.drawable.icon_no_headwear
        noHeadWearData.isCheck = 0
        if (TextCheckUtils.isBlank(UserInfo.getInstance().headWearUrl)) noHeadWearData.isCheck = 1
        noHeadWearData.imageUrl = ""
        noHeadWearData.id = 0
        noHeadWearData.day = -1
        headWearList?.add(noHeadWearData)
        headWearList?.addAll(list)

        // With a single real headwear, show two centered columns instead of four
        if (headWearList?.size == 2) {
            // The cast requires the recycler view's parent to be a RelativeLayout. The same x226
            // dimension is applied to both sides; for example, a response with one item makes the
            // size 2 here.
            val layoutParams = mViewBinding.headWearRecyclerView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = resources.getDimension(R.dimen.x226).toInt()
            layoutParams.rightMargin = resources.getDimension(R.dimen.x226).toInt()
            mViewBinding.headWearRecyclerView.layoutManager = GridLayoutManager(this, 2)
            mViewBinding.headWearRecyclerView.layoutParams = layoutParams
        }

        // The adapter receives the activity's own list object, which this method clears and
        // refills on each delivery.
        mHeadWearAdapter.setItems(headWearList)
    }

    private fun onLoadingStateChanged(state: LoadingState?) {
        // Every state other than SHOW_LOADING, including null, hides the indicator.
        when (state) {
            LoadingState.SHOW_LOADING -> showLoading2()
            else -> hideLoading2()
        }
    }

    private fun onAvatarUrlChanged(url: String) {
        applyAvatarUrl(url)
    }

    private fun onHeadAvatarUrlChanged(url: String) {
        applyHeadAvatarUrl(url)
    }

    private fun onRetryChanged(action: (() -> Unit)?) {
        showNetErrorDialog(action)
    }

    private fun applyHeadAvatarUrl(url: String) {
        // The URL is saved to UserInfo before the overlay changes. A blank URL hides the overlay
        // and skips the image load.
        UserInfo.getInstance().setHeadAvatarUrl(url)
        if (TextCheckUtils.isBlank(url)) {
            mViewBinding.ivTire.visibility = View.GONE
        } else {
            mViewBinding.ivTire.visibility = View.VISIBLE
            ImageLoader.loadWithPlaceholders(mViewBinding.ivTire.context, url, R.drawable.icon_tire, R.drawable.icon_tire, mViewBinding.ivTire)
        }
    }

    private fun applyAvatarUrl(url: String) {
        // Unlike the headwear, the avatar is loaded even when the URL is blank, with the default
        // head drawable as fallback.
        UserInfo.getInstance().setAvatarUrl(url)
        ImageLoader.loadWithPlaceholders(mViewBinding.ivAvatar.context, url, R.drawable.ic_course_default_head, R.drawable.ic_course_default_head, mViewBinding.ivAvatar)
    }

    private fun showNetErrorDialog(retry: (() -> Unit)?) {
        // Set before the dialog check, so a later error replaces the action the retry button will
        // run even while the dialog is already showing.
        pendingRetry = retry
        if (null == netErrorDialog) {
            val builder = CommonDialog.Builder(this)
            builder.setTitle(ResourceUtils.getString(R.string.net_error))
            builder.setNegativeText(ResourceUtils.getString(R.string.cancel))
            builder.setPositiveText(ResourceUtils.getString(R.string.retry))
            builder.setListener(object : DialogButtonListener {
                override fun onNegativeClick() {
                    netErrorDialog?.dismiss()
                }

                override fun onPositiveClick() {
                    netErrorDialog?.dismiss()
                    pendingRetry?.invoke()
                }
            })
            netErrorDialog = builder.create()
        }

        netErrorDialog?.also {
            // Not shown while the activity is finishing or when the dialog is already up, so
            // repeated errors do not stack dialogs; the report below is still sent for each error.
            if (!isFinishing && !it.isShowing) {
                it.show()
            }
        }

        DataGatherManager.getInstance().reportContent3260(GatherDataManager.getInstance().gatherData, "Avator list" + resources.getString(R.string.net_error))
    }

    private fun setupTabs(list: ArrayList<CustomTabEntity>?) {
        // A null or empty list leaves the tab layout without data and without the select listener.
        list?.takeIf { it.size > 0 }?.let {
            mViewBinding.underLineTabLayout.setTabData(it)
            mViewBinding.underLineTabLayout.setOnTabSelectListener(tabSelectListener)
        }
    }

    /**
     * A Kotlin object implementing the function type, so it can be passed directly as
     * factoryProducer.
     */
    private object SharedFactoryProvider : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory = ServiceFactory.createAvatarViewModelFactory()
    }
}
