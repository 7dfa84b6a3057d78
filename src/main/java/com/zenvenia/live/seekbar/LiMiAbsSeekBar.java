/*
 * Adds a draggable thumb and tappable time-tag dots on top of the progress bar base class.
 * setVodTags turns tag times in seconds into pixel x positions. Those positions key both the dot
 * drawing and tap hit-testing, and they are rebuilt when the size or max changes. Tapping a dot
 * away from the thumb selects it and shows an indicator popup, which hides after five seconds.
 * Clicking the popup reports the tag's time in milliseconds to a listener. Dragging moves progress
 * relative to its value at touch-down, while keys and accessibility actions step it.
 */
package com.zenvenia.live.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import fendefen.student.app.mobile.R;
import com.zenvenia.live.bean.VodTag;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.SeekBarIndicator;
import base.common.app.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class LiMiAbsSeekBar extends LiMiProgressBar {
	/**
	 * Added to the progress delta computed in dragBy before rounding, so it shifts the result in
	 * the drag direction.
	 */
	float progressOffset;
	/**
	 * When false, onTouchEvent returns false and the touch is not consumed by this view.
	 */
	boolean slideEnabled = true;

	/**
	 * Defaults to half the thumb width; it widens thumb travel past the track ends and sets the
	 * tap zone around the thumb centre.
	 */
	private int mVisualThumbOffset;
	private float tagRadius, dotRadius, selectedDotRadius, strokeWidth, paintStrokeWidth;
	/**
	 * Pixel x of each tag in list order; the same values key tagMap. With duplicate x values, the
	 * list keeps both but the map keeps only the last tag.
	 */
	private List<Integer> tagPositions;
	private HashMap<Integer, VodTag> tagMap;
	/**
	 * Pixel x of the selected tag, or -1 when nothing is selected.
	 */
	private int selectedPosition;
	/**
	 * Set during drawing to the selection that was last drawn enlarged; hideIndicator compares it
	 * with selectedPosition.
	 */
	private int highlightedPosition;
	private Paint strokePaint;
	private Paint dotPaint;
	private float centerY = 0;
	/**
	 * Width minus horizontal padding, set in onSizeChanged; it is 0 before the first layout, so
	 * progressToX returns paddingLeft for every value until then.
	 */
	private float trackWidth;
	private float touchDownX;
	private int mKeyProgressIncrement = 1;
	private Callback<Integer> popupClickListener;
	private SeekBarIndicator indicatorPopup;
	private Drawable mThumb;
	private List<VodTag> lastVodTags;

	{
		// Runs before either constructor body, so radii and stroke widths are already in pixels
		// when initPaints uses them.
		this.tagPositions = new ArrayList<Integer>();
		this.tagMap = new HashMap<Integer, VodTag>();
		this.selectedPosition = -1;
		this.highlightedPosition = -1;
		this.tagRadius = ResourceUtils.getDimension(R.dimen.x15);
		this.dotRadius = ResourceUtils.getDimension(R.dimen.x5);
        this.selectedDotRadius = ResourceUtils.getDimension(R.dimen.x8);
        this.strokeWidth = ResourceUtils.getDimension(R.dimen.x1);
        this.paintStrokeWidth = ResourceUtils.getDimension(R.dimen.x1);
	}

	public LiMiAbsSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	/**
	 * Example: width 500, padding 20 each side, thumb 40 wide, offset 20 gives available
	 * 460-40+40=460, so scale 0.5 puts left at 230. Bounds are relative to the padded origin that
	 * drawThumb translates to. With offset Integer.MIN_VALUE the old vertical bounds are kept.
	 */
	private void positionThumb(int viewWidth, Drawable thumb, float scale, int offset) {
		int available = viewWidth - getPaddingLeft() - getPaddingRight();

		final int thumbWidth = thumb.getIntrinsicWidth();
		final int thumbHeight = thumb.getIntrinsicHeight();
		available -= thumbWidth;

		// The extra space for the thumb to move on the track
		available += mVisualThumbOffset * 2;

		int thumbPos = (int) (scale * available);

		int top, bottom;
		if (offset == Integer.MIN_VALUE) {
			final Rect oldBounds = thumb.getBounds();
			top = oldBounds.top;
			bottom = oldBounds.bottom;
		} else {
			top = offset;
			bottom = offset + thumbHeight;
		}

		final int left = thumbPos;
		final int right = left + thumbWidth;

		thumb.setBounds(left, top, right, bottom);
	}

	private void dragBy(MotionEvent e, float by, int downProgress) {
		// Progress is measured from the value at touch-down, not added step by step. Example:
		// range 400, by -100, max 1000, min 0, offset 0 gives fraction 0.25, delta 250, so the
		// result is downProgress-250.
		int range = getWidth() - getPaddingLeft() - getPaddingRight();
		float fraction = (float) Math.abs(Math.round(by)) / range;
		float progressDelta = progressOffset + (fraction * (getMax() - getMin()));
		int current = by > 0 ? downProgress + Math.round(progressDelta) : downProgress - Math.round(progressDelta);
		setProgressInternal(current, true);
	}


	private void scheduleHideIndicator() {
		// 如果没有操作，就5秒后隐藏
        Handler handler = getHandler();
		if (handler != null) {
			handler.removeCallbacks(hideIndicatorTask);
			handler.postDelayed(hideIndicatorTask, 5000);
			updateIndicator();
		}
	}

	private void updateIndicator() {
		if(indicatorPopup == null) return;
		// The popup is created or refreshed before show or update is called on it.
		indicatorPopup.createPopup();
		if (indicatorPopup.isShowing()) {
			indicatorPopup.update(selectedPosition);
		} else {
			indicatorPopup.show(selectedPosition);
		}
	}

	private Runnable hideIndicatorTask = new Runnable() {
		@Override
		public void run() {
			hideIndicator();
		}
	};

	private void layoutDrawables(int viewWidth, int viewHeight) {
		// If the thumb is taller than the track, the thumb sits at top 0 and the background is
		// inset by half the difference; otherwise the background fills the padded area and the
		// thumb is centred. Example: thumb 30 and track 10 give a gap of 10.
		final Drawable bg = getCurrentDrawable();

		final Drawable thumb = mThumb;
		final int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();

		// The max height does not incorporate padding, whereas the height
		// parameter does.
		final int trackHeight = Math.min(maxHeight, viewHeight
				- getPaddingTop() - getPaddingBottom());

		// Apply offset to whichever item is taller.
		float scale;//默认进度
		final int max = getMax();
		// When max is 0 or less the thumb is placed at the start, which avoids a division by zero.
		if (max > 0) {
			scale = getProgress() / (float) max;
		} else {
			scale = 0;
		}
		if (thumbHeight > trackHeight) {
			if (thumb != null) {
				positionThumb(viewWidth, thumb, scale, 0);
			}

			final int gapForCenteringTrack = (thumbHeight - trackHeight) / 2;

			if (bg != null) {
				bg.setBounds(0, gapForCenteringTrack,
						viewWidth - getPaddingRight() - getPaddingLeft(),
						viewHeight - getPaddingBottom() - gapForCenteringTrack-getPaddingTop());
			}
		} else {
			if (bg != null) {
				bg.setBounds(0, 0, viewWidth - getPaddingRight() - getPaddingLeft(),
						viewHeight - getPaddingBottom() - getPaddingTop());
			}

			final int gapForCenteringThumb = (trackHeight - thumbHeight) / 2;

			if (thumb != null) {
				positionThumb(viewWidth, thumb, scale, gapForCenteringThumb);
			}
		}
	}

	/**
	 * 根据选中点的x坐标换算出对应的进度
	 */
	private float getProgressByClickPoint() {
		// Maps selectedPosition from pixels to progress, clamped to the padded track. Example:
		// padding 20, trackWidth 400, x 120, max 1000 gives scale 0.25 and returns 250.
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		float scale;
		if (selectedPosition < paddingLeft) {
			scale = 0.0f;
		} else if (selectedPosition > getWidth() - paddingRight) {
			scale = 1.0f;
		} else {
			scale = (selectedPosition - paddingLeft) / trackWidth;
		}
		return scale * getMax();
	}

	/**
	 * When disabled, the progress drawable is faded to disabledAlpha; for example, 0.5 gives alpha
	 * 127.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		Drawable progressDrawable = getProgressDrawable();
		if (progressDrawable != null) {
			progressDrawable.setAlpha(isEnabled()
					? 255
					: (int) (disabledAlpha * 255));
		}

		Drawable thumb = mThumb;
		if (thumb != null && thumb.isStateful()) {
			int[] state = getDrawableState();
			thumb.setState(state);
		}
	}

	/**
	 * The progress value is passed straight to positionThumb as its scale, so it is treated as a 0
	 * to 1 fraction of the track.
	 */
	@Override
	public void onProgressRefresh(float progress, boolean fromUser) {
		super.onProgressRefresh(progress, fromUser);

		if (mThumb != null) {
			positionThumb(getWidth(), mThumb, progress, Integer.MIN_VALUE);
			invalidate();
		}
	}


	/**
	 * 指示器上的文字
	 */
	public String getIndicatorTextString(){
		// Returns "" when nothing is selected, when the x has no tag, or when the tag text is
		// empty.
		VodTag vodTag = tagMap.get(selectedPosition);
		String tagValue = vodTag != null ? vodTag.tag:"";
		return !TextUtils.isEmpty(tagValue) ? tagValue:"";
	}

	public int getKeyProgressIncrement() {
		return mKeyProgressIncrement;
	}

	public Drawable getThumb() {
		return mThumb;
	}

	public int getThumbOffset() {
		return mVisualThumbOffset;
	}


	public int getTime() {
		VodTag vodTag = tagMap.get(selectedPosition);
		// Tag time is in seconds and the result is in milliseconds (time 90 gives 90000); it is 0
		// with no selection.
		return vodTag != null ? vodTag.time *1000:0;
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		Drawable thumb = mThumb;
		if (thumb != null) {
			thumb.jumpToCurrentState();
		}
	}

	/**
	 * Drawing order matters: the bar first, then the dots over it, then the thumb on top.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTagMarks(canvas);
		drawThumb(canvas);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(LiMiAbsSeekBar.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(
			AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(LiMiAbsSeekBar.class.getName());
		// Scroll actions are offered only when there is room to move in that direction.
		if (isEnabled()) {
			final int progress = getProgress();
			if (progress > 0) {
				info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
			}
			if (progress < getMax()) {
				info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
			}
		}
	}

	/**
	 * The D-pad moves by mKeyProgressIncrement and then calls onProgressSteady. At either end the
	 * key falls through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isEnabled()) {
			return super.onKeyDown(keyCode, event);
		}

		int progress = getProgress();
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (progress > 0) {
					setProgressInternal(progress - mKeyProgressIncrement, true);
                    onProgressSteady();
					return true;
				}
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (progress < getMax()) {
					setProgressInternal(progress + mKeyProgressIncrement, true);
                    onProgressSteady();
					return true;
				}
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * No-op hook called after each key or accessibility step; subclasses may override it.
	 */
	void onProgressSteady(){}

	/**
	 * Width is the drawable's intrinsic width clamped to min and max. Height is also at least the
	 * thumb height, so a 30px thumb on an 8px track measures 30 plus padding.
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getCurrentDrawable();

		final Drawable thumb = mThumb;
		int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
		int dw=0;
		int dh=0;
		if (d != null) {
			// We make sure that the height is at least big enough for the thumb.
			dw = Math.max(minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));
			dh = Math.max(thumbHeight, Math.max(minHeight, Math.min(maxHeight, d.getIntrinsicHeight())));
		}
		dw += getPaddingLeft() + getPaddingRight();
		dh += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0),
				resolveSizeAndState(dh, heightMeasureSpec, 0));
	}

	/**
	 * Tag x positions depend on trackWidth, so they are recomputed from the last tag list after
	 * every resize.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutDrawables(w, h);
		centerY = getHeight()/2f;
		trackWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
		if (lastVodTags != null) {
			setVodTags(lastVodTags);
		}
	}

	/**
	 * touchActive is false after a tap that selects a dot, and moves are then ignored; dragging is
	 * set once the 20px threshold is passed.
	 */
	private boolean touchActive, dragging;

	private void requestParentNoIntercept(){
		final ViewParent parent = getParent();
		// Ask the parent not to intercept the touch event.
		if(parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// canOperation starts false, so every touch is swallowed without effect until
		// setCanOperation(true) is called.
		if(!canOperation) return true;

		if (!slideEnabled || !isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
                touchActive = true;
                // Inside a container that delays pressed state, only the down x is recorded;
                // pressed state is set later, when a move passes touchSlop.
                if (shouldDelayPress()) {
                    touchDownX = event.getX();
                } else {
                    setPressed(true);
                    if (mThumb != null) {
                        invalidate(mThumb.getBounds()); // This may be within the padding region
                    }
                    requestParentNoIntercept();
                    int x = Math.round(event.getX());
                    int tagPosition = findTagAt(event);//抓读点击的热区
                    int currentX = progressToX(getProgress() * 1.0f);
                    boolean isInThumb = x >= currentX - mVisualThumbOffset && x <= currentX + mVisualThumbOffset;
                    // 如果点在thumb上，就不做处理
                    if (!isInThumb && tagPosition != -1) {
                        selectedPosition = tagPosition;
                        if (highlightedPosition != tagPosition) {
                            invalidate();
                            scheduleHideIndicator();
                        }
                        // A tap that selects a dot cannot also start a drag.
                        touchActive = false;
                    }
                }
                // The start x and start progress are kept so that dragBy always measures from
                // touch-down.
                touchDownPos = event.getX();
                touchDownX = event.getX();
                startProgress = getProgress();
                dragDistance = 0;
                break;
			case MotionEvent.ACTION_MOVE:
				if (!touchActive) return true;
				dragDistance = event.getX() - touchDownPos;
				if (dragging) {
					dragBy(event, dragDistance, startProgress);
				} else {
					// Two thresholds apply: movement past touchSlop sets pressed state, and only
					// more than 20px from the down point starts dragging.
					if (Math.abs(event.getX() - touchDownX) > touchSlop) {
						setPressed(true);
						if (mThumb != null) {
							invalidate(mThumb.getBounds()); // This may be within the padding region
						}

						if (Math.abs(dragDistance) > 20) {
							startDragging();
							dragBy(event, dragDistance, startProgress);
							requestParentNoIntercept();
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchActive && dragging) {
					stopDragging();
				}
				setPressed(false);
				invalidate();
				break;

			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					stopDragging();
				}
				setPressed(false);
				invalidate();
				break;
		}
		return true;
	}

	@Override
	public boolean performAccessibilityAction(int action, Bundle args) {
		if (super.performAccessibilityAction(action, args)) {
			return true;
		}
		if (!isEnabled()) {
			return false;
		}
		final int progress = getProgress();
		// Steps one fifth of max but at least 1: max 1000 steps 200, and max 3 steps round(0.6)=1.
		final int increment = Math.max(1, Math.round((float) getMax() / 5));
		switch (action) {
			case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
				if (progress <= 0) {
					return false;
				}
				setProgressInternal(progress - increment, true);
                onProgressSteady();
				return true;
			}
			case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
				if (progress >= getMax()) {
					return false;
				}
				setProgressInternal(progress + increment, true);
                onProgressSteady();
				return true;
			}
		}
		return false;
	}

    public void startDragging() {
        dragging = true;
    }

    public void stopDragging(){
		dragging = false;
    }

	public void onPopupClick(){
		if (popupClickListener != null) {
			// Passes the selected tag time in milliseconds (0 if none) and then clears the
			// selection and the popup.
			popupClickListener.accept(getTime());
		}
		resetPopup();
	}

	/**
	 * 取消“指示器”消失的定时器
	 */
	public void cancelHideIndicator(){
        Handler handler = getHandler();
        if(handler != null) {
            handler.removeCallbacks(hideIndicatorTask);
		}
	}

	/**
	 * 清除选择
	 */
	public void clearSelection(){
		// indicatorPopup is always created in initPaints, so it is non-null here.
		if(selectedPosition != -1){
			selectedPosition = -1;
			indicatorPopup.dismiss();
			invalidate();
		}
	}

	private void hideIndicator() {
		// 如果没有被再次选择，就移除
		if(highlightedPosition == selectedPosition) {
			selectedPosition = -1;
			indicatorPopup.dismiss();
			invalidate();
		}
	}

	private int progressToX(float progress){
		// Example: max 120000, trackWidth 400, paddingLeft 20 and progress 30000 give x 120.
		return Math.round(progress / getMax() * trackWidth + getPaddingLeft());
	}

	// 根据当前点击（或触摸）的点的x坐标，查找热区内的标记点，返回该点的x坐标，找不到返回-1
	private int findTagAt(MotionEvent e){
		// Returns the first tag in list order whose hot zone contains x, so overlapping zones
		// favour the earlier tag.
		final int x = Math.round(e.getX());
		for (int p : tagPositions) {
			if (isNearTag(x, p)) {
				return p;
			}
		}
		return -1;
	}

	private boolean isNearTag(float x, float p){
		// Same as |x - p| <= tagRadius, an inclusive zone on both sides.
		return (x >= p - tagRadius && x <= p)
				|| (x >= p && x <= p + tagRadius);
	}

	/**
	 * Both constructors call this, so the paints and popup exist before any draw or touch.
	 */
	private void initPaints(Context ctx){
		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(Color.WHITE);
		dotPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.parseColor("#008ACF"));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(paintStrokeWidth);

		indicatorPopup = new SeekBarIndicator(ctx, this);
	}

	public void drawTagMarks(Canvas canvas){
		if (tagPositions.size() > 0) {
			// Drawing also updates highlightedPosition as a side effect, which hideIndicator
			// relies on.
			if (selectedPosition == -1) {
				highlightedPosition = -1;
			}
			for (int p : tagPositions) {
				float radius = (selectedPosition == p) ? selectedDotRadius : dotRadius;
				if (selectedPosition == p) {
					highlightedPosition = selectedPosition;
				}

				canvas.drawCircle(p, centerY, radius, dotPaint);

				// A dot left of the thumb's current x gets an extra ring, marking tags already
				// passed.
				if (progressToX(getProgress() * 1.0f) > p) {
					canvas.drawCircle(p, centerY, radius + strokeWidth, strokePaint);
				}
			}
		}
	}

	public void drawThumb(Canvas canvas){
		if (mThumb != null) {
			final int saveCount = canvas.save();
			// Translate the padding. For the x, we need to allow the thumb to
			// draw in its extra space
			canvas.translate(getPaddingLeft() - mVisualThumbOffset, getPaddingTop());
			mThumb.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	private boolean canOperation;
	public void setCanOperation(boolean b){
		canOperation = b;
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == mThumb || super.verifyDrawable(who);
	}

	public void setKeyProgressIncrement(int increment) {
		// Negative values are stored as their absolute value.
		mKeyProgressIncrement = increment < 0 ? -increment : increment;
	}

	/**
	 * Tag positions depend on max, so they are rebuilt. The key step is then kept to about max/20:
	 * max 1000 with step 1 gives 1000/1 > 20, so the step becomes 50.
	 */
	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
		if (lastVodTags != null) {
			setVodTags(lastVodTags);
		}
		if (mKeyProgressIncrement == 0 || getMax() / mKeyProgressIncrement > 20) {
			setKeyProgressIncrement(Math.max(1, Math.round((float) getMax() / 20)));
		}
	}

	/**
	 * 设置指示器点时的回调
	 */
	public void setPopupOnClickListener(Callback<Integer> listener){
		// The listener receives the tag time in milliseconds when the popup is clicked.
		this.popupClickListener = listener;
	}

	public void setThumb(Drawable thumb) {
		boolean needUpdate;
		// This way, calling setThumb again with the same bitmap will result in
		// it recalcuating mThumbOffset (if for example it the bounds of the
		// drawable changed)
		if (mThumb != null && thumb != mThumb) {
			// The old thumb is detached and later relaid out only when a different thumb replaces
			// an existing one.
			mThumb.setCallback(null);
			needUpdate = true;
		} else {
			needUpdate = false;
		}

		if (thumb != null) {
			thumb.setCallback(this);

			// The offset is reset to half the new width; the constructor may override it
			// afterwards.
			mVisualThumbOffset = thumb.getIntrinsicWidth() / 2;

			// This compares sizes against the old mThumb, which is still assigned until the line
			// below.
			if (needUpdate &&
					(thumb.getIntrinsicWidth() != mThumb.getIntrinsicWidth()
							|| thumb.getIntrinsicHeight() != mThumb.getIntrinsicHeight())) {
				requestLayout();
			}
		}

		mThumb = thumb;

		invalidate();

		if (needUpdate) {
			layoutDrawables(getWidth(), getHeight());

			if (thumb != null && thumb.isStateful()) {
				int[] state = getDrawableState();
				thumb.setState(state);
			}
		}
	}

	public void setThumbOffset(int thumbOffset) {
		mVisualThumbOffset = thumbOffset;
		invalidate();
	}

	/**
	 * 把vodTags，根据时间(time)计算出在进度条上的位置(px)，存起来，方便后面画点时使用
	 */
	public void setVodTags(List<VodTag> vodTags){
		// Kept so that onSizeChanged and setMax can rebuild positions. Times are converted to
		// milliseconds and treated as progress units, and negative times are skipped. Example:
		// time 30, max 120000, trackWidth 400, padding 20 gives x 120.
		lastVodTags = vodTags;
		tagPositions.clear();
		tagMap.clear();
		int tagPosition=-1;
		for (VodTag vodTag : vodTags) {
			int t = vodTag.time;
			float ms = t * 1000f;
			if(ms >= 0 ){
				tagPosition = progressToX(ms);
				tagPositions.add(tagPosition);
				tagMap.put(tagPosition, vodTag);
			}
		}
		invalidate();
	}

	/**
	 * 重置指示器
	 */
	public void resetPopup(){
		// Clears the selection, stops the pending hide, and dismisses a popup that may still be
		// showing.
		clearSelection();
        Handler handler = getHandler();
        if(handler != null) {
			handler.removeCallbacks(hideIndicatorTask);
        }
		if(indicatorPopup != null && indicatorPopup.isShowing()){
			indicatorPopup.dismiss();
		}
	}

	private float dragDistance;
	private int startProgress;
	private float touchDownPos;
	private float disabledAlpha;
	private int touchSlop;

	public boolean shouldDelayPress(){
		// Walks up every ViewGroup ancestor and returns true if any of them delays its children's
		// pressed state.
		ViewParent parent = getParent();
		while (parent != null && parent instanceof ViewGroup) {
			if (((ViewGroup) parent).shouldDelayChildPressedState()) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}


	/**
	 * disabledAlpha defaults to 0.5.
	 * The two-argument constructor reads none of these, leaving the thumb null and touchSlop and
	 * disabledAlpha at 0.
	 */
	public LiMiAbsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiMiSeekBar, defStyleAttr, 0);
		Drawable thumb = a.getDrawable(R.styleable.LiMiSeekBar_android_thumb);
		setThumb(thumb);
		// Read after setThumb, so a missing attribute keeps half the new thumb's width.
		setThumbOffset(a.getDimensionPixelOffset(R.styleable.LiMiSeekBar_android_thumbOffset, getThumbOffset()));
		a.recycle();
		a = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
		disabledAlpha = a.getFloat(R.styleable.Theme_android_disabledAlpha, 0.5f);
		a.recycle();
		// Scaled touch slop in pixels, used to decide when a move counts as pressing.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initPaints(context);
	}

}
