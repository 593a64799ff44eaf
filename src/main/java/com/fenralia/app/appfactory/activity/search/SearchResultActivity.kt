/*
 * Shows search results for a keyword from the launching intent as tabbed, swipeable fragments, and
 * re-runs the search in place when the user submits new text. onCreate reads the keyword, tab
 * titles and tab type codes from the intent. addListener then wires the search box, and initTab
 * builds one fragment per type code into mFragments, which the pager adapter serves by position.
 * Submitting text pushes the keyword to every fragment that implements ISearch. Cancel and back
 * both finish with RESULT_OK.
 */
package com.fenralia.app.appfactory.activity.search

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenralia.app.SdkRun
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.ISearch
import com.fenralia.app.appfactory.fragment.search.SearchAppFragment
import com.fenralia.app.appfactory.fragment.search.SearchAriticalResultFragment
import com.fenralia.app.appfactory.fragment.search.SearchHaoResultFragment
import com.fenralia.app.appfactory.fragment.search.SearchResultFragment
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.pdmi.module_uar.http.UarStatisticsUtils
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseBackActivity(), View.OnClickListener {

    lateinit var searchResultFragment: SearchResultFragment
    lateinit var searchResultFragment1: SearchResultFragment
    lateinit var searchResultFragment2: SearchResultFragment

    lateinit var searchAriticalFragment: SearchAriticalResultFragment

    lateinit var searchHaoFragment: SearchHaoResultFragment

    lateinit var searchAppFragment: SearchAppFragment

    private var keyWord: String? = null
    private val mFragments = ArrayList<Fragment>()
    // Tint color read once when the activity object is constructed; when it is null, initTab skips
    // all tab and cancel-text styling.
    private val mainColor: Int? = DefaultBgUtil.getTintColor(this)
    private var mTitles =ArrayList<String>()
    private var mTitleType =ArrayList<Int>()

    override fun getLayoutResID(): Int {
        return R.layout.activity_search_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyWord = intent.getStringExtra("keyWord")
        // Both extras are required, because !! throws if either is missing. getPageTitle looks
        // titles up by pager position, so each tab built from "types" needs a title at the same
        // index.
        mTitles = intent.getStringArrayListExtra("titles")!!
        mTitleType = intent.getIntegerArrayListExtra("types")!!

        if(null!=keyWord) {
            searchText.setText(keyWord)
        }
        addListener()
        initTab()
        cancelTv.setOnClickListener(this)
    }

    private fun addListener() {
        searchText.setText(keyWord)
        // Either the IME search action or an Enter key event submits. The event is null for pure
        // IME actions, hence the safe call. Empty text falls through to false, so the editor
        // handles the action normally.
        searchText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                // 模拟提交
                val text: CharSequence = searchText.text
                if (!TextUtils.isEmpty(text)) {
                    updateKeyword(searchText.text.toString())
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        // Tapping the delete icon closes the screen without setting a result.
        iv_del.setOnClickListener {
            finish()
        }
        searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The delete icon is hidden whenever the box is empty and shown as soon as it holds
            // any text.
            override fun afterTextChanged(s: Editable) {
                if (searchText.text.length == 0) {
                    iv_del.setVisibility(View.GONE)
                } else {
                    iv_del.setVisibility(View.VISIBLE)
                }
            }
        })
    }

    private fun updateKeyword(keyword: String) {
        // Search statistics are reported only for the tenant whose tenantid resource equals
        // "sydst". The report is queued through SdkRun.addTask rather than run on this thread.
        if ("sydst" == resources.getString(R.string.tenantid)) {
            SdkRun.addTask {
                UarStatisticsUtils.statisticsSearch(keyword)
            }
        }
        // Only fragments that implement ISearch receive the new keyword; any other tab keeps the
        // keyword it was created with.
        for (i in 0 .. mFragments.size - 1) {
            if (mFragments.get(i) is ISearch) {
                val fragment = mFragments!!.get(i) as ISearch
                fragment.updateKeyword(keyword)
            }
        }
        // Hides the keyboard after a submit; currentFocus may be null, in which case a null token
        // is passed.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun getMainColor_2(): Int?{
        return mainColor
    }

    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        /**
         * FragmentPagerAdapter can hand back a fragment the FragmentManager already holds, for
         * example after recreation, instead of the one from getItem. Writing it back into
         * mFragments keeps the list pointing at the live instance, so updateKeyword reaches the
         * fragment that is actually shown.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mFragments[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitles[position]
        }
    }

    private fun initTab() {
        val fm = supportFragmentManager
        val pagerAdapter: FragmentPagerAdapter = MyPagerAdapter(fm)
        // These three are created whatever the type codes are. keyWord!! throws here if the intent
        // carried no keyword.
        searchAriticalFragment = SearchAriticalResultFragment.getInstance(keyWord!!)
        searchHaoFragment = SearchHaoResultFragment.getInstance(keyWord!!)
        searchAppFragment = SearchAppFragment.getInstance(keyWord!!)
        // Codes 0 to 2 each create a new SearchResultFragment with that type; 3, 4 and 5 add the
        // prebuilt article, Hao and app fragments; any other code adds no tab. Example: types [0,
        // 3] give two tabs, SearchResultFragment(keyWord, 0) followed by the article fragment.
        for (type in mTitleType) {
            when (type) {
                0 -> {
                    if (keyWord != null) {
                        searchResultFragment = SearchResultFragment(keyWord!!, type)
                        mFragments.add(searchResultFragment)
                    }
                }
                1 -> {
                    if (keyWord != null) {
                        searchResultFragment1 = SearchResultFragment(keyWord!!, type)
                        mFragments.add(searchResultFragment1)
                    }
                }
                2 -> {
                    if (keyWord != null) {
                        searchResultFragment2 = SearchResultFragment(keyWord!!, type)
                        mFragments.add(searchResultFragment2)
                    }
                }
                3 -> {
                    if (keyWord != null) {
                        mFragments.add(searchAriticalFragment)
                    }
                }
                4 -> {
                    if (keyWord != null) {
                        mFragments.add(searchHaoFragment)
                    }
                }
                5 -> {
                    if (keyWord != null) {
                        mFragments.add(searchAppFragment)
                    }
                }
            }
        }
        contentViewPager.setAdapter(pagerAdapter)
        // The limit equals the number of titles, so every page stays attached once created rather
        // than being torn down when off screen.
        contentViewPager.setOffscreenPageLimit(mTitles.size)
        if (null != mainColor) {
            slidingTabLayout.setTextSelectColor(mainColor)
            slidingTabLayout.setIndicatorColor(mainColor)
            slidingTabLayout.setIndicatorWidth(10f)
            slidingTabLayout.setIndicatorCornerRadius(0.6f)
            slidingTabLayout.setIndicatorHeight(2f)
            slidingTabLayout.setTextsize(16f)
            // On a white tint the cancel text turns black so it stays readable; otherwise it is white.
            if (getMainColor_2() != null && getMainColor_2() == Color.WHITE) {
                cancelTv.setTextColor(Color.BLACK)
            } else {
                cancelTv.setTextColor(Color.WHITE)
            }
        }
        // This runs after the adapter is set, so the tab layout can read the page count and titles
        // from it.
        slidingTabLayout.setViewPager(contentViewPager)
    }

    override fun renderTitleBarIconColor() {
        super.renderTitleBarIconColor()
        if (!TextUtils.isEmpty("" + DefaultBgUtil.getTintColor(this))) {
        }
    }

    override fun onClick(v: View) {
        // Cancel reports RESULT_OK to the caller before closing.
        if (v.id == R.id.cancelTv) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        // Back mirrors the cancel button, so the caller sees RESULT_OK whichever way the user
        // leaves.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
