package com.zenvenia.live.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvenia.live.ui.activity.lesson.LessonViewModel;

/**
 * Gives ViewModelProvider a LessonViewModel wired to the LessonRepository passed in at
 * construction.
 */
public class LessonViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private LessonRepository lessonRepository;

    public LessonViewModelFactory(LessonRepository lessonRepository) {
        this.lessonRepository = lessonRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Each call makes a new LessonViewModel; modelClass plays no part in the choice.
        return (T) new LessonViewModel(lessonRepository);
    }
}
