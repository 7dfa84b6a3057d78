/*
 * Binds the activity_question_feedback_image layout to its ConstraintLayout root and one image
 * view. Both inflate overloads end in bind, which looks up the image by id and either builds the
 * binding or throws naming that id.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

/**
 * Question feedback image.
 */
public final class QuestionFeedbackImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView feedbackImageIv;

    private QuestionFeedbackImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView feedbackImageIv) {
        this.rootView = rootView;
        this.feedbackImageIv = feedbackImageIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root takes no layout parameters from
     * a parent.
     */
    @NonNull
    public static QuestionFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuestionFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_question_feedback_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuestionFeedbackImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With one required view, the id reported on failure can only be feedback_image_iv.
            id = R.id.feedback_image_iv;
            ImageView feedbackImageIv = rootView.findViewById(id);
            if (feedbackImageIv == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; another root type throws ClassCastException
            // after the image is found.
            return new QuestionFeedbackImageBinding((ConstraintLayout) rootView, feedbackImageIv);
        }
        // getResourceName expands the numeric id into its package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
