/*
 * Renders answer-sheet cells, each showing the question index on a rounded shape built with
 * ShapeBuilder. A status of "-1" draws a flat outlined cell with a transparent fill and colored
 * text; any other status draws a raised cell filled with the theme colors and white text. The
 * builder collects radius, stroke, background and text colors, and apply at the end hands them to
 * the view.
 */
package com.zenvenia.live.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import app.shape.ShapeBuilder
import fendefen.student.app.mobile.R
import com.zenvenia.live.bean.ExerciseIndexResponse
import com.zenvenia.live.utils.ResourceUtils

//答题卡的adapter
class ExerciseAnswerSheetAdapter(questionList: ArrayList<ExerciseIndexResponse.ExerciseIndexData>) : BaseAdapter<ExerciseIndexResponse.ExerciseIndexData>(questionList) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_exercise_answer_sheet
    }

    override fun convert(helper: BaseViewHolder, viewType: Int, item: ExerciseIndexResponse.ExerciseIndexData?) {
        val textView = helper.getView<TextView>(R.id.item_exercise_answer_sheet_tv)
        item?.let {
            textView.text = item.index.toString()
            val shapeBuilder = ShapeBuilder.from(textView)
            shapeBuilder.setRadius(ResourceUtils.getDimension(R.dimen.x43))//设置圆角
            // Only the exact string "-1" selects the outlined style; null or any other status,
            // such as "0", gets the filled style.
            if (it.status == "-1") {
                textView.elevation = 0f
                //设置边框
                shapeBuilder.setStrokeStates(ResourceUtils.getDimension(R.dimen.x4).toInt(),
                        ContextCompat.getColor(context, R.color.c_a70_4DBAE6),ContextCompat.getColor(context, R.color.c_4DBAE6))
                //设置背景色透明
                shapeBuilder.setBackgroundColors(Color.TRANSPARENT,Color.TRANSPARENT, Color.TRANSPARENT)
                //设置字色
                shapeBuilder.setTextColors(ContextCompat.getColor(context, R.color.c_a70_4DBAE6),
                        ContextCompat.getColor(context, R.color.c_4DBAE6),ContextCompat.getColor(context, R.color.c_4DBAE6))
            } else {
                textView.elevation = ResourceUtils.getDimension(R.dimen.x8)
                //设置边框透明
                shapeBuilder.setStrokeStates(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT)
                //设置背景色
                shapeBuilder.setBackgroundColors(ContextCompat.getColor(context, R.color.c_a70_4DBAE6),
                        ContextCompat.getColor(context, R.color.c_4DBAE6),ContextCompat.getColor(context, R.color.c_4DBAE6))
                //设置字色
                shapeBuilder.setTextColor(ContextCompat.getColor(context, R.color.c_ffffff))
            }
            // Kept after every setter so all the settings collected above are included.
            shapeBuilder.apply()
        }
    }

}
