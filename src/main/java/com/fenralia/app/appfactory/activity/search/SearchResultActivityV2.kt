/*
 * Shows search results for one keyword in three tabbed lists (posts, topics and users) and lets
 * the user refine or clear the keyword. onCreate binds the views first, then reads the keyword
 * from the launching intent and builds the fragments, then attaches listeners. A new search saves
 * the keyword to history and pushes it into every tab fragment. The current tab index is shared
 * between the page listener, the initial post and instance-state saving. Emptying the search box
 * returns to SearchActivityV2.
 */
package com.fenralia.app.appfactory.activity.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import com.flyco.tablayout.SlidingTabLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.ISearch
import com.fenralia.app.appfactory.fragment.search.SearchHuaTiFragment
import com.fenralia.app.appfactory.fragment.search.SearchTieZiFragment
import com.fenralia.app.appfactory.fragment.search.SearchUserFragment
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.utils.ClickUtils
import com.utils.KeyBoardUtils

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

class SearchResultActivityV2 : BaseBackActivity(), View.OnClickListener {
    private var mAdapter: CatalogContentFragmentAdapter? = null
    /**
     * Titles and fragments are filled in the same order, so a pager position indexes both lists.
     */
    private val mTitles = ArrayList<String>()

    private var mCancel: TextView? = null
    private var mEtSearch: EditTextWithDel? = null
    private var viewPager: ViewPager? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private val mFragments = ArrayList<Fragment>()

    /**
     * Index of the selected tab, updated by onPageSelected and written to the saved state.
     */
    private var mCurrentPosition = 0

    var searchDataInvoker: SearchDataInvoker? = null //历史搜索

    /**
     * Keyword that every fragment is created with; updateKeyword replaces it.
     */
    private var keyWord: String? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_search_result_v2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // initView must run before initData, because initData writes to mEtSearch and initFragment
        // uses viewPager.
        super.onCreate(savedInstanceState)
        initView()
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
        searchDataInvoker = SearchDataInvoker(null, UserInfo.getUserInfo(this).mobile)
        // A missing extra leaves keyWord null, so the box stays empty, nothing is saved to
        // history, and the fragments are created with null.
        keyWord = intent.getStringExtra("keyWord")
        if (keyWord != null) {
            mEtSearch?.setText(keyWord)
            // Puts the cursor after the last character, e.g. after the 5th for a 5-character
            // keyword.
            mEtSearch?.setSelection(keyWord!!.length)

            searchDataInvoker?.saveSeachData(keyWord)
        }

        if (savedInstanceState != null) {
            // Key matches the one written in onSaveInstanceState; 0 is used when it is absent.
            mCurrentPosition = savedInstanceState.getInt("currentTabPosition", 0)
        }
        initFragment()

    }

    //屏蔽特殊字符输入
    fun setEditTextInhibitInputSpeChat(editText: EditTextWithDel?) {
        // Returning "" drops the whole inserted chunk when any character in it matches, e.g.
        // pasting "ab#c" inserts nothing; returning null keeps the input unchanged.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~！@#￥%&*|{}【】]"//定义正则表达式
            val pattern = Pattern.compile(speChat)
            val matcher = pattern.matcher(source.toString())
            if (matcher.find()) return@InputFilter "" else return@InputFilter null
        }
        if (editText != null) {
            // Assigning a new array replaces any filters already set on the view.
            editText.filters = arrayOf(filter)
        }
    }

    private fun initListener() {
        mCancel?.setOnClickListener(this)
        mEtSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }




            override fun afterTextChanged(s: Editable) {
                // Clearing the box, for example with its delete control, leaves this results
                // screen and opens SearchActivityV2.
                if (TextUtils.isEmpty(s.toString())) {
                    val intent = Intent(this@SearchResultActivityV2, SearchActivityV2::class.java)
                    startActivity(intent)
                    finish()
                }
            }

        })

        mEtSearch?.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                updateKeyword(mEtSearch?.text.toString())
            }
            // Returning false does not consume the action.
            false
        })

        setEditTextInhibitInputSpeChat(mEtSearch)
    }

    private fun updateKeyword(text: String) {
        // Blank submissions are ignored, so keyWord, history and the fragments stay as they were.
        if (TextUtils.isEmpty(text)) {
            return
        }
        keyWord = text
        KeyBoardUtils.hideSoftInput(this)
        searchDataInvoker?.saveSeachData(keyWord)
        for (fragment in mFragments) {
            // Writes the new keyword into each fragment's argument bundle, so a fragment that
            // rebuilds from its arguments gets the new keyword instead of the old one.
            var bundle = fragment.arguments
            if (bundle != null) {
                bundle.putString("keyWord", keyWord);
            }
            if (fragment is ISearch) {
                // Only fragments implementing ISearch refresh right away.
                fragment.updateKeyword(keyWord)
            }
        }
    }

    override fun onClick(v: View) {
        // Delays further clicks on the same view before handling this one.
        ClickUtils.delayClickable(v)
        if (v.id == R.id.tv_cancel) {
            onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun initFragment() {
        // Both lists are cleared first, so repeated calls do not add duplicate tabs.
        mTitles.clear()
        mFragments.clear()
        mTitles.add("帖子")
        mTitles.add("话题")
        mTitles.add("用户")
        val tieziFragment =
            SearchTieZiFragment.newInstance(keyWord)
        val huatiFragment =
            SearchHuaTiFragment.newInstance(keyWord)
        val userFragment =
            SearchUserFragment.newInstance(keyWord)
        mFragments.add(tieziFragment)
        mFragments.add(huatiFragment)
        mFragments.add(userFragment)
        // The adapter, tab binding and page listener are set up only on the first call.
        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(
                supportFragmentManager, mFragments
            ) {
                override fun getPageTitle(position: Int): CharSequence? {
                    return mTitles[position]
                }
            }
            mAdapter!!.needDestory = false
            viewPager!!.adapter = mAdapter
            slidingTabLayout!!.setViewPager(viewPager)
            viewPager?.addOnPageChangeListener(onPageChangeListener)

            if (mTitles.size > 0) {
                mCurrentPosition = 0
                viewPager?.setCurrentItem(0)
                // Posted to run after the pager has laid out, so the first tab gets choosed() even
                // though no page change has happened yet.
                viewPager?.post {
                    // Bounds checks keep the index within mFragments before casting.
                    if (mFragments.size > 0 && mFragments.size > mCurrentPosition && mFragments[mCurrentPosition] is INaviateState) {
                        (mFragments[mCurrentPosition] as INaviateState).choosed()
                    }
                }
            }
        }

    }

    val onPageChangeListener: OnPageChangeListener = object : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Recorded before notifying the fragment, so a later save stores the newly selected
            // tab.
            mCurrentPosition = position
            if (mFragments.size > 0 && mFragments.size > position && mFragments[position] is INaviateState) {
                (mFragments[position] as INaviateState).choosed()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so the pager no longer calls back into this activity after
        // destruction.
        viewPager?.removeOnPageChangeListener(onPageChangeListener)

        // Checks registration first, so unregister only runs when this activity is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the tab index goes into the same bundle that initData reads.
        outState.putInt("currentTabPosition", mCurrentPosition)
        super.onSaveInstanceState(outState)
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the screen with no transition, including when the
        // box is cleared.
        overridePendingTransition(0, 0)
    }

    override fun getStatusBarColor(): Int {
        // White status bar for this screen.
        return Color.WHITE
    }

}
