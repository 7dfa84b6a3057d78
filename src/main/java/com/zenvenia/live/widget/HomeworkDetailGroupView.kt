/*
 * Shows a homework detail group made of a three-column grid of homework items and a comments area
 * with text, one image and a three-column grid of audio entries. Init sets up the adapters and the
 * grid decorations once, sizing them from the screen width. After that, showComments feeds data
 * into the adapters and shows or hides each part. Item taps go from the homework adapter through
 * this view to the listener.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import fendefen.student.app.mobile.R
import com.zenvenia.live.adapter.HomeworkSelectAdapter
import com.zenvenia.live.adapter.HomeworkVoiceAdapter
import com.zenvenia.live.bean.HomeworkDetail
import com.zenvenia.live.binding.HomeworkDetailGroupBinding
import com.zenvenia.live.decoration.ItemSpaceDecoration
import com.zenvenia.live.utils.ImageLoader
import com.zenvenia.live.utils.ResourceUtils
import com.ixnobex.baselibrary.utils.ScreenUtils

class HomeworkDetailGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding =
        HomeworkDetailGroupBinding.inflate(LayoutInflater.from(context), this, true)
    private val homeworkAdapter = HomeworkSelectAdapter()
    private val commentAdapter = HomeworkVoiceAdapter()
    private var listener: OnHomeworkDetailGroupListener? = null

    interface OnHomeworkDetailGroupListener {
        fun onHomeworkClick(homeworkList: HomeworkDetail.HomeworkList)
    }

    /**
     * The index counts the child views attached to the grid at the moment, not adapter positions.
     * An index out of range gives null.
     */
    fun getChildView(index: Int): View? {
        return binding.selectList.getChildAt(index)
    }

    fun showComments(
        homeworkList: ArrayList<HomeworkDetail.HomeworkList>?,
        comments: HomeworkDetail.Comments?,
        skipCache: Boolean,
        subject: String
    ) {
        // A null list leaves the adapter's earlier items and subject in place.
        homeworkList?.let {
            homeworkAdapter.setSubject(subject)
            homeworkAdapter.setItems(it)
        }
        // If comments is null, the comments area keeps whatever visibility it had. If text, image
        // and audio are all null or empty, the area is hidden and the function returns, because a
        // return inside the inline let exits showComments.
        comments?.let {
            val commentsTxt = it.txt
            val commentsImage = it.image
            val commentsAudio = it.audio
            if (commentsTxt.isNullOrEmpty() && commentsImage.isNullOrEmpty() && commentsAudio.isNullOrEmpty()) {
                binding.commentsLayout.visibility = GONE
                return
            }
            binding.commentsLayout.visibility = VISIBLE
            if (!commentsTxt.isNullOrEmpty()) {
                binding.titleText.visibility = VISIBLE
                binding.contentText.visibility = VISIBLE
                var content = ""
                // Entries are joined with a blank line between them, so contents A and B become A,
                // two newlines, then B.
                for ((index, txt) in commentsTxt.withIndex()) {
                    if (index != 0) {
                        content += "\n\n"
                    }
                    content += txt.content
                }
                binding.contentText.text = content
            } else {
                binding.titleText.visibility = GONE
                binding.contentText.visibility = GONE
            }
            if (!commentsImage.isNullOrEmpty()) {
                binding.imageView.visibility = VISIBLE
                // Only the first image is shown, and any further image entries are ignored.
                ImageLoader.loadUrl(
                    context, commentsImage[0].content,
                    binding.imageView
                )
            } else {
                binding.imageView.visibility = GONE
            }
            if (!commentsAudio.isNullOrEmpty()) {
                binding.audioList.visibility = VISIBLE
                // skipCache is assigned before setComments runs, so the adapter already holds it
                // when the new audio comments are passed in.
                commentAdapter.skipCache = skipCache
                commentAdapter.setComments(commentsAudio)
            } else {
                binding.audioList.visibility = GONE
            }
        }
    }

    fun setHomeworkDetailGroupViewListener(homeworkDetailGroupViewListener: OnHomeworkDetailGroupListener) {
        this.listener = homeworkDetailGroupViewListener
    }

    init {
        val screenWidth = ScreenUtils.getScreenSize(context)[0]
        val horizontalSpacing = ResourceUtils.getDimension(R.dimen.x286).toInt()
        val audioHorizontalSpacing = ResourceUtils.getDimension(R.dimen.x376).toInt()
        // Both widths are the screen width minus a dimension. For example, a 1080 px screen with
        // R.dimen.x286 at 300 px gives 780 for the homework grid's decoration.
        val itemHorizontalSpacing = screenWidth - horizontalSpacing
        val audioWidth = screenWidth - audioHorizontalSpacing
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with a
        // scrolling parent.
        binding.selectList.isNestedScrollingEnabled = false
        binding.selectList.setHasFixedSize(true)
        binding.selectList.addItemDecoration(
            ItemSpaceDecoration(
                3,
                itemHorizontalSpacing,
                ResourceUtils.getDimension(R.dimen.x284).toInt(),
                ResourceUtils.getDimension(R.dimen.x50).toInt()
            )
        )
        binding.selectList.layoutManager = GridLayoutManager(context, 3)
        // The callback reads listener on each click. A listener set later through
        // setHomeworkDetailGroupViewListener is still reached, and clicks made before one is set
        // are dropped.
        homeworkAdapter.setOnItemClickListener(object :
            HomeworkSelectAdapter.OnHomeworkSelectClickListener {
            override fun onItemClick(homeworkList: HomeworkDetail.HomeworkList) {
                listener?.onHomeworkClick(homeworkList)
            }
        })
        binding.selectList.adapter = homeworkAdapter
        binding.audioList.isNestedScrollingEnabled = false
        binding.audioList.setHasFixedSize(true)
        binding.audioList.addItemDecoration(
            ItemSpaceDecoration(
                3,
                audioWidth,
                ResourceUtils.getDimension(R.dimen.x272).toInt(),
                ResourceUtils.getDimension(R.dimen.x32).toInt()
            )
        )
        binding.audioList.layoutManager = GridLayoutManager(context, 3)
        binding.audioList.adapter = commentAdapter
    }
}
