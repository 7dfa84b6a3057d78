/*
 * Hosts an interactive question page in a web view over an optional background image, with a
 * countdown overlay at the bottom. A caller starts a question with loadQuestionFromBean or
 * loadQuestionByUrl; loadQuestion resets state, picks a local or online page address from the
 * packaged resources, loads it and arms a load timeout. The page then calls back through JsBridge,
 * which asks for question data, reports answers and results, starts the countdown, plays sounds
 * and records speech. Outcomes go to the caller through WebQuestionListener. Per-question fields
 * are shared by the loader, the bridge and the timeout, and resetState clears them before each
 * load.
 */
package com.zenvenia.live.widget

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.ixnobex.baselibrary.utils.JsonUtils
import app.log.Logger
import fendefen.student.app.mobile.R
import com.google.gson.Gson
import com.zenvenia.live.LiveApp
import com.zenvenia.live.bean.IseQuestion
import com.zenvenia.live.bean.Question
import com.zenvenia.live.bean.QuestionInfo
import com.zenvenia.live.bean.Voice
import com.zenvenia.live.bean.WebAnswer
import com.zenvenia.live.manager.VideoPlayer
import com.zenvenia.live.manager.WebResourceManager
import com.zenvenia.live.manager.speech.BaseEvaluator
import com.zenvenia.live.parser.GsonTypedParser
import com.zenvenia.live.player.SoundPlayer
import com.zenvenia.live.utils.FileUtils
import com.zenvenia.live.utils.ImageLoader
import com.zenvenia.live.utils.NetworkUtils
import com.zenvenia.live.utils.ToastUtils
import com.zenvenia.live.widget.webview.InteractiveWebView
import com.ixnobex.baselibrary.utils.StringUtils
import pub.devrel.easypermissions.EasyPermissions
import java.net.URLEncoder

/**
 * All views are added to this layout, so it must be attached and laid out before question sizes
 * can be computed from its width and height.
 */
class WebQuestionLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  private var webView: InteractiveWebView? = null
  private var countDownView: CountDownView? = null
  private var bgImageView: ImageView? = null
  var webQuestionListener: WebQuestionListener? = null
  /**
   * Counts load timeouts for the current question: 0 means no timeout yet, 1 means the online
   * retry is running; resetState sets it back to 0.
   */
  private var timeoutCount: Int = 0

  /**
   * Computed once by calcLayoutSize and kept while nonzero; resetState does not clear them, so
   * later questions reuse the first 16:9 size.
   */
  private var layoutWidth: Int = 0
  private var layoutHeight: Int = 0

  /**
   * Parsed question JSON keyed by question id as a string; filled on the first sendQuestionData
   * call and reused until resetState sets it to null.
   */
  private var questionDataMap: HashMap<String, Any>? = null
  private var jsonParser: GsonTypedParser<HashMap<String, Any>>? = QuestionDataLoader()
  private var recorder: BaseEvaluator? = null
  private var recordIndex: Int = 0
  /**
   * Set when recording starts; the countdown end finishes the question only while this is false.
   */
  private var recording: Boolean = false
  private var answerCount: Int = 0
  private var voice: Voice? = null
  /**
   * Timeout reported by the page in sendAnswer; any nonzero value stops the countdown end from
   * finishing the question.
   */
  private var answerTimeout: Float = 0f
  private var questionId: Int = 0
  private var questionType: Int = 0
  private val soundPlayer = SoundPlayer()
  private var webUrl: String = ""
  private var jsonPath: String = ""
  private var soundDirPath: String = ""
  private var courseId: String = ""
  private var onlineUrl: String = ""
  /**
   * Countdown length for question type 5; it defaults to 3, and countdownStart never uses less
   * than 3.
   */
  private var countdownSeconds: Int = 3

  /**
   * Local copy of the question list for type 5; loadQuestion fills it, sendTestResult replaces
   * entries, and sendNextQuestion advances status values.
   */
  private val questionInfos = ArrayList<QuestionInfo>()

  // 取值为 "3"、"4"、"5" 时按特殊题型处理
  var topicType: String = ""

  private var bgImgUrl: String = ""

  /**
   * Runs from init, so the countdown is the first child. It starts hidden and only shows when the
   * page calls countdownStart.
   */
  private fun initCountDown() {
    countDownView = CountDownView(context)
    val layoutParams = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.addRule(ALIGN_PARENT_BOTTOM)
    layoutParams.addRule(CENTER_HORIZONTAL)
    addView(countDownView, layoutParams)
    countDownView?.visibility = View.GONE
    // When the countdown ends, type 5 lets the page handle the time-out through timeOver(). Other
    // types end the question as a success only if no recording is running and the page sent no
    // answer timeout.
    countDownView?.setCountdownListener {
      hideCountdown()
      if (questionType == 5) {
        webView?.loadUrl("javascript:timeOver()")
      } else {
        if (!recording && answerTimeout == 0f) {
          finishQuestion(true)
        }
      }
    }
  }

  init {
    initCountDown()
  }

  /**
   * Posted so it runs after layout, when width and height are known and calcLayoutSize can compute
   * a real size.
   */
  private fun addBackgroundLater() {
    post {
      addBackground()
    }
  }

  /**
   * Inserted at child index 0 so it sits behind the countdown and the web view. If the size is
   * still 0, the image falls back to filling the parent.
   */
  private fun addBackground() {
    calcLayoutSize()
    val bgImageView = ImageView(context)
    bgImageView.scaleType = ImageView.ScaleType.FIT_XY
    val imageLayoutParams = if (layoutWidth != 0 && layoutHeight != 0) {
      RelativeLayout.LayoutParams(layoutWidth, layoutHeight)
    } else {
      RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
      )
    }
    imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
    bgImageView.layoutParams = imageLayoutParams
    addView(bgImageView, 0)
    this.bgImageView = bgImageView
  }

  // 页面加载超时：首次超时改用在线地址重试一次，再次超时则结束答题
  private val timeoutRunnable: Runnable =
      object : Runnable {
        override fun run() {
          // Removes any copy of itself that is still queued, so only one timeout is pending at a
          // time.
          handler?.removeCallbacks(this)
          webQuestionListener?.onBuriedLog("3246", "${questionId}_idxero")
          if (timeoutCount == 0) {
            timeoutCount++
            webUrl = onlineUrl
            // close(false) also removes timeoutRunnable callbacks, so the new delay must be posted
            // after it. The retry reloads the existing web view with onlineUrl, or creates one if
            // none exists yet.
            close(false)
            loadWebView()
            handler?.postDelayed(this, (getTimeoutSeconds() * 1000).toLong())
          } else {
            finishQuestion(false)
          }
        }
      }

  private fun finishQuestion(success: Boolean) {
    webQuestionListener?.onFinish(success)
  }

  /**
   * Returns "" when the manager has no image resource for the course id; callers treat "" as
   * missing.
   */
  private fun getResourceFolderPath(ark: String): String {
    val resData = WebResourceManager.getInstance().getImageRes(ark)
    return resData?.let { it.folderPath + FileUtils.materialZipDir } ?: ""
  }

  private fun getResourceFilePath(ark: String): String {
    val resData = WebResourceManager.getInstance().getImageRes(ark)
    return resData?.filePath ?: ""
  }

  private fun getOnlineFilePath(ark: String): String {
    val resData = WebResourceManager.getInstance().getJsonRes(ark)
    return resData?.filePath ?: ""
  }

  /**
   * Callbacks from the page and the loader, all run on the UI thread through post. The last four
   * methods have empty default bodies, so implementers may skip them.
   */
  interface WebQuestionListener {
    fun onWebLoaded()
    fun onAnswerResult(result: String)
    fun onEgretStarted()
    fun onIndexSuccess()
    fun onError(error: String)
    fun onQuestionListUpdated(questions: ArrayList<QuestionInfo>)
    fun onFinish(success: Boolean)
    fun onTestOver()
    fun onLoadFailed() {}
    fun onCountdownStarted() {}
    fun onBuriedLog(id: String, log: String) {}
    fun onAnswerSubmitted(
      url: String,
      timeout: Float,
      answerCount: Int,
      language: String?,
      engine: String?,
      audio: Voice?
    ) {
    }
  }

  /**
   * Gives no-op bodies for the remaining callbacks, so a subclass overrides only the events it
   * needs.
   */
  open class EmptyWebQuestionListener : WebQuestionListener {
    override fun onWebLoaded() {}
    override fun onAnswerResult(result: String) {}
    override fun onEgretStarted() {}
    override fun onIndexSuccess() {}
    override fun onError(error: String) {}
    override fun onQuestionListUpdated(questions: ArrayList<QuestionInfo>) {}
    override fun onFinish(success: Boolean) {}
    override fun onTestOver() {}
  }

  // 按 16:9 计算题目区域大小
  private fun calcLayoutSize() {
    // The longer side is h and the shorter side is w. For a 2340x1080 view, maxWidth = 1080*16/9 =
    // 1920 ≤ 2340, which gives 1920x1080. For 1920x1200, maxWidth = 2133 > 1920, so the size is
    // 1920 by 1920*9/16 = 1080.
    if (layoutWidth == 0 || layoutHeight == 0) {
      val h = width.coerceAtLeast(height)
      val w = width.coerceAtMost(height)
      val maxWidth = w * 16 / 9
      if (h >= maxWidth) {
        layoutWidth = maxWidth
        layoutHeight = w
      } else {
        layoutWidth = h
        layoutHeight = h * 9 / 16
      }
    }
  }

  private fun isSpecialTopicType(): Boolean {
    return topicType == "3" || topicType == "4" || topicType == "5"
  }

  /**
   * Uses the local copy in the course's image folder when a file with the URL's last path segment
   * exists there; otherwise it loads bgImgUrl from the network. It does nothing when bgImgUrl is
   * empty.
   */
  private fun loadBackground() {
    if (!TextUtils.isEmpty(bgImgUrl)) {
      val imgName = StringUtils.getLastPathSegment(bgImgUrl)
      val imgFolder = getResourceFolderPath(courseId)
      if (!TextUtils.isEmpty(imgName) && !TextUtils.isEmpty(imgFolder) && FileUtils.isPathExists(
          imgFolder + imgName
        )
      ) {
        Logger.verbose("找到了课前测背景图  本地加载$imgFolder$imgName")
        ImageLoader.loadUrl(context, imgFolder + imgName, bgImageView)
      } else {
        Logger.verbose("没找到课前测背景图  线上加载$bgImgUrl")
        ImageLoader.loadUrl(context, bgImgUrl, bgImageView)
      }
    }
  }

  /**
   * For special topic types, the page learns that playback ended through playSoundComplete,
   * whether it completed or failed. The url is JSON-encoded by Gson so that quotes in it stay a
   * valid JavaScript string.
   */
  private fun playSound(url: String, loop: Boolean) {
    if (NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
      VideoPlayer.instance.playInternal(url, loop, object : VideoPlayer.PlayerListener {
        override fun onPrepared() {
        }

        override fun onBuffering() {
        }

        override fun onError() {
          if (isSpecialTopicType()) {
            webView?.loadUrl("javascript:playSoundComplete(${Gson().toJson(url)})")
          }
        }

        override fun onCompletion() {
          if (isSpecialTopicType()) {
            webView?.loadUrl("javascript:playSoundComplete(${Gson().toJson(url)})")
          }
        }
      })
    } else {
      // Without a network, special types show a toast and report completion at once so the page
      // does not wait. Other types get no callback.
      if (isSpecialTopicType()) {
        ToastUtils.showToastWithDuration("小朋友，题干语音播放失败，请检查网络设置", Toast.LENGTH_SHORT)
        webView?.loadUrl("javascript:playSoundComplete(${Gson().toJson(url)})")
      }
    }
  }

  /**
   * Exposed to the page as "wst". WebView calls these methods on a background thread, so each body
   * is posted to the UI thread before it touches views or fields.
   */
  internal inner class JsBridge {
    @JavascriptInterface
    fun startRecord(language: String?) {
      post {
        Logger.verbose("startRecord  " + language)
        // Nothing is checked or changed when no recorder is set.
        if (recorder == null) return@post
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
          webQuestionListener?.onError("麦克风还不能用，快去调试吧~")
          return@post
        }
        if (!NetworkUtils.isNetworkAvailable(LiveApp.sInstance)) {
          webQuestionListener?.onError(getResources().getString(R.string.have_not_net))
          return@post
        }
        // start recording
        recordIndex = -1
        recording = true
        if (!TextUtils.isEmpty(language)) {
          // "&#39" is turned back into an apostrophe before parsing. If the text is not an
          // IseQuestion, the raw string is used as the language.
          val realData = language!!.replace("&#39", "\'")
          // Gson can fail or return null here; either way the raw argument becomes the recorder
          // language.
          var question: IseQuestion? = null

          try {
            question = Gson().fromJson(realData, IseQuestion::class.java)
          } catch (e: Throwable) {
          }

          if (question != null) {
            recorder?.language = question.language
            recorder?.setTask(question.wordtype, question.standardanswer)
          } else {
            recorder?.language = language
          }
        }
        // Also runs when language is empty, in which case the recorder keeps its previous language
        // and task.
        recorder?.startRecording()
      }
    }

    @JavascriptInterface
    fun stopRecord(string: String) {
      post {
        Logger.verbose("stopRecord  " + string)
        recorder?.stopRecording()
      }
    }

    @JavascriptInterface
    fun playEnderAudio(name: String, loop: Boolean) {
      post {
        Logger.verbose("playEnderAudio " + name + " " + loop)
        if (name.startsWith("http")) {
          playSound(name, loop)
        } else {
          val path = soundDirPath + name
          if (FileUtils.isPathExists(path)) {
            soundPlayer.playMusic(path, loop)
          }
        }
      }
    }

    @JavascriptInterface
    fun closeWebView(type: String?) {
      post {
        Logger.verbose("closeWebView " + type)
        if (type != null) {
          webQuestionListener?.onBuriedLog("3244", type)
        }
        // Type 5 maps result codes "1" to "4" to the text all correct, partly correct, wrong and
        // none answered. Null, empty or other codes send an empty string.
        if (questionType == 5) {
          var answerStr = ""
          if (!type.isNullOrEmpty()) {
            when (type) {
              "1" -> answerStr = "全部正确"
              "2" -> answerStr = "部分正确"
              "3" -> answerStr = "回答错误"
              "4" -> answerStr = "全部未答"
            }
          }

          webQuestionListener?.onAnswerResult(answerStr)
        }

        // Special topic types leave ending the question to the caller; other types report a failed
        // finish.
        if (!isSpecialTopicType()) {
          finishQuestion(false)
        }
      }
    }

    @JavascriptInterface
    fun indexSuccess(index: String) {
      post {
        Logger.verbose("indexSuccess")
        webQuestionListener?.onIndexSuccess()
        // 特殊题型时不移除超时重试
        if (!isSpecialTopicType()) {
          handler?.removeCallbacks(timeoutRunnable)
        }

        // Type 5 receives the whole question list at once with answers blanked, rather than one
        // question's data.
        if (questionType == 5) {
          val resultList = ArrayList<QuestionInfo>()
          for (questionInfo in questionInfos) {
            val question = QuestionInfo()
            question.qid = questionInfo.qid
            question.status = questionInfo.status
            question.sub_type = questionInfo.sub_type
            question.coin = questionInfo.coin
            question.answer = ""
            resultList.add(question)
          }

          Logger.verbose("课前测indexSuccess，发送所有题信息  " + Gson().toJson(resultList))
          webView?.loadUrl("javascript:setQuestionListIds('${Gson().toJson(resultList)}')")
        } else {
          sendQuestionData(questionId)
        }
      }
    }

    @JavascriptInterface
    fun testOver(string: String) {
      post {
        Logger.verbose("testOver")
        hideCountdown()
        webQuestionListener?.onTestOver()
      }
    }

    @JavascriptInterface
    fun sendQid(qid: Int) {
      post {
        Logger.verbose("sendQid $qid")
        sendQuestionData(qid)
      }
    }

    @JavascriptInterface
    fun sendAnswer(answerUrl: String?) {
      post {
        Logger.verbose("sendAnswer $answerUrl")
        // If Gson returns null, answerTimeout keeps its previous value. The raw JSON string is
        // passed on as the url.
        if (answerUrl != null && answerUrl.isNotEmpty()) {
          val answerJson: WebAnswer? = Gson().fromJson(answerUrl, WebAnswer::class.java)
          if (answerJson != null) {
            answerTimeout = answerJson.timeout
          }
          webQuestionListener?.onAnswerSubmitted(
              answerUrl, answerTimeout, answerCount, recorder?.language, recorder?.engine, voice
          )
        }
      }
    }

    @JavascriptInterface
    fun sendTestResult(json: String) {
      post {
        Logger.verbose("sendTestResult $json")
        Logger.verbose("课前侧  更新之前的list     $questionInfos")
        val info = Gson().fromJson(json, QuestionInfo::class.java)
        // Replaces the entry whose qid matches. An unknown qid changes nothing and sends no
        // update.
        val index = questionInfos.indexOfFirst {
          it.qid == info.qid
        }

        if (index != -1) {
          questionInfos[index] = info
          Logger.verbose("课前侧  更新之后的list     $questionInfos")
          webQuestionListener?.onQuestionListUpdated(questionInfos)
        }
      }
    }

    @JavascriptInterface
    fun egretstart() {
      post {
        Logger.verbose("egretstart")
        webQuestionListener?.onEgretStarted()
        webQuestionListener?.onBuriedLog("3243", "${questionId}_交互课件正常启动")
      }
    }

    @JavascriptInterface
    fun countdownStart(count: String) {
      post {
        Logger.verbose("countdownStart $count")
        if (isSpecialTopicType()) {
          handler?.removeCallbacks(timeoutRunnable)
        }
        webQuestionListener?.onCountdownStarted()
        // Type 5 ignores count, loads the background and uses countdownSeconds with a minimum of
        // 3, so 0 becomes 3 and 5 stays 5. Other types parse count, and text that is not a number
        // gives 0.
        val time = if (questionType == 5) {
          loadBackground()
          countdownSeconds.coerceAtLeast(3)
        } else {
          try {
            count.toInt()
          } catch (e: NumberFormatException) {
            0
          }
        }
        // A time of 0 shows no countdown, so the countdown end never fires for it.
        if (time != 0) {
          showCountdown(time)
        }
      }
    }

    @JavascriptInterface
    fun buriedLog(id: String, log: String) {
      post {
        Logger.verbose("buriedLog $id $log")
        webQuestionListener?.onBuriedLog(id, log)
      }
    }
  }

  private val jsBridge = JsBridge()


  private fun sendQuestionData(qid: Int) {
    // The question JSON file is read and parsed only when the cache is null or empty, with tabs
    // stripped first. An empty file leaves the cache null, so every question then gets empty data.
    if (questionDataMap == null || questionDataMap!!.isEmpty()) {
      val body = FileUtils.readTextFile(context, jsonPath)
          .replace("\t", "")
      if (body.isNotEmpty()) {
        var result = ""
        val splitResult = StringBuilder()
        val splitBody0 = body.substring(0, body.length / 5)
        val splitBody1 = body.substring(body.length / 5, body.length / 5 * 2)
        val splitBody2 = body.substring(body.length / 5 * 2, body.length / 5 * 3)
        val splitBody3 = body.substring(body.length / 5 * 3, body.length / 5 * 4)
        val splitBody4 = body.substring(body.length / 5 * 4, body.length)
        splitResult.append(splitBody0)
        splitResult.append(splitBody1)
        splitResult.append(splitBody2)
        splitResult.append(splitBody3)
        splitResult.append(splitBody4)

        result = splitResult.toString()
        questionDataMap = jsonParser?.parseJson(result)
      }
    }

    // A qid missing from the map gives qdata the JSON string "" instead of an object.
    val questionData = questionDataMap?.get(qid.toString())
    var jsonData = questionData?.let {
      JsonUtils.toJson(questionData)
    } ?: "\"\""
    jsonData = "{\"qdata\":$jsonData,\"animjson\":\"\"}"
    jsonData = jsonData.replace("\t", "")

    // Every type except 4 gets the data URL-encoded twice, with '+' turned into %20 between the
    // passes. A space becomes "+", then "%20", then "%2520". An encoding failure sends an empty
    // string.
    if (questionType != 4) {
      try {
        jsonData = URLEncoder.encode(jsonData, "utf-8")
        jsonData = jsonData.replace("\\+".toRegex(), "%20")
        jsonData = URLEncoder.encode(jsonData, "utf-8")
      } catch (e: Exception) {
        jsonData = ""
      }
    }
    // 将题目数据传到H5
    Logger.error("发送交互题信息：" + jsonData)
    webView?.loadUrl("javascript:setQuestionData('$jsonData')")
  }

  /**
   * Clears per-question state and the background image. topicType, bgImgUrl, jsonPath,
   * soundDirPath and the layout size are not reset here.
   */
  private fun resetState() {
    bgImageView?.setImageResource(0)
    timeoutCount = 0
    webUrl = ""
    recording = false
    answerCount = 0
    voice = null
    answerTimeout = 0f
    questionId = 0
    questionType = 0
    courseId = ""
    onlineUrl = ""
    countdownSeconds = 3
    webUrl = ""
    questionInfos.clear()
    questionDataMap = null
  }

  private fun getAssetZipPath(): String {
    val resData = WebResourceManager.getInstance().getAssetInfo()
    return resData?.let { it.folderPath + FileUtils.webDir + FileUtils.indexHtmlName } ?: ""
  }

  private fun getSoundZipPath(): String {
    val resData = WebResourceManager.getInstance().getSoundAsset()
    return resData?.let { it.folderPath + FileUtils.kejianSoundDir } ?: ""
  }

  private fun loadWebView() {
    visibility = View.VISIBLE
    // With no web view, creation is posted so the layout has its size first; createWebView reads
    // webUrl when it runs. An existing web view is reused and only reloaded.
    val webView = webView
    if (webView == null) {
      post { createWebView() }
    } else {
      webQuestionListener?.onBuriedLog("3242", "${webView.getWebViewType()} $webUrl")
      Logger.error("交互题loadUrl：" + webUrl)
      this.webView?.loadUrl(webUrl)
    }
  }

  private fun loadQuestion(
    localUrl: String,
    onlineUrl: String,
    questionType: Int,
    questionId: Int,
    courseId: String,
    countdownSeconds: Int,
    questionInfos: ArrayList<QuestionInfo>?
  ) {
    resetState()
    visibility = View.VISIBLE

    //网络Url。地址  1,离线加载地址，2,在线加载地址 3,试题类型，4，题目id, 5课程Id
    this.onlineUrl = onlineUrl
    this.questionId = questionId
    this.questionType = questionType
    this.courseId = courseId
    this.countdownSeconds = countdownSeconds
    // Path of the packaged index.html; it is "" when no asset info exists, and "" fails the
    // existence checks below.
    val index = getAssetZipPath()
    //交互题目图片资源包路径
    val resPath = getResourceFilePath(courseId)

    if (questionInfos != null) {
      this.questionInfos.addAll(questionInfos)
    }

    jsonPath = getOnlineFilePath(courseId)

    soundDirPath = getSoundZipPath()

    Logger.verbose(localUrl)
    Logger.verbose(onlineUrl)

    // Type 4 uses the local address unless it is empty. Types 3 and 5 switch to the online address
    // when index.html is missing. They also mark assets missing when the image or JSON package is
    // absent, but keep the local address in that case. Other types always use localUrl.
    var asset = true
    webUrl = localUrl
    if (questionType == 4) {
      if (localUrl.isEmpty()) {
        asset = false
        webUrl = onlineUrl
      }
    } else {
      if (questionType == 3 || questionType == 5) {
        if (questionType == 5) {
          // Posted before loadWebView's possible createWebView post, so the background is added
          // first.
          addBackgroundLater()
        }
        if (!FileUtils.isPathExists(index)) {
          asset = false
          webUrl = onlineUrl
        }
        if (!FileUtils.isPathExists(resPath) || !FileUtils.isPathExists(jsonPath)) {
          asset = false
        }
      }
    }

    // 资源缺失时提前通知监听者
    if (!asset || !FileUtils.isPathExists(soundDirPath)) {
      webQuestionListener?.onLoadFailed()
    }
    loadWebView()
    // Clears any timeout left from a previous question before arming a new one.
    handler?.removeCallbacks(timeoutRunnable)
    handler?.postDelayed(timeoutRunnable, (getTimeoutSeconds() * 1000).toLong())
  }

  private fun createWebView() {
    calcLayoutSize()
    val wv = InteractiveWebView(context, "1")
    webView = wv

    wv.setWebViewListener(object : InteractiveWebView.WebViewListener {
      override fun onCallback(message: String) {
        webQuestionListener?.onBuriedLog("3246", "$message")
        webQuestionListener?.onWebLoaded()
      }

    })

    // On a type 5 first load, the children end up as background at 0, web view at 1 and countdown
    // last, so the countdown draws above the page.
    val layoutParams = if (layoutWidth != 0 && layoutHeight != 0) {
      LayoutParams(layoutWidth, layoutHeight)
    } else {
      LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    layoutParams.addRule(CENTER_IN_PARENT)
    wv.layoutParams = layoutParams
    addView(webView, 1)
    wv.setWebViewBackgroundColor(Color.TRANSPARENT)
    wv.setPicPath(getResourceFolderPath(courseId))
    webQuestionListener?.onBuriedLog("3242", "${wv.getWebViewType()} $webUrl")
    Logger.error("交互题loadUrl：" + webUrl)
    wv.loadUrl(webUrl)
    // The page calls the bridge under the name "wst"; the bridge methods look up fields through
    // the outer layout.
    wv.addJavascriptInterface(jsBridge, "wst")
  }

  private fun showCountdown(second: Int) {
    countDownView?.visibility = View.VISIBLE
    countDownView?.startCountDown(second)
  }

  private fun hideCountdown() {
    countDownView?.visibility = View.GONE
    countDownView?.stopCountDown()
  }

  /**
   * Special topic types wait 10 seconds. Others wait LiveApp.sInstance.animationDlTimeout seconds.
   */
  private fun getTimeoutSeconds(): Int {
    if (isSpecialTopicType()) {
      return 10
    }
    return LiveApp.sInstance.animationDlTimeout
  }

  fun loadUrl(url: String?) {
    if (url != null) {
      webView?.loadUrl(url)
    }
  }

  fun stopSound() {
    soundPlayer.resumeMusic()
  }

  /**
   * close(false) only stops the countdown and the timeout. close(true) also releases the recorder,
   * web view and sound, hides the layout and drops webView, so the next load creates a new one.
   */
  fun close(recycle: Boolean) {
    hideCountdown()
    handler?.removeCallbacks(timeoutRunnable)
    if (recycle) {
      recorder?.release()
      resetState()
      webView?.release(recycle)
      removeView(webView)
      soundPlayer.releaseMusic()
      visibility = View.GONE
      webView = null
    }
  }


  /**
   * bgImgUrl is set before loading because loadQuestion's resetState does not clear it and
   * loadBackground reads it later.
   */
  fun loadQuestionFromBean(
    question: Question, localUrl: String, onlineUrl: String, courseId: String, countdownSeconds: Int,
    questionInfos: ArrayList<QuestionInfo>
  ) {
    bgImgUrl = question.bg_img_url
    loadQuestion(localUrl, onlineUrl, question.type, question.id, courseId, countdownSeconds, questionInfos)
  }

  fun loadQuestionByUrl(
    localUrl: String,
    onlineUrl: String,
    questionType: Int,
    questionId: Int,
    courseId: String
  ) {
    // Passes 0 as countdownSeconds and no question list.
    loadQuestion(localUrl, onlineUrl, questionType, questionId, courseId, 0, null)
  }

  fun releaseAudio() {
    VideoPlayer.instance.release()
    soundPlayer.pauseMusic()
  }

  /**
   * Marks the first entry with status 0 as 1 and sends the list to the page again. If no entry has
   * status 0, or the first one is the last entry, it reports a failed finish and returns false
   * instead.
   */
  fun sendNextQuestion(): Boolean {
    val index = questionInfos.indexOfFirst {
      it.status == 0
    }

    if (index != -1 && index != questionInfos.size - 1) {
      questionInfos[index].status = 1
      Logger.verbose("课前测indexSuccess，发送所有题信息  " + Gson().toJson(questionInfos))
      webView?.loadUrl("javascript:setQuestionListIds('${Gson().toJson(questionInfos)}')")
      return true
    } else {
      webQuestionListener?.onFinish(false)
      return false
    }
  }

  /**
   * Gives jsonParser a concrete parser that turns the question JSON into a map keyed by question
   * id.
   */
  class QuestionDataLoader : GsonTypedParser<HashMap<String, Any>>()
}
