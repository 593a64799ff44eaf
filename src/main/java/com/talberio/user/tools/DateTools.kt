package com.talberio.user.tools

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateTools {
    /** yyyy-MM-dd */
    @JvmStatic
    fun dateFormat(c: Calendar): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.time)
}
