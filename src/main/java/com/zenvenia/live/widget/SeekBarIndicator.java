/*
 * Shows a bubble above a LiMiAbsSeekBar holding the bar's indicator text, with an arrow pointing
 * at a given x offset. The constructor inflates the content, but show and update do nothing until
 * createPopup has built the window. show opens the window and update moves an open one. Both
 * re-measure, centre the bubble on the offset and then shift the arrow where the window cannot be
 * centred near a screen edge. Clicks on the bubble go to seekBar.onPopupClick.
 */
package com.zenvenia.live.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.seekbar.LiMiAbsSeekBar;
import com.zenvenia.live.utils.ResourceUtils;

public class SeekBarIndicator implements View.OnClickListener {
    /**
     * Read once at construction; it is 0 when no window manager is available, which sends
     * adjustArrow into the right-edge branch whenever the left-edge test fails.
     */
    private final int screenWidth;
    private Context context;
    private LiMiAbsSeekBar seekBar;
    private PopupWindow popupWindow;
    private View popupView;
    private TextView progressText;
    private ArrowView arrow;
    private int yOffset;
    private int arrowColor;

    /**
     * Reused buffer for getLocationOnScreen.
     */
    private int [] location = new int[2];

    public SeekBarIndicator(Context context, LiMiAbsSeekBar seekBar) {
        this.context = context;
        this.seekBar = seekBar;
        this.yOffset = ( int )ResourceUtils.getDimension(R.dimen.x2);
        this.arrowColor = ResourceUtils.getColor(R.color.c_008ACF);
        screenWidth = getScreenWidth();
        initPopup();
    }

    /**
     * left is an x offset from the bar's left edge. If the screen room to its left is under half
     * the popup width, the arrow shifts left by the shortfall: half width 60, bar at 10 and left
     * 20 give margin 30 and left margin -30. The right edge mirrors this with a positive margin;
     * otherwise all margins reset to 0.
     */
    private void adjustArrow (float left) {
        int seekBarLeft = getSeekBarX();
        if (seekBarLeft + left < popupWindow.getContentView().getMeasuredWidth() / 2f) {
            int margin = ( int )(popupWindow.getContentView().getMeasuredWidth() / 2 - seekBarLeft - left);
            // -1 keeps the other three margins.
            setViewMargins(arrow, -margin, -1, -1, -1);
        } else if (screenWidth - seekBarLeft - left < popupWindow.getContentView().getMeasuredWidth() / 2f) {
            int margin = ( int )(popupWindow.getContentView().getMeasuredWidth() / 2 - (screenWidth - seekBarLeft - left));
            setViewMargins(arrow, margin, -1, -1, -1);
        } else {
            setViewMargins(arrow, 0, 0, 0, 0);
        }
    }

    private int getSeekBarX() {
        seekBar.getLocationOnScreen(location);
        return location[0];
    }

    private int getScreenWidth() {
        WindowManager wm = ( WindowManager )context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return wm.getDefaultDisplay().getWidth();
        } else {
            return 0;
        }
    }

    private void initPopup() {
        popupView = View.inflate(context, R.layout.layout_vod_popup, null);
        FrameLayout indicatorContainer = popupView.findViewById(R.id.indicator_container);
        arrow = popupView.findViewById(R.id.indicator_arrow);
        arrow.setColor(arrowColor);
        progressText = popupView.findViewById(R.id.isb_progress);
        progressText.setText(seekBar.getIndicatorTextString());
        // Texts of up to 7 characters are centred, longer ones left-aligned; updateText repeats
        // this rule.
        if (seekBar.getIndicatorTextString().length() <= 7) {
            progressText.setGravity(Gravity.CENTER);
        } else {
            progressText.setGravity(Gravity.LEFT);
        }
        indicatorContainer.setOnClickListener(this);
    }

    private void updateText() {
        String text = seekBar.getIndicatorTextString();
        if (progressText != null) {
            progressText.setText(text);
            if (text.length() <= 7) {
                progressText.setGravity(Gravity.CENTER);
            } else {
                progressText.setGravity(Gravity.LEFT);
            }
        }
    }

    /**
     * -1 means keep the current margin, so -1 itself cannot be set; views without margin layout
     * params are left untouched.
     */
    private void setViewMargins (View view, int left, int top, int right, int bottom) {
        if (view == null) return;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            params.setMargins(left == -1 ? params.leftMargin : left,
                    top == -1 ? params.topMargin : top,
                    right == -1 ? params.rightMargin : right,
                    bottom == -1 ? params.bottomMargin : bottom);
            view.requestLayout();
        }
    }

    public void dismiss() {
        // Dismisses only while the context is an Activity that is not yet destroyed.
        if (context == null || !(context instanceof Activity) || ((Activity)context).isDestroyed()) return;
        if (popupWindow == null) return;
        popupWindow.dismiss();
    }

    public void createPopup() {
        // Builds the window once, and later calls return. It is non-focusable, so it does not take
        // focus from the activity.
        if (popupWindow != null) return;
        if (popupView != null) {
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show(float left) {
        if (!seekBar.isEnabled() || seekBar.getVisibility() != View.VISIBLE) return;

        updateText();

        // Showing a window for a finishing or destroyed activity fails, so that case returns after
        // the text update.
        if (popupWindow == null ||
                context == null || !(context instanceof Activity) || ((Activity)context).isFinishing() || ((Activity)context).isDestroyed())
            return;
        popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // showAsDropDown places the window under the bar, so y lifts it by the bar height, popup
        // height and yOffset, minus the bar's top padding: bar 40, popup 50, padding 8 and yOffset
        // 2 give -84; x centres the window on left.
        popupWindow.showAsDropDown(seekBar,
                ( int )(left - popupWindow.getContentView().getMeasuredWidth() / 2f),
                -(seekBar.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight() - seekBar.getPaddingTop() + yOffset));
        // Runs after showing so the arrow uses the width just measured.
        adjustArrow(left);
    }

    /**
     * Only repositions; PopupWindow.update has no effect on a window that is not showing, while
     * the text still updates.
     */
    public void update(float left) {
        if (!seekBar.isEnabled() || seekBar.getVisibility() != View.VISIBLE) return;

        updateText();

        if (popupWindow == null) return;
        popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // -1 keeps the current popup size
        popupWindow.update(seekBar, ( int )(left - popupWindow.getContentView().getMeasuredWidth() / 2), -(seekBar.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight() - seekBar.getPaddingTop() + yOffset),
                -1, -1);
        adjustArrow(left);
    }

    @Override
    public void onClick(View v) {
        // Only the container is registered with this listener.
        if (v.getId() == R.id.indicator_container) {
            if (seekBar != null) {
                seekBar.onPopupClick();
            }
        }
    }
}
