/*
 * Base for the ask-a-question screens, where subclasses supply the layout. onViewCreated reads the
 * CatalogItem from the arguments before calling initView and then initOther, so both hooks can
 * rely on catalogItem. platid is left for subclasses to set when an object is chosen. onSubmit
 * checks object, title and content in that order and toasts the first gap. Otherwise it posts the
 * question with the logged-in user's id and nickname and clears both fields on success.
 */
package com.dralania.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

/**
 * 我要问政：选择问政对象，填写标题和内容后提交
 */
abstract class NeedToAskingPoliticsFragment : Fragment() {

    protected var mTvAskingPoliticsObjectName: TextView? = null

    /** 选中的问政对象 id */
    protected var platid: String? = null

    protected var catalogItem: CatalogItem? = null

    /**
     * Never null: it falls back to an empty Bundle, so a fragment created without arguments gets a
     * null catalogItem instead of a crash.
     */
    protected val fragmentArguments: Bundle
        get() = arguments ?: Bundle()

    abstract fun getLayoutResID(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResID(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        catalogItem = fragmentArguments.getParcelable("catalog")
        initView()
        initOther()
    }

    fun findViewById(id: Int): View? = view?.findViewById(id)

    open fun initView() {
        // The layout must contain this id as a TextView, or the cast throws.
        mTvAskingPoliticsObjectName = findViewById(R.id.tv_asking_politics_object_name) as TextView
    }

    open fun initOther() {
    }

    fun onSubmit() {
        // Looked up on each submit; both ids must exist in the subclass layout as EditText, or the
        // cast throws.
        val etTitle = findViewById(R.id.et_asking_politics_title) as EditText
        val etContent = findViewById(R.id.et_asking_politics_content) as EditText
        val title = etTitle.text.toString().trim()
        val content = etContent.text.toString().trim()
        when {
            // With no object chosen, the toast shows the object label's current text, or, when
            // that is empty, the prompt filled with the catalog's politics_identification.
            TextUtils.isEmpty(platid) -> ToastUtil.show(context, mTvAskingPoliticsObjectName?.text.toString().ifEmpty {
                getString(R.string.please_choose_politic_object, catalogItem?.politics_identification)
            })
            title.isEmpty() -> ToastUtil.show(context, R.string.politics_title_empty)
            content.isEmpty() -> ToastUtil.show(context, R.string.politics_content_empty)
            else -> {
                val userInfo = UserInfo.getUserInfo(context)
                DataInvokeUtil.getLanmeLorApi().politicsAsk(
                    catalogItem?.catid, platid, title, content, userInfo.userid, userInfo.nickname
                ).compose(RxUtils.schedulersTransformer())
                    .subscribe({
                        // The reply may arrive after the fragment is detached; a null context ends
                        // the callback before any toast or field update.
                        if (context == null) return@subscribe
                        // Only a true state counts as success; anything else shows the server's
                        // error string as the toast.
                        if (it.optBoolean("state")) {
                            ToastUtil.show(context, R.string.politics_submit_success)
                            etTitle.setText("")
                            etContent.setText("")
                        } else {
                            ToastUtil.show(context, it.optString("error"))
                        }
                    }, {
                        if (context != null) ToastUtil.show(context, R.string.politics_submit_fail)
                    })
            }
        }
    }
}
