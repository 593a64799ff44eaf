/*
 * Lets the user edit one text value, a nickname or a profile introduction, passed in through the
 * MODIFY_TITLE and INFO extras, and returns the trimmed result to the caller. onCreate chooses the
 * mode from the title and sets the hint. It then attaches a TextWatcher that trims input back
 * under a length cap. Last, it binds the title bar's confirm action, which validates the text and
 * finishes with result code 10087. The title is captured once in onCreate and read by both the
 * watcher and the confirm handler.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.SimpleTitleUtil
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.view.SimpleDialog
import kotlinx.android.synthetic.main.jscn_profile_modify_activity.*
import org.jetbrains.anko.singleLine

class UserModifyActivity : BaseBackActivity() {

    var progressDialog: SimpleDialog? = null
    override fun getLayoutResID(): Int {
        return R.layout.jscn_profile_modify_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = SimpleDialog(this)
        val titleStr = intent.getStringExtra("MODIFY_TITLE")
        searchText.singleLine = false
        searchText.setText(intent.getStringExtra("INFO"))
        //根据标题设置输入提示：昵称或简介
        val title = if (titleStr == "修改昵称") {
            searchText.hint = "请输入昵称"
            titleStr
        } else {
            // Any title other than the exact nickname string, including a missing extra, falls
            // into introduction mode with its 100-character cap.
            searchText.hint = "请输入简介"
            titleStr
        }

        //监控用户输入框
        searchText!!.addTextChangedListener(object : TextWatcher {
            private var selectionStart: Int = 0
            private var selectionEnd: Int = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
                val editable: Editable? = searchText?.text
                val len = editable!!.length
                selectionStart = searchText.selectionStart
                selectionEnd = searchText.selectionEnd
                if (title == "修改昵称") {
                    if (len > 20) {
                        // Removes from the character just before the cursor through the selection
                        // end; typing a 21st character at the end gives selectionStart 21, so
                        // delete(20, 21) drops it and the length returns to 20.
                        s!!.delete(selectionStart - 1, selectionEnd)
                        // setText fires this watcher again, but the text is now at the cap, so
                        // nothing more is deleted; setSelection then moves the cursor to the end
                        // of the text.
                        searchText.setText(s)
                        searchText.setSelection(s.length)
                    }
                } else {
                    if (len > 100) {
                        ToastUtil.show(this@UserModifyActivity, "个人简介最多支持100个字")
                        s!!.delete(selectionStart - 1, selectionEnd)
                        searchText.setText(s)
                        searchText.setSelection(s.length)
                    }
                }
            }

        })


        //绑定标题：标题 确定 事件监听
        SimpleTitleUtil(this, title, "确定") {
            val s = searchText.text.toString()
            // Whitespace-only input counts as empty, and the toast reuses the current hint as its
            // prompt.
            if (TextUtils.isEmpty(s.trim())) {
                val idEt: Toast = Toast.makeText(this, searchText.hint.toString(), Toast.LENGTH_SHORT)
                idEt.show()
            } else {
                if (title=="修改昵称"){
                        val intent = Intent()
                        intent.putExtra("INFO", searchText.text.toString().trim())
                        // Both modes return the trimmed text under INFO with the same result code
                        // 10087.
                        setResult(10087, intent)
                        finish()
                }else{
                    val intent = Intent()
                    intent.putExtra("INFO", searchText.text.toString().trim())
                    setResult(10087, intent)
                    finish()
                }
            }
        }
    }

    /**
     * The title and confirm action come from SimpleTitleUtil in onCreate, and this returns false
     * for the base title bar.
     */
    override fun showTitleBar(): Boolean {
        return false
    }

}
