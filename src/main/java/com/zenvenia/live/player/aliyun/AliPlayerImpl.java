/*
 * Adapts the AliPlayer SDK to the BasePlayer API. The constructor builds a player with software
 * decoding and aspect-fit scaling, turns SEI delivery on or off with the mix flag, and subscribes
 * to info and state events. Those events are cached in fields, and the position getters, isPlaying
 * and snapShot read the cache instead of querying the SDK. Most other methods forward directly to
 * the SDK or wrap the caller's listener in an SDK listener. SEI payloads are decoded, split into
 * top-level brace-delimited objects and passed to the info listener one by one.
 */
package com.zenvenia.live.player.aliyun;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.zenvenia.live.player.BasePlayer;

import app.log.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 阿里云播放器实现
 */
public class AliPlayerImpl extends BasePlayer {

    private AliPlayer player;
    /**
     * This is the last state code the SDK reported, also forced to 3 by notifyPrepared; isPlaying
     * tests for 3 and snapShot accepts 3 through 6.
     */
    private int playState = 0;
    private ErrorListener errorListener;
    private SnapshotListener snapShotListener;

    /**
     * These positions are cached from info events and stay 0 until the SDK reports them.
     */
    private long currentPosition = 0;
    private long bufferPosition = 0;

    AliPlayerImpl(Context context, boolean isMix, SurfaceView surfaceView) {
        // 创建播放器
        player = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        // 设置不是用硬件播放器
        player.enableHardwareDecoder(false);
        // 一些配置
        PlayerConfig playerConfig = player.getConfig();
        // SEI data delivery is enabled only when isMix is true.
        playerConfig.mEnableSEI = isMix;
        player.setConfig(playerConfig);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

        player.setOnInfoListener(this::onInfo);
        player.setOnStateChangedListener(this::onStateChanged);
    }

    /**
     * 将单个字符串中的多个JSON对象分割为单独的字符串列表
     *
     * @param jsonString 包含多个JSON对象的字符串
     * @return 分割后的JSON字符串列表
     */
    private List<String> splitJsonObjects(String jsonString) {
        List<String> jsonObjects = new ArrayList<>();
        if (TextUtils.isEmpty(jsonString)) {
            return jsonObjects;
        }

        // 当前JSON对象的起始位置
        int startIndex = -1;

        // 花括号的嵌套深度
        int braceCount = 0;

        // The text is scanned once while tracking brace depth, and text outside braces is dropped.
        // Example: a{"x":1}b{"y":{"z":2}} yields {"x":1} and {"y":{"z":2}}.
        for (int i = 0; i < jsonString.length(); i++) {
            char c = jsonString.charAt(i);

            if (c == '{') {
                if (braceCount == 0) {
                    startIndex = i;
                }
                braceCount++;
            } else if (c == '}') {
                // A stray '}' at depth 0 is ignored instead of driving the depth negative, and
                // since startIndex is -1 nothing is added.
                if (braceCount > 0) {
                    braceCount--;
                }
                if (braceCount == 0 && startIndex >= 0) {
                    jsonObjects.add(jsonString.substring(startIndex, i + 1));
                    startIndex = -1;
                }
            }
        }
        // An object still open at the end of the text is not returned.
        return jsonObjects;
    }


    private void onInfo(InfoBean infoBean) {
        if (infoBean != null) {
            // Buffered and current positions are cached from their info codes; every non-null info
            // event, whatever its code, is then also passed to the error listener with its code
            // value and message.
            switch (infoBean.getCode()) {
                case BufferedPosition:
                    bufferPosition = infoBean.getExtraValue();
                    break;
                case CurrentPosition:
                    currentPosition = infoBean.getExtraValue();
                    break;
            }
            if (errorListener != null) {
                errorListener.onError(infoBean.getCode().getValue(), infoBean.getExtraMsg());
            }
        }
    }

    private void onStateChanged(int state) {
        playState = state;
    }

    @Override
    public void setScaleMode(ScaleMode scaleMode) {
        if (player == null) {
            return;
        }
        // Each API scale mode maps one-to-one onto the SDK's mode; any other value leaves the
        // current mode unchanged.
        switch (scaleMode) {

            case SCALE_ASPECT_FIT:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                break;
            case SCALE_ASPECT_FILL:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                break;
            case SCALE_TO_FILL:
                player.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL);
                break;
            default:
                break;
        }
    }

    /**
     * 设置跳转完成回调。
     */
    @Override
    public void setCompletionListener(CompletionListener listener) {
        player.setOnSeekCompleteListener(listener::onComplete);
    }

    /**
     * 设置播放源地址。
     */
    @Override
    public void setDataSource(String url) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        player.setDataSource(urlSource);
        // Preparation is started here as part of setting the source.
        player.prepare();
    }

    /**
     * 播放器销毁。
     */
    @Override
    public void destroy() {
        player.release();
    }

    /**
     * 设置SEI数据监听。
     */
    @Override
    public void setInfoListener(InfoListener listener) {
        Logger.error("AliPlayer设置SEI监听器");

        // 设置播放器的SEI数据监听
        player.setOnSeiDataListener((type, data) -> onSeiData(listener, type, data));
    }


    private void onSeiData(InfoListener listener, int type, byte[] data) {

        // Each SEI event gives the listener at least one call: an empty string for empty or
        // brace-free data, otherwise each extracted object in order.
        if (data == null || data.length == 0) {
            listener.onInfo("");
            return;
        }

        try {
            // 将字节数组转换为字符串，使用UTF-8编码
            String dataText = new String(data, StandardCharsets.UTF_8);
            if (TextUtils.isEmpty(dataText)) {
                listener.onInfo("");
                return;
            }
            // 拆分出其中的JSON对象
            List<String> jsonObjects = splitJsonObjects(dataText);

            // 如果没有找到JSON对象，则截取第一个'{'到最后一个'}'之间的内容
            if (jsonObjects.isEmpty()) {
                // 检查是否包含成对的花括号
                if (dataText.indexOf('{') >= 0 && dataText.lastIndexOf('}') > dataText.indexOf('{')) {
                    int start = dataText.indexOf('{');
                    int end = dataText.lastIndexOf('}');
                    String json = dataText.substring(start, end + 1);
                    listener.onInfo(json);
                    return;
                }
                listener.onInfo("");
            } else {
                // 找到多个JSON对象，按顺序发送
                for (String json : jsonObjects) {

                    listener.onInfo(json);
                }
            }

        } catch (Exception e) {
            // 异常处理，避免崩溃
            Logger.error("AliPlayer SEI解析异常: " + e.getMessage());
            e.printStackTrace();
            // Any failure, including one thrown by the listener itself, ends with an empty string
            // being delivered.
            listener.onInfo("");
        }
    }

    /**
     * 关闭播放器日志（忽略传入参数）。
     */
    @Override
    public void enableLog(boolean enabled) {
        player.enableLog(false);
    }

    /**
     * 设置加载中回调。
     */
    @Override
    public void setLoadingListener(LoadingListener listener) {
        // Only the begin and end events are forwarded; progress updates are dropped.
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                listener.onLoadingBegin();
            }

            @Override
            public void onLoadingProgress(int progress, float v) {
            }

            @Override
            public void onLoadingEnd() {
                listener.onLoadingEnd();
            }
        });
    }

    /**
     * 获取当前缓冲进度。
     */
    @Override
    public long getBufferPosition() {
        // This is the value cached from the last info event, not a live query, and it is 0 before
        // any such event.
        return bufferPosition;
    }

    /**
     * 获取当前播放进度。
     */
    @Override
    public long getCurrentPosition() {
        // Like the buffer position, this is the cached value from info events.
        return currentPosition;
    }


    /**
     * 获取播放文件的总时长。
     */
    @Override
    public long getDuration() {
        return player.getDuration();
    }

    /**
     * 设置首帧渲染开始的回调。
     */
    @Override
    public void setFinishListener(FinishListener listener) {
        player.setOnRenderingStartListener(listener::onFinish);
    }


    /**
     * 设置播放完成回调
     */
    @Override
    public void setBufferingListener(BufferingListener listener) {
        player.setOnCompletionListener(listener::onBuffering);
    }

    /**
     * 当前是否处于播放状态。
     */
    @Override
    public boolean isPlaying() {
        // The answer comes from the cached state, so it reflects the last state event or prepared
        // notification.
        return playState == 3;
    }

    /**
     * 设置播放准备就绪回调。
     */
    @Override
    public void setPreparedListener(PreparedListener listener) {
        player.setOnPreparedListener(() -> notifyPrepared(listener));

    }


    private void notifyPrepared(PreparedListener listener) {
        // The cached state is set to 3 before notifying, so isPlaying returns true and snapShot is
        // allowed from the prepared callback onward.
        playState = 3;
        listener.onPrepared();
    }

    /**
     * 设置截屏回调监听。
     */
    @Override
    public void setSnapshotListener(SnapshotListener listener) {
        // The listener is kept so that snapShot can return null to it directly when no snapshot is
        // taken; the SDK's width and height are not passed on.
        snapShotListener = listener;
        player.setOnSnapShotListener((bitmap, width, height) -> listener.onSnapshot(bitmap));
    }

    /**
     * 设置播放信息回调
     */
    @Override
    public void setErrorListener(ErrorListener listener) {
        // The listener is only stored here; onInfo calls it.
        errorListener = listener;

    }

    /**
     * 设置播放错误回调
     */
    @Override
    public void setEventListener(EventListener listener) {
        // SDK error events reach the caller's event listener as a code value and message; a null
        // error info is dropped.
        player.setOnErrorListener(errorInfo -> {
            if (errorInfo != null) {
                listener.onEvent(errorInfo.getCode().getValue(), errorInfo.getMsg());
            }
        });
    }

    /**
     * 设置最大延迟时间。
     */
    @Override
    public void close() {
        // This does not stop or release the player; it only writes 10000 into the config's
        // mMaxDelayTime and applies the config.
        PlayerConfig config = player.getConfig();
        config.mMaxDelayTime = 10000;
        player.setConfig(config);
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    /**
     * 暂停操作。
     */
    @Override
    public void pause() {
        player.pause();
    }

    /**
     * 播放启动。
     */
    @Override
    public void play() {
        player.start();
    }

    /**
     * 播放文件跳转。
     */
    @Override
    public void seekTo(long position) {
        // The seek uses accurate mode, targeting the exact position rather than a nearby keyframe.
        player.seekTo(position, IPlayer.SeekMode.Accurate);
    }

    /**
     * 设置播放渲染控件。
     */
    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        player.setDisplay(surfaceHolder);
    }

    /**
     * 当画面显示区域发生变化时调用此接口。
     */
    @Override
    public void setSurfaceChanged() {
        player.redraw();
    }


    /**
     * 触发快照动作。
     */
    @Override
    public void snapShot() {
        // A snapshot is requested only for cached states 3 through 6; otherwise the stored
        // listener, if any, gets null at once. Example: before any state event, playState is 0, so
        // the listener receives null.
        if (playState >= 3 && playState < 7) {
            player.snapshot();
        } else {
            if (snapShotListener != null) {
                snapShotListener.onSnapshot(null);
            }
        }
    }

    @Override
    public void stop() {
        // Exceptions from the SDK's stop are printed and not rethrown to the caller.
        try {
            player.stop();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public String getVersion() {
        return "4.7.4";
    }

}
