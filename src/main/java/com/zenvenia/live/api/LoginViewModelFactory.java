package com.zenvenia.live.api;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvenia.live.ui.activity.login.LoginViewModel;

/**
 * Supplies ViewModelProvider with LoginViewModel instances sharing the LoginRepository passed in.
 */
public class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private LoginRepository loginRepository;

    public LoginViewModelFactory(LoginRepository loginRepository) {
        this.loginRepository = loginRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so whatever is requested, a new LoginViewModel is returned cast
        // to T.
        return (T) new LoginViewModel(loginRepository);
    }
}
