/*
 * Shows one image full screen, loaded by Glide from the "path" extra with memory and disk caching
 * skipped, as the target of the shared-element transition from the feedback form. Tapping the
 * image closes the screen.
 */
package com.zenvenia.live.ui.activity.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvenia.live.binding.QuestionFeedbackImageBinding;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;

public class QuestionFeedbackImageActivity extends BaseViewModelActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QuestionFeedbackImageBinding binding = QuestionFeedbackImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String path = getIntent().getStringExtra("path");

        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .load(path)
                .apply(requestOptions)
                .into(binding.feedbackImageIv);

        binding.feedbackImageIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ActivityCompat.finishAfterTransition plays the return transition where the platform
        // supports it, and otherwise just finishes.
        ActivityCompat.finishAfterTransition(this);
    }
}
