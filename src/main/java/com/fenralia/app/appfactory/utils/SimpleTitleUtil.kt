/*
 * Sets up a title bar in an activity: blackView finishes the activity, title and save take the
 * given texts, and save takes moreClick. The views are looked up on construction, so build this
 * after the content view holds those ids.
 */
package com.fenralia.app.appfactory.utils

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.fenralia.app.appfactory.R

class SimpleTitleUtil(val activity: Activity, titleStr: String?, moreStr: String, moreClick: View.OnClickListener?) {
    val blackView: View = activity.findViewById(R.id.blackView)
    val title: TextView = activity.findViewById(R.id.title)
    val save: TextView = activity.findViewById(R.id.save)


    init {
        blackView.setOnClickListener {
            activity.finish()
        }
        title.text = titleStr
        save.text = moreStr
        save.setOnClickListener(moreClick)
    }
}
