/*
 * Turns each SEI string carried in the live stream into UI actions: handleSeiMessage parses it
 * into seiResp, then handles the frame's question (qa) block, its task list and its coin list, in
 * that order. Queued events and pending maps inherited from BaseLiveHandler are checked on every
 * frame. A queued item is consumed when the frame's ts is at least 2 past the item's srv_time, or
 * at once in fake-live mode. Consuming an item is the same sequence everywhere: the show or close
 * call, ackMessage, releaseDedupEntry, then removal from its queue. All queue methods read
 * seiResp.ts, so they may only run after a frame has been parsed into a non-null seiResp.
 */
package com.zenvenia.live.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import base.common.app.callback.Callback;
import app.event.EventBus;
import app.json.GsonHolder;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.RespCoin;
import com.zenvenia.live.bean.RespLessonStatus;
import com.zenvenia.live.bean.SEIResp;
import com.zenvenia.live.bean.SeiCoin;
import com.zenvenia.live.bean.SeiQa;
import com.zenvenia.live.bean.SeiTask;
import com.zenvenia.live.bean.SendQuestion;
import com.zenvenia.live.bean.SendResponse;
import com.zenvenia.live.bean.pk.LivePKResponseData;
import com.zenvenia.live.dns.DnsCache;
import com.zenvenia.live.callback.LiveMessageCallback;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.UniqueIdGenerator;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.ixnobex.baselibrary.utils.JsonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SeiMessageHandler extends BaseLiveHandler {

  /**
   * Last camera_size string that was applied. It starts empty, so the first non-empty value is
   * always applied, and a repeat of the same string is dropped before any parsing.
   */
  private String lastYpercent = "";
  /**
   * Wall-clock milliseconds of the last startBanned and stopBanned calls. A value of 0 means no
   * call yet, and that lets the first call skip the 3000 ms throttle in handleTeacherSendTask.
   */
  private long lastBanTime = 0;
  private long lastUnbanTime = 0;
  /**
   * Most recently parsed SEI frame. handleSeiMessage sets it to null when the string is not valid
   * JSON and then returns, so the queue methods below never see a null value.
   */
  private SEIResp seiResp;
  /**
   * Static, so one mute state is shared by every instance. handleJinyanStatus sends an ack only
   * when the state derived from a frame differs from this value.
   */
  private static boolean isJinyanOn;
  /**
   * Coin uuids already sent to requestSwitchState. Nothing in this class removes entries, so each
   * uuid is queried at most once per handler.
   */
  private ArrayList<String> coinQueryUuids = new ArrayList<>();

  public SeiMessageHandler(LiveMessageCallback callback) {
    super(callback);
  }

  /**
   * Consumes at most the head of badgeRankQueue per call, and only when the head is non-null. A
   * head that is not yet due stays in place and is retried on the next frame.
   */
  private void processBadgeRankQueue() {
    if (badgeRankQueue != null && badgeRankQueue.size() > 0 && badgeRankQueue.get(0) != null) {
      boolean canShow;
      if (isFakeLive()) {
        // 伪直播模式：忽略SEI时间戳校验，直接展示徽章排行榜
        logDebug("伪直播模式-忽略SEI时间戳校验直接展示徽章排行榜------------------>" + JSON.toJSONString(badgeRankQueue.get(0)));
        canShow = true;
      } else {
        // The frame must be at least 2 past the item's server time. For example, ts 105 with
        // srv_time 103 gives 2 and the item shows; srv_time 104 gives 1 and the item waits.
        canShow = seiResp.ts - badgeRankQueue.get(0).data.srv_time >= 2;
        if (canShow) {
          logDebug("同步时间展示徽章排行榜------------------>" + JSON.toJSONString(badgeRankQueue.get(0)));
        }
      }

      // The item is shown before it is acked and released, and it is removed from the queue last,
      // so a failing show call leaves it at the head.
      if (canShow) {
        // 取队头处理并释放去重记录
        SendResponse<RespLessonStatus> item = badgeRankQueue.get(0);
        String uuid = item.unique_id;
        String uuidKey = buildUuidKey(uuid);
        DataGatherManager.getInstance()
            .reportTypeSource3504(
                GatherDataManager.getInstance().getGatherData(),
                "badge_rank",
                "sei",
                uuid);
        showBadgeRank(item.data.task_data.batch_id,uuid);
        ackMessage(uuid);
        releaseDedupEntry(uuidKey);
        badgeRankQueue.remove(0);
      }
    }
  }

  /**
   * Same head-only timing rule as the badge queue. The gift state comes from the queued task_data
   * rather than from any SEI task.
   */
  private void processGiftQueue() {
    if (giftQueue != null && giftQueue.size() > 0 && giftQueue.get(0) != null) {
      boolean canShow;
      if (isFakeLive()) {
        // 伪直播模式：忽略SEI时间戳校验，直接展示礼物
        logDebug("伪直播模式-忽略SEI时间戳校验直接展示礼物----------------->" + JSON.toJSONString(giftQueue.get(0)));
        canShow = true;
      } else {
        canShow = seiResp.ts - giftQueue.get(0).data.srv_time >= 2;
        if (canShow) {
          logDebug("同步时间展示礼物----------------->" + JSON.toJSONString(giftQueue.get(0)));
        }
      }

      if (canShow) {
        // 取队头处理并释放去重记录
        SendResponse<RespLessonStatus> item = giftQueue.get(0);
        String uuid = item.unique_id;
        String uuidKey = buildUuidKey(uuid);
        // getState on task_data decides what showGift displays. task_data must be non-null here,
        // because no check is made.
        int state = item.data.task_data.getState();
        showGift(state,giftQueue.get(0).unique_id);
        ackMessage(uuid);
        releaseDedupEntry(uuidKey);
        giftQueue.remove(0);
      }
    }
  }

  /**
   * Same head-only timing rule again, for the answer ranking. It reports a question_rank event
   * tagged "sei" before the ranking is shown.
   */
  private void processQuestionRankQueue() {
    if (rankQueue != null && rankQueue.size() > 0 && rankQueue.get(0) != null) {
      boolean canShow;
      if (isFakeLive()) {
        // 伪直播模式：忽略SEI时间戳校验，直接展示答题排行榜
        logDebug("伪直播模式-忽略SEI时间戳校验直接展示答题排行榜------------------>" + JSON.toJSONString(rankQueue.get(0)));
        canShow = true;
      } else {
        canShow = seiResp.ts - rankQueue.get(0).data.srv_time >= 2;
        if (canShow) {
          logDebug("同步时间展示答题排行榜------------------>" + JSON.toJSONString(rankQueue.get(0)));
        }
      }

      if (canShow) {
        // 取队头处理并释放去重记录
        SendResponse<RespLessonStatus> item = rankQueue.get(0);
        String uuid = item.unique_id;
        String uuidKey = buildUuidKey(uuid);
        DataGatherManager.getInstance()
            .reportTypeSource3504(
                GatherDataManager.getInstance().getGatherData(),
                "question_rank",
                "sei",
                uuid);
        showAnswerRank(uuid);
        ackMessage(uuid);
        releaseDedupEntry(uuidKey);
        rankQueue.remove(0);
      }
    }
  }

  /**
   * 处理举手事件通知
   *
   * @param uniqueId 举手事件唯一ID
   */
  private void notifyHandUp(String uniqueId) {
    // 释放去重记录，允许处理
    releaseDedupEntry(uniqueId);

    // 处理举手事件：通知UI显示
    if (getLiveActivity() != null) {
      // An event with action hand_up_show and the id is posted only when an activity exists;
      // otherwise the only effect is a log line.
      GodIntent godIntent = new GodIntent();
      godIntent.setAction("hand_up_show");
      godIntent.putExtra("uniqueId", uniqueId);
      EventBus.post(godIntent);
      logDebug("SEI处理举手事件成功: " + uniqueId);
    } else {
      logDebug("SEI处理举手事件失败，Activity为null: " + uniqueId);
    }

  }

  /**
   * 构建题目去重key，伪直播模式下加上qa前缀
   */
  private String buildQuestionKey(String uuid, String sid, long ts) {
    // Outside fake-live the key is the bare uuid. In fake-live the key is prefixed and qualified
    // by sid first, then ts: uuid "a1" with sid "s9" gives "qa:a1:s9"; with an empty sid and ts
    // 1700 it gives "qa:a1:1700"; with neither it gives "qa:a1". An empty uuid gives "".
    if (!isFakeLive()) {
      return uuid;
    }
    if (TextUtils.isEmpty(uuid)) return "";
    if (!TextUtils.isEmpty(sid)) return "qa:" + uuid + ":" + sid;
    if (ts > 0) return "qa:" + uuid + ":" + ts;
    return "qa:" + uuid;
  }

  /**
   * Prefers unique_id over uuid. processTaskList may have filled unique_id with a synthesized id,
   * and in that case this key uses it. When both are empty the result is "task:".
   */
  private String buildTaskKey(SeiTask task) {
    String taskUuid = !TextUtils.isEmpty(task.unique_id) ? task.unique_id : (!TextUtils.isEmpty(task.uuid) ? task.uuid : "");
    return "task:" + taskUuid;
  }

  /**
   * A null or empty uuid gives "task:", so all id-less items share one key.
   */
  private String buildUuidKey(String uuid) {
    String safe = TextUtils.isEmpty(uuid) ? "" : uuid;
    return "task:" + safe;
  }

  private void handlePkEnd(SeiTask task) {
    // The start, scoring and end wrappers differ only in the queue they use, the request callback
    // and the label written to the log.
    handlePkTask(task, pkEndQueue, this::requestPkResult, "livePkEnd");
  }

  /**
   * 通用PK任务处理方法
   *
   * @param task SeiTask对象
   * @param queue 任务队列
   * @param processor 任务处理方法
   * @param eventType 事件类型
   */
  private void handlePkTask(
      SeiTask task,
      ArrayList<SendResponse<LivePKResponseData>> queue,
      Callback<String> processor,
      String eventType) {
    // 获取去重键
    String uuidKey = buildUuidKey(task.uuid);

    // 检查数据有效性和去重键
    if (seiResp.data != null && isPendingDuplicate(uuidKey)) {
      // 释放去重记录
      releaseDedupEntry(uuidKey);
      // 对该UUID回执ACK
      ackMessage(task.uuid);
      // 记录SEI结果
      enqueueSeiResult(null, null, task);
      // 直接处理任务
      processor.accept(task.uuid);
      // 移除队头任务
      if (queue.size() > 0) {
        // This removes whatever item is at the head of the queue; its unique_id is not compared
        // with task.uuid.
        queue.remove(0);
      }
      // 记录日志
      logDebug(String.format("SEI展示%s", eventType) + JSON.toJSONString(task));

      // 上报事件
      DataGatherManager.getInstance().reportSubTypeSource3516(GatherDataManager.getInstance().getGatherData(),
          task.uuid,task.getSub_type(),"sei");
    } else {
      // 如果条件不满足，处理队列
      processPkQueue(queue, processor, eventType);
    }
  }

  /**
   * The scoring variant: it uses pkScoringQueue with requestPkScoring.
   */
  private void handlePkScoring(SeiTask task) {
    handlePkTask(task, pkScoringQueue, this::requestPkScoring, "livePkScoring");
  }

  private void handlePkStart(SeiTask task) {
    handlePkTask(task, pkStartQueue, this::requestPkMatching, "livePkStart");
  }

  /**
   * 处理teacher_send_task消息
   *
   * @param task SeiTask对象
   */
  private void handleTeacherSendTask(SeiTask task) {
    // 严谨校验，防止NPE
    if (task.data == null || TextUtils.isEmpty(task.data.task_name)) {
      // A task without data or without task_name is ignored entirely.
      return;
    }
    
    String taskName = task.data.task_name;
    logDebug("SEI收到teacher_send_task: " + taskName + " -> " + JSON.toJSONString(task));
    
    // 根据task_name执行具体业务逻辑
    if ("jinyan".equals(taskName)) {
      // 禁言处理逻辑
      if (getLiveActivity() != null && task.data.task_data != null) {
        // jinyan_min decides the direction: a value above 0 starts a mute and 0 or less stops it.
        // jinyan_type picks which speak-manager flag is consulted.
        int jinyanType = task.data.task_data.jinyan_type;
        int jinyanMin = task.data.task_data.jinyan_min;
        // An empty display falls back to "1" before being passed to startBanned or stopBanned.
        String display = TextUtils.isEmpty(task.data.display) ? "1" : task.data.display;

        // 获取当前状态
        boolean currentlyForbid = getLiveActivity().getSpeakManager().isSending();
        boolean currentlyBanned = getLiveActivity().getSpeakManager().isBanned();
        long currentTime = System.currentTimeMillis();
        
        logDebug("SEI禁言参数检查: jinyanType=" + jinyanType + ", jinyanMin=" + jinyanMin 
                + ", display=" + display + ", currentlyForbid=" + currentlyForbid 
                + ", currentlyBanned=" + currentlyBanned);

        // 判断是开启禁言还是解除禁言
        if (jinyanMin > 0) {
          // 开启禁言：检查当前状态和时间间隔
          boolean timeInterval = (currentTime - lastBanTime > 3000); // 3秒间隔检查
          // The start goes ahead only when the chosen flag is not yet set and the 3000 ms window
          // has passed, or no start has happened yet. For example, lastBanTime 10000 with now
          // 12500 gives 2500 ms, so the start is skipped.
          boolean canStartBan = false;
          if (jinyanType == 1) {
            canStartBan = !currentlyForbid && (lastBanTime == 0 || timeInterval);
          } else if (jinyanType == 2) {
            canStartBan = !currentlyBanned && (lastBanTime == 0 || timeInterval);
          }
          
          if (canStartBan) {
            logDebug("SEI开始禁言调用: type=" + jinyanType + ", display=" + display + ", 时间检查通过");
            getLiveActivity().startBanned(jinyanType, display, "sei");
            // The timestamp is updated only when startBanned actually runs, so skipped frames do
            // not extend the window.
            lastBanTime = currentTime;
            logDebug("SEI开始禁言完成: type=" + jinyanType + ", min=" + jinyanMin + ", display=" + display);
          } else {
            logDebug("SEI开始禁言跳过: type=" + jinyanType + ", currentlyForbid=" + currentlyForbid 
                    + ", currentlyBanned=" + currentlyBanned + ", timeWindowPassed=" + timeInterval 
                    + ", lastBanStartTime=" + lastBanTime);
          }
        } else {
          // 解除禁言：检查当前状态和时间间隔
          boolean timeInterval = (currentTime - lastUnbanTime > 3000); // 3秒间隔检查
          // This mirrors the start logic, with its own timestamp, so a stop right after a start is
          // not throttled by lastBanTime.
          boolean canStopBan = false;
          if (jinyanType == 1) {
            canStopBan = currentlyForbid && (lastUnbanTime == 0 || timeInterval);
          } else if (jinyanType == 2) {
            canStopBan = currentlyBanned && (lastUnbanTime == 0 || timeInterval);
          }
          
          if (canStopBan) {
            logDebug("SEI解除禁言调用: type=" + jinyanType + ", display=" + display + ", 时间检查通过");
            getLiveActivity().stopBanned(jinyanType, display, "sei");
            // The stop window restarts only on a real stopBanned call.
            lastUnbanTime = currentTime;
            logDebug("SEI解除禁言完成: type=" + jinyanType + ", display=" + display);
          } else {
            logDebug("SEI解除禁言跳过: type=" + jinyanType + ", currentlyForbid=" + currentlyForbid 
                    + ", currentlyBanned=" + currentlyBanned + ", timeWindowPassed=" + timeInterval 
                    + ", lastBanStopTime=" + lastUnbanTime);
          }
        }
      } else {
        // Reached when there is no activity or no task_data; the mute state is then left
        // unchanged.
        logDebug("SEI禁言处理失败: activity=" 
                + (getLiveActivity() != null ? "存在" : "null") 
                + ", task_data=" + (task.data.task_data != null ? "存在" : "null"));
      }
    } else if ("badge".equals(taskName)) {
      // 徽章处理逻辑
      if (getLiveActivity() != null) {
        // badge and the later task names only log here; their display work is done by the
        // task-list cases and queues.
        logDebug("SEI收到徽章任务，调用相应处理逻辑");
      }
    } else if ("comments".equals(taskName)) {
      // 评价处理逻辑
      logDebug("SEI收到评价任务: " + JSON.toJSONString(task.data.task_data));
    } else if ("end_question".equals(taskName)) {
      // 关闭题目处理逻辑
      logDebug("SEI收到关闭题目任务: " + JSON.toJSONString(task.data.task_data));
    } else if ("badge_ranking".equals(taskName)) {
      // 徽章排行榜处理逻辑
      logDebug("SEI收到徽章排行榜任务: " + JSON.toJSONString(task.data.task_data));
    } else if ("question_ranking".equals(taskName)) {
      // 题目排行榜处理逻辑
      logDebug("SEI收到题目排行榜任务: " + JSON.toJSONString(task.data.task_data));
    } else {
      logDebug("SEI收到未知任务类型: " + taskName + " -> " + JSON.toJSONString(task));
    }
  }

  /**
   * Values arrive as strings. Unparseable text becomes 0, a positive value is rounded to 4
   * decimals with HALF_UP, and a negative value is clamped to 0. For example, "0.123456" becomes
   * 0.1235 and "-0.2" becomes 0.
   */
  private void handleCameraSize(String ypercent) {
    if (!TextUtils.isEmpty(ypercent) && !lastYpercent.equals(ypercent)) {
      lastYpercent = ypercent;
      double ypercentDouble = 0;
      try {
        // The string is already recorded in lastYpercent, so a bad value that repeats is not
        // parsed again.
        ypercentDouble = Double.parseDouble(ypercent);
      } catch (Exception ignored) {
      }
      if (ypercentDouble > 0)
        ypercentDouble =
            new BigDecimal(ypercentDouble).setScale(4, RoundingMode.HALF_UP).doubleValue();
      else if (ypercentDouble < 0) ypercentDouble = 0;
      if (getLiveActivity() != null) {
        getLiveActivity().setChatYPercent(ypercentDouble);
      }
    }
  }

  /**
   * The value is trimmed before parsing: " 42 " gives 42, while "4.2" or "abc" gives defaultValue
   * along with a log line.
   */
  private int parseIntOrDefault(String value, int defaultValue) {
    if (TextUtils.isEmpty(value)) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      // 数字转换失败，使用默认值
      logDebug("数字转换失败: " + value + ", 使用默认值: " + defaultValue);
      return defaultValue;
    }
  }

  /**
   * Sends a msg_ack describing the mute state over the socket, but only when that state changes.
   * shouldBeOn is true exactly when jinyan_min is above 0, and a missing task_data counts as 0.
   */
  private void handleJinyanStatus(SeiTask task) {
    if (task != null && task.data != null) {
      // 检查禁言状态是否发生变化
      int jinyanMin = task.data.task_data != null ? task.data.task_data.jinyan_min : 0;
      boolean shouldBeOn = (jinyanMin > 0);

      logDebug(
          "禁言状态检查: 当前状态="
              + isJinyanOn
              + ", 新状态="
              + shouldBeOn
              + ", jinyan_min="
              + jinyanMin
              + ", 状态变化="
              + (isJinyanOn != shouldBeOn));

      // 如果状态没有变化，不重复ACK
      if (isJinyanOn == shouldBeOn) {
        // An unchanged state sends nothing, so repeated SEI frames carrying the same mute do not
        // flood the socket.
        logDebug("禁言状态无变化，跳过ACK上报: " + (shouldBeOn ? "保持禁言中" : "保持未禁言"));
        return;
      }

      // 检查必要字段
      if (TextUtils.isEmpty(task.data.lesson_id)
              || TextUtils.isEmpty(task.data.class_id)
              || TextUtils.isEmpty(task.data.teacher_id)) {
        // All three ids are required; without them no ack is sent and isJinyanOn keeps its old
        // value.
        logDebug(
                "禁言ACK跳过：必要字段为空 lesson_id="
                        + task.data.lesson_id
                        + ", class_id="
                        + task.data.class_id
                        + ", teacher_id="
                        + task.data.teacher_id);
        return;
      }

      // 构造 recv_unique_id：优先取 task.unique_id，否则取 task.uuid
      String recvUniqueId = task.unique_id != null ? task.unique_id : task.uuid;
      // This catches both a null and an empty id. The synthesized form is "jinyan_" plus lesson,
      // class and the current milliseconds, for example "jinyan_12_3_1712345".
      if (TextUtils.isEmpty(recvUniqueId)) {
        recvUniqueId =
            "jinyan_"
                + task.data.lesson_id
                + "_"
                + task.data.class_id
                + "_"
                + System.currentTimeMillis();
        logDebug("禁言ACK生成recv_unique_id: " + recvUniqueId);
      }

      // 构造禁言ACK JSON
      JSONObject ack = new JSONObject();
      JSONObject data = new JSONObject();

      try {
        ack.put("type", "msg_ack");
        // The ack gets a freshly generated id of its own. The id of the task being acknowledged
        // goes into recv_unique_id.
        ack.put(
            "unique_id",
            UniqueIdGenerator.generateUniqueId());
        data.put("recv_unique_id", recvUniqueId);
        data.put("recv_type", "teacher_send_task");
        data.put("source", "api");
        data.put("task_name", "jinyan");
        // The ids travel as integers; any id that is not numeric is sent as 0.
        data.put("lesson_id", parseIntOrDefault(task.data.lesson_id, 0));
        data.put("class_id", parseIntOrDefault(task.data.class_id, 0));
        data.put("teacher_id", parseIntOrDefault(task.data.teacher_id, 0));
        // student_id is taken from liveId and small_id from teacherId.
        data.put("student_id", parseIntOrDefault(liveId, 0));
        data.put("small_id", parseIntOrDefault(teacherId, 0));
        // srv_time is cast to int, while ots_time keeps the full value returned by
        // getSmartTimeSeconds.
        data.put("srv_time", (int) TimeUtils.getSmartTimeSeconds());
        data.put("ots_time", TimeUtils.getSmartTimeSeconds());

        // 添加task_data字段
        if (task.data.task_data != null) {
          JSONObject taskData = new JSONObject();
          taskData.put("jinyan_type", task.data.task_data.jinyan_type);
          taskData.put("jinyan_min", task.data.task_data.jinyan_min);
          data.put("task_data", taskData);
        } else {
          logDebug("禁言ACK警告：task_data为空，使用默认值");
          // 如果task_data为空，使用默认值
          JSONObject taskData = new JSONObject();
          // Without task_data the ack still carries a task_data object, with type 1 and minutes 0.
          taskData.put("jinyan_type", 1);
          taskData.put("jinyan_min", 0);
          data.put("task_data", taskData);
        }

        ack.put("data", data);

        String ackMessage = ack.toString();
        logDebug("发送禁言ACK: " + ackMessage);

        // 发送ACK消息
        LiveApp.sInstance.socketManager.sendMessage(ackMessage, 2);

        // 更新禁言状态
        isJinyanOn = shouldBeOn;
        logDebug("禁言状态已更新: " + (isJinyanOn ? "禁言中" : "未禁言"));

      } catch (JSONException e) {
        // isJinyanOn is assigned only after sendMessage returns, so a build or send failure leaves
        // the old state and the next frame tries again.
        logDebug("构造禁言ACK失败: " + e.getMessage());
        e.printStackTrace();
      } catch (Exception e) {
        logDebug("禁言ACK发送异常: " + e.getMessage());
        e.printStackTrace();
      }
    } else {
      logDebug("禁言ACK跳过：SEI数据为空");
    }
  }

  /**
   * Walks the frame's task list and dispatches each task by type. It then gives every queue one
   * more chance, so queued items keep draining even on frames whose tasks do not match them.
   */
  private void processTaskList() {
    // 添加空值检查，防止空指针异常
    if (seiResp.data == null || seiResp.data.task == null || seiResp.data.task.isEmpty()) {
      // A frame with no tasks still runs every queue drain, in the same order as the end of the
      // method.
      processCommentQueue();
      processEndQuestionQueue();
      processQuestionRankQueue();
      processBadgeRankQueue();
      processGiftQueue();
      processPkQueue(pkStartQueue, this::requestPkMatching, "start");
      processPkQueue(pkScoringQueue, this::requestPkScoring, "scoring");
      processPkQueue(pkEndQueue, this::requestPkResult, "end");
      return;
    }
    for (SeiTask task : seiResp.data.task) {
      // 添加task空值检查
      if (task == null || TextUtils.isEmpty(task.type)) {
        // Tasks without a type are skipped; they get no synthesized id and no dispatch.
        continue;
      }
      
      // 如果SEI中没有unique_id或uuid，生成细粒度的recv_unique_id用于去重
      if (TextUtils.isEmpty(task.unique_id) && TextUtils.isEmpty(task.uuid)) {

        if ("teacher_send_task".equals(task.type)) {
          // 对于teacher_send_task，使用更细粒度的标识
          if (task.data != null) {
            // 构建更具体的标识，包含禁言信息
            String specificId =
                task.type
                    + "_"
                    + task.data.lesson_id
                    + "_"
                    + task.data.class_id
                    + "_"
                    + task.data.task_name;
            if (task.data.task_data != null) {
              specificId +=
                  "_" + task.data.task_data.jinyan_type + "_" + task.data.task_data.jinyan_min;
            }
            task.unique_id = specificId;
          } else {
            // 使用type + uid + ts作为标识
            task.unique_id = task.type + "_" + seiResp.uid + "_" + seiResp.ts;
          }
        } else {
          // 其他类型使用type + uid + ts作为标识
          task.unique_id = task.type + "_" + seiResp.uid + "_" + seiResp.ts;
        }

      }
      // 统一使用两种唯一ID的去重key
      String taskUuidKey = buildTaskKey(task);
      // Ranking, end_question and comment are keyed by taskUuidKey, which can use the synthesized
      // unique_id. giftSwitch, pk and switch_soe build their keys from task.uuid alone.
      switch (task.type) {
        case "giftSwitch":
          {
            // The gift state comes from the SEI task itself, unlike processGiftQueue, which reads
            // it from the queued item.
            String uuidKey = buildUuidKey(task.uuid);
            // 判断是否可以展示礼物
            if (seiResp.data != null && isPendingDuplicate(uuidKey)) {
              // 释放去重记录
              releaseDedupEntry(uuidKey);
              ackMessage(task.uuid);
              enqueueSeiResult(null, null, task);
              showGift(task.state, task.uuid);
              // The head of giftQueue is removed if present; its id is not compared with
              // task.uuid.
              if (giftQueue.size() > 0) {
                giftQueue.remove(0);
              }
              logDebug("SEI展示礼物" + JSON.toJSONString(task));
              DataGatherManager.getInstance()
                  .reportSourceState3512(
                      GatherDataManager.getInstance().getGatherData(), "sei",task.uuid,task.state);
            } else {
              // 如果条件不满足，处理队列
              processGiftQueue();
            }
          }
          break;
        case "question_ranking":
          {
            // 判断是否可以展示答题排行榜
            if (seiResp.data != null && isPendingDuplicate(taskUuidKey)) {
              // 释放去重记录
              releaseDedupEntry(taskUuidKey);
              ackMessage(task.uuid);
              enqueueSeiResult(null, null, task);
              DataGatherManager.getInstance()
                  .reportTypeSource3504(
                      GatherDataManager.getInstance().getGatherData(),
                      "question_rank",
                      "sei",
                      task.uuid);
              // The same sequence as the gift case: release, ack, record the result, report, show,
              // then drop the queue head.
              showAnswerRank(task.uuid);
              if (rankQueue.size() > 0) {
                rankQueue.remove(0);
              }
              logDebug("SEI展示答题排行榜" + JSON.toJSONString(task));
            } else {
              // 如果条件不满足，处理队列
              processQuestionRankQueue();
            }
          }
          break;
        case "badge_ranking":
          {
            // 判断是否可以展示徽章排行榜
            if (seiResp.data != null && isPendingDuplicate(taskUuidKey)) {
              // 释放去重记录
              releaseDedupEntry(taskUuidKey);
              ackMessage(task.uuid);
              enqueueSeiResult(null, null, task);
              DataGatherManager.getInstance()
                  .reportTypeSource3504(
                      GatherDataManager.getInstance().getGatherData(),
                      "badge_rank",
                      "sei",
                      task.uuid);
              // batch_id comes from the SEI task, not from the queued item.
              showBadgeRank(task.batch_id,task.uuid);
              if (badgeRankQueue.size() > 0) {
                badgeRankQueue.remove(0);
              }
              logDebug("SEI展示徽章排行榜" + JSON.toJSONString(task));
            } else {
              // 如果条件不满足，处理队列
              processBadgeRankQueue();
            }
          }
          break;
        case "pk":
          // Only the start, scoring and end subtypes are handled; any other subtype does nothing.
          String subType = task.getSub_type();
          switch (subType) {
            case "start":
              handlePkStart(task);
              break;
            case "scoring":
              handlePkScoring(task);
              break;
            case "end":
              handlePkEnd(task);
              break;
          }
          break;
        case "end_question":
          // 判断是否可以关闭题目
          if (seiResp.data != null && isPendingDuplicate(taskUuidKey)) {
            // 释放去重记录
            releaseDedupEntry(taskUuidKey);
            // No time check is applied here: a pending end_question found in the frame closes at
            // once.
            ackMessage(task.uuid);
            enqueueSeiResult(null, null, task);
            closeQuestion(task.question_id);
            if (endQuestionQueue.size() > 0) {
              endQuestionQueue.remove(0);
            }
            logDebug("SEI关闭题目=========" + JSON.toJSONString(task));
          } else {
            // 如果条件不满足，处理队列
            processEndQuestionQueue();
          }
          break;
        case "camera_size":
          // camera_size has no dedup step or ack; repeats are filtered only by lastYpercent.
          handleCameraSize(task.ypercent);
          break;
        case "switch_soe":
          String soeUuidKey = buildUuidKey(task.uuid);
          if (seiResp.data != null && isPendingDuplicate(soeUuidKey)) {
            // 释放去重记录
            releaseDedupEntry(soeUuidKey);
            ackMessage(task.uuid);
            // switch_soe records no SEI result and has no queue fallback. A non-pending key means
            // the frame's task is ignored.
            switchSoeChannel(task.uuid, "sei");
          }
          break;
        case "comment":
          // 判断是否可以处理评价
          if (seiResp.data != null && isPendingDuplicate(taskUuidKey)) {
            // 释放去重记录
            releaseDedupEntry(taskUuidKey);
            ackMessage(task.uuid);
            enqueueSeiResult(null, null, task);
            // show 1 opens the evaluation view and show 0 shows user info. Any other value does
            // nothing, but the head comment task is still removed below.
            switch (task.show) {
              case 1:
                logDebug("通过SEI消息显示评价=========" + JSON.toJSONString(task));
                // An empty QR code falls back to the one on the first queued comment task, if that
                // task has task_data.
                String qrCode = task.getRenewalQrCode();
                if (TextUtils.isEmpty(qrCode) && commentTasks != null && commentTasks.size() > 0 && commentUniqueIds != null
                    && commentTasks.get(0).task_data != null) {
                  qrCode = commentTasks.get(0).task_data.getRenewalQrCode();
                }
                getLiveActivity().showEvaluationView(task.uuid,qrCode,"sei");
                break;
              case 0:
                logDebug("通过SEI消息取消评价=========" + JSON.toJSONString(task));
                getLiveActivity().showUserInfo(1,task.uuid,"sei");
                break;
            }
            // The first queued comment task is removed without checking that it matches this SEI
            // task.
            if (commentTasks != null && commentTasks.size() > 0) {
              removeCommentTask(commentTasks.get(0));
            }
          } else {
            // 如果条件不满足，处理队列
            processCommentQueue();
          }
          break;
        case "hand_up_show":
          {
            // 处理举手事件
            String uniqueId = task.unique_id != null ? task.unique_id : task.uuid;
            // unique_id wins only when it is non-null, so an empty unique_id is used as the id
            // even when uuid is set.
            logDebug(
                "SEI收到举手事件: uuid="
                    + task.uuid
                    + ", unique_id="
                    + task.unique_id
                    + ", 最终使用="
                    + uniqueId
                    + ", data="
                    + (task.data != null ? "存在" : "null"));

            // 判断是否可以展示举手事件
            logDebug(
                "举手事件检查条件: seiResp.data="
                    + (seiResp.data != null ? "存在" : "null")
                    + ", canConsumption="
                    + isPendingDuplicate(uniqueId));

            // The id itself is the dedup key here, with no "task:" prefix.
            if (seiResp.data != null && isPendingDuplicate(uniqueId)) {
              boolean canShow;
              
              // Outside fake-live the task needs data, and the frame must be at least 2 past
              // data.srv_time; otherwise nothing is acked and the task can be retried on a later
              // frame.
              if (isFakeLive()) {
                // 伪直播模式下，忽略SEI时间戳校验，直接显示
                canShow = true;
                logDebug("伪直播模式-忽略SEI时间戳校验直接处理举手事件------------------>" + JSON.toJSONString(task));
              } else if (task.data != null && seiResp.ts - task.data.srv_time >= 2) {
                canShow = true;
                logDebug("通过SEI对比时间戳处理举手事件------------------>" + JSON.toJSONString(task));
              } else {
                logDebug("真直播模式-时间校验不通过，不显示举手: seiTs=" + seiResp.ts
                    + ", srvTime=" + (task.data != null ? (Object) task.data.srv_time : "null")
                    + ", diff=" + (task.data != null ? (Object) (seiResp.ts - task.data.srv_time) : "无效"));
                canShow = false;
              }
              
              // The id is released here and again inside notifyHandUp.
              if (canShow) {
                logDebug("SEI举手事件开始处理: uuid=" + uniqueId);
                // 释放去重记录，允许处理
                releaseDedupEntry(uniqueId);
                ackMessage(uniqueId);
                enqueueSeiResult(null, null, task);
                notifyHandUp(uniqueId);
                logDebug("SEI举手事件处理完成: uuid=" + uniqueId);
              } else {
                logDebug("SEI举手事件不满足显示条件，跳过处理");
              }
            } else {
              logDebug(
                  "SEI举手事件处理失败: seiResp.data="
                      + (seiResp.data != null ? "存在" : "null")
                      + ", canConsumption="
                      + isPendingDuplicate(uniqueId));
            }
          }
          break;

        // This case has no isPendingDuplicate gate, so the same task in successive frames reaches
        // handleTeacherSendTask each time. The state checks and 3000 ms windows there limit the
        // repeats.
        case "teacher_send_task":
          logDebug(
              "SEI任务详情: type="
                  + task.type
                  + ", unique_id="
                  + task.unique_id
                  + ", uuid="
                  + task.uuid
                  + ", data="
                  + (task.data != null ? "存在" : "null")
                  + ", task_name="
                  + (task.data != null ? task.data.task_name : "null"));
          // 判断是否可以处理teacher_send_task
          if (seiResp.data != null && task.data != null && !TextUtils.isEmpty(task.data.task_name)) {
            // 统一时间校验：伪直播跳过，真直播校验seiResp.ts - task.data.srv_time >= 2
            boolean canShow = true;
            // The due rule is the same as for the queues: fake-live always passes, and otherwise
            // seiResp.ts minus data.srv_time must be at least 2.
            if (isFakeLive()) {
              canShow = true;
              logDebug("伪直播模式-忽略SEI时间戳校验直接处理任务------------------>" + JSON.toJSONString(task));
            } else if (seiResp.ts - task.data.srv_time >= 2) {
                canShow = true;
                logDebug("通过SEI对比时间戳处理任务------------------>" + JSON.toJSONString(task));
              } else {
                canShow = false;
              }
            if (canShow) {
              // 伪直播模式下：直接进行ACK，不进行去重检查
              if (isFakeLive()) {
                // In fake-live only jinyan tasks send the mute ack, and no SEI result is recorded
                // for them.
                if ("jinyan".equals(task.data.task_name)) {
                  // 禁言任务：进行ACK
                  handleJinyanStatus(task);
                }
              } else {
                 // Real-live records the SEI result instead and sends no mute ack from this path.
                 enqueueSeiResult(null, null, task);
              }

              // 处理任务
              handleTeacherSendTask(task);
            }
          }
          break;
      }
    }
    // Runs after every task, so a queue whose case fell back to its own process method can advance
    // by two items in one frame.
    processCommentQueue();
    processEndQuestionQueue();
    processQuestionRankQueue();
    processBadgeRankQueue();
    processGiftQueue();
    processPkQueue(pkStartQueue, this::requestPkMatching, "start");
    processPkQueue(pkScoringQueue, this::requestPkScoring, "scoring");
    processPkQueue(pkEndQueue, this::requestPkResult, "end");
  }

  /**
   * Same timing rule as the other queues. The question id is taken from the queued item's
   * task_data.question_id, which must be non-null.
   */
  private void processEndQuestionQueue() {
    // 关闭题目
    if (endQuestionQueue != null
        && endQuestionQueue.size() > 0
        && endQuestionQueue.get(0) != null) {
      boolean canShow;
      if (isFakeLive()) {
        // 伪直播模式：忽略SEI时间戳校验，直接关闭题目
        logDebug("伪直播模式-忽略SEI时间戳校验直接关闭题目------------------>" + JSON.toJSONString(endQuestionQueue.get(0)));
        canShow = true;
      } else {
        canShow = seiResp.ts - endQuestionQueue.get(0).data.srv_time >= 2;
        if (canShow){
          logDebug("同步时间关闭题目------------------>" + JSON.toJSONString(endQuestionQueue.get(0)));
        }
      }

      if (canShow) {
        // Closing comes before the ack and release; the item is removed only after all three have
        // run.
        closeQuestion(endQuestionQueue.get(0).data.task_data.question_id);
        String uuid = endQuestionQueue.get(0).unique_id;
        String uuidKey = buildUuidKey(uuid);
        ackMessage(uuid);
        releaseDedupEntry(uuidKey);
        endQuestionQueue.remove(0);
      }
    }
  }


  /**
   * Works from commentUniqueIds: the head task's srv_time, as a string key, maps to "1" for show
   * or "0" for hide. The actual ids are stored under the show_comment_unqueid and
   * hide_comment_unqueid keys.
   */
  private void processCommentQueue() {
    if (commentTasks != null && commentTasks.size() > 0 && commentUniqueIds != null) {
      boolean canShow;
      if (isFakeLive()) {
        // 伪直播模式：忽略SEI时间戳校验，直接处理评价
        logDebug("伪直播模式-忽略SEI时间戳校验直接处理评价=========");
        canShow = true;
      } else {
        canShow = seiResp.ts - commentTasks.get(0).srv_time >= 2;
        if (canShow) {
          logDebug("通过时间戳消息处理评价=========");
        }
      }

      if (canShow) {
        // Show needs the mapping to be "1" and the show key to be pending; when the key is not
        // pending the head task is left in place.
        String showUniqueId = commentUniqueIds.get("show_comment_unqueid");
        String uuidKey = buildUuidKey(showUniqueId);
        if ("1".equals(commentUniqueIds.get(String.valueOf(commentTasks.get(0).srv_time)))
            && isPendingDuplicate(uuidKey)) {
          String qrCode = "";
          if (commentTasks.get(0).task_data != null) {
            qrCode = commentTasks.get(0).task_data.getRenewalQrCode();
          }
          getLiveActivity().showEvaluationView(showUniqueId,qrCode,commentTasks.get(0).reffer);
          ackMessage(showUniqueId);
          releaseDedupEntry(uuidKey);
          removeCommentTask(commentTasks.get(0));
        } else if ("0".equals(commentUniqueIds.get(String.valueOf(commentTasks.get(0).srv_time)))) {
          String hideUniqueId = commentUniqueIds.get("hide_comment_unqueid");
          String hideUuidKey = buildUuidKey(hideUniqueId);
          if (isPendingDuplicate(hideUuidKey)) {
            getLiveActivity().showUserInfo(1, hideUniqueId,commentTasks.get(0).reffer);
            ackMessage(hideUniqueId);
            releaseDedupEntry(hideUuidKey);
          }
          removeCommentTask(commentTasks.get(0));
        }
      }
    }
  }

  /**
   * The shared drain for the three PK queues. typeName ("start", "scoring" or "end") is both
   * logged and reported as the sub type.
   */
  private void processPkQueue(
      ArrayList<SendResponse<LivePKResponseData>> pkTask,
      Callback<String> pkCallback,
      String typeName) {
    if (pkTask != null && pkTask.size() > 0 && pkTask.get(0) != null) {
      boolean canShow;
      if (isFakeLive()) {
        // 伪直播模式：忽略SEI时间戳校验，直接展示PK
        logDebug(String.format("伪直播模式-忽略SEI时间戳校验直接展示%s----------------->", typeName) + JSON.toJSONString(pkTask.get(0)));
        canShow = true;
      } else {
        canShow = seiResp.ts - pkTask.get(0).data.getSrv_time() >= 2;
        if (canShow) {
          logDebug(String.format("同步时间展示%s----------------->", typeName) + JSON.toJSONString(pkTask.get(0)));
        }
      }

      if (canShow) {
        String uuid = pkTask.get(0).unique_id;
        String uuidKey = buildUuidKey(uuid);
        DataGatherManager.getInstance().reportSubTypeSource3516(GatherDataManager.getInstance().getGatherData(),
                uuid,typeName,"sei");
        // The request callback runs before the ack and release; the queue head is removed last.
        pkCallback.accept(uuid);
        ackMessage(uuid);
        releaseDedupEntry(uuidKey);
        pkTask.remove(0);
      }
    }
  }

  /**
   * Clears the pending tasks and then drops every callback and message queued on mainHandler.
   */
  public void destroy() {
    clearPendingTasks();
    mainHandler.removeCallbacks(null);
    // 清理所有遗留的消息回调
    mainHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Entry point for each SEI payload. Nothing happens without an activity; many branches below
   * call the activity without a further null check.
   */
  public void handleSeiMessage(String seiMsg) {
    if (getLiveActivity() == null) {
      return;
    }
    logDebug("seiMsg入口: seiEmpty=" + TextUtils.isEmpty(seiMsg));

    // The raw string is stored and forwarded before parsing, so even invalid payloads are kept.
    seiJson = seiMsg;
    // 保存最新SEI数据
    handleSeiJson(seiMsg);

    // Invalid JSON clears seiResp, so a stale frame is never processed again.
    if (JsonUtils.isValidJson(seiMsg)) {
      seiResp = GsonHolder.getGson().fromJson(seiMsg, SEIResp.class);
    } else {
      if (seiResp != null) {
        seiResp = null;
      }
    }

    if (seiResp == null) {
      logDebug("SEI解析失败或为空，跳过处理");
    return;
  }

    int qaId = 0;
    String qaUuid = null;
    int taskCount = 0;
    int coinCount = 0;

    // These counts only feed the log line below.
    if (seiResp.data != null
        && seiResp.data.qa != null) {
      qaId = seiResp.data.qa.id;
      qaUuid = seiResp.data.qa.uuid;
    }

    if (seiResp.data != null && seiResp.data.task != null) {
      taskCount = seiResp.data.task.size();
    }

    if (seiResp.data != null && seiResp.data.coin != null) {
      coinCount = seiResp.data.coin.size();
    }

    logDebug(
        "SEI解析成功: qaId="
            + qaId
            + ", qaUuid="
            + qaUuid
            + ", taskCount="
            + taskCount
            + ", coinCount="
            + coinCount);

    // 处理SEI中的题目数据
    if (seiResp.data != null && seiResp.data.qa != null) {

      // 构建统一的去重key
      String questionDedupKey = buildQuestionKey(seiResp.data.qa.uuid, seiResp.data.qa.sid, seiResp.data.qa.ts);
      // 使用去重机制防止重复处理SEI题目数据
      if (!TextUtils.isEmpty(seiResp.data.qa.uuid)) {
        // Only a pending key is shown; a key that is not pending means this question was already
        // handled.
        if (isPendingDuplicate(questionDedupKey)) {
          // The closing-question marker is reset and one pending question is dropped, because the
          // SEI question takes over.
          QuestionManager2.getSharedInstance().setClosingQuestionId(0);
          if(pendingQuestions!=null&&pendingQuestions.size()>0)
            pendingQuestions.remove(0);
          // 检查题目是否已展示
          if (!questionShownKeys.containsKey(seiResp.data.qa.uuid)) {
            // Type 5 questions are remembered in questionShownKeys and are neither released nor
            // acked. Every other type is released and acked with questionDedupKey, which in
            // fake-live carries the "qa:" prefix.
            if (5 == seiResp.data.qa.type) questionShownKeys.put(seiResp.data.qa.uuid, seiResp.data.qa.uuid);
            else {
              releaseDedupEntry(questionDedupKey); // 释放去重记录，允许处理
              ackMessage(questionDedupKey);
            }

            final int questionId = seiResp.data.qa.id;
            String finalQaUuid = seiResp.data.qa.uuid;


            DataGatherManager.getInstance()
                .reportQuestionReffer3217(GatherDataManager.getInstance()
                    .getGatherData(), finalQaUuid, questionId,"Sei");

            logDebug("✅ ============题目成功展示============");
            logDebug(
                "✅ 通过SEI显示题目: qaId="
                    + questionId
                    + ", uuid="
                    + finalQaUuid
                    + ", type="
                    + seiResp.data.qa.type);
            logDebug("✅ SEI数据: " + seiMsg);
            logDebug("✅ =====================================");
            // 保存当前的uuid
            questionUniqueId = finalQaUuid;

            // Fake-live records through the API-side result queue; real-live uses the SEI result
            // queue.
            if (isFakeLive()) {
              enqueueApiSeiResult(seiResp.data.qa, null, null);
            } else {
              enqueueSeiResult(seiResp.data.qa, null, null);
            }

            // The question ts from the frame is passed on, so timing inside showQuestion follows
            // the stream.
            showQuestion(questionId, seiResp.data.qa.type, finalQaUuid, seiResp.data.qa.ts, "sei");
          } else {
            // UUID已在shown池中，说明是重复数据，跳过处理
            logDebug("🚫 ============课前测被去重拦截============");
            logDebug("🚫 课前测UUID已在去重池，跳过: uuid=" + seiResp.data.qa.uuid);
            logDedupPool(seiResp.data.qa.uuid, "课前测被examBeforeClass拦截");
            logDebug("🚫 =====================================");
          }
        } else {
          // UUID在canConsumption中，说明是重复数据，跳过处理
          logDebug("🚫 ============题目被去重拦截============");
          logDebug("🚫 题目去重命中(canConsumptionUniqueId)，跳过: questionDedupKey=" + questionDedupKey + ", uuid=" + seiResp.data.qa.uuid + ", sid=" + seiResp.data.qa.sid);
          logDebug("🚫 题目UUID已在去重池，跳过: uuid=" + seiResp.data.qa.uuid);
          logDedupPool(seiResp.data.qa.uuid, "SEI题目被canConsumptionUniqueId拦截");
          logDebug("🚫 =====================================");
        }
      }
    } else {
      // When the frame has no qa, the first pending question is shown here once it is due, with
      // questionUniqueId as its id.
      if (pendingQuestions != null && pendingQuestions.size() > 0) {
        SendQuestion pendingQuestionItem = pendingQuestions.get(0);
        if (pendingQuestionItem != null) {
          // 检查本地题目是否有效
          if (TextUtils.isEmpty(questionUniqueId)) {
            logDebug("SEI无题目数据且本地unique_id为空，跳过兜底处理");
            // Returning here also skips the task list and the coin handling for this frame.
            return;
          } else {
            logDebug("SEI无题目数据，尝试兜底处理本地题目: uuid=" + questionUniqueId);
            // 构建统一的去重key，使用与API一致的格式
            boolean shouldRun;
            
            // The key uses the same format as the qa path: serial_id stands in for sid and
            // srv_time for ts.
            String currentQaKey = buildQuestionKey(questionUniqueId, pendingQuestionItem.serial_id, pendingQuestionItem.srv_time);
            
            // 使用unique_id去重机制进行去重
            if (isPendingDuplicate(currentQaKey)) {
              if (isFakeLive()) {
                // 伪直播模式下，忽略SEI时间戳校验，直接显示
                shouldRun = true;
                logDebug("伪直播模式-忽略SEI时间戳校验直接显示题目------------------>" + JSON.toJSONString(pendingQuestionItem));
              } else {
                // For example, ts 200 with srv_time 199 gives 1, so the question waits and the
                // frame continues to the task list.
                shouldRun = seiResp.ts - pendingQuestionItem.srv_time >= 2;
                if (shouldRun) {
                  logDebug("通过SEI对比时间戳显示题目------------------>" + JSON.toJSONString(pendingQuestionItem));
                }
              }
            } else {
              logDebug("🚫 ============兜底题目被去重拦截============");
              logDebug("🚫 题目去重命中(兜底分支)，跳过: key=" + currentQaKey + ", uuid=" + questionUniqueId + ", sid=" + pendingQuestionItem.serial_id);
              logDebug("🚫 题目UUID已在去重池，跳过: uuid=" + questionUniqueId);
              logDedupPool(questionUniqueId, "兜底题目被canConsumptionUniqueId拦截");
              logDebug("🚫 =====================================");
              // A key that is not pending also ends the whole frame early, skipping tasks and
              // coins.
              return;
            }
            if (shouldRun) {
              // Every pending question is cleared, not just the head.
              pendingQuestions.clear();
              // 检查题目是否已展示
              if (!questionShownKeys.containsKey(questionUniqueId)) {
                // The same type 5 rule as the qa path. A question already in questionShownKeys is
                // skipped without being shown.
                if (5 == pendingQuestionItem.type) questionShownKeys.put(questionUniqueId, questionUniqueId);
                else {
                  releaseDedupEntry(currentQaKey); // 释放去重记录，允许处理
                  ackMessage(currentQaKey);
                }

              final int localQuestionId = pendingQuestionItem.quick_question_id;
              final String localUniqueId = questionUniqueId;

              // An SeiQa is built from the local question so fake-live can record it like a stream
              // question; real-live records nothing here.
              SeiQa seiQa = new SeiQa();
              seiQa.uuid = localUniqueId;
              seiQa.id = localQuestionId;
              seiQa.type = pendingQuestionItem.type;
              // srv_time is cast to int to fit the ts field.
              seiQa.ts = (int) pendingQuestionItem.srv_time;
              seiQa.sid = pendingQuestionItem.serial_id;

              if (isFakeLive()) {
                enqueueApiSeiResult(seiQa, null, null);
              }


              DataGatherManager.getInstance()
                .reportQuestionReffer3217(GatherDataManager.getInstance()
                  .getGatherData(), localUniqueId, localQuestionId,"sei");
              logDebug("✅ ============兜底题目成功展示============");
              logDebug(
                  "✅ 通过兜底逻辑显示题目: qaId="
                      + localQuestionId
                      + ", uuid="
                      + localUniqueId
                      + ", type="
                      + pendingQuestionItem.type);
              logDebug("✅ =====================================");
              showQuestion(
                  localQuestionId,
                  pendingQuestionItem.type,
                  localUniqueId,
                  pendingQuestionItem.srv_time,"sei");
            }
          }
        }
      }
    }
    }
    // Runs for every parsed frame that reaches this point, whether or not it carried a question.
    processTaskList();
    if (seiResp.data != null && seiResp.data.coin != null && seiResp.data.coin.size() > 0) {
      for (SeiCoin coin : seiResp.data.coin) {
        // A coin is skipped when getHostEntry returns its own uuid, or when its uuid was already
        // queried through requestSwitchState.
        if (!coin.uuid.equals(DnsCache.getInstance().getHostEntry(coin.uuid)) && !coinQueryUuids.contains(coin.uuid)) {
          if (pendingCoinUids != null && !pendingCoinUids.isEmpty()) {
            pendingCoinUids.remove(coin.uuid);
          }
          enqueueSeiResult(null, coin, null);

          // normal_listen_lesson coins are awarded to everyone without needing a pending entry;
          // any other coin needs a match in pendingCoins.
          if ("normal_listen_lesson".equals(coin.type)) {
            // 全体同学加金币
            pendingCoins.remove(coin.uuid);
            releaseDedupEntry(coin.uuid); // 释放去重记录，允许处理
            ackMessage(coin.uuid);

            // The SEI count is applied as it stands, with no check that it is above 0.
            applyCoinReward(coin.type, coin.count);
            recordCoinCount(coin.count);

            logDebug("通过SEI给全体同学加金币------------------>" + seiMsg);
          } else if (pendingCoins.get(coin.uuid) != null) {
            // 如果在待处理金币列表中找到对应的uuid，处理该金币
            pendingCoins.remove(coin.uuid);
            releaseDedupEntry(coin.uuid); // 释放去重记录，允许处理
            ackMessage(coin.uuid);

            applyCoinReward(coin.type, coin.count);
            recordCoinCount(coin.count);

            logDebug("通过SEI给答对同学加金币------------------>" + seiMsg);
          } else {
            // An unknown coin is queried only when lessonId is set. The uuid is remembered first,
            // so later frames do not query it again.
            if (!TextUtils.isEmpty(lessonId)) {
              coinQueryUuids.add(coin.uuid);
              requestSwitchState(coin.uuid);
              logDebug("SEI 查询部分加金币------------------>" + seiMsg);
            }
          }
        }
      }
    } else if (pendingCoins != null && !pendingCoins.isEmpty()) {
      {
        // 遍历副本，循环中可安全删除原集合中的项
        Set<Map.Entry<String, RespCoin>> tmpEntrySet =
            new HashMap<>(pendingCoins).entrySet();
        // The loop iterates over a copy, so removing entries from pendingCoins inside it cannot
        // break the iteration.
        Iterator<Map.Entry<String, RespCoin>> iterEntry = tmpEntrySet.iterator();

        while (iterEntry.hasNext()) {
          Map.Entry<String, RespCoin> entry = iterEntry.next();
          boolean shouldProcessCoin;

          if (isFakeLive()) {
            // 伪直播模式，忽略SEI时间戳校验，直接处理
            shouldProcessCoin = DnsCache.getInstance().isHostChanged(entry.getKey());
            if (shouldProcessCoin) {
              logDebug("伪直播模式-忽略SEI时间戳校验直接加金币------------------>" + seiMsg);
            }

          } else {
            // Real-live also requires the frame to be at least 2 past the coin's srv_time. For
            // example, ts 50 with srv_time 49 waits even when the host has changed.
            shouldProcessCoin = seiResp.ts - entry.getValue().srv_time >= 2 && DnsCache.getInstance().isHostChanged(entry.getKey());
            if (shouldProcessCoin) {
              logDebug("通过SEI对比时间戳加金币------------------>" + seiMsg);
            }
          }

          if (shouldProcessCoin){
            pendingCoins.remove(entry.getKey());
            if (pendingCoinUids!=null&&!pendingCoinUids.isEmpty()){
              pendingCoinUids.remove(entry.getKey());
            }
            // The entry is removed, released and acked before its amount is parsed, so a bad
            // amount still consumes it.
            releaseDedupEntry(entry.getKey()); // 释放去重记录，允许处理
            ackMessage(entry.getKey());
            try {
              // The coin amount is a string: "3" awards 3, while "0" or "abc" awards nothing.
              int coinAmount = Integer.parseInt(entry.getValue().coin);
              if (coinAmount > 0) {
                applyCoinReward(entry.getValue().type, coinAmount);
                recordCoinCount(coinAmount);
              }
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
  }

  private void recordCoinCount(int coin) {
  }
}
