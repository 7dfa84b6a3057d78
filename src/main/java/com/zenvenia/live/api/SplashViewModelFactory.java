package com.zenvenia.live.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvenia.live.ui.activity.splash.SplashViewModel;

/**
 * Builds the SplashViewModel around the given SplashRepository for ViewModelProvider.
 */
public class SplashViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private SplashRepository splashRepository;

    public SplashViewModelFactory(SplashRepository splashRepository) {
        this.splashRepository = splashRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not checked; a new SplashViewModel is always returned, cast to T.
        return (T) new SplashViewModel(splashRepository);
    }
}
