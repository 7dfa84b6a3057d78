/*
 * Grid of photos picked for upload, where each entry is a File. A null entry draws an add slot in
 * place of a photo. Taps on the image report the view and position, and taps on the clear icon
 * report the position for deletion. The owner is left to change the list and refresh.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fendefen.student.app.mobile.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class UploadPhotoAdapter extends BaseRecyclerAdapter<File> {

    private Context context;
    private UploadPhotoAdapter.OnPhotoActionListener listener;

    public UploadPhotoAdapter(Context context) {
        this.context = context;
    }

    private void onItemChildClick(int position,View v) {
        if (listener != null) {
            listener.onImageClick(v, position);
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // The view named center_iv is the add icon, and the view named add_iv shows the photo. The
        // code uses them in that order.
        ImageView addImgIv = holder.getView(R.id.upload_photo_item_center_iv);
        ImageView imgIv = holder.getView(R.id.upload_photo_item_add_iv);
        ImageView clearIv = holder.getView(R.id.upload_photo_item_clear_iv);

        File file = items.get(position);
        // Photos load with memory and disk caching both off, so every bind decodes the file again.
        // The clear icon and add icon swap visibility to match.
        if (file != null) {
            Glide.with(context).load(file).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imgIv);
            clearIv.setVisibility(View.VISIBLE);
            addImgIv.setVisibility(View.GONE);
        }else{
            Glide.with(context).load(R.drawable.shape_feedback_msg_bg).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imgIv);
            clearIv.setVisibility(View.INVISIBLE);
            addImgIv.setVisibility(View.VISIBLE);
        }

        imgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both handlers report the position captured at bind time.
                onItemChildClick(position, view);
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onDeleteClick(position);
                }
            }
        });
    }

    public void setOnPhotoActionListener(UploadPhotoAdapter.OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoActionListener {
        void onImageClick(View v, int pos);
        void onDeleteClick(int position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_upload_photo_item;
    }

}
