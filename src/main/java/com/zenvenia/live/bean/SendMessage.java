/*
 * Wraps a BaseTask with a counter. The counter starts at 0 and is raised by increaseCount, which
 * returns the same instance for chaining. getJsonData turns the task's request into JSON with
 * Gson.
 */
package com.zenvenia.live.bean;

import com.google.gson.Gson;
import com.zenvenia.live.manager.comment.BaseTask;

public class SendMessage {

    private int count;
    private BaseTask messageTask;

    /**
     * Private, so build() is the only way to create an instance, and every instance starts with
     * count 0.
     */
    private SendMessage(final int count, final BaseTask messageTask) {
        this.count = count;
        this.messageTask = messageTask;
    }

    public static SendMessage build(final BaseTask task) {
        return new SendMessage(0, task);
    }

    /**
     * Changes this object in place and returns it, so the counter is shared by everyone holding
     * the reference.
     */
    public SendMessage increaseCount(){
        count++;
        return this;
    }

    public int getCount() {
        return count;
    }

    public BaseTask getMessageTask() {
        return messageTask;
    }

    /**
     * Creates a new Gson on each call and serializes getRequest(). A null messageTask throws a
     * NullPointerException here.
     */
    public String getJsonData(){
        return new Gson().toJson(messageTask.getRequest());
    }

    @Override
    public String toString() {
        return "SendMessage{" +
                "count=" + count +
                ", messageTask=" + messageTask +
                '}';
    }
}
