/*
 * Shows the user's nickname, description, avatar and header image, and routes taps to the
 * statistics, settings, user detail or login screens. onCreate builds a fragment-scoped
 * UserViewModel from the stored access token and cache directory and subscribes to userInfo once.
 * onResume refreshes the token and calls fetch on every resume, and each SUCCESS result is written
 * into the views by bindToView. The observer only delivers while the fragment is at least started,
 * which is after its view exists, so the requireView calls in bindToView find a view.
 */
package com.talberio.user.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import com.talberio.common.tools.UserManager
import com.talberio.common.vo.Status
import com.talberio.user.R
import com.talberio.user.SettingsActivity
import com.talberio.user.StatisticsActivity
import com.talberio.user.UserDetailActivity
import com.talberio.user.tools.UserViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class MineFragment : Fragment() {

    private lateinit var viewModel: UserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This token only seeds the factory; onResume reads it again before each fetch.
        val user = UserManager(requireContext()).user
        val factory = UserViewModel.Factory(user.accessToken, requireContext().cacheDir.absolutePath)
        // The model is scoped to this fragment and survives configuration changes, so the
        // factory's token and path only count when the model is first created.
        viewModel = ViewModelProviders.of(this, factory).get(UserViewModel::class.java)
        // The fragment is the owner here, so this subscription is made once in onCreate, before
        // any view exists. LOADING leaves the shown views unchanged, and so does ERROR while signed in.
        viewModel.userInfo.observe(this, Observer { info ->
            when (info.status) {
                Status.LOADING -> {
                }
                // SUCCESS is taken to carry data; a null payload here throws NullPointerException
                // through the !! assertions.
                Status.SUCCESS -> {
                    bindToView(
                        info.data!!.meta.userNickName,
                        info.data!!.meta.description,
                        info.data!!.meta.userImage,
                        info.data!!.bg_img
                    )
                }
                Status.ERROR -> {
                    // 未登录：头部点击去登录
                    if (!UserInfo.isLogin(requireContext())) {
                        bindToView("点击登录", "", "", "")
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onResume() {
        super.onResume()

        // The token is set before fetch, so each fetch uses the token UserManager holds now, not
        // the one captured in onCreate.
        viewModel.token = UserManager(requireContext()).user.accessToken
        viewModel.fetch()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * This fills both text views and starts two Glide loads into the avatar and header image
     * views. It must run while the fragment has a view, because requireView throws otherwise.
     */
    private fun bindToView(
        name: String,
        description: String,
        avatar: String,
        backgroundImageUrl: String
    ) {
        requireView().findViewById<TextView>(R.id.nameView).text = name
        requireView().findViewById<TextView>(R.id.descView).text = description

        // The avatar is circle-cropped and shows the default avatar drawable while it loads and
        // when loading fails.
        var options = RequestOptions.bitmapTransform(CircleCrop())
        options.placeholder(R.drawable.ic_avatar_default)
        options.error(R.drawable.ic_avatar_default)
        Glide.with(this)
            .load(avatar)
            .apply(options)
            .into(requireView().findViewById<ImageView>(R.id.avatarView))

        // The header is center-cropped and uses the default header drawable while it loads and on
        // failure. Each call's result is reassigned, so the settings stay on the instance that is
        // returned.
        options = RequestOptions.centerCropTransform()
        options = options.placeholder(R.drawable.b_mine_header)
        options = options.error(R.drawable.b_mine_header)
        Glide.with(this)
            .load(backgroundImageUrl)
            .apply(options)
            .into(requireView().findViewById<ImageView>(R.id.headerImageView))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The statistics and settings taps open their screens directly and track the click after
        // startActivity.
        requireView().findViewById<TextView>(R.id.dataStatisticsView).setOnClickListener {
            val intent = Intent(requireContext(), StatisticsActivity::class.java)
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<TextView>(R.id.settingsView).setOnClickListener {
            val intent = Intent(requireContext(), SettingsActivity::class.java)
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // A signed-out tap starts the login flow and returns early, so it opens no detail screen
        // and skips the click tracking below.
        requireView().findViewById<LinearLayout>(R.id.infoLayout).setOnClickListener {
            if (!UserInfo.isLogin(requireContext())) {
                LoginUtils.invokeLogin(requireContext())
                return@setOnClickListener
            }
            val intent = Intent(requireContext(), UserDetailActivity::class.java)
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // This reports the created view to analytics; onResume, onHiddenChanged and
        // setUserVisibleHint forward their events to the same helper.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
