package com.zenvenia.live.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvenia.live.ui.activity.badge.BadgeViewModel;

/**
 * Supplies ViewModelProvider with BadgeViewModel instances built on the repository passed in.
 */
public class BadgeViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private BadgeRepository badgeRepository;

    public BadgeViewModelFactory(BadgeRepository badgeRepository) {
        this.badgeRepository = badgeRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not consulted: every request yields a new BadgeViewModel cast to T.
        return (T) new BadgeViewModel(badgeRepository);
    }
}
