/*
 * Lets the signed-in user change their avatar, nickname and intro, starting from the values stored
 * in UserInfo. A new avatar comes back through onActivityResult, either from the picker (request
 * 1) or the camera (request 123023), and is stored in avatarPath. A new nickname comes back from
 * UserModifyActivity (request 1001). Saving with a pending avatar uploads it first; the upload
 * reports to success(), which then calls updateInfo with the returned URL. Without a new avatar,
 * saving goes straight to updateInfo. The progress dialog stays open across both requests and is
 * closed in the upload or modify callbacks.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaeger.library.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.SimpleTitleUtil
import com.fenralia.app.appfactory.utils.UploadHeadDataInvoker
import com.fenralia.app.appfactory.utils.UserInfoUtils
import com.fenralia.app.assembly.util.isFastClick
import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.fragment.ugc.CameraToolsKt
import com.fenralia.app.newsmodule.utils.PhotoSelectKit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

//修改用户信息页面
class JSCNUserProfileActivity : BaseBackActivity4NoDetail(), DataInvokeCallBack<BaseMessageReciver> {

    var titleType: String? = null
    /**
     * Taken from UserInfo in onCreate and only used to fill the views there; saving reads the
     * views, not these fields.
     */
    var oldName: String? = null
    var oldIntro: String? = null
    /**
     * Local path of a newly chosen avatar. Null means no new avatar, so saveInfo skips the upload.
     */
    var avatarPath: String? = null

    /**
     * Assigned in onCreate; saveInfo and updateInfo read token and userid from it, so they can
     * only run after onCreate.
     */
    lateinit var userInfo: UserInfo

    /**
     * Built on the first avatar tap and reused on later taps.
     */
    var bottomSheetDialog: BottomSheetDialog? = null

    var progressDialog: SimpleDialog? = null;


    /**
     * Passes this activity as the callback, so upload results arrive in success() or fault().
     */
    var uploadHeadDataInvoker: UploadHeadDataInvoker? = null

    /**
     * Kept so onDestroy can dispose a modify request that is still running.
     */
    private var modifyDisposable: Disposable? = null

    override fun getLayoutResID(): Int {
        return R.layout.jscn_profile_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)


        progressDialog = SimpleDialog(this)
        uploadHeadDataInvoker = UploadHeadDataInvoker(this)

        // The save action runs saveInfo only when isFastClick() returns true.
        SimpleTitleUtil(this, "编辑资料", "保存") {
            if (isFastClick()) {
                saveInfo()
            }
        }

        userInfo = UserInfo.getUserInfo(this);

        val view = findViewById<ImageView>(R.id.avatar)!!
        view.loadRound(
            userInfo.avatar,
            ContextCompat.getDrawable(this, R.drawable.new_user_logo_login)
        )

        oldName = userInfo.nickname
        oldIntro = userInfo.intro

        findViewById<TextView>(R.id.nickName).text = oldName

        // A blank intro shows only the hint. Otherwise the intro is filled in, coloured, and the
        // cursor is placed after its last character.
        if (oldIntro.isNullOrBlank()) {
            findViewById<EditText>(R.id.sign).hint = "简短的介绍自己"
        } else {
            findViewById<EditText>(R.id.sign).setTextColor(Color.parseColor("#666666"))
            findViewById<EditText>(R.id.sign).setText(oldIntro)
            findViewById<EditText>(R.id.sign).setSelection(findViewById<EditText>(R.id.sign).text!!.length)
        }

        findViewById<LinearLayout>(R.id.avatarLayout).setOnClickListener {
            if (bottomSheetDialog == null) {
                bottomSheetDialog = PhotoSelectKit.optBottomSheet(this, PictureMimeType.ofImage());
            }

            bottomSheetDialog?.show()
        }

        // Passes the nickname stored in UserInfo, not the text currently shown. The edited value
        // returns under "INFO" with request code 1001.
        findViewById<LinearLayout>(R.id.nickNameLayout).setOnClickListener {
            val intent = Intent(this, UserModifyActivity::class.java)
            intent.putExtra("MODIFY_TITLE", "修改昵称");
            intent.putExtra("INFO", UserInfo.getUserInfo(this).nickname);
            startActivityForResult(intent, 1001)
        }

        findViewById<View>(R.id.blackView).setOnClickListener {
            finish()
        }

        // Sets the counter at start: 60 minus the current intro length, e.g. a 12-character intro
        // shows 48.
        findViewById<TextView>(R.id.tv_producation)?.let {
            it.text = "还可以输入${60 - findViewById<EditText>(R.id.sign).text!!.length}字"
        }

        findViewById<EditText>(R.id.sign).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text counts as 0, otherwise the text length; typing "hello" shows 55.
                val input = if (TextUtils.isEmpty(findViewById<EditText>(R.id.sign)?.text)) {
                    0
                } else {
                    findViewById<EditText>(R.id.sign).text?.length
                }

                findViewById<TextView>(R.id.tv_producation)?.let {
                    it.text = "还可以输入${60 - input!!}字"
                }
            }

        })


    }

    /**
     * With a pending avatar, the upload runs first and updateInfo is reached later from success().
     * Without one, the profile fields are sent directly.
     */
    private fun saveInfo(
    ) {
        if (avatarPath != null) {
            progressDialog?.show()
            uploadHeadDataInvoker!!.uploadUserHead(
                avatarPath, userInfo.userid, userInfo.token,
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getVersion(), this
            )
        } else {
            // An empty avatar URL makes updateInfo leave avatar_url out of the request.
            updateInfo("");
        }
    }

    /**
     * Nickname and intro are always sent from the current view contents, even if unchanged.
     * avatar_url is added only when non-empty.
     */
    private fun updateInfo(avatar_url: String) {

        val nickName = findViewById<TextView>(R.id.nickName).text.toString()
        val sign = findViewById<EditText>(R.id.sign).text.toString()

        progressDialog?.show()

        val paramMap: MutableMap<String, Any> = HashMap()
        paramMap.put("_method", "put")
        paramMap.put("token", userInfo.token);
        paramMap.put("user_id", userInfo.userid);


        if (!TextUtils.isEmpty(avatar_url)) {
            paramMap.put("avatar_url", avatar_url)
        }
        paramMap.put("nickname", nickName)
        paramMap.put("intro", sign)

        // The request runs on the computation scheduler and results arrive on the main thread,
        // because the callbacks touch views and dialogs.
        DataInvokeUtil.getLanmeLorApi().modifyUserInfo(paramMap)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    modifyDisposable = d
                }
                override fun onNext(jsonObject: JSONObject) {
                    // A true state with a "data" object shows success and refreshes the stored
                    // user. A true state without data shows nothing; onComplete still closes the
                    // dialog.
                    if (jsonObject.optBoolean("state")) {
                        val data = jsonObject.optJSONObject("data")
                        if (data != null) {
                            Utility.showToast(this@JSCNUserProfileActivity, R.string.modify_success)
                            // 保存用户最新信息
                            UserInfoUtils.refreshUserInfo(applicationContext);
                        }
                    } else {
                        val error = jsonObject.optJSONObject("error")
                        // Error code "0004" marks the nickname field with the error border and
                        // shows the tv_tip_sensitive_word tip. Any other error resets the border
                        // to white and hides the tip.
                        if ("0004" == error?.optString("hd_code")) {
                            findViewById<TextView>(R.id.nickName).setBackgroundResource(R.drawable.error_nickname_border)
                            findViewById<View>(R.id.tv_tip_sensitive_word).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.nickName).setBackgroundColor(Color.WHITE)
                            findViewById<View>(R.id.tv_tip_sensitive_word).visibility =
                                View.GONE
                        }

                        // Falls back to the modify_faield text when the error object or its
                        // description is missing.
                        val s = error?.optString(
                            "description",
                            getString(R.string.modify_faield)
                        ) ?: getString(R.string.modify_faield)
                        Utility.showToast(this@JSCNUserProfileActivity, s);
                    }
                }

                // On error only onError runs, not onComplete, so the dialog must be dismissed here
                // as well.
                override fun onError(e: Throwable) {
                    progressDialog?.dismiss()
                    Utility.showToast(this@JSCNUserProfileActivity, R.string.modify_faield)
                }

                override fun onComplete() {
                    progressDialog?.dismiss()
                }
            })
    }


    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent skips only the nickname and picker branches; the camera branch below still
        // runs.
        if (data != null) {
            when (requestCode) {
                1001 -> {
                    findViewById<TextView>(R.id.nickName)
                        .setText(data.getStringExtra("INFO"))
                }
                // Only the first picked item is used. Its path becomes the pending avatar and is
                // previewed with a circle crop.
                1 -> {
                    val result: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (result.isNotEmpty()) {
                        avatarPath = result[0].path;
                        val options: RequestOptions = RequestOptions.bitmapTransform(CircleCrop())
                        Glide.with(this)
                            .load(avatarPath)
                            .apply(options)
                            .into(findViewById<ImageView>(R.id.avatar))

                    }
                }
            }
        }

        // The camera result is read from CameraToolsKt.file without checking data or resultCode.
        // An existing file becomes the pending avatar.
        if (requestCode == 123023) {
            val file = CameraToolsKt.file
            if (file != null && file.exists()) {
                avatarPath = file.absolutePath
                val options: RequestOptions = RequestOptions.bitmapTransform(CircleCrop())
                Glide.with(this)
                    .load(file.absolutePath)
                    .apply(options)
                    .into(findViewById<ImageView>(R.id.avatar))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the upload helper and cancels any modify request still in flight.
        uploadHeadDataInvoker?.destory();
        modifyDisposable?.dispose()

    }

    protected fun gotoCrop(bitmap: Uri) {
        val intent = Intent()
        intent.putExtra("data", bitmap)
        intent.setClass(this, CropUserHeadActivity::class.java)
        startActivity(intent)
    }

    /**
     * Reads data.meta.avatarURL from the upload reply and writes it into the stored user JSON
     * under "avatar". It then chains into updateInfo with that URL while the progress dialog stays
     * open.
     */
    override fun success(result: BaseMessageReciver) {
        if (result.state) {
            try {
                val data = result.orginData.optJSONObject("data")
                val meta = data.optJSONObject("meta")
                val avatarURL = meta.optString("avatarURL")
                // Returns the stored user as JSON text, which is parsed, changed and saved back
                // whole.
                val userJson = UserInfo.getUserInfo(this, Object())
                val json = JSONObject(userJson)
                json.put("avatar", avatarURL)
                UserInfo.saveUserInfo(json, this)

                updateInfo(avatarURL);
            } catch (e: JSONException) {
                e.printStackTrace()
                progressDialog?.dismiss()
                Utility.showToast(this, R.string.modify_faield)
            }

        } else {
            progressDialog?.dismiss()
            Utility.showToast(this, R.string.modify_faield)
        }
    }

    /**
     * An upload fault only closes the dialog and shows no message; avatarPath stays set for the
     * next save.
     */
    override fun fault(data: Any?) {
        progressDialog?.dismiss()
    }


}
