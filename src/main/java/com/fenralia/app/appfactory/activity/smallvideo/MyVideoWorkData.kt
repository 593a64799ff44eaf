package com.fenralia.app.appfactory.activity.smallvideo

/**
 * 我的短视频作品；status：1 审核中，2 已发布，4 审核通过，5 审核未通过
 */
class MyVideoWorkData {
    var id: Long = 0
    var title: String = ""
    var logo: String = ""
    var author: String = ""
    var duration: String = ""
    var location: String = ""
    var tipImage: String = ""
    var catalogName: String = ""
    var favorCount_format: Int = 0
    var tipVideoAdress: String = ""
    var status: Int = 0
}
