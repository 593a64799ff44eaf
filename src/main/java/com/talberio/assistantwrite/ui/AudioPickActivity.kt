/*
 * Lets the user pick one audio item from the same two libraries as AudioMaterialActivity and hand
 * it back. Each pager page is an AudioLibraryFragment created with an extra argument of 1. The
 * activity implements OnAudioSelectListener, and onSelected stores the latest Audio in the audio
 * field. The preview button opens AudioPreviewActivity with that item's url and title, and the
 * done button posts the item on the default EventBus and closes. Both buttons show a "nothing
 * selected" toast and do nothing else until onSelected has run at least once.
 */
package com.talberio.assistantwrite.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.appcompat.app.AppCompatActivity
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.bean.Audio
import com.talberio.assistantwrite.fragment.AudioLibraryFragment
import com.talberio.assistantwrite.fragment.OnAudioSelectListener
import com.talberio.config.AppConfigManager
import com.talberio.repository.util.ApiUrl
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_audio_pick.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

class AudioPickActivity : AppCompatActivity(), OnAudioSelectListener {
    companion object {
        /**
         * Same page layout as in AudioMaterialActivity: getCount limits the pager to positions 0
         * and 1, so the else branches are only fallbacks.
         */
        private class FragmentAdapter(ft: FragmentManager) : FragmentStatePagerAdapter(ft) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> AudioLibraryFragment.newInstance(
                        position,
                        ApiUrl.SERVER + ApiUrl.AUDIO_LIBRARY,
                        1
                    )
                    1 -> AudioLibraryFragment.newInstance(
                        position,
                        ApiUrl.SERVER + ApiUrl.VMS_AUDIO_LIBRARY,
                        1
                    )
                    else -> AudioLibraryFragment.newInstance(
                        position,
                        ApiUrl.SERVER + ApiUrl.AUDIO_LIBRARY,
                        1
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

            override fun getCount(): Int {
                return 2
            }

        }
    }

    /**
     * Holds the most recent selection from onSelected. It stays null until the first call and is
     * not saved in onSaveInstanceState, so it does not survive the activity being recreated.
     */
    private var audio: Audio? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_pick)
        val config = AppConfigManager.getInstance().get()
        val statusBarColor = Color.parseColor(config.theme.color)
        window.statusBarColor =
            statusBarColor
        // The tab indicator and the selected tab text use the picker colour resource, not the
        // theme colour that the status bar and top bar use.
        tabLayout.setSelectedTabIndicatorColor(
            resources.getColor(
                R.color.assistant_picker_button_on
            )
        )
        tabLayout.setTabTextColors(
            Color.parseColor("#999999"),
            resources.getColor(
                R.color.assistant_picker_button_on
            )
        )
        val topBarBackground = Color.parseColor(config.theme.topbarColor)
        topBarLayout.backgroundColor = statusBarColor
        // back is styled through textColor, which makes it a TextView in this layout, not the
        // tinted image used on the other two screens.
        back.textColor = topBarBackground
        back.setOnClickListener {
            finish()
        }
        selected_button.text = "完成"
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
        viewPager.adapter = FragmentAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)

        // The safe call skips wiring the listener if the layout has no previewImages view, instead
        // of crashing.
        findViewById<TextView>(R.id.previewImages)?.setOnClickListener {
            if (audio == null) {
                val toast = Toast.makeText(this, "未选择任何内容！", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            // audio is a mutable property, so the null check above does not smart-cast it inside
            // this lambda, hence the !!. Both reads run right after the check within the same
            // click handler.
            val intent = Intent(this, AudioPreviewActivity::class.java).apply {
                putExtra("url", audio!!.viewAudioUrl)
                putExtra("title", audio!!.title)
            }
            startActivity(intent)
        }
        selected_button.background.setTint(resources.getColor(R.color.assistant_picker_button_on))
        selected_button.setOnClickListener {
            if (audio == null) {
                val toast = Toast.makeText(this, "未选择任何内容！", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            // The chosen item reaches whoever subscribes to Audio events on the default EventBus.
            // No setResult is called before finish, so the bus is the only way the result leaves
            // this screen.
            EventBus.getDefault().post(audio)
            finish()
        }
    }

    /**
     * Each call replaces any earlier choice, so only the last item selected is previewed or
     * posted.
     */
    override fun onSelected(audio: Audio) {
        this.audio = audio
    }
}
