/*
 * A game tile built from three stacked layers: a cover image, a full-size background overlay and a
 * centred circular download progress view that starts hidden. A tap on the cover reports the bound
 * list position through OnDownloadClickListener, and only while the cover is clickable.
 * bindPosition makes the cover clickable and hides the progress view. showDownloading shows the
 * progress on a 0–100 scale and stops taps, so one tile cannot start a second download. resetState
 * hides the progress view and disables taps until the tile is bound again.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvenia.live.utils.ResourceUtils;

public class WebGameItem extends FrameLayout {

    private ImageView coverImage;
    private DownloadView downloadView;

    private OnDownloadClickListener clickListener;

    public WebGameItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The list index that the cover's click reports. It is set only by bindPosition.
     */
    private int position;

    private void initViews() {
        // 封面
        coverImage = new ImageView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverImage.setLayoutParams(params);
        addView(coverImage);

        // 封面背景
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundResource(R.drawable.bg_game_circle);
        addView(imageView);


        // 下载
        downloadView = new DownloadView(getContext());
        LayoutParams downloadParams = new LayoutParams((int) ResourceUtils.getDimension(R.dimen.x186),
                (int) ResourceUtils.getDimension(R.dimen.x186));
        downloadParams.gravity = Gravity.CENTER;
        downloadView.setLayoutParams(downloadParams);
        downloadView.setMaxProgress(100);
        downloadView.setBgColor(ContextCompat.getColor(getContext(), R.color.game_list_circle_bg));
        downloadView.setRadius(ResourceUtils.getDimension(R.dimen.x78));
        downloadView.setStrokeWidth(ResourceUtils.getDimension(R.dimen.x10));
        addView(downloadView);

        downloadView.setVisibility(View.GONE);

        // A null listener makes the tap a no-op.
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDownloadClick(position);
                }
            }
        });

        // Setting a click listener makes a view clickable, so clicks are switched off again here
        // until bindPosition enables them.
        coverImage.setClickable(false);
    }

    public void resetState() {
        downloadView.setVisibility(View.GONE);
        coverImage.setClickable(false);
    }

    /**
     * Binding resets any shown progress, so a recycled tile does not carry over another item's
     * download state.
     */
    public void bindPosition(int position) {
        this.position = position;

        downloadView.setVisibility(View.GONE);
        coverImage.setClickable(true);
    }

    /**
     * 当显示出下载圈
     */
    public void showDownloading() {
        downloadView.setVisibility(View.VISIBLE);
        // Resets the maximum to 100 so that values passed to setDownloadProgress read as
        // percentages.
        downloadView.setMaxProgress(100);
        coverImage.setClickable(false);
    }

    /**
     * Expects a value between 0 and the maximum of 100 set in showDownloading.
     */
    public void setDownloadProgress(int progress) {
        downloadView.setProgress(progress);
    }

    public void setImageUrl(String url) {
        // Loads the image centre-cropped, showing the loading drawable both while it loads and
        // when it fails.
        Glide.with(getContext()).load(url)
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.ic_game_loading).error(R.drawable.ic_game_loading)).into(coverImage);
    }

    public void setOnClickDownloadListener(OnDownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(int position);
    }
}
