/*
 * Shows a full-screen answer sheet that cannot be cancelled. It lists exercise questions in a
 * five-column grid and lets the user jump to a question or submit. Questions come from the
 * constructor or from setQuestions. setupViews runs from onCreate and creates the adapter only if
 * questions are non-null at that moment. setQuestions always refreshes the prompt, but passes data
 * only to an adapter that already exists. Every exit through submit or an item tap dismisses the
 * dialog before calling AnswerSheetListener.
 */
package com.zenvenia.live.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import fendefen.student.app.mobile.R
import com.zenvenia.live.adapter.ExerciseAnswerSheetAdapter
import com.zenvenia.live.bean.ExerciseIndexResponse.ExerciseIndexData
import com.zenvenia.live.binding.DialogExerciseAnswerSheetBinding
import com.zenvenia.live.decoration.GridSpaceItemDecoration2
import com.zenvenia.live.utils.NavBarUtils
import com.zenvenia.live.utils.ResourceUtils
import com.ixnobex.baselibrary.utils.ViewUtils

class AnswerSheetDialog(context: Context, questions: ArrayList<ExerciseIndexData>?) :
    Dialog(context, R.style.alpha_Dialog) {

    private var adapter: ExerciseAnswerSheetAdapter? = null
    private var questions: ArrayList<ExerciseIndexData>? = null
    /**
     * This property is declared before the init block, so the binding is inflated before
     * setContentView uses its root.
     */
    private val binding = DialogExerciseAnswerSheetBinding.inflate(layoutInflater)

    var listener: AnswerSheetListener? = null

    init {
        this.questions = questions
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // Neither the back key nor a touch outside closes the dialog. Only the close button,
        // submit, or an item tap does.
        setCancelable(false)
        ViewUtils.initWindow(window)
    }

    /**
     * Starts from the finished state with submit enabled. At the first question whose status is
     * "-1", it switches to the unfinished prompt and disables submit. For statuses "1", "-1", "1"
     * the loop stops at the second item. An empty or null list leaves submit enabled.
     */
    private fun refreshButtonState() {
        binding.infoText.text = context.getString(R.string.answer_sheet_finish_info)
        binding.submitButton.isEnabled = true
        questions?.let {
            for (info: ExerciseIndexData in it) {
                if (info.status == "-1") {
                    binding.infoText.text = context.getString(R.string.answer_sheet_info)
                    binding.submitButton.isEnabled = false
                    break
                }
            }
        }
    }

    private fun setupWindow() {
        val window = window ?: return
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.CENTER
        window.attributes = attributes
    }

    private fun setupViews() {
        binding.closeButton.setOnClickListener { dismiss() }
        binding.submitButton.setOnClickListener {
            dismiss()
            listener?.onSubmit()
        }
        questions?.let {
            refreshButtonState()

            adapter = ExerciseAnswerSheetAdapter(it)
            adapter?.setOnItemClickListener { adapter, view, position ->
                dismiss()
                listener?.onItemSelected(position)
            }

            binding.recyclerView.addItemDecoration(
                GridSpaceItemDecoration2(
                    ResourceUtils.getDimension(R.dimen.x48).toInt(),
                    ResourceUtils.getDimension(R.dimen.x30).toInt()
                )
            )
            binding.recyclerView.adapter = adapter
            // Five questions per row, with the x48 and x30 dimensions as the spacing between grid
            // cells.
            binding.recyclerView.layoutManager = GridLayoutManager(context, 5)
        }
    }

    fun setQuestions(questions: ArrayList<ExerciseIndexData>?) {
        this.questions = questions
        refreshButtonState()
        adapter?.setData(this.questions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        setupViews()
    }

    /**
     * The window is marked not focusable before super.show(). keepImmersiveUi is applied once the
     * window is shown, and only then is focusability restored. NavBarUtils does the actual window
     * work, so these four calls must stay in this order.
     */
    override fun show() {
        NavBarUtils.setNotFocusable(window)
        super.show()
        NavBarUtils.keepImmersiveUi(window)
        NavBarUtils.clearNotFocusable(window)
    }

    interface AnswerSheetListener {
        fun onItemSelected(index: Int)
        fun onSubmit()
    }
}
