/*
 * Downloads an APK with a progress bar and installs it when done. The constructor inflates the
 * view, sizes the window and runs initDownload. initDownload takes the URL from AppUpdateUtils,
 * reuses a task that DownloadManager already holds for that URL, and starts it; the download
 * button retries through the same paths. An inner DownloadListener drives the UI: progress locks
 * the button and updates the bar, an error unlocks it, pauses the task and logs the cause chain,
 * and finishing dismisses the dialog and hands the file to ApkInstaller. Back presses and outside
 * touches cannot close it.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.log.Logger;

import app.net.StatisticsAgent;
import app.net.download.DownloadManager;
import app.net.download.DownloadTask;
import app.net.model.DownloadProgress;
import app.net.request.GetRequest;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.binding.DownloadProgressBinding;
import com.zenvenia.live.utils.AppUpdateUtils;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.ApkInstaller;
import com.ixnobex.baselibrary.utils.ViewUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.NumberFormat;

/**
 * 下载Dialog
 */

public class DownloadDialog extends Dialog implements View.OnClickListener {

    /**
     * Overwritten in initDownload by AppUpdateUtils.getUrl() whenever that URL is non-empty.
     */
    private String downloadUrl = "http://121.29.10.1/f5.market.mi-img.com/download/AppStore/0b8b552a1df0a8bc417a5afae3a26b2fb1342a909/com.qiyi.video.apk";

    private Context context;

    private DownloadProgressBinding binding;

    /**
     * Null until initDownload finds or creates a task. onClick uses that null check to choose
     * between initDownload and startDownload.
     */
    private DownloadTask downloadTask;
    /**
     * 下载百分比格式化对象
     */
    private NumberFormat percentFormat;

    public DownloadDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.binding = DownloadProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupWindow();

        initDownload();

        bindListeners();
        ViewUtils.initWindow(this.getWindow());
    }

    private void initDownload() {
        if (!TextUtils.isEmpty(AppUpdateUtils.getUrl())) {
            downloadUrl = AppUpdateUtils.getUrl();
            // Created only on this branch, which is also the only path that registers listeners,
            // so updateProgress always finds it set. For example, 0.256 prints as 26% in an
            // English locale.
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMinimumFractionDigits(0);

            // Attaches a new listener to the reused task so that this dialog's views receive its
            // events.
            if (DownloadManager.getInstance().hasTask(downloadUrl)) {
                downloadTask = DownloadManager.getInstance().getTask(downloadUrl);

                downloadTask.register(new DownloadListener("DownListener"));
            }

            if (downloadTask != null) {
                // 更新界面
                updateProgress(downloadTask.progress);
            }

            // When a task was reused, startDownload skips creating one and simply calls start on
            // it.
            startDownload();

        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Wraps the content, fades in and out, and uses a fully transparent background (color 0).
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.Animation_Fade);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void bindListeners() {
        binding.tvDownload.setOnClickListener(this);
    }

    /**
     * 暂停下载
     */
    private void pauseDownload() {
        if (downloadTask != null)
            downloadTask.pause();
    }


    /**
     * Maps the 0..1 fraction onto a bar with 10000 steps. For example, fraction 0.4567 gives
     * progress 4567 and text 46%.
     */
    private void updateProgress(DownloadProgress progress) {
        if (binding != null) {
            binding.tvProgress.setText(percentFormat.format(progress.fraction));
            int max = 10000;
            binding.progressBar.setMax(max);
            binding.progressBar.setProgress((int) (progress.fraction * max));
        }
    }

    private void startDownload() {
        if (downloadTask == null) {
            // The file goes under the app's external files dir "upgrade_apk", named
            // ApkInstaller.apkFileName.
            String saveDir = context.getExternalFilesDir("upgrade_apk") + File.separator;
            GetRequest<File> downloadRequest = StatisticsAgent.get(downloadUrl, null);
            downloadTask = DownloadManager.request(downloadUrl, downloadRequest);
            downloadTask.folder(saveDir);

            downloadTask.fileName(ApkInstaller.apkFileName);

            downloadTask.save();
            // The folder and name are set and the task is saved before the listener is attached
            // and start is called.
            downloadTask.register(new DownloadListener("DownListener"));
        }
        // Runs for both new and reused tasks, so a tap after an error calls start again on the
        // paused task.
        downloadTask.start();//开始下载
    }

    @Override
    public void onClick(View v) {
        // With no task yet, because the update URL was empty, the tap retries initDownload.
        // Otherwise it restarts the existing task.
        if (v.getId() == R.id.tv_download) {
            if (downloadTask == null) {
                initDownload();
            } else {
                startDownload();
            }
        }
    }

    @Override
    public void show() {
        NavBarUtils.setNotFocusable(getWindow());

        super.show();

        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }

    private class DownloadListener extends app.net.download.DownloadListener {

        public DownloadListener(String tag) {
            super(tag);
        }

        @Override
        public void onProgress(DownloadProgress progress) {
            if (binding != null) {
                binding.tvDownload.setText(ResourceUtils.getString(R.string.be_updating));
                binding.tvDownload.setTextColor(ResourceUtils.getColor(R.color.dialog_back_color));
                binding.tvDownload.setClickable(false);
                updateProgress(progress);
            }
        }

        @Override
        public void onError(DownloadProgress progress) {
            if (binding != null) {
                binding.tvDownload.setText(ResourceUtils.getString(R.string.to_download));
                binding.tvDownload.setTextColor(ResourceUtils.getColor(R.color.download_btn));
                binding.tvDownload.setClickable(true);
                pauseDownload();
            }
            StringBuffer sb = new StringBuffer();
            Throwable throwable = progress.error;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            Throwable cause = throwable.getCause();
            // 循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            String result = sw.toString();
            result = sb.append(result).toString();
            Logger.error(result);
        }

        @Override
        public void onFinish(File file, DownloadProgress progress) {
            if (context == null) {
                return;
            }

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }

            File apkFile = new File(downloadTask.progress.savePath);
            DownloadDialog.this.dismiss();
            ApkInstaller.installApk(LiveApp.sInstance, file);
        }

        @Override
        public void onRemove(DownloadProgress progress) {

        }
    }

}
