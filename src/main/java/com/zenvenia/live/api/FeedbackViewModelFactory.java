package com.zenvenia.live.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvenia.live.ui.activity.feedback.FeedbackViewModel;

/**
 * Builds FeedbackViewModel instances around the FeedbackRepository given to the constructor, for
 * ViewModelProvider.
 */
public class FeedbackViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private FeedbackRepository feedbackRepository;

    public FeedbackViewModelFactory(FeedbackRepository feedbackRepository) {
        this.feedbackRepository = feedbackRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested modelClass is ignored; the result is always a new FeedbackViewModel cast
        // to T.
        return (T) new FeedbackViewModel(feedbackRepository);
    }
}
