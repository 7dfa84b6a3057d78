/*
 * Lists voice comments on homework, each row showing its duration and a play state, and plays them
 * through the shared VideoPlayer instance. Tapping a row calls playComment: tapping the comment
 * that is already playing stops it, and tapping any other releases the current playback and starts
 * the new one. Player callbacks swap the row between a static icon and a Lottie loading or playing
 * animation. Each row's text view carries the bound comment as its tag, so callbacks that arrive
 * after the row was recycled for another comment are ignored.
 */
package com.zenvenia.live.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fendefen.student.app.mobile.R
import com.airbnb.lottie.LottieAnimationView
import com.zenvenia.live.bean.HomeworkDetail
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.VideoPlayer

class HomeworkVoiceAdapter : RecyclerView.Adapter<HomeworkVoiceAdapter.VoiceViewHolder>() {
    /**
     * Holds its own copy; setComments replaces the contents rather than the list object.
     */
    private var comments=ArrayList<HomeworkDetail.Comment>()
    /**
     * When true, playComment skips the reportUrl3525 call before playback.
     */
    var skipCache=false

    companion object {
        private fun playComment(comment: HomeworkDetail.Comment, adapter: HomeworkVoiceAdapter, holder: VoiceViewHolder, view: View) {
            // Comments with null or empty content ignore taps.
            if (!TextUtils.isEmpty(comment.content)){
                // Same path and still playing means the tap is a stop; release ends playback
                // without starting anything new.
                if (VideoPlayer.instance.path == comment.content && VideoPlayer.instance.getIsPlaying()){
                    VideoPlayer.instance.release()
                }else{
                    // Any other playback, from this or another row, is released first so this path
                    // starts only one clip at a time.
                    VideoPlayer.instance.release()
                    if (!adapter.skipCache)
                        DataGatherManager.getInstance().reportUrl3525(comment.content)
                    VideoPlayer.instance.play(comment.content,object :VideoPlayer.PlayerListener{
                        // These callbacks update the holder that was captured when the row was
                        // tapped, only while it is still bound to this comment.
                        override fun onBuffering() {
                            if (holder.text.tag !== comment) return
                            holder.stateIcon.visibility = View.GONE
                            holder.stateAnimation.visibility = View.VISIBLE
                            holder.stateAnimation.setAnimation("lottie/homework/homework_comment_voice_loading.zip")
                            holder.stateAnimation.playAnimation()
                        }

                        override fun onCompletion() {
                            if (holder.text.tag !== comment) return
                            holder.stateIcon.visibility = View.VISIBLE
                            holder.stateAnimation.visibility = View.GONE
                            holder.stateAnimation.cancelAnimation()
                        }

                        override fun onPrepared() {
                            if (holder.text.tag !== comment) return
                            holder.stateIcon.visibility = View.GONE
                            holder.stateAnimation.visibility = View.VISIBLE
                            holder.stateAnimation.setAnimation("lottie/homework/homework_comment_voice_playing.zip")
                            holder.stateAnimation.playAnimation()
                        }

                        override fun onError() {
                            if (holder.text.tag !== comment) return
                            holder.stateIcon.visibility = View.VISIBLE
                            holder.stateAnimation.visibility = View.GONE
                            holder.stateAnimation.cancelAnimation()
                        }
                    })
                }
            }
        }
    }

    fun setComments(value: ArrayList<HomeworkDetail.Comment>) {
        comments.clear()
        comments.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        return VoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_homework_voice, parent, false))
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    /**
     * Every bind resets the row to the idle icon, since a recycled holder may still show another
     * comment's animation.
     */
    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val comment = comments[position]
        holder.text.text="${comment.mediaDuration}″"
        holder.stateIcon.visibility=View.VISIBLE
        holder.stateAnimation.visibility=View.GONE
        holder.stateAnimation.cancelAnimation()
        // Identity tag checked with !== in the player callbacks to tell whether this holder still
        // belongs to the comment that started playback.
        holder.text.tag = comment
        holder.text.setOnClickListener{ playComment(comment, this, holder, it) }
    }

    class VoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var  text:TextView = view.findViewById(R.id.item_homework_voice_tv)!!
        var stateIcon:ImageView = view.findViewById(R.id.item_homework_voice_state_iv)!!
        var stateAnimation:LottieAnimationView = view.findViewById(R.id.item_homework_voice_state_lav)!!
    }
}
