/*
 * Builds one student comment request at construction and, when run as a task, posts its fields as
 * JSON through ApiService. The constructor fills a Comment from the current uid, the server time
 * in seconds and its arguments. It wraps the Comment in a SendRequest of type "stu_comment" with a
 * newly generated unique id, which getUniqueId reports. After the HTTP call, sendResult turns the
 * outcome into a "stu_comment_success" response with result "1" or "0" and hands it to dispatch.
 * sendViaSocket is empty.
 */
package com.zenvenia.live.manager.comment

import app.net.model.ApiResponse
import com.google.gson.JsonObject
import com.zenvenia.live.api.ApiService
import com.zenvenia.live.bean.Comment
import com.zenvenia.live.bean.CommentResponse
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.bean.SendRequest
import com.zenvenia.live.bean.SendResponse
import com.zenvenia.live.bean.UserInfo
import com.zenvenia.live.callback.JsonCallback
import com.zenvenia.live.utils.TimeUtils
import com.zenvenia.live.utils.UniqueIdGenerator

class StudentCommentSender(
    mark: Int,
    msg: String,
    uniqueId: String,
    teacherId: String,
    classId: String,
    lessonId: String
) : BaseTask<SendRequest<Comment>>() {
    private val commentRequest = SendRequest<Comment>()

    init {
        val comment = Comment()
        comment.student_id = UserInfo.getInstance().uid
        comment.teacher_id = teacherId
        comment.class_id = classId
        comment.lesson_id = lessonId
        comment.client_time = TimeUtils.getServerTimeSeconds().toString()
        comment.comment = msg
        comment.mark = mark.toString()
        comment.recv_unique_id = uniqueId
        commentRequest.unique_id = UniqueIdGenerator.generateUniqueId()
        commentRequest.type = "stu_comment"
        commentRequest.data = comment
    }

    private fun sendResult(b: Boolean) {
        val response = SendResponse<CommentResponse>()
        // The response gets its own new unique id rather than reusing the request's id.
        response.unique_id = UniqueIdGenerator.generateUniqueId()
        response.type = "stu_comment_success"
        val commentResponse = CommentResponse()
        commentResponse.result = if (b) "1" else "0"
        response.data = commentResponse
        dispatch(response)
    }

    override fun getType(): BaseTask.TaskType = BaseTask.TaskType.COMMENT

    override fun getUniqueId(): String = commentRequest.unique_id

    override fun getRequest(): SendRequest<Comment> = commentRequest

    override fun sendViaSocket() {
    }

    override fun execute() {
        // When the request holds no comment, nothing is sent and no result is dispatched.
        if (commentRequest.data == null){
            return
        }
        // Only these seven fields are posted, under camelCase names. client_time and student_id
        // stay in the Comment and are not sent.
        val params = JsonObject()
        params.addProperty("classId", commentRequest.data.class_id)
        params.addProperty("comment", commentRequest.data.comment)
        params.addProperty("lessonId", commentRequest.data.lesson_id)
        params.addProperty("mark", commentRequest.data.mark)
        params.addProperty("recvUniqueId", commentRequest.data.recv_unique_id)
        params.addProperty("teacherId", commentRequest.data.teacher_id)
        params.addProperty("uniqueId", commentRequest.unique_id)
        ApiService.sendRawRequest(
            params.toString(),
            object : JsonCallback<HttpResponse<String>>() {
                // super.onError runs first so the base JsonCallback error handling still happens
                // before failure is reported.
                override fun onError(response: ApiResponse<HttpResponse<String>>) {
                    super.onError(response)
                    sendResult(false)
                }

                // Any success callback reports result "1"; the response body is not inspected.
                override fun onSuccess(response: ApiResponse<HttpResponse<String>>) {
                    sendResult(true)
                }
            })
    }
}
