/*
 * Manages the chat send board, which is inflated lazily from a ViewStub. The chat lists, ban
 * flags, input visibility and listener are kept in fields, so state set before inflation is
 * applied once the board exists. Each setter updates its field and, if the board is already there,
 * the board as well. onSendStart and onSendEnd keep the sending flag and close the caller's
 * callback. A class-teacher ban is lifted later by a single ResetRunnable posted to the main
 * handler.
 */
package com.zenvenia.live.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import base.common.app.callback.Callback;
import base.common.app.callback.PkCloseCallback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.RespBulletBody;
import com.zenvenia.live.bean.resource.BarrageItem;
import com.zenvenia.live.bean.resource.TextList;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.widget.LiveSendBoardView;

import java.util.List;

public class SendBoardManager {
    private final ViewStub stub;
    private LiveSendBoardView sendBoard;
    private List<BarrageItem> barrageItems;
    private List<TextList> textItems;
    private Callback<RespBulletBody> sendListener;
    /**
     * Set by banType 2 in onSendStart and cleared by banType 2 in onSendEnd.
     */
    private boolean banned;
    /**
     * Set by startCountdown and cleared by stopCountdown or by ResetRunnable.
     */
    private boolean classTeacherBanned;
    private boolean sendBoardVisible = false;
    /**
     * One reused instance, so that removeCallbacks can cancel an earlier post, because the handler
     * matches posts by instance.
     */
    private ResetRunnable resetTask;
    private boolean sending = false;

    public SendBoardManager(ViewStub viewStub) {
        this.banned = false;
        this.classTeacherBanned = false;
        this.stub = viewStub;
    }

    private Handler getHandler() {
        return LiveApp.getMainHandler();
    }

    /**
     * Reads the sendBoard field as well as its parameter, so it must run after showBoard has
     * assigned that field. A null listener leaves the board's listener unset.
     */
    private void setupBoard(LiveSendBoardView liveSendBoardView) {
        if (sendListener != null) {
            liveSendBoardView.setLiveSendBoardViewListener(sendListener);
        }
        liveSendBoardView.setData(barrageItems, textItems);
        sendBoard.setInputVisible(sendBoardVisible);
        sendBoard.setBanned(banned);
        sendBoard.setClassTeacherInputBanned(classTeacherBanned);
    }

    public boolean isBanned(){
        return banned;
    }

    /**
     * Null lists are reported as missing. Any exception yields its message, or "" if there is
     * none.
     */
    public String getDebugInfo() {
        try {
            StringBuilder builder = new StringBuilder();
            if (barrageItems != null) {
                builder.append("mChatImage size: ").append(barrageItems.size());
            } else {
                builder.append("mChatImage is nullOrEmpty");
            }
            if (textItems != null) {
                builder.append(" mChatText size: ").append(textItems.size());
            } else {
                builder.append(" mChatText is nullOrEmpty");
            }
            if (sendBoard != null) {
                builder.append(" ").append(sendBoard.getDataStr());
            } else {
                builder.append(" mLiveSendBoardView is null");
            }
            return builder.toString();
        } catch (Exception e) {
            String message = e.getMessage();
            return TextUtils.isEmpty(message) ? "" : message;
        }
    }

    public boolean isSending() {
        return sending;
    }

    public void hideBoard() {
        if (sendBoard != null) {
            sendBoard.hide();
        }
    }

    /**
     * Delegates to LessonResourceManager: the class counts as started once chat messages exist
     * there.
     */
    public boolean isClassStarted() {
        return LessonResourceManager.getInstance().hasChatMsg();
    }

    public void updateBoard(int keyboardHeight, int bottom, int orientation) {
        if (sendBoard != null) {
            sendBoard.adjustForKeyboard(keyboardHeight, bottom, orientation);
        }
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
        if (sendBoard != null) {
            sendBoard.setBanned(banned);
        }
    }

    public void setClassTeacherInputBanned(boolean banned) {
        this.classTeacherBanned = banned;
        if (sendBoard != null) {
            sendBoard.setClassTeacherInputBanned(banned);
        }
    }

    /**
     * Stored even before inflation, so that setupBoard can hand the lists to the board later.
     */
    public void setChatData(List<BarrageItem> imageList, List<TextList> textList) {
        barrageItems = imageList;
        textItems = textList;
        if (sendBoard != null) {
            sendBoard.setData(imageList, textList);
        }
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setListener(Callback<RespBulletBody> callback) {
        this.sendListener = callback;
    }

    /**
     * Finds the board inside the inflated content by id and applies the cached state once; later
     * calls only show it.
     */
    public void showBoard() {
        if (sendBoard == null) {
            View content = stub.inflate();
            sendBoard = content.findViewById(R.id.live_send_board);
            sendBoard.setInputVisible(sendBoardVisible);
            setupBoard(sendBoard);
        }
        sendBoard.show();
    }

    /**
     * For banType == 1, the board is hidden and sending ends up true. The callback is closed when
     * banTime is "1" or empty, or when no send was already in progress. For banType == 2 the user
     * is banned. Other values are ignored. pkCloseCallback must be non-null whenever it is closed.
     */
    public void onSendStart(int banType, String banTime, PkCloseCallback pkCloseCallback) {
        if (banType == 1) {
            hideBoard();
            if ("1".equals(banTime) || TextUtils.isEmpty(banTime)) {
                pkCloseCallback.onClose();
                sending = true;
            } else if (!sending) {
                pkCloseCallback.onClose();
                sending = true;
            } else {
                sending = true;
            }
        } else if (banType == 2) {
            setBanned(true);
        }
    }

    /**
     * banEndTime is an absolute server time in milliseconds. Class-teacher input stays banned until
     * then. For example, banEndTime = 10000 with a server time of 7500 posts the reset 2500 ms later. Any earlier
     * pending reset is removed first, so only one runs. A time already reached unbans immediately
     * through stopCountdown.
     */
    public void startCountdown(long banEndTime) {
        setClassTeacherInputBanned(true);
        // The runnable is created on first use. After that, any pending post is removed first, so
        // a new end time replaces the old one.
        if (resetTask == null) {
            resetTask = new ResetRunnable();
        } else {
            getHandler().removeCallbacks(resetTask);
        }
        long delay = banEndTime - TimeUtils.getServerTimeMillis();
        if (delay > 0) {
            getHandler().postDelayed(resetTask, delay);
        } else {
            stopCountdown();
        }
    }

    /**
     * Mirrors onSendStart. The callback is closed when banTime is "1" or empty, or when a send was
     * in progress, and sending always ends false. For banType == 2 the ban is lifted.
     */
    public void onSendEnd(int banType, String banTime, PkCloseCallback pkCloseCallback) {
        if (banType == 1) {
            if ("1".equals(banTime) || TextUtils.isEmpty(banTime)) {
                pkCloseCallback.onClose();
                sending = false;
            } else if (sending) {
                pkCloseCallback.onClose();
                sending = false;
            } else {
                sending = false;
            }
        } else if (banType == 2) {
            setBanned(false);
        }
    }

    /**
     * Cancels any pending reset and unbans class-teacher input at once. It also creates the
     * runnable if none exists, so later calls can remove it.
     */
    public void stopCountdown() {
        if (resetTask == null) {
            resetTask = new ResetRunnable();
        } else {
            getHandler().removeCallbacks(resetTask);
        }
        setClassTeacherInputBanned(false);
    }

    /**
     * Kept for a board that is inflated later, and applied now if the board exists.
     */
    public void setSendBoardVisible(boolean visible) {
        sendBoardVisible = visible;
        if (sendBoard != null) {
            sendBoard.setInputVisible(sendBoardVisible);
        }
    }

    /**
     * Runs on the main handler once the ban end time is reached and lifts the class-teacher input
     * ban.
     */
    private class ResetRunnable implements Runnable {
        @Override
        public void run() {
            setClassTeacherInputBanned(false);
        }
    }
}
