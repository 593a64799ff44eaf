/*
 * Shows a full-width bottom sheet of comment actions and passes each tap to an optional
 * CommentPopFactroy.OnSelectListener. The constructor inflates the layout and routes taps on the
 * content wrapper's children to one shared click handler. It also caches the reply, share and
 * delete icon/label pairs, which callers toggle through the three visibility setters. Any tap
 * closes the sheet.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PressCommentShowDialog(context: Context) :
    Dialog(context, R.style.ProgressDialogStyle), View.OnClickListener {
    /**
     * May stay null; taps then still dismiss and are tracked, but no action runs.
     */
    var selectListen: CommentPopFactroy.OnSelectListener? = null
    /**
     * Each action is an icon/label pair; these six views are assigned in init and toggled together
     * by the setters.
     */
    private lateinit var replayImg: View
    private lateinit var shareImg: View
    private lateinit var deleteImg: View
    private lateinit var replayText: View
    private lateinit var shareText: View
    private lateinit var deleteText: View
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> dismiss()
            R.id.copyTxt, R.id.copy -> selectListen?.onCopy()
            R.id.shareTxt, R.id.share -> selectListen?.onShare()
            R.id.sharePosterTxt, R.id.share_poster -> selectListen?.onSharePoster()
            R.id.replyTxt, R.id.reply -> selectListen?.onReply()
            R.id.deleteTxt, R.id.delete -> selectListen?.onDelete()
        }
        // Runs for every tap, including ids no branch matches, so the sheet always closes after
        // one choice.
        dismiss()
        // Reports the tap to the Sensors Data analytics SDK after the listener and dismissal have
        // run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Uses GONE rather than INVISIBLE so a hidden pair takes no space in the sheet.
     */
    fun setShareVisible(show: Boolean) {
        if (show) {
            shareImg.visibility = View.VISIBLE
            shareText.visibility = View.VISIBLE
        } else {
            shareImg.visibility = View.GONE
            shareText.visibility = View.GONE
        }
    }

    /**
     * Can override the login-based delete visibility set in init.
     */
    fun setDeleteVisible(show: Boolean) {
        if (show) {
            deleteImg.visibility = View.VISIBLE
            deleteText.visibility = View.VISIBLE
        } else {
            deleteImg.visibility = View.GONE
            deleteText.visibility = View.GONE
        }
    }

    fun setReplayVisible(show: Boolean) {
        if (show) {
            replayImg.visibility = View.VISIBLE
            replayText.visibility = View.VISIBLE
        } else {
            replayImg.visibility = View.GONE
            replayText.visibility = View.GONE
        }
    }

    init {
        setContentView(R.layout.presscommentshowdialog)
        val params = window?.attributes!!
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        window?.setGravity(Gravity.BOTTOM)
        val viewGroup = findViewById<ViewGroup>(R.id.contentwrapper)
        // Only direct children get the listener; a view nested deeper in the wrapper never reaches
        // onClick.
        for (i in 0 until viewGroup.childCount) {
            viewGroup.getChildAt(i).setOnClickListener(this)
        }
        deleteImg = findViewById(R.id.delete)
        deleteText = findViewById(R.id.deleteTxt)
        replayImg = findViewById(R.id.reply)
        replayText = findViewById(R.id.replyTxt)
        shareImg = findViewById(R.id.share)
        shareText = findViewById(R.id.shareTxt)

        // Logged-in users always see delete; guests keep the layout's declared visibility.
        if (UserInfo.getUserInfo(context).isLogin) {
            deleteImg.visibility = View.VISIBLE
            deleteText.visibility = View.VISIBLE
        }
        val sharePosterTxt = findViewById<View>(R.id.sharePosterTxt)
        val share_poster = findViewById<View>(R.id.share_poster)
        AppFactoryGlobalConfig.getAppServerConfigInfo(context).share_poster
        // The share-poster entry is always hidden, whatever the server config says
        sharePosterTxt.visibility = View.GONE
        share_poster.visibility = View.GONE
    }
}
