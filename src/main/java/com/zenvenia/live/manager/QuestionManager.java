/*
 * Connects the live-question layout to an UploadQuestionListener. The layout is inflated lazily
 * from a ViewStub on the first displayQuestion, and bindLayout then registers three answer
 * callbacks. Each callback writes the answer into the UploadQuestion and forwards it to the
 * listener, if one is set. The other public methods do nothing until the layout exists. Option
 * style data goes into the process-wide PendingParams, and release clears it there.
 */
package com.zenvenia.live.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewStub;

import app.log.Logger;

import base.common.app.callback.Callback;
import base.common.app.callback.PkCloseCallback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.QuestionOptionStyleData;
import com.zenvenia.live.bean.UploadQuestion;
import com.zenvenia.live.download.UploadQuestionListener;
import com.zenvenia.live.widget.GapFillView;
import com.zenvenia.live.widget.LiveQuestionLayout;
import com.ixnobex.baselibrary.utils.ScreenUtils;

import java.util.List;

public class QuestionManager {
    private final Activity activity;
    private final ViewStub stub;
    /**
     * Null until the first displayQuestion, because the stub is inflated only then.
     */
    private LiveQuestionLayout layout;
    private UploadQuestionListener listener;

    public QuestionManager(Activity activity, ViewStub viewStub) {
        this.activity = activity;
        this.stub = viewStub;
    }

    /**
     * displayWH[1] is the screen height. The gap panel's expanded height is that height minus the
     * x411 and x108 dimensions. The choose layout's callback supplies a GapFillView, while the gap
     * layout's callback supplies the answer strings.
     */
    private void bindLayout(LiveQuestionLayout liveQuestionLayout) {
        int[] displayWH = ScreenUtils.getScreenSize(activity);
        float gapExpandHeight = displayWH[1] - activity.getResources().getDimension(R.dimen.x411) - activity.getResources().getDimension(R.dimen.x108);
        liveQuestionLayout.setupChooseLayout(displayWH[1], (uploadQuestion, gapFillView) -> onGapFillAnswered(uploadQuestion, gapFillView));
        liveQuestionLayout.setupGapLayout(displayWH[1], gapExpandHeight, (uploadQuestion, normalAnswer, omitAnswer) -> onOptionAnswered(uploadQuestion, normalAnswer, omitAnswer));
        liveQuestionLayout.setOpenLayoutInfo((uploadQuestion, answer) -> onOpenAnswered(uploadQuestion, answer));
    }

    /**
     * Uploads the view's key, converted to text with String.valueOf.
     */
    private void onGapFillAnswered(UploadQuestion uploadQuestion, GapFillView gapFillView) {
        uploadQuestion.setUploadAnswer(String.valueOf(gapFillView.getKey()));
        if (listener != null) {
            listener.onQuestion(uploadQuestion);
        }
    }

    private void onOpenAnswered(UploadQuestion uploadQuestion, String answer) {
        uploadQuestion.setUploadAnswer(answer);
        if (listener != null) {
            listener.onQuestion(uploadQuestion);
        }
    }

    private void onOptionAnswered(UploadQuestion uploadQuestion, String normalAnswer, String omitAnswer) {
        Logger.error("答案回调====" + normalAnswer + ";显示答案====" +omitAnswer);
        // Uploads omitAnswer when normalAnswer is non-empty; otherwise uploads normalAnswer itself,
        // which is empty or null.
        uploadQuestion.setUploadAnswer(!TextUtils.isEmpty(normalAnswer) ? omitAnswer : normalAnswer);
        if (listener != null) {
            listener.onQuestion(uploadQuestion);
        }
    }

    /**
     * Hides the layout and passes the close callback and type through; it does nothing before the
     * first question is shown.
     */
    public void showResult(PkCloseCallback pkCloseCallback, String type) {
        if (layout != null) {
            layout.hideLayout(pkCloseCallback, type);
        }
    }

    public boolean isQuestionShowing() {
        if(layout != null){
            return layout.isShowing();
        }
        return false;
    }

    public void adjustLayout(int keyboardHeight, int bottom, int orientation) {
        if (layout != null) {
            layout.updateOpenLayout(keyboardHeight, bottom, orientation);
        }
    }

    /**
     * Has the open-answer layout submit its input, when a layout exists.
     */
    public void clearQuestion() {
        if (layout != null) {
            layout.submitOpenLayout();
        }
    }

    /**
     * Hides with a null callback and type "release", then clears the shared PendingParams, which
     * also affects any other user of that singleton.
     */
    public void release() {
        showResult(null, "release");
        PendingParams.getInstance().clear();
    }

    public void setListener(UploadQuestionListener uploadQuestionListener) {
        this.listener = uploadQuestionListener;
    }

    public void setStyleData(List<QuestionOptionStyleData> list) {
        PendingParams.getInstance().loadImages(activity, list);
    }

    /**
     * The null check ensures the ViewStub is inflated only once, since ViewStub.inflate throws if
     * it is called a second time.
     */
    public void displayQuestion(UploadQuestion uploadQuestion, int grade, Callback<String> callback) {
        if (layout == null) {
            layout = (LiveQuestionLayout) stub.inflate();
            bindLayout(layout);
        }
        layout.showQuestion(uploadQuestion, grade, callback);
    }
}
