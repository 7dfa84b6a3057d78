/*
 * Lists the signed-in user's stored fields from the UserInfo singleton as label/value rows, with a
 * back button that finishes the screen. onCreate inflates the binding before initViews. initViews
 * attaches the adapter and layout manager and then calls loadUserInfo. The values are therefore
 * read once per creation and are not refreshed while the screen stays open.
 */
package com.zenvenia.live.ui.activity.god.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.viewmodel.AppViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvenia.live.adapter.GodModeAdapter
import com.zenvenia.live.bean.GodModeData
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.binding.ActivityUserInfoBinding
import com.zenvenia.live.ui.activity.BaseViewModelActivity

class UserInfoActivity : BaseViewModelActivity<AppViewModel>() {


    private lateinit var binding: ActivityUserInfoBinding

    private val adapter by lazy { GodModeAdapter() }

    private val items: MutableList<GodModeData> = ArrayList()

    private fun createItem(key: String, value: String): GodModeData {
        return GodModeData(0, key, value, null)
    }

    private fun loadUserInfo() {
        items.clear()
        // The labels are display text for user name, phone number, password, UID and coins. The
        // order of these calls is the order of the rows on screen.
        items.add(createItem("用户名", UserInfo.getInstance().realName))
        items.add(createItem("手机号", UserInfo.getInstance().userPhoneNum))
        items.add(createItem("密码", UserInfo.getInstance().pwd))
        items.add(createItem("UID", UserInfo.getInstance().uid))
        items.add(createItem("金币", UserInfo.getInstance().coin))
        adapter.setItems(items)
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            finish()
        }
        binding.userInfoList.setHasFixedSize(true)
        binding.userInfoList.adapter = adapter
        binding.userInfoList.layoutManager = LinearLayoutManager(this)
        loadUserInfo()
    }

    companion object {
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, UserInfoActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()

    }

}
