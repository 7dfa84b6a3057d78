package com.zenvenia.live.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvenia.live.ui.activity.course.course.CourseViewModel;

/**
 * Lets ViewModelProvider build CourseViewModel instances around the MainRepository passed in.
 */
public class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private MainRepository mainRepository;

    public MainViewModelFactory(MainRepository mainRepository) {
        this.mainRepository = mainRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Whatever modelClass asks for, a new CourseViewModel is returned with an unchecked cast
        // to T.
        return (T) new CourseViewModel(mainRepository);
    }
}
