/*
 * Wraps the legacy android.hardware.Camera API in a process-wide singleton that drives preview,
 * still capture, video recording, touch focus, zoom and flash. startPreview opens the camera and
 * runs setupCamera, which chooses focus mode, JPEG format, video size and preview and picture
 * sizes from SizeCache tables before starting the preview on a SurfaceTexture. takePicture, zoom
 * and focusAt do nothing useful until a camera is open, while startRecording opens and configures
 * one itself if needed. An accelerometer listener keeps orientation current, and capture and
 * recording turn it into a rotation. The camera, its cached parameters and the recording flag are
 * shared by all of these calls, and releaseCamera or releaseInstance ends the session.
 */
package com.zenvenia.live.media.video;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import base.common.app.callback.BitmapCallback;
import base.common.app.callback.Callback;
import base.common.app.callback.OnConfirmKeyClickListener;
import base.common.app.callback.PkCloseCallback;

import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.storage.FileStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraController implements Camera.PreviewCallback {
    /**
     * Single shared instance, created by getInstance and cleared by releaseInstance after its
     * camera is released.
     */
    private static volatile CameraController instance;

    private Camera camera;
    /**
     * Last parameters read or applied; zoom and startRecording reuse this cached object when it is
     * not null instead of reading fresh ones.
     */
    private Camera.Parameters parameters;
    private CameraType cameraType = CameraType.TYPE_CAMERA_PICTURE;
    private FlashMode flashMode = FlashMode.TYPE_FLASH_AUTO;
    /**
     * Stays -1 when no camera of that facing is found by findCameras.
     */
    private int cameraId = -1;
    private int backCameraId = -1;
    private int frontCameraId = -1;
    /**
     * Both caches group the camera's supported sizes by aspect ratio and are rebuilt on every
     * setupCamera call.
     */
    private final SizeCache previewSizes = new SizeCache();
    private final SizeCache pictureSizes = new SizeCache();
    private int previewWidth;
    private int previewHeight;
    private AspectRatio previewRatio;
    private boolean recording = false;
    private MediaRecorder recorder;
    /**
     * Latest value from RotationHelper, written by the accelerometer listener; startRecording and
     * takePicture add 90 to it to get their rotation.
     */
    private int orientation = 0;
    private SensorManager sensorManager = null;
    private int captureRotation;
    private int videoWidth;
    private int videoHeight;
    private String videoPath;
    /**
     * Counts failed autofocus attempts in focusAt; reset to 0 once focusing succeeds or retries
     * run out.
     */
    int focusRetries = 0;
    /**
     * Picture zoom accumulates into zoomLevel, which video zoom then uses as its lowest allowed
     * step; lastZoom keeps video zoom from reapplying the same step.
     */
    private int zoomLevel = 0;//current zoom level
    private int lastZoom = 0;//last zoom level
    /**
     * Set while a still capture is in flight so overlapping takePicture calls are ignored; cleared
     * in the JPEG callback or on failure.
     */
    private final AtomicBoolean capturing = new AtomicBoolean(false);
    /**
     * Both are derived from the view size in landscape order (longer side first) during
     * setupCamera.
     */
    private AspectRatio ratio;
    private Point viewSize;

    /**
     * Starts on the back camera; if none exists, cameraId stays -1.
     */
    private CameraController() {
        findCameras();
        cameraId = backCameraId;
    }

    /**
     * Pairs with stopOrientationListener, which unregisters the same listener object; the
     * SensorManager is looked up once and reused.
     */
    public void startOrientationListener(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Does nothing if a camera is already open; if opening fails the exception is printed and
     * camera stays null, which every caller checks.
     */
    private synchronized void openCamera(Context context) {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
                camera.enableShutterSound(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MediaRecorder needs the camera unlocked before setCamera, and its sources set before the
     * profile or output format and the output file, so these steps must keep this order before
     * prepare.
     */
    private void prepareRecorder(Context context) {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        recorder.reset();
        camera.unlock();
        recorder.setCamera(camera);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        setRecorderProfile();
        // The path is kept so stopRecording can either return it or delete the file on cancel.
        videoPath = new File(FileStorage.getVideoFilePath(context)).getAbsolutePath();
        recorder.setOutputFile(videoPath);
    }

    /**
     * Relocks the camera after the recorder is released so the app can drive it again; if any step
     * throws, the remaining steps are skipped.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.reset();
                recorder.release();
                recorder = null;
                camera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the current parameters, picks the continuous focus mode matching cameraType, requests
     * JPEG at quality 100 and stabilization, fixes the video size, chooses preview and picture
     * sizes, applies everything in one setParameters call and finally reapplies the flash mode.
     */
    private void setupCamera(Context context, int width, int height) {
        if (camera != null) {
            parameters = camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            //set auto focus mode
            if (cameraType == CameraType.TYPE_CAMERA_PICTURE) {
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            } else {
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
            //choose best picture format jpeg
            List<Integer> supportedPictureFormats = parameters.getSupportedPictureFormats();
            if (supportedPictureFormats.contains(ImageFormat.JPEG)) {
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.setJpegQuality(100);
            }
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
            //set video size
            List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
            // Falls back to 640x480 when the camera lists no separate video sizes.
            if (isNotEmpty(supportedVideoSizes)) {
                Point videoSize = VideoSizeUtils.findVideoSize(parameters);
                videoWidth = videoSize.x;
                videoHeight = videoSize.y;
            } else {
                videoWidth = 640;
                videoHeight = 480;
            }
            //set preview size
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
            if (isNotEmpty(supportedPreviewSizes) && isNotEmpty(supportedPictureSizes)) {
                previewSizes.clear();
                for (Camera.Size size : supportedPreviewSizes) {
                    previewSizes.addSize(new PreviewSize(size.width, size.height));
                }
                pictureSizes.clear();
                for (Camera.Size size : supportedPictureSizes) {
                    pictureSizes.addSize(new PreviewSize(size.width, size.height));
                }
                // Puts the longer side first, so a 1080x1920 view gives the ratio 1920:1080 and
                // viewSize (1920, 1080).
                boolean swappedDimensions = width > height;
                ratio = AspectRatio.of(swappedDimensions ? width : height,
                        swappedDimensions ? height : width);
                viewSize = new Point(swappedDimensions ? width : height, swappedDimensions ? height : width);
                // A ratio set through setPreviewRatio, or found on an earlier call, is kept; only
                // the first setup with none uses the view's ratio.
                if (previewRatio == null) {
                    previewRatio = ratio;
                }
                chooseSizes(width, height, previewRatio);
            }
            camera.setParameters(parameters);

            // The preview is always rotated by 90 degrees, whichever camera is in use.
            camera.setDisplayOrientation(90);
            // applyFlashMode reads the parameters again after they are applied and replaces the
            // cached object.
            applyFlashMode(context, flashMode);
        }
    }

    private boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The 480p camcorder profile sets format, encoders and size in one call; without it the
     * recorder is set up by hand as MPEG-4 with H.264 and AAC at the chosen video size and 1.4
     * Mbit/s.
     */
    private void setRecorderProfile() {
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            recorder.setProfile(camcorderProfile);
        } else {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(videoWidth, videoHeight);
            recorder.setVideoEncodingBitRate(1400000);
        }
    }

    /**
     * Maps a point on the preview to the camera's -1000..1000 area coordinates as a square of 300
     * times coefficient units; for x = 540 on a 1080-wide preview with coefficient 1 the centre
     * maps to 0 and left becomes -150, so the square spans -150..150.
     */
    private Rect calculateFocusArea(float x, float y, float coefficient, Camera.Size camSize) {
        int areaSize = (int) (coefficient * 300.0f);
        int left = clamp((int) (x / camSize.width * 2000 - 1000) - areaSize / 2, -1000, 1000);
        int top = clamp((int) (y / camSize.height * 2000 - 1000) - areaSize / 2, -1000, 1000);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top),
                Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Bounds are inclusive.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Returns an exact match at once; otherwise the ratio with the smallest difference of at most
     * 0.15, with later ties winning; otherwise the last ratio iterated; and null when the cache
     * holds no ratios.
     */
    private AspectRatio findClosestRatio(AspectRatio targetRatio, SizeCache sizeCache) {
        float minDiff = 0.15f;
        AspectRatio suitableRatio = null;
        Set<AspectRatio> ratios = sizeCache.getRatios();
        AspectRatio selectedRatio = null;
        for (AspectRatio ratio : ratios) {
            if (ratio.equals(targetRatio)) {
                return ratio;
            }
            float diff = ratio.difference(targetRatio);
            if (diff <= minDiff) {
                minDiff = diff;
                suitableRatio = ratio;
            }
            selectedRatio = ratio;
        }
        if (suitableRatio != null) {
            return suitableRatio;
        }
        return selectedRatio;
    }

    /**
     * When no sizes exist for the preview ratio, the closest ratio found is also stored in the
     * field, so later setups start from it; picture sizes always aim at the 16:9 default instead.
     */
    private void chooseSizes(int width, int height, AspectRatio previewRatio) {
        try {
            SortedSet<PreviewSize> previewSizes = this.previewSizes.getSizes(previewRatio);
            if (previewSizes == null) {
                this.previewRatio = previewRatio = findClosestRatio(previewRatio, this.previewSizes);
                previewSizes = this.previewSizes.getSizes(previewRatio);
            }
            PreviewSize size = chooseSize(previewSizes, width, height);
            previewWidth = size.getWidth();
            previewHeight = size.getHeight();
            parameters.setPreviewSize(size.getWidth(), size.getHeight());

            AspectRatio pictureRatio = RatioConstants.defaultRatio;
            SortedSet<PreviewSize> pictureSizes = this.pictureSizes.getSizes(pictureRatio);
            if (pictureSizes == null) {
                pictureRatio = findClosestRatio(pictureRatio, this.pictureSizes);
                pictureSizes = this.pictureSizes.getSizes(pictureRatio);
            }
            size = chooseSize(pictureSizes, width, height);
            parameters.setPictureSize(size.getWidth(), size.getHeight());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sizes are ascending by area, so this returns the smallest size covering both requested
     * dimensions, or the largest one if none does; for a request of 1080x1920 against 1280x720 and
     * 1920x1080, no height reaches 1920, so 1920x1080 is returned. A zero dimension returns the
     * smallest size.
     */
    private PreviewSize chooseSize(SortedSet<PreviewSize> sizes, int width, int height) {
        if (width == 0 || height == 0) {
            return sizes.first();
        }
        PreviewSize selectedSize = null;
        for (PreviewSize size : sizes) {
            selectedSize = size;
            if (width <= size.getWidth() && height <= size.getHeight()) {
                break;
            }
        }
        return selectedSize;
    }

    /**
     * Releases the camera before dropping the instance; the next getInstance builds a new
     * controller and looks up the cameras again.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.releaseCamera();
            instance = null;
        }
    }

    /**
     * When several cameras share a facing, the one with the highest index is kept.
     */
    private void findCameras() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            switch (cameraInfo.facing) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    backCameraId = i;
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    frontCameraId = i;
                    break;
            }

        }
    }

    /**
     * Only the first two accelerometer values are passed to RotationHelper; accuracy changes are
     * ignored.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] accelVals = event.values;
                orientation = RotationHelper.computeRotation(accelVals[0], accelVals[1]);
            }
        }
    };

    /**
     * The synchronized method already serialises callers, so the inner class lock repeats that
     * guard.
     */
    public static synchronized CameraController getInstance() {
        if (instance == null) {
            synchronized (CameraController.class) {
                if (instance == null) {
                    instance = new CameraController();
                }
            }
        }
        return instance;
    }

    public void setPreviewRatio(AspectRatio previewRatio) {
        this.previewRatio = previewRatio;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Returns without change when the device lacks a flash or the front camera is in use; AUTO,
     * and any mode not listed in the switch, maps to the auto flash setting. The flashMode field
     * is not updated here.
     */
    public void applyFlashMode(Context context, FlashMode flashMode) {
        try {
            if (!hasFlash(context)) return;
            if (cameraId != backCameraId) return;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                String flashModeString = Camera.Parameters.FLASH_MODE_AUTO;
                switch (flashMode) {
                    case TYPE_FLASH_ON:
                        flashModeString = Camera.Parameters.FLASH_MODE_ON;
                        break;
                    case TYPE_FLASH_OFF:
                        flashModeString = Camera.Parameters.FLASH_MODE_OFF;
                        break;
                    case TYPE_FLASH_MODE_TORCH:
                        flashModeString = Camera.Parameters.FLASH_MODE_TORCH;
                        break;
                }
                parameters.setFlashMode(flashModeString);
                camera.setParameters(parameters);
                this.parameters = parameters;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scans every system feature for the camera-flash feature name.
     */
    private boolean hasFlash(Context context) {
        FeatureInfo[] info = context.getPackageManager().getSystemAvailableFeatures();
        boolean hasFlash = false;
        for (FeatureInfo featureInfo : info) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
                hasFlash = true;
                break;
            }
        }
        return hasFlash;
    }

    /**
     * Acts only when the camera supports both zoom and smooth zoom. Video zoom works only while
     * recording and treats distance / 40 as an absolute step, so a distance of 200 gives step 5,
     * applied only within the maximum, at or above zoomLevel and different from the last step.
     * Picture zoom works only when not recording and adds distance / 50 to zoomLevel, clamped to
     * 0..max, so level 2 with a distance of -150 becomes 0.
     */
    public void zoom(float distance, CameraType type) {
        if (camera == null) return;
        if (parameters == null) {
            parameters = camera.getParameters();
        }
        if (parameters.isZoomSupported() && parameters.isSmoothZoomSupported()) {
            switch (type) {
                case TYPE_CAMERA_VIDEO:
                    if (!recording) {
                        return;
                    } else if (distance >= 0) {
                        int mZoomStep = (int) (distance / 40.0f);
                        if (mZoomStep <= parameters.getMaxZoom() && mZoomStep >= zoomLevel && lastZoom != mZoomStep) {
                            parameters.setZoom(mZoomStep);
                            camera.setParameters(parameters);
                            lastZoom = mZoomStep;
                        }
                    }
                    break;
                case TYPE_CAMERA_PICTURE:
                    if (recording) {
                        return;
                    } else {
                        int mZoomStep = (int) (distance / 50.0f);
                        int maxZoom = parameters.getMaxZoom();
                        if (mZoomStep < maxZoom) {
                            zoomLevel = zoomLevel + mZoomStep;
                            if (zoomLevel < 0) {
                                zoomLevel = 0;
                            } else if (zoomLevel > parameters.getMaxZoom()) {
                                zoomLevel = parameters.getMaxZoom();
                            }
                            parameters.setZoom(zoomLevel);
                            camera.setParameters(parameters);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {

    }

    public void startRecording(Context context, int width, int height, final BitmapCallback<String, String> callback) {
        // For example, orientation 0 gives 90 and orientation 270 gives 0.
        int recordRotation = (orientation + 90) % 360;
        // An open camera has its preview callback removed; a closed one is opened and configured,
        // though no preview is started.
        if (camera != null) {
            camera.setPreviewCallback(null);
        } else {
            openCamera(null);
            setupCamera(context, width, height);
        }
        if (camera == null) return;
        // A second call while recording returns without calling back.
        if (recording) return;
        if (parameters == null) {
            parameters = camera.getParameters();
        }
        if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setParameters(parameters);
        }

        Matrix matrix = new Matrix();
        if (cameraId == backCameraId) {
            matrix.setRotate(recordRotation);
        } else if (cameraId == frontCameraId) {
            matrix.setRotate(270);
        }

        // Leaves the camera unlocked and owned by the recorder until releaseRecorder locks it
        // again.
        prepareRecorder(context);

        // The front camera is mirrored, so the hints 90 and 270 are swapped. For example,
        // recordRotation 90 is recorded with hint 270.
        if (cameraId == frontCameraId) {
            if (recordRotation == 90) {
                recorder.setOrientationHint(270);
            } else if (recordRotation == 270) {
                recorder.setOrientationHint(90);
            } else {
                recorder.setOrientationHint(recordRotation);
            }
        } else {
            recorder.setOrientationHint(recordRotation);
        }

        // On success the recording flag is set before the callback gets an empty string; on
        // failure the recorder is released, which relocks the camera, and the callback's failure
        // path runs.
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
            callback.onSuccess("");
        } catch (Exception ex) {
            recording = false;
            ex.printStackTrace();
            releaseRecorder();
            callback.onFailure("");
        }
    }

    /**
     * Reports (null, false) straight away when no camera is open.
     */
    public void takePicture(final OnConfirmKeyClickListener<Bitmap, Boolean> listener) {
        if (camera == null) {
            if (listener != null) listener.onConfirm(null, false);
            return;
        }
        // For example, orientation 270 gives 0 and orientation 0 gives 90.
        captureRotation = Math.abs(orientation + 90) % 360;
        try {
            // A call made while a capture is still in flight is dropped and its listener is never
            // called.
            if (!capturing.getAndSet(true)) {
                // Only the JPEG callback is passed, so no shutter or raw data is requested.
                camera.takePicture(null, null, (byte[] data, Camera camera) -> {
                    capturing.set(false);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Matrix matrix = new Matrix();
                    // The back camera's image is rotated by captureRotation; the front camera's is
                    // rotated by 360 minus it and then flipped horizontally, so a rotation of 90
                    // becomes 270 before the flip.
                    if (cameraId == backCameraId) {
                        matrix.setRotate(captureRotation);
                    } else if (cameraId == frontCameraId) {
                        matrix.setRotate(360 - captureRotation);
                        matrix.postScale(-1, 1);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (listener != null) {
                        // The flag is true only when the rotation is 90 or 270.
                        listener.onConfirm(bitmap, captureRotation == 90 || captureRotation == 270);
                    }
                });
            }
        } catch (Exception ex) {
            // Any failure releases the camera as well as clearing the capture flag, so a new
            // preview is needed afterwards.
            capturing.set(false);
            ex.printStackTrace();
            releaseCamera();
            if (listener != null) listener.onConfirm(null, false);
        }
    }

    /**
     * Detaches the preview but keeps the camera open, unlike releaseCamera.
     */
    public void stopPreview() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.setPreviewDisplay(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless a recording is running, and then only if a recorder exists.
     */
    public void stopRecording(boolean cancel, final Callback<String> callback) {
        if(!recording) return;
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);

            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                recorder = new MediaRecorder();
            } finally {
                releaseRecorder();
                recording = false;
            }

            // A cancelled recording has its file deleted and the callback gets null; otherwise the
            // preview is stopped before the path is handed back.
            if (cancel) {
                FileUtils.deleteSingleFile(videoPath);
                callback.accept(null);
                return;
            }
            stopPreview();
            callback.accept(videoPath);
        }
    }

    public void stopOrientationListener(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * Swaps between the back and front ids, closes the current camera and restarts the preview on
     * the same texture.
     */
    public synchronized void switchCamera(Context context, SurfaceTexture surfaceTexture, int width, int height) {
        cameraId = cameraId == backCameraId ? frontCameraId : backCameraId;
        releaseCamera();
        startPreview(context, surfaceTexture, width, height);
    }

    /**
     * Toggles between auto and torch; ON or OFF also go to torch, since only AUTO is checked.
     */
    public void toggleFlash(Context context) {
        if (flashMode == FlashMode.TYPE_FLASH_AUTO) {
            flashMode = FlashMode.TYPE_FLASH_MODE_TORCH;
        } else {
            flashMode = FlashMode.TYPE_FLASH_AUTO;
        }

        applyFlashMode(context, flashMode);
    }

    /**
     * Sets a 300-unit focus area weighted 800 and, where supported, a 450-unit metering area
     * weighted 1000, switches to one-shot auto focus and restores the earlier focus mode once
     * focusing ends. Failed attempts retry while focusRetries is 10 or less, up to 11 retries, and
     * the callback runs once at the end, or at once when focus areas are unsupported or an
     * exception occurs.
     */
    public void focusAt(final float x, final float y, final PkCloseCallback callback) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size camSize = parameters.getPreviewSize();

            Rect focusRect = calculateFocusArea(x, y, 1.0f, camSize);
            Rect meteringRect = calculateFocusArea(x, y, 1.5f, camSize);

            // Stops any autofocus already running before the new areas are applied.
            camera.cancelAutoFocus();

            int maxNumFocusAreas = parameters.getMaxNumFocusAreas();
            boolean supportedFocus = maxNumFocusAreas > 0;
            if (!supportedFocus) {
                callback.onClose();
                return;
            }
            List<Camera.Area> focusAreaList = new ArrayList<>();
            focusAreaList.add(new Camera.Area(focusRect, 800));
            parameters.setFocusAreas(focusAreaList);

            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreaList = new ArrayList<>();
                meteringAreaList.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreaList);
            }

            final String focusMode = parameters.getFocusMode();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            camera.setParameters(parameters);
            camera.autoFocus((boolean success, Camera camera) -> {
                if (!success && focusRetries <= 10) {
                    focusRetries++;
                    focusAt(x, y, callback);
                    return;
                }
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(focusMode);
                camera.setParameters(params);
                focusRetries = 0;
                callback.onClose();
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onClose();
        }
    }

    /**
     * Preview callbacks and preview are stopped before release; if any step throws, camera keeps
     * its reference.
     */
    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.setPreviewDisplay(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback runs whether or not the camera could be opened.
     */
    public void ensureCameraOpen(Context context, PkCloseCallback callback) {
        if (camera == null) {
            openCamera(context);
        }
        callback.onClose();
    }

    /**
     * Does nothing without a texture; opens the camera if needed, configures it for the given
     * size, attaches the texture, registers this object for frames and starts the preview,
     * releasing the camera if any step throws.
     */
    public void startPreview(Context context, SurfaceTexture surfaceTexture, int width, int height) {
        if (surfaceTexture == null) return;
        openCamera(context);
        if (camera != null) {
            try {
                setupCamera(context, width, height);
                camera.setPreviewTexture(surfaceTexture);
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
                releaseCamera();
            }
        }
    }

    public AspectRatio getRatio() {
        return ratio;
    }

    public Point getViewSize() {
        return viewSize;
    }

    public AspectRatio getPreviewRatio() {
        return previewRatio;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Returns the live cache that setupCamera rebuilds, not a copy.
     */
    public SizeCache getPreviewSizes() {
        return previewSizes;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * Reflects the requested mode even when applyFlashMode skipped it because there is no flash or
     * the front camera is active.
     */
    public boolean isTorchOn() {
        return flashMode == FlashMode.TYPE_FLASH_MODE_TORCH;
    }

    /**
     * Chooses the continuous focus mode in setupCamera and which zoom branch is taken.
     */
    public enum CameraType {
        TYPE_CAMERA_PICTURE, TYPE_CAMERA_VIDEO
    }

    /**
     * Mapped to the camera's flash strings in applyFlashMode.
     */
    public enum FlashMode {
        TYPE_FLASH_AUTO, TYPE_FLASH_ON, TYPE_FLASH_OFF, TYPE_FLASH_MODE_TORCH
    }

}
