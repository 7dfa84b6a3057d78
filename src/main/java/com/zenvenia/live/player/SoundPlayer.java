/*
 * Plays audio with MediaPlayer, giving every effect its own player instead of a SoundPool so the
 * same sound can overlap itself. Background music uses the single musicPlayer field, which is
 * released before any replacement starts. One-shot effects get new players that start in their
 * prepared listener and release themselves in their completion listener. releaseAll tears down the
 * player fields this class holds.
 */
package com.zenvenia.live.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zenvenia.live.LiveApp;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 相同音效的播放 使用不同的播放器 不存在sound pool
 */
public class SoundPlayer {

    private MediaPlayer voicePlayer;
    private MediaPlayer musicPlayer;
    private MediaPlayer effectPlayer;
    /**
     * playEffect, playEffectWithCallback and playAssetEffect append their player here after
     * successful setup. Each of those calls first empties the list of non-null entries, so after
     * any call the list holds at most the one player just added.
     */
    private List<MediaPlayer> effectPlayers = new ArrayList<>();

    /**
     * 清理音效播放器列表
     */
    private void clearEmptyPlayers() {
        // Removes each non-null entry without stopping or releasing it; those players still
        // release themselves when they complete.
        if (effectPlayers != null && !effectPlayers.isEmpty()) {
            Iterator<MediaPlayer> iterator = effectPlayers.iterator();
            while (iterator.hasNext()) {
                MediaPlayer next = iterator.next();
                if (next != null) {
                    iterator.remove();
                }
            }
        }
    }

    public interface CompletionCallback {
        void complete();
    }

    /**
     * 音乐播放完成
     */
    private void onMusicCompleted(MediaPlayer mediaPlayer) {
        // Both music completion handlers end in releaseMusic, which nulls musicPlayer, so
        // resumeMusic and pauseMusic then do nothing.
        releaseMusic();
    }

    /**
     * 音乐循环播放完成
     */
    private void onLoopCompleted(MediaPlayer mediaPlayer) {
        releaseMusic();
    }

    /**
     * 创建播放器
     */
    private MediaPlayer createMusicPlayer(String filePath, boolean isLoop) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // A blank path returns an unconfigured player rather than null, so callers can still
        // attach listeners; it is never prepared, so nothing plays.
        if (TextCheckUtils.isBlank(filePath))
            return mediaPlayer;
        try {
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.setDataSource(filePath);
            // Preparation completes asynchronously, and the OnPreparedListener set by the caller
            // starts playback. An IOException from setDataSource is logged, and the unprepared
            // player is still returned.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mediaPlayer;
    }

    /**
     * 创建播放器
     */
    private MediaPlayer createAssetMusicPlayer(Context context, String filePath, boolean isLoop) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        if (TextCheckUtils.isBlank(filePath))
            return mediaPlayer;
        try {
            mediaPlayer.setLooping(isLoop);
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(filePath);

            try {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
            } finally {
                // The descriptor may be closed as soon as setDataSource returns, and finally
                // closes it even when that call throws.
                fileDescriptor.close();
            }
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }


    /**
     * 释放录音相关播放器
     */
    private void releaseVoicePlayers() {
        // Each player is paused if playing, then stopped, reset, released and nulled. One catch
        // covers the whole block, so an IllegalStateException from voicePlayer skips the
        // effectPlayer cleanup.
        try {
            if (voicePlayer != null) {
                if (voicePlayer.isPlaying()) {
                    voicePlayer.pause();
                }
                voicePlayer.stop();
                voicePlayer.reset();
                voicePlayer.release();
                voicePlayer = null;
            }

            if (effectPlayer != null) {
                if (effectPlayer.isPlaying()) {
                    effectPlayer.pause();
                }
                effectPlayer.stop();
                effectPlayer.reset();
                effectPlayer.release();
                effectPlayer = null;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 继续播放音乐
     */
    public void resumeMusic() {
        try {
            if (musicPlayer != null) {
                // Resumes where pauseMusic left off; does nothing once releaseMusic has nulled the
                // player.
                musicPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停音乐
     */
    public void pauseMusic() {
        try {
            if (musicPlayer != null) {
                if (musicPlayer.isPlaying())
                    musicPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 释放所有播放器
     */
    public void releaseAll() {
        //清理音效播放器列表
        clearEmptyPlayers();
        //释放录音及音效播放器
        releaseVoicePlayers();
        //release 背景乐
        releaseMusic();
    }

    /**
     * 释放发音相关播放器
     */
    public void releaseMusic() {
        // Teardown runs pause, stop, reset and release, then nulls the field so later calls see no
        // player. If a step throws, the catch still releases and nulls the field.
        try {
            if (musicPlayer != null) {
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                }
                musicPlayer.stop();
                musicPlayer.reset();
                musicPlayer.release();
                musicPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * 播放音乐
     */
    public void playMusicFromAsset(Context context, String filePath) {
        //其他音乐播放前先停
        releaseMusic();
        //循环播放
        musicPlayer = createAssetMusicPlayer(context, filePath, true);

        //准备好 自动播放
        musicPlayer.setOnPreparedListener(mediaPlayer -> mediaPlayer.start());
        //流播放完毕 销毁掉
        musicPlayer.setOnCompletionListener(mediaPlayer -> onMusicCompleted(mediaPlayer));
    }

    /**
     * 播放音效
     */
    public void playEffect(String filePath) {
        // Every call creates a new MediaPlayer, so the same file can start again while an earlier
        // copy is still playing.
        clearEmptyPlayers();
        MediaPlayer mediaPlayer = new MediaPlayer();

        // A blank path releases the newly created player at once and plays nothing.
        if (TextCheckUtils.isBlank(filePath)) {
            mediaPlayer.release();
            return;
        }
        try {
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();

            //准备好 自动播放
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
            //流播放完毕 销毁掉
            mediaPlayer.setOnCompletionListener(mp -> {
                // Self-teardown when the effect ends. After this the player must not be used,
                // although the list may still reference it until the next clearEmptyPlayers.
                if (mp.isPlaying()) {
                    mp.pause();
                }
                mp.stop();
                mp.reset();
                mp.release();
            });
            // Reached only when setDataSource did not throw; after an IOException the player is
            // not added.
            effectPlayers.add(mediaPlayer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音效
     */
    public void playEffectWithCallback(String filePath, CompletionCallback callback) {
        clearEmptyPlayers();
        // Overwrites the effectPlayer field, which releaseVoicePlayers later tears down.
        effectPlayer = new MediaPlayer();

        if (TextCheckUtils.isBlank(filePath))
            return;
        try {
            effectPlayer.setLooping(false);
            effectPlayer.setDataSource(filePath);
            effectPlayer.prepareAsync();

            //准备好 自动播放
            effectPlayer.setOnPreparedListener(mediaPlayer -> mediaPlayer.start());
            // On a playback error the player tears itself down and still invokes the callback, so
            // a waiting caller hears about failure as well as success.
            effectPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp.isPlaying()) {
                        mp.pause();
                    }
                    mp.stop();
                    mp.reset();
                    mp.release();
                    callback.complete();
                    return false;
                }
            });
            //流播放完毕 销毁掉
            effectPlayer.setOnCompletionListener(mp -> {
                if (mp.isPlaying()) {
                    mp.pause();
                }
                mp.stop();
                mp.reset();
                mp.release();
                // The callback runs after release, so it must not use this player.
                callback.complete();
            });
            effectPlayers.add(effectPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            // A setup failure also reports completion, so a caller waiting on the callback is
            // released.
            callback.complete();
        }
    }

    /**
     * 播放音乐
     */
    public void playMusic(String filePath, boolean isRepeat) {
        // true releases the old looping musicPlayer and starts a new one. false plays the file
        // once through playEffect on its own player and leaves any running music alone.
        if (isRepeat) {
            releaseMusic();
            //循环播放
            musicPlayer = createMusicPlayer(filePath, true);
            //准备好 自动播放
            musicPlayer.setOnPreparedListener(mediaPlayer -> mediaPlayer.start());
            //流播放完毕 销毁掉
            musicPlayer.setOnCompletionListener(mediaPlayer -> onLoopCompleted(mediaPlayer));
        } else {
            playEffect(filePath);
        }
    }

    /**
     * 播放音效
     */
    public void playAssetEffect(Context context, String assetPath) {
        clearEmptyPlayers();

        MediaPlayer mediaPlayer = new MediaPlayer();

        if (TextCheckUtils.isBlank(assetPath)) {
            mediaPlayer.release();
            return;
        }

        try {
            mediaPlayer.setLooping(false);
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(assetPath);

            try {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
            } finally {
                fileDescriptor.close();
            }
            mediaPlayer.prepareAsync();

            //准备好 自动播放
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
            //流播放完毕 销毁掉
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp.isPlaying()) {
                    mp.pause();
                }
                mp.stop();
                mp.reset();
                mp.release();
            });

            effectPlayers.add(mediaPlayer);
        } catch (IOException e) {

            e.printStackTrace();
            // A setup failure releases the player, which was never added to effectPlayers.
            mediaPlayer.release();
        }
    }

    /**
     * 播放 raw 资源
     */
    public MediaPlayer playRawResource(Context context, int resId) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        String finalPath = "android.resource://" + LiveApp.sInstance.getPackageName() + "/" + resId;
        Uri uri = Uri.parse(finalPath);
        try {
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
            //流播放完毕 销毁掉
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp.isPlaying()) {
                    mp.pause();
                }
                mp.stop();
                mp.reset();
                mp.release();
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returned so the caller can hold or stop it; no field or list tracks it. It releases
        // itself on completion, after which it must not be used.
        return mediaPlayer;
    }
}
