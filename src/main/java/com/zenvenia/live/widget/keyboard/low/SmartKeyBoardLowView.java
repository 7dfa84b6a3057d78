/*
 * An answer input panel for lower grades. showKeyBoard makes it visible, attaches a number or
 * English PrimaryKeyBoardView chosen from the given expression, and shows the single normal edit
 * field. Key presses reach onKey and are inserted at the cursor of focusedEdit, the one field that
 * every editing method shares. Touching a field makes it the target and hides the system soft
 * keyboard. The fraction and mixed-number buttons swap in two- or three-part fields through
 * switchMode. The "确定" key formats the fields of the current mode into two strings, passes them to
 * the confirm listener, then empties every field.
 */
package com.zenvenia.live.widget.keyboard.low;

import base.common.app.callback.OnConfirmKeyClickListener;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.SmartKeyboardLowViewBinding;
import com.zenvenia.live.utils.TextPairFormatter;
import com.zenvenia.live.widget.keyboard.BaseKeyBoardRow;
import com.zenvenia.live.widget.keyboard.InputMode;
import com.ixnobex.baselibrary.utils.StringPatternUtils;

import java.util.HashMap;

/**
 * Description: 智能键盘低年级版
 * 调用showKeyBoard方法弹出键盘，通过setOnConfirmKeyClickListener设置确认监听，
 * 点击确认时回调 normalAnswer 与 omitAnswer。
 */
public class SmartKeyBoardLowView extends FrameLayout implements BaseKeyBoardRow.OnKeyClickListener, View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener {

    /**
     * The field that onKey, deleteChar and clearAllText edit; the show*Mode methods and onTouch
     * set it, and it stays null until one of them runs.
     */
    private EditText focusedEdit;
    private OnConfirmKeyClickListener<String, String> confirmListener = null;
    private Context context;

    private SmartKeyboardLowViewBinding binding;

    /**
     * Each panel is created on first use and kept, so switching back to a type reuses the same
     * view.
     */
    private BaseKeyBoardRow numberKeyBoard;
    private BaseKeyBoardRow englishKeyBoard;
    // 主键盘类型 数字键盘 英文键盘
    private PrimaryKeyBoardType primaryType;
    // 智能键盘 普通，分数，带分数模式
    private InputMode mode;

    public SmartKeyBoardLowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartKeyBoardLowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // 初始化绑定类
        binding = SmartKeyboardLowViewBinding.inflate(LayoutInflater.from(context), this, true);
        // 绑定点击监听器
        bindClickListeners();
    }

    // 切换模式 分数，带分数，普通模式
    private void switchMode(InputMode mode) {
        // 根据mode决定键盘状态
        // 分数模式 或者 带分数模式
        if (this.mode != mode) {
            // Choosing the mode that is already active returns to normal mode, so tapping the
            // fraction button twice goes from normal to fraction and back to normal.
            switch (mode) {
                case FRACTION: // 分数
                    // 显示分数
                    showFractionMode();
                    break;
                case MIXED_NUMBER: // 带分数
                    // 显示带分数
                    showMixedNumberMode();
                    break;
            }
        } else {
            showNormalMode();
        }
        // Focus is posted so that it runs after the current visibility changes, on whichever field
        // the chosen mode has just stored in focusedEdit.
        post(() -> {
            // 获取焦点
            focusInput();
        });
    }

    // 显示普通模式
    private void showNormalMode() {
        // 重置视图
        resetViews();
        // 显示 和 隐藏控件
        binding.normalEditView.setVisibility(VISIBLE);
        // 减小btn高度
        setButtonPercentHeight(false);
        // 状态标记为普通模式
        mode = InputMode.NORMAL;
        // 设置焦点范围 普通编辑框
        focusedEdit = binding.normalEditView;
    }

    // 显示带分数模式
    private void showMixedNumberMode() {
        // 重置控件显示
        resetViews();
        // 设置选中背景
        binding.generationFractionButton.setBackgroundResource(R.drawable.layer_daifenshu_selected);
        // 显示带分数输入框
        setSmartKeyboardLowMixedNumberVisibility(VISIBLE);
        // 增大按钮高度百分比
        setButtonPercentHeight(true);
        // 状态标记为带分数模式
        mode = InputMode.MIXED_NUMBER;
        // 设置焦点范围 左侧
        focusedEdit = binding.mixedNumberLeft;
    }

    // 切换主键盘 数字 英文
    private void switchPrimaryKeyBoard(PrimaryKeyBoardType primaryKeyBoardType) {

        // primaryType starts null, so the first call always attaches a panel; a repeat call with
        // the same type leaves the container and the listener untouched.
        if (primaryType != primaryKeyBoardType) {
            // 设置主键盘类型
            primaryType = primaryKeyBoardType;
            BaseKeyBoardRow view = null;
            // 根据键盘类型决定
            // 所选的键盘类型
            switch (primaryKeyBoardType) {
                case PRIMARY_NUMBER: // 数字键盘
                    if (numberKeyBoard == null) {
                        // Both panels are created with this view's stored context, which initView
                        // sets before any panel can be requested.
                        numberKeyBoard = new PrimaryKeyBoardView(context, primaryKeyBoardType);
                    }
                    view = numberKeyBoard;
                    break;
                case PRIMARY_ENGLISH: // 英文键盘
                    if (englishKeyBoard == null) {
                        englishKeyBoard = new PrimaryKeyBoardView(context, primaryKeyBoardType);
                    }
                    view = englishKeyBoard;
                    break;
            }
            // 设置监听
            view.setOnKeyClickListener(this);
            // 移除所有内容
            binding.keyboardContainer.removeAllViews();
            // 添加键盘
            binding.keyboardContainer.addView(view);
        }
    }

    // 绑定点击监听器
    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        // The three buttons are routed to onClick and onLongClick by view id, and only the delete
        // button has a long-click action.
        binding.fractionButton.setOnClickListener(this);
        binding.generationFractionButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);

        binding.deleteButton.setOnLongClickListener(this);

        // All six edit fields share onTouch, which casts the touched view to EditText, so only
        // EditText views may be registered here.
        binding.normalEditView.setOnTouchListener(this);
        binding.lowFractionTop.setOnTouchListener(this);
        binding.lowFractionBottom.setOnTouchListener(this);
        binding.mixedNumberLeft.setOnTouchListener(this);
        binding.mixedNumberTop.setOnTouchListener(this);
        binding.mixedNumberBottom.setOnTouchListener(this);
    }

    // 获得焦点
    private void focusInput() {
        // Only ever run from a posted runnable, after a show*Mode method has set focusedEdit.
        focusedEdit.requestFocus();
    }

    // 获得焦点
    private void refocusInput() {
        focusedEdit.requestFocus();
    }

    // 构建答案
    private HashMap<String, String> buildAnswers(InputMode mode) {
        // 格式化结果
        Pair<String, String> pair;
        // 根据模式决定格式化形式
        switch (mode) {
            // Each mode reads only the fields it shows: normal mode reads one field, fraction mode
            // reads top and bottom, and mixed-number mode reads left, top and bottom.
            case NORMAL: // 普通模式
                pair = TextPairFormatter.formatShortPair(binding.normalEditView.getEditableText().toString());
                break;
            case FRACTION: // 分数模式
                pair = TextPairFormatter.formatSlashPair(binding.lowFractionTop.getEditableText().toString(), binding.lowFractionBottom.getEditableText().toString());
                break;
            case MIXED_NUMBER: // 带分数模式
                pair = TextPairFormatter.formatTriplePair(binding.mixedNumberLeft.getEditableText().toString(), binding.mixedNumberTop.getEditableText().toString(), binding.mixedNumberBottom.getEditableText().toString());
                break;
            default:
                // Any other mode yields two empty strings.
                pair = Pair.create("", "");
        }
        // 构建成字典
        HashMap<String, String> answer = new HashMap<>();
        // onKey reads the answers back under these two key names, so the names must match there.
        answer.put("normalAnswer", pair.first);
        answer.put("omitAnswer", pair.second);
        return answer;
    }

    // 删除文本
    private void deleteChar() {
        if (focusedEdit == null) {
            return;
        }
        Editable editText = focusedEdit.getEditableText();
        // Removes the one character just before the selection start, so "123" with the cursor at 2
        // becomes "13"; at position 0 or on an empty field nothing changes.
        int eIndex = focusedEdit.getSelectionStart();
        if (editText == null || editText.length() <= 0 || eIndex <= 0) {
            return;
        }
        editText.delete(eIndex - 1, eIndex);
    }

    // 清除光标前所有的文字
    private boolean clearAllText() {
        if (focusedEdit == null) {
            return false;
        }
        Editable editText = focusedEdit.getEditableText();
        int eIndex = focusedEdit.getSelectionStart();
        // Reading the selection again after each delete walks the cursor back to 0, so text after
        // the cursor is kept: "12|34" becomes "34".
        while (editText != null && editText.length() > 0 && eIndex > 0) {
            editText.delete(eIndex - 1, eIndex);
            eIndex = focusedEdit.getSelectionStart();
        }
        // Returns true, consuming the long click, even when nothing was deleted; it returns false
        // only when no field is focused.
        return true;
    }

    // 清除答案
    private void clearAnswers() {
        // Unlike resetViews, this changes neither visibility nor mode, so the user stays in the
        // same mode after confirming.
        binding.normalEditView.setText("");
        binding.lowFractionTop.setText("");
        binding.lowFractionBottom.setText("");
        binding.mixedNumberLeft.setText("");
        binding.mixedNumberTop.setText("");
        binding.mixedNumberBottom.setText("");
    }

    // 重置视图
    private void resetViews() {
        // Every mode switch starts here, so whatever was typed in any of the six fields is
        // discarded and both mode buttons go back to their normal backgrounds.
        binding.normalEditView.setVisibility(GONE);
        binding.normalEditView.setText("");
        setSmartKeyboardLowFractionVisibility(GONE);
        binding.lowFractionTop.setText("");
        binding.lowFractionBottom.setText("");
        setSmartKeyboardLowMixedNumberVisibility(GONE);
        binding.mixedNumberLeft.setText("");
        binding.mixedNumberTop.setText("");
        binding.mixedNumberBottom.setText("");
        binding.fractionButton.setBackgroundResource(R.drawable.layer_fenshu_normal);
        binding.generationFractionButton.setBackgroundResource(R.drawable.layer_daifenshu_normal);
    }

    // 重置控件并隐藏按钮菜单
    private void resetToNormal() {
        resetViews();
        binding.normalEditView.setVisibility(GONE);
        setButtonPercentHeight(false);
        setBtnMenuVisibility(GONE);
    }

    // 设置view的高度百分比
    private void applyPercentHeight(View view, boolean percent) {
        // The cast requires the button to sit in a ConstraintLayout. The value is its height as a
        // share of the parent: 0.811 in fraction and mixed-number modes, 0.647 in normal mode.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.matchConstraintPercentHeight = (percent ? 0.811F : 0.647F);
    }

    // 显示分数模式
    private void showFractionMode() {
        // 重置显示效果
        resetViews();
        // 设置选中背景
        binding.fractionButton.setBackgroundResource(R.drawable.layer_fenshu_selected);
        setSmartKeyboardLowFractionVisibility(VISIBLE);
        setButtonPercentHeight(true);
        mode = InputMode.FRACTION;
        focusedEdit = binding.lowFractionTop;
    }

    /**
     * 显示主模式
     *
     * @param type 键盘类型
     */
    private void showPrimaryMode(PrimaryKeyBoardType type) {
        // resetToNormal hides the button menu and the next lines show it again, so the result is
        // the normal field and all three buttons visible at the shorter button height.
        resetToNormal();
        binding.normalEditView.setVisibility(VISIBLE);
        setBtnMenuVisibility(VISIBLE);
        focusedEdit = binding.normalEditView;
        mode = InputMode.NORMAL;
        // Posted for the same reason as in switchMode, so focus lands after the visibility changes
        // above.
        post(() -> {
            // 获取焦点
            refocusInput();
        });
        // 显示主键盘
        switchPrimaryKeyBoard(type);
    }

    // 设置按钮菜单显示
    private void setBtnMenuVisibility(int visibility) {
        binding.fractionButton.setVisibility(visibility);
        binding.generationFractionButton.setVisibility(visibility);
        binding.deleteButton.setVisibility(visibility);
    }

    // 设置按钮高度百分比
    private void setButtonPercentHeight(boolean percent) {
        applyPercentHeight(binding.fractionButton, percent);
        applyPercentHeight(binding.generationFractionButton, percent);
        applyPercentHeight(binding.deleteButton, percent);
    }


    // 设置 输入面板分数窗口是否显示
    private void setSmartKeyboardLowFractionVisibility(int visibility) {
        binding.lowFractionTop.setVisibility(visibility);
        binding.lowFractionLine.setVisibility(visibility);
        binding.lowFractionBottom.setVisibility(visibility);
    }

    // 设置 输入面板带分数窗口是否显示
    private void setSmartKeyboardLowMixedNumberVisibility(int visibility) {
        binding.mixedNumberLeft.setVisibility(visibility);
        binding.mixedNumberTop.setVisibility(visibility);
        binding.mixedNumberLine.setVisibility(visibility);
        binding.mixedNumberBottom.setVisibility(visibility);
    }

    @Override
    public void onKey(String key) {

        // Empty labels and key presses with no target field are ignored. Other keys are inserted
        // at the selection start, so pressing "2" with "1|3" gives "123".
        if (focusedEdit == null || TextUtils.isEmpty(key)) {
            return;
        }

        // 获取可编辑文本
        Editable editText = focusedEdit.getEditableText();
        // 获取选中位置
        int eIndex = focusedEdit.getSelectionStart();

        // 如果是确认按钮 则跳出确认方法
        if ("确定".equals(key)) {
            // 返回得到的数据值
            HashMap<String, String> answers = buildAnswers(mode);
            // 事件监听不为空 则采取行动
            if (confirmListener != null) {
                // 回调答案
                confirmListener.onConfirm(answers.get("normalAnswer"), answers.get("omitAnswer"));
            }
            // Runs after the callback, so the listener receives the answers before the fields are
            // emptied; it runs even when no listener is set.
            clearAnswers();
        } else {
            // 插入下个字符
            editText.insert(eIndex, key);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three menu buttons registered in bindClickListeners reach this method.
        switch (v.getId()) {
            case R.id.smart_keyboard_low_btn_fraction: // 分数
                switchMode(InputMode.FRACTION);
                break;
            case R.id.smart_keyboard_low_btn_generation_fraction: // 带分数
                switchMode(InputMode.MIXED_NUMBER);
                break;
            case R.id.smart_keyboard_low_btn_delete: // 删除
                deleteChar();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.smart_keyboard_low_btn_delete:
                // Any other long-clicked view returns false and is not consumed.
                return clearAllText();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touched field becomes the edit target before it takes focus.
        focusedEdit = (EditText) v;
        // 获取焦点
        v.requestFocus();
        // 隐藏系统软键盘
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning true consumes the touch, so the EditText's own touch handling does not run;
        // focus is requested by hand above instead.
        return true;
    }

    /**
     * 显示键盘
     *
     * @param expression 用于选择键盘类型的内容
     */
    public void showKeyBoard(String expression) {
        // The panel is made visible first, then the mode and keyboard are set up; a null or empty
        // expression gives the number keyboard.
        this.setVisibility(VISIBLE);
        // 内容为空时默认显示数字键盘
        if (TextUtils.isEmpty(expression)) {
            showPrimaryMode(PrimaryKeyBoardType.PRIMARY_NUMBER);
        } else {
            // 根据内容判断显示数字键盘或英文键盘
            if (StringPatternUtils.containsDigit(expression)) {
                // An expression with any digit, such as "3+x", picks the number keyboard; one with
                // no digit, such as "abc", picks the English keyboard.
                showPrimaryMode(PrimaryKeyBoardType.PRIMARY_NUMBER);
            } else {
                showPrimaryMode(PrimaryKeyBoardType.PRIMARY_ENGLISH);
            }
        }
    }

    /**
     * 给键盘的确认按钮设置点击事件
     */
    public void setOnConfirmKeyClickListener(OnConfirmKeyClickListener<String, String> onConfirmKeyClickListener) {
        // Replaces any earlier listener; with null, confirming sends no callback but still clears
        // the fields.
        confirmListener = onConfirmKeyClickListener;
    }
}
