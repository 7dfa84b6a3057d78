/*
 * Builds a "msg_ack" message that acknowledges something received from the teacher side. The
 * source can be a decoded SEI bean, a raw JSON response, or a quick question delivered over the
 * API. Each constructor fills an Ack.AckData with the received fields plus the student, class,
 * lesson, teacher and small ids, then wraps it in an Ack with a fresh unique id. execute() posts
 * the full ack over HTTP, while getRequest() returns a trimmed copy for jinyan acks and the ack
 * itself otherwise.
 */
package com.zenvenia.live.manager.comment;

import android.text.TextUtils;

import app.net.callback.StringCallback;
import app.net.model.ApiResponse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvenia.live.api.ApiService;
import com.zenvenia.live.bean.Ack;
import com.zenvenia.live.bean.RespLessonStatus;
import com.zenvenia.live.bean.SeiCoin;
import com.zenvenia.live.bean.SeiQa;
import com.zenvenia.live.bean.SeiTask;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.parser.GsonTypedParser;
import com.zenvenia.live.utils.UniqueIdGenerator;

public 	class AckTask extends BaseTask<Ack> {
    /**
     * Stays null only when the JSON constructor returns early; getUniqueId() and getRequest()
     * check for that.
     */
    private Ack ack;

    public AckTask(SeiQa seiQa, SeiCoin seiCoin, SeiTask seiTask, String student_id, String class_id, String lesson_id, String teacher_id, String small_id) {
        Ack.AckData ackData = new Ack.AckData();
        // Only the first non-null bean is read, in the order quick question, coin, task; when all
        // three are null the ack carries only the source and context ids.
        if (seiQa != null) {
            ackData.recv_unique_id = seiQa.uuid;
            ackData.recv_type = "teacher_send_quick_question";
            ackData.quick_question_id = seiQa.id;
            ackData.type = seiQa.type + "";
            ackData.serial_id = seiQa.sid;
            ackData.srv_time = seiQa.ts;
        } else if (seiCoin != null) {
            ackData.recv_unique_id = seiCoin.uuid;
            ackData.recv_type = "teacher_change_coin";
            ackData.type = seiCoin.type;
            ackData.coin = seiCoin.count + "";
            ackData.srv_time = seiCoin.ts;
        } else if (seiTask != null) {
            ackData.recv_unique_id = seiTask.uuid;
            ackData.recv_type = "teacher_send_task";
            ackData.task_name = seiTask.type;
            ackData.srv_time = seiTask.ts;
            // The jinyan fields are copied only when both data and its task_data exist; otherwise
            // they are left unset here.
            RespLessonStatus.TaskData taskData = new RespLessonStatus.TaskData();
            taskData.question_id = seiTask.question_id;
            taskData.show = seiTask.show;
            taskData.batch_id = seiTask.batch_id;
            taskData.setState(seiTask.state);
            taskData.setSub_type(seiTask.getSub_type());
            SeiTask.SeiTaskData data = seiTask.data;
            if (data != null && data.task_data != null) {
                taskData.jinyan_type = data.task_data.jinyan_type;
                taskData.jinyan_min = data.task_data.jinyan_min;
            }
            ackData.task_data = taskData;
        }
        ackData.source = "sei";
        ackData.student_id = student_id;
        ackData.class_id = class_id;
        ackData.lesson_id = lesson_id;
        ackData.teacher_id = teacher_id;
        ackData.small_id = small_id;

        ack = new Ack();
        ack.unique_id = UniqueIdGenerator.generateUniqueId();
        ack.type = "msg_ack";
        ack.data = ackData;
    }

    public AckTask(String source, String responseJson, String student_id, String class_id, String lesson_id, String teacher_id, String small_id) {
        // A null or empty body, or one that fails to parse or has no data, leaves ack null, so
        // getUniqueId() returns "" and getRequest() returns null.
        if (responseJson == null || TextUtils.isEmpty(responseJson)) {
            return;
        }
        GsonTypedParser<SendResponse<Ack.AckData>> responseParser = new GsonTypedParser<SendResponse<Ack.AckData>>() {
        };
        SendResponse<Ack.AckData> response = responseParser.parseJson(responseJson);
        if (response == null || response.data == null) {
            return;
        }

        ack = new Ack();
        ack.unique_id = UniqueIdGenerator.generateUniqueId();
        ack.type = "msg_ack";
        // The parsed data object is reused, and its recv_* fields are overwritten with the
        // incoming message's own unique_id and type so the ack points back at that message.
        ack.data = response.data;
        ack.data.recv_unique_id = response.unique_id;
        ack.data.recv_type = response.type;
        ack.data.source = source;
        ack.data.student_id = student_id;
        ack.data.class_id = class_id;
        ack.data.lesson_id = lesson_id;
        ack.data.teacher_id = teacher_id;
        ack.data.small_id = small_id;
    }

    public AckTask(SeiQa seiQa, String student_id, String class_id, String lesson_id, String teacher_id, String small_id) {
        Ack.AckData ackData = new Ack.AckData();
        if (seiQa != null) {
            ackData.recv_unique_id = seiQa.uuid;
            ackData.recv_type = "teacher_send_quick_question";
            ackData.quick_question_id = seiQa.id;
            ackData.type = seiQa.type + "";
            ackData.serial_id = seiQa.sid;
            ackData.srv_time = seiQa.ts;
        }
        // Unlike the SEI constructor, a null seiQa still yields an ack, holding only the source
        // and context ids.
        ackData.source = "api";
        ackData.student_id = student_id;
        ackData.class_id = class_id;
        ackData.lesson_id = lesson_id;
        ackData.teacher_id = teacher_id;
        ackData.small_id = small_id;

        ack = new Ack();
        ack.unique_id = UniqueIdGenerator.generateUniqueId();
        ack.type = "msg_ack";
        ack.data = ackData;
    }

    /**
     * Round-trips the ack through JSON so the stored ack is not modified, then drops several
     * quick-question fields from data, cuts task_data down to jinyan_type and jinyan_min, and
     * drops the top-level time_millis before parsing the result into a new Ack. Any exception
     * along the way returns the untrimmed ack instead.
     */
    private Ack trimmedCopy() {
        Gson gson = new Gson();
        String full = gson.toJson(ack);
        try {
            JsonObject root = JsonParser.parseString(full).getAsJsonObject();
            JsonObject dataObj = root.getAsJsonObject("data");
            if (dataObj != null) {
                dataObj.remove("count_down_time");
                dataObj.remove("msg_type");
                dataObj.remove("question_type");
                dataObj.remove("quick_question_id");
                dataObj.remove("right");
                dataObj.remove("show_delay_time");
                dataObj.remove("time_length");

                JsonObject taskDataObj = dataObj.getAsJsonObject("task_data");
                if (taskDataObj != null) {
                    JsonElement jinyanTypeEl = taskDataObj.get("jinyan_type");
                    JsonElement jinyanMinEl = taskDataObj.get("jinyan_min");
                    // Both values are read before the clear, because clearing the entry set
                    // empties the object; keys that were absent are not re-added.
                    taskDataObj.entrySet().clear();
                    if (jinyanTypeEl != null) {
                        taskDataObj.add("jinyan_type", jinyanTypeEl);
                    }
                    if (jinyanMinEl != null) {
                        taskDataObj.add("jinyan_min", jinyanMinEl);
                    }
                }
            }

            root.remove("time_millis");
            return gson.fromJson(root.toString(), Ack.class);
        } catch (Exception e) {
            return ack;
        }
    }

    /**
     * True when task_name is "jinyan", or when task_data has a positive jinyan_type or a
     * non-negative jinyan_min. For example, jinyan_type 0 with jinyan_min 0 counts, while 0 with
     * -1 does not.
     */
    private boolean isJinyan(Ack.AckData data) {
        if ("jinyan".equals(data.task_name)) {
            return true;
        }
        RespLessonStatus.TaskData td = data.task_data;
        if (td != null) {
            return td.jinyan_type > 0 || td.jinyan_min >= 0;
        }
        return false;
    }

    @Override
    public void execute() {
        Gson gson = new Gson();
        // The full, untrimmed ack is uploaded here, and the success callback ignores the reply.
        String json = gson.toJson(ack);
        ApiService.uploadData(json, new StringCallback() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
            }
        });
    }

    @Override
    public TaskType getType() {
        return TaskType.ACK;
    }

    @Override
    public String getUniqueId() {
        return ack != null ? ack.unique_id : "";
    }

    @Override
    public void sendViaSocket() {
        //do nothing;
    }

    @Override
    public Ack getRequest() {
        // The trimmed copy is built anew on each call.
        if (ack != null && ack.data != null && isJinyan(ack.data)) {
            return trimmedCopy();
        }
        return ack;
    }
}
