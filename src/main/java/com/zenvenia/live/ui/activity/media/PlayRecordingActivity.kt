/*
 * Plays back a recorded homework audio clip full-screen and lets the user submit it, resubmit it
 * or go back to recording. Intent extras supply the clip URL, duration, title and homework type,
 * and initViews uses them to size the scale and progress bar before it starts the shared
 * VideoPlayer singleton. The player reports back through onPrepared, onSeekComplete, onCompletion,
 * onBuffering and onError, and isPaused and isSeeking together decide what the play button does
 * next. A submission first uploads the file on the IO dispatcher, then sends the HomeworkRequest
 * as JSON through the view model, and on success posts an event and finishes.
 */
package com.zenvenia.live.ui.activity.media

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.event.EventBus
import app.log.Logger
import app.net.model.ApiResponse
import fendefen.student.app.mobile.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.zenvenia.live.LiveApp
import com.zenvenia.live.bean.HomeworkCapture
import com.zenvenia.live.bean.HomeworkRequest
import com.zenvenia.live.bean.HomeworkResponse
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.SubmitCache
import com.zenvenia.live.binding.PlayingRecorderBinding
import com.zenvenia.live.cache.HomeworkSubmitCache
import com.zenvenia.live.callback.JsonCallback
import com.zenvenia.live.factory.ServiceFactory
import com.zenvenia.live.manager.DataGatherManager
import com.zenvenia.live.manager.GatherDataManager
import com.zenvenia.live.manager.VideoPlayer
import com.zenvenia.live.manager.camera.HomeworkUploader
import com.zenvenia.live.ui.activity.BaseActivity
import com.zenvenia.live.utils.ApiConfigManager
import com.zenvenia.live.utils.TimeUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.widget.dialog.CommonDialog
import com.zenvenia.live.widget.dialog.DialogButtonListener
import com.zenvenia.live.widget.media.LiMiRecorderProgressBar
import com.ixnobex.baselibrary.aidl.GodIntent
import com.ixnobex.baselibrary.autosize.statusbar.StatusBarUtils
import com.ixnobex.baselibrary.utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayRecordingActivity : BaseActivity(), View.OnClickListener,
    VideoPlayer.SeekListener, LiMiRecorderProgressBar.OnRecorderProgressBarChangeListener {
    /*
     * 作业录音完成后播放页面
     */
    private var isSeeking: Boolean = false
    /**
     * Set by pausePlayback and cleared on start or resume; togglePlayPause reads it together with
     * isSeeking, which onCompletion and onFinished set once the clip or the bar reaches its end
     * and which then makes the next play start over.
     */
    private var isPaused: Boolean = false
    /**
     * Cleared when onRecordingUploaded begins a submission and set back on each failure path and
     * on any response, so a second tap while a submission is in flight returns early.
     */
    private var canSubmit: Boolean = true
    /**
     * Start position handed to startPlaybackAt; onPrepared seeks there when it is above zero and
     * otherwise only syncs the progress bar.
     */
    private var seekPosition = 0
    /**
     * Comes from the capture, or 0 when it is absent; it sizes the scale and progress bar and is
     * sent as an Int in the request.
     */
    private var mediaDuration: Long = 0
    private var audioUrl: String = ""
    private var audioTitle: String = ""
    /**
     * The default 1024 matches neither HOMEWORK_TYPE_MEDIA (256) nor HOMEWORK_TYPE_RECORDER (512),
     * so without the extra the submit button is hidden and onSubmitClicked does nothing.
     */
    private var homeworkType: Int = 1024
    /**
     * Built lazily on the first showRecordDialog call and reused after that.
     */
    private var dialog: CommonDialog? = null

    /**
     * 作业及媒体信息
     */
    private var homeworkCapture: HomeworkCapture? = null
    private var homeworkRequest: HomeworkRequest? = null
    /**
     * Created lazily on first access, with the factory from ServiceFactory.
     */
    private val viewModel: HomeworkSubmitter by viewModels { ServiceFactory.createHomeworkViewModelFactory() }
    private lateinit var binding: PlayingRecorderBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window format and fullscreen flag are set before setContentView, so the layout is
        // inflated into a fullscreen, translucent window.
        this.window.setFormat(PixelFormat.TRANSLUCENT)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = PlayingRecorderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initViews, which reads audioTitle, mediaDuration and homeworkType.
        readIntentExtras()
        initViews()
    }

    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            intent.getBooleanExtra(IS_RECORD, true)
            homeworkType = intent.getIntExtra(HOMEWORK_TYPE, 1024)
            // The safe cast yields null when the extra is missing or of another type; the fields
            // below then fall back to an empty URL, a zero duration and an empty title.
            homeworkCapture = intent.getSerializableExtra(HOMEWORK_CAPTURE) as? HomeworkCapture
            homeworkRequest = intent.getSerializableExtra(HOMEWORK_REQUEST) as? HomeworkRequest
            audioUrl = homeworkCapture?.url ?: ""
            mediaDuration = homeworkCapture?.mediaDuration ?: 0L
            audioTitle = homeworkCapture?.audioTitle ?: ""
        }
    }

    /**
     * 初始化页面UI交互
     */
    private fun initViews() {
        // In immersive mode the status bar height becomes the title bar's top margin, applied in
        // post so the view already has its ConstraintLayout params.
        if (ViewUtils.isImmersive(this)) {
            var statusBarHeight = StatusBarUtils.getStatusBarHeight()
            binding.titleView.post {
                var layoutParams = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(0, statusBarHeight, 0, 0)
                binding.titleView.layoutParams = layoutParams
            }

        }
        binding.titleText.text = audioTitle
        binding.backImage.setOnClickListener(this)
        binding.playImage.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)

        // Posted so the view is laid out before it gets its duration.
        binding.scaleView.post {
            binding.scaleView.setDuration(mediaDuration)
        }
        // Playback starts inside this post, so the bar already knows the duration when onPrepared
        // syncs it.
        binding.progressBar.post {
            binding.progressBar.setDuration(mediaDuration)
            startPlaybackAt(0)
        }
        binding.progressBar.setOnRecorderProgressBarChangeListener(this)
        refreshSubmitButton()

        // The GIF goes into waveImage, and the listener keeps the drawable so play and pause can
        // start and stop it; returning false lets Glide still set the resource on the target.
        Glide.with(this).asGif().load(R.drawable.bg_homework_recording)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable, model: Any?, target: Target<GifDrawable>,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    // Until this runs backgroundGif is null, and startGifAnimation and
                    // stopGifAnimation do nothing.
                    backgroundGif = resource
                    return false
                }
            }).into(binding.waveImage);

        HomeworkUploader.getInstance().ensureToken()
    }

    /**
     * 初始化播放对象
     */
    private fun startPlaybackAt(position: Int) {
        // With an empty URL nothing happens; the pause, resume and stop methods use the same
        // guard.
        if (!TextUtils.isEmpty(audioUrl)) {
            seekPosition = position
            isPaused = false
            isSeeking = false
            binding.playImage.setImageResource(R.drawable.icon_homework_recorder_pause)
            // The player starts from the beginning, and a nonzero seekPosition is applied later in
            // onPrepared. Example: startPlaybackAt(4000) stores 4000, onPrepared calls
            // seekTo(4000), and onSeekComplete then resumes playback.
            VideoPlayer.instance.play(audioUrl, this)
            startGifAnimation()
        }
    }

    private var backgroundGif: GifDrawable? = null
    private fun startGifAnimation() {
        if (backgroundGif != null) {
            if (!backgroundGif!!.isRunning) {
                backgroundGif!!.start()
            }
        }
    }

    private fun stopGifAnimation() {
        if (backgroundGif != null) {
            if (backgroundGif!!.isRunning) {
                backgroundGif!!.stop();
            }
        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        if (!TextUtils.isEmpty(audioUrl)) {
            isPaused = true
            binding.playImage.setImageResource(R.drawable.icon_homework_recorder_play)
            VideoPlayer.instance.pause()
            // Stops the bar from advancing while the audio is paused.
            binding.progressBar.finish()
            stopGifAnimation()
        }
    }

    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        if (!TextUtils.isEmpty(audioUrl)) {
            isPaused = false
            binding.playImage.setImageResource(R.drawable.icon_homework_recorder_pause)
            VideoPlayer.instance.resume()
            binding.progressBar.start()
            startGifAnimation()
        }

    }

    /**
     * 暂停或者开始 录音音频
     */
    private fun togglePlayPause() {
        // Playing (both flags false) pauses; paused but not finished resumes; finished (isSeeking
        // true) restarts from 0, whatever isPaused holds.
        if (isSeeking || isPaused) {
            if (!isSeeking) {
                resumePlayback()
            } else {
                startPlaybackAt(0)
            }
        } else {
            pausePlayback()
        }
    }

    private fun syncProgress() {
        // The bar is set to the player's current position before it starts, so it follows the
        // audio and not its own clock.
        binding.progressBar.setProgress(VideoPlayer.instance.getCurrentPosition().toLong())
        binding.progressBar.start()
    }

    private fun refreshSubmitButton() {
        // Media type shows "提交", recorder type shows "重新提交", and any other value hides the button.
        when (homeworkType) {
            HOMEWORK_TYPE_MEDIA -> showSubmitButton()

            HOMEWORK_TYPE_RECORDER -> showResubmitButton()

            else -> hideSubmitButton()
        }
    }

    private fun showResubmitButton() {
        binding.submitButton.visibility = View.VISIBLE
        binding.submitButton.setText("重新提交")
    }

    private fun hideSubmitButton() {
        binding.submitButton.visibility = View.INVISIBLE
    }

    private fun showSubmitButton() {
        binding.submitButton.visibility = View.VISIBLE
        binding.submitButton.setText("提交")
    }

    /**
     * Only the bar is stopped here; the play icon and flags are left as they are.
     */
    override fun onError() {
        binding.progressBar.finish()
    }

    /**
     * Pausing on touch keeps playback from moving the bar while the user drags it.
     */
    override fun onTouchStart(recorderProgressBar: LiMiRecorderProgressBar) {
        pausePlayback()
    }

    /**
     * Once the clip has finished, the player is started again at the dragged position through
     * startPlaybackAt; otherwise the live player seeks, and onSeekComplete resumes it.
     */
    override fun onTouchEnd(recorderProgressBar: LiMiRecorderProgressBar) {
        if (isSeeking) {
            startPlaybackAt(recorderProgressBar.getProgress().toInt())
        } else {
            VideoPlayer.instance.seekTo(recorderProgressBar.getProgress().toInt())
        }
    }

    /**
     * When the bar reaches its end, the clip counts as finished, so the next tap on play restarts
     * from 0.
     */
    override fun onFinished(recorderProgressBar: LiMiRecorderProgressBar?) {
        isSeeking = true
        binding.playImage.setImageResource(R.drawable.icon_homework_recorder_play)
    }

    /**
     * Each completed seek resumes playback, including the seek that onPrepared issues for a
     * nonzero start.
     */
    override fun onSeekComplete(mp: MediaPlayer) {
        resumePlayback()
    }

    override fun onCompletion() {
        isSeeking = true
    }

    override fun onPrepared() {
        if (seekPosition > 0) {
            VideoPlayer.instance.seekTo(seekPosition)
        } else {
            if (!isPaused) {
                syncProgress()
            }
        }
    }

    /**
     * The bar stops while buffering; it starts again through resumePlayback or syncProgress.
     */
    override fun onBuffering() {
        binding.progressBar.finish()
    }

    override fun onStop() {
        super.onStop()
        // A finished clip is not paused again, which keeps the play icon and GIF as onFinished
        // left them.
        if (!isSeeking) {
            pausePlayback()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player when the screen goes away.
        stopPlayback()
    }

    /**
     * 销毁资源
     */
    private fun stopPlayback() {
        if (!TextUtils.isEmpty(audioUrl)) {
            VideoPlayer.instance.release()
            binding.progressBar.finish()
            binding.playImage.setImageResource(R.drawable.icon_homework_recorder_play)
        }
    }

    /**
     * 提交 作业
     * @param url:音频地址
     */
    private fun sendHomeworkRequest(url: String?) {
        // With no request, the loading view is hidden and canSubmit restored; the let block below
        // is skipped.
        if (homeworkRequest == null) {
            hideLoading2()
            canSubmit = true
            ToastUtils.showShortToast("提交失败!");
        }
        homeworkRequest?.let {
            it.mediaStoreUrl = url ?: ""
            // Audio homework has no first frame, so an empty string is sent.
            it.firstFrame = ""
            it.mediaDuration = mediaDuration.toInt()
            it.mediaType = HOMEWORK_AUDIO

            /*
                判断是否是第一次作业，如果是第一次提交 需要传2
            */
            val isFirst = homeworkCapture?.homeworkStatus != 1
            it.action = if (isFirst) {
                "2"
            } else {
                "1"
            }

            // The request is sent as Gson JSON along with the first-submission flag.
            viewModel.submitHomeworkWithFlag(
                Gson().toJson(it),
                isFirst,
                object : JsonCallback<HttpResponse<HomeworkResponse>>() {
                    override fun onSuccess(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                        onSubmitResponse(url, response)
                    }

                    override fun onError(response: ApiResponse<HttpResponse<HomeworkResponse>>?) {
                        // The failure toast includes the exception message, and the failure is
                        // reported with 0 and 1.
                        ToastUtils.showShortToast("提交失败!" + response?.exception?.message)
                        hideLoading2()
                        canSubmit = true
                        DataGatherManager.getInstance().reportRequestState3531(
                            GatherDataManager.getInstance().getGatherData(),
                            0,
                            1
                        )
                    }
                })
        }
    }

    private fun onSubmitResponse(
        url: String?,
        response: ApiResponse<HttpResponse<HomeworkResponse>>?
    ) {
        // Reset before the response is inspected, so any outcome allows another attempt.
        canSubmit = true
        val homeworkResponseData = response?.body()?.data
        if (null != homeworkResponseData) {
            // Only submitStatus "1" counts as success; any other value, null included, is treated
            // as a failure and reported.
            if ("1".equals(homeworkResponseData.submitStatus)) { // 提交成功
                // A successful submission is cached under the request's qrCode, together with the
                // uploaded URL and the current time.
                if (homeworkCapture?.needCache == true) {
                    val cache = SubmitCache(url, TimeUtils.nowDateTime())
                    HomeworkSubmitCache.saveSubmitCache(homeworkRequest?.qrCode, cache)
                }
                // A positive delay in milliseconds postpones the finish on the main handler; for
                // example, 1500 finishes 1.5 s later, and the loading view stays up until then.
                if (ApiConfigManager.hwApiRequestDelay > 0) {
                    LiveApp.getMainHandler().postDelayed(kotlinx.coroutines.Runnable {
                        finishSubmitSuccess(homeworkResponseData)
                    },ApiConfigManager.hwApiRequestDelay.toLong())
                } else {
                    finishSubmitSuccess(homeworkResponseData)
                }
            } else {
                hideLoading2()
                ToastUtils.showShortToast("提交失败!");
                DataGatherManager.getInstance().reportRequestState3531(
                    GatherDataManager.getInstance().getGatherData(),
                    0,
                    1
                )
            }
        } else {
            hideLoading2()
            // Null data shows a toast, but no request state is reported.
            ToastUtils.showShortToast("homeworkSubmit data is null");
        }
    }

    private fun finishSubmitSuccess(homeworkResponseData: HomeworkResponse?) {
        hideLoading2()
        // Listeners get the "homework_submit_success" action with the server response before the
        // screen finishes.
        val event = GodIntent()
        event.setAction("homework_submit_success")
        event.putExtra("homeworkResponseData", homeworkResponseData)
        EventBus.post(event)
        ToastUtils.showShortToast("提交成功!")
        hideLoading2()
        DataGatherManager.getInstance().reportRequestState3531(
            GatherDataManager.getInstance().getGatherData(),
            1,
            1
        )
        finish()
    }


    /**
     * 上传 作业 音频
     */
    private fun onRecordingUploaded(url: String?) {
        // A null URL is ignored, and canSubmit stays unchanged.
        if (url != null) {
            if (!canSubmit) {
                return;
            }
            canSubmit = false;

            // For a mission no upload or request is made; the event carries a fresh
            // HomeworkResponse whose url is the path passed in.
            if (homeworkCapture != null && homeworkCapture!!.isMission) {
                canSubmit = true
                val event = GodIntent()
                event.setAction("homework_submit_success")

                val homeworkResponseData = HomeworkResponse();
                homeworkResponseData.url = url
                event.putExtra("homeworkResponseData", homeworkResponseData)
                EventBus.post(event)
                finish()
            } else {
                showLoading2()
                // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed
                // mid-upload.
                lifecycleScope.launch {
                    val uploadedUrl = uploadFile(url)
                    // An empty result from uploadFile marks the upload as failed.
                    if (uploadedUrl.isNotEmpty().not()) {
                        canSubmit = true
                        hideLoading2()
                        ToastUtils.showShortToast("提交失败!")
                    } else {
                        sendHomeworkRequest(uploadedUrl)
                    }
                }
            }
        }
    }

    /**
     * 上传 作业 音频
     */
    private suspend fun uploadFile(path: String): String {
        // Runs on the IO dispatcher; the attempt is reported before the upload, and any exception
        // is reported with its message, logged and turned into an empty string for the caller.
        return withContext(Dispatchers.IO) {
            try {
                DataGatherManager.getInstance().reportRequestError3533(
                    GatherDataManager.getInstance().getGatherData(),
                    1,
                    2,
                    ""
                )
                HomeworkUploader.getInstance().upload(path)
            } catch (e: Exception) {
                DataGatherManager.getInstance().reportRequestError3533(
                    GatherDataManager.getInstance().getGatherData(),
                    0,
                    2,
                    e.message
                )
                Logger.debug("capture picture uploadFile error: ${e.message}")
                ""
            }
        }
    }

    /**
     * 重新提交按钮
     */
    private fun onSubmitClicked() {
        // Recorder type goes back to RecorderActivity to record again, and media type asks for
        // confirmation first.
        when (homeworkType) {
            HOMEWORK_TYPE_RECORDER -> exitToRecorder(true)

            HOMEWORK_TYPE_MEDIA -> showRecordDialog()

            else -> {}
        }
    }

    /**
     * 提示框
     */
    private fun showRecordDialog() {
        if (dialog == null) {
            val builder = CommonDialog.Builder(this)
            builder.setTitle(getResources().getString(R.string.homework_playing_record_dialog_title))
            builder.setNegativeText(getResources().getString(R.string.homework_playing_record_dialog_left_text))
            builder.setPositiveText(getResources().getString(R.string.homework_playing_record_dialog_right_text))
            // The negative button submits the current audioUrl, while the positive button only
            // closes the dialog.
            builder.setListener(object : DialogButtonListener {
                override fun onNegativeClick() {
                    dialog?.dismiss()
                    onRecordingUploaded(audioUrl)
                }

                override fun onPositiveClick() {
                    dialog?.dismiss()
                }

            })
            dialog = builder.create()
        }
        dialog?.let {
            // The isShowing check keeps repeated taps from showing the same dialog twice.
            if (!it.isShowing) {
                it.show()
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_play -> {
                togglePlayPause()
            }

            R.id.tv_submit -> {
                // Playback is paused before any submit path, so the audio does not keep running
                // under the dialog or the upload.
                pausePlayback()
                onSubmitClicked()
            }

            R.id.iv_back -> onBackPressed()
        }
    }

    /**
     * Back never calls super; it goes through exitToRecorder(false), which stops playback and
     * finishes.
     */
    override fun onBackPressed() {
        exitToRecorder(false)
    }

    private fun exitToRecorder(isRecord: Boolean) {
        // The player is released before RecorderActivity starts, so the two screens do not share a
        // playing instance.
        stopPlayback()
        if (isRecord) {
            val intent =
                RecorderActivity.createIntent(
                    this, homeworkCapture, homeworkRequest
                )
            startActivity(intent)
        }
        finish()
    }

    /**
     * Keys and type codes shared by createIntent and readIntentExtras.
     */
    companion object  {
        const val IS_RECORD = "isRecord"
        const val HOMEWORK_TYPE = "homeworkType"
        const val HOMEWORK_CAPTURE = "homeworkCapture"
        const val HOMEWORK_REQUEST = "homeworkRequest"
        const val HOMEWORK_TYPE_MEDIA = 256
        const val HOMEWORK_TYPE_RECORDER = 512
        const val HOMEWORK_AUDIO = "audio"

        /**
         * The capture and request go in as Serializable extras, matching the getSerializableExtra
         * reads in readIntentExtras.
         */
        fun createIntent(
            ctx: Context, homeworkType: Int, homeworkCapture: HomeworkCapture?,
            homeworkRequest: HomeworkRequest?, isRecord: Boolean
        ): Intent {
            return Intent(ctx, PlayRecordingActivity::class.java).apply {
                putExtra(IS_RECORD, isRecord)
                putExtra(HOMEWORK_TYPE, homeworkType)
                putExtra(HOMEWORK_CAPTURE, homeworkCapture)
                putExtra(HOMEWORK_REQUEST, homeworkRequest)
            }
        }
    }


}
