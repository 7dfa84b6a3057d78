/*
 * Shows playback time and a seek bar for a player, with the bar counted in whole seconds and every
 * position in milliseconds. Drag events from LiMiSeekBar update currentPosition and, on release,
 * call seekTo, which notifies PlayControlListener. The host feeds updateProgress with duration and
 * position and syncProgress with periodic ticks; syncProgress is ignored while the user drags or
 * while mSeeking is set.
 */
package com.zenvenia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenvenia.live.binding.ViewPlayControlBinding
import com.zenvenia.live.seekbar.LiMiSeekBar
import java.util.Formatter
import java.util.Locale

class PlayControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 播放控制回调接口
     */
    interface PlayControlListener {
        fun onSeekStart()
        fun onSeekTo(position: Int)
    }

    private val binding: ViewPlayControlBinding

    // 播放控制监听器
    var playControl: PlayControlListener? = null

    // 状态变量
    var currentPosition: Long = 0L
    /**
     * True only between touch start and touch stop; it blocks syncProgress so ticks do not move
     * the thumb under the finger.
     */
    private var isUserTracking: Boolean = false
    /**
     * Set by seekTo and never cleared in this class; syncProgress stays idle until it is set false
     * again.
     */
    var mSeeking: Boolean = false // 表示正在 Seek 中

    // 时间格式化工具
    var mFormatBuilder: StringBuilder = StringBuilder()
    /**
     * Writes into mFormatBuilder, which formatTime empties before each use.
     */
    var mFormatter: Formatter = Formatter(mFormatBuilder, Locale.getDefault())

    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewPlayControlBinding.inflate(inflater, this, true)
        // 绑定 SeekBar 监听
        bindSeekBar()
    }

    /**
     * 绑定进度条监听
     */
    fun bindSeekBar() {
        binding.seekBar.setCanOperation(true)
        binding.seekBar.setOnSeekBarChangeListener(object : LiMiSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: LiMiSeekBar, progress: Int, fromUser: Boolean) {
                // 进度变化时更新当前时间显示
                // progress 是秒，这里转为毫秒展示
                updatePosition((progress * 1000).toLong())
            }

            override fun onStartTrackingTouch(seekBar: LiMiSeekBar) {
                isUserTracking = true
                binding.seekBar.clearSelection()
                // 通知外部：开始拖动
                playControl?.onSeekStart()
            }

            // Seeks to the last position written by onProgressChanged during the drag.
            override fun onStopTrackingTouch(seekBar: LiMiSeekBar) {
                isUserTracking = false
                // 触发 Seek
                seekTo(currentPosition)
            }
        })
    }

    /**
     * 执行跳转
     */
    fun seekTo(position: Long) {
        // 更新显示
        updatePosition(position)
        // 标记正在操作
        mSeeking = true
        // 通知外部 Seek 到此位置 (毫秒)
        playControl?.onSeekTo(currentPosition.toInt())
    }

    /**
     * 更新画面进度
     * @param duration 总时长 (ms)
     * @param position 当前进度 (ms)
     */
    fun updateProgress(duration: Long, position: Long) {
        // A zero or negative duration leaves the bar and both labels unchanged.
        if (duration > 0) {
            binding.seekBar.setMax((duration / 1000).toInt()) // 转换为秒
            binding.endTime.text = formatTime(duration)

            // 设置 SeekBar 进度
            binding.seekBar.setProgress((position / 1000).toInt())

            // 更新当前时间文本
            updatePosition(position)
        }
    }

    /**
     * 同步最新进度
     */
    fun syncProgress(position: Long) {
        // 如果未拖动且差值较大，强制同步UI
        if (!isUserTracking && !mSeeking) {
            // Only forward gaps count: at currentPosition 9000, a tick of 10000 updates (1000 >
            // 900), while 9500 or any earlier value is ignored.
            if (position - currentPosition > 900) { // 阈值 900ms
                binding.seekBar.setProgress((position / 1000).toInt())
                updatePosition(position)
            }
        }
    }

    private fun updatePosition(position: Long) {
        currentPosition = position
        binding.currentTime.text = formatTime(position)
    }

    private fun formatTime(timeMs: Long): String {
        // Example: 3725000 ms is 3725 s, giving 01:02:05; hours are not wrapped, so 100 hours
        // prints as 100.
        val totalSeconds = (timeMs / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600

        mFormatBuilder.setLength(0)
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
    }
}
