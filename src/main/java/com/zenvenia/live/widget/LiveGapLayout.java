/*
 * Shows a fill-in question panel (gapLayout) with a keyboard that slides up and down by changing
 * its translationY. bindGapQuestion and bindQuestion put the question text into fillView and start
 * the panel moving. animateExpand and animateCollapse move the panel between translation 0, with
 * the keyboard and pack button shown, and a lower resting offset. The arrow button switches
 * between that normal offset and an even lower small offset. Every offset comes from screenHeight
 * and gapExpandHeight, which stay 0 until their setters run, so the setters should be called
 * before the panel is shown.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import base.common.app.callback.Callback;
import base.common.app.callback.OnConfirmKeyClickListener;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.interpolator.EaseInOutCubicInterpolator;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.keyboard.SmartKeyBoardView;

/**
 * Serves as the click listener for the pack and arrow buttons and as the confirm listener of the
 * embedded keyboard, so all three events arrive in this one object.
 */
public class LiveGapLayout extends LinearLayout implements View.OnClickListener, OnConfirmKeyClickListener<String, String> {
    private RelativeLayout topLayout;
    private LinearLayout gapLayout;
    private ImageView packView;
    private GapFillView fillView;
    private SmartKeyBoardView keyBoard;
    private OnConfirmKeyClickListener<String, String> confirmListener;
    /**
     * Height that topLayout grows to in animateExpand and shrinks from in animateCollapse; it
     * stays 0 until setGapExpandHeight is called.
     */
    private float gapExpandHeight;
    /**
     * Base for every translationY offset; each animation reads it again when it starts, so
     * changing it only affects later animations.
     */
    private int screenHeight;
    /**
     * Read once in initView and passed to every showQuestion call, so both bind methods draw text
     * at the same size.
     */
    private float textSize;
    private Typeface typeface;
    private ImageView arrowView;
    private enum GapState{NORMAL, SMALL};
    /**
     * Changed only by toggleSize and resetToNormal; records which of the two arrow-controlled
     * offsets the panel is resting at.
     */
    private GapState state = GapState.NORMAL;

    public LiveGapLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGapLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Normal resting offset, i.e. how far the panel is pushed down. For example, with screenHeight
     * 1920, x228 at 200 px and x54 at 50 px, this gives 1670.
     */
    private float getNormalHeightOffset() {
        float offset = screenHeight
                - getResources().getDimension(R.dimen.x228)
                - getResources().getDimension(R.dimen.x54);
        return offset;
    }

    private float getSmallHeightOffset() {
        // Only x54 is subtracted, so the panel rests lower than the normal offset by the size of
        // x228; with the numbers above that is 1870, which is 200 px further down.
        return screenHeight - getResources().getDimension(R.dimen.x54);
    }

    private void initView() {
        // Inflating with this view as the parent attaches gap_view's children directly to this
        // layout, so the findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.gap_view, this);

        gapLayout = findViewById(R.id.ll_live_gap);
        topLayout = findViewById(R.id.gap_layout_top);
        packView = findViewById(R.id.iv_pack);
        fillView = findViewById(R.id.gfv_live);
        keyBoard = findViewById(R.id.live_keyboard);
        arrowView = findViewById(R.id.iv_gap_layout_arrow);

        // Both listeners lead to onClick, which tells the two views apart by their id.
        packView.setOnClickListener(this);
        keyBoard.setOnConfirmKeyClickListener(this);
        textSize = ResourceUtils.getDimension(R.dimen.x38);
        arrowView.setOnClickListener(this);
    }

    private void applyTopHeight(final ValueAnimator animator) {
        // LayoutParams here means LinearLayout.LayoutParams, so topLayout's params must be of that
        // type or the cast throws; the animated float is cut down to an int and the params are set
        // again so the layout is redone.
        final LayoutParams layoutParams = (LayoutParams) topLayout.getLayoutParams();
        layoutParams.height = (int) ((float) animator.getAnimatedValue());
        topLayout.setLayoutParams(layoutParams);
    }

    private void applyArrowHeight(final ValueAnimator animator) {
        final LayoutParams layoutParams = (LayoutParams) arrowView.getLayoutParams();
        layoutParams.height = (int) ((float) animator.getAnimatedValue());
        arrowView.setLayoutParams(layoutParams);
    }

    /**
     * Follows the same steps as applyTopHeight; animateCollapse feeds it through its update
     * listener.
     */
    private void applyTopHeightShrink(final ValueAnimator animator) {
        final LayoutParams layoutParams = (LayoutParams) topLayout.getLayoutParams();
        layoutParams.height = (int) ((float) animator.getAnimatedValue());
        topLayout.setLayoutParams(layoutParams);
    }
    
    /**
     * Follows the same steps as applyArrowHeight; it receives the 0 to x60 values from
     * animateCollapse.
     */
    private void applyArrowHeightShrink(final ValueAnimator animator) {
        final LayoutParams layoutParams = (LayoutParams) arrowView.getLayoutParams();
        layoutParams.height = (int) ((float) animator.getAnimatedValue());
        arrowView.setLayoutParams(layoutParams);
    }

    /**
     * Puts the panel back into the NORMAL state with no animation, so the next arrow click goes to
     * SMALL; it also restores the icon and the opacity that animateToSmall may have changed.
     */
    private void resetToNormal() {
        topLayout.setVisibility(View.VISIBLE);
        topLayout.setAlpha(1f);
        state = GapState.NORMAL;
        arrowView.setImageResource(R.drawable.icon_gap_layout_shrink);
    }

    private void animateToNormal() {
        // This is set before the fade starts because animateToSmall leaves topLayout INVISIBLE,
        // and the fade-in would not be seen otherwise.
        topLayout.setVisibility(View.VISIBLE);
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(gapLayout,
                View.TRANSLATION_Y, getSmallHeightOffset(), getNormalHeightOffset());
        final ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(topLayout,
                View.ALPHA, 0f, 1f);
        final AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new EaseInOutCubicInterpolator());
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                topLayout.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.icon_gap_layout_shrink);
            }
        });
        animSet.setDuration(350);
        animSet.playTogether(slideAnimator, expandAnimator);
        animSet.start();
    }

    /**
     * The state is flipped before the switch runs, so the switch acts on the new state: a NORMAL
     * panel gets animateToSmall.
     */
    private void toggleSize() {
        // 翻转状态
        if (state == GapState.NORMAL){
            state = GapState.SMALL;
        }else{
            state = GapState.NORMAL;
        }

        switch (state) {
            case NORMAL:
                animateToNormal();
                break;
            case SMALL:
                animateToSmall();
                break;
        }
    }

    /**
     * Slides the panel from the normal offset down to the small offset while topLayout fades out.
     * At the end topLayout becomes INVISIBLE rather than GONE, so it keeps its layout space and
     * the arrow shows the expand icon.
     */
    private void animateToSmall() {
        // shrink
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(gapLayout,
                View.TRANSLATION_Y, getNormalHeightOffset(), getSmallHeightOffset());
        final ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(topLayout,
                View.ALPHA, 1f, 0f);
        final AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new EaseInOutCubicInterpolator());
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                topLayout.setVisibility(View.INVISIBLE);
                arrowView.setImageResource(R.drawable.icon_gap_layout_expand);
            }
        });
        animSet.setDuration(350);
        animSet.playTogether(slideAnimator, expandAnimator);
        animSet.start();
    }

    /**
     * Shows the panel in small-gap mode and slides it up by a full screenHeight into the normal
     * offset. For types 2 and 6 the title is used, and "[?]" is added when the title lacks it; for
     * example "3 + 4 =" becomes "3 + 4 =[?]". Any other type leaves fillView empty, because
     * removeAllViews has already run.
     */
    public void bindGapQuestion(Question question, Callback<String> callback) {
        setVisibility(View.VISIBLE);
        if (typeface != null) {
            fillView.setTextFont(typeface);
        }
        fillView.setIsSmallGap(true);
        fillView.removeAllViews();

        switch (question.type) {
            case 1:
                fillView.showQuestion(LiveApp.appContext, "[?]", textSize);
                break;
            case 2:
            case 6:
                String title = question.getTitle();
                if (TextUtils.isEmpty(title)) {
                    fillView.showQuestion(LiveApp.appContext, "[?]", textSize);
                } else {
                    if (title.contains("[?]")) {
                        fillView.showQuestion(LiveApp.appContext, title, textSize);
                    } else {
                        fillView.showQuestion(LiveApp.appContext, title + "[?]", textSize);
                    }
                }
                break;
        }
        // Tapping the input area inside fillView expands the panel to translation 0.
        fillView.setOnInputClickListener(this::animateExpand);

        gapLayout.setVisibility(VISIBLE);

        // This float local hides the field of the same name; heightFromView is used only in the
        // diagnostic text below.
        float screenHeight = LiveGapLayout.this.screenHeight;
        float normalViewHeight = getResources().getDimension(R.dimen.x228) + getResources().getDimension(R.dimen.x54);
        float heightFromView = getHeight() - normalViewHeight;
        // Same value as getNormalHeightOffset; with screenHeight 1920 and a sum of 250 the slide
        // runs from 1920 to 1670.
        float height = screenHeight - normalViewHeight;

        // Builds a diagnostic string from values taken before the slide; more values are added at
        // the end of the slide, and the string goes to the callback only if there is one.
        StringBuilder b = new StringBuilder();
        b.append(" q: "  + question.id + " " + question.time_length)
                .append(" b from screenHeight: " + LiveGapLayout.this.screenHeight)
                .append(" b normalViewHeight: " + normalViewHeight)
                .append(" b to heightFromView: " + heightFromView)
                .append(" b to height: " + height)
                .append(" b gapLayout y: " + gapLayout.getY())
                .append(" b gapLayout ty: " + gapLayout.getTranslationY());

        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(gapLayout,
                View.TRANSLATION_Y, screenHeight, height);
        slideAnimator.setInterpolator(new EaseInOutCubicInterpolator());
        slideAnimator.setDuration(350);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    b.append(" e rootView: v: " + getVisibility());
                    b.append(" e rootView: h: " + getHeight());
                    b.append(" e gapLayout v: " + gapLayout.getVisibility());
                    b.append(" e gapLayout h: " + gapLayout.getHeight());
                    b.append(" e gapLayout e y: " + gapLayout.getY());
                    b.append(" e gapLayout e ty: " + gapLayout.getTranslationY());
                    callback.accept(b.toString());
                }
            }
        });
        slideAnimator.start();

        // This runs right after the slide starts, not when it ends, so the state and arrow icon
        // are already NORMAL while the panel is still moving.
        resetToNormal();

    }

    /**
     * Moves the panel from translation 0 down to the normal offset while fading the keyboard and
     * pack button out, shrinking topLayout from gapExpandHeight to x120 and growing the arrow from
     * 0 to x60. Both views are made visible first so the fade can be seen, and clearAnimation
     * stops any view animation still running on them. At the end they become INVISIBLE, which
     * makes isPackVisible false, and fillView is made clickable and shows the click_expand text.
     */
    public void animateCollapse() {
        packView.setVisibility(View.VISIBLE);
        keyBoard.setVisibility(View.VISIBLE);

        packView.clearAnimation();
        keyBoard.clearAnimation();

        float height = screenHeight
                - getResources().getDimension(R.dimen.x228)
                - getResources().getDimension(R.dimen.x54);

        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(gapLayout,
                "translationY", 0f, height);
        final ObjectAnimator packAnimator = ObjectAnimator.ofFloat(packView,
                "alpha", 1f, 0f);
        final ObjectAnimator keyAnimator = ObjectAnimator.ofFloat(keyBoard,
                "alpha", 1f, 0f);
        final ValueAnimator expandAnimator = ValueAnimator.ofFloat(gapExpandHeight,
                getResources().getDimension(R.dimen.x120));
        expandAnimator.addUpdateListener(animator -> {
            applyTopHeightShrink(animator);
        });

        final ValueAnimator arrowAnimator = ValueAnimator.ofFloat(0,
                getResources().getDimension(R.dimen.x60));
        arrowAnimator.addUpdateListener(animator -> {
            applyArrowHeightShrink(animator);
        });
        final AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new EaseInOutCubicInterpolator());
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                packView.setVisibility(View.INVISIBLE);
                keyBoard.setVisibility(View.INVISIBLE);

                fillView.setClickable(true);
                fillView.setText(ResourceUtils.getString(R.string.click_expand));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animSet.setDuration(350);
        animSet.playTogether(expandAnimator, slideAnimator, keyAnimator, packAnimator, arrowAnimator);
        animSet.start();
    }

    @Override
    public void onConfirm(String normalAnswer, String omitAnswer) {
        if (null != confirmListener) {
            confirmListener.onConfirm(normalAnswer, omitAnswer);
        }
    }

    /**
     * If the panel is expanded, a collapse is started first, and its own 350 ms set runs at the
     * same time as the returned animator. The returned slide goes from the current translation
     * down to this layout's own height, and it is not started here, so the caller has to start it.
     */
    public ObjectAnimator getHideAnimator() {
        if (isPackVisible()) {
            animateCollapse();
        }
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(gapLayout,
                TRANSLATION_Y, gapLayout.getTranslationY(), getHeight());
        slideAnimator.setInterpolator(new EaseInOutCubicInterpolator());
        slideAnimator.setDuration(350);
        return slideAnimator;
    }

    /**
     * Reverse of animateCollapse. It slides from screenHeight minus x228 and x54 to 0, grows the
     * top layout from x120 to gapExpandHeight, and shrinks the arrow to 0. If setGapExpandHeight
     * was never called, the top layout animates to 0 height.
     */
    public void animateExpand() {
        setVisibility(View.VISIBLE);
        keyBoard.setVisibility(View.VISIBLE);
        packView.setVisibility(View.VISIBLE);

        packView.clearAnimation();
        keyBoard.clearAnimation();

        float height = screenHeight
                - getResources().getDimension(R.dimen.x228)
                - getResources().getDimension(R.dimen.x54);

        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(gapLayout,
                "translationY", height, 0f);
        final ObjectAnimator packAnimator = ObjectAnimator.ofFloat(packView,
                "alpha", 0f, 1f);
        final ObjectAnimator keyAnimator = ObjectAnimator.ofFloat(keyBoard,
                "alpha", 0f, 1f);
        final ValueAnimator expandAnimator = ValueAnimator.ofFloat(getResources().getDimension(R.dimen.x120),
                gapExpandHeight);
        expandAnimator.addUpdateListener(animator -> {
            applyTopHeight(animator);
        });
        final ValueAnimator arrowAnimator = ValueAnimator.ofFloat(getResources().getDimension(R.dimen.x60), 0);
        arrowAnimator.addUpdateListener(animator -> {
            applyArrowHeight(animator);
        });

        final AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new EaseInOutCubicInterpolator());
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // At the end of the slide, the text and clickability that animateCollapse gave
            // fillView are undone, so the pack button becomes the only way to collapse.
            @Override
            public void onAnimationEnd(Animator animation) {
                packView.setClickable(true);
                packView.setVisibility(View.VISIBLE);
                keyBoard.setVisibility(View.VISIBLE);

                fillView.setClickable(false);
                fillView.setText("");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.setDuration(350);
        animSet.playTogether(expandAnimator, slideAnimator, keyAnimator, packAnimator, arrowAnimator);
        animSet.start();
    }

    public void hide() {
        // Putting translationY back to 0 means the next bind or expand starts its slide from a
        // known position.
        gapLayout.setVisibility(View.GONE);
        gapLayout.setTranslationY(0);
        setVisibility(View.GONE);
    }

    public boolean isPackVisible() {
        // Stays true while animateCollapse is running, because the pack button becomes INVISIBLE
        // only when that animation ends.
        return packView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Only the pack and arrow buttons are routed here; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_pack:
                animateCollapse();
                break;
            case R.id.iv_gap_layout_arrow:
                toggleSize();
                break;
        }
    }

    /**
     * This value is read when an animation starts, so setting it while an animation runs does not
     * change that animation.
     */
    public void setGapExpandHeight(float gapExpandHeight) {
        this.gapExpandHeight = gapExpandHeight;
    }

    public void setOnConfirmKeyClickListener(OnConfirmKeyClickListener<String, String> listener) {
        this.confirmListener = listener;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Shows the panel in large-gap mode and binds the keyboard for grade to the question. Title
     * handling matches bindGapQuestion.
     */
    public void bindQuestion(int grade, Question question) {
        // Unlike bindGapQuestion, this starts no slide animation and leaves translationY and state
        // as they were.
        setVisibility(View.VISIBLE);

        if (typeface != null) {
            fillView.setTextFont(typeface);
        }
        fillView.setIsSmallGap(false);

        fillView.removeAllViews();

        // The keyboard is bound before the text is drawn; the title rules below give the same text
        // as in bindGapQuestion.
        keyBoard.showKeyBoard(grade, question);
        switch (question.type) {
            case 1:
                fillView.showQuestion(LiveApp.appContext, "[?]", textSize);
                break;
            case 2:
            case 6:
                if (TextUtils.isEmpty(question.getTitle())) {
                    fillView.showQuestion(LiveApp.appContext, "[?]", textSize);
                } else {
                    if (question.getTitle().contains("[?]")) {
                        fillView.showQuestion(LiveApp.appContext, question.getTitle(), textSize);
                    } else {
                        fillView.showQuestion(LiveApp.appContext, question.getTitle() + "[?]", textSize);
                    }
                }
                break;
        }
    }

    /**
     * The second call switches fillView to small-gap mode, clears its views and draws the text
     * again, so the small-gap rendering is what stays. The keyboard binding from the first call is
     * kept, and the slide and callback come from bindGapQuestion.
     */
    public void bindQuestionWithCallback(int grade, Question question, Callback<String> callback) {
        bindQuestion(grade, question);
        bindGapQuestion(question, callback);
    }

}
