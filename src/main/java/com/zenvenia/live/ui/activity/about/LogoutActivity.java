/*
 * Screen that shows account-logout contact text with a back button. onCreate inflates the view
 * binding, sets it as content and only then wires the views, so bindViews must follow inflation.
 */
package com.zenvenia.live.ui.activity.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.ActivityLogoutAccountBinding;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.utils.ResourceUtils;

public class LogoutActivity extends BaseViewModelActivity {
    private ActivityLogoutAccountBinding binding ;

    public static Intent getStartIntent(Context context) {
        return new Intent(context,LogoutActivity.class);
    }

    private void bindViews() {
        binding.ivBack.setOnClickListener(this::onBackClicked);
        // Curly braces are stripped from the contact string resource before it is shown, so
        // "{abc}" becomes "abc".
        String contactMessage = ResourceUtils.getString(R.string.logout_account_contact).replace("{","").replace("}","");
        binding.tvLogoutAccountContact.setText(contactMessage);
    }

    private void onBackClicked(View v) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLogoutAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
    }
}
