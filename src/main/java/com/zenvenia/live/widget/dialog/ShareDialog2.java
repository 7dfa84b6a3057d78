/*
 * Bottom-sheet dialog that shares to WeChat friends or Moments in one of three ways: an image
 * generated from a ShareInfo, a caller-supplied Bitmap, or a web link built from the hash, share
 * code and badge ids. The public constructors pick contentType (1 generated, 2 bitmap, 4 link),
 * and onCreate, which runs on the first show, sizes the window and either starts image generation
 * or hides the preview. A tap records shareTarget and calls share(). A tap that comes before a
 * generated image is ready is parked in pendingShare and completed by onImageReady once the
 * callback returns. Every route that actually shares ends in finishShare, which reports, dismisses
 * and then notifies the listener.
 */
package com.zenvenia.live.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.common.app.callback.BitmapCallback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.ShareInfo;
import com.zenvenia.live.binding.ShareDialogBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.utils.WeChatShare;
import com.ixnobex.baselibrary.utils.ViewUtils;

public class ShareDialog2 extends Dialog implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context context;


    /**
     * Cleared by dismiss(), so a listener set with setShareListener serves only one showing.
     */
    private OnShareListener listener;

    private final ShareDialogBinding binding;

    /**
     * 1 means an image generated from shareInfo, 2 the passed bitmap, 4 a web link; share() does
     * nothing for any other value.
     */
    private int contentType = 1;

    /**
     * 0 for friends, 1 for Moments; onClick sets it just before share(), and it is passed straight
     * to WeChatShare and to the listener.
     */
    private int shareTarget = 0;

    /**
     * Set once generation finishes, whether it succeeded or failed; shareBitmap tells the two
     * outcomes apart.
     */
    private boolean imageReady = false;

    /**
     * True when a tap arrived before the image was ready. onImageReady consumes it, so at most one
     * share is replayed, and it uses the shareTarget of the latest tap.
     */
    private boolean pendingShare;

    private ShareInfo shareInfo;

    private Bitmap image;

    private String hash;

    private String shareCode;

    private String shareDesc;

    /**
     * Null until generation succeeds and stays null on failure, which makes a later share show the
     * failure toast.
     */
    private Bitmap shareBitmap;

    private String badgeIds;

    /**
     * 分享内容
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_share_cancel:
                dismiss();
                break;
            case R.id.tv_share_time_line:
                shareTarget = 1;
                share();
                break;
            case R.id.tv_share_wechat:
                shareTarget = 0;
                share();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 设置宽度为屏宽、靠近屏幕底部。
         */
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            // The height is a fixed dimension resource, not wrap content. The context field used
            // here is set by the public constructors, which have finished by the time onCreate
            // runs on the first show.
            int itemHeight = (int) context.getResources().getDimension(R.dimen.x400);
            lp.height = itemHeight;
            window.setAttributes(lp);
            int padding = (int) context.getResources().getDimension(R.dimen.x20);
            // Padding goes on the sides and the bottom but not the top, so the sheet keeps side
            // gaps and a bottom gap of the same size.
            window.getDecorView().setPadding(padding, 0, padding, padding);

        }
        // Runs after the window is configured, so the preview view exists and can be posted to.
        setupImage();
    }

    @Override
    public void show() {
        // The flag set before super.show() is cleared right after the immersive call, so it is in
        // effect only while the window is being attached.
        NavBarUtils.setNotFocusable(getWindow());
        super.show();
        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }


    /**
     * Shared setup for both public constructors: inflates the layout and wires the three buttons.
     * It does not set the context field; the public constructors do that after this call returns.
     */
    private ShareDialog2(Context context, int theme) {
        super(context, theme);
        binding = ShareDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        ViewUtils.initWindow(getWindow());
        bindListeners();

    }

    @Override
    public void dismiss() {
        // Every dismissal, including a cancel from a touch outside, drops the listener;
        // finishShare therefore copies it before dismissing.
        super.dismiss();
        this.listener = null;
    }

    public ShareDialog2 setShareListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 分享接口，参考使用的方法  {@link WeChatShare }
     */
    public interface OnShareListener {
        /**
         * 分享
         *
         * @param type 0 分享到微信好友；1 分享到微信朋友圈
         */
        void onShare(int type);
    }

    /**
     * Generated-image mode: shareInfo feeds the preview view's bitmap creation once the dialog is
     * first shown.
     */
    public ShareDialog2(Context context, String hash, String shareCode, String shareDesc, String badgeIds, ShareInfo shareInfo) {
        this(context, R.style.Animation_Dialog);
        this.context = context;
        this.hash = hash;
        this.shareCode = shareCode;
        this.shareDesc = shareDesc;
        this.badgeIds = badgeIds;
        this.shareInfo = shareInfo;
        contentType = 1;
    }

    /**
     * A null bitmap falls back to link sharing (type 4) rather than image sharing, and the hash,
     * code and badge ids then build the URL.
     */
    public ShareDialog2(Context context, String hash, String shareCode, String shareDesc, String badgeIds, Bitmap image) {
        this(context, R.style.Animation_Dialog);
        this.context = context;
        this.hash = hash;
        this.shareCode = shareCode;
        this.shareDesc = shareDesc;
        this.badgeIds = badgeIds;
        this.image = image;
        if (this.image != null) {
            contentType = 2;
        } else {
            contentType = 4;
        }

    }


    private void finishShare() {
        // Any target other than 0 is reported as 1; onClick only ever sets 0 or 1.
        int idType = shareTarget == 0 ? 0 : 1;
        DataGatherManager.getInstance().reportIdType3238(null, badgeIds, idType);
        // dismiss() clears the listener, so keep a reference first
        OnShareListener shareListener = listener;
        dismiss();
        if (shareListener != null) {
            shareListener.onShare(shareTarget);
        }
    }

    private void bindListeners() {
        binding.btShareCancel.setOnClickListener(this);
        binding.tvShareWechat.setOnClickListener(this);
        binding.tvShareTimeLine.setOnClickListener(this);
    }

    private void setupImage() {
        if (contentType == 1) {
            // Posted, so generation runs after the preview view has been attached and laid out
            // rather than inside onCreate.
            binding.ivShare.post(this::generateShareImage);
        } else {
            // Types 2 and 4 have no generated preview, so the view is hidden.
            binding.ivShare.setVisibility(View.GONE);
        }
    }

    private void generateShareImage() {
        binding.ivShare.createShareBitmap(shareInfo, new BitmapCallback<Bitmap, String>() {
            @Override
            public void onFailure(String errorMessage) {
                // Failure still marks the image ready with shareBitmap left null, so a pending tap
                // ends in the failure toast.
                onImageReady();
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                shareBitmap = bitmap;
                onImageReady();
            }
        });
    }

    private void onImageReady() {
        imageReady = true;
        // Replays a tap that came in during generation; pendingShare is reset first so the replay
        // cannot fire twice.
        if (pendingShare) {
            pendingShare = false;
            if (shareBitmap != null) {
                shareGeneratedImage();
            } else {
                ToastUtils.replaceToast("生成分享图片失败！请稍侯重试");
            }
        }
    }

    private void share() {
        if (shareDesc == null) {
            // Normalised so shareLink never passes a null description; the field itself is
            // changed.
            shareDesc = "";
        }
        switch (contentType) {
            case 1:
                // There are three outcomes. If the image is ready and built, it is shared. If it
                // is ready but failed, a toast is shown and the dialog stays open. If it is not
                // ready yet, the tap is parked and a progress toast is shown.
                if (imageReady) {
                    if (shareBitmap != null) {
                        shareGeneratedImage();
                    } else {
                        ToastUtils.replaceToast("生成分享图片失败！请稍侯重试");
                    }
                } else {
                    pendingShare = true;
                    showGeneratingToast();
                }
                break;
            case 2:
                shareLocalImage();
                break;
            case 4:
                shareLink();
                break;
        }
    }

    private void shareLocalImage() {
        WeChatShare.Companion.shareImage(context, this.image, shareTarget);
        // finishShare follows as soon as the WeChatShare call returns.
        finishShare();
    }

    private void shareGeneratedImage() {
        WeChatShare.Companion.shareImage(context, this.shareBitmap, shareTarget);
        finishShare();
    }

    private void shareLink() {
        WeChatShare.Companion.shareWebpage(context, buildShareUrl(), "我在名师火箭班获得表彰啦！", shareDesc, shareTarget);
        finishShare();
    }

    private String buildShareUrl() {
        StringBuilder shareUrlBuilder = new StringBuilder(ApiConfigManager.getApiUrl("300152"));

        // Example: shareCode "100" gives share=21907. A null or non-numeric code throws, the
        // exception is printed, and share stays 0.
        int shareNumber = 0;
        try {
            shareNumber = Integer.parseInt(shareCode) + 21807;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // env is empty when no host name has been stored.
        String env = SystemConfigPrefs.getInstance().getString("last_host_name", "");
        // The parameters always come in this fixed order: hash, share, device, env, badge_ids.
        return shareUrlBuilder.append("?")
                .append("hash=").append(hash).append("&")
                .append("share=").append(shareNumber).append("&")
                .append("device=").append("android").append("&")
                .append("env=").append(env).append("&")
                .append("badge_ids=").append(badgeIds)
                .toString();
    }


    private void showGeneratingToast() {
        ToastUtils.replaceToast("图片生成中");
    }


}
