/*
 * Shows a full-width star-rating dialog for the item identified by id and sends the chosen score
 * to the politicsMarkScore API. The score field is set by the RatingBar listener and read by the
 * sure button and submit(). The request's Disposable is kept so that dismiss() can dispose of a
 * pending request. The result reaches RaiseStatusListener as a single boolean.
 */
package com.dralania.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.disposables.Disposable

class RaiseBottomDialog(context: Context, var id: String, var listener: RaiseStatusListener? = null, var navigate: ICatalogNav
) : Dialog(context, R.style.ProgressDialogStyle) {
    /**
     * Holds the whole stars chosen. rating.toInt() truncates, so 3.5 stars becomes 3. A value of 0
     * means nothing has been chosen yet.
     */
    var score = 0
    /**
     * Set only by submit(). It stays null until a request starts.
     */
    var disposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the decor padding and using MATCH_PARENT width let the dialog span the full
        // screen width.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window!!.attributes = lp
        // Back and outside taps do not close the dialog. Only the cancel button or a successful
        // submit closes it.
        setCancelable(false)
        setContentView(R.layout.politics_raise_dialog)
        var isComment: Boolean = navigate != null && (navigate!!.politics_type.toInt() == 4)
        // Types 4 and 5 build the title by appending a fixed suffix to politics_identification.
        // Every other type formats the politic_pingjia string resource with it.
        if(isComment || navigate != null && (navigate!!.politics_type.toInt() == 5)){
            findViewById<TextView>(R.id.raise_left_title).text = "${navigate!!.politics_identification}评分"
        } else {
            findViewById<TextView>(R.id.raise_left_title).text =  context.resources.getString(
                R.string.politic_pingjia,
                navigate?.politics_identification
            )
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The fromUser flag is ignored, so a rating set from code also updates score.
        findViewById<RatingBar>(R.id.ratingbar).onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
            score = rating.toInt()
            SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar)
        }
        findViewById<TextView>(R.id.sure).setOnClickListener {
            // A zero score only shows a prompt toast, so submit() is reached only with a score of
            // 1 or more.
            if (score == 0){
                ToastUtil.show(context, "请先打分")
            } else submit()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Sends id, score and the stored user's nickname and userid. On success, it reports the
     * response's "state" flag, where a missing flag counts as false, and closes the dialog. On
     * error, it reports false and leaves the dialog open, so the user can rate again.
     */
    fun submit() {
        val userInfo: UserInfo = UserInfo.getUserInfo(context)
        disposable = DataInvokeUtil.getLanmeLorApi().politicsMarkScore(
                id,
                score,
                userInfo.nickname,
                userInfo.userid
        ).compose(RxUtils.schedulersTransformer())
                .subscribe({
                    Log.w("APPTAG", it.toString())
                    listener?.raiseStatusCall(it.optBoolean("state", false))
                    dismiss() },{
                    Log.w("APPTAG", it.toString())
                    listener?.raiseStatusCall(false)
                }
                )

    }

    /**
     * Disposing after super.dismiss() stops a still-running submit from calling the listener once
     * the dialog is gone. The disposable is null if nothing was submitted.
     */
    override fun dismiss() {
        super.dismiss()
        disposable?.dispose()
    }

    /**
     * Receives true only when the server response carries state true.
     */
    interface RaiseStatusListener {
        fun raiseStatusCall(status: Boolean)
    }
}
