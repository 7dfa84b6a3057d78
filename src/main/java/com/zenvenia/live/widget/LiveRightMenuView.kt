/*
 * Builds the live page's right-side control strip: a switch-video button, a danmu toggle, a
 * throttled screenshot button and a "more" button that lazily inflates a list menu with feedback,
 * eye care and optional double right rows. Every action is reported outward through
 * LiveMenuListener, so the host carries out the real behaviour while this view keeps the toggle
 * state, swaps icons and sends analytics and reports. SystemConfigPrefs seeds the eye care state
 * when setMenuListener is called and holds the double right and background play values. The list
 * menu exists only after the first tap on the more button, so the setters skip menu-row updates
 * until then.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import fendefen.student.app.mobile.R
import com.zenvenia.live.adapter.RbMenuAdapter
import com.zenvenia.live.binding.ViewLiveRightMenuBinding
import com.zenvenia.live.bean.RbMenu
import com.zenvenia.live.cache.SystemConfigPrefs
import com.zenvenia.live.decoration.DividerDecoration
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.manager.StatusCodes
import com.zenvenia.live.utils.AnalyticsUtils
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.utils.ViewAnimationUtils

class LiveRightMenuView : FrameLayout, View.OnClickListener {
    private lateinit var binding: ViewLiveRightMenuBinding
    /**
     * Null until setMenuListener runs; every callback uses a safe call, so taps before then only
     * update local state and send reports.
     */
    private var menuListener: LiveMenuListener? = null

    // 回调接口
    interface LiveMenuListener {
        fun onSwitchVideo()
        fun onDanmuToggled(isEnabled: Boolean)
        fun onCapture()
        fun onCaptureLegacy()
        fun onFeedback()
        fun onEyeCareToggled(isOpen: Boolean, isUserClick: Boolean)
        fun onDoubleRightToggled(isOpen: Boolean)
    }

    // 屏幕截图限制
    private var lastCaptureTime: Long = 0
    /**
     * Minimum gap in milliseconds between accepted screenshot taps, compared against
     * lastCaptureTime in onClick.
     */
    private val CAPTURE_INTERVAL = 3000 // 3秒

    // 状态
    private var blueLightFilterOpen: Boolean = false
    /**
     * The declaration default is replaced with true in the three-argument constructor, which every
     * constructor reaches, so danmu starts on.
     */
    var chatStatus: Boolean = false
    var canBackgroundPlay: Boolean = true
    /**
     * Remembered by setDefinitionTextEnable so that setControlsEnabled(true) restores the switch
     * button to this value instead of forcing it on.
     */
    private var definitionEnabled: Boolean = false
    /**
     * Set only by showDoubleRightItem; initMenu reads it to decide whether to add the double right
     * row when the list is built.
     */
    private var doubleRightOpen: Boolean = false

    /**
     * Passed with the double right click report.
     */
    var classId: String = ""
    /**
     * Decides the page type value sent with a background play report.
     */
    var lessonType: String = ""

    /**
     * These three stay null until the more button is first tapped and the stub is inflated; the
     * setters test menuLayout for null before they touch menus.
     */
    private var menuRecyclerView : RecyclerView? = null
    private var menuAdapter: RbMenuAdapter? = null
    private var menuLayout: LiveMenuLayout? = null
    /**
     * Backs the adapter directly; rows are changed in place and followed by notify calls so the
     * list redraws.
     */
    private val menus = ArrayList< RbMenu>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        // Attaches the inflated layout to this FrameLayout, so the binding's views are children of
        // this view.
        binding = ViewLiveRightMenuBinding.inflate(inflater, this, true)
        chatStatus = true
        initView()
    }

    private fun initView() {
        // 设置点击监听
        binding.liveMenuSwitchVideoBtn.setOnClickListener(this)
        binding.liveMenuDanmuIv.setOnClickListener(this)
        binding.liveMenuScreenShotIv.setOnClickListener(this)
        binding.liveMenuMoreIv.setOnClickListener(this)
    }

    /**
     * Configures the list and builds the adapter; it is reached only from the first more-button
     * tap. Change animations are turned off so that notifyItemChanged on a toggled row redraws it
     * without a cross-fade.
     */
    private fun initMenu() {
        val recyclerView = menuRecyclerView ?: return
        val itemAnimator = recyclerView.itemAnimator as? SimpleItemAnimator
        itemAnimator?.supportsChangeAnimations = false
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Divider thickness comes from the x1 dimension, truncated to whole pixels.
        val space = ResourceUtils.getDimension(R.dimen.x1).toInt()
        recyclerView.addItemDecoration(DividerDecoration(context, space, R.color.bg_chat_line))

        if (menuAdapter == null) {
            menus.add(RbMenu(R.drawable.icon_live_menu_feedback, resources.getString(R.string.live_menu_feedback), false, true))
            // The eye care row starts from the in-memory flag, which setMenuListener loads from
            // preferences.
            val isOpen = isBlueLightFilterOpen()
            menus.add(RbMenu(R.drawable.blue_light_filter_close, resources.getString(R.string.live_menu_eye), true, isOpen))
            if (doubleRightOpen) {
                menus.add(RbMenu(R.drawable.icon_continuous_switch, resources.getString(R.string.double_right), true, getDoubleRightStatus()))
            }
            menuAdapter = RbMenuAdapter(menus)
            // Actions depend on list position, except the double right row, which is matched by
            // content, so inserting or reordering other entries changes which action a row runs.
            menuAdapter!!.setOnItemClickListener { adapter, v, position ->
                when (if (resources.getString(R.string.double_right) == menus[position].content) 3 else position) {
                    0 -> { // Feedback
                        AnalyticsUtils.onEvent(context, "click_livePage_network_popWindow_feedback")
                        menuListener?.onFeedback()
                    }
                    1 -> { // Blue Light
                        AnalyticsUtils.onEvent(context, "click_livePage_eyeCare")

                        // The flag is changed through setOpenBlueLightFilterView first, so the
                        // row's open state and the callback below both read the new value.
                        if (isBlueLightFilterOpen()) {
                            // 当前是开启状态 -> 操作是关闭
                            setOpenBlueLightFilterView(false)
                            menus[position].setRightIcon(R.drawable.blue_light_filter_close)
                            DataGatherManager.getInstance().reportBiz3265(GatherDataManager.getInstance().getGatherData())
                        } else {
                            // 当前是关闭状态 -> 操作是开启
                            setOpenBlueLightFilterView(true)
                            menus[position].setRightIcon(R.drawable.blue_light_filter_open)
                            DataGatherManager.getInstance().reportBiz3264(GatherDataManager.getInstance().getGatherData())
                        }

                        menus[position].setOpen(isBlueLightFilterOpen())
                        menuAdapter?.notifyItemChanged(position)

                        // isUserClick is true here, while setMenuListener passes false for the
                        // restored state.
                        menuListener?.onEyeCareToggled(isBlueLightFilterOpen(), true)
                    }
                    2 -> { // Background Play
                        // Flips the stored value and passes clickAction true, so the change is
                        // also reported.
                        setBackgroundPlay(!canBackgroundPlay, true)
                    }
                    3 -> { // Double Right
                        // The row's own flag holds the state here; it is flipped, then reported as
                        // "1" or "0", saved to preferences and sent to the listener, each step
                        // using the new value.
                        menus[position].setOpen(!menus[position].isOpen)
                        DataGatherManager.getInstance().reportClassAction(GatherDataManager.getInstance().getGatherData(), classId, if (menus[position].isOpen) "1" else "0")
                        SystemConfigPrefs.getInstance().putBoolean("is_open_double_right_switch", menus[position].isOpen)
                        menuAdapter?.notifyItemChanged(position)
                        menuListener?.onDoubleRightToggled(menus[position].isOpen)
                    }
                }
            }
        }
        recyclerView.adapter = this.menuAdapter
    }

    // region 公共方法

    fun setMenuListener(listener: LiveMenuListener) {
        this.menuListener = listener

        // Loads the saved eye care state, defaulting to off, each time a listener is set.
        val toBoolean = SystemConfigPrefs.getInstance().getBoolean("is_open_blue_light_filter", false)
        this.blueLightFilterOpen = toBoolean

        // 初始同步：统一回调逻辑
        menuListener?.onEyeCareToggled(isBlueLightFilterOpen(), false)
    }

    fun setDefinitionText(definition: String) {
        binding.liveMenuSwitchVideoBtn.text = definition
    }

    /**
     * Index 0 is the feedback row, which is enabled or disabled only once the list menu has been
     * inflated. When enabling, the switch button follows definitionEnabled rather than being
     * turned on unconditionally.
     */
    fun setControlsEnabled(enabled: Boolean) {
        if (enabled) {
            binding.liveMenuSwitchVideoBtn.isEnabled = definitionEnabled
            binding.liveMenuScreenShotIv.isEnabled = true
            if (menuLayout != null) {
                menus[0].setEnable(true)
                menuAdapter?.notifyItemChanged(0)
            }
        } else {
            binding.liveMenuSwitchVideoBtn.isEnabled = false
            binding.liveMenuScreenShotIv.isEnabled = false
            if (menuLayout != null) {
                menus[0].setEnable(false)
                menuAdapter?.notifyItemChanged(0)
            }
        }
    }

    fun setDefinitionTextEnable(enable: Boolean) {
        this.definitionEnabled = enable
        binding.liveMenuSwitchVideoBtn.isEnabled = enable
    }

    /**
     * 设置视图上的蓝光状态
     */
    fun setOpenBlueLightFilterView(open: Boolean) {
        // Only updates the in-memory flag; no preference write or row refresh happens here.
        this.blueLightFilterOpen = open
    }

    /**
     * Saves the choice as "1" or "0" under live_background_state. Only clicks (clickAction true)
     * send the page action report, whose second value is 3 when
     * StatusCodes.isActiveStatus(lessonType) holds and 1 otherwise.
     */
    fun setBackgroundPlay(backPlay: Boolean, clickAction: Boolean) {
        this.canBackgroundPlay = backPlay
        if (backPlay) {
            SystemConfigPrefs.getInstance().putString("live_background_state", "1")
        } else {
            SystemConfigPrefs.getInstance().putString("live_background_state", "0")
        }
        if (clickAction) {
            DataGatherManager.getInstance().reportPageAction3541(
                GatherDataManager.getInstance().getGatherData(),
                if (StatusCodes.isActiveStatus(lessonType)) 3 else 1,
                if (backPlay) 1 else 0
            )
        }
        // Refreshes the row at index 2 only after the menu has been inflated.
        if (menuLayout != null) {
            menus[2].setOpen(canBackgroundPlay)
            menuAdapter?.notifyItemChanged(2)
        }
    }

    /**
     * Works before or after the menu is built. Before, the flag makes initMenu add the row. After,
     * the row is inserted only if the list does not already hold the double right item, so repeated
     * calls add it once.
     */
    fun showDoubleRightItem() {
        // Sets the flag and always notifies the listener with the saved status, even when no row
        // is inserted.
        doubleRightOpen = true
        if (this.menuAdapter != null) {
            // Rows are matched by their localized text, the same test the click handler uses.
            val notAddedBefore = menus.none { resources.getString(R.string.double_right) == it.content }
            val isAuthToUse = getDoubleRightStatus()
            if (notAddedBefore) {
                // minOf keeps the index in range: with the usual two rows, 3 clamps to 2 and the
                // row lands at the end.
                menus.add(minOf(3, menus.size), RbMenu(R.drawable.icon_continuous_switch, resources.getString(R.string.double_right), true, isAuthToUse))
                menuAdapter?.notifyDataSetChanged()
            }
        }
        // 同步回调
        menuListener?.onDoubleRightToggled(getDoubleRightStatus())
    }

    // endregion

    // region UI 操作

    fun isMenuVisible(): Boolean = binding.liveMenuContent.visibility == View.VISIBLE

    fun isBlueLightFilterOpen(): Boolean {
        return blueLightFilterOpen
    }

    fun showMenu() {
        // Slides the strip in; the list menu keeps whatever visibility it had.
        ViewAnimationUtils.slideInRight(binding.liveMenuContent)
    }

    fun hideMenu() {
        // Collapses the list menu as well as sliding the strip out, so the menu is closed when the
        // strip is shown again.
        menuLayout?.visibility = View.GONE
        ViewAnimationUtils.slideOutRight(binding.liveMenuContent)
    }

    // endregion

    // region 点击事件处理

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.live_menu_switch_video_btn -> {
                menuListener?.onSwitchVideo()
            }
            R.id.live_menu_danmu_iv -> {
                // Danmu switch
                AnalyticsUtils.onEvent(context, "click_livePage_danmu")
                // Flips chatStatus, swaps the icon and sends the matching on or off report before
                // the listener gets the new value.
                if (chatStatus) {
                    chatStatus = false
                    binding.liveMenuDanmuIv.setImageResource(R.drawable.danmu_close)
                    DataGatherManager.getInstance().reportBiz3268(GatherDataManager.getInstance().getGatherData())
                } else {
                    chatStatus = true
                    binding.liveMenuDanmuIv.setImageResource(R.drawable.danmu_open)
                    DataGatherManager.getInstance().reportBiz3269(GatherDataManager.getInstance().getGatherData())
                }
                menuListener?.onDanmuToggled(chatStatus)
            }
            R.id.live_menu_screen_shot_iv -> {
                AnalyticsUtils.onEvent(context, "click_livePage_capture")
                val now = System.currentTimeMillis()
                // Example: an accepted tap at 10000 ms sets lastCaptureTime; a tap at 12000 ms is
                // refused (2000 < 3000) without resetting the timer, so a tap at 13000 ms is
                // accepted.
                if (now - lastCaptureTime < CAPTURE_INTERVAL) {
                    ToastUtils.replaceToastWithDuration("截屏频率太快了,请稍后点击", Toast.LENGTH_SHORT)
                    return
                }
                // The timer is updated before the storage check, so a tap refused for low space
                // still starts a new 3-second wait.
                lastCaptureTime = now

                if (FileUtils.hasEnoughSpace()) {
                    // Android 6.0 (API 23) and above get onCapture; older versions get
                    // onCaptureLegacy.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        menuListener?.onCapture()
                    } else {
                        menuListener?.onCaptureLegacy()
                    }
                } else {
                    ToastUtils.showToastWithDuration("手机存储空间不足，无法保存", Toast.LENGTH_LONG)
                }
            }
            R.id.live_menu_more_iv -> {
                // The ViewStub is inflated only on the first tap; once menuLayout is set, later
                // taps skip inflation and initMenu.
                if (menuLayout == null){
                    val menuView = binding.vsRbMenu.inflate()
                    menuLayout = menuView.findViewById(R.id.rb_menu)
                    menuRecyclerView = menuView.findViewById(R.id.rb_menu_rv)
                    initMenu()
                }
                menuLayout?.apply {
                    // Each tap toggles the list between GONE and VISIBLE; any other starting
                    // state, such as INVISIBLE, becomes GONE.
                    if (visibility == View.GONE) visibility = View.VISIBLE else visibility = View.GONE
                }
            }
        }
    }

    // endregion

    // region Helper

    private fun getDoubleRightStatus(): Boolean {
        // A missing preference counts as enabled, so the double right row starts on until the user
        // turns it off.
        return SystemConfigPrefs.getInstance().getBoolean("is_open_double_right_switch", true)
    }

    // endregion
}
