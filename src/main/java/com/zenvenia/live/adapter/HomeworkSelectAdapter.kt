/*
 * Shows homework entries as numbered rows, each with an icon chosen by the adapter-wide subject
 * and a status label chosen by the entry's homeworkStatus, and forwards row taps to a single
 * listener. setSubject does not refresh the rows itself, so it only takes effect on the next bind,
 * such as the one after setItems.
 */
package com.zenvenia.live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fendefen.student.app.mobile.R
import com.zenvenia.live.bean.HomeworkDetail

class HomeworkSelectAdapter : RecyclerView.Adapter<HomeworkSelectAdapter.SelectViewHolder>() {
    private val items = ArrayList<HomeworkDetail.HomeworkList>()
    private var subject = ""
    private var listener: OnHomeworkSelectClickListener? = null

    interface OnHomeworkSelectClickListener {
        fun onItemClick(homeworkList: HomeworkDetail.HomeworkList)
    }

    fun setSubject(subject: String) {
        this.subject = subject
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the rows until setItems is called again; each call redraws every row.
     */
    fun setItems(value: ArrayList<HomeworkDetail.HomeworkList>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnHomeworkSelectClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectViewHolder {
        return SelectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_homework_select, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SelectViewHolder, position: Int) {
        val item = items[position]
        // Subjects "2" and "3" each have their own icon; any other value, including the initial
        // one, shows the math icon.
        holder.image.setImageResource(
            when (subject) {
                "2" -> R.drawable.icon_homework_chinese
                "3" -> R.drawable.icon_homework_english
                else -> R.drawable.icon_homework_math
            }
        )
        // Rows are numbered from their position, not from the entry: the first row shows 1.
        holder.name.text = holder.itemView.context.getString(R.string.homework_select_name, position + 1)
        // Statuses 1, 7, -1 and 2 each have their own label; any other value, 0 for example, reads
        // as submitted.
        holder.state.setText(
            when (item.homeworkStatus) {
                1 -> R.string.homework_state_todo
                7 -> R.string.homework_state_revise
                -1 -> R.string.homework_state_returned
                2 -> R.string.homework_state_reviewed
                else -> R.string.homework_state_submitted
            }
        )
        // The entry is captured at bind time, while the listener is read on each tap, so a
        // listener set after binding is still called.
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }

    class SelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout that lacks one of these ids fail when the holder is created rather
         * than on first use.
         */
        val image: ImageView = view.findViewById(R.id.item_homework_select_iv)!!
        val name: TextView = view.findViewById(R.id.item_homework_select_name_tv)!!
        val state: TextView = view.findViewById(R.id.item_homework_select_state_tv)!!
    }
}
