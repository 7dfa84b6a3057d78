/*
 * Binds the novice task rows: each row gets a styled body and status pill, its texts and top
 * image, and a status label and coin group chosen by whether the task is complete. Rows whose jump
 * type is 2 bob up and down without end and shimmer, while all other rows have both effects
 * stopped when bound. Running animators are kept per view holder and started shimmer views in a
 * list, and getters hand out these live collections so the owner can reach them. Clicks go to an
 * optional listener as position then data.
 */
package com.zenvenia.live.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import base.common.app.callback.OnConfirmKeyClickListener;
import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.NoviceTaskData;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.LiMiShimmerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新手任务
 */
public class NoviceTaskAdapter extends BaseRecyclerAdapter<NoviceTaskData> {

    /**
     * Keys each holder to the bob animator last started for it, so a recycled holder can cancel
     * that animator when it is rebound; an entry is removed only when its holder is rebound to a
     * row whose type is not 2.
     */
    private final HashMap<RecyclerView.ViewHolder, Animator> animators = new HashMap<>();
    /**
     * Shimmer views started by startShimmer; startShimmer keeps out duplicates and stopShimmer
     * takes them out again.
     */
    private final List<LiMiShimmerView> shimmerViews = new ArrayList<>();
    /**
     * Font for task names; when null, the layout's own font stays.
     */
    private final Typeface typeface;
    private OnConfirmKeyClickListener<Integer, NoviceTaskData> itemClickListener;

    public NoviceTaskAdapter(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * 开启item动画
     *
     * @param viewHolder 视图
     */
    private void startItemAnimation(RecyclerView.ViewHolder viewHolder) {
        // A recycled holder may still own an animator from an earlier bind, and cancelling it
        // first keeps two animators from driving the same view.
        Animator previous = animators.get(viewHolder);
        if (previous != null) {
            previous.cancel();
        }
        // Moves the inner layout from 0 to -50 pixels, upwards; with REVERSE and INFINITE repeat
        // it comes back down, so one full up-and-down cycle takes 2400 ms and never ends by
        // itself.
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.itemView.findViewById(R.id.cl_item_view), View.TRANSLATION_Y, 0, -50);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setDuration(1200);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // Replaces any cancelled animator stored for this holder.
        animators.put(viewHolder, animator);
        animator.start();
    }

    /**
     * item点击
     *
     * @param position 角标
     * @param data     数据
     * @param view     视图
     */
    private void onItemClick(int position, NoviceTaskData data, View view) {
        // The view argument is not passed on; the listener receives only position and data.
        if (itemClickListener != null) {
            itemClickListener.onConfirm(position, data);
        }
    }

    /**
     * 设置状态颜色
     *
     * @param view  视图
     * @param color 颜色
     */
    private void applyStatusStyle(View view, int color) {
        // Fills the status pill with the row's own color, with corner radius from dimension x32.
        ShapeBuilder builder = ShapeBuilder.from(view);
        builder.setBackgroundColor(color);
        builder.setRadius(ResourceUtils.getDimension(R.dimen.x32));
        builder.apply();
    }

    /**
     * 设置主体样式
     *
     * @param view   视图
     * @param backgroundColor 背景颜色
     * @param shadowColor 阴影颜色
     */
    private void applyBodyStyle(View view, int backgroundColor, int shadowColor) {
        ShapeBuilder builder = ShapeBuilder.from(view);
        // A bottom inset of x6 leaves room below the body for the shadow.
        builder.setShadowBottomInset((int) ResourceUtils.getDimension(R.dimen.x6));
        // Two radius values, x58 twice and x153 twice, passed in the order setCornerRadii takes
        // them.
        builder.setCornerRadii(ResourceUtils.getDimension(R.dimen.x58), ResourceUtils.getDimension(R.dimen.x58), ResourceUtils.getDimension(R.dimen.x153), ResourceUtils.getDimension(R.dimen.x153));
        builder.setBackgroundColor(backgroundColor);
        builder.setShadowColor(shadowColor);
        builder.apply();
    }

    /**
     * 开启闪烁动图
     *
     * @param shimmerView 闪烁动图
     */
    private void startShimmer(LiMiShimmerView shimmerView) {
        shimmerView.startShimmer();
        // The contains check keeps the list free of duplicates when the same holder is bound again
        // and again.
        if (!shimmerViews.contains(shimmerView)) {
            shimmerViews.add(shimmerView);
        }
    }

    /**
     * 关闭闪烁动图
     *
     * @param shimmerView 闪烁动图
     */
    private void stopShimmer(LiMiShimmerView shimmerView) {
        shimmerView.stopShimmer();
        // Removing a view that was never added changes nothing.
        shimmerViews.remove(shimmerView);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same layout, so the type only decides whether the row animates.
        return R.layout.item_novice_task;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        NoviceTaskData data = items.get(position);
        View view_body = holder.getView(R.id.view_body);
        // The body style is set again on every bind, using the white and light shadow color
        // resources.
        applyBodyStyle(view_body, ResourceUtils.getColor(R.color.c_ffffff), ResourceUtils.getColor(R.color.c_ff97f4ff));
        holder.<ImageView>getView(R.id.iv_task_top).setImageResource(data.getResId());
        TextView tv_task_name = holder.getView(R.id.tv_task_name);
        tv_task_name.setText(data.getTaskName());
        if (typeface != null) {
            tv_task_name.setTypeface(typeface);
        }
        TextView tv_task_info = holder.getView(R.id.tv_task_info);
        tv_task_info.setText(data.getTaskInfo());
        View view_status = holder.getView(R.id.view_status);
        applyStatusStyle(view_status, data.getColor());
        TextView tv_task_status = holder.getView(R.id.tv_task_status);
        // Label text depends only on isComplete.
        tv_task_status.setText(data.isComplete() ? "已完成" : "去完成");
        Group group = holder.getView(R.id.group_coin);
        // The coin group shows only for tasks that are not yet complete.
        group.setVisibility(data.isComplete() ? View.GONE : View.VISIBLE);
        TextView tv_task_coin = holder.getView(R.id.tv_task_coin);
        // The coin text is hidden on every bind, whatever the group's visibility.
        tv_task_coin.setVisibility(View.GONE);
        final LiMiShimmerView shimmerView = holder.getView(R.id.shimmer_view);
        ConstraintLayout cl_item_view = holder.getView(R.id.cl_item_view);
        // Example: a row with jump type 2 starts bobbing and shimmering; a row with jump type 0 on
        // a holder that once showed a type-2 row cancels and forgets that holder's animator and
        // stops its shimmer, which recycling makes necessary.
        if (getItemViewType(position) == 2) {
            startItemAnimation(holder);
            startShimmer(shimmerView);
        } else {
            Animator animator = animators.get(holder);
            if (animator != null) {
                animator.cancel();
            }
            // clearAnimation only affects view Animations; the ObjectAnimator itself is stopped by
            // the cancel above.
            cl_item_view.clearAnimation();
            animators.remove(holder);
            stopShimmer(shimmerView);
        }
        // The listener is set on each bind so it captures this bind's position and data.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(position, data, view);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The jump type serves as the view type; bindItem treats only the value 2 specially.
        return items.get(position).getJumpType();
    }

    /**
     * Returns the map itself, so changes made by callers reach this adapter's state.
     */
    public HashMap<RecyclerView.ViewHolder, Animator> getAnimators() {
        return animators;
    }

    public List<LiMiShimmerView> getShimmerViews() {
        return shimmerViews;
    }

    public void setItemClickListener(OnConfirmKeyClickListener<Integer, NoviceTaskData> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
