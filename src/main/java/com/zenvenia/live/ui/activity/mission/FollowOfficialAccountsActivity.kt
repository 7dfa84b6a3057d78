/*
 * Walks the user through a guide to following an official account in WeChat, where each page plays
 * a narrated audio asset and, for the earlier pages, shows a guide image. currentIndex is the only
 * navigation state. Every button goes through onClick, which calls showGuidePage with the current
 * index plus or minus one. showGuidePage clamps that index, plays the page's audio and switches
 * which image and button row is visible. The copy buttons put text on the clipboard, open WeChat
 * and close this screen. The shared player is released on pause, and the Lottie animation is
 * cancelled on destroy.
 */
package com.zenvenia.live.ui.activity.mission

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import fendefen.student.app.mobile.R
import com.zenvenia.live.binding.FollowOfficialAccountsBinding
import com.zenvenia.live.manager.VideoPlayer
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.utils.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class FollowOfficialAccountsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: FollowOfficialAccountsBinding

    /**
     * Holds eight images, one fewer than the audio list, so indexes 0–7 show an image while index
     * 8 has audio only and maps to the final page.
     */
    private var guideImages = arrayOf(
        R.drawable.icon_follow_official_accounts_guide_first,
        R.drawable.icon_follow_official_accounts_guide_second,
        R.drawable.icon_follow_official_accounts_guide_third,
        R.drawable.icon_follow_official_accounts_guide_fourth,
        R.drawable.icon_follow_official_accounts_guide_fifth,
        R.drawable.icon_follow_official_accounts_guide_sixth,
        R.drawable.icon_follow_official_accounts_guide_seventh,
        R.drawable.icon_follow_official_accounts_guide_eighth)
    /**
     * Holds nine entries, and showGuidePage clamps against this size, so it sets how many pages
     * exist.
     */
    private var guideAudioFiles = arrayOf(
        "follow_official_accounts_guide_first.mp3",
        "follow_official_accounts_guide_second.mp3",
        "follow_official_accounts_guide_third.mp3",
        "follow_official_accounts_guide_fourth.mp3",
        "follow_official_accounts_guide_fifth.mp3",
        "follow_official_accounts_guide_sixth.mp3",
        "follow_official_accounts_guide_seventh.mp3",
        "follow_official_accounts_guide_eighth.mp3",
        "follow_official_accounts_guide_ninth.mp3"
    )

    /**
     * Page shown now, always kept in 0..8 by showGuidePage; onClick derives the next and previous
     * pages from it.
     */
    private var currentIndex: Int = 0

    private fun copyAndOpenWeChat() {
        getContext()
        val wx = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false)
        // The clipboard is written and the activity closed only when WeChat is installed;
        // otherwise a long toast is shown and the screen stays open.
        if (wx.isWXAppInstalled) {
            // 获取剪贴板管理器：
            try {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("simple text",  "示例公众号")
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
            } catch (e: Exception) {
            }
            // The activity is finished right after launching WeChat, so returning lands on the
            // previous screen.
            wx.openWXApp()
            finish()
        } else {
            ToastUtils.showToastWithDuration("请安装微信", Toast.LENGTH_LONG)
        }
    }

    /** 显示引导页
     *  @param index 页面索引
     */
    private fun showGuidePage(index: Int) {

        // Example: Next on index 8 asks for 9, which is not below 9, so the index stays 8;
        // Previous on 0 asks for -1 and stays 0.
        if (index >= guideAudioFiles.size) {
            currentIndex = guideAudioFiles.size - 1
        } else if (index < 0) {
            currentIndex = 0
        } else {
            currentIndex = index
        }

        // Audio plays for every page, including the final one, using the asset folder plus the
        // file name for the current index.
        VideoPlayer.instance.playAsset(this, "voice/mission/followOfficialAccounts/" + guideAudioFiles[currentIndex], null)
        // Index 0 shows the copy/tutorials row, indexes 1–7 show the previous/next row, and index
        // 8 hides the image and both rows in favour of the third page.
        if (currentIndex < guideImages.size) {
            binding.guideIv.visibility = View.VISIBLE
            binding.guideIv.setImageResource(guideImages[currentIndex])
            if (currentIndex == 0) {
                binding.firstPageButtonLl.visibility = View.VISIBLE
                binding.secondPageButtonLl.visibility = View.GONE
            } else {
                binding.firstPageButtonLl.visibility = View.GONE
                binding.secondPageButtonLl.visibility = View.VISIBLE
            }
            binding.thirdPageLl.visibility = View.GONE
        } else {
            binding.guideIv.visibility = View.GONE
            binding.firstPageButtonLl.visibility = View.GONE
            binding.secondPageButtonLl.visibility = View.GONE
            binding.thirdPageLl.visibility = View.VISIBLE
        }
    }

    private fun initViews() {
        binding.followOfficialAccountsBackBtn.setOnClickListener(this)
        binding.firstPageCopyTv.setOnClickListener(this)
        binding.firstPageTutorialsTv.setOnClickListener(this)

        binding.secondPagePreviousTv.setOnClickListener(this)
        binding.secondPageNextTv.setOnClickListener(this)

        binding.thirdPageCopyTv.setOnClickListener(this)
        binding.thirdPagePreviousTv.setOnClickListener(this)

        // If the font cannot be loaded, the title keeps its default typeface.
        try {
            getContext()
            binding.titleTv.typeface = Typeface.createFromAsset(assets, "fonts/course.otf")
        } catch (e: java.lang.Exception) {
        }

        // The animation starts here, even while the third page is still hidden.
        binding.thirdPageCharacterPeopleLav.setAnimation("lottie/mission/limi.zip")
        binding.thirdPageCharacterPeopleLav.playAnimation()

        // Opens on page 0, which also starts its narration.
        showGuidePage(0)
    }


    override fun onClick(v: View?) {
        // A tap on any view whose id is not listed here does nothing.
        when (v?.id) {
            R.id.follow_official_accounts_back_btn -> this.finish()
            R.id.follow_official_accounts_first_page_copy_tv -> copyAndOpenWeChat()
            // From page 0 this moves to page 1, the start of the previous/next pages.
            R.id.follow_official_accounts_first_page_tutorials_tv -> showGuidePage(currentIndex + 1)

            R.id.follow_official_accounts_second_page_previous_tv -> showGuidePage(currentIndex - 1)
            R.id.follow_official_accounts_second_page_next_tv -> showGuidePage(currentIndex + 1)


            R.id.follow_official_accounts_third_page_previous_tv -> showGuidePage(currentIndex - 1)
            R.id.follow_official_accounts_third_page_copy_tv -> copyAndOpenWeChat()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FollowOfficialAccountsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, using the binding set in onCreate.
        binding.thirdPageCharacterPeopleLav.cancelAnimation()
    }

    override fun onPause() {
        super.onPause()
        // The shared player is released on each pause, not only when the screen closes.
        VideoPlayer.instance.release()
    }

    companion object {
        fun start(context: Context) {
            // Launches with no extras, so the guide always begins at page 0.
            context.startActivity(Intent(context, FollowOfficialAccountsActivity::class.java))
        }
    }
}
