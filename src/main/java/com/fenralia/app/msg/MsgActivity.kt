/*
 * Builds the message center: a ViewPager with one page per msg_titles entry and a MagicIndicator
 * tab bar driven by the same titles. The two are then bound, so swiping and tab taps stay in sync.
 */
package com.fenralia.app.msg

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.newsmodule.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 消息中心：顶部 Tab 栏 + 各消息页
 */
class MsgActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg)
        val titles = resources.getStringArray(R.array.msg_titles)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)!!
        // With this behavior only the visible page reaches RESUMED; the others stop at STARTED.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Every position gets a new CommentLikeMsgFragment; FragmentPagerAdapter calls getItem
            // only when no fragment exists yet for that position.
            override fun getItem(position: Int): Fragment = CommentLikeMsgFragment()

            override fun getCount() = titles.size
        }
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)!!
        val navigator = CommonNavigator(this)
        navigator.setAdapter(MsgTitleNavigatorAdapter(titles, this))
        magicIndicator.setNavigator(navigator)
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
