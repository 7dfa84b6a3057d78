/*
 * Lists five runtime switches (player, WebView loader, question engine, camera implementation and
 * share mode) as rows in a RecyclerView, each read from SystemConfigPrefs or KeyValueCache.
 * initViews attaches the adapter and then calls populateItems, which builds GodModeData rows and
 * keeps a reference to each one. A tap goes through the adapter listener, which picks a toggle
 * method by the row's type code. Each toggle writes the next stored value, sets that row's
 * rightTxt and calls notifyDataSetChanged, so the row changes in place without rebuilding the
 * list.
 */
package com.zenvenia.live.ui.activity.customer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import fendefen.student.app.mobile.R

import com.zenvenia.live.LiveApp
import com.zenvenia.live.adapter.GodModeAdapter
import com.zenvenia.live.bean.GodModeData
import com.zenvenia.live.binding.CustomerModeBinding
import com.zenvenia.live.cache.KeyValueCache
import com.zenvenia.live.cache.SystemConfigPrefs
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.utils.ResourceUtils
import com.zenvenia.live.utils.ToastUtils

/**
 * 上帝模式
 */
class CustomerModeActivity : BaseActivity() {
    /**
     * Set in onCreate before initViews runs, so no view access may happen earlier.
     */
    private lateinit var binding: CustomerModeBinding

    /**
     * Row references are null until populateItems runs; the toggles mutate these same objects so
     * the adapter shows the new label.
     */
    private var webViewItem: GodModeData? = null
    private var playerItem: GodModeData? = null
    private var cameraItem: GodModeData? = null
    private var shareItem: GodModeData? = null
    private var questionEngineItem: GodModeData? = null
    private val adapter: GodModeAdapter by lazy { GodModeAdapter() }
    /**
     * The backing list handed to the adapter; populateItems clears it first, so calling it again
     * does not duplicate rows.
     */
    private val items = ArrayList<GodModeData>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CustomerModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }


    /**
     * The icon is decoded only when iconResId is not -1; every caller here passes -1, so each row
     * has a null icon. The result is never null despite the nullable type.
     */
    private fun createItem(type: Int, titleResId: Int, statusText: String?, iconResId: Int): GodModeData? {
        val title = ResourceUtils.getString(titleResId)
        var icon: Bitmap? = null
        if (iconResId != -1) {
            icon = BitmapFactory.decodeResource(resources, iconResId)
        }
        return GodModeData(type, title, statusText, icon)
    }

    private fun populateItems() {
        items.clear()
        // When isAppReadyOn32Bit is false the label is fixed; otherwise "0", "1" and "2" map to
        // labels, and an unknown value shows the same label as the default "2".
        val right = if (!LiveApp.isAppReadyOn32Bit()) {
            "阿里播放器(固定)"
        } else {
            when (SystemConfigPrefs.getInstance().getString("playerType", "2")) {
                "0" -> "阿里播放器"
                "1" -> "自研播放器"
                "2" -> "跟随配置"
                else -> "跟随配置"
            }
        }
        playerItem = createItem(2, R.string.player_status, right, -1)
        playerItem?.let { items.add(it) }

        var webViewRight = "跟随配置"
        // An unrecognised WebViewType keeps the initial follow-config label.
        when (SystemConfigPrefs.getInstance().getString("WebViewType", "2")) {
            "0" -> webViewRight = "原生库加载"
            "1" -> webViewRight = "第三方库加载"
            "2" -> webViewRight = "跟随配置"
        }
        webViewItem = createItem(1, R.string.web_view_status, webViewRight, -1)
        webViewItem?.let { items.add(it) }

        // Only the stored value "1" counts as the new engine; the default "0" and any other value
        // show the old engine.
        val questionEngineRight = if (KeyValueCache.getValueOrDefault("typeWebQuestionEngine", "0") == "1") {
            "新版引擎"
        } else {
            "旧版引擎"
        }
        questionEngineItem = createItem(3, R.string.type_web_question_engine, questionEngineRight, -1)
        questionEngineItem?.let { items.add(it) }

        // A null or empty cameraType is shown as an API-level default and is not written back:
        // below M (API 23) camera1, otherwise cameraX.
        var cameraType = SystemConfigPrefs.getInstance().getString("cameraType", "")
        if (cameraType == null || cameraType == "") {
            cameraType = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                "camera1"
            } else {
                "cameraX"
            }
        }
        cameraItem = createItem(4, R.string.camera_status, cameraType, -1)
        cameraItem?.let { items.add(it) }

        var shareType = SystemConfigPrefs.getInstance().getString("shareType", "")
        // Only the exact value "shareTypeService" shows the server label; null, empty and any
        // other value show the client label.
        shareType = if (shareType == "shareTypeService") {
            "服务端"
        } else {
            "客户端"
        }
        shareItem = createItem(8, R.string.share_status, shareType, -1)
        shareItem?.let { items.add(it) }

        adapter.setItems(items)
        // The codes 1, 2, 3, 4 and 8 must match those passed to createItem; a row with any other
        // type does nothing on tap.
        adapter.setListener { data, _ ->
            when (data.type) {
                1 -> toggleWebViewType()
                2 -> togglePlayerType()
                3 -> toggleQuestionEngine()
                4 -> toggleCameraType()
                8 -> toggleShareType()
            }
        }
    }

    private fun initViews() {
        binding.ivBack.setOnClickListener { view -> onBackClicked(view) }
        binding.rvGodMode.setHasFixedSize(true)
        binding.rvGodMode.adapter = adapter
        binding.rvGodMode.layoutManager = LinearLayoutManager(this)
        populateItems()
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    /**
     * When nothing is stored, this writes the opposite of the default that populateItems
     * displayed, for example below M it shows camera1 and writes cameraX. A stored cameraX becomes
     * camera1, and any other value becomes cameraX.
     */
    private fun toggleCameraType() {
        var type = SystemConfigPrefs.getInstance().getString("cameraType", "")
        if (type == null || type == "") {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                SystemConfigPrefs.getInstance().putString("cameraType", "cameraX")
                type = "cameraX"
            } else {
                SystemConfigPrefs.getInstance().putString("cameraType", "camera1")
                type = "camera1"
            }
        } else if (type == "cameraX") {
            SystemConfigPrefs.getInstance().putString("cameraType", "camera1")
            type = "camera1"
        } else {
            SystemConfigPrefs.getInstance().putString("cameraType", "cameraX")
            type = "cameraX"
        }
        // rightTxt is changed on the shared row object, and notifyDataSetChanged rebinds the whole
        // list to show it.
        cameraItem?.let {
            it.rightTxt = type
            adapter.notifyDataSetChanged()
        }
    }

    private fun togglePlayerType() {
        var right = "跟随配置"
        // When isAppReadyOn32Bit is false, a toast is shown and nothing is stored, so the fixed
        // label stays.
        val is32Bit = LiveApp.isAppReadyOn32Bit()
        if (!is32Bit) {
            ToastUtils.showShortToast("64位设备不支持切换播放器，请使用阿里播放器")
            return
        }
        // Cycles 2 → 0 → 1 → 2; an unknown value is reset to "2" and the label stays at its
        // initial follow-config value.
        when (SystemConfigPrefs.getInstance().getString("playerType", "2")) {
            "0" -> {
                SystemConfigPrefs.getInstance().putString("playerType", "1")
                right = "自研播放器"
            }
            "1" -> {
                SystemConfigPrefs.getInstance().putString("playerType", "2")
                right = "跟随配置"
            }
            "2" -> {
                SystemConfigPrefs.getInstance().putString("playerType", "0")
                right = "阿里播放器"
            }
            else -> SystemConfigPrefs.getInstance().putString("playerType", "2")
        }
        playerItem?.let {
            it.rightTxt = right
            adapter.notifyDataSetChanged()
        }
    }

    private fun toggleShareType() {
        var right = "客户端"
        // null, empty or "shareTypeClient" switch to the service value; anything else, including
        // "shareTypeService", writes the client value and keeps the default client label.
        val type = SystemConfigPrefs.getInstance().getString("shareType", "")
        if (type == null) {
            SystemConfigPrefs.getInstance().putString("shareType", "shareTypeService")
            right = "服务端"
        } else if (type == "shareTypeClient" || type == "") {
            SystemConfigPrefs.getInstance().putString("shareType", "shareTypeService")
            right = "服务端"
        } else {
            SystemConfigPrefs.getInstance().putString("shareType", "shareTypeClient")
        }
        shareItem?.let {
            it.rightTxt = right
            adapter.notifyDataSetChanged()
        }
    }

    private fun toggleQuestionEngine() {
        var right: String? = null
        // Anything other than "1" counts as the old engine, so an unset or odd value becomes "1"
        // on the first tap.
        if (KeyValueCache.getValueOrDefault("typeWebQuestionEngine", "0") == "1") {
            right = "旧版引擎"
            KeyValueCache.putValue("typeWebQuestionEngine", "0")
        } else {
            right = "新版引擎"
            KeyValueCache.putValue("typeWebQuestionEngine", "1")
        }
        questionEngineItem?.let {
            it.rightTxt = right
            adapter.notifyDataSetChanged()
        }
    }

    private fun toggleWebViewType() {
        var right = "跟随配置"
        // Same 2 → 0 → 1 → 2 cycle as the player; an unknown value is reset to "2".
        when (SystemConfigPrefs.getInstance().getString("WebViewType", "2")) {
            "0" -> {
                SystemConfigPrefs.getInstance().putString("WebViewType", "1")
                right = "第三方库加载"
            }
            "1" -> {
                SystemConfigPrefs.getInstance().putString("WebViewType", "2")
                right = "跟随配置"
            }
            "2" -> {
                SystemConfigPrefs.getInstance().putString("WebViewType", "0")
                right = "原生库加载"
            }
            else -> SystemConfigPrefs.getInstance().putString("WebViewType", "2")
        }
        webViewItem?.let {
            it.rightTxt = right
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Builds an explicit intent with no extras; the screen needs no input because all state
         * comes from storage.
         */
        fun createIntent(ctx: Context): Intent {
            val intent = Intent(ctx, CustomerModeActivity::class.java)
            return intent
        }
    }
}
