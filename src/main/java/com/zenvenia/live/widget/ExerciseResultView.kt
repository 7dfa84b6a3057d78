/*
 * Shows the results of an exercise set: a score line, a 10-column grid of questions and, when
 * coins were awarded, a 5-column coin grid. Both adapters are built over the same items list,
 * which setData clears and refills from the response. Clicks become ExerciseQuestionListener calls
 * that the host implements.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager

import fendefen.student.app.mobile.R

import com.zenvenia.live.adapter.CoinResultAdapter
import com.zenvenia.live.adapter.ExerciseResultAdapter
import com.zenvenia.live.bean.ExerciseIndexResponse
import com.zenvenia.live.binding.ViewExerciseResultBinding
import com.zenvenia.live.decoration.GridSpaceItemDecoration2
import com.zenvenia.live.utils.ResourceUtils

class ExerciseResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewExerciseResultBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Backing list shared by both adapters, so clearing or refilling it affects both grids.
     */
    private val items = ArrayList<ExerciseIndexResponse.ExerciseIndexData>()
    private val questionAdapter = ExerciseResultAdapter(items)
    private val scoreAdapter = CoinResultAdapter(items)

    var exerciseQuestionListener: ExerciseQuestionListener? = null

    init {
        binding.exerciseResultQuestionRv.addItemDecoration(
            GridSpaceItemDecoration2(
                ResourceUtils.getDimension(R.dimen.x16).toInt(),
                ResourceUtils.getDimension(R.dimen.x16).toInt()
            )
        )
        binding.exerciseResultQuestionRv.adapter = questionAdapter
        binding.exerciseResultQuestionRv.layoutManager = GridLayoutManager(context, 10)
        // A question whose status is "0" reports its id to onQuestionClick; any other status opens
        // the explanation at that position, e.g. tapping the third cell of a finished question
        // calls onShowParse(2).
        questionAdapter.setOnItemClickListener { _, _, position ->
            if (items[position].status == "0") {
                exerciseQuestionListener?.onQuestionClick(items[position].id)
            } else {
                exerciseQuestionListener?.onShowParse(position)
            }
        }

        binding.exerciseResultCoinRv.addItemDecoration(
            GridSpaceItemDecoration2(
                0,
                ResourceUtils.getDimension(R.dimen.x22).toInt()
            )
        )
        binding.exerciseResultCoinRv.adapter = scoreAdapter
        binding.exerciseResultCoinRv.layoutManager = GridLayoutManager(context, 5)
        binding.exerciseResultParseTv.setOnClickListener {
            // The explanation link always opens at the first question.
            exerciseQuestionListener?.onShowParse(0)
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * A null response leaves the view unchanged; otherwise both grids are emptied and redrawn
     * before the new values are applied.
     */
    fun setData(data: ExerciseIndexResponse?) {
        data?.run {
            items.clear()
            questionAdapter.notifyDataSetChanged()
            scoreAdapter.notifyDataSetChanged()
            // A score of 0 hides the whole score row; e.g. getScore 85 with totalScore 100 shows
            // "85分" and "满分100分".
            if (getScore != 0) {
                binding.exerciseResultScore.visibility = View.VISIBLE
                binding.exerciseResultScoreIv.visibility = View.VISIBLE
                binding.exerciseResultScoreTv.visibility = View.VISIBLE
                binding.exerciseResultScore.text = getScore.toString() + "分"
                binding.exerciseResultScoreTv.text = "满分" + totalScore + "分"
            } else {
                binding.exerciseResultScore.visibility = View.GONE
                binding.exerciseResultScoreIv.visibility = View.GONE
                binding.exerciseResultScoreTv.visibility = View.GONE
            }
            // A totalCoin of 0 hides the coin section and also skips filling its adapter below.
            if (totalCoin == 0) {
                binding.exerciseCoinParent.visibility = View.GONE
            } else {
                binding.exerciseCoinParent.visibility = View.VISIBLE
            }
            // A null progress leaves both grids empty after the clear above.
            progress?.let {
                items.addAll(it)
                questionAdapter.setData(items)
                if (totalCoin != 0) {
                    binding.exerciseGetCoinTv.text = totalCoin.toString() + "枚"
                    scoreAdapter.setData(items)
                }
            }
        }
    }

    /**
     * currentItem is a position in the question list, while id comes from the clicked item.
     */
    interface ExerciseQuestionListener {
        fun onShowParse(currentItem: Int)
        fun onQuestionClick(id: Int)
    }
}
