/*
 * Shows an author card with an image flipper and a text flipper that each step through their
 * children once, 500 ms apart, and a follow button. Tapping the card opens the author's detail
 * page for pageRecord's userId. Tapping the follow button asks SpiderKit to toggle following,
 * updates the button from the callback and records the action for logged-in users. The caller must
 * set pageRecord before any click, or the user id passed on is null.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.user.model.UserInfo
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanmelor.details.MediaAuthorDetailActivity

class CptSwitchItemHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    var attention: TextView

    /**
     * Supplies the author id, nickname and follow state that the click handlers read; it may be
     * null, and its ids are then passed on as null.
     */
    var pageRecord: PageRecords? = null

    var authorIcon: ImageView
    var textSwitcher: ViewFlipper
    var imageSwitcher: ViewFlipper

    init {
        imageSwitcher = itemView.findViewById(R.id.imageSwitcher)
        textSwitcher = itemView.findViewById(R.id.textSwitcher)
        attention = itemView.findViewById(R.id.attention)
        authorIcon = itemView.findViewById(R.id.iv_author_icon)

        imageSwitcher.flipInterval = 500
        textSwitcher.flipInterval = 500

        this.attention.setOnClickListener(this)

        setInOutAnimation(imageSwitcher)
        setInOutAnimation(textSwitcher)


        itemView.setOnClickListener { v ->
            MediaAuthorDetailActivity.start(v.context, pageRecord?.userId)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }


    /**
     * The selected state and the label are set together, so the button's look follows the result
     * that SpiderKit reports.
     */
    public fun attentionStatus(status: Boolean) {
        attention.isSelected = status
        if (status) {
            attention.text = "已关注"
        } else {
            attention.text = "关注"
        }
    }

    private fun setInOutAnimation(viewFlipper: ViewFlipper) {
        viewFlipper.setInAnimation(itemView.context, R.anim.cpy_sub_switch_in)
        viewFlipper.setOutAnimation(itemView.context, R.anim.cpy_sub_switch_out)
        // The listener is on the in-animation used for every child, so it runs after each flip and
        // checks whether the last child is now shown.
        viewFlipper.inAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // stop once the last child is shown
                if (viewFlipper.displayedChild == viewFlipper.childCount - 1) {
                    viewFlipper.stopFlipping()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }


    /**
     * Only imageSwitcher is stopped and repositioned; textSwitcher keeps its current child and
     * flipping state.
     */
    fun reset(childIndex: Int = 0) {
        imageSwitcher.stopFlipping()
        imageSwitcher.displayedChild = childIndex
    }


    override fun onClick(v: View) {
        // A click while the row is not visible is tracked but sends no follow request.
        if (itemView.visibility != View.VISIBLE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SpiderKit.attention(itemView.context, pageRecord?.userId, object : IAttentionCall {
            override fun onAttentionResult(attention: Boolean) {
                attentionStatus(attention)
            }

            // A failed request leaves the button unchanged.
            override fun onAttentionFail() {

            }
        }, attention)

        // flag is 1 only when pageRecord says the author is not followed, and -1 otherwise,
        // including when pageRecord is null; it comes from pageRecord, not from the asynchronous
        // result.
        var flag = if (pageRecord?.isFollowed == false) {
            1
        } else {
            -1
        }

        val userInfo = UserInfo.getUserInfo(itemView.context)
        if (userInfo.isLogin) {
            DataCollectRequestButtonClickExpansion.operateMeidaAttention(
                this.javaClass.name,
                pageRecord?.userId,
                pageRecord?.userNickName,
                flag,
                userInfo.userid,
                userInfo.nickname
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }



}
