/*
 * Builds and sends the client's backend HTTP requests, as static methods on one Kotlin object.
 * Most methods resolve their URL with ApiConfigManager.getApiUrl(code), pass the same code string
 * to StatisticsAgent.post or get, and set a tag. They then attach data either as form or query
 * pairs through params or as JSON text built from a Gson JsonObject through upJson, and hand the
 * caller's callback to execute. Only getHomeworkTokenSync and getAudioQuestionSync call execute
 * without a callback and return the okhttp3 Response. The object keeps no state of its own; some
 * methods read UserInfo, LiveApp.sInstance, the patch version or the server clock at the moment
 * they run.
 */
package com.zenvenia.live.api

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zenvenia.live.LiveApp
import com.zenvenia.live.SophixStubApplication
import com.zenvenia.live.bean.AddCoinData
import com.zenvenia.live.bean.ApiConfig
import com.zenvenia.live.bean.AudioQuestionToken
import com.zenvenia.live.bean.AvatorData
import com.zenvenia.live.bean.AvatorResultData
import com.zenvenia.live.bean.BadgeEntity
import com.zenvenia.live.bean.BadgeRank
import com.zenvenia.live.bean.BadgeUserData
import com.zenvenia.live.bean.BugTypeEntity
import com.zenvenia.live.bean.ChatMsg
import com.zenvenia.live.bean.ClassAndLessonAttend
import com.zenvenia.live.bean.ClientInfo
import com.zenvenia.live.bean.CourseInfo
import com.zenvenia.live.bean.DanMuMessage
import com.zenvenia.live.bean.ExamAddCoin
import com.zenvenia.live.bean.ExerciseIndexResponse
import com.zenvenia.live.bean.GetAnswerRankResp
import com.zenvenia.live.bean.HeadWearData
import com.zenvenia.live.bean.HomeworkDetail
import com.zenvenia.live.bean.HomeworkResponse
import com.zenvenia.live.bean.HomeworkToken
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.IsRegister
import com.zenvenia.live.bean.LessonInfos
import com.zenvenia.live.bean.LoginData
import com.zenvenia.live.bean.LoginVerifyCodeData
import com.zenvenia.live.bean.MessageEntity
import com.zenvenia.live.bean.NewStuLessonData
import com.zenvenia.live.bean.Question
import com.zenvenia.live.bean.QuestionOptionStyleData
import com.zenvenia.live.bean.ResponseBullet
import com.zenvenia.live.bean.SendLog
import com.zenvenia.live.bean.SendResponse
import com.zenvenia.live.bean.ShareInfo
import com.zenvenia.live.bean.ShutUp
import com.zenvenia.live.bean.StreamList
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.bean.VodSendLog
import com.zenvenia.live.bean.WebSocketConnection
import com.zenvenia.live.bean.home.HomeEntity
import com.zenvenia.live.bean.pk.LivePKResponseData
import com.zenvenia.live.callback.JsonCallback
import com.zenvenia.live.constant.ApkUpdate
import com.zenvenia.live.utils.AppVersionUtils
import com.zenvenia.live.utils.ApiConfigManager
import com.zenvenia.live.utils.DeviceInfoUtils
import com.zenvenia.live.utils.TimeUtils
import com.ixnobex.baselibrary.utils.Md5Utils
import app.net.StatisticsAgent
import app.net.cache.CacheMode
import app.net.callback.StringCallback
import app.net.model.ApiResponse
import okhttp3.Response
import java.io.File
import java.io.IOException

@JvmSuppressWildcards
object ApiService {

    /**
     * Posts a JSON body to code 300195 and delivers the decoded ClassAndLessonAttend to callback.
     * For ids ["7","9"] and teacherId 3 the body holds "classIds":["7","9"] and "teacherId":3,
     * plus the fixed client and version fields; the int arguments go out as JSON numbers, not
     * strings.
     */
    @JvmStatic
    fun getClassAndLessonAttend(
        ids: ArrayList<String>,
        classType: Int,
        grade: Int,
        smallClassId: Int,
        smallClassType: Int,
        subject: Int,
        teacherId: Int,
        roundRobinInterval: Int,
        callback: JsonCallback<HttpResponse<ClassAndLessonAttend>>
    ) {
        val body = JsonObject()

        // Copies ids in list order; duplicates are kept, and an empty list still sends
        // "classIds":[].
        val classIds = JsonArray()
        for (item in ids) {
            classIds.add(item)
        }
        body.add("classIds", classIds)
        body.addProperty("classType", classType)
        // client is the number 3 here, in getMessageList, getCourseList and registerPush;
        // getNewStuLesson sends the string "3" instead, so those bodies differ in JSON type.
        body.addProperty("client", 3)
        body.addProperty("grade", grade)
        body.addProperty("smallClassId", smallClassId)
        body.addProperty("smallClassType", smallClassType)
        body.addProperty("subject", subject)
        body.addProperty("teacherId", teacherId)
        body.addProperty("roundRobinInterval", roundRobinInterval)
        // The version is a fixed literal in this body and several others; only getApiConfig reads
        // AppVersionUtils.getAppVersion(), and getShutUpStatus takes it from its caller.
        body.addProperty("version", "1.2.0")

        // The tag here is the ApiService object itself, shared by every request tagged with this;
        // requests tagged with their code string, such as "300117", each carry a distinct tag.
        StatisticsAgent.post<HttpResponse<ClassAndLessonAttend>>(ApiConfigManager.getApiUrl("300195"), "300195")
            .tag(this).upJson(body.toString()).execute(callback)
    }

    /**
     * Sends the four ids as a JSON body; Gson's addProperty stores a null String as JsonNull, so a
     * missing id reaches the server as null rather than being dropped.
     */
    @JvmStatic
    fun getExerciseIndex(
        classId: String?,
        courseId: String?,
        lessonId: String?,
        studentId: String?,
        callback: JsonCallback<HttpResponse<ExerciseIndexResponse>>
    ) {
        val body = JsonObject()

        body.addProperty("classId", classId)
        body.addProperty("courseId", courseId)
        body.addProperty("lessonId", lessonId)
        body.addProperty("studentId", studentId)

        StatisticsAgent.post<HttpResponse<ExerciseIndexResponse>>(ApiConfigManager.getApiUrl("300202"), "300202")
            .tag(this).upJson(body.toString()).execute(callback)
    }

    /**
     * POST with neither params nor a body; the reply is decoded into a list of HeadWearData.
     */
    @JvmStatic
    fun getHeadWearList(callback: JsonCallback<HttpResponse<List<HeadWearData>>>) {
        StatisticsAgent.post<HttpResponse<List<HeadWearData>>>(ApiConfigManager.getApiUrl("400026"), "400026")
            .tag(this)
            .execute(callback)
    }

    /**
     * Synchronous twin of getHomeworkToken on the same code: execute() with no callback blocks the
     * calling thread until the reply arrives, so it belongs off the main thread, and it returns
     * the raw Response undecoded. The caller owns that Response and must close its body, as OkHttp
     * requires.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getHomeworkTokenSync(): Response {
        return StatisticsAgent.post<Any>(ApiConfigManager.getApiUrl("300192"), "300192")
            .tag(this)
            .execute()
    }

    /**
     * Asynchronous form of getHomeworkTokenSync: same code, but the reply is decoded into
     * HomeworkToken and passed to callback.
     */
    @JvmStatic
    fun getHomeworkToken(callback: JsonCallback<HttpResponse<HomeworkToken>>) {
        StatisticsAgent.post<HttpResponse<HomeworkToken>>(ApiConfigManager.getApiUrl("300192"), "300192")
            .tag(this)
            .execute(callback)
    }

    /**
     * GET with query pairs, tagged "300117". A null startTimestamp is sent as 0, so
     * reportLessonStart(id, null, cb) yields start_timestamp=0; lessonId is passed through
     * unchanged.
     */
    @JvmStatic
    fun reportLessonStart(
        lessonId: String?,
        startTimestamp: Long?,
        callback: StringCallback
    ) {
        StatisticsAgent.get<String>(ApiConfigManager.getApiUrl("300117"), "300117")
            .tag("300117")
            .params("lesson_id", lessonId)
            .params("start_timestamp", startTimestamp ?: 0L)
            .execute(callback)
    }

    /**
     * Three required strings go out as form pairs; the reply is handed back as raw text through
     * StringCallback, not decoded.
     */
    @JvmStatic
    fun getMessageDetail(id: String, lessonId: String, type: String, callback: StringCallback) {
        StatisticsAgent.post<String>(ApiConfigManager.getApiUrl("300159"), "300159")
            .tag(this)
            .params("id", id)
            .params("lessonId", lessonId)
            .params("type", type)
            .execute(callback)
    }

    /**
     * Overload taking only lastId: posts a JSON body to code 300199 and decodes a MessageEntity
     * list. The other getMessageList, taking lessonId and lastId, hits code 300198 with snake_case
     * form pairs and returns raw text; Kotlin picks between them by argument count.
     */
    @JvmStatic
    fun getMessageList(lastId: String, callback: JsonCallback<HttpResponse<List<MessageEntity>>>) {
        val body = JsonObject()
        body.addProperty("client", 3)
        body.addProperty("lastId", lastId)
        StatisticsAgent.post<HttpResponse<List<MessageEntity>>>(ApiConfigManager.getApiUrl("300199"), "300199")
            .tag(this)
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * The lesson's live messages after lastId, polled while the socket is down; the body is
     * handed back as text.
     */
    @JvmStatic
    fun getMessageList(lessonId: String?, lastId: String?, callback: StringCallback) {
        // Tagged with its code string, unlike the single-argument overload, which uses this.
        StatisticsAgent.post<String>(ApiConfigManager.getApiUrl("300198"), "300198")
            .tag("300198")
            .params("lesson_id", lessonId)
            .params("last_id", lastId)
            .execute(callback)
    }

    /**
     * GET on code 400028 with lesson_id and subject. getLessonQuestionsBySubject has the same
     * shape on code 400025, and getLessonQuestionsByClass adds class, teacher and retry on 400006;
     * the three differ by endpoint and extras, so choose by code, not by name.
     */
    @JvmStatic
    fun getLessonQuestions(
        lessonId: String?,
        subject: String?,
        callback: JsonCallback<HttpResponse<List<Question>>>
    ) {
        StatisticsAgent.get<HttpResponse<List<Question>>>(ApiConfigManager.getApiUrl("400028"), "400028")
            .tag("400028")
            .params("lesson_id", lessonId)
            .params("subject", subject)
            .execute(callback)
    }


    /**
     * Posts jsonString unchanged as the body; building that JSON is the caller's job. The reply
     * nests ResponseBullet inside SendResponse inside HttpResponse.
     */
    @JvmStatic
    fun submitBulletComment(jsonString: String, callback: JsonCallback<HttpResponse<SendResponse<ResponseBullet>>>) {
        StatisticsAgent.post<HttpResponse<SendResponse<ResponseBullet>>>(ApiConfigManager.getApiUrl("300178"), "300178")
            .tag("300178")
            .upJson(jsonString)
            .execute(callback)
    }

    /**
     * The body adds fixed version and device fields to lessonId; device is "Android" with a
     * capital A here, while getShutUpStatus sends "android" as its device param.
     */
    @JvmStatic
    fun getStreamList(lessonId: String?, callback: JsonCallback<HttpResponse<List<StreamList>>>) {
        val body = JsonObject()
        body.addProperty("lessonId", lessonId)
        body.addProperty("version", "1.2.0")
        body.addProperty("device", "Android")
        StatisticsAgent.post<HttpResponse<List<StreamList>>>(ApiConfigManager.getApiUrl("300183"), "300183")
            .tag(this)
            .upJson(body.toString())
            .execute(callback)
    }

    @JvmStatic
    fun getQuestionOptionStyles(callback: JsonCallback<HttpResponse<List<QuestionOptionStyleData>>>) {
        StatisticsAgent.post<HttpResponse<List<QuestionOptionStyleData>>>(ApiConfigManager.getApiUrl("300206"), "300206")
            .tag(this)
            .execute(callback)
    }

    /**
     * Form param lesson_id with retryCount(3) but no retryWait, unlike uploadData and the other
     * methods named in its comment; the result is a map from Int keys to SendLog.
     */
    @JvmStatic
    fun getSendLogs(lessonId: String, callback: JsonCallback<HttpResponse<Map<Int, SendLog>>>) {
        StatisticsAgent.post<HttpResponse<Map<Int, SendLog>>>(ApiConfigManager.getApiUrl("300142"), "300142")
            .tag(this)
            .retryCount(3)
            .params("lesson_id", lessonId)
            .execute(callback)
    }

    /**
     * badgeIds goes into the JSON body as one string, in whatever joined form the caller built;
     * bindBadges sends a similar string as the GET param badge_ids.
     */
    @JvmStatic
    fun getShareInfo(badgeIds: String, callback: JsonCallback<HttpResponse<ShareInfo>>) {
        val body = JsonObject()
        body.addProperty("badgeIds", badgeIds)
        StatisticsAgent.post<HttpResponse<ShareInfo>>(ApiConfigManager.getApiUrl("400029"), "400029")
            .tag(this)
            .upJson(body.toString())
            .execute(callback)
    }


    /**
     * Same request shape as getLessonQuestions, but with code 400025 and tag "400025".
     */
    @JvmStatic
    fun getLessonQuestionsBySubject(
        lessonId: String?,
        subject: String?,
        callback: JsonCallback<HttpResponse<List<Question>>>
    ) {
        StatisticsAgent.get<HttpResponse<List<Question>>>(ApiConfigManager.getApiUrl("400025"), "400025")
            .tag("400025")
            .params("lesson_id", lessonId)
            .params("subject", subject)
            .execute(callback)
    }

    @JvmStatic
    @JvmOverloads
    fun checkApkUpdate(
        callback: JsonCallback<HttpResponse<ApkUpdate>>,
        hotFix: Boolean = false,
        from: String = "0"
    ) {
        // Read at call time from SophixStubApplication, so a patch loaded since the last check is
        // reflected in sub_version.
        val subVersion = SophixStubApplication.getPatchVersion()
        val post = StatisticsAgent.post<HttpResponse<ApkUpdate>>(ApiConfigManager.getApiUrl("400008"), "400008")
        post.tag(this)
        post.params("platform", "android")
        post.params("version", "1.2.0")
        post.params("sub_version", subVersion)
        // Taken from the UserInfo singleton when the request is built; before a login this is
        // whatever uid that instance holds at that moment.
        post.params("uid", UserInfo.getInstance().uid)
        post.params("from", from)
        // Build.VERSION.SDK_INT is the device's API level as an int, for example 30 on Android 11.
        post.params("osVersion", Build.VERSION.SDK_INT)
        post.params("version_type", "standard")
        if (hotFix) {
            // A fresh ClientInfo is serialized with Gson and sent as one JSON string param; its
            // field values come from ClientInfo itself.
            post.params("data", Gson().toJson(ClientInfo()))
        }
        post.execute(callback)
    }

    /**
     * Same as checkApkUpdate(callback, checkHotFix) with from left at "0"; gives a fixed-arity
     * entry point to callers that pass the flag explicitly.
     */
    @JvmStatic
    fun checkApkUpdateWithFlag(callback: JsonCallback<HttpResponse<ApkUpdate>>, checkHotFix: Boolean) {
        checkApkUpdate(callback, checkHotFix)
    }

    /**
     * Requests a login verify code for phoneNum. The sign is the Md5Utils.md5Cached digest of a
     * fixed prefix, phoneNum and type joined in that order, followed by the server-time digits
     * appended outside the hash. For type 2 and a clock value of 123, the hashed text ends in
     * phoneNum + "2", and sign is that digest + "123". The server can only match the digest if the
     * join order and the decimal form of type stay as they are.
     */
    @JvmStatic
    fun getLoginVerifyCode(type: Int, phoneNum: String, callback: JsonCallback<HttpResponse<LoginVerifyCodeData>>) {
        val sb = StringBuilder()
        sb.append("120000ketang_app")
        sb.append(phoneNum)
        sb.append(type)
        // A var because the time is appended to the digest string on the next line.
        var sign = Md5Utils.md5Cached(sb.toString())
        sign += TimeUtils.getServerTimeMillis()
        // appid repeats the literal that begins the hashed text, so the two must change together.
        StatisticsAgent.post<HttpResponse<LoginVerifyCodeData>>(ApiConfigManager.getApiUrl("100106"), "100106")
            .tag("100106")
            .params("phonenum", phoneNum)
            .params("type", type)
            .params("sign", sign)
            .params("appid", "120000")
            .execute(callback)
    }

    /**
     * Posts lessonId in a JSON body to code 300201; getVodSendLogByLesson sends the identical body
     * to code 400034, so the two differ only in endpoint and tag.
     */
    @JvmStatic
    fun getVodSendLogs(lessonId: String, callback: JsonCallback<HttpResponse<Map<Int, VodSendLog>>>) {
        val body = JsonObject()
        body.addProperty("lessonId", lessonId)
        StatisticsAgent.post<HttpResponse<Map<Int, VodSendLog>>>(ApiConfigManager.getApiUrl("300201"), "300201")
            .tag("300201")
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * Sends class_id and lesson_id as form pairs; the WebSocketConnection in the reply is decoded
     * for the caller.
     */
    @JvmStatic
    fun getWebSocketConnection(
        classId: String?,
        lessonId: String?,
        callback: JsonCallback<HttpResponse<WebSocketConnection>>
    ) {
        StatisticsAgent.post<HttpResponse<WebSocketConnection>>(
            ApiConfigManager.getApiUrl("300154"),
            "300154"
        )
            .tag("300154")
            .params("class_id", classId)
            .params("lesson_id", lessonId)
            .execute(callback)
    }

    /**
     * Posts the caller's homework JSON unchanged; submitExercise does the same to code 400016, and
     * both decode into HomeworkResponse.
     */
    @JvmStatic
    fun submitHomework(jsonStr: String, callback: JsonCallback<HttpResponse<HomeworkResponse>>) {
        StatisticsAgent.post<HttpResponse<HomeworkResponse>>(ApiConfigManager.getApiUrl("300193"), "300193")
            .tag(this)
            .upJson(jsonStr)
            .execute(callback)
    }

    @JvmStatic
    fun submitExercise(jsonStr: String, callback: JsonCallback<HttpResponse<HomeworkResponse>>) {
        StatisticsAgent.post<HttpResponse<HomeworkResponse>>(ApiConfigManager.getApiUrl("400016"), "400016")
            .tag(this)
            .upJson(jsonStr)
            .execute(callback)
    }

    @JvmStatic
    fun getAvatorList(callback: JsonCallback<HttpResponse<List<AvatorData>>>) {
        StatisticsAgent.post<HttpResponse<List<AvatorData>>>(ApiConfigManager.getApiUrl("300127"), "300127")
            .tag(this)
            .execute(callback)
    }

    /**
     * type and lessonId go into a JSON body, where a null lessonId becomes JSON null; tagged with
     * its code rather than this.
     */
    @JvmStatic
    fun addCoin(type: String, lessonId: String?, callback: JsonCallback<HttpResponse<AddCoinData>>) {
        val body = JsonObject()
        body.addProperty("type", type)
        body.addProperty("lessonId", lessonId)
        StatisticsAgent.post<HttpResponse<AddCoinData>>(ApiConfigManager.getApiUrl("300196"), "300196")
            .tag("300196")
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * Eight form pairs: seven from the caller plus device fixed to "android". version is the only
     * non-null string argument and is sent as given.
     */
    @JvmStatic
    fun getShutUpStatus(
        lessonId: String?,
        deviceId: String?,
        version: String,
        classId: String?,
        teacherId: String?,
        rtcStatus: String?,
        subject: String?,
        callback: JsonCallback<HttpResponse<ShutUp>>
    ) {
        StatisticsAgent.post<HttpResponse<ShutUp>>(ApiConfigManager.getApiUrl("300119"), "300119")
            .tag("300119")
            .params("lesson_id", lessonId)
            .params("device_id", deviceId)
            .params("device", "android")
            .params("version", version)
            .params("class_id", classId)
            .params("teacher_id", teacherId)
            .params("rtcStatus", rtcStatus)
            .params("subject", subject)
            .execute(callback)
    }

    /**
     * Sends lessonId and a device id in a JSON body. The id comes from
     * DeviceInfoUtils.getMd5DeviceId, called with LiveApp.sInstance as read at call time.
     */
    @JvmStatic
    fun recordLessonDevice(lesson_id: String, callback: JsonCallback<HttpResponse<Any>>) {
        val body = JsonObject()
        body.addProperty("lessonId", lesson_id)
        body.addProperty("deviceId", DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance))
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("400035"), "400035")
            .tag("400035")
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * Same device id as recordLessonDevice, but sent as snake_case form pairs to code 300129
     * instead of as a JSON body.
     */
    @JvmStatic
    fun bindLessonDevice(lesson_id: String, callback: JsonCallback<HttpResponse<Any>>) {
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("300129"), "300129")
            .tag("300129")
            .params("lesson_id", lesson_id)
            .params("device_id", DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance))
            .execute(callback)
    }

    /**
     * 查询是否注册
     */
    @JvmStatic
    fun checkRegistered(phoneNum: String, callback: JsonCallback<HttpResponse<IsRegister>>) {
        // usertype is fixed to student, as in loginStudent, loginByVerifyCode, registerStudent and
        // changePassword.
        StatisticsAgent.post<HttpResponse<IsRegister>>(ApiConfigManager.getApiUrl("100104"), "100104")
            .tag("100104")
            .params("phonenum", phoneNum)
            .params("usertype", "student")
            .execute(callback)
    }

    /**
     * 获取课程列表
     */
    @JvmStatic
    fun getCourseList(firstLoginCheck: Int, callback: JsonCallback<HttpResponse<List<CourseInfo>>>) {
        val body = JsonObject()
        body.addProperty("client", 3)
        // firstLoginCheck goes out as a JSON number beside the fixed client and version fields.
        body.addProperty("firstLoginCheck", firstLoginCheck)
        body.addProperty("version", "1.2.0")
        // The "course_list" value passed to cacheKey is specific to this request; getApiConfig uses
        // "apiconfig" and getChatMessage uses "damu_api".
        StatisticsAgent.post<HttpResponse<List<CourseInfo>>>(ApiConfigManager.getApiUrl("300179"), "300179")
            .tag(this)
            .upJson(body.toString())
            .cacheKey("course_list")
            .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
            .execute(callback)
    }

    /**
     * 验证手机验证码和类型
     */
    @JvmStatic
    fun verifyLoginCode(phoneNum: String, verifyCodeType: String, verifyCode: String, callback: JsonCallback<HttpResponse<Any>>) {
        // type is whatever string the caller passes, unlike loginByVerifyCode, which fixes it to
        // "5".
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("100108"), "100108")
            .tag("100108")
            .params("phonenum", phoneNum)
            .params("type", verifyCodeType)
            .params("verifycode", verifyCode)
            .execute(callback)
    }

    /**
     * class_id comes after callback here and in getLessonInfosV2, the reverse of most methods;
     * both post the same one-field JSON body, to codes 300230 and 300231.
     */
    @JvmStatic
    fun getLessonInfosByClass(callback: JsonCallback<HttpResponse<LessonInfos>>, class_id: String) {
        val body = JsonObject()
        body.addProperty("classId", class_id)
        StatisticsAgent.post<HttpResponse<LessonInfos>>(ApiConfigManager.getApiUrl("300230"), "300230")
            .tag(this)
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * jsonBody may be null and is handed to upJson as is; the reply's data is decoded as a String.
     */
    @JvmStatic
    fun sendRawRequest(jsonBody: String?, callback: JsonCallback<HttpResponse<String>>) {
        StatisticsAgent.post<HttpResponse<String>>(ApiConfigManager.getApiUrl("300209"), "300209")
            .tag(this)
            .upJson(jsonBody)
            .execute(callback)
    }


    @JvmStatic
    fun getLessonInfosV2(callback: JsonCallback<HttpResponse<LessonInfos>>, class_id: String) {
        val body = JsonObject()
        body.addProperty("classId", class_id)
        StatisticsAgent.post<HttpResponse<LessonInfos>>(ApiConfigManager.getApiUrl("300231"), "300231")
            .tag(this)
            .upJson(body.toString())
            .execute(callback)
    }

    @JvmStatic
    fun checkUniqueId(unique_id: String, callback: JsonCallback<HttpResponse<Any>>) {
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("300167"), "300167")
            .tag(this)
            .params("unique_id", unique_id)
            .execute(callback)
    }

    /**
     * Password login for students: username and password are sent as given in form pairs, with
     * usertype student and from live_android. loginSupport uses the same keys with other fixed
     * values.
     */
    @JvmStatic
    fun loginStudent(user: String?, password: String?, callback: JsonCallback<HttpResponse<LoginData>>) {
        StatisticsAgent.post<HttpResponse<LoginData>>(ApiConfigManager.getApiUrl("100105"), "100105")
            .tag(this)
            .params("username", user)
            .params("password", password)
            .params("usertype", "student")
            .params("from", "live_android")
            .execute(callback)
    }

    @JvmStatic
    fun getStringById(id: String, callback: JsonCallback<HttpResponse<String>>) {
        StatisticsAgent.post<HttpResponse<String>>(ApiConfigManager.getApiUrl("300160"), "300160")
            .tag(this)
            .params("id", id)
            .execute(callback)
    }

    /**
     * Verify-code login: type is fixed to "5", and usertype and from take the same values as in
     * loginStudent.
     */
    @JvmStatic
    fun loginByVerifyCode(phoneNum: String?, verifyCode: String?, callback: JsonCallback<HttpResponse<LoginData>>) {
        StatisticsAgent.post<HttpResponse<LoginData>>(ApiConfigManager.getApiUrl("100109"), "100109")
            .tag(this)
            .params("phonenum", phoneNum)
            .params("verifycode", verifyCode)
            .params("usertype", "student")
            .params("type", "5")
            .params("from", "live_android")
            .execute(callback)
    }

    /**
     * image_name is sent as a form pair; the reply has the same AvatorResultData type as
     * getHeadWearAvatar's.
     */
    @JvmStatic
    fun getAvatorResult(image_name: String, callback: JsonCallback<HttpResponse<AvatorResultData>>) {
        StatisticsAgent.post<HttpResponse<AvatorResultData>>(ApiConfigManager.getApiUrl("100115"), "100115")
            .tag(this)
            .params("image_name", image_name)
            .execute(callback)
    }

    /**
     * Fire-and-forget upload of a log JSON string. The callback's onSuccess has no body, so the
     * reply is dropped and the caller gets nothing back.
     */
    @JvmStatic
    fun reportLog(jsonString: String) {
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("900002"), "900002")
            .tag("900002")
            .upJson(jsonString)
            .execute(object : JsonCallback<HttpResponse<Any>>() {
                override fun onSuccess(response: ApiResponse<HttpResponse<Any>>?) {
                }
            })
    }

    /**
     * headwearId goes into the JSON body as a number.
     */
    @JvmStatic
    fun getHeadWearAvatar(headwearId: Int, callback: JsonCallback<HttpResponse<AvatorResultData>>) {
        val body = JsonObject()
        body.addProperty("headwearId", headwearId)
        StatisticsAgent.post<HttpResponse<AvatorResultData>>(ApiConfigManager.getApiUrl("400027"), "400027")
            .tag(this)
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * 注册
     */
    @JvmStatic
    fun registerStudent(phoneNum: String, verifyCode: String, passWord: String, callback: JsonCallback<HttpResponse<Any>>) {
        // The form pairs mirror changePassword's exactly, down to key order; only the code
        // differs, 100107 here and 100111 there.
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("100107"), "100107")
            .tag("100107")
            .params("phonenum", phoneNum)
            .params("password", passWord)
            .params("usertype", "student")
            .params("verifycode", verifyCode)
            .execute(callback)
    }

    /**
     * 获取问题列表
     */
    @JvmStatic
    fun getQuestionsByCourse(courseId: String?, lessonId: String?, callback: JsonCallback<HttpResponse<List<Question>>>) {
        // GET with the keys courseid and lessonid, written without underscores, unlike the
        // lesson_id used by the other question lookups.
        StatisticsAgent.get<HttpResponse<List<Question>>>(ApiConfigManager.getApiUrl("400005"), "400005")
            .tag("400005")
            .retryCount(3) //这里一直传3
            .params("courseid", courseId)
            .params("lessonid", lessonId)
            .execute(callback)
    }

    /**
     * 修改密码
     */
    @JvmStatic
    fun changePassword(phoneNum: String, verifyCode: String, passWord: String, callback: JsonCallback<HttpResponse<Any>>) {
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("100111"), "100111")
            .tag("100111")
            .params("phonenum", phoneNum)
            .params("password", passWord)
            .params("usertype", "student")
            .params("verifycode", verifyCode)
            .execute(callback)
    }

    @JvmStatic
    fun getLessonQuestionsByClass(lessonId: String?, subject: String?, classId: String?, classType: Int, teacherId: String?, callback: JsonCallback<HttpResponse<List<Question>>>) {
        // Five query pairs with retryCount(3); classType is an Int and is sent in decimal form.
        StatisticsAgent.get<HttpResponse<List<Question>>>(ApiConfigManager.getApiUrl("400006"), "400006")
            .tag("400006")
            .retryCount(3) //这里一直传3
            .params("lesson_id", lessonId)
            .params("subject", subject)
            .params("class_id", classId)
            .params("class_type", classType)
            .params("teacher_id", teacherId)
            .execute(callback)
    }

    /**
     * Posts jsonString and returns the reply as raw text, leaving all parsing to the caller.
     */
    @JvmStatic
    fun queryStringJson(jsonString: String, stringCallback: StringCallback) {
        StatisticsAgent.post<String>(ApiConfigManager.getApiUrl("300177"), "300177")
            .tag("300177")
            .upJson(jsonString)
            .execute(stringCallback)
    }

    /**
     * Same pattern as sendRawRequest and postStringQuery: caller-built, possibly null JSON text
     * in, HttpResponse<String> out. Only the codes differ: 300205 here, 300209 and 300203 there.
     */
    @JvmStatic
    fun postStringResult(body: String?, callback: JsonCallback<HttpResponse<String>>) {
        StatisticsAgent.post<HttpResponse<String>>(ApiConfigManager.getApiUrl("300205"), "300205")
            .tag(this)
            .upJson(body)
            .execute(callback)
    }

    /**
     * Caller-built JSON whose reply data is typed Any, so no particular shape is expected.
     */
    @JvmStatic
    fun postJsonObject(jsonString: String, callback: JsonCallback<HttpResponse<Any>>) {
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("300174"), "300174")
            .tag("300174")
            .upJson(jsonString)
            .execute(callback)
    }

    @JvmStatic
    fun postStringQuery(body: String?, callback: JsonCallback<HttpResponse<String>>) {
        StatisticsAgent.post<HttpResponse<String>>(ApiConfigManager.getApiUrl("300203"), "300203")
            .tag(this)
            .upJson(body)
            .execute(callback)
    }



    /**
     * 获取答题PK结果
     * @param jsonString String
     * @param callback JsonCallback
     */
    @JvmStatic
    fun getLivePKResult(jsonString : String, callback: JsonCallback<HttpResponse<SendResponse<LivePKResponseData>>>) {
        // Posts the caller's JSON unchanged; the PK result arrives wrapped in SendResponse.
        StatisticsAgent.post<HttpResponse<SendResponse<LivePKResponseData>>>(ApiConfigManager.getApiUrl("300189"), "300189")
            .tag("300189")
            .upJson(jsonString)
            .execute(callback)
    }

    @JvmStatic
    fun reportStudentCount(classId: String?, count: String?, lessonId: String?, studentId: String?, callback: JsonCallback<HttpResponse<String>>) {
        val body = JsonObject()
        body.addProperty("classId", classId)
        // count is a String parameter, so it appears quoted in the JSON body rather than as a
        // number.
        body.addProperty("count", count)
        body.addProperty("lessonId", lessonId)
        body.addProperty("studentId", studentId)
        StatisticsAgent.post<HttpResponse<String>>(ApiConfigManager.getApiUrl("300204"), "300204")
            .tag(this)
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * Posts lessonId and a question id to a URL the caller supplies, with the header cook set to
     * the cook argument. StatisticsAgent gets an empty code string because no code resolves this
     * URL, and the reply is dropped.
     */
    @JvmStatic
    fun sendCookieRequest(cook: String, url: String, lessonId: String?, questionId: String?) {
        val body = JsonObject()
        body.addProperty("lessonId", lessonId)
        // questionId is sent under the key quickQuestionId.
        body.addProperty("quickQuestionId", questionId)
        // This request has no tag call, unlike the requests that resolve their URL by code.
        StatisticsAgent.post<String>(url, "")
            .headers("cook", cook)
            .upJson(body.toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: ApiResponse<String>?) {
                }
            })
    }


    @JvmStatic
    fun getVodSendLogByLesson(lessonId: String, callback: JsonCallback<HttpResponse<Map<Int, VodSendLog>>>) {
        val body = JsonObject()
        body.addProperty("lessonId", lessonId)
        StatisticsAgent.post<HttpResponse<Map<Int, VodSendLog>>>(
            ApiConfigManager.getApiUrl("400034"),
            "400034"
        )
            .tag("400034")
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * uploadData, sendDanMu, submitExamResult and getBadgeUser all chain retryCount(3) and then retryWait with
     * ApiConfigManager.apiRetryWait.
     */
    @JvmStatic
    fun uploadData(data: String, stringCallback: StringCallback) {
        // data is one form pair holding the caller's string unchanged.
        StatisticsAgent.post<String>(ApiConfigManager.getApiUrl("300110"), "300110")
            .tag("300110")
            .retryCount(3)
            .retryWait(ApiConfigManager.apiRetryWait)
            .params("data", data)
            .execute(stringCallback)
    }

    /**
     * Push registration: username and registrationId plus client 3, a fixed version and appId 1 in
     * a JSON body, where client and appId are numbers; the reply is decoded as HomeEntity.
     */
    @JvmStatic
    fun registerPush(username: String, registrationId: String, callback: JsonCallback<HttpResponse<HomeEntity>>) {
        val body = JsonObject()
        body.addProperty("client", 3)
        body.addProperty("username", username)
        body.addProperty("version", "1.2.0")
        body.addProperty("appId", 1)
        body.addProperty("registrationId", registrationId)
        StatisticsAgent.post<HttpResponse<HomeEntity>>(ApiConfigManager.getApiUrl("300200"), "300200")
            .tag(this)
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * barrageStyleId is sent as a JSON string even if it holds digits.
     */
    @JvmStatic
    fun setBarrageStyle(barrageStyleId: String, callback: JsonCallback<HttpResponse<Any>>) {
        val body = JsonObject()
        body.addProperty("barrageStyleId", barrageStyleId)
        StatisticsAgent.post<HttpResponse<Any>>(ApiConfigManager.getApiUrl("300186"), "300186")
            .tag("300186")
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * JSON body with retryCount(3) and no retryWait; getBadgeRank uses the same pattern.
     */
    @JvmStatic
    fun getAnswerRank(lessonId: String?, smallClassId: String?, callback: JsonCallback<HttpResponse<SendResponse<GetAnswerRankResp>>>) {
        val body = JsonObject()
        body.addProperty("lessonId", lessonId)
        body.addProperty("smallClassId", smallClassId)
        StatisticsAgent.post<HttpResponse<SendResponse<GetAnswerRankResp>>>(ApiConfigManager.getApiUrl("300171"), "300171")
            .tag(this)
            .retryCount(3)
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * Support-account login to a URL the caller supplies, with an empty code and no tag. usertype
     * is support and from is live_teacher, where loginStudent sends student and live_android.
     */
    @JvmStatic
    fun loginSupport(url: String, username: String?, password: String?, callback: JsonCallback<HttpResponse<LoginData>>) {
        StatisticsAgent.post<HttpResponse<LoginData>>(url, "")
            .params("username", username)
            .params("password", password)
            .params("usertype", "support")
            .params("from", "live_teacher")
            .execute(callback)
    }

    /**
     * Posts to api_host exactly as given, with no getApiUrl lookup, while still passing code
     * 100000 to StatisticsAgent. The body carries the running app version from AppVersionUtils and
     * https set to 1, and the reply is decoded as ApiConfig.
     */
    @JvmStatic
    fun getApiConfig(api_host: String, callback: JsonCallback<HttpResponse<ApiConfig>>) {
        val body = JsonObject()
        body.addProperty("version", AppVersionUtils.getAppVersion())
        body.addProperty("https", 1)
        StatisticsAgent.post<HttpResponse<ApiConfig>>(api_host, "100000")
            .tag(this)
            .upJson(body.toString())
            .cacheKey("apiconfig")
            .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
            .execute(callback)
    }


    /**
     * blStr goes into the single form pair data; the reply nests SendResponse<ResponseBullet>
     * inside DanMuMessage.
     */
    @JvmStatic
    fun sendDanMu(blStr: String?, callback: JsonCallback<HttpResponse<DanMuMessage<SendResponse<ResponseBullet>>>>) {
        StatisticsAgent.post<HttpResponse<DanMuMessage<SendResponse<ResponseBullet>>>>(ApiConfigManager.getApiUrl("300135"), "300135")
            .tag("300135")
            .retryCount(3)
            .retryWait(ApiConfigManager.apiRetryWait)
            .params("data", blStr)
            .execute(callback)
    }

    /**
     * This is the same endpoint code as getAudioQuestionToken, built with get rather than post,
     * and returns the Response result directly. The IOException is declared for Java callers.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getAudioQuestionSync(): Response {
        // The type argument is Any because nothing is decoded; the caller reads the Response
        // itself.
        return StatisticsAgent.get<Any>(ApiConfigManager.getApiUrl("300165"), "300165")
            .tag(this)
            .execute()
    }

    /**
     * result is required while the three ids may be null; all four go out as form pairs.
     */
    @JvmStatic
    fun submitExamResult(lessonId: String?, classId: String?, teacherId: String?, result: String, callback: JsonCallback<HttpResponse<ExamAddCoin>>) {
        StatisticsAgent.post<HttpResponse<ExamAddCoin>>(ApiConfigManager.getApiUrl("300143"), "300143")
            .tag("300143")
            .retryCount(3)
            .retryWait(ApiConfigManager.apiRetryWait)
            .params("lesson_id", lessonId)
            .params("class_id", classId)
            .params("teacher_id", teacherId)
            .params("result", result)
            .execute(callback)
    }

    @JvmStatic
    fun getAudioQuestionToken(callback: JsonCallback<HttpResponse<AudioQuestionToken>>) {
        StatisticsAgent.get<HttpResponse<AudioQuestionToken>>(ApiConfigManager.getApiUrl("300165"), "300165")
            .tag(this)
            .execute(callback)
    }

    /**
     * 提交bug
     */
    @JvmStatic
    fun submitBugReport(bug_type: String, content: String, phone: String, images: List<File>, callback: StringCallback) {
        val postRequest = StatisticsAgent.post<String>(ApiConfigManager.getApiUrl("300161"), "300161")
        // isMultipart(true) makes one multipart body that carries the four text fields, with
        // client_type fixed to android, and the images list attached through addFileParams under
        // the key image[].
        postRequest.tag(this)
            .isMultipart(true)
            .params("bug_type", bug_type)
            .params("client_type", "android")
            .params("content", content)
            .params("phone", phone)
            .addFileParams("image[]", images)
            .execute(callback)
    }


    /**
     * GET with the three ids as query pairs; getBadgeRank sends the same ids as a camelCase JSON
     * POST to code 300173.
     */
    @JvmStatic
    fun getBadgeUser(batchId: String?, lessonId: String?, smallClassId: String?, callback: JsonCallback<HttpResponse<BadgeUserData>>) {
        StatisticsAgent.get<HttpResponse<BadgeUserData>>(ApiConfigManager.getApiUrl("300136"), "300136")
            .tag("300136")
            .retryCount(3)
            .retryWait(ApiConfigManager.apiRetryWait)
            .params("lesson_id", lessonId)
            .params("batch_id", batchId)
            .params("small_class_id", smallClassId)
            .execute(callback)
    }

    /**
     * GET with badge_ids; the reply's data is a String.
     */
    @JvmStatic
    fun bindBadges(badgeIds: String, callback: JsonCallback<HttpResponse<String>>) {
        StatisticsAgent.get<HttpResponse<String>>(ApiConfigManager.getApiUrl("300162"), "300162")
            .tag(this)
            .params("badge_ids", badgeIds)
            .execute(callback)
    }

    @JvmStatic
    fun getBadgeEntity(callback: JsonCallback<HttpResponse<BadgeEntity>>) {
        StatisticsAgent.post<HttpResponse<BadgeEntity>>(ApiConfigManager.getApiUrl("300163"), "300163")
            .tag(this)
            .execute(callback)
    }

    @JvmStatic
    fun getBadgeRank(batchId: String?, lessonId: String?, smallClassId: String?, callback: JsonCallback<HttpResponse<SendResponse<BadgeRank>>>) {
        val body = JsonObject()
        body.addProperty("batchId", batchId)
        body.addProperty("lessonId", lessonId)
        body.addProperty("smallClassId", smallClassId)
        StatisticsAgent.post<HttpResponse<SendResponse<BadgeRank>>>(ApiConfigManager.getApiUrl("300173"), "300173")
            .tag(this)
            .retryCount(3)
            .upJson(body.toString())
            .execute(callback)
    }

    /**
     * subject is required, while classId, teacherId and isExperience may be null and then become
     * JSON null; isExperience is sent as a string, not a boolean.
     */
    @JvmStatic
    fun getChatMessage(subject: String, classId: String?, teacherId: String?, isExperience: String?, callback: JsonCallback<HttpResponse<ChatMsg>>) {
        val body = JsonObject()
        body.addProperty("classId", classId)
        body.addProperty("isExperience", isExperience)
        body.addProperty("subject", subject)
        body.addProperty("teacherId", teacherId)
        StatisticsAgent.post<HttpResponse<ChatMsg>>(ApiConfigManager.getApiUrl("300176"), "300176")
            .tag(this)
            .upJson(body.toString())
            .cacheKey("damu_api")
            .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
            .execute(callback)
    }

    /**
     * problemType is sent as the query pair problem_type; the reply is a list of BugTypeEntity.
     */
    @JvmStatic
    fun getBugTypes(problemType: String, callback: JsonCallback<HttpResponse<List<BugTypeEntity>>>) {
        StatisticsAgent.get<HttpResponse<List<BugTypeEntity>>>(ApiConfigManager.getApiUrl("300164"), "300164")
            .tag(this)
            .params("problem_type", problemType)
            .execute(callback)
    }

    fun getHomeworkDetail(lessonIndex: String, smallClassId: String, classId: String, callback: JsonCallback<HttpResponse<HomeworkDetail>>) {
        val body = JsonObject()
        body.addProperty("lessonIndex", lessonIndex)
        body.addProperty("smallClassId", smallClassId)
        body.addProperty("classId", classId)
        StatisticsAgent.post<HttpResponse<HomeworkDetail>>(ApiConfigManager.getApiUrl("300191"), "300191")
            .tag("300191")
            .upJson(body.toString())
            .execute(callback)
    }

    fun getNewStuLesson(classId: String, callback: JsonCallback<HttpResponse<NewStuLessonData>>) {
        val body = JsonObject()
        body.addProperty("classId", classId)
        body.addProperty("client", "3")
        body.addProperty("version", "1.2.0")
        StatisticsAgent.post<HttpResponse<NewStuLessonData>>(ApiConfigManager.getApiUrl("300197"), "300197")
            .tag("300197")
            .upJson(body.toString())
            .execute(callback)
    }
}
