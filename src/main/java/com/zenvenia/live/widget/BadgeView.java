/*
 * An overlay that announces a badge result: it pops in, optionally shows the earned badge with
 * ripples and granule bursts, scrolls student names in a Banner, and hides itself after a fixed
 * number of cycles. show stores the data and, when nothing is on screen, calls refresh; otherwise
 * it starts the hide and sets pendingUpdate, so the hide's end handler calls refresh with the new
 * data. refresh clears the views, fills them for the badge type, builds the enter AnimatorSet and
 * starts it. When that set ends without being cancelled it posts pageRunnable, which repeats every
 * 4400 ms and finally calls hideAnimated, whose end calls either refresh or reset.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.BadgeUserData;
import com.zenvenia.live.bean.StudentList;
import com.zenvenia.live.binding.BadgeViewBinding;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.banner.Banner;
import com.zenvenia.live.widget.banner.factory.TagViewFactory;

import java.util.ArrayList;
import java.util.List;

public class BadgeView extends LinearLayout {

    /**
     * Notified only from reset, which runs after a hide animation ends with no newer data waiting.
     */
    public interface ResetListener {
        void onReset();
    }

    /**
     * Counts the page cycles run since the enter animation; pageRunnable raises it to 6 and then
     * hides the overlay.
     */
    private int pageIndex = 0;

    private BadgeViewBinding binding;

    private ResetListener listener;

    //用来测量文本width
    private TextPaint textPaint;

    /**
     * Banner pages keyed 0, 1, 2 and up, each holding the students of up to three text lines.
     */
    private SparseArray<List<StudentList>> studentPages;

    //是否正在显示
    private boolean visible = false;
    //有无pending 更新动画
    private boolean pendingUpdate = false;
    //是否正在播放消失动画
    private boolean hiding = false;

    /**
     * The enter animation built by playEnterAnimation; it is kept so that playEnterAnimation,
     * refresh and hideIfShowing can cancel it.
     */
    private AnimatorSet animatorSet;

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //最大宽度
    private int maxWidth = (int) ResourceUtils.getDimension(R.dimen.x530);
    //文字大小
    private int textSize = (int) ResourceUtils.getDimension(R.dimen.x20);
    //左右间距
    private int itemPadding = (int) ResourceUtils.getDimension(R.dimen.x28);

    //0 无状态 1 获取的badge 2 没有badge
    private int badgeType = 0;
    //当前数据
    private BadgeUserData userData;
    //展示的班级名称
    private String className;
    /**
     * Passed to TagViewFactory when the name banner is set up.
     */
    private String avatarUrl;

    /**
     * Shows the earned-badge views, including the three granule layers that startStudentRolls
     * animates; clearViews has hidden all of them beforehand.
     */
    private void showGetState() {
        binding.ivBadgeTop.setBackgroundResource(R.drawable.ic_badge_get_top);
        binding.tvBadgeTopTitle.setVisibility(VISIBLE);
        binding.tvBadgeTopName.setVisibility(VISIBLE);
        binding.bgvBadgeGranule1.setVisibility(VISIBLE);
        binding.bgvBadgeGranule2.setVisibility(VISIBLE);
        binding.bgvBadgeGranule3.setVisibility(VISIBLE);
    }

    private void showNoBadgeState() {
        binding.ivBadgeTop.setBackgroundResource(R.drawable.ic_no_badge_top);
        binding.tvNoBadgeTitle.setVisibility(VISIBLE);
        binding.tvNoBadgeContent.setVisibility(VISIBLE);
        binding.ivNoBadge.setVisibility(VISIBLE);
    }

    /**
     * Final cleanup after a hide: forgets the data, stops the granules, banner and page cycle, and
     * clears visible so the next show goes straight to refresh.
     */
    private void reset() {
        badgeType = 0;
        userData = null;
        className = "";
        avatarUrl = "";
        pageIndex = 0;

        binding.bgvBadgeGranule1.stop();
        binding.bgvBadgeGranule2.stop();
        binding.bgvBadgeGranule3.stop();

        visible = false;
        pendingUpdate = false;

        if (listener != null) {
            listener.onReset();
        }

        binding.banBadgeStudentName.stop();

        if (getHandler() != null) {
            getHandler().removeCallbacks(pageRunnable);
        }
    }

    private void hideAnimated() {
        // A second call while the scale-down runs is ignored, so show, hideIfShowing and
        // pageRunnable can all ask for a hide without stacking animations.
        if (hiding) {
            return;
        }
        hiding = true;
        AnimatorSet hideAnimatorSet = new AnimatorSet();
        ObjectAnimator hideScaleX = ObjectAnimator.ofFloat(binding.clBadge, "scaleX", 1, 0);
        ObjectAnimator hideScaleY = ObjectAnimator.ofFloat(binding.clBadge, "scaleY", 1, 0);
        hideAnimatorSet.playTogether(hideScaleX, hideScaleY);
        hideAnimatorSet.setDuration(300);
        hideAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hiding = false;

                setVisibility(GONE);

                // show sets pendingUpdate while the overlay is visible, and the new data already
                // sits in the fields, so refresh shows it from page 0 instead of resetting.
                if (pendingUpdate) {
                    pageIndex = 0;
                    pendingUpdate = false;
                    refresh();
                } else {
                    //重置状态
                    reset();
                }
            }
        });

        hideAnimatorSet.start();
    }

    private int measureTextWidth(String text) {
        // The shared paint is set to textSize before each measure, and the float width is
        // truncated to int.
        textPaint.setTextSize(textSize);

        return (int) textPaint.measureText(text);
    }

    private void init(Context context) {
        binding = BadgeViewBinding.inflate(LayoutInflater.from(context), this, true);
        setVisibility(GONE);
        textPaint = new TextPaint();
        studentPages = new SparseArray<>();
    }

    //开启三个粒子动画
    private void startStudentRolls() {
        binding.bgvBadgeGranule1.start(0);
        binding.bgvBadgeGranule2.start(500);
        binding.bgvBadgeGranule3.start(1000);
    }

    private void playEnterAnimation() {
        // Cancelling the previous set fires its cancel listener, so that set's end handler does
        // not post pageRunnable.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        ObjectAnimator clScaleX = ObjectAnimator.ofFloat(binding.clBadge, "scaleX", 0, 1);
        clScaleX.setDuration(300);
        ObjectAnimator clScaleY = ObjectAnimator.ofFloat(binding.clBadge, "scaleY", 0, 1);
        clScaleY.setDuration(300);

        //波纹1
        ObjectAnimator ripple1ScaleX = ObjectAnimator.ofFloat(binding.ivBadgeRipple1, "scaleX", 0, 1);
        ripple1ScaleX.setDuration(400);
        // clearViews made the ripples GONE, so each one is made visible by its X-scale listener
        // when it starts.
        ripple1ScaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.ivBadgeRipple1.setVisibility(VISIBLE);
            }
        });
        ObjectAnimator ripple1ScaleY = ObjectAnimator.ofFloat(binding.ivBadgeRipple1, "scaleY", 0, 1);
        ripple1ScaleY.setDuration(400);

        //波纹2
        ObjectAnimator ripple2ScaleX = ObjectAnimator.ofFloat(binding.ivBadgeRipple2, "scaleX", 0, 1);
        ripple2ScaleX.setDuration(400);
        // The ripples start at 0, 200 and 300 ms, and each grows over 400 ms.
        ripple2ScaleX.setStartDelay(200);
        ripple2ScaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.ivBadgeRipple2.setVisibility(VISIBLE);
            }
        });
        ObjectAnimator ripple2ScaleY = ObjectAnimator.ofFloat(binding.ivBadgeRipple2, "scaleY", 0, 1);
        ripple2ScaleY.setDuration(400);
        ripple2ScaleY.setStartDelay(200);

        //波纹3
        ObjectAnimator ripple3ScaleX = ObjectAnimator.ofFloat(binding.ivBadgeRipple3, "scaleX", 0, 1);
        ripple3ScaleX.setDuration(400);
        ripple3ScaleX.setStartDelay(300);
        ripple3ScaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.ivBadgeRipple3.setVisibility(VISIBLE);
            }
        });
        ObjectAnimator ripple3ScaleY = ObjectAnimator.ofFloat(binding.ivBadgeRipple3, "scaleY", 0, 1);
        ripple3ScaleY.setDuration(400);
        ripple3ScaleY.setStartDelay(300);

        //llBadge
        ObjectAnimator llBadgeScaleX = ObjectAnimator.ofFloat(binding.llBadge, "scaleX", 0, 1);
        llBadgeScaleX.setDuration(500);
        llBadgeScaleX.setStartDelay(300);
        // An overshoot tension of 4.5 makes the badge swell past full size before it settles; it
        // starts at 300 ms, as the card's 300 ms pop-in ends.
        llBadgeScaleX.setInterpolator(new OvershootInterpolator(4.5f));
        llBadgeScaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.llBadge.setVisibility(VISIBLE);
                binding.ivBadge.setVisibility(VISIBLE);
            }
        });
        ObjectAnimator llBadgeScaleY = ObjectAnimator.ofFloat(binding.llBadge, "scaleY", 0, 1);
        llBadgeScaleY.setDuration(500);
        llBadgeScaleY.setStartDelay(300);
        llBadgeScaleY.setInterpolator(new OvershootInterpolator(4.5f));
        ObjectAnimator llBadgeAlpha = ObjectAnimator.ofFloat(binding.llBadge, "alpha", 0, 1);
        llBadgeAlpha.setDuration(300);
        llBadgeAlpha.setStartDelay(300);

        // Type 1 plays the full sequence, about 800 ms to the end of the 300 + 500 ms badge scale;
        // type 2 only pops in the card; any other type adds no animations.
        if (badgeType == 1) {
            animatorSet.playTogether(
                    clScaleX, clScaleY,
                    ripple1ScaleX, ripple1ScaleY,
                    ripple2ScaleX, ripple2ScaleY,
                    ripple3ScaleX, ripple3ScaleY,
                    llBadgeScaleX, llBadgeScaleY, llBadgeAlpha
            );
        } else if (badgeType == 2) {
            animatorSet.playTogether(clScaleX, clScaleY);
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            // A per-set flag: Android calls onAnimationEnd after onAnimationCancel, so without it
            // a cancelled set would still start the page cycle.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled && getHandler() != null) {
                    getHandler().post(pageRunnable);
                }
            }
        });
    }

    //刷新page
    Runnable pageRunnable = new Runnable() {
        @Override
        public void run() {
            //动画播放六个周期
            if (pageIndex < 6) {
                // Trace: the first run comes right after the enter animation and later runs follow
                // every 4400 ms. Runs 1 to 6 raise pageIndex to 6 and each fire granule bursts,
                // except for type 2. The seventh run, about 26.4 s after the first, hides the
                // overlay.
                pageIndex++;

                if (badgeType != 2) {
                    startStudentRolls();
                }

                if (getHandler() != null) {
                    // With no handler the cycle simply stops here, and no hide follows.
                    getHandler().postDelayed(pageRunnable, 4400);
                }
            } else {
                pageIndex = 0;
                hideAnimated();
            }
        }
    };

    //清理动画与重置
    private void clearViews() {
        // Returns every child to a blank, hidden state so a refresh of either type starts from the
        // same baseline; it does not touch the overlay's own visibility or the flags.
        pageIndex = 0;

        if (getHandler() != null) {
            getHandler().removeCallbacks(pageRunnable);
        }

        binding.bgvBadgeGranule1.stop();
        binding.bgvBadgeGranule2.stop();
        binding.bgvBadgeGranule3.stop();

        binding.ivBadge.setBackgroundResource(0);
        binding.ivBadgeTop.setBackgroundResource(0);
        binding.tvNoBadgeTitle.setVisibility(GONE);
        binding.tvNoBadgeContent.setVisibility(GONE);
        binding.ivNoBadge.setVisibility(GONE);
        binding.tvBadgeTopTitle.setVisibility(GONE);
        binding.tvBadgeTopName.setVisibility(GONE);
        binding.tvBadgeTopName.setText("");
        binding.ivBadgeRipple1.setVisibility(GONE);
        binding.ivBadgeRipple2.setVisibility(GONE);
        binding.ivBadgeRipple3.setVisibility(GONE);
        binding.llBadge.setVisibility(GONE);
        binding.ivBadge.setBackgroundResource(0);
        binding.ivBadge.setVisibility(GONE);
        binding.tvBadgeClassName.setText("");
        binding.bgvBadgeGranule1.setVisibility(GONE);
        binding.bgvBadgeGranule2.setVisibility(GONE);
        binding.bgvBadgeGranule3.setVisibility(GONE);

        binding.banBadgeStudentName.stop();
    }

    private void refresh() {
        //重置状态
        clearViews();

        // Without data or a badge, only the views are cleared and nothing is animated.
        if (userData != null && userData.badge != null) {
            setVisibility(VISIBLE);

            if (badgeType == 1) {
                showGetState();
                ImageLoader.loadWithPlaceholderFallback(getContext(), userData.badge.avatar_url, R.drawable.ic_badge_loading,
                        R.drawable.ic_badge_error, binding.ivBadge);

                if (!TextUtils.isEmpty(userData.badge.badge_name)) {
                    binding.tvBadgeTopName.setText(userData.badge.badge_name);
                } else {
                    binding.tvBadgeTopName.setText("");
                }
            } else if (badgeType == 2) {
                showNoBadgeState();
            }

            // Only builds the enter set; it is started at the end of refresh, after the banner is
            // set up.
            playEnterAnimation();

            if (!TextUtils.isEmpty(className)) {
                // Class names over 8 characters are cut to their first 8 with no ellipsis, so a
                // 10-character name shows only its first 8.
                if (className.length() > 8) {
                    binding.tvBadgeClassName.setText(String.format(getContext().getString(R.string.badge_class),
                            className.substring(0, 8)));
                } else {
                    binding.tvBadgeClassName.setText(String.format(getContext().getString(R.string.badge_class), className));
                }
            } else {
                binding.tvBadgeClassName.setText("");
            }

            //计算page与行index的关系
            if (studentPages != null) {
                // Old pages are dropped first, so an empty or null student list gives the banner
                // an empty set.
                studentPages.clear();
            } else {
                studentPages = new SparseArray<>();
            }

            if (userData.students_list != null && !userData.students_list.isEmpty()) {
                studentPages = buildStudentPages();
            }

            //文字滚动
            Banner banner = binding.banBadgeStudentName;
            // The banner gets a fresh factory holding the current avatar URL before it receives
            // the pages.
            banner.setViewFactory(new TagViewFactory(avatarUrl));
            banner.setData(studentPages);
            banner.start();

            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }

            animatorSet.start();
        }
    }

    /**
     * Lays names into lines no wider than maxWidth minus an x30 margin and groups every three
     * lines into a page; refresh calls it only when students_list is non-empty.
     */
    private SparseArray<List<StudentList>> buildStudentPages() {
        int studentListSize = userData.students_list.size();

        SparseArray<List<StudentList>> pages = new SparseArray<>();
        List<StudentList> list = new ArrayList<>();

        int line = 0;
        int totalWidth = 0;
        for (int i = 0; i < studentListSize; i++) {
            String nickName = userData.students_list.get(i).name;

            // Names over 4 characters keep their first 4 plus an ellipsis; new StudentList copies
            // carry the shortened names, so the source list is left unchanged.
            if (nickName.length() > 4) {
                nickName = nickName.substring(0, 4) + "…";
            }

            StudentList studentList = new StudentList();
            studentList.id = userData.students_list.get(i).id;
            studentList.name = nickName;

            int width = measureTextWidth(nickName) + itemPadding;
            totalWidth += width;

            if (totalWidth > maxWidth - ResourceUtils.getDimension(R.dimen.x30)) {
                line++;
                if (line % 3 == 0) {
                    pages.put(line / 3 - 1, list);
                    list = new ArrayList<>();
                }
                list.add(studentList);
                totalWidth = width;
            } else {
                list.add(studentList);
            }

            // The last name flushes the open list under line/3, which is the page it was added to.
            if (i == studentListSize - 1) {
                pages.put(line / 3, list);
            }
        }

        return pages;
    }

    /**
     * 如果当前正在显示badge动画,则消失
     */
    public void hideIfShowing() {
        // Stops the page cycle and the enter set before hiding. pendingUpdate is cleared after the
        // hide starts, and that still takes effect because the end handler reads it only when the
        // 300 ms animation finishes, so the hide ends in reset.
        if (visible) {
            if (getHandler() != null) {
                getHandler().removeCallbacks(pageRunnable);
            }

            if (animatorSet != null) {
                animatorSet.cancel();
            }

            hideAnimated();
            pendingUpdate = false;
        }
    }

    public void setListener(ResetListener listener) {
        this.listener = listener;
    }

    /**
     * Freezes the page cycle, banner and granules but leaves the overlay on screen with visible
     * still true.
     */
    public void pause() {
        if (visible) {
            if (getHandler() != null) {
                getHandler().removeCallbacks(pageRunnable);
            }

            //移除动画
            binding.banBadgeStudentName.stop();

            binding.bgvBadgeGranule1.stop();
            binding.bgvBadgeGranule2.stop();
            binding.bgvBadgeGranule3.stop();
        }
    }

    /**
     * 显示badge动画
     *
     * @param type       1 获取 2 没有获取
     * @param data       当前数据
     * @param classTitle 班级名称
     * @param avatarUrl  头像url
     */
    public void show(int type, BadgeUserData data, String classTitle, String avatarUrl) {
        this.badgeType = type;
        this.userData = data;
        this.className = classTitle;
        this.avatarUrl = avatarUrl;

        // The data is stored before the branch so the deferred refresh after the hide uses it; a
        // repeated show during the hide just overwrites it, because hideAnimated ignores repeat
        // calls.
        if (visible) {
            if (getHandler() != null) {
                getHandler().removeCallbacks(pageRunnable);
            }

            hideAnimated();
            //标记有待update，一旦消失完就要更新
            pendingUpdate = true;
        } else {
            // visible stays true from here until reset clears it.
            visible = true;
            pageIndex = 0;

            refresh();
        }
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
