/*
 * Shows a screen of two audio library tabs, each page an AudioLibraryFragment built from
 * ApiUrl.SERVER plus a library path. onCreate colours the status bar, tabs and top bar from
 * AppConfigManager's theme and makes the back button finish the activity. It then attaches
 * FragmentAdapter to the pager and binds the tab strip to it. After that, tapping a tab moves the
 * pager, and setupWithViewPager keeps tabs and pages in step.
 */
package com.talberio.assistantwrite.ui

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.fragment.AudioLibraryFragment
import com.talberio.common.Utils
import com.talberio.common.base.AppConvergentActivity
import com.talberio.config.AppConfigManager
import com.talberio.repository.util.ApiUrl
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_audio_material.*
import org.jetbrains.anko.backgroundColor

class AudioMaterialActivity : AppConvergentActivity() {
    companion object {
        /**
         * Pages are created on demand for each position. As a FragmentStatePagerAdapter it may
         * destroy off-screen fragments and keep only their saved state, so getItem must build a
         * new fragment on every call.
         */
        private class FragmentAdapter(ft: FragmentManager) : FragmentStatePagerAdapter(ft) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    // Position 0 loads AUDIO_LIBRARY and position 1 loads VMS_AUDIO_LIBRARY. The
                    // else branch repeats position 0's path, but getCount keeps the pager at
                    // positions 0 and 1.
                    0 -> AudioLibraryFragment.newInstance(
                        position,
                        ApiUrl.SERVER + ApiUrl.AUDIO_LIBRARY
                    )
                    1 -> AudioLibraryFragment.newInstance(
                        position,
                        ApiUrl.SERVER + ApiUrl.VMS_AUDIO_LIBRARY
                    )
                    else -> AudioLibraryFragment.newInstance(
                        position,
                        ApiUrl.SERVER + ApiUrl.AUDIO_LIBRARY
                    )
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> "素材库"
                    1 -> "VMS音频库"
                    else -> ""
                }
            }

            /**
             * Must match the cases in getItem and getPageTitle. Raising it without adding cases
             * gives extra AUDIO_LIBRARY pages with empty tab titles.
             */
            override fun getCount(): Int {
                return 2
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_material)
        val config = AppConfigManager.getInstance().get()
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // config.theme.color must be a valid colour such as "#RRGGBB". This one value colours the
        // status bar, the tab indicator, the selected tab text and the top bar.
        val statusBarColor = Color.parseColor(config.theme.color)
        window.statusBarColor =
            statusBarColor
        tabLayout.setSelectedTabIndicatorColor(
            statusBarColor
        )
        tabLayout.setTabTextColors(Color.parseColor("#999999"), statusBarColor)
        // topBarBackground is used as a foreground colour: it tints the back arrow and the title
        // text, while the bar itself takes statusBarColor.
        val topBarBackground = Color.parseColor(config.theme.topbarColor)
        topBarLayout.backgroundColor = statusBarColor
        back.imageTintList = Utils.getColorStateList(topBarBackground)
        back.setOnClickListener {
            finish()
        }
        titleTextView.text = "音频素材库"
        titleTextView.setTextColor(topBarBackground)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

        })
        // The adapter is set before setupWithViewPager so that the tab strip gets one tab per
        // page, titled by getPageTitle.
        viewPager.adapter = FragmentAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)

    }
}
