/*
 * Non-cancelable badge dialog that shows a title, a description and a QR image, with a share
 * button only for type "1". Tapping share checks the network and reads the "shareType" preference.
 * "shareTypeService" asks the server for a base64 image that is decoded and shown in ShareDialog2;
 * any other value fetches a ShareInfo instead. For a ShareInfo, the background and every badge
 * image load through Glide and are counted in onImageLoaded, and after the last one finishes,
 * success or failure, ShareDialog2 opens with that info. A lazily attached loading overlay stays
 * up across each request.
 */
package com.zenvenia.live.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import base.common.app.callback.PkCloseCallback;
import base.common.app.loading.LoadingManager;
import app.net.model.ApiResponse;

import fendefen.student.app.mobile.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.binding.BadgeDetailsDialogBinding;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.ShareInfo;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.ixnobex.baselibrary.utils.BitmapUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * completedCount and totalCount track finished image loads for the current ShareInfo;
     * totalCount is the badge count plus one for the background.
     */
    private int completedCount;
    private int totalCount;
    private ShareInfo shareInfo;
    protected LoadingManager.LoadingHandle presenter;

    /**
     * Holds the last result dialog so a new share can dismiss it before showing another.
     */
    private ShareDialog2 shareResultDialog;
    /**
     * Kept so a repeated load can clear the previous background request.
     */
    private FutureTarget<Drawable> shareBgTarget;

    private String shareType;
    private String qrCodeUrl;
    private String title;
    private String description;
    private String shareId;

    private BadgeDetailsDialogBinding binding;

    public ShareDialog(Context context, String type, String id, String courseTitle, String typeName, String qrUrl) {
        // The theme constructor inflates the binding and sets the content view, which must happen
        // before setupViews below reads binding.
        this(context, R.style.alpha_Dialog);
        this.context = context;
        shareType = type;
        shareId = id;
        qrCodeUrl = qrUrl;
        this.title = courseTitle;
        this.description = typeName;
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindClickListeners();
        setupWindow();
    }

    private void loadBadges(ShareInfo shareInfo) {
        List<ShareInfo.BadgeList> badgeLists = shareInfo.getBadgeList();
        int size = badgeLists.size();
        // An empty badge list ends the flow here: the loading overlay opened by requestShareInfo
        // is closed and no images are requested. A null list or a null ShareInfo throws instead,
        // and requestShareInfo's catch turns that into a toast.
        if (size <= 0) {
            hideLoading();
            ToastUtils.replaceToast("暂无徽章数据!");
            return;
        }
        this.shareInfo = shareInfo;
        completedCount = 0;
        // Example: 3 badges give totalCount 4; onImageLoaded returns early at counts 1 to 3 and
        // posts the result on the 4th.
        totalCount = size + 1;
        //加载背景图
        if (shareBgTarget != null) {
            // Clearing the earlier background target cancels a load left over from a previous tap.
            Glide.with(context.getApplicationContext()).clear(shareBgTarget);
        }
        shareBgTarget = ((RequestBuilder) Glide.with(context.getApplicationContext())
                .load(shareInfo.getBadgeBg())
                .error(R.drawable.bg_share)).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                shareInfo.setShareBg(resource);
                onImageLoaded();
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed background load falls back to bg_share, so the share view still has a
                // background and the count still advances.
                shareInfo.setShareBg(context.getDrawable(R.drawable.bg_share));
                onImageLoaded();
                return false;
            }
        }).submit();
        //加载徽章图片
        for (ShareInfo.BadgeList item : badgeLists) {
            Glide.with(context.getApplicationContext())
                    .load(item.getImage_url())
                    .addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                    onImageLoaded();
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    onImageLoaded();
                    return false;
                }
            }).preload();
        }
    }

    private void postIfAlive(PkCloseCallback rice) {
        // Nothing is posted once the context is gone or its Activity is finishing or destroyed, so
        // late results open nothing.
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Posting runs the callback later on the handler's thread rather than inside the Glide
        // listener.
        LiveApp.getMainHandler().post(rice::onClose);
    }

    /**
     * synchronized keeps the increment and the reset of completedCount from interleaving when
     * several listeners finish together.
     */
    private synchronized void onImageLoaded() {
        completedCount++;
        if (completedCount < totalCount) {
            return;
        }
        // Resetting to zero readies the counter for the next share tap.
        completedCount = 0;
        // shareInfo stays null until a non-empty badge list has been accepted; in that case this
        // step only closes the loading overlay.
        if (shareInfo != null) {
            postIfAlive(this::showWhenReady);
        } else {
            postIfAlive(this::hideLoading);
        }
    }

    private void requestServiceShare(String id) {
        showLoading();
        ApiService.bindBadges(id, new JsonCallback<HttpResponse<String>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<String>> response) {
                super.onError(response);
                hideLoading();
                ToastUtils.showShortToast("网络有问题，再试一次");
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<String>> response) {
                // Loading is closed before the result is checked; a null response or body ends
                // silently, and empty data shows the retry toast.
                hideLoading();
                if (response != null && response.body() != null) {
                    if (TextUtils.isEmpty(response.body().data)) {
                        ToastUtils.showShortToast("网络有问题，再试一次");
                    } else {
                        showShareBitmap(response.body().data);
                    }
                }

            }
        });
    }

    private void requestShareInfo(String id) {
        showLoading();
        ApiService.getShareInfo(id, new JsonCallback<HttpResponse<ShareInfo>>() {
            @Override
            public void onError(ApiResponse<HttpResponse<ShareInfo>> response) {
                super.onError(response);
                hideLoading();
                ToastUtils.showShortToast("网络有问题，再试一次");
            }

            @Override
            public void onSuccess(ApiResponse<HttpResponse<ShareInfo>> response) {
                // The overlay is left up on success: loadBadges or onImageLoaded closes it once
                // the images finish.
                if (response != null && response.body() != null) {
                    try {
                        ShareInfo data = response.body().data;
                        loadBadges(data);
                    } catch (Exception e) {
                        hideLoading();
                        ToastUtils.showShortToast("网络有问题，再试一次");
                    }
                } else {
                    hideLoading();
                    ToastUtils.showShortToast("暂无分享数据");
                }
            }
        });
    }


    private void setupViews() {
        if ("1".equals(shareType)) {
            binding.btnShare.setVisibility(View.VISIBLE);
        } else {
            binding.btnShare.setVisibility(View.GONE);
            // For any type other than "1", the badge name's layout params are replaced with
            // WRAP_CONTENT params carrying an x30 top margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) ResourceUtils.getDimension(R.dimen.x30), 0, 0);
            binding.tvBadgeName.setLayoutParams(layoutParams);
        }
        // Note the crossing: tvBadgeContent shows the course title and tvBadgeName shows the type
        // name.
        binding.tvBadgeContent.setText(title);
        binding.tvBadgeName.setText(description);
        ImageLoader.loadUrl(getContext(), qrCodeUrl, binding.ivPath);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The window goes full screen, spans the width and is centred; a missing window leaves it
        // unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void showWhenReady() {
        hideLoading();
        showShareDialog(shareInfo);
    }

    private void bindClickListeners() {
        binding.ivClose.setOnClickListener(this);
        binding.btnShare.setOnClickListener(this);
    }

    private void onShareClicked() {
        if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
            String string = SystemConfigPrefs.getInstance().getString("shareType", "");
            if (!TextUtils.isEmpty(string)) {
                // Only the exact value "shareTypeService" selects the server-image path; an empty
                // preference or any other value fetches ShareInfo.
                if ("shareTypeService".equals(string)) {
                    requestServiceShare(shareId);
                } else {
                    requestShareInfo(shareId);
                }
            } else {
                requestShareInfo(shareId);
            }
        } else {
            ToastUtils.showNoNetToast();
        }
    }

    private void showShareDialog(ShareInfo info) {
        // Any result dialog still showing is dismissed first so only one is visible at a time.
        if (shareResultDialog != null && shareResultDialog.isShowing()) {
            shareResultDialog.dismiss();
        }
        // context is cast to Activity here, and no new dialog is created once that Activity is
        // finishing.
        if (context == null || ((Activity) context).isFinishing()) return;
        shareResultDialog = new ShareDialog2(getContext(), "", UserInfo.getInstance().getUid(), title, shareId, info);
        shareResultDialog.show();
    }

    private void showShareBitmap(String string) {

        // The base64 payload is decoded before the old dialog is closed; the Bitmap is handed
        // straight to ShareDialog2.
        Bitmap bitmap = BitmapUtils.decodeBase64(string);
        if (shareResultDialog != null && shareResultDialog.isShowing()) {
            shareResultDialog.dismiss();
        }
        if (context == null || ((Activity) context).isFinishing()) return;
        shareResultDialog = new ShareDialog2(getContext(), "", UserInfo.getInstance().getUid(), title, shareId, bitmap);
        shareResultDialog.show();
    }

    public void hideLoading() {
        initPresenter();
        presenter.dismiss();
    }

    protected void initPresenter() {
        if (presenter == null) {
            // The loading overlay is attached to the dialog's root view once and reused by
            // showLoading and hideLoading.
            presenter = LoadingManager.getInstance().attach(binding.getRoot());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Close dismisses this dialog; share starts the network-checked flow in onShareClicked.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_share:
                onShareClicked();
                break;
        }
    }

    public void showLoading() {
        initPresenter();
        presenter.show();
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        binding = BadgeDetailsDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Neither back nor an outside tap dismisses the dialog; only the close icon does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ViewUtils.initWindow(getWindow());
    }

    @Override
    public void show() {
        // super.show() sits between setNotFocusable and the immersive and clear-focus calls, so
        // those helpers act on the window just before and just after it appears.
        NavBarUtils.setNotFocusable(getWindow());
        super.show();
        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }
}
