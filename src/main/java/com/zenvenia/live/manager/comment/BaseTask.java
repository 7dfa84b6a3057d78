/*
 * Base for one-shot live-class requests. Each subclass builds its request in its constructor,
 * sends it over HTTP in execute, and uses sendViaSocket for the socket path. getType and
 * getUniqueId identify the task.
 */
package com.zenvenia.live.manager.comment;

import app.event.EventBus;
import com.zenvenia.live.bean.SendResponse;
import com.ixnobex.baselibrary.aidl.GodIntent;

public abstract class BaseTask<T> {
      /**
     * 是否有效
     */
    private boolean enabled = true;
    public abstract TaskType getType();
    
    public abstract void sendViaSocket();

    /**
     * Wraps an HTTP result in an intent with action "send_live_socket_data" and posts it on the
     * EventBus, so listeners handle it like socket data.
     */
    protected void dispatch(final SendResponse response) {
        GodIntent intent = new GodIntent();
        intent.setAction("send_live_socket_data");
        intent.putExtra("data", response);
        EventBus.post(intent);
    }

    public abstract void execute() ;

    public abstract String getUniqueId();

    public enum TaskType {
        ACK(9001),
        ANSWER(2000), /*答题收集*/
        ANSWER_RANK(4000),/*排行榜*/
        BADGE_RANK(5000),/*点赞排行榜*/
        GET_PRAISE(7000),
        SEND_GIFT(8000),
        GET_PART_COIN(8001),
        LIVE_PK(8002),/*PK*/
        GET_SOE(8003),
        LIVE_HAND_UP(8004),

        COMMENT(8005),

        ;
        /**
         * Numeric code for each type; each constant has a distinct value.
         */
        private int code;

        TaskType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public abstract T getRequest() ;
}
