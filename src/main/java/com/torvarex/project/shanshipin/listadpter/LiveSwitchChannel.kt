package com.torvarex.project.shanshipin.listadpter

/** 直播组件频道切换数据（Cpt23SwitchData）的 LiveEventBus 通道名 */
const val fragmentNavName = "fragmentNavName"
