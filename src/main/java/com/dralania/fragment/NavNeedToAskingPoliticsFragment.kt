/*
 * Hosts the asking-politics form inside a navigation page, with its own layout and top padding.
 * The chosen politics object lives in two pieces of inherited state: the label
 * mTvAskingPoliticsObjectName holds its name and platid holds its id. Both are filled from the
 * fragment arguments, or from the result of PoliticsObjectListActivity, which opens when the title
 * row is tapped. The right-hand icon tracks the label text, and tapping it clears both pieces.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.newsmodule.R
import com.dralania.activity.PoliticsObjectListActivity
import com.dralania.model.filter.PoliticsAuthorItem

class NavNeedToAskingPoliticsFragment : NeedToAskingPoliticsFragment() {

    override fun getLayoutResID(): Int {
        return R.layout.fragment_nav_need_to_asking_polotics
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navPaddingTopMatch(this)
    }

    override fun initView() {
        super.initView()
        mTvAskingPoliticsObjectName?.text = ""
        val ivRight = findViewById(R.id.image_close) as ImageView
        val rlTitle = findViewById(R.id.rl_title) as RelativeLayout
        val tvCancel = findViewById(R.id.tv_cancel) as TextView
        val tvSubmit = findViewById(R.id.tv_submit) as TextView
        tvCancel.setOnClickListener {
        }
        tvSubmit.setOnClickListener {
            onSubmit()
        }
        ivRight.visibility = View.VISIBLE
        // Clearing the label also fires the text watcher below, which swaps the icon back.
        ivRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Nothing selected yet: nothing to clear
                if (TextUtils.isEmpty(platid)) {
                    return
                } else {
                    mTvAskingPoliticsObjectName?.text = ""
                    platid = ""
                }
            }
        })
        // The prompt is set before the watcher is attached, so it does not change the icon.
        mTvAskingPoliticsObjectName?.let {
            it.text =
                it.context.resources.getString(
                    R.string.please_choose_politic_object,
                    catalogItem?.politics_identification
                )
        }
        mTvAskingPoliticsObjectName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any non-empty label shows the close icon and an empty one shows ic_right. For
            // example, after a clear the label is "" and ic_right returns.
            override fun afterTextChanged(s: Editable?) {
                if (mTvAskingPoliticsObjectName!!.text.toString().isNotEmpty()) {
                    ivRight.setImageResource(R.drawable.close)
                } else {
                    ivRight.setImageResource(R.drawable.ic_right)
                }
            }
        })
        (findViewById(R.id.linear_asking_politics_title) as View).setOnClickListener {
            // Both activity and catalogItem must be non-null here, or the !! throws.
            PoliticsObjectListActivity.startChoosePoliticsObject(
                activity!!, catalogItem!!
            )
        }
    }

    override fun initOther() {
        super.initOther()
        // A preselected author passed in the arguments fills the name and id the same way a list
        // result does.
        val data = fragmentArguments.getParcelable<PoliticsAuthorItem>(Intent.ACTION_ATTACH_DATA)
        if (data != null) {
            mTvAskingPoliticsObjectName?.text = data.userName
            platid = data.authorId
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 12306 with a non-null intent is handled here, whatever resultCode is;
        // every other result goes to super.
        if (requestCode == 12306 && data != null) {
            val data = data.getParcelableExtra<PoliticsAuthorItem>(
                PoliticsMediaNumberTypeListFragmentV2.SELECT_MEDIA_TYPE
            )
            if (data != null) {
                mTvAskingPoliticsObjectName?.text = data.userName
                platid = data.authorId
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
