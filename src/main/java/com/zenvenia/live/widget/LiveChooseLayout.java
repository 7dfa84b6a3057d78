/*
 * Shows up to four answer options for a question in a panel that slides in from below, and lets an
 * arrow collapse or expand that panel. setQuestion is the entry point: it chooses which of the
 * four LiveChooseView children to use based on the option count, and takes height, text colour and
 * backgrounds from the style found by the question's style id, or from defaults. It then fills
 * each child's GapFillView, resets the panel to expanded and plays the show animation. Tapping an
 * option plays its press animation and, after a delay, passes that option's GapFillView to the
 * listener. getHideAnimatorList and hideChoices let the caller animate the panel out and then
 * reset it. chooseViews holds the active children that all of these steps share.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.log.Logger;

import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.Options;
import com.zenvenia.live.bean.Question;
import com.zenvenia.live.bean.QuestionOptionStyleData;
import com.zenvenia.live.interpolator.EaseInOutCubicInterpolator;
import com.zenvenia.live.manager.PendingParams;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveChooseLayout extends RelativeLayout
        implements View.OnClickListener {

    /**
     * Durations for the collapse and expand triggered by the arrow; the show and hide animations
     * use the per-question values instead.
     */
    private final static int DURATION_COLLAPSE = 350;
    private final static int DURATION_EXPAND = 350;

    /**
     * Receives the GapFillView of the tapped option; when this is null, taps still animate but
     * notify no one.
     */
    private Callback<GapFillView> itemClickListener;

    private RelativeLayout rootLayout;
    private ImageView arrowImage;
    private LiveChooseView chooseOne;
    private LiveChooseView chooseTwo;
    private LiveChooseView chooseThree;
    private LiveChooseView chooseFour;

    /**
     * The children used by the current question, in display order; each new setQuestion clears and
     * rebuilds it.
     */
    private List<LiveChooseView> chooseViews;

    /**
     * Set by setQuestion, so both are 0 until the first question; showDuration times the root
     * slide-in and hideDuration times the root slide-out.
     */
    private int showDuration;
    private int hideDuration;

    /**
     * Set only through setScreenHeight and used by getViewMaxHeight as the upper bound for
     * currentHeight, so it must be set before setQuestion.
     */
    private int screenHeight;
    /**
     * Option height used when no complete style is available; it is also where currentHeight
     * starts.
     */
    private int collapsedHeight;
    /**
     * Height given to each option and also the distance the root moves on collapse; the root is
     * made currentHeight plus an inset tall.
     */
    private int currentHeight;
    /**
     * Styled option height before scaling; setQuestion divides it by the style's percent.
     */
    private int baseHeight;

    private Typeface typeface;

    /**
     * NORMAL means expanded and SMALL means collapsed; toggleState flips it and resetState returns
     * it to NORMAL.
     */
    private LayoutState state = LayoutState.NORMAL;
    /**
     * When true, the root panel's slide is added to both the show and the hide animator lists,
     * alongside the per-option slides.
     */
    private boolean animateRootEnabled = true;

    private enum LayoutState {
        NORMAL, SMALL
    }

    public LiveChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 根据选项文字的最大长度动态设置字体大小
     * @param size 选项文字的最大长度
     */
    private float getOptionTextSize(int size) {
        // Picks the text size from the longest option: a length of 5, for example, falls in the
        // second band and gets x26, and any length above 6 gets x24.
        if (size <= 3) {
            return ResourceUtils.getDimension(R.dimen.x36);
        } else if (size <= 6) {
            return ResourceUtils.getDimension(R.dimen.x26);
        } else if (size <= 8) {
            return ResourceUtils.getDimension(R.dimen.x24);
        } else {
            return ResourceUtils.getDimension(R.dimen.x24);
        }
    }

    private void handleItemClick(LiveChooseView chooseView) {
        // 检测时间, 防止重复点击
        // 点击动画和回调触发增加延时, 否则点击效果被居中对齐动画取代
        if (ClickUtils.checkFastClick(1500)) {
            // The press animation starts at once, while the listener is called 500 ms later
            // through the view's handler; taps inside the 1500 ms window are ignored.
            chooseView.playPressAnimation();
            getHandler().postDelayed(() -> notifyItemClick(chooseView), 500);
        }
    }

    private void initViews() {
        // Inflates into this layout, so the findViewById calls below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_choose, this);

        baseHeight = (int) getResources().getDimension(R.dimen.x270);
        collapsedHeight = (int) getResources().getDimension(R.dimen.x179); // 默认高度
        // The panel starts at the default option height until a question supplies a style.
        currentHeight = collapsedHeight;

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        arrowImage.setOnClickListener(this);

        chooseOne = (LiveChooseView) findViewById(R.id.ll_choose_one);
        chooseTwo = (LiveChooseView) findViewById(R.id.ll_choose_two);
        chooseThree = (LiveChooseView) findViewById(R.id.ll_choose_three);
        chooseFour = (LiveChooseView) findViewById(R.id.ll_choose_four);

        chooseOne.setOnClickListener(this);
        chooseTwo.setOnClickListener(this);
        chooseThree.setOnClickListener(this);
        chooseFour.setOnClickListener(this);

        // Stays empty until setQuestion fills it, so showChoices and getHideAnimatorList do
        // nothing for the options before then.
        chooseViews = new ArrayList<>();
    }

    private ObjectAnimator getHideRlRootAnimator() {
        // Moves the root from wherever it sits now down by its own height, so it ends fully below
        // its resting place.
        ObjectAnimator hideRlRoot = ObjectAnimator.ofFloat(rootLayout,
                View.TRANSLATION_Y,
                rootLayout.getTranslationY(), rootLayout.getHeight());
        hideRlRoot.setInterpolator(new EaseInOutCubicInterpolator());
        hideRlRoot.setDuration(hideDuration);
        return hideRlRoot;
    }

    private ObjectAnimator getShowRlRootAnimator() {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(rootLayout, View.TRANSLATION_Y, getViewHeight(), 0);
        objectAnimator.setInterpolator(new EaseInOutCubicInterpolator());
        objectAnimator.setDuration(showDuration);
        return objectAnimator;
    }

    private int getViewHeight() {
        // The inset is extra root height on top of the options; getViewHeight adds it and
        // getViewMaxHeight subtracts it from the screen height, so the options never exceed the
        // screen.
        int inset = (int)getResources().getDimension(R.dimen.x114);
        return currentHeight + inset;
    }

    private int getViewMaxHeight() {
        int inset = (int)getResources().getDimension(R.dimen.x114);
        return screenHeight - inset;
    }

    private void notifyItemClick(LiveChooseView view) {
        if (itemClickListener != null) {
            // The listener receives the GapFillView inside the option, not the LiveChooseView
            // itself.
            itemClickListener.accept(view.getGapFillView());
        }
    }

    /**
     * Called before each show so that a panel collapsed during the previous question comes back
     * expanded, with a shrink arrow and no offset.
     */
    private void resetState() {
        state = LayoutState.NORMAL;
        arrowImage.setImageResource(R.drawable.icon_choose_layout_shrink);
        rootLayout.setTranslationY(0);
    }

    /**
     * 展开选项面板
     */
    private void expandLayout() {
        // Runs from the collapsed offset, currentHeight, back to 0; the arrow icon only changes
        // once the animation has finished.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootLayout, View.TRANSLATION_Y, currentHeight, 0);
        objectAnimator.setInterpolator(new EaseInOutCubicInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                arrowImage.setImageResource(R.drawable.icon_choose_layout_shrink);
            }
        });
        objectAnimator.setDuration(DURATION_EXPAND);
        objectAnimator.start();
    }

    /**
     * 根据当前展开/收缩状态, 切换操作
     */
    private void toggleState() {
        // The state is flipped first and then read, so the animation played always matches the new
        // state.
        if(state == LayoutState.NORMAL) {
            state = LayoutState.SMALL;
        } else {
            state = LayoutState.NORMAL;
        }

        switch (state) {
            case SMALL:
                collapseLayout();
                break;
            case NORMAL:
                expandLayout();
                break;
        }
    }

    /**
     * 收缩选项面板
     */
    private void collapseLayout() {
        // Moves the root down by currentHeight; because the root is currentHeight plus the inset
        // tall, only the inset strip stays in its original area.
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(rootLayout, View.TRANSLATION_Y, 0, currentHeight);
        objectAnimator.setInterpolator(new EaseInOutCubicInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                arrowImage.setImageResource(R.drawable.icon_choose_layout_expand);
            }
        });
        objectAnimator.setDuration(DURATION_COLLAPSE);
        objectAnimator.start();
    }

    private void showChoices(Callback<String> callback) {
        // With no active options nothing happens, and the layout's visibility stays as it was.
        if(!chooseViews.isEmpty()) {
            setVisibility(View.VISIBLE);
            List<Animator> animatorList = new ArrayList<>();
            for(LiveChooseView chooseView : chooseViews) {
                // Each option slides for its own duration, for example 400, 470, 540 and 610 ms
                // for four, so they arrive one after another even though they start together.
                animatorList.add(chooseView.createShowAnimator(chooseView.getShowDuration()));
            }
            if(animateRootEnabled) {
                animatorList.add(getShowRlRootAnimator());
            }

            playAnimators(animatorList, callback);
        }
    }

    private void playAnimators(List<Animator> aniamtorList, Callback<String> callback) {

        // Records visibility, height and position before the animation; the same values are
        // appended again at the end and the whole text goes to the callback.
        StringBuilder log = new StringBuilder();

        log.append(" b choose layout v : ").append(getVisibility())
                .append(" b choose layout height : ").append(getHeight())
                .append(" b choose layout y : ").append(getY())
                .append(" b choose layout ty : ").append(getTranslationY())
                .append(" b rl root v : ").append(rootLayout.getVisibility())
                .append(" b rl root height : ").append(rootLayout.getHeight())
                .append(" b rl root y : ").append(rootLayout.getY())
                .append(" b rl root ty : ").append(rootLayout.getTranslationY())
        ;

        AnimatorSet animatorSet = new AnimatorSet();
        // All animators start together, and the set ends when the longest of them ends.
        animatorSet.playTogether(aniamtorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end-of-animation values are only collected when there is a callback to
                // receive them.
                if(callback != null) {

                    log.append(" e choose layout v : ").append(getVisibility());
                    log.append(" e choose layout height : ").append(getHeight());
                    log.append(" e choose layout y : ").append(getY());
                    log.append(" e choose layout ty : ").append(getTranslationY());
                    log.append(" e rl root v : ").append(rootLayout.getVisibility());
                    log.append(" e rl root height : ").append(rootLayout.getHeight());
                    log.append(" e rl root y : ").append(rootLayout.getY());
                    log.append(" e rl root ty : ").append(rootLayout.getTranslationY());

                    callback.accept("choose layout info: " + log.toString());
                }
            }
        });
        animatorSet.start();
    }

    public void hideChoices() {
        // Returns each active option to the state that createShowAnimator expects: hidden, default
        // background and no offset, ready for the next question.
        for(LiveChooseView chooseView : chooseViews) {
            chooseView.setVisibility(View.INVISIBLE);
            chooseView.setBackgroundResource(R.drawable.bg_choose_selector);
            chooseView.setTranslationY(0);
        }
        setVisibility(GONE);
    }

    public boolean isLayoutVisible() {
        return getVisibility() == VISIBLE;
    }

    public List<Animator> getHideAnimatorList() {
        // Only builds the animators; the caller has to play them and then call hideChoices to
        // reset the views.
        List<Animator> aniamtorList = new ArrayList<>();
        if(!chooseViews.isEmpty()) {
            for(LiveChooseView chooseView : chooseViews) {
                aniamtorList.add(chooseView.createHideAnimator(chooseView.getHideDuration()));
            }
        }
        if(animateRootEnabled) {
            aniamtorList.add(getHideRlRootAnimator());
        }
        return aniamtorList;
    }

    /**
     * 根据获得到的问题信息, 更新界面样式; 数量,字号, 背景,颜色
     * @param question 问题信息
     */
    public void setQuestion(Question question, Callback<String> callback) {
        // Clearing first means that an early return below leaves no active options, while the
        // previous options' content remains as it was.
        if(chooseViews == null) {
            chooseViews = new ArrayList<>();
        } else {
            chooseViews.clear();
        }

        List<Options> optionsList = question.android_options;
        // Null options end the call before any view is styled, reset or shown.
        if(optionsList == null) {// 若options为null，直接结束执行
            return;
        }
        int showOptions = optionsList.size();
        // More than three options use all four views, and any options past the fourth are not
        // shown. Exactly three use views one to three. Two use the middle views, two and three,
        // and a single option uses view two.
        if(showOptions > 3) {
            // Show durations grow by 70 ms per view to stagger the slide-in, while the first
            // option leaves faster, at 200 ms, than the others.
            chooseOne.setShowDuration(400);
            chooseTwo.setShowDuration(470);
            chooseThree.setShowDuration(540);
            chooseFour.setShowDuration(610);

            chooseOne.setHideDuration(200);
            chooseTwo.setHideDuration(400);
            chooseThree.setHideDuration(400);
            chooseFour.setHideDuration(400);

            chooseViews.add(chooseOne);
            chooseViews.add(chooseTwo);
            chooseViews.add(chooseThree);
            chooseViews.add(chooseFour);

            showDuration = 400;
            hideDuration = 400;
        } else if(showOptions == 3) {
            chooseOne.setShowDuration(400);
            chooseTwo.setShowDuration(470);
            chooseThree.setShowDuration(540);

            chooseOne.setHideDuration(200);
            chooseTwo.setHideDuration(400);
            chooseThree.setHideDuration(400);

            chooseViews.add(chooseOne);
            chooseViews.add(chooseTwo);
            chooseViews.add(chooseThree);

            showDuration = 400;
            hideDuration = 400;
        } else {
            // These durations apply even when only one option is used; in that case chooseThree is
            // set up but not added.
            chooseTwo.setShowDuration(400);
            chooseThree.setShowDuration(470);

            chooseTwo.setHideDuration(200);
            chooseThree.setHideDuration(400);

            if(showOptions > 0) {
                chooseViews.add(chooseTwo);
            }
            if(showOptions > 1) {
                chooseViews.add(chooseThree);
            }

            // With one or two options the root takes 470 ms to slide in, instead of 400.
            showDuration = 470;
            hideDuration = 400;
        }

        // A single longest length is worked out for the whole list, so every option gets the same
        // text size.
        int optionMax = Options.getMaxOptionLength(optionsList);
        int loadedCount = chooseViews.size(); //实际加载的view数，若option不足4项，数目一般为2或3.

        String colorStr = "#FFFFFFFF"; //默认白色字体.
        int styleId = question.getOption_style_id();
        // Style data is looked up by the question's style id; when none is found, the default
        // backgrounds and white text are used.
        QuestionOptionStyleData styleData = PendingParams.getInstance().getStyle(styleId);

        Drawable defaultDrawableInStyle = null; //选项的默认背景样式
        Drawable selectedDrawableInStyle = null; //选项被选中后的背景样式
        String fontColorInStyle = null; //样式表中的字体颜色
        boolean defaultStyle = true;
        double percentFactor = 1;


        if(styleData != null) {
            Logger.debug("styleData: " + styleData.toString());

            // A missing style keeps percentFactor at 1 and defaultStyle at true, so the fallback
            // branch below is taken.
            percentFactor = styleData.getPercent();
            fontColorInStyle = styleData.getFontColor();
            defaultDrawableInStyle = styleData.getDefaultDrawable();
            selectedDrawableInStyle = styleData.getSelectedDrawable();
            defaultStyle = false;

        }

        Drawable defaultSelector =  null; //选项的默认背景样式
        Drawable selectedSelector = null; //选项被选中后的背景样式
        //判断是否加载使用默认备案.
        if(defaultStyle || defaultDrawableInStyle == null || selectedDrawableInStyle == null) { //没有样式数据，使用默认背景。
            //设置父布局高度，即每个Option View的高度
            currentHeight = collapsedHeight;

            //获得默认背景资源
            defaultSelector = getResources().getDrawable(R.drawable.bg_choose_dark);
            selectedSelector = getResources().getDrawable(R.drawable.bg_choose_press);
        } else { //使用样式表中的数据。

            //使用样式表中的字体颜色
            //若样式表中字体颜色为null或空字符串，则默认使用白色。
            if(!TextUtils.isEmpty(fontColorInStyle)) {
                colorStr = fontColorInStyle;
            }

            //将当前数据加载到UI中。
            currentHeight = (int)(baseHeight / percentFactor);

            //获得样式表数据
            defaultSelector = defaultDrawableInStyle;
            selectedSelector = selectedDrawableInStyle;
        }
        //判断View高度是否超过最大高度。
        if(currentHeight > getViewMaxHeight()) {
            currentHeight = getViewMaxHeight();
        }

        RelativeLayout.LayoutParams rootLp = (LayoutParams)rootLayout.getLayoutParams();
        // The root is made tall enough for the options plus the inset, which is the same value
        // getShowRlRootAnimator starts from.
        rootLp.height = getViewHeight();
        rootLayout.setLayoutParams(rootLp);


        for(int i=0; i<showOptions; i++) { //遍历每个要加载的数据项。
            // With more than four options the loop stops once the four views are filled, so the
            // extra options are not shown.
            if(i >= loadedCount) {
                break;
            }
            LiveChooseView view = chooseViews.get(i);
            // Every option gets the same height and the same pair of background drawables.
            view.applyStyle(currentHeight, defaultSelector, selectedSelector);

            GapFillView gfView = view.getGapFillView();
            gfView.removeAllViews(); //重要！防止加载重复数据，需把上一次加载的数据全部移除。

            //加载对应字体
            if(typeface != null) {
                // A typeface set through setTypeFace only applies from the next setQuestion
                // onward.
                gfView.setTextFont(typeface);
            }
            //加载对应颜色
            gfView.setTextColorStr(colorStr);

            String question0 = optionsList.get(i).value;
            int key = optionsList.get(i).key;
            // The same size is used for every option because it comes from the longest option, not
            // from the current one.
            float textSize = getOptionTextSize(optionMax); //实现自动调整字号
            gfView.showQuestionWithKey(LiveApp.sInstance, question0, key, textSize);
        }

        // Resetting before the show starts means the slide-in always begins from the expanded
        // position.
        resetState();
        showChoices(callback);
    }

    @Override
    public void onClick(View v) {
        // Only the arrow and the four option views have this listener, so any other id is resolved
        // to one of the options.
        int vid = v.getId();
        if (vid == R.id.iv_arrow) {

            // The 1500 ms gate stops a fast double tap from starting a collapse and an expand at
            // once.
            if (ClickUtils.checkFastClick(1500)) {
                toggleState();
            }

        } else {
            LiveChooseView chooseView = findViewById(vid);
            handleItemClick(chooseView);
        }
    }

    public void setOnItemClick(Callback<GapFillView> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be called before setQuestion, because it sets the upper limit for the option height.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

}
