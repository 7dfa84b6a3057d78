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
import b.c.c.a_2
import b.c.c.m.d_2
import b.c.c.d.e_2
import b.c.c.c.b_2
import e.g0
import java.io.File
import java.io.IOException

/**
 * Every request starts the same way: the URL comes from ApiConfigManager.getApiUrl by a six-digit
 * code, and that same code is passed again as the second argument. Only getApiConfig,
 * sendCookieRequest and loginSupport take the address from the caller instead. Keys differ per
 * endpoint (snake_case form fields, camelCase JSON bodies) and must be kept exactly as sent.
 */
object ApiService {

    @JvmStatic
    fun getClassAndLessonAttend(
        ids: ArrayList<String>,
        classType: Int,
        client: Int,
        smallClassId: Int,
        smallClassType: Int,
        subject: Int,
        teacherId: Int,
        roundRobinInterval: Int,
        callback: JsonCallback<HttpResponse<ClassAndLessonAttend>>
    ) {
        // The body is built as a Gson JsonObject and sent as its toString() text. A null String
        // property is written as a JSON null rather than left out.
        val jSONObject = JsonObject()

        val jSONArray = JsonArray()
        // Each id becomes one JSON string element, in list order. An empty list still sends
        // "classIds": [].
        for (item in ids) {
            jSONArray.add(item)
        }
        jSONObject.add("classIds", jSONArray)
        jSONObject.addProperty("classType", classType)
        jSONObject.addProperty("client", 3)
        jSONObject.addProperty("grade", client)
        jSONObject.addProperty("smallClassId", smallClassId)
        jSONObject.addProperty("smallClassType", smallClassType)
        jSONObject.addProperty("subject", subject)
        jSONObject.addProperty("teacherId", teacherId)
        jSONObject.addProperty("roundRobinInterval", roundRobinInterval)
        // The version sent here is the fixed literal "1.2.0", the same literal used by several
        // other requests. It is not read from AppVersionUtils as in getApiConfig, so changing the
        // app version does not change it.
        jSONObject.addProperty("version", "1.2.0")

        a_2.o(ApiConfigManager.getApiUrl("300195"), "300195")
            .C(this).G(jSONObject.toString()).e(callback)
    }

    @JvmStatic
    fun getExerciseIndex(
        classId: String?,
        courseId: String?,
        lessonId: String?,
        studentId: String?,
        callback: JsonCallback<HttpResponse<ExerciseIndexResponse>>
    ) {
        // Any of these ids may be null and is then sent as a JSON null.
        val jSONObject = JsonObject()

        jSONObject.addProperty("classId", classId)
        jSONObject.addProperty("courseId", courseId)
        jSONObject.addProperty("lessonId", lessonId)
        jSONObject.addProperty("studentId", studentId)

        a_2.o(ApiConfigManager.getApiUrl("300202"), "300202")
            .C(this).G(jSONObject.toString()).e(callback)
    }

    @JvmStatic
    fun getHeadWearList(callback: JsonCallback<HttpResponse<List<HeadWearData>>>) {
        a_2.o(ApiConfigManager.getApiUrl("400026"), "400026")
            .C(this)
            .e(callback)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getHomeworkTokenSync(): g0 {
        return a_2.o(ApiConfigManager.getApiUrl("300192"), "300192")
            .C(this)
            .d()
    }

    @JvmStatic
    fun getHomeworkToken(callback: JsonCallback<HttpResponse<HomeworkToken>>) {
        a_2.o(ApiConfigManager.getApiUrl("300192"), "300192")
            .C(this)
            .e(callback)
    }

    @JvmStatic
    fun reportLessonStart(
        lessonId: String?,
        startTimestamp: Long?,
        callback: e_2
    ) {
        // A null startTimestamp is sent as 0, so the field is always present.
        a_2.c(ApiConfigManager.getApiUrl("300117"), "300117")
            .C("300117")
            .z("lesson_id", lessonId)
            .y("start_timestamp", startTimestamp ?: 0L)
            .e(callback)
    }

    @JvmStatic
    fun updateLessonRecord(id: String, lessonId: String, type: String, callback: e_2) {
        a_2.o(ApiConfigManager.getApiUrl("300159"), "300159")
            .C(this)
            .z("id", id)
            .z("lessonId", lessonId)
            .z("type", type)
            .e(callback)
    }

    @JvmStatic
    fun getMessageList(lastId: String, callback: JsonCallback<HttpResponse<List<MessageEntity>>>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("client", 3)
        jSONObject.addProperty("lastId", lastId)
        a_2.o(ApiConfigManager.getApiUrl("300199"), "300199")
            .C(this)
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun getLessonQuestions(
        lessonId: String?,
        subject: String?,
        callback: JsonCallback<HttpResponse<List<Question?>?>?>
    ) {
        a_2.c(ApiConfigManager.getApiUrl("400028"), "400028")
            .C("400028")
            .z("lesson_id", lessonId)
            .z("subject", subject)
            .e(callback)
    }


    @JvmStatic
    fun submitBulletComment(jsonString: String, callback: JsonCallback<HttpResponse<SendResponse<ResponseBullet>>>) {
        a_2.o(ApiConfigManager.getApiUrl("300178"), "300178")
            .C("300178")
            .G(jsonString)
            .e(callback)
    }

    /**
     * The "device" value here is "Android" with a capital A, while getShutUpStatus sends
     * "android". Each endpoint keeps its own spelling.
     */
    @JvmStatic
    fun getStreamList(lessonId: String?, callback: JsonCallback<HttpResponse<List<StreamList?>?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("lessonId", lessonId)
        jSONObject.addProperty("version", "1.2.0")
        jSONObject.addProperty("device", "Android")
        a_2.o(ApiConfigManager.getApiUrl("300183"), "300183")
            .C(this)
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun getQuestionOptionStyles(callback: JsonCallback<HttpResponse<List<QuestionOptionStyleData?>?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300206"), "300206")
            .C(this)
            .e(callback)
    }

    @JvmStatic
    fun getSendLogs(lessonId: String, callback: JsonCallback<HttpResponse<Map<Int, SendLog?>?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300142"), "300142")
            .C(this)
            .A(3)
            .z("lesson_id", lessonId)
            .e(callback)
    }

    @JvmStatic
    fun getShareInfo(badgeIds: String, callback: JsonCallback<HttpResponse<ShareInfo?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("badgeIds", badgeIds)
        a_2.o(ApiConfigManager.getApiUrl("400029"), "400029")
            .C(this)
            .G(jSONObject.toString())
            .e(callback)
    }


    @JvmStatic
    fun getLessonQuestionsBySubject(
        lessonId: String?,
        subject: String?,
        callback: JsonCallback<HttpResponse<List<Question?>?>?>
    ) {
        a_2.c(ApiConfigManager.getApiUrl("400025"), "400025")
            .C("400025")
            .z("lesson_id", lessonId)
            .z("subject", subject)
            .e(callback)
    }

    @JvmStatic
    fun checkApkUpdate(
        callback: JsonCallback<HttpResponse<ApkUpdate?>?>,
        hotFix: Boolean = false,
        from: String = "0"
    ) {
        // The patch version from SophixStubApplication is sent as "sub_version", next to the fixed
        // "1.2.0" app version.
        val subVersion = SophixStubApplication.getPatchVersion()
        val post = a_2.o(ApiConfigManager.getApiUrl("400008"), "400008")
        post.C(this)
        post.z("platform", "android")
        post.z("version", "1.2.0")
        post.x("sub_version", subVersion)
        post.z("uid", UserInfo.getInstance().uid)
        post.z("from", from)
        post.x("osVersion", Build.VERSION.SDK_INT)
        post.z("version_type", "standard")
        // The "data" field is added only when hotFix is true. It holds a freshly constructed
        // ClientInfo serialized by Gson; otherwise the field is absent.
        if (hotFix) {
            post.z("data", Gson().toJson(ClientInfo()))
        }
        post.e(callback)
    }

    /**
     * This forwards checkHotFix as hotFix and leaves from at its default "0".
     */
    @JvmStatic
    fun checkApkUpdateWithFlag(callback: JsonCallback<HttpResponse<ApkUpdate?>?>, checkHotFix: Boolean) {
        checkApkUpdate(callback, checkHotFix)
    }

    @JvmStatic
    fun getLoginVerifyCode(type: Int, phoneNum: String, callback: JsonCallback<HttpResponse<LoginVerifyCodeData?>?>) {
        // The sign input is "120000ketang_app", then the phone number, then type written as
        // decimal digits. For example, phone "13800000000" with type 1 gives
        // "120000ketang_app138000000001".
        val sb = StringBuilder()
        sb.append("120000ketang_app")
        sb.append(phoneNum)
        sb.append(type)
        // Only that concatenation goes through Md5Utils.md5Cached. The server time in milliseconds
        // is appended to the digest afterwards as plain digits, so the digest depends on phone
        // number and type only.
        var sb2 = Md5Utils.md5Cached(sb.toString())
        sb2 += TimeUtils.getServerTimeMillis()
        // The "appid" value "120000" is the same text that opens the signed string, so a change to
        // one leaves the two out of step.
        a_2.o(ApiConfigManager.getApiUrl("100106"), "100106")
            .C("100106")
            .z("phonenum", phoneNum)
            .x("type", type)
            .z("sign", sb2)
            .z("appid", "120000")
            .e(callback)
    }

    @JvmStatic
    fun getVodSendLogs(lessonId: String, callback: JsonCallback<HttpResponse<Map<Int, VodSendLog?>?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("lessonId", lessonId)
        a_2.o(ApiConfigManager.getApiUrl("300201"), "300201")
            .C("300201")
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun getWebSocketConnection(
        classId: String?,
        lessonId: String?,
        callback: JsonCallback<HttpResponse<WebSocketConnection?>?>
    ) {
        a_2.o(
            ApiConfigManager.getApiUrl("300154"),
            "300154"
        )
            .C("300154")
            .z("class_id", classId)
            .z("lesson_id", lessonId)
            .e(callback)
    }

    @JvmStatic
    fun submitHomework(jsonStr: String, callback: JsonCallback<HttpResponse<HomeworkResponse>>) {
        a_2.o(ApiConfigManager.getApiUrl("300193"), "300193")
            .C(this)
            .G(jsonStr)
            .e(callback)
    }

    @JvmStatic
    fun submitExercise(jsonStr: String, callback: JsonCallback<HttpResponse<HomeworkResponse?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("400016"), "400016")
            .C(this)
            .G(jsonStr)
            .e(callback)
    }

    @JvmStatic
    fun getAvatorList(callback: JsonCallback<HttpResponse<List<AvatorData?>?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300127"), "300127")
            .C(this)
            .e(callback)
    }

    @JvmStatic
    fun addCoin(type: String, lessonId: String?, callback: JsonCallback<HttpResponse<AddCoinData?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("type", type)
        jSONObject.addProperty("lessonId", lessonId)
        a_2.o(ApiConfigManager.getApiUrl("300196"), "300196")
            .C("300196")
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun getShutUpStatus(
        lessonId: String?,
        deviceId: String?,
        version: String,
        classId: String?,
        teacherId: String?,
        rtcStatus: String?,
        subject: String?,
        callback: JsonCallback<HttpResponse<ShutUp?>?>
    ) {
        // The device name is always the lowercase literal "android". The caller's version string
        // is passed through unchanged.
        a_2.o(ApiConfigManager.getApiUrl("300119"), "300119")
            .C("300119")
            .z("lesson_id", lessonId)
            .z("device_id", deviceId)
            .z("device", "android")
            .z("version", version)
            .z("class_id", classId)
            .z("teacher_id", teacherId)
            .z("rtcStatus", rtcStatus)
            .z("subject", subject)
            .e(callback)
    }

    /**
     * The device id is derived by DeviceInfoUtils.getMd5DeviceId from the application instance,
     * the same way as in bindLessonDevice. It goes in a JSON body here, as "deviceId".
     */
    @JvmStatic
    fun recordLessonDevice(lesson_id: String, callback: JsonCallback<HttpResponse<Any?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("lessonId", lesson_id)
        jSONObject.addProperty("deviceId", DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance))
        a_2.o(ApiConfigManager.getApiUrl("400035"), "400035")
            .C("400035")
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun bindLessonDevice(lesson_id: String, callback: JsonCallback<HttpResponse<Any?>?>) {
        // The same device id as recordLessonDevice, sent here as the form field "device_id".
        a_2.o(ApiConfigManager.getApiUrl("300129"), "300129")
            .C("300129")
            .z("lesson_id", lesson_id)
            .z("device_id", DeviceInfoUtils.getMd5DeviceId(LiveApp.sInstance))
            .e(callback)
    }

    /**
     * 查询是否注册
     */
    @JvmStatic
    fun checkRegistered(phoneNum: String, callback: JsonCallback<HttpResponse<IsRegister?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("100104"), "100104")
            .C("100104")
            .z("phonenum", phoneNum)
            .z("usertype", "student")
            .e(callback)
    }

    /**
     * 获取课程列表
     */
    @JvmStatic
    fun getCourseList(firstLoginCheck: Int, callback: JsonCallback<HttpResponse<List<CourseInfo?>?>?>) {
        // Unlike getNewStuLesson, client is sent as the number 3 here, not the string "3".
        val jSONObject = JsonObject()
        jSONObject.addProperty("client", 3)
        jSONObject.addProperty("firstLoginCheck", firstLoginCheck)
        jSONObject.addProperty("version", "1.2.0")
        // The "course_list" value passed to b is specific to this request; getApiConfig uses
        // "apiconfig" and getChatMessage uses "damu_api".
        a_2.o(ApiConfigManager.getApiUrl("300179"), "300179")
            .C(this)
            .G(jSONObject.toString())
            .b("course_list")
            .c(b_2.REQUEST_FAILED_READ_CACHE)
            .e(callback)
    }

    /**
     * 验证手机验证码和类型
     */
    @JvmStatic
    fun verifyLoginCode(phoneNum: String, verifyCodeType: String, verifyCode: String, callback: JsonCallback<HttpResponse<Any?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("100108"), "100108")
            .C("100108")
            .z("phonenum", phoneNum)
            .z("type", verifyCodeType)
            .z("verifycode", verifyCode)
            .e(callback)
    }

    @JvmStatic
    fun getLessonInfosByClass(callback: JsonCallback<HttpResponse<LessonInfos?>?>, class_id: String) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("classId", class_id)
        a_2.o(ApiConfigManager.getApiUrl("300230"), "300230")
            .C(this)
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun sendRawRequest(jsonBody: String?, callback: JsonCallback<HttpResponse<String?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300209"), "300209")
            .C(this)
            .G(jsonBody)
            .e(callback)
    }


    @JvmStatic
    fun getLessonInfosV2(callback: JsonCallback<HttpResponse<LessonInfos?>?>, class_id: String) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("classId", class_id)
        a_2.o(ApiConfigManager.getApiUrl("300231"), "300231")
            .C(this)
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun checkUniqueId(unique_id: String, callback: JsonCallback<HttpResponse<Any?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300167"), "300167")
            .C(this)
            .z("unique_id", unique_id)
            .e(callback)
    }

    /**
     * The "from" value "live_android" is shared with loginByVerifyCode. loginSupport sends
     * "live_teacher" instead.
     */
    @JvmStatic
    fun loginStudent(user: String?, password: String?, callback: JsonCallback<HttpResponse<LoginData?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("100105"), "100105")
            .C(this)
            .z("username", user)
            .z("password", password)
            .z("usertype", "student")
            .z("from", "live_android")
            .e(callback)
    }

    @JvmStatic
    fun getStringById(id: String, callback: JsonCallback<HttpResponse<String?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300160"), "300160")
            .C(this)
            .z("id", id)
            .e(callback)
    }

    /**
     * The type is sent as the string "5", not a number.
     */
    @JvmStatic
    fun loginByVerifyCode(phoneNum: String?, verifyCode: String?, callback: JsonCallback<HttpResponse<LoginData?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("100109"), "100109")
            .C(this)
            .z("phonenum", phoneNum)
            .z("verifycode", verifyCode)
            .z("usertype", "student")
            .z("type", 5.toString())
            .z("from", "live_android")
            .e(callback)
    }

    @JvmStatic
    fun getAvatorResult(image_name: String, callback: JsonCallback<HttpResponse<AvatorResultData?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("100115"), "100115")
            .C(this)
            .z("image_name", image_name)
            .e(callback)
    }

    /**
     * There is no callback parameter: the success handler is empty, so callers never learn the
     * outcome of the report.
     */
    @JvmStatic
    fun reportLog(jsonString: String) {
        a_2.o(ApiConfigManager.getApiUrl("900002"), "900002")
            .C("900002")
            .G(jsonString)
            .e(object : JsonCallback<HttpResponse<Any?>?>() {
                override fun onSuccess(response: d_2<HttpResponse<Any?>?>?) {
                }
            })
    }

    @JvmStatic
    fun getHeadWearAvatar(headwearId: Int, callback: JsonCallback<HttpResponse<AvatorResultData?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("headwearId", headwearId)
        a_2.o(ApiConfigManager.getApiUrl("400027"), "400027")
            .C(this)
            .G(jSONObject.toString())
            .e(callback)
    }

    /**
     * 注册
     */
    @JvmStatic
    fun registerStudent(phoneNum: String, verifyCode: String, passWord: String, callback: JsonCallback<HttpResponse<Any?>?>) {
        // The field set is identical to changePassword; only the endpoint code differs.
        a_2.o(ApiConfigManager.getApiUrl("100107"), "100107")
            .C("100107")
            .z("phonenum", phoneNum)
            .z("password", passWord)
            .z("usertype", "student")
            .z("verifycode", verifyCode)
            .e(callback)
    }

    /**
     * 获取问题列表
     */
    @JvmStatic
    fun getQuestionsByCourse(courseId: String?, lessonId: String?, callback: JsonCallback<HttpResponse<List<Question?>?>?>) {
        a_2.c(ApiConfigManager.getApiUrl("400005"), "400005")
            .C("400005")
            .A(3) //这里一直传3
            .z("courseid", courseId)
            .z("lessonid", lessonId)
            .e(callback)
    }

    /**
     * 修改密码
     */
    @JvmStatic
    fun changePassword(phoneNum: String, verifyCode: String, passWord: String, callback: JsonCallback<HttpResponse<Any?>?>) {
        // The field set is identical to registerStudent; only the endpoint code differs.
        a_2.o(ApiConfigManager.getApiUrl("100111"), "100111")
            .C("100111")
            .z("phonenum", phoneNum)
            .z("password", passWord)
            .z("usertype", "student")
            .z("verifycode", verifyCode)
            .e(callback)
    }

    @JvmStatic
    fun getLessonQuestionsByClass(courseId: String?, lessonId: String?, subject: String?, smallClassId: Int, teacherId: String?, callback: JsonCallback<HttpResponse<List<Question?>?>?>) {
        a_2.c(ApiConfigManager.getApiUrl("400006"), "400006")
            .C("400006")
            .A(3) //这里一直传3
            .z("lesson_id", courseId)
            .z("subject", lessonId)
            .z("class_id", subject)
            .x("class_type", smallClassId)
            .z("teacher_id", teacherId)
            .e(callback)
    }

    @JvmStatic
    fun queryStringJson(jsonString: String, stringCallback: e_2) {
        a_2.o(ApiConfigManager.getApiUrl("300177"), "300177")
            .C("300177")
            .G(jsonString)
            .e(stringCallback)
    }

    @JvmStatic
    fun postStringResult(body: String?, callback: JsonCallback<HttpResponse<String?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300205"), "300205")
            .C(this)
            .G(body)
            .e(callback)
    }

    @JvmStatic
    fun postJsonObject(jsonString: String, callback: JsonCallback<HttpResponse<Any?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300174"), "300174")
            .C("300174")
            .G(jsonString)
            .e(callback)
    }

    @JvmStatic
    fun postStringQuery(body: String?, callback: JsonCallback<HttpResponse<String?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300203"), "300203")
            .C(this)
            .G(body)
            .e(callback)
    }



    /**
     * 获取答题PK结果
     * @param jsonString String
     * @param callback JsonCallback
     */
    @JvmStatic
    fun getLivePKResult(jsonString : String, callback: JsonCallback<HttpResponse<SendResponse<LivePKResponseData>>>) {
        a_2.o(ApiConfigManager.getApiUrl("300189"), "300189")
            .C("300189")
            .G(jsonString)
            .e(callback)
    }

    @JvmStatic
    fun reportStudentCount(classId: String?, count: String?, lessonId: String?, studentId: String?, callback: JsonCallback<HttpResponse<String?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("classId", classId)
        jSONObject.addProperty("count", count)
        jSONObject.addProperty("lessonId", lessonId)
        jSONObject.addProperty("studentId", studentId)
        a_2.o(ApiConfigManager.getApiUrl("300204"), "300204")
            .C(this)
            .G(jSONObject.toString())
            .e(callback)
    }

    /**
     * The target URL and the "cook" value come straight from the caller, and an empty string takes
     * the place of the endpoint code. The success handler is empty, so the response is discarded.
     */
    @JvmStatic
    fun sendCookieRequest(cook: String, url: String, lessonId: String?, questionId: String?) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("lessonId", lessonId)
        jSONObject.addProperty("quickQuestionId", questionId)
        // This request has no C call, unlike the requests that resolve their URL by code.
        a_2.o(url, "")
            .u("cook", cook)
            .G(jSONObject.toString())
            .e(object : e_2() {
                override fun onSuccess(response: d_2<String?>?) {
                }
            })
    }


    @JvmStatic
    fun getVodSendLogByLesson(lessonId: String, callback: JsonCallback<HttpResponse<Map<Int, VodSendLog?>?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("lessonId", lessonId)
        a_2.o(
            ApiConfigManager.getApiUrl("400034"),
            "400034"
        )
            .C("400034")
            .G(jSONObject.toString())
            .e(callback)
    }

    /**
     * uploadData, sendDanMu, submitExamResult and getBadgeUser all chain A(3) and then B with
     * ApiConfigManager.apiRetryWait.
     */
    @JvmStatic
    fun uploadData(data: String, stringCallback: e_2) {
        a_2.o(ApiConfigManager.getApiUrl("300110"), "300110")
            .C("300110")
            .A(3)
            .B(ApiConfigManager.apiRetryWait)
            .z("data", data)
            .e(stringCallback)
    }

    @JvmStatic
    fun registerPush(username: String, registrationId: String, callback: JsonCallback<HttpResponse<HomeEntity?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("client", 3)
        jSONObject.addProperty("username", username)
        jSONObject.addProperty("version", "1.2.0")
        jSONObject.addProperty("appId", 1)
        jSONObject.addProperty("registrationId", registrationId)
        a_2.o(ApiConfigManager.getApiUrl("300200"), "300200")
            .C(this)
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun setBarrageStyle(barrageStyleId: String, callback: JsonCallback<HttpResponse<Any?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("barrageStyleId", barrageStyleId)
        a_2.o(ApiConfigManager.getApiUrl("300186"), "300186")
            .C("300186")
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun getAnswerRank(lessonId: String?, smallClassId: String?, callback: JsonCallback<HttpResponse<SendResponse<GetAnswerRankResp?>?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("lessonId", lessonId)
        jSONObject.addProperty("smallClassId", smallClassId)
        a_2.o(ApiConfigManager.getApiUrl("300171"), "300171")
            .C(this)
            .A(3)
            .G(jSONObject.toString())
            .e(callback)
    }

    /**
     * The URL is supplied by the caller. The account is always sent with usertype "support" and
     * from "live_teacher", unlike the student logins.
     */
    @JvmStatic
    fun loginSupport(url: String, username: String?, password: String?, callback: JsonCallback<HttpResponse<LoginData?>?>) {
        a_2.o(url, "")
            .z("username", username)
            .z("password", password)
            .z("usertype", "support")
            .z("from", "live_teacher")
            .e(callback)
    }

    /**
     * The host comes from the caller rather than from ApiConfigManager.getApiUrl, with "100000" as
     * the code. The version is the one reported by AppVersionUtils, not the "1.2.0" literal used
     * elsewhere.
     */
    @JvmStatic
    fun getApiConfig(api_host: String, callback: JsonCallback<HttpResponse<ApiConfig?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("version", AppVersionUtils.getAppVersion())
        jSONObject.addProperty("https", 1)
        a_2.o(api_host, "100000")
            .C(this)
            .G(jSONObject.toString())
            .b("apiconfig")
            .c(b_2.REQUEST_FAILED_READ_CACHE)
            .e(callback)
    }


    @JvmStatic
    fun sendDanMu(blStr: String?, callback: JsonCallback<HttpResponse<DanMuMessage<SendResponse<ResponseBullet>>>>) {
        a_2.o(ApiConfigManager.getApiUrl("300135"), "300135")
            .C("300135")
            .A(3)
            .B(ApiConfigManager.apiRetryWait)
            .z("data", blStr)
            .e(callback)
    }

    /**
     * This is the same endpoint code as getAudioQuestionToken, built with a_2.c rather than a_2.o,
     * and returns the g0 result directly. The IOException is declared for Java callers.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getAudioQuestionSync(): g0 {
        return a_2.c(ApiConfigManager.getApiUrl("300165"), "300165")
            .C(this)
            .d()
    }

    @JvmStatic
    fun submitExamResult(lessonId: String?, classId: String?, teacherId: String?, result: String, callback: JsonCallback<HttpResponse<ExamAddCoin?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300143"), "300143")
            .C("300143")
            .A(3)
            .B(ApiConfigManager.apiRetryWait)
            .z("lesson_id", lessonId)
            .z("class_id", classId)
            .z("teacher_id", teacherId)
            .z("result", result)
            .e(callback)
    }

    @JvmStatic
    fun getAudioQuestionToken(callback: JsonCallback<HttpResponse<AudioQuestionToken?>?>) {
        a_2.c(ApiConfigManager.getApiUrl("300165"), "300165")
            .C(this)
            .e(callback)
    }

    /**
     * 提交bug
     */
    @JvmStatic
    fun submitBugReport(bug_type: String, content: String, phone: String, images: List<File?>, callback: e_2) {
        // Each element of images is attached under the single field name "image[]".
        val postRequest = a_2.o(ApiConfigManager.getApiUrl("300161"), "300161")
        postRequest.C(this)
            .F(true)
            .z("bug_type", bug_type)
            .z("client_type", "android")
            .z("content", content)
            .z("phone", phone)
            .D("image[]", images)
            .e(callback)
    }


    @JvmStatic
    fun getBadgeUser(lessonId: String?, batchId: String?, smallClassId: String?, callback: JsonCallback<HttpResponse<BadgeUserData?>?>) {
        a_2.c(ApiConfigManager.getApiUrl("300136"), "300136")
            .C("300136")
            .A(3)
            .B(ApiConfigManager.apiRetryWait)
            .z("lesson_id", batchId)
            .z("batch_id", lessonId)
            .z("small_class_id", smallClassId)
            .e(callback)
    }

    @JvmStatic
    fun bindBadges(badgeIds: String, callback: JsonCallback<HttpResponse<String?>?>) {
        a_2.c(ApiConfigManager.getApiUrl("300162"), "300162")
            .C(this)
            .z("badge_ids", badgeIds)
            .e(callback)
    }

    @JvmStatic
    fun getBadgeEntity(callback: JsonCallback<HttpResponse<BadgeEntity?>?>) {
        a_2.o(ApiConfigManager.getApiUrl("300163"), "300163")
            .C(this)
            .e(callback)
    }

    @JvmStatic
    fun getBadgeRank(batchId: String?, lessonId: String?, smallClassId: String?, callback: JsonCallback<HttpResponse<SendResponse<BadgeRank?>?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("batchId", batchId)
        jSONObject.addProperty("lessonId", lessonId)
        jSONObject.addProperty("smallClassId", smallClassId)
        a_2.o(ApiConfigManager.getApiUrl("300173"), "300173")
            .C(this)
            .A(3)
            .G(jSONObject.toString())
            .e(callback)
    }

    @JvmStatic
    fun getChatMessage(subject: String, lessonId: String?, teacherId: String?, isExperience: String?, callback: JsonCallback<HttpResponse<ChatMsg?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("classId", lessonId)
        jSONObject.addProperty("isExperience", isExperience)
        jSONObject.addProperty("subject", subject)
        jSONObject.addProperty("teacherId", teacherId)
        a_2.o(ApiConfigManager.getApiUrl("300176"), "300176")
            .C(this)
            .G(jSONObject.toString())
            .b("damu_api")
            .c(b_2.REQUEST_FAILED_READ_CACHE)
            .e(callback)
    }

    @JvmStatic
    fun getBugTypes(problemType: String, callback: JsonCallback<HttpResponse<List<BugTypeEntity?>?>?>) {
        a_2.c(ApiConfigManager.getApiUrl("300164"), "300164")
            .C(this)
            .z("problem_type", problemType)
            .e(callback)
    }

    fun getHomeworkDetail(lessonIndex: String, smallClassId: String, classId: String, callback: JsonCallback<HttpResponse<HomeworkDetail?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("lessonIndex", lessonIndex)
        jSONObject.addProperty("smallClassId", smallClassId)
        jSONObject.addProperty("classId", classId)
        a_2.o(ApiConfigManager.getApiUrl("300191"), "300191")
            .C("300191")
            .G(jSONObject.toString())
            .e(callback)
    }

    fun getNewStuLesson(classId: String, callback: JsonCallback<HttpResponse<NewStuLessonData?>?>) {
        val jSONObject = JsonObject()
        jSONObject.addProperty("classId", classId)
        // Here "client" is the JSON string "3", whereas getCourseList, getMessageList and
        // registerPush send the number 3.
        jSONObject.addProperty("client", "3")
        jSONObject.addProperty("version", "1.2.0")
        a_2.o(ApiConfigManager.getApiUrl("300197"), "300197")
            .C("300197")
            .G(jSONObject.toString())
            .e(callback)
    }
}
