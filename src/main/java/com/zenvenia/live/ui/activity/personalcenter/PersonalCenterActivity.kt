/*
 * Shows the signed-in user's profile screen: coin and badge counts, nickname, username, avatar
 * with an optional frame, a list of settings rows and a logout button. onCreate inflates the
 * binding, fills the views and rows from the UserInfo singleton, then observes the view model's
 * loading state to toggle a progress indicator and its event stream to recompute the version row's
 * label. Every onResume asks the view model to check for an update, so that label can change while
 * the screen stays open. Rows carry integer type codes that one click listener maps to navigation
 * helpers. Logout reads the phone number before clearing caches so it can be handed to the login
 * screen.
 */
package com.zenvenia.live.ui.activity.personalcenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvenia.live.utils.ImageLoader
import fendefen.student.app.mobile.R
import com.zenvenia.live.adapter.PersonalCenterAdapter
import com.zenvenia.live.api.LoadingState
import com.zenvenia.live.binding.PersonalCenterBinding
import com.zenvenia.live.bean.PersonalCenterOptionData
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.cache.ConfigPrefs
import com.zenvenia.live.cache.HomeworkSubmitCache
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.ui.activity.BaseViewModelActivity
import com.zenvenia.live.ui.activity.LiMiWebViewActivity
import com.zenvenia.live.ui.activity.about.LogoutActivity
import com.zenvenia.live.ui.activity.avator.AvatarActivity
import com.zenvenia.live.ui.activity.badge.BadgeActivity
import com.zenvenia.live.ui.activity.coin.FullScreenWebViewActivity
import com.zenvenia.live.ui.activity.equipment.EquipmentInspectionActivity
import com.zenvenia.live.ui.activity.feedback.QuestionFeedbackActivity
import com.zenvenia.live.ui.activity.login.LoginActivity
import com.zenvenia.live.ui.activity.notification.NotificationSettingActivity
import com.zenvenia.live.ui.activity.update.VersionUpdateActivity
import com.zenvenia.live.utils.ActivityNavigator
import com.zenvenia.live.utils.ApiConfigManager
import com.zenvenia.live.utils.AppUpdateUtils
import com.zenvenia.live.utils.NetworkUtils
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.utils.AnalyticsUtils
import com.zenvenia.live.widget.dialog.CommonDialog
import com.zenvenia.live.widget.dialog.DialogButtonListener
import com.zenvenia.live.factory.ServiceFactory
import com.ixnobex.baselibrary.utils.TextCheckUtils

/**
 * Implements View.OnClickListener only for the coin view; every other clickable view gets its own
 * lambda in initViews.
 */
class PersonalCenterActivity: BaseViewModelActivity<AppUpdateViewModel>(),View.OnClickListener {

    /**
     * Assigned in onCreate before initViews runs; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: PersonalCenterBinding

    /**
     * Created in initViews before setupOptionList, which needs it for setItems;
     * refreshUpdateVersionItem also depends on it being initialised.
     */
    private lateinit var mAdapter: PersonalCenterAdapter

    /**
     * Only ever set to true, by checkVersionUpdate, and never reset; it is forwarded to the
     * version update screen.
     */
    private var upgradeAvailable = false

    /**
     * Starts as the latest-version text and is replaced by the new-version text once an update is
     * detected; setupOptionList copies whatever value it holds at that moment into the version
     * row.
     */
    private var updateVersionTxt: String = ResourceUtils.getString(R.string.the_latest_version)

    // 选项列表
    private val optionList = ArrayList<PersonalCenterOptionData>()

    /**
     * Built lazily on the first logout tap and reused on later taps, so the listener is attached
     * only once.
     */
    private  var logoutDialog: CommonDialog? = null

    /**
     * The same object sits in optionList, so changing its rightTxt and notifying the adapter
     * updates the visible row without rebuilding the list.
     */
    private var updateVersionItem: PersonalCenterOptionData? = null

    /**
     * Resolved lazily through the factory on first access, which is the observer registration in
     * onCreate.
     */
    private val viewModel: AppUpdateViewModel by viewModels {
        ServiceFactory.createPersonalCenterViewModelFactory()
    }

    /**
     * The binding must be set as content before initViews, because initViews and bindUserInfo
     * write straight into its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = PersonalCenterBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        initViews()

        // 个人中心页面曝光
        DataGatherManager.getInstance().reportCustomBiz(null, "3302")

        // Only SHOW_LOADING shows the indicator; every other state, including unknown ones, hides
        // it.
        viewModel.state.observe(this) {
            when (it) {
                LoadingState.SHOW_LOADING -> showLoading2()
                else -> hideLoading2()
            }
        }

        // The emitted value is ignored; each emission simply re-runs checkVersionUpdate, which
        // reads AppUpdateUtils directly.
        viewModel.event.observe(this) {
            checkVersionUpdate()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // onCreate does not run again when the user returns from another screen, so the exposure
        // report is repeated here for each return.
        DataGatherManager.getInstance().reportCustomBiz(null, "3302")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first after onCreate, so returning from the version
        // page re-checks for an update.
        viewModel.checkUpdate()
    }

    /**
     * 初始化UI
     */
    private fun initViews() {

        // Both views show once the home's student info has filled the numbers they display.
        val infoLoaded = !TextCheckUtils.isBlank(UserInfo.getInstance().coin)
        viewBinding.coinView.visibility = if (infoLoaded) View.VISIBLE else View.GONE
        viewBinding.badgeView.visibility = if (infoLoaded) View.VISIBLE else View.GONE

        // 返回按钮点击事件
        viewBinding.backImage.setOnClickListener {
            AnalyticsUtils.onEvent(context, "click_personalCenterPage_exit")
            finish()
        }

        // 头像点击修改
        viewBinding.ivAvatar.setOnClickListener {
            AnalyticsUtils.onEvent(context, "click_personalCenterPage_head")
            openAvatarEditor()
        }

        // 退出登录按钮
        viewBinding.exitButton.setOnClickListener {
            AnalyticsUtils.onEvent(context, "click_personalCenterPage_logout")
            // 退出登录点击埋点
            DataGatherManager.getInstance().reportBiz3206(null);
            // The dialog is only built when absent, which keeps the one instance and its listener
            // for the life of the activity.
            if (logoutDialog == null) {
                val builder = CommonDialog.Builder(this)
                builder.setTitle(ResourceUtils.getString(R.string.logout))
                builder.setNegativeText(ResourceUtils.getString(R.string.cancel))
                builder.setPositiveText(ResourceUtils.getString(R.string.confirm))
                builder.setListener(object: DialogButtonListener {

                    override fun onPositiveClick() {
                        // The dialog is dismissed before logout() starts navigation, so it is not
                        // left open over a screen that is going away.
                        logoutDialog?.dismiss()
                        logout()
                    }
                    override fun onNegativeClick() {
                        logoutDialog?.dismiss()
                    }
                })
                val tempDialog = builder.create()
                logoutDialog = tempDialog;
            }
            val tempDialog = logoutDialog;
            if (tempDialog != null) {
                // The isFinishing check avoids showing a window for a closing activity, and the
                // isShowing check stops repeated taps from showing the dialog twice.
                if (!isFinishing && !tempDialog.isShowing) {
                    tempDialog.show();
                }
            }
            // 退出登录弹框埋点
            DataGatherManager.getInstance().reportNoop(GatherDataManager.getInstance().getGatherData(), ResourceUtils.getString(R.string.logout))
        }

        // 徽章点击
        viewBinding.badgeView.setTextBackground(R.drawable.shape_item_info_background)
        viewBinding.badgeView.setOnClickListener {
            AnalyticsUtils.onEvent(context, "click_personalCenterPage_badge")
            BadgeActivity.start(this)
        }

        // 金币点击跳转到金币商城
        viewBinding.coinView.setTextBackground(R.drawable.shape_item_info_background)
        // The click goes to onClick below, which acts only when the view id is R.id.iv_coin.
        viewBinding.coinView.setOnClickListener(this)

        // 配置RecyclerView
        mAdapter = PersonalCenterAdapter()
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = mAdapter

        // 监听滚动状态，控制底部渐变条显示
        viewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 还能向下滚动时显示渐变条，滚动到底部时隐藏
                val canScrollVertically = recyclerView.canScrollVertically(1)
                // canScrollVertically(1) is false once the last row is fully visible, so the
                // gradient disappears exactly at the bottom of the list.
                viewBinding.fadingEdgeView.visibility = if (canScrollVertically) View.VISIBLE else View.GONE
            }
        })

        // 初始化选项列表
        setupOptionList()

        // Runs after the rows are set, so profile fields are filled from the UserInfo singleton as
        // it stands at creation.
        bindUserInfo()
    }

    /**
     * Null coin or badge values become empty strings. Nickname and username are shown only when
     * non-null, so an empty string still makes them visible. The frame is shown only when its URL
     * is not blank and is never hidden here.
     */
    private fun bindUserInfo() {
        // 更新金币数量
        viewBinding.coinView.setInfo(UserInfo.getInstance().coin ?: "")

        // 更新徽章
        viewBinding.badgeView.setInfo(UserInfo.getInstance().badge ?: "")

        // 显示昵称
        UserInfo.getInstance().realName?.let {
            viewBinding.nicknameText.visibility = View.VISIBLE
            viewBinding.nicknameText.text = it
        }

        // 显示用户名
        UserInfo.getInstance().userName?.let {
            viewBinding.usernameText.visibility = View.VISIBLE
            viewBinding.usernameText.text = it
        }

        // 读取头像
        UserInfo.getInstance().avatarUrl?.let {
            // The same default head drawable serves as both placeholder and error image, so a
            // failed load looks like no avatar.
            ImageLoader.loadWithPlaceholders(viewBinding.ivAvatar.context, it, R.drawable.ic_course_default_head, R.drawable.ic_course_default_head, viewBinding.ivAvatar)
        }

        // 显示轮胎
        if (!TextCheckUtils.isBlank(UserInfo.getInstance().headWearUrl)) {
            viewBinding.ivTire.visibility = View.VISIBLE
            // 获取头像框url
            val headWearUrl = UserInfo.getInstance().headWearUrl
            ImageLoader.loadWithPlaceholders(viewBinding.ivTire.context, headWearUrl, R.drawable.icon_tire, R.drawable.icon_tire, viewBinding.ivTire)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshUpdateVersionItem() {
        // Without an available upgrade the row keeps the text it received in setupOptionList.
        if (upgradeAvailable) {
            updateVersionItem?.let {
                it.rightTxt = updateVersionTxt
                // The whole list is rebound even though only the version row changed, which is why
                // the lint warning is suppressed above.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun checkVersionUpdate() {
        // Example: the first event with an update pending sets the flag, switches the text to the
        // new-version string and refreshes the row. A later event with no update leaves both
        // unchanged, so the label never reverts.
        if (AppUpdateUtils.needsUpdate()) {
            upgradeAvailable = true;
            updateVersionTxt = ResourceUtils.getString(R.string.has_new_version)
        }
        refreshUpdateVersionItem()
    }

    /**
     * value defaults to empty and resId to the right arrow, so most rows show only a label and an
     * arrow.
     */
    private fun createOptionData(type: Int, @StringRes textId: Int, value: String = "", resId: Int = R.drawable.arrow_right): PersonalCenterOptionData {
        val leftTxt = ResourceUtils.getString(textId)
        // Each call decodes its own bitmap, so the nine rows added below decode the arrow nine
        // separate times.
        val image = BitmapFactory.decodeResource(resources, resId)
        return PersonalCenterOptionData(type, leftTxt, value, image)
    }

    /**
     * 设置选项列表
     */
    private fun setupOptionList() {

        // Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
        optionList.clear()

        // 设备检验
        val equipmentInspection = createOptionData(1, R.string.equipment_inspection)
        // 问题反馈
        val questionFeedback = createOptionData(2, R.string.question_feedback)
        // 通知设置
        val notificationSetting = createOptionData(4, R.string.notification_setting)
        // 版本更新
        updateVersionItem = createOptionData(8, R.string.version_update, updateVersionTxt)
        // 隐私政策
        val mPrivacyPolicy = createOptionData(16, R.string.privacy_policy)
        // 儿童隐私保护声明
        val mChildrenPrivacy = createOptionData(256, R.string.children_privacy_protection)
        // 法律基础
        val mRecordContent = createOptionData(48, R.string.record_content)
        // 关于我们
        val mAboutus = createOptionData(32, R.string.aboutus_content)
        // 家长监督（创建但不加入列表）
        val parentalSupervision = createOptionData(128, R.string.parental_supervision)
        // 注销第一步
        val logout = createOptionData(64, R.string.logout_account)

        // Insertion order is display order and does not follow the numeric codes: children's
        // privacy (256) comes before record content (48) and about us (32).
        optionList.add(equipmentInspection)
        optionList.add(questionFeedback)
        optionList.add(notificationSetting)
        updateVersionItem?.let { optionList.add(it) }
        optionList.add(mPrivacyPolicy)
        optionList.add(mChildrenPrivacy)
        optionList.add(mRecordContent)
        optionList.add(mAboutus)
        optionList.add(logout)

        mAdapter.setItems(optionList)

        // Codes that match no branch do nothing.
        mAdapter.setItemClickListener { item, position ->
            when (item.type) {
                1 -> {
                    AnalyticsUtils.onEvent(context, "click_personalCenterPage_equipmentInspection")
                    openEquipmentInspection()
                }
                2 -> {
                    AnalyticsUtils.onEvent(context, "click_personalCenterPage_feedBack")
                    openQuestionFeedback()
                }
                4 -> {
                    AnalyticsUtils.onEvent(context, "click_personalCenterPage_notificationSetting")
                    openNotificationSetting()
                }
                8 -> {
                    AnalyticsUtils.onEvent(context, "click_personalCenterPage_upgrade")
                    openVersionUpdate()
                }
                16 -> {
                    AnalyticsUtils.onEvent(context, "click_personalCenterPage_privacyPolicy")
                    openPrivacyPolicy()
                }
                32 -> {
                    AnalyticsUtils.onEvent(context, "click_personalCenterPage_aboutUsPublicit")
                    openAboutUs()
                }
                48 -> {
                    AnalyticsUtils.onEvent(context, "click_personalCenterPage_recordPublicit")
                    openRecordContent()
                }
                64 -> {
                    AnalyticsUtils.onEvent(context, "click_personalCenterPage_logout")
                    openLogoutPage()
                }
                128 -> {
                    openParentalSupervision()
                }
                256 -> {
                    openChildrenPrivacy()
                }
            }
        }
    }

    /**
     * 打开设备检验页面
     */
    private fun openEquipmentInspection() {
        // 检查设备进入埋点
        DataGatherManager.getInstance().reportBiz3274(null)

        // Reports entry to equipment inspection before opening it, so the report is sent even if
        // the start fails.
        startActivity(EquipmentInspectionActivity.getStartIntent(this))
    }

    /**
     * 打开问题反馈页面
     */
    private fun openQuestionFeedback() {
        startActivity(QuestionFeedbackActivity.newIntent(this))
    }

    /**
     * 打开通知设置页面
     */
    private fun openNotificationSetting() {
        startActivity(NotificationSettingActivity.getStartIntent(this))
    }

    /**
     * 打开版本更新页面
     */
    private fun openVersionUpdate() {
        DataGatherManager.getInstance().reportBiz3276(null)
        // Passes upgradeAvailable, so the version page sees true only after some event has
        // detected an update.
        startActivity(VersionUpdateActivity.createIntent(this, upgradeAvailable))
    }

    /**
     * 打开隐私政策页面
     */
    private fun openPrivacyPolicy() {
        // 查看隐私政策点击埋点
        DataGatherManager.getInstance().reportBiz3278(null)
        // Without a network only a toast appears and no page opens. The last argument names a
        // bundled asset page, unlike the about-us and record pages, which pass an empty string.
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(
                LiMiWebViewActivity.createIntent(
                    this,
                    getString(R.string.privacy_policy),
                    "https://cdn.app.example/live/privacy.html",
                    "file:///android_asset/privacyPolicy.html"))
        } else {
            ToastUtils.showNoNetToast()
        }
    }

    /**
     * 打开关于我们页面
     */
    private fun openAboutUs() {
        // 法律基础点击埋点
        DataGatherManager.getInstance().reportBiz3291(null)
        // Sends the same report call as openRecordContent, so these two rows cannot be told apart
        // in that report.
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(
                LiMiWebViewActivity.createIntent(
                    this,
                    getString(R.string.aboutus_content),
                    "https://cdn.app.example/live/xieyi/index.html?version=1.2.0",
                    ""))
        } else {
            ToastUtils.showNoNetToast()
        }
    }

    /**
     * 打开录制内容页面
     */
    private fun openRecordContent() {
        // 法律基础点击埋点
        DataGatherManager.getInstance().reportBiz3291(null)
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(
                LiMiWebViewActivity.createIntent(
                    this,
                    getString(R.string.record_content),
                    "https://cdn.app.example/live/xieyi/teachers.html?version=1.2.0",
                    ""))
        } else {
            ToastUtils.showNoNetToast()
        }
    }

    /**
     * 打开注销页面
     */
    private fun openLogoutPage() {
        // 注销第一步点击埋点
        DataGatherManager.getInstance().reportBiz3279(null)

        startActivity(LogoutActivity.getStartIntent(this))
    }

    /**
     * 打开儿童隐私保护页面
     */
    private fun openChildrenPrivacy() {
        // Unlike the privacy policy row, this one sends no report before opening.
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(
                LiMiWebViewActivity.createIntent(
                    this,
                    getString(R.string.children_privacy_protection),
                    "https://cdn.app.example/live/kids_privacy.html",
                    "file:///android_asset/childrenPrivacyProtection.html"))
        } else {
            ToastUtils.showNoNetToast()
        }
    }

    /**
     * 打开家长监督页面
     */
    private fun openParentalSupervision() {

        // Uses the same API key and full-screen web screen as the coin mall in onClick; only the
        // final argument differs, 4 here against 2 there.
        if (NetworkUtils.isNetworkAvailable(this)) {
            startActivity(FullScreenWebViewActivity.createIntent(
                this,
                ApiConfigManager.getApiUrl("300208"),
                4))
        } else {
            ToastUtils.showNoNetToast()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 triggers a reload, and requestCode is not checked. The new URLs are
        // read from the UserInfo singleton rather than from data.
        if (resultCode == 1) {
            // 读取头像
            var imageUrl = UserInfo.getInstance().avatarUrl
            var headWearImageUrl = UserInfo.getInstance().headWearUrl
            if (!TextCheckUtils.isBlank(imageUrl)) {
                ImageLoader.loadWithPlaceholders(viewBinding.ivAvatar.context, imageUrl, R.drawable.ic_course_default_head, R.drawable.ic_course_default_head, viewBinding.ivAvatar)
            }
            if (!TextCheckUtils.isBlank(headWearImageUrl)) {
                // 显示轮胎
                viewBinding.ivTire.visibility = View.VISIBLE
                ImageLoader.loadWithPlaceholders(viewBinding.ivTire.context, headWearImageUrl, R.drawable.icon_tire, R.drawable.icon_tire, viewBinding.ivTire)
            }else{
                // Unlike bindUserInfo, this path hides the frame when its URL is blank, so
                // removing a frame in the editor takes effect here.
                viewBinding.ivTire.visibility = View.GONE
            }

        }
    }

    // 打开头像修改页面
    private fun openAvatarEditor() {
        // 获取头像url
        var avatarUrl = UserInfo.getInstance().avatarUrl ?: ""
        // 获取头像框url
        var headWearUrl = UserInfo.getInstance().headWearUrl ?: ""
        // Request code 1 is sent, but onActivityResult branches only on the result code.
        startActivityForResult(AvatarActivity.createIntent(this, avatarUrl, headWearUrl), 1)
    }

    /**
     * A null view or any id other than iv_coin is ignored.
     */
    override fun onClick(v: View?) {
        // 跳转到金币商城
        when (v?.id) {
            // Logs the tap, reports entry to the coin mall and opens the full-screen web screen
            // with the same API key as parental supervision and a final argument of 2.
            R.id.iv_coin -> {
                AnalyticsUtils.onEvent(context, "click_personalCenterPage_coin")
                // 埋点 进入金币商城
                DataGatherManager.getInstance().reportPage3270(null, 2)
                // 跳转到金币商城
                startActivity(FullScreenWebViewActivity.createIntent(
                    this,
                    ApiConfigManager.getApiUrl("300208"),
                    2))
            }
        }
    }

    /**
     * 退出登录
     */
    private fun logout() {
        // 保存用户手机号
        val userPhoneNum = UserInfo.getInstance().userPhoneNum

        // 清除用户缓存数据
        HomeworkSubmitCache.userKey = ""

        // 清除登录配置
        ConfigPrefs.getInstance().clearPreservingSome()

        // 在跳转到登录页前传递用户手机号
        ActivityNavigator.startActivityWithPhoneNumber(LoginActivity::class.java, userPhoneNum)
    }


    companion object {
        /**
         * 启动个人中心页面
         */
        fun launch(context: Context) {
            // Starts the screen with no extras; everything it displays is read from UserInfo.
            context.startActivity(Intent(context, PersonalCenterActivity::class.java))
        }
    }


}
