/*
 * Runs the capture flow in a fixed order. resume starts the background thread; setSurfaceListener
 * makes the texture view open the camera once its surface exists; the opened device starts a
 * preview session; and startRecording swaps in a session that also feeds the MediaRecorder.
 * stopRecording tears the recording session down and returns to preview, pause closes the device
 * and frees the recorder, and release stops the thread. The device, session, request builder and
 * recorder are shared fields, touched both by callbacks on the camera thread and by the caller's
 * thread.
 */
package com.zenvenia.live.manager.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import base.common.app.callback.BitmapCallback;
import base.common.app.callback.Callback;

import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.camera.SizeSelectorKt;
import com.zenvenia.live.utils.storage.FileStorage;
import com.zenvenia.live.widget.layout.AutoFitTextureView;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Camera2 preview on an AutoFitTextureView and MediaRecorder video for the homework capture view.
 * Camera work runs on a background thread started by resume() and stopped by release(); results
 * for the view are posted to the main thread.
 */
public class EventDispatcher {

    private final Context context;
    private final AutoFitTextureView textureView;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    /**
     * Kept as a field so that updatePreview can rebuild the repeating request with the targets of
     * the current session.
     */
    private CaptureRequest.Builder requestBuilder;
    private MediaRecorder mediaRecorder;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    /**
     * Set in openCamera; createSession and setUpMediaRecorder both read it, so neither can work
     * before a matching camera has been found.
     */
    private Size videoSize;
    private int sensorOrientation;
    /**
     * Which lens openCamera looks for; switchCamera flips it between back and front.
     */
    private int lensFacing = CameraCharacteristics.LENS_FACING_BACK;
    private boolean flashOn;
    /**
     * Volatile because the session callback sets it on the camera thread while stopRecording reads
     * it on the caller's thread.
     */
    private volatile boolean recording;
    private String videoPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Opening is driven by the surface becoming available, so a camera is opened only once
            // the view has something to draw into.
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the view release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
    };

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // A disconnect is handled like an error: the device is closed and dropped, so later
            // calls see no camera.
            onError(camera, 0);
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
        }
    };

    public EventDispatcher(Context context, AutoFitTextureView textureView) {
        this.context = context;
        this.textureView = textureView;
    }

    public void setSurfaceListener() {
        textureView.setSurfaceTextureListener(surfaceListener);
    }

    /**
     * Opens the camera facing lensFacing. The recording size comes from chooseOptimalSize and also
     * serves as the preview size; the view is given its portrait ratio. The view size is not used.
     */
    @SuppressLint("MissingPermission")
    public void openCamera(int width, int height) {
        // Closing first means a reopen, as from switchCamera, does not leave the previous device
        // open; resume makes sure the handler for the callbacks exists.
        closeCamera();
        resume();
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Cameras are checked in list order, and the first one whose lens matches is used;
                // if none matches, nothing is opened and cameraDevice stays null.
                if (facing == null || facing != lensFacing) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // A device that reports no orientation is treated as 90 degrees; the value later
                // becomes the recorder's orientation hint.
                sensorOrientation = orientation == null ? 90 : orientation;
                videoSize = SizeSelectorKt.chooseOptimalSize(map);
                // Passing the height first turns a landscape size such as 1280x720 into a 720:1280
                // view ratio.
                textureView.setAspectRatio(videoSize.getHeight(), videoSize.getWidth());
                // The device arrives in stateCallback.onOpened on the background thread, which
                // then starts the preview.
                manager.openCamera(cameraId, stateCallback, backgroundHandler);
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void closeCamera() {
        closeSession();
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    private void closeSession() {
        if (session != null) {
            session.close();
            session = null;
        }
    }

    private void startPreview() {
        // A session needs both an open device and an available surface; without either there is
        // nothing to build it on.
        if (cameraDevice == null || !textureView.isAvailable()) {
            return;
        }
        try {
            createSession(CameraDevice.TEMPLATE_PREVIEW, null, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the session with one drawing to the preview and, with a callback, to the recorder,
     * which starts once the session is configured.
     */
    private void createSession(int template, Surface recorderSurface, BitmapCallback<String, String> cb) throws CameraAccessException {
        // A device has only one active session, so the old one is closed before the new one is
        // requested.
        closeSession();
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // The buffer is sized to videoSize, so preview frames match the size the recorder uses.
        texture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
        Surface previewSurface = new Surface(texture);
        requestBuilder = cameraDevice.createCaptureRequest(template);
        requestBuilder.addTarget(previewSurface);
        // Every surface added as a request target must also be among the session's outputs, which
        // is why the list grows along with the recorder target.
        List<Surface> surfaces = Collections.singletonList(previewSurface);
        if (recorderSurface != null) {
            requestBuilder.addTarget(recorderSurface);
            surfaces = Arrays.asList(previewSurface, recorderSurface);
        }
        cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession captureSession) {
                session = captureSession;
                updatePreview();
                if (cb != null) {
                    // The recorder starts only once the session exists, since no frames reach its
                    // surface before that; the callback then runs on the main thread with the
                    // output path.
                    mediaRecorder.start();
                    recording = true;
                    mainHandler.post(() -> cb.onSuccess(videoPath));
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession captureSession) {
                if (cb != null) {
                    // reset returns the recorder to its idle state, so setUpMediaRecorder can
                    // configure it again.
                    mediaRecorder.reset();
                    mainHandler.post(() -> cb.onFailure(videoPath));
                }
            }
        }, backgroundHandler);
    }

    public void startRecording(BitmapCallback<String, String> cb) {
        if (cameraDevice == null) {
            // With no open camera, the failure is reported at once on the caller's thread, with a
            // null path.
            cb.onFailure(null);
            return;
        }
        try {
            setUpMediaRecorder();
            // setUpMediaRecorder has to run first, because the recorder's surface exists only
            // after prepare.
            createSession(CameraDevice.TEMPLATE_RECORD, mediaRecorder.getSurface(), cb);
        } catch (IOException | CameraAccessException e) {
            e.printStackTrace();
            mediaRecorder.reset();
            cb.onFailure(videoPath);
        }
    }

    /**
     * Does nothing unless a recording is active. A too-short clip's file is deleted and null is
     * delivered; otherwise the preview restarts and the file path is delivered.
     */
    public void stopRecording(boolean tooShort, Callback<String> done) {
        if (!recording) {
            return;
        }
        recording = false;
        // The session is closed before the recorder stops, so no more frames are sent to its
        // surface.
        closeSession();
        try {
            // stop throws when no valid data was recorded.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // reset readies the same recorder for the next setUpMediaRecorder instead of creating a
        // new one.
        mediaRecorder.reset();
        if (tooShort) {
            FileUtils.deleteSingleFile(videoPath);
            done.accept(null);
            return;
        }
        // The preview is rebuilt with the preview template, since the recording session was closed
        // above.
        startPreview();
        done.accept(videoPath);
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void toggleFlash() {
        flashOn = !flashOn;
        // Takes effect on the running session at once; with no session the flag is kept and
        // applied when the next session is configured.
        updatePreview();
    }

    /**
     * Reopens at the view's size with the other lens; the front lens has no torch, so the flash
     * is turned off.
     */
    public void switchCamera() {
        lensFacing = lensFacing == CameraCharacteristics.LENS_FACING_BACK
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        flashOn = false;
        openCamera(textureView.getWidth(), textureView.getHeight());
    }

    public void resume() {
        // A second call while the thread is running does nothing, which is why openCamera can call
        // this every time.
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    public void release() {
        if (backgroundThread != null) {
            // quitSafely lets messages that are already due run before the looper stops.
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    public void pause() {
        closeCamera();
        if (mediaRecorder != null) {
            // The recorder is released here rather than in stopRecording, so setUpMediaRecorder
            // creates a new one for the next recording.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void updatePreview() {
        if (session == null) {
            return;
        }
        // CONTROL_MODE_AUTO keeps auto exposure, focus and white balance on for every repeating
        // frame.
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        // Torch mode keeps the light on continuously, as video needs.
        requestBuilder.set(CaptureRequest.FLASH_MODE, flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        try {
            // A new repeating request replaces the previous one, so calling this again after
            // toggleFlash changes the running stream.
            session.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void setUpMediaRecorder() throws IOException {
        if (mediaRecorder == null) {
            // Created once and reused after each reset. The setters below follow MediaRecorder's
            // required order: sources, then output format, then the output and encoding settings,
            // then prepare.
            mediaRecorder = new MediaRecorder();
        }
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // Each recording gets the path FileStorage returns, and that is the path the callbacks
        // deliver.
        videoPath = FileStorage.getVideoFilePath(context);
        mediaRecorder.setOutputFile(videoPath);
        // About 1.4 Mbit/s at 30 frames per second.
        mediaRecorder.setVideoEncodingBitRate(1400000);
        mediaRecorder.setVideoFrameRate(30);
        // The same size as the preview buffer set in createSession, since both come from
        // videoSize.
        mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The sensor orientation is written into the file's metadata so players rotate the clip;
        // the frames themselves are not rotated.
        mediaRecorder.setOrientationHint(sensorOrientation);
        mediaRecorder.prepare();
    }
}
