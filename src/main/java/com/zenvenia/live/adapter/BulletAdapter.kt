/*
 * Feeds a RecyclerView of live-class chat messages from an in-memory list of ResponseBullet.
 * getItemViewType maps each bullet's msg_type, msg_body.type and sub_type to one of six private
 * type constants, onCreateViewHolder inflates the binding for that constant, and onBindViewHolder
 * passes the bullet to the matching holder's bind. Every holder first fills a name strip through
 * bindData with the same six sender fields, then renders its own body: gradient text, colored
 * title text, a gift icon, a face image, text with an optional image, or an answer with a
 * right/wrong mark.
 */
package com.zenvenia.live.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import fendefen.student.app.mobile.R
import com.zenvenia.live.LiveApp
import com.zenvenia.live.bean.ResponseBullet
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.binding.ItemLiveMsgAnswerBinding
import com.zenvenia.live.binding.ItemLiveMsgNormalBinding
import com.zenvenia.live.binding.ItemLiveMsgNormalFaceBinding
import com.zenvenia.live.binding.ItemLiveMsgNormalTextBinding
import com.zenvenia.live.utils.ImageLoader
import com.zenvenia.live.utils.ResourceUtils

//弹幕列表的adapter
class BulletAdapter(private val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * View-type ids; they only need to be distinct, since getItemViewType returns them and
     * onCreateViewHolder maps them back to holders.
     */
    private val typeAnswer = 1 //公聊、抢答
    private val typeText = 2 //文本互动
    private val typeImage = 3 //表情
    private val typeTextImage = 4 //文本互动
    private val typeGift = 5 //礼物
    private val typeTitle = 6 //标题拼接
    /**
     * Loaded once on first access; if the asset cannot be created the exception is swallowed and
     * null is passed to setGradientText instead.
     */
    private val courseTypeface by lazy {
        try {
            Typeface.createFromAsset(ResourceUtils.getAssetManager(), "fonts/course.otf")
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Display order is newest first: addBulletAtTop puts each new bullet at index 0, so position 0
     * is the latest message.
     */
    val bullets = ArrayList<ResponseBullet>()

    fun addBulletAtTop(bullet: ResponseBullet) {
        bullets.add(0, bullet)
        // A one-item insert notification at 0 lets the list shift existing rows instead of
        // rebinding all of them as notifyDataSetChanged would.
        notifyItemRangeInserted(0, 1)
    }

    /**
     * Replaces the whole list; the entries are copied into the adapter's own list, so later adds
     * or removes on the caller's list are not seen here.
     */
    fun setBullets(bullets: ArrayList<ResponseBullet>) {
        this.bullets.clear()
        this.bullets.addAll(bullets)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return bullets.size
    }

    /**
     * Worked example: msg_type 1 with msg_body.type "2" gives typeImage, "1" gives typeTextImage,
     * and "3", "4", any other value or a null body type give typeText; msg_type 2 with sub_type
     * "G13" or "G23" gives typeText, otherwise typeAnswer; 5 is title, 6 is gift, and any other
     * msg_type falls back to typeText. typeAnswer is reachable only from msg_type 2.
     */
    override fun getItemViewType(position: Int): Int {
        val bullet = bullets[position]
        val type = bullet.msg_type
        return when (type) {
            1 -> {
                //公聊、抢答
                if (bullet.msg_body?.type != null) {
                    when (bullet.msg_body?.type) {
                        "1" -> typeTextImage
                        "2" -> typeImage
                        "3" -> typeText
                        "4" -> typeText
                        else -> typeText
                    }
                } else typeText
            }
            2 -> {
                //文本互动
                if ("G13" == bullet.sub_type || "G23" == bullet.sub_type) typeText else typeAnswer
            }
            5 -> typeTitle
            6 -> typeGift
            else -> typeText
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is AnswerBulletHolder -> holder.bind(bullets[position])
            is TextBulletHolder -> holder.bind(bullets[position])
            is ImageBulletHolder -> holder.bind(bullets[position])
            is TextImageBulletHolder -> holder.bind(bullets[position])
            is GiftBulletHolder -> holder.bind(bullets[position])
            is TitleBulletHolder -> holder.bind(bullets[position])
        }
    }

    /**
     * Gift, title and text rows inflate the same normal layout and differ only in how their bind
     * fills tvDanMu; unknown view types fall back to a text row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            typeAnswer -> AnswerBulletHolder(ItemLiveMsgAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeText -> TextBulletHolder(ItemLiveMsgNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeImage -> ImageBulletHolder(ItemLiveMsgNormalFaceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeTextImage -> TextImageBulletHolder(ItemLiveMsgNormalTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeGift -> GiftBulletHolder(ItemLiveMsgNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            typeTitle -> TitleBulletHolder(ItemLiveMsgNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> TextBulletHolder(ItemLiveMsgNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Plain text row; bind leaves the views untouched when msg_body is null.
     */
    inner class TextBulletHolder(private val binding: ItemLiveMsgNormalBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bullet: ResponseBullet) {
            if (bullet.msg_body != null) {
                binding.barrageNameV.bindData(
                        bullet.msg_type,
                        bullet.answerLevelPath,
                        bullet.answer_continuous,
                        bullet.answerContinuousColor,
                        bullet.from_nickname,
                        bullet.isOwn
                )
                // For text-interaction messages (msg_type 2) the row shows the answer field
                // instead of the body text.
                val content = if (bullet.msg_type == 2) bullet.answer else if (bullet.msg_body != null) bullet.msg_body.text else ""
                binding.tvDanMu.setGradientText(
                        content,
                        bullet.msg_body.colorList,
                        courseTypeface
                )
            }
        }
    }

    /**
     * Title row: tvDanMu gets the prefix, body text and title text from msg_body as three separate
     * parts through setColoredText.
     */
    inner class TitleBulletHolder(private val binding: ItemLiveMsgNormalBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bullet: ResponseBullet) {
            if (bullet.msg_body != null) {
                binding.barrageNameV.bindData(
                        bullet.msg_type,
                        bullet.answerLevelPath,
                        bullet.answer_continuous,
                        bullet.answerContinuousColor,
                        bullet.from_nickname,
                        bullet.isOwn
                )
                binding.tvDanMu.setColoredText(
                        bullet.msg_body.pre_text_title,
                        bullet.msg_body.text,
                        bullet.msg_body.text_title
                )
            }
        }
    }

    inner class GiftBulletHolder(private val binding: ItemLiveMsgNormalBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bullet: ResponseBullet) {
            if (bullet.msg_body != null) {
                binding.barrageNameV.bindData(
                        bullet.msg_type,
                        bullet.answerLevelPath,
                        bullet.answer_continuous,
                        bullet.answerContinuousColor,
                        bullet.from_nickname,
                        bullet.isOwn
                )
                binding.tvDanMu.loadGiftIcon(
                        bullet.msg_body.giftUrl,
                        bullet.msg_body.text
                )
            }
        }
    }

    /**
     * Answer row; unlike the other holders it binds even when msg_body is null, since it reads
     * only top-level bullet fields.
     */
    inner class AnswerBulletHolder(private val binding: ItemLiveMsgAnswerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bullet: ResponseBullet) {
            binding.barrageNameV.bindData(
                    bullet.msg_type,
                    bullet.answerLevelPath,
                    bullet.answer_continuous,
                    bullet.answerContinuousColor,
                    bullet.from_nickname,
                    bullet.isOwn
            )
            // The mark is hidden on every bind because holders are recycled and showOtherResult
            // may leave it untouched.
            binding.ivCorrect.visibility = View.GONE
            var answer: String
            // Passed to renderQuestion; true only when question_type is 6 and qtype is "3".
            val isTitleQuestion = 6 == bullet.question_type && "3" == bullet.qtype
            // Own answers are always shown in full. For question types 1 and 6 a mark appears only
            // when isCorrectAnswer is "1"; for any other type the right/wrong mark is always
            // shown.
            if (bullet.from_uid == UserInfo.getInstance().uid) { //自己的答案
                answer = bullet.answer
                when (bullet.question_type) {
                    1, 6 -> {
                        if ("1" == bullet.isCorrectAnswer) {
                            showOwnResult(bullet.right)
                        }
                    }
                    else -> {
                        showOwnResult(bullet.right)
                    }
                }
            } else { //其他人的答案
                // Other users' answers are masked with a resource string by default. For types 1
                // and 6, isCorrectAnswer "1" shows only a correct mark and keeps the mask,
                // otherwise isPublicAnswer "1" reveals the text with no mark; e.g. isCorrectAnswer
                // "0" with isPublicAnswer "1" shows the answer unmarked.
                answer = context.resources.getString(R.string.answer_secret)
                when (bullet.question_type) {
                    1, 6 -> {
                        if ("1" == bullet.isCorrectAnswer) {
                            showOtherResult(bullet.right)
                        } else if ("1" == bullet.isPublicAnswer) {
                            answer = bullet.answer
                        }
                    }
                    else -> {
                        showOtherResult(bullet.right)
                    }
                }
            }
            // Cleared before rendering so content from the previously bound bullet does not remain
            // in the recycled row.
            binding.tvChat.removeAllViews()
            binding.tvChat.renderQuestion(
                    LiveApp.sInstance,
                    answer,
                    ResourceUtils.getDimension(R.dimen.x21),
                    isTitleQuestion,
                    null,
                    true
            )
        }

        /**
         * 自己的答案 答对显示对号，答错显示叉号
         * @param right 1对号 0 叉号
         */
        private fun showOwnResult(right: Int) {
            binding.ivCorrect.visibility = View.VISIBLE
            // Any value other than 1, not just 0, shows the error mark.
            if (right == 1) {
                binding.ivCorrect.setBackgroundResource(R.drawable.own_correct)
            } else {
                binding.ivCorrect.setBackgroundResource(R.drawable.own_error)
            }
        }

        /**
         * 其他人的答案 答对显示对号，答错不显示
         * @param right 1对号 0 不显示
         */
        private fun showOtherResult(right: Int) {
            // Does nothing for values other than 1, relying on bind having already set the mark to
            // GONE.
            if (right == 1) {
                binding.ivCorrect.visibility = View.VISIBLE
                binding.ivCorrect.setBackgroundResource(R.drawable.other_correct)
            }
        }
    }

    inner class ImageBulletHolder(private val binding: ItemLiveMsgNormalFaceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bullet: ResponseBullet) {
            if (bullet.msg_body != null) {
                binding.faceName.bindData(
                        bullet.msg_type,
                        bullet.answerLevelPath,
                        bullet.answer_continuous,
                        bullet.answerContinuousColor,
                        bullet.from_nickname,
                        bullet.isOwn
                )
                ImageLoader.loadWithTransform(context, bullet.msg_body.img, bullet.msg_body.updateTime, binding.face)
            }
        }
    }

    inner class TextImageBulletHolder(private val binding: ItemLiveMsgNormalTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bullet: ResponseBullet) {
            if (bullet.msg_body != null) {
                binding.barrageNameView.bindData(
                        bullet.msg_type,
                        bullet.answerLevelPath,
                        bullet.answer_continuous,
                        bullet.answerContinuousColor,
                        bullet.from_nickname,
                        bullet.isOwn
                )
                binding.danMuText.setGradientText(
                        bullet.msg_body.text,
                        bullet.msg_body.colorList,
                        courseTypeface
                )
                // TextUtils.isEmpty covers both null and empty text_img; the spacer and the image
                // are shown or hidden together.
                if (TextUtils.isEmpty(bullet.msg_body.text_img)) {
                    binding.space.visibility = View.GONE
                    binding.faceImage.visibility = View.GONE
                } else {
                    binding.space.visibility = View.VISIBLE
                    binding.faceImage.visibility = View.VISIBLE
                    ImageLoader.loadUrlSimple(context, bullet.msg_body.text_img, binding.faceImage)
                }
            }
        }
    }
}
