/*
 * Records a spoken homework answer as an MP3 and passes the finished file to a playback screen. A
 * click on the record button first confirms microphone permission, then switches between idle and
 * recording; EasyPermissions runs requestPermission again once the user grants access. The
 * recorder singleton reports back through RecordCallback. The stopRequested flag decides whether
 * its duration callback opens PlayRecordingActivity: a user stop and the time limit clear the
 * flag, while exit, onStop, onDestroy and errors set it. Pressing back while recording opens a
 * confirm dialog that can delete the partial file.
 */
package com.zenvenia.live.ui.activity.media

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import fendefen.student.app.mobile.R
import com.bumptech.glide.Glide
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.binding.RecorderBinding
import com.zenvenia.live.recording.AudioRecorder
import com.zenvenia.live.recording.RecordCallback
import com.zenvenia.live.recording.RecordConfig
import com.zenvenia.live.recording.RecordException
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.MediaScanner
import com.zenvenia.live.utils.TimeUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.utils.storage.FileStorage
import com.zenvenia.live.widget.dialog.CommonDialog
import com.zenvenia.live.widget.dialog.DialogButtonListener
import com.ixnobex.baselibrary.aidl.GodIntent
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils
import com.ixnobex.baselibrary.utils.ViewUtils
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import app.event.EventBus
import java.io.File

/**
 * The activity is its own click listener, permission callback and recorder callback, so all
 * recorder events act on the fields below.
 */
class RecorderActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, View.OnClickListener, RecordCallback {

    private lateinit var mViewBinding: RecorderBinding

    /**
     * Output path taken from RecordConfig before recording starts; the back dialog deletes this
     * file and the capture stores it as its URL.
     */
    private var recordingPath: String? = null
    /**
     * Timestamp from FileUtils.getTimeString that names the output file; onDurationChanged parses
     * it again with the yyyyMMdd_HHmmss pattern.
     */
    private var recordTime = ""
    /**
     * When true, onDurationChanged returns early, so a recording that ended by leaving the screen
     * or by an error never opens playback.
     */
    private var stopRequested = false
    // 16：空闲，32：录制中
    private var mode = 16
    /**
     * Cached permission result; onClick reads it to decide between toggling directly and the
     * request path.
     */
    private var hasRecordPermission = false
    /**
     * Each dialog is built on first use and reused after that.
     */
    private var backDialog: CommonDialog? = null
    private var permissionDialog: CommonDialog? = null
    /**
     * Read from intent extras; if it is null, a finished recording is not forwarded anywhere.
     */
    private var homeworkCapture: HomeworkCapture? = null
    private var homeworkRequest:HomeworkRequest? = null

    override fun initView() {
        // A later homework_submit_success event closes this screen through onEvent.
        EventBus.register("homework_submit_success", this)
    }

    private fun readIntentExtras() {
        intent?.let {
            // Safe casts leave the fields null when an extra is missing or has another type; the
            // keys must match createIntent.
            homeworkCapture = it.getSerializableExtra("homeworkCapture") as? HomeworkCapture?
            homeworkRequest = it.getSerializableExtra("homeworkRequest") as? HomeworkRequest
        }
    }

    private fun initViews() {
        if (ViewUtils.isImmersive(this)) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight()
            // Posted so the margin is set after the title view has layout params, which moves it
            // below the status bar in immersive mode.
            mViewBinding.viewTitle.post {
                val layoutParams = mViewBinding.viewTitle
                    .layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(0, statusBarHeight, 0, 0)
                mViewBinding.viewTitle.layoutParams = layoutParams
            }
        }
        mViewBinding.backIv.setOnClickListener(this)
        mViewBinding.recordIv.setOnClickListener(this)
        // At the limit the stop counts as a user stop: stopRequested is cleared, so the recording
        // still goes to playback.
        mViewBinding.chronometer.setOnChronometerTickListener { c ->
            val elapsed = SystemClock.elapsedRealtime() - c.base
            // 最长录制 5 分钟
            if (elapsed > 300000L) {
                stopRequested = false
                stopRecording()
            }
        }
    }

    override fun onEvent(intent: GodIntent?) {
        intent?.let {
            if (it.action == "homework_submit_success") {
                exitRecorder()
            }
        }
    }

    override fun onBackPressed() {
        // While recording, leaving needs confirmation; otherwise the screen closes at once.
        if (mode == 32) {
            showBackDialog()
        } else {
            exitRecorder()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_record -> {
                if (hasRecordPermission) {
                    toggleRecording()
                } else {
                    requestPermission()
                }
            }
            // The on-screen back button goes through the same logic as the system back key.
            R.id.iv_back -> onBackPressed()
        }
    }

    private fun exitRecorder() {
        // Set before the reset so that any duration callback arriving afterwards is ignored.
        stopRequested = true
        resetRecording()
        finish()
    }

    /**
     * 检查录制音频权限
     */
    private fun checkRecordPermission() {
        hasRecordPermission = EasyPermissions.hasPermissions(
            this, Manifest.permission.RECORD_AUDIO
        )
    }

    private fun openAppSettings() {
        MediaScanner.openAppSettings(this, 2)
    }

    /**
     * 切换录制状态：开始或停止
     */
    private fun toggleRecording() {
        // Any mode other than 16 counts as recording, so the click stops it and clears
        // stopRequested so the result reaches playback.
        if (mode == 16) {
            startRecording()
        } else {
            stopRequested = false
            stopRecording()
        }
    }

    /**
     * Keeps mode and the button icon in step; values other than 16 and 32 change mode without
     * changing the icon.
     */
    private fun setMode(newMode: Int) {
        mode = newMode
        when (newMode) {
            16 -> showIdleIcon()
            32 -> showRecordingIcon()
        }
    }

    private fun showIdleIcon() {
        mViewBinding.recordIv.setImageResource(R.drawable.icon_homework_recorder)
    }

    private fun showBackDialog() {
        if (backDialog == null) {
            val builder = CommonDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.homework_recorder_back_title))
            builder.setNegativeText(resources.getString(R.string.homework_recorder_back_left_text))
            builder.setPositiveText(resources.getString(R.string.homework_recorder_back_right_text))
            builder.setListener(object : DialogButtonListener {
                // Negative means discard: the file at recordingPath is deleted before exiting.
                // Positive only closes the dialog, and recording continues.
                override fun onNegativeClick() {
                    backDialog?.dismiss()
                    //将录制的音频资源删除
                    if (!TextUtils.isEmpty(recordingPath)) {
                        FileUtils.deleteRecursive(File(recordingPath!!))
                    }
                    exitRecorder()
                }

                override fun onPositiveClick() {
                    backDialog?.dismiss()
                }
            })
            backDialog = builder.create()
        }
        backDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    private fun showPermissionDialog() {
        if (permissionDialog == null) {
            val builder = CommonDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.homework_recorder_permissions_title))
            builder.setMessage(resources.getString(R.string.homework_recorder_no_permission))
            builder.setNegativeText(resources.getString(R.string.homework_recorder_permissions_left_text))
            builder.setPositiveText(resources.getString(R.string.homework_recorder_permissions_right_text))
            builder.setListener(object : DialogButtonListener {
                override fun onNegativeClick() {
                    permissionDialog?.dismiss()
                }

                // Takes the user to the app's settings page to grant the microphone permission
                // there.
                override fun onPositiveClick() {
                    permissionDialog?.dismiss()
                    openAppSettings()
                }
            })
            permissionDialog = builder.create()
        }
        permissionDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    private fun showRecordingIcon() {
        mViewBinding.recordIv.setImageResource(R.drawable.icon_homework_recorder_record)
    }

    private fun startTimer() {
        mViewBinding.chronometer.resume()
    }

    private fun startRecording() {
        // The UI and timer switch to recording before the recorder starts; if the recorder reports
        // an error, onError resets them to idle.
        setMode(32)
        startTimer()
        val directory = FileStorage.getAudioDirectory(this)
        recordTime = FileUtils.getTimeString()
        val outputFile = FileStorage.getAudioFileName(recordTime)
        val config = RecordConfig(directory, outputFile).apply {
            setFormat(RecordConfig.AudioFormat.MP3) // 指定输出格式
        }
        // Captured before recording starts, so the back dialog can delete even an unfinished file.
        recordingPath = config.filePath

        // 获取录音器单例实例并开始录音
        AudioRecorder.getInstance().startRecording(config, this)

        //显示波纹
        Glide.with(this)
            .load(R.drawable.bg_homework_recording)
            .into(mViewBinding.recordingWaveIv)
    }

    /**
     * 暂停计时器
     */
    private fun pauseTimer() {
        mViewBinding.chronometer.reset()
    }

    /**
     * 重置录制状态到空闲状态
     */
    private fun resetRecording() {
        // Shared by user stop, the timeout, exit, onStop, onDestroy and errors; it also runs when
        // already idle, so the recorder singleton gets stopRecording whatever the mode.
        setMode(16)
        AudioRecorder.getInstance().stopRecording()
        pauseTimer()
        mViewBinding.recordingWaveIv.setImageDrawable(null)
    }

    private fun stopRecording() {
        resetRecording()
    }

    @SuppressLint("RestrictedApi")
    @AfterPermissionGranted(1)
    private fun requestPermission() {
        val permsList: Array<String?> = arrayOf(Manifest.permission.RECORD_AUDIO)
        val hasRecord = EasyPermissions.hasPermissions(this, *permsList)
        // If access is not yet granted, the system prompt opens with request code 1.
        // EasyPermissions then runs this @AfterPermissionGranted(1) method again, which takes the
        // else branch and starts recording.
        if (!hasRecord) {
            //提交申请，一旦允许或禁止，直接回调授权结果
            hasRecordPermission = false
            ActivityCompat.requestPermissions(this, permsList, 1)
        } else {
            hasRecordPermission = true
            toggleRecording()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs the annotated method.
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this
        )
    }

    /**
     * Left empty because the annotated requestPermission handles the granted case.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Only a denial of RECORD_AUDIO shows the settings dialog.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        perms.forEach {
            if (it == Manifest.permission.RECORD_AUDIO) {
                hasRecordPermission = false
                showPermissionDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window format and fullscreen flags are set before setContentView.
        window.setFormat(PixelFormat.TRANSPARENT)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mViewBinding = RecorderBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        readIntentExtras()
        initViews()
        // Checked only here; a grant made later in settings is picked up when requestPermission
        // runs on the next click.
        checkRecordPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRequested = true
        resetRecording()
    }

    override fun onStop() {
        super.onStop()
        // Any stop, including opening the playback screen, resets the recorder and ignores further
        // duration callbacks.
        stopRequested = true
        resetRecording()
    }

    companion object {
        fun createIntent(
            ctx: Context,
            homeworkCapture: HomeworkCapture?,
            homeworkRequest: HomeworkRequest?
        ): Intent {
            // The extra keys must match those read in readIntentExtras; both values may be null.
            val result = Intent(ctx, RecorderActivity::class.java)
            result.putExtra("homeworkCapture", homeworkCapture)
            result.putExtra("homeworkRequest", homeworkRequest)
            return result
        }
    }

    /**
     * Volume updates are not used.
     */
    override fun onVolumeChanged(volume: Int, data: ByteArray?) {

    }

    override fun onDurationChanged(duration: Int) {

        // Skipped when the recording ended by exit, onStop, onDestroy or error.
        if (stopRequested) return

        //录制结束
        homeworkCapture?.let {
            // 保存录制数据记录
            it.beginTime = TimeUtils.reformatDate(recordTime, "yyyyMMdd_HHmmss","yyyy-MM-dd HH:mm:ss")
            // beginTime above turns recordTime from the file-name pattern into the dashed pattern.
            // The duration is stored times 1000, so a reported 12 becomes 12000.
            it.setUrl(recordingPath)
            it.setMediaDuration((duration * 1000L))
            // 跳转到回放试听测试
            val intent = PlayRecordingActivity.createIntent(
                this@RecorderActivity, 256,
                homeworkCapture, homeworkRequest, true
            )
            // Opening playback stops this activity, and onStop then sets stopRequested and resets
            // the recorder.
            startActivity(intent)
        }
    }

    override fun onError(exception: RecordException?) {
        exception?.let {
            // Any error returns the screen to idle without opening playback.
            stopRequested = true
            resetRecording()
            // Code 1 (recording failed) and code 2 (under one second) each show a toast; any other
            // code resets without a message.
            when (it.errorCode) {
                1 -> {
                    ToastUtils.replaceToast("录音失败!")
                }
                2 -> {
                    ToastUtils.replaceToast("录制时长不足1s，无法提交")
                }
            }
        }
    }

    /**
     * Saved-file notices are not used; the capture takes its path from recordingPath instead.
     */
    override fun onFileSaved(path: String?) {

    }
}
