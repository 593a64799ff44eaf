/*
 * Wires the edit column view and the show-edit button to nav as their listener, looks up the
 * expand button and fills the tab layout. Channels are then saved in the background on the given
 * scope.
 */
package com.fenralia.app.fbnavsk

import android.view.View

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.xnav.saveChannel

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.anko.doAsync

/**
 * 初始化栏目编辑视图与展开按钮
 * */
class InitTableViewRunnable(private val nav: SecondNav,private val scope: CoroutineScope) : Runnable {
    override fun run() {
        nav.mEditColumnView?.apply {
            setOnChangeListener(nav)
            setOnChannelSelectLisener(nav)
        }
        nav.mShowEdit?.apply {
            visibility = View.VISIBLE
            setOnClickListener(nav)
        }

        nav.expand_Btn = Utility.findViewById(nav.mRootView,R.id.expand_Btn)
        nav.setTabLayoutData()
        // Anko's doAsync runs saveChannel off the calling thread, after the tab data has been set
        // above.
        scope.doAsync {
            nav.mEditColumnView?.also {
                it.saveChannel()
            }
        }
    }
}
