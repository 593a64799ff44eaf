package com.torvarex.answer.api

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.torvarex.answer.entity.AnswerEntityResult
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * 问答接口：问题列表、问题详情、回答列表、关注问题、提问与回答
 */
class AnswerDataInvoker {

    interface QuestionCallBack {
        fun onSuccess(answerEntityResult: AnswerEntityResult?)
        fun onError()
    }

    interface AnswerCallBack {
        fun onSuccess(answerListEntityResult: AnswerListEntityResult?)
        fun onError()
    }

    interface QuestionDetailCallBack {
        fun onDetailSuccess(questionDetailEntity: QuestionDetailEntity?)
        fun onDetailError()
    }

    interface ConcernCallBack {
        fun onConcernSucess()
        fun onConcernFailed()
    }

    fun getQuestionList(keyword: String, userId: String, page: Int, perPage: Int, callBack: QuestionCallBack) {
        get("answer/question/list", mapOf("keyword" to keyword, "userId" to userId, "page" to "$page", "perPage" to "$perPage"),
            { callBack.onSuccess(JSON.parseObject(it.toString(), AnswerEntityResult::class.java)) }, { callBack.onError() })
    }

    fun getAnswerList(interactionId: Int, page: Int, perPage: Int, callBack: AnswerCallBack) {
        get("answer/reply/list", mapOf("interactionId" to "$interactionId", "page" to "$page", "perPage" to "$perPage"),
            { callBack.onSuccess(JSON.parseObject(it.toString(), AnswerListEntityResult::class.java)) }, { callBack.onError() })
    }

    fun getQuestionDetail(interactionId: Int, userId: String?, callBack: QuestionDetailCallBack) {
        get("answer/question/detail", mapOf("id" to "$interactionId", "userId" to (userId ?: "")), {
            val entity = QuestionDetailEntity()
            entity.result = JSON.parseObject(it.toString(), QuestionDetailEntity.Result::class.java)
            callBack.onDetailSuccess(entity)
        }, { callBack.onDetailError() })
    }

    fun getAnswerDetail(answerId: Int, callBack: (JSONObject?) -> Unit) {
        get("answer/reply/detail", mapOf("id" to "$answerId"), { callBack(it.optJSONObject("data")) }, { callBack(null) })
    }

    /** type 2：关注问题（再次调用取消） */
    fun addConcern(interactionId: Int, userId: String, type: Int, callBack: ConcernCallBack) {
        post("answer/concern", mapOf("interactionId" to "$interactionId", "userId" to userId, "type" to "$type"),
            { callBack.onConcernSucess() }, { callBack.onConcernFailed() })
    }

    /** 有 interactionId 时发布回答，否则发布问题 */
    fun publish(interactionId: Int, userId: String, title: String, content: String, callBack: (Boolean) -> Unit) {
        if (interactionId > 0) {
            post("answer/reply/add", mapOf("interactionId" to "$interactionId", "userId" to userId, "content" to content),
                { callBack(true) }, { callBack(false) })
        } else {
            post("answer/question/add", mapOf("userId" to userId, "title" to title, "content" to content),
                { callBack(true) }, { callBack(false) })
        }
    }

    private fun get(path: String, params: Map<String, String>, ok: (JSONObject) -> Unit, fail: () -> Unit) {
        val url = HttpUrl.parse(base() + path)!!.newBuilder()
        params.forEach { (k, v) -> url.addQueryParameter(k, v) }
        call(Request.Builder().url(url.build()).build(), ok, fail)
    }

    private fun post(path: String, params: Map<String, String>, ok: (JSONObject) -> Unit, fail: () -> Unit) {
        val body = FormBody.Builder()
        params.forEach { (k, v) -> body.add(k, v) }
        call(Request.Builder().url(base() + path).post(body.build()).build(), ok, fail)
    }

    private fun base(): String = if (FuelTestHelper.basePath.isEmpty()) DataInvokeUtil.ServerURL else FuelTestHelper.basePath

    // 回复在主线程交给回调；state 为 false 视为失败
    private fun call(request: Request, ok: (JSONObject) -> Unit, fail: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { fail() }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = try {
                    JSONObject(response.body()!!.string())
                } catch (e: Exception) {
                    null
                }
                main.post {
                    if (json != null && json.optBoolean("state")) ok(json) else fail()
                }
            }
        })
    }
}
