package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenvenia.live.adapter.ShareBadgeAdapter;
import com.zenvenia.live.bean.ShareInfo;
import com.zenvenia.live.bean.ShareSize;
import com.zenvenia.live.binding.ShareLayoutBinding;

import base.common.app.callback.BitmapCallback;
import fendefen.student.app.mobile.R;

/**
 * The card to be shared: background, student name, text, issue day and one cell per badge, drawn
 * into a bitmap of its own size.
 */
public class ShareLayout extends FrameLayout {

    /**
     * At most this many badges stand in one row of the card.
     */
    private static final int MAX_COLUMNS = 5;

    private final ShareLayoutBinding binding;

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ShareLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Puts the share info on the card. The badge cells are sized from the card's height, so this
     * is called once the card has been laid out.
     */
    public void setShareInfo(ShareInfo shareInfo) {
        if (shareInfo.getShareBg() != null) {
            binding.ivShareBg.setImageDrawable(shareInfo.getShareBg());
        } else {
            binding.ivShareBg.setImageResource(R.drawable.bg_share);
        }
        binding.tvTitle.setText(shareInfo.getStudentName());
        binding.tvMessage.setText(shareInfo.getText());
        binding.tvDate.setText(shareInfo.getIssueDay());

        int count = shareInfo.getBadgeList().size();
        int columns = Math.max(1, Math.min(count, MAX_COLUMNS));
        int rows = Math.max(1, (count + MAX_COLUMNS - 1) / MAX_COLUMNS);
        ShareSize shareSize = new ShareSize();
        int textSize = getResources().getDimensionPixelSize(R.dimen.x22);
        int margin = getResources().getDimensionPixelSize(R.dimen.x4);
        // Each row holds an image and its title; the image takes what the title leaves.
        int side = getHeight() / 2 / rows - textSize - margin;
        side = Math.max(textSize, Math.min(side, getWidth() / 2 / columns));
        shareSize.setImgWidth(side);
        shareSize.setImgHeight(side);
        shareSize.setTextSize(textSize);
        shareSize.setMarginOffset(margin);
        binding.rvShare.setLayoutManager(new GridLayoutManager(getContext(), columns));
        binding.rvShare.setAdapter(new ShareBadgeAdapter(shareInfo.getBadgeList(), shareSize));
    }

    public void createShareBitmap(ShareInfo shareInfo, BitmapCallback<Bitmap, String> callback) {
        if (shareInfo == null || getWidth() <= 0 || getHeight() <= 0) {
            callback.onFailure("分享图片生成失败");
            return;
        }
        setShareInfo(shareInfo);
        // Lays the card out again at its own size, so the new content is in place when drawn.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        callback.onSuccess(bitmap);
    }
}
