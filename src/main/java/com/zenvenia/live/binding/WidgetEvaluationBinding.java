/*
 * Gives typed access to the views of the widget_evaluation layout. The three-argument inflate
 * reads the layout under an optional parent, attaches it only on request, and passes the root to
 * bind. bind looks up 24 ids in a fixed order and throws a NullPointerException naming the first
 * id that returns null. When all are found it builds the binding through the private constructor.
 * Callers then read the public final fields, which stay bound to the one tree they were found in.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.ClockLoadingView;
import com.zenvenia.live.widget.NestEditText;
import com.zenvenia.live.widget.RatingBar;

public final class WidgetEvaluationBinding implements ViewBinding {
    /**
     * bind casts its root argument to ConstraintLayout, so the layout's top-level element must be
     * one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as Button, so the view at btn_evaluation_cancel must be a Button or subclass. A
     * plain TextView there fails the cast in bind.
     */
    @NonNull
    public final Button btnEvaluationCancel;

    @NonNull
    public final Button btnEvaluationCommit;

    /**
     * A ConstraintLayout nested under the root. The root itself is kept in rootView and reached
     * through getRoot.
     */
    @NonNull
    public final ConstraintLayout clEvaluateParent;

    @NonNull
    public final ConstraintLayout clQrCode;

    /**
     * The project's ClockLoadingView type. The lookup at clv_evaluate_loading_clock must find that
     * class or a subclass.
     */
    @NonNull
    public final ClockLoadingView clvEvaluateLoadingClock;

    /**
     * A plain EditText, unlike etEvaluateMsg, which uses the project's NestEditText type. Each
     * lookup checks its own declared class.
     */
    @NonNull
    public final EditText edtInputEvaluateMsg;

    /**
     * Declared as NestEditText, so a framework EditText at et_evaluate_msg fails the assignment
     * with a ClassCastException.
     */
    @NonNull
    public final NestEditText etEvaluateMsg;

    @NonNull
    public final RelativeLayout evaluateMsgRl;

    @NonNull
    public final FrameLayout flEvaluateResult;

    /**
     * Found by id like the others. bind sets no focus or click behaviour on it or any other view.
     */
    @NonNull
    public final FrameLayout flEvaluateUnFocusable;

    @NonNull
    public final ImageView ivEvaluateLoading;

    @NonNull
    public final ImageView ivEvaluateMsgClose;

    @NonNull
    public final ImageView ivQrCode;

    @NonNull
    public final ImageView ivWidgetEvaluationImg;

    @NonNull
    public final LinearLayout llEvaluateLoading;

    /**
     * This RatingBar is the com.zenvenia.live.widget class, not android.widget.RatingBar. The import
     * decides which type the lookup at rb_evaluate_rating expects.
     */
    @NonNull
    public final RatingBar rbEvaluateRating;

    /**
     * The lookup at sv_evaluate_parent requires a ScrollView or subclass. A NestedScrollView from
     * AndroidX is not a ScrollView subclass and would throw.
     */
    @NonNull
    public final ScrollView svEvaluateParent;

    @NonNull
    public final TextView tvEvaluateMsgInputCount;

    @NonNull
    public final TextView tvEvaluateRatingInfo;

    @NonNull
    public final TextView tvWidgetEvaluationContent;

    @NonNull
    public final TextView tvWidgetEvaluationTitle;

    /**
     * Typed as plain View, so any widget at view_body satisfies the lookup. Callers get only View
     * methods without a cast.
     */
    @NonNull
    public final View viewBody;

    /**
     * Private, so the only way to build one is bind, which null-checks every argument first.
     */
    private WidgetEvaluationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnEvaluationCancel,
                                    @NonNull Button btnEvaluationCommit, @NonNull ConstraintLayout clEvaluateParent,
                                    @NonNull ConstraintLayout clQrCode, @NonNull ClockLoadingView clvEvaluateLoadingClock,
                                    @NonNull EditText edtInputEvaluateMsg, @NonNull NestEditText etEvaluateMsg,
                                    @NonNull RelativeLayout evaluateMsgRl, @NonNull FrameLayout flEvaluateResult,
                                    @NonNull FrameLayout flEvaluateUnFocusable, @NonNull ImageView ivEvaluateLoading,
                                    @NonNull ImageView ivEvaluateMsgClose, @NonNull ImageView ivQrCode,
                                    @NonNull ImageView ivWidgetEvaluationImg, @NonNull LinearLayout llEvaluateLoading,
                                    @NonNull RatingBar rbEvaluateRating, @NonNull ScrollView svEvaluateParent,
                                    @NonNull TextView tvEvaluateMsgInputCount, @NonNull TextView tvEvaluateRatingInfo,
                                    @NonNull TextView tvEvaluateTitle, @NonNull TextView tvEvaluateTitleSmall,
                                    @NonNull TextView tvWidgetEvaluationContent, @NonNull TextView tvWidgetEvaluationTitle,
                                    @NonNull View viewBody) {
        this.rootView = rootView;
        this.btnEvaluationCancel = btnEvaluationCancel;
        this.btnEvaluationCommit = btnEvaluationCommit;
        this.clEvaluateParent = clEvaluateParent;
        this.clQrCode = clQrCode;
        this.clvEvaluateLoadingClock = clvEvaluateLoadingClock;
        this.edtInputEvaluateMsg = edtInputEvaluateMsg;
        this.etEvaluateMsg = etEvaluateMsg;
        this.evaluateMsgRl = evaluateMsgRl;
        this.flEvaluateResult = flEvaluateResult;
        this.flEvaluateUnFocusable = flEvaluateUnFocusable;
        this.ivEvaluateLoading = ivEvaluateLoading;
        this.ivEvaluateMsgClose = ivEvaluateMsgClose;
        this.ivQrCode = ivQrCode;
        this.ivWidgetEvaluationImg = ivWidgetEvaluationImg;
        this.llEvaluateLoading = llEvaluateLoading;
        this.rbEvaluateRating = rbEvaluateRating;
        this.svEvaluateParent = svEvaluateParent;
        this.tvEvaluateMsgInputCount = tvEvaluateMsgInputCount;
        this.tvEvaluateRatingInfo = tvEvaluateRatingInfo;
        this.tvWidgetEvaluationContent = tvWidgetEvaluationContent;
        this.tvWidgetEvaluationTitle = tvWidgetEvaluationTitle;
        this.viewBody = viewBody;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetEvaluationBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root. The parent, if any, only
        // shapes its layout params, and the addView below does the attaching.
        View root = inflater.inflate(R.layout.widget_evaluation, parent, false);
        // Attaching needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetEvaluationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run in this textual order. When several views are absent, the exception names
        // only the earliest one checked here.
        missingId:
        {
            id = R.id.btn_evaluation_cancel;
            Button btnEvaluationCancel = rootView.findViewById(id);
            if (btnEvaluationCancel == null) {
                break missingId;
            }

            id = R.id.btn_evaluation_commit;
            Button btnEvaluationCommit = rootView.findViewById(id);
            if (btnEvaluationCommit == null) {
                break missingId;
            }

            id = R.id.cl_evaluate_parent;
            ConstraintLayout clEvaluateParent = rootView.findViewById(id);
            if (clEvaluateParent == null) {
                break missingId;
            }

            id = R.id.cl_qr_code;
            ConstraintLayout clQrCode = rootView.findViewById(id);
            if (clQrCode == null) {
                break missingId;
            }

            id = R.id.clv_evaluate_loading_clock;
            ClockLoadingView clvEvaluateLoadingClock = rootView.findViewById(id);
            if (clvEvaluateLoadingClock == null) {
                break missingId;
            }

            // Resolved separately from et_evaluate_msg below. Both ids must be present for bind to
            // succeed.
            id = R.id.edt_input_evaluate_msg;
            EditText edtInputEvaluateMsg = rootView.findViewById(id);
            if (edtInputEvaluateMsg == null) {
                break missingId;
            }

            id = R.id.et_evaluate_msg;
            NestEditText etEvaluateMsg = rootView.findViewById(id);
            if (etEvaluateMsg == null) {
                break missingId;
            }

            id = R.id.evaluate_msg_rl;
            RelativeLayout evaluateMsgRl = rootView.findViewById(id);
            if (evaluateMsgRl == null) {
                break missingId;
            }

            id = R.id.fl_evaluate_result;
            FrameLayout flEvaluateResult = rootView.findViewById(id);
            if (flEvaluateResult == null) {
                break missingId;
            }

            id = R.id.fl_evaluate_un_focusable;
            FrameLayout flEvaluateUnFocusable = rootView.findViewById(id);
            if (flEvaluateUnFocusable == null) {
                break missingId;
            }

            id = R.id.iv_evaluate_loading;
            ImageView ivEvaluateLoading = rootView.findViewById(id);
            if (ivEvaluateLoading == null) {
                break missingId;
            }

            id = R.id.iv_evaluate_msg_close;
            ImageView ivEvaluateMsgClose = rootView.findViewById(id);
            if (ivEvaluateMsgClose == null) {
                break missingId;
            }

            id = R.id.iv_qr_code;
            ImageView ivQrCode = rootView.findViewById(id);
            if (ivQrCode == null) {
                break missingId;
            }

            id = R.id.iv_widget_evaluation_img;
            ImageView ivWidgetEvaluationImg = rootView.findViewById(id);
            if (ivWidgetEvaluationImg == null) {
                break missingId;
            }

            id = R.id.ll_evaluate_loading;
            LinearLayout llEvaluateLoading = rootView.findViewById(id);
            if (llEvaluateLoading == null) {
                break missingId;
            }

            // If the view at rb_evaluate_rating is an android.widget.RatingBar, this assignment
            // throws a ClassCastException, not the missing-view exception below.
            id = R.id.rb_evaluate_rating;
            RatingBar rbEvaluateRating = rootView.findViewById(id);
            if (rbEvaluateRating == null) {
                break missingId;
            }

            id = R.id.sv_evaluate_parent;
            ScrollView svEvaluateParent = rootView.findViewById(id);
            if (svEvaluateParent == null) {
                break missingId;
            }

            id = R.id.tv_evaluate_msg_input_count;
            TextView tvEvaluateMsgInputCount = rootView.findViewById(id);
            if (tvEvaluateMsgInputCount == null) {
                break missingId;
            }

            id = R.id.tv_evaluate_rating_info;
            TextView tvEvaluateRatingInfo = rootView.findViewById(id);
            if (tvEvaluateRatingInfo == null) {
                break missingId;
            }

            // tv_evaluate_title and tv_evaluate_title_small are required like every other id. If
            // either is absent, bind fails even when all the rest are found.
            id = R.id.tv_evaluate_title;
            TextView tvEvaluateTitle = rootView.findViewById(id);
            if (tvEvaluateTitle == null) {
                break missingId;
            }

            id = R.id.tv_evaluate_title_small;
            TextView tvEvaluateTitleSmall = rootView.findViewById(id);
            if (tvEvaluateTitleSmall == null) {
                break missingId;
            }

            id = R.id.tv_widget_evaluation_content;
            TextView tvWidgetEvaluationContent = rootView.findViewById(id);
            if (tvWidgetEvaluationContent == null) {
                break missingId;
            }

            id = R.id.tv_widget_evaluation_title;
            TextView tvWidgetEvaluationTitle = rootView.findViewById(id);
            if (tvWidgetEvaluationTitle == null) {
                break missingId;
            }

            // The last lookup. If view_body is the only absent view, the loop breaks here with id
            // set to view_body.
            id = R.id.view_body;
            View viewBody = rootView.findViewById(id);
            if (viewBody == null) {
                break missingId;
            }

            // Reached only when all 24 lookups returned non-null. The ConstraintLayout cast of the
            // root is the last step that can throw.
            return new WidgetEvaluationBinding((ConstraintLayout) rootView, btnEvaluationCancel,
                    btnEvaluationCommit, clEvaluateParent, clQrCode, clvEvaluateLoadingClock,
                    edtInputEvaluateMsg, etEvaluateMsg, evaluateMsgRl, flEvaluateResult,
                    flEvaluateUnFocusable, ivEvaluateLoading, ivEvaluateMsgClose, ivQrCode,
                    ivWidgetEvaluationImg, llEvaluateLoading, rbEvaluateRating, svEvaluateParent,
                    tvEvaluateMsgInputCount, tvEvaluateRatingInfo, tvEvaluateTitle,
                    tvEvaluateTitleSmall, tvWidgetEvaluationContent, tvWidgetEvaluationTitle, viewBody);
        }
        // Reached only through a break. Example: if btn_evaluation_commit is absent while
        // btn_evaluation_cancel exists, id holds btn_evaluation_commit and the message gives its
        // full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
