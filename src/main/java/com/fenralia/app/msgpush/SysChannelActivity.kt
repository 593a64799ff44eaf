/*
 * Handles a vendor-channel notification launch and has no layout of its own. Each launch first
 * appends a timestamped line to channel.txt under the cache folder, holding either the raw URI or
 * a note that the data was empty. Parsing reads the n_-prefixed keys first and falls back to the
 * unprefixed extras, title and content keys. The result is passed through CustomPushBuilder.build2
 * into PushClickReceiver.open. Parse failures are logged and end the activity in the same way as
 * success.
 */
package com.fenralia.app.msgpush

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.jpush.android.api.JPushInterface

import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.model.utils.CustomPushBuilder
import com.utils.PushClickReceiver

import org.json.JSONObject

/**
 * Entry point for notification clicks from the vendor channels. It parses the JSON in the intent
 * data, reports the open to JPush, opens the page built by CustomPushBuilder as a notification tap
 * does (PushClickReceiver.open), and finishes on every path.
 */
class SysChannelActivity:AppCompatActivity() {
    private val TAG = "JPush"

    /**
     * These are the primary key names in the URI's JSON. Title, content and extras each have a
     * fallback key read below, but msg_id and rom_type have none.
     */
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"

    /**
     * Both branches of onCreate append to this file, and each entry starts on a new line and ends
     * in a comma.
     */
    val cacheFileName = "channel.txt"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty View serves as content, so nothing shows before finish is called.
        setContentView(View(this))


        // A launch without intent data takes the else branch, which only logs and finishes.
        var uri: Uri? = intent?.getData()
        if (uri != null) {
            var stringUri =uri.toString()
            Log.d(TAG, "产商通道拿到的数据data :: $stringUri")

            FileUtil.appendSaveDataDaemon(
                "\n" + DateParse.formatDate(System.currentTimeMillis(), null) + stringUri + ",",
                FileUtil.CACHE + "/", cacheFileName
            )

            if (stringUri.isNotEmpty()) {
                try {
                    // The whole URI string must itself be JSON. A URI that is not, such as a plain
                    // scheme link, throws here and ends in the catch block.
                    var json = JSONObject(stringUri)
                    var msg_content: JSONObject? = json.optJSONObject(KEY_EXTRAS)
                    var title = json.optString(KEY_TITLE)
                    var content = json.optString(KEY_CONTENT)
                    var msg_id = json.optString(KEY_MSGID)
                    // optInt gives 0 when rom_type is missing, and getPushSDKName maps 0 to
                    // "jpush".
                    var which_platform = json.optInt(KEY_WHICH_PUSH_SDK)
                    // The code falls back to "extras" when n_extras is missing or empty. If both
                    // are missing, msg_content stays null, and msg_content.toString() below passes
                    // the string "null" to build2.
                    msg_content =
                        if (msg_content == null || TextUtils.isEmpty(msg_content.toString())) json.optJSONObject("extras") else msg_content
                    title = if (TextUtils.isEmpty(title)) json.optString("title") else title
                    content =
                        if (TextUtils.isEmpty(content)) json.optString("content") else content
                    Log.w(
                        TAG,
                        "platform:" + getPushSDKName(which_platform) + ",KEY_EXTRAS:" + KEY_EXTRAS + "  data :: " + stringUri
                    )

                    // The platform code is narrowed from Int to Byte for the report call.
                    JPushInterface.reportNotificationOpened(
                        this,
                        msg_id,
                        which_platform.toByte()
                    )
                    var mIntent =
                        CustomPushBuilder.build2(title, content, msg_content.toString(), 0, this, true, false)
                    // As a notification tap: a screen this app holds, else the pushed article, else the app.
                    PushClickReceiver.open(this, mIntent)

                    finish()
                } catch (e: Exception) {
                    Log.e(TAG, "" + e.message)
                    e.printStackTrace()
                    finish()
                }
            }else{
                finish()
            }
        } else {
            Log.d(TAG, "厂商通道数据为空")
            FileUtil.appendSaveDataDaemon(
                "\n" + DateParse.formatDate(System.currentTimeMillis(), null) + "厂商通道数据为空,",
                FileUtil.CACHE + "/", cacheFileName
            )
            finish()
        }
    }

    /**
     * The name is used only in the warning log. Unknown codes and 0 both give "jpush", and every
     * branch yields a non-null name.
     */
    private fun getPushSDKName(whichPushSDK: Int): String? {
        val name =
            when (whichPushSDK) {
                0 ->
                    "jpush"
                1 ->
                    "xiaomi"
                3 ->
                    "meizu"
                2 ->
                    "huawei"
                8 ->
                    "fcm"
                else -> "jpush"
            }
        return name
    }
}
