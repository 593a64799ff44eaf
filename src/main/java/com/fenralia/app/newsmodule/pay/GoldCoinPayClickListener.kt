package com.fenralia.app.newsmodule.pay

/**
 * 金币/现金购买按钮：登录后弹出支付窗口，未登录去登录
 */
typealias GoldCoinPayClickListener = PayClickListener
