/*
 * Builds a horizontal row of child views from a question string. renderQuestion either shows the
 * whole string as one styled TextView, or splits it with TokenParser.parseInputTokens and adds one
 * view per token: an answer box for "input", or a plain TextView or MathTextView for roots,
 * powers, fractions and mixed fractions. The font, the text colour and smallGap are read only
 * while children are built, so set them before rendering. The click listener is read at click
 * time. renderQuestion appends to any existing children, so callers clear the row before rendering
 * again.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.utils.PathSplitUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.TokenParser;
import com.ixnobex.baselibrary.utils.MaskUtils;
import com.ixnobex.baselibrary.utils.StringPatternUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.util.ArrayList;

/**
 * <STRONG>类描述</STRONG><br>
 * 处理填空内容,兼容普通文字以及公式加载
 */
public class GapFillView extends LinearLayout {

    /**
     * 输入框点击监听
     */
    public interface OnInputClickListener {
        /**
         * 输入框点击事件
         **/
        void onInputClick();
    }

    /**
     * 当前表达式
     **/
    public String question;

    /**
     * 输入框点击监听
     **/
    private OnInputClickListener inputClickListener;

    /**
     * 输入控件，判断答案用
     **/
    private TextView inputView;

    /**
     * 区分id
     **/
    private int key;

    /**
     * 字体
     **/
    public Typeface typeface;

    /**
     * 字体颜色
     **/
    private String textColor;

    /**
     * 是大空还是小空
     **/
    private boolean smallGap = true;

    /**
     * 多行显示，文字渐变也需要使用
     **/
    private boolean multiLine = false;


    public GapFillView(Context context) {
        this(context, null);
    }

    public GapFillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so init runs exactly once per instance whichever one is
     * used.
     */
    public GapFillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 生成输入控件
     **/
    private TextView createInputView(Context ctx) {
        // The big box is bold, has only a left margin and shows no placeholder text. It ignores
        // the custom typeface and does not centre its text, unlike the small box below. The
        // 29-pixel margin is raw pixels, not a dimension resource.
        if (!smallGap) {
            //大空布局生成

            LinearLayout.LayoutParams lp = new LayoutParams((int) ResourceUtils.getDimension(R.dimen.x189), (int) ResourceUtils.getDimension(R.dimen.x70));
            TextView temp = new TextView(LiveApp.sInstance);
            lp.leftMargin = 29;
            lp.gravity = Gravity.CENTER;
            temp.setLayoutParams(lp);
            temp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.x28));
            temp.setTextColor(Color.parseColor("#007595"));
            temp.setBackgroundResource(R.drawable.input_shape);
            // The click goes through onInputClicked, which checks for a listener only when the
            // click happens.
            temp.setOnClickListener(v -> onInputClicked(v));
            return temp;
        }


        //小空布局设置
        LinearLayout.LayoutParams lp = new LayoutParams((int) ResourceUtils.getDimension(R.dimen.x189), (int) ResourceUtils.getDimension(R.dimen.x70));
        TextView inputView = new TextView(LiveApp.sInstance);
        lp.leftMargin = 29;
        lp.rightMargin = 29;
        lp.gravity = Gravity.CENTER;
        inputView.setLayoutParams(lp);
        //提示单独调整
        inputView.setText(ResourceUtils.getString(R.string.click_expand));
        //字体设置
        if (typeface != null) {
            inputView.setTypeface(typeface);
        } else {
            // Without a font from setTextFont, the box falls back to the default bold face.
            inputView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        inputView.setGravity(Gravity.CENTER);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.x28));
        inputView.setTextColor(Color.parseColor("#0073AE"));
        inputView.setBackgroundResource(R.drawable.input_shape);
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the click do nothing; because the check runs at click
                // time, a listener set after rendering still works.
                if (inputClickListener != null) {
                    inputClickListener.onInputClick();
                }
            }
        });
        return inputView;
    }

    /**
     * 创建 表达式
     **/
    private MathTextView createMathView(MathTextView.LayoutType layoutType, float base, String... strings) {

        // The formula view wraps its content, and its minimum text size is half of base, so a base
        // of 28 allows shrinking to 14.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        MathTextView mathTextView = new MathTextView(LiveApp.sInstance);
        mathTextView.setLayoutParams(lp);
        mathTextView.setTextMsgSize(base);
        mathTextView.setTextMinSize(base / 2);
        // An empty or null colour string gives white, and a string Color.parseColor rejects also
        // leaves the fallback white.
        if (!TextUtils.isEmpty(textColor)) {
            int sets = Color.WHITE;
            try {
                sets = Color.parseColor(textColor);
            } catch (Exception e) {
            }
            mathTextView.setTextMsgColor(sets);
        } else {
            mathTextView.setTextMsgColor(Color.parseColor("#ffffff"));
        }

        if (typeface != null) {
            mathTextView.setTextFace(typeface);
        }
        // Callers pass one operand for SQRT, one or two for SQUARE, two for SCORE and three for
        // MIXSCORE.
        mathTextView.setFormula(layoutType, strings);

        return mathTextView;
    }


    /**
     * 生成普通文本
     **/
    private TextView createTextView(String name, float base) {
        // Plain text is styled text with no gradient colours, so it ends up in textColor or white.
        return createStyledTextView(name, base, null);
    }


    /**
     * 生成带渐变的文本信息 多行
     **/
    private TextView createStyledTextView(String name, float base, int[] colors) {
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        TextView temp = new TextView(LiveApp.sInstance);
        temp.setLayoutParams(lp);
        temp.setText(name);
        // Text stays on one line unless the latest renderQuestion call asked for multiLine.
        temp.setSingleLine(multiLine ? false : true);
        if (typeface != null) {
            temp.setTypeface(typeface);
        }
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, base);
        // An explicit textColor overrides any gradient. A gradient needs at least two colours;
        // otherwise the text is plain white.
        if (!TextUtils.isEmpty(textColor)) {
            int sets = Color.WHITE;
            try {
                sets = Color.parseColor(textColor);
            } catch (Exception e) {
            }
            temp.setTextColor(sets);
        } else {
            if (colors != null && colors.length > 1) {
                // The gradient runs vertically over one line height and repeats, so every wrapped
                // line gets the same fade. getLineHeight is read after setLineSpacing, so that
                // height already includes the 0.8 multiplier.
                temp.setLineSpacing(0, 0.8f);
                Shader shader = new LinearGradient(0, 0, 0, temp.getLineHeight(), colors,
                        null, Shader.TileMode.REPEAT);
                temp.getPaint().setShader(shader);
            } else {
                temp.setTextColor(Color.WHITE);
            }
        }

        return temp;
    }


    /**
     * 初始化
     **/
    private void init() {
        // The row lays children out left to right, centres them and has a transparent background.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * 点击事件--输入
     **/
    private void onInputClicked(View v) {
        if (inputClickListener != null) {
            inputClickListener.onInputClick();
        }
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Plain rendering: tokens are parsed and text stays on one line with no gradient.
     */
    public void showQuestion(Context context, String question, float base) {
        renderQuestion(context, question, base, false, null, false);
    }

    /**
     * 显示题目
     * context        上下文
     * question       问题
     * base           尺寸
     * gradient       是否整体按文本（可渐变）显示
     * colors         渐变颜色
     * multiLine      多行显示
     **/
    public void renderQuestion(Context context, String question, float base, boolean gradient, int[] colors, boolean multiLine) {
        // Both fields are set before any child is built, because createStyledTextView reads
        // multiLine and the "#" check below reads question.
        this.multiLine = multiLine;
        this.question = question;
        // In gradient mode the whole question becomes one text view: nothing is tokenized and no
        // answer box is created.
        if (gradient) {
            TextView textView = createStyledTextView(question, base, colors);
            addView(textView);
            return;
        }
        // Each token is tested against the branches in order and only the first match builds a
        // view, so a token holding both "@" and "*" becomes a root.
        ArrayList<String> gap = TokenParser.parseInputTokens(question);
        for (int i = 0; i < gap.size(); i++) {

            if (gap.get(i).equals("input")) {
                inputView = createInputView(context);
                addView(inputView);
            } else if (gap.get(i).startsWith("|") || gap.get(i).endsWith("|")) {

                // For pipe tokens, a leading "|" is shown as its own text view, and the part after
                // the first "|" is laid out as the formula. For example, "|@9" adds a "|" text and
                // then a SQRT built from MaskUtils.splitByAtSymbol("@9").
                if (gap.get(i).contains("@")) {//根号
                    if (gap.get(i).startsWith("|")) {
                        TextView textView = createTextView(gap.get(i).substring(0, gap.get(i).indexOf("|") + 1), base);
                        addView(textView);
                    }
                    String sqrt = MaskUtils.splitByAtSymbol(gap.get(i).substring(gap.get(i).indexOf("|") + 1, gap.get(i).length()));
                    MathTextView mathTextView = createMathView(MathTextView.LayoutType.SQRT, base, sqrt);
                    addView(mathTextView);
                } else if (gap.get(i).contains("*")) {//乘方

                    if (gap.get(i).startsWith("|")) {
                        TextView textView = createTextView(gap.get(i).substring(0, gap.get(i).indexOf("|") + 1), base);
                        addView(textView);
                    }
                    //长度不足3的星号内容归入普通文字显示
                    if (gap.get(i).length() < 3) {
                        TextView textView = createTextView(gap.get(i), base);
                        addView(textView);
                    } else if (ResourceUtils.getString(R.string.answer_secret).equals(gap.get(i))) {
                        TextView textView = createTextView(gap.get(i), base);
                        addView(textView);
                    } else {
                        // With a single part the power gets one operand; with two or more parts
                        // only the first two are used.
                        String[] strings = MaskUtils.splitByAsterisk(gap.get(i).substring(gap.get(i).indexOf("|") + 1, gap.get(i).length()));
                        if (strings.length < 2) {
                            MathTextView mathTextView = createMathView(MathTextView.LayoutType.SQUARE, base, strings[0]);
                            addView(mathTextView);
                        } else {
                            MathTextView mathTextView = createMathView(MathTextView.LayoutType.SQUARE, base, strings[0], strings[1]);
                            addView(mathTextView);
                        }
                    }
                } else {
                    // Pipe tokens with neither "@" nor "*" are shown as text, pipe included.
                    TextView textView = createTextView(gap.get(i), base);
                    addView(textView);
                }
            } else if (StringPatternUtils.containsPipeThenSlash(gap.get(i))) { //混合分数（整数|分子/分母）
                // The first three parts from splitByDelimiters are passed to MIXSCORE in order.
                String[] score = PathSplitUtils.splitByDelimiters(gap.get(i));
                MathTextView mathTextView = createMathView(MathTextView.LayoutType.MIXSCORE, base, score[0], score[1], score[2]);
                addView(mathTextView);
            } else if (StringPatternUtils.containsSlash(gap.get(i)) && !TextCheckUtils.isBlank(question)
                    && question.contains("#")
                    && question.substring(question.indexOf("#"), question.lastIndexOf("#") + 1).contains(gap.get(i))) {
                //分数位于题目中#包裹的区域内
                if (gap.get(i).contains(ResourceUtils.getString(R.string.my_answer))) {//"我的回答："前缀按普通文字显示
                    // This branch is reached only when the token lies inside the span from the
                    // first to the last "#" of the question. For "a#1/2#b" the span "#1/2#"
                    // contains "1/2"; a slash token outside the span falls through to the checks
                    // below. Here, the text up to and including the full-width colon "：" is shown
                    // as plain text and only the rest is split into the fraction.
                    TextView textView = createTextView(gap.get(i).substring(0, gap.get(i).indexOf("：") + 1), base);
                    addView(textView);
                    String[] score = PathSplitUtils.splitByDelimiters(gap.get(i).substring(gap.get(i).indexOf("：") + 1, gap.get(i).length()));
                    MathTextView mathTextView = createMathView(MathTextView.LayoutType.SCORE, base, score[0], score[1]);
                    addView(mathTextView);
                } else {
                    //标准分数
                    String[] score = PathSplitUtils.splitByDelimiters(gap.get(i));
                    // Only the first two parts from splitByDelimiters are used, as numerator and
                    // denominator.
                    MathTextView mathTextView = createMathView(MathTextView.LayoutType.SCORE, base, score[0], score[1]);
                    addView(mathTextView);
                }
            } else if (gap.get(i).contains("@")) {//根号
                // These are roots without pipes, so the whole token goes to splitByAtSymbol and no
                // leading text is added.
                String sqrt = MaskUtils.splitByAtSymbol(gap.get(i));
                MathTextView mathTextView = createMathView(MathTextView.LayoutType.SQRT, base, sqrt);
                addView(mathTextView);
            } else if (gap.get(i).contains("*")) {//乘方
                // The same power rules as the pipe branch apply, but without any leading "|" text.
                if (gap.get(i).length() < 3) {
                    TextView textView = createTextView(gap.get(i), base);
                    addView(textView);
                } else if (ResourceUtils.getString(R.string.answer_secret).equals(gap.get(i))) {
                    TextView textView = createTextView(gap.get(i), base);
                    addView(textView);
                } else {
                    String[] strings = MaskUtils.splitByAsterisk(gap.get(i));
                    if (strings.length < 2) {
                        MathTextView mathTextView = createMathView(MathTextView.LayoutType.SQUARE, base, strings[0]);
                        addView(mathTextView);
                    } else {
                        MathTextView mathTextView = createMathView(MathTextView.LayoutType.SQUARE, base, strings[0], strings[1]);
                        addView(mathTextView);
                    }
                }
            } else {
                //普通文字
                TextView textView = createTextView(gap.get(i), base);
                addView(textView);
            }
        }
    }

    /**
     * 显示题目并记录key
     **/
    public void showQuestionWithKey(Context context, String question, int key, float base) {
        // The key is stored before rendering so getKey returns it as soon as the row is filled.
        this.key = key;
        renderQuestion(context, question, base, false, null, false);
    }

    public int getKey() {
        return key;
    }


    @Override
    public void setClickable(boolean clickable) {
        // Only the latest answer box changes, and nothing happens before a box exists. The
        // LinearLayout method is not called, so the row's own clickable flag is left unchanged.
        if (inputView != null) {
            inputView.setClickable(clickable);
        }
    }

    /**
     * 设置填空类型是大空 还是 小空
     **/
    public void setIsSmallGap(boolean bool) {
        // This is read only when a box is created, so it must be set before renderQuestion to
        // affect that question.
        smallGap = bool;
    }

    public void setOnInputClickListener(OnInputClickListener listener) {
        inputClickListener = listener;
    }

    /**
     * 答案加载
     **/
    public void setSmallGapAnswer(String answer) {
        // The answer is tokenized like a question and a layout type is picked per token, each
        // token overwriting the last. The pipe-then-slash test runs before the plain slash test,
        // so such tokens get MIXSCORE rather than SCORE. No views are added here.
        MathTextView.LayoutType layoutType = MathTextView.LayoutType.NORMAL;
        ArrayList<String> gap = TokenParser.parseInputTokens(answer);
        for (int i = 0; i < gap.size(); i++) {
            if (StringPatternUtils.containsPipeThenSlash(gap.get(i))) { //混合分数（整数|分子/分母）
                layoutType = MathTextView.LayoutType.MIXSCORE;
            } else if (StringPatternUtils.containsSlash(gap.get(i))) {
                layoutType = MathTextView.LayoutType.SCORE;
            } else if (gap.get(i).contains("@")) {//根号
                layoutType = MathTextView.LayoutType.SQRT;
            } else if (gap.get(i).contains("*")) {//乘方
                layoutType = MathTextView.LayoutType.SQUARE;
            } else {
                layoutType = MathTextView.LayoutType.NORMAL;
            }
            //暂不对颜色样式进行设置

        }
    }

    public void setText(String content) {
        // This replaces the small box's click_expand hint with the given content; it does nothing
        // if no "input" token has been rendered yet.
        if (inputView != null) {
            inputView.setText(content);
        }
    }

    /**
     * 设置字体
     **/
    public void setTextFont(Typeface typeface) {
        // Only boxes, formulas and texts created after this call use the new font.
        this.typeface = typeface;
    }


    /**
     * 设置字体颜色
     **/
    public void setTextColorStr(String colorStr) {
        // The string is parsed again for each view created later; an unparsable value gives white,
        // and any non-empty value turns off gradient text.
        this.textColor = colorStr;
    }

}
