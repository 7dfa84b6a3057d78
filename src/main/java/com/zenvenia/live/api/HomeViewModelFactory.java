package com.zenvenia.live.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvenia.live.ui.activity.gamelist.GameListViewModel;

/**
 * Hands ViewModelProvider a GameListViewModel built on the given HomeRepository, whatever class is
 * asked for.
 */
public class HomeViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private HomeRepository homeRepository;

    public HomeViewModelFactory(HomeRepository homeRepository) {
        this.homeRepository = homeRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The cast to T is unchecked, so the compiler cannot tie the returned GameListViewModel to
        // modelClass.
        return (T) new GameListViewModel(homeRepository);
    }
}
