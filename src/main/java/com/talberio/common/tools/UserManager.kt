package com.talberio.common.tools

import android.content.Context
import com.fenralia.app.user.model.UserInfo

/** 当前用户的访问凭证 */
class User(val accessToken: String)

/**
 * 当前登录用户，取自应用保存的登录信息
 */
class UserManager(private val context: Context) {
    val user: User
        get() = User(UserInfo.getUserInfo(context).token)
}
