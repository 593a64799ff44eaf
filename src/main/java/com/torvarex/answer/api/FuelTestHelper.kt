package com.torvarex.answer.api

import com.fenralia.app.reslib.util.DataInvokeUtil

/**
 * 问答接口的基础地址；传空时用应用接口地址
 */
object FuelTestHelper {
    var basePath = ""

    fun initFuel(base: String) {
        basePath = if (base.isEmpty()) DataInvokeUtil.ServerURL else base
    }
}
