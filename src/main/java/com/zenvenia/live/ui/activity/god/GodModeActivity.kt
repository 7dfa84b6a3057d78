/*
 * Builds a debug settings screen as a RecyclerView list of GodModeData rows, each tagged with an
 * integer type that the click listener dispatches on to open a sub-screen or change a setting.
 * Toggles read and write string values in SystemConfigPrefs (player type and WebView type) or flip
 * the FloatWindowHelper window, then rewrite the matching row's right-hand text and refresh the
 * adapter. Rows that change are kept in fields so that later clicks and the patch broadcast can
 * edit them in place. onCreate inflates the binding before initViews fills the list, and registers
 * a receiver that onDestroy unregisters.
 */
package com.zenvenia.live.ui.activity.god

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import app.viewmodel.AppViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import fendefen.student.app.mobile.R
import com.zenvenia.live.LiveApp
import com.zenvenia.live.SophixStubApplication
import com.zenvenia.live.adapter.GodModeAdapter
import com.zenvenia.live.binding.ActivityGodModeBinding
import com.zenvenia.live.bean.GodModeData
import com.zenvenia.live.cache.SystemConfigPrefs
import com.zenvenia.live.receiver.ConnectivityReceiver
import com.zenvenia.live.ui.activity.BaseViewModelActivity
import com.zenvenia.live.ui.activity.god.interfacelist.InterfaceListActivity
import com.zenvenia.live.ui.activity.god.user.UserInfoActivity
import com.zenvenia.live.utils.AppVersionUtils
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.utils.ToastUtils
import com.ixnobex.baselibrary.view.floatwindow.FloatWindowHelper

class GodModeActivity : BaseViewModelActivity<AppViewModel>() {

    companion object {

        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, GodModeActivity::class.java)
        }
    }

    private lateinit var viewBinding: ActivityGodModeBinding

    private val adapter by lazy { GodModeAdapter() }

    /**
     * Left text comes from a string resource; a drawableId of -1 means no right-hand icon,
     * otherwise the drawable is decoded into a Bitmap.
     */
    private fun createItem(type: Int, textId: Int, rightDetail: String, drawableId: Int): GodModeData {
        val leftTxt = ResourceUtils.getString(textId)
        val rigthIcon = if (drawableId != -1) BitmapFactory.decodeResource(resources, drawableId) else null
        return GodModeData(type, leftTxt, rightDetail, rigthIcon)
    }

    /**
     * Backing list handed to the adapter; cleared and refilled each time loadItems runs.
     */
    private val items = arrayListOf<GodModeData>()

    /**
     * Rows whose right-hand text is rewritten after a toggle; they stay null until loadItems runs,
     * which is why every update checks them first.
     */
    private var debugItem: GodModeData? = null
    private var playerItem: GodModeData? = null
    private var hotFixItem: GodModeData? = null

    private var webViewItem: GodModeData? = null

    private var mmkvItem:GodModeData? = null


    private fun openInterfaceList() {
        startActivity(InterfaceListActivity.createIntent(this))
    }

    private fun openMmkv() {
        startActivity(MMKVActivity.createIntent(this))
    }

    private fun openUserInfo() {
        startActivity(UserInfoActivity.createIntent(this))
    }

    /**
     * The type numbers passed to createItem must match the when branches in the listener below;
     * type 24 has no branch, so clicking the channel row does nothing.
     */
    private fun loadItems() {
        items.clear()
        val infoItem =
            createItem(1, R.string.user_info, "", R.drawable.arrow_right)
        val channel = AppVersionUtils.getChannel()
        val channelItem =
            createItem(24, R.string.channel_info, channel, -1)
        val interfaceItem =
            createItem(2, R.string.interface_list, "", R.drawable.arrow_right)
        val floatWindow = FloatWindowHelper.getInstance()
        val debugTip =
            if (floatWindow != null && floatWindow.isShowing) "显示" else "隐藏"
        // WebViewType defaults to "2" when unset, and any value outside "0" to "2" is labelled
        // like "2".
        val playerTypeVale =  SystemConfigPrefs.getInstance().getString("WebViewType", "2")
        val playerTipWebViewType: String = when (playerTypeVale) {
            "0" -> {
                "原生库加载"
            }
            "1" -> {
                "第三方库加载"
            }
            "2" -> {
                "跟随配置"
            }
            else -> {
                "跟随配置"
            }
        }

        webViewItem = createItem(25, R.string.web_view_status, playerTipWebViewType, -1)
        // When isAppReadyOn32Bit is false, the player row shows a fixed label, matching
        // switchPlayerType, which refuses to change the setting in that case.
        val playerTipValueTip: String = if (!LiveApp.isAppReadyOn32Bit()) {
            "阿里播放器(固定)"
        }else {
            //读取设置里面的播放器类型
            //0  阿里
            //1 自研
            //2 跟随配置
            val playerTypeValue =  SystemConfigPrefs.getInstance().getString("playerType", "2")
            when (playerTypeValue) {
                "0" -> {
                    "阿里播放器"
                }
                "1" -> {
                    "自研播放器"
                }
                "2" -> {
                    "跟随配置"
                }
                else -> {
                    "跟随配置"
                }
            }
        }

        debugItem = createItem(4, R.string.debug_status, debugTip, -1)
        playerItem = createItem(8, R.string.player_status, playerTipValueTip, -1)
        hotFixItem = createItem(
            16,
            R.string.hot_fix,
            SophixStubApplication.getPatchVersion().toString(),
            -1
        )
        mmkvItem = createItem(32, R.string.mmkv, "",R.drawable.arrow_right)
        // The order of these add calls sets the display order: user info, channel, interface list,
        // debug, WebView, player, hot fix, key-value store.
        items.add(infoItem)
        items.add(channelItem)
        items.add(interfaceItem)
        debugItem?.let { items.add(it) }
        webViewItem?.let { items.add(it) }
        playerItem?.let { items.add(it) }
        hotFixItem?.let { items.add(it) }
        mmkvItem?.let { items.add(it) }
        adapter.setItems(items)

        // Dispatch is by the row's type alone, so two rows sharing a type would trigger the same
        // action.
        adapter.setListener { data, _ ->
            when (data.type) {
                1 -> {
                    openUserInfo()
                }

                2 -> {
                    openInterfaceList()
                }

                4 -> {
                    toggleDebugMode()
                }

                8 -> {
                    switchPlayerType()
                }
                16 -> {
                    loadPatch()
                }
                25 -> {
                    switchWebViewType()
                }
                32 -> {
                    openMmkv()
                }
                else -> {}
            }
        }
    }

    private var patchManager: ConnectivityReceiver? = null
    /**
     * Listens for the update_patch action and, when it arrives, shows the current patch version in
     * the hot-fix row; the receiver is kept in patchManager so onDestroy can unregister it.
     */
    private fun registerPatchReceiver() {
        val context: Context = this.context
        val patchUpdateManager = ConnectivityReceiver(context)
        patchManager = patchUpdateManager
        patchUpdateManager.addAction("update_patch")
        patchUpdateManager.register()
        patchUpdateManager.setListener { context, intent ->
            if ("update_patch".equals(intent.action, ignoreCase = true)) {
                hotFixItem?.rightTxt = SophixStubApplication.getPatchVersion().toString()
                adapter.notifyDataSetChanged()
                ToastUtils.showShortToast("补丁拉取成功")
            }
        }
    }

    private fun initViews() {
        //返回键逻辑
        viewBinding.backButton.setOnClickListener {
            finish()
        }

        viewBinding.godModeList.setHasFixedSize(true)
        viewBinding.godModeList.adapter = adapter
        viewBinding.godModeList.layoutManager = LinearLayoutManager(this)

        // loadItems hands its rows to the adapter attached just above, so the list fills as soon
        // as the view lays out.
        loadItems()
    }

    /**
     * Resets the tags, requests a new patch, then sets the tags again; the hot-fix row is
     * refreshed only when an update_patch broadcast arrives, not here.
     */
    private fun loadPatch() {
        SophixStubApplication.setDefaultPatchTags()
        //拉取补丁
        SophixStubApplication.fetchNewPatch()
        SophixStubApplication.setPatchTags()
    }

    /**
     * Does nothing when FloatWindowHelper has no instance; otherwise flips visibility and sets the
     * row text to the new state.
     */
    private fun toggleDebugMode() {
        var debugTip = "显示"
        val floatWindow = FloatWindowHelper.getInstance()
        if (floatWindow != null) {
            if (floatWindow.isShowing) {
                floatWindow.hide()
                debugTip = "隐藏"
            } else {
                floatWindow.show()
                debugTip = "显示"
            }
            if (debugItem != null) {
                debugItem?.rightTxt = debugTip
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 切换播放器类型
     */
    private fun switchPlayerType() {
        if (!LiveApp.isAppReadyOn32Bit()) {
            ToastUtils.showShortToast("64位设备不支持切换播放器，请使用阿里播放器")
            return
        }
        // Stored values cycle 2 → 0 → 1 → 2, and any unknown value resets to 2. Example: a stored
        // "2" writes "0" and shows the first player label, while a stored "1" writes "2" and keeps
        // this default follow-config label.
        var playerTip = "跟随配置"
        //读取设置里面的播放器类型
        //0  阿里
        //1 自研
        //2 跟随配置
        val playerTypeValue =  SystemConfigPrefs.getInstance().getString("playerType", "2")
        when (playerTypeValue) {
            "0" -> {
                SystemConfigPrefs.getInstance().putString("playerType", "1")
                playerTip = "自研播放器"
            }
            "1" -> {
                SystemConfigPrefs.getInstance().putString("playerType", "2")
            }
            "2" -> {
                SystemConfigPrefs.getInstance().putString("playerType", "0")
                playerTip = "阿里播放器"
            }
            else -> {
                SystemConfigPrefs.getInstance().putString("playerType", "2")
            }
        }
        if (playerItem != null) {
            playerItem?.rightTxt = playerTip
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 切换webview加载的库
     */
    private fun switchWebViewType() {
        // Same 2 → 0 → 1 → 2 cycle as switchPlayerType, applied to WebViewType; the label stays at
        // the follow-config default when the new value is 2.
        var playerTip = "跟随配置"
        //读取设置里面的WebView加载类型
        val playerTypeValue =  SystemConfigPrefs.getInstance().getString("WebViewType", "2")
        when (playerTypeValue) {
            "0" -> {
                SystemConfigPrefs.getInstance().putString("WebViewType", "1")
                playerTip = "第三方库加载"
            }
            "1" -> {
                SystemConfigPrefs.getInstance().putString("WebViewType", "2")
            }
            "2" -> {
                SystemConfigPrefs.getInstance().putString("WebViewType", "0")
                playerTip = "原生库加载"
            }
            else -> {
                SystemConfigPrefs.getInstance().putString("WebViewType", "2")
            }
        }
        if (webViewItem != null) {
            webViewItem?.rightTxt = playerTip
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * The binding must be inflated before initViews, which reads its views and fills the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityGodModeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
        registerPatchReceiver()
    }

    /**
     * Unregisters the patch receiver and clears the reference; the ?. skips the call if no
     * receiver was stored.
     */
    override fun onDestroy() {
        super.onDestroy()
        patchManager?.unregister()
        patchManager = null
    }
}
