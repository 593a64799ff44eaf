/*
 * Hosts a search box above three tabbed pages of HuatiFragment in a ViewPager with a sliding tab
 * strip. onCreate finds the views, builds or reuses the fragments, then wires the listeners. A
 * search action, or clearing the box, pushes the keyword into every fragment's arguments and into
 * live fragments that implement ISearchHuaTi. Selecting a tab calls choosed on fragments that
 * implement INaviateState, and the selected tab index is written to the saved state bundle.
 */
package com.fenralia.app.quanzi

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.newsmodule.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.utils.ClickUtils
import com.utils.KeyBoardUtils

import org.greenrobot.eventbus.EventBus

class AllHuaTiActivity : BaseBackActivity(), View.OnClickListener {

    private var mCancel: TextView? = null
    private var mEtSearch: EditText? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null

    /**
     * Parallel to mFragments: the title at index i is the tab label of fragment i and also the key
     * used to find a restored fragment.
     */
    private val mTitles: ArrayList<String> = ArrayList()
    private val mFragments: ArrayList<Fragment> = ArrayList()
    private var mAdapter: CatalogContentFragmentAdapter? = null
    private var mCurrentPosition = 0
    /**
     * Null until the first search or clear; it is passed to newly built fragments so they start
     * with the current keyword.
     */
    private var keyWord: String? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_all_huati
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Must run after initView, because initFragment dereferences viewPager and
        // slidingTabLayout with !!.
        initData(savedInstanceState)
        initListener()
    }

    fun initView() {
        mCancel = findViewById(R.id.tv_cancel)
        mEtSearch = findViewById(R.id.et_search)
        slidingTabLayout = findViewById(R.id.slidingTabLayout)
        viewPager = findViewById(R.id.viewPager)
    }

    private fun initData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("currentTabPosition", 0)
        }
        initFragment()
    }

    private fun initListener() {
        mCancel?.setOnClickListener(this)
        mEtSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Non-empty edits are not pushed while typing; only the search action below applies
            // them.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // clearing the search box resets the keyword
                if (TextUtils.isEmpty(mEtSearch?.text.toString())) {
                    updateKeyword(mEtSearch?.text.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        mEtSearch?.setOnEditorActionListener { view, i, event ->
            if (i == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyBoardUtils.hideSoftInput(this as Activity)
                updateKeyword(mEtSearch?.text.toString())
            }
            false
        }
    }

    private fun updateKeyword(keyWord: String) {
        this.keyWord = keyWord
        for (mFragment in mFragments) {
            val arguments = mFragment.arguments
            // Writing into the arguments bundle lets a fragment recreated from its arguments see
            // the latest keyword. Fragments without arguments are skipped here but can still get
            // the live update below.
            if (arguments != null) {
                arguments.putString("keyWord", this.keyWord)
            }
            if (mFragment is ISearchHuaTi) {
                (mFragment as ISearchHuaTi).updateKeyword(this.keyWord)
            }
        }
    }

    override fun onClick(v: View) {
        ClickUtils.delayClickable(v)
        if (v.id == R.id.tv_cancel) {
            onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The title list fixes the tab order, and each fragment is built with its title and the
     * current keyword, unless the fragment manager restored one with that title: after a recreate
     * the pager shows the restored ones. The lists are rebuilt on every call, but the adapter and
     * listeners are set up only once.
     */
    fun initFragment() {
        mTitles.clear()
        mFragments.clear()
        mTitles.add("推荐话题")
        mTitles.add("最新话题")
        mTitles.add("我的关注")
        for (string in mTitles) {
            mFragments.add(supportFragmentManager.fragments.firstOrNull { it.arguments?.getString("title") == string } ?: HuatiFragment.newInstance(string, keyWord))
        }
        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(supportFragmentManager, mFragments) {
                override fun getPageTitle(position: Int): CharSequence {
                    return mTitles[position]
                }
            }
            mAdapter?.needDestory = false
            viewPager!!.adapter = mAdapter
            slidingTabLayout!!.setViewPager(viewPager)
            viewPager?.addOnPageChangeListener(onPageChangeListener)
            if (mTitles.size > 0) {
                // A limit equal to the tab count keeps all three pages alive while swiping between
                // them.
                viewPager?.offscreenPageLimit = mTitles.size
                mCurrentPosition = 0
                viewPager?.currentItem = mCurrentPosition
                // The listener reports only changes of page, so the first tab is notified here
                // directly. Posting delays the call until after the pager's pending layout.
                viewPager?.post(Runnable { if (mFragments.size > 0 && mFragments.size > mCurrentPosition) if (mFragments[mCurrentPosition] is INaviateState) (mFragments[mCurrentPosition] as INaviateState).choosed() })
            }
        }
    }

    val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            mCurrentPosition = position
            // The size checks skip the call for any position that has no fragment.
            if (mFragments.size > 0 && mFragments.size > position) if (mFragments[position] is INaviateState) (mFragments[position] as INaviateState).choosed()
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }


    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager?.removeOnPageChangeListener(onPageChangeListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the key that initData reads back when the activity is recreated with a
        // saved bundle.
        outState.putInt("currentTabPosition", mCurrentPosition)
        super.onSaveInstanceState(outState)
    }
}
