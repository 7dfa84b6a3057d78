/*
 * Shows elapsed time as mm:ss.hh, with an hh: prefix once an hour has passed, measured from base
 * on the SystemClock.elapsedRealtime timebase. It counts up, or down toward base when countDown is
 * set. A 50 ms tickRunnable loop refreshes the text and notifies the listener. updateTicking runs
 * that loop only while the view is started, its window is visible and it is shown, and re-checks
 * after every state change. stop and resume keep the elapsed time through elapsedOffset, and reset
 * clears it.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

/**
 * 以计时或倒计时的方式显示“分:秒.百分秒”格式文本的控件
 */
public class LiMiChronometer  extends AppCompatTextView {
    /**
     * Reference point in elapsedRealtime milliseconds. The displayed value is now - base, or base
     * - now when counting down.
     */
    private long base;
    private boolean started;
    private boolean running;
    private boolean countDown;
    /**
     * Starts false, so start() alone ticks nothing until onWindowVisibilityChanged reports
     * VISIBLE.
     */
    private boolean windowVisible;
    /**
     * Reused by formatElapsed for every refresh. updateText is synchronized around its use.
     */
    private final StringBuilder formatBuilder = new StringBuilder(8);
    private final DecimalFormat timeFormat  = new DecimalFormat("00");
    private OnChronometerTickListener onChronometerTickListener;

    public interface OnChronometerTickListener {
        /**
         * 计时器刷新显示时被调用。
         * @param chronometer 正在计时的计时器
         */
        void onChronometerTick(LiMiChronometer chronometer);
    }

    public LiMiChronometer(Context context, AttributeSet attrs){
        this(context,attrs, 0);
    }

    public LiMiChronometer(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        // Shows 00:00.00 at construction, since base equals the current time.
        resetBase();
    }

    /**
     * 恢复计时时从基时间中扣除的毫秒数
     */
    private long elapsedOffset = 0;

    private void resetBase() {
        base = SystemClock.elapsedRealtime();
        updateText(base);
    }

    private synchronized void updateText(long now) {
        // Despite the name, the value is in milliseconds, which formatElapsed expects.
        long seconds = countDown ? base - now : now - base;
        setText(formatElapsed(formatBuilder, seconds));
    }

    /**
     * 返回包含时（大于0时）、分、秒和百分秒的字符串
     *
     * @param builder 用于构造结果的StringBuilder
     * @param elapsed 经过的毫秒数
     * @return 格式化后的时间文本
     */
    private String formatElapsed(StringBuilder builder, long elapsed) {
        String text;
        // Peels off hours, minutes and seconds in turn. For example, 3,725,430 ms gives 1 hour,
        // remainder 125,430, then 2 minutes, remainder 5,430, then 5 seconds and 43 hundredths,
        // shown as "01:02:05.43".
        int hours = (int) (elapsed / (1000 * 60 * 60));
        int hourRem = (int) (elapsed % (1000 * 60 * 60));

        int minutes = hourRem / (1000 * 60);
        int minuteRem = hourRem % (1000 * 60);

        int seconds = minuteRem / 1000;
        int secondRem = minuteRem % 1000;

        // Hundredths come from the last three digits divided by 10: 430 ms becomes 43.
        int milliseconds = (int) elapsed % 1000 / 10;
        if (builder == null) {
            builder = new StringBuilder(8);
        } else {
            builder.setLength(0);
        }

        // Hours appear only when positive, so times under an hour keep the shorter mm:ss.hh form.
        if (hours > 0) {
            builder.append(timeFormat.format(hours)).append(":");
        }

        builder.append(timeFormat.format(minutes)).append(":").append(timeFormat.format(seconds)).append(".").append(timeFormat.format(milliseconds));
        text = builder.toString();
        return text;
    }

    void dispatchTick() {
        if (onChronometerTickListener != null) {
            onChronometerTickListener.onChronometerTick(this);
        }
    }

    /**
     * @return 此计时器的基时间
     */
    public long getBase() {
        return base;
    }

    /**
     * @return 当前设置的OnChronometerTickListener
     */
    public OnChronometerTickListener getOnChronometerTickListener() {
        return onChronometerTickListener;
    }

    /**
     * 停止和重置计时器
     */
    public void reset() {
        // stop runs first and records an offset. The offset is then cleared so a later resume
        // starts from zero.
        stop();
        setBase(SystemClock.elapsedRealtime());
        elapsedOffset = 0;
    }

    /**
     * 启动计时器，从最后一次已知的暂停继续。
     */
    public void resume() {
        // Rebuilds base so the display continues from the pause. With an offset of 12,000 ms and
        // now at 500,000, base becomes 488,000, and the text reads 00:12.00.
        setBase(SystemClock.elapsedRealtime() - elapsedOffset);
        start();
    }

    /**
     * 开始从time=0（或上次调用setBase指定的位置）开始计数。您可以在计时器运行时调用setBase（）。新的Base值用于后续调用开始
     */
    public void start() {
        started = true;
        updateTicking();
    }

    /**
     * 让计时器停止跳转。显示的文本保持当前值
     */
    public void stop() {
        if (started) {
            // The offset is captured only if the chronometer was started, so a second stop does
            // not overwrite the paused value.
            elapsedOffset = SystemClock.elapsedRealtime() - base;
        }
        started = false;
        updateTicking();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Forces ticking off when detached, which removes the pending tickRunnable from the view's
        // queue.
        windowVisible = false;
        updateTicking();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateTicking();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE counts; INVISIBLE and GONE both stop the tick loop.
        windowVisible = visibility == VISIBLE;
        updateTicking();
    }

    /**
     * 运行中每50ms刷新一次显示
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long now = SystemClock.elapsedRealtime();
                updateText(now);
                dispatchTick();
                // Reschedules itself only while running stays true. Clearing running, together
                // with removeCallbacks, ends the loop.
                postDelayed(tickRunnable, 50);
            }
        }
    };

    private void updateTicking() {
        // A local that shadows the field. Acting only when it differs from this.running prevents
        // posting a second tickRunnable while one is already queued.
        boolean running = windowVisible && started && isShown();
        if (running != this.running) {
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchTick();
                postDelayed(tickRunnable, 50);
            } else {
                removeCallbacks(tickRunnable);
            }
            this.running = running;
        }
    }

    /**
     * 设置默认的计时时间。使用一个在{@link android.os.SystemClock#elapsedRealtime() SystemClock.elapsedRealtime()}时基上操作的值。
     *
     * @param base 初始化计时器时要使用的基值
     */
    public void setBase(long base) {
        this.base = base;
        // The listener is notified before the text is refreshed with the new base.
        dispatchTick();
        updateText(SystemClock.elapsedRealtime());
    }

    public void setCountDown(boolean countDown) {
        // Redraws immediately, so switching direction flips the shown value without waiting for
        // the next tick.
        this.countDown = countDown;
        updateText(SystemClock.elapsedRealtime());
    }

    /**
     * 设置每次刷新时要调用的回调。
     *
     * @param listener 刷新时调用的OnChronometerTickListener，为null时不回调。
     */
    
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        onChronometerTickListener = listener;
    }

    /**
     * 设置是否处于启动状态
     * @param started 计时器是否可以运行
     */
    public void setStarted(boolean started) {
        // Unlike stop, this does not record elapsedOffset, so a later resume uses whatever offset
        // was last saved.
        this.started = started;
        updateTicking();
    }

}
