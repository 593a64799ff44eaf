/*
 * Hosts two WorksFragment pages in a ViewPager with a linked TabLayout, built with type 1 for the
 * works tab and type 2 for the in-review tab. onCreate builds the pager and can open on the second
 * tab through the POSITION extra. The title bar's more-text button switches both fragments into
 * and out of an edit layout together. The fields keep the two fragments so moreClicked can reach
 * them after onCreate has run.
 */
package com.fenralia.app.appfactory.activity.smallvideo

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import kotlinx.android.synthetic.main.activity_my_small_video.*

class MySmallVIdeo : BaseBackActivity() {
    private lateinit var worksFragment: WorksFragment
    lateinit var worksInReviewFragment: WorksFragment
    override fun getLayoutResID(): Int {
        return R.layout.activity_my_small_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("短视频创作中心")
        mTitlebar_MoreContainer.visibility = View.VISIBLE
        mMoreText.visibility = View.VISIBLE
        mTitlebar_More.visibility = View.GONE
        setMoreText("管理")
        val mFragmentList = ArrayList<Fragment>()
        // The list order fixes the tab order: the fragment built with 1 is the first tab, and the
        // one built with 2 is the second.
        // After a recreate the pager shows the fragments the fragment manager restored, so those
        // are kept.
        val restored = supportFragmentManager.fragments.filterIsInstance<WorksFragment>()
        // firstOrNull falls back to a new fragment when none of that type was restored, as on a
        // first launch.
        worksFragment = restored.firstOrNull { it.type == 1 } ?: WorksFragment(1)
        worksInReviewFragment = restored.firstOrNull { it.type == 2 } ?: WorksFragment(2)
        mFragmentList.add(worksFragment)
        mFragmentList.add(worksInReviewFragment)
        val titles = arrayOf("作品", "审核中")
        val fragmentPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = mFragmentList[position]

            override fun getCount(): Int = mFragmentList.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        viewpager!!.adapter = fragmentPagerAdapter
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.style_blue))
        mTabLayout?.setupWithViewPager(viewpager)

        //切换到对应的TAB
        if (intent.getIntExtra("POSITION", 0) == 1) {
            // Only a POSITION of exactly 1 switches tabs; a missing extra or any other value
            // leaves the first tab selected.
            viewpager.currentItem = 1
        }

    }

    override fun getContent_show_top_color(): String {
        // Besides returning the text colour, this call paints the title bar white.
        mTitileBar.setBackgroundColor(resources.getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#FF333333"
    }

    override fun moreClicked() {
        val text = mMoreText.text.toString()
        // The button's own text holds the toggle state: entering manage mode passes 0 to both
        // fragments, and cancelling passes 1.
        if (text == "管理") {
            mMoreText.text = "取消"
            worksFragment.setEditLayout(0)
            worksInReviewFragment.setEditLayout(0)
        } else if (text == "取消") {
            mMoreText.text = "管理"
            worksFragment.setEditLayout(1)
            worksInReviewFragment.setEditLayout(1)
        }
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
}
