/*
 * Binds each exercise question row to a tile that shows the question number and a look chosen by
 * its status string. Status "0" and "2" give a raised tile with a three-color background and a
 * white text label. Status "1" gives a flat tile with a single background color and the right-mark
 * icon shown. convert first clears the icon and label and builds two shape builders, one for the
 * tile and one for the label. Each branch only adds colors to them, and both are applied together
 * at the end.
 */
package com.zenvenia.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import app.shape.ShapeBuilder

import fendefen.student.app.mobile.R

import com.zenvenia.live.bean.ExerciseIndexResponse
import com.zenvenia.live.utils.ResourceUtils

import java.util.ArrayList

class ExerciseResultAdapter(questionList: ArrayList<ExerciseIndexResponse.ExerciseIndexData>) :
    BaseAdapter<ExerciseIndexResponse.ExerciseIndexData>(questionList) {
    /**
     * Every position uses the same item layout, so position is not consulted.
     */
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_exercise_result_question
    }

    /**
     * When data is null the block below is skipped and the row's views are left as they were.
     */
    override fun convert(helper: BaseViewHolder, position: Int, data: ExerciseIndexResponse.ExerciseIndexData?) {
        val parent = helper.getView<ConstraintLayout>(R.id.item_exercise_question_parent)
        val index = helper.getView<TextView>(R.id.item_exercise_question_index_tv)
        val state = helper.getView<TextView>(R.id.item_exercise_question_state_tv)
        val right = helper.getView<ImageView>(R.id.item_exercise_question_right_tv)
        data?.run {
            index.text = this.index.toString()
            // The icon is hidden and the label emptied before the status branch, so only status
            // "1" shows the icon and only "0" and "2" set label text.
            right.visibility = View.GONE
            state.text = ""
            // The tile's radius and the label's radius and white text color are set here for every
            // status; the per-status colors are added to the same builders below.
            val parentShapeBuilder: ShapeBuilder = ShapeBuilder.from(parent)
            parentShapeBuilder.setRadius(ResourceUtils.getDimension(R.dimen.x10))
            val stateShapeBuilder: ShapeBuilder = ShapeBuilder.from(state)
            stateShapeBuilder.setRadius(ResourceUtils.getDimension(R.dimen.x4))
            stateShapeBuilder.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.c_ffffff
                )
            )
            // status is compared as a string; any value other than "0", "1" or "2" matches no
            // branch, so such a row gets only the shared radius and label text color, with no
            // background colors added.
            when (this.status) {
                "0" -> {// 待订正
                    parent.elevation = ResourceUtils.getDimension(R.dimen.x8)
                    state.text = "待订正"
                    index.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_ffffff
                        )
                    )
                    stateShapeBuilder.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_a24_ffffff
                        )
                    )
                    // Unlike the correct case, which passes one color to setBackgroundColors'
                    // singular form, the to-be-corrected and corrected cases pass three colors.
                    parentShapeBuilder.setBackgroundColors(
                        ContextCompat.getColor(context, R.color.c_a70_FF973D),
                        ContextCompat.getColor(context, R.color.c_FF973D),
                        ContextCompat.getColor(context, R.color.c_FF973D)
                    )
                }
                "1" -> {// 正确
                    // Elevation is set in every branch, here to zero, so the correct tile is flat
                    // while the other two statuses are raised by the x8 dimension.
                    parent.elevation = 0F
                    right.visibility = View.VISIBLE
                    index.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_666666
                        )
                    )
                    stateShapeBuilder.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_a70_ffffff
                        )
                    )
                    parentShapeBuilder.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_a20_5CCCEE
                        )
                    )

                }
                "2" -> {// 已订正
                    parent.elevation = ResourceUtils.getDimension(R.dimen.x8)
                    state.text = "已订正"
                    index.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_ffffff
                        )
                    )
                    stateShapeBuilder.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_a24_ffffff
                        )
                    )
                    parentShapeBuilder.setBackgroundColors(
                        ContextCompat.getColor(context, R.color.c_a70_32BD8F),
                        ContextCompat.getColor(context, R.color.c_32BD8F),
                        ContextCompat.getColor(context, R.color.c_32BD8F)
                    )
                }
            }
            // Both builders are applied only after the branch, so the colors added inside it are
            // included.
            stateShapeBuilder.apply()
            parentShapeBuilder.apply()
        }
    }
}
