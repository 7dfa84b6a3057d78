/*
 * Share-card badges, each an image and a title. Their pixel dimensions come from a ShareSize given
 * once to the constructor and used for every row.
 */
package com.zenvenia.live.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.ShareInfo;
import com.zenvenia.live.bean.ShareSize;
import com.zenvenia.live.utils.ImageLoader;

import java.util.List;

public class ShareBadgeAdapter extends BaseAdapter<ShareInfo.BadgeList> {

    private final ShareSize shareSize;

    public ShareBadgeAdapter(List<ShareInfo.BadgeList> datas, ShareSize shareSize) {
        super(datas);
        this.shareSize = shareSize;
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, ShareInfo.BadgeList badgeList) {
        ImageView imageView = holder.getView(R.id.iv_share);
        // The image gets new LinearLayout params with ShareSize's width and height, replacing
        // whatever size the layout declared.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(shareSize.getImgWidth(), shareSize.getImgHeight()));
        ImageLoader.loadWithPlaceholders(context, badgeList.getImage_url(), R.drawable.ic_badge_loading, R.drawable.ic_badge_error, imageView);

        TextView textView = holder.getView(R.id.tv_share);
        textView.setText(badgeList.getTitle());
        // ShareSize's text size is used as raw pixels, not scaled units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareSize.getTextSize());
        // The copy keeps the title's width and height but sets all four margins, leaving 0 on
        // every side except the top margin from ShareSize.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textView.getLayoutParams());
        layoutParams.setMargins(0, shareSize.getMarginOffset(), 0, 0);
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_share;
    }
}
