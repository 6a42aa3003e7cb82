package com.daltalin.gm.viewmodel

/** The YiDun business a token is asked for; eventName names it to YiDun and the server. */
enum class YiDunBusinessType(val eventName: String) {
    GAME("game"),
    OAID("oaid"),
    REGISTER("register"),
    REWARD_VIDEO("reward_video"),
}
