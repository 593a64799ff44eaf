package com.example.app.adapter

/**
 * 可选的打赏积分
 */
data class ScoreItem(val score: Int)
