/*
 * Shows a dialog fragment that lists every camera preview aspect ratio with its sizes, along with
 * diagnostic text about the current preview, view and screen dimensions. When the view is created,
 * bindData reads everything from the CameraController singleton. Each ratio in its preview
 * SizeCache becomes a CameraInfo row in RatioAdapter, and the current values are rendered through
 * formatRatio. Tapping a row hands that row's AspectRatio to the callback set by setRatioCallback.
 * Each time the fragment starts, onStart sizes the window to 80% of the display width.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.BaseRecyclerAdapter;
import com.zenvenia.live.adapter.ItemViewHolder;
import com.zenvenia.live.bean.CameraInfo;
import com.zenvenia.live.binding.CameraDialogBinding;
import com.zenvenia.live.media.video.AspectRatio;
import com.zenvenia.live.media.video.CameraController;
import com.zenvenia.live.media.video.SizeCache;
import com.zenvenia.live.utils.NavBarUtils;
import com.ixnobex.baselibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AspectRatioDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Captured in onAttach and used by onCreateDialog, the layout manager, the divider and the
     * screen-size lookup, so attachment must come before all of them. The screen lookup casts it
     * to Activity.
     */
    private Context context;

    /**
     * Receives the AspectRatio of a tapped row. While it is null, row taps have no effect.
     */
    private Callback<AspectRatio> ratioCallback;

    /**
     * Valid only between onCreateView and onDestroyView. It is cleared on destroy so the fragment
     * does not keep the old view hierarchy.
     */
    private CameraDialogBinding binding;

    /**
     * Replaces any earlier callback, so only the latest one is told about row taps.
     */
    public void setRatioCallback(Callback<AspectRatio> callback) {
        this.ratioCallback = callback;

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

    /**
     * Only the tv_sure id is handled. Clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A plain Dialog on the attached context. Its title feature and background are adjusted in
     * onCreateView, which runs once this dialog exists.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is placed in the window, so it is done
        // here, before the inflated root is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not attached to the container. The fragment installs the returned root into the dialog
        // itself.
        binding = CameraDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Display display = window.getWindowManager().getDefaultDisplay();

                Point point = new Point();
                display.getSize(point);

                // 80% of the display width, truncated; for example, a 1080 px wide display gives
                // 864 px. The height wraps the content.
                final int width = (int) (point.x * 0.80);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only after the view exists, because bindData writes into the binding's views.
        bindData();
    }

    /**
     * Puts the longer side first and formats both sides plus their quotient through
     * homework_aspect_radio. For example, (1080, 1920) gives 1920, 1080 and "1.7777777777777777".
     * Equal sides take the else branch, so (5, 5) gives 5, 5 and "1.0". The division is done in
     * double, so a zero shorter side yields Infinity (or NaN for 0/0) rather than throwing.
     */
    private String formatRatio(int width, int height) {
        // 长边在前，短边在后
        boolean lense = width > height;

        int first = lense ? width : height;
        int second = lense ? height : width;

        double computeRatio = (double) first / (double) second;

        return getString(R.string.homework_aspect_radio,
                first, second, String.valueOf(computeRatio));
    }

    private void bindData() {
        // One CameraInfo per ratio, paired with that ratio's sizes, in the order getRatios returns
        // them.
        final List<CameraInfo> items = new ArrayList<>();
        SizeCache sizeCache = CameraController.getInstance().getPreviewSizes();
        for (AspectRatio aspectRatio : sizeCache.getRatios()) {
            items.add(new CameraInfo(aspectRatio, sizeCache.getSizes(aspectRatio)));
        }
        BaseRecyclerAdapter<CameraInfo> adapter = new RatioAdapter();
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter.setItems(items);

        binding.tvSure.setOnClickListener(this);

        // Diagnostic line: the navigation bar height, then the controller's preview width and
        // height, separated by spaces.
        binding.tvDeviceInfo.setText(NavBarUtils.getNavigationBarHeight(context) + " " + CameraController.getInstance().getPreviewWidth() + " " + CameraController.getInstance().getPreviewHeight());

        // The next four lines show the preview ratio, view size, view ratio and screen size, each
        // in the long-side-first form from formatRatio.
        AspectRatio aspectRatio = CameraController.getInstance().getPreviewRatio();
        binding.tvCurrentRatio.setText("当前: " + formatRatio(aspectRatio.getWidth(), aspectRatio.getHeight()));

        Point point = CameraController.getInstance().getViewSize();
        binding.tvViewSize.setText("View w h: " + formatRatio(point.x, point.y));

        AspectRatio aspectRatio1 = CameraController.getInstance().getRatio();
        binding.tvViewRatio.setText("View ratio: " + formatRatio(aspectRatio1.getWidth(), aspectRatio1.getHeight()));

        // Needs an Activity context. Entries 0 and 1 are passed as width and height, but
        // formatRatio orders them anyway.
        int[] screenSizes = ScreenUtils.getScreenSize((Activity) context);

        binding.tvScreenSize.setText("屏幕: " + formatRatio(screenSizes[0], screenSizes[1]));
    }

    /**
     * An inner class so that row taps can reach the dialog's ratioCallback. Every row uses the
     * dialog_camera_item layout.
     */
    private class RatioAdapter extends BaseRecyclerAdapter<CameraInfo> {

        @Override
        public int getLayoutId(int type) {
            return R.layout.dialog_camera_item;
        }

        private void onItemClick(CameraInfo info, View view) {
            if (ratioCallback != null) {
                ratioCallback.accept(info.getAspectRatio());
            }
        }

        @Override
        public void bindItem(ItemViewHolder holder, int position) {
            // items resolves to the list inherited from BaseRecyclerAdapter, not to the local list
            // in bindData.
            final CameraInfo info = items.get(position);
            final TextView leftTv = (TextView) holder.getView(R.id.tv_number);
            leftTv.setText(info.leftText());

            TextView rightTv = (TextView) holder.getView(R.id.tv_type_name);
            rightTv.setText(info.rightText());

            // The listener captures this row's CameraInfo and is replaced on every bind, so a
            // recycled holder never reports a stale row.
            holder.itemView.setOnClickListener(view -> onItemClick(info, view));
        }
    }

}
