/*
 * Keyboard panel that joins input fields from a view binding with swappable key rows. Two settings
 * are kept apart: highKeyMode picks which cached row sits in smartKeyboardViewFl, and inputMode
 * picks which field group is visible and which EditText inputField points at. Rows send key labels
 * to onKey, which inserts them at inputField's cursor, or on confirm formats the current mode's
 * fields into two strings through TextPairFormatter, passes them to the confirm listener and
 * clears the fields. Touching a field retargets inputField. showHighKeyBoard sets the mode and
 * field that onKey and collectAnswers depend on, so it must run before keys are used.
 */
package com.zenvenia.live.widget.keyboard.high;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.SmartKeyboardHighViewBinding;
import com.zenvenia.live.utils.TextPairFormatter;
import com.zenvenia.live.widget.keyboard.BaseKeyBoardRow;
import com.zenvenia.live.widget.keyboard.InputMode;

import com.zenvenia.live.widget.keyboard.BaseKeyBoardRow.OnKeyClickListener;

import base.common.app.callback.OnConfirmKeyClickListener;

import java.util.HashMap;

/**
 * 高阶智能键盘
 *
 */
public class SmartKeyBoardHighView extends FrameLayout implements OnKeyClickListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * Set by init from the three-argument constructor; every other method uses it without a null
     * check.
     */
    private SmartKeyboardHighViewBinding binding;

    // 上下文
    private Context context;

    // 高阶键盘模式
    private HighKeyBoardType highKeyMode;

    // 输入模式
    private InputMode inputMode;

    // 当前输入框
    private EditText inputField;

    // 确定按键回调监听器
    private OnConfirmKeyClickListener<String, String> confirmListener = null;

    // 各类型按键布局
    private BaseKeyBoardRow numberRow, symbolRow, capitalRow, lowerRow;

    /**
     * Delegates so that init runs on one path only.
     */
    public SmartKeyBoardHighView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 切换模式
     *
     * @param newMode
     */
    private void switchInputMode(InputMode newMode) {
        // Pressing the button of the mode already active goes back to NORMAL. The buttons pass
        // only the four non-NORMAL modes, which is why the switch has no NORMAL case.
        if (inputMode != newMode) {
            switch (newMode) {
                case FRACTION:
                    selectFraction();
                    break;
                case MIXED_NUMBER:
                    selectMixedNumber();
                    break;
                case SIGN_OF_EVOLUTION:
                    selectSignOfEvolution();
                    break;
                case SQUARE:
                    selectSquare();
                    break;
            }
        } else {    // 再次点击当前模式时恢复常规输入
            selectNormal();
        }
        // post defers the focus request to a later turn of the UI thread's queue, after the
        // visibility changes above.
        post(() -> requestInputFocus());
    }

    /**
     * 切换高阶键盘模式
     *
     * @param newMode
     */
    private void switchHighMode(HighKeyBoardType newMode) {
        // Pressing the button of the active row type does nothing, so the row is not removed and
        // added again.
        if (this.highKeyMode != newMode) {
            this.highKeyMode = newMode;

            BaseKeyBoardRow keyRow = null;

            switch (newMode) {
                case HIGH_NUMBER:
                    resetHighKeyColors();
                    binding.btnNumber.setBackgroundColor(ContextCompat.getColor(context, R.color.key_board_high_checked));
                    // Each row is built the first time its type is chosen and reused after that,
                    // so any text state of a row persists across switches.
                    if (numberRow == null) {
                        numberRow = new NumberKeyBoardRow(context, newMode);
                    }

                    keyRow = numberRow;
                    break;

                case HIGH_SYMBOL:
                    resetHighKeyColors();
                    binding.btnSymbol.setBackgroundColor(ContextCompat.getColor(context, R.color.key_board_high_checked));
                    if (symbolRow == null) {
                        // The symbol row is a NumberKeyBoardRow built with HIGH_SYMBOL.
                        symbolRow = new NumberKeyBoardRow(context, newMode);
                    }
                    keyRow = symbolRow;
                    break;

                case HIGH_CAPITAL:
                    resetHighKeyColors();
                    binding.btnCapital.setBackgroundColor(ContextCompat.getColor(context, R.color.key_board_high_checked));
                    if (capitalRow == null) {
                        capitalRow = new LetterKeyBoardRow(context, newMode);
                    }
                    keyRow = capitalRow;
                    break;

                case HIGH_LOWER:
                    resetHighKeyColors();
                    binding.btnLower.setBackgroundColor(ContextCompat.getColor(context, R.color.key_board_high_checked));
                    if (lowerRow == null) {
                        lowerRow = new LetterKeyBoardRow(context, newMode);
                    }
                    keyRow = lowerRow;
                    break;

                default:
                    break;
            }
            keyRow.setOnKeyClickListener(this);

            // removeAllViews detaches the previous row, which lets a cached row be added again
            // later, since a view can have only one parent.
            binding.smartKeyboardViewFl.removeAllViews();
            binding.smartKeyboardViewFl.addView(keyRow);
        }
    }

    /**
     * 收集当前输入模式下的答案
     */
    private HashMap<String, String> collectAnswers() {
        // onKey reads the two results back under these keys.
        HashMap<String, String> answerMap = new HashMap<>();

        Pair<String, String> answers;
        // Switching on a null enum throws NullPointerException, so inputMode must have been set,
        // as showHighKeyBoard does.
        switch (inputMode) {
            case FRACTION:
                answers = TextPairFormatter.formatSlashPair(
                        binding.fractionTop.getEditableText().toString(),
                        binding.fractionBottom.getEditableText().toString()
                );
                break;
            case MIXED_NUMBER:
                answers = TextPairFormatter.formatTriplePair(
                        binding.mixedNumberLeft.getEditableText().toString(),
                        binding.mixedNumberTop.getEditableText().toString(),
                        binding.mixedNumberBottom.getEditableText().toString()
                );
                break;
            case SIGN_OF_EVOLUTION:
                answers = TextPairFormatter.formatAtPair(
                        binding.signOfEvolutionTop.getEditableText().toString(),
                        binding.signOfEvolutionBottom.getEditableText().toString()
                );
                break;
            case SQUARE:
                answers = TextPairFormatter.formatStarPair(
                        binding.squareTop.getEditableText().toString(),
                        binding.squareBottom.getEditableText().toString()
                );
                break;
            case NORMAL:
                answers = TextPairFormatter.formatShortPair(binding.normalEditView.getEditableText().toString());
                break;
            default:
                // Reached only for a value outside the five listed; both answers are then empty.
                answers = Pair.create("", "");
                break;
        }

        answerMap.put("normalAnswer", answers.first);
        answerMap.put("omitAnswer", answers.second);

        return answerMap;
    }

    /**
     * 退格按键操作
     */
    private void deleteChar() {
        // Removes the one character before the cursor; "12|3" becomes "1|3". An empty field or a
        // cursor at position 0 is left as it is.
        if (inputField != null) {
            Editable editable = inputField.getEditableText();
            int start = inputField.getSelectionStart();
            if (editable != null && editable.length() > 0 && start > 0) {
                editable.delete(start - 1, start);
            }
        }
    }


    /**
     * onTouch consumes touches without calling performClick, and the annotation silences the lint
     * warning about that.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // 监听按键
        binding.btnNumber.setOnClickListener(this);
        binding.btnFraction.setOnClickListener(this);
        binding.btnSignOfEvolution.setOnClickListener(this);
        binding.btnSquare.setOnClickListener(this);
        binding.btnDelete.setOnClickListener(this);
        binding.btnMixedNumber.setOnClickListener(this);
        binding.btnSymbol.setOnClickListener(this);
        binding.btnCapital.setOnClickListener(this);
        binding.btnLower.setOnClickListener(this);

        // A long press clears everything before the cursor; see clearInput.
        binding.btnDelete.setOnLongClickListener(this); // 监听长按退格

        // 监听触摸
        binding.normalEditView.setOnTouchListener(this);
        binding.fractionTop.setOnTouchListener(this);
        binding.fractionBottom.setOnTouchListener(this);
        binding.mixedNumberLeft.setOnTouchListener(this);
        binding.mixedNumberTop.setOnTouchListener(this);
        binding.mixedNumberBottom.setOnTouchListener(this);
        binding.signOfEvolutionTop.setOnTouchListener(this);
        binding.signOfEvolutionBottom.setOnTouchListener(this);
        binding.squareBottom.setOnTouchListener(this);
        binding.squareTop.setOnTouchListener(this);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated layout straight under this FrameLayout.
        binding = SmartKeyboardHighViewBinding.inflate(inflater, this, true);

        // 绑定事件监听
        bindListeners();
    }

    /**
     * 给输入框请求焦点
     */
    private void requestInputFocus() {
        // Needs inputField to be set; it is by the time the posted call runs, since the callers
        // assign it first.
        inputField.requestFocus();
    }

    /**
     * 给输入框请求焦点，显示高阶键盘时通过 post 调用
     */
    private void requestInputFocusDelayed() {
        inputField.requestFocus();
    }

    /**
     * 清空输入框光标之前的内容
     *
     * @return  是否执行了清空操作
     */
    private boolean clearInput() {
        // The result is true whenever a field is targeted, even if nothing was deleted, so
        // onLongClick consumes the long press.
        boolean flag = false;

        if (inputField != null) {
            flag = true;

            Editable editable = inputField.getEditableText();
            int start = inputField.getSelectionStart();

            // 循环删除光标之前的内容
            while (editable != null && editable.length() > 0 && start > 0) {
                editable.delete(start - 1, start);
                // Each delete moves the cursor back by one, so re-reading it walks toward 0;
                // "ab|c" is deleted down to "|c".
                start = inputField.getSelectionStart(); // 注意要对start进行更新，不然死循环
            }
        }

        return flag;
    }

    /**
     * 清空所有输入框
     */
    private void clearAllInputs() {
        // Unlike resetKeyStates, this keeps the visible group, the mode and inputField, so the
        // user can type the next answer in the same layout.
        binding.normalEditView.setText("");

        binding.fractionTop.setText("");
        binding.fractionBottom.setText("");

        binding.mixedNumberLeft.setText("");
        binding.mixedNumberTop.setText("");
        binding.mixedNumberBottom.setText("");

        binding.signOfEvolutionTop.setText("");
        binding.signOfEvolutionBottom.setText("");

        binding.squareBottom.setText("");
        binding.squareTop.setText("");
    }

    /**
     * 重置高阶键盘切换按钮的颜色
     */
    private void resetHighKeyColors() {
        // All four type buttons go back to the default color, so the caller only has to highlight
        // the chosen one.
        binding.btnNumber.setBackgroundColor(ContextCompat.getColor(context, R.color.key_board_high_default));
        binding.btnSymbol.setBackgroundColor(ContextCompat.getColor(context, R.color.key_board_high_default));
        binding.btnCapital.setBackgroundColor(ContextCompat.getColor(context, R.color.key_board_high_default));
        binding.btnLower.setBackgroundColor(ContextCompat.getColor(context, R.color.key_board_high_default));
    }

    /**
     * 重置输入模式切换按键状态
     */
    private void resetKeyStates() {
        // 重置输入模式切换按键图标
        binding.btnFraction.setBackgroundResource(R.drawable.layer_fenshu_normal);
        // Every mode change goes through here, so text typed in the previous mode is discarded.
        binding.btnMixedNumber.setBackgroundResource(R.drawable.layer_daifenshu_normal);
        binding.btnSignOfEvolution.setBackgroundResource(R.drawable.layer_genhao_normal);
        binding.btnSquare.setBackgroundResource(R.drawable.layer_pingfang_normal);

        // 隐藏并清空各输入框组
        binding.normalEditView.setVisibility(View.GONE); // 基础输入框
        binding.normalEditView.setText("");

        binding.fractionGp.setVisibility(View.GONE); // 分数输入框
        binding.fractionTop.setText("");
        binding.fractionBottom.setText("");

        binding.mixedNumberGp.setVisibility(View.GONE); // 带分数输入框
        binding.mixedNumberLeft.setText("");
        binding.mixedNumberTop.setText("");
        binding.mixedNumberBottom.setText("");

        binding.signOfEvolutionGp.setVisibility(View.GONE); // 根号输入框
        binding.signOfEvolutionTop.setText("");
        binding.signOfEvolutionBottom.setText("");

        binding.squareGp.setVisibility(View.GONE); // 平方输入框
        binding.squareTop.setText("");
        binding.squareBottom.setText("");
    }

    /**
     * 重置输入框、输入模式按键、高阶键盘按键
     */
    private void resetViews() {
        // Also hides the type switcher and menu, which showHighKeyBoard shows again afterward.
        resetKeyStates();

        binding.normalEditView.setVisibility(View.GONE);

        binding.highChangCl.setVisibility(View.GONE);
        binding.fractionGp.setVisibility(View.GONE); // 分数输入框
        binding.mixedNumberGp.setVisibility(View.GONE); // 带分数输入框
        binding.squareGp.setVisibility(View.GONE); // 平方输入框
        binding.signOfEvolutionGp.setVisibility(View.GONE); // 根号输入框

        binding.menuGp.setVisibility(View.GONE);
    }

    /**
     * Each select method follows the same order: reset everything, highlight its button, show its
     * group, then point inputField at the field where typing starts and record the mode.
     */
    private void selectFraction() {
        resetKeyStates(); // 先重置所有输入框或按键
        binding.btnFraction.setBackgroundResource(R.drawable.layer_fenshu_selected); // 调整选中按键图标
        binding.fractionGp.setVisibility(View.VISIBLE); // 展示分数输入框组
        // Typing begins in the numerator field.
        inputField = binding.fractionTop; // 获取分数的分号上面
        inputMode = InputMode.FRACTION; // 调整选中的模式
    }

    private void selectMixedNumber() {
        resetKeyStates(); // 先重置所有输入框或按键
        binding.btnMixedNumber.setBackgroundResource(R.drawable.layer_daifenshu_selected); // 调整选中按键图标
        binding.mixedNumberGp.setVisibility(View.VISIBLE); // 展示带分数输入框组
        // Typing begins in the whole-number field on the left.
        inputField = binding.mixedNumberLeft; // 获取带分数左侧输入框
        inputMode = InputMode.MIXED_NUMBER; // 调整选中的模式
    }

    private void selectNormal() {
        resetKeyStates(); // 先重置所有输入框和按键
        binding.normalEditView.setVisibility(View.VISIBLE); // 展示基础输入框
        inputField = binding.normalEditView; // 获取输入框
        inputMode = InputMode.NORMAL; // 调整选中的模式
    }

    private void selectSignOfEvolution() {
        resetKeyStates(); // 先重置所有输入框或按键
        binding.btnSignOfEvolution.setBackgroundResource(R.drawable.layer_genhao_selected); // 调整选中按键图标
        binding.signOfEvolutionGp.setVisibility(View.VISIBLE); // 展示根号输入框组
        // Typing begins in the field under the root sign.
        inputField = binding.signOfEvolutionBottom; // 获取根号的底部
        inputMode = InputMode.SIGN_OF_EVOLUTION; // 调整选中的模式
    }

    private void selectSquare() {
        resetKeyStates(); // 先重置所有输入框或按键
        binding.btnSquare.setBackgroundResource(R.drawable.layer_pingfang_selected); // 调整选中按键图标
        binding.squareGp.setVisibility(View.VISIBLE); // 展示平方输入框组
        // Typing begins in the base field, not the exponent.
        inputField = binding.squareBottom; // 获取平方的底数
        inputMode = InputMode.SQUARE; // 调整选中的模式
    }

    /**
     * 按键回调
     *
     * @param keyValue  按键
     */
    @Override
    public void onKey(String keyValue) {
        // Keys are ignored until a field is targeted, and empty labels are ignored too.
        if (this.inputField != null && !TextUtils.isEmpty(keyValue)) {
            Editable editable = this.inputField.getEditableText();
            int start = this.inputField.getSelectionStart();
            // Confirm gathers every field of the current mode, whichever field is focused.
            if ("确定".equals(keyValue)) { // 执行提交操作
                HashMap<String, String> answerMap = collectAnswers();

                if (confirmListener != null) {
                    confirmListener.onConfirm(answerMap.get("normalAnswer"), answerMap.get("omitAnswer"));
                }
                // Clearing happens after the callback, so the listener gets the text first; the
                // mode stays the same.
                clearAllInputs();
            } else if ("空格".equals(keyValue)) { // 插入空格
                // The space key's label is turned into a single space character.
                editable.insert(start, " ");
            } else { // 插入按键字符
                // Inserts at the selection start; with the cursor after "12" in "12", pressing "3"
                // gives "123".
                editable.insert(start, keyValue);
            }
        }
    }

    /**
     * 按键添加点击事件监听
     *
     * @param view  触发按钮
     */
    @Override
    public void onClick(View view) {
        // Buttons are told apart by their layout ids.
        switch (view.getId()) {
            /* 输入模式切换按键 */
            case R.id.smart_keyboard_high_btn_number:
                switchHighMode(HighKeyBoardType.HIGH_NUMBER);
                break;
            case R.id.smart_keyboard_high_btn_fraction:
                switchInputMode(InputMode.FRACTION);
                break;
            case R.id.smart_keyboard_high_btn_symbol:
                switchHighMode(HighKeyBoardType.HIGH_SYMBOL);
                break;
            case R.id.smart_keyboard_high_btn_mixed_number:
                switchInputMode(InputMode.MIXED_NUMBER);
                break;
            case R.id.smart_keyboard_high_btn_capital:
                switchHighMode(HighKeyBoardType.HIGH_CAPITAL);
                break;
            case R.id.smart_keyboard_high_btn_sign_of_evolution:
                switchInputMode(InputMode.SIGN_OF_EVOLUTION);
                break;
            case R.id.smart_keyboard_high_btn_lower:
                switchHighMode(HighKeyBoardType.HIGH_LOWER);
                break;
            case R.id.smart_keyboard_high_btn_square:
                switchInputMode(InputMode.SQUARE);
                break;

            case R.id.smart_keyboard_high_btn_delete: // 高阶键盘退格按键
                deleteChar();
                break;
        }
    }

    /**
     * 退格按键长按监听
     *
     * @param view
     * @return  是否执行了清空操作
     */
    @Override
    public boolean onLongClick(View view) {
        int id = view.getId();
        // The low keyboard's delete id is matched as well, so either delete button clears the
        // field if this listener is set on it.
        if (id == R.id.smart_keyboard_high_btn_delete || id == R.id.smart_keyboard_low_btn_delete) {
            return clearInput();
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touch listeners are registered only on the input fields in bindListeners, so the cast
        // holds.
        inputField = (EditText) view;

        view.requestFocus(); // 获取焦点

        // 隐藏系统软键盘
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning true consumes the touch, so the field's own touch handling, cursor placement
        // included, does not run.
        return true;
    }

    /**
     * 显示高阶键盘，执行一系列的初始化操作
     */
    public void showHighKeyBoard() {
        // Everything is hidden by resetViews first, and then only the pieces needed for NORMAL
        // mode are shown again.
        this.setVisibility(View.VISIBLE); // 展示整个键盘

        resetViews(); // 重置输入框、输入模式按键、高阶键盘按键

        binding.normalEditView.setVisibility(View.VISIBLE); // 展示基础输入框

        binding.menuGp.setVisibility(View.VISIBLE);
        binding.highChangCl.setVisibility(View.VISIBLE); // 展示高阶键盘

        inputField = binding.normalEditView; // 获取输入框
        inputMode = InputMode.NORMAL; // 调整选中的模式

        // post waits until the visibility changes above have been processed.
        post(() -> requestInputFocusDelayed()); // 延时请求焦点

        // On a later call with the number row already active this does nothing, and the cached row
        // and its highlight stay as they are.
        switchHighMode(HighKeyBoardType.HIGH_NUMBER);
    }

    /**
     * 给键盘设置回调接口
     *
     * @param listener 回调接口
     */
    public void setOnConfirmKeyClickListener(OnConfirmKeyClickListener<String, String> listener) {
        this.confirmListener = listener;
    }

    /**
     * Inflates the layout and binds the listeners before any method can use binding.
     */
    public SmartKeyBoardHighView(Context context, AttributeSet attrs, int defAttrs) {
        super(context, attrs, defAttrs);
        init(context);
    }
}
