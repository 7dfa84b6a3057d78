/*
 * Shows a list of selectable avatars, each with a check mark and an image that can fall back to a
 * drawable bundled in the app's assets. A click on an unchecked avatar first notifies the
 * registered listener, then moves the single "1" flag in the shared item list onto that avatar,
 * and then redraws the whole list so the check marks follow.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.AvatorData;
import com.zenvenia.live.utils.ImageLoader;

import java.io.IOException;
import java.io.InputStream;

public class AvatarAdapter extends BaseRecyclerAdapter<AvatorData> {
    private Context context;

    public AvatarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Decodes the named asset file into a Drawable and closes the stream either way; any
     * IOException, OutOfMemoryError or other exception is printed and turned into a null return,
     * which bindItem treats as "no local image".
     */
    private static Drawable loadAssetDrawable(Context context, String name) {
        try (InputStream in = context.getResources().getAssets().open(name)) {
            return Drawable.createFromStream(in, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        final AvatorData avatar = items.get(position);
        ImageView ivCheck = holder.getView(R.id.iv_checked);
        ivCheck.setVisibility(avatar.isChecked() ? View.VISIBLE : View.GONE);

        ImageView ivAvator = holder.getView(R.id.iv_avatar);
        // Asset path is the "avator/" folder plus the item's image_name, so an avatar without a
        // matching asset falls through to the default head resource.
        Drawable drawable = loadAssetDrawable(context, "avator/" + avatar.image_name);
        if (drawable != null) {
            // The same asset drawable goes into both the placeholder and the error slot, so the
            // local image stays visible while the URL loads or if it fails.
            ImageLoader.loadWithDrawables(context, avatar.avatar_url, drawable, drawable, ivAvator);
        } else {
            ImageLoader.loadWithPlaceholderFallback(context, avatar.avatar_url, R.drawable.ic_course_default_head, R.drawable.ic_course_default_head, ivAvator);
        }
        ivAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the avatar that is already checked does nothing, so the listener is not
                // called again for the current choice.
                if (avatar.isChecked()) return;
                if (listener != null) {
                    listener.onAvatarSelected(avatar);
                }
                // Resets every checked item before marking this one, which leaves exactly one item
                // with is_check "1" after the click.
                for (AvatorData data : items) {
                    if (data.isChecked()) {
                        data.is_check = "0";
                    }
                }
                avatar.is_check = "1";
                AvatarAdapter.this.notifyDataSetChanged();
            }
        });
    }
    public interface OnAvatarSelectedListener {
        void onAvatarSelected(AvatorData avatar);
    }

    private OnAvatarSelectedListener listener;

    public void setOnAvatarSelectedListener(OnAvatarSelectedListener l) {
        listener = l;
    }

        @Override
    public int getLayoutId(int position)
    {
        // One layout serves every position.
        return R.layout.item_avator;
    }
}
