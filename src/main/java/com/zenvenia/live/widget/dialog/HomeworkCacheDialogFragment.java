/*
 * Lists every entry stored in the homework submit cache in a dialog: each row shows the key, the
 * submit time and the URL. The context comes from onAttach and builds both the plain dialog and
 * the list's layout manager. onCreateView removes the title and makes the window transparent
 * before inflating the layout. onViewCreated fills the list, and onStart sizes the window to 80%
 * of the display width.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.log.Logger;
import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.DialogHomeworkCacheBinding;
import com.zenvenia.live.bean.SubmitCache;
import com.zenvenia.live.cache.HomeworkSubmitCache;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCacheDialogFragment extends DialogFragment {

    private Context context;
    private DialogHomeworkCacheBinding binding;
    /**
     * Backs the adapter. It holds one pair per cache key, with the loaded entry as the second
     * value, which can be null.
     */
    private final List<Pair<String, SubmitCache>> cacheList = new ArrayList<>();

    /**
     * Wires the adapter before loading data, then reads every key from HomeworkSubmitCache and
     * loads the entry stored under each one.
     */
    private void initRecyclerView() {
        // recyclerView
        BaseAdapter cacheDataAdapter = new CacheAdapter(cacheList);
        binding.rvQuestion.setHasFixedSize(true);
        binding.rvQuestion.setLayoutManager(new LinearLayoutManager(context));
        binding.rvQuestion.setAdapter(cacheDataAdapter);
        binding.rvQuestion.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // Cleared first so that recreating the view doesn't append a second copy of every entry.
        cacheList.clear();
        String[] keys = HomeworkSubmitCache.getAllKeys();
        // With a null or empty key array, setData is never called and the list shows no rows.
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                // A key whose entry fails to load still gets a row; convert then fills in only the
                // key text.
                Pair<String, SubmitCache> value = Pair.create(key, HomeworkSubmitCache.loadSubmitCache(key));
                Logger.verbose("Key  " + value.toString());
                cacheList.add(value);
            }
            cacheDataAdapter.setData(cacheList);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A plain Dialog built from the context saved in onAttach; its look comes from the window
        // tweaks in onCreateView and onStart.
        return new Dialog(context);
    }

    /**
     * requestFeature has to run before the dialog's content is set, which happens after this
     * method returns the view, so it cannot move to onStart.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 填充自己的布局，而不是默认的
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 将对话框的背景设置为透明
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        binding = DialogHomeworkCacheBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so the binding doesn't hold on to destroyed views;
        // initRecyclerView must not run after this point.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (window != null) {
                Display display = window.getWindowManager().getDefaultDisplay();

                // 也可以通过分辨率去指定
                Point size = new Point();
                display.getSize(size);
                // Example: a display 1920 px wide gives a dialog 1536 px wide; the height follows
                // the content.
                int width = (int) (size.x * 0.8);

                // Color 0 is fully transparent, so only the inflated layout's own background is
                // drawn.
                ColorDrawable drawable = new ColorDrawable(0);
                window.setBackgroundDrawable(drawable);

                // 设置对话框的宽高
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    // region  cache

    private class CacheAdapter extends BaseAdapter<Pair<String, SubmitCache>> {

        public CacheAdapter(List<Pair<String, SubmitCache>> list) {
            super(list);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, int pos, Pair<String, SubmitCache> entity) {
            // Reads the row from cacheList by position instead of using the entity argument; a
            // null pair leaves the row's texts as they were, and a null cache entry sets the key
            // text only.
            Pair<String, SubmitCache> value = cacheList.get(pos);
            if (null != value) {
                viewHolder.setText(R.id.key, value.first);

                SubmitCache item = value.second;
                if (null != item) {
                    viewHolder.setText(R.id.time, item.getSubmitTime());
                    viewHolder.setText(R.id.url, item.getUrl());
                }
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            // Every row uses the same layout, whatever the view type.
            return R.layout.item_homework_cache;
        }
    }

    // endregion
}
