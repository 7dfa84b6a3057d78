/*
 * Runs the live-room gift flow. It inflates four stubbed views on the first gift request: a
 * collapsed giving bar, the gift panel, an effect layer and a confirm dialog. It renders the gift
 * grid from a GiftEntity, which comes from SystemConfigPrefs or from an event, and hands a chosen
 * gift to the LiveMessageListener. A request with state 1 opens the panel and any other state
 * resets it. A give runs click checks, the confirm dialog, a loading image with a 10 second
 * timeout and a SendGiftTask, then a response that plays the effect and deducts the cost or shows
 * a toast.
 */
package com.zenvenia.live.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.app.callback.PkCloseCallback;
import app.event.EventBus;
import app.adapter.BaseAdapter;

import fendefen.student.app.mobile.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.adapter.GiftAdapter;
import com.zenvenia.live.bean.GivingCoinGiftResponse;
import com.zenvenia.live.bean.LiveInfo;
import com.zenvenia.live.bean.resource.GiftEntity;
import com.zenvenia.live.bean.resource.GiftItem;
import com.zenvenia.live.binding.LiveGiftAnimBinding;
import com.zenvenia.live.binding.LiveGiftBinding;
import com.zenvenia.live.binding.LiveGiftBinding2;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.interpolator.EaseInOutCubicInterpolator;
import com.zenvenia.live.manager.comment.SendGiftTask;
import com.zenvenia.live.parser.CenteredImageSpan;
import com.zenvenia.live.ui.activity.live.LiveMessageListener;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.dialog.CommonDialogLayout;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.utils.ScreenUtils;
import com.ixnobex.baselibrary.utils.SpannableTextBuilder;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the three controls bound in bindClickListeners; activity and the
 * overridden register and onEvent hooks come from LiveManager.
 */
public class LiveGiftManager extends LiveManager implements View.OnClickListener {

    /**
     * Null until renderGifts first runs, and many methods return early while it is null, so
     * selecting and giving work only after the panel has been rendered once.
     */
    private GiftAdapter giftAdapter; // 礼物适配器
    /**
     * Taken from index 1 of ScreenUtils.getScreenSize and used as the off-screen TRANSLATION_Y of
     * the panel.
     */
    private final int screenHeight; // 屏幕高度
    /**
     * Each stub is inflated at most once, by ensureViewsInitialized.
     */
    private final ViewStub givingStub;
    private final ViewStub panelStub;
    private final ViewStub effectStub;
    private final ViewStub dialogStub;
    private View givingView, effectView, giftPanel; // 赠送，特效，礼物面板View
    private LiveGiftBinding2 giftPanelBinding;
    private LiveGiftAnimBinding effectBinding;
    private LiveGiftBinding givingBinding;
    /**
     * Set from the "coin" extra of a lesson-in event and reduced locally after each successful
     * give.
     */
    private int coinBalance; // 金币余额
    /**
     * Captured when the task is sent, so the deduction on success uses the price of the gift that
     * was sent even though the selection is cleared before the deduction runs.
     */
    private int pendingCoinCost; // 此次赠送扣减金币
    /**
     * Holds the last open or close state, so preloadGiftEntity can open the panel when the gift
     * list arrives after an open request.
     */
    private boolean giftRequested; // 礼物请求状态
    private GiftItem selectedGift; // 选中的礼物
    /**
     * Id from the latest gift request, passed with every SendGiftTask.
     */
    private String giftUniqueId = ""; // 当前礼物的唯一Id
    /**
     * Holds the effect's background rotation so resetEffect can cancel it.
     */
    private List<Animator> runningAnimators; // 运行中的动画
    /**
     * True from confirm until a response or the timeout, and onGiveClicked ignores clicks while it
     * is set.
     */
    private boolean loading = false; // 加载动画显示状态
    /**
     * renderGifts builds a new adapter when the list size differs from this count.
     */
    private int lastGiftCount = 0; // 上次加载礼物个数
    /**
     * Created on the first confirm and then reused, since removeCallbacks matches the posted
     * Runnable by instance.
     */
    private GiveTimeoutTask timeoutTask; // 超时任务
    /**
     * refreshCoinText, showGiftPanelIfReady, closeGiftUi and onCoinGiftResponse all return early
     * until a gift request has inflated the views.
     */
    private boolean initialized = false; // 是否真正初始化
    private CommonDialogLayout dialogLayout; // 确认弹窗
    private LiveInfo liveInfo; // 直播信息
    private GiftEntity giftEntity; // 礼物配置列表
    private LiveMessageListener liveRoomCallback; // 直播回调
    /**
     * False before inflation; true while either the panel or the bar is shown, so a repeated open
     * request while the bar is up does not re-render.
     */
    private boolean isPanelVisible() {
        return giftPanel != null && givingView != null && (giftPanel.getVisibility() == View.VISIBLE || givingView.getVisibility() == View.VISIBLE);
    }

    /**
     * Needs the panel to be inflated; a height above zero means it has been laid out, and callers
     * use this to collapse it with animation rather than show it directly.
     */
    private boolean isPanelVisibleWithHeight() {
        return giftPanel.getVisibility() == View.VISIBLE && giftPanel.getHeight() > 0;
    }

    /**
     * @see DialogButtonListener#onPositiveClick()
     */
    private void sendGift() {
        // Runs from the dialog's positive button after the loading image and timeout are armed, so
        // if a guard returns here nothing is sent and the timeout later reports failure.
        if (selectedGift == null)
            return;
        if (liveInfo == null)
            return;
        if (liveRoomCallback == null)
            return;

        // Records the gift name, price and lesson id under the "click_livePage_giveGift" event
        // before sending.
        Map<String, String> map = new HashMap<>();
        map.put("giftName", selectedGift.getName());
        map.put("giftPrice", String.valueOf(selectedGift.getCoin()));
        map.put("lessonId", liveInfo.getLessonId());
        AnalyticsUtils.onEventWithMap(activity, "click_livePage_giveGift", map);

        // The task carries the gift id, the request's unique id and the lesson and small-class
        // ids; the result of the give comes back through onCoinGiftResponse.
        SendGiftTask task = new SendGiftTask(selectedGift.getGiftId(), giftUniqueId,
                liveInfo.getLessonId(), liveInfo.getSmallClassId());
        liveRoomCallback.onResultReceived(task);
        // Example: a gift costing 10 with a balance of 50 leaves 40 once onGiveSuccess deducts it.
        pendingCoinCost = selectedGift.getCoin();
    }

    /**
     * Handles a failed response flagged as lack of coin; like onGiveFailed it cancels the timeout
     * and restores the label, but it keeps the selection and leaves the panel open.
     */
    private void onCoinLack() {
        ToastUtils.replaceToast("金币不足");
        logLiveMessage("givingGiftCoinLack 金币不足");
        stopTimeoutAndLoading();
    }

    /**
     * 响应失败
     *
     * @see GiveTimeoutTask#run() 超时
     */
    private void onGiveFailed() {
        // Shared by a failed response and by the 10 second timeout; the selection is kept so the
        // same gift can be retried.
        ToastUtils.replaceToast("赠送失败，请重试");
        logLiveMessage("givingGiftFailure 赠送失败，请重试");
        stopTimeoutAndLoading();
    }

    /**
     * The order matters: showEffect reads selectedGift to build the image path, so it runs before
     * resetGiftState clears it. The panel then collapses to the bar and the stored cost is
     * deducted.
     */
    private void onGiveSuccess() {
        logLiveMessage("givingGiftSuccess");
        showEffect();
        resetGiftState();
        animatePanelIn(null);
        deductCoins(pendingCoinCost);
    }

    /**
     * showGivingView and showGiftPanel call this first, so exactly one of the two views ends up
     * visible.
     */
    private void hideGivingViews() {
        givingView.setVisibility(View.GONE);
        giftPanel.setVisibility(View.GONE);
    }

    /**
     * 重置特效
     */
    private void resetEffect() {
        // Stops the tracked rotation and the view animations before hiding the layer; called when
        // the scale pop ends and from resetViews.
        cancelRunningAnimators();
        effectBinding.giftBgImage.clearAnimation();
        effectBinding.giftAnimImage.clearAnimation();
        effectView.setVisibility(View.GONE);
    }

    private void dismissDialog() {
        if (dialogLayout != null && dialogLayout.isShowing()) {
            dialogLayout.hide();
        }
    }

    /**
     * Collapses the panel into the bar. The bar is made visible first so its alpha fade from 0 to
     * 1 shows, while the panel slides from its resting offset down to screenHeight over 300 ms. At
     * the end showGivingView leaves only the bar shown, then onComplete runs; renderGifts uses it
     * to re-open.
     */
    private void animatePanelIn(PkCloseCallback onComplete) {
        givingView.setVisibility(View.VISIBLE);
        ObjectAnimator slideUp = createSlideUpAnimator();
        ObjectAnimator fadeIn = createFadeInAnimator();
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new EaseInOutCubicInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showGivingView();
                if (onComplete != null) {
                    onComplete.onClose();
                }
            }
        });
        set.setDuration(300);
        set.playTogether(slideUp, fadeIn);
        set.start();
    }

    /**
     * Stores the stubs and loads cached data only; nothing is inflated until the first gift
     * request.
     */
    public LiveGiftManager(ComponentActivity activity, ViewStub givingStub, ViewStub panelStub, ViewStub effectStub, ViewStub dialogStub) {
        super(activity);
        this.givingStub = givingStub;
        this.panelStub = panelStub;
        this.effectStub = effectStub;
        this.dialogStub = dialogStub;
        screenHeight = ScreenUtils.getScreenSize(activity)[1];
        runningAnimators = new ArrayList<>();
        // preloadGiftEntity writes this JSON, so a gift list can be available before any preload
        // event arrives.
        String gift = SystemConfigPrefs.getInstance().getString("live_gift", "");
        if (!TextUtils.isEmpty(gift)) {
            Gson gson = new Gson();
            giftEntity = gson.fromJson(gift, GiftEntity.class);
        }
    }

    // 重置界面控件
    private void resetViews() {
        // Returns to the hidden idle state: it stops grid item animations, clears the selection
        // and pending loading, removes the effect, and hides both views and the dialog.
        // setPanelShown(true) calls it first, so each open starts clean.
        cancelGiftAnimations();
        resetGiftState();
        resetEffect();
        hideGivingViews();
        dismissDialog();
    }

    /**
     * The bar background re-opens the panel, the arrow collapses it and the give button starts a
     * give, all routed through onClick.
     */
    private void bindClickListeners() {
        givingBinding.ivLiveGiftBg.setOnClickListener(this);
        giftPanelBinding.flLiveGiftArrow.setOnClickListener(this);
        giftPanelBinding.clGiving.setOnClickListener(this);
    }

    /**
     * The null check stops a second inflate of the same stub, which ViewStub does not allow once
     * it has replaced itself.
     */
    private void initGivingView(ViewStub givingStub) {
        if (givingView == null) {
            givingView = givingStub.inflate();
            givingBinding = LiveGiftBinding.bind(givingView);
            givingView.setVisibility(View.GONE);
        }
    }

    private void initEffectView(ViewStub effectStub) {
        if (effectView == null) {
            effectView = effectStub.inflate();
            effectBinding = LiveGiftAnimBinding.bind(effectView);
            effectView.setVisibility(View.GONE);
        }
    }

    private void initPanelView(ViewStub panelStub) {
        if (giftPanel == null) {
            giftPanel = panelStub.inflate();
            giftPanelBinding = LiveGiftBinding2.bind(giftPanel);
            // Starts with the text label rather than the loading image in the give button,
            // matching setLoading(false).
            giftPanelBinding.tvGiving.setVisibility(View.VISIBLE);
            giftPanel.setVisibility(View.GONE);
        }
    }

    private void initDialogView(ViewStub dialogStub) {
        if (dialogLayout == null) {
            View view = dialogStub.inflate();
            dialogLayout = view.findViewById(R.id.live_gift_dialog);
            dialogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called at the start of every onGiftRequest; the flag keeps responses and close calls that
     * arrive before the first request from touching views that are not inflated.
     */
    private void ensureViewsInitialized() {
        if (!initialized) {
            initialized = true;
            initGivingView(givingStub);
            initPanelView(panelStub);
            initEffectView(effectStub);
            initDialogView(dialogStub);
            bindClickListeners();
        }
    }

    /**
     * Highlights the tapped item and records it. selectedGift is set only when the adapter item is
     * a GiftItem, while onGiveClicked checks the adapter's selected position.
     */
    private void onGiftItemClicked(BaseAdapter adapter, View view, int position) {
        if (giftAdapter.getSelectedPosition() != position) {
            giftAdapter.setSelectedPosition(position);
        }
        Object item = adapter.getItem(position);
        if (item instanceof GiftItem) {
            selectedGift = (GiftItem) item;
        }
    }

    /**
     * Items of view type 2 run an AnimatorSet kept in the adapter's map, keyed by their ImageView;
     * cancelling and removing it on recycle stops it before the holder is bound to another
     * position.
     */
    private void onGiftViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 2) {
            ImageView imageView = holder.itemView.findViewById(R.id.iv_live_gift);
            HashMap<View, AnimatorSet> animatorMap = giftAdapter.getAnimators();
            if (imageView != null && animatorMap != null && !animatorMap.isEmpty()) {
                AnimatorSet set = animatorMap.get(imageView);
                if (set != null) {
                    set.cancel();
                    animatorMap.remove(imageView);
                }
            }
        }
    }

    /**
     * @see #animatePanelIn(PkCloseCallback)
     */
    private void showPanelAnimated() {
        // Serves as the completion of animatePanelIn in renderGifts, so a refresh while the panel
        // is open collapses it and then re-opens it through setPanelShown(true).
        setPanelShown(true);
    }

    /**
     * Subtracts and redraws the label; for example, a balance of 50 and a cost of 10 redraw the
     * coin text with 40.
     */
    private void deductCoins(int coins) {
        coinBalance -= coins;
        refreshCoinText();
    }

    /**
     * Removes each animator through the iterator so the list is emptied during the walk without a
     * ConcurrentModificationException.
     */
    private void cancelRunningAnimators() {
        if (runningAnimators != null && !runningAnimators.isEmpty()) {
            Iterator<Animator> iterator = runningAnimators.iterator();
            while (iterator.hasNext()) {
                Animator animator = iterator.next();
                animator.cancel();
                iterator.remove();
            }
        }
    }

    /**
     * Cancels every item AnimatorSet the adapter tracks, then clears the map once after the loop,
     * because removing entries inside a for-each over entrySet would throw
     * ConcurrentModificationException.
     */
    private void cancelGiftAnimations() {
        if (giftAdapter == null)
            return;
        HashMap<View, AnimatorSet> animatorMap = giftAdapter.getAnimators();
        if (animatorMap != null && !animatorMap.isEmpty()) {
            for (Map.Entry<View, AnimatorSet> entry : animatorMap.entrySet()) {
                AnimatorSet set = entry.getValue();
                if (set != null) {
                    set.cancel();
                }
            }
            animatorMap.clear();
        }
    }

    /**
     * Switching on view ids needs constant resource ids, and the annotation silences that lint
     * check.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_live_gift_bg:
                // The bar background re-opens the panel: the panel slides up while the bar fades
                // out.
                setPanelShown(false);
                break;
            case R.id.cl_giving:
                onGiveClicked();
                break;
            case R.id.fl_live_gift_arrow:
                // The arrow collapses the panel back into the bar and leaves the selection as it
                // is.
                animatePanelIn(null);
                break;
        }
    }


    /**
     * 重置礼物状态
     */
    private void resetGiftState() {
        // Used after a success and from resetViews; which views are visible is left to the caller.
        clearGiftSelection();
        stopTimeoutAndLoading();

    }

    /**
     * 清除礼物选择
     */
    private void clearGiftSelection() {
        if (giftAdapter != null) {
            // -1 marks no selection, which onGiveClicked treats as nothing chosen.
            giftAdapter.setSelectedPosition(-1);
        }
        selectedGift = null;
    }

    /**
     * 停止超时任务并隐藏加载
     */
    private void stopTimeoutAndLoading() {
        // The handler may be missing; setLoading still runs so the give label comes back.
        if (getHandler() != null && timeoutTask != null) {
            getHandler().removeCallbacks(timeoutTask);
        }
        setLoading(false);
    }

    // 设置加载显示状态
    private void setLoading(boolean loading) {
        this.loading = loading;
        // While a request is pending, the give label is swapped for a loading image that Glide
        // loads from resources.
        if (loading) {
            giftPanelBinding.tvGiving.setVisibility(View.GONE);
            giftPanelBinding.ivGiving.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.drawable.loading_large).
                    into(giftPanelBinding.ivGiving);
        } else {
            giftPanelBinding.tvGiving.setVisibility(View.VISIBLE);
            giftPanelBinding.ivGiving.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新金币文本
     */
    private void refreshCoinText() {
        // Skipped before inflation; the balance stays stored, and renderGifts redraws it when the
        // panel opens.
        if (!initialized)
            return;
        String text = String.valueOf(coinBalance);
        if (giftPanelBinding == null)
            return;
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // live_gift_my_coin is a format string that takes the balance text.
        String coinText = activity.getString(R.string.live_gift_my_coin, text);
        giftPanelBinding.tvMyCoin.setText(coinText);
    }

    /**
     * Posted on the main handler 10 seconds after a confirm and removed by stopTimeoutAndLoading
     * when any response arrives; if it runs, the give is handled as a failure.
     */
    private class GiveTimeoutTask implements Runnable {

        @Override
        public void run() {
            onGiveFailed();
        }
    }

    private void showGivingView() {
        hideGivingViews();
        givingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the effect layer, loads the selected gift image from the adapter's image directory,
     * spins the background and pops the gift image; the end of the pop hides the layer again.
     */
    private void showEffect() {
        effectView.setVisibility(View.VISIBLE);
        // Recreated if missing so the rotation can still be tracked for cancelling.
        if (runningAnimators == null) {
            runningAnimators = new ArrayList<>();
        }
        // onGiveSuccess runs this before clearing the selection, so selectedGift is still set on
        // that path.
        if (giftAdapter == null)
            return;
        if (selectedGift == null)
            return;

        String imageBaseDir = giftAdapter.getImageDir();
        String url = selectedGift.getImageUrl();
        // Joins directory and file name with a single separator: "a/gifts" plus "rose.png" gives
        // "a/gifts/rose.png", and "a/gifts/" gives the same result.
        if (!imageBaseDir.endsWith("\\") && !imageBaseDir.endsWith("/")) {
            imageBaseDir = imageBaseDir + File.separator + url;
        } else {
            imageBaseDir = imageBaseDir + url;
        }
        // Submitted without a view target; the loaded drawable is posted to the ImageView's
        // message queue before being set. Returning false from both callbacks leaves Glide's
        // default handling in place.
        Glide.with(activity).load(imageBaseDir)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        effectBinding.giftAnimImage.post(()->showDrawable(resource));
                        return false;
                    }

                    private void showDrawable(Drawable resource){
                        effectBinding.giftAnimImage.setImageDrawable(resource);
                    }
                }).submit();

        // The background turns from 0 to 360 degrees at a linear rate over 18 seconds, and it is
        // added to runningAnimators so resetEffect can stop it.
        ObjectAnimator bgRotate = ObjectAnimator.ofFloat(effectBinding.giftBgImage,
                View.ROTATION, 0f, 360f);
        bgRotate.setInterpolator(new LinearInterpolator());
        bgRotate.setDuration(18000);
        bgRotate.setRepeatCount(ValueAnimator.INFINITE);
        bgRotate.setRepeatCount(1);
        bgRotate.start();

        // The keyframes are spread evenly over 2000 ms, so each of the five steps lasts 400 ms:
        // grow from 0 to full size, dip to 0.9, back to 1, dip to 0.95, then settle at 1.
        float[] scaleArray = {0f, 1f, 0.9f, 1f, 0.95f, 1f};
        AnimatorSet imageScaleSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(effectBinding.giftAnimImage,
                View.SCALE_X, scaleArray);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(effectBinding.giftAnimImage,
                View.SCALE_Y, scaleArray);
        imageScaleSet.setDuration(2000);
        imageScaleSet.setInterpolator(new LinearInterpolator());
        imageScaleSet.playTogether(scaleX, scaleY);

        // When the pop ends the whole effect is reset, which also cancels the rotation well before
        // its 18 seconds are up.
        imageScaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetEffect();
            }
        });
        imageScaleSet.start();
        runningAnimators.add(bgRotate);
    }

    private void showGiftPanel() {
        hideGivingViews();
        giftPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while either view is visible; otherwise it reports status 3 to the listener and
     * renders the gifts.
     */
    private void showGiftPanelIfReady() {
        if (!initialized)
            return;
        if (!isPanelVisible()) {
            logLiveMessage("live gift getLiveGiftManager show");
            if (liveRoomCallback != null) {
                liveRoomCallback.onStatusChanged(3);
            }
            renderGifts();
        }
    }

    private void showConfirmDialog() {
        if (selectedGift == null || dialogLayout == null)
            return;
        // The coin icon is given square bounds from the x34 dimension so it sits inline in the
        // message text.
        int coinWidth = (int) activity.getResources().getDimension(R.dimen.x34);
        Drawable coinDrawable = activity.getResources().getDrawable(R.drawable.icon_gift_coin);
        coinDrawable.setBounds(0, 0, coinWidth, coinWidth);
        CenteredImageSpan imageSpan = new CenteredImageSpan(coinDrawable, 2);
        // The message is formatted from the gift's name and coin price, then styled with the coin
        // span and an accent colour.
        String text = activity.getResources().getString(R.string.live_giving_gift_msg,
                selectedGift.getName(), selectedGift.getCoin());
        SpannableTextBuilder builder = new SpannableTextBuilder(text);
        builder.getCurlyStyle().addSpan(imageSpan);
        builder.setBracketColor(activity.getResources().getColor(R.color.c_ffE19417));
        // Buttons and callback are bound only on the first display. The callback reads fields at
        // click time, so it still works for later gifts.
        if (!dialogLayout.isBound()) {
            String left = activity.getResources().getString(R.string.live_giving_gift_left_text);
            String right = activity.getResources().getString(R.string.live_giving_gift_right_text);
            CommonDialogLayout.Builder b = new CommonDialogLayout.Builder(activity);
            b.setNegativeText(left);
            b.setPositiveText(right);
            b.setCallback(new DialogButtonListener() {
                @Override
                public void onNegativeClick() {
                    dialogLayout.hide();
                }

                @Override
                public void onPositiveClick() {
                    // Hides the dialog, shows the loading image, re-arms the 10 second timeout,
                    // then sends. Re-arming removes any earlier post of the same task, so only one
                    // timeout is pending.
                    dialogLayout.hide();
                    setLoading(true);
                    if (timeoutTask == null) {
                        timeoutTask = new GiveTimeoutTask();
                    } else {
                        getHandler().removeCallbacks(timeoutTask);
                    }
                    getHandler().postDelayed(timeoutTask, 10 * 1000);
                    sendGift();
                }
            });
            dialogLayout.setData(b.build());
        }
        // The title is rebuilt on every call because the chosen gift can change between calls.
        dialogLayout.setTitle(builder.build());
        if (!dialogLayout.isShowing()) {
            dialogLayout.show();
        }

    }

    /**
     * Success and status messages also go through onErrorReceived, and nothing is logged when no
     * listener is set.
     */
    private void logLiveMessage(String msg) {
        if (liveRoomCallback != null)
            liveRoomCallback.onErrorReceived(msg);
    }

    /**
     * With true, it starts clean through resetViews and slides the panel from screenHeight up to
     * its offset over 300 ms. With false, it reports status 1 and runs the same slide while the
     * bar fades out, then leaves only the panel visible at the end.
     */
    private void setPanelShown(boolean shown) {
        if (shown) {
            resetViews();
            giftPanel.setVisibility(View.VISIBLE);
            ObjectAnimator animator = createSlideDownAnimator();
            animator.setDuration(300);
            animator.start();
        } else {
            if (liveRoomCallback != null) {
                liveRoomCallback.onStatusChanged(1);
            }
            giftPanel.setVisibility(View.VISIBLE);
            ObjectAnimator animator = createSlideDownAnimator();
            ObjectAnimator alphaAnimator = createFadeOutAnimator();
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new EaseInOutCubicInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showGiftPanel();
                }
            });
            set.setDuration(300);
            set.playTogether(animator, alphaAnimator);
            set.start();
        }
    }

    /**
     * Resting Y of the panel: the screen height less two dimensions. For example, a 2000 px screen
     * with dimensions of 500 and 100 px gives 1400.
     */
    private float getPanelOffset() {
        return screenHeight - activity.getResources().getDimension(R.dimen.x260) - activity.getResources().getDimension(R.dimen.x67);
    }

    private void renderGifts() {
        // Needs an entity with a non-empty base URL and at least one gift, otherwise nothing is
        // rendered or shown.
        if (giftEntity == null)
            return;
        String baseUrl = giftEntity.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl))
            return;
        List<GiftItem> items = giftEntity.getList();
        if (items == null || items.isEmpty())
            return;
        int giftCount = items.size();
        // A new adapter is built when none exists or the list size has changed. The grid gets one
        // span per gift, so all gifts sit in a single row. With the same size only the data is
        // swapped.
        if (giftAdapter == null || lastGiftCount != giftCount) {
            giftAdapter = new GiftAdapter(baseUrl, items);
            giftAdapter.setOnItemClickListener((adapter, view, position) -> onGiftItemClicked(adapter, view, position));
            giftPanelBinding.rvLiveGift.setAdapter(giftAdapter);
            giftPanelBinding.rvLiveGift.setLayoutManager(new GridLayoutManager(activity, items.size()));
            giftPanelBinding.rvLiveGift.setRecyclerListener(holder -> onGiftViewRecycled(holder));
        } else {
            giftAdapter.setData(items);
        }
        lastGiftCount = giftCount;
        refreshCoinText();
        // If the panel is on screen and laid out, it collapses first and re-opens in the
        // completion; otherwise it opens directly.
        if (isPanelVisibleWithHeight()) {
            animatePanelIn(() -> showPanelAnimated());
        } else {
            setPanelShown(true);
        }
    }

    private Handler getHandler() {
        // The timeout is posted on and removed from this shared main-thread handler.
        return LiveApp.getMainHandler();
    }

    private ObjectAnimator createFadeOutAnimator() {
        return ObjectAnimator.ofFloat(givingView, View.ALPHA, 1.0f, 0);
    }

    /**
     * Moves the panel from its resting offset down to screenHeight, off the bottom of the screen.
     */
    private ObjectAnimator createSlideUpAnimator() {
        return ObjectAnimator.ofFloat(giftPanel, View.TRANSLATION_Y,
                getPanelOffset(), screenHeight);
    }

    private ObjectAnimator createFadeInAnimator() {
        return ObjectAnimator.ofFloat(givingView, View.ALPHA, 0f, 1f);
    }

    private ObjectAnimator createSlideDownAnimator() {
        // Moves the panel from screenHeight up to its resting offset.
        return ObjectAnimator.ofFloat(giftPanel, View.TRANSLATION_Y, screenHeight, getPanelOffset());
    }

    private void onGiveClicked() {
        // Checks run in order: network with a toast, a give already pending, the handler, an
        // adapter, then a selected position; only after all of them does the confirm dialog open.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            logLiveMessage("giftGiving no net");
            ToastUtils.replaceToast(activity.getString(R.string.live_gift_no_net));
            return;
        }

        if (loading)
            return;
        if (getHandler() == null)
            return;
        if (giftAdapter == null)
            return;
        if (giftAdapter.getSelectedPosition() < 0) {
            logLiveMessage("请先选择礼物");
            ToastUtils.replaceToast("请先选择礼物");
            return;
        }
        showConfirmDialog();
    }

    /**
     * 预加载礼物
     */
    public void preloadGiftEntity(Context context, GiftEntity giftEntity) {
        // Image URLs here are built from LessonResourceManager's barrage base URL, not from the
        // entity's own base URL that renderGifts uses; without it nothing is stored or cached.
        String baseUrl = LessonResourceManager.getInstance().getBarrageBaseUrl();
        if (TextUtils.isEmpty(baseUrl))
            return;
        if (giftEntity == null)
            return;
        if (context == null)
            return;
        // Skips a finishing or destroyed activity, because Glide rejects loads started for a
        // destroyed activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed())
                return;
        }
        this.giftEntity = giftEntity;
        Gson gson = new Gson();
        // Persisted as JSON under "live_gift" so the constructor can restore it next time.
        SystemConfigPrefs.getInstance().putString("live_gift", gson.toJson(giftEntity));
        List<GiftItem> itemGroup = giftEntity.getList();
        if (itemGroup != null && !itemGroup.isEmpty()) {
            for (GiftItem g : itemGroup) {
                // Blank image names are skipped, and paths are joined the same way as in
                // showEffect.
                if (TextCheckUtils.isBlank(g.getImageUrl()))
                    continue;
                String imageUrl = baseUrl;
                if (imageUrl.endsWith("/") || imageUrl.endsWith("\\")) {
                    imageUrl += g.getImageUrl();
                } else {
                    imageUrl += File.separator + g.getImageUrl();
                }
                // preload() fetches the image into Glide's cache without a target, so later loads
                // of the same URL can be served from the cache.
                Glide.with(context).load(imageUrl).preload();
            }
        }

        // An open request that arrived before the list is carried out now.
        if (giftRequested) {
            showGiftPanelIfReady();
        }
    }

    /**
     * @param giftState     1 打开，0 关闭
     * @param giftUniqueId 唯一Id
     */
    public void onGiftRequest(int giftState, String giftUniqueId) {
        // The views are inflated even when the id is empty and the request is then ignored.
        ensureViewsInitialized();
        if (TextUtils.isEmpty(giftUniqueId))
            return;
        // Any state other than 1 counts as close, and the close branch resets all views.
        this.giftRequested = (1 == giftState);
        this.giftUniqueId = giftUniqueId;
        if (this.giftRequested) {
            showGiftPanelIfReady();
        } else {
            logLiveMessage("live gift getLiveGiftManager hide");
            resetViews();
        }
    }

    @Override
    public void register() {
        // Each key registered here is dispatched by its action in onEvent.
        EventBus.register("send_coin_gift_response", this);
        EventBus.register("receive_gift_request", this);
        EventBus.register("pre_load_gift_resources", this);
        EventBus.register("gift_lesson_in", this);
    }

    /**
     * 关闭
     */
    public void closeGiftUi() {
        // Collapses a laid-out panel into the bar; the bar stays visible afterwards.
        if (!initialized)
            return;
        if (isPanelVisibleWithHeight()) {
            animatePanelIn(null);
        }
        if (dialogLayout.isShowing()) {
            dialogLayout.hide();
        }
    }

    public void onCoinGiftResponse(GivingCoinGiftResponse response) {
        if (!initialized)
            return;
        if (response == null)
            return;
        // A successful response takes priority; a failed one is split by isLackCoin into the coin
        // toast or the generic retry toast.
        if (response.isGivingSuccess()) {
            onGiveSuccess();
        } else {
            if (response.isLackCoin()) {
                onCoinLack();
            } else {
                onGiveFailed();
            }
        }
    }

    public void setLiveRoomCallback(LiveMessageListener liveRoomCallback) {
        this.liveRoomCallback = liveRoomCallback;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    @Override
    public void onEvent(GodIntent intent) {
        String key = intent.getAction();
        // "gift_lesson_in" shares the request branch and also sets the balance from its "coin"
        // extra before the request is handled, so the coin text drawn on render uses the new
        // value.
        switch (intent.getAction()) {
            case "gift_lesson_in":
            case "receive_gift_request": {
                int giftState = intent.getIntExtra("giftState", 0);
                String giftUniqueId = intent.getStringExtra("giftUniqueId", "");
                logLiveMessage("live gift receiveGiftRequest : " + giftState + " " + giftUniqueId);
                if ("gift_lesson_in".equalsIgnoreCase(key)) {
                    int coin = intent.getIntExtra("coin", 0);
                    setCoinBalance(coin);
                    logLiveMessage("live gift receiveGiftRequest coin: " + (coin));
                }
                onGiftRequest(giftState, giftUniqueId);
            }
            break;
            case "send_coin_gift_response": {
                logLiveMessage("live gift sendCoinGiftResponse");
                Serializable object = intent.getSerializableExtra("givingCoinGiftResponse");
                // Extras of any other type are dropped without a response being handled.
                if (object instanceof GivingCoinGiftResponse) {
                    onCoinGiftResponse((GivingCoinGiftResponse) object);
                }
            }
            break;
            case "pre_load_gift_resources": {
                logLiveMessage("live gift preLoadGiftResources");
                Serializable object = intent.getSerializableExtra("giftEntity");
                if (object instanceof GiftEntity) {
                    preloadGiftEntity(activity, (GiftEntity) object);
                }
            }
            break;
        }
    }

    public void setCoinBalance(int coinBalance) {
        // Only stores the value; the label updates on the next refreshCoinText, for example when
        // the panel renders.
        this.coinBalance = coinBalance;
    }
}
