/*
 * Shows one live question at a time in one of three sub-layouts (choice, gap-fill or open answer)
 * with a countdown, and hides them with one combined animation. showQuestion picks the path by
 * qtype, and every path first calls hideLayout with a follow-up action. A poller waits for any
 * running animation, plays the visible sub-layouts' hide animators together, then runs that
 * action. The action queues the real show 100 ms later and sets the shared pending flag, which
 * makes plain hides (null action) be ignored until the sub-layout reports its result through the
 * callback.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.log.Logger;

import base.common.app.callback.Callback;
import base.common.app.callback.EventDispatcher;
import base.common.app.callback.OnConfirmKeyClickListener;
import base.common.app.callback.PkCloseCallback;

import app.event.EventBus;
import com.ixnobex.baselibrary.aidl.GodIntent;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.Question;
import com.zenvenia.live.bean.UploadQuestion;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;

import java.util.ArrayList;
import java.util.List;

public class LiveQuestionLayout extends ConstraintLayout {
    /**
     * Replaced by a new set on each animated hide; the end listener added in setupViews is copied
     * onto each replacement, so it must stay the first listener registered here.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private UploadQuestion question;
    private OnConfirmKeyClickListener<UploadQuestion, GapFillView> chooseCallback;
    private EventDispatcher<UploadQuestion, String, String> gapFillCallback;
    private OnConfirmKeyClickListener<UploadQuestion, String> openCallback;

    /**
     * True from queuing a show until the sub-layout's result callback runs or the show aborts;
     * while true, hideLayout ignores requests without a follow-up action.
     */
    private boolean pending;
    /**
     * Tag of the latest hide request; the end listener compares it with "liveCountDownLayout" to
     * tell a hide caused by the countdown finishing.
     */
    private String currentType = "";
    /**
     * Follow-up action run once the layout is hidden, either from the animation end listener or
     * directly when nothing was visible; each hideLayout call that gets past its early return
     * overwrites it, even with null.
     */
    private PkCloseCallback hideConsumer;
    private HideAnimationPoller hideRunnable;
    private DelayedConsumer delayedConsumer;
    private LiveChooseLayout chooseLayout;
    private Typeface typeface;
    private LiveGapLayout gapLayout;
    private LiveOpenLayout openLayout;
    private LiveCountDownLayout countDownLayout;

    public LiveQuestionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveQuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    /**
     * 执行隐藏完成后的 hideConsumer 动作
     */
    private void invokeHideConsumer() {
        if (hideConsumer != null) {
            hideConsumer.onClose();
        }
    }

    /**
     * Collects the hide animators of every sub-layout currently visible and plays them together,
     * so they finish at the same time.
     */
    private void hideAfterAnimations() {
        List<Animator> list = new ArrayList<>();
        if (chooseLayout.isLayoutVisible() && !chooseLayout.getHideAnimatorList().isEmpty()) {
            list.addAll(chooseLayout.getHideAnimatorList());
        }
        if (gapLayout.isShowing()) {
            list.add(gapLayout.getHideAnimator());
        }
        if (countDownLayout.isLayoutVisible()) {
            list.add(countDownLayout.getHideAnimator());
        }
        if (openLayout.isShowing()) {
            list.add(openLayout.getHideAnimator());
        }

        // If nothing is visible there is no animation and no end listener, so the view is hidden
        // and the follow-up runs right away, skipping the report and event in the end listener.
        if (list.size() > 0) {
            AnimatorSet next = new AnimatorSet();
            if (animatorSet.getListeners() != null) {
                for (Animator.AnimatorListener listener : animatorSet.getListeners()) {
                    next.addListener(listener);
                }
            }
            animatorSet = next;
            animatorSet.playTogether(list);
            animatorSet.start();
        } else {
            setVisibility(GONE);
            invokeHideConsumer();
        }
    }

    private void setupViews() {
        try {
            // On failure typeface stays null and the setup methods below leave the default font.
            this.typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/question.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        chooseLayout = findViewById(R.id.question_choose_layout);
        gapLayout = findViewById(R.id.question_gap_layout);
        openLayout = findViewById(R.id.question_open_layout);
        countDownLayout = findViewById(R.id.question_count_down);

        chooseLayout.setOnItemClick(view -> onChooseItemClick(view));
        gapLayout.setOnConfirmKeyClickListener((normalAnswer, omitAnswer) -> onGapConfirm(normalAnswer, omitAnswer));
        openLayout.setOnItemClick(text -> onOpenSubmit(text));
        countDownLayout.getCountDownView().setCountdownListener(() -> onCountDownFinish());

        // Runs after every animated hide; it resets all four sub-layouts whether or not each was
        // animated, so no leftover state survives into the next question.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                chooseLayout.hideChoices();
                gapLayout.hide();
                countDownLayout.dismissImmediately();
                openLayout.reset();
                setVisibility(GONE);

                // When no show is queued but a follow-up action exists, a data-gathering event is
                // recorded with the current question. The check runs before invokeHideConsumer,
                // since that call may queue a show and set pending.
                if (!pending && hideConsumer != null) {
                    Question question2 = new Question();
                    String uuid = "";
                    // Without a current question the report still goes out, with an empty uuid and
                    // a blank Question.
                    if (question != null && question.getQuestion() != null) {
                        uuid = question.getUuid();
                        question2 = question.getQuestion();
                    }

                    String des = "mCurrentType=" + currentType + " showtime=" + System.currentTimeMillis() +
                            " time_length=" + question2.time_length + " qtype=" + question2.qtype + " type=" + question2.type;
                    DataGatherManager.getInstance().reportQuestionAnswer3218(GatherDataManager.getInstance().getGatherData(), uuid, question2.id, "题目展示后被未知原因关闭", des);
                }

                invokeHideConsumer();

                // Only a countdown-triggered hide has this type, so the event marks a question
                // left unanswered when time ran out.
                if ("liveCountDownLayout".equals(currentType)) {
                    EventBus.post(new GodIntent().setAction("answer_no_participate"));
                }
            }
        });
    }

    private void onChooseItemClick(GapFillView gapFillView) {
        // With a null action this hide is dropped if an animation is running or a show is pending;
        // the answer is still passed on below.
        hideLayout(null, "hide mLiveChooseLayout");
        if (chooseCallback != null && question != null) {
            chooseCallback.onConfirm(question, gapFillView);
        }
    }

    private void onGapConfirm(String normalAnswer, String omitAnswer) {
        hideLayout(null, "hide mLiveGapLayout");
        if (gapFillCallback != null && question != null) {
            gapFillCallback.dispatch(question, normalAnswer, omitAnswer);
        }
    }

    private void onOpenSubmit(String text) {
        hideLayout(null, "hide mLiveOpenLayout");
        if (openCallback != null && question != null) {
            openCallback.onConfirm(question, text);
        }
    }

    private void onCountDownFinish() {
        Logger.error("onFinish============");
        hideLayout(null, "liveCountDownLayout");
    }

    /**
     * Passed to the choice layout as its result callback; clearing pending here is what lets later
     * user-triggered hides go through.
     */
    private void notifyChooseResult(Callback<String> callback, String text) {
        if (callback != null) {
            callback.accept(text);
        }
        pending = false;
    }

    private void showChooseOptions(UploadQuestion uploadQuestion, Callback<String> callback) {
        // Each early return clears pending, set by postDelayedTask, so hides are not blocked
        // forever by a show that never appeared.
        if (uploadQuestion == null || uploadQuestion.getQuestion() == null) {
            pending = false;
            return;
        }
        Question question = uploadQuestion.getQuestion();
        if (question.android_options == null || question.android_options.isEmpty()) {
            pending = false;
            return;
        }
        prepareQuestion(uploadQuestion);
        chooseLayout.setQuestion(question, text -> notifyChooseResult(callback, text));
    }

    private void dispatchGapQuestion(int grade, UploadQuestion uploadQuestion, Callback<String> callback) {
        queueGapQuestion(grade, uploadQuestion, callback);
    }

    private void dispatchOpenQuestion(UploadQuestion uploadQuestion, Callback<String> callback) {
        queueOpenQuestion(uploadQuestion, callback);
    }

    private void dispatchChooseQuestion(UploadQuestion uploadQuestion, Callback<String> callback) {
        Question question = uploadQuestion.getQuestion();
        // With no options nothing is queued and pending is left unchanged, so the layout simply
        // stays hidden.
        if (question.android_options != null && !question.android_options.isEmpty()) {
            queueChooseQuestion(uploadQuestion, callback);
        } else {
            Logger.error("没找到选择题选项");
        }
    }

    /**
     * Unlike the choice path, options are not required; prepareQuestion starts the countdown from
     * time_length.
     */
    private void showGapLayout(UploadQuestion uploadQuestion, int grade, Callback<String> callback) {
        if (uploadQuestion == null || uploadQuestion.getQuestion() == null) {
            pending = false;
            return;
        }
        Question question = uploadQuestion.getQuestion();
        prepareQuestion(uploadQuestion);
        gapLayout.bindQuestionWithCallback(grade, question, text -> notifyGapResult(callback, text));
    }

    private void notifyGapResult(Callback<String> callback, String text) {
        if (callback != null) {
            callback.accept(text);
        }
        pending = false;
    }

    private void notifyOpenResult(Callback<String> callback, String text) {
        if (callback != null) {
            callback.accept(text);
        }
        pending = false;
        Logger.debug("showOpenQuestion end");
    }

    private void showOpenLayout(UploadQuestion uploadQuestion, Callback<String> callback) {
        if (uploadQuestion == null || uploadQuestion.getQuestion() == null) {
            pending = false;
            return;
        }
        // Open questions skip prepareQuestion: the countdown is dismissed instead of set, so no
        // time limit is shown.
        setVisibility(VISIBLE);

        question = uploadQuestion;

        countDownLayout.dismiss();

        Question question = uploadQuestion.getQuestion();
        openLayout.showQuestion(question, text -> notifyOpenResult(callback, text));
    }

    /**
     * Shared setup for the choice and gap paths: stores the question the confirm callbacks will
     * receive and starts the countdown.
     */
    private void prepareQuestion(UploadQuestion uploadQuestion) {
        setVisibility(VISIBLE);

        question = uploadQuestion;
        Question question = uploadQuestion.getQuestion();
        if (question != null) {
            countDownLayout.setCountDown(question.time_length);
        }
    }

    /**
     * 延迟 100ms（等待隐藏动画结束）后显示 1 题型
     */
    private void queueChooseQuestion(UploadQuestion uploadQuestion, Callback<String> callback) {
        postDelayedTask(() -> showChooseOptions(uploadQuestion, callback), "showChooseQuestion");
    }

    /**
     * The follow-up action runs only after hiding ends. For example, with a choice question
     * visible at t=0, the poller fires at 100 ms and starts the hide animation; when it ends, the
     * action queues showGapLayout a further 100 ms later.
     */
    private void showGapQuestion(UploadQuestion uploadQuestion, int grade, Callback<String> callback) {
        if (uploadQuestion == null || uploadQuestion.getQuestion() == null) {
            return;
        }
        PkCloseCallback consumer = () -> dispatchGapQuestion(grade, uploadQuestion, callback);
        hideLayout(consumer, "showGapQuestion");
    }

    private void showOpenQuestion(UploadQuestion uploadQuestion, Callback<String> callback) {
        if (uploadQuestion == null) {
            return;
        }
        PkCloseCallback runnable = () -> dispatchOpenQuestion(uploadQuestion, callback);
        hideLayout(runnable, "showOpenQuestion");
    }

    private void showOptionQuestion(UploadQuestion uploadQuestion, Callback<String> callback) {
        if (uploadQuestion == null || uploadQuestion.getQuestion() == null) {
            return;
        }
        PkCloseCallback runnable = () -> dispatchChooseQuestion(uploadQuestion, callback);
        hideLayout(runnable, "showOptionQuestion");
    }


    /**
     * A single reused runnable: any earlier queued show is removed, so only the latest one runs.
     * pending is set before posting, covering the wait until the result callback.
     */
    private void postDelayedTask(PkCloseCallback consumer, String name) {
        if (delayedConsumer == null) {
            delayedConsumer = new DelayedConsumer();
        } else {
            if (getHandler() != null) {
                getHandler().removeCallbacks(delayedConsumer);
            }
        }
        pending = true;
        delayedConsumer.schedule(consumer, name);
        if (getHandler() != null) {
            // Nothing is posted when the view has no handler, as when it is not attached to a
            // window.
            getHandler().postDelayed(delayedConsumer, 100);
        }
    }

    /**
     * 延迟 100ms（等待隐藏动画结束）后显示 2 题型，并传递 UploadQuestion
     */
    private void queueGapQuestion(int grade, UploadQuestion uploadQuestion, Callback<String> callback) {
        postDelayedTask(() -> showGapLayout(uploadQuestion, grade, callback), "showGapQuestion");
    }

    /**
     * 延迟 100ms（等待隐藏动画结束）后显示 3 题型
     */
    private void queueOpenQuestion(UploadQuestion uploadQuestion, Callback<String> callback) {
        postDelayedTask(() -> showOpenLayout(uploadQuestion, callback), "showOpenQuestion");
    }

    /**
     * Debounces hide requests: each call cancels the previously posted poller, so several calls
     * within 100 ms collapse into one hide that runs the last given action. currentType is updated
     * even when the request is then dropped.
     */
    public void hideLayout(PkCloseCallback consumer, String type) {
        Logger.debug("hide consumer: " + type);
        this.currentType = type;
        // A hide without an action must not interrupt a running animation or cut off a question
        // that is about to be shown.
        if (consumer == null && (animatorSet.isRunning() || pending)) {
            return;
        }
        this.hideConsumer = consumer;
        if (hideRunnable == null) {
            hideRunnable = new HideAnimationPoller();
        } else {
            if (getHandler() != null) {
                getHandler().removeCallbacks(hideRunnable);
            }
        }
        if (getHandler() != null) {
            getHandler().postDelayed(hideRunnable, 100);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }


    /**
     * Forwards keyboard geometry so the open-answer layout can move its hint.
     */
    public void updateOpenLayout(int keyboardHeight, int bottom, int orientation) {
        openLayout.adjustHint(keyboardHeight, bottom, orientation);
    }

    public void submitOpenLayout() {
        if (openLayout != null && openLayout.isShowing()) {
            openLayout.hideKeyboard();
        }
    }

    /**
     * Must be called after inflation, since chooseLayout is assigned in onFinishInflate; the
     * listener receives the clicked option with the current question.
     */
    public void setupChooseLayout(int height, OnConfirmKeyClickListener<UploadQuestion, GapFillView> listener) {
        if (typeface != null) {
            chooseLayout.setTypeFace(typeface);
        }
        chooseLayout.setScreenHeight(height);
        this.chooseCallback = listener;
    }

    /**
     * Same order requirement as setupChooseLayout; the listener gets the question plus the two
     * answer strings the gap layout confirms.
     */
    public void setupGapLayout(int screenHeight, float gapExpandHeight, EventDispatcher<UploadQuestion, String, String> fillCallback) {
        if (typeface != null) {
            gapLayout.setTypeFace(typeface);
        }
        gapLayout.setScreenHeight(screenHeight);
        gapLayout.setGapExpandHeight(gapExpandHeight);
        this.gapFillCallback = fillCallback;
    }

    public void setOpenLayoutInfo(OnConfirmKeyClickListener<UploadQuestion, String> listener) {
        this.openCallback = listener;
    }


    /**
     * Values other than 1, 2 and 3, or a question without its inner Question, do nothing. The tag
     * is cleared before routing so a stale countdown tag is not left behind.
     */
    public void showQuestion(UploadQuestion question, int grade, Callback<String> callback) {
        if (question != null && question.getQuestion() != null) {
            this.currentType = "";
            int qtype = question.getQuestion().qtype;//问题类型 1：选择题，2：填空题，3：简答题
            if (qtype == 1) {
                showOptionQuestion(question, callback);
            } else if (qtype == 2) {
                showGapQuestion(question, grade, callback);
            } else if (qtype == 3) {
                showOpenQuestion(question, callback);
            }
        }
    }

    /**
     * Re-checks every 100 ms until no animation is running, then starts the hide, so a new hide
     * never begins halfway through a running one.
     */
    private class HideAnimationPoller implements Runnable {
        @Override
        public void run() {
            if (animatorSet.isRunning()) {
                if (getHandler() != null) {
                    // Removing before re-posting keeps at most one copy of this runnable in the
                    // queue.
                    getHandler().removeCallbacks(this);
                }
                postDelayed(this, 100);
            } else {
                if (getHandler() != null) {
                    getHandler().removeCallbacks(this);
                }
                hideAfterAnimations();
            }
        }
    }

    /**
     * Holds the latest queued show. Like the poller, it waits in 100 ms steps until no hide
     * animation is running before it runs the stored action.
     */
    private class DelayedConsumer implements Runnable {
        private PkCloseCallback consumer;
        private String consumerType;

        void schedule(PkCloseCallback consumer, String consumerType) {
            this.consumer = consumer;
            this.consumerType = consumerType;
        }

        @Override
        public void run() {
            if (animatorSet.isRunning()) {
                if (getHandler() != null) {
                    getHandler().removeCallbacks(this);
                }
                postDelayed(this, 100);
            } else {
                if (getHandler() != null) {
                    getHandler().removeCallbacks(this);
                }
                // The stored action is not cleared after running, so another posting of this
                // runnable would run the same show again.
                if (consumer != null) {
                    Logger.debug("MyQuestionRunnable mConsumer type: " + consumerType);
                    consumer.onClose();
                }
            }
        }
    }
}
