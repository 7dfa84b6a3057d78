/*
 * Shows a panel of newly earned badges, inflated from a ViewStub on first use, animates it in,
 * reports the shown batch ids, and then lets the user share or close it. showBadges is the entry
 * point: it builds one ImageView per badge and joins batch ids, badge ids and titles into
 * comma-separated strings held in fields that the report and share requests read later. Sharing
 * takes one of two paths picked by a stored config value: a server call that returns a base64
 * image, or a share-info request whose background and badge images are all preloaded through Glide
 * before the dialog opens. Closing flies each badge toward the course activity's badge view, fades
 * the panel out and reports progress through BadgePanelListener.
 */
package com.zenvenia.live.ui.activity.course.course;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.common.app.callback.PkCloseCallback;
import app.log.Logger;
import app.net.StatisticsAgent;
import app.net.model.ApiResponse;
import app.net.request.BodyRequest;
import app.net.request.BaseRequest;

import cimi.com.easeinterpolator.EaseQuartInOutInterpolator;

import fendefen.student.app.mobile.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.anim.AnimationListenerAdapter;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.binding.BadgeLayoutBinding;
import com.zenvenia.live.bean.HttpResponse;
import com.zenvenia.live.bean.ShareInfo;
import com.zenvenia.live.bean.UserInfo;
import com.zenvenia.live.bean.home.HomeBadge;
import com.zenvenia.live.bean.home.HomeBadgeList;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.callback.JsonCallback;
import com.zenvenia.live.ui.activity.BaseActivity;
import com.zenvenia.live.utils.ApiConfigManager;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.dialog.ShareDialog2;
import com.ixnobex.baselibrary.utils.BitmapUtils;
import com.ixnobex.baselibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 勋章展示与分享面板
 */
public class BadgeSharePanel implements View.OnClickListener {

    /**
     * Set by showBadges; its list drives the badge views and supplies the count passed to listener
     * callbacks.
     */
    private HomeBadgeList badgeList;
    private BadgeLayoutBinding binding;
    private ViewStub stub;
    /**
     * These three builders are recreated by showBadges before each fill, so ids and titles from an
     * earlier showing are never carried over.
     */
    private StringBuilder batchIds;
    private StringBuilder badgeIds;
    private StringBuilder titles;
    private BaseActivity activity;
    private View contentView;
    private BadgePanelListener listener;
    /**
     * Created lazily and then reused for every badge view of that size.
     */
    private LinearLayout.LayoutParams largeBadgeParams;
    private LinearLayout.LayoutParams smallBadgeParams;
    private Handler handler = new Handler();
    private ShareInfo shareInfo;
    /**
     * Counts finished image loads against totalCount; both are changed only inside
     * synchronized(this) in onImageLoaded.
     */
    private int loadedCount;
    private int totalCount;

    /**
     * Restarts the two granule views, the second 500 ms after the first, and reschedules itself
     * every 1500 ms until onClick removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            binding.granule1View.start(0);
            binding.granule2View.start(500);
            handler.postDelayed(this, 1500);
        }
    };

    /**
     * Only stores references; the stub is not inflated until the first showBadges call.
     */
    public BadgeSharePanel(BaseActivity activity, ViewStub stub) {
        this.activity = activity;
        this.stub = stub;
    }

    private void hideLoading() {
        activity.hideLoading2();
    }

    public void setListener(BadgePanelListener listener) {
        this.listener = listener;
    }

    /**
     * Both notify helpers forward to the same listener method, so the listener cannot tell the
     * bitmap path from the share-info path.
     */
    private void notifyShareBitmapResult(int result) {
        if (listener != null) {
            listener.onShareTypeSelected(result);
        }
    }

    private void notifyShareInfoResult(int result) {
        if (listener != null) {
            listener.onShareTypeSelected(result);
        }
    }

    /**
     * Badges grow and fade in over 1040 ms. The granule loop starts only if playAnimation is set
     * and the close button is still visible when the grow-in ends, so tapping close during the
     * grow-in keeps the loop from starting.
     */
    private void showBadgePanel(boolean playAnimation) {
        AnimationSet growIn = new AnimationSet(true);
        // The pivot is half the width and the full height of the container, so it grows up from
        // its bottom center.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        growIn.addAnimation(scaleAnimation);
        growIn.addAnimation(fadeIn);
        growIn.setInterpolator(new EaseQuartInOutInterpolator());
        growIn.setDuration(1040);
        growIn.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (playAnimation && binding.closeImage.getVisibility() == View.VISIBLE) {
                    handler.post(runnable);
                }
            }
        });
        fadeIn.setDuration(1040);
        fadeIn.setInterpolator(new EaseQuartInOutInterpolator());
        // The fadeIn instance is shared by several views, so changing it affects all of them at
        // once.
        binding.badgesContainer.startAnimation(growIn);
        binding.closeImage.setVisibility(View.VISIBLE);
        binding.closeImage.startAnimation(fadeIn);
        binding.badgeBackground.startAnimation(fadeIn);
        binding.noBadgeText.startAnimation(fadeIn);
        binding.shareButton.startAnimation(fadeIn);
        // onClick makes the button unclickable on close; a later showBadges call makes it
        // clickable again here.
        binding.shareButton.setClickable(true);
    }

    /**
     * The loading indicator stays on through the image preload that follows success; every failure
     * path here hides it itself.
     */
    private void requestShareInfo() {
        if (NetworkUtils.isNetworkAvailable(LiveApp.appContext)) {
            String badgeIds = this.badgeIds.toString();
            activity.showLoading2();
            ApiService.getShareInfo(badgeIds, new JsonCallback<HttpResponse<ShareInfo>>() {
                @Override
                public void onSuccess(ApiResponse<HttpResponse<ShareInfo>> response) {
                    if (response == null || response.body() == null) {
                        activity.hideLoading2();
                        ToastUtils.showShortToast("暂无分享数据");
                    } else {
                        // If data is null, shareInfo.getBadgeList() inside loadShareImages throws,
                        // and that case ends here with a retry toast.
                        try {
                            ShareInfo data = response.body().data;
                            loadShareImages(data);
                        } catch (Exception e) {
                            activity.hideLoading2();
                            ToastUtils.showShortToast("网络有问题，再试一次");
                        }

                    }

                }

                @Override
                public void onError(ApiResponse<HttpResponse<ShareInfo>> response) {
                    super.onError(response);
                    activity.hideLoading2();
                    ToastUtils.showShortToast("网络有问题，再试一次");
                }
            });
        } else {
            ToastUtils.showNoNetToast();
        }
    }

    /**
     * Only the exact value "shareTypeService" picks the server-image path; an empty or any other
     * value falls back to requestShareInfo.
     */
    private void shareBadge() {
        String shareType = SystemConfigPrefs.getInstance().getString("shareType", "");
        if (TextUtils.isEmpty(shareType)) {
            requestShareInfo();
        } else if ("shareTypeService".equals(shareType)) {
            shareByService();
        } else {
            requestShareInfo();
        }
    }

    /**
     * Returns silently if either the activity or the badge list is null; the dialog receives the
     * comma-joined badge ids built in populateBadges.
     */
    private void showShareDialog(ShareInfo shareInfo) {
        if (activity == null || badgeList == null) {
            return;
        }
        ShareDialog2 dialog = new ShareDialog2(activity, badgeList.getShareHash(), UserInfo.getInstance().getUid(), badgeList.getText(), badgeIds.toString(), shareInfo);
        dialog.setShareListener(result -> {
            notifyShareInfoResult(result);
        });
        dialog.show();
    }


    /**
     * The server returns the share picture as a base64 string, which BitmapUtils turns into the
     * bitmap the dialog shares.
     */
    private void showShareBitmapDialog(String base64Img) {
        Bitmap bitmap = BitmapUtils.decodeBase64(base64Img);
        if (activity == null || badgeList == null) {
            return;
        }
        ShareDialog2 dialog = new ShareDialog2(activity, badgeList.getShareHash(), UserInfo.getInstance().getUid(), badgeList.getText(), badgeIds.toString(), bitmap);
        dialog.setShareListener(type -> {
            notifyShareBitmapResult(type);
        });
        dialog.show();
    }


    /**
     * The span starts two characters before the end of the template, which is where the inserted
     * titles begin when the template ends with a two-character placeholder such as %s. No span is
     * set when there are no titles.
     */
    private void updateTitleText() {
        String title = activity.getString(R.string.you_got);
        float textSize = activity.getResources().getDimension(R.dimen.x32);
        String titleString = String.format(title, titles.toString());
        SpannableStringBuilder builder = new SpannableStringBuilder(titleString);
        if (titles.length() > 0) {
            builder.setSpan(new AbsoluteSizeSpan((int) textSize), title.length() - 2, titleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.noBadgeText.setText(builder);
    }

    /**
     * With more than three badges each view gets the small size and the container gets the x50
     * bottom margin, so four badges are small; with one to three they are large with x30.
     * Separators are added after every badge but the last, so "a,b,c" never ends in a comma.
     */
    private void populateBadges(ArrayList<HomeBadge> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            HomeBadge badge = list.get(i);
            // The index and total are passed so the view's Z order can follow the stagger pattern.
            ImageView imageView = createBadgeView(badge, i, size);
            if (size > 3) {
                imageView.setLayoutParams(getSmallBadgeParams());
            } else {
                imageView.setLayoutParams(getLargeBadgeParams());
            }
            binding.badgesContainer.addView(imageView);
            batchIds.append(badge.getBatchId());
            badgeIds.append(badge.getBadgeId());
            titles.append(badge.getTitle());
            if (i < size - 1) {
                batchIds.append(",");
                badgeIds.append(",");
                titles.append("，");
            }
        }
        if (size > 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.badgesContainer.getLayoutParams();
            layoutParams.bottomMargin = (int) activity.getResources().getDimension(R.dimen.x50);
            binding.badgesContainer.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.badgesContainer.getLayoutParams();
            layoutParams.bottomMargin = (int) activity.getResources().getDimension(R.dimen.x30);
            binding.badgesContainer.setLayoutParams(layoutParams);
        }

        // The granule layout appears only for exactly one badge, the same case in which showBadges
        // turns on the granule loop.
        if (list.size() == 1) {
            binding.granuleLayout.setVisibility(View.VISIBLE);
        } else {
            binding.granuleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * populateBadges must run first because it fills titles, which updateTitleText then reads.
     */
    private void refreshBadges() {
        populateBadges(badgeList.getList());
        updateTitleText();
    }

    /**
     * Posts the comma-joined batch ids; a successful response is ignored, and a failure is only
     * logged.
     */
    private void reportBadgeShown() {
        Logger.error("开始上报徽章展示 ");
        BaseRequest request = StatisticsAgent.post(ApiConfigManager.getApiUrl("300146"), "300146");
        request.tag(this);
        ((BodyRequest) request).params("batch_ids", batchIds.toString());
        ((BodyRequest) request).execute(new JsonCallback<HttpResponse>() {
            @Override
            public void onSuccess(ApiResponse<HttpResponse> response) {
            }

            @Override
            public void onError(ApiResponse<HttpResponse> response) {
                super.onError(response);
                Logger.error("开始上报徽章展示失败：" + (response != null ? response.message() : ""));
            }
        });
    }

    /**
     * The cast needs the host activity to be a CourseActivity. Each child first slides so its
     * center reaches the screen center, then moves to the target and shrinks to nothing in 560 ms.
     * With three children the stagger indices are 0, 2, 1, so pageDelay is 2, 0, 1 and the slides
     * take 640, 480 and 560 ms, with the middle badge arriving first.
     */
    private void flyBadgesToTarget() {
        CourseActivity courseActivity = (CourseActivity) activity;
        View target = courseActivity.getBadgeView();
        float screenCenterX = ScreenUtils.getScreenSize(activity)[0] / 2f;
        int[] targetXY = new int[2];
        target.getLocationOnScreen(targetXY);
        float endY = target.getHeight();
        float endX = target.getWidth();
        for (int i = 0; i < binding.badgesContainer.getChildCount(); i++) {
            AnimatorSet set = new AnimatorSet();
            AnimatorSet flySet = new AnimatorSet();
            View view = binding.badgesContainer.getChildAt(i);
            int[] childXY = new int[2];
            view.getLocationOnScreen(childXY);
            float startX = childXY[0];
            // This is the TranslationX that puts the view's center at the screen center. With no
            // earlier translation, a 1080 px screen and a 200 px view at x=100, it gives
            // 540-100-100 = 340.
            float slideDeltaX = screenCenterX - (startX + view.getTranslationX()) - view.getWidth() / 2f;
            int index = calcStaggerIndex(i, binding.badgesContainer.getChildCount());
            int pageDelay = binding.badgesContainer.getChildCount() - 1 - index;
            int slideDuration = 480 + 80 * pageDelay;
            //先向垂直径向移动
            ObjectAnimator slideX = ObjectAnimator.ofFloat(view, "TranslationX", slideDeltaX);
            slideX.setDuration(slideDuration);
            slideX.setInterpolator(new EaseQuartInOutInterpolator());

            // Translation is measured from the view's layout position, read before any movement,
            // so these deltas place the view's pivot, its top-left corner, at the center of the
            // target view.
            float flyDeltaX = targetXY[0] - childXY[0] + endX / 2;
            float flyDeltaY = targetXY[1] - childXY[1] + endY / 2;
            // This animator is given only an end value, so it starts from wherever slideX left
            // TranslationX, because playSequentially starts it after slideX ends.
            ObjectAnimator flyX = ObjectAnimator.ofFloat(view, "TranslationX", flyDeltaX);
            ObjectAnimator flyY = ObjectAnimator.ofFloat(view, "TranslationY", flyDeltaY);
            ObjectAnimator shrinkX = ObjectAnimator.ofFloat(view, "ScaleX", 0f);
            ObjectAnimator shrinkY = ObjectAnimator.ofFloat(view, "ScaleY", 0f);
            flySet.setDuration(560);
            flySet.setInterpolator(new EaseQuartInOutInterpolator());
            flySet.playTogether(flyX, flyY, shrinkX, shrinkY);
            set.playSequentially(slideX, flySet);
            set.start();
            // The loop index is copied into an effectively final local so the listener can capture
            // it.
            int position = i;
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Fires as each badge's slide-and-fly sequence ends, passing its index and the
                    // total badge count.
                    listener.onBadgeFlyEnd(position, badgeList.getList().size());
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }

        // The fade takes 560 ms plus 40 ms for every half of the badges, rounded up, and starts
        // after 750 ms. For three badges, round is 2.0, raiseDuration is 80, and the fade lasts
        // 640 ms.
        int delayPerItem = 40;
        int baseDuration = 560;
        int size = binding.badgesContainer.getChildCount();
        float round = (size + 1) / 2f;
        int raiseDuration = (int) (round * delayPerItem);
        int fadeDuration = baseDuration + raiseDuration;
        fadeOutPanel(fadeDuration, 750);

    }

    /**
     * On API levels above Lollipop, Z follows calcStaggerIndex, so badges with a higher stagger
     * index draw above their neighbours. A pivot of 0,0 makes the later scale-down shrink each
     * badge toward its top-left corner.
     */
    private ImageView createBadgeView(HomeBadge badge, int position, int size) {

        ImageView imageView = new ImageView(activity);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            imageView.setZ(calcStaggerIndex(position, size));
        }
        imageView.setPivotX(0);
        imageView.setPivotY(0);
        ImageLoader.loadWithPlaceholders(activity, badge.getImageUrl(), R.drawable.ic_badge_loading, R.drawable.ic_badge_error, imageView);
        return imageView;
    }

    /**
     * An empty badge list ends the flow with a toast and hides loading. Otherwise the background
     * plus each badge image is loaded, and every request calls onImageLoaded on both success and
     * failure, so each finished request counts toward totalCount. A failed background is replaced
     * with the bundled bg_share drawable.
     */
    private void loadShareImages(ShareInfo shareInfo) {

        List<ShareInfo.BadgeList> badges = shareInfo.getBadgeList();
        int badgeCount = badges.size();
        if (badgeCount <= 0) {
            activity.hideLoading2();
            ToastUtils.replaceToast("暂无徽章数据!");
            return;
        }
        this.shareInfo = shareInfo;
        // A share attempt that was left half-finished could leave a partial count, so the counter
        // is reset before new loads begin.
        loadedCount = 0;
        // 背景图加上每个徽章图
        totalCount = badgeCount + 1;
        Glide.with(activity.getApplicationContext()).load(shareInfo.getBadgeBg()).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                shareInfo.setShareBg(resource);
                onImageLoaded();
                // Returning false lets Glide go on with its normal handling of the result.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                shareInfo.setShareBg(activity.getDrawable(R.drawable.bg_share));
                onImageLoaded();
                return false;
            }
        }).submit();
        for (ShareInfo.BadgeList badge : badges) {
            Glide.with(activity.getApplicationContext()).load(badge.getImage_url()).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    onImageLoaded();
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    onImageLoaded();
                    return false;
                }
            }).submit();
        }
    }

    /**
     * Does nothing when the activity is null, finishing or destroyed. Otherwise the callback is
     * posted to the main handler, so UI work runs on the main thread after the current message.
     */
    private void runOnUiSafely(PkCloseCallback callback) {
        Activity activity = this.activity;
        if (activity == null) return;

        if (activity instanceof Activity) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        LiveApp.getMainHandler().post(callback::onClose);
    }

    /**
     * When the count reaches the total, it is reset so a later attempt starts from zero, and the
     * dialog is shown through a main-thread post. shareInfo is stored in loadShareImages before
     * any load starts, so the dialog branch is the one that normally runs.
     */
    private void onImageLoaded() {
        synchronized (this) {
            loadedCount++;
            if (loadedCount >= totalCount) {
                loadedCount = 0;
                if (shareInfo != null) {
                    runOnUiSafely(() -> {
                        showShareWhenReady();
                    });
                } else {
                    runOnUiSafely(() -> {
                        hideLoading();
                    });
                }
            }
        }
    }

    /**
     * Hides the loading indicator that requestShareInfo turned on, then opens the share-info
     * dialog.
     */
    private void showShareWhenReady() {
        activity.hideLoading2();
        showShareDialog(shareInfo);
    }

    /**
     * fillAfter keeps the three views at zero alpha after the fade, so they do not flash back
     * before contentView is hidden. The end listener reports the badge count and then hides the
     * whole panel.
     */
    private void fadeOutPanel(long duration, long delay) {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.setInterpolator(new EaseQuartInOutInterpolator());
        fadeOut.setFillAfter(true);
        fadeOut.setStartOffset(delay);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onPanelHidden(badgeList.getList().size());
                }
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.badgeBackground.startAnimation(fadeOut);
        binding.shareButton.startAnimation(fadeOut);
        binding.noBadgeText.startAnimation(fadeOut);
    }

    /**
     * Loading is hidden on every response. An empty data string shows a retry toast; any other
     * value is treated as a base64 image.
     */
    private void shareByService() {
        if (NetworkUtils.isNetworkAvailable(LiveApp.appContext)) {
            String badgeIds = this.badgeIds.toString();
            activity.showLoading2();
            ApiService.bindBadges(badgeIds, new JsonCallback<HttpResponse<String>>() {

                @Override
                public void onSuccess(ApiResponse<HttpResponse<String>> response) {
                    activity.hideLoading2();
                    if (response == null || response.body() == null) {
                        ToastUtils.showShortToast("暂无分享数据");

                    } else {
                        if (TextUtils.isEmpty(response.body().data)) {
                            ToastUtils.showShortToast("网络有问题，再试一次");
                        } else {
                            showShareBitmapDialog(response.body().data);
                        }
                    }

                }

                @Override
                public void onError(ApiResponse<HttpResponse<String>> response) {
                    super.onError(response);
                    activity.hideLoading2();
                    ToastUtils.showShortToast("网络有问题，再试一次");
                }
            });
        } else {
            ToastUtils.showNoNetToast();
        }
    }

    /**
     * Large badges are x271 square with x26 side margins; the one params object is shared by all
     * large badge views.
     */
    private LinearLayout.LayoutParams getLargeBadgeParams() {
        if (largeBadgeParams == null) {
            float side = activity.getResources().getDimension(R.dimen.x271);
            int margin = (int) activity.getResources().getDimension(R.dimen.x26);
            largeBadgeParams = new LinearLayout.LayoutParams((int) side, (int) side);
            largeBadgeParams.setMargins(margin, 0, margin, 0);
        }
        return largeBadgeParams;
    }

    /**
     * Small badges are x154 square with the same x26 side margins, used when more than three
     * badges are shown.
     */
    private LinearLayout.LayoutParams getSmallBadgeParams() {
        if (smallBadgeParams == null) {
            float side = activity.getResources().getDimension(R.dimen.x154);
            int margin = (int) activity.getResources().getDimension(R.dimen.x26);
            smallBadgeParams = new LinearLayout.LayoutParams((int) side, (int) side);
            smallBadgeParams.setMargins(margin, 0, margin, 0);
        }
        return smallBadgeParams;
    }

    /**
     * Badges in the first half get even values counting up, and the rest get odd values counting
     * down from the end. For five badges, maxIndex is 3 and the results are 0, 2, 4, 3, 1: each
     * value from 0 to size-1 used once, peaking in the middle.
     */
    private int calcStaggerIndex(int i, int size) {
        int maxIndex = (size + 1) / 2;
        if (i + 1 <= maxIndex) {
            return i * 2;
        } else {
            return size * 2 - 1 - i * 2;
        }
    }

    /**
     * Inflates the stub only once, since a ViewStub can be inflated a single time, then binds the
     * views, sizes both granule views to x300 and registers the clicks.
     */
    private void initViews() {
        if (contentView == null) {
            contentView = stub.inflate();
        }
        binding = BadgeLayoutBinding.bind(contentView);
        binding.granule1View.setSize((int) ResourceUtils.getDimension(R.dimen.x300));
        binding.granule2View.setSize((int) ResourceUtils.getDimension(R.dimen.x300));
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.closeImage.setOnClickListener(this);
        binding.shareButton.setOnClickListener(this);
    }

    /**
     * Can be called again while the panel is reused; old badge views and the id and title builders
     * are cleared before the new list is filled. The granule animation is requested only for a
     * single badge.
     */
    public void showBadges(HomeBadgeList badgeList) {
        this.badgeList = badgeList;
        if (contentView == null) {
            initViews();
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        binding.badgesContainer.removeAllViews();
        batchIds = new StringBuilder();
        badgeIds = new StringBuilder();
        titles = new StringBuilder();
        refreshBadges();
        boolean playAnim = false;
        if (badgeList.getList().size() == 1) {
            playAnim = true;
        }
        showBadgePanel(playAnim);
        reportBadgeShown();
    }


    /**
     * Close hides the close button with INVISIBLE, which keeps its layout space, and blocks share
     * during the fly-out. Stopping the runnable and both granule views ends the looping animation
     * that showBadgePanel may have started.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bt_badge_close) {

            binding.closeImage.setVisibility(View.INVISIBLE);
            binding.shareButton.setClickable(false);
            flyBadgesToTarget();
            handler.removeCallbacks(runnable);
            binding.granule1View.stop();
            binding.granule2View.stop();
        } else if (i == R.id.button_share) {
            shareBadge();

        }

    }

    /**
     * True before the first showBadges call and again after fadeOutPanel hides contentView.
     */
    boolean isHidden() {
        return contentView == null || contentView.getVisibility() != View.VISIBLE;
    }

    /**
     * Callbacks for the host: onShareTypeSelected receives the share dialog's result,
     * onBadgeFlyEnd fires as each badge finishes flying, and onPanelHidden fires when the fade-out
     * ends.
     */
    public interface BadgePanelListener {
        void onShareTypeSelected(int result);

        void onBadgeFlyEnd(int position, int count);

        void onPanelHidden(int badgeCount);
    }
}
