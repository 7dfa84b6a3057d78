/*
 * Holds the question banks and the answer effects of a live class, and turns a question id into
 * one listener callback. Questions come in through loadNormalQuestions and loadQuickQuestions, and
 * effects come in through putWebAnswer. showQuestion looks the id up in one of two maps chosen by
 * the caller's type and reports a miss. On a hit it posts dispatchQuestion to the main handler,
 * which routes by the question's own type. sendQuestion either asks the server to send the
 * question or, with no login token, shows it locally. Nothing reaches a listener until
 * attachListener runs, and attachListener and clearAll both wipe every map and id.
 */
package com.zenvenia.live.manager

import android.text.TextUtils
import android.util.SparseArray
import app.log.Logger
import com.zenvenia.live.LiveApp
import com.zenvenia.live.api.ApiService
import com.zenvenia.live.bean.Question
import com.zenvenia.live.bean.ResponseBullet
import com.zenvenia.live.bean.WebAnswer
import com.zenvenia.live.cache.SystemConfigPrefs
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.TimeUtils
import com.zenvenia.live.utils.ToastUtils

class QuestionManager2 private constructor() {
    /**
     * Keyed by question id and filled only by loadQuickQuestions; showQuestion searches it for
     * every caller type other than 1 and 6.
     */
    val quickQuestions = SparseArray<Question>() // 题库数据

    /**
     * Keyed by question id and filled only by loadNormalQuestions; showQuestion searches it when
     * the caller's type is 1 or 6.
     */
    val normalQuickQuestions = SparseArray<Question>() //新题列表
    /**
     * showAnswerFeedback reads this map with a bullet's quick_question_id, so entries must be
     * stored under the id that bullets carry.
     */
    private val webAnswers =
        SparseArray<WebAnswer>() // webId：WebAnswer


    /**
     * showQuestion sets this on every call, even with no listener or an unknown id; attachListener
     * and clearAll reset it to 0.
     */
    var currentQid: Int = 0 // 当前题目id
        private set

    /**
     * Set from outside; a posted dispatch whose qid equals this value is reported instead of
     * shown.
     */
    var closingQuestionId: Int = 0 // 准备关闭的题目id
    /**
     * Returns the full path only when a sound asset exists and the file is present under its
     * folderPath plus kejianSoundDir; otherwise it returns an empty string.
     */
    private fun resolveFilePath(fileName: String): String {
        val soundAsset = WebResourceManager.getInstance().getSoundAsset()
        var path = ""
        if (soundAsset != null) {
            val existPath: String? =
                if (FileUtils.isPathExists(soundAsset.folderPath + FileUtils.kejianSoundDir + fileName)) soundAsset.folderPath + FileUtils.kejianSoundDir + fileName else ""
            if (null != existPath) {
                path = existPath
            }
        }
        return path
    }

    // 设置webAnswerId对应的详细玩法
    fun putWebAnswer(webId: Int, webAnswer: WebAnswer) {
        // Putting the same webId again replaces the earlier entry.
        webAnswers.put(webId, webAnswer)
    }

    // 绑定监听
    fun attachListener(listener: QuestionListener) {
        // Because this clears both banks and webAnswers, questions and answers must be loaded
        // after attaching, or they are lost.
        this.listener = listener
        quickQuestions.clear()
        normalQuickQuestions.clear()
        webAnswers.clear()
        this.closingQuestionId = 0
        this.currentQid = 0
    }

    // 显示对错反馈
    fun showAnswerFeedback(bullet: ResponseBullet) {
        if (null != listener) {
            val web = webAnswers.get(bullet.quick_question_id)
            if (null != web) {
                val file: String?
                val animation: String?
                if (bullet.right == 1) {
                    animation = web.rightAnimation
                    file = resolveFilePath(web.rightSound)
                } else {
                    animation = web.errorAnimation
                    file = resolveFilePath(web.wrongSound)
                }
                listener?.onShowAnswer(bullet, animation, file)
            }
        }
    }

    // 清除所有
    fun clearAll() {
        // After this, showQuestion and showAnswerFeedback reach no listener until attachListener
        // runs again; a dispatch that is already posted still uses the listener it captured.
        listener = null
        quickQuestions.clear()
        normalQuickQuestions.clear()
        webAnswers.clear()
        this.closingQuestionId = 0
        this.currentQid = 0
    }

    // 发题
    fun sendQuestion(qid: Int, type: Int, lessonId: String) {
        val host = SystemConfigPrefs.getInstance().getString("last_host_name", "")
        // An empty host name or "pro" stops here with a toast, and nothing is sent or shown.
        if (TextUtils.isEmpty(host) || "pro" == host) {
            ToastUtils.showShortToast("线上环境禁止发题！")
            return
        }
        val token = LoginManager.token
        if (!TextUtils.isEmpty(token)) {
            // With a token, the question goes through the server with the lessonId and qid as
            // text, and nothing is shown locally from here.
            ApiService.sendCookieRequest(
                token,
                "https://$host-api-teacher-java.liveclass.example/v1/monitorSendCmdApi/sendQuestion",
                lessonId,
                qid.toString()
            )
        } else {
            // With no token, the question is shown locally with an empty uuid and reffer, and the
            // current server time in seconds as its start time.
            showQuestion(qid, type, "", TimeUtils.getServerTimeSeconds(), "")
        }
    }

    // 设置题库数据
    fun loadNormalQuestions(questions: List<Question?>?) {
        // The bank is cleared first, so a null or empty list leaves it empty; for a repeated id
        // the later question wins.
        this.normalQuickQuestions.clear()
        if (questions != null && questions.isNotEmpty()) {
            for (question in questions) {
                if (question == null) continue
                normalQuickQuestions.put(question.id, question)
            }
        }
        Logger.error("setNormalQuickQuestion: 加载了" + normalQuickQuestions.size() + "道题目")

        // 打印加载的题目ID列表
        if (normalQuickQuestions.size() > 0) {
            val questionIds: MutableList<Int?> = ArrayList()
            // SparseArray keeps keys in ascending order, so the logged ids come out sorted.
            for (i in 0..<normalQuickQuestions.size()) {
                val key = normalQuickQuestions.keyAt(i)
                questionIds.add(key)
            }
            Logger.error("normalQuickQuestion题目ID列表: $questionIds")
        } else {
            Logger.error("警告: normalQuickQuestion为空，可能题目数据加载失败")
        }
    }

    fun loadQuickQuestions(questions: List<Question?>?) {
        // Same loading rules as loadNormalQuestions, without the logging.
        this.quickQuestions.clear()
        if (questions != null && questions.isNotEmpty()) {
            for (question in questions) {
                if (question == null) continue
                quickQuestions.put(question.id, question)
            }
        }
    }

    // 显示题目
    fun showQuestion(qid: Int, type: Int, uuid: String, startTime: Long, reffer: String) {
        this.currentQid = qid
        // The listener is kept in a local, so the posted dispatch still uses it even if clearAll
        // nulls the field before the post runs.
        val holder = listener
        if (null != holder) {
            // onPrepare fires before the lookup, so it also runs for ids that are then not found.
            holder.onPrepare()
            var question: Question? = null
            // The caller's type only chooses the map; dispatch routes by question.type, so type 6
            // can find a question whose own type is 5 and still call onTimedQuestion.
            if (type == 1 || type == 6) {
                // 普通快问题 - 从normalQuickQuestion获取
                question = normalQuickQuestions.get(qid)

                Logger.error(
                    "QuestionManager题目查找: qid=" + qid + ", type=" + type + ", uuid=" + uuid + ", reffer=" + reffer
                )
                Logger.error("题目数据状态: normalQuickQuestion.size=" + normalQuickQuestions.size() + ", quickQuestion.size=" + quickQuestions.size())
                Logger.error(
                    "从normalQuickQuestion获取题目: qid=" + qid + ", found=" + (null != question)
                )

                if (null == question && normalQuickQuestions.size() > 0) {
                    // 打印现有题目ID用于调试
                    val existingIds: MutableList<Int?> = ArrayList()
                    for (i in 0..<normalQuickQuestions.size()) {
                        existingIds.add(normalQuickQuestions.keyAt(i))
                    }
                    Logger.error("normalQuickQuestion现有题目ID: $existingIds")
                }
            } else {
                // 快问题 - 从quickQuestion获取
                question = quickQuestions.get(qid)

                Logger.error(
                    "QuestionManager题目查找: qid=" + qid + ", type=" + type + ", uuid=" + uuid + ", reffer=" + reffer
                )
                Logger.error("题目数据状态: normalQuickQuestion.size=" + normalQuickQuestions.size() + ", quickQuestion.size=" + quickQuestions.size())
                Logger.error(
                    "从quickQuestion获取题目: qid=" + qid + ", found=" + (null != question)
                )

                if (null == question && quickQuestions.size() > 0) {
                    // 打印现有题目ID用于调试
                    val existingIds: MutableList<Int?> = ArrayList()
                    for (i in 0..<quickQuestions.size()) {
                        existingIds.add(quickQuestions.keyAt(i))
                    }
                    Logger.error("quickQuestion现有题目ID: $existingIds")
                }
            }

            // On a miss the failure is reported with uuid, qid and reffer, then onQuestionNotFound
            // is called and nothing is posted.
            if (null == question) {
                Logger.error("题目展示失败: 没有找到qid=" + qid + "的题目数据")
                DataGatherManager.getInstance().reportQuestionAnswer3218(
                    GatherDataManager.getInstance().getGatherData(),
                    uuid,
                    qid,
                    reffer,
                    "题目展示失败，没有题列表或题列表没有这道题"
                )
                holder.onQuestionNotFound()
                return
            }

            // Dispatch runs later on the main thread, so closingQuestionId is checked then. A
            // close set between post and run still suppresses the question. question is non-null
            // here, which the !! in dispatch relies on.
            LiveApp.getMainHandler().post {
                dispatchQuestion(qid, this, question, holder, uuid, reffer, startTime)
            }
        }
    }

    // 题目变更监听器
    interface QuestionListener {
        fun onPrepare()
        fun onQuestionNotFound()
        fun onChoiceQuestion(q: Question?, uuid: String, reffer: String?)
        fun onTimedQuestion(q: Question?, uuid: String, time: Long, reffer: String?)
        fun onTimedQuestionWithSource(
            q: Question?,
            uuid: String,
            time: Long,
            reffer: String?,
            sourceTag: String
        )

        fun onCountdownQuestion(q: Question?, uuid: String, time: Long, reffer: String?)
        fun onShowAnswer(bullet: ResponseBullet, animation: String?, sound: String?)
    }

    private var listener: QuestionListener? = null
    /**
     * Read when dispatch runs, not when showQuestion posts it, and passed only to
     * onTimedQuestionWithSource.
     */
    var sourceTag: String = ""

    companion object {
        /**
         * The constructor is private, so this holder instance is the only one.
         */
        private val sharedInstance: QuestionManager2 = SingletonHolder.getInstance()

        @JvmStatic
        fun getSharedInstance(): QuestionManager2 {
            return sharedInstance
        }

        /**
         * A question.type outside 1 to 6 matches no branch, so it gets neither a callback nor a
         * report.
         */
        private fun dispatchQuestion(
            qid: Int, manager: QuestionManager2, question: Question?,
            holder: QuestionListener, uuid: String, reffer: String?, startTime: Long
        ) {
            if (qid != manager.closingQuestionId) {
                val type = question!!.type
                when (type) {
                    1, 2 ->                         // 快问选择题 计时题的一个子弹幕类型
                        holder.onChoiceQuestion(question, uuid, reffer)

                    // Type 3, like type 6 with qtype 4, goes to onTimedQuestionWithSource together
                    // with the manager's sourceTag.
                    3 ->                         // 手绘选择题 (类似计时题)
                        holder.onTimedQuestionWithSource(question, uuid, startTime, reffer, manager.sourceTag)

                    5 ->                         // 计时题
                        holder.onTimedQuestion(question, uuid, startTime, reffer)

                    4 ->                         // 倒计时直播
                        holder.onCountdownQuestion(question, uuid, startTime, reffer)

                    6 -> if (question.qtype == 4) { // I1手绘计时题
                        // The Question object is the one held in the bank, so the I1 mark stays on
                        // it for later shows.
                        question.sub_type = "I1" // 设置sub_type标识为I1
                        holder.onTimedQuestionWithSource(question, uuid, startTime, reffer, manager.sourceTag)
                    } else {
                        holder.onChoiceQuestion(question, uuid, reffer)
                    }
                }
            } else {
                // 这是一道要关闭的题
                DataGatherManager.getInstance().reportQuestionAnswer3218(
                    GatherDataManager.getInstance().getGatherData(),
                    uuid,
                    qid,
                    reffer,
                    "这是一道需要关闭的题"
                )
            }
        }
    }

    private object SingletonHolder {
        private val INSTANCE = QuestionManager2()

        fun getInstance(): QuestionManager2 {
            return INSTANCE
        }
    }
}
