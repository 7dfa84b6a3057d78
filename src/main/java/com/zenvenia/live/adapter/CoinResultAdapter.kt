/*
 * Binds each question entry of an exercise summary to one row showing its number as "第N题：" and the
 * coins received as "N枚".
 */
package com.zenvenia.live.adapter

import android.text.TextUtils
import android.widget.TextView
import app.adapter.BaseAdapter
import app.adapter.BaseViewHolder
import fendefen.student.app.mobile.R
import com.zenvenia.live.bean.ExerciseIndexResponse

//答题小结的领取金币详情界面的adapter
class CoinResultAdapter(questionList: ArrayList<ExerciseIndexResponse.ExerciseIndexData>) : BaseAdapter<ExerciseIndexResponse.ExerciseIndexData>(questionList) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_exercise_result_coin
    }

    override fun convert(helper: BaseViewHolder, viewType: Int, item: ExerciseIndexResponse.ExerciseIndexData?) {
        val indexTv = helper.getView<TextView>(R.id.item_exercise_result_coin_index_tv)
        val countTv = helper.getView<TextView>(R.id.item_exercise_result_coin_count_tv)
        item?.let {
            indexTv.text = "第${item.index}题："
            // A null or empty getCoin is shown as zero coins, so "" becomes "0枚".
            countTv.text = "${if (TextUtils.isEmpty(item.getCoin)) "0" else item.getCoin}枚"
        }
    }

}
